/*
 * Loads eight meter and fader bitmaps once and hands them out from one shared instance. The first
 * getInstance() call decodes every drawable in the constructor with the application context, and
 * later calls return the same object, so all callers share the same Bitmap objects. The five
 * overridden getters serve the MeterBitmapManager contract for mono and stereo meters, while the
 * three fader getters are extra accessors on this class only.
 */
package com.daldevik.myremote.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.myremote.R;
import com.daldevik.views.MeterBitmapManager;

public class BitmapManager implements MeterBitmapManager {
    /**
     * Null until the first getInstance() call; it is set once there and never cleared.
     */
    private static BitmapManager instance = null;

    public final Bitmap v_meter_mono2_back;
    public final Bitmap v_meter_mono2;
    public final Bitmap v_meter_stereo2_back_left;
    public final Bitmap v_meter_stereo2_back_right;
    public final Bitmap v_meter_stereo2;
    public final Bitmap fader_track;
    public final Bitmap fader_thumb_grey;
    public final Bitmap fader_thumb_green;

    /**
     * BitmapFactory.decodeResource returns null when a drawable cannot be decoded, and in that
     * case the matching field and getter hold null.
     */
    private BitmapManager(Context context) {
        v_meter_mono2_back = BitmapFactory
                .decodeResource(context.getResources(),
                        R.drawable.v_meter_mono2_back);
        v_meter_mono2 = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.v_meter_mono2);
        v_meter_stereo2_back_left = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.v_meter_stereo2_back_left);
        v_meter_stereo2_back_right = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.v_meter_stereo2_back_right);
        v_meter_stereo2 = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.v_meter_stereo2);
        fader_track = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.fader_track);
        fader_thumb_grey = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.fader_thumb_grey);
        fader_thumb_green = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.fader_thumb_green);

    }

    /**
     * Synchronized so that two threads racing on the first call cannot each build an instance and
     * decode the bitmaps twice. The Context comes from ApplicationRcf, not from the caller.
     */
    public static synchronized BitmapManager getInstance() {
        if (instance == null)
            instance = new BitmapManager(ApplicationRcf.getContext());
        return instance;
    }

    /**
     * Each meter getter returns either an off (background) image or an on image. Stereo has
     * separate left and right off images but one shared on image.
     */
    @Override
    public Bitmap getMeterMonoImageOff() {
        return v_meter_mono2_back;
    }

    @Override
    public Bitmap getMeterMonoImageOn() {
        return v_meter_mono2;
    }

    @Override
    public Bitmap getMeterStereoImageOffLeft() {
        return v_meter_stereo2_back_left;
    }

    @Override
    public Bitmap getMeterStereoImageOffRight() {
        return v_meter_stereo2_back_right;
    }

    @Override
    public Bitmap getMeterStereoImageOn() {
        return v_meter_stereo2;
    }

    public Bitmap getFaderTrack() {
        return fader_track;
    }

    public Bitmap getFaderThumbGrey() {
        return fader_thumb_grey;
    }

    public Bitmap getFaderThumbGreen() {
        return fader_thumb_green;
    }

}

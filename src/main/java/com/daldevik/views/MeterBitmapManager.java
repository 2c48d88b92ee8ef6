/*
 * Supplies Meter with its bitmaps: off and on images for a mono meter, and left and right off
 * images plus one on image for a stereo meter.
 */
package com.daldevik.views;

import android.graphics.Bitmap;

/**
 * Hands the meter images to Meter.
 */
public interface MeterBitmapManager {

    Bitmap getMeterMonoImageOff();

    Bitmap getMeterMonoImageOn();

    Bitmap getMeterStereoImageOffLeft();

    Bitmap getMeterStereoImageOffRight();

    Bitmap getMeterStereoImageOn();

}

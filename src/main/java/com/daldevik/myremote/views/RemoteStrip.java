/*
 * Shows one channel as a narrow strip with a fader, a name label at the top and an identifier
 * label at the bottom. The strip listens to the OSC dispatcher's control slot for (page, channel):
 * name messages fill the name label and fader messages move the fader. Fader gestures go to a
 * change listener whose default sends the position back, and sendNameMessage can push the label
 * text out. configure unregisters from the old slot before storing new settings, then registers
 * again. There are no meters, so refreshVisibility does nothing.
 */
package com.daldevik.myremote.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevik.ApplicationRcf;
import com.daldevik.myremote.R;
import com.daldevik.osc.manager.OscManager;
import com.daldevik.osc.manager.OscMessageDispatcher;
import com.daldevik.views.Fader;
import com.daldevik.views.Utils;

public class RemoteStrip extends RelativeLayout
                             implements OscMessageDispatcher.StripListener,
                                        OscMessageDispatcher.PFLListener {
    /**
     * Also used as the width of both labels.
     */
    static public int WIDTH = 85;
    static public int HEIGHT = 450;

    public interface OnStripEditListener {
        void onEdit(RemoteStrip strip);
    }

    /**
     * Default gesture handling, with no edit callback; subclass it to change behaviour.
     */
    static public class OnRemoteStripChangeListener {
        public void onFaderChanged(RemoteStrip strip, Fader fader, float progress) {
            // The progress argument is not used; the current fader progress is read again when the
            // message is sent.
            strip.sendFaderMessage();
        }
        public void onFaderDoubleTap(RemoteStrip strip, Fader fader) {
            fader.setProgressValue(0.0f);
        }
        public void onFaderUp(RemoteStrip strip, Fader fader) {
            fader.setProgressUp();
        }
        public void onFaderDown(RemoteStrip strip, Fader fader) {
            fader.setProgressDown();
        }
    }

    /**
     * Passed with each outgoing fader and name message; set once.
     */
    protected final OscManager mOscManager;

    protected int mChannels;
    protected int mPage;
    protected int mChannel;
    protected boolean mLinked;
    protected boolean mGone;
    protected int mBackgroundResource;
    protected Bitmap mFaderThumbBitmap;
    protected int mNameColor;
    protected int mIdentifierColor;


    /**
     * While null, fader events are dropped and nothing is sent.
     */
    protected OnRemoteStripChangeListener mListener = null;

    protected Fader mFader;
    protected TextView mName;
    protected TextView mIdentifier;
    /**
     * Set by registerStrip and used by the send methods and refresh; briefly null inside
     * configure.
     */
    protected OscMessageDispatcher.ControlDispatcher mControlDispatcher;

    public static int getFadersBackgroundResource() {
        return R.drawable.remote_strip_back_2x;
    }

    public static Bitmap getFaderThumb() {
        return BitmapManager.getInstance().getFaderThumbGreen();
    }
    
    public static int getRemoteNameColor() {
        return ContextCompat.getColor(ApplicationRcf.getContext(), R.color.strip_name);
    }

    public static int getIdentifierColor(int page) {
        return ContextCompat.getColor(ApplicationRcf.getContext(), R.color.strip_aux_identifier);
    }

    static public boolean isValid(int page, int channel) {
        return OscManager.isValid(page, channel);
    }

    /**
     * Views must exist before registerListeners, because incoming name or fader messages write
     * into mName and mFader.
     */
    public RemoteStrip(Context context, OscManager oscManager, int channels, int page, int channel, boolean linked, boolean gone, int backgroundResource, Bitmap faderThumbBitmap, int nameColor, int identifierColor) {
        super(context);

        mOscManager = oscManager;
        mChannels = channels;
        mPage = page;
        mChannel = channel;
        mLinked = linked;
        mGone = gone;
        mBackgroundResource = backgroundResource;
        mFaderThumbBitmap = faderThumbBitmap;
        mNameColor = nameColor;
        mIdentifierColor = identifierColor;
        mControlDispatcher = null;

        init();

        registerListeners();
        refreshVisibility();
    }



    /**
     * The fader is added before the labels, so the labels draw above it under the default child
     * drawing order.
     */
    protected void init() {

        // Back
        setBackgroundResource(mBackgroundResource);

        // Fader
        addFader();

        // Labels
        addTextViews();
    }

    protected void addTextViews() {
        // The name label sits at the top offset and the identifier label near the bottom; both are
        // as wide as the strip.
        mName = addNameTextView();
        mIdentifier = addIdentifierTextView();
    }


    protected void addFader() {

        mFader = addFaderView();

        Fader.OnFaderChangeListener faderlistener = new Fader.OnFaderChangeListener() {
            @Override
            public void onProgressChanged(Fader fader, float progress) {
                if (mListener != null) {
                    mListener.onFaderChanged(RemoteStrip.this, fader, progress);
                }
            }

            @Override
            public void onDoubleTap(Fader fader) {
                // Double tap is forwarded only while the dispatcher's global double-tap setting is
                // on.
                if (OscMessageDispatcher.getInstance().isFadersDoubleTapEnabled()) {
                    if (mListener != null) {
                        mListener.onFaderDoubleTap(RemoteStrip.this, fader);
                    }
                }
            }

            @Override
            public void onUp(Fader fader) {
                if (mListener != null) {
                    mListener.onFaderUp(RemoteStrip.this, fader);
                }
            }

            @Override
            public void onDown(Fader fader) {
                if (mListener != null) {
                    mListener.onFaderDown(RemoteStrip.this, fader);
                }

            }
        };

        mFader.setOnFaderChangeListener(faderlistener);
    }

    protected Fader addFaderView() {
        Fader fader = new Fader(getContext());
        fader.setTrack(BitmapManager.getInstance().getFaderTrack());
        fader.setThumb(mFaderThumbBitmap);
        Utils.addView(this, fader, 62, 390, 21, 46);
        return fader;
    }

    protected TextView addNameTextView() {
        return Utils.addTextView(this, 14.0f, mNameColor, WIDTH, 0, 30);
    }

    protected TextView addIdentifierTextView() {
        return Utils.addTextView(this, 22.0f, mIdentifierColor, WIDTH, 0, 420);
    }


    /**
     * Copies the other strip's settings, taking its thumb from the fader. Label text and fader
     * position are not copied.
     */
    public void configure(RemoteStrip strip) {
        configure (strip.getChannels(), strip.getPage(), strip.getChannel(), strip.getLinked(), strip.getGone(), strip.getBackgroundResource(), strip.getFader().getThumb(), strip.getNameColor(), strip.getIdentifierColor());
    }

    public void configure(int channels, int page, int channel, boolean linked, boolean gone, int backgroundResource, Bitmap faderThumbBitmap, int nameColor, int identifierColor) {

        // Runs first because unregisterStrip finds the slot from mPage and mChannel, which are
        // about to be replaced.
        unregisterListeners();

        mChannels = channels;
        mPage = page;
        mChannel = channel;
        mLinked = linked;
        mGone = gone;

        mBackgroundResource = backgroundResource;
        setBackgroundResource(mBackgroundResource);

        mFaderThumbBitmap = faderThumbBitmap;
        mFader.setThumb(mFaderThumbBitmap);

        mNameColor = nameColor;
        // The new colour must be applied to the existing label here; it is otherwise only used
        // when the label is created.
        mName.setTextColor(mNameColor);
        mIdentifierColor = identifierColor;
        mIdentifier.setTextColor(mIdentifierColor);

        // Cleared, then set again by registerListeners for the new page and channel.
        mControlDispatcher = null;

        registerListeners();

        refreshVisibility();
    }

    protected void registerListeners() {
        registerStrip();
    }

    protected void registerStrip() {
        OscMessageDispatcher dispatcher = OscMessageDispatcher.getInstance();

        // Keeps the slot so that outgoing messages go to the same place this strip listens on.
        mControlDispatcher = dispatcher.getControl(mPage, mChannel, 0);
        mControlDispatcher.registerStripListener(this);
    }

    /**
     * The dispatcher outlives this view, which lets go of it on leaving the window (at destroy).
     */
    @Override
    protected void onDetachedFromWindow() {
        unregisterListeners();
        // Releases the dispatcher's reference to this strip before detaching.
        super.onDetachedFromWindow();
    }

    protected void unregisterListeners() {
        unregisterStrip();
    }

    protected void unregisterStrip() {
        OscMessageDispatcher dispatcher = OscMessageDispatcher.getInstance();

        // Looks the slot up again from the current fields rather than trusting the stored
        // reference.
        mControlDispatcher = dispatcher.getControl(mPage, mChannel, 0);
        mControlDispatcher.unregisterStripListener(this);
    }

   
    public void refresh() {
        // No null check, so this relies on registerStrip having run.
        mControlDispatcher.refreshStripListener(this);
    }

    public void setNameText(CharSequence text) {
        mName.setText(text);
    }

    /**
     * Writes the identifier label, not the name label that incoming name messages fill.
     */
    public void setChannelText(CharSequence text) {
        mIdentifier.setText(text);
    }

    public CharSequence getChannelText() {
        return mIdentifier.getText();
    }




    public int getBackgroundResource() {
        return mBackgroundResource;
    }

    public int getNameColor() {
        return mNameColor;
    }

    public int getIdentifierColor() {
        return mIdentifierColor;
    }

    public int getPage() {
        return mPage;
    }

    public int getChannel() {
        return mChannel;
    }

    public boolean getLinked() {
        return mLinked;
    }

    public boolean getGone() {
        return mGone;
    }

    public int getChannels() {
        return mChannels;
    }

    /**
     * Only the field changes; nothing is registered again.
     */
    public void setLinked(boolean linked) {
        mLinked = linked;
    }

    public void setGone(boolean gone) {
        mGone = gone;
    }

    protected void refreshVisibility() {
    }


    public void setOnRemoteStripChangeListener(OnRemoteStripChangeListener listener) {
        mListener = listener;
    }

    public Fader getFader() {
        return mFader;
    }

    public String getChannelName() {
        // Turns an empty label into null: "" gives null, while "Vox" gives "Vox".
        return mName.getText() != null && mName.getText().length() != 0 ? mName.getText().toString() : null;
    }



    @Override
    public void onNameMessage(int channel, String value) {
        // The channel argument is ignored, and the name goes into the top name label.
        setNameText(value);
    }

    @Override
    public void onFaderMessage(float value) {
        if (mFader != null) {
            mFader.setProgress(value);
        }
    }

    @Override
    public void onPanMessage(float pan) {

    }

    @Override
    public void onMuteMessage(boolean mute) {

    }

    @Override
    public void onSoloMessage(boolean solo) {

    }

    @Override
    public void onPrePostMessage(boolean prePost) {

    }

    @Override
    public void onPhantomMessage(boolean phantom) {

    }

    @Override
    public void onDCAGroupMessage(int group) {

    }

    /**
     * PFL messages have no effect on this strip.
     */
    @Override
    public void onPFLMessage(boolean solo) {

    }


    public void sendNameMessage() {
        if (mControlDispatcher != null) {
            // Sends the name label's text, which is null when the label is empty; does nothing
            // while mControlDispatcher is null.
            mControlDispatcher.sendChannelNameMessage(mOscManager, this, getChannelName());
        }
    }

    public void sendFaderMessage() {
        if (mControlDispatcher != null) {
            // Sends the fader's current progress through the slot this strip is registered on.
            mControlDispatcher.sendFaderMessage(mOscManager, this, mFader.getProgress());
        }
    }

}

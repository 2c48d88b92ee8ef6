/*
 * Shows one bus as a fixed-size strip with an edit toggle, a fader, three level meters and an
 * identifier label, and binds it to the shared OSC dispatcher. The strip listens to the control
 * slot for (page, channel): incoming name messages set the label and fader messages move the
 * fader. Fader gestures go to the change listener, whose default sends the fader position back
 * through the same slot. The constructor and configure both store the settings, register the strip
 * and meters, then set meter visibility. Unregistering reads the current fields, so it must happen
 * before those fields change.
 */
package com.daldevik.myremote.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevik.ApplicationRcf;
import com.daldevik.myremote.R;
import com.daldevik.osc.manager.OscManager;
import com.daldevik.osc.manager.OscMessageDispatcher;
import com.daldevik.views.Fader;
import com.daldevik.views.Meter;
import com.daldevik.views.ToggleImageButton;
import com.daldevik.views.Utils;

public class RemoteBusStrip extends RelativeLayout
                              implements OscMessageDispatcher.StripListener {
    /**
     * Also used as the identifier label's width; both constants are public, static and not final.
     */
    static public int WIDTH = 134;
    static public int HEIGHT = 450;

    public interface OnStripEditListener {
        void onEdit(RemoteBusStrip strip);
    }

    /**
     * Default strip behaviour that callers can subclass; each method is called only when the
     * matching gesture reaches a non-null listener.
     */
    static public class OnRemoteBusStripChangeListener {
        public void onFaderChanged(RemoteBusStrip strip, Fader fader, float progress) {
            // The progress argument is not used: sendFaderMessage reads the fader's current
            // progress itself.
            strip.sendFaderMessage();
        }
        public void onFaderDoubleTap(RemoteBusStrip strip, Fader fader) {
            fader.setProgressValue(0.0f);
        }
        public void onFaderUp(RemoteBusStrip strip, Fader fader) {
            fader.setProgressUp();
        }
        public void onFaderDown(RemoteBusStrip strip, Fader fader) {
            fader.setProgressDown();
        }
        /**
         * Empty by default, so clicking the edit toggle has no effect unless a subclass overrides
         * this.
         */
        public void onEditChanged(RemoteBusStrip strip, ToggleImageButton editButton, boolean checked) {

        }
    }

    /**
     * Passed with each outgoing fader message; set once and never replaced.
     */
    protected final OscManager mOscManager;

    /**
     * Drives meter visibility: 1 shows the single meter, 2 shows the left/right pair, and any
     * other value hides all three.
     */
    protected int mChannels;
    protected int mPage;
    protected int mChannel;
    /**
     * Chooses the source of the right meter: the next channel when linked, or the second slot of
     * the same channel when not.
     */
    protected boolean mLinked;
    protected boolean mGone;
    protected int mBackgroundResource;
    protected Bitmap mFaderThumbBitmap;
    protected int mNameColor;
    protected int mIdentifierColor;


    /**
     * Stays null until setOnStripChangeListener; while null, every fader and edit event is dropped
     * and no fader message is sent.
     */
    protected OnRemoteBusStripChangeListener mListener = null;

    protected ToggleImageButton mEdit;
    protected Fader mFader;
    protected Meter mMeter;
    protected Meter mMeterLeft;
    protected Meter mMeterRight;
    protected TextView mIdentifier;
    /**
     * Non-null after construction. configure clears it and registerStrip sets it again;
     * sendFaderMessage checks for null, but refresh does not.
     */
    protected OscMessageDispatcher.ControlDispatcher mControlDispatcher;

    public static int getFadersBackgroundResource() {
        return R.drawable.remote_busstrip_back_2x;
    }


    public static Bitmap getFaderThumb() {
        return BitmapManager.getInstance().getFaderThumbGrey();
    }

    public static int getRemoteNameColor() {
        return ContextCompat.getColor(ApplicationRcf.getContext(), R.color.strip_main_name);
    }

    public static int getIdentifierColor(int page) {
        return ContextCompat.getColor(ApplicationRcf.getContext(), R.color.strip_identifier);
    }

    static public boolean isValid(int page, int channel) {
        return OscManager.isValid(page, channel);
    }

    /**
     * init must build the child views first, because registerListeners zeroes the meters and
     * refreshVisibility changes their visibility.
     */
    public RemoteBusStrip(Context context, OscManager oscManager, int channels, int page, int channel, boolean linked, boolean gone, int backgroundResource, Bitmap faderThumbBitmap, int nameColor, int identifierColor) {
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
     * Children are added in this order, so later ones (fader, label) draw above earlier ones under
     * the default ViewGroup drawing order.
     */
    protected void init() {

        // Back
        setBackgroundResource(mBackgroundResource);

        // Buttons
        addButtons();

        // Meters
        addMeters();

        // Fader
        addFader();

        // Labels
        addTextViews();
    }

    protected void addButtons() {
        mEdit = addEditButton();
    }

    protected void addMeters() {
        // The single meter and the left meter share the offset (69, 160) and the right meter sits
        // at 79. Since only the mono meter or only the pair is visible, they never show together.
        mMeter = addMeter(69, 160, 1, 0);
        mMeterLeft = addMeter(69, 160, 2, 0);
        mMeterRight = addMeter(79, 160, 2, 1);

        refreshMeterVisibility();
    }

    protected void addTextViews() {
        mIdentifier = addIdentifierTextView();
    }





    protected void addFader() {

        mFader = addFaderView();

        // Forwards each fader event to mListener with this strip, so a listener set later still
        // receives events.
        Fader.OnFaderChangeListener faderlistener = new Fader.OnFaderChangeListener() {
            @Override
            public void onProgressChanged(Fader fader, float progress) {
                if (mListener != null) {
                    mListener.onFaderChanged(RemoteBusStrip.this, fader, progress);
                }
            }

            @Override
            public void onDoubleTap(Fader fader) {
                // Double tap is forwarded only while the dispatcher's global double-tap setting is
                // on.
                if (OscMessageDispatcher.getInstance().isFadersDoubleTapEnabled()) {
                    if (mListener != null) {
                        mListener.onFaderDoubleTap(RemoteBusStrip.this, fader);
                    }
                }
            }

            @Override
            public void onUp(Fader fader) {
                if (mListener != null) {
                    mListener.onFaderUp(RemoteBusStrip.this, fader);
                }
            }

            @Override
            public void onDown(Fader fader) {
                if (mListener != null) {
                    mListener.onFaderDown(RemoteBusStrip.this, fader);
                }
            }
        };

        mFader.setOnFaderChangeListener(faderlistener);
    }

    protected ToggleImageButton addEditButton() {
        final ToggleImageButton button = ToggleImageButton.addButton(this, R.drawable.toggle_button_editmini_off, R.drawable.toggle_button_editmini_on, 54, 48, 4, 16);

        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the toggle's on/off state as read when the click is handled.
                if (mListener != null) {
                    mListener.onEditChanged(RemoteBusStrip.this, button, button.isOn());
                }
            }
        });

        return button;
    }

    protected Fader addFaderView() {
        Fader fader = new Fader(getContext());
        fader.setTrack(BitmapManager.getInstance().getFaderTrack());
        fader.setThumb(mFaderThumbBitmap);
        Utils.addView(this, fader, 62, 390, 19, 46);
        return fader;
    }

    protected TextView addIdentifierTextView() {
        return Utils.addTextView(this, 22.0f, mIdentifierColor, WIDTH, 0, 420);
    }



    /**
     * Copies another strip's settings, taking its thumb from the fader rather than from its stored
     * field. Label text and fader position are not copied.
     */
    public void configure(RemoteBusStrip strip) {
        configure (strip.getChannels(), strip.getPage(), strip.getChannel(), strip.getLinked(), strip.getGone(), strip.getBackgroundResource(), strip.getFader().getThumb(), strip.getNameColor(), strip.getIdentifierColor());
    }

    public void configure(int channels, int page, int channel, boolean linked, boolean gone, int backgroundResource, Bitmap faderThumbBitmap, int nameColor, int identifierColor) {

        // Must run before the fields change: unregistering looks up slots from mPage, mChannel and
        // mLinked, so changing them first would leave the old registrations in place.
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
        mIdentifierColor = identifierColor;
        mIdentifier.setTextColor(mIdentifierColor);
        // Cleared so that nothing uses the old slot; registerListeners sets it again straight
        // away.
        mControlDispatcher = null;
        registerListeners();

        // Needed because a new channel count can change which meters are shown.
        refreshVisibility();
    }

    protected void registerListeners() {
        registerStrip();
        registerMeters();
    }

    protected void registerStrip() {
        OscMessageDispatcher dispatcher = OscMessageDispatcher.getInstance();

        // Stored so that sendFaderMessage and refresh talk to the same slot this strip listens on.
        mControlDispatcher = dispatcher.getControl(mPage, mChannel, 0);
        mControlDispatcher.registerStripListener(this);
    }

    protected void registerMeters() {
        OscMessageDispatcher dispatcher = OscMessageDispatcher.getInstance();

        // Meter levels come from a page derived from the strip's own page and channel.
        int page = OscManager.getMetersPage(mPage, mChannel);

        // Each meter is reset to 0 before registering, so a level from the previous binding does
        // not linger.
        mMeter.setMeterWithValue(0.0);
        dispatcher.registerMeterListener(mMeter, page, mChannel, 0);

        mMeterLeft.setMeterWithValue(0.0);
        dispatcher.registerMeterListener(mMeterLeft, page, mChannel, 0);

        mMeterRight.setMeterWithValue(0.0);
        // Example: on channel 4 the right meter registers for (page, 5, 0) when linked and for
        // (page, 4, 1) when not.
        dispatcher.registerMeterListener(mMeterRight, page, mLinked ? mChannel + 1 : mChannel, mLinked ? 0 : 1);
    }

    /**
     * The dispatcher outlives this view, which lets go of it on leaving the window (at destroy).
     */
    @Override
    protected void onDetachedFromWindow() {
        // Releases the dispatcher's references to this strip and its meters before the view is
        // detached.
        unregisterListeners();
        super.onDetachedFromWindow();
    }

    protected void unregisterListeners() {
        unregisterStrip();
        unregisterMeters();
    }

    protected void unregisterStrip() {
        OscMessageDispatcher dispatcher = OscMessageDispatcher.getInstance();

        // Looks the slot up again from the current page and channel rather than reusing the stored
        // field.
        mControlDispatcher = dispatcher.getControl(mPage, mChannel, 0);
        mControlDispatcher.unregisterStripListener(this);
    }

    protected void unregisterMeters() {
        OscMessageDispatcher dispatcher = OscMessageDispatcher.getInstance();

        int page = OscManager.getMetersPage(mPage, mChannel);
        dispatcher.unregisterMeterListener(mMeter, page, mChannel, 0);
        dispatcher.unregisterMeterListener(mMeterLeft, page, mChannel, 0);
        // The arguments must match registerMeters exactly, including the mLinked choice, or the
        // right meter stays registered.
        dispatcher.unregisterMeterListener(mMeterRight, page, mLinked ? mChannel + 1 : mChannel, mLinked ? 0 : 1);
    }

    public void refresh() {
        // Hands this strip to its slot's refresh; relies on registerStrip having set
        // mControlDispatcher.
        mControlDispatcher.refreshStripListener(this);
    }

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
     * Only the field changes. Nothing is registered again, but the next unregisterMeters will use
     * the new value.
     */
    public void setLinked(boolean linked) {
        mLinked = linked;
    }

    public void setGone(boolean gone) {
        mGone = gone;
    }

    protected void refreshVisibility() {
        refreshMeterVisibility();
    }

    protected void refreshMeterVisibility() {
        // Uses INVISIBLE rather than GONE, so hidden meters keep their space in the layout.
        mMeter.setVisibility(mChannels == 1 ? VISIBLE : INVISIBLE);
        mMeterLeft.setVisibility(mChannels == 2 ? VISIBLE : INVISIBLE);
        mMeterRight.setVisibility(mChannels == 2 ? VISIBLE : INVISIBLE);
    }

    protected Meter addMeter(int left, int top, int channels, int channel) {

        Meter meter = new Meter(getContext(), BitmapManager.getInstance(), channels, channel);

        // The meter's suggested size, truncated to whole pixels, sets its layout size; the margins
        // set its position.
        int w = (int)meter.getSuggestedWidth();
        int h = (int)meter.getSuggestedHeigth();
        LayoutParams params = new LayoutParams(w, h);
        params.leftMargin = left;
        params.topMargin = top;
        meter.setLayoutParams(params);
        addView(meter);

        return meter;
    }


    public void setOnStripChangeListener(OnRemoteBusStripChangeListener listener) {
        mListener = listener;
    }

    public ToggleImageButton getEditButton() {
        return mEdit;
    }

    public Fader getFader() {
        return mFader;
    }



    @Override
    public void onNameMessage(int channel, String value) {
        // The channel argument is ignored, and a bus name goes into the identifier label.
        setChannelText(value);
    }

    @Override
    public void onFaderMessage(float value) {
        // Guards against a message arriving before addFader has run.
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




    public void sendFaderMessage() {
        if (mControlDispatcher != null) {
            // Sends the fader's current progress; does nothing while mControlDispatcher is null.
            mControlDispatcher.sendFaderMessage(mOscManager, this, mFader.getProgress());
        }
    }
}

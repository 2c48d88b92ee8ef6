/*
 * Builds a fixed-pixel settings pane: six aux selector buttons with their names run down the left,
 * and the right side holds the app version, firmware version, OFFLINE/ONLINE toggles and a
 * connection line. The constructor runs init() (buttons, info labels, then the status listener)
 * and then registerStrip(); detaching from the window undoes both registrations. Name messages
 * from the six aux-out controls update the labels. Status callbacks store the new mode or
 * connection state and then go through refreshStatus(), which redraws the whole status block. Aux
 * clicks are only forwarded to the listener, and which button shows as on is set only by the
 * activateAuxN() calls.
 */
package com.daldevik.myremote.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevik.ApplicationRcf;
import com.daldevik.myremote.R;
import com.daldevik.osc.manager.OscManager;
import com.daldevik.osc.manager.OscMessageDispatcher;
import com.daldevik.views.Scalable;
import com.daldevik.views.ToggleButton;
import com.daldevik.views.ToggleImageButton;
import com.daldevik.views.Utils;

import java.util.ArrayList;

public class FadersEditView extends RelativeLayout implements
                                                    Scalable,
                                                    OscMessageDispatcher.StatusListener,
                                                    OscMessageDispatcher.StripListener {
    /**
     * Called on a click on each aux button. The view does not change its own toggle states on
     * click, so a selection only shows once the matching activateAuxN() is called.
     */
    public interface OnFadersEditViewListener {
        void onAux1();

        void onAux2();

        void onAux3();

        void onAux4();

        void onAux5();

        void onAux6();
    }

    protected final OscManager mOscManager;
    protected final OnFadersEditViewListener mListener;
    protected final OscMessageDispatcher mOscMessageDispatcher;

    protected final int mWidth;
    protected final int mAuxButtonsLeft;
    protected final int mPaneLeft;
    protected final int mPaneWidth;
    protected final int mStatusButtonsLeft;

    private ToggleImageButton mAux1Button;
    protected TextView mAux1Name;
    private ToggleImageButton mAux2Button;
    protected TextView mAux2Name;
    private ToggleImageButton mAux3Button;
    protected TextView mAux3Name;
    private ToggleImageButton mAux4Button;
    protected TextView mAux4Name;
    private ToggleImageButton mAux5Button;
    protected TextView mAux5Name;
    private ToggleImageButton mAux6Button;
    protected TextView mAux6Name;

    /**
     * Holds the six aux buttons in row order. activate() walks this list so that at most one of
     * them is on.
     */
    private ArrayList<ToggleImageButton> mButton = new ArrayList<>();

    protected TextView mFirmwareVersion;
    protected ToggleButton mOnLine;
    protected ToggleButton mOffLine;
    /**
     * Starts as Offline, so before any operative-mode callback the OFFLINE toggle is drawn on and
     * ONLINE is drawn off.
     */
    private OscManager.OperativeMode mOperativeMode = OscManager.OperativeMode.Offline;
    protected TextView mConnectionStatusText;
    /**
     * Starts as Disconnected, but the status text view is created empty and only gets a value when
     * a status callback runs refreshStatus().
     */
    private OscManager.ConnectionStatus mConnectionStatus = OscManager.ConnectionStatus.Disconnected;

    public FadersEditView(Context context,
                          OscManager oscManager,
                          OnFadersEditViewListener listener,
                          int width) {
        super(context);

        mOscManager = oscManager;
        mOscMessageDispatcher = OscMessageDispatcher.getInstance();
        mListener = listener;

        mWidth = width;

        // Pixel layout: the aux column starts at 20 and is 189 wide, the info pane takes the rest
        // of the width, and the 150-wide status toggles are centred in that pane. For width 800
        // the pane starts at 209 and is 591 wide, and the status left is 209 + (591 - 150) / 2 =
        // 209 + 220 = 429, because integer division drops the half pixel.
        mAuxButtonsLeft = 20;
        mPaneLeft = mAuxButtonsLeft + 189;
        mPaneWidth = mWidth - mPaneLeft;
        mStatusButtonsLeft = mPaneLeft + (mPaneWidth - 100 - 50) / 2;

        // init() must run first, because it creates the name labels that the strip callbacks
        // registered next write into.
        init();
        registerStrip();
    }

    // Listens to the name messages of the six aux channels
    protected void registerStrip(){
        mOscMessageDispatcher.getControl(OscManager.OSC_AUXOUT_PAGE, 1, 0).registerStripListener(this);
        mOscMessageDispatcher.getControl(OscManager.OSC_AUXOUT_PAGE, 2, 0).registerStripListener(this);
        mOscMessageDispatcher.getControl(OscManager.OSC_AUXOUT_PAGE, 3, 0).registerStripListener(this);
        mOscMessageDispatcher.getControl(OscManager.OSC_AUXOUT_PAGE, 4, 0).registerStripListener(this);
        mOscMessageDispatcher.getControl(OscManager.OSC_AUXOUT_PAGE, 5, 0).registerStripListener(this);
        mOscMessageDispatcher.getControl(OscManager.OSC_AUXOUT_PAGE, 6, 0).registerStripListener(this);
    }

    /**
     * Must name the same six controls as registerStrip(). A control left registered would keep a
     * reference to this view after it leaves the window.
     */
    protected void unregisterStrip(){
        mOscMessageDispatcher.getControl(OscManager.OSC_AUXOUT_PAGE, 1, 0).unregisterStripListener(this);
        mOscMessageDispatcher.getControl(OscManager.OSC_AUXOUT_PAGE, 2, 0).unregisterStripListener(this);
        mOscMessageDispatcher.getControl(OscManager.OSC_AUXOUT_PAGE, 3, 0).unregisterStripListener(this);
        mOscMessageDispatcher.getControl(OscManager.OSC_AUXOUT_PAGE, 4, 0).unregisterStripListener(this);
        mOscMessageDispatcher.getControl(OscManager.OSC_AUXOUT_PAGE, 5, 0).unregisterStripListener(this);
        mOscMessageDispatcher.getControl(OscManager.OSC_AUXOUT_PAGE, 6, 0).unregisterStripListener(this);
    }

    /**
     * The dispatcher outlives this view, which lets go of it on leaving the window (at destroy).
     */
    @Override
    protected void onDetachedFromWindow() {
        unregisterStrip();
        mOscMessageDispatcher.unregisterStatusListener(this);
        super.onDetachedFromWindow();
    }

    protected void init() {
        addButtons();
        addInfo();

        // This is registered after addInfo(), because the status callbacks go through
        // refreshStatus(), which dereferences mFirmwareVersion, mOffLine, mOnLine and
        // mConnectionStatusText.
        mOscMessageDispatcher.registerStatusListener(this);
    }

    public OscManager getManager() {
        return mOscManager;
    }

    /**
     * Rows start at top 16 and step by 63 (16, 79, 142, 205, 268, 331). Each 89x48 button has a
     * 100-wide name label 90 to its right and 10 lower. The label starts with the dispatcher's
     * current aux name until a name message replaces it.
     */
    private void addButtons() {
        int buttonLeft = mAuxButtonsLeft;
        int buttonTop = 16;
        final int buttonSpacing = 63;
        mAux1Button = addButton(R.drawable.toggle_button_aux1_off, R.drawable.toggle_button_aux1_on, buttonLeft, buttonTop);
        mAux1Button.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                mListener.onAux1();
            }
        });
        mAux1Name = addLabelTitleTextView(null, 100, buttonLeft + 90, buttonTop + 10);
        mAux1Name.setText(mOscMessageDispatcher.getChannelName(OscManager.OSC_AUXOUT_PAGE, 1));
        buttonTop += buttonSpacing;
        mAux2Button = addButton(R.drawable.toggle_button_aux2_off, R.drawable.toggle_button_aux2_on, buttonLeft, buttonTop);
        mAux2Button.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                mListener.onAux2();
            }
        });
        mAux2Name = addLabelTitleTextView(null, 100, buttonLeft + 90, buttonTop + 10);
        mAux2Name.setText(mOscMessageDispatcher.getChannelName(OscManager.OSC_AUXOUT_PAGE, 2));
        buttonTop += buttonSpacing;
        mAux3Button = addButton(R.drawable.toggle_button_aux3_off, R.drawable.toggle_button_aux3_on, buttonLeft, buttonTop);
        mAux3Button.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                mListener.onAux3();
            }
        });
        mAux3Name = addLabelTitleTextView(null, 100, buttonLeft + 90, buttonTop + 10);
        mAux3Name.setText(mOscMessageDispatcher.getChannelName(OscManager.OSC_AUXOUT_PAGE, 3));
        buttonTop += buttonSpacing;
        mAux4Button = addButton(R.drawable.toggle_button_aux4_off, R.drawable.toggle_button_aux4_on, buttonLeft, buttonTop);
        mAux4Button.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                mListener.onAux4();
            }
        });
        mAux4Name = addLabelTitleTextView(null, 100, buttonLeft + 90, buttonTop + 10);
        mAux4Name.setText(mOscMessageDispatcher.getChannelName(OscManager.OSC_AUXOUT_PAGE, 4));
        buttonTop += buttonSpacing;
        mAux5Button = addButton(R.drawable.toggle_button_aux5_off, R.drawable.toggle_button_aux5_on, buttonLeft, buttonTop);
        mAux5Button.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                mListener.onAux5();
            }
        });
        mAux5Name = addLabelTitleTextView(null, 100, buttonLeft + 90, buttonTop + 10);
        mAux5Name.setText(mOscMessageDispatcher.getChannelName(OscManager.OSC_AUXOUT_PAGE, 5));
        buttonTop += buttonSpacing;
        mAux6Button = addButton(R.drawable.toggle_button_aux6_off, R.drawable.toggle_button_aux6_on, buttonLeft, buttonTop);
        mAux6Button.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                mListener.onAux6();
            }
        });
        mAux6Name = addLabelTitleTextView(null, 100, buttonLeft + 90, buttonTop + 10);
        mAux6Name.setText(mOscMessageDispatcher.getChannelName(OscManager.OSC_AUXOUT_PAGE, 6));
    }

    private void addInfo() {
        int labelTop = 27;
        final int labelSpacing = 60;
        final int valueSpacing = 70;
        // Vertical layout in the pane: the title is at 27, the app version caption at 87 with its
        // value at 112, and the firmware caption at 157 with its value at 182. OFFLINE sits at
        // 227, ONLINE at 277, and the connection line at 227 + 120 = 347.
        addTitleTextView("MyRemote", mPaneWidth, mPaneLeft, labelTop);
        labelTop += labelSpacing;
        addSubtitleTextView("Application Version:", mPaneWidth, mPaneLeft, labelTop);
        addAccentTextView(ApplicationRcf.getVersion(), mPaneWidth, mPaneLeft, labelTop + 25);
        labelTop += valueSpacing;
        addSubtitleTextView("Firmware Version:", mPaneWidth, mPaneLeft, labelTop);
        // Kept in a field because refreshStatus() rewrites it from the dispatcher on every status
        // callback.
        mFirmwareVersion = addAccentTextView(mOscMessageDispatcher.getFirmwareVersion(getManager()), mPaneWidth, mPaneLeft, labelTop + 25);
        labelTop += valueSpacing;
        addOffline(labelTop);
        addOnline(labelTop + 50);
        labelTop += labelSpacing * 2;
        addConnectionStatus(labelTop);
    }

    private ToggleImageButton addButton(final int imageResourceOff, final int imageResourceOn, final int left, final int top) {
        final ToggleImageButton button = ToggleImageButton.addButton(this, imageResourceOff, imageResourceOn, 89, 48, left, top);
        // Every aux button is added to mButton here, which is what lets activate() switch them
        // off.
        mButton.add(button);

        return button;
    }

    /**
     * The title, subtitle, accent and label text views differ only in typeface, size and colour.
     * All of them are centred within the given width and use WRAP_CONTENT height.
     */
    protected TextView addTitleTextView(final String text, final int width, final int left, final int top) {
        final TextView textView =
            Utils.addTextView(this, ApplicationRcf.getSystemTypefaceBold(), Typeface.BOLD, 17.0f, Color.WHITE, width, RelativeLayout.LayoutParams.WRAP_CONTENT, left, top, text);
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    protected TextView addSubtitleTextView(final String text, final int width, final int left, final int top) {
        final TextView textView =
                Utils.addTextView(this, ApplicationRcf.getSystemTypefaceNormal(), Typeface.NORMAL, 17.0f, Color.WHITE, width, RelativeLayout.LayoutParams.WRAP_CONTENT, left, top, text);
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    protected TextView addAccentTextView(final String text, final int width, final int left, final int top) {
        final TextView textView =
                Utils.addTextView(this, ApplicationRcf.getSystemTypefaceNormal(), Typeface.NORMAL, 17.0f, ContextCompat.getColor(getContext(), R.color.settings_accent), width,
                        RelativeLayout.LayoutParams.WRAP_CONTENT, left, top, text);
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    protected void addOffline(final int top) {
        mOffLine = addLargeToggleButton("OFFLINE", mStatusButtonsLeft, top);
        // This is only the state until the first operative-mode callback. After that,
        // refreshStatus() sets both toggles from mOperativeMode.
        mOffLine.setToggleState(mOperativeMode == OscManager.OperativeMode.Offline);
        mOffLine.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                onOffline();
            }
        });
    }

    protected void addOnline(final int top) {
        mOnLine = addLargeToggleButton("ONLINE", mStatusButtonsLeft, top);
        mOnLine.setToggleState(mOperativeMode == OscManager.OperativeMode.Online);
        mOnLine.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                onOnline();
            }
        });
    }

    /**
     * The width of 100 + 50 = 150 matches the 150 that is subtracted when mStatusButtonsLeft
     * centres these buttons.
     */
    protected ToggleButton addLargeToggleButton(final CharSequence strings, final int left, final int top) {
        return ToggleButton.addButton(this,
                R.drawable.toggle_button_medium_off, R.drawable.toggle_button_medium_on,
                ApplicationRcf.getSystemTypefaceNormal(), 16.0f, Color.WHITE, 100 + 50, 48,
                left, top, strings);
    }

    protected void addConnectionStatus(final int top) {
        // Starts with null text; refreshStatus() fills it in.
        mConnectionStatusText = addLabelTitleTextView(null, mPaneWidth, mPaneLeft, top);
    }

    protected TextView addLabelTitleTextView(final String text, final int width, final int left, final int top) {
        final TextView textView =
                Utils.addTextView(this, ApplicationRcf.getSystemTypefaceNormal(), Typeface.NORMAL, 15.0f, Color.WHITE, width,
                        RelativeLayout.LayoutParams.WRAP_CONTENT, left, top, text);
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    /**
     * On M08 the aux 3–6 buttons are hidden with INVISIBLE, so the layout keeps their space and
     * the rows do not shift. Their name labels stay visible.
     */
    public void refreshVisibility(final OscManager.Target target) {
        mAux3Button.setVisibility(target == OscManager.Target.M08 ? View.INVISIBLE : View.VISIBLE);
        mAux4Button.setVisibility(target == OscManager.Target.M08 ? View.INVISIBLE : View.VISIBLE);
        mAux5Button.setVisibility(target == OscManager.Target.M08 ? View.INVISIBLE : View.VISIBLE);
        mAux6Button.setVisibility(target != OscManager.Target.M08 ? View.VISIBLE : View.INVISIBLE);
    }

    public void activateAux1() {
        activate(mAux1Button);
    }

    public void activateAux2() {
        activate(mAux2Button);
    }

    public void activateAux3() {
        activate(mAux3Button);
    }

    public void activateAux4() {
        activate(mAux4Button);
    }

    public void activateAux5() {
        activate(mAux5Button);
    }

    public void activateAux6() {
        activate(mAux6Button);
    }

    /**
     * Turns on the button that is the same object as selected and turns every other one off.
     * Passing null, or a button that is not in mButton, turns all six off.
     */
    private void activate(final ToggleImageButton selected) {
        for (final ToggleImageButton button : mButton)
            button.setToggleState(button == selected);
    }

    /**
     * Only asks the dispatcher for the mode. mOperativeMode and both toggles change when the
     * resulting onOperativeModeChanged() callback arrives, not here.
     */
    protected void onOffline() {
        mOscMessageDispatcher.setOperativeMode(getManager(), OscManager.OperativeMode.Offline, this);
    }

    protected void onOnline() {
        mOscMessageDispatcher.setOperativeMode(getManager(), OscManager.OperativeMode.Online, this);
    }

    /**
     * Redraws the whole status block from the stored fields and the dispatcher, so any callback
     * can call it whichever value changed. A connection status that matches none of the three
     * cases leaves the previous text in place.
     */
    protected void refreshStatus() {
        mFirmwareVersion.setText(mOscMessageDispatcher.getFirmwareVersion(getManager()));

        mOffLine.setToggleState(mOperativeMode == OscManager.OperativeMode.Offline);
        mOnLine.setToggleState(mOperativeMode == OscManager.OperativeMode.Online);

        if (mConnectionStatus == OscManager.ConnectionStatus.Disconnected)
            mConnectionStatusText.setText("Mixer disconnected");
        else if (mConnectionStatus == OscManager.ConnectionStatus.Connecting)
            mConnectionStatusText.setText("Mixer connecting...");
        else if (mConnectionStatus == OscManager.ConnectionStatus.Connected)
            mConnectionStatusText.setText("Mixer connected");
    }

    @Override
    public void onOperativeModeChanged(final OscManager.OperativeMode newValue) {
        // Stored before refreshStatus() runs, because that method reads the field and not the
        // argument.
        mOperativeMode = newValue;
        refreshStatus();
    }

    @Override
    public void onConnectionStatusChanged(final OscManager.ConnectionStatus newValue) {
        mConnectionStatus = newValue;
        refreshStatus();
    }

    @Override
    public void onFirmwareVersionMessage(final String newValue) {
        // The argument is not used; refreshStatus() reads the firmware version again from the
        // dispatcher.
        refreshStatus();
    }

    @Override
    public void scale(final float scale) {
        // Replaces the background with the main nine-patch scaled by the given factor. The
        // positions and sizes of the child views are not changed.
        setBackgroundDrawable(Utils.scaleNinePatchDrawable(getContext().getResources(), R.drawable.main_background, scale));
    }

    /**
     * Index is the aux number from 1 to 6; any other index is ignored.
     */
    public void onAuxNameMessage(int index, String name){
        switch(index){
            case 1:
                mAux1Name.setText(name);
                break;
            case 2:
                mAux2Name.setText(name);
                break;
            case 3:
                mAux3Name.setText(name);
                break;
            case 4:
                mAux4Name.setText(name);
                break;
            case 5:
                mAux5Name.setText(name);
                break;
            case 6:
                mAux6Name.setText(name);
                break;
        }
    }

    @Override
    public void onNameMessage(int index, String name) {
        // Name messages arrive from the six aux-out controls registered in registerStrip(), so the
        // strip index is used as the aux number.
        onAuxNameMessage(index, name);
    }

    /**
     * The remaining strip messages are ignored, since this view shows only the aux names.
     */
    @Override
    public void onFaderMessage(float level) {}

    @Override
    public void onPanMessage(float pan) {}

    @Override
    public void onMuteMessage(boolean mute) {}

    @Override
    public void onSoloMessage(boolean solo) {}

    @Override
    public void onPrePostMessage(boolean post){}

    @Override
    public void onPhantomMessage(boolean phantomOn) {}

    @Override
    public void onDCAGroupMessage(int dcaGroup) {
    }
}

/*
 * Keeps a tree of per-page and per-channel state for OSC-controlled processing blocks, and relays
 * changes between the network and the views that display them. The outer dispatcher holds
 * PageDispatcher objects, each page holds ChannelDispatcher objects, and each channel holds
 * ControlDispatcher objects, all created on first lookup. A channel caches the last value of every
 * parameter; registering a listener replays the cached values to it, an on*Message call stores a
 * changed value and tells every other listener, and a send*Message call does the same and then
 * forwards the value through OscManager. Incoming meter arrays are split into single
 * onMeterMessage calls, and a Handler can drive simulated meters while offline.
 */
package com.daldevik.osc.manager;

import android.os.Handler;
import com.daldevik.SettingsRcf;

import java.util.ArrayList;

/**
 * Implements OscManager.OscListener so it receives incoming float-array messages and the
 * operative-mode and connection-status callbacks; the nested interfaces are the callback contracts
 * views implement, one per processing block.
 */
public class OscMessageDispatcher implements OscManager.OscListener {
    // Inner Class
    public interface ChannelViewListener {
        /**
         * Receives only the three enable flags a channel view shows, taken from the gate,
         * compressor and equalizer state cached in ChannelDispatcher.
         */
        void onGateOnOffMessage(boolean onOff);
        void onCompressorOnOffMessage(boolean onOff);
        void onEqualizerOnOffMessage(boolean onOff);
    }

    /**
     * Boolean callbacks here receive values already decoded by the dispatcher, where any non-zero
     * incoming float counts as true.
     */
    public interface EffectPreListener {
        void onPreGainMessage(float gain);
        void onTrimMessage(float trim);
        void onFreqMessage(float freq);
        void onOnOffMessage(boolean onOff);
        void onHiZMessage(boolean onOff);
        void onPhaseMessage(boolean invert);
        void onPhantomMessage(boolean onOff);
    }

    public interface EffectGateListener {
        void onAttackMessage(float attack);
        void onReleaseMessage(float release);
        void onThresholdMessage(float threshold);
        void onRangeMessage(float range);

        void onPresetMessage(int preset);
        void onOnOffMessage(boolean onOff);
    }

    public interface EffectCompressorListener {
        void onAttackMessage(float attack);
        void onReleaseMessage(float release);
        void onThresholdMessage(float threshold);
        void onRatioMessage(float ratio);
        void onPostGainMessage(float gain);
        void onCompressionMessage(float compression);

        void onPresetMessage(int preset);
        void onOnOffMessage(boolean onOff);
    }

    /**
     * Bands 1 and 4 carry a smooth value while bands 2 and 3 carry a q value; the channel's cached
     * values for all of them start at 0.5.
     */
    public interface EqualizerListener {
        void onB1FreqMessage(float freq);
        void onB1GainMessage(float gain);
        void onB1SmoothMessage(float smooth);
        void onB2FreqMessage(float freq);
        void onB2GainMessage(float gain);
        void onB2QMessage(float q);
        void onB3FreqMessage(float freq);
        void onB3GainMessage(float gain);
        void onB3QMessage(float q);
        void onB4FreqMessage(float freq);
        void onB4GainMessage(float gain);
        void onB4SmoothMessage(float smooth);

        void onModeMessage(int mode);
        void onTypeMessage(int type);

        void onPresetMessage(int preset);
        void onOnOffMessage(boolean onOff);
    }

    public interface MultiFxListener {
        void onSystemDocumentationModeMessage(boolean onOff);

        void onPresetMessage(int preset);
    }

    public interface MultiFxEffectListener {
        void onParameterMessage(int parameter, float value);

        void onOnOffMessage(boolean onOff);
    }

    public interface MultiFxOrderListener {
        void onOrderMessage(int order);
    }

    public interface MultiFxBoostListener {
        void onBoostOnMessage(boolean onOff);
    }

    public interface MasterProcessorListener {
        void onPresetMessage(int preset);

        void onOnOffMessage(boolean onOff);
    }

    public interface ValveWarmerListener {
        void onDriveMessage(float drive);

        void onOnOffMessage(boolean onOff);
    }

    public interface XciterListener {
        void onFocusMessage(float focus);

        void onProcessMessage(float process);

        void onOnOffMessage(boolean onOff);
    }

    public interface MaximizerListener {
        void onBoostMessage(float boost);

        void onOutCeilingMessage(float outCeiling);

        void onOnOffMessage(boolean onOff);
    }

    /**
     * The band argument indexes the channel's band values, of which the channel keeps 31.
     */
    public interface GraphicEqualizerListener {
        void onBandMessage(int band, float value);

        void onPresetMessage(int preset);

        void onOnOffMessage(boolean onOff);
    }

    public interface SendEffectListener {
        void onParameterMessage(int parameter, float value);

        void onOnOffMessage(boolean onOff);

        void onTypeMessage(int type);

        void onPresetMessage(int preset);
    }

    /**
     * Caches the state of one channel on one page and also acts as the list of its controls,
     * indexed by control number; each processing block has its own value fields and its own
     * listener list.
     */
    public static class ChannelDispatcher extends ArrayList<ControlDispatcher> {
        private static final long serialVersionUID = -5253569794201232212L;

        /**
         * Kept so outgoing messages can be addressed with the owning page number, read through
         * getPage on every send.
         */
        private final PageDispatcher mPage;
        private final int mChannel;

        // Prefader
        private float mPreGainValue = 0.0f;
        private float mPreTrimValue = 0.0f;
        private float mPreFreqValue = 0.0f;
        private boolean mPreOnOffOn = false;
        private boolean mPreHiZOn = false;
        private boolean mPrePhaseInv = false;
        private boolean mPrePhantomOn = false;
        private ArrayList<EffectPreListener> mEffectPreListener = new ArrayList<>();

        // Effect Gate
        private boolean mGateOnOffOn = false;
        private float mGateAttackValue = 0.0f;
        private float mGateReleaseValue = 0.0f;
        private float mGateThresholdValue = 0.0f;
        private float mGateRangeValue = 0.0f;
        private int mGatePresetId = 666;
        private ArrayList<EffectGateListener> mEffectGateListener = new ArrayList<>();

        // Effect Compressor
        private boolean mCompressorOnOffOn = false;
        private float mCompressorAttackValue = 0.0f;
        private float mCompressorReleaseValue = 0.0f;
        private float mCompressorThresholdValue = 0.0f;
        private float mCompressorRatioValue = 0.0f;
        private float mCompressorPostGainValue = 0.0f;
        private float mCompressorCompressionValue = 0.0f;
        private int mCompressorPresetId = 666;
        private ArrayList<EffectCompressorListener> mEffectCompressorListener = new ArrayList<>();

        // Effect Equalizer
        private int mEqualizerTypeId = 0;
        private int mEqualizerModeId = 0;
        private boolean mEqualizerOnOffOn = false;
        /**
         * Equalizer band values start at 0.5, while the gains and times of the other blocks start
         * at 0.0.
         */
        private float mEqualizerB1GainValue = 0.5f;
        private float mEqualizerB1FreqValue = 0.5f;
        private float mEqualizerB1SmoothValue = 0.5f;
        private float mEqualizerB2GainValue = 0.5f;
        private float mEqualizerB2FreqValue = 0.5f;
        private float mEqualizerB2QValue = 0.5f;
        private float mEqualizerB3GainValue = 0.5f;
        private float mEqualizerB3FreqValue = 0.5f;
        private float mEqualizerB3QValue = 0.5f;
        private float mEqualizerB4GainValue = 0.5f;
        private float mEqualizerB4FreqValue = 0.5f;
        private float mEqualizerB4SmoothValue = 0.5f;
        private int mEqualizerPresetId = 666;
        private ArrayList<EqualizerListener> mEqualizerListener = new ArrayList<>();

        // System
        private int mMultiFxPresetId = 666;
        /**
         * Read once from the settings singleton when the channel is constructed.
         */
        private boolean mSystemDocumentationMode = SettingsRcf.getInstance().getSystemDocumentationMode();
        private ArrayList<MultiFxListener> mMultiFxListener = new ArrayList<>();

        private boolean mMultiFxEffectOnOffOn = false;
        /**
         * Fixed-size arrays like this one hold values by index; an index outside the array length
         * throws ArrayIndexOutOfBoundsException.
         */
        private float[] mMultiFxEffectParameterValue = new float[18];
        private ArrayList<MultiFxEffectListener> mMultiFxEffectListener = new ArrayList<>();

        private int mMultiFxOrderOrder = 0;
        private ArrayList<MultiFxOrderListener> mMultiFxOrderListener = new ArrayList<>();

        private boolean mMultiFxBoostOn = false;
        private ArrayList<MultiFxBoostListener> mMultiFxBoostListener = new ArrayList<>();

        private boolean mMasterProcessorOnOffOn = false;
        private int mMasterProcessorPresetId = 666;
        private ArrayList<MasterProcessorListener> mMasterProcessorListener = new ArrayList<>();

        private boolean mValveWarmerOnOffOn = false;
        private float mValveWarmerDrive = 0.0f;
        private ArrayList<ValveWarmerListener> mValveWarmerListener = new ArrayList<>();

        private boolean mXciterOnOffOn = false;
        private float mXciterFocus = 0.0f;
        private float mXciterProcess = 0.0f;
        private ArrayList<XciterListener> mXciterListener = new ArrayList<>();

        private boolean mMaximizerOnOffOn = false;
        private float mMaximizerBoost = 0.0f;
        private float mMaximizerOutCeiling = 0.0f;
        private ArrayList<MaximizerListener> mMaximizerListener = new ArrayList<>();

        private boolean mGraphicEqualizerOnOffOn = false;
        private int mGraphicEqualizerPresetId = 666;
        private float[] mGraphicEqualizerBandValue = new float[31];
        private ArrayList<GraphicEqualizerListener> mGraphicEqualizerListener = new ArrayList<>();

        private int mSendEffectPresetId = 666;
        private boolean mSendEffectOnOffOn = false;
        private float[] mSendEffectParameterValue = new float[7];
        private int mSendEffectTypeId = 0;
        private ArrayList<SendEffectListener> mSendEffectListener = new ArrayList<>();

        // List of Listener
        private ArrayList<ChannelViewListener> mChannelViewListener = new ArrayList<>();


        /**
         * The channel index is stored as given; getChannel in PageDispatcher passes the list
         * position, so the index equals the slot the channel lives in.
         */
        public ChannelDispatcher(PageDispatcher page, int channel) {
            mPage = page;
            mChannel = channel;

            // Default value of 0.5
            for (int i = 0; i < mGraphicEqualizerBandValue.length; i++) {
                mGraphicEqualizerBandValue[i] = 0.5f;
            }
        }

        public int getPage() {
            return mPage.getPage();
        }

        public int getChannel() {
            return mChannel;
        }

        /**
         * Grows the list with null slots until the index exists, then creates the control on first
         * use; for an empty list, getControl(2) adds three nulls and fills slot 2. A negative
         * index skips the loop and get throws IndexOutOfBoundsException.
         */
        public ControlDispatcher getControl(int index) {
            while (size() <= index) {
                add(null);
            }

            ControlDispatcher control = get(index);
            if (control == null) {
                control = new ControlDispatcher(this, index);
                set(index, control);
            }

            return control;
        }

        /**
         * Pushes the three cached flags to one listener; register uses it to bring a new listener
         * up to date, and it can be called again to repaint.
         */
        public void refreshChannelViewListener(ChannelViewListener listener) {
            listener.onGateOnOffMessage(mGateOnOffOn);
            listener.onCompressorOnOffMessage(mCompressorOnOffOn);
            listener.onEqualizerOnOffMessage(mEqualizerOnOffOn);
        }

        /**
         * The listener is added before being refreshed; ArrayList allows duplicates, so
         * registering the same object twice makes it receive every broadcast twice, and one
         * unregister removes only the first copy.
         */
        public void registerChannelViewListener(ChannelViewListener listener) {
            mChannelViewListener.add(listener);
            refreshChannelViewListener(listener);
        }

        public void unregisterChannelViewListener(ChannelViewListener listener) {
            mChannelViewListener.remove(listener);
        }

        /**
         * Broadcasts the cached gate flag without changing it, skipping the sender so the view
         * that raised the change is not echoed; a null sender matches no listener, so everyone is
         * told.
         */
        public void onChannelViewGateOnOffMessage(ChannelViewListener sender) {
            if (mChannelViewListener != null) {
                for (ChannelViewListener listener : mChannelViewListener) {
                    if (listener != sender) {
                        listener.onGateOnOffMessage(mGateOnOffOn);
                    }
                }
            }
        }
        public void onChannelViewCompressorOnOffMessage(ChannelViewListener sender) {
            if (mChannelViewListener != null) {
                for (ChannelViewListener listener : mChannelViewListener) {
                    if (listener != sender) {
                        listener.onCompressorOnOffMessage(mCompressorOnOffOn);
                    }
                }
            }
        }
        public void onChannelViewEqualizerOnOffMessage(ChannelViewListener sender) {
            if (mChannelViewListener != null) {
                for (ChannelViewListener listener : mChannelViewListener) {
                    if (listener != sender) {
                        listener.onEqualizerOnOffMessage(mEqualizerOnOffOn);
                    }
                }
            }
        }

        public void refreshEffectPreListener(EffectPreListener listener) {
            listener.onPreGainMessage(mPreGainValue);
            listener.onTrimMessage(mPreTrimValue);
            listener.onFreqMessage(mPreFreqValue);
            listener.onOnOffMessage(mPreOnOffOn);
            listener.onHiZMessage(mPreHiZOn);
            listener.onPhaseMessage(mPrePhaseInv);
            listener.onPhantomMessage(mPrePhantomOn);
        }

        public void registerEffectPreListener(EffectPreListener listener) {
            mEffectPreListener.add(listener);
            refreshEffectPreListener(listener);
        }

        public void unregisterEffectPreListener(EffectPreListener listener) {
            mEffectPreListener.remove(listener);
        }

        /**
         * The Float is unboxed for the comparison, so a null value throws NullPointerException. An
         * equal value does nothing, which stops repeated messages from looping through views; NaN
         * never equals itself, so a NaN value is stored and broadcast every time.
         */
        public void onPreGainMessage(final Float value, EffectPreListener sender) {
            if (mPreGainValue != value) {
                mPreGainValue = value;

                if (mEffectPreListener != null) {
                    for (EffectPreListener listener : mEffectPreListener) {
                        if (listener != sender) {
                            listener.onPreGainMessage(mPreGainValue);
                        }
                    }
                }
            }
        }

        public void onPreTrimMessage(final Float value, EffectPreListener sender) {
            if (mPreTrimValue != value) {
                mPreTrimValue = value;

                if (mEffectPreListener != null) {
                    for (EffectPreListener listener : mEffectPreListener) {
                        if (listener != sender) {
                            listener.onTrimMessage(mPreTrimValue);
                        }
                    }
                }
            }
        }

        public void onPreFreqMessage(final Float value, EffectPreListener sender) {
            if (mPreFreqValue != value) {
                mPreFreqValue = value;

                if (mEffectPreListener != null) {
                    for (EffectPreListener listener : mEffectPreListener) {
                        if (listener != sender) {
                            listener.onFreqMessage(mPreFreqValue);
                        }
                    }
                }
            }
        }

        /**
         * Any non-zero value counts as on, so 1.0, 0.5 and -1.0 all give true, and only exactly
         * 0.0 or -0.0 gives false; nothing is broadcast when the state is unchanged.
         */
        public void onPreOnOffMessage(final Float value, EffectPreListener sender) {
            boolean on = (value != 0.0f);
            if (mPreOnOffOn != on) {
                mPreOnOffOn = on;

                if (mEffectPreListener != null) {
                    for (EffectPreListener listener : mEffectPreListener) {
                        if (listener != sender) {
                            listener.onOnOffMessage(mPreOnOffOn);
                        }
                    }
                }
            }
        }

        public void onPreHiZMessage(final Float value, EffectPreListener sender) {
            boolean on = (value != 0.0f);
            if (mPreHiZOn != on) {
                mPreHiZOn = on;

                if (mEffectPreListener != null) {
                    for (EffectPreListener listener : mEffectPreListener) {
                        if (listener != sender) {
                            listener.onHiZMessage(mPreHiZOn);
                        }
                    }
                }
            }
        }

        public void onPrePhaseMessage(final Float value, EffectPreListener sender) {
            boolean on = (value != 0.0f);
            if (mPrePhaseInv != on) {
                mPrePhaseInv = on;

                if (mEffectPreListener != null) {
                    for (EffectPreListener listener : mEffectPreListener) {
                        if (listener != sender) {
                            listener.onPhaseMessage(mPrePhaseInv);
                        }
                    }
                }
            }
        }

        /**
         * Takes a boolean directly, has no sender to skip so every listener is told, and sends
         * nothing over OSC.
         */
        public void setPrePhantom(final boolean on) {
            if (mPrePhantomOn != on) {
                mPrePhantomOn = on;

                if (mEffectPreListener != null) {
                    for (EffectPreListener listener : mEffectPreListener) {
                        listener.onPhantomMessage(mPrePhantomOn);
                    }
                }
            }
        }

        /**
         * Local state and the other listeners are updated before the network send, so views stay
         * in step even before the device answers. Gain and trim share the "pg" control, separated
         * by location 0 and 1, while frequency and on/off share "hp".
         */
        public void sendPreGainMessage(final OscManager oscm, EffectPreListener sender, final float value) {
            onPreGainMessage(value, sender);
            oscm.sendFloatMessage(getPage(), getChannel(), "pg", 0, value);
        }

        public void sendPreTrimMessage(final OscManager oscm, EffectPreListener sender, final float value) {
            onPreTrimMessage(value, sender);
            oscm.sendFloatMessage(getPage(), getChannel(), "pg", 1, value);
        }

        public void sendPreFreqMessage(final OscManager oscm, EffectPreListener sender, final float value) {
            onPreFreqMessage(value, sender);
            oscm.sendFloatMessage(getPage(), getChannel(), "hp", 0, value);
        }

        /**
         * Booleans travel as 1.0 or 0.0; running the float through onPreOnOffMessage uses the same
         * decoding as incoming messages, so both paths agree.
         */
        public void sendPreOnOffMessage(final OscManager oscm, EffectPreListener sender, boolean onOff) {
            float f = onOff ? 1.0F : 0.0F;
            onPreOnOffMessage(f, sender);
            oscm.sendFloatMessage(getPage(), getChannel(),"hp", 1, f);
        }

        public void sendPreHiZMessage(final OscManager oscm, EffectPreListener sender, boolean onOff) {
            float f = onOff ? 1.0F : 0.0F;
            onPreHiZMessage(f, sender);
            oscm.sendFloatMessage(getPage(), getChannel(),"hz", 0, f);
        }

        public void sendPrePhaseMessage(final OscManager oscm, EffectPreListener sender, boolean invert) {
            float f = invert ? 1.0F : 0.0F;
            onPrePhaseMessage(f, sender);
            oscm.sendFloatMessage(getPage(), getChannel(), "ph", 0, f);
        }

        /**
         * Replays the cached gate values to one listener, starting with the on/off flag and then
         * attack, release, threshold and range.
         */
        public void refreshEffectGateListener(EffectGateListener listener) {
            listener.onOnOffMessage(mGateOnOffOn);
            listener.onAttackMessage(mGateAttackValue);
            listener.onReleaseMessage(mGateReleaseValue);
            listener.onThresholdMessage(mGateThresholdValue);
            listener.onRangeMessage(mGateRangeValue);
        }
    }

    /**
     * Holds the channels of one page, indexed by channel number, and issues the update requests
     * that concern the whole page.
     */
    public static class PageDispatcher extends ArrayList<ChannelDispatcher> {
        private static final long serialVersionUID = 4021809486908795211L;

        private final int mPage;

        public PageDispatcher(int page) {
            mPage = page;
        }

        public int getPage() {
            return mPage;
        }

        /**
         * Same lazy growth as getControl: for an empty page, getChannel(3) adds four null slots
         * and creates a channel at slot 3 that reports channel 3 and this page.
         */
        public ChannelDispatcher getChannel(int index) {
            while (size() <= index) {
                add(null);
            }

            ChannelDispatcher channel = get(index);
            if (channel == null) {
                channel = new ChannelDispatcher(this, index);
                set(index, channel);
            }

            return channel;
        }

        /**
         * On an inputs page it sends an "up" message to page 0 channel 99, then one to each of
         * channels 1 to 23 of this page, then two "gb" string messages to page 22 with 65 and 66;
         * any other page gets only the single message sendUpdate sends.
         */
        public void sendFadersUpdate(final OscManager oscm) {
            if (OscManager.isInputsPage(getPage())) {
                oscm.sendFloatMessage(0, 99, "up", 0, 0.0f);
                for (int i = 1; i <= 23; ++i) {
                    oscm.sendFloatMessage(getPage(), i, "up", 0, 0.0f);
                }
                oscm.sendStringMessage(22, 0, "gb", 65);
                oscm.sendStringMessage(22, 0, "gb", 66);
            } else {
                sendUpdate(oscm);
            }
        }

        /**
         * Addresses channel 99 of this page with control "up", location 0 and value 0.0.
         */
        public void sendUpdate(final OscManager oscm) {
            oscm.sendFloatMessage(getPage(), 99, "up", 0, 0.0f);
        }

        /**
         * Sends the same "up" request at location 22 to channels 1 to 4 of this page, one message
         * per channel.
         */
        public void sendPlayerRecUpdate(final OscManager oscm) {
            oscm.sendFloatMessage(getPage(), 1, "up", 22, 0.0f);
            oscm.sendFloatMessage(getPage(), 2, "up", 22, 0.0f);
            oscm.sendFloatMessage(getPage(), 3, "up", 22, 0.0f);
            oscm.sendFloatMessage(getPage(), 4, "up", 22, 0.0f);
        }

        /**
         * These request methods add nothing of their own and delegate straight to the matching
         * OscManager request.
         */
        public void sendSnapshotsUpdate(final OscManager oscm) {
            oscm.requestSnapshots();
        }

        public void sendShowsUpdate(final OscManager oscm) {
            oscm.requestShows();
        }

        public void sendMultiFx3Update(final OscManager oscm) {
            oscm.requestMultiFx3();
        }

        public void sendMultiFx5Update(final OscManager oscm) {
            oscm.requestMultiFx5();
        }
    }

    // Outer Class
    private ArrayList<PageDispatcher> mPage = new ArrayList<PageDispatcher>();

    /**
     * Read once from the settings singleton when the dispatcher is constructed;
     * refreshSimulatingMeters consults it together with the operative mode.
     */
    private boolean mSystemRandomMeters = SettingsRcf.getInstance().getSystemRandomMeters();
    /**
     * Starts as Offline, so refreshSimulatingMeters chooses simulation whenever random meters are
     * enabled and no mode change has been recorded yet.
     */
    private OscManager.OperativeMode mOperativeMode = OscManager.OperativeMode.Offline;
    //Handler for simulation
    private Handler mMetersSimulationHandler = new Handler();

    /**
     * Only the "vmeter" control is handled, and the page, channel and location arguments are not
     * used; every other control name is ignored. A null floatValues array throws
     * NullPointerException when its length is read.
     */
    @Override
    public void onFloatArrayMessage(int page, int channel, String control, int location, final Float[] floatValues) {
        if ("vmeter".equals(control)) {
            // Read cursor into the flat array; each block advances it by the number of values it
            // consumes.
            int increment = 0;

            // Meter values arrive as one flat array; each further block is read only if the array is long enough
            if (floatValues.length >= 20) {
                // Each length threshold equals the cursor after all earlier blocks (20, 26, 28,
                // 31, 37, 39, 41), so no read passes the end; an array shorter than 20 produces no
                // calls, and values past index 40 are ignored.
                for (int i = 1; i <= 20; i++) {
                    onMeterMessage(1, i, 0, floatValues[increment++]);
                }
                // With 30 values, indexes 0 to 19 go to page 1 channels 1 to 20, indexes 20 to 25
                // to channels 21 to 23, and indexes 26 and 27 to page 0; 30 is below 31, so the
                // last two values are dropped.
                if (floatValues.length >= 26) {
                    // Channels 21 to 23 take two values each, interleaved as location 0 then
                    // location 1 for each channel before moving to the next.
                    for (int i = 21; i <= 23; i++) {
                        onMeterMessage(1, i, 0, floatValues[increment++]);
                        onMeterMessage(1, i, 1, floatValues[increment++]);
                    }
                    if (floatValues.length >= 28) {
                        // Page 0 channel 0 takes a pair of values, location 0 then location 1.
                        onMeterMessage(0, 0, 0, floatValues[increment++]);
                        onMeterMessage(0, 0, 1, floatValues[increment++]);
                        if (floatValues.length >= 31) {
                            // Pages 2, 3 and 4 each take one value for channel 0 at location 0.
                            for (int i = 2; i <= 4; i++) {
                                onMeterMessage(i, 0, 0, floatValues[increment++]);
                            }
                            if (floatValues.length >= 37) {
                                // Six values go to channels 1 to 6 of page 26, all at location 0.
                                for (int i = 1; i <= 6; i++) {
                                    onMeterMessage(26, i, 0, floatValues[increment++]);
                                }
                                if (floatValues.length >= 39) {
                                    // Page 13 channel 0 takes a location 0 and location 1 pair.
                                    onMeterMessage(13, 0, 0, floatValues[increment++]);
                                    onMeterMessage(13, 0, 1, floatValues[increment++]);
                                    if (floatValues.length >= 41) {
                                        // The final pair goes to page 22 channel 0, locations 0
                                        // and 1, reaching the full 41 values.
                                        onMeterMessage(22, 0, 0, floatValues[increment++]);
                                        onMeterMessage(22, 0, 1, floatValues[increment++]);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Both interface callbacks delegate to two-argument overloads, passing null as the second
     * argument.
     */
    @Override
    public void onOperativeModeChanged(OscManager.OperativeMode mode) {
        onOperativeModeChanged(mode, null);
    }

    @Override
    public void onConnectionStatusChanged(OscManager.ConnectionStatus status) {
        onConnectionStatusChanged(status, null);
    }

    /**
     * Runs the runnable once, immediately and on the calling thread, rather than posting it to the
     * handler.
     */
    public void startSimulatingMeters(){
        mMetersSimulationRunnable.run();
    }

    /**
     * Removes pending posts of the runnable from the handler's queue; a run already in progress is
     * not interrupted.
     */
    public void stopSimulatingMeters(){
        mMetersSimulationHandler.removeCallbacks(mMetersSimulationRunnable);
    }

    /**
     * Simulated meters run only while the mode is Offline and the random-meters setting is on; any
     * other combination stops them, so calling this after either value changes brings the
     * simulation in line with both.
     */
    private void refreshSimulatingMeters(){
        if (mOperativeMode == OscManager.OperativeMode.Offline && mSystemRandomMeters){
            startSimulatingMeters();
        }
        else{
            stopSimulatingMeters();
        }
    }
}

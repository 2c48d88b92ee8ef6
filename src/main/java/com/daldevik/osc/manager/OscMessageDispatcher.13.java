/*
 * Holds the app-side listener contracts that receive mixer messages, and two helpers used with
 * them. ControlDispatcher keeps the last known state of one control on a channel, replays that
 * state to each new listener, and notifies listeners only when a value really changes, skipping
 * the listener that started the change. Its send methods first update that cached state and notify
 * the other listeners, then pass the value to OscManager with a short message code. ExportedFile
 * turns a caret-separated export string into an id, a file name and an array of Preset items. The
 * enclosing class is reached through getInstance() for channel names and DCA fast-mute forwarding.
 */
package com.daldevik.osc.manager;

import android.util.Log;

import com.daldevik.Preset;

import java.util.ArrayList;

/**
 * Implements OscManager.OscListener; nested ControlDispatcher instances call back into the single
 * instance returned by getInstance(), so that instance must exist before any ControlDispatcher is
 * built.
 */
public class OscMessageDispatcher implements OscManager.OscListener {

    // Meter dispatch
    public interface MeterListener
    {
        void onMeterRefresh();
        /**
         * Receives the cached level once on registration and again on each change; an identical
         * repeated value is never delivered twice in a row.
         */
        void onMeterMessage(float value);
    }

    // Strip dispatch: usata per aggiornare le variazioni di tutta la strip
    public interface StripListener
    {
        /**
         * The channel number comes from the owning ChannelDispatcher, so one listener can tell
         * which strip a name belongs to.
         */
        void onNameMessage(int channel, String value);
        /**
         * The group arrives as an int truncated from the float message value.
         */
        void onDCAGroupMessage(int group);
        void onFaderMessage(float value);
        void onPanMessage(float value);
        /**
         * Mute, solo and pre/post booleans are derived from float messages, where any nonzero
         * value means on.
         */
        void onMuteMessage(boolean on);
        void onSoloMessage(boolean on);
        void onPrePostMessage(boolean on);
        /**
         * Phantom is pushed to every strip listener, with no sender skipped, because it only
         * changes through setPhantom.
         */
        void onPhantomMessage(boolean on);
    }

    // Fast mute/player dispatch
    public interface FastListener
    {
        /**
         * Receives a DCA group number together with its mute state.
         */
        void onFastMuteDCAGroupMessage(int group, boolean on);
        void onFastMuteFxMessage(boolean on);
        void onFastMuteOutsMessage(boolean on);
        void onFastPlayerStatusMessage(int status);
    }

    // PFLDispatch
    public interface PFLListener
    {
        void onPFLMessage(boolean on);
    }

    // LinkStereoChannels
    public interface LinkStereoChannelsListener {
        void onLinkStereoChannelsMessage(int pair, boolean linked);
    }

    // Phantom
    public interface PhantomListener
    {
        void onPhantomOnChannel14Message(boolean on);
        void onPhantomOnChannel58Message(boolean on);
    }

    // MultiFx On Alternate Channel
    public interface MultiFxOnAlternateChannelListener {
        void onMultiFxOnAlternateChannelMessage(boolean on);
    }

    // Phones Mode
    public interface PhonesModeListener {
        void onPhonesModeMessage(boolean on);
    }

    // DCA Groups
    public interface DCAGroupListener
    {
        /**
         * Pairs a DCA group number with the channel it concerns.
         */
        void onDCAGroupMessage(int group, int channel);
    }

    // MultiFx Patch Recall
    public interface MultiFxPatchRecallListener {
        void onMultiFxPatchRecallMessage(int fx, boolean on);
    }

    // MultiFx Boost Level
    public interface MultiFxBoostLevelListener {
        void onMultiFxBoostLevelMessage(int fx, boolean on);
    }

    // InputRouting
    public interface InputRoutingListener {
        /**
         * Index selects the routing slot and mode its setting; both are plain ints.
         */
        void onInputRoutingMessage(int index, int mode);
    }

    // OutputRouting
    public interface OutputRoutingListener {
        void onOutputRoutingMessage(int index, int mode);
    }

    // MIDI
    public interface MidiListener {
        void onMidiOnMessage(int midi, boolean on);
        void onMidiChannelMessage(int index, int channel);
        void onMidiProgramChangeThruOnMessage(boolean on);
    }

    // Footswitch
    public interface FootswitchListener
    {
        void onFootswitchModeMessage(int mode);
        void onFootswitchSwitch1Message(int mode);
        void onFootswitchSwitch2Message(int mode);
    }

    // Gestione dei messaggi di system
    public interface SystemListener
    {
        void onSystemStartupModeMessage(int mode);
        void onSystemPollingMessage(boolean on);
        void onSystemFadersDoubleTapMessage(boolean on);
        void onSystemWlanBridgeMessage(boolean on);
        void onSystemResyncDataOnReconnectionMessage(boolean on);
        void onSystemRandomMetersMessage(boolean on);
        void onSystemDocumentationModeMessage(boolean on);
    }

    /**
     * Every network field is delivered as a string, except the DHCP flag.
     */
    public interface NetworkListener
    {
        void onNetworkLanIpAddressMessage(String ip);
        void onNetworkLanNetmaskMessage(String mask);
        void onNetworkLanGatewayMessage(String gateway);
        void onNetworkLanDNSMessage(String dns);
        void onNetworkLanDHCPMessage(boolean use);
        void onNetworkWlanSSIDMessage(String SSID);
        void onNetworkWlanPasswordMessage(String password);
        void onNetworkWlanChannelMessage(String channel);
        void onNetworkWlanAntennaMessage(String antenna);
        void onNetworkWlanSecurityMessage(String security);
        void onNetworkWlanCountryMessage(String country);
        void onNetworkWlanFrequencyMessage(String freq);
    }

    public interface MainListener
    {
        void onPlayerPlayingTitleMessage(String fileTitle);
        void onPlayerSelectedFileMessage(int fileIndex);
        void onLoadSnapshotMessage(int snapshotIndex);
        void onLoadShowMessage(int showIndex);
        void onSystemRebootMessage();
        void onSystemFaultMessage();
        /**
         * The busy status comes with a text reason.
         */
        void onSystemMixerBusyMessage(int busyStatus, String reason);
    }

    public interface PlayerListener
    {
        void onPlayerStatusMessage(int status);
        void onPlayerPositionMessage(int position);
        void onPlayerCurrentFolderMessage(String currentFolder);
        void onPlayerFilesNumberMessage(int filesNumber);
        void onPlayerFileMessage(String file, int index);
        void onPlayerSelectedFileMessage(int fileIndex);
        void onPlayerCurrentDeviceMessage(int deviceIndex);
        void onPlayerAutoPlayMessage(boolean on);
        void onPlayerPlayingFileMessage(String fileTitle);
        void onPlayerPlayingFolderMessage(String folderTitle);
        void onPlayerPlayingTitleMessage(String fileTitle);
        void onPlayerTimeMessage(int time);
        void onPlayerDurationMessage(int duration);
        /**
         * Like the mixer busy callback, the busy flag comes with a text reason.
         */
        void onPlayerBusyMessage(boolean busy, String reason);
        void onPlayerFolderSelectMessage();
        void onPlayerFoldersNumberMessage(int foldersNumber);
        void onPlayerFolderMessage(String folder, int index);
        void onPlayerUSBEventMessage(int usbStatus);
    }

    public interface MultiFxListener
    {
        void onPresetMessage(int preset);
        /**
         * Carries the documentation-mode flag that SystemListener also receives.
         */
        void onSystemDocumentationModeMessage(boolean on);
    }

    public interface MultiFxEffectListener
    {
        void onOnOffMessage(boolean on);
        /**
         * Param is the parameter index inside the effect, value its float setting.
         */
        void onParameterMessage(int param, float value);
    }

    public interface MultiFxOrderListener
    {
        void onOrderMessage(int order);
    }

    public interface MultiFxBoostListener
    {
        void onBoostOnMessage(boolean on);
    }

    public interface MasterProcessorListener
    {
        void onOnOffMessage(boolean on);
        void onPresetMessage(int preset);
    }

    public interface ValveWarmerListener
    {
        void onOnOffMessage(boolean on);
        void onDriveMessage(float drive);
    }

    public interface XciterListener
    {
        void onOnOffMessage(boolean on);
        void onFocusMessage(float focus);
        void onProcessMessage(float process);
    }

    public interface MaximizerListener
    {
        void onOnOffMessage(boolean on);
        void onBoostMessage(float boost);
        void onOutCeilingMessage(float outceiling);
    }

    public interface GraphicEqualizerListener
    {
        void onOnOffMessage(boolean on);
        void onPresetMessage(int preset);
        /**
         * Band is the band index and gain its float level.
         */
        void onBandMessage(int band, float gain);
    }

    public interface EqualizerListener
    {
        void onOnOffMessage(boolean on);
        void onPresetMessage(int preset);
        void onTypeMessage(int type);

        void onModeMessage(int mode);

        /**
         * Bands 1 and 4 take a smoothing value, while bands 2 and 3 take a Q value.
         */
        void onB1SmoothMessage(float value);
        void onB2QMessage(float value);
        void onB3QMessage(float value);
        void onB4SmoothMessage(float value);

        void onB1FreqMessage(float value);
        void onB2FreqMessage(float value);
        void onB3FreqMessage(float value);
        void onB4FreqMessage(float value);

        void onB1GainMessage(float value);
        void onB2GainMessage(float value);
        void onB3GainMessage(float value);
        void onB4GainMessage(float value);
    }

    public interface EffectCompressorListener
    {
        void onOnOffMessage(boolean on);
        void onPresetMessage(int preset);

        void onAttackMessage(float attack);
        void onReleaseMessage(float release);
        void onThresholdMessage(float threshold);
        void onRatioMessage(float ratio);
        void onPostGainMessage(float gain);
        void onCompressionMessage(float amount);
    }

    public interface EffectGateListener
    {
        void onOnOffMessage(boolean on);
        void onPresetMessage(int preset);

        void onAttackMessage(float attack);
        void onReleaseMessage(float release);
        void onThresholdMessage(float threshold);
        void onRangeMessage(float range);
    }

    public interface EffectPreListener
    {
        void onTrimMessage(float trim);
        void onPreGainMessage(float gain);
        void onOnOffMessage(boolean on);
        void onPhaseMessage(boolean on);
        void onHiZMessage(boolean on);
        void onFreqMessage(float freq);
        void onPhantomMessage(boolean on);
    }

    // Metronome
    public interface MetronomeListener
    {
        void onMetronomeBPMMessage(int bpm);
        void onMetronomeStatusMessage(boolean status);
        void onMetronomeTimeSignatureNumeratorMessage(int numerator);
        void onMetronomeTimeSignatureDenominatorMessage(int denominator);
        void onMetronomeBeatsMessage(int beats);
        void onMetronomeBarsMessage(int bars);
        void onMetronomeFirstBeatMessage(int firstbeat);
        /**
         * Has no argument: it only marks that a beat occurred.
         */
        void onMetronomeBeatMessage();
    }

    // Recorder
    public interface RecorderListener {
        void onRecorderCurrentDeviceMessage(int deviceIndex);
        void onRecorderFilesNumberMessage(int filesNumber);
        void onRecorderFileMessage(String file, int index);
        void onRecorderRecordingMessage(boolean on);
        void onRecorderRecordingFileMessage(String file);
        /**
         * Block size is in megabytes; the recording and remaining sizes below are counted in these
         * blocks.
         */
        void onRecorderBlockSizeMessage(int blockSizeInMb);
        void onRecorderRecordingBlocksMessage(int recordingSizeInBlocks);
        void onRecorderRemainingBlocksMessage(int remainingSizeInBlocks);
        void onRecorderUSBEventMessage(int usbStatus);
    }

    public interface RecorderGainListener
    {
        void onRecorderGainMessage(float gain);
    }

    // Dispatcher interno per i parametri di un singolo controllo:
    // inoltra ogni messaggio a tutti i listener registrati per quel tipo di messaggio
    public static class ControlDispatcher
    {
        /**
         * Supplies page and channel for every outgoing message and every name lookup.
         */
        private final ChannelDispatcher mChannel;
        /**
         * Sent as the control argument of each outgoing float message.
         */
        private final int mControl;

        /**
         * Last meter value, starting at 0; replayed to each listener when it registers.
         */
        private float mMeterValue;
        private ArrayList<MeterListener> mMeterListener;

        /**
         * Read once from the enclosing dispatcher at construction, then kept current by
         * onChannelNameMessage.
         */
        private String mChannelName;
        /**
         * Current DCA group, starting at 0 until a message sets it.
         */
        private int mDCAGroup;
        private float mFaderValue;
        /**
         * Starts at 0.5, unlike the fader, which starts at 0.
         */
        private float mPanValue;
        private boolean mMuteOn;
        private boolean mSoloOn;
        private boolean mPrePostOn;
        private ArrayList<StripListener> mStripListener;
        /**
         * Changed only by setPhantom, never by an incoming float message.
         */
        private boolean mPhantomOn;

        public ControlDispatcher(ChannelDispatcher channel, int control)
        {
            mMeterValue = 0;
            mMeterListener = new ArrayList<>();

            mFaderValue = 0;
            mPanValue = 0.5f;
            mMuteOn = false;
            mSoloOn = false;
            mPrePostOn = false;
            mPhantomOn = false;
            mDCAGroup = 0;
            mStripListener = new ArrayList<>();
            mChannel = channel;
            mControl = control;
            // Must stay after the mChannel assignment: getPage() and getChannel() read mChannel
            // and would throw on null.
            mChannelName = OscMessageDispatcher
                    .getInstance()
                    .getChannelName(getPage(), getChannel());
        }

        /**
         * Page and channel are never stored here; they always come from the owning
         * ChannelDispatcher.
         */
        public int getPage() { return mChannel.getPage(); }
        public int getChannel() { return mChannel.getChannel(); }
        public int getControl() { return mControl; }

        // Meter dispatching
        public void registerMeterListener(MeterListener listener)
        {
            // Adding the same listener twice creates two entries, and each change would then reach
            // it twice.
            mMeterListener.add(listener);
            // Pushes the current value at once, so a new meter shows the level without waiting for
            // the next change.
            listener.onMeterMessage(mMeterValue);
        }

        public void unregisterMeterListener(MeterListener listener)
        {
            // Removes only the first matching entry, so a listener added twice still gets one copy
            // after one call.
            mMeterListener.remove(listener);
        }

        /**
         * Logs only hash codes, which is enough to spot duplicate or leftover registrations.
         */
        protected void dumpMeterListeners()
        {
            for (MeterListener listener: mMeterListener)
                Log.d("ControlDispatcher.dumpMeterListeners", String.format("listener:%1$d", listener.hashCode()));
        }

        // Strip dispatching
        public void refreshStripListener(StripListener listener)
        {
            // Replays every cached strip value, name first and DCA group last, so the listener
            // mirrors the current state.
            listener.onNameMessage(mChannel.getChannel(), mChannelName);
            listener.onFaderMessage(mFaderValue);
            listener.onPanMessage(mPanValue);
            listener.onMuteMessage(mMuteOn);
            listener.onSoloMessage(mSoloOn);
            listener.onPrePostMessage(mPrePostOn);
            listener.onPhantomMessage(mPhantomOn);
            listener.onDCAGroupMessage(mDCAGroup);
        }

        public void registerStripListener(StripListener listener)
        {
            mStripListener.add(listener);
            // The refresh runs after the add, so the listener is already in the list when it
            // receives the first values.
            refreshStripListener(listener);
        }

        public void unregisterStripListener(StripListener listener)
        {
            mStripListener.remove(listener);
        }

        /**
         * The Float argument is unboxed for the comparison, so it must not be null; an unchanged
         * value returns without notifying anyone.
         */
        public void onMeterMessage(Float value)
        {
            if (mMeterValue != value) {
                mMeterValue = value;
                if (mMeterListener != null) {
                    for (MeterListener listener : mMeterListener)
                        listener.onMeterMessage(mMeterValue);
                }
            }
        }

        public void onChannelNameMessage(String value, StripListener sender)
        {
            // Stores the new name and passes it to each strip listener except the sender, which
            // already shows the text it typed.
            if (mChannelName != value) {
                mChannelName = value;
                if (mStripListener != null) {
                    for (StripListener listener : mStripListener) {
                        if (listener != sender)
                            listener.onNameMessage(mChannel.getChannel(), value);
                    }
                }
            }
        }

        /**
         * With a null sender, as for a message from the mixer, the test never excludes anyone and
         * every listener is notified.
         */
        public void onFaderMessage(Float value, StripListener sender)
        {
            // Exact float comparison: 0.5 followed by 0.5 does nothing, but 0.5 followed by 0.5001
            // notifies.
            if (mFaderValue != value) {
                mFaderValue = value;
                if (mStripListener != null) {
                    for (StripListener listener : mStripListener) {
                        if (listener != sender)
                            listener.onFaderMessage(mFaderValue);
                    }
                }
            }
        }

        public void onPanMessage(Float value, StripListener sender)
        {
            if (mPanValue != value) {
                mPanValue = value;
                if (mStripListener != null) {
                    for (StripListener listener : mStripListener) {
                        if (listener != sender)
                            listener.onPanMessage(mPanValue);
                    }
                }
            }
        }

        public void onMuteMessage(Float value,
                                  StripListener stripsender,
                                  FastListener fastsender)
        {
            // Any nonzero value counts as muted, so 1.0 and 0.3 both give true.
            boolean on = (value != 0);
            // Nothing happens, including the DCA forwarding below, unless the mute state actually
            // flips.
            if (mMuteOn != on) {
                mMuteOn = on;
                if (mStripListener != null) {
                    for (StripListener listener : mStripListener) {
                        if (listener != stripsender)
                            listener.onMuteMessage(mMuteOn);
                    }
                }

                // In caso di DCA Group deve ripassare al Fast Mute Dispatcher
                // per informare la relativa callback
                if (getPage() == 1 && OscManager.isDCAChannel(getChannel())) {
                    // The group is the channel minus 23; for example, a channel of 25 would give
                    // group 2.
                    int group = getChannel() - 23;
                    // Passes fastsender along, so the fast-mute side learns which fast listener
                    // started the change.
                    OscMessageDispatcher
                            .getInstance()
                            .onFastMuteDCAGroupMessage(group, fastsender);
                }
            }
        }

        /**
         * Same pattern as mute: a nonzero value means on, only a real change notifies, and the
         * sender is skipped.
         */
        public void onSoloMessage(Float value, StripListener sender)
        {
            boolean on = (value != 0);
            if (mSoloOn != on) {
                mSoloOn = on;
                if (mStripListener != null) {
                    for (StripListener listener : mStripListener) {
                        if (listener != sender)
                            listener.onSoloMessage(mSoloOn);
                    }
                }
            }
        }

        /**
         * A nonzero value means post; same change test and sender skipping as solo.
         */
        public void onPrePostMessage(Float value, StripListener sender)
        {
            boolean on = (value != 0);
            if (mPrePostOn != on) {
                mPrePostOn = on;
                if (mStripListener != null) {
                    for (StripListener listener : mStripListener) {
                        if (listener != sender)
                            listener.onPrePostMessage(mPrePostOn);
                    }
                }
            }
        }

        /**
         * Takes a boolean directly and notifies every strip listener, because no sender is passed
         * in.
         */
        public void setPhantom(boolean on)
        {
            if (mPhantomOn != on) {
                mPhantomOn = on;
                if (mStripListener != null) {
                    for (StripListener listener : mStripListener)
                        listener.onPhantomMessage(mPhantomOn);
                }
            }
        }

        public void onDCAGroupMessage(Float value, StripListener sender)
        {
            // intValue truncates toward zero, so 2.9 becomes group 2.
            int group = value.intValue();
            if (mDCAGroup != group) {
                mDCAGroup = group;
                if (mStripListener != null) {
                    for (StripListener listener : mStripListener) {
                        if (listener != sender)
                            listener.onDCAGroupMessage(mDCAGroup);
                    }
                }
            }
        }

        public void sendChannelNameMessage(OscManager manager, StripListener sender, String value) {
            // A result of -1 means this page and channel have no name control.
            int control = OscManager.getChannelNameControl(getPage(), getChannel());
            // When there is no name control, neither the cached name nor any listener changes and
            // nothing is sent.
            if (control != -1) {
                // The cache and the other listeners are updated before the string goes out through
                // the manager.
                onChannelNameMessage(value, sender);
                manager.sendStringMessage(22, 0, "gb", control, value);
            }
        }

        public void sendFaderMessage(OscManager manager, StripListener sender, float value)
        {
            // Updating locally first lets other views follow the move at once, without the sending
            // view being echoed.
            onFaderMessage(value, sender);

            int page = getPage();
            int channel = getChannel();
            // I canali DCA hanno dei messaggi fader diversi dagli altri canali
            if (OscManager.isDCAChannel(channel)) {
                // Same channel-to-group step as in onMuteMessage, so the two stay consistent.
                channel = channel - 23;
                manager.sendFloatMessage(page, channel, "dg", getControl(), value);
            } else
                // "fd" = fader
                manager.sendFloatMessage(page, channel, "fd", getControl(), value);
        }

        public void sendPanMessage(OscManager manager, StripListener sender, float value)
        {
            // Pan is cached and relayed, then sent with code "bl"; page and channel stay as they
            // are.
            onPanMessage(value, sender);
            // "bl" = bilanciamento
            manager.sendFloatMessage(getPage(), getChannel(), "bl", getControl(),  value);
        }

        public void sendMuteMessage(OscManager manager, StripListener sender, boolean muted)
        {
            // A null fast sender means no fast listener is skipped when a DCA mute is forwarded.
            sendMuteMessage(manager, sender, null, muted);
        }

        public void sendMuteMessage(OscManager manager,
                                    StripListener stripsender,
                                    FastListener fastsender,
                                    boolean muted)
        {
            // The boolean is encoded as 1.0 or 0.0, the same encoding that onMuteMessage decodes.
            float value = (muted) ? 1.0f : 0.0f;
            // For a DCA channel on page 1, this local update also triggers the fast-mute
            // forwarding before anything is sent.
            onMuteMessage(value, stripsender, fastsender);

            int page = getPage();
            int channel = getChannel();
            // I canali DCA hanno dei messaggi mute diversi dagli altri canali
            if (OscManager.isDCAChannel(channel)) {
                channel = channel - 23;
                manager.sendFloatMessage(page, channel, "mg", getControl(),  value);
            } else
                // "mt" = mute
                manager.sendFloatMessage(getPage(), getChannel(), "mt", getControl(),  value);
        }

        public void sendSoloMessage(OscManager manager, StripListener sender, boolean solo)
        {
            // Encoded as 1.0 or 0.0 so that onSoloMessage reads it back as the same boolean.
            float value = (solo) ? 1.0f : 0.0f;
            onSoloMessage(value, sender);
            // "sl" = solo
            manager.sendFloatMessage(getPage(), getChannel(), "sl", getControl(),  value);
        }

        public void sendPrePostMessage(OscManager manager, StripListener sender, boolean post)
        {
            // True means post and is sent as 1.0, matching how onPrePostMessage decodes it.
            float value = (post) ? 1.0f : 0.0f;
            onPrePostMessage(value, sender);
            // "pr" = pre/post
            manager.sendFloatMessage(getPage(), getChannel(), "pr", getControl(),  value);
        }
    }

    public interface ChannelViewListener
    {
        /**
         * Carries only the on/off state of gate, equalizer and compressor for a channel view.
         */
        void onGateOnOffMessage(boolean on);
        void onEqualizerOnOffMessage(boolean on);
        void onCompressorOnOffMessage(boolean on);
    }

    /**
     * Immutable once built; produced by parse from a caret-separated string.
     */
    public static class ExportedFile
    {
        private final int mId;
        private final String mFileName;
        /**
         * May contain null entries when the item count is larger than the number of item fields
         * present.
         */
        private final Preset[] mItems;

        public ExportedFile(int id, String filename, Preset[] items) {
            mId = id;
            mFileName = filename;
            mItems = items;
        }
        public int getId() { return mId; }
        public String getFileName() { return mFileName; }
        /**
         * Strips the text from the last dot onward: "show.v2.rcf" gives "show.v2", "noext" stays
         * the same, ".cfg" gives an empty string and a null name gives null.
         */
        public String getFileNameWithoutExtension() {
            String filename;
            if (mFileName == null)
                filename = null;
            else {
                int index = mFileName.lastIndexOf(".");
                filename = (index == -1) ? mFileName : mFileName.substring(0, index);
            }
            return filename;
        }
        public Preset[] getItems() { return mItems; }

        // Formato: <id>^<filename>^<numitems>^<item1>^<item2>^...
        // Ritorna null se il formato non e' valido
        public static ExportedFile parse(String value) {
            // Stays null on every failure path, so callers get either a complete object or null.
            ExportedFile exported = null;
            if (value != null) {
                // The caret is escaped because split takes a regular expression; trailing empty
                // fields are dropped, so "3^f^0^" splits into three pieces.
                String[] listfile = value.split("\\^");
                // At least four pieces are needed (id, name, count and one item), so "3^f^0^" is
                // rejected and returns null.
                if (listfile.length >= 4) {
                    int index;
                    try {
                        // A non-numeric id returns null instead of throwing.
                        index = Integer.parseInt(listfile[0]);
                    } catch(Exception ex) { return exported; }
                    String filename = listfile[1];
                    int numitems;
                    try {
                        // The count is parsed the same way; a bad count also returns null.
                        numitems = Integer.parseInt(listfile[2]);
                    } catch(Exception ex) { return exported; }
                    // Ogni item occupa almeno un separatore nel messaggio
                    if (numitems < 0 || numitems > value.length())
                        return exported;

                    // The upper bound checked just above keeps a huge count in a short string from
                    // allocating an oversized array.
                    Preset[] items = new Preset[numitems];
                    for (int item = 0; item < numitems; ++item) {
                        // Items take ids starting at 1: "3^a.rcf^2^X^Y" gives Preset(1,"X") and
                        // Preset(2,"Y"), and a count of 3 with the same fields leaves items[2]
                        // null.
                        items[item] = (item + 3 < listfile.length) ? new Preset(item + 1, listfile[item + 3]) : null;
                    }

                    // The file name is kept as given, extension included; only toString and
                    // getFileNameWithoutExtension strip it.
                    exported = new ExportedFile(index, filename, items);
                }
            }

            return exported;
        }

        /**
         * Shows the name without its extension, and null when the name is null.
         */
        @Override
        public String toString() { return getFileNameWithoutExtension(); }
    }

    /**
     * Snapshots and shows share the same shape: per-index names, a load index, an export item
     * count and a parsed export file.
     */
    public interface SnapshotsListener
    {
        void onNameMessage(int index, String value);
        void onLoadMessage(int index);

        void onExportedItems(int numItems);
        void onExportedFile(ExportedFile exported);
    }

    public interface ShowsListener
    {
        void onNameMessage(int index, String value);
        void onLoadMessage(int index);

        void onExportedItems(int numItems);
        void onExportedFile(ExportedFile exported);
    }

    /**
     * Patch lists have names and exports but no load callback.
     */
    public interface PatchesAListener
    {
        void onNameMessage(int index, String value);
        void onExportedItems(int numItems);
        void onExportedFile(ExportedFile exported);
    }

    public interface PatchesBListener
    {
        void onNameMessage(int index, String value);
        void onExportedItems(int numItems);
        void onExportedFile(ExportedFile exported);
    }

    public interface StatusListener
    {
        void onFirmwareVersionMessage(String value);
        /**
         * Connection and operative mode changes come as OscManager enum values, not as raw
         * messages.
         */
        void onConnectionStatusChanged(OscManager.ConnectionStatus status);
        void onOperativeModeChanged(OscManager.OperativeMode mode);
    }

    public interface TargetListener
    {
        /**
         * Reports a change of the OscManager.Target value.
         */
        void onTargetChanged(OscManager.Target target);
    }

    public interface SendEffectListener {
        void onOnOffMessage(boolean on);
        void onTypeMessage(int type);
        void onPresetMessage(int preset);
        /**
         * Like the multi-effect callback, param is an index and value its float setting.
         */
        void onParameterMessage(int param, float value);
    }

    /**
     * A list kept at dispatcher level, separate from the meter listener list that each
     * ControlDispatcher holds.
     */
    private ArrayList<MeterListener> mMeterListener = new ArrayList<>();
}

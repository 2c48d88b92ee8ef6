/*
 * Keeps the last known value of several mixer-wide settings (multi FX placement, phones mode,
 * phantom power, DCA groups, multi FX recall and boost, input and output routing, MIDI and
 * footswitch) and fans changes out to registered listeners. Each setting follows one path: an
 * on...Message handler parses the incoming value, stores it only when it differs, and calls every
 * listener except the sender. The matching send...Message method runs that same handler first and
 * then transmits the value through OscManager. Registering a listener adds it to an ArrayList and
 * at once replays the stored state to it. Phantom changes are also pushed into the per-channel
 * dispatchers returned by getChannel.
 */
package com.daldevik.osc.manager;

import java.util.ArrayList;

/**
 * Every state field starts at false or 0, so a listener registered before any message arrives is
 * refreshed with these defaults. Listeners must not register or unregister from inside a callback,
 * since the handlers iterate the same ArrayList and it would throw
 * ConcurrentModificationException.
 */
public class OscMessageDispatcher implements OscManager.OscListener {
    // Multi FX on alternate channel
    private boolean mMultiFxOnAlternateChannel = false;
    /**
     * Listeners are matched by identity against the sender argument, so the component that caused
     * a change is not called back with it.
     */
    private ArrayList<MultiFxOnAlternateChannelListener> mMultiFxOnAlternateChannelListener = new ArrayList<>();

    // --------------------------------------------------------------------------------------
    // Multi Fx On Alternate Channel
    // --------------------------------------------------------------------------------------
    public interface MultiFxOnAlternateChannelListener {
        void onMultiFxOnAlternateChannelMessage(boolean on);
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener added twice stays in the
     * list once.
     */
    public void unregisterMultiFxOnAlternateChannelListener(MultiFxOnAlternateChannelListener listener) {
        mMultiFxOnAlternateChannelListener.remove(listener);
    }

    // Maps a channel number to its multi FX index (1-4), or 0 if the channel carries no multi FX
    public int getMultiFxChannelFromChannel(int channel) {
        // On M08 there is a single multi FX, on channel 7 by default or channel 8 when the
        // alternate flag is set. For example, with the flag set, channel 8 gives 1 and channel 7
        // falls through to 0.
        if (mTarget == OscManager.Target.M08) {
            if (mMultiFxOnAlternateChannel ? channel == 8 : channel == 7)
                return 1;
        }
        else {
            // On any other target two multi FX are mapped: channels 7 and 8 with the flag set,
            // otherwise channels 5 and 6. For example, with the flag clear, channel 6 gives 2.
            if (mMultiFxOnAlternateChannel) {
                if (channel == 7)
                    return 1;
                if (channel == 8)
                    return 2;
            }
            else {
                if (channel == 5)
                    return 1;
                if (channel == 6)
                    return 2;
            }
        }

        // Channels 9 and 10 map to multi FX 3 and 4 whatever the target or flag.
        if (channel == 9) return 3;
        if (channel == 10) return 4;

        // Every channel not matched above, including 5 through 8 when they don't apply to the
        // current target and flag, carries no multi FX.
        return 0;
    }

    /**
     * Only the exact strings "0" and "1" are accepted. Any other value, including null, which the
     * literal's equals handles, leaves state untouched and notifies nobody.
     */
    public void onMultiFxOnAlternateChannelMessage(String value, MultiFxOnAlternateChannelListener sender) {
        boolean on;
        if ("0".equals(value))
            on = false;
        else if ("1".equals(value))
            on = true;
        else
            return;
        // A repeated value notifies no one. Because the send methods update state before
        // transmitting, a device echo of the same value is dropped here.
        if (mMultiFxOnAlternateChannel != on) {
            mMultiFxOnAlternateChannel = on;
            if (mMultiFxOnAlternateChannelListener != null)
                for (MultiFxOnAlternateChannelListener l : mMultiFxOnAlternateChannelListener)
                    if (l != sender) {
                        l.onMultiFxOnAlternateChannelMessage(mMultiFxOnAlternateChannel);
                    }
        }
    }

    public boolean getMultiFxOnAlternateChannel() {
        return mMultiFxOnAlternateChannel;
    }

    /**
     * Updates local state and notifies the other listeners before the message leaves, so the UI
     * reflects the change at once. Every string send in this class uses the same leading arguments
     * 22, 0 and "gb". Only the final parameter number differs, 245 here.
     */
    public void sendMultiFxOnAlternateChannelMessage(OscManager manager, MultiFxOnAlternateChannelListener sender, boolean on) {
        String value = on ? "1" : "0";
        onMultiFxOnAlternateChannelMessage(value, sender);
        manager.sendStringMessage(22, 0, "gb", 245, value);
    }





    // Phones mode
    private boolean mPersonalMix = false;
    private ArrayList<PhonesModeListener> mPhonesModeListener = new ArrayList<>();

    // --------------------------------------------------------------------------------------
    // Phones mode
    // --------------------------------------------------------------------------------------
    public interface PhonesModeListener {
        void onPhonesModeMessage(boolean on);
    }

    /**
     * The new listener is refreshed right away, so it needs no separate initial query. Registering
     * the same listener twice makes it receive every change twice.
     */
    public void registerPhonesModeListener(PhonesModeListener listener) {
        mPhonesModeListener.add(listener);
        refreshPhonesModeListener(listener);
    }

    /**
     * Pushes the stored value to this one listener unconditionally, even if nothing has changed
     * since its last call.
     */
    public void refreshPhonesModeListener(PhonesModeListener listener) {
        listener.onPhonesModeMessage(mPersonalMix);
    }

    public void unregisterPhonesModeListener(PhonesModeListener listener) {
        mPhonesModeListener.remove(listener);
    }

    public boolean getPersonalMix() {
        return mPersonalMix;
    }

    /**
     * The phones mode flag is kept in mPersonalMix, which getPersonalMix exposes. True means "1"
     * was received.
     */
    public void onPhonesModeMessage(String value, PhonesModeListener sender) {
        boolean on;
        if ("0".equals(value))
            on = false;
        else if ("1".equals(value))
            on = true;
        else
            return;
        if (mPersonalMix != on) {
            mPersonalMix = on;
            if (mPhonesModeListener != null)
                for (PhonesModeListener l : mPhonesModeListener)
                    if (l != sender) {
                        l.onPhonesModeMessage(mPersonalMix);
                    }
        }
    }

    public void sendPhonesModeMessage(OscManager manager, PhonesModeListener sender, boolean on) {
        String value = on ? "1" : "0";
        onPhonesModeMessage(value, sender);
        manager.sendStringMessage(22, 0, "gb", 70, value);
    }



    // Phantom
    private boolean mPhantomOnChannel14 = false;
    private boolean mPhantomOnChannel58 = false;
    private ArrayList<PhantomListener> mPhantomListener = new ArrayList<>();

    // --------------------------------------------------------------------------------------
    // Phantom
    // --------------------------------------------------------------------------------------
    public interface PhantomListener {
        /**
         * Phantom power is switched per bank of four channels. Channels 1 to 4 and 5 to 8 each
         * have their own callback.
         */
        void onPhantomOnChannel14Message(boolean on);
        void onPhantomOnChannel58Message(boolean on);
    }

    public void registerPhantomListener(PhantomListener listener) {
        mPhantomListener.add(listener);
        refreshPhantomListener(listener);
    }

    /**
     * Always delivers both banks, the 1 to 4 bank first.
     */
    public void refreshPhantomListener(PhantomListener listener) {
        listener.onPhantomOnChannel14Message(mPhantomOnChannel14);
        listener.onPhantomOnChannel58Message(mPhantomOnChannel58);
    }

    public void unregisterPhantomListener(PhantomListener listener) {
        mPhantomListener.remove(listener);
    }

    public void onPhantomOnChannel14Message(String value, PhantomListener sender) {
        boolean on;
        if ("0".equals(value))
            on = false;
        else if ("1".equals(value))
            on = true;
        else
            return;
        if (mPhantomOnChannel14 != on) {
            mPhantomOnChannel14 = on;

            // Before any listener is called, the new phantom state is written into channels 1 to 4
            // of getChannel(1, ch), both on control 0 and as pre-phantom. A listener that reads
            // channel state during its callback therefore already sees the new value. No channel
            // is touched when the value is unchanged.
            for (int ch = 1; ch <= 4; ch++) {
                ChannelDispatcher ctrls = getChannel(1, ch);
                ctrls.getControl(0).setPhantom(mPhantomOnChannel14);
                ctrls.setPrePhantom(mPhantomOnChannel14);
            }

            if (mPhantomListener != null)
                for (PhantomListener l : mPhantomListener)
                    if (l != sender) {
                        l.onPhantomOnChannel14Message(mPhantomOnChannel14);
                    }
        }
    }

    public void onPhantomOnChannel58Message(String value, PhantomListener sender) {
        boolean on;
        if ("0".equals(value))
            on = false;
        else if ("1".equals(value))
            on = true;
        else
            return;
        if (mPhantomOnChannel58 != on) {
            mPhantomOnChannel58 = on;

            // Same propagation as the 1 to 4 bank, here for channels 5 to 8 of getChannel(1, ch).
            for (int ch = 5; ch <= 8; ch++) {
                ChannelDispatcher ctrls = getChannel(1, ch);
                ctrls.getControl(0).setPhantom(mPhantomOnChannel58);
                ctrls.setPrePhantom(mPhantomOnChannel58);
            }

            if (mPhantomListener != null)
                for (PhantomListener l : mPhantomListener)
                    if (l != sender) {
                        l.onPhantomOnChannel58Message(mPhantomOnChannel58);
                    }
        }
    }

    public void sendPhantomOnChannel14Message(OscManager manager, PhantomListener sender, boolean on) {
        String value = on ? "1" : "0";
        onPhantomOnChannel14Message(value, sender);
        // The 1 to 4 bank is sent as parameter 65 and the 5 to 8 bank as 66 (in the next method).
        manager.sendStringMessage(22, 0, "gb", 65, value);
    }

    public void sendPhantomOnChannel58Message(OscManager manager, PhantomListener sender, boolean on) {
        String value = on ? "1" : "0";
        onPhantomOnChannel58Message(value, sender);
        manager.sendStringMessage(22, 0, "gb", 66, value);
    }



    // DCA Groups
    private int[] mDCAGroupValue = new int[23];
    /**
     * DCA group values are kept in mDCAGroupValue: slot i holds channel i + 1, so channels 1 to 23
     * are tracked.
     */
    private ArrayList<DCAGroupListener> mDCAGroupListener = new ArrayList<>();

    // --------------------------------------------------------------------------------------
    // DCA Groups
    // --------------------------------------------------------------------------------------
    public interface DCAGroupListener {
        void onDCAGroupMessage(int channel, int group);
    }

    public void registerDCAGroupListener(DCAGroupListener listener) {
        mDCAGroupListener.add(listener);
        refreshDCAGroupListener(listener);
    }

    /**
     * Replays all 23 channels, numbering them from 1, even those still at the default group 0.
     */
    public void refreshDCAGroupListener(DCAGroupListener listener) {
        for (int i = 0; i < mDCAGroupValue.length; i++)
            listener.onDCAGroupMessage(i + 1, mDCAGroupValue[i]);
    }

    public void unregisterDCAGroupListener(DCAGroupListener listener) {
        mDCAGroupListener.remove(listener);
    }

    /**
     * Channels outside 1 to 23, for example 0 or 24, are ignored. The Float is truncated toward
     * zero by intValue, so 2.9 is stored as 2 and a later 2.0 counts as unchanged. Listeners
     * receive the channel number as given, not the index.
     */
    public void onDCAGroupMessage(int channel, Float value, DCAGroupListener sender) {
        int idx = channel - 1;
        if (idx < 0 || idx >= mDCAGroupValue.length)
            return;
        int val = value.intValue();
        if (mDCAGroupValue[idx] != val) {
            mDCAGroupValue[idx] = val;
            if (mDCAGroupListener != null)
                for (DCAGroupListener l : mDCAGroupListener)
                    if (l != sender) {
                        l.onDCAGroupMessage(channel, val);
                    }
        }
    }

    /**
     * Unlike the other settings, this one goes out as a float through sendFloatMessage. The
     * channel is the second argument, with "sg" and parameter 0. The group is cast to float for
     * the local handler, which truncates it back to int.
     */
    public void sendDCAGroupMessage(OscManager manager, DCAGroupListener sender, int channel, int group) {
        onDCAGroupMessage(channel, (float) group, sender);
        manager.sendFloatMessage(1, channel, "sg", 0, (float) group);
    }



    // Multi FX Patch Recall
    private boolean[] mMultiFxPatchRecallValue = new boolean[4];
    private ArrayList<MultiFxPatchRecallListener> mMultiFxPatchRecallListener = new ArrayList<>();

    // --------------------------------------------------------------------------------------
    // Multi FX Patch Recall
    // --------------------------------------------------------------------------------------
    public interface MultiFxPatchRecallListener {
        /**
         * multifx is numbered 1 to 4, matching the four slots of mMultiFxPatchRecallValue.
         */
        void onMultiFxPatchRecallMessage(int multifx, boolean on);
    }

    public void registerMultiFxPatchRecallListener(MultiFxPatchRecallListener listener) {
        mMultiFxPatchRecallListener.add(listener);
        refreshMultiFxPatchRecallListener(listener);
    }

    /**
     * Calls the listener once per multi FX, numbered 1 to 4.
     */
    public void refreshMultiFxPatchRecallListener(MultiFxPatchRecallListener listener) {
        for (int i = 0; i < mMultiFxPatchRecallValue.length; i++)
            listener.onMultiFxPatchRecallMessage(i + 1, mMultiFxPatchRecallValue[i]);
    }

    public void unregisterMultiFxPatchRecallListener(MultiFxPatchRecallListener listener) {
        mMultiFxPatchRecallListener.remove(listener);
    }

    /**
     * The index is checked before the value is parsed, so an out-of-range multifx with a valid
     * value is still ignored. For example, multifx 5 gives index 4, which fails the length check.
     */
    public void onMultiFxPatchRecallMessage(int multifx, String value, MultiFxPatchRecallListener sender) {
        int idx = multifx - 1;
        if (idx < 0 || idx >= mMultiFxPatchRecallValue.length)
            return;
        boolean on;
        if ("0".equals(value))
            on = false;
        else if ("1".equals(value))
            on = true;
        else
            return;
        if (mMultiFxPatchRecallValue[idx] != on) {
            mMultiFxPatchRecallValue[idx] = on;
            if (mMultiFxPatchRecallListener != null)
                for (MultiFxPatchRecallListener l : mMultiFxPatchRecallListener)
                    if (l != sender) {
                        l.onMultiFxPatchRecallMessage(multifx, on);
                    }
        }
    }

    /**
     * The parameter is offset by the multi FX number: multifx 1 sends 241 and multifx 4 sends 244.
     */
    public void sendMultiFxPatchRecallMessage(OscManager manager, MultiFxPatchRecallListener sender, int multifx, boolean on) {
        String value = on ? "1" : "0";
        onMultiFxPatchRecallMessage(multifx, value, sender);
        manager.sendStringMessage(22, 0, "gb", 241 + (multifx - 1), value);
    }



    // Multi FX Boost Level
    private boolean[] mMultiFxBoostLevelValue = new boolean[4];
    private ArrayList<MultiFxBoostLevelListener> mMultiFxBoostLevelListener = new ArrayList<>();

    // --------------------------------------------------------------------------------------
    // Multi FX Boost Level
    // --------------------------------------------------------------------------------------
    public interface MultiFxBoostLevelListener {
        void onMultiFxBoostLevelMessage(int multifx, boolean on);
    }

    public void registerMultiFxBoostLevelListener(MultiFxBoostLevelListener listener) {
        mMultiFxBoostLevelListener.add(listener);
        refreshMultiFxBoostLevelListener(listener);
    }

    public void refreshMultiFxBoostLevelListener(MultiFxBoostLevelListener listener) {
        for (int i = 0; i < mMultiFxBoostLevelValue.length; i++)
            listener.onMultiFxBoostLevelMessage(i + 1, mMultiFxBoostLevelValue[i]);
    }

    public void unregisterMultiFxBoostLevelListener(MultiFxBoostLevelListener listener) {
        mMultiFxBoostLevelListener.remove(listener);
    }

    /**
     * Same parsing and change rules as patch recall, on its own four-slot array.
     */
    public void onMultiFxBoostLevelMessage(int multifx, String value, MultiFxBoostLevelListener sender) {
        int idx = multifx - 1;
        if (idx < 0 || idx >= mMultiFxBoostLevelValue.length)
            return;
        boolean on;
        if ("0".equals(value))
            on = false;
        else if ("1".equals(value))
            on = true;
        else
            return;
        if (mMultiFxBoostLevelValue[idx] != on) {
            mMultiFxBoostLevelValue[idx] = on;
            if (mMultiFxBoostLevelListener != null)
                for (MultiFxBoostLevelListener l : mMultiFxBoostLevelListener)
                    if (l != sender) {
                        l.onMultiFxBoostLevelMessage(multifx, on);
                    }
        }
    }

    /**
     * Boost parameters start at 246: multifx 2 sends 247 and multifx 4 sends 249.
     */
    public void sendMultiFxBoostLevelMessage(OscManager manager, MultiFxBoostLevelListener sender, int multifx, boolean on) {
        String value = on ? "1" : "0";
        onMultiFxBoostLevelMessage(multifx, value, sender);
        manager.sendStringMessage(22, 0, "gb", 246 + (multifx - 1), value);
    }



    // Input Routings
    private int[] mInputRoutingValue = new int[OscManager.OSC_INPUT_ROUTINGS];
    /**
     * Input routing state is stored by routing index, not by channel.
     * OscManager.getInputRoutingIndexFromChannel converts between the two.
     */
    private ArrayList<InputRoutingListener> mInputRoutingListener = new ArrayList<>();

    // --------------------------------------------------------------------------------------
    // Input Routings
    // --------------------------------------------------------------------------------------
    public interface InputRoutingListener {
        void onInputRoutingMessage(int channel, int routing);
    }

    public void registerInputRoutingListener(InputRoutingListener listener) {
        mInputRoutingListener.add(listener);
        refreshInputRoutingListener(listener);
    }

    public void refreshInputRoutingListener(InputRoutingListener listener) {
        // Pairs channels[i] with mInputRoutingValue[i], so the array returned by
        // getInputRoutingChannels must list channels in index order and have no more entries than
        // OSC_INPUT_ROUTINGS.
        int[] channels = OscManager.getInputRoutingChannels();
        for (int i = 0; i < channels.length; i++)
            listener.onInputRoutingMessage(channels[i], mInputRoutingValue[i]);
    }

    public void unregisterInputRoutingListener(InputRoutingListener listener) {
        mInputRoutingListener.remove(listener);
    }

    /**
     * A channel without an input routing maps to -1 and is ignored. Unlike the boolean handlers, a
     * non-numeric value is not skipped: Integer.parseInt throws NumberFormatException.
     */
    public void onInputRoutingMessage(int channel, String value, InputRoutingListener sender) {
        int idx = OscManager.getInputRoutingIndexFromChannel(channel);
        if (idx == -1)
            return;
        int val = Integer.parseInt(value);
        if (mInputRoutingValue[idx] != val) {
            mInputRoutingValue[idx] = val;
            if (mInputRoutingListener != null)
                for (InputRoutingListener l : mInputRoutingListener)
                    if (l != sender) {
                        l.onInputRoutingMessage(channel, val);
                    }
        }
    }

    /**
     * The index is checked here before anything else, so an unroutable channel neither changes
     * state nor sends a message. The index also selects the parameter number from
     * OSC_PAR_CHANNEL_INPUT_ROUTING.
     */
    public void sendInputRoutingMessage(OscManager manager, InputRoutingListener sender, int channel, int input) {
        int idx = OscManager.getInputRoutingIndexFromChannel(channel);
        if (idx == -1)
            return;
        String value = String.valueOf(input);
        onInputRoutingMessage(channel, value, sender);
        manager.sendStringMessage(22, 0, "gb", OscManager.OSC_PAR_CHANNEL_INPUT_ROUTING[idx], value);
    }

    /**
     * Takes a routing index, not a channel number. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getInputRouting(int idx) {
        return mInputRoutingValue[idx];
    }



    // Output Routing
    private int[] mOutputRoutingValue = new int[7];
    /**
     * Output routing slots cover outputs 1 to 7, and slot i holds output i + 1.
     */
    private ArrayList<OutputRoutingListener> mOutputRoutingListener = new ArrayList<>();

    // --------------------------------------------------------------------------------------
    // Output Routing
    // --------------------------------------------------------------------------------------
    public interface OutputRoutingListener {
        void onOutputRoutingMessage(int channel, int routing);
    }

    public void registerOutputRoutingListener(OutputRoutingListener listener) {
        mOutputRoutingListener.add(listener);
        refreshOutputRoutingListener(listener);
    }

    public void refreshOutputRoutingListener(OutputRoutingListener listener) {
        for (int i = 0; i < mOutputRoutingValue.length; i++)
            listener.onOutputRoutingMessage(i + 1, mOutputRoutingValue[i]);
    }

    public void unregisterOutputRoutingListener(OutputRoutingListener listener) {
        mOutputRoutingListener.remove(listener);
    }

    /**
     * Output numbers outside 1 to 7 are ignored. The value must parse as an integer, or parseInt
     * throws.
     */
    public void onOutputRoutingMessage(int channel, String value, OutputRoutingListener sender) {
        int idx = channel - 1;
        if (idx < 0 || idx >= mOutputRoutingValue.length)
            return;
        int val = Integer.parseInt(value);
        if (mOutputRoutingValue[idx] != val) {
            mOutputRoutingValue[idx] = val;
            if (mOutputRoutingListener != null)
                for (OutputRoutingListener l : mOutputRoutingListener)
                    if (l != sender) {
                        l.onOutputRoutingMessage(channel, val);
                    }
        }
    }

    /**
     * The parameter is 71 plus the zero-based output index: output 1 sends 71 and output 7 sends
     * 77.
     */
    public void sendOutputRoutingMessage(OscManager manager, OutputRoutingListener sender, int channel, int routing) {
        String value = String.valueOf(routing);
        onOutputRoutingMessage(channel, value, sender);
        manager.sendStringMessage(22, 0, "gb", 71 + (channel - 1), value);
    }



    // MIDI
    private boolean[] mMidiOn = new boolean[5];
    /**
     * mMidiOn and mMidiChannelValue are parallel: slot i describes MIDI port i + 1, for five
     * ports.
     */
    private int[] mMidiChannelValue = new int[5];
    private boolean mMidiProgramChangeThruOn = false;
    private ArrayList<MidiListener> mMidiListener = new ArrayList<>();

    // --------------------------------------------------------------------------------------
    // MIDI
    // --------------------------------------------------------------------------------------
    public interface MidiListener {
        /**
         * midi is numbered 1 to 5 in every callback.
         */
        void onMidiOnMessage(int midi, boolean on);
        void onMidiChannelMessage(int midi, int channel);
        void onMidiProgramChangeThruOnMessage(boolean on);
    }

    public void registerMidiListener(MidiListener listener) {
        mMidiListener.add(listener);
        refreshMidiListener(listener);
    }

    /**
     * For each port, the on flag is delivered before its channel. The program-change-thru flag
     * comes last, once. The fixed bound of 5 matches both array lengths.
     */
    public void refreshMidiListener(MidiListener listener) {
        for (int i = 0; i < 5; i++) {
            listener.onMidiOnMessage(i + 1, mMidiOn[i]);
            listener.onMidiChannelMessage(i + 1, mMidiChannelValue[i]);
        }
        listener.onMidiProgramChangeThruOnMessage(mMidiProgramChangeThruOn);
    }

    public void unregisterMidiListener(MidiListener listener) {
        mMidiListener.remove(listener);
    }

    /**
     * The port is range-checked first, then only "0" or "1" is accepted.
     */
    public void onMidiOnMessage(int midi, String value, MidiListener sender) {
        int idx = midi - 1;
        if (idx < 0 || idx >= mMidiOn.length)
            return;
        boolean on;
        if ("0".equals(value))
            on = false;
        else if ("1".equals(value))
            on = true;
        else
            return;
        if (mMidiOn[idx] != on) {
            mMidiOn[idx] = on;
            if (mMidiListener != null)
                for (MidiListener l : mMidiListener)
                    if (l != sender) {
                        l.onMidiOnMessage(midi, on);
                    }
        }
    }

    /**
     * The port is range-checked first. The channel value must be numeric, or parseInt throws
     * NumberFormatException.
     */
    public void onMidiChannelMessage(int midi, String value, MidiListener sender) {
        int idx = midi - 1;
        if (idx < 0 || idx >= mMidiChannelValue.length)
            return;
        int val = Integer.parseInt(value);
        if (mMidiChannelValue[idx] != val) {
            mMidiChannelValue[idx] = val;
            if (mMidiListener != null)
                for (MidiListener l : mMidiListener)
                    if (l != sender) {
                        l.onMidiChannelMessage(midi, val);
                    }
        }
    }

    /**
     * A single flag shared by all ports, with the same "0"/"1" parsing as the other switches.
     */
    public void onMidiProgramChangeThruOnMessage(String value, MidiListener sender) {
        boolean on;
        if ("0".equals(value))
            on = false;
        else if ("1".equals(value))
            on = true;
        else
            return;
        if (mMidiProgramChangeThruOn != on) {
            mMidiProgramChangeThruOn = on;
            if (mMidiListener != null)
                for (MidiListener l : mMidiListener)
                    if (l != sender) {
                        l.onMidiProgramChangeThruOnMessage(on);
                    }
        }
    }

    public void sendMidiOnMessage(OscManager manager, MidiListener sender, int midi, boolean on) {
        String value = on ? "1" : "0";
        onMidiOnMessage(midi, value, sender);
        // Per-port on flags use parameters 86 to 90: midi 1 sends 86 and midi 5 sends 90.
        manager.sendStringMessage(22, 0, "gb", 86 + (midi - 1), value);
    }

    public void sendMidiChannelMessage(OscManager manager, MidiListener sender, int midi, int channel) {
        String value = String.valueOf(channel);
        onMidiChannelMessage(midi, value, sender);
        // Per-port channels use parameters 81 to 85: midi 3 sends 83.
        manager.sendStringMessage(22, 0, "gb", 81 + (midi - 1), value);
    }

    public void sendMidiProgramChangeThruOnMessage(OscManager manager, MidiListener sender, boolean on) {
        String value = on ? "1" : "0";
        onMidiProgramChangeThruOnMessage(value, sender);
        // The thru flag has one fixed parameter, 188, not offset by port.
        manager.sendStringMessage(22, 0, "gb", 188, value);
    }



    // Footswitch
    private int mFootswitchModeValue = 0;
    /**
     * The footswitch mode and the two switch values are plain ints, each starting at 0.
     */
    private int mFootswitchSwitch1Value = 0;
    private int mFootswitchSwitch2Value = 0;
    private ArrayList<FootswitchListener> mFootswitchListener = new ArrayList<>();

    // --------------------------------------------------------------------------------------
    // Footswitch
    // --------------------------------------------------------------------------------------
    public interface FootswitchListener {
        void onFootswitchModeMessage(int value);
        void onFootswitchSwitch1Message(int value);
        void onFootswitchSwitch2Message(int value);
    }

    /**
     * As with the other groups, the listener is refreshed with all three values as soon as it is
     * added.
     */
    public void registerFootswitchListener(FootswitchListener listener) {
        mFootswitchListener.add(listener);
        refreshFootswitchListener(listener);
    }

    /**
     * Delivers the mode first, then switch 1, then switch 2.
     */
    public void refreshFootswitchListener(FootswitchListener listener) {
        listener.onFootswitchModeMessage(mFootswitchModeValue);
        listener.onFootswitchSwitch1Message(mFootswitchSwitch1Value);
        listener.onFootswitchSwitch2Message(mFootswitchSwitch2Value);
    }

    public void unregisterFootswitchListener(FootswitchListener listener) {
        mFootswitchListener.remove(listener);
    }



    /**
     * getMultiFxChannelFromChannel compares this against M08. With the M18 default, the
     * two-multi-FX mapping applies.
     */
    private OscManager.Target mTarget = OscManager.Target.M18;
}

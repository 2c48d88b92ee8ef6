/*
 * Receives decoded OSC messages from the mixer, keeps a local model of global state, and forwards
 * per-channel values to control and channel objects. Each on...Message handler either updates
 * state held here (the target model, USB flag, channel names, preset names) or passes the value
 * on. Controls are looked up by page, channel and control index, and channels by page and channel.
 * Channel names are kept twice, once per layout, and the getters choose the layout from the
 * current target, so setTarget changes what later name lookups return. Preset tables are built
 * once at construction and then renamed in place by 1-based id.
 */
package com.daldevik.osc.manager;

import com.daldevik.Preset;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements OscManager.OscListener so the OSC layer can hand decoded messages to these handlers.
 */
public class OscMessageDispatcher implements OscManager.OscListener {

    /**
     * Callback for objects that follow the selected mixer model; setTarget calls it on every
     * registered listener except the one that caused the change.
     */
    public interface TargetListener {
        void onTargetChanged(OscManager.Target target);
    }

    /**
     * Starts as M18, so until a target message arrives the name getters return the standard
     * layouts rather than the M08 ones.
     */
    private OscManager.Target mTarget = OscManager.Target.M18;
    /**
     * Listeners are notified in list order on each real target change; a listener added twice is
     * called twice.
     */
    private ArrayList<TargetListener> mTargetListener = new ArrayList<>();

    /**
     * Maps the text payload to a model: "0" is M18, "1" is M08, "2" is M24. Any other text,
     * including null, returns without touching state, because the literal is the receiver of
     * equals. The sender is passed on so it is not told about a change it made itself.
     */
    public void onTargetMessage(String m, TargetListener sender) {
        OscManager.Target t;
        if ("0".equals(m)) t = OscManager.Target.M18;
        else if ("1".equals(m)) t = OscManager.Target.M08;
        else if ("2".equals(m)) t = OscManager.Target.M24;
        else return;
        setTarget(t, sender);
    }

    public void setTarget(OscManager.Target target) {
        setTarget(target, null);
    }

    public void setTarget(OscManager.Target target, TargetListener sender) {
        // Only a real change notifies; setting the current target again calls no listener.
        if (mTarget != target) {
            mTarget = target;
            if (mTargetListener != null) {
                for (TargetListener l : mTargetListener) {
                    // Reference comparison: only the sender is skipped. With a null sender, as
                    // from the one-argument setTarget, every listener in the list is called.
                    if (l != sender) {
                        l.onTargetChanged(mTarget);
                    }
                }
            }
        }
    }

    public OscManager.Target getTarget() {
        return mTarget;
    }

    private boolean mUSBMounted = false;

    /**
     * The payload must be a decimal integer, otherwise Integer.parseInt throws
     * NumberFormatException and the flag keeps its old value. Event 1 clears the flag and every
     * other number sets it, so "1" gives false while "0" or "2" give true.
     */
    public void onUSBEventMessage(String m) {
        int event = Integer.parseInt(m);
        mUSBMounted = (event != 1);
    }

    public boolean isUSBMounted() {
        return mUSBMounted;
    }

    /**
     * Each control handler below looks up the control addressed by page, channel and control index
     * and forwards the value. All of them except the meter handler pass null for every trailing
     * argument; mute passes two.
     */
    public void onMeterMessage(int page, int channel, int control, Float m) {
        getControl(page, channel, control).onMeterMessage(m);
    }

    public void onFaderMessage(int page, int channel, int control, Float m) {
        getControl(page, channel, control).onFaderMessage(m, null);
    }

    public void onPanMessage(int page, int channel, int control, Float m) {
        getControl(page, channel, control).onPanMessage(m, null);
    }

    public void onMuteMessage(int page, int channel, int control, Float m) {
        getControl(page, channel, control).onMuteMessage(m, null, null);
    }

    public void onSoloMessage(int page, int channel, int control, Float m) {
        getControl(page, channel, control).onSoloMessage(m, null);
    }

    public void onPrePostMessage(int page, int channel, int control, Float m) {
        getControl(page, channel, control).onPrePostMessage(m, null);
    }

    /**
     * Runs the three-argument onDCAGroupMessage for the channel first, then forwards the same
     * value to the addressed control, so both see each DCA message in that order.
     */
    public void onDCAGroupMessage(int page, int channel, int control, Float m) {
        onDCAGroupMessage(channel, m, null);
        getControl(page, channel, control).onDCAGroupMessage(m, null);
    }

    /**
     * From here on, handlers address a whole channel through getChannel(page, channel) with no
     * control index and pass null for every trailing argument. The gate, compressor and equalizer
     * on/off handlers pass two nulls to match the wider overloads they call.
     */
    public void onPreGainMessage(int page, int channel, Float m) {
        getChannel(page, channel).onPreGainMessage(m, null);
    }

    public void onPreTrimMessage(int page, int channel, Float m) {
        getChannel(page, channel).onPreTrimMessage(m, null);
    }

    public void onPreFreqMessage(int page, int channel, Float m) {
        getChannel(page, channel).onPreFreqMessage(m, null);
    }

    public void onPreOnOffMessage(int page, int channel, Float m) {
        getChannel(page, channel).onPreOnOffMessage(m, null);
    }

    public void onPreHiZMessage(int page, int channel, Float m) {
        getChannel(page, channel).onPreHiZMessage(m, null);
    }

    public void onPrePhaseMessage(int page, int channel, Float m) {
        getChannel(page, channel).onPrePhaseMessage(m, null);
    }

    public void onGateAttackMessage(int page, int channel, Float m) {
        getChannel(page, channel).onGateAttackMessage(m, null);
    }

    public void onGateReleaseMessage(int page, int channel, Float m) {
        getChannel(page, channel).onGateReleaseMessage(m, null);
    }

    public void onGateThresholdMessage(int page, int channel, Float m) {
        getChannel(page, channel).onGateThresholdMessage(m, null);
    }

    public void onGateRangeMessage(int page, int channel, Float m) {
        getChannel(page, channel).onGateRangeMessage(m, null);
    }

    public void onGateOnOffMessage(int page, int channel, Float m) {
        getChannel(page, channel).onGateOnOffMessage(m, null, null);
    }

    /**
     * Preset handlers carry an int preset id instead of a Float value.
     */
    public void onGatePresetMessage(int page, int channel, int m) {
        getChannel(page, channel).onGatePresetMessage(m, null);
    }

    public void onCompressorAttackMessage(int page, int channel, Float m) {
        getChannel(page, channel).onCompressorAttackMessage(m, null);
    }

    public void onCompressorReleaseMessage(int page, int channel, Float m) {
        getChannel(page, channel).onCompressorReleaseMessage(m, null);
    }

    public void onCompressorThresholdMessage(int page, int channel, Float m) {
        getChannel(page, channel).onCompressorThresholdMessage(m, null);
    }

    public void onCompressorRatioMessage(int page, int channel, Float m) {
        getChannel(page, channel).onCompressorRatioMessage(m, null);
    }

    public void onCompressorPostGainMessage(int page, int channel, Float m) {
        getChannel(page, channel).onCompressorPostGainMessage(m, null);
    }

    public void onCompressorCompressionMessage(int page, int channel, Float m) {
        getChannel(page, channel).onCompressorCompressionMessage(m, null);
    }

    public void onCompressorOnOffMessage(int page, int channel, Float m) {
        getChannel(page, channel).onCompressorOnOffMessage(m, null, null);
    }

    public void onCompressorPresetMessage(int page, int channel, int m) {
        getChannel(page, channel).onCompressorPresetMessage(m, null);
    }

    public void onEqualizerTypeMessage(int page, int channel, Float m) {
        getChannel(page, channel).onEqualizerTypeMessage(m, null);
    }

    public void onEqualizerModeMessage(int page, int channel, Float m) {
        getChannel(page, channel).onEqualizerModeMessage(m, null);
    }

    public void onEqualizerOnOffMessage(int page, int channel, Float m) {
        getChannel(page, channel).onEqualizerOnOffMessage(m, null, null);
    }

    public void onEqualizerB1GainMessage(int page, int channel, Float m) {
        getChannel(page, channel).onEqualizerB1GainMessage(m, null);
    }

    public void onEqualizerB1FreqMessage(int page, int channel, Float m) {
        getChannel(page, channel).onEqualizerB1FreqMessage(m, null);
    }

    public void onEqualizerB1SmoothMessage(int page, int channel, Float m) {
        getChannel(page, channel).onEqualizerB1SmoothMessage(m, null);
    }

    public void onEqualizerB2GainMessage(int page, int channel, Float m) {
        getChannel(page, channel).onEqualizerB2GainMessage(m, null);
    }

    public void onEqualizerB2FreqMessage(int page, int channel, Float m) {
        getChannel(page, channel).onEqualizerB2FreqMessage(m, null);
    }

    public void onEqualizerB2QMessage(int page, int channel, Float m) {
        getChannel(page, channel).onEqualizerB2QMessage(m, null);
    }

    public void onEqualizerB3GainMessage(int page, int channel, Float m) {
        getChannel(page, channel).onEqualizerB3GainMessage(m, null);
    }

    public void onEqualizerB3FreqMessage(int page, int channel, Float m) {
        getChannel(page, channel).onEqualizerB3FreqMessage(m, null);
    }

    public void onEqualizerB3QMessage(int page, int channel, Float m) {
        getChannel(page, channel).onEqualizerB3QMessage(m, null);
    }

    public void onEqualizerB4GainMessage(int page, int channel, Float m) {
        getChannel(page, channel).onEqualizerB4GainMessage(m, null);
    }

    public void onEqualizerB4FreqMessage(int page, int channel, Float m) {
        getChannel(page, channel).onEqualizerB4FreqMessage(m, null);
    }

    public void onEqualizerB4SmoothMessage(int page, int channel, Float m) {
        getChannel(page, channel).onEqualizerB4SmoothMessage(m, null);
    }

    public void onEqualizerPresetMessage(int page, int channel, int m) {
        getChannel(page, channel).onEqualizerPresetMessage(m, null);
    }

    public void onMultiFxPresetMessage(int page, int channel, int m) {
        getChannel(page, channel).onMultiFxPresetMessage(m, null);
    }

    public void onMultiFxEffectOnOffMessage(int page, int channel, Float m) {
        getChannel(page, channel).onMultiFxEffectOnOffMessage(m, null);
    }

    /**
     * Here control plays no part in the lookup; it is passed to the channel as the index of the
     * effect parameter. The graphic equalizer band and send effect parameter handlers below follow
     * the same pattern.
     */
    public void onMultiFxEffectParameterMessage(int page, int channel, int control, Float m) {
        getChannel(page, channel).onMultiFxEffectParameterMessage(control, m, null);
    }

    public void onMultiFxOrderMessage(int page, int channel, Float m) {
        getChannel(page, channel).onMultiFxOrderMessage(m, null);
    }

    public void onMultiFxBoostMessage(int page, int channel, Float m) {
        getChannel(page, channel).onMultiFxBoostMessage(m, null);
    }

    public void onMasterProcessorOnOffMessage(int page, int channel, Float m) {
        getChannel(page, channel).onMasterProcessorOnOffMessage(m, null);
    }

    public void onMasterProcessorPresetMessage(int page, int channel, int m) {
        getChannel(page, channel).onMasterProcessorPresetMessage(m, null);
    }

    public void onValveWarmerOnOffMessage(int page, int channel, Float m) {
        getChannel(page, channel).onValveWarmerOnOffMessage(m, null);
    }

    public void onValveWarmerDriveMessage(int page, int channel, Float m) {
        getChannel(page, channel).onValveWarmerDriveMessage(m, null);
    }

    public void onXciterOnOffMessage(int page, int channel, Float m) {
        getChannel(page, channel).onXciterOnOffMessage(m, null);
    }

    public void onXciterFocusMessage(int page, int channel, Float m) {
        getChannel(page, channel).onXciterFocusMessage(m, null);
    }

    public void onXciterProcessMessage(int page, int channel, Float m) {
        getChannel(page, channel).onXciterProcessMessage(m, null);
    }

    public void onMaximizerOnOffMessage(int page, int channel, Float m) {
        getChannel(page, channel).onMaximizerOnOffMessage(m, null);
    }

    public void onMaximizerBoostMessage(int page, int channel, Float m) {
        getChannel(page, channel).onMaximizerBoostMessage(m, null);
    }

    public void onMaximizerOutCeilingMessage(int page, int channel, Float m) {
        getChannel(page, channel).onMaximizerOutCeilingMessage(m, null);
    }

    public void onGraphicEqualizerOnOffMessage(int page, int channel, Float m) {
        getChannel(page, channel).onGraphicEqualizerOnOffMessage(m, null);
    }

    public void onGraphicEqualizerPresetMessage(int page, int channel, int m) {
        getChannel(page, channel).onGraphicEqualizerPresetMessage(m, null);
    }

    public void onGraphicEqualizerBandMessage(int page, int channel, int control, Float m) {
        getChannel(page, channel).onGraphicEqualizerBandMessage(control, m, null);
    }

    public void onSendEffectPresetMessage(int page, int channel, int m) {
        getChannel(page, channel).onSendEffectPresetMessage(m, null);
    }

    public void onSendEffectOnOffMessage(int page, int channel, Float m) {
        getChannel(page, channel).onSendEffectOnOffMessage(m, null);
    }

    public void onSendEffectParameterMessage(int page, int channel, int control, Float m) {
        getChannel(page, channel).onSendEffectParameterMessage(control, m, null);
    }

    public void onSendEffectTypeMessage(int page, int channel, Float m) {
        getChannel(page, channel).onSendEffectTypeMessage(m, null);
    }

    /**
     * Page and channel are ignored; only the snapshot id reaches the two-argument overload.
     * onLoadShowMessage below does the same with the show id.
     */
    public void onLoadSnapshotMessage(int page, int channel, int m) {
        onLoadSnapshotMessage(m, null);
    }

    public void onLoadShowMessage(int page, int channel, int m) {
        onLoadShowMessage(m, null);
    }

    /**
     * Builds the standard input name table indexed by channel number, with index 0 left null so
     * that channel numbers map directly to indices. Each loop continues from where the previous
     * one stopped: 1-18 become "Channel 01" to "Channel 18", 19-20 become "TK1" and "TK2", 21-23
     * become "FX1 RTN" to "FX3 RTN", and 24-27 become "DCA 1" to "DCA 4". The array size of 28
     * must stay one above the last loop bound.
     */
    private static String[] getDefaultInputsChannelNames() {
        String[] names = new String[28];
        int channel = 0;

        names[channel++] = null;

        for ( ; channel <= 18; channel++) {
            names[channel] = String.format("Channel %02d", channel);
        }

        for ( ; channel <= 20; channel++) {
            int tkchannel = channel - 18;
            names[channel] = String.format("TK%d", tkchannel);
        }

        for ( ; channel <= 23; channel++) {
            int fxrtnchannel = channel - 20;
            names[channel] = String.format("FX%d RTN", fxrtnchannel);
        }

        for ( ; channel <= 27; channel++) {
            int dcachannel = channel - 23;
            names[channel] = String.format("DCA %d", dcachannel);
        }

        return names;
    }

    /**
     * Starts from the standard table and renumbers indices 5-12 as channel minus 4, so index 5
     * becomes "Channel 01" and index 12 becomes "Channel 08". Index 23 is set to "FX2 RTN", so
     * indices 22 and 23 carry the same name.
     */
    private static String[] getM08DefaultInputsChannelNames() {
        String[] names = getDefaultInputsChannelNames();
        for (int channel = 5; channel <= 12; channel++) {
            names[channel] = String.format("Channel %02d", channel - 4);
        }
        names[23] = "FX2 RTN";
        return names;
    }

    /**
     * One table per layout, both built at construction. Both have length 28, which the bounds
     * checks below rely on.
     */
    private String[] mInputsChannelNames = getDefaultInputsChannelNames();
    private String[] mM08InputsChannelNames = getM08DefaultInputsChannelNames();

    /**
     * A name from the mixer overwrites the same index in both layouts, so it survives a later
     * target change. Indices outside 0..27 are dropped without error.
     */
    private void setInputsChannelName(int channel, String name) {
        if (0 <= channel && channel < mInputsChannelNames.length) {
            mInputsChannelNames[channel] = name;
            mM08InputsChannelNames[channel] = name;
        }
    }

    /**
     * Returns the stored array itself, so callers see later renames, and any write a caller makes
     * changes the stored names.
     */
    public String[] getInputsChannelNames() {
        return mTarget == OscManager.Target.M08 ? mM08InputsChannelNames : mInputsChannelNames;
    }

    /**
     * Stores the name, then pushes it to control 0 on pages 1-10 and on page 13. The push happens
     * even when the setter rejected the index.
     */
    public void onInputsChannelNameMessage(int channel, String m) {
        setInputsChannelName(channel, m);
        for (int page = 1; page <= 10; page++) {
            getControl(page, channel, 0).onChannelNameMessage(m, null);
        }
        getControl(13, channel, 0).onChannelNameMessage(m, null);
    }

    /**
     * Builds the output name table: index 0 is null and 1-6 become "AUX OUT 1" to "AUX OUT 6".
     */
    private static String[] getDefaultOutputsChannelNames() {
        String[] names = new String[7];
        int channel = 0;

        names[channel++] = null;

        for ( ; channel <= 6; channel++) {
            names[channel] = String.format("AUX OUT %d", channel);
        }

        return names;
    }

    /**
     * Same as the standard table, except that indices 5 and 6 become "AUX OUT 1" and "AUX OUT 2",
     * repeating the names at indices 1 and 2.
     */
    private static String[] getM08DefaultOutputsChannelNames() {
        String[] names = getDefaultOutputsChannelNames();
        names[5] = "AUX OUT 1";
        names[6] = "AUX OUT 2";
        return names;
    }

    private String[] mOutputsChannelNames = getDefaultOutputsChannelNames();
    private String[] mM08OutputsChannelNames = getM08DefaultOutputsChannelNames();

    /**
     * Follows the input setter: both layouts are updated, and indices outside 0..6 are ignored.
     */
    private void setOutputsChannelName(int channel, String name) {
        if (0 <= channel && channel < mOutputsChannelNames.length) {
            mOutputsChannelNames[channel] = name;
            mM08OutputsChannelNames[channel] = name;
        }
    }

    public String[] getOutputsChannelNames() {
        return mTarget == OscManager.Target.M08 ? mM08OutputsChannelNames : mOutputsChannelNames;
    }

    /**
     * Output names are pushed only to control 0 of page 26, the page that getChannelName treats as
     * outputs.
     */
    public void onOutputsChannelNameMessage(int channel, String m) {
        setOutputsChannelName(channel, m);
        getControl(26, channel, 0).onChannelNameMessage(m, null);
    }

    //page 1~10: inputs channel, 26: outputs channel
    public String getChannelName(int page, int channel) {
        // Bounds are checked against the standard tables, but the name comes from the target's
        // table; this works because each pair of tables shares a length. Index 0 yields its null
        // entry, and any page other than 1-10 or 26 yields null.
        if (1 <= page && page <= 10 && 0 <= channel && channel < mInputsChannelNames.length) {
            return getInputsChannelNames()[channel];
        } else if (page == 26 && 0 <= channel && channel < mOutputsChannelNames.length) {
            return getOutputsChannelNames()[channel];
        } else {
            return null;
        }
    }

    /**
     * Supplies the name for every preset slot that a name list does not cover, and the value the
     * clear methods restore.
     */
    private static String getDefaultPresetName(int id) {
        return String.format(Locale.US, "empty", id-1);
    }

    /**
     * Creates count presets whose id is index plus one, so ids run from 1 to count, each with the
     * default name.
     */
    private static Preset[] getDefaultPresets(int count) {
        List<Preset> presets = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            presets.add(new Preset(i+1, getDefaultPresetName(i+1)));
        }
        return presets.toArray(new Preset[presets.size()]);
    }

    /**
     * Sizes the table to the name list, so every preset gets a name from the list.
     */
    private static Preset[] getDefaultPresets(String[] names) {
        return getDefaultPresets(names, names.length);
    }

    /**
     * Names fill the first slots and the rest get default names: four names with a count of 10
     * give ids 1-4 named from the list and ids 5-10 default. Names beyond count are dropped, so
     * the result always has exactly count entries.
     */
    private static Preset[] getDefaultPresets(String[] names, int count) {
        List<Preset> presets = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            presets.add(new Preset(i+1, (i < names.length ? names[i] : getDefaultPresetName(i+1))));
        }
        return presets.toArray(new Preset[presets.size()]);
    }

    /**
     * Ten gate presets seeded from the gate name list. The compressor and master processor tables
     * also have 10 entries, and the equalizer table has 100.
     */
    private Preset[] mGatePresets = getDefaultPresets(OscManager.OSC_GATE_DEFAULT_PRESET_NAMES, 10);

    /**
     * Ids are 1-based, so the index is id minus 1, and ids outside 1..length are ignored. Every
     * preset setter below uses the same rule.
     */
    private void setGatePresetName(int id, String name) {
        if (1 <= id && id <= mGatePresets.length) {
            mGatePresets[id-1].setName(name);
        }
    }

    /**
     * Returns the stored array, so holders of it see later renames. The other preset getters
     * behave the same way.
     */
    public Preset[] getGatePresets() {
        return mGatePresets;
    }

    private Preset[] mCompressorPresets = getDefaultPresets(OscManager.OSC_COMPRESSOR_DEFAULT_PRESET_NAMES, 10);

    private void setCompressorPresetName(int id, String name) {
        if (1 <= id && id <= mCompressorPresets.length) {
            mCompressorPresets[id-1].setName(name);
        }
    }

    public Preset[] getCompressorPresets() {
        return mCompressorPresets;
    }

    private Preset[] mEqualizerPresets = getDefaultPresets(OscManager.OSC_EQUALIZER_DEFAULT_PRESET_NAMES, 100);

    private void setEqualizerPresetName(int id, String name) {
        if (1 <= id && id <= mEqualizerPresets.length) {
            mEqualizerPresets[id-1].setName(name);
        }
    }

    public Preset[] getEqualizerPresets() {
        return mEqualizerPresets;
    }

    /**
     * 200 slots with default names only, renamed through setMultiFx3PresetName.
     */
    private Preset[] mMultiFx3Presets = getDefaultPresets(200);

    public void setMultiFx3PresetName(int id, String name) {
        if (1 <= id && id <= mMultiFx3Presets.length) {
            mMultiFx3Presets[id-1].setName(name);
        }
    }

    public Preset[] getMultiFx3Presets() {
        return mMultiFx3Presets;
    }

    /**
     * Resets names by routing each default through onMultiFx3PresetNameMessage rather than the
     * setter. Whatever that handler does for a received name therefore also runs for every slot.
     */
    public void clearMultiFx3Presets() {
        for (int id = 1; id <= mMultiFx5Presets.length; id++) {
            onMultiFx3PresetNameMessage(id, getDefaultPresetName(id));
        }
    }

    private Preset[] mMultiFx5Presets = getDefaultPresets(200);

    public void setMultiFx5PresetName(int id, String name) {
        if (1 <= id && id <= mMultiFx5Presets.length) {
            mMultiFx5Presets[id-1].setName(name);
        }
    }

    public Preset[] getMultiFx5Presets() {
        return mMultiFx5Presets;
    }

    /**
     * Same reset pattern as the MultiFx3 one: one onMultiFx5PresetNameMessage call per id,
     * starting at 1.
     */
    public void clearMultiFx5Presets() {
        for (int id = 1; id <= mMultiFx5Presets.length; id++) {
            onMultiFx5PresetNameMessage(id, getDefaultPresetName(id));
        }
    }

    private Preset[] mMasterProcessorPresets = getDefaultPresets(OscManager.OSC_MASTER_PROCESSOR_DEFAULT_PRESET_NAMES, 10);

    private void setMasterProcessorPresetName(int id, String name) {
        if (1 <= id && id <= mMasterProcessorPresets.length) {
            mMasterProcessorPresets[id-1].setName(name);
        }
    }

    public Preset[] getMasterProcessorPresets() {
        return mMasterProcessorPresets;
    }

    /**
     * Graphic equalizer presets: 20 slots with default names and no seed list.
     */
    private Preset[] mGraphicEqualizerPresets = getDefaultPresets(20);

    private void setGraphicEqualizerPresetName(int id, String name) {
        if (1 <= id && id <= mGraphicEqualizerPresets.length) {
            mGraphicEqualizerPresets[id-1].setName(name);
        }
    }

    public Preset[] getGraphicEqualizerPresets() {
        return mGraphicEqualizerPresets;
    }

    /**
     * Sized from the reverb name list, with one preset per name. The delay, chorus/flanger,
     * tremolo and pitch shifter tables below are built the same way.
     */
    private Preset[] mSendEffectReverbPresets = getDefaultPresets(OscManager.OSC_SEND_EFFECT_REVERB_DEFAULT_PRESET_NAMES);

    public Preset[] getSendEffectReverbPresets() {
        return mSendEffectReverbPresets;
    }

    private Preset[] mSendEffectDelayPresets = getDefaultPresets(OscManager.OSC_SEND_EFFECT_DELAY_DEFAULT_PRESET_NAMES);

    public Preset[] getSendEffectDelayPresets() {
        return mSendEffectDelayPresets;
    }

    private Preset[] mSendEffectChorusFlangerPresets = getDefaultPresets(OscManager.OSC_SEND_EFFECT_CHORUS_FLANGER_DEFAULT_PRESET_NAMES);

    public Preset[] getSendEffectChorusFlangerPresets() {
        return mSendEffectChorusFlangerPresets;
    }

    private Preset[] mSendEffectTremoloPresets = getDefaultPresets(OscManager.OSC_SEND_EFFECT_TREMOLO_DEFAULT_PRESET_NAMES);

    public Preset[] getSendEffectTremoloPresets() {
        return mSendEffectTremoloPresets;
    }

    private Preset[] mSendEffectPitchShifterPresets = getDefaultPresets(OscManager.OSC_SEND_EFFECT_PITCH_SHIFTER_DEFAULT_PRESET_NAMES);

    public Preset[] getSendEffectPitchShifterPresets() {
        return mSendEffectPitchShifterPresets;
    }

    /**
     * 200 snapshot slots with default names, renamed through setSnapshotsPresetName.
     */
    private Preset[] mSnapshotsPresets = getDefaultPresets(200);

    private void setSnapshotsPresetName(int id, String name) {
        if (1 <= id && id <= mSnapshotsPresets.length) {
            mSnapshotsPresets[id-1].setName(name);
        }
    }

    public Preset[] getSnapshots() {
        return mSnapshotsPresets;
    }

    /**
     * Restores the default name of every snapshot by sending each one through
     * onSnapshotNameMessage, one call per id from 1 to 200.
     */
    public void clearSnapshotsPresets() {
        for (int id = 1; id <= mSnapshotsPresets.length; id++) {
            onSnapshotNameMessage(id, getDefaultPresetName(id));
        }
    }

}

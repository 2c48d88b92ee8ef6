package com.daldevik.osc.manager;

import java.util.ArrayList;

public class OscMessageDispatcher implements OscManager.OscListener {
    private int mPlayerStatusValue = 0;

    private boolean mFastMuteOutsOn = false;

    private boolean mFastMuteFxOn = false;

    private ArrayList<FastListener> mFastListener = new ArrayList<FastListener>();

    public interface FastListener {
        void onFastPlayerStatusMessage(int status);

        void onFastMuteOutsMessage(boolean on);

        void onFastMuteFxMessage(boolean on);

        void onFastMuteDCAGroupMessage(int group, boolean on);
    }

    public void sendPlayerDurationMessage(OscManager oscManager, PlayerListener sender) {
        oscManager.sendStringMessage(22, 0, "gb", 31);
    }

    public void sendPlayerStartMessage(OscManager oscManager, PlayerListener sender, int position) {
        String value = String.valueOf(position);
        oscManager.sendStringMessage(22, 0, "gb", 150, value);
    }

    public void sendPlayerSeekMessage(OscManager oscManager, PlayerListener sender, int progress) {
        String value = String.valueOf(progress);
        oscManager.sendStringMessage(22, 0, "gb", 155, value);
    }

    public void registerFastListener(FastListener listener) {
        mFastListener.add(listener);
        refreshFastListener(listener);
    }

    public void refreshFastListener(FastListener listener) {
        listener.onFastPlayerStatusMessage(mPlayerStatusValue);
        listener.onFastMuteOutsMessage(mFastMuteOutsOn);
        listener.onFastMuteFxMessage(mFastMuteFxOn);
        for (int group = 1; group <= 4; group++) {
            listener.onFastMuteDCAGroupMessage(group, getFastMuteDCAGroupOn(group));
        }
    }

    public void unregisterFastListener(FastListener listener) {
        mFastListener.remove(listener);
    }

    public void onFastStatusMessage() {
        if (mFastListener != null) {
            for (FastListener l: mFastListener) {
                l.onFastPlayerStatusMessage(mPlayerStatusValue);
            }
        }
    }

    public void onFastMuteOutsMessage(Float value, FastListener sender) {
        boolean muteOn = (value != 0.0f);
        if (mFastMuteOutsOn != muteOn) {
            mFastMuteOutsOn = muteOn;
            if (mFastListener != null) {
                for (FastListener l: mFastListener) {
                    if (l != sender) {
                        l.onFastMuteOutsMessage(mFastMuteOutsOn);
                    }
                }
            }
        }
    }

    public void onFastMuteFxMessage(Float value, FastListener sender) {
        boolean muteOn = (value != 0.0f);
        if (mFastMuteFxOn != muteOn) {
            mFastMuteFxOn = muteOn;
            if (mFastListener != null) {
                for (FastListener l: mFastListener) {
                    if (l != sender) {
                        l.onFastMuteFxMessage(mFastMuteFxOn);
                    }
                }
            }
        }
    }

    public ControlDispatcher getFastMuteDCAGroupControl(int group) {
        return getControl(1, group + 23, 0);
    }

    public boolean getFastMuteDCAGroupOn(int group) {
        ControlDispatcher c = getFastMuteDCAGroupControl(group);
        return c.mMuteOn;
    }

    public void onFastMuteDCAGroupMessage(int group, FastListener sender) {
        if (mFastListener != null) {
            for (FastListener l: mFastListener) {
                if (l != sender) {
                    l.onFastMuteDCAGroupMessage(group, getFastMuteDCAGroupOn(group));
                }
            }
        }
    }

    public void sendFastPlayerPlayPauseMessage(OscManager oscManager, FastListener sender) {
        sendPlayerPlayPauseMessage(oscManager, null);
    }

    public void sendFastMuteOutsMessage(OscManager oscManager, FastListener sender, boolean muteOn) {
        float newValue = (muteOn ? 1.0f : 0.0f);
        onFastMuteOutsMessage(newValue, sender);
        oscManager.sendFloatMessage(0, 0, "mg", 0, newValue);
    }

    public void sendFastMuteFxMessage(OscManager oscManager, FastListener sender, boolean muteOn) {
        float newValue = (muteOn ? 1.0f : 0.0f);
        onFastMuteFxMessage(newValue, sender);
        oscManager.sendFloatMessage(0, 1, "mg", 0, newValue);
    }

    public void sendFastMuteDCAGroupMessage(OscManager oscManager, FastListener sender, int group, boolean muteOn) {
        ControlDispatcher c = getFastMuteDCAGroupControl(group);
        c.sendMuteMessage(oscManager, null, sender, muteOn);
    }

    private float mRecorderGainValue = 0.5f;

    private ArrayList<RecorderGainListener> mRecorderGainListener = new ArrayList<RecorderGainListener>();

    public interface RecorderGainListener {
        void onRecorderGainMessage(float gain);
    }

    public void registerRecorderGainListener(RecorderGainListener listener) {
        mRecorderGainListener.add(listener);
        refreshRecorderGainListener(listener);
    }

    public void refreshRecorderGainListener(RecorderGainListener listener) {
        listener.onRecorderGainMessage(mRecorderGainValue);
    }

    public void unregisterRecorderGainListener(RecorderGainListener listener) {
        mRecorderGainListener.remove(listener);
    }

    public void onRecorderGainMessage(Float value, RecorderGainListener sender) {
        if (mRecorderGainValue != value) {
            mRecorderGainValue = value;
            if (mRecorderGainListener != null) {
                for (RecorderGainListener l: mRecorderGainListener) {
                    if (l != sender) {
                        l.onRecorderGainMessage(mRecorderGainValue);
                    }
                }
            }
        }
    }

    public void sendRecorderGainMessage(OscManager oscManager, RecorderGainListener sender, float value) {
        onRecorderGainMessage(value, sender);
        oscManager.sendFloatMessage(22, 0, "rt", 0, value);
    }

    private int mRecorderCurrentDeviceValue = 0;

    private int mRecorderUSBEventValue = -1;

    private ArrayList<String> mRecorderFiles = new ArrayList<String>();

    private String mRecorderRecordingFile;

    private int mRecorderBlockSizeValue = 0;

    private int mRecorderRecordingBlocksValue = 0;

    private int mRecorderRemainingBlocksValue = 0;

    private boolean mRecorderRecordingOn = false;

    private ArrayList<RecorderListener> mRecorderListener = new ArrayList<RecorderListener>();

    public interface RecorderListener {
        void onRecorderCurrentDeviceMessage(int currentDevice);

        void onRecorderUSBEventMessage(int event);

        void onRecorderFilesNumberMessage(int filesNumber);

        void onRecorderFileMessage(String file, int index);

        void onRecorderRecordingFileMessage(String file);

        void onRecorderBlockSizeMessage(int blockSize);

        void onRecorderRecordingBlocksMessage(int recordingBlocks);

        void onRecorderRemainingBlocksMessage(int remainingBlocks);

        void onRecorderRecordingMessage(boolean recording);
    }

    public void registerRecorderListener(RecorderListener listener) {
        mRecorderListener.add(listener);
        refreshRecorderListener(listener);
    }

    public void refreshRecorderListener(RecorderListener listener) {
        listener.onRecorderCurrentDeviceMessage(mRecorderCurrentDeviceValue);
        listener.onRecorderUSBEventMessage(mRecorderUSBEventValue);
        listener.onRecorderFilesNumberMessage(mRecorderFiles.size());
        for (int i = 0; i < mRecorderFiles.size(); i++) {
            listener.onRecorderFileMessage(mRecorderFiles.get(i), i);
        }
        listener.onRecorderRecordingFileMessage(mRecorderRecordingFile);
        listener.onRecorderBlockSizeMessage(mRecorderBlockSizeValue);
        listener.onRecorderRecordingBlocksMessage(mRecorderRecordingBlocksValue);
        listener.onRecorderRemainingBlocksMessage(mRecorderRemainingBlocksValue);
        listener.onRecorderRecordingMessage(mRecorderRecordingOn);
    }

    public void unregisterRecorderListener(RecorderListener listener) {
        mRecorderListener.remove(listener);
    }

    public void onRecorderCurrentDeviceMessage(String value, RecorderListener sender) {
        int currentDeviceValue = 0;
        if (!"empty".equals(value)) {
            try {
                currentDeviceValue = Integer.parseInt(value);
            }
            catch (Exception e) {
                return;
            }
            mRecorderCurrentDeviceValue = currentDeviceValue;
            if (mRecorderListener != null) {
                for (RecorderListener l: mRecorderListener) {
                    if (l != sender) {
                        l.onRecorderCurrentDeviceMessage(mRecorderCurrentDeviceValue);
                    }
                }
            }
        }
    }

    public void onRecorderUSBEventMessage(String value, RecorderListener sender) {
        int usbEventValue = Integer.parseInt(value);
        if (mRecorderUSBEventValue != usbEventValue) {
            mRecorderUSBEventValue = usbEventValue;
            if (mRecorderListener != null) {
                for (RecorderListener l: mRecorderListener) {
                    if (l != sender) {
                        l.onRecorderUSBEventMessage(mRecorderUSBEventValue);
                    }
                }
            }
        }
    }

    public ArrayList<String> getRecorderFiles() {
        return mRecorderFiles;
    }

    private void shrinkRecorderFiles(int length) {
        while (mRecorderFiles.size() > length) {
            mRecorderFiles.remove(mRecorderFiles.size() - 1);
        }
    }

    private void expandRecorderFiles(int length) {
        while (mRecorderFiles.size() < length) {
            mRecorderFiles.add(null);
        }
    }

    public void onRecorderFileMessage(String value, RecorderListener sender) {
        int beginIndex = value.indexOf('_');
        if (beginIndex > 0 && beginIndex != value.length() - 1) {
            int index;
            try {
                index = Integer.parseInt(value.substring(0, beginIndex));
            }
            catch (Exception e) {
                return;
            }
            String file = value.substring(beginIndex + 1);
            expandRecorderFiles(index + 1);
            mRecorderFiles.set(index, file);
            if (mRecorderListener != null) {
                for (RecorderListener l: mRecorderListener) {
                    if (l != sender) {
                        l.onRecorderFileMessage(file, index);
                    }
                }
            }
        }
    }

    public void onRecorderFilesNumberMessage(String value, RecorderListener sender) {
        int filesNumberValue;
        try {
            filesNumberValue = Integer.parseInt(value);
        }
        catch (Exception e) {
            return;
        }
        shrinkRecorderFiles(filesNumberValue);
        expandRecorderFiles(filesNumberValue);
        if (mRecorderListener != null) {
            for (RecorderListener l: mRecorderListener) {
                if (l != sender) {
                    l.onRecorderFilesNumberMessage(filesNumberValue);
                }
            }
        }
    }

    public void onRecorderRecordingFileMessage(String file, RecorderListener sender) {
        if (mRecorderRecordingFile != null || file != null) {
            if (mRecorderRecordingFile == null || !mRecorderRecordingFile.equals(file)) {
                mRecorderRecordingFile = file;
                if (mRecorderListener != null) {
                    for (RecorderListener l: mRecorderListener) {
                        if (l != sender) {
                            l.onRecorderRecordingFileMessage(file);
                        }
                    }
                }
            }
        }
    }

    public void onRecorderBlockSizeMessage(String value, RecorderListener sender) {
        int blockSizeValue = Integer.parseInt(value);
        if (mRecorderBlockSizeValue != blockSizeValue) {
            mRecorderBlockSizeValue = blockSizeValue;
            if (mRecorderListener != null) {
                for (RecorderListener l: mRecorderListener) {
                    if (l != sender) {
                        l.onRecorderBlockSizeMessage(mRecorderBlockSizeValue);
                    }
                }
            }
        }
    }

    public void onRecorderRecordingBlocksMessage(String value, RecorderListener sender) {
        int recordingBlocksValue = (int) Float.parseFloat(value);
        if (mRecorderRecordingBlocksValue != recordingBlocksValue) {
            mRecorderRecordingBlocksValue = recordingBlocksValue;
            if (mRecorderListener != null) {
                for (RecorderListener l: mRecorderListener) {
                    if (l != sender) {
                        l.onRecorderRecordingBlocksMessage(mRecorderRecordingBlocksValue);
                    }
                }
            }
        }
    }

    public void onRecorderRemainingBlocksMessage(String value, RecorderListener sender) {
        int remainingBlocksValue = (int) Float.parseFloat(value);
        if (mRecorderRemainingBlocksValue != remainingBlocksValue) {
            mRecorderRemainingBlocksValue = remainingBlocksValue;
            if (mRecorderListener != null) {
                for (RecorderListener l: mRecorderListener) {
                    if (l != sender) {
                        l.onRecorderRemainingBlocksMessage(mRecorderRemainingBlocksValue);
                    }
                }
            }
        }
    }

    public void onRecorderRecordingMessage(String value, RecorderListener sender) {
        boolean recordingOn;
        if ("0".equals(value)) {
            recordingOn = false;
        }
        else if ("1".equals(value)) {
            recordingOn = true;
        }
        else {
            return;
        }
        if (mRecorderRecordingOn != recordingOn) {
            mRecorderRecordingOn = recordingOn;
            if (mRecorderListener != null) {
                for (RecorderListener l: mRecorderListener) {
                    if (l != sender) {
                        l.onRecorderRecordingMessage(mRecorderRecordingOn);
                    }
                }
            }
        }
    }

    public void sendRecorderCurrentDeviceMessage(OscManager oscManager, RecorderListener sender, int currentDevice) {
        String value = String.valueOf(currentDevice);
        onRecorderCurrentDeviceMessage(value, sender);
        oscManager.sendStringMessage(22, 0, "gb", 51, value);
    }

    public void sendRecorderFilesNumberMessage(OscManager oscManager, RecorderListener sender) {
        oscManager.sendStringMessage(22, 0, "gb", 97);
    }

    public void sendRecorderFileListMessage(OscManager oscManager, RecorderListener sender) {
        oscManager.sendFloatMessage(22, 6, "up", 22, 0.0f);
    }

    public void sendRecorderRecordingFileMessage(OscManager oscManager, RecorderListener sender, String file) {
        if (file == null) {
            file = " ";
        }
        oscManager.sendStringMessage(22, 0, "gb", 52, file);
    }

    public void sendRecorderBlockSizeMessage(OscManager oscManager, RecorderListener sender) {
        oscManager.sendStringMessage(22, 0, "gb", 94);
    }

    public void sendRecorderRecordingBlocksMessage(OscManager oscManager, RecorderListener sender) {
        oscManager.sendStringMessage(22, 0, "gb", 95);
    }

    public void sendRecorderRemainingBlocksMessage(OscManager oscManager, RecorderListener sender) {
        oscManager.sendStringMessage(22, 0, "gb", 91);
    }

    public void sendRecorderStopMessage(OscManager oscManager, RecorderListener sender) {
        oscManager.sendStringMessage(22, 0, "gb", 161, "1");
    }

    public void sendRecorderStartMessage(OscManager oscManager, RecorderListener sender) {
        oscManager.sendStringMessage(22, 0, "gb", 160, "1");
    }

    private int mMetronomeBPMValue = 120;

    private int mMetronomeTimeSignatureNumeratorValue = 4;

    private int mMetronomeTimeSignatureDenominatorValue = 4;

    private int mMetronomeFirstBeatValue = 0;

    private int mMetronomeBeatsValue = 0;

    private int mMetronomeBarsValue = 0;

    private boolean mMetronomeStatusStarted = false;

    private ArrayList<MetronomeListener> mMetronomeListener = new ArrayList<MetronomeListener>();

    public interface MetronomeListener {
        void onMetronomeBPMMessage(int bpm);

        void onMetronomeTimeSignatureNumeratorMessage(int timeSignatureNumerator);

        void onMetronomeTimeSignatureDenominatorMessage(int timeSignatureDenominator);

        void onMetronomeFirstBeatMessage(int firstBeat);

        void onMetronomeBeatsMessage(int beats);

        void onMetronomeBarsMessage(int bars);

        void onMetronomeStatusMessage(boolean started);

        void onMetronomeBeatMessage();
    }

    public void registerMetronomeListener(MetronomeListener listener) {
        mMetronomeListener.add(listener);
        refreshMetronomeListener(listener);
    }

    public void refreshMetronomeListener(MetronomeListener listener) {
        listener.onMetronomeBPMMessage(mMetronomeBPMValue);
        listener.onMetronomeTimeSignatureNumeratorMessage(mMetronomeTimeSignatureNumeratorValue);
        listener.onMetronomeTimeSignatureDenominatorMessage(mMetronomeTimeSignatureDenominatorValue);
        listener.onMetronomeFirstBeatMessage(mMetronomeFirstBeatValue);
        listener.onMetronomeBeatsMessage(mMetronomeBeatsValue);
        listener.onMetronomeBarsMessage(mMetronomeBarsValue);
        listener.onMetronomeStatusMessage(mMetronomeStatusStarted);
    }

    public void unregisterMetronomeListener(MetronomeListener listener) {
        mMetronomeListener.remove(listener);
    }

    public void onMetronomeBPMMessage(String value, MetronomeListener sender) {
        int bpmValue;
        try {
            bpmValue = Integer.parseInt(value);
        }
        catch (Exception e) {
            return;
        }
        if (mMetronomeBPMValue != bpmValue) {
            mMetronomeBPMValue = bpmValue;
            if (mMetronomeListener != null) {
                for (MetronomeListener l: mMetronomeListener) {
                    if (l != sender) {
                        l.onMetronomeBPMMessage(mMetronomeBPMValue);
                    }
                }
            }
        }
    }

    public void onMetronomeTimeSignatureNumeratorMessage(String value, MetronomeListener sender) {
        int timeSignatureNumeratorValue;
        try {
            timeSignatureNumeratorValue = Integer.parseInt(value);
        }
        catch (Exception e) {
            return;
        }
        if (mMetronomeTimeSignatureNumeratorValue != timeSignatureNumeratorValue) {
            mMetronomeTimeSignatureNumeratorValue = timeSignatureNumeratorValue;
            if (mMetronomeListener != null) {
                for (MetronomeListener l: mMetronomeListener) {
                    if (l != sender) {
                        l.onMetronomeTimeSignatureNumeratorMessage(mMetronomeTimeSignatureNumeratorValue);
                    }
                }
            }
        }
    }

    public void onMetronomeTimeSignatureDenominatorMessage(String value, MetronomeListener sender) {
        int timeSignatureDenominatorValue;
        try {
            timeSignatureDenominatorValue = Integer.parseInt(value);
        }
        catch (Exception e) {
            return;
        }
        if (mMetronomeTimeSignatureDenominatorValue != timeSignatureDenominatorValue) {
            mMetronomeTimeSignatureDenominatorValue = timeSignatureDenominatorValue;
            if (mMetronomeListener != null) {
                for (MetronomeListener l: mMetronomeListener) {
                    if (l != sender) {
                        l.onMetronomeTimeSignatureDenominatorMessage(mMetronomeTimeSignatureDenominatorValue);
                    }
                }
            }
        }
    }

    public void onMetronomeFirstBeatMessage(String value, MetronomeListener sender) {
        int firstBeatValue;
        try {
            firstBeatValue = Integer.parseInt(value);
        }
        catch (Exception e) {
            return;
        }
        if (mMetronomeFirstBeatValue != firstBeatValue) {
            mMetronomeFirstBeatValue = firstBeatValue;
            if (mMetronomeListener != null) {
                for (MetronomeListener l: mMetronomeListener) {
                    if (l != sender) {
                        l.onMetronomeFirstBeatMessage(mMetronomeFirstBeatValue);
                    }
                }
            }
        }
    }

    public void onMetronomeBeatsMessage(String value, MetronomeListener sender) {
        int beatsValue;
        try {
            beatsValue = Integer.parseInt(value);
        }
        catch (Exception e) {
            return;
        }
        if (mMetronomeBeatsValue != beatsValue) {
            mMetronomeBeatsValue = beatsValue;
            if (mMetronomeListener != null) {
                for (MetronomeListener l: mMetronomeListener) {
                    if (l != sender) {
                        l.onMetronomeBeatsMessage(mMetronomeBeatsValue);
                    }
                }
            }
        }
    }

    public void onMetronomeBarsMessage(String value, MetronomeListener sender) {
        int barsValue;
        try {
            barsValue = Integer.parseInt(value);
        }
        catch (Exception e) {
            return;
        }
        if (mMetronomeBarsValue != barsValue) {
            mMetronomeBarsValue = barsValue;
            if (mMetronomeListener != null) {
                for (MetronomeListener l: mMetronomeListener) {
                    if (l != sender) {
                        l.onMetronomeBarsMessage(mMetronomeBarsValue);
                    }
                }
            }
        }
    }

    public void onMetronomeStatusMessage(String value, MetronomeListener sender) {
        boolean started;
        if ("0".equals(value)) {
            started = false;
        }
        else if ("1".equals(value)) {
            started = true;
        }
        else {
            return;
        }
        if (mMetronomeStatusStarted != started) {
            mMetronomeStatusStarted = started;
            if (mMetronomeListener != null) {
                for (MetronomeListener l: mMetronomeListener) {
                    if (l != sender) {
                        l.onMetronomeStatusMessage(mMetronomeStatusStarted);
                    }
                }
            }
        }
    }

    public void onMetronomeBeatMessage(Float value) {
        if (value == 0.0f) {
            if (mMetronomeListener != null) {
                for (MetronomeListener l: mMetronomeListener) {
                    l.onMetronomeBeatMessage();
                }
            }
        }
    }

    public void sendMetronomeBPMMessage(OscManager oscManager, MetronomeListener sender, int bpm) {
        String value = String.valueOf(bpm);
        onMetronomeBPMMessage(value, sender);
        oscManager.sendStringMessage(22, 0, "gb", 284, value);
    }

}

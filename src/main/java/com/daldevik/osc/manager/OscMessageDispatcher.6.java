/*
 * Connects an OscManager link to the app's listeners for snapshots, shows, two patch banks, device
 * status, target and metronome. Incoming device events arrive through the on…Message methods.
 * These update cached state such as the loaded snapshot and show indices, operative mode and
 * connection status, then pass the event to every registered listener of that category, skipping
 * the listener given as sender. Outgoing requests go through send… methods that take the
 * OscManager on each call. Several of them update local state first and transmit afterwards, so
 * listeners see the change before any reply. Registering a listener replays the cached state to it
 * at once.
 */
package com.daldevik.osc.manager;

import java.util.ArrayList;
import java.util.Locale;

public class OscMessageDispatcher implements OscManager.OscListener {

    /**
     * Callbacks for the snapshot bank: the loaded index, per-index name changes, and the two kinds
     * of export query result, an item count and each parsed exported file entry.
     */
    public interface SnapshotsListener {
        void onLoadMessage(int index);
        void onNameMessage(int index, String preset_name);
        void onExportedItems(int exportedItems);
        void onExportedFile(ExportedFile exportedFile);
    }

    /**
     * Index of the loaded snapshot. A load event notifies only when its index differs from this
     * value, and each newly registered snapshot listener receives it straight away.
     */
    private int mSnapshotId = 666;
    private ArrayList<SnapshotsListener> mSnapshotsListener = new ArrayList<>();

    /**
     * Same callback set as SnapshotsListener, driven by the show handlers and by mShowId.
     */
    public interface ShowsListener {
        void onLoadMessage(int index);
        void onNameMessage(int index, String preset_name);
        void onExportedItems(int exportedItems);
        void onExportedFile(ExportedFile exportedFile);
    }

    private int mShowId = 666;
    private ArrayList<ShowsListener> mShowsListener = new ArrayList<>();

    /**
     * Patch bank listeners have no load callback because no loaded-patch index is kept, so
     * refreshPatchesAListener and refreshPatchesBListener have nothing to replay.
     */
    public interface PatchesAListener {
        void onNameMessage(int index, String preset_name);
        void onExportedItems(int exportedItems);
        void onExportedFile(ExportedFile exportedFile);
    }

    private ArrayList<PatchesAListener> mPatchesAListener = new ArrayList<>();

    public interface PatchesBListener {
        void onNameMessage(int index, String preset_name);
        void onExportedItems(int exportedItems);
        void onExportedFile(ExportedFile exportedFile);
    }

    private ArrayList<PatchesBListener> mPatchesBListener = new ArrayList<>();

    /**
     * Besides system and player events, these listeners are told whenever the loaded snapshot or
     * show changes, or when the loaded one is renamed.
     */
    public interface MainListener {
        void onSystemRebootMessage();
        void onSystemFaultMessage();
        void onPlayerSelectedFileMessage(int songIndex);
        void onPlayerPlayingTitleMessage(String title);
        void onSystemMixerBusyMessage(int status, String message);
        void onLoadSnapshotMessage(int snapshotIndex);
        void onLoadShowMessage(int showIndex);
    }

    private ArrayList<MainListener> mMainListener = new ArrayList<>();

    public interface StatusListener {
        void onOperativeModeChanged(OscManager.OperativeMode operativeMode);
        void onFirmwareVersionMessage(String firmware_version_name);
        void onConnectionStatusChanged(OscManager.ConnectionStatus connectionStatus);
    }

    /**
     * Cached status that refreshStatusListener replays. mRecoveryMode is recomputed from each
     * firmware version string that onFirmwareVersionMessage accepts.
     */
    private OscManager.OperativeMode mOperativeMode = OscManager.OperativeMode.Offline;
    private OscManager.ConnectionStatus mConnectionStatus = OscManager.ConnectionStatus.Disconnected;
    private boolean mRecoveryMode = false;
    private String mFirmwareVersion = null;
    private ArrayList<StatusListener> mStatusListener = new ArrayList<>();

    public interface MetronomeListener {
        void onMetronomeBeatMessage();
        void onMetronomeBPMMessage(int BPM);
        void onMetronomeStatusMessage(boolean StartStatus);
        void onMetronomeTimeSignatureNumeratorMessage(int total_beats);
        void onMetronomeTimeSignatureDenominatorMessage(int note_dur_beats);
        void onMetronomeBarsMessage(int measure_bars);
        void onMetronomeBeatsMessage(int bar_beats);
        void onMetronomeFirstBeatMessage(int sound);
    }

    public interface TargetListener {
        void onTargetChanged(OscManager.Target target);
    }

    /**
     * Replayed to each TargetListener when it registers. No method here changes it after
     * initialisation.
     */
    private OscManager.Target mTarget = OscManager.Target.M18;
    private ArrayList<TargetListener> mTargetListener = new ArrayList<>();

    /**
     * Pushes the cached snapshot index to this one listener only, leaving the other listeners
     * untouched.
     */
    public void refreshSnapshotsListener(SnapshotsListener listener) {
        listener.onLoadMessage(mSnapshotId);
    }

    /**
     * Adds the listener, then replays the state. Adding the same listener twice makes it receive
     * every event twice, and one unregister call removes only one copy, because ArrayList.remove
     * drops the first match.
     */
    public void registerSnapshotsListener(SnapshotsListener listener) {
        mSnapshotsListener.add(listener);
        refreshSnapshotsListener(listener);
    }

    public void unregisterSnapshotsListener(SnapshotsListener listener) {
        mSnapshotsListener.remove(listener);
    }

    /**
     * Stores the name through setSnapshotsPresetName before telling the snapshot listeners. If the
     * renamed slot is the loaded one, main listeners receive onLoadSnapshotMessage again with the
     * unchanged index, so they pick up the new name without a load.
     */
    public void onSnapshotNameMessage(int index, String preset_name) {
        setSnapshotsPresetName(index, preset_name);
        if (mSnapshotsListener != null) {
            for ( SnapshotsListener listener : mSnapshotsListener ) {
                listener.onNameMessage(index, preset_name);
            }
        }
        if (mSnapshotId == index) {
            if (mMainListener != null) {
                for ( MainListener listener : mMainListener ) {
                    listener.onLoadSnapshotMessage(mSnapshotId);
                }
            }
        }
    }

    /**
     * Acts only when the index changes. With mSnapshotId at 3, an index of 3 does nothing. An
     * index of 5 stores 5, notifies every snapshot listener except sender, then notifies all main
     * listeners.
     */
    public void onLoadSnapshotMessage(int index, SnapshotsListener sender) {
        if (mSnapshotId != index) {
            mSnapshotId = index;
            if (mSnapshotsListener != null) {
                for ( SnapshotsListener listener : mSnapshotsListener ) {
                    // The sender already shows the new index, so it gets no echo. Passing null as
                    // sender notifies every listener.
                    if (listener != sender)
                        listener.onLoadMessage(mSnapshotId);
                }
            }
            if (mMainListener != null) {
                for ( MainListener listener : mMainListener ) {
                    listener.onLoadSnapshotMessage(mSnapshotId);
                }
            }
        }
    }

    /**
     * Parses the device's count text. Any failure, including null or non-numeric text, drops the
     * message without a callback.
     */
    public void onExportedItemsSnapshotMessage(String exportedItems) {
        int _exportedItems;
        try {
            _exportedItems = Integer.parseInt(exportedItems);
        } catch (Exception e) {
            return;
        }
        if (mSnapshotsListener != null) {
            for ( SnapshotsListener listener : mSnapshotsListener ) {
                listener.onExportedItems(_exportedItems);
            }
        }
    }

    /**
     * A null result from ExportedFile.parse means the entry is unusable, and it is dropped without
     * telling anyone.
     */
    public void onExportedSnapshotMessage(String exportedFile) {
        ExportedFile _exportedFile = ExportedFile.parse(exportedFile);
        if (_exportedFile == null)
            return;
        if (mSnapshotsListener != null) {
            for ( SnapshotsListener listener : mSnapshotsListener ) {
                listener.onExportedFile(_exportedFile);
            }
        }
    }

    /**
     * Updates local state before transmitting, so listeners move at once and a later incoming load
     * of the same index is a no-op. The "ls" command then carries the index with 1.f.
     */
    public void sendLoadSnapshotMessage(OscManager om, SnapshotsListener sender, int new_snapshot) {
        onLoadSnapshotMessage(new_snapshot, sender);
        om.sendFloatMessage(1, 0, "ls", new_snapshot, 1.f);
    }

    /**
     * Sends the mixbus flag first as "1" or "0" under gb 0xf0, then the optional rename, then
     * marks the slot loaded locally and sends "ss". A null preset_name skips both the local and
     * the remote rename, so the slot keeps its stored name.
     */
    public void sendSaveSnapshotMessage(OscManager om, SnapshotsListener sender, int index, String preset_name, boolean saveMixbus) {
        om.sendStringMessage(0x16, 0, "gb", 0xf0, saveMixbus ? "1" : "0");
        if (preset_name != null) {
            onSnapshotNameMessage(index, preset_name);
            om.sendStringMessage(0, 0x0b, "np", index, preset_name);
        }
        onLoadSnapshotMessage(index, sender);
        om.sendFloatMessage(1, 0, "ss", index, 1.f);
    }

    /**
     * Asks for the snapshot export count with gb code 0xB5. The type text selects the bank: "001"
     * here, "000" for shows, "002" for patch A and "003" for patch B, the same as in the other
     * export methods.
     */
    public void sendExportedItemsSnapshotsMessage(OscManager om, SnapshotsListener sender) {
        om.sendStringMessage(0x16, 0, "gb", 0xB5, "001");
    }

    /**
     * Requests the exported file listing with "up". The second argument is 0x0b for snapshots,
     * while shows, patch A and patch B use 0x0a, 0x0c and 0x0d.
     */
    public void sendExportedSnapshotsMessage(OscManager om, SnapshotsListener sender) {
        om.sendFloatMessage(0x16, 0x0b, "up", 0x16, 0.f);
    }

    /**
     * Builds a caret-separated payload with count before beg. For example, beg 4 and count 3 give
     * "001^3^4^" followed by hostIp. Locale.ROOT keeps the digits ASCII whatever the default
     * locale is.
     */
    public void sendExportSnapshotMessage(OscManager om, SnapshotsListener sender, int beg, int count, String hostIp) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%s", "001", count, beg, hostIp);
        om.sendStringMessage(0x16, 0, "gb", 0xB6, message);
    }

    /**
     * Field order is type, count, into, uid, beg. For example, into 10, count 2, uid 7 and beg 0
     * give "001^2^10^7^0".
     */
    public void sendImportSnapshotMessage(OscManager om, SnapshotsListener sender, int into, int count, int uid, int beg) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d^%d", "001", count, into, uid, beg);
        om.sendStringMessage(0x16, 0, "gb", 0xB7, message);
    }

    /**
     * Uses code 0xB8 with type, count, start and destination in that order. For example, beg 1,
     * count 2 and into 5 give "001^2^1^5".
     */
    public void sendCopySnapshotMessage(OscManager om, SnapshotsListener sender, int beg, int count, int into) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d", "001", count, beg, into);
        om.sendStringMessage(0x16, 0, "gb", 0xB8, message);
    }

    /**
     * Uses code 0xB9 with a placed before b. For example, a 0, count 1 and b 3 give "001^1^0^3".
     */
    public void sendSwapSnapshotMessage(OscManager om, SnapshotsListener sender, int a, int count, int b) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d", "001", count, a, b);
        om.sendStringMessage(0x16, 0, "gb", 0xB9, message);
    }

    /**
     * Pushes the cached show index to this one listener only.
     */
    public void refreshShowsListener(ShowsListener listener) {
        listener.onLoadMessage(mShowId);
    }

    public void registerShowsListener(ShowsListener listener) {
        mShowsListener.add(listener);
        refreshShowsListener(listener);
    }

    public void unregisterShowsListener(ShowsListener listener) {
        mShowsListener.remove(listener);
    }

    /**
     * Works like the snapshot rename: it stores the name, notifies show listeners, then
     * re-notifies main listeners when the renamed show is the loaded one.
     */
    public void onShowNameMessage(int index, String preset_name) {
        setShowsPresetName(index, preset_name);
        if (mShowsListener != null) {
            for ( ShowsListener listener : mShowsListener ) {
                listener.onNameMessage(index, preset_name);
            }
        }
        if (mShowId == index) {
            if (mMainListener != null) {
                for ( MainListener listener : mMainListener ) {
                    listener.onLoadShowMessage(mShowId);
                }
            }
        }
    }

    /**
     * Works like onLoadSnapshotMessage. A repeated index is ignored, and the sender is skipped
     * among show listeners but main listeners are all told.
     */
    public void onLoadShowMessage(int index, ShowsListener sender) {
        if (mShowId != index) {
            mShowId = index;
            if (mShowsListener != null) {
                for ( ShowsListener listener : mShowsListener ) {
                    if (listener != sender)
                        listener.onLoadMessage(mShowId);
                }
            }
            if (mMainListener != null) {
                for ( MainListener listener : mMainListener ) {
                    listener.onLoadShowMessage(mShowId);
                }
            }
        }
    }

    /**
     * Applies the same rule as the snapshot count: text that fails to parse is dropped without a
     * callback.
     */
    public void onExportedItemsShowMessage(String exportedItems) {
        int _exportedItems;
        try {
            _exportedItems = Integer.parseInt(exportedItems);
        } catch (Exception e) {
            return;
        }
        if (mShowsListener != null) {
            for ( ShowsListener listener : mShowsListener ) {
                listener.onExportedItems(_exportedItems);
            }
        }
    }

    public void onExportedShowMessage(String exportedFile) {
        ExportedFile _exportedFile = ExportedFile.parse(exportedFile);
        if (_exportedFile == null)
            return;
        if (mShowsListener != null) {
            for ( ShowsListener listener : mShowsListener ) {
                listener.onExportedFile(_exportedFile);
            }
        }
    }

    /**
     * Updates local state before the "lv" command, so a matching incoming load afterwards changes
     * nothing.
     */
    public void sendLoadShowMessage(OscManager om, ShowsListener sender, int new_show) {
        onLoadShowMessage(new_show, sender);
        om.sendFloatMessage(1, 0, "lv", new_show, 1.f);
    }

    /**
     * Unlike the snapshot save, the preliminary gb 0xd0 message carries the index as decimal text
     * with first arguments 0, 0. The name message uses 0x0c where snapshots use 0x0b.
     */
    public void sendSaveShowMessage(OscManager om, ShowsListener sender, int index, String preset_name) {
        om.sendStringMessage(0, 0, "gb", 0xd0, String.valueOf(index));
        if (preset_name != null) {
            onShowNameMessage(index, preset_name);
            om.sendStringMessage(0, 0x0c, "np", index, preset_name);
        }
        onLoadShowMessage(index, sender);
        om.sendFloatMessage(1, 0, "sv", index, 1.f);
    }

    /**
     * Type "000" selects shows in the count query.
     */
    public void sendExportedItemsShowsMessage(OscManager om, ShowsListener sender) {
        om.sendStringMessage(0x16, 0, "gb", 0xB5, "000");
    }

    public void sendExportedShowsMessage(OscManager om, ShowsListener sender) {
        om.sendFloatMessage(0x16, 0x0a, "up", 0x16, 0.f);
    }

    /**
     * Uses the snapshot export layout with type "000". For example, beg 2 and count 1 give
     * "000^1^2^" followed by hostIp.
     */
    public void sendExportShowMessage(OscManager om, ShowsListener sender, int beg, int count, String hostIp) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%s", "000", count, beg, hostIp);
        om.sendStringMessage(0x16, 0, "gb", 0xB6, message);
    }

    /**
     * Same field order as the snapshot import: type, count, into, uid, beg.
     */
    public void sendImportShowMessage(OscManager om, ShowsListener sender, int into, int count, int uid, int beg) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d^%d", "000", count, into, uid, beg);
        om.sendStringMessage(0x16, 0, "gb", 0xB7, message);
    }

    public void sendCopyShowMessage(OscManager om, ShowsListener sender, int beg, int count, int into) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d", "000", count, beg, into);
        om.sendStringMessage(0x16, 0, "gb", 0xB8, message);
    }

    public void sendSwapShowMessage(OscManager om, ShowsListener sender, int a, int count, int b) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d", "000", count, a, b);
        om.sendStringMessage(0x16, 0, "gb", 0xB9, message);
    }

    /**
     * Replays nothing, so registering a patch A listener only adds it to the list.
     */
    public void refreshPatchesAListener(PatchesAListener listener) {
    }

    public void registerPatchesAListener(PatchesAListener listener) {
        mPatchesAListener.add(listener);
        refreshPatchesAListener(listener);
    }

    public void unregisterPatchesAListener(PatchesAListener listener) {
        mPatchesAListener.remove(listener);
    }

    /**
     * Patch A names come from multi-FX 3 presets. Each name is stored through
     * setMultiFx3PresetName and then passed to every PatchesAListener. No sender is skipped and
     * main listeners are not told.
     */
    public void onMultiFx3PresetNameMessage(int index, String preset_name) {
        setMultiFx3PresetName(index, preset_name);
        if (mPatchesAListener != null) {
            for ( PatchesAListener listener : mPatchesAListener ) {
                listener.onNameMessage(index, preset_name);
            }
        }
    }

    /**
     * Applies the same parse rule: an unparsable count produces no callback.
     */
    public void onExportedItemsPatchAMessage(String exportedItems) {
        int _exportedItems;
        try {
            _exportedItems = Integer.parseInt(exportedItems);
        } catch (Exception e) {
            return;
        }
        if (mPatchesAListener != null) {
            for ( PatchesAListener listener : mPatchesAListener ) {
                listener.onExportedItems(_exportedItems);
            }
        }
    }

    /**
     * Entries that ExportedFile.parse rejects with null never reach patch A listeners.
     */
    public void onExportedPatchAMessage(String exportedFile) {
        ExportedFile _exportedFile = ExportedFile.parse(exportedFile);
        if (_exportedFile == null)
            return;
        if (mPatchesAListener != null) {
            for ( PatchesAListener listener : mPatchesAListener ) {
                listener.onExportedFile(_exportedFile);
            }
        }
    }

    /**
     * Type "002" selects patch A.
     */
    public void sendExportedItemsPatchesAMessage(OscManager om, PatchesAListener sender) {
        om.sendStringMessage(0x16, 0, "gb", 0xB5, "002");
    }

    public void sendExportedPatchesAMessage(OscManager om, PatchesAListener sender) {
        om.sendFloatMessage(0x16, 0x0c, "up", 0x16, 0.f);
    }

    /**
     * Uses the shared export layout with type "002", count before beg.
     */
    public void sendExportPatchAMessage(OscManager om, PatchesAListener sender, int beg, int count, String hostIp) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%s", "002", count, beg, hostIp);
        om.sendStringMessage(0x16, 0, "gb", 0xB6, message);
    }

    public void sendImportPatchAMessage(OscManager om, PatchesAListener sender, int into, int count, int uid, int beg) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d^%d", "002", count, into, uid, beg);
        om.sendStringMessage(0x16, 0, "gb", 0xB7, message);
    }

    public void sendCopyPatchAMessage(OscManager om, PatchesAListener sender, int beg, int count, int into) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d", "002", count, beg, into);
        om.sendStringMessage(0x16, 0, "gb", 0xB8, message);
    }

    public void sendSwapPatchAMessage(OscManager om, PatchesAListener sender, int a, int count, int b) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d", "002", count, a, b);
        om.sendStringMessage(0x16, 0, "gb", 0xB9, message);
    }

    /**
     * Replays nothing, like the patch A refresh.
     */
    public void refreshPatchesBListener(PatchesBListener listener) {
    }

    public void registerPatchesBListener(PatchesBListener listener) {
        mPatchesBListener.add(listener);
        refreshPatchesBListener(listener);
    }

    public void unregisterPatchesBListener(PatchesBListener listener) {
        mPatchesBListener.remove(listener);
    }

    /**
     * Patch B names come from multi-FX 5 presets and go to every PatchesBListener. They do not
     * reach main listeners.
     */
    public void onMultiFx5PresetNameMessage(int index, String preset_name) {
        setMultiFx5PresetName(index, preset_name);
        if (mPatchesBListener != null) {
            for ( PatchesBListener listener : mPatchesBListener ) {
                listener.onNameMessage(index, preset_name);
            }
        }
    }

    /**
     * An unparsable count is dropped without a callback.
     */
    public void onExportedItemsPatchBMessage(String exportedItems) {
        int _exportedItems;
        try {
            _exportedItems = Integer.parseInt(exportedItems);
        } catch (Exception e) {
            return;
        }
        if (mPatchesBListener != null) {
            for ( PatchesBListener listener : mPatchesBListener ) {
                listener.onExportedItems(_exportedItems);
            }
        }
    }

    public void onExportedPatchBMessage(String exportedFile) {
        ExportedFile _exportedFile = ExportedFile.parse(exportedFile);
        if (_exportedFile == null)
            return;
        if (mPatchesBListener != null) {
            for ( PatchesBListener listener : mPatchesBListener ) {
                listener.onExportedFile(_exportedFile);
            }
        }
    }

    /**
     * Type "003" selects patch B. The matching "up" listing uses 0x0d.
     */
    public void sendExportedItemsPatchesBMessage(OscManager om, PatchesBListener sender) {
        om.sendStringMessage(0x16, 0, "gb", 0xB5, "003");
    }

    public void sendExportedPatchesBMessage(OscManager om, PatchesBListener sender) {
        om.sendFloatMessage(0x16, 0x0d, "up", 0x16, 0.f);
    }

    /**
     * Uses the shared export layout with type "003". For example, beg 0 and count 8 give
     * "003^8^0^" followed by hostIp.
     */
    public void sendExportPatchBMessage(OscManager om, PatchesBListener sender, int beg, int count, String hostIp) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%s", "003", count, beg, hostIp);
        om.sendStringMessage(0x16, 0, "gb", 0xB6, message);
    }

    public void sendImportPatchBMessage(OscManager om, PatchesBListener sender, int into, int count, int uid, int beg) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d^%d", "003", count, into, uid, beg);
        om.sendStringMessage(0x16, 0, "gb", 0xB7, message);
    }

    public void sendCopyPatchBMessage(OscManager om, PatchesBListener sender, int beg, int count, int into) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d", "003", count, beg, into);
        om.sendStringMessage(0x16, 0, "gb", 0xB8, message);
    }

    public void sendSwapPatchBMessage(OscManager om, PatchesBListener sender, int a, int count, int b) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d", "003", count, a, b);
        om.sendStringMessage(0x16, 0, "gb", 0xB9, message);
    }

    /**
     * Adds the listener, then replays mode and connection status. The firmware version is not
     * replayed, so a listener registered after the version message learns it only when a new
     * version arrives.
     */
    public void registerStatusListener(StatusListener listener) {
        mStatusListener.add(listener);
        refreshStatusListener(listener);
    }

    public void refreshStatusListener(StatusListener listener) {
        listener.onOperativeModeChanged(mOperativeMode);
        listener.onConnectionStatusChanged(mConnectionStatus);
    }

    public void unregisterStatusListener(StatusListener listener) {
        mStatusListener.remove(listener);
    }

    /**
     * Stores the mode and calls refreshSimulatingMeters before any listener reacts. A call with
     * the current mode does nothing.
     */
    public void onOperativeModeChanged(OscManager.OperativeMode new_mode, StatusListener sender) {
        if (mOperativeMode != new_mode) {
            mOperativeMode = new_mode;
            refreshSimulatingMeters();
            if (mStatusListener != null) {
                for ( StatusListener listener : mStatusListener ) {
                    if (listener != sender)
                        listener.onOperativeModeChanged(new_mode);
                }
            }
        }
    }

    /**
     * Notifies only on a real change and skips the sender, the same as the mode handler.
     */
    public void onConnectionStatusChanged(OscManager.ConnectionStatus new_status, StatusListener sender) {
        if (mConnectionStatus != new_status) {
            mConnectionStatus = new_status;
            if (mStatusListener != null) {
                for ( StatusListener listener : mStatusListener ) {
                    if (listener != sender)
                        listener.onConnectionStatusChanged(new_status);
                }
            }
        }
    }

    /**
     * Recomputes mRecoveryMode from the new string before notifying, so a listener that reads it
     * inside its callback sees the value for this version.
     */
    public void onFirmwareVersionMessage(String firmware_version_name, StatusListener sender) {
        if (mFirmwareVersion != firmware_version_name) {
            mFirmwareVersion = firmware_version_name;
            mRecoveryMode = isRecoveryMode(firmware_version_name);
            if (mStatusListener != null) {
                for ( StatusListener listener : mStatusListener ) {
                    if (listener != sender)
                        listener.onFirmwareVersionMessage(firmware_version_name);
                }
            }
        }
    }

    /**
     * Only forwards the request to the manager. mOperativeMode and the listeners change only when
     * onOperativeModeChanged is later called with the new mode.
     */
    public void setOperativeMode(OscManager om, OscManager.OperativeMode new_mode, StatusListener sender) {
        om.setOperativeMode(new_mode);
    }

    /**
     * Adds the listener and immediately hands it mTarget.
     */
    public void registerTargetListener(TargetListener listener) {
        mTargetListener.add(listener);
        refreshTargetListener(listener);
    }

    public void refreshTargetListener(TargetListener listener) {
        listener.onTargetChanged(mTarget);
    }

    public void unregisterTargetListener(TargetListener listener) {
        mTargetListener.remove(listener);
    }

    /**
     * Each metronome sender runs the local handler with the same text first, then sends that text
     * under its own gb code: 0x11d numerator, 0x11e denominator, 0x11f bars, 0x121 start/stop,
     * 0x123 first beat, 0x124 beats.
     */
    public void sendMetronomeTimeSignatureNumeratorMessage(OscManager om, MetronomeListener sender, String signature_numerator) {
        onMetronomeTimeSignatureNumeratorMessage(signature_numerator, sender);
        om.sendStringMessage(0x16, 0, "gb", 0x11d, signature_numerator);
    }

    public void sendMetronomeTimeSignatureDenominatorMessage(OscManager om, MetronomeListener sender, String signature_denominator) {
        onMetronomeTimeSignatureDenominatorMessage(signature_denominator, sender);
        om.sendStringMessage(0x16, 0, "gb", 0x11e, signature_denominator);
    }

    /**
     * true becomes "1" and false becomes "0", and the same text goes to the local handler and to
     * the device.
     */
    public void sendMetronomeStartStopMessage(OscManager om, MetronomeListener sender, boolean metronomeStartStop) {
        String message = metronomeStartStop ? "1" : "0";
        onMetronomeStatusMessage(message, sender);
        om.sendStringMessage(0x16, 0, "gb", 0x121, message);
    }

    /**
     * The int is sent as decimal text, so 1 becomes "1".
     */
    public void sendMetronomeFirstBeatMessage(OscManager om, MetronomeListener sender, int enable_first_beat) {
        String message = String.valueOf(enable_first_beat);
        onMetronomeFirstBeatMessage(message, sender);
        om.sendStringMessage(0x16, 0, "gb", 0x123, message);
    }

    /**
     * The beat count is sent as decimal text. For example, 4 is sent as "4" under 0x124.
     */
    public void sendMetronomeBeatsMessage(OscManager om, MetronomeListener sender, int metronome_n_beats) {
        String message = String.valueOf(metronome_n_beats);
        onMetronomeBeatsMessage(message, sender);
        om.sendStringMessage(0x16, 0, "gb", 0x124, message);
    }

    /**
     * Bars use code 0x11f, which lies between the numerator and denominator codes rather than
     * after beats.
     */
    public void sendMetronomeBarsMessage(OscManager om, MetronomeListener sender, int metronome_n_bars) {
        String message = String.valueOf(metronome_n_bars);
        onMetronomeBarsMessage(message, sender);
        om.sendStringMessage(0x16, 0, "gb", 0x11f, message);
    }

}

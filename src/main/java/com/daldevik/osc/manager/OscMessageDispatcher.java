package com.daldevik.osc.manager;

import android.os.Handler;

import com.daldevik.Preset;
import com.daldevik.SettingsRcf;

import java.util.ArrayList;
import java.util.Random;

public class OscMessageDispatcher implements OscManager.OscListener {
	private static OscMessageDispatcher instance = null;

	public static interface MeterListener {
		public void onMeterMessage(float level);
		public void onMeterRefresh();
	}

	public static interface PFLListener {
		public void onPFLMessage(boolean status);
	}

	public static interface LinkStereoChannelsListener {
		public void onLinkStereoChannelsMessage(int channel, boolean status);
	}

	public static interface MultiFxOnAlternateChannelListener {
		public void onMultiFxOnAlternateChannelMessage(boolean status);
	}

	public static interface PhonesModeListener {
		public void onPhonesModeMessage(boolean status);
	}

	public static interface PhantomListener {
		public void onPhantomOnChannel14Message(boolean status);
		public void onPhantomOnChannel58Message(boolean status);
	}

	public static interface DCAGroupListener {
		public void onDCAGroupMessage(int group, int status);
	}

	public static interface MultiFxPatchRecallListener {
		public void onMultiFxPatchRecallMessage(int fx, boolean status);
	}

	public static interface MultiFxBoostLevelListener {
		public void onMultiFxBoostLevelMessage(int fx, boolean status);
	}

	public static interface InputRoutingListener {
		public void onInputRoutingMessage(int index, int routing);
	}

	public static interface OutputRoutingListener {
		public void onOutputRoutingMessage(int index, int routing);
	}

	public static interface MidiListener {
		public void onMidiOnMessage(int index, boolean status);
		public void onMidiChannelMessage(int index, int channel);
		public void onMidiProgramChangeThruOnMessage(boolean status);
	}

	public static interface FootswitchListener {
		public void onFootswitchModeMessage(int mode);
		public void onFootswitchSwitch1Message(int value);
		public void onFootswitchSwitch2Message(int value);
	}

	public static interface SystemListener {
		public void onSystemStartupModeMessage(int mode);
		public void onSystemWlanBridgeMessage(boolean on);
		public void onSystemRandomMetersMessage(boolean on);
		public void onSystemFadersDoubleTapMessage(boolean on);
		public void onSystemResyncDataOnReconnectionMessage(boolean on);
		public void onSystemPollingMessage(boolean on);
		public void onSystemDocumentationModeMessage(boolean on);
	}

	public static interface NetworkListener {
		public void onNetworkLanDHCPMessage(boolean on);
		public void onNetworkWlanCountryMessage(String country);
		public void onNetworkWlanFrequencyMessage(String frequency);
		public void onNetworkWlanChannelMessage(String channel);
		public void onNetworkWlanSecurityMessage(String security);
		public void onNetworkWlanAntennaMessage(String antenna);
		public void onNetworkWlanSSIDMessage(String ssid);
		public void onNetworkWlanPasswordMessage(String password);
		public void onNetworkLanIpAddressMessage(String ip);
		public void onNetworkLanNetmaskMessage(String netmask);
		public void onNetworkLanGatewayMessage(String gateway);
		public void onNetworkLanDNSMessage(String dns);
	}

	public static interface FastListener {
		public void onFastMuteOutsMessage(boolean on);
		public void onFastMuteFxMessage(boolean on);
		public void onFastMuteDCAGroupMessage(int group, boolean on);
		public void onFastPlayerStatusMessage(int status);
	}

	public static interface RecorderGainListener {
		public void onRecorderGainMessage(float gain);
	}

	public static interface RecorderListener {
		public void onRecorderCurrentDeviceMessage(int value);
		public void onRecorderFilesNumberMessage(int files);
		public void onRecorderFileMessage(String filename, int mod);
		public void onRecorderRecordingMessage(boolean recording);
		public void onRecorderRecordingBlocksMessage(int blocks);
		public void onRecorderBlockSizeMessage(int size);
		public void onRecorderRemainingBlocksMessage(int blocks);
		public void onRecorderUSBEventMessage(int value);
		public void onRecorderRecordingFileMessage(String filename);
	}

	public static interface MetronomeListener {
		public void onMetronomeBPMMessage(int bpm);
		public void onMetronomeTimeSignatureNumeratorMessage(int value);
		public void onMetronomeTimeSignatureDenominatorMessage(int value);
		public void onMetronomeFirstBeatMessage(int value);
		public void onMetronomeBeatMessage();
		public void onMetronomeBeatsMessage(int value);
		public void onMetronomeBarsMessage(int value);
		public void onMetronomeStatusMessage(boolean status);
	}

	public static interface SnapshotsListener {
		public void onLoadMessage(int value);
		public void onNameMessage(int value, String name);
		public void onExportedFile(ExportedFile exportedFile);
		public void onExportedItems(int items);
	}

	public static interface ShowsListener {
		public void onLoadMessage(int value);
		public void onNameMessage(int value, String name);
		public void onExportedFile(ExportedFile exportedFile);
		public void onExportedItems(int items);
	}

	public static interface PatchesAListener {
		public void onNameMessage(int value, String name);
		public void onExportedFile(ExportedFile exportedFile);
		public void onExportedItems(int items);
	}

	public static interface PatchesBListener {
		public void onNameMessage(int value, String name);
		public void onExportedFile(ExportedFile exportedFile);
		public void onExportedItems(int items);
	}

	private int mSystemBusyLevel = 0;
	private String mSystemBusyMessage = null;
	private Handler mBusyTimeoutHandler = new Handler();

	private Runnable mBusyTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			setSystemMixerBusy(0, null, null);
		}
	};

	private ArrayList<MeterListener> mMeterListener = new ArrayList<MeterListener>();

	private ArrayList<PFLListener> mPFLListener = new ArrayList<PFLListener>();
	private boolean mPFL = false;

	private ArrayList<PageDispatcher> mPage = new ArrayList<PageDispatcher>();

	private ArrayList<Boolean> mChannelLinked = new ArrayList<Boolean>();
	private ArrayList<LinkStereoChannelsListener> mLinkStereoChannelsListener = new ArrayList<LinkStereoChannelsListener>();

	private boolean mMultiFxOnAlternateChannel = false;
	private ArrayList<MultiFxOnAlternateChannelListener> mMultiFxOnAlternateChannelListener = new ArrayList<MultiFxOnAlternateChannelListener>();

	private boolean mPersonalMix = false;
	private ArrayList<PhonesModeListener> mPhonesModeListener = new ArrayList<PhonesModeListener>();

	private boolean mPhantomOnChannel14 = false;
	private boolean mPhantomOnChannel58 = false;
	private ArrayList<PhantomListener> mPhantomListener = new ArrayList<PhantomListener>();

	private int mDCAGroupValue[] = new int[23];
	private ArrayList<DCAGroupListener> mDCAGroupListener = new ArrayList<DCAGroupListener>();

	private boolean mMultiFxPatchRecallValue[] = new boolean[4];
	private ArrayList<MultiFxPatchRecallListener> mMultiFxPatchRecallListener = new ArrayList<MultiFxPatchRecallListener>();

	private boolean mMultiFxBoostLevelValue[] = new boolean[4];
	private ArrayList<MultiFxBoostLevelListener> mMultiFxBoostLevelListener = new ArrayList<MultiFxBoostLevelListener>();

	private int mInputRoutingValue[] = new int[OscManager.OSC_INPUT_ROUTINGS];
	private ArrayList<InputRoutingListener> mInputRoutingListener = new ArrayList<InputRoutingListener>();

	private int mOutputRoutingValue[] = new int[7];
	private ArrayList<OutputRoutingListener> mOutputRoutingListener = new ArrayList<OutputRoutingListener>();

	private boolean mMidiOn[] = new boolean[5];
	private int mMidiChannelValue[] = new int[5];
	private boolean mMidiProgramChangeThruOn = false;
	private ArrayList<MidiListener> mMidiListener = new ArrayList<MidiListener>();

	private int mFootswitchModeValue = 0;
	private int mFootswitchSwitch1Value = 0;
	private int mFootswitchSwitch2Value = 0;
	private ArrayList<FootswitchListener> mFootswitchListener = new ArrayList<FootswitchListener>();

	private int mSystemStartupModeValue = 0;
	private boolean mSystemWlanBridge = true;
	private boolean mSystemRandomMeters = SettingsRcf.getInstance().getSystemRandomMeters();
	private boolean mSystemFadersDoubleTap = SettingsRcf.getInstance().getSystemFadersDoubleTap();
	private boolean mSystemResyncDataOnReconnection = SettingsRcf.getInstance().getSystemResyncDataOnReconnection();
	private boolean mSystemPolling = SettingsRcf.getInstance().getSystemPolling();
	private boolean mSystemDocumentationMode = SettingsRcf.getInstance().getSystemDocumentationMode();
	private ArrayList<SystemListener> mSystemListener = new ArrayList<SystemListener>();

	private boolean mNetworkLanDHCP = false;
	private String mNetworkWlanCountry = "NONE";
	private String mNetworkWlanFrequency = "g";
	private String mNetworkWlanChannel = "1";
	private String mNetworkWlanSecurity = "0";
	private String mNetworkWlanAntenna = "INTERNAL";
	private String mNetworkWlanSSID;
	private String mNetworkWlanPassword;
	private String mNetworkLanIpAddress;
	private String mNetworkLanNetmask;
	private String mNetworkLanGateway;
	private String mNetworkLanDNS;
	private ArrayList<NetworkListener> mNetworkListener = new ArrayList<NetworkListener>();

	private boolean mPlayerAutoPlay = true;
	private int mPlayerCurrentDeviceValue = 0;
	private int mPlayerUSBEventValue = -1;
	private ArrayList<String> mPlayerFolders = new ArrayList<String>();
	private ArrayList<String> mPlayerFiles = new ArrayList<String>();
	private int mPlayerDurationValue = 0;
	private int mPlayerTimeValue = 0;
	private int mPlayerStatusValue = 0;
	private int mPlayerSelectedFileValue = -1;
	private int mPlayerPositionValue = 0;
	private String mPlayerCurrentFolder;
	private String mPlayerPlayingFile;
	private String mPlayerPlayingTitle;
	private String mPlayerPlayingFolder;
	private boolean mPlayerBusy = false;
	private String mPlayerBusyMessage;
	private ArrayList<PlayerListener> mPlayerListener = new ArrayList<PlayerListener>();

	private boolean mFastMuteOutsOn = false;
	private boolean mFastMuteFxOn = false;
	private ArrayList<FastListener> mFastListener = new ArrayList<FastListener>();

	private float mRecorderGainValue = 0.5f;
	private ArrayList<RecorderGainListener> mRecorderGainListener = new ArrayList<RecorderGainListener>();

	private int mRecorderCurrentDeviceValue = 0;
	private int mRecorderUSBEventValue = -1;
	private ArrayList<String> mRecorderFiles = new ArrayList<String>();
	private int mRecorderBlockSizeValue = 0;
	private int mRecorderRecordingBlocksValue = 0;
	private int mRecorderRemainingBlocksValue = 0;
	private boolean mRecorderRecordingOn = false;
	private String mRecorderRecordingFile;
	private ArrayList<RecorderListener> mRecorderListener = new ArrayList<RecorderListener>();

	private int mMetronomeBPMValue = 120;
	private int mMetronomeTimeSignatureNumeratorValue = 4;
	private int mMetronomeTimeSignatureDenominatorValue = 4;
	private int mMetronomeFirstBeatValue = 0;
	private int mMetronomeBeatsValue = 0;
	private int mMetronomeBarsValue = 0;
	private boolean mMetronomeStatusStarted = false;
	private ArrayList<MetronomeListener> mMetronomeListener = new ArrayList<MetronomeListener>();

	private int mSnapshotId = 666;
	private ArrayList<SnapshotsListener> mSnapshotsListener = new ArrayList<SnapshotsListener>();

	private int mShowId = 666;
	private ArrayList<ShowsListener> mShowsListener = new ArrayList<ShowsListener>();

	private ArrayList<PatchesAListener> mPatchesAListener = new ArrayList<PatchesAListener>();
	private ArrayList<PatchesBListener> mPatchesBListener = new ArrayList<PatchesBListener>();

	private ArrayList<MainListener> mMainListener = new ArrayList<MainListener>();

	private OscManager.OperativeMode mOperativeMode = OscManager.OperativeMode.Offline;
	private OscManager.ConnectionStatus mConnectionStatus = OscManager.ConnectionStatus.Disconnected;
	private boolean mRecoveryMode = false;
	private String mFirmwareVersion = null;
	private ArrayList<StatusListener> mStatusListener = new ArrayList<StatusListener>();

	private OscManager.Target mTarget = OscManager.Target.M18;
	private ArrayList<TargetListener> mTargetListener = new ArrayList<TargetListener>();

	private boolean mUSBMounted = false;

	private String[] mInputsChannelNames = getDefaultInputsChannelNames();

	private String[] mM08InputsChannelNames = getM08DefaultInputsChannelNames();

	private String[] mOutputsChannelNames = getDefaultOutputsChannelNames();

	private String[] mM08OutputsChannelNames = getM08DefaultOutputsChannelNames();

	private Preset[] mGatePresets = getDefaultPresets(OscManager.OSC_GATE_DEFAULT_PRESET_NAMES, 10);
	private Preset[] mCompressorPresets = getDefaultPresets(OscManager.OSC_COMPRESSOR_DEFAULT_PRESET_NAMES, 10);
	private Preset[] mEqualizerPresets = getDefaultPresets(OscManager.OSC_EQUALIZER_DEFAULT_PRESET_NAMES, 100);
	private Preset[] mMultiFx3Presets = getDefaultPresets(200);
	private Preset[] mMultiFx5Presets = getDefaultPresets(200);
	private Preset[] mMasterProcessorPresets = getDefaultPresets(OscManager.OSC_MASTER_PROCESSOR_DEFAULT_PRESET_NAMES, 10);
	private Preset[] mGraphicEqualizerPresets = getDefaultPresets(20);
	private Preset[] mSendEffectReverbPresets = getDefaultPresets(OscManager.OSC_SEND_EFFECT_REVERB_DEFAULT_PRESET_NAMES);
	private Preset[] mSendEffectDelayPresets = getDefaultPresets(OscManager.OSC_SEND_EFFECT_DELAY_DEFAULT_PRESET_NAMES);
	private Preset[] mSendEffectChorusFlangerPresets = getDefaultPresets(OscManager.OSC_SEND_EFFECT_CHORUS_FLANGER_DEFAULT_PRESET_NAMES);
	private Preset[] mSendEffectTremoloPresets = getDefaultPresets(OscManager.OSC_SEND_EFFECT_TREMOLO_DEFAULT_PRESET_NAMES);
	private Preset[] mSendEffectPitchShifterPresets = getDefaultPresets(OscManager.OSC_SEND_EFFECT_PITCH_SHIFTER_DEFAULT_PRESET_NAMES);
	private Preset[] mSnapshotsPresets = getDefaultPresets(200);
	private Preset[] mShowsPresets = getDefaultPresets(100);

	private String mMixerSerialNumber = "N/A";

	// Asks every meter listener to redraw, every 50 ms
	private Handler mMetersHandler = new Handler();
	private Runnable mMetersRunnable = new Runnable() {
		@Override
		public void run() {
			for (MeterListener meterListener : mMeterListener) {
				meterListener.onMeterRefresh();
			}
			mMetersHandler.postDelayed(mMetersRunnable, 50L);
		}
	};

	// Feeds random levels to the meter listeners, every 100 ms
	private Random mMetersSimulationRandom = new Random();
	private Handler mMetersSimulationHandler = new Handler();
	private Runnable mMetersSimulationRunnable = new Runnable() {
		@Override
		public void run() {
			for (MeterListener meterListener : mMeterListener) {
				meterListener.onMeterMessage(mMetersSimulationRandom.nextFloat());
			}
			mMetersSimulationHandler.postDelayed(mMetersSimulationRunnable, 100L);
		}
	};

	private OscMessageDispatcher(){
	}

	public static synchronized OscMessageDispatcher getInstance(){
		if(instance == null){
			instance = new OscMessageDispatcher();
		}
		return instance;
	}

	public PageDispatcher getPage(int page) {
		while(mPage.size() <= page){
			mPage.add(null);
		}
		PageDispatcher farmPageDispatcher = mPage.get(page);
		if(farmPageDispatcher == null){
			farmPageDispatcher = new PageDispatcher(page);
			mPage.set(page, farmPageDispatcher);
		}
		return farmPageDispatcher;
	}

	public ChannelDispatcher getChannel(int page, int channel) {
		return getPage(page).getChannel(channel);
	}

	public ControlDispatcher getControl(int page, int channel, int control) {
		return getPage(page).getChannel(channel).getControl(control);
	}

	public void registerMeterListener(MeterListener meterListener, int page, int channel, int control) {
		mMeterListener.add(meterListener);
		getControl(page, channel, control).registerMeterListener(meterListener);
	}

	public void unregisterMeterListener(MeterListener meterListener, int page, int channel, int control) {
		mMeterListener.remove(meterListener);
		getControl(page, channel, control).unregisterMeterListener(meterListener);
	}

	public void registerPFLListener(PFLListener oscPFLListener){
		mPFLListener.add(oscPFLListener);
		refreshPFLListener(oscPFLListener);
	}

	public void refreshPFLListener(PFLListener oscPFLListener){
		oscPFLListener.onPFLMessage(mPFL);
	}

	public void unregisterPFLListener(PFLListener oscPFLListener){
		mPFLListener.remove(oscPFLListener);
	}

	public void onPFLMessage(String value, PFLListener sender) {
		boolean newPFL;
		if("0".equals(value)){
			newPFL = false;
		}else if("1".equals(value)){
			newPFL = true;
		}else{
			return;
		}
		if(mPFL != newPFL){
			mPFL = newPFL;
			if(mPFLListener != null){
				for(PFLListener pflListener : mPFLListener){
					pflListener.onPFLMessage(mPFL);
				}
			}
		}
	}

	public void registerLinkStereoChannelsListener(LinkStereoChannelsListener oscLinkStereoChannelsListener){
		mLinkStereoChannelsListener.add(oscLinkStereoChannelsListener);
		refreshLinkStereoChannelsListener(oscLinkStereoChannelsListener);
	}

	public void refreshLinkStereoChannelsListener(LinkStereoChannelsListener oscLinkStereoChannelsListener) {
		for(int index = 0; index < mChannelLinked.size(); index ++){
			boolean newStatus = mChannelLinked.get(index);
			int channel = index * 2 + 1;
			oscLinkStereoChannelsListener.onLinkStereoChannelsMessage(channel, newStatus);
		}
	}

	public void unregisterLinkStereoChannelsListener(LinkStereoChannelsListener oscLinkStereoChannelsListener){
		mLinkStereoChannelsListener.remove(oscLinkStereoChannelsListener);
	}

	private void clearChannelLinked() {
		mChannelLinked.clear();
	}

	private void setChannelLinked(int index, boolean newStatus){
		while(mChannelLinked.size() <= index){
			mChannelLinked.add(false);
		}
		mChannelLinked.set(index, newStatus);
	}

	public boolean getChannelLinked(int channel){
		boolean channelLinked = false;
		if(channel % 2 != 0){
			int index = (channel - 1) / 2;
			if (index < mChannelLinked.size()){
				channelLinked = mChannelLinked.get(index);
			}
		}
		return channelLinked;
	}

	public void onLinkStereoChannelsMessage(String value) {
		// The value lists strip numbers separated by '-'; a pair whose second strip
		// is not listed is a linked stereo pair.
		String[] out = value.split("-");
		ArrayList<Boolean> result = new ArrayList<Boolean>();
		for(int index = 0; index < out.length; index ++){
			int len = out[index].length();
			try{
				if(len > 0){
					int chan = Integer.parseInt(out[index]) - 1;
					while(result.size() <= chan){
						result.add(null);
					}
					result.set(chan, false);
				}
			}catch(Exception e){
			}
		}
		if(result.size() % 2 != 0){
			result.add(null);
		}
		clearChannelLinked();
		int index = 0;
		for(int chan = 0; chan < result.size() - 1; chan +=2){
			boolean newStatus = result.get(chan + 1) == null;
			setChannelLinked(index, newStatus);
			index++;
		}
		if (mLinkStereoChannelsListener != null) {
			for (index = 0; index < mChannelLinked.size(); index++) {
				boolean newStatus = mChannelLinked.get(index);
				int channel = index * 2 + 1;
				for (LinkStereoChannelsListener oscLinkStereoChannelsListener : mLinkStereoChannelsListener) {
					oscLinkStereoChannelsListener.onLinkStereoChannelsMessage(channel, newStatus);
				}
			}
		}
	}

	public void onLinkStereoChannelsMessage(int chan, Float newValue, LinkStereoChannelsListener sender) {
		boolean newStatus = newValue != 0.0f;
		setChannelLinked(chan, newStatus);
		if (mLinkStereoChannelsListener != null) {
			int channel = chan * 2 + 1;
			for (LinkStereoChannelsListener l : mLinkStereoChannelsListener) {
				if(l != sender){
					l.onLinkStereoChannelsMessage(channel, newStatus);
				}
			}
		}
	}

	public void sendLinkStereoChannelsMessage(OscManager oscManager, LinkStereoChannelsListener sender, int channel, boolean newStatus) {
		float newValue = newStatus ? 1.0f : 0.0f;
		int chan = (channel - 1) / 2;
		onLinkStereoChannelsMessage(chan, newValue, sender);
		oscManager.sendFloatMessage(27, 0, "ut", chan, newValue);
	}

	public void registerMultiFxOnAlternateChannelListener(MultiFxOnAlternateChannelListener oscMultiFxOnAlternateChannelListener){
		mMultiFxOnAlternateChannelListener.add(oscMultiFxOnAlternateChannelListener);
		refreshMultiFxOnAlternateChannelListener(oscMultiFxOnAlternateChannelListener);
	}

	public void refreshMultiFxOnAlternateChannelListener(MultiFxOnAlternateChannelListener oscMultiFxOnAlternateChannelListener){
		oscMultiFxOnAlternateChannelListener.onMultiFxOnAlternateChannelMessage(mMultiFxOnAlternateChannel);
	}
}

/*
 * Receives decoded OSC messages from OscManager through the OscListener callbacks onFloatMessage
 * and onStringMessage, and routes each one to a per-feature handler by its two-letter type code
 * plus its page, channel and control numbers. It also keeps a little mixer state of its own: the
 * firmware version and recovery flag, the serial number and the show preset names. Firmware build
 * checks are derived from the third dot-separated field of the version string. A Handler-driven
 * loop refreshes meter listeners every 50 ms between startRefreshingMeters and
 * stopRefreshingMeters. Methods whose answer depends on the connection take the OscManager so they
 * can read its operative mode.
 */
package com.daldevik.osc.manager;

import android.os.Handler;

import com.daldevik.Preset;
import com.daldevik.SendEffectType;

/**
 * Most handlers it calls take a trailing null argument or a page and channel, and all routing
 * decisions are made from literal numbers in the two dispatch methods below.
 */
public class OscMessageDispatcher implements OscManager.OscListener {
	/**
	 * Read by getFirmwareVersion, where it overrides any stored version string once the manager is
	 * Online.
	 */
	private boolean mRecoveryMode = false;
	/**
	 * Stays null until a version is stored. While it is null, getFirmwareVersion shows "-.-" and
	 * the build helpers return null.
	 */
	private String mFirmwareVersion = null;
	/**
	 * Show presets are addressed by 1-based ids, so id n lives at index n - 1 of this array.
	 */
	private Preset[] mShowsPresets = getDefaultPresets(100);
	/**
	 * Holds "N/A" rather than null until a serial arrives, and again whenever the mixer reports
	 * "0".
	 */
	private String mMixerSerialNumber = "N/A";

	/**
	 * Ids outside 1..length are dropped silently. With a 100-entry array, ids 0 and 101 change
	 * nothing, and id 1 renames element 0.
	 */
	private void setShowsPresetName(int id, String name) {
		if ((1 <= id) && (id <= mShowsPresets.length)) {
			mShowsPresets[id - 1].setName(name);
		}
	}

	/**
	 * Returns the live array rather than a copy, so callers see later renames and any change they
	 * make to it affects this dispatcher.
	 */
	public Preset[] getShows() {
		return mShowsPresets;
	}

	/**
	 * Resets every show name by feeding getDefaultPresetName(id) through onShowNameMessage, the
	 * same handler that incoming show-name messages use. Reset names therefore go through exactly
	 * the path a mixer report would take.
	 */
	public void clearShowsPresets() {
		for (int id = 1; id <= mShowsPresets.length; id++) {
			onShowNameMessage(id, getDefaultPresetName(id));
		}
	}

	/**
	 * The checks run in priority order. When the manager is not Online the result is always "-.-",
	 * even in recovery mode. Recovery mode beats a stored version, and a missing version falls
	 * back to "-.-".
	 */
	public String getFirmwareVersion(OscManager mng) {
		OscManager.OperativeMode mode = mng.getOperativeMode();

		if (mode != OscManager.OperativeMode.Online) {
			return "-.-";
		}

		if (mRecoveryMode) {
			return "RECOVERY MODE";
		}

		if (mFirmwareVersion == null) {
			return "-.-";
		}

		return mFirmwareVersion;
	}

	public static  Integer getFirmwareVersionBuild(String version) {
		if (version != null) {
			String[] split = version.split("\\.");

			if (split.length >= 3) {
				try {
					return Integer.parseInt(split[2]);
				}
				catch (Exception ex) {
				}
			}
		}

		return null;
	}

	/**
	 * Returns null whenever the manager is not Online, so callers cannot tell an offline mixer
	 * from an unparsable version.
	 */
	public Integer getFirmwareVersionBuild(OscManager mng) {
		OscManager.OperativeMode mode = mng.getOperativeMode();

		if (mode != OscManager.OperativeMode.Online) {
			return null;
		}

		return getFirmwareVersionBuild(mFirmwareVersion);
	}

	/**
	 * A null build counts as new enough, so offline or unparsable versions take the newer path.
	 * Build 209 gives false and 210 gives true.
	 */
	public boolean is21xOrNewer(OscManager mng) {
		Integer build = getFirmwareVersionBuild(mng);

		return ((build == null) || (build >= 210));
	}

	/**
	 * Strictly greater than 177: build 177 gives false and 178 gives true. A null build gives
	 * true, as in is21xOrNewer.
	 */
	public boolean isNewerThan177(OscManager mng) {
		Integer build = getFirmwareVersionBuild(mng);

		return ((build == null) || (build > 177));
	}

	/**
	 * True only for a parsable build of 100 or less. "1.0.100" gives true, "1.0.101" gives false,
	 * and a version without a numeric third field gives false.
	 */
	private boolean isRecoveryMode(String version)
	{
		Integer build = getFirmwareVersionBuild(version);

		return ((build != null) && (build <= 100));
	}

	public String getMixerSerialNumber() {
		return mMixerSerialNumber;
	}

	public void onSerialNumberMessage(String value)
	{
		// Comparing from the literal side handles a null value. A null is stored as-is, while "0"
		// becomes "N/A".
		if ("0".equals(value)) {
			mMixerSerialNumber = "N/A";
		}
		else {
			mMixerSerialNumber = value;
		}
	}

	/**
	 * Created with the no-argument constructor, so it posts to the Looper of the thread that
	 * builds this object, and each meter refresh runs on that thread.
	 */
	private Handler mMetersHandler = new Handler();
	/**
	 * Notifies every listener in mMeterListener and then reschedules itself 50 ms later, which
	 * gives about 20 refreshes a second until its callbacks are removed.
	 */
	private Runnable mMetersRunnable = new Runnable() {
		@Override
		public void run() {
			for (MeterListener listener : mMeterListener) {
				listener.onMeterRefresh();
			};

			// Posts the same instance, so removeCallbacks on mMetersRunnable cancels the whole
			// chain.
			mMetersHandler.postDelayed(mMetersRunnable, 50L);
		}
	};

	/**
	 * Removes any pending tick first so two chains never run side by side. The first refresh then
	 * happens right away on the caller's thread, not through the Handler.
	 */
	public void startRefreshingMeters() {
		stopRefreshingMeters();
		mMetersRunnable.run();
	}

	public void stopRefreshingMeters() {
		mMetersHandler.removeCallbacks(mMetersRunnable);
	}

	public void setInForeground(OscManager mng, boolean inforeground) {
		sendMainForegroundMessage(mng, inforeground);
	}

	/**
	 * Each two-letter type selects a handler family, and control numbers that no branch lists are
	 * ignored without notice. For example, control 2 under "ng" and "cp" reaches nothing.
	 */
	@Override
	public void onFloatMessage(int page, int channel, String type, int control, Float value) 
	{
		if ("vm".equals(type)) {
			onMeterMessage(page, channel, control, value);
		} else if ("fd".equals(type)) {
			onFaderMessage(page, channel, control, value);
		} else if ("dg".equals(type)) {
			// "dg" reuses the fader handler with the channel shifted by 23, so dg channel 2
			// becomes fader channel 25.
			onFaderMessage(page, channel + 23, control, value);
		} else if ("bl".equals(type)) {
			onPanMessage(page, channel, control, value);
		} else if ("mt".equals(type)) {
			onMuteMessage(page, channel, control, value);
		} else if ("mg".equals(type)) {
			// On page 0 this type carries the two fast-mute flags, channel 0 for outputs and
			// channel 1 for effects. On other pages it becomes a mute shifted by 23, the same
			// offset that "dg" uses for faders.
			if (page == 0) {
				if (channel == 0) {
					onFastMuteOutsMessage(value, null);
				} else if (channel == 1) {
					onFastMuteFxMessage(value, null);
				}
			} else {
				onMuteMessage(page, channel + 23, control, value);
			}
		} else if ("sl".equals(type)) {
			onSoloMessage(page, channel, control, value);
		} else if ("pr".equals(type)) {
			onPrePostMessage(page, channel, control, value);
		} else if ("sg".equals(type)) {
			onDCAGroupMessage(page, channel, control, value);
		} else if ("pg".equals(type)) {
			if (control == 0) {
				onPreGainMessage(page, channel, value);
			} else if (control == 1) {
				onPreTrimMessage(page, channel, value);
			}
		} else if ("hp".equals(type)) {
			if (control == 0) {
				onPreFreqMessage(page, channel, value);
			} else if (control == 1) {
				onPreOnOffMessage(page, channel, value);
			}
		} else if ("hz".equals(type)) {
			if (control == 0) {
				onPreHiZMessage(page, channel, value);
			}
		} else if ("ph".equals(type)) {
			if (control == 0) {
				onPrePhaseMessage(page, channel, value);
			}
		} else if ("ng".equals(type)) {
			if (control == 0) {
				onGateOnOffMessage(page, channel, value);
			}
			else if (control == 1) {
				onGateAttackMessage(page, channel, value);
			}
			else if (control == 3) {
				onGateReleaseMessage(page, channel, value);
			}
			else if (control == 4) {
				onGateThresholdMessage(page, channel, value);
			}
			else if (control == 5) {
				onGateRangeMessage(page, channel, value);
			}
		} else if ("cp".equals(type)) {
			if (control == 0) {
				onCompressorOnOffMessage(page, channel, value);
			}
			else if (control == 1) {
				onCompressorAttackMessage(page, channel, value);
			}
			else if (control == 3) {
				onCompressorReleaseMessage(page, channel, value);
			}
			else if (control == 4) {
				onCompressorThresholdMessage(page, channel, value);
			}
			else if (control == 5) {
				onCompressorRatioMessage(page, channel, value);
			}
			else if (control == 6) {
				onCompressorPostGainMessage(page, channel, value);
			}
			else if (control == 7) {
				onCompressorCompressionMessage(page, channel, value);
			}
		} else if ("eq".equals(type)) {
			if (control == 0) {
				onEqualizerTypeMessage(page, channel, value);
			}
			else if (control == 1) {
				onEqualizerModeMessage(page, channel, value);
			}
			else if (control == 2) {
				onEqualizerOnOffMessage(page, channel, value);
			}
			else if (control == 3) {
				onEqualizerB1GainMessage(page, channel, value);
			}
			else if (control == 4) {
				onEqualizerB1FreqMessage(page, channel, value);
			}
			else if (control == 5) {
				onEqualizerB1SmoothMessage(page, channel, value);
			}
			else if (control == 7) {
				onEqualizerB2GainMessage(page, channel, value);
			}
			else if (control == 8) {
				onEqualizerB2FreqMessage(page, channel, value);
			}
			else if (control == 9) {
				onEqualizerB2QMessage(page, channel, value);
			}
			else if (control == 10) {
				onEqualizerB3GainMessage(page, channel, value);
			}
			else if (control == 11) {
				onEqualizerB3FreqMessage(page, channel, value);
			}
			else if (control == 12) {
				onEqualizerB3QMessage(page, channel, value);
			}
			else if (control == 13) {
				onEqualizerB4GainMessage(page, channel, value);
			}
			else if (control == 14) {
				onEqualizerB4FreqMessage(page, channel, value);
			}
			else if (control == 15) {
				onEqualizerB4SmoothMessage(page, channel, value);
			}
		} else if ("fx".equals(type)) {
			// Page 11 carries the send effects. Every other page is treated as multi-effects, with
			// its own numbering of channels and controls.
			if (page == 11) {
				if (channel == 7) {
					// the effect type is forwarded to every send effect channel
					for (SendEffectType effecttype : OscManager.OSC_SEND_EFFECT_TYPES) {
						getChannel(page, effecttype.getChannel()).onSendEffectTypeMessage(value, null);
					}
				}
				else if (control == 0) {
					onSendEffectOnOffMessage(page, channel, value);
				}
				else if ((control >= 1) && (control < 8)) {
					onSendEffectParameterMessage(page, channel, control, value);
				}
			}
			else {
				// The special channels 0 and 6 are tested before the general control 0 case.
				// Moving that case up would turn order and boost messages into effect on/off
				// messages.
				if ((channel == 0) && (control == 0)) {
					onMultiFxOrderMessage(page, channel, value);
				}
				else if ((channel == 6) && (control == 0)) {
					onMultiFxBoostMessage(page, channel, value);
				}
				else if (control == 0) {
					onMultiFxEffectOnOffMessage(page, channel, value);
				}
				else if ((control >= 1) && (control < 19)) {
					onMultiFxEffectParameterMessage(page, channel, control, value);
				}
			}
		} else if ("tw".equals(type)) {
			// Control numbers are not in branch order here: 2 is the master on/off switch, while 0
			// and 1 belong to the valve warmer.
			if (control == 2) {
				onMasterProcessorOnOffMessage(page, channel, value);
			}
			else if (control == 0) {
				onValveWarmerOnOffMessage(page, channel, value);
			}
			else if (control == 1) {
				onValveWarmerDriveMessage(page, channel, value);
			}
		} else if ("ex".equals(type)) {
			if (control == 0) {
				onXciterOnOffMessage(page, channel, value);
			}
			else if (control == 1) {
				onXciterFocusMessage(page, channel, value);
			}
			else if (control == 2) {
				onXciterProcessMessage(page, channel, value);
			}
		} else if ("mx".equals(type)) {
			if (control == 0) {
				onMaximizerOnOffMessage(page, channel, value);
			}
			else if (control == 1) {
				onMaximizerBoostMessage(page, channel, value);
			}
			else if (control == 2) {
				onMaximizerOutCeilingMessage(page, channel, value);
			}
		} else if ("pc".equals(type)) {
			// the value carries the preset type, the control the preset index
			if (value.floatValue() == 3.0F) {
				onGatePresetMessage(page, channel, control);
			}
			else if (value.floatValue() == 2.0F) {
				onCompressorPresetMessage(page, channel, control);
			}
			else if (value.floatValue() == 1.0F) {
				onEqualizerPresetMessage(page, channel, control);
			}
			else if (value.floatValue() == 11.0F) {
				onLoadSnapshotMessage(control, null);
			}
			else if (value.floatValue() == 12.0F) {
				onLoadShowMessage(control, null);
			}
			else if ((value.floatValue() == 13.0F) || (value.floatValue() == 14.0F)) {
				onMultiFxPresetMessage(page, channel, control);
			}
			else if (value.floatValue() == 4.0F) {
				// Master processor and graphic equalizer presets are always forwarded with page 0,
				// whatever page the message arrived on.
				onMasterProcessorPresetMessage(0, channel, control);
			}
			else if (value.floatValue() == 15.0F) {
				onGraphicEqualizerPresetMessage(0, channel, control);
			}
			else if (value.floatValue() == 5.0F && channel == 0) {
				onSendEffectPresetMessage(11, channel, control);
			}
			else if (value.floatValue() == 6.0F && channel == 1) {
				onSendEffectPresetMessage(11, channel, control);
			}
			else if (value.floatValue() == 6.0F && channel == 2) {
				onSendEffectPresetMessage(11, channel, control);
			}
			else if (value.floatValue() == 7.0F && channel == 3) {
				onSendEffectPresetMessage(11, channel, control);
			}
			else if (value.floatValue() == 9.0F && channel == 4) {
				onSendEffectPresetMessage(11, channel, control);
			}
			else if (value.floatValue() == 10.0F && channel == 5) {
				onSendEffectPresetMessage(11, channel, control);
			}
		}
		else if ("dc".equals(type)) {
			// Uses the same 11 and 12 codes as "pc" for loading a snapshot or a show.
			if (value.floatValue() == 11.0F) {
				onLoadSnapshotMessage(control, null);
			}
			else if (value.floatValue() == 12.0F) {
				onLoadShowMessage(control, null);
			}
		}
		else if ("gq".equals(type)) {
			if (control == 0) {
				onGraphicEqualizerOnOffMessage(page, channel, value);
			}
			else if (control >= 3) {
				onGraphicEqualizerBandMessage(page, channel, control, value);
			}
		} else if ("rt".equals(type)) {
			if (page == 22) {
				onRecorderGainMessage(value, null);
			}
		} else if ("ls".equals(type)) {
			if ((page == 1) && (channel == 0)) {
				// Calls the three-argument overload, which differs from the two-argument load call
				// used by "pc" and "dc".
				onLoadSnapshotMessage(page, channel, control);
			}
		} else if ("lv".equals(type)) {
			if ((page == 1) && (channel == 0)) {
				onLoadShowMessage(page, channel, control);
			}
		} else if ("ut".equals(type)) {
			if (page == 27) {
				// Stereo linking on page 27 passes the control number through as the first
				// argument.
				onLinkStereoChannelsMessage(control, value, null);
			}
			else if ((page == 22) && (channel == 0) && (control == 99)) {
				onMetronomeBeatMessage(value);
			}
		}
	}   
	
	/**
	 * Only "gb" and "np" are handled. Apart from page 27 control 78, every "gb" branch needs page
	 * 22, and the channel matters only for controls 180 and 181.
	 */
	@Override
	public void onStringMessage(int page, int channel, String type, int control, String value) 
	{
		if ("gb".equals(type)) 
		{
			if ((page == 22) && (control >= 101) && (control <= 120)) {
				// Controls 101 to 120 map to input channels 1 to 20, so control 105 names input 5.
				onInputsChannelNameMessage(control - 101 + 1, value);
			}
			else if ((page == 22) && (control >= 121) && (control <= 126)) {
				// Controls 121 to 126 map to output channels 1 to 6.
				onOutputsChannelNameMessage(control - 121 + 1, value);
			}
			else if ((page == 27) && (control == 78)) {
				onLinkStereoChannelsMessage(value);
			}
			else if ((page == 22) && (control == 70)) {
				onPhonesModeMessage(value, null);
			}
			else if ((page == 22) && (control == 79)) {
				onPFLMessage(value, null);
			}
			else if ((page == 22) && (control == 245)) {
				onMultiFxOnAlternateChannelMessage(value, null);
			}
			else if ((page == 22) && (control == 65)) {
				onPhantomOnChannel14Message(value, null);
			}
			else if ((page == 22) && (control == 66)) {
				onPhantomOnChannel58Message(value, null);
			}
			else if ((page == 22) && (control == 100)) {
				onFirmwareVersionMessage(value, null);
			}
			else if ((page == 22) && (control == 275)) {
				onSerialNumberMessage(value);
			}
			else if ((page == 22) && (control >= 241) && (control < 245)) {
				// Controls 241 to 244 map to multi-effect slots 1 to 4. Control 245 is claimed
				// earlier as the alternate-channel flag, and 246 to 249 map boost levels 1 to 4.
				onMultiFxPatchRecallMessage(control - 241 + 1, value, null);
			}
			else if ((page == 22) && (control >= 246) && (control < 250)) {
				onMultiFxBoostLevelMessage(control - 246 + 1, value, null);
			}
			else if ((page == 22) && (OscManager.getInputRoutingChannelFromControl(control) != -1)) {
				onInputRoutingMessage(OscManager.getInputRoutingChannelFromControl(control), value, null);
			}
			else if ((page == 22) && (control >= 71) && (control < 78)) {
				// Controls 71 to 77 map to output routing 1 to 7.
				onOutputRoutingMessage(control - 71 + 1, value, null);
			}
			else if ((page == 22) && (control >= 81) && (control < 86)) {
				// Controls 81 to 85 and 86 to 90 map to MIDI channel and MIDI on for entries 1 to
				// 5.
				onMidiChannelMessage(control - 81 + 1, value, null);
			}
			else if ((page == 22) && (control >= 86) && (control < 91)) {
				onMidiOnMessage(control - 86 + 1, value, null);
			}
			else if ((page == 22) && (control == 188)) {
				onMidiProgramChangeThruOnMessage(value, null);
			}
			else if ((page == 22) && (control == 67)) {
				onFootswitchModeMessage(value, null);
			}
			else if ((page == 22) && (control == 68)) {
				onFootswitchSwitch1Message(value, null);
			}
			else if ((page == 22) && (control == 69)) {
				onFootswitchSwitch2Message(value, null);
			}
			else if ((page == 22) && (control == 157)) {
				onPlayerFolderSelectMessage(value, null);
			}
			else if ((page == 22) && (control == 37)) {
				onPlayerFoldersNumberMessage(value, null);
			}
			else if ((page == 22) && (control == 35)) {
				onPlayerFilesNumberMessage(value, null);
			}
			else if ((page == 22) && (control == 41)) {
				onPlayerFolderMessage(value, null);
			}
			else if ((page == 22) && (control == 40)) {
				onPlayerFileMessage(value, null);
			}
			else if ((page == 22) && (control == 34)) {
				onPlayerCurrentFolderMessage(value, null);
			}
			else if ((page == 22) && (control == 211)) {
				onPlayerPlayingFolderMessage(value, null);
			}
			else if ((page == 22) && (control == 39)) {
				onPlayerPlayingTitleMessage(value, null);
			}
			else if ((page == 22) && (control == 38)) {
				onPlayerPlayingFileMessage(value, null);
			}
			else if ((page == 22) && (control == 43)) {
				onPlayerAutoPlayMessage(value, null);
			}
			else if ((page == 22) && (control == 44)) {
				onPlayerCurrentDeviceMessage(value, null);
			}
			else if ((page == 22) && (control == 149)) {
				// One USB event fans out to three handlers in this order: the general handler,
				// then the player, then the recorder.
				onUSBEventMessage(value);                                       
				onPlayerUSBEventMessage(value, null);
				onRecorderUSBEventMessage(value, null);
			}
			else if ((page == 22) && (control == 31)) {
				onPlayerDurationMessage(value, null);
			}
			else if ((page == 22) && (control == 32)) {
				onPlayerTimeMessage(value, null);
			}
			else if ((page == 22) && (control == 30)) {
				onPlayerStatusMessage(value, null);
			}
			else if ((page == 22) && (control == 36)) {
				onPlayerSelectedFileMessage(value, null);
			}
			else if ((page == 22) && (control == 33)) {
				onPlayerPositionMessage(value, null);
			}
			else if ((page == 22) && (control == 97)) {
				onRecorderFilesNumberMessage(value, null);
			}
			else if ((page == 22) && (control == 96)) {
				onRecorderFileMessage(value, null);
			}
			else if ((page == 22) && (control == 52)) {
				onRecorderRecordingFileMessage(value, null);
			}
			else if ((page == 22) && (control == 51)) {
				onRecorderCurrentDeviceMessage(value, null);
			}
			else if ((page == 22) && (control == 94)) {
				onRecorderBlockSizeMessage(value, null);
			}
			else if ((page == 22) && (control == 95)) {
				onRecorderRecordingBlocksMessage(value, null);
			}
			else if ((page == 22) && (control == 91)) {
				onRecorderRemainingBlocksMessage(value, null);
			}
			else if ((page == 22) && (control == 59)) {
				onRecorderRecordingMessage(value, null);
			}
			else if ((page == 22) && (control == 209)) {
				onSystemStartupModeMessage(value, null);
			}
			else if ((page == 22) && (control == 225)) {
				onSystemMixerBusyMessage(value, null);
			}
			else if ((page == 22) && (control == 231)) {
				onSystemFaultMessage(value, null);
			}
			else if ((page == 22) && (control == 22)) {
				onSystemWlanBridgeMessage(value, null);
			}
			else if ((page == 22) && (control == 0)) {
				onNetworkLanDHCPMessage(value, null);
			}
			else if ((page == 22) && (control == 1)) {
				onNetworkLanIpAddressMessage(value, null);
			}
			else if ((page == 22) && (control == 2)) {
				onNetworkLanNetmaskMessage(value, null);
			}
			else if ((page == 22) && (control == 3)) {
				onNetworkLanGatewayMessage(value, null);
			}
			else if ((page == 22) && (control == 4)) {
				onNetworkLanDNSMessage(value, null);
			}
			else if ((page == 22) && (control == 12)) {
				onNetworkWlanSSIDMessage(value, null);
			}
			else if ((page == 22) && (control == 20)) {
				onNetworkWlanCountryMessage(value, null);
			}
			else if ((page == 22) && (control == 14)) {
				onNetworkWlanFrequencyMessage(value, null);
			}
			else if ((page == 22) && (control == 13)) {
				onNetworkWlanChannelMessage(value, null);
			}
			else if ((page == 22) && (control == 15)) {
				onNetworkWlanSecurityMessage(value, null);
			}
			else if ((page == 22) && (control == 16)) {
				onNetworkWlanPasswordMessage(value, null);
			}
			else if ((page == 22) && (control == 25)) {
				onNetworkWlanAntennaMessage(value, null);
			}
			else if ((page == 22) && (control == 284)) {
				onMetronomeBPMMessage(value, null);
			}
			else if ((page == 22) && (control == 285)) {
				onMetronomeTimeSignatureNumeratorMessage(value, null);
			}
			else if ((page == 22) && (control == 286)) {
				onMetronomeTimeSignatureDenominatorMessage(value, null);
			}
			else if ((page == 22) && (control == 291)) {
				onMetronomeFirstBeatMessage(value, null);
			}
			else if ((page == 22) && (control == 292)) {
				onMetronomeBeatsMessage(value, null);
			}
			else if ((page == 22) && (control == 287)) {
				onMetronomeBarsMessage(value, null);
			}
			else if ((page == 22) && (control == 293)) {
				onMetronomeStatusMessage(value, null);
			}
			else if ((page == 22) && (control == 180)) {
				// For controls 180 and 181 the channel chooses the exported kind: 10 for show, 11
				// for snapshot, 12 for patch A and 13 for patch B. Other channels are ignored.
				if (channel == 11) { 
					onExportedSnapshotMessage(value);
				}
				else if (channel == 10) { 
					onExportedShowMessage(value);
				}
				else if (channel == 12) { 
					onExportedPatchAMessage(value);
				}
				else if (channel == 13) { 
					onExportedPatchBMessage(value);
				}
			}
			else if ((page == 22) && (control == 181)) {
				if (channel == 11) { 
					onExportedItemsSnapshotMessage(value);
				}
				else if (channel == 10) { 
					onExportedItemsShowMessage(value);
				}
				else if (channel == 12) { 
					onExportedItemsPatchAMessage(value);
				}
				else if (channel == 13) { 
					onExportedItemsPatchBMessage(value);
				}
			}
			else if ((page == 22) && (control == 146)) {				
				onTargetMessage(value, null);
			}
		}
		else if ("np".equals(type)) {
			// The channel picks the preset family with the same codes that "pc" values use: 1
			// equalizer, 2 compressor, 3 gate, 4 master processor, 11 snapshot, 12 show, 13 and 14
			// multi-effect, and 15 graphic equalizer. The control is the preset id.
			if (page == 0) {
				if (channel == 3) {
					setGatePresetName(control, value);
				}
				else if (channel == 2) {
					setCompressorPresetName(control, value);
				}
				else if (channel == 1) {
					setEqualizerPresetName(control, value);
				}
				else if (channel == 13) {
					onMultiFx3PresetNameMessage(control, value);
				}
				else if (channel == 14) {
					onMultiFx5PresetNameMessage(control, value);
				}
				else if (channel == 4) {
					setMasterProcessorPresetName(control, value);
				}
				else if (channel == 15) {
					setGraphicEqualizerPresetName(control, value);
				}
				else if (channel == 11) {
					onSnapshotNameMessage(control, value);
				}
				else if (channel == 12) {
					// Show names arrive through the same handler that clearShowsPresets uses for
					// resetting them.
					onShowNameMessage(control, value);
				}
			}
		}
	}
}

package com.daldevik.osc.manager;

import android.os.Handler;
import android.util.Log;

import com.daldevik.Preset;
import com.daldevik.SendEffectType;
import com.daldevik.SettingsRcf;
import com.daldevik.views.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class OscMessageDispatcher implements OscManager.OscListener {
	private static OscMessageDispatcher instance = null;

	public static interface PFLListener {
		public void onPFLMessage(boolean status);
	}

	public static interface LinkStereoChannelsListener {
		public void onLinkStereoChannelsMessage(int channel, boolean status);
	}

	private ArrayList<PFLListener> mPFLListener = new ArrayList<PFLListener>();
	private boolean mPFL = false;

	private ArrayList<PageDispatcher> mPage = new ArrayList<PageDispatcher>();

	private ArrayList<Boolean> mChannelLinked = new ArrayList<Boolean>();
	private ArrayList<LinkStereoChannelsListener> mLinkStereoChannelsListener = new ArrayList<LinkStereoChannelsListener>();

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
		PageDispatcher pageDispatcher = mPage.get(page);
		if(pageDispatcher == null){
			pageDispatcher = new PageDispatcher(page);
			mPage.set(page, pageDispatcher);
		}
		return pageDispatcher;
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
		String[] strips = value.split("-");
		ArrayList<Boolean> result = new ArrayList<Boolean>();
		for(int index = 0; index < strips.length; index ++){
			try{
				if(strips[index].length() > 0){
					int chan = Integer.parseInt(strips[index]) - 1;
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

	public void onLinkStereoChannelsMessage(int pairIndex, Float newValue, LinkStereoChannelsListener sender) {
		boolean newStatus = newValue != 0.0f;
		setChannelLinked(pairIndex, newStatus);
		if (mLinkStereoChannelsListener != null) {
			int channel = pairIndex * 2 + 1;
			for (LinkStereoChannelsListener l : mLinkStereoChannelsListener) {
				if(l != sender){
					l.onLinkStereoChannelsMessage(channel, newStatus);
				}
			}
		}
	}

	public void sendLinkStereoChannelsMessage(OscManager oscManager, LinkStereoChannelsListener sender, int channel, boolean newStatus) {
		float newValue = newStatus ? 1.0f : 0.0f;
		int pairIndex = (channel - 1) / 2;
		onLinkStereoChannelsMessage(pairIndex, newValue, sender);
		oscManager.sendFloatMessage(OscManager.OSC_LINKSTEREOCHANNELS_PAGE, 0, "ut", pairIndex, newValue);
	}

	public void registerMultiFxOnAlternateChannelListener(MultiFxOnAlternateChannelListener oscMultiFxOnAlternateChannelListener){
		mMultiFxOnAlternateChannelListener.add(oscMultiFxOnAlternateChannelListener);
		refreshMultiFxOnAlternateChannelListener(oscMultiFxOnAlternateChannelListener);
	}

	public void refreshMultiFxOnAlternateChannelListener(MultiFxOnAlternateChannelListener oscMultiFxOnAlternateChannelListener){
		oscMultiFxOnAlternateChannelListener.onMultiFxOnAlternateChannelMessage(mMultiFxOnAlternateChannel);
	}

    /*
     * Keeps the last known value of several mixer-wide settings (multi FX placement, phones mode,
     * phantom power, DCA groups, multi FX recall and boost, input and output routing, MIDI and
     * footswitch) and fans changes out to registered listeners. Each setting follows one path: an
     * on...Message handler parses the incoming value, stores it only when it differs, and calls every
     * listener except the sender. The matching send...Message method runs that same handler first and
     * then transmits the value through OscManager. Registering a listener adds it to an ArrayList and
     * at once replays the stored state to it. Phantom changes are also pushed into the per-channel
     * dispatchers returned by getChannel.
     *
     * Every state field starts at false or 0, so a listener registered before any message arrives is
     * refreshed with these defaults. Listeners must not register or unregister from inside a callback,
     * since the handlers iterate the same ArrayList and it would throw
     * ConcurrentModificationException.
     */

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
    public int getMultiFxFromChannel(int channel) {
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
     * reflects the change at once. Every string send of these mixer-wide settings uses the same
     * leading arguments 22, 0 and "gb". Only the final parameter number differs, 245 here.
     */
    public void sendMultiFxOnAlternateChannelMessage(OscManager manager, MultiFxOnAlternateChannelListener sender, boolean on) {
        String value = on ? "1" : "0";
        onMultiFxOnAlternateChannelMessage(value, sender);
        manager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_MFX_ON_ALTERNATE_CHANNEL, value);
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
        manager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PHONES_MODE, value);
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
                ChannelDispatcher channelDispatcher = getChannel(OscManager.OSC_INPUTS_PAGE, ch);
                channelDispatcher.getControl(0).setPhantom(mPhantomOnChannel14);
                channelDispatcher.setPrePhantom(mPhantomOnChannel14);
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
                ChannelDispatcher channelDispatcher = getChannel(OscManager.OSC_INPUTS_PAGE, ch);
                channelDispatcher.getControl(0).setPhantom(mPhantomOnChannel58);
                channelDispatcher.setPrePhantom(mPhantomOnChannel58);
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
        manager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PHANTOM_ON_CH14, value);
    }

    public void sendPhantomOnChannel58Message(OscManager manager, PhantomListener sender, boolean on) {
        String value = on ? "1" : "0";
        onPhantomOnChannel58Message(value, sender);
        manager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PHANTOM_ON_CH58, value);
    }



    // DCA Groups
    private int[] mDCAGroupValue = new int[OscManager.OSC_ALL_INPUTS];
    /**
     * DCA group values are kept in mDCAGroupValue: slot i holds channel i + 1, so channels 1 to 23
     * are tracked.
     */
    private ArrayList<DCAGroupListener> mDCAGroupListener = new ArrayList<>();

    // --------------------------------------------------------------------------------------
    // DCA Groups
    // --------------------------------------------------------------------------------------
    public interface DCAGroupListener {
        /**
         * Pairs a DCA group number with the channel it concerns.
         */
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
        manager.sendFloatMessage(OscManager.OSC_INPUTS_PAGE, channel, "sg", 0, (float) group);
    }



    // Multi FX Patch Recall
    private boolean[] mMultiFxPatchRecallValue = new boolean[OscManager.OSC_MULTIFXS];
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
        manager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_MULTIFX_PATCH_RECALL_BASE + (multifx - 1), value);
    }



    // Multi FX Boost Level
    private boolean[] mMultiFxBoostLevelValue = new boolean[OscManager.OSC_MULTIFXS];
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
        manager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_MULTIFX_BOOST_LEVEL_BASE + (multifx - 1), value);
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
        manager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_CHANNEL_INPUT_ROUTING[idx], value);
    }

    /**
     * Takes a routing index, not a channel number. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getInputRouting(int idx) {
        return mInputRoutingValue[idx];
    }



    // Output Routing
    private int[] mOutputRoutingValue = new int[OscManager.OSC_OUTPUT_ROUTINGS];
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
        manager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_CHANNEL_OUTPUT_ROUTING_BASE + (channel - 1), value);
    }



    // MIDI
    private boolean[] mMidiOn = new boolean[OscManager.OSC_MIDIS];
    /**
     * mMidiOn and mMidiChannelValue are parallel: slot i describes MIDI port i + 1, for five
     * ports.
     */
    private int[] mMidiChannelValue = new int[OscManager.OSC_MIDIS];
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
        for (int i = 0; i < OscManager.OSC_MIDIS; i++) {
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
        manager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_MIDI_ON_BASE + (midi - 1), value);
    }

    public void sendMidiChannelMessage(OscManager manager, MidiListener sender, int midi, int channel) {
        String value = String.valueOf(channel);
        onMidiChannelMessage(midi, value, sender);
        // Per-port channels use parameters 81 to 85: midi 3 sends 83.
        manager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_MIDI_CHANNEL_BASE + (midi - 1), value);
    }

    public void sendMidiProgramChangeThruOnMessage(OscManager manager, MidiListener sender, boolean on) {
        String value = on ? "1" : "0";
        onMidiProgramChangeThruOnMessage(value, sender);
        // The thru flag has one fixed parameter, 188, not offset by port.
        manager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_MIDI_PROGRAM_CHANGE_THRU, value);
    }



    // --------------------------------------------------------------------------------------
    // Footswitch
    // --------------------------------------------------------------------------------------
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


    /*
     * Keeps the app's local copy of system, network and footswitch settings, tells registered
     * listeners about changes, and forwards user changes to the device through OscManager. Values from
     * the device arrive as strings through the on...Message methods. Each one is parsed, and only a
     * real change updates the field and notifies every listener except the one that caused it. The
     * send... methods run that same local path first and then transmit the string. The UI therefore
     * updates at once, and the inequality check swallows the device's later echo of the same value.
     * Several system toggles stay on the app side only: they are persisted through SettingsRcf and
     * never transmitted.
     */


    /**
     * Callbacks receive values that are already parsed. A listener gets one call per field when it
     * registers. After that it is called only when the field changes and it was not the sender.
     */
    public interface SystemListener {
        void onSystemStartupModeMessage(int value);

        void onSystemWlanBridgeMessage(boolean enable);

        void onSystemRandomMetersMessage(boolean enable);

        void onSystemFadersDoubleTapMessage(boolean enable);

        void onSystemResyncDataOnReconnectionMessage(boolean enable);

        void onSystemPollingMessage(boolean enable);

        void onSystemDocumentationModeMessage(boolean enable);
    }

    /**
     * Startup mode and WLAN bridge are not read from SettingsRcf. Until the device reports them,
     * new listeners see 0 and true.
     */
    private int mSystemStartupModeValue = 0;
    private boolean mSystemWlanBridge = true;
    /**
     * These five toggles are loaded from SettingsRcf once, when the dispatcher is created. The
     * setters below write each change back through SettingsRcf.
     * <p>
     * refreshSimulatingMeters consults mSystemRandomMeters together with the operative mode.
     */
    private boolean mSystemRandomMeters = SettingsRcf.getInstance().getSystemRandomMeters();
    private boolean mSystemFadersDoubleTap = SettingsRcf.getInstance().getSystemFadersDoubleTap();
    private boolean mSystemResyncDataOnReconnection = SettingsRcf.getInstance().getSystemResyncDataOnReconnection();
    private boolean mSystemPolling = SettingsRcf.getInstance().getSystemPolling();
    private boolean mSystemDocumentationMode = SettingsRcf.getInstance().getSystemDocumentationMode();

    /**
     * ArrayList keeps registration order and allows duplicates. Adding a listener twice makes it
     * notified twice, and remove drops only one entry. Listeners must not register or unregister
     * from inside a callback, or the for-each loops throw ConcurrentModificationException.
     */
    private ArrayList<SystemListener> mSystemListener = new ArrayList<>();

    /**
     * Registering pushes every current value straight away, so a new view shows the state without
     * waiting for the next device message.
     */
    public void registerSystemListener(SystemListener listener) {
        mSystemListener.add(listener);
        refreshSystemListener(listener);
    }

    /**
     * Calls every callback once, in a fixed order, even for values that never changed. It can be
     * called again to resync a listener that is already registered.
     */
    public void refreshSystemListener(SystemListener listener) {
        listener.onSystemStartupModeMessage(mSystemStartupModeValue);
        listener.onSystemWlanBridgeMessage(mSystemWlanBridge);
        listener.onSystemRandomMetersMessage(mSystemRandomMeters);
        listener.onSystemFadersDoubleTapMessage(mSystemFadersDoubleTap);
        listener.onSystemResyncDataOnReconnectionMessage(mSystemResyncDataOnReconnection);
        listener.onSystemPollingMessage(mSystemPolling);
        listener.onSystemDocumentationModeMessage(mSystemDocumentationMode);
    }

    public void unregisterSystemListener(SystemListener listener) {
        mSystemListener.remove(listener);
    }

    /**
     * Integer.parseInt throws NumberFormatException on a null or non-decimal string. The sender is
     * skipped so that the control that made the change is not called back with its own value.
     * Example: with the current value 0, input "2" notifies the other listeners with 2, and a
     * second "2" does nothing.
     */
    public void onSystemStartupModeMessage(String strValue, SystemListener sender) {
        int value = Integer.parseInt(strValue);
        if (mSystemStartupModeValue != value) {
            mSystemStartupModeValue = value;
            if (mSystemListener != null) {
                for (SystemListener listener : mSystemListener) {
                    if (listener != sender) {
                        listener.onSystemStartupModeMessage(mSystemStartupModeValue);
                    }
                }
            }
        }
    }

    /**
     * Maps the device's text onto a boolean: "LAN_NAT" is true and "NONE" is false. Any other
     * string, including null, returns early and leaves state and listeners untouched.
     */
    public void onSystemWlanBridgeMessage(String strValue, SystemListener sender) {
        boolean value;
        if ("NONE".equals(strValue)) {
            value = false;
        } else if ("LAN_NAT".equals(strValue)) {
            value = true;
        } else {
            return;
        }
        if (mSystemWlanBridge != value) {
            mSystemWlanBridge = value;
            if (mSystemListener != null) {
                for (SystemListener listener : mSystemListener) {
                    if (listener != sender) {
                        listener.onSystemWlanBridgeMessage(mSystemWlanBridge);
                    }
                }
            }
        }
    }

    /**
     * The steps run in this order: store the field, persist it through SettingsRcf, refresh the
     * simulated meters, then notify. Listeners that read settings or meters therefore already see
     * the new value. Nothing is sent to the device. Repeating the current value skips all four
     * steps.
     */
    public void setSystemRandomMeters(boolean value, SystemListener sender) {
        if (mSystemRandomMeters != value) {
            mSystemRandomMeters = value;
            SettingsRcf.getInstance().setSystemRandomMeters(mSystemRandomMeters);
            refreshSimulatingMeters();
            if (mSystemListener != null) {
                for (SystemListener listener : mSystemListener) {
                    if (listener != sender) {
                        listener.onSystemRandomMetersMessage(mSystemRandomMeters);
                    }
                }
            }
        }
    }

    /**
     * Same pattern as setSystemRandomMeters without the meters refresh: store, persist, then
     * notify every listener except the sender.
     */
    public void setSystemFadersDoubleTap(boolean value, SystemListener sender) {
        if (mSystemFadersDoubleTap != value) {
            mSystemFadersDoubleTap = value;
            SettingsRcf.getInstance().setSystemFadersDoubleTap(mSystemFadersDoubleTap);
            if (mSystemListener != null) {
                for (SystemListener listener : mSystemListener) {
                    if (listener != sender) {
                        listener.onSystemFadersDoubleTapMessage(mSystemFadersDoubleTap);
                    }
                }
            }
        }
    }

    /**
     * Only the cached field and SettingsRcf change here. Callers read the result later through
     * isResyncDataOnReconnectionEnabled.
     */
    public void setSystemResyncDataOnReconnection(boolean value, SystemListener sender) {
        if (mSystemResyncDataOnReconnection != value) {
            mSystemResyncDataOnReconnection = value;
            SettingsRcf.getInstance().setSystemResyncDataOnReconnection(mSystemResyncDataOnReconnection);
            if (mSystemListener != null) {
                for (SystemListener listener : mSystemListener) {
                    if (listener != sender) {
                        listener.onSystemResyncDataOnReconnectionMessage(mSystemResyncDataOnReconnection);
                    }
                }
            }
        }
    }

    /**
     * Follows the same store, persist, notify order. isPollingEnabled returns the cached field,
     * not a fresh SettingsRcf read.
     */
    public void setSystemPolling(boolean value, SystemListener sender) {
        if (mSystemPolling != value) {
            mSystemPolling = value;
            SettingsRcf.getInstance().setSystemPolling(mSystemPolling);
            if (mSystemListener != null) {
                for (SystemListener listener : mSystemListener) {
                    if (listener != sender) {
                        listener.onSystemPollingMessage(mSystemPolling);
                    }
                }
            }
        }
    }

    /**
     * After the listeners are told, the new mode is pushed to the channel dispatchers from
     * getChannel(1, 1) through getChannel(1, 4). Like the rest of the method, this runs only when
     * the value actually changes.
     */
    public void setSystemDocumentationMode(boolean value, SystemListener sender) {
        if (mSystemDocumentationMode != value) {
            mSystemDocumentationMode = value;
            SettingsRcf.getInstance().setSystemDocumentationMode(mSystemDocumentationMode);

            if (mSystemListener != null) {
                for (SystemListener listener : mSystemListener) {
                    if (listener != sender) {
                        listener.onSystemDocumentationModeMessage(mSystemDocumentationMode);
                    }
                }
            }

            // The bound is inclusive, so there are exactly four calls, with i = 1, 2, 3, 4.
            for (int i = 1; i <= 4; i++) {
                getChannel(OscManager.OSC_INPUTS_PAGE, i).setSystemDocumentationMode(mSystemDocumentationMode);
            }
        }
    }

    /**
     * Converts the int to text and runs it through the incoming-message path first, so local state
     * and other listeners change before transmission. The message is sent even when the value was
     * unchanged. Example: 3 becomes "3", is parsed back to 3, and "3" is sent.
     */
    public void sendSystemStartupModeMessage(OscManager oscManager, SystemListener sender, int value) {
        String strValue = String.valueOf(value);
        onSystemStartupModeMessage(strValue, sender);
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_SYSTEM_STARTUP_MODE, strValue);
    }

    /**
     * Only transmits "1" at index 222. No local field or listener changes.
     */
    public void sendSystemInitMixerMessage(OscManager oscManager, SystemListener sender) {
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_SYSTEM_INIT_MIXER, "1");
    }

    /**
     * true is encoded as "LAN_NAT" and false as "NONE". These are the only two strings
     * onSystemWlanBridgeMessage accepts, so the local update always takes effect.
     */
    public void sendSystemWlanBridgeMessage(OscManager oscManager, SystemListener sender, boolean enable) {
        String strValue = enable ? "LAN_NAT" : "NONE";
        onSystemWlanBridgeMessage(strValue, sender);
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_WLAN_BRIDGE, strValue);
    }

    // NB: this function does not send the setting to main
    public void sendSystemRandomMetersMessage(OscManager oscManager, SystemListener sender, boolean enable) {
        setSystemRandomMeters(enable, sender);
    }

    // NB: this function does not send the setting to main
    public void sendSystemFadersDoubleTapMessage(OscManager oscManager, SystemListener sender, boolean enable) {
        setSystemFadersDoubleTap(enable, sender);
    }

    /**
     * Getters like this return the cached field without touching listeners or SettingsRcf.
     */
    public boolean isFadersDoubleTapEnabled() {
        return mSystemFadersDoubleTap;
    }

    // NB: this function does not send the setting to main
    public void sendSystemResyncDataOnReconnectionMessage(OscManager oscManager, SystemListener sender, boolean enable) {
        setSystemResyncDataOnReconnection(enable, sender);
    }

    public boolean isResyncDataOnReconnectionEnabled() {
        return mSystemResyncDataOnReconnection;
    }

    // NB: this function does not send the setting to main
    public void sendSystemPollingMessage(OscManager oscManager, SystemListener sender, boolean enable) {
        setSystemPolling(enable, sender);
    }

    public boolean isPollingEnabled() {
        return mSystemPolling;
    }

    // NB: this function does not send the setting to main
    public void sendSystemDocumentationModeMessage(OscManager oscManager, SystemListener sender, boolean enable) {
        setSystemDocumentationMode(enable, sender);
    }

    public boolean isDocumentationModeEnabled() {
        return mSystemDocumentationMode;
    }

    public void sendSystemRebootMessage(OscManager oscManager, SystemListener sender) {
        // Uses the "ut" group instead of "gb". onSystemReboot runs only after sendStringMessage
        // returns.
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "ut", OscManager.OSC_PAR_SYSTEM_REBOOT, "1");
        onSystemReboot();
    }

    /**
     * In both branches the message goes out while the manager's foreground flag is true. The flag
     * is set before "1" is sent and cleared only after "0" is sent.
     */
    public void sendMainForegroundMessage(OscManager oscManager, boolean foreground) {
        if (foreground) {
            oscManager.setInForeground(true);
            oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_APP_FOREGROUND, "1");
        } else {
            oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_APP_FOREGROUND, "0");
            oscManager.setInForeground(false);
        }
    }

    // == Update firmware ==

    public void sendSystemUpdateFirmware(OscManager oscManager, SystemListener sender) {
        // %08x writes the int as eight lowercase hex digits, padded with leading zeros. That text
        // is the payload.
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_SYSTEM_FIRMWARE_UPDATE, String.format("%08x", 0x18e8fa26));
    }

    // == Network ==

    /**
     * String fields without an initializer start as null. A listener that registers before the
     * device reports them receives null from refreshNetworkListener.
     */
    private boolean mNetworkLanDHCP = false;
    private String mNetworkLanIpAddress;
    private String mNetworkLanNetmask;
    private String mNetworkLanGateway;
    private String mNetworkLanDNS;
    private String mNetworkWlanSSID;
    private String mNetworkWlanCountry = "NONE";
    private String mNetworkWlanFrequency = "g";
    private String mNetworkWlanChannel = "1";
    private String mNetworkWlanSecurity = "0";
    private String mNetworkWlanPassword;
    private String mNetworkWlanAntenna = "INTERNAL";

    /**
     * Holds network listeners separately from system listeners, so one object can implement both
     * interfaces and is notified per group.
     */
    private ArrayList<NetworkListener> mNetworkListener = new ArrayList<>();

    public void registerNetworkListener(NetworkListener listener) {
        mNetworkListener.add(listener);
        refreshNetworkListener(listener);
    }

    /**
     * Pushes all twelve network values in a fixed order, including the stored WLAN password and
     * any fields that are still null.
     */
    public void refreshNetworkListener(NetworkListener listener) {
        listener.onNetworkLanDHCPMessage(mNetworkLanDHCP);
        listener.onNetworkLanIpAddressMessage(mNetworkLanIpAddress);
        listener.onNetworkLanNetmaskMessage(mNetworkLanNetmask);
        listener.onNetworkLanGatewayMessage(mNetworkLanGateway);
        listener.onNetworkLanDNSMessage(mNetworkLanDNS);
        listener.onNetworkWlanSSIDMessage(mNetworkWlanSSID);
        listener.onNetworkWlanCountryMessage(mNetworkWlanCountry);
        listener.onNetworkWlanFrequencyMessage(mNetworkWlanFrequency);
        listener.onNetworkWlanChannelMessage(mNetworkWlanChannel);
        listener.onNetworkWlanSecurityMessage(mNetworkWlanSecurity);
        listener.onNetworkWlanPasswordMessage(mNetworkWlanPassword);
        listener.onNetworkWlanAntennaMessage(mNetworkWlanAntenna);
    }

    public void unregisterNetworkListener(NetworkListener listener) {
        mNetworkListener.remove(listener);
    }

    /**
     * DHCP arrives as "0" or "1". Any other text, including null, is ignored without notifying
     * anyone.
     */
    public void onNetworkLanDHCPMessage(String strValue, NetworkListener sender) {
        boolean value;
        if ("0".equals(strValue)) {
            value = false;
        } else if ("1".equals(strValue)) {
            value = true;
        } else {
            return;
        }
        if (mNetworkLanDHCP != value) {
            mNetworkLanDHCP = value;
            if (mNetworkListener != null) {
                for (NetworkListener listener : mNetworkListener) {
                    if (listener != sender) {
                        listener.onNetworkLanDHCPMessage(mNetworkLanDHCP);
                    }
                }
            }
        }
    }

    /**
     * Strings are compared with Utils.stringEquals instead of reference equality, so an equal
     * value in a new String object counts as no change. Listeners get the argument, which is the
     * same reference just stored in the field.
     */
    public void onNetworkLanIpAddressMessage(String value, NetworkListener sender) {
        if (!Utils.stringEquals(mNetworkLanIpAddress, value)) {
            mNetworkLanIpAddress = value;
            if (mNetworkListener != null) {
                for (NetworkListener listener : mNetworkListener) {
                    if (listener != sender) {
                        listener.onNetworkLanIpAddressMessage(value);
                    }
                }
            }
        }
    }

    public void onNetworkLanNetmaskMessage(String value, NetworkListener sender) {
        if (!Utils.stringEquals(mNetworkLanNetmask, value)) {
            mNetworkLanNetmask = value;
            if (mNetworkListener != null) {
                for (NetworkListener listener : mNetworkListener) {
                    if (listener != sender) {
                        listener.onNetworkLanNetmaskMessage(value);
                    }
                }
            }
        }
    }

    public void onNetworkLanGatewayMessage(String value, NetworkListener sender) {
        if (!Utils.stringEquals(mNetworkLanGateway, value)) {
            mNetworkLanGateway = value;
            if (mNetworkListener != null) {
                for (NetworkListener listener : mNetworkListener) {
                    if (listener != sender) {
                        listener.onNetworkLanGatewayMessage(value);
                    }
                }
            }
        }
    }

    public void onNetworkLanDNSMessage(String value, NetworkListener sender) {
        if (!Utils.stringEquals(mNetworkLanDNS, value)) {
            mNetworkLanDNS = value;
            if (mNetworkListener != null) {
                for (NetworkListener listener : mNetworkListener) {
                    if (listener != sender) {
                        listener.onNetworkLanDNSMessage(value);
                    }
                }
            }
        }
    }

    public void onNetworkWlanSSIDMessage(String value, NetworkListener sender) {
        if (!Utils.stringEquals(mNetworkWlanSSID, value)) {
            mNetworkWlanSSID = value;
            if (mNetworkListener != null) {
                for (NetworkListener listener : mNetworkListener) {
                    if (listener != sender) {
                        listener.onNetworkWlanSSIDMessage(value);
                    }
                }
            }
        }
    }

    /**
     * The country starts as "NONE" instead of null, so a listener registered early receives that
     * text. The same applies to frequency "g", channel "1", security "0" and antenna "INTERNAL".
     */
    public void onNetworkWlanCountryMessage(String value, NetworkListener sender) {
        if (!Utils.stringEquals(mNetworkWlanCountry, value)) {
            mNetworkWlanCountry = value;
            if (mNetworkListener != null) {
                for (NetworkListener listener : mNetworkListener) {
                    if (listener != sender) {
                        listener.onNetworkWlanCountryMessage(value);
                    }
                }
            }
        }
    }

    public void onNetworkWlanFrequencyMessage(String value, NetworkListener sender) {
        if (!Utils.stringEquals(mNetworkWlanFrequency, value)) {
            mNetworkWlanFrequency = value;
            if (mNetworkListener != null) {
                for (NetworkListener listener : mNetworkListener) {
                    if (listener != sender) {
                        listener.onNetworkWlanFrequencyMessage(value);
                    }
                }
            }
        }
    }

    public void onNetworkWlanChannelMessage(String value, NetworkListener sender) {
        if (!Utils.stringEquals(mNetworkWlanChannel, value)) {
            mNetworkWlanChannel = value;
            if (mNetworkListener != null) {
                for (NetworkListener listener : mNetworkListener) {
                    if (listener != sender) {
                        listener.onNetworkWlanChannelMessage(value);
                    }
                }
            }
        }
    }

    public void onNetworkWlanSecurityMessage(String value, NetworkListener sender) {
        if (!Utils.stringEquals(mNetworkWlanSecurity, value)) {
            mNetworkWlanSecurity = value;
            if (mNetworkListener != null) {
                for (NetworkListener listener : mNetworkListener) {
                    if (listener != sender) {
                        listener.onNetworkWlanSecurityMessage(value);
                    }
                }
            }
        }
    }

    /**
     * The password follows the same compare, store, notify path as the other strings, and is
     * cached in memory for later refreshes.
     */
    public void onNetworkWlanPasswordMessage(String value, NetworkListener sender) {
        if (!Utils.stringEquals(mNetworkWlanPassword, value)) {
            mNetworkWlanPassword = value;
            if (mNetworkListener != null) {
                for (NetworkListener listener : mNetworkListener) {
                    if (listener != sender) {
                        listener.onNetworkWlanPasswordMessage(value);
                    }
                }
            }
        }
    }

    public void onNetworkWlanAntennaMessage(String value, NetworkListener sender) {
        if (!Utils.stringEquals(mNetworkWlanAntenna, value)) {
            mNetworkWlanAntenna = value;
            if (mNetworkListener != null) {
                for (NetworkListener listener : mNetworkListener) {
                    if (listener != sender) {
                        listener.onNetworkWlanAntennaMessage(value);
                    }
                }
            }
        }
    }

    /**
     * Encodes the boolean as "1" or "0", the two strings onNetworkLanDHCPMessage parses. It
     * updates locally, then transmits at index 0.
     */
    public void sendNetworkLanDHCPMessage(OscManager oscManager, NetworkListener sender, boolean enable) {
        String strValue = enable ? "1" : "0";
        onNetworkLanDHCPMessage(strValue, sender);
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LAN_DHCP, strValue);
    }

    /**
     * The address is stored and forwarded exactly as given. No format check happens here.
     */
    public void sendNetworkLanIpAddressMessage(OscManager oscManager, NetworkListener sender, String ipAddress) {
        onNetworkLanIpAddressMessage(ipAddress, sender);
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LAN_IP_ADDRESS, ipAddress);
    }

    public void sendNetworkLanNetmaskMessage(OscManager oscManager, NetworkListener sender, String netmask) {
        onNetworkLanNetmaskMessage(netmask, sender);
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LAN_NETMASK, netmask);
    }

    public void sendNetworkLanGatewayMessage(OscManager oscManager, NetworkListener sender, String gateway) {
        onNetworkLanGatewayMessage(gateway, sender);
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LAN_GATEWAY, gateway);
    }

    public void sendNetworkLanDNSMessage(OscManager oscManager, NetworkListener sender, String dns) {
        onNetworkLanDNSMessage(dns, sender);
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LAN_DNS, dns);
    }

    /**
     * Sends only a trigger "1" at index 9. LAN fields sent earlier are not resent, and local state
     * stays the same.
     */
    public void sendNetworkLanSaveMessage(OscManager oscManager, NetworkListener sender) {
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LAN_SAVE, "1");
    }

    /**
     * The SSID goes through the local path first, then out at index 12. A null SSID reaches both
     * Utils.stringEquals and sendStringMessage unchanged.
     */
    public void sendNetworkWlanSSIDMessage(OscManager oscManager, NetworkListener sender, String ssid) {
        onNetworkWlanSSIDMessage(ssid, sender);
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_WLAN_SSID, ssid);
    }

    /**
     * The country is stored locally, so later refreshes report it before the device confirms. It
     * is transmitted at index 20.
     */
    public void sendNetworkWlanCountryMessage(OscManager oscManager, NetworkListener sender, String country) {
        onNetworkWlanCountryMessage(country, sender);
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_WLAN_COUNTRY, country);
    }

    // == Footswitch

    public interface FootswitchListener {
        void onFootswitchModeMessage(int value);

        void onFootswitchSwitch1Message(int value);

        void onFootswitchSwitch2Message(int value);
    }

    /**
     * All three footswitch values start at 0 and are neither loaded from nor saved to SettingsRcf.
     */
    private int mFootswitchModeValue = 0;
    private int mFootswitchSwitch1Value = 0;
    private int mFootswitchSwitch2Value = 0;

    private ArrayList<FootswitchListener> mFootswitchListener = new ArrayList<>();

    /**
     * The string must be a decimal int, or Integer.parseInt throws. A change notifies every
     * footswitch listener except the sender. Example: the current value 0 and input "1" notify the
     * others with 1.
     */
    public void onFootswitchModeMessage(String strValue, FootswitchListener sender) {
        int value = Integer.parseInt(strValue);
        if (mFootswitchModeValue != value) {
            mFootswitchModeValue = value;
            if (mFootswitchListener != null) {
                for (FootswitchListener listener : mFootswitchListener) {
                    if (listener != sender) {
                        listener.onFootswitchModeMessage(mFootswitchModeValue);
                    }
                }
            }
        }
    }

    public void onFootswitchSwitch1Message(String strValue, FootswitchListener sender) {
        int value = Integer.parseInt(strValue);
        if (mFootswitchSwitch1Value != value) {
            mFootswitchSwitch1Value = value;
            if (mFootswitchListener != null) {
                for (FootswitchListener listener : mFootswitchListener) {
                    if (listener != sender) {
                        listener.onFootswitchSwitch1Message(mFootswitchSwitch1Value);
                    }
                }
            }
        }
    }

    public void onFootswitchSwitch2Message(String strValue, FootswitchListener sender) {
        int value = Integer.parseInt(strValue);
        if (mFootswitchSwitch2Value != value) {
            mFootswitchSwitch2Value = value;
            if (mFootswitchListener != null) {
                for (FootswitchListener listener : mFootswitchListener) {
                    if (listener != sender) {
                        listener.onFootswitchSwitch2Message(mFootswitchSwitch2Value);
                    }
                }
            }
        }
    }

    /**
     * Each footswitch send mirrors sendSystemStartupModeMessage: the int becomes text, the local
     * state updates, and the message is transmitted at its own index, 67, 68 or 69.
     */
    public void sendFootswitchModeMessage(OscManager oscManager, FootswitchListener sender, int value) {
        String strValue = String.valueOf(value);
        onFootswitchModeMessage(strValue, sender);
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_FOOTSWITCH_MODE, strValue);
    }

    public void sendFootswitchSwitch1Message(OscManager oscManager, FootswitchListener sender, int value) {
        String strValue = String.valueOf(value);
        onFootswitchSwitch1Message(strValue, sender);
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_FOOTSWITCH_SWITCH1, strValue);
    }

    public void sendFootswitchSwitch2Message(OscManager oscManager, FootswitchListener sender, int value) {
        String strValue = String.valueOf(value);
        onFootswitchSwitch2Message(strValue, sender);
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_FOOTSWITCH_SWITCH2, strValue);
    }

	// Methods for sending WLAN messages
	public void sendNetworkWlanFrequencyMessage(OscManager mgr, NetworkListener listener, String frequency) {
		onNetworkWlanFrequencyMessage(frequency, listener);
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_WLAN_FREQUENCY, frequency); 
	}
	public void sendNetworkWlanChannelMessage(OscManager mgr, NetworkListener listener, String channel) {
		onNetworkWlanChannelMessage(channel, listener);
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_WLAN_CHANNEL, channel); 
	}
	public void sendNetworkWlanSecurityMessage(OscManager mgr, NetworkListener listener, String security) {
		onNetworkWlanSecurityMessage(security, listener);
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_WLAN_SECURITY, security); 
	}
	public void sendNetworkWlanPasswordMessage(OscManager mgr, NetworkListener listener, String password) {
		onNetworkWlanPasswordMessage(password, listener);
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_WLAN_PASSWORD, password); 
	}
	public void sendNetworkWlanSaveMessage(OscManager mgr, NetworkListener listener) {
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_WLAN_SAVE, "1"); 
	}
	public void sendNetworkWlanAntennaMessage(OscManager mgr, NetworkListener listener, String antenna) {
		onNetworkWlanAntennaMessage(antenna, listener);
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_WLAN_ANTENNA, antenna); 
	}

	private ArrayList<MainListener> mMainListener = new ArrayList<MainListener>();
	private int mSystemBusyLevel = 0;
	private String mSystemBusyMessage = null;
	private Handler mBusyTimeoutHandler = new Handler();
	private Runnable mBusyTimeoutRunnable = new Runnable() {
		@Override public void run() {
			setSystemMixerBusy(0, null, null);
		}
	};
	public void registerMainListener(MainListener listener) {
		mMainListener.add(listener);
		refreshMainListener(listener);
	}
	public void refreshMainListener(MainListener listener) {
		listener.onPlayerPlayingTitleMessage(mPlayerPlayingTitle);
		listener.onSystemMixerBusyMessage(mSystemBusyLevel, mSystemBusyMessage);
	}
	public void unregisterMainListener(MainListener listener) {
		mMainListener.remove(listener);
	}

	private void cancelBusyTimeout() {
		mBusyTimeoutHandler.removeCallbacks(mBusyTimeoutRunnable);
	}
	private void scheduleOnBusyTimeout() {
		cancelBusyTimeout();
		mBusyTimeoutHandler.postDelayed(mBusyTimeoutRunnable, 5000);		// Reset after 5 seconds of no update
	}

	public void onSystemMixerBusyMessage(String message, MainListener sender) {
		if ( message != null && message.length() >= 2 ) {	// First character is the busy level (0..3), the text from index 2 on is the message
			int busy;
			try {
				busy = Integer.parseInt(message.substring(0,1));
				if ( busy < 0 || busy > OscManager.OSC_SYSTEM_BUSY_LEVEL_CRITICAL ) return;						// Invalid state
			} catch (Exception e) { return; }
			String busyMessage = message.substring(2);
			setSystemMixerBusy(busy, busyMessage, sender);
		}
	}
	public void setSystemMixerBusy(int busy, String message, MainListener sender) {
		if ( busy == OscManager.OSC_SYSTEM_BUSY_LEVEL_NONE ) cancelBusyTimeout();									// Manually end current busy
		else scheduleOnBusyTimeout();													// Reset the busy state if no update follows
		if ( mSystemBusyLevel != busy || ( ( mSystemBusyMessage != null || message != null ) &&  ( mSystemBusyMessage == null || !mSystemBusyMessage.equals(message)) ) ) {
			if ( busy > 0 && busy < mSystemBusyLevel ) return;									// A lower busy level doesn't override a higher one
			mSystemBusyLevel = busy;
			mSystemBusyMessage = message;
			if ( mMainListener != null ) {
				for ( MainListener l : mMainListener ) {
					if ( l != sender ) l.onSystemMixerBusyMessage(busy, message);
				}
			}
			setPlayerBusy(busy, message);
		}
	}


	public void onSystemReboot() {
		if ( mMainListener != null ) {
			for ( MainListener l : mMainListener ) {
				l.onSystemRebootMessage();
			}
		}
	}

	public void onSystemFaultMessage(String message, MainListener sender) {
		// "0" reports a fault, "1" reports none
		boolean fault = false;
		if ( "0".equals(message) ) fault = true;
		else if ( "1".equals(message) ) fault = false;
		else return;
		if ( fault ) {
			if ( mMainListener != null ) {
				for ( MainListener l : mMainListener ) {
					l.onSystemFaultMessage();
				}
			}
		}
	}


	private boolean mPlayerAutoPlay = true;
	private int mPlayerCurrentDeviceValue = 0;
	private int mPlayerUSBEventValue = -1;
	private ArrayList<String> mPlayerFolders = new ArrayList<String>();
	private ArrayList<String> mPlayerFiles = new ArrayList<String>();
	private String mPlayerCurrentFolder;
	private String mPlayerPlayingFolder;
	private String mPlayerPlayingFile;
	private String mPlayerPlayingTitle;
	private int mPlayerSelectedFileValue = -1;
	private int mPlayerDurationValue = 0;
	private int mPlayerTimeValue = 0;
	private int mPlayerStatusValue = 0;
	private int mPlayerPositionValue = 0;
	private boolean mPlayerBusy = false;														// Set by setPlayerBusy
	private String mPlayerBusyMessage;															// Set by setPlayerBusy
	private ArrayList<PlayerListener> mPlayerListener = new ArrayList<PlayerListener>();

	public void registerPlayerListener(PlayerListener listener) {
		mPlayerListener.add(listener);
		refreshPlayerListener(listener);
	}
	public void refreshPlayerListener(PlayerListener listener) {
		listener.onPlayerAutoPlayMessage(mPlayerAutoPlay);
		listener.onPlayerCurrentDeviceMessage(mPlayerCurrentDeviceValue);
		listener.onPlayerUSBEventMessage(mPlayerUSBEventValue);
		listener.onPlayerFoldersNumberMessage(mPlayerFolders.size());
		for ( int i=0; i<mPlayerFolders.size(); i++ ) listener.onPlayerFolderMessage(mPlayerFolders.get(i), i);
		listener.onPlayerFilesNumberMessage(mPlayerFiles.size());
		for ( int i=0; i<mPlayerFiles.size(); i++ ) listener.onPlayerFileMessage(mPlayerFiles.get(i), i);
		listener.onPlayerCurrentFolderMessage(mPlayerCurrentFolder);
		listener.onPlayerPlayingFolderMessage(mPlayerPlayingFolder);
		listener.onPlayerPlayingFileMessage(mPlayerPlayingFile);
		listener.onPlayerPlayingTitleMessage(mPlayerPlayingTitle);
		listener.onPlayerSelectedFileMessage(mPlayerSelectedFileValue);
		listener.onPlayerDurationMessage(mPlayerDurationValue);
		listener.onPlayerTimeMessage(mPlayerTimeValue);
		listener.onPlayerStatusMessage(mPlayerStatusValue);
		listener.onPlayerPositionMessage(mPlayerPositionValue);
		listener.onPlayerBusyMessage(mPlayerBusy, mPlayerBusyMessage);
	}
	public void unregisterPlayerListener(PlayerListener listener) {
		mPlayerListener.remove(listener);
	}

	public void onPlayerAutoPlayMessage(String message, PlayerListener sender) {
		boolean autoplay;
		if ( "0".equals(message) ) autoplay = false;
		else if ( "1".equals(message) ) autoplay = true;
		else return;
		if ( mPlayerAutoPlay != autoplay ) {
			mPlayerAutoPlay = autoplay;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					if ( l != sender ) l.onPlayerAutoPlayMessage(mPlayerAutoPlay);
				}
			}
		}
	}

	public void onPlayerCurrentDeviceMessage(String message, PlayerListener sender) {
		if ( "empty".equals(message) ) return;									// Not a device number
		int deviceValue;
		try {
			deviceValue = Integer.parseInt(message);
		} catch (Exception e) { return; }				// Invalid device number
		if ( mPlayerCurrentDeviceValue != deviceValue ) {
			mPlayerCurrentDeviceValue = deviceValue;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					if ( l != sender ) l.onPlayerCurrentDeviceMessage(mPlayerCurrentDeviceValue);
				}
			}
		}
	}

	public void onPlayerUSBEventMessage(String message, PlayerListener sender) {
		int usbEvent = Integer.parseInt(message);
		if ( mPlayerUSBEventValue != usbEvent ) {
			mPlayerUSBEventValue = usbEvent;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					if ( l != sender ) l.onPlayerUSBEventMessage(mPlayerUSBEventValue);
				}
			}
		}
	}

	public ArrayList<String> getPlayerFolders() {
		return mPlayerFolders;
	}

	public ArrayList<String> getPlayerFiles() {
		return mPlayerFiles;
	}

	private void shrinkPlayerFolders(int length) {
		while ( mPlayerFolders.size() > length ) mPlayerFolders.remove(mPlayerFolders.size() - 1);
	}

	private void expandPlayerFolders(int length) {
		while ( mPlayerFolders.size() < length ) mPlayerFolders.add(null);
	}

	public void onPlayerFolderSelectMessage(String message, PlayerListener sender) {
		// Notify the other listeners that a folder was selected
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerFolderSelectMessage();
			}
		}
	}

	public void onPlayerFolderMessage(String message, PlayerListener sender) {
		int index = message.indexOf('_');
		if ( index <= 0 || index == message.length() - 1 ) return;	// Invalid folder number
		int folder;
		try {
			folder = Integer.parseInt(message.substring(0, index));
		} catch (Exception e) { return; }						// Invalid folder number
		String name = message.substring(index + 1);
		expandPlayerFolders(folder + 1);
		mPlayerFolders.set(folder, name);
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerFolderMessage(name, folder);
			}
		}
	}

	public void onPlayerFoldersNumberMessage(String message, PlayerListener sender) {
		int folders;
		try {
			folders = Integer.parseInt(message);
		} catch (Exception e) { return; }				// Invalid number of folders
		shrinkPlayerFolders(folders);
		expandPlayerFolders(folders);
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerFoldersNumberMessage(folders);
			}
		}
	}

	private void shrinkPlayerFiles(int length) {
		while ( mPlayerFiles.size() > length ) mPlayerFiles.remove(mPlayerFiles.size() - 1);
	}

	private void expandPlayerFiles(int length) {
		while ( mPlayerFiles.size() < length ) mPlayerFiles.add(null);
	}

	public void onPlayerFileMessage(String message, PlayerListener sender) {
		int index = message.indexOf('_');
		if ( index <= 0 || index == message.length() - 1 ) return;	// Invalid file number
		int file;
		try {
			file = Integer.parseInt(message.substring(0, index));
		} catch (Exception e) { return; }						// Invalid file number
		String name = message.substring(index + 1);
		expandPlayerFiles(file + 1);
		mPlayerFiles.set(file, name);
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerFileMessage(name, file);
			}
		}
	}

	public void onPlayerFilesNumberMessage(String message, PlayerListener sender) {
		int files;
		try {
			files = Integer.parseInt(message);
		} catch (Exception e) { return; }				// Invalid number of files
		shrinkPlayerFiles(files);
		expandPlayerFiles(files);
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerFilesNumberMessage(files);
			}
		}
	}


	public void onPlayerCurrentFolderMessage(String folder, PlayerListener sender) {
		mPlayerCurrentFolder = folder;
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerCurrentFolderMessage(folder);
			}
		}
	}

	public void onPlayerPlayingFolderMessage(String folder, PlayerListener sender) {
		if ( ( mPlayerPlayingFolder == null && folder == null ) || ( mPlayerPlayingFolder != null && mPlayerPlayingFolder.equals(folder) ) ) return;
		mPlayerPlayingFolder = folder;
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerPlayingFolderMessage(folder);
			}
		}
	}

	public void onPlayerPlayingFileMessage(String file, PlayerListener sender) {
		if ( ( mPlayerPlayingFile == null && file == null ) || ( mPlayerPlayingFile != null && mPlayerPlayingFile.equals(file) ) ) return;
		mPlayerPlayingFile = file;
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerPlayingFileMessage(file);
			}
		}
	}

	public void onPlayerPlayingTitleMessage(String title, PlayerListener sender) {
		if ( ( mPlayerPlayingTitle == null && title == null ) || ( mPlayerPlayingTitle != null && mPlayerPlayingTitle.equals(title) ) ) return;
		mPlayerPlayingTitle = title;
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerPlayingTitleMessage(title);
			}
		}
		if ( mMainListener != null ) {
			for ( MainListener l : mMainListener ) {
				if ( l != sender ) l.onPlayerPlayingTitleMessage(title);
			}
		}
	}

	public void onPlayerSelectedFileMessage(String message, PlayerListener sender) {
		// Example: "3"
		int file = Integer.parseInt(message);
		if ( mPlayerSelectedFileValue != file ) {
			mPlayerSelectedFileValue = file;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					if ( l != sender ) l.onPlayerSelectedFileMessage(file);
				}
			}
			if ( mMainListener != null ) {
				for ( MainListener l : mMainListener ) {
					if ( l != sender ) l.onPlayerSelectedFileMessage(file);
				}
			}
		}
	}

	public void onPlayerDurationMessage(String message, PlayerListener sender) {
		// Example: "12345"
		int duration = Integer.parseInt(message);
		if ( mPlayerDurationValue != duration ) {
			mPlayerDurationValue = duration;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					if ( l != sender ) l.onPlayerDurationMessage(mPlayerDurationValue);
				}
			}
		}
	}

	public void onPlayerTimeMessage(String message, PlayerListener sender) {
		// Example: "12345.678"
		int time = (int)Float.parseFloat(message);
		if ( mPlayerTimeValue != time ) {
			mPlayerTimeValue = time;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					if ( l != sender ) l.onPlayerTimeMessage(mPlayerTimeValue);
				}
			}
		}
	}

	public void onPlayerStatusMessage(String message, PlayerListener sender) {
		int status = Integer.parseInt(message);
		if ( mPlayerStatusValue != status ) {
			mPlayerStatusValue = status;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					if ( l != sender ) l.onPlayerStatusMessage(mPlayerStatusValue);
				}
			}
			onFastStatusMessage();
		}
	}


	public void onPlayerPositionMessage(String message, PlayerListener sender) {
		int position = (int)Float.parseFloat(message);
		if ( mPlayerPositionValue != position ) {
			mPlayerPositionValue = position;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					if ( l != sender ) l.onPlayerPositionMessage(mPlayerPositionValue);
				}
			}
		}
	}


	public void setPlayerBusy(int busy, String message) {
		boolean playerBusy = ( busy == OscManager.OSC_SYSTEM_BUSY_LEVEL_PLAYER );		// Only busy level 2 marks the player busy
		if ( mPlayerBusy != playerBusy || ( ( mPlayerBusyMessage != null || message != null ) && ( mPlayerBusyMessage == null || !mPlayerBusyMessage.equals(message) ) ) ) {
			mPlayerBusy = playerBusy;
			mPlayerBusyMessage = message;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					l.onPlayerBusyMessage(mPlayerBusy, mPlayerBusyMessage);
				}
			}
		}
	}


	public void sendPlayerAutoPlayMessage(OscManager mgr, PlayerListener listener, boolean autoplay) {
		String message = autoplay ? "1" : "0";
		onPlayerAutoPlayMessage(message, listener);
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_AUTOPLAY, message); 
	}

	public void sendPlayerCurrentDeviceMessage(OscManager mgr, PlayerListener listener, int currentDevice) {
		String message = String.valueOf(currentDevice);
		onPlayerCurrentDeviceMessage(message, listener);
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_CURRENT_DEVICE, message); 
	}

	public void sendPlayerSelectFolderMessage(OscManager mgr, PlayerListener listener, int folder) {
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_SELECT_FOLDER, String.valueOf(folder)); 
	}

	public void sendPlayerFoldersNumberMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_FOLDERS_NUM);
	}

	public void sendPlayerFolderListMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendFloatMessage(OscManager.OSC_REC_PAGE, OscManager.OSC_PLAYER_FOLDER_LIST_CHANNEL, "up", OscManager.OSC_UPDATE_PLAYREC_CONTROL, 0.0F);
	}

	public void sendPlayerFilesNumberMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_FILES_NUM);
	}

	public void sendPlayerFileListMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendFloatMessage(OscManager.OSC_REC_PAGE, OscManager.OSC_PLAYER_FILE_LIST_CHANNEL, "up", OscManager.OSC_UPDATE_PLAYREC_CONTROL, 0.0F);
	}

	public void sendPlayerCurrentFolderMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_CURRENT_FOLDER);
	}

	public void sendPlayerPlayingFolderMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_PLAYING_FOLDER);
	}

	public void sendPlayerPlayingFileMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_PLAYING_FILE);
	}

	public void sendPlayerPlayingTitleMessage(OscManager mgr, MainListener listener) {
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_PLAYING_TITLE);
	}

	public void sendPlayerPlayingTitleMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_PLAYING_TITLE);
	}

	public void sendPlayerPrevMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_PREV, "1"); 
	}

	public void sendPlayerNextMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_NEXT, "1"); 
	}

	public void sendPlayerStopMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_STOP, "1"); 
	}

	public void sendPlayerPlayPauseMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_PLAY_PAUSE, "1"); 
	}

    private boolean mFastMuteOutsOn = false;

    private boolean mFastMuteFxOn = false;

    private ArrayList<FastListener> mFastListener = new ArrayList<FastListener>();

    public void sendPlayerDurationMessage(OscManager oscManager, PlayerListener sender) {
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_DURATION);
    }

    public void sendPlayerStartMessage(OscManager oscManager, PlayerListener sender, int position) {
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_START, String.valueOf(position));
    }

    public void sendPlayerSeekMessage(OscManager oscManager, PlayerListener sender, int progress) {
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PLAYER_SEEK, String.valueOf(progress));
    }

    public void registerFastListener(FastListener listener) {
        mFastListener.add(listener);
        refreshFastListener(listener);
    }

    public void refreshFastListener(FastListener listener) {
        listener.onFastPlayerStatusMessage(mPlayerStatusValue);
        listener.onFastMuteOutsMessage(mFastMuteOutsOn);
        listener.onFastMuteFxMessage(mFastMuteFxOn);
        for (int group = 1; group <= OscManager.OSC_DCA; group++) {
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
        return getControl(OscManager.OSC_INPUTS_PAGE, group + OscManager.OSC_DCA_OFFSET, 0);
    }

    public boolean getFastMuteDCAGroupOn(int group) {
        return getFastMuteDCAGroupControl(group).mMuteOn;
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
        getFastMuteDCAGroupControl(group).sendMuteMessage(oscManager, null, sender, muteOn);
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
        oscManager.sendFloatMessage(OscManager.OSC_REC_PAGE, 0, "rt", 0, value);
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
        int usbEventValue;
        try {
            usbEventValue = Integer.parseInt(value);
        }
        catch (Exception e) {
            return;
        }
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
        int separatorIndex = value.indexOf('_');
        if (separatorIndex > 0 && separatorIndex != value.length() - 1) {
            int index;
            try {
                index = Integer.parseInt(value.substring(0, separatorIndex));
            }
            catch (Exception e) {
                return;
            }
            String file = value.substring(separatorIndex + 1);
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
        int blockSizeValue;
        try {
            blockSizeValue = Integer.parseInt(value);
        }
        catch (Exception e) {
            return;
        }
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
        int recordingBlocksValue;
        try {
            recordingBlocksValue = (int) Float.parseFloat(value);
        }
        catch (Exception e) {
            return;
        }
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
        int remainingBlocksValue;
        try {
            remainingBlocksValue = (int) Float.parseFloat(value);
        }
        catch (Exception e) {
            return;
        }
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
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_RECORDER_CURRENT_DEVICE, value);
    }

    public void sendRecorderFilesNumberMessage(OscManager oscManager, RecorderListener sender) {
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_RECORDER_FILES_NUM);
    }

    public void sendRecorderFileListMessage(OscManager oscManager, RecorderListener sender) {
        oscManager.sendFloatMessage(OscManager.OSC_REC_PAGE, OscManager.OSC_RECORDER_FILE_LIST_CHANNEL, "up", OscManager.OSC_UPDATE_PLAYREC_CONTROL, 0.0f);
    }

    public void sendRecorderRecordingFileMessage(OscManager oscManager, RecorderListener sender, String file) {
        if (file == null) {
            file = " ";
        }
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_RECORDER_RECORDING_FILE, file);
    }

    public void sendRecorderBlockSizeMessage(OscManager oscManager, RecorderListener sender) {
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_RECORDER_BLOCK_SIZE);
    }

    public void sendRecorderRecordingBlocksMessage(OscManager oscManager, RecorderListener sender) {
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_RECORDER_RECORDING_BLOCKS);
    }

    public void sendRecorderRemainingBlocksMessage(OscManager oscManager, RecorderListener sender) {
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_RECORDER_REMAINING_BLOCKS);
    }

    public void sendRecorderStopMessage(OscManager oscManager, RecorderListener sender) {
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_RECORDER_STOP, "1");
    }

    public void sendRecorderStartMessage(OscManager oscManager, RecorderListener sender) {
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_RECORDER_START, "1");
    }

    private int mMetronomeBPMValue = 120;

    private int mMetronomeTimeSignatureNumeratorValue = 4;

    private int mMetronomeTimeSignatureDenominatorValue = 4;

    private int mMetronomeFirstBeatValue = 0;

    private int mMetronomeBeatsValue = 0;

    private int mMetronomeBarsValue = 0;

    private boolean mMetronomeStatusStarted = false;

    private ArrayList<MetronomeListener> mMetronomeListener = new ArrayList<MetronomeListener>();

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
        oscManager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_METRONOME_BPM, value);
    }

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
    private int mSnapshotId = OscManager.OSC_NO_PRESET_ID;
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

    private int mShowId = OscManager.OSC_NO_PRESET_ID;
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
        /**
         * The busy status comes with a text reason.
         */
        void onSystemMixerBusyMessage(int status, String message);	// status: level 0..3, 0 = not busy
        void onLoadSnapshotMessage(int snapshotIndex);
        void onLoadShowMessage(int showIndex);
    }

    /**
     * Cached status that refreshStatusListener replays. mRecoveryMode is recomputed from each
     * firmware version string that onFirmwareVersionMessage accepts.
     */
    private OscManager.ConnectionStatus mConnectionStatus = OscManager.ConnectionStatus.Disconnected;
    private ArrayList<StatusListener> mStatusListener = new ArrayList<>();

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
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_SNAPSHOT_SAVES_MAIN_MIXBUS, saveMixbus ? "1" : "0");
        if (preset_name != null) {
            onSnapshotNameMessage(index, preset_name);
            om.sendStringMessage(OscManager.OSC_PRESET_NAME_PAGE, OscManager.OSC_PRESET_NAME_SNAPSHOTS_CHANNEL, "np", index, preset_name);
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
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_EXPORT_ITEMS, "001");
    }

    /**
     * Requests the exported file listing with "up". The second argument is 0x0b for snapshots,
     * while shows, patch A and patch B use 0x0a, 0x0c and 0x0d.
     */
    public void sendExportedSnapshotsMessage(OscManager om, SnapshotsListener sender) {
        om.sendFloatMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, OscManager.OSC_EXPORTED_SNAPSHOTS_CHANNEL, "up", OscManager.OSC_UPDATE_LOADSAVE_CONTROL, 0.f);
    }

    /**
     * Builds a caret-separated payload with count before beg. For example, beg 4 and count 3 give
     * "001^3^4^" followed by hostIp. Locale.ROOT keeps the digits ASCII whatever the default
     * locale is.
     */
    public void sendExportSnapshotMessage(OscManager om, SnapshotsListener sender, int beg, int count, String hostIp) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%s", "001", count, beg, hostIp);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_EXPORT, message);
    }

    /**
     * Field order is type, count, into, uid, beg. For example, into 10, count 2, uid 7 and beg 0
     * give "001^2^10^7^0".
     */
    public void sendImportSnapshotMessage(OscManager om, SnapshotsListener sender, int into, int count, int uid, int beg) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d^%d", "001", count, into, uid, beg);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_IMPORT, message);
    }

    /**
     * Uses code 0xB8 with type, count, start and destination in that order. For example, beg 1,
     * count 2 and into 5 give "001^2^1^5".
     */
    public void sendCopySnapshotMessage(OscManager om, SnapshotsListener sender, int beg, int count, int into) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d", "001", count, beg, into);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_COPY, message);
    }

    /**
     * Uses code 0xB9 with a placed before b. For example, a 0, count 1 and b 3 give "001^1^0^3".
     */
    public void sendSwapSnapshotMessage(OscManager om, SnapshotsListener sender, int a, int count, int b) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d", "001", count, a, b);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_SWAP, message);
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
            om.sendStringMessage(OscManager.OSC_PRESET_NAME_PAGE, OscManager.OSC_PRESET_NAME_SHOWS_CHANNEL, "np", index, preset_name);
        }
        onLoadShowMessage(index, sender);
        om.sendFloatMessage(1, 0, "sv", index, 1.f);
    }

    /**
     * Type "000" selects shows in the count query.
     */
    public void sendExportedItemsShowsMessage(OscManager om, ShowsListener sender) {
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_EXPORT_ITEMS, "000");
    }

    public void sendExportedShowsMessage(OscManager om, ShowsListener sender) {
        om.sendFloatMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, OscManager.OSC_EXPORTED_SHOWS_CHANNEL, "up", OscManager.OSC_UPDATE_LOADSAVE_CONTROL, 0.f);
    }

    /**
     * Uses the snapshot export layout with type "000". For example, beg 2 and count 1 give
     * "000^1^2^" followed by hostIp.
     */
    public void sendExportShowMessage(OscManager om, ShowsListener sender, int beg, int count, String hostIp) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%s", "000", count, beg, hostIp);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_EXPORT, message);
    }

    /**
     * Same field order as the snapshot import: type, count, into, uid, beg.
     */
    public void sendImportShowMessage(OscManager om, ShowsListener sender, int into, int count, int uid, int beg) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d^%d", "000", count, into, uid, beg);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_IMPORT, message);
    }

    public void sendCopyShowMessage(OscManager om, ShowsListener sender, int beg, int count, int into) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d", "000", count, beg, into);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_COPY, message);
    }

    public void sendSwapShowMessage(OscManager om, ShowsListener sender, int a, int count, int b) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d", "000", count, a, b);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_SWAP, message);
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
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_EXPORT_ITEMS, "002");
    }

    public void sendExportedPatchesAMessage(OscManager om, PatchesAListener sender) {
        om.sendFloatMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, OscManager.OSC_EXPORTED_PATCHES_A_CHANNEL, "up", OscManager.OSC_UPDATE_LOADSAVE_CONTROL, 0.f);
    }

    /**
     * Uses the shared export layout with type "002", count before beg.
     */
    public void sendExportPatchAMessage(OscManager om, PatchesAListener sender, int beg, int count, String hostIp) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%s", "002", count, beg, hostIp);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_EXPORT, message);
    }

    public void sendImportPatchAMessage(OscManager om, PatchesAListener sender, int into, int count, int uid, int beg) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d^%d", "002", count, into, uid, beg);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_IMPORT, message);
    }

    public void sendCopyPatchAMessage(OscManager om, PatchesAListener sender, int beg, int count, int into) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d", "002", count, beg, into);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_COPY, message);
    }

    public void sendSwapPatchAMessage(OscManager om, PatchesAListener sender, int a, int count, int b) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d", "002", count, a, b);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_SWAP, message);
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
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_EXPORT_ITEMS, "003");
    }

    public void sendExportedPatchesBMessage(OscManager om, PatchesBListener sender) {
        om.sendFloatMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, OscManager.OSC_EXPORTED_PATCHES_B_CHANNEL, "up", OscManager.OSC_UPDATE_LOADSAVE_CONTROL, 0.f);
    }

    /**
     * Uses the shared export layout with type "003". For example, beg 0 and count 8 give
     * "003^8^0^" followed by hostIp.
     */
    public void sendExportPatchBMessage(OscManager om, PatchesBListener sender, int beg, int count, String hostIp) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%s", "003", count, beg, hostIp);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_EXPORT, message);
    }

    public void sendImportPatchBMessage(OscManager om, PatchesBListener sender, int into, int count, int uid, int beg) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d^%d", "003", count, into, uid, beg);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_IMPORT, message);
    }

    public void sendCopyPatchBMessage(OscManager om, PatchesBListener sender, int beg, int count, int into) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d", "003", count, beg, into);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_COPY, message);
    }

    public void sendSwapPatchBMessage(OscManager om, PatchesBListener sender, int a, int count, int b) {
        String message = String.format(Locale.ROOT, "%s^%d^%d^%d", "003", count, a, b);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_LOADSAVE_SWAP, message);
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
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_METRONOME_TIME_SIGNATURE_NUMERATOR, signature_numerator);
    }

    public void sendMetronomeTimeSignatureDenominatorMessage(OscManager om, MetronomeListener sender, String signature_denominator) {
        onMetronomeTimeSignatureDenominatorMessage(signature_denominator, sender);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_METRONOME_TIME_SIGNATURE_DENOMINATOR, signature_denominator);
    }

    /**
     * true becomes "1" and false becomes "0", and the same text goes to the local handler and to
     * the device.
     */
    public void sendMetronomeStartStopMessage(OscManager om, MetronomeListener sender, boolean metronomeStartStop) {
        String message = metronomeStartStop ? "1" : "0";
        onMetronomeStatusMessage(message, sender);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_METRONOME_START_STOP, message);
    }

    /**
     * The int is sent as decimal text, so 1 becomes "1".
     */
    public void sendMetronomeFirstBeatMessage(OscManager om, MetronomeListener sender, int enable_first_beat) {
        String message = String.valueOf(enable_first_beat);
        onMetronomeFirstBeatMessage(message, sender);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_METRONOME_FIRST_BEAT, message);
    }

    /**
     * The beat count is sent as decimal text. For example, 4 is sent as "4" under 0x124.
     */
    public void sendMetronomeBeatsMessage(OscManager om, MetronomeListener sender, int metronome_n_beats) {
        String message = String.valueOf(metronome_n_beats);
        onMetronomeBeatsMessage(message, sender);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_METRONOME_BEATS, message);
    }

    /**
     * Bars use code 0x11f, which lies between the numerator and denominator codes rather than
     * after beats.
     */
    public void sendMetronomeBarsMessage(OscManager om, MetronomeListener sender, int metronome_n_bars) {
        String message = String.valueOf(metronome_n_bars);
        onMetronomeBarsMessage(message, sender);
        om.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_METRONOME_BARS, message);
    }

    /*
     * Receives decoded OSC messages from the mixer, keeps a local model of global state, and forwards
     * per-channel values to control and channel objects. Each on...Message handler either updates
     * state held here (the target model, USB flag, channel names, preset names) or passes the value
     * on. Controls are looked up by page, channel and control index, and channels by page and channel.
     * Channel names are kept twice, once per layout, and the getters choose the layout from the
     * current target, so setTarget changes what later name lookups return. Preset tables are built
     * once at construction and then renamed in place by 1-based id.
     *
     * Implements OscManager.OscListener so the OSC layer can hand decoded messages to these handlers.
     */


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
     * <p>
     * getMultiFxFromChannel compares this against M08. With the M18 default, the
     * two-multi-FX mapping applies.
     * <p>
     * Replayed to each TargetListener when it registers. setTarget changes it afterwards, from a
     * target message or a direct call, and tells the other target listeners.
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
        mUSBMounted = (Integer.parseInt(m) != 1);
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
        String[] names = new String[OscManager.OSC_ALL + 1];
        int channel = 0;

        names[channel++] = null;

        for ( ; channel <= OscManager.OSC_CHS; channel++) {
            names[channel] = String.format("Channel %02d", channel);
        }

        for ( ; channel <= OscManager.OSC_INPUTS; channel++) {
            names[channel] = String.format("TK%d", channel - OscManager.OSC_CHS);
        }

        for ( ; channel <= OscManager.OSC_ALL_INPUTS; channel++) {
            names[channel] = String.format("FX%d RTN", channel - OscManager.OSC_INPUTS);
        }

        for ( ; channel <= OscManager.OSC_ALL; channel++) {
            names[channel] = String.format("DCA %d", channel - OscManager.OSC_DCA_OFFSET);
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
        for (int channel = OscManager.OSC_M08_CHS_FIRST; channel <= OscManager.OSC_M08_CHS_LAST; channel++) {
            names[channel] = String.format("Channel %02d", channel - OscManager.OSC_M08_CHS_OFFSET);
        }
        names[OscManager.OSC_FX3RTN] = "FX2 RTN";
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
        for (int page = OscManager.OSC_INPUTS_PAGE; page <= OscManager.OSC_AUX_LAST_PAGE; page++) {
            getControl(page, channel, 0).onChannelNameMessage(m, null);
        }
        getControl(OscManager.OSC_PHONES_PAGE, channel, 0).onChannelNameMessage(m, null);
    }

    /**
     * Builds the output name table: index 0 is null and 1-6 become "AUX OUT 1" to "AUX OUT 6".
     */
    private static String[] getDefaultOutputsChannelNames() {
        String[] names = new String[OscManager.OSC_AUXOUTS + 1];
        int channel = 0;

        names[channel++] = null;

        for ( ; channel <= OscManager.OSC_AUXOUTS; channel++) {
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
        getControl(OscManager.OSC_AUXOUT_PAGE, channel, 0).onChannelNameMessage(m, null);
    }

    //page 1~10: inputs channel, 26: outputs channel
    public String getChannelName(int page, int channel) {
        // Bounds are checked against the standard tables, but the name comes from the target's
        // table; this works because each pair of tables shares a length. Index 0 yields its null
        // entry, and any page other than 1-10 or 26 yields null.
        if (OscManager.OSC_INPUTS_PAGE <= page && page <= OscManager.OSC_AUX_LAST_PAGE && 0 <= channel && channel < mInputsChannelNames.length) {
            return getInputsChannelNames()[channel];
        } else if (page == OscManager.OSC_AUXOUT_PAGE && 0 <= channel && channel < mOutputsChannelNames.length) {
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
    private Preset[] mGatePresets = getDefaultPresets(OscManager.OSC_GATE_DEFAULT_PRESET_NAMES, OscManager.OSC_GATE_PRESETS);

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

    private Preset[] mCompressorPresets = getDefaultPresets(OscManager.OSC_COMPRESSOR_DEFAULT_PRESET_NAMES, OscManager.OSC_COMPRESSOR_PRESETS);

    private void setCompressorPresetName(int id, String name) {
        if (1 <= id && id <= mCompressorPresets.length) {
            mCompressorPresets[id-1].setName(name);
        }
    }

    public Preset[] getCompressorPresets() {
        return mCompressorPresets;
    }

    private Preset[] mEqualizerPresets = getDefaultPresets(OscManager.OSC_EQUALIZER_DEFAULT_PRESET_NAMES, OscManager.OSC_EQUALIZER_PRESETS);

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
    private Preset[] mMultiFx3Presets = getDefaultPresets(OscManager.OSC_MULTIFX_PRESETS);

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
        for (int id = 1; id <= mMultiFx3Presets.length; id++) {
            onMultiFx3PresetNameMessage(id, getDefaultPresetName(id));
        }
    }

    private Preset[] mMultiFx5Presets = getDefaultPresets(OscManager.OSC_MULTIFX_PRESETS);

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

    private Preset[] mMasterProcessorPresets = getDefaultPresets(OscManager.OSC_MASTER_PROCESSOR_DEFAULT_PRESET_NAMES, OscManager.OSC_MASTER_PROCESSOR_PRESETS);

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
    private Preset[] mGraphicEqualizerPresets = getDefaultPresets(OscManager.OSC_GRAPHIC_EQUALIZER_PRESETS);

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
    private Preset[] mSnapshotsPresets = getDefaultPresets(OscManager.OSC_SNAPSHOTS_PRESETS);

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


	/*
	 * Receives decoded OSC messages from OscManager through the OscListener callbacks onFloatMessage
	 * and onStringMessage, and routes each one to a per-feature handler by its two-letter type code
	 * plus its page, channel and control numbers. It also keeps a little mixer state of its own: the
	 * firmware version and recovery flag, the serial number and the show preset names. Firmware build
	 * checks are derived from the third dot-separated field of the version string. A Handler-driven
	 * loop refreshes meter listeners every 50 ms between startRefreshingMeters and
	 * stopRefreshingMeters. Methods whose answer depends on the connection take the OscManager so they
	 * can read its operative mode.
	 *
	 * Most handlers it calls take a trailing null argument or a page and channel, and all routing
	 * decisions are made from literal numbers in the two dispatch methods below.
	 */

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
	private Preset[] mShowsPresets = getDefaultPresets(OscManager.OSC_SHOWS_PRESETS);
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
		if (mng.getOperativeMode() != OscManager.OperativeMode.Online) {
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
		if (mng.getOperativeMode() != OscManager.OperativeMode.Online) {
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
			onFaderMessage(page, channel + OscManager.OSC_DCA_OFFSET, control, value);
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
				onMuteMessage(page, channel + OscManager.OSC_DCA_OFFSET, control, value);
			}
		} else if ("sl".equals(type)) {
			onSoloMessage(page, channel, control, value);
		} else if ("pr".equals(type)) {
			onPrePostMessage(page, channel, control, value);
		} else if ("sg".equals(type)) {
			onDCAGroupMessage(page, channel, control, value);
		} else if ("pg".equals(type)) {
			if (control == OscManager.OSC_PRE_GAIN_CONTROL) {
				onPreGainMessage(page, channel, value);
			} else if (control == OscManager.OSC_PRE_TRIM_CONTROL) {
				onPreTrimMessage(page, channel, value);
			}
		} else if ("hp".equals(type)) {
			if (control == OscManager.OSC_PRE_FREQ_CONTROL) {
				onPreFreqMessage(page, channel, value);
			} else if (control == OscManager.OSC_PRE_ONOFF_CONTROL) {
				onPreOnOffMessage(page, channel, value);
			}
		} else if ("hz".equals(type)) {
			if (control == OscManager.OSC_PRE_HIZ_CONTROL) {
				onPreHiZMessage(page, channel, value);
			}
		} else if ("ph".equals(type)) {
			if (control == OscManager.OSC_PRE_PHASE_CONTROL) {
				onPrePhaseMessage(page, channel, value);
			}
		} else if ("ng".equals(type)) {
			if (control == OscManager.OSC_GATE_ONOFF_CONTROL) {
				onGateOnOffMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_GATE_ATTACK_CONTROL) {
				onGateAttackMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_GATE_RELEASE_CONTROL) {
				onGateReleaseMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_GATE_THRESHOLD_CONTROL) {
				onGateThresholdMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_GATE_RANGE_CONTROL) {
				onGateRangeMessage(page, channel, value);
			}
		} else if ("cp".equals(type)) {
			if (control == OscManager.OSC_COMPRESSOR_ONOFF_CONTROL) {
				onCompressorOnOffMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_COMPRESSOR_ATTACK_CONTROL) {
				onCompressorAttackMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_COMPRESSOR_RELEASE_CONTROL) {
				onCompressorReleaseMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_COMPRESSOR_THRESHOLD_CONTROL) {
				onCompressorThresholdMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_COMPRESSOR_RATIO_CONTROL) {
				onCompressorRatioMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_COMPRESSOR_POSTGAIN_CONTROL) {
				onCompressorPostGainMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_COMPRESSOR_COMPRESSION_CONTROL) {
				onCompressorCompressionMessage(page, channel, value);
			}
		} else if ("eq".equals(type)) {
			if (control == OscManager.OSC_EQUALIZER_TYPE_CONTROL) {
				onEqualizerTypeMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_EQUALIZER_MODE_CONTROL) {
				onEqualizerModeMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_EQUALIZER_ONOFF_CONTROL) {
				onEqualizerOnOffMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_EQUALIZER_B1_GAIN_CONTROL) {
				onEqualizerB1GainMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_EQUALIZER_B1_FREQ_CONTROL) {
				onEqualizerB1FreqMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_EQUALIZER_B1_SMOOTH_CONTROL) {
				onEqualizerB1SmoothMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_EQUALIZER_B2_GAIN_CONTROL) {
				onEqualizerB2GainMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_EQUALIZER_B2_FREQ_CONTROL) {
				onEqualizerB2FreqMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_EQUALIZER_B2_Q_CONTROL) {
				onEqualizerB2QMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_EQUALIZER_B3_GAIN_CONTROL) {
				onEqualizerB3GainMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_EQUALIZER_B3_FREQ_CONTROL) {
				onEqualizerB3FreqMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_EQUALIZER_B3_Q_CONTROL) {
				onEqualizerB3QMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_EQUALIZER_B4_GAIN_CONTROL) {
				onEqualizerB4GainMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_EQUALIZER_B4_FREQ_CONTROL) {
				onEqualizerB4FreqMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_EQUALIZER_B4_SMOOTH_CONTROL) {
				onEqualizerB4SmoothMessage(page, channel, value);
			}
		} else if ("fx".equals(type)) {
			// Page 11 carries the send effects. Every other page is treated as multi-effects, with
			// its own numbering of channels and controls.
			if (page == OscManager.OSC_SEND_PAGE) {
				if (channel == OscManager.OSC_SEND_EFFECT_TYPE_CHANNEL) {
					// the effect type is forwarded to every send effect channel
					for (SendEffectType effecttype : OscManager.OSC_SEND_EFFECT_TYPES) {
						getChannel(page, effecttype.getChannel()).onSendEffectTypeMessage(value, null);
					}
				}
				else if (control == OscManager.OSC_SEND_EFFECT_ONOFF_CONTROL) {
					onSendEffectOnOffMessage(page, channel, value);
				}
				else if ((control >= OscManager.OSC_SEND_EFFECT_PARAMETER_BASE_CONTROL) && (control < OscManager.OSC_SEND_EFFECT_PARAMETER_BASE_CONTROL + OscManager.OSC_SEND_EFFECT_PARAMETERS)) {
					onSendEffectParameterMessage(page, channel, control, value);
				}
			}
			else {
				// The special channels 0 and 6 are tested before the general control 0 case.
				// Moving that case up would turn order and boost messages into effect on/off
				// messages.
				if ((channel == OscManager.OSC_MULTIFX_ORDER_SELECT_CHANNEL) && (control == OscManager.OSC_MULTIFX_ORDER_SELECT_CONTROL)) {
					onMultiFxOrderMessage(page, channel, value);
				}
				else if ((channel == OscManager.OSC_MULTIFX_BOOST_CHANNEL) && (control == OscManager.OSC_MULTIFX_BOOST_CONTROL)) {
					onMultiFxBoostMessage(page, channel, value);
				}
				else if (control == OscManager.OSC_MULTIFX_EFFECT_ONOFF_CONTROL) {
					onMultiFxEffectOnOffMessage(page, channel, value);
				}
				else if ((control >= OscManager.OSC_MULTIFX_EFFECT_PARAMETER_BASE_CONTROL) && (control < OscManager.OSC_MULTIFX_EFFECT_PARAMETER_BASE_CONTROL + OscManager.OSC_MULTIFX_EFFECT_PARAMETERS)) {
					onMultiFxEffectParameterMessage(page, channel, control, value);
				}
			}
		} else if ("tw".equals(type)) {
			// Control numbers are not in branch order here: 2 is the master on/off switch, while 0
			// and 1 belong to the valve warmer.
			if (control == OscManager.OSC_MASTER_PROCESSOR_ONOFF_CONTROL) {
				onMasterProcessorOnOffMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_VALVEWARMER_ONOFF_CONTROL) {
				onValveWarmerOnOffMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_VALVEWARMER_DRIVE_CONTROL) {
				onValveWarmerDriveMessage(page, channel, value);
			}
		} else if ("ex".equals(type)) {
			if (control == OscManager.OSC_XCITER_ONOFF_CONTROL) {
				onXciterOnOffMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_XCITER_FOCUS_CONTROL) {
				onXciterFocusMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_XCITER_PROCESS_CONTROL) {
				onXciterProcessMessage(page, channel, value);
			}
		} else if ("mx".equals(type)) {
			if (control == OscManager.OSC_MAXIMIZER_ONOFF_CONTROL) {
				onMaximizerOnOffMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_MAXIMIZER_BOOST_CONTROL) {
				onMaximizerBoostMessage(page, channel, value);
			}
			else if (control == OscManager.OSC_MAXIMIZER_OUTCEILING_CONTROL) {
				onMaximizerOutCeilingMessage(page, channel, value);
			}
		} else if ("pc".equals(type)) {
			// the value carries the preset type, the control the preset index
			if (value.floatValue() == OscManager.OSC_CURRENT_PRESET_GATE_VALUE) {
				onGatePresetMessage(page, channel, control);
			}
			else if (value.floatValue() == OscManager.OSC_CURRENT_PRESET_COMPRESSOR_VALUE) {
				onCompressorPresetMessage(page, channel, control);
			}
			else if (value.floatValue() == OscManager.OSC_CURRENT_PRESET_EQUALIZER_VALUE) {
				onEqualizerPresetMessage(page, channel, control);
			}
			else if (value.floatValue() == OscManager.OSC_CURRENT_PRESET_SNAPSHOTS_VALUE) {
				onLoadSnapshotMessage(control, null);
			}
			else if (value.floatValue() == OscManager.OSC_CURRENT_PRESET_SHOWS_VALUE) {
				onLoadShowMessage(control, null);
			}
			else if ((value.floatValue() == OscManager.OSC_CURRENT_PRESET_MULTIFX3_VALUE) || (value.floatValue() == OscManager.OSC_CURRENT_PRESET_MULTIFX5_VALUE)) {
				onMultiFxPresetMessage(page, channel, control);
			}
			else if (value.floatValue() == OscManager.OSC_CURRENT_PRESET_MASTER_PROCESSOR_VALUE) {
				// Master processor and graphic equalizer presets are always forwarded with page 0,
				// whatever page the message arrived on.
				onMasterProcessorPresetMessage(0, channel, control);
			}
			else if (value.floatValue() == OscManager.OSC_CURRENT_PRESET_GRAPHIC_EQUALIZER_VALUE) {
				onGraphicEqualizerPresetMessage(0, channel, control);
			}
			else if (value.floatValue() == OscManager.OSC_CURRENT_PRESET_SEND_EFFECT_REVERB_VALUE && channel == OscManager.OSC_SEND_EFFECT_REVERB_CHANNEL) {
				onSendEffectPresetMessage(OscManager.OSC_SEND_PAGE, channel, control);
			}
			else if (value.floatValue() == OscManager.OSC_CURRENT_PRESET_SEND_EFFECT_DELAY1_VALUE && channel == OscManager.OSC_SEND_EFFECT_DELAY1_CHANNEL) {
				onSendEffectPresetMessage(OscManager.OSC_SEND_PAGE, channel, control);
			}
			else if (value.floatValue() == OscManager.OSC_CURRENT_PRESET_SEND_EFFECT_DELAY2_VALUE && channel == OscManager.OSC_SEND_EFFECT_DELAY2_CHANNEL) {
				onSendEffectPresetMessage(OscManager.OSC_SEND_PAGE, channel, control);
			}
			else if (value.floatValue() == OscManager.OSC_CURRENT_PRESET_SEND_EFFECT_CHORUS_FLANGER_VALUE && channel == OscManager.OSC_SEND_EFFECT_CHORUS_FLANGER_CHANNEL) {
				onSendEffectPresetMessage(OscManager.OSC_SEND_PAGE, channel, control);
			}
			else if (value.floatValue() == OscManager.OSC_CURRENT_PRESET_SEND_EFFECT_TREMOLO_VALUE && channel == OscManager.OSC_SEND_EFFECT_TREMOLO_CHANNEL) {
				onSendEffectPresetMessage(OscManager.OSC_SEND_PAGE, channel, control);
			}
			else if (value.floatValue() == OscManager.OSC_CURRENT_PRESET_SEND_EFFECT_PITCH_SHIFTER_VALUE && channel == OscManager.OSC_SEND_EFFECT_PITCH_SHIFTER_CHANNEL) {
				onSendEffectPresetMessage(OscManager.OSC_SEND_PAGE, channel, control);
			}
		}
		else if ("dc".equals(type)) {
			// Uses the same 11 and 12 codes as "pc" for loading a snapshot or a show.
			if (value.floatValue() == OscManager.OSC_CURRENT_PRESET_SNAPSHOTS_VALUE) {
				onLoadSnapshotMessage(control, null);
			}
			else if (value.floatValue() == OscManager.OSC_CURRENT_PRESET_SHOWS_VALUE) {
				onLoadShowMessage(control, null);
			}
		}
		else if ("gq".equals(type)) {
			if (control == OscManager.OSC_GRAPHIC_EQUALIZER_ONOFF_CONTROL) {
				onGraphicEqualizerOnOffMessage(page, channel, value);
			}
			else if (control >= 3) {
				onGraphicEqualizerBandMessage(page, channel, control, value);
			}
		} else if ("rt".equals(type)) {
			if (page == OscManager.OSC_REC_PAGE) {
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
			if (page == OscManager.OSC_LINKSTEREOCHANNELS_PAGE) {
				// Stereo linking on page 27 passes the control number through as the first
				// argument.
				onLinkStereoChannelsMessage(control, value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (channel == 0) && (control == OscManager.OSC_METRONOME_BEAT_CONTROL)) {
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
			if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control >= OscManager.OSC_PAR_CHANNEL_INPUTS_FIRST_NAME) && (control <= OscManager.OSC_PAR_CHANNEL_INPUTS_LAST_NAME)) {
				// Controls 101 to 120 map to input channels 1 to 20, so control 105 names input 5.
				onInputsChannelNameMessage(control - OscManager.OSC_PAR_CHANNEL_INPUTS_FIRST_NAME + 1, value);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control >= OscManager.OSC_PAR_CHANNEL_AUXOUTS_FIRST_NAME) && (control <= OscManager.OSC_PAR_CHANNEL_AUXOUTS_LAST_NAME)) {
				// Controls 121 to 126 map to output channels 1 to 6.
				onOutputsChannelNameMessage(control - OscManager.OSC_PAR_CHANNEL_AUXOUTS_FIRST_NAME + 1, value);
			}
			else if ((page == OscManager.OSC_LINKSTEREOCHANNELS_PAGE) && (control == OscManager.OSC_PAR_CHANNEL_LINK)) {
				onLinkStereoChannelsMessage(value);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PHONES_MODE)) {
				onPhonesModeMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PFL)) {
				onPFLMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_MFX_ON_ALTERNATE_CHANNEL)) {
				onMultiFxOnAlternateChannelMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PHANTOM_ON_CH14)) {
				onPhantomOnChannel14Message(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PHANTOM_ON_CH58)) {
				onPhantomOnChannel58Message(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_FW_VERSION)) {
				onFirmwareVersionMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_SERIAL_NUMBER)) {
				onSerialNumberMessage(value);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control >= OscManager.OSC_PAR_MULTIFX_PATCH_RECALL_BASE) && (control < OscManager.OSC_PAR_MULTIFX_PATCH_RECALL_BASE + OscManager.OSC_MULTIFXS)) {
				// Controls 241 to 244 map to multi-effect slots 1 to 4. Control 245 is claimed
				// earlier as the alternate-channel flag, and 246 to 249 map boost levels 1 to 4.
				onMultiFxPatchRecallMessage(control - OscManager.OSC_PAR_MULTIFX_PATCH_RECALL_BASE + 1, value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control >= OscManager.OSC_PAR_MULTIFX_BOOST_LEVEL_BASE) && (control < OscManager.OSC_PAR_MULTIFX_BOOST_LEVEL_BASE + OscManager.OSC_MULTIFXS)) {
				onMultiFxBoostLevelMessage(control - OscManager.OSC_PAR_MULTIFX_BOOST_LEVEL_BASE + 1, value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (OscManager.getInputRoutingChannelFromControl(control) != -1)) {
				onInputRoutingMessage(OscManager.getInputRoutingChannelFromControl(control), value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control >= OscManager.OSC_PAR_CHANNEL_OUTPUT_ROUTING_BASE) && (control < OscManager.OSC_PAR_CHANNEL_OUTPUT_ROUTING_BASE + OscManager.OSC_OUTPUT_ROUTINGS)) {
				// Controls 71 to 77 map to output routing 1 to 7.
				onOutputRoutingMessage(control - OscManager.OSC_PAR_CHANNEL_OUTPUT_ROUTING_BASE + 1, value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control >= OscManager.OSC_PAR_MIDI_CHANNEL_BASE) && (control < OscManager.OSC_PAR_MIDI_CHANNEL_BASE + OscManager.OSC_MIDIS)) {
				// Controls 81 to 85 and 86 to 90 map to MIDI channel and MIDI on for entries 1 to
				// 5.
				onMidiChannelMessage(control - OscManager.OSC_PAR_MIDI_CHANNEL_BASE + 1, value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control >= OscManager.OSC_PAR_MIDI_ON_BASE) && (control < OscManager.OSC_PAR_MIDI_ON_BASE + OscManager.OSC_MIDIS)) {
				onMidiOnMessage(control - OscManager.OSC_PAR_MIDI_ON_BASE + 1, value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_MIDI_PROGRAM_CHANGE_THRU)) {
				onMidiProgramChangeThruOnMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_FOOTSWITCH_MODE)) {
				onFootswitchModeMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_FOOTSWITCH_SWITCH1)) {
				onFootswitchSwitch1Message(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_FOOTSWITCH_SWITCH2)) {
				onFootswitchSwitch2Message(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYER_SELECT_FOLDER)) {
				onPlayerFolderSelectMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYER_FOLDERS_NUM)) {
				onPlayerFoldersNumberMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYER_FILES_NUM)) {
				onPlayerFilesNumberMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYER_FOLDER)) {
				onPlayerFolderMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYER_FILE)) {
				onPlayerFileMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYER_CURRENT_FOLDER)) {
				onPlayerCurrentFolderMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYER_PLAYING_FOLDER)) {
				onPlayerPlayingFolderMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYER_PLAYING_TITLE)) {
				onPlayerPlayingTitleMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYER_PLAYING_FILE)) {
				onPlayerPlayingFileMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYER_AUTOPLAY)) {
				onPlayerAutoPlayMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYER_CURRENT_DEVICE)) {
				onPlayerCurrentDeviceMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYREC_USB_EVENT)) {
				// One USB event fans out to three handlers in this order: the general handler,
				// then the player, then the recorder.
				onUSBEventMessage(value);                                       
				onPlayerUSBEventMessage(value, null);
				onRecorderUSBEventMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYER_DURATION)) {
				onPlayerDurationMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYER_TIME)) {
				onPlayerTimeMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYER_STATUS)) {
				onPlayerStatusMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYER_SELECTED_FILE)) {
				onPlayerSelectedFileMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_PLAYER_POSITION)) {
				onPlayerPositionMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_RECORDER_FILES_NUM)) {
				onRecorderFilesNumberMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_RECORDER_FILE)) {
				onRecorderFileMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_RECORDER_RECORDING_FILE)) {
				onRecorderRecordingFileMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_RECORDER_CURRENT_DEVICE)) {
				onRecorderCurrentDeviceMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_RECORDER_BLOCK_SIZE)) {
				onRecorderBlockSizeMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_RECORDER_RECORDING_BLOCKS)) {
				onRecorderRecordingBlocksMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_RECORDER_REMAINING_BLOCKS)) {
				onRecorderRemainingBlocksMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_RECORDER_RECORDING)) {
				onRecorderRecordingMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_SYSTEM_STARTUP_MODE)) {
				onSystemStartupModeMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_SYSTEM_MIXER_BUSY)) {
				onSystemMixerBusyMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_SYSTEM_FAULT)) {
				onSystemFaultMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_WLAN_BRIDGE)) {
				onSystemWlanBridgeMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_LAN_DHCP)) {
				onNetworkLanDHCPMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_LAN_IP_ADDRESS)) {
				onNetworkLanIpAddressMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_LAN_NETMASK)) {
				onNetworkLanNetmaskMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_LAN_GATEWAY)) {
				onNetworkLanGatewayMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_LAN_DNS)) {
				onNetworkLanDNSMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_WLAN_SSID)) {
				onNetworkWlanSSIDMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_WLAN_COUNTRY)) {
				onNetworkWlanCountryMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_WLAN_FREQUENCY)) {
				onNetworkWlanFrequencyMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_WLAN_CHANNEL)) {
				onNetworkWlanChannelMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_WLAN_SECURITY)) {
				onNetworkWlanSecurityMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_WLAN_PASSWORD)) {
				onNetworkWlanPasswordMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_WLAN_ANTENNA)) {
				onNetworkWlanAntennaMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_METRONOME_BPM)) {
				onMetronomeBPMMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_METRONOME_TIME_SIGNATURE_NUMERATOR)) {
				onMetronomeTimeSignatureNumeratorMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_METRONOME_TIME_SIGNATURE_DENOMINATOR)) {
				onMetronomeTimeSignatureDenominatorMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_METRONOME_FIRST_BEAT)) {
				onMetronomeFirstBeatMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_METRONOME_BEATS)) {
				onMetronomeBeatsMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_METRONOME_BARS)) {
				onMetronomeBarsMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_METRONOME_STATUS)) {
				onMetronomeStatusMessage(value, null);
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_LOADSAVE_EXPORTED_FILE)) {
				// For controls 180 and 181 the channel chooses the exported kind: 10 for show, 11
				// for snapshot, 12 for patch A and 13 for patch B. Other channels are ignored.
				if (channel == OscManager.OSC_EXPORTED_SNAPSHOTS_CHANNEL) { 
					onExportedSnapshotMessage(value);
				}
				else if (channel == OscManager.OSC_EXPORTED_SHOWS_CHANNEL) { 
					onExportedShowMessage(value);
				}
				else if (channel == OscManager.OSC_EXPORTED_PATCHES_A_CHANNEL) { 
					onExportedPatchAMessage(value);
				}
				else if (channel == OscManager.OSC_EXPORTED_PATCHES_B_CHANNEL) { 
					onExportedPatchBMessage(value);
				}
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_LOADSAVE_EXPORT_ITEMS)) {
				if (channel == OscManager.OSC_EXPORTED_SNAPSHOTS_CHANNEL) { 
					onExportedItemsSnapshotMessage(value);
				}
				else if (channel == OscManager.OSC_EXPORTED_SHOWS_CHANNEL) { 
					onExportedItemsShowMessage(value);
				}
				else if (channel == OscManager.OSC_EXPORTED_PATCHES_A_CHANNEL) { 
					onExportedItemsPatchAMessage(value);
				}
				else if (channel == OscManager.OSC_EXPORTED_PATCHES_B_CHANNEL) { 
					onExportedItemsPatchBMessage(value);
				}
			}
			else if ((page == OscManager.OSC_SETTINGSGLOBAL_PAGE) && (control == OscManager.OSC_PAR_TARGET_ID)) {				
				onTargetMessage(value, null);
			}
		}
		else if ("np".equals(type)) {
			// The channel picks the preset family with the same codes that "pc" values use: 1
			// equalizer, 2 compressor, 3 gate, 4 master processor, 11 snapshot, 12 show, 13 and 14
			// multi-effect, and 15 graphic equalizer. The control is the preset id.
			if (page == OscManager.OSC_PRESET_NAME_PAGE) {
				if (channel == OscManager.OSC_PRESET_NAME_GATE_CHANNEL) {
					setGatePresetName(control, value);
				}
				else if (channel == OscManager.OSC_PRESET_NAME_COMPRESSOR_CHANNEL) {
					setCompressorPresetName(control, value);
				}
				else if (channel == OscManager.OSC_PRESET_NAME_EQUALIZER_CHANNEL) {
					setEqualizerPresetName(control, value);
				}
				else if (channel == OscManager.OSC_PRESET_NAME_MULTIFX3_CHANNEL) {
					onMultiFx3PresetNameMessage(control, value);
				}
				else if (channel == OscManager.OSC_PRESET_NAME_MULTIFX5_CHANNEL) {
					onMultiFx5PresetNameMessage(control, value);
				}
				else if (channel == OscManager.OSC_PRESET_NAME_MASTER_PROCESSOR_CHANNEL) {
					setMasterProcessorPresetName(control, value);
				}
				else if (channel == OscManager.OSC_PRESET_NAME_GRAPHIC_EQUALIZER_CHANNEL) {
					setGraphicEqualizerPresetName(control, value);
				}
				else if (channel == OscManager.OSC_PRESET_NAME_SNAPSHOTS_CHANNEL) {
					onSnapshotNameMessage(control, value);
				}
				else if (channel == OscManager.OSC_PRESET_NAME_SHOWS_CHANNEL) {
					// Show names arrive through the same handler that clearShowsPresets uses for
					// resetting them.
					onShowNameMessage(control, value);
				}
			}
		}
	}

    /*
     * Keeps a tree of per-page and per-channel state for OSC-controlled processing blocks, and relays
     * changes between the network and the views that display them. The outer dispatcher holds
     * PageDispatcher objects, each page holds ChannelDispatcher objects, and each channel holds
     * ControlDispatcher objects, all created on first lookup. A channel caches the last value of every
     * parameter; registering a listener replays the cached values to it, an on*Message call stores a
     * changed value and tells every other listener, and a send*Message call does the same and then
     * forwards the value through OscManager. Incoming meter arrays are split into single
     * onMeterMessage calls, and a Handler can drive simulated meters while offline.
     *
     * Implements OscManager.OscListener so it receives incoming float-array messages and the
     * operative-mode and connection-status callbacks; the nested interfaces are the callback contracts
     * views implement, one per processing block.
     */

    // Inner Class
	/**
	 * Gets the on/off state of all three effects for one channel. On/off handlers send it only
	 * after the effect's own listeners, and only when the state really changes.
	 * <p>
	 * Receives only the three enable flags a channel view shows, taken from the gate,
	 * compressor and equalizer state cached in ChannelDispatcher.
	 * <p>
	 * Receives compressor, equalizer and gate on/off states; sendEqualizerOnOffMessage takes one
	 * of these as a second sender next to the EqualizerListener.
	 */
	public interface ChannelViewListener {
		public void onGateOnOffMessage(boolean onoff);
		public void onCompressorOnOffMessage(boolean onoff);
		public void onEqualizerOnOffMessage(boolean onoff);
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

	/**
	 * Gets gate values one at a time. A listener that changes a value passes itself as the sender,
	 * so it is not called back with its own change.
	 */
	public interface EffectGateListener {
		public void onAttackMessage(float value);
		public void onReleaseMessage(float value);
		public void onThresholdMessage(float value);
		public void onRangeMessage(float value);
		public void onOnOffMessage(boolean onoff);
		public void onPresetMessage(int id);		
	}

	/**
	 * The compressor works the same way as the gate, with added ratio, post-gain and compression
	 * values.
	 */
	public interface EffectCompressorListener {
		public void onAttackMessage(float value);
		public void onReleaseMessage(float value);
		public void onThresholdMessage(float value);
		public void onRatioMessage(float value);
		public void onPostGainMessage(float value);
		public void onCompressionMessage(float value);
		public void onOnOffMessage(boolean onoff);
		public void onPresetMessage(int id);		
	}

	/**
	 * Type and mode arrive as ints truncated from the incoming float. The four bands have their
	 * own gain and frequency, with smooth on bands 1 and 4 and Q on bands 2 and 3.
	 * <p>
	 * Bands 1 and 4 carry a smooth value while bands 2 and 3 carry a q value; the channel's cached
	 * values for all of them start at 0.5.
	 */
	public interface EqualizerListener {
		public void onTypeMessage(int id);
		public void onModeMessage(int id);
		public void onOnOffMessage(boolean onoff);
		public void onB1GainMessage(float value);
		public void onB1FreqMessage(float value);
		public void onB1SmoothMessage(float value);
		public void onB2GainMessage(float value);
		public void onB2FreqMessage(float value);
		public void onB2QMessage(float value);
		public void onB3GainMessage(float value);
		public void onB3FreqMessage(float value);
		public void onB3QMessage(float value);
		public void onB4GainMessage(float value);
		public void onB4FreqMessage(float value);
		public void onB4SmoothMessage(float value);
		public void onPresetMessage(int id);		
	}

    /**
     * Receives preset ids and the documentation-mode flag; a mode change goes to every listener,
     * with no sender skipped.
     */
    public interface MultiFxListener {
        void onPresetMessage(int id);

        /**
         * Carries the documentation-mode flag that SystemListener also receives.
         */
        void onSystemDocumentationModeMessage(boolean on);
    }

    /**
     * Receives the effect on/off state and parameters addressed by a 1-based control number from 1
     * to 18, matching the length of the cached parameter array.
     */
    public interface MultiFxEffectListener {
        void onOnOffMessage(boolean on);

        void onParameterMessage(int control, float value);
    }

    /**
     * Receives the effect order as an int, which onMultiFxOrderMessage derives from the incoming
     * float by truncation.
     */
    public interface MultiFxOrderListener {
        void onOrderMessage(int order);
    }

    /**
     * Boost state callback; any nonzero float that reaches onMultiFxBoostMessage is delivered here
     * as true.
     */
    public interface MultiFxBoostListener {
        void onBoostOnMessage(boolean on);
    }

    /**
     * Master processor callbacks; on replay the on/off state arrives before the preset id.
     */
    public interface MasterProcessorListener {
        void onOnOffMessage(boolean on);

        void onPresetMessage(int id);
    }

    /**
     * Valve warmer callbacks; refreshValveWarmerListener replays the on/off state first and the
     * drive value second.
     * <p>
     * Listener callbacks run after the cache is updated and only on a real change, except during
     * register or refresh, which send every cached value.
     */
    public interface ValveWarmerListener {
        void onDriveMessage(float value);

        void onOnOffMessage(boolean on);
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
        /**
         * The band argument is the 0-based index, not the control number it arrived on.
         */
        void onBandMessage(int band, float value);

        void onPresetMessage(int preset);

        void onOnOffMessage(boolean onOff);
    }

	public static interface SendEffectListener {
		public void onPresetMessage(int id);
		public void onOnOffMessage(boolean onOffOn);
		/**
		 * The parameter argument is 1-based, matching the control number.
		 */
		public void onParameterMessage(int parameter, float value);
		public void onTypeMessage(int typeId);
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
        /**
         * Cached gate state. These start values are what a listener receives on registration until
         * the first real message arrives.
         */
        private boolean mGateOnOffOn = false;
        private float mGateAttackValue = 0.0f;
        private float mGateReleaseValue = 0.0f;
        private float mGateThresholdValue = 0.0f;
        private float mGateRangeValue = 0.0f;
        /**
         * Starts at 666, so the first preset message with any other id counts as a change and is
         * broadcast. A first id of 666 is dropped.
         */
        private int mGatePresetId = OscManager.OSC_NO_PRESET_ID;
        /**
         * Listeners are kept in registration order and compared by reference when the sender is
         * skipped. A listener added twice is notified twice.
         */
        private ArrayList<EffectGateListener> mEffectGateListener = new ArrayList<>();

        // Effect Compressor
        private boolean mCompressorOnOffOn = false;
        private float mCompressorAttackValue = 0.0f;
        private float mCompressorReleaseValue = 0.0f;
        private float mCompressorThresholdValue = 0.0f;
        private float mCompressorRatioValue = 0.0f;
        private float mCompressorPostGainValue = 0.0f;
        private float mCompressorCompressionValue = 0.0f;
        private int mCompressorPresetId = OscManager.OSC_NO_PRESET_ID;
        private ArrayList<EffectCompressorListener> mEffectCompressorListener = new ArrayList<>();

        // Effect Equalizer
        private int mEqualizerTypeId = 0;
        private int mEqualizerModeId = 0;
        private boolean mEqualizerOnOffOn = false;
        /**
         * Equalizer band values start at 0.5, while the gains and times of the other blocks start
         * at 0.0.
         * <p>
         * Cached equalizer band values start at 0.5f, so an incoming 0.5f that arrives before any
         * other value counts as no change and is not broadcast.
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
        /**
         * Starting preset id. An incoming id is broadcast only if it differs from this value, so a
         * first id equal to it reaches no listener.
         */
        private int mEqualizerPresetId = OscManager.OSC_NO_PRESET_ID;
        private ArrayList<EqualizerListener> mEqualizerListener = new ArrayList<>();

        // System
        private int mMultiFxPresetId = OscManager.OSC_NO_PRESET_ID;
        /**
         * Per-channel copy of the documentation mode. It starts from the settings value and
         * changes only through setSystemDocumentationMode.
         */
        private boolean mSystemDocumentationMode = SettingsRcf.getInstance().getSystemDocumentationMode();
        private ArrayList<MultiFxListener> mMultiFxListener = new ArrayList<>();

        private boolean mMultiFxEffectOnOffOn = false;
        /**
         * Fixed-size arrays like this one hold values by index; an index outside the array length
         * throws ArrayIndexOutOfBoundsException.
         * <p>
         * Eighteen cached effect parameters, all starting at 0.0f. Slot i holds control i + 1, so
         * control 1 is index 0 and control 18 is index 17.
         */
        private float[] mMultiFxEffectParameterValue = new float[OscManager.OSC_MULTIFX_EFFECT_PARAMETERS];
        private ArrayList<MultiFxEffectListener> mMultiFxEffectListener = new ArrayList<>();

        private int mMultiFxOrder = 0;
        private ArrayList<MultiFxOrderListener> mMultiFxOrderListener = new ArrayList<>();

        private boolean mMultiFxBoostOn = false;
        private ArrayList<MultiFxBoostListener> mMultiFxBoostListener = new ArrayList<>();

        private boolean mMasterProcessorOnOffOn = false;
        private int mMasterProcessorPresetId = OscManager.OSC_NO_PRESET_ID;
        private ArrayList<MasterProcessorListener> mMasterProcessorListener = new ArrayList<>();

        private boolean mValveWarmerOnOffOn = false;
        private float mValveWarmerDrive = 0.0f;
        /**
         * Listener lists are plain ArrayLists, so adding a listener twice makes it receive each
         * notification twice, and remove drops only one occurrence. Because they are walked with
         * for-each, a listener that registers or unregisters from inside a callback makes the
         * iterator throw ConcurrentModificationException.
         */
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
        /**
         * Starts at 666 and is replayed as is to listeners until a preset message changes it.
         */
        private int mGraphicEqualizerPresetId = OscManager.OSC_NO_PRESET_ID;
        /**
         * 31 bands, indexes 0 to 30, all 0.5 (the constructor sets them) until band messages
         * arrive.
         */
        private float[] mGraphicEqualizerBandValue = new float[OscManager.OSC_GRAPHIC_EQUALIZER_BANDS];
        private ArrayList<GraphicEqualizerListener> mGraphicEqualizerListener = new ArrayList<>();

        private int mSendEffectPresetId = OscManager.OSC_NO_PRESET_ID;
        private boolean mSendEffectOnOffOn = false;
        /**
         * Seven parameters stored at indexes 0 to 6 but addressed everywhere else by control
         * numbers 1 to 7.
         */
        private float[] mSendEffectParameterValue = new float[OscManager.OSC_SEND_EFFECT_PARAMETERS];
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
            oscm.sendFloatMessage(getPage(), getChannel(), "pg", OscManager.OSC_PRE_GAIN_CONTROL, value);
        }

        public void sendPreTrimMessage(final OscManager oscm, EffectPreListener sender, final float value) {
            onPreTrimMessage(value, sender);
            oscm.sendFloatMessage(getPage(), getChannel(), "pg", OscManager.OSC_PRE_TRIM_CONTROL, value);
        }

        public void sendPreFreqMessage(final OscManager oscm, EffectPreListener sender, final float value) {
            onPreFreqMessage(value, sender);
            oscm.sendFloatMessage(getPage(), getChannel(), "hp", OscManager.OSC_PRE_FREQ_CONTROL, value);
        }

        /**
         * Booleans travel as 1.0 or 0.0; running the float through onPreOnOffMessage uses the same
         * decoding as incoming messages, so both paths agree.
         */
        public void sendPreOnOffMessage(final OscManager oscm, EffectPreListener sender, boolean onOff) {
            float f = onOff ? 1.0F : 0.0F;
            onPreOnOffMessage(f, sender);
            oscm.sendFloatMessage(getPage(), getChannel(),"hp", OscManager.OSC_PRE_ONOFF_CONTROL, f);
        }

        public void sendPreHiZMessage(final OscManager oscm, EffectPreListener sender, boolean onOff) {
            float f = onOff ? 1.0F : 0.0F;
            onPreHiZMessage(f, sender);
            oscm.sendFloatMessage(getPage(), getChannel(),"hz", OscManager.OSC_PRE_HIZ_CONTROL, f);
        }

        public void sendPrePhaseMessage(final OscManager oscm, EffectPreListener sender, boolean invert) {
            float f = invert ? 1.0F : 0.0F;
            onPrePhaseMessage(f, sender);
            oscm.sendFloatMessage(getPage(), getChannel(), "ph", OscManager.OSC_PRE_PHASE_CONTROL, f);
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

		/*
		 * Keeps a cached copy of each channel's noise gate, compressor and equalizer settings and keeps
		 * every registered view of those settings in step with it. A change enters through an on*Message
		 * method, either from an incoming OSC message or from a send*Message call made by a local control.
		 * If the value differs from the cached one, it is stored and passed to every listener except the
		 * one that caused it. send*Message methods first apply the change locally in this way and then
		 * pass it to OscManager.sendFloatMessage under the channel's page and channel. A device echo that
		 * carries the same value then finds nothing changed and notifies no one.
		 *
		 * Is handed to OscManager as its OscListener, so incoming OSC traffic reaches the per-channel
		 * ChannelDispatcher state held here.
		 *
		 * Holds the last known value of every effect parameter for one channel, together with its
		 * listener lists. It also lists ControlDispatcher entries through its ArrayList base, and it
		 * addresses outgoing messages with getPage() and getChannel().
		 */

		/**
		 * Adds the listener and then at once pushes the current cached gate values to it, so a
		 * newly shown view does not wait for the next change.
		 */
		public void registerEffectGateListener(OscManager manager,EffectGateListener listener) {
			mEffectGateListener.add(listener);
			refreshEffectGateListener(listener);
		}
		
		/**
		 * ArrayList.remove drops only the first matching entry, so a listener registered twice
		 * must be unregistered twice.
		 */
		public void unregisterEffectGateListener(EffectGateListener listener) {
			mEffectGateListener.remove(listener);
		}
		
		/**
		 * The Float is unboxed for the comparison, so a null value throws NullPointerException. A
		 * NaN never equals the cache, so it is always stored and broadcast again.
		 */
		public void onGateAttackMessage(Float value, EffectGateListener sender) {
			// Equal values stop here. This is what swallows the device's echo of a value that was
			// just sent from here.
			if( mGateAttackValue!=value ) {
				mGateAttackValue=value;
				if( mEffectGateListener!=null) {
					for( EffectGateListener listener : mEffectGateListener ) {
						// A null sender excludes no one, so every listener is notified. Listeners
						// must not register or unregister inside this callback, because the
						// for-each iterator would throw ConcurrentModificationException.
						if( listener!=sender )
							listener.onAttackMessage(mGateAttackValue);
					}
				}
			}
		}
		public void onGateReleaseMessage(Float value, EffectGateListener sender) {
			if( mGateReleaseValue!=value ) {
				mGateReleaseValue=value;
				if( mEffectGateListener!=null) {
					for( EffectGateListener listener : mEffectGateListener ) {
						if( listener!=sender )
							listener.onReleaseMessage(mGateReleaseValue);
					}
				}
			}
		}
		public void onGateThresholdMessage(Float value, EffectGateListener sender) {
			if( mGateThresholdValue!=value ) {
				mGateThresholdValue=value;
				if( mEffectGateListener!=null) {
					for( EffectGateListener listener : mEffectGateListener ) {
						if( listener!=sender )
							listener.onThresholdMessage(mGateThresholdValue);
					}
				}
			}
		}
		public void onGateRangeMessage(Float value, EffectGateListener sender) {
			if( mGateRangeValue!=value ) {
				mGateRangeValue=value;
				if( mEffectGateListener!=null) {
					for( EffectGateListener listener : mEffectGateListener ) {
						if( listener!=sender )
							listener.onRangeMessage(mGateRangeValue);
					}
				}
			}
		}
		/**
		 * Takes two senders because on/off is shown both by gate listeners and by the channel
		 * view. Each can be left out of the callback it started.
		 */
		public void onGateOnOffMessage(Float value, EffectGateListener effectsender, ChannelViewListener viewsender ) {
			// Any non-zero float means on, so 0.5f or -1f turn the gate on, while 0f and -0f turn
			// it off.
			boolean onoff=(value==0?false:true);
			if( mGateOnOffOn!=onoff ) {
				mGateOnOffOn=onoff;
				if( mEffectGateListener!=null) {
					for( EffectGateListener listener : mEffectGateListener ) {
						if( listener!=effectsender )
							listener.onOnOffMessage(mGateOnOffOn);
					}
				}				
				// Runs after the gate listeners, and only on a real state change. Repeating the
				// same on/off value reaches neither the gate listeners nor the channel view.
				onChannelViewGateOnOffMessage(viewsender);
			}
		}
		/**
		 * Compares ints directly, so the same id twice in a row is broadcast only the first time.
		 */
		public void onGatePresetMessage(int id, EffectGateListener sender ) {
			if( mGatePresetId!=id ) {
				mGatePresetId=id;
				if( mEffectGateListener!=null) {
					for( EffectGateListener listener : mEffectGateListener ) {
						if( listener!=sender )
							listener.onPresetMessage(mGatePresetId);
					}
				}
			}
		}	
		
		/**
		 * The cache and the other listeners are updated before the network send, so local peers
		 * change even if the send fails. The later echo with the same value is then ignored.
		 */
		public void sendGateAttackMessage(OscManager manager, EffectGateListener sender, float value) {
			onGateAttackMessage(Float.valueOf(value), sender);
			// Sends the gate parameter as index 1 under tag "ng". Release, threshold and range use
			// 3, 4 and 5, and on/off uses 0.
			manager.sendFloatMessage(getPage(), getChannel(), "ng", OscManager.OSC_GATE_ATTACK_CONTROL, value);
		}	
		public void sendGateReleaseMessage(OscManager manager, EffectGateListener sender, float value) {
			onGateReleaseMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "ng", OscManager.OSC_GATE_RELEASE_CONTROL, value);
		}	
		public void sendGateThresholdMessage(OscManager manager, EffectGateListener sender, float value) {
			onGateThresholdMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "ng", OscManager.OSC_GATE_THRESHOLD_CONTROL, value);
		}	
		public void sendGateRangeMessage(OscManager manager, EffectGateListener sender, float value) {
			onGateRangeMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "ng", OscManager.OSC_GATE_RANGE_CONTROL, value);
		}	
		/**
		 * Converts the boolean to 0f or 1f once. The same float is then used for the local update
		 * and for the outgoing message, so both see the same state.
		 */
		public void sendGateOnOffMessage(OscManager manager, EffectGateListener effectsender, ChannelViewListener viewsender, boolean onoff) {
			// Example: onoff true gives 1f. onGateOnOffMessage reads it as on, and 1f is sent at
			// index 0 of "ng".
			float value = (onoff==false?0:1);
			onGateOnOffMessage(value,effectsender,viewsender);
			manager.sendFloatMessage(getPage(),getChannel(),  "ng", OscManager.OSC_GATE_ONOFF_CONTROL, value);
		}	
		/**
		 * The cached preset id is updated before the request goes out, so other gate listeners
		 * show the new id at once.
		 */
		public void sendGateLoadPresetMessage(OscManager manager, EffectGateListener sender, int id) {
			onGatePresetMessage(id, sender);
			// The preset id travels in the index slot with a fixed 3f value. The compressor
			// version differs only in using 2f.
			manager.sendFloatMessage(getPage(),getChannel(), "lp", id, OscManager.OSC_LOAD_PRESET_GATE_VALUE);
		}
		/**
		 * Changes no cached state. Any reply has to come back through onGatePresetMessage to
		 * update listeners.
		 */
		public void sendGateRequestCurrentPresetMessage(OscManager manager) {
			manager.sendFloatMessage(getPage(),getChannel(), "pc", 0, OscManager.OSC_CURRENT_PRESET_GATE_VALUE);
		}
				
		// Compressor
		public void refreshEffectCompressorListener(EffectCompressorListener listener) {
			// On/off is pushed first, then the five compressor values. The compressor preset id is
			// not pushed, so a new listener learns it only from a later preset change.
			listener.onOnOffMessage(mCompressorOnOffOn);	
			listener.onAttackMessage(mCompressorAttackValue);
			listener.onReleaseMessage(mCompressorReleaseValue);
			listener.onThresholdMessage(mCompressorThresholdValue);
			listener.onRatioMessage(mCompressorRatioValue);
			listener.onPostGainMessage(mCompressorPostGainValue);
			listener.onCompressionMessage(mCompressorCompressionValue);
		}
		
		/**
		 * Registration follows the gate pattern: add to the list, then send the current compressor
		 * values at once.
		 */
		public void registerEffectCompressorListener(OscManager manager,EffectCompressorListener listener) {
			mEffectCompressorListener.add(listener);
			refreshEffectCompressorListener(listener);
		}
		
		/**
		 * Removes only the first matching entry. Removing a listener that is not in the list does
		 * nothing.
		 */
		public void unregisterEffectCompressorListener(EffectCompressorListener listener) {
			mEffectCompressorListener.remove(listener);
		}

		/**
		 * Compressor parameters follow the gate rules. A null Float throws on unboxing, an
		 * unchanged value is dropped, and the sender is skipped by reference.
		 */
		public void onCompressorAttackMessage(Float value, EffectCompressorListener sender) {
			if( mCompressorAttackValue!=value ) {
				mCompressorAttackValue=value;
				if( mEffectCompressorListener!=null) {
					for( EffectCompressorListener listener : mEffectCompressorListener ) {
						if( listener!=sender )
							listener.onAttackMessage(mCompressorAttackValue);
					}
				}
			}
		}
		public void onCompressorReleaseMessage(Float value, EffectCompressorListener sender) {
			if( mCompressorReleaseValue!=value ) {
				mCompressorReleaseValue=value;
				if( mEffectCompressorListener!=null) {
					for( EffectCompressorListener listener : mEffectCompressorListener ) {
						if( listener!=sender )
							listener.onReleaseMessage(mCompressorReleaseValue);
					}
				}
			}
		}
		public void onCompressorThresholdMessage(Float value, EffectCompressorListener sender) {
			if( mCompressorThresholdValue!=value ) {
				mCompressorThresholdValue=value;
				if( mEffectCompressorListener!=null) {
					for( EffectCompressorListener listener : mEffectCompressorListener ) {
						if( listener!=sender )
							listener.onThresholdMessage(mCompressorThresholdValue);
					}
				}
			}
		}
		public void onCompressorRatioMessage(Float value, EffectCompressorListener sender) {
			if( mCompressorRatioValue!=value ) {
				mCompressorRatioValue=value;
				if( mEffectCompressorListener!=null) {
					for( EffectCompressorListener listener : mEffectCompressorListener ) {
						if( listener!=sender )
							listener.onRatioMessage(mCompressorRatioValue);
					}
				}
			}
		}
		public void onCompressorPostGainMessage(Float value, EffectCompressorListener sender) {
			if( mCompressorPostGainValue!=value ) {
				mCompressorPostGainValue=value;
				if( mEffectCompressorListener!=null) {
					for( EffectCompressorListener listener : mEffectCompressorListener ) {
						if( listener!=sender )
							listener.onPostGainMessage(mCompressorPostGainValue);
					}
				}
			}
		}
		public void onCompressorCompressionMessage(Float value, EffectCompressorListener sender) {
			if( mCompressorCompressionValue!=value ) {
				mCompressorCompressionValue=value;
				if( mEffectCompressorListener!=null) {
					for( EffectCompressorListener listener : mEffectCompressorListener ) {
						if( listener!=sender )
							listener.onCompressionMessage(mCompressorCompressionValue);
					}
				}
			}
		}
		/**
		 * Any non-zero value means on. After the compressor listeners are told, the channel view
		 * hears about the change, with viewsender skipped by the helper it passes to.
		 */
		public void onCompressorOnOffMessage(Float value, EffectCompressorListener effectsender, ChannelViewListener viewsender ) {
			boolean onoff=(value==0?false:true);
			if( mCompressorOnOffOn!=onoff ) {
				mCompressorOnOffOn=onoff;
				if( mEffectCompressorListener!=null) {
					for( EffectCompressorListener listener : mEffectCompressorListener ) {
						if( listener!=effectsender )
							listener.onOnOffMessage(mCompressorOnOffOn);
					}
				}				
				onChannelViewCompressorOnOffMessage(viewsender);
			}
		}
		/**
		 * Like the gate preset, it starts at 666, so the first different id is always broadcast.
		 */
		public void onCompressorPresetMessage(int id, EffectCompressorListener sender ) {
			if( mCompressorPresetId!=id ) {
				mCompressorPresetId=id;
				if( mEffectCompressorListener!=null) {
					for( EffectCompressorListener listener : mEffectCompressorListener ) {
						if( listener!=sender )
							listener.onPresetMessage(mCompressorPresetId);
					}
				}
			}
		}	
		
		/**
		 * Sends under tag "cp" at index 1. Release, threshold, ratio, post-gain and compression
		 * use 3, 4, 5, 6 and 7, and on/off uses 0.
		 */
		public void sendCompressorAttackMessage(OscManager manager, EffectCompressorListener sender, float value) {
			onCompressorAttackMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "cp", OscManager.OSC_COMPRESSOR_ATTACK_CONTROL, value);
		}	
		public void sendCompressorReleaseMessage(OscManager manager, EffectCompressorListener sender, float value) {
			onCompressorReleaseMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "cp", OscManager.OSC_COMPRESSOR_RELEASE_CONTROL, value);
		}	
		public void sendCompressorThresholdMessage(OscManager manager, EffectCompressorListener sender, float value) {
			onCompressorThresholdMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "cp", OscManager.OSC_COMPRESSOR_THRESHOLD_CONTROL, value);
		}	
		public void sendCompressorRatioMessage(OscManager manager, EffectCompressorListener sender, float value) {
			onCompressorRatioMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "cp", OscManager.OSC_COMPRESSOR_RATIO_CONTROL, value);
		}	
		public void sendCompressorPostGainMessage(OscManager manager, EffectCompressorListener sender, float value) {
			onCompressorPostGainMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "cp", OscManager.OSC_COMPRESSOR_POSTGAIN_CONTROL, value);
		}	
		public void sendCompressorCompressionMessage(OscManager manager, EffectCompressorListener sender, float value) {
			onCompressorCompressionMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "cp", OscManager.OSC_COMPRESSOR_COMPRESSION_CONTROL, value);
		}	
		/**
		 * The boolean becomes 0f or 1f so the local update and the outgoing message agree.
		 */
		public void sendCompressorOnOffMessage(OscManager manager, EffectCompressorListener effectsender, ChannelViewListener viewsender, boolean onoff) {
			float value = (onoff==false?0:1);
			onCompressorOnOffMessage(value,effectsender,viewsender);
			manager.sendFloatMessage(getPage(), getChannel(), "cp", OscManager.OSC_COMPRESSOR_ONOFF_CONTROL, value);
		}	
		/**
		 * Sends "lp" with the preset id as the index and 2f as the value, after the local cache
		 * and the other compressor listeners have been updated.
		 */
		public void sendCompressorLoadPresetMessage(OscManager manager, EffectCompressorListener sender, int id) {
			onCompressorPresetMessage(id, sender);
			manager.sendFloatMessage(getPage(), getChannel(), "lp", id, OscManager.OSC_LOAD_PRESET_COMPRESSOR_VALUE);
		}
		/**
		 * Sends only the request. The cached compressor preset id stays as it is until a reply
		 * arrives through onCompressorPresetMessage.
		 */
		public void sendCompressorRequestCurrentPresetMessage(OscManager manager) {
			manager.sendFloatMessage(getPage(), getChannel(), "pc", 0, OscManager.OSC_CURRENT_PRESET_COMPRESSOR_VALUE);
		}
			
		// Equalizer
		public void refreshEqualizerListener(EqualizerListener listener) {
			// Pushes all sixteen equalizer values in a fixed order, beginning with type, mode and
			// on/off. Unlike the compressor refresh, it also sends the preset id.
			listener.onTypeMessage(mEqualizerTypeId);
			listener.onModeMessage(mEqualizerModeId);
			listener.onOnOffMessage(mEqualizerOnOffOn);	
			listener.onB1GainMessage(mEqualizerB1GainValue);
			listener.onB1FreqMessage(mEqualizerB1FreqValue);
			listener.onB1SmoothMessage(mEqualizerB1SmoothValue);
			listener.onB2GainMessage(mEqualizerB2GainValue);
			listener.onB2FreqMessage(mEqualizerB2FreqValue);
			listener.onB2QMessage(mEqualizerB2QValue);
			listener.onB3GainMessage(mEqualizerB3GainValue);
			listener.onB3FreqMessage(mEqualizerB3FreqValue);
			listener.onB3QMessage(mEqualizerB3QValue);
			listener.onB4GainMessage(mEqualizerB4GainValue);
			listener.onB4FreqMessage(mEqualizerB4FreqValue);
			listener.onB4SmoothMessage(mEqualizerB4SmoothValue);
			// Before any preset message this sends the starting id 666 to the new listener.
			listener.onPresetMessage(mEqualizerPresetId);
		}
		
		/**
		 * Adds the listener, then replays the full cached equalizer state to it.
		 */
		public void registerEqualizerListener(OscManager manager,EqualizerListener listener) {
			mEqualizerListener.add(listener);
			refreshEqualizerListener(listener);
		}
		
		public void unregisterEqualizerListener(EqualizerListener listener) {
			mEqualizerListener.remove(listener);
		}
		
		/**
		 * The incoming float is truncated toward zero before the comparison. For example, 2.7f and
		 * 2.2f both become 2, so the second of them is not broadcast.
		 */
		public void onEqualizerTypeMessage(Float f, EqualizerListener sender) {
			// Unboxing a null Float here throws NullPointerException before any state is touched.
			int id=f.intValue();
			if( mEqualizerTypeId!=id ) {
				mEqualizerTypeId=id;
				if( mEqualizerListener!=null) {
					for( EqualizerListener listener : mEqualizerListener ) {
						if( listener!=sender )
							listener.onTypeMessage(mEqualizerTypeId);
					}
				}
			}
		}
		
		public void onEqualizerModeMessage(Float f, EqualizerListener sender) {
			int id=f.intValue();
			if( mEqualizerModeId!=id ) {
				mEqualizerModeId=id;
				if( mEqualizerListener!=null) {
					for( EqualizerListener listener : mEqualizerListener ) {
						if( listener!=sender )
							listener.onModeMessage(mEqualizerModeId);
					}
				}
			}
		}
		
		/**
		 * A zero value turns the equalizer off and any other value turns it on. The channel view
		 * is told only when the state really changes.
		 */
		public void onEqualizerOnOffMessage(Float value, EqualizerListener effectsender, ChannelViewListener viewsender ) {
			boolean onoff=(value==0?false:true);
			if( mEqualizerOnOffOn!=onoff ) {
				mEqualizerOnOffOn=onoff;
				if( mEqualizerListener!=null) {
					for( EqualizerListener listener : mEqualizerListener ) {
						if( listener!=effectsender )
							listener.onOnOffMessage(mEqualizerOnOffOn);
					}
				}				
				onChannelViewEqualizerOnOffMessage(viewsender);
			}
		}
		
		/**
		 * Band values are compared as floats, not truncated. For example, 0.5f to 0.51f counts as
		 * a change and is broadcast.
		 */
		public void onEqualizerB1GainMessage(Float f, EqualizerListener sender) {
			if( mEqualizerB1GainValue!=f ) {
				mEqualizerB1GainValue=f;
				if( mEqualizerListener!=null) {
					for( EqualizerListener listener : mEqualizerListener ) {
						if( listener!=sender )
							listener.onB1GainMessage(mEqualizerB1GainValue);
					}
				}
			}
		}
		
		public void onEqualizerB1FreqMessage(Float f, EqualizerListener sender) {
			if( mEqualizerB1FreqValue!=f ) {
				mEqualizerB1FreqValue=f;
				if( mEqualizerListener!=null) {
					for( EqualizerListener listener : mEqualizerListener ) {
						if( listener!=sender )
							listener.onB1FreqMessage(mEqualizerB1FreqValue);
					}
				}
			}
		}
		
		public void onEqualizerB1SmoothMessage(Float f, EqualizerListener sender) {
			if( mEqualizerB1SmoothValue!=f ) {
				mEqualizerB1SmoothValue=f;
				if( mEqualizerListener!=null) {
					for( EqualizerListener listener : mEqualizerListener ) {
						if( listener!=sender )
							listener.onB1SmoothMessage(mEqualizerB1SmoothValue);
					}
				}
			}
		}
		
		public void onEqualizerB2GainMessage(Float f, EqualizerListener sender) {
			if( mEqualizerB2GainValue!=f ) {
				mEqualizerB2GainValue=f;
				if( mEqualizerListener!=null) {
					for( EqualizerListener listener : mEqualizerListener ) {
						if( listener!=sender )
							listener.onB2GainMessage(mEqualizerB2GainValue);
					}
				}
			}
		}

		public void onEqualizerB2FreqMessage(Float f, EqualizerListener sender) {
			if( mEqualizerB2FreqValue!=f ) {
				mEqualizerB2FreqValue=f;
				if( mEqualizerListener!=null) {
					for( EqualizerListener listener : mEqualizerListener ) {
						if( listener!=sender )
							listener.onB2FreqMessage(mEqualizerB2FreqValue);
					}
				}
			}
		}
		
		public void onEqualizerB2QMessage(Float f, EqualizerListener sender) {
			if( mEqualizerB2QValue!=f ) {
				mEqualizerB2QValue=f;
				if( mEqualizerListener!=null) {
					for( EqualizerListener listener : mEqualizerListener ) {
						if( listener!=sender )
							listener.onB2QMessage(mEqualizerB2QValue);
					}
				}
			}
		}
		
		public void onEqualizerB3GainMessage(Float f, EqualizerListener sender) {
			if( mEqualizerB3GainValue!=f ) {
				mEqualizerB3GainValue=f;
				if( mEqualizerListener!=null) {
					for( EqualizerListener listener : mEqualizerListener ) {
						if( listener!=sender )
							listener.onB3GainMessage(mEqualizerB3GainValue);
					}
				}
			}
		}
		
		/**
		 * The band 3 frequency follows the same rules as the other bands: unchanged values are
		 * dropped and the sender is skipped.
		 */
		public void onEqualizerB3FreqMessage(Float f, EqualizerListener sender) {
			if( mEqualizerB3FreqValue!=f ) {
				mEqualizerB3FreqValue=f;
				if( mEqualizerListener!=null) {
					for( EqualizerListener listener : mEqualizerListener ) {
						if( listener!=sender )
							listener.onB3FreqMessage(mEqualizerB3FreqValue);
					}
				}
			}
		}

        /*
         * Keeps a per-channel cache of effect settings, pushes changes to registered listener objects, and
         * turns local edits into outgoing messages through OscManager. Incoming values enter through the
         * on... handlers. Each handler compares the value with its cached field, stores it only when it
         * differs, and then calls every listener of that kind except the one passed as sender. Local edits
         * go through the send... methods. These first run the matching handler so other listeners update,
         * then pass page, channel, a short command string, a control index and a float to the manager. A
         * listener is replayed the cached state as soon as it registers, so one added later starts in sync
         * with the rest.
         *
         * Holds the listener contracts and ChannelDispatcher; the nested interfaces are the callbacks a
         * listener implements to receive values pushed from a channel.
         *
         * Per-channel cache and broadcaster, itself a list of ControlDispatcher entries. Each cached
         * field is paired with a list of listeners of one kind. Notification walks an ArrayList
         * iterator, so a listener must not register or unregister from inside a callback, or the
         * iterator throws ConcurrentModificationException. Registering the same object twice is
         * allowed and makes it receive each broadcast twice.
         */

        /**
         * Unboxing value means a null Float throws NullPointerException before any state changes.
         * The comparison is an exact float compare: 0.5f followed by 0.5000001f counts as a
         * change, and a NaN never equals the cached value, so it is broadcast every time.
         */
        public void onEqualizerB3QMessage(Float value, EqualizerListener sender) {
            if (this.mEqualizerB3QValue != value.floatValue()) {
                this.mEqualizerB3QValue = value.floatValue();
                ArrayList<EqualizerListener> listeners = this.mEqualizerListener;
                if (listeners != null) {
                    Iterator<EqualizerListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        EqualizerListener listener = iterator.next();
                        // The identity check skips the listener that started the change, since it
                        // already holds the new value; passing null as sender notifies every
                        // listener.
                        if (listener != sender) {
                            listener.onB3QMessage(this.mEqualizerB3QValue);
                        }
                    }
                }
            }
        }

        /**
         * Same compare, store and broadcast rule as the B3 Q handler, applied to band 4 gain.
         */
        public void onEqualizerB4GainMessage(Float value, EqualizerListener sender) {
            if (this.mEqualizerB4GainValue != value.floatValue()) {
                this.mEqualizerB4GainValue = value.floatValue();
                ArrayList<EqualizerListener> listeners = this.mEqualizerListener;
                if (listeners != null) {
                    Iterator<EqualizerListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        EqualizerListener listener = iterator.next();
                        if (listener != sender) {
                            listener.onB4GainMessage(this.mEqualizerB4GainValue);
                        }
                    }
                }
            }
        }

        /**
         * Same rule for band 4 frequency; its cache also starts at 0.5f.
         */
        public void onEqualizerB4FreqMessage(Float value, EqualizerListener sender) {
            if (this.mEqualizerB4FreqValue != value.floatValue()) {
                this.mEqualizerB4FreqValue = value.floatValue();
                ArrayList<EqualizerListener> listeners = this.mEqualizerListener;
                if (listeners != null) {
                    Iterator<EqualizerListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        EqualizerListener listener = iterator.next();
                        if (listener != sender) {
                            listener.onB4FreqMessage(this.mEqualizerB4FreqValue);
                        }
                    }
                }
            }
        }

        /**
         * Same rule for band 4 smooth; its cache also starts at 0.5f.
         */
        public void onEqualizerB4SmoothMessage(Float value, EqualizerListener sender) {
            if (this.mEqualizerB4SmoothValue != value.floatValue()) {
                this.mEqualizerB4SmoothValue = value.floatValue();
                ArrayList<EqualizerListener> listeners = this.mEqualizerListener;
                if (listeners != null) {
                    Iterator<EqualizerListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        EqualizerListener listener = iterator.next();
                        if (listener != sender) {
                            listener.onB4SmoothMessage(this.mEqualizerB4SmoothValue);
                        }
                    }
                }
            }
        }

        /**
         * Same rule for integer preset ids. With 3 cached, an incoming 5 sets the cache to 5 and
         * calls onPresetMessage(5) on every other equalizer listener; a second 5 then does
         * nothing.
         */
        public void onEqualizerPresetMessage(int id, EqualizerListener sender) {
            if (this.mEqualizerPresetId != id) {
                this.mEqualizerPresetId = id;
                ArrayList<EqualizerListener> listeners = this.mEqualizerListener;
                if (listeners != null) {
                    Iterator<EqualizerListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        EqualizerListener listener = iterator.next();
                        if (listener != sender) {
                            listener.onPresetMessage(this.mEqualizerPresetId);
                        }
                    }
                }
            }
        }

        /**
         * The id is widened to float, so 3 becomes 3.0f, and run through the local handler before
         * eq control 0 is sent. The mode and band senders below keep the same order, using eq
         * controls 1 to 15.
         */
        public void sendEqualizerTypeMessage(OscManager manager, EqualizerListener sender, int id) {
            float value = id;
            onEqualizerTypeMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", OscManager.OSC_EQUALIZER_TYPE_CONTROL, value);
        }

        public void sendEqualizerModeMessage(OscManager manager, EqualizerListener sender, int id) {
            float value = id;
            onEqualizerModeMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", OscManager.OSC_EQUALIZER_MODE_CONTROL, value);
        }

        /**
         * Takes two senders, so both the equalizer listener and the channel view that started the
         * toggle can be left out of the echo. The flag goes out on eq control 2 as 1.0f for true
         * or 0.0f for false.
         */
        public void sendEqualizerOnOffMessage(OscManager manager, EqualizerListener effectsender, ChannelViewListener viewsender, boolean on) {
            float value = on ? 1.0f : 0.0f;
            onEqualizerOnOffMessage(value, effectsender, viewsender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", OscManager.OSC_EQUALIZER_ONOFF_CONTROL, value);
        }

        /**
         * Band values are sent unchanged as floats; the control index identifies the band setting,
         * here 3 for band 1 gain.
         */
        public void sendEqualizerB1GainMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB1GainMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", OscManager.OSC_EQUALIZER_B1_GAIN_CONTROL, value);
        }

        public void sendEqualizerB1FreqMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB1FreqMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", OscManager.OSC_EQUALIZER_B1_FREQ_CONTROL, value);
        }

        public void sendEqualizerB1SmoothMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB1SmoothMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", OscManager.OSC_EQUALIZER_B1_SMOOTH_CONTROL, value);
        }

        public void sendEqualizerB2GainMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB2GainMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", OscManager.OSC_EQUALIZER_B2_GAIN_CONTROL, value);
        }

        public void sendEqualizerB2FreqMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB2FreqMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", OscManager.OSC_EQUALIZER_B2_FREQ_CONTROL, value);
        }

        public void sendEqualizerB2QMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB2QMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", OscManager.OSC_EQUALIZER_B2_Q_CONTROL, value);
        }

        public void sendEqualizerB3GainMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB3GainMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", OscManager.OSC_EQUALIZER_B3_GAIN_CONTROL, value);
        }

        public void sendEqualizerB3FreqMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB3FreqMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", OscManager.OSC_EQUALIZER_B3_FREQ_CONTROL, value);
        }

        public void sendEqualizerB3QMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB3QMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", OscManager.OSC_EQUALIZER_B3_Q_CONTROL, value);
        }

        public void sendEqualizerB4GainMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB4GainMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", OscManager.OSC_EQUALIZER_B4_GAIN_CONTROL, value);
        }

        public void sendEqualizerB4FreqMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB4FreqMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", OscManager.OSC_EQUALIZER_B4_FREQ_CONTROL, value);
        }

        public void sendEqualizerB4SmoothMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB4SmoothMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", OscManager.OSC_EQUALIZER_B4_SMOOTH_CONTROL, value);
        }

        /**
         * The cached id is updated and other listeners are notified before the request goes out.
         * The preset id travels as the control index of an lp command, with value 1.0f.
         */
        public void sendEqualizerLoadPresetMessage(OscManager manager, EqualizerListener sender, int id) {
            onEqualizerPresetMessage(id, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "lp", id, OscManager.OSC_LOAD_PRESET_EQUALIZER_VALUE);
        }

        /**
         * Only sends a request; no local state changes here, so the cached id changes only when
         * onEqualizerPresetMessage is called.
         */
        public void sendEqualizerRequestCurrentPresetMessage(OscManager manager) {
            manager.sendFloatMessage(getPage(), getChannel(), "pc", 0, OscManager.OSC_CURRENT_PRESET_EQUALIZER_VALUE);
        }

        /**
         * Pushes the cached preset id and documentation mode into one listener even if neither has
         * ever changed, so it starts from the current state.
         */
        public void refreshMultiFxListener(MultiFxListener listener) {
            listener.onPresetMessage(this.mMultiFxPresetId);
            listener.onSystemDocumentationModeMessage(this.mSystemDocumentationMode);
        }

        /**
         * Appends the listener before replaying state. If a replay callback throws, the listener
         * stays registered.
         */
        public void registerMultiFxListener(OscManager manager, MultiFxListener listener) {
            this.mMultiFxListener.add(listener);
            refreshMultiFxListener(listener);
        }

        /**
         * ArrayList.remove(Object) drops only the first equal entry, so a listener registered
         * twice needs two calls; removing an unregistered listener does nothing.
         */
        public void unregisterMultiFxListener(MultiFxListener listener) {
            this.mMultiFxListener.remove(listener);
        }

        /**
         * Compares against the cached multi-effect preset id, so a reloaded preset equal to the
         * current one notifies nobody.
         */
        public void onMultiFxPresetMessage(int id, MultiFxListener sender) {
            if (this.mMultiFxPresetId != id) {
                this.mMultiFxPresetId = id;
                ArrayList<MultiFxListener> listeners = this.mMultiFxListener;
                if (listeners != null) {
                    Iterator<MultiFxListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        MultiFxListener listener = iterator.next();
                        if (listener != sender) {
                            listener.onPresetMessage(this.mMultiFxPresetId);
                        }
                    }
                }
            }
        }

        /**
         * Stores the new mode and, only on a real change, notifies every MultiFx listener; there
         * is no sender to exclude.
         */
        public void setSystemDocumentationMode(boolean on) {
            if (this.mSystemDocumentationMode != on) {
                this.mSystemDocumentationMode = on;
                ArrayList<MultiFxListener> listeners = this.mMultiFxListener;
                if (listeners != null) {
                    Iterator<MultiFxListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onSystemDocumentationModeMessage(this.mSystemDocumentationMode);
                    }
                }
            }
        }

        /**
         * The value sent with lp comes from OscManager.getLoadPresetMultiFxValue for this channel
         * rather than a fixed number, so it depends on the channel.
         */
        public void sendMultiFxLoadPresetMessage(OscManager manager, MultiFxListener sender, int id) {
            onMultiFxPresetMessage(id, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "lp", id, OscManager.getLoadPresetMultiFxValue(getChannel()));
        }

        /**
         * With a non-null name, the name is stored on the shared dispatcher instance for whichever
         * of MultiFx3 or MultiFx5 matches the channel. The name is then sent as an np string
         * message on page 0, whose channel is the integer part of getPresetNameMultiFxValue. A
         * null name skips all naming, but the cached id and the sp message still follow.
         */
        public void sendMultiFxSavePresetMessage(OscManager manager, MultiFxListener sender, int id, String name) {
            if (name != null) {
                if (OscManager.isMultiFx3(getChannel())) {
                    OscMessageDispatcher.getInstance().setMultiFx3PresetName(id, name);
                } else if (OscManager.isMultiFx5(getChannel())) {
                    OscMessageDispatcher.getInstance().setMultiFx5PresetName(id, name);
                }
                manager.sendStringMessage(OscManager.OSC_PRESET_NAME_PAGE, (int) OscManager.getPresetNameMultiFxValue(getChannel()), "np", id, name);
            }
            // The cached id is updated after naming and before sp goes out, so other listeners see
            // the saved preset as the current one.
            onMultiFxPresetMessage(id, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "sp", id, OscManager.getSavePresetMultiFxValue(getChannel()));
        }

        /**
         * Request only; the value accompanying pc is looked up per channel, as for load and save.
         */
        public void sendMultiFxRequestCurrentPresetMessage(OscManager manager) {
            manager.sendFloatMessage(getPage(), getChannel(), "pc", 0, OscManager.getCurrentPresetMultiFxValue(getChannel()));
        }

        /**
         * Replays on/off first, then all 18 parameters. The loop maps index 0 to control 1 up to
         * index 17 to control 18, so callbacks always receive 1-based controls.
         */
        public void refreshMultiFxEffectListener(MultiFxEffectListener listener) {
            listener.onOnOffMessage(this.mMultiFxEffectOnOffOn);
            int index = 0;
            while (index < this.mMultiFxEffectParameterValue.length) {
                int control = index + 1;
                listener.onParameterMessage(control, this.mMultiFxEffectParameterValue[index]);
                index = control;
            }
        }

        /**
         * Registration replays 19 callbacks into the new listener: one on/off and 18 parameters.
         */
        public void registerMultiFxEffectListener(MultiFxEffectListener listener) {
            this.mMultiFxEffectListener.add(listener);
            refreshMultiFxEffectListener(listener);
        }

        public void unregisterMultiFxEffectListener(MultiFxEffectListener listener) {
            this.mMultiFxEffectListener.remove(listener);
        }

        /**
         * Any nonzero float is on: 1.0f and 0.25f both give true. Only 0.0f or -0.0f gives false,
         * since -0.0f != 0.0f is false in Java.
         */
        public void onMultiFxEffectOnOffMessage(Float value, MultiFxEffectListener sender) {
            boolean on = value.floatValue() != 0.0f;
            if (this.mMultiFxEffectOnOffOn != on) {
                this.mMultiFxEffectOnOffOn = on;
                ArrayList<MultiFxEffectListener> listeners = this.mMultiFxEffectListener;
                if (listeners != null) {
                    Iterator<MultiFxEffectListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        MultiFxEffectListener listener = iterator.next();
                        if (listener != sender) {
                            listener.onOnOffMessage(this.mMultiFxEffectOnOffOn);
                        }
                    }
                }
            }
        }

        /**
         * Control is 1-based, so control 3 writes index 2. Control 0 or below, or above 18, is
         * ignored with no store and no broadcast.
         */
        public void onMultiFxEffectParameterMessage(int control, Float value, MultiFxEffectListener sender) {
            int index = control - 1;
            if (index >= 0) {
                float[] values = this.mMultiFxEffectParameterValue;
                if (index < values.length && values[index] != value.floatValue()) {
                    this.mMultiFxEffectParameterValue[index] = value.floatValue();
                    ArrayList<MultiFxEffectListener> listeners = this.mMultiFxEffectListener;
                    if (listeners != null) {
                        Iterator<MultiFxEffectListener> iterator = listeners.iterator();
                        while (iterator.hasNext()) {
                            MultiFxEffectListener listener = iterator.next();
                            if (listener != sender) {
                                // Reports index + 1, which equals the incoming control, so
                                // listeners get the same numbering the sender used.
                                listener.onParameterMessage(index + 1, this.mMultiFxEffectParameterValue[index]);
                            }
                        }
                    }
                }
            }
        }

        public void sendMultiFxEffectOnOffMessage(OscManager manager, MultiFxEffectListener sender, boolean on) {
            float value = on ? 1.0f : 0.0f;
            onMultiFxEffectOnOffMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "fx", OscManager.OSC_MULTIFX_EFFECT_ONOFF_CONTROL, value);
        }

        /**
         * Checks the range before anything happens. With control 19, neither the cache nor the
         * device is touched; with control 5, the cache and other listeners update, then fx control 5
         * is sent.
         */
        public void sendMultiFxEffectParameterMessage(OscManager manager, MultiFxEffectListener sender, int control, float value) {
            int index = control - 1;
            if (index >= 0) {
                if (index < this.mMultiFxEffectParameterValue.length) {
                    onMultiFxEffectParameterMessage(control, value, sender);
                    manager.sendFloatMessage(getPage(), getChannel(), "fx", control, value);
                }
            }
        }

        /**
         * Replays only the cached order, which starts at 0.
         */
        public void refreshMultiFxOrderListener(MultiFxOrderListener listener) {
            listener.onOrderMessage(this.mMultiFxOrder);
        }

        public void registerMultiFxOrderListener(MultiFxOrderListener listener) {
            this.mMultiFxOrderListener.add(listener);
            refreshMultiFxOrderListener(listener);
        }

        public void unregisterMultiFxOrderListener(MultiFxOrderListener listener) {
            this.mMultiFxOrderListener.remove(listener);
        }

        /**
         * intValue truncates toward zero, so 2.9f becomes 2 and -1.5f becomes -1. A value that
         * truncates to the cached order is not broadcast.
         */
        public void onMultiFxOrderMessage(Float value, MultiFxOrderListener sender) {
            int order = value.intValue();
            if (this.mMultiFxOrder != order) {
                this.mMultiFxOrder = order;
                ArrayList<MultiFxOrderListener> listeners = this.mMultiFxOrderListener;
                if (listeners != null) {
                    Iterator<MultiFxOrderListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        MultiFxOrderListener listener = iterator.next();
                        if (listener != sender) {
                            listener.onOrderMessage(this.mMultiFxOrder);
                        }
                    }
                }
            }
        }

        /**
         * The order goes out as a float on fx control 0; order 4 is sent as 4.0f after the local
         * handler has run.
         */
        public void sendMultiFxOrderMessage(OscManager manager, MultiFxOrderListener sender, int order) {
            float value = order;
            onMultiFxOrderMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "fx", OscManager.OSC_MULTIFX_ORDER_SELECT_CONTROL, value);
        }

        public void refreshMultiFxBoostListener(MultiFxBoostListener listener) {
            listener.onBoostOnMessage(this.mMultiFxBoostOn);
        }

        public void registerMultiFxBoostListener(MultiFxBoostListener listener) {
            this.mMultiFxBoostListener.add(listener);
            refreshMultiFxBoostListener(listener);
        }

        public void unregisterMultiFxBoostListener(MultiFxBoostListener listener) {
            this.mMultiFxBoostListener.remove(listener);
        }

        /**
         * Same nonzero-is-on rule as the effect on/off handler; repeated identical states notify
         * nobody.
         */
        public void onMultiFxBoostMessage(Float value, MultiFxBoostListener sender) {
            boolean on = value.floatValue() != 0.0f;
            if (this.mMultiFxBoostOn != on) {
                this.mMultiFxBoostOn = on;
                ArrayList<MultiFxBoostListener> listeners = this.mMultiFxBoostListener;
                if (listeners != null) {
                    Iterator<MultiFxBoostListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        MultiFxBoostListener listener = iterator.next();
                        if (listener != sender) {
                            listener.onBoostOnMessage(this.mMultiFxBoostOn);
                        }
                    }
                }
            }
        }

        /**
         * The boost flag is converted to 1.0f or 0.0f and applied locally before it is sent.
         */
        public void sendMultiFxBoostMessage(OscManager manager, MultiFxBoostListener sender, boolean on) {
            float value = on ? 1.0f : 0.0f;
            onMultiFxBoostMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "fx", OscManager.OSC_MULTIFX_BOOST_CONTROL, value);
        }

        /**
         * Replays the on/off state before the preset id; both start at their initial values until
         * a handler changes them.
         */
        public void refreshMasterProcessorListener(MasterProcessorListener listener) {
            listener.onOnOffMessage(this.mMasterProcessorOnOffOn);
            listener.onPresetMessage(this.mMasterProcessorPresetId);
        }

        public void registerMasterProcessorListener(OscManager manager, MasterProcessorListener listener) {
            this.mMasterProcessorListener.add(listener);
            refreshMasterProcessorListener(listener);
        }

        public void unregisterMasterProcessorListener(MasterProcessorListener listener) {
            this.mMasterProcessorListener.remove(listener);
        }

        /**
         * Nonzero means on; only a change of state is stored and broadcast to the other master
         * processor listeners.
         */
        public void onMasterProcessorOnOffMessage(Float value, MasterProcessorListener sender) {
            boolean on = value.floatValue() != 0.0f;
            if (this.mMasterProcessorOnOffOn != on) {
                this.mMasterProcessorOnOffOn = on;
                ArrayList<MasterProcessorListener> listeners = this.mMasterProcessorListener;
                if (listeners != null) {
                    Iterator<MasterProcessorListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        MasterProcessorListener listener = iterator.next();
                        if (listener != sender) {
                            listener.onOnOffMessage(this.mMasterProcessorOnOffOn);
                        }
                    }
                }
            }
        }

        /**
         * Integer preset compare; an id equal to the cached one, including the starting value, is
         * dropped.
         */
        public void onMasterProcessorPresetMessage(int id, MasterProcessorListener sender) {
            if (this.mMasterProcessorPresetId != id) {
                this.mMasterProcessorPresetId = id;
                ArrayList<MasterProcessorListener> listeners = this.mMasterProcessorListener;
                if (listeners != null) {
                    Iterator<MasterProcessorListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        MasterProcessorListener listener = iterator.next();
                        if (listener != sender) {
                            listener.onPresetMessage(this.mMasterProcessorPresetId);
                        }
                    }
                }
            }
        }

        /**
         * The on/off flag goes out on tw control 2 as 1.0f or 0.0f.
         */
        public void sendMasterProcessorOnOffMessage(OscManager manager, MasterProcessorListener sender, boolean on) {
            float value = on ? 1.0f : 0.0f;
            onMasterProcessorOnOffMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "tw", OscManager.OSC_MASTER_PROCESSOR_ONOFF_CONTROL, value);
        }

        /**
         * Unlike most senders here, this uses page 1 and a value of 4.0f instead of getPage(); the
         * preset id is the control index of lp.
         */
        public void sendMasterProcessorLoadPresetMessage(OscManager manager, MasterProcessorListener sender, int id) {
            onMasterProcessorPresetMessage(id, sender);
            manager.sendFloatMessage(1, getChannel(), "lp", id, OscManager.OSC_LOAD_PRESET_MASTER_PROCESSOR_VALUE);
        }

        /**
         * Uses the same page 1 and 4.0f value as the load request, so both address the same
         * target.
         */
        public void sendMasterProcessorRequestCurrentPresetMessage(OscManager manager) {
            manager.sendFloatMessage(1, getChannel(), "pc", 0, OscManager.OSC_CURRENT_PRESET_MASTER_PROCESSOR_VALUE);
        }

        /**
         * Replays on/off first, then the drive value, which starts at 0.0f.
         */
        public void refreshValveWarmerListener(ValveWarmerListener listener) {
            listener.onOnOffMessage(this.mValveWarmerOnOffOn);
            listener.onDriveMessage(this.mValveWarmerDrive);
        }

        /**
         * Appends the listener and then replays cached state, so a listener added twice gets every
         * later broadcast twice.
         */
        public void registerValveWarmerListener(OscManager manager, ValveWarmerListener listener) {
            this.mValveWarmerListener.add(listener);
            refreshValveWarmerListener(listener);
        }

        public void unregisterValveWarmerListener(ValveWarmerListener listener) {
            this.mValveWarmerListener.remove(listener);
        }

        /**
         * Any nonzero float turns the valve warmer on. Only a changed state is stored and passed
         * to the other valve warmer listeners.
         */
        public void onValveWarmerOnOffMessage(Float value, ValveWarmerListener sender) {
            boolean on = value.floatValue() != 0.0f;
            if (this.mValveWarmerOnOffOn != on) {
                this.mValveWarmerOnOffOn = on;
                ArrayList<ValveWarmerListener> listeners = this.mValveWarmerListener;
                if (listeners != null) {
                    Iterator<ValveWarmerListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        ValveWarmerListener listener = iterator.next();
                        if (listener != sender) {
                            listener.onOnOffMessage(this.mValveWarmerOnOffOn);
                        }
                    }
                }
            }
        }

		/*
		 * Keeps a cache of each channel's effect settings and passes every change on to registered
		 * listener objects, so that several views of the same control stay in step. Incoming values go
		 * through the on...Message methods. These store a value only when it differs from the cached one,
		 * then notify every listener except the one that caused the change. The send...Message methods
		 * route a local change through the same on...Message path first, and then hand it to OscManager as
		 * a float or string message addressed by page, channel, address and control number. Registering a
		 * listener at once replays the cached state to it.
		 *
		 * Holds ChannelDispatcher and the listener interfaces it notifies.
		 *
		 * Each instance is a list of ControlDispatcher entries plus the cached effect settings of one
		 * channel; outgoing messages take their page and channel from getPage and getChannel unless a
		 * fixed number is written in.
		 */

		//	Valve Warmer
		/**
		 * The Float argument is unboxed for the comparison, so a null value throws
		 * NullPointerException. A value equal to the cached one returns without notifying anyone,
		 * so repeated identical messages cause no callbacks.
		 */
		public void onValveWarmerDriveMessage(Float value, ValveWarmerListener sender) {
			if(mValveWarmerDrive != value){
				mValveWarmerDrive = value;
				// The sender is skipped by reference, so the listener that made the change is not
				// called back with its own value; passing null as sender notifies every listener.
				if(mValveWarmerListener != null)
					for(ValveWarmerListener listener : mValveWarmerListener)
						if(listener!=sender)
							listener.onDriveMessage(mValveWarmerDrive);
			}
		}
		/**
		 * Maps true to 1.0 and false to 0.0, passes that to onValveWarmerOnOffMessage with the
		 * same sender, then sends it as control 0 on "tw"; drive goes out as control 1 on the same
		 * address.
		 */
		public void sendValveWarmerOnOffMessage(OscManager manager, ValveWarmerListener sender, boolean onOffOn) {
			float f = onOffOn?1.0f:0.0f;
			onValveWarmerOnOffMessage(f,sender);
			manager.sendFloatMessage(getPage(), getChannel(), "tw", OscManager.OSC_VALVEWARMER_ONOFF_CONTROL, f);
		}
		/**
		 * The cache and the other listeners are updated before the message is handed to the
		 * manager, so views change without waiting for any reply.
		 */
		public void sendValveWarmerDriveMessage(OscManager manager, ValveWarmerListener sender, float value){
			onValveWarmerDriveMessage(value,sender);
			manager.sendFloatMessage(getPage(), getChannel(), "tw", OscManager.OSC_VALVEWARMER_DRIVE_CONTROL, value);
		}
		
		//	Xciter
		/**
		 * Adds the listener and immediately replays on/off, focus and process in that order, so it
		 * does not keep showing its own defaults.
		 */
		public void registerXciterListener(OscManager manager, XciterListener xciterListener) {
			mXciterListener.add(xciterListener);
			refreshXciterListener(xciterListener);
		}
		public void unregisterXciterListener(XciterListener xciterListener) {
			mXciterListener.remove(xciterListener);
		}
		
		/**
		 * Pushes the cached values unconditionally, unlike the on...Message methods, so it can be
		 * called again at any time to resync a listener.
		 */
		public void refreshXciterListener(XciterListener xciterListener) {
			xciterListener.onOnOffMessage(mXciterOnOffOn);
			xciterListener.onFocusMessage(mXciterFocus);
			xciterListener.onProcessMessage(mXciterProcess);
		}
		
		public void onXciterOnOffMessage(Float value, XciterListener sender) {
			// Any nonzero value counts as on: 1.0 and 0.5 both give true, only 0.0 or -0.0 give
			// false.
			boolean newOnOffOn = value != 0.0f;
			if(mXciterOnOffOn != newOnOffOn){
				mXciterOnOffOn = newOnOffOn;
				if(mXciterListener != null)
					for(XciterListener listener : mXciterListener)
						if(listener!=sender)
							listener.onOnOffMessage(mXciterOnOffOn);
			}
		}
		public void onXciterFocusMessage(Float value, XciterListener sender) {
			if(mXciterFocus != value){
				mXciterFocus = value;
				if(mXciterListener != null)
					for(XciterListener listener : mXciterListener)
						if(listener!=sender)
							listener.onFocusMessage(mXciterFocus);
			}
		}
		public void onXciterProcessMessage(Float value, XciterListener sender) {
			if(mXciterProcess != value){
				mXciterProcess = value;
				if(mXciterListener != null)
					for(XciterListener listener : mXciterListener)
						if(listener!=sender)
							listener.onProcessMessage(mXciterProcess);
			}
		}
		/**
		 * Xciter uses address "ex" with on/off on control 0, focus on 1 and process on 2.
		 */
		public void sendXciterOnOffMessage(OscManager manager, XciterListener sender, boolean onOffOn) {
			float f = onOffOn?1.0f:0.0f;
			onXciterOnOffMessage(f,sender);
			manager.sendFloatMessage(getPage(), getChannel(), "ex", OscManager.OSC_XCITER_ONOFF_CONTROL, f);
		}
		public void sendXciterFocusMessage(OscManager manager, XciterListener sender, float value){
			onXciterFocusMessage(value,sender);
			manager.sendFloatMessage(getPage(), getChannel(), "ex", OscManager.OSC_XCITER_FOCUS_CONTROL, value);
		}
		public void sendXciterProcessMessage(OscManager manager, XciterListener sender, float value){
			onXciterProcessMessage(value,sender);
			manager.sendFloatMessage(getPage(), getChannel(), "ex", OscManager.OSC_XCITER_PROCESS_CONTROL, value);
		}
		
		//	Maximizer
		/**
		 * Same register-then-replay pattern; the new listener gets on/off, boost and out ceiling.
		 */
		public void registerMaximizerListener(OscManager manager, MaximizerListener maximizerListener) {
			mMaximizerListener.add(maximizerListener);
			refreshMaximizerListener(maximizerListener);
		}
		public void unregisterMaximizerListener(MaximizerListener maximizerListener) {
			mMaximizerListener.remove(maximizerListener);
		}
		
		public void refreshMaximizerListener(MaximizerListener maximizerListener) {
			maximizerListener.onOnOffMessage(mMaximizerOnOffOn);
			maximizerListener.onBoostMessage(mMaximizerBoost);
			maximizerListener.onOutCeilingMessage(mMaximizerOutCeiling);
		}
		
		public void onMaximizerOnOffMessage(Float value, MaximizerListener sender) {
			boolean newOnOffOn = value != 0.0f;
			if(mMaximizerOnOffOn != newOnOffOn){
				mMaximizerOnOffOn = newOnOffOn;
				if(mMaximizerListener != null)
					for(MaximizerListener listener : mMaximizerListener)
						if(listener!=sender)
							listener.onOnOffMessage(mMaximizerOnOffOn);
			}
		}
		
		public void onMaximizerBoostMessage(Float value, MaximizerListener sender) {
			if(mMaximizerBoost != value){
				mMaximizerBoost = value;
				if(mMaximizerListener != null)
					for(MaximizerListener listener : mMaximizerListener)
						if(listener!=sender)
							listener.onBoostMessage(mMaximizerBoost);
			}
		}
		
		public void onMaximizerOutCeilingMessage(Float value, MaximizerListener sender) {
			if(mMaximizerOutCeiling != value){
				mMaximizerOutCeiling = value;
				if(mMaximizerListener != null)
					for(MaximizerListener listener : mMaximizerListener)
						if(listener!=sender)
							listener.onOutCeilingMessage(mMaximizerOutCeiling);
			}
		}
		/**
		 * Maximizer uses address "mx" with on/off on control 0, boost on 1 and out ceiling on 2.
		 */
		public void sendMaximizerOnOffMessage(OscManager manager, MaximizerListener sender, boolean onOffOn) {
			float f = onOffOn?1.0f:0.0f;
			onMaximizerOnOffMessage(f,sender);
			manager.sendFloatMessage(getPage(), getChannel(), "mx", OscManager.OSC_MAXIMIZER_ONOFF_CONTROL, f);
		}
		
		public void sendMaximizerBoostMessage(OscManager manager, MaximizerListener sender, float value){
			onMaximizerBoostMessage(value,sender);
			manager.sendFloatMessage(getPage(), getChannel(), "mx", OscManager.OSC_MAXIMIZER_BOOST_CONTROL, value);
		}
		
		public void sendMaximizerOutCeilingMessage(OscManager manager, MaximizerListener sender, float value){
			onMaximizerOutCeilingMessage(value,sender);
			manager.sendFloatMessage(getPage(), getChannel(), "mx", OscManager.OSC_MAXIMIZER_OUTCEILING_CONTROL, value);
		}
		
		//	Graphic Equalizer
		public void registerGraphicEqualizerListener(OscManager manager, GraphicEqualizerListener graphicEqualizerListener) {
			mGraphicEqualizerListener.add(graphicEqualizerListener);
			refreshGraphicEqualizerListener(graphicEqualizerListener);
		}
		
		public void unregisterGraphicEqualizerListener(GraphicEqualizerListener graphicEqualizerListener) {
			mGraphicEqualizerListener.remove(graphicEqualizerListener);
		}
		
		/**
		 * Sends on/off, the preset id, then all 31 bands in index order, so one refresh makes 33
		 * calls on the listener.
		 */
		public void refreshGraphicEqualizerListener(GraphicEqualizerListener graphicEqualizerListener) {
			graphicEqualizerListener.onOnOffMessage(mGraphicEqualizerOnOffOn);
			graphicEqualizerListener.onPresetMessage(mGraphicEqualizerPresetId);
			for(int i = 0; i < mGraphicEqualizerBandValue.length; i++)
				graphicEqualizerListener.onBandMessage(i, mGraphicEqualizerBandValue[i]);
		}
		
		public void onGraphicEqualizerOnOffMessage(Float value, GraphicEqualizerListener sender) {
			boolean newOnOffOn = value != 0.0f;
			if(mGraphicEqualizerOnOffOn != newOnOffOn){
				mGraphicEqualizerOnOffOn = newOnOffOn;
				if(mGraphicEqualizerListener != null)
					for(GraphicEqualizerListener listener : mGraphicEqualizerListener)
						if(listener!=sender)
							listener.onOnOffMessage(mGraphicEqualizerOnOffOn);
			}
		}
		public void onGraphicEqualizerPresetMessage(int id, GraphicEqualizerListener sender) {
			if(mGraphicEqualizerPresetId != id){
				mGraphicEqualizerPresetId = id;
				if(mGraphicEqualizerListener != null)
					for(GraphicEqualizerListener listener : mGraphicEqualizerListener)
						if(listener!=sender)
							listener.onPresetMessage(mGraphicEqualizerPresetId);
			}
		}
		// Bands sit on every third control number, starting at 3
		public void onGraphicEqualizerBandMessage(int control, Float value, GraphicEqualizerListener sender) {
			// Control numbers that are not multiples of 3 are ignored entirely.
			if(control%3==0){
				// Control 3 gives band 0, control 15 gives band 4, control 93 gives band 30;
				// control 0 gives -1 and control 96 gives 31, both rejected by the range check
				// below.
				int band = control/3-1;
				if(band >= 0 && band < mGraphicEqualizerBandValue.length)
					if(mGraphicEqualizerBandValue[band] != value){
						mGraphicEqualizerBandValue[band] = value;
						if(mGraphicEqualizerListener != null)
							for(GraphicEqualizerListener listener : mGraphicEqualizerListener)
								if(listener!=sender)
									listener.onBandMessage(band, mGraphicEqualizerBandValue[band]);
					}
			}
		}
		public void sendGraphicEqualizerOnOffMessage(OscManager manager, GraphicEqualizerListener sender, boolean onOffOn) {
			float f = onOffOn?1.0f:0.0f;
			onGraphicEqualizerOnOffMessage(f,sender);
			manager.sendFloatMessage(getPage(), getChannel(), "gq", OscManager.OSC_GRAPHIC_EQUALIZER_ONOFF_CONTROL, f);
		}
		/**
		 * Inverse of the receive mapping: band 4 becomes control (4+1)*3 = 15. Out-of-range bands
		 * are dropped without updating or sending anything.
		 */
		public void sendGraphicEqualizerBandMessage(OscManager manager, GraphicEqualizerListener sender, int band, float value) {
			if(band>=0&&band<mGraphicEqualizerBandValue.length){
				int control = (band + 1) * 3;
				onGraphicEqualizerBandMessage(control, value, sender);
				manager.sendFloatMessage(getPage(), getChannel(), "gq", control, value);
			}
		}
		/**
		 * Records the preset id locally, then sends "lp" on page 1 rather than this dispatcher's
		 * page, with the preset id as the control number and 15.0 as the value.
		 */
		public void sendGraphicEqualizerLoadPresetMessage(OscManager manager, GraphicEqualizerListener sender, int presetId){
			onGraphicEqualizerPresetMessage(presetId, sender);
			manager.sendFloatMessage(1, getChannel(), "lp", presetId, OscManager.OSC_LOAD_PRESET_GRAPHIC_EQUALIZER_VALUE);
		}
		public void sendGraphicEqualizerSavePresetMessage(OscManager manager, GraphicEqualizerListener sender, int presetId, String name){
			// A null name skips both storing and sending it; otherwise the name is stored through
			// getInstance() and sent as string "np" to page 0, channel 15 before the save message.
			if(name != null){
				getInstance().setGraphicEqualizerPresetName(presetId, name);
				manager.sendStringMessage(OscManager.OSC_PRESET_NAME_PAGE, OscManager.OSC_PRESET_NAME_GRAPHIC_EQUALIZER_CHANNEL, "np", presetId, name);
			}
			
			// The preset id is recorded and "sp" sent whether or not a name was given.
			onGraphicEqualizerPresetMessage(presetId, sender);
			manager.sendFloatMessage(1, getChannel(), "sp", presetId, OscManager.OSC_SAVE_PRESET_GRAPHIC_EQUALIZER_VALUE);
		}
		/**
		 * Only sends the "pc" request; nothing in the cache changes here.
		 */
		public void sendGraphicEqualizerRequestCurrentPresetMessage(OscManager manager){
			manager.sendFloatMessage(1, getChannel(), "pc", 0, OscManager.OSC_CURRENT_PRESET_GRAPHIC_EQUALIZER_VALUE);
		}
		
		//	Master Processor
		public void sendMasterProcessorUpdate(OscManager manager){
			// Three messages in fixed order: "up" to channel 99 on this page, then two "pc"
			// requests on page 1, channel 0 with values 4.0 and 15.0; the cache is not touched.
			manager.sendFloatMessage(getPage(), OscManager.OSC_ALL_CHANNELS, "up", 0, 0.0f);
			manager.sendFloatMessage(1, 0, "pc", 0, OscManager.OSC_CURRENT_PRESET_MASTER_PROCESSOR_VALUE);
			manager.sendFloatMessage(1, 0, "pc", 0, OscManager.OSC_CURRENT_PRESET_GRAPHIC_EQUALIZER_VALUE);
		}
		
		//	Pre-Dyn
		public void sendPreDynUpdate(OscManager manager){
			// "up" with control 2, followed by "pc" requests with 3.0 and then 2.0, all on this
			// dispatcher's page and channel.
			manager.sendFloatMessage(getPage(), getChannel(), "up", OscManager.OSC_UPDATE_PREDYN_CONTROL, 0.0f);
			manager.sendFloatMessage(getPage(), getChannel(), "pc", 0, OscManager.OSC_CURRENT_PRESET_GATE_VALUE);
			manager.sendFloatMessage(getPage(), getChannel(), "pc", 0, OscManager.OSC_CURRENT_PRESET_COMPRESSOR_VALUE);
		}
		
		//	MultiFX
		public void sendMultiFxUpdate(OscManager manager){
			// The page comes from OscManager.getMultiFxPage for this channel instead of getPage,
			// and the "pc" value from getCurrentPresetMultiFxValue for the same channel.
			manager.sendFloatMessage(OscManager.getMultiFxPage(getChannel()), OscManager.OSC_ALL_CHANNELS, "up", 0, 0.0f);
			manager.sendFloatMessage(1, getChannel(), "pc", 0, OscManager.getCurrentPresetMultiFxValue(getChannel()));
		}
		
		//	Equalizer
		public void sendEqUpdate(OscManager manager){
			// "up" with control 1 followed by one "pc" request with value 1.0.
			manager.sendFloatMessage(getPage(), getChannel(), "up", OscManager.OSC_UPDATE_EQ_CONTROL, 0.0f);
			manager.sendFloatMessage(getPage(), getChannel(), "pc", 0, OscManager.OSC_CURRENT_PRESET_EQUALIZER_VALUE);
		}
		
		//	Send
		public void sendSendUpdate(OscManager manager){
			// A single "up" with control 3; unlike the other updates, no "pc" request follows.
			manager.sendFloatMessage(getPage(), getChannel(), "up", OscManager.OSC_UPDATE_SEND_CONTROL, 0.0f);
		}
		
		//	Send Effect
		public void registerSendEffectListener(OscManager manager, SendEffectListener sendEffectListener) {
			mSendEffectListener.add(sendEffectListener);
			refreshSendEffectListener(sendEffectListener);
		}
		
		public void unregisterSendEffectListener(SendEffectListener sendEffectListener) {
			mSendEffectListener.remove(sendEffectListener);
		}
		
		/**
		 * Replays preset, on/off, parameters 1 to 7, then type; listeners see 1-based parameter
		 * numbers.
		 */
		public void refreshSendEffectListener(SendEffectListener sendEffectListener) {
			sendEffectListener.onPresetMessage(mSendEffectPresetId);
			sendEffectListener.onOnOffMessage(mSendEffectOnOffOn);
			for(int i = 0; i < mSendEffectParameterValue.length; i++)
				sendEffectListener.onParameterMessage(i+1, mSendEffectParameterValue[i]);
			sendEffectListener.onTypeMessage(mSendEffectTypeId);
		}
		
		public void onSendEffectPresetMessage(int id, SendEffectListener sender) {
			if(mSendEffectPresetId != id){
				mSendEffectPresetId = id;
				if(mSendEffectListener != null)
					for(SendEffectListener listener : mSendEffectListener)
						if(listener!=sender)
							listener.onPresetMessage(mSendEffectPresetId);
			}
		}
		public void onSendEffectOnOffMessage(Float value, SendEffectListener sender) {
			boolean newOnOffOn = value != 0.0f;
			if(mSendEffectOnOffOn != newOnOffOn){
				mSendEffectOnOffOn = newOnOffOn;
				if(mSendEffectListener != null)
					for(SendEffectListener listener : mSendEffectListener)
						if(listener!=sender)
							listener.onOnOffMessage(mSendEffectOnOffOn);
			}
		}
		public void onSendEffectParameterMessage(int control, Float value, SendEffectListener sender) {
			// Control 1 maps to index 0 and control 7 to index 6; control 0 or 8 falls outside and
			// is ignored. Listeners are told the 1-based number again.
			int index = control - 1;
			if(index >= 0 && index < mSendEffectParameterValue.length)
				if(mSendEffectParameterValue[index] != value){
					mSendEffectParameterValue[index] = value;
					if(mSendEffectListener != null)
						for(SendEffectListener listener : mSendEffectListener)
							if(listener!=sender)
								listener.onParameterMessage(index+1, mSendEffectParameterValue[index]);
				}
		}
		public void onSendEffectTypeMessage(Float value, SendEffectListener sender) {
			// intValue truncates toward zero, so 2.9 is stored as type 2, and two values that
			// truncate to the same id count as no change.
			int typeId = value.intValue();
			if(mSendEffectTypeId != typeId){
				mSendEffectTypeId = typeId;
				if(mSendEffectListener != null)
					for(SendEffectListener listener : mSendEffectListener)
						if(listener!=sender)
							listener.onTypeMessage(mSendEffectTypeId);
			}
		}
		public void sendSendEffectLoadPresetMessage(OscManager manager, SendEffectListener sender, int presetId){
			onSendEffectPresetMessage(presetId, sender);
			// The value sent with "lp" comes from OscManager.getLoadPresetSendEffectValue for this
			// channel, not a fixed number.
			manager.sendFloatMessage(1, getChannel(), "lp", presetId, OscManager.getLoadPresetSendEffectValue(getChannel()));
		}
		public void sendSendEffectRequestCurrentPresetMessage(OscManager manager) {
			manager.sendFloatMessage(1, getChannel(), "pc", 0, OscManager.getCurrentPresetSendEffectValue(getChannel()));
		}
		public void sendSendEffectOnOffMessage(OscManager manager, SendEffectListener sender, boolean on) {
			float f = on?1.0f:0.0f;
			onSendEffectOnOffMessage(f,sender);
			manager.sendFloatMessage(getPage(), getChannel(), "fx", OscManager.OSC_SEND_EFFECT_ONOFF_CONTROL, f);
		}
		/**
		 * The 1-based control is range-checked before anything is updated or sent; controls
		 * outside 1 to 7 are dropped silently.
		 */
		public void sendSendEffectParameterMessage(OscManager manager, SendEffectListener sender, int control, float value) {
			int index = control - 1;
			if(index >= 0 && index < mSendEffectParameterValue.length){
				onSendEffectParameterMessage(index+1,value,sender);
				manager.sendFloatMessage(getPage(), getChannel(), "fx", index+1, value);
			}
		}
		public void sendSendEffectTypeMessage(OscManager manager, SendEffectListener sender, int typeId) {
			// Widening the int to float lets it pass through onSendEffectTypeMessage, where
			// intValue turns it back into the same id.
			float f = typeId;
			onSendEffectTypeMessage(f, sender);
			// Goes to channel 7 with control 0 on "fx" no matter what getChannel returns.
			manager.sendFloatMessage(getPage(), OscManager.OSC_SEND_EFFECT_TYPE_CHANNEL, "fx", 0, f);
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
                oscm.sendFloatMessage(0, OscManager.OSC_ALL_CHANNELS, "up", 0, 0.0f);
                for (int i = 1; i <= OscManager.OSC_ALL_INPUTS; ++i) {
                    oscm.sendFloatMessage(getPage(), i, "up", 0, 0.0f);
                }
                oscm.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PHANTOM_ON_CH14);
                oscm.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", OscManager.OSC_PAR_PHANTOM_ON_CH58);
            } else {
                sendUpdate(oscm);
            }
        }

        /**
         * Addresses channel 99 of this page with control "up", location 0 and value 0.0.
         */
        public void sendUpdate(final OscManager oscm) {
            oscm.sendFloatMessage(getPage(), OscManager.OSC_ALL_CHANNELS, "up", 0, 0.0f);
        }

        /**
         * Sends the same "up" request at location 22 to channels 1 to 4 of this page, one message
         * per channel.
         */
        public void sendPlayerRecUpdate(final OscManager oscm) {
            oscm.sendFloatMessage(getPage(), 1, "up", OscManager.OSC_UPDATE_PLAYREC_CONTROL, 0.0f);
            oscm.sendFloatMessage(getPage(), 2, "up", OscManager.OSC_UPDATE_PLAYREC_CONTROL, 0.0f);
            oscm.sendFloatMessage(getPage(), 3, "up", OscManager.OSC_UPDATE_PLAYREC_CONTROL, 0.0f);
            oscm.sendFloatMessage(getPage(), 4, "up", OscManager.OSC_UPDATE_PLAYREC_CONTROL, 0.0f);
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
    /**
     * Starts as Offline, so refreshSimulatingMeters chooses simulation whenever random meters are
     * enabled and no mode change has been recorded yet.
     */
    private OscManager.OperativeMode mOperativeMode = OscManager.OperativeMode.Offline;

    /**
     * Only the "vmeter" type is handled, and the page, channel and control arguments are not
     * used; every other type is ignored. A null floatValues array throws
     * NullPointerException when its length is read.
     */
    @Override
    public void onFloatArrayMessage(int page, int channel, String type, int control, final Float[] floatValues) {
        if ("vmeter".equals(type)) {
            // Read cursor into the flat array; each block advances it by the number of values it
            // consumes.
            int cursor = 0;

            // Meter values arrive as one flat array; each further block is read only if the array is long enough
            if (floatValues.length >= 20) {
                // Each length threshold equals the cursor after all earlier blocks (20, 26, 28,
                // 31, 37, 39, 41), so no read passes the end; an array shorter than 20 produces no
                // calls, and values past index 40 are ignored.
                for (int i = 1; i <= OscManager.OSC_INPUTS; i++) {
                    onMeterMessage(OscManager.OSC_INPUTS_PAGE, i, 0, floatValues[cursor++]);
                }
                // With 30 values, indexes 0 to 19 go to page 1 channels 1 to 20, indexes 20 to 25
                // to channels 21 to 23, and indexes 26 and 27 to page 0; 30 is below 31, so the
                // last two values are dropped.
                if (floatValues.length >= 26) {
                    // Channels 21 to 23 take two values each, interleaved as location 0 then
                    // location 1 for each channel before moving to the next.
                    for (int i = OscManager.OSC_FX1_RETURN_CHANNEL; i <= OscManager.OSC_ALL_INPUTS; i++) {
                        onMeterMessage(OscManager.OSC_INPUTS_PAGE, i, 0, floatValues[cursor++]);
                        onMeterMessage(OscManager.OSC_INPUTS_PAGE, i, 1, floatValues[cursor++]);
                    }
                    if (floatValues.length >= 28) {
                        // Page 0 channel 0 takes a pair of values, location 0 then location 1.
                        onMeterMessage(OscManager.OSC_MAINOUT_PAGE, 0, 0, floatValues[cursor++]);
                        onMeterMessage(OscManager.OSC_MAINOUT_PAGE, 0, 1, floatValues[cursor++]);
                        if (floatValues.length >= 31) {
                            // Pages 2, 3 and 4 each take one value for channel 0 at location 0.
                            for (int i = OscManager.OSC_FX_BASE_PAGE; i <= OscManager.OSC_FX_LAST_PAGE; i++) {
                                onMeterMessage(i, 0, 0, floatValues[cursor++]);
                            }
                            if (floatValues.length >= 37) {
                                // Six values go to channels 1 to 6 of page 26, all at location 0.
                                for (int i = 1; i <= OscManager.OSC_AUXOUTS; i++) {
                                    onMeterMessage(OscManager.OSC_AUXOUT_PAGE, i, 0, floatValues[cursor++]);
                                }
                                if (floatValues.length >= 39) {
                                    // Page 13 channel 0 takes a location 0 and location 1 pair.
                                    onMeterMessage(OscManager.OSC_PHONES_PAGE, 0, 0, floatValues[cursor++]);
                                    onMeterMessage(OscManager.OSC_PHONES_PAGE, 0, 1, floatValues[cursor++]);
                                    if (floatValues.length >= 41) {
                                        // The final pair goes to page 22 channel 0, locations 0
                                        // and 1, reaching the full 41 values.
                                        onMeterMessage(OscManager.OSC_REC_PAGE, 0, 0, floatValues[cursor++]);
                                        onMeterMessage(OscManager.OSC_REC_PAGE, 0, 1, floatValues[cursor++]);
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

    /*
     * Holds the app-side listener contracts that receive mixer messages, and two helpers used with
     * them. ControlDispatcher keeps the last known state of one control on a channel, replays that
     * state to each new listener, and notifies listeners only when a value really changes, skipping
     * the listener that started the change. Its send methods first update that cached state and notify
     * the other listeners, then pass the value to OscManager with a short message code. ExportedFile
     * turns a caret-separated export string into an id, a file name and an array of Preset items. The
     * enclosing class is reached through getInstance() for channel names and DCA fast-mute forwarding.
     *
     * Implements OscManager.OscListener; nested ControlDispatcher instances call back into the single
     * instance returned by getInstance(), so that instance must exist before any ControlDispatcher is
     * built.
     */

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
            if (!Utils.stringEquals(mChannelName, value)) {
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
                if (OscManager.isInputsPage(getPage()) && OscManager.isDCAChannel(getChannel())) {
                    // The group is the channel minus 23; for example, a channel of 25 would give
                    // group 2.
                    int group = getChannel() - OscManager.OSC_DCA_OFFSET;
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
                manager.sendStringMessage(OscManager.OSC_SETTINGSGLOBAL_PAGE, 0, "gb", control, value);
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
                channel = channel - OscManager.OSC_DCA_OFFSET;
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
                channel = channel - OscManager.OSC_DCA_OFFSET;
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
                String[] fields = value.split("\\^");
                // At least four pieces are needed (id, name, count and one item), so "3^f^0^" is
                // rejected and returns null.
                if (fields.length >= 4) {
                    int id;
                    try {
                        // A non-numeric id returns null instead of throwing.
                        id = Integer.parseInt(fields[0]);
                    } catch(Exception ex) { return exported; }
                    String filename = fields[1];
                    int numitems;
                    try {
                        // The count is parsed the same way; a bad count also returns null.
                        numitems = Integer.parseInt(fields[2]);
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
                        items[item] = (item + 3 < fields.length) ? new Preset(item + 1, fields[item + 3]) : null;
                    }

                    // The file name is kept as given, extension included; only toString and
                    // getFileNameWithoutExtension strip it.
                    exported = new ExportedFile(id, filename, items);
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

    /**
     * A list kept at dispatcher level, separate from the meter listener list that each
     * ControlDispatcher holds.
     */
    private ArrayList<MeterListener> mMeterListener = new ArrayList<>();
}

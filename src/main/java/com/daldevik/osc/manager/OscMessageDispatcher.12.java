/*
 * Keeps a cache of each channel's effect settings and passes every change on to registered
 * listener objects, so that several views of the same control stay in step. Incoming values go
 * through the on...Message methods. These store a value only when it differs from the cached one,
 * then notify every listener except the one that caused the change. The send...Message methods
 * route a local change through the same on...Message path first, and then hand it to OscManager as
 * a float or string message addressed by page, channel, address and control number. Registering a
 * listener at once replays the cached state to it.
 */
package com.daldevik.osc.manager;

import java.util.ArrayList;

/**
 * Holds ChannelDispatcher and the listener interfaces it notifies.
 */
public class OscMessageDispatcher implements OscManager.OscListener{
	
	/**
	 * Each instance is a list of ControlDispatcher entries plus the cached effect settings of one
	 * channel; outgoing messages take their page and channel from getPage and getChannel unless a
	 * fixed number is written in.
	 */
	public static class ChannelDispatcher extends ArrayList<ControlDispatcher>{
		
		//	Valve Warmer
		private float mValveWarmerDrive = 0.0f;
		/**
		 * Listener lists are plain ArrayLists, so adding a listener twice makes it receive each
		 * notification twice, and remove drops only one occurrence. Because they are walked with
		 * for-each, a listener that registers or unregisters from inside a callback makes the
		 * iterator throw ConcurrentModificationException.
		 */
		private ArrayList<ValveWarmerListener> mValveWarmerListener = new ArrayList<ValveWarmerListener>();
		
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
			manager.sendFloatMessage(getPage(), getChannel(), "tw", 0, f);
		}
		/**
		 * The cache and the other listeners are updated before the message is handed to the
		 * manager, so views change without waiting for any reply.
		 */
		public void sendValveWarmerDriveMessage(OscManager manager, ValveWarmerListener sender, float value){
			onValveWarmerDriveMessage(value,sender);
			manager.sendFloatMessage(getPage(), getChannel(), "tw", 1, value);
		}
		
		//	Xciter
		private boolean mXciterOnOffOn = false;
		private float mXciterFocus = 0.0f;
		private float mXciterProcess = 0.0f;
		private ArrayList<XciterListener> mXciterListener = new ArrayList<XciterListener>();
		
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
			manager.sendFloatMessage(getPage(), getChannel(), "ex", 0, f);
		}
		public void sendXciterFocusMessage(OscManager manager, XciterListener sender, float value){
			onXciterFocusMessage(value,sender);
			manager.sendFloatMessage(getPage(), getChannel(), "ex", 1, value);
		}
		public void sendXciterProcessMessage(OscManager manager, XciterListener sender, float value){
			onXciterProcessMessage(value,sender);
			manager.sendFloatMessage(getPage(), getChannel(), "ex", 2, value);
		}
		
		//	Maximizer
		private boolean mMaximizerOnOffOn = false;
		private float mMaximizerBoost = 0.0f;
		private float mMaximizerOutCeiling = 0.0f;
		private ArrayList<MaximizerListener> mMaximizerListener = new ArrayList<MaximizerListener>();
		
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
			manager.sendFloatMessage(getPage(), getChannel(), "mx", 0, f);
		}
		
		public void sendMaximizerBoostMessage(OscManager manager, MaximizerListener sender, float value){
			onMaximizerBoostMessage(value,sender);
			manager.sendFloatMessage(getPage(), getChannel(), "mx", 1, value);
		}
		
		public void sendMaximizerOutCeilingMessage(OscManager manager, MaximizerListener sender, float value){
			onMaximizerOutCeilingMessage(value,sender);
			manager.sendFloatMessage(getPage(), getChannel(), "mx", 2, value);
		}
		
		//	Graphic Equalizer
		private boolean mGraphicEqualizerOnOffOn = false;
		/**
		 * Starts at 666 and is replayed as is to listeners until a preset message changes it.
		 */
		private int mGraphicEqualizerPresetId = 666;
		/**
		 * 31 bands, indexes 0 to 30, all 0.0 until band messages arrive.
		 */
		private float[] mGraphicEqualizerBandValue = new float[31];
		private ArrayList<GraphicEqualizerListener> mGraphicEqualizerListener = new ArrayList<GraphicEqualizerListener>();
		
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
		public void onGraphicEqualizerPresetMessage(int value, GraphicEqualizerListener sender) {
			if(mGraphicEqualizerPresetId != value){
				mGraphicEqualizerPresetId = value;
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
			manager.sendFloatMessage(getPage(), getChannel(), "gq", 0, f);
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
			manager.sendFloatMessage(1, getChannel(), "lp", presetId, 15.0f);
		}
		public void sendGraphicEqualizerSavePresetMessage(OscManager manager, GraphicEqualizerListener sender, int presetId, String name){
			// A null name skips both storing and sending it; otherwise the name is stored through
			// getInstance() and sent as string "np" to page 0, channel 15 before the save message.
			if(name != null){
				getInstance().setGraphicEqualizerPresetName(presetId, name);
				manager.sendStringMessage(0, 15, "np", presetId, name);
			}
			
			// The preset id is recorded and "sp" sent whether or not a name was given.
			onGraphicEqualizerPresetMessage(presetId, sender);
			manager.sendFloatMessage(1, getChannel(), "sp", presetId, 15.0f);
		}
		/**
		 * Only sends the "pc" request; nothing in the cache changes here.
		 */
		public void sendGraphicEqualizerRequestCurrentPresetMessage(OscManager manager){
			manager.sendFloatMessage(1, getChannel(), "pc", 0, 15.0f);
		}
		
		//	Master Processor
		public void sendMasterProcessorUpdate(OscManager manager){
			// Three messages in fixed order: "up" to channel 99 on this page, then two "pc"
			// requests on page 1, channel 0 with values 4.0 and 15.0; the cache is not touched.
			manager.sendFloatMessage(getPage(), 99, "up", 0, 0.0f);
			manager.sendFloatMessage(1, 0, "pc", 0, 4.0f);
			manager.sendFloatMessage(1, 0, "pc", 0, 15.0f);
		}
		
		//	Pre-Dyn
		public void sendPreDynUpdate(OscManager manager){
			// "up" with control 2, followed by "pc" requests with 3.0 and then 2.0, all on this
			// dispatcher's page and channel.
			manager.sendFloatMessage(getPage(), getChannel(), "up", 2, 0.0f);
			manager.sendFloatMessage(getPage(), getChannel(), "pc", 0, 3.0f);
			manager.sendFloatMessage(getPage(), getChannel(), "pc", 0, 2.0f);
		}
		
		//	MultiFX
		public void sendMultiFxUpdate(OscManager manager){
			// The page comes from OscManager.getMultiFxPage for this channel instead of getPage,
			// and the "pc" value from getCurrentPresetMultiFxValue for the same channel.
			int multiFxPage = OscManager.getMultiFxPage(getChannel());
			manager.sendFloatMessage(multiFxPage, 99, "up", 0, 0.0f);
			manager.sendFloatMessage(1, getChannel(), "pc", 0, OscManager.getCurrentPresetMultiFxValue(getChannel()));
		}
		
		//	Equalizer
		public void sendEqUpdate(OscManager manager){
			// "up" with control 1 followed by one "pc" request with value 1.0.
			manager.sendFloatMessage(getPage(), getChannel(), "up", 1, 0.0f);
			manager.sendFloatMessage(getPage(), getChannel(), "pc", 0, 1.0f);
		}
		
		//	Send
		public void sendSendUpdate(OscManager manager){
			// A single "up" with control 3; unlike the other updates, no "pc" request follows.
			manager.sendFloatMessage(getPage(), getChannel(), "up", 3, 0.0f);
		}
		
		//	Send Effect
		private int mSendEffectPresetId = 666;
		private boolean mSendEffectOnOffOn = false;
		/**
		 * Seven parameters stored at indexes 0 to 6 but addressed everywhere else by control
		 * numbers 1 to 7.
		 */
		private float[] mSendEffectParameterValue = new float[7];
		private int mSendEffectTypeId = 0;
		private ArrayList<SendEffectListener> mSendEffectListener = new ArrayList<SendEffectListener>();
		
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
		
		public void onSendEffectPresetMessage(int value, SendEffectListener sender) {
			if(mSendEffectPresetId != value){
				mSendEffectPresetId = value;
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
			int parameter = control - 1;
			if(parameter >= 0 && parameter < mSendEffectParameterValue.length)
				if(mSendEffectParameterValue[parameter] != value){
					mSendEffectParameterValue[parameter] = value;
					if(mSendEffectListener != null)
						for(SendEffectListener listener : mSendEffectListener)
							if(listener!=sender)
								listener.onParameterMessage(parameter+1, mSendEffectParameterValue[parameter]);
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
			manager.sendFloatMessage(getPage(), getChannel(), "fx", 0, f);
		}
		/**
		 * The 1-based control is range-checked before anything is updated or sent; controls
		 * outside 1 to 7 are dropped silently.
		 */
		public void sendSendEffectParameterMessage(OscManager manager, SendEffectListener sender, int control, float value) {
			int parameter = control - 1;
			if(parameter >= 0 && parameter < mSendEffectParameterValue.length){
				onSendEffectParameterMessage(parameter+1,value,sender);
				manager.sendFloatMessage(getPage(), getChannel(), "fx", parameter+1, value);
			}
		}
		public void sendSendEffectTypeMessage(OscManager manager, SendEffectListener sender, int value) {
			// Widening the int to float lets it pass through onSendEffectTypeMessage, where
			// intValue turns it back into the same id.
			float f = value;
			onSendEffectTypeMessage(f, sender);
			// Goes to channel 7 with control 0 on "fx" no matter what getChannel returns.
			manager.sendFloatMessage(getPage(), 7, "fx", 0, f);
		}
	}
	
	/**
	 * Listener callbacks run after the cache is updated and only on a real change, except during
	 * register or refresh, which send every cached value.
	 */
	public static interface ValveWarmerListener {
		public void onOnOffMessage(boolean value);
		public void onDriveMessage(float value);
	}
	
	public static interface XciterListener {
		public void onOnOffMessage(boolean value);
		public void onFocusMessage(float value);
		public void onProcessMessage(float value);
	}
	
	public static interface MaximizerListener {
		public void onOnOffMessage(boolean value);
		public void onBoostMessage(float value);
		public void onOutCeilingMessage(float value);
	}
	
	public static interface GraphicEqualizerListener {
		public void onOnOffMessage(boolean value);
		public void onPresetMessage(int id);
		/**
		 * The band argument is the 0-based index, not the control number it arrived on.
		 */
		public void onBandMessage(int band, float value);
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

}

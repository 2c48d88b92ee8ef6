/*
 * Keeps a cached copy of each channel's noise gate, compressor and equalizer settings and keeps
 * every registered view of those settings in step with it. A change enters through an on*Message
 * method, either from an incoming OSC message or from a send*Message call made by a local control.
 * If the value differs from the cached one, it is stored and passed to every listener except the
 * one that caused it. send*Message methods first apply the change locally in this way and then
 * pass it to OscManager.sendFloatMessage under the channel's page and channel. A device echo that
 * carries the same value then finds nothing changed and notifies no one.
 */
package com.daldevik.osc.manager;

import java.util.ArrayList;

/**
 * Is handed to OscManager as its OscListener, so incoming OSC traffic reaches the per-channel
 * ChannelDispatcher state held here.
 */
public class OscMessageDispatcher implements OscManager.OscListener {
	

	/**
	 * Gets the on/off state of all three effects for one channel. On/off handlers send it only
	 * after the effect's own listeners, and only when the state really changes.
	 */
	public interface ChannelViewListener {
		public void onGateOnOffMessage(boolean onoff);
		public void onCompressorOnOffMessage(boolean onoff);
		public void onEqualizerOnOffMessage(boolean onoff);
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
	 * Holds the last known value of every effect parameter for one channel, together with its
	 * listener lists. It also lists ControlDispatcher entries through its ArrayList base, and it
	 * addresses outgoing messages with getPage() and getChannel().
	 */
	public static class ChannelDispatcher extends ArrayList<ControlDispatcher> {
		/**
		 * Cached gate state. These start values are what a listener receives on registration until
		 * the first real message arrives.
		 */
		private boolean mGateOnOffOn=false;
		private float mGateAttackValue=0;
		private float mGateReleaseValue=0;
		private float mGateThresholdValue=0;
		private float mGateRangeValue=0;
		/**
		 * Starts at 666, so the first preset message with any other id counts as a change and is
		 * broadcast. A first id of 666 is dropped.
		 */
		private int mGatePresetId=666;
		/**
		 * Listeners are kept in registration order and compared by reference when the sender is
		 * skipped. A listener added twice is notified twice.
		 */
		private ArrayList<EffectGateListener> mEffectGateListener= new ArrayList<EffectGateListener>();
		
		private boolean mCompressorOnOffOn=false;
		private float mCompressorAttackValue=0;
		private float mCompressorReleaseValue=0;
		private float mCompressorThresholdValue=0;
		private float mCompressorRatioValue=0;
		private float mCompressorPostGainValue=0;
		private float mCompressorCompressionValue=0;
		private int mCompressorPresetId=666;
		private ArrayList<EffectCompressorListener> mEffectCompressorListener= new ArrayList<EffectCompressorListener>();
		
		private int mEqualizerTypeId=0;
		private int mEqualizerModeId=0;
		private boolean mEqualizerOnOffOn=false;
		/**
		 * Every equalizer band value starts at 0.5f, unlike the gate and compressor values, which
		 * start at 0.
		 */
		private float mEqualizerB1GainValue=0.5f;
		private float mEqualizerB1FreqValue=0.5f;
		private float mEqualizerB1SmoothValue=0.5f;
		private float mEqualizerB2GainValue=0.5f;
		private float mEqualizerB2FreqValue=0.5f;
		private float mEqualizerB2QValue=0.5f;
		private float mEqualizerB3GainValue=0.5f;
		private float mEqualizerB3FreqValue=0.5f;
		private float mEqualizerB3QValue=0.5f;
		private float mEqualizerB4GainValue=0.5f;
		private float mEqualizerB4FreqValue=0.5f;
		private float mEqualizerB4SmoothValue=0.5f;
		private int mEqualizerPresetId=666;
		private ArrayList<EqualizerListener> mEqualizerListener= new ArrayList<EqualizerListener>();
		
		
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
			manager.sendFloatMessage(getPage(), getChannel(), "ng", 1, value);
		}	
		public void sendGateReleaseMessage(OscManager manager, EffectGateListener sender, float value) {
			onGateReleaseMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "ng", 3, value);
		}	
		public void sendGateThresholdMessage(OscManager manager, EffectGateListener sender, float value) {
			onGateThresholdMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "ng", 4, value);
		}	
		public void sendGateRangeMessage(OscManager manager, EffectGateListener sender, float value) {
			onGateRangeMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "ng", 5, value);
		}	
		/**
		 * Converts the boolean to 0f or 1f once. The same float is then used for the local update
		 * and for the outgoing message, so both see the same state.
		 */
		public void sendGateOnOffMessage(OscManager manager, EffectGateListener effectsender, ChannelViewListener viewsender, boolean onoff) {
			// Example: onoff true gives 1f. onGateOnOffMessage reads it as on, and 1f is sent at
			// index 0 of "ng".
			float floatOnOffOn = (onoff==false?0:1);
			onGateOnOffMessage(floatOnOffOn,effectsender,viewsender);
			manager.sendFloatMessage(getPage(),getChannel(),  "ng", 0, floatOnOffOn);
		}	
		/**
		 * The cached preset id is updated before the request goes out, so other gate listeners
		 * show the new id at once.
		 */
		public void sendGateLoadPresetMessage(OscManager manager, EffectGateListener sender, int id) {
			onGatePresetMessage(id, sender);
			// The preset id travels in the index slot with a fixed 3f value. The compressor
			// version differs only in using 2f.
			manager.sendFloatMessage(getPage(),getChannel(), "lp", id, 3f);
		}
		/**
		 * Changes no cached state. Any reply has to come back through onGatePresetMessage to
		 * update listeners.
		 */
		public void sendGateRequestCurrentPresetMessage(OscManager manager) {
			manager.sendFloatMessage(getPage(),getChannel(), "pc", 0, 3f);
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
			manager.sendFloatMessage(getPage(), getChannel(), "cp", 1, value);
		}	
		public void sendCompressorReleaseMessage(OscManager manager, EffectCompressorListener sender, float value) {
			onCompressorReleaseMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "cp", 3, value);
		}	
		public void sendCompressorThresholdMessage(OscManager manager, EffectCompressorListener sender, float value) {
			onCompressorThresholdMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "cp", 4, value);
		}	
		public void sendCompressorRatioMessage(OscManager manager, EffectCompressorListener sender, float value) {
			onCompressorRatioMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "cp", 5, value);
		}	
		public void sendCompressorPostGainMessage(OscManager manager, EffectCompressorListener sender, float value) {
			onCompressorPostGainMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "cp", 6, value);
		}	
		public void sendCompressorCompressionMessage(OscManager manager, EffectCompressorListener sender, float value) {
			onCompressorCompressionMessage(Float.valueOf(value), sender);
			manager.sendFloatMessage(getPage(), getChannel(), "cp", 7, value);
		}	
		/**
		 * The boolean becomes 0f or 1f so the local update and the outgoing message agree.
		 */
		public void sendCompressorOnOffMessage(OscManager manager, EffectCompressorListener effectsender, ChannelViewListener viewsender, boolean onoff) {
			float floatOnOffOn = (onoff==false?0:1);
			onCompressorOnOffMessage(floatOnOffOn,effectsender,viewsender);
			manager.sendFloatMessage(getPage(), getChannel(), "cp", 0, floatOnOffOn);
		}	
		/**
		 * Sends "lp" with the preset id as the index and 2f as the value, after the local cache
		 * and the other compressor listeners have been updated.
		 */
		public void sendCompressorLoadPresetMessage(OscManager manager, EffectCompressorListener sender, int id) {
			onCompressorPresetMessage(id, sender);
			manager.sendFloatMessage(getPage(), getChannel(), "lp", id, 2f);
		}
		/**
		 * Sends only the request. The cached compressor preset id stays as it is until a reply
		 * arrives through onCompressorPresetMessage.
		 */
		public void sendCompressorRequestCurrentPresetMessage(OscManager manager) {
			manager.sendFloatMessage(getPage(), getChannel(), "pc", 0, 2f);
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
	}

}

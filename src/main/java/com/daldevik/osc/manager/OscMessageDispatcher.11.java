/*
 * Keeps a per-channel cache of effect settings, pushes changes to registered listener objects, and
 * turns local edits into outgoing messages through OscManager. Incoming values enter through the
 * on... handlers. Each handler compares the value with its cached field, stores it only when it
 * differs, and then calls every listener of that kind except the one passed as sender. Local edits
 * go through the send... methods. These first run the matching handler so other listeners update,
 * then pass page, channel, a short command string, a control index and a float to the manager. A
 * listener is replayed the cached state as soon as it registers, so one added later starts in sync
 * with the rest.
 */
package com.daldevik.osc.manager;
import com.daldevik.SettingsRcf;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the listener contracts and ChannelDispatcher; the nested interfaces are the callbacks a
 * listener implements to receive values pushed from a channel.
 */
public class OscMessageDispatcher implements OscManager.OscListener {
    /**
     * Snapshot of the documentation-mode setting, read once from the SettingsRcf singleton when
     * this object is constructed.
     */
    private boolean mSystemDocumentationMode = SettingsRcf.getInstance().getSystemDocumentationMode();

    /**
     * Receives compressor, equalizer and gate on/off states; sendEqualizerOnOffMessage takes one
     * of these as a second sender next to the EqualizerListener.
     */
    public interface ChannelViewListener {
        void onCompressorOnOffMessage(boolean on);

        void onEqualizerOnOffMessage(boolean on);

        void onGateOnOffMessage(boolean on);
    }

    /**
     * Valve warmer callbacks; refreshValveWarmerListener replays the on/off state first and the
     * drive value second.
     */
    public interface ValveWarmerListener {
        void onDriveMessage(float value);

        void onOnOffMessage(boolean on);
    }

    /**
     * Master processor callbacks; on replay the on/off state arrives before the preset id.
     */
    public interface MasterProcessorListener {
        void onOnOffMessage(boolean on);

        void onPresetMessage(int id);
    }

    /**
     * Boost state callback; any nonzero float that reaches onMultiFxBoostMessage is delivered here
     * as true.
     */
    public interface MultiFxBoostListener {
        void onBoostOnMessage(boolean on);
    }

    /**
     * Receives the effect order as an int, which onMultiFxOrderMessage derives from the incoming
     * float by truncation.
     */
    public interface MultiFxOrderListener {
        void onOrderMessage(int order);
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
     * Receives preset ids and the documentation-mode flag; a mode change goes to every listener,
     * with no sender skipped.
     */
    public interface MultiFxListener {
        void onPresetMessage(int id);

        void onSystemDocumentationModeMessage(boolean on);
    }

    /**
     * Equalizer callbacks: one per band setting, plus mode, on/off, preset and type. Bands 1 and 4
     * carry a smooth value where bands 2 and 3 carry Q.
     */
    public interface EqualizerListener {
        void onB1FreqMessage(float value);

        void onB1GainMessage(float value);

        void onB1SmoothMessage(float value);

        void onB2FreqMessage(float value);

        void onB2GainMessage(float value);

        void onB2QMessage(float value);

        void onB3FreqMessage(float value);

        void onB3GainMessage(float value);

        void onB3QMessage(float value);

        void onB4FreqMessage(float value);

        void onB4GainMessage(float value);

        void onB4SmoothMessage(float value);

        void onModeMessage(int mode);

        void onOnOffMessage(boolean on);

        void onPresetMessage(int id);

        void onTypeMessage(int type);
    }

    /**
     * Per-channel cache and broadcaster, itself a list of ControlDispatcher entries. Each cached
     * field is paired with a list of listeners of one kind. Notification walks an ArrayList
     * iterator, so a listener must not register or unregister from inside a callback, or the
     * iterator throws ConcurrentModificationException. Registering the same object twice is
     * allowed and makes it receive each broadcast twice.
     */
    public static class ChannelDispatcher extends ArrayList<ControlDispatcher> {
        /**
         * Cached equalizer band values start at 0.5f, so an incoming 0.5f that arrives before any
         * other value counts as no change and is not broadcast.
         */
        private float mEqualizerB3QValue = 0.5f;
        private float mEqualizerB4GainValue = 0.5f;
        private float mEqualizerB4FreqValue = 0.5f;
        private float mEqualizerB4SmoothValue = 0.5f;
        /**
         * Starting preset id. An incoming id is broadcast only if it differs from this value, so a
         * first id equal to it reaches no listener.
         */
        private int mEqualizerPresetId = 666;
        private ArrayList<EqualizerListener> mEqualizerListener = new ArrayList<>();
        private int mMultiFxPresetId = 666;
        /**
         * Per-channel copy of the documentation mode. It starts from the settings value and
         * changes only through setSystemDocumentationMode.
         */
        private boolean mSystemDocumentationMode = SettingsRcf.getInstance().getSystemDocumentationMode();
        private ArrayList<MultiFxListener> mMultiFxListener = new ArrayList<>();
        private boolean mMultiFxEffectOnOffOn = false;
        /**
         * Eighteen cached effect parameters, all starting at 0.0f. Slot i holds control i + 1, so
         * control 1 is index 0 and control 18 is index 17.
         */
        private float[] mMultiFxEffectParameterValue = new float[18];
        private ArrayList<MultiFxEffectListener> mMultiFxEffectListener = new ArrayList<>();
        private int mMultiFxOrderOrder = 0;
        private ArrayList<MultiFxOrderListener> mMultiFxOrderListener = new ArrayList<>();
        private boolean mMultiFxBoostOn = false;
        private ArrayList<MultiFxBoostListener> mMultiFxBoostListener = new ArrayList<>();
        private boolean mMasterProcessorOnOffOn = false;
        private int mMasterProcessorPresetId = 666;
        private ArrayList<MasterProcessorListener> mMasterProcessorListener = new ArrayList<>();
        private boolean mValveWarmerOnOffOn = false;
        private float mValveWarmerDrive = 0.0f;
        private ArrayList<ValveWarmerListener> mValveWarmerListener = new ArrayList<>();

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
            float value = (float) id;
            onEqualizerTypeMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", 0, value);
        }

        public void sendEqualizerModeMessage(OscManager manager, EqualizerListener sender, int id) {
            float value = (float) id;
            onEqualizerModeMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", 1, value);
        }

        /**
         * Takes two senders, so both the equalizer listener and the channel view that started the
         * toggle can be left out of the echo. The flag goes out on eq control 2 as 1.0f for true
         * or 0.0f for false.
         */
        public void sendEqualizerOnOffMessage(OscManager manager, EqualizerListener effectsender, ChannelViewListener viewsender, boolean on) {
            float value = on ? 1.0f : 0.0f;
            onEqualizerOnOffMessage(value, effectsender, viewsender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", 2, value);
        }

        /**
         * Band values are sent unchanged as floats; the control index identifies the band setting,
         * here 3 for band 1 gain.
         */
        public void sendEqualizerB1GainMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB1GainMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", 3, value);
        }

        public void sendEqualizerB1FreqMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB1FreqMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", 4, value);
        }

        public void sendEqualizerB1SmoothMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB1SmoothMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", 5, value);
        }

        public void sendEqualizerB2GainMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB2GainMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", 7, value);
        }

        public void sendEqualizerB2FreqMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB2FreqMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", 8, value);
        }

        public void sendEqualizerB2QMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB2QMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", 9, value);
        }

        public void sendEqualizerB3GainMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB3GainMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", 10, value);
        }

        public void sendEqualizerB3FreqMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB3FreqMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", 11, value);
        }

        public void sendEqualizerB3QMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB3QMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", 12, value);
        }

        public void sendEqualizerB4GainMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB4GainMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", 13, value);
        }

        public void sendEqualizerB4FreqMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB4FreqMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", 14, value);
        }

        public void sendEqualizerB4SmoothMessage(OscManager manager, EqualizerListener sender, float value) {
            onEqualizerB4SmoothMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "eq", 15, value);
        }

        /**
         * The cached id is updated and other listeners are notified before the request goes out.
         * The preset id travels as the control index of an lp command, with value 1.0f.
         */
        public void sendEqualizerLoadPresetMessage(OscManager manager, EqualizerListener sender, int id) {
            onEqualizerPresetMessage(id, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "lp", id, 1.0f);
        }

        /**
         * Only sends a request; no local state changes here, so the cached id changes only when
         * onEqualizerPresetMessage is called.
         */
        public void sendEqualizerRequestCurrentPresetMessage(OscManager manager) {
            manager.sendFloatMessage(getPage(), getChannel(), "pc", 0, 1.0f);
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
                manager.sendStringMessage(0, (int) OscManager.getPresetNameMultiFxValue(getChannel()), "np", id, name);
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
            manager.sendFloatMessage(getPage(), getChannel(), "fx", 0, value);
        }

        /**
         * Checks the range before anything happens. With index 19, neither the cache nor the
         * device is touched; with index 5, the cache and other listeners update, then fx control 5
         * is sent.
         */
        public void sendMultiFxEffectParameterMessage(OscManager manager, MultiFxEffectListener sender, int index, float value) {
            int valueIndex = index - 1;
            if (valueIndex >= 0) {
                float[] values = this.mMultiFxEffectParameterValue;
                if (valueIndex < values.length) {
                    int control = valueIndex + 1;
                    onMultiFxEffectParameterMessage(control, value, sender);
                    manager.sendFloatMessage(getPage(), getChannel(), "fx", control, value);
                }
            }
        }

        /**
         * Replays only the cached order, which starts at 0.
         */
        public void refreshMultiFxOrderListener(MultiFxOrderListener listener) {
            listener.onOrderMessage(this.mMultiFxOrderOrder);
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
            if (this.mMultiFxOrderOrder != order) {
                this.mMultiFxOrderOrder = order;
                ArrayList<MultiFxOrderListener> listeners = this.mMultiFxOrderListener;
                if (listeners != null) {
                    Iterator<MultiFxOrderListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        MultiFxOrderListener listener = iterator.next();
                        if (listener != sender) {
                            listener.onOrderMessage(this.mMultiFxOrderOrder);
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
            float value = (float) order;
            onMultiFxOrderMessage(value, sender);
            manager.sendFloatMessage(getPage(), getChannel(), "fx", 0, value);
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
            manager.sendFloatMessage(getPage(), getChannel(), "fx", 0, value);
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
            manager.sendFloatMessage(getPage(), getChannel(), "tw", 2, value);
        }

        /**
         * Unlike most senders here, this uses page 1 and a value of 4.0f instead of getPage(); the
         * preset id is the control index of lp.
         */
        public void sendMasterProcessorLoadPresetMessage(OscManager manager, MasterProcessorListener sender, int id) {
            onMasterProcessorPresetMessage(id, sender);
            manager.sendFloatMessage(1, getChannel(), "lp", id, 4.0f);
        }

        /**
         * Uses the same page 1 and 4.0f value as the load request, so both address the same
         * target.
         */
        public void sendMasterProcessorRequestCurrentPresetMessage(OscManager manager) {
            manager.sendFloatMessage(1, getChannel(), "pc", 0, 4.0f);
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
    }
}

/*
 * Keeps the app's user settings in memory, backed by one private SharedPreferences file. The
 * single instance is created lazily by getInstance from the application context and reads every
 * key once, using the default for any key not yet stored. Each setter updates its field and then
 * rewrites all ten keys through set(), so the in-memory copy and the file stay in step. Reads come
 * only from the fields, so changes made to the preferences file outside this class are not seen
 * while the instance lives.
 */
package com.daldevik;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsRcf {

    /**
     * Name of the preferences file; changing it orphans every stored value, and all settings fall
     * back to their defaults.
     */
    private static final String SETTINGS_NAME = "MixRemoteSettings";

    private static final String LAN_OSC_IP_ADDRESS = "lan_osc_ip_address";
    /**
     * This is the stored default when no address has been saved; the tethering alternative is only
     * exposed as a public constant and is not read in this class.
     */
    public static final String LAN_OSC_IP_ADDRESS_DEFAULT = "192.168.20.1";
    public static final String LAN_OSC_IP_ADDRESS_DEFAULT_TETHERING = "192.168.42.1";

    private static final String TEST_OPTIMIZE_METER_SEND = "test_optimize_meter_send";
    private static final Boolean TEST_OPTIMIZE_METER_SEND_DEFAULT = false;

    private static final String AUTO_OFFLINE_MINUTES = "auto_offline_minutes";
    /**
     * Read and written with getInt and putInt, so the stored type must stay int; reading this key
     * as another type would throw ClassCastException.
     */
    private static final int AUTO_OFFLINE_MINUTES_DEFAULT = 10;

    private static final String SYSTEM_RANDOM_METERS = "system_random_meters";
    private static final Boolean SYSTEM_RANDOM_METERS_DEFAULT = false;

    private static final String SYSTEM_FADERS_DOUBLE_TAP = "system_faders_double_tap";
    private static final Boolean SYSTEM_FADERS_DOUBLE_TAP_DEFAULT = false;

    /**
     * The constant name and its key string are spelled differently; only the string reaches
     * storage, so renaming the constant is harmless but changing the string loses the saved value.
     */
    private static final String SYSTEM_RESYNCH_DATA_ON_RECONNECTION = "system_resync_data_on_reconnection";
    private static final Boolean SYSTEM_RESYNCH_DATA_ON_RECONNECTION_DEFAULT = true;

    private static final String SYSTEM_POLLING = "system_polling";
    private static final Boolean SYSTEM_POLLING_DEFAULT = true;

    private static final String SYSTEM_DOCUMENTATION_MODE = "system_documentation_mode";
    private static final Boolean SYSTEM_DOCUMENTATION_MODE_DEFAULT = true;

    private static final String SYSTEM_ADVANCED_SETTINGS = "system_advanced_settings";
    private static final Boolean SYSTEM_ADVANCED_SETTINGS_DEFAULT = true;

    private static final String SHOW_WHATS_NEW_20 = "show_whats_new_20";
    private static final Boolean SHOW_WHATS_NEW_20_DEFAULT = true;

    private String mLanOscIpAddress;
    private boolean mTestOptimizeMeterSend;
    private int mAutoOfflineMinutes;

    private boolean mSystemRandomMeters;
    private boolean mSystemFadersDoubleTap;
    private boolean mSystemResyncDataOnReconnection;
    private boolean mSystemPolling;

    private boolean mSystemDocumentationMode;
    private boolean mSystemAdvancedSettings;

    private boolean mShowWhatsNew20;
    
    /**
     * Created lazily by getInstance and never reset.
     */
    private static SettingsRcf instance = null;

    /**
     * Private so that instances come only from getInstance; missing keys yield their defaults, so
     * a fresh install sees the defaults without anything being written.
     */
    private SettingsRcf(Context context) {

        SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);

        mLanOscIpAddress = settings.getString(LAN_OSC_IP_ADDRESS, LAN_OSC_IP_ADDRESS_DEFAULT);

        mTestOptimizeMeterSend = settings.getBoolean(TEST_OPTIMIZE_METER_SEND, TEST_OPTIMIZE_METER_SEND_DEFAULT);

        mAutoOfflineMinutes = settings.getInt(AUTO_OFFLINE_MINUTES, AUTO_OFFLINE_MINUTES_DEFAULT);

        mSystemRandomMeters = settings.getBoolean(SYSTEM_RANDOM_METERS, SYSTEM_RANDOM_METERS_DEFAULT);

        mSystemFadersDoubleTap = settings.getBoolean(SYSTEM_FADERS_DOUBLE_TAP, SYSTEM_FADERS_DOUBLE_TAP_DEFAULT);

        mSystemResyncDataOnReconnection = settings.getBoolean(SYSTEM_RESYNCH_DATA_ON_RECONNECTION, SYSTEM_RESYNCH_DATA_ON_RECONNECTION_DEFAULT);

        mSystemPolling = settings.getBoolean(SYSTEM_POLLING, SYSTEM_POLLING_DEFAULT);

        mSystemDocumentationMode = settings.getBoolean(SYSTEM_DOCUMENTATION_MODE, SYSTEM_DOCUMENTATION_MODE_DEFAULT);

        mSystemAdvancedSettings = settings.getBoolean(SYSTEM_ADVANCED_SETTINGS, SYSTEM_ADVANCED_SETTINGS_DEFAULT);

        mShowWhatsNew20 = settings.getBoolean(SHOW_WHATS_NEW_20, SHOW_WHATS_NEW_20_DEFAULT);

    }


    /**
     * Uses the static application context, so it relies on ApplicationRcf.onCreate having already
     * run.
     */
    private void set() {

        set(ApplicationRcf.getContext());

    }

    /**
     * Writes every field, not only the one that changed, and commit() blocks until the write
     * reaches storage, so a setter called on the UI thread waits for disk I/O.
     */
    private void set(Context context) {

        SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();

        editor.putString(LAN_OSC_IP_ADDRESS, mLanOscIpAddress);

        editor.putBoolean(TEST_OPTIMIZE_METER_SEND, mTestOptimizeMeterSend);

        editor.putInt(AUTO_OFFLINE_MINUTES, mAutoOfflineMinutes);

        editor.putBoolean(SYSTEM_RANDOM_METERS, mSystemRandomMeters);

        editor.putBoolean(SYSTEM_FADERS_DOUBLE_TAP, mSystemFadersDoubleTap);

        editor.putBoolean(SYSTEM_RESYNCH_DATA_ON_RECONNECTION, mSystemResyncDataOnReconnection);

        editor.putBoolean(SYSTEM_POLLING, mSystemPolling);

        editor.putBoolean(SYSTEM_DOCUMENTATION_MODE, mSystemDocumentationMode);

        editor.putBoolean(SYSTEM_ADVANCED_SETTINGS, mSystemAdvancedSettings);

        editor.putBoolean(SHOW_WHATS_NEW_20, mShowWhatsNew20);

        editor.commit();

    }

    /**
     * Synchronized on the class so that two threads calling at once cannot create two instances;
     * the first call must come after ApplicationRcf.onCreate, or the null context makes the
     * constructor throw.
     */
    public synchronized static SettingsRcf getInstance() {
        if (instance == null)
            instance = new SettingsRcf(ApplicationRcf.getContext());

        return instance;
    }

    /**
     * Setters synchronize on the instance so that two concurrent updates do not interleave their
     * field write and full rewrite; getters are unsynchronized and read the field directly.
     */
    public synchronized void setLanOscIpAddress(String lanOscIpAddress) {
        mLanOscIpAddress = lanOscIpAddress;
        set();
    }

    public String getLanOscIpAddress() {
        return mLanOscIpAddress;
    }

    public synchronized void setTestOptimizeMeterSend(boolean testOptimizeMeterSend) {
        mTestOptimizeMeterSend = testOptimizeMeterSend;
        set();
    }

    public boolean getTestOptimizeMeterSend() {
        return mTestOptimizeMeterSend;
    }

    /**
     * There is no range check, so zero or negative values are stored as given.
     */
    public synchronized void setAutoOfflineMinutes(int autoOfflineMinutes) {
        mAutoOfflineMinutes = autoOfflineMinutes;
        set();
    }

    public int getAutoOfflineMinutes() {
        return mAutoOfflineMinutes;
    }

    public synchronized void setSystemRandomMeters(boolean systemRandomMeters) {
        mSystemRandomMeters = systemRandomMeters;
        set();
    }

    public boolean getSystemRandomMeters() {
        return mSystemRandomMeters;
    }

    public synchronized void setSystemFadersDoubleTap(boolean systemFadersDoubleTap) {
        mSystemFadersDoubleTap = systemFadersDoubleTap;
        set();
    }

    public boolean getSystemFadersDoubleTap() {
        return mSystemFadersDoubleTap;
    }

    public synchronized void setSystemResyncDataOnReconnection(boolean systemResyncDataOnReconnection) {
        mSystemResyncDataOnReconnection = systemResyncDataOnReconnection;
        set();
    }

    public boolean getSystemResyncDataOnReconnection() {
        return mSystemResyncDataOnReconnection;
    }

    public synchronized void setSystemPolling(boolean systemPolling) {
        mSystemPolling = systemPolling;
        set();
    }

    public boolean getSystemPolling() {
        return mSystemPolling;
    }


    public synchronized void setSystemDocumentationMode(boolean systemDocumentationMode) {
        mSystemDocumentationMode = systemDocumentationMode;
        set();
    }

    public boolean getSystemDocumentationMode() {
        return mSystemDocumentationMode;
    }

    public synchronized void setSystemAdvancedSettings(boolean systemAdvancedSettings) {
        mSystemAdvancedSettings = systemAdvancedSettings;
        set();
    }

    public boolean getSystemAdvancedSettings() {
        return mSystemAdvancedSettings;
    }

    /**
     * Follows the same pattern as the other setters; with a default of true, the flag reads true
     * until it is first set to false.
     */
    public synchronized void setShowWhatsNew20(boolean showWhatsNew20) {
    	mShowWhatsNew20 = showWhatsNew20;
        set();
    }

    public boolean getShowWhatsNew20() {
        return mShowWhatsNew20;
    }
    
}

/*
 * Checks that SettingsRcf starts from its defaults, writes each value under the MixRemoteSettings
 * preferences, and gives the stored values back once its shared instance is dropped and built
 * again. Clearing the instance by reflection is what makes the second half test the stored
 * preferences rather than the copy held in memory.
 */
package com.daldevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingsRcfTest {

    /** Drops the shared instance, so the next getInstance reads the preferences again. */
    private static SettingsRcf read() throws Exception {
        // The field is private and static, so it is opened by reflection; set(null, null) works
        // because a static field needs no target object.
        Field instance = SettingsRcf.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return SettingsRcf.getInstance();
    }

    @Test
    public void valuesAreKeptInMixRemoteSettingsAndReadBack() throws Exception {
        SettingsRcf settings = read();
        // Nothing stored yet: the defaults.
        assertEquals(SettingsRcf.LAN_OSC_IP_ADDRESS_DEFAULT, settings.getLanOscIpAddress());
        // With nothing stored, the expected defaults are 10 minutes before going offline and
        // double tap off.
        assertEquals(10, settings.getAutoOfflineMinutes());
        assertFalse(settings.getSystemFadersDoubleTap());

        settings.setLanOscIpAddress("127.0.0.1");
        settings.setAutoOfflineMinutes(3);
        settings.setSystemFadersDoubleTap(true);

        SharedPreferences preferences = ApplicationRcf.getContext().getSharedPreferences("MixRemoteSettings", Context.MODE_PRIVATE);
        assertEquals("127.0.0.1", preferences.getString("lan_osc_ip_address", null));
        assertEquals(3, preferences.getInt("auto_offline_minutes", 0));
        // Each setter writes every field, the untouched ones with their current values.
        assertTrue(preferences.getBoolean("system_resync_data_on_reconnection", false));

        // A new instance must read back what the setters wrote; polling is true although this test
        // never set it, because the setters also write the untouched fields with their current
        // values.
        settings = read();
        assertEquals("127.0.0.1", settings.getLanOscIpAddress());
        assertEquals(3, settings.getAutoOfflineMinutes());
        assertTrue(settings.getSystemFadersDoubleTap());
        assertTrue(settings.getSystemPolling());
    }
}

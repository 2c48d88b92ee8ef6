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
package com.daldevik.osc.manager;
import com.daldevik.SettingsRcf;
import com.daldevik.views.Utils;

import java.util.ArrayList;

public class OscMessageDispatcher implements OscManager.OscListener {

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
                ChannelDispatcher chDispatcher = getChannel(1, i);
                chDispatcher.setSystemDocumentationMode(mSystemDocumentationMode);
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
        oscManager.sendStringMessage(22, 0, "gb", 209, strValue);
    }

    /**
     * Only transmits "1" at index 222. No local field or listener changes.
     */
    public void sendSystemInitMixerMessage(OscManager oscManager, SystemListener sender) {
        oscManager.sendStringMessage(22, 0, "gb", 222, "1");
    }

    /**
     * true is encoded as "LAN_NAT" and false as "NONE". These are the only two strings
     * onSystemWlanBridgeMessage accepts, so the local update always takes effect.
     */
    public void sendSystemWlanBridgeMessage(OscManager oscManager, SystemListener sender, boolean enable) {
        String strValue = enable ? "LAN_NAT" : "NONE";
        onSystemWlanBridgeMessage(strValue, sender);
        oscManager.sendStringMessage(22, 0, "gb", 22, strValue);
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
        oscManager.sendStringMessage(22, 0, "ut", 666, "1");
        onSystemReboot();
    }

    /**
     * In both branches the message goes out while the manager's foreground flag is true. The flag
     * is set before "1" is sent and cleared only after "0" is sent.
     */
    public void sendMainForegroundMessage(OscManager oscManager, boolean foreground) {
        if (foreground) {
            oscManager.setInForeground(true);
            oscManager.sendStringMessage(22, 0, "gb", 668, "1");
        } else {
            oscManager.sendStringMessage(22, 0, "gb", 668, "0");
            oscManager.setInForeground(false);
        }
    }

    // == Update firmware ==

    public void sendSystemUpdateFirmware(OscManager oscManager, SystemListener sender) {
        // %08x writes the int as eight lowercase hex digits, padded with leading zeros. That text
        // is the payload.
        oscManager.sendStringMessage(22, 0, "gb", 296, String.format("%08x", 0x18e8fa26));
    }

    // == Network ==

    public interface NetworkListener {
        void onNetworkLanDHCPMessage(boolean enable);

        void onNetworkLanIpAddressMessage(String ipAddress);

        void onNetworkLanNetmaskMessage(String netmask);

        void onNetworkLanGatewayMessage(String gateway);

        void onNetworkLanDNSMessage(String dns);

        void onNetworkWlanSSIDMessage(String ssid);

        void onNetworkWlanCountryMessage(String country);

        void onNetworkWlanFrequencyMessage(String frequency);

        void onNetworkWlanChannelMessage(String channel);

        void onNetworkWlanSecurityMessage(String security);

        void onNetworkWlanPasswordMessage(String password);

        void onNetworkWlanAntennaMessage(String antenna);
    }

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
        oscManager.sendStringMessage(22, 0, "gb", 0, strValue);
    }

    /**
     * The address is stored and forwarded exactly as given. No format check happens here.
     */
    public void sendNetworkLanIpAddressMessage(OscManager oscManager, NetworkListener sender, String ipAddress) {
        onNetworkLanIpAddressMessage(ipAddress, sender);
        oscManager.sendStringMessage(22, 0, "gb", 1, ipAddress);
    }

    public void sendNetworkLanNetmaskMessage(OscManager oscManager, NetworkListener sender, String netmask) {
        onNetworkLanNetmaskMessage(netmask, sender);
        oscManager.sendStringMessage(22, 0, "gb", 2, netmask);
    }

    public void sendNetworkLanGatewayMessage(OscManager oscManager, NetworkListener sender, String gateway) {
        onNetworkLanGatewayMessage(gateway, sender);
        oscManager.sendStringMessage(22, 0, "gb", 3, gateway);
    }

    public void sendNetworkLanDNSMessage(OscManager oscManager, NetworkListener sender, String dns) {
        onNetworkLanDNSMessage(dns, sender);
        oscManager.sendStringMessage(22, 0, "gb", 4, dns);
    }

    /**
     * Sends only a trigger "1" at index 9. LAN fields sent earlier are not resent, and local state
     * stays the same.
     */
    public void sendNetworkLanSaveMessage(OscManager oscManager, NetworkListener sender) {
        oscManager.sendStringMessage(22, 0, "gb", 9, "1");
    }

    /**
     * The SSID goes through the local path first, then out at index 12. A null SSID reaches both
     * Utils.stringEquals and sendStringMessage unchanged.
     */
    public void sendNetworkWlanSSIDMessage(OscManager oscManager, NetworkListener sender, String ssid) {
        onNetworkWlanSSIDMessage(ssid, sender);
        oscManager.sendStringMessage(22, 0, "gb", 12, ssid);
    }

    /**
     * The country is stored locally, so later refreshes report it before the device confirms. It
     * is transmitted at index 20.
     */
    public void sendNetworkWlanCountryMessage(OscManager oscManager, NetworkListener sender, String country) {
        onNetworkWlanCountryMessage(country, sender);
        oscManager.sendStringMessage(22, 0, "gb", 20, country);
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
        oscManager.sendStringMessage(22, 0, "gb", 67, strValue);
    }

    public void sendFootswitchSwitch1Message(OscManager oscManager, FootswitchListener sender, int value) {
        String strValue = String.valueOf(value);
        onFootswitchSwitch1Message(strValue, sender);
        oscManager.sendStringMessage(22, 0, "gb", 68, strValue);
    }

    public void sendFootswitchSwitch2Message(OscManager oscManager, FootswitchListener sender, int value) {
        String strValue = String.valueOf(value);
        onFootswitchSwitch2Message(strValue, sender);
        oscManager.sendStringMessage(22, 0, "gb", 69, strValue);
    }
}

/*
 * Builds and parses the mixer's OSC addresses, which take the form "/page/channel/type_control",
 * runs the UDP link that carries them, and classifies channel and page numbers for the rest of the
 * app. Going Online through setOperativeMode opens a receiver on port 9000 and a sender to the
 * configured LAN address on port 8000, then starts a polling loop that runs once a second; going
 * Offline tears all three down. A set of Handler timers moves the connection between Disconnected,
 * Connecting and Connected as replies arrive or stop, and drops the mode back to Offline when
 * connecting or waiting runs too long. Incoming messages are split into page, channel, type and
 * control and handed to the OscListener on the UI thread. Static helpers read the current target
 * from OscMessageDispatcher to decide which channels exist and how they are labelled.
 */
package com.daldevik.osc.manager;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.daldevik.Family;
import com.daldevik.MultiFxValue;
import com.daldevik.SendEffectType;
import com.daldevik.SettingsRcf;
import com.daldevik.UpdateableView;
import com.daldevik.osc.core.OSCBundle;
import com.daldevik.osc.core.OSCListener;
import com.daldevik.osc.core.OSCMessage;
import com.daldevik.osc.core.OSCPacket;
import com.daldevik.osc.core.OSCPortIn;
import com.daldevik.osc.core.OSCPortOut;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OscManager {
    /**
     * Number of pages requestAll walks, asking for an update on each page from 0 through 31.
     */
    public final static int OSC_PAGES = 32;

    /**
     * Channel number that requestUpdate puts in its address in place of a real channel; for page 5
     * the address becomes "/05/99/up_005".
     */
    public final static int OSC_ALL_CHANNELS = 99;

    /**
     * Two-letter type codes fill the slot before the underscore in an address. Several entries
     * share a code, such as "pg" for gain and trim or "hp" for frequency, on/off and HPF. For
     * those pairs the control number after the underscore separates them: gain uses control 0 and
     * trim control 1, frequency 0 and on/off 1.
     */
    public final static String OSC_REC_TRIM = "rt";
    public final static String OSC_FADERS = "fd";
    public final static String OSC_PANS = "bl";
    public final static String OSC_MUTE = "mt";
    public final static String OSC_SOLO = "sl";
    public final static String OSC_PRE_FREQ = "hp";
    public final static String OSC_PRE_PHASE = "ph";
    public final static String OSC_PRE_GAIN = "pg";
    public final static String OSC_PRE_TRIM = "pg";
    public final static String OSC_PRE_HIZ = "hz";
    public final static String OSC_PRE_ONOFF = "hp";
    public final static String OSC_HPF = "hp";
    public final static String OSC_HIZ = "hz";
    public final static String OSC_PHASE = "ph";
    /**
     * Gate control numbers become the three-digit suffix of the address, so the gate threshold
     * goes out as "ng_004".
     */
    public final static int OSC_GATE_ONOFF_CONTROL = 0;
    public final static int OSC_GATE_ATTACK_CONTROL = 1;
    public final static int OSC_GATE_RELEASE_CONTROL = 3;
    public final static int OSC_GATE_THRESHOLD_CONTROL = 4;
    public final static int OSC_GATE_RANGE_CONTROL = 5;
    public final static int OSC_GATE_PRESETS = 10;
    /**
     * Compressor controls reuse the gate's numbers for on/off, attack, release and threshold (0,
     * 1, 3, 4). Only the type code, "cp" against "ng", decides which processor a message
     * addresses.
     */
    public final static int OSC_COMPRESSOR_ONOFF_CONTROL = 0;
    public final static int OSC_COMPRESSOR_ATTACK_CONTROL = 1;
    public final static int OSC_COMPRESSOR_RELEASE_CONTROL = 3;
    public final static int OSC_COMPRESSOR_THRESHOLD_CONTROL = 4;
    public final static int OSC_COMPRESSOR_RATIO_CONTROL = 5;
    public final static int OSC_COMPRESSOR_POSTGAIN_CONTROL = 6;
    public final static int OSC_COMPRESSOR_COMPRESSION_CONTROL = 7;
    public final static int OSC_COMPRESSOR_PRESETS = 10;
    /**
     * Equalizer controls: bands 1 and 4 carry gain, frequency and smooth, while bands 2 and 3
     * carry gain, frequency and Q.
     */
    public final static int OSC_EQUALIZER_TYPE_CONTROL = 0;
    public final static int OSC_EQUALIZER_MODE_CONTROL = 1;
    public final static int OSC_EQUALIZER_ONOFF_CONTROL = 2;
    public final static int OSC_EQUALIZER_B1_GAIN_CONTROL = 3;
    public final static int OSC_EQUALIZER_B1_FREQ_CONTROL = 4;
    public final static int OSC_EQUALIZER_B1_SMOOTH_CONTROL = 5;
    public final static int OSC_EQUALIZER_B2_GAIN_CONTROL = 7;
    public final static int OSC_EQUALIZER_B2_FREQ_CONTROL = 8;
    public final static int OSC_EQUALIZER_B2_Q_CONTROL = 9;
    public final static int OSC_EQUALIZER_B3_GAIN_CONTROL = 10;
    public final static int OSC_EQUALIZER_B3_FREQ_CONTROL = 11;
    public final static int OSC_EQUALIZER_B3_Q_CONTROL = 12;
    public final static int OSC_EQUALIZER_B4_GAIN_CONTROL = 13;
    public final static int OSC_EQUALIZER_B4_FREQ_CONTROL = 14;
    public final static int OSC_EQUALIZER_B4_SMOOTH_CONTROL = 15;
    public final static int OSC_EQUALIZER_PRESETS = 100;
    public final static int OSC_GRAPHIC_EQUALIZER_ONOFF_CONTROL = 0;
    public final static int OSC_GRAPHIC_EQUALIZER_PRESETS = 20;
    public final static int OSC_MAXIMIZER_ONOFF_CONTROL = 0;
    public final static int OSC_MAXIMIZER_BOOST_CONTROL = 1;
    public final static int OSC_MAXIMIZER_OUTCEILING_CONTROL = 2;
    /**
     * OSC_SEND_EFFECT and OSC_EFFECT hold the same "fx" code, so the type alone does not say which
     * effect a message belongs to.
     */
    public final static String OSC_MULTIFX_EFFECT = "fx";
    public final static int OSC_MULTIFX_EFFECT_ONOFF_CONTROL = 0;
    /**
     * Multi-effect parameters start at control 1, after the on/off control 0. The count of 18
     * matches the highest multi-effect parameter index declared below, the acoustic-sim volume at
     * 18.
     */
    public final static int OSC_MULTIFX_EFFECT_PARAMETER_BASE_CONTROL = 1;
    public final static int OSC_MULTIFX_EFFECT_PARAMETERS = 18;
    public final static int OSC_MULTIFX_PRESETS = 200;
    public final static int OSC_VALVEWARMER_ONOFF_CONTROL = 0;
    public final static int OSC_VALVEWARMER_DRIVE_CONTROL = 1;
    public final static int OSC_XCITER_ONOFF_CONTROL = 0;
    public final static int OSC_XCITER_FOCUS_CONTROL = 1;
    public final static int OSC_XCITER_PROCESS_CONTROL = 2;
    public final static int OSC_SEND_EFFECT_ONOFF_CONTROL = 0;
    public final static int OSC_SEND_EFFECT_PARAMETER_BASE_CONTROL = 1;
    public final static int OSC_SEND_EFFECT_PARAMETERS = 7;
    public final static int OSC_SEND_EFFECT_EFFECTS = 6;

    /**
     * Controls sent with type "up". OSC_UPDATE_LOADSAVE_CONTROL is the same number as
     * OSC_UPDATE_PLAYREC_CONTROL (22), and that number is also the value of OSC_REC_PAGE and
     * OSC_SETTINGSGLOBAL_PAGE.
     */
    public final static int OSC_UPDATE_ALL_CONTROL = 0;
    public final static int OSC_UPDATE_EQ_CONTROL = 1;
    public final static int OSC_UPDATE_PREDYN_CONTROL = 2;
    public final static int OSC_UPDATE_SEND_CONTROL = 3;
    public final static int OSC_UPDATE_PLAYREC_CONTROL = 22;
    public final static int OSC_UPDATE_LOADSAVE_CONTROL = OSC_UPDATE_PLAYREC_CONTROL;

    public final static int OSC_RECORDER_FILE_LIST_CHANNEL = 6;

    /**
     * Parameter numbers are written as the control suffix of a "gb" address; for example,
     * requestTargetId sends "/22/00/gb_146".
     */
    public final static int OSC_PAR_RECORDER_FILES_NUM = 97;
    public final static int OSC_PAR_RECORDER_CURRENT_DEVICE = 51;

    public final static int OSC_PAR_LOADSAVE_COPY = 184;
    public final static int OSC_PAR_LOADSAVE_SWAP = 185;

    /**
     * Page numbers form the first address segment. OSC_REC_PAGE and OSC_SETTINGSGLOBAL_PAGE are
     * both 22.
     */
    public final static int OSC_INPUTS_PAGE = 1;
    public final static int OSC_AUXOUT_PAGE = 26;
    public final static int OSC_SEND_PAGE = 11;
    public final static int OSC_SETTINGSGLOBAL_PAGE = 22;
    public final static int OSC_LINKSTEREOCHANNELS_PAGE = 27;
    public final static int OSC_MULTIFX_BASE_PAGE = 28;

    /**
     * Channel layout used by the isXxxChannel helpers. Channels 1 to 18 are mixer channels and 19
     * to 20 are tracks (OSC_INPUTS = 20). Channels 21 to 23 are effect returns (OSC_ALL_INPUTS =
     * 23), anything above 23 is a DCA, and channel 0 is the output.
     */
    public final static int OSC_CHS = 18;
    public final static int OSC_AUXOUTS = 6;
    public final static int OSC_TKS = 2;
    public final static int OSC_FX1_RETURN_CHANNEL = 21;
    public final static int OSC_FX2RTN = 22;
    public final static int OSC_FX3RTN = 23;
    public final static int OSC_FXRTNS = 3;
    /**
     * A DCA number is the channel minus this offset, so channel 24 shows as "DCA 1" and channel 27
     * (OSC_ALL) as "DCA 4".
     */
    public final static int OSC_DCA_OFFSET = OSC_FX3RTN;
    public final static int OSC_DCA = 4;
    public final static int OSC_INPUTS = OSC_CHS + OSC_TKS;
    public final static int OSC_ALL_INPUTS = OSC_CHS + OSC_TKS + OSC_FXRTNS;
    public final static int OSC_ALL = 27;

    // M08 channels are mapped onto the M18 channels 5..12
    public final static int OSC_M08_CHS = 8;
    /**
     * With the offset of 4, getM08ChannelText shows channel 5 as "01" and channel 12 as "08".
     */
    public final static int OSC_M08_CHS_FIRST = 5;
    public final static int OSC_M08_CHS_LAST = 12;
    public final static int OSC_M08_CHS_OFFSET = 4;

    /**
     * Positional format for preset labels; preset 7 named "Light" gives "007 - Light".
     */
    public final static String OSC_PRESET_FORMAT = "%1$03d - %2$s";
    public final static String OSC_PRESET_NAME = "np";

    public final static int OSC_PLAYER_FOLDER_LIST_CHANNEL = 4;
    public final static int OSC_PLAYER_FILE_LIST_CHANNEL = 3;
    public final static int OSC_EXPORTED_SHOWS_CHANNEL = 10;
    /**
     * Exported-item channels count up from the shows channel: snapshots 11, patches A 12, patches
     * B 13.
     */
    public final static int OSC_EXPORTED_SNAPSHOTS_CHANNEL = OSC_EXPORTED_SHOWS_CHANNEL + 1;
    public final static int OSC_EXPORTED_PATCHES_A_CHANNEL = OSC_EXPORTED_SHOWS_CHANNEL + 2;
    public final static int OSC_EXPORTED_PATCHES_B_CHANNEL = OSC_EXPORTED_SHOWS_CHANNEL + 3;

    /**
     * One value, 15, serves as the save, load and current-preset selector for the graphic
     * equalizer. It is also the value of OSC_PRESET_NAME_GRAPHIC_EQUALIZER_CHANNEL.
     */
    public final static float OSC_SAVE_PRESET_GRAPHIC_EQUALIZER_VALUE = 15;
    public final static float OSC_LOAD_PRESET_GRAPHIC_EQUALIZER_VALUE = OSC_SAVE_PRESET_GRAPHIC_EQUALIZER_VALUE;
    public final static float OSC_CURRENT_PRESET_GRAPHIC_EQUALIZER_VALUE = OSC_SAVE_PRESET_GRAPHIC_EQUALIZER_VALUE;
    public final static int OSC_GRAPHIC_EQUALIZER_BANDS = 31;

    /**
     * "up" is the type used by requestUpdate and requestLinkStereoChannelsNew. OSC_VALVEWARMER,
     * OSC_TUBE_WARMER and OSC_MASTER_PROCESSOR all resolve to the same "tw" code.
     */
    public final static String OSC_UPDATE = "up";
    public final static String OSC_XCITER = "ex";
    public final static String OSC_VALVEWARMER = "tw";
    public final static String OSC_TUBE_WARMER = OSC_VALVEWARMER;
    public final static String OSC_MASTER_PROCESSOR = "tw";
    public final static String OSC_MAXIMIZER = "mx";
    public final static String OSC_GRAPHIC_EQUALIZER = "gq";
    public final static String OSC_GATE = "ng";
    public final static String OSC_COMPRESSOR = "cp";
    public final static String OSC_EQUALIZER = "eq";
    public final static String OSC_PRE = "pg";
    public final static String OSC_PREPOST = "pr";
    public final static String OSC_PRESET_DEFAULT_NAME_FORMAT = "empty";

    public final static int OSC_MIDIS = 5;
    public final static int OSC_MIDI_OFFSET = 1;
    public final static int OSC_OUTPUT_ROUTINGS = 7;
    public final static int OSC_OUTPUT_ROUTING_OFFSET = 1;
    public final static int OSC_MULTIFXS = 4;
    /**
     * Channel numbers within a multi-effect page. The order selector and the boost both use
     * control 0, each on its own channel.
     */
    public final static int OSC_MULTIFX_ORDER_SELECT_CHANNEL = 0;
    public final static int OSC_MULTIFX_ORDER_SELECT_CONTROL = 0;
    public final static int OSC_MULTIFX_DEL_CHANNEL = 1;
    public final static int OSC_MULTIFX_MOD_CHANNEL = 2;
    public final static int OSC_MULTIFX_FX_CHANNEL = 3;
    public final static int OSC_MULTIFX_OD_CHANNEL = 4;
    public final static int OSC_MULTIFX_AMP_CHANNEL = 5;
    public final static int OSC_MULTIFX_BOOST_CHANNEL = 6;
    public final static int OSC_MULTIFX_BOOST_CONTROL = 0;

    public final static int OSC_MASTER_PROCESSOR_CHANNEL = 0;
    public final static int OSC_MASTER_PROCESSOR_ONOFF_CONTROL = 2;
    public final static int OSC_MASTER_PROCESSOR_PRESETS = 10;

    // MASTER AND MONITOR PAGE
    public final static int OSC_MAINOUT_PAGE = 0;
    public final static int OSC_PHONES_PAGE = 13;

    // FX PAGES
    public final static int OSC_FX1_PAGE = 2;
    public final static int OSC_FX2_PAGE = 3;
    public final static int OSC_FX3_PAGE = 4;
    /**
     * These bounds set the page ranges that isFxPage (2 to 4) tests.
     */
    public final static int OSC_FX_BASE_PAGE = OSC_FX1_PAGE;
    public final static int OSC_FX_LAST_PAGE = OSC_FX3_PAGE;

    // AUX PAGE
    public final static int OSC_AUX1_PAGE = 5;
    public final static int OSC_AUX2_PAGE = 6;
    public final static int OSC_AUX3_PAGE = 7;
    public final static int OSC_AUX4_PAGE = 8;
    public final static int OSC_AUX5_PAGE = 9;
    public final static int OSC_AUX6_PAGE = 10;
    /**
     * These bounds set the page ranges that isAuxPage (5 to 10) tests; getAuxOutChannel subtracts
     * the base page.
     */
    public final static int OSC_AUX_BASE_PAGE = OSC_AUX1_PAGE;
    public final static int OSC_AUX_LAST_PAGE = OSC_AUX6_PAGE;

    // OSC CHANNEL SPECIAL PARAMS NAMES
    public final static int OSC_PAR_FOOTSWITCH_MODE = 67;
    public final static int OSC_PAR_FOOTSWITCH_SWITCH1 = 68;
    public final static int OSC_PAR_FOOTSWITCH_SWITCH2 = 69;
    public final static int OSC_PAR_PHANTOM_ON_CH14 = 65;
    public final static int OSC_PAR_PHANTOM_ON_CH58 = 66;
    public final static int OSC_PAR_PFL = 79;
    /**
     * Control numbers for input routing, kept parallel to the routing-channel arrays. Control 300
     * belongs to the first routing channel, 282 to the second and 283 to the third, which is how
     * getInputRoutingChannelFromControl reads them.
     */
    public final static int[] OSC_PAR_CHANNEL_INPUT_ROUTING = new int[]{300, 282, 283};
    public final static int OSC_PAR_CHANNEL_OUTPUT_ROUTING_BASE = 71;
    public final static int OSC_PAR_PHONES_MODE = 70;
    public final static int OSC_PAR_APP_FOREGROUND = 668;

    /**
     * getChannelNameControl turns channel n on these pages into the first name control plus n
     * minus 1.
     */
    public final static int OSC_PAR_CHANNEL_AUXOUTS_FIRST_NAME = 121; // 26 page 1.. 6
    public final static int OSC_PAR_CHANNEL_AUXOUTS_LAST_NAME = 126; // 26 page 1.. 6
    public final static int OSC_PAR_CHANNEL_INPUTS_FIRST_NAME = 101; // 1 page 1..20
    public final static int OSC_PAR_CHANNEL_INPUTS_LAST_NAME = 120; // 1 page 1..20


    public final static int OSC_PAR_RECORDER_STOP = 161;
    public final static int OSC_PAR_RECORDER_START = 160;
    public final static int OSC_PAR_RECORDER_REMAINING_BLOCKS = 91;
    public final static int OSC_PAR_PLAYER_NEXT = 152;
    public final static int OSC_PAR_PLAYER_PREV = 153;
    public final static int OSC_PAR_PLAYER_STOP = 154;
    public final static int OSC_PAR_PLAYER_START = 150;
    public final static int OSC_PAR_PLAYER_PLAY_PAUSE = 151;

    public final static int OSC_PAR_SNAPSHOT_SAVES_MAIN_MIXBUS = 240;

    public final static int OSC_PAR_MULTIFX_PATCH_RECALL_BASE = 241;
    public final static int OSC_PAR_MFX_ON_ALTERNATE_CHANNEL = 245;
    public final static int OSC_PAR_MULTIFX_BOOST_LEVEL_BASE = 246;

    public final static int OSC_PAR_LAN_DNS = 4;
    public final static int OSC_PAR_LAN_GATEWAY = 3;
    public final static int OSC_PAR_LAN_NETMASK = 2;
    public final static int OSC_PAR_LAN_IP_ADDRESS = 1;
    public final static int OSC_PAR_LAN_DHCP = 0;
    public final static int OSC_PAR_LAN_SAVE = 9;

    public final static int OSC_PAR_PLAYER_FILE = 40;
    public final static int OSC_PAR_PLAYER_FOLDER = 41;
    public final static int OSC_PAR_PLAYER_POSITION = 33;
    public final static int OSC_PAR_PLAYER_TIME = 32;

    public final static int OSC_PAR_RECORDER_FILE = 96;
    public final static int OSC_PAR_RECORDER_BLOCK_SIZE = 94;
    public final static int OSC_PAR_RECORDER_RECORDING_FILE = 52;
    public final static int OSC_PAR_RECORDER_RECORDING_BLOCKS = 95;
    public final static int OSC_PAR_PLAYER_SELECTED_FILE = 36;
    public final static int OSC_PAR_PLAYER_PLAYING_FILE = 38;
    public final static int OSC_PAR_PLAYER_PLAYING_TITLE = 39;
    public final static int OSC_PAR_PLAYER_SEEK = 155;
    public final static int OSC_PAR_VUMETER_OPTIMIZED = 172;
    public final static int OSC_PAR_SERIAL_NUMBER = 275;
    public final static int OSC_PAR_PLAYREC_USB_EVENT = 149;
    public final static int OSC_PAR_MIDI_CHANNEL_BASE = 81;
    public final static int OSC_PAR_MIDI_PROGRAM_CHANGE_THRU = 188;
    public final static int OSC_PAR_MIDI_ON_BASE = 86;
    /**
     * Load/save type codes are zero-padded strings, not numbers.
     */
    public final static String OSC_PAR_LOADSAVE_TYPE_SHOW = "000";
    public final static String OSC_PAR_LOADSAVE_TYPE_SNAPSHOT = "001";
    public final static String OSC_PAR_LOADSAVE_TYPE_PATCH_A = "002";
    public final static String OSC_PAR_LOADSAVE_TYPE_PATCH_B = "003";
    public final static int OSC_PAR_LOADSAVE_EXPORTED_FILE = 180;
    public final static int OSC_PAR_LOADSAVE_EXPORT_ITEMS = 181;
    public final static int OSC_PAR_LOADSAVE_EXPORT = 182;
    public final static int OSC_PAR_LOADSAVE_IMPORT = 183;
    public final static int OSC_PAR_SYSTEM_REBOOT = 666;
    public final static int OSC_PAR_WLAN_CHANNEL = 13;
    public final static String OSC_PAR_WLAN_CHANNEL_1 = "1";

    public final static int OSC_PAR_WLAN_FREQUENCY = 14;
    public final static String OSC_PAR_WLAN_FREQUENCY_G = "g";
    public final static int OSC_PAR_WLAN_COUNTRY = 20;
    public final static String OSC_PAR_WLAN_COUNTRY_NONE = "NONE";
    public final static int OSC_PAR_WLAN_ANTENNA = 25;
    public final static String OSC_PAR_WLAN_ANTENNA_INTERNAL = "INTERNAL";
    public final static int OSC_PAR_WLAN_BRIDGE = 22;
    public final static String OSC_PAR_WLAN_BRIDGE_NONE = "NONE";
    public final static String OSC_PAR_WLAN_BRIDGE_LAN_NAT = "LAN_NAT";
    public final static int OSC_PAR_WLAN_SECURITY = 15;
    public final static String OSC_PAR_WLAN_SECURITY_OPEN = "0";
    public final static int OSC_PAR_WLAN_PASSWORD = 16;
    public final static int OSC_PAR_WLAN_SSID = 12;
    public final static int OSC_PAR_WLAN_SAVE = 29;

    public final static int OSC_PAR_SYSTEM_INIT_MIXER = 222;
    public final static int OSC_PAR_SYSTEM_FAULT = 231;

    public final static int OSC_PAR_SYSTEM_MIXER_BUSY = 225;
    // OSC CHANNEL SPECIAL PARAMS VALUES
    public final static String OSC_PAR_SYSTEM_EMBEDDED_FIRMWARE_ASSET = "rcf/RCF-M18-0216.mpk";
    public final static String OSC_PAR_SYSTEM_EMBEDDED_FIRMWARE_VERSION = "02.08.0216";
    public final static int OSC_PAR_SYSTEM_FIRMWARE_UPDATE = 296;

    public final static int OSC_PAR_DATETIME = 272;

    public final static int OSC_PAR_METRONOME_BPM = 284;
    public final static int OSC_PAR_METRONOME_TIME_SIGNATURE_NUMERATOR = 285;
    public final static int OSC_PAR_METRONOME_TIME_SIGNATURE_DENOMINATOR = 286;
    public final static int OSC_PAR_METRONOME_BARS = 287;
    public final static int OSC_PAR_METRONOME_START_STOP = 289;
    public final static int OSC_PAR_METRONOME_FIRST_BEAT = 291;
    public final static int OSC_PAR_METRONOME_BEATS = 292;
    public final static int OSC_PAR_METRONOME_STATUS = 293;

    public final static int OSC_PAR_PLAYER_AUTOPLAY = 43;
    public final static int OSC_PAR_PLAYER_CURRENT_DEVICE = 44;

    public final static int OSC_PAR_PLAYER_STATUS = 30;
    public final static int OSC_PAR_PLAYER_PLAYING_FOLDER = 211;


    public final static int OSC_PAR_PLAYER_FOLDERS_NUM = 37;
    public final static int OSC_PAR_PLAYER_FILES_NUM = 35;
    public final static int OSC_PAR_PLAYER_CURRENT_FOLDER = 34;
    public final static int OSC_PAR_PLAYER_SELECT_FOLDER = 157;
    public final static int OSC_PAR_PLAYER_DURATION = 31;
    public final static int OSC_PAR_RECORDER_RECORDING = 59;

    public final static int OSC_PAR_SYSTEM_STARTUP_MODE = 209;

    public final static int OSC_PAR_DEFAULT_SHOW = 208;

    public final static int OSC_PAR_TARGET_ID = 146;

    public final static int OSC_PAR_FW_VERSION = 100;

    public final static int OSC_REC_PAGE = 22;

    // OSC CHANNEL SPECIAL CONTROLS
    public final static String OSC_LOAD_SHOW = "lv";
    public final static String OSC_LOAD_SNAPSHOT = "ls";
    public final static String OSC_LOAD_PRESET = "lp";
    public final static String OSC_SAVE_SHOW = "sv";
    public final static String OSC_SAVE_SNAPSHOT = "ss";
    public final static String OSC_SAVE_PRESET = "sp";

    public final static int OSC_PAR_CHANNEL_LINK = 78;

    public final static String OSC_DCA_FADERS = "dg";
    public final static String OSC_DCA_CONFIG = "sg";
    public final static String OSC_DCA_MUTE = "mg";
    public final static String OSC_CURRENT_PRESET = "pc";
    /**
     * Selector values sent as the float argument of a "pc" message, naming which preset list is
     * meant. requestCurrentShow sends 12 on page 1, channel 0, giving "/01/00/pc_000" with 12.0.
     */
    public final static float OSC_CURRENT_PRESET_EQUALIZER_VALUE = 1;
    public final static float OSC_CURRENT_PRESET_COMPRESSOR_VALUE = 2;
    public final static float OSC_CURRENT_PRESET_GATE_VALUE = 3;
    public final static float OSC_CURRENT_PRESET_MASTER_PROCESSOR_VALUE = 4;
    public final static float OSC_CURRENT_PRESET_SEND_EFFECT_REVERB_VALUE = 5;
    public final static float OSC_CURRENT_PRESET_SEND_EFFECT_DELAY1_VALUE = 6; // used for delay2 too
    public final static float OSC_CURRENT_PRESET_SEND_EFFECT_DELAY2_VALUE = 6;
    public final static float OSC_CURRENT_PRESET_SEND_EFFECT_CHORUS_FLANGER_VALUE = 7;
    public final static float OSC_CURRENT_PRESET_SEND_EFFECT_TREMOLO_VALUE = 9;
    public final static float OSC_CURRENT_PRESET_SEND_EFFECT_PITCH_SHIFTER_VALUE = 10;
    public final static float OSC_CURRENT_PRESET_SNAPSHOTS_VALUE = 11;
    public final static float OSC_CURRENT_PRESET_SHOWS_VALUE = 12;
    public final static float OSC_CURRENT_PRESET_MULTIFX3_VALUE = 13;
    public final static float OSC_CURRENT_PRESET_MULTIFX5_VALUE = 14;

    /**
     * Load and save selectors reuse the current-preset values, so one set of numbers serves all
     * three kinds of request.
     */
    public final static float OSC_LOAD_PRESET_EQUALIZER_VALUE = OSC_CURRENT_PRESET_EQUALIZER_VALUE;
    public final static float OSC_LOAD_PRESET_COMPRESSOR_VALUE = OSC_CURRENT_PRESET_COMPRESSOR_VALUE;
    public final static float OSC_LOAD_PRESET_GATE_VALUE = OSC_CURRENT_PRESET_GATE_VALUE;
    public final static float OSC_LOAD_PRESET_MASTER_PROCESSOR_VALUE = OSC_CURRENT_PRESET_MASTER_PROCESSOR_VALUE;
    public final static float OSC_LOAD_PRESET_MULTIFX3_VALUE = OSC_CURRENT_PRESET_MULTIFX3_VALUE;
    public final static float OSC_LOAD_PRESET_MULTIFX5_VALUE = OSC_CURRENT_PRESET_MULTIFX5_VALUE;

    public final static float OSC_SAVE_PRESET_MULTIFX3_VALUE = OSC_CURRENT_PRESET_MULTIFX3_VALUE;
    public final static float OSC_SAVE_PRESET_MULTIFX5_VALUE = OSC_CURRENT_PRESET_MULTIFX5_VALUE;
    /**
     * If an incoming address carries one of these types without an underscore and a number,
     * onMessage gives it control 0.
     */
    public final static String OSC_VU_METERS = "vm";
    public final static String OSC_VU_METERS_OPTIMIZED = "vmeter";
    public final static int OSC_METRONOME_BEAT_CONTROL = 99;

    public final static int OSC_SHOWS_PRESETS = 100;
    public final static int OSC_SNAPSHOTS_PRESETS = 200;

    public final static int OSC_NO_PRESET_ID = 666;

    public final static String OSC_NO_PRESET_STRING = "Preset";
    public final static String OSC_NO_PATCH_STRING = "Patch";
    public final static String OSC_GLOBAL_STRING = "gb";
    public final static String OSC_DISPLAY_CURRENT = "dc";
    public final static String OSC_GLOBAL_UTILITY = "ut";
    public final static String OSC_SEND_EFFECT = "fx";
    public final static String OSC_POLLING = "pl";

    /**
     * Busy levels are ordered from none (0) to critical (3).
     */
    public final static int OSC_SYSTEM_BUSY_LEVEL_NONE = 0;
    public final static int OSC_SYSTEM_BUSY_LEVEL_NORMAL = 1;
    public final static int OSC_SYSTEM_BUSY_LEVEL_PLAYER = 2;
    public final static int OSC_SYSTEM_BUSY_LEVEL_CRITICAL = 3;

    public final static String OSC_PAR_SYSTEM_USERNAME = "root";
    public final static String OSC_PAR_SYSTEM_PASSWORD = "<password>";

    public final static MultiFxValue[] OSC_MULTIFX_AMP_MICMODELS = new MultiFxValue[]{
            new MultiFxValue(0, "RadioElectro 16"),
            new MultiFxValue(1, "American 57"),
            new MultiFxValue(2, "GermanFet87")};

    public final static int OSC_MULTIFX_AMP_TYPE_AMP_SIMULATOR_VALUE = 0;
    public final static String OSC_MULTIFX_AMP_TYPE_AMP_SIMULATOR_TEXT = "Amp Simulator";
    public final static String OSC_MULTIFX_AMP_TYPE_AMP_SIMULATOR_TYPE_TEXT = "AMP+CAB Models";
    public final static int OSC_MULTIFX_AMP_TYPE_ACOUSTIC_SIM_VALUE = 1;
    public final static String OSC_MULTIFX_AMP_TYPE_ACOUSTIC_SIM_TEXT = "Acoustic Simulator";

    public final static MultiFxValue[] OSC_MULTIFX_AMP_MICPOSITIONS = new MultiFxValue[]{
            new MultiFxValue(0, "Near, on axis"),
            new MultiFxValue(1, "Near, off axis"),
            new MultiFxValue(2, "Far")};

    public final static int OSC_MULTIFX_EFFECT_BOOST_CONTROL = 0;
    public final static String OSC_MULTIFX_EFFECT_DELAY_SHORT_NAME = "DEL";
    public final static String OSC_MULTIFX_EFFECT_MODULATION_SHORT_NAME = "MOD";
    public final static String OSC_MULTIFX_EFFECT_FX_SHORT_NAME = "FX";
    public final static String OSC_MULTIFX_EFFECT_OVERDRIVE_SHORT_NAME = "OD";
    public final static String OSC_MULTIFX_EFFECT_AMP_SHORT_NAME = "AMP";

    /**
     * Family ids run from 1 to 5. The FX3 family list holds the first three families and the FX5
     * list holds all five, in id order.
     */
    public final static int OSC_MULTIFX_EFFECT_DELAY_FAMILY_ID = 1;
    public static Family OSC_MULTIFX_EFFECT_DELAY_FAMILY = new Family(OSC_MULTIFX_EFFECT_DELAY_FAMILY_ID, OSC_MULTIFX_EFFECT_DELAY_SHORT_NAME);
    public final static int OSC_MULTIFX_EFFECT_MODULATION_FAMILY_ID = 2;
    public static Family OSC_MULTIFX_EFFECT_MODULATION_FAMILY = new Family(OSC_MULTIFX_EFFECT_MODULATION_FAMILY_ID, OSC_MULTIFX_EFFECT_MODULATION_SHORT_NAME);
    public final static int OSC_MULTIFX_EFFECT_FX_FAMILY_ID = 3;
    public static Family OSC_MULTIFX_EFFECT_FX_FAMILY = new Family(OSC_MULTIFX_EFFECT_FX_FAMILY_ID, OSC_MULTIFX_EFFECT_FX_SHORT_NAME);
    public final static int OSC_MULTIFX_EFFECT_OVERDRIVE_FAMILY_ID = 4;
    public static Family OSC_MULTIFX_EFFECT_OVERDRIVE_FAMILY = new Family(OSC_MULTIFX_EFFECT_OVERDRIVE_FAMILY_ID, OSC_MULTIFX_EFFECT_OVERDRIVE_SHORT_NAME);
    public final static int OSC_MULTIFX_EFFECT_AMP_FAMILY_ID = 5;
    public static Family OSC_MULTIFX_EFFECT_AMP_FAMILY = new Family(OSC_MULTIFX_EFFECT_AMP_FAMILY_ID, OSC_MULTIFX_EFFECT_AMP_SHORT_NAME);
    public static Family[] OSC_MULTIFX_FX3_FAMILIES = new Family[]{OSC_MULTIFX_EFFECT_DELAY_FAMILY, OSC_MULTIFX_EFFECT_MODULATION_FAMILY, OSC_MULTIFX_EFFECT_FX_FAMILY};
    public static Family[] OSC_MULTIFX_FX5_FAMILIES = new Family[]{OSC_MULTIFX_EFFECT_DELAY_FAMILY, OSC_MULTIFX_EFFECT_MODULATION_FAMILY, OSC_MULTIFX_EFFECT_FX_FAMILY, OSC_MULTIFX_EFFECT_OVERDRIVE_FAMILY, OSC_MULTIFX_EFFECT_AMP_FAMILY};

    public final static int OSC_MULTIFX_DELAY_TYPE_MONO_VALUE = 0;
    public final static String OSC_MULTIFX_DELAY_TYPE_MONO_TEXT = "Mono Delay";
    public final static int OSC_MULTIFX_DELAY_TYPE_VINTAGE_VALUE = 1;
    public final static String OSC_MULTIFX_DELAY_TYPE_VINTAGE_TEXT = "Vintage Delay";
    public final static int OSC_MULTIFX_DELAY_TYPE_ER_VALUE = 2;
    public final static String OSC_MULTIFX_DELAY_TYPE_ER_TEXT = "ER Delay";

    /**
     * Parameter indexes within a multi-effect. The type selector sits at index 7 for delay,
     * modulation, FX and overdrive, but at 15 for the amp, whose extra settings use indexes 9 to
     * 18.
     */
    public final static int OSC_MULTIFX_DELAY_TYPE_INDEX = 7;
    public final static int OSC_MULTIFX_DELAY_MONO_TIME_INDEX = 1;
    public final static int OSC_MULTIFX_DELAY_MONO_HICUT_INDEX = 4;
    public final static int OSC_MULTIFX_DELAY_MONO_LOCUT_INDEX = 3;
    public final static int OSC_MULTIFX_DELAY_MONO_FEEDBACK_INDEX = 2;
    public final static int OSC_MULTIFX_DELAY_MONO_LEVEL_INDEX = 6;

    public final static int OSC_MULTIFX_DELAY_VINTAGE_TIME_INDEX = 1;
    public final static int OSC_MULTIFX_DELAY_VINTAGE_FILTER_INDEX = 4;
    public final static int OSC_MULTIFX_DELAY_VINTAGE_FEEDBACK_INDEX = 2;
    public final static int OSC_MULTIFX_DELAY_VINTAGE_LEVEL_INDEX = 6;

    public final static int OSC_MULTIFX_DELAY_ER_TIME_INDEX = 1;
    public final static int OSC_MULTIFX_DELAY_ER_HICUT_INDEX = 4;
    public final static int OSC_MULTIFX_DELAY_ER_LOCUT_INDEX = 3;
    public final static int OSC_MULTIFX_DELAY_ER_FEEDBACK_INDEX = 2;
    public final static int OSC_MULTIFX_DELAY_ER_LEVEL_INDEX = 6;

    public final static int OSC_MULTIFX_MODULATION_TYPE_CHORUS_VALUE = 0;
    public final static String OSC_MULTIFX_MODULATION_TYPE_CHORUS_TEXT = "Chorus";
    public final static int OSC_MULTIFX_MODULATION_TYPE_FLANGER_VALUE = 1;
    public final static String OSC_MULTIFX_MODULATION_TYPE_FLANGER_TEXT = "Flanger";
    public final static int OSC_MULTIFX_MODULATION_TYPE_TREMOLO_VALUE = 2;
    public final static String OSC_MULTIFX_MODULATION_TYPE_TREMOLO_TEXT = "Tremolo";

    public final static int OSC_MULTIFX_MODULATION_TYPE_INDEX = 7;
    public final static int OSC_MULTIFX_MODULATION_CHORUS_RATE_INDEX = 1;
    public final static int OSC_MULTIFX_MODULATION_FLANGER_RATE_INDEX = 1;
    public final static int OSC_MULTIFX_MODULATION_TREMOLO_RATE_INDEX = 1;

    public final static int OSC_MULTIFX_MODULATION_CHORUS_WIDTH_INDEX = 3;
    public final static int OSC_MULTIFX_MODULATION_FLANGER_WIDTH_INDEX = 3;

    public final static int OSC_MULTIFX_MODULATION_CHORUS_DEPTH_INDEX = 4;
    public final static int OSC_MULTIFX_MODULATION_FLANGER_DEPTH_INDEX = 4;
    public final static int OSC_MULTIFX_MODULATION_TREMOLO_DEPTH_INDEX = 4;

    public final static int OSC_MULTIFX_MODULATION_CHORUS_DRYWET_INDEX = 8;
    public final static int OSC_MULTIFX_MODULATION_FLANGER_DRYWET_INDEX = 8;
    public final static int OSC_MULTIFX_MODULATION_TREMOLO_DRYWET_INDEX = 8;

    public final static int OSC_MULTIFX_FX_TYPE_INDEX = 7;

    public final static int OSC_MULTIFX_FX_TYPE_PITCH_SHIFTER_VALUE = 0;
    public final static String OSC_MULTIFX_FX_TYPE_PITCH_SHIFTER_TEXT = "Pitch Shifter";
    public final static int OSC_MULTIFX_FX_TYPE_AUTO_WAH_VALUE = 1;
    public final static String OSC_MULTIFX_FX_TYPE_AUTO_WAH_TEXT = "Auto Wah";
    public final static int OSC_MULTIFX_FX_TYPE_RING_MODULATOR_VALUE = 2;
    public final static String OSC_MULTIFX_FX_TYPE_RING_MODULATOR_TEXT = "Ring Modulator";
    public final static int OSC_MULTIFX_FX_TYPE_OCTAVER_VALUE = 3;
    public final static String OSC_MULTIFX_FX_TYPE_OCTAVER_TEXT = "Octaver";

    public final static int OSC_MULTIFX_FX_PITCH_SHIFTER_PITCH_INDEX = 1;
    public final static int OSC_MULTIFX_FX_PITCH_SHIFTER_CENT_INDEX = 3;
    public final static int OSC_MULTIFX_FX_PITCH_SHIFTER_DRYWET_INDEX = 6;

    public final static int OSC_MULTIFX_FX_AUTO_WAH_FILTER_INDEX = 1;
    public final static int OSC_MULTIFX_FX_AUTO_WAH_LFO_SPEED_INDEX = 2;
    public final static int OSC_MULTIFX_FX_AUTO_WAH_LFO_DEPTH_INDEX = 3;
    public final static int OSC_MULTIFX_FX_AUTO_WAH_ENV_SENSITIVITY_INDEX = 4;
    public final static int OSC_MULTIFX_FX_AUTO_WAH_ENV_RELEASE_INDEX = 5;
    public final static int OSC_MULTIFX_FX_AUTO_WAH_MODE_INDEX = 6;

    public final static int OSC_MULTIFX_FX_RING_MODULATOR_WAWEFORM_INDEX = 1;
    public final static int OSC_MULTIFX_FX_RING_MODULATOR_LFO_RATE_INDEX = 2;
    public final static int OSC_MULTIFX_FX_RING_MODULATOR_LFO_AMOUNT_INDEX = 3;
    public final static int OSC_MULTIFX_FX_RING_MODULATOR_OSC_FREQUENCY_INDEX = 4;
    public final static int OSC_MULTIFX_FX_RING_MODULATOR_DRIVE_INDEX = 5;
    public final static int OSC_MULTIFX_FX_RING_MODULATOR_MIX_INDEX = 6;

    public final static int OSC_MULTIFX_FX_OCTAVER_DRY_INDEX = 1;
    public final static int OSC_MULTIFX_FX_OCTAVER_OCT1_INDEX = 2;
    public final static int OSC_MULTIFX_FX_OCTAVER_OCT2_INDEX = 3;
    public final static int OSC_MULTIFX_FX_OCTAVER_TONE_INDEX = 4;

    public final static int OSC_MULTIFX_OVERDRIVE_TYPE_OVERDRIVE_VALUE = 0;
    public final static String OSC_MULTIFX_OVERDRIVE_TYPE_OVERDRIVE_TEXT = "TubeNine";
    public final static String OSC_MULTIFX_OVERDRIVE_TYPE_OVERDRIVE_TYPE_TEXT = "Overdrive";

    public final static int OSC_MULTIFX_OVERDRIVE_TYPE_DISTORTION_VALUE = 1;
    public final static String OSC_MULTIFX_OVERDRIVE_TYPE_DISTORTION_TEXT = "Distort+";
    public final static String OSC_MULTIFX_OVERDRIVE_TYPE_DISTORTION_TYPE_TEXT = "Distortion";

    public final static int OSC_MULTIFX_OVERDRIVE_TYPE_INDEX = 7;

    public final static int OSC_MULTIFX_OVERDRIVE_OVERDRIVE_DRIVE_INDEX = 1;
    public final static int OSC_MULTIFX_OVERDRIVE_DISTORTION_DRIVE_INDEX = 1;

    public final static int OSC_MULTIFX_OVERDRIVE_OVERDRIVE_TONE_INDEX = 2;
    public final static int OSC_MULTIFX_OVERDRIVE_DISTORTION_TONE_INDEX = 2;

    public final static int OSC_MULTIFX_OVERDRIVE_OVERDRIVE_LEVEL_INDEX = 3;
    public final static int OSC_MULTIFX_OVERDRIVE_DISTORTION_LEVEL_INDEX = 3;

    public final static int OSC_MULTIFX_AMP_TYPE_INDEX = 15;

    public final static int OSC_MULTIFX_AMP_MODEL_A_DRIVE_INDEX = 1;
    public final static int OSC_MULTIFX_AMP_MODEL_A_BASS_INDEX = 2;
    public final static int OSC_MULTIFX_AMP_MODEL_A_MID_INDEX = 3;
    public final static int OSC_MULTIFX_AMP_MODEL_A_TREBLE_INDEX = 4;
    public final static int OSC_MULTIFX_AMP_MODEL_A_PRESENCE_INDEX = 5;
    public final static int OSC_MULTIFX_AMP_MODEL_A_VOLUME_INDEX = 6;

    public final static int OSC_MULTIFX_AMP_MODEL_B_DRIVE_INDEX = 1;
    public final static int OSC_MULTIFX_AMP_MODEL_B_BASS_INDEX = 2;
    public final static int OSC_MULTIFX_AMP_MODEL_B_MIDLOW_INDEX = 3;
    public final static int OSC_MULTIFX_AMP_MODEL_B_MIDHIGH_INDEX = 4;
    public final static int OSC_MULTIFX_AMP_MODEL_B_HIGH_INDEX = 5;
    public final static int OSC_MULTIFX_AMP_MODEL_B_MASTER_INDEX = 6;
    public final static int OSC_MULTIFX_AMP_MODEL_B_VLE_INDEX = 7;
    public final static int OSC_MULTIFX_AMP_MODEL_B_VPF_INDEX = 8;

    public final static int OSC_MULTIFX_AMP_MICMODEL_INDEX = 9;
    public final static int OSC_MULTIFX_AMP_MICPOSITION_INDEX = 10;
    public final static int OSC_MULTIFX_AMP_AMPMODEL_INDEX = 13;
    public final static int OSC_MULTIFX_AMP_CABINETMODEL_INDEX = 14;

    public final static int OSC_MULTIFX_AMP_ACOUSTIC_SIM_BODY_INDEX = 16;
    public final static int OSC_MULTIFX_AMP_ACOUSTIC_SIM_TREBLE_INDEX = 17;
    public final static int OSC_MULTIFX_AMP_ACOUSTIC_SIM_VOLUME_INDEX = 18;


    /**
     * This array refers to channel constants declared further down. That works because they are
     * compile-time constants and are inlined here; if they stopped being constant expressions,
     * this initializer would read them as 0. The ids 1 to 4 match the OSC_SEND_EFFECT_TYPE_*
     * constants, and the Delay entry points at the second delay channel (2).
     */
    public final static SendEffectType[] OSC_SEND_EFFECT_TYPES = new SendEffectType[]{
            new SendEffectType(1, "Delay", OscManager.OSC_SEND_EFFECT_DELAY2_CHANNEL),
            new SendEffectType(2, "Chorus-Flanger", OscManager.OSC_SEND_EFFECT_CHORUS_FLANGER_CHANNEL),
            new SendEffectType(3, "Tremolo", OscManager.OSC_SEND_EFFECT_TREMOLO_CHANNEL),
            new SendEffectType(4, "Pitch Shifter", OscManager.OSC_SEND_EFFECT_PITCH_SHIFTER_CHANNEL),
    };

    public final static int OSC_SEND_EFFECT_DELAY1_CHANNEL = 1;
    /**
     * Derived as 1 + 1 = 2, the channel the Delay send-effect entry uses.
     */
    public final static int OSC_SEND_EFFECT_DELAY2_CHANNEL = OSC_SEND_EFFECT_DELAY1_CHANNEL + 1;
    public final static int OSC_SEND_EFFECT_CHORUS_FLANGER_CHANNEL = 3;
    public final static int OSC_SEND_EFFECT_TREMOLO_CHANNEL = 4;
    public final static int OSC_SEND_EFFECT_PITCH_SHIFTER_CHANNEL = 5;
    public final static int OSC_SEND_EFFECT_REVERB_CHANNEL = 0;

    public final static int OSC_SEND_EFFECT_TYPE_DELAY = 1;
    public final static int OSC_SEND_EFFECT_TYPE_CHORUS_FLANGER = 2;
    public final static int OSC_SEND_EFFECT_TYPE_TREMOLO = 3;
    public final static int OSC_SEND_EFFECT_TYPE_PITCH_SHIFTER = 4;
    public final static int OSC_SEND_EFFECT_TYPE_CHANNEL = 7;

    /**
     * Reverb indexes 2, 4 and 5 each carry two names (ER/richness, spaceness/smoothness,
     * colour/damping) that share one slot.
     */
    public final static int OSC_SEND_EFFECT_REVERB_MODE_INDEX = 7;
    public final static int OSC_SEND_EFFECT_REVERB_PREDELAY_INDEX = 1;
    public final static int OSC_SEND_EFFECT_REVERB_ER_INDEX = 2;
    public final static int OSC_SEND_EFFECT_REVERB_RICHNESS_INDEX = OSC_SEND_EFFECT_REVERB_ER_INDEX;
    public final static int OSC_SEND_EFFECT_REVERB_DECAY_INDEX = 3;
    public final static int OSC_SEND_EFFECT_REVERB_SPACENESS_INDEX = 4;
    public final static int OSC_SEND_EFFECT_REVERB_SMOOTHNESS_INDEX = OSC_SEND_EFFECT_REVERB_SPACENESS_INDEX;
    public final static int OSC_SEND_EFFECT_REVERB_COLOUR_INDEX = 5;
    public final static int OSC_SEND_EFFECT_REVERB_DAMPING_INDEX = OSC_SEND_EFFECT_REVERB_COLOUR_INDEX;

    /**
     * Delay indexes reuse slots 1, 3 and 4 under several names, so the same index can mean time,
     * offset, factor, locut or filter depending on the delay mode in use.
     */
    public final static int OSC_SEND_EFFECT_DELAY_MODE_INDEX = 7;
    public final static int OSC_SEND_EFFECT_DELAY_TIME_INDEX = 1;
    public final static int OSC_SEND_EFFECT_DELAY_FEEDBACK_INDEX = 2;
    public final static int OSC_SEND_EFFECT_DELAY_LOCUT_INDEX = 3;
    public final static int OSC_SEND_EFFECT_DELAY_HICUT_INDEX = 4;
    public final static int OSC_SEND_EFFECT_DELAY_OFFSET_INDEX = 3;
    public final static int OSC_SEND_EFFECT_DELAY_WIDTH_INDEX = 5;
    public final static int OSC_SEND_EFFECT_DELAY_TIME2_INDEX = 1;
    public final static int OSC_SEND_EFFECT_DELAY_FEEDBACK2_INDEX = 4;
    public final static int OSC_SEND_EFFECT_DELAY_TIME3_INDEX = 1;
    public final static int OSC_SEND_EFFECT_DELAY_LOCUT2_INDEX = 4;
    public final static int OSC_SEND_EFFECT_DELAY_FACTOR_INDEX = 3;
    public final static int OSC_SEND_EFFECT_DELAY_FILTER_INDEX = 4;

    public final static int OSC_SEND_EFFECT_CHORUS_FLANGER_RATE_INDEX = 1;
    public final static int OSC_SEND_EFFECT_CHORUS_FLANGER_DEPTH_INDEX = 4;
    public final static int OSC_SEND_EFFECT_CHORUS_FLANGER_FEEDBACK_INDEX = 5;
    public final static int OSC_SEND_EFFECT_CHORUS_FLANGER_WIDTH_INDEX = 3;
    public final static int OSC_SEND_EFFECT_CHORUS_FLANGER_BLEND_INDEX = 6;

    public final static int OSC_SEND_EFFECT_TREMOLO_RATE_INDEX = 1;
    public final static int OSC_SEND_EFFECT_TREMOLO_DEPTH_INDEX = 4;

    public final static int OSC_SEND_EFFECT_PITCH_SHIFTER_PITCH1_INDEX = 1;
    public final static int OSC_SEND_EFFECT_PITCH_SHIFTER_CENT1_INDEX = 3;
    public final static int OSC_SEND_EFFECT_PITCH_SHIFTER_PITCH2_INDEX = 2;
    public final static int OSC_SEND_EFFECT_PITCH_SHIFTER_CENT2_INDEX = 4;
    public final static int OSC_SEND_EFFECT_PITCH_SHIFTER_MIX_INDEX = 5;

    public final static String OSC_EFFECT = "fx";

    /**
     * Preset-name channels on page 0. For the equalizer through the master processor, and for
     * snapshots through the five-effect unit, they equal the matching current-preset selector
     * values (1 to 4 and 11 to 14). The graphic equalizer uses 15.
     */
    public final static int OSC_PRESET_NAME_PAGE = 0;
    public final static int OSC_PRESET_NAME_EQUALIZER_CHANNEL = 1;
    public final static int OSC_PRESET_NAME_COMPRESSOR_CHANNEL = 2;
    public final static int OSC_PRESET_NAME_GATE_CHANNEL = 3;
    public final static int OSC_PRESET_NAME_MASTER_PROCESSOR_CHANNEL = 4;
    public final static int OSC_PRESET_NAME_SNAPSHOTS_CHANNEL = 11;
    public final static int OSC_PRESET_NAME_SHOWS_CHANNEL = 12;
    public final static int OSC_PRESET_NAME_MULTIFX3_CHANNEL = 13;
    public final static int OSC_PRESET_NAME_MULTIFX5_CHANNEL = 14;
    public final static int OSC_PRESET_NAME_GRAPHIC_EQUALIZER_CHANNEL = 15;

    // OSC MASTER PRE CHANNEL SPECIAL PARAMS
    public final static int OSC_PRE_FREQ_CONTROL = 0;
    public final static int OSC_PRE_PHASE_CONTROL = 0;
    public final static int OSC_PRE_GAIN_CONTROL = 0;
    public final static int OSC_PRE_TRIM_CONTROL = 1;
    public final static int OSC_PRE_HIZ_CONTROL = 0;
    public final static int OSC_PRE_ONOFF_CONTROL = 1;

    /**
     * Returns the Delay entry, the first element of OSC_SEND_EFFECT_TYPES.
     */
    public final static SendEffectType getDefaultSendEffectType() {
        return OSC_SEND_EFFECT_TYPES[0];
    }

    public final static String[] OSC_GATE_DEFAULT_PRESET_NAMES = new String[]{
            "Kick#1",
            "Kick#2",
            "Snare#1",
            "Snare#2",
            "Toms",
            "Slow",
            "Relaxed",
            "Fast",
            "Light",
            "Heavy",
            "bc,bc."
    };

    public final static String[] OSC_COMPRESSOR_DEFAULT_PRESET_NAMES = new String[]{
            "Light",
            "Medium",
            "Heavy",
            "Vocal",
            "Bass",
            "Acoustic",
            "Drums#1",
            "Drums#2",
            "Drums#3",
            "Limiter",
            "CustomComp1",
            "fdah"
    };

    public final static String[] OSC_EQUALIZER_DEFAULT_PRESET_NAMES = new String[]{
            "[DRM]Kick_Start",
            "[DRM]Kick_Full",
            "[DRM]Kick_Boost",
            "[DRM]Kick_Fat",
            "[DRM]Kick_Dark",
            "[DRM]Kick_Jazz#1",
            "[DRM]Kick_Jazz#2",
            "[DRM]Kick_Classic",
            "[DRM]Kick_Massive",
            "[DRM]Kick_Compact",
            "[DRM]Snare_Focus",
            "[DRM]Snare_Enhance",
            "[DRM]Snare_Smooth",
            "[DRM]Snare_Flexi",
            "[DRM]Snare_Deep",
            "[DRM]Tom_Cleaner",
            "[DRM]Tom_Vintage",
            "[DRM]Tom_FabFour",
            "[DRM]HiHat",
            "[DRM]Over_Head",
            "[PRC]Congas",
            "[PRC]Bongos",
            "[PRC]Fat_Perc",
            "[PRC]Shaker",
            "[PRC]Bright_Perc",
            "[PRC]Dark_Perc",
            "[PRC]Kit#1",
            "[PRC]Kit#2",
            "[PRC]Kit#3",
            "[PRC]Kit#4",
            "[BSS]Pop",
            "[BSS]Ballad",
            "[BSS]Deep",
            "[BSS]UK_Tone",
            "[BSS]Rock",
            "[BSS]Plectrum",
            "[BSS]Elvis",
            "[BSS]Dark",
            "[BSS]Double_Bass",
            "[BSS]Super_Thick",
            "[EGT]PWR#1",
            "[EGT]PWR#2",
            "[EGT]Presence#1",
            "[EGT]Presence#2",
            "[EGT]Booster#1",
            "[EGT]Booster#2",
            "[EGT]Clean#1",
            "[EGT]Clean#2",
            "[EGT]Smooth#1",
            "[EGT]Smooth#2",
            "[AGT]Picked#1",
            "[AGT]Picked#2",
            "[AGT]Warm_Melody",
            "[AGT]Strumming#1",
            "[AGT]Strumming#2",
            "[AGT]Full_Chords",
            "[AGT]Light_Strings",
            "[AGT]Studio_EQ#1",
            "[AGT]Studio_EQ#2",
            "[AGT]The_Tone",
            "[KEY]Studio_Piano",
            "[KEY]Classic_Piano",
            "[KEY]EL.Piano",
            "[KEY]General",
            "[KEY]Bright",
            "[KEY]Soft",
            "[KEY]Smooth",
            "[KEY]Rich",
            "[KEY]Big_Synth",
            "[KEY]Lead!",
            "[VOX]Start",
            "[VOX]Male",
            "[VOX]Female",
            "[VOX]Pop",
            "[VOX]Diva",
            "[VOX]BVs#1",
            "[VOX]BVs#2",
            "[VOX]General_Voice#1",
            "[VOX]General_Voice#2",
            "[VOX]General_Voice#3",
            "[ORC]Violin",
            "[ORC]Viola",
            "[ORC]Cello",
            "[ORC]Pop_Quartet",
            "[ORC]Large_Ensamble",
            "[ORC]Smooth_Strings",
            "[ORC]Flute",
            "[ORC]Reeds",
            "[ORC]Trumpet",
            "[ORC]Timpano",
            "[MIS]Tilt_Bright#1",
            "[MIS]Tilt_Bright#2",
            "[MIS]Tilt_Dark#1",
            "[MIS]Tilt_Dark#2",
            "[MIS]Broken_Tweeter",
            "[MIS]Radio",
            "[MIS]Mid-Hi",
            "[MIS]Loudness",
            "[MIS]Booster",
            "[MIS]Vintage_Tone",
    };

    public final static String[] OSC_MASTER_PROCESSOR_DEFAULT_PRESET_NAMES = new String[]{
            "Light_Warm",
            "Tube-Reel-Flavour",
            "Gentle_Light",
            "Warm_Chain",
            "Mastering",
            "Master_Booster",
            "Loud&Proud",
            "Loud-Packer",
            "Tube-Driver",
            "Hi-Fi"
    };

    public final static String[] OSC_SEND_EFFECT_REVERB_DEFAULT_PRESET_NAMES = new String[]{
            "[MIS]Reverb_Please",
            "[MIS]Light",
            "[MIS]Medium_Warm",
            "[MIS]Deep_Hall",
            "[MIS]Strong_Room",
            "[MIS]Room_Ambience",
            "[MIS]Modern_Mood",
            "[MIS]Power_Room",
            "[MIS]Plate",
            "[MIS]Ambience",
            "[VOX]Small_Vocal_Hall",
            "[VOX]Medium_Vocal_Hall",
            "[VOX]Large_Vocal_Hall",
            "[VOX]Hall_Ambience",
            "[VOX]Compact_EMT",
            "[VOX]Digital_Plate",
            "[VOX]Plate_Ambience",
            "[VOX]Fat_Plate",
            "[VOX]Dense_Voice",
            "[VOX]Full_Hall",
            "[ACO]6Str_Hall",
            "[ACO]Jolly_Plate",
            "[ACO]Large_Smooth",
            "[ACO]Small_Strong",
            "[ACO]Percussive",
            "[ACO]Warm_Tail",
            "[ACO]Long_Hall",
            "[ACO]Rich",
            "[ACO]Theatre",
            "[ACO]DrumKit_Room",
            "[ACO]Late_Bright_Room",
            "[ACO]Nice",
            "[ACO]Multireflekt",
            "[ACO]Live-Plate",
            "[ACO]EkoHall",
            "[ACO]Tank",
            "[ACO]Cabinet_Amb",
            "[ACO]Liveness",
            "[ACO]Giant_Room",
            "[ACO]Cathedral"
    };

    public final static String[] OSC_SEND_EFFECT_DELAY_DEFAULT_PRESET_NAMES = new String[]{
            "Stereo_100bpm_8",
            "Stereo_100bpm_4",
            "Stereo_120bpm_8",
            "Stereo_120bpm_4",
            "Stereo_140bpm_8",
            "Stereo_140bpm_4",
            "Vintage_80bpm",
            "Vintage_100bpm",
            "Vintage_120bpm",
            "Vintage_140bpm",
            "Modern_Wide",
            "Modern_Narrow",
            "Deepness",
            "Spring",
            "Wider",
            "ReelType",
            "Vintage",
            "Dual_100bpm",
            "Dual_120bpm",
            "Dual_140bpm"
    };

    public final static String[] OSC_SEND_EFFECT_CHORUS_FLANGER_DEFAULT_PRESET_NAMES = new String[]{
            "Slow_Motion",
            "Nice_Vibe",
            "Wide_Mod",
            "Super_Mod",
            "LezStyle",
            "Pulse",
            "Plasmic",
            "Bubles",
            "Bounce",
            "Classic"
    };

    public final static String[] OSC_SEND_EFFECT_TREMOLO_DEFAULT_PRESET_NAMES = new String[]{
            "Medium_Panning",
            "Hard_Panning",
            "Essence",
            "Vintage_Soul",
            "Space_Motion",
            "Guitar_Stomp",
            "Sweet",
            "Wurli-Friend",
            "Subtle",
            "Strong"
    };

    public final static String[] OSC_SEND_EFFECT_PITCH_SHIFTER_DEFAULT_PRESET_NAMES = new String[]{
            "-1_Oct",
            "-1_+1_Oct",
            "4th",
            "5th",
            "Double_Light",
            "Double_Plus",
            "Major_Chord",
            "Minor_Chord",
            "7+",
            "Lead_Voice_Chorus"
    };

    /**
     * Routing channels and their display names for each target, kept as parallel arrays. Both
     * lists hold three entries, so OSC_INPUT_ROUTINGS (3) works as the loop bound for either
     * target.
     */
    public final static int[] OSC_INPUT_ROUTING_CHANNELS = new int[]{10, 17, 18};
    public final static String[] OSC_INPUT_ROUTING_CHANNEL_NAMES = new String[]{"Ch10", "Ch17/TK3", "Ch18/TK4/Metronome"};
    public final static int OSC_INPUT_ROUTINGS = OSC_INPUT_ROUTING_CHANNELS.length;
    public final static int[] OSC_M08_INPUT_ROUTING_CHANNELS = new int[]{10, 11, 12};
    public final static String[] OSC_M08_INPUT_ROUTING_CHANNEL_NAMES = new String[]{"Ch06", "Ch07/TK3", "Ch08/TK4/Metronome"};
    public final static int OSC_M08_INPUT_ROUTINGS = OSC_M08_INPUT_ROUTING_CHANNELS.length;

    /**
     * Each row lists the sources one routing channel can take, in the order of
     * OSC_INPUT_ROUTING_CHANNELS. The position within a row lines up with the routing number
     * getChannelText reads: routing 1 on channel 17 is shown as "TK3", and routing 2 on channel 18
     * as "MT".
     */
    protected final static String[][] OSC_INPUT_ROUTING_VALUES = new String[][]{
            {"Analog Input 10", "Analog Input 9"},
            {"Analog Input 17", "Player Track 3"},
            {"Analog Input 18", "Player Track 4", "Metronome"}
    };

    /**
     * Same layout for the M08 target, whose rows belong to channels 10, 11 and 12.
     */
    protected final static String[][] OSC_M08_INPUT_ROUTING_VALUES = new String[][]{
            {"Analog Input 6", "Analog Input 5"},
            {"Analog Input 7", "Player Track 3"},
            {"Analog Input 8", "Player Track 4", "Metronome"}
    };

    /**
     * Null whenever the port could not be opened or the manager is stopped.
     */
    private OSCPortIn mReceiver;
    /**
     * Null whenever no sender is open; sendBundle checks this before every send.
     */
    private OSCPortOut mSender;

    /**
     * True while an auto-offline countdown is pending, so refreshOnGoOfflineTimeout can tell
     * whether there is anything to restart.
     */
    private boolean mOnGoOfflineTimeout = false;
    /**
     * Handlers made with the no-argument constructor are bound to the looper of the thread that
     * builds this manager, so every timer runnable here runs on that thread.
     */
    private Handler mOnGoOfflineTimeoutHandler = new Handler();
    private Runnable mOnGoOfflineTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onGoOfflineTimeout();
        }
    };
    private Handler mOnConnectingTimeoutHandler = new Handler();
    private Runnable mOnConnectingTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onConnectingTimeout();
        }
    };
    private Handler mOnDisconnectHandler = new Handler();
    private Runnable mOnDisconnectRunnable = new Runnable() {
        @Override
        public void run() {
            onDisconnected();
        }
    };
    private Handler mPollingHandler = new Handler();
    /**
     * Each run posts itself again after 1000 ms, giving one poll per second until stopPolling
     * removes the pending post.
     */
    private Runnable mPollingRunnable = new Runnable() {
        @Override
        public void run() {
            onPolling();
            mPollingHandler.postDelayed(mPollingRunnable, 1000);
        }
    };
    private Activity mActivity;
    private OscListener mOscListener;

    private OperativeMode mOperativeMode;
    /**
     * Current connection state; changed only through setConnectionStatus, which also decides which
     * timer is armed.
     */
    private ConnectionStatus mConnectionStatus;
    /**
     * View that requestUpdateActiveView asks to refresh; it may be null.
     */
    private UpdateableView mActiveView;
    /**
     * Must be true for sendBundle to send anything; set through setInForeground.
     */
    public boolean mInForeground = false;
    /**
     * Sent to the mixer as "1" or "0" by requestOptimizeMeterSend.
     */
    private boolean mOptimizeMeterSend;

    /**
     * The constructor calls the listener directly on the calling thread, not through
     * runOnUiThread, so the listener must already accept Offline and Disconnected before the
     * constructor returns. No port is opened until setOperativeMode(Online).
     */
    public OscManager(Activity activity, OscListener osclistener) {
        mActivity = activity;
        mOscListener = osclistener;

        mOperativeMode = OperativeMode.Offline;
        mOscListener.onOperativeModeChanged(mOperativeMode);

        mConnectionStatus = ConnectionStatus.Disconnected;
        mOscListener.onConnectionStatusChanged(mConnectionStatus);

        mActiveView = null;

        mOptimizeMeterSend = SettingsRcf.getInstance().getTestOptimizeMeterSend();
    }

    /**
     * Called only from setOperativeMode after the mode is already Online. Receiver, sender and
     * polling are opened in that order.
     */
    private void start() {
        startReceiver();
        startSender();
        // A failed sender has already set the mode back to Offline and run stop().
        if (inOnline()) startPolling();
    }

    /**
     * Polling is cancelled before the ports close. stopSender then reports Disconnected; if stop()
     * is called while the mode is still Online, that report arms the auto-offline timer.
     */
    public void stop() {
        stopPolling();
        stopSender();
        stopReceiver();
    }

    private void startReceiver() {
        // Closing any previous receiver first means a restart never leaves two listeners bound to
        // the port.
        stopReceiver();
        try {
            // If binding port 9000 fails, mReceiver stays null and no replies arrive. The
            // one-second connecting timeout then sends the mode back to Offline.
            mReceiver = new OSCPortIn(9000);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("OscManager.oscInit", String.format("Failed to create receiver:\n%1$s", e.getMessage()));
        }
        if (mReceiver != null) {
            // Every message delivered to this listener goes to onMessage, which drops it unless
            // the mode is Online.
            mReceiver.addListener(new OSCListener() {
                @Override
                public void acceptMessage(Date time, OSCMessage message) {
                    onMessage(message);
                }

                @Override
                public String getAddress() {
                    return null;
                }
            });
            mReceiver.startListening();
        }
    }

    /**
     * Stops listening before closing, then clears the field so a later start() creates a fresh
     * port.
     */
    private void stopReceiver() {
        if (mReceiver != null) {
            mReceiver.stopListening();
            mReceiver.close();
            mReceiver = null;
        }
    }

    private void startSender() {
        stopSender();
        try {
            // The host is read from settings on each start. A failed lookup or socket error lands
            // in the catch, which leaves mSender null.
            mSender = new OSCPortOut(InetAddress.getByName(SettingsRcf.getInstance().getLanOscIpAddress()), 8000);
            Log.d("OscManager.createSender", String.format("Sender: %1$s:%2$d", mSender.getAddress().toString(), mSender.getPort()));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("OscManager.createSender", String.format("Failed to create sender:\n%1$s", e.getMessage()));
            mSender = null;
        }
        // On success the state becomes Connecting, which arms the one-second connecting timeout.
        // On failure onConnectingFailure switches to Offline and runs stop() from inside start().
        if (mSender != null) {
            mSender.start();
            onConnecting();
        }
        if (mSender == null) {
            onConnectingFailure();
        }
    }

    private void stopSender() {
        if (mSender != null) {
            mSender.stop();
            mSender.close();
            mSender = null;
        }
        // Reports Disconnected even when no sender existed. During start() the mode is already
        // Online, so this arms the auto-offline timer, which the following onConnecting cancels
        // again.
        onDisconnected();
    }

    public void setOptimizeMeterSend(boolean on) {
        mOptimizeMeterSend = on;
        // The request goes out only when Online and in the foreground; otherwise the stored flag
        // is sent by the next requestAll.
        requestOptimizeMeterSend();
    }

    /**
     * Full refresh: identity and settings first, then one "up" request for each page from 0 to 31,
     * then the preset-name lists, the current show and the mixer clock. Every call goes through
     * sendBundle, so none of them is sent while Offline or in the background.
     */
    public void requestAll() {
        requestTargetId();
        requestFirmwareVersion();
        requestOptimizeMeterSend();
        requestLinkStereoChannels();
        requestLinkStereoChannelsNew();
        for (int page = 0; page < OSC_PAGES; page++) {
            requestUpdate(page);
        }
        requestAllPresetNames();
        requestCurrentShow();
        setDateTime();
    }

    public void requestTargetId() {
        // Sent as "/22/00/gb_146" with a single-space string argument from the four-argument
        // overload.
        sendStringMessage(OSC_REC_PAGE, 0, OSC_GLOBAL_STRING, OSC_PAR_TARGET_ID);
    }

    public void requestOptimizeMeterSend() {
        // The current mOptimizeMeterSend flag goes out as the string "1" or "0".
        sendStringMessage(OSC_REC_PAGE, 0, OSC_GLOBAL_STRING, OSC_PAR_VUMETER_OPTIMIZED, (mOptimizeMeterSend ? "1" : "0"));
    }

    public void requestFirmwareVersion() {
        sendStringMessage(OSC_REC_PAGE, 0, OSC_GLOBAL_STRING, OSC_PAR_FW_VERSION);
    }

    public void requestLinkStereoChannels() {
        sendStringMessage(OSC_LINKSTEREOCHANNELS_PAGE, 0, OSC_GLOBAL_STRING, OSC_PAR_CHANNEL_LINK);
    }

    public void requestLinkStereoChannelsNew() {
        // Sent as "/27/00/up_000" with 1.0, alongside the "gb_078" string request above it.
        sendFloatMessage(OSC_LINKSTEREOCHANNELS_PAGE, 0, OSC_UPDATE, 0, 1.0f);
    }

    public void requestUpdate(int page) {
        // The page appears twice, as page and as control: page 5 gives "/05/99/up_005" with 0.0.
        sendFloatMessage(page, OSC_ALL_CHANNELS, OSC_UPDATE, page, 0.0f);
    }

    public void requestAllPresetNames() {
        requestSnapshots();
        requestShows();
        requestMultiFx3();
        requestMultiFx5();
    }

    public void requestSnapshots() {
        Log.d("OscManager.requestSnapshots", "clearing names...");
        // The dispatcher's snapshot names are cleared before the request for them goes out on page
        // 0, channel 11.
        OscMessageDispatcher.getInstance().clearSnapshotsPresets();
        Log.d("OscManager.requestSnapshots", "requesting new names...");
        sendFloatMessage(OSC_PRESET_NAME_PAGE, OSC_PRESET_NAME_SNAPSHOTS_CHANNEL, OSC_PRESET_NAME, 0, 0.0f);
    }

    public void requestShows() {
        // Same clear-then-request pattern on channel 12; the three siblings below use channels 13
        // and 14.
        OscMessageDispatcher.getInstance().clearShowsPresets();
        sendFloatMessage(OSC_PRESET_NAME_PAGE, OSC_PRESET_NAME_SHOWS_CHANNEL, OSC_PRESET_NAME, 0, 0.0f);
    }

    public void requestMultiFx3() {
        OscMessageDispatcher.getInstance().clearMultiFx3Presets();
        sendFloatMessage(OSC_PRESET_NAME_PAGE, OSC_PRESET_NAME_MULTIFX3_CHANNEL, OSC_PRESET_NAME, 0, 0.0f);
    }

    public void requestMultiFx5() {
        OscMessageDispatcher.getInstance().clearMultiFx5Presets();
        sendFloatMessage(OSC_PRESET_NAME_PAGE, OSC_PRESET_NAME_MULTIFX5_CHANNEL, OSC_PRESET_NAME, 0, 0.0f);
    }

    public void setDateTime() {
        // Calendar.getInstance() uses the device's default time zone, so the mixer receives local
        // time.
        Calendar calendar = Calendar.getInstance();
        // sets current date and time via osc to the mixer
        String value = String.format(
                Locale.ROOT,
                "%04d%02d%02d%02d%02d.%02d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
        );
        sendStringMessage(OSC_REC_PAGE, 0, OSC_GLOBAL_STRING, OSC_PAR_DATETIME, value);
    }

    public void requestCurrentShow() {
        sendFloatMessage(OSC_INPUTS_PAGE, 0, OSC_CURRENT_PRESET, 0, OSC_CURRENT_PRESET_SHOWS_VALUE);
    }

    /**
     * Sent as "/00/00/pl_000" with 1.0.
     */
    public void sendPolling() {
        sendFloatMessage(0, 0, OSC_POLLING, 0, 1f);
    }

    public void sendFloatMessage(int page, int channel, String type, int control, Float value) {
        // The value is unboxed here, so a null Float throws NullPointerException before
        // sendBundle's try block is reached.
        Object[] arguments = {value.floatValue()};
        // Locale.ROOT keeps the zero padding in ASCII digits. Page 0, channel 12, type "np" and
        // control 0 yield "/00/12/np_000", and each message is sent alone in a one-packet bundle.
        OSCMessage message = new OSCMessage(String.format(Locale.ROOT, "/%02d/%02d/%s_%03d", page, channel, type, control), arguments);
        sendBundle(new OSCBundle(new OSCPacket[]{message}));
    }

    public void sendStringMessage(int page, int channel, String type, int control) {
        // Requests that only read a value carry a single space as their string argument.
        sendStringMessage(page, channel, type, control, " ");
    }

    public void sendStringMessage(int page, int channel, String type, int control, String value) {
        Object[] arguments = {value};
        OSCMessage message = new OSCMessage(String.format(Locale.ROOT, "/%02d/%02d/%s_%03d", page, channel, type, control), arguments);
        sendBundle(new OSCBundle(new OSCPacket[]{message}));
    }

    /**
     * Drops the bundle without notice unless the mode is Online and the app is in the foreground.
     * Send errors are logged and not rethrown, so callers never see a failure.
     */
    private void sendBundle(OSCBundle bundle) {
        if (inOnline() && isInForeground()) {
            try {
                // Logs packet 0 only; every bundle built by the two send methods holds exactly one
                // message.
                Log.d("OscManager.sendBundle", String.format("Sending message: %1$s", ((OSCMessage) bundle.getPackets()[0]).toString()));
                if (mSender != null) mSender.send(bundle);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("OscManager.sendBundle", String.format("Failed to send bundle:\n%1$s", e.getMessage()));
            }
        }
    }

    /**
     * Clears the flag along with the pending post, so refreshOnGoOfflineTimeout does nothing until
     * the timer is armed again.
     */
    private void cancelOnGoOfflineTimeout() {
        mOnGoOfflineTimeoutHandler.removeCallbacks(mOnGoOfflineTimeoutRunnable);
        mOnGoOfflineTimeout = false;
    }

    private void scheduleOnGoOfflineTimeout() {
        cancelOnGoOfflineTimeout();
        // Minutes from settings are multiplied by 60000L, a long, so the delay is computed in long
        // arithmetic; 5 minutes gives 300000 ms.
        mOnGoOfflineTimeoutHandler.postDelayed(mOnGoOfflineTimeoutRunnable, SettingsRcf.getInstance().getAutoOfflineMinutes() * 60000L);
        mOnGoOfflineTimeout = true;
    }

    /**
     * Restarts the countdown from now only if one is already pending. When none is armed it does
     * nothing, so it can never start an auto-offline timer on its own.
     */
    public void refreshOnGoOfflineTimeout() {
        if (mOnGoOfflineTimeout) {
            scheduleOnGoOfflineTimeout();
        }
    }

    private void cancelOnConnectingTimeout() {
        mOnConnectingTimeoutHandler.removeCallbacks(mOnConnectingTimeoutRunnable);
    }

    private void scheduleOnConnectingTimeout() {
        cancelOnConnectingTimeout();
        // Gives the mixer one second to send any message after the sender opens; if none arrives,
        // onConnectingTimeout forces Offline.
        mOnConnectingTimeoutHandler.postDelayed(mOnConnectingTimeoutRunnable, 1000);
    }

    private void cancelOnDisconnect() {
        mOnDisconnectHandler.removeCallbacks(mOnDisconnectRunnable);
    }

    private void scheduleOnDisconnect() {
        cancelOnDisconnect();
        // Five seconds without any message moves Connected back to Disconnected; each received
        // message re-arms this timer through onConnected.
        mOnDisconnectHandler.postDelayed(mOnDisconnectRunnable, 5000);
    }

    public void startPolling() {
        // The first poll runs at once on the calling thread, then the runnable reposts itself
        // every 1000 ms.
        mPollingRunnable.run();
    }

    public void stopPolling() {
        // Removes every pending post of the polling runnable.
        mPollingHandler.removeCallbacks(mPollingRunnable);
    }

    public OperativeMode getOperativeMode() {
        return mOperativeMode;
    }

    public boolean inOnline() {
        // Gates sending, receiving and the auto-offline timer; Online is the only mode in which
        // messages flow.
        return mOperativeMode == OperativeMode.Online;
    }

    public void setOperativeMode(OperativeMode mode) {
        // A repeated mode is ignored. The listener is told on the UI thread, while start() or
        // stop() runs at once on the caller's thread, so the ports may already be open or closed
        // before the listener hears of the change.
        if (mode != mOperativeMode) {
            mOperativeMode = mode;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOscListener.onOperativeModeChanged(mode);
                }
            });
            // Because mOperativeMode is set before start(), a sender failure inside start()
            // re-enters this method with Offline and stops everything before the outer call
            // returns.
            if (mOperativeMode == OperativeMode.Online) start();
            else stop();
        }
    }

    private void onGoOfflineTimeout() {
        // All three timeout and failure paths end here, switching to Offline, which runs stop().
        setOperativeMode(OperativeMode.Offline);
    }

    private void onConnectingTimeout() {
        setOperativeMode(OperativeMode.Offline);
    }

    private void onConnectingFailure() {
        setOperativeMode(OperativeMode.Offline);
    }

    public void onPolling() {
        // The loop keeps running every second but only sends "pl" while the dispatcher reports
        // polling as enabled.
        if (OscMessageDispatcher.getInstance().isPollingEnabled()) sendPolling();
    }

    public void onDisconnected() {
        setConnectionStatus(ConnectionStatus.Disconnected);
    }

    public void onConnecting() {
        setConnectionStatus(ConnectionStatus.Connecting);
    }

    public void onConnected() {
        setConnectionStatus(ConnectionStatus.Connected);
    }

    public boolean isConnecting() {
        return mConnectionStatus == ConnectionStatus.Connecting;
    }

    public boolean isConnected() {
        return mConnectionStatus == ConnectionStatus.Connected;
    }

    public boolean isDisconnected() {
        return mConnectionStatus == ConnectionStatus.Disconnected;
    }

    /**
     * Every call cancels all three timers, even when the status does not change, then arms exactly
     * one timer for the resulting state. Connecting arms the 1 s connecting timeout, Connected the
     * 5 s disconnect timer, and Disconnected while Online the auto-offline timer. As a result,
     * repeated onConnected calls keep pushing the disconnect deadline back, and Disconnected while
     * Offline leaves no timer armed.
     */
    private void setConnectionStatus(ConnectionStatus status) {
        cancelOnConnectingTimeout();
        cancelOnDisconnect();
        cancelOnGoOfflineTimeout();
        // The listener hears only real changes, and always on the UI thread.
        if (status != mConnectionStatus) {
            mConnectionStatus = status;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOscListener.onConnectionStatusChanged(status);
                }
            });
        }
        if (isConnecting()) scheduleOnConnectingTimeout();
        else if (isConnected()) scheduleOnDisconnect();
        else if (isDisconnected() && inOnline()) scheduleOnGoOfflineTimeout();
    }

    public void setActiveView(UpdateableView view) {
        setActiveView(view, true);
    }

    /**
     * Passing update=false lets a caller swap the view without asking it to refresh.
     */
    public void setActiveView(UpdateableView view, boolean update) {
        mActiveView = view;
        if (update) requestUpdateActiveView();
    }

    public void requestUpdateActiveView() {
        // Does nothing when no view is set.
        if (mActiveView != null) mActiveView.requestUpdate();
    }

    public void setInForeground(boolean inforeground) {
        // Only stores the flag; sends that were dropped while in the background are not replayed.
        mInForeground = inforeground;
    }

    public boolean isInForeground() {
        return mInForeground;
    }

    private void onMessage(OSCMessage message) {
        // Messages that arrive while Offline are ignored entirely, without touching the connection
        // state.
        if (inOnline()) {
            // Any message while Online, even one that later fails to parse, counts as a sign of
            // connection and restarts the five-second disconnect timer.
            onConnected();
            try {
                // For "/22/00/gb_146" the split gives "", "22", "00" and "gb_146", so index 1
                // holds the page. A missing segment or a non-numeric part throws, and the
                // exception is only logged.
                String[] address = message.getAddress().split("/");
                final int page = Integer.parseInt(address[1]);
                final int channel = Integer.parseInt(address[2]);
                String[] typecontrol = address[3].split("_");
                final String type = typecontrol[0];
                if (OSC_VU_METERS.equals(type) || OSC_VU_METERS_OPTIMIZED.equals(type)) {
                }
                // Without an underscore, control defaults to 0; with "gb_146" it is 146.
                final int control = (typecontrol.length >= 2 ? Integer.parseInt(typecontrol[1]) : 0);
                final Object[] arguments = message.getArguments();
                // A message with no arguments reaches no callback beyond the connection update
                // above.
                if (arguments.length > 0) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A single Float or String goes to the matching callback; a single
                            // argument of any other type is dropped.
                            if (arguments.length == 1) {
                                Object argument = arguments[0];
                                if (argument instanceof Float)
                                    mOscListener.onFloatMessage(page, channel, type, control, (Float) argument);
                                else if (argument instanceof String)
                                    mOscListener.onStringMessage(page, channel, type, control, (String) argument);
                            } else {
                                // With several arguments, every one must be a Float. One non-Float
                                // argument aborts the whole message before onFloatArrayMessage is
                                // called.
                                Float[] floats = new Float[arguments.length];
                                for (int i = 0; i < arguments.length; i++) {
                                    if (!(arguments[i] instanceof Float)) return;
                                    floats[i] = (Float) arguments[i];
                                }
                                mOscListener.onFloatArrayMessage(page, channel, type, control, floats);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("OscManager.onMessage", String.format("Failed to parse message:\n%1$s", e.getMessage()));
            }
        }
    }

    /**
     * Receives status, mode and parsed message callbacks. OscManager posts them through
     * runOnUiThread, except for the two initial calls made from the constructor.
     */
    public interface OscListener {
        void onConnectionStatusChanged(ConnectionStatus status);

        void onFloatArrayMessage(int page, int channel, String type, int control, Float[] values);

        void onFloatMessage(int page, int channel, String type, int control, Float value);

        void onOperativeModeChanged(OperativeMode mode);

        void onStringMessage(int page, int channel, String type, int control, String value);
    }

    /**
     * Offline closes the ports; Online opens them and lets messages through.
     */
    public enum OperativeMode {
        Offline,
        Online
    }

    /**
     * Connection state, driven by the sender opening and by messages arriving within the timer
     * windows.
     */
    public enum ConnectionStatus {
        Disconnected,
        Connecting,
        Connected
    }

    /**
     * Value returned by OscMessageDispatcher.getTarget(); in the helpers below only M08 changes
     * behaviour.
     */
    public enum Target {
        M18,
        M08,
        M24
    }

    /**
     * Channels 1 and 2 count as MultiFx3 and channels 3 and 4 as MultiFx5; the getters below
     * return 0 for any other channel.
     */
    public static boolean isMultiFx3(int channel){
        return channel == 1 || channel == 2;
    }

    public static boolean isMultiFx5(int channel){
        return channel == 3 || channel == 4;
    }

    /**
     * Channel 2 gives 13, channel 4 gives 14 and channel 5 gives 0.
     */
    public static float getCurrentPresetMultiFxValue(int channel){
        return isMultiFx3(channel) ? OSC_CURRENT_PRESET_MULTIFX3_VALUE : isMultiFx5(channel) ? OSC_CURRENT_PRESET_MULTIFX5_VALUE : 0;
    }

    /**
     * Both delay channels (1 and 2) map to 6, reverb channel 0 maps to 5, and any channel not
     * listed gives 0.
     */
    public static float getCurrentPresetSendEffectValue(int channel){
        float s;
        switch (channel) {
            case OSC_SEND_EFFECT_REVERB_CHANNEL:
                s = OSC_CURRENT_PRESET_SEND_EFFECT_REVERB_VALUE;
                break;
            case OSC_SEND_EFFECT_DELAY1_CHANNEL:
            case OSC_SEND_EFFECT_DELAY2_CHANNEL:
                s = OSC_CURRENT_PRESET_SEND_EFFECT_DELAY1_VALUE;
                break;
            case OSC_SEND_EFFECT_CHORUS_FLANGER_CHANNEL:
                s = OSC_CURRENT_PRESET_SEND_EFFECT_CHORUS_FLANGER_VALUE;
                break;
            case OSC_SEND_EFFECT_TREMOLO_CHANNEL:
                s = OSC_CURRENT_PRESET_SEND_EFFECT_TREMOLO_VALUE;
                break;
            case OSC_SEND_EFFECT_PITCH_SHIFTER_CHANNEL:
                s = OSC_CURRENT_PRESET_SEND_EFFECT_PITCH_SHIFTER_VALUE;
                break;
            default:
                s = 0;
        }
        return s;
    }

    public static float getLoadPresetMultiFxValue(int channel){
        return isMultiFx3(channel) ? OSC_LOAD_PRESET_MULTIFX3_VALUE : isMultiFx5(channel) ? OSC_LOAD_PRESET_MULTIFX5_VALUE : 0;
    }

    /**
     * Loading uses the same selector values as the current-preset query.
     */
    public static float getLoadPresetSendEffectValue(int channel){
        return getCurrentPresetSendEffectValue(channel);
    }

    /**
     * Returns the preset-name channel as a float: 13 for channels 1 and 2, 14 for channels 3 and
     * 4.
     */
    public static float getPresetNameMultiFxValue(int channel){
        return isMultiFx3(channel) ? OSC_PRESET_NAME_MULTIFX3_CHANNEL : isMultiFx5(channel) ? OSC_PRESET_NAME_MULTIFX5_CHANNEL : 0;
    }

    public static float getSavePresetMultiFxValue(int channel){
        return isMultiFx3(channel) ? OSC_SAVE_PRESET_MULTIFX3_VALUE : isMultiFx5(channel) ? OSC_SAVE_PRESET_MULTIFX5_VALUE : 0;
    }

    /**
     * Multi-effect 1 is page 28 and multi-effect 4 is page 31.
     */
    public static int getMultiFxPage(int multifx){
        return multifx + OSC_MULTIFX_BASE_PAGE - 1;
    }

    public static boolean isMainOutPage(int page){
        return page == OSC_MAINOUT_PAGE;
    }

    public static boolean isInputsPage(int page){
        return page == OSC_INPUTS_PAGE;
    }

    public static boolean isPhonesPage(int page){
        return page == OSC_PHONES_PAGE;
    }

    public static boolean isFxPage(int page){
        return page >= OSC_FX_BASE_PAGE && page <= OSC_FX_LAST_PAGE;
    }

    public static boolean isAuxPage(int page){
        return page >= OSC_AUX_BASE_PAGE && page <= OSC_AUX_LAST_PAGE;
    }

    /**
     * Only aux pages 9 and 10 qualify.
     */
    public static boolean isAuxPrePostPage(int page){
        return isAuxPage(page) && page >= OSC_AUX5_PAGE;
    }

    /**
     * Pages other than inputs, aux and fx are invalid whatever the channel.
     */
    public static boolean isValid(int page, int channel){
        if (isInputsPage(page)) {
            return isInputsPageValidChannel(channel);
        }
        if (isAuxPage(page)) {
            return isAuxPageValidChannel(channel);
        }
        if (isFxPage(page)) {
            return isFxPageValidChannel(channel);
        }
        return false;
    }

    /**
     * Sub-channels on fx, aux and phones pages read their meters from the inputs page: page 6,
     * channel 3 gives 1, while page 6, channel 0 stays 6. Any other page is returned unchanged.
     */
    public static int getMetersPage(int page, int channel){
        return (isFxPage(page) || isAuxPage(page) || isPhonesPage(page)) && channel > 0 ? OSC_INPUTS_PAGE : page;
    }

    /**
     * Aux page 5 is output 1 and page 10 is output 6.
     */
    public static int getAuxOutChannel(int page){
        return page - OSC_AUX_BASE_PAGE + 1;
    }

    /**
     * On the phones page every channel is valid. Elsewhere the M08 target allows only channels 5
     * and 6, and other targets allow every channel.
     */
    public static boolean isOutputChannelValid(int page, int channel) {
        if (page == OSC_PHONES_PAGE) {
            return true;
        }
        return OscMessageDispatcher.getInstance().getTarget() != Target.M08 || channel == 5 || channel == 6;
    }

    public static int[] getInputRoutingChannels(){
        return OscMessageDispatcher.getInstance().getTarget() == Target.M08 ? OSC_M08_INPUT_ROUTING_CHANNELS : OSC_INPUT_ROUTING_CHANNELS;
    }

    /**
     * Linear search of the current target's routing list: channel 17 gives 1 on non-M08 targets,
     * channel 11 gives 1 on M08, and a channel not in the list gives -1.
     */
    public static int getInputRoutingIndexFromChannel(int channel){
        int[] channels = getInputRoutingChannels();
        for (int index = 0; index < channels.length; index++) {
            if (channels[index] == channel){
                return index;
            }
        }
        return -1;
    }

    /**
     * The search starts at index 1, so the first routing channel (10) returns -1. The second and
     * third both return the second channel, which is 17 on non-M08 targets or 11 on M08.
     */
    public static int getRoutingBaseChannel(int channel){
        int[] channels = getInputRoutingChannels();
        for (int index = 1; index < channels.length; index++) {
            if (channels[index] == channel){
                return channels[1];
            }
        }
        return -1;
    }

    /**
     * Checks only the three entries of OSC_PAR_CHANNEL_INPUT_ROUTING; the answer does not depend
     * on the target.
     */
    public static boolean isInputRoutingControl(int control){
        for (int index = 0; index < OSC_INPUT_ROUTINGS; index++) {
            if (OSC_PAR_CHANNEL_INPUT_ROUTING[index] == control) {
                return true;
            }
        }
        return false;
    }

    /**
     * Control 282 yields the second routing channel: 17, or 11 on M08. An unknown control gives
     * -1.
     */
    public static int getInputRoutingChannelFromControl(int control){
        int[] channels = getInputRoutingChannels();
        for (int index = 0; index < OSC_INPUT_ROUTINGS; index++) {
            if (OSC_PAR_CHANNEL_INPUT_ROUTING[index] == control) {
                return channels[index];
            }
        }
        return -1;
    }

    /**
     * The row index comes from the current target's routing channels; a channel not in that list
     * returns null rather than an empty array.
     */
    public static String[] getInputRoutingValues(int channel){
        int index = getInputRoutingIndexFromChannel(channel);
        return index == -1 ? null : OSC_INPUT_ROUTING_VALUES[index];
    }

    /**
     * Same lookup as above, but against the M08 value table.
     */
    public static String[] getM08InputRoutingValues(int channel){
        int index = getInputRoutingIndexFromChannel(channel);
        return index == -1 ? null : OSC_M08_INPUT_ROUTING_VALUES[index];
    }

    /**
     * The result depends only on the target: 4 for M08, 0 for any other.
     */
    public static int getChannelOffset(int channel) {
        return OscMessageDispatcher.getInstance().getTarget() == Target.M08 ? OSC_M08_CHS_OFFSET : 0;
    }

    /**
     * The shown number is the channel minus 4. Channel 11 with routing 1 shows "TK3", channel 12
     * with routing 1 shows "TK4", channel 12 with routing 2 shows "MT", and channel 7, which has
     * no routing, shows "03".
     */
    private static String getM08ChannelText(int channel){
        int index = getInputRoutingIndexFromChannel(channel);
        String text;
        int number = channel - OSC_M08_CHS_OFFSET;
        if (index == -1) {
            text = String.format(Locale.ROOT, "%02d", number);
        } else {
            // The routing is looked up by index in the dispatcher's stored state, so labels follow
            // whatever routing the dispatcher last recorded.
            int routing = OscMessageDispatcher.getInstance().getInputRouting(index);
            if (number == 7 && routing == 1) {
                text = "TK3";
            } else if (number == 8 && routing == 1) {
                text = "TK4";
            } else if (number == 8 && routing == 2) {
                text = "MT";
            } else {
                text = String.format(Locale.ROOT, "%02d", number);
            }
        }
        return text;
    }

    /**
     * On non-M08 targets, channel 17 with routing 1 gives "TK3", channel 18 with routing 2 gives
     * "MT", and channel 3 gives "03". Routing 0 keeps the plain number.
     */
    private static String getChannelText(int channel){
        String text;
        if (OscMessageDispatcher.getInstance().getTarget() == Target.M08) {
            text = getM08ChannelText(channel);
        } else {
            int index = getInputRoutingIndexFromChannel(channel);
            if (index == -1) {
                text = String.format(Locale.ROOT, "%02d", channel);
            } else {
                int routing = OscMessageDispatcher.getInstance().getInputRouting(index);
                if (channel == 17 && routing == 1) {
                    text = "TK3";
                } else if (channel == 18 && routing == 1) {
                    text = "TK4";
                } else if (channel == 18 && routing == 2) {
                    text = "MT";
                } else {
                    text = String.format(Locale.ROOT, "%02d", channel);
                }
            }
        }
        return text;
    }

    /**
     * Mixer channels use the routing-aware label, joined with the next channel's label when
     * linked, and "TK3-TK4" is shortened to "TK3-4". Track channel 19 gives "TK1", or "TK1-2" when
     * linked, and channel 24 gives "DCA 1". Channel 0 or an effect return (21 to 23) gives null.
     */
    public static String getChannelText(int channel, boolean linked){
        String text;
        if (isChannel(channel)) {
            if (linked) {
                text = String.format("%s-%s", getChannelText(channel), getChannelText(channel + 1));
            } else {
                text = getChannelText(channel);
            }
            if ("TK3-TK4".equals(text)) {
                text = "TK3-4";
            }
        } else if (isTrackChannel(channel)) {
            int tkchannel = channel - OSC_CHS;
            if (linked) {
                text = String.format(Locale.ROOT, "TK%d-%d", tkchannel, tkchannel + 1);
            } else {
                text = String.format(Locale.ROOT, "TK%d", tkchannel);
            }
        } else if (isDCAChannel(channel)) {
            int dcachannel = channel - OSC_DCA_OFFSET;
            text = String.format(Locale.ROOT, "DCA %d", dcachannel);
        } else {
            text = null;
        }
        return text;
    }

    /**
     * Labels of six characters or more swap "TK" for "T", so "16-TK3" becomes "16-T3".
     * Five-character labels such as "TK3-4" stay as they are.
     */
    public static String getRemoteChannelText(int channel, boolean linked) {
        String text = getChannelText(channel, linked);
        if (text != null && text.length() >= 6){
            text = text.replace("TK", "T");
        }
        return text;
    }

    public static boolean isChannel(int channel){
        return channel >= 1 && channel <= OSC_CHS;
    }

    public static boolean isM08ChannelValid(int channel){
        return channel >= OSC_M08_CHS_FIRST && channel <= OSC_M08_CHS_LAST;
    }

    /**
     * On non-M08 targets every number passes, including numbers outside 1 to 18.
     */
    public static boolean isChannelValid(int channel){
        return OscMessageDispatcher.getInstance().getTarget() == Target.M08 ? isM08ChannelValid(channel) : true;
    }

    /**
     * M08 rejects only the second effect return (22); every other target accepts all returns.
     */
    public static boolean isFxRtnChannelValid(int channel){
        return OscMessageDispatcher.getInstance().getTarget() != Target.M08 || channel != OSC_FX2RTN;
    }

    /**
     * Anything outside the mixer channels and effect returns, such as 0, tracks or DCAs, passes.
     */
    public static boolean isInputsPageValidChannel(int channel){
        if (isChannel(channel)) return isChannelValid(channel);
        if (isFxRtnChannel(channel)) return isFxRtnChannelValid(channel);
        return true;
    }

    /**
     * Works like the inputs-page check, except that DCAs (above 23) are rejected.
     */
    public static boolean isAuxPageValidChannel(int channel){
        if (isChannel(channel)) return isChannelValid(channel);
        if (isFxRtnChannel(channel)) return isFxRtnChannelValid(channel);
        return !isDCAChannel(channel);
    }

    /**
     * Tracks 19 and 20 pass; channel 0, effect returns and DCAs fail.
     */
    public static boolean isFxPageValidChannel(int channel){
        if (isChannel(channel)) return isChannelValid(channel);
        if (isInputChannel(channel)) return true;
        return false;
    }

    public static boolean isTrackChannel(int channel){
        return channel > OSC_CHS && channel <= OSC_INPUTS;
    }

    public static boolean isOutChannel(int channel){
        return channel == 0;
    }

    public static boolean isInputChannel(int channel){
        return channel > 0 && channel <= OSC_INPUTS;
    }

    public static boolean isFxRtnChannel(int channel){
        return channel > OSC_INPUTS && channel <= OSC_ALL_INPUTS;
    }

    public static boolean isDCAChannel(int channel){
        return channel > OSC_ALL_INPUTS;
    }

    /**
     * These tests use fixed bounds only: any number up to 8, including 0, counts for gain and
     * phantom, isRight holds from 11 upward, and hasHiZ is true only for 9 and 10.
     */
    public static boolean hasGain(int channel){
        return channel <= 8;
    }

    public static boolean isRight(int channel){
        return channel >= 11;
    }

    public static boolean hasPhantom(int channel){
        return channel <= 8;
    }

    public static boolean hasHiZ(int channel){
        return (9 <= channel && channel <= 10);
    }

    /**
     * The inputs and phones pages map channels 1 to 20 to controls 101 to 120, so channel 19 gives
     * 119. Aux-out page 26 maps outputs 1 to 6 to controls 121 to 126, and any other page or
     * channel gives -1.
     */
    public static int getChannelNameControl(int page, int channel) {
        if ((page == OSC_INPUTS_PAGE || page == OSC_PHONES_PAGE) && channel >= 1 && channel <= OSC_INPUTS){
            return OSC_PAR_CHANNEL_INPUTS_FIRST_NAME + channel - 1; // Inputs + TK1/2
        }
        if (page == OSC_AUXOUT_PAGE && channel >= 1 && channel <= OSC_AUXOUTS){
            return OSC_PAR_CHANNEL_AUXOUTS_FIRST_NAME + channel - 1;
        }
        return -1;
    }
}

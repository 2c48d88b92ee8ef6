package com.daldevik.myremote;

public final class R {
	public static final class attr {
	}
	public static final class color {
		public static final int settings_accent=0x7f030000;
		public static final int strip_aux_identifier=0x7f030001;
		public static final int strip_identifier=0x7f030002;
		public static final int strip_main_name=0x7f030003;
		public static final int strip_name=0x7f030004;
	}
	public static final class drawable {
		public static final int aux1_a=0x7f020000;
		public static final int aux1_b=0x7f020001;
		public static final int aux1_c=0x7f020002;
		public static final int aux2_a=0x7f020003;
		public static final int aux2_b=0x7f020004;
		public static final int aux2_c=0x7f020005;
		public static final int aux3_a=0x7f020006;
		public static final int aux3_b=0x7f020007;
		public static final int aux3_c=0x7f020008;
		public static final int aux4_a=0x7f020009;
		public static final int aux4_b=0x7f02000a;
		public static final int aux4_c=0x7f02000b;
		public static final int aux5_a=0x7f02000c;
		public static final int aux5_b=0x7f02000d;
		public static final int aux5_c=0x7f02000e;
		public static final int aux6_a=0x7f02000f;
		public static final int aux6_b=0x7f020010;
		public static final int aux6_c=0x7f020011;
		public static final int button_a=0x7f020012;
		public static final int button_blu_b=0x7f020013;
		public static final int button_blu_c=0x7f020014;
		public static final int button_medium_a=0x7f020015;
		public static final int button_medium_b=0x7f020016;
		public static final int button_medium_c=0x7f020017;
		public static final int editmini_a_2x=0x7f020018;
		public static final int editmini_b_2x=0x7f020019;
		public static final int editmini_c_2x=0x7f02001a;
		public static final int edittext_background=0x7f02001b;
		public static final int fader_thumb_green=0x7f02001c;
		public static final int fader_thumb_grey=0x7f02001d;
		public static final int fader_track=0x7f02001e;
		public static final int ic_launcher=0x7f02001f;
		public static final int led_x2_off=0x7f020020;
		public static final int led_x2_on=0x7f020021;
		public static final int main_background=0x7f020022;
		public static final int popup=0x7f020023;
		public static final int rcf_off=0x7f020024;
		public static final int rcf_on=0x7f020025;
		public static final int rcf_on_2x=0x7f020026;
		public static final int rcf_red_2x=0x7f020027;
		public static final int remote_back_2x=0x7f020028;
		public static final int remote_busstrip_back_2x=0x7f020029;
		public static final int remote_strip_back_2x=0x7f02002a;
		public static final int toggle_button_aux1_off=0x7f02002b;
		public static final int toggle_button_aux1_on=0x7f02002c;
		public static final int toggle_button_aux2_off=0x7f02002d;
		public static final int toggle_button_aux2_on=0x7f02002e;
		public static final int toggle_button_aux3_off=0x7f02002f;
		public static final int toggle_button_aux3_on=0x7f020030;
		public static final int toggle_button_aux4_off=0x7f020031;
		public static final int toggle_button_aux4_on=0x7f020032;
		public static final int toggle_button_aux5_off=0x7f020033;
		public static final int toggle_button_aux5_on=0x7f020034;
		public static final int toggle_button_aux6_off=0x7f020035;
		public static final int toggle_button_aux6_on=0x7f020036;
		public static final int toggle_button_blu_off=0x7f020037;
		public static final int toggle_button_blu_on=0x7f020038;
		public static final int toggle_button_editmini_off=0x7f020039;
		public static final int toggle_button_editmini_on=0x7f02003a;
		public static final int toggle_button_medium_off=0x7f02003b;
		public static final int toggle_button_medium_on=0x7f02003c;
		public static final int v_meter_mono2=0x7f02003d;
		public static final int v_meter_mono2_back=0x7f02003e;
		public static final int v_meter_reverb2=0x7f02003f;
		public static final int v_meter_stereo2=0x7f020040;
		public static final int v_meter_stereo2_back_left=0x7f020041;
		public static final int v_meter_stereo2_back_right=0x7f020042;
	}
	public static final class string {
		public static final int app_name=0x7f040000;
	}
	public static final class style {
		public static final int app_theme =0x7f050000;
	}
}

package com.weltaria.earthquake;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010001;
        public static final int isGoneWithoutAd=0x7f010005;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
        public static final int testing=0x7f010000;
        public static final int textColor=0x7f010002;
    }
    public static final class color {
        public static final int black=0x7f060000;
        public static final int solid_blue=0x7f060002;
        public static final int solid_green=0x7f060003;
        public static final int solid_red=0x7f060001;
        public static final int solid_yellow=0x7f060004;
    }
    public static final class dimen {
        public static final int bottom_tab_font_size=0x7f070001;
        public static final int bottom_tab_padding_drawable=0x7f070003;
        public static final int bottom_tab_padding_up=0x7f070002;
        public static final int button_height=0x7f070000;
        public static final int emotion_item_view_height=0x7f07000e;
        public static final int new_blog_size=0x7f07000d;
        public static final int sta_height=0x7f070006;
        public static final int switch_logo_bottom_padding=0x7f070004;
        public static final int widget_content_margin_left=0x7f07000a;
        public static final int widget_content_margin_top=0x7f070009;
        public static final int widget_height=0x7f070005;
        public static final int widget_logo_size=0x7f07000b;
        public static final int widget_write_margin_left=0x7f070008;
        public static final int widget_write_margin_top=0x7f070007;
        public static final int title_height=0x7f07000c;
    }
    public static final class drawable {
        public static final int app=0x7f020000;
        public static final int list_background=0x7f020035;
        public static final int black=0x7f020032;
        public static final int blue=0x7f02002a;
        public static final int green=0x7f02002b;
        public static final int ltgray=0x7f020030;
        public static final int ltyellow=0x7f020031;
        public static final int red=0x7f020029;
        public static final int screen_background_black=0x7f02002d;
        public static final int translucent_background=0x7f02002e;
        public static final int transparent=0x7f020033;
        public static final int transparent_background=0x7f02002f;
        public static final int yellow=0x7f02002c;
        public static final int widget_edit_block_bg_normal=0x7f020034;
        public static final int bg=0x7f020001;
        public static final int bottom_bar=0x7f020002;
        public static final int bottom_bar_highlight=0x7f020003;
        public static final int btn_bg_help=0x7f020004;
        public static final int btn_bg_safe=0x7f020005;
        public static final int btn_over=0x7f020006;
        public static final int btn_select=0x7f020007;
        public static final int content_bg=0x7f020008;
        public static final int curve_1=0x7f020009;
        public static final int curve_2=0x7f02000a;
        public static final int curve_icon=0x7f02000b;
        public static final int dlg_bg=0x7f02000c;
        public static final int filled_box=0x7f02000d;
        public static final int help=0x7f02000e;
        public static final int home_btn_bg=0x7f02000f;
        public static final int home_btn_bg_d=0x7f020010;
        public static final int home_btn_bg_n=0x7f020011;
        public static final int home_btn_bg_s=0x7f020012;
        public static final int icon=0x7f020013;
        public static final int line=0x7f020014;
        public static final int menu_bg=0x7f020015;
        public static final int music_1=0x7f020016;
        public static final int music_2=0x7f020017;
        public static final int music_action_check=0x7f020018;
        public static final int newbox=0x7f020019;
        public static final int panel=0x7f02001a;
        public static final int panel_bg=0x7f02001b;
        public static final int panel_sel=0x7f02001c;
        public static final int scrollbar_horizontal_thumb=0x7f02001d;
        public static final int scrollbar_horizontal_track=0x7f02001e;
        public static final int set=0x7f02001f;
        public static final int shape=0x7f020020;
        public static final int tab_bottom_bg=0x7f020021;
        public static final int tooltip3=0x7f020022;
        public static final int wp_button_small=0x7f020023;
        public static final int wp_button_toggle=0x7f020024;
        public static final int wp_small=0x7f020025;
        public static final int wp_small_down=0x7f020026;
        public static final int wp_small_over=0x7f020027;
        public static final int wp_small_toggle=0x7f020028;
    }
    public static final class id {
        public static final int section1=0x7f080001;
        public static final int main_radio=0x7f080000;
        public static final int dlg_title=0x7f080002;
        public static final int safe=0x7f080003;
        public static final int safe_title=0x7f080004;
        public static final int help=0x7f080005;
        public static final int help_title=0x7f080006;
        public static final int cancel=0x7f080007;
        public static final int cancel_title=0x7f080008;
        public static final int speed=0x7f080009;
        public static final int adview=0x7f08000a;
        public static final int contentViewLayout=0x7f08000b;
        public static final int bottomBar=0x7f08000c;
        public static final int bottomMenu=0x7f08000d;
        public static final int music=0x7f08000e;
        public static final int RelativeLayout01=0x7f08000f;
        public static final int music_select=0x7f080010;
        public static final int music_title=0x7f080011;
        public static final int music_artist=0x7f080012;
        public static final int scrollNavView=0x7f080013;
        public static final int scrolLNavLinearLayout=0x7f080014;
        public static final int login_section1=0x7f080015;
        public static final int group=0x7f080016;
        public static final int menu=0x7f080017;
        public static final int email_label=0x7f080018;
        public static final int email=0x7f080019;
        public static final int sms_label=0x7f08001a;
        public static final int sms=0x7f08001b;
        public static final int receiver_label=0x7f08001c;
        public static final int receiver=0x7f08001d;
        public static final int sender_label=0x7f08001e;
        public static final int sender=0x7f08001f;
        public static final int show_tooltip=0x7f080020;
        public static final int radio_button0=0x7f080021;
        public static final int radio_button1=0x7f080022;
        public static final int radio_button2=0x7f080023;
        public static final int radio_button3=0x7f080024;
    }
    public static final class layout {
        public static final int alarm=0x7f030000;
        public static final int alert=0x7f030001;
        public static final int curve=0x7f030002;
        public static final int customslidingtabhost=0x7f030003;
        public static final int help=0x7f030004;
        public static final int main=0x7f030005;
        public static final int music=0x7f030006;
        public static final int music_items=0x7f030007;
        public static final int scrollgroupradiobuttonview=0x7f030008;
        public static final int setting=0x7f030009;
        public static final int tab_menu=0x7f03000a;
    }
    public static final class raw {
        public static final int androids=0x7f050000;
        public static final int curve_bg=0x7f050001;
        public static final int robot=0x7f050002;
    }
    public static final class string {
        public static final int alarm_title=0x7f09000a;
        public static final int alert_email_sms=0x7f09000d;
        public static final int app_name=0x7f090001;
        public static final int cancel=0x7f09000b;
        public static final int gps_alert=0x7f090010;
        public static final int hello=0x7f090000;
        public static final int help_content=0x7f090014;
        public static final int menu_curve=0x7f090002;
        public static final int menu_help=0x7f090005;
        public static final int menu_music=0x7f090003;
        public static final int menu_scan=0x7f090006;
        public static final int menu_setting=0x7f090004;
        public static final int need_help=0x7f090009;
        public static final int notice=0x7f090007;
        public static final int safe=0x7f090008;
        public static final int safe_content=0x7f090015;
        public static final int receiver=0x7f09000e;
        public static final int sender=0x7f09000f;
        public static final int show_tooltip=0x7f09000c;
        public static final int tip1=0x7f090011;
        public static final int tip2=0x7f090012;
        public static final int tip3=0x7f090013;
    }
    public static final class style {
        public static final int ContentOverlay=0x7f0a0007;
        public static final int NewTheme=0x7f0a0000;
        public static final int NobackDialog=0x7f0a0001;
        public static final int SectionHeader=0x7f0a0003;
        public static final int Theme_CustomDialog=0x7f0a0004;
        public static final int main_tab_bottom=0x7f0a0002;
        public static final int profile_panel_number=0x7f0a0006;
        public static final int profile_panel_title=0x7f0a0005;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_admob_android_ads_AdView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_backgroundColor com:backgroundColor}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_isGoneWithoutAd com:isGoneWithoutAd}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_keywords com:keywords}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_refreshInterval com:refreshInterval}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_testing com:testing}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_textColor com:textColor}</code></td><td></td></tr>
           </table>
           @see #com_admob_android_ads_AdView_backgroundColor
           @see #com_admob_android_ads_AdView_isGoneWithoutAd
           @see #com_admob_android_ads_AdView_keywords
           @see #com_admob_android_ads_AdView_refreshInterval
           @see #com_admob_android_ads_AdView_testing
           @see #com_admob_android_ads_AdView_textColor
         */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the <code>{@link com.weltaria.earthquake.R.attr#backgroundColor}</code>
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i></code>",
                                "<code>#<i>rrggbb</i></code>", or "<code>#<i>aarrggbb</i></code>".

          @attr name com:backgroundColor
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 1;
        /**
          <p>This symbol is the offset where the <code>{@link com.weltaria.earthquake.R.attr#isGoneWithoutAd}</code>
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".
          @attr name com:isGoneWithoutAd
        */
        public static final int com_admob_android_ads_AdView_isGoneWithoutAd = 5;
        /**
          <p>This symbol is the offset where the <code>{@link com.weltaria.earthquake.R.attr#keywords}</code>
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>Must be a string value, such as "<code>sample string value</code>".

        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**
          <p>This symbol is the offset where the <code>{@link com.weltaria.earthquake.R.attr#refreshInterval}</code>
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>Must be an integer value, such as "<code>100</code>".
          @attr name com:refreshInterval
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the <code>{@link com.weltaria.earthquake.R.attr#testing}</code>
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".
          @attr name com:testing
        */
        public static final int com_admob_android_ads_AdView_testing = 0;
        /**
          <p>This symbol is the offset where the <code>{@link com.weltaria.earthquake.R.attr#textColor}</code>
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i></code>",
                                "<code>#<i>rrggbb</i></code>", or "<code>#<i>aarrggbb</i></code>".

          @attr name com:textColor
        */
        public static final int com_admob_android_ads_AdView_textColor = 2;
    };
    public static final class xml {
        public static final int earthquake_widget=0x7f040000;
    }
}

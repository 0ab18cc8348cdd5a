package com.jalviren.androidutils;

public final class R {
    public static final class anim {
        public static final int animlayout=0x7f040002;
        public static final int cycle_7=0x7f040003;
        public static final int hyperspace_in=0x7f040004;
        public static final int hyperspace_out=0x7f040005;
        public static final int pageanim_fadein=0x7f040006;
        public static final int pageanim_fadeout=0x7f040007;
        public static final int pageanim_push_left_in=0x7f040008;
        public static final int pageanim_push_left_out=0x7f040009;
        public static final int pageanim_push_up_in=0x7f04000a;
        public static final int pageanim_push_up_out=0x7f04000b;
        public static final int pageanim_zoomin=0x7f04000c;
        public static final int pageanim_zoomout=0x7f04000d;
        public static final int push_left_in=0x7f04000e;
        public static final int push_left_out=0x7f04000f;
        public static final int push_up_in=0x7f040010;
        public static final int push_up_out=0x7f040011;
    }
    public static final class attr {
        public static final int activeColor=0x7f010028;
        public static final int activeType=0x7f01002d;
        public static final int adapterViewBackground=0x7f01002e;
        public static final int border_color=0x7f010027;
        public static final int border_width=0x7f010026;
        public static final int centered=0x7f01002a;
        public static final int clipPadding=0x7f010010;
        public static final int fadeDelay=0x7f01001c;
        public static final int fadeLength=0x7f01001d;
        public static final int fadeOut=0x7f01002b;
        public static final int fades=0x7f01001b;
        public static final int fillColor=0x7f01000a;
        public static final int footerColor=0x7f010011;
        public static final int footerIndicatorHeight=0x7f010014;
        public static final int footerIndicatorStyle=0x7f010013;
        public static final int footerIndicatorUnderlinePadding=0x7f010015;
        public static final int footerLineHeight=0x7f010012;
        public static final int footerPadding=0x7f010016;
        public static final int gapWidth=0x7f01000f;
        public static final int gridColor=0x7f010021;
        public static final int headerBackground=0x7f01002f;
        public static final int headerTextColor=0x7f010030;
        public static final int inactiveColor=0x7f010029;
        public static final int inactiveType=0x7f01002c;
        public static final int lineColor=0x7f010020;
        public static final int linePosition=0x7f010017;
        public static final int lineWidth=0x7f010000;
        public static final int mode2=0x7f010031;
        public static final int pageColor=0x7f01000b;
        public static final int passwordLength=0x7f010022;
        public static final int passwordTransformation=0x7f010023;
        public static final int passwordType=0x7f010024;
        public static final int radius=0x7f01000c;
        public static final int selectedBold=0x7f010018;
        public static final int selectedColor=0x7f010007;
        public static final int sidebuffer=0x7f010025;
        public static final int snap=0x7f01000d;
        public static final int strokeColor=0x7f01000e;
        public static final int strokeWidth=0x7f010008;
        public static final int textColor=0x7f01001e;
        public static final int textSize=0x7f01001f;
        public static final int titlePadding=0x7f010019;
        public static final int topPadding=0x7f01001a;
        public static final int unselectedColor=0x7f010009;
        public static final int vpiCirclePageIndicatorStyle=0x7f010001;
        public static final int vpiIconPageIndicatorStyle=0x7f010002;
        public static final int vpiLinePageIndicatorStyle=0x7f010003;
        public static final int vpiTabPageIndicatorStyle=0x7f010005;
        public static final int vpiTitlePageIndicatorStyle=0x7f010004;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f010006;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f0a0000;
        public static final int default_circle_indicator_snap=0x7f0a0001;
        public static final int default_line_indicator_centered=0x7f0a0002;
        public static final int default_title_indicator_selected_bold=0x7f0a0003;
        public static final int default_underline_indicator_fades=0x7f0a0004;
    }
    public static final class color {
        public static final int default_circle_indicator_fill_color=0x7f090008;
        public static final int default_circle_indicator_page_color=0x7f090009;
        public static final int default_circle_indicator_stroke_color=0x7f09000a;
        public static final int default_line_indicator_selected_color=0x7f09000b;
        public static final int default_line_indicator_unselected_color=0x7f09000c;
        public static final int default_title_indicator_footer_color=0x7f09000d;
        public static final int default_title_indicator_selected_color=0x7f09000e;
        public static final int default_title_indicator_text_color=0x7f09000f;
        public static final int default_underline_indicator_selected_color=0x7f090010;
        public static final int menubar_fource=0x7f090013;
        public static final int menubar_normal=0x7f090012;
        public static final int none=0x7f090011;
        public static final int pull_to_refresh_text_normal=0x7f090014;
        public static final int vpi__background_holo_dark=0x7f090000;
        public static final int vpi__background_holo_light=0x7f090001;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f090004;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f090005;
        public static final int vpi__bright_foreground_holo_dark=0x7f090002;
        public static final int vpi__bright_foreground_holo_light=0x7f090003;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f090006;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f090007;
        public static final int vpi__dark_theme=0x7f090031;
        public static final int vpi__light_theme=0x7f090032;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int default_circle_indicator_radius=0x7f060002;
        public static final int default_circle_indicator_stroke_width=0x7f060003;
        public static final int default_line_indicator_gap_width=0x7f060005;
        public static final int default_line_indicator_line_width=0x7f060004;
        public static final int default_line_indicator_stroke_width=0x7f060006;
        public static final int default_title_indicator_clip_padding=0x7f060007;
        public static final int default_title_indicator_footer_indicator_height=0x7f060009;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f06000a;
        public static final int default_title_indicator_footer_line_height=0x7f060008;
        public static final int default_title_indicator_footer_padding=0x7f06000b;
        public static final int default_title_indicator_text_size=0x7f06000c;
        public static final int default_title_indicator_title_padding=0x7f06000d;
        public static final int default_title_indicator_top_padding=0x7f06000e;
        public static final int manubar_height=0x7f060021;
        public static final int manubar_icon_size=0x7f060022;
        public static final int margin=0x7f060014;
        public static final int margin_b1=0x7f060015;
        public static final int margin_b2=0x7f060016;
        public static final int margin_b3=0x7f060017;
        public static final int margin_b4=0x7f060018;
        public static final int margin_b5=0x7f060019;
        public static final int margin_b6=0x7f06001a;
        public static final int margin_b7=0x7f06001b;
        public static final int margin_s1=0x7f060013;
        public static final int margin_s2=0x7f060012;
        public static final int margin_s3=0x7f060011;
        public static final int margin_s4=0x7f060010;
        public static final int margin_s5=0x7f06000f;
        public static final int menubar_padding=0x7f060020;
        public static final int qty_textsize=0x7f06001f;
        public static final int qty_view_size=0x7f06001e;
        public static final int qty_view_size_b1=0x7f06001d;
        public static final int qty_view_size_b2=0x7f06001c;
    }
    public static final class drawable {
        public static final int pull_down=0x7f020043;
        public static final int pull_down_pressed=0x7f020044;
        public static final int pulltorefresh_down_arrow=0x7f020045;
        public static final int pulltorefresh_up_arrow=0x7f020046;
        public static final int vpi__tab_indicator=0x7f02006b;
        public static final int vpi__tab_selected_focused_holo=0x7f02006c;
        public static final int vpi__tab_selected_holo=0x7f02006d;
        public static final int vpi__tab_selected_pressed_holo=0x7f02006e;
        public static final int vpi__tab_unselected_focused_holo=0x7f02006f;
        public static final int vpi__tab_unselected_holo=0x7f020070;
        public static final int vpi__tab_unselected_pressed_holo=0x7f020071;
        public static final int xmlbg_menubar_tab=0x7f02007a;
        public static final int xmlbg_qtybg=0x7f02007c;
        public static final int xmlbtn_green_to_darkgreen=0x7f02007d;
    }
    public static final class id {
        public static final int both=0x7f0c00a2;
        public static final int bottom=0x7f0c009a;
        public static final int fill=0x7f0c00a0;
        public static final int frame_layout=0x7f0c00b0;
        public static final int gridview=0x7f0c0001;
        public static final int inputView=0x7f0c00f4;
        public static final int menu_tab_bg=0x7f0c010d;
        public static final int menubar_layout=0x7f0c00af;
        public static final int none=0x7f0c0097;
        public static final int numberPassword=0x7f0c009c;
        public static final int pullDownFromTop=0x7f0c00a3;
        public static final int pullUpFromBottom=0x7f0c00a4;
        public static final int pull_to_refresh_image=0x7f0c011b;
        public static final int pull_to_refresh_progress=0x7f0c011a;
        public static final int pull_to_refresh_text=0x7f0c0119;
        public static final int qtyiv=0x7f0c011d;
        public static final int qtytv=0x7f0c011e;
        public static final int qtyview=0x7f0c011c;
        public static final int selected_view=0x7f0c0000;
        public static final int stroke=0x7f0c00a1;
        public static final int tab_body=0x7f0c010e;
        public static final int tab_iv=0x7f0c010f;
        public static final int tab_label=0x7f0c0110;
        public static final int tag_qtyview=0x7f0c0111;
        public static final int textPassword=0x7f0c009d;
        public static final int textVisiblePassword=0x7f0c009e;
        public static final int textWebPassword=0x7f0c009f;
        public static final int textview1=0x7f0c0004;
        public static final int top=0x7f0c009b;
        public static final int triangle=0x7f0c0098;
        public static final int underline=0x7f0c0099;
        public static final int webview=0x7f0c0002;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0b0000;
        public static final int default_title_indicator_footer_indicator_style=0x7f0b0001;
        public static final int default_title_indicator_line_position=0x7f0b0002;
        public static final int default_underline_indicator_fade_delay=0x7f0b0003;
        public static final int default_underline_indicator_fade_length=0x7f0b0004;
    }
    public static final class layout {
        public static final int activity_fragment_menubar=0x7f030003;
        public static final int activity_menubar=0x7f030006;
        public static final int activity_page=0x7f03000a;
        public static final int divider=0x7f030018;
        public static final int gridpasswordview=0x7f030019;
        public static final int main=0x7f030021;
        public static final int textview=0x7f030029;
        public static final int view_menubar=0x7f03002e;
        public static final int view_menubar_fragment=0x7f03002f;
        public static final int view_menubar_tab=0x7f030030;
        public static final int view_pull_to_refresh_header=0x7f030035;
        public static final int view_qty=0x7f030036;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int hello=0x7f070008;
        public static final int hello_world=0x7f070002;
        public static final int last_update_time=0x7f070007;
        public static final int pull_to_refresh_pull_label=0x7f070003;
        public static final int pull_to_refresh_refreshing_label=0x7f070005;
        public static final int pull_to_refresh_release_label=0x7f070004;
        public static final int pull_to_refresh_tap_label=0x7f070006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int GridPasswordView=0x7f080007;
        public static final int GridPasswordView_Divider=0x7f08000a;
        public static final int GridPasswordView_EditText=0x7f080009;
        public static final int GridPasswordView_TextView=0x7f080008;
        public static final int TextAppearance_TabPageIndicator=0x7f080005;
        public static final int Theme_PageIndicatorDefaults=0x7f080002;
        public static final int Widget=0x7f080003;
        public static final int Widget_IconPageIndicator=0x7f080006;
        public static final int Widget_TabPageIndicator=0x7f080004;
        public static final int input_dialog_style=0x7f08000b;
    }
    public static final class styleable {
        /** Attributes that can be used with a CircleFlowIndicator.
         */
        public static final int[] CircleFlowIndicator={
            0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 
            0x7f01002c, 0x7f01002d
        };
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#activeColor}
  attribute's value can be found in the {@link #CircleFlowIndicator} array.
  @attr name com.jalviren.androidutils:activeColor
        */
        public static final int CircleFlowIndicator_activeColor = 0;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#activeType}
  attribute's value can be found in the {@link #CircleFlowIndicator} array.
  @attr name com.jalviren.androidutils:activeType
        */
        public static final int CircleFlowIndicator_activeType = 5;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#centered}
  attribute's value can be found in the {@link #CircleFlowIndicator} array.
  @attr name com.jalviren.androidutils:centered
        */
        public static final int CircleFlowIndicator_centered = 2;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#fadeOut}
  attribute's value can be found in the {@link #CircleFlowIndicator} array.
  @attr name com.jalviren.androidutils:fadeOut
        */
        public static final int CircleFlowIndicator_fadeOut = 3;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#inactiveColor}
  attribute's value can be found in the {@link #CircleFlowIndicator} array.
  @attr name com.jalviren.androidutils:inactiveColor
        */
        public static final int CircleFlowIndicator_inactiveColor = 1;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#inactiveType}
  attribute's value can be found in the {@link #CircleFlowIndicator} array.
  @attr name com.jalviren.androidutils:inactiveType
        */
        public static final int CircleFlowIndicator_inactiveType = 4;
        /** Attributes for CircleImageView
         */
        public static final int[] CircleImageView={
            0x7f010026, 0x7f010027
        };
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#border_color}
  attribute's value can be found in the {@link #CircleImageView} array.
  @attr name com.jalviren.androidutils:border_color
        */
        public static final int CircleImageView_border_color = 1;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#border_width}
  attribute's value can be found in the {@link #CircleImageView} array.
  @attr name com.jalviren.androidutils:border_width
        */
        public static final int CircleImageView_border_width = 0;
        /** Attributes that can be used with a CirclePageIndicator.
         */
        public static final int[] CirclePageIndicator={
            0x010100c4, 0x010100d4, 0x7f010008, 0x7f01000a, 
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e
        };
        /** <p>This symbol is the offset where the android:background
  attribute's value can be found in the {@link #CirclePageIndicator} array.
  @attr name android:background
        */
        public static final int CirclePageIndicator_android_background = 1;
        /** <p>This symbol is the offset where the android:orientation
  attribute's value can be found in the {@link #CirclePageIndicator} array.
  @attr name android:orientation
        */
        public static final int CirclePageIndicator_android_orientation = 0;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#fillColor}
  attribute's value can be found in the {@link #CirclePageIndicator} array.
  @attr name com.jalviren.androidutils:fillColor
        */
        public static final int CirclePageIndicator_fillColor = 3;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#pageColor}
  attribute's value can be found in the {@link #CirclePageIndicator} array.
  @attr name com.jalviren.androidutils:pageColor
        */
        public static final int CirclePageIndicator_pageColor = 4;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#radius}
  attribute's value can be found in the {@link #CirclePageIndicator} array.
  @attr name com.jalviren.androidutils:radius
        */
        public static final int CirclePageIndicator_radius = 5;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#snap}
  attribute's value can be found in the {@link #CirclePageIndicator} array.
  @attr name com.jalviren.androidutils:snap
        */
        public static final int CirclePageIndicator_snap = 6;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#strokeColor}
  attribute's value can be found in the {@link #CirclePageIndicator} array.
  @attr name com.jalviren.androidutils:strokeColor
        */
        public static final int CirclePageIndicator_strokeColor = 7;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#strokeWidth}
  attribute's value can be found in the {@link #CirclePageIndicator} array.
  @attr name com.jalviren.androidutils:strokeWidth
        */
        public static final int CirclePageIndicator_strokeWidth = 2;
        /** Attributes that can be used with a LinePageIndicator.
         */
        public static final int[] LinePageIndicator={
            0x010100d4, 0x7f010000, 0x7f010007, 0x7f010008, 
            0x7f010009, 0x7f01000f
        };
        /** <p>This symbol is the offset where the android:background
  attribute's value can be found in the {@link #LinePageIndicator} array.
  @attr name android:background
        */
        public static final int LinePageIndicator_android_background = 0;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#gapWidth}
  attribute's value can be found in the {@link #LinePageIndicator} array.
  @attr name com.jalviren.androidutils:gapWidth
        */
        public static final int LinePageIndicator_gapWidth = 5;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#lineWidth}
  attribute's value can be found in the {@link #LinePageIndicator} array.
  @attr name com.jalviren.androidutils:lineWidth
        */
        public static final int LinePageIndicator_lineWidth = 1;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#selectedColor}
  attribute's value can be found in the {@link #LinePageIndicator} array.
  @attr name com.jalviren.androidutils:selectedColor
        */
        public static final int LinePageIndicator_selectedColor = 2;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#strokeWidth}
  attribute's value can be found in the {@link #LinePageIndicator} array.
  @attr name com.jalviren.androidutils:strokeWidth
        */
        public static final int LinePageIndicator_strokeWidth = 3;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#unselectedColor}
  attribute's value can be found in the {@link #LinePageIndicator} array.
  @attr name com.jalviren.androidutils:unselectedColor
        */
        public static final int LinePageIndicator_unselectedColor = 4;
        /** Attributes that can be used with a PullToRefresh.
         */
        public static final int[] PullToRefresh={
            0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031
        };
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#adapterViewBackground}
  attribute's value can be found in the {@link #PullToRefresh} array.
  @attr name com.jalviren.androidutils:adapterViewBackground
        */
        public static final int PullToRefresh_adapterViewBackground = 0;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#headerBackground}
  attribute's value can be found in the {@link #PullToRefresh} array.
  @attr name com.jalviren.androidutils:headerBackground
        */
        public static final int PullToRefresh_headerBackground = 1;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#headerTextColor}
  attribute's value can be found in the {@link #PullToRefresh} array.
  @attr name com.jalviren.androidutils:headerTextColor
        */
        public static final int PullToRefresh_headerTextColor = 2;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#mode2}
  attribute's value can be found in the {@link #PullToRefresh} array.
  @attr name com.jalviren.androidutils:mode2
        */
        public static final int PullToRefresh_mode2 = 3;
        /** Attributes that can be used with a TitlePageIndicator.
         */
        public static final int[] TitlePageIndicator={
            0x01010095, 0x01010098, 0x010100d4, 0x7f010007, 
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 
            0x7f010018, 0x7f010019, 0x7f01001a
        };
        /** <p>This symbol is the offset where the android:background
  attribute's value can be found in the {@link #TitlePageIndicator} array.
  @attr name android:background
        */
        public static final int TitlePageIndicator_android_background = 2;
        /** <p>This symbol is the offset where the android:textColor
  attribute's value can be found in the {@link #TitlePageIndicator} array.
  @attr name android:textColor
        */
        public static final int TitlePageIndicator_android_textColor = 1;
        /** <p>This symbol is the offset where the android:textSize
  attribute's value can be found in the {@link #TitlePageIndicator} array.
  @attr name android:textSize
        */
        public static final int TitlePageIndicator_android_textSize = 0;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#clipPadding}
  attribute's value can be found in the {@link #TitlePageIndicator} array.
  @attr name com.jalviren.androidutils:clipPadding
        */
        public static final int TitlePageIndicator_clipPadding = 4;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#footerColor}
  attribute's value can be found in the {@link #TitlePageIndicator} array.
  @attr name com.jalviren.androidutils:footerColor
        */
        public static final int TitlePageIndicator_footerColor = 5;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#footerIndicatorHeight}
  attribute's value can be found in the {@link #TitlePageIndicator} array.
  @attr name com.jalviren.androidutils:footerIndicatorHeight
        */
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#footerIndicatorStyle}
  attribute's value can be found in the {@link #TitlePageIndicator} array.
  @attr name com.jalviren.androidutils:footerIndicatorStyle
        */
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#footerIndicatorUnderlinePadding}
  attribute's value can be found in the {@link #TitlePageIndicator} array.
  @attr name com.jalviren.androidutils:footerIndicatorUnderlinePadding
        */
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#footerLineHeight}
  attribute's value can be found in the {@link #TitlePageIndicator} array.
  @attr name com.jalviren.androidutils:footerLineHeight
        */
        public static final int TitlePageIndicator_footerLineHeight = 6;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#footerPadding}
  attribute's value can be found in the {@link #TitlePageIndicator} array.
  @attr name com.jalviren.androidutils:footerPadding
        */
        public static final int TitlePageIndicator_footerPadding = 10;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#linePosition}
  attribute's value can be found in the {@link #TitlePageIndicator} array.
  @attr name com.jalviren.androidutils:linePosition
        */
        public static final int TitlePageIndicator_linePosition = 11;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#selectedBold}
  attribute's value can be found in the {@link #TitlePageIndicator} array.
  @attr name com.jalviren.androidutils:selectedBold
        */
        public static final int TitlePageIndicator_selectedBold = 12;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#selectedColor}
  attribute's value can be found in the {@link #TitlePageIndicator} array.
  @attr name com.jalviren.androidutils:selectedColor
        */
        public static final int TitlePageIndicator_selectedColor = 3;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#titlePadding}
  attribute's value can be found in the {@link #TitlePageIndicator} array.
  @attr name com.jalviren.androidutils:titlePadding
        */
        public static final int TitlePageIndicator_titlePadding = 13;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#topPadding}
  attribute's value can be found in the {@link #TitlePageIndicator} array.
  @attr name com.jalviren.androidutils:topPadding
        */
        public static final int TitlePageIndicator_topPadding = 14;
        /** Attributes that can be used with a UnderlinePageIndicator.
         */
        public static final int[] UnderlinePageIndicator={
            0x010100d4, 0x7f010007, 0x7f01001b, 0x7f01001c, 
            0x7f01001d
        };
        /** <p>This symbol is the offset where the android:background
  attribute's value can be found in the {@link #UnderlinePageIndicator} array.
  @attr name android:background
        */
        public static final int UnderlinePageIndicator_android_background = 0;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#fadeDelay}
  attribute's value can be found in the {@link #UnderlinePageIndicator} array.
  @attr name com.jalviren.androidutils:fadeDelay
        */
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#fadeLength}
  attribute's value can be found in the {@link #UnderlinePageIndicator} array.
  @attr name com.jalviren.androidutils:fadeLength
        */
        public static final int UnderlinePageIndicator_fadeLength = 4;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#fades}
  attribute's value can be found in the {@link #UnderlinePageIndicator} array.
  @attr name com.jalviren.androidutils:fades
        */
        public static final int UnderlinePageIndicator_fades = 2;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#selectedColor}
  attribute's value can be found in the {@link #UnderlinePageIndicator} array.
  @attr name com.jalviren.androidutils:selectedColor
        */
        public static final int UnderlinePageIndicator_selectedColor = 1;
        /** Attributes that can be used with a ViewFlow.
         */
        public static final int[] ViewFlow={
            0x7f010025
        };
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#sidebuffer}
  attribute's value can be found in the {@link #ViewFlow} array.
  @attr name com.jalviren.androidutils:sidebuffer
        */
        public static final int ViewFlow_sidebuffer = 0;
        /** Attributes that can be used with a ViewPagerIndicator.
         */
        public static final int[] ViewPagerIndicator={
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 
            0x7f010005, 0x7f010006
        };
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#vpiCirclePageIndicatorStyle}
  attribute's value can be found in the {@link #ViewPagerIndicator} array.
  @attr name com.jalviren.androidutils:vpiCirclePageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#vpiIconPageIndicatorStyle}
  attribute's value can be found in the {@link #ViewPagerIndicator} array.
  @attr name com.jalviren.androidutils:vpiIconPageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#vpiLinePageIndicatorStyle}
  attribute's value can be found in the {@link #ViewPagerIndicator} array.
  @attr name com.jalviren.androidutils:vpiLinePageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#vpiTabPageIndicatorStyle}
  attribute's value can be found in the {@link #ViewPagerIndicator} array.
  @attr name com.jalviren.androidutils:vpiTabPageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#vpiTitlePageIndicatorStyle}
  attribute's value can be found in the {@link #ViewPagerIndicator} array.
  @attr name com.jalviren.androidutils:vpiTitlePageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#vpiUnderlinePageIndicatorStyle}
  attribute's value can be found in the {@link #ViewPagerIndicator} array.
  @attr name com.jalviren.androidutils:vpiUnderlinePageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        /** Attributes that can be used with a gridPasswordView.
         */
        public static final int[] gridPasswordView={
            0x7f010000, 0x7f01001e, 0x7f01001f, 0x7f010020, 
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024
        };
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#gridColor}
  attribute's value can be found in the {@link #gridPasswordView} array.
  @attr name com.jalviren.androidutils:gridColor
        */
        public static final int gridPasswordView_gridColor = 4;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#lineColor}
  attribute's value can be found in the {@link #gridPasswordView} array.
  @attr name com.jalviren.androidutils:lineColor
        */
        public static final int gridPasswordView_lineColor = 3;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#lineWidth}
  attribute's value can be found in the {@link #gridPasswordView} array.
  @attr name com.jalviren.androidutils:lineWidth
        */
        public static final int gridPasswordView_lineWidth = 0;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#passwordLength}
  attribute's value can be found in the {@link #gridPasswordView} array.
  @attr name com.jalviren.androidutils:passwordLength
        */
        public static final int gridPasswordView_passwordLength = 5;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#passwordTransformation}
  attribute's value can be found in the {@link #gridPasswordView} array.
  @attr name com.jalviren.androidutils:passwordTransformation
        */
        public static final int gridPasswordView_passwordTransformation = 6;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#passwordType}
  attribute's value can be found in the {@link #gridPasswordView} array.
  @attr name com.jalviren.androidutils:passwordType
        */
        public static final int gridPasswordView_passwordType = 7;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#textColor}
  attribute's value can be found in the {@link #gridPasswordView} array.
  @attr name com.jalviren.androidutils:textColor
        */
        public static final int gridPasswordView_textColor = 1;
        /** <p>This symbol is the offset where the {@link com.jalviren.androidutils.R.attr#textSize}
  attribute's value can be found in the {@link #gridPasswordView} array.
  @attr name com.jalviren.androidutils:textSize
        */
        public static final int gridPasswordView_textSize = 2;
    };
}

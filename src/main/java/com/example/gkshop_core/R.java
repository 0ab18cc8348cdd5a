package com.example.gkshop_core;

public final class R
{
  public static final class anim
  {
    public static final int animlayout = 2130968578;
    public static final int cycle_7 = 2130968579;
    public static final int hyperspace_in = 2130968580;
    public static final int hyperspace_out = 2130968581;
    public static final int pageanim_fadein = 2130968582;
    public static final int pageanim_fadeout = 2130968583;
    public static final int pageanim_push_left_in = 2130968584;
    public static final int pageanim_push_left_out = 2130968585;
    public static final int pageanim_push_up_in = 2130968586;
    public static final int pageanim_push_up_out = 2130968587;
    public static final int pageanim_zoomin = 2130968588;
    public static final int pageanim_zoomout = 2130968589;
    public static final int push_left_in = 2130968590;
    public static final int push_left_out = 2130968591;
    public static final int push_up_in = 2130968592;
    public static final int push_up_out = 2130968593;
  }

  public static final class attr
  {
    public static final int activeColor = 2130772008;
    public static final int activeType = 2130772013;
    public static final int adapterViewBackground = 2130772014;
    public static final int border_color = 2130772007;
    public static final int border_width = 2130772006;
    public static final int centered = 2130772010;
    public static final int clipPadding = 2130771984;
    public static final int fadeDelay = 2130771996;
    public static final int fadeLength = 2130771997;
    public static final int fadeOut = 2130772011;
    public static final int fades = 2130771995;
    public static final int fillColor = 2130771978;
    public static final int footerColor = 2130771985;
    public static final int footerIndicatorHeight = 2130771988;
    public static final int footerIndicatorStyle = 2130771987;
    public static final int footerIndicatorUnderlinePadding = 2130771989;
    public static final int footerLineHeight = 2130771986;
    public static final int footerPadding = 2130771990;
    public static final int gapWidth = 2130771983;
    public static final int gridColor = 2130772001;
    public static final int headerBackground = 2130772015;
    public static final int headerTextColor = 2130772016;
    public static final int inactiveColor = 2130772009;
    public static final int inactiveType = 2130772012;
    public static final int lineColor = 2130772000;
    public static final int linePosition = 2130771991;
    public static final int lineWidth = 2130771968;
    public static final int mode2 = 2130772017;
    public static final int pageColor = 2130771979;
    public static final int passwordLength = 2130772002;
    public static final int passwordTransformation = 2130772003;
    public static final int passwordType = 2130772004;
    public static final int radius = 2130771980;
    public static final int selectedBold = 2130771992;
    public static final int selectedColor = 2130771975;
    public static final int sidebuffer = 2130772005;
    public static final int snap = 2130771981;
    public static final int strokeColor = 2130771982;
    public static final int strokeWidth = 2130771976;
    public static final int textColor = 2130771998;
    public static final int textSize = 2130771999;
    public static final int titlePadding = 2130771993;
    public static final int topPadding = 2130771994;
    public static final int unselectedColor = 2130771977;
    public static final int vpiCirclePageIndicatorStyle = 2130771969;
    public static final int vpiIconPageIndicatorStyle = 2130771970;
    public static final int vpiLinePageIndicatorStyle = 2130771971;
    public static final int vpiTabPageIndicatorStyle = 2130771973;
    public static final int vpiTitlePageIndicatorStyle = 2130771972;
    public static final int vpiUnderlinePageIndicatorStyle = 2130771974;
  }

  public static final class bool
  {
    public static final int default_circle_indicator_centered = 2131361792;
    public static final int default_circle_indicator_snap = 2131361793;
    public static final int default_line_indicator_centered = 2131361794;
    public static final int default_title_indicator_selected_bold = 2131361795;
    public static final int default_underline_indicator_fades = 2131361796;
  }

  public static final class color
  {
    public static final int default_circle_indicator_fill_color = 2131296264;
    public static final int default_circle_indicator_page_color = 2131296265;
    public static final int default_circle_indicator_stroke_color = 2131296266;
    public static final int default_line_indicator_selected_color = 2131296267;
    public static final int default_line_indicator_unselected_color = 2131296268;
    public static final int default_title_indicator_footer_color = 2131296269;
    public static final int default_title_indicator_selected_color = 2131296270;
    public static final int default_title_indicator_text_color = 2131296271;
    public static final int default_underline_indicator_selected_color = 2131296272;
    public static final int menubar_fource = 2131296275;
    public static final int menubar_normal = 2131296274;
    public static final int none = 2131296273;
    public static final int pull_to_refresh_text_normal = 2131296276;
    public static final int vpi__background_holo_dark = 2131296256;
    public static final int vpi__background_holo_light = 2131296257;
    public static final int vpi__bright_foreground_disabled_holo_dark = 2131296260;
    public static final int vpi__bright_foreground_disabled_holo_light = 2131296261;
    public static final int vpi__bright_foreground_holo_dark = 2131296258;
    public static final int vpi__bright_foreground_holo_light = 2131296259;
    public static final int vpi__bright_foreground_inverse_holo_dark = 2131296262;
    public static final int vpi__bright_foreground_inverse_holo_light = 2131296263;
    public static final int vpi__dark_theme = 2131296305;
    public static final int vpi__light_theme = 2131296306;
  }

  public static final class dimen
  {
    public static final int activity_horizontal_margin = 2131099648;
    public static final int activity_vertical_margin = 2131099649;
    public static final int default_circle_indicator_radius = 2131099650;
    public static final int default_circle_indicator_stroke_width = 2131099651;
    public static final int default_line_indicator_gap_width = 2131099653;
    public static final int default_line_indicator_line_width = 2131099652;
    public static final int default_line_indicator_stroke_width = 2131099654;
    public static final int default_title_indicator_clip_padding = 2131099655;
    public static final int default_title_indicator_footer_indicator_height = 2131099657;
    public static final int default_title_indicator_footer_indicator_underline_padding = 2131099658;
    public static final int default_title_indicator_footer_line_height = 2131099656;
    public static final int default_title_indicator_footer_padding = 2131099659;
    public static final int default_title_indicator_text_size = 2131099660;
    public static final int default_title_indicator_title_padding = 2131099661;
    public static final int default_title_indicator_top_padding = 2131099662;
    public static final int manubar_height = 2131099681;
    public static final int manubar_icon_size = 2131099682;
    public static final int margin = 2131099668;
    public static final int margin_b1 = 2131099669;
    public static final int margin_b2 = 2131099670;
    public static final int margin_b3 = 2131099671;
    public static final int margin_b4 = 2131099672;
    public static final int margin_b5 = 2131099673;
    public static final int margin_b6 = 2131099674;
    public static final int margin_b7 = 2131099675;
    public static final int margin_s1 = 2131099667;
    public static final int margin_s2 = 2131099666;
    public static final int margin_s3 = 2131099665;
    public static final int margin_s4 = 2131099664;
    public static final int margin_s5 = 2131099663;
    public static final int menubar_padding = 2131099680;
    public static final int qty_textsize = 2131099679;
    public static final int qty_view_size = 2131099678;
    public static final int qty_view_size_b1 = 2131099677;
    public static final int qty_view_size_b2 = 2131099676;
  }

  public static final class drawable
  {
    public static final int pull_down = 2130837571;
    public static final int pull_down_pressed = 2130837572;
    public static final int pulltorefresh_down_arrow = 2130837573;
    public static final int pulltorefresh_up_arrow = 2130837574;
    public static final int vpi__tab_indicator = 2130837611;
    public static final int vpi__tab_selected_focused_holo = 2130837612;
    public static final int vpi__tab_selected_holo = 2130837613;
    public static final int vpi__tab_selected_pressed_holo = 2130837614;
    public static final int vpi__tab_unselected_focused_holo = 2130837615;
    public static final int vpi__tab_unselected_holo = 2130837616;
    public static final int vpi__tab_unselected_pressed_holo = 2130837617;
    public static final int xmlbg_menubar_tab = 2130837626;
    public static final int xmlbg_qtybg = 2130837628;
    public static final int xmlbtn_green_to_darkgreen = 2130837629;
  }

  public static final class id
  {
    public static final int both = 2131493026;
    public static final int bottom = 2131493018;
    public static final int fill = 2131493024;
    public static final int frame_layout = 2131493040;
    public static final int gridview = 2131492865;
    public static final int inputView = 2131493108;
    public static final int menu_tab_bg = 2131493133;
    public static final int menubar_layout = 2131493039;
    public static final int none = 2131493015;
    public static final int numberPassword = 2131493020;
    public static final int pullDownFromTop = 2131493027;
    public static final int pullUpFromBottom = 2131493028;
    public static final int pull_to_refresh_image = 2131493147;
    public static final int pull_to_refresh_progress = 2131493146;
    public static final int pull_to_refresh_text = 2131493145;
    public static final int qtyiv = 2131493149;
    public static final int qtytv = 2131493150;
    public static final int qtyview = 2131493148;
    public static final int selected_view = 2131492864;
    public static final int stroke = 2131493025;
    public static final int tab_body = 2131493134;
    public static final int tab_iv = 2131493135;
    public static final int tab_label = 2131493136;
    public static final int tag_qtyview = 2131493137;
    public static final int textPassword = 2131493021;
    public static final int textVisiblePassword = 2131493022;
    public static final int textWebPassword = 2131493023;
    public static final int textview1 = 2131492868;
    public static final int top = 2131493019;
    public static final int triangle = 2131493016;
    public static final int underline = 2131493017;
    public static final int webview = 2131492866;
  }

  public static final class integer
  {
    public static final int default_circle_indicator_orientation = 2131427328;
    public static final int default_title_indicator_footer_indicator_style = 2131427329;
    public static final int default_title_indicator_line_position = 2131427330;
    public static final int default_underline_indicator_fade_delay = 2131427331;
    public static final int default_underline_indicator_fade_length = 2131427332;
  }

  public static final class layout
  {
    public static final int activity_fragment_menubar = 2130903043;
    public static final int activity_menubar = 2130903046;
    public static final int activity_page = 2130903050;
    public static final int divider = 2130903064;
    public static final int gridpasswordview = 2130903065;
    public static final int main = 2130903073;
    public static final int textview = 2130903081;
    public static final int view_menubar = 2130903086;
    public static final int view_menubar_fragment = 2130903087;
    public static final int view_menubar_tab = 2130903088;
    public static final int view_pull_to_refresh_header = 2130903093;
    public static final int view_qty = 2130903094;
  }

  public static final class raw
  {
    public static final int server = 2131034115;
  }

  public static final class string
  {
    public static final int action_settings = 2131165185;
    public static final int app_name = 2131165184;
    public static final int hello = 2131165192;
    public static final int hello_world = 2131165186;
    public static final int last_update_time = 2131165191;
    public static final int network_unavailable = 2131165194;
    public static final int pull_to_refresh_pull_label = 2131165187;
    public static final int pull_to_refresh_refreshing_label = 2131165189;
    public static final int pull_to_refresh_release_label = 2131165188;
    public static final int pull_to_refresh_tap_label = 2131165190;
    public static final int server_not_reached = 2131165193;
  }

  public static final class style
  {
    public static final int AppBaseTheme = 2131230720;
    public static final int AppTheme = 2131230721;
    public static final int GridPasswordView = 2131230727;
    public static final int GridPasswordView_Divider = 2131230730;
    public static final int GridPasswordView_EditText = 2131230729;
    public static final int GridPasswordView_TextView = 2131230728;
    public static final int TextAppearance_TabPageIndicator = 2131230725;
    public static final int Theme_PageIndicatorDefaults = 2131230722;
    public static final int Widget = 2131230723;
    public static final int Widget_IconPageIndicator = 2131230726;
    public static final int Widget_TabPageIndicator = 2131230724;
    public static final int input_dialog_style = 2131230731;
  }

  public static final class styleable
  {
    public static final int[] CircleFlowIndicator = { 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013 };
    public static final int CircleFlowIndicator_activeColor = 0;
    public static final int CircleFlowIndicator_activeType = 5;
    public static final int CircleFlowIndicator_centered = 2;
    public static final int CircleFlowIndicator_fadeOut = 3;
    public static final int CircleFlowIndicator_inactiveColor = 1;
    public static final int CircleFlowIndicator_inactiveType = 4;
    public static final int[] CircleImageView = { 2130772006, 2130772007 };
    public static final int CircleImageView_border_color = 1;
    public static final int CircleImageView_border_width = 0;
    public static final int[] CirclePageIndicator = { 16842948, 16842964, 2130771976, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982 };
    public static final int CirclePageIndicator_android_background = 1;
    public static final int CirclePageIndicator_android_orientation = 0;
    public static final int CirclePageIndicator_fillColor = 3;
    public static final int CirclePageIndicator_pageColor = 4;
    public static final int CirclePageIndicator_radius = 5;
    public static final int CirclePageIndicator_snap = 6;
    public static final int CirclePageIndicator_strokeColor = 7;
    public static final int CirclePageIndicator_strokeWidth = 2;
    public static final int[] LinePageIndicator = { 16842964, 2130771968, 2130771975, 2130771976, 2130771977, 2130771983 };
    public static final int LinePageIndicator_android_background = 0;
    public static final int LinePageIndicator_gapWidth = 5;
    public static final int LinePageIndicator_lineWidth = 1;
    public static final int LinePageIndicator_selectedColor = 2;
    public static final int LinePageIndicator_strokeWidth = 3;
    public static final int LinePageIndicator_unselectedColor = 4;
    public static final int[] PullToRefresh = { 2130772014, 2130772015, 2130772016, 2130772017 };
    public static final int PullToRefresh_adapterViewBackground = 0;
    public static final int PullToRefresh_headerBackground = 1;
    public static final int PullToRefresh_headerTextColor = 2;
    public static final int PullToRefresh_mode2 = 3;
    public static final int[] TitlePageIndicator = { 16842901, 16842904, 16842964, 2130771975, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994 };
    public static final int TitlePageIndicator_android_background = 2;
    public static final int TitlePageIndicator_android_textColor = 1;
    public static final int TitlePageIndicator_android_textSize = 0;
    public static final int TitlePageIndicator_clipPadding = 4;
    public static final int TitlePageIndicator_footerColor = 5;
    public static final int TitlePageIndicator_footerIndicatorHeight = 8;
    public static final int TitlePageIndicator_footerIndicatorStyle = 7;
    public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
    public static final int TitlePageIndicator_footerLineHeight = 6;
    public static final int TitlePageIndicator_footerPadding = 10;
    public static final int TitlePageIndicator_linePosition = 11;
    public static final int TitlePageIndicator_selectedBold = 12;
    public static final int TitlePageIndicator_selectedColor = 3;
    public static final int TitlePageIndicator_titlePadding = 13;
    public static final int TitlePageIndicator_topPadding = 14;
    public static final int[] UnderlinePageIndicator = { 16842964, 2130771975, 2130771995, 2130771996, 2130771997 };
    public static final int UnderlinePageIndicator_android_background = 0;
    public static final int UnderlinePageIndicator_fadeDelay = 3;
    public static final int UnderlinePageIndicator_fadeLength = 4;
    public static final int UnderlinePageIndicator_fades = 2;
    public static final int UnderlinePageIndicator_selectedColor = 1;
    public static final int[] ViewFlow = { 2130772005 };
    public static final int ViewFlow_sidebuffer = 0;
    public static final int[] ViewPagerIndicator = { 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974 };
    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
    public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
    public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
    public static final int[] gridPasswordView = { 2130771968, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004 };
    public static final int gridPasswordView_gridColor = 4;
    public static final int gridPasswordView_lineColor = 3;
    public static final int gridPasswordView_lineWidth = 0;
    public static final int gridPasswordView_passwordLength = 5;
    public static final int gridPasswordView_passwordTransformation = 6;
    public static final int gridPasswordView_passwordType = 7;
    public static final int gridPasswordView_textColor = 1;
    public static final int gridPasswordView_textSize = 2;
  }
}

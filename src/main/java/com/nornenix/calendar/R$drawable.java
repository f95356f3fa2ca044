package com.nornenix.calendar;

/**
 * Holds the app's drawable resource ids as compile-time int constants. Each value packs three
 * fields: the top byte 0x7f is the application package, the next byte 0x02 is the drawable type,
 * and the low 16 bits are the entry index. Because they are static final literals, Java copies
 * these values into every class that uses them. Changing a number here without rebuilding those
 * classes leaves them holding the old id.
 */
public final class R$drawable
{

    /**
     * Entry index 0 of the drawable type: 0x7f020000 splits into package 0x7f, type 0x02 and entry
     * 0x0000. Indexes then rise by one per entry with no gaps. A hand-edited value that no longer
     * matches the packaged resource table makes lookups return a different image or throw
     * Resources.NotFoundException.
     */
    public static final int actionbar_background = 0x7f020000;
    public static final int actionbar_btn = 0x7f020001;
    public static final int actionbar_btn_normal = 0x7f020002;
    public static final int actionbar_btn_pressed = 0x7f020003;
    public static final int actionsheet_bottom_normal = 0x7f020004;
    public static final int actionsheet_bottom_pressed = 0x7f020005;
    public static final int actionsheet_bottom_selector = 0x7f020006;
    public static final int actionsheet_middle_normal = 0x7f020007;
    public static final int actionsheet_middle_pressed = 0x7f020008;
    public static final int actionsheet_middle_selector = 0x7f020009;
    public static final int actionsheet_single_normal = 0x7f02000a;
    public static final int actionsheet_single_pressed = 0x7f02000b;
    public static final int actionsheet_single_selector = 0x7f02000c;
    public static final int actionsheet_top_normal = 0x7f02000d;
    public static final int actionsheet_top_pressed = 0x7f02000e;
    public static final int actionsheet_top_selector = 0x7f02000f;
    public static final int add_avatar = 0x7f020010;
    public static final int add_brith_gender_fontcolor = 0x7f020011;
    public static final int add_pic_normal = 0x7f020012;
    public static final int addfeedback_icon = 0x7f020013;
    public static final int alert_bg = 0x7f020014;
    public static final int alert_btn_left_pressed = 0x7f020015;
    public static final int alert_btn_right_pressed = 0x7f020016;
    public static final int alert_btn_single_pressed = 0x7f020017;
    public static final int alertdialog_left_selector = 0x7f020018;
    public static final int alertdialog_right_selector = 0x7f020019;
    public static final int alertdialog_single_selector = 0x7f02001a;
    public static final int appstart = 0x7f02001b;
    public static final int bd_search = 0x7f02001c;
    public static final int bg_indicator = 0x7f02001d;
    public static final int birthday = 0x7f02001e;
    public static final int birthday_add_bg = 0x7f02001f;
    public static final int birthday_add_normal = 0x7f020020;
    public static final int birthday_add_pressed = 0x7f020021;
    public static final int birthday_bless_border = 0x7f020022;
    public static final int birthday_bless_phone = 0x7f020023;
    public static final int birthday_close_bg = 0x7f020024;
    public static final int birthday_close_normal = 0x7f020025;
    public static final int birthday_close_pressed = 0x7f020026;
    public static final int birthday_search_bg = 0x7f020027;
    public static final int birthday_search_normal = 0x7f020028;
    public static final int birthday_search_pressed = 0x7f020029;
    public static final int birthday_selector = 0x7f02002a;
    public static final int birthday_set_bg_selector = 0x7f02002b;
    public static final int btn_item_radio_on_ext = 0x7f02002c;
    public static final int btn_item_radio_selector_ext = 0x7f02002d;
    public static final int btn_style_alert_dialog_background = 0x7f02002e;
    public static final int btn_style_alert_dialog_button = 0x7f02002f;
    public static final int btn_style_alert_dialog_button_normal = 0x7f020030;
    public static final int btn_style_alert_dialog_button_pressed = 0x7f020031;
    public static final int btn_style_alert_dialog_cancel = 0x7f020032;
    public static final int btn_style_alert_dialog_cancel_normal = 0x7f020033;
    public static final int button_start_bg = 0x7f020034;
    public static final int button_start_normal = 0x7f020035;
    public static final int button_start_pressed = 0x7f020036;
    public static final int checkbox_checked = 0x7f020037;
    public static final int checkbox_list_item_normal = 0x7f020038;
    public static final int checkbox_list_item_null = 0x7f020039;
    public static final int checkbox_normal = 0x7f02003a;
    public static final int checkbox_selector_ext = 0x7f02003b;
    public static final int closebtn = 0x7f02003c;
    public static final int del_icon_normal = 0x7f02003d;
    public static final int dialog_bg_ext = 0x7f02003e;
    public static final int dialog_normal_button_bg_selector_ext = 0x7f02003f;
    public static final int dialog_positive_button_bg_selector_ext = 0x7f020040;
    public static final int dialog_update_manager_selector = 0x7f020041;
    public static final int f6 = 0x7f020042;
    public static final int feedback_left = 0x7f020043;
    public static final int feedback_right = 0x7f020044;
    public static final int festival_dot = 0x7f020045;
    public static final int foot_track = 0x7f020046;
    public static final int header_select_left_pressed = 0x7f020047;
    public static final int header_select_right_pressed = 0x7f020048;
    public static final int ic_launcher = 0x7f020049;
    public static final int icon_female = 0x7f02004a;
    public static final int icon_male = 0x7f02004b;
    public static final int img_aboutus_item_selector = 0x7f02004c;
    public static final int img_back = 0x7f02004d;
    public static final int img_ban = 0x7f02004e;
    public static final int img_birthday = 0x7f02004f;
    public static final int img_black_radius_background = 0x7f020050;
    public static final int img_bottom_back = 0x7f020051;
    public static final int img_btn_gl_on = 0x7f020052;
    public static final int img_btn_nl_off = 0x7f020053;
    public static final int img_calendar_add_rething_listview = 0x7f020054;
    public static final int img_calendar_item_select_other_bg = 0x7f020055;
    public static final int img_calendar_item_select_today_bg = 0x7f020056;
    public static final int img_calendar_rething_listview_itembg = 0x7f020057;
    /**
     * img_d00 through img_d20 run without gaps from 0x7f020058 to 0x7f02006c, so for n from 0 to
     * 20, img_d00 + n gives img_dNN. The run stops there. Adding 21 to img_d00 lands on img_d31
     * (0x7f02006d), not on an img_d21, which does not exist.
     */
    public static final int img_d00 = 0x7f020058;
    public static final int img_d01 = 0x7f020059;
    public static final int img_d02 = 0x7f02005a;
    public static final int img_d03 = 0x7f02005b;
    public static final int img_d04 = 0x7f02005c;
    public static final int img_d05 = 0x7f02005d;
    public static final int img_d06 = 0x7f02005e;
    public static final int img_d07 = 0x7f02005f;
    public static final int img_d08 = 0x7f020060;
    public static final int img_d09 = 0x7f020061;
    public static final int img_d10 = 0x7f020062;
    public static final int img_d11 = 0x7f020063;
    public static final int img_d12 = 0x7f020064;
    public static final int img_d13 = 0x7f020065;
    public static final int img_d14 = 0x7f020066;
    public static final int img_d15 = 0x7f020067;
    public static final int img_d16 = 0x7f020068;
    public static final int img_d17 = 0x7f020069;
    public static final int img_d18 = 0x7f02006a;
    public static final int img_d19 = 0x7f02006b;
    public static final int img_d20 = 0x7f02006c;
    /**
     * Directly follows img_d20, so its index is one past it (0x6d) despite the name's number.
     * img_d53 follows at 0x6e.
     */
    public static final int img_d31 = 0x7f02006d;
    public static final int img_d53 = 0x7f02006e;
    public static final int img_dot = 0x7f02006f;
    public static final int img_h_line = 0x7f020070;
    public static final int img_heng_line = 0x7f020071;
    public static final int img_huangli_ji = 0x7f020072;
    public static final int img_huangli_yi = 0x7f020073;
    public static final int img_jia = 0x7f020074;
    public static final int img_jiantou_you = 0x7f020075;
    public static final int img_jieri_bg_1 = 0x7f020076;
    public static final int img_leftmenu_selector_bg = 0x7f020077;
    public static final int img_line_main = 0x7f020078;
    public static final int img_listview_divider = 0x7f020079;
    public static final int img_listview_life_line = 0x7f02007a;
    /**
     * The seven img_loading_* entries sit in spelled-name order (five, four, one, seven, six,
     * three, two), not in counting order. Any frame sequence must name each constant rather than
     * step from img_loading_one. Here img_loading_one + 1 is img_loading_seven (0x7f02007e).
     */
    public static final int img_loading_five = 0x7f02007b;
    public static final int img_loading_four = 0x7f02007c;
    public static final int img_loading_one = 0x7f02007d;
    public static final int img_loading_seven = 0x7f02007e;
    public static final int img_loading_six = 0x7f02007f;
    public static final int img_loading_three = 0x7f020080;
    public static final int img_loading_two = 0x7f020081;
    public static final int img_login_kuang_bg = 0x7f020082;
    public static final int img_logo = 0x7f020083;
    public static final int img_main_data_right_icon = 0x7f020084;
    public static final int img_menu_birthday = 0x7f020085;
    public static final int img_menu_camera = 0x7f020086;
    public static final int img_menu_main_add_close_bg = 0x7f020087;
    public static final int img_menu_main_add_open_bg = 0x7f020088;
    public static final int img_menu_main_add_yuan_bg = 0x7f020089;
    public static final int img_menu_main_addrect_bg = 0x7f02008a;
    public static final int img_menu_main_birthday_normal = 0x7f02008b;
    public static final int img_menu_main_birthday_select = 0x7f02008c;
    public static final int img_menu_main_birthday_selector = 0x7f02008d;
    public static final int img_menu_main_camera_normal = 0x7f02008e;
    public static final int img_menu_main_camera_select = 0x7f02008f;
    public static final int img_menu_main_camera_selector = 0x7f020090;
    public static final int img_menu_main_icon_track = 0x7f020091;
    public static final int img_menu_main_icon_workshop = 0x7f020092;
    public static final int img_menu_main_more_normal = 0x7f020093;
    public static final int img_menu_main_more_select = 0x7f020094;
    public static final int img_menu_main_more_selector = 0x7f020095;
    public static final int img_menu_main_newtrack_normal = 0x7f020096;
    public static final int img_menu_main_newtrack_pressed = 0x7f020097;
    public static final int img_menu_main_newtrack_selector = 0x7f020098;
    public static final int img_menu_main_newworkshop_normal = 0x7f020099;
    public static final int img_menu_main_newworkshop_pressed = 0x7f02009a;
    public static final int img_menu_main_newworkshop_selector = 0x7f02009b;
    public static final int img_menu_main_recordthing_normal = 0x7f02009c;
    public static final int img_menu_main_recordthing_select = 0x7f02009d;
    public static final int img_menu_main_recordthing_selector = 0x7f02009e;
    public static final int img_menu_main_search_normal = 0x7f02009f;
    public static final int img_menu_main_search_select = 0x7f0200a0;
    public static final int img_menu_main_search_selector = 0x7f0200a1;
    public static final int img_menu_main_today_normal = 0x7f0200a2;
    public static final int img_menu_main_today_select = 0x7f0200a3;
    public static final int img_menu_main_today_selector = 0x7f0200a4;
    public static final int img_menu_newtrack = 0x7f0200a5;
    public static final int img_menu_newworkshop = 0x7f0200a6;
    public static final int img_menu_recordthing = 0x7f0200a7;
    /**
     * img_n00 through img_n20 form an unbroken run from 0x7f0200a8 to 0x7f0200bc, so img_n00 + n
     * is valid only for n from 0 to 20. The next value, 0x7f0200bd, is img_none.
     */
    public static final int img_n00 = 0x7f0200a8;
    public static final int img_n01 = 0x7f0200a9;
    public static final int img_n02 = 0x7f0200aa;
    public static final int img_n03 = 0x7f0200ab;
    public static final int img_n04 = 0x7f0200ac;
    public static final int img_n05 = 0x7f0200ad;
    public static final int img_n06 = 0x7f0200ae;
    public static final int img_n07 = 0x7f0200af;
    public static final int img_n08 = 0x7f0200b0;
    public static final int img_n09 = 0x7f0200b1;
    public static final int img_n10 = 0x7f0200b2;
    public static final int img_n11 = 0x7f0200b3;
    public static final int img_n12 = 0x7f0200b4;
    public static final int img_n13 = 0x7f0200b5;
    public static final int img_n14 = 0x7f0200b6;
    public static final int img_n15 = 0x7f0200b7;
    public static final int img_n16 = 0x7f0200b8;
    public static final int img_n17 = 0x7f0200b9;
    public static final int img_n18 = 0x7f0200ba;
    public static final int img_n19 = 0x7f0200bb;
    public static final int img_n20 = 0x7f0200bc;
    public static final int img_none = 0x7f0200bd;
    public static final int img_notification_logo = 0x7f0200be;
    public static final int img_progress_loading_bg = 0x7f0200bf;
    public static final int img_quantongming = 0x7f0200c0;
    public static final int img_record_week_widget_count = 0x7f0200c1;
    public static final int img_right_jt_hei = 0x7f0200c2;
    public static final int img_settingsynchronousnormal = 0x7f0200c3;
    public static final int img_synchronouspressed = 0x7f0200c4;
    public static final int img_title_bg = 0x7f0200c5;
    public static final int img_today_icon = 0x7f0200c6;
    public static final int img_wheel_bg = 0x7f0200c7;
    public static final int img_wheel_itembg = 0x7f0200c8;
    public static final int img_wheel_val = 0x7f0200c9;
    public static final int img_xlistview_arrow = 0x7f0200ca;
    public static final int indicators_default = 0x7f0200cb;
    public static final int indicators_now = 0x7f0200cc;
    public static final int input_box_bottom = 0x7f0200cd;
    public static final int input_box_middle = 0x7f0200ce;
    public static final int input_box_top = 0x7f0200cf;
    public static final int left_arrow_pressed = 0x7f0200d0;
    public static final int left_larrow_normal = 0x7f0200d1;
    public static final int left_menu_help_icon_bg = 0x7f0200d2;
    public static final int left_menu_help_icon_normal = 0x7f0200d3;
    public static final int left_menu_help_icon_pressed = 0x7f0200d4;
    public static final int left_menu_tv_normal = 0x7f0200d5;
    public static final int left_menu_tv_selector = 0x7f0200d6;
    public static final int leftarrow_selector = 0x7f0200d7;
    public static final int line_red = 0x7f0200d8;
    public static final int login_bg = 0x7f0200d9;
    public static final int loginbtn_bg = 0x7f0200da;
    public static final int loginbtn_normal = 0x7f0200db;
    public static final int loginbtn_pressed = 0x7f0200dc;
    public static final int mainlaout_transparent_bg = 0x7f0200dd;
    public static final int menu_birthday_normal = 0x7f0200de;
    public static final int menu_birthday_press = 0x7f0200df;
    public static final int menu_calendar_normal = 0x7f0200e0;
    public static final int menu_calendar_press = 0x7f0200e1;
    public static final int menu_shiguang_normal = 0x7f0200e2;
    public static final int menu_shiguang_press = 0x7f0200e3;
    public static final int menu_shop_normal = 0x7f0200e4;
    public static final int menu_shop_press = 0x7f0200e5;
    public static final int none = 0x7f0200e6;
    public static final int operate_selector_ext = 0x7f0200e7;
    public static final int point = 0x7f0200e8;
    public static final int qq_login = 0x7f0200e9;
    public static final int register_bg = 0x7f0200ea;
    public static final int register_normal = 0x7f0200eb;
    public static final int register_pressed = 0x7f0200ec;
    public static final int registerbtn_bg = 0x7f0200ed;
    public static final int return_arrow_normal = 0x7f0200ee;
    public static final int search_bg = 0x7f0200ef;
    public static final int search_bg_left_normal = 0x7f0200f0;
    public static final int search_bg_right_normal = 0x7f0200f1;
    public static final int search_img = 0x7f0200f2;
    public static final int select_gift = 0x7f0200f3;
    public static final int settingsynchronous = 0x7f0200f4;
    public static final int sg_help_icon_bg = 0x7f0200f5;
    public static final int sg_help_icon_normal = 0x7f0200f6;
    public static final int sg_help_icon_pressed = 0x7f0200f7;
    public static final int share_gradient_write = 0x7f0200f8;
    public static final int share_selector = 0x7f0200f9;
    /**
     * Ids follow string order, so shiguang_cover_10 and shiguang_cover_11 fall between cover_1 and
     * cover_2. shiguang_cover_0 + 2 is 0x7f0200fc, which is shiguang_cover_10. shiguang_cover_2 is
     * 0x7f0200fe. Picking a cover by adding an offset to shiguang_cover_0 therefore gives the
     * right image only for offsets 0 and 1.
     */
    public static final int shiguang_cover_0 = 0x7f0200fa;
    public static final int shiguang_cover_1 = 0x7f0200fb;
    public static final int shiguang_cover_10 = 0x7f0200fc;
    public static final int shiguang_cover_11 = 0x7f0200fd;
    public static final int shiguang_cover_2 = 0x7f0200fe;
    public static final int shiguang_cover_3 = 0x7f0200ff;
    public static final int shiguang_cover_4 = 0x7f020100;
    public static final int shiguang_cover_5 = 0x7f020101;
    public static final int shiguang_cover_6 = 0x7f020102;
    public static final int shiguang_cover_7 = 0x7f020103;
    public static final int shiguang_cover_8 = 0x7f020104;
    public static final int shiguang_cover_9 = 0x7f020105;
    public static final int shiguang_delete_iamge = 0x7f020106;
    public static final int shiguang_navigation_left_bar_selector = 0x7f020107;
    public static final int shiguang_navigation_right_bar_selector = 0x7f020108;
    public static final int shiguang_search_edittext_shape = 0x7f020109;
    public static final int shiguang_update_iamge = 0x7f02010a;
    public static final int splash_01 = 0x7f02010b;
    public static final int splash_02 = 0x7f02010c;
    public static final int taobao_common_gradient_green = 0x7f02010d;
    public static final int taobao_common_gradient_orange = 0x7f02010e;
    public static final int taobao_common_gradient_red = 0x7f02010f;
    public static final int taobao_xp_ca_grid_item_shadow_bg = 0x7f020110;
    public static final int taobao_xp_ca_item_button_bg = 0x7f020111;
    public static final int taobao_xp_ca_item_button_clicked = 0x7f020112;
    public static final int taobao_xp_ca_item_button_selector = 0x7f020113;
    public static final int taobao_xp_ca_item_pressed = 0x7f020114;
    public static final int taobao_xp_ca_item_selector = 0x7f020115;
    public static final int taobao_xp_cm_back = 0x7f020116;
    public static final int taobao_xp_cm_back_button = 0x7f020117;
    public static final int taobao_xp_cm_back_button_normal = 0x7f020118;
    public static final int taobao_xp_cm_back_button_selected = 0x7f020119;
    public static final int taobao_xp_cm_back_click = 0x7f02011a;
    public static final int taobao_xp_cm_button_download = 0x7f02011b;
    public static final int taobao_xp_cm_button_download_click = 0x7f02011c;
    public static final int taobao_xp_cm_button_download_selector = 0x7f02011d;
    public static final int taobao_xp_cm_button_normal = 0x7f02011e;
    public static final int taobao_xp_cm_close = 0x7f02011f;
    public static final int taobao_xp_cm_close_click = 0x7f020120;
    public static final int taobao_xp_cm_download_dialog_bg = 0x7f020121;
    public static final int taobao_xp_cm_download_dialog_close = 0x7f020122;
    public static final int taobao_xp_cm_download_dialog_close_clicked = 0x7f020123;
    public static final int taobao_xp_cm_download_dialog_close_selector = 0x7f020124;
    public static final int taobao_xp_cm_download_dialog_des_bg = 0x7f020125;
    public static final int taobao_xp_cm_forward = 0x7f020126;
    public static final int taobao_xp_cm_forward_click = 0x7f020127;
    public static final int taobao_xp_cm_item_button = 0x7f020128;
    public static final int taobao_xp_cm_item_button_selected = 0x7f020129;
    public static final int taobao_xp_cm_loading = 0x7f02012a;
    public static final int taobao_xp_cm_new_tip_bg = 0x7f02012b;
    public static final int taobao_xp_cm_new_tip_button = 0x7f02012c;
    public static final int taobao_xp_cm_ptf_default_ptr_rotate = 0x7f02012d;
    public static final int taobao_xp_cm_ptf_indicator_arrow = 0x7f02012e;
    public static final int taobao_xp_cm_ptf_indicator_bg_bottom = 0x7f02012f;
    public static final int taobao_xp_cm_ptf_indicator_bg_top = 0x7f020130;
    public static final int taobao_xp_cm_ptf_reflush = 0x7f020131;
    public static final int taobao_xp_cm_ptf_reflush_icon = 0x7f020132;
    public static final int taobao_xp_cm_ptr_flip = 0x7f020133;
    public static final int taobao_xp_cm_reflush = 0x7f020134;
    public static final int taobao_xp_cm_reflush_click = 0x7f020135;
    public static final int taobao_xp_cm_selector_back = 0x7f020136;
    public static final int taobao_xp_cm_selector_close = 0x7f020137;
    public static final int taobao_xp_cm_selector_forward = 0x7f020138;
    public static final int taobao_xp_cm_selector_reflush = 0x7f020139;
    public static final int taobao_xp_cm_shadow_line = 0x7f02013a;
    public static final int taobao_xp_cm_thumb_loading = 0x7f02013b;
    public static final int taobao_xp_cm_title_back = 0x7f02013c;
    public static final int taobao_xp_cm_title_back_normal = 0x7f02013d;
    public static final int taobao_xp_cm_title_back_selected = 0x7f02013e;
    public static final int taobao_xp_cm_title_bg_default = 0x7f02013f;
    public static final int taobao_xp_cm_webview_progressbar_drawable = 0x7f020140;
    public static final int taobao_xp_cm_zhanwei = 0x7f020141;
    public static final int taobao_xp_example_feeds_icon = 0x7f020142;
    public static final int taobao_xp_example_feeds_imga = 0x7f020143;
    public static final int taobao_xp_example_feeds_imgb = 0x7f020144;
    public static final int taobao_xp_example_feeds_imgc = 0x7f020145;
    public static final int taobao_xp_example_feeds_imgd = 0x7f020146;
    public static final int taobao_xp_example_feeds_imge = 0x7f020147;
    public static final int taobao_xp_example_feeds_imgf = 0x7f020148;
    public static final int taobao_xp_example_feeds_imgg = 0x7f020149;
    public static final int taobao_xp_example_feeds_imgh = 0x7f02014a;
    public static final int taobao_xp_example_feeds_imgi = 0x7f02014b;
    public static final int taobao_xp_hl_ew_item_bg = 0x7f02014c;
    public static final int taobao_xp_hl_ewall_back_normal = 0x7f02014d;
    public static final int taobao_xp_hl_ewall_back_selected = 0x7f02014e;
    public static final int taobao_xp_hl_ewall_back_selector = 0x7f02014f;
    public static final int taobao_xp_hl_grid_item_shadow_bg = 0x7f020150;
    public static final int taobao_xp_hl_indicator_bg = 0x7f020151;
    public static final int taobao_xp_hl_indicator_default = 0x7f020152;
    public static final int taobao_xp_hl_indicator_divider = 0x7f020153;
    public static final int taobao_xp_hl_indicator_focused = 0x7f020154;
    public static final int taobao_xp_hl_indicator_tb_bg = 0x7f020155;
    public static final int taobao_xp_hl_list_item_bg = 0x7f020156;
    public static final int taobao_xp_hl_post_free = 0x7f020157;
    public static final int taobao_xp_hl_reservation = 0x7f020158;
    public static final int taobao_xp_hl_search_bg = 0x7f020159;
    public static final int taobao_xp_hl_search_delete = 0x7f02015a;
    public static final int taobao_xp_hl_search_icon = 0x7f02015b;
    public static final int taobao_xp_hl_tmall_icon = 0x7f02015c;
    public static final int taobao_xp_hl_tuan_app_item_background_focused = 0x7f02015d;
    public static final int taobao_xp_hl_tuan_app_item_background_selector = 0x7f02015e;
    public static final int taobao_xp_hl_tuan_button_normal = 0x7f02015f;
    public static final int taobao_xp_hl_tuan_button_selected = 0x7f020160;
    public static final int taobao_xp_hl_tuan_button_selector = 0x7f020161;
    public static final int taobao_xp_hl_tuan_publisher = 0x7f020162;
    public static final int taobao_xp_hl_tuan_resource_background = 0x7f020163;
    public static final int taobao_xp_hl_webview_error_button_background_click = 0x7f020164;
    public static final int taobao_xp_hl_webview_error_button_background_normal = 0x7f020165;
    public static final int taobao_xp_hl_webview_error_button_background_selector = 0x7f020166;
    public static final int taobao_xp_hl_webview_error_button_color_selector = 0x7f020167;
    public static final int text_op = 0x7f020168;
    public static final int tl_birthday_normal = 0x7f020169;
    public static final int tl_birthday_pressed = 0x7f02016a;
    public static final int tl_remind_normal = 0x7f02016b;
    public static final int tl_remind_pressed = 0x7f02016c;
    public static final int tl_share_normal = 0x7f02016d;
    public static final int tl_share_pressed = 0x7f02016e;
    public static final int track_bg = 0x7f02016f;
    public static final int track_camera_normal = 0x7f020170;
    public static final int track_location_marker = 0x7f020171;
    /**
     * Each track_vehicle0N has three consecutive ids in the order normal, pressed, selector.
     * Vehicle N's normal id is therefore track_vehicle01_normal + 3 * (N - 1); for vehicle 3 that
     * is 0x7f020172 + 6 = 0x7f020178. This holds only while no name sorts in between.
     */
    public static final int track_vehicle01_normal = 0x7f020172;
    public static final int track_vehicle01_pressed = 0x7f020173;
    public static final int track_vehicle01_selector = 0x7f020174;
    public static final int track_vehicle02_normal = 0x7f020175;
    public static final int track_vehicle02_pressed = 0x7f020176;
    public static final int track_vehicle02_selector = 0x7f020177;
    public static final int track_vehicle03_normal = 0x7f020178;
    public static final int track_vehicle03_pressed = 0x7f020179;
    public static final int track_vehicle03_selector = 0x7f02017a;
    public static final int track_vehicle04_normal = 0x7f02017b;
    public static final int track_vehicle04_pressed = 0x7f02017c;
    public static final int track_vehicle04_selector = 0x7f02017d;
    public static final int track_vehicle05_normal = 0x7f02017e;
    public static final int track_vehicle05_pressed = 0x7f02017f;
    public static final int track_vehicle05_selector = 0x7f020180;
    public static final int track_vehicle06_normal = 0x7f020181;
    public static final int track_vehicle06_pressed = 0x7f020182;
    public static final int track_vehicle06_selector = 0x7f020183;
    public static final int track_vehicle07_normal = 0x7f020184;
    public static final int track_vehicle07_pressed = 0x7f020185;
    public static final int track_vehicle07_selector = 0x7f020186;
    public static final int trans_bg = 0x7f020187;
    public static final int user_exit_avatar = 0x7f020188;
    /**
     * Last entry of the alphabetical run, at index 0x189 (393). The two constants below continue
     * the numbering after it.
     */
    public static final int weibo_login = 0x7f020189;
    /**
     * Declared outside alphabetical order and after dialog_item_pressed, yet its index 0x18b (395)
     * is one higher. Only the value matters for lookup, so declaration order in this class has no
     * effect. The value still has to stay unique within type 0x02.
     */
    public static final int transparent = 0x7f02018b;
    /**
     * Index 0x18a (394) sits between weibo_login (393) and transparent (395). The full drawable
     * range is therefore entries 0 through 395 with none skipped.
     */
    public static final int dialog_item_pressed = 0x7f02018a;

}

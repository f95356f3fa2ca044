package com.nornenix.calendar;

public final class R {
	  public static final class array {
	    public static final int strArr_24SolarTerms_principle = 2131296261;
	    public static final int strArr_24SolarTerms_sectional = 2131296262;
	    public static final int strArr_animalsYear = 2131296265;
	    public static final int strArr_chineseMonths = 2131296259;
	    public static final int strArr_chineseTraditionalFestival = 2131296260;
	    public static final int strArr_cyclicalmGan = 2131296263;
	    public static final int strArr_cyclicalmZhi = 2131296264;
	    public static final int strArr_sqliteDALClassName = 2131296256;
	    public static final int strArr_week_titile_md = 2131296258;
	    public static final int strArr_week_titile_sd = 2131296257;
	    public static final int strArr_yiji = 2131296266;
	  }
	 
	  public static final class color {
		    public static final int color_translucent = 2131099662;
		    public static final int color_transparent=2131099663;
		    public static final int color_gray_deep = 2131099659;
		    public static final int color_gray_shallow = 2131099660;
		    public static final int color_light_bule = 2131099652;
		    public static final int color_light_gray =2131099648;
		    public static final int color_bule = 2131099650;
		    public static final int color_white_gray = 2131099657;
		    public static final int color_white = 2131099656;
		    public static final int color_red = 2131099654;
		    public static final int color_calendar=2131099669;
		    public static final int color_calendar_week_workday=2131099670;
		    public static final int color_calendar_week_weekend=2131099671;
		    public static final int color_calendar_day=2131099672;
		    public static final int color_calendar_day_select=2131099673;
		    public static final int color_calendar_today = 2131099674;
		    public static final int color_calendar_nongli=2131099675;
		    public static final int color_calendar_date=2131099676;
		    public static final int color_calendar_shengri=2131099677;
		    public static final int color_calendar_shengri_select=2131099678;
		    public static final int color_calendar_recordthing_noremind=2131099679;
		    public static final int color_calendar_recordthing_remind_begin=2131099680;
		    public static final int color_calendar_recordthing_remind_end=2131099681;
		    public static final int color_calendar_recordthing_remind=2131099682;
		    public static final int color_menu_normal_bg = 2131099683;
		    public static final int color_menu_press_bg = 2131099684;

		    public static final int color_deep_gray = 2131099649;
		    public static final int color_bule_light = 2131099651;
		    public static final int color_green = 2131099653;
		    public static final int color_black = 2131099655;
		    public static final int color_yellow = 2131099658;
		    public static final int color_grayish = 2131099661;
		    public static final int color_btn_lay00 = 2131099664;
		    public static final int color_btn_lay01 = 2131099665;
		    public static final int color_menu_bg = 2131099666;
		    public static final int color_view_bg = 2131099667;
		    public static final int color_btn_press = 2131099668;
		    public static final int upgrade_text2 = 2131099685;
		    public static final int color_add_birthday_bg = 2131099686;
		    public static final int color_setbirthday_bg_normal = 2131099687;
		    public static final int color_shiguang_title_line = 2131099688;
		    public static final int color_shiguang_content_line = 2131099689;
		    public static final int trans = 2131099690;
		    public static final int black = 2131099691;
		    public static final int alertdialog_line = 2131099692;
		    public static final int actionsheet_blue = 2131099693;
		    public static final int actionsheet_red = 2131099694;
		    public static final int actionsheet_gray = 2131099695;
		    public static final int tv_pressed = 2131099696;
		    public static final int tv_normal = 2131099697;
		    public static final int comment_list_item_default = 2131099698;
		    public static final int comment_list_item_pressed = 2131099699;
		    public static final int top_btn_bg_pressed = 2131099700;
		    public static final int actionbar_separator = 2131099701;
		    public static final int actionbar_background_start = 2131099702;
		    public static final int actionbar_background_end = 2131099703;
		    public static final int actionbar_title = 2131099704;
		    public static final int actionbar_background_item_pressed_start = 2131099705;
		    public static final int actionbar_background_item_pressed_end = 2131099706;
		    public static final int dialog_normal_button_pressed = 2131099707;
		    public static final int dialog_normal_button_nromal = 2131099708;
		    public static final int dialog_positive_button_pressed = 2131099709;
		    public static final int dialog_positive_button_nromal = 2131099710;
		    public static final int dialog_bottom_devider = 2131099711;
		    public static final int dialog_btn_positive_textColor = 2131099712;
		    public static final int dialog_btn_normal_textColor = 2131099713;
		    public static final int base_txt_textColor = 2131099714;
		    public static final int taobao_xp_hl_tab_text_default = 2131099715;
		    public static final int taobao_xp_hl_tab_text_force_default = 2131099716;
		    public static final int taobao_xp_hl_tab_text_tb = 2131099717;
		    public static final int taobao_xp_hl_tab_text_force_tb = 2131099718;
	 
	  }
	  public static final class dimen {
		    public static final int dimen_calendar_nongli_cell_height=2131165188;
			public static final int dimen_time_linear_item_h=2131165184;
			public static final int dimen_main_top_height=2131165185;
			public static final int dimen_calendar_week_height=2131165186;
			public static final int dimen_calendar_gongli_cell_height=2131165187;
			public static final int dimen_calendar_week=2131165189;
			public static final int dimen_calendar_week_gongli=2131165190;
			public static final int dimen_calendar_week_nongli=2131165191;
			public static final int dimen_calendar_week_rcount=2131165192;
			public static final int dimen_datepicker_time_size=2131165193;		    
			public static final int menuFromDegrees=2131165194;
			public static final int menuToDegrees=2131165195;
			public static final int menuChildSize=2131165196;
			public static final int dialog_title_text_height=2131165197;
		    public static final int dialog_bottom_button_height=2131165198;
		    public static final int dialog_min_margin=2131165199;
		   
		    public static final int my_header_height_really=2131165200; 
            public static final int width_my_indicator=2131165201;
            
            public static final int actionbar_height=2131165202;
            public static final int arcMenu_margin_bottom=2131165203;
            public static final int weather_title=2131165204;
            public static final int birthday_bless_content_margin_top=2131165205;
            public static final int birthday_bless_content_margin_left=2131165206;
            public static final int birthday_bless_content_margin_right=2131165207;
            public static final int birthday_bless_content_margin_bottom=2131165208;
            public static final int foottrack_title=2131165209;
            public static final int main_top_height=2131165210;
            public static final int calendar_today_linear_height=2131165211;
            public static final int grid_all_height=2131165212;
        
            public static final int calendar_item_textg=2131165213;
            public static final int calendar_item_textn=2131165214;
            public static final int calendar_view_week_textsize=2131165215;
            public static final int calendar_view_week_lin_height=2131165216;
            
            public static final int time_word_size=2131165217;
            public static final int date_size=2131165218;
            public static final int pop_x=2131165219;
            public static final int pop_y=2131165220;
            public static final int menu_x=2131165221;
            public static final int menu_y=2131165222;
            public static final int pop_layout_x=2131165223;
            public static final int pop_layout_y=2131165224;
            
            public static final int auto_complete_textview_mtop=2131165225;
            public static final int weather_linear1_paddingtop=2131165226;
            public static final int weather_linear1_paddingbottom=2131165227;
            public static final int weather_linear1_image_wh=2131165228;
            public static final int weather_linear1_textsize=2131165229;
            public static final int weather_linear2_marginbottom=2131165230;
            public static final int weather_linear2_image_wh=2131165231;
            public static final int weather_linear2_image_margintop=2131165232;
            public static final int weather_view=2131165233;
            public static final int weather_linear3_padding=2131165234;
            public static final int weather_weatherview_q=2131165235;
            public static final int Time_linear_item_h=2131165236;
            
            public static final int widget_day_label_paddingtop=2131165237;
            public static final int widget_day_label_paddingbottom=2131165238;
            public static final int calendar_cell_height_1=2131165239;
            public static final int calendar_cell_height_2=2131165240;
            public static final int recordthing_remind_height=2131165241;
            public static final int item_calendar_style=2131165242;
            
            public static final int alphabet_size=2131165243;
            public static final int indicator_right_padding=2131165244;
            public static final int indicator_corner_radius=2131165245;
            public static final int indicator_internal_padding=2131165246;
            public static final int header_footer_left_right_padding=2131165247;
            public static final int header_footer_top_bottom_padding=2131165248;
            
            public static final int um_cm_actionbar_height=2131165249;
            public static final int um_cm_actionbar_item_height=2131165250;
            public static final int um_cm_actionbar_item_width=2131165251;
            public static final int um_cm_actionbar_button_item_width=2131165252;
            
            public static final int taobao_xp_feed_pager_height=2131165253;
            public static final int taobao_xp_feed_simple_height=2131165254;
            public static final int taobao_xp_feed_pager_smallimg_app_height=2131165255;
            public static final int taobao_xp_feed_pager_smallimg_item_height=2131165256;
            public static final int taobao_xp_feed_simple_text_height=2131165257;
            public static final int taobao_xp_hl_tab_width_tb=2131165258;
       }
	  public static final class anim{
		    public static final int actionsheet_dialog_in=2130968576;
		    public static final int actionsheet_dialog_out=2130968577;
		
		    public static final int anim_calendar_down=2130968578;
		    public static final int anim_calendar_left_to_right_in=2130968579;
		    public static final int anim_calendar_left_to_right_out=2130968580;
		    public static final int anim_calendar_right_to_left_in=2130968581;
		    public static final int anim_calendar_right_to_left_out=2130968582;
		 
		    public static final int anim_calendar_up=2130968583;
		    public static final int anim_enteralpha=2130968584;
			public static final int anim_exitalpha=2130968585;
		    public static final int anim_loading=2130968586;
		    public static final int anim_mainlayout_arcmenu_expand=2130968587;
		    public static final int anim_mainlayout_arcmenu_shrink=2130968588;
		    public static final int anim_rotation=2130968589;
		    public static final int anim_rotationreturn=2130968590;
		    public static final int appstart_alpha=2130968591;
		    public static final int concern_content_left_in=2130968592;
		    public static final int concern_content_left_out=2130968593;
		    public static final int concern_content_right_in=2130968594;
		    public static final int concern_content_right_out=2130968595;
		    public static final int custom_option_menu_in_vertical_ext=2130968596;
		    public static final int custom_option_menu_out_vertical_ext=2130968597;
		    public static final int dialog_enter=2130968598;
		    public static final int dialog_exit=2130968599;
		    public static final int push_bottom_in=2130968600;
		    public static final int push_bottom_out=2130968601;
		    
		    public static final int taobao_xp_cm_fade_in=2130968602;
		    public static final int taobao_xp_cm_fade_out=2130968603;
		    public static final int taobao_xp_cm_progressbar=2130968604;
		    public static final int taobao_xp_cm_ptf_slide_in_from_bottom=2130968605;
		    
		    public static final int taobao_xp_cm_ptf_slide_in_from_top=2130968606;
		    public static final int taobao_xp_cm_ptf_slide_out_to_bottom=2130968607;
		    public static final int taobao_xp_cm_ptf_slide_out_to_top=2130968608;
		    public static final int taobao_xp_cm_push_up_in=2130968609;
		    public static final int taobao_xp_cm_push_up_out=2130968610;
		    public static final int taobao_xp_cm_slide_in_from_bottom=2130968611;
		    public static final int taobao_xp_cm_slide_in_from_left=2130968612;
		    public static final int taobao_xp_cm_slide_in_from_right=2130968613;
		    public static final int taobao_xp_cm_slide_in_from_top=2130968614;
		    public static final int taobao_xp_cm_slide_out_from_bottom=2130968615;
		    public static final int taobao_xp_cm_slide_out_from_left=2130968616;
		    public static final int taobao_xp_cm_slide_out_from_right=2130968617;
		    public static final int taobao_xp_cm_slide_out_from_top=2130968618;
		    public static final int taobao_xp_cm_zoom_in=2130968619;
		    public static final int taobao_xp_cm_zoom_out=2130968620;	
	  }
	  
	  public static final class attr{
		    public static final int wallTabPageIndicatorStyle = 0x7f010019;
		    public static final int taoRefreshableViewBackground = 0x7f010006;
		    public static final int taoDrawableBottom = 0x7f010018;
		    public static final int taoDrawableTop = 0x7f010017;
		    public static final int taoAdapterViewBackground = 0x7f010016;
		    public static final int taoRotateDrawableWhilePulling = 0x7f010015;
		    public static final int taoListViewExtrasEnabled = 0x7f010014;
		    public static final int taoScrollingWhileRefreshingEnabled = 0x7f010013;
		    public static final int taoAnimationStyle = 0x7f010012;
		    public static final int taoSubHeaderTextAppearance = 0x7f010011;
		    public static final int taoHeaderTextAppearance = 0x7f010010;
		    public static final int taoOverScroll = 0x7f01000f;
		    public static final int taoDrawableEnd = 0x7f01000e;
		    public static final int taoDrawableStart = 0x7f01000d;
		    public static final int taoDrawable = 0x7f01000c;
		    public static final int taoShowIndicator = 0x7f01000b;
		    public static final int taoMode = 0x7f01000a;
		    public static final int taoHeaderSubTextColor = 0x7f010009;
		    public static final int taoHeaderTextColor = 0x7f010008;
		    public static final int taoHeaderBackground = 0x7f010007;
		    public static final int leftHolderWidth = 0x7f010005;
		    public static final int childSize = 0x7f010004;
		    public static final int toDegrees = 0x7f010003;
		    public static final int fromDegrees = 0x7f010002;
		    public static final int border_color = 0x7f010001;
		    public static final int border_width = 0x7f010000;
	  }
	  
}

package com.music.ui.common;

  public final class R {
  
  public static final class attr {
  
  public static final int multi_select=0x7f01000e;
  
  public static final int auxiliary_view_position=0x7f010012;
  
  public static final int confirm_logout=0x7f010014;
  
  public static final int done_button_background=0x7f01001e;
  
  public static final int done_button_text=0x7f01001c;
  
  public static final int extra_fields=0x7f010019;
  
  public static final int fetch_user_info=0x7f010015;
  
  public static final int foreground_color=0x7f01000f;
  
  public static final int horizontal_alignment=0x7f010013;
  
  public static final int is_cropped=0x7f010024;
  
  public static final int login_text=0x7f010016;
  
  public static final int logout_text=0x7f010017;
  
  public static final int object_id=0x7f010010;
  
  public static final int preset_size=0x7f010023;
  
  public static final int radius_in_meters=0x7f01001f;
  
  public static final int results_limit=0x7f010020;
  
  public static final int search_text=0x7f010021;
  
  public static final int show_pictures=0x7f010018;
  
  public static final int show_search_box=0x7f010022;
  
  public static final int show_title_bar=0x7f01001a;
  
  public static final int style=0x7f010011;
  
  public static final int title_bar_background=0x7f01001d;
  
  public static final int title_text=0x7f01001b;
  }
  
  public static final class color {
  
  public static final int com_facebook_blue=0x7f08000f;
  
  public static final int com_facebook_likeboxcountview_border_color=0x7f080010;
  
  public static final int com_facebook_likeboxcountview_text_color=0x7f080011;
  
  public static final int com_facebook_likebutton_text_color=0x7f080012;
  
  public static final int com_facebook_likeview_text_color=0x7f080013;
  
  public static final int com_facebook_loginview_text_color=0x7f080014;
  
  public static final int com_facebook_picker_search_bar_background=0x7f080015;
  
  public static final int com_facebook_picker_search_bar_text=0x7f080016;
  
  public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f080017;
  
  public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f080018;
  
  public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f080019;
  
  public static final int toast_bg_color=0x7f0800e5;
  
  public static final int toast_common_bg=0x7f0800e6;
  
  public static final int toast_common_text=0x7f0800e7;
  
  public static final int toast_music_plan_bg=0x7f0800e8;
  
  public static final int toast_music_plan_text=0x7f0800e9;
  }
  
  public static final class dimen {
  
  public static final int com_facebook_likeboxcountview_border_radius=0x7f070002;
  
  public static final int com_facebook_likeboxcountview_border_width=0x7f070003;
  
  public static final int com_facebook_likeboxcountview_caret_height=0x7f070004;
  
  public static final int com_facebook_likeboxcountview_caret_width=0x7f070005;
  
  public static final int com_facebook_likeboxcountview_text_padding=0x7f070006;
  
  public static final int com_facebook_likeboxcountview_text_size=0x7f070007;
  
  public static final int com_facebook_likebutton_compound_drawable_padding=0x7f070008;
  
  public static final int com_facebook_likebutton_padding_bottom=0x7f070009;
  
  public static final int com_facebook_likebutton_padding_left=0x7f07000a;
  
  public static final int com_facebook_likebutton_padding_right=0x7f07000b;
  
  public static final int com_facebook_likebutton_padding_top=0x7f07000c;
  
  public static final int com_facebook_likebutton_text_size=0x7f07000d;
  
  public static final int com_facebook_likeview_edge_padding=0x7f07000e;
  
  public static final int com_facebook_likeview_internal_padding=0x7f07000f;
  
  public static final int com_facebook_likeview_text_size=0x7f070010;
  
  public static final int com_facebook_loginview_compound_drawable_padding=0x7f070011;
  
  public static final int com_facebook_loginview_padding_bottom=0x7f070012;
  
  public static final int com_facebook_loginview_padding_left=0x7f070013;
  
  public static final int com_facebook_loginview_padding_right=0x7f070014;
  
  public static final int com_facebook_loginview_padding_top=0x7f070015;
  
  public static final int com_facebook_loginview_text_size=0x7f070016;
  
  public static final int com_facebook_picker_divider_width=0x7f070000;
  
  public static final int com_facebook_picker_place_image_size=0x7f070017;
  
  public static final int com_facebook_profilepictureview_preset_size_large=0x7f070018;
  
  public static final int com_facebook_profilepictureview_preset_size_normal=0x7f070019;
  
  public static final int com_facebook_profilepictureview_preset_size_small=0x7f07001a;
  
  public static final int com_facebook_tooltip_horizontal_padding=0x7f07001b;
  
  public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f07001c;
  
  public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f07001d;
  }
  
  public static final class drawable {
  
  public static final int bg_common_toast=0x7f020028;
  
  public static final int com_facebook_button_blue=0x7f020045;
  
  public static final int com_facebook_button_blue_focused=0x7f020046;
  
  public static final int com_facebook_button_blue_normal=0x7f020047;
  
  public static final int com_facebook_button_blue_pressed=0x7f020048;
  
  public static final int com_facebook_button_check=0x7f020049;
  
  public static final int com_facebook_button_check_off=0x7f02004a;
  
  public static final int com_facebook_button_check_on=0x7f02004b;
  
  public static final int com_facebook_button_grey_focused=0x7f02004c;
  
  public static final int com_facebook_button_grey_normal=0x7f02004d;
  
  public static final int com_facebook_button_grey_pressed=0x7f02004e;
  
  public static final int com_facebook_button_like=0x7f02004f;
  
  public static final int com_facebook_button_like_background=0x7f020050;
  
  public static final int com_facebook_button_like_background_selected=0x7f020051;
  
  public static final int com_facebook_button_like_icon=0x7f020052;
  
  public static final int com_facebook_button_like_icon_selected=0x7f020053;
  
  public static final int com_facebook_button_like_pressed=0x7f020054;
  
  public static final int com_facebook_button_like_selected=0x7f020055;
  
  public static final int com_facebook_close=0x7f020056;
  
  public static final int com_facebook_inverse_icon=0x7f020057;
  
  public static final int com_facebook_list_divider=0x7f020058;
  
  public static final int com_facebook_list_section_header_background=0x7f020059;
  
  public static final int com_facebook_loginbutton_silver=0x7f02005a;
  
  public static final int com_facebook_logo=0x7f02005b;
  
  public static final int com_facebook_picker_default_separator_color=0x7f02028c;
  
  public static final int com_facebook_picker_item_background=0x7f02005c;
  
  public static final int com_facebook_picker_list_focused=0x7f02005d;
  
  public static final int com_facebook_picker_list_longpressed=0x7f02005e;
  
  public static final int com_facebook_picker_list_pressed=0x7f02005f;
  
  public static final int com_facebook_picker_list_selector=0x7f020060;
  
  public static final int com_facebook_picker_list_selector_background_transition=0x7f020061;
  
  public static final int com_facebook_picker_list_selector_disabled=0x7f020062;
  
  public static final int com_facebook_picker_magnifier=0x7f020063;
  
  public static final int com_facebook_picker_top_button=0x7f020064;
  
  public static final int com_facebook_place_default_icon=0x7f020065;
  
  public static final int com_facebook_profile_default_icon=0x7f020066;
  
  public static final int com_facebook_profile_picture_blank_portrait=0x7f020067;
  
  public static final int com_facebook_profile_picture_blank_square=0x7f020068;
  
  public static final int com_facebook_tooltip_black_background=0x7f020069;
  
  public static final int com_facebook_tooltip_black_bottomnub=0x7f02006a;
  
  public static final int com_facebook_tooltip_black_topnub=0x7f02006b;
  
  public static final int com_facebook_tooltip_black_xout=0x7f02006c;
  
  public static final int com_facebook_tooltip_blue_background=0x7f02006d;
  
  public static final int com_facebook_tooltip_blue_bottomnub=0x7f02006e;
  
  public static final int com_facebook_tooltip_blue_topnub=0x7f02006f;
  
  public static final int com_facebook_tooltip_blue_xout=0x7f020070;
  
  public static final int com_facebook_top_background=0x7f020071;
  
  public static final int com_facebook_top_button=0x7f020072;
  
  public static final int com_facebook_usersettingsfragment_background_gradient=0x7f020073;
  
  public static final int ic_launcher=0x7f0200c7;
  
  public static final int music_club_toast_bg=0x7f02016d;
  }
  
  public static final class id {
  
  public static final int box_count=0x7f090007;
  
  public static final int button=0x7f090008;
  
  public static final int center=0x7f09000d;
  
  public static final int com_facebook_body_frame=0x7f090377;
  
  public static final int com_facebook_button_xout=0x7f090379;
  
  public static final int com_facebook_login_activity_progress_bar=0x7f090367;
  
  public static final int com_facebook_picker_activity_circle=0x7f090366;
  
  public static final int com_facebook_picker_checkbox=0x7f090369;
  
  public static final int com_facebook_picker_checkbox_stub=0x7f09036d;
  
  public static final int com_facebook_picker_divider=0x7f090371;
  
  public static final int com_facebook_picker_done_button=0x7f090370;
  
  public static final int com_facebook_picker_image=0x7f09036a;
  
  public static final int com_facebook_picker_list_section_header=0x7f09036e;
  
  public static final int com_facebook_picker_list_view=0x7f090365;
  
  public static final int com_facebook_picker_profile_pic_stub=0x7f09036b;
  
  public static final int com_facebook_picker_row_activity_circle=0x7f090368;
  
  public static final int com_facebook_picker_search_text=0x7f090376;
  
  public static final int com_facebook_picker_title=0x7f09036c;
  
  public static final int com_facebook_picker_title_bar=0x7f090373;
  
  public static final int com_facebook_picker_title_bar_stub=0x7f090372;
  
  public static final int com_facebook_picker_top_bar=0x7f09036f;
  
  public static final int com_facebook_search_bar_view=0x7f090375;
  
  public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f09037b;
  
  public static final int com_facebook_tooltip_bubble_view_text_body=0x7f09037a;
  
  public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f090378;
  
  public static final int com_facebook_usersettingsfragment_login_button=0x7f09037e;
  
  public static final int com_facebook_usersettingsfragment_logo_image=0x7f09037c;
  
  public static final int com_facebook_usersettingsfragment_profile_name=0x7f09037d;
  
  public static final int inline=0x7f09000b;
  
  public static final int large=0x7f09000e;
  
  public static final int normal=0x7f09000f;
  
  public static final int picker_subtitle=0x7f090374;
  
  public static final int small=0x7f090010;
  
  public static final int standard=0x7f090009;
  
  public static final int toast_content_tv=0x7f09040a;
  
  public static final int toast_success_image=0x7f090409;
  
  public static final int top=0x7f09000c;
  
  public static final int text=0x7f090408;
  
  public static final int right=0x7f090004;
  
  public static final int left=0x7f090003;
  
  public static final int bottom=0x7f09000a;
  }
  
  public static final class layout {
  
  public static final int com_facebook_friendpickerfragment=0x7f030075;
  
  public static final int com_facebook_login_activity_layout=0x7f030076;
  
  public static final int com_facebook_picker_activity_circle_row=0x7f030077;
  
  public static final int com_facebook_picker_checkbox=0x7f030078;
  
  public static final int com_facebook_picker_image=0x7f030079;
  
  public static final int com_facebook_picker_list_row=0x7f03007a;
  
  public static final int com_facebook_picker_list_section_header=0x7f03007b;
  
  public static final int com_facebook_picker_search_box=0x7f03007c;
  
  public static final int com_facebook_picker_title_bar=0x7f03007d;
  
  public static final int com_facebook_picker_title_bar_stub=0x7f03007e;
  
  public static final int com_facebook_placepickerfragment=0x7f03007f;
  
  public static final int com_facebook_placepickerfragment_list_row=0x7f030080;
  
  public static final int com_facebook_search_bar_layout=0x7f030081;
  
  public static final int com_facebook_tooltip_bubble=0x7f030082;
  
  public static final int com_facebook_usersettingsfragment=0x7f030083;
  
  public static final int toast_default_layout=0x7f030092;
  
  public static final int toast_music_club_layout=0x7f030093;
  }
  
  public static final class raw {
  
  public static final int pinyin=0x7f050000;
  }
  
  public static final class string {
  
  public static final int app_name=0x7f06001a;
  
  public static final int com_facebook_choose_friends=0x7f060000;
  
  public static final int com_facebook_dialogloginactivity_ok_button=0x7f060001;
  
  public static final int com_facebook_image_download_unknown_error=0x7f060002;
  
  public static final int com_facebook_internet_permission_error_message=0x7f060003;
  
  public static final int com_facebook_internet_permission_error_title=0x7f060004;
  
  public static final int com_facebook_like_button_liked=0x7f06001b;
  
  public static final int com_facebook_like_button_not_liked=0x7f06001c;
  
  public static final int com_facebook_loading=0x7f060005;
  
  public static final int com_facebook_loginview_cancel_action=0x7f060006;
  
  public static final int com_facebook_loginview_log_in_button=0x7f060007;
  
  public static final int com_facebook_loginview_log_out_action=0x7f060008;
  
  public static final int com_facebook_loginview_log_out_button=0x7f060009;
  
  public static final int com_facebook_loginview_logged_in_as=0x7f06000a;
  
  public static final int com_facebook_loginview_logged_in_using_facebook=0x7f06000b;
  
  public static final int com_facebook_logo_content_description=0x7f06000c;
  
  public static final int com_facebook_nearby=0x7f06000d;
  
  public static final int com_facebook_picker_done_button_text=0x7f06000e;
  
  public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f06000f;
  
  public static final int com_facebook_placepicker_subtitle_format=0x7f060010;
  
  public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f060011;
  
  public static final int com_facebook_requesterror_password_changed=0x7f060012;
  
  public static final int com_facebook_requesterror_permissions=0x7f060013;
  
  public static final int com_facebook_requesterror_reconnect=0x7f060014;
  
  public static final int com_facebook_requesterror_relogin=0x7f060015;
  
  public static final int com_facebook_requesterror_web_login=0x7f060016;
  
  public static final int com_facebook_usersettingsfragment_log_in_button=0x7f060017;
  
  public static final int com_facebook_usersettingsfragment_logged_in=0x7f060018;
  
  public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f060019;
  
  public static final int com_facebook_tooltip_default=0x7f06001d;
  
  public static final int music_plan_toast_image=0x7f060261;
  }
  
  public static final class style {
  
  public static final int AppBaseTheme=0x7f0a0000;
  
  public static final int AppTheme=0x7f0a0001;
  
  public static final int com_facebook_loginview_default_style=0x7f0a000b;
  
  public static final int com_facebook_loginview_silver_style=0x7f0a000c;
  
  public static final int tooltip_bubble_text=0x7f0a0039;
  }
  
  public static final class styleable {
  
  public static final int[] com_facebook_friend_picker_fragment={R.attr.multi_select
  };
  public static final int com_facebook_friend_picker_fragment_multi_select=0;
  public static final int com_facebook_like_view_foreground_color=0;
  public static final int com_facebook_like_view_object_id=1;
  public static final int com_facebook_like_view_style=2;
  public static final int com_facebook_like_view_auxiliary_view_position=3;
  public static final int com_facebook_like_view_horizontal_alignment=4;
  
  public static final int[] com_facebook_like_view={R.attr.foreground_color,R.attr.object_id,R.attr.style,R.attr.auxiliary_view_position,R.attr.horizontal_alignment
  };
  public static final int com_facebook_login_view_confirm_logout=0;
  public static final int com_facebook_login_view_fetch_user_info=1;
  public static final int com_facebook_login_view_login_text=2;
  public static final int com_facebook_login_view_logout_text=3;
  
  public static final int[] com_facebook_login_view={R.attr.confirm_logout,R.attr.fetch_user_info,R.attr.login_text,R.attr.logout_text
  };
  public static final int com_facebook_picker_fragment_show_pictures=0;
  public static final int com_facebook_picker_fragment_extra_fields=1;
  public static final int com_facebook_picker_fragment_show_title_bar=2;
  public static final int com_facebook_picker_fragment_title_text=3;
  public static final int com_facebook_picker_fragment_done_button_text=4;
  public static final int com_facebook_picker_fragment_title_bar_background=5;
  public static final int com_facebook_picker_fragment_done_button_background=6;
  
  public static final int[] com_facebook_picker_fragment={R.attr.show_pictures,R.attr.extra_fields,R.attr.show_title_bar,R.attr.title_text,R.attr.done_button_text,R.attr.title_bar_background,R.attr.done_button_background
  };
  public static final int com_facebook_place_picker_fragment_radius_in_meters=0;
  public static final int com_facebook_place_picker_fragment_results_limit=1;
  public static final int com_facebook_place_picker_fragment_search_text=2;
  public static final int com_facebook_place_picker_fragment_show_search_box=3;
  
  public static final int[] com_facebook_place_picker_fragment={R.attr.radius_in_meters,R.attr.results_limit,R.attr.search_text,R.attr.show_search_box
  };
  public static final int com_facebook_profile_picture_view_preset_size=0;
  public static final int com_facebook_profile_picture_view_is_cropped=1;
  
  public static final int[] com_facebook_profile_picture_view={R.attr.preset_size,R.attr.is_cropped
  };
  }
  }

package com.google.ads.conversiontracking;

/**
 * Field names as the app's code uses them; each one aliases the app resource that its call site needs.
 */
public final class R {

    public static final class color {
        public static final int common_action_bar_splitter = com.smart.softclient.music.baseline.R.layout.activity_clear_cache_layout;
        public static final int common_signin_btn_dark_text_default = com.smart.softclient.music.baseline.R.layout.activity_about_layout;
        public static final int common_signin_btn_dark_text_disabled = com.smart.softclient.music.baseline.R.layout.activity_music_list_layout;
        public static final int common_signin_btn_dark_text_focused = com.smart.softclient.music.baseline.R.layout.activity_base_download_layout;
        public static final int common_signin_btn_dark_text_pressed = com.smart.softclient.music.baseline.R.layout.activity_add_self_list_layout;
        public static final int common_signin_btn_default_background = com.smart.softclient.music.baseline.R.layout.activity_chart_list_layout;
        public static final int common_signin_btn_light_text_disabled = com.smart.softclient.music.baseline.R.layout.activity_cart_layout;
        public static final int common_signin_btn_light_text_focused = com.smart.softclient.music.baseline.R.layout.activity_change_psw_layout;
        public static final int common_signin_btn_light_text_pressed = com.smart.softclient.music.baseline.R.layout.activity_bind_phone_num_layout;
        public static final int common_signin_btn_text_dark = com.smart.softclient.music.baseline.R.layout.activity_update_client_layout;
    }

    public static final class drawable {
        public static final int common_signin_btn_icon_dark = com.smart.softclient.music.baseline.R.drawable.common_signin_btn_icon_dark;
        public static final int common_signin_btn_icon_disabled_dark = com.smart.softclient.music.baseline.R.drawable.common_signin_btn_icon_disabled_dark;
        public static final int common_signin_btn_text_disabled_dark = com.smart.softclient.music.baseline.R.drawable.common_signin_btn_text_disabled_dark;
        public static final int common_signin_btn_text_disabled_focus_light = com.smart.softclient.music.baseline.R.drawable.common_signin_btn_text_disabled_focus_light;
        public static final int common_signin_btn_text_focus_light = com.smart.softclient.music.baseline.R.drawable.common_signin_btn_text_focus_light;
        public static final int common_signin_btn_text_normal_dark = com.smart.softclient.music.baseline.R.drawable.common_signin_btn_text_normal_dark;
        public static final int common_signin_btn_text_normal_light = com.smart.softclient.music.baseline.R.drawable.common_signin_btn_text_normal_light;
        public static final int common_signin_btn_text_pressed_dark = com.smart.softclient.music.baseline.R.drawable.common_signin_btn_text_pressed_dark;
        public static final int ic_plusone_medium_off_client = com.smart.softclient.music.baseline.R.drawable.ic_plusone_medium_off_client;
        public static final int ic_plusone_small_off_client = com.smart.softclient.music.baseline.R.drawable.ic_plusone_small_off_client;
    }

    public static final class id {
        public static final int demote_common_words = com.smart.softclient.music.baseline.R.anim.rotate_loop_reverse;
        public static final int demote_rfc822_hostnames = com.smart.softclient.music.baseline.R.anim.rotate_loop;
        public static final int html = com.smart.softclient.music.baseline.R.drawable.list_item_playing_anim;
        public static final int icon_uri = com.smart.softclient.music.baseline.R.anim.fade_out;
        public static final int intent_action = com.smart.softclient.music.baseline.R.anim.fade_in;
        public static final int intent_data = com.smart.softclient.music.baseline.R.anim.slide_in_bottom;
        public static final int intent_data_id = com.smart.softclient.music.baseline.R.anim.slide_out_bottom;
        public static final int intent_extra_data = com.smart.softclient.music.baseline.R.anim.slide_in_top;
        public static final int large_icon_uri = com.smart.softclient.music.baseline.R.anim.slide_out_top;
        public static final int match_global_nicknames = com.smart.softclient.music.baseline.R.anim.rotate_arrow_down;
        public static final int plain = com.smart.softclient.music.baseline.R.anim.rotate_arrow_up;
    }

    public static final class string {
        public static final int common_google_play_services_install_text_phone = com.smart.softclient.music.baseline.R.raw.sys_config;
    }
}

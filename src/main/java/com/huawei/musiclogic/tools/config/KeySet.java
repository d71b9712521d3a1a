/*
 * Defines the string keys the program uses to name configuration, preference, per-user and message
 * entries, sorted into nested interfaces by group. No member has a method or mutable state: every
 * field is an implicitly public static final String set from a literal, and every nested interface
 * is implicitly public and static, so callers reach a key by a qualified name such as
 * KeySet.ShareKey.KEY_PLAYER_MODE. Only the string value matters when a key is matched, and String
 * equality is exact and case-sensitive. Several values repeat within or across groups, so two
 * field names can denote one and the same entry.
 */
package com.huawei.musiclogic.tools.config;

/**
 * Serves only as a namespace. Each field is a compile-time constant, so the Java compiler copies
 * its value into every class that reads it. After a value is edited, every user of that constant
 * must be recompiled, or it keeps the old string. A new value also no longer matches any entry
 * written under the old string.
 */
public interface KeySet {

    /**
     * Declared without modifiers, yet still public and static because it sits inside an interface.
     * Its members behave exactly like those of ConfigKey, which spells the modifiers out on some
     * fields.
     */
    interface OldMTNKey {
        /**
         * CLOSE maps to "closed" while OPEN maps to "open", so the two are not parallel forms.
         * Code comparing with equals has to use these constants, since a literal "close" would not
         * match.
         */
        String CLOSE = "closed";
        /**
         * The set, buy and fav flags for each network are three separate strings. ShareKey keeps
         * its own auto-sharing keys with different values, so an entry stored under one set is not
         * reachable through the other.
         */
        String FACEBOOK_BUY_SET_FLAG = "facebook_buy_set_flag";
        String FACEBOOK_FAV_SET_FLAG = "facebook_fav_set_flag";
        String FACEBOOK_SET_FLAG = "facebook_set_flag";
        String OPEN = "open";
        String SEARCH_HISTORY_KEY = "search_history_key";
        String TWITTER_ACCESS_TOKEN = "twitter_access_token";
        String TWITTER_ACCESS_TOKEN_SECRET = "twitter_access_token_secret";
        String TWITTER_BUY_SET_FLAG = "twitter_buy_set_flag";
        String TWITTER_FAV_SET_FLAG = "twitter_fav_set_flag";
        String TWITTER_SET_FLAG = "twitter_set_flag";
    }

    /**
     * Holds two pairs of fields that share one value, noted below. Equal strings name the same
     * entry, so reading through either field of a pair gives the same result.
     */
    interface OldSmartKey {
        /**
         * CACHE_PLAY_LIST_TYPE ("PlayListTypeFromCache") and PLAYLISTTYPE_KEY
         * ("cachePlayListType") are different strings despite the similar names, so they address
         * two distinct entries.
         */
        String CACHE_PLAY_LIST_TYPE = "PlayListTypeFromCache";
        String FACEBOOK_LOGIN_UID = "facebook_user_id";
        String FACEBOOK_LOGIN_USER_NAME = "facebook_user_name";
        String G_DOWNLOAD_STATE = "g_download_state";
        String G_STATE = "g_state";
        /**
         * KEY_PLAYMODE and PLAYMODE_KEY both equal "playmode". Editing only one of them would
         * split what is now a single entry into two.
         */
        String KEY_PLAYMODE = "playmode";
        String LAST_LOGIN_PHONENUMBER = "last_login_phone_number";
        /**
         * MUSIC_PLAY_INDEX is "music.Index" and PLAYINDEX_KEY is "musicPlayIndex". Exact matching
         * keeps them apart, and because of the capital I, "music.index" would match neither.
         */
        String MUSIC_PLAY_INDEX = "music.Index";
        String MUSIC_USER_SEARCH_HISTORY = "search_history";
        String PLAYINDEX_KEY = "musicPlayIndex";
        String PLAYLISTTYPE_KEY = "cachePlayListType";
        String PLAYMODE_KEY = "playmode";
        /**
         * PLAYMODE_NAME and SHAREPREFRENCE_NAME both equal "player.mode", the second such pair in
         * this group. Keep them equal when editing, or they stop naming the same thing.
         */
        String PLAYMODE_NAME = "player.mode";
        String PUSH_SWITCH = "push";
        String RBT_LOGIN_PHONE_NUMBER = "rbt_login_phone_number";
        String RBT_LOGIN_SID = "rbt_login_sid";
        String SECURITY_ACTION = "security.action";
        String SECURITY_STATE = "security.state";
        String SHAREPREFRENCE_NAME = "player.mode";
        /**
         * Same value as ShareKey.KEY_SSO_FLAG, so both fields reach one entry even though they sit
         * in different groups.
         */
        String SSO_FLAG_KEY = "sso_flag_key";
        /**
         * The stored string is "wift_state" exactly as written and is not derived from the field
         * name. Reach it through this constant rather than retyping a value guessed from the name.
         */
        String WIFI_STATE = "wift_state";
    }

    /**
     * Mixes fields with and without explicit public static final modifiers. In an interface both
     * forms compile to identical constants, so the choice has no effect on behaviour.
     */
    public static interface ConfigKey {
        String DEBUG_FLAG = "debug_flag";
        String KEY_WRITE_LOG = "write_log";
        String EXECUTING_METER = "executing_meter";
        String OPEN_PLAY_ENGINE_LOG ="open_play_engine_log";
        String PLAY_ENGINE_LOG_LEVEL = "play_engine_log_level";
        String PLAY_ENGINE_LOG_SAVE_DIR = "play_engine_log_save_dir";
        /**
         * The plain and secure addresses use two separate keys, so each must be set and read on
         * its own; nothing here derives one value from the other.
         */
        String KEY_OSE_HTTP_URL = "ose_http_url";
        String KEY_OSE_HTTPS_URL = "ose_https_url";
        String KEY_IS_SHOW_SERVER_ERROR = "is_show_server_error";
        String KEY_IS_NEED_USE_SHORT_URL ="is_need_use_short_url";
        /**
         * Unlike its neighbours, the value keeps a "key_" prefix. Only the string counts, so
         * "is_report_audition_log_unlogin" would not match.
         */
        String KEY_IS_REPORT_AUDITION_LOG_UNLOGIN = "key_is_report_audition_log_unlogin";

        String KEY_PUSH_API_KEY ="push_api_key";
        /**
         * Google Cloud Messaging’s Sender ID
         */
        String KEY_PUSH_GCM_SEND_ID ="push_gcm_send_id";

        String NEED_PINYIN = "need_pinyin";

        public static final String KEY_LOG_LEVEL = "log_level";

        String KEY_HTTP_IS_KEEPALIVE = "http_is_keepalive";

        public static final String KEY_LOG_SDCARD_SAVE_DIR = "log_sdcard_save_dir";

        public static final String KEY_USER_HEAD_PIC_SAVE_DIR = "user_head_pic_save_dir";

        public static final String KEY_PHONE_NUMBER_COUNTRY_PREFIX = "phone_number_country_prefix";

        public static final String KEY_PHONE_LENGTH = "phone_length";

        public static final String KEY_FACEBOOK_ID = "facebook_id";

        /**
         * 本软件监控资源根目录
         */
        String KEY_RESOURCE_DIR = "resource_dir";

        /**
         * sdcard config配置文件保存路径
         */
        String KEY_SDCARD_CONFIG_PATH = "sdcard_config_path";

        String KEY_GOOGLE_APPKEY = "google_appkey";
        
        String KEY_INSTABUG_TOKEN = "instabug_token";
        
        String KEY_APP_STORAGE_PATH = "app_storage_path";
        
        String KEY_MUSIC_CACHE_PATH = "music_cache_path";

        String KEY_AUDIO_PLAY_CACHE_ENABLED ="audio_play_cache_enabled";

        /**
         * is support spin this configuration
         */
        String KEY_NEED_SPIN_THIS="need_spin_this";

        public static final String KEY_AUTO_REFRESH_INTERVAL="auto_refresh_interval";

        /**
         * The field name carries KEY_IS_, but the value is "music_plan_disorder_support" with no
         * such prefix. When tracing where the entry is set, search for the value, not the name.
         */
        public static final String KEY_IS_MUSIC_PLAN_DISORDER_SUPPORT="music_plan_disorder_support";

        /**
         * Distinct from ShareKey.KEY_STREAM_VIA_MOBILE_NET ("key_stream_via_mobile_net"); the two
         * strings name separate entries.
         */
        String KEY_DEFAULT_STREAM_VIA_MOBILE_NET = "default_stream_via_mobile_net";

        String KEY_CURRENCY_SYMBOLS ="currency_symbols";
        String KEY_PRICE_FORMAT ="price_format";
        String KEY_GA_OPEN ="ga_open";

        /**
         * Separate from ShareKey.KEY_SETTING_LOCK_SCREEN_FLAG ("setting_lock_screen_flag");
         * nothing in this file links the two values.
         */
        String KEY_LOCKSCREEN_PLAYER_ENABLED ="lockscreen_player_enabled";
        String KEY_SALE_PROMOTION_IMAGE_DIR ="sale_promotion_image_dir";

        /**
         * refresh sysconfig period
         */
        String KEY_REFRESH_SYSCONFIG_INTERVAL = "refresh_sysconfig_interval";

    }

    /**
     * 个人信息
     */
    public static interface PersonalKey{
        /**
         * 我的credit成员数
         */
        String KEY_MY_CREDIT_NUM ="key_my_credit_num" ;

        /**
         * 我的优惠券成员数
         */
        String KEY_MY_VOUCHER_NUM ="key_my_voucher_num";

        /**
         * 我的Ringtone成员数
         */
        String KEY_MY_RBT_NUM ="key_my_rbt_num" ;

        /**
         * 我的收藏歌曲数
         */
        String KEY_FAVORITE_SONG_NUM ="key_favorite_song_num" ;

        /**
         * 我的收藏歌单数
         */
        String KEY_FAVORITE_PLAYLIST_NUM ="key_favorite_playlist_num";

        /**
         * A third key beside the separate playlist and album counts above and below. It is its own
         * string, so nothing in this file ties its entry to theirs.
         */
        String KEY_FAVORITE_PLAYLIST_AND_ALBUM_NUM ="key_favorite_playlist_and_album_num";

        /**
         * 我的收藏专辑数
         */
        String KEY_FAVORITE_ALBUM_NUM ="key_favorite_album_num";

        /**
         * 我的各收藏专辑包含歌曲数
         */
        String KEY_FAVORITE_ALBUM_SONG_NUM ="key_favorite_album_song_num" ;

        /**
         * 我的收藏明星数
         */
        String KEY_FAVORITE_ARTIST_NUM ="key_favorite_artist_num";

        /**
         * 我的各收藏歌单包含歌曲数
         */
        String KEY_FAVORITE_LIST_SONG_NUM ="key_favorite_list_song_num";

        /**
         * 我的已购买专辑数
         */
        String KEY_PURCHASED_ALBUM_NUM ="key_purchased_album_num";

        /**
         * 我的已购买单曲数
         */
        String KEY_PURCHASED_SONG_NUM ="key_purchased_song_num";

        /**
         * 已购买Ringtone数
         */
        String KEY_PURCHASED_RINGTONE_NUM ="key_purchased_ringtone_num";

        /**
         * 收藏的专辑ID
         */
        String KEY_FAVOURITE_ALBUM_LIST_ID ="key_favourite_album_list_id";

        /**
         * 收藏的单曲ID
         */
        String KEY_FAVOURITE_SONGS_LIST_ID ="key_favourite_songs_list_id" ;

        /**
         * 我添加到歌单的单曲数
         */
        String KEY_SELFLIST_SONG_NUM ="key_selflist_song_num";

        /**
         * 我添加到单个自建歌曲数
         */
        String KEY_SELFLIST_OFFLINE_SONGS_NUM ="key_selflist_offline_songs_num_" ;

        /**
         * 我添加到单个自建歌单
         */
        String KEY_SELF_LIST_LIST_ID ="key_self_list_list_id";

        /**
         * 我添加到单个系统歌单
         */
        String KEY_SYSTEM_LIST_LIST_ID ="key_system_list_list_id" ;

        /**
         * 播放列表
         */
        String KEY_PLAYER_PLAY_LIST ="key_player_play_list" ;

        /**
         * 播放列表位置
         */
        String KEY_PLAYER_PLAY_INDEX ="key_player_play_index";

        /**
         * 我上次的收藏类型
         */
        String KEY_LAST_FAVORITE_TYPE ="key_last_favorite_type";

        /**
         * 最后登录手机号
         */
        String KEY_LAST_LOGIN_PHONE_NUMBER ="key_last_login_phone_number";

        /**
         * 用户信息
         */
        String KEY_USER_INFO="key_user_info";

        String KEY_ADD_TO_CAR_NUMBER ="key_add_to_car_number";

        String KEY_SENT_SONG_NUM ="key_sent_song_num";

        String KEY_RECIEVED_SONG_NUM ="key_recieved_song_num";

        String KEY_RECENTPLAY_SONG_NUM ="key_recentplay_song_num" ;

        String KEY_OFFLINE_SONG_NUM ="key_offline_song_num";

        String KEY_FACEBOOK_TEMP_ACCOUNT ="key_facebook_temp_account";

        String KEY_FACEBOOK_NAME ="key_facebook_name" ;

        String KEY_USER_BRANDID ="key_user_brandid" ;

        String KEY_USER_BRAND_NAME ="key_user_brand_name";

        /**
         * The only value in this group written in upper case. Matching is case-sensitive, so
         * "key_recent_offline_type" would not reach this entry.
         */
        String KEY_RECENT_OFFLINE_TYPE = "KEY_RECENT_OFFLINE_TYPE";

        /**
         * 本地歌曲数
         */
        String KEY_LOCAL_LIST_SONG_NUM ="key_local_list_song_num";

        /**
         * The value ends in an underscore, like KEY_SELFLIST_OFFLINE_SONGS_NUM above, which fits
         * use as a prefix. Appending a suffix such as "home" would give "key_tip_home", and the
         * suffix, not this constant, would then tell entries apart.
         */
        String KEY_TIP_PRIFIX ="key_tip_";

        String KEY_YOU_MAY_LIKE_TIME_TAG ="key_you_may_like_time_tag" ;

        /**
         * KEY_VALID_SERVICE_ID, _NAME and _DESC are three independent keys. Writing one does not
         * touch the others, so code that reads them together has to keep them in step itself.
         */
        String KEY_VALID_SERVICE_ID ="key_valid_service_id";

        String KEY_VALID_SERVICE_NAME ="key_valid_service_name" ;

        String KEY_VALID_SERVICE_DESC ="key_valid_service_desc";
    }

    /**
     * share 配置
     */
    interface ShareKey {
        /**
         * Also ends in an underscore. Appending a name such as "navigation" would give
         * "key_sysconfig_navigation", which differs from the bare
         * ConfigFromServerKey.KEY_NAVIGATION value "navigation".
         */
        String KEY_SYSCONFIG_PRIFIX ="key_sysconfig_";

        String KEY_SEARCH_HISTORY ="key_search_history" ;

        /**
         * "key_player_mode" differs from OldSmartKey's "playmode" and "player.mode", so entries
         * under those strings are not found through this key.
         */
        String KEY_PLAYER_MODE ="key_player_mode" ;

        String KEY_SLEEP_TIMER_TYPE ="key_sleep_timer_type";

        String KEY_NEED_OPEN_SIDEBAR ="key_need_open_sidebar";

        /**
         * Wi-Fi, mobile and download quality are three separate keys here. ConfigFromServerKey has
         * its own stream_quality and download_quality strings, and none of these values coincide.
         */
        String KEY_WIFI_MUSIC_QUALITY ="key_wifi_music_quality";
        String KEY_MOBILE_MUSIC_QUALITY ="key_mobile_music_quality" ;
        String KEY_DOWNLOAD_MUSIC_QUALITY ="key_download_music_quality" ;

        String KEY_NICKNAME_FLAG ="key_nickname_flag";
        String KEY_WAP_PHONENUM ="key_wap_phonenum";

        /**
         * Its value, "sso_flag_key", equals OldSmartKey.SSO_FLAG_KEY, so both names refer to the
         * same entry.
         */
        String KEY_SSO_FLAG ="sso_flag_key";

        /**
         * Sync over Wi-Fi and sync over mobile data are kept under separate keys, one per network
         * type.
         */
        String KEY_SYNC_VIA_WIFI ="key_sync_via_wifi";
        String KEY_SYNC_VIA_MOBILE_NET ="key_sync_via_mobile_net";
        /**
         * The pseudo-user and Facebook-user hello-dialog flags are two independent keys, so
         * setting one leaves the other unchanged.
         */
        String KEY_HAS_SHOW_PSEUDO_USER_HELLO_DIALOG ="key_has_show_pseudo_user_hello_dialog";
        String KEY_HAS_SHOW_FACEBOOK_USER_HELLO_DIALOG ="key_has_show_facebook_user_hello_dialog";

        String KEY_HAS_NEW_VERSION ="key_has_new_version" ;

        String KEY_APP_UPGRADE_INFO ="key_app_upgrade_info";

        String KEY_RATE_APP ="key_rate_app" ;

        String KEY_PUSH_CHANNEL_ID ="key_push_channel_id";

        String KEY_PUSH_TYPE ="key_push_type";

        String KEY_LAST_SHOW_MUSICID ="key_last_show_musicid";

        /**
         * The last shown and last played music ids use different keys, so the two entries can hold
         * different ids at the same time.
         */
        String KEY_LAST_PLAYED_MUSICID ="key_last_played_musicid";
        String KEY_LAST_MUSIC_URL_TYPE ="key_last_music_url_type" ;

        String KEY_GCM_PUSH_TOPIC ="key_gcm_push_topic";
        String KEY_HAS_ADD_SHORTCUT ="key_has_add_shortcut" ;
        /**
         * Current and last session durations are two entries; nothing in this file moves a value
         * from one to the other.
         */
        String KEY_CURRENT_SESSION_DURATION ="key_current_session_duration" ;
        String KEY_LAST_SESSION_DURATION ="key_last_session_duration" ;
        /**
         * The four instruction-mask flags below are each read and written under their own key,
         * independent of the others.
         */
        String KEY_HAS_SHOW_PLAYER_INSTRUCTION_MASK ="key_has_show_player_instruction_mask";
        String KEY_HAS_SHOW_MYMUSIC_INSTRUCTION_MASK ="key_has_show_mymusic_instruction_mask";
        String KEY_HAS_SHOW_HOME_INSTRUCTION_MASK ="key_has_show_home_instruction_mask";
        String KEY_HAS_SHOW_PURCHASE_RBT_INSTRUCTION_MASK ="key_has_show_purchase_rbt_instruction_mask";
        String KEY_FORCE_MARKETING_SHOW_AGAIN ="key_force_marketing_show_again";

        String KEY_STREAM_VIA_MOBILE_NET ="key_stream_via_mobile_net";
        String KEY_NOTIFICATION_TYPE ="key_notification_type" ;

        /**
         * Not the same string as OldSmartKey.G_DOWNLOAD_STATE ("g_download_state"). The
         * continue-download and continue-offline states are two further distinct entries.
         */
        String G_CONTINUE_DOWNLOAD_STATE ="g_continue_download_state";

        String G_CONTINUE_OFFLINE_STATE ="g_continue_offline_state";
        String KEY_HAS_RBT_CONTINUEID ="key_has_rbt_continueid";
        String KEY_GOOGLE_ANALYTICS ="key_google_analytics" ;

        String KEY_MUSIC_CACHE_SIZE ="key_music_cache_size";

        /**
         * The value drops the "key_" prefix its neighbours use. It also differs from
         * ConfigFromServerKey.KEY_GATRACKINGID ("gatrackingid"), so the two tracking-id keys name
         * different entries.
         */
        String KEY_GA_TRACKING_ID ="ga_tracking_id" ;

        /**
         * There are six auto-sharing keys: general, buy and favourite, each for Facebook and for
         * Twitter. Their values differ from the OldMTNKey flags with similar names.
         */
        String KEY_AUTO_SHARING_FACEBOOK ="key_auto_sharing_facebook" ;
        String KEY_AUTO_SHARING_TWITTER ="key_auto_sharing_twitter";
        String KEY_AUTO_SHARING_BUY_FACEBOOK ="key_auto_sharing_buy_facebook";
        String KEY_AUTO_SHARING_BUY_TWITTER ="key_auto_sharing_buy_twitter" ;
        String KEY_AUTO_SHARING_FAVORITE_FACEBOOK ="key_auto_sharing_favorite_facebook" ;
        String KEY_AUTO_SHARING_FAVORITE_TWITTER ="key_auto_sharing_favorite_twitter";
        /**
         * NO_SUBSCRIBE_TIPS 的提示时间
         */
        String KEY_NO_SUBSCRIBE_TIPS_TIME ="nosubscribetipstime";
        String KEY_HAS_NOTIFICATION_STATE ="key_has_notification_state" ;
        String KEY_NEED_REMIND_UPGRADE ="key_need_remind_upgrade" ;
        /**
         * This value and the next three have no separators, unlike most keys in this group, and
         * must be matched exactly as written.
         */
        String KEY_UGC_MUSIC_STYLE_ID ="ugcmusicstyleid";
        String KEY_FACEBOOK_BBS ="facebookbbs";
        String KEY_TWITTER_BBS ="twitterbbs";
        String KEY_INSTAGRAM_BBS ="instagrambbs";
        String KEY_SALE_PROMOTION_INFO ="key_sale_promotion_info";
        String KEY_DEF_SALE_PROMOTION_INFO ="key_def_sale_promotion_info";
        String KEY_SHOW_SALES_PCK_DATE ="key_show_sales_pck_date";
        String KEY_SETTING_LOCK_SCREEN_FLAG ="setting_lock_screen_flag";
    }

    /**
     * 推送、短信中调用本地通知的配置常量
     *
     */
    interface LocalNotifyKey{

        String KEY_FREEPKGDESC ="freepkgdesc";
        String KEY_FREEPKGTITLE ="freepkgtitle";
        /**
         * MYACCOUNT_NOPACKAGEATTENTION1 and the variant ending in 2 below differ only in the
         * trailing digit, which is part of the value.
         */
        String MYACCOUNT_NOPACKAGEATTENTION1 ="myaccount_nopackageattention1";
        /**
         * 我的账户 - 没有套餐的用户 - 次级提示
         */
        String MYACCOUNT_NOPACKAGEATTENTION2 ="myaccount_nopackageattention2";

        String MYMUSIC_SCAN_SUCCESS ="mymusic_scan_success";
        String MYMUSIC_SCANNING_MUSIC ="mymusic_scanning_music";
        String MYMUSIC_ALREADY_FAVORITED ="mymusic_already_favorited";

        /*No Subscribe Page*/
        String NORMALUSERLISTENTIPS ="normaluserlistentips";
        /**
         * 无订阅套餐页面主标题
         */
        String NOT_SUBSCRIBE_TIPS ="notsubscribetips_all";
        String BIND_MOBILE_ATTENTION ="bindmobileattention";
        String BIND_FACEBOOK_ATTENTION ="bindfacebookattention";
        String FAVOURITE_ARTISTS_MAINTITLE ="favourite_artists_maintitle";
        String FAVOURITE_ARTISTS_SUBTITLE ="favourite_artists_subtitle";
        String FAVORITE_SONGS_MAINTITLE ="favorite_songs_maintitle";
        String FAVORITE_SONGS_SUBITLE ="favorite_songs_subitle";
        /**
         * 搜索空内容主标题
         */
        String SEARCH_EMPTY_MAINTITLE ="search_empty_maintitle";
        /**
         * 搜索空内容副标题
         */
        String SEARCH_EMPTY_SUBTITLE ="search_empty_subtitle";
        String SEARCH_EMPTY_KEYWORD ="search_empty_keyword";

        /**
         * The singular and plural messages use separate keys that differ by one letter; choosing
         * between them is left to the callers.
         */
        String DELETE_MUSIC_ALERT_MESSAGE ="delete_music_alert_message";
        String DELETE_MUSICS_ALERT_MESSAGE ="delete_musics_alert_message";
        String PASSWORD_EMPTY_TIP ="password_empty_tip";
        String USERINFO_EMPTY_TIP ="userinfo_empty_tip";
        String FEEDBACK_EMPTY_INFOMATION ="feedback_empty_infomation";
        String ADD_OFFLINE_MUSIC_SUCCESS ="add_offline_music_success";
        String MUSIC_SHOW_AD ="musicshowad";
        String UPDATE_PROFILE_ATTENTION ="updateprofileattention";
        String STREAM_VIA_MOBILE_TURNON_TIP ="stream_via_mobile_turnon_tip";
        String NETWORK_NOT_CONNECTION ="network_not_connection";
        /**
         * OFFLINEBATCHSONGSTIPS and OFFLINE_BATCH_SONGS_TIPS both equal "offlinebatchsongstips",
         * so either field reaches the same text.
         */
        String OFFLINEBATCHSONGSTIPS ="offlinebatchsongstips";
        String OFFLINE_BATCH_SONGS_TIPS ="offlinebatchsongstips";

        /**
         * Same value as ConfigFromServerKey.KEY_NETWORK_EXCEPTION, so that key and this one
         * address one entry.
         */
        String NETWORK_EXCEPTION ="networkexception";
        String NO_NETWORK ="nonetwork";
        String DEFAULT_ERROR_TIPS ="defaulterrortips";
        String LOGIN_INPUT_PHONE ="login_input_phone";
        String LOGIN_FAILED ="login_failed";
        String LOGIN_WRONG_NUMBER ="login_wrong_number";
        String SHARE_SUCCESSED ="share_successed";
        String SHARE_FAILED ="share_failed";

        String KEY_RADIOPAGENAME ="radiopagename";
        /**
         * The field says VIDEOPLAY, but the value is "videoplaylistpagename"; go by the value when
         * matching.
         */
        String KEY_VIDEOPLAYPAGENAME ="videoplaylistpagename";
        String KEY_ALBUMPAGENAME ="albumpagename";
        String KEY_PLAYLISTPAGENAME ="playlistpagename";
        String KEY_CATEGORYPLAYLISTPAGENAME ="categoryplaylistpagename";
        String KEY_ARTISTPAGENAME ="artistpagename";
        String KEY_LATESTPAGENAME ="latestpagename";
        String KEY_CALLERRINGTUNESPAGENAME ="callerringtunespagename";
        /**
         * FreeSongs End Attention
         */
        String FREE_SONGS_END_ATTENTION1 = "freesongendattention1"; //首次
        String FREE_SONGS_END_ATTENTION2 = "freesongendattention2"; //再次
        /**
         * 播放未登录歌曲欢迎语
         */
        String UNLOGIN_PLAY_SONGS_WELCOME ="unloginplaysongsweclome";
        String SEARCH_HINT_TIPS ="search_hint_tips";
        /**
         * Written in mixed case ("isShare"); the capital S is part of the key.
         */
        String HOTVIBS_ISSHARE_MESSAGE ="hotvibs_isShare_message";
        /**
         * 全量产品包试用期到期提示
         */
        String FREE_PKG_EXPIRING_TIPS ="freepkgexpiringtips_all";
        /**
         * 试用超额提示
         */
        String FREE_SONGS_OVER_TIPS_ALL ="freesongsovertips_all";
        /**
         * 注销对话框的提示内容
         */
        String LOGOUT_MESSAGE ="logout_message";
        /**
         * 取消定制提示
         */
        String UNSUBSCRIBE ="unsubscribe";
        /**
         * UNSUBSCRIBE above and UNSUBSCRIBE_OK share their values with
         * ConfigFromServerKey.KEY_UNSUBSCRIBE and KEY_UNSUBSCRIBE_OK, so each pair names a single
         * entry.
         */
        String UNSUBSCRIBE_OK ="unsubscribe_ok";
        /*Offline*/

        /**
         * 3G下用户流量提示
         */
        String OFFLINEUSEIN3G_TIPS ="offlineusein3g_tips";
        /**
         * 3G下用户流量提示
         */
        String OFFLINEUSEIN3G_TITLENAME ="offlineusein3g_titlename" ;
        /**
         * Streaming has its own tip and title keys, separate from the offline pair above, which
         * shares one comment but holds two values.
         */
        String STREAMINGUSEIN3G_TIPS ="streamingusein3g_tips";
        String STREAMINGUSEIN3G_TITLENAME ="streamingusein3g_titlename" ;
        String OFFLINED_SONGS_MAINTITLE ="offlined_songs_maintitle";
        String OFFLINED_SONGS_SUBTITLE ="offlined_songs_subtitle";
        String PLAYLIST_DELETE_HINT ="playlist_delete_hint";
        String ALBUM_DELETE_HINT ="album_delete_hint" ;
        String SUBS_BEFORE_SYNC_TIPS ="subsbeforesynctips";
        /**
         * Both values contain "offlineStream" with a capital S, unlike the lower-case values
         * around them. Matching is case-sensitive.
         */
        String DELETE_OFFLINESTREAM_MUSICS ="delete_offlineStream_musics";
        String DELETE_OFFLINESTREAM_MUSIC_ALERT_MESSAGE ="delete_offlineStream_music_alert_message";
        /**
         * OFFLINE STREAM软提示
         */
        String MSG_OFFLINESTREAMING_OFFLINELIST_MESSAGE_MOBILE_DATA_NOT_SUPPORT ="msg_offlinestreaming_offlinelist_message_mobile_data_not_support";
        String FREE_SONGS_WELCOME ="freesongswelcome";
        String DELETE_FAVORITE_MUSIC_ALERT_MESSAGE ="delete_favorite_music_alert_message";
        /**
         * There are seven share message templates, one per content type. The _FBDESC block below
         * covers the same seven types, so the two sets run in parallel.
         */
        String MUSICSHARETEMPLATE_MSG ="musicsharetemplate_msg";
        String MUSICUSERPLAYLISTSHARETEMPLATE_MSG ="musicuserplaylistsharetemplate_msg";
        String MUSICPLAYLISTSHARETEMPLATE_MSG ="musicplaylistsharetemplate_msg";
        String ALBUMSHARETEMPLATE_MSG ="albumsharetemplate_msg";
        String SINGERSHARETEMPLATE_MSG ="singersharetemplate_msg";
        String MUSICVIDEOSHARETEMPLATE_MSG ="musicvideosharetemplate_msg";
        String APPSHARETEMPLATE_MSG ="appsharetemplate_msg";
        String MUSICSHARETEMPLATE_FBDESC ="musicsharetemplate_fbdesc" ;
        String MUSICPLAYLISTSHARETEMPLATE_FBDESC ="musicplaylistsharetemplate_fbdesc";
        String ALBUMSHARETEMPLATE_FBDESC ="albumsharetemplate_fbdesc";
        String SINGERSHARETEMPLATE_FBDESC ="singersharetemplate_fbdesc" ;
        String MUSICUSERPLAYLISTSHARETEMPLATE_FBDESC ="musicuserplaylistsharetemplate_fbdesc";
        String MUSICVIDEOSHARETEMPLATE_FBDESC ="musicvideosharetemplate_fbdesc";
        String APPSHARETEMPLATE_FBDESC ="appsharetemplate_fbdesc";

        String FACEBOOK_USER_FUNCTION_SUBSCRIBE_MSG ="facebook_user_function_subscribe_msg";

        String NAVIGATION_PAGE_NOSUBSCRIBETIPS ="navigation_page_nosubscribetips";
        String SMS_UNSUBSCRIBE ="smsunsubscribe";
        String PREMIUM_BIND_PHONE ="premium_bind_phone";
        String MUSICCLUB_CONFIRM_PLAN ="musicclub_confirm_plan";
        String MUSICCLUB_CHANGE_PLAN ="musicclub_change_plan";
        String MUSICCLUB_BIND_PHONE ="musicclub_bind_phone";
        String REGISTER_ENTER_CODE ="register_enter_code";
        String OFFLINE_JOIN_PREMIUM_DESC ="offline_join_premium_desc";

        String COMMENT_MESSAGE_TOO_LONG ="comment_message_too_long";
        String BINDMOBILE_PAGE_TITLENAME ="bindmobile_page_titlename";
        String BINDMOBILE_PAGE_TOPATTENTION ="bindmobile_page_topattention";
        String BINDMOBILE_PAGE_SENDSMSCODEATTENTION ="bindmobile_page_sendsmscodeattention";
        String BINDMOBILE_PAGE_INPUTPASSWORD_HINT ="bindmobile_page_inputpassword_hint";
        /**
         * 电话号码限制
         */
        String AREA_LIMIT_ATTENTION ="area_limit_attention";

        /**
         * 收藏删除提示文案
         */
        String DELCOLLECTIONINFO_00000000_ALBUM ="delcollectioninfo_00000000_album";
        /**
         * The album, artist and music pairs differ only by a trailing s. The numeric segment is
         * part of every value and must be kept exactly as written.
         */
        String DELCOLLECTIONINFO_00000000_ALBUMS ="delcollectioninfo_00000000_albums";
        String DELCOLLECTIONINFO_00000000_ARTIST ="delcollectioninfo_00000000_artist";
        String DELCOLLECTIONINFO_00000000_ARTISTS ="delcollectioninfo_00000000_artists";
        String DELCOLLECTIONINFO_00000000_MUSIC ="delcollectioninfo_00000000_music";
        String DELCOLLECTIONINFO_00000000_MUSICS ="delcollectioninfo_00000000_musics";
        String DELCOLLECTIONINFO_00000000_PLAYLIST ="delcollectioninfo_00000000_playlist";

        /**
         * musicshow不能上传本地歌曲
         */
        String MUSICSHOW_CANNOT_UPLOAD ="musicshow_cannot_upload";

        /**
         * FLOW Mode
         */
        String STREAM_VIA_2G_OFF ="stream_via_2g_off";
        /**
         * Together with STREAM_VIA_2G_OFF above, these form the 2G set. OFFLINEBATCHSONGSTIPS_2G
         * is a separate key from the plain "offlinebatchsongstips" value.
         */
        String SYNC_VIA_2G_OFF ="sync_via_2g_off";
        String OFFLINEBATCHSONGSTIPS_2G ="offlinebatchsongstips_2g";

        /**
         * Delete OfflineD
         */
        String DELETE_OFFLINED_SONGS_TIPS ="deleteofflinedsongs_tips";
        /**
         * The deletion tips for playlists and albums follow the songs tip above, each under its
         * own key.
         */
        String DELETE_OFFLINED_PLAYLISTS_TIPS ="deleteofflinedplaylists_tips";
        String DELETE_OFFLINED_ALBUMS_TIPS ="deleteofflinedalbums_tips";
        String ORDER_BANNER_PCK_ORDER_SUCCESS ="order_banner_pck_order_success";
        String ORDER_BANNER_PCK_ALREADY_ORDERED ="order_banner_pck_already_ordered";
        /**
         * Online, offline and download each have their own no-package message key.
         */
        String ONLINE_NO_PACKAGE ="online_no_package";
        String OFFLINE_NO_PACKAGE ="offline_no_package";
        String DOWNLOAD_NO_PACKAGE ="download_no_package";
        String RBT_SUBSCRIBE_SUCC ="rbt_subscribe_succ";
        String ABOUT_LATEST_VERSION_TIP ="about_latest_version_tip";
        String OFFLINE_CACHE_TITLE ="offline_cache_title";
        /** My Purchase */
        String PURCHASE_ALREADY_DOWNLOADED ="purchase_already_downloaded";

        /*BB Broadcast*/
        String INVITE_TOBB_GROUP ="invitetobbgroup";

        /** CacheCOnfig */
        String CLEARCACHE_PAGE_OFFLINEMUSIC_NAME ="clearcache_page_offlinemusic_name" ;
        String OFFLINE_CLEAR_CACHE_TIP ="offline_clear_cache_tip";
        String OFFLINE_CLEAR_OFFLINE_TIP ="offline_clear_offline_tip";
        String OFFLINE_CLEAR_CACHE_SUCCESS ="offline_clear_cache_success";

        /** Download */
        String DOWNLOAD_CONTINUE_TIPS ="download_continue_tips";
        String DOWNLOAD_MUSIC_FAILED ="download_music_failed";
        String DOWNLOAD_NO_REMAIN_DOWNLOAD_TIMES ="download_no_remain_download_times";

        /**
         * Local Song
         */
        String LOCAL_SONGS_MAINTITLE = "local_songs_maintitle";
        String LOCAL_SONG_SUBTITLE = "local_song_subtitle";

        /**
         * User Playlist
         */
        String USER_PLAYLISTS_MAINTITLE = "user_playlists_maintitle";
        String USER_PLAYLISTS_SUBTITLE = "user_playlists_subtitle";

        /**
         * Local Albums
         */
        String LOCAL_ALBUMS_MAINTITLE = "local_albums_maintitle";
        String LOCAL_ALBUMS_SUBTITLE = "local_albums_subtitle";

        /**
         * Local Artists
         */
        String LOCAL_ARTISTS_MIANTITLE = "local_artists_miantitle";
        String LOCAL_ARTISTS_SUBTITLE = "local_artists_subtitle";

        String MY_CALLERTUNEZ_MAINTITLE = "my_callertunez_maintitle";
        String MY_CALLERTUNEZ_SUBTITLE = "my_callertunez_subtitle";

        String MY_GIFTS_MIANTITLE = "my_gifts_miantitle";
        String MY_GIFTS_SUBTITLE = "my_gifts_subtitle";

        /**
         * chase my caller name刪除確認提示
         */
        String DELETE_RBT_ALERT_MSG = "delete_rbt_alert_msg";

        String KEY_FREETRAIL_ATTENTION = "freetrail_attention";

        String KEY_PACKAGESINTERESTSLIST = "packagesinterestslist";
        String KEY_PACKAGES_INTERESTS_TITLE = "packagesintereststitle";

        /**
         * RECENTLY_PLAYED_TITLE
         */
        String RECENTLY_PLAYED_TITLE = "recently_played_title";
        String RECENTLY_PAGE_DELETEALL_TIPS = "recently_page_deleteall_tips";
        String CLEAR_RECENT_PLAY_ALERT_MESSAGE = "clear_recent_play_alert_message";

        String KEY_UGCUPLOAD_PAGE_ATTENTION = "ugcupload_page_attention";

        /**
         * fisrt user login
         */
        String KEY_FIRSTLOGINUSER_PAGE_ATTENTION = "firstloginuser_page_attention";
        String KEY_MYPURCHASEISNULL_PAGE_ATTENTION = "mypurchaseisnull_page_attention";

        /**
         * There are five package-attention messages, one for each case named in the field names.
         * Each is looked up independently by its own value.
         */
        String KEY_PACKAGEATTENTION_BYSTREAMINGONLINESONG = "packageattention_bystreamingonlinesong";
        String KEY_PACKAGEATTENTION_BYSTREAMINGOFFLINEDSONG = "packageattention_bystreamingofflinedsong";
        String KEY_PACKAGEATTENTION_BYSTREAMINGRECENTLYPLAYED = "packageattention_bystreamingrecentlyplayed";
        String KEY_PACKAGEATTENTION_BYOFFLINESONG = "packageattention_byofflinesong";
        String KEY_PACKAGEATTENTION_BYCANCELADIMAGE = "packageattention_bycanceladimage";

        String RBT_NOT_EXIST = "rbt_not_exist";

        String PURCHASE_MAINTITLE = "purchase_maintitle";
        String PURCHASE_SUBTITLE = "purchase_subtitle";

        String GET_PLAY_ADDRESS_FAILED = "get_play_address_failed";

        String RINGTONE_NOT_EXIST = "ringtone_not_exist";

        /**
         * Clearing all, offline and online caches each has a success message key, separate from
         * OFFLINE_CLEAR_CACHE_SUCCESS earlier in this group.
         */
        String CLEARALLCACHESUCCESS_MSG ="clearallcachesuccess_msg";
        String CLEAROFFLINECACHESUCCESS_MSG ="clearofflinecachesuccess_msg";
        String CLEARONLINECACHESUCCESS_MSG ="clearonlinecachesuccess_msg";

        /**
         * Singular and plural variants, like the delcollectioninfo set, with the same numeric
         * segment kept as part of the value.
         */
        String DELPLAYLISTCONTENT_00000000_PLAYLIST = "delplaylistcontent_00000000_playlist";
        String DELPLAYLISTCONTENT_00000000_PLAYLISTS = "delplaylistcontent_00000000_playlists";

        String SUBSCRIBERS_IN_GRACE_PERIOD_TIPS = "subscribers_in_grace_period_tips";

        String NETWORK_INVALID_MESSAGE = "network_invalid_message";

        String SONG_ADD_TO_OFFLINE_SUCCESS = "song_add_to_offline_success";
        String SONG_HAD_BEEN_OFFLINED = "song_had_been_offlined";
        String DELETE_UGC_ALERT_MESSAGE = "delete_ugc_alert_message";

        String PURCHASE_DOWNLOAD_FAILED = "purchase_download_failed";

        String OFFLINE_TASK_CREATE_OK = "offlinetaskcreateok";

        String LOCALMUSIC_CANNOT_SHARE = "localmusic_cannot_share";

        String BIND_FAILED_1150_TITLE = "bindfailed1150_title";

        String COMMENT_IMPUT = "comment_imput";
        String COMMENTS_EMPTY_MAINTITLE = "comments_empty_maintitle";
        String COMMENTS_EMPTY_SUBTITLE = "comments_empty_subtitle";

    }


    /**
     * 服务端下发的配置项
     *
     */
    public static interface ConfigFromServerKey{

        /**
         * The field is KEY_SHARECLIENT_URL, but the value is "appsharetemplate_url", which follows
         * the same pattern as the other _url share keys below.
         */
        String KEY_SHARECLIENT_URL ="appsharetemplate_url";

        String KEY_FREEWEBSITE ="freewebsite";

        String KEY_IGNORESIDWEBSITE ="ignoresidwebsite";

        String KEY_PERIODOFVALIDE ="periodofvalide";

        /**
         * Equal to LocalNotifyKey.NETWORK_EXCEPTION, so a single entry serves both names.
         */
        String KEY_NETWORK_EXCEPTION ="networkexception";
        String KEY_SHARECLIENTTEXT ="shareclienttext";
        String KEY_CURRENCYUNIT ="currencyunit";
        String KEY_SERVERPRICEUNIT ="serverpriceunit";
        String KEY_TERM ="term";
        String KEY_TERMTXT ="termtxt";
        String KEY_APP_LOGO ="applogo";

        String KEY_GIFTMSGTEMPLATE ="giftmsgtemplate";
        String KEY_CONTACTUSPAGEURL ="contactuspageurl";
        String KEY_FEEDBACKURL ="feedbackurl";
        String KEY_FAQPAGEURL ="faqpageurl";
        String KEY_INSTABUGNOTIFYEMAIL ="instabugnotifyemail";
        String KEY_FACEBOOK_SPINNR ="facebook_spinnr";
        String KEY_INSTAGRAM_SPINNR ="instagram_spinnr";
        String KEY_TWITTER_SPINNR ="twitter_spinnr" ;

        String KEY_YOUTUBE_SPINNR ="youtube_spinnr" ;

        /**
         * The default cache configuration and the cache configuration list are two separate keys.
         */
        String KEY_CACHECONFIG_DEFAULT ="cacheconfig_default" ;

        String KEY_CACHECONFIG_LIST ="cacheconfig_list";

        String KEY_PROMOTIONURL ="promotionurl";
        String KEY_SMSENDER ="smsender";
        /**
         * The play-all page size and the maximum page size are separate keys, with no relation
         * between them set in this file.
         */
        String KEY_PLAYALLPAGESIZE ="playallpagesize";
        String KEY_MAX_PAGESIZE ="maxpagesize";

        String KEY_ISSUPPORTADRADIO ="issupportadradio";
        String KEY_ISSUPPORTRBT ="issupportrbt";
        String KEY_RINGBACKSHOWKEY ="ringbackshowkey";
        String KEY_RINGBACKSHOWNAME ="ringbackshowname";
        /**
         * "ringbackshowURL" and, below, "setringbackshowURL" end in upper case, unlike their
         * neighbours, so the exact case is required.
         */
        String KEY_RINGBACKSHOWURL ="ringbackshowURL";

        String KEY_SETRINGBACKSHOWNAME ="setringbackshowname";
        String KEY_SETRINGBACKSHOWURL ="setringbackshowURL";

        /**
         * The value begins with a digit ("3rdradio"), and a Java identifier cannot, which is why
         * the field name reads TRD.
         */
        String KEY_TRDRADIO ="3rdradio";

        String KEY_NAVIGATION ="navigation";
        String KEY_FAVORITESINGERSHARETEMPLATE ="favoritesingersharetemplate";
        String KEY_FAVORITEALBUMSHARETEMPLATE ="favoritealbumsharetemplate";
        String KEY_FAVORITEMUSICSHARETEMPLATE ="favoritemusicsharetemplate";
        String KEY_MUSICUSERLISTENDURATION ="musicuserlistenduration" ;
        /**
         * There are seven share template URLs, one per content type. The bare template keys
         * without _url follow further down, each as its own entry.
         */
        String KEY_MUSICUSERPLAYLISTSHARETEMPLATE_URL ="musicuserplaylistsharetemplate_url";
        String KEY_MUSICPLAYLISTSHARETEMPLATE_URL ="musicplaylistsharetemplate_url";
        String KEY_ALBUMSHARETEMPLATE_URL ="albumsharetemplate_url" ;
        String KEY_SINGERSHARETEMPLATE_URL ="singersharetemplate_url";
        String KEY_MUSICSHARETEMPLATE_URL ="musicsharetemplate_url";
        String KEY_LIVEVIDEOSHARETEMPLATE_URL ="livevideosharetemplate_url" ;
        String KEY_MUSICVIDEOSHARETEMPLATE_URL ="musicvideosharetemplate_url";
        String KEY_GATRACKINGID ="gatrackingid";
        String KEY_PHILIPOPTAG ="philipoptag";
        String KEY_EXCLUSIVEALBUMID ="exclusivealbumid";

        /**
         * "Philpoppage" begins with a capital P, unlike "philipoptag" and "home_philpop", which
         * are also spelled differently; case and spelling both matter.
         */
        String KEY_PHILPOPPAGE ="Philpoppage";
        String KEY_RECOMMENDPLAYLIST_QUERYMUSICLIST ="recommendplaylist_querymusiclist";
        String KEY_SIMILAR_SINGLE_MUSIC ="similarsinglemusic" ;
        String KEY_RADIO_QUERYMUSICLIST ="radio_querymusiclist" ;
        String KEY_LIVEVIDEOSHARETEMPLATE ="livevideosharetemplate" ;
        String KEY_MUSICVIDEOSHARETEMPLATE ="musicvideosharetemplate";
        String KEY_MUSICSHARETEMPLATE ="musicsharetemplate";
        String KEY_SINGERSHARETEMPLATE ="singersharetemplate";
        String KEY_ALBUMSHARETEMPLATE ="albumsharetemplate" ;

        /**
         * SHARECONTENT
         */
        String KEY_ARTIST_QUERYSONG ="artist_querysong" ;

        String KEY_LABEL_QUERYALBUM ="label_queryalbum";

        String KEY_MV_QUERYMUSICCONTENTINFO ="mv_querymusiccontentinfo" ;

        String KEY_SINGLEUSERPLAYLIST_QUERYSHAREPLAYLIST ="singleuserplaylist_queryshareplaylist";

        String KEY_SYSPLAYLIST_QUERYMUSICLIST ="sysplaylist_querymusiclist" ;

        String KEY_ALLPLAYLIST_QUERYMUSICLIST ="allplaylist_querymusiclist" ;

        String KEY_USERPLAYLIST_QUERYMUSICLIST ="userplaylist_querymusiclist" ;

        String KEY_DJPLAYLIST_QUERYMUSICLIST ="djplaylist_querymusiclist";
        String KEY_MVPLAYLIST_QUERYMUSICLIST ="mvplaylist_querymusiclist";

        String KEY_FAVORITE_QUERYCOLLECTIONINFO ="favorite_querycollectioninfo";

        /**
         * New Donwload PopDialog
         */
        String KEY_DOWNLOAD_ONEQUALITY_TIPS_SWITCH = "download_onequality_tips_switch";
        /**
         * Distinct from ShareKey.KEY_DOWNLOAD_MUSIC_QUALITY. This key and the tips switch above
         * are separate entries.
         */
        String KEY_DOWNLOAD_QUALITY = "download_quality";

        String KEY_ARTIST_QUERYALBUM = "artist_queryalbum";

        String KEY_HOME_VIDEO = "home_video";
        String KEY_HOME_RINGTUNES = "home_ringtunes";
        String KEY_HOME_RADIO = "home_radio";
        String KEY_HOME_PHILPOP = "home_philpop";
        String KEY_HOME_PLAYLISTS = "home_playlists";
        String KEY_HOME_ARTISTS = "home_artists";
        String KEY_HOME_ALBUM = "home_album";

        String KEY_GENRE_QUERYSONG = "genre_querysong";
        String KEY_GENRE_QUERYALBUM = "genre_queryalbum";

        String KEY_LABLE_QUERYSONG = "lable_querysong";

        String KEY_SCORERULEURL = "scoreruleurl";

        /**
         * Wi-Fi and mobile each have one quality key and one list key. KEY_STREAM_QUALITY_MOBILE
         * maps to "stream_quality_mobiledata", which is longer than its field name suggests.
         */
        String KEY_STREAM_QUALITY_WIFI = "stream_quality_wifi";
        String KEY_STREAM_QUALITY_MOBILE = "stream_quality_mobiledata";
        String KEY_STREAM_QUALITY_LIST_WIFI = "stream_qualitylist_wifi";
        String KEY_STREAM_QUALITY_LIST_MOBILEDATA = "stream_qualitylist_mobiledata";
        /**
         * The value spells "subscribemusicsharetemplate" with an e that the field name lacks;
         * match on the value.
         */
        String KEY_SUBSCRIBMUSICSHARETEMPLATE = "subscribemusicsharetemplate" ;
        String KEY_UGC_TAG_ID = "ugctagid";

        String KEY_LANGUAGESUPPORT = "languagesupport";
        String KEY_DEFAULTLANGUAGE = "defaultlanguage";

        String KEY_UPLOAD_UGC_URL = "uploadugcurl";

        String KEY_HTTPREQUEST_TIMEOUT = "httprequest_timeout";

        String KEY_FACEBOOK_APPID = "facebook_appid";

        String KEY_DATAFEEATTENTION = "datafeeattention";

        /**
         * Written in camel case, unlike its lower-case neighbours, so "mobilebulletinurl" would
         * not match.
         */
        String KEY_MOBILE_BULLET_IN_URL = "mobileBulletinUrl";

        String KEY_MOBILECOUNTRYCODE = "mobilecountrycode";

        /**
         * The KEY_MTN_ prefix appears only in the field names of these three. Their values are the
         * plain "launchappautologin" and the two loadingpage strings.
         */
        String KEY_MTN_LAUNCHAPPAUTOLOGIN = "launchappautologin";
        String KEY_MTN_LOADINGPAGE_DISPLAYTIME = "loadingpage_displaytime";
        String KEY_MTN_LOADINGPAGE_CONTENT_DISPLAYTIME = "loadingpage_content_displaytime";

        String KEY_UNSUBSCRIBE_OK = "unsubscribe_ok";
        String KEY_UNSUBSCRIBE = "unsubscribe";
        String KEY_MYPURCHASE_PAGE_UNSUBSCRIBEALL = "mypurchase_page_unsubscribeall";

    }

}

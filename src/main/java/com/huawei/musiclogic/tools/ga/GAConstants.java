/*
 * Groups the string keys used to tag analytics events into nested interfaces: page names, fixed
 * setup values, element and dialog names, and logic-level event names with their labels. Fields
 * declared in an interface are implicitly public, static and final, so callers read them as
 * constants such as GAConstants.GATagPageInfo.HOME without creating anything. The only code with
 * behaviour is the ShareType enum, which maps a numeric share code, given as an int or a string,
 * to a constant. Several values repeat across groups, so the string alone does not show which
 * constant produced it.
 */
package com.huawei.musiclogic.tools.ga;

import com.huawei.ability.utils.StringProcess;

/**
 * The nested interfaces are implicitly static, and a class implementing this one can name the
 * groups without qualification.
 */
public interface GAConstants {

    /**
     * Page identifiers, each lower case with no separators, e.g. PLAYLISTDETAIL is
     * "playlistdetail".
     */
    public static interface GATagPageInfo {
        String SEARCH = "search";
        String HOME = "home";
        String PLAYER = "player";
        String PLAYLISTDETAIL = "playlistdetail";
        String TAGDETAIL = "tagdetail";
        String CHARTDETAIL = "chartdetail";
        String ARTISTDETAIL = "artistdetail";
        String ALBUMDETAIL = "albumdetail";
        String COLUMN = "column";

        String ARTISTS = "artists";
        String NAVIGATION = "navigation";
        String MYPLAYLIST = "myplaylist";
        String GENRESDETAIL = "genresdetail";
        String NOTICE = "notice";

        String RINGTONEDETAIL = "ringtonedetail";
        String RBTDETAIL = "rbtdetail";

        String LOCKSCREEN = "lockscreen";
        String WELCOME = "welcome";
        String MINI = "mini";

        String VIDEOPLAYLISTDETAIL = "videoplaylistdetail";
        String VIDEOPLAY = "videoplay";

        String VOUCHER = "voucher";
    }


    /**
     * Fixed identification and channel strings kept apart from the per-event tags;
     * NETWORK_TYPE_WIFI is the only upper-case value in this group.
     */
    public static interface GAInitElementInfo {
        String APPID = "com.huawei.musicandroid";
        String APPINSTALLID = "huaweimusic";
        String ACCESSTYPE = "app_android";
        String CHANNEL = "google play";
        String GAOPERATIONNAME_DEFAULT = "default";
        String NETWORK_TYPE_WIFI = "WIFI";
    }

    /**
     * ORDERPLAY and SHUFFLEPLAY carry values that differ from their field names ("order" and
     * "random"), so match reported data by value, not by field name.
     */
    public static interface GATagElementInfo {
        String PLAY = "play";
        String PLAYALL = "playall";
        String DOWNLOAD = "download";
        String FAVORITE = "favorite";
        String ADDTOLIST = "addtolist";
        String DELETE = "delete";
        String NEXT = "next";
        String PREVIOUS = "previous";
        String PLAY_STOP = "play_stop";
        String LYRIC = "lyric";
        String CATEGORIZEDPLAYLISTS = "categorizedplaylists";
        String VOLUME = "volume";
        String OFFLINEALL = "offlineall";
        String OFFLINE = "offline";

        String POP = "pop";
        String SONGRECOGNITION = "songrecognition";

        String REFRESH = "refresh";
        String SYNC = "sync";
        String RELOAD = "reload";
        String PUBLISH = "publish";
        String SLIDE = "slide";

        String PLAYLIST = "playlist";
        String PLAYMODE = "playmode";

        String PLAYERAD = "playerad";


        String ORDERPLAY = "order";
        String SHUFFLEPLAY = "random";

        String SETRBT = "setrbt";

        String TITLERIGHT = "titleright";
        String SKIP = "skip";

        /**
         * Dialog button outcome strings, of the kind GABean.genDialogBtnGA accepts as its
         * eventValue argument.
         */
        public interface DialogBtnValue {
            String OK = "ok";
            String CANCEL = "cancel";
            String UPDATE = "update";
        }

        /**
         * Menu entries: two stream-quality settings split by network type, and the sleep timer.
         */
        public interface DialogMenuItem {
            String MOBILESTREAMQUALITY = "mobilestreamquality";
            String WIFISTREAMQUALITY = "wifistreamquality";
            String SLEEPTIMER = "sleeptimer";
        }

    }

    /**
     * Values here mix case, such as "playMV" and "Home_Board", and case matters when strings are
     * compared. Some entries are labels rather than event names, such as the
     * PLAYMUSIC_LOCAL_LABEL_* values beside GA_TAG_LOGIC_INFO_PLAYMUSIC_LOCAL.
     */
    public static interface GATagLogicInfo {
        String GA_TAG_LOGIC_INFO_PLAYRADIOMUSIC = "playradiomusic";
        String GA_TAG_LOGIC_INFO_RADIONAME = "radioname";
        // for ga report.
        String GA_TAG_LOGIC_INFO_PLAYMV = "playMV";
        /**
         * Each *_ERROR name is its success value with "_error" appended, e.g. "playMV" and
         * "playMV_error".
         */
        String GA_TAG_LOGIC_INFO_PLAYMV_ERROR = "playMV_error";
        String GA_TAG_LOGIC_INFO_DOWNLOADMUSIC = "downloadmusic";
        String GA_TAG_LOGIC_INFO_DOWNLOADMUSIC_ERROR = "downloadmusic_error";
        String GA_TAG_LOGIC_INFO_PAY_MUSIC_OK_TOTAL = "pay_music_ok_total";
        String GA_TAG_LOGIC_INFO_PAY_SUBSCRIBE_OK_TOTAL = "pay_subscribe_ok_total";
        String GA_TAG_LOGIC_INFO_PAY_RBT = "pay_rbt";
        String GA_TAG_LOGIC_INFO_PAY_RBT_FAIL = "pay_rbt_fail";

        String GA_TAG_LOGIC_INFO_OFFLINEMUSIC = "offlinemusic";
        String GA_TAG_LOGIC_INFO_OFFLINEMUSIC_ERROR = "offlinemusic_error";

        String GA_TAG_LOGIC_INFO_BUY_SONG = "buysong";
        String GA_TAG_LOGIC_INFO_BUY_RINGTONE = "buyringtone";
        String GA_TAG_LOGIC_INFO_BUY_RBT = "buyrbt";
        String GA_TAG_LOGIC_INFO_PLAYMUSIC_LOCAL = "playmusic_local";
        String GA_TAG_LOGIC_INFO_PLAYMUSIC_LOCAL_LABEL_CACHE = "cache";
        String GA_TAG_LOGIC_INFO_PLAYMUSIC_LOCAL_LABEL_DOWNLOAD = "download";
        String GA_TAG_LOGIC_INFO_PLAYMUSIC_LOCAL_LABEL_DRIVE = "drive";
        String GA_TAG_LOGIC_INFO_PLAYMUSIC_LOCAL_LABEL_OFFLINE = "offline";
        String GA_TAG_LOGIC_INFO_PLAYMUSIC_ONLINE = "playmusic_online";
        String GA_TAG_LOGIC_INFO_PLAYMUSIC_ONLINE_ERROR = "playmusic_online_error";
        String GA_TAG_LOGIC_INFO_PLAYMYPLAYLIST = "playmyplaylist";
        String GA_TAG_PLAY_SONG_DELAY = "playsongdelay";

        String GA_TAG_PLAY_MV_DELAY = "playMVdelay";

        String GA_TAG_LOGIC_PLAY_UGC_MUSIC_ONLINE = "playugcmusic_online";
        String GA_TAG_LOGIC_UGC_PAGE_COLUMN = "ugcpage_column";

        String GA_TAG_LOGIC_INFO_MUSICSEARCH_OK = "musicsearch_ok";
        String GA_TAG_LOGIC_INFO_MUSICSEARCH_FAIL = "musicsearch_fail";
        String GA_TAG_LOGIC_INFO_CHARTSAVE = "chartsave";
        String GA_TAG_LOGIC_INFO_CHARTPLAY = "chartplay";
        String GA_TAG_LOGIC_INFO_CHARTVIEW = "chartview";

        String GA_TAG_LOGIC_INFO_ALBUMSAVE = "albumsave";
        String GA_TAG_LOGIC_INFO_ALBUMPLAY = "albumplay";
        String GA_TAG_LOGIC_INFO_ALBUMVIEW = "albumview";

        String GA_TAG_LOGIC_INFO_PLAYLISTSAVE = "playlistsave";
        String GA_TAG_LOGIC_INFO_PLAYLISTPLAY = "playlistplay";
        String GA_TAG_LOGIC_INFO_PLAYLISTVIEW = "playlistview";
        String GA_TAG_LOGIC_INFO_PLAYLISTMUSIC = "playlistmusic";

        String GA_TAG_LOGIC_INFO_BROWSERGENRES = "genresuserlike";
        /**
         * The field names say BROWSER, but these two values end in "userlike"; BROWSERARTIST keeps
         * "browserartist".
         */
        String GA_TAG_LOGIC_INFO_BROWSERLABLE = "lableuserlike";
        String GA_TAG_LOGIC_INFO_BROWSERARTIST = "browserartist";

        String GA_TAG_LOGIC_INFO_FAVORITEMUSIC = "favoritemusic";
        String GA_TAG_LOGIC_INFO_FAVORITE_ARTIST = "favorite_artist";
        String GA_TAG_LOGIC_INFO_FAVORITE_ARTIST_LOCAL = "favorite_artist_local";

        String GA_TAG_LOGIC_INFO_PLAYADIMAGE = "playadimage";
        String GA_TAG_LOGIC_INFO_PLAYADMUSIC = "playadmusic";

        String GA_TAG_LOGIC_INFO_ADIMAGEWEBVIEW = "adimagewebview";
        String GA_TAG_LOGIC_INFO_ADMUSICWEBVIEW = "admusicwebview";
        String GA_TAG_LOGIC_INFO_PUSHMSG_CLICK = "pushmsg_click";
        String GA_TAG_LOGIC_INFO_SEARCHRESULT_CLICK = "searchresult_click";

        String GA_TAG_LOGIC_INFO_USERID = "userid";
        String GA_TAG_LOGIC_INFO_INTERFACENAME = "interfacename";


        String GA_TAG_LOGIC_INFO_SEARCH_AUTOLEGEND = "search_autolegend";
        String GA_TAG_LOGIC_INFO_SEARCH_HUMSONGS = "search_humsongs";

        String GA_TAG_LOGIC_INFO_INTERFACE_ERROR = "interface_error";

        String GA_TAG_LOGIC_INFO_SUBSCRIBE = "subscribe";

        String GA_TAG_LOGIC_INFO_ERRORLOG = "errorlog";

        String GA_TAG_UNSUBSCRIBE_PACKAGE = "unsubscribepackage";

        String GA_TAG_LOGIC_INFO_HOME_BOARD = "Home_Board";
        String GA_TAG_LOGIC_INFO_HOME_COLUMN = "home_column";
        String GA_TAG_LOGIC_INFO_VIEWLIVESTREAMING = "viewlivestreaming";

        String GA_TAG_VISIT_OFFICIAL_EVENT_TYPE = "visitsns";
        String GA_TAG_VISIT_SPINNR_OFFICIAL_FB = "facebook";
        String GA_TAG_VISIT_SPINNR_OFFICIAL_TWITTER = "twitter";
        String GA_TAG_VISIT_SPINNR_OFFICIAL_YOUTUBE = "youtube";
        String GA_TAG_VISIT_SPINNR_OFFICIAL_INSTGRAM = "instgram";


        /**
         * extended GA fields, for Music+ to commit some information regarding Music+
         */

        // share event
        String GA_TAG_LOGIC_INFO_SHAREMUSIC = "sharemusic";

        // shared object type
        String GA_TAG_LOGIC_INFO_TYPE_SONG = "song";
        /**
         * These are shared-object types that go with GA_TAG_LOGIC_INFO_SHAREMUSIC. "playlist" here
         * equals GATagElementInfo.PLAYLIST, so the value alone does not reveal its group.
         */
        String GA_TAG_LOGIC_INFO_TYPE_ARTIST = "artist";
        String GA_TAG_LOGIC_INFO_TYPE_ALBUM = "album";
        String GA_TAG_LOGIC_INFO_TYPE_PLAYLIST = "playlist";
        String GA_TAG_LOGIC_INFO_TYPE_MV = "mv";
        //app share GA tag
        String SHARE_APP = "app";
        String SHARE_APP_NAME = "Music+";


        // ways to share
        enum ShareType {
            /**
             * Each constant's number is its share code; the codes run from 1 to 4, and
             * valueOf(int) maps them back.
             */
            facebook(1),
            twitter(2),
            sms(3),
            other(4);

            /**
             * Every constant passes its own value to the constructor, so this initial 1 never
             * shows through.
             */
            private int value = 1;

            private ShareType(int value) {
                this.value = value;
            }

            /**
             * @return the value
             */
            public int getValue() {
                return value;
            }

            /**
             * Parses the string with StringProcess.getIntValue and maps the result with
             * valueOf(int). Use this rather than the enum's built-in valueOf(String), which
             * matches constant names: valueOf("2") throws IllegalArgumentException, while
             * valueOfStr("2") returns twitter.
             */
            public static ShareType valueOfStr(String strPara) {
                int intPara = StringProcess.getIntValue(strPara);
                return ShareType.valueOf(intPara);
            }

            /**
             * Overloads the built-in valueOf(String) with a lookup by code; every int reaches some
             * branch, so it never returns null or throws.
             */
            public static ShareType valueOf(int intPara) {
                ShareType shareType;
                switch (intPara) {
                    case 2:
                        shareType = twitter;
                        break;
                    case 3:
                        shareType = sms;
                        break;
                    case 4:
                        shareType = other;
                        break;
                    // Any code other than 2 to 4 lands here, e.g. 0, 1, 5 or a negative number all
                    // give facebook.
                    default:
                        shareType = facebook;
                        break;
                }
                return shareType;
            }
        }

        // share auto
        String SHARE_AUTO = "auto";

        // share manual
        String SHARE_manual = "manual";

        // share object
        String SHARE_MYPLAYLIST = "myplaylist";

        /**
         * BUYSONG, BUYRBT and BUYRINGTONE repeat the values of GA_TAG_LOGIC_INFO_BUY_SONG,
         * _BUY_RBT and _BUY_RINGTONE.
         */
        String GA_TAG_BUY_MUSIC_TYPE_BUYSONG = "buysong";
        String GA_TAG_BUY_MUSIC_TYPE_GIFT = "gift";
        String GA_TAG_BUY_MUSIC_TYPE_BUYRBT = "buyrbt";
        String GA_TAG_BUY_MUSIC_TYPE_BUYRINGTONE = "buyringtone";
        String GA_TAG_BUY_MUSIC_TYPE_VOUCHERBUY = "voucherbuy";
        String GA_TAG_BUY_MUSIC_TYPE_PACKAGE = "package";
        String GA_TAG_BUY_MUSIC_TYPE_BUYCARTS = "buycarts";
        /**
         * Same value "package" as GA_TAG_BUY_MUSIC_TYPE_PACKAGE directly above.
         */
        String GA_TAG_LOGIC_INFO_PACKAGE = "package";
        /**
         * Mixed case like GA_TAG_LOGIC_INFO_HOME_BOARD; the capital H is part of the value.
         */
        String GA_TAG_LOGIC_INFO_HOME_BANNER_MUSIC = "Home_Banner_music";

        //loading page clicks
        String GA_TAG_LOGIC_LOADING_PAGE_CLICK = "loadingpage_click";

        String GA_TAG_LOGIC_YOU_MAY_LIKE = "youmaylike";

        String GA_TAG_LOGIC_INFO_WEBPAGE_LAUNCH = "webpage_launch";
    }
}

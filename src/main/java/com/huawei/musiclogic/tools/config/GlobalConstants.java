/*
 * Collects shared constants as nested interfaces and enums grouped by area: application and
 * account fields, subscription package codes, server config switches, music query and sort codes,
 * my-music, ringback, pull, push, auto-share and file suffix values. Interface fields are
 * implicitly public static final, so they inline as compile-time constants. BucketContentType and
 * MusicType map between their constants and int codes through getValue and a static valueOf(int)
 * that folds unknown codes into FullTrack, while VersionType is the type that ConfigMgr.init
 * stores and getCurVersion returns.
 */
package com.huawei.musiclogic.tools.config;

import com.huawei.ability.utils.StringProcess;

public interface GlobalConstants {

  /**
   * ConfigMgr starts at BASE and returns BASE when its stored value is null, so BASE is the
   * default.
   */
  public static enum VersionType {
    BASE,
    SPINNR,
    MTN,
    INDOSAT,
    MTNSA
  }

  interface ApplicationConstants {

    String UPDATE_CURRENT_MODULE = "Android";
    String UPDATE_CURRENT_UA = "Android20";
    String APPCLIENT = "<APP_CLIENT_ID>";
    String DOMAIN_NAME = "www.music-service.example";
    int MIN_DISPLAY_METRICS_HEIGHT = 800;
    public static final int UPDATE_ADD_USERSCORE_OPERATE_TYPE = 3;
    // Log reporting time.
    public static final int MIN_REPORT_DURATION = 60; // Seconds

    // Android phone
    public static final String ANDROID_PHONE = "10";

    // Track
    public static final String ONLINE_STREAMING_TYPE = "1";

    // Buffer
    public static final String OFFLINE_STREAMING_TYPE = "2";

    /**
     * Club open and closed states are the strings "1" and "0", not ints or booleans, so compare
     * them with equals.
     */
    public static final String MUSIC_CLUB_CLOSED = "0";

    public static final String MUSIC_CLUB_OPEND = "1";
  }

  interface AccountConstants {
    /**
     * Lowercase word tokens, one per asset kind, rather than the numeric codes most groups use.
     */
    public static final String QUERYASSETSNUM_FIELDS_SONG = "song";
    public static final String QUERYASSETSNUM_FIELDS_RBT = "rbt";
    public static final String QUERYASSETSNUM_FIELDS_VOUCHER = "voucher";
    public static final String QUERYASSETSNUM_FIELDS_CREDIT = "credit";
    public static final String QUERYASSETSNUM_FIELDS_GIFT = "gift";
    public static final String QUERYASSETSNUM_FIELDS_CART = "cart";
  }

  //Subscription package
  interface SubScriptionConstants {

    // Music Club Service Range
    public static final int SERVICERULE_OPERATETYPE_PURCHASE = 1;
    public static final int SERVICERULE_OPERATETYPE_GIFT = 2;
    public static final int SERVICERULE_OPERATETYPE_ONLINEMUSIC = 3;
    public static final int SERVICERULE_OPERATETYPE_PURCHASE_GIFT = 4;

    //Query Scope
    public static final int SERVICEUSERINFO_QUERYFLAG_ALL = 1;
    public static final int SERVICEUSERINFO_QUERYFLAG_VOUCHER = 2;

    // User State
    public static final int SERVICEUSERINFO_EXPIREDSTATUS_UNEXPIRED = 0;
    public static final int SERVICEUSERINFO_EXPIREDSTATUS_EXPIRED = 1;
    /**
     * ALL (2) is a third value after UNEXPIRED (0) and EXPIRED (1), not a bit combination of them,
     * since 0 | 1 is 1.
     */
    public static final int SERVICEUSERINFO_EXPIREDSTATUS_ALL = 2;

    // Active State
    public static final int SERVICEUSERINFO_OWNFLAG_OWN = 1;
    public static final int SERVICEUSERINFO_OWNFLAG_AVAILABLE = 2;

    // Package Style
    public static final int SERVICEUSERINFO_PACKAGESTYLE_MUSICCLUB = 1;
    public static final int SERVICEUSERINFO_PACKAGESTYLE_CREDIT = 2;
    public static final int SERVICEUSERINFO_PACKAGESTYLE_STREAMING = 3;
    public static final int SERVICEUSERINFO_PACKAGESTYLE_VOUCHER = 4;

    // Service Rule Info
    public static final int MUSICSERVICEINFO_ALLOW_OFFLINE = 1;
    /**
     * Both allow flags share the value 1, so the number alone does not say which permission is
     * meant.
     */
    public static final int MUSICSERVICEINFO_ALLOW_ONLINESTREAMING = 1;

    public static final int MUSICSERVICEINFO_ORDER_AGAIN_FLAG = 2;

    // User Order Info
    public static final int USERORDERSERVICEINFO_SAVE_EXPIREDSTATUS = 3;

    /**
     * Equals SERVICEUSERINFO_PACKAGESTYLE_CREDIT and MUSICSERVICEINFO_ORDER_AGAIN_FLAG; equal
     * values across groups do not make these constants interchangeable.
     */
    public static final int CONTRACTPACKAGE_VAULE = 2;
  }


  //Global Constants
  interface ConfigFromServerConstants {

    //similar single music info
    String SIMILAR_SINGLE_MUSIC_OPEN = "1";
    String SIMILAR_SINGLE_MUSIC_CLOSE = "0";
  }

  //Song

  interface MusicConstants {
    /**
     * Search type codes run from "1" to "6", with "1" covering all types.
     */
    public static final String SEARCH_MUSIC_TYPE_ALL = "1";
    public static final String SEARCH_MUSIC_TYPE_SONG = "2";
    public static final String SEARCH_MUSIC_TYPE_SINGER = "3";
    public static final String SEARCH_MUSIC_TYPE_ALBUM = "4";
    public static final String SEARCH_MUSIC_TYPE_MV = "5";
    public static final String SEARCH_MUSIC_TYPE_PLAYLIST = "6";
    public static final String SEARCH_LABEL_TYPE = "label";
    public static final String QUERY_SETTING_TONE_TIME_TYPE = "1"; // by time
    public static final String QUERY_SETTING_TONE_SET_TYPE = "2"; // by category(standard moods city)
    public static final String QUERY_IN_BOX_TONE_TYPE = "1";

    //Query for device supported music type
    public static final String QUERY_MUSIC_TYPE = "152";
    /**
     * Strings "152", "153" and "154" match the int codes of MusicType.FullTrack, Rbt and Ringtone.
     */
    public static final String QUERY_RBT_TYPE = "153";
    public static final String QUERY_RINGTONE_TYPE = "154";

    //Music content types
    public static final String QUERY_MUSIC_TYPE_SONG = "1";
    public static final String QUERY_MUSIC_TYPE_AUDIO_CLIP = "2";
    public static final String QUERY_MUSIC_TYPE_MV = "3";
    public static final String QUERY_MUSIC_TYPE_LIVE = "4";

    //Bucket info content types
    public static final String QUERYBUCKETINFO_CONTENTTYPE_ALL = "0";
    /**
     * Codes "1" to "3" line up with BucketContentType FullTrack, Rbt and PresentPackage; "0" for
     * ALL has no enum constant, and BucketContentType.valueOf(0) returns FullTrack.
     */
    public static final String QUERYBUCKETINFO_CONTENTTYPE_SONG = "1";
    public static final String QUERYBUCKETINFO_CONTENTTYPE_RBT = "2";
    public static final String QUERYBUCKETINFO_CONTENTTYPE_PRESENT = "3";

    //Sales info promotion types
    public static final String QUERYSALESINFO_PROMOTIONTYPE_OPENACCOUNT = "1";
    public static final String QUERYSALESINFO_PROMOTIONTYPE_CART = "2";

    //Media information fields type:1 means listen times order; 2 means published date order
    public static final String QUERY_SHRAEPLAYLIST_LISTENTIMES = "1";
    public static final String QUERY_SHRAEPLAYLIST_PUBLISHDATE = "2";

    //For AdType
    public static final String AD_MUSIC_TYPE = "1";

    public static final String QUERY_MUSICLIST_RECOMMEND_STATUS = "1";
    public static final String QUERY_MUSICLIST_UNRECOMMEND_STATUS = "0";
    public static final String QUERY_MUSICLIST_ALL_STATUS = "2";

    //QueryTagAndCategory Type
    public static final int QUERY_TAG_AND_CATEGORY_TYPE = 2;

    public static final int HATE_OPER_TYPE_ADD = 1;
    public static final int HATE_OPER_TYPE_RESTORE = 2;

    // Query Order By
    public static final int QUERY_ORDERBY = 1;
    public static final int QUERY_ORDERBY_DESC = 2;

    // Query ListType
    public static final String QUERY_LISTTYPE_RADIO = "1";
    public static final String QUERY_LISTTYPE_MUSICLIST = "2";
    public static final String QUERY_LISTTYPE_RECOMMEND = "3";
    public static final String QUERY_LISTTYPE_THIRDLIST = "4";

    // Query Album ListenTimes
    public static final int QUERY_ALBUM_BY_LISTENTIMES = 11;
    public static final int QUERY_ALBUM_BY_PUBLISHDATE = 7;
    public static final int QUERY_ALBUM_BY_DOWNLOADTIMES = 8;

    // Query Singer Order By
    public static final int QUERY_SINGER_ORDERBY_ARTIST_NAME = 1;
    public static final int QUERY_SINGER_ORDERBY_FIRST_LETTER = 2;
    public static final int QUERY_SINGER_ORDERBY_POP = 8;

    // Query Song ListenTimes
    public static final int QUERY_SONG_BY_LISTENTIMES = 11;
    public static final int QUERY_SONG_BY_MUSICID = 1;
    public static final int QUERY_SONG_BY_MUSICNAME = 2;
    public static final int QUERY_SONG_BY_ARTISTNAME = 3;
    /**
     * LISTENTIMES is 11 and DOWNLOADTIMES is 8 for both albums and songs, but PUBLISHDATE differs:
     * 7 for albums, 13 for songs.
     */
    public static final int QUERY_SONG_BY_PUBLISHDATE = 13;
    public static final int QUERY_SONG_BY_DOWNLOADTIMES = 8;
    //Radio Channel fragment search type song listTypeStr
    public static final String RADIO_CHANNEL_TYPE = "0";
    public static final String QUERY_RECOMMEND_MUSIC = "102200";
    //Query Mood Music type = 5
    public static final String QUERY_MOODS_MUSICLIST_TYPE = "5";
    //Hot Key Word SerachType
    public static final String QUERY_HOT_KEYWORD_TYPE = "1";

    public static final int BOUGHT_STATUS_BOUGHT = 1;

    /**
     * A count of days rather than an enumerated code.
     */
    public static final int NOT_SUBSCRIBE_TIPS_DAYS = 7;

    // When playing all songs, the maximum page size for querying album detail list
    public static final String PLAY_ALL_PAGE_SIZE = "maxpagesize";

    //Lite playlist detail type
    public static final String PLAYLIST_OWNER_NORMAL_TYPE = "1";
    public static final String PLAYLIST_OWNER_DJ_TYPE = "2";

    // Music favt
    public static final int FAVORITE_STATUS_FAVORITE = 1;
    public static final int FAVORITE_STATUS_NOT_FAVORITE = 0;

    /**
     * BucketContentType
     */
    public static enum BucketContentType {
      /**
       * Each constant carries its own int code, read back through getValue.
       */
      FullTrack(1),
      Rbt(2),
      PresentPackage(3);

      private int value;

      BucketContentType(int value) {
        this.value = value;
      }

      public int getValue() {
        return this.value;
      }

      /**
       * Overloads the compiler-generated valueOf(String) by taking an int: 2 gives Rbt, 3 and 31
       * both give PresentPackage, and 1 or any other number, e.g. 0 or -1, gives FullTrack, so the
       * result is never null.
       */
      public static GlobalConstants.MusicConstants.BucketContentType valueOf(int value) {
        GlobalConstants.MusicConstants.BucketContentType type;
        switch (value) {
          case 2:
            type = Rbt;
            break;
          case 3:
          case 31:
            type = PresentPackage;
            break;
          case 1:
            type = FullTrack;
            break;
          default:
            type = FullTrack;
            break;
        }
        return type;
      }
    }

    /**
     * Music Type
     */
    public static enum MusicType {
      /**
       * Codes 152 to 154 match the QUERY_*_TYPE strings above; 105 and 166 have no string
       * counterpart in this file.
       */
      FullTrack(152),
      Rbt(153),
      Ringtone(154),
      AlbumContent(105),
      LiveContent(166);

      private int value;

      MusicType(int value) {
        this.value = value;
      }

      public int getValue() {
        return this.value;
      }

      public static GlobalConstants.MusicConstants.MusicType valueOf(int value) {
        GlobalConstants.MusicConstants.MusicType type;
        // Label order does not affect matching: 166 still reaches LiveContent though it sits after
        // default, and 152 or any unlisted code, e.g. 0, yields FullTrack.
        switch (value) {
          case 105:
            type = AlbumContent;
            break;
          case 153:
            type = Rbt;
            break;
          case 154:
            type = Ringtone;
            break;
          case 152:
          default:
            type = FullTrack;
            break;
          case 166:
            type = LiveContent;
        }
        return type;
      }

      public static GlobalConstants.MusicConstants.MusicType valueOfStr(String valueStr) {
        // Whatever int StringProcess.getIntValue produces goes through valueOf, so any result
        // other than 105, 153, 154 or 166 ends as FullTrack.
        int value = StringProcess.getIntValue(valueStr);
        return valueOf(value);
      }
    }
  }

  /**
   * MyMusic Query type
   *
   */
  interface MyMusicConstants {
    final static int QUERY_ALL_MUSIC = 1;
    final static int QUERY_DOWNLOAD_MUSIC = 4;
    final static int QUERY_SEND_GIFT = 2;
    final static int QUERY_RECV_GIFT = 3;
    /**
     * EXPIRED (1) and ACTIVE (2) reuse the numbers of QUERY_ALL_MUSIC and QUERY_SEND_GIFT, so
     * which meaning applies depends on where the number is used.
     */
    final static int QUERY_DOWNLOAD_MUSIC_EXPIRED = 1;
    final static int QUERY_DOWNLOAD_MUSIC_ACTIVE = 2;
    public static final int QUERY_DOWNLOAD_MUSIC_NOT_DISTINGUISHED = 0;
  }

  /**
   * RbtConstants
   */
  interface RbtConstants {
    public static final int SEARCH_RBT_COLUMN_BY_SONG = 0;
    public static final int SEARCH_RBT_COLUMN_BY_ARTIST = 1;
    public static final String QUERY_RBT_COLUMN_TYPE_TOP = "1";
    public static final String QUERY_RBT_COLUMN_TYPE_NEW = "2";
  }

  /**
   * PullConstants
   */
  public static interface PullConstants {
    /**
     * app pull id
     */
    public static final String APP_PULL_ID = "pullId";

    /**
     * app pull type
     */
    public static final String APP_PULL_TYPE = "pullType";

    /**
     * Pull Music Types
     */
    public static final int PULL_APP_MUSIC_TYPE = 1;

    /**
     * Pull type codes continue in sequence from 1 for music up to 6 for page.
     */
    public static final int PULL_APP_ALBUMS_TYPE = 2;

    public static final int PULL_APP_ARTISTS_TYPE = 3;

    public static final int PULL_APP_SELF_PLAYLIST_TYPE = 4;

    public static final int PULL_APP_SYS_PLAYLIST_TYPE = 5;

    public static final int PULL_APP_PAGE_TYPE = 6;


  }

  public static interface PushConstants {

    /**
     * Push content types
     */
    public static final int PUSH_TYPE_SONG = 1;

    public static final int PUSH_TYPE_ALBUM = 2;

    public static final int PUSH_TYPE_SYSPLAYLIST = 3;

    public static final int PUSH_TYPE_USERPLAYLIST = 4;

    public static final int PUSH_TYPE_SINGER = 5;

    public static final int PUSH_TYPE_CHART = 6;

    /**
     * 90 sits apart from the other push type codes, which run 1 to 21; 8, 13 and 15 to 19 are not
     * assigned in this group.
     */
    public static final int PUSH_TYPE_VOCHER = 90;

    public static final int PUSH_TYPE_RADIO = 7;

    public static final int PUSH_TYPE_VIDEO = 9;

    public static final int PUSH_TYPE_SORT_URL = 10;

    public static final int PUSH_TYPE_MUSIC_PLAN = 11;

    public static final int PUSH_TYPE_URL = 12;

    public static final int PUSH_TYPE_ONLINE_VIDEO = 14;

    public static final int PUSH_TYPE_NAVIGATION = 20;

    public static final int PUSH_TYPE_HOME = 21;

    /**
     * action
     */
    public static final int PUSH_ACTION_VIEW = 1;

    public static final int PUSH_ACTION_PLAY = 2;

    public static final int PUSH_ACTION_OPEN = 3;

    /**
     * others
     */
    static final String RECEIVE_PUSH_TYPE = "receive_push_type";

    /**
     * These RECEIVE_PUSH_* strings omit public, yet as interface fields they are implicitly public
     * static final.
     */
    static final String RECEIVE_PUSH_ACTION = "receive_push_action";

    static final String RECEIVE_PUSH_MSG_OBJ = "receive_push_msg_obj";

    static final String RECEIVE_PUSH_NOTICE = "receive_push_notice";

    static final String RECEIVE_PUSH_CONTENTID = "receive_push_contentid";

    static final String RECEIVE_PUSH_TITLE = "receive_push_title";
  }

  /**
   * Constants for auto share templates
   */
  public static interface AutoShareConstants {

    String TEMPLATE_OTHER_TAG = "other";
    String TEMPLATE_FACEBOOK_TAG = "facebook";
    String TEMPLATE_TWITTER_TAG = "twitter";

    /**
     * Tokens are wrapped in percent signs, which sets each apart from ordinary words in a template
     * text.
     */
    String TEMPLATE_ALBUM_TAG = "%albumid%";
    String TEMPLATE_SNS_TAG = "%sns%";
    String TEMPLATE_MUSIC_TAG = "%musicid%";
    String TEMPLATE_USERID_TAG = "%id%";
    String TEMPLATE_USERTYPE_TAG = "%type%";
    String TEMPLATE_ARTIST_TAG = "%singerid%";

    String TEMPLATE_ALBUMNAME_TAG = "%albumname%";
    String TEMPLATE_SONGNAME_TAG = "%songname%";
    String TEMPLATE_CONTENTNAME_TAG = "%contentname%";
    String TEMPLATE_SINGERNAME_TAG = "%singername%";
    //Format symbol
    String LEFT_BR = "<";
    String RIGHT_BR = ">";

  }

  /**
   * MusicSuffix
   */
  interface MusicSuffix {
    /**
     * Each suffix includes its leading dot, so it can be appended to or matched at the end of a
     * file name directly.
     */
    static final String MP3_EXTENSION = ".mp3";
    static final String APK_EXTENSION = ".apk";
    static final String EC_EXTENSION = ".ec";
    static final String DRM_EXTENSION = ".dm"; //The client parsed dm->ec
    static final String TEM_EXTENSION = ".tem";
    //Special handling for TP, TP->MP3
    static final String TP_EXTENSION = ".tp";
  }
}

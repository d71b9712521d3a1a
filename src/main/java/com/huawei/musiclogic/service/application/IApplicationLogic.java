/*
 * Declares the application-level logic contract together with the value types it uses: sleep timer
 * and music quality enums, configuration key names, upgrade levels and resource query names. Most
 * request methods take a CommonInput first, which carries the sender and completion callback for
 * the call. Several void requests sit beside getters or flags that read stored state, such as
 * checkUpdate with getCheckUpdateInfo, hasNewAppVersion with updateNewAppVersionTag, and each save
 * method with its matching get. The shown code leaves how and when those results arrive to the
 * implementations.
 */
package com.huawei.musiclogic.service.application;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.UserAuditionLog;
import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;

public interface IApplicationLogic extends ILogicBase {

    /**
     * Sleep timer choices, each carrying its length in minutes; disable carries 0.
     */
    public enum SleepTimerType {
        disable(0), min10(10), min20(20), min30(30), hour1(60), hour2(120);

        private int mins = 0;

        SleepTimerType(int mins) {
            this.mins = mins;
        }

        /**
         * Maps a minute count back to its constant by exact match, overloading the enum's built-in
         * valueOf(String). Only 0, 10, 20, 30, 60 and 120 match. For example, valueOf(60) gives
         * hour1, while valueOf(45) or a negative count falls to default and returns null, so
         * callers must check for null.
         */
        public static SleepTimerType valueOf(int value) {
            SleepTimerType ret = null;
            switch (value) {
                case 0:
                    ret = disable;
                    break;
                case 10:
                    ret = min10;
                    break;
                case 20:
                    ret = min20;
                    break;
                case 30:
                    ret = min30;
                    break;
                case 60:
                    ret = hour1;
                    break;
                case 120:
                    ret = hour2;
                    break;
                default:
                    break;
            }
            return ret;
        }

        /**
         * Gives back the minute count set by the constructor, the inverse of valueOf(int):
         * hour2.mins() is 120 and valueOf(120) is hour2.
         */
        public int mins() {
            return this.mins;
        }
    }

    /**
     * Quality levels numbered 1 to 6; the first three carry mobile names and the last three Wi-Fi
     * names.
     */
    public enum MusicQuality {
        mobileEconomic(1), mobileSmooth(2), mobileStandard(3), wifiSmooth(4), wifiStandard(5), wifiHQ(6);

        private int value = 0;

        MusicQuality(int value) {
            this.value = value;
        }

        /**
         * Looks up a level by its number with the same exact-match switch as SleepTimerType. Any
         * number outside 1 to 6, including 0, returns null rather than throwing.
         */
        public static MusicQuality valueOf(int value) {
            MusicQuality ret = null;
            switch (value) {
                case 1:
                    ret = mobileEconomic;
                    break;
                case 2:
                    ret = mobileSmooth;
                    break;
                case 3:
                    ret = mobileStandard;
                    break;
                case 4:
                    ret = wifiSmooth;
                    break;
                case 5:
                    ret = wifiStandard;
                    break;
                case 6:
                    ret = wifiHQ;
                    break;
                default:
                    break;
            }
            return ret;
        }

        /**
         * Returns the constructor's number, so MusicQuality.valueOf(q.value()) yields q for every
         * constant.
         */
        public int value() {
            return this.value;
        }
    }

    /**
     * Key strings grouped in a nested interface so callers and implementers can write
     * SysConfigKey.KEY_... directly. Most values are all lowercase, but mobileBulletinUrl,
     * wapBulletinUrl, webBulletinUrl, scoreDescription, welcomeWord and Philpoppage mix case, so
     * copy them exactly.
     */
    public interface SysConfigKey {

        // 单曲分享短信模板
        public static final String KEY_MUSICSHARETEMPLATE = "musicsharetemplate";

        // 专辑分享短信模板
        public static final String KEY_ALBUM_SHARE_TEMPLATE = "albumsharetemplate";

        // 个人电台分享
        public static final String KEY_FAVORITE_MUSIC_SHARE_TEMPLATE = "favoritemusicsharetemplate";

        // 个人专辑分享
        public static final String KEY_FAVORITE_ALBUM_SHARE_TEMPLATE = "favoritealbumsharetemplate";

        // 悦单分享
        public static final String KEY_SUBSCRIBEMUSICSHARETEMPLATE = "subscribemusicsharetemplate";

        // 现场视频分享
        public static final String KEY_LIVEVIDEOSHARETEMPLATE = "livevideosharetemplate";

        // 歌手分享短信模板
        public static final String KEY_SINGERSHARETEMPLATE = "singersharetemplate";

        // 个人喜欢的歌手
        public static final String KEY_FAVORITESINGERSHARETEMPLATE = "favoritesingersharetemplate";

        // 歌单分享短信模板
        public static final String KEY_MUSICPLAYLISTSHARETEMPLATE = "musicplaylistsharetemplate";

        // 榜单分享短信模板
        public static final String KEY_TOPLISTSHARETEMPLATE = "toplistsharetemplate";

        // 推荐分享短信模板
        public static final String KEY_INVITATIONSHARETEMPLATE = "invitationsharetemplate";

        // 排行榜分享短信模板
        public static final String KEY_LISTSHARETEMPLATE = "listsharetemplate";

        // MV分享短信模板
        public static final String KEY_MUSICVIDEOSHARETEMPLATE = "musicvideosharetemplate";

        public static final String KEY_VERSION = "version";

        public static final String KEY_TUTORIAL = "tutorial";

        public static final String KEY_TERM = "term";

        // 听歌享流量权益短信内容
        public static final String KEY_TERMTXT = "termtxt";

        public static final String KEY_SCORERULEURL = "scoreruleurl";

        public static final String KEY_MUSICBLOGURL = "musicblogurl";

        public static final String KEY_FREESONGSWECLOME = "freesongsweclome";

        public static final String KEY_VISITWELCOME = "visitwelcome";

        public static final String KEY_APP_TERM = "appterm";

        public static final String KEY_PUBLIC_SHARED_SECRET = "publicsharedsecret";

        public static final String KEY_FREEVIDEOURL = "freevideourl";

        public static final String KEY_FREEVIDEONAME = "freevideoname";

        public static final String KEY_RBTTERM = "rbtterm";

        public static final String KEY_MOBILEBULLETINURL = "mobileBulletinUrl";

        public static final String KEY_WAPBULLETINURL = "wapBulletinUrl";

        public static final String KEY_WEBBULLETINURL = "webBulletinUrl";

        public static final String KEY_PLAYBUFFER = "playbuffer";

        public static final String KEY_APP_LOGO = "applogo";

        public static final String KEY_RBTWAPURL = "rbtwapurl";

        public static final String KEY_ISSUPPORTRBT = "issupportrbt";

        public static final String KEY_RBTDESCRIPTION = "rbtdescription";

        public static final String KEY_LOCALENCRPY = "localencrpy";

        public static final String KEY_FAQ_LINK = "faqlink";

        public static final String KEY_MUSICUSERLISTENDURATION = "musicuserlistenduration";

        public static final String KEY_SCOREDESCRIPTION = "scoreDescription";

        public static final String KEY_FAQ_PAGE_URL = "faqpageurl";

        public static final String KEY_PHILIPOPVIDEONAME = "philipopvideoname";

        public static final String KEY_PHILIPOPVIDEOURL = "philipopvideourl";

        // 赠送展示图的广告页文案
        public static final String KEY_PHIL_POP_PAGE = "Philpoppage";

        public static final String KEY_SMSENDER = "smsender";

        // 短信重发时间间隔
        public static final String KEY_SMSRESENDINTERVAL = "smsresendinterval";

        // 专辑页及列表页分享
        public static final String KEY_SHARECLIENTTEXT = "shareclienttext";

        public static final String KEY_NEWALBUMSCOLUMNID = "newalbumscolumnid";

        public static final String KEY_TOPALBUMSCOLUMNID = "topalbumscolumnid";

        public static final String KEY_EXCLUSIVE_ALBUM_ID = "exclusivealbumid";

        public static final String KEY_WELCOMEWORD = "welcomeWord";

        public static final String KEY_SHARERBTTEXT = "sharerbttext";

        // 短信赠送礼包(短信提示语)
        public static final String KEY_GIFTMSGTEMPLATE = "giftmsgtemplate";
    }

    /**
     * Upgrade levels as plain int constants 0, 1 and 2, running from no upgrade to a forced one.
     */
    public interface UpgradeType {
        public static final int NO_UPGRADE = 0;

        public static final int TIP_UPGRADE = 1;

        public static final int FORCE_UPGRADE = 2;
    }

    public abstract boolean isDebug();

    /**
     * Takes two arrays, deleteFilePath and deleteFileName, alongside the zip file name and
     * extension; the overload that follows adds attachedFileName.
     */
    public abstract void sendLogsByMail(CommonInput inputInfo, String targetEmailAddress, String emailTitle,
            String emailBody, String defaultLoggerZipFileName, String zipFileExtName, String[] deleteFilePath,
            String[] deleteFileName);

    public abstract void sendLogsByMail(CommonInput inputInfo, String targetEmailAddress, String emailTitle,
            String emailBody, String defaultLoggerZipFileName, String zipFileExtName, String[] deleteFilePath,
            String[] deleteFileName, String attachedFileName);

    public abstract void startGAOpreration();

    public abstract void addShortFullLinkMapping(CommonInput inputInfo, String url);

    public abstract void checkUpdate(CommonInput ip, String curVersion);

    public abstract CheckUpdateRsp getCheckUpdateInfo();

    public abstract boolean hasNewAppVersion();

    public abstract void updateNewAppVersionTag(boolean newVersionTag);

    /**
     * Mobile and Wi-Fi quality are saved and read separately through these four methods. They use
     * DownloadTask.QualityType rather than the MusicQuality enum declared above.
     */
    public abstract void saveMobileMusicQuality(DownloadTask.QualityType quality);

    public abstract void saveWifiMusicQuality(DownloadTask.QualityType quality);

    public abstract DownloadTask.QualityType getMobileMusicQuality();

    public abstract DownloadTask.QualityType getWifiMusicQuality();

    public abstract void querySysConfigInfoReq(CommonInput ip);

    public abstract void querySalesPromotionContent();

    public abstract void addUserAuditionLog(CommonInput inputInfo, UserAuditionLog log);

    public abstract DownloadTask.QualityType getStreamAndOfflineQuality();

    public abstract void queryPackageProfiles(CommonInput ip);

    public abstract void addFeedBack(CommonInput ip, String content, String contact);

    /**
     * Overloaded: one form passes only the input, the other adds an int score.
     */
    public abstract void addUserScore(CommonInput ip);

    public abstract void addUserScore(CommonInput ip, int score);

    /**
     * Resource query names. PARAMS_RES and PARAMS_LOCALNOTIFY end in a hyphen, while
     * PARAM_CLIENT_CONFIG does not.
     */
    public static interface QueryResourceParams {
        public static final String PARAMS_RES = "rc-"; // 下发资源

        public static final String PARAMS_LOCALNOTIFY = "localnotify-"; // 本地推送

        public static final String PARAM_CLIENT_CONFIG = "clientconfig"; // 登录（登陆响应slogan）
    }

    /**
     * Unlike most methods here it omits abstract, which has the same meaning in an interface.
     */
    public String getSysConfig(String name);

    /**
     * Returns void, so any tracking ID it obtains is not handed back through this call.
     */
    public void getGATrackingID(CommonInput input, String channelId);

    /**
     * The second argument is the caller's default for the key; values are written with
     * saveSettingValue.
     */
    public abstract boolean getSettingValue(String key, boolean def);

    public abstract void saveSettingValue(String key, boolean value);

    /**
     * Takes a caller-given default and is paired with saveSleepTimerType. If an implementation
     * stores the type as an int, valueOf(int) and mins() convert between the two.
     */
    public abstract SleepTimerType getSleepTimerType(SleepTimerType def);

    public abstract void saveSleepTimerType(SleepTimerType type);
}

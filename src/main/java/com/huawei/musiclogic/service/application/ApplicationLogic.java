/*
 * Runs the application-wide server calls and device settings on top of the SDK request classes and
 * the ShareData store. Each server call wraps its request in a Command, and onExecute builds the
 * request with a bridge callback whose adjust reshapes the response into an info array. Settings
 * and cached server results are kept in ShareData under fixed string keys, so each getter here
 * reads what the matching save or adjust wrote. Startup events refresh system config, check for
 * updates and load server resources. startGAOpreration fetches the GA tracking ID and starts
 * minute counting for session statistics. Failed config, tracking-ID and statistic requests retry
 * themselves through one-shot Timers that call the same method again.
 */
package com.huawei.musiclogic.service.application;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.utils.StringProcess;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.UserAuditionLog;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.extension.SimpleSDK2LogicCallback;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.IEventTrigger;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.schedule.fundation.SafeLogicCallback;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.ScreenUtil;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.SalesPromotionContent;
import com.huawei.musicsdk.request.market.adduserscore.AddUserScoreReq;
import com.huawei.musicsdk.request.market.adduserscore.AddUserScoreRsp;
import com.huawei.musicsdk.request.market.querycurrentsalespromotiontasks.QueryCurrentSalesPromotionTasksReq;
import com.huawei.musicsdk.request.market.querycurrentsalespromotiontasks.QueryCurrentSalesPromotionTasksRsp;
import com.huawei.musicsdk.request.relationshipmanage.addshortfulllinkmapping.AddShortFullLinkMappingReq;
import com.huawei.musicsdk.request.relationshipmanage.addshortfulllinkmapping.AddShortFullLinkMappingRsp;
import com.huawei.musicsdk.request.sysconf.adduserauditionlog.AddUserAuditionLogReq;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateReq;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;
import com.huawei.musicsdk.request.sysconf.getGATrackingID.GetGATrackingIDReq;
import com.huawei.musicsdk.request.sysconf.getGATrackingID.GetGATrackingIDRsp;
import com.huawei.musicsdk.request.sysconf.querysysconfiginfo.QuerySysConfigInfoReq;
import com.huawei.musicsdk.request.sysconf.querysysconfiginfo.QuerySysConfigInfoRsp;
import com.huawei.musicsdk.request.sysconf.reportappstatistic.ReportAppStatisticReq;
import com.huawei.musicsdk.request.useroper.addfeedbackinfo.AddFeedBackInfoReq;
import com.huawei.musicsdk.request.useroper.querypackageprofiles.QueryPackageProfilesReq;
import com.huawei.musicsdk.request.useroper.querypackageprofiles.QueryPackageProfilesRsp;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.json.JSONObject;

/**
 * 应用相关业务处理
 */
public class ApplicationLogic extends LogicBase implements IApplicationLogic
{
    /**
     * Log tag shared by every Logger call in this class, including those made inside the anonymous
     * callbacks and timer tasks.
     */
    private static final String TAG = "ApplicationLogic";

    /**
     * Fetches the server configuration and caches each entry in ShareData, so getSysConfig can
     * answer later without a request. adjust saves every entry, then copies the public shared
     * secret to its own key. It returns the raw map as the only info element. refreshSysConfigInfo
     * uses the presence of that secret to decide whether to keep retrying.
     */
    @Override
    public void querySysConfigInfoReq(final CommonInput input)
    {
        Logger.i(TAG, "querySysConfigInfoReq");

        Command c = new Command()
        {
            @Override
            protected void onExecute(Object... args)
            {
                QuerySysConfigInfoReq req = new QuerySysConfigInfoReq(input,
                        new SDKCallbackBridge(input)
                        {
                            @Override
                            protected Object[] adjust(BaseRequest baseRequest, CommonOutput output)
                            {
                                Logger.i(TAG, "querySysConfigInfoReq,adjust() output.resutlCode = "
                                        + output.resultCode);
                                QuerySysConfigInfoRsp rsp = (QuerySysConfigInfoRsp) baseRequest.getResponse();

                                Hashtable<String, String> confInfos = rsp.getConfigInfo();

                                // With no config map nothing is saved, and the info array still
                                // carries a single null element.
                                if (confInfos != null)
                                {
                                    String key;
                                    String value;
                                    Iterator<Map.Entry<String, String>> entityIter = confInfos.entrySet().iterator();

                                    while (entityIter.hasNext())
                                    {
                                        Map.Entry<String, String> entity = entityIter.next();
                                        key = entity.getKey();
                                        value = entity.getValue();
                                        // The "key_sysconfig_" prefix must stay identical to the
                                        // one getSysConfig prepends, or lookups will miss every
                                        // saved entry.
                                        ShareData.getInstance().save("key_sysconfig_" + key,
                                                value);
                                    }

                                    // Read back through getSysConfig, so it sees the value just
                                    // saved by the loop above. When the response lacks the key, it
                                    // sees whatever an earlier response left there.
                                    String sec = getSysConfig("publicsharedsecret");
                                    if (!StringProcess.isNullText(sec))
                                    {
                                        // Stored with the same two flag arguments that
                                        // refreshSysConfigInfo uses when reading
                                        // "key_publicsharedsecret", so reader and writer stay
                                        // matched.
                                        ShareData.getInstance().saveString(
                                                "key_publicsharedsecret", sec, true, false);
                                    }

                                }

                                Object[] info =
                                    { confInfos };
                                return info;
                            }
                        });

                req.setCacheStrategy(1);

                req.send();
            }
        };

        c.execute();
    }

    /**
     * An empty or null key returns null without touching ShareData. Otherwise, for example, key
     * "publicsharedsecret" reads "key_sysconfig_publicsharedsecret" as written by
     * querySysConfigInfoReq.
     */
    @Override
    public String getSysConfig(String key)
    {
        return StringUtil.isNullOrEmpty(key) ? null
                : ShareData.getInstance().getString("key_sysconfig_" + key);
    }

    /**
     * Asks the server whether currVersion should be upgraded. Only a successful response is
     * persisted: it saves the response JSON for getCheckUpdateInfo, the has-new-version flag for
     * hasNewAppVersion, and the settings tip. The info array is built in every case.
     */
    @Override
    public void checkUpdate(final CommonInput input, final String currVersion)
    {
        Command c = new Command()
        {
            @Override
            protected void onExecute(Object... args)
            {
                CheckUpdateReq req = new CheckUpdateReq(input, new SDKCallbackBridge(input)
                {

                    @Override
                    protected Object[] adjust(BaseRequest baseRequest, CommonOutput output)
                    {
                        CheckUpdateRsp rsp = (CheckUpdateRsp) baseRequest.getResponse();
                        Logger.d(TAG, JsonUtil.checkUpdateRspToStr(rsp));
                        if (output.success)
                        {
                            ShareData.getInstance().saveString("key_app_upgrade_info",
                                    JsonUtil.checkUpdateRspToStr(rsp));
                            // 0：不更新
                            boolean upgradeFlag = rsp.getUpgradeType() != 0;
                            updateNewAppVersionTag(upgradeFlag);
                            TipsMgr.getInstance().saveTip(TipsMgr.TipType.setting_about_tip, null, upgradeFlag);
                        }

                        // Callers read the info by position: upgrade type, version, download path,
                        // description.
                        Object[] info =
                            { rsp.getUpgradeType(), rsp.getVersion(), rsp.getPath(), rsp.getDescription() };
                        return info;
                    }
                });
                // Module and UA are fixed strings, so only the version varies between calls.
                req.setVersion(currVersion);
                req.setModule("Android");
                req.setUa("Android20");
                req.send();
            }
        };

        c.execute();

    }

    /**
     * Sends the feedback text with the account placed in the request's email field.
     * SimpleSDK2LogicCallback carries the result to the input's callback without any reshaping
     * here.
     */
    @Override
    public void addFeedBack(final CommonInput input, final String content, final String account)
    {
        Command c = new Command()
        {

            @Override
            protected void onExecute(Object... args)
            {
                AddFeedBackInfoReq req = new AddFeedBackInfoReq(input, new SimpleSDK2LogicCallback(input));
                req.setContent(content);
                req.setEmail(account);
                req.send();
            }

        };

        c.execute();
    }

    /**
     * Copies every field of the audition log into the request and adds the session id read from
     * ShareData. The log object is read only when onExecute runs, so changes made to it before
     * then are sent.
     */
    @Override
    public void addUserAuditionLog(final CommonInput input, final UserAuditionLog userAuditionLog)
    {
        Command c = new Command()
        {
            @Override
            protected void onExecute(Object... args)
            {
                AddUserAuditionLogReq req = new AddUserAuditionLogReq(input, new SimpleSDK2LogicCallback(input));
                req.setSid(ShareData.getInstance().getString("key_sid", true, false));
                req.setProvisionType(userAuditionLog.getProvisionType());
                req.setDuration(userAuditionLog.getDuration());
                req.setMusicClubType(userAuditionLog.getMusicClubType());
                req.setPackageCode(userAuditionLog.getPackageCode());
                req.setMusicCode(userAuditionLog.getMusicCode());
                req.setMusicName(userAuditionLog.getMusicName());
                req.setPlayTime(userAuditionLog.getPlayTime());
                req.setProvisionCode(userAuditionLog.getProvisionCode());
                req.setStreamingType(userAuditionLog.getStreamingType());
                req.setSubOperator(userAuditionLog.getSubOperator());
                req.setTradeID(userAuditionLog.getTradeID());
                req.setUrlType(userAuditionLog.getUrlType());
                req.send();
            }

        };

        c.execute();
    }

    @Override
    public void addUserScore(final CommonInput input)
    {
        // Delegates with operate type 3 for callers that do not choose one.
        addUserScore(input, 3);
    }

    /**
     * Reports a score operation. adjust returns the score info as the only element and fires the
     * AddUserScore event, so listeners of that event are told after every response.
     */
    @Override
    public void addUserScore(final CommonInput input, final int operateType)
    {
        Command c = new Command()
        {
            @Override
            protected void onExecute(Object... args)
            {
                AddUserScoreReq req = new AddUserScoreReq(input, new SDKCallbackBridge(input)
                {
                    @Override
                    protected Object[] adjust(BaseRequest baseRequest, CommonOutput output)
                    {
                        AddUserScoreRsp rsp = (AddUserScoreRsp) baseRequest.getResponse();
                        Object[] info =
                            { rsp.getScoreInfo() };

                        // 积分操作完成后触发事件
                        triggerEvent(IEventTrigger.TriggerEventType.AddUserScore);

                        return info;
                    }
                });
                req.setOperateType(operateType);
                req.send();
            }
        };

        c.execute();
    }

    /**
     * Only AppStartup is handled; every other event type is ignored. The three steps are started
     * one after another without waiting for each other's results.
     */
    @Override
    public void onEventTriggered(IEventTrigger.TriggerEventType eventType)
    {
        if (eventType == IEventTrigger.TriggerEventType.AppStartup)
        {
            Logger.i(TAG, "onEventTriggered");

            // 更新系统配置数据
            refreshSysConfigInfo();

            // 进行版本检查
            checkUpdate(new CommonInput(null, null), SystemUtil.getVersionName());

            // 拉取Server端上配置的资源
            ServerResourceManager.getInstance().loadAllResourceInfos();
        }
    }

    /**
     * The order matters: recordAppStatistic moves the previous session's minute count into
     * "key_last_session_duration" before the report reads it.
     */
    @Override
    public void startGAOpreration()
    {
        // 获取GA的Tracking ID
        getTrackingID();

        // 记录会话时长并上报应用统计
        recordAppStatistic();
        // The launch time is fixed here, so any retries in doReportAppStatistic send this same
        // timestamp.
        doReportAppStatistic(TimeUtil.getCurUTCTimeByFormat());
    }

    /**
     * Requests a tracking ID, sending the cached one along. A non-empty result resets the GA tool.
     * A failed request that gives no ID schedules this same method again after one minute on a new
     * Timer, and this repeats until a request succeeds or returns an ID.
     */
    private void getTrackingID()
    {
        String oldTrackingID = ShareData.getInstance().getString("ga_tracking_id");
        Logger.i(TAG, "getTrackingID, oldTrackingID:" + oldTrackingID);
        getGATrackingID(new CommonInput(null, new LogicCallback()
        {

            @Override
            public void onResult(OutputBase output, Object... info)
            {
                // Index 0 is filled only by getGATrackingID's adjust after a successful response
                // with an ID. Otherwise its info array is empty.
                String trackingID = (String) ObjectUtil.getObject(0, info);
                // An empty-string ID matches neither branch, and a successful response without an
                // ID does not retry either, so in both cases the current GA ID is kept.
                if (trackingID != null && trackingID.length() > 0)
                {
                    GATool.resetGATrackingID(trackingID);
                }
                else if (!output.success && trackingID == null)
                {
                    Logger.d(TAG, "Get trackingID failed && trackingID is null, retry after one min!");
                    Timer timmer = new Timer();
                    long autoRefreshInterval = 60 * 1000;
                    timmer.schedule(new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            getTrackingID();
                        }
                    }, autoRefreshInterval);
                }
            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String outputpipeID, Object... info)
            {
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent)
            {
            }
        }), oldTrackingID);

    }

    /**
     * Queries the system config with a callback that retries only when the request failed and no
     * shared secret has ever been stored. Once the secret exists, later failures are left alone.
     */
    private void refreshSysConfigInfo()
    {
        Logger.d(TAG, "refreshSysConfigInfo");
        querySysConfigInfoReq(new CommonInput(null, new LogicCallback()
        {
            @Override
            public void onResult(OutputBase output, Object... info)
            {
                String sharedSec = ShareData.getInstance().getString("key_publicsharedsecret",
                        true, false);
                if (!output.success && StringUtil.isNullOrEmpty(sharedSec))
                {
                    Timer timmer = new Timer();
                    // 默认30S
                    long autoRefreshInterval = ConfigMgr.getInstance().getInt("refresh_sysconfig_interval",
                            0) * 1000L;
                    autoRefreshInterval = autoRefreshInterval > 0 ? autoRefreshInterval : 30 * 1000L;

                    timmer.schedule(new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            refreshSysConfigInfo();
                        }
                    }, autoRefreshInterval);
                }
            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String outputpipeID, Object... info)
            {

            }

            @Override
            public void onCancel(PauseReasonType cancelEvent)
            {

            }
        }));
    }

    /**
     * Reads a boolean stored as text. An absent or empty value gives defaultValue. Boolean.valueOf
     * turns any text other than "true" (ignoring case), such as "yes", into false.
     */
    @Override
    public boolean getSettingValue(String key, boolean defaultValue)
    {
        String strValue = ShareData.getInstance().getString(key);
        return !StringUtil.isNullOrEmpty(strValue) ? Boolean.valueOf(strValue) : defaultValue;
    }

    @Override
    public void saveSettingValue(String key, boolean value)
    {
        // Stores "true" or "false", which getSettingValue parses back.
        ShareData.getInstance().saveString(key, String.valueOf(value));
    }

    /**
     * A null type removes the key, so getSleepTimerType falls back to its default. Otherwise the
     * type's minute count is stored as text.
     */
    @Override
    public void saveSleepTimerType(SleepTimerType value)
    {
        if (value == null)
        {
            ShareData.getInstance().removeString("key_sleep_timer_type");
        }
        else
        {
            ShareData.getInstance().saveString("key_sleep_timer_type", String.valueOf(value.mins()));
        }
    }

    @Override
    public SleepTimerType getSleepTimerType(SleepTimerType defaultValue)
    {
        String strValue = ShareData.getInstance().getString("key_sleep_timer_type");
        if (!StringUtil.isNullOrEmpty(strValue))
        {
            // Integer.valueOf throws NumberFormatException if the stored text is not a whole
            // number. The parsed minutes are then mapped back through SleepTimerType.valueOf.
            int intValue = Integer.valueOf(strValue);
            defaultValue = SleepTimerType.valueOf(intValue);
        }
        return defaultValue;
    }

    /**
     * Fetches package profiles and returns them as the only info element.
     */
    @Override
    public void queryPackageProfiles(final CommonInput input)
    {
        Command c = new Command()
        {
            @Override
            protected void onExecute(Object... args)
            {
                QueryPackageProfilesReq req = new QueryPackageProfilesReq(input, new SDKCallbackBridge(input)
                {
                    @Override
                    protected Object[] adjust(BaseRequest baseRequest, CommonOutput output)
                    {
                        QueryPackageProfilesRsp rsp = (QueryPackageProfilesRsp) baseRequest.getResponse();
                        Object[] info =
                            { rsp.getPackageProfiles() };
                        return info;
                    }
                });
                req.setCacheStrategy(1);
                req.send();
            }
        };

        c.execute();
    }

    /**
     * Stores the quality's integer code as text. null removes the key, so the getter falls back to
     * the config value or the built-in default.
     */
    @Override
    public void saveMobileMusicQuality(DownloadTask.QualityType value)
    {
        if (value == null)
        {
            ShareData.getInstance().removeString("key_mobile_music_quality");
        }
        else
        {
            ShareData.getInstance().saveString("key_mobile_music_quality",
                    String.valueOf(value.get()));
        }
    }

    /**
     * Resolves the cellular quality in three steps: the stored user choice, then the
     * "stream_quality_mobiledata" config, then cheap. For example, with nothing stored and a
     * config of " 2 ", the trimmed "2" gives QualityType.get(2). Non-numeric text at either level
     * throws NumberFormatException.
     */
    @Override
    public DownloadTask.QualityType getMobileMusicQuality()
    {
        String qualityStr = ShareData.getInstance().getString("key_mobile_music_quality");

        DownloadTask.QualityType type;

        if (StringUtil.isNullOrEmpty(qualityStr))
        {
            String defaultValue = ConfigMgr.getInstance().getString("stream_quality_mobiledata");
            type = StringUtil.isNullOrEmpty(defaultValue) ? DownloadTask.QualityType.cheap
                    : DownloadTask.QualityType.get(Integer.valueOf(defaultValue.trim()));
        }
        else
        {
            int qualityInt = Integer.valueOf(qualityStr);
            type = DownloadTask.QualityType.get(qualityInt);
        }

        return type;
    }

    /**
     * Same storage rule as the cellular setting, but kept under a separate key, so the two
     * networks keep independent choices.
     */
    @Override
    public void saveWifiMusicQuality(DownloadTask.QualityType value)
    {
        if (value == null)
        {
            ShareData.getInstance().removeString("key_wifi_music_quality");
        }
        else
        {
            ShareData.getInstance().saveString("key_wifi_music_quality",
                    String.valueOf(value.get()));
        }
    }

    /**
     * Mirrors getMobileMusicQuality with the "stream_quality_wifi" config and low as the built-in
     * default.
     */
    @Override
    public DownloadTask.QualityType getWifiMusicQuality()
    {
        String qualityStr = ShareData.getInstance().getString("key_wifi_music_quality");

        DownloadTask.QualityType type;

        if (StringUtil.isNullOrEmpty(qualityStr))
        {
            String defaultValue = ConfigMgr.getInstance().getString("stream_quality_wifi");
            type = StringUtil.isNullOrEmpty(defaultValue) ? DownloadTask.QualityType.low
                    : DownloadTask.QualityType.get(Integer.valueOf(defaultValue.trim()));
        }
        else
        {
            int qualityInt = Integer.valueOf(qualityStr);
            type = DownloadTask.QualityType.get(qualityInt);
        }

        return type;
    }

    @Override
    public DownloadTask.QualityType getStreamAndOfflineQuality()
    {
        Context context = (Context) SDKInit.getInstance().getContext();
        // Any state other than a connected Wi-Fi network, including no connection at all, uses the
        // cellular quality.
        if (NetworkUtil.isWifiConnected(context))
        {
            // Wifi
            return getWifiMusicQuality();
        }
        else
        {
            // 蜂窝网络
            return getMobileMusicQuality();
        }
    }

    /**
     * Reads the flag written by checkUpdate through updateNewAppVersionTag. An absent value means
     * no new version.
     */
    @Override
    public boolean hasNewAppVersion()
    {
        String newVersionStr = ShareData.getInstance().getString("key_has_new_version", true,
                false);
        return !StringUtil.isNullOrEmpty(newVersionStr) ? Boolean.valueOf(newVersionStr) : false;
    }

    @Override
    public void updateNewAppVersionTag(boolean value)
    {
        // Stored as "true" or "false" text so hasNewAppVersion can parse it back.
        ShareData.getInstance().saveString("key_has_new_version", String.valueOf(value));
    }

    /**
     * Parses the response JSON that checkUpdate saved after its last successful check.
     */
    @Override
    public CheckUpdateRsp getCheckUpdateInfo()
    {
        String checkUpdateInfoStr = ShareData.getInstance().getString("key_app_upgrade_info",
                true, false);
        return JsonUtil.strToCheckUpdateRsp(checkUpdateInfoStr);
    }

    @Override
    public boolean isDebug()
    {
        String isDebugStr = ConfigMgr.getInstance().getString("debug_flag");

        boolean isDebug = false;
        try
        {
            // Boolean.valueOf gives true only for "true" (ignoring case), so a missing
            // "debug_flag" entry gives false.
            isDebug = Boolean.valueOf(isDebugStr);
        }
        catch (Exception e)
        {
            Logger.d(TAG, e);
        }

        return isDebug;
    }

    /**
     * The Command is built with the input, unlike the other requests here. Collecting the logs and
     * the SMTP exchange both run inside onExecute, and only then is the callback called.
     */
    @Override
    public void sendLogsByMail(final CommonInput input, final String host, final String port, final String user,
            final String pass, final String from, final String[] to, final String[] cc, final String logPath)
    {
        Command c = new Command(input)
        {
            @Override
            protected void onExecute(Object... args)
            {
                boolean sent = doSendLogsByMail(host, port, user, pass, from, to, cc, logPath);

                // The callback runs after doSendLogsByMail returns, with a plain OutputBase that
                // fails when no mail was sent, and no info. Without a callback nothing is reported.
                SafeLogicCallback callBack = input.getLogicCallback();
                if (callBack != null)
                {
                    OutputBase output = new OutputBase(input);
                    output.success = sent;
                    callBack.onResult(output);
                }

            }
        };
        c.execute();
    }

    @Override
    public void sendLogsByMail(final CommonInput input, final String host, final String port, final String user,
            final String pass, final String from, final String[] to, final String[] cc)
    {
        // A null log path makes doSendLogsByMail use the Logger's directory.
        sendLogsByMail(input, host, port, user, pass, from, to, cc, null);
    }

    /**
     * Mails every entry of the log directory as attachments. It returns false when the directory
     * has no entries or cannot be listed, and when building or sending the message throws. It
     * returns true only after sendMessage returns.
     */
    private boolean doSendLogsByMail(String host, String port, String user, String pass, String from, String[] to,
            String[] cc, String logPath)
    {
        // Without a path the log files are taken from where the Logger writes them.
        if (logPath == null)
        {
            logPath = PathMgr.getInstance().getLogPath();
        }
        File[] logs = new File(logPath).listFiles();
        if (logs == null || logs.length == 0)
        {
            Logger.w(TAG, "doSendLogsByMail, no log files in " + logPath);
            return false;
        }

        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);
        // SMTP authentication is on exactly when a user name is given, and the same condition
        // decides whether connect passes a user below.
        props.put("mail.smtp.auth", String.valueOf(!StringUtil.isNullOrEmpty(user)));
        // No Authenticator is attached, so the credentials reach the server only through
        // transport.connect.
        Session session = Session.getInstance(props);
        try
        {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(from));
            // An empty entry (as "mail_cc=" gives) parses to no address.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(TextUtils.join(",", to)));
            if (cc != null)
            {
                // With cc null the CC header is left unset. to has no such check and is always
                // joined.
                message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(TextUtils.join(",", cc)));
            }
            message.setSubject("Client logs");
            message.setSentDate(new Date());

            Multipart content = new MimeMultipart();
            MimeBodyPart text = new MimeBodyPart();
            text.setText("Log files of the client, attached.");
            content.addBodyPart(text);
            // One attachment per directory entry, in the order listFiles returns them.
            for (File log : logs)
            {
                MimeBodyPart attachment = new MimeBodyPart();
                attachment.attachFile(log);
                content.addBodyPart(attachment);
            }
            message.setContent(content);

            Transport transport = session.getTransport("smtp");
            // An empty user is passed as null so that it matches the auth flag, which is false in
            // that case.
            transport.connect(StringUtil.isNullOrEmpty(user) ? null : user, pass);
            try
            {
                // getAllRecipients covers both the TO and the CC addresses set above.
                transport.sendMessage(message, message.getAllRecipients());
            }
            finally
            {
                // Closing in finally releases the connection when sending throws, and the
                // exception still reaches the catch blocks below.
                transport.close();
            }
            Logger.i(TAG, "doSendLogsByMail, sent " + logs.length + " log files to " + host + ":" + port);
            return true;
        }
        catch (MessagingException e)
        {
            Logger.e(TAG, "doSendLogsByMail failed", e);
        }
        catch (IOException e)
        {
            Logger.e(TAG, "doSendLogsByMail failed", e);
        }
        return false;
    }

    /**
     * Fetches the current promotion for the screen size with no caller input or callback. adjust
     * chooses between the default and normal image paths, clears stale files, and starts a
     * background download. It returns null, so no info is passed on.
     */
    @Override
    public void querySalesPromotionContent()
    {
        Command c = new Command()
        {
            @Override
            protected void onExecute(Object... args)
            {
                QueryCurrentSalesPromotionTasksReq request = new QueryCurrentSalesPromotionTasksReq("",
                        new SDKCallbackBridge(null)
                        {
                            @Override
                            protected Object[] adjust(BaseRequest baseRequest, CommonOutput output)
                            {
                                QueryCurrentSalesPromotionTasksRsp response = (QueryCurrentSalesPromotionTasksRsp) baseRequest
                                        .getResponse();

                                String savedFullPath;

                                String saveDir = PathMgr.getInstance().getSalePromotionImagePath();
                                // The names are appended straight to saveDir, so the directory
                                // from PathMgr must end with a separator.
                                String salePromotionImageFullPath = saveDir
                                        + "load_icon";
                                String defSalePromotionImageFullPath = saveDir
                                        + "default_load_icon";

                                // A default response removes the normal image, which leaves the
                                // default image as the only one on disk.
                                if (response.isDefaultFlag())
                                {
                                    // 返回默认资源，删除普通
                                    savedFullPath = defSalePromotionImageFullPath;
                                    FileUtil.deleteFile(salePromotionImageFullPath);
                                }
                                else
                                {
                                    // 返回普通资源
                                    savedFullPath = salePromotionImageFullPath;

                                    // 普通资源url不存在，删除普通
                                    if (StringUtil.isNullOrEmpty(response.getPicutureURL()))
                                    {
                                        // The normal image is deleted whenever the response has no
                                        // picture URL, even though a download of that URL is still
                                        // started below.
                                        FileUtil.deleteFile(salePromotionImageFullPath);
                                    }
                                }

                                // Runs for both branches. A failed download deletes savedFullPath,
                                // so a stale image cannot stay paired with new info.
                                downloadAndSaveImg(savedFullPath, response);

                                return null;
                            }
                        });

                // The request's length is the screen height and its width is the screen width.
                request.setLength(ScreenUtil.getInstance().getScreenHeight());
                request.setWidth(ScreenUtil.getInstance().getScreenWidth());
                request.send();
            }
        };
        c.execute();
    }

    /**
     * Downloads on a new thread, so adjust returns without waiting. On success, the promotion
     * content is saved as JSON, or as "" when absent. Its key is chosen by the same default flag
     * that chose the file path, so the image and its info stay paired.
     */
    private void downloadAndSaveImg(final String picPath, final QueryCurrentSalesPromotionTasksRsp response)
    {
        // 开线程下载图片
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String picUrl = response.getPicutureURL();
                Logger.d(TAG, "downloadAndSaveImg, picUrl = " + picUrl + ", picPath = " + picPath);
                boolean isSuccess = SystemUtil.downloadFile(picUrl, picPath);
                Logger.d(TAG, "downloadAndSaveImg, isSuccess: " + isSuccess);

                if (isSuccess)
                {
                    // 根据是否默认，确定key值
                    String key;
                    if (response.isDefaultFlag())
                    {
                        key = "key_def_sale_promotion_info";
                    }
                    else
                    {
                        key = "key_sale_promotion_info";
                    }

                    SalesPromotionContent salesPromotionContent = response.getSalesPromotionContent();
                    try
                    {
                        ShareData.getInstance().saveString(
                                key,
                                salesPromotionContent == null ? "" : salesPromotionContent.packJson().toString());
                    }
                    catch (JSONException e)
                    {
                        Logger.e(TAG, "downloadAndSaveImg, pack SalesPromotionContent failed.");
                    }
                }
                else
                {
                    FileUtil.deleteFile(picPath);
                }

            }
        }).start();
    }

    /**
     * Asks the server to map url to a short link. The short URL is the only info element.
     */
    @Override
    public void addShortFullLinkMapping(final CommonInput input, final String url)
    {
        Command c = new Command()
        {
            @Override
            protected void onExecute(Object... args)
            {
                AddShortFullLinkMappingReq addShortFullLinkMappingReq = new AddShortFullLinkMappingReq(input,
                        new SDKCallbackBridge(input)
                        {
                            @Override
                            protected Object[] adjust(BaseRequest baseRequest, CommonOutput commonOutput)
                            {
                                AddShortFullLinkMappingRsp addShortFullLinkMappingRsp = (AddShortFullLinkMappingRsp) baseRequest
                                        .getResponse();

                                Object[] info = new Object[]
                                { addShortFullLinkMappingRsp.getShortURL() };

                                return info;
                            }
                        });

                addShortFullLinkMappingReq.setUrl(url);
                addShortFullLinkMappingReq.setCacheStrategy(0);
                addShortFullLinkMappingReq.send();
            }
        };
        c.execute();
    }

    /**
     * Sends the statistics report and retries only on a connection error, using the same interval
     * setting and 30 s fallback as refreshSysConfigInfo. Other failures are not retried. Each
     * retry reuses the original launchTime.
     */
    private void doReportAppStatistic(final String launchTime)
    {
        reportAppStatistic(new CommonInput(null, new LogicCallback()
        {

            @Override
            public void onResult(OutputBase output, Object... info)
            {
                // Assumes the output delivered by SimpleSDK2LogicCallback is a CommonOutput, since
                // connErr exists only on that type.
                CommonOutput commonOutput = (CommonOutput) output;
                if (!commonOutput.success && commonOutput.connErr)
                {
                    Timer timmer = new Timer();
                    // 默认30S
                    long autoRefreshInterval = ConfigMgr.getInstance().getInt("refresh_sysconfig_interval",
                            0) * 1000L;
                    autoRefreshInterval = autoRefreshInterval > 0 ? autoRefreshInterval : 30 * 1000L;

                    timmer.schedule(new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            doReportAppStatistic(launchTime);
                        }
                    }, autoRefreshInterval);
                }
            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String outputpipeID, Object... info)
            {

            }

            @Override
            public void onCancel(PauseReasonType cancelEvent)
            {

            }
        }), launchTime);
    }

    /**
     * Builds the report from device, app and account data gathered when onExecute runs, not when
     * the method is called.
     */
    private void reportAppStatistic(final CommonInput input, final String launchTime)
    {
        Command c = new Command()
        {
            @Override
            protected void onExecute(Object... args)
            {
                ReportAppStatisticReq reportAppStatisticReq = new ReportAppStatisticReq(input, new SimpleSDK2LogicCallback(
                        input));

                // This is the minute count of the previous session, moved here by
                // recordAppStatistic. It is sent as "0" when nothing was recorded.
                String duration = ShareData.getInstance().getString("key_last_session_duration");
                if (StringUtil.isNullOrEmpty(duration))
                {
                    duration = "0";
                }

                String uuid = SystemUtil.getPseudoLoginCode();
                reportAppStatisticReq.setUuid(uuid);
                reportAppStatisticReq.setAppLaunchTime(launchTime);

                // The internal user ID is preferred, and the device's pseudo login code is used
                // when there is none, so the key is never empty when that code is non-empty.
                String dataKey = ShareData.getInstance().getString("key_internalUserID");
                if (StringUtil.isNullOrEmpty(dataKey))
                {
                    dataKey = uuid;
                }
                reportAppStatisticReq.setDataKey(dataKey);

                reportAppStatisticReq.setOsType("Android");
                reportAppStatisticReq.setOsVersion(SystemUtil.getOSVersion());
                reportAppStatisticReq.setAppVersion(SystemUtil.getVersionName());
                reportAppStatisticReq.setDeviceVersion(SystemUtil.getDeviceVersion());
                // The package name is taken from musicServiceInfo.serviceName inside the stored
                // package JSON. A missing field or bad JSON leaves it unset and the report is
                // still sent.
                String packageInfo = PersonalData.getInstance().getString("current_valid_package");
                if (!StringUtil.isNullOrEmpty(packageInfo))
                {
                    try
                    {
                        String packageName = new JSONObject(packageInfo).getJSONObject(
                                "musicServiceInfo").getString(
                                "serviceName");
                        reportAppStatisticReq.setPackageName(packageName);
                    }
                    catch (org.json.JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                String brandName = PersonalData.getInstance().getString("key_user_brand_name");
                if (!StringUtil.isNullOrEmpty(brandName))
                {
                    reportAppStatisticReq.setBrandName(brandName);
                }
                reportAppStatisticReq.setSessionDuration(duration);
                reportAppStatisticReq.setIMEI(SystemUtil.getDeviceId());
                reportAppStatisticReq.setIMSI(SystemUtil.getSubscriberId());
                reportAppStatisticReq.setCacheStrategy(0);
                reportAppStatisticReq.send();
            }
        };
        c.execute();
    }

    /**
     * Counts the session length in whole minutes. It first moves the current count into
     * "key_last_session_duration" and resets the current one to "0". A repeating Timer then adds
     * one every 60 s. For example, three ticks leave "3", which the next startup reports. Each
     * call adds another repeating timer, so two calls in one run would count two per minute.
     */
    private void recordAppStatistic()
    {
        // 每一分钟记录一次
        String lastDuration = ShareData.getInstance().getString("key_current_session_duration");

        if (StringUtil.isNullOrEmpty(lastDuration))
        {
            lastDuration = "0";
        }
        ShareData.getInstance().saveString("key_last_session_duration", lastDuration);
        ShareData.getInstance().saveString("key_current_session_duration", "0");

        Timer timmer = new Timer();
        // 1分钟，60 * 1000
        long recordInterval = 60 * 1000;

        timmer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                String duration = ShareData.getInstance().getString("key_current_session_duration");
                if (StringUtil.isNullOrEmpty(duration))
                {
                    duration = "0";
                }
                // Integer.parseInt throws inside the timer thread if the stored value is not a
                // whole number.
                int current = Integer.parseInt(duration) + 1;
                ShareData.getInstance().saveString("key_current_session_duration", current + "");
            }
        }, recordInterval, recordInterval);
    }

    /**
     * Requests the GA tracking ID, sending the pseudo login code and the caller's current ID.
     * adjust caches a new ID in "ga_tracking_id" and returns it as the only element, but only on
     * success with a non-null ID. Otherwise it returns an empty array, which getTrackingID reads
     * as no ID.
     */
    @Override
    public void getGATrackingID(final CommonInput input, final String trackingID)
    {
        Command c = new Command()
        {
            @Override
            protected void onExecute(Object... args)
            {
                GetGATrackingIDReq getGATrackingIDReq = new GetGATrackingIDReq(input, new SDKCallbackBridge(input)
                {
                    @Override
                    protected Object[] adjust(BaseRequest baseRequest, CommonOutput commonOutput)
                    {
                        Logger.i(TAG, "getGATrackingIDReq,adjust() output.resutlCode = " + commonOutput.resultCode);
                        GetGATrackingIDRsp rsp = (GetGATrackingIDRsp) baseRequest.getResponse();
                        Object[] info = null;

                        String trackingID = rsp.getTrackingID();
                        if (commonOutput.success && trackingID != null)
                        {
                            ShareData.getInstance().saveString("ga_tracking_id", trackingID);
                            info = new Object[]
                            { trackingID };
                        }
                        else
                        {
                            info = new Object[]
                            {};
                        }

                        return info;
                    }
                });

                String uuidStr = SystemUtil.getPseudoLoginCode();
                getGATrackingIDReq.setClientUUID(uuidStr);
                getGATrackingIDReq.setTrackingID(trackingID);
                getGATrackingIDReq.setCacheStrategy(1);
                getGATrackingIDReq.send();
            }
        };

        c.execute();
    }

}

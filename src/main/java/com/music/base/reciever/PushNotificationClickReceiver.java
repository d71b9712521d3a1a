/*
 * Handles a click on a push notification: onReceive reads the PushMessageObject from the
 * broadcast, and launchApplication decides where to send the user based on the activity that
 * ActivityUtil reports in front. With no activity in front it cold-starts LoadActivity and passes
 * the message along. While LoadActivity or WelcomeActivity is showing, it stores the message on
 * SlidingMainActivity. Otherwise jumpToDetail switches on the message type to one handler per
 * content kind and then records a pushmsg_click analytics event. Most handlers close an already
 * open copy of their target screen by broadcast before starting a new one, and the navigation and
 * voucher handlers trim ActivityUtil's stack down to the main or a first-level screen.
 */
package com.music.base.reciever;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.push.bean.PushMessageObject;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.MusicApplication;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.club.PackageDetailActivity;
import com.music.base.ui.app.load.LoadActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.ui.app.main.widget.SlidingMenus;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.app.push.PushUrlActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.util.ActivityUtil;
import com.music.base.util.DialogUtil;

import java.util.List;
import java.util.Stack;

/**
 * Besides onReceive, the members jumpToDetail, handlePushHome, isHasCacheHomeData and
 * delStringBlank are public static, so they can be called without a receiver instance.
 */
public class PushNotificationClickReceiver extends BroadcastReceiver
{

    private static final String TAG = "PushNotificationClickReceiver";

    /**
     * 普通优惠券标识
     */
    public static final String CONTENTID_VOUCHER = "voucher";
    
    /**
     * 特殊优惠券标识
     */
    public static final String CONTENTID_CREDIT = "credit";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The message comes in as a Parcelable under receive_push_msg_obj; a broadcast without
        // that extra gives null, and the click is then ignored.
        PushMessageObject pushMsgObj = (PushMessageObject)intent.getParcelableExtra("receive_push_msg_obj");
        Logger.d(TAG, "onReceive: " + pushMsgObj);

        if (pushMsgObj != null)
        {
            launchApplication(pushMsgObj);
        }

    }

    /**
     * start application from notification when click the push message
     * @param pushMsgObj
     */
    public void launchApplication(PushMessageObject pushMsgObj)
    {
        Logger.i(TAG, "start main activity");
        int type = pushMsgObj.getType();
        Activity currentActivity = null;
        try
        {
            // Any exception while asking ActivityUtil for the front activity is logged and treated
            // like having none, which leads into the cold-start branch below.
            currentActivity = ActivityUtil.getCurActvity();
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.toString());
        }
        // The cold start goes through the application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required; the message is forwarded under the same extra key it
        // arrived with.
        if ((currentActivity == null) || (SlidingMainActivity.class == null))
        {
            Logger.d(TAG, "start new application!");
            Intent localIntent = new Intent(MusicApplication.getInstance()
                    .getApplicationContext(), LoadActivity.class);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.putExtra("receive_push_msg_obj",
                    pushMsgObj);
            MusicApplication.getInstance().getApplicationContext()
                    .startActivity(localIntent);
        }
        else
        {
            Logger.i(TAG,
                    "currentActivity==" + currentActivity.getClass().getSimpleName());

            // Type -1 carries no content to open and only brings the app to the front.
            if (type == -1)
            {
                if ((currentActivity.getClass() == LoadActivity.class)
                        || (currentActivity.getClass() == WelcomeActivity.class))
                {
                    // do nothing except stick current activity to
                    // top
                    SlidingMainActivity.pullCurrentActivity(currentActivity);
                }
                else
                {
                    // CLEAR_TOP removes screens stacked above an existing SlidingMainActivity in
                    // the task. startActivity returns before that activity runs, so
                    // showHomeContent acts on whatever static instance exists at this moment.
                    Intent localIntent = new Intent(MusicApplication.getInstance()
                            .getApplicationContext(), SlidingMainActivity.class);
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MusicApplication.getInstance().getApplicationContext()
                            .startActivity(localIntent);
                    SlidingMainActivity.getInstance().showHomeContent();
                }
            }
            else
            {
                // For content messages the current screen is pulled to the top first. While a
                // startup screen is in front, the message is only stored on SlidingMainActivity
                // and no detail screen is opened.
                SlidingMainActivity.pullCurrentActivity(currentActivity);
                if ((currentActivity.getClass() == LoadActivity.class)
                        || (currentActivity.getClass() == WelcomeActivity.class))
                {

                    SlidingMainActivity.setPushMessageObject(pushMsgObj);
                }
                else
                {
                    jumpToDetail(currentActivity, pushMsgObj);
                }
            }
        }

    }

    /**
     * 点击歌曲的处理
     * 
     * @param currentActivity
     * @param contentId 歌曲id
     * @param type 播放的类型
     */
    private static void handlePushSong(final Activity currentActivity,
            String contentId, int type)
    {
        Logger.d(TAG, "handlePushSong");

        // The match is by simple class name. An open player is asked by broadcast to finish so
        // that the one started below replaces it instead of stacking on it.
        if (currentActivity.getClass().getSimpleName()
                .equals(PlayerActivity.class.getSimpleName()))
        {
            currentActivity.sendBroadcast(new Intent("playbackactivity.finishactivity"));
        }

        final Intent playIntent = new Intent(currentActivity,
                PlayerActivity.class);
        playIntent.putExtra("key_is_from_push", true);
        // The type passed here is 1 or 7, the two song types routed by jumpToDetail, so the player
        // can tell them apart.
        playIntent.putExtra("key_push_type", type);

        // Only the music code is set on a fresh MusicContent, which is serialized to a JSON string
        // because the extra carries text.
        MusicContent mc = new MusicContent();
        mc.setMusicCode(contentId);
        playIntent.putExtra("key_musiccontent",
                JsonUtil.musicContentToStr(mc));

        // 延时执行的详情加载
        Handler handler = new Handler();
        // The start is posted 100 ms later on the handler of the calling thread instead of running
        // at once, after the finish broadcast above has been sent.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                currentActivity.startActivity(playIntent); // 这个对象上的这个方法就是在本身的主线程中被调用的。
            }
        }, 100L);
    }

    /**
     * 点击专辑的处理
     * 
     * @param currentActivity
     * @param contentId 专辑id
     */
    private static void handlePushAlbum(Activity currentActivity,
            String contentId)
    {
        Logger.d(TAG, "handlePushAlbum");
        // Uses the same close-then-reopen pattern as the song handler, but starts the album screen
        // at once without a delay.
        if (currentActivity.getClass().getSimpleName()
                .equals(AlbumDetailActivity.class.getSimpleName()))
        {
            currentActivity.sendBroadcast(new Intent("albummusiclistactivity.finishactivity"));
        }

        final Intent albumDetailIntent = new Intent(currentActivity,
                AlbumDetailActivity.class);
        albumDetailIntent.putExtra("key_album_id",
                contentId);
        albumDetailIntent.putExtra("key_from_push", true);
        currentActivity.startActivity(albumDetailIntent);
    }

    /**
     * 点击系统歌单的处理
     * 
     * @param currentActivity
     * @param contentId 歌单id
     */
    private static void handlePushSystemList(Activity currentActivity,
            String contentId)
    {
        Logger.d(TAG, "handlePushSystemList");
        // Closes an open list detail screen by broadcast and then opens a new one for the list id,
        // marked as coming from a push.
        if (currentActivity.getClass().getSimpleName()
                .equals(ListDetailActivity.class.getSimpleName()))
        {
            currentActivity.sendBroadcast(new Intent("ListDetailActivity.finishactivity"));
        }

        final Intent intent = new Intent(currentActivity,
                ListDetailActivity.class);
        intent.putExtra("key_list_id", contentId);
        intent.putExtra("key_from_push", true);

        currentActivity.startActivity(intent);
    }

    /**
     * 点击歌手的处理
     * 
     * @param currentActivity
     * @param contentId 歌手id
     */
    private static void handlePushSinger(Activity currentActivity,
            String contentId)
    {
        Logger.d(TAG, "handlePushSinger");
        // Uses the same close-then-reopen pattern for the singer screen, keyed by key_singer_id.
        if (currentActivity.getClass().getSimpleName()
                .equals(SingerDetailActivity.class.getSimpleName()))
        {
            currentActivity.sendBroadcast(new Intent(
                    "SingerDetailActivity.finishactivity"));
        }

        final Intent intent = new Intent(currentActivity,
                SingerDetailActivity.class);
        intent.putExtra("key_singer_id", contentId);
        intent.putExtra("key_from_push", true);
        currentActivity.startActivity(intent);
    }

    /**
     * 点击视频消息的处理
     * 
     * @param currentActivity
     * @param contentId 视频id
     */
    private static void handlePushVideo(Activity currentActivity,
            String contentId, int type)
    {
        // When roaming, only the area dialog is shown and no video screen is opened.
        boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(currentActivity);
        if (isRoaming)
        {
            DialogUtil.showNotInSpinnrAreaDialog(currentActivity, null);
        }
        else
        {
            Logger.d(TAG, "handlePushVideo");
            if (currentActivity.getClass().getSimpleName()
                    .equals(PlayerMVActivity.class.getSimpleName()))
            {
                currentActivity.sendBroadcast(new Intent(
                        "playermvactivity.finishactivity"));
            }
            // An empty or null video id stops here after logging, although an open MV player has
            // already been told to finish.
            if (StringUtil.isNullOrEmpty(contentId))
            {
                Logger.d(TAG, "handlePushVideo , contentId is null");
            }
            else
            {
                final Intent intent = new Intent(currentActivity, PlayerMVActivity.class);
                MusicContent mc = new MusicContent();
                mc.setMusicCode(contentId);
                intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(mc));
                intent.putExtra("key_is_push_video_type", true);
                currentActivity.startActivity(intent);
            }
        }

    }

    /**
     * 点击url消息的处理
     * 
     * @param currentActivity
     * @param contentId 内容id
     */
    private static void handlePushUrl(Activity currentActivity,
            String contentId, int type, String title, boolean isShortUrl)
    {
        Logger.d(TAG, "handlePushUrl");

        // 如果页面已经存在，则先关闭
        if (currentActivity.getClass().getSimpleName()
                .equals(PushUrlActivity.class.getSimpleName()))
        {
            currentActivity.sendBroadcast(new Intent(
                    "pushurlactivity.finishactivity"));
        }

        // This handler serves types 10 and 12, which share PushUrlActivity; isShortUrl and the raw
        // type tell the two apart, and the title is passed for display.
        final Intent intent = new Intent(currentActivity,
                PushUrlActivity.class);
        intent.putExtra("key_content_id", contentId);
        intent.putExtra("key_push_type", type);
        intent.putExtra("key_push_title", title);
        intent.putExtra("key_is_short_url", isShortUrl);
        currentActivity.startActivity(intent);
    }

    /**
     * 点击套餐消息的处理
     * 
     * @param currentActivity
     * @param contentId 套餐id
     */
    private static void handlePushMusicPlan(Activity currentActivity,
            String contentId)
    {
        Logger.d(TAG, "handlePushMusicPlan");
        if (currentActivity.getClass().getSimpleName()
                .equals(PackageDetailActivity.class.getSimpleName()))
        {
            currentActivity.sendBroadcast(new Intent(
                    "packagedetailactivity.finishactivity"));
        }

        // The current activity is cast to MusicBaseActivity, so this needs every screen that can
        // be in front to extend it. If the direct jump reports false, the packages are queried
        // with the same id instead.
        if (!((MusicBaseActivity) currentActivity)
                .jumpToPackageDetailByPushMsg(contentId))
        {
            ((MusicBaseActivity) currentActivity)
                    .sendQueryAvailablePackages(contentId);
        }
    }

    /**
     * 点击导航消息的处理
     * 
     * @param currentActivity
     * @param pushMsgObject 推送消息
     */
    private static void handlePushNavigation(Activity currentActivity,
            PushMessageObject pushMsgObject)
    {
        String contentId = pushMsgObject.getContentid();
        Logger.d(TAG, "handlePushNavigation");

        // 如果不是主页或者不是一级界面，回到主页的界面的一级界面
        if (currentActivity.getClass().getSimpleName()
                .equals(SlidingMainActivity.class.getSimpleName())
                || ((MusicBaseActivity) currentActivity)
                        .isFirstLevelActivity())
        {
            Logger.d(TAG, "isFirstLevelActivity is true");
            SlidingMainActivity.getInstance()
                    .showContentMenuByPush(contentId);
        }
        else
        {
            Logger.d(TAG, "isFirstLevelActivity is false");
            Stack<Activity> activityList = ActivityUtil.getmActivityStack();

            // 如果有主页或者一级界面在ActivityUtil中
            if (isHasSlidingOrFirstLevelActivity(activityList))
            {
                Logger.d(TAG,
                        "ActivityUtil has SlidingOrFirstLevelActivity");

                finishAllSecondPage(activityList);
                SlidingMainActivity.getInstance()
                        .showContentMenuByPush(contentId);

            }
            else
            {
                Logger.d(TAG,
                        "ActivityUtil has not SlidingOrFirstLevelActivity");
                // The message is stored before startActivity so that the new SlidingMainActivity
                // can find it, and the current screen finishes so the main screen is left in
                // front.
                Intent localIntent = new Intent(currentActivity,
                        SlidingMainActivity.class);
                SlidingMainActivity.setPushMessageObject(pushMsgObject);
                currentActivity.startActivity(localIntent);
                currentActivity.finish();

            }
        }
    }

    /**
     * 关闭所有除了主界面及其一级界面所有二级页面
     * 
     * @param activityList
     */
    private static void finishAllSecondPage(Stack<Activity> activityList)
    {
        // Walks down from the top of the stack and finishes each screen until it reaches the first
        // main or first-level screen. For example, [SlidingMain, A, B] finishes B and then A, then
        // stops at index 0. Every non-main entry is cast to MusicBaseActivity.
        for (int j = activityList.size() - 1; j >= 0; j--)
        {
            if (activityList.get(j).getClass()
                    .equals(SlidingMainActivity.class)
                    || ((MusicBaseActivity) activityList.get(j))
                            .isFirstLevelActivity())
            {
                break;
            }
            else
            {
                // 二级界面
                Logger.i(TAG, activityList.get(j).toString() + "  finish");
                activityList.get(j).finish();
            }
        }
    }

    /**
     * 
     * 查看ActivityUtil中是否有主页或者一级界面
     * 
     * @param activityList
     * @return
     */
    private static boolean isHasSlidingOrFirstLevelActivity(
            Stack<Activity> activityList)
    {
        boolean isHas = false;
        // Scans up from the bottom and stops at the first match; an empty stack returns false.
        for (int j = 0; j < activityList.size(); j++)
        {
            if (activityList.get(j).getClass()
                    .equals(SlidingMainActivity.class)
                    || ((MusicBaseActivity) activityList.get(j))
                            .isFirstLevelActivity())
            {
                isHas = true;
                break;
            }
        }
        Logger.d(TAG,
                "isHasSlidingOrFirstLevelActivity | isHas = " + isHas);
        return isHas;
    }

    /**
     * 点击HOME页面的处理
     * 
     * @param currentActivity
     * @param contentId 栏目名称
     */
    public static void handlePushHome(final Activity currentActivity,
            String contentId)
    {
        // Only delegates. The contentId here is a column name, which the activity's home column
        // query receives as is.
        Logger.d(TAG, "handlePushHome");

        ((MusicBaseActivity) currentActivity).sendQueryHomeColumnInfoReqByPush(contentId);
    }

    /**
     * 点击优惠券消息的处理
     * 
     * @param currentActivity
     * @param contentId 
     */
    private static void handlePushVourch(Activity currentActivity,
            String contentId)
    {
        Logger.d(TAG, "handlePushVourch:" + contentId);

        // 赠送信用点的消息不做处理
        if (!CONTENTID_CREDIT.equals(contentId) && CONTENTID_VOUCHER.equals(contentId))
        {
            // The stack is trimmed only when a main or first-level screen exists, but the vouchers
            // menu item is selected in either case.
            Stack<Activity> activityList = ActivityUtil.getmActivityStack();
            if (isHasSlidingOrFirstLevelActivity(activityList))
            {
                Logger.d(TAG,
                        "ActivityUtil has SlidingOrFirstLevelActivity");

                finishAllSecondPage(activityList);
            }

            // 直接跳转到我的优惠券
            SlidingMenuMgr.getInstance().setSelectedMenuIndex(
                    SlidingMenus.MenuItem.MyVouchersActivity);
        }
    }

    public static void jumpToDetail(Activity currentActivity,
            PushMessageObject pushMsgObj)
    {
        int type = pushMsgObj.getType();
        String contentId = pushMsgObj.getContentid();
        String title = pushMsgObj.getTitle();

        // 根据不同的type进行详情加载
        switch (type)
        {
            // 设置广播先要关闭的activity的情况处理：
            // 如果当前的activity是要打开的activity的情况，先进行广播关闭当前activity，再打开新的，刷新的效果
            case 1:// 歌曲
                handlePushSong(currentActivity, contentId, type);
                break;
            case 2:// 专辑
                handlePushAlbum(currentActivity, contentId);
                break;
            case 3:// 系统歌单
                handlePushSystemList(currentActivity, contentId);
                break;
            case 5:// 歌手
                handlePushSinger(currentActivity, contentId);
                break;
            case 7:// 歌曲
                handlePushSong(currentActivity, contentId, type);
                break;
            case 9:// video
                handlePushVideo(currentActivity, contentId, type);
                break;
            case 10:// shorturl
                handlePushUrl(currentActivity, contentId, type, title,
                        true);
                break;
            case 12:// longurl
                handlePushUrl(currentActivity, contentId, type, title,
                        false);
                break;
            case 11:// pakage
                handlePushMusicPlan(currentActivity, contentId);
                break;
            case 14:// video
                handlePushVideo(currentActivity, contentId, type);
                break;
            case 20:// navigation
                handlePushNavigation(currentActivity, pushMsgObj);
                break;
            case 21:
                handlePushHome(currentActivity, contentId);// home
                break;
            case 90:// 优惠券
                handlePushVourch(currentActivity, contentId);
                break;
            default:
                break;
        }
        // The click is reported after the switch for every type, including unhandled ones.
        doGAPushMsgClick(pushMsgObj);
    }

    private static void doGAPushMsgClick(PushMessageObject pushMsgObj)
    {
        String title = pushMsgObj.getTitle();
        Logger.d(TAG, "title:" + title);
        String desc = pushMsgObj.getDescription();
        Logger.d(TAG, "desc:" + desc);
        // Description and title are passed to the event in that order; either may be null, as they
        // are only logged beforehand.
        GATool.submitEvent("pushmsg_click", desc, title);
    }

    /**
     * 根据contentId去查找之前保存的数据中是否有这个栏目
     * 
     * @param contentId
     * @param columnList
     * @return
     */
    public static ColumnInfoEx isHasCacheHomeData(String contentId,
            List<ColumnInfoEx> columnList)
    {
        Logger.d(TAG, "isHasCacheHomeData");

        // A new empty ColumnInfoEx is returned when nothing matches or the list is null or empty,
        // so callers never get null from this method.
        ColumnInfoEx columnInfoEx = new ColumnInfoEx();
        if ((columnList != null) && (columnList.size() > 0))
        {
            for (int i = 0; i < columnList.size(); i++)
            {
                if ((columnList.get(i).getColumnInfo() != null)
                        && (columnList.get(i).getColumnInfo()
                                .getColumnName() != null))
                {
                    // Only the stored name is normalized, not contentId. For example, a column
                    // named " Hot Songs " becomes "hotsongs", so contentId must already be
                    // "hotsongs" to match. The first match wins.
                    if (contentId.equals(delStringBlank(columnList.get(i)
                            .getColumnInfo().getColumnName())))
                    {

                        columnInfoEx = columnList.get(i);
                        break;
                    }
                }
            }
        }

        return columnInfoEx;
    }

    /**
     * 删除空格
     * 
     * @param oldString
     * @return
     */
    public static String delStringBlank(String oldString)
    {
        String newString = null;
        if (oldString != null)
        {
            // The string is trimmed, lowercased using the default locale, and stripped of space
            // characters only (tabs stay). For example, " My Top 10 " becomes "mytop10"; null
            // input returns null.
            newString = oldString.trim().toLowerCase().replaceAll(" ", "");
        }

        return newString;

    }

}

/*
 * Handles the click broadcast from the song download notification. It asks ActivityUtil for the
 * current activity. When none is found, or the lookup throws, it starts the app from LoadActivity
 * in a new task. Otherwise it passes that activity to SlidingMainActivity.pullCurrentActivity and,
 * for a logged-in user, opens PurchaseSongListActivity unless that page is already the current
 * activity.
 */
package com.music.base.widget.notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.music.base.MusicApplication;
import com.music.base.ui.app.load.LoadActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.mymusic.purchase.PurchaseSongListActivity;
import com.music.base.util.ActivityUtil;

/**
 * Used to deal with the Click event of the download notification.
 * 
 */
public class MusicDownloadClickReceiver extends BroadcastReceiver
{
    private static final String TAG = MusicDownloadClickReceiver.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent)
    {
        launchApplication();
    }

    /**
     * When click the music downloading notification, deal with it according to the different active page
     */
    private void launchApplication()
    {
        Logger.i(TAG, "start main activity");
        
        Activity currentActivity = null;
        // An exception is only logged, and the code then proceeds as if no activity were current.
        try
        {
            
            currentActivity = ActivityUtil.getCurActvity();
            
        } catch (Exception e)
        {
            Logger.e(TAG, e.toString());
        }

        if(null == currentActivity || null == SlidingMainActivity.class)
        {
            startApplication();
        } 
        else
        {
            Logger.i(TAG, "currentActivity==" + currentActivity.getClass().getSimpleName());
            SlidingMainActivity.pullCurrentActivity(currentActivity);
            jumpToDetail(currentActivity);
        }
    }

    /**
     * Start MusicApplication
     */
    private void startApplication()
    {
        Logger.d(TAG, "start new application!");
        
        Intent intent = new Intent(MusicApplication.getInstance().getApplicationContext(),
                LoadActivity.class);
        // NEW_TASK is needed because the start is made from the application context, which is not
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MusicApplication.getInstance().getApplicationContext().startActivity(intent);
    }
    /**
     * jump to my purchase page
     */
    private static void jumpToDetail(Activity currentActivity)
    {
        
        IAccountLogic accountLogic = (IAccountLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.AccountLogic);
        // A user who is not logged in gets no page opened, though pullCurrentActivity has already
        // been called by then.
        if (!accountLogic.isLogin())
        {
            Logger.d(TAG, "not login");
            return;
        }
        // The class is compared exactly, so a subclass of PurchaseSongListActivity would not count
        // as already being on the purchase page.
        if (currentActivity.getClass() == PurchaseSongListActivity.class)
        {
            Logger.d(TAG, "Already in my purchase page");
        } else
        {
            Intent intent = new Intent(currentActivity, PurchaseSongListActivity.class);
            currentActivity.startActivity(intent);
        }
    }
}

/*
 * Shows the client upgrade download progress in the status bar through one shared instance
 * obtained from getInstance. notifyDownldProgress builds the notification on the first call with a
 * nonzero total, and afterwards it updates the text and bar under the same tag and id.
 * notifyDownldOK and cancelDownldNotifi remove the notification and clear mNotifi, so the next
 * progress call starts afresh. Clicking the notification opens UpdateClientActivity. The text
 * shows the percentage rather than a song name, and nothing is posted on completion.
 */
package com.music.base.widget.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.music.base.MusicApplication;
import com.music.base.ui.app.setting.UpdateClientActivity;
import com.smart.softclient.music.baseline.R;

/**
 * Show the client upgrade download notification in status bar.
 */
public class NotificationUpgrade
{
    private static final String TAG = NotificationUpgrade.class.getSimpleName();

    protected static NotificationUpgrade mDownloadNotification;

    private NotificationManager mNotifiMgr;

    private Notification mNotifi;
    
    /**
     * Rebuilt by each createNotification call and kept in fields alongside the notification.
     */
    private Intent clickIntent;

    private PendingIntent clickPendingIntent;

    public static synchronized NotificationUpgrade getInstance()
    {
        if (mDownloadNotification == null)
        {
            mDownloadNotification = new NotificationUpgrade();
        }
        return mDownloadNotification;
    }

    public void cancelDownldNotifi()
    {
        if (null != mNotifiMgr)
        {
            mNotifiMgr.cancel("UPGRADE_DOWNLD_NOTIFI_TAG", 10003);
        }
        mNotifi = null;
    }

    /**
     * Only removes the progress notification; when none is showing (mNotifi null), nothing
     * happens.
     */
    public void notifyDownldOK(DownloadTask downloadTask)
    {
        if (null != mNotifi)
        {
            mNotifiMgr.cancel("UPGRADE_DOWNLD_NOTIFI_TAG", 10003);
            mNotifi = null;
        }
    }

    public void notifyDownldProgress(DownloadTask downloadTask)
    {
        Logger.d(TAG, "notifyDownldProgress begin");

        final Context context = MusicApplication.getInstance();

        // A zero total skips the whole update, so no division by zero occurs. For example, current
        // 3000 and total 12000 give 300000 / 12000 = 25, which is shown as "25%".
        if (0L != downloadTask.getTotal())
        {
            final int dowldPercent = (int) (downloadTask.getCurrent() * 100L / downloadTask.getTotal());

            if (null != mNotifi)
            {
                mNotifi.contentView.setTextViewText(
                        R.id.download_text,
                        context.getString(
                                R.string.gui_mymusic_download_message_notifi_process,
                                dowldPercent + "%"));
                mNotifi.contentView.setProgressBar(R.id.download_processbar, 100, dowldPercent,
                        false);

                mNotifiMgr.notify("UPGRADE_DOWNLD_NOTIFI_TAG", 10003, mNotifi);
            }
            else
            {
                createNotification(dowldPercent, context, dowldPercent + "%");
            }
            Logger.d(TAG, "notifyDownldProgress end");
        }
    }
 

    /**
     * Create the upgrade download notification opening the update page on click.
     * 
     * @param dowldPercent download progress in percent
     * @param context
     * @param musicNameAndPercent text shown in the notification
     */
    private void createNotification(int dowldPercent, final Context context,
            String musicNameAndPercent)
    {
        clickIntent = new Intent(context, UpdateClientActivity.class);
        
        // NEW_TASK lets the activity start from the notification, which has no task of its own.
        // RESET_TASK_IF_NEEDED lets the system reset an existing task when it brings that task
        // forward.
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // With request code 0 and no flags, an existing matching PendingIntent is returned
        // unchanged instead of being replaced.
        clickPendingIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);

        mNotifiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotifi = new Notification(R.drawable.notifi_status_bar_downld_icon, "",
                System.currentTimeMillis());

        mNotifi.contentView = new RemoteViews(context.getPackageName(),
                R.layout.view_notification_download_layout);

        mNotifi.contentIntent = clickPendingIntent;

        // FLAG_NO_CLEAR keeps clear-all from dismissing the upgrade progress notification.
        mNotifi.flags |= Notification.FLAG_NO_CLEAR;

        mNotifi.contentView.setTextViewText(R.id.download_text, context.getString(
                R.string.gui_mymusic_download_message_notifi_process, musicNameAndPercent));

        mNotifi.contentView.setProgressBar(R.id.download_processbar, 100, dowldPercent, false);

        mNotifiMgr.notify("UPGRADE_DOWNLD_NOTIFI_TAG", 10003, mNotifi);
    }

}

/*
 * Shows song download progress in the status bar through one shared instance obtained from
 * getInstance. notifyDownldProgress builds the ongoing notification on its first call and
 * afterwards only updates its text and progress bar, reusing the same tag and id so each update
 * replaces the earlier one. notifyDownldOK removes that progress notification and, half a second
 * later on a Handler, posts a full bar under a separate tag and id and cancels it right away.
 * cancelDownldNotifi removes the progress notification. mNotifi doubles as the marker for whether
 * a progress notification is showing, and every path that removes one sets it back to null.
 */
package com.music.base.widget.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.music.base.MusicApplication;
import com.smart.softclient.music.baseline.R;

/**
 * 
 * DescribeThis class is used to show the download process in the notificationbar
 * <p>
 * <pre>
 */

public class MusicDownldNotification
{

    private static final String TAG = MusicDownldNotification.class.getSimpleName();
    
    /**
     * Lazily created singleton; getInstance is synchronized so concurrent first calls still build
     * a single instance.
     */
    protected static MusicDownldNotification mDownloadNotification;
    
    /**
     * Assigned only when a notification is built, which is why cancelDownldNotifi checks it for
     * null.
     */
    private NotificationManager mNotifiMgr;
    
    private Notification mNotifi;
    
    private static final long NOTIFY_SUCCESS_DELAY_IN_MS = 500;
    
    public static synchronized MusicDownldNotification getInstance()
    {
        if (mDownloadNotification == null)
        {
            mDownloadNotification = new MusicDownldNotification();
        }
        return mDownloadNotification;
    }
    
    public void cancelDownldNotifi()
    {
        if (null != mNotifiMgr)
        {
            mNotifiMgr.cancel("MUSIC_DOWNLD_NOTIFI_TAG", 100001);
        }
        
        // Clearing the reference makes the next progress call rebuild the notification instead of
        // updating one that was removed.
        mNotifi = null;
    }
    
    /**
     * 
     * When the download completes, the progress notification is removed; after 0.5s a 100% notification
     * is posted and cancelled again.
     * 
     * @param downloadTask
     *            :the download task
     */
    public void notifyDownldOK(final DownloadTask downloadTask)
    {
        // A non-null mNotifi implies mNotifiMgr was already set, because both are assigned
        // together when a notification is built.
        if (null != mNotifi)
        {
            mNotifiMgr.cancel("MUSIC_DOWNLD_NOTIFI_TAG", 100001);
            mNotifi = null;
        }
        
        // The Handler binds to the calling thread's Looper, so the delayed Runnable runs on that
        // thread, and the caller must have a Looper.
        Handler handler = new Handler();
       
        handler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                Context context = MusicApplication.getInstance();
                PendingIntent clickPendingIntent = createClickPendingIntent(context);
                mNotifi = new Notification(R.drawable.notifi_status_bar_downld_ok_icon,
                        context.getResources().getString(R.string.gui_download_pagefield_download_success),
                        System.currentTimeMillis());

                mNotifi.contentView = new RemoteViews(context.getPackageName(),
                        R.layout.view_notification_download_layout);
                
                mNotifi.contentIntent = clickPendingIntent;
               
                // FLAG_NO_CLEAR keeps the user's clear-all action from removing the notification.
                mNotifi.flags |= Notification.FLAG_NO_CLEAR;
                
                mNotifi.contentView.setTextViewText(R.id.download_text, context.getString(R.string.gui_mymusic_download_message_notifi_process, downloadTask.getMusic().getMusicName()));
                mNotifi.contentView.setProgressBar(R.id.download_processbar, 100, 100, false);
                
                mNotifiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Tag and id differ from the progress pair (100001), so this posting never
                // replaces the progress notification; it is cancelled again on the next line.
                mNotifiMgr.notify("MUSIC_DOWNLD_OK_NOTIFI_TAG", 100002, mNotifi);
                mNotifiMgr.cancel("MUSIC_DOWNLD_OK_NOTIFI_TAG", 100002);
                
                mNotifi = null;
            }
            
        }, NOTIFY_SUCCESS_DELAY_IN_MS);
    }
    
    /**
     * 
     * Notification of download progress
     * 
     * @param downloadTask
     *            :the download task
     */
    public void notifyDownldProgress(DownloadTask downloadTask)
    {
        Logger.d(TAG, "notifyDownldProgress begin");

        Context context = MusicApplication.getInstance();
        // Multiplying by 100 before dividing keeps the precision in long arithmetic, e.g. current
        // 2500000 and total 10000000 give 250000000 / 10000000 = 25.
        final int dowldPercent = (int) (downloadTask.getCurrent() * 100L / downloadTask.getTotal());
        
        // An existing notification is updated in place under the same tag and id; otherwise a new
        // one is built.
        if (null != mNotifi)
        {
            mNotifi.contentView.setTextViewText(R.id.download_text, context.getString(R.string.gui_mymusic_download_message_notifi_process, downloadTask.getMusic().getMusicName()));
            mNotifi.contentView.setProgressBar(R.id.download_processbar, 100, dowldPercent, false);
            
            mNotifiMgr.notify("MUSIC_DOWNLD_NOTIFI_TAG", 100001, mNotifi);
        } 
        else
        {
            createNotification(dowldPercent, context, downloadTask.getMusic().getMusicName());
        }
        
        Logger.d(TAG, "notifyDownldProgress end");
    }

    /**
     * Create a notification
     * @param dowldPercent
     * @param context
     * @param musicName
     */
    private void createNotification(int dowldPercent, Context context, String musicName)
    {
        PendingIntent clickPendingIntent = createClickPendingIntent(context);

        // The manager is kept in a field so that later updates and cancels can reach it.
        mNotifiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifi = new Notification(R.drawable.notifi_status_bar_downld_icon, "", System.currentTimeMillis());
        mNotifi.contentView = new RemoteViews(context.getPackageName(), R.layout.view_notification_download_layout);
        mNotifi.contentIntent = clickPendingIntent;
        mNotifi.flags |= Notification.FLAG_NO_CLEAR;
        mNotifi.contentView.setTextViewText(R.id.download_text, context.getString(R.string.gui_mymusic_download_message_notifi_process, musicName));
        mNotifi.contentView.setProgressBar(R.id.download_processbar, 100, dowldPercent, false);
        
        mNotifiMgr.notify("MUSIC_DOWNLD_NOTIFI_TAG", 100001, mNotifi);
    }

    
    /**
     * 
     * To create PendingIntent used to click the MusicDownloadNotification
     * 
     * @param context
     * @return
     */
    private PendingIntent createClickPendingIntent(Context context)
    {
        // create the broadcast
        Intent clickIntent = new Intent(context, MusicDownloadClickReceiver.class); 
        
        // With request code 0 and FLAG_UPDATE_CURRENT, every call yields the same broadcast
        // PendingIntent with its extras updated, so the progress and success notifications share
        // one click target, MusicDownloadClickReceiver.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0,
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return clickPendingIntent;
    }


}

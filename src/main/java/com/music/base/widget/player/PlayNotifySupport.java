/*
 * Mirrors the player's state in one ongoing notification built from custom RemoteViews.
 * getNotification creates the shared Notification and keeps the Handler, and it must run first:
 * every state callback ends in showNotification, which does nothing while the notification or the
 * current track is null. Each callback updates the isPlaying/isBuffering pair and then rebuilds
 * the view in order: track text and cover, then the play, pause or loading control, then the tap
 * targets. The result is never posted here; the handler receives message 8001 to show it and 8002
 * to remove it. Tracks cross parcels as a single JSON string.
 */
package com.music.base.widget.player;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcel;
import android.view.View;
import android.widget.RemoteViews;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.softclient.common.audioplayer.extrasupport.IPlayNotifySupport;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.music.base.MusicApplication;
import com.music.base.reciever.NotificationExitReciever;
import com.music.base.reciever.NotificationNextReciever;
import com.music.base.reciever.NotificationPlayOrPauseReciever;
import com.music.base.reciever.NotificationToAppReciever;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 播放通知条
 */
public class PlayNotifySupport implements IPlayNotifySupport
{
    private static final String TAG = "PlayNotifySupport";
    
    /**
     * The one notification object shared by all callbacks; its contentView is replaced on every
     * rebuild, so view changes never outlive the next showNotification.
     */
    private Notification mNotification;
    
    private Context mContext;
    
    private Handler mHandler;
    
    /**
     * Track shown in the notification, set only by onChange; the cast there means any Music that
     * is not a MusicPlayInfo throws ClassCastException.
     */
    private MusicPlayInfo mCurMusicInfo;
    
    /**
     * Together with isBuffering, selects which of the three controls showMusicOperView makes
     * visible; isBuffering takes precedence over isPlaying.
     */
    private boolean isPlaying;
    
    private boolean isBuffering;
    
    private String mPackageName;
    
    @Override
    public Notification getNotification(Handler handler)
    {
        // Only the small icon and the timestamp are set here; the ticker text is null and the
        // content view is attached later by showMusicInfoView.
        mNotification = new Notification(com.smart.softclient.music.baseline.R.drawable.play_notification, null, System.currentTimeMillis());
        mHandler = handler;
        mPackageName = MusicApplication.getInstance().getPackageName();
        mContext = MusicApplication.getInstance().getApplicationContext();
        SDKInit.getInstance().setContext(mContext);
        return mNotification;
    }
    
    @Override
    public void onBuffer()
    {
        Logger.d(TAG, "onBuffer");
        isBuffering = true;
        showNotification();
    }
    
    @Override
    public void onChange(String listName, Music music)
    {
        Logger.d(TAG, "onChange music: " + music);
        isPlaying = false;
        // A new track starts in the buffering state, so the loading indicator shows until onPlay,
        // onPause, onComplete or onError clears the flag.
        isBuffering = true;
        
        if (music == null)
        {
            Logger.d(TAG, "onChange music is null");
        }
        
        // A null track also reaches this line and clears mCurMusicInfo, so showNotification
        // returns early and the notification is left untouched until a non-null track arrives.
        mCurMusicInfo = (MusicPlayInfo)music;
        showNotification();
    }
    
    @Override
    public void onComplete()
    {
        Logger.d(TAG, "onComplete");
        isPlaying = false;
        isBuffering = false;
        showNotification();
    }
    
    @Override
    public void onError(int errorCode)
    {
        Logger.d(TAG, "onError:" + errorCode);
        isPlaying = false;
        isBuffering = false;
        showNotification();
    }
    
    @Override
    public void onPause()
    {
        Logger.d(TAG, "onPause");
        isPlaying = false;
        isBuffering = false;
        showNotification();
    }
    
    @Override
    public void onPlay()
    {
        Logger.d(TAG, "onPlay");
        isPlaying = true;
        isBuffering = false;
        showNotification();
    }
    
    @Override
    public void onStop()
    {
        Logger.d(TAG, "onStop");
        isPlaying = false;
        isBuffering = false;
        // Stopping does not rebuild the view; it only asks the handler to remove the notification.
        cancelNotification();
    }
    
    @Override
    public Music createFromParcel(Parcel source)
    {
        // Reads back the single string written by writeToParcel, so the two methods must keep this
        // one-field layout.
        String strValue = source.readString();
        return JsonUtil.strToMusicPlayInfo(strValue);
    }
    
    @Override
    public void writeToParcel(Music m, Parcel dest)
    {
        // Any Music passed here must be a MusicPlayInfo; the cast throws otherwise.
        MusicPlayInfo musicPlayInfo = (MusicPlayInfo)m;
        dest.writeString(JsonUtil.musicPlayInfoToStr(musicPlayInfo));
    }
    
    /**
     * 显示Notification
     */
    private void showNotification()
    {
        // With no notification (getNotification not yet called) or no track (none chosen yet, or a
        // null track from onChange), nothing is built or posted.
        if (mNotification == null || mCurMusicInfo == null)
        {
            return;
        }
        
        // 显示歌曲名称、歌手、图片
        showMusicInfoView();
        
        // 显示播放或暂停按钮
        showMusicOperView();
        
        // 初始化所有事件
        initNotificationListener();
        
        //刷新通知栏
        refreshNotification();
    }
    
    /**
     * 根据播放状态显示view
     */
    private void showMusicOperView()
    {
        // Visibility is first set from isPlaying alone: for example, isPlaying true shows the
        // playing control, hides the pausing one and keeps loading hidden.
        mNotification.contentView.setViewVisibility(com.smart.softclient.music.baseline.R.id.song_loading, View.INVISIBLE);
        mNotification.contentView.setViewVisibility(com.smart.softclient.music.baseline.R.id.song_playing,
            isPlaying ? View.VISIBLE : View.INVISIBLE);
        mNotification.contentView.setViewVisibility(com.smart.softclient.music.baseline.R.id.song_pausing,
            isPlaying ? View.INVISIBLE : View.VISIBLE);
        
        // Buffering then overrides that choice: after onChange (isPlaying false, isBuffering
        // true), both controls are hidden and only the loading control shows.
        if (isBuffering)
        {
            mNotification.contentView.setViewVisibility(com.smart.softclient.music.baseline.R.id.song_playing, View.INVISIBLE);
            mNotification.contentView.setViewVisibility(com.smart.softclient.music.baseline.R.id.song_pausing, View.INVISIBLE);
            mNotification.contentView.setViewVisibility(com.smart.softclient.music.baseline.R.id.song_loading, View.VISIBLE);
        }
        
        // On API levels below 11, the play/pause area, the next area and the exit area are hidden;
        // from 11 on, all three are shown.
        if (getSystemVersion() < 11)
        {
            mNotification.contentView.setViewVisibility(com.smart.softclient.music.baseline.R.id.song_playing_area, View.INVISIBLE);
            mNotification.contentView.setViewVisibility(com.smart.softclient.music.baseline.R.id.play_next_area, View.INVISIBLE);
            mNotification.contentView.setViewVisibility(com.smart.softclient.music.baseline.R.id.notifi_player_exit_app_area, View.INVISIBLE);
        }
        else
        {
            mNotification.contentView.setViewVisibility(com.smart.softclient.music.baseline.R.id.song_playing_area, View.VISIBLE);
            mNotification.contentView.setViewVisibility(com.smart.softclient.music.baseline.R.id.play_next_area, View.VISIBLE);
            mNotification.contentView.setViewVisibility(com.smart.softclient.music.baseline.R.id.notifi_player_exit_app_area, View.VISIBLE);
        }
    }
    
    /**
     * 获取Android版本号
     */
    private static int getSystemVersion()
    {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        return currentapiVersion;
    }
    
    /**
     * 初始化通知条事件
     */
    private void initNotificationListener()
    {
        // 显示活动界面
        Intent contentClickIntent = new Intent(mContext, NotificationToAppReciever.class);
        // This intent and the three below all use request code 0, yet they stay separate
        // PendingIntents because each names a different receiver class.
        contentClickIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentClickPendingIntent =
            PendingIntent.getBroadcast(MusicApplication.getInstance().getApplicationContext(), 0, contentClickIntent, 0);
        mNotification.contentIntent = contentClickPendingIntent;
        
        // 设置播放和暂停事件
        Intent playOrPauseIntent = new Intent(mContext, NotificationPlayOrPauseReciever.class);
        PendingIntent playOrPausePendingItent =
            PendingIntent.getBroadcast(MusicApplication.getInstance().getApplicationContext(), 0, playOrPauseIntent, 0);
        // The same play/pause broadcast is bound to both icons and their surrounding area, so a
        // tap on whichever one is visible goes to the same receiver.
        mNotification.contentView.setOnClickPendingIntent(com.smart.softclient.music.baseline.R.id.song_pausing, playOrPausePendingItent);
        mNotification.contentView.setOnClickPendingIntent(com.smart.softclient.music.baseline.R.id.song_playing, playOrPausePendingItent);
        mNotification.contentView.setOnClickPendingIntent(com.smart.softclient.music.baseline.R.id.song_playing_area, playOrPausePendingItent);
        
        // 设置退出事件
        Intent previousIntent = new Intent(mContext, NotificationExitReciever.class);
        PendingIntent previousPendingIntent =
            PendingIntent.getBroadcast(MusicApplication.getInstance().getApplicationContext(), 0, previousIntent, 0);
        mNotification.contentView.setOnClickPendingIntent(com.smart.softclient.music.baseline.R.id.notifi_player_exit_app_img, previousPendingIntent);
        mNotification.contentView.setOnClickPendingIntent(com.smart.softclient.music.baseline.R.id.notifi_player_exit_app_area, previousPendingIntent);
        
        // 设置下一首事件
        Intent nextIntent = new Intent(mContext, NotificationNextReciever.class);
        PendingIntent nextPendingIntent =
            PendingIntent.getBroadcast(MusicApplication.getInstance().getApplicationContext(), 0, nextIntent, 0);
        mNotification.contentView.setOnClickPendingIntent(com.smart.softclient.music.baseline.R.id.play_next_area, nextPendingIntent);
        mNotification.contentView.setOnClickPendingIntent(com.smart.softclient.music.baseline.R.id.play_next, nextPendingIntent);
        // Picks the next button's drawable: only a current track whose content AppTool.isAdMusic
        // flags gets the medium drawable; every other case, including missing content, gets the
        // small one.
        if (mCurMusicInfo != null && mCurMusicInfo.getMusicContent() != null)
        {
            if (AppTool.isAdMusic(mCurMusicInfo.getMusicContent()))
            {
                if (mNotification != null && mNotification.contentView != null)
                {
                    mNotification.contentView.setImageViewResource(com.smart.softclient.music.baseline.R.id.play_next,
                        com.google.ads.conversiontracking.R.drawable.ic_plusone_medium_off_client);
                }
                else
                {
                    mNotification.contentView.setImageViewResource(com.smart.softclient.music.baseline.R.id.play_next,
                        com.google.ads.conversiontracking.R.drawable.ic_plusone_small_off_client);
                }
            }
            else
            {
                mNotification.contentView.setImageViewResource(com.smart.softclient.music.baseline.R.id.play_next,
                    com.google.ads.conversiontracking.R.drawable.ic_plusone_small_off_client);
            }
        }
        else
        {
            mNotification.contentView.setImageViewResource(com.smart.softclient.music.baseline.R.id.play_next,
                com.google.ads.conversiontracking.R.drawable.ic_plusone_small_off_client);
        }
    }
    
    /**
     * 显示音乐信息
     */
    private void showMusicInfoView()
    {
        // A new RemoteViews is made on every call, so nothing from the previous track, such as
        // artist text or cover, carries over; fields left unset show the layout's defaults.
        mNotification.contentView = new RemoteViews(mPackageName, com.smart.softclient.music.baseline.R.layout.view_notification_player_layout);
        // Plain assignment replaces any other flags rather than adding to them; FLAG_ONGOING_EVENT
        // marks the notification as ongoing.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        
        String displayTitle = mCurMusicInfo.getMusicName();
        mNotification.contentView.setTextViewText(com.smart.softclient.music.baseline.R.id.music_name, displayTitle);
        
        String displayArtist = mCurMusicInfo.getArtistName();
        // An empty or missing artist name leaves the artist field at the layout's default.
        if (StringUtil.isNullOrEmpty(displayArtist) != true)
        {
            mNotification.contentView.setTextViewText(com.smart.softclient.music.baseline.R.id.artist_name, displayArtist);
        }
        
        String picurl = "";
        if (mCurMusicInfo == null)
        {
            picurl = "";
        }
        else
        {
            // The cover comes from the track content's 120 image URL; an empty result falls back
            // to the bundled default picture below.
            picurl = AppTool.get120ImageUrl(mCurMusicInfo.getMusicContent());
        }
        
        Logger.d(TAG, "makeNormalNotification picurl:" + picurl);
        if (StringUtil.isNullOrEmpty(picurl))
        {
            mNotification.contentView.setImageViewResource(com.smart.softclient.music.baseline.R.id.album_pic,
                com.smart.softclient.music.baseline.R.drawable.player_default_song);
        }
        else // 加载图片
        {
            // Kept so the completion callback can tell whether the track changed while the image
            // was loading.
            final String requestedPicUrl = picurl;
            // Loading is asynchronous: the rebuild carries on and posts the notification without
            // the cover, and the callback below patches it in afterwards.
            OnlineImageLoader.loadImage(picurl, mHandler, new ImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String imageUri, View view)
                {
                }
                
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {
                    // Failure and cancellation only set the default picture and post no refresh,
                    // so it appears at the next rebuild.
                    if (mNotification != null && mNotification.contentView != null)
                    {
                        mNotification.contentView.setImageViewResource(com.smart.softclient.music.baseline.R.id.album_pic,
                            com.smart.softclient.music.baseline.R.drawable.player_default_song);
                    }
                }
                
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    // Applies the bitmap only if the current track still resolves to the requested
                    // URL; a late image for an earlier track is dropped instead of landing on the
                    // newer track's views.
                    if (mNotification != null && mNotification.contentView != null && mCurMusicInfo != null
                        && requestedPicUrl.equals(AppTool.get120ImageUrl(mCurMusicInfo.getMusicContent())))
                    {
                        mNotification.contentView.setImageViewBitmap(com.smart.softclient.music.baseline.R.id.album_pic, loadedImage);
                        // The notification was already posted without this bitmap, so a second
                        // refresh is needed for the cover to show.
                        refreshNotification();
                    }
                }
                
                @Override
                public void onLoadingCancelled(String imageUri, View view)
                {
                    if (mNotification != null && mNotification.contentView != null)
                    {
                        mNotification.contentView.setImageViewResource(com.smart.softclient.music.baseline.R.id.album_pic,
                            com.smart.softclient.music.baseline.R.drawable.player_default_song);
                    }
                }
            });
        }
    }
    
    /**
     * 刷新通知条
     */
    private void refreshNotification()
    {
        if (mNotification != null)
        {
            // Only signals the handler from getNotification with code 8001; whatever receives that
            // message is what posts mNotification.
            mHandler.sendEmptyMessage(8001);
        }
    }
    
    /**
     * 取消通知条
     */
    private void cancelNotification()
    {
        if (mNotification != null)
        {
            // Sends code 8002 to the same handler, which carries out the removal.
            mHandler.sendEmptyMessage(8002);
        }
    }
}

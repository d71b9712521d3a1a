/*
 * Builds and drives the compact player bar. createView inflates the layout, binds its views, fills
 * them from the player logic's current song, state and progress, and registers mPlayerListener so
 * later player events refresh the same views. Clicks on the bar, the title area or the cover open
 * the full player when a song is current. Play, previous and next go through GA-tagged listeners
 * that are rebuilt with the current title whenever song info is shown, and then reach onClick.
 * createView must run before any show method or callback, since they use the views it binds;
 * removeView unregisters the listener and drops the context.
 */
package com.music.base.widget.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.callback.IPlayerListener;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.ProgressInfo;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.util.LimitLRForLTUtil;
import com.music.base.widget.WaitingAnimAreaWidget;
import com.smart.softclient.music.baseline.R;

/**
 * 迷你播放器控件
 *
 */
public class MiniPlayerWidget implements android.view.View.OnClickListener {
    private static final String TAG = "MiniPlayerWidget";

    private TextView mMusicNameTV;

    private TextView mSingerNameTV;

    private ProgressBar mProgressBar;

    /**
     * Player and account logic are fetched from the logic center in the constructor and used by
     * every show method.
     */
    private IPlayerLogic mPlayerLogic;

    private WaitingAnimAreaWidget mWaitingAnimArea;

    private IAccountLogic mAccountLogic;

    /**
     * Trial layout: showTry30View hides it in every case, and clicking it opens the club screen.
     */
    private LinearLayout m30TryLayout;

    private ImageView mPlayBtn;

    private ImageView preIV;

    private ImageView nextIV;

    private Context mContext;

    private ImageView albumView;

    /**
     * Only looks up the logic services; no views exist until createView runs.
     */
    public MiniPlayerWidget(Context context) {
        this.mContext = context;
        this.mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.PlayerLogic);

        this.mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.AccountLogic);
    }

    /**
     * The layout is inflated without a parent, so the caller must attach the returned view. The
     * show calls run before the listener is registered, so the bar starts from the current song
     * instead of waiting for an event.
     */
    @SuppressLint("InflateParams")
    public View createView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View miniPlayerLayout = inflater.inflate(R.layout.widget_mini_player_layout, null);
        miniPlayerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPlayerActivity();
            }
        });
        mPlayBtn = (ImageView) miniPlayerLayout.findViewById(R.id.song_play);
        preIV = (ImageView) miniPlayerLayout.findViewById(R.id.play_pre);
        nextIV = (ImageView) miniPlayerLayout.findViewById(R.id.play_next);
        mProgressBar = (ProgressBar) miniPlayerLayout.findViewById(R.id.music_progress);
        mProgressBar.setProgress(0);
        mSingerNameTV = (TextView) miniPlayerLayout.findViewById(R.id.artist_name);
        mSingerNameTV.setText(R.string.gui_miniplayer_pagefield_unplay_singer_text);
        albumView = (ImageView) miniPlayerLayout.findViewById(R.id.album_pic);
        // Cover, text area, waiting area and trial layout use this class as their listener; play,
        // previous and next get theirs in refreshBtnGAInfo, reached through showPlayInfo.
        albumView.setOnClickListener(this);
        mMusicNameTV = (TextView) miniPlayerLayout.findViewById(R.id.music_name);
        mMusicNameTV.setText(R.string.gui_miniplayer_pagefield_unplay_music_text);

        miniPlayerLayout.findViewById(R.id.mini_player_text_area).setOnClickListener(this);
        View waitingAnimArea = miniPlayerLayout.findViewById(R.id.img_mini);
        waitingAnimArea.setOnClickListener(this);
        mWaitingAnimArea = new WaitingAnimAreaWidget(mContext, waitingAnimArea);

        // The waiting area starts hidden; showPlayState shows it only while buffering.
        waitingAnimArea.setVisibility(View.INVISIBLE);
        m30TryLayout = (LinearLayout) miniPlayerLayout.findViewById(R.id.try_layout);
        m30TryLayout.setOnClickListener(this);

        this.showPlayInfo();
        this.showPlayState();
        this.showPlayProgress();
        this.showPlayBackground();
        this.showTry30View();
        mPlayerLogic.registerListener(mPlayerListener);

        // Next is disabled while an ad track is current; onPlayerNewSong repeats this check for
        // each new song.
        if (this.isAdMusic()) {
            nextIV.setEnabled(false);
        } else {
            nextIV.setEnabled(true);
        }

        return miniPlayerLayout;
    }

    /**
     * Must pair with createView: until it runs, the registered listener keeps refreshing these
     * views on player events. Afterwards mContext is null, so the click paths that start
     * activities need a fresh widget.
     */
    public void removeView() {
        mPlayerLogic.unRegisterListener(this.mPlayerListener);
        mContext = null;
    }

    @Override
    public void onClick(View v) {
        // Reached directly from the listeners set to this, and through OnClickListenerInMiniPlayer
        // for play, previous and next.
        switch (v.getId()) {
        case R.id.img_mini:
            // Tapping the waiting animation while buffering pauses playback.
            Logger.d(TAG, "onClick, waiting_area");
            mPlayerLogic.pause();
            break;

        case R.id.mini_player_text_area:
        case R.id.album_pic:
        case R.layout.widget_mini_player_layout:
            jumpToPlayerActivity();
            break;

        case R.id.song_play:
            // Play/pause, previous and next are ignored whenever
            // LimitLRForLTUtil.isNormalOperation() returns false.
            if(LimitLRForLTUtil.isNormalOperation()){
                mPlayerLogic.playOrPause();
            }
            break;

        case R.id.play_pre:
            if(LimitLRForLTUtil.isNormalOperation()){
                mPlayerLogic.previous();
            }
            break;

        case R.id.play_next:
            if(LimitLRForLTUtil.isNormalOperation()){
                mPlayerLogic.next();
            }
            break;

        case R.id.try_layout:
        {
            // Opens the club screen flagged as not first level; the block then falls into default,
            // which only breaks.
            Intent intent = new Intent(mContext, MusicClubActivity.class);
            intent.putExtra("is_not_first_level", true);
            mContext.startActivity(intent);
        }
        default:
            break;
        }

    }

    private void jumpToPlayerActivity() {
        // 当前，没有可播放的音乐，不需要跳转
        if (null == mPlayerLogic.getCurPlayMusic()) {
            Logger.w(TAG, "jumpToPlayerActivity(), no music to play");
        } else {
            Intent intent = new Intent(mContext, PlayerActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * An empty title or artist falls back to the unknown strings, and no current song restores the
     * unplayed placeholders. Both paths end by rebuilding the GA listeners, which read the title
     * just set.
     */
    protected void showPlayInfo() {
        Logger.d(TAG, "showPlayInfo");
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        if (musicPlayInfo == null) {
            Logger.w(TAG, "showPlayInfo, musicPlayInfo is null ");
            mMusicNameTV.setText(R.string.gui_miniplayer_pagefield_unplay_music_text);
            mSingerNameTV.setText(R.string.gui_miniplayer_pagefield_unplay_singer_text);
            this.refreshBtnGAInfo();
        } else {
            String musicName = StringUtil.isNullOrEmpty(musicPlayInfo.getMusicName()) ? mContext
                    .getString(R.string.gui_common_pagefield_unknown_music)
                    : musicPlayInfo.getMusicName();

            String singerName = StringUtil.isNullOrEmpty(musicPlayInfo.getArtistName()) ? mContext
                    .getString(R.string.gui_common_pagefield_unknown_singer)
                    : musicPlayInfo.getArtistName();

            mMusicNameTV.setText(musicName);

            mSingerNameTV.setText(singerName);
            mSingerNameTV.setVisibility(View.VISIBLE);

            this.refreshBtnGAInfo();

        }
    }

    /**
     * Replaces the three button listeners each time, using the shown title as the event label. The
     * label is fixed when a listener is created, so this must run after mMusicNameTV is updated.
     */
    private void refreshBtnGAInfo(){
        String curMusicName = mMusicNameTV.getText().toString();
        mPlayBtn.setOnClickListener(new OnClickListenerInMiniPlayer(
                "play_stop", curMusicName));
        preIV.setOnClickListener(new OnClickListenerInMiniPlayer(
                "previous", curMusicName));
        nextIV.setOnClickListener(new OnClickListenerInMiniPlayer(
                "next", curMusicName));
    }

    /**
     * Sends the GA event through the superclass, with the given type, category "mini" and the
     * title as label. It then hands the view to the outer onClick, whose switch on the id performs
     * the action.
     */
    private class OnClickListenerInMiniPlayer extends OnClickListenerWithGA {

        public OnClickListenerInMiniPlayer(String eventType, String eventLabal) {
            super(eventType, "mini", eventLabal);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            MiniPlayerWidget.this.onClick(view);

        }

    }

    /**
     * With no song the default player icon is shown. A song without a 120 image URL gets the
     * default song image locally; otherwise the URL is loaded online, with that image as
     * placeholder.
     */
    protected void showPlayBackground() {
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();

        if (musicPlayInfo == null) {
            LocalImageLoader.getInstance().displayImage(albumView, R.drawable.player_default_icon);
        } else {
            String picUrl = AppTool.get120ImageUrl(musicPlayInfo.getMusicContent());
            Logger.d(TAG, "showPlayBackground, picUrl: " + picUrl);
            if (StringUtil.isNullOrEmpty(picUrl)) {
                LocalImageLoader.getInstance().displayImage(albumView,
                        R.drawable.player_default_song);
            } else {
                OnlineImageLoader.displayImage(picUrl, albumView, R.drawable.player_default_song);
            }
        }

    }

    /**
     * Every branch sets the layout to GONE; local type, clip URL type and login state only reach
     * the log.
     */
    protected void showTry30View() {
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        if (musicPlayInfo == null) {
            Logger.d(TAG, "showTry30View: musicPlayInfo is null");
            m30TryLayout.setVisibility(View.GONE);
        } else {
            boolean isLocalMusic;
            if (musicPlayInfo.getLocalType() == MusicPlayConstant.LocalType.local) {
                isLocalMusic = true;
            } else {
                isLocalMusic = false;
            }

            DownloadTask.UrlType urlType = musicPlayInfo.getCurUrlType();

            boolean isLogin = mAccountLogic.isLogin();
            Logger.d(TAG, "showTry30View: urlType:" + urlType + ", isLocalMusic:" + isLocalMusic
                    + ", isLogin:" + isLogin);
            if (isLocalMusic) {
                m30TryLayout.setVisibility(View.GONE);
            } else if ((urlType != null && urlType == DownloadTask.UrlType.clip)) {
                m30TryLayout.setVisibility(View.GONE);
            } else {
                if (isLogin) {
                    m30TryLayout.setVisibility(View.GONE);
                } else {
                    m30TryLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Text of the last progress time drawn; showPlayProgress compares each new time with it to
     * skip redraws.
     */
    private String curShowTime = "";

    /**
     * Returns early when the formatted current time equals curShowTime, so progress events that
     * don't change that text redraw nothing. A total size of 0 resets the bar to 0 out of 100.
     * Otherwise secondary progress is totalSize * bufferPercent / 100; for example, 200000 and 50
     * give 100000.
     */
    protected void showPlayProgress() {
        ProgressInfo progressInfo = mPlayerLogic.getCurProgressInfo();
        if (null == progressInfo || null == mProgressBar) {
            Logger.w(TAG, "showPlayProgress, progressInfo: " + progressInfo + ", mProgressBar: "
                    + mProgressBar);
        } else {
            String curTimer = TimeUtil.convertDur2PlayTime(progressInfo.getCurProgress());
            if (curShowTime.equals(curTimer)) {
                Logger.i(TAG, "lastShowCurTime equals curTimer, no refresh.");
                return;
            }
            curShowTime = curTimer;

            int totalSize = progressInfo.getTotalSize();
            int bufferSize = progressInfo.getBufferPercent();
            if (totalSize == 0) {
                mProgressBar.setMax(100);
                mProgressBar.setProgress(0);
                mProgressBar.setSecondaryProgress(0);
            } else {
                mProgressBar.setMax(totalSize);
                mProgressBar.setProgress(progressInfo.getCurProgress());
                mProgressBar.setSecondaryProgress((int) (totalSize * bufferSize / 100f));
            }
        }

    }

    /**
     * A null state is treated as normal. Playing shows the pause image and normal shows the play
     * image. Buffering hides the button and starts the waiting animation; any other state changes
     * nothing.
     */
    protected void showPlayState() {
        MusicPlayConstant.PlayerState playerState = mPlayerLogic.getUIShowState();
        Logger.d(TAG, "showPlayState, playerState: " + playerState);

        if (playerState == null) {
            playerState = MusicPlayConstant.PlayerState.normal;
        }

        switch (playerState) {
        case play:
            hidePlayBufferState();
            mPlayBtn.setVisibility(View.VISIBLE);
            mPlayBtn.setImageResource(R.drawable.base_play_pause);
            break;
        case buffer:
            showPlayBufferState();
            mPlayBtn.setVisibility(View.INVISIBLE);
            break;
        case normal:
            hidePlayBufferState();
            mPlayBtn.setVisibility(View.VISIBLE);
            mPlayBtn.setImageResource(R.drawable.base_play_play);
            break;
        default:
            break;
        }

    }

    /**
     * 监听播放状态
     */
    IPlayerListener mPlayerListener = new IPlayerListener() {

        @Override
        public void onPlayerSongComplete() {
        }

        @Override
        public void onPlayerStateChanged() {
            // A state change refreshes the button and the trial layout.
            showPlayState();
            showTry30View();
        }

        @Override
        public void onPlayerProgress() {
            showPlayProgress();
        }

        @Override
        public void onPlayerNewSong(MusicPlayInfo musicPlayInfo) {
            // A new song refreshes every part of the bar, including cover and progress, and
            // re-checks whether next must be disabled for an ad track.
            showPlayInfo();
            showPlayState();
            showPlayProgress();
            showPlayBackground();
            showTry30View();

            nextIV.setEnabled(!isAdMusic());
        }

        // This and the remaining callbacks are empty, so the bar does not react to those events.
        @Override
        public void onPlayerNotLogin() {

        }

        @Override
        public void onPlayerNotOpenClub() {

        }

        @Override
        public void onPlayerNotOpenOnlineStreamingClub() {

        }

        @Override
        public void onNotStreamViaMobileNetwork() {

        }

        @Override
        public void onOnlineMusicViaNoNetwork() {
        }

        @Override
        public void onPlayerChange(MusicPlayInfo preMusic, MusicPlayInfo nextMusic) {

        }

        @Override
        public void onNetworkRoaming() {

        }

        @Override
        public void onGetUrlError(CommonOutput commonOutput) {

        }

        @Override
        public void onGetLyricFinish(String lyricPath) {

        }

        @Override
        public void onPlaying(MusicPlayInfo musicPlayInfo) {

        }

    };

    private void hidePlayBufferState() {
        Logger.d(TAG, "hidePlayBufferState()");
        // Hides the waiting area and stops its animation; used for the play and normal states.
        mWaitingAnimArea.hide();
        stopAnimation();


    }

    private void showPlayBufferState() {
        Logger.d(TAG, "showPlayBufferState()");
        mWaitingAnimArea.show();
        startAnimation();
    }

    private void startAnimation() {
        // Guarded against a null waiting area, though createView always sets it before any state
        // is shown.
        if (mWaitingAnimArea != null) mWaitingAnimArea.startAnimation();
    }

    private void stopAnimation() {
        if (mWaitingAnimArea != null) mWaitingAnimArea.stopAnimation();

    }

    private boolean isAdMusic() {
        // False when there is no current song or it has no music content; otherwise AppTool
        // decides from the content.
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        return musicPlayInfo != null && musicPlayInfo.getMusicContent() != null
                ? AppTool.isAdMusic(musicPlayInfo.getMusicContent()) : false;
    }
}

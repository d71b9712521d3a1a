/*
 * Shows a music player screen above the keyguard, with track info, album art, the date and
 * previous, play and next controls, and closes when slide-to-unlock completes.
 * initViewAndEventListeners sets the show-when-locked window flag, creates a keyguard lock, binds
 * views, registers a date-change receiver and draws the current track; onResume then disables the
 * keyguard, and onDestroy unregisters the receiver and re-enables it. One Handler links the parts:
 * the date receiver posts to it and it is handed to the SlideLockView, and it either refreshes the
 * date or finishes the activity. The player callbacks redraw the play state or the whole track
 * display, reading everything from IPlayerLogic each time.
 */
package com.music.base.ui.app.player;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.LimitLRForLTUtil;
import com.music.base.widget.ScrollAlwaysTextView;
import com.music.base.widget.SlideLockView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.smart.softclient.music.baseline.R;

public class PlayerLockScreenActivity extends MusicBaseActivity {

    private static final String TAG = "PlayerLockScreenActivity";

    /**
     * Alias for the platform date-changed action; it is the only action the date receiver listens
     * for.
     */
    private static final String ACTION_DATE_CHANGED = Intent.ACTION_DATE_CHANGED;

    private ImageButton mPreBtn;

    private ImageButton mPlayOrPauseBtn;

    private ImageButton mNextBtn;

    private TextView mCurrentDate;
    
    private ScrollAlwaysTextView mMusicNameTV;
    
    private ScrollAlwaysTextView mArtistTV;
    
    private ImageView mAlbumImageView;
    
    private KeyguardManager mKeyguardManager;
    /**
     * Created during view setup, disabled in onResume, and re-enabled both on slide unlock and in
     * onDestroy.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock;
    
    private AudioManager mAudioManager;
    
    private DisplayImageOptions.Builder builder;

    /**
     * The Player logic.
     */
    private IPlayerLogic mPlayerLogic;

    /**
     * Track name captured by refreshGAInfo and passed to the button click listeners.
     */
    private String mCurrentMusicName;

    /**
     * Creates the activity and obtains the player logic.
     */
    public PlayerLockScreenActivity() {
        super();
        // The player logic is fetched in the constructor, before any lifecycle callback, so every
        // method below can rely on it.
        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_player_lock_screen_layout;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume()");
        // Uses the keyguard lock made in initViewAndEventListeners, so that setup must have run
        // before the first resume.
        mKeyguardLock.disableKeyguard();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop()");
    }
    
    /**
     * Sends the same what-code that the local handler treats as a date refresh. It posts only when
     * handler is non-null.
     */
    private BroadcastReceiver dateChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (handler != null) {
                handler.sendEmptyMessage(-1879048191);
            }
        }
    };
    
    /**
     * Registers for date changes only; onDestroy unregisters the same receiver, so registration
     * has to happen exactly once, here during view setup, to keep the two calls balanced.
     */
    private void registerBroadcastForDate() {
       IntentFilter dateFilter = new IntentFilter();
       dateFilter.addAction(ACTION_DATE_CHANGED);
       registerReceiver(dateChangedReceiver, dateFilter);
    }
    
    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.activity_player_lockscreen_bg;
    }

    @Override
    protected void onDestroy() {
        // The receiver registered during view setup is released before super.onDestroy; the
        // keyguard lock is null-checked because it exists only once view setup has run.
        unregisterReceiver(dateChangedReceiver);
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }
        super.onDestroy();
    }

    @Override
    protected String getGAEventPage() {
        return "lockscreen";
    }
    
    @Override
    protected void initViewAndEventListeners(View subView) {
        // Lets this window appear above the lock screen; the keyguard itself is dismissed later,
        // in onResume.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Creates a keyguard lock tagged my_lockscreen, whose disable and re-enable calls are
        // split across onResume, the unlock message and onDestroy.
        mKeyguardLock = mKeyguardManager.newKeyguardLock("my_lockscreen");
        builder = OnlineImageLoader.getDefaultDisplayImageOptionsBuilder();
        
        SlideLockView slideLockView = (SlideLockView)subView.findViewById(R.id.slideLockView);
        // The handler passed here treats what code 2, marked as slide unlock finished, as the
        // signal to re-enable the keyguard and finish.
        slideLockView.setMainHandler(handler);
        mAlbumImageView = (ImageView)subView.findViewById(R.id.player_imgview);
        mMusicNameTV = (ScrollAlwaysTextView)subView.findViewById(R.id.title_text);
        mArtistTV = (ScrollAlwaysTextView)subView.findViewById(R.id.music_artist);
        mPreBtn = (ImageButton) subView.findViewById(R.id.buttonPre);
        mNextBtn = (ImageButton) subView.findViewById(R.id.buttonNext);
        mPlayOrPauseBtn = (ImageButton) subView.findViewById(R.id.buttonPlay);
        mCurrentDate = (TextView) subView.findViewById(R.id.current_date);
        // Shows the date at once; the receiver registered next keeps it current.
        mCurrentDate.setText(TimeUtil.formatLockScreenTime());
        registerBroadcastForDate();
        // Order matters: the audio manager and all views must be ready before the show methods
        // read player state, and onKeyDown needs the audio manager.
        initPlayerVolume();
        initWaitingArea();
        showPlayInfo();
        showPlayBackground();
        showPlayState();
        showViewByMusicType();
    }

    /**
     * Created as a field initializer, so it exists before view setup hands it to the slide view
     * and before the receiver can post to it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Date refresh code, posted by dateChangedReceiver.
            case -1879048191:
                refreshDateView();
                break;
            case 2:
                // slide unlock finished
                mKeyguardLock.reenableKeyguard();
                // Finishing leads to onDestroy, which re-enables the keyguard again through the
                // same lock.
                finish();
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Nothing is loaded here; displayed data is read from the player logic during view setup and
     * in the player callbacks.
     */
    @Override
    protected void initData() {
        
    }

    /**
     * The lock screen does not show the bottom view.
     * 
     * @return false
     */
    @Override
    protected boolean isShowBottomView() {
        return false;
    }
    
    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
    
    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }
    
    @Override
    protected boolean isNeedAddActivity() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each control first checks LimitLRForLTUtil.isNormalOperation, and a click it rejects
        // does nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.buttonPre:
                if (LimitLRForLTUtil.isNormalOperation()) {
                    mPlayerLogic.previous();
                }
                break;
            case R.id.buttonPlay:
                if (LimitLRForLTUtil.isNormalOperation()) {
                    mPlayerLogic.playOrPause();
                }
                break;
            case R.id.buttonNext:
                if (LimitLRForLTUtil.isNormalOperation()) {
                    mPlayerLogic.next();
                }
                break;
            default:
                break;
        } 
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only presses (ACTION_DOWN) change the volume; either volume key moves the music stream
        // one step lower or higher with flags 0, so no volume panel is requested, and the event
        // still goes on to super.
        int key = event.getAction();
        if (key == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ?
                                        AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE,
                        0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * This screen shows no progress, so progress updates are ignored.
     */
    @Override
    public void onPlayerProgress() {
    }

    @Override
    public void onPlayerStateChanged() {
        showPlayState();
    }

    @Override
    public void onPlayerNewSong() {
        // A new song can change the name, art, play state and which skip buttons are allowed, so
        // all four are redrawn in the same order as during setup.
        showPlayInfo();
        showPlayBackground();
        showPlayState();
        showViewByMusicType();
    }
    
    private void refreshDateView() {
        mCurrentDate.setText(TimeUtil.formatLockScreenTime());
    }
    
    /**
     * Show view by music type.
     */
    private void showViewByMusicType() {
        // With no current track the button states are left as they were.
        MusicPlayInfo information = mPlayerLogic.getCurPlayMusic();
        if (null == information) {
            return;
        }
        // Radio playback disables previous and may disable next; any other playback re-enables
        // both, undoing an earlier radio state.
        if (mPlayerLogic.isRadioPlaying()) {
            showRadioMusicView(information);
        } else {
            mPreBtn.setEnabled(true);
            mNextBtn.setEnabled(true);
        }
    }

    /**
     * Show information view for radio music.
     * 
     * @param information current music
     */
    private void showRadioMusicView(MusicPlayInfo information) {
        // Radio never allows going back to the previous track.
        mPreBtn.setEnabled(false);
        if (isAdMusic()) {
            // Ad can not be played next.
            Logger.d(TAG, "showRadioMusicView | isAdMusic");
            mNextBtn.setEnabled(false);
        } else {
            Logger.d(TAG, "showRadioMusicView | !isAdMusic");
            mNextBtn.setEnabled(true);

        }
    }
    

    private boolean isAdMusic() {
        // Re-reads the current track each call; a null track or null content counts as not an ad.
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        if (musicPlayInfo != null && musicPlayInfo.getMusicContent() != null
                && AppTool.isAdMusic(musicPlayInfo.getMusicContent())) {
            return true;
        } else {
            return false;
        }
    }
    
    private void initPlayerVolume() {
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }
    
    /**
     * Initialize the waiting area.
     */
    protected void initWaitingArea() {
    }
    
    /**
     * Falls back to the unknown-music string when there is no track or its name is null or empty.
     */
    private String getCurrentMusicName() {
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        String musicName = null;
        if (musicPlayInfo == null) {
            Logger.w(TAG, "showPlayInfo, musicPlayInfo is null ");
            musicName = getString(R.string.gui_common_pagefield_unknown_music);
        } else {
            if (StringUtil.isNullOrEmpty(musicPlayInfo.getMusicName())) {
                musicName = getString(R.string.gui_common_pagefield_unknown_music);
            } else {
                musicName = musicPlayInfo.getMusicName();
            }
        }
        return musicName;
    }
    
    /**
     * Show play information.
     */
    protected void showPlayInfo() {
        Logger.d(TAG, "showPlayInfo");
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        // With no track, the text views keep their earlier contents and the click listeners are
        // not rebuilt.
        if (musicPlayInfo == null) {
            Logger.w(TAG, "showPlayInfo, musicPlayInfo is null ");
        } else {
            String musicName = null;
            if (StringUtil.isNullOrEmpty(musicPlayInfo.getMusicName())) {
                musicName = getString(R.string.gui_common_pagefield_unknown_music);
            } else {
                musicName = musicPlayInfo.getMusicName();
            }

            String singerName = null;
            if (StringUtil.isNullOrEmpty(musicPlayInfo.getArtistName())) {
                singerName = getString(R.string.gui_common_pagefield_unknown_singer);
            } else {
                singerName = musicPlayInfo.getArtistName();
            }
            String albumName = musicPlayInfo.getAlbumName();
            mMusicNameTV.setText(musicName);
            // For ads the second line shows only a real artist name and blanks the unknown-singer
            // placeholder. For other tracks, singer Ann with album Blue gives "Ann-Blue", and Ann
            // with no album gives "Ann-" followed by the track name or the unknown-music string.
            if (isAdMusic()) {
                if ((StringUtil.isNullOrEmpty(singerName) || getString(R.string.gui_common_pagefield_unknown_singer)
                        .equals(singerName))) {
                    mArtistTV.setText("");
                } else {
                    mArtistTV.setText(singerName);
                }
            } else if (!StringUtil.isNullOrEmpty(singerName) && !StringUtil.isNullOrEmpty(albumName)) {
                String info = singerName + "-" + albumName;
                mArtistTV.setText(info);
            } else if (!StringUtil.isNullOrEmpty(singerName)) {
                String info = singerName + "-"
                        + (StringUtil.isNullOrEmpty(musicPlayInfo.getMusicName())
                                ? getString(R.string.gui_common_pagefield_unknown_music)
                                : musicPlayInfo.getMusicName());
                mArtistTV.setText(info);
            } else if (!StringUtil.isNullOrEmpty(albumName)) {
                mArtistTV.setText(albumName);
            } else {
                mArtistTV.setText("");
            }
            // Rebuilds the button listeners with the name of the track just shown.
            refreshGAInfo();
        }
    }
    
    private void refreshGAInfo() {
        mCurrentMusicName = getCurrentMusicName();
        // Replaces the listeners on all three buttons each time, giving each an action label and
        // the current track name.
        mPreBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                "previous", mCurrentMusicName));
        mNextBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                "next", mCurrentMusicName));
        mPlayOrPauseBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                "play_stop", mCurrentMusicName));
    }
    
    /**
     * Show the album image for the music.
     */
    protected void showPlayBackground() {
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        String picUrl;
        // No track means an empty URL, which selects the local default cover.
        if (musicPlayInfo == null) {
            picUrl = "";
        } else {
            // The art URL comes from AppTool.get600ImageUrl on the track content; a null or empty
            // result also falls back to the default cover.
            picUrl = AppTool.get600ImageUrl(musicPlayInfo.getMusicContent());
        }
        Logger.d(TAG, "showPlayBackground, picUrl: " + picUrl);
        if (StringUtil.isNullOrEmpty(picUrl)) {
            LocalImageLoader.getInstance().displayImage(mAlbumImageView, R.drawable.player_bg_album_cover_default);
        } else {
            OnlineImageLoader.displayImage(picUrl, mAlbumImageView,
                    R.drawable.player_bg_album_cover_default);
        }
    }
    
    /**
     * Show play state.
     */
    protected void showPlayState() {
        // Buffering and playing both show the pause icon and normal shows the play icon; any other
        // state leaves the button unchanged.
        MusicPlayConstant.PlayerState playerState = mPlayerLogic.getUIShowState();
        Logger.d(TAG, "showPlayState, playerState: " + playerState);
        switch (playerState) {
            case buffer:
                mPlayOrPauseBtn.setVisibility(View.VISIBLE);
                mPlayOrPauseBtn.setBackgroundResource(R.drawable.icon_player_lockscreen_pause_selector);
                break;
            case normal:
                mPlayOrPauseBtn.setVisibility(View.VISIBLE);
                mPlayOrPauseBtn.setBackgroundResource(R.drawable.icon_player_lockscreen_play_selector);
                break;
            case play:
                mPlayOrPauseBtn.setVisibility(View.VISIBLE);
                mPlayOrPauseBtn.setBackgroundResource(R.drawable.icon_player_lockscreen_pause_selector);
                break;
            default:
                break;
        }
    }
}

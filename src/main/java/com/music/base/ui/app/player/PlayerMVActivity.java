/*
 * Shows a music video or a live stream for one song and keeps its on-screen controls in step with
 * a VideoPlayer. initData reads the song, video type and optional URL from the launching intent
 * and builds the player. It needs the views found earlier in initViewAndEventListeners. playVideo
 * fetches a URL through the download logic when none was given, then posts a delayed message whose
 * handler starts playback. From then on the IVideoPlayerCallback drives the progress bar, time
 * labels, loading overlay, play/pause buttons and a stall timeout. A screen-off receiver, a
 * call-state listener and a volume observer pause, resume and sync volume; they are registered at
 * setup and removed in onDestroy, and GA events are submitted on prepare, error, stop and exit.
 */
package com.music.base.ui.app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.player.video.IVideoPlayerCallback;
import com.huawei.musiclogic.tools.player.video.VideoPlayer;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.player.seekbar.VolumeSettingDialog;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.smart.softclient.music.baseline.R;

import java.util.Locale;

/**
 * Both video types share this screen; videoType decides whether seeking is enabled, which URL type
 * is requested and which GA events are sent.
 */
public class PlayerMVActivity extends MusicBaseActivity {

    /**
     * Public action name; nothing in this class registers for it.
     */
    public static final String BROADCAST_FINISHACTIVITY = "playermvactivity.finishactivity";

    private static final String TAG = "PlayerMVActivity";

    private static final int VIEW_STATUS_FULL_SCREEN = 1;

    private static final int VIEW_STATUS_NORMAL = 2;

    /**
     * Fifty seconds (50 * 1000 = 50000 ms) of unchanged playback position before onProgressUpdate
     * treats the stream as stalled and raises an error.
     */
    private static final long TIMEOUT_MILL = 50 * 1000L;

    private RelativeLayout videoContainerLayout = null;

    private RelativeLayout mExceptionView;

    private ExceptionViewWidget mExceptionViewWidget;

    private TextView mTitleTextView;

    private View mTitleView;

    private View mPlayControlView;

    private Button mPauseBtn;

    private SeekBar mProgressBar;

    private Button mPlayBtn;

    private Button mVolumeBtn;

    private TextView mTimeTextView;

    private TextView mTotalTimeTextView;

    /**
     * Position in ms from the previous progress callback; an equal value on the next callback
     * means playback has not moved, and onStop reports it as the watched time.
     */
    private int mLastPosition = 0;

    private VolumeChangeObserver volumeChangeObserver = null;

    /**
     * Current STREAM_MUSIC level in device units, not percent; kept current by the volume dialog
     * and VolumeChangeObserver.
     */
    private int mVolume = 0;

    private VolumeSettingDialog mVolumeSettingDialog;

    private String mPlayUrl;

    private VideoPlayer mVideoPlayer;

    /**
     * Holds Constant.VIDEO_MV or Constant.VIDEO_LIVE, taken from the intent with MV as the
     * default.
     */
    private int videoType;

    private MusicContent musicContent;

    /**
     * 是否因熄屏而暂停
     **/
    private boolean isPausedByScreenOff = false;

    private IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.DownloadLogic);

    private PhoneStateListener mPhoneStateListener;

    private boolean isPauseByPhone = false;

    private TelephonyManager mTelephonyManager;

    /**
     * 当前播放时长百分比
     **/
    private int curPlayPostion;

    /**
     * Wall-clock ms set at view setup; the base for the MV start-delay event and the live
     * viewing-time event.
     */
    private long mStartTime;

    /**
     * Guards the loading overlay so repeated show or hide calls toggle the widget only once each.
     */
    private boolean isWaiting = false;

    /**
     * Latest total duration in ms from onProgressUpdate, used by the playMV event in onStop.
     */
    private int mTotalDuration;
    
    /**
     * 是否已发送播放MV延时的GA事件
     */
    private boolean isPlayMVDelayGAActionDone;

    /**
     * 是否已发送直播观看时长的GA事件viewlivestreaming
     */
    private boolean isViewliveStreamingGAActionDone;

    /**
     * elapsedRealtime stamp of the first callback in the current stall, or 0 when no stall is
     * being timed.
     */
    private long mNetworkWaitingStartTime;

    private ScreenReceiver mScreenReceiver;

    /**
     * Intent extra keys and values shared with callers that start this activity, plus the handler
     * message code.
     */
    public interface Constant {

        String PATHWAY_PC = "0";

        /**
         * 视频类型:MV
         */
        int VIDEO_MV = 4;

        /**
         * 视频直播
         */
        int VIDEO_LIVE = 5;

        /**
         * 当前歌曲
         */
        String KEY_MUSICCONTENT = "key_musiccontent";

        /**
         * 视频类型
         */
        String VIDEO_TYPE = "video_type";

        /**
         * 直播播放地址
         */
        String VIDEO_PLAY_URL = "video_play_url";

        /**
         * 播放mv的是否为push消息
         */
        String KEY_IS_PUSH_VIDEO_TYPE = "key_is_push_video_type";

        /**
         * 延时播放视频的消息
         */
        int PLAY_LIVE_VIDEO = 2993222;

    }

    /**
     * 延时播放视频的Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constant.PLAY_LIVE_VIDEO) {
                // Runs one second after playVideo posts the message, so onDestroy removes any
                // pending copy before the player is stopped.
                mVideoPlayer.playUrl(mPlayUrl);
            }
        }
    };

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_player_mv_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Taken before any loading, so the playMVdelay event measures from screen creation to
        // prepare.
        mStartTime = System.currentTimeMillis();
        isViewliveStreamingGAActionDone = false;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Passing mHandler makes observer callbacks arrive on the main thread, where the dialog is
        // touched.
        volumeChangeObserver = new VolumeChangeObserver(mHandler);
        // 监听音量变化
        getContentResolver()
            .registerContentObserver(Settings.System.CONTENT_URI, true, volumeChangeObserver);
        // 监听屏幕点亮与熄灭事件
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        mScreenReceiver = new ScreenReceiver();
        registerReceiver(mScreenReceiver, intentFilter);

        // Keeps the display awake while this window is shown, so the screen-off pause below comes
        // only from the user or the system.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoContainerLayout = (RelativeLayout) subView.findViewById(R.id.video_container_layout);
        videoContainerLayout.setOnClickListener(this);
        ImageView backBtn = (ImageView) findViewById(R.id.player_title_left_icon);
        backBtn.setOnClickListener(this);

        ImageView moreBtn = (ImageView) findViewById(R.id.player_title_right_icon);
        moreBtn.setVisibility(View.INVISIBLE);

        mPlayControlView = subView.findViewById(R.id.video_controler_layout);

        mTitleView = subView.findViewById(R.id.player_title_layout);
        Drawable draw = getBaseContext().getResources().getDrawable(R.drawable.video_title_bg);
        mTitleView.setBackgroundDrawable(draw);
        mTitleTextView = (TextView) subView.findViewById(R.id.player_title_music_name_tv);

        TextView mArtistAndAlbum = (TextView) subView.findViewById(R.id.player_title_singer_and_album_name_tv);
        mArtistAndAlbum.setVisibility(View.GONE);

        this.mProgressBar = (SeekBar) subView.findViewById(R.id.progress_seekbar);
        mProgressBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        // Stays disabled until hideLoadingView, which enables it for MV only; a live stream cannot
        // be sought.
        mProgressBar.setEnabled(false);
        this.mPlayBtn = (Button) subView.findViewById(R.id.play_btn);
        // Placeholder listeners without a song name; initOperBtnGAInfo replaces them once the song
        // is known.
        mPlayBtn.setOnClickListener(new SimpleOnClickListenerWithGA("play_stop", null));
        this.mPauseBtn = (Button) subView.findViewById(R.id.pause_btn);
        mPauseBtn.setOnClickListener(new SimpleOnClickListenerWithGA("play_stop", null));
        this.mVolumeBtn = (Button) findViewById(R.id.volume_btn);
        mVolumeBtn.setOnClickListener(new SimpleOnClickListenerWithGA("volume", null));
        this.mTimeTextView = (TextView) findViewById(R.id.time_txt);
        this.mTotalTimeTextView = (TextView) findViewById(R.id.total_time_txt);
        
        mExceptionView = (RelativeLayout) findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        View exceptionWidgetView = mExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {

            @Override
            public void onErrorViewClick() {

                // Live retry reuses the URL already held and never requests a new one; MV retry
                // always requests a fresh URL.
                if (Constant.VIDEO_LIVE == videoType) {
                    playVideo(false);
                } else {
                    getPlayUrl();
                }
            }

            @Override
            public void onEmptyViewClick() {
                controlFullScreen();
            }

            @Override
            public void onEmptyButtonClick() {
                controlFullScreen();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        // The widget starts hidden; the first showLoadingView makes it visible.
        mExceptionViewWidget.hideAllExceptionView();
    }

    /**
     * 调Gatool统计观看直播时长
     * 
     */
    private void doViewliveStreaming() {
        Logger.d(TAG, "doViewliveStreaming");
        // finish and onDestroy both call this, so the flag keeps the event to one per activity.
        if (isViewliveStreamingGAActionDone) {
            Logger.d(TAG, "Has already done");
            return;
        }
        Logger.d(TAG, "videoType=" + videoType);
        if (videoType == Constant.VIDEO_LIVE) {
            if (musicContent != null) {
                // Example: 13400 ms since setup gives 13 s, sent as "10~15" with the raw "13400".
                long duration = System.currentTimeMillis() - mStartTime;
                GATool.submitEvent("viewlivestreaming", musicContent.getMusicName(),
                    getGADuration(duration / 1000), String.valueOf(duration));
                isViewliveStreamingGAActionDone = true;
            }
        }
    }

    /**
     * Gets ga duration.
     *
     * @param curDurSecond
     *            the cur dur second
     * @return the ga duration
     */
    private String getGADuration(long curDurSecond) {
        // Buckets seconds into a five-second band: 13 gives 10 and 15, so "10~15"; an exact 15
        // gives "15~20".
        long limitDown = curDurSecond / 5 * 5;
        long limitUp = (curDurSecond / 5 + 1) * 5;
        return limitDown + "~" + limitUp;
    }

    @Override
    protected void initData() {
        String musicContentStr = getIntent().getStringExtra(Constant.KEY_MUSICCONTENT);
        // Without this extra musicContent stays null, and later steps read it without a check.
        if (!StringUtil.isNullOrEmpty(musicContentStr)) {

            Logger.w(TAG, "initData, musicContentStr is null: " + musicContentStr);
            musicContent = JsonUtil.strToMusicContent(musicContentStr);
            Logger.d(TAG, "musicContent = " + musicContent.toString());
        }

        // A missing extra means an MV.
        videoType = getIntent().getIntExtra(Constant.VIDEO_TYPE, Constant.VIDEO_MV);
        mPlayUrl = getIntent().getStringExtra(Constant.VIDEO_PLAY_URL);

        boolean isFromPush = getIntent().getBooleanExtra(Constant.KEY_IS_PUSH_VIDEO_TYPE, false);
        Logger.d(TAG, "isFromPush = " + isFromPush);

        // 初始化视频播放器
        mVideoPlayer = new VideoPlayer(videoContainerLayout, mProgressBar, mVideoPlayerCallback, videoType);
        initPhoneStateListener();
        // Rebinds the button listeners so their GA clicks carry the song name.
        initOperBtnGAInfo(this.musicContent.getMusicName());
        // A push launch carries only enough to find the song by its code, so the title and
        // playback wait for the lookup result.
        if (isFromPush) {
            queryMusicContentByMusicId(musicContent.getMusicCode());
        } else {
            // 设置标题
            mTitleTextView.setText(musicContent.getMusicName());

            if (Constant.VIDEO_LIVE == videoType) {
                mTotalTimeTextView.setVisibility(View.GONE);
            }

            // 播放视频
            playVideo(true);
        }
    }

  
/**
 * Replaces all three button listeners at once; calling it again just swaps them for ones with the
 * new name.
 */
private void initOperBtnGAInfo(final String musicName) {
      mPlayBtn.setOnClickListener(new SimpleOnClickListenerWithGA("play_stop", musicName));
      mPauseBtn.setOnClickListener(new SimpleOnClickListenerWithGA("play_stop", musicName));
      mVolumeBtn.setOnClickListener(new SimpleOnClickListenerWithGA("volume", musicName));
  }

    /**
     * 根据musicId 获取音乐信息
     * 
     * @param musicId
     */
    private void queryMusicContentByMusicId(String musicId) {
        // Looks the song up with HTTP cache use turned off; the callback is tied to this
        // activity's hoster.
        mMusicLogic.queryMusicByMusicId(
            new CommonInput(TAG, new HostedLogicCallback(super.hoster) {

                @Override
                public void onResult(OutputBase output, Object... info) {

                    // Success with an empty result is handled like a failure: the screen closes
                    // after a delay instead of playing.
                    if (output.success) {
                        if (info != null && info.length != 0) {
                            musicContent = (MusicContent) info[0];
                            Logger.d(TAG, "musicContent = " + musicContent.toString());
                            mTitleTextView.setText(musicContent.getMusicName());

                            playVideo(true);
                        } else {
                            finishActivityDelay();
                        }

                    } else {
                        ToastUtil.showToast((CommonOutput) output);
                        finishActivityDelay();
                    }

                }

                @Override
                public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {

                }

                @Override
                public void onCancel(PauseReasonType cancelEvent) {
                }

            }).setIsUseHttpCache(false), musicId);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    /**
     * Description: 隐藏底部Bar Solution:返回false 隐藏底部Bar
     *
     * @return Is show bottom view flag --boolean
     */
    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removed first so a queued start cannot reach a stopped player.
        mHandler.removeMessages(Constant.PLAY_LIVE_VIDEO);
        mVideoPlayer.stop();

        if (mPhoneStateListener != null && mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mPhoneStateListener = null;
        getContentResolver().unregisterContentObserver(volumeChangeObserver);
        unregisterReceiver(mScreenReceiver);
        // Sends the live viewing-time event if finish did not already send it.
        doViewliveStreaming();
        super.onDestroy();
    }

    
    @Override
    public void finish() {
    	// Sends the event while the activity is still intact; the guard inside stops a second send
    	// from onDestroy.
    	doViewliveStreaming();
    	super.finish();
    };

    /**
     * Description: 播放视频
     *
     * @param isNeedGetUrl
     *            是否需要去获取地址
     * @return no return
     */
    private void playVideo(boolean isNeedGetUrl) {
        // Pauses the audio player logic first, so the video does not play over it.
        IPlayerLogic playLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        playLogic.pause();
        // isNeedGetUrl false marks a call made after a fetch or a retry, so an empty URL then
        // stops here instead of fetching again.
        if (StringUtil.isNullOrEmpty(mPlayUrl)) {
            Logger.d(TAG, "playVideo mPlayUrl is null");
            if (isNeedGetUrl) {
                getPlayUrl();
            }
        }
        else {
            Logger.d(TAG, "playVideo mPlayUrl = " + mPlayUrl);
            showLoadingView();
            // Shows the overlay now and starts the URL one second later through mHandler.
            mHandler.sendEmptyMessageDelayed(Constant.PLAY_LIVE_VIDEO, 1000);
        }
    }

    /**
     * 获取该歌的播放url
     */
    private void getPlayUrl() {
        showLoadingView();
        // MV requests the full track; live requests live content. The chosen type goes into the
        // present id sent to the download logic.
        GlobalConstants.MusicConstants.MusicType type = GlobalConstants.MusicConstants.MusicType.FullTrack;
        if (videoType == Constant.VIDEO_LIVE) {
            type = GlobalConstants.MusicConstants.MusicType.LiveContent;
        }

        mDownloadLogic.getMusicPlayUrl(
            new CommonInput(TAG, new SimpleHostedLogicCallback() {

                @Override
                public void onResult(OutputBase output, Object... info) {
                    Logger.d(TAG, "getPlayUrl output.success = " + output.success);
                    hideLoadingView();
                    mExceptionViewWidget.hideAllExceptionView();
                    CommonOutput commonOutput = (CommonOutput) output;
                    if (output.success) {
                        // The URL sits at index 1 of the result array.
                        mPlayUrl = (String) ObjectUtil.getObject(1, info);
                        // false here means an empty returned URL ends the attempt without another
                        // request.
                        playVideo(false);

                    } else {
                        mExceptionViewWidget.showErrorView();
                        ToastUtil.showToast((CommonOutput) output);
                        // 处理账号被踢的情况
                        handleAccountKickedout(commonOutput);
                        
                    }
                }
            }).setGaOperationName(musicContent.getMusicName()),
            AppTool.getPresentId(musicContent, type), DownloadTask.UrlType.full, DownloadTask.QualityType.normal,
            Constant.PATHWAY_PC);
    }

    /**
     * 初始化电话监听器
     */
    private void initPhoneStateListener() {
        // 音乐播放中响应电话
        mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // 对来电状态进行监听
        if (mPhoneStateListener == null) {
            // Created and registered once; onDestroy sets it to LISTEN_NONE and drops the
            // reference.
            Logger.d(TAG, "doPhoneStateListener");
            mPhoneStateListener = new PhoneStateListener() {

                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    Logger.d(TAG, "onCallStateChanged");

                    switch (state) {
                        // 无任何状态时
                        case TelephonyManager.CALL_STATE_IDLE:
                            // On idle, playback resumes only if this listener was the one that
                            // paused it; a video the user paused stays paused.
                            Logger.d(TAG, "phone state idle");
                            // 来电挂断时
                            if (!mVideoPlayer.isPlaying() && isPauseByPhone) {
                                // 恢复播放
                                mVideoPlayer.start();
                                isPauseByPhone = false;
                            }
                            break;

                        // 接电话
                        default:
                            Logger.d(TAG, "phone state call");
                            // 暂停播放
                            if (mVideoPlayer.isPlaying()) {
                                // Any non-idle state, ringing or in a call, pauses a playing video
                                // and marks it as paused by the phone.
                                isPauseByPhone = true;
                                mVideoPlayer.pause();
                            }
                            break;
                    }
                }
            };

            // 对电话状态监听
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    protected void showLoadingView() {
        Logger.d(TAG, "showLoadingView");
        // Buttons are disabled on every call, even when the overlay is already up.
        mPlayBtn.setEnabled(false);
        mPauseBtn.setEnabled(false);
        mVolumeBtn.setEnabled(false);

        if (isWaiting) {
            Logger.d(TAG, "already show waiting");
        } else {
            isWaiting = true;
            mExceptionViewWidget.showLoadingView();
        }
    }

    @Override
    protected void hideLoadingView() {
        Logger.d(TAG, "hideLoadingView");

        // The progress bar is enabled only for MV; live keeps it disabled even after loading ends.
        if (videoType == Constant.VIDEO_MV) {
            mProgressBar.setEnabled(true);
        } else {
            mProgressBar.setEnabled(false);
        }

        mPlayBtn.setEnabled(true);
        mPauseBtn.setEnabled(true);
        mVolumeBtn.setEnabled(true);
        // The overlay is hidden only if showLoadingView had shown it, but the buttons are
        // re-enabled either way.
        if (!isWaiting) {
            Logger.i(TAG, "already hide waiting");
        } else {
            isWaiting = false;
            mExceptionViewWidget.hideLoadingView();
        }
    }

    /**
     * Description: 刷新暂停和播放按钮的状态
     *
     * @return no return
     */
    private void refreshPlayPauseBtnStatus() {
        refreshPlayPauseBtnStatus(mVideoPlayer.isPlaying());
    }

    /**
     * Description: 刷新暂停和播放按钮的状态
     *
     * @param isPlaying
     *            是否正在播放
     * @return no return
     */
    private void refreshPlayPauseBtnStatus(boolean isPlaying) {
        Logger.d(TAG, "isPlaying:" +  isPlaying);
        // Exactly one of the two buttons is visible: play when stopped or paused, pause when
        // playing.
        int playVisible = View.VISIBLE;
        if (isPlaying) {
            playVisible = View.INVISIBLE;
        }

        mPlayBtn.setVisibility(playVisible);

        int pauseVisible = View.INVISIBLE;
        if (isPlaying) {
            pauseVisible = View.VISIBLE;
        }
        mPauseBtn.setVisibility(pauseVisible);
    }

    @Override
    public void onClick(View v) {
        // Only the video area and the back icon register this activity as their click listener
        // here.
        switch (v.getId()) {
            case R.id.video_container_layout:
                controlFullScreen();
                break;
            case R.id.play_btn:
                handlePlayBtnClick();
                break;
            case R.id.pause_btn:
                pauseVideo();
                break;
            case R.id.volume_btn:
                adjustVolume();
                break;
            case R.id.player_title_right_icon:
                more();
                break;
            case R.id.player_title_left_icon:
                finish();
                break;
            default:
                break;
        }
    }

    private void handlePlayBtnClick() {
        Logger.d(TAG, "handlePlayBtnClick");
        // Clearing the stall timer means a press after a stall starts a new 50-second window.
        mNetworkWaitingStartTime = 0;
        mExceptionViewWidget.hideAllExceptionView();
        showLoadingView();
        // Only null triggers a fetch; an empty URL goes to the player branch below.
        if (mPlayUrl == null) {
            getPlayUrl();
        }
        else {
            // 在停止之前重新播放
            if (mVideoPlayer.getVideoUrl() != null) {
                // The player already holds a URL, so this resumes. A percentage saved at
                // screen-off is applied once and then cleared; for example 25 seeks to a quarter
                // of the video.
                mVideoPlayer.start();
                if (curPlayPostion > 0) {
                    mVideoPlayer.seekToPercent(curPlayPostion);
                    curPlayPostion = 0;
                }

            }
            else {
                // First play of a URL the player has not loaded yet.
                mVideoPlayer.playUrl(mPlayUrl);
            }
            // Reads the player's state right after the start, so the buttons reflect what actually
            // began.
            refreshPlayPauseBtnStatus();
        }
    }

    private void more() {
    }

    /**
     * Shared by the tap handler, onCompletion and the timer in onResume to decide whether to show
     * or hide the controls.
     */
    private int mViewStatus = VIEW_STATUS_NORMAL;

    private void controlFullScreen() {
        // Each tap on the video area flips between full screen and the normal view with controls.
        if (mViewStatus == VIEW_STATUS_NORMAL) {
            showFullScreen();
        }
        else {
            showNormalScreen();
        }
    }

    private void showNormalScreen() {
        Animation topAnim = AnimationUtils.loadAnimation(this, com.google.ads.conversiontracking.R.id.intent_extra_data);
        Animation bottomAnim = AnimationUtils.loadAnimation(this, com.google.ads.conversiontracking.R.id.intent_data);
        // The views are made visible before the enter animations start, because an invisible view
        // would not draw them.
        mTitleView.setVisibility(View.VISIBLE);
        mPlayControlView.setVisibility(View.VISIBLE);

        mTitleView.startAnimation(topAnim);
        mPlayControlView.startAnimation(bottomAnim);

        mViewStatus = VIEW_STATUS_NORMAL;
    }

    private void showFullScreen() {
        Animation topAnim = AnimationUtils.loadAnimation(this, com.google.ads.conversiontracking.R.id.large_icon_uri);
        Animation bottomAnim = AnimationUtils.loadAnimation(this, com.google.ads.conversiontracking.R.id.intent_data_id);
        // Exit animations start while the views are visible; they are then set invisible, so they
        // stay hidden after the animations finish.
        mTitleView.startAnimation(topAnim);
        mPlayControlView.startAnimation(bottomAnim);
        mTitleView.setVisibility(View.INVISIBLE);
        mPlayControlView.setVisibility(View.INVISIBLE);

        mViewStatus = VIEW_STATUS_FULL_SCREEN;
    }

    private void pauseVideo() {
        // A user pause clears the stall timer, so the time spent paused does not count toward the
        // timeout.
        mNetworkWaitingStartTime = 0L;
        mVideoPlayer.pause();
        hideLoadingView();
        refreshPlayPauseBtnStatus();
    }

    /**
     * Description: 调节音量
     *
     * @return no return
     */
    private void adjustVolume() {
        showOrHideVolumeSettingDialog();
    }

    /**
     * Description: 音量调节开关
     *
     * @return no return
     */
    private void showOrHideVolumeSettingDialog() {
        // A second tap on the volume button closes an open dialog instead of opening it again.
        if (mVolumeSettingDialog != null && mVolumeSettingDialog.isShowing()) {
            hideVolumeSettingDialog();
        }
        else {
            showVolumeSettingDialog();
        }
    }

    /**
     * Description: 显示音量调节框
     *
     * @return no return
     */
    private void showVolumeSettingDialog() {
        // Built once per activity; later opens reuse it, and its level is kept current by
        // VolumeChangeObserver.
        if (mVolumeSettingDialog == null) {
            mVolumeSettingDialog = new VolumeSettingDialog(this);
            mVolumeSettingDialog.setVoiceSettingListener(new VolumeSettingDialog.VoiceSettingListener() {

                @Override
                public void setVolume(int volume) {
                    AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    int maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Converts the dialog's 0–100 value to device units: max 15 and 60 percent
                    // give 15 * 60 / 100 = 9.
                    mVolume = (maxVolume * volume) / 100;
                    audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
                }

            });
            AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Device units back to percent: level 9 of max 15 gives 900 / 15 = 60.
            mVolumeSettingDialog.setVolume((mVolume * 100) / maxVolume);
        }
        int xDp = getResources().getDimensionPixelSize(R.dimen.voice_setting_margin_right);
        int yDp = getResources().getDimensionPixelSize(R.dimen.voice_setting_margin_top);
        // Anchored to the volume button at the bottom-right, offset by the two dimension
        // resources.
        mVolumeSettingDialog.showAtLocation(mVolumeBtn, Gravity.BOTTOM | Gravity.RIGHT, xDp, yDp);
    }

    /**
     * Description: 隐藏音量调节框
     *
     * @return no return
     */
    private void hideVolumeSettingDialog() {
        if (mVolumeSettingDialog != null) {
            mVolumeSettingDialog.dismiss();
        }
    }

    /**
     * Description: 将时间转化为字符串
     *
     * @param time
     *            时长
     * @return String 字符串表示的时间
     */
    private String convertTimeToString(int time) {
        // Minutes are not capped at 60: 125500 ms gives "02:05", 3725000 ms gives "62:05". Seconds
        // come from whole seconds modulo 60.
        return String.format("%02d", time / (1000 * 60)) + ":"
            + String.format("%02.0f", Double.valueOf((time / 1000) % 60.0));
    }

    /**
     * 视频播放回调
     */
    private IVideoPlayerCallback mVideoPlayerCallback = new IVideoPlayerCallback() {

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        }

        @Override
        public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
            return false;
        }

        // A seek started from the progress bar shows the overlay; this hides it when the seek
        // finishes.
        @Override
        public void onSeekComplete(final MediaPlayer mp) {
            hideLoadingView();
        }

        @Override
        public boolean onError(final MediaPlayer mp, final int what, final int extra) {
            Logger.d(TAG, "onError:" + what + "|" + extra);
            // Also called directly by the stall timeout with a null player and -1 codes, which
            // then appear in the event as "-1|-1".
            hideLoadingView();
            mExceptionViewWidget.showErrorView();
            refreshPlayPauseBtnStatus();
            GATool.submitEvent("playMV_error", String.valueOf(what) + "|"
                + String.valueOf(extra), musicContent.getMusicName());
            // false hands the error back to the player's own handling.
            return false;
        }

 

        @Override
        public void onReleaseComplete() {
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Sent once per activity and only for MV. Example: prepared 2340 ms after setup gives
            // "2" and "2.3".
            if (mStartTime != 0) {
                if (videoType == Constant.VIDEO_MV) {
                    if (!isPlayMVDelayGAActionDone) {
                        long currentTime = System.currentTimeMillis();
                        Logger.d(TAG, "currentTime:" + currentTime + ",mStartTime:" + mStartTime);
                        long delayMillSec = currentTime - mStartTime;
                        GATool.submitEvent("playMVdelay",
                            String.valueOf((int) (delayMillSec / 1000)), musicContent.getMusicName(),
                            String.format(Locale.US, "%.1f", (delayMillSec / 1000d)));
                        isPlayMVDelayGAActionDone = true;
                    }
                }
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            Logger.d(TAG, "onCompletion");
            // Copies the total-time label into the current-time label, so the display ends on the
            // full length.
            String totaltime = mTotalTimeTextView.getText().toString();
            mTimeTextView.setText(totaltime);
            refreshPlayPauseBtnStatus(false);
            // Zero here means onStop reports no position for a finished video.
            mLastPosition = 0;
            hideLoadingView();
            // Brings the controls back so the user can replay.
            showNormalScreen();
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Logger.d(TAG, "bufferingProgress:" + percent);
            // Only a full buffer hides the overlay here; lower percentages leave it as it is.
            if (percent == 100) {
                hideLoadingView();
            }
            refreshPlayPauseBtnStatus();
        }

        @Override
        public void onWaiting() {
            // The play button is forced visible while waiting, whatever the player reports.
            showLoadingView();
            refreshPlayPauseBtnStatus(false);
        }

        @Override
        public void onStopped() {
            // Both bars are cleared, so a later start begins from an empty progress display.
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
            refreshPlayPauseBtnStatus();
        }

        @Override
        public void onStart(int progress) {
            if (mProgressBar != null) {
                mProgressBar.setSecondaryProgress(0);
                // Only a start from position 0 resets the bar and time label; a resume keeps them.
                if (progress == 0) {
                    mProgressBar.setProgress(0);
                    mTimeTextView.setText(convertTimeToString(0));
                }
            }
        }

        @Override
        public void onProgressUpdate(int played, int duration) {
            Logger.d(TAG, "onProgressUpdate position:" + played +", mLastPosition:" + mLastPosition);
            // Saved on every update so onStop can report the total length.
            mTotalDuration = duration;
            if (mProgressBar != null && duration > 0) {
                // Scales the position to the bar's range and rounds up: max 1000, 30000 of 120000
                // ms gives 250; max 100, 1000 of 3000 ms gives 33.3, shown as 34.
                double progress = mProgressBar.getMax() * played * 1.0 / duration;
                mProgressBar.setProgress((int) Math.ceil(progress));//放大进度
                Logger.i(TAG, "updateProgressBar progress: " + progress);
            }

            // An unchanged position between two callbacks is taken as a stall; this also applies
            // to the first callback at position 0, since mLastPosition starts at 0.
            if (played == mLastPosition) {
                Logger.i(TAG, "waiting buffer");
                showLoadingView();
                // Stamped only at the first stalled callback, so the timeout measures the whole
                // stall and not the gap between callbacks. elapsedRealtime does not move when the
                // wall clock is changed.
                if (mNetworkWaitingStartTime == 0) {
                    mNetworkWaitingStartTime = SystemClock.elapsedRealtime();
                }
                Logger.d(TAG, "mNetworkWaitingStartTime:" + mNetworkWaitingStartTime);
                // After 50 s without movement the error view is shown, the player is stopped and
                // the timer reset, so the timeout fires once per stall.
                if (SystemClock.elapsedRealtime() - mNetworkWaitingStartTime >= TIMEOUT_MILL) {
                    Logger.d(TAG, "doTimeOut");
                    this.onError(null, -1, -1);
                    mVideoPlayer.stop();
                    mNetworkWaitingStartTime = 0L;
                }
            }
            else {
                // Any movement ends the stall and hides the overlay.
                mNetworkWaitingStartTime = 0L;
                Logger.d(TAG, "buffered");
                hideLoadingView();
            }

            String currentTime = convertTimeToString(played);
            mTimeTextView.setText(currentTime);
            String totaltime = convertTimeToString(duration);
            mTotalTimeTextView.setText(totaltime);
            mTotalTimeTextView.setText(totaltime);
            refreshPlayPauseBtnStatus();
            // Stored last, so the next callback compares against this position.
            mLastPosition = played;
        }

        @Override
        public void onPaused() {
            refreshPlayPauseBtnStatus(false);
        }

        @Override
        public void onActivityResume() {
            // Forwards the activity's resume to the player; onResume calls this.
            if (mVideoPlayer != null) {
                mVideoPlayer.onActivityResume();
            }
        }

        @Override
        public void onActivityPause() {
            if (mVideoPlayer != null) {
                mVideoPlayer.onActivityPause();
            }
        }

    };

    private class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_USER_PRESENT is also delivered but does nothing here; resuming after unlock
            // happens in onResume through isPausedByScreenOff.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Logger.i(TAG, "ACTION_SCREEN_OFF");
                // Only a video that was playing is paused and marked, so one the user paused does
                // not start again after unlock.
                if (mVideoPlayer.isPlaying()) {
                    pauseVideo();
                    isPausedByScreenOff = true;
                    // 获取当前播放进度百分比给屏幕解锁后播放需要用到
                    int duration = mVideoPlayer.getDuration();
                    int position = mVideoPlayer.getCurrentPosition();
                    // Saves the position as a whole percent for the resume seek: 45000 of 180000
                    // ms gives 25. A zero duration leaves the previous value.
                    if (duration != 0) {
                        curPlayPostion = position * 100 / duration;
                    }
                }
            }

        }

    }

    /**
     * Registered on all of Settings.System with descendants, so any system setting change wakes
     * it; it simply re-reads the music stream level each time.
     */
    private class VolumeChangeObserver extends ContentObserver {

        public VolumeChangeObserver(Handler handler) {
            super(handler);
        }

        /**
         * This is to override the default behavior
         */
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        /**
         * This notify when volume setting changed.
         */
        @Override
        public void onChange(boolean selfChange) {
            // Re-reads level and maximum each time and pushes the percentage into the dialog if it
            // exists, so a hardware key press moves the slider.
            super.onChange(selfChange);

            Logger.i(TAG, "volume setting change detected");

            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (mVolumeSettingDialog != null) {
                mVolumeSettingDialog.setVolume((mVolume * 100) / maxVolume);
            }

        }

    };

    /**
     * Seeks by percentage, not by milliseconds, because VideoPlayer takes a percent.
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Last user-chosen position as 0–100; it keeps its old value if the user only tapped
         * without moving.
         */
        int mSeekPercent;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Logger.d(TAG, "SeekBarChangeEvent is from user:" + fromUser);
            if (fromUser) {
                // Ignores changes made in code, such as progress updates, so only drags change the
                // seek target. Example: 250 on a 1000 max gives 25.
                mSeekPercent = progress * 100 / seekBar.getMax();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking is allowed only when the player is playing or paused; the overlay is hidden
            // again by onSeekComplete.
            if (mVideoPlayer != null && (mVideoPlayer.isPlaying() || mVideoPlayer.isPaused())) {
                showLoadingView();
                mVideoPlayer.seekToPercent(mSeekPercent);
            }
            else {
                // With nothing loaded, the bar snaps back to the start.
                seekBar.setProgress(0);
            }

        }

    }

    @Override
    protected String getGAEventPage() {
        return "videoplay";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a pause caused by screen-off is undone here, through the same path as the play
        // button so the saved percentage is applied.
        if (mVideoPlayer.isPaused() && isPausedByScreenOff) {
            isPausedByScreenOff = false;
            handlePlayBtnClick();
        }

        // Shows the overlay while playing; the next progress callback hides it again once the
        // position moves.
        if (mVideoPlayer.isPlaying()) {
            showLoadingView();
        }

        refreshPlayPauseBtnStatus();
        mVideoPlayerCallback.onActivityResume();

        // Three seconds after each resume the controls hide if they are still shown; each resume
        // posts its own delayed hide.
        new Handler().postDelayed(
            new Runnable() {

                @Override
                public void run() {
                    if (mViewStatus == VIEW_STATUS_NORMAL) {
                        showFullScreen();
                    }
                }
            }, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause");
    }
    
    
    @Override
    protected void onStop() {
    	super.onStop();
        // Reports MV viewing on every stop, with whole seconds watched and total seconds taken
        // from the last progress values.
        if (videoType == Constant.VIDEO_MV) {
        	GATool.submitEvent("playMV",musicContent.getMusicName(), 
        		GATool.getGADuration(mLastPosition/1000, mTotalDuration/1000),
        		String.valueOf(mLastPosition/1000));
        }
    	Logger.d(TAG, "onStop");
    }
    
    
    @Override
    protected void onStart() {
    	super.onStart();
    	Logger.d(TAG, "onStart");
    }
    

}

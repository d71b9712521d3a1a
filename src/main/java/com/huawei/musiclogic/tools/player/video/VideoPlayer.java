/*
 * Plays a video URL through an Android MediaPlayer that draws into a SurfaceView, which it adds to
 * a given container and removes again. It drives an optional SeekBar and forwards player events to
 * an optional callback. Creating the surface leads to surfaceCreated, which builds the player and
 * prepares the stored URL; onPrepared calls start, which runs a one-second timer task that posts
 * messages to progressHandler for progress updates and for the one-time resume seek. Release runs
 * on a single-thread executor and posts MSG_RELEASE_COMPLETE back; onReleaseComplete then removes
 * the surface and runs any action deferred in mPostReleaseAction, while mLastPlayTime carries a
 * resume position across surface teardown.
 */
package com.huawei.musiclogic.tools.player.video;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.huawei.ability.utils.TimeFormat;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.UserAuditionLog;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频播放类
 * 请按MediaPlayer状态机要求调用接口
 */
public class VideoPlayer implements SurfaceHolder.Callback, IVideoPlayerCallback {

    private static final String TAG = VideoPlayer.class.getSimpleName();

    /* PROGRESS_COMPLETION:进度条播放完成  PROGRESS_UPDATE：进度条需要更新 FIRST_GET_DURATION：第一次更新进度条*/
    private static final int PROGRESS_COMPLETION = 0x11000000;
    /**
     * The codes are consecutive offsets from PROGRESS_COMPLETION, so all four values that
     * progressHandler switches on are distinct.
     */
    private static final int PROGRESS_UPDATE = PROGRESS_COMPLETION + 1;
    private static final int FIRST_GET_DURATION = PROGRESS_COMPLETION + 2;
    private static final int MSG_RELEASE_COMPLETE = PROGRESS_COMPLETION + 3;

    /**
     * Only sets the starting value of mVolume; nothing in this class assigns mVolume afterwards.
     */
    private static final int MAX_VOLUME = 100;

    /**
     * Refreshed by updateProgressBar from getDuration; sendStreamingReport uses it as the cap on
     * the reported duration.
     */
    private int mDuration = 0; // 视频时长
    /**
     * Set by playUrl; prepareVideo and surfaceCreated prepare the player only when it is
     * non-empty.
     */
    private String mVideoUrl;
    /**
     * 播放器是否正在释放
     */
    private static volatile boolean mIsReleasing = false;

    // 异步的任务线程池，用于释放播放器
    private static ExecutorService sAsyncTaskService = Executors.newFixedThreadPool(1);

    /**
     * Volatile because mReleaseRunnable sets it to null on the executor thread while the main and
     * timer threads read it; getDuration and isPlaying copy it to a local before use.
     */
    private volatile MediaPlayer mMediaPlayer;// 播放器实例
    /**
     * Null means the surface has been torn down; seekToTime, start and playUrl then recreate it
     * instead of touching the player, and the player is rebuilt from surfaceCreated.
     */
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private RelativeLayout mSurfaceViewContainer;// 视频控件的容器
    /**
     * Optional; when null the timer task posts nothing and surfaceDestroyed does not save the
     * position.
     */
    private SeekBar mProgressBar;            // 视频控制托条
    /**
     * One Timer for the object's lifetime; only its tasks are cancelled and replaced.
     */
    private Timer mTimer = new Timer();
    /**
     * Set in onPrepared and cleared by playUrl and surfaceDestroyed; start() and
     * getCurrentPosition act on the player only while it is true.
     */
    private volatile boolean mIsPrepared = false;// 视频文件是否已经准备完毕
    private boolean mIsPaused = false; //播放器是否处于暂停状态  true 暂停态  false 非暂停态
    /**
     * Work to run once an asynchronous release has finished; it holds one of the
     * POST_RELEASE_ACTION_* values and goes back to EMPTY in onReleaseComplete.
     */
    private int mPostReleaseAction;
    private static final int POST_RELEASE_ACTION_EMPTY = 0;
    private static final int POST_RELEASE_ACTION_START = 1;
    private static final int POST_RELEASE_ACTION_CREATE_SURFACE_VIEW = 2;

    /**
     * This first task is never scheduled; startTimerTask cancels it and schedules a new one.
     */
    private TimerTask mTimerTask = new ProgressNotifyTask();// 用于定时获取进度

    /**
     * May be null; every forwarding method checks it before calling.
     */
    private IVideoPlayerCallback mPlayerCallback;
    private int mVolume = MAX_VOLUME;
    /**
     * Only logged, in onActivityResume.
     */
    private int mVideoType; // 查询视频的类型

    /**
     * Makes sure FIRST_GET_DURATION is posted once per MediaPlayer; initMediaPlayer clears it for
     * each new player.
     */
    private boolean mHasGetDuration = false;

    /**
     * Pending resume position in milliseconds. seekToTime stores it when there is no surface, and
     * surfaceDestroyed stores it as well. It is applied by the FIRST_GET_DURATION seek, acts as a
     * floor in updateProgressBar, and resetLastProgress clears it.
     */
    private int mLastPlayTime; // 相关Activity刷新时，播放进度记录
    /**
     * Set at the very end of onCompletion and cleared by playUrl; while it is true,
     * onActivityResume does not recreate the surface.
     */
    private boolean mIsComplete = false;// 本次播放是否全部播放完毕
    /**
     * Last buffering percent forwarded, used to drop repeated values; surfaceDestroyed sets it
     * back to 0.
     */
    private volatile int mLastBufferingPregress = 0;

    /**
     * Written in onProgressUpdate only while a callback is set; sendStreamingReport reads it as
     * the played time.
     */
    private int mCurrentTime; // 视频当前播放的时间
    /**
     * Stamped in onPrepared and reported as the play time by sendStreamingReport.
     */
    private String mStartPlayTime;

    public VideoPlayer(RelativeLayout surfaceViewContainer) {
        this(surfaceViewContainer, null);
    }

    public VideoPlayer(RelativeLayout surfaceViewContainer, SeekBar progressBar) {
        this(surfaceViewContainer, progressBar, null);
    }

    /**
     * @param surfaceViewContainer 视频控件的容器
     * @param progressBar          进度条
     * @param callback             播放回调
     */
    public VideoPlayer(RelativeLayout surfaceViewContainer, SeekBar progressBar,
                       IVideoPlayerCallback callback) {
        // -1 is the video type used when none is given.
        this(surfaceViewContainer, progressBar, callback, -1);
    }

    public VideoPlayer(RelativeLayout surfaceViewContainer, SeekBar progressBar,
                       IVideoPlayerCallback callback, int videoType) {
        this.mProgressBar = progressBar;
        this.mPlayerCallback = callback;
        this.mVideoType = videoType;
        this.mSurfaceViewContainer = surfaceViewContainer;
        // The surface is created at once, but the player is built later, in surfaceCreated, once
        // the surface actually exists.
        createSurfaceView();
    }

    /**
     * 创建视频控件并铺满容器
     */
    private void createSurfaceView() {
        Logger.i(TAG, "createSurfaceView");
        // Keeps repeated calls from adding a second view to the container.
        if (mSurfaceView != null) {
            Logger.w(TAG, "createSurfaceView mSurfaceView already exists");
            return;
        }
        SurfaceView surfaceView = new SurfaceView(mSurfaceViewContainer.getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the video fill the container.
        mSurfaceViewContainer.addView(surfaceView, lp);
        mSurfaceView = surfaceView;
        mSurfaceHolder = mSurfaceView.getHolder();
        // Registering this object lets surfaceCreated and surfaceDestroyed drive the player
        // lifecycle.
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        Logger.i(TAG, "createSurfaceView complete");
    }

    /**
     * Removes the view from the container and forgets it and its holder, so that later calls to
     * start, seekToTime or playUrl will recreate the surface.
     */
    private void destroySurfaceView() {
        if (mSurfaceView == null) {
            Logger.w(TAG, "destroySurfaceView mSurfaceView already been destroyed");
            return;
        }
        // The callback is removed before the view is detached, so detaching it does not run
        // surfaceDestroyed's teardown in this object again.
        mSurfaceHolder.removeCallback(this);
        mSurfaceView.destroyDrawingCache();
        mSurfaceViewContainer.removeView(mSurfaceView);
        mSurfaceView = null;
        mSurfaceHolder = null;
        Logger.i(TAG, "destroySurfaceView complete");
    }

    /**
     * Returns 0 when there is no player or the player throws IllegalStateException; callers treat
     * only a value above 0 as a known duration.
     */
    public int getDuration() {
        int duration = 0;
        // The local copy protects against the release thread nulling the field between the null
        // check and the call.
        MediaPlayer player = mMediaPlayer;
        if (player != null) {
            try {
                duration = player.getDuration();
            } catch (IllegalStateException isE) {
                Logger.w(TAG, "getDuration", isE);
            }
            Logger.i(TAG, "getDuration:" + duration);
        }
        return duration;
    }

    public int getLastPlayTime() {
        return mLastPlayTime;
    }

    /**
     * 跳转到百分点
     * @param msec SEEK 的百分比
     */
    public void seekToPercent(int msec) {
        Logger.i(TAG, "seekTo percent: " + msec);
        int totalDuration = getDuration();
        // Multiplying before dividing keeps integer precision: dividing 25/100 first would give 0.
        int targetTimePoint = (totalDuration * msec) / 100;
        seekToTime(targetTimePoint);
    }

    /**
     * 转向某一播放时间
     * @param timePoint 目标时间
     */
    public void seekToTime(int timePoint) {
        Logger.i(TAG, "seekTo time: " + timePoint);
        if (mSurfaceView == null) {
            mLastPlayTime = timePoint;
            createSurfaceView();
            return;
        }
        if (mMediaPlayer == null) {
            return;
        }
        if (getDuration() > 0) {// 获取到视频时长后才跳转
            try {
                Logger.i(TAG, "seekTo time: " + timePoint);
                // Pausing first leaves it to onSeekComplete to either restart playback or stay
                // paused, based on mIsPaused; this pause does not change mIsPaused.
                mMediaPlayer.pause();
                mMediaPlayer.seekTo(timePoint);
            } catch (IllegalStateException e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so messages
     * posted from the Timer thread and the release executor are handled on that thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case PROGRESS_UPDATE:
                    updateProgressBar(false);
                    break;
                case PROGRESS_COMPLETION:
                    updateProgressBar(true);
                    break;
                case FIRST_GET_DURATION:
                    // The resume seek only happens when a position was saved earlier.
                    if (mLastPlayTime > 0) {
                        seekToTime(mLastPlayTime);
                    }
                    break;
                case MSG_RELEASE_COMPLETE:
                    onReleaseComplete();
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Runs on sAsyncTaskService, keeping the blocking release() off the calling thread.
     */
    private Runnable mReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            MediaPlayer player = mMediaPlayer;
            if (player != null) {
                Logger.i(TAG, "mReleaseRunnable releases start");
                try {
                    // The field is cleared before release() so other threads stop using the
                    // instance being released, while the local variable keeps the reference to
                    // release it.
                    mMediaPlayer = null;
                    player.release();
                } catch (IllegalStateException isE) {
                    Logger.w(TAG, "mReleaseRunnable", isE);
                } catch (Exception e) {
                    Logger.w(TAG, "mReleaseRunnable", e);
                }
            }
            // MSG_RELEASE_COMPLETE is always posted, even when there was no player or release()
            // failed. onReleaseComplete(), which clears mIsReleasing and runs the deferred action,
            // depends on it.
            progressHandler.sendEmptyMessage(MSG_RELEASE_COMPLETE);
            Logger.i(TAG, "destroyMediaPlayer" + " release complete");
        }
    };

    /**
     * With isCompletion set, it fills the bar to its maximum. Otherwise it reads the position and
     * uses mLastPlayTime as a floor: a 0 or lower reading is replaced by the saved time (for
     * example, saved 30000 and read 1200 shows 30000). Once a reading reaches the saved time, the
     * saved time is cleared.
     */
    private void updateProgressBar(boolean isCompletion) {
        Logger.i(TAG, "updateProgressBar");
        if (isCompletion) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(mProgressBar.getMax());
            }
        } else {
            // No player calls are made while a release is running or after the player is gone.
            if (mIsReleasing || mMediaPlayer == null) {
                return;
            }
            int position;
            try {
                position = getCurrentPosition();
                Logger.i(TAG, "updateProgressBar mLastTime:" + mLastPlayTime + " position:" + position);
                if (position == 0) { // 此时MediaPlayer的状态可能为buffering, completion, end
                    position = mLastPlayTime;
                } else if (position >= mLastPlayTime) {
                    if (mLastPlayTime > 0) {
                        resetLastProgress();
                    }
                } else {
                    position = mLastPlayTime;
                }

                mDuration = getDuration();
            } catch (IllegalStateException e) {
                Logger.w(TAG, "updateProgressBar", e);
                return;
            }

            Logger.i(TAG, "updateProgressBar duration:" + mDuration + " position:" + position);
            // A duration of -1 from MediaPlayer, or an unknown position, is reported as waiting
            // instead of as progress.
            if (mDuration < 0 || position <= 0) { // 获取时长或当前播放位置失败时进入等待状态
                onWaiting();
            } else {
                onProgressUpdate(position, mDuration);
            }
        }
    }

    /**
     * Reports onStart with the resume time first, then takes the first matching branch. During a
     * release it defers the start. Without a surface it creates one, and surfaceCreated builds and
     * prepares the player. Without a player it builds one. With a prepared player it plays. If a
     * player exists but is not prepared yet, nothing happens here; onPrepared calls start later.
     */
    public void start() {
        Logger.i(TAG, "start");
        mIsPaused = false;
        onStart(mLastPlayTime);
        if (mIsReleasing) {
            Logger.w(TAG, "start player is releasing");
            mPostReleaseAction = POST_RELEASE_ACTION_START;
            // Since mIsReleasing is already true, this replaces the executor and queues another
            // release; onReleaseComplete then runs the deferred start.
            destroyMediaPlayer();
        } else if (mSurfaceView == null) {
            createSurfaceView();
        } else if (mMediaPlayer == null) {
            initMediaPlayer();
        } else if (mIsPrepared) {
            try {
                mMediaPlayer.start();
                // The progress timer is restarted on every successful start.
                startTimerTask();
            } catch (IllegalStateException e) {
                Logger.e(TAG, "start", e);
            }
        }
    }

    public boolean isComplete() {
        return mIsComplete;
    }

    /**
     * A user pause counts as not playing, whatever the player reports; any IllegalStateException
     * also yields false.
     */
    public boolean isPlaying() {
        if (mIsPaused) {
            return false;
        } else {
            MediaPlayer player = mMediaPlayer;
            if (player != null) {
                try {
                    return player.isPlaying();
                } catch (IllegalStateException e) {
                    Logger.i(TAG, "isPlaying", e);
                }
            }
            return Boolean.FALSE;
        }
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    /**
     * 播放资源
     * @param videoUrl 播放的URL
     */
    public void playUrl(String videoUrl) {
        Logger.i(TAG, "setVideoUrl: " + mMediaPlayer + " videoUrl: " + videoUrl);
        if (TextUtils.isEmpty(videoUrl)) {
            throw new IllegalArgumentException("video url cannot be empty");
        }
        // 更换视频，则播放器需要重置进度
        mVideoUrl = videoUrl;
        resetLastProgress();
        mIsPrepared = false;
        mIsComplete = false;
        mIsPaused = false;
        if (mSurfaceView == null) {
            createSurfaceView();
        } else {
            if (mMediaPlayer == null) {
                initMediaPlayer();
            }
            prepareVideo();
        }
    }

    /**
     * Acts only while playing. Because isPlaying returns false once mIsPaused is set, a second
     * call does nothing and does not report onPaused again.
     */
    public void pause() {
        Logger.i(TAG, "pause");
        try {
            if (mMediaPlayer != null && isPlaying()) {
                mMediaPlayer.pause();
                mIsPaused = true;
                onPaused();
            }
        } catch (IllegalStateException e) {
            Logger.i(TAG, e.getMessage(), e);
        }
    }

    /**
     * Leaves mIsPaused false and reports nothing, so onActivityResume, which requires !mIsPaused,
     * still recreates the surface later.
     */
    public void pauseWithoutChangeState() {
        Logger.i(TAG, "pauseWithoutChangeState");
        try {
            if (mMediaPlayer != null && isPlaying()) {
                mMediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    public void stop() {
        Logger.i(TAG, "stop");
        // The player is released whenever one exists. onStopped() is reported in every case.
        if (mMediaPlayer != null) {
            // The timer is cancelled before the release so it stops posting updates for a player
            // that is going away.
            cancelTimerTask();
            destroyMediaPlayer();
            // Clearing the saved position makes the next start begin from zero.
            resetLastProgress();
        }
        onStopped();
    }

    /**
     * Releases asynchronously. If a release is already running, the old executor is shut down
     * (tasks already submitted still run) and a fresh single-thread executor takes the new task.
     * mIsReleasing is static, so it is shared by every VideoPlayer instance.
     */
    public void destroyMediaPlayer() {
        Logger.i(TAG, "destroyMediaPlayer");
        // 正在释放时，关闭旧线程池并重新创建
        if (mIsReleasing) {
            Logger.i(TAG, "destroyMediaPlayer isReleasing");
            sAsyncTaskService.shutdown();
            sAsyncTaskService = Executors.newFixedThreadPool(1);
        }
        mIsReleasing = true;
        sAsyncTaskService.execute(mReleaseRunnable);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
        Logger.i(TAG, "surface changed, Holder: " + holder + " format: " + format
                + " width: " + width + " height: " + height);
    }

    /**
     * Reached after createSurfaceView once Android has created the surface; initMediaPlayer does
     * nothing if a player already exists.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.i(TAG, "surfaceCreated" + " . last play time:" + mLastPlayTime);
        if (mMediaPlayer != null) {
            Logger.e(TAG, "SurfaceCreated" + " . Why mediaPlayer is not NULL? MediaPlayer is :" + mMediaPlayer);
        }
        this.mSurfaceHolder = holder;
        Logger.i(TAG, "surfaceHolder:" + mSurfaceHolder);
        initMediaPlayer();
        if (!TextUtils.isEmpty(mVideoUrl)) {
            prepareVideo();
        }
    }

    /**
     * 准备视频资源，该函数为异步
     */
    private void prepareVideo() {
        Logger.i(TAG, "prepareVideo");
        if (TextUtils.isEmpty(mVideoUrl)) {
            Logger.e(TAG, "prepareVideo" + " URL is empty");
            return;
        }
        if (mMediaPlayer == null) {
            Logger.e(TAG, "mMediaPlayer is null");
            return;
        }
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(this.mVideoUrl);
            mMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "Exception: ", e);
        } catch (IllegalStateException e) {
            Logger.e(TAG, "Exception: ", e);
        } catch (IOException e) {
            Logger.e(TAG, "Exception: ", e);
        }
    }

    public String getVideoUrl() {
        return this.mVideoUrl;
    }

    /**
     * Returns 0 until the player is prepared or on any exception; updateProgressBar treats 0 as
     * unknown.
     */
    public int getCurrentPosition() {
        int currentPosition = 0;
        if (mMediaPlayer != null && mIsPrepared) {
            try {
                currentPosition = mMediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        }
        return currentPosition;
    }

    /**
     * Stops the timer. When a progress bar exists and the player is prepared, it pauses without
     * marking a user pause, saves the position and clears the buffering bar. It then starts an
     * asynchronous release and marks the player unprepared.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.i(TAG, "surfaceDestroyed");
        cancelTimerTask();
        if (mProgressBar != null && mMediaPlayer != null && mIsPrepared) {
            pauseWithoutChangeState();
            // A resume point not yet reached is kept instead of being overwritten by the current
            // position.
            if (mLastPlayTime == 0) {
                mLastPlayTime = getCurrentPosition();
            }
            Logger.i(TAG, "surfaceDestroyed" + " mLastProgress: " + mLastPlayTime);
            mProgressBar.setSecondaryProgress(0);
            mLastBufferingPregress = 0;
        }
        destroyMediaPlayer();
        mIsPrepared = false;
    }

    /**
     * Calls start in every branch. In the paused branch, start() clears mIsPaused, so the flag is
     * set back afterwards; the later resume seek pauses the player and onSeekComplete then leaves
     * it paused.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.i(TAG, "onPrepared");
        mStartPlayTime = TimeFormat.getUTCTime(0);
        mIsPrepared = true;
        if (mLastPlayTime > 0) {
            if (!mIsPaused) {
                Logger.i(TAG, "onPrepared" + " seek to time " + mLastPlayTime + " then play");
                start();
            } else {
                Logger.i(TAG, "onPrepared" + " pause at time" + mLastPlayTime);
                start();
                mIsPaused = true;
            }
        } else {
            Logger.i(TAG, "onPrepared" + " start from head");
            start();
        }
        if (mPlayerCallback != null) {
            // The callback is notified only after the internal start.
            mPlayerCallback.onPrepared(mp);
        }
    }

    /**
     * Also releases the player, stops the timer, clears the resume point and posts a message that
     * fills the bar. mIsComplete is set last, so isComplete() is still false inside the callback.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.i(TAG, "onCompletion");
        // 先销毁surface，再释放播放器
        destroySurfaceView();
        destroyMediaPlayer();
        cancelTimerTask();
        resetLastProgress();
        if (progressHandler != null) {
            progressHandler.sendEmptyMessage(PROGRESS_COMPLETION);
        }
        if (mPlayerCallback != null) {
            mPlayerCallback.onCompletion(mp);
        }
        mIsComplete = true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.i(TAG, "onBufferingUpdate:" + percent);
        if (percent != mLastBufferingPregress) {
            mLastBufferingPregress = percent;
            if (mProgressBar != null) {
                mProgressBar.setSecondaryProgress(percent);

            }
            if (mPlayerCallback != null) {
                mPlayerCallback.onBufferingUpdate(mp, percent);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.i(TAG, "what:" + what + "extra:" + extra);
        if (mPlayerCallback != null) {
            mPlayerCallback.onError(mp, what, extra);
        }
        return false;
    }

    /**
     * Each caller reaches this only when mSurfaceView is set, because it binds the display to that
     * view's holder. It resets mHasGetDuration and registers this object for every player event.
     */
    private void initMediaPlayer() {
        Logger.i(TAG, "initMediaPlayer");
        try {
            // 若已存在mMediaPlayer则不重建
            if ((this.mMediaPlayer != null)) {
                Logger.e(TAG, "initMediaPlayer, MediaPlayer is already created");
                return;
            }
            mHasGetDuration = false;
            this.mMediaPlayer = new MediaPlayer();
            this.mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mMediaPlayer.setOnBufferingUpdateListener(this);
            this.mMediaPlayer.setOnPreparedListener(this);
            this.mMediaPlayer.setOnCompletionListener(this);
            this.mMediaPlayer.setOnErrorListener(this);
            // Seek completion is what resumes or keeps pausing playback after a seek.
            this.mMediaPlayer.setOnSeekCompleteListener(this);

            mSurfaceView.setVisibility(View.VISIBLE);
            this.mMediaPlayer.setOnInfoListener(this);
            this.mMediaPlayer.setDisplay(mSurfaceView.getHolder());

        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "initMediaPlayer, Exception: ", e);
        } catch (IllegalStateException e) {
            Logger.e(TAG, "initMediaPlayer, Exception: ", e);
        } catch (Exception e) {
            Logger.e(TAG, "initMediaPlayer, Exception: ", e);
        }
    }

    /**
     * Builds a UserAuditionLog and passes it to the application logic. It does so only when
     * musicContent is non-null, the user is logged in or the config flag allows reports without
     * login, and the content has at least one ContentPresent.
     */
    public void sendStreamingReport(MusicContent musicContent, String tradeID, String urlType) {
        IApplicationLogic applicationLogic =
                (IApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
        ISubscriptionLogic subGetPkgLogic =
                (SubscriptionLogic) LogicCenter.getInstance().getLogic(
                        LogicCenter.LogicType.SubscripionLogic);
        if (musicContent != null) {
            IAccountLogic accountLogic =
                    (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
            boolean isReportUnLogin = ConfigMgr.getInstance().getBoolean
                    ("key_is_report_audition_log_unlogin", false);
            if (accountLogic.isLogin() || isReportUnLogin) {

                UserAuditionLog userAuditionInfo = new UserAuditionLog();
                if ((musicContent.getContentPresentList() != null) && (musicContent.getContentPresentList().size() > 0)) {
                    userAuditionInfo.setPlayTime(mStartPlayTime);
                    userAuditionInfo.setStreamingType("1"); // 原型上赋值为1
                    // Played time capped by the duration and sent in whole seconds. For example,
                    // current 95500 and duration 90000 give 90000, sent as "90".
                    int duration = mCurrentTime <= mDuration ? mCurrentTime : mDuration;
                    userAuditionInfo.setDuration(String.valueOf(duration / 1000));
                    userAuditionInfo.setMusicName(musicContent.getMusicName());
                    userAuditionInfo.setTradeID(tradeID);

                    // Only the first ordered package is looked at; the club type is "1" with a
                    // package code only when that package has service info, and "0" otherwise.
                    List<UserOrderServiceInfo> subPackages = subGetPkgLogic.getOrderedPackages();
                    if ((subPackages == null) || (subPackages.isEmpty())) {
                        userAuditionInfo.setMusicClubType("0"); // Monthly subscription type
                    } else {
                        UserOrderServiceInfo userOrderServiceInfo = subPackages.get(0);
                        if (userOrderServiceInfo != null) {
                            if (userOrderServiceInfo.getMusicServiceInfo() != null) {
                                userAuditionInfo.setPackageCode(userOrderServiceInfo.getMusicServiceInfo().getServiceID());
                                userAuditionInfo.setMusicClubType("1");
                            } else {
                                userAuditionInfo.setMusicClubType("0");
                            }
                        } else {
                            userAuditionInfo.setMusicClubType("0");
                        }
                    }

                    @SuppressWarnings("unused")
                    ContentPresent contentPresent = new ContentPresent();
                    contentPresent = (ContentPresent) musicContent.getContentPresentList().get(0);
                    // The provision code and type are taken from the first ContentPresent.
                    userAuditionInfo.setProvisionCode(contentPresent.getProvisionCode());
                    userAuditionInfo.setOperator("15600000103");//运营商一直填这个
                    userAuditionInfo.setSubOperator("10");//子运营商加入CMCC 一直填10
                    userAuditionInfo.setProvisionType(contentPresent.getMusicType());
                    userAuditionInfo.setMusicCode(musicContent.getMusicCode());
                    userAuditionInfo.setUrlType(urlType);
                    applicationLogic.addUserAuditionLog(new CommonInput(TAG, null), userAuditionInfo);

                }
            }
        }
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so a new one is made each time. Cancelling
     * the old one first keeps a single task running, every 1000 ms with no initial delay.
     */
    private void startTimerTask() {
        Logger.i(TAG, "startTimerTask");

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mTimerTask = new ProgressNotifyTask();
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    private void cancelTimerTask() {
        Logger.i(TAG, "cancelTimerTask");
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Runs on the Timer thread and only posts messages, leaving the UI updates to progressHandler.
     * Progress is not pushed while the user presses the bar, so a drag is not overwritten.
     */
    private class ProgressNotifyTask extends TimerTask {
        @Override
        public void run() {
            if (mMediaPlayer != null && mProgressBar != null) {
                if (isPlaying() && !mProgressBar.isPressed()) {
                    progressHandler.sendEmptyMessage(PROGRESS_UPDATE);
                }

                if (!mHasGetDuration && getDuration() > 0) {
                    // Posted once per player, once a duration is known, to trigger the resume
                    // seek.
                    progressHandler.sendEmptyMessage(FIRST_GET_DURATION);
                    mHasGetDuration = true;
                }
            }
        }
    }

    public int getVolume() {
        return mVolume;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mPlayerCallback != null) {
            mPlayerCallback.onVideoSizeChanged(mp, height, width);
        }
    }

    /**
     * Clears the pending resume point.
     */
    private void resetLastProgress() {
        Logger.i(TAG, "resetLastProgress");
        mLastPlayTime = 0;
    }

    /**
     * start() also restarts the progress timer.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.i(TAG, "onSeekComplete:" + mp.getCurrentPosition());
        if (mIsPaused) {
            pause();
        } else {
            start();
        }
        if (mPlayerCallback != null) {
            mPlayerCallback.onSeekComplete(mp);
        }
    }

    /**
     * The played time is recorded only while a callback is set.
     */
    @Override
    public void onProgressUpdate(int currentPosition, int duration) {
        if (mPlayerCallback != null) {
            mCurrentTime = currentPosition;
            mPlayerCallback.onProgressUpdate(currentPosition, duration);
        }
    }

    @Override
    public void onWaiting() {
        if (mPlayerCallback != null) {
            mPlayerCallback.onWaiting();
        }
    }

    /**
     * Runs on the handler thread after a release. It removes the surface, clears the shared
     * releasing flag, notifies the callback, and then runs the deferred action once. For example,
     * a start() made during the release runs start() again here, which finds no surface and
     * recreates it.
     */
    @Override
    public void onReleaseComplete() {
        // 播放器释放完成后销毁surface
        destroySurfaceView();
        mIsReleasing = false;
        if (mPlayerCallback != null) {
            mPlayerCallback.onReleaseComplete();
        }
        switch (mPostReleaseAction) {
            case POST_RELEASE_ACTION_START:
                start();
                break;
            case POST_RELEASE_ACTION_CREATE_SURFACE_VIEW:
                createSurfaceView();
                break;
            case POST_RELEASE_ACTION_EMPTY:
                break;
            default:
                break;
        }
        mPostReleaseAction = POST_RELEASE_ACTION_EMPTY;
    }

    /**
     * Recreates the surface unless playback finished or the user paused; during a release,
     * creation is deferred until onReleaseComplete.
     */
    @Override
    public void onActivityResume() {
        Logger.e(TAG, "onActivityResume, mIsComplete = " + mIsComplete
                + ", mIsPaused = " + mIsPaused
                + ", mIsReleasing = " + mIsReleasing
                + ", mVideoType = " + mVideoType);
        if (!mIsComplete && !mIsPaused) {
            if (mIsReleasing) {
                mPostReleaseAction = POST_RELEASE_ACTION_CREATE_SURFACE_VIEW;
                destroyMediaPlayer();
            } else {
                createSurfaceView();
            }
        }
    }

    /**
     * Only logs; teardown happens through surfaceDestroyed.
     */
    @Override
    public void onActivityPause() {
        Logger.d(TAG, "onActivityPause");
    }

    /**
     * This and the following forwarding methods pass events on to the callback when one is set.
     */
    @Override
    public void onStopped() {
        if (mPlayerCallback != null) {
            mPlayerCallback.onStopped();
        }
    }

    @Override
    public void onStart(int startTime) {
        if (mPlayerCallback != null) {
            mPlayerCallback.onStart(startTime);
        }
    }

    /**
     * Only logs; returning false marks the info as not handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.i(TAG, "onInfo:" + what + "|" + extra);
        return false;
    }

    @Override
    public void onPaused() {
        if (mPlayerCallback != null) {
            mPlayerCallback.onPaused();
        }
    }
}

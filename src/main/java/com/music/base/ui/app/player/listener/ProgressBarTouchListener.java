/*
 * Turns touches on a seek bar into playback seeks. Each touch event moves the bar to the fraction
 * of the view width under the finger. On release, the player logic is told to seek and to record
 * the new progress. While the finger is down, seeking is flagged on the player logic and the
 * parent is kept from taking over the gesture. When the ad-song flag is set, touches are left
 * unhandled.
 */
package com.music.base.ui.app.player.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;

/**
 * description：触摸进度条
 */

public class ProgressBarTouchListener implements View.OnTouchListener {

    private static final String TAG = "ProgressBarTouchListener";

    // 进度条
    private SeekBar mSeekBar;

    // 业务层
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);
    /**
     * Set through setmIsAdSong; while true, onTouch returns false and touches leave the bar and
     * the player untouched.
     */
    private boolean mIsAdSong;


    public ProgressBarTouchListener(SeekBar seekBar) {
        mSeekBar = seekBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!mIsAdSong) {
            boolean isSeekEnd = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Marks the player logic as seeking from the first contact until the gesture
                    // ends.
                    mPlayerLogic.setSeeking(true);
                    // Stops a scrolling parent from intercepting the drag; the hold is released
                    // again on up or outside.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    isSeekEnd = true;
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_UP:
                    isSeekEnd = true;
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }

            // 触摸点在进度条上的横向位置
            float seekLength = event.getX();

            // 进度条总长度
            int seekBarLength = v.getWidth();
            // Fraction of the bar under the finger. For example, x 100 on a 400-wide view gives
            // 0.25, which on a max of 1000 sets progress 250.
            float percent = seekLength / seekBarLength;

            Logger.d(TAG, "onTouch, seek percent: " + percent);
            mSeekBar.setProgress((int) (mSeekBar.getMax() * percent));

            // Only an up or outside event commits the seek; intermediate moves just update the bar
            // position.
            if (isSeekEnd) {
                mPlayerLogic.seekTo(mSeekBar.getProgress());
                mPlayerLogic.setCurMusicPlayProgress(mSeekBar.getProgress(), mSeekBar.getMax());
            }
            // Consumes every event while not an ad song, so the bar's own touch handling does not
            // run.
            return true;
        }
        return false;
    }

    /**
     * 设置是否是广告歌曲
     */
    public void setmIsAdSong(boolean aIsAdSong) {
        mIsAdSong = aIsAdSong;
    }
}

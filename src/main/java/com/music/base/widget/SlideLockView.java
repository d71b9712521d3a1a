/*
 * A hand-drawn slide-to-unlock bar: a rounded track the size of the view and a circular thumb
 * placed mThumbOffset from the left. onTouchEvent starts a drag only when the press is at or left
 * of the thumb's right edge. It then moves the thumb with the finger, clamped to the track. On
 * release, it either snaps the thumb to the end and sends message 2 to the handler from
 * setMainHandler, or animates the thumb back to zero. The thumb radius is half the view height, so
 * the thumb travels the width minus the height. After an unlock the thumb stays at the end until a
 * later drag is released short of the threshold.
 */
package com.music.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;

/**
 * 滑动解锁控件：把左端的滑块拖到右端松开即解锁，并向主线程Handler发送消息2；未拖到右端时滑块回到左端
 */
public class SlideLockView extends View {

    private static final String TAG = "SlideLockView";

    /**
     * Sent as the what of an empty message. The handler given to setMainHandler has to handle this
     * value.
     */
    private static final int MSG_UNLOCK_FINISH = 2;

    // 滑块移动距离达到全程的这个比例即解锁
    private static final float UNLOCK_RATIO = 0.9f;

    /**
     * Duration in ms of the animation that returns the thumb to the left end.
     */
    private static final long RESET_DURATION = 200L;

    // wrap_content时的高度(dp)
    private static final int DEFAULT_HEIGHT_DP = 56;

    private Handler mMainHandler;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mTrackRect = new RectF();

    // 滑块离左端的距离
    private float mThumbOffset;

    private float mDownX;

    private float mDownOffset;

    private boolean mIsDragging;

    private ValueAnimator mResetAnimator;

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The track is white at alpha 0x55, about one third opaque. The thumb is solid white.
        mTrackPaint.setColor(Color.argb(0x55, 0xff, 0xff, 0xff));
        mThumbPaint.setColor(Color.WHITE);
    }

    public void setMainHandler(Handler handler) {
        mMainHandler = handler;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: at density 3.0, 56 dp gives 168 px. resolveSize uses this for an unspecified
        // height, caps it at an AT_MOST size, and gives way to an EXACTLY height.
        int defaultHeight = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    private float getThumbRadius() {
        return getHeight() / 2f;
    }

    // 滑块可移动的最大距离
    private float getMaxOffset() {
        // Example: a 600 x 100 view has a radius of 50 and can move 500 px. A view narrower than
        // its height gets 0, and the release check below then never unlocks.
        return Math.max(0f, getWidth() - 2 * getThumbRadius());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getThumbRadius();
        mTrackRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mTrackRect, radius, radius, mTrackPaint);
        // The circle is centred in the thumb's slot with 0.8 of the radius, which leaves a margin
        // inside the track.
        canvas.drawCircle(radius + mThumbOffset, radius, radius * 0.8f, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 只有按在滑块上才能拖动
                if (event.getX() > mThumbOffset + 2 * getThumbRadius()) {
                    return false;
                }
                if (mResetAnimator != null) {
                    // Cancelling a running reset lets the finger catch the thumb mid-animation at
                    // its current offset.
                    mResetAnimator.cancel();
                }
                mIsDragging = true;
                mDownX = event.getX();
                mDownOffset = mThumbOffset;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (mIsDragging) {
                    // The offset follows the finger relative to where it went down, so grabbing
                    // the thumb off centre does not make it jump.
                    float offset = mDownOffset + event.getX() - mDownX;
                    mThumbOffset = Math.max(0f, Math.min(getMaxOffset(), offset));
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    mIsDragging = false;
                    float maxOffset = getMaxOffset();
                    // Only a real release past 90% of the travel unlocks, and CANCEL always
                    // resets. Example: with 500 px of travel, the thumb must reach 450 px.
                    if (event.getAction() == MotionEvent.ACTION_UP && maxOffset > 0
                            && mThumbOffset >= maxOffset * UNLOCK_RATIO) {
                        // Snaps the thumb to the end so it is drawn fully unlocked.
                        mThumbOffset = maxOffset;
                        invalidate();
                        Logger.d(TAG, "unlock finish");
                        if (mMainHandler != null) {
                            mMainHandler.sendEmptyMessage(MSG_UNLOCK_FINISH);
                        }
                    } else {
                        resetThumb();
                    }
                }
                return true;

            default:
                // Returning true for other actions keeps the rest of the gesture coming to this
                // view.
                return true;
        }
    }

    // 滑块回到左端
    private void resetThumb() {
        // Animates from the current offset, so the return always takes 200 ms however far the
        // thumb went.
        mResetAnimator = ValueAnimator.ofFloat(mThumbOffset, 0f);
        mResetAnimator.setDuration(RESET_DURATION);
        mResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the offset and redraws. A new press at ACTION_DOWN cancels
                // this animator.
                mThumbOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mResetAnimator.start();
    }
}

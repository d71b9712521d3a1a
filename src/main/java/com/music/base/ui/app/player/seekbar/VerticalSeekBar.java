/*
 * Turns the stock horizontal SeekBar into a vertical one by swapping width and height in the
 * measure and size callbacks and rotating the canvas a quarter turn before drawing. Touches are
 * handled here instead of by the superclass. The touch point's height above the bottom is mapped
 * to progress. The listener gets start and stop tracking calls directly from onTouchEvent, while
 * progress changes come through a wrapped stock listener.
 */
package com.music.base.ui.app.player.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的SeekBar，最小值在底部，最大值在顶部
 */
public class VerticalSeekBar extends SeekBar {

    /**
     * 进度变化监听，fromUser只在触摸改变进度时为true
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }

    private OnSeekBarChangeListener mListener;

    // 正在按触摸位置设置进度
    private boolean mIsSettingByTouch;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
        if (listener == null) {
            super.setOnSeekBarChangeListener(null);
            return;
        }
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    // Touch-driven progress goes through the public setProgress, which the
                    // framework reports with fromUser false, so mIsSettingByTouch marks those
                    // calls as user changes.
                    mListener.onProgressChanged(VerticalSeekBar.this, progress, fromUser || mIsSettingByTouch);
                }
            }

            // These stay empty because onTouchEvent below calls the start and stop callbacks
            // itself.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // 按旋转后的宽高重新放置滑块
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapping the sizes lets the superclass lay the track out along the view's height; a
        // 40x300 view is treated as 300 wide and 40 high.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures a horizontal bar against the height constraint, and the result
        // is swapped back into the vertical shape.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // With the rotation and then the translation, drawing x 0 lands on the bottom edge and x
        // equal to the height lands on the top, while drawing y becomes screen x.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes nothing, so the touch goes to other views.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                trackTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                trackTouchEvent(event);
                break;

            case MotionEvent.ACTION_UP:
                // The lift position also sets progress, so it counts as the final value.
                trackTouchEvent(event);
                setPressed(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel sets no progress; the value stays at the last move.
                setPressed(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * 按触摸点的高度设置进度；画布旋转后，左内边距在底部，右内边距在顶部
     */
    private void trackTouchEvent(MotionEvent event) {
        // Height 300 with paddings 20 and 20 gives 260; a touch at y 100 gives 180 from the
        // bottom, scale about 0.69, progress 69 of max 100.
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        float fromBottom = getHeight() - event.getY() - getPaddingLeft();
        // A track with no length maps to 0 instead of dividing by zero. Touches beyond either end
        // clamp to 0 or 1.
        float scale = available > 0 ? fromBottom / available : 0f;
        scale = Math.max(0f, Math.min(1f, scale));

        // Cleared right after, so progress set from code keeps the framework's fromUser value.
        mIsSettingByTouch = true;
        setProgress((int) (scale * getMax()));
        mIsSettingByTouch = false;
    }
}

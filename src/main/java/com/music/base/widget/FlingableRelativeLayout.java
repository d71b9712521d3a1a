/*
 * Turns a mostly horizontal touch release on this layout into a left or right fling callback.
 * onInterceptTouchEvent records where each gesture went down, and onTouchEvent compares the
 * release point with that stored position. A release counts only when vertical travel stays under
 * the threshold and horizontal travel passes the system touch slop. If no listener is set, or the
 * listener returns false, the event goes to RelativeLayout's normal handling.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;

public class FlingableRelativeLayout extends RelativeLayout {

    private static final String TAG = "FlingableRelativeLayout";
    /**
     * Vertical travel limit in pixels, compared against raw getY differences. A release that moves
     * this far or more up or down is never judged as a fling.
     */
    private static final int FLING_THREDHOLD = 100;

    private FlingListener mFlingListener;

    /**
     * Down position of the current gesture, written in onInterceptTouchEvent and read on
     * ACTION_UP. It keeps the value from the latest ACTION_DOWN until the next one arrives.
     */
    private float mStartPosX;
    private float mStartPosY;

    public FlingableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FlingableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingableRelativeLayout(Context context) {
        super(context);
    }

    public void setFlingListener(FlingListener flingListener) {
        this.mFlingListener = flingListener;
    }

    /**
     * Lazily installs a listener that declines both directions, so fling checks never need a null
     * test. Calling setFlingListener(null) later brings the empty listener back on the next use.
     */
    private FlingListener getFlingListener() {
        if (mFlingListener == null) {
            mFlingListener = new EmptyFlingListener();
        }
        return mFlingListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Logger.d(TAG, "onInterceptTouchEvent:" + ev.getAction());
        // The start point is captured in the intercept hook because a ViewGroup sees ACTION_DOWN
        // there even when a child goes on to handle the gesture. Returning super's result leaves
        // child dispatch unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Logger.d(TAG, "ACTION_DOWN");
            mStartPosX = ev.getX();
            mStartPosY = ev.getY();
            Logger.d(TAG, "mStartPosX:" + mStartPosX);
            Logger.d(TAG, "mStartPosY:" + mStartPosY);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.d(TAG, "onTouchEvent:" + event.getAction());
        boolean rv = true;

        switch (event.getAction()) {
            // rv stays true for ACTION_DOWN, which claims the gesture so this layout goes on to
            // receive the matching ACTION_UP.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is handed to RelativeLayout and never judged as a release.
                rv = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                Logger.d(TAG, "ACTION_UP");
                float currentX = event.getX();
                float currentY = event.getY();
                Logger.d(TAG, "mStartPosX:" + mStartPosX);
                Logger.d(TAG, "currentX:" + currentX);
                Logger.d(TAG, "mStartPosY:" + mStartPosY);
                Logger.d(TAG, "currentY:" + currentY);

                // Example: start (300, 200) and release (120, 260) give a vertical travel of 60,
                // under 100, and diffX of -180, so onLeftFling is asked. A diffX within the touch
                // slop reaches neither callback.
                if(Math.abs(currentY - mStartPosY) < FLING_THREDHOLD) {
                    float diffX = currentX - mStartPosX;
                    Logger.d(TAG, "diffX:" + diffX);
                    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

                    // A listener returning true consumes the release: the break keeps rv true and
                    // skips super. A false return falls through; the right-fling test cannot match
                    // a negative diffX, so control reaches super.
                    if (diffX < -touchSlop && getFlingListener().onLeftFling()) {
                        // fling left
                        break;
                    }

                    if (diffX > touchSlop && getFlingListener().onRightFling()) {
                        // fling right
                        break;
                    }
                }
                // Reached when vertical travel was too large, horizontal travel stayed within the
                // slop, or the listener declined.
                rv = super.onTouchEvent(event);
                break;
            default:
                rv = super.onTouchEvent(event);
                break;

        }
        return rv;
    }

    /**
     * Each callback returns true when it handled the fling, which stops the release from reaching
     * RelativeLayout.
     */
    public interface FlingListener {
        boolean onRightFling();

        boolean onLeftFling();
    }

    /**
     * Declines both directions, so every release falls back to RelativeLayout's own handling.
     */
    private static class EmptyFlingListener implements FlingListener {

        @Override
        public boolean onRightFling() {
            return false;
        }

        @Override
        public boolean onLeftFling() {
            return false;
        }
    }
}

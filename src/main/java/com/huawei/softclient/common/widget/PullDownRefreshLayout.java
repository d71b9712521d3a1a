/*
 * Pull-to-refresh container. Once a downward drag passes the touch slop while no visible child can
 * scroll up, it takes over the gesture and moves every child except its progress-bar header down
 * by half the finger distance. Releasing at or past the refresh distance holds the content at that
 * distance, keeps the spinner visible and calls onRelease and then onRefresh. Releasing short of
 * it animates back and calls onCancel. While a refresh runs, touches go to the children until
 * notifyRefreshSuccess or notifyRefreshFailed collapses the content and calls onRefreshComplete.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * 下拉刷新布局：内容在顶部时向下拖动，超过刷新距离松开即开始刷新，刷新结束后由调用者通知收起
 */
public class PullDownRefreshLayout extends RelativeLayout {
    /**
     * Threshold in dp, converted to pixels with the screen density in the constructor, e.g. 60 dp
     * at density 2 is 120 px.
     */
    private static final float REFRESH_DISTANCE_DP = 60f;

    /**
     * Content moves half as far as the finger, so reaching a 120 px threshold takes 240 px of
     * finger travel from the down point.
     */
    private static final float DRAG_RESISTANCE = 0.5f;

    private static final long COLLAPSE_DURATION = 200L;

    private PullActionListener mPullActionListener;

    private ProgressBar mHeaderView;

    /**
     * When false, both touch handlers ignore the gesture, so pulling is disabled.
     */
    private boolean mCanOperate = true;

    private boolean mIsDragging;

    /**
     * True from a release past the threshold until finishRefresh; new drags are blocked meanwhile.
     */
    private boolean mIsRefreshing;

    /**
     * Y of the last ACTION_DOWN; both the slop test and the offset are measured from it, so the
     * slop distance is part of the offset.
     */
    private float mDownY;

    /**
     * Logical offset of the content; animateOffset sets it to the target at once, even while the
     * animation is still running.
     */
    private float mOffset;

    private final int mTouchSlop;

    private final float mRefreshDistance;

    public PullDownRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        // The header is a small indeterminate spinner added as a child and hidden until a drag
        // starts; the offset loops skip it, so it stays put while the content moves.
        mHeaderView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderView.setIndeterminate(true);
        mHeaderView.setVisibility(View.INVISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Placed a quarter of the refresh distance below the top, e.g. 30 px for 120 px, inside
        // the gap the content leaves when held at the refresh distance.
        params.topMargin = (int) (mRefreshDistance / 4);
        addView(mHeaderView, params);
    }

    public void setPullActionListener(PullActionListener listener) {
        mPullActionListener = listener;
    }

    public void setCanOperate(boolean canOperate) {
        mCanOperate = canOperate;
    }

    /**
     * Success and failure collapse the same way, and neither has any effect unless a refresh is
     * running.
     */
    public void notifyRefreshSuccess() {
        finishRefresh();
    }

    public void notifyRefreshFailed() {
        finishRefresh();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets the children keep every touch while pulling is disabled or a
        // refresh runs.
        if (!mCanOperate || mIsRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Resets the drag for each new gesture; the down event itself is never intercepted
                // because mIsDragging is now false.
                mDownY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes over only for downward movement beyond the slop when no content child can
                // scroll up; e.g. with a 16 px slop, a 20 px pull on a list at its top starts the
                // drag, but the same pull on a scrolled list does not.
                if (!mIsDragging && ev.getY() - mDownY > mTouchSlop && !contentCanScrollUp()) {
                    startDrag();
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mCanOperate || mIsRefreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            // Reached when no child consumed the down; returning true keeps the later events of
            // this gesture coming here.
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging) {
                    // Same start test as in onInterceptTouchEvent, for gestures that reach here
                    // without being intercepted.
                    if (ev.getY() - mDownY <= mTouchSlop || contentCanScrollUp()) {
                        return true;
                    }
                    startDrag();
                }
                // Clamped at zero so moving back above the down point cannot push the content
                // upward; e.g. a finger 300 px below the down point gives a 150 px offset.
                setOffset(Math.max(0f, (ev.getY() - mDownY) * DRAG_RESISTANCE));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like a release, so a cancelled gesture past the threshold
                // still starts a refresh.
                if (mIsDragging) {
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startDrag() {
        mIsDragging = true;
        mHeaderView.setVisibility(View.VISIBLE);
        if (mPullActionListener != null) {
            mPullActionListener.onPull(this);
        }
    }

    private void release() {
        mIsDragging = false;
        // Compares the offset from the last move. At or above the threshold the content snaps to
        // exactly the refresh distance and the spinner stays visible; otherwise the content
        // animates back to 0 and the spinner is hidden.
        if (mOffset >= mRefreshDistance) {
            mIsRefreshing = true;
            animateOffset(mRefreshDistance);
            if (mPullActionListener != null) {
                mPullActionListener.onRelease(this);
                mPullActionListener.onRefresh(this);
            }
        } else {
            collapse();
            if (mPullActionListener != null) {
                mPullActionListener.onCancel(this);
            }
        }
    }

    private void finishRefresh() {
        // onRefreshComplete fires once per refresh; repeated notify calls, or calls made with no
        // refresh running, return here.
        if (!mIsRefreshing) {
            return;
        }
        mIsRefreshing = false;
        collapse();
        if (mPullActionListener != null) {
            mPullActionListener.onRefreshComplete(this);
        }
    }

    private void collapse() {
        animateOffset(0f);
        // Hides the spinner at once while the content is still animating back.
        mHeaderView.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves the content without animation, to follow the finger.
     */
    private void setOffset(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                child.setTranslationY(offset);
            }
        }
    }

    /**
     * Starts a 200 ms animation toward the target; during the animation mOffset holds the target,
     * not the on-screen position.
     */
    private void animateOffset(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                child.animate().translationY(offset).setDuration(COLLAPSE_DURATION).start();
            }
        }
    }

    /**
     * canScrollVertically(-1) is true when a child is not at its top; the header and invisible
     * children are ignored.
     */
    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child.getVisibility() == View.VISIBLE && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}

package com.music.base.ui.app.main.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Sliding menu of the main shell. The menu lies behind the content; opening the menu slides the
 * content to the right until only the behind offset of it is still visible. While the menu is
 * open a tap or a drag on the visible part of the content closes it.
 */
public class SlidingMenu extends ViewGroup {

    /**
     * touch mode: the menu can be dragged open only from the left margin of the content
     */
    public static final int TOUCHMODE_MARGIN = 0;

    /**
     * touch mode: the menu can be dragged open from anywhere on the content
     */
    public static final int TOUCHMODE_FULLSCREEN = 1;

    /**
     * touch mode: the menu cannot be dragged open
     */
    public static final int TOUCHMODE_NONE = 2;

    // width of the left margin in TOUCHMODE_MARGIN, dp
    private static final int MARGIN_THRESHOLD_DP = 48;

    // duration of a full open or close, ms
    private static final int MAX_SETTLE_DURATION = 400;

    private static final int MIN_FLING_VELOCITY_DP = 400;

    private FrameLayout mBehind;

    private FrameLayout mAbove;

    private View mMenu;

    private View mContent;

    private int mTouchModeAbove = TOUCHMODE_MARGIN;

    private int mShadowWidth;

    private Drawable mShadowDrawable;

    // part of the content that stays visible while the menu is open
    private int mBehindOffset;

    private float mBehindScrollScale;

    private float mFadeDegree;

    private final Paint mFadePaint = new Paint();

    // left of the content: 0 closed, getMenuWidth() open
    private int mOffset;

    // the state the menu is in or is moving to
    private boolean mMenuShowing;

    private final Scroller mScroller;

    private final int mTouchSlop;

    private final int mMarginThreshold;

    private final int mMinFlingVelocity;

    private final int mMaxFlingVelocity;

    private VelocityTracker mVelocityTracker;

    private float mDownX;

    private float mDownY;

    private float mLastX;

    private boolean mTouchAllowed;

    // the touch started on the content while the menu was open
    private boolean mQuickReturn;

    private boolean mIsDragging;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        float density = context.getResources().getDisplayMetrics().density;
        mMinFlingVelocity = (int) (MIN_FLING_VELOCITY_DP * density);
        mMarginThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_THRESHOLD_DP,
                context.getResources().getDisplayMetrics());
        mFadePaint.setColor(Color.BLACK);

        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBehind.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts this menu into the activity: the current content view becomes the content of the menu.
     * Must be called after the activity has set its content view.
     *
     * @param activity the activity
     * @param slideStyle 1: the menu slides the activity content, not the title bar
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        if (content != null) {
            contentParent.removeView(content);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (content != null) {
            setContent(content);
        }
    }

    public void setMenu(View view) {
        mMenu = view;
        mBehind.removeAllViews();
        if (view != null) {
            mBehind.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getMenu() {
        return mMenu;
    }

    /**
     * Sets the content view and closes the menu.
     */
    public void setContent(View view) {
        if (mContent != view) {
            mAbove.removeAllViews();
            mContent = view;
            if (view != null) {
                mAbove.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        showContent();
    }

    /**
     * @param mode 0: the menu is on the left of the content, the only mode there is
     */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /**
     * @param scale how far the menu moves with the content: 0 not at all, 1 as far as the content
     */
    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
        requestLayout();
    }

    /**
     * @param degree darkness of the menu when it is closed, 0 to 1
     */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        invalidate();
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        mMenuShowing = true;
        smoothScrollTo(getMenuWidth());
    }

    private void showContent() {
        mMenuShowing = false;
        smoothScrollTo(0);
    }

    private int getMenuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int menuWidth = Math.max(0, width - mBehindOffset);
        mBehind.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // a finished movement keeps the menu at its state when the size changes
        if (mScroller.isFinished() && !mIsDragging) {
            mOffset = mMenuShowing ? getMenuWidth() : 0;
        }
        layoutChildren();
    }

    private void layoutChildren() {
        int width = getWidth();
        int height = getHeight();
        int menuWidth = getMenuWidth();
        int behindLeft = (int) ((mOffset - menuWidth) * mBehindScrollScale);
        mBehind.layout(behindLeft, 0, behindLeft + menuWidth, height);
        mAbove.layout(mOffset, 0, mOffset + width, height);
        mBehind.setVisibility(mOffset > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void setOffset(int offset) {
        if (offset == mOffset) {
            return;
        }
        mOffset = offset;
        layoutChildren();
        invalidate();
    }

    private void smoothScrollTo(int offset) {
        mScroller.abortAnimation();
        int menuWidth = getMenuWidth();
        int dx = offset - mOffset;
        if (dx == 0 || menuWidth == 0) {
            setOffset(offset);
            return;
        }
        int duration = Math.max(1, MAX_SETTLE_DURATION * Math.abs(dx) / menuWidth);
        mScroller.startScroll(mOffset, 0, dx, 0, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == mAbove && mOffset > 0) {
            int height = getHeight();
            int menuWidth = getMenuWidth();
            // darken the menu the more it is closed
            if (mFadeDegree > 0 && menuWidth > 0) {
                float openPercent = (float) mOffset / menuWidth;
                mFadePaint.setAlpha((int) (mFadeDegree * 255 * (1 - openPercent)));
                canvas.drawRect(0, 0, mOffset, height, mFadePaint);
            }
            if (mShadowDrawable != null && mShadowWidth > 0) {
                mShadowDrawable.setBounds(mOffset - mShadowWidth, 0, mOffset, height);
                mShadowDrawable.draw(canvas);
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * A touch may move the menu when it starts on the content of an open menu, or, with the menu
     * closed, where the touch mode allows.
     */
    private boolean isTouchAllowed(float x) {
        if (mMenuShowing) {
            return x >= mOffset;
        }
        switch (mTouchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                return x <= mMarginThreshold;
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mIsDragging = false;
                mTouchAllowed = isTouchAllowed(mDownX);
                mQuickReturn = mMenuShowing && mTouchAllowed;
                if (mTouchAllowed) {
                    obtainVelocityTracker().addMovement(ev);
                }
                // while the menu is open the content gets no touches
                return mQuickReturn;

            case MotionEvent.ACTION_MOVE:
                if (mTouchAllowed) {
                    obtainVelocityTracker().addMovement(ev);
                    startDragIfNeeded(ev);
                }
                return mIsDragging;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return false;

            default:
                return mIsDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTouchAllowed) {
            return false;
        }
        obtainVelocityTracker().addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging) {
                    startDragIfNeeded(ev);
                }
                if (mIsDragging) {
                    float x = ev.getX();
                    int offset = (int) (mOffset + x - mLastX);
                    mLastX = x;
                    setOffset(Math.max(0, Math.min(getMenuWidth(), offset)));
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float velocity = mVelocityTracker.getXVelocity();
                    boolean open;
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        open = velocity > 0;
                    } else {
                        open = mOffset > getMenuWidth() / 2;
                    }
                    if (open) {
                        showMenu();
                    } else {
                        showContent();
                    }
                } else if (mQuickReturn) {
                    showContent();
                }
                endTouch();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    if (mOffset > getMenuWidth() / 2) {
                        showMenu();
                    } else {
                        showContent();
                    }
                }
                endTouch();
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Starts a drag on a horizontal move past the touch slop that opens a closed menu or closes an
     * open one. A vertical move first leaves the touch to the content.
     */
    private void startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = Math.abs(ev.getY() - mDownY);
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > dy && (mMenuShowing ? dx < 0 : dx > 0)) {
            mIsDragging = true;
            mLastX = ev.getX();
            mScroller.abortAnimation();
            requestParentDisallowInterceptTouchEvent();
        } else if (dy > mTouchSlop && !mQuickReturn) {
            mTouchAllowed = false;
        }
    }

    private void requestParentDisallowInterceptTouchEvent() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private VelocityTracker obtainVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        return mVelocityTracker;
    }

    private void endTouch() {
        mIsDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}

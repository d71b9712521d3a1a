/*
 * ListView with two behaviours: pulling down stretches a header background image, and reaching the
 * bottom triggers loading more. In dispatchTouchEvent, a downward drag resizes mBgView's height to
 * follow the finger through TouchTool. Releasing starts a Scroller that computeScroll reads to
 * animate the height back to its base value or up to full size. Separately, the scroll listener
 * installed in initView calls loadMore when scrolling stops with the last row visible. The owner
 * must then call onLoadMoreFinish to remove the footer and allow the next load. Both constructors
 * require the loadingMoreView attribute.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.util.ScreenUtil;
import com.music.base.util.TouchTool;

/**
 * 下拉头并且可以放大背景timage的listview。
 * 
 * 
 */
public class DrawableImageHeaderListView extends ListView {
    private static final String TAG = "DrawableImageHeaderListView";

    /**
     * Read with a null namespace, so in the layout XML it is written without any prefix.
     */
    private static final String LOADING_MORE_VIEW_ATTR_NAME = "loadingMoreView";

    /**
     * Minimum downward drag in pixels, measured as the difference of ev.getY values, for
     * isStayFullImage to keep the image at full size on release.
     */
    private static final int SCROLL_THREDHOLD = 10;

    private static final int DURATION = 500;

    /**
     * Base header height in dp; initView converts it to pixels and stores the result in mBgViewH.
     */
    private static final int IMAGE_HEADER_HEIGHT = 150;

    private View mHeadView;

    private View mBgView;

    private int mBgViewH;

    private Scroller mScroller;

    private float mStartY;

    private TouchTool mTool;

    /**
     * mBgView's bottom at ACTION_DOWN. During a MOVE the image is resized only once the height
     * from TouchTool reaches this value, so a drag never shrinks it below where the gesture
     * started.
     */
    private int mTop;

    /**
     * True only between UP/CANCEL and the next MOVE. computeScroll applies scroller values only
     * while this is set, so a new drag stops the release animation from overriding the finger.
     */
    private boolean mScrollerType;

    private boolean mNeedRewriteDispatchTouchEvent = true;

    private int mLoadingMoreResId;

    private View mLoadingMoreView;

    private DrawableImageHeaderListViewListener mListener;

    /**
     * Set by the owner. While false, reaching the end of the list never triggers a load.
     */
    private volatile boolean hasMore = true;

    /**
     * Set in loadMore and cleared in onLoadMoreFinish. It blocks repeated triggers while a load is
     * pending.
     */
    private volatile boolean isLoadMoreProcess; // 是否正在处理上拉加载更多

    /**
     * Once FULL, handleKeyUp skips the restore branch, and that branch is the only place PART is
     * set, so this class never restores the image from full size again.
     */
    private int imageStatus = IMAGE_STATUS_PART;

    private static final int IMAGE_STATUS_PART = 0;

    private static final int IMAGE_STATUS_FULL = 1;

    private boolean isStayFullImage;

    /**
     * 上拉加载更多响应
     */
    private AbsListView.OnScrollListener mLoadMoreListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(
                AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            Logger.d("", "onScrollStateChanged: " + scrollState + ", LastVisiblePosition: "
                    + view.getLastVisiblePosition() + ", Count: " + view.getCount()
                    + ", isLoadMoreProcess: " + isLoadMoreProcess + ", hasMore: " + hasMore);

            // Example: with a count of 20, scrolling comes to rest with position 19 as the last
            // visible row, and no load is pending, so loadMore runs. The count includes header and
            // footer rows.
            if (hasMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() == view.getCount() - 1
                    && !isLoadMoreProcess) {
                loadMore();
            }
        }
    };

    /**
     * 构造函数
     * 
     * @param context
     *            context
     * @param attrs
     *            attributes, must specify loadingMoreView
     */
    public DrawableImageHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 获取上拉加载更多布局ID
        mLoadingMoreResId = attrs.getAttributeResourceValue(null, LOADING_MORE_VIEW_ATTR_NAME, 0);
        // A missing attribute yields 0, so the failure happens at construction rather than at the
        // first load.
        if (mLoadingMoreResId <= 0) {
            throw new IllegalArgumentException(LOADING_MORE_VIEW_ATTR_NAME + " attribute "
                    + "unspecified.");
        }

        initView(context);
    }

    /**
     * Same attribute check and setup as the two-argument constructor.
     */
    public DrawableImageHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获取上拉加载更多布局ID
        mLoadingMoreResId = attrs.getAttributeResourceValue(null, LOADING_MORE_VIEW_ATTR_NAME, 0);
        if (mLoadingMoreResId <= 0) {
            throw new IllegalArgumentException(LOADING_MORE_VIEW_ATTR_NAME + " attribute "
                    + "unspecified.");
        }

        initView(context);
    }

    public void setNeedRewriteDispatchTouchEvent(boolean needRewriteDispatchTouchEvent) {
        this.mNeedRewriteDispatchTouchEvent = needRewriteDispatchTouchEvent;
    }

    public View getHeadView() {
        return mHeadView;
    }

    public void setHeadView(View headView) {
        this.mHeadView = headView;
    }

    public boolean isStayFullImage() {
        return isStayFullImage;
    }

    public void setStayFullImage(boolean isStayFullImage) {
        this.isStayFullImage = isStayFullImage;
    }

    public void setZoomImageView(ImageView zoomImage) {
        this.mBgView = zoomImage;
    }

    private void initView(Context mContext) {
        // 加载更多布局加载
        mLoadingMoreView = LayoutInflater.from(getContext()).inflate(mLoadingMoreResId, null);

        // 初始化图片的高度，scroller
        mBgViewH = ImageUtil.dip2px(mContext, IMAGE_HEADER_HEIGHT);

        // A ListView holds a single OnScrollListener. A later setOnScrollListener call by the
        // owner replaces this one and turns off load-more.
        setOnScrollListener(mLoadMoreListener);

        mScroller = new Scroller(mContext);
    }

    /**
     * 设置加载更多监听器
     * 
     * @param listener
     *            DrawableImageHeaderListViewListener
     */
    public void setListener(DrawableImageHeaderListViewListener listener) {
        mListener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * 上拉加载更多完成
     */
    public void onLoadMoreFinish() {
        // The owner must call this after each onLoadMore, whether the load succeeded or not.
        // Otherwise isLoadMoreProcess stays true and no further load is triggered.
        hideMoreView();
        isLoadMoreProcess = false;
    }

    /**
     * 显示加载更多布局
     */
    private void showMoreView() {
        // No duplicate check. The isLoadMoreProcess guard in the scroll listener is what keeps
        // this to one footer per pending load.
        addFooterView(mLoadingMoreView);
    }

    /**
     * 隐藏加载更多布局
     */
    private void hideMoreView() {
        // Checks whether any footer is present, not specifically mLoadingMoreView, and does
        // nothing while no adapter is set.
        if (getFooterViewsCount() > 0 && null != getAdapter()) {
            removeFooterView(mLoadingMoreView);
        }
    }

    private void loadMore() {

        isLoadMoreProcess = true;
        showMoreView();

        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean flag = false;

        // With rewriting disabled, events go straight to the ListView and the image is never
        // stretched.
        if (!mNeedRewriteDispatchTouchEvent) {
            flag = super.dispatchTouchEvent(ev);

        } else {
            ScreenUtil screenUtils = ScreenUtil.getInstance();
            float currY = ev.getY();
            int action = ev.getAction();
            // The screen width, not its height, is the cap here: a MOVE whose computed height
            // reaches it leaves the image unchanged.
            int screenH = screenUtils.getScreenWidth();

            // Advancing the scroller once may finish it, so the next check reflects the current
            // state rather than a stale one.
            if (!mScroller.isFinished()) {
                Logger.d(TAG, "scroller is not finished 0");
                mScroller.computeScrollOffset();
            }

            // 如果滚动没有完成，那么直接返回
            if (!mScroller.isFinished()) {
                Logger.d(TAG, "scroller is not finished 1");

                // While the release animation is still running, the event goes to onTouchEvent
                // directly, skipping child dispatch and the stretch logic.
                flag = super.onTouchEvent(ev);
            } else if (mHeadView == null) {

                Logger.d(TAG, "mHeadView is null");
                flag = super.onTouchEvent(ev);
            } else if (mBgView == null) {
                Logger.d(TAG, "mBgView is null");
                flag = super.onTouchEvent(ev);
            } else {
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mTop = mBgView.getBottom();
                    mStartY = currY;
                    // Anchored at the image's left and bottom at press time. getScrollY maps the
                    // drag distance to a target height.
                    mTool = new TouchTool(mBgView.getLeft(), mBgView.getBottom());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mScrollerType = true;
                    handleKeyUp(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mTool != null) {
                        // The image is resized only when the header is shown, its bottom is at
                        // least mBgViewH, the new height is at least mTop and below the cap.
                        // Example: mBgViewH 450, mTop 450; a mapped height of 600 sets the height
                        // to 600, while 400 leaves it as is.
                        int moveScrollY = mTool.getScrollY(currY - mStartY);

                        if (mHeadView.isShown()) {
                            if (mHeadView.getBottom() >= mBgViewH) {
                                if (moveScrollY >= mTop) {
                                    // 如果拉的距离超过屏幕则取消对于图片的调整
                                    if (moveScrollY >= screenH) {
                                        // do nothing
                                    } else {
                                        // 否则，则进行图片大小调整
                                        RelativeLayout.LayoutParams margin = new RelativeLayout.LayoutParams(
                                                mBgView.getWidth(), moveScrollY);
                                        // New RelativeLayout.LayoutParams replace the image's
                                        // existing ones, so any rules or margins set in XML are
                                        // dropped.
                                        mBgView.setLayoutParams(margin);
                                    }
                                }
                            }
                        }
                    }
                    // Any MOVE turns off the resizing in computeScroll until the next release.
                    mScrollerType = false;
                    break;
                default:
                    break;
                }

                // An exception from the normal dispatch is logged, and the event is then reported
                // as not handled (flag stays false).
                try {
                    flag = super.dispatchTouchEvent(ev);
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }
        }

        return flag;
    }

    /**
     * 主要作用：d) 处理手指抬起时。<br/>
     * d1) 恢复背景图片到初始位置<br/>
     */
    private void handleKeyUp(MotionEvent ev) {
        // 记录手指离开屏幕时Y的坐标
        float changeY = ev.getY();
        // 偏移量
        int moveY = (int)(changeY - mStartY);
        // Positive when the finger moved down from its press point.
        Logger.d(TAG, "scrollDis:" + moveY);

        // 下拉超过阈值时保持全图，否则背景图片恢复到原始大小
        if (isStayFullImage && moveY > SCROLL_THREDHOLD && mHeadView != null && mHeadView.isShown()) {
            Logger.d(TAG, "stay full image");
            ScreenUtil mScreenUtils = ScreenUtil.getInstance();
            int screenHeight = mScreenUtils.getScreenWidth();

            // Animates y from the current bottom to the screen-width value over DURATION ms, and
            // computeScroll turns each y into a height. Example: bottom 600 and value 1080 give dy
            // 480.
            mScroller.startScroll(mBgView.getLeft(), mBgView.getBottom(), 0 - mBgView.getLeft(),
                    screenHeight - mBgView.getBottom(), DURATION);
            imageStatus = IMAGE_STATUS_FULL;
        } else if (imageStatus != IMAGE_STATUS_FULL) {
            // Runs only while the status is PART. Example: bottom 700 and mBgViewH 450 give dy
            // -250, shrinking the image towards 450.
            Logger.d(TAG, "restore to init");
            // 恢复到初始尺寸
            mScroller.startScroll(mBgView.getLeft(), mBgView.getBottom(), 0 - mBgView.getLeft(),
                    mBgViewH - mBgView.getBottom(), DURATION);
            imageStatus = IMAGE_STATUS_PART;
        }
        // Requests a redraw; drawing calls computeScroll, which applies the scroller's frames.
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the animation runs. Heights at or below mBgViewH are
        // not applied.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            // 参数设置：绘制的区域和大小
            if (!mScroller.isFinished() && mScrollerType) {
                if (y > mBgViewH) {
                    RelativeLayout.LayoutParams margin = new RelativeLayout.LayoutParams(
                            mBgView.getWidth(), y);
                    mBgView.setLayoutParams(margin);
                }
            }
        }
    }

    /**
     * 加载更多监听器.
     * 
     * 
     */
    public interface DrawableImageHeaderListViewListener {
        /**
         * Called on the UI thread from the scroll listener, once for each trigger.
         */
        void onLoadMore();
    }

}

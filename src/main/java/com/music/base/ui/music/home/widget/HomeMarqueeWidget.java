/*
 * Shows a column's items as a horizontally paging banner that advances by itself. initView sizes
 * the content area to the screen width, fills a ViewPager through ViewPageAdapter and arms a
 * delayed handler message; each message moves the pager one page forward. onPageSelected wraps the
 * pages outside 1..realCount back into that range and re-arms the timer, so the cycle keeps going.
 * Touching the pager or pausing the widget cancels the pending advance, and resuming re-arms it.
 * The settled page index also sets the sliding menu's touch mode.
 */
package com.music.base.ui.music.home.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.ui.music.home.adapter.ViewPageAdapter;
import com.smart.softclient.music.baseline.R;

public class HomeMarqueeWidget extends HomeBaseWidget
{
    private static final String TAG = "HomeMarqueeWidget";

    /**
     * Only message code the handler acts on; startAD and stopAD schedule and cancel it by this
     * value.
     */
    private static final int START_AD_CHANGE_MESSAGE = 1001;

    ViewPager viewPager;

    private ViewPageAdapter viewPageAdapter;

    private Handler mViewPageHandler;

    /**
     * Settled page after wrapping; with more than one page it stays within 1..realCount.
     */
    private int currentpage = 0;

    public HomeMarqueeWidget(Context context, ColumnInfoEx columnInfo, CallbackHoster hoster, boolean isShowTitle)
    {
        super(context, columnInfo, hoster, isShowTitle);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.widget_home_marquee_layout;
    }

    @Override
    protected String getTag()
    {
        return TAG;
    }

    @Override
    protected void initView(View parentView)
    {
        if (mIsShowTitle)
        {
            initTitle(parentView);
            parentView.findViewById(R.id.layout_content_divider)
                    .setVisibility(View.VISIBLE);
        }
        else
        {
            parentView.findViewById(R.id.layout_title)
                    .setVisibility(View.GONE);
            parentView.findViewById(R.id.layout_content_divider)
                    .setVisibility(View.GONE);
        }
        initContentView(parentView);
        viewPager = (ViewPager) parentView.findViewById(R.id.layout_content_viewpager);
        viewPageAdapter = new ViewPageAdapter(mContext);
        viewPageAdapter.setColumnInfo(getColumnInfo());
        viewPageAdapter.setData(getColumnSimpleInfo());
        viewPager.setAdapter(viewPageAdapter);
        // Page 1 is the first real page, because onPageSelected treats index 0 and anything above
        // realCount as wrap positions.
        int count = viewPageAdapter.getRealCount();
        if(count > 0){
            viewPager.setCurrentItem(1);
        }
        viewPageAdapter.notifyDataSetChanged();
        LinearLayout pointLayout = (LinearLayout) parentView.findViewById(R.id.layout_content_point_layout);
        pointLayout.removeAllViews();
        Logger.d(TAG,"HomeMarqueeWidget : count : "+ count);
        // The delayed first advance is only scheduled when the adapter reports more than one real
        // item.
        startAD(true);
        initListeners(viewPageAdapter);
    }

    private void initTitle(View parentView)
    {
        TextView titleTV = (TextView) parentView.findViewById(R.id.text_title);
        ColumnInfo info = getColumnInfo();
        String playListName = info.getColumnName() + "_" + info.getColumnID();
        setPlayListName(playListName);
        titleTV.setText(info.getColumnName());
    }
    
    /**
     * Takes the adapter as a parameter so the anonymous listener reads counts from the same
     * instance that initView attached.
     */
    private void initListeners(final ViewPageAdapter viewPageAdapter1)
    {
        viewPager.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1)
            {
                // Any touch cancels the pending advance. It is armed again only when a page is
                // next selected or the widget resumes. Returning false leaves swipe handling to
                // the pager.
                stopAD();
                return false;

            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int selectedPage)
            {
                int imageCount = viewPageAdapter1.getCount();
                int realCount = viewPageAdapter1.getRealCount();
                // Example with realCount 3 and getCount 5: selecting 4 jumps to 1, and selecting 0
                // jumps to 3. Both jumps are made without animation, so the loop looks endless.
                if(imageCount > 1){
                    if (selectedPage > realCount)
                    {
                        currentpage = 1;
                        viewPager.setCurrentItem(currentpage, false);
                    }
                    else if(selectedPage < 1)
                    {
                        currentpage = realCount;
                        viewPager.setCurrentItem(currentpage, false);
                    }
                    else
                    {
                        currentpage = selectedPage;
                    }
                }
                else
                {
                    currentpage = selectedPage;
                }
                
                Logger.d(TAG,"onPageSelected: " + selectedPage + ", currentpage: " + currentpage);
                // After a page settles, the parent may intercept touches again. The scroll
                // callbacks below block it while a swipe is in progress.
                viewPager.getParent().requestDisallowInterceptTouchEvent(false);
                changeSlidingTouchModeByPageIndex(currentpage);
                // Re-arms the 5-second timer after every selection, including ones caused by the
                // handler. This is what keeps auto-advance running.
                startAD(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageScrollStateChanged(int pState)
            {
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Resuming uses the short 1-second delay, so the banner moves soon after coming back.
        startAD(false);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        stopAD();
    }

    private void initContentView(View parentView)
    {
        RelativeLayout contentLayout = (RelativeLayout) parentView.findViewById(R.id.layout_content);
        RelativeLayout.LayoutParams mainLP = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();

        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException here.
        int screenWidth = SystemUtil.getScreenWidth((Activity) mContext);

        int maxWidth = 720;

        // The designed height is in pixels for a 720-pixel-wide screen. For example, 300 px on a
        // 1080-pixel screen gives 300*1080/720 = 450. Multiplying before dividing avoids losing
        // precision to integer division.
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.music_mall_ad_item_max_height);

        // scale the designed height to the actual screen width
        int realHeight = height * screenWidth / maxWidth;

        if (mainLP == null)
        {
            mainLP = new RelativeLayout.LayoutParams(screenWidth, realHeight);
            contentLayout.setLayoutParams(mainLP);
        }
        else
        {
            // Existing params are adjusted in place rather than replaced.
            mainLP.width = screenWidth;
            mainLP.height = realHeight;
        }

    }
    
    private void viewPageChange(int select)
    {
    }

    @Override
    protected void setPlayListName(String playListName)
    {
        mPlayListName = playListName;

    }

    private void changeSlidingTouchModeByPageIndex(int pageIndex)
    {
        // Page 0 selects sliding-menu touch mode 1, and every other page selects mode 0.
        if (pageIndex == 0)
        {
            SlidingMenuMgr.getInstance().setSlidingMenuTouchMode(1);
        }
        else
        {
            SlidingMenuMgr.getInstance().setSlidingMenuTouchMode(0);
        }
    }

    private void startAD(boolean isNeedDelay)
    {
        // Clearing first ensures at most one advance message is ever pending.
        stopAD();
        // The delay is 5000 ms after setup or a page change, and 1000 ms on resume.
        long delayTime = 1000;
        if (isNeedDelay)
        {
            delayTime = 5000;
        }
        if(viewPageAdapter != null && viewPageAdapter.getRealCount()>1){
            getHandler().sendEmptyMessageDelayed(START_AD_CHANGE_MESSAGE, delayTime);
        }    
    }

    private void stopAD()
    {
        getHandler().removeMessages(START_AD_CHANGE_MESSAGE);
    }

    private Handler getHandler()
    {
        // Created lazily on first use; the no-argument Handler binds to the looper of the calling
        // thread.
        if (mViewPageHandler == null)
        {
            mViewPageHandler = new Handler()
            {

                @Override
                public void handleMessage(Message msg)
                {
                    Logger.d(TAG,"mViewPageHandler msg.what--->" + msg.what);
                    switch (msg.what)
                    {
                        case START_AD_CHANGE_MESSAGE:
                            
                            viewPageChange(viewPager.getCurrentItem());
                            // Moves one page forward with animation. At the last real page this
                            // lands on a wrap position, which onPageSelected then redirects to
                            // page 1.
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            break;
                        default:
                            break;
                    }
                }

            };
        }
        return mViewPageHandler;
    }
}

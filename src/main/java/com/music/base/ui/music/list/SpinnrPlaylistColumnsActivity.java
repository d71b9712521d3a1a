/*
 * Shows the playlist columns of the spinnrplaylists page in a pageable list with pull-to-refresh.
 * initData and retryData show the loading view and send one queryColumnInfo request, and a pull
 * gesture sends the same request after setting isRefresh. The single callback in
 * sendQueryColumnInfoRequest ends whichever UI state started the request, then either hands the
 * columns to the adapter or picks an empty or error view. isRefresh is the state shared between
 * the pull listener and that callback.
 */
package com.music.base.ui.music.list;

import android.view.View;
import android.widget.AbsListView;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.list.adapter.SpinnrPlaylistColumnsAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * SpinnrPlaylsit column list
 */
public class SpinnrPlaylistColumnsActivity extends MusicBaseActivity
{
    private static final String TAG = "SpinnrPlaylistColumnsActivity";

    /**
     * Fetched from the LogicCenter singleton when the activity instance is built; every request on
     * this screen goes through it.
     */
    private IMusicLogic mMusicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private PageableListView mListView;
    
    private SpinnrPlaylistColumnsAdapter mPlaylistColumnAdapter;
    
    private PullDownRefreshLayout mPullDownRefreshLayout;
    
    /**
     * Set by onRefresh just before a request and cleared by the callback, so the callback knows
     * whether to end the pull animation or the load-more footer.
     */
    private boolean isRefresh = false;
    
    /**
     * TAG
     */
    @Override
    protected String getTAG() {
        return TAG;
    }

    /**
     * get layout resource id
     * 
     * @return layout resource id
     */
    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_playlist_list_layout;
    }

    /**
     * get title content text resource id
     * 
     * @return int
     */
    @Override
    protected int getTitleContentTextResId()
    {
        return R.string.gui_home_playlist_pagetitle_playlist;
    }

    @Override
    protected String getTitleContentText()
    {
        // A non-empty config value for this key replaces the built-in title; null or empty falls
        // back to the string resource below.
        String pageDesc = ConfigMgr.getInstance().getString("categoryplaylistpagename");
        if(StringUtil.isNullOrEmpty(pageDesc))
        {
            pageDesc = getString(getTitleContentTextResId());
        }
        return pageDesc;
    }

    @Override
    protected String getGAEventPage()
    {
        // The analytics page name is the same text as the title, so it follows the config override
        // too.
        return getTitleContentText();
    }
    
    
    /**
     * initViewAndEventListeners
     * 
     * @param view View
     */
    @Override
    protected void initViewAndEventListeners(View view)
    {
        // Blank spacer row, full width and 10dp high, placed above the first column entry as a
        // list header.
        View headerView = new View(this);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ImageUtil.dip2px(this, 10));
        headerView.setLayoutParams(param);
        
        mListView = (PageableListView) view.findViewById(R.id.content_listview);
        mPlaylistColumnAdapter = new SpinnrPlaylistColumnsAdapter(this);
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mPlaylistColumnAdapter);
        mPullDownRefreshLayout = (PullDownRefreshLayout) view.findViewById(R.id.pulldown_view);
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());
    }
    
    /**
     * send query column info service request
     */
    private void sendQueryColumnInfoRequest()
    {
        // One callback serves the initial load, retries and pull refreshes; exception views are
        // hidden first so only the outcome chosen below stays visible.
        CommonInput input = new CommonInput(null, new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(OutputBase arg0, Object... arg1)
            {
                CommonOutput output = (CommonOutput) arg0;
                hideAllExceptionView();
                // A refresh result stops the pull indicator and resets the flag; any other result
                // ends load-more and turns paging off, since the whole column list comes back in
                // one response.
                if(isRefresh)
                {
                    mPullDownRefreshLayout.notifyRefreshSuccess();
                    isRefresh = false;
                }else
                {
                    mListView.onLoadMoreFinish();
                    mListView.setHasMore(false);
                }
                if (output.success)
                {
                    List<ColumnInfoEx> columnInfoLst = new ArrayList<ColumnInfoEx>();
                    // A success with no payload shows the empty view and returns before the
                    // adapter is touched.
                    if(arg1 == null || arg1.length == 0)
                    {
                        showEmptyView();
                        return;
                    } else
                    {
                        // The first extra argument is taken as the column list and copied into a
                        // fresh list before it reaches the adapter.
                        columnInfoLst.addAll((List<ColumnInfoEx>) arg1[0]);
                    }
                    
                    Logger.d(TAG, "onFetch, columnInfoLst size is " + columnInfoLst.size());
                    mPlaylistColumnAdapter.setData(columnInfoLst);
                    // An empty list still replaces the adapter data, and then the empty view
                    // covers it.
                    if (columnInfoLst.isEmpty())
                    {
                        showEmptyView();
                    }
                }
                else
                {
                    ToastUtil.showToastForDebugVersion(output);
                    Logger.d(TAG, "serErr : resultMessage : " + output.resultMessage);
                    // On failure any rows already shown stay; only when nothing is loaded does the
                    // screen switch, to the error view for a connection error and to the empty
                    // view otherwise.
                    if (mPlaylistColumnAdapter.isEmpty()) 
                    {
                        if (output.connErr)
                        {
                            showErrorView();
                        }
                        else
                        {
                            showEmptyView();
                        }
                    }
                }
            }
        });
        // The page ID selects which set of columns the logic layer returns; the grid chooser
        // screen sends the same ID.
        mMusicLogic.queryColumnInfo(input, IMusicLogic.ColumnInfoPageID.spinnrplaylists.value());
    }

    /**
     * show loading view and request the initial data
     */
    @Override
    protected void initData()
    {
        showLoadingView();
        sendQueryColumnInfoRequest();
    }
    
    /**
     * retry service request
     */
    @Override
    protected void retryData()
    {
        showLoadingView();
        sendQueryColumnInfoRequest();
    }
    
    /**
     * 下拉刷新回调，刷新歌单列表
     */
    private class MyPullActionListener implements PullActionListener 
    {
        @Override
        public void onCancel(PullDownRefreshLayout layout) {
            
        }

        @Override
        public void onPull(PullDownRefreshLayout layout) {
            
        }

        /**
         * The flag must be set before sending so that the callback, which runs later, treats this
         * result as a refresh.
         */
        @Override
        public void onRefresh(PullDownRefreshLayout layout) {
            isRefresh = true;
            sendQueryColumnInfoRequest();
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout layout) {
            
        }

        @Override
        public void onRelease(PullDownRefreshLayout layout) {
            
        }
    }
}

/*
 * Shows the radio lists in a pageable list. Loading starts with a radio-type list query through
 * the music logic layer, whose result hands back a data fetcher. That fetcher is then asked for
 * data both right away and on each load-more request from the list view. Each fetch result goes to
 * a shared callback that fills the adapter or picks an empty, error or toast response. Player song
 * and state changes only redraw the adapter rows.
 */
package com.music.base.ui.music.radio;

import android.os.Bundle;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.radio.adapter.RadioAdapter;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio列表。
 */

public class RadioActivity extends MusicBaseActivity
{
    private static final String TAG = "RadioActivity";
    
    public static final String IS_NOT_FIRST_LEVEL = "is_not_first_level";
    
    private PageableListView mListView;
    
    private RadioAdapter mRadioAdapter;
    
    /**
     * Looked up once when the activity is created and cast to MusicLogic; every list query goes
     * through this instance.
     */
    private IMusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    
    /**
     * Holds the items last given to the adapter; its contents are replaced on each successful,
     * non-empty fetch.
     */
    private List<ListResultInfo> radioLst = new ArrayList<ListResultInfo>();
    
    private boolean isNotFirstLevel = false;
    @Override
    protected String getTAG()
    {
        return TAG;
    }
    
    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_radio_layout;
    }
    
    @Override
    protected int getTitleContentTextResId()
    {
        return R.string.gui_home_shortcut_detail_radio;
    }
    
    @Override
    protected String getTitleContentText(){
        // A title set under the "radiopagename" config key wins; when it is null or empty, the
        // string resource from getTitleContentTextResId is used instead.
        String title = ConfigMgr.getInstance().getString("radiopagename");
        if(StringUtil.isNullOrEmpty(title)){
            title = getString(getTitleContentTextResId());
        }
        return title;
    }
    
    @Override
    protected String getGAEventPage() 
    {
        // Reuses the resolved title, so a configured page name also becomes the event page name.
        return getTitleContentText();
    }
    @Override
    protected boolean isNeedMonitorPlayer()
    {
        return true;
    }
    
    @Override
    protected boolean isShowLeftLogo()
    {
        return true;
    }
    
    private void getData()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            isNotFirstLevel = bundle.getBoolean(IS_NOT_FIRST_LEVEL);
        }
        if (isNotFirstLevel)
        {
            hideBottomView();
        }
    }
    
    @Override
    public boolean isFirstLevelActivity()
    {
        return !isNotFirstLevel;
    }
    
    @Override
    protected boolean isShowBottomView()
    {
        return isNotFirstLevel ? false : super.isShowBottomView();
    }
    
    @Override
    protected void initViewAndEventListeners(View subView)
    {
        
        mListView = (PageableListView) subView.findViewById(R.id.radio_public_list);
        
        mRadioAdapter = new RadioAdapter(this, hoster);
        mListView.setAdapter(mRadioAdapter);
        mListView.setListener(new PageableListView.PageableListViewListener()
        {
            @Override
            public void onLoadMore()
            {
                // Load more can fire before the first query's result has set the fetcher; in that
                // case the request is logged and dropped.
                if (dataFetcher == null)
                {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                    return;
                }
                dataFetcher.fetch(new MyHostedDataFetchingCallback());
            }
        });
    }
    
    @Override
    protected void initData()
    {
        sendQueryRadioListReq();
    }
    
    @Override
    protected void onPlayerNewSong()
    {
        mRadioAdapter.notifyDataSetChanged();
        
    }
    
    /**
     * Set only by the query result callback in sendQueryRadioListReq. It stays null until the
     * first result arrives, and each retry replaces it with a new fetcher.
     */
    private DataFetcher<ListResultInfo> dataFetcher = null;
    
    private void sendQueryRadioListReq()
    {
        showLoadingView();
        // Two-step load: the query result carries no list items itself, only the fetcher whose
        // first fetch fills the list.
        musicLogic.queryMusiclistsByType(new CommonInput(TAG, new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(OutputBase outputBase, Object... args)
            {
                CommonOutput commonOutput = (CommonOutput) outputBase;
                // Unchecked cast of the output's fetcher; the following fetch asks it for the
                // first batch.
                dataFetcher = (DataFetcher<ListResultInfo>) commonOutput.dataFetcher;
                dataFetcher.fetch(new MyHostedDataFetchingCallback());
            }
            
        }), IMusicLogic.ListType.radio);
    }
    
    @Override
    protected void onPlayerStateChanged()
    {
        mRadioAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void retryData()
    {
        // A retry runs the whole query again rather than fetching from the old fetcher, so paging
        // starts over.
        sendQueryRadioListReq();
    }
    
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback
    {
        public MyHostedDataFetchingCallback()
        {
            super(hoster);
        }
        
        @SuppressWarnings("unchecked")
        @Override
        public <E> void onFetch(CommonOutput info, List<E> result)
        {
            // Exception views are cleared and the list's load-more state is finished before the
            // outcome is checked. This way the list is reset after both successful and failed
            // fetches.
            hideAllExceptionView();
            mListView.onLoadMoreFinish();
            if (info.success)
            {
                if (result != null && !result.isEmpty())
                {
                    
                    List<ListResultInfo> tempLst = (List<ListResultInfo>) result;
                    // The list is cleared and refilled with the whole result, not appended to.
                    radioLst.clear();
                    radioLst.addAll(tempLst);
                    Logger.d(TAG, "onFetch, radioLst size is " + radioLst.size());
                    
                    mRadioAdapter.setData(radioLst);
                    
                    // The fetcher's hasMore decides whether the list keeps offering load more.
                    mListView.setHasMore(dataFetcher.hasMore());
                }
                else
                {
                    // A success with a null or empty result is shown as the empty view.
                    showEmptyView();
                }
                
            }
            else
            {
                if (info.connErr)
                {
                    // On a connection error, a toast appears only for pages after the first. The
                    // error view appears only when the adapter has nothing to show, so rows
                    // already on screen are kept.
                    if (!dataFetcher.isFirstPage())
                    {
                        ToastUtil.showToast(info);
                    }
                    if (mRadioAdapter.isEmpty())
                    {
                        showErrorView();
                    }
                }
                else
                {
                    // For other failures, a toast appears on later pages; on the first page it
                    // appears only when KickedOutUtil marks the result as an account kick-out.
                    if (!dataFetcher.isFirstPage())
                    {
                        ToastUtil.showToast(info);
                    }
                    else
                    {
                        if (KickedOutUtil.isAccountKickedoutResult(info))
                        {
                            ToastUtil.showToast(info);
                        }
                    }
                    // The kicked-out handler runs for every non-connection failure. The empty view
                    // is added only when the adapter is empty.
                    if (!mRadioAdapter.isEmpty())
                    {
                        handleAccountKickedout(info);
                    }
                    else
                    {
                        showEmptyView();
                        handleAccountKickedout(info);
                    }
                }
            }
        }
    }
}

/*
 * Shows songs similar to one song whose ID, name and image URL arrive as extras in the launching
 * intent. initViewAndEventListeners reads those extras, inflates a header plus list into
 * list_detail_layout and attaches a MusicSimilarAdapter. initData and retryData both call
 * sendQuerySimilarMusic, whose callback stores the returned DataFetcher in mDataFetcher and
 * fetches from it. MyHostedDataFetchingCallback then calls setData, or shows toasts and error or
 * empty views. isNeedMonitorPlayer returns true, and onPlayerNewSong marks the currently playing
 * song in the adapter.
 */
package com.music.base.ui.music.list;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.list.adapter.MusicSimilarAdapter;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class MusicListSimilarActivity extends MusicBaseActivity {
    private static final String TAG = "MusicListSimilarActivity";

    /**
     * Intent extra keys; initViewAndEventListeners reads all three and dereferences getExtras()
     * directly, so the launching intent must carry extras.
     */
    public interface Constant {
        String KEY_SIMILAR_MUSIC_IAMGEURL = "key_similar_music_iamgeUrl";
        
        String KEY_SIMILAR_MUSIC_NAME = "key_similar_music_name";

        String KEY_SIMILAR_MUSIC_ID = "key_similar_music_id";
    }

    protected PullDownRefreshLayout mPullDownRefreshLayout;

    /**
     * When true, onFetch completes the pull-down refresh and clears the flag; otherwise it ends
     * the list's load-more state.
     */
    private boolean isRefresh;

    private IMyMusicLogic mMyMusicLogic = (IMyMusicLogic)LogicCenter
                    .getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);

    private MusicLogic mLogic = (MusicLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    private IPlayerLogic mPlayerLogic = (IPlayerLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    protected PageableListView mListView;
    private MusicSimilarAdapter mAdapter;
    /**
     * Assigned in onResult just before fetch; the fetch callback reads hasMore and isFirstPage
     * from it.
     */
    private DataFetcher<MusicContent> mDataFetcher;
    protected RelativeLayout mExceptionView;
    protected ExceptionViewWidget mExceptionViewWidget;

    private RelativeLayout titleView;
    private ImageView mImageView;
    private TextView mTextView;
    private String musicId;
    private List<MusicContent> mMusicList;
    private String mMusicName;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override                               
    protected int getLayoutResId() {
        return R.layout.activity_list_detail_layout;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_common_pagelist_menu_similar_songs;
    }

    @Override
    protected String getGAEventPage() {
    	return getTitleContentText();
    }

    @Override
    protected void onPlayerNewSong() {
        // Marks the song now playing and redraws so the highlight moves.
        mAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        Intent intent = getIntent();
        musicId = intent.getExtras().getString(Constant.KEY_SIMILAR_MUSIC_ID);
        String musicImageUrl = intent.getExtras().getString(Constant.KEY_SIMILAR_MUSIC_IAMGEURL);
        mMusicName = intent.getExtras().getString(Constant.KEY_SIMILAR_MUSIC_NAME);
        RelativeLayout layout = (RelativeLayout)subView.findViewById(R.id.list_detail_layout);
        // Inflated with no parent and then added to list_detail_layout by hand.
        View scrollView = getLayoutInflater().inflate(R.layout.activity_music_list_similar_layout, null);
        layout.addView(scrollView);

        mImageView = (ImageView)scrollView.findViewById(R.id.similar_music_image);
        mTextView = (TextView)scrollView.findViewById(R.id.similar_music_name);
        // A missing image URL shows the local default artist icon; otherwise the online loader is
        // given the same default drawable.
        if (musicImageUrl == null) {
            LocalImageLoader.getInstance().displayImage(mImageView, 
                            R.drawable.ic_default_artist);
        }
        else {
            OnlineImageLoader.displayImage(musicImageUrl, mImageView,
                            R.drawable.ic_default_artist);
        }
        String title = getResources().getString(R.string.gui_similar_music_song_name);
        mTextView.setText(mMusicName);
        mListView = (PageableListView)scrollView.findViewById(R.id.list);
        // Load-more does nothing here, so only a new query changes the list.
        mListView.setListener(new PageableListView.PageableListViewListener() {
            
            @Override
            public void onLoadMore() {
            }
        });
        mPullDownRefreshLayout = (PullDownRefreshLayout)scrollView.findViewById(R.id.pulldown_view);
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());
        // Operation is turned off, so the list is refilled through initData and retryData.
        mPullDownRefreshLayout.setCanOperate(false);
        mAdapter = new MusicSimilarAdapter(this);
        // The GA bean uses getGAEventPage, which is the page title.
        mAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void retryData() {
        // Retry reissues the whole query and receives a new fetcher rather than reusing the old
        // one.
        sendQuerySimilarMusic();
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected void initData() {
        showLoadingView();
        sendQuerySimilarMusic();
    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();
            if (isRefresh) {
                mPullDownRefreshLayout.notifyRefreshSuccess();
                isRefresh = false;
            }
            else {
                mListView.onLoadMoreFinish();
            }
            if (output.success) {
                List<MusicContent> musicList = new ArrayList<MusicContent>();
                // A null result becomes an empty list, which setData turns into an empty adapter.
                if (null != result) {
                    musicList.addAll((List<MusicContent>)result);
                }
                
                Logger.d(TAG, "onFetch, musicList size is " + musicList.size());
                setData(musicList, mDataFetcher.hasMore());
            }
            else if (output.connErr) {
                // The first page gets no toast; the error view is shown in both cases, whether or
                // not rows are already loaded.
                if (!mDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                showErrorView();
            } else {
                // Later pages always toast; on the first page a full toast is shown only for an
                // account-kicked-out result, otherwise only the debug-build toast.
                if (!mDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                } else {
                    if (KickedOutUtil.isAccountKickedoutResult(output)) {
                        ToastUtil.showToast(output);
                    } else {
                        ToastUtil.showToastForDebugVersion(output);
                    }
                }
                // The empty view is shown for every non-connection failure, followed by the
                // kicked-out account handling.
                showEmptyView();
                handleAccountKickedout(output);
            }
        }
    }

    private void sendQuerySimilarMusic() {
        mLogic.querySimilarMusics(
                        new CommonInput(TAG, new LogicCallback() {

                            @Override
                            public void onResult(OutputBase output,
                                            Object... info) {
                                CommonOutput commonOutput = (CommonOutput)output;
                                mDataFetcher = (DataFetcher<MusicContent>)commonOutput.dataFetcher;
                                mDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                            }

                            @Override
                            public void onCancel(PauseReasonType cancelEvent) {
                                Logger.d(TAG, "querySimilarMusics, onCancel:" + cancelEvent);
                                finish();
                            }

                            @Override
                            public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
                                if (PauseReasonType.Unlogin == pauseEvent) {
                                    doLogin(continueID);
                                }
                            }
                        }).setGaOperationName(mMusicName), musicId);
    }

    private void doLogin(String continueID) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }

    protected void setData(List<MusicContent> dataLst, boolean hasMore) {
        // Keeps the raw list while the adapter receives MusicItemData wrappers built from it in
        // the same order.
        mMusicList = dataLst;
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        // A null or empty list gives the adapter an empty list, but hasMore is still applied to
        // the list view.
        if (!(null == dataLst) && !dataLst.isEmpty()) {
            for (MusicContent musicContent : dataLst) {
                MusicItemData itemData = new MusicItemData();
                itemData.setMusicContent(musicContent);
                itemDataLst.add(itemData);
            }
        }
        mAdapter.setData(itemDataLst);
        mAdapter.notifyDataSetChanged();
        mListView.setHasMore(hasMore);
    }

    /**
     * Only onRefresh and onRefreshComplete act, and both just hide the loading view.
     */
    protected class MyPullActionListener implements PullActionListener {
        @Override
        public void onRelease(PullDownRefreshLayout pullDownRefreshLayout) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout pullDownRefreshLayout) {
            hideLoadingView();
        }

        @Override
        public void onRefresh(PullDownRefreshLayout pullDownRefreshLayout) {
            hideLoadingView();
        }

        @Override
        public void onPull(PullDownRefreshLayout pullDownRefreshLayout) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout pullDownRefreshLayout) {
        }
                    
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

	@Override
	protected int getEmptyHintResId() {
        // Returns -1 instead of a string resource, while the intro and icon below give real
        // resource IDs.
        return -1;
    }
    
    @Override
    protected int getEmptyIntroResId() {
    	return R.string.gui_home_similar_song_pagefield_empty_intro;
    }
    
    @Override
    protected int getEmptyIconResId() {
    	return R.drawable.silimar_songs_no_content;
    }
}

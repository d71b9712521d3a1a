/*
 * Lists MV playlists fetched from MusicLogic with list type mv, optionally topped by a live-stream
 * banner. The banner's name and url come from the system config keys "freevideoname" and
 * "freevideourl". The screen embeds its own ExceptionViewWidget inside exception_view and turns
 * off the base one through isNeedExceptionView. It overrides every show/hide method so that each
 * one toggles that widget and the list's visibility. Data flows from initData through
 * sendQueryContentRequest, which stores the returned DataFetcher and fetches from it. Every page
 * result ends in MyHostedDataFetchingCallback, while load-more, retry and error-view taps reuse or
 * re-request the fetcher. Tapping the banner requires a logged-in account and a non-roaming
 * network before it opens PlayerMVActivity.
 */
package com.music.base.ui.music.home.detail;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.home.detail.adapter.FreeVideoListAdapter;
import com.music.base.util.DialogUtil;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FreeVideoListActivity extends MusicBaseActivity implements View.OnClickListener {

    /**
     * The tag is not the class name, so log filters must search for "VideoListActivity".
     */
    private static final String TAG = "VideoListActivity";

    private RelativeLayout mLiveLayout;

    private TextView mLiveVideoNameTv;

    //直播视频的播放url
    private String mLiveVideoUrl;

    private String mLiveVideoName;

    private PageableListView mListView;

    private FreeVideoListAdapter mVideoListAdapter;

    /**
     * Null until the first query reply arrives. Load-more checks for this, but the fetch callback
     * reads it unguarded because a callback only runs after a fetch was issued on it.
     */
    private DataFetcher<ListResultInfo> mDataFetcher;

    private RelativeLayout mExceptionView;

    private ExceptionViewWidget mExceptionViewWidget;

    private IMusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);

    private IApplicationLogic applicationLogic = (ApplicationLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);

    private IAccountLogic accountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_free_video_list_layout;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_home_pagetitle_free_videos;
    }

    /**
     * A configured "videoplaylistpagename" wins over the string resource. A null or empty config
     * value falls back to gui_home_pagetitle_free_videos.
     */
    @Override
    protected String getTitleContentText() {
        String pageTitle = ConfigMgr.getInstance().getString("videoplaylistpagename");
        if (StringUtil.isNullOrEmpty(pageTitle)) {
            pageTitle = getString(getTitleContentTextResId());
        }
        return pageTitle;
    }

    /**
     * The GA page name follows the title, so it changes whenever the config value does.
     */
    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {

        mLiveLayout = (RelativeLayout) subView.findViewById(R.id.live_streaming_area);
        // The banner is shown only when a live-stream name is configured. The url is read only in
        // that case, so mLiveVideoUrl stays null whenever the banner is hidden.
        mLiveVideoName = applicationLogic.getSysConfig("freevideoname");
        if (StringUtil.isNullOrEmpty(mLiveVideoName)) {
            mLiveLayout.setVisibility(View.GONE);
        } else {
            mLiveVideoUrl = applicationLogic.getSysConfig("freevideourl");
            mLiveVideoNameTv = (TextView) subView.findViewById(R.id.live_streaming_music_title);
            mLiveVideoNameTv.setText(mLiveVideoName);
        }
        // The listener is attached in both branches, but a banner set to GONE receives no taps, so
        // onClick only runs when a name exists.
        mLiveLayout.setOnClickListener(this);

        mListView = (PageableListView) subView.findViewById(R.id.selecast_list);
        mVideoListAdapter = new FreeVideoListAdapter(this);
        mListView.setAdapter(mVideoListAdapter);
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                if (mDataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                    return;
                }
                //加载更多
                mDataFetcher.fetch(new MyHostedDataFetchingCallback());
            }
        });

        //初始化异常页面view
        mExceptionView = (RelativeLayout) subView.findViewById(R.id.exception_view);
        // The widget and its view are built here and added to exception_view, filling it in both
        // directions.
        mExceptionViewWidget = new ExceptionViewWidget();
        ExceptionViewWidget.ExceptionViewWidgetListener listener = new ExceptionViewWidget.ExceptionViewWidgetListener() {

            // Tapping the empty view deliberately does nothing. Only the error view offers a
            // reload, which shows loading first and then re-queries.
            @Override
            public void onEmptyViewClick() {
            }

            @Override
            public void onErrorViewClick() {
                showLoadingView();
                onRefresh();
            }

            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }
        };
        View view = mExceptionViewWidget.createView(this, listener,
                GABean.genNormalBtnGA(null, getGAEventPage(), getTitleContentText()));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(view, layoutParams);
        // This ends setup with the overridden hideAllExceptionView, so the widget's views are
        // hidden and the list is visible.
        hideAllExceptionView();

    }

    private void sendQueryContentRequest() {
        // Every reply replaces mDataFetcher with a new one and fetches its first page. A refresh
        // therefore restarts paging rather than continuing from the last page.
        musicLogic.queryMusiclistsByType(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput simpleOutput = (CommonOutput) output;
                mDataFetcher = (DataFetcher) simpleOutput.dataFetcher;
                mDataFetcher.fetch(new MyHostedDataFetchingCallback());
            }
        }), IMusicLogic.ListType.mv);
    }

    @Override
    protected void initData() {

        showLoadingView();
        sendQueryContentRequest();
    }

    @Override
    public void onClick(View v) {
        // Without a login the user is sent to LoginActivity. With a login, a roaming network shows
        // a dialog and a home network starts the player.
        if (v.getId() == R.id.live_streaming_area) {
            if (!accountLogic.isLogin()) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {

				// Only the name is set on this MusicContent before it is serialised into the
				// intent, together with the separately passed play url.
				MusicContent mContent=new MusicContent();
				mContent.setMusicName(mLiveVideoName);

                //未漫游 进播放页面
                boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(this);
                if (isRoaming) {
                    // 弹出提示：不在Spinnr覆盖区
                    DialogUtil.showNotInSpinnrAreaDialog(this,GABean.genDialogBtnGA(getGAEventPage(),null));
                } else {
                Logger.d(TAG, "onClick , mLiveVideoUrl = " + mLiveVideoUrl);
                Intent intent = new Intent(this, PlayerMVActivity.class);
                intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(mContent));
                intent.putExtra("video_play_url", mLiveVideoUrl);
                intent.putExtra("video_type", 5);
                startActivity(intent);
                }
            }
        }
    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback() {
            super(FreeVideoListActivity.this.hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // 当点击空页面刷新时，需要隐藏空页面
            hideAllExceptionView();
            // Load-more is marked finished before the branches run, for every outcome. Unlike
            // FeatureVideoListActivity, this screen keeps no refresh flag.
            mListView.onLoadMoreFinish();

            if (output.success) {
                List<ListResultInfo> videoLst = new ArrayList<ListResultInfo>();

                // A null or empty result leaves videoLst empty, and the adapter still receives it.
                // If the adapter then reports empty, the empty view is shown.
                if (result != null && !result.isEmpty()) {
                    videoLst.addAll((Collection<? extends ListResultInfo>) result);
                }

                Logger.d(TAG, "onFetch, freeVideoLst size is " + videoLst.size());

                //设置到adapter
                mVideoListAdapter.setData(videoLst);

                if (mVideoListAdapter.isEmpty()) {
                    showEmptyView();
                }

                // The has-more state is updated only on success. After either error branch the
                // list keeps whatever it had before.
                mListView.setHasMore(mDataFetcher.hasMore());
            } else if (output.connErr) {
                Logger.d(TAG, "connErr : resultCode : " + output.resultCode);
                // First-page connection errors skip the toast, because an empty adapter already
                // gets the error view with its reload tap.
                if (!mDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                if (mVideoListAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                Logger.d(TAG, "serErr : resultCode : " + output.resultCode);
                Logger.d(TAG, "serErr : resultMessage : " + output.resultMessage);

                // Unlike FeatureVideoListActivity, a first-page server error that is not a
                // kick-out shows no toast at all, not even in debug builds.
                if (!mDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                } else if (KickedOutUtil.isAccountKickedoutResult(output)) {
                    ToastUtil.showToast(output);
                }
                if (mVideoListAdapter.isEmpty()) {
                    showEmptyView();
                }
                // This is called after any empty view is shown, regardless of how many items the
                // list already holds.
                handleAccountKickedout(output);
            }
        }
    }

    /**
     * Re-sends the query without showing the loading view. The error-view tap shows it itself,
     * while retryData does not.
     */
    private void onRefresh() {
        sendQueryContentRequest();
    }

    @Override
    protected void retryData() {
        onRefresh();
    }

    @Override
    public boolean isFirstLevelActivity() {
        return true;
    }

    @Override
    protected boolean isShowLeftLogo() {
        return true;
    }

    /**
     * Returning false leaves exception display to the widget embedded above. The overrides below
     * route the base class's show/hide calls to that widget.
     */
    @Override
    protected boolean isNeedExceptionView() {
        return false;
    }

    @Override
    protected void hideAllExceptionView() {
        // The null checks let these overrides run safely even before initViewAndEventListeners has
        // created the widget and the list.
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideAllExceptionView();
        }
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showEmptyView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showEmptyView();
        }
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void hideEmptyView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideEmptyView();
        }
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showErrorView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showErrorView();
        }
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void hideErrorView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideErrorView();
        }
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showLoadingView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showLoadingView();
        }
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void hideLoadingView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideLoadingView();
        }
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showProcessView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showProcessView();
        }
    }

    @Override
    protected void hideProcessView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideProcessView();
        }
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }
}

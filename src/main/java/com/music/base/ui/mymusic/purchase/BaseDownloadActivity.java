/*
 * Base screen for the downloaded and purchased music lists. It wires up a header with order and
 * shuffle play controls, a pull-to-refresh layout and a pageable list. Loading, adapter setup and
 * playback are left to subclasses through onRefresh, onLoadMore, initAdapter and doPlayAllMusic. A
 * pull sets isRefresh and calls onRefresh. The subclass reports the outcome through
 * doFetchDataSuccess or doFetchDataFailed, which end the pull animation only when the flag is set.
 * Download progress reaches the list through updateDownloadState, which matches tasks to adapter
 * items by music code.
 */
package com.music.base.ui.mymusic.purchase;

import android.view.View;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.mymusic.purchase.adapter.DownloadListAdapter;
import com.music.base.util.LimitLRForLTUtil;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我下到和我购买列表公用页面
 */
public abstract class BaseDownloadActivity extends MusicBaseActivity {

    protected PullDownRefreshLayout mPullDownRefreshLayout;

    public PageableListView mListView;

    public DownloadListAdapter downloadListAdapter;

    public IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
        LogicCenter.LogicType.PlayerLogic);

    // 下载管理对象
    public IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(
        LogicCenter.LogicType.DownloadLogic);

    /**
     * True only between a user pull and the next success or failure report, so a load not started
     * by a pull never signals the refresh layout.
     */
    private boolean isRefresh;

    public int titleSize;

    protected abstract int getTotalSize();

    protected abstract void onLoadMore();

    protected abstract void onRefresh();

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    /**
     * Order matters: initAdapter runs after the list view is found, so an override can attach its
     * adapter to mListView.
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        initHeadView(subView);
        initDownloadListView(subView);
        initAdapter();
    }

    /**
     * 初始化顶部view
     */
    protected void initHeadView(View subView) {
        View orderPlayLy = subView.findViewById(R.id.oper_order_play_layout);
        orderPlayLy.setOnClickListener(new SimpleOnClickListenerWithGA("order", null));
        View shufflePlayLy = subView.findViewById(R.id.oper_shuffle_play_layout);
        shufflePlayLy.setOnClickListener(new SimpleOnClickListenerWithGA("random", null));
        // The header shows the play controls and hides the title operation area and the offline
        // music button.
        subView.findViewById(R.id.title_oper_layout).setVisibility(View.GONE);
        subView.findViewById(R.id.oper_play_btn).setVisibility(View.VISIBLE);
        subView.findViewById(R.id.play_line).setVisibility(View.VISIBLE);
        subView.findViewById(R.id.oper_offline_music_btn).setVisibility(View.GONE);
    }

    /**
     * 初始化本地文件列表
     */
    protected void initDownloadListView(View subView) {
        mPullDownRefreshLayout = (PullDownRefreshLayout) subView.findViewById(R.id.pulldown_view);
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());
        mListView = (PageableListView) subView.findViewById(R.id.list);
    }

    /**
     * 
     * 初始化适配器
     */
    public void initAdapter() {}

    @Override
    protected int getLayoutResId() {
        return com.google.ads.conversiontracking.R.color.common_signin_btn_dark_text_focused;
    }

    @Override
    protected String getGAEventPage() {
        // The GA page tag is derived from the current title text, so it follows any change to the
        // title.
        return GATool.convert2GATagForm(getTitleContentText());
    }

    protected void setData(List<MusicDownInfo> dataLst, boolean hasMore) {}

    protected class MyPullActionListener implements PullActionListener {

        @Override
        public void onRefresh(PullDownRefreshLayout refreshLayout) {
            // The flag is set before the subclass is called, so a result reported synchronously
            // from inside onRefresh is still matched to this pull.
            isRefresh = true;
            BaseDownloadActivity.this.onRefresh();
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onPull(PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onRelease(PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout refreshLayout) {
        }

    }

    protected void doFetchDataSuccess() {
        refreshTitleContentText();
        // Title text is refreshed on every success. The flag is cleared before notifying, so a
        // later load-more result does not report a second time.
        if (isRefresh) {
            isRefresh = false;
            mPullDownRefreshLayout.notifyRefreshSuccess();
        }
    }

    protected void doFetchDataFailed() {
        if (isRefresh) {
            isRefresh = false;
            mPullDownRefreshLayout.notifyRefreshFailed();
        }
    }

    @Override
    protected void onPlayerNewSong() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.oper_order_play_layout: // 顺序播放
            // Playback starts only when LimitLRForLTUtil.isNormalOperation returns true; otherwise
            // the click is ignored.
            if (LimitLRForLTUtil.isNormalOperation()) {
                this.doPlayAllMusic(PlayMode.PLAY_LIST_ORDER);
            }
            break;
        case R.id.oper_shuffle_play_layout: // 乱序播放
            if (LimitLRForLTUtil.isNormalOperation()) {
                this.doPlayAllMusic(PlayMode.PLAY_LIST_SHUFFLE);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 
     * 播放歌单全部歌曲
     */
    protected void doPlayAllMusic(PlayMode playMode) {}

    /**
     * 更新某首歌曲下载状态
     */
    public void updateDownloadState(DownloadTask task) {
        // Starting from an empty list turns the loop into a no-op when there is no adapter. Items
        // are updated in place, and the loop does not stop at the first match, so every item with
        // the task's music code gets the task. task.getMusic() must be non-null whenever an item
        // has a music code.
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        if (this.downloadListAdapter != null) {
            itemDataLst = this.downloadListAdapter.getmMusicList();
        }
        if (itemDataLst != null && !itemDataLst.isEmpty()) {
            for (int i = 0; i < itemDataLst.size(); i++) {
                if (itemDataLst.get(i) != null
                    && itemDataLst.get(i).getMusicContent() != null
                    && itemDataLst.get(i).getMusicContent().getMusicCode() != null
                    && itemDataLst.get(i).getMusicContent().getMusicCode()
                        .equals(task.getMusic().getMusicCode())) {
                    itemDataLst.get(i).setDownloadTask(task);
                    // Putting the constant on the left keeps a null error code from throwing. When
                    // the code matches, the item's valid download count is set to zero.
                    if ("26304045".equals(task.getLastConnErrCode())) {
                        itemDataLst.get(i).setValidDownTimes(0);
                    }
                }
            }
        }

        if (this.downloadListAdapter != null) {
            // The same list is handed back to the adapter; if getmMusicList returned null, null is
            // passed.
            this.downloadListAdapter.setData(itemDataLst);
            this.downloadListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 
     * 删除某首已下载歌曲
     */
    protected void deleteSong(MusicItemData musicItemData) {
        // The finished task is deleted through the download logic first. Then the task is cleared
        // on the adapter's own copy of the item, found by music code, so that lookup must return
        // an item and musicItemData must have music content.
        if (musicItemData == null) {
            return;
        }
        this.mDownloadLogic.delFinishedMusicDownloadTask(musicItemData.getDownloadTask());
        if (this.downloadListAdapter != null) {
            MusicItemData newMusicItemData = this.downloadListAdapter
                .getMusicItemDataById(musicItemData.getMusicContent().getMusicCode());
            newMusicItemData.setDownloadTask(null);
            this.downloadListAdapter.updateSingleMusicItem(newMusicItemData);
            this.downloadListAdapter.notifyDataSetChanged();
        }
    }
}

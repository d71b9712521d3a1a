/*
 * Lists offline downloads that are not finished yet, loaded from OfflineMusicMgr's unfinished
 * cache. Adds, deletes and cache updates reload the list, while state changes only redraw the
 * existing rows. The page closes itself once no pending task remains. The callback is registered
 * in initData and removed in onDestroy.
 */
package com.music.base.ui.mymusic.offline;

import android.view.View;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.callback.OfflineMusicCallback;
import com.huawei.musiclogic.tools.ga.GABean;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.mymusic.offline.adapter.OffliningMusicAdapter;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.List;

/**
 * The offlining music activity.
 *
 */
public class OffliningMusicActivity extends MusicBaseActivity {

    private static final String TAG = "OffliningMusicActivity";

    /**
     * The offline music list.
     */
    private PageableListView mOfflineMusicList;

    /**
     * Data adapter. Converts content from a list or array to an Item view
     */
    private OffliningMusicAdapter mOffliningMusicAdapter;

    /**
     * The offline music listener.
     */
    private OfflineMusicCallback offlineMusicListener = new OfflineMusicCallback() {

        @Override
        public void onOfflineCacheUpdate() {
            showData();
        }

        // Redraws the current rows without refetching the list, so the rows show each task's new
        // state.
        @Override
        public void onOfflineStateChanged() {
            if (null != mOffliningMusicAdapter) {
                mOffliningMusicAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onOfflineDelete() {
            showData();
        }

        @Override
        public void onOfflineAdd() {
            showData();
        }
    };

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_offlining_layout;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_offline_pagetitle_offlining_songs;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mOfflineMusicList = (PageableListView)subView.findViewById(R.id.offline_content_detail_listview);

        mOffliningMusicAdapter = new OffliningMusicAdapter(this);
        mOfflineMusicList.setAdapter(mOffliningMusicAdapter);
        mOffliningMusicAdapter.setGaBean(GABean.genNormalBtnGA(null, getGAEventPage(),null));

        // The whole pending list comes from the cache, so paging is turned off.
        mOfflineMusicList.setHasMore(false);
    }

    /**
     * GA events are reported under the parent offline page's title, not this page's title.
     */
    @Override
    protected String getGAEventPage() {
        return getString(R.string.gui_offline_pagetitle_listen_offline);
    }

    @Override
    protected void initData() {
        OfflineMusicMgr.getInstance().registerCallback(offlineMusicListener);

        showData();
    }

    @Override
    protected void onDestroy() {
        OfflineMusicMgr.getInstance().unregisterCallback(offlineMusicListener);

        super.onDestroy();
    }

    /**
     * Show the data to the list
     */
    private void showData() {
        // When the last pending task finishes or is removed, the adapter becomes empty and the
        // activity finishes, returning to the screen that opened it.
        List<DownloadTask> unfinishOfflineList = OfflineMusicMgr.getInstance().getCacheUnfinishOfflines();
        mOffliningMusicAdapter.setData(unfinishOfflineList);

        if(mOffliningMusicAdapter.isEmpty()){
            finish();
        }
        else{
            hideEmptyView();
        }
    }

}

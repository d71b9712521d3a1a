/*
 * Lists the finished offline downloads of one group, chosen by the type, ID and name in the
 * launching Intent, and lets the user play them in order or shuffled, delete one track, or open a
 * batch editor. showData reads OfflineMusicMgr's cache, turns finished DownloadTasks into
 * MusicItemData for OfflinedMusicAdapter, and switches between the list and the empty view. It
 * runs when the screen starts, whenever offlineMusicListener reports an add, delete or cache
 * update, and when the editor returns. initViewAndEventListeners must run before initData, because
 * showData and onPlayerNewSong use mMusicAdapter. The listener is registered in initData and
 * removed in onDestroy.
 */
package com.music.base.ui.mymusic.offline;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.download.offline.callback.OfflineMusicCallback;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.mymusic.offline.adapter.OfflinedMusicAdapter;
import com.music.base.util.ActivityUtil;
import com.music.base.util.DialogUtil;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline detail activity.
 * 
 */
public class OfflineDetailActivity extends MusicBaseActivity {
    private static final String TAG = "OfflineDetailActivity";

    private PageableListView mOfflineMusicList;

    private OfflinedMusicAdapter mMusicAdapter;

    private MusicOfflineInfo mMusicOfflineInfo;

    /**
     * Can be null; the batch-edit launch then passes -1 as the type.
     */
    private MusicOfflineInfo.OfflineType mOfflineType;

    private String mId;

    private String mName;

    private String mPlayListName;

    /**
     * Resolved once when the activity object is built, from the LogicCenter singleton.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Ignores state changes; adds, deletes and cache updates clear any exception view first, so
     * showData can choose afresh between the list and the empty view.
     */
    private OfflineMusicCallback offlineMusicListener = new OfflineMusicCallback() {
        @Override
        public void onOfflineStateChanged() {

        }

        @Override
        public void onOfflineCacheUpdate() {
            hideAllExceptionView();
            showData();
        }

        @Override
        public void onOfflineDelete() {
            hideAllExceptionView();
            showData();
        }

        @Override
        public void onOfflineAdd() {
            hideAllExceptionView();
            showData();
        }
    };

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_offline_detail_layout;
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    /**
     * Marks the song the player is on now and redraws. showData also calls this, so a newly loaded
     * list shows the current song.
     */
    @Override
    protected void onPlayerNewSong() {
        mMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // A missing type extra is read as -1; the ID and name are null when absent.
        mOfflineType = MusicOfflineInfo.OfflineType.getOfflineType(getIntent().getIntExtra(Constant.OFFLINE_TYPE_KEY, -1));
        mId = getIntent().getStringExtra(Constant.OFFLINE_ID_KEY);
        mName = getIntent().getStringExtra(Constant.OFFLINE_NAME_KEY);

        initOperView(subView);

        mOfflineMusicList = (PageableListView) subView.findViewById(R.id.offline_content_detail_listview);

        // The popup menu's rename does nothing here, and delete expects its argument to be a
        // MusicItemData.
        mMusicAdapter = new OfflinedMusicAdapter(this, new MusicMoreMgr.IPopupMenuItemClickListener() {
            @Override
            public void onClickRename(Object contentInfo) {
                // do nothing here.
            }

            @Override
            public void onClickDelete(Object contentInfo) {
                showDelConfirmDialog((MusicItemData) contentInfo);
            }
        });
        mOfflineMusicList.setAdapter(mMusicAdapter);
        mMusicAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), mName));
        // The whole list is loaded at once, so paging is turned off.
        mOfflineMusicList.setHasMore(false);
    }

    @Override
    protected void initData() {
        // Registering before the first showData means changes made after that point trigger a
        // reload.
        OfflineMusicMgr.getInstance().registerCallback(offlineMusicListener);
        refreshTitleContentText();
        showData();
    }

    @Override
    protected String getTitleContentText() {
        return mName;
    }

    @Override
    protected boolean isNeedExceptionView() {
        return true;
    }

    @Override
    protected int getEmptyIconResId() {
        return R.drawable.offline_no_content;
    }

    @Override
    protected int getEmptyHintResId() {
        return R.string.gui_offline_pagefield_empty_hint;
    }

    @Override
    protected int getEmptyIntroResId() {
        return R.string.gui_offline_pagefield_empty_intro;
    }

    @Override
    protected int getEmptyBtnTextResId() {
        return R.string.gui_common_pagefield_no_content_discover;
    }

    @Override
    protected boolean isShowEmptyButton() {
        return true;
    }

    @Override
    protected void clickEmptyButton() {
        // Closes this screen and the offline main screen, found by its simple class name, before
        // the base behaviour runs.
        finish();
        ActivityUtil.finishActivity(OfflineMainActivity.class.getSimpleName());
        super.clickEmptyButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oper_batch_oper_btn:
                // The editor gets the same three extras this screen was started with, so it
                // resolves the same group.
                Intent intent = new Intent(this, OfflineEditActivity.class);
                intent.putExtra(Constant.OFFLINE_ID_KEY, mId);
                intent.putExtra(Constant.OFFLINE_NAME_KEY, mName);
                intent.putExtra(Constant.OFFLINE_TYPE_KEY,
                        mOfflineType == null ? -1 : mOfflineType.getValue());
                startActivityForResult(intent, Constant.INTENT_REQUEST_CODE);
                break;
            case R.id.oper_order_play_layout:
                doPlayAll(PlayMode.PLAY_LIST_ORDER);
                break;
            case R.id.oper_shuffle_play_layout:
                doPlayAll(PlayMode.PLAY_LIST_SHUFFLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops OfflineMusicMgr from calling showData on a destroyed activity.
        OfflineMusicMgr.getInstance().unregisterCallback(offlineMusicListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for this request code whatever resultCode the editor returned.
        if (requestCode == Constant.INTENT_REQUEST_CODE) {
            showData();
        }
    }

    @Override
    protected String getGAEventPage() {
        return getString(R.string.gui_offline_pagetitle_listen_offline);
    }

    /**
     * A missing group or one with no finished tasks shows the empty view. Otherwise the data is
     * set, and the adapter's own isEmpty decides between the list and the empty view.
     */
    private void showData() {
        mMusicOfflineInfo =
                OfflineMusicMgr.getInstance().getCacheMusicOffline(mOfflineType, mId);
        if (mMusicOfflineInfo == null || mMusicOfflineInfo.getFinishTask().isEmpty()) {
            showEmptyView();
        } else {
            mMusicAdapter.setData(convertToMusicItemData(mMusicOfflineInfo.getFinishTask()));
            onPlayerNewSong();
            if (mMusicAdapter.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    private void initOperView(View subView) {
        RelativeLayout operView = (RelativeLayout) subView.findViewById(R.id.oper_layout);
        operView.setVisibility(View.VISIBLE);

        View operLeftView = subView.findViewById(R.id.oper_left_btn_layout);
        View operBatchView = subView.findViewById(R.id.oper_batch_btn_layout);
        // Select-all is hidden here; only the edit button is used from the batch bar.
        operBatchView.findViewById(R.id.oper_select_all_btn).setVisibility(View.GONE);

        View playView = operLeftView.findViewById(R.id.oper_play_btn);
        playView.setVisibility(View.VISIBLE);
        View orderPlayBtn = playView.findViewById(R.id.oper_order_play_layout);
        // The labels "order" and "random" tag the two play buttons for GA with the group name.
        orderPlayBtn.setOnClickListener(new SimpleOnClickListenerWithGA("order", mName));
        View shufflePlayBtn = playView.findViewById(R.id.oper_shuffle_play_layout);
        shufflePlayBtn.setOnClickListener(new SimpleOnClickListenerWithGA("random", mName));

        ImageView mEditBtn = (ImageView) operBatchView.findViewById(R.id.oper_batch_oper_btn);
        mEditBtn.setOnClickListener(this);
    }

    /**
     * Each finished task becomes one item holding both the task and its music, and null or empty
     * input gives an empty list. The loop locks the list object, so writers that also synchronize
     * on it cannot change it during iteration.
     */
    private List<MusicItemData> convertToMusicItemData(List<DownloadTask> downloadTaskList) {
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        if (downloadTaskList == null || downloadTaskList.isEmpty()) {
            return itemDataLst;
        }
        synchronized (downloadTaskList) {
            for (DownloadTask downloadTask : downloadTaskList) {
                MusicItemData itemData = new MusicItemData();
                itemData.setDownloadTask(downloadTask);
                itemData.setMusicContent(downloadTask.getMusic());
                itemDataLst.add(itemData);
            }
        }
        return itemDataLst;
    }

    /**
     * Asks before deleting one track. A missing item or task only logs a warning. The text comes
     * from ConfigMgr's deleteofflinedsongs_tips, falling back to a string resource when that is
     * null or empty.
     */
    private void showDelConfirmDialog(MusicItemData musicItemData) {
        if (musicItemData == null || musicItemData.getDownloadTask() == null) {
            Logger.w(TAG, "showDelConfirmDialog, downloadTask is null.");
            return;
        }

        final DownloadTask downloadTask = musicItemData.getDownloadTask();

        String message = ConfigMgr.getInstance().getString("deleteofflinedsongs_tips");
        if (StringUtil.isNullOrEmpty(message)) {
            message = getResources().getString(R.string.gui_offline_pagefield_delete_multi_song_confirm);
        }
        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(getGAEventPage(), "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // super.onClick runs first so the GA-aware base listener keeps its handling.
                super.onClick(dialog, which);
                dialog.dismiss();

                // No reload happens here; the list is refreshed through offlineMusicListener's
                // callbacks.
                showProcessView();
                ArrayList<DownloadTask> deleteList = new ArrayList<DownloadTask>();
                deleteList.add(downloadTask);
                OfflineMusicMgr.getInstance().deleteOfflineMusic(mOfflineType, mId, deleteList);
            }
        };
        DialogUtil.showAlertDialog(OfflineDetailActivity.this,
                null,
                message,
                okClick,
                GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    /**
     * Builds a playlist from the adapter's current contents, starting at index 0 in the given
     * mode, plays it, and refreshes the highlighted song. A null adapter or an empty list does
     * nothing.
     */
    private void doPlayAll(PlayMode playMode) {
        if (mMusicAdapter != null) {
            List<MusicContent> playList = mMusicAdapter.getData();

            if (playList != null && playList.size() > 0) {
                mPlayListName = "download_playlist_type";
                MusicPlayList musicPlayList = MusicPlayList
                        .genPlayListByMusicContent(mPlayListName, playList, 0);
                musicPlayList.setPlayMode(playMode);
                mPlayerLogic.playMusic(musicPlayList);
                mMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
                mMusicAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Offline detail constant.
     * 
     */
    public interface Constant {
        /**
         * The request code onActivityResult matches to reload after the batch editor.
         */
        int INTENT_REQUEST_CODE = 10001;
        String OFFLINE_TYPE_KEY = "offline_type_key";
        String OFFLINE_ID_KEY = "offline_id_key";
        String OFFLINE_NAME_KEY = "offline_name_key";
    }
}

/*
 * Lets the user pick finished offline songs from one offline collection and delete them together.
 * Intent extras choose the collection's type, id and display name. initViewAndEventListeners
 * builds the list, the select-all control and the delete button, and initData then registers a
 * callback with OfflineMusicMgr and loads the finished tasks. Selection changes in the adapter
 * drive the select-all icon and whether delete is enabled. A confirmed delete hands the selected
 * DownloadTasks to OfflineMusicMgr, whose delete callback reloads the list; the activity closes
 * once no finished songs remain, and the callback is unregistered in onDestroy.
 */
package com.music.base.ui.mymusic.offline;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.download.offline.callback.OfflineMusicCallback;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.adapter.MultiEditMusicListAdapter;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.mymusic.offline.adapter.OfflineEditItemAdapter;
import com.music.base.util.DialogUtil;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑离线下载列表详情
 */
public class OfflineEditActivity extends MusicBaseActivity {
    private static final String TAG = "OfflineEditActivity";

    private PageableListView mOfflineMusicList;

    private OfflineEditItemAdapter mMusicAdapter;

    /**
     * Cached select-all state: the adapter callback keeps it in sync and doSelectAll flips it, so
     * the toggle always inverts the last known state.
     */
    private boolean isSelectedAll;

    private ImageView mSelectAllIv;

    private TextView deleteBtn;
    /**
     * 离线下载的文件信息
     */
    private MusicOfflineInfo mMusicOfflineInfo;


    private MusicOfflineInfo.OfflineType mOfflineType;

    private String mId;

    private String mName;


    private View operBottomView;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_offline_detail_layout;
    }

    @Override
    protected String getGAEventPage() {
        return getString(R.string.gui_offline_pagetitle_listen_offline);
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // -1 is the default passed to getOfflineType when the intent has no type extra.
        mOfflineType = MusicOfflineInfo.OfflineType.getOfflineType(getIntent().getIntExtra("offline_type_key", -1));
        mId = getIntent().getStringExtra("offline_id_key");
        mName = getIntent().getStringExtra("offline_name_key");

        // Must run before the adapter is built, because it assigns mSelectAllIv, which the
        // selection callback reads.
        initOperView(subView);

        mOfflineMusicList = (PageableListView) subView.findViewById(R.id.offline_content_detail_listview);
        mMusicAdapter = new OfflineEditItemAdapter(this, new MultiEditMusicListAdapter.IItemSelectCallback() {
            @Override
            public void doSelectItemChanged() {
                // Recomputed from the adapter on every change, so unticking one row after
                // select-all clears the toggle; delete stays enabled only while at least one row
                // is ticked.
                isSelectedAll = mMusicAdapter.isAllSelected();
                mSelectAllIv.setSelected(isSelectedAll);
                boolean hasSelected = !mMusicAdapter.getDeleteList().isEmpty();
                deleteBtn.setEnabled(hasSelected);
            }
        });
        mMusicAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), mName));
        mOfflineMusicList.setAdapter(mMusicAdapter);
        // The whole finished list is set at once, so no further page is requested.
        mOfflineMusicList.setHasMore(false);
        operBottomView = subView.findViewById(R.id.list_bottom_view);
        deleteBtn = (TextView) subView.findViewById(R.id.delete_view);
        deleteBtn.setOnClickListener(new SimpleOnClickListenerWithGA("delete",getTitleContentText()));
        // Starts disabled; the selection callback and doSelectAll enable it once rows are ticked.
        deleteBtn.setEnabled(false);
        deleteBtn.setText(getString(R.string.gui_mymusic_pagefield_more_item_delete).toUpperCase());
        operBottomView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Registered before the first load and paired with the unregister in onDestroy; the
        // listener reloads the list after each deletion.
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
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected int getTitleRightIconResId() {
        return -1;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.oper_select_all_btn) {
            doSelectAll();
        } else if (v.getId() == R.id.delete_view) {
            // Ignores the click when nothing is selected, even though the button should already be
            // disabled then.
            if (mMusicAdapter.hasSelectItem()) {
                showMultiDelConfirmDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so later deletion callbacks no longer reload this
        // screen.
        OfflineMusicMgr.getInstance().unregisterCallback(offlineMusicListener);
        super.onDestroy();
    }


    private void showData() {
        // Re-read from the manager's cache on every call, so after a deletion the list shows the
        // current finished tasks. Example: with 3 finished songs, deleting all 3 leaves the
        // finished list empty and the else branch closes the screen.
        mMusicOfflineInfo = OfflineMusicMgr.getInstance().getCacheMusicOffline(mOfflineType, mId);
        if ((mMusicOfflineInfo != null)
                && (!mMusicOfflineInfo.getFinishTask().isEmpty())) {
            mMusicAdapter.setData(convertToMusicItemData(mMusicOfflineInfo.getFinishTask()));
            // Guards against the adapter holding no rows after setData, even when the task list
            // was not empty.
            if(mMusicAdapter.isEmpty()){
                finish();
            }else{
                hideEmptyView();
            }
        }else{
            // A missing collection or one with no finished tasks closes the editor instead of
            // showing the empty view.
            finish();
        }
    }

    /**
     * Shows the operation bar with only the select-all button visible; it hides the left button
     * area, the batch button, its divider line and the play button.
     */
    private void initOperView(View subView) {
        RelativeLayout operView = (RelativeLayout) subView.findViewById(R.id.oper_layout);
        operView.setVisibility(View.VISIBLE);

        View operLeftView = subView.findViewById(R.id.oper_left_btn_layout);
        operLeftView.setVisibility(View.GONE);

        View operBatchView = subView.findViewById(R.id.oper_batch_btn_layout);
        View selectAllView = operBatchView.findViewById(R.id.oper_select_all_btn);
        selectAllView.setVisibility(View.VISIBLE);
        selectAllView.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_common_pagefield_select_all), mName));
        mSelectAllIv = (ImageView) selectAllView.findViewById(R.id.oper_select_all_icon);

        operBatchView.findViewById(R.id.oper_batch_layout).setVisibility(View.GONE);
        operBatchView.findViewById(R.id.oper_batch_line).setVisibility(View.GONE);

        // The play button is looked up inside the left area, which is already hidden above.
        View playView = operLeftView.findViewById(R.id.oper_play_btn);
        playView.setVisibility(View.GONE);
    }

    private OfflineMusicCallback offlineMusicListener = new OfflineMusicCallback() {
        @Override
        public void onOfflineCacheUpdate() {

        }

        @Override
        public void onOfflineDelete() {
            // Clears exception views before the rebuild, so the refreshed list or the closing
            // screen is not covered by stale state.
            hideAllExceptionView();
            showData();
        }

        @Override
        public void onOfflineAdd() {

        }

        @Override
        public void onOfflineStateChanged() {

        }
    };

    /**
     * Builds one MusicItemData per task, holding the task and its music. Null or empty input gives
     * an empty list, never null.
     */
    private List<MusicItemData> convertToMusicItemData(List<DownloadTask> downloadTaskList) {
        List<MusicItemData> itemDataLst = new ArrayList<>();
        if ((downloadTaskList != null) && (!downloadTaskList.isEmpty())) {
            for (DownloadTask downloadTask : downloadTaskList) {
                MusicItemData itemData = new MusicItemData();
                itemData.setDownloadTask(downloadTask);
                itemData.setMusicContent(downloadTask.getMusic());
                itemDataLst.add(itemData);
            }
        }

        return itemDataLst;
    }

    private void doSelectAll() {
        // Toggles from the cached flag. Example: 2 of 5 rows ticked and the flag false, so the
        // flag becomes true, all 5 rows are checked and delete is enabled. A second tap sets
        // false, clears all 5 rows and disables delete.
        isSelectedAll = !isSelectedAll;
        mSelectAllIv.setSelected(isSelectedAll);
        mMusicAdapter.doAllChecked(isSelectedAll);
        mMusicAdapter.notifyDataSetChanged();
        deleteBtn.setEnabled(isSelectedAll);
    }

    private void showMultiDelConfirmDialog() {
        // Prefers the configured text; falls back to the bundled string when the config value is
        // null or empty.
        String message = ConfigMgr.getInstance().getString("deleteofflinedsongs_tips");
        if(StringUtil.isNullOrEmpty(message))
        {
            message = getResources().getString(
                    R.string.gui_offline_pagefield_delete_multi_song_confirm);
        }

        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(getGAEventPage(),
                "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The base listener's handling runs first, then the dialog closes before deletion
                // starts.
                super.onClick(dialog, which);
                dialog.dismiss();
                // Shows progress while the deletion runs. There is no completion code here; the
                // refresh comes through onOfflineDelete.
                showProcessView();
                doDelectedOfflined();
            }
        };
        DialogUtil.showAlertDialog(this, null, message, okClick,
                GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    private void doDelectedOfflined() {
        // Copies the selection into a separate ArrayList, which the manager receives along with
        // the collection type and id.
        ArrayList<DownloadTask> deleteList = new ArrayList<>();
        deleteList.addAll(mMusicAdapter.getDeleteList());

        OfflineMusicMgr.getInstance().deleteOfflineMusic(mOfflineType, mId, deleteList);
    }
}

/*
 * Lets the user tick several songs in a list and then either download the ticked ones for offline
 * use or delete them from a playlist or from favourite songs. On startup it reads its mode and
 * title from Intent extras and copies rows from the shared MultiEditDataCenter. When a fetch
 * action is supplied, it loads the rows through MultiEditDataFetcher instead. Ticks live in
 * MultiEditMusicListAdapter, which calls back through doSelectItemChanged so the select-all box
 * and both action buttons follow the current selection. The offline path checks the network,
 * login, subscription and mobile-data setting before handing the selection to OfflineMusicMgr, and
 * each delete path calls MyMusicLogic and closes the screen on success.
 */
package com.music.base.ui.music.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.music.detail.adapter.MultiEditMusicListAdapter;
import com.music.base.ui.music.detail.data.MultiEditDataCenter;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastInfo;
import com.music.base.util.ToastUtil;
import com.music.base.widget.dialog.OpenMusicClubDialog;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class MultiEditMusicListActivity extends MusicBaseActivity
        implements MultiEditMusicListAdapter.IItemSelectCallback {

    /**
     * Intent extra key under which a caller may pass a serializable fetch action; when it is
     * absent, the rows come from MultiEditDataCenter instead.
     */
    public static final String KEY_DATA_FETCH_ACTION = "data_fetch_action";

    private static final String TAG = "MultiEditMusicListActivity";

    private MultiEditMusicListAdapter mAdapter;

    /**
     * Each logic field below is looked up once from the LogicCenter singleton while the activity
     * is constructed, so all calls in this screen reuse the same instances.
     */
    private MyMusicLogic mMyMusicLogic =
            (MyMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);

    private IAccountLogic mAccountLogic =
            (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private ISubscriptionLogic mSubscriptionLogic = (ISubscriptionLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);

    private IApplicationLogic mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);

    private IPlayerLogic mPlayerLogic =
            (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Rows handed to the adapter; filled either from MultiEditDataCenter or, after a fetch,
     * rebuilt from the fetched MusicContent list.
     */
    private ArrayList<MusicItemData> mMusicList = new ArrayList<MusicItemData>();

    /**
     * Holds the selection copied by doClickLeftBtn before the delete confirmation is shown;
     * doClickRightBtn and doOfflineMusic use local lists of the same name instead of this field.
     */
    private ArrayList<MusicContent> selectedMusicLst = new ArrayList<MusicContent>();

    private String mTitle;

    /**
     * Playlist id read from the "key_selflist_id" extra and passed to delMusicsFromSelfList when
     * playlist songs are deleted.
     */
    private String listId;

    /**
     * Mirrors the select-all checkbox; toggled by doClickSelectAllBtn and resynced from the
     * adapter in doSelectItemChanged.
     */
    private boolean isSelectedAll = false;

    private CheckBox mSelectAll;

    private View mSelectAllView;

    private MultiEditDataFetcher.MultiEditDataDataFetchAction mMultiEditDataDataFetchAction;

    private Button mLeftBtn;

    private Button mRightBtn;

    /**
     * The two origin flags pick the screen mode: if either is true, the buttons act as delete and
     * offline; otherwise they act as cancel and confirm.
     */
    private boolean isFromPlayList;

    private boolean isFromFavSongs;

    /**
     * Parsed from the JSON string in KEY_OFFLINE_INFO; while it is null, the right button only
     * logs a warning and returns.
     */
    private MusicOfflineInfo mOfflineInfo;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_multi_edit_music_list_layout;
    }

    /**
     * 初始化View 数据: 根据入参信息获取数据，更新页面内容
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        // All Intent extras are read before the adapter is built, because the origin flags chosen
        // here decide the button labels further down.
        mMultiEditDataDataFetchAction = (MultiEditDataFetcher.MultiEditDataDataFetchAction) getIntent()
                .getSerializableExtra(KEY_DATA_FETCH_ACTION);
        mTitle = getIntent().getStringExtra(MultiEditMusicListActivity.Constant.KEY_TITLE);
        listId = getIntent().getStringExtra("key_selflist_id");
        isFromPlayList =
                getIntent().getBooleanExtra(MultiEditMusicListActivity.Constant.KEY_FROM_PLAYLIST,
                        false);
        isFromFavSongs =
                getIntent().getBooleanExtra(MultiEditMusicListActivity.Constant.KEY_FROM_FAVSONGS,
                        false);

        mOfflineInfo = JsonUtil.strToMusicOfflineInfo(
                getIntent().getStringExtra(MultiEditMusicListActivity.Constant.KEY_OFFLINE_INFO));
        // The shared data is copied into this activity's own list, because onDestroy clears
        // MultiEditDataCenter.
        mMusicList.addAll(MultiEditDataCenter.getInstance().getData());
        refreshTitleContentText();
        mAdapter = new MultiEditMusicListAdapter(this, this);
        // Without a fetch action, the copied rows are shown at once; with one, the adapter gets
        // its rows only in MyMultiEditDataFetchCallback.onFetchSuccessful.
        if (mMultiEditDataDataFetchAction == null) {
            mAdapter.setData(mMusicList);
        } else {
            MultiEditDataFetcher fetcher = new MultiEditDataFetcher();
            fetcher.fetchData(mMultiEditDataDataFetchAction, new MyMultiEditDataFetchCallback(),
                    hoster);
        }
        ListView contentListView = (ListView) subView.findViewById(R.id.content_detail_listview);
        contentListView.setAdapter(mAdapter);

        // 批量操作 取消
        mLeftBtn = (Button) subView.findViewById(R.id.oper_left_btn);
        mLeftBtn.setOnClickListener(
                new MusicBaseActivity.SimpleOnClickListenerWithGA(mLeftBtn.getText().toString(),
                        getTitleContentText()));

        mRightBtn = (Button) subView.findViewById(R.id.oper_right_btn);
        mRightBtn.setOnClickListener(
                new MusicBaseActivity.SimpleOnClickListenerWithGA(mRightBtn.getText().toString(),
                        getTitleContentText()));

        mSelectAll = (CheckBox) subView.findViewById(R.id.select_all_btn);
        mSelectAll.setOnClickListener(this);
        mSelectAllView = subView.findViewById(R.id.select_all_layout);
        mSelectAllView.setOnClickListener(this);
        // In playlist or favourites mode, the left button reads as delete and the right as
        // offline; otherwise they are labelled cancel and ok, and cancel is enabled directly
        // because it needs no selection.
        if (isFromPlayList || isFromFavSongs) {
            mLeftBtn.setText(getString(R.string.gui_mymusic_pagefield_more_item_delete).toUpperCase());
            mRightBtn.setText(getString(R.string.gui_common_pagefield_offline_selected).toUpperCase());
        } else {
            mLeftBtn.setText(getString(R.string.gui_common_pagedialog_btn_cancel).toUpperCase());
            mRightBtn.setText(getString(R.string.gui_common_pagedialog_btn_ok).toUpperCase());
            mLeftBtn.setEnabled(true);
        }
        hideBottomView();
    }

    /**
     * 初始化Data
     */
    @Override
    protected void initData() {
    }

    /**
     * 设置主标题信息
     * 
     * @return 标题内容
     */
    @Override
    protected String getTitleContentText() {
        return mTitle;
    }

    @Override
    protected int getTitleRightIconResId() {
        return -1;
    }

    @Override
    public void onClick(View v) {
        // The select-all checkbox and the layout around it share one handler, so tapping either
        // one toggles the whole list.
        int id = v.getId();
        switch (id) {
        case R.id.select_all_btn:
        case R.id.select_all_layout:
            doClickSelectAllBtn();
            break;
        case R.id.oper_left_btn:
            doClickLeftBtn();
            break;
        case R.id.oper_right_btn:
            doClickRightBtn();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared rows when the screen is destroyed, so the next multi-edit screen does
        // not start with stale entries.
        MultiEditDataCenter.getInstance().clear();
    }

    /**
     * Example: with isSelectedAll false, a tap flips it to true, checks the box, ticks every
     * adapter row and enables the right button, plus the left button in playlist or favourites
     * mode; a second tap undoes all of this.
     */
    private void doClickSelectAllBtn() {
        isSelectedAll = !isSelectedAll;
        mSelectAll.setChecked(isSelectedAll);
        mAdapter.doAllChecked(isSelectedAll);
        mAdapter.notifyDataSetChanged();

        if (isFromPlayList || isFromFavSongs) {
            mLeftBtn.setEnabled(isSelectedAll);
        }
        mRightBtn.setEnabled(isSelectedAll);
    }

    private void doClickRightBtn() {
        // The offline target is needed later by doOfflineMusic, so without it nothing further is
        // attempted.
        if (mOfflineInfo == null) {
            Logger.w(TAG, "doClickRightBtn, mOfflineInfo is null");
            return;
        }

        // A null or empty selection is rejected here and does not go on to the offline checks.
        List<MusicContent> selectedMusicLst = mAdapter.getSelectedData();
        if (selectedMusicLst == null || selectedMusicLst.isEmpty()) {
            Logger.w(TAG, "doClickRightBtn, selectedMusicLst is null");
            return;
        }
        checkCanOfflineMusic();
    }

    /**
     * Checks run in order: no network shows a toast; no login opens LoginActivity; no offline
     * subscription shows the upgrade dialog; only after these does the mobile-data rule decide
     * between a prompt and an immediate download.
     */
    private void checkCanOfflineMusic() {
        if (!NetworkUtil.isNetworkAvailable(MultiEditMusicListActivity.this)) {
            String noNetworkTip =
                    ServerResourceManager.getInstance().getNoNetworkTips();
            ToastUtil.showToast(noNetworkTip);
            return;
        }

        if (!mAccountLogic.isLogin()) {     //如果未登陆
            Intent intent = new Intent(MultiEditMusicListActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        // The setting defaults to true when it has never been saved, so the mobile-data prompt
        // appears only after the user has turned it off.
        boolean isAllowNetOffline = mApplicationLogic.getSettingValue(
                "key_sync_via_mobile_net", true);

        if (!mSubscriptionLogic.isOrderOfflinePackage()) {
            // 升级VIP进行离线时文字
            String offlineTitle = ConfigMgr.getInstance()
                    .getString("packageattention_byofflinesong");
            // Falls back to the local string resource when the remote config text is null or
            // empty.
            if (StringUtil.isNullOrEmpty(offlineTitle)) {
                offlineTitle = getString(R.string.gui_common_pagedialog_upgrade_offline_title);
            }
            DialogUtil.showUpdateToVIPDialog(MultiEditMusicListActivity.this, offlineTitle, null,
                    null,
                    getString(R.string.gui_common_pagedialog_upgrade_offline_cancel),
                    new OpenMusicClubDialog.UpdateToVIPDialogAlertListener() {

                        @Override
                        public void updateToVIP() {
                            Intent intent =
                                    new Intent(MultiEditMusicListActivity.this,
                                            MusicClubActivity.class);
                            // Opens MusicClubActivity with this flag set to true; choosing delay
                            // does nothing, so the dialog just closes.
                            intent.putExtra("is_not_first_level", true);
                            startActivity(intent);
                        }

                        @Override
                        public void delay() {
                        }
                    });
        } else {
            // Example: on mobile data with no Wi-Fi and the setting false, the prompt is shown; on
            // Wi-Fi, or with the setting true, doOfflineMusic runs directly.
            if (!NetworkUtil.isWifiConnected(MultiEditMusicListActivity.this)
                    && NetworkUtil.isMobileConnected(MultiEditMusicListActivity.this)
                    && !isAllowNetOffline) {
                String dialogTitle =
                        ConfigMgr.getInstance().getString("offlineusein3g_titlename");
                String dialogMessage =
                        ConfigMgr.getInstance().getString("offlineusein3g_tips");

                DialogUtil.showAlertDialog(MultiEditMusicListActivity.this, dialogTitle,
                        dialogMessage,
                        getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_cancel),
                        getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_ok),
                        new OnDialogClickListenerWithGA(dialogTitle, getString(
                                R.string.gui_offline_pagedialog_mobile_data_not_support_btn_cancel)) {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                dialog.dismiss();
                            }
                        }, new OnDialogClickListenerWithGA(dialogTitle, getString(
                                R.string.gui_offline_pagedialog_mobile_data_not_support_btn_ok)) {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // Confirming saves the mobile-data setting as true, so later
                                // offline attempts skip this prompt, and then starts the download.
                                mApplicationLogic.saveSettingValue(
                                        "key_sync_via_mobile_net",
                                        true);
                                doOfflineMusic();
                                dialog.dismiss();
                            }
                        }, GABean.genDialogBtnGA(getGAEventPage(), null));
            } else {
                doOfflineMusic();
            }
        }
    }

    @Override
    protected String getGAEventPage() {
        return null;
    }

    /**
     * Reads the selection again at confirm time, stores it on the offline info from the Intent,
     * queues it with OfflineMusicMgr, shows the configured toast and closes the screen.
     */
    private void doOfflineMusic() {
        List<MusicContent> selectedMusicLst = mAdapter.getSelectedData();
        mOfflineInfo.setMusicList(selectedMusicLst);

        OfflineMusicMgr.getInstance().offlineMusics(mOfflineInfo);
        String message = ConfigMgr.getInstance().getString("offlinetaskcreateok");
        ToastUtil.showToast(message);
        finish();
    }

    private void doClickLeftBtn() {
        // In plain mode the left button is cancel and just closes the screen; in the other modes
        // it is delete and asks for confirmation only when something is selected.
        if (!isFromPlayList && !isFromFavSongs) {
            finish();
        } else {
            if (!mAdapter.getSelectedData().isEmpty()) {
                selectedMusicLst.addAll(mAdapter.getSelectedData());
            }
            if (!selectedMusicLst.isEmpty()) {
                showDelConfirmDialog();
            }
        }
    }

    protected String getGAEventValue() {
        return mTitle;
    }

    /**
     * Adapter callback after a single row changes: the select-all box follows whether every row is
     * ticked, and the action buttons are enabled only while at least one row is selected.
     */
    @Override
    public void doSelectItemChanged() {
        isSelectedAll = mAdapter.isAllSelected();
        mSelectAll.setChecked(isSelectedAll);
        
        boolean isEnabled = (!mAdapter.getSelectedData().isEmpty());
        if (isFromPlayList || isFromFavSongs) {
            mLeftBtn.setEnabled(isEnabled);
        }
        mRightBtn.setEnabled(isEnabled);
    }

    /**
     * Intent extra keys shared with callers that start this screen.
     */
    public interface Constant {

        String KEY_TITLE = "key_title";

        String KEY_IS_SHOW_OFFLINE_BTN = "key_is_show_offline_btn";

        String KEY_OFFLINE_INFO = "key_offline_info";

        String KEY_FROM_PLAYLIST = "key_from_playlist";

        String KEY_FROM_FAVSONGS = "key_from_favsongs";
    }

    /**
     * Ties the fetch lifecycle to the page states: a progress view between onStart and onComplete,
     * the empty view for server errors and the error view for connection errors.
     */
    private final class MyMultiEditDataFetchCallback implements MultiEditDataFetcher.MultiEditDataFetchCallback {

        @Override
        public void onStart() {
            showProcessView();
        }

        @Override
        public void onServerError(CommonOutput output) {
            showEmptyView();
        }

        @Override
        public void onFetchSuccessful(List<MusicContent> result) {
            // Clears the rows first so fetched data replaces anything copied from
            // MultiEditDataCenter; a null result leaves an empty list in the adapter.
            mMusicList.clear();
            if (result != null) {
                for (MusicContent c : result) {
                    MusicItemData musicItemData = new MusicItemData();
                    musicItemData.setMusicContent(c);
                    mMusicList.add(musicItemData);
                }
            }
            mAdapter.setData(mMusicList);
        }

        @Override
        public void onConnError(CommonOutput output) {
            showErrorView();
        }

        @Override
        public void onComplete() {
            hideProcessView();
        }

    }

    /**
     * The confirm text is passed through Html.fromHtml and toString, so any markup in the string
     * resource is dropped and plain text reaches the dialog.
     */
    private void showDelConfirmDialog() {
        String detailStr =
                getResources().getString(R.string.gui_favorite_pagefield_delete_multi_song_confirm);

        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(
                getString(R.string.gui_mymusic_pagefield_more_item_delete),
                "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // This dialog is reached only in playlist or favourites mode, so anything that is
                // not a playlist delete is a favourites delete.
                if (isFromPlayList) {
                    deletePlayListSongs();
                } else {
                    deleteFavoriteSongs();
                }
                dialog.dismiss();
            }
        };

        DialogUtil.showAlertDialog(MultiEditMusicListActivity.this,
                getString(R.string.gui_common_pagedialog_title_confirm),
                Html.fromHtml(detailStr).toString(), okClick,
                GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    /**
     * Collects the codes and names of the non-null selected songs, shows a loading view, and asks
     * MyMusicLogic to remove those codes from the playlist identified by listId.
     */
    private void deletePlayListSongs() {
        final List<MusicContent> deleteList = mAdapter.getSelectedData();
        if (deleteList.size() == 0) {
            return;
        }
        final List<String> musicIds = new ArrayList<String>();
        final StringBuffer musicNames = new StringBuffer();
        for (MusicContent musicItemData : deleteList) {
            if (musicItemData != null) {
                String id = musicItemData.getMusicCode();
                musicIds.add(id);
                musicNames.append("," + musicItemData.getMusicName());
            }
        }
        if (!StringUtil.isNullOrEmpty(musicNames.toString())) {
            // Drops the leading comma added before every name; for example, songs A and B build
            // ",A,B", which becomes "A,B".
            musicNames.replace(0, 1, "");
        }
        showLoadingView();
        mMyMusicLogic.delMusicsFromSelfList(new CommonInput(TAG,
                new MusicBaseActivity.SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        ToastInfo toastInfo = new ToastInfo();
                        // With exactly one song, the toast gets that song's name and the singular
                        // text key; otherwise it uses the plural key without a name.
                        if (musicIds.size() == 1) {
                            toastInfo.setContentName(musicNames.toString());
                            toastInfo.setLocalKeyName(
                                    "delplaylistcontent_00000000_playlist");
                        } else {
                            toastInfo.setLocalKeyName("delplaylistcontent_00000000_playlists");
                        }
                        ToastUtil.showToast(commonOutput, toastInfo);
                        // On success the screen closes with RESULT_OK so the caller can refresh;
                        // on failure it stays open, shows the error view and passes the output to
                        // handleAccountKickedout.
                        if (output.success) {
                            hideLoadingView();
                            mAdapter.notifyDataSetChanged();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            hideLoadingView();
                            showErrorView();
                            handleAccountKickedout((CommonOutput) output);
                        }
                    }
                }).setGaOperationName(musicNames.toString()), musicIds, listId);
    }

    /**
     * Same id and name gathering as deletePlayListSongs, but the codes go to delFavoriteSong,
     * which takes no playlist id.
     */
    private void deleteFavoriteSongs() {
        final List<MusicContent> deleteList = mAdapter.getSelectedData();
        if (deleteList.size() == 0) {
            return;
        }

        final ArrayList<String> musicIds = new ArrayList<String>();
        final StringBuffer musicNames = new StringBuffer();
        for (MusicContent musicItemData : deleteList) {
            if (musicItemData != null) {
                String id = musicItemData.getMusicCode();
                musicIds.add(id);
                musicNames.append("," + musicItemData.getMusicName());
            }
        }
        if (!StringUtil.isNullOrEmpty(musicNames.toString())) {
            musicNames.replace(0, 1, "");
        }
        mMyMusicLogic.delFavoriteSong(new CommonInput(TAG,
                new MusicBaseActivity.SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        hideProcessView();
                        CommonOutput commonOutput = (CommonOutput) output;
                        ToastInfo toastInfo = new ToastInfo();
                        if (musicIds.size() == 1) {
                            toastInfo.setContentName(musicNames.toString());
                            toastInfo.setLocalKeyName("delcollectioninfo_00000000_music");
                        } else {
                            toastInfo.setLocalKeyName("delcollectioninfo_00000000_musics");
                        }
                        ToastUtil.showToast(commonOutput, toastInfo);
                        // After a successful removal, each deleted song's collected status is set
                        // to 0 and the changed songs go to updateCurPlaylist. The deleted ids are
                        // then recorded in MultiEditDataCenter before the screen closes with
                        // RESULT_OK.
                        if (commonOutput.success) {
                            hideLoadingView();
                            List<MusicContent> musicList =
                                    new ArrayList<MusicContent>();
                            for (MusicContent musicContent : deleteList) {
                                if (musicContent != null) {
                                    musicContent.getRelation().setCollectedStatus(0);
                                    musicList.add(musicContent);
                                }
                            }
                            mPlayerLogic.updateCurPlaylist(musicList);
                            mAdapter.notifyDataSetChanged();

                            Intent intent = new Intent();
                            MultiEditDataCenter.getInstance().addDeletedData(musicIds);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // On failure, only handleAccountKickedout runs; the screen stays open
                            // with the selection unchanged.
                            handleAccountKickedout((CommonOutput) output);
                        }
                    }
                }).setGaOperationName(musicNames.toString()), musicIds);
    }
}

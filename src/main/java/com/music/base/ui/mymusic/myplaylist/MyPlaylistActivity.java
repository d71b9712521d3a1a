/*
 * Shows the user's own playlists in a list and lets the user open, add, rename and delete them.
 * Loading starts in initData: querySelfLists asks the my-music logic for a DataFetcher, and
 * SelfListDataFetchingCallback turns the fetched PlayListInfo objects into MyMusicListData rows,
 * hands them to the adapter and then posts a message that refreshes the title count. Adapter rows
 * and the add button post messages to mAdapterHandler, which dispatches to navigation, the "more"
 * menu or the delete dialog. Child screens report back through onActivityResult, which either
 * renames a row in place or queries the whole list again; a successful delete also queries again.
 */
package com.music.base.ui.mymusic.myplaylist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ListView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.mymusic.main.adapter.MyMusicListData;
import com.music.base.ui.mymusic.myplaylist.adapter.MyPlaylistAdapter;
import com.music.base.ui.mymusic.selflist.AddSelfListActivity;
import com.music.base.ui.mymusic.selflist.EditSelfActivity;
import com.music.base.ui.mymusic.selflist.SelflistSongListActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastInfo;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyPlaylistActivity extends MusicBaseActivity{
    private static final String TAG = "MyPlaylistActivity";
    /**
     * Tag of the list query's CommonInput; the delete request uses TAG instead.
     */
    private static final String TAG_QUERYSELFLISTS = "tag_queryselflists";
    /**
     * 我的歌单请求和回调码
     */
    public interface Constant {
        /**
         * Request code for AddSelfListActivity; the list is queried again only when that screen
         * returns ADD_SELF_PLAYLIST_RESULT_CODE.
         */
        int ADD_SELF_PLAYLIST_REQUEST_CODE = 1;
        /**
         * Used both as the result code expected from AddSelfListActivity and as the request code
         * when opening the song list or rename screen, whose returned name is applied in
         * onActivityResult.
         */
        int ADD_SELF_PLAYLIST_RESULT_CODE = 2;
        String KEY_SONG_ID = "key_song_id";
        interface HandlerMessage {
            int MSG_ADD_SELF_PLAYLIST = 0;  // 添加用户自定义歌单
            int MSG_ENTER_SELFLIST = 2;  // 进入用户自定义歌单
            int MSG_CLICK_SELFLIST_MORE = 3;
            /**
             * Used as the request code when starting the login screen; handleMessage has no case
             * for it.
             */
            int MSG_ENTER_LOGIN = 4;
            int MSG_DELETE_SELF_PLAYLIST = 5;   // 删除自定义歌单
            /**
             * Posted by refreshAdapterData so the title count is updated on a later handler pass,
             * after the adapter has its new data.
             */
            int MSG_REFRESH_TITLE_NUMBER = 6;
        }
    }

    private ListView mPlaylistListView;
    private MyPlaylistAdapter mPlaylistListAdapter;

    // API
    private IMyMusicLogic mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MyMusicLogic);

    // 用户数据
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);
    /**
     * Rebuilt from scratch on every successful fetch; its size is the number shown in the title.
     */
    private List<MyMusicListData> mSelfListItemsData = new ArrayList<MyMusicListData>();   // 自定义歌单列表
    /**
     * The list object handed to the adapter; refilled from mSelfListItemsData on each refresh
     * instead of being replaced.
     */
    private List<MyMusicListData> mMyPlaylistListData = new ArrayList<MyMusicListData>();

    /**
     * Assigned on each successful query before fetch is called, because the fetching callback
     * reads hasMore and isFirstPage from it.
     */
    private DataFetcher<PlayListInfo> selfListDataFetcher;

    /**
     * Created without a Looper, so it is bound to the thread that constructs the activity; for the
     * enter, more and delete messages msg.obj must be a MyMusicListData row.
     */
    private Handler mAdapterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.HandlerMessage.MSG_ADD_SELF_PLAYLIST:
                    clickAddSelfPlayList();
                    break;
                case Constant.HandlerMessage.MSG_ENTER_SELFLIST: {
                    MyMusicListData curPosData = (MyMusicListData) msg.obj;
                    PlayListInfo selflistInfo = curPosData.getmSelflistInfo();
                    // Despite the variable name, this is the playlist ID that the song list screen
                    // receives as key_selflist_id.
                    String songId = selflistInfo.getPlayListID();
                    String songName = selflistInfo.getPlayListName();
                    PictureInfo pictureInfo = selflistInfo.getPicture();

                    Intent intent = new Intent(MyPlaylistActivity.this, SelflistSongListActivity.class);
                    intent.putExtra("key_selflist_id", songId);
                    intent.putExtra("key_selflist_name", songName);
                    // PictureInfo is converted to a string with JsonUtil so it can travel as a
                    // plain Intent extra.
                    intent.putExtra("key_selflist_picture_info", JsonUtil.pictureInfoToStr(pictureInfo));
                    startActivityForResult(intent, Constant.ADD_SELF_PLAYLIST_RESULT_CODE);
                    break;
                }
                case Constant.HandlerMessage.MSG_CLICK_SELFLIST_MORE:
                    handleSelflistClickMore(msg);
                    break;
                case Constant.HandlerMessage.MSG_DELETE_SELF_PLAYLIST: {
                    MyMusicListData curPosData = (MyMusicListData) msg.obj;
                    PlayListInfo selflistInfo = curPosData.getmSelflistInfo();
                    showDeleteConfirmDialog(selflistInfo);
                    break;
                }
                case Constant.HandlerMessage.MSG_REFRESH_TITLE_NUMBER: {
                    // With zero playlists getTitle adds no count, so the bare page title is shown.
                    refreshTitleNumber(mSelfListItemsData.size());
                    break;
                }
            }
        }
    };

    /**
     * 实现添加自定义歌单点击
     */
    private void clickAddSelfPlayList() {
        // Creating a playlist needs a logged-in account; otherwise the login screen opens instead.
        if (mAccountLogic.isLogin()) {
            Intent intent = new Intent(MyPlaylistActivity.this,
                    AddSelfListActivity.class);  //自定义歌单
            startActivityForResult(intent, Constant.ADD_SELF_PLAYLIST_REQUEST_CODE);
        } else {
            // 未登陆的情况下跳转登陆
            jumpToLoginAcitivty();
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_myplaylist_layout;
    }

    @Override
    protected String getGAEventPage() {
        // The analytics page name is whatever title text is currently shown.
        return this.getTitleContentText();
    }

    @Override
    public boolean isFirstLevelActivity() {
        return false;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_mymusic_pagetitle_myplaylist;
    }

    private void refreshTitleNumber(int number) {
        String title = getTitle(number);
        refreshTitleContentText(title);
    }

    /**
     * Example: with a title of "My playlists" and number 3 this returns "My playlists(3)"; for 0
     * or any negative number only the title is returned.
     */
    private String getTitle(int number) {
        StringBuffer title = new StringBuffer();
        title.append(this.getString(getTitleContentTextResId()));
        if (number > 0) {
            title.append("(");
            title.append(number);
            title.append(")");
        }
        return title.toString();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mPlaylistListView = (ListView) subView.findViewById(R.id.myplaylist_list_view);
        mPlaylistListAdapter = new MyPlaylistAdapter(this, mAdapterHandler);
        mPlaylistListView.setAdapter(mPlaylistListAdapter);

        // 进入我的歌单页面，清1T 标志位
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.myplaylist_tip, null, false);
    }

    @Override
    protected void initData() {
        // The query completes asynchronously; the fetching callback later clears this loading view
        // through hideAllExceptionView.
        querySelfLists();
        showLoadingView();
    }

    private void createSelflistItems(List<PlayListInfo> selflist) {
        // Clearing first makes each fetch replace the rows instead of appending; null or empty
        // input still reaches refreshAdapterData, so removed playlists disappear and the title
        // loses its count.
        mSelfListItemsData.clear();
        if ((null != selflist) && !selflist.isEmpty()) {
            for (PlayListInfo selflistInfo : selflist) {
                mSelfListItemsData.add(createSelflistItem(selflistInfo));
            }
        }
        refreshAdapterData();
    }

    // 创建自定义歌单项
    private MyMusicListData createSelflistItem(PlayListInfo selflistInfo) {
        MyMusicListData selflistItem = new MyMusicListData();
        selflistItem.setItemType(MyMusicListData.MyMusicItemType.normal);
        selflistItem.setNormalSubType(MyMusicListData.NormalSubType.selflist);
        selflistItem.setmSelflistInfo(selflistInfo);

        // 歌单歌曲总数取自getContentCount
        selflistItem.setListTotalNum(selflistInfo.getContentCount());

        // 读取本地保存的歌单离线歌曲数
        String currentOfflineNum = PersonalData.getInstance().getString(
                "key_selflist_offline_songs_num_" + selflistInfo.getPlayListID());

        // The offline count is read from PersonalData under a key ending in the playlist ID; when
        // nothing is stored, setOfflineSongsNum is not called and the row keeps its default.
        if (!StringUtil.isNullOrEmpty(currentOfflineNum)) {
            selflistItem.setOfflineSongsNum(StringUtil.parseInt(currentOfflineNum, true));
        }
        return selflistItem;
    }


    /**
     * 更新列表的数据
     */
    public void refreshAdapterData() {
        // Before initViewAndEventListeners has created the adapter this does nothing, including no
        // title refresh.
        if (mPlaylistListAdapter != null) {
            mMyPlaylistListData.clear();
            // Rows are copied one by one so the adapter keeps the same list object it was given
            // earlier.
            for (MyMusicListData selflistData : mSelfListItemsData) {
                mMyPlaylistListData.add(selflistData);
            }

            mPlaylistListAdapter.setData(mMyPlaylistListData);
            mPlaylistListAdapter.notifyDataSetChanged();

            //初始化数据之后刷新标题数字
            mAdapterHandler.sendEmptyMessage(Constant.HandlerMessage.MSG_REFRESH_TITLE_NUMBER);
        }
    }

    private void setSelfListData(List<PlayListInfo> musicContentLst, boolean hasMore) {
        // Each fetched page replaces the whole list; hasMore is passed in but not read here.
        createSelflistItems(musicContentLst);
    }

    // 查询自定义歌单
    private void querySelfLists() {
        mMyMusicLogic.querySelfLists(new CommonInput(TAG_QUERYSELFLISTS, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                Logger.d(TAG, "querySelfLists | onResult");
                CommonOutput commonOutput = (CommonOutput) output;
                if (commonOutput.success) {
                    Logger.d(TAG, "querySelfLists | success!");
                    // 查询成功，拉取歌单数据
                    selfListDataFetcher = (DataFetcher<PlayListInfo>) commonOutput.dataFetcher;
                    // The callback is hosted by this activity's hoster, and its unchecked cast
                    // assumes the fetcher yields PlayListInfo items.
                    selfListDataFetcher.fetch(new SelfListDataFetchingCallback(MyPlaylistActivity.this.hoster));
                } else {
                    ToastUtil.showToastForDebugVersion(commonOutput);

                    Logger.d(TAG, "querySelfLists | showErrorView");
                    // Failure of the query itself shows the error view; retryData runs
                    // querySelfLists again from there.
                    showErrorView();
                }
            }
        }), false);
    }

    private class SelfListDataFetchingCallback extends HostedDataFetchingCallback {
        public SelfListDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {

            // All loading, empty and error views are hidden first, and each branch below shows at
            // most one again.
            hideAllExceptionView();

            if (output.success) {
                // 请求成功
                List<PlayListInfo> musicContentLst = new ArrayList<PlayListInfo>();
                if (null != result) {
                    musicContentLst.addAll((Collection<? extends PlayListInfo>) result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());

                // An empty result shows the empty view but still goes through setSelfListData so
                // old rows are cleared.
                if (musicContentLst.isEmpty()) {
                    Logger.d(TAG, "onFetch | showEmptyView");
                    showEmptyView();
                }
                Logger.d(TAG, "onFetch | musicContentLst.size()=" + musicContentLst.size());
                setSelfListData(musicContentLst, selfListDataFetcher.hasMore());

            } else if (output.connErr) {
                // On the first page a connection error is reported only by the error view below;
                // later pages get a toast instead.
                if (!selfListDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }

                // 请求失败
                // 列表为空，显示错误页面
                if (mPlaylistListAdapter == null
                        || mPlaylistListAdapter.isEmpty()) {
                    Logger.d(TAG, "onFetch | connErr | showErrorView");
                    showErrorView();
                }

            } else {
                // 非第一页或账号被踢时toast提示
                if (!selfListDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                } else if (KickedOutUtil.isAccountKickedoutResult(output)) {
                    ToastUtil.showToast(output);
                }
                // 请求失败
                // 列表为空，显示错误页面
                if (mPlaylistListAdapter == null
                        || mPlaylistListAdapter.isEmpty()) {
                    Logger.d(TAG, "onFetch | showErrorView");
                    showErrorView();
                }
                // 账号被踢处理
                handleAccountKickedout(output);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从歌单详情返回，更新歌单名称
        if (requestCode == Constant.ADD_SELF_PLAYLIST_RESULT_CODE) {
            if (data != null) {
                String newName = data.getExtras().getString("name");
                String playlistId = data.getExtras().getString("playlistId");
                mPlaylistListAdapter.updateListName(playlistId, newName);
            }
            mPlaylistListAdapter.notifyDataSetChanged();
        }
        // A new playlist is picked up only when AddSelfListActivity returns
        // ADD_SELF_PLAYLIST_RESULT_CODE; any other result leaves the list untouched.
        if (requestCode == Constant.ADD_SELF_PLAYLIST_REQUEST_CODE && resultCode == Constant.ADD_SELF_PLAYLIST_RESULT_CODE) {
            // 新建歌单后，重新获取自定义歌单列表
            Logger.d(TAG, "onActivityResult | querySelfLists");
            querySelfLists();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //注意：这里写的还只是普通的跳转页面，calss就是目标activity.class
    private <T> void jumpToAcitivty(Class<T> targetActivity) {
        Intent intent = new Intent(MyPlaylistActivity.this, targetActivity);
        startActivity(intent);
    }

    private void jumpToLoginAcitivty() {
        Intent intent = new Intent(MyPlaylistActivity.this, LoginActivity.class);
        startActivityForResult(intent, Constant.HandlerMessage.MSG_ENTER_LOGIN);
    }

    /**
     * Deletion is sent by playlist ID only after the user confirms; the toast always names the
     * playlist, and success sets the my-music playlist tip flag and queries the list again.
     */
    private void showDeleteConfirmDialog(PlayListInfo delPlaylistData) {
        String detailStr = this.getResources().getString(
                R.string.gui_mymusic_pagefield_selflist_delete_song_confirm);

        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(this.getString(
                R.string.gui_mymusic_pagefield_more_item_delete), "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The parent listener is called first so the GA click for the "delete"/"ok" pair
                // is recorded before the request.
                super.onClick(dialog, which);
                // 进行删除操作
                mMyMusicLogic.delSelfList(new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        Logger.d(TAG, "delSelfList | onResult");
                        CommonOutput commonOutput = (CommonOutput) output;

                        ToastInfo toastInfo = new ToastInfo();
                        toastInfo.setContentName(delPlaylistData.getPlayListName());
                        ToastUtil.showToast(commonOutput, toastInfo);
                        if (commonOutput.success) {
                            // 删除成功
                            Logger.d(TAG, "delSelfList | success!");

                            // 打1T 标志位
                            TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, true);

                            // 响应删除操作，重新获取自定义歌单列表
                            querySelfLists();
                        } else {
                            // 账号被踢处理
                            handleAccountKickedout((CommonOutput) output);
                        }
                    }
                }).setGaOperationName(delPlaylistData.getPlayListName()), delPlaylistData.getPlayListID());
                // The dialog is dismissed as soon as the request is sent, not when its result
                // arrives.
                dialog.dismiss();
            }
        };
        DialogUtil.showAlertDialog(this, this.getString(
                R.string.gui_common_pagedialog_title_confirm),
                Html.fromHtml(detailStr).toString(), R.string.gui_cart_pagefield_delete_okbtn, okClick,
                GABean.genDialogBtnGA(this.getGAEventPage(), null));
    }

    private void handleSelflistClickMore(Message msg) {
        MyMusicListData curPosDataMore = (MyMusicListData) msg.obj;
        PlayListInfo selflistInfoMore = curPosDataMore.getmSelflistInfo();
        // The popup offers rename and delete for the tapped row; both work on the PlayListInfo the
        // menu passes back.
        MusicMoreMgr.getInstance().showSelflistMore(this, selflistInfoMore,
                new MusicMoreMgr.IPopupMenuItemClickListener() {
                    @Override
                    public void onClickRename(Object contentInfo) {
                        Logger.d(TAG, "onClickRename: " + contentInfo);
                        PlayListInfo playlistInfo = (PlayListInfo) contentInfo;
                        Intent intent = new Intent(
                                MyPlaylistActivity.this,
                                EditSelfActivity.class);
                        // The rename screen gets the current ID and name so it can show and submit
                        // the change for that playlist.
                        intent.putExtra(EditSelfActivity.Constant.KEY_SELFLIST_ID, playlistInfo.getPlayListID());
                        intent.putExtra(EditSelfActivity.Constant.KEY_SELFLIST_NAME, playlistInfo.getPlayListName());
                        // The new name comes back to onActivityResult, as from the playlist detail.
                        MyPlaylistActivity.this.startActivityForResult(intent, Constant.ADD_SELF_PLAYLIST_RESULT_CODE);
                    }

                    @Override
                    public void onClickDelete(Object contentInfo) {
                        Logger.d(TAG, "onClickDelete: " + contentInfo);
                        PlayListInfo playlistInfo = (PlayListInfo) contentInfo;
                        // Deleting from the menu uses the same confirmation dialog as
                        // MSG_DELETE_SELF_PLAYLIST.
                        showDeleteConfirmDialog(playlistInfo);
                    }
                });
        return;
    }

    /**
     * The empty-view button follows the same add path, including the login check.
     */
    @Override
    protected void clickEmptyButton() {
        // 点击添加我的歌单
        clickAddSelfPlayList();
    }

    @Override
    protected void retryData() {
        // 重试
        querySelfLists();
    }

    @Override
    protected int getEmptyIconResId() {
        return R.drawable.my_playlist_no_content;
    }

    @Override
    protected int getEmptyHintResId() {
        return R.string.gui_mymusic_pagefield_my_playlists_no_content_hint;
    }

    @Override
    protected int getEmptyIntroResId() {
        return R.string.gui_mymusic_pagefield_my_playlists_no_content_intro;
    }

    @Override
    protected int getEmptyBtnTextResId() {
        return R.string.gui_mymusic_pagefield_my_playlists_no_content_btn;
    }

    @Override
    protected boolean isShowEmptyButton() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The click is posted through the handler so it shares the add path used by the adapter's
        // rows.
        if (v.getId() == R.id.add_self_playlist_lay) {
            mAdapterHandler.sendEmptyMessage(Constant.HandlerMessage.MSG_ADD_SELF_PLAYLIST);
        }
    }
}

/*
 * Builds the popup menu for collecting a song into a self-built list. The menu starts with an
 * add-or-remove-favorite item, then has one entry per existing playlist, and ends with an entry
 * that opens AddSelfListActivity. Choosing a playlist sends an add-music request through
 * MyMusicLogic. On success the request saves tips, refreshes the sliding menu's account layout and
 * posts ADD_MUSIC_TO_SELFLIST_SUCCESS to the handler. Whenever the logic layer pauses because the
 * user is not logged in, LoginActivity is opened. sendAddSelfListRequest creates a list by name
 * and then chains into the add-music request using the new list's ID.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.ui.music.detail.more.item.AddOrDelFavoriteItem;
import com.music.base.ui.mymusic.selflist.AddSelfListActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastInfo;
import com.music.base.util.ToastUtil;
import com.music.base.widget.dialog.CustomAlertDialog;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多->收藏到自建列表
 * 
 */
public class AddToFavoriteItems extends BaseMoreItems {
    private static final String TAG = "AddToFavoriteItems";
    private List<PlayListInfo> playListLst;
    private MusicContent mMusicContent;
    private MyMusicLogic mMyMusicLogic;
    private Handler mHandler;

    public interface AddFavoriteMessageType {
        /**
         * Message codes are BASE plus a small offset, so ADD_MUSIC_TO_SELFLIST_SUCCESS is
         * 0x60000002.
         */
        int BASE = 0x60000000;

        int ADD_FAVORITE_SUCCESS = BASE + 0x00000001;

        int ADD_MUSIC_TO_SELFLIST_SUCCESS = BASE + 0x00000002;
    }

    public AddToFavoriteItems(Context context, List<PlayListInfo> playListLst, MusicContent mMusicContent,
            PopupMenuDialog dialog, Handler handler, GABean gaBean) {
        this.mMyMusicLogic = (MyMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
        this.mContext = context;
        this.playListLst = playListLst;
        this.mMusicContent = mMusicContent;
        this.dialog = dialog;
        this.mHandler = handler;
        this.mGABean = gaBean;
        // Must run last. genItems reads the context, content, dialog, handler and GABean set just
        // above. Its items are appended to the inherited mItems.
        mItems.addAll(genItems());
    }

    @Override
    protected List<PopupMenuListItem> genItems() {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();
        // The favorite item always comes first and is given the dialog so that it can close it
        // itself. It receives the content and handler now, so later calls to setMusicContent or
        // setHandler do not reach it.
        AddOrDelFavoriteItem hotListItem = new AddOrDelFavoriteItem(mContext, mMusicContent, mHandler, mGABean);
        hotListItem.setDialog(dialog);
        items.add(hotListItem);
        // Created before the loop and added after it in both branches, so it is always the last
        // entry. With 3 playlists the menu has 5 entries: favorite, the 3 lists, then new list.
        final PopupMenuListItem addSelfListItem = new PopupMenuListItem();
        addSelfListItem.setItemIcon(R.drawable.icon_add);
        addSelfListItem.setItemName(mContext.getString(R.string.gui_mymusic_pagefield_add_new_playlist));
        addSelfListItem.setListener(new PopupMenuListItem.PopupMenuListener() {

            @Override
            public void doClickAction() {
                // Reads mMusicContent when the entry is clicked, so a later setMusicContent call
                // affects what AddSelfListActivity receives.
                Logger.d(TAG, "doClickAction:" + mMusicContent);
                Intent progressIntent = new Intent(mContext, AddSelfListActivity.class);
                progressIntent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(mMusicContent));
                mContext.startActivity(progressIntent);
                dismissDialog();
            }

        });
        if (playListLst != null && !playListLst.isEmpty()) {
            for (int i = 0; i < playListLst.size(); i++) {
                final PlayListInfo playListInfo = playListLst.get(i);
                PopupMenuListItem myPlayListItem = new PopupMenuListItem();
                // The playlist's picture is used when it yields a URL; otherwise the default
                // self-list icon is shown.
                String leftSmallIconUrl = AppTool.get120ImageUrl(playListInfo.getPicture());
                if (StringUtil.isNullOrEmpty(leftSmallIconUrl)) {
                    myPlayListItem.setItemIcon(R.drawable.icon_selflist);
                } else {
                    myPlayListItem.setItemIconUrl(leftSmallIconUrl);
                }
                myPlayListItem.setItemName(playListInfo.getPlayListName());
                myPlayListItem.setListener(new PopupMenuListItem.PopupMenuListener() {

                    @Override
                    public void doClickAction() {
                        Logger.d(TAG, "doClickAction:" + mMusicContent);
                        // Each listener captures its own playListInfo, so every entry adds the
                        // song to its own list ID and shows that list's name.
                        sendAddMusicToSelfListReq(playListInfo.getPlayListID(), playListInfo.getPlayListName());
                        dismissDialog();
                    }

                });
                items.add(myPlayListItem);
            }
            items.add(addSelfListItem);
        } else {
            items.add(addSelfListItem);
        }
        return items;
    }

    @SuppressWarnings("unused")
    private void showAddSelfDialog() {
        DialogInterface.OnClickListener rightBtnClick = new OnDialogClickListenerWithGA(mContext.getString(R.string.gui_mymusic_pagefield_add_new_playlist), mContext.getString(R.string.gui_common_pagedialog_btn_save)) {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (dialog instanceof CustomAlertDialog) {
                    super.onClick(dialog, which);
                    final String newName = ((CustomAlertDialog) dialog).getEditText().trim();
                    if (StringUtil.isNullOrEmpty(newName)) {
                        ToastUtil.showToast(R.string.gui_common_pagedialog_title_is_empty);
                    } else {
                        sendAddSelfListRequest(newName);
                        dialog.dismiss();
                    }
                }
            }
        };
        DialogUtil.showAddSelflistDialog(mContext, rightBtnClick , mGABean);
    }

    private void sendAddMusicToSelfListReq(final String listId, final String listName) {
        mMyMusicLogic.addMusicToSelfList(new CommonInput(TAG, new LogicCallback() {

            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
                // Only a pause for a missing login is handled; any other pause reason is left
                // without action.
                if (PauseReasonType.Unlogin == pauseEvent) {
                    doLogin(continueID);
                }
            }

            @Override
            public void onResult(OutputBase result, Object... info) {
                // The result is assumed to be a CommonOutput. A toast naming the list is shown for
                // both success and failure.
                CommonOutput output = (CommonOutput) result;
                ToastInfo toastInfo = new ToastInfo();
                toastInfo.setContentName(listName);
                ToastUtil.showToast(output, toastInfo);
                if (output.success) {
                    // On success, the tip is saved twice: once under the list's ID and once with a
                    // null key.
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, listId, true);
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, true);
                    SlidingMenuMgr.getInstance().refreshAccountLay();
                    // A null handler is allowed. mHandler is read when the result arrives, so a
                    // handler set later through setHandler still gets the message.
                    if(null != mHandler) {
                        mHandler.sendEmptyMessage(AddFavoriteMessageType.ADD_MUSIC_TO_SELFLIST_SUCCESS);
                    }
                }
            }

            @Override
            public void onCancel(PauseReasonType cause) {

            }
        }).setGaOperationName(mMusicContent.getMusicName() +"," + listName), mMusicContent.getMusicCode(), listId);
    }

    /**
     * Passes the paused command's continueID to LoginActivity under "key_continue_commandid".
     */
    private void doLogin(String continueID) {
        Intent progressIntent = new Intent(mContext, LoginActivity.class);
        progressIntent.putExtra("key_continue_commandid", continueID);
        mContext.startActivity(progressIntent);
    }

    public void setMusicContent(MusicContent mMusicContent) {
        this.mMusicContent = mMusicContent;
    }

    /**
     * Creates a self-built list under the given name. On success, the new list's ID is expected as
     * a String in info[0], and the song is then added to that list. If info is empty, only the
     * toast is shown and nothing is added.
     */
    private void sendAddSelfListRequest(final String name) {
        mMyMusicLogic.addSelfList(new CommonInput(TAG, new LogicCallback() {

            @Override
            public void onResult(OutputBase result, Object... info) {
                CommonOutput output = (CommonOutput) result;
                ToastInfo toastInfo = new ToastInfo();
                toastInfo.setContentName(name);
                ToastUtil.showToast(output, toastInfo);
                if (output.success) {
                    if (info != null && info.length > 0) {
                        final String playListId = (String) info[0];
                        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, true);
                        Logger.d(TAG, "playListId : " + playListId);
                        sendAddMusicToSelfListReq(playListId, name);
                    }
                }
            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
                if (PauseReasonType.Unlogin == pauseEvent) {
                    doLogin(continueID);
                }
            }

            @Override
            public void onCancel(PauseReasonType cause) {

            }

        }).setGaOperationName(name), name);
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }
}

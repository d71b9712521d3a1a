/*
 * Builds the entries of a popup menu that adds several songs at once to a playlist. The menu
 * offers adding to favourites, one entry per existing playlist that adds all the songs to that
 * list, and a final entry that opens the page for a new playlist. Picking a playlist sends one add
 * request through the music logic layer and reports the outcome in a toast. A login pause opens
 * the login page so the command can continue after login. Creating a named list chains straight
 * into the add request with the new list's ID.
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
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.ui.music.detail.more.item.AddFavoriteItem;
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

public class MutiAddToSelfListItems extends BaseMoreItems
{
    private static final String TAG = "MutiAddToSelfListItems";

    /**
     * Private copy of the songs. It is created in the constructor and later only cleared and
     * refilled, so it is never null, and the listeners read whatever it holds at click time.
     */
    private List<MusicContent> musicContentLst;

    private List<PlayListInfo> playListLst;

    /**
     * Null from construction until setHandler is called. genItems hands the favourite item the
     * value held at build time.
     */
    private Handler mHandler;

    /**
     * Looked up once per instance. Both the create-list request and the add-songs request go
     * through it.
     */
    private MyMusicLogic mMyMusicLogic = (MyMusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MyMusicLogic);


    public MutiAddToSelfListItems(Context context, List<PlayListInfo> playListLst,
            List<MusicContent> musicContentLst, PopupMenuDialog dialog)
    {
        mContext = context;
        this.playListLst = playListLst;
        this.dialog = dialog;

        // Copying means later clearing by setMusicList never touches the caller's list. A null
        // argument fails here with a NullPointerException.
        this.musicContentLst = new ArrayList<MusicContent>();
        this.musicContentLst.addAll(musicContentLst);

        // genItems reads mContext, dialog, playListLst and the song list, so it must run after
        // they are assigned.
        mItems.addAll(genItems());
    }


    @Override
    protected List<PopupMenuListItem> genItems()
    {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

        // The favourite entry comes first. When it is built from the constructor, mHandler is
        // still null here.
        AddFavoriteItem addFavoriteItem = new AddFavoriteItem(mContext, musicContentLst, mHandler,
                mGABean);
        addFavoriteItem.setDialog(dialog);
        items.add(addFavoriteItem);

        final PopupMenuListItem addSelfListItem = new PopupMenuListItem();
        addSelfListItem.setItemIcon(R.drawable.icon_add);
        addSelfListItem.setItemName(mContext
                .getString(R.string.gui_mymusic_pagetitle_add_new_playlist));
        addSelfListItem.setListener(new PopupMenuListItem.PopupMenuListener()
        {
            @Override
            public void doClickAction()
            {
                // With no songs, nothing is started, but the menu is still dismissed.
                if (musicContentLst != null && !musicContentLst.isEmpty()) {
                    StringBuffer musicContentSb = new StringBuffer();
                    for (MusicContent musicContent : musicContentLst) {
                        // Each song's JSON string is prefixed with ';'. For two songs s1 and s2
                        // the buffer holds ";s1;s2".
                        musicContentSb.append(";");
                        musicContentSb.append(JsonUtil.musicContentToStr(musicContent));
                    }

                    // Dropping the first character removes the leading separator, so ";s1;s2"
                    // becomes "s1;s2".
                    String musicContentStr = musicContentSb.replace(0, 1, "").toString();
                    Intent intent = new Intent(mContext, AddSelfListActivity.class);
                    intent.putExtra("key_musiccontent",
                            musicContentStr.toString());
                    mContext.startActivity(intent);
                }

                dismissDialog();
            }
        });

        // Playlists keep their list order and the new-playlist entry goes last in both branches.
        // With lists A and B the menu is favourite, A, B, new playlist.
        if (playListLst != null && !playListLst.isEmpty()) {
            for (int i = 0; i < playListLst.size(); i++) {
                // Declared final inside the loop, so each listener holds its own playlist rather
                // than the last one.
                final PlayListInfo playListInfo = playListLst.get(i);
                PopupMenuListItem myPlayListItem = new PopupMenuListItem();
                myPlayListItem.setItemIcon(R.drawable.icon_selflist);
                myPlayListItem.setItemName(playListInfo.getPlayListName());
                myPlayListItem.setListener(new PopupMenuListItem.PopupMenuListener()
                {
                    @Override
                    public void doClickAction()
                    {
                        // The ID chooses the target list. The name is only used for the toast text
                        // and the analytics label.
                        sendAddMusicsToSelfListReq(playListInfo.getPlayListID(),
                                playListInfo.getPlayListName());

                        dismissDialog();
                    }
                });

                items.add(myPlayListItem);
            }

            items.add(addSelfListItem);
        }
        else {
            items.add(addSelfListItem);
        }

        return items;
    }


    @SuppressWarnings("unused")
    private void showAddSelfDialog()
    {
        String okBtnText = mContext.getString(R.string.gui_common_pagedialog_btn_save);
        DialogInterface.OnClickListener rightBtnClick = new OnDialogClickListenerWithGA(
                mContext.getString(R.string.gui_mymusic_pagefield_add_new_playlist), okBtnText)
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Clicks from any other dialog type are ignored and leave it open.
                if (dialog instanceof CustomAlertDialog) {
                    super.onClick(dialog, which);

                    String newName = ((CustomAlertDialog) dialog).getEditText().trim();
                    // Because the text is trimmed first, a name made only of spaces also counts as
                    // empty. The dialog then stays open so it can be corrected.
                    if (StringUtil.isNullOrEmpty(newName)) {
                        ToastUtil.showToast(R.string.gui_common_pagedialog_title_is_empty);
                    }
                    else {
                        sendAddSelfListRequest(newName);

                        dialog.dismiss();
                    }

                }
            }
        };

        DialogUtil.showAddSelflistDialog(mContext, rightBtnClick, mGABean);
    }


    /**
     * Collects the codes of all non-null songs and a comma-joined list of their names. It then
     * asks the logic layer to add the songs to the list with the given ID. The callback shows the
     * result toast, updates tips and the side menu on success, and opens login when the request
     * pauses for it.
     */
    private void sendAddMusicsToSelfListReq(final String listId, final String listName)
    {

        List<String> musicIds = new ArrayList<String>();
        StringBuffer musicNames = new StringBuffer();
        for (MusicContent musicContent : musicContentLst) {
            // Null entries are skipped, so they add neither an ID nor a name.
            if (musicContent != null) {
                String id = musicContent.getMusicCode();
                musicIds.add(id);
                musicNames.append(",").append(musicContent.getMusicName());
            }
        }
        // Removes the leading comma only when there is one. For songs X and Y, ",X,Y" becomes
        // "X,Y".
        if (!StringUtil.isNullOrEmpty(musicNames.toString())) {
            musicNames.replace(0, 1, "");
        }

        LogicCallback callback = new LogicCallback()
        {

            @Override
            public void onResult(OutputBase output, Object... info)
            {
                CommonOutput commonOutput = (CommonOutput) output;
                ToastInfo toastInfo = new ToastInfo();
                toastInfo.setContentName(listName);
                ToastUtil.showToast(commonOutput, toastInfo);
                // The toast is shown for both outcomes. Only success updates the selflist tip, the
                // account area and the owning page.
                if (commonOutput.success) {

                    // The tip is stored once under the list's ID and once under a null key.
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, listId, true);
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, true);
                    SlidingMenuMgr.getInstance().refreshAccountLay();
                    if (mHandler != null) {
                        // tell the owning page that the songs were added
                        mHandler.sendEmptyMessage(1610612738);
                    }
                }
                else {
                    // Any failure goes to the shared kicked-out check.
                    handleAccountKickedout(commonOutput);
                }
            }


            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... info)
            {
                // Only an Unlogin pause opens login. The continue ID is handed on so the paused
                // command can resume afterwards.
                if (PauseReasonType.Unlogin == pauseEvent) {
                    doLogin(continueID);
                }

            }


            @Override
            public void onCancel(PauseReasonType cancelEvent)
            {
            }
        };

        // The analytics name is the song names followed by the list name. For X, Y and list L it
        // is "X,Y,L". With no songs it is ",L".
        CommonInput input = new CommonInput("MutiAddToSelfListItems", callback).setGaOperationName(
                musicNames.toString() + "," + listName);
        mMyMusicLogic.addMusicsToSelfList(input, musicIds, listId);
    }


    /**
     * Opens the login page, passing on the command to continue after login.
     * 
     * @param continueID
     */
    private void doLogin(String continueID)
    {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("key_continue_commandid", continueID);
        mContext.startActivity(intent);
    }


    /**
     * Refills the same list object, so a null argument just empties it. Listeners read the field
     * at click time and see the new songs, but the entries themselves are not rebuilt.
     */
    public void setMusicList(List<MusicContent> musicContents)
    {
        musicContentLst.clear();
        if (musicContents != null) {
            musicContentLst.addAll(musicContents);
        }
    }


    /**
     * Creates a new playlist with the given name. On success it takes the new list's ID from the
     * first callback value and adds the current songs to it through sendAddMusicsToSelfListReq, so
     * up to two toasts are shown.
     */
    private void sendAddSelfListRequest(final String name)
    {
        LogicCallback callback = new LogicCallback()
        {

            @Override
            public void onResult(OutputBase output, Object... info)
            {
                CommonOutput commonOutput = (CommonOutput) output;
                ToastInfo toastInfo = new ToastInfo();
                toastInfo.setContentName(name);
                ToastUtil.showToast(commonOutput, toastInfo);

                if (commonOutput.success) {
                    // If no ID comes back, the list is created but no songs are added.
                    if (info != null && info.length > 0) {
                        final String playListId = (String) info[0];
                        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, true);

                        Logger.d(TAG, "playListId : " + playListId);
                        sendAddMusicsToSelfListReq(playListId, name);
                    }
                }
                else {
                    handleAccountKickedout(commonOutput);
                }
            }


            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... info)
            {
                if (PauseReasonType.Unlogin == pauseEvent) {
                    doLogin(continueID);
                }
            }


            @Override
            public void onCancel(PauseReasonType cancelEvent)
            {
            }
        };

        // The analytics name is just the new list's name.
        CommonInput input = new CommonInput("MutiAddToSelfListItems", callback)
                .setGaOperationName(name);
        mMyMusicLogic.addSelfList(input, name);
    }


    /**
     * Without a handler the added-songs message is not sent. The items are rebuilt so that the
     * favourite item also receives the handler.
     */
    public void setHandler(Handler handler)
    {
        mHandler = handler;
        mItems.clear();
        mItems.addAll(genItems());
    }
}

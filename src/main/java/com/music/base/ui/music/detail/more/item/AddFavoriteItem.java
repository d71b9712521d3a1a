/*
 * A popup entry that adds a batch of tracks to favorites in one request. The constructor copies
 * the list, sets the add-to-favorites icon and label, builds an analytics bean named after that
 * label, and installs a click handler. On click, the handler submits analytics, sends the request,
 * then dismisses the dialog. On success, every non-null track is marked as collected, the current
 * playlist is refreshed and the handler gets message 2. On failure, handleAccountKickedout runs. A
 * pause for Unlogin opens LoginActivity with the continue id.
 */
package com.music.base.ui.music.detail.more.item;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.util.ToastInfo;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单收藏操作对象 - 添加到喜欢
 *
 * 
 */
public class AddFavoriteItem extends PopupMenuListItem
{
    /**
     * Used as the request tag passed to CommonInput.
     */
    private static final String TAG = "AddOrDelFavoriteItem";

    private PopupMenuDialog dialog;

    private List<MusicContent> musicContentLst;

    private Handler mHandler;

    /**
     * Both logic objects are looked up from LogicCenter when the item is constructed, not when it
     * is clicked.
     */
    private IMyMusicLogic mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MyMusicLogic);

    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);

    /**
     * 构造函数
     *
     * @param context
     * @param musicLst
     * @param handler
     * @param bean
     */
    public AddFavoriteItem(Context context, List<MusicContent> musicLst, Handler handler,
            GABean bean)
    {
        this.mContext = context;
        // The list object is copied, but the MusicContent objects inside are shared. The
        // collected-status updates made on success are therefore visible to the caller's objects.
        // A null musicLst fails on addAll.
        this.musicContentLst = new ArrayList<MusicContent>();
        musicContentLst.addAll(musicLst);
        this.mHandler = handler;
        String itemName;

        setItemIcon(R.drawable.pop_unfavorite);

        itemName = mContext.getString(R.string.gui_common_pagelist_menu_add_to_favorites);
        setItemName(itemName);

        // The analytics event name is the localized label, so it follows the device language.
        this.mGABean = GABean.genNormalBtnGA(itemName, GATool.getEventOper(bean),
                GATool.getEventLabel(bean));

        this.setListener(new PopupMenuListener()
        {
            @Override
            public void doClickAction()
            {
                submitGA();
                addToFavorites();
                // dismissDialog runs as soon as addToFavorites returns, which can be before the
                // result callback fires.
                dismissDialog();
            }
        });
    }

    /**
     * 设置PopupMenuDialog
     *
     * @param dialog
     */
    public void setDialog(PopupMenuDialog dialog)
    {
        this.dialog = dialog;
    }

    protected void dismissDialog()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            // Clearing the reference makes any later dismiss call a no-op.
            dialog = null;
        }
    }

    /**
     * 添加收藏单曲
     */
    protected void addToFavorites()
    {
        List<String> musicIds = new ArrayList<String>();
        StringBuffer musicNames = new StringBuffer();
        for (MusicContent musicContent : musicContentLst)
        {
            // Null entries are skipped, so musicIds can be shorter than the list. An empty list
            // still sends a request with no ids.
            if (musicContent != null)
            {
                String id = musicContent.getMusicCode();
                musicIds.add(id);
                // Every name is prefixed with a comma. For example, names A and B build ",A,B".
                musicNames.append("," + musicContent.getMusicName());
            }
        }
        
        // 去掉开头的逗号
        if (!StringUtil.isNullOrEmpty(musicNames.toString()))
        {
            // Deleting the first character removes the leading comma, so ",A,B" becomes "A,B".
            // When no name was appended, the buffer is empty and left alone.
            musicNames.replace(0, 1, "");
        }
        
        mMyMusicLogic.addFavoriteSongs(new CommonInput(TAG, new LogicCallback()
        {
            @Override
            public void onResult(OutputBase output, Object... info)
            {
                CommonOutput commonOutput = (CommonOutput) output;
                
                ToastInfo toastInfo = new ToastInfo();
                // The joined names are read inside the callback, after the leading comma has
                // already been removed.
                toastInfo.setContentName(musicNames.toString());
                ToastUtil.showToast(commonOutput, toastInfo);
                if (commonOutput.success)
                {
                    //显示“已收藏”被标记，成功显示一次
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritesong_tip, null,
                            true);
                    for (MusicContent musicContent : musicContentLst)
                    {
                        if (musicContent != null)
                        {
                            // A track without a relation object gets a new one, so that its
                            // collected status can be recorded.
                            if (musicContent.getRelation() == null)
                            {
                                musicContent.setRelation(new UserContentRelation());
                            }
                            // Status 1 marks the track as collected. The delete path in
                            // AddOrDelFavoriteItem sets 0.
                            musicContent.getRelation().setCollectedStatus(1);
                        }
                    }
                    // The whole batch is passed so the current play queue picks up the new
                    // collected status.
                    mPlayerLogic.updateCurPlaylist(musicContentLst);
                    if (mHandler != null)
                    {
                        // Message 2 carries no payload and only signals that the add succeeded.
                        // AddOrDelFavoriteItem sends the same code.
                        mHandler.sendEmptyMessage(2);
                    }
                    
                }
                else
                {
                    handleAccountKickedout(commonOutput);
                }
            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... info)
            {
                // Only an Unlogin pause is acted on. Every other pause reason, and every cancel,
                // is ignored.
                if (PauseReasonType.Unlogin == pauseEvent)
                {
                    doLogin(continueID);
                }
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent)
            {
            }
        }).setGaOperationName(musicNames.toString()), musicIds);
    }

    private void doLogin(String continueID)
    {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // The paused command's id is passed to the login screen under this key.
        intent.putExtra("key_continue_commandid", continueID);
        mContext.startActivity(intent);
    }

}

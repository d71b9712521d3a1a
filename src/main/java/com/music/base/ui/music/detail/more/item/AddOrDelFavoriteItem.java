/*
 * A popup entry for a single track that either adds it to favorites or removes it, whichever
 * applies. AppTool.isFavorite is checked once in the constructor, and that one answer picks the
 * icon, label, analytics name and the action the click runs. Adding sends the track code through
 * addFavoriteSong. Removing sends a one-element list through delFavoriteSong. Each path updates
 * the track's collected status and the current playlist, then notifies the handler: what 2 after
 * an add, and what 1 with the code after a delete. Failures go to handleAccountKickedout, and an
 * Unlogin pause opens LoginActivity.
 */
package com.music.base.ui.music.detail.more.item;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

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
import com.huawei.musiclogic.tools.util.AppTool;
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
 * 单曲收藏操作对象 - 添加到喜欢/从喜欢中删除
 *
 *
 */
public class AddOrDelFavoriteItem extends PopupMenuListItem
{
    private static final String TAG = "AddOrDelFavoriteItem";

    private PopupMenuDialog dialog;

    private MusicContent mMusicContent;

    private Handler mHandler;

    private IMyMusicLogic mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MyMusicLogic);

    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);

    /**
     * 构造函数
     *
     * @param context
     * @param musicContent
     * @param handler
     * @param bean
     */
    public AddOrDelFavoriteItem(Context context, MusicContent musicContent, Handler handler,
            GABean bean)
    {
        this.mContext = context;
        this.mMusicContent = musicContent;
        this.mHandler = handler;
        boolean isMusicFavorited;
        String itemName;
        int iconRes;

        // The listener captures this local, so the chosen action reflects the track's state at
        // construction time and is not re-checked on click.
        isMusicFavorited = AppTool.isFavorite(musicContent);
        // A favorited track shows the filled icon and a "delete from favorites" label. Any other
        // track shows the empty icon and an "add to favorites" label.
        iconRes = isMusicFavorited ? R.drawable.pop_favorited : R.drawable.pop_unfavorite;
        if (isMusicFavorited)
        {
            itemName = mContext
                    .getString(R.string.gui_common_pagelist_menu_delete_from_favorites);
        }
        else
        {
            itemName = mContext.getString(R.string.gui_common_pagelist_menu_add_to_favorites);
        }
        setItemIcon(iconRes);
        setItemName(itemName);

        // The analytics name is whichever label was chosen, so adds and deletes are reported as
        // different events.
        this.mGABean = GABean.genNormalBtnGA(itemName, GATool.getEventOper(bean),
                GATool.getEventLabel(bean));

        this.setListener(new PopupMenuListener()
        {
            @Override
            public void doClickAction()
            {
                submitGA();
                // Either way the request is only issued here. The dialog is dismissed immediately
                // afterwards, without waiting for the result.
                if (isMusicFavorited)
                {
                    deleteFromFavorites(mMusicContent.getMusicCode());
                }
                else
                {
                    addToFavorites(mMusicContent.getMusicCode());
                }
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
            dialog = null;
        }
    }

    /**
     * 添加收藏单曲
     *
     * @param musicCode
     */
    protected void addToFavorites(String musicCode)
    {

        // addFavoriteSong takes one code, whereas the delete path passes a list to
        // delFavoriteSong.
        mMyMusicLogic.addFavoriteSong(new CommonInput(TAG, new LogicCallback()
        {
            @Override
            public void onResult(OutputBase output, Object... info)
            {
                CommonOutput commonOutput = (CommonOutput) output;

                ToastInfo toastInfo = new ToastInfo();
                // Without content, the toast is still shown, just with no name set.
                if (mMusicContent != null)
                {
                    toastInfo.setContentName(mMusicContent.getMusicName());
                }
                ToastUtil.showToast(commonOutput, toastInfo);
                if (commonOutput.success)
                {
                    //显示“已收藏”被标记，成功显示一次
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritesong_tip, null,
                            true);

                    if (mMusicContent != null)
                    {
                        // A missing relation is created so that the collected flag can be set to
                        // 1.
                        if (mMusicContent.getRelation() == null)
                        {
                            mMusicContent.setRelation(new UserContentRelation());
                        }
                        mMusicContent.getRelation()
                                .setCollectedStatus(1);
                        // updateCurPlaylist takes a list, so the single track is wrapped in a
                        // one-element list.
                        List<MusicContent> musicList = new ArrayList<MusicContent>();
                        musicList.add(mMusicContent);
                        mPlayerLogic.updateCurPlaylist(musicList);
                    }

                    // Message 2 tells the handler that an add succeeded. It carries no track code.
                    if (mHandler != null)
                    {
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
                if (PauseReasonType.Unlogin == pauseEvent)
                {
                    doLogin(continueID);
                }
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent)
            {
            }
        }).setGaOperationName(mMusicContent.getMusicName()), musicCode);
    }

    /**
     * 删除收藏单曲
     *
     * @param musicCode
     */
    protected void deleteFromFavorites(String musicCode)
    {
        // The single code is wrapped because delFavoriteSong takes a list of codes.
        List<String> delMusicList = new ArrayList<String>();
        delMusicList.add(musicCode);
        mMyMusicLogic.delFavoriteSong(new CommonInput(TAG, new LogicCallback()
        {
            @Override
            public void onResult(OutputBase output, Object... info)
            {
                CommonOutput commonOutput = (CommonOutput) output;
                ToastInfo toastInfo = new ToastInfo();
                if (mMusicContent != null)
                {
                    toastInfo.setContentName(mMusicContent.getMusicName());
                }
                // Only the delete toast supplies this fixed local key to ToastUtil. The add toast
                // leaves it unset.
                toastInfo.setLocalKeyName("delcollectioninfo_00000000_music");
                ToastUtil.showToast(commonOutput, toastInfo);
                if (commonOutput.success)
                {
                    // Unlike the add path, no relation is created here. A track without one is not
                    // updated or pushed to the playlist, but the handler is still notified.
                    if (mMusicContent != null && mMusicContent.getRelation() != null)
                    {
                        mMusicContent.getRelation()
                                .setCollectedStatus(0);
                        List<MusicContent> musicList = new ArrayList<MusicContent>();
                        musicList.add(mMusicContent);
                        mPlayerLogic.updateCurPlaylist(musicList);
                    }
                    if (mHandler != null)
                    {
                        // Message.obtain with the handler sets it as the target. what 1 marks a
                        // delete, and obj carries the removed track's code so the receiver knows
                        // which track was removed.
                        Message message = Message.obtain(mHandler);
                        message.what = 1;
                        message.obj = musicCode;
                        mHandler.sendMessage(message);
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
                // Only an Unlogin pause opens login, passing the paused command's id. Other pause
                // reasons are ignored.
                if (PauseReasonType.Unlogin == pauseEvent)
                {
                    doLogin(continueID);
                }
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent)
            {
            }
        }).setGaOperationName(mMusicContent.getMusicName()), delMusicList);
    }

    private void doLogin(String continueID)
    {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("key_continue_commandid", continueID);
        mContext.startActivity(intent);
    }

}

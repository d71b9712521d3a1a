/*
 * Popup menu entry that marks the current song as disliked. A click records the event through
 * submitGA, sends the dislike request for the song set by setMusicContent, then closes the dialog
 * given to setDialog. The request callback reports the result in a toast and, on success, signals
 * the optional handler. Right after the request is issued, the player skips ahead and drops the
 * song from the current play list without waiting for that result.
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
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DislikeItem extends PopupMenuListItem {
    private static final String TAG = "DislikeItem";
    private IMusicLogic mMusicLogic =
            (IMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private MusicContent mMusicContent;

    private Context mContext;

    private PopupMenuDialog dialog;

    private Handler mHandler;

    /**
     * Tags the passed GABean with the localized dislike label and uses the same label as the menu
     * text, so the recorded event and the shown name match.
     */
    public DislikeItem(Context context, GABean gabean) {
        this.mContext = context;

        String name = mContext.getString(R.string.gui_common_pagelist_menu_dislike);
        GATool.setEventType(gabean, name);

        setItemIcon(R.drawable.icon_dislike);
        setItemName(name);
        setListener(new PopupMenuListener() {

            @Override
            public void doClickAction() {
                // Recorded first, so the event is counted even when the request below is skipped
                // for missing content.
                submitGA();

                sendDislikeMusicRequest();
                dismissDialog();
            }
        });
    }

    public void setMusicContent(MusicContent content) {
        this.mMusicContent = content;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Clears the reference after dismissing so a repeat call does nothing; if setDialog was never
     * called, a click leaves the menu open.
     */
    protected void dismissDialog () {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void sendDislikeMusicRequest() {
        // When no content is set, or its music code is null or empty, nothing happens at all, not
        // even the skip or removal.
        if (null != mMusicContent && !StringUtil.isNullOrEmpty(mMusicContent.getMusicCode())) {
            Vector <String> musicIDs = new Vector<>();
            musicIDs.add(mMusicContent.getMusicCode());

            mMusicLogic.dislikeMusic(new CommonInput(TAG, new LogicCallback() {
                @Override
                public void onResult(OutputBase outputBase, Object... objects) {
                    CommonOutput commonOutput = (CommonOutput) outputBase;
                    ToastUtil.showToast(commonOutput);
                    // Message 0 goes out only on success and only if setHandler was called; a
                    // failure still gets a toast built from the output.
                    if (commonOutput.success && null != mHandler) {
                        mHandler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onPause(PauseReasonType pauseEvent, String continueID,
                        Object... objects) {
                    // Only the Unlogin pause is handled, by opening login with the continue id
                    // under key_continue_commandid; other pauses and every cancel are ignored.
                    if (PauseReasonType.Unlogin == pauseEvent) {
                        doLogin(continueID);
                    }
                }

                @Override
                public void onCancel(PauseReasonType cancelEvent) {

                }
            }), musicIDs);

            // These player steps run right after the request is sent, not in the callback, so the
            // song is skipped and removed even if the dislike later fails.
            IPlayerLogic mPlayerLogic =
                    (IPlayerLogic) LogicCenter.getInstance().getLogic(
                            LogicCenter.LogicType.PlayerLogic);
            mPlayerLogic.next();

            List<String> musicIdLst = new ArrayList<String>();
            musicIdLst.add(mMusicContent.getMusicCode());

            // Removal targets whichever play list is current at this moment, after next() has
            // already moved playback off the song.
            mPlayerLogic.removePlayInfoInList(mPlayerLogic.getCurPlayListName(),
                    musicIdLst);
        }
    }

    private void doLogin(String continueID) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("key_continue_commandid", continueID);
        mContext.startActivity(intent);
    }

}

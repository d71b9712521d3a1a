/*
 * Builds a popup menu entry that, when tapped, records its analytics event and closes its menu
 * dialog. It then routes the user in one of three ways: to the login screen when no account is
 * logged in, to a roaming notice when the network is roaming, or otherwise to a fresh lookup of
 * the current song by its code. After that lookup it opens the purchase detail screen. The song
 * and dialog come from setters and must be set before a tap. Without a song, the tap only closes
 * the menu.
 */
package com.music.base.ui.music.detail.more.item;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.purchase.PurchaseDetailActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

public class SendToFriendItem extends PopupMenuListItem {

    private static final String TAG = "SendToFriendItem";

    private MusicContent mMusicContent;

    private Handler mHandler;

    private PopupMenuDialog dialog;

    /**
     * Both logic services are looked up from the LogicCenter singleton once, when the item is
     * constructed.
     */
    private IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);

    private IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.AccountLogic);

    /**
     * The localized menu label is used both as the visible item name and as the event type written
     * into the caller's GABean, so the analytics entry matches the text shown.
     */
    public SendToFriendItem(Context context, GABean groupValueBean) {
        mContext = context;
        String typeName = mContext.getString(R.string.gui_common_pagelist_menu_send_to_friend);
        GATool.setEventType(groupValueBean, typeName);
        setItemIcon(R.drawable.icon_gift);
        setItemName(typeName);
        setListener(new PopupMenuListener() {

            @Override
            public void doClickAction() {
                submitGA();

                // The dialog is dismissed before any branching, so the menu closes on every path,
                // including the login redirect and the roaming notice.
                dismissDialog();

                boolean isLogin = mAccountLogic.isLogin();
                if (isLogin) {
                    
                    // When roaming, the song lookup is never sent; the user only sees the notice
                    // dialog.
                    boolean isSpinnerCardRoaming = NetworkOperatorUtil.isNetworkRoaming(mContext);
                    
                    if (isSpinnerCardRoaming) {
                        DialogUtil.showNotInSpinnrAreaDialog(mContext, mGABean);
                    } else {
						// With no song set, nothing more happens after the dismissal.
						if (mMusicContent != null) {
							queryMusicContentByMusicId(mMusicContent.getMusicCode());
						}
					}
                
                } else {
                    // The cast requires the context to be a MusicBaseActivity; any other Context
                    // throws ClassCastException here.
                    Intent intent = new Intent((MusicBaseActivity) mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    private void queryMusicContentByMusicId(String musicId) {
        // The progress view stays up until onResult hides it as its first step.
        showProcessingView();
        // The lookup is sent with HTTP caching turned off. The song code is passed as the extra
        // argument after the CommonInput.
        mMusicLogic.queryMusicByMusicId(
                new CommonInput(TAG, new LogicCallback() {

                    @Override
                    public void onResult(OutputBase output, Object... objs) {
                        hideProcessingView();

                        CommonOutput cmtOut = (CommonOutput) output;
                        if (output.success) {
                            // A successful response with no payload is treated as a failure and
                            // shows the download-failed toast.
                            if (objs == null || objs.length == 0) {

                                ToastUtil.showToast(R.string.gui_purcahse_pagefield_download_failed);
                            } else {

                                // Only the first returned object is used, and it is expected to be
                                // a MusicContent.
                                MusicContent content = (MusicContent) objs[0];
                                Logger.d(TAG, "musicContent = " + content.toString());
                                jumpToPresentMusic(content);
                            }
                        } else {

                            // On failure, the output's own message is toasted, then the output is
                            // checked for a kicked-out account.
                            ToastUtil.showToast(cmtOut);
                            handleAccountKickedout(cmtOut);
                        }
                    }

                    @Override
                    public void onPause(PauseReasonType reasonType, String continueId, Object... info) {
                    }

                    @Override
                    public void onCancel(PauseReasonType reasonType) {
                    }
                }).setIsUseHttpCache(false), musicId);

    }

    /**
     * Passes the song to PurchaseDetailActivity as a JSON string under "key_musiccontent", with
     * "showtype" set to 2. The receiving screen reads these same keys.
     */
    private void jumpToPresentMusic(MusicContent musicContent) {

        Intent intent = new Intent((MusicBaseActivity) mContext, PurchaseDetailActivity.class);
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(musicContent));
        intent.putExtra("showtype", 2);
        mContext.startActivity(intent);
    }
	
	public void setMusicContent(
        MusicContent musicContent) {
        mMusicContent = musicContent;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The reference is cleared after dismissal, so a second call does nothing until setDialog
     * supplies a dialog again.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}

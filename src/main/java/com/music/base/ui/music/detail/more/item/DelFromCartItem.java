/*
 * Popup entry that removes the full-track product of a piece of content from the cart. A click
 * records analytics and closes the dialog, then opens login if no account is logged in. Otherwise
 * it resolves the full-track product of the content set through setBucketContentInfo and sends a
 * delete request by product code to the music logic. Every result is shown as a toast. A success
 * also posts DELETE_FROM_CART_SUCCESS to the handler given through setHandler, if there is one.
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
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

/**
 * 从购物车删除菜单项.
 * 
 */
public class DelFromCartItem extends PopupMenuListItem {
    private static final String TAG = "DelFromCartItem";

    private MusicContent musicContent;

    /**
     * Codes for messages posted to the caller's handler; each code is an offset from BASE, and the
     * single success code is BASE + 1.
     */
    public interface DelFromCartMessageType {
        public static final int BASE = 0x70000000;
        public static final int DELETE_FROM_CART_SUCCESS = BASE + 1;
    }

    private PopupMenuDialog dialog;

    /**
     * Checked on every click to decide between opening login and sending the delete request.
     */
    IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    /**
     * Music logic that carries out the delete request.
     */
    IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    /**
     * Optional receiver for the success message; without it a successful delete shows only the
     * toast.
     */
    private Handler mHandler;

    private Context mContext;

    public DelFromCartItem(Context context) {
        this.mContext = context;

        setItemIcon(R.drawable.icon_menu_delfromcart_selector);
        setItemName(mContext.getString(R.string.gui_common_pagelist_menu_delfromcart));

        setListener(new PopupMenuListener() {

            @Override
            public void doClickAction() {
                submitGA();
                dismissDialog();

                if (!mAccountLogic.isLogin()) {
                    // Requires the context to be a MusicBaseActivity; the cast throws
                    // ClassCastException for any other kind of context.
                    Intent intent = new Intent((MusicBaseActivity) mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // Logged in but no content set: the click ends after closing the dialog, with
                    // no request.
                    if (musicContent == null) {
                        return;
                    }
                    MusicProductInfo musicProductInfo = AppTool.getProductInfo(musicContent,
                            GlobalConstants.MusicConstants.MusicType.FullTrack);

                    // The delete needs a product code, so content without full-track product info
                    // is skipped without any message.
                    if (musicProductInfo == null) {
                        return;
                    }

                    sendDelBucketInfoReq(musicProductInfo.getProductCode());

                }
            }
        });
    }

    public void setBucketContentInfo(MusicContent musicContent) {
        // Logs the content, then replaces the content the next click will delete.
        Logger.d(TAG, "setBucketContentInfo : " + musicContent);
        this.musicContent = musicContent;
    }

    /**
     * The delete request carries only the product code; the content code is not sent.
     */
    private void sendDelBucketInfoReq(String productCode) {
        CommonInput commonInput = new CommonInput(TAG, new LogicCallback() {

            @Override
            public void onResult(OutputBase output, Object... returnInfo) {
                CommonOutput comOutput = (CommonOutput) output;
                // The toast appears for both outcomes, using the message in the output.
                ToastUtil.showToast(comOutput);

                // On failure nothing more happens after the toast.
                if (comOutput.success) {
                    if (mHandler != null) {
                        // sendEmptyMessage queues the code on the handler's looper, so the
                        // receiver runs there later, not inside this callback.
                        mHandler.sendEmptyMessage(DelFromCartMessageType.DELETE_FROM_CART_SUCCESS);
                    }
                }
            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... returnInfo) {

            }

            @Override
            public void onCancel(PauseReasonType cancelEvent) {

            }
        });

        mMusicLogic.delBucketInfo(commonInput, productCode);
    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismisses at most once: the dialog reference is cleared after dismissing.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;

        }
    }

    @Override
    protected String getEventType() {
        // Same string resource as the label, so the analytics event type equals the visible item
        // name.
        return mContext.getString(R.string.gui_common_pagelist_menu_delfromcart);
    }

    public void setHandler(Handler mHandler) {
        // May be set or replaced at any time; the handler is read only when a delete succeeds.
        this.mHandler = mHandler;
    }
}

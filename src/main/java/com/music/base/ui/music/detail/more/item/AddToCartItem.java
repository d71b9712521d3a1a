/*
 * Builds the "add to cart" entry of a popup menu for one piece of music content. The click
 * listener records the analytics event and closes the hosting dialog. It then opens the login
 * screen if no account is logged in. Otherwise it looks up the content's full-track product and
 * asks the music logic to add it to the cart. After a successful add a second request queries the
 * cart and logs its record count, while a failed add is shown as a toast and passed to the
 * inherited kicked-out handling. Call setMusicContent before any click, or a logged-in click only
 * closes the dialog.
 */
package com.music.base.ui.music.detail.more.item;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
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
 * 添加到购物车菜单项.
 * 
 */
public class AddToCartItem extends PopupMenuListItem {
    private static final String TAG = "AddToCartItem";

    /**
     * Content the next click acts on; while it is null a logged-in click sends no request.
     */
    private MusicContent mMusicContent;

    /**
     * Dialog hosting this item; dismissDialog clears it after dismissing, so later calls do
     * nothing until setDialog is called again.
     */
    private PopupMenuDialog dialog;

    /**
     * Looked up from the shared logic center when the item is created; its login state picks
     * between opening login and sending the request.
     */
    IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    // 音乐逻辑staff
    private MusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    private Handler mHandler;

    /**
     * 添加到购物车
     * 
     * @param context
     *            上下文
     * @param gaBean
     *            GA信息
     */
    public AddToCartItem(Context context, GABean gaBean) {
        mContext = context;

        // One localized label serves as both the analytics event type and the visible item name,
        // so changing the string resource changes both.
        String itemName = mContext.getString(R.string.gui_common_pagelist_menu_add_to_cart);
        GATool.setEventType(gaBean, itemName);
        setItemIcon(R.drawable.icon_buy);
        setItemName(itemName);
        setListener(new PopupMenuListItem.PopupMenuListener() {

            @Override
            public void doClickAction() {

                submitGA();

                dismissDialog();

                // The login check runs before the content check, so a logged-out user is sent to
                // login even when no content was set.
                if (!mAccountLogic.isLogin()) {
                    // Requires the context to be a MusicBaseActivity; the cast throws
                    // ClassCastException for any other kind of context.
                    Intent intent = new Intent((MusicBaseActivity) mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else if (mMusicContent != null) {
                    // 拼装内容
                    MusicProductInfo musicProductInfo = AppTool.getProductInfo(mMusicContent,
                            GlobalConstants.MusicConstants.MusicType.FullTrack);
                    // Stays empty when the content has no full-track product info, and the add
                    // request is still sent with that empty product id.
                    String productId = "";
                    if (musicProductInfo != null) {
                        productId = musicProductInfo.getProductCode();
                    }
                    String contentCode = mMusicContent.getMusicCode();

                    Logger.d(TAG, "productId = " + productId + ", contentCode = " + contentCode);
                    sendAddToCart(productId, contentCode);
                }

            }
        });

    }

    /**
     * Sends the add request with the full-track bucket type and handles its answer asynchronously;
     * only onResult acts, and pause or cancel notices are ignored.
     */
    private void sendAddToCart(final String productId, final String contentCode) {
       // FullTrack
        CommonInput commonInput = new CommonInput(TAG, new LogicCallback() {


            @Override
            public void onResult(OutputBase output, Object... returnInfo) {
                CommonOutput cOutput = (CommonOutput) output;
                // The toast is shown for success and failure alike, using whatever message the
                // output carries.
                ToastUtil.showToast(cOutput);

                if (output.success) {
                    Logger.d(TAG, "add to cart success");
                    // Runs only after a successful add, so the count that gets logged already
                    // includes the new item.
                    queryAddCartNumber();
                } else {
                    // Only failures reach the inherited kicked-out handling; successful outputs
                    // never do.
                    handleAccountKickedout(cOutput);
                }
            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... returnInfo) {

            }

            @Override
            public void onCancel(PauseReasonType cancelEvent) {

            }
        });
        musicLogic.addToCart(commonInput, contentCode, productId,
                GlobalConstants.MusicConstants.BucketContentType.FullTrack.getValue());
    }

    /**
     * Asks the music logic for the cart contents; on success the result only reaches the log, and
     * nothing on screen changes.
     */
    private void queryAddCartNumber() {
        CommonInput mCommonInput = new CommonInput(TAG, new LogicCallback() {

            @Override
            public void onResult(OutputBase output, Object... returnInfo) {
                if (output.success) {
                    // The count is read from index 1 of the extra return values, and intValue()
                    // requires that slot to hold a non-null Integer.
                    Integer recordNum = (Integer) ObjectUtil.getObject(1, returnInfo);
                    Logger.d(TAG, "cart number = " + recordNum.intValue());
                } else {
                    // Failure here goes to showToastForDebugVersion rather than the plain
                    // showToast used for the add result.
                    ToastUtil.showToastForDebugVersion((CommonOutput) output);
                }
            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... returnInfo) {

            }

            @Override
            public void onCancel(PauseReasonType cancelEvent) {

            }
        });
        musicLogic.queryBucketInfo(mCommonInput);
    }

    public void setMusicContent(MusicContent musicContent) {
        this.mMusicContent = musicContent;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismisses at most once per setDialog: the reference is dropped right after dismissing, so
     * repeated clicks or calls do nothing.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }

    // 处理登录
    private void doLogin(String continueID) {
        // Passes the paused command's continuation id to the login screen under
        // key_continue_commandid.
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("key_continue_commandid", continueID);
        mContext.startActivity(intent);
    }

}

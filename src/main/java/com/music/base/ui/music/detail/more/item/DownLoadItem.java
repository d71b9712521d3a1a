/*
 * Popup menu entry that downloads a song or sends the user to buy it first. The icon is chosen
 * once in the constructor: the downloaded icon if the given content is purchased or already
 * downloaded. A click records the event, closes the dialog and then walks a chain of checks: not
 * logged in opens login, roaming shows a region dialog, otherwise the song is fetched again from
 * the server. The bought status on that fresh copy decides between starting a full-track download
 * and opening the purchase detail page.
 */
package com.music.base.ui.music.detail.more.item;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.purchase.PurchaseDetailActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

public class DownLoadItem extends PopupMenuListItem {
    private static final String TAG = "DownLoadItem";
    IAccountLogic mAccountLogic =
            (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private IMusicLogic mMusicLogic =
            (IMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private IDownloadLogic mDownloadLogic =
            (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    private MusicContent mMusicContent;

    private Handler mHandler;

    private PopupMenuDialog dialog;

    public DownLoadItem(Context context, MusicContent content, GABean gabean, Handler handler) {
        this.mContext = context;
        this.mMusicContent = content;
        this.mGABean = gabean;
        this.mHandler = handler;

        // Uses the constructor's content; a later setMusicContent changes what gets queried and
        // downloaded but not this icon.
        boolean hasPurchased = AppTool.isPurchased(content) || mDownloadLogic
                .isMusicDownloaded(content);
        setItemIcon(hasPurchased ? R.drawable.icon_downloaded :
                R.drawable.icon_undownload);

        setItemName(mContext.getString(R.string.gui_common_pagelist_menu_download));
        setListener(new PopupMenuListener() {
            @Override
            public void doClickAction() {
                submitGA();

                // The dialog closes before any check, so every branch below, including the login
                // jump, leaves the menu dismissed.
                dismissDialog();

                if (!mAccountLogic.isLogin()) { // 未登录
                    // This cast requires mContext to be a MusicBaseActivity; unlike the dislike
                    // flow, no continue id is passed to login.
                    Intent intent = new Intent((MusicBaseActivity) mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(mContext);
                    if (isRoaming) {
                        DialogUtil.showNotInSpinnrAreaDialog(mContext, mGABean);
                    } else if (mMusicContent != null) {
                        queryMusicContentByMusicId(mMusicContent.getMusicCode());
                    }
                }
            }
        });
    }

    public void setMusicContent(MusicContent mMusicContent) {
        Logger.d(TAG, "setMusicContent : " + mMusicContent);
        this.mMusicContent = mMusicContent;
    }


    /**
     * The processing view is shown before the request and hidden at the start of onResult, before
     * any branch.
     */
    private void queryMusicContentByMusicId(String code) {
        // 请求服务器
        showProcessingView();
        // HTTP cache is turned off on the input, so the bought status comes from a fresh server
        // response rather than a stored one.
        mMusicLogic.queryMusicByMusicId(
                new CommonInput(TAG, new LogicCallback() {

                    @Override
                    public void onResult(OutputBase outputBase, Object... objects) {
                        CommonOutput commonOutput = (CommonOutput) outputBase;
                        hideProcessingView();
                        if (outputBase.success) {
                            // A success with no payload is treated as a failed download.
                            if (objects == null || objects.length == 0) {
                                ToastUtil.showToast(R.string.gui_purcahse_pagefield_download_failed);
                                return ;
                            }

                            MusicContent musicContent = (MusicContent) objects[0];

                            Logger.d(TAG, "musicContent = " + musicContent.toString());

                            UserContentRelation relation = musicContent.getRelation();
                            // A missing relation is handled like not bought: the user goes to the
                            // purchase page.
                            if (relation == null) {
                                jumpToPurchaseMusic(musicContent);
                                return;
                            }

                            int boughtStatus = relation.getBoughtStatus();
                            // Only status 1 counts as bought; for example 0, 2 or any other value
                            // opens the purchase page instead.
                            if (boughtStatus == 1) {
                                downloadMusic(musicContent);
                            } else {
                                jumpToPurchaseMusic(musicContent);
                            }

                        } else {
                            ToastUtil.showToast(commonOutput);
                            handleAccountKickedout(commonOutput);
                        }
                    }

                    private void jumpToPurchaseMusic(MusicContent musicContent) {
                        // The server's copy, not the menu's content, is sent as JSON under
                        // key_musiccontent, with showtype 1.
                        Intent intent = new Intent((MusicBaseActivity) mContext,
                                PurchaseDetailActivity.class);
                        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(musicContent));
                        intent.putExtra("showtype", 1);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID,
                            Object... objects) {

                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {

                    }
                }).setIsUseHttpCache(false), code);
    }

    private void downloadMusic(MusicContent musicContent) {

        // A full-track presentation must exist; without one the download is abandoned with the
        // failure toast before any task is built.
        ContentPresent contentPresent = AppTool.getContentPresent(musicContent,
                    GlobalConstants.MusicConstants.MusicType.FullTrack);
        if (contentPresent == null) {
            ToastUtil.showToast(R.string.gui_purcahse_pagefield_download_failed);
            return ;
        }

        // Quality is fixed at normal; the task takes its transaction id from the same content.
        DownloadTask downloadTask = getDownloadTask(DownloadTask.QualityType.normal,
                    musicContent);
        Logger.d(TAG, "start download: " + downloadTask);
        mDownloadLogic.downloadMusic(null, downloadTask);
    }

    private DownloadTask getDownloadTask(DownloadTask.QualityType qualityType,
                                         MusicContent info) {
        // Returns null only for null content; downloadMusic never passes null here, since onResult
        // has already called toString on the same object.
        if (info == null) {
            return null;
        }

        DownloadTask downloadTask = DownloadTask.genDownloadTask(info,
                GlobalConstants.MusicConstants.MusicType.FullTrack,
                qualityType, AppTool.getTransactionId(info),
                DownloadTask.DownloadType.MusicDownload);

        downloadTask.setMusic(info);
        return downloadTask;
    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Clears the reference after dismissing so a repeat call does nothing; without setDialog
     * nothing is closed.
     */
    protected void dismissDialog () {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Returns the same label used as the menu name, read from resources at call time.
     */
    @Override
    protected String getEventType() {
        return mContext.getString(R.string.gui_common_pagelist_menu_download);
    }
}

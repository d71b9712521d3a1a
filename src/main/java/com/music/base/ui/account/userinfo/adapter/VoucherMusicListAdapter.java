/*
 * Lists songs that can be paid for with one voucher and drives their download on top of the base
 * download list adapter. When an item cannot be downloaded yet, it orders the song's full-track
 * product with the voucher ID, and OrderMusicLogicUICallBack reacts to the result. On success the
 * callback stores the transaction ID, starts the download, marks the song as bought and pushes it
 * into the current playlist. On failure, certain result codes log the user out and restart the app
 * at the welcome screen. The download logic, the player logic, mContext and canBeDownload all come
 * from the base class.
 */
package com.music.base.ui.account.userinfo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.FileContent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.huawei.musicsdk.request.bean.TransactionInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.mymusic.purchase.adapter.BaseDownloadListAdapter;
import com.music.base.util.ActivityUtil;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 可使用vouchers的歌曲列表
 * 
 */
public class VoucherMusicListAdapter extends BaseDownloadListAdapter {

    /**
     * Used both as the tag of each CommonInput sent to the logic layer and as the log tag.
     */
    private static final String TAG = "VoucherMusicListAdapter";
    
    //购买业务相关
    private IMyMusicLogic mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);

    //账号信息相关
    private IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * Passed as the last argument of every product order this adapter sends.
     */
    private String mVourcherID;
    
    public VoucherMusicListAdapter(Context context, MusicMoreMgr.IPopupMenuItemClickListener onMorePopupClickListener, String vouercherID) {
        super(context,onMorePopupClickListener);
        mVourcherID = vouercherID;
    }

    @Override
    public void startDownloadMusic(ViewHolder holder, MusicItemData musicItemData) {
        musicItemData.getMusicContent();
        // Items that can already be downloaded start at once; all others are ordered first and
        // start downloading from the order callback.
        if (canBeDownload(musicItemData)) {
            doStartDownload(musicItemData, holder);
        } else {
           orderMusic(musicItemData, holder);
        }
    }

    /**
     * Uses the product code of the content's full-track product, or an empty string when there is
     * no such product, and orders it with the voucher ID.
     */
    private void orderMusic(MusicItemData musicItemData, ViewHolder holder) {
    	String productId = "";
	    MusicContent content = musicItemData.getMusicContent();
		MusicProductInfo productInfo = AppTool.getProductInfo(content, GlobalConstants.MusicConstants.MusicType.FullTrack);
		if(productInfo != null){
			productId = productInfo.getProductCode();
		}
        // The callback keeps the item and its row holder, so a successful order can start the
        // download for that same row.
        mDownloadLogic.orderMusicProduct(new CommonInput(TAG, new OrderMusicLogicUICallBack(musicItemData, holder))
			.setGaOperationName(content.getMusicName()),productId, null,
			null, null, null, mVourcherID);
    }
    
    /**
     * Retry path: an item that is still not downloadable is ordered again. Otherwise the row is
     * reset to the progress view at 0 with a cancel button before the download restarts.
     */
    @Override
    protected void setErrorToRunOrWait(ViewHolder myHolder, MusicItemData musicItemData) {
        if (!canBeDownload(musicItemData)) {
            orderMusic(musicItemData, myHolder);
        } else {
            myHolder.downloadLayout.setVisibility(View.VISIBLE);
            myHolder.moreLayout.setVisibility(View.GONE);
            myHolder.downloadStateIv.setVisibility(View.GONE);
            myHolder.subNameLay.setVisibility(View.GONE);
            myHolder.processLayout.setVisibility(View.VISIBLE);
            myHolder.processBar.setProgress(0);
            myHolder.downloadStatus.setImageResource(R.drawable.download_list_cancel_btn);

            // canBeDownload is true on this path, so startDownloadMusic goes straight on to
            // doStartDownload.
            startDownloadMusic(myHolder, musicItemData);
            notifyDataSetChanged();
        }
    }
    
    /**
     * Needs at least one file in the content's full-track presentation; with none it shows a
     * download-failed toast and creates no task.
     */
    private void doStartDownload(MusicItemData musicItemData, ViewHolder holder) {
        MusicContent content = musicItemData.getMusicContent();
		ContentPresent mContentPresent = AppTool.getContentPresent(content,GlobalConstants.MusicConstants.MusicType.FullTrack);
		Vector<FileContent> mFileContent = new Vector<FileContent>();
		if (mContentPresent.getFileContents() != null && !mContentPresent.getFileContents().isEmpty()) {
			mFileContent.addAll(mContentPresent.getFileContents());	
		}
		
		if(mFileContent == null || mFileContent.isEmpty()){
			ToastUtil.showToast(R.string.gui_purcahse_pagefield_download_failed);
			return ;
		}
		Logger.d(TAG, "mFileContent size = " + mFileContent.size());
		// Always normal quality. The task carries the item's current transaction ID, so after an
		// order that ID must be set before this call.
		DownloadTask downloadTask = getDownloadTask(DownloadTask.QualityType.normal, musicItemData);
		// The row state, the item's task and the row refresh are all set up before the task goes
		// to the download logic.
		setFirstDownloadState(holder);
		musicItemData.setDownloadTask(downloadTask);
		updateSingleMusicItem(musicItemData);
		mDownloadLogic.downloadMusic(null, downloadTask);
	}
    
    private final class OrderMusicLogicUICallBack implements LogicCallback {
        private MusicItemData mMusicItemData;
        private ViewHolder mHolder;

        public OrderMusicLogicUICallBack(MusicItemData musicItemData, ViewHolder holder) {
            mMusicItemData = musicItemData;
            mHolder = holder;
        }

        @Override
        public void onResult(OutputBase output, Object... info) {
            // The result toast is shown for both success and failure.
            CommonOutput commonOutput = (CommonOutput) output;
            ToastUtil.showToast(commonOutput);

            if (output.success) {
                if (info != null) {
                    // The transaction is read from the second info argument; a null transaction
                    // skips the download but still marks the song bought.
                    TransactionInfo transactionInfo = (TransactionInfo) info[1];
                    if (transactionInfo != null) {
                        mMusicItemData.setTransactionID(transactionInfo
                                .getTransactionID());
                        // The transaction ID and a valid download count of 3 are set before
                        // doStartDownload, because getDownloadTask reads the transaction ID from
                        // the item.
                        mMusicItemData.setValidDownTimes(3);
                        // 定购成功立即下载
                        doStartDownload(mMusicItemData, mHolder);
                    }

                    // A missing relation is created so the bought status can be set; the one-song
                    // list then updates the song in the current playlist.
                    if (mMusicItemData != null && mMusicItemData.getMusicContent() != null) {
                        if (mMusicItemData.getMusicContent().getRelation() == null) {
                            mMusicItemData.getMusicContent().setRelation(new UserContentRelation());
                        }
                        mMusicItemData.getMusicContent().getRelation().setBoughtStatus(1);
                        List<MusicContent> musicList = new ArrayList<MusicContent>();
                        musicList.add(mMusicItemData.getMusicContent());
                        mPlayerLogic.updateCurPlaylist(musicList);
                    }
                }
            } else {
                // Failures are only checked for the account result codes; any other failure just
                // ends with the toast.
                handleAccountKickedout(commonOutput);
            }

        }

        @Override
        public void onPause(PauseReasonType pauseEvent, String continueID, Object... args) {

        }

        @Override
        public void onCancel(PauseReasonType cancelEvent) {

        }
    }

    
    /**
     * For the listed result codes it logs out, closes the other activities, opens the welcome
     * screen and finishes the current one. This casts mContext to Activity, so the adapter must be
     * built with an Activity.
     */
    private void handleAccountKickedout(CommonOutput commonOutput) {
        if (null != commonOutput) {
            String resultCode = commonOutput.resultCode;

            if ("26301131".equals(resultCode)
                    || "26301132".equals(resultCode)
                    || "26301133".equals(resultCode)
                    || "26301134".equals(resultCode)
                    || "26301135".equals(resultCode)
                    || "26100007".equals(resultCode)) {
                Logger.d(TAG, "handleAccountKickedout resultCode = " + resultCode);
                mAccountLogic.logout(new CommonInput(TAG, null));

                // finish all Activity and start WelcomeActivity
                ActivityUtil.finishOthers((Activity) mContext);

                Intent intent = new Intent(mContext, WelcomeActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        }
    }
    
    /**
     * getDownloadTask
     * 
     * @param qualityType
     * @param musicItemData
     * @return DownloadTask
     * 
     */
    private DownloadTask getDownloadTask(DownloadTask.QualityType qualityType, MusicItemData musicItemData) {
        // Returns null when the item has no content, and otherwise a full-track music download
        // task built with the item's transaction ID.
        MusicContent content = musicItemData.getMusicContent();
        DownloadTask downloadTask = null;
        if (content != null) {
            downloadTask = DownloadTask.genDownloadTask(
                    content, GlobalConstants.MusicConstants.MusicType.FullTrack, qualityType,
                    musicItemData.getTransactionID(),
                    DownloadTask.DownloadType.MusicDownload);
            downloadTask.setMusic(content);
        }
        return downloadTask;

    }

}

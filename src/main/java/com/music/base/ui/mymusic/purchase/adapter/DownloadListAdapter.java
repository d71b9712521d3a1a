/*
 * Starts full-track downloads for rows of purchased music, or sends the row to the base adapter's
 * download redirect. startDownloadMusic checks canBeDownload and confirms that the full-track
 * content present lists at least one file. It then builds a normal-quality task through
 * getDownloadTask, attaches the task to the row's item, redraws that row and passes the task to
 * mDownloadLogic. View setup, state rendering and the download logic field come from
 * BaseDownloadListAdapter.
 */
package com.music.base.ui.mymusic.purchase.adapter;

import android.content.Context;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.FileContent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

import java.util.Vector;

public class DownloadListAdapter extends BaseDownloadListAdapter
{

    private static final String TAG = "DownloadListAdapter";

    public DownloadListAdapter(Context context, MusicMoreMgr.IPopupMenuItemClickListener listener)
    {
        super(context, listener);
    }

    @Override
    public void startDownloadMusic(ViewHolder holder, MusicItemData musicItemData)
    {
        MusicContent info = musicItemData.getMusicContent();

        /**
         * 可下载
         */

        if (canBeDownload(musicItemData))
        {
            // Only the full-track present is consulted; if it lists no file contents, a failure
            // toast is shown and nothing is queued.
            ContentPresent mContentPresent = AppTool.getContentPresent(info, GlobalConstants.MusicConstants.MusicType.FullTrack);

            Vector<FileContent> mFileContent = new Vector<FileContent>();

            if ((mContentPresent.getFileContents() != null) && (!mContentPresent.getFileContents().isEmpty()))
            {
                mFileContent.addAll(mContentPresent.getFileContents());
            }

            if ((mFileContent == null) || mFileContent.isEmpty())
            {
                ToastUtil.showToast(R.string.gui_purcahse_pagefield_download_failed);
            }
            else
            {
                Logger.d(TAG, "mFileContent size = " + mFileContent.size());
                // The item receives its task and its row is redrawn before downloadMusic is
                // called, so the row already holds the task when the download starts.
                DownloadTask downloadTask = getDownloadTask(DownloadTask.QualityType.normal, musicItemData);
                setFirstDownloadState(holder);
                musicItemData.setDownloadTask(downloadTask);
                updateSingleMusicItem(musicItemData);
                mDownloadLogic.downloadMusic(null, downloadTask);
            }

        }
        else
        {
            // Items that fail canBeDownload are not queued; their music content goes to
            // jumpToDownload instead.
            jumpToDownload(info);
        }

    }

    /**
     * Returns null when the item has no music content; otherwise returns a full-track
     * MusicDownload task tagged with the item's transaction ID and the given quality.
     */
    private DownloadTask getDownloadTask(DownloadTask.QualityType qualityType, MusicItemData musicItemData)
    {
        DownloadTask downloadTask;
        MusicContent music = musicItemData.getMusicContent();
        if (music == null)
        {
            downloadTask = null;

        }
        else
        {
            downloadTask = DownloadTask.genDownloadTask(music, GlobalConstants.MusicConstants.MusicType.FullTrack, qualityType, musicItemData.getTransactionID(), DownloadTask.DownloadType.MusicDownload);
            downloadTask.setMusic(music);
        }

        return downloadTask;
    }

    @Override
    protected void initView(ViewHolder holder, int position, View convertView)
    {
        Logger.d(TAG, "initView");
        super.initView(holder, position, convertView);
    }

}

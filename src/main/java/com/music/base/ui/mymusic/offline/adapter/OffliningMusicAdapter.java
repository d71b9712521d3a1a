/*
 * Binds a list of unfinished offline download tasks to rows that show the name, artist, an
 * exclusive badge, progress and one action button per row. setData stores the caller's list and
 * refreshes the view. getView reuses rows through a ViewHolder kept in the view tag and hands each
 * row to initView, which fills it according to the task status. The row button calls
 * doDownloadOrDelMusic, which deletes queued, paused or running tasks through OfflineMusicMgr and
 * restarts failed ones through the download logic taken from LogicCenter when the adapter is
 * created.
 */
package com.music.base.ui.mymusic.offline.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.smart.softclient.music.baseline.R;

import java.util.List;

public class OffliningMusicAdapter extends BaseAdapter {

    private static final String TAG = "OffliningMusicAdapter";

    /**
     * Separator between the downloaded size and the total size in getSize, giving text such as
     * "1.2 MB / 3.4 MB".
     */
    private static final String SP = " / ";

    private Context mContext;

    /**
     * Fetched from LogicCenter once for each adapter instance; it is used only to restart failed
     * tasks.
     */
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    /**
     * Held as given by setData, not copied. Null counts as an empty list, so getCount returns 0
     * and getItem returns null.
     */
    private List<DownloadTask> mDownloadTasks;

    private GABean mGaBean;

    public OffliningMusicAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDownloadTasks == null ? 0 : mDownloadTasks.size();
    }

    @Override
    public Object getItem(int position) {
        return mDownloadTasks == null ? null : mDownloadTasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Passed to the click listener that each later bind creates; rows bound before this call keep
     * the previous value until they are bound again.
     */
    public void setGaBean(GABean gaBean) {
        this.mGaBean = gaBean;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its child views in a holder stored as the view
        // tag. A recycled row reads that holder back, so findViewById runs only once per row view.
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_offlining_list_item, null);
            holder = new ViewHolder();
            holder.musicNameTv = (TextView) convertView.findViewById(R.id.offline_name);
            holder.musicStateIv = (ImageView) convertView
                    .findViewById(R.id.offline_music_exclusive_icon);
            holder.musicSubNameTv = (TextView) convertView.findViewById(R.id.offline_sub_name);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.offline_processbar);
            holder.downloadSizeTv = (TextView) convertView
                    .findViewById(R.id.offline_download_size_tv);
            holder.downloadSizeFromSubNameTv = (TextView) convertView
                    .findViewById(R.id.offline_sub_name_download_size);
            holder.downloadOrDelLayout = (RelativeLayout) convertView
                    .findViewById(R.id.offline_download_or_del_layout);
            holder.downloadOrDelBtn = (ImageView) convertView
                    .findViewById(R.id.offline_download_or_del_btn);
            holder.downloadStateIcon = (ImageView) convertView
                    .findViewById(R.id.download_state_icon);
            holder.processLayout = (LinearLayout) convertView
                    .findViewById(R.id.offline_processbar_layout);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        this.initView(holder, position);
        return convertView;
    }

    /**
     * Formats the downloaded and total byte counts with Formatter.formatFileSize. The downloaded
     * count is capped at the total, so a task reporting 5,000,000 of 4,000,000 bytes shows the
     * total on both sides.
     */
    private String getSize(DownloadTask task) {
        long current = 0;
        long total = 0;
        if (0 == task.getCurrent()) {
            current = 0;
        }
        else {
            current = task.getCurrent();
        }
        if (0 == task.getTotal()) {
            total = 0;
        }
        else {
            total = task.getTotal();
        }
        // 现在有时下载的百分比超过100%，界面上进度显示降低问题
        if (current > total) {
            current = total;
        }
        return (Formatter.formatFileSize(mContext, current) + SP + Formatter.formatFileSize(mContext,
                total));
    }

    /**
     * Percent done by integer division, truncated: 512 of 2048 bytes gives 51200 / 2048 = 25. A
     * null task or a total of zero or below gives 0, which avoids dividing by zero. The current
     * count is not capped here.
     */
    protected int getProcess(DownloadTask task) {
        return task == null || task.getTotal() <= 0 ? 0 : (int) (task.getCurrent() * 100 / task
                .getTotal());
    }

    /**
     * The progress bar and both size labels get the same values; the caller decides which label is
     * visible.
     */
    protected void showProcessBar(ViewHolder myHolder, DownloadTask downloadTask) {
        String downLoadInfo = getSize(downloadTask);
        myHolder.progressBar.setProgress(getProcess(downloadTask));
        myHolder.downloadSizeTv.setText(downLoadInfo);
        myHolder.downloadSizeFromSubNameTv.setText(downLoadInfo);
    }

    private void initView(final ViewHolder holder, int position) {
        // Requires mDownloadTasks to be non-null and position to be in range, which holds when
        // getView is called for positions below getCount.
        final DownloadTask dTask = mDownloadTasks.get(position);
        MusicContent ms = dTask.getMusic();
        // A task without music clears the row's texts and click listener, then returns.
        if (ms == null) {
            holder.musicNameTv.setText(null);
            holder.musicSubNameTv.setText(null);
            holder.downloadSizeTv.setText(null);
            holder.downloadSizeFromSubNameTv.setText(null);
            holder.downloadOrDelLayout.setOnClickListener(null);
            return;
        }
        holder.musicNameTv.setText(ms.getMusicName());
        String singName = AppTool.getArtistName(ms);
        holder.musicSubNameTv
                .setText(TextUtils.isEmpty(singName) ? mContext
                        .getString(R.string.gui_common_pagefield_unknown_singer) : singName);
        holder.musicStateIv.setVisibility(ms.isClubExclusiveFlag() ? ImageView.VISIBLE
                : ImageView.GONE);
        // The listener is replaced on every bind, so a recycled row acts on the task it was bound
        // to last. The listener captures the task object, not the position.
        holder.downloadOrDelLayout.setOnClickListener(new OnClickListenerWithGA(mGaBean) {

            @Override
            public void onClick(View v) {
                super.onClick(v);
                doDownloadOrDelMusic(dTask, holder);
            }

        });
        // Queued, paused and running tasks show the progress block and a delete button. Failed
        // tasks show an error icon, the size under the name and a download button. Any other
        // status is only logged, and the row keeps the visibility and icons from its previous
        // bind.
        DownloadTask.Status downloadState = dTask.getStatus();
        switch (downloadState) {
        case Downloading:
        case Queuing:
        case Paused:
            holder.processLayout.setVisibility(View.VISIBLE);
            holder.downloadStateIcon.setVisibility(View.GONE);
            holder.musicSubNameTv.setVisibility(View.GONE);
            holder.downloadSizeFromSubNameTv.setVisibility(View.GONE);
            showProcessBar(holder, dTask);
            holder.downloadOrDelBtn.setImageResource(R.drawable.music_list_del_btn);
            break;
        case Failed:
            holder.processLayout.setVisibility(View.GONE);
            holder.downloadStateIcon.setVisibility(View.VISIBLE);
            holder.musicSubNameTv.setVisibility(View.GONE);
            holder.downloadSizeFromSubNameTv.setVisibility(View.VISIBLE);
            holder.downloadStateIcon.setImageResource(R.drawable.download_error);
            holder.downloadOrDelBtn.setImageResource(R.drawable.music_list_download_btn);
            showProcessBar(holder, dTask);
            break;
        default:
            Logger.w(TAG, "initView, downloadState state: <" + downloadState + "|"
                + dTask.getMusic() + ">");
            break;
        }
    }

    private void doDownloadOrDelMusic(DownloadTask dTask, ViewHolder holder) {
        // Status is read again at click time, so the action follows the task's current state
        // rather than the state the row was drawn with. Other statuses do nothing.
        DownloadTask.Status downloadState = dTask.getStatus();
        switch (downloadState) {
        case Downloading:
        case Queuing:
        case Paused:
            OfflineMusicMgr.getInstance().deleteUnFinishMusic(dTask);
            break;
        case Failed:
            // The restart is keyed by task id and uses the OfflineStreaming download type.
            this.mDownloadLogic.restartTask(DownloadTask.DownloadType.OfflineStreaming, dTask.getTaskId());
            break;
        default:
            break;
        }
    }

    /**
     * Notifies the list right away; passing null leaves the list empty.
     */
    public void setData(List<DownloadTask> tasks) {
        this.mDownloadTasks = tasks;
        notifyDataSetChanged();
    }

    /**
     * 维护列表过程中需要缓存的对象
     */
    class ViewHolder {

        /**
         * Visible only for music flagged as club exclusive.
         */
        ImageView musicStateIv;

        TextView musicNameTv;

        TextView musicSubNameTv;

        TextView downloadSizeTv;

        /**
         * Carries the same size text as downloadSizeTv. It is visible for failed tasks and hidden
         * while a task is in progress.
         */
        TextView downloadSizeFromSubNameTv;

        ProgressBar progressBar;

        ImageView downloadOrDelBtn;

        RelativeLayout downloadOrDelLayout;

        ImageView downloadStateIcon;

        LinearLayout processLayout;
    }

}

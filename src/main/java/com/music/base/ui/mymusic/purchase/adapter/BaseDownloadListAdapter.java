/*
 * Backs a list view of songs with their download state: it keeps its own copy of MusicItemData
 * items and binds each row to show name, singer or album, a playing marker and a state-specific
 * download area with progress bar, size text and action icon. Clicking a row builds a play list
 * from every item that has content and asks the player logic to play it from that item. Clicking
 * the download area branches on the item's task and status to start, resume, cancel or offer the
 * purchase page, using the download logic fetched in the constructor. setData replaces the list,
 * while updateSingleMusicItem and setCurPlayMusic patch stored items matched by music code without
 * refreshing the views. setPlayListName must be called with the list's name, or the playing marker
 * can never match the player's current list.
 */
package com.music.base.ui.mymusic.purchase.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.purchase.PurchaseDetailActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.ActivityUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.LimitLRForLTUtil;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * DownloadListAdapter.
 */
public class BaseDownloadListAdapter extends BaseAdapter {
    private static final String TAG = "BaseDownloadListAdapter";

    /**
     * Separator between downloaded and total size in the size text, giving text like "1.0 MB/4.0
     * MB".
     */
    private static final String SP = "/";

    /**
     * Last non-null play info passed to setCurPlayMusic; isCurPlayMusic compares rows against its
     * music code, and nothing in this class resets it to null.
     */
    private MusicPlayInfo curPlayMusic;

    /**
     * Holds -1 until setCurPlayPos is called; within this class it is read only by getCurPlayPos.
     */
    private int curPlayPos = -1;

    /**
     * Caches one row's child views; it is stored as the row view's tag so a recycled row skips the
     * findViewById lookups.
     */
    public class ViewHolder {

        public View downloadItemLayout;

        public ImageView playingTagIv;

        public TextView musicNameTv;

        public ImageView downloadStateIv;

        public View subNameLay;

        public TextView singerNameTv;

        public TextView connectLine;

        public TextView albumNameTv;

        public RelativeLayout moreLayout;

        public RelativeLayout downloadLayout;

        public TextView processTxt;

        public ProgressBar processBar;

        public LinearLayout processLayout;

        public RelativeLayout cancelLayout;

        public ImageView downloadStatus;

        public TextView senderTxt;

        public View showLine;

        public View showLastLine;

        public View mainLayout;

    }

    /**
     * MusicItemData list.
     */
    private List<MusicItemData> mMusicList = new ArrayList<MusicItemData>();

    /**
     * Download logic.
     */
    public IDownloadLogic mDownloadLogic;

    /**
     * Player logic.
     */
    protected IPlayerLogic mPlayerLogic;

    /**
     * LayoutInflater.
     */
    private LayoutInflater mInflater;

    /**
     * mContext.
     */
    public Context mContext;

    /**
     * Handed to GATool.setEventType, the dialogs and the more menu; it stays null until setGABean
     * is called.
     */
    protected GABean mGABean;

    /**
     * Used both as the name of the play list built on a row click and as the value compared with
     * the player's current list name; null until setPlayListName is called.
     */
    private String mPlayListName;

    /**
     * Returns a new ArrayList each call, so callers can add or remove entries without changing the
     * adapter's list, though the MusicItemData objects themselves are shared.
     */
    public List<MusicItemData> getmMusicList() {
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        itemDataLst.addAll(mMusicList);
        return itemDataLst;
    }

    /**
     * Passed to the more menu opened by doClickMoreLayout.
     */
    protected MusicMoreMgr.IPopupMenuItemClickListener mListener;

    /**
     * DownloadListAdapter.
     * 
     * @param context
     *            Context
     * @param lsiten
     *            PopupMenuItemClickListener
     */
    public BaseDownloadListAdapter(Context context, MusicMoreMgr.IPopupMenuItemClickListener lsiten) {
        Logger.d(TAG, "DownloadListAdapter | DownloadListAdapter");
        mContext = context;

        // Both logic objects are fetched once from the LogicCenter singleton and cast to their
        // interfaces; every download and play action in this adapter goes through them.
        mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        mListener = lsiten;
        // The inflater is bound to the constructor's context, which is also the context used for
        // strings, size formatting and dialogs.
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null argument is ignored and the previous play info is kept. Otherwise the stored item
     * with the same music code is looked up and passed to updateSingleMusicItem; no views are
     * refreshed here, so the marker changes on the next bind.
     */
    public void setCurPlayMusic(MusicPlayInfo musicPlayInfo) {
        if (musicPlayInfo != null) {
            this.curPlayMusic = musicPlayInfo;
            String musiccode = musicPlayInfo.getMusicCode();
            MusicItemData itemData = getMusicItemDataById(musiccode);
            updateSingleMusicItem(itemData);
        }
    }

    /**
     * Returns true only when the player's current list name is non-empty and equals mPlayListName,
     * and curPlayMusic has a non-empty code equal to the row's code. For example, the same song
     * playing from another list gives false.
     */
    private boolean isCurPlayMusic(MusicContent musicContent) {
        String curPlayListName = mPlayerLogic.getCurPlayListName();
        // Only an item of the list that is currently playing can be the playing one
        if (StringUtil.isNullOrEmpty(curPlayListName)
                || ! curPlayListName.equals(mPlayListName)) {
            return false;
        }
        if (curPlayMusic != null && ! StringUtil.isNullOrEmpty(curPlayMusic.getMusicCode())) {
            return curPlayMusic.getMusicCode().equals(musicContent.getMusicCode());
        }

        return false;
    }

    @Override
    public int getCount() {
        return mMusicList.size();
    }

    @Override
    public Object getItem(int index) {
        return mMusicList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Returns the position itself, so ids are not stable once setData replaces the list.
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder myHolder;
        // Only a new row is inflated and wired to a holder; a recycled row reuses the holder saved
        // in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_download_list_item, null);
            myHolder = new ViewHolder();
            myHolder.downloadItemLayout = (RelativeLayout) convertView.findViewById(R.id.download_list_item);
            myHolder.playingTagIv = (ImageView) convertView.findViewById(R.id.item_playing_tag);
            myHolder.musicNameTv = (TextView) convertView.findViewById(R.id.item_name);

            myHolder.downloadStateIv = (ImageView) convertView.findViewById(R.id.item_download_icon);

            myHolder.subNameLay = convertView.findViewById(R.id.sub_name_lay);
            myHolder.singerNameTv = (TextView) convertView.findViewById(R.id.singer_name);
            myHolder.connectLine = (TextView) convertView.findViewById(R.id.item_music_separation_img);
            myHolder.albumNameTv = (TextView) convertView.findViewById(R.id.album_name);

            myHolder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.item_more_layout);

            myHolder.cancelLayout = (RelativeLayout) convertView.findViewById(R.id.item_cancel_layout);

            myHolder.downloadLayout = (RelativeLayout) convertView.findViewById(R.id.item_download_layout);
            myHolder.mainLayout = convertView.findViewById(R.id.item_main_layout);

            myHolder.processBar = (ProgressBar) convertView.findViewById(R.id.download_processbar);
            myHolder.processTxt = (TextView) convertView.findViewById(R.id.download_size);
            myHolder.processLayout = (LinearLayout) convertView.findViewById(R.id.item_processbar_layout);
            myHolder.downloadStatus = (ImageView) convertView.findViewById(R.id.item_download_btn);

            myHolder.senderTxt = (TextView) convertView.findViewById(R.id.sender_txt);
            myHolder.showLine = convertView.findViewById(R.id.list_line);
            myHolder.showLastLine = convertView.findViewById(R.id.list_last_line);

            convertView.setTag(myHolder);
        } else {
            myHolder = (ViewHolder) convertView.getTag();
        }

        // Both dividers are set on every bind because a recycled row may still carry the other
        // divider state; only the last row, getCount() - 1, shows the last-line divider.
        if (position == getCount() - 1) {
            myHolder.showLine.setVisibility(View.GONE);
            myHolder.showLastLine.setVisibility(View.VISIBLE);
        } else {
            myHolder.showLine.setVisibility(View.VISIBLE);
            myHolder.showLastLine.setVisibility(View.GONE);
        }

        // Text, listeners and the state-specific layout are bound in initView, which subclasses
        // can override.
        initView(myHolder, position, convertView);
        return convertView;
    }

    /**
     * Binds an item to its views and listeners.
     * 
     * @param holder
     *            ViewHolder
     * @param position
     *            position
     * @param convertView
     *            convertView
     */
    protected void initView(final ViewHolder holder, final int position, View convertView) {

        Logger.d(TAG, "initView");
        final MusicItemData musicItemData = mMusicList.get(position);
        // For a null item or content, the texts, playing marker and click listeners are cleared so
        // a recycled row keeps none of the previous song's text or actions; the download views'
        // visibility is left as it was.
        if (musicItemData == null || musicItemData.getMusicContent() == null) {
            Logger.w(TAG, "initView, musicContent is null");
            holder.musicNameTv.setText(null);
            holder.singerNameTv.setText(null);
            holder.albumNameTv.setText(null);
            holder.playingTagIv.setVisibility(View.GONE);
            holder.moreLayout.setOnClickListener(null);
            holder.downloadLayout.setOnClickListener(null);
            convertView.setOnClickListener(null);
            return;
        }

        final MusicContent musicContent = musicItemData.getMusicContent();
        initText(holder, musicItemData, musicContent);
        // The playing marker is recomputed on every bind, so it follows curPlayMusic and the
        // player's list name at bind time.
        holder.playingTagIv.setVisibility(isCurPlayMusic(musicContent) ? View.VISIBLE : View.GONE);
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClickMoreLayout(musicItemData);
            }
        });

        // The whole row plays from this position; the position is captured per bind, so a recycled
        // row gets a new listener with its new position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doPlayMusic(position);
            }
        });
        // The download listener is wrapped with the event type "download" taken from mGABean, and
        // super.onClick runs the wrapper's own handling before the download action.
        holder.downloadLayout.setOnClickListener(new OnClickListenerWithGA(GATool.setEventType(mGABean,
                "download")) {

            @Override
            public void onClick(View v) {
                super.onClick(v);
                doDownloadMusic(musicItemData, holder);
            }

        });

        // A null status gets the same layout as a canceled one, showing the plain download button.
        DownloadTask.Status downloadState = musicItemData.getDownloadStatus();
        if (downloadState == null) {
            showCanceledView(holder);
            return;
        }

        switch (downloadState) {
        case Downloading:
            showDownloadingView(holder, musicItemData);
            break;
        case Complete:
            showCompleteView(holder);
            break;
        case Failed:
            showFailedView(holder, musicItemData);
            break;
        case Paused:
            showPausedView(holder, musicItemData);
            break;
        case Queuing:
            showQueuingView(holder, musicItemData);
            break;
        case Canceled:
            showCanceledView(holder);
            break;
        // Any status not listed above is logged and gets a layout without a progress area.
        default:
            showOtherView(holder, musicItemData, downloadState);
            break;
        }
    }

    /**
     * Sets the name, singer and album texts.
     * 
     * @param holder
     *            ViewHolder
     * @param musicItemData
     *            MusicItemData
     * @param musicContent
     *            MusicContent
     */
    protected void initText(final ViewHolder holder, final MusicItemData musicItemData,
            final MusicContent musicContent) {

        // Set name
        holder.musicNameTv.setText(musicContent.getMusicName());

        String displaySingerName = musicItemData.getDisplaySingerName();
        // An empty or null singer name falls back to the unknown-singer resource string.
        holder.singerNameTv.setText(StringUtil.isNullOrEmpty(displaySingerName) ? mContext.getString(R.string.gui_common_pagefield_unknown_singer) : displaySingerName);

        String displayAlbumName = musicItemData.getDisplayAlbumName();
        // An empty album name falls back to the song name, so the album line repeats the title.
        if (StringUtil.isNullOrEmpty(displayAlbumName)) {
            holder.albumNameTv.setText(musicContent.getMusicName());
        } else {
            holder.albumNameTv.setText(displayAlbumName);
        }
    }

    /**
     * Shows the view for an unhandled download state.
     * 
     * @param holder
     *            ViewHolder
     * @param musicItemData
     *            MusicItemData
     * @param downloadState
     *            Status
     */
    protected void showOtherView(final ViewHolder holder, final MusicItemData musicItemData,
            DownloadTask.Status downloadState) {
        // Same visibility as the canceled layout, except the downloadStatus icon is not set here,
        // so the row keeps whichever icon it last showed.
        Logger.w(TAG, "initView, downloadState state: <" + downloadState + "|" + musicItemData.getMusicContent() + ">");
        holder.downloadStateIv.setVisibility(View.GONE);

        holder.downloadLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.GONE);
        holder.subNameLay.setVisibility(View.VISIBLE);
        holder.processLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the canceled state.
     * 
     * @param holder
     *            ViewHolder
     */
    protected void showCanceledView(final ViewHolder holder) {
        // Canceled layout: the subtitle and download button are shown and the progress area is
        // hidden.
        holder.downloadStateIv.setVisibility(View.GONE);

        holder.downloadLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.GONE);
        holder.subNameLay.setVisibility(View.VISIBLE);
        holder.processLayout.setVisibility(View.GONE);
        holder.downloadStatus.setImageResource(R.drawable.music_list_download_btn);
    }

    /**
     * Shows the queuing state.
     * 
     * @param holder
     *            ViewHolder
     * @param musicItemData
     *            MusicItemData
     */
    protected void showQueuingView(final ViewHolder holder, final MusicItemData musicItemData) {
        // Queuing layout: the progress bar and size text replace the subtitle, and the action icon
        // is the cancel button, which matches doDownloadMusic cancelling a queued task on click.
        holder.downloadStateIv.setVisibility(View.GONE);

        holder.downloadLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.GONE);
        holder.subNameLay.setVisibility(View.GONE);
        holder.processLayout.setVisibility(View.VISIBLE);
        holder.processBar.setVisibility(View.VISIBLE);
        showProcessBar(holder, musicItemData.getDownloadTask());
        holder.downloadStatus.setImageResource(R.drawable.download_list_cancel_btn);
    }

    /**
     * Shows the paused state.
     * 
     * @param holder
     *            ViewHolder
     * @param musicItemData
     *            MusicItemData
     */
    protected void showPausedView(final ViewHolder holder, final MusicItemData musicItemData) {
        // Paused layout: progress stays visible, and the download icon marks that a click resumes
        // the task.
        holder.downloadStateIv.setVisibility(View.GONE);

        holder.downloadLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.GONE);
        holder.subNameLay.setVisibility(View.GONE);
        holder.processLayout.setVisibility(View.VISIBLE);
        holder.processBar.setVisibility(View.VISIBLE);
        showProcessBar(holder, musicItemData.getDownloadTask());
        holder.downloadStatus.setImageResource(R.drawable.music_list_download_btn);
    }

    /**
     * Shows the failed state.
     * 
     * @param holder
     *            ViewHolder
     * @param musicItemData
     *            MusicItemData
     */
    protected void showFailedView(final ViewHolder holder, final MusicItemData musicItemData) {
        // Failed layout: the error icon is shown and the bar is hidden, but showProcessBar still
        // updates the size text so the partial size stays visible.
        holder.downloadStateIv.setImageResource(R.drawable.download_error);
        holder.downloadStateIv.setVisibility(View.VISIBLE);

        holder.downloadLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.GONE);
        holder.subNameLay.setVisibility(View.GONE);
        holder.processLayout.setVisibility(View.VISIBLE);
        holder.processBar.setVisibility(View.GONE);
        showProcessBar(holder, musicItemData.getDownloadTask());
        holder.downloadStatus.setImageResource(R.drawable.music_list_download_btn);
    }

    /**
     * Shows the complete state.
     * 
     * @param holder
     *            ViewHolder
     */
    protected void showCompleteView(final ViewHolder holder) {
        // Complete layout: the download area is hidden and the more button takes its place.
        holder.downloadStateIv.setVisibility(View.GONE);

        holder.downloadLayout.setVisibility(View.GONE);
        holder.moreLayout.setVisibility(View.VISIBLE);
        holder.subNameLay.setVisibility(View.VISIBLE);
        holder.processLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the downloading state.
     * 
     * @param holder
     *            ViewHolder
     * @param musicItemData
     *            MusicItemData
     */
    protected void showDownloadingView(final ViewHolder holder, final MusicItemData musicItemData) {
        // Downloading layout: like queuing, with the cancel icon and live progress from the item's
        // task.
        holder.downloadStateIv.setVisibility(View.GONE);

        holder.downloadLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.GONE);
        holder.subNameLay.setVisibility(View.GONE);
        holder.processLayout.setVisibility(View.VISIBLE);
        holder.processBar.setVisibility(View.VISIBLE);
        holder.downloadStatus.setImageResource(R.drawable.download_list_cancel_btn);
        showProcessBar(holder, musicItemData.getDownloadTask());
    }

    /**
     * Updates the progress bar and size text.
     * 
     * @param myHolder
     *            ViewHolder
     * @param downloadTask
     *            Downloadtask
     */
    protected void showProcessBar(ViewHolder myHolder, DownloadTask downloadTask) {
        // Both values are read from the same task, so the bar and the text come from one snapshot;
        // a null task gives 0 percent and zero sizes.
        myHolder.processBar.setProgress(getProcess(downloadTask));
        myHolder.processTxt.setText(getSize(downloadTask));
    }

    /**
     * Formats downloaded and total size.
     * 
     * @param task
     *            Downloadtask
     * @return String
     */
    private String getSize(DownloadTask task) {

        // A null task gives 0 for both sizes; otherwise the task's own values are used.
        long downloadedSize = (null == task || 0 == task.getCurrent()) ? 0 : task.getCurrent();
        long totalSize = (null == task || 0 == task.getTotal()) ? 0 : task.getTotal();

        // Clamps so the text never shows more downloaded than total; for example, a current size
        // of 3,145,728 with a total of 2,097,152 prints 2,097,152 on both sides, and a total of 0
        // prints zero on both sides.
        if (downloadedSize > totalSize) {
            downloadedSize = totalSize;
        }
        return Formatter.formatFileSize(mContext, downloadedSize) + SP
                + Formatter.formatFileSize(mContext, totalSize);
    }

    /**
     * Computes the download percentage.
     * 
     * @param task
     *            Downloadtask
     * @return int
     */
    protected int getProcess(DownloadTask task) {
        // Returns 0 for a null task or a total of 0 or less. Otherwise the result is current * 100
        // / total in integer division: with a current of 1,536 and a total of 4,096, that is
        // 153,600 / 4,096 = 37, with the .5 dropped. The percent is not clamped here, and
        // ProgressBar.setProgress limits it to the bar's range.
        int percent = 0;
        if (task != null) {
            if (task.getTotal() > 0) {
                percent = (int) (task.getCurrent() * 100 / task.getTotal());
            }
            Logger.d(TAG, "percent = " + percent);
        }
        return percent;
    }

    protected void doPlayMusic(int pos) {
        Logger.d(TAG, "doPlayMusic");
        // An empty play list, with no item having content, means nothing is played.
        List<MusicContent> playList = getData();
        if (null != playList && playList.size() > 0) {
            // Skipped items before pos shift the index in the filtered play list.
            MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(mPlayListName, playList,
                    MusicItemData.indexAmongMusic(mMusicList, pos));
            // The player receives a new MusicPlayList named with mPlayListName on every row click.
            mPlayerLogic.playMusic(musicPlayList);
        }
    }

    /**
     * getData
     * 
     * @return List<MusicContent>
     */
    public List<MusicContent> getData() {

        // Built fresh in adapter order, skipping null items and items without content, so its
        // indexes can run behind adapter positions.
        List<MusicContent> playList = new ArrayList<MusicContent>();

        int listSize = getCount();
        if (listSize != 0) {
            for (int i = 0; i < listSize; ++ i) {
                MusicItemData musicItemData = (MusicItemData) getItem(i);
                if (musicItemData != null) {
                    MusicContent musicContent = musicItemData.getMusicContent();
                    if (musicContent != null) {
                        playList.add(musicContent);
                    }
                }
            }
        }

        return playList;
    }

    /**
     * doDownloadMusic.
     * 
     * @param musicItemData
     *            MusicItemData
     * @param myHolder
     *            ViewHolder
     */

    private void doDownloadMusic(MusicItemData musicItemData, final ViewHolder myHolder) {
        Logger.d(TAG, "onclick downloadMusic");
        // When roaming, only the roaming dialog is shown and the download state is left unchanged.
        boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(mContext);
        if (isRoaming) {
            DialogUtil.showNotInSpinnrAreaDialog(mContext, mGABean);
        } else {

            // An item with no task goes to the first-download path whatever its status.
            if (musicItemData.getDownloadTask() == null) {
                Logger.d(TAG, "first download!");
                startDownloadMusic(myHolder, musicItemData);
            } else if (DownloadTask.Status.Downloading == musicItemData.getDownloadStatus()) {

                // A click on a running download cancels it: the task is removed rather than
                // paused.
                setWaitOrRunToCancel(myHolder, musicItemData);
            } else if (DownloadTask.Status.Failed == musicItemData.getDownloadStatus()) {
                // A failed item either retries or leads to the purchase dialog, depending on
                // canBeDownload.
                setErrorToRunOrWait(myHolder, musicItemData);

            } else if (DownloadTask.Status.Complete == musicItemData.getDownloadStatus()) {
                // Nothing to do for a completed download
            } else if (DownloadTask.Status.Paused == musicItemData.getDownloadStatus()) {
                // The task is non-null here because the first branch handled a null task.
                setPauseToRunOrWait(myHolder, musicItemData.getDownloadTask());
            } else if (DownloadTask.Status.Queuing == musicItemData.getDownloadStatus()) {
                // A queued task is removed the same way as a running one.
                setWaitOrRunToCancel(myHolder, musicItemData);

            } else if (DownloadTask.Status.Canceled == musicItemData.getDownloadStatus()) {
                // A canceled item with a task left on it starts again through the same path as a
                // first download.
                startDownloadMusic(myHolder, musicItemData);
            }
        }
    }

    public void startDownloadMusic(final ViewHolder holder, final MusicItemData musicItemData) {

    }

    /**
     * Pauses a running download.
     * 
     * @param myHolder
     *            ViewHolder
     * @param downloadTask
     *            Downloadtask
     */
    private void setRunToPause(ViewHolder myHolder, DownloadTask downloadTask) {
        myHolder.downloadLayout.setVisibility(View.VISIBLE);
        myHolder.moreLayout.setVisibility(View.GONE);
        myHolder.downloadStateIv.setVisibility(View.GONE);
        myHolder.subNameLay.setVisibility(View.GONE);
        myHolder.processLayout.setVisibility(View.VISIBLE);
        myHolder.downloadStatus.setImageResource(R.drawable.music_list_download_btn);
        mDownloadLogic.pauseTask(downloadTask.getDownloadType(), downloadTask.getTaskId());
        notifyDataSetChanged();
    }

    /**
     * setFirstDownloadState
     * 
     * @param myHolder
     *            ViewHolder
     */
    public void setFirstDownloadState(ViewHolder myHolder) {
        // Puts a row into the in-progress look with the cancel icon, without touching the progress
        // values or the download logic.
        myHolder.downloadStateIv.setVisibility(View.GONE);
        myHolder.downloadLayout.setVisibility(View.VISIBLE);
        myHolder.moreLayout.setVisibility(View.GONE);
        myHolder.subNameLay.setVisibility(View.GONE);
        myHolder.processLayout.setVisibility(View.VISIBLE);
        myHolder.downloadStatus.setImageResource(R.drawable.download_list_cancel_btn);
    }

    /**
     * Restarts a failed download, or offers the purchase page when no downloads remain.
     * 
     * @param myHolder
     *            ViewHolder
     * @param musicItemData
     *            MusicItemData
     */
    protected void setErrorToRunOrWait(ViewHolder myHolder, MusicItemData musicItemData) {
        
        // With no download times left, only the purchase dialog is shown and the row is unchanged.
        // Otherwise the bar is reset to 0 before the start. notifyDataSetChanged then rebinds rows
        // from each item's status, so these direct view changes last only until that rebind.
        if (!canBeDownload(musicItemData)) {
            jumpToPurchaseView(musicItemData);
        } else {
            myHolder.downloadLayout.setVisibility(View.VISIBLE);
            myHolder.moreLayout.setVisibility(View.GONE);
            myHolder.downloadStateIv.setVisibility(View.GONE);
            myHolder.subNameLay.setVisibility(View.GONE);
            myHolder.processLayout.setVisibility(View.VISIBLE);
            myHolder.processBar.setProgress(0);
            myHolder.downloadStatus.setImageResource(R.drawable.download_list_cancel_btn);
            startDownloadMusic(myHolder, musicItemData);
            notifyDataSetChanged();
        }

    }

    /**
     * jumpToDownload
     * 
     * @param content
     *            MusicContent
     */
    public void jumpToDownload(final MusicContent content) {

        // The message comes from ConfigMgr; an empty or null value falls back to the resource
        // string below.
        String content1 = ConfigMgr.getInstance().getString("download_no_remain_download_times");
        DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // The purchase page gets the song as a JSON string under "key_musiccontent" and a
                // showtype of 1; the intent is built only when the dialog's button is pressed.
                Intent intent = new Intent(mContext, PurchaseDetailActivity.class);
                intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(content));
                intent.putExtra("showtype", 1);

                mContext.startActivity(intent);
            }
        };
        content1 = StringUtil.isNullOrEmpty(content1) ? mContext.getString(R.string.gui_purchase_pagebtn_download_no_remain_download_times) : content1;
        // If showing the dialog with mContext throws, the exception is logged and the same dialog
        // is shown again on the activity returned by ActivityUtil.getCurActvity.
        try {
            DialogUtil.showAlertDialog(mContext, null, content1, R.string.gui_purchase_pagebtn_download, okClick, mGABean);
        } catch (Exception e) {
            Logger.e(TAG, e);
            DialogUtil.showAlertDialog(ActivityUtil.getCurActvity(), null, content1, R.string.gui_purchase_pagebtn_download, okClick, mGABean);
        }

    }

    /**
     * jump to purchase view
     * 
     * @param musicItemData
     *            MusicItemData
     */
    protected void jumpToPurchaseView(MusicItemData musicItemData) {

        // Only the song's content is passed on; the item's download task and counts are not used
        // by the purchase dialog.
        MusicContent content = musicItemData.getMusicContent();
        jumpToDownload(content);

    }

    /**
     * setPauseToRunOrWait
     * 
     * @param myHolder
     *            ViewHolder
     * @param downloadTask
     *            Downloadtask
     */
    private void setPauseToRunOrWait(ViewHolder myHolder, DownloadTask downloadTask) {
        // Resumes through the download logic using the task's type and id, so the caller must pass
        // a non-null task; doDownloadMusic guarantees that.
        myHolder.downloadLayout.setVisibility(View.VISIBLE);
        myHolder.moreLayout.setVisibility(View.GONE);
        myHolder.downloadStateIv.setVisibility(View.GONE);
        myHolder.subNameLay.setVisibility(View.GONE);
        myHolder.processLayout.setVisibility(View.VISIBLE);
        myHolder.downloadStatus.setImageResource(R.drawable.download_list_cancel_btn);
        mDownloadLogic.resumeTask(downloadTask.getDownloadType(), downloadTask.getTaskId());
        notifyDataSetChanged();
    }

    /**
     * setWaitToPause
     * 
     * @param myHolder
     *            ViewHolder
     * @param downloadTask
     *            Downloadtask
     */
    private void setWaitToPause(ViewHolder myHolder, DownloadTask downloadTask) {
        myHolder.downloadLayout.setVisibility(View.VISIBLE);
        myHolder.moreLayout.setVisibility(View.GONE);
        myHolder.downloadStateIv.setVisibility(View.GONE);
        myHolder.subNameLay.setVisibility(View.GONE);
        myHolder.processLayout.setVisibility(View.VISIBLE);
        myHolder.downloadStatus.setImageResource(R.drawable.music_list_download_btn);
        mDownloadLogic.pauseTask(downloadTask.getDownloadType(), downloadTask.getTaskId());
        notifyDataSetChanged();
    }

    /**
     * setWaitOrRunToCancel
     * 
     * @param myHolder
     *            ViewHolder
     * @param musicItemData
     *            MusicItemData
     */
    private void setWaitOrRunToCancel(ViewHolder myHolder, MusicItemData musicItemData) {
        // The row is switched to the canceled look at once. The task is then removed from the
        // download logic and cleared on the item, so the next click on this item goes through the
        // first-download branch.
        myHolder.downloadLayout.setVisibility(View.VISIBLE);
        myHolder.moreLayout.setVisibility(View.GONE);
        myHolder.downloadStateIv.setVisibility(View.GONE);
        myHolder.subNameLay.setVisibility(View.VISIBLE);
        myHolder.processLayout.setVisibility(View.GONE);
        myHolder.downloadStatus.setImageResource(R.drawable.music_list_download_btn);

        mDownloadLogic.removeTask(musicItemData.getDownloadTask().getDownloadType(), musicItemData
                .getDownloadTask().getTaskId());
        musicItemData.setDownloadTask(null);
        // Copies the cleared task onto every stored item with the same music code, including
        // duplicates of the song in the list.
        updateSingleMusicItem(musicItemData);

        notifyDataSetChanged();
    }

    /**
     * Replaces the list data.
     * 
     * @param musicList
     *            List<MusicItemData>
     */
    public void setData(List<MusicItemData> musicList) {
        Logger.d(
                TAG,
                new StringBuilder().append("setData, size: ").append(musicList == null ? 0 : musicList.size())
                        .toString());
        // The adapter keeps its own list: the caller's list is copied, not kept, and null leaves
        // the adapter empty.
        mMusicList.clear();
        if (musicList != null) {
            this.mMusicList.addAll(musicList);
        }
        notifyDataSetChanged();
    }

    /**
     * updateSingleMusicItem
     * 
     * @param musicItemData
     *            MusicItemData
     */
    public void updateSingleMusicItem(MusicItemData musicItemData) {
        Logger.d(TAG, "updateSingleMusicItem");
        // Every stored entry with a matching non-null code is updated, not just the first, and its
        // content, task and playing flag are copied from the argument. No notifyDataSetChanged is
        // called here, so callers refresh the views themselves.
        if (mMusicList != null && musicItemData != null && musicItemData.getMusicContent() != null) {
            for (int i = 0; i < mMusicList.size(); i++) {
                if (mMusicList.get(i) != null
                        && mMusicList.get(i).getMusicContent() != null
                        && mMusicList.get(i).getMusicContent().getMusicCode() != null
                        && mMusicList.get(i).getMusicContent().getMusicCode()
                                .equals(musicItemData.getMusicContent().getMusicCode())) {
                    mMusicList.get(i).setMusicContent(musicItemData.getMusicContent());
                    mMusicList.get(i).setDownloadTask(musicItemData.getDownloadTask());
                    mMusicList.get(i).setPlaying(musicItemData.isPlaying());
                }
            }
        }
    }

    /**
     * getMusicItemDataById
     * 
     * @param musicCode
     *            music code
     * @return MusicItemData
     */
    public MusicItemData getMusicItemDataById(String musicCode) {
        Logger.d(TAG, "getMusicItemDataById = " + musicCode);
        // Never returns null: when no entry matches, or musicCode is null, a new MusicItemData is
        // returned. Because the loop doesn't stop at a match, the last matching entry wins.
        MusicItemData musicItemData = new MusicItemData();
        if (mMusicList != null && musicCode != null) {
            for (int i = 0; i < mMusicList.size(); i++) {
                if (mMusicList.get(i) != null && mMusicList.get(i).getMusicContent() != null
                        && mMusicList.get(i).getMusicContent().getMusicCode() != null
                        && mMusicList.get(i).getMusicContent().getMusicCode().equals(musicCode)) {
                    musicItemData = mMusicList.get(i);
                }
            }
        }
        Logger.d(TAG,
                "getMusicItemDataById | MusicContent = " + musicItemData.getMusicContent() + "");
        return musicItemData;
    }

    /**
     * doClickMoreLayout
     * 
     * @param musicItemData
     *            MusicItemData
     */
    protected void doClickMoreLayout(MusicItemData musicItemData) {
        // The menu opens only when LimitLRForLTUtil.isNormalOperation returns true; otherwise the
        // click is ignored.
        if (LimitLRForLTUtil.isNormalOperation()) {
            // The content is non-null here because initView sets this listener only after its null
            // check.
            Logger.d(TAG, "doClickMoreLayout: " + musicItemData.getMusicContent().getMusicName());
            MusicMoreMgr.getInstance().showDownloadMusicMore(mContext, musicItemData, null, mListener, mGABean);
        }
    }

    /**
     * Whether the item has download times left.
     * 
     * @param musicItemData
     *            MusicItemData
     * @return boolean
     */
    public boolean canBeDownload(MusicItemData musicItemData) {
        // Only a strictly positive count allows a download: 1 returns true, while 0 or a negative
        // value returns false and leads to the purchase dialog.
        int remainDownLoadTime = musicItemData.getValidDownTimes();
        Logger.d(TAG, "canBeDownload | remainDownLoadTime = " + remainDownLoadTime);
        if (0 < remainDownLoadTime) {
            return true;
        }
        return false;
    }

    /**
     * Stored and returned as given; this adapter does not use it when binding rows.
     */
    public void setCurPlayPos(int playPos) {
        curPlayPos = playPos;
    }

    public int getCurPlayPos() {
        return curPlayPos;
    }

    /**
     * Must be set before the listeners are created to take effect, since the download listener
     * reads mGABean when initView runs.
     */
    public void setGABean(GABean bean) {
        this.mGABean = bean;
    }
    
    
    /**
     * Must match the name the player reports for this list, or isCurPlayMusic returns false for
     * every row.
     */
    public void setPlayListName(String playListName) {
        mPlayListName = playListName;
    }

}

/*
 * Lists recently played songs, taken from finished download tasks of the cache kind, and lets the
 * user play them all in order or shuffled, delete one, or delete all. initData queries the tasks
 * on a worker thread, sorts them newest first and posts refreshView to the UI thread. refreshView
 * sets the delete button state, then refreshListview rebuilds the adapter rows, marks the playing
 * song and updates the title count. recentPlayTasks is the shared list that loading, single delete
 * and delete-all each change before calling refreshView. refreshView and playAll use deleteBtn and
 * adapter, which initViewAndEventListeners creates.
 */
package com.music.base.ui.mymusic.recent;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.Button;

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
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.mymusic.recent.adapter.RecentSonglistAdapter;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecentSongListActivity extends MusicBaseActivity
{

    private static final String TAG = "RecentSongListActivity";

    /**
     * Download and player logic are looked up from LogicCenter when the activity is constructed;
     * the download logic supplies the recent list and carries out the deletes.
     */
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    private PageableListView mListView;

    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    protected RecentSonglistAdapter adapter;

    /**
     * Null until the loading thread in initData assigns it; holds the recent tasks sorted by
     * completion time, newest first.
     */
    private List<DownloadTask> recentPlayTasks;

    private Button deleteBtn;

    @Override
    protected int getTitleRightIconResId()
    {
        return 0;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_recent_play_layout;
    }

    private void refreshTitleView(int number)
    {
        String title = getTitle(number);
        refreshTitleContentText(title);
    }

    @Override
    protected int getEmptyHitColorResId()
    {
        return getResources().getColor(R.color.home_artist_detail_empty_view_txt);
    }

    @Override
    protected int getTitleContentTextResId()
    {
        return R.string.gui_mymusic_pagefield_recent_play;
    }

    @Override
    protected String getGAEventPage()
    {
        return getTitleContentText();
    }

    /**
     * Builds the title from the base title resource and appends the count in brackets only when it
     * is positive: 3 gives the title followed by (3), while 0 gives the bare title.
     */
    private String getTitle(int number)
    {
        StringBuffer title = new StringBuffer();
        title.append(getString(getTitleContentTextResId()));
        if (number > 0)
        {
            title.append("(");
            title.append(number);
            title.append(")");
        }
        return title.toString();
    }

    @Override
    protected void initViewAndEventListeners(View subView)
    {
        Logger.d(TAG, "initViewAndEventListeners");

        /**
         * 播放控制相关View
         */
        subView.findViewById(R.id.oper_play_btn).setVisibility(View.VISIBLE);

        View orderPlayLy = subView.findViewById(R.id.oper_order_play_layout);
        // Each header control gets a click listener tagged with an event label; onClick below
        // dispatches on these same view ids.
        orderPlayLy.setOnClickListener(new SimpleOnClickListenerWithGA("order", null));

        View shufflePlayLy = subView.findViewById(R.id.oper_shuffle_play_layout);
        shufflePlayLy.setOnClickListener(new SimpleOnClickListenerWithGA("random", null));

        deleteBtn = (Button) findViewById(R.id.recent_music_delete_icon);
        deleteBtn.setBackgroundResource(R.drawable.music_list_cancel_btn);
        deleteBtn.setVisibility(View.VISIBLE);
        deleteBtn.setOnClickListener(new SimpleOnClickListenerWithGA("delete", null));
        /**
         * 音乐列表详细数据
         */

        mListView = (PageableListView) findViewById(R.id.list);

        // Only delete is handled from the row popup menu; rename does nothing here.
        adapter = new RecentSonglistAdapter(this, new MusicMoreMgr.IPopupMenuItemClickListener()
        {

            @Override
            public void onClickRename(Object info)
            {

            }

            @Override
            public void onClickDelete(Object info)
            {
                showDelConfirmDialog((MusicItemData) info);
            }
        });

        adapter.setPlayListName("rescent_playlist_type");
        // The event page is the screen title, which is also used to tag both confirmation dialogs.
        adapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));

        mListView.setAdapter(adapter);
        mListView.setHasMore(false);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Records the recent-play tip through TipsMgr every time the screen resumes.
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_recentplay_tip, null, false);
    }

    /**
     * Plays the adapter's current data as a new playlist in the given mode, starting at index 0,
     * then marks the start position in the adapter so the playing row is drawn. With no data a
     * toast is shown and nothing plays; with a null adapter nothing happens.
     */
    private void playAll(PlayMode playMode)
    {
        if (adapter != null)
        {
            List<MusicContent> playList = adapter.getData();

            if (playList != null && playList.size() > 0)
            {
                MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(adapter.getPlayListName(), playList, 0);
                musicPlayList.setPlayMode(playMode);
                mPlayerLogic.playMusic(musicPlayList);
                adapter.setCurPlayPos(musicPlayList.getStartPlayPos());
                adapter.notifyDataSetChanged();
            }
            else
            {
                ToastUtil.showToast("function is disable");
            }
        }
    }

    @Override
    protected void onPlayerNewSong()
    {
        // Keeps the highlighted row in step with the player whenever the player reports a new
        // song.
        adapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedMonitorPlayer()
    {
        return true;
    }

    /**
     * A list that is empty or not yet loaded disables the delete button, swaps its background to
     * the disabled drawable and shows the empty view; the rows are rebuilt in both cases.
     */
    protected void refreshView()
    {
        if (recentPlayTasks != null && recentPlayTasks.size() > 0)
        {
            deleteBtn.setEnabled(true);
        }
        else
        {
            deleteBtn.setEnabled(false);
            deleteBtn.setBackgroundResource(R.drawable.music_list_cancel_unable_btn);
            showEmptyView();
        }

        refreshListview();
    }

    private void refreshListview()
    {
        // A null list counts as 0, so the title then carries no count.
        refreshTitleView(recentPlayTasks != null ? recentPlayTasks.size() : 0);
        MusicPlayInfo mp = mPlayerLogic.getCurPlayMusic();
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        if (recentPlayTasks != null && !recentPlayTasks.isEmpty())
        {
            for (DownloadTask downloadTask : recentPlayTasks)
            {
                MusicItemData itemData = new MusicItemData();

                itemData.setMusicContent(downloadTask.getMusic());
                itemData.setDownloadTask(downloadTask);
                // Rows are matched to the playing song by music code, so only the row whose code
                // equals the current one is marked as playing.
                if (mp != null && mp.getMusicCode().equals(downloadTask.getMusic().getMusicCode()))
                {
                    itemData.setPlaying(true);
                }
                else
                {
                    itemData.setPlaying(false);
                }

                itemDataLst.add(itemData);
            }
            adapter.setCurPlayMusic(mp);
        }

        // Setting an empty list when there are no tasks clears rows left over from a previous
        // load.
        adapter.setData(itemDataLst);
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    private void showCleanConfirmDialog()
    {
        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(getString(R.string.gui_mymusic_pagefield_more_item_delete), "ok")
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                super.onClick(dialog, which);

                // Removes every finished task of the cache kind from the download logic, then
                // empties the local list so that refreshView shows the empty state.
                mDownloadLogic.clearAllFinishedDownloadTaskByType(DownloadTask.DownloadType.MusicCache);
                if (recentPlayTasks != null)
                {
                    recentPlayTasks.clear();
                }
                refreshView();

                dialog.dismiss();
            }
        };

        DialogUtil.showAlertDialog(this, null, ConfigMgr.getInstance().getString("recently_page_deleteall_tips"), R.string.gui_cart_pagefield_delete_okbtn, okClick, GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    @Override
    protected String getTAG()
    {
        return TAG;
    }

    @Override
    protected void initData()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {

                // Runs off the UI thread; only finished cache tasks of the full URL type are
                // returned.
                recentPlayTasks = mDownloadLogic.queryFinishedCacheDownloadTasks(DownloadTask.UrlType.full);

                if (recentPlayTasks != null)
                {
                    Collections.sort(recentPlayTasks, new Comparator<DownloadTask>()
                    {
                        @Override
                        public int compare(DownloadTask lhs, DownloadTask rhs)
                        {
                            // Larger completion times sort first, which puts the newest first;
                            // equal times, and any null task, compare as equal.
                            int result = 0;
                            if (lhs != null && rhs != null)
                            {
                                if (lhs.getCompleteTime() > rhs.getCompleteTime())
                                {
                                    result = -1;
                                }
                                else if (lhs.getCompleteTime() < rhs.getCompleteTime())
                                {
                                    result = 1;
                                }
                            }
                            return result;
                        }
                    });
                }

                // The view update is posted back to the UI thread because refreshView touches
                // views.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        refreshView();
                    }

                });
            }
        }).start();

    }

    @Override
    public void onClick(View v)
    {
        // Routes header clicks: the two play layouts start playback in order or shuffled, and the
        // delete icon opens the delete-all confirmation.
        switch (v.getId())
        {
            case R.id.oper_order_play_layout:
                playAll(PlayMode.PLAY_LIST_ORDER);
                break;

            case R.id.oper_shuffle_play_layout:
                playAll(PlayMode.PLAY_LIST_SHUFFLE);
                break;
            case R.id.recent_music_delete_icon:
                showCleanConfirmDialog();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void showDelConfirmDialog(final MusicItemData musicItemData)
    {
        if (musicItemData != null && musicItemData.getMusicContent() != null)
        {

            // The song name is wrapped in a font tag and substituted into the confirmation format
            // string; Html.fromHtml then parses the markup, and toString yields the text passed to
            // the dialog.
            String title = "<font color=\"#D24C63\">" + musicItemData.getMusicContent().getMusicName() + "</font>";
            String detailStr = getResources().getString(R.string.gui_mymusic_pagefield_recent_play_delete_confirm);
            detailStr = String.format(detailStr, title);

            DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(getString(R.string.gui_mymusic_pagefield_more_item_delete), "ok")
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    super.onClick(dialog, which);
                    // Only items that carry a download task are deleted, first from the download
                    // logic and then from the local list, where removal relies on the task's
                    // equality; the dialog is dismissed either way.
                    if (musicItemData.getDownloadTask() != null)
                    {
                        Logger.d(TAG, "musicItemData.getDownloadTask() = " + musicItemData.getDownloadTask().toString());
                        mDownloadLogic.delFinishedCacheMusic(musicItemData.getDownloadTask());

                        recentPlayTasks.remove(musicItemData.getDownloadTask());
                        refreshView();
                    }

                    dialog.dismiss();
                }
            };

            DialogUtil.showAlertDialog(this, null, Html.fromHtml(detailStr).toString(), R.string.gui_cart_pagefield_delete_okbtn, okClick, GABean.genDialogBtnGA(getGAEventPage(), null));
        }
        else
        {
            Logger.w(TAG, "showDelConfirmDialog, musicInfo is null.");
        }
    }

    @Override
    protected int getEmptyIconResId()
    {
        return R.drawable.recent_play_no_content;
    }

    @Override
    protected int getEmptyHintResId()
    {
        return R.string.gui_mymusic_pagefield_recent_played_no_content;
    }

    @Override
    protected void onPlayerNotOpenClub()
    {
        // A title configured in ConfigMgr is used when present; when it is null or empty, the
        // string resource is used instead.
        String title = ConfigMgr.getInstance().getString("packageattention_bystreamingrecentlyplayed");
        DialogUtil.showUpdateToVIPDialog(this, StringUtil.isNullOrEmpty(title) ? getString(R.string.gui_common_pagedialog_upgrade_recent_play_title) : title, null, null, null, null);
    }

}

/*
 * Shows a list of local songs with order-play and shuffle-play buttons, and starts playback
 * through the shared player logic. initViewAndEventListeners reveals the play area, wires its two
 * buttons and builds the list adapter. initData calls showData, which subclasses override to fill
 * the adapter. The player's current song is pushed into the adapter on resume and on each new-song
 * callback so the list can mark it. Playing builds a new play list from the adapter's songs and
 * hands it to the player.
 */
package com.music.base.ui.mymusic.local;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.mymusic.local.adapter.LocalSongListAdapter;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;
import com.smart.softclient.music.baseline.R;

import java.util.List;

public class LocalSongListActivity extends MusicBaseActivity {
    public PinnedHeaderListView mListView;
    
    private static final String TAG = "LocalSongListActivity";

    /**
     * Fetched once from the logic center singleton when the activity object is constructed; every
     * play request and current-song lookup goes through it.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Created in initListView. onPlayerNewSong and onResume dereference it without a null check,
     * so initListView must run before them; doPlay tolerates null.
     */
    protected LocalSongListAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_localmusic_song_layout;
    }

    @Override
    protected void setActivityBg() {
        super.setActivityBg();
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    @Override
    protected void onPlayerNewSong()
    {
        // Passes the song now playing to the adapter and redraws the rows so the list reflects the
        // change.
        adapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        Logger.d(TAG, "initViewAndEventListeners");
        // Subclasses read their intent extras before delegating here.
        initOperView(subView);
        initListView();
    }

    private void initOperView(View subView) {
        // The play area is looked up on the activity, not on subView, and is forced visible along
        // with the play button container.
        RelativeLayout operView = (RelativeLayout) this
                .findViewById(R.id.play_area_layout);
        operView.setVisibility(View.VISIBLE);

        View playView = operView.findViewById(R.id.oper_play_btn);
        playView.setVisibility(View.VISIBLE);
        View orderPlayLy = playView
                .findViewById(R.id.oper_order_play_layout);
        // Both buttons use the same listener type, with a GA label of "order" or "random"; onClick
        // tells the two apart by view ID.
        orderPlayLy
                .setOnClickListener(new SimpleOnClickListenerWithGA("order",
                        null));

        // The shuffle layout is searched from operView, while the order layout is searched inside
        // playView.
        View shufflePlayLy = operView
                .findViewById(R.id.oper_shuffle_play_layout);
        shufflePlayLy
                .setOnClickListener(new SimpleOnClickListenerWithGA("random",
                        null));
    }

    protected void refreshNumberTxt()
    {
    }

    /**
     * Hook that subclasses override to load their songs into the adapter; initData calls it, and
     * here it loads nothing, so the list stays empty.
     */
    protected void showData()
    {
    }

    public void initListView() {
        mListView = (PinnedHeaderListView) findViewById(R.id.song_list);
        adapter = new LocalSongListAdapter(this);
        adapter.setHandler(mHandler);
        // The GA page name comes from getGAEventPage, that is, the title text the subclass
        // produces at the moment this runs.
        adapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mListView.setAdapter(adapter);

    }
    
    @Override
    protected boolean isShowTitleBar()
    {
        return false;
    }
    
    @Override
    protected boolean isShowBottomView()
    {
        return false;
    }
    
    @Override
    protected String getGAEventPage()
    {
        // Uses the title as the GA page name, so each subclass's title override also names its
        // page.
        return getTitleContentText();
    }

    @Override
    protected void initData()
    {
        showData();
    }
    
    @Override
    protected String getTAG()
    {
        return TAG;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(TAG, "activity on onResume:" + this);
        // Re-reads the current song on every resume so the highlight matches the player even if
        // the song changed while the screen was hidden.
        adapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // IDs other than the two play layouts are ignored.
        if (v.getId() == R.id.oper_order_play_layout)
        {
            Logger.d(TAG, "play order");
            doPlayAll(PlayMode.PLAY_LIST_ORDER);
        } else if (v.getId() == R.id.oper_shuffle_play_layout)
        {
            Logger.d(TAG, "play SHUFFLE");
            doPlayAll(PlayMode.PLAY_LIST_SHUFFLE);
        }
    }

    private void doPlayAll(PlayMode curPlayMode)
    {
        // Play-all always starts at index 0; only the mode differs between the two buttons.
        doPlay(0, curPlayMode);
    }

    public void doPlay(int curPos, PlayMode curPlayMode)
    {
        // Does nothing when the adapter is missing or holds no songs, so a click on an empty list
        // starts no playback.
        if (adapter != null)
        {
            List<LocalMusicData> mDataList = adapter.getPlayList();
            if ((mDataList != null) && (mDataList.size() > 0))
            {
                // curPos selects the starting song in mDataList, and the list is named with the
                // local-library string resource.
                MusicPlayList playList = MusicPlayList
                        .genPlayListByLocalMusicData(getResources().getString(R.string.gui_mymusic_pagefield_local_library), mDataList,
                                curPos);
                // The mode is set on the finished list before it reaches the player.
                playList.setPlayMode(curPlayMode);
                mPlayerLogic.playMusic(playList);
            }
        }
    }
}

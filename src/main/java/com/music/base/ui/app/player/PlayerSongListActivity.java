/*
 * Shows the player's current queue as a list, restarts playback from a tapped row, and cycles the
 * play mode from the title bar's right icon. The base activity's hooks drive it.
 * initViewAndEventListeners creates the adapter and initData fills it from the player logic.
 * onPlayerNewSong moves the playing marker, and the title text and icon are read back from the
 * player state each time they are asked for. The adapter has to exist before initData or
 * onPlayerNewSong run, since both write to mListAdapter without a null check.
 */
package com.music.base.ui.app.player;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.player.adapter.PlayerSongListAdapter;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.List;

public class PlayerSongListActivity extends MusicBaseActivity {
    private static final String TAG = "PlayerSongListActivity";

    private PlayerSongListAdapter mListAdapter;

    /**
     * Fetched once when the activity object is constructed and shared by every method here; all
     * reads of the queue, list name, mode and current song go through it.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_player_song_list_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        PageableListView playListView = (PageableListView) subView.findViewById(R.id.list);

        // 初始化音乐列表控件
        mListAdapter = new PlayerSongListAdapter(this);
        playListView.setAdapter(mListAdapter);
        playListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
                MusicPlayList musicPlayList = MusicPlayList.genPlayList();
                musicPlayList.setPlayList(mListAdapter.getData());
                musicPlayList.setPlaylistName(mPlayerLogic.getCurPlayListName());
                musicPlayList.setStartPlayPos(position);
                mPlayerLogic.playMusic(musicPlayList);
            }
        });
        // The whole queue is handed to the adapter at once, so the list is told there is nothing
        // more to page in.
        playListView.setHasMore(false);
    }

    @Override
    protected int getTitleRightIconResId() {
        int playModeId = R.drawable.icon_player_playermode_normal_selector;
        PlayMode curPlayMode = mPlayerLogic.getCurrentListPlayMode();
        if (curPlayMode == null) {
            return playModeId;
        }

        switch (curPlayMode) {
        case PLAY_LIST_ORDER:
            playModeId = R.drawable.icon_player_playermode_order_selector;
            break;
        case PLAY_LIST_SHUFFLE:
            playModeId = R.drawable.icon_player_playermode_shuffle_selector;
            break;
        case SONG_REPEAT:
            playModeId = R.drawable.icon_player_playermode_onerepeat_selector;
            break;
        default:
            break;
        }

        return playModeId;
    }

    @Override
    protected void onRightIconClick() {
        // The mode is switched before the icon is read so that the icon reflects the new mode, not
        // the old one.
        switchPlayMode();
        refreshTitleRightIconResId(getTitleRightIconResId());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.music.base.ui.MusicBaseActivity#getTitleContentText()
     */
    @Override
    protected String getTitleContentText() {
        // The queue size fills the title's format string, so a queue of 12 songs puts 12 into the
        // placeholder.
        int count = mPlayerLogic.getCurrentPlayListCount();
        return getResources().getString(R.string.gui_player_pagetitle_playlist, Integer.valueOf(count));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.music.base.ui.MusicBaseActivity#getGAEventPage()
     */
    @Override
    protected String getGAEventPage() {
        // The page tag is derived from the title text, so it changes with the queue size.
        return GATool.convert2GATagForm(getTitleContentText());
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    @Override
    protected void onPlayerNewSong() {
        // Only the marker is refreshed here; the rows are not reloaded from the player, so a
        // changed queue shows up only after initData runs again.
        mListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // setData copies the entries into the adapter's own list, so later changes to the returned
        // list are not seen by the adapter.
        List<MusicPlayInfo> curPlayList = mPlayerLogic.getCurrentPlayList();
        mListAdapter.setData(curPlayList);
        mListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * 切换播放模式
     */
    private void switchPlayMode() {
        Logger.d(TAG, "playerLogicTag, switchPlayMode");
        // Cycles ORDER to SHUFFLE to SONG_REPEAT to PLAY_LIST_REPEAT and back to ORDER; a null
        // mode is treated as PLAY_LIST_REPEAT, so the next mode is ORDER, and any other mode goes
        // to SHUFFLE.
        PlayMode curPlayMode = mPlayerLogic.getCurrentListPlayMode();
        if (curPlayMode == null) {
            curPlayMode = PlayMode.PLAY_LIST_REPEAT;
        }
        switch (curPlayMode) {
        case PLAY_LIST_ORDER:
            mPlayerLogic.setPlayMode(PlayMode.PLAY_LIST_SHUFFLE);
            break;
        case PLAY_LIST_REPEAT:
            mPlayerLogic.setPlayMode(PlayMode.PLAY_LIST_ORDER);
            break;
        case PLAY_LIST_SHUFFLE:
            mPlayerLogic.setPlayMode(PlayMode.SONG_REPEAT);
            break;
        case SONG_REPEAT:
            mPlayerLogic.setPlayMode(PlayMode.PLAY_LIST_REPEAT);
            break;
        default:
            mPlayerLogic.setPlayMode(PlayMode.PLAY_LIST_SHUFFLE);
            break;
        }
    }
}

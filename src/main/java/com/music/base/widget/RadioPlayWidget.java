/*
 * Plays a radio station from its id. queryRadioMusicReq asks MusicLogic for the station's song
 * list without the HTTP cache, takes the DataFetcher from the result and fetches the songs. A
 * successful, non-empty fetch replaces mMusicList and builds a radio play list for the player.
 * When an account is logged in, it then opens PlayerActivity from the current Activity. Callbacks
 * go through the CallbackHoster given to the constructor.
 */
package com.music.base.widget;

import android.app.Activity;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.util.ActivityUtil;
import com.music.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台播放的业务控制
 */
public class RadioPlayWidget {
    
    private static final String TAG = "RadioPlayWidget";
    private CallbackHoster hoster;
    private String mPlayListName;
    
    private String mRealName;
    /**
     * 业务逻辑
     */
    private IMusicLogic mMusicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    private IPlayerLogic mPlayerLogic = (PlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private DataFetcher<MusicContent> radioMusicDataFetcher;
    /**
     * Replaced as a whole on each successful non-empty fetch, then handed to the play list
     * builder.
     */
    private List<MusicContent> mMusicList = new ArrayList<MusicContent>();

    /**
     * 构造函数
     * 
     * @param hoster CallbackHoster
     * @param trackCode String
     */
    public RadioPlayWidget(CallbackHoster hoster, String trackCode, String realName) {
        this.hoster = hoster;
        this.mPlayListName = trackCode;
        this.mRealName = realName;
    }
    
    /**
     * The station id is used twice: as the list id for the query and, through the fetch callback,
     * as the track id of the play list.
     */
    public void queryRadioMusicReq(final String radioId) {
        mMusicLogic.queryAllMusicsByListId(new CommonInput(TAG,
            new HostedLogicCallback(hoster) {

                @Override
                public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
                    
                }

                @Override
                public void onResult(OutputBase output, Object... info) {
                    // Pause and cancel are ignored; only a result continues the chain, by starting
                    // the fetch with a callback bound to the same hoster and station id.
                    CommonOutput commonOutput = (CommonOutput) output;
                    radioMusicDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                    radioMusicDataFetcher.fetch(new RadioMusicDataFetchCallbak(RadioPlayWidget.this.hoster, radioId));
                }

                @Override
                public void onCancel(PauseReasonType cancelEvent) {
                    
                }
            }).setIsUseHttpCache(false).setGaOperationName(mRealName),
            IMusicLogic.ListType.radio, radioId);

    }

    private class RadioMusicDataFetchCallbak extends HostedDataFetchingCallback {

        private String radioId;

        public RadioMusicDataFetchCallbak(CallbackHoster hoster, String radioId) {
            super(hoster);
            this.radioId = radioId;
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // A failed fetch shows a toast built from the output, and playback is not started.
            if (output.success) {
                // A successful fetch with no songs returns quietly: the old list is kept and
                // nothing plays.
                if (result == null || result.isEmpty()) {
                    return;
                }
                mMusicList.clear();
                mMusicList.addAll((List<MusicContent>) result);
                playRadioMusic(radioId);
            } else {
                ToastUtil.showToast(output);
            }
        }
    }

    /**
     * 开始播放电台音乐
     */
    private void playRadioMusic(String trackId) {
        Logger.d(TAG, "start play radio");
        //对电台要重新给他建一个歌单列表
        MusicPlayList mMusicPlayList = MusicPlayList.genRadioPlayList(mMusicList, mPlayListName,
                mRealName, 0, trackId);
        // The play list is built from the trackCode passed to the constructor, the real name, 0
        // and the station id, and passed to the player logic.
        mPlayerLogic.playMusic(mMusicPlayList);
        // Playback starts either way; only a logged-in account opens the player screen.
        if(mAccountLogic.isLogin())
        {
            jumpToPlay();
        }
    }
    
    /**
     * 跳转到音乐播放界面
     */
    private static void jumpToPlay() {
        // Starts PlayerActivity from the Activity that ActivityUtil reports as current.
        Activity currentActivity = ActivityUtil.getCurActvity();
        Intent intent = new Intent(currentActivity, PlayerActivity.class);
        currentActivity.startActivity(intent);
    }
}

/*
 * Shows the "you may like" recommended song list on top of BaseDetailActivity. initData shows the
 * default head image and the loading view, asks MusicLogic for recommendations, registers for the
 * system date-change broadcast and sets GA data. The query callback stores the returned
 * DataFetcher in mayLikeDataFetcher and fetches from it. MyHostedDataFetchingCallback then fills
 * the list or shows toasts and error or empty views, reading hasMore and isFirstPage from that
 * same field. Each date broadcast is routed through mHandler to redraw the weekday and
 * day-of-month labels. The receiver registered in initData is unregistered in onDestroy, so
 * initData has to run before the activity is destroyed.
 */
package com.music.base.ui.music.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.music.detail.BaseDetailActivity;
import com.music.base.ui.music.detail.MultiEditMusicListActivity;
import com.music.base.ui.music.detail.data.MultiEditDataCenter;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description:主页推荐歌曲单
 */
public class MusicListMayLikeActivity extends BaseDetailActivity {
    private static final String TAG = "YouMayLikeDetailActivity";

    /**
     * Alias for the system broadcast sent when the calendar date changes; it is the only action
     * registered in registerBroadcastForDate.
     */
    private static final String ACTION_DATE_CHANGED = Intent.ACTION_DATE_CHANGED;

    /**
     * Assigned in the query callback's onResult just before fetch is called; the fetch callback
     * reads it, so it is null until the first query result arrives.
     */
    private DataFetcher<MusicContent> mayLikeDataFetcher;

    private MusicLogic mayLikeMusicLogic = (MusicLogic)LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);

    private TextView weekyDate;

    private TextView monthDate;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Calendar numbers SUNDAY as 1 through SATURDAY as
     * 7, so Sunday maps to index 0 and Saturday to 6.
     */
    private String[] weeks = {
                    "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY",
                    "SATURDAY"
    };

    /**
     * 歌单日期变化消息类型
     */
    public interface MayLikeDateChangedMessageType {
        /**
         * 消息基值
         */
        int BASE_DATE_CHANGED = 0x90000000;

        /**
         * 日期变化成功
         */
        int DATE_CHANGED_SUCCESS = BASE_DATE_CHANGED + 0x1;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        super.initViewAndEventListeners(subView);

        setShowDate(true);
        // The two date labels must be looked up before setWeekyAndDate, which writes into them.
        weekyDate = subView.findViewById(R.id.weekly_date_tv);
        monthDate = subView.findViewById(R.id.month_date_tv);

        setShowOffline(false);
        setWeekyAndDate();
        // This name is used by doClickPlayAll when it builds the play list.
        setPlayListName("you_may_like_type");
    }

    @Override
    protected String getTitleContentText() {
        return getResources().getString(R.string.gui_you_may_like_title);
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    protected int getTitleRightIconResId() {
        return R.drawable.you_may_like_righticon_refresh_selector;
    }

    @Override
    protected void onRightIconClick() {
        showLoadingView();
        // The refresh icon passes true for isNeedRequest, while onRefresh and initData pass false.
        sendQueryYouMayLikeReq(true);
    }

    @Override
    protected int getDefHeadImageResId() {
        return R.drawable.you_may_like_default_img;
    }

    @Override
    protected void showHeadImage(String photoUrl) {
        // photoUrl is ignored; the head image is always the default drawable.
        LocalImageLoader.getInstance().displayImage(mHeadImageView, R.drawable.you_may_like_default_img);
    }

    @Override
    protected void doLoadMore() {
    }

    @Override
    protected void onRefresh() {
        sendQueryYouMayLikeReq(false);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void initData() {
        showHeadImage(null);
        showLoadingView();
        sendQueryYouMayLikeReq(false);
        // Registered on each initData call and matched by unregisterReceiver in onDestroy.
        registerBroadcastForDate();
        setGAData();
    }

    private BroadcastReceiver dateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Posts a message instead of touching views here; mHandler is built with the
            // no-argument constructor during construction, so it runs on the constructing thread's
            // looper.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MayLikeDateChangedMessageType.DATE_CHANGED_SUCCESS);
            }
        }
    };

    private void refreshDateView() {
        setWeekyAndDate();
    }

    private void sendQueryYouMayLikeReq(boolean isNeedRequest) {
        // onPause with Unlogin opens the login screen with the continue ID, onResult starts
        // fetching, and onCancel closes the page.
        mayLikeMusicLogic.queryRecomendMusics(
                        new CommonInput(TAG, new HostedLogicCallback(hoster) {
                            @Override
                            public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
                                if (PauseReasonType.Unlogin == pauseEvent) {
                                    doLogin(continueID);
                                }
                            }

                            @Override
                            public void onResult(OutputBase output,
                                            Object... info) {
                                CommonOutput commonOutput = (CommonOutput)output;
                                // Unchecked cast that assumes the fetcher yields MusicContent
                                // items; the field is kept because onFetch reads hasMore and
                                // isFirstPage from it.
                                mayLikeDataFetcher = (DataFetcher<MusicContent>)commonOutput.dataFetcher;
                                mayLikeDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                            }

                            @Override
                            public void onCancel(PauseReasonType cancelEvent) {
                                Logger.d(TAG, "queryRecomendMusics, onCancel:" + cancelEvent);
                                // A cancelled query finishes the whole activity, not just the
                                // request.
                                finish();
                            }
                        }), isNeedRequest);
    }

    private void doLogin(String continueID) {
        Intent intent = new Intent(this, LoginActivity.class);
        // Hands the paused command's continue ID to LoginActivity under key_continue_commandid.
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();
            if (output.success) {
                List<MusicContent> mayLikeMusicList = new ArrayList<MusicContent>();
                Logger.d(TAG, "you may like result : " + result);
                // A null result becomes an empty list, so setData always receives a non-null list.
                if (null != result) {
                    mayLikeMusicList.addAll((List<MusicContent>)result);
                }

                setData(mayLikeMusicList, mayLikeDataFetcher.hasMore());
                doFetchDataSuccess();
            }
            else if (output.connErr) {
                // On the first page no toast is shown; the error view covers that case when the
                // adapter has no rows.
                if (!mayLikeDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();
                // The error view appears only when nothing was loaded before, so existing rows
                // stay visible.
                if (mAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                doFetchDataFailed();
                // Later pages always toast; on the first page a full toast is shown only for an
                // account-kicked-out result, otherwise only the debug-build toast.
                if (!mayLikeDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                } else {
                    if (KickedOutUtil.isAccountKickedoutResult(output)) {
                        ToastUtil.showToast(output);
                    } else {
                        ToastUtil.showToastForDebugVersion(output);
                    }
                }
                doFetchDataFailed();
                if (mAdapter.isEmpty()) {
                    showEmptyView();
                }
                handleAccountKickedout(output);
            }
        }
    }

    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only DATE_CHANGED_SUCCESS is handled; any other message is ignored.
            if (msg.what == MayLikeDateChangedMessageType.DATE_CHANGED_SUCCESS) {
                refreshDateView();
            }
        }
    };

    private void setWeekyAndDate() {
        Logger.d(TAG, "setWeekyAndDate");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Example: Wednesday has DAY_OF_WEEK 4, giving index 3 and the text "WEDNESDAY"; the clamp
        // below keeps the index from going negative.
        int weeksIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (weeksIndex < 0) {
            weeksIndex = 0;
        }
        weekyDate.setText(weeks[weeksIndex]);

        // Calendar.DATE is the day of the month, 1 to 31; on the 7th the label shows "7".
        int dayDate = calendar.get(Calendar.DATE);
        monthDate.setText(dayDate + "");
    }

    /**
     * 注册日期变换的广播
     */
    private void registerBroadcastForDate() {
        IntentFilter dateFilter = new IntentFilter();
        dateFilter.addAction(ACTION_DATE_CHANGED);
        registerReceiver(dateChangedReceiver, dateFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in initData before the base class tears down.
        unregisterReceiver(dateChangedReceiver);
        super.onDestroy();
    }

    @Override
    protected void doClickPlayAll(PlayMode playMode) {
        // Nothing to play when there are no rows.
        if (null == mAdapter || mAdapter.isEmpty()) {
            return;
        }

        // Builds the play list from all adapter rows starting at position 0; the adapter then
        // highlights the start position the play list reports.
        MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(mPlayListName, mAdapter.getData(), 0);
        musicPlayList.setPlayMode(playMode);
        mPlayerLogic.playMusic(musicPlayList);
        mAdapter.setCurPlayPos(musicPlayList.getStartPlayPos());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void doEditMore() {
        if (null == mAdapter || mAdapter.isEmpty()) {
            return;
        }

        // The rows go through the MultiEditDataCenter singleton; the intent itself carries only
        // the title and the offline info.
        MultiEditDataCenter.getInstance().addData(mAdapter.getData());
        Intent intent = new Intent(this, MultiEditMusicListActivity.class);
        intent.putExtra("key_title", getTitleContentText());
        // The offline info is built from null and serialized to a string with JsonUtil.
        intent.putExtra("key_offline_info",
                        JsonUtil.musicOfflineInfoToStr(getBaseOfflineInfo()));
        startActivity(intent);
    }

    private MusicOfflineInfo getBaseOfflineInfo() {
        return MusicOfflineInfo.genMusicOfflineInfo(null);
    }

    @Override
    protected void setPlayListName(String playListName) {
        // Stores the name straight into the inherited mPlayListName without calling super.
        mPlayListName = playListName;
    }
}

/*
 * Builds the personal music screen: a ListView whose header holds the offline, favorite and
 * recent-play entries plus a see-all control, whose footer holds the purchase, local, ringtone and
 * gift entries, and whose body shows the user's self-made playlists as rows of up to three blocks.
 * initViewAndEventListeners builds the views and registers a broadcast receiver, initData
 * registers the offline callback and starts the playlist query, and onResume refreshes the count
 * badges on a worker thread and the tip badges on the UI thread. Clicks and adapter messages open
 * other screens, most of them behind a login check. Returning from the playlist, login and
 * self-list screens queries the playlists again.
 */
package com.music.base.ui.mymusic.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.download.offline.callback.OfflineMusicCallback;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.music.rbt.RbtActivity;
import com.music.base.ui.mymusic.favorite.MyFavoriteActivity;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.music.base.ui.mymusic.main.adapter.MyPlaylistListAdapter;
import com.music.base.ui.mymusic.mygifts.MyGiftsActivity;
import com.music.base.ui.mymusic.myplaylist.MyPlaylistActivity;
import com.music.base.ui.mymusic.offline.OfflineMainActivity;
import com.music.base.ui.mymusic.purchase.PurchaseSongListActivity;
import com.music.base.ui.mymusic.recent.RecentSongListActivity;
import com.music.base.ui.mymusic.selflist.AddSelfListActivity;
import com.music.base.ui.mymusic.selflist.SelflistSongListActivity;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyMusicMainActivity extends MusicBaseActivity {
    private final static String TAG = "MyMusicMainActivity";

    private MediaSyncBroadCast mediaSyncBroadCast;
    /**
     * When the media sync broadcast arrives, this only records the local library tip as set; it
     * never touches the views, so the local-music badge appears at the next refreshItemTip, which
     * runs from onResume.
     */
    private static class MediaSyncBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Any.ONE.MediaSyncSeivice")) {
                TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_locallibrary_tip, null, true);
            }
        }
        
    }
    
    /**
     * Constants
     */
    public interface Constant {
        /**
         * These codes serve two channels: MSG_ADD_SELF_PLAYLIST and MSG_ENTER_SELFLIST arrive as
         * Message.what values from the adapter through mAdapterHandler, while MSG_ENTER_SELFLIST,
         * MSG_ENTER_PLAYLIST_LIST and MSG_ENTER_LOGIN are also request codes for
         * startActivityForResult that onActivityResult reads back.
         */
        int MSG_ADD_SELF_PLAYLIST = 0;
        int MSG_ENTER_SELFLIST = 2;

        int MSG_ENTER_PLAYLIST_LIST = 3;
        int MSG_ENTER_LOGIN = 4;
    }

    /**
     * Fetched in field initialisers, so both logic objects exist once the activity object is
     * constructed, before any lifecycle callback uses them for login checks and counts.
     */
    private AccountLogic mAccountLogic =
        (AccountLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private IMyMusicLogic mMyMusicLogic =
        (IMyMusicLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);

    /**
     * view item linear layout
     */
    private android.widget.LinearLayout mOfflineItem;
    private android.widget.LinearLayout mFavoriteItem;
    private android.widget.LinearLayout mRecentPlayItem;
    private TextView mPlaylistsSeeAllItem;
    private ImageView mPlaylistsSeeAllArrow;

    private android.widget.RelativeLayout mPurchaseItem;
    private android.widget.RelativeLayout mLocalMusicItem;
    private android.widget.RelativeLayout mRingtunesItem;
    private android.widget.RelativeLayout mGiftItem;

    /**
     * tips
     */
    private View mOfflineUpdTip;
    private View mFavoriteUpdTip;
    private View mRecentPlayUpdTip;

    private View mPurchaseTip;
    private View mLocalMusicTip;
    private View mRingtunesTip;
    private View mGiftTip;

    /**
     * item number
     */
    private TextView mOfflineNum;
    private TextView mFavoriteNum;
    private TextView mRecentNum;

    private TextView mPurchaseNum;
    private TextView mLocalMusicNum;
    private TextView mRingtunesNum;
    private TextView mGiftNum;
    private ListView mListView;
    /**
     * The header and footer views are inflated on their own and only attached to mListView in
     * initListView, so they must be built before that method runs.
     */
    private View mHeadView;
    private View mFootView;
    /**
     * Holds the grouped playlist rows; it starts with null data and receives its groups from
     * SelfListDataFetchingCallback.
     */
    private MyPlaylistListAdapter mAdapter;

    /**
     * get activity name
     */
    protected String getTAG() {
        return TAG;
    }

    protected int getLayoutResId() {
        return R.layout.activity_mymusic_main_layout;
    }

    protected int getTitleContentTextResId() {
        return R.string.gui_mymusic_pagetitle_mymusic;
    }

    /**
     * The analytics page name is the screen's title text.
     */
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    public boolean isFirstLevelActivity() {
        return true;
    }

    /**
     * The null check keeps a repeated call from registering a second receiver. Head and foot views
     * are built before initListView because that method attaches them to the list.
     */
    protected void initViewAndEventListeners(View subView) {
        if (mediaSyncBroadCast == null) {
            mediaSyncBroadCast = new MediaSyncBroadCast();
            IntentFilter intentFilter = new IntentFilter("Any.ONE.MediaSyncSeivice");
            registerReceiver(mediaSyncBroadCast, intentFilter);
        }
        initHeadView();
        initFootView();
        initListView();
    }
    @Override
    protected void onDestroy() {
        // Removes the offline callback registered in initData, and the receiver if
        // initViewAndEventListeners registered it.
        super.onDestroy();
        OfflineMusicMgr.getInstance().unregisterCallback(offlineMusicListener);
        if (mediaSyncBroadCast != null) {
            unregisterReceiver(mediaSyncBroadCast);
        }
    }
    private void initHeadView() {
        // Inflated without a parent because the view is added to the list as a header. Passing
        // this to setOnClickListener routes every entry click to onClick.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.view_mymusic_head, null);

        this.mOfflineItem = (android.widget.LinearLayout) mHeadView.findViewById(R.id.offline_item);
        this.mOfflineNum = (TextView) mHeadView.findViewById(R.id.offline_item_num);
        this.mOfflineUpdTip = mHeadView.findViewById(R.id.offline_play_tip);
        this.mOfflineItem.setOnClickListener(this);

        this.mFavoriteItem = (android.widget.LinearLayout) mHeadView.findViewById(R.id.favorite_item);
        this.mFavoriteNum = (TextView) mHeadView.findViewById(R.id.favorite_item_num);
        this.mFavoriteUpdTip = mHeadView.findViewById(R.id.favorite_tip);
        this.mFavoriteItem.setOnClickListener(this);

        this.mRecentPlayItem = (android.widget.LinearLayout) mHeadView.findViewById(R.id.recent_play_item);
        this.mRecentNum = (TextView) mHeadView.findViewById(R.id.recent_play_item_num);
        this.mRecentPlayUpdTip = mHeadView.findViewById(R.id.recent_play_tip);
        this.mRecentPlayItem.setOnClickListener(this);

        this.mPlaylistsSeeAllItem = (TextView) mHeadView.findViewById(R.id.playlist_item_see_all);
        this.mPlaylistsSeeAllItem.setOnClickListener(this);
        this.mPlaylistsSeeAllArrow = (ImageView) mHeadView.findViewById(R.id.playlist_item_see_all_arrow);
        this.mPlaylistsSeeAllArrow.setOnClickListener(this);
        // default not show to user, if there is no msg from server, there will
        // not give a button to user
        mPlaylistsSeeAllItem.setVisibility(View.GONE);
        mPlaylistsSeeAllArrow.setVisibility(View.GONE);
    }

    private void initFootView() {
        // Inflated without a parent because the view becomes the list footer. Its four entries
        // send clicks to onClick like the header entries.
        mFootView = LayoutInflater.from(this).inflate(R.layout.view_mymusic_foot, null);

        this.mPurchaseItem = (android.widget.RelativeLayout) mFootView.findViewById(R.id.purchase_item);
        this.mPurchaseNum = (TextView) mFootView.findViewById(R.id.purchase_item_num);
        this.mPurchaseTip = mFootView.findViewById(R.id.purchase_tip);
        this.mPurchaseItem.setOnClickListener(this);

        this.mLocalMusicItem = (android.widget.RelativeLayout) mFootView.findViewById(R.id.local_music_item);
        this.mLocalMusicNum = (TextView) mFootView.findViewById(R.id.local_music_item_num);
        this.mLocalMusicTip = mFootView.findViewById(R.id.local_music_tip);
        this.mLocalMusicItem.setOnClickListener(this);

        this.mRingtunesItem = (android.widget.RelativeLayout) mFootView.findViewById(R.id.ringtunes_item);
        this.mRingtunesNum = (TextView) mFootView.findViewById(R.id.ringtunes_item_num);
        this.mRingtunesTip = mFootView.findViewById(R.id.ringtunes_tip);
        this.mRingtunesItem.setOnClickListener(this);

        // The ringtone entry's visibility is decided once, when the footer is built; resume and
        // login do not check it again.
        if (mAccountLogic.isPLDTUser()) {
            // PLDT user can not see ringtone
            mRingtunesItem.setVisibility(View.GONE);
        } else {
            mRingtunesItem.setVisibility(View.VISIBLE);
        }

        this.mGiftItem = (android.widget.RelativeLayout) mFootView.findViewById(R.id.gift_item);
        this.mGiftNum = (TextView) mFootView.findViewById(R.id.gift_item_num);
        this.mGiftTip = mFootView.findViewById(R.id.gift_tip);
        this.mGiftItem.setOnClickListener(this);
    }

    private void initListView() {
        // The header and footer are added before setAdapter, which older Android versions require
        // for list header and footer views. The adapter gets mAdapterHandler so its blocks can ask
        // this activity to open screens.
        mListView = (ListView) findViewById(R.id.mymusic_listview);
        mListView.addHeaderView(mHeadView);
        mListView.addFooterView(mFootView);
        mAdapter = new MyPlaylistListAdapter(this, mAdapterHandler);
        mAdapter.setData(null);
        mListView.setAdapter(mAdapter);
    }

    protected void initData() {
        // Registering first means that any cache-update callback fired by updateCacheOfflines
        // already reaches offlineMusicListener.
        OfflineMusicMgr.getInstance().registerCallback(offlineMusicListener);
        OfflineMusicMgr.getInstance().updateCacheOfflines();
        refreshPlaylists();
    }

    private void refreshPlaylists() {
        // Asks the logic layer for the user's self lists. On success it clears the self-list tip
        // and then fetches the rows through the returned DataFetcher. On failure nothing happens
        // here, so the adapter keeps its previous rows. Called from initData, from
        // onActivityResult and, while the self-list tip is set, from the worker thread in
        // updateItemNumberAsyn.
        CommonInput commonInput = new CommonInput(
            TAG,
            new SimpleHostedLogicCallback() {
                @Override
                public void onResult(OutputBase output, Object... info) {
                    Logger.d(TAG, "querySelfLists | onResult");
                    CommonOutput commonOutput = (CommonOutput)output;
                    if (commonOutput.success) {
                        Logger.d(TAG, "querySelfLists | success!");
                        TipsMgr.getInstance()
                            .saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, false);

                        // The fetcher is kept in a field and replaced on each successful query.
                        // Its results arrive in SelfListDataFetchingCallback.onFetch, hosted by
                        // this activity's hoster.
                        selfListDataFetcher = (DataFetcher<PlayListInfo>)commonOutput.dataFetcher;
                        selfListDataFetcher
                            .fetch(new SelfListDataFetchingCallback(MyMusicMainActivity.this.hoster));
                    }
                }
            });

        mMyMusicLogic.querySelfLists(commonInput, false);
    }

    /**
     * Every entry except local music checks login first. A logged-out user is sent to
     * LoginActivity, which is started for a result, so returning from it queries the playlists
     * again.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.purchase_item: {
                if (mAccountLogic.isLogin()) {
                    jumpToAcitivty(PurchaseSongListActivity.class);
                } else {
                    jumpToLoginAcitivty();
                }
                break;
            }

            case R.id.local_music_item: {
                // Local music is the only entry that opens without a login check.
                jumpToAcitivty(LocalMusicActivity.class);
                break;
            }

            case R.id.ringtunes_item: {
                if (mAccountLogic.isLogin()) {
                    jumpToAcitivty(RbtActivity.class);
                } else {
                    jumpToLoginAcitivty();
                }
                break;
            }

            case R.id.gift_item: {
                if (mAccountLogic.isLogin()) {
                    jumpToAcitivty(MyGiftsActivity.class);
                } else {
                    jumpToLoginAcitivty();
                }
                break;
            }

            case R.id.offline_item: {
                if (mAccountLogic.isLogin()) {
                    jumpToAcitivty(OfflineMainActivity.class);
                } else {
                    jumpToLoginAcitivty();
                }
                break;
            }

            case R.id.favorite_item: {
                if (mAccountLogic.isLogin()) {
                    jumpToAcitivty(MyFavoriteActivity.class);
                } else {
                    jumpToLoginAcitivty();
                }
                break;
            }

            case R.id.recent_play_item: {
                if (mAccountLogic.isLogin()) {
                    jumpToAcitivty(RecentSongListActivity.class);
                } else {
                    jumpToLoginAcitivty();
                }
                break;
            }

            // The see-all text and its arrow share one case. The list screen is started for a
            // result, so coming back redraws the rows and queries the playlists again.
            case R.id.playlist_item_see_all_arrow:
            case R.id.playlist_item_see_all: {
                if (mAccountLogic.isLogin()) {
                    Intent intent = new Intent(this, MyPlaylistActivity.class);
                    startActivityForResult(intent, Constant.MSG_ENTER_PLAYLIST_LIST);
                } else {
                    jumpToLoginAcitivty();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the target with plain startActivity and no request code, so coming back from these
     * screens only runs the onResume count and tip refresh, not a playlist query.
     */
    private <T> void jumpToAcitivty(Class<T> targetActivity) {
        Intent intent = new Intent(this, targetActivity);
        startActivity(intent);
    }

    private void jumpToLoginAcitivty() {
        // Started with MSG_ENTER_LOGIN so that onActivityResult queries the playlists again on
        // return, whatever the result code.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, Constant.MSG_ENTER_LOGIN);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * handleMessage runs on that thread. It receives the adapter's block clicks.
     */
    private Handler mAdapterHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Opening the add screen uses plain startActivity, so a new list shows only after
                // a later query: a return to this screen, or the worker thread when the self-list
                // tip is set.
                case Constant.MSG_ADD_SELF_PLAYLIST: {
                    if (mAccountLogic.isLogin()) {
                        jumpToAcitivty(AddSelfListActivity.class);

                    } else {
                        jumpToLoginAcitivty();
                    }
                    break;
                }

                case Constant.MSG_ENTER_SELFLIST: {
                    // msg.obj must be the PlayListInfo of the tapped block. Its id, name and
                    // picture go to the self-list screen as extras, with the picture turned into a
                    // string by JsonUtil. The screen is started for a result so the playlists are
                    // queried again on return.
                    PlayListInfo selflistInfo = (PlayListInfo)msg.obj;
                    String songId = selflistInfo.getPlayListID();
                    String songName = selflistInfo.getPlayListName();
                    PictureInfo pictureInfo = selflistInfo.getPicture();
                    Intent intent = new Intent(MyMusicMainActivity.this, SelflistSongListActivity.class);
                    intent.putExtra("key_selflist_id", songId);
                    intent.putExtra("key_selflist_name", songName);
                    intent.putExtra("key_selflist_picture_info", JsonUtil.pictureInfoToStr(pictureInfo));
                    startActivityForResult(intent, Constant.MSG_ENTER_SELFLIST);
                    break;
                }

                default: {
                    break;
                }
            }
        }
    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored; each of the three known request codes queries the
        // playlists again. Other codes fall through to the base class only.
        switch (requestCode) {
            case Constant.MSG_ENTER_SELFLIST: {
                // refresh the playlist because any operate of playlist can do
                // in selflist activity
                refreshPlaylists();
                break;
            }
            case Constant.MSG_ENTER_PLAYLIST_LIST: {
                // Redraws the rows already held before the new query's rows arrive.
                mAdapter.notifyDataSetChanged();
                refreshPlaylists();
                break;
            }
            case Constant.MSG_ENTER_LOGIN: {
                refreshPlaylists();
                break;
            }
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Runs the count work off the UI thread, then posts refreshItemNumber back with runOnUiThread
     * because views may only be changed there. The offline count is saved and the
     * finished-download query is started before that post.
     */
    private void updateItemNumberAsyn() {
        new Thread(new Runnable() {
            public void run() {
                // A successful query clears this tip, so a resume starts a playlist query only
                // while the tip is still set.
                boolean isShowSelListTip =
                    TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_selflist_tip, null);
                Logger.d(TAG, "isShowSelListTip = " + isShowSelListTip);

                // refresh self list number, and at the same time refresh all
                // the list page's number
                if (isShowSelListTip) {
                    refreshPlaylists();
                }

                // The offline song count is saved as a decimal string under key_offline_song_num,
                // for example 12 becomes "12".
                int num = OfflineMusicMgr.getInstance().getOfflinedNum(
                    MusicOfflineInfo.OfflineType.Music,
                    "musicoffline");
                PersonalData.getInstance().saveString("key_offline_song_num", String.valueOf(num));

                // update local library number
                IDownloadLogic downloadLogic =
                    (IDownloadLogic)LogicCenter.getInstance().getLogic(
                        LogicCenter.LogicType.DownloadLogic);
                downloadLogic.queryFinishedCacheDownloadTasks(DownloadTask.UrlType.full);

                MyMusicMainActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        refreshItemNumber();
                    }
                });
            }
        }).start();
    }

    /**
     * Each of the seven badges reads its count from the logic layer and shows it only when the
     * count is above zero. INVISIBLE rather than GONE keeps the badge's space, so the row layout
     * does not shift; with 0 favorites the badge holds "0" but is hidden. It must run on the UI
     * thread.
     */
    private void refreshItemNumber() {
        Logger.d(TAG, "researchItemNumber begin");

        int num = mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.offlineSong, null);
        mOfflineNum.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        mOfflineNum.setText(String.valueOf(num));

        num = mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.favoriteSong, null);
        mFavoriteNum.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        mFavoriteNum.setText(String.valueOf(num));

        num = mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.recentPlaySong, null);
        mRecentNum.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        mRecentNum.setText(String.valueOf(num));

        num = mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.purchasedSong, null);
        mPurchaseNum.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        mPurchaseNum.setText(String.valueOf(num));

        num = mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.localListSong, null);
        mLocalMusicNum.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        mLocalMusicNum.setText(String.valueOf(num));

        num = mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.purchaseRingtunes, null);
        mRingtunesNum.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        mRingtunesNum.setText(String.valueOf(num));

        num = mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.recievedSong, null);
        mGiftNum.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        mGiftNum.setText(String.valueOf(num));
    }

    protected void onResume() {
        // Counts are refreshed on a worker thread; tips are read on the UI thread right away.
        super.onResume();
        updateItemNumberAsyn();
        refreshItemTip();
    }

    /**
     * Clears the general mymusic tip because the user is now on this screen, then sets each badge
     * from its stored tip flag, using GONE when the flag is unset.
     */
    private void refreshItemTip() {
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_tip, null, false);

        boolean isOfflineTip =
            TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_offlinestream_tip, null);
        mOfflineUpdTip.setVisibility(isOfflineTip ? View.VISIBLE : View.GONE);

        boolean isFavAlbumTip =
            TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_favoritealbum_tip, null);

        boolean isTempBool =
            TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_favoritesong_tip, null);
        // The favorite badge is the OR of four tips: album, song, artist and system list. For
        // example, only the artist tip set is still enough to show it.
        boolean isFavoriteTip = isTempBool || isFavAlbumTip;

        isTempBool =
            TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_favoriteartist_tip, null);
        isFavoriteTip = isFavoriteTip || isTempBool;

        isTempBool =
            TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_favoritesyslist_tip, null);
        isFavoriteTip = isFavoriteTip || isTempBool;
        mFavoriteUpdTip.setVisibility(isFavoriteTip ? View.VISIBLE : View.GONE);

        isTempBool = TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_recentplay_tip, null);
        mRecentPlayUpdTip.setVisibility(isTempBool ? View.VISIBLE : View.GONE);

        isTempBool = TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_purchase_tip, null);
        mPurchaseTip.setVisibility(isTempBool ? View.VISIBLE : View.GONE);

        isTempBool = TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_locallibrary_tip, null);
        mLocalMusicTip.setVisibility(isTempBool ? View.VISIBLE : View.GONE);

        isTempBool = TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_ringtone_tip, null);
        mRingtunesTip.setVisibility(isTempBool ? View.VISIBLE : View.GONE);

        boolean gift1 =
            TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_mygift_received, null);
        boolean gift2 =
            TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_mygift_purchased, null);
        // The gift badge shows if either the received or the purchased gift tip is set.
        mGiftTip.setVisibility((gift1 || gift2) ? View.VISIBLE : View.GONE);
    }

    /**
     * Set by the success path of refreshPlaylists and read nowhere else shown.
     */
    private DataFetcher<PlayListInfo> selfListDataFetcher;

    private class SelfListDataFetchingCallback extends HostedDataFetchingCallback {
        public SelfListDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        /**
         * Hides any exception view first. On success it copies the result into a typed list,
         * treating null as empty, and packs at most six playlists into groups of three blocks for
         * the adapter. On failure it shows a toast and leaves the adapter data unchanged.
         */
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();

            if (output.success) {
                List<PlayListInfo> musicContentLst = new ArrayList<PlayListInfo>();

                if (result != null) {
                    musicContentLst.addAll((Collection<? extends PlayListInfo>)result);
                }

                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());

                List<MyPlaylistListAdapter.BlockItemGroup> blockItemGroupList =
                    new ArrayList<MyPlaylistListAdapter.BlockItemGroup>();

                if (!musicContentLst.isEmpty()) {
                    mPlaylistsSeeAllItem.setVisibility(View.VISIBLE);
                    mPlaylistsSeeAllArrow.setVisibility(View.VISIBLE);
                    MyPlaylistListAdapter.BlockItemGroup group = new MyPlaylistListAdapter.BlockItemGroup();
                    // The cap of i <= 5 limits the rows to two groups of three. Seven or more
                    // playlists still yield exactly two full groups, because the group is added at
                    // i == 5.
                    for (int i = 0, length = musicContentLst.size();
                        i < length && i <= 5; // Show at most 6 items
                        i++) {
                        // Each index fills the left, middle or right slot. A full group is added
                        // at the right slot. A partial group is added only when its last filled
                        // index is the final playlist. Trace for 4 playlists: indexes 0 to 2 make
                        // a group of size 3, and index 3 starts a new group that is added with
                        // size 1.
                        switch (i % 3) {
                            case 0:
                                group = new MyPlaylistListAdapter.BlockItemGroup();
                                group.setLeftBlock(musicContentLst.get(i));
                                if (i == length - 1) {
                                    group.setSize(1);
                                    blockItemGroupList.add(group);
                                }
                                break;

                            case 1:
                                group.setMiddleBlock(musicContentLst.get(i));
                                if (i == length - 1) {
                                    group.setSize(2);
                                    blockItemGroupList.add(group);
                                }
                                break;

                            case 2:
                                group.setRightBlock(musicContentLst.get(i));
                                group.setSize(3);
                                blockItemGroupList.add(group);
                                break;

                            default:
                                break;
                        }

                    }
                } else {
                    mPlaylistsSeeAllItem.setVisibility(View.GONE);
                    mPlaylistsSeeAllArrow.setVisibility(View.GONE);
                }

                // when there is only one full group, add an empty group
                // so that there are at least 2 groups
                if (blockItemGroupList.size() == 1 && blockItemGroupList.get(0).getSize() == 3) {
                    blockItemGroupList.add(new MyPlaylistListAdapter.BlockItemGroup());
                }

                mAdapter.setData(blockItemGroupList);
                mAdapter.notifyDataSetChanged();
            } else {
                // Both branches toast the output; only errors other than connection errors are
                // also passed to handleAccountKickedout.
                if (output.connErr) {
                    ToastUtil.showToast(output);
                } else {
                    ToastUtil.showToast(output);
                    handleAccountKickedout(output);
                }
            }

        }
    }

    /**
     * State changes are ignored. Cache update, delete and add all refresh the offline count and
     * redraw the rows. The listener is registered in initData and removed in onDestroy.
     */
    private OfflineMusicCallback offlineMusicListener = new OfflineMusicCallback() {
        public void onOfflineStateChanged() {
        }

        public void onOfflineCacheUpdate() {
            updateOfflineInfos();
        }

        public void onOfflineDelete() {
            updateOfflineInfos();
        }

        public void onOfflineAdd() {
            updateOfflineInfos();
        }
    };

    private void updateOfflineInfos() {
        // The null checks guard against the callback arriving before initViewAndEventListeners has
        // built the adapter and the header views. Only the offline badge is updated, with the same
        // rule as refreshItemNumber: shown when the count is above zero, otherwise INVISIBLE.
        Logger.d(TAG, "updateOfflineInfos");
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (null != mOfflineNum) {
            int count = mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.offlineSong, null);
            mOfflineNum.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            mOfflineNum.setText(String.valueOf(count));
        }
    }
}

/*
 * Runs the full-screen music player. It reads the current song, progress, state and play mode from
 * the player logic it gets from LogicCenter, and copies them into the views. onResume and
 * onPlayerNewSong rebuild almost everything, while the progress and state callbacks redraw only
 * their own parts. Clicks go through onClick to player commands or to favorite, download, share
 * and playlist requests, whose async callbacks update the current MusicContent relation and the
 * favorite icon. During radio playback, a list of image ads is fetched and rotated by
 * adImageHandler, and each ad's display time is reported to GATool.
 */
package com.music.base.ui.app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.player.info.ProgressInfo;
import com.huawei.musiclogic.service.rbt.RbtLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.request.bean.AreaADInfo;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.player.image.PlayerImageDisplayer;
import com.music.base.ui.app.player.listener.ProgressBarTouchListener;
import com.music.base.ui.app.purchase.PurchaseDetailActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.DialogUtil;
import com.music.base.util.ExternalUrlUtil;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.LimitLRForLTUtil;
import com.music.base.util.ToastInfo;
import com.music.base.util.ToastUtil;
import com.music.base.widget.InterceptTouchEventRelativeLayout;
import com.music.base.widget.RadioPlayWidget;
import com.music.base.widget.ScrollAlwaysTextView;
import com.music.base.widget.WaitingAnimAreaWidget;
import com.music.base.widget.dialog.OpenMusicClubDialog;
import com.music.base.widget.player.LyricWidget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Player screen on top of MusicBaseActivity. It supplies its own layout and background, turns off
 * the base title bar and bottom view, and asks for player monitoring so the onPlayerProgress,
 * onPlayerStateChanged and onPlayerNewSong overrides at the end apply.
 */
public class PlayerActivity extends MusicBaseActivity {
    private static final String TAG = "PlayerActivity";

    /**
     * Action that FinishActivityReceiver matches; a broadcast with this action finishes the screen
     * while the receiver is registered, between initData and onDestroy.
     */
    public static final String BROADCAST_FINISHACTIVITY = "playbackactivity.finishactivity";

    @Override
    protected String getTAG() {
        return TAG;
    }

    protected ImageView mAlbumImageView;

    /**
     * Outer touch area of the play/pause control; showPlayBufferState hides it so the waiting
     * widget takes its place, and hidePlayBufferState shows it again.
     */
    protected View mPlayBtnView;

    /**
     * Inner play/pause view whose background showPlayState switches between the buffer, play and
     * pause drawables.
     */
    private View mPlayBtn;

    protected View mPreBtnView;

    protected View mPreBtn;

    protected SeekBar mSeekBar;

    protected View mNextBtnView;

    protected View mNextBtn;

    protected TextView mCurTimeTV;

    protected TextView mDurationTV;

    protected ScrollAlwaysTextView mMusicNameTV;

    protected ScrollAlwaysTextView mArtistTV;

    protected ImageButton mFavoriteBtn;

    protected ImageButton mAddToListBtn;

    protected ImageButton mDownloadBtn;

    protected ImageButton mMoreBtn;

    protected ImageButton mDisLikeBtn;

    protected View mPlayModeBtnView;

    protected View mPlayModeBtn;

    protected View mShareBtnView;

    protected View mShareBtn;

    /**
     * Built around mSeekBar and installed on the whole progress row; showRadioMusicView tells it
     * whether the current song is an ad.
     */
    private ProgressBarTouchListener mProgressBarTouchListener;

    // 请求有关控制常量
    public interface Constant {
        int MESSAGE_DISLIKE_MUSIC_SUCCESS = 0;

        /**
         * Intent extra holding a MusicContent as a JSON string; initData decodes it with JsonUtil
         * and either plays it or passes it to doPush.
         */
        String KEY_MUSICCONTENT = "key_musiccontent";

        String KEY_IS_FROM_PUSH = "key_is_from_push";

        String KEY_PUSH_TYPE = "key_push_type";

        /**
         * The only message adImageHandler acts on. It starts the first ad display and drives the
         * 5-second rotation, and onDestroy removes any pending copy.
         */
        int PLAY_AD_IMAGE_MSG = 65537;
    }

    /**
     * Logic services are fetched from the LogicCenter singleton when the activity object is built,
     * and kept for its whole life; each cast relies on the LogicType mapping to that interface.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    private IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    private MyMusicLogic mMyMusicLogic = (MyMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);

    private RbtLogic mRbtLogic = (RbtLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.RbtLogic);

    private IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private ISubscriptionLogic mSubscriptionLogic = (ISubscriptionLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);

    /**
     * Holds the DataFetcher from the latest querySelfLists result; its fetch reports back to
     * MyHostedDataFetchingCallback.
     */
    private DataFetcher<PlayListInfo> playListsDataFetcher;

    /**
     * Last formatted current-time string drawn; showPlayProgress compares against it to skip
     * redraws while the displayed text would not change.
     */
    private String curShowTime = "";

    private ImageView mLrcImageView;

    private LyricWidget mLyricWidget;

    /**
     * Lyric file of the current song. showLyric clears it and onGetLyricFinish fills it, so
     * progress ticks in between hand null to the lyric widget.
     */
    private String mLyricPath;

    private View mAdLayout;

    private RelativeLayout mTitleLayout;

    private ImageView mTitleBackIv;

    private ImageView mTitlePlaylistIv;

    private WaitingAnimAreaWidget mWaitingAreaWidget;

    private ImageView mAlbumBgIv;

    private ImageView mAdImage;

    private ImageView mAdCancelBtn;

    /**
     * Ads returned by queryImageAD, held as a raw Vector and read as AreaADInfo; a null or empty
     * vector makes the handler show nothing.
     */
    private Vector mADInfoList;

    /**
     * Index of the ad to show next. The handler resets it to 0 when it equals the list size and
     * increments it after each display, so it still points at the ad on screen while
     * showImageAdDialog runs.
     */
    private int mCurrentAdIndex = 0;

    private AreaADInfo mCurrentAdInfo;

    /**
     * True when no ad has been on screen since start, cancel or click; showImageAdDialog then has
     * no previous ad whose display time needs reporting.
     */
    private boolean isFirstAdImage = true;

    /**
     * Wall-clock millis when the current ad appeared; doGAPlayImageAd subtracts it to get the
     * display time and then resets it to 0.
     */
    private long mStartTime;

    /**
     * Display options for the album cover. showPlayBackground sets a fresh PlayerImageDisplayer on
     * it for each URL, so it is state shared across songs.
     */
    private DisplayImageOptions.Builder builder;

    /**
     * Kept apart from builder, so the displayer set on builder for covers does not reach ad
     * images.
     */
    private DisplayImageOptions.Builder adImageBuilder;

    /**
     * Favorite state of the current song as last computed by showFavoriteBtn; addOrRemoveFavorite
     * uses it to choose delete or add, so it has to be recomputed whenever the relation changes.
     */
    private boolean hasBeenFavorited;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_player_layout;
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.activity_player_bg;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Both builders start from OnlineImageLoader defaults and must exist before
        // showPlayBackground or showImageAdDialog use them.
        builder = OnlineImageLoader.getDefaultDisplayImageOptionsBuilder();
        adImageBuilder = OnlineImageLoader.getDefaultDisplayImageOptionsBuilder();

        mLrcImageView = (ImageView) subView.findViewById(R.id.player_mini_lyric_imageview);
        mLyricWidget = (LyricWidget) subView.findViewById(R.id.player_lyric_widget);

        mAlbumImageView = (ImageView) subView.findViewById(R.id.player_album_cover_imgview);
        mAlbumBgIv = (ImageView) subView.findViewById(R.id.player_album_cover_imgview_default);

        // The sub-layouts are looked up in turn. The more button, the share views, the back icon
        // and the waiting area get this activity as listener during setup, while the other
        // controls get theirs later from initOperBtnGAInfo.
        initPlayerAdLayout(subView);

        initPlayerTitleLayout(subView);

        initPlayerProgressLayout(subView);

        initPlayOperLayout(subView);

        initPlayerFunctionLayout(subView);
    }

    private void initPlayerAdLayout(View subView) {
        mAdLayout = subView.findViewById(R.id.image_ad_lay);
        mAdImage = (ImageView) subView.findViewById(R.id.ad_image);
        mAdCancelBtn = (ImageView) subView.findViewById(R.id.image_ad_cancel_btn);
    }

    private void initPlayerFunctionLayout(View subView) {
        mAddToListBtn = (ImageButton) subView.findViewById(R.id.player_addtolist_btn);
        mDownloadBtn = (ImageButton) subView.findViewById(R.id.player_download_btn);

        mMoreBtn = (ImageButton) subView.findViewById(R.id.player_more_btn);
        mMoreBtn.setOnClickListener(this);

        mFavoriteBtn = (ImageButton) subView.findViewById(R.id.player_favorite_btn);
    }

    private void initPlayerProgressLayout(View subView) {
        mSeekBar = (SeekBar) subView.findViewById(R.id.progress_seekbar);
        // The listener wraps the seek bar but sits on the enclosing
        // InterceptTouchEventRelativeLayout, so touches anywhere on the progress row go through
        // it.
        mProgressBarTouchListener = new ProgressBarTouchListener(mSeekBar);
        InterceptTouchEventRelativeLayout progressLayout = (InterceptTouchEventRelativeLayout) subView.findViewById(R.id.play_progress);
        progressLayout.setOnTouchListener(mProgressBarTouchListener);

        mCurTimeTV = (TextView) subView.findViewById(R.id.player_curtime_tv);
        mDurationTV = (TextView) subView.findViewById(R.id.player_duration_tv);
    }

    private void initPlayerTitleLayout(View subView) {
        mTitleLayout = (RelativeLayout) subView.findViewById(R.id.player_title_layout);
        mTitleLayout.setBackgroundColor(getResources().getColor(R.color.player_bottom_cover_bg));
        mTitleBackIv = (ImageView) mTitleLayout.findViewById(R.id.player_title_left_icon);
        mTitlePlaylistIv = (ImageView) mTitleLayout.findViewById(R.id.player_title_right_icon);

        mTitleBackIv.setOnClickListener(this);

        mMusicNameTV = (ScrollAlwaysTextView) mTitleLayout.findViewById(R.id.player_title_music_name_tv);
        mArtistTV = (ScrollAlwaysTextView) mTitleLayout.findViewById(R.id.player_title_singer_and_album_name_tv);
    }

    private void initPlayOperLayout(View subView) {
        mNextBtnView = subView.findViewById(R.id.player_next_btn_view);
        mNextBtn = subView.findViewById(R.id.player_next_btn);

        mPreBtnView = subView.findViewById(R.id.player_pre_btn_view);
        mPreBtn = subView.findViewById(R.id.player_pre_btn);

        mPlayBtnView = subView.findViewById(R.id.player_play_or_pause_btn_view);
        mPlayBtn = subView.findViewById(R.id.player_play_or_pause_btn);

        mPlayModeBtnView = subView.findViewById(R.id.player_play_mode_view);

        mPlayModeBtn = subView.findViewById(R.id.player_play_mode);

        mShareBtnView = subView.findViewById(R.id.player_share_view);
        mShareBtnView.setOnClickListener(this);

        mShareBtn = subView.findViewById(R.id.player_share_btn);
        mShareBtn.setOnClickListener(this);

        // The waiting area is looked up on the activity's own view tree rather than subView; its
        // widget stays null if no such view exists.
        initWaitingArea();
    }

    /**
     * Page name used for the GA beans and the external-URL reminders in this class.
     */
    @Override
    protected String getGAEventPage() {
        return "player";
    }

    @Override
    protected void onResume() {
        // Every visible part is rebuilt from the player logic on each resume. showPlayInfo also
        // reinstalls the GA-tagged click listeners with the current song name, and
        // showViewByMusicType runs last so its enable and visibility choices win.
        super.onResume();
        showPlayProgress();
        showPlayState();
        showPlayMode();
        showPlayInfo();
        showPlayBackground();
        showLyric();
        showViewByMusicType();
    }

    private FinishActivityReceiver mFinishActivityReceiver;

    @Override
    protected void initData() {

        // Registered here and unregistered in onDestroy; the filter admits only the
        // BROADCAST_FINISHACTIVITY action.
        mFinishActivityReceiver = new FinishActivityReceiver();
        IntentFilter accountFilter = new IntentFilter(BROADCAST_FINISHACTIVITY);
        registerReceiver(mFinishActivityReceiver, accountFilter);

        String musicContentStr = getIntent().getStringExtra(Constant.KEY_MUSICCONTENT);
        boolean isFromPush = getIntent().getBooleanExtra(Constant.KEY_IS_FROM_PUSH, false);
        Logger.d(TAG, "isFromPush = " + isFromPush);
        // Ads are requested only when the screen opens onto radio already playing, not when a song
        // is passed in to play. queryAdImg needs the current playlist name and returns quietly
        // when there is none.
        if (isCurMusicRadio() && StringUtil.isNullOrEmpty(musicContentStr)) {
            queryAdImg();
        }

        // A non-empty extra is decoded to MusicContent; a null decode leaves playback alone. Push
        // launches pass KEY_PUSH_TYPE to doPush, with 0 as the default, which doPush ignores.
        // Other launches play the song as a one-item list.
        if (!StringUtil.isNullOrEmpty(musicContentStr)) {
            MusicContent musicContent = JsonUtil.strToMusicContent(musicContentStr);
            if (musicContent != null) {
                if (isFromPush) {
                    int type = getIntent().getIntExtra(Constant.KEY_PUSH_TYPE, 0);
                    doPush(type, musicContent);
                } else {
                    playMusic(musicContent);
                }
            }
        }
    }

    /**
     * Reinstalls GA-tagged click listeners on the controls not wired during setup, each carrying
     * an event name and the song name. An empty name falls back to the current MusicPlayInfo's
     * name. If that is empty too, nothing is installed, and those views keep their earlier
     * listeners, or have none before the first successful call.
     */
    private void initOperBtnGAInfo(String musicName) {
        if (StringUtil.isNullOrEmpty(musicName)) {
            MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
            if (musicPlayInfo == null) {
                return;
            }

            musicName = musicPlayInfo.getMusicName();
            if (StringUtil.isNullOrEmpty(musicName)) {
                return;
            }
        }

        mAlbumBgIv.setOnClickListener(new SimpleOnClickListenerWithGA("lyric", musicName));
        mAdImage.setOnClickListener(new SimpleOnClickListenerWithGA("playerad", musicName));
        mAdCancelBtn.setOnClickListener(new SimpleOnClickListenerWithGA("cancel", musicName));

        mAddToListBtn.setOnClickListener(new SimpleOnClickListenerWithGA("addtolist", musicName));
        mDownloadBtn.setOnClickListener(new SimpleOnClickListenerWithGA("download", musicName));
        mFavoriteBtn.setOnClickListener(new SimpleOnClickListenerWithGA("favorite", musicName));

        mTitlePlaylistIv.setOnClickListener(new SimpleOnClickListenerWithGA("playlist", musicName));

        // Outer view and inner button share one event name, so a tap on either is tagged the same
        // way.
        mNextBtnView.setOnClickListener(new SimpleOnClickListenerWithGA("next", musicName));
        mNextBtn.setOnClickListener(new SimpleOnClickListenerWithGA("next", musicName));

        mPreBtnView.setOnClickListener(new SimpleOnClickListenerWithGA("previous", musicName));
        mPreBtn.setOnClickListener(new SimpleOnClickListenerWithGA("previous", musicName));

        mPlayBtnView.setOnClickListener(new SimpleOnClickListenerWithGA("play_stop", musicName));
        mPlayBtn.setOnClickListener(new SimpleOnClickListenerWithGA("play_stop", musicName));

        mPlayModeBtnView.setOnClickListener(new SimpleOnClickListenerWithGA("playmode", musicName));
        mPlayModeBtn.setOnClickListener(new SimpleOnClickListenerWithGA("playmode", musicName));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(mFinishActivityReceiver);
        // The pending rotation is dropped before the handler is nulled. queryAdImg's callback
        // checks for null, so a result that arrives after destruction posts nothing.
        adImageHandler.removeMessages(Constant.PLAY_AD_IMAGE_MSG);
        adImageHandler = null;
    }

    /**
     * Fetches song data by id with the HTTP cache off, then plays it. An empty info array is
     * ignored. A failed query shows the error toast and closes the screen through
     * finishActivityDelay.
     */
    private void queryMusicContentByMusicId(String musicId) {
        mMusicLogic.queryMusicByMusicId(
                new CommonInput(TAG, new HostedLogicCallback(this.hoster) {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        if (output.success) {
                            if (info == null || info.length == 0) {
                                return;
                            }

                            MusicContent musicContent = (MusicContent) info[0];
                            Logger.d(TAG, "musicContent = " + musicContent.toString());
                            playMusic(musicContent);
                        } else {
                            ToastUtil.showToast((CommonOutput) output);
                            finishActivityDelay();
                        }
                    }

                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {
                    }
                }).setIsUseHttpCache(false), musicId);
    }

    /**
     * Type 1 re-queries the song by its music code before playing it. Type 7 starts a radio
     * through RadioPlayWidget with a playlist named radio_playlist_type_<name>_<code>; queryAdImg
     * later reads the last segment of that name as the list id. Other types do nothing.
     */
    private void doPush(int type, MusicContent musicContent) {
        if (1 == type) {
            queryMusicContentByMusicId(musicContent.getMusicCode());
        } else if (7 == type) {
            String playListName = "radio_playlist_type_" + musicContent.getMusicName() + "_" + musicContent.getMusicCode();
            RadioPlayWidget radioPlayWidget = new RadioPlayWidget(hoster, playListName, musicContent.getMusicName());
            radioPlayWidget.queryRadioMusicReq(musicContent.getMusicCode());
        }
    }

    /**
     * Wraps one song in a MusicPlayList named <name>_<code>, starting at index 0, and hands it to
     * the player logic; song "Hello" with code "42" gives list "Hello_42".
     */
    private void playMusic(MusicContent musicContent) {
        List<MusicContent> playList = new ArrayList<MusicContent>();
        String playListName = musicContent.getMusicName() + "_" + musicContent.getMusicCode();
        playList.add(musicContent);

        if (playList != null && playList.size() > 0) {
            MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(playListName, playList, 0);
            mPlayerLogic.playMusic(musicPlayList);
        }
    }

    private void queryAdImg() {
        Logger.d(TAG, "queryAdImg");

        // The list id is the last underscore-separated part of the current playlist name:
        // "radio_playlist_type_Jazz_1001" splits into five parts and yields "1001". Java's split
        // drops trailing empty parts, so "abc_" yields "abc".
        String listName = mPlayerLogic.getCurPlayListName();

        if (StringUtil.isNullOrEmpty(listName)) {
            return;
        }

        Logger.d(TAG, "queryAdImg | listName = " + listName);

        String[] tempStr = listName.split("_");
        String listid = tempStr[tempStr.length - 1];

        if (StringUtil.isNullOrEmpty(listid)) {
            return;
        }

        Logger.i(TAG, "queryAdImg |  listid = " + listid);

        mMusicLogic.queryImageAD(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        // On success the new vector replaces any earlier list, and an immediate
                        // PLAY_AD_IMAGE_MSG starts the display, unless onDestroy has already
                        // nulled the handler. On failure, a kicked-out account gets a user toast
                        // and other errors only a debug toast; handleAccountKickedout runs in both
                        // cases.
                        CommonOutput commonOutput = (CommonOutput) output;
                        if (commonOutput.success) {
                            mADInfoList = (Vector) ObjectUtil.getObject(0, info);

                            if (adImageHandler != null) {
                                adImageHandler.sendEmptyMessage(Constant.PLAY_AD_IMAGE_MSG);
                            }
                        } else {
                            if (KickedOutUtil.isAccountKickedoutResult(commonOutput)) {
                                ToastUtil.showToast(commonOutput);
                            } else {
                                ToastUtil.showToastForDebugVersion(commonOutput);
                            }
                            handleAccountKickedout(commonOutput);
                        }
                    }
                }), listid);
    }

    /**
     * Shows mCurrentAdInfo in the ad layout, or hides the layout while an ad song plays. Before
     * showing, it reports how long the previous ad was up, unless isFirstAdImage says there was
     * none. An empty picture URL, a failed load and a cancelled load all fall back to the bundled
     * default ad image.
     */
    private void showImageAdDialog() {
        Logger.d(TAG, "showImageAdDialog");

        String adimgurl = AppTool.get360ImageUrl(mCurrentAdInfo.getPictureInfo());

        if (isAdMusic()) {
            mAdLayout.setVisibility(View.GONE);
        } else {
            // The previous ad is at mCurrentAdIndex - 1, wrapping to the end: with three ads and a
            // current index of 0, the previous ad is index 2, the one shown before the rotation
            // wrapped.
            int preAdIndex = mCurrentAdIndex - 1;

            if (-1 == preAdIndex) {
                preAdIndex = mADInfoList.size() - 1;
            }

            if (!isFirstAdImage) {
                AreaADInfo areaADInfo = (AreaADInfo) mADInfoList.elementAt(preAdIndex);
                doGAPlayImageAd(areaADInfo);
            }

            mAdLayout.setVisibility(View.VISIBLE);
            if (StringUtil.isNullOrEmpty(adimgurl)) {
                LocalImageLoader.getInstance().displayImage(mAdImage, R.drawable.image_ad_default);
            } else {
                OnlineImageLoader.displayImage(adimgurl, mAdImage, adImageBuilder, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        LocalImageLoader.getInstance().displayImage(mAdImage, R.drawable.image_ad_default);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        LocalImageLoader.getInstance().displayImage(mAdImage, R.drawable.image_ad_default);
                    }
                });
            }
            // Starts timing this ad and records that one has been shown, so the next rotation
            // reports its time.
            mStartTime = System.currentTimeMillis();
            isFirstAdImage = false;
        }

    }

    /**
     * Sends a playadimage event with the ad's name, its provider and the whole seconds it was on
     * screen; 5300 ms since mStartTime gives "5". A null ad is only logged and leaves mStartTime
     * as it was.
     */
    private void doGAPlayImageAd(AreaADInfo areaADInfo) {
        Logger.i(TAG, "doGAPlayImageAd");

        if (areaADInfo == null) {
            Logger.i(TAG, "areaADInfo is null");
        } else {
            long playTime = System.currentTimeMillis() - mStartTime;
            Logger.i(TAG, "playTime:" + playTime);

            GATool.submitEvent("playadimage", areaADInfo.getAdName(), areaADInfo.getAdProvider(), String.valueOf(playTime / 1000));

            mStartTime = 0;
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it; that is the main
     * thread, since the field is set up while the activity is built.
     */
    private Handler adImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constant.PLAY_AD_IMAGE_MSG) {
                if (null == mADInfoList || mADInfoList.isEmpty()) {
                    Logger.w(TAG, "null == adInfoVec || adInfoVec.isEmpty()");
                    return;
                }

                // Wraps the index after the last ad: with two ads the shown indices go 0, 1, then
                // back to 0.
                if (mCurrentAdIndex == mADInfoList.size()) {
                    mCurrentAdIndex = 0;
                }

                mCurrentAdInfo = (AreaADInfo) mADInfoList.elementAt(mCurrentAdIndex);
                Logger.d(TAG, "currentAdInfo = " + mCurrentAdInfo + ", adNum = " + mCurrentAdIndex);
                showImageAdDialog();
                mCurrentAdIndex++;
                // Any pending rotation is dropped before a new one is scheduled, so a second
                // PLAY_AD_IMAGE_MSG, such as one from a later queryAdImg result, does not start a
                // parallel 5-second cycle. A single ad is shown once and not rescheduled.
                adImageHandler.removeMessages(Constant.PLAY_AD_IMAGE_MSG);

                // 多张广告图时轮播
                if (mADInfoList.size() != 1) {
                    adImageHandler.sendEmptyMessageDelayed(Constant.PLAY_AD_IMAGE_MSG, 5000L);
                }
            }
        }
    };

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id after the base handling, and outer and inner views of a control
        // share a case. Previous, play/pause and next reach the player logic only when
        // LimitLRForLTUtil.isNormalOperation returns true. A tap on the waiting area pauses
        // playback without that check.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.player_play_mode_view:
            case R.id.player_play_mode:
                // The mode is switched first and the icon is then redrawn from the mode read back
                // from the player logic.
                doSetPlayerMode();
                showPlayMode();
                break;

            case R.id.player_pre_btn_view:
            case R.id.player_pre_btn:
                Logger.d(TAG, "onClick, pre");
                if (LimitLRForLTUtil.isNormalOperation()) {
                    mPlayerLogic.previous();
                }
                break;

            case R.id.player_play_or_pause_btn_view:
            case R.id.player_play_or_pause_btn:
                Logger.d(TAG, "onClick, playOrPause");
                if (LimitLRForLTUtil.isNormalOperation()) {
                    mPlayerLogic.playOrPause();
                }
                break;

            case R.id.waiting_area:
                Logger.d(TAG, "onClick, waiting_area");
                mPlayerLogic.pause();
                break;

            case R.id.player_next_btn_view:
            case R.id.player_next_btn:
                Logger.d(TAG, "onClick, next");
                if (LimitLRForLTUtil.isNormalOperation()) {
                    mPlayerLogic.next();
                }
                break;

            case R.id.player_share_view:
            case R.id.player_share_btn:
                // Sharing needs a current song; without one a toast is shown and onClick returns
                // early.
                MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
                if (musicPlayInfo == null) {
                    Logger.d(TAG, "onClick, player_share_btn, musicPlayInfo is null");
                    ToastUtil.showToast(R.string.msg_player_message_no_program);
                    return;
                }

                doShareMusic(musicPlayInfo);

                break;

            case R.id.player_addtolist_btn:
                Logger.d(TAG, "add to playlist");
                sendQuerySelfListsReq();
                break;

            case R.id.player_favorite_btn:
                addOrRemoveFavorite();

                break;

            case R.id.player_download_btn:
                doOfflineSong();
                break;

            case R.id.player_more_btn:
                doClickMore();
                break;
            case R.id.player_album_cover_imgview_default:
                // The default cover view acts as a link only while an ad song is playing.
                if (isAdMusic()) {
                    doClickAdMusic();
                }
                break;
            case R.id.ad_image:
                doClickAdImage();
                break;
            case R.id.image_ad_cancel_btn:
                doClickCancelAdImage();
                break;
            case R.id.player_title_right_icon:
                Intent intent = new Intent(PlayerActivity.this, PlayerSongListActivity.class);
                startActivity(intent);
                break;
            case R.id.player_title_left_icon:
                finish();
                break;

            default:
                break;
        }
    }

    private void doClickCancelAdImage() {

        // Subscribers (isOrderPackage) simply hide the ad. Others first get the VIP upgrade
        // dialog, whose confirm opens MusicClubActivity with is_not_first_level set; its title
        // comes from ConfigMgr and falls back to a bundled string when empty. The ad is hidden
        // right away without waiting for the dialog. Both paths reset isFirstAdImage and report
        // the current ad's display time.
        if (mSubscriptionLogic.isOrderPackage()) {
            mAdLayout.setVisibility(View.GONE);
            isFirstAdImage = true;
            doGAPlayImageAd(mCurrentAdInfo);
        } else {
            String title = ConfigMgr.getInstance().getString("packageattention_bycanceladimage");
            DialogUtil.showUpdateToVIPDialog(this,
              StringUtil.isNullOrEmpty(title) ? getString(R.string.gui_common_pagedialog_upgrade_cancel_adimage_title) : title
              , null
              ,
              null,
              getString(R.string.gui_common_pagedialog_upgrade_cancel_adimage_cancel),
              new OpenMusicClubDialog.UpdateToVIPDialogAlertListener() {

                  @Override
                  public void updateToVIP() {
                      Intent intent = new Intent(PlayerActivity.this, MusicClubActivity.class);
                      intent.putExtra("is_not_first_level", true);
                      PlayerActivity.this.startActivity(intent);
                  }

                  @Override
                  public void delay() {

                  }
              });

            mAdLayout.setVisibility(View.GONE);
            isFirstAdImage = true;
            doGAPlayImageAd(mCurrentAdInfo);
        }
    }

    private void doClickAdImage() {
        Logger.d(TAG, "doClickAd");
        // Without a current ad or with an empty ad URL the click does nothing. Otherwise
        // ExternalUrlUtil shows its reminder, and only on confirm is the ad hidden, its time
        // reported, an adimagewebview event sent and the URL opened.
        if (mCurrentAdInfo == null) {
            Logger.w(TAG, "doClickAd | currentAdInfo is null");
            return;
        }

        final String url = mCurrentAdInfo.getAdURL();
        if (StringUtil.isNullOrEmpty(url)) {
            return;
        }

        Logger.d(TAG, "doClickAd | url = " + url);

        ExternalUrlUtil.jumpToExternalUrlWithUrl(this, url, getGAEventPage(), new ExternalUrlUtil.ExternalUrlRemindCallback() {

            @Override
            public void doConfirm() {
                mAdLayout.setVisibility(View.GONE);
                isFirstAdImage = true;

                doGAPlayImageAd(mCurrentAdInfo);
                GATool.submitEvent("adimagewebview", mCurrentAdInfo.getAdName(), mCurrentAdInfo.getAdProvider());

                ExternalUrlUtil.jumpToUrl(PlayerActivity.this, url);
            }

            @Override
            public void doCancel() {
            }
        });
    }

    private void doClickAdMusic() {
        Logger.d(TAG, "doClickAdMusic");

        // Same reminder flow for an ad song: the URL comes from the song's MusicContent, and
        // confirm sends an admusicwebview event with the song and artist names before opening it.
        final MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        if (musicPlayInfo == null) {
            Logger.w(TAG, "doClickAdMusic | musicPlayInfo is null ");
            return;
        }

        final String url = musicPlayInfo.getMusicContent().getExternURL();
        if (StringUtil.isNullOrEmpty(url)) {
            return;
        }
        Logger.d(TAG, "doClickAdMusic | url = " + url);

        ExternalUrlUtil.jumpToExternalUrlWithUrl(this, url, getGAEventPage(), new ExternalUrlUtil.ExternalUrlRemindCallback() {

            @Override
            public void doConfirm() {
                GATool.submitEvent("admusicwebview", musicPlayInfo.getMusicName(), AppTool.getArtistName(musicPlayInfo
                                .getMusicContent()));
                ExternalUrlUtil.jumpToUrl(PlayerActivity.this, url);
            }

            @Override
            public void doCancel() {
            }
        });
    }

    private void doOfflineSong() {
        // Checks run in order: network available (else the server's no-network tip), logged in
        // (else LoginActivity), not roaming (else a region dialog), and then a fresh query of the
        // current song's purchase state. With no current song, nothing happens after the checks.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            String noNetworkTip = ServerResourceManager.getInstance().getNoNetworkTips();
            ToastUtil.showToast(noNetworkTip);
            return;
        }

        if (!mAccountLogic.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivity(intent);
        } else {
            boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(this);
            if (isRoaming) {
                DialogUtil.showNotInSpinnrAreaDialog(this, GABean.genDialogBtnGA(getGAEventPage(), null));
            } else {
                if (getCurMusicContent() != null) {
                    queryDownloadMusicContentByMusicId(getCurMusicContent().getMusicCode());
                }
            }

        }
    }

    private void queryDownloadMusicContentByMusicId(String musicId) {
        // The progress view shown here is hidden first thing in the result. The song is read again
        // without the HTTP cache so its bought status is current; an empty result shows the
        // download-failed toast.
        showProcessView();
        mMusicLogic.queryMusicByMusicId(
                new CommonInput(TAG, new LogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        hideProcessView();
                        if (output.success) {
                            if (info == null || info.length == 0) {
                                ToastUtil.showToast(R.string.gui_purcahse_pagefield_download_failed);
                                return;
                            }

                            MusicContent musicContent = (MusicContent) info[0];
                            Logger.d(TAG, "musicContent = " + musicContent.toString());
                            UserContentRelation uc = musicContent.getRelation();
                            // A missing relation or any bought status other than 1 opens
                            // PurchaseDetailActivity with the song as JSON and showtype 1; status
                            // 1 goes straight to downloadMusic.
                            if (uc == null) {
                                jumpToPurchaseMusic(musicContent);
                            } else {
                                // 已购买则直接下载，否则进入购买页
                                if (uc.getBoughtStatus() == 1) {
                                    downloadMusic(musicContent);
                                } else {
                                    jumpToPurchaseMusic(musicContent);
                                }
                            }
                        } else {
                            ToastUtil.showToast(commonOutput);
                            handleAccountKickedout(commonOutput);
                        }
                    }

                    private void jumpToPurchaseMusic(MusicContent musicContent) {
                        Intent intent = new Intent(PlayerActivity.this, PurchaseDetailActivity.class);
                        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(musicContent));
                        intent.putExtra("showtype", 1);
                        startActivity(intent);
                    }

                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {
                    }
                }).setIsUseHttpCache(false), musicId);
    }

    private void downloadMusic(MusicContent musicContent) {
        // A download needs a full-track ContentPresent; without one the failure toast is shown and
        // no task is queued. Otherwise a normal-quality task goes to the download logic with a
        // null input.
        ContentPresent mContentPresent = AppTool.getContentPresent(musicContent,
                GlobalConstants.MusicConstants.MusicType.FullTrack);
        if (mContentPresent == null) {
            ToastUtil.showToast(R.string.gui_purcahse_pagefield_download_failed);
            return;
        }

        DownloadTask downloadTask = getDownloadTask(DownloadTask.QualityType.normal, musicContent);
        Logger.d(TAG, "start download: " + downloadTask);
        mDownloadLogic.downloadMusic(null, downloadTask);
    }

    /**
     * Builds a full-track music-download task with the given quality and the song's transaction id
     * from AppTool, then attaches the song itself; a null song gives null.
     */
    private DownloadTask getDownloadTask(DownloadTask.QualityType qualityType, MusicContent musicContent) {
        if (musicContent == null) {
            return null;
        }

        DownloadTask downloadTask = DownloadTask.genDownloadTask(musicContent,
                GlobalConstants.MusicConstants.MusicType.FullTrack, qualityType, AppTool
                        .getTransactionId(musicContent), DownloadTask.DownloadType.MusicDownload
        );
        downloadTask.setMusic(musicContent);
        return downloadTask;
    }

    /**
     * Fills the name and secondary lines, using the localized unknown-song and unknown-singer
     * strings for empty names, then refreshes the favorite icon and reinstalls the GA click
     * listeners with the name shown.
     */
    private void showPlayInfo() {
        Logger.d(TAG, "showPlayInfo");

        long curTime = System.currentTimeMillis();
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        if (musicPlayInfo == null) {
            Logger.w(TAG, "showPlayInfo, musicPlayInfo is null ");
            return;
        }

        String musicName = "";
        if (StringUtil.isNullOrEmpty(musicPlayInfo.getMusicName())) {
            musicName = getString(R.string.gui_common_pagefield_unknown_music);
        } else {
            musicName = musicPlayInfo.getMusicName();
        }

        String singerName = "";
        if (StringUtil.isNullOrEmpty(musicPlayInfo.getArtistName())) {
            singerName = getString(R.string.gui_common_pagefield_unknown_singer);
        } else {
            singerName = musicPlayInfo.getArtistName();
        }
        String albumName = musicPlayInfo.getAlbumName();

        mMusicNameTV.setText(musicName);

        // Ad songs show only a real singer name; the unknown-singer placeholder is turned into an
        // empty line.
        if (isAdMusic()) {
            if (!StringUtil.isNullOrEmpty(singerName)
                    && !getString(R.string.gui_common_pagefield_unknown_singer).equals(singerName)) {
                mArtistTV.setText(singerName);
            } else {
                mArtistTV.setText("");
            }
        } else {
            // 优先度歌手名>专辑名
            if (!StringUtil.isNullOrEmpty(singerName) && !StringUtil.isNullOrEmpty(albumName)) {
                singerName += "/" + albumName;
                mArtistTV.setText(singerName);
            } else if (!StringUtil.isNullOrEmpty(singerName)) {
                singerName += "/" + musicName;
                mArtistTV.setText(singerName);
            } else if (!StringUtil.isNullOrEmpty(albumName)) {
                mArtistTV.setText(albumName);
            } else {
                mArtistTV.setText("");
            }
        }

        showFavoriteBtn();

        Logger.d(TAG, "uitime, showPlayInfo : " + (System.currentTimeMillis() - curTime));
        initOperBtnGAInfo(musicName);
    }

    /**
     * The blurred backdrop is always requested, even for an empty URL, with the default cover as
     * its fallback. The cover itself uses the 600 image URL. An empty, failed or cancelled load
     * shows the default cover through PlayerImageDisplayer; otherwise builder gets a displayer
     * bound to this URL before loading.
     */
    protected void showPlayBackground() {
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        String picUrl = musicPlayInfo == null ? "" : AppTool.get600ImageUrl(musicPlayInfo.getMusicContent());
        Logger.d(TAG, "showPlayBackground, picUrl: " + picUrl);

        OnlineImageLoader.displayBlurImage(picUrl, mLrcImageView, R.drawable.player_bg_album_cover_default);

        if (StringUtil.isNullOrEmpty(picUrl)) {
            PlayerImageDisplayer.displayPlayerImageRes(R.drawable.player_bg_album_cover_default, mAlbumImageView);
        } else {
            builder.displayer(new PlayerImageDisplayer(picUrl));
            OnlineImageLoader.displayImage(picUrl, mAlbumImageView, builder, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    PlayerImageDisplayer.displayPlayerImageRes(R.drawable.player_bg_album_cover_default, mAlbumImageView);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    PlayerImageDisplayer.displayPlayerImageRes(R.drawable.player_bg_album_cover_default, mAlbumImageView);
                }
            });
        }
    }

    /**
     * The lyric of the song before is cleared, and the current song's lyric file is asked for; it
     * arrives in onGetLyricFinish.
     */
    private void showLyric() {
        // Clearing the path first means progress ticks before onGetLyricFinish pass null instead
        // of the previous song's file.
        mLyricPath = null;
        mLyricWidget.clearLyric();
        mPlayerLogic.getCurLyric();
    }

    /**
     * Draws the seek bar and the time labels from ProgressInfo; with no info or no seek bar it
     * only logs and returns.
     */
    protected void showPlayProgress() {
        long curTime = System.currentTimeMillis();

        ProgressInfo progressInfo = mPlayerLogic.getCurProgressInfo();
        if (progressInfo == null || mSeekBar == null) {
            Logger.w(TAG, "showPlayProgress, progressInfo: " + progressInfo + ", mProgressBar: " + mSeekBar);
            return;
        }

        Logger.v(TAG, "showPlayProgress, progressInfo: " + progressInfo);

        int totalSize = progressInfo.getTotalSize();
        int bufferPercent = progressInfo.getBufferPercent();
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        // A total of 0 means the size is not known yet. The song's duration is tried next, and if
        // that is 0 too the bar max becomes 100, so setMax is never given 0. Progress and buffer
        // both show 0, and curShowTime is left unchanged on this path.
        if (totalSize == 0) {
            if (musicPlayInfo != null) {
                totalSize = musicPlayInfo.getDuration();
            }

            mSeekBar.setMax(totalSize == 0 ? 100 : totalSize);
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);

            mCurTimeTV.setText(TimeUtil.convertDur2PlayTime(0));
            mDurationTV.setText(TimeUtil.convertDur2PlayTime(totalSize));
        } else {
            String curTimer = TimeUtil.convertDur2PlayTime(progressInfo.getCurProgress());
            // The redraw is skipped while the formatted current time matches the last one drawn,
            // so frequent progress ticks within the same displayed time do no view work.
            if (curShowTime.equals(curTimer)) {
                Logger.i(TAG, "lastShowCurTime equals curTimer, no refresh.");
                return;
            }
            curShowTime = curTimer;

            mSeekBar.setMax(totalSize);
            mSeekBar.setProgress(progressInfo.getCurProgress());
            // Buffer drawn as a share of the total: a total of 240000 with bufferPercent 50 gives
            // secondary progress 120000.
            mSeekBar.setSecondaryProgress((int) (totalSize * bufferPercent / 100f));

            mCurTimeTV.setText(curShowTime);
            mDurationTV.setText(TimeUtil.convertDur2PlayTime(progressInfo.getTotalSize()));
        }

        Logger.d(TAG, "uitime, showPlayProgress : " + (System.currentTimeMillis() - curTime));
    }

    protected void showPlayState() {
        long curTime = System.currentTimeMillis();
        // Maps the UI state onto the play control. Buffer puts the waiting animation in place of
        // the outer button, normal shows the play icon and play shows the pause icon; any other
        // state leaves the views as they were.
        MusicPlayConstant.PlayerState playerState = mPlayerLogic.getUIShowState();
        Logger.d(TAG, "showPlayState, playerState: " + playerState);
        switch (playerState) {
            case buffer:
                showPlayBufferState();
                mPlayBtn.setBackgroundResource(R.drawable.player_buffer);
                break;

            case normal:
                hidePlayBufferState();
                mPlayBtn.setBackgroundResource(R.drawable.player_play_btn_selector);
                break;

            case play:
                hidePlayBufferState();
                mPlayBtn.setBackgroundResource(R.drawable.player_pause_btn_selector);
                break;
        }
        Logger.d(TAG, "uitime, showPlayState : " + (System.currentTimeMillis() - curTime));
    }

    private void hidePlayBufferState() {
        Logger.d(TAG, "hidePlayBufferState()");
        mWaitingAreaWidget.hide();
        mPlayBtnView.setVisibility(View.VISIBLE);
        stopAnimation();
    }

    /**
     * Buffering swaps the outer play view for the waiting widget and starts its animation;
     * hidePlayBufferState reverses both steps.
     */
    private void showPlayBufferState() {
        Logger.d(TAG, "showPlayBufferState()");
        mWaitingAreaWidget.show();
        mPlayBtnView.setVisibility(View.GONE);
        startAnimation();
    }

    /**
     * startAnimation and stopAnimation tolerate a null waiting widget, which happens when the
     * layout has no waiting_area view.
     */
    private void startAnimation() {
        if (mWaitingAreaWidget != null) {
            mWaitingAreaWidget.startAnimation();
        }
    }

    private void stopAnimation() {
        if (mWaitingAreaWidget != null) {
            mWaitingAreaWidget.stopAnimation();
        }
    }

    /**
     * Reads the favorite flag of the current MusicContent through AppTool and sets
     * hasBeenFavorited and the icon together; the no-favorite drawable is the one used while the
     * song is a favorite. When logged out or with no song, it returns first, and both keep their
     * last values.
     */
    private void showFavoriteBtn() {
        if (!mAccountLogic.isLogin()) {
            return;
        }

        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        if (musicPlayInfo == null) {
            return;
        }

        MusicContent info = musicPlayInfo.getMusicContent();
        if (AppTool.isFavorite(info)) {
            hasBeenFavorited = true;
            mFavoriteBtn.setBackgroundResource(R.drawable.icon_player_no_favorite_selector);
        } else {
            hasBeenFavorited = false;
            mFavoriteBtn.setBackgroundResource(R.drawable.icon_player_to_favorite_selector);
        }
    }

    private void showOfflineBtn() {
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        if (musicPlayInfo == null) {
            return;
        }

        // A downloaded song gets the downloaded icon and a disabled button; otherwise only the
        // icon is reset, and the enabled state comes from the music-type views.
        if (mDownloadLogic.isMusicDownloaded(musicPlayInfo.getMusicContent())) {
            mDownloadBtn.setBackgroundResource(R.drawable.icon_player_downloaded);
            mDownloadBtn.setEnabled(false);
        } else {
            mDownloadBtn.setBackgroundResource(R.drawable.icon_player_download_selector);
        }
    }

    protected void showViewByMusicType() {
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        if (musicPlayInfo == null) {
            return;
        }

        // Picks the radio or normal layout for the current song. showOfflineBtn runs after both
        // because they can enable the download button and it must be able to disable it again.
        if (isCurMusicRadio()) {
            showRadioMusicView(musicPlayInfo);
        } else {
            showNormalMusicView(musicPlayInfo);
        }

        // 已下载的状态下，离线按钮置灰不可点击
        showOfflineBtn();
    }

    protected void showNormalMusicView(MusicPlayInfo musicPlayInfo) {
        // Restores what a radio layout may have hidden (ad layout, playlist icon, play mode,
        // previous) and re-enables share and previous.
        mAdLayout.setVisibility(View.GONE);
        mTitlePlaylistIv.setVisibility(View.VISIBLE);
        mPlayModeBtn.setVisibility(View.VISIBLE);
        mPreBtnView.setVisibility(View.VISIBLE);

        mShareBtn.setEnabled(true);
        mPreBtn.setBackgroundResource(R.drawable.icon_player_pre_selector);
        mPreBtn.setEnabled(true);

        // 本地歌曲隐藏加入歌单、下载、更多、收藏按钮
        if (MusicPlayConstant.PlayDataType.local == musicPlayInfo.getPlayDataType()) {
            mAddToListBtn.setVisibility(View.GONE);
            mDownloadBtn.setVisibility(View.GONE);
            mMoreBtn.setVisibility(View.GONE);
            mFavoriteBtn.setVisibility(View.GONE);
        } else {
            // Online songs get download, more and favorite visible and enabled; the add-to-list
            // button is left as it was.
            mDownloadBtn.setVisibility(View.VISIBLE);
            mDownloadBtn.setEnabled(true);

            mMoreBtn.setVisibility(View.VISIBLE);
            mMoreBtn.setEnabled(true);

            mFavoriteBtn.setVisibility(View.VISIBLE);
            mFavoriteBtn.setEnabled(true);
        }
    }

    protected void showRadioMusicView(MusicPlayInfo musicPlayInfo) {
        // Radio hides the play-mode control and playlist icon, and keeps the previous area visible
        // but disabled with its inner button gone. An ad song also disables share, next and every
        // song action button and marks the progress listener as an ad. Any other radio song
        // re-enables them.
        mAdLayout.setVisibility(View.GONE);
        mPlayModeBtn.setVisibility(View.INVISIBLE);
        mPlayModeBtnView.setEnabled(false);
        mPlayModeBtn.setEnabled(false);

        mPreBtnView.setVisibility(View.VISIBLE);
        mPreBtnView.setEnabled(false);
        mPreBtn.setVisibility(View.GONE);

        mTitlePlaylistIv.setVisibility(View.INVISIBLE);

        if (isAdMusic()) {
            Logger.d(TAG, "showRadioMusicView | isAdMusic");

            mShareBtnView.setEnabled(false);
            mShareBtn.setEnabled(false);

            mNextBtn.setEnabled(false);
            mNextBtnView.setEnabled(false);

            mProgressBarTouchListener.setmIsAdSong(true);

            mAddToListBtn.setEnabled(false);
            mFavoriteBtn.setEnabled(false);
            mDownloadBtn.setEnabled(false);
            mMoreBtn.setEnabled(false);
        } else {
            Logger.d(TAG, "showRadioMusicView | !isAdMusic");

            mShareBtnView.setEnabled(true);
            mShareBtn.setEnabled(true);

            mNextBtn.setEnabled(true);
            mNextBtnView.setEnabled(true);

            mProgressBarTouchListener.setmIsAdSong(false);

            mAddToListBtn.setEnabled(true);
            mFavoriteBtn.setEnabled(true);
            mDownloadBtn.setEnabled(true);
            mMoreBtn.setEnabled(true);
        }
    }

    private boolean isAdMusic() {
        // False when there is no current song or MusicContent; otherwise AppTool decides from the
        // content.
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        if (musicPlayInfo != null && musicPlayInfo.getMusicContent() != null) {
            return AppTool.isAdMusic(musicPlayInfo.getMusicContent());
        } else {
            return false;
        }
    }

    protected boolean isCurMusicRadio() {
        return mPlayerLogic.isRadioPlaying();
    }

    private MusicContent getCurMusicContent() {
        MusicPlayInfo curPlayInfo = mPlayerLogic.getCurPlayMusic();
        return curPlayInfo == null ? null : curPlayInfo.getMusicContent();
    }

    protected void initWaitingArea() {
        // Wraps the activity's waiting_area in a WaitingAnimAreaWidget and makes it clickable
        // (onClick pauses). Its text and the area itself stay hidden until buffering. Without the
        // view, the widget stays null.
        View waitingAreaView = this.findViewById(R.id.waiting_area);
        if (waitingAreaView != null) {
            mWaitingAreaWidget = new WaitingAnimAreaWidget(this, waitingAreaView);

            waitingAreaView.setOnClickListener(this);

            TextView text = (TextView) waitingAreaView.findViewById(R.id.txt);
            text.setVisibility(View.GONE);

            waitingAreaView.setVisibility(View.GONE);
        }
    }

    protected void doClickMore() {
        // Opens the more menu for the current song with mHandler and whether radio is playing; the
        // GA bean carries the song name, or null when there is no song.
        MusicContent musicContent = getCurMusicContent();
        GABean bean = GABean.genNormalBtnGA(null, getGAEventPage(), (musicContent == null ? null : musicContent.getMusicName()));
        MusicMoreMgr.getInstance().showPlayerMusicMore(this, musicContent, mHandler, bean, isCurMusicRadio());
    }

    protected void addOrRemoveFavorite() {
        // Chooses by the flag showFavoriteBtn last set; the add request always asks for a result
        // toast from here.
        if (hasBeenFavorited) {
            sendDelFavoriteSongReq();
        } else {
            sendAddFavoriteSongReq(true);
        }

    }

    /**
     * Removes the current song from favorites. The icon flips before the request; failure or
     * cancel puts back the favorited icon, and an Unlogin pause opens login with the continue id.
     * On success the relation's collected status becomes 0, the song is written back into the
     * player's current list and showFavoriteBtn recomputes the flag. A success with no relation
     * changes nothing locally.
     */
    @SuppressWarnings("unchecked")
    private void sendDelFavoriteSongReq() {
        List<String> musicCodeList = new ArrayList<String>();

        final MusicContent curMusicContent = getCurMusicContent();
        if (curMusicContent == null) {
            return;
        }
        musicCodeList.add(curMusicContent.getMusicCode());

        // 删除收藏时先刷新为可收藏状态
        mFavoriteBtn.setBackgroundResource(R.drawable.icon_player_to_favorite_selector);
        mMyMusicLogic.delFavoriteSong(
                new CommonInput(TAG, new HostedLogicCallback(hoster) {

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = ((CommonOutput) output);
                        ToastInfo toastInfo = new ToastInfo();
                        // The toast names the song captured when the request was sent, even if
                        // playback has moved on.
                        toastInfo.setContentName(curMusicContent.getMusicName());
                        toastInfo.setLocalKeyName("delcollectioninfo_00000000_music");
                        ToastUtil.showToast(commonOutput, toastInfo);
                        if (commonOutput.success) {
                            // The current song is read again here, so the update applies to
                            // whatever song is playing when the result arrives.
                            MusicContent tempInfo = getCurMusicContent();
                            if (tempInfo != null && tempInfo.getRelation() != null) {
                                tempInfo.getRelation().setCollectedStatus(0);
                                List<MusicContent> musicList = new ArrayList<MusicContent>();
                                musicList.add(tempInfo);
                                mPlayerLogic.updateCurPlaylist(musicList);
                                showFavoriteBtn();
                            }
                        } else {
                            handleAccountKickedout(commonOutput);

                            mFavoriteBtn.setBackgroundResource(R.drawable.icon_player_no_favorite_selector);

                        }
                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {
                        mFavoriteBtn.setBackgroundResource(R.drawable.icon_player_no_favorite_selector);
                    }

                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
                        if (PauseReasonType.Unlogin == pauseEvent) {
                            doLogin(continueID);
                        }
                    }

                }).setGaOperationName(curMusicContent.getMusicName()), musicCodeList);
    }

    protected void doShareMusic(MusicPlayInfo musicInfo) {
        // Songs that are local both as play data type and as local type get a cannot-share toast;
        // others open the share menu when a current MusicContent exists.
        if ((musicInfo.getPlayDataType() == MusicPlayConstant.PlayDataType.local)
                && musicInfo.getLocalType() == MusicPlayConstant.LocalType.local) {
            ToastUtil.showToast(R.string.msg_player_message_localmusic_cannot_share);
        } else {
            MusicContent curMusicContent = getCurMusicContent();
            if (curMusicContent != null) {
                MusicMoreMgr.getInstance().showShareMusicMore(this, curMusicContent,
                        GABean.genNormalBtnGA(null, getGAEventPage(), curMusicContent.getMusicName()));
            }
        }
    }

    /**
     * Follows the delete path in reverse: favorited icon first, restored on failure or cancel, and
     * login on an Unlogin pause. showResultToast picks a user toast or a debug-only toast;
     * addOrRemoveFavorite passes true. Success saves the favorite-song tip, creates the relation
     * if missing, sets collected status 1, updates the player's list and recomputes the flag.
     */
    private void sendAddFavoriteSongReq(final boolean showResultToast) {
        final MusicContent curMusicContent = getCurMusicContent();
        if (curMusicContent == null) {
            return;
        }
        mFavoriteBtn.setBackgroundResource(R.drawable.icon_player_no_favorite_selector);
        mMyMusicLogic.addFavoriteSong(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
                        if (PauseReasonType.Unlogin == pauseEvent) {
                            doLogin(continueID);
                        }
                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {
                        super.onCancel(cancelEvent);
                        mFavoriteBtn.setBackgroundResource(R.drawable.icon_player_to_favorite_selector);
                    }

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = ((CommonOutput) output);

                        if (showResultToast) {
                            ToastInfo toastInfo = new ToastInfo();
                            toastInfo.setContentName(curMusicContent.getMusicName());
                            ToastUtil.showToast(commonOutput, toastInfo);
                        } else {
                            ToastUtil.showToastForDebugVersion(commonOutput);
                        }

                        if (commonOutput.success) {
                            TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritesong_tip, null, true);

                            MusicContent tempInfo = getCurMusicContent();
                            if (tempInfo != null) {
                                if (tempInfo.getRelation() == null) {
                                    tempInfo.setRelation(new UserContentRelation());
                                }

                                tempInfo.getRelation().setCollectedStatus(1);
                                List<MusicContent> musicList = new ArrayList<MusicContent>();
                                musicList.add(tempInfo);

                                mPlayerLogic.updateCurPlaylist(musicList);
                                showFavoriteBtn();
                            }
                        } else {
                            handleAccountKickedout(commonOutput);
                            mFavoriteBtn.setBackgroundResource(R.drawable.icon_player_to_favorite_selector);
                        }
                    }
                }).setGaOperationName(curMusicContent.getMusicName()), curMusicContent.getMusicCode());
    }

    private void doLogin(String continueID) {
        // Opens LoginActivity with the paused request's continue id under key_continue_commandid.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }

    private void sendQuerySelfListsReq() {
        // Queries the user's own playlists. The result carries a DataFetcher, which is stored and
        // fetched with MyHostedDataFetchingCallback, and that callback opens the add-to-list
        // picker; an Unlogin pause opens login.
        mMyMusicLogic.querySelfLists(
                new CommonInput(TAG, new LogicCallback() {
                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
                        if (PauseReasonType.Unlogin == pauseEvent) {
                            doLogin(continueID);
                        }
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        playListsDataFetcher = (DataFetcher<PlayListInfo>) commonOutput.dataFetcher;
                        playListsDataFetcher.fetch(new MyHostedDataFetchingCallback());
                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {
                        // do nothing
                    }

                }), true);
    }

    protected void doSetPlayerMode() {
        Logger.d(TAG, "doSetPlayerMode");
        switchPlayMode();
    }

    /**
     * 按 全部循环→顺序播放→随机播放→单曲循环 的顺序切换播放模式
     */
    private void switchPlayMode() {
        Logger.d(TAG, "playerLogicTag, switchPlayMode");
        PlayMode curPlayMode = mPlayerLogic.getCurrentListPlayMode();

        // A null mode counts as list repeat, so the first tap moves to order. The cycle is repeat
        // → order → shuffle → song repeat → repeat, and any mode outside those four goes to
        // shuffle.
        if (curPlayMode == null) {
            curPlayMode = PlayMode.PLAY_LIST_REPEAT;
        }

        switch (curPlayMode) {
            case PLAY_LIST_REPEAT:
                mPlayerLogic.setPlayMode(PlayMode.PLAY_LIST_ORDER);
                break;

            case PLAY_LIST_ORDER:
                mPlayerLogic.setPlayMode(PlayMode.PLAY_LIST_SHUFFLE);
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

    protected void showPlayMode() {
        PlayMode curPlayMode = mPlayerLogic.getCurrentListPlayMode();
        Logger.d(TAG, "showPlayMode: " + curPlayMode);
        // A null or unknown mode shows the list-repeat icon, in line with switchPlayMode treating
        // null as list repeat.
        if (curPlayMode == null) {
            curPlayMode = PlayMode.PLAY_LIST_REPEAT;
        }
        switch (curPlayMode) {
            case PLAY_LIST_REPEAT:
                mPlayModeBtn.setBackgroundResource(R.drawable.icon_player_playermode_normal_selector);
                // 显示全部循环
                break;

            case PLAY_LIST_ORDER:
                mPlayModeBtn.setBackgroundResource(R.drawable.icon_player_playermode_order_selector);
                // 显示顺序播放
                break;

            case PLAY_LIST_SHUFFLE:
                mPlayModeBtn.setBackgroundResource(R.drawable.icon_player_playermode_shuffle_selector);
                // 显示随机播放
                break;

            case SONG_REPEAT:
                mPlayModeBtn.setBackgroundResource(R.drawable.icon_player_playermode_onerepeat_selector);
                // 显示单曲循环播放
                break;

            default:
                mPlayModeBtn.setBackgroundResource(R.drawable.icon_player_playermode_normal_selector);
                break;
        }
    }

    private class FinishActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "FinishActivityReceiver | onReceive");
            if ((intent != null) && intent.getAction().equals(BROADCAST_FINISHACTIVITY)) {
                Logger.d(TAG, "FinishActivityReceiver | BROADCAST_FINISHACTIVITY");
                finish();
            }
        }
    }

    @Override
    public void onPlayerProgress() {
        // Each tick redraws the progress bar and moves the lyric widget to the current progress
        // with the stored lyric path.
        showPlayProgress();
        ProgressInfo progressInfo = mPlayerLogic.getCurProgressInfo();
        if (progressInfo != null) {
            mLyricWidget.refreshLyric(progressInfo.getCurProgress(), mLyricPath);
        }
    }

    @Override
    protected void onGetLyricFinish(String path) {
        // Stores the path so later progress ticks can render that lyric.
        mLyricPath = path;
    }

    @Override
    public void onPlayerStateChanged() {
        showPlayState();
    }

    @Override
    public void onPlayerNewSong() {
        // A new song refreshes everything onResume does except the play-mode icon.
        showPlayInfo();
        showPlayBackground();
        showLyric();
        showPlayState();
        showPlayProgress();
        showViewByMusicType();
    }

    @Override
    protected void handleSelfMessage(Message msg) {
        // Message 2 marks the current song as collected, creating its relation if missing; message
        // 1 clears the mark when a relation exists. Each then redraws the favorite icon and flag.
        // Unlike the request callbacks, this path does not update the player's list.
        super.handleSelfMessage(msg);
        MusicContent tempInfo;
        switch (msg.what) {
        case 2:
            tempInfo = getCurMusicContent();
            if (tempInfo != null) {
                if (tempInfo.getRelation() == null) {
                    tempInfo.setRelation(new UserContentRelation());
                }

                tempInfo.getRelation().setCollectedStatus(1);
                showFavoriteBtn();
            }

            break;

        case 1:
            tempInfo = getCurMusicContent();
            if (tempInfo != null && tempInfo.getRelation() != null) {
                tempInfo.getRelation().setCollectedStatus(0);
                showFavoriteBtn();
            }

            break;

        default:
            break;
        }
    }

    /**
     * Receives the fetched playlists and opens the add-to-list picker for the current song with
     * mHandler. On failure the picker opens with no lists, the error is toasted and
     * handleAccountKickedout runs.
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {
        public MyHostedDataFetchingCallback() {
            super(PlayerActivity.this.hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            MusicContent musicContent = getCurMusicContent();
            GABean bean = GABean.genNormalBtnGA(null, getGAEventPage(), (musicContent == null ? null : musicContent.getMusicName()));

            if (output.success) {
                List<PlayListInfo> selflistLst = new ArrayList<PlayListInfo>();
                if (result != null) {
                    selflistLst.addAll((ArrayList<PlayListInfo>) result);
                }
                MusicMoreMgr.getInstance().showFavoriteLists(PlayerActivity.this, musicContent, (List<PlayListInfo>) result, mHandler, bean);
            } else {
                MusicMoreMgr.getInstance().showFavoriteLists(PlayerActivity.this, musicContent, null, mHandler, bean);
                ToastUtil.showToast(output);
                handleAccountKickedout(output);
            }
        }
    }
}

/*
 * Builds and runs a detail page for one tag. It has a zooming header image and a tab strip for
 * songs, albums and an optional live video. One list view swaps its adapter whenever the tab
 * changes. initViewAndEventListeners builds the views, reading intent extras through getData
 * first, and initData starts the first song query. Each song or album query asks MusicLogic to
 * search by phiPopId, stores the DataFetcher from the result, and fetches a page into a callback
 * that fills an adapter and switches the loading, empty and error views. currentTab is the shared
 * state that doLoadMore and onRefresh read to pick the song or album path; play-all runs its own
 * query and hands every song to the player.
 */
package com.music.base.ui.music.home.detail;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.BaseDetailActivity;
import com.music.base.ui.music.detail.MultiEditDataFetcher;
import com.music.base.ui.music.detail.MultiEditMusicListActivity;
import com.music.base.ui.music.detail.adapter.MusicAlbumListAdapter;
import com.music.base.ui.music.detail.adapter.MusicListAdapter;
import com.music.base.ui.music.detail.data.MultiEditDataCenter;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.DialogUtil;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.DrawableImageHeaderListView;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.tab.TabListItem;
import com.music.base.widget.tab.TabListLayout;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Philpop详情页
 */
public class PhilPopDetailActivity extends BaseDetailActivity
{
    /**
     * 类名称
     */
    private static final String TAG = "PhilPopDetailActivity";

    /**
     * 歌曲Tab
     */
    private static final int SONGTAB = 0;

    /**
     * 专辑Tab
     */
    private static final int ALBUMTAB = 1;

    /**
     * Live Tab
     */
    private static final int LIVETAB = 2;

    /**
     * phipop名称
     */
    private String phiPopName;

    /**
     * philipopID
     */
    private String phiPopId;

    /**
     * Phipop图片Url
     */
    private String phiPopPhotoUrl;

    /**
     * 标题栏和操作栏的父layout
     */
    private RelativeLayout mOptionsLayout;

    /**
     * Phipop Live名
     */
    private String mLiveVideoName;

    /**
     * Phipop LiveUrl
     */
    private String mLiveVideoUrl;

    /**
     * Live Video View
     */
    private RelativeLayout mLiveLayout;

    /**
     * Live Video名
     */
    private TextView mLiveVideoNameTv;

    /**
     * 当前选中的Tab
     */
    private int currentTab;

    /**
     * 播放全部按钮
     */
    private TextView playAllBtn;

    /**
     * 异常View的父layout
     */
    protected RelativeLayout mExceptionView;

    /**
     * 刷新出错、正在刷新、空数据的View控件
     */
    protected ExceptionViewWidget mExceptionViewWidget;

    /**
     * 单一责任原则的Logic
     */
    private MusicLogic mMusicLogic = (MusicLogic)LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.MusicLogic);

    /**
     * 单一责任原则的Logic
     */
    private MyMusicLogic mMyMusicLogic = (MyMusicLogic)LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.MyMusicLogic);

    /**
     * 单一责任原则的Logic
     */
    private IApplicationLogic applicationLogic = (ApplicationLogic)LogicCenter
        .getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    /**
     * 单一责任原则的Logic
     */
    private IAccountLogic accountLogic = (AccountLogic)LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * 专辑数据拉取
     */
    private DataFetcher<AlbumInfo> mAlbumDataFetcher;

    /**
     * Multi-edit button in the title widget; its clicks reach onClick, which calls doEditMore.
     */
    private ImageView mMultiEditIv;

    /**
     * Song pager, assigned only inside the sendQueryMusicListReq callback, so it is null until the
     * first song query answers; doLoadMore and the song callback dereference it.
     */
    private DataFetcher<MusicContent> mMusicDataFetcher;

    /**
     * Album专辑适配器
     */
    private MusicAlbumListAdapter mAlbumListAdapter;

    /**
     * 歌手详情页，音乐列表的悬浮头部View
     */
    private TabListLayout tabListLayout;

    /**
     * 歌手对象
     */
    private ArtistInfo mArtistInfo;

    /**
     * 获取日志标签
     */
    @Override
    protected String getTAG()
    {
        return TAG;
    }

    /**
     * 请求数据
     */
    @Override
    protected void initData()
    {
        // 设置headerView的背景填充
        showHeadImage(phiPopPhotoUrl);
        // 显示界面刷新View
        showLoadingView();
        // 查询歌曲列表
        sendQueryMusicListReq();

        setGAData();
    }

    /**
     * 获取页面传递过来的数据
     */
    @Override
    protected void getData()
    {
        // Name and photo URL come from the intent, but the id is read from the configuration key
        // "philipoptag". Every tag query, the multi-edit fetch action and the playlist name use
        // that id.
        phiPopName = getIntent().getStringExtra(
            Constant.KEY_PHIPOP_NAME);
        phiPopId = ConfigMgr.getInstance().getString("philipoptag");
        phiPopPhotoUrl = getIntent().getStringExtra(
            Constant.KEY_PHIPOP_PHOTOURL);

        // For example, name "Jazz" and id "42" give "Jazz_42". A missing name extra gives
        // "null_42" by Java string concatenation; play-all uses this name for its MusicPlayList.
        mPlayListName = phiPopName + "_" + phiPopId;
        setPlayListName(mPlayListName);

        // Runs after phiPopName is set, because getTitleContentText returns phiPopName.
        refreshTitleContentText();
    }

    /**
     * 处理自定义Message
     */
    @Override
    protected void handleSelfMessage(Message msg)
    {
        Logger.d(TAG, "recieve message");
        // Message codes 1 and 2 both rerun the song query; any other code is only logged.
        if (msg.what == 2)
        {
            sendQueryMusicListReq();
        }
        else if (msg.what == 1)
        {
            sendQueryMusicListReq();
        }
    }

    /**
     * 初始化View和设置事件监听
     */
    @Override
    protected void initViewAndEventListeners(View subView)
    {
        // Called first so phiPopName is set before the GA beans below are built from
        // getGAEventPage and getTitleContentText.
        getData();
        RelativeLayout layout = (RelativeLayout)subView
            .findViewById(R.id.list_detail_layout);
        View fixView = getLayoutInflater().inflate(
            R.layout.view_listdetail_fix_part_layout, null);
        mHeadImageView = (ImageView)fixView
            .findViewById(R.id.listdetail_head_image);

        // The shared header's operation area is hidden; this page puts play-all and multi-edit in
        // the options row of the title widget instead.
        View operView = fixView.findViewById(R.id.oper_area_layout);
        operView.setVisibility(View.GONE);

        View scrollView = getLayoutInflater().inflate(
            R.layout.view_philpopdetail_scroll_part_layout, null);

        // Live部分
        mLiveLayout = (RelativeLayout)scrollView
            .findViewById(R.id.live_streaming_area);

        // 从配置文件获取Live视频信息
        mLiveVideoName = applicationLogic.getSysConfig("philipopvideoname");
        // The live block is kept only when the configured video name is non-empty. Otherwise
        // mLiveVideoUrl and mLiveVideoNameTv stay unset, and genItems, which checks the same
        // field, leaves out the live tab.
        if (StringUtil.isNullOrEmpty(mLiveVideoName))
        {
            mLiveLayout.setVisibility(View.GONE);
        }
        else
        {
            // 获取URL
            mLiveVideoUrl = applicationLogic.getSysConfig("philipopvideourl");
            // 获取LiveName部分
            mLiveVideoNameTv = (TextView)scrollView
                .findViewById(R.id.live_streaming_music_title);
            mLiveVideoNameTv.setText(mLiveVideoName);
        }
        // The listener is attached in both cases; onClick tells the live area apart by its view
        // id.
        mLiveLayout.setOnClickListener(this);

        mListView = (DrawableImageHeaderListView)scrollView
            .findViewById(R.id.list);
        // Paging is routed through doLoadMore, which picks the song or album fetcher from
        // currentTab.
        mListView
            .setListener(new DrawableImageHeaderListView.DrawableImageHeaderListViewListener()
            {
                @Override
                public void onLoadMore()
                {
                    doLoadMore();
                }
            });

        // 获取title的widget
        View titleWidgetView = getLayoutInflater().inflate(
            R.layout.widget_singer_detail_title_layout, null);

        // 根据布局渐次添加
        LinearLayout tabTitleView = (LinearLayout)titleWidgetView
            .findViewById(R.id.title_scrollView);
        // Parent of play-all and multi-edit; the tab listeners show it only on the song tab.
        mOptionsLayout = (RelativeLayout)titleWidgetView
            .findViewById(R.id.artist_detail_music_options_lay);
        // 设置播放所有的点击监听
        playAllBtn = (TextView)titleWidgetView.findViewById(R.id.oper_order_play_layout);
        playAllBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
            getResources().getString(R.string.gui_common_pagefield_play_all),
            getGAEventPage()));

        mMultiEditIv = (ImageView)titleWidgetView
            .findViewById(R.id.oper_offline_edit_btn);
        mMultiEditIv.setOnClickListener(this);

        // tab
        tabListLayout = new TabListLayout(this, GABean.genNormalBtnGA(null,
            getGAEventPage(), getTitleContentText()));
        tabListLayout.setData(genItems());
        tabTitleView.addView(tabListLayout);

        // 设置头部View
        mListView.setHeadView(fixView);
        // 获取Header中插入fix和title两部分
        mListView.addHeaderView(fixView);
        mListView.addHeaderView(titleWidgetView);

        // 设置图片放大
        mListView.setZoomImageView(mHeadImageView);
        mListView.setStayFullImage(true);
        layout.addView(scrollView);

        // 获取刷新出错，正在刷新，刷新失败View
        mExceptionView = (RelativeLayout)scrollView
            .findViewById(R.id.exception_view);
        // On error-view clicks it shows loading and calls onRefresh, which reloads whichever tab
        // is current; a click on the empty view does nothing.
        mExceptionViewWidget = new ExceptionViewWidget();
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
            new ExceptionViewWidget.ExceptionViewWidgetListener()
            {
                public void onErrorViewClick()
                {
                    PhilPopDetailActivity.this.showLoadingView();
                    PhilPopDetailActivity.this.onRefresh();
                }

                public void onEmptyViewClick()
                {
                }

                @Override
                public void onEmptyButtonClick()
                {
                    clickEmptyButton();
                }
            }, GABean.genNormalBtnGA(null, getGAEventPage(),
                getTitleContentText()));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        // Every exception view starts hidden; initData then shows the loading view.
        mExceptionViewWidget.hideAllExceptionView();
        mPullDownRefreshLayout = (RelativeLayout)scrollView
            .findViewById(R.id.pulldown_view);

        // 给listview设置adapter
        mAdapter = new MusicListAdapter(this);
        // The song adapter is attached first because currentTab starts at 0, the song tab. It
        // shares this activity's handler.
        mAdapter.setHandler(mHandler);
        mListView.setAdapter(mAdapter);

        // 专辑Adapter的设置
        mAlbumListAdapter = new MusicAlbumListAdapter(this);
    }

    @Override
    public void onClick(View v)
    {
        // A single handler for the live area, the multi-edit button and the play-all button,
        // compared by id or by reference.
        if (v.getId() == R.id.live_streaming_area)
        {
            // A guest is sent to the login screen; the video does not start after login from this
            // path.
            if (!accountLogic.isLogin())
            {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
            else
            {
                // Only the name goes into the content object; the stream URL travels as a separate
                // extra with video_type 5.
                MusicContent liveMusicInfo = new MusicContent();
                liveMusicInfo.setMusicName(mLiveVideoName);

                boolean isRoaming = NetworkOperatorUtil
                    .isNetworkRoaming(PhilPopDetailActivity.this);
                // While the network is roaming, a not-in-service-area dialog is shown instead of
                // the player.
                if (isRoaming)
                {
                    // 漫游时弹出不在服务区域的提示框
                    DialogUtil.showNotInSpinnrAreaDialog(
                        PhilPopDetailActivity.this,
                        GABean.genDialogBtnGA(getGAEventPage(), null));
                }
                else
                {
                    Intent intent = new Intent(PhilPopDetailActivity.this,
                        PlayerMVActivity.class);
                    intent.putExtra("key_musiccontent",
                        JsonUtil
                            .musicContentToStr(liveMusicInfo));

                    intent.putExtra("video_play_url",
                        mLiveVideoUrl);
                    intent.putExtra("video_type",
                        5);
                    startActivity(intent);
                }
            }
        }
        else if (v.getId() == R.id.oper_offline_edit_btn)
        {
            doEditMore();
        }
        else if (v == playAllBtn)
        {
            doPlayAll();
        }
    }

    /**
     * 获取标题栏生成集合
     * 
     * @return 生成集合
     */
    private List<TabListItem> genItems()
    {
        // Rebuilt on every tab switch so TabListLayout gets fresh items after setPosition. Items
        // are added in constant order (songs 0, albums 1, live 2), so the list has 2 entries with
        // no live name and 3 with one.
        List<TabListItem> items = new ArrayList<TabListItem>();

        TabListItem songs = new TabListItem();
        songs.setItemName(getString(R.string.gui_home_singer_detail_pagetab_song));
        songs.setListener(new TabListItem.TabItemListener()
        {
            @Override
            public void doClickAction()
            {
                Logger.d(TAG, "doClickAction:songs");
                // Clicking the active tab again does nothing.
                if (currentTab != SONGTAB)
                {
                    currentTab = SONGTAB;
                    hideAllExceptionView();
                    mOptionsLayout.setVisibility(View.VISIBLE);

                    mListView.setVisibility(View.VISIBLE);
                    mLiveLayout.setVisibility(View.GONE);

                    tabListLayout.setPosition(SONGTAB);
                    tabListLayout.setData(genItems());

                    // Puts the song adapter back. Songs are queried again only if the adapter is
                    // empty, so rows loaded earlier survive a switch to another tab and back.
                    mListView.setAdapter(mAdapter);
                    if (mAdapter.isEmpty())
                    {
                        showLoadingView();
                        sendQueryMusicListReq();
                    }
                }
            }
        });
        items.add(songs);

        TabListItem albums = new TabListItem();
        albums.setItemName(getString(R.string.gui_home_singer_detail_pagetab_album));
        albums.setListener(new TabListItem.TabItemListener()
        {
            @Override
            public void doClickAction()
            {
                Logger.d(TAG, "doClickAction:albums");
                if (ALBUMTAB != currentTab)
                {
                    currentTab = ALBUMTAB;
                    hideAllExceptionView();
                    // The options row is hidden here because play-all and multi-edit work on the
                    // song adapter only.
                    mOptionsLayout.setVisibility(View.GONE);

                    mListView.setVisibility(View.VISIBLE);
                    mLiveLayout.setVisibility(View.GONE);

                    tabListLayout.setPosition(ALBUMTAB);
                    tabListLayout.setData(genItems());
                    mListView.setAdapter(mAlbumListAdapter);

                    // The album query runs only the first time the album adapter is empty. Unlike
                    // the song tab, no loading view is shown first.
                    if (mAlbumListAdapter.isEmpty())
                    {
                        sendQueryAlbumListReq();
                    }
                }
            }
        });
        items.add(albums);

        if (!StringUtil.isNullOrEmpty(mLiveVideoName))
        {
            TabListItem about = new TabListItem();
            about.setItemName(getString(R.string.gui_home_singer_detail_pagetab_live));
            about.setListener(new TabListItem.TabItemListener()
            {
                @Override
                public void doClickAction()
                {
                    Logger.d(TAG, "doClickAction:about");
                    if (LIVETAB != currentTab)
                    {
                        currentTab = LIVETAB;
                        hideAllExceptionView();
                        mOptionsLayout.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        // With the adapter removed, the list shows only its header views, and the
                        // live block below them is made visible.
                        mListView.setAdapter(null);
                        mLiveLayout.setVisibility(View.VISIBLE);
                        tabListLayout.setPosition(LIVETAB);
                        tabListLayout.setData(genItems());
                    }
                }
            });
            items.add(about);
        }

        return items;
    }

    @Override
    protected String getTitleContentText()
    {
        return phiPopName;
    }

    @Override
    protected int getTitleEidtIconResId()
    {
        return R.drawable.title_bar_share_icon_selector;
    }

    @Override
    protected String getGAEventPage()
    {
        return phiPopName;
    }

    @Override
    protected String getGAEventValue()
    {
        return phiPopName;
    }

    @Override
    protected void doLoadMore()
    {
        // On the live tab no fetch runs. Each call goes to the stored fetcher, which tracks its
        // own page.
        if (currentTab == SONGTAB)
        {
            mMusicDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
        }
        else if (ALBUMTAB == currentTab)
        {
            mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(hoster));
        }
    }

    @Override
    protected void onRefresh()
    {
        // Runs a fresh tag query, which replaces the stored fetcher with the one from the new
        // result; the live tab has nothing to refresh.
        if (currentTab == SONGTAB)
        {
            sendQueryMusicListReq();
        }
        else if (ALBUMTAB == currentTab)
        {
            sendQueryAlbumListReq();
        }
    }

    /**
     * 点击重试
     */
    @Override
    protected void retryData()
    {
        // Shows the loading view through the base class, then reloads the current tab.
        super.showLoadingView();
        this.onRefresh();
    }

    @Override
    protected void doEditMore()
    {
        // Multi-edit needs at least one loaded song. The loaded rows go through the
        // MultiEditDataCenter singleton, and the fetch action carries id and name so the edit
        // screen can query the same tag.
        if (mAdapter == null || mAdapter.isEmpty())
        {
            return;
        }
        MultiEditDataCenter.getInstance().addData(mAdapter.getData());

        Intent intent = new Intent(this, MultiEditMusicListActivity.class);
        intent.putExtra("key_title", phiPopName);
        intent.putExtra("key_offline_info", JsonUtil
            .musicOfflineInfoToStr(getBaseOfflineInfo()));
        intent.putExtra("data_fetch_action",
            new MultiEditDataFetcher.PhilpopFetchAction(phiPopId, phiPopName));
        startActivity(intent);
    }

    /**
     * 获取歌曲的离线缓存基本数据
     * 
     * @return 歌曲的离线缓存基本数据
     */
    private MusicOfflineInfo getBaseOfflineInfo()
    {
        // Builds the offline info from a null argument; doEditMore serialises it into the edit
        // intent.
        return MusicOfflineInfo.genMusicOfflineInfo(null);
    }

    /**
     * 根据标签查询专辑
     */
    private void sendQueryAlbumListReq()
    {
        // Attaches the album adapter before the request, so the list already shows albums when the
        // callback fills it.
        mListView.setAdapter(mAlbumListAdapter);

        // Searches albums by phiPopId. The callback keeps the returned fetcher for later load-more
        // calls and fetches the first page at once.
        mMusicLogic.searchAlbumByTag(
            new CommonInput(TAG,
                new SimpleHostedLogicCallback()
                {
                    @Override
                    public void onResult(OutputBase output, Object... info)
                    {
                        CommonOutput commonOutput = (CommonOutput)output;
                        mAlbumDataFetcher = (DataFetcher<AlbumInfo>)commonOutput.dataFetcher;
                        mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(
                            hoster));
                    }
                }).setGaOperationName(phiPopName), null, phiPopId);
    }

    /**
     * @描述：获取Phipop详情
     */
    private void sendQueryMusicListReq()
    {
        // Same flow for songs: the stored mMusicDataFetcher serves doLoadMore on the song tab, and
        // MyHostedDataFetchingCallback handles each page.
        mMusicLogic.searchMusicByTag(
            new CommonInput(TAG,
                new SimpleHostedLogicCallback()
                {
                    @Override
                    public void onResult(OutputBase output, Object... info)
                    {
                        CommonOutput commonOutput = (CommonOutput)output;
                        mMusicDataFetcher = (DataFetcher<MusicContent>)commonOutput.dataFetcher;
                        mMusicDataFetcher.fetch(new MyHostedDataFetchingCallback(
                            hoster));
                    }
                }).setGaOperationName(phiPopName), null, phiPopId);
    }

    /**
     * 登录后，继续执行
     * 
     * @param continueID
     *            Continue ID
     */
    protected void doLogin(String continueID)
    {
        // Passes the continue id to the login screen in the intent extra "key_continue_commandid".
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }

    @Override
    protected void onEditIconClick()
    {
        // Shares mArtistInfo through MusicMoreMgr, with GA data built from the page name.
        MusicMoreMgr.getInstance().showShareArtist(this, mArtistInfo,
            GABean.genNormalBtnGA(null, getGAEventPage(), getGAEventValue()));
    }

    /**
     * 显示空集合的view
     */
    @Override
    protected void showEmptyView()
    {
        // These show and hide wrappers check for null because the widget exists only after
        // initViewAndEventListeners; calls made earlier do nothing.
        if (this.mExceptionViewWidget != null)
        {
            mExceptionViewWidget.showEmptyView();
        }
    }

    /**
     * 隐藏空集合view
     */
    @Override
    protected void hideEmptyView()
    {
        if (this.mExceptionViewWidget != null)
        {
            mExceptionViewWidget.hideEmptyView();
        }
    }

    /**
     * 显示加载View
     */
    @Override
    protected void showLoadingView()
    {
        if (this.mExceptionViewWidget != null)
        {
            mExceptionViewWidget.showLoadingView();
        }
    }

    @Override
    protected void hideLoadingView()
    {
        if (this.mExceptionViewWidget != null)
        {
            mExceptionViewWidget.hideLoadingView();
        }
    }

    /**
     * 显示错误布局
     */
    @Override
    protected void showErrorView()
    {
        if (this.mExceptionViewWidget != null)
        {
            mExceptionViewWidget.showErrorView();
        }
    }

    @Override
    protected void hideErrorView()
    {
        if (this.mExceptionViewWidget != null)
        {
            mExceptionViewWidget.hideErrorView();
        }
    }

    @Override
    protected void hideAllExceptionView()
    {
        if (this.mExceptionViewWidget != null)
        {
            mExceptionViewWidget.hideAllExceptionView();
        }
    }

    /**
     * 设置PlayList的名字
     */
    @Override
    protected void setPlayListName(String playListName)
    {
        // Only stores the name; it is read when play-all builds its playlist.
        mPlayListName = playListName;
    }

    /**
     * 播放所有
     */
    private void doPlayAll()
    {
        sendQueryAllMusics();
    }

    /**
     * 获取所有歌曲数据源
     */
    private void sendQueryAllMusics()
    {
        // A separate search that gets every song for the tag, used only for play-all. Its fetcher
        // is kept in allMusicDataFetcher, and the song list's pager is left alone.
        mMusicLogic.searchAllMusicByTag(
            new CommonInput(TAG,
                new SimpleHostedLogicCallback()
                {
                    @Override
                    public void onResult(OutputBase output, Object... info)
                    {
                        CommonOutput commonOutput = (CommonOutput)output;
                        allMusicDataFetcher = (DataFetcher<MusicContent>)commonOutput.dataFetcher;
                        allMusicDataFetcher
                            .fetch(new QueryAllMusicHostedDataFetchingCallback(
                                hoster));
                    }
                }).setGaOperationName(phiPopName), null, phiPopId);
    }

    /**
     * 获取所有歌曲的数据源
     */
    private DataFetcher<MusicContent> allMusicDataFetcher;

    /**
     * @描述：获取SearchInput的回调
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback
    {
        /**
         * Handles each song page for both the first query and load-more calls.
         */
        public MyHostedDataFetchingCallback(CallbackHoster hoster)
        {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result)
        {
            // Clears every exception view first, so only the view a branch picks below stays
            // visible.
            hideAllExceptionView();
            // 获取成功
            if (output.success)
            {
                // Copied into a typed list; a null result counts as an empty page.
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                if (result != null)
                {
                    musicContentLst.addAll((List<MusicContent>)result);
                }
                Logger.d(TAG, "onFetch, music size is "
                    + musicContentLst.size());
                if (musicContentLst.isEmpty())
                {
                    showEmptyView();
                }
                else
                {
                    // hasMore comes from the same fetcher and tells the list whether to offer
                    // another load.
                    setData(musicContentLst,
                        mMusicDataFetcher.hasMore());
                }
                doFetchDataSuccess();
            }
            else if (output.connErr) // 获取失败，出现网络异常，显示重试
            {
                // A failed later page shows a toast. On a first page the error view is shown
                // instead, but only when nothing is loaded.
                if (!mMusicDataFetcher.isFirstPage())
                {
                    ToastUtil.showToast(output);
                }

                doFetchDataFailed();

                // 如果加载出错，且集合是空，显示重试view
                if (mAdapter.isEmpty())
                {
                    showErrorView();
                }
            }
            else
            // 获取失败，其他异常
            {
                // On non-network failures, later pages show a toast. A first page shows one only
                // when the result is an account kick-out; any other first-page error shows only
                // the debug-build toast.
                if (!mMusicDataFetcher.isFirstPage())
                {
                    ToastUtil.showToast(output);
                }
                else if (KickedOutUtil.isAccountKickedoutResult(output))
                {
                    ToastUtil.showToast(output);
                }
                else
                {
                    ToastUtil.showToastForDebugVersion(output);
                }
                doFetchDataFailed();

                // 列表不是空，框架基类统一封装账号被踢出提示
                if (!mAdapter.isEmpty())
                {
                    handleAccountKickedout(output);
                }
                else
                {
                    showEmptyView();
                    handleAccountKickedout(output);
                }
            }
        }
    }

    /**
     * @描述：获取SearchInput的回调
     */
    private class AlbumHostedDataFetchingCallback extends
        HostedDataFetchingCallback
    {
        /**
         * Album counterpart of the song callback. It reads mAlbumDataFetcher and fills
         * mAlbumListAdapter.
         */
        public AlbumHostedDataFetchingCallback(CallbackHoster hoster)
        {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result)
        {
            hideAllExceptionView();
            // 获取成功
            if (output.success)
            {
                List<AlbumInfo> albumLst = new ArrayList<AlbumInfo>();

                // A null or empty page shows the empty view and returns without calling
                // doFetchDataSuccess or updating hasMore.
                if (result == null || result.isEmpty())
                {
                    showEmptyView();
                }
                else
                {
                    if (result != null)
                    {
                        albumLst.addAll((List<AlbumInfo>)result);
                    }
                    Logger.d(TAG, "onFetch, albumLst size is "
                        + albumLst.size());

                    // The adapter gets this page's list, then hasMore from the album fetcher
                    // decides whether the list can load more.
                    mAlbumListAdapter.setData(albumLst);
                    mAlbumListAdapter.notifyDataSetChanged();
                    mListView.setHasMore(mAlbumDataFetcher.hasMore());
                    doFetchDataSuccess();
                }
            }
            else if (output.connErr) // 获取失败，出现网络异常，显示重试
            {
                // Same rule as songs: a toast for later pages, and the error view only when the
                // album adapter holds nothing.
                if (!mAlbumDataFetcher.isFirstPage())
                {
                    ToastUtil.showToast(output);
                }

                doFetchDataFailed();

                // 如果加载出错，且集合是空，显示重试view
                if (mAlbumListAdapter.isEmpty())
                {
                    showErrorView();
                }
            }
            else
            // 获取失败，其他异常
            {
                // Toast choice matches the song callback: always for later pages, and on the first
                // page only for kick-outs or in debug builds.
                if (!mAlbumDataFetcher.isFirstPage())
                {
                    ToastUtil.showToast(output);
                }
                else if (KickedOutUtil.isAccountKickedoutResult(output))
                {
                    ToastUtil.showToast(output);
                }
                else
                {
                    ToastUtil.showToastForDebugVersion(output);
                }
                doFetchDataFailed();

                // 列表不是空，框架基类统一封装账号被踢出提示
                if (!mAlbumListAdapter.isEmpty())
                {
                    handleAccountKickedout(output);
                }
                else
                {
                    showEmptyView();
                    handleAccountKickedout(output);
                }
            }
        }
    }

    /**
     * Intent extra keys for callers that open this page; getData reads the name and photo URL
     * keys.
     */
    public interface Constant
    {
        String KEY_PHIPOP_NAME = "key_phipop_name";

        String KEY_PHIPOP_PHOTOURL = "key_phipop_photourl";

        String KEY_PHIPOP_ID = "key_phipop_id";
    }

    /**
     * @获取所有歌曲的HostedDataFetchingCallback
     */
    private class QueryAllMusicHostedDataFetchingCallback extends
        HostedDataFetchingCallback
    {
        /**
         * Receives the full song list for play-all. It never changes which rows the song adapter
         * shows.
         */
        public QueryAllMusicHostedDataFetchingCallback(CallbackHoster hoster)
        {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result)
        {
            // Clears the exception views so a play-all result does not leave a loading or error
            // view showing.
            hideAllExceptionView();
            // 获取成功
            if (output.success)
            {
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                if (result != null)
                {
                    musicContentLst.addAll((List<MusicContent>)result);
                }

                Logger.d(TAG, "onFetch, music size is "
                    + musicContentLst.size());
                // An empty result starts nothing, but doFetchDataSuccess still runs below.
                if (!musicContentLst.isEmpty())
                {
                    // The playlist is built with start index 0. The song adapter then highlights
                    // whatever start position the playlist reports, for example row 0 when
                    // playback starts at the first song.
                    MusicPlayList musicPlayList = MusicPlayList
                        .genPlayListByMusicContent(mPlayListName,
                            musicContentLst, 0);
                    mPlayerLogic.playMusic(musicPlayList);
                    mAdapter.setCurPlayPos(musicPlayList.getStartPlayPos());
                    mAdapter.notifyDataSetChanged();
                }
                doFetchDataSuccess();
            }
            else
            {
                // Any failure shows a toast: a visible one for kick-outs, otherwise only the
                // debug-build one. No empty or error view is shown, so the song list stays as it
                // was.
                if (KickedOutUtil.isAccountKickedoutResult(output))
                {
                    ToastUtil.showToast(output);
                }
                else
                {
                    ToastUtil.showToastForDebugVersion(output);
                }
                doFetchDataFailed();
                handleAccountKickedout(output);
            }
        }
    }
}

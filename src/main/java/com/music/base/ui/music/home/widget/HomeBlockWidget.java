/*
 * Builds one block of the music home page: a column title plus either a single "guess you like"
 * card or a two-column grid of cards, one card for each ContentSimpleInfo of the column. initView
 * calls initTitle and then initContent. initContent builds each card through getView, which
 * inflates the item layout, sizes its image area with itemAdaptive and then picks a per-type init
 * method by column type. Each init method fills the texts, hands the cover image to the main
 * ExScrollView for loading, and sends clicks to a click method of HomeBaseWidget. itemWidth must
 * be set in initContent before any card is built, and song and radio cards also show a playing
 * indicator that refreshPlayState redraws.
 */
package com.music.base.ui.music.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.service.music.IMusicLogic.ListType;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ScreenUtil;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.home.MusicHomeActivity;
import com.music.base.ui.music.home.contant.HomeContant.ColumnType;
import com.music.base.widget.AutoRecycleImageView;
import com.music.base.widget.ExScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.smart.softclient.music.baseline.R;

import java.util.List;

/**
 * Supplies HomeBaseWidget with its layout and log tag, and builds the block's cards from the
 * column data the base class holds.
 */
public class HomeBlockWidget extends HomeBaseWidget
{
    /**
     * 类TAG
     */
    private static final String TAG = "HomeBlockWidget";

    private DisplayImageOptions.Builder imageBuilder;

    /**
     * 更多按钮
     */
    private TextView mMoreIv;

    /**
     * Side length in pixels of each card's square image area. It stays 0 until initContent
     * computes it for non-ulike columns, and ulike cards are never resized, so the 0 is never
     * applied to a card.
     */
    private int itemWidth = 0;

    /**
     * All setup is passed to HomeBaseWidget, and the fields of this class keep their defaults
     * until initContent sets them.
     */
    public HomeBlockWidget(MusicHomeActivity context, ColumnInfoEx columnInfoEx, CallbackHoster callbackHoster)
    {
        super(context, columnInfoEx, callbackHoster);
    }

    /**
     * The block layout holds the title, the "more" text, the single ulike container and the left
     * and right grid containers that initTitle and initContent look up.
     */
    protected int getLayoutResId()
    {
        return R.layout.widget_home_block_layout;
    }

    protected String getTag()
    {
        return TAG;
    }

    /**
     * The title must come first because initTitle stores the block's play list name, and
     * initSongItem compares the player's current list against that name while the cards are built.
     */
    protected void initView(View convertView)
    {
        initTitle(convertView);
        initContent(convertView);
    }

    private void initTitle(View view)
    {
        // 标题
        TextView titleTV = (TextView) view.findViewById(R.id.text_title);

        ColumnInfo columnInfo = getColumnInfo();
        // The name joins the column name and ID with an underscore, so a column "Hot" with ID 12
        // gives "Hot_12".
        String playListName = columnInfo.getColumnName() + "_" + columnInfo.getColumnID();
        // Goes through the override at the end of the class into mPlayListName, which the song
        // cards check to decide whether this block is the list now playing.
        setPlayListName(playListName);

        titleTV.setText(columnInfo.getColumnName());
    }

    private void initContent(View view)
    {
        mMoreIv = (TextView) view.findViewById(R.id.home_more_text);

        ColumnType columnType = getColumnType();
        if (ColumnType.ulike == columnType)
        {
            // 猜你喜欢
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
            // Clearing the container first keeps a repeated call from stacking a second ulike
            // card.
            contentLayout.removeAllViews();

            // 添加
            View itemView = getView(null);
            // The ulike card is built with no content entry. Its layout comes from
            // getViewLayoutResId, and itemAdaptive leaves its size alone.
            contentLayout.addView(itemView);

            // 无更多按钮
            mMoreIv.setVisibility(View.GONE);

            // 显示顶部分隔线
            view.findViewById(R.id.layout_head_divider).setVisibility(View.VISIBLE);
        }
        else
        {
            // 非猜你喜欢
            List<ContentSimpleInfo> contentLst = getColumnSimpleInfo();
            // With no content the method returns before any card or "more" listener is set, so the
            // "more" text keeps whatever visibility the layout gives it.
            if (null == contentLst || contentLst.isEmpty())
            {
                Logger.w(TAG, "initContent, contentLst is null or empty");
                return;
            }

            imageBuilder = OnlineImageLoader.getDefaultDisplayImageOptionsBuilder();

            // 左边和右边的布局
            LinearLayout contentLayoutLeft = (LinearLayout) view.findViewById(R.id.layout_content_left);
            LinearLayout contentLayoutRight = (LinearLayout) view.findViewById(R.id.layout_content_right);
            // Both columns are emptied so rebuilding the block replaces the cards instead of
            // adding to them.
            contentLayoutLeft.removeAllViews();
            contentLayoutRight.removeAllViews();

            final int screenWidth = SystemUtil.getScreenWidth((Activity) mContext);
            final float mDensity = ScreenUtil.getInstance().getDensity();
            // Two cards share the screen width minus 40 dp of spacing, and the cast drops any
            // fraction. For example, a 1080 px screen at density 3.0 gives (1080 - 120) / 2 = 480
            // px per card.
            itemWidth = (int) ((screenWidth - (40 * mDensity)) / 2);
            // The counter rises only for non-null entries, so a skipped null does not break the
            // left/right alternation.
            int index = 0;
            for (ContentSimpleInfo contentSimpleInfo : contentLst)
            {
                if (null == contentSimpleInfo)
                {
                    Logger.w(TAG, "initContent, contentSimpleInfo is null");
                    continue;
                }
                View itemView = getView(contentSimpleInfo);

                index++;

                // Odd counts go to the left column and even counts to the right. Five items
                // therefore put the 1st, 3rd and 5th on the left and the 2nd and 4th on the right.
                if (index % 2 == 0)
                {
                    contentLayoutRight.addView(itemView);
                }
                else
                {
                    contentLayoutLeft.addView(itemView);
                }

            }

            // The listener is built with the see-all label, "home" and the column name. Its
            // onClick runs the parent listener's handling through super.onClick before
            // clickListInfoMore opens the full list.
            mMoreIv.setOnClickListener(new OnClickListenerWithGA(mContext.getResources().getString(
                    R.string.gui_home_pagefield_seeall), "home", getColumnInfo().getColumnName())
            {
                public void onClick(View v)
                {
                    super.onClick(v);
                    clickListInfoMore();
                }
            });

            // "More" shows only when the server holds more items than the column displays. A total
            // of 20 with a view count of 6 shows it, while 6 and 6 hides it.
            if (getTotalContentCount() > getColumnInfo().getViewCount())
            {
                mMoreIv.setVisibility(View.VISIBLE);
            }
            else
            {
                mMoreIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates a new card on every call with no view reuse, and fills it according to the column
     * type. A null type is handled as a song.
     */
    private View getView(ContentSimpleInfo contentSimpleInfo)
    {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(getViewLayoutResId(), null);

        ColumnType columnType = getColumnType();

        // A missing column type falls back to song sizing and binding, so songs are the default
        // for unknown data.
        if (null == columnType)
        {
            columnType = ColumnType.song;
            itemAdaptive(view, columnType);
            initSongItem(view, contentSimpleInfo);
        }
        else
        {
            itemAdaptive(view, columnType);

            switch (columnType)
            {
            case album:
                initAlbumItem(view, contentSimpleInfo);
                break;
            case charts:
                initChartItem(view, contentSimpleInfo);
                break;
            case playlist:
                initPlaylistItem(view, contentSimpleInfo);
                break;
            case singer:
                initSingerItem(view, contentSimpleInfo);
                break;
            case song:
                initSongItem(view, contentSimpleInfo);
                break;
            case radio:
                initRadioItem(view, contentSimpleInfo);
                break;
            case video:
                initVideoItem(view, contentSimpleInfo);
                break;
            case entry:
                initEntryItem(view, contentSimpleInfo);
                break;
            case ulike:
                initUlikeItem(view, contentSimpleInfo);
                break;
            // Any enum value not listed above is also bound as a song card.
            default:
                initSongItem(view, contentSimpleInfo);
                break;
            }
        }

        return view;
    }

    /**
     * Gives the card's image container new square layout params of itemWidth by itemWidth. The
     * ulike layout is left at its own size.
     */
    private void itemAdaptive(View view, ColumnType columnType)
    {
        if (ColumnType.ulike != columnType)
        {
            RelativeLayout itemColumnLay = (RelativeLayout) view.findViewById(R.id.item_column_block_img_layout);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            itemColumnLay.setLayoutParams(params);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refreshPlayState()
    {
        // Only song and radio cards carry a live playing indicator, so the other column types skip
        // the rebuild.
        ColumnType columnType = getColumnType();

        if (null != columnType && (ColumnType.song == columnType || ColumnType.radio == columnType))
        {
            refreshView();
        }
    }
    
    /**
     * Only ulike columns use their own item layout. Every other type, including a null type, uses
     * the shared block item layout.
     */
    private int  getViewLayoutResId()
    {
        ColumnType columnType = getColumnType();
        
        if (null != columnType && ColumnType.ulike == columnType)
        {
            return R.layout.view_home_column_item_ulike_layout;
        }
        return R.layout.view_home_column_item_block_layout;
    }

    /**
     * 初始化专辑面板
     * 
     * @param view 条目视图
     * @param contentSimpleInfo 专辑
     */
    private void initAlbumItem(View view, ContentSimpleInfo contentSimpleInfo)
    {

        TextView albumNameTv = (TextView) view.findViewById(R.id.item_column_block_name);
        TextView albumSingerTv = (TextView) view.findViewById(R.id.item_column_block_desc);
        TextView albumViewTv = (TextView) view.findViewById(R.id.item_column_block_viewinfo);

        // Album cards show the name, the formatted listen count and the description in the desc
        // slot.
        albumNameTv.setText(contentSimpleInfo.getContentName());
        // 添加专辑播放次数
        albumViewTv.setText(AppTool.formateListenTime(contentSimpleInfo.getListenTimes()));

        albumSingerTv.setText(contentSimpleInfo.getContentDesc());

        AutoRecycleImageView albumIconIv = (AutoRecycleImageView) view.findViewById(R.id.item_column_block_icon);

        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String xLargeIconUrl = AppTool.get360ImageUrl(pictureInfo);

        // The URL and the fallback image are set before showImg runs, so the first display already
        // knows what to load and what to show until it arrives.
        albumIconIv.setOnlineImgUrl(xLargeIconUrl);
        albumIconIv.setDefaultImgResId(R.drawable.icon_default_album);

        ExScrollView mMainScrollView = getMainScroll();

        // Registering the image as a listener of the main scroll view ties its loading to that
        // scroll view, and showImg then displays it against the current scroll state.
        mMainScrollView.addListener(albumIconIv);
        albumIconIv.showImg(mMainScrollView);

        view.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                Logger.d(TAG, "initBlockAlbumItem, item onClick");
                // The click handler keeps the bound content entry, so each card opens its own
                // album.
                clickAlbumItem(contentSimpleInfo);
            }
        });

    }

    /**
     * Looks up the scroll view in the hosting activity on every call. mContext must be an Activity
     * whose layout contains main_scroll, because findViewById returns null otherwise and the
     * callers' addListener would throw.
     */
    private ExScrollView getMainScroll()
    {
        ExScrollView mMainScrollView = (ExScrollView) ((Activity) mContext).findViewById(R.id.main_scroll);
        return mMainScrollView;
    }

    /**
     * 初始化排行榜面板
     * 
     * @param view 条目视图
     * @param contentSimpleInfo 排行榜
     */
    private void initChartItem(View view, ContentSimpleInfo contentSimpleInfo)
    {
        Logger.d(TAG, "initChartItem");
        TextView chartNameTv = (TextView) view.findViewById(R.id.item_column_block_name);
        TextView chartViewTv = (TextView) view.findViewById(R.id.item_column_block_viewinfo);

        chartNameTv.setText(contentSimpleInfo.getContentName());
        // 添加次数
        chartViewTv.setText(AppTool.formateListenTime(contentSimpleInfo.getListenTimes()));
        chartViewTv.setVisibility(View.GONE);

        // Chart cards show only the name and cover, so the desc slot is hidden.
        TextView chartSingerTv = (TextView) view.findViewById(R.id.item_column_block_desc);
        // 隐藏歌手
        chartSingerTv.setVisibility(View.GONE);

        AutoRecycleImageView chartIconIv = (AutoRecycleImageView) view.findViewById(R.id.item_column_block_icon);

        ExScrollView mMainScrollView = getMainScroll();
        // In this method the image is registered with the scroll view before its URL is set. The
        // URL is still set before showImg, which is the step that displays it.
        mMainScrollView.addListener(chartIconIv);

        Logger.d(TAG, "initChartItem | contentSimpleInfo.getContentName() :" + contentSimpleInfo.getContentName());

        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String xLargeIconUrl = AppTool.get360ImageUrl(pictureInfo);

        chartIconIv.setOnlineImgUrl(xLargeIconUrl);
        chartIconIv.setDefaultImgResId(R.drawable.icon_default_album);
        chartIconIv.showImg(mMainScrollView);

        view.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                Logger.d(TAG, "initBlockChartItem, item onClick");
                // Charts open as ListType.thirdlist, while playlist cards below open as
                // ListType.musiclist through the same clickListInfoItem.
                clickListInfoItem(contentSimpleInfo, ListType.thirdlist);
            }
        });

    }

    /**
     * 初始化歌单面板
     * 
     * @param view 条目视图
     * @param contentSimpleInfo 歌单
     */
    private void initPlaylistItem(View view, ContentSimpleInfo contentSimpleInfo)
    {
        TextView playlistNameTv = (TextView) view.findViewById(R.id.item_column_block_name);
        TextView playlistViewTv = (TextView) view.findViewById(R.id.item_column_block_viewinfo);

        playlistNameTv.setText(contentSimpleInfo.getContentName());

        // 添加播放次数
        playlistViewTv.setText(AppTool.formateListenTime(contentSimpleInfo.getListenTimes()));

        TextView playlistSingerTv = (TextView) view.findViewById(R.id.item_column_block_desc);
        // 隐藏歌手
        playlistSingerTv.setVisibility(View.GONE);

        AutoRecycleImageView playlistIconIv = (AutoRecycleImageView) view.findViewById(R.id.item_column_block_icon);

        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String xLargeIconUrl = AppTool.get360ImageUrl(pictureInfo);

        playlistIconIv.setOnlineImgUrl(xLargeIconUrl);
        playlistIconIv.setDefaultImgResId(R.drawable.icon_default_album);

        ExScrollView mainScrollView = getMainScroll();

        mainScrollView.addListener(playlistIconIv);
        playlistIconIv.showImg(mainScrollView);

        view.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                Logger.d(TAG, "initBlockPlaylistItem, item onClick");
                clickListInfoItem(contentSimpleInfo, ListType.musiclist);
            }
        });

    }

    /**
     * 初始化歌手面板
     * 
     * @param view 条目视图
     * @param contentSimpleInfo 歌手
     */
    private void initSingerItem(View view, ContentSimpleInfo contentSimpleInfo)
    {

        // Singer cards show only the name and the artist fallback image, with both the desc and
        // listen-count slots hidden.
        TextView singerNameTv = (TextView) view.findViewById(R.id.item_column_block_name);
        singerNameTv.setText(contentSimpleInfo.getContentName());

        AutoRecycleImageView singerIconIv = (AutoRecycleImageView) view.findViewById(R.id.item_column_block_icon);

        TextView singerDescTv = (TextView) view.findViewById(R.id.item_column_block_desc);
        singerDescTv.setVisibility(View.GONE);

        TextView singerViewTv = (TextView) view.findViewById(R.id.item_column_block_viewinfo);
        singerViewTv.setVisibility(View.GONE);

        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String xLargeIconUrl = AppTool.get360ImageUrl(pictureInfo);
        singerIconIv.setOnlineImgUrl(xLargeIconUrl);
        singerIconIv.setDefaultImgResId(R.drawable.icon_default_artist);

        ExScrollView mainScrollView = getMainScroll();

        mainScrollView.addListener(singerIconIv);
        singerIconIv.showImg(mainScrollView);

        view.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                Logger.d(TAG, "initBlockSingerItem, item onClick");
                clickSingerItem(contentSimpleInfo);
            }
        });
    }

    /**
     * 初始化歌曲面板
     * 
     * @param view 条目视图
     * @param contentSimpleInfo 歌曲
     */
    private void initSongItem(View view, ContentSimpleInfo contentSimpleInfo)
    {
        // Each song card appends its music content to the shared mMusicList as it is built. The
        // list therefore follows the order of contentLst with nulls skipped, and not the
        // left/right layout order.
        mMusicList.add(contentSimpleInfo.getMusicContent());

        TextView songNameTv = (TextView) view.findViewById(R.id.item_column_block_name);
        TextView songSingerTv = (TextView) view.findViewById(R.id.item_column_block_desc);

        songNameTv.setText(contentSimpleInfo.getContentName());
        songSingerTv.setText(contentSimpleInfo.getContentDesc());

        TextView songDescTv = (TextView) view.findViewById(R.id.item_column_block_viewinfo);
        songDescTv.setVisibility(View.GONE);

        AutoRecycleImageView songIconIv = (AutoRecycleImageView) view.findViewById(R.id.item_column_block_icon);

        ImageView songPlayIconIv = (ImageView) view.findViewById(R.id.item_column_block_play);
        // Song cards always show the play overlay, whether or not the song is playing.
        songPlayIconIv.setVisibility(View.VISIBLE);

        ImageView songPlayState = (ImageView) view.findViewById(R.id.item_column_block_playing);
        songPlayState.setImageResource(com.google.ads.conversiontracking.R.id.html);

        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String xLargeIconUrl = AppTool.get360ImageUrl(pictureInfo);

        songIconIv.setOnlineImgUrl(xLargeIconUrl);
        songIconIv.setDefaultImgResId(R.drawable.ic_default_songs);

        ExScrollView mainScrollView = getMainScroll();

        mainScrollView.addListener(songIconIv);
        songIconIv.showImg(mainScrollView);

        view.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                Logger.d(TAG, "initBlockSongItem, item onClick");
                clickSongItem(contentSimpleInfo);
            }
        });

        String curPlayListName = mPlayerLogic.getCurPlayListName();
        // A null or empty current list name, or one that differs from this block's name (for
        // example "Hot_12"), means this block is not the list playing, so the indicator is hidden
        // and no animation is touched.
        if (StringUtil.isNullOrEmpty(curPlayListName) || !curPlayListName.equals(mPlayListName))
        {
            Logger.d(TAG, "song left left is not playing");
            songPlayState.setVisibility(View.GONE);
            return;
        }

        // Within the playing block only the card for the current track shows the indicator. Its
        // animation runs while the player is playing and is stopped while it is paused.
        if (isCurPlayMusic(contentSimpleInfo))
        {
            songPlayState.setVisibility(View.VISIBLE);

            // The cast requires the indicator's drawable to be an AnimationDrawable, otherwise it
            // throws here.
            AnimationDrawable playState = (AnimationDrawable) songPlayState.getDrawable();
            if (mPlayerLogic.isPlaying())
            {
                playState.start();
            }
            else
            {
                playState.stop();
            }
        }
        else
        {
            songPlayState.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化广播面板
     * 
     * @param view 条目视图
     * @param contentSimpleInfo 广播
     */
    private void initRadioItem(View view, ContentSimpleInfo contentSimpleInfo)
    {
        TextView radioNameTv = (TextView) view.findViewById(R.id.item_column_block_name);
        TextView radioViewTv = (TextView) view.findViewById(R.id.item_column_block_viewinfo);

        radioNameTv.setText(contentSimpleInfo.getContentName());
        // Radio cards show the name and listen count, with the desc slot hidden.
        radioViewTv.setText(AppTool.formateListenTime(contentSimpleInfo.getListenTimes()));

        TextView radioDescTv = (TextView) view.findViewById(R.id.item_column_block_desc);
        radioDescTv.setVisibility(View.GONE);

        ImageView radioStateIv = (ImageView) view.findViewById(R.id.item_column_block_playing);
        radioStateIv.setImageResource(com.google.ads.conversiontracking.R.id.html);

        AutoRecycleImageView radioIconIv = (AutoRecycleImageView) view.findViewById(R.id.item_column_block_icon);

        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String xLargeIconUrl = AppTool.get360ImageUrl(pictureInfo);

        radioIconIv.setOnlineImgUrl(xLargeIconUrl);
        radioIconIv.setDefaultImgResId(R.drawable.ic_default_radio);

        ExScrollView mainScrollView = getMainScroll();

        mainScrollView.addListener(radioIconIv);
        radioIconIv.showImg(mainScrollView);

        view.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                Logger.d(TAG, "initBlockRadioItem, item onClick");
                clickRadioItem(contentSimpleInfo);
            }
        });

        // Radio cards compare against a list name built from the station itself, not against
        // mPlayListName, so the block's own name plays no part here.
        String curPlayListName = mPlayerLogic.getCurPlayListName();

        // FM电台播放列表名字总是写死
        String playListName = "radio_playlist_type_" + contentSimpleInfo.getContentName() + "_"
                + contentSimpleInfo.getContentID();

        // For example, a station named "News" with ID 7 matches only a current list of
        // "radio_playlist_type_News_7". Any other name, or none, hides the indicator and returns.
        if (StringUtil.isNullOrEmpty(curPlayListName) || !curPlayListName.equals(playListName))
        {
            radioStateIv.setVisibility(View.GONE);
            return;
        }

        // The list name alone identifies the station, so radio skips the per-track check that
        // songs use before starting or stopping the animation.
        radioStateIv.setVisibility(View.VISIBLE);

        AnimationDrawable playState = (AnimationDrawable) radioStateIv.getDrawable();

        if (mPlayerLogic.isPlaying())
        {
            playState.start();
        }
        else
        {
            playState.stop();
        }
    }

    /**
     * 初始化精彩视频面板
     * 
     * @param view 条目视图
     * @param contentSimpleInfo 精彩视频
     */
    private void initVideoItem(View view, ContentSimpleInfo contentSimpleInfo)
    {

        TextView videoNameTv = (TextView) view.findViewById(R.id.item_column_block_name);
        TextView videoSingerTv = (TextView) view.findViewById(R.id.item_column_block_desc);

        videoNameTv.setText(contentSimpleInfo.getContentName());
        videoSingerTv.setText(contentSimpleInfo.getContentDesc());

        ImageView videoStateIv = (ImageView) view.findViewById(R.id.item_column_block_playing);
        // Video cards always show this icon, with no check of the player state.
        videoStateIv.setVisibility(View.VISIBLE);

        AutoRecycleImageView videoIconIv = (AutoRecycleImageView) view.findViewById(R.id.item_column_block_icon);

        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String xLargeIconUrl = AppTool.get360ImageUrl(pictureInfo);

        videoIconIv.setOnlineImgUrl(xLargeIconUrl);
        videoIconIv.setDefaultImgResId(R.drawable.mv_bg_default);

        ExScrollView mainScrollView = getMainScroll();

        mainScrollView.addListener(videoIconIv);
        videoIconIv.showImg(mainScrollView);

        view.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                Logger.d(TAG, "initBlockVideoItem, item onClick");
                clickVideoItem(contentSimpleInfo);
            }
        });

    }

    /**
     * 初始化入口面板
     * 
     * @param view 条目视图
     * @param contentSimpleInfo 入口
     */
    private void initEntryItem(View view, ContentSimpleInfo contentSimpleInfo)
    {
        Logger.d(TAG, "initEntryItem");
        TextView entryNameTv = (TextView) view.findViewById(R.id.item_column_block_name);
        entryNameTv.setText(contentSimpleInfo.getContentName());
        AutoRecycleImageView entryIconIv = (AutoRecycleImageView) view.findViewById(R.id.item_column_block_icon);

        TextView entryDescTv = (TextView) view.findViewById(R.id.item_column_block_desc);
        // Entry cards, like singer cards, show only the name and cover, with the album fallback
        // image.
        entryDescTv.setVisibility(View.GONE);

        TextView entryViewTv = (TextView) view.findViewById(R.id.item_column_block_viewinfo);
        entryViewTv.setVisibility(View.GONE);

        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String entryIconUrl = AppTool.get360ImageUrl(pictureInfo);

        entryIconIv.setOnlineImgUrl(entryIconUrl);
        entryIconIv.setDefaultImgResId(R.drawable.icon_default_album);

        ExScrollView mainScrollView = getMainScroll();

        mainScrollView.addListener(entryIconIv);
        entryIconIv.showImg(mainScrollView);

        view.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                // The log text names the sliding entry handler, but the click goes to
                // clickEntryItem with this card's content.
                Logger.d(TAG, "initSlidingEntryItem, item onClick");
                // 跳转入口
                clickEntryItem(contentSimpleInfo);
            }
        });
    }

    /**
     * Only stores the name in the inherited mPlayListName, which initSongItem then compares with
     * the player's current list name.
     */
    @Override
    protected void setPlayListName(String playListName)
    {
        this.mPlayListName = playListName;

    }
}

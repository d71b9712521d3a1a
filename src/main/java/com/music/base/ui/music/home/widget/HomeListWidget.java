/*
 * Builds one home-page column as a vertical list of rows, one row per content entry of the column,
 * and wires each row's taps to the base widget's click handlers. initView sets the title, then
 * initContent inflates a row per entry through getView. getView picks a row filler by the column
 * type, and each filler binds text, loads the icon through the activity's main scroll view and
 * attaches a click listener. Song rows also append their music to the shared mMusicList and number
 * themselves with mSongSize, so initContent resets both before filling. refreshPlayState redraws
 * only song and radio columns.
 */
package com.music.base.ui.music.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.widget.AutoRecycleImageView;
import com.music.base.widget.ExScrollView;
import com.smart.softclient.music.baseline.R;

import java.util.List;

/**
 * 列表widget
 */
public class HomeListWidget extends HomeBaseWidget {

    /**
     * Log tag, also returned by getTag for the base class.
     */
    private static final String TAG = "HomeListWidget";

    /**
     * The "see all" text view. Despite the Iv suffix it is a TextView; it is hidden for ulike
     * columns and shown only when the column has more content than it displays.
     */
    private TextView mMoreIv;

    /**
     * 歌曲的位置
     */
    private int mSongSize;

    /**
     * Takes the column description and the callback host and hands both to the base widget; all
     * setup happens later in initView.
     */
    public HomeListWidget(Context context,
                          ColumnInfoEx contentInfo, CallbackHoster notifyCallback) {
        super(context, contentInfo, notifyCallback);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_home_list_layout;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * Title first, then content; initTitle sets the play list name before any row is built.
     */
    @Override
    protected void initView(View mainView) {
        initTitle(mainView);
        initContent(mainView);
    }

    /**
     * Sets the heading text and derives the play list name used for this column.
     */
    private void initTitle(View mainView) {
        TextView titleTV = (TextView) mainView.findViewById(R.id.text_title);
        ColumnInfo columnInfo = getColumnInfo();
        // The name is column name and ID joined by an underscore, for example name "Top" and ID
        // "7" give "Top_7", so columns with the same name still get distinct play lists.
        String playListName = columnInfo.getColumnName() + "_" + columnInfo.getColumnID();
        setPlayListName(playListName);
        titleTV.setText(columnInfo.getColumnName());
    }

    /**
     * Fills the content layout either with one ulike row or with one row per entry, then decides
     * whether "see all" is shown.
     */
    private void initContent(View mainView) {
        mMoreIv = (TextView) mainView.findViewById(R.id.home_more_text);
        HomeContant.ColumnType columnType = getColumnType();
        // A ulike column has no entry list: a single row is built from a null entry, and "see all"
        // is hidden.
        if (columnType == HomeContant.ColumnType.ulike){
            LinearLayout contentLayout = (LinearLayout) mainView.findViewById(R.id.layout_content);
            contentLayout.removeAllViews();
            // isLast is false here, and the ulike branch of getView never looks up a divider
            // anyway.
            View itemView = getView(null, false);
            contentLayout.addView(itemView);
            mMoreIv.setVisibility(View.GONE);
        } else {
            List<ContentSimpleInfo> contentLst = getColumnSimpleInfo();
            // With no entries the layout keeps whatever it already held and "see all" is left
            // untouched.
            if (contentLst == null || contentLst.isEmpty()) {
                Logger.w(TAG, "initContent, contentLst is null or empty");
            } else {
                LinearLayout contentLayout = (LinearLayout) mainView.findViewById(R.id.layout_content);
                // Clearing the rows, the song counter and the shared music list together keeps row
                // numbers starting at 1 and keeps mMusicList in the same order as the song rows
                // after every rebuild.
                contentLayout.removeAllViews();
                mSongSize = 0;
                mMusicList.clear();
                for (int i = 0; i < contentLst.size(); i++) {
                    ContentSimpleInfo contentSimpleInfo = contentLst.get(i);
                    // Null entries are skipped without leaving a gap in the numbering, because
                    // mSongSize only grows when a song row is actually built.
                    if (contentSimpleInfo == null) {
                        Logger.w(TAG, "initContent, contentSimpleInfo is null");
                    } else {
                        // The last index gets isLast so getView can remove its divider margins. If
                        // the final entry is null, no added row gets that treatment.
                        if (i != contentLst.size() - 1) {
                            View itemView = getView(contentSimpleInfo, false);
                            contentLayout.addView(itemView);
                        } else {
                            View itemView = getView(contentSimpleInfo, true);
                            contentLayout.addView(itemView);
                        }
                    }

                }
                // Returning false leaves the touch unconsumed, so it passes on to the usual view
                // handling and the enclosing scroll.
                mainView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        return false;
                    }
                });
                // The listener is given the "see all" label string, the page name "home" and the
                // column name; super.onClick runs before clickListInfoMore.
                mMoreIv.setOnClickListener(new OnClickListenerWithGA(mContext.getResources().getString(R.string.gui_home_pagefield_seeall), "home", getColumnInfo().getColumnName()) {

                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        clickListInfoMore();
                    }
                });
                // Example: 20 items in total with a view count of 5 shows "see all"; 5 with 5
                // hides it.
                if (getTotalContentCount() > getColumnInfo().getViewCount()){
                    mMoreIv.setVisibility(View.VISIBLE);
                } else {
                    mMoreIv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Inflates one row with the layout chosen for the column type, fills it by type and returns it
     * unattached. contentSimpleInfo is null only on the ulike path.
     */
    private View getView(ContentSimpleInfo contentSimpleInfo, boolean isLast){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent; initContent adds the row to the content layout afterwards.
        View view = inflater.inflate(getViewLayoutResId(), null);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                return false;
            }
        });
        HomeContant.ColumnType columnType = getColumnType();
        // A switch on a null enum throws NullPointerException, so a missing type is handled first
        // and filled as a song row, without the divider step.
        if (columnType == null) {
            initSongItem(view, contentSimpleInfo);
        } else {
            View dividerView = null;
            // Each type has its own filler. Song rows use a different divider id because they come
            // from the song layout. Unlisted types fall back to the playlist filler.
            switch (columnType){
                case album:
                    initAlbumItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_divider);
                    break;
                case charts:
                    initChartItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_divider);
                    break;
                case playlist:
                    initPlaylistItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_divider);
                    break;
                case singer:
                    initSingerItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_divider);
                    break;
                case song:
                    initSongItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_song_divider);
                    break;
                case radio:
                    initRadioItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_divider);
                    break;
                case video:
                    initVideoItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_divider);
                    break;
                case entry:
                    initEntryItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_divider);
                    break;
                // ulike rows have no divider lookup, so dividerView stays null and the last-row
                // step is skipped.
                case ulike:
                    initUlikeItem(view, contentSimpleInfo);
                    break;
                default:
                    initPlaylistItem(view, contentSimpleInfo);
                    dividerView = view.findViewById(R.id.item_column_list_divider);
                    break;
            }
            // Only the final row's divider loses its margins, so it can run edge to edge. The cast
            // assumes the divider's parent layout supplies margin layout params.
            if (isLast && dividerView != null){
                ViewGroup.LayoutParams params = dividerView.getLayoutParams();
                ((ViewGroup.MarginLayoutParams)params).setMargins(0, 0, 0, 0);
                dividerView.setLayoutParams(params);
            }
        }
        return view;
    }

    @Override
    public void refreshPlayState() {
        HomeContant.ColumnType columnType = getColumnType();
        if (columnType != null){
            switch (columnType){
                case song:
                case radio:
                    refreshView();
                    break;
            }
        }
    }

    /**
     * Song and ulike columns have their own row layouts. All other types, including a null type,
     * use the generic list row, whose ids the non-song fillers look up.
     */
    private int getViewLayoutResId(){
        int layoutResId = R.layout.view_home_column_item_list_layout;
        HomeContant.ColumnType columnType = getColumnType();
        if (columnType != null){
            switch (columnType){
                case song:
                    layoutResId = R.layout.view_home_column_item_list_song_layout;
                    break;
                case ulike:
                    layoutResId = R.layout.view_home_column_item_ulike_layout;
                    break;
            }
        }
        return layoutResId;
    }

    /**
     * Looks up the main scroll view in the hosting activity. mContext must be an Activity, or the
     * cast throws ClassCastException.
     */
    private ExScrollView getMainScroll() {
        ExScrollView mMainScrollView = ((ExScrollView) ((Activity)mContext).findViewById(R.id.main_scroll));
        return mMainScrollView;
    }

    /**
     * Album row: name, description (the artist line) and a formatted listen count with " views",
     * plus an icon. A tap goes to clickAlbumItem.
     */
    private void initAlbumItem(View view, final ContentSimpleInfo contentSimpleInfo){
        TextView albumNameTv = (TextView)view.findViewById(R.id.item_column_list_name);
        TextView albumSingerTv = (TextView)view.findViewById(R.id.item_column_list_desc);
        TextView albumViewTv = (TextView)view.findViewById(R.id.item_column_list_viewinfo);

        albumNameTv.setText(contentSimpleInfo.getContentName());
        albumViewTv.setText(AppTool.formateListenTime(contentSimpleInfo.getListenTimes()) + " views");
        albumSingerTv.setText(contentSimpleInfo.getContentDesc());
        // 图片
        AutoRecycleImageView albumIconIv = (AutoRecycleImageView) view
                .findViewById(R.id.item_column_list_icon);
        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        // The icon URL is derived from the entry's picture info by AppTool.get120ImageUrl; the
        // default drawable is set beside it.
        String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);
        albumIconIv.setOnlineImgUrl(middleIconUrl);
        albumIconIv.setDefaultImgResId(com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);

        // Every icon is registered with the main scroll view and asked to show its image against
        // that scroll view. The same three steps repeat in each filler.
        ExScrollView mainScrollView = getMainScroll();
        mainScrollView.addListener(albumIconIv);
        albumIconIv.showImg(mainScrollView);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListAlbumItem, item onClick");
                clickAlbumItem(contentSimpleInfo);
            }
        });
    }

    /**
     * Chart row: name and formatted listen count, with the description hidden. A tap opens the
     * entry as a list of type thirdlist.
     */
    private void initChartItem(View view, final ContentSimpleInfo contentSimpleInfo){
        TextView chartNameTv = (TextView)view.findViewById(R.id.item_column_list_name);
        chartNameTv.setText(contentSimpleInfo.getContentName());
        TextView chartViewTv = (TextView)view.findViewById(R.id.item_column_list_viewinfo);
        chartViewTv.setText(AppTool.formateListenTime(contentSimpleInfo.getListenTimes()) + " views");
        TextView chartDescTv = (TextView)view.findViewById(R.id.item_column_list_desc);
        chartDescTv.setVisibility(View.GONE);

        // 图片
        AutoRecycleImageView chartIconIv = (AutoRecycleImageView) view
                .findViewById(R.id.item_column_list_icon);
        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);
        chartIconIv.setOnlineImgUrl(middleIconUrl);
        chartIconIv.setDefaultImgResId(R.drawable.ic_default_chart);

        ExScrollView mainScrollView = getMainScroll();
        mainScrollView.addListener(chartIconIv);
        chartIconIv.showImg(mainScrollView);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListChartItem, item onClick");
                clickListInfoItem(contentSimpleInfo, IMusicLogic.ListType.thirdlist);
            }
        });
    }

    /**
     * Playlist row, also the default for unlisted types: same fields as a chart, but a tap opens
     * the entry as a list of type musiclist.
     */
    private void initPlaylistItem(View view, final ContentSimpleInfo contentSimpleInfo){
        TextView playlistNameTv = (TextView)view.findViewById(R.id.item_column_list_name);
        TextView playlistViewTv = (TextView)view.findViewById(R.id.item_column_list_viewinfo);
        playlistNameTv.setText(contentSimpleInfo.getContentName());
        playlistViewTv.setText(AppTool.formateListenTime(contentSimpleInfo.getListenTimes()) + " views");
        TextView playlistDescTv = (TextView)view.findViewById(R.id.item_column_list_desc);
        playlistDescTv.setVisibility(View.GONE);

        // 图片
        AutoRecycleImageView playlistIconIv = (AutoRecycleImageView) view
                .findViewById(R.id.item_column_list_icon);
        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);
        playlistIconIv.setOnlineImgUrl(middleIconUrl);
        playlistIconIv.setDefaultImgResId(R.drawable.ic_myplaylist);

        ExScrollView mainScrollView = getMainScroll();
        mainScrollView.addListener(playlistIconIv);
        playlistIconIv.showImg(mainScrollView);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListPlaylistItem, item onClick");
                clickListInfoItem(contentSimpleInfo, IMusicLogic.ListType.musiclist);
            }
        });
    }

    /**
     * Singer row: shows only the name and icon, hiding both the description and the view count. A
     * tap goes to clickSingerItem.
     */
    private void initSingerItem(View view, final ContentSimpleInfo contentSimpleInfo){
        TextView singerNameTv = (TextView)view.findViewById(R.id.item_column_list_name);
        singerNameTv.setText(contentSimpleInfo.getContentName());
        TextView singerDescTv = (TextView)view.findViewById(R.id.item_column_list_desc);
        singerDescTv.setVisibility(View.GONE);

        TextView singerViewTv = (TextView)view.findViewById(R.id.item_column_list_viewinfo);
        singerViewTv.setVisibility(View.GONE);

        // 图片
        AutoRecycleImageView singerIconIv = (AutoRecycleImageView) view
                .findViewById(R.id.item_column_list_icon);
        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);
        singerIconIv.setOnlineImgUrl(middleIconUrl);
        singerIconIv.setDefaultImgResId(R.drawable.ic_default_artist);

        ExScrollView mainScrollView = getMainScroll();
        mainScrollView.addListener(singerIconIv);
        singerIconIv.showImg(mainScrollView);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListSingerItem, item onClick");
                clickSingerItem(contentSimpleInfo);
            }
        });
    }

    /**
     * Song row. It is the only filler that changes shared state: it bumps the row counter and
     * appends the entry's music to mMusicList, so calling it twice for one entry would duplicate
     * it.
     */
    private void initSongItem(View view, final ContentSimpleInfo contentSimpleInfo){
        // Pre-incremented, so the first song row shows 1, the second 2, and so on.
        mSongSize++;
        mMusicList.add(contentSimpleInfo.getMusicContent());
        TextView songNameTv = (TextView)view.findViewById(R.id.item_column_list_song_name);
        TextView songSingerTv = (TextView)view.findViewById(R.id.item_column_list_song_singerinfo);
        TextView songNumTv = (TextView)view.findViewById(R.id.item_column_list_song_num);
        songNameTv.setText(contentSimpleInfo.getContentName());
        songSingerTv.setText(contentSimpleInfo.getContentDesc());
        songNumTv.setText(String.valueOf(mSongSize));
        final ImageView playflagIv = (ImageView) view
                .findViewById(R.id.item_column_list_song_playflag);

        // 图片
        AutoRecycleImageView songIconIv = (AutoRecycleImageView) view
                .findViewById(R.id.item_column_list_song_icon);

        // 更多按钮
        RelativeLayout songMoreLy = (RelativeLayout) view
                .findViewById(R.id.item_column_list_song_more_btn_area);
        ImageView songMoreIv = (ImageView) view
                .findViewById(R.id.item_column_list_song_more_btn);

        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);
        songIconIv.setOnlineImgUrl(middleIconUrl);
        songIconIv.setDefaultImgResId(R.drawable.ic_default_songs);// 默认图

        ExScrollView mainScrollView = getMainScroll();
        mainScrollView.addListener(songIconIv);
        songIconIv.showImg(mainScrollView);

        // The play flag is shown only for the entry isCurPlayMusic reports as current. It is set
        // once at build time and changes only when the row is rebuilt.
        playflagIv.setVisibility(isCurPlayMusic(contentSimpleInfo) ? View.VISIBLE
                : View.GONE);

        // The larger "more" area forwards to clickSongItemMore.
        songMoreLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListSongItem, song more onClick");
                clickSongItemMore(contentSimpleInfo);
            }
        });

        // A tap on the inner "more" icon is only logged.
        songMoreIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Logger.d(TAG, "initListSongItem, song more onClick");
            }
        });

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListSongItem, item onClick");
                clickSongItem(contentSimpleInfo);
            }
        });
    }

    /**
     * Radio row: name and raw listen count with " views", the description hidden, and an animated
     * playing indicator driven by the player state.
     */
    private void initRadioItem(View view, final ContentSimpleInfo contentSimpleInfo){
        TextView radioNameTv = (TextView)view.findViewById(R.id.item_column_list_name);
        TextView radioViewTv = (TextView)view.findViewById(R.id.item_column_list_viewinfo);
        TextView radioDescTv = (TextView)view.findViewById(R.id.item_column_list_desc);
        radioDescTv.setVisibility(View.GONE);
        final ImageView playflayIv = (ImageView) view.findViewById(R.id.item_column_list_playing);
        playflayIv.setImageResource(com.google.ads.conversiontracking.R.id.html);
        radioNameTv.setText(contentSimpleInfo.getContentName());
        // Unlike other rows, the count is not passed through AppTool.formateListenTime.
        radioViewTv.setText(String.valueOf(contentSimpleInfo.getListenTimes()) + " views");

        // 图片
        AutoRecycleImageView radioIconIv = (AutoRecycleImageView) view
                .findViewById(R.id.item_column_list_icon);
        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);
        radioIconIv.setOnlineImgUrl(middleIconUrl);
        radioIconIv.setDefaultImgResId(R.drawable.ic_default_radio);

        ExScrollView mainScrollView = getMainScroll();
        mainScrollView.addListener(radioIconIv);
        radioIconIv.showImg(mainScrollView);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListRadioItem, item onClick");
                clickRadioItem(contentSimpleInfo);
            }
        });

        // The row counts as playing when the player's current list name matches this radio's name,
        // built as "radio_playlist_type_" + name + "_" + ID. For example, name "Jazz" and ID "42"
        // give "radio_playlist_type_Jazz_42".
        String curPlayListName = mPlayerLogic.getCurPlayListName();
        String mRadioPlayListName = "radio_playlist_type_" + contentSimpleInfo.getContentName() + "_" + contentSimpleInfo.getContentID();
        // The cast requires the indicator's drawable to be an AnimationDrawable. It is read before
        // the check, but only started or stopped when this radio is current.
        AnimationDrawable mPlayAd =  (AnimationDrawable)playflayIv.getDrawable();
        if (!StringUtil.isNullOrEmpty(curPlayListName) && curPlayListName.equals(mRadioPlayListName)) {
            playflayIv.setVisibility(View.VISIBLE);
            if (mPlayerLogic.isPlaying()) {
                mPlayAd.start();
            } else {
                mPlayAd.stop();
            }
        }else {
            // For a radio that is not current the indicator is just hidden; its animation is not
            // stopped here.
            playflayIv.setVisibility(View.GONE);
        }
    }

    /**
     * Video row: name, description, a duration as mm:ss and an always-visible play marker. A tap
     * goes to clickVideoItem.
     */
    private void initVideoItem(View view, final ContentSimpleInfo contentSimpleInfo){
        TextView videoNameTv = (TextView)view.findViewById(R.id.item_column_list_name);
        TextView videoDescTv = (TextView)view.findViewById(R.id.item_column_list_desc);
        TextView videoViewTv = (TextView)view.findViewById(R.id.item_column_list_viewinfo);
        videoNameTv.setText(contentSimpleInfo.getContentName());
        videoDescTv.setText(contentSimpleInfo.getContentDesc());
        MusicContent musicContent = contentSimpleInfo.getMusicContent();
        // A missing music content or an empty duration both show "00:00".
        if (musicContent == null){
            videoViewTv.setText("00:00");
        } else {
            videoViewTv.setText(StringUtil.isNullOrEmpty(musicContent.getDuration()) ? "00:00" : getTimeStr(musicContent.getDuration()));
        }
        ImageView videoPlayingIv = (ImageView)view.findViewById(R.id.item_column_list_playing);
        videoPlayingIv.setVisibility(View.VISIBLE);

        // 图片
        AutoRecycleImageView videoIconIv = (AutoRecycleImageView) view
                .findViewById(R.id.item_column_list_icon);
        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);
        videoIconIv.setOnlineImgUrl(middleIconUrl);
        videoIconIv.setDefaultImgResId(R.drawable.mv_bg_default);

        ExScrollView mainScrollView = getMainScroll();
        mainScrollView.addListener(videoIconIv);
        videoIconIv.showImg(mainScrollView);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListVideoItem, item onClick");
                clickVideoItem(contentSimpleInfo);
            }
        });
    }

    /**
     * Turns a count of seconds into minutes:seconds with two-digit padding. For example, "215"
     * gives "03:35". Minutes are not capped at 59, so "3725" gives "62:05". A non-numeric string
     * makes Long.parseLong throw NumberFormatException.
     */
    private String getTimeStr(String time){
        long times = Long.parseLong(time);
        String s = String.format("%02d", times / 60);
        String rt = s + ":" + String.format("%02d", times % 60);
        return rt;
    }

    /**
     * Entry row: name and icon only, with the description and view count hidden. A tap goes to
     * clickEntryItem.
     */
    private void initEntryItem(View view, final ContentSimpleInfo contentSimpleInfo){
        TextView entryNameTv = (TextView)view.findViewById(R.id.item_column_list_name);
        entryNameTv.setText(contentSimpleInfo.getContentName());
        TextView entryDescTv = (TextView)view.findViewById(R.id.item_column_list_desc);
        entryDescTv.setVisibility(View.GONE);

        TextView entryViewTv = (TextView)view.findViewById(R.id.item_column_list_viewinfo);
        entryViewTv.setVisibility(View.GONE);

        // 图片
        AutoRecycleImageView entryIconIv = (AutoRecycleImageView) view
                .findViewById(R.id.item_column_list_icon);
        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String entryIconUrl = AppTool.get120ImageUrl(pictureInfo);
        entryIconIv.setOnlineImgUrl(entryIconUrl);
        entryIconIv.setDefaultImgResId(com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);

        ExScrollView mainScrollView = getMainScroll();
        mainScrollView.addListener(entryIconIv);
        entryIconIv.showImg(mainScrollView);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initListEntryItem, item onClick");
                clickEntryItem(contentSimpleInfo);
            }
        });
    }

    /**
     * Stores the name in the inherited mPlayListName field; initTitle calls it with the "name_ID"
     * value.
     */
    @Override
    protected void setPlayListName(String playListName) {
        mPlayListName = playListName;
    }
}

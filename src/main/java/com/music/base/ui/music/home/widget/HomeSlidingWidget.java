/*
 * Builds one home-page column as a horizontal strip of cards, one per content entry, and picks
 * each card's layout and filler method by the column's type. initView runs initTitle before
 * initContent: the title step stores a play-list name from the column's name and ID, and song
 * cards later compare that name with the player's current list to decide whether to show the
 * playing animation. initContent computes the shared itemWidth before inflating cards, and
 * itemAdaptive reads it to size them square. A "ulike" column skips the content list and shows one
 * card built from null data. refreshPlayState calls refreshView only for song and radio columns.
 */
package com.music.base.ui.music.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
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
import com.music.base.ui.music.home.contant.HomeContant.ColumnType;
import com.music.base.widget.AutoRecycleImageView;
import com.music.base.widget.ExScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.smart.softclient.music.baseline.R;

import java.util.List;

public class HomeSlidingWidget extends HomeBaseWidget {

	private static final String TAG = "HomeSlidingWidget";

	/**
	 * Assigned in initContent once the column has content; the shown code does not read it again.
	 */
	private DisplayImageOptions.Builder imageBuilder;

	/**
	 * Side length in pixels of each square card image, computed in initContent and read by
	 * itemAdaptive.
	 */
	private int itemWidth;

	/**
	 * Header "see all" text; its visibility and click handler are set in initContent.
	 */
	private TextView mMoreIv;

	public HomeSlidingWidget(Context ctx, ColumnInfoEx columnInfo, CallbackHoster callbackHoster) {
		super(ctx, columnInfo, callbackHoster);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.widget_home_sliding_layout;
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	/**
	 * Writes the inherited field that initSongItem compares with the player's current list name.
	 */
	@Override
	protected void setPlayListName(String mPlayListName) {
		this.mPlayListName = mPlayListName;
	}

	/**
	 * 初始化widget中的视图
	 */
	@Override
	protected void initView(View view) {
		initTitle(view);
		initContent(view);
	}

	private void initTitle(View view) {
		TextView titleTV = (TextView) view.findViewById(R.id.text_title);

		ColumnInfo columnInfo = getColumnInfo();
		// For a column named "Hot" with ID "7" this gives "Hot_7", which becomes this column's
		// list identity for the playing checks.
		String mPlayListName = columnInfo.getColumnName() + "_" + columnInfo.getColumnID();
		this.setPlayListName(mPlayListName);
		titleTV.setText(columnInfo.getColumnName());
	}

	private void initContent(View view) {

		mMoreIv = (TextView) view.findViewById(R.id.home_more_text);
		ColumnType columnType = getColumnType();
		// A "ulike" column needs no content list. It gets one card, a visible head divider, and no
		// see-all link, and its horizontal scroller is hidden.
		if (ColumnType.ulike == columnType) {

			LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.ulike_layout_content);
			contentLayout.removeAllViews();

			// Passing null makes getView inflate the ulike layout, leave sizing alone in
			// itemAdaptive and hand null to initUlikeItem.
			View itemView = getView(null);
			contentLayout.addView(itemView);
			mMoreIv.setVisibility(View.GONE);
			view.findViewById(R.id.layout_head_divider).setVisibility(View.VISIBLE);
			View ret = view.findViewById(R.id.home_sliding_scrollView);
			ret.setVisibility(View.GONE);

			return;
		}

		List<ContentSimpleInfo> contentLst = getColumnSimpleInfo();
		// An empty or missing list returns before itemWidth, the see-all click handler and the
		// see-all visibility are set, so the layout keeps whatever those views already had.
		if (contentLst == null || contentLst.isEmpty()) {
			Logger.w(TAG, "initContent, contentLst is null or empty");
			return;
		}

		// Entry columns show only their cards, with no title row.
		if (ColumnType.entry == columnType) {
			view.findViewById(R.id.layout_title).setVisibility(View.GONE);
		}

		imageBuilder = OnlineImageLoader.getDefaultDisplayImageOptionsBuilder();

		HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.home_sliding_scrollView);

		LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
		contentLayout.removeAllViews();
		// The cast requires mContext to be an Activity; getMainScroll makes the same cast for
		// every card.
		int screenWidth = SystemUtil.getScreenWidth((Activity) mContext);
		float mDensity = ScreenUtil.getInstance().getDensity();
		// Three cards fit across the screen after 60dp of margins. For example, a 1080px-wide
		// screen at density 3 gives (1080 - 180) / 3 = 300px per card.
		itemWidth = (int) ((screenWidth - 60f * mDensity) / 3f);

		for (ContentSimpleInfo contentSimpleInfo : contentLst) {

			// Null entries are logged and skipped, so the strip can show fewer cards than the list
			// holds.
			if (contentSimpleInfo == null) {
				Logger.w(TAG, "initContent, contentSimpleInfo is null");
				continue;
			}

			View itemView = getView(contentSimpleInfo);
			// Adds 5dp on each side of every card, which is 15px at density 3, on top of the
			// computed itemWidth.
			itemView.setPadding((int) (5f * mDensity),0,(int) (5f * mDensity),0);
			contentLayout.addView(itemView);
		}

		mMoreIv.setOnClickListener(new OnClickListenerWithGA(mContext.getResources()
				.getString(R.string.gui_home_pagefield_seeall),
				"home", getColumnInfo().getColumnName()) {
			@Override
			public void onClick(View v) {
				// super.onClick runs the listener's own handling with the label strings passed
				// above, then the base class's see-all action runs.
				super.onClick(v);
				clickListInfoMore();
			}
		});
		// The link shows only when there is more content than the column displays: 20 against 6
		// shows it, 6 against 6 hides it.
		if (getTotalContentCount() > getColumnInfo().getViewCount()) {
			mMoreIv.setVisibility(View.VISIBLE);
		} else {
			mMoreIv.setVisibility(View.GONE);
		}

	}

	/**
	 * Makes the image container of a card a square of itemWidth on each side. Entry and standard
	 * cards use different container IDs, and ulike cards keep their layout's own size.
	 */
	private void itemAdaptive(View convertView, ColumnType columnType) {
		if (ColumnType.entry == columnType) {
			RelativeLayout itemColumnLay = (RelativeLayout) convertView.findViewById(R.id.item_column_sliding_entry_layout);
			RelativeLayout.LayoutParams itemColumnLayLP = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
			itemColumnLay.setLayoutParams(itemColumnLayLP);
		} else {
			if (ColumnType.ulike == columnType) {
				// 喜爱的...
			} else {
				RelativeLayout itemColumnLay = (RelativeLayout) convertView.findViewById(R.id.item_column_sliding_img_layout);
				RelativeLayout.LayoutParams itemColumnLayLP = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
				itemColumnLay.setLayoutParams(itemColumnLayLP);
			}

		}
	}

	/**
	 * Inflates the card layout chosen by getViewLayoutResId, sizes it, and fills it through the
	 * init method for the column type. Each card has its own click handler that captures its
	 * content entry.
	 */
	private View getView(ContentSimpleInfo contentSimpleInfo) {

		final ContentSimpleInfo contentSimpleInfoConst = contentSimpleInfo;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(getViewLayoutResId(), null);

		ColumnType columnType = getColumnType();
		// A column with no type is handled as a song column. getViewLayoutResId also returns the
		// default layout for a null type, so the song filler finds its views.
		if(columnType==null){
			columnType = ColumnType.song;
			itemAdaptive(convertView, columnType);
			initSongItem(convertView, contentSimpleInfo);
			return convertView;
		}
		itemAdaptive(convertView, columnType);
		switch (columnType) {
			case album:
				initAlbumItem(convertView, contentSimpleInfoConst);
				break;

			case charts:
				initChartItem(convertView, contentSimpleInfoConst);
				break;

			case playlist:
				initPlaylistItem(convertView, contentSimpleInfoConst);
				break;

			case singer:
				initSingerItem(convertView, contentSimpleInfoConst);
				break;

			case song:
				initSongItem(convertView, contentSimpleInfoConst);
				break;

			case radio:
				initRadioItem(convertView, contentSimpleInfoConst);
				break;

			case video:
				initVideoItem(convertView, contentSimpleInfoConst);
				break;

			case entry:
				initEntryItem(convertView, contentSimpleInfoConst);
				break;

			case ulike:

				initUlikeItem(convertView, contentSimpleInfoConst);
				break;

			default:
				initSongItem(convertView, contentSimpleInfoConst);
				break;
		}

		return convertView;
	}

	/**
	 * Only song and radio cards show a playing indicator, so other column types skip the rebuild.
	 */
	@Override
	public void refreshPlayState() {

		ColumnType columnType = getColumnType();
		if (columnType == null
				|| (columnType != ColumnType.song && columnType != ColumnType.radio)) {
			return;
		}
		refreshView();

	}

	/**
	 * Entry and ulike columns have their own card layouts. Every other type, including a null
	 * type, uses the shared sliding card layout whose view IDs the album, chart, playlist, singer,
	 * song, radio and video fillers look up.
	 */
	private int getViewLayoutResId() {
		int viewId = R.layout.view_home_column_item_sliding_layout;
		ColumnType columnType = getColumnType();

		if (columnType != null) {
			switch (columnType) {
				case entry:
					viewId = R.layout.view_home_column_item_sliding_entry_layout;
					break;
				case ulike:
					viewId = R.layout.view_home_column_item_ulike_layout;
					break;
				default:
					break;
			}
		}

		return viewId;
	}

	/**
	 * 初始化各个具体的项
	 **/
	private void initAlbumItem(View convertView, final ContentSimpleInfo contentSimpleInfo) {
		// Album cards show name, description and formatted listen count, and open the album
		// through clickAlbumItem.
		TextView albumNameTv = (TextView) convertView.findViewById(R.id.item_column_sliding_name);

		TextView albumSingerTv = (TextView) convertView.findViewById(R.id.item_column_sliding_desc);
		TextView albumViewTv = (TextView) convertView.findViewById(R.id.item_column_sliding_viewinfo);

		albumNameTv.setText(contentSimpleInfo.getContentName());
		// Album, chart and playlist cards pass the count through AppTool.formateListenTime. Radio
		// and video cards show the raw number from String.valueOf instead.
		albumViewTv.setText(AppTool.formateListenTime(contentSimpleInfo.getListenTimes()));

		albumSingerTv.setText(contentSimpleInfo.getContentDesc());

		AutoRecycleImageView albumIconIv = (AutoRecycleImageView) convertView.findViewById(R.id.item_column_sliding_icon);
		PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
		String largeIconUrl = AppTool.get240ImageUrl(pictureInfo);

		albumIconIv.setOnlineImgUrl(largeIconUrl);
		albumIconIv.setDefaultImgResId(R.drawable.icon_default_album);

		ExScrollView mainScrollView = getMainScroll();
		albumIconIv.showImg(mainScrollView);

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.d(TAG, "initSlidingAlbumItem, item onClick");
				clickAlbumItem(contentSimpleInfo);
			}
		});
	}

	/**
	 * Chart and playlist cards differ only in the list type passed on click: thirdlist here,
	 * musiclist for playlists.
	 */
	private void initChartItem(View convertView, final ContentSimpleInfo contentSimpleInfo) {
		TextView chartNameTv = (TextView) convertView.findViewById(R.id.item_column_sliding_name);
		TextView chartViewTv = (TextView) convertView.findViewById(R.id.item_column_sliding_viewinfo);

		chartNameTv.setText(contentSimpleInfo.getContentName());
		chartViewTv.setText(AppTool.formateListenTime(contentSimpleInfo.getListenTimes()));

		TextView chartAlbumCountTv = (TextView) convertView.findViewById(R.id.item_column_sliding_desc);
		// Chart cards hide the description line.
		chartAlbumCountTv.setVisibility(View.GONE);

		AutoRecycleImageView chartIconIv = (AutoRecycleImageView) convertView.findViewById(R.id.item_column_sliding_icon);
		PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
		String largeIconUrl = AppTool.get240ImageUrl(pictureInfo);
		chartIconIv.setOnlineImgUrl(largeIconUrl);
		chartIconIv.setDefaultImgResId(R.drawable.icon_default_album);


		ExScrollView mainScrollView = getMainScroll();
		chartIconIv.showImg(mainScrollView);

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.d(TAG, "initSlidingChartItem, item onClick");
				clickListInfoItem(contentSimpleInfo, ListType.thirdlist);
			}
		});
	}

	private void initPlaylistItem(View convertView, final ContentSimpleInfo contentSimpleInfo) {
		TextView playlistNameTv = (TextView) convertView.findViewById(R.id.item_column_sliding_name);

		TextView playlistViewTv = (TextView) convertView.findViewById(R.id.item_column_sliding_viewinfo);

		playlistNameTv.setText(contentSimpleInfo.getContentName());
		playlistViewTv.setText(AppTool.formateListenTime(contentSimpleInfo.getListenTimes()));

		TextView chartAlbumCountTv = (TextView) convertView.findViewById(R.id.item_column_sliding_desc);
		chartAlbumCountTv.setVisibility(View.GONE);

		AutoRecycleImageView playlistIconIv = (AutoRecycleImageView) convertView.findViewById(R.id.item_column_sliding_icon);
		PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
		String largeIconUrl = AppTool.get240ImageUrl(pictureInfo);
		playlistIconIv.setOnlineImgUrl(largeIconUrl);
		playlistIconIv.setDefaultImgResId(R.drawable.icon_default_album);
		
		ExScrollView mMainScrollView = getMainScroll();
		playlistIconIv.showImg(mMainScrollView);
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.d(TAG, "initSlidingPlaylistItem, item onClick");
				clickListInfoItem(contentSimpleInfo, ListType.musiclist);
			}
		});
	}

	/**
	 * Singer cards show only the name and picture, with the artist placeholder image; both text
	 * lines below are hidden.
	 */
	private void initSingerItem(View convertView, final ContentSimpleInfo contentSimpleInfo) {
		TextView singerNameTv = (TextView) convertView.findViewById(R.id.item_column_sliding_name);

		singerNameTv.setText(contentSimpleInfo.getContentName());

		TextView chartAlbumCountTv = (TextView) convertView.findViewById(R.id.item_column_sliding_desc);
		chartAlbumCountTv.setVisibility(View.GONE);

		TextView chartViewTv = (TextView) convertView.findViewById(R.id.item_column_sliding_viewinfo);

		chartViewTv.setVisibility(View.GONE);

		AutoRecycleImageView singerIconIv = (AutoRecycleImageView) convertView.findViewById(R.id.item_column_sliding_icon);
		PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
		String largeIconUrl = AppTool.get240ImageUrl(pictureInfo);
		singerIconIv.setOnlineImgUrl(largeIconUrl);
		singerIconIv.setDefaultImgResId(R.drawable.icon_default_artist);

		ExScrollView mainScrollView = getMainScroll();
		singerIconIv.showImg(mainScrollView);

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.d(TAG, "initSlidingSingerItem, item onClick");
				clickSingerItem(contentSimpleInfo);
			}
		});
	}

	/**
	 * Looks up the page's main scroll view in the hosting Activity on each call. The result is
	 * null if that Activity's layout has no view with this ID.
	 */
	private ExScrollView getMainScroll() {
		ExScrollView mMainScrollView = (ExScrollView) ((Activity) mContext).findViewById(R.id.main_scroll);

		return mMainScrollView;
	}

	private void initSongItem(View convertView, final ContentSimpleInfo contentSimpleInfo) {
		// Each song card appends its music content to the inherited mMusicList, so the list order
		// follows the order in which cards are built.
		mMusicList.add(contentSimpleInfo.getMusicContent());

		TextView songNameTv = (TextView) convertView.findViewById(R.id.item_column_sliding_name);
		TextView songSingerTv = (TextView) convertView.findViewById(R.id.item_column_sliding_desc);

		songNameTv.setText(contentSimpleInfo.getContentName());
		final String singerName = contentSimpleInfo.getContentDesc();
		songSingerTv.setText(singerName);

		TextView songViewTv = (TextView) convertView.findViewById(R.id.item_column_sliding_viewinfo);
		songViewTv.setVisibility(View.GONE);

		// The song card's play button is always hidden.
		final ImageView play = (ImageView) convertView.findViewById(R.id.item_column_sliding_play);

		play.setVisibility(View.GONE);

		final ImageView playingIv = (ImageView) convertView.findViewById(R.id.item_column_sliding_playing);
		playingIv.setImageResource(com.google.ads.conversiontracking.R.id.html);

		AutoRecycleImageView songIconIv = (AutoRecycleImageView) convertView.findViewById(R.id.item_column_sliding_icon);
		PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
		String largeIconUrl = AppTool.get240ImageUrl(pictureInfo);
		
		ExScrollView mMainScrollView = getMainScroll();
		songIconIv.setOnlineImgUrl(largeIconUrl);
		songIconIv.setDefaultImgResId(R.drawable.ic_default_songs);
		songIconIv.showImg(mMainScrollView);

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.d(TAG, "initSlidingSongItem, item onClick");
				clickSongItem(contentSimpleInfo);
			}
		});

		// The indicator shows only when the player's current list name equals this column's stored
		// name (for example "Hot_7") and isCurPlayMusic matches this entry. A null or empty
		// current list name hides it.
		String curPlayListName = mPlayerLogic.getCurPlayListName();
		if (StringUtil.isNullOrEmpty(curPlayListName)
				|| !curPlayListName.equals(mPlayListName)) {
			Logger.d(TAG, "song left left is not playing");
			playingIv.setVisibility(View.GONE);

		} else {
			if (isCurPlayMusic(contentSimpleInfo)) {
				playingIv.setVisibility(View.VISIBLE);
				// The cast requires the indicator's drawable to be an AnimationDrawable. The
				// animation runs while the player is playing and stops when it is paused.
				AnimationDrawable playState = (AnimationDrawable) playingIv.getDrawable();
				if (mPlayerLogic.isPlaying()) {
					playState.start();
				} else {
					playState.stop();
				}
			} else {
				playingIv.setVisibility(View.GONE);
			}
		}

	}

	private void initRadioItem(View convertView, final ContentSimpleInfo contentSimpleInfo) {
		TextView radioNameTv = (TextView) convertView.findViewById(R.id.item_column_sliding_name);
		TextView radioViewTv = (TextView) convertView.findViewById(R.id.item_column_sliding_viewinfo);

		radioNameTv.setText(contentSimpleInfo.getContentName());
		// The raw listen count is shown without the formatting used by the album cards.
		final String listenCount = String.valueOf(contentSimpleInfo.getListenTimes());
		radioViewTv.setText(listenCount);

		TextView chartAlbumCountTv = (TextView) convertView.findViewById(R.id.item_column_sliding_desc);
		chartAlbumCountTv.setVisibility(View.GONE);

		final ImageView radioPlayingIv = (ImageView) convertView.findViewById(R.id.item_column_sliding_playing);
		radioPlayingIv.setImageResource(com.google.ads.conversiontracking.R.id.html);

		AutoRecycleImageView radioIconIv = (AutoRecycleImageView) convertView.findViewById(R.id.item_column_sliding_icon);
		PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
		String largeIconUrl = AppTool.get240ImageUrl(pictureInfo);
		ExScrollView mainScrollView = getMainScroll();
		radioIconIv.setOnlineImgUrl(largeIconUrl);
		radioIconIv.setDefaultImgResId(R.drawable.ic_default_radio);

		radioIconIv.showImg(mainScrollView);

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.d(TAG, "initSlidingRadioItem, item onClick");
				clickRadioItem(contentSimpleInfo);
			}
		});

		String curPlayListName = mPlayerLogic.getCurPlayListName();
		// A radio card counts as playing when the current list name equals "radio_playlist_type_"
		// plus its content name and ID. For a station named "Jazz" with ID "12" that is
		// "radio_playlist_type_Jazz_12".
		String mCurPlayListName = "radio_playlist_type_" + contentSimpleInfo.getContentName() + "_"
				+ contentSimpleInfo.getContentID();

		if (StringUtil.isNullOrEmpty(curPlayListName)
				|| !curPlayListName.equals(mCurPlayListName)) {
			radioPlayingIv.setVisibility(View.GONE);
		} else {
			// Unlike song cards, radio cards need only the list-name match and make no per-track
			// check.
			radioPlayingIv.setVisibility(View.VISIBLE);
			AnimationDrawable radioPlayState = (AnimationDrawable) radioPlayingIv.getDrawable();
			if (mPlayerLogic.isPlaying()) {
				radioPlayState.start();
			} else {
				radioPlayState.stop();
			}
		}

	}

	private void initVideoItem(View convertView, final ContentSimpleInfo contentSimpleInfo) {
		TextView videoNameTv = (TextView) convertView.findViewById(R.id.item_column_sliding_name);
		TextView videoSingerTv = (TextView) convertView.findViewById(R.id.item_column_sliding_desc);
		TextView videoViewTv = (TextView) convertView.findViewById(R.id.item_column_sliding_viewinfo);

		videoNameTv.setText(contentSimpleInfo.getContentName());
		videoSingerTv.setText(contentSimpleInfo.getContentDesc());
		final String listenCount = String.valueOf(contentSimpleInfo.getListenTimes());
		videoViewTv.setText(listenCount);

		final ImageView videoPlayingIv = (ImageView) convertView.findViewById(R.id.item_column_sliding_playing);
		// Video cards always show this indicator and never start or stop an animation on it.
		videoPlayingIv.setVisibility(View.VISIBLE);

		AutoRecycleImageView videoIconIv = (AutoRecycleImageView) convertView.findViewById(R.id.item_column_sliding_icon);
		PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
		String largeIconUrl = AppTool.get240ImageUrl(pictureInfo);
		videoIconIv.setOnlineImgUrl(largeIconUrl);
		videoIconIv.setDefaultImgResId(R.drawable.mv_bg_default);
		
		ExScrollView mMainScrollView = getMainScroll();
		videoIconIv.showImg(mMainScrollView);

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.d(TAG, "initSlidingVideoItem, item onClick");
				clickVideoItem(contentSimpleInfo);
			}
		});
	}

	/**
	 * Entry cards use their own layout's IDs and show only a name and an image, with the album
	 * placeholder. A tap goes to clickEntryItem.
	 */
	private void initEntryItem(View convertView, final ContentSimpleInfo contentSimpleInfo) {
		TextView playlistNameTv = (TextView) convertView.findViewById(R.id.item_column_sliding_entry_name);

		playlistNameTv.setText(contentSimpleInfo.getContentName());

		AutoRecycleImageView playlistIconIv = (AutoRecycleImageView) convertView.findViewById(R.id.item_column_sliding_entry_icon);
		PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
		String largeIconUrl = AppTool.get240ImageUrl(pictureInfo);
		playlistIconIv.setOnlineImgUrl(largeIconUrl);
		playlistIconIv.setDefaultImgResId(R.drawable.icon_default_album);

		ExScrollView mMainScrollView = getMainScroll();
		playlistIconIv.showImg(mMainScrollView);
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.d(TAG, "initSlidingEntryItem, item onClick");
				clickEntryItem(contentSimpleInfo);
			}
		});
	}
}

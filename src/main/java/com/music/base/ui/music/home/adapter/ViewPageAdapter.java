/*
 * Builds the pages of a looping home-banner pager from a list of content items. setData turns each
 * item into an inflated banner view, and with two or more items it also adds a copy of the last
 * item in front and a copy of the first item at the end so the pager can wrap around. Each page
 * loads its picture and gets a click listener chosen by the item's content type. On a tap the
 * listener opens the matching detail, player, web or external screen and submits an analytics
 * event. instantiateItem only hands the pre-built views to the pager, and preRefreshImg re-shows
 * the neighbours' images.
 */
package com.music.base.ui.music.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.home.InternalWebViewActivity;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.util.DialogUtil;
import com.music.base.util.ExternalUrlUtil;
import com.music.base.widget.AutoRecycleImageView;
import com.music.base.widget.ExScrollView;
import com.music.base.widget.HomeColumnWidget;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPageAdapter extends PagerAdapter
{
	private static final String TAG = "ViewPageAdapter";
	/**
	 * Used to inflate views and start activities, and also cast to Activity to find the main
	 * scroll view, so it must be an Activity context.
	 */
	private Context mContext;
	/**
	 * Read when views are created and again on entry clicks, so setColumnInfo must run before
	 * setData for the pages to get their content description.
	 */
	private ColumnInfo mColumnInfo;
	
	/**
	 * Holds the items as given, without the wraparound copies, so getRealCount reports the true
	 * number of banners.
	 */
	private List<ContentSimpleInfo> contentInfoLst = new ArrayList<ContentSimpleInfo>();
	/**
	 * Holds the pages in display order, including the padding copies; for items A, B, C it holds
	 * C, A, B, C, A.
	 */
	private List<View> viewLst = new ArrayList<View>();

	public ViewPageAdapter(Context context)
	{
		super();
		this.mContext = context;
	}

	@Override
	public int getCount()
	{
		// Counts padded pages, so three items give five pages, a single item gives one, and the
		// count is zero before setData has run.
		return viewLst.size();
	}

	public int getRealCount()
	{
		return contentInfoLst.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	/**
	 * Detaches the page but leaves it in viewLst, so instantiateItem can add the same view again
	 * later.
	 */
	@Override
	public void destroyItem(ViewGroup viewPager, int position, Object obj)
	{
		((ViewPager) viewPager).removeView((View) obj);
	}

	/**
	 * With no items, each call inflates a new placeholder; otherwise the page built by setData is
	 * reused and returned as its own key, which is what isViewFromObject compares against.
	 */
	@Override
	public Object instantiateItem(View viewPager, int position)
	{
		if (contentInfoLst == null || contentInfoLst.size() == 0)
		{
			View view = createView(null);
			((ViewPager) viewPager).addView(view);
			return view;
		} else
		{
			((ViewPager) viewPager).addView(viewLst.get(position));
			return viewLst.get(position);
		}
	}

	/**
	 * Clears both lists before rebuilding. A null or empty list leaves one placeholder page, so
	 * getCount is 1 while getRealCount is 0.
	 */
	public void setData(List<ContentSimpleInfo> contentInfoLst)
	{
		viewLst.clear();
		this.contentInfoLst.clear();
		if (contentInfoLst == null || contentInfoLst.isEmpty())
		{
			viewLst.add(createView(null));
			return;
		}
		
		/**
		 *set infomations
		 */
		this.contentInfoLst.addAll(contentInfoLst);
		
		/**
		 * the last position added in first 
		 */
		if (contentInfoLst.size() > 1)
		{
			// For A, B, C this puts C at index 0, so swiping back from A at index 1 shows C.
			viewLst.add(createView(contentInfoLst.get(contentInfoLst.size() - 1)));
		}
		/**
		 * add the page 
		 */
		for (ContentSimpleInfo contentInfo : contentInfoLst)
		{
			viewLst.add(createView(contentInfo));
		}
		/**
		 * the first position added in last 
		 */
		if (contentInfoLst.size() > 1)
		{
			// For A, B, C this puts A at index 4, completing five pages, where indices 1 to 3 are
			// the real items.
			viewLst.add(createView(contentInfoLst.get(0)));
		}
		Logger.d(TAG, "setData: " + contentInfoLst.size() + ", viewLst size: " + viewLst.size());
	}

	public void setColumnInfo(ColumnInfo columnInfo)
	{
		mColumnInfo = columnInfo;
	}

	private View createView(final ContentSimpleInfo contentInfo)
	{
		// Inflated with no parent, because the pager attaches the view itself in instantiateItem.
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_column_item_ad_layout, null);
		AutoRecycleImageView adImage = (AutoRecycleImageView) view.findViewById(R.id.mall_adimage);
		// The default banner resource is what shows while the online picture is missing or
		// loading.
		adImage.setDefaultImgResId(R.drawable.home_ad_banner_bg);
		// The banner picture is described by its column's name (e.g. "Featured").
		if (mColumnInfo != null)
		{
			adImage.setContentDescription(mColumnInfo.getColumnName());
		}
		
		//No data, return empty view
		if (contentInfo == null)
		{
			Logger.w(TAG, "createView, contentInfo is null");
			// Placeholder pages show only the default banner and get no click listener.
			LocalImageLoader.getInstance().displayImage(adImage, R.drawable.home_ad_banner_bg);
			return view;
		}

		String picUrl = AppTool.get980ImageUrl(contentInfo.getPictureInfo());
		adImage.setOnlineImgUrl(picUrl);
		// The scroll view is looked up for each page and passed to showImg, the same way
		// refreshImg does it.
		ExScrollView mMainScrollView = (ExScrollView) ((Activity) mContext).findViewById(R.id.main_scroll);
		adImage.showImg(mMainScrollView);
		
		// ContentType.valueOf(int) gives null for a type code that it does not list.
		final HomeContant.ContentType contentType = HomeContant.ContentType.valueOf(contentInfo.getContentType());
		// An unrecognised type leaves the page with its picture but no click listener, so taps do
		// nothing.
		if (contentType == null)
		{
			Logger.w(TAG, "createView, contentType is null");
			return view;
		}
		
		switch (contentType)
		{
			case album:
				initAlbumView(view, contentInfo);
				break;
			case playlist:
				initPlaylistView(view, contentInfo);
				break;
			case song:
				initSongView(view, contentInfo);
				break;
			case singer:
				initSingerView(view, contentInfo);
				break;
			case url:
				initUrlView(view, contentInfo);
				break;
			case video:
				initVideoView(view, contentInfo);
				break;
			case entry:
				initEntryView(view, contentInfo);
				break;
			case extralurl:
				initExtralUrlView(view, contentInfo);
				break;
			case livestreaming:
				initLiveStreamingView(view, contentInfo);
				break;
			default:
				Logger.w(TAG, "createView, no this contentType: " + contentType);
				break;
		}
		
		return view;
	}

	/**
	 * Each init method below follows the same pattern: the listener captures the item, dispatches
	 * to its click handler, then submits the "Home_Banner_music" event with the item's name.
	 */
	private void initAlbumView(View view, final ContentSimpleInfo contentInfo)
	{
		view.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Logger.d(TAG, "initMarqueeAlbumItem, item onClick");
				clickAlbumItem(contentInfo);
				GATool.submitEvent("Home_Banner_music", contentInfo.getContentName());
			}
		});
	}
	private void initPlaylistView(View view, final ContentSimpleInfo contentInfo)
	{
		view.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Logger.d(TAG, "initMarqueePlaylistItem, item onClick");
				clickListInfoItem(contentInfo, IMusicLogic.ListType.musiclist);
				GATool.submitEvent("Home_Banner_music", contentInfo.getContentName());
			}
		});
	}
	private void initSongView(View view, final ContentSimpleInfo contentInfo)
	{
		view.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Logger.d(TAG, "initMarqueeSongItem, item onClick");
				clickSongItem(contentInfo);
				GATool.submitEvent("Home_Banner_music", contentInfo.getContentName());
			}
		});
	}
	private void initSingerView(View view, final ContentSimpleInfo contentInfo)
	{
		view.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Logger.d(TAG, "initMarqueeSingerItem, item onClick");
				clickSingerItem(contentInfo);
				GATool.submitEvent("Home_Banner_music", contentInfo.getContentName());
			}
		});
	}
	private void initUrlView(View view, final ContentSimpleInfo contentInfo)
	{
		view.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Logger.d(TAG, "initMarqueeUrlItem, item onClick");
				clickUrlItem(contentInfo);
				GATool.submitEvent("Home_Banner_music", contentInfo.getContentName());
			}

		});
	}
	private void initExtralUrlView(View view, final ContentSimpleInfo contentInfo)
	{
		view.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Logger.d(TAG, "initMarqueeUrlItem, item onClick");
				clickExtralUrlItem(contentInfo);
				GATool.submitEvent("Home_Banner_music", contentInfo.getContentName());
			}

		});
	}
	/**
	 * Only video and live-streaming pages make the play icon visible; other pages leave it as the
	 * layout sets it.
	 */
	private void initVideoView(View view, final ContentSimpleInfo contentInfo)
	{
		ImageView mMVPlayBtn = (ImageView) view.findViewById(R.id.mv_play_btn);
		mMVPlayBtn.setVisibility(View.VISIBLE);
		
		view.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Logger.d(TAG, "initMarqueeVideoItem, item onClick");
				clickVideoItem(contentInfo);
				GATool.submitEvent("Home_Banner_music", contentInfo.getContentName());
			}

		});
	}
	private void initEntryView(View view, final ContentSimpleInfo contentInfo)
	{
		view.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Logger.d(TAG, "initMarqueeEntryItem, item onClick");
				clickEntryItem(contentInfo);
				GATool.submitEvent("Home_Banner_music", contentInfo.getContentName());
			}
		});
	}
	private void initLiveStreamingView(View view, final ContentSimpleInfo contentInfo)
	{
		View mMVPlayBtn = view.findViewById(R.id.mv_play_btn);
		mMVPlayBtn.setVisibility(View.VISIBLE);
		
		view.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Logger.d(TAG, "initMarqueeLiveStreamingItem, item onClick");
				clickLiveStreamingItem(contentInfo);
				GATool.submitEvent("Home_Banner_music", contentInfo.getContentName());
			}

		});
	}

	/**
	 * The icon URL is null when the item has no picture info. The list type is passed as its
	 * value(), not as the enum itself.
	 */
	private void clickListInfoItem(ContentSimpleInfo contentSimpleInfo, IMusicLogic.ListType listType)
	{
		String listId = contentSimpleInfo.getContentID();
		String listName = contentSimpleInfo.getContentName();
		String photoUrl = null;
		PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
		photoUrl = (pictureInfo == null) ? null : pictureInfo.getWebIconURL();

		Intent intent = new Intent(mContext, ListDetailActivity.class);
		intent.putExtra("key_list_id", listId);
		intent.putExtra("key_list_name", listName);
		intent.putExtra("key_list_photourl", photoUrl);
		intent.putExtra("key_list_type", listType.value());

		mContext.startActivity(intent);
	}

	/**
	 * Opens the singer detail screen, passing the item's ID, name and icon URL under singer keys.
	 */
	private void clickSingerItem(ContentSimpleInfo contentSimpleInfo)
	{

		String singerId = contentSimpleInfo.getContentID();
		String singerName = contentSimpleInfo.getContentName();
		String photoUrl = null;
		PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
		photoUrl = (pictureInfo == null) ? null : pictureInfo.getWebIconURL();

		Intent intent = new Intent(mContext, SingerDetailActivity.class);
		intent.putExtra("key_singer_id", singerId);
		intent.putExtra("key_singer_name", singerName);
		intent.putExtra("key_singer_photourl", photoUrl);

		mContext.startActivity(intent);
	}

	/**
	 * Does the same as the singer handler with album keys and the album detail screen.
	 */
	private void clickAlbumItem(ContentSimpleInfo contentSimpleInfo)
	{

		String albumId = contentSimpleInfo.getContentID();
		String albumName = contentSimpleInfo.getContentName();
		String photoUrl = null;
		PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
		photoUrl = (pictureInfo == null) ? null : pictureInfo.getWebIconURL();

		Intent intent = new Intent(mContext, AlbumDetailActivity.class);
		intent.putExtra("key_album_id", albumId);
		intent.putExtra("key_album_name", albumName);
		intent.putExtra("key_album_photourl", photoUrl);

		mContext.startActivity(intent);
	}

	/**
	 * Passes the whole music content to the player as a JSON string rather than as separate
	 * extras.
	 */
	private void clickSongItem(ContentSimpleInfo contentSimpleInfo)
	{
		Intent intent = new Intent(mContext, PlayerActivity.class);
		
		String contentJson = JsonUtil.musicContentToStr(contentSimpleInfo.getMusicContent());
		intent.putExtra("key_musiccontent", contentJson);

		mContext.startActivity(intent);
	}
	
	/**
	 * Returns without feedback when there is no music content. While roaming, a dialog is shown
	 * instead of the MV player.
	 */
	private void clickVideoItem(ContentSimpleInfo contentSimpleInfo)
	{
		if(contentSimpleInfo.getMusicContent() == null)
		{
			Logger.d(TAG, "clickVideoItem , contentSimpleInfo.getMusicContent() is null");
			return;
		}
		
		boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(mContext);
		if (isRoaming)
		{
			DialogUtil.showNotInSpinnrAreaDialog(mContext, GABean.genDialogBtnGA("home", null));
			return;
		}
		Intent intent = new Intent(mContext, PlayerMVActivity.class);
		String contentJson = JsonUtil.musicContentToStr(contentSimpleInfo.getMusicContent());
		intent.putExtra("key_musiccontent", contentJson);
		mContext.startActivity(intent);
	}
	
	/**
	 * Creates a new widget on each click and leaves the jump to it, together with the current
	 * column info.
	 */
	private void clickEntryItem(ContentSimpleInfo contentSimpleInfo)
	{
		HomeColumnWidget homeColumnWidget = new HomeColumnWidget(mContext);
		homeColumnWidget.doClickEntryJump(contentSimpleInfo, mColumnInfo);
	}

	/**
	 * Keeps the neighbours of a page loaded. With five pages, position 0 gives prev -1 → 0 and
	 * next 1, and position 4 gives prev 3 and next 5 → 0. With one page both become 0, so it is
	 * refreshed only once.
	 */
	public void preRefreshImg(int position)
	{
		int prePos = position - 1;
		int nextPos = position + 1;
		if (prePos < 0 || prePos >= getCount())
		{
			prePos = 0;
		}
		
		if (nextPos < 0 || nextPos >= getCount())
		{
			nextPos = 0;
		}
		refreshImg(prePos);
		if (prePos != nextPos)
		{
			refreshImg(nextPos);
		}
	}
	/**
	 * An out-of-range position falls back to page 0. This relies on viewLst being non-empty, which
	 * setData always ensures.
	 */
	private void refreshImg(int position)
	{
		Logger.d(TAG, "refreshImg:" + position);
		if (position < 0 || position >= getCount())
		{
			Logger.d(TAG, "position out of range");
			position = 0;
		}
		View view = viewLst.get(position);
		if (view == null)
		{
			Logger.d(TAG, "view is null");
			return;
		}
		AutoRecycleImageView adImage = (AutoRecycleImageView) view.findViewById(R.id.mall_adimage);
		if (adImage != null)
		{
			ExScrollView mMainScrollView = (ExScrollView) ((Activity) mContext).findViewById(R.id.main_scroll);
			adImage.showImg(mMainScrollView);
		}
	}

	private void clickUrlItem(final ContentSimpleInfo contentSimpleInfo)
	{
		// For this type the content ID carries the URL, not an identifier.
		String url = contentSimpleInfo.getContentID();
		if (TextUtils.isEmpty(url))
		{
			Logger.w(TAG, "adsolt type = 4, url is null or empty!");
			return;
		}
		
		if (!url.startsWith("http://") && !url.startsWith("https://"))
		{
			url = "http://" + url;
		}
		// A final copy is needed because url is reassigned above and the anonymous callback can
		// only capture effectively final locals.
		final String furl = url;
		// The internal web view opens only if the callback confirms, titled with the item's name;
		// cancel does nothing.
		ExternalUrlUtil.jumpToExternalUrlWithUrl(mContext, url, "home", new ExternalUrlUtil.ExternalUrlRemindCallback()
		{
			@Override
			public void doConfirm()
			{
				Intent intent = new Intent(mContext, InternalWebViewActivity.class);
				intent.putExtra("key_webview_title", contentSimpleInfo.getContentName());
				intent.putExtra("key_webview_url", furl);
				mContext.startActivity(intent);
			}

			@Override
			public void doCancel()
			{

			}
		});
	}
	
	/**
	 * Unlike clickUrlItem, no scheme is added, and confirming hands the raw URI to any app that
	 * handles ACTION_VIEW.
	 */
	private void clickExtralUrlItem(final ContentSimpleInfo contentSimpleInfo)
	{
		final String url = contentSimpleInfo.getContentID();
		if (TextUtils.isEmpty(url))
		{
			Logger.w(TAG, "adsolt type = 11, url is null or empty!");
			return;
		}
		
		ExternalUrlUtil.jumpToExternalUrlWithUrl(mContext, url, "home", new ExternalUrlUtil.ExternalUrlRemindCallback()
		{
			@Override
			public void doConfirm()
			{
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(intent);
			}

			@Override
			public void doCancel()
			{

			}
		});
	}
	
	/**
	 * The content ID is used as the stream's play URL. The MusicContent passed along is new and
	 * carries only the item's name. As with video, roaming shows the dialog and starts nothing.
	 */
	private void clickLiveStreamingItem(ContentSimpleInfo contentInfo)
	{
		if(contentInfo == null || StringUtil.isNullOrEmpty(contentInfo.getContentID()))
		{
			Logger.w(TAG, "adsolt type = 12, url is null or empty!");
			return;
		}
		
		boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(mContext);
		if (isRoaming)
		{
			DialogUtil.showNotInSpinnrAreaDialog(mContext, GABean.genDialogBtnGA("home", null));
			return;
		}
		
		MusicContent liveMusicInfo = new MusicContent();
		liveMusicInfo.setMusicName(contentInfo.getContentName());
		
		Intent intent = new Intent(mContext, PlayerMVActivity.class);
		intent.putExtra("video_play_url", contentInfo.getContentID());
		intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(liveMusicInfo));
		// live stream video type
		intent.putExtra("video_type", 5);
		
		mContext.startActivity(intent);
	}
}

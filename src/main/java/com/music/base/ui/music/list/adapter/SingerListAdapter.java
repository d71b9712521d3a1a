/*
 * Shows artists as list rows, each with a name and a round thumbnail, and opens the singer detail
 * screen when a row is tapped. setData copies the given artists into the adapter's own list and
 * asks the list to redraw. getView then binds each row from that list through a holder kept in the
 * row's tag. A tap passes the artist's id, name and a larger photo URL to SingerDetailActivity as
 * intent extras.
 */
package com.music.base.ui.music.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌手列表Adapter
 * 
 */
public class SingerListAdapter extends BaseAdapter 
{
	private static final String TAG = "SingerListAdapter";
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Owned by the adapter: setData and clearData empty it in place, so the caller's list is never
	 * modified and later changes to it show only after another setData.
	 */
	private List<ArtistInfo> mArtistList = new ArrayList<ArtistInfo>();
	
	/**
	 * 构造方法
	 * 
	 * @param context 上下文
	 */
	public SingerListAdapter(Context context)
	{
		mContext = context;
		// Created once and reused for every new row view.
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount()
	{
		return mArtistList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mArtistList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so ids change whenever setData reorders or replaces the
		// artists.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.adapter_singer_list_item, null);
			holder = new ViewHolder();
			// The holder is stored as the tag so a recycled row can skip findViewById; the else
			// branch relies on every recycled view having been made here.
			convertView.setTag(holder);
			
			holder.imageView = (ImageView)convertView.findViewById(R.id.item_list_singer_icon);
			holder.nameTextView = (TextView)convertView.findViewById(R.id.item_list_singer_name);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Captured as final for the click listener, which is replaced on every bind, so a recycled
		// row always opens the artist it currently shows.
		final ArtistInfo item = (ArtistInfo)getItem(position);
		initViewHolder(holder, item);
		
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				clickSingerItem(item);
			}
		});
		return convertView;
	}
	
	/**
	 * ListView Item 点击事件
	 * 
	 * @param artistInfo 项
	 */
	protected void clickSingerItem(ArtistInfo artistInfo)
	{
		String singerId = artistInfo.getArtistID();
		String singerName = artistInfo.getArtistName();
		
		PictureInfo pictureInfo = artistInfo.getPictureInfo();
		// The detail screen gets the 600 image URL, while the row thumbnail in initViewHolder uses
		// the 120 one.
		String singerPhotoUrl = AppTool.get600ImageUrl(pictureInfo);
		
		Intent intent = new Intent(mContext, SingerDetailActivity.class);
		// SingerDetailActivity can only find these values under the same string keys.
		intent.putExtra("key_singer_id", singerId);
		intent.putExtra("key_singer_name", singerName);
		intent.putExtra("key_singer_photourl", singerPhotoUrl);
		
		mContext.startActivity(intent);
	}
	
	/**
	 * initViewHolder
	 *
	 * @param viewHolder holder
	 * @param item item
	 */
	private void initViewHolder(ViewHolder viewHolder, final ArtistInfo item)
	{
		viewHolder.nameTextView.setText(item.getArtistName());
		PictureInfo pictureInfo = item.getPictureInfo();
		String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);
		// The online loader is used only when there is picture info and a non-empty URL; otherwise
		// the local default drawable is shown.
		if(pictureInfo != null && !StringUtil.isNullOrEmpty(middleIconUrl))
		{
			OnlineImageLoader.displayRoundImage(middleIconUrl,viewHolder.imageView,
					com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_focus_light);
		}
		else
		{
			LocalImageLoader lir = LocalImageLoader.getInstance();
			lir.displayImage(viewHolder.imageView,
					com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_focus_light, 
					new LocalImageLoader.IBitmapDisplayer<ImageView>(){
				@Override
				public void display(ImageView view, Bitmap image)
				{
					// Rounding the fallback bitmap here keeps it the same round shape as the
					// online image from displayRoundImage.
					Bitmap bitmap = ImageUtil.toRoundBitmap(image);
					view.setImageBitmap(bitmap);
				}
			});
			
		}
	}
	
	/**
	 * set Data
	 * 
	 * @param artistLst list
	 */
	public void setData(List<ArtistInfo> artistLst)
	{
		// Logs the size before clearing, that is, the previous artist count, not the new one.
		Logger.d(TAG, "setData, size: "
		+ (mArtistList == null ? 0 : mArtistList.size()));
		if (mArtistList == null)
		{
			mArtistList = new ArrayList<ArtistInfo>();
		}
		mArtistList.clear();
		
		// A null argument leaves the list empty, which has the same effect as clearData.
		if (null != artistLst)
		{
			mArtistList.addAll(artistLst);
		}
		notifyDataSetChanged();
	}
	
	/**
	 *  ViewHolder
	 */
	private class ViewHolder
	{
		ImageView imageView;
		TextView nameTextView;
	}
	
	/**
	 * 清除数据
	 */
	public void clearData() 
	{
		// Unlike setData, there is no null guard, so this relies on mArtistList never being set to
		// null.
		mArtistList.clear();
		notifyDataSetChanged();
	}
}

/*
 * Binds a flat list of search results to a list view, where catalog entries act as section headers
 * and the other entries are singers, albums, playlists, music tracks or videos. Every row inflates
 * one layout that holds a sub-layout for each kind, and getView shows only the one matching the
 * item's dataType and fills it. Data enters through setData or clearData, which replace the
 * adapter's own list and refresh the view. The divider under a row depends on whether the next
 * item has the same type. Music rows mark the track set through setCurPlayMusic and open a "more"
 * menu using the context, handler and GABean held by the adapter.
 */
package com.music.base.ui.music.search.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.music.search.data.SearchResultData;
import com.music.base.ui.music.search.data.SearchResultData.DataType;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search result adapter
 */
public class MusicSearchResultAdapter extends BaseAdapter {
    /**
     * Log tag for every Logger call in this adapter.
     */
    private static final String TAG = "MusicSearchResultAdapter";

    /**
     * Starts at -1 and is only stored and returned through setCurPlayPos and getCurPlayPos;
     * nothing in getView reads it.
     */
    private int curPlayPos = -1;

    /**
     * Analytics bean forwarded to the "more" menu on click; it stays null until setGABean is
     * called.
     */
    private GABean mGAbean;

    /**
     * The adapter's own list: setData copies the caller's elements into it, so later changes to
     * the caller's list do not reach the adapter until setData runs again.
     */
    private List<SearchResultData> mListResultInfoList = new ArrayList<>();

    private LayoutInflater mInflater;

    /**
     * Used to build mInflater and passed to MusicMoreMgr when the "more" area of a music row is
     * clicked.
     */
    private Context mContext;

    /**
     * Track compared by music code against each music row to decide whether the playing tag is
     * shown.
     */
    private MusicPlayInfo curPlayMusic;

    /**
     * Handler passed to MusicMoreMgr on a "more" click; null until setHandler is called.
     */
    private Handler mHandler;

    /**
     * Overwritten with the type of each row as getView binds it, so it reflects the row rendered
     * last during scrolling, not a selection.
     */
    private SearchResultData.DataType mCurDataType;

    /**
     * When true, the "more" area of music rows is hidden whatever the item's mFromSimpleSearch
     * flag says.
     */
    private boolean isGeneralSearch;

    /**
     * Caches the views of one inflated row so findViewById runs only once per inflation; because
     * the single layout contains every sub-layout, each holder has all fields set regardless of
     * the row's type. Several fields point at the same view, for example mDivider1 and
     * artistShowLine both hold singer_list_divider_line.
     */
    class ViewHolder {
        RelativeLayout mCatalogLayout;

        TextView mCatalogTv;

        LinearLayout mArtistLayout;

        ImageView mArtistIconIv;

        TextView mArtistNameTv;

        LinearLayout mAlbumLayout;

        ImageView mAlbumIconIv;

        TextView mAlbumNameTv;

        TextView mAlbumArtistNameTv;

        RelativeLayout mPlaylistLayout;

        ImageView mPlaylistIconIv;

        TextView mPlaylistNameTv;

        TextView mPlaylistInfoTv;

        RelativeLayout mMusicLayout;

        TextView mMusicNameTv;

        TextView mMusicSeparationIv;

        TextView mMusicAlbumNameTv;

        TextView mMusicSingerNameTv;

        RelativeLayout mMusicMoreLayout;

        ImageView mMusicMoreBtn;

        View mMusicCurPlayFlag;

        RelativeLayout mVideoLayout;

        ImageView mVideoIconIv;

        TextView mVideoNameTv;

        TextView mVideoArtistNameTv;

        View mDivider1;

        View mDivider2;

        View mDivider3;

        View mDivider4;

        View mDivider5;

        /**
         * Each result type has three divider variants: one between two items of the same type, one
         * before a change of type, and one under the last item of the list.
         */
        View trackShowLine;
        View trackShowSecondLine;
        View trackShowLastLine;

        View albumShowLine;
        View albumShowSecondLine;
        View albumShowLastLine;

        View artistShowLine;
        View artistShowSecondLine;
        View artistShowLastLine;

        View videoShowLine;
        View videoShowSecondLine;
        View videoShowLastLine;

        View playlistShowLine;
        View playlistShowSecondLine;
        View playlistShowLastLine;


    }

    /**
     * The context must stay valid for the adapter's lifetime, since it is kept for inflation and
     * for the "more" menu.
     */
    public MusicSearchResultAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Counts catalog headers as well as results, so it is the number of rows, not the number
        // of hits.
        return mListResultInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the SearchResultData at that index; an index outside the list throws
        // IndexOutOfBoundsException from the backing ArrayList.
        return mListResultInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids are not stable across setData calls.
        return position;
    }

    /**
     * Only stored; it takes effect when rows are next bound, because this setter does not call
     * notifyDataSetChanged.
     */
    public void setIsGeneralSearch(boolean isGeneral) {
        isGeneralSearch = isGeneral;
    }

    /**
     * Reuses the holder of a recycled row when there is one, then shows one sub-layout and hides
     * the others for the item's type. It also picks that type's divider variant and fills the
     * texts and images. Every visible view is set again on each bind, because a recycled row may
     * still hold another item's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //reuse convertView
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root view's layout params from XML are not
            // applied against the list.
            convertView = mInflater.inflate(R.layout.adapter_search_result_item, null);

            holder = new ViewHolder();

            //catalog show
            holder.mCatalogLayout = (RelativeLayout) convertView.findViewById(R.id.search_genral_category_item);
            holder.mCatalogTv = (TextView) convertView.findViewById(R.id.search_genral_category_text);
            holder.mDivider1 = convertView.findViewById(R.id.singer_list_divider_line);

            //artist show
            holder.mArtistLayout = (LinearLayout) convertView.findViewById(R.id.search_genral_singer_item);
            holder.mArtistIconIv = (ImageView) convertView.findViewById(R.id.item_list_singer_icon);
            holder.mArtistNameTv = (TextView) convertView.findViewById(R.id.item_list_singer_name);
            holder.mDivider2 = convertView.findViewById(R.id.album_list_divider_line);

            //album show
            holder.mAlbumLayout = (LinearLayout) convertView.findViewById(R.id.search_genral_album_item);
            holder.mAlbumIconIv = (ImageView) convertView.findViewById(R.id.album_list_item_icon);
            holder.mAlbumNameTv = (TextView) convertView.findViewById(R.id.album_list_item_name);
            holder.mAlbumArtistNameTv = (TextView) convertView.findViewById(R.id.album_list_item_desc);
            holder.mDivider3 = convertView.findViewById(R.id.playlist_list_divider_line);

            // play list show
            holder.mPlaylistLayout = (RelativeLayout) convertView.findViewById(R.id.search_genral_playlist_item);
            holder.mPlaylistIconIv = (ImageView)convertView.findViewById(R.id.search_playlist_icon_imgview);
            holder.mPlaylistNameTv = (TextView)convertView.findViewById(R.id.search_playlist_name_textview);
            holder.mPlaylistInfoTv = (TextView)convertView.findViewById(R.id.search_playlist_info_textview);
            holder.mDivider4 = convertView.findViewById(R.id.music_list_divider_line);

            //music show
            holder.mMusicLayout = (RelativeLayout) convertView.findViewById(R.id.search_genral_music_item);
            holder.mMusicNameTv = (TextView) convertView.findViewById(R.id.item_music_name);
            holder.mMusicAlbumNameTv = (TextView) convertView.findViewById(R.id.item_music_album);
            holder.mMusicSeparationIv = (TextView) convertView.findViewById(R.id.item_music_separation_img);
            holder.mMusicSingerNameTv = (TextView) convertView.findViewById(R.id.item_music_singer);
            holder.mMusicMoreLayout = (RelativeLayout) convertView.findViewById(R.id.item_music_more_layout);
            holder.mMusicMoreBtn = (ImageView) convertView.findViewById(R.id.item_music_more_btn);
            holder.mMusicCurPlayFlag = convertView.findViewById(R.id.item_playing_tag);
            // The state icon is hidden once at inflation; nothing sets it visible again, so
            // recycled rows keep it hidden.
            convertView.findViewById(R.id.item_music_state_icon).setVisibility(View.GONE);

            // video show
            holder.mVideoLayout = (RelativeLayout) convertView.findViewById(R.id.search_genral_video_item);
            holder.mVideoIconIv = (ImageView) convertView.findViewById(R.id.mv_list_item_image);
            holder.mVideoNameTv = (TextView) convertView.findViewById(R.id.mv_list_item_title_text);
            holder.mVideoArtistNameTv = (TextView) convertView.findViewById(R.id.mv_list_item_sub_title_text);
            // The video row's more area and score are hidden once at inflation for the same
            // reason.
            convertView.findViewById(R.id.mv_list_item_more_area).setVisibility(View.GONE);
            convertView.findViewById(R.id.mv_list_item_comment_score).setVisibility(View.GONE);
            holder.mDivider5 = convertView.findViewById(R.id.video_list_divider_line);


            holder.trackShowLine = convertView.findViewById(R.id.music_list_divider_line);
            holder.trackShowSecondLine = convertView.findViewById(R.id.music_list_second_divider_line);
            holder.trackShowLastLine = convertView.findViewById(R.id.music_list_last_divider_line);
            
            holder.artistShowLine = convertView.findViewById(R.id.singer_list_divider_line);
            holder.artistShowSecondLine = convertView.findViewById(R.id.singer_list_second_divider_line);
            holder.artistShowLastLine = convertView.findViewById(R.id.singer_list_divider_last_line);

            holder.albumShowLine = convertView.findViewById(R.id.album_list_divider_line);
            holder.albumShowSecondLine = convertView.findViewById(R.id.album_list_second_divider_line);
            holder.albumShowLastLine = convertView.findViewById(R.id.album_list_last_divider_line);

            holder.playlistShowLine = convertView.findViewById(R.id.playlist_list_divider_line);
            holder.playlistShowSecondLine = convertView.findViewById(R.id.playlist_list_second_divider_line);
            holder.playlistShowLastLine = convertView.findViewById(R.id.playlist_list_divider_last_line);

            holder.videoShowLine = convertView.findViewById(R.id.video_list_divider_line);
            holder.videoShowSecondLine = convertView.findViewById(R.id.video_list_second_divider_line);
            holder.videoShowLastLine = convertView.findViewById(R.id.video_list_divider_last_line);


            // Storing the holder as the tag lets the else branch fetch it on later reuse of this
            // view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Re-enabled on every bind, so a recycled row always starts with an enabled "more" button
        // and layout.
        holder.mMusicMoreBtn.setEnabled(true);
        holder.mMusicMoreLayout.setEnabled(true);

        SearchResultData info = mListResultInfoList.get(position);
        mCurDataType = info.dataType;

        // Each case sets all six sub-layouts explicitly, because a recycled row may have shown a
        // different type before.
        switch (info.dataType) {
            case catalog:
                Logger.d(TAG, "getView , catalog" + " , info.mCatalogName = " + info.mCatalogName);
                holder.mCatalogLayout.setVisibility(View.VISIBLE);

                holder.mArtistLayout.setVisibility(View.GONE);
                holder.mAlbumLayout.setVisibility(View.GONE);
                holder.mPlaylistLayout.setVisibility(View.GONE);
                holder.mMusicLayout.setVisibility(View.GONE);
                holder.mVideoLayout.setVisibility(View.GONE);

                // Catalog rows only set their header text and leave the type dividers as the
                // recycled view had them.
                holder.mCatalogTv.setText(info.mCatalogName);
                break;
            case singer:
                Logger.d(TAG, "getView , singer");
                // mDivider1 is the same view as artistShowLine, so the branch below decides its
                // final visibility.
                showDivider(position, mListResultInfoList, holder.mDivider1, DataType.singer);
                holder.mCatalogLayout.setVisibility(View.GONE);

                holder.mArtistLayout.setVisibility(View.VISIBLE);
                holder.mAlbumLayout.setVisibility(View.GONE);
                holder.mPlaylistLayout.setVisibility(View.GONE);
                holder.mMusicLayout.setVisibility(View.GONE);
                holder.mVideoLayout.setVisibility(View.GONE);

                Logger.d(TAG, "getView , singer, position = " + position + ", getCount() = " + getCount());
                // Worked example for [catalog, singer, singer, catalog]: the singer at 1 is
                // followed by a singer and gets the plain line, while the singer at 2 is followed
                // by a catalog and gets the second line. If the last row were a singer, it would
                // get the last line. When either neighbour is null, the same-type branch runs.
                if (position < getCount() - 1) {
                    if (mListResultInfoList.get(position) != null && mListResultInfoList.get(position + 1) != null
                            && mListResultInfoList.get(position).dataType != mListResultInfoList.get(position + 1).dataType) {
                        Logger.d(TAG, "getView , singer , mListResultInfoList.get(position).dataType != mListResultInfoList.get(position + 1).dataType");
                        holder.artistShowLine.setVisibility(View.GONE);
                        holder.artistShowSecondLine.setVisibility(View.VISIBLE);
                        holder.artistShowLastLine.setVisibility(View.GONE);
                    } else {
                        Logger.d(TAG, "getView , singer ,  mListResultInfoList.get(position).dataType == mListResultInfoList.get(position + 1).dataType");
                        holder.artistShowLine.setVisibility(View.VISIBLE);
                        holder.artistShowSecondLine.setVisibility(View.GONE);
                        holder.artistShowLastLine.setVisibility(View.GONE);
                    }
                } else {
                    if (position == getCount() - 1) {
                        Logger.d(TAG, "getView , singer , position == getCount() - 1");
                        holder.artistShowLine.setVisibility(View.GONE);
                        holder.artistShowSecondLine.setVisibility(View.GONE);
                        holder.artistShowLastLine.setVisibility(View.VISIBLE);
                    }else {
                        Logger.d(TAG, "getView , singer , showLine");
                        holder.artistShowLine.setVisibility(View.VISIBLE);
                        holder.artistShowSecondLine.setVisibility(View.GONE);
                        holder.artistShowLastLine.setVisibility(View.GONE);
                    }

                }

                ViewGroup.LayoutParams albumParams = holder.mAlbumLayout.getLayoutParams();
                ViewGroup.LayoutParams singerParams = holder.mArtistIconIv.getLayoutParams();

                // mArtistInfo must be non-null here; the URL is computed before the null check, so
                // get120ImageUrl receives the PictureInfo even when it is null.
                PictureInfo pictureInfo = info.mArtistInfo.getPictureInfo();
                String url = AppTool.get120ImageUrl(pictureInfo);

                if (pictureInfo != null && !StringUtil.isNullOrEmpty(url)) {
                    // Artists get a round image; the drawable is the placeholder shown while
                    // loading or on failure.
                    OnlineImageLoader.displayRoundImage(url, holder.mArtistIconIv,
                            R.drawable.common_signin_btn_text_focus_light);
                } else {
                    Logger.w(TAG, "initView, pictureInfo or url is null");
                    // Loading the placeholder locally also replaces any image a recycled row
                    // showed for an earlier item.
                    LocalImageLoader.getInstance().displayImage(holder.mArtistIconIv,
                            R.drawable.common_signin_btn_text_focus_light);
                }

                holder.mArtistNameTv.setText(info.mArtistInfo.getArtistName());
                break;
            case album:
                Logger.d(TAG, "getView , album");
                // mDivider2 is the same view as albumShowLine, so the branch below sets its final
                // visibility.
                showDivider(position, mListResultInfoList, holder.mDivider2, DataType.album);
                holder.mCatalogLayout.setVisibility(View.GONE);

                holder.mArtistLayout.setVisibility(View.GONE);
                holder.mAlbumLayout.setVisibility(View.VISIBLE);
                holder.mPlaylistLayout.setVisibility(View.GONE);
                holder.mMusicLayout.setVisibility(View.GONE);
                holder.mVideoLayout.setVisibility(View.GONE);

                Logger.d(TAG, "getView , album, position = " + position + ", getCount() = " + getCount());
                // Same divider rule as for singers: same type next gives the line, a type change
                // gives the second line, and the last row gets the last line.
                if (position < getCount() - 1) {
                    if (mListResultInfoList.get(position) != null && mListResultInfoList.get(position + 1) != null
                            && mListResultInfoList.get(position).dataType != mListResultInfoList.get(position + 1).dataType) {
                        Logger.d(TAG, "getView , album , mListResultInfoList.get(position).dataType != mListResultInfoList.get(position + 1).dataType");
                        holder.albumShowLine.setVisibility(View.GONE);
                        holder.albumShowSecondLine.setVisibility(View.VISIBLE);
                        holder.albumShowLastLine.setVisibility(View.GONE);
                    } else {
                        Logger.d(TAG, "getView , album , mListResultInfoList.get(position).dataType == mListResultInfoList.get(position + 1).dataType");
                        holder.albumShowLine.setVisibility(View.VISIBLE);
                        holder.albumShowSecondLine.setVisibility(View.GONE);
                        holder.albumShowLastLine.setVisibility(View.GONE);
                    }
                } else {
                    if (position == getCount() - 1) {
                        Logger.d(TAG, "getView , album , position == getCount() - 1");
                        holder.albumShowLine.setVisibility(View.GONE);
                        holder.albumShowSecondLine.setVisibility(View.GONE);
                        holder.albumShowLastLine.setVisibility(View.VISIBLE);
                    }else {
                        Logger.d(TAG, "getView , album , showLine");
                        holder.albumShowLine.setVisibility(View.VISIBLE);
                        holder.albumShowSecondLine.setVisibility(View.GONE);
                        holder.albumShowLastLine.setVisibility(View.GONE);
                    }
                }

                // mAlbumInfo must be non-null; albums use a square image with the same fallback to
                // a local placeholder.
                PictureInfo pictureInfo0 = info.mAlbumInfo.getPictureInfo();
                String url0 = AppTool.get120ImageUrl(pictureInfo0);
                if (pictureInfo0 != null && !StringUtil.isNullOrEmpty(url0)) {
                    OnlineImageLoader.displayImage(url0, holder.mAlbumIconIv,
                            R.drawable.common_signin_btn_text_disabled_dark);
                } else {
                    Logger.w(TAG, "initView, pictureInfo or url is null");
                    LocalImageLoader.getInstance().displayImage(holder.mAlbumIconIv,
                            R.drawable.common_signin_btn_text_disabled_dark);
                }

                holder.mAlbumNameTv.setText(info.mAlbumInfo.getAlbumName());
                // The album's artist text comes from AppTool.getArtistName rather than from a
                // field on the album info.
                holder.mAlbumArtistNameTv.setText(AppTool.getArtistName(info.mAlbumInfo));
                break;
            case playlist:
                Logger.d(TAG, "getView , playlist");
                showDivider(position, mListResultInfoList, holder.mDivider5, DataType.playlist);
                holder.mCatalogLayout.setVisibility(View.GONE);

                holder.mArtistLayout.setVisibility(View.GONE);
                holder.mAlbumLayout.setVisibility(View.GONE);
                holder.mPlaylistLayout.setVisibility(View.VISIBLE);
                holder.mMusicLayout.setVisibility(View.GONE);
                holder.mVideoLayout.setVisibility(View.GONE);

                Logger.d(TAG, "getView , playlist, playlist = " + position + ", getCount() = " + getCount());
                // Same next-item divider rule as the other types, applied to the playlist divider
                // views.
                if (position < getCount() - 1) {
                    if (mListResultInfoList.get(position) != null && mListResultInfoList.get(position + 1) != null
                            && mListResultInfoList.get(position).dataType != mListResultInfoList.get(position + 1).dataType) {
                        Logger.d(TAG, "getView , playlist , mListResultInfoList.get(position).dataType != mListResultInfoList.get(position + 1).dataType");
                        holder.playlistShowLine.setVisibility(View.GONE);
                        holder.playlistShowSecondLine.setVisibility(View.VISIBLE);
                        holder.playlistShowLastLine.setVisibility(View.GONE);
                    } else {
                        Logger.d(TAG, "getView , playlist , mListResultInfoList.get(position).dataType == mListResultInfoList.get(position + 1).dataType");
                        holder.playlistShowLine.setVisibility(View.VISIBLE);
                        holder.playlistShowSecondLine.setVisibility(View.GONE);
                        holder.playlistShowLastLine.setVisibility(View.GONE);
                    }
                } else {
                    if (position == getCount() - 1) {
                        Logger.d(TAG, "getView , playlist , position == getCount() - 1");
                        holder.playlistShowLine.setVisibility(View.GONE);
                        holder.playlistShowSecondLine.setVisibility(View.GONE);
                        holder.playlistShowLastLine.setVisibility(View.VISIBLE);
                    }else {
                        Logger.d(TAG, "getView , playlist , showLine");
                        holder.playlistShowLine.setVisibility(View.VISIBLE);
                        holder.playlistShowSecondLine.setVisibility(View.GONE);
                        holder.playlistShowLastLine.setVisibility(View.GONE);
                    }
                }

                // mPlaylistInfo must be non-null; its image follows the same online-or-placeholder
                // choice.
                PictureInfo pictureInfo01 = info.mPlaylistInfo.getPictureInfo();
                String url01 = AppTool.get120ImageUrl(pictureInfo01);
                if (pictureInfo01 != null && !StringUtil.isNullOrEmpty(url01)) {
                    OnlineImageLoader.displayImage(url01, holder.mPlaylistIconIv,
                            R.drawable.common_signin_btn_text_disabled_dark);
                } else {
                    Logger.w(TAG, "initView, pictureInfo or url is null");
                    LocalImageLoader.getInstance().displayImage(holder.mPlaylistIconIv,
                            R.drawable.common_signin_btn_text_disabled_dark);
                }

                holder.mPlaylistNameTv.setText(info.mPlaylistInfo.getPlayListName());

                break;
            case music:
                Logger.d(TAG, "getView , music");
                showDivider(position, mListResultInfoList, holder.mDivider3, DataType.music);
                holder.mCatalogLayout.setVisibility(View.GONE);

                holder.mArtistLayout.setVisibility(View.GONE);
                holder.mAlbumLayout.setVisibility(View.GONE);
                holder.mPlaylistLayout.setVisibility(View.GONE);
                holder.mMusicLayout.setVisibility(View.VISIBLE);
                holder.mVideoLayout.setVisibility(View.GONE);

                Logger.d(TAG, "getView , music, music = " + position + ", getCount() = " + getCount());
                // Same next-item divider rule, applied to the track divider views.
                if (position < getCount() - 1) {
                    if (mListResultInfoList.get(position) != null && mListResultInfoList.get(position + 1) != null
                            && mListResultInfoList.get(position).dataType != mListResultInfoList.get(position + 1).dataType) {
                        Logger.d(TAG, "getView , music , mListResultInfoList.get(position).dataType != mListResultInfoList.get(position + 1).dataType");
                        holder.trackShowLine.setVisibility(View.GONE);
                        holder.trackShowSecondLine.setVisibility(View.VISIBLE);
                        holder.trackShowLastLine.setVisibility(View.GONE);
                    } else {
                        Logger.d(TAG, "getView , music , mListResultInfoList.get(position).dataType == mListResultInfoList.get(position + 1).dataType");
                        holder.trackShowLine.setVisibility(View.VISIBLE);
                        holder.trackShowSecondLine.setVisibility(View.GONE);
                        holder.trackShowLastLine.setVisibility(View.GONE);
                    }
                }else {
                    if (position == getCount() - 1) {
                        Logger.d(TAG, "getView , music , position == getCount() - 1");
                        holder.trackShowLine.setVisibility(View.GONE);
                        holder.trackShowSecondLine.setVisibility(View.GONE);
                        holder.trackShowLastLine.setVisibility(View.VISIBLE);
                    }else {
                        Logger.d(TAG, "getView , music , showLine");
                        holder.trackShowLine.setVisibility(View.VISIBLE);
                        holder.trackShowSecondLine.setVisibility(View.GONE);
                        holder.trackShowLastLine.setVisibility(View.GONE);
                    }
                }

                // mMusicInfo and its MusicContent must be non-null for music rows.
                holder.mMusicNameTv.setText(info.mMusicInfo.getMusicContent().getMusicName());

                // The album text falls back to the track name. For example, a track "Song" with an
                // empty display album name shows "Song" in the album field.
                String showMusicAlbumName = "";
                if (!TextUtils.isEmpty(info.mMusicInfo.getDisplayAlbumName())) {
                    showMusicAlbumName = info.mMusicInfo.getDisplayAlbumName();
                }else {
                    showMusicAlbumName = info.mMusicInfo.getMusicContent().getMusicName();
                }
                holder.mMusicAlbumNameTv.setText(showMusicAlbumName);

                // The singer view is hidden when there is no display singer name, and
                // showMusicSingerName then stays empty.
                String showMusicSingerName = "";
                if (!TextUtils.isEmpty(info.mMusicInfo.getDisplaySingerName())) {
                    holder.mMusicSingerNameTv.setVisibility(View.VISIBLE);
                    showMusicSingerName = info.mMusicInfo.getDisplaySingerName();
                    holder.mMusicSingerNameTv.setText(showMusicSingerName);
                } else {
                    holder.mMusicSingerNameTv.setVisibility(View.GONE);
                }

                // The separator appears only when both album and singer texts are non-empty; after
                // the album fallback, that in practice depends on the singer name and the track
                // name.
                if (!StringUtil.isNullOrEmpty(showMusicAlbumName) && !StringUtil.isNullOrEmpty(showMusicSingerName)) {
                    holder.mMusicSeparationIv.setVisibility(View.VISIBLE);
                } else {
                    holder.mMusicSeparationIv.setVisibility(View.GONE);
                }
                // General search always hides the "more" area; otherwise results from a simple
                // search hide it and the rest show it.
                if (isGeneralSearch) {
                    holder.mMusicMoreLayout.setVisibility(View.GONE);
                } else {
                    holder.mMusicMoreLayout.setVisibility(info.mFromSimpleSearch ? View.GONE : View.VISIBLE);
                }

                // Captured as final for the listener, which is replaced on each bind so a recycled
                // row opens the menu for its current track.
                final MusicContent musicContent = info.mMusicInfo.getMusicContent();
                holder.mMusicMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doClickMoreLayout( musicContent);
                    }
                });
                // The playing tag is set every bind, so it follows the latest curPlayMusic once
                // the list is redrawn.
                holder.mMusicCurPlayFlag.setVisibility(isCurPlayMusic(musicContent) ? View.VISIBLE : View.GONE);

                break;
            case video:
                Logger.d(TAG, "getView , video");
                // The video branch makes the passed divider visible, then sets its own three
                // divider views by the next-item rule below.
                showDivider(position, mListResultInfoList, holder.mDivider4, DataType.video);
                holder.mCatalogLayout.setVisibility(View.GONE);

                holder.mArtistLayout.setVisibility(View.GONE);
                holder.mAlbumLayout.setVisibility(View.GONE);
                holder.mPlaylistLayout.setVisibility(View.GONE);
                holder.mMusicLayout.setVisibility(View.GONE);
                holder.mVideoLayout.setVisibility(View.VISIBLE);

                Logger.d(TAG, "getView , video, music = " + position + ", getCount() = " + getCount());
                // Same next-item divider rule, applied to the video divider views.
                if (position < getCount() - 1) {
                    if (mListResultInfoList.get(position) != null && mListResultInfoList.get(position + 1) != null
                            && mListResultInfoList.get(position).dataType != mListResultInfoList.get(position + 1).dataType) {
                        Logger.d(TAG, "getView , video , mListResultInfoList.get(position).dataType != mListResultInfoList.get(position + 1).dataType");
                        holder.videoShowLine.setVisibility(View.GONE);
                        holder.videoShowSecondLine.setVisibility(View.VISIBLE);
                        holder.videoShowLastLine.setVisibility(View.GONE);
                    } else {
                        Logger.d(TAG, "getView , video , mListResultInfoList.get(position).dataType == mListResultInfoList.get(position + 1).dataType");
                        holder.videoShowLine.setVisibility(View.VISIBLE);
                        holder.videoShowSecondLine.setVisibility(View.GONE);
                        holder.videoShowLastLine.setVisibility(View.GONE);
                    }
                } else {
                    if (position == getCount() - 1) {
                        Logger.d(TAG, "getView , video , position == getCount() - 1");
                        holder.videoShowLine.setVisibility(View.GONE);
                        holder.videoShowSecondLine.setVisibility(View.GONE);
                        holder.videoShowLastLine.setVisibility(View.VISIBLE);
                    }else {
                        Logger.d(TAG, "getView , video , showLine");
                        holder.videoShowLine.setVisibility(View.VISIBLE);
                        holder.videoShowSecondLine.setVisibility(View.GONE);
                        holder.videoShowLastLine.setVisibility(View.GONE);
                    }
                }

                // mVideoInfo must be non-null; videos use the MV placeholder when no online image
                // URL is available.
                PictureInfo pictureInfo1 = info.mVideoInfo.getPictureInfo();
                String url1 = AppTool.get120ImageUrl(pictureInfo1);
                if (pictureInfo1 != null && !StringUtil.isNullOrEmpty(url1)) {
                    OnlineImageLoader.displayImage(url1, holder.mVideoIconIv,
                            R.drawable.mv_bg_default);
                } else {
                    Logger.w(TAG, "initView, pictureInfo or url is null");
                    LocalImageLoader.getInstance().displayImage(holder.mVideoIconIv,
                            R.drawable.mv_bg_default);
                }

                holder.mVideoNameTv.setText(info.mVideoInfo.getMusicName());

                // Defaults to an empty string so a recycled row never keeps the previous item's
                // artist text.
                String showVideoArtistName = "";
                if (!TextUtils.isEmpty(AppTool.getArtistName(info.mVideoInfo))) {
                    showVideoArtistName = AppTool.getArtistName(info.mVideoInfo);
                }
                holder.mVideoArtistNameTv.setText(showVideoArtistName);
                break;
            // Any other type shows nothing: all six sub-layouts are hidden and the divider views
            // are left unchanged.
            default:
                Logger.d(TAG, "getView , default");
                holder.mCatalogLayout.setVisibility(View.GONE);
                holder.mArtistLayout.setVisibility(View.GONE);
                holder.mAlbumLayout.setVisibility(View.GONE);
                holder.mMusicLayout.setVisibility(View.GONE);
                holder.mVideoLayout.setVisibility(View.GONE);
                holder.mPlaylistLayout.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    /**
     * Does not refresh the list; the playing tag changes only when rows are bound again, for
     * example after notifyDataSetChanged.
     */
    public void setCurPlayMusic(MusicPlayInfo musicPlayInfo) {
        curPlayMusic = musicPlayInfo;
    }

    /**
     * Returns false when nothing is playing or the playing track has no code; otherwise it
     * compares music codes, so musicContent must be non-null.
     */
    private boolean isCurPlayMusic(MusicContent musicContent) {
        if (curPlayMusic == null || StringUtil.isNullOrEmpty(curPlayMusic.getMusicCode())) {
            return false;
        }

        return curPlayMusic.getMusicCode().equals(musicContent.getMusicCode());
    }

    public void setCurPlayPos(int curPlayPos) {
        this.curPlayPos = curPlayPos;
    }

    public int getCurPlayPos() {
        return this.curPlayPos;
    }

    /**
     * Collects the MusicContent of every item that carries music info, in list order, skipping
     * nulls and items without music. For [catalog, music A, music B] it returns [A, B], so an
     * index in the result is not an adapter position. The result is a new list on every call,
     * including the empty case.
     */
    public List<MusicContent> getPlayList() {
        List<MusicContent> musicContents = new ArrayList<>();
        if (0 == mListResultInfoList.size()) {
            return musicContents;
        }
        for (int i = 0;i < mListResultInfoList.size(); i++) {
            SearchResultData data = mListResultInfoList.get(i);
            if (data != null) {
                MusicItemData listMusic = data.mMusicInfo;
                if (listMusic != null) {
                    MusicContent musicContent = listMusic.getMusicContent();
                    if (musicContent != null) {
                        musicContents.add(musicContent);
                    }
                }
            }
        }
        return musicContents;
    }



    /**
     * Sets the given divider view to VISIBLE; callers then override dividers that belong to the
     * type's three-variant scheme.
     */
    private void showDivider(int position, List<SearchResultData> list, View divider,  DataType dataType) {
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * The handler is only read when a "more" click occurs, so it must be set before then to reach
     * MusicMoreMgr.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Hands the clicked track to MusicMoreMgr together with the adapter's context, handler and GA
     * bean, whichever of these have been set.
     */
    private void doClickMoreLayout(MusicContent item) {
        Logger.d(TAG, "doClickMoreLayout: " + item.getMusicName());

        MusicMoreMgr.getInstance().showOnlineMusicMore(mContext, item, mHandler, mGAbean);
    }

    /**
     * A null list clears the adapter; otherwise the elements are copied, and the view is always
     * refreshed afterwards.
     */
    public void setData(List<SearchResultData> list) {
        Logger.d(TAG, "setData, size: " + (list == null ? 0 : list.size()));
        // Rebuilds the backing list if it is null, so clear and addAll always have a list to work
        // on.
        if (null == mListResultInfoList) {
            mListResultInfoList = new ArrayList<>();
        }
        mListResultInfoList.clear();
        if (list != null) {
            mListResultInfoList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list and refreshes the view so getCount returns 0 at once.
     */
    public void clearData() {
        mListResultInfoList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the type of the row bound most recently in getView, or null before any row has been
     * bound.
     */
    public DataType getCurDataType() {
        return mCurDataType;
    }

    /**
     * Used only for the "more" menu, so it must be set before a click to be passed along.
     */
    public void setGABean(GABean gaBean) {
        mGAbean = gaBean;
    }
}

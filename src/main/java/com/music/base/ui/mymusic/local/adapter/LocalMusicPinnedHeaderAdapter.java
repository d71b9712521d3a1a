/*
 * Turns grouped or flat local-music model data into one flat list of LocalMusicAdapterData rows
 * and binds each row into a shared item layout that holds a song, an album, an artist and a folder
 * section, showing only the section that matches curAdapterType. Each setData overload clears
 * mDataList and mSections, rebuilds them and calls notifyDataSetChanged. getView then reuses or
 * inflates a row, sets its divider lines and click handlers, and hands it to showView, which
 * passes the row's model object to an abstract show*View binder in the subclass. The pinned-header
 * callbacks map positions to sections through the group name stored on each row, so mSections and
 * mDataList must always be filled together. A subclass must create mContext, curAdapterType,
 * mDataList and mSections before any setData or getView call.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.mymusic.AlbumGroupList;
import com.huawei.musiclogic.model.mymusic.FolderGroupList;
import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.huawei.musiclogic.model.mymusic.MusicGroupList;
import com.huawei.musiclogic.model.mymusic.SingerGroupList;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.music.base.ui.mymusic.local.LocalSongListInAlbumActivity;
import com.music.base.ui.mymusic.local.LocalSongListInFolderActivity;
import com.music.base.ui.mymusic.local.LocalSongListInSingerActivity;
import com.music.base.ui.mymusic.local.data.LocalMusicAdapterData;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;
import com.smart.softclient.music.baseline.R;

import java.util.List;
import java.util.Map;

/**
 * Base for the local list adapters, and also the source the PinnedHeaderListView asks for header
 * state and header text.
 */
public abstract class LocalMusicPinnedHeaderAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    private static final String TAG = "LocalMusicPinnedHeaderAdapter";

    /**
     * Used to inflate rows and, when it is a MusicBaseActivity, to start the detail screens on
     * album, singer and folder clicks.
     */
    protected Context mContext;

    /**
     * Chooses which of the four row sections showView makes visible and which divider pair getView
     * toggles; the subclass constructor sets it.
     */
    protected LocalMusicActivity.Constant.LocalMusicAdapterType curAdapterType;

    /**
     * 要显示的对应的数据
     */
    protected List<LocalMusicAdapterData> mDataList;

    /**
     * 一个Section对应一个首字符头
     */
    protected List<String> mSections;


    @Override
    public int getCount() {
        // A null list reads as zero rows, so the count is safe to ask for before any data exists.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check: position must lie in 0..getCount()-1.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids change whenever setData rebuilds the list.
        return position;
    }


    /**
     * Builds or recycles one row; findViewById runs only for a newly inflated view, and later
     * binds reuse the holder cached in the view's tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        LocalMusicViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout parameters in the layout file are
            // not applied at inflation time.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_localmusic_songlist_item, null);
            holder = new LocalMusicViewHolder();

            holder.firstCharTV = view.findViewById(R.id.item_localmusic_firstchar_view);

            // 单曲
            holder.songLayout = view.findViewById(R.id.item_localmusic_song_layout);
            holder.songPlayStatusIV = view.findViewById(R.id.item_playing_tag);
            holder.songNameTV = view.findViewById(R.id.item_music_name);
            holder.songArtistTV = view.findViewById(R.id.item_music_singer);
            holder.connectLine = view.findViewById(R.id.item_music_separation_img);
            holder.songAlbumTV = view.findViewById(R.id.item_music_album);
            holder.songMoreLayout = view.findViewById(R.id.item_music_more_layout);
            holder.songMoreMoreIcon = view.findViewById(R.id.item_music_more_btn);

            // 专辑
            holder.albumLayout = view.findViewById(R.id.item_localmusic_album_layout);
            holder.albumNameTV = view.findViewById(R.id.album_list_item_name);
            holder.albumArtistTV = view.findViewById(R.id.album_list_item_desc);

            // 歌手
            holder.artistLayout = view.findViewById(R.id.item_localmusic_artist_layout);
            holder.artistNameTV = view.findViewById(R.id.item_list_singer_name);
            holder.artistSongCountTV = view.findViewById(R.id.item_list_song_count);
            holder.artistSongDescTV = view.findViewById(R.id.item_list_song_desc);

            // 文件夹
            holder.folderLayout = view.findViewById(R.id.item_localmusic_folder_layout);
            holder.folderNameTV = view.findViewById(R.id.item_localmusic_folder_name);
            holder.folderSongsCountTV = view.findViewById(R.id.item_localmusic_folder_songs_count);
            holder.folderPathTV = view.findViewById(R.id.item_localmusic_folder_path);

            holder.trackShowLine = view.findViewById(R.id.music_list_divider_line);
            holder.trackShowLastLine = view.findViewById(R.id.music_list_last_divider_line);
            holder.albumShowLine = view.findViewById(R.id.album_list_divider_line);
            holder.albumShowLastLine = view.findViewById(R.id.album_list_last_divider_line);
            holder.artistShowLine = view.findViewById(R.id.singer_list_divider_line);
            holder.artistShowLastLine = view.findViewById(R.id.singer_list_last_divider_line);
            // The holder goes into the tag so that a recycled convertView can hand it back in the
            // else branch.
            view.setTag(holder);
        } else {
            view = convertView;
            // Only rows inflated above carry a LocalMusicViewHolder tag, so convertView must come
            // from this adapter.
            holder = (LocalMusicViewHolder) view.getTag();
        }

        // The last row swaps the normal divider for the last-row divider; with 5 rows, only
        // position 4 takes this branch. Both branches set both views because a recycled row may
        // have been the last row when it was bound before.
        if(position == getCount() -1) {
            switch (curAdapterType) {
                case songlist:
                    holder.trackShowLine.setVisibility(View.GONE);
                    holder.trackShowLastLine.setVisibility(View.VISIBLE);
                    break;
                case albumlist:
                    holder.albumShowLine.setVisibility(View.GONE);
                    holder.albumShowLastLine.setVisibility(View.VISIBLE);
                    break;
                case artistlist:
                    holder.artistShowLine.setVisibility(View.GONE);
                    holder.artistShowLastLine.setVisibility(View.VISIBLE);
                    break;
                // folderlist rows fall here and keep whatever divider state the layout or an
                // earlier bind left.
                default:
                    break;
            }
        } else {
            switch (curAdapterType) {
                case songlist:
                    holder.trackShowLine.setVisibility(View.VISIBLE);
                    holder.trackShowLastLine.setVisibility(View.GONE);
                    break;
                case albumlist:
                    holder.albumShowLine.setVisibility(View.VISIBLE);
                    holder.albumShowLastLine.setVisibility(View.GONE);
                    break;
                case artistlist:
                    holder.artistShowLine.setVisibility(View.VISIBLE);
                    holder.artistShowLastLine.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }


        // Listeners are reattached on every bind so a recycled row reports its current position
        // rather than the one it had when it was created. All four are set, even though only one
        // section is visible.
        holder.songLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i(TAG, "onClickMusicMainLayout");
                onClickMusicMainLayout(position);
            }
        });

        holder.albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAlbumMainLayout(position);
            }
        });

        holder.artistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSingerMainLayout(position);
            }
        });

        holder.folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFolderMainLayout(position);
            }
        });


        // Content is bound last, after the dividers and listeners for this position are in place.
        LocalMusicAdapterData curPosData = mDataList.get(position);
        showView(curPosData, holder, view, position);

        return view;
    }


    /**
     * 单曲点击
     *
     * @param position 位置
     */
    protected void onClickMusicMainLayout(int position) {
        // Here it only logs; a subclass can override it to act on a tap on a song row.
        Logger.d(TAG, "music play");
    }


    /**
     * 专辑点击
     *
     * @param position 位置
     */
    protected void onClickAlbumMainLayout(int position) {
        // Only a MusicBaseActivity context starts the detail screen; with any other context the
        // click does nothing.
        if (mContext instanceof MusicBaseActivity) {
            MusicBaseActivity activity = (MusicBaseActivity) mContext;
            Intent intent = new Intent(activity, LocalSongListInAlbumActivity.class);
            Bundle bundle = new Bundle();
            // Only the row index is sent, under album_index_key; no album data travels in the
            // intent.
            bundle.putInt("album_index_key", position);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }


    /**
     * 歌手点击
     *
     * @param position 位置
     */
    protected void onClickSingerMainLayout(int position) {
        if (mContext instanceof MusicBaseActivity) {
            MusicBaseActivity activity = (MusicBaseActivity) mContext;
            Intent intent = new Intent(activity, LocalSongListInSingerActivity.class);
            Bundle bundle = new Bundle();
            // The singer screen receives the row index under singer_index_key.
            bundle.putInt("singer_index_key", position);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * 文件夹点击
     *
     * @param position 位置
     */
    protected void onClickFolderMainLayout(int position) {
        if (mContext instanceof MusicBaseActivity) {
            MusicBaseActivity activity = (MusicBaseActivity) mContext;
            Intent intent = new Intent(activity, LocalSongListInFolderActivity.class);
            Bundle bundle = new Bundle();
            // The folder screen also receives the row index, under the same singer_index_key.
            bundle.putInt("singer_index_key", position);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Shows the group letter only on a group's first row, then makes exactly one of the four
     * sections visible for curAdapterType and passes the matching model object to the subclass
     * binder.
     */
    protected void showView(LocalMusicAdapterData curPosData, LocalMusicViewHolder holder, View view, int position) {


        // The group-first flag comes from setData; the flat album, folder and singer overloads set
        // it false, so their rows never show the letter.
        if (curPosData.isGroupFirst()) {
            holder.firstCharTV.setVisibility(View.VISIBLE);
            holder.firstCharTV.setText(curPosData.getGroupName());
        } else {
            holder.firstCharTV.setVisibility(View.GONE);
        }
        switch (curAdapterType){
            case songlist:
                holder.songLayout.setVisibility(View.VISIBLE);
                holder.albumLayout.setVisibility(View.GONE);
                holder.artistLayout.setVisibility(View.GONE);
                holder.folderLayout.setVisibility(View.GONE);
                showSongView(curPosData.getLocalMusicData(), holder, view, position);
                break;
            case albumlist:
                holder.songLayout.setVisibility(View.GONE);
                holder.albumLayout.setVisibility(View.VISIBLE);
                holder.artistLayout.setVisibility(View.GONE);
                holder.folderLayout.setVisibility(View.GONE);
                // Album, artist and folder lists hide the inline letter whatever isGroupFirst
                // says, so only song lists show it within rows.
                holder.firstCharTV.setVisibility(View.GONE);
                showAlbumView(curPosData.getLocalAlbumData(), holder, view);
                break;
            case artistlist:
                holder.firstCharTV.setVisibility(View.GONE);
                holder.songLayout.setVisibility(View.GONE);
                holder.albumLayout.setVisibility(View.GONE);
                holder.folderLayout.setVisibility(View.GONE);
                holder.artistLayout.setVisibility(View.VISIBLE);
                showArtistView(curPosData.getLocalSingerData(), holder, view);
                break;
            case folderlist:
                holder.songLayout.setVisibility(View.GONE);
                holder.albumLayout.setVisibility(View.GONE);
                holder.artistLayout.setVisibility(View.GONE);
                holder.folderLayout.setVisibility(View.VISIBLE);
                holder.firstCharTV.setVisibility(View.GONE);
                showFolderView(curPosData.getLocalFolderData(), holder, view);
                break;
            // With an unmatched type, every section stays in the visibility a recycled view
            // already had.
            default:
                break;
        }
    }


    /**
     * Caches every child view of the shared row layout so that getView looks each one up only once
     * per inflated view.
     */
    class LocalMusicViewHolder {
        /**
         * 首字母
         */
        TextView firstCharTV;

        // 单曲
        RelativeLayout songLayout;
        ImageView songPlayStatusIV;
        TextView songNameTV;
        TextView songArtistTV;
        TextView connectLine;
        TextView songAlbumTV;
        RelativeLayout songMoreLayout;
        ImageView songMoreMoreIcon;
        ImageView songTypeIV;

        // 专辑
        RelativeLayout albumLayout;
        ImageView albumIconIV;
        TextView albumNameTV;
        TextView albumArtistTV;

        // 歌手
        RelativeLayout artistLayout;
        ImageView artistIconIV;
        TextView artistNameTV;
        TextView artistSongCountTV;
        TextView artistSongDescTV;

        // 文件夹
        RelativeLayout folderLayout;
        TextView folderNameTV;
        TextView folderSongsCountTV;
        TextView folderPathTV;

        /**
         * Divider pairs: the plain line separates rows, and the last line replaces it on the final
         * row; getView toggles them.
         */
        View trackShowLine;
        View trackShowLastLine;
        View albumShowLine;
        View albumShowLastLine;
        View artistShowLine;
        View artistShowLastLine;
        View floderShowLine;
        View floderShowLastLine;
    }

    /**
     * Subclass binders. For each row, showView calls only the one that matches curAdapterType, so
     * an adapter may leave the others empty.
     */
    protected abstract void showSongView(LocalMusicData curPosData, LocalMusicViewHolder holder, View view, int position);

    protected abstract void showAlbumView(LocalAlbumData curPosData, LocalMusicViewHolder holder, View view);

    protected abstract void showArtistView(LocalSingerData curPosData, LocalMusicViewHolder holder, View view);

    protected abstract void showFolderView(LocalFolderData curPosData, LocalMusicViewHolder holder, View view);

    /**
     * 添加要显示的数据
     *
     * @param musicGroupList 要显示的数据
     */
    public void setData(MusicGroupList musicGroupList) {
        // Both lists are cleared first, so a null input or an empty key list leaves the adapter
        // empty; that early return does not call notifyDataSetChanged.
        mDataList.clear();
        mSections.clear();
        if (musicGroupList == null
                || musicGroupList.getGroupKey() == null
                || musicGroupList.getGroupKey().isEmpty()) {
            return;
        }

        // Sections follow the group-key order, and rows are appended in the same order, so each
        // section's rows are contiguous; getPositionForSection relies on this.
        mSections.addAll(musicGroupList.getGroupKey());

        Map<String, List<LocalMusicData>> localMusicMap = musicGroupList.getGroupDatas();

        for (String groupKey : mSections) {
            // Every group key must map to a non-null list, since the list is iterated without a
            // check.
            List<LocalMusicData> localMusicList = localMusicMap.get(groupKey);
            boolean isGroupFirst = true;
            for (LocalMusicData localMusicData : localMusicList) {
                LocalMusicAdapterData adapterData = new LocalMusicAdapterData();
                adapterData.setLocalMusicData(localMusicData);
                adapterData.setGroupName(groupKey);
                // Only the first row of each group is flagged. Example: keys [A, B], with A
                // holding two songs and B one, give rows (A, first), (A), (B, first).
                adapterData.setGroupFirst(isGroupFirst);
                isGroupFirst = false;
                mDataList.add(adapterData);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 添加要显示的数据
     *
     * @param album 要显示的数据
     */
    public void setData(LocalAlbumData album) {
        mDataList.clear();
        mSections.clear();
        if (album == null) {
            return;
        }

        List<LocalMusicData> musics = album.getMusics();

        if (musics == null) {
            return;
        }

        // Null songs are skipped. The rows get no group name and showGroup false, so mSections
        // stays empty and configurePinnedHeader hides the header text.
        for (LocalMusicData localMusicData : musics) {
            if (null != localMusicData) {
                LocalMusicAdapterData adapterData = new LocalMusicAdapterData();
                adapterData.setLocalMusicData(localMusicData);
                adapterData.setGroupFirst(false);
                adapterData.setShowGroup(false);
                mDataList.add(adapterData);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 添加要显示的数据
     *
     * @param folder 要显示的数据
     */
    public void setData(LocalFolderData folder) {
        mDataList.clear();
        mSections.clear();
        if (folder == null) {
            return;
        }

        List<LocalMusicData> musics = folder.getMusics();

        if (musics == null) {
            return;
        }

        // The same flat build as the album overload, over the folder's songs.
        for (LocalMusicData localMusicData : musics) {
            if (null != localMusicData) {
                LocalMusicAdapterData adapterData = new LocalMusicAdapterData();
                adapterData.setLocalMusicData(localMusicData);
                adapterData.setGroupFirst(false);
                adapterData.setShowGroup(false);
                mDataList.add(adapterData);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * 添加要显示的数据
     *
     * @param singer 要显示的数据
     */
    public void setData(LocalSingerData singer) {
        mDataList.clear();
        mSections.clear();
        if (singer == null) {
            return;
        }

        List<LocalMusicData> musics = singer.getMusics();

        if (musics == null) {
            return;
        }

        // The same flat build again, over the singer's songs.
        for (LocalMusicData localMusicData : musics) {
            if (null != localMusicData) {
                LocalMusicAdapterData adapterData = new LocalMusicAdapterData();
                adapterData.setLocalMusicData(localMusicData);
                adapterData.setGroupFirst(false);
                adapterData.setShowGroup(false);
                mDataList.add(adapterData);
            }
        }
        notifyDataSetChanged();
    }


    // 添加要显示的数据
    public void setData(SingerGroupList singerGroupList) {
        mDataList.clear();
        mSections.clear();
        if (singerGroupList == null
                || singerGroupList.getGroupKey() == null
                || singerGroupList.getGroupKey().isEmpty()) {
            return;
        }

        // Same grouping as the song overload; every key must again map to a non-null list.
        mSections.addAll(singerGroupList.getGroupKey());

        Map<String, List<LocalSingerData>> localSingerMap = singerGroupList.getGroupDatas();

        for (String groupKey : mSections) {
            List<LocalSingerData> localSingerList = localSingerMap.get(groupKey);
            boolean isGroupFirst = true;
            for (LocalSingerData localSingerData : localSingerList) {
                LocalMusicAdapterData adapterData = new LocalMusicAdapterData();
                // Each row carries a LocalSingerData, which showView hands to showArtistView.
                adapterData.setLocalSingerData(localSingerData);
                adapterData.setGroupName(groupKey);
                adapterData.setGroupFirst(isGroupFirst);
                isGroupFirst = false;
                mDataList.add(adapterData);
            }
        }
        notifyDataSetChanged();
    }


    // 添加要显示的数据
    public void setData(FolderGroupList folderGroupList) {
        mDataList.clear();
        mSections.clear();
        if (folderGroupList == null
                || folderGroupList.getGroupKey() == null
                || folderGroupList.getGroupKey().isEmpty()) {
            return;
        }

        mSections.addAll(folderGroupList.getGroupKey());

        Map<String, List<LocalFolderData>> localFolderMap = folderGroupList.getGroupDatas();

        for (String groupKey : mSections) {
            List<LocalFolderData> localFolderList = localFolderMap.get(groupKey);
            boolean isGroupFirst = true;
            for (LocalFolderData localFolderData : localFolderList) {
                LocalMusicAdapterData adapterData = new LocalMusicAdapterData();
                // Each row carries a LocalFolderData for showFolderView.
                adapterData.setLocalFolderData(localFolderData);
                adapterData.setGroupName(groupKey);
                adapterData.setGroupFirst(isGroupFirst);
                isGroupFirst = false;
                mDataList.add(adapterData);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * 添加要显示的数据
     *
     * @param albumGroupList 要显示的数据
     */
    public void setData(AlbumGroupList albumGroupList) {
        mDataList.clear();
        mSections.clear();
        if (albumGroupList == null
                || albumGroupList.getGroupKey() == null
                || albumGroupList.getGroupKey().isEmpty()) {
            return;
        }

        mSections.addAll(albumGroupList.getGroupKey());

        Map<String, List<LocalAlbumData>> albumMusicMap = albumGroupList.getGroupDatas();

        for (String groupKey : mSections) {
            List<LocalAlbumData> localAlbumList = albumMusicMap.get(groupKey);
            boolean isGroupFirst = true;
            for (LocalAlbumData localAlbumData : localAlbumList) {
                LocalMusicAdapterData adapterData = new LocalMusicAdapterData();
                // Each row carries a LocalAlbumData for showAlbumView.
                adapterData.setLocalAlbumData(localAlbumData);
                adapterData.setGroupName(groupKey);
                adapterData.setGroupFirst(isGroupFirst);
                isGroupFirst = false;
                mDataList.add(adapterData);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 悬浮头状态：位置无效时为0，
     * 处于下一个section之前的最后一项时为2，
     * 其余情况为1
     */
    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0) {
            return 0;
        } else {
            // Example: for rows (A,first), (A), (B,first), position 1 is in section 0 and section
            // 1 starts at 2, so 1 == 2-1 and the state is 2; position 2 gives 1. For the last
            // section, section+1 clamps back to that section's own start, so its rows get 1. In
            // flat lists mSections is empty, the lookup returns -1 and the state is 1.
            int section = getSectionForPosition(position);
            int nextSectionPosition = getPositionForSection(section + 1);
            if (nextSectionPosition != -1
                    && position == nextSectionPosition - 1) {
                return 2;
            }
        }
        return 1;
    }

    /**
     * Returns the first row of a section by scanning for the row with that group name and the
     * group-first flag. An index past the end is clamped to the last section, 0 comes back when no
     * row matches, and -1 comes back only when there are no sections.
     */
    private int getPositionForSection(int section) {
        if (section >= mSections.size()) {
            section = mSections.size() - 1;
        }
        if (section >= 0) {
            String sectionChar = mSections.get(section);
            for (int i = 0; i < mDataList.size(); i++) {
                if (sectionChar.equals(mDataList.get(i).getGroupName())
                        && mDataList.get(i).isGroupFirst()) {
                    return i;
                }
            }
            return 0;
        }
        return -1;
    }


    /**
     * Clamps a too-large position to the last row and returns the section index of that row's
     * group name. It returns -1 when the list is empty or the name is not in mSections, for
     * example the null group name of flat rows.
     */
    private int getSectionForPosition(int position) {
        if (position >= mDataList.size()) {
            position = mDataList.size() - 1;
        }
        if (position < 0) {
            return -1;
        }
        return mSections.indexOf(mDataList.get(position).getGroupName());
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // Nothing to configure without rows; otherwise position must be a valid row index, as it
        // is not checked.
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }
        String headerText = mDataList.get(position).getGroupName();
        TextView headTxtView = (TextView) header.findViewById(R.id.item_localmusic_firstchar_view);
        // Header text shows only when the row's showGroup flag is set; the flat setData overloads
        // clear it, so their header stays hidden.
        if (mDataList.get(position).isShowGroup()) {
            headTxtView.setVisibility(View.VISIBLE);
            headTxtView.setText(headerText);
        } else {
            headTxtView.setVisibility(View.GONE);
        }
    }
}

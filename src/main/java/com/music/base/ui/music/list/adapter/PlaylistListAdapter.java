/*
 * Shows playlists two to a row. setData pairs the given PlayListData entries into BlockItemGroup
 * rows, and getView fills each row's left and right blocks from whichever structure an entry
 * carries. A search-result entry is read from its SimplePlayList: name, play times and picture.
 * Any other entry is read from its ListResultInfo: core-info name, listen times and picture. The
 * last row of an odd-sized input has no right entry, and its right block is made invisible.
 * Clicking a block calls clickPlaylistItem, which opens ListDetailActivity with the list id, name,
 * a 600-size photo URL and the musiclist type.
 */
package com.music.base.ui.music.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.list.data.PlayListData;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单列表适配器，每行显示两个歌单
 */
public class PlaylistListAdapter extends BaseAdapter
{
    private static final String TAG = "PlaylistListAdapter";

    private Context mContext;

    /**
     * One element per displayed row, each holding up to two playlists; rebuilt by every setData
     * call.
     */
    private List<BlockItemGroup> playlistsInfo = new ArrayList<BlockItemGroup>();

    /**
     * Caches both halves of a row: a clickable block, a cover image, a name and a listen-count
     * text for each side.
     */
    class ViewHolder
    {
        View leftBlock;

        ImageView leftBg;

        TextView leftBlockName;

        TextView leftViewTxt;

        /** 右侧区域. */
        View rightBlock;

        ImageView rightBg;

        TextView rightBlockName;

        TextView rightViewTxt;
    }

    public PlaylistListAdapter(Context context)
    {
        mContext = context;
    }

    public void setData(List<PlayListData> playListLst)
    {
        // Old rows are cleared first; a null or empty input makes createBlockItemGroup return
        // null, leaving the adapter empty. Observers are not notified, so the caller must refresh
        // the view.
        playlistsInfo.clear();
        List<BlockItemGroup> blockItemList = createBlockItemGroup(playListLst);

        if (blockItemList != null) {
            playlistsInfo.addAll(blockItemList);
        }
    }

    /**
     * Returns null rather than an empty list for null or empty input, so callers must check the
     * result, as setData does.
     */
    public static List<BlockItemGroup> createBlockItemGroup(List<PlayListData> blockInfos)
    {
        if (blockInfos == null || blockInfos.isEmpty())
        {
            return null;
        }

        List<BlockItemGroup> groups = new ArrayList<BlockItemGroup>();

        final int blockSize = blockInfos.size();

        // Rounds up so that an odd count gets a final half-filled row. Example: 5 entries give (5
        // + 1) / 2 = 3 rows, and 4 give 2.
        int blockLines = (blockSize + 1) / 2;

        for (int i = 0; i < blockLines; i++)
        {
            BlockItemGroup group = new BlockItemGroup();
            // Row i takes entry 2i on the left and 2i + 1 on the right. With 5 entries, row 2
            // takes entry 4, and since 2 * 2 + 1 equals 5 its right entry is null.
            group.setLeftBlock(blockInfos.get(i * 2));

            if (i * 2 + 1 == blockSize)
            {
                group.setRightBlock(null);
            }
            else
            {
                group.setRightBlock(blockInfos.get(i * 2 + 1));
            }

            groups.add(group);
        }
        return groups;
    }

    @Override
    public int getCount()
    {
        return playlistsInfo == null ? 0 : playlistsInfo.size();
    }

    @Override
    public Object getItem(int position)
    {
        return playlistsInfo == null ? null : playlistsInfo.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder mViewhoHolder;
        if (convertView == null)
        {
            mViewhoHolder = new ViewHolder();
            // Both description views are hidden once, when the row is first inflated; recycled
            // rows keep that state.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_column_detail_item_block_layout, null);

            mViewhoHolder.leftBlock = convertView.findViewById(R.id.item_column_block_left_layout);
            mViewhoHolder.leftBg = (ImageView)convertView.findViewById(R.id.item_column_block_left_icon);
            mViewhoHolder.leftBlockName = (TextView)convertView.findViewById(R.id.item_column_block_left_name);
            mViewhoHolder.leftViewTxt = (TextView)convertView.findViewById(R.id.item_column_block_left_viewinfo);
            // 不显示描述信息，隐藏之
            convertView.findViewById(R.id.item_column_block_left_descinfo).setVisibility(View.GONE);

            mViewhoHolder.rightBlock = convertView.findViewById(R.id.item_column_block_right_layout);
            mViewhoHolder.rightBg = (ImageView)convertView.findViewById(R.id.item_column_block_right_icon);
            mViewhoHolder.rightBlockName = (TextView)convertView.findViewById(R.id.item_column_block_right_name);
            mViewhoHolder.rightViewTxt = (TextView)convertView.findViewById(R.id.item_column_block_right_viewinfo);
            // 不显示描述信息，隐藏之
            convertView.findViewById(R.id.item_column_block_right_descinfo).setVisibility(View.GONE);

            convertView.setTag(mViewhoHolder);
        }
        else
        {
            mViewhoHolder = (ViewHolder)convertView.getTag();
        }

        // Pairing only ever leaves the right entry null, so only that one is checked before use
        // below.
        final BlockItemGroup itemGroup = (BlockItemGroup)getItem(position);
        
        PlayListData leftInfo = itemGroup.getLeftBlock();
        PlayListData rightInfo = itemGroup.getRightBlock();

        // 更新左侧区域
        PictureInfo leftPictureInfo = null;

        // isSearchResult picks the source: search results carry a SimplePlayList with play times,
        // other lists a ListResultInfo with listen times and core info.
        if (leftInfo.isSearchResult())
        {
            SimplePlayList simplePlayList = leftInfo.getSimplePlayList();
            mViewhoHolder.leftBlockName.setText(simplePlayList.getPlayListName());
            mViewhoHolder.leftViewTxt.setText(AppTool.formateListenTime(simplePlayList.getPlayTimes()));
            leftPictureInfo = simplePlayList.getPictureInfo();
        }
        else
        {
            ListResultInfo listResultInfo = leftInfo.getListResultInfo();
            mViewhoHolder.leftBlockName.setText(listResultInfo.getCoreInfo().getListName());
            mViewhoHolder.leftViewTxt.setText(AppTool.formateListenTime(listResultInfo.getListenTimes()));
            leftPictureInfo = listResultInfo.getPicture();
        }

        // The grid uses a 360-size cover URL. When the picture info is null or the URL is empty,
        // the same drawable goes to the local loader instead of the online one.
        String leftXLargeIconUrl = AppTool.get360ImageUrl(leftPictureInfo);
        if (leftPictureInfo != null && !StringUtil.isNullOrEmpty(leftXLargeIconUrl))
        {
            OnlineImageLoader.displayImage(leftXLargeIconUrl, mViewhoHolder.leftBg,
                    com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
        }
        else
        {
            Logger.w(TAG, "initView, pictureInfo or url is null");
            LocalImageLoader.getInstance().displayImage(mViewhoHolder.leftBg,
                    com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
        }
        // 更新右侧区域
        if (rightInfo == null)
        {
            // INVISIBLE rather than GONE keeps the right half's place in the row layout.
            mViewhoHolder.rightBlock.setVisibility(View.INVISIBLE);
        }
        else
        {
            // Visibility is set again on every bind because a recycled row may have had its right
            // block hidden for an odd last entry.
            mViewhoHolder.rightBlock.setVisibility(View.VISIBLE);

            PictureInfo rightPictureInfo = null;

            if (rightInfo.isSearchResult())
            {
                SimplePlayList simplePlayList = rightInfo.getSimplePlayList();
                mViewhoHolder.rightBlockName.setText(simplePlayList.getPlayListName());
                mViewhoHolder.rightViewTxt.setText(AppTool.formateListenTime(simplePlayList.getPlayTimes()));
                rightPictureInfo = simplePlayList.getPictureInfo();
            }
            else
            {
                ListResultInfo listResultInfo = rightInfo.getListResultInfo();
                mViewhoHolder.rightBlockName.setText(listResultInfo.getCoreInfo().getListName());
                mViewhoHolder.rightViewTxt.setText(AppTool.formateListenTime(listResultInfo.getListenTimes()));
                rightPictureInfo = listResultInfo.getPicture();
            }

            String rightXLargeIconUrl = AppTool.get360ImageUrl(rightPictureInfo);
            if (rightPictureInfo != null && !StringUtil.isNullOrEmpty(rightXLargeIconUrl))
            {
                OnlineImageLoader.displayImage(rightXLargeIconUrl, mViewhoHolder.rightBg,
                        com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
            }
            else
            {
                Logger.w(TAG, "initView, pictureInfo or url is null");
                LocalImageLoader.getInstance().displayImage(mViewhoHolder.rightBg,
                        com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
            }
        }
        
        // itemGroup is final, so each listener reads the group bound in this call, and setting the
        // listeners on every bind replaces those from the row's earlier use.
        mViewhoHolder.leftBlock.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickPlaylistItem(itemGroup.getLeftBlock());
            }
        });
        
        mViewhoHolder.rightBlock.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickPlaylistItem(itemGroup.getRightBlock());
            }
        });
        return convertView;
    }

    /**
     * 点击后跳转到歌单详情page方法，搜索结果的歌单为SimplePlayList数据结构，
     * 其他歌单为ListResultInfo数据结构，所以需要判断点击的歌单信息数据结构，取出相应的歌单数据信息
     * @param playListData  点击的歌单的信息
     */
    private void clickPlaylistItem(PlayListData playListData)
    {
        String listId ;
        String listName ;
        PictureInfo pictureInfo ;
        // A search result without a SimplePlayList, or another list whose core info is null, ends
        // the click without opening anything.
        if(playListData.isSearchResult())
        {
            SimplePlayList simplePlayList = playListData.getSimplePlayList();
            if(simplePlayList == null)
            {
                return;
            }
            
            // Search results take the id from the playlist ID, other lists from the core info's
            // list code; both go under the same extra key.
            listId = simplePlayList.getPlayListID();
            listName = simplePlayList.getPlayListName();
            pictureInfo = simplePlayList.getPictureInfo();
        }
        else
        {
            ListResultInfo listResultInfo = playListData.getListResultInfo();
            ListCoreInfo listCoreInfo = listResultInfo.getCoreInfo();
            if(listCoreInfo == null)
            {
                return;
            }
            
            listId = listCoreInfo.getListCode();
            listName = listCoreInfo.getListName();
            pictureInfo = listResultInfo.getPicture();
        }
        
        // The detail page gets the 600-size URL, larger than the 360-size cover shown in the grid.
        String listPhotoUrl = AppTool.get600ImageUrl(pictureInfo);
        
        Intent intent = new Intent(mContext, ListDetailActivity.class);
        intent.putExtra("key_list_id", listId);
        intent.putExtra("key_list_name", listName);
        intent.putExtra("key_list_photourl", listPhotoUrl);
        // The musiclist type marks a playlist; ChartListAdapter opens the same activity with the
        // thirdlist type.
        intent.putExtra("key_list_type", IMusicLogic.ListType.musiclist.value());
        mContext.startActivity(intent);
    }

    /**
     * One displayed row: createBlockItemGroup always gives it a left entry, and the right entry is
     * null for the last row of an odd-sized input.
     */
    public static class BlockItemGroup
    {
        private PlayListData leftBlock;

        private PlayListData rightBlock;

        public PlayListData getLeftBlock()
        {
            return leftBlock;
        }

        public void setLeftBlock(PlayListData leftBlock)
        {
            this.leftBlock = leftBlock;
        }

        public PlayListData getRightBlock()
        {
            return rightBlock;
        }

        public void setRightBlock(PlayListData rightBlock)
        {
            this.rightBlock = rightBlock;
        }
    }
}

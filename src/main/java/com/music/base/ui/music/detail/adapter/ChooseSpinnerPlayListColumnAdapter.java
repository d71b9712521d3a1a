/*
 * Lays out a flat list of columns as rows of two cells each, for a spinner-style playlist chooser.
 * setData passes the input through createBlockItemGroup, which pairs items at indices 2i and 2i+1,
 * and then notifies the list. getView draws both cells of a row, truncates long names, colours the
 * cell whose column ID equals selectedColumnID, and sends the tapped cell's ColumnInfoEx to the
 * listener. setSelectedColumnID only stores the ID, so the highlight changes only when rows are
 * next rebound.
 */
package com.music.base.ui.music.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseSpinnerPlayListColumnAdapter extends BaseAdapter{
    
    private static final String TAG = "ChooseSpinnerPlayListColumnAdapter";
    
    private Context mContext;
    
    private LayoutInflater mInflater;
    
    /**
     * Receives the ColumnInfoEx of whichever cell the user taps.
     */
    private ChooseSpinnrPlayListListener mListener;

    /**
     * Each element is one displayed row that holds up to two columns.
     */
    private List<BlockItemGroup> columnInfos = new ArrayList<BlockItemGroup>();

    /**
     * Compared with each cell's column ID in getView; a null or empty value highlights no cell.
     */
    private String selectedColumnID;
    
    public ChooseSpinnerPlayListColumnAdapter(Context context, ChooseSpinnrPlayListListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mListener = listener;
    }
    
    public void setData(List<ColumnInfoEx> columnInfoLst) {
        if (columnInfos == null) {
            columnInfos = new ArrayList<BlockItemGroup>();
        }

        columnInfos.clear();
        // The guard is needed because createBlockItemGroup returns null for empty input, and
        // addAll(null) would throw.
        if (columnInfoLst != null && !columnInfoLst.isEmpty()) {
            columnInfos.addAll(createBlockItemGroup(columnInfoLst));
        }
        
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts rows, not columns: 5 columns give 3 rows.
        return columnInfos == null ? 0 : columnInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return columnInfos == null ? null : columnInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.adapter_choose_spinnr_playlist_column_item, null);
        	
        	holder = new ViewHolder();
        	convertView.setTag(holder);
        	holder.leftLayout = convertView.findViewById(R.id.left_column_layout);
        	holder.leftNameTv = (TextView) convertView.findViewById(R.id.left_column_name);
        	holder.leftBottomDivider = convertView.findViewById(R.id.left_bottom_divider);
        	holder.leftRightDivider = convertView.findViewById(R.id.left_right_divider);
        	
        	holder.rightLayout = convertView.findViewById(R.id.right_column_layout);
        	holder.rightNameTv = (TextView) convertView.findViewById(R.id.right_column_name);
        	holder.rightBottomDivider = convertView.findViewById(R.id.right_bottom_divider);
        	
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }

        // Rows built by createBlockItemGroup always have a left block; only the right block can be
        // null.
        final BlockItemGroup  itemGroup = (BlockItemGroup) getItem(position);
        
        final ColumnInfoEx leftColumnInfoEx = itemGroup.getLeftBlock();
        ColumnInfo leftColumnInfo = leftColumnInfoEx.getColumnInfo();
        if (!StringUtil.isNullOrEmpty(selectedColumnID) && selectedColumnID.equals(leftColumnInfo.getColumnID())) {
        	holder.leftNameTv.setTextColor(mContext.getResources().getColor(R.color.home_spinnr_playlists_item_text_selected));
        } else {
        	holder.leftNameTv.setTextColor(mContext.getResources().getColor(R.color.home_spinnr_playlists_item_text));
        }
        
        String leftName = leftColumnInfo.getColumnName();
        // Names longer than 20 characters are cut to their first 20 characters plus "...", so a
        // 25-character name shows as 23 characters.
        if (leftName.length() > 20)
        	leftName = leftName.substring(0,  20) +"...";
        holder.leftNameTv.setText(leftName);
        
        // The vertical divider gets a 7dp bottom margin on the last row and a 7dp top margin on
        // the first row. With a single row, the last-row branch wins, so that row gets only the
        // bottom margin and no bottom dividers.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.leftRightDivider.getLayoutParams();
        if (position == getCount() -1) {
        	holder.leftBottomDivider.setVisibility(View.GONE);
        	holder.rightBottomDivider.setVisibility(View.GONE);
        	params.setMargins(0, 0, 0, ImageUtil.dip2px(mContext, 7.0F));
        } else {
        	if (position == 0)
                params.setMargins(0, ImageUtil.dip2px(mContext, 7.0F), 0, 0);
        	else
                params.setMargins(0, 0, 0, 0);
        	
        	holder.leftBottomDivider.setVisibility(View.VISIBLE);
        	holder.rightBottomDivider.setVisibility(View.VISIBLE);
        }
        
        // The listener is set on every bind because a recycled convertView may still carry the
        // handler of another row.
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mListener.doColumnClick(leftColumnInfoEx);
			}
		});
        
        final ColumnInfoEx rightColumnInfoEx = itemGroup.getRightBlock();
        // With an odd column count, the last row's right block is null; INVISIBLE keeps the cell's
        // space, so the left cell keeps its width.
        if (rightColumnInfoEx == null) {
        	holder.rightLayout.setVisibility(View.INVISIBLE);
        } else {
        	// Visibility is reset because a recycled row may have been hidden by an earlier bind.
        	holder.rightLayout.setVisibility(View.VISIBLE);
        	
        	ColumnInfo rightColumnInfo = rightColumnInfoEx.getColumnInfo();
            if (!StringUtil.isNullOrEmpty(selectedColumnID) && selectedColumnID.equals(rightColumnInfo.getColumnID())) {
            	holder.rightNameTv.setTextColor(mContext.getResources().getColor(R.color.home_spinnr_playlists_item_text_selected));
            } else {
            	holder.rightNameTv.setTextColor(mContext.getResources().getColor(R.color.home_spinnr_playlists_item_text));
            }
            String rightName = rightColumnInfo.getColumnName();
            if (rightName.length() > 20)
            	rightName = rightName.substring(0, 20) +"...";
            holder.rightNameTv.setText(rightName);
        	
        	holder.rightLayout.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				mListener.doColumnClick(rightColumnInfoEx);
    			}
    		});
        }
        
        return convertView;
    }

    static class ViewHolder {
        
        //left view
        View leftLayout;
        TextView leftNameTv;
        View leftBottomDivider;
        View leftRightDivider;
        
        //right view
        View rightLayout;
        TextView rightNameTv;
        View rightBottomDivider;
    }

    /**
     * Implemented by the host to react when a column is chosen.
     */
    public static interface ChooseSpinnrPlayListListener {
        void doColumnClick(ColumnInfoEx columnInfo);
    }

    /**
     * Does not call notifyDataSetChanged; the host must trigger a rebind for the highlight to
     * move.
     */
    public void setSelectedColumnID(String columnID){
        this.selectedColumnID = columnID;
    }

    /**
     * Example with 5 items: blockLines = (5+1)/2 = 3, so the rows are (0,1), (2,3) and (4,empty),
     * because rightIndex 5 equals the size. Returns null for null or empty input.
     */
    public List<BlockItemGroup> createBlockItemGroup(List<ColumnInfoEx> blockInfos){
        List<BlockItemGroup> result = null;
        if (blockInfos != null && !blockInfos.isEmpty()) {
            result = new ArrayList<BlockItemGroup>();
            int blockSize = blockInfos.size();
            int blockLines = (blockSize + 1) / 2;
            for (int i = 0; i < blockLines; i++) {
                BlockItemGroup group = new BlockItemGroup();
                group.setLeftBlock(blockInfos.get(i * 2));
                int rightIndex = i * 2 + 1;
                // rightIndex can equal blockSize only on the last row of an odd-sized list, and
                // since i < blockLines it never exceeds it.
                if (rightIndex == blockSize) {
                    group.setRightBlock(createEmptyBlockInfo());
                } else {
                    group.setRightBlock(blockInfos.get(rightIndex));
                }
                result.add(group);
            }
        }
        return result;
    }

    /**
     * Returns null, so the padded right cell is null and getView hides it.
     */
    private ColumnInfoEx createEmptyBlockInfo() {
        return null;
    }

    /**
     * One displayed row: a left column and an optional right one.
     */
    public static class BlockItemGroup {

        private ColumnInfoEx leftBlock;

        private ColumnInfoEx rightBlock;

        public ColumnInfoEx getLeftBlock() {
            return leftBlock;
        }

        public void setLeftBlock(ColumnInfoEx leftBlock) {
            this.leftBlock = leftBlock;
        }

        public ColumnInfoEx getRightBlock() {
            return rightBlock;
        }

        public void setRightBlock(ColumnInfoEx rightBlock) {
            this.rightBlock = rightBlock;
        }

    }
}

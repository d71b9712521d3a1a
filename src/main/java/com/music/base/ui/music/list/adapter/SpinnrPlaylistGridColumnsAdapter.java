/*
 * Shows playlist columns as name tiles and highlights the one whose id matches selectedColumnID
 * with the pressed background and the selected text colour. setData replaces the adapter's list
 * and asks for a redraw. Tapping a tile opens HomePlayListActivity with the column id and title,
 * using FLAG_ACTIVITY_CLEAR_TOP. setSelectedColumnID does not trigger a redraw itself, so the
 * highlight shows on the next redraw, for example after setData.
 */
package com.music.base.ui.music.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.music.base.ui.music.home.detail.HomePlayListActivity;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/** 类型栏目
 */
public class SpinnrPlaylistGridColumnsAdapter extends BaseAdapter {
    /** TAG */
    private static final String TAG = "SpinnrPlaylistGridColumnsAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * setData replaces its entries, which are copied from the caller's list.
     */
    private List<ColumnInfoEx> columnInfos = new ArrayList<ColumnInfoEx>();
    /**
     * Id of the column to highlight; null or empty highlights nothing.
     */
    private String selectedColumnID;
    
    public SpinnrPlaylistGridColumnsAdapter(Context mContext){
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }
    
    public void setData(List<ColumnInfoEx> columnInfoLst) 
    {
        // A null argument leaves the list empty and still redraws.
        columnInfos.clear();
        
        if(columnInfoLst != null)
        {
            columnInfos.addAll(columnInfoLst);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        ViewHolder mViewhoHolder;
        if(null == convertView){
        	convertView = mInflater.inflate(R.layout.adapter_spinnr_playlist_grid_column_item, null);
            mViewhoHolder = new ViewHolder();
            convertView.setTag(mViewhoHolder);
            mViewhoHolder.nameTv = (TextView) convertView.findViewById(R.id.genre_name);
        }else{
            mViewhoHolder = (ViewHolder) convertView.getTag();
        }
        ColumnInfoEx columnInfoEx  = columnInfos.get(position);
        // Dereferenced below without a check, so every entry must carry a non-null ColumnInfo.
        final ColumnInfo columnInfo = columnInfoEx.getColumnInfo();
        
        // Checking isNullOrEmpty first prevents calling equals on a null selectedColumnID.
        if(!StringUtil.isNullOrEmpty(selectedColumnID) && selectedColumnID.equals(columnInfo.getColumnID())){
            // Both branches set the background and the text colour, so a recycled tile never keeps
            // a highlight it had for another column.
            convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.choose_spinnr_playlists_item_bg_press));
            mViewhoHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.home_spinnr_playlists_item_text_selected));
        }else{
            convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.choose_spinnr_playlists_item_bg_normal));
            mViewhoHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.home_spinnr_playlists_item_text));
        }
        
        String leftName = columnInfo.getColumnName();
        
        mViewhoHolder.nameTv.setText(leftName);
        
        // 点击
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickColumnItem(columnInfo);
            }
        });
        return convertView;
    }

    /**
     * ListView 点击 跳转到2级页面
     * @param columnInfo ColumnInfo
     */
    private void clickColumnItem(ColumnInfo columnInfo)
    {
        Intent intent = new Intent(mContext, HomePlayListActivity.class);
        // With CLEAR_TOP, if HomePlayListActivity is already in the task, the activities above it
        // are closed instead of stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("column_key_id", columnInfo.getColumnID());
        intent.putExtra("column_key_title", columnInfo.getColumnName());
        mContext.startActivity(intent);
    }
    
    public void setSelectedColumnID(String selectedColumnID){
        // Nothing is redrawn here, so set this before setData or call notifyDataSetChanged
        // afterwards.
        this.selectedColumnID = selectedColumnID;
    }
    
    static class ViewHolder{
        TextView nameTv;
    }
    
}

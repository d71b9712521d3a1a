/*
 * Lists search-type words, one text row per string, with the divider hidden after the last row.
 * setList keeps the caller's list itself rather than a copy, and it ignores null or empty input.
 * getCount is 0 until a non-empty list arrives. getItem returns the position, not the word.
 */
package com.music.base.ui.music.home.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smart.softclient.music.baseline.R;

import java.util.List;

/** RBT搜索类型选择列表适配器 
 * 
 */
public class RbtSearchTypeListAdapter extends BaseAdapter {

    /**
     * View填充器
     */
    private LayoutInflater inflater;
    
    /**
     * Holds the caller's list itself, so edits made by the caller appear on the next redraw; it
     * stays null until setList gets a non-empty list.
     */
    private List<String> retrievalWordsList;
    
    /**
     * 构造函数
     * @param pCnxt 上下文
     */
    public RbtSearchTypeListAdapter(Context pCnxt) {
        inflater = LayoutInflater.from(pCnxt);
    }
    
    public void setList(List<String> wordsList) {
        // Null or empty input returns without refreshing, so the words shown before stay visible.
        if (wordsList == null || wordsList.isEmpty()) {
            return;
        }
        
        retrievalWordsList = wordsList;
        
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {

        if (retrievalWordsList == null || retrievalWordsList.isEmpty()) {
            return 0;
        }
        else {
            return retrievalWordsList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the word; callers needing the text must index
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        final ViewHolder myHolder;
        
        if (convertView == null) {
            myHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_rbt_search_type_list_item, null);
            myHolder.retrievalWord = (TextView) convertView.findViewById(R.id.choose_rbt_search_type__list_item_text);
            myHolder.dividerView = convertView.findViewById(R.id.choose_rbt_search_type_list_item_divider);

            convertView.setTag(myHolder);
        }
        else {
            myHolder = (ViewHolder) convertView.getTag();
        }
        
        // getCount is 0 while the list is null or empty, so the list view only calls this with a
        // populated list and an in-range position.
        myHolder.retrievalWord.setText(retrievalWordsList.get(position));
        
        // The divider is set in both branches because views are recycled; with 3 words, only
        // position 2 hides it.
        if (position == (getCount() -1)) {
            myHolder.dividerView.setVisibility(View.GONE);
        }     
        else {
            myHolder.dividerView.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }
    
    
    /**
     * 布局容纳器
     * 
     */
    final class ViewHolder {

        // 搜索结果关键字
        TextView retrievalWord;
        
        View dividerView;
    }

}

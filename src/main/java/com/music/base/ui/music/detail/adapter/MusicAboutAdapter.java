/*
 * Adapter that shows one about-text row when the text is non-empty and no rows when it is null or
 * "".
 */
package com.music.base.ui.music.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smart.softclient.music.baseline.R;

public class MusicAboutAdapter extends BaseAdapter{
    
    private LayoutInflater mInflater;

    private String mAbout;
    
    public MusicAboutAdapter(Context context, String about) {
        mInflater = LayoutInflater.from(context);
        mAbout = about;
    }


    @Override
    public int getCount() {
        // Example: null or "" gives 0 rows, any other text gives 1.
        return (mAbout != null && !"".equals(mAbout))? 1:0;
    }

    @Override
    public Object getItem(int position) {
        // Every position maps to the same text, since there is at most one row.
        return mAbout;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.adapter_artist_about_item, null);
            holder = new ViewHolder();
            holder.aboutText = (TextView)convertView.findViewById(R.id.artist_about_text);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // A null text leaves the recycled view's previous text in place.
        if(mAbout != null){
            holder.aboutText.setText(mAbout);
        }
        return convertView;
    }
    
    private static class ViewHolder{
        private TextView aboutText;
    } 
}

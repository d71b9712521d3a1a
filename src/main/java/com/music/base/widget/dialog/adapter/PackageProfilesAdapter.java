/*
 * Backs a list view with trimmed text strings. setData replaces the held list with a copy of the
 * given one and refreshes the view. getView inflates one row layout per new view and caches its
 * text view in a ViewHolder stored as the view's tag.
 */
package com.music.base.widget.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter showing a list of package profile texts.
 */
public class PackageProfilesAdapter extends BaseAdapter
{
    private static final String TAG = PackageProfilesAdapter.class.getSimpleName();
    
    private Context mContext;
    
    /**
     * Copy owned by the adapter and filled only by setData, so later changes to the caller's list
     * do not reach the rows.
     */
    private List<String> packageProfiles = new ArrayList<String>();
    
     public PackageProfilesAdapter(Context context)
    {
        this.mContext = context;
    }
    
    public void setData(List<String> packageProfileLst)
    {
        // Clearing first means a null argument empties the list instead of keeping the old rows.
        packageProfiles.clear();
        if(packageProfileLst != null)
        {
            packageProfiles.addAll(packageProfileLst);
        }
        notifyDataSetChanged();
    }
    
    public int getCount()
    {
        return packageProfiles == null ? 0 :packageProfiles.size();
    }
    
    public Object getItem(int position)
    {
        return packageProfiles == null ?  null : packageProfiles.get(position);
    }
    
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable once setData changes the contents.
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Only a freshly inflated row gets a new holder. A recycled row reuses the holder attached
        // to its tag, which saves a findViewById on every bind.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_package_profile_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.contentTx = (TextView) convertView.findViewById(R.id.profile_content);
           
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Leading and trailing whitespace is removed before display.
        holder.contentTx.setText(packageProfiles.get(position).trim());
       
        return convertView;
    }

    
    static class ViewHolder {
        TextView contentTx;
    }
}

/*
 * Feeds a grid of genre names to an AdapterView. setData copies a list of GenreInfo into the
 * adapter's own list, and getView binds each name to a recycled row of fixed size. A tap on a row
 * starts GenresDetailActivity with that genre's ID and name. Row width and height are worked out
 * once in the constructor from the screen width and density.
 */
package com.music.base.ui.music.genres.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.musiclogic.tools.util.ScreenUtil;
import com.huawei.musicsdk.request.bean.GenreInfo;
import com.music.base.ui.music.genres.GenresActivity;
import com.music.base.ui.music.genres.GenresDetailActivity;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class GenresGridViewAdapter extends BaseAdapter {
    public static final String GENRESID = "genresID";
    public static final String GENRESNAME = "genresName";

    private static final String TAG = GenresGridViewAdapter.class.getSimpleName();

    /**
     * The adapter's own list, filled only by setData. Refilling it leaves the caller's list
     * untouched.
     */
    private List<GenreInfo> genresInfo = new ArrayList<GenreInfo>();
    private GenresActivity mContext;
    private LayoutInflater mInflater;

    private int mItemWidth;
    private float mDensity;

    public GenresGridViewAdapter(GenresActivity context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        int screenWidth = ScreenUtil.getInstance().getScreenWidth();
        mDensity = ScreenUtil.getInstance().getDensity();
        // Three columns share the width left after 60 px. For a 1080 px screen that is (1080 - 60)
        // / 3 = 340 px per item, and integer division drops any remainder.
        mItemWidth = (screenWidth - 60) / 3;
    }

    public void setData(List<GenreInfo> genreInfoLst) {
        // Clears before copying, so a null argument leaves the grid empty. No change notification
        // is sent here.
        genresInfo.clear();
        if (genreInfoLst != null) {
            genresInfo.addAll(genreInfoLst);
        }
    }

    @Override
    public int getCount() {
        return genresInfo == null ? 0 : genresInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return genresInfo == null ? null : genresInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when no recycled row is offered. The holder stored as the tag lets later
        // calls skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_genres_item, null);
            // Height is 40 dp converted to pixels: with density 3.0 that is 120 px.
            convertView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, (int) (40 * mDensity)));
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.nameTv = (TextView) convertView.findViewById(R.id.genre_name);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GenreInfo genreInfo = genresInfo.get(position);
        String leftName = genreInfo.getGenreName();
        holder.nameTv.setText(leftName);

        // A new listener is set on every bind, so a recycled row opens the genre now at this
        // position, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickGenreItem(genreInfo);
            }
        });
        return convertView;
    }

    /**
     * Protected, so subclasses may override the tap action. By default it passes the ID and name
     * as extras under key_genre_id and key_genre_name.
     */
    protected void clickGenreItem(GenreInfo genreInfo) {
        String genreId = genreInfo.getGenreID();
        String genreName = genreInfo.getGenreName();

        Intent intent = new Intent(mContext, GenresDetailActivity.class);
        intent.putExtra("key_genre_id", genreId);
        intent.putExtra("key_genre_name", genreName);
        mContext.startActivity(intent);
    }

    static class ViewHolder {
        TextView nameTv;
    }
}

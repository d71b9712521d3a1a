/*
 * Shows a grid of tag or genre entries under a title, collapsed to the first 12 entries, with a
 * see-all toggle that expands to the full list and back. Each constructor supplies only one of the
 * two adapters. setGenres chooses which list and adapter the toggle uses, so it must match the
 * constructor that was called. setShowChooseLabel is read only inside createView, and createView
 * must run before setGenreData or setTagData because those use the grid and the see-all text. Each
 * data update resizes the grid from the measured height of its first item.
 */
package com.music.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.huawei.musiclogic.tools.util.ScreenUtil;
import com.huawei.musicsdk.request.bean.GenreInfo;
import com.huawei.musicsdk.request.bean.TagInfo;
import com.music.base.ui.music.genres.adapter.GenresGridViewAdapter;
import com.music.base.ui.music.genres.adapter.TagCategoryAdapter;
import com.smart.softclient.music.baseline.R;

import java.util.List;

/**
 * CategoryWidget
 *
 */
public class TagCategoryWidget implements View.OnClickListener {
    private static final String TAG = "TagCategoryWidget";

    private Context mContext;

    private TextView mSeeAllTv;

    private GridView mBlockGridView;

    private GenresGridViewAdapter genresGridViewAdapter;

    private TagCategoryAdapter tagCategoryAdapter;

    /**
     * False while collapsed to 12 entries, true while the full list is shown.
     */
    private boolean isShowAll = false;

    private boolean isShowChooseLabel = false;

    private List<TagInfo> tagInfos;

    private List<GenreInfo> genresInfo;

    /**
     * Chooses between the genre path and the tag path in onClick. It must agree with the adapter
     * given to the constructor.
     */
    private boolean isGenres = false;

    private TextView titleName;

    private GABean mGABean;

    /**
     * The tag adapter stays null here, so only the genre paths may run on an instance built this
     * way.
     */
    public TagCategoryWidget(Context context, GenresGridViewAdapter adapter, GABean gaBean) {
        mContext = context;
        genresGridViewAdapter = adapter;
        this.mGABean = gaBean;
    }

    public TagCategoryWidget(Context context, TagCategoryAdapter adapter, GABean gaBean) {
        mContext = context;
        tagCategoryAdapter = adapter;
        this.mGABean = gaBean;
    }

    public View createView() {
        View contentView = null;
        if (null == mContext) {
            Logger.w(TAG, "createView, context is null");
            return contentView;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.widget_tag_category_layout, null);
        mBlockGridView = (GridView) contentView.findViewById(R.id.block_gd);
        mSeeAllTv = (TextView) contentView.findViewById(R.id.more_text);
        titleName = (TextView) contentView.findViewById(R.id.title_name);
        // Reports GA first, then hands the tap to this class's own onClick, which handles the
        // toggle.
        mSeeAllTv.setOnClickListener(new OnClickListenerWithGA(mContext.getResources().
                getString(R.string.gui_category_pagefield_category_seeall),
                GATool.getEventOper(mGABean),
                null) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                TagCategoryWidget.this.onClick(view);
            }
        });
        // The choose-label style hides the title icon, shows the divider and recolours the title.
        // It applies only if set before this call.
        if (isShowChooseLabel){
            View mTitleDivider = contentView.findViewById(R.id.title_divider);
            View mTitleIcon = contentView.findViewById(R.id.title_icon);
            mTitleIcon.setVisibility(View.GONE);
            mTitleDivider.setVisibility(View.VISIBLE);
            titleName.setTextColor(mContext.getResources().getColor(R.color.category_choose_label_title_text));
        }

        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Checks the id, so only the see-all text triggers the toggle.
        if (v.getId() == R.id.more_text) {
            // The see-all text stays visible only when a data setter received more than 12
            // entries, which is what makes subList(0, 12) valid here.
            if (isShowAll){
                isShowAll = false;
                if (isGenres){
                    setGenreGridView(genresInfo.subList(0, 12));
                } else {
                    setTagGridView(tagInfos.subList(0, 12));
                }
                mSeeAllTv.setText(mContext.getString(R.string.gui_category_pagefield_category_seeall));
                mSeeAllTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tag_down, 0);
            } else {
                isShowAll = true;
                if (isGenres){
                    setGenreGridView(genresInfo);
                } else {
                    setTagGridView(tagInfos);
                }
                mSeeAllTv.setText(mContext.getString(R.string.gui_category_pagefield_category_up));
                mSeeAllTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tag_up, 0);
            }
        }
    }

    /**
     * The grid height is computed from the adapter count. For 12 items measured at 40 px with
     * density 2, the item height is 40 + 14 = 54, the row number is 14, and the height is 14 * 54
     * / 3 = 252 px. The multiplication happens before the integer division.
     */
    private void setGenreGridView(List<GenreInfo> genresInfo){
        mBlockGridView.setAdapter(genresGridViewAdapter);
        genresGridViewAdapter.setData(genresInfo);

        float density = ScreenUtil.getInstance().getDensity();

        int rowNum = 2 + genresGridViewAdapter.getCount();
        // Builds item 0 only to measure it, so the adapter must hold at least one entry.
        // setGenreData returns early on an empty list.
        View itemView = genresGridViewAdapter.getView(0, null, mBlockGridView);
        // Passing 0 as both measure specs means UNSPECIFIED, so the item reports its natural size.
        itemView.measure(0, 0);
        int itemviewheight = itemView.getMeasuredHeight()+(int) (7 * density);

        // The cast to MarginLayoutParams requires the grid's parent layout to supply margin
        // params. The margins of 10, 7, 10 and 10 are scaled by screen density.
        ViewGroup.LayoutParams mParams = mBlockGridView.getLayoutParams();
        mParams.height = rowNum * itemviewheight/3;

        ((ViewGroup.MarginLayoutParams)mParams).setMargins((int) (10 * density), (int) (7 * density), (int) (10 * density), (int) (10 * density));
        mBlockGridView.setLayoutParams(mParams);
        genresGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the list even when it is null or empty. In that case it returns without touching the
     * grid or the see-all text.
     */
    public void setGenreData(final List<GenreInfo> genresInfo) {
        this.genresInfo = genresInfo;
        if (null == genresInfo || genresInfo.isEmpty()) {
            return;
        }
        // With more than 12 entries, for example 15, only the first 12 are shown and see-all stays
        // visible. Otherwise all entries are shown and see-all is hidden.
        if (genresInfo.size() > 12) {
            setGenreGridView(genresInfo.subList(0, 12));
        } else {
            setGenreGridView(genresInfo);
            mSeeAllTv.setVisibility(View.GONE);
        }
    }

    /**
     * Works the same way as setGenreData, and also upper-cases the category name into the title.
     * The name must be non-null, and it is applied only when the list is non-empty.
     */
    public void setTagData(final List<TagInfo> tagInfos, String tagCategoryName) {
        this.tagInfos = tagInfos;
        if (null == tagInfos || tagInfos.isEmpty()) {
            return;
        }
        if (tagInfos.size() > 12) {
            setTagGridView(tagInfos.subList(0, 12));
        } else {
            setTagGridView(tagInfos);
            mSeeAllTv.setVisibility(View.GONE);
        }
        titleName.setText(tagCategoryName.toUpperCase());
    }

    /**
     * Uses the same sizing and margins as setGenreGridView, applied to the tag adapter.
     */
    private void setTagGridView(List<TagInfo> tagInfos){
        mBlockGridView.setAdapter(tagCategoryAdapter);
        tagCategoryAdapter.setData(tagInfos);

        int rowNum = 2 + tagCategoryAdapter.getCount();
        float density = ScreenUtil.getInstance().getDensity();
        View itemView = tagCategoryAdapter.getView(0, null, mBlockGridView);
        itemView.measure(0, 0);
        int itemviewheight = itemView.getMeasuredHeight()+(int) (7 * density);

        ViewGroup.LayoutParams mParams = mBlockGridView.getLayoutParams();
        mParams.height = rowNum * itemviewheight/3;

        ((ViewGroup.MarginLayoutParams)mParams).setMargins((int) (10 * density), (int) (7 * density), (int) (10 * density), (int) (10 * density));
        mBlockGridView.setLayoutParams(mParams);

        tagCategoryAdapter.notifyDataSetChanged();
    }

    public void setGenres(boolean isGenres){
        this.isGenres = isGenres;
    }

    public void setShowChooseLabel(boolean isShowChooseLabel) {
        this.isShowChooseLabel = isShowChooseLabel;
    }
}

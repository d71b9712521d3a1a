/*
 * Shows the cache size choices from the "cacheconfig_list" configuration string in a list and
 * preselects one of them. initViewAndEventListeners creates the adapter and reads the size saved
 * in ShareData before it calls initListView, which needs both. The preselected entry is the saved
 * size, or the "cacheconfig_default" value when nothing is saved.
 */
package com.music.base.ui.app.setting;

import android.view.View;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.setting.adapter.SpinnrAvailableCacheAdapter;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class SetSmartAvailableCacheActivity extends MusicBaseActivity {

    private static final String TAG = "SetSmartAvailableCacheActivity";
    private PageableListView mListView;
    private SpinnrAvailableCacheAdapter mAdapter;
    /**
     * Size saved under "key_music_cache_size"; when it is non-empty it takes priority over the
     * configured default.
     */
    private String mMusicCacheSize;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_available_cache_layout;
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.activity_setting_bg;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mListView = (PageableListView) findViewById(R.id.spinnr_available_cache_content_listview);
        mAdapter = new SpinnrAvailableCacheAdapter(this);
        mListView.setAdapter(mAdapter);
        mMusicCacheSize = ShareData.getInstance().getString("key_music_cache_size");
        initListView();
    }

    private void initListView() {
        String cacheStrings = ConfigMgr.getInstance().getString("cacheconfig_list");
        String defaultCacheString = ConfigMgr.getInstance().getString("cacheconfig_default");
        ArrayList<String> cacheNumberList = null;
        // With no configured list, the adapter gets null for both its data and its selection.
        if (StringUtil.isNullOrEmpty(cacheStrings)) {
            mAdapter.setSelectedCache(null);
            mAdapter.setData(cacheNumberList);
        } else {
            String defaultSize = !StringUtil.isNullOrEmpty(mMusicCacheSize)
                ? mMusicCacheSize
                : defaultCacheString;
            mAdapter.setSelectedCache(defaultSize);
            cacheNumberList = new ArrayList<String>();
            // The separator is passed in its escaped regex form so that | is matched literally.
            // "64|128" gives two entries. A value with no bar, or whose only bar is at index 0
            // such as "|128", is added whole as one entry.
            if (cacheStrings.indexOf("|") > 0) {
                cacheNumberList.addAll(StringUtil.splitStringToList(cacheStrings, "\\|"));
            } else {
                cacheNumberList.add(cacheStrings);
            }
            mAdapter.setData(cacheNumberList);
        }
        // All choices are handed over at once, so the list reports that no further pages exist.
        mListView.setHasMore(false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_setting_pagefield_clearcache_smart_available;
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }
}

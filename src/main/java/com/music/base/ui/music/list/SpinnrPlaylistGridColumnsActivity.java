/*
 * Shows the spinnrplaylists columns in a grid and passes the caller's selected column ID to the
 * adapter. The ID arrives in the launching intent under Constant.KEY_SELECTED_COLUMN_ID and is
 * read while the views are set up. initData and retryData both show the loading view and send the
 * same queryColumnInfo request. Its callback fills the adapter, or picks an empty or error view
 * depending on the result and on whether the grid already has cells.
 */
package com.music.base.ui.music.list;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.list.adapter.SpinnrPlaylistGridColumnsAdapter;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * SpinnrPlaylsit grid column list
 */
public class SpinnrPlaylistGridColumnsActivity extends MusicBaseActivity
{

    private static final String TAG = "SpinnrPlaylistGridColumnsActivity";

    private IMusicLogic mMusicLogic;

    private GridView mBlockGridView;
    
    private SpinnrPlaylistGridColumnsAdapter mSpinnrPlaylistGridColumnsAdapter;
    
    private String mSelectedColumnID;
    
    /**
     * Intent extra keys shared with callers that launch this screen.
     */
    public interface Constant
    {
        public final String KEY_SELECTED_COLUMN_ID = "key_selected_column_id";
    }
    
    public SpinnrPlaylistGridColumnsActivity() {
        // The music logic comes from the LogicCenter singleton in the constructor, so it is set
        // before any lifecycle callback sends a request.
        mMusicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    }
    
    @Override
    protected String getTAG()
    {
        return TAG;
    }
    
    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_spinnr_playlist_grid_column_layout;
    }
    
    @Override
    protected int getTitleContentTextResId()
    {
        return R.string.gui_home_playlist_pagetitle_choose_playlist;
    }
    
    @Override
    protected String getGAEventPage()
    {
        return getTitleContentText();
    }
    
    @Override
    protected void initViewAndEventListeners(View view)
    {
        Intent intent = getIntent();
        // Null when the caller sent no such extra; the adapter then receives null as the selected
        // ID.
        mSelectedColumnID = intent.getStringExtra(SpinnrPlaylistGridColumnsActivity.Constant.KEY_SELECTED_COLUMN_ID);
        mBlockGridView = (GridView) view.findViewById(R.id.spinnr_playlists_gridview);
        mSpinnrPlaylistGridColumnsAdapter = new SpinnrPlaylistGridColumnsAdapter(this);
        mBlockGridView.setAdapter(mSpinnrPlaylistGridColumnsAdapter);
        mSpinnrPlaylistGridColumnsAdapter.setSelectedColumnID(mSelectedColumnID);
    }
    
    /**
     * send query column info service request
     */
    private void sendQueryColumnInfoRequest()
    {
        CommonInput input = new CommonInput(null, new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(OutputBase arg0, Object... arg1)
            {
                CommonOutput output = (CommonOutput) arg0;
                // Exception views are hidden before every outcome so that only the view chosen
                // below remains.
                hideAllExceptionView();
                if (output.success)
                {
                    List<ColumnInfoEx> columnInfoLst = new ArrayList<ColumnInfoEx>();
                    // A success without payload shows the empty view and leaves the grid's current
                    // cells untouched.
                    if(arg1 == null || arg1.length == 0)
                    {
                        showEmptyView();
                        return;
                    } else
                    {
                        columnInfoLst.addAll((List<ColumnInfoEx>) arg1[0]);
                    }
                    
                    Logger.d(TAG, "onFetch, columnInfoLst size is " + columnInfoLst.size());
                    // An empty successful list simply leaves the grid with no cells; no empty view
                    // is shown for it.
                    mSpinnrPlaylistGridColumnsAdapter.setData(columnInfoLst);
                }
                else
                {
                    Logger.d(TAG, "serErr : resultMessage : " + output.resultMessage);
                    ToastUtil.showToastForDebugVersion(output);
                    // A failed request keeps any cells already shown; with none, a connection
                    // error gets the error view and any other failure the empty view.
                    if (mSpinnrPlaylistGridColumnsAdapter.isEmpty()) 
                    {
                        if (output.connErr)
                        {
                            showErrorView();
                        }
                        else
                        {
                            showEmptyView();
                        }
                    }
                }
            }
        });
        // Same page ID as the list screen, so both screens are fed the same set of columns.
        mMusicLogic.queryColumnInfo(input, IMusicLogic.ColumnInfoPageID.spinnrplaylists.value());
    }

    /**
     * show loading view and request the initial data
     */
    @Override
    protected void initData()
    {
        // retryData below repeats these two steps exactly, so a retry re-runs the initial load.
        showLoadingView();
        sendQueryColumnInfoRequest();
    }
    
    /**
     * retry service request
     */
    @Override
    protected void retryData()
    {
        showLoadingView();
        sendQueryColumnInfoRequest();
    }
}

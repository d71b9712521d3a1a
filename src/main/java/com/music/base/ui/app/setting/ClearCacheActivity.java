/*
 * Lets the user see device memory totals and the sizes of the offline-music and cached-music
 * folders, tick which of the two to wipe, and delete them after a confirm dialog. The two
 * checkboxes write isOfflineFlagChecked and isCacheFlagChecked, which both enable the clear button
 * and decide what the worker thread deletes. Deletion runs on a new thread, which then posts a
 * result code to mHandler. On the main thread, mHandler hides the progress view, unticks both
 * boxes, recomputes the sizes and shows a toast whose text comes from config. The smart-cache row
 * opens SetSmartAvailableCacheActivity, and its limit label is redrawn on every resume so a
 * changed limit shows on return.
 */
package com.music.base.ui.app.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.ads.conversiontracking.R;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;

public class ClearCacheActivity extends MusicBaseActivity
{
    private static final String TAG = "ClearCacheActivity";
    
    /**
     * Size label of the offline-music row; showSizeView rewrites it at load and after each clear.
     */
    private TextView offlineSizeTv;
    
    private TextView cacheSizeTv;
    
    private CheckBox offlineCB;
    
    private CheckBox cacheCB;
    
    /**
     * Row that opens the smart available cache settings screen through onClick.
     */
    private View mSmartAvailableCache;
    
    private TextView mSmartAvailableCacheTxt;
    
    private Button clearCacheBtn;
	
    /**
     * Fetched from LogicCenter when the activity is constructed; only the worker thread in
     * doClearCache uses it, to drop download task records before their files are removed.
     */
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
    
    /**
     * Starts true to match cacheCB, which is ticked in initViewAndEventListeners, so the cache row
     * is selected by default; the checkbox listener keeps it in sync afterwards.
     */
    private boolean isCacheFlagChecked = true;
    
    /**
     * Starts false because the offline checkbox starts unticked.
     */
    private boolean isOfflineFlagChecked;
    
	/**
	 * Result codes sent as Message.what from the clear thread to mHandler, which uses them to pick
	 * the config key for the toast text.
	 */
	public interface Constant
    {
        int CLEAR_OFFLINE_MUSIC_SUCCESS = 1000;
        
        int CLEAR_CACHE_MUSIC_SUCCESS = 1001;
        
        int CLEAR_ALL_MUSIC_SUCCESS = 1002;
    }
    
    /**
     * Created on the thread that builds the activity, so handleMessage runs on the UI thread and
     * may touch views that the worker thread must not.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            hideProcessView();
            
            // Unticking both boxes fires their listeners, which set both flags to false and,
            // through doCheckedListener, disable the clear button until the user picks again.
            offlineCB.setChecked(false);
            
            cacheCB.setChecked(false);
            // Sizes are recomputed so the rows show the space that was freed.
            showSizeView();
            
            String toastMessage;
            switch (msg.what)
            {
                case Constant.CLEAR_OFFLINE_MUSIC_SUCCESS:
                    // The toast text is read from ConfigMgr; when the key is missing or empty, no
                    // toast is shown.
                    toastMessage = ConfigMgr.getInstance().getString("clearofflinecachesuccess_msg");
                    if (!StringUtil.isNullOrEmpty(toastMessage))
                    {
                        ToastUtil.showToast(toastMessage);
                    }
                    
                    break;
                case Constant.CLEAR_CACHE_MUSIC_SUCCESS:
                    toastMessage = ConfigMgr.getInstance().getString("clearonlinecachesuccess_msg");
                    
                    if (!StringUtil.isNullOrEmpty(toastMessage))
                    {
                        ToastUtil.showToast(toastMessage);
                    }
                    
                    break;
                case Constant.CLEAR_ALL_MUSIC_SUCCESS:
                    toastMessage = ConfigMgr.getInstance().getString("clearallcachesuccess_msg");
                    if (!StringUtil.isNullOrEmpty(toastMessage))
                    {
                        ToastUtil.showToast(toastMessage);
                    }
                    
                    break;
                default:
                    break;
            }
        }
        
    };
    
    @Override
    protected String getTAG()
    {
        return TAG;
    }
    
    @Override
    protected int getLayoutResId()
    {
        return R.color.common_action_bar_splitter;
    }
    
    @Override
    protected int getBackgroundDrawable()
    {
        return com.smart.softclient.music.baseline.R.drawable.activity_setting_bg;
    }
    
    @Override
    protected int getTitleRightIconResId()
    {
        return 0;
    }
    
    @Override
    protected void initViewAndEventListeners(View subView)
    {
        
        // The total and available memory rows reuse the same item layout as the clearable rows,
        // with the checkbox and clearable-size field hidden and only the memory size field filled.
        View totalView = subView.findViewById(com.smart.softclient.music.baseline.R.id.total_memory);
        
        TextView nameTv = (TextView) totalView.findViewById(com.smart.softclient.music.baseline.R.id.clearcache_item_name);
        nameTv.setText(com.smart.softclient.music.baseline.R.string.gui_setting_pagefield_clearcache_total_memory);
        TextView sizeTv = (TextView) totalView.findViewById(com.smart.softclient.music.baseline.R.id.clearcache_item_mem_size);
        
        long allSize = SystemUtil.getTotalMemSize();
        
        sizeTv.setText(Formatter.formatFileSize(this, allSize));
        totalView.findViewById(com.smart.softclient.music.baseline.R.id.clearcache_item_size).setVisibility(View.GONE);
        totalView.findViewById(com.smart.softclient.music.baseline.R.id.clearcache_item_checkbox).setVisibility(View.GONE);
        
        View availableMemView = subView.findViewById(com.smart.softclient.music.baseline.R.id.available);
        
        TextView nameTv2 = (TextView) availableMemView.findViewById(com.smart.softclient.music.baseline.R.id.clearcache_item_name);
        
        nameTv2.setText(com.smart.softclient.music.baseline.R.string.gui_setting_pagefield_clearcache_available);
        TextView sizeTv2 = (TextView) availableMemView.findViewById(com.smart.softclient.music.baseline.R.id.clearcache_item_mem_size);
        
        long availableMenSize = SystemUtil.getAvailableMenSize();
        
        sizeTv2.setText(Formatter.formatFileSize(this, availableMenSize));
        availableMemView.findViewById(com.smart.softclient.music.baseline.R.id.clearcache_item_size).setVisibility(View.GONE);
        availableMemView.findViewById(com.smart.softclient.music.baseline.R.id.clearcache_item_checkbox)
                .setVisibility(View.GONE);
        
        View offlineView = subView.findViewById(com.smart.softclient.music.baseline.R.id.offline_music);
        // A click on the whole row goes to onClick, which flips the checkbox, so tapping the row
        // and tapping the box end in the same state.
        offlineView.setOnClickListener(this);
        TextView name = (TextView) offlineView.findViewById(com.smart.softclient.music.baseline.R.id.clearcache_item_name);
        // Unlike the other rows, the offline row label comes from ConfigMgr rather than a string
        // resource.
        name.setText(ConfigMgr.getInstance().getString("clearcache_page_offlinemusic_name"));
        
        offlineSizeTv = (TextView) offlineView.findViewById(com.smart.softclient.music.baseline.R.id.clearcache_item_size);
        offlineView.findViewById(com.smart.softclient.music.baseline.R.id.clearcache_item_mem_size).setVisibility(View.GONE);
        
        offlineCB = (CheckBox) offlineView.findViewById(com.smart.softclient.music.baseline.R.id.clearcache_item_checkbox);
        offlineCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                isOfflineFlagChecked = isChecked;
                doCheckedListener();
            }
        });
        
        View cacheView = subView.findViewById(com.smart.softclient.music.baseline.R.id.cache);
        cacheView.setOnClickListener(this);
        TextView cacheTv = (TextView) cacheView.findViewById(com.smart.softclient.music.baseline.R.id.clearcache_item_name);
        cacheTv.setText(com.smart.softclient.music.baseline.R.string.gui_setting_pagefield_clearcache_cache);
        cacheSizeTv = (TextView) cacheView.findViewById(com.smart.softclient.music.baseline.R.id.clearcache_item_size);
        cacheView.findViewById(com.smart.softclient.music.baseline.R.id.clearcache_item_mem_size).setVisibility(View.GONE);
        
        cacheCB = (CheckBox) cacheView.findViewById(com.smart.softclient.music.baseline.R.id.clearcache_item_checkbox);
        // The box is ticked before its listener is attached, so this call does not reach
        // doCheckedListener; isCacheFlagChecked already starts true to match.
        cacheCB.setChecked(true);
        cacheCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                isCacheFlagChecked = isChecked;
                doCheckedListener();
            }
        });
        
        clearCacheBtn = (Button)subView.findViewById(com.smart.softclient.music.baseline.R.id.clear_cache_btn);
        // onClick routes the clear_cache_btn id to doClickClearCache; the label passed here is the
        // clear button text.
        clearCacheBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources()
                .getString(com.smart.softclient.music.baseline.R.string.gui_setting_pagebtn_clearcache_clear), null));
        
        mSmartAvailableCache = subView.findViewById(com.smart.softclient.music.baseline.R.id.smart_available_cache);
        
        mSmartAvailableCache.setOnClickListener(this);
        
        TextView smartAvailableCacheName = (TextView)subView.findViewById(com.smart.softclient.music.baseline.R.id.smart_available_cache_item_name);
        
        smartAvailableCacheName.setText(com.smart.softclient.music.baseline.R.string.gui_setting_pagefield_clearcache_smart_available);
        
        mSmartAvailableCacheTxt = (TextView)subView.findViewById(com.smart.softclient.music.baseline.R.id.smart_available_cache_item_mem_size);
        
        showAvaliableCacheView();
        
    }
    
    /**
     * The button is enabled while at least one flag is set. For example, unticking cache while
     * offline is already unticked greys the button out.
     */
    private void doCheckedListener()
    {
    	if(!isCacheFlagChecked && !isOfflineFlagChecked){
    		clearCacheBtn.setEnabled(false);
    	}else{
    		clearCacheBtn.setEnabled(true);
    	}
    }
    
    /**
     * Shows the configured smart-cache limit as a size. For example, "200" becomes 200 * 1024 *
     * 1024 = 209715200 bytes before formatting, while a limit of 0 leaves the label empty instead
     * of showing a zero size.
     */
    private void showAvaliableCacheView()
    {
         String currentCacheStr = AppTool.getCacheSpaceLimit();
         long currentCache = StringUtil.getLongValue(currentCacheStr);
         // the limit is stored in megabytes
         currentCache = currentCache * 1024 * 1024;
         String s = AppTool.formatFileSize(this,currentCache);
         
         mSmartAvailableCacheTxt.setText(currentCache == 0 ? "" : s);
    }
    
    @Override
    protected void initData()
    {
        // First size calculation; mHandler repeats it after each clear.
        showSizeView();
    }
    
    @Override
    protected int getTitleContentTextResId()
    {
        return com.smart.softclient.music.baseline.R.string.gui_setting_pagetitle_clearcache;
    }
    
    @Override
    protected String getGAEventPage()
    {
        return getTitleContentText();
    }
    
    @Override
    protected boolean isShowBottomView()
    {
        return false;
    }
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        
        switch (v.getId())
        {
            case com.smart.softclient.music.baseline.R.id.smart_available_cache:
                doClickSmartAvailableCache();
                
                break;
            case com.smart.softclient.music.baseline.R.id.offline_music:
                // Flipping the box fires its listener, which updates the flag and the button
                // state.
                offlineCB.setChecked(offlineCB.isChecked() ? false : true);
                break;
            case com.smart.softclient.music.baseline.R.id.cache:
                
                cacheCB.setChecked(cacheCB.isChecked() ? false : true);
                break;
            case com.smart.softclient.music.baseline.R.id.clear_cache_btn:
                
                doClickClearCache();
                
                break;
            default:
                break;
        }
    }
    
    private void doClickSmartAvailableCache()
    {
        Intent intent = new Intent(this,SetSmartAvailableCacheActivity.class);
        
        startActivity(intent);
    }

    /**
     * Sums each folder with SystemUtil.getFilePathSize and writes the formatted totals into the
     * two row labels; called on the UI thread both from initData and from mHandler.
     */
    private void showSizeView()
    {
        String filePath = PathMgr.getInstance().getMusicOfflinePath();
        long offlineSize = SystemUtil.getFilePathSize(filePath);
        offlineSizeTv.setText(AppTool.formatFileSize(this, offlineSize));
        
        String fileCachePath = PathMgr.getInstance().getMusicCachePath();
        long cacheSize = SystemUtil.getFilePathSize(fileCachePath);
        cacheSizeTv.setText(AppTool.formatFileSize(this, cacheSize));
    }
    
    private void doClickClearCache()
    {
        // The dialog is shown only when at least one row is selected, which matches the rule
        // doCheckedListener uses for the button.
        if (isOfflineFlagChecked || isCacheFlagChecked)
        {
            DialogUtil.showAlertDialog(
	        		this, 
	        		getString(com.smart.softclient.music.baseline.R.string.gui_setting_pagefield_clear_cache),
	        		getString(com.smart.softclient.music.baseline.R.string.gui_setting_pagedialog_message_clear_offline_cache),
	                new OnDialogClickListenerWithGA(getString(com.smart.softclient.music.baseline.R.string.gui_common_pagedialog_title_confirm), "ok")
	                {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which)
	                    {
	                        super.onClick(dialog, which);
	                        Logger.d(TAG, "doClickClearCache: " + isOfflineFlagChecked + "|" + isCacheFlagChecked);
	                        dialog.dismiss();
	                        // The progress view stays up until mHandler hides it, after the worker
	                        // thread has posted its result.
	                        showProcessView();
	                        doClearCache();
	                    }
	                },
	                GABean.genDialogBtnGA(getGAEventPage(), null));
        }
    }
    
    /**
     * Deletes off the UI thread, and the order of the checks decides the result code. Offline
     * alone ends with CLEAR_OFFLINE_MUSIC_SUCCESS. Cache alone overwrites that with
     * CLEAR_CACHE_MUSIC_SUCCESS. With both ticked, the third check replaces 1001 with
     * CLEAR_ALL_MUSIC_SUCCESS (1002).
     */
    private void doClearCache()
    {
        
        new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
            	int msgwhat = Constant.CLEAR_OFFLINE_MUSIC_SUCCESS;
            	
                if (isOfflineFlagChecked)
                {
                    // For offline music, the task records go first, then the files under the
                    // offline path; the stored offline song count is reset to "0" and
                    // OfflineMusicMgr drops its offline entries.
                    mDownloadLogic.clearAllOfflineDownloadTask();
                    FileUtil.deleteAllFile(PathMgr.getInstance().getMusicOfflinePath());
                    msgwhat = Constant.CLEAR_OFFLINE_MUSIC_SUCCESS;
                    PersonalData.getInstance().saveString("key_offline_song_num", "0");
                    OfflineMusicMgr.getInstance().deleteAllOfflines();
                }
                
                if (isCacheFlagChecked)
                {
                    // Only finished tasks of type MusicCache are cleared before the cache folder
                    // is emptied.
                    mDownloadLogic.clearAllFinishedDownloadTaskByType(DownloadTask.DownloadType.MusicCache);
                    FileUtil.deleteAllFile(PathMgr.getInstance().getMusicCachePath());
                    msgwhat = Constant.CLEAR_CACHE_MUSIC_SUCCESS;
                }
                
                if (isOfflineFlagChecked && isCacheFlagChecked)
                {
                    msgwhat = Constant.CLEAR_ALL_MUSIC_SUCCESS;
                }
                
                // Hands the code to the UI thread, where mHandler updates the views.
                mHandler.sendEmptyMessage(msgwhat);
            }
        }).start();
    }
    
	/**
	 * Runs on resume, so a limit changed in SetSmartAvailableCacheActivity shows as soon as the
	 * user comes back.
	 */
	@Override
    protected void resumeData()
    {
    	showAvaliableCacheView();
    }
	
}

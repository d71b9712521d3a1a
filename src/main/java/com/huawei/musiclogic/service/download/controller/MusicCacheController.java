/*
 * Controller for MusicCache tasks. It downloads each item through an AuditionDownloadRequest and
 * drops any restored task by its ID instead of processing it further.
 */
package com.huawei.musiclogic.service.download.controller;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.service.download.support.AuditionDownloadRequest;
import com.huawei.softclient.common.download.AbsDownloadRequest;
import com.huawei.softclient.common.download.IDownloadRequestCreater;
import com.huawei.softclient.common.download.data.DownloadItem;

/**
 * 音乐缓存管理
 *
 */

public class MusicCacheController extends DownloadController {
    /**
     * 音乐缓存管理
     */
    MusicCacheController()
    {
        super(DownloadType.MusicCache);
    }
    
	@Override
    protected IDownloadRequestCreater genDownloadRequestCreator()
    {
	    return new IDownloadRequestCreater()
        {
	        @Override
	        public AbsDownloadRequest createDownloadRequest(DownloadItem item,String sercurity, String savePath)
	        {
	            // The request gets the item URL, the save path and the security string from the
	            // download framework, plus the inherited context and manager.
	            return new AuditionDownloadRequest(
	                            context, 
	                            item.getUrl(), 
	                            savePath,
	                            manager,
	                            sercurity);
	        }
        };
    }
	
	@Override 
    protected void processRestoredTask(DownloadTask task) {
	    // Removing by task ID means a restored cache task is discarded, not continued.
	    removeTask(task.getTaskId());
	}

}

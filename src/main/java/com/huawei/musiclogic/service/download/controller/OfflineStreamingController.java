/*
 * Controller for OfflineStreaming tasks. It creates OfflineDownloadRequest objects, fetches each
 * file URL through GetDownloadUrlCommand, and requires an internal user ID for every item. Its
 * logout handling matches the music controller's: reset, then clear the download database cache.
 */
package com.huawei.musiclogic.service.download.controller;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.download.support.OfflineDownloadRequest;
import com.huawei.softclient.common.download.AbsDownloadRequest;
import com.huawei.softclient.common.download.IDownloadRequestCreater;
import com.huawei.softclient.common.download.data.DownloadItem;

/**
 * 离线下载管理
 *
 */
public class OfflineStreamingController extends DownloadController {
    private static final String TAG = "OfflineStreamingController";

    OfflineStreamingController()
    {
        // The type is fixed here, unlike the music controller, which gets its type from its
        // caller.
        super(DownloadType.OfflineStreaming);
    }
    
	@Override
    protected IDownloadRequestCreater genDownloadRequestCreator()
    {
        return new IDownloadRequestCreater()
        {
            @Override
            public AbsDownloadRequest createDownloadRequest(DownloadItem item,String sercurity, String savePath)
            {
                // Unlike the music request, this request receives the manager only once.
                return new OfflineDownloadRequest(
                                context, 
                                item.getUrl(), 
                                savePath,
                                manager,
                                sercurity);
            }
        };
    }
	
	@Override  
    protected Command genPrepareUrlCommand(DownloadTask task)
	{
		 // The music name is read without a null check, so the task must carry music content when
		 // its URL is prepared.
		 return new GetDownloadUrlCommand(new CommonInput(null, null)
		        .setGaOperationName(task.getMusic().getMusicName()),
                task.getProvisionCode(), 
                task.getUrlType(),
                task.getQualityType(),
                task.getTransactionId());
	}

	@Override
    protected void fillDownloadProperties(DownloadTask task, DownloadItem item)
    {
        IAccountLogic accountLogic = (IAccountLogic)(LogicCenter.getInstance().getLogic(LogicType.AccountLogic));
        
        String userId = accountLogic.getInteralUserId();
        
        // An empty user ID throws IllegalArgumentException instead of logging and returning, so
        // the caller sees the failure and super.fillDownloadProperties never runs.
        if ((StringUtil.isNullOrEmpty(userId)))
        {
            throw new IllegalArgumentException("offline needs user id");
        }
        
        item.setUserId(userId);
        super.fillDownloadProperties(task, item);
    }

    @Override
    void handleUserLogout()
    {
        Logger.d(TAG, "pauseAndClearAllTasks begin");
        // reset runs before clearCache, the same order as the music controller's logout steps.
        reset();
        
        mDownloadDBMgr.clearCache();
        Logger.d(TAG, "pauseAndClearAllTasks end");
    }
	
}

/*
 * Controller for music downloads whose type is chosen by the caller. It creates
 * MusicDownloadRequest objects, tags each item with the internal user ID from the account logic,
 * and fetches the file URL through GetDownloadUrlCommand. On logout it resets itself and clears
 * its download database cache.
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
import com.huawei.musiclogic.service.download.support.MusicDownloadRequest;
import com.huawei.softclient.common.download.AbsDownloadRequest;
import com.huawei.softclient.common.download.IDownloadRequestCreater;
import com.huawei.softclient.common.download.data.DownloadItem;

/**
 * 音乐下载管理
 *
 */

public class MusicDownloadController extends DownloadController {

    private final static String TAG = "MusicDownloadController";

    /**
     * The type is not fixed here; it is passed in by whoever creates the controller.
     */
    MusicDownloadController(DownloadType downloadType)
    {
        super(downloadType);
    }
    
	@Override
    protected IDownloadRequestCreater genDownloadRequestCreator()
    {
	    return new IDownloadRequestCreater()
        {
	        @Override
	        public AbsDownloadRequest createDownloadRequest(DownloadItem item,String sercurity, String savePath)
	        {
	            // manager is passed twice: once as the manager and once as the last argument.
	            return new MusicDownloadRequest(
	                            context, 
	                            item.getUrl(), 
	                            savePath,
	                            manager,
	                            sercurity,
	                            manager);
	        }
        };
    }
	
	@Override
    protected void fillDownloadProperties(DownloadTask task, DownloadItem item)
    {
         IAccountLogic accountLogic = (IAccountLogic)(LogicCenter.getInstance().getLogic(LogicType.AccountLogic));
        
        String userId = accountLogic.getInteralUserId();
        
        // With no user ID the method logs and returns before calling the superclass, so the item
        // gets neither the user ID nor the base properties.
        if ((StringUtil.isNullOrEmpty(userId)))
        {
            Logger.e(TAG, "fillDownloadProperties, userId is null");
            return;
        }
        
        item.setUserId(userId);
        super.fillDownloadProperties(task, item);
    }
	   
	@Override
	protected Command genPrepareUrlCommand(DownloadTask task)
       {
        // A task without music gets an empty operation name instead of failing.
        String gaName = task.getMusic() == null ? "" : task.getMusic().getMusicName();
		// The five-argument constructor leaves pathWay and listCode unset.
		return new GetDownloadUrlCommand(new CommonInput(null, null).setGaOperationName(gaName),
		                task.getProvisionCode(), 
		                task.getUrlType(),
		                task.getQualityType(),
		                task.getTransactionId());
	}

    @Override
    void handleUserLogout()
    {
        Logger.d(TAG, "pauseAndClearAllTasks begin");
        reset();
        
        mDownloadDBMgr.clearCache();
        Logger.d(TAG, "pauseAndClearAllTasks end");
    }
}

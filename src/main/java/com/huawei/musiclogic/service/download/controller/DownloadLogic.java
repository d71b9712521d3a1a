/*
 * Routes download, offline, cache, ringtone, lyric and APK work to per-type controllers, reads and
 * edits finished task records through per-type database managers, and sends charge-price, order
 * and present requests. Lifecycle events drive setup. App startup builds the shared
 * DownloadManager and initialises every controller, login re-initialises them, and logout tells
 * each controller to handle it and then clears cached offline data. Public calls pick a controller
 * through DownloadType.index() on the controllers array, or a database manager through
 * DownloadDbMgrFactory using the same DownloadManager. Startup must therefore run before these
 * calls. Purchase-related calls wrap an SDK request in a Command whose callback bridge turns the
 * response into the output array.
 */
package com.huawei.musiclogic.service.download.controller;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.IEventTrigger;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.SafeDownloadListObserver;
import com.huawei.musiclogic.service.common.SafeDownloadTaskObserver;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.download.db.DownloadDbMgrFactory;
import com.huawei.musiclogic.service.download.db.IDownloadDBMgr;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.myrbt.ordermusicproductex.OrderMusicProductExReq;
import com.huawei.musicsdk.request.myrbt.ordermusicproductex.OrderMusicProductExRsp;
import com.huawei.musicsdk.request.useroper.presentmusicproduct.PresentMusicProductReq;
import com.huawei.musicsdk.request.useroper.presentmusicproduct.PresentMusicProductRsp;
import com.huawei.musicsdk.request.useroper.queryproductchargeprice.QueryProductChargePriceReq;
import com.huawei.musicsdk.request.useroper.queryproductchargeprice.QueryProductChargePriceRsp;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.tep.component.task.TaskManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Download logic.
 *
 */
public class DownloadLogic extends LogicBase implements IDownloadLogic{

    private static final String TAG = "DownloadLogic";

    //不带手机号拉鉴权请求错误码
    public static final int ERRORCODE_DWONLOAD_DRM_WITHOUT_PHONENUM = 10008;

    /**
     * Created once in onAppStartup and handed to every controller and to each DownloadDbMgrFactory
     * lookup; until startup it is null, so controller init and database queries all depend on
     * AppStartup having been handled first.
     */
    private DownloadManager mDownloadManger;

    /**
     * Source of observer ids; pre-incremented in addObserver, so the first id handed out is 1 and
     * each registration gets a new number.
     */
    private int observerIdCounter = 0;

    /**
     * Looked up only through DownloadType.index(), so each controller must sit at the position its
     * type's index() returns. Empty slots have no controller, and methods that index them without
     * a null check throw NullPointerException. The two MusicDownloadController entries differ only
     * in the type they are built with (music download versus ringtone).
     */
    private DownloadController[] controllers = new DownloadController[] {
        null,
            new MusicDownloadController(DownloadTask.DownloadType.MusicDownload),
            new ApkDownloadController(),
            new MusicCacheController(),
        new OfflineStreamingController(),
            new MusicDownloadController(DownloadTask.DownloadType.RingTone),
        null,
        null,
        new DownloadController(DownloadTask.DownloadType.Lyric)
    };

    /**
     * Registers the caller's observers and queues the task on the controller for the task's own
     * download type, so that type must map to a non-null slot.
     */
    public void downloadMusic(CommonInput input, DownloadTask downloadTask){

        Logger.d(TAG, "begin to download music, provisionCode:" +downloadTask.getProvisionCode()+", qualityType:"+downloadTask.getQualityType()+", transactionId:"+downloadTask.getTransactionId()+", localPath:"+downloadTask.getLocalPath()+", downloadType:"+downloadTask.getDownloadType());
        addObserver(input, downloadTask.getDownloadType());
        addTask(downloadTask, downloadTask.getDownloadType());
    }

    /**
     * One observer registration covers the whole batch, and every task is queued under
     * OfflineStreaming no matter what type it carries; an empty array only registers the observer.
     */
    public void offlineMusics(CommonInput input,DownloadTask[] downloadTasks)
    {
        DownloadTask.DownloadType downloadType = DownloadTask.DownloadType.OfflineStreaming;
        addObserver(input, downloadType);
        for(DownloadTask downloadTask : downloadTasks)
        {
            Logger.d(TAG, "begin to offline music(s), provisionCode:" +downloadTask.getProvisionCode()+", qualityType:"+downloadTask.getQualityType()+", transactionId:"+downloadTask.getTransactionId());
            addTask(downloadTask, downloadType);
        }
    }

    /**
     * Builds the task from scratch: URL from the caller, a local path generated by PathMgr, and
     * type ApkDownload, then registers observers and queues it like any other download.
     */
    public void downloadApp(CommonInput input, String downloadUrl){

        Logger.d(TAG, "begin to download app, url:" +downloadUrl);
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setUrl(downloadUrl);
        downloadTask.setLocalPath(PathMgr.getInstance().genApkDownloadFileFullPath());
        downloadTask.setDownloadType(DownloadTask.DownloadType.ApkDownload);
        addObserver(input, downloadTask.getDownloadType());
        addTask(downloadTask, downloadTask.getDownloadType());
    }

    /**
     * The Lyric type is passed explicitly for both observer and task, so the task's own
     * downloadType field is not consulted or set here.
     */
    public void downloadLyric(CommonInput input, DownloadTask downloadTask){

        Logger.d(TAG, "begin to download app, url:" +downloadTask.getUrl()+" , provisionCode:" +downloadTask.getProvisionCode());
        addObserver(input, DownloadTask.DownloadType.Lyric);
        addTask(downloadTask, DownloadTask.DownloadType.Lyric);
    }

    /**
     * Overwrites the task's type with MusicCache before routing, so callers need not set it; the
     * remaining-cache check runs after the task is queued.
     */
    public void cacheMusic(CommonInput input, DownloadTask downloadTask){

        Logger.d(TAG, "begin to cache music, provisionCode:" +downloadTask.getProvisionCode()+", qualityType:"+downloadTask.getQualityType()+", localPath:"+downloadTask.getLocalPath());
        downloadTask.setDownloadType(DownloadTask.DownloadType.MusicCache);
        addObserver(input, downloadTask.getDownloadType());
        addTask(downloadTask, downloadTask.getDownloadType());
        //歌曲开始缓存时校验剩余缓存空间
        AppTool.checkRemainingCache();
    }

    /**
     * Only registers observers, queuing nothing, so the caller receives events for tasks already
     * held by that type's controller. The returned id is -1 when input is null, otherwise the id
     * to pass to cancelMonitor.
     */
    public int monitorUnfinishedTasks(CommonInput input, DownloadTask.DownloadType type){

        int oId = addObserver(input, type);
        Logger.d(TAG, "start monitor tasks, downloadType:"+type+", observerId:"+oId);
        return oId;
    }

    /**
     * Both observer kinds share one id (see addObserver), so a single id removes the list observer
     * and the task observer registered together.
     */
    public void cancelMonitor(int observerId, DownloadTask.DownloadType type){

        Logger.d(TAG, "cancel monitor, downloadType:"+type+", observerId:" +observerId);
        controllers[type.index()].deleteDownloadListObserver(observerId);
        controllers[type.index()].deleteDownloadTaskObserver(observerId);
    }

    /**
     * This and the next three calls only log and delegate by task id to the controller for the
     * given type; the type must match the one the task was queued under.
     */
    public void removeTask(DownloadTask.DownloadType type, int taskId){

        Logger.d(TAG, "begin to remove task, downloadType:"+type+", taskId:"+taskId);
        controllers[type.index()].removeTask(taskId);
    }

    public void pauseTask(DownloadTask.DownloadType type, int taskId){

        Logger.d(TAG, "begin to pause task, downloadType:"+type+", taskId:"+taskId);
        controllers[type.index()].pauseTask(taskId);
    }

    public void resumeTask(DownloadTask.DownloadType type, int taskId){

        Logger.d(TAG, "begin to resume task, downloadType:"+type+", taskId:"+taskId);
        controllers[type.index()].resumeTask(taskId);
    }

    public void restartTask(DownloadTask.DownloadType type, int taskId){

        Logger.d(TAG, "begin to restart task, downloadType:"+type+", taskId:"+taskId);
        controllers[type.index()].restartTask(taskId);
    }


    /**
     * Events other than these three are ignored. LoginSuccess re-runs initControllers with the
     * DownloadManager built at startup.
     */
    @Override
    public void onEventTriggered(IEventTrigger.TriggerEventType event) {

        if (event == IEventTrigger.TriggerEventType.AppStartup){
            onAppStartup();
        }else if (event == IEventTrigger.TriggerEventType.LoginSuccess){

            initControllers();
        }else if (event == IEventTrigger.TriggerEventType.LogoutFinish){

            onLogoutFinish();
        }
    }

    /**
     * Controllers drop their per-user state first, then the offline manager clears its cached
     * offline list.
     */
    private void onLogoutFinish(){

        handleUserLogout();
        OfflineMusicMgr.getInstance().clearCacheOfflines();
    }

    /**
     * Skips the empty slots; afterwards the offline manager refreshes its cached offline list so
     * it matches the freshly initialised controllers.
     */
    private void initControllers(){

        for(DownloadController controller : controllers) {
            if(controller != null) {
                controller.init(mDownloadManger);
            }
        }

        OfflineMusicMgr.getInstance().updateCacheOfflines();
    }

    /**
     * The SDK context is cast to an Android Context to build the DownloadManager together with the
     * music database's upgrade callback.
     */
    private void onAppStartup(){

        Context context = ((Context)SDKInit.getInstance().getContext());

        // construct DownloadManager and TaskManager for TEP download.
        mDownloadManger = new DownloadManager(context, MusicDatabaseMgr.getInstance().getDBUpgradeCallback(context));
        // A TaskManager is installed in the shared download context before the controllers are
        // initialised.
        com.huawei.softclient.common.global.Context.getInstance().setDownloadTaskManager(new TaskManager(1));

        initControllers();
    }

    /**
     * Shared by resumeDownloadTask and resumeOfflineTask. It returns quietly when the type has no
     * controller or nothing is unfinished.
     */
    private void resumeUnfinishedTasks(DownloadTask.DownloadType type) {
        if(controllers == null) {
            return;
        }

        DownloadController controller = controllers[type.index()];
        if(controller == null) {
            return;
        }

        List<DownloadTask> list = controller.getUnfinishedDownloadTask();

        // 按任务ID排序后恢复上次未完成的任务
        if((list == null) || (list.size() == 0)) {
            return;
        }

        // Ascending task id order. For example, unfinished ids 7, 3, 5 are resumed as 3, 5, 7. A
        // null element compares as equal to anything and so keeps no defined position.
        Collections.sort(list, new Comparator<DownloadTask>() {

            @Override
            public int compare(DownloadTask lhs, DownloadTask rhs) {
                int ret = 0;

                if((lhs != null) && (rhs != null)) {
                    ret = lhs.getTaskId() - rhs.getTaskId();
                }

                return ret;
            }
        });

        // Each task is resumed through the same controller call that resumeTask(type, id) uses.
        for(DownloadTask task : list) {
            controller.resumeTask(task.getTaskId());
        }
    }

    public void resumeDownloadTask(){
        resumeUnfinishedTasks(DownloadTask.DownloadType.MusicDownload);
    }

    /**
     * The cached offline list is refreshed after resuming, so it reflects the resumed tasks.
     */
    public void resumeOfflineTask(){
        resumeUnfinishedTasks(DownloadTask.DownloadType.OfflineStreaming);
        // OfflineMusicManager should update cache offline.
        OfflineMusicMgr.getInstance().updateCacheOfflines();
    }

    /**
     * Reads straight from the MusicDownload database manager rather than through a controller;
     * this and the following queries need mDownloadManger to have been created at startup.
     */
    @Override
    public Map<String, List<DownloadTask>> queryPurchaseDownloadTaskMap() {
        IDownloadDBMgr mDownloadDBMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadTask.DownloadType.MusicDownload);
        return mDownloadDBMgr.queryDownloadTaskMap();
    }

    @Override
    public Map<String, List<DownloadTask>> queryPurchaseDownloadRingToneTaskMap() {
        // Same map query as the purchase version, but against the RingTone database manager.
        IDownloadDBMgr mDownloadDBMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadTask.DownloadType.RingTone);
        return mDownloadDBMgr.queryDownloadTaskMap();
    }

    @Override
    public List<DownloadTask> queryFinishedPurchaseDownloadTasks() {
        IDownloadDBMgr mDownloadDBMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadTask.DownloadType.MusicDownload);
        // A null url type is passed here, unlike queryFinishedCacheDownloadTasks, which forwards
        // the caller's url type.
        return mDownloadDBMgr.queryFinishedDownloadTasks(null);
    }

    @Override
    public List<DownloadTask> queryFinishedOfflineDownloadTasks() {
        IDownloadDBMgr mDownloadDBMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadTask.DownloadType.OfflineStreaming);
        List<DownloadTask> downloadTasks = mDownloadDBMgr.queryFinishedDownloadTasks(null);
        return downloadTasks;
    }

    /**
     * Queries by example: a blank DownloadTask carries only the fields to match, namely provision
     * code, Complete status and quality type.
     */
    @Override
    public List<DownloadTask> queryFinishedOfflineDownloadTasks(String provisionCode,DownloadTask.QualityType qualityType) {
        IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadTask.DownloadType.OfflineStreaming);
        DownloadTask param = new DownloadTask();
        param.setProvisionCode(provisionCode);
        param.setStatus(DownloadTask.Status.Complete);
        param.setQualityType(qualityType);

        return dbMgr.queryDownloadTasks(param);
    }

    @Override
    public List<DownloadTask> queryFinishedPurchaseDownloadTasks(String provisionCode,DownloadTask.QualityType qualityType) {
        IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadTask.DownloadType.MusicDownload);
        DownloadTask param = new DownloadTask();
        param.setProvisionCode(provisionCode);
        param.setStatus(DownloadTask.Status.Complete);
        param.setQualityType(qualityType);

        return dbMgr.queryDownloadTasks(param);
    }

    @Override
    public List<DownloadTask> queryFinishedCacheDownloadTasks(String provisionCode, DownloadTask.UrlType urlType, DownloadTask.QualityType qualityType) {
        IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadTask.DownloadType.MusicCache);
        DownloadTask param = new DownloadTask();
        param.setProvisionCode(provisionCode);
        param.setStatus(DownloadTask.Status.Complete);
        param.setQualityType(qualityType);
        param.setUrlType(urlType);

        return dbMgr.queryDownloadTasks(param);
    }

    public void clearMusicCacheByMusicId(){
    }


    /**
     * Only Complete status is set on the example task, so every finished offline record is grouped
     * into the map.
     */
    @Override
    public Map<String, List<DownloadTask>> queryFinishedOfflineDownloadTaskMap() {
        IDownloadDBMgr mDownloadDBMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadTask.DownloadType.OfflineStreaming);

        DownloadTask param = new DownloadTask();
        param.setStatus(DownloadTask.Status.Complete);

        return mDownloadDBMgr.queryDownloadTaskMap(param);
    }

    @Override
    public void updateDownloadTaskLocalPath(DownloadTask.DownloadType downloadType,String provisionCode,DownloadTask.UrlType urlType,DownloadTask.QualityType qualityType,String localPath){
        DownloadTask param = new DownloadTask();
        param.setDownloadType(downloadType);
        param.setProvisionCode(provisionCode);
        param.setUrlType(urlType);
        param.setQualityType(qualityType);
        param.setLocalPath(localPath);
        IDownloadDBMgr mDownloadDBMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, downloadType);
        mDownloadDBMgr.updateDownloadTask(param);
    }

    @Override
    public void delFinishedMusicDownloadTask(DownloadTask downloadTask) {
        if (downloadTask != null) {
            IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, downloadTask.getDownloadType());
            dbMgr.removeDownloadTask(downloadTask, null);
        }
    }

    @Override
    public void delFinishedLyricDownloadTask(DownloadTask downloadTask) {
        // Same behaviour as delFinishedMusicDownloadTask: the task's own type picks the database
        // manager, and null is ignored.
        if(downloadTask != null){
            IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, downloadTask.getDownloadType());
            dbMgr.removeDownloadTask(downloadTask, null);
        }
    }

    @Override
    public void removeFinishedDownloadTask(DownloadTask.DownloadType downloadType, int taskId) {
        IDownloadDBMgr mDownloadDBMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, downloadType);
        DownloadTask task = new DownloadTask();
        task.setTaskId(taskId);
        mDownloadDBMgr.removeDownloadTask(task, null);
    }

    @Override
    public List<DownloadTask> queryUnfinishedMusicCacheDownloadTask() {
        Logger.d(TAG, "queryUnfinishedMusicCacheDownloadTask begin");
        if(controllers == null || controllers[DownloadTask.DownloadType.MusicCache.index()] == null) {
            Logger.d(TAG, "queryUnfinishedMusicCacheDownloadTask return null");
            return null;
        }

        DownloadController controller = controllers[DownloadTask.DownloadType.MusicCache.index()];
        List<DownloadTask> list = controller.getUnfinishedDownloadTask();

        return list;
    }

    @Override
    public List<DownloadTask> queryFinishedCacheDownloadTasks(DownloadTask.UrlType urlType) {
        IDownloadDBMgr mDownloadDBMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadTask.DownloadType.MusicCache);
        List<DownloadTask> list = mDownloadDBMgr.queryFinishedDownloadTasks(urlType);
        if (list != null && urlType != null) {
            if(DownloadTask.UrlType.full == urlType){
                //保存已缓存歌曲的个数到最近播放中
                PersonalData.getInstance().saveString("key_recentplay_song_num", String.valueOf(list.size()));
            }
        }

        return list;
    }

    @Override
    public void delFinishedCacheMusic(DownloadTask downloadTask) {
        IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, DownloadTask.DownloadType.MusicCache);
        dbMgr.removeDownloadTask(downloadTask, null);

        triggerEvent(IEventTrigger.TriggerEventType.CacheMusicDelete);
    }

    @Override
    public void clearAllFinishedDownloadTaskByType(DownloadTask.DownloadType downloadType) {
        IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, downloadType);
        dbMgr.clearFinishedDownloadTask();

        if(downloadType == DownloadTask.DownloadType.MusicCache) {
            triggerEvent(IEventTrigger.TriggerEventType.CacheMusicClear);
        }
    }

    @Override
    public void clearAllOfflineDownloadTask() {
        List<DownloadTask> downloadTasks = queryUnfinishedOfflineDownloadTask();
        if (downloadTasks != null) {
            for (DownloadTask task : downloadTasks) {
                removeTask(DownloadTask.DownloadType.OfflineStreaming, task.getTaskId());
            }
        }
        clearAllFinishedDownloadTaskByType(DownloadTask.DownloadType.OfflineStreaming);
    }

    @Override
    public void getMusicDownloadUrl(CommonInput input, String provisionCode,DownloadTask.QualityType qualityType,String transactionId) {
        new GetDownloadUrlCommand(input,provisionCode, DownloadTask.UrlType.download,qualityType,transactionId).execute();
    }

    @Override
    public void getMusicPlayUrl(CommonInput input, String provisionCode, DownloadTask.UrlType urlType, DownloadTask.QualityType qualityType) {
        new GetDownloadUrlCommand(input,provisionCode, urlType,qualityType,null).execute();
    }

    @Override
    public void getMusicPlayUrl(CommonInput input, String provisionCode, DownloadTask.UrlType urlType, DownloadTask.QualityType qualityType, String streamingPlayNum) {
        new GetDownloadUrlCommand(input,provisionCode, urlType,qualityType,null,streamingPlayNum,null).execute();
    }

    @Override
    public void getMusicPlayUrl(CommonInput input, String provisionCode, DownloadTask.UrlType urlType, DownloadTask.QualityType qualityType, String streamingPlayNum,String subjectID) {
        new GetDownloadUrlCommand(input,provisionCode, urlType,qualityType,null,streamingPlayNum,subjectID).execute();
    }

    /**
     * Returns -1 and registers nothing when input is null. Otherwise the same fresh id is stamped
     * on whichever observers the input carries, so cancelMonitor can later remove both with that
     * id. Input with neither observer still consumes an id.
     */
    private int addObserver(CommonInput input, DownloadTask.DownloadType downloadType) {

        if(input == null) {
            return -1;
        }

        int observerId = ++observerIdCounter;

        SafeDownloadListObserver downloadListObserver = input.getDownloadListObserver();
        if(downloadListObserver != null) {
            downloadListObserver.setObserverId(observerId);
            controllers[downloadType.index()].addDownloadListObserver(downloadListObserver, true);
        }

        SafeDownloadTaskObserver downloadTaskObserver = input.getDownloadTaskObserver();
        if(downloadTaskObserver != null) {
            downloadTaskObserver.setObserverId(observerId);
            controllers[downloadType.index()].addDownloadTaskObserver(downloadTaskObserver, true);
        }

        return observerId;
    }

    /**
     * No null check: a type whose slot is empty throws NullPointerException.
     */
    private void addTask(DownloadTask downloadTask, DownloadTask.DownloadType type) {

        controllers[type.index()].addTask(downloadTask);
    }

    /**
     * Lets every non-empty controller react to logout; the empty-array check returns early before
     * logging the end.
     */
    private void handleUserLogout() {
        Logger.d(TAG, "handleUserLogout begin");
        if((controllers == null) || (controllers.length == 0)) {
            return;
        }

        for(DownloadController controller : controllers) {
            if(controller != null) {
                controller.handleUserLogout();
            }
        }

        Logger.d(TAG, "handleUserLogout end");
    }

    /**
     * 获取离线缓存中未完成的任务
     */
    @Override
    public List<DownloadTask> queryUnfinishedOfflineDownloadTask(){
        // Returns null when the OfflineStreaming slot is empty, so callers such as
        // clearAllOfflineDownloadTask must handle null.
        Logger.d(TAG, "queryUnfinishedOfflineDownloadTask begin");
        if(controllers == null || controllers[DownloadTask.DownloadType.OfflineStreaming.index()] == null) {
            Logger.d(TAG, "queryUnfinishedOfflineDownloadTask return null");
            return null;
        }

        DownloadController controller = controllers[DownloadTask.DownloadType.OfflineStreaming.index()];
        List<DownloadTask> list = controller.getUnfinishedDownloadTask();

        return list;
    }

    /**
     * 获取下载中未完成的任务
     */
    @Override
    public List<DownloadTask> queryUnfinishedDownloadTask(){
        // Same as the offline query, but for the MusicDownload controller.
        Logger.d(TAG, "queryUnfinishedDownloadTask begin");
        if(controllers == null || controllers[DownloadTask.DownloadType.MusicDownload.index()] == null) {
            Logger.d(TAG, "queryUnfinishedDownloadTask return null");
            return null;
        }

        DownloadController controller = controllers[DownloadTask.DownloadType.MusicDownload.index()];
        List<DownloadTask> list = controller.getUnfinishedDownloadTask();

        return list;
    }

    @Override
    public DownloadTask queryDownloadTask(DownloadTask downloadTask){
        IDownloadDBMgr dbMgr = DownloadDbMgrFactory.getDownloadDBMgr(mDownloadManger, downloadTask.getDownloadType());

        List<DownloadTask> list = dbMgr.queryDownloadTasks(downloadTask);
        DownloadTask result = null;
        if((list != null) && (!list.isEmpty())){
            result = list.get(0);
        }
        return result;
    }

    @Override
    public boolean isMusicDownloaded(MusicContent music) {
        return (getFinishedPurchaseDownloadTask(music) != null);
    }

    @Override
    public boolean isMusicOfflined(MusicContent music) {

        boolean exist = false;

        if(music != null) {
            String presentID = AppTool.getPresentId(music, GlobalConstants.MusicConstants.MusicType.FullTrack);
            List<DownloadTask> taskList = queryFinishedOfflineDownloadTasks(presentID, null);

            if((taskList != null) && (!taskList.isEmpty())) {
                DownloadTask info = taskList.get(0);
                exist = FileUtil.isFileExists(info.getLocalPath());
            }
        }

        return exist;
    }

    @Override
    public DownloadTask getDownloadApp(String downloadUrl) {
        DownloadTask task = null;

        if(!StringUtil.isNullOrEmpty(downloadUrl)) {
            DownloadTask condition = new DownloadTask();
            condition.setDownloadType(DownloadTask.DownloadType.ApkDownload);
            condition.setUrl(downloadUrl);


            List<DownloadTask> downloadinfo = controllers[DownloadTask.DownloadType.ApkDownload.index()].
                    mDownloadDBMgr.queryDownloadTasks(condition);
            if((downloadinfo != null) && (!downloadinfo.isEmpty())) {
                task = downloadinfo.get(0);
            }
        }

        return task;
    }

    @Override
    public DownloadTask getFinishedPurchaseDownloadTask(MusicContent music) {

        if((music != null) && (!StringUtil.isNullOrEmpty(music.getMusicCode()))) {
            List<DownloadTask> purchase = queryFinishedPurchaseDownloadTasks();
            if((purchase != null) && (!purchase.isEmpty())) {
                for(DownloadTask task : purchase) {
                    MusicContent taskContent = task.getMusic();
                    if((taskContent != null) && music.getMusicCode().equalsIgnoreCase(taskContent.getMusicCode()) &&
                            (task.getStatus() != null) && (task.getStatus() == DownloadTask.Status.Complete) &&
                            FileUtil.isFileExists(task.getLocalPath())) {
                        return task;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void queryChargePrice(final CommonInput input,final QueryPriceType type,final String provisionCode,final String serviceID){
        new Command() {
            @Override
            protected void onExecute(Object... objects) {
                QueryProductChargePriceReq request = new QueryProductChargePriceReq(input.getInvoker(), new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        QueryProductChargePriceRsp response = (QueryProductChargePriceRsp)request.getResponse();
                        Object[] parameter = new Object[1];
                        parameter[0] = response.getMusicProductInfo();
                        return parameter;
                    }
                });
                request.setProductCode(provisionCode);
                request.setOperateType((type == null ? QueryPriceType.purchase : type).getValue());
                request.setServiceID(serviceID);
                request.send();
            }
        }.execute();
    }

    @Override
    public void orderMusicProduct(CommonInput input,String provisionCode) {
        orderMusicProduct(input,provisionCode,null,null,null,null);
    }

    @Override
    public void orderMusicProduct(CommonInput input, String provisionCode, OrderMusicType orderMusicType) {
        orderMusicProduct(input,provisionCode,null,null,null,null,null,orderMusicType);
    }

    @Override
    public void orderMusicProduct(CommonInput input,String provisionCode,String toneCode) {
        orderMusicProduct(input,provisionCode,toneCode,null,null,null);
    }

    @Override
    public void orderMusicProduct(CommonInput input, String provisionCode, String pickCode, String serviceID) {
        orderMusicProduct(input,provisionCode,null,pickCode,serviceID);
    }

    @Override
    public void orderMusicProduct(CommonInput input, String provisionCode, String toneCode, String pickCode, String serviceID) {
        orderMusicProduct(input,provisionCode,toneCode,pickCode,serviceID,null);
    }

    @Override
    public void orderMusicProduct(CommonInput input, String provisionCode, String toneCode, String pickCode, String serviceID, String ssoCallbackURL) {
        orderMusicProduct(input,provisionCode,toneCode,pickCode,serviceID,ssoCallbackURL,null);
    }

    @Override
    public void orderMusicProduct(CommonInput input, String provisionCode, String toneCode, String pickCode, String serviceID, String ssoCallbackURL, String creditID) {
        orderMusicProduct(input,provisionCode,toneCode,pickCode,serviceID,ssoCallbackURL,creditID,null);
    }

    /**
     * Multi-callback mode is enabled for the input before the command runs. The request sends the
     * tone code in place of the product code whenever a tone code is given, so provisionCode is
     * then unused. The free-order flag is sent as the string of its value only when non-null.
     */
    private void orderMusicProduct(final CommonInput input, final String provisionCode, final String toneCode, final String pickCode, final String serviceID, final String ssoCallbackURL, final String creditID, final OrderMusicType isFreeOrder) {

        Logger.d(TAG, "orderMusicProduct, enableMultiCallback");
        this.enableMultiCallback(input, "orderMusicProduct");

        new Command(){

            @Override
            protected void onExecute(Object... objects) {
                OrderMusicProductExReq request = new OrderMusicProductExReq(input.getInvoker(),
                        new SDKCallbackBridge(input) {
                            @Override
                            protected Object[] adjust(BaseRequest request, CommonOutput output) {
                                // The caller receives two values in this order: the order URL,
                                // then the transaction.
                                OrderMusicProductExRsp result = (OrderMusicProductExRsp) request.getResponse();
                                Object[] parameter = new Object[2];
                                parameter[0] = result.getUrl();
                                parameter[1] = result.getTransaction();
                                return parameter;
                            }
                        });
                if (StringUtil.isNullOrEmpty(toneCode)) {
                    request.setProductCode(provisionCode);
                } else {
                    request.setToneCode(toneCode);
                }
                request.setCheckCode(pickCode);
                request.setServiceID(serviceID);
                request.setSsoCallbackURL(ssoCallbackURL);
                request.setCreditID(creditID);
                if (isFreeOrder != null) {
                    request.setIsFreeOrder(String.valueOf(isFreeOrder.getValue()));
                }
                request.send();
            }
        }.execute();
    }

    @Override
    public void presentMusicProduct(CommonInput input, String provisionCode, Vector users, Vector smsContents, String pickCode) {
        presentMusicProduct(input,provisionCode,users,smsContents,pickCode,null);
    }

    @Override
    public void presentMusicProduct(final CommonInput input, final String provisionCode, final Vector users, final Vector smsContents, final String pickCode, final String ssoCallbackURL) {

        new Command(){

            @Override
            protected void onExecute(Object... objects) {
                PresentMusicProductReq req = new PresentMusicProductReq(input.getInvoker(),
                        new SDKCallbackBridge(input) {


                            @Override
                            protected Object[] adjust(BaseRequest request, CommonOutput output) {
                                PresentMusicProductRsp rsp = (PresentMusicProductRsp)request.getResponse();
                                Object[] rets = new Object[1];
                                rets[0] = rsp.getPresentMusicProductResultList();
                                return rets;
                            }
                        });
                req.setProductCode(provisionCode);
                req.setAcceptUserIDs(users);
                req.setReceiverSMContent(smsContents);
                req.setCheckCode(pickCode);
                req.setSsoCallbackURL(ssoCallbackURL);
                req.send();
            }
        }.execute();
    }
}

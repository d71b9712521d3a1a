package com.huawei.musiclogic.service.download;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 下载处理模块
 *
 */
public interface IDownloadLogic extends ILogicBase
{
    /**
     * Holder for constants only. A nested interface inside an interface is implicitly public and
     * static, so callers reach it as IDownloadLogic.DownloadErrorCode with no instance.
     */
    interface DownloadErrorCode
    {
        /**
         * Interface fields are implicitly public, static and final, so this is a compile-time
         * constant that every implementation shares and that is inlined into callers when they
         * compile.
         */
        String NO_URL = "";
    }

    /**
     * 查询价格类型
     */
    enum QueryPriceType
    {
        /**
         * 查询购买价格
         */
        purchase(1),
        
        /**
         * 查询赠送价格
         */        
        present(2);
        /**
         * Numeric code for the kind of price query: purchase is 1 and present is 2. The number
         * comes from the constructor argument, not from ordinal(), so adding or reordering
         * constants leaves the existing codes unchanged. Nothing here checks that codes are
         * unique, so a new constant must pick a number the others do not already use.
         */
        private int value;

        /**
         * 构造函数
         * 
         * @param value 值
         */
        private QueryPriceType(int value)
        {
            // Runs once for each constant when the enum class is initialised. Enum constructors
            // cannot be called from outside, so the codes are exactly the ones declared above.
            this.value = value;
        }
        
        /**
         * 获取value
         * 
         * @return value
         */
        public int getValue()
        {
            // Returns the code stored at construction, for example
            // QueryPriceType.present.getValue() gives 2. The field is only assigned in the
            // constructor, so the result stays the same for the life of the process.
            return value;
        }
    }
    
    /**
     * 订购音乐产品类型
     */
    enum OrderMusicType
    {
        /**
         * 订购
         */
        normal(1),
        
        /**
         * 免费订购
         */        
        free(2),
        
        /**
         * 积分兑换订购
         */ 
        socre(3);
        /**
         * Numeric code for how a product is ordered: normal is 1, free is 2 and socre is 3. As
         * with QueryPriceType, the number is fixed by the constructor argument and not by
         * position, so reordering the constants is harmless. Renaming a constant does change its
         * name(), though, so OrderMusicType.valueOf("socre") would then throw
         * IllegalArgumentException.
         */
        private int value;

        /**
         * 构造函数
         * 
         * @param value 值
         */
        private OrderMusicType(int value)
        {
            // Only the constants above invoke this, so codes 1 to 3 are the full set of values
            // getValue() can return.
            this.value = value;
        }
        
        /**
         * 获取value
         * 
         * @return value
         */
        public int getValue()
        {
            // Returns the fixed code, for example OrderMusicType.free.getValue() gives 2 and socre
            // gives 3.
            return value;
        }
    }
    
    /**************************行为类API*******************************/
    /**
     * 获取音乐播放地址
     * 
     * @param input 请求输入
     * @param productId 音乐资源提供代码
     * @param urlType URL类型
     * @param qualityType 音质类型
     * @param pathWay 播放路径
     */
    void getMusicPlayUrl(CommonInput input, String productId, UrlType urlType, QualityType qualityType, String pathWay);
    
    /**
     * 获取音乐播放地址
     * 
     * @param input 请求输入
     * @param productId 音乐资源提供代码
     * @param urlType URL类型
     * @param qualityType 音质类型
     * @param pathWay 播放路径
     * @param listCode 列表号
     */
    void getMusicPlayUrl(CommonInput input, String productId, UrlType urlType, QualityType qualityType, String pathWay, String listCode);
    
    /**
     * 获取音乐播放地址
     * 
     * @param input 请求输入
     * @param productId 音乐资源提供代码
     * @param urlType URL类型
     * @param qualityType 音质类型
     */
    void getMusicPlayUrl(CommonInput input, String productId, UrlType urlType, QualityType qualityType);
    
    /**
     * 获取音乐下载地址
     * 
     * @param input 请求输入
     * @param productId 音乐资源提供代码
     * @param qualityType 音质类型
     * @param transactionId 交易ID
     */
    void getMusicDownloadUrl(CommonInput input, String productId, QualityType qualityType, String transactionId);
    
    /**
     * 下载音乐文件
     * 
     * @param input 请求输入
     * @param downTask 下载的音乐信息
     */
    void downloadMusic(CommonInput input, DownloadTask downTask);
    
    /**
     * 下载歌词文件
     * 
     * @param input 请求输入
     * @param downTask 下载的歌词信息
     */
    void downloadLyric(CommonInput input, DownloadTask downTask);
    
    /**
     * 缓存歌曲用于试听
     * 
     * @param input 请求输入
     * @param downTask 下载的歌曲信息
     */
    void cacheMusic(CommonInput input, DownloadTask downTask);
    
    /**
     * 订购音乐产品
     * 
     * @param input 请求输入
     * @param productId 音乐资源提供代码
     * @param orderType 订购类型
     * @param bizType 业务类型
     * @param extension 扩展信息
     * @param appid 应用id@应用类型
     * @param listcode 列表号
     */    
    void orderMusicProduct(
                            CommonInput input, 
                            String productId, 
                            String orderType, 
                            String bizType, 
                            String extension, 
                            String appid, 
                            String listcode);
    /**
     * 订购音乐产品
     * 
     * @param input 请求输入
     * @param productId 音乐资源提供代码
     * @param orderType 订购类型
     * @param bizType 业务类型
     * @param extension 扩展信息
     */
    void orderMusicProduct(
                            CommonInput input, 
                            String productId, 
                            String orderType, 
                            String bizType, 
                            String extension);
    /**
     * 订购音乐产品
     * 
     * @param orderMusicType 订购类型
     * @param input 请求输入
     * @param productId 音乐资源提供代码
     */
    void orderMusicProduct(
                            CommonInput input, 
                            String productId, 
                            OrderMusicType orderMusicType);
  
    /**
     * 订购音乐产品
     * 
     * @param input 请求输入
     * @param productId 音乐资源提供代码
     * @param bizType 业务类型
     * @param extension 扩展信息
     * @param appid 应用id@应用类型
     * @param listcode 列表号
     */    
    public void orderMusicProduct(
                                    CommonInput input, 
                                    String productId, 
                                    String bizType, 
                                    String extension, 
                                    String appid, 
                                    String listcode);
    /**
     * 订购音乐产品
     * 
     * @param input 请求输入
     * @param productId 音乐资源提供代码
     * @param bizType 业务类型
     * @param extension 扩展信息
     */   
    public void orderMusicProduct(
            CommonInput input, 
            String productId, 
            String bizType, 
            String extension);
    
    /**
     * 订购音乐产品
     * 
     * @param input 请求输入
     * @param productId 音乐资源提供代码
     * @param bizType 业务类型
     */
    public void orderMusicProduct(
            CommonInput input, 
            String productId, 
            String bizType);
    
    /**
     * 订购音乐产品
     * 
     * @param input 请求输入
     * @param productId 音乐资源提供代码
     */
    public void orderMusicProduct(
            CommonInput input, 
            String productId);
    
    /**
     * 查询价格
     * 
     * @param input 请求输入
     * @param priceType 查询价格类型(赠送价格、购买价格)
     * @param serviceType 业务类型代码
     * @param channelId 产品提供渠道
     */
    void queryChargePrice(CommonInput input, QueryPriceType priceType, String serviceType, String channelId);
    
    /**
     * 赠送音乐产品
     * @param input 请求输入
     * @param productId 音乐资源提供代码
     * @param friendAccountIds 好友华为帐号
     * @param contactNames 联系人名称
     * @param msgId 短消息模版ID
     * @param extension 扩展字段     
     */
    public void presentMusicProduct(
            CommonInput input,
            String productId, 
            Vector friendAccountIds, 
            Vector contactNames, 
            String msgId, 
            String extension);
    
    /**
     * 赠送音乐产品
     * @param input 请求输入
     * @param productId 音乐资源提供代码
     * @param friendAccountIds 好友华为帐号
     * @param contactNames 联系人名称
     * @param msgId 短消息模版ID
     */
    public void presentMusicProduct(
            CommonInput input,
            String productId, 
            Vector friendAccountIds, 
            Vector contactNames, 
            String msgId);
    
    /**
     * 离线下载音乐文件
     * 
     * @param input 请求输入
     * @param downloadMusicList 下载的音乐列表
     */
    void offlineMusics(
            CommonInput input,
            DownloadTask[] downloadMusicList
            );
    
    /**************************数据类API*************************************/
    /**
     * 获取音乐下载信息
     * 
     * @param downTask 下载信息
     * @return 下载信息
     */
    DownloadTask queryDownloadTask(DownloadTask downTask);
    
    /**
     * 获取购买下载列表
     * 
     * @return 已购买音乐下载列表
     */
    List<DownloadTask> queryFinishedPurchaseDownloadTasks();
    
    /**
     * 获取购买下载列表
     * 
     * @param userId 华为帐号
     * @param type 查询类型
     * @return 已购买音乐下载列表
     */
    List<DownloadTask> queryFinishedPurchaseDownloadTasks(String userId, QualityType type);
    
    /**
     * 获取购买下载MAP
     * 
     * @return 已购买音乐下载MAP
     */
    Map<String, List<DownloadTask>> queryPurchaseDownloadTaskMap();
    
    /**
     * 获取购买个性化铃声下载MAP
     * 
     * @return 已购买个性化铃声下载MAP
     */
    Map<String, List<DownloadTask>> queryPurchaseDownloadRingToneTaskMap();
    
    /**
     * 查询离线下载列表
     * 
     * @param userId 华为帐号
     * @param type 查询类型
     * @return 已经下载离线列表
     */
    
    List<DownloadTask> queryFinishedOfflineDownloadTasks(String userId, QualityType type);
    
    /**
     * 查询离线下载列表
     *
     * @return 离线下载列表
     */
    
    List<DownloadTask> queryFinishedOfflineDownloadTasks();
    
    /**
     * 查询离线下载MAP
     *
     * @return 离线下载MAP
     */
    Map<String, List<DownloadTask>> queryFinishedOfflineDownloadTaskMap();
    
    /**
     * 更新下载歌曲或歌词的本地路径
     * 
     * @param musicId 歌曲ID
     * @param downloadType 下载类型
     * @param qualityType 下载质量
     * @param urlType 下载URL类型
     * @param localPath 下载文件本地路径
     */
    void updateDownloadTaskLocalPath(DownloadType downloadType, String musicId, UrlType urlType, QualityType qualityType, String localPath);
    
    /**
     * 检查歌曲是否已经下载
     * 
     * @param music 歌曲信息
     * @return true表示已下载,false表示未下载
     */
    boolean isMusicDownloaded(MusicContent music);
    
    /**
     * 检查歌曲是否已经离线
     * 
     * @param music 歌曲信息
     * @return true表示已离线,false表示未离线
     */
    boolean isMusicOfflined(MusicContent music);
    
    /**
     * 查询已完成的购买下载任务
     * 
     * @param music 歌曲信息
     * @return 该歌曲已完成的购买下载任务
     */
    DownloadTask getFinishedPurchaseDownloadTask(MusicContent music);
    
    /**
     * 获取缓存列表
     * 
     * @param urlType URL类型
     * @return 已缓存列表
     */
    List<DownloadTask> queryFinishedCacheDownloadTasks(UrlType urlType);
    
    /**
     * 获取缓存列表
     *
     * @param productId 产品ID
     * @param downloadType 下载类型
     * @param qualityType 质量类型
     * @return 已缓存列表
     */
    List<DownloadTask> queryFinishedCacheDownloadTasks(String productId, UrlType downloadType, QualityType qualityType);
    
    /**
     * 获取未完成下载列表
     *
     * @return 未完成下载列表
     */    
    List<DownloadTask> queryUnfinishedDownloadTask();
    
    /**
     * 获取下载APP的下载信息
     *
     * @param downTask 下载信息
     * @return 下载信息
     */
    DownloadTask getDownloadApp(String downTask);

    /**************************下载工具类API*************************************/
    /**
     * 获取APP
     * 
     * @param input 请求输入
     * @param localUrl 下载地址
     */
    void downloadApp(CommonInput input, String localUrl);
    
    /**
     * 继续下载任务
     * 
     * @param downType 下载类型
     * @param taskId 任务ID
     */
    void resumeTask(DownloadType downType, int taskId);
    
    /**
     * 重新下载任务
     * 
     * @param downType 下载类型
     * @param taskId 任务ID
     */
    void restartTask(DownloadType downType, int taskId);
    
    /**
     * 暂停下载任务
     * 
     * @param downType 下载类型
     * @param taskId 任务ID
     */
    void pauseTask(DownloadType downType, int taskId);
    
    /**
     * 删除下载任务
     * 
     * @param downType 下载类型
     * @param taskId 任务ID
     */
    void removeTask(DownloadType downType, int taskId);
    
    /**
     * 恢复离线下载任务
     */
    void resumeOfflineTask();
    
    /**
     * 恢复下载任务
     */
    void resumeDownloadTask();
    
    /**
     * 是否有需要监听的下载任务
     * 
     * @param input 请求输入
     * @param downType 监听的下载类型
     */
    int monitorUnfinishedTasks(CommonInput input, DownloadType downType);
    
    /**
     * 取消监听的下载任务
     * 
     * @param inputId 请求输入ID
     * @param downType 监听的下载类型
     */
    void cancelMonitor(int inputId, DownloadType downType);
    
    /**
     * 删除所有下载缓存
     */
    void clearMusicCacheByMusicId();
    
    /**
     * 删除所有离线下载任务
     */
    void clearAllOfflineDownloadTask();
    
    /**
     * 删除指定下载类型所有完成任务
     * 
     * @param downType 下载类型
     */
    void clearAllFinishedDownloadTaskByType(DownloadType downType);
    
    /**
     * 删除下载完成的任务
     * 
     * @param downType 下载类型
     * @param taskId 任务ID
     */
    void removeFinishedDownloadTask(DownloadType downType, int taskId);
    
    /**
     * 删除内部已完成下载歌词任务，同时删除其对应本地文件
     * 
     * @param task 下载任务
     */
    void delFinishedLyricDownloadTask(DownloadTask task);
    
    /**
     * 删除内部已完成下载歌曲任务，同时删除其对应本地文件
     * 
     * @param task 下载任务
     */
    void delFinishedMusicDownloadTask(DownloadTask task);
    
    /**
     * 删除内部已完成缓存任务，同时删除其对应本地文件
     * 
     * @param task 下载任务
     */
    void delFinishedCacheMusic(DownloadTask task);
    
    /**
     * 查询待离线列表
     * 包括正在等待、下载中、暂停
     * 
     * @return 未完成下载列表
     */  
    List<DownloadTask> queryUnfinishedOfflineDownloadTask();
    
    /**
     * 查询正在缓存列表
     * 包括正在等待、下载中、暂停
     * 
     * @return 未完成缓存列表
     */  
    List<DownloadTask> queryUnfinishedMusicCacheDownloadTask();
}

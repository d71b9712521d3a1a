/*
 * Models one transfer job (a music download, playback cache, offline-streaming copy or lyric
 * fetch) with its progress, state and error details, and converts it to and from JSON. The four
 * static factories fill in the type, and all but the lyric factory also set the provision code
 * from AppTool, a starting Queuing status and a local file path from PathMgr; setters then carry
 * progress and results. Each nested enum maps to a stored int through get() or index() and back
 * through a static get(int) that falls back to a default on unknown codes, so packJson and
 * parseJson round-trip these fields as plain numbers. leftRetryCount lives only in memory.
 */
package com.huawei.musiclogic.model;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserContentRelation;

public class DownloadTask {

    /**
     * Task lifecycle state; each constant carries an int code equal to its declaration position (0
     * to 5), which is what packJson stores and Status.get(int) decodes.
     */
    public enum Status {
            Downloading(0),
            Queuing(1),
            Paused(2),
            Failed(3),
            Complete(4),
            Canceled(5),;

            private int index;

            private Status(int index){
                this.index = index;
            }

            /**
             * The instance get() returns the stored code, while the static get(int) below goes the
             * other way; the two are overloads told apart only by the parameter.
             */
            public int get(){
                return this.index;
            }

            /**
             * non-finished status count
             */
            public static int unfinishedStatusCount(){
                // The literal 4 matches the count of codes 0 to 3 (Downloading, Queuing, Paused,
                // Failed) that precede Complete; adding or reordering constants leaves it
                // unchanged, so it must be kept in step by hand.
                return 4;
            }

            public static Status get(int index){

                // Queuing is the fallback, so a code outside 0 to 5, such as 7 or -1, decodes to
                // Queuing rather than failing.
                Status result = Queuing;

                switch(index) {

                    case 0:
                        result = Downloading;
                        break;

                    case 1:
                        result = Queuing;
                        break;

                    case 2:
                        result = Paused;
                        break;

                    case 3:
                        result = Failed;
                        break;

                    case 4:
                        result = Complete;
                        break;

                    case 5:
                        result = Canceled;
                        break;

                }
                return result;
            }
    }

    /**
     * Codes are not contiguous: they run 1 to 5, then 8 and 9, so 6 and 7 have no constant.
     */
    public enum DownloadType{
        MusicDownload(1),
        ApkDownload(2),
        MusicCache(3),
        OfflineStreaming(4),
        RingTone(5),
        Lyric(8),
        MusicPreDownload(9);

        private int index;
        public int index(){
            return this.index;
        }
        public static DownloadType get(int index){

            DownloadType[] types = DownloadType.values();


            // Linear scan comparing each constant's code; for 8 it stops at Lyric, and for an
            // unused code like 6 the loop ends without a match.
            for (int i = 0; i < types.length; i++) {
                if (types[i].index() == index) {
                    return types[i];
                }
            }

            // Unknown codes, including 0 and 6, fall back to MusicDownload.
            return MusicDownload;
        }

        DownloadType(int index){
            this.index = index;
        }
    }

    public enum QualityType{
        low(0),
        normal(1),
        high(2),
        cheap(3);

        private int value;
        QualityType (int value){
            this.value = value;
        }

        public int get(){
            return this.value;
        }

        public static QualityType get(int value){

            // normal is both the answer for code 1 and the fallback, which is why no case 1 is
            // needed; for example, 5 decodes to normal.
            QualityType result = QualityType.normal;

            switch(value){

                case 0:
                    result = QualityType.low;
                    break;
                case 2:
                    result = high;
                    break;

                case 3:
                    result = cheap;
                    break;
            }

            return result;
        }
    }

    public enum OneQualityTips{
        close(0),
        open(1);

        private int value;
        OneQualityTips (int value){
            this.value = value;
        }

        public int get(){
            return this.value;
        }

        public static OneQualityTips get(int value){
            // Only 0 yields close; every other value, negatives included, yields open.
            OneQualityTips result = OneQualityTips.open;

            switch(value){

                case 0:
                    result = OneQualityTips.close;
                    break;
            }

            return result;
        }
    }

    public enum UrlType{
        download(1),
        full(2),
        clip(3);

        private int value;
        UrlType (int value){
            this.value = value;
        }

        public int get(){
            return this.value;
        }

        public static UrlType get(int value){

            // download is the fallback, so an unknown code such as 0 decodes the same as 1.
            UrlType result = download;

            switch(value){

                case 1:
                    result = download;
                    break;
                case 2:
                    result = full;
                    break;
                case 3:
                    result = clip;
                    break;
            }

            return result;
        }

    }

    // download task id
    private int taskId;

    // music object data
    private MusicContent music;

    // total length of this download task
    private long total;

    // current downloaded length
    private long current;

    // download task status, refer to Status
    private Status status;

    // download task type, refer to DownloadType
    private DownloadType downloadType;

    // user subscribe presentation code
    private String provisionCode;

    // quality type, refer to QualityType
    private QualityType qualityType;

    // url type
    private UrlType urlType;

    // network trade id
    private String tradeId;

    // the local file path indicate where the file stores on this phone
    private String localPath;

    /**
     * Source address; among the factories only genDownloadLyricTask sets it, and the others leave
     * it null.
     */
    private String url;

    /**
     * genDownloadTask also copies this into the music relation when that relation has none.
     */
    private String transactionId;

    // inner download type
    private int innerDownloadType;

    /**
     * The last connection error code and message are kept for reporting and written out by
     * packJson.
     */
    private String lastConnErrCode;
    private String lastConnErrMessage;
    /**
     * Completion time as a long; it stays 0 until set.
     */
    private long completeTime;
    /**
     * Starts at 2 and is neither written by packJson nor read by parseJson, so a task rebuilt from
     * JSON into a new object starts again at 2.
     */
    private int leftRetryCount = 2;


    /**
     * generate download task
     */
    public static DownloadTask genDownloadTask(MusicContent music, GlobalConstants.MusicConstants.MusicType musicType, QualityType qualityType, String transactionId, DownloadType downloadType){

        // Provision code derived by AppTool from the content and its music type.
        String presentCode = AppTool.getPresentId(music, musicType);

        DownloadTask dt = new DownloadTask();
        dt.setProvisionCode(presentCode);
        dt.setQualityType(qualityType);
        dt.setTransactionId(transactionId);
        dt.setUrlType(UrlType.download);
        // New download tasks start as Queuing; taskId is not set here, so it stays 0.
        dt.setStatus(Status.Queuing);
        dt.setDownloadType(downloadType);
        // This mutates the caller's MusicContent: a missing relation is created so the transaction
        // ID can be stored on the content itself.
        if(music.getRelation() == null) {
            music.setRelation(new UserContentRelation());
        }
        // This fills only an absent transaction ID; an ID already on the relation is kept even if
        // it differs from the task's transactionId.
        if(music.getRelation().getTransactionID() == null){
            music.getRelation().setTransactionID(transactionId);
        }
        dt.setMusic(music);

        // Each call asks PathMgr for a download file path, which becomes the destination.
        String filePath = PathMgr.getInstance().genMusicDownloadFileFullPath();

        dt.setLocalPath(filePath);

        return dt;
    }


    /**
     * generate playing task
     */
    public static DownloadTask genPlayTask(MusicContent music, GlobalConstants.MusicConstants.MusicType musicType, QualityType qualityType, UrlType urlType){

        String presentCode = AppTool.getPresentId(music, musicType);

        // Unlike genDownloadTask, this sets no transaction ID and leaves the music relation
        // untouched; the URL type comes from the caller instead of always being download.
        DownloadTask dt = new DownloadTask();
        dt.setProvisionCode(presentCode);
        dt.setQualityType(qualityType);
        dt.setUrlType(urlType);
        dt.setStatus(Status.Queuing);
        // Playback tasks are typed MusicCache and written to a temporary play path.
        dt.setDownloadType(DownloadType.MusicCache);
        dt.setMusic(music);

        String filePath = PathMgr.getInstance().genPlayTempFullPath();

        dt.setLocalPath(filePath);

        return dt;
    }

    /**
     * generate offline streaming
     */
    public static DownloadTask genOfflineStreamingTask(MusicContent content, GlobalConstants.MusicConstants.MusicType musicType, QualityType qualityType, UrlType urlType){
        String provisionCode = AppTool.getPresentId(content, musicType);

        DownloadTask dt = new DownloadTask();
        dt.setProvisionCode(provisionCode);
        dt.setQualityType(qualityType);
        dt.setUrlType(urlType);
        dt.setStatus(Status.Queuing);
        // Same shape as genPlayTask, but typed OfflineStreaming and stored under PathMgr's offline
        // file path.
        dt.setDownloadType(DownloadType.OfflineStreaming);
        dt.setMusic(content);

        String filePath = PathMgr.getInstance().genMusicOfflineFileFullPath();

        dt.setLocalPath(filePath);

        return dt;

    }

    /**
     * generate download lyric task
     */
    public static DownloadTask genDownloadLyricTask(String url, String code){

        // Only the URL, type and code are set; status, quality, URL type, music and local path
        // stay null, and packJson copes by skipping null enums and null music.
        DownloadTask lyricTask = new DownloadTask();
        lyricTask.setUrl(url);
        lyricTask.setDownloadType(DownloadType.Lyric);
        lyricTask.setProvisionCode(code);

        return lyricTask;
    }


    public int getTaskId() {
        return taskId;
    }
    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
    public MusicContent getMusic() {
        return music;
    }
    public void setMusic(MusicContent music) {
        this.music = music;
    }
    public long getTotal() {
        return total;
    }
    public void setTotal(long total) {
        this.total = total;
    }
    public long getCurrent() {
        return current;
    }
    public void setCurrent(long current) {
        this.current = current;
    }
    public Status getStatus() {
        return status;
    }
    public void setStatus(Status status) {
        this.status = status;
    }
    public DownloadType getDownloadType() {
        return downloadType;
    }
    public void setDownloadType(DownloadType downloadType) {
        this.downloadType = downloadType;
    }
    public String getProvisionCode() {
        return provisionCode;
    }
    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }
    public QualityType getQualityType() {
        return qualityType;
    }
    public void setQualityType(QualityType qualityType) {
        this.qualityType = qualityType;
    }
    public UrlType getUrlType(){
        return urlType;
    }
    public void setUrlType(UrlType type){
        this.urlType = type;
    }
    public String getTradeId() {
        return this.tradeId;
    }
    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
    public String getLocalPath(){
        return this.localPath;
    }
    public void setLocalPath(String localPath){this.localPath = localPath;}
    public String getUrl(){ return this.url;}
    public void setUrl(String url){
        this.url = url;
    }
    public String getTransactionId() {
        return transactionId;
    }
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public int getInnerDownloadType() {
        return innerDownloadType;
    }


    public void setInnerDownloadType(int innerDownloadType) {
        this.innerDownloadType = innerDownloadType;
    }

    public String getLastConnErrCode() {
        return lastConnErrCode;
    }

    public void setLastConnErrCode(String lastConnErrCode) {
        this.lastConnErrCode = lastConnErrCode;
    }

    public String getLastConnErrMessage() {
        return lastConnErrMessage;
    }

    public void setLastConnErrMessage(String lastConnErrMessage) {
        this.lastConnErrMessage = lastConnErrMessage;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    // returns the remaining retry count and consumes one retry
    public int getLeftRetryCount() {
        // Post-decrement: the first call returns 2 and leaves 1, and the third returns 0 and
        // leaves -1, so the count goes negative if callers keep asking.
        return leftRetryCount--;
    }

    public void setLeftRetryCount(int leftRetryCount) {
        this.leftRetryCount = leftRetryCount;
    }


    /**
     * Enum fields are stored as their int codes; null enums and a null music are omitted rather
     * than written, and leftRetryCount is not included.
     */
    public JSONObject packJson() throws JSONException{
        JSONObject jo = new JSONObject();

        jo.put("taskId", taskId);

            if(music != null){
                // Music is nested as its own JSON object built by MusicContent.packJson.
                jo.put("music", music.packJson());
            }

        jo.put("total", total);
        jo.put("current", current);
        if(status != null){
            jo.put("status", status.get());
        }
        if(downloadType != null){
            jo.put("downloadType", downloadType.index());
        }
        jo.put("provisionCode", provisionCode);
        if (qualityType != null) {
            jo.put("qualityType", qualityType.get());
        }
        if(urlType != null){
            jo.put("urlType", urlType.get());
        }
        jo.put("transactionId", transactionId);
        jo.put("tradeId", tradeId);
        jo.put("url", url);
        jo.put("localPath", localPath);
        jo.put("innerDownloadType", innerDownloadType);
        jo.put("lastConnErrCode", lastConnErrCode);
        jo.put("lastConnErrMessage", lastConnErrMessage);
        jo.put("completeTime", completeTime);

        return jo;
    }

    /**
     * Reverse of packJson: a null object is ignored, and only keys that are present overwrite
     * fields, so absent keys keep whatever the task already held.
     */
    public void parseJson(JSONObject jo) throws JSONException {

        if(jo != null){
        if (jo.has("taskId")) {
            taskId = jo.getInt("taskId");
        }

        if (jo.has("music")) {
            JSONObject musicjo = jo.getJSONObject("music");
            // A fresh MusicContent replaces any existing one before the nested object is parsed.
            music = new MusicContent();
            music.parseJson(musicjo);
        }
        if (jo.has("total")) {
            total = jo.getLong("total");
        }
        if (jo.has("current")) {
            current = jo.getLong("current");
        }
        if (jo.has("status")) {
            // Enum codes go through the static get(int) decoders, so an unknown stored code
            // becomes that enum's default instead of throwing.
            status = Status.get(jo.getInt("status"));
        }
        if (jo.has("downloadType")) {
            downloadType = DownloadType.get(jo.getInt("downloadType"));
        }
        if (jo.has("provisionCode")) {
            provisionCode = jo.getString("provisionCode");
        }
        if (jo.has("qualityType")) {
            qualityType = QualityType.get(jo.getInt("qualityType"));
        }
        if(jo.has("urlType")){
            urlType = UrlType.get(jo.getInt("urlType"));
        }
        if (jo.has("transactionId")) {
            transactionId = jo.getString("transactionId");
        }
        if (jo.has("tradeId")) {
            tradeId = jo.getString("tradeId");
        }
        if (jo.has("url")) {
            url = jo.getString("url");
        }
        if (jo.has("localPath")) {
            localPath = jo.getString("localPath");
        }
        if (jo.has("innerDownloadType")) {
            innerDownloadType = jo.getInt("innerDownloadType");
        }
        if (jo.has("lastConnErrCode")) {
            lastConnErrCode = jo.getString("lastConnErrCode");
        }
        if (jo.has("lastConnErrMessage")) {
            lastConnErrMessage = jo.getString("lastConnErrMessage");
        }
        if (jo.has("completeTime")) {
            completeTime = jo.getLong("completeTime");
        }
       }
    }

    @Override
    public String toString() {
        // Omits url, both last connection error fields, completeTime and leftRetryCount; music is
        // printed through its own toString.
        return "DownloadTask [taskId=" + taskId + ", music=" + music + ", total=" + total + ", current=" + current
                + ", status=" + status + ", downloadType=" + downloadType + ", provisionCode=" + provisionCode
                + ", qualityType=" + qualityType + ", urlType=" + urlType + ", tradeId=" + tradeId + ", localPath="
                + localPath + ", innerDownloadType = " + innerDownloadType + ", transactionID = " + transactionId +"]";
    }
}

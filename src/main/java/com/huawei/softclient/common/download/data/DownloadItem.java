/*
 * Holds one download as one row of the DownloadItem table, with fields annotated for the database
 * layer. DownloadItemProxy turns only its non-null fields into column values, so null means "not
 * set" both when writing and when matching rows. DownloadManager reads and writes the state, size
 * and path fields as a download moves between its states.
 */
package com.huawei.softclient.common.download.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

/**
 * 下载项，对应DownloadItem表的一行
 */
@Table(name = "DownloadItem")
public class DownloadItem {
    /**
     * Row id assigned by the database; null or non-positive marks an item not yet stored, as
     * DownloadManager.prepareItem checks.
     */
    @PrimaryKey
    private Integer id;

    @Column
    private String name;

    @Column
    private String url;

    /**
     * Total and current sizes as reported by the task's onProcess; the total may stay null or zero
     * until completion fills it from the downloaded size.
     */
    @Column
    private Long totalSize;

    @Column
    private Long downloadedSize;

    /**
     * One of DownloadManager's STATE_ constants.
     */
    @Column
    private Integer state;

    /**
     * Target file path, used as the request's save path and deleted by cancelItem.
     */
    @Column
    private String downloadPath;

    /**
     * Second key: DownloadItemProxy.update matches on it when the id is null.
     */
    @Column
    private String foreignKey;

    @Column
    private String tempPath;

    @Column
    private Long lastUseTime;

    @Column
    private Integer downloadType;

    @Column
    private String extraData1;

    @Column
    private String extraData2;

    @Column
    private String userId;

    /**
     * Epoch milliseconds as text, set by DownloadManager.onComplete.
     */
    @Column
    private String completeTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public Long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(Long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getForeignKey() {
        return foreignKey;
    }

    public void setForeignKey(String foreignKey) {
        this.foreignKey = foreignKey;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public Long getLastUseTime() {
        return lastUseTime;
    }

    public void setLastUseTime(Long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public Integer getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(Integer downloadType) {
        this.downloadType = downloadType;
    }

    public String getExtraData1() {
        return extraData1;
    }

    public void setExtraData1(String extraData1) {
        this.extraData1 = extraData1;
    }

    public String getExtraData2() {
        return extraData2;
    }

    public void setExtraData2(String extraData2) {
        this.extraData2 = extraData2;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    @Override
    public String toString() {
        // extraData1 and extraData2 are not part of this text.
        return "DownloadItem [id=" + id + ", name=" + name + ", url=" + url + ", totalSize=" + totalSize
                + ", downloadedSize=" + downloadedSize + ", state=" + state + ", downloadPath=" + downloadPath
                + ", foreignKey=" + foreignKey + ", tempPath=" + tempPath + ", lastUseTime=" + lastUseTime
                + ", downloadType=" + downloadType + ", userId=" + userId + ", completeTime=" + completeTime + "]";
    }
}

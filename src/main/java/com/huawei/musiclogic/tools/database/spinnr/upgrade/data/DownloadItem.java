package com.huawei.musiclogic.tools.database.spinnr.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

/**
 * 旧版本下载表的下载记录
 */
@Table(name = "DownloadItem")
public class DownloadItem {
    @PrimaryKey
    private Integer id;

    @Column
    private String url;

    @Column
    private String name;

    @Column
    private String downloadPath;

    @Column
    private String tempPath;

    @Column
    private Long totalSize;

    @Column
    private Long downloadedSize;

    @Column
    private Integer state;

    @Column
    private Integer downloadType;

    @Column
    private String foreignKey;

    @Column
    private String userId;

    @Column
    private String extraData1;

    @Column
    private String extraData2;

    @Column
    private Long lastUseTime;

    @Column
    private String completeTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(Integer downloadType) {
        this.downloadType = downloadType;
    }

    public String getForeignKey() {
        return foreignKey;
    }

    public void setForeignKey(String foreignKey) {
        this.foreignKey = foreignKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraData1(String extraData1) {
        this.extraData1 = extraData1;
    }
}

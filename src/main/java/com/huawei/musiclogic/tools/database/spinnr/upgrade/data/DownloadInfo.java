package com.huawei.musiclogic.tools.database.spinnr.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

/**
 * 旧版本的已购歌曲下载信息表
 */
@Table(name = "download_info")
public class DownloadInfo {
    @PrimaryKey
    private String foreignKey;

    @Column
    private String musicId;

    @Column
    private String musicType;

    @Column
    private String presentId;

    @Column
    private String transactionId;

    public String getForeignKey() {
        return foreignKey;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getMusicType() {
        return musicType;
    }

    public String getPresentId() {
        return presentId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}

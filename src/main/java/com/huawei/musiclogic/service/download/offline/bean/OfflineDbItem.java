package com.huawei.musiclogic.service.download.offline.bean;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.Table;

/**
 * 离线分类表的一条记录：一首离线歌曲及其所属的离线分类（专辑、歌单或单曲）
 */
@Table(name = "offlineCategoryTable")
public class OfflineDbItem {
    @Column
    private Integer offlineType;

    @Column
    private String catelogid;

    @Column
    private String foreignKey;

    @Column
    private String name;

    @Column
    private String singerName;

    @Column
    private String pictureInfo;

    @Column
    private String offlineTime;

    @Column
    private String userId;

    @Column
    private String ext1;

    @Column
    private String ext2;

    @Column
    private String ext3;

    public Integer getOfflineType() {
        return offlineType;
    }

    public int getOfflineTypeInt() {
        return offlineType == null ? 0 : offlineType.intValue();
    }

    public void setOfflineType(int offlineType) {
        this.offlineType = offlineType;
    }

    public String getCatelogid() {
        return catelogid;
    }

    public void setCatelogid(String catelogid) {
        this.catelogid = catelogid;
    }

    public String getForeignKey() {
        return foreignKey;
    }

    public void setForeignKey(String foreignKey) {
        this.foreignKey = foreignKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(String pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public String getOfflineTime() {
        return offlineTime;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }
}

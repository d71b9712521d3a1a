/*
 * Holds one row of offline_presentinfo_tab, tying an entitlement (presentId, its type, tone
 * quality and purchase status) to its music and product and to an offline download row through
 * foreignkey. The upgrade tools read these rows and copy presentId onto each offline download
 * record whose foreign key matches, so foreignkey is the join column and presentId is the value
 * carried across.
 */
package com.huawei.musiclogic.tools.database.mtn.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

/**
 * 离线下载数据表
 */
@Table(name = OfflinePresentInfo.OFFLINE_PRESENTINFO_TABLE_NAME)
public class OfflinePresentInfo {

    public static final String OFFLINE_PRESENTINFO_TABLE_NAME = "offline_presentinfo_tab";

    /**
     * 产品ID
     */
    @Column
    private String offlineProductId;

    /**
     * Join value compared with OfflineDownLoadBean.getForeignkey() during the upgrade; a download
     * record matches only on exact, case-sensitive String equality.
     */
    @Column
    private String foreignkey;

    /**
     * 音乐ID
     */
    @Column
    private String musicId;

    /**
     * 音乐所属的产品订购ID
     */
    @Column
    private String productId;

    /**
     * 权益ID(主键)
     */
    @PrimaryKey
    private String presentId;

    /**
     * 权益类型
     */
    @Column
    private Integer presentType;

    /**
     * 权益音质
     */
    @Column
    private Integer toneType;

    /**
     * 权益订购状态
     */
    @Column
    private String purchasestatus;

    /**
     * Prints only presentId and presentType, each followed by a comma, so a row with id p1 and
     * type 2 gives OfflinePresentInfo[presentId=p1,presentType=2,]; the other columns are left out
     * and a null value prints as null.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("OfflinePresentInfo[");
        sb.append("presentId=").append(presentId).append(",");

        sb.append("presentType=").append(presentType).append(",");
        sb.append("]");

        return sb.toString();
    }

    public String getOfflineProductId() {
        return offlineProductId;
    }

    public void setOfflineProductId(String offlineProductId) {
        this.offlineProductId = offlineProductId;
    }

    public String getForeignkey() {
        return foreignkey;
    }

    public void setForeignkey(String foreignkey) {
        this.foreignkey = foreignkey;
    }

    public String getMusicid() {
        return musicId;
    }

    public void setMusicid(String musicid) {
        this.musicId = musicid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPresentId() {
        return presentId;
    }

    public void setPresentId(String presentId) {
        this.presentId = presentId;
    }

    public Integer getPresentType() {
        return presentType;
    }

    public void setPresentType(Integer presentType) {
        this.presentType = presentType;
    }

    public Integer getToneType() {
        return toneType;
    }

    public void setToneType(Integer toneType) {
        this.toneType = toneType;
    }

    public String getPurchasestatus() {
        return purchasestatus;
    }

    public void setPurchasestatus(String purchasestatus) {
        this.purchasestatus = purchasestatus;
    }
}

/*
 * Describes an orderable entitlement attached to a piece of music: which music and product it
 * belongs to, its type, tone quality and purchase status, with presentId as the key. The same
 * class is mapped to both the recent-play cache table and the playlist present table, so a query
 * must name the table it reads, as the upgrade tools do with MUSIC_CACHE_TABLE_NAME. The int
 * constants give the values expected in presentType and toneType.
 */
package com.huawei.musiclogic.tools.database.mtn.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

import java.io.Serializable;

/**
 * 音乐的权益可订购记录
 */
@Table(name = {PresentInfo.MUSIC_CACHE_TABLE_NAME, PresentInfo.MY_PRESENT_PLAYLIST_TABLE_NAME})
public class PresentInfo implements Serializable {
    // Fixed so that serialized instances keep deserializing after fields are added or removed;
    // changing it makes previously serialized data unreadable.
    private static final long serialVersionUID = 3236224651095783087L;

    // music_cache_present表名称
    public static final String MUSIC_CACHE_TABLE_NAME = "music_cache_present_table";

    // music_playlist_present表名称
    public static final String MY_PRESENT_PLAYLIST_TABLE_NAME = "music_playlist_present";

    /**
     * 权益音质-标准音质
     */
    public static final int TONE_TYPE_STANDAR_QUALITY = 1;

    /**
     * 权益音质-高品质
     */
    public static final int TONE_TYPE_HIGH_QUALITY = 2;

    /**
     * 权益类型-彩铃
     */
    public static final int PRESENT_TYPE_RBT = 1;

    /**
     * 权益类型-全曲
     */
    public static final int RRESENT_TYPE_FULL_TRACK = 2;

    /**
     * 权益类型-铃声
     */
    public static final int RRESENT_TYPE_RINGTONE = 3;

    /**
     * 权益类型- LIVE SHOW
     */
    public static final int RRESENT_TYPE_LIVE = 166;
    
    /**
     * 音乐的产品订购ID
     */
    @Column
    private String productId;

    /**
     * 音乐ID
     */
    @Column
    private String musicId;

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
    public String purchasestatus;

    /**
     * 权益类型-专辑
     */
    public static final int RRESENT_TYPE_ALBUM = 105;

    /**
     * 权益类型-MV
     */
    public static final int RRESENT_TYPE_MV = 158;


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

    // Boxed Integer, so it is null when never set; unboxing it to compare with the int constants
    // above then throws NullPointerException.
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

    // Only presentId and presentType are printed, each with a trailing comma, e.g.
    // PresentInfo[presentId=p1,presentType=166,] for a live-show entitlement; the other fields
    // never appear in logs.
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("PresentInfo[");
        sb.append("presentId=").append(presentId).append(",");

        sb.append("presentType=").append(presentType).append(",");
        sb.append("]");

        return sb.toString();
    }
}

package com.huawei.musiclogic.tools.database.mtn.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

/**
 * 音乐缓存的产品记录
 */
@Table(name = ProductInfo.MUSIC_CACHE_TABLE_NAME)
public class ProductInfo {
    public static final String MUSIC_CACHE_TABLE_NAME = "music_cache_product_table";

    @PrimaryKey
    private String productId;

    @Column
    private String musicId;

    public String getProductId() {
        return productId;
    }

    public String getMusicId() {
        return musicId;
    }

    @Override
    public String toString() {
        return "ProductInfo[" + "productId=" + productId + "," + "musicId=" + musicId + "]";
    }
}

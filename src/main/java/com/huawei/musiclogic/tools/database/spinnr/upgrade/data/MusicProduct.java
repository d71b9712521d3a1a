package com.huawei.musiclogic.tools.database.spinnr.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.OneToAny;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

import java.util.List;

/**
 * 播放列表歌曲的产品记录
 */
@Table(name = "music_playlist_product")
public class MusicProduct {
    @PrimaryKey
    private String productid;

    @Column
    private String musicid;

    @Column
    private String productname;

    @Column
    private String price;

    @Column
    private String realprice;

    @OneToAny(targetField = "productid")
    private List<PresentInfo> presentlist;

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getPrice() {
        return price;
    }

    public String getRealprice() {
        return realprice;
    }

    public List<PresentInfo> getPresentlist() {
        return presentlist;
    }
}

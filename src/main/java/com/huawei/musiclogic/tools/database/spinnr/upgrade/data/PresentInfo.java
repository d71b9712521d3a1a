package com.huawei.musiclogic.tools.database.spinnr.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

/**
 * 播放列表歌曲产品的权益记录
 */
@Table(name = "music_playlist_present")
public class PresentInfo {
    @PrimaryKey
    private String presentid;

    @Column
    private Integer presenttype;

    @Column
    private String productid;

    public String getPresentid() {
        return presentid;
    }

    public Integer getPresenttype() {
        return presenttype;
    }
}

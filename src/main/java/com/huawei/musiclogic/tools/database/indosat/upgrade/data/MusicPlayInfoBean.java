package com.huawei.musiclogic.tools.database.indosat.upgrade.data;

import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicProduct;
import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.OneToAny;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

import java.util.List;

/**
 * 旧版本播放列表中的歌曲
 */
@Table(name = "playlist_music_info_table")
public class MusicPlayInfoBean {
    @PrimaryKey
    public String musicId;

    @Column
    public String musicName;

    @Column
    public String singername;

    @Column
    public String artistId;

    @Column
    public String albumname;

    @Column
    public String lyricUrl;

    @Column
    public String adId;

    @Column
    public String musicValidateTime;

    @Column
    public String downtime;

    @Column
    public String webPicUrl;

    @Column
    public String middlePicUrl;

    @Column
    public String prePicUrl;

    @Column
    public String picUrl;

    @Column
    public String largePicUrl;

    @Column
    public String foreignKey;

    @Column
    public String urlType;

    @Column
    public String playDataType;

    @Column
    public String localPath;

    @Column
    public Long duration;

    @OneToAny(targetField = "musicid")
    public List<MusicProduct> productinfo;
}

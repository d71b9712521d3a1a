/*
 * Holds one song row for the ORM. The @Table annotation maps the same fields to both the download
 * music-info table and the recent music table; each @Column field becomes a column and musicId is
 * the primary key. Values are read and written only through plain getters and setters, several of
 * which carry an MTN suffix. DataConvertUtil reads these getters to build MusicContent objects.
 * The class is Serializable with a fixed serialVersionUID.
 */
package com.huawei.musiclogic.tools.database.mtn.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;
import com.huawei.softclient.common.xml.Element;

import java.io.Serializable;

/**
 * 歌曲的信息类
 * 
 */
@Table(name = {
        MusicInfo.DOWNLOAD_MUSICINFO_TABLE_NAME, MusicInfo.RECENT_MUSIC_INFO_TABLE
})
public class MusicInfo implements Serializable {
    // Both table names are used in the @Table annotation, so changing a constant changes the table
    // this class maps to.
    public static final String RECENT_MUSIC_INFO_TABLE = "recent_music_info_table";

    public static final String DOWNLOAD_MUSICINFO_TABLE_NAME = "download_musicinfo";

    // Fixed at 1, so Java serialization uses this value instead of one computed from the class's
    // shape.
    private static final long serialVersionUID = 1L;

    /** 此条下载记录的外键 */
    @Column
    private String foreignKey;
    // 专辑名称

    @Column
    private String albumname;
    // 选择列表类型
    @Column
    private String categoryId;
    // 评论数量
    @Column
    private Integer commentCount;
    // 音乐过期时间
    @Column
    private String musicExpireTime;
    // 音乐有效时间
    @Column
    private String musicvalidtime;

    // Besides its column, the @Element annotation ties this field to an XML element named
    // "webpicurl".
    @Column
    @Element(name = "webpicurl")
    private String webPicUrl;
    // 歌曲id，作为主键
    @PrimaryKey
    private String musicId;

    // 歌曲名字
    @Column
    private String musicName;

    // 歌曲大图
    @Column
    private String picUrl;

    // 歌曲小图
    @Column
    private String prePicUrl;

    // 歌手名称

    @Column
    private String singername;

    // -----------------------------------------------

    // 音乐订购关系剩余下载次数
    @Column
    private Integer remaindownloadtime;

    // 订购关系ID
    @Column
    private String transactionid;
    // 歌词url
    @Column
    private String lyricUrl;

    // 下载文件完成后的保存路径
    @Column
    private String downloadPath;

    /**
     * @return the albumname
     */
    public String getAlbumname() {
        return albumname;
    }

    public String getSingername() {
        return singername;
    }

    /**
     * @return the category id
     */
    public String getCategoryid() {
        return categoryId;
    }

    /**
     * @return the commentnumber
     */
    public Integer getCommentcount() {
        // May return null when no count was stored; the converters replace null with 0.
        return commentCount;
    }

    /**
     * @return the musicexpiretime
     */
    public String getMusicexpiretime() {
        return musicExpireTime;
    }

    /**
     * @return the musicid
     */
    public String getMusicidMTN() {
        // Returns the primary-key value; convertMusicCacheDetail returns null when it is null or
        // empty.
        return musicId;
    }

    /**
     * @return the musicname
     */
    public String getMusicname() {
        return musicName;
    }

    /**
     * @return the picurl
     */
    public String getPicUrlMTN() {
        // Full-size picture URL, used by the converters as the large icon, while getPrepicurl
        // fills both the small and middle icons.
        return picUrl;
    }

    /**
     * @return the prepicurl
     */
    public String getPrepicurl() {
        return prePicUrl;
    }

    /**
     * @param albumname
     *            the albumname to set
     */
    public void setAlbumname(final String albumname) {
        this.albumname = albumname;
    }

    /**
     * @param categoryid
     *            the category id to set
     */
    public void setCategoryid(final String categoryid) {
        this.categoryId = categoryid;
    }

    /**
     * @param commentnumber
     *            the commentnumber to set
     */
    public void setCommentcount(final Integer commentnumber) {
        this.commentCount = commentnumber;
    }

    /**
     * @param musicexpiretime
     *            the musicexpiretime to set
     */
    public void setMusicexpiretime(final String musicexpiretime) {
        this.musicExpireTime = musicexpiretime;
    }

    /**
     * @param musicid
     *            the musicid to set
     */
    public void setMusicidMTN(final String musicid) {
        this.musicId = musicid;
    }

    /**
     * @param musicname
     *            the musicname to set
     */
    public void setMusicname(final String musicname) {
        this.musicName = musicname;
    }

    /**
     * @param picurl
     *            the picurl to set
     */
    public void setPicUrlMTN(final String picurl) {
        this.picUrl = picurl;
    }

    /**
     * @param prepicurl
     *            the prepicurl to set
     */
    public void setPrepicurl(final String prepicurl) {
        this.prePicUrl = prepicurl;
    }

    /**
     * @param singername
     *            the singername to set
     */
    public void setSingername(final String singername) {
        this.singername = singername;
    }

    /**
     * @return 此条下载记录的外键
     */
    public String getForeignkey() {
        return foreignKey;
    }

    /**
     * @param foreignkey
     *            此条下载记录的外键
     */
    public void setForeignkey(final String foreignkey) {
        this.foreignKey = foreignkey;
    }

    public String getMusicvalidtime() {
        return musicvalidtime;
    }

    public void setMusicvalidtime(final String musicvalidtime) {
        this.musicvalidtime = musicvalidtime;
    }

    public String getWebPicUrl() {
        return webPicUrl;
    }

    public void setWebPicUrl(final String webPicUrl) {
        this.webPicUrl = webPicUrl;
    }

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(final String transactionid) {
        this.transactionid = transactionid;
    }

    // Can return null; the converters turn null into 0 remaining downloads.
    public Integer getRemaindownloadtime() {
        return remaindownloadtime;
    }

    public void setRemaindownloadtime(final Integer remaindownloadtime) {
        this.remaindownloadtime = remaindownloadtime;
    }

    // Lyric address; of the converters, only convertMusicCacheDetail reads it.
    public String getLyricurlMTN() {
        return lyricUrl;
    }

    public void setLyricurlMTN(final String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    // Saved path of the finished download file; none of the converters read it.
    public String getDownloadpathMTN() {
        return downloadPath;
    }

    public void setDownloadpathMTN(final String downloadPath) {
        this.downloadPath = downloadPath;
    }
}

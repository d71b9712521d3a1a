package com.huawei.musiclogic.tools.database.spinnr.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;
import com.huawei.softclient.common.xml.Element;

import java.io.Serializable;

/**
 * 下载的歌曲的基本信息表
 */
@Table(name = MusicInfo.DOWNLOAD_MUSICINFO_TABLE_NAME)
public class MusicInfo implements Serializable {
    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;

    /**
     * 表名
     */
    public static final String DOWNLOAD_MUSICINFO_TABLE_NAME = "download_musicinfo";

    /**
     * 专辑名称
     */
    @Column
    private String albumname;

    /**
     * 歌手名称
     */
    @Column
    private String singername;

    /**
     * 分类ID
     */
    @Column
    private String categoryid;

    /**
     * 评论数
     */
    @Column
    private Integer commentcount;

    /**
     * 音乐过期时间
     */
    @Column
    private String musicexpiretime;

    /**
     * 音乐ID
     */
    @PrimaryKey
    private String musicid;

    /**
     * 音乐名称
     */
    @Column
    private String musicname;

    /**
     * 专辑图片下载地址 标清图片
     */
    @Column
    private String picurl;

    /**
     * 预留字段
     */
    @Column
    private String prepicurl;

    /**
     * 前缀，包括播单等
     */
    private String foreignkey;

    /**
     * 音乐有效期
     */
    @Column
    private String musicvalidtime;

    /**
     * 外网图片URL
     */
    @Column
    @Element(name = "webpicurl")
    private String webPicUrl;

    /**
     * 订单ID
     */
    @Column
    private String transactionid;

    /**
     * 可下载次数
     */
    @Column
    private Integer remaindownloadtime;

    /**
     * @return the albumname
     */
    public String getAlbumname()
    {
        // Returns the stored album name unchanged; this class applies no checks or defaults.
        return albumname;
    }

    /**
     * @return the singername
     */
    public String getSingername()
    {
        return singername;
    }

    /**
     * @return the categoryid
     */
    public String getCategoryid()
    {
        return categoryid;
    }

    /**
     * @return the commentcount
     */
    public Integer getCommentcount()
    {
        // Returns an Integer that may be null; unboxing it to int without a check throws
        // NullPointerException.
        return commentcount;
    }

    /**
     * @return the musicexpiretime
     */
    public String getMusicexpiretime()
    {
        // musicexpiretime and musicvalidtime are kept as Strings, and this class never parses them
        // as dates.
        return musicexpiretime;
    }

    /**
     * @return the musicid
     */
    public String getMusicid()
    {
        // musicid is this table's @PrimaryKey, so at most one row exists per music ID.
        // OfflineDownLoadBean uses foreignkey as its key instead.
        return musicid;
    }

    /**
     * @return the musicname
     */
    public String getMusicname()
    {
        return musicname;
    }

    /**
     * @return the picurl
     */
    public String getPicurl()
    {
        return picurl;
    }

    /**
     * @return the prepicurl
     */
    public String getPrepicurl()
    {
        return prepicurl;
    }

    /**
     * @param albumname the albumname to set
     */
    public void setAlbumname(String albumname)
    {
        this.albumname = albumname;
    }

    /**
     * @param categoryid the categoryid to set
     */
    public void setCategoryid(String categoryid)
    {
        this.categoryid = categoryid;
    }

    /**
     * @param commentnumber the commentcount to set
     */
    public void setCommentcount(Integer commentnumber)
    {
        // The parameter is named commentnumber, but it writes the commentcount field.
        this.commentcount = commentnumber;
    }

    /**
     * @param musicexpiretime the musicexpiretime to set
     */
    public void setMusicexpiretime(String musicexpiretime)
    {
        this.musicexpiretime = musicexpiretime;
    }

    /**
     * @param musicid the musicid to set
     */
    public void setMusicid(String musicid)
    {
        this.musicid = musicid;
    }

    /**
     * @param musicname the musicname to set
     */
    public void setMusicname(String musicname)
    {
        this.musicname = musicname;
    }

    /**
     * @param picurl the picurl to set
     */
    public void setPicurl(String picurl)
    {
        this.picurl = picurl;
    }

    /**
     * @param prepicurl the prepicurl to set
     */
    public void setPrepicurl(String prepicurl)
    {
        this.prepicurl = prepicurl;
    }

    /**
     * @param singername the singername to set
     */
    public void setSingername(String singername)
    {
        this.singername = singername;
    }

    /**
     * @return the foreignkey
     */
    public String getForeignkey()
    {
        // foreignkey is the only field here with neither @Column nor @PrimaryKey.
        // OfflineDownLoadBean makes the same field its primary key.
        return foreignkey;
    }

    /**
     * @param foreignkey the foreignkey to set
     */
    public void setForeignkey(String foreignkey)
    {
        this.foreignkey = foreignkey;
    }

    /**
     * @return the musicvalidtime
     */
    public String getMusicvalidtime()
    {
        return musicvalidtime;
    }

    /**
     * @param musicvalidtime the musicvalidtime to set
     */
    public void setMusicvalidtime(String musicvalidtime)
    {
        this.musicvalidtime = musicvalidtime;
    }

    /**
     * @return the webPicUrl
     */
    public String getWebPicUrl()
    {
        return webPicUrl;
    }

    /**
     * @param webPicUrl the webPicUrl to set
     */
    public void setWebPicUrl(String webPicUrl)
    {
        // webPicUrl also carries @Element(name = "webpicurl"), so its XML name is all lower case
        // and differs from the field name. Keep both in step when renaming.
        this.webPicUrl = webPicUrl;
    }

    /**
     * @return the transactionid
     */
    public String getTransactionid()
    {
        return transactionid;
    }

    /**
     * @param transactionid the transactionid to set
     */
    public void setTransactionid(String transactionid)
    {
        this.transactionid = transactionid;
    }

    /**
     * @return the remaindownloadtime
     */
    public Integer getRemaindownloadtime()
    {
        // May be null, as with getCommentcount.
        return remaindownloadtime;
    }

    /**
     * @param remaindownloadtime the remaindownloadtime to set
     */
    public void setRemaindownloadtime(Integer remaindownloadtime)
    {
        this.remaindownloadtime = remaindownloadtime;
    }

}

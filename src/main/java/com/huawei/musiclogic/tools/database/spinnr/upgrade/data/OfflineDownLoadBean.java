/*
 * Maps one row of the offline_streaming_down_tab table onto a plain bean through the facade's
 * @Table, @Column and @PrimaryKey annotations. Each column is a private field with a getter and
 * setter that store and return the value unchanged, with no checks or conversions. Every numeric
 * and flag field uses a wrapper type, so a column left unset reads back as null rather than 0 or
 * false. The nested Language enum pairs each language with an integer code that differs from its
 * declaration position. Unlike MusicInfo, this table is keyed by foreignkey rather than musicid.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

/**
 * 离线下载数据表对象
 */
@Table(name = OfflineDownLoadBean.OFFLINE_STREAMING_DOWNLOAD_TABLE)
public class OfflineDownLoadBean
{

    public static final String OFFLINE_STREAMING_DOWNLOAD_TABLE = "offline_streaming_down_tab";

    /**
     * Three download state strings kept next to the table name. Any comparison or column value
     * built from them depends on the literal text, so the string values matter more than the
     * constant names.
     */
    public static final String DONWLOADING = "downloading";

    public static final String DONWLOADED = "downloaded";

    public static final String UNDONWLOAD = "undownload";

    /**
     * 音乐语言枚举
     */
    public enum Language
    {
        /**
         * 阿拉伯语
         */
        ARABIC(4),
        /**
         * 中文
         */
        CHINESE(1),
        /**
         * 英文
         */
        ENGLISH(2),
        /**
         * 法语
         */
        FRENCH(3);

        /**
         * The code is set once by the constructor and has no setter, so each constant's number is
         * fixed.
         */
        private int code;

        /**
         * Codes are given explicitly and are not in declaration order: ARABIC is declared first
         * but carries 4, and CHINESE carries 1.
         */
        Language(int code)
        {
            this.code = code;
        }

        /**
         * Use this method, not ordinal(), to get the number. For ARABIC, ordinal() returns 0 while
         * getCode() returns 4; for CHINESE, ordinal() returns 1 and getCode() also returns 1. The
         * two only agree by chance.
         */
        public int getCode()
        {
            return code;
        }
    }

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
     * 专辑图片下载地址 标清图片
     */
    @Column
    private String picurl;

    /**
     * 可下载次数
     */
    @Column
    private Integer remaindownloadtime;

    /**
     * 订单ID
     */
    @Column
    private String transactionid;

    /**
     * 预留字段
     */
    @Column
    private String prepicurl;

    /**
     * 音乐ID
     */
    @Column
    private String musicid;

    /**
     * 音乐名称
     */
    @Column
    private String musicname;

    /**
     * 前缀，包括播单等
     */
    @PrimaryKey
    private String foreignkey;

    /**
     * 发送信息用户帐号
     */
    @Column
    private String senduseraccount;

    /**
     * 下载状态
     */
    @Column
    private String downloadstate;

    /**
     * An Integer wrapper with no comment, stored as given. A row where the column is empty reads
     * back as null.
     */
    @Column
    private Integer linktimes;

    /**
     * 音乐有效期
     */
    @Column
    private String musicvalidtime;

    /**
     * ISRC
     */
    @Column
    private String ISRC;

    /**
     * 标签
     */
    @Column
    private String label;

    /**
     * 下载路径
     */
    @Column
    private String downloadpath;

    /**
     * 外网图片URL
     */
    @Column
    private String webPicUrl;

    /**
     * 过期状态
     */
    @Column
    private Boolean expired;

    /**
     * The duration column sits between field declarations, and its accessors follow right after
     * it. Like the other numeric columns it is an Integer and may be null.
     */
    @Column
    private Integer duration;

    /**
     * @return the duration
     */
    public Integer getDuration()
    {
        return duration;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(Integer duration)
    {
        this.duration = duration;
    }

    /**
     * 列表ID
     */
    @Column
    private String listId;

    /**
     * lyricurl
     */
    @Column
    private String lyricurl;

    /**
     * An Integer wrapper, so callers that compare it with a primitive or unbox it must handle null
     * first.
     */
    @Column
    private Integer limitTimes;

    /**
     * 订单状态
     */
    @Column
    private Integer orderstatus;

    /**
     * 音乐的语言
     */
    @Column
    private Integer language;

    /**
     * 评分
     */
    @Column
    private Float score;

    /**
     * 音乐种类
     */
    @Column
    private String musickind;

    /**
     * 是否收藏
     */
    @Column
    private Integer favoritestatus;

    /**
     * Like the other undocumented columns (iscommented, uid), this is stored and returned exactly
     * as assigned, with no format check.
     */
    @Column
    private String adId;

    @Column
    private Integer iscommented;

    @Column
    private String uid;

    /**
     * 下载地址
     */
    @Column
    private String downUrl;

    /**
     * 临时路径
     */
    @Column
    private String temPath;

    /**
     * 产品ID
     */
    @Column
    private String productid;

    /**
     * 产品单价
     */
    @Column
    private String price;

    /**
     * 赠送的用户的accountid或者mdn
     */
    @Column
    private String presentid;

    /**
     * Returns the field unchanged. A null means the column was never set or was empty.
     */
    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    @Column
    private String offlineListId;

    public String getProductid()
    {
        return productid;
    }

    public void setProductid(String productid)
    {
        this.productid = productid;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getPresentid()
    {
        return presentid;
    }

    public void setPresentid(String presentid)
    {
        this.presentid = presentid;
    }

    public String getOfflineListId()
    {
        return offlineListId;
    }

    public void setOfflineListId(String offlineListId)
    {
        this.offlineListId = offlineListId;
    }

    public String getTemPath()
    {
        return temPath;
    }

    public void setTemPath(String temPath)
    {
        this.temPath = temPath;
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    /**
     * @return the foreignkey
     */
    public String getForeignkey()
    {
        // foreignkey carries @PrimaryKey here while musicid is a plain column. So several rows may
        // share one musicid as long as their foreignkey values differ.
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
     * @return the downloadstate
     */
    public String getDownloadstate()
    {
        // Returns whatever string was stored. No check limits it to the DONWLOADING, DONWLOADED or
        // UNDONWLOAD constants.
        return downloadstate;
    }

    /**
     * @param downloadstate the downloadstate to set
     */
    public void setDownloadstate(String downloadstate)
    {
        this.downloadstate = downloadstate;
    }

    /**
     * @return the linktimes
     */
    public Integer getLinktimes()
    {
        return linktimes;
    }

    /**
     * @param linktimes the linktimes to set
     */
    public void setLinktimes(Integer linktimes)
    {
        this.linktimes = linktimes;
    }

    /**
     * @return the downloadpath
     */
    public String getDownloadpath()
    {
        return downloadpath;
    }

    /**
     * @param downloadpath the downloadpath to set
     */
    public void setDownloadpath(String downloadpath)
    {
        this.downloadpath = downloadpath;
    }

    /**
     * @return the limitTimes
     */
    public Integer getLimitTimes()
    {
        return limitTimes;
    }

    /**
     * @param limitTimes the limitTimes to set
     */
    public void setLimitTimes(Integer limitTimes)
    {
        this.limitTimes = limitTimes;
    }

    public String getAdId()
    {
        return adId;
    }

    public String getAlbumname()
    {
        return albumname;
    }

    public String getCategoryid()
    {
        return categoryid;
    }

    public Integer getCommentcount()
    {
        return commentcount;
    }

    public String getDowntime()
    {
        return downtime;
    }

    /**
     * Returns a Boolean wrapper. Writing if (getExpired()) unboxes it and throws
     * NullPointerException when the column was never set, so test for null first.
     */
    public Boolean getExpired()
    {
        return expired;
    }

    public Integer getFavoritestatus()
    {
        return favoritestatus;
    }

    public Integer getIscommented()
    {
        return iscommented;
    }

    public String getISRC()
    {
        return ISRC;
    }

    public String getLabel()
    {
        return label;
    }

    /**
     * Returns the stored integer. When it was filled from the Language enum, compare it against
     * getCode() values, for example 2 for ENGLISH, not against ordinal positions.
     */
    public Integer getLanguage()
    {
        return language;
    }

    public String getListId()
    {
        return listId;
    }

    public String getLyricurl()
    {
        return lyricurl;
    }

    public String getMusicexpiretime()
    {
        return musicexpiretime;
    }

    public String getMusicid()
    {
        return musicid;
    }

    public String getMusickind()
    {
        return musickind;
    }

    public String getMusicname()
    {
        return musicname;
    }

    public String getMusicvalidtime()
    {
        return musicvalidtime;
    }

    public Integer getOrderstatus()
    {
        return orderstatus;
    }

    public String getWebPicUrl()
    {
        return webPicUrl;
    }

    public void setWebPicUrl(String webPicUrl)
    {
        this.webPicUrl = webPicUrl;
    }

    public String getPicurl()
    {
        return picurl;
    }

    public String getPrepicurl()
    {
        return prepicurl;
    }

    public Integer getRemaindownloadtime()
    {
        return remaindownloadtime;
    }

    /**
     * A Float wrapper that may be null; unboxing an unset score throws NullPointerException.
     */
    public Float getScore()
    {
        return score;
    }

    public String getSenduseraccount()
    {
        return senduseraccount;
    }

    public String getSingername()
    {
        return singername;
    }

    public String getTransactionid()
    {
        return transactionid;
    }

    public void setAdId(String adId)
    {
        this.adId = adId;
    }

    public void setAlbumname(String albumname)
    {
        this.albumname = albumname;
    }

    public void setCategoryid(String categoryid)
    {
        this.categoryid = categoryid;
    }

    /**
     * The parameter name differs from the field, but the value goes into commentcount unchanged.
     */
    public void setCommentcount(Integer commentnumber)
    {
        this.commentcount = commentnumber;
    }

    public void setDowntime(String downtime)
    {
        this.downtime = downtime;
    }

    public void setExpired(Boolean expired)
    {
        this.expired = expired;
    }

    public void setFavoritestatus(Integer favoritestatus)
    {
        this.favoritestatus = favoritestatus;
    }

    public void setIscommented(Integer iscommented)
    {
        this.iscommented = iscommented;
    }

    /**
     * Writes to the upper-case ISRC field; the parameter's lower-case first letter only keeps it
     * distinct from the field.
     */
    public void setISRC(String iSRC)
    {
        this.ISRC = iSRC;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * To record a Language constant, pass its code, for example Language.FRENCH.getCode(), which
     * is 3. Passing ordinal() would give 3 for ENGLISH instead.
     */
    public void setLanguage(Integer language)
    {
        this.language = language;
    }

    public void setListId(String listId)
    {
        this.listId = listId;
    }

    public void setLyricurl(String lyricurl)
    {
        this.lyricurl = lyricurl;
    }

    public void setMusicexpiretime(String musicexpiretime)
    {
        this.musicexpiretime = musicexpiretime;
    }

    public void setMusicid(String musicid)
    {
        this.musicid = musicid;
    }

    public void setMusickind(String musickind)
    {
        this.musickind = musickind;
    }

    public void setMusicname(String musicname)
    {
        this.musicname = musicname;
    }

    public void setMusicvalidtime(String musicvalidtime)
    {
        this.musicvalidtime = musicvalidtime;
    }

    public void setOrderstatus(Integer orderstatus)
    {
        this.orderstatus = orderstatus;
    }

    public void setPicurl(String picurl)
    {
        this.picurl = picurl;
    }

    public void setPrepicurl(String prepicurl)
    {
        this.prepicurl = prepicurl;
    }

    public void setRemaindownloadtime(Integer remaindownloadtime)
    {
        this.remaindownloadtime = remaindownloadtime;
    }

    public void setScore(Float score)
    {
        this.score = score;
    }

    public void setSenduseraccount(String senduseraccount)
    {
        this.senduseraccount = senduseraccount;
    }

    public void setSingername(String singername)
    {
        this.singername = singername;
    }

    public void setTransactionid(String transactionid)
    {
        this.transactionid = transactionid;
    }

    /**
     * Declared after getDowntime and setDowntime, which Java permits for a field used inside
     * methods. It is annotated as a column like the others.
     */
    @Column
    private String downtime;

}

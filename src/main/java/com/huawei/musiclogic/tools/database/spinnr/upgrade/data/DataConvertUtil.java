/*
 * Turns legacy records from the database upgrade (DownloadInfo, MusicInfo, OfflineDownLoadBean)
 * into MusicContent beans, and maps '_' and '-' back to Base64 characters. The two converters that
 * return a result both build the same nesting: MusicContent holds one ContentPresent, which holds
 * one FileContent at normal quality, each wrapped in a one-element Vector. They return a new
 * MusicContent, or null when the input is null or unusable. addMusicInfoToMusicContent instead
 * fills a caller-supplied MusicContent in place and returns nothing.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade.data;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.FileContent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;

import java.util.Vector;

/**
 * DataConvertUtil
 */
public class DataConvertUtil {
    /**
     * 恢复base64字符
     *
     * @param base64Str String
     * @return String
     */
    public static String resumeBase64Str(String base64Str) {
        // Null or empty input is returned as is. Otherwise every '_' becomes '+' and every '-'
        // becomes '/', so "ab_c-d" becomes "ab+c/d". Padding is not added.
        if (!StringUtil.isNullOrEmpty(base64Str)) {
            base64Str = base64Str.replace('_', '+').replace('-', '/');
        }
        return base64Str;
    }

    /**
     * convertMusicDownloadToMusicContent
     *
     * @param downloadInfo DownloadInfo
     * @return MusicContent
     */
    public static MusicContent convertMusicDownloadToMusicContent(DownloadInfo downloadInfo) {
        // A null record gives a null result, so callers must check the return value.
        if (downloadInfo == null) {
            return null;
        }
        MusicContent mc = new MusicContent();
        // The music type is kept as a string in the record. Integer.parseInt throws
        // NumberFormatException for text such as "" or "abc". A null type skips the call and
        // leaves MusicContent's own default.
        if (downloadInfo.getMusicType() != null) {
            mc.setMusicType(Integer.parseInt(downloadInfo.getMusicType()));
        }
        mc.setMusicCode(downloadInfo.getMusicId());
        // The present id becomes the provision code, and the music id is copied into the
        // ContentPresent too, so both levels carry the same music code.
        ContentPresent cc = new ContentPresent();
        cc.setProvisionCode(downloadInfo.getPresentId());
        cc.setMusicCode(downloadInfo.getMusicId());
        FileContent fc = new FileContent();
        // Only one FileContent is added, and it is always tagged with normal quality whatever
        // quality was downloaded.
        fc.setQualityType(DownloadTask.QualityType.normal.get());
        Vector<FileContent> fileContentVec = new Vector<>();
        fileContentVec.addElement(fc);
        cc.setFileContents(fileContentVec);
        Vector<ContentPresent> contentPresentVec = new Vector<>();
        contentPresentVec.addElement(cc);
        mc.setContentPresentList(contentPresentVec);
        return mc;
    }


    /**
     * 数据升级，addMusicInfoToMusicContent
     *
     * @param dsb  MusicContent
     * @param item MusicInfo
     */
    public static void addMusicInfoToMusicContent(MusicContent dsb, MusicInfo item) {
        // If either argument is null the method does nothing, so a null MusicContent is never
        // created here.
        if (item == null || dsb == null) {
            return;
        }
        // Each value is overwritten unconditionally, so null fields in the item replace existing
        // values in dsb.
        dsb.setMusicCode(item.getMusicid());
        dsb.setMusicName(item.getMusicname());
        // Artist and album are each wrapped as a single NamePair in a new Vector. Any earlier
        // lists on dsb are replaced, not appended to.
        NamePair anp = new NamePair();
        anp.setName(item.getSingername());
        Vector<NamePair> artistNamePair = new Vector<>();
        artistNamePair.addElement(anp);
        dsb.setArtistNamePair(artistNamePair);

        NamePair anpall = new NamePair();
        anpall.setName(item.getAlbumname());
        Vector<NamePair> albumInfos = new Vector<>();
        albumInfos.addElement(anpall);
        dsb.setAlbumInfos(albumInfos);
        // prepicurl goes to the small icon and picurl to the large one. No web icon is set here,
        // unlike convertOfflineDownloadBean.
        PictureInfo picinfo = new PictureInfo();
        picinfo.setSmallWapIconURL(item.getPrepicurl());
        picinfo.setLargeWapIconURL(item.getPicurl());
        dsb.setPictureInfo(picinfo);
        // A null comment count becomes 0 rather than throwing on unboxing.
        dsb.setCommentNumber(item.getCommentcount() == null ? 0 : item.getCommentcount().intValue());
        // 歌曲有效时长
        dsb.setMusicValidTime(item.getMusicvalidtime());
        // 歌曲过期时间
        dsb.setMusicExpireTime(item.getMusicexpiretime());
        UserContentRelation ur = new UserContentRelation();
        ur.setTransactionID(item.getTransactionid());
        // A null remaining-download count is stored as 0, so "unknown" and "none left" look the
        // same afterwards.
        ur.setRemainDownLoadTime(item.getRemaindownloadtime() == null ? 0
                : item.getRemaindownloadtime().intValue());
        dsb.setRelation(ur);
    }

    /**
     * convertOfflineDownloadBean
     *
     * @param bean OfflineDownLoadBean
     * @return MusicContent
     */
    public static MusicContent convertOfflineDownloadBean(OfflineDownLoadBean bean) {
        // An empty music id is rejected as well as a null bean, so every non-null result has a
        // music code.
        if (bean == null || StringUtil.isNullOrEmpty(bean.getMusicid())) {
            return null;
        }
        MusicContent mc = new MusicContent();
        mc.setMusicCode(bean.getMusicid());
        mc.setMusicName(bean.getMusicname());
        // The music type is set from the normal quality constant, not read from the bean, unlike
        // the DownloadInfo converter, which parses it.
        mc.setMusicType(DownloadTask.QualityType.normal.get());
        NamePair anp = new NamePair();
        anp.setName(bean.getSingername());
        Vector<NamePair> artistNamePair = new Vector<>();
        artistNamePair.addElement(anp);
        mc.setArtistNamePair(artistNamePair);

        NamePair anpall = new NamePair();
        anpall.setName(bean.getAlbumname());
        Vector<NamePair> albumInfos = new Vector<>();
        albumInfos.addElement(anpall);
        mc.setAlbumInfos(albumInfos);
        PictureInfo picinfo = new PictureInfo();
        picinfo.setSmallWapIconURL(bean.getPrepicurl());
        picinfo.setLargeWapIconURL(bean.getPicurl());
        // This converter also carries the web icon URL and the lyric address, which
        // addMusicInfoToMusicContent leaves unset.
        picinfo.setWebIconURL(bean.getWebPicUrl());
        mc.setPictureInfo(picinfo);
        mc.setAppLyricAddress(bean.getLyricurl());
        // 歌曲有效时长
        mc.setMusicValidTime(bean.getMusicvalidtime());
        // 歌曲过期时间
        mc.setMusicExpireTime(bean.getMusicexpiretime());
        UserContentRelation ur = new UserContentRelation();
        ur.setTransactionID(bean.getTransactionid());
        // A null remaining-download count becomes 0, as in addMusicInfoToMusicContent.
        ur.setRemainDownLoadTime(
            bean.getRemaindownloadtime() == null ? 0 : bean.getRemaindownloadtime().intValue());
        mc.setRelation(ur);
        // Builds the same ContentPresent/FileContent structure as
        // convertMusicDownloadToMusicContent, with provision code taken from getPresentid.
        ContentPresent cc = new ContentPresent();
        cc.setProvisionCode(bean.getPresentid());
        cc.setMusicCode(bean.getMusicid());
        FileContent fc = new FileContent();
        fc.setQualityType(DownloadTask.QualityType.normal.get());
        Vector<FileContent> fileContentVec = new Vector<>();
        fileContentVec.addElement(fc);
        cc.setFileContents(fileContentVec);
        Vector<ContentPresent> contentPresentVec = new Vector<>();
        contentPresentVec.addElement(cc);
        mc.setContentPresentList(contentPresentVec);
        return mc;
    }
}

/*
 * Converts records from older download and cache tables into MusicContent objects shaped like a
 * download-link response. The converters build the same nesting: one ContentPresent holding one
 * FileContent with the normal quality type, plus single-entry artist and album vectors and a
 * PictureInfo built from the record's image URLs. One method fills an existing MusicContent in
 * place instead of creating one. Another restores Base64 text in which two characters were
 * swapped. All methods are static and keep no state.
 */
package com.huawei.musiclogic.tools.database.mtn.upgrade.data;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.OfflineDownLoadBean;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.FileContent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;

import java.util.Vector;

/**
 * 转换的工具类
 * <p>
 * <p/>
 */
public class DataConvertUtil {

    /**
     * 恢复 Base64 字符串。<br/>
     * 即用“+”替换“_”，用“/”替换“-”
     *
     * @param value Base64字符串
     * @return 恢复后的Base64字符串
     */
    public static String resumeBase64Str(final String value) {
        String newValue = value;
        // Null and empty input are returned unchanged; otherwise "_" becomes "+" and "-" becomes
        // "/", so "ab_c-d" turns into "ab+c/d".
        if (!StringUtil.isNullOrEmpty(newValue)) {
            newValue = newValue.replace('_', '+').replace('-', '/');
        }
        return newValue;
    }

    /**
     * 将歌曲下载信息转换成歌曲信息
     * <p>
     * </p>
     *
     * @param musicInfo
     *            歌曲下载信息
     * @return 歌曲信息
     */
    public static MusicContent convertMusicDownloadToMusicContent(final DownloadInfo musicInfo) {
        MusicContent mCommonInfo = null;

        if (musicInfo == null) {
            return null;
        }

        mCommonInfo = new MusicContent();
        // 音乐类型
        if (musicInfo.getMusicType() != null) {
            // Only a non-null type is parsed; a non-numeric string makes Integer.parseInt throw
            // NumberFormatException, which is not caught here.
            mCommonInfo.setMusicType(Integer.parseInt(musicInfo.getMusicType()));
        }
        // 音乐Id
        mCommonInfo.setMusicCode(musicInfo.getMusicId());

        ContentPresent presentInfo = new ContentPresent();
        // The provision code is the whole present id, unlike convertOfflineDownloadBean, which
        // keeps only the part before the first comma.
        presentInfo.setProvisionCode(musicInfo.getPresentId());
        presentInfo.setMusicCode(musicInfo.getMusicId());
        FileContent fileInfo = new FileContent();
        // 文件的质量类型为普通
        fileInfo.setQualityType(DownloadTask.QualityType.normal.get());

        Vector<FileContent> fileVec = new Vector<FileContent>();
        fileVec.addElement(fileInfo);
        // The single ContentPresent with a single FileContent puts the provision code and quality
        // type at index 0 of these vectors.
        presentInfo.setFileContents(fileVec);
        Vector<ContentPresent> priseVec = new Vector<ContentPresent>();
        priseVec.addElement(presentInfo);
        mCommonInfo.setContentPresentList(priseVec);

        return mCommonInfo;
    }

    /**
     * 将歌曲信息和MusicContent合并
     * <p>
     * </p>
     *
     * @param musicContent
     *            音乐内容
     * @param musicInfo
     *            音乐信息
     */
    public static void addMusicInfoToMusicContent(final MusicContent musicContent, final MusicInfo musicInfo) {
        // Does nothing when either argument is null. Otherwise it overwrites the id, names,
        // pictures, comment count, validity times and purchase relation of the given content in
        // place, and leaves its music type and content present list as they were.
        if (musicInfo != null && musicContent != null) {
            // 歌曲Id
            musicContent.setMusicCode(musicInfo.getMusicidMTN());
            // 名字
            musicContent.setMusicName(musicInfo.getMusicname());
            // 歌手
            NamePair singerInfo = new NamePair();
            singerInfo.setName(musicInfo.getSingername());
            Vector<NamePair> singerVec = new Vector<NamePair>();
            singerVec.addElement(singerInfo);
            musicContent.setArtistNamePair(singerVec);

            NamePair albumInfo = new NamePair();
            albumInfo.setName(musicInfo.getAlbumname());
            Vector<NamePair> albumVec = new Vector<NamePair>();
            albumVec.addElement(albumInfo);
            musicContent.setAlbumInfos(albumVec);

            PictureInfo imageInfo = new PictureInfo();
            // Small and middle icons share the preview URL and only the large icon takes the full
            // picture URL; the other converters use the same split.
            imageInfo.setSmallWapIconURL(musicInfo.getPrepicurl());
            imageInfo.setMiddleWapIconURL(musicInfo.getPrepicurl());
            imageInfo.setLargeWapIconURL(musicInfo.getPicUrlMTN());
            musicContent.setPictureInfo(imageInfo);

            // 评论数量
            musicContent.setCommentNumber(musicInfo.getCommentcount() == null ? 0 : musicInfo.getCommentcount());
            // 音乐有效期
            musicContent.setMusicValidTime(musicInfo.getMusicvalidtime());
            // 音乐过期期
            musicContent.setMusicExpireTime(musicInfo.getMusicexpiretime());
            // 音乐和一次订购关系信息
            UserContentRelation relation = new UserContentRelation();
            relation.setTransactionID(musicInfo.getTransactionid());
            // A null remaining-download count is stored as 0, as in the other converters.
            relation.setRemainDownLoadTime(musicInfo.getRemaindownloadtime() == null ? 0 : musicInfo
                    .getRemaindownloadtime());
            musicContent.setRelation(relation);
        }
    }


    /**
     * 将OfflineDownLoadBean对象转换为MusicContent对象
     * <p>
     * </p>
     *
     */
    public static MusicContent convertOfflineDownloadBean(final OfflineDownLoadBean mDownload) {
        MusicContent musicInfo = null;

        // Returns null when the bean or its music id is missing or empty, so every content
        // returned here has a music code.
        if (mDownload == null || StringUtil.isNullOrEmpty(mDownload.getMusicid())) {
            return null;
        }

        // The music type below is set from the normal quality-type value rather than taken from
        // the bean.
        musicInfo = new MusicContent();

        // 音乐Id
        musicInfo.setMusicCode(mDownload.getMusicid());
        // 名字
        musicInfo.setMusicName(mDownload.getMusicname());
        // 音乐类型
        musicInfo.setMusicType(DownloadTask.QualityType.normal.get());
        // 歌手
        NamePair singerInfo = new NamePair();
        singerInfo.setName(mDownload.getSingername());
        Vector<NamePair> singerVec = new Vector<>();
        singerVec.addElement(singerInfo);
        musicInfo.setArtistNamePair(singerVec);

        // 专辑
        NamePair albumInfo = new NamePair();
        albumInfo.setName(mDownload.getAlbumname());
        Vector<NamePair> albumVec = new Vector<>();
        albumVec.addElement(albumInfo);
        musicInfo.setAlbumInfos(albumVec);
        // 图片
        PictureInfo imageInfo = new PictureInfo();
        imageInfo.setSmallWapIconURL(mDownload.getPrepicurl());
        imageInfo.setMiddleWapIconURL(mDownload.getPrepicurl());
        imageInfo.setLargeWapIconURL(mDownload.getPicurl());
        imageInfo.setWebIconURL(mDownload.getWebPicUrl());
        musicInfo.setPictureInfo(imageInfo);
        // 歌词
        musicInfo.setAppLyricAddress(mDownload.getLyricurl());
        // 音乐有效期
        musicInfo.setMusicValidTime(mDownload.getMusicvalidtime());
        // 音乐过期期
        musicInfo.setMusicExpireTime(mDownload.getMusicexpiretime());

        // 音乐和一次订购关系信息
        UserContentRelation relation = new UserContentRelation();
        relation.setTransactionID(mDownload.getTransactionid());
        relation.setRemainDownLoadTime(mDownload.getRemaindownloadtime() == null ? 0 : mDownload
                .getRemaindownloadtime());
        musicInfo.setRelation(relation);

        ContentPresent presentInfo = new ContentPresent();
        // 取此条链接中的 provision code
        String presentId = mDownload.getPresentid();
        if (!StringUtil.isNullOrEmpty(presentId)) {
            // Only the first comma-separated entry becomes the provision code, so "P1,P2" yields
            // "P1"; a null or empty present id leaves the code unset.
            presentInfo.setProvisionCode(presentId.split(",")[0]);
        }
        presentInfo.setMusicCode(mDownload.getMusicid());
        FileContent fileInfo = new FileContent();
        fileInfo.setQualityType(DownloadTask.QualityType.normal.get());// 文件的质量类型为普通

        Vector<FileContent> fileVec = new Vector<>();
        fileVec.addElement(fileInfo);
        presentInfo.setFileContents(fileVec);
        Vector<ContentPresent> priseVec = new Vector<>();
        priseVec.addElement(presentInfo);
        musicInfo.setContentPresentList(priseVec);

        return musicInfo;
    }

    /**
     * 把下载表的详情转换成获取下载链接接口返回的结构
     * <p>
     *
     * @param musicContent
     * @param presentInfos
     * @return
     */
    public static MusicContent convertMusicCacheDetail(final MusicInfo musicContent,
                                                       final PresentInfo presentInfos) {
        // Returns null when the record or its music id is missing or empty.
        MusicContent musicInfo = null;

        // 1.组装匹配数据
        if (musicContent == null || StringUtil.isNullOrEmpty(musicContent.getMusicidMTN())) {
            return null;
        }

        musicInfo = new MusicContent();

        // 音乐Id
        musicInfo.setMusicCode(musicContent.getMusicidMTN());
        // 名字
        musicInfo.setMusicName(musicContent.getMusicname());
        // 音乐类型
        musicInfo.setMusicType(DownloadTask.QualityType.normal.get());
        // 歌手
        NamePair singerInfo = new NamePair();
        singerInfo.setName(musicContent.getSingername());
        Vector<NamePair> singerVec = new Vector<>();
        singerVec.addElement(singerInfo);
        musicInfo.setArtistNamePair(singerVec);
        // 专辑
        NamePair albumInfo = new NamePair();
        albumInfo.setName(musicContent.getAlbumname());
        Vector<NamePair> albumVec = new Vector<>();
        albumVec.addElement(albumInfo);
        musicInfo.setAlbumInfos(albumVec);
        // 图片
        PictureInfo imageInfo = new PictureInfo();
        imageInfo.setSmallWapIconURL(musicContent.getPrepicurl());
        imageInfo.setMiddleWapIconURL(musicContent.getPrepicurl());
        imageInfo.setLargeWapIconURL(musicContent.getPicUrlMTN());
        // This conversion carries the web icon URL and the lyric address, which
        // addMusicInfoToMusicContent does not set.
        imageInfo.setWebIconURL(musicContent.getWebPicUrl());
        musicInfo.setPictureInfo(imageInfo);
        // 歌词
        musicInfo.setAppLyricAddress(musicContent.getLyricurlMTN());
        // 音乐有效期
        musicInfo.setMusicValidTime(musicContent.getMusicvalidtime());
        // 音乐过期期
        musicInfo.setMusicExpireTime(musicContent.getMusicexpiretime());

        // 评论数量
        musicInfo.setCommentNumber(musicContent.getCommentcount() == null ? 0 : musicContent.getCommentcount());

        // 音乐有效期
        musicInfo.setMusicValidTime(musicContent.getMusicvalidtime());
        // 音乐过期期
        musicInfo.setMusicExpireTime(musicContent.getMusicexpiretime());

        // 音乐和一次订购关系信息
        UserContentRelation relation = new UserContentRelation();
        relation.setTransactionID(musicContent.getTransactionid());
        // A null remaining-download count again becomes 0.
        relation.setRemainDownLoadTime(musicContent.getRemaindownloadtime() != null ? musicContent.getRemaindownloadtime() : 0);
        musicInfo.setRelation(relation);

        ContentPresent presentInfo = new ContentPresent();
        // 取此条链接中的 provision code
        if (presentInfos != null) {
            // Without a PresentInfo the provision code stays unset, while the music code below is
            // still filled from the record.
            presentInfo.setProvisionCode(presentInfos.getPresentId());
        }

        presentInfo.setMusicCode(musicContent.getMusicidMTN());

        FileContent fileInfo = new FileContent();
        fileInfo.setQualityType(DownloadTask.QualityType.normal.get());// 文件的质量类型为普通

        Vector<FileContent> fileVec = new Vector<>();
        fileVec.addElement(fileInfo);
        presentInfo.setFileContents(fileVec);
        Vector<ContentPresent> priseVec = new Vector<>();
        priseVec.addElement(presentInfo);
        musicInfo.setContentPresentList(priseVec);

        return musicInfo;
    }

}

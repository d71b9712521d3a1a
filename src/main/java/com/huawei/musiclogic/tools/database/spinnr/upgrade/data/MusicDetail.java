/*
 * A music record for table "playlist_music_info" (also held in MUSIC_TABLE_NAME), extending Music
 * and Serializable. Fields marked @Column and the @PrimaryKey id carry the database annotations;
 * the others hold runtime play state such as URL type, lengths, cache flags and seek position.
 * Identity depends only on id: equals and hashCode ignore all other fields. The purchase fields
 * are kept in step by their setters: setPurchaseStatus derives purchaseStatusValue,
 * remaindownloadtime and canBeDownload, while setPurchaseStatusValue derives only the boolean.
 * productinfo is tied to MusicProduct entries through @OneToAny on "musicid".
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade.data;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.OneToAny;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.xml.Element;

import java.io.Serializable;
import java.util.List;

/**
 * MusicDetail Description
 */
@Table(name = "playlist_music_info")
public class MusicDetail extends Music implements Serializable {
    /**
     * MusicType
     **/
    public interface MusicType {
        /**
         * 1
         **/
        int LOCAL_TYPE = 1;

        /**
         * 2
         **/
        int ONLINE_TYPE = 2;
    }

    /**
     * MUSIC_TABLE_NAME
     **/
    public static final String MUSIC_TABLE_NAME = "playlist_music_info";

    /**
     * TAG
     **/
    public static final String TAG = "MusicDetail";

    /**
     * URL_TYPE_DOWNLOAD
     **/
    public static final int URL_TYPE_DOWNLOAD = 1;

    /**
     * URL_TYPE_FULL_LISTEN
     **/
    public static final int URL_TYPE_FULL_LISTEN = 2;

    /**
     * URL_TYPE_PARTIAL_LISTEN
     **/
    public static final int URL_TYPE_PARTIAL_LISTEN = 3;

    /**
     * QUALITY
     **/
    public interface MusicQaulity {
        /**
         * Songs
         **/
        String TRACK = "Songs";

        /**
         * HQ
         **/
        String HQ = "HQ";

        /**
         * rbt
         **/
        String RBT = "Caller Ringtunes";
    }

    /**
     * FavoriteStatus
     **/
    public interface FavoriteStatus {
        /**
         * NO_FAVORITE
         **/
        int NO_FAVORITE = 0;

        /**
         * FAVORITED
         **/
        int FAVORITED = 1;
    }

    /**
     * Purchase status
     **/
    public interface PurchaseStatus {
        /**
         * NO_PURCHASE
         **/
        int NO_PURCHASE = 0;

        /**
         * PURCHASED
         **/
        int PURCHASED = 1;
    }

    /**
     * downloadInfo is transient, so Java serialization skips it and it is null after
     * deserializing; the other fields are written.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id
     **/
    @PrimaryKey
    private String id;

    /**
     * isrcCode
     */
    @Column(name = "ISRC")
    private String ISRC;
    /**
     * mSelectedQuality
     */
    @Column
    private String mSelectedQuality = "Songs";

    /**
     * mSelectedPresentId
     */
    @Column
    private String mSelectedPresentId;

    /**
     * musicType
     **/
    @Column
    private Integer musicType = 1;

    /**
     * mDuration
     */
    @Column
    private Integer mDuration;

    /**
     * 是否收藏
     */
    @Column
    private Integer favoriteValue;

    /**
     * Lyric URL and local lyric path are both annotated columns and back the overridden
     * getLycUrl/getLycPath.
     */
    @Column
    private String lycUrl;
    @Column
    private String lycPath;

    /**
     * 当前播音音乐的传输类型
     **/
    private int urltype;

    /**
     * Field path
     **/
    @Column
    private String path;

    /**
     * Field albumId
     **/
    @Column
    private Integer albumId;

    /**
     * Field albumName
     **/
    @Column
    private String albumName;

    /**
     * Field mTrackUrl
     */
    @Column
    private String mTrackUrl;

    /**
     * Column for the HQ-quality URL, kept separately from mTrackUrl.
     */
    @Column
    private String mHQUrl;

    /**
     * musicPresentId
     **/
    @Column
    private String musicPresentId;

    /**
     * musickind
     **/
    @Column
    private String musickind;

    /**
     * foreignKey
     **/
    @Column
    private String foreignKey;

    /**
     * Annotated column with no logic attached. It is not part of equals, so the same id in two
     * playlists compares equal.
     */
    @Column
    private String playlistid;

    /**
     * 音频长度
     **/
    private long length;

    /**
     * 解密的音频长度
     **/
    private long decryptedLength;

    /**
     * Field title
     **/
    @Column
    private String title;

    /**
     * Field label
     */
    @Column
    private String label;

    /**
     * Field artist
     **/
    @Column
    private String artist;

    /**
     * isError
     **/
    private boolean isError;

    /**
     * seekPositon
     **/
    private int seekPositon;

    /**
     * 是否有缓存
     **/
    private boolean hasCache;

    /**
     * 是否有临时缓存
     **/
    private boolean hasTempCache;

    /**
     * 是否离线流播放
     **/
    private boolean isOfflineStreaming;

    /**
     * selectedIndex
     **/
    private int selectedIndex = 0;

    /**
     * qualityIndex
     **/
    private int qualityIndex = 0;

    private String cacheKey;

    /**
     * downloadInfo
     **/
    private transient DownloadItem downloadInfo;

    /**
     * playable
     **/
    private boolean playable;

    /**
     * lastPlayLength
     **/
    @Column
    private Long lastPlayLength;

    /**
     * lastPlayEndPos
     **/
    private long lastPlayEndPos;

    /**
     * cCode
     **/
    private String cCode;

    /**
     * localMusic
     **/
    private boolean localMusic = false;

    /**
     * mIsRbt
     **/
    private boolean mIsRbt = false;

    /**
     * isListeningTestRBT
     **/
    private boolean isListeningTestRBT = false;

    /**
     * 音乐语言
     **/
    @Column
    private Integer language;

    /**
     * 音乐有效期时长
     **/
    @Column
    private String validtime;

    /**
     * 音乐下载有效期时长
     **/
    @Column
    private String downtime;

    /**
     * 是否过期
     */
    @Column
    private Boolean expired;

    /**
     * 音乐下载的有效次数
     **/
    @Column
    private Integer remaindownloadtime;

    /**
     * 交易号
     **/
    @Column
    private String transactionid;
    private String radioChannelId;
    private String radioChannelName;

    /**
     * productinfo
     **/
    @OneToAny(targetField = "musicid")
    private List<MusicProduct> productinfo;
    /**
     * web下发文件的最大下载次数
     */
    @Column
    private Integer limitTimes;
    /**
     * 是否已购买
     **/
    private boolean purchaseStatus = false;

    /**
     * Integer form of the purchase flag (0 or 1 from PurchaseStatus when set through
     * setPurchaseStatus). Both setters update this and purchaseStatus together, so set it through
     * them to keep the two consistent.
     */
    @Column
    private Integer purchaseStatusValue;

    /**
     * 是否可下载
     **/
    @Column
    private Boolean canBeDownload;

    /**
     * Annotated column with no logic here; may be null.
     */
    @Column
    private Float score;

    /**
     * ringPresentId
     **/
    @Column
    private String ringPresentId;

    /**
     * localPath is an annotated column, but localTempPath on the next field is not.
     */
    @Column
    private String localPath;

    private String localTempPath;

    /**
     * isDRMSeeking
     **/
    private boolean isDRMSeeking = false;

    // 解密的url地址 带后缀名
    private String remoteUrl;
    // 封面地址
    @Column
    private String picurl;
    /**
     * Also bound to an XML element named "webpicurl", besides the column annotation.
     */
    @Column
    @Element(name="webpicurl")
    private String webPicUrl;
    /**
     * Small picture URL, paired with picurl. The DataConvertUtil converters use the same pairing
     * for small and large icons.
     */
    @Column
    private String prepicurl;

    private Integer songtype;

    public String getRadioChannelId() {
        return radioChannelId;
    }

    public void setRadioChannelId(String radioChannelId) {
        this.radioChannelId = radioChannelId;
    }

    public String getRadioChannelName() {
        return radioChannelName;
    }

    public void setRadioChannelName(String radioChannelName) {
        this.radioChannelName = radioChannelName;
    }

    public String getWebPicUrl() {
        return webPicUrl;
    }

    public void setWebPicUrl(String webPicUrl) {
        this.webPicUrl = webPicUrl;
    }

    public String getPrepicurl() {
        return prepicurl;
    }

    public void setPrepicurl(String prepicurl) {
        this.prepicurl = prepicurl;
    }

    @Override
    public boolean equals(Object object) {
        // Stays false for null; a different class also gives false. Any MusicDetail, including
        // subclasses, is compared only by id through ObjectUtil.isEqual.
        boolean result = false;
        if (object != null) {
            if (this == object) {
                result = true;
            } else if (object instanceof MusicDetail) {
                MusicDetail musicInfo = (MusicDetail) object;
                result = ObjectUtil.isEqual(getId(), musicInfo.getId());
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals, with 0 for a null id. Changing the id of an object
        // already stored in a HashSet or used as a HashMap key makes it unreachable there.
        return getId() == null ? 0 : getId().hashCode();
    }

    /**
     * @return the albumId
     */
    public Integer getAlbumId() {
        return albumId;
    }

    /**
     * @return the albumName
     */
    public String getAlbumName() {
        return albumName;
    }

    /**
     * @return the artist
     */
    public String getArtist() {
        return artist;
    }

    /**
     * @return the canBeDownload
     */
    public Boolean getCanBeDownload() {
        return canBeDownload;
    }

    /**
     * @return the cCode
     */
    public String getcCode() {
        return cCode;
    }

    /**
     * @return the decryptedLength
     */
    public long getDecryptedLength() {
        return decryptedLength;
    }

    /**
     * @return the downloadInfo
     */
    public DownloadItem getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * @return the downtime
     */
    public String getDowntime() {
        return downtime;
    }

    /**
     * 获取文件过期标志
     *
     * @return the expired
     */
    public Boolean getExpired() {
        return expired;
    }

    /**
     * @return the favoriteValue
     */
    public Integer getFavoriteValue() {
        return favoriteValue;
    }

    /**
     * @return the foreignKey
     */
    public String getForeignKey() {
        return foreignKey;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    public String getISRC() {
        return ISRC;
    }

    public String getLabel() {
        return label;
    }

    /**
     * @return the language
     */
    public Integer getLanguage() {
        return language;
    }

    /**
     * @return the lastPlayEndPos
     */
    public long getLastPlayEndPos() {
        return lastPlayEndPos;
    }

    /**
     * @return the lastPlayLength
     */
    public Long getLastPlayLength() {
        return lastPlayLength;
    }

    /**
     * @return the length
     */
    public long getLength() {
        return length;
    }

    /**
     * @return the localPath
     */
    @Override
    public String getLocalPath() {
        return localPath;
    }

    @Override
    public String getLocalTempPath() {
        return localTempPath;
    }

    @Override
    public String getLycPath() {
        return lycPath;
    }

    @Override
    public String getLycUrl() {
        return lycUrl;
    }

    public Integer getmDuration() {
        return mDuration;
    }

    public String getmHQUrl() {
        return mHQUrl;
    }

    public String getmSelectedPresentId() {
        return mSelectedPresentId;
    }

    public String getmSelectedQuality() {
        // Defaults to "Songs", the same string as MusicQaulity.TRACK, until changed.
        return mSelectedQuality;
    }

    public String getmTrackUrl() {
        return mTrackUrl;
    }

    /**
     * @return the musickind
     */
    public String getMusickind() {
        return musickind;
    }

    /**
     * @return the musicPresentId
     */
    public String getMusicPresentId() {
        return musicPresentId;
    }

    /**
     * @return the musicType
     */
    public Integer getMusicType() {
        // Defaults to 1, equal to MusicType.LOCAL_TYPE, until set. setIsLocal does not change it.
        return musicType;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @return the picurl
     */
    public String getPicurl() {
        return picurl;
    }

    /**
     * @return the playlistid
     */
    public String getPlaylistid() {
        return playlistid;
    }

    /**
     * @return the productinfo
     */
    public List<MusicProduct> getProductinfo() {
        return productinfo;
    }

    /**
     * @return the purchaseStatusValue
     */
    public Integer getPurchaseStatusValue() {
        // May be null when never set, or when set to null through setPurchaseStatusValue.
        return purchaseStatusValue;
    }

    /**
     * qualityIndex and selectedIndex both start at 0 and are plain values with no range checks.
     */
    public int getQualityIndex() {
        return qualityIndex;
    }

    /**
     * @return the remaindownloadtime
     */
    public Integer getRemaindownloadtime() {
        // After setPurchaseStatus(true) this is -1, and after setPurchaseStatus(false) it is null;
        // otherwise it holds whatever setRemaindownloadtime stored.
        return remaindownloadtime;
    }

    public Integer getLimitTimes() {
        return limitTimes;
    }

    public void setLimitTimes(Integer limitTimes) {
        this.limitTimes = limitTimes;
    }

    // 解密的url地址 带后缀名
    @Override
    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getRingPresentId() {
        return ringPresentId;
    }

    /**
     * @return the score
     */
    public Float getScore() {
        return score;
    }

    /**
     * @return the seekPositon
     */
    public int getSeekPositon() {
        return seekPositon;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the transactionid
     */
    public String getTransactionid() {
        return transactionid;
    }

    /**
     * @return the validtime
     */
    public String getValidtime() {
        return validtime;
    }

    /**
     * @return the isDRMSeeking
     */
    public boolean isDRMSeeking() {
        return isDRMSeeking;
    }

    /**
     * @return the isFavorited
     */
    public boolean isFavorited() {
        // True only when favoriteValue is non-null and equals FavoriteStatus.FAVORITED (1); null,
        // 0 or any other number gives false. The null check comes first so unboxing cannot throw.
        return favoriteValue != null && favoriteValue == FavoriteStatus.FAVORITED;
    }

    /**
     * @return the isListeningTestRBT
     */
    public boolean isListeningTestRBT() {
        return isListeningTestRBT;
    }

    @Override
    public boolean isLocalMusic() {
        // Holds only the flag set by setIsLocal, independent of musicType.
        return localMusic;
    }

    /**
     * @return the mIsRbt
     */
    public boolean ismIsRbt() {
        return mIsRbt;
    }

    public boolean isPlayable() {
        return playable;
    }

    /**
     * @return the isPurchased
     */
    public boolean isPurchased() {
        // Reads the boolean kept in step by setPurchaseStatus and setPurchaseStatusValue.
        return purchaseStatus;
    }

    /**
     * @param albumId the albumId to set
     */
    public void setAlbumId(Integer albumId) {
        this.albumId = albumId;
    }

    /**
     * @param albumName the albumName to set
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * @param artist the artist to set
     */
    public void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * @param canBeDownload the canBeDownload to set
     */
    public void setCanBeDownload(Boolean canBeDownload) {
        this.canBeDownload = canBeDownload;
    }

    /**
     * @param cCode the cCode to set
     */
    public void setcCode(String cCode) {
        this.cCode = cCode;
    }

    /**
     * @param decryptedLength the decryptedLength to set
     */
    public void setDecryptedLength(long decryptedLength) {
        this.decryptedLength = decryptedLength;
    }

    /**
     * @param downloadInfo the downloadInfo to set
     */
    public void setDownloadInfo(DownloadItem downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * @param downtime the downtime to set
     */
    public void setDowntime(String downtime) {
        this.downtime = downtime;
    }

    /**
     * @param pIsDRMSeeking the isDRMSeeking to set
     */
    public void setDRMSeeking(boolean pIsDRMSeeking) {
        this.isDRMSeeking = pIsDRMSeeking;
    }

    /**
     * @param expired the expired to set
     */
    public void setExpired(Boolean expired) {
        this.expired = expired;
    }

    /**
     * @param favoriteValue the favoriteValue to set
     */
    public void setFavoriteValue(Integer favoriteValue) {
        this.favoriteValue = favoriteValue;
    }

    /**
     * @param foreignKey the foreignKey to set
     */
    public void setForeignKey(String foreignKey) {
        this.foreignKey = foreignKey;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setIsLocal(boolean isLocalMusic) {
        // The log message appends this, which calls toString and builds the full field listing on
        // every call.
        Logger.i("---MusicWidget---", "setIsLocal isLoadMusic " + isLocalMusic + this);
        this.localMusic = isLocalMusic;
    }

    public void setISRC(String iSRC) {
        // The parameter name differs from the field ISRC, so no "this." qualifier is needed.
        ISRC = iSRC;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param language the language to set
     */
    public void setLanguage(Integer language) {
        this.language = language;
    }

    /**
     * @param lastPlayEndPos the lastPlayEndPos to set
     */
    public void setLastPlayEndPos(long lastPlayEndPos) {
        this.lastPlayEndPos = lastPlayEndPos;
    }

    /**
     * @param lastPlayLength the lastPlayLength to set
     */
    public void setLastPlayLength(Long lastPlayLength) {
        this.lastPlayLength = lastPlayLength;
    }

    /**
     * @param length the length to set
     */
    public void setLength(long length) {
        this.length = length;
    }

    /**
     * @param isListeningTestRBT the isListeningTestRBT to set
     */
    public void setListeningTestRBT(boolean isListeningTestRBT) {
        this.isListeningTestRBT = isListeningTestRBT;
    }

    /**
     * @param loadPath the localPath to set
     */
    @Override
    public void setLocalPath(String loadPath) {
        // Overrides Music's setter, storing into this class's own localPath column field.
        this.localPath = loadPath;
    }

    @Override
    public void setLocalTempPath(String localTempPath) {
        this.localTempPath = localTempPath;
    }

    @Override
    public void setLycPath(String lycPath) {
        this.lycPath = lycPath;
    }

    @Override
    public void setLycUrl(String lycUrl) {
        this.lycUrl = lycUrl;
    }

    /**
     * @param mDuration the mDuration to set
     */
    public void setmDuration(Integer mDuration) {
        this.mDuration = mDuration;
    }

    public void setmHQUrl(String mHQUrl) {
        this.mHQUrl = mHQUrl;
    }

    /**
     * @param pIsRbt the mIsRbt to set
     */
    public void setmIsRbt(boolean pIsRbt) {
        this.mIsRbt = pIsRbt;
    }

    public void setmSelectedPresentId(String mSelectedPresentId) {
        this.mSelectedPresentId = mSelectedPresentId;
    }

    public void setmSelectedQuality(String mSelectedQuality) {
        this.mSelectedQuality = mSelectedQuality;
    }

    public void setmTrackUrl(String mTrackUrl) {
        this.mTrackUrl = mTrackUrl;
    }

    /**
     * @param musickind the musickind to set
     */
    public void setMusickind(String musickind) {
        this.musickind = musickind;
    }

    /**
     * @param musicPresentId the musicPresentId to set
     */
    public void setMusicPresentId(String musicPresentId) {
        this.musicPresentId = musicPresentId;
    }

    /**
     * @param musicType the musicType to set
     */
    public void setMusicType(Integer musicType) {
        this.musicType = musicType;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @param picurl the picurl to set
     */
    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    /**
     * @param playable the playable to set
     */
    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    /**
     * @param playlistid the playlistid to set
     */
    public void setPlaylistid(String playlistid) {
        this.playlistid = playlistid;
    }

    /**
     * @param productinfo the productinfo to set
     */
    public void setProductinfo(List<MusicProduct> productinfo) {
        this.productinfo = productinfo;
    }

    /**
     * @param purchasestatus the purchaseStatus to set
     */
    public void setPurchaseStatus(boolean purchasestatus) {
        // true sets purchaseStatusValue 1, remaindownloadtime -1 and canBeDownload true. false
        // sets 0, null and false. Either way the earlier download count and download flag are
        // overwritten.
        this.purchaseStatus = purchasestatus;
        if (purchasestatus) {
            this.purchaseStatusValue = PurchaseStatus.PURCHASED;
            this.remaindownloadtime = -1;
            this.canBeDownload = true;
        } else {
            this.purchaseStatusValue = PurchaseStatus.NO_PURCHASE;
            this.remaindownloadtime = null;
            this.canBeDownload = false;
        }
    }

    /**
     * @param purchaseStatusValue the purchaseStatusValue to set
     */
    public void setPurchaseStatusValue(Integer purchaseStatusValue) {
        // Null or 0 clears the boolean; any other value, such as 1 or 2, sets it. The null test
        // runs first so comparing with NO_PURCHASE cannot throw on unboxing. Unlike
        // setPurchaseStatus, remaindownloadtime and canBeDownload are left untouched.
        if (purchaseStatusValue == null || purchaseStatusValue == PurchaseStatus.NO_PURCHASE) {
            this.purchaseStatus = false;
        } else {
            this.purchaseStatus = true;
        }
        // The value is stored as given, including null or values other than 0 and 1.
        this.purchaseStatusValue = purchaseStatusValue;
    }

    public void setQualityIndex(int qualityIndex) {
        this.qualityIndex = qualityIndex;
    }

    /**
     * @param remaindownloadtime the remaindownloadtime to set
     */
    public void setRemaindownloadtime(Integer remaindownloadtime) {
        // Plain assignment. It does not update purchaseStatus or canBeDownload.
        this.remaindownloadtime = remaindownloadtime;
    }

    // 解密的url地址 带后缀名
    @Override
    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setRingPresentId(String ringPresentId) {
        this.ringPresentId = ringPresentId;
    }

    /**
     * @param score the score to set
     */
    public void setScore(Float score) {
        this.score = score;
    }

    /**
     * @param seekPositon the seekPositon to set
     */
    public void setSeekPositon(int seekPositon) {
        this.seekPositon = seekPositon;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param transactionid the transactionid to set
     */
    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    /**
     * @param validtime the validtime to set
     */
    public void setValidtime(String validtime) {
        this.validtime = validtime;
    }

    @Override
    public String toString() {
        // Lists only a subset of fields (for example, no score, favoriteValue or purchase fields).
        // downloadInfo and productinfo appear through their own toString.
        StringBuilder builder = new StringBuilder();
        builder.append("Music [id=");
        builder.append(id);

        builder.append(", title=");
        builder.append(title);

        builder.append(", artist=");
        builder.append(artist);

        builder.append(", path=");
        builder.append(path);

        builder.append(", duration=");
        builder.append(mDuration);

        builder.append(", albumId=");
        builder.append(albumId);

        builder.append(", albumName=");
        builder.append(albumName);

        builder.append(", musicPresentId=");
        builder.append(musicPresentId);

        builder.append(", ringPresentId=");
        builder.append(ringPresentId);

        builder.append(", mSelectedPresentId=");
        builder.append(mSelectedPresentId);

        builder.append(", downloadInfo=");
        builder.append(downloadInfo);

        builder.append(", playable=");
        builder.append(playable);

        builder.append(", lastPlayLength=");
        builder.append(lastPlayLength);

        builder.append(", lastPlayEndPos=");
        builder.append(lastPlayEndPos);

        builder.append(", musicType=");
        builder.append(musicType);

        builder.append(", cCode=");
        builder.append(cCode);

        builder.append(", lyricurl=");
        builder.append(lycUrl);

        builder.append(", picurl=");
        builder.append(picurl);

        builder.append(", prepicurl=");
        builder.append(prepicurl);

        builder.append(", language=");
        builder.append(language);

        builder.append(", validtime=");
        builder.append(validtime);

        builder.append(", productinfo=");
        builder.append(productinfo);

        builder.append("]");
        return builder.toString();
    }

    public boolean isOfflineStreaming() {
        return isOfflineStreaming;
    }

    public void setOfflineStreaming(boolean offlineStreaming) {
        // Runtime-only flag with no @Column annotation.
        isOfflineStreaming = offlineStreaming;
    }

    public int getUrltype() {
        return urltype;
    }

    public void setUrltype(int urltype) {
        // Expected to hold a URL_TYPE_* constant (1 to 3), but any int is accepted; the default is
        // 0.
        this.urltype = urltype;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public boolean isHasCache() {
        return hasCache;
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public boolean isHasTempCache() {
        return hasTempCache;
    }

    public void setHasTempCache(boolean hasTempCache) {
        this.hasTempCache = hasTempCache;
    }

    public boolean isFullMusicUrl() {
        // True only for URL_TYPE_FULL_LISTEN (2). The default 0, download (1) and partial listen
        // (3) all give false.
        return urltype == URL_TYPE_FULL_LISTEN;
    }

    /**
     * 歌曲类型
     */
    public Integer getSongtype() {
        return songtype;
    }

    public void setSongtype(Integer songtype) {
        this.songtype = songtype;
    }

    /**
     * 广告的跳转地址
     */
    private String adurl;

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        // Runtime-only field with no @Column annotation; nothing else in this class reads it.
        this.adurl = adurl;
    }

    /**
     * 是不是广告
     *
     * @return boolean
     */
    public boolean isAdSong() {
        // A null songtype gives false before unboxing. Otherwise songtype is compared as an int
        // with the result of StringUtil.parseInt("1", true).
        return songtype != null && songtype == StringUtil.parseInt("1", true);
    }
}

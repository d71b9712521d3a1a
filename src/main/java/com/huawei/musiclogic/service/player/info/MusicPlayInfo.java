/*
 * Holds the state of one playable track: its catalogue metadata in a MusicContent, where to play
 * it from (local path, remote URL, lyric path and URL), type codes from MusicPlayConstant, and
 * playback and cache flags. It extends Music and overrides the path and lyric accessors, so the
 * audio player reads these values from the fields here. Metadata getters pull from musicContent
 * and cope with it being unset. parseJson and packJson carry only the type codes, musicContent and
 * six string fields between instances, and several accessors write a debug log line on each call.
 */
package com.huawei.musiclogic.service.player.info;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.model.Music;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID of 1, so a changed field layout must stay compatible
 * with instances already serialized under that id.
 */
public class MusicPlayInfo extends Music implements Serializable {
    private static final String TAG = "MusicPlayInfo";
    private static final long serialVersionUID = 1L;

    /**
     * Both type fields stay null until set or parsed; packJson writes a null one as the local
     * code.
     */
    private MusicPlayConstant.PlayDataType playDataType;
    private MusicPlayConstant.LocalType localType;
    private MusicContent musicContent;

    /**
     * Starts as FullTrack, but the setter accepts null, which getMusicType then reports as
     * FullTrack.
     */
    private GlobalConstants.MusicConstants.MusicType musicType = GlobalConstants.MusicConstants.MusicType.FullTrack;

    private String remoteUrl;

    private String localPath;

    /**
     * Backs isLocalMusic and is set only through setIsLocal, independently of localType and
     * localPath.
     */
    private boolean isLocal;

    private int seekPos;

    private long decryptedLen;

    private DownloadTask.UrlType curUrlType;

    private DownloadTask.QualityType curQualityType;

    private String foreignKey;

    private boolean hasCache;

    private boolean isOffline;

    private boolean isDownload;

    private boolean isPlayError;

    private MusicPlayConstant.MusicPlayType musicPlayType;

    private boolean isUserClickToPlay;

    private boolean isRc4EncryptFinish;

    /**
     * Created up front and never replaced, so getProgressInfo never returns null and every caller
     * gets this same object.
     */
    private ProgressInfo progressInfo = new ProgressInfo();

    private String startPlayTime;

    private String tradeId;

    private String lycPath;

    private String lycUrl;

    private String playlistName;

    private String forceMarkeTingFlag;

    private String listCode;

    /**
     * isAsyncGetLocalPath reads the path through this method, so an override here changes both
     * results.
     */
    @Override
    public String getLocalPath() {
        return localPath;
    }

    @Override
    public String getLycPath() {
        return lycPath;
    }

    @Override
    public String getLycUrl() {
        return lycUrl;
    }

    @Override
    public String getRemoteUrl() {
        return remoteUrl;
    }

    @Override
    public boolean isLocalMusic() {
        return isLocal;
    }

    @Override
    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    @Override
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public void setLycPath(String lycPath) {
        this.lycPath = lycPath;
    }

    @Override
    public void setLycUrl(String lycUrl) {
        this.lycUrl = lycUrl;
    }

    @Override
    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    @Override
    public boolean isAsyncGetLocalPath() {
        // True when PathMgr classes the local path as a DRM file or an RC4 file; the same path is
        // passed to both checks.
        return (PathMgr.getInstance().isDRMFile(getLocalPath()) || PathMgr.getInstance().isRC4File(getLocalPath()));
    }

    public MusicPlayConstant.PlayDataType getPlayDataType() {
        return playDataType;
    }

    public void setPlayDataType(MusicPlayConstant.PlayDataType playDataType) {
        this.playDataType = playDataType;
    }

    public MusicPlayConstant.LocalType getLocalType() {
        return localType;
    }

    public void setLocalType(MusicPlayConstant.LocalType localType) {
        this.localType = localType;
    }

    public MusicContent getMusicContent() {
        return musicContent;
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    public GlobalConstants.MusicConstants.MusicType getMusicType() {
        // Fall back to full track when no type is set
        return musicType == null ? GlobalConstants.MusicConstants.MusicType.FullTrack : musicType;
    }

    public void setMusicType(GlobalConstants.MusicConstants.MusicType musicType) {
        this.musicType = musicType;
    }

    public int getSeekPos() {
        return seekPos;
    }

    public void setSeekPos(int seekPos) {
        this.seekPos = seekPos;
    }

    public long getDecryptedLen() {
        return decryptedLen;
    }

    public void setDecryptedLen(long decryptedLen) {
        this.decryptedLen = decryptedLen;
    }

    /**
     * This getter and the other logging accessors emit a debug line on every call, so reading them
     * in a loop floods the log.
     */
    public DownloadTask.UrlType getCurUrlType() {
        Logger.d(TAG, "getCurUrlType: " + curUrlType);
        return curUrlType;
    }

    public void setCurUrlType(DownloadTask.UrlType curUrlType) {
        Logger.d(TAG, "setCurUrlType: " + curUrlType);
        this.curUrlType = curUrlType;
    }

    public DownloadTask.QualityType getCurQualityType() {
        Logger.d(TAG, "getCurQualityType: " + curQualityType);
        return curQualityType;
    }

    public void setCurQualityType(DownloadTask.QualityType curQualityType) {
        Logger.d(TAG, "setCurQualityType: " + curQualityType);
        this.curQualityType = curQualityType;
    }

    public String getForeignKey() {
        Logger.d(TAG, "getForeignKey: " + foreignKey);
        return foreignKey;
    }

    public void setForeignKey(String foreignKey) {
        Logger.d(TAG, "setForeignKey: " + foreignKey);
        this.foreignKey = foreignKey;
    }

    public ProgressInfo getProgressInfo() {
        return progressInfo;
    }

    public boolean isHasCache() {
        Logger.d(TAG, "isHasCache: " + hasCache);
        return hasCache;
    }

    public void setHasCache(boolean hasCache) {
        Logger.d(TAG, "setHasCache: " + hasCache);
        this.hasCache = hasCache;
    }

    public boolean isOffline() {
        Logger.d(TAG, "isOffline: " + isOffline);
        return isOffline;
    }

    public void setOffline(boolean isOffline) {
        Logger.d(TAG, "setOffline: " + isOffline);
        this.isOffline = isOffline;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public boolean isPlayError() {
        return isPlayError;
    }

    public void setPlayError(boolean isPlayError) {
        this.isPlayError = isPlayError;
    }

    public MusicPlayConstant.MusicPlayType getMusicPlayType() {
        return musicPlayType;
    }

    public void setMusicPlayType(MusicPlayConstant.MusicPlayType musicPlayType) {
        this.musicPlayType = musicPlayType;
    }

    public boolean isUserClickToPlay() {
        return isUserClickToPlay;
    }

    public void setUserClickToPlay(boolean isUserClickToPlay) {
        this.isUserClickToPlay = isUserClickToPlay;
    }

    public String getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(String startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public boolean isRc4EncryptFinish() {
        return isRc4EncryptFinish;
    }

    public void setRc4EncryptFinish(boolean isRc4EncryptFinish) {
        this.isRc4EncryptFinish = isRc4EncryptFinish;
    }

    public String getTradeId() {
        return this.tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getPlaylistName() {
        return this.playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public String getForceMarkeTingFlag() {
        return forceMarkeTingFlag;
    }

    public void setForceMarkeTingFlag(String forceMarkeTingFlag) {
        this.forceMarkeTingFlag = forceMarkeTingFlag;
    }

    /**
     * Returns an empty string rather than null when musicContent is unset, unlike getMusicCode, so
     * callers can use the result without a null check.
     */
    public String getMusicName() {
        String musicName = null;
        if (musicContent == null) {
            musicName = "";
        } else {
            musicName = musicContent.getMusicName();
        }
        Logger.d(TAG, "getMusicName: " + musicName);
        return musicName;
    }

    /**
     * Passes musicContent as it is, possibly null, so what comes back for an unset track depends
     * on AppTool.
     */
    public String getArtistName() {
        return AppTool.getArtistName(musicContent);
    }

    public String getArtistCode() {
        return AppTool.getArtistCode(musicContent);
    }

    public String getAlbumName() {
        return AppTool.getAlbumName(musicContent);
    }

    public String getAlbumCode() {
        return AppTool.getAlbumCode(musicContent);
    }

    public String getPresentIdFromData(int presentType) {
        return null;
    }

    public String getListCode() {
        return listCode;
    }

    public void setListCode(String listCode) {
        this.listCode = listCode;
    }

    /**
     * getMusicCode and getCode return the same value, null when musicContent is unset.
     */
    public String getMusicCode() {
        return musicContent == null ? null : musicContent.getMusicCode();
    }

    public String getCode() {
        return musicContent == null ? null : musicContent.getMusicCode();
    }

    /**
     * A null object is ignored, and each field changes only when its key is present, so absent
     * keys keep the current values. Fields are assigned in order, so a JSONException from a later
     * read leaves the earlier ones already updated.
     */
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("playDataType")) {
            // Any code other than 1 turns into online, so 2 and 5 both give online.
            playDataType = MusicPlayConstant.PlayDataType.valueOf(jsonObject.getInt("playDataType"));
        }

        if (jsonObject.has("localType")) {
            // Codes other than 2 and 3 become local, so a missing or unknown code never leaves
            // localType null once the key exists.
            localType = MusicPlayConstant.LocalType.valueOf(jsonObject.getInt("localType"));
        }

        if (jsonObject.has("musicContent")) {
            JSONObject musicContentJO = jsonObject.getJSONObject("musicContent");
            // A fresh MusicContent replaces any previous one instead of merging into it.
            musicContent = new MusicContent();
            musicContent.parseJson(musicContentJO);
        }

        if (jsonObject.has("localPath")) {
            localPath = jsonObject.getString("localPath");
        }
        if (jsonObject.has("playlistName")) {
            playlistName = jsonObject.getString("playlistName");
        }
        if (jsonObject.has("lycPath")) {
            lycPath = jsonObject.getString("lycPath");
        }
        if (jsonObject.has("lycUrl")) {
            lycUrl = jsonObject.getString("lycUrl");
        }
        if (jsonObject.has("forceMarkeTingFlag")) {
            forceMarkeTingFlag = jsonObject.getString("forceMarkeTingFlag");
        }
        if (jsonObject.has("listCode")) {
            listCode = jsonObject.getString("listCode");
        }
    }

    public JSONObject packJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // A null playDataType is written as 1, and parseJson reads 1 back as local, so a null
        // field returns as local after a round trip; localType below behaves the same.
        int playDataTypeValue = playDataType == null? MusicPlayConstant.PlayDataType.local.getValue() : playDataType.getValue();
        jsonObject.put("playDataType", playDataTypeValue);

        int localTypeValue = (localType == null ? MusicPlayConstant.LocalType.local.getValue() : localType.getValue());
        jsonObject.put("localType", localTypeValue);

        // The key is left out when musicContent is null, so parsing the result into an existing
        // instance keeps that instance's musicContent.
        if (musicContent != null) {
            JSONObject musicContentJO = musicContent.packJson();
            jsonObject.put("musicContent", musicContentJO);
        }

        // These six strings are the only plain fields written; remoteUrl, seekPos, the flags,
        // tradeId, startPlayTime and the url and quality types are not, and must be restored some
        // other way after parseJson.
        jsonObject.put("localPath", localPath);
        jsonObject.put("playlistName", playlistName);
        jsonObject.put("lycPath", lycPath);
        jsonObject.put("lycUrl", lycUrl);
        jsonObject.put("forceMarkeTingFlag", forceMarkeTingFlag);
        jsonObject.put("listCode", listCode);

        return jsonObject;
    }

    @Override
    public String toString() {
        // Lists every field, including the ones packJson leaves out, and embeds musicContent and
        // progressInfo through their own toString.
        return "MusicPlayInfo [playDataType=" + playDataType + ", localType=" + localType
                + ", musicContent=" + musicContent + ", musicType=" + musicType
                + ", remoteUrl=" + remoteUrl + ", localPath=" + localPath + ", isLocal=" + isLocal
                + ", seekPos=" + seekPos + ", decryptedLen=" + decryptedLen + ", curUrlType=" + curUrlType
                + ", curQualityType=" + curQualityType + ", foreignKey=" + foreignKey
                + ", hasCache=" + hasCache + ", isOffline=" + isOffline + ", isDownload=" + isDownload
                + ", isPlayError=" + isPlayError + ", musicPlayType=" + musicPlayType
                + ", isUserClickToPlay=" + isUserClickToPlay + ", isRc4EncryptFinish=" + isRc4EncryptFinish
                + ", progressInfo=" + progressInfo + ", startPlayTime=" + startPlayTime + ", tradeId=" + tradeId
                + ", lycPath=" + lycPath + ", lycUrl=" + lycUrl + ", playlistName=" + playlistName
                + ", forceMarkeTingFlag=" + forceMarkeTingFlag + ", listCode=" + listCode + "]";
    }
}

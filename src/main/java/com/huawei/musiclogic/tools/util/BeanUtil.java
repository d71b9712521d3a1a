/*
 * Converts stored or fetched song records into the MusicPlayInfo objects used for playback, plus
 * one ContentSimpleInfo to ArtistInfo mapping. Each static method builds a fresh MusicPlayInfo
 * and, where the source lacks one, a MusicContent with one artist NamePair and one album NamePair,
 * picture URLs, a user relation and price products. The two database-record converters share the
 * same product loop: every product becomes a MusicProductInfo, while the present entries of all
 * products are collected into one list on the content. The choice between local and online play is
 * made last, and it sets the local path or the lyric URL to match.
 */
package com.huawei.musiclogic.tools.util;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalMusicInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.database.indosat.upgrade.data.MusicPlayInfoBean;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicDetail;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicProduct;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.PresentInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 
 * Bean转换功能类
 * 
 */
public class BeanUtil {

	public BeanUtil() {
	}

	/**
	 * *
	 * 
	 * @Description 本地音乐数据的转换
	 * 
	 */
	public static MusicPlayInfo localMusicDataToMusicPlayInfo(LocalMusicData localMusicData) {

		// Stays null when the local type is none of download, offline or local, so callers must
		// check the result; a null argument throws NullPointerException at the first getLocalType
		// call.
		MusicPlayInfo musicPlayInfo = null;

		if (localMusicData.getLocalType() == LocalMusicData.LocalType.download) {

			// Download and offline entries already carry a MusicContent, which is reused as is;
			// these two branches differ only in the LocalType they set.
			musicPlayInfo = new MusicPlayInfo();

			// 融合的数据拼接成MusicPlayInfo
			musicPlayInfo.setMusicContent(localMusicData.getMusicContent());
			musicPlayInfo.setIsLocal(true);
			musicPlayInfo.setLocalPath(localMusicData.getSongPath());
			musicPlayInfo.setLocalType(MusicPlayConstant.LocalType.download);
			musicPlayInfo.setPlayDataType(MusicPlayConstant.PlayDataType.local);
		} else if (localMusicData.getLocalType() == LocalMusicData.LocalType.offline) {

			musicPlayInfo = new MusicPlayInfo();

			// 融合的数据拼接成MusicPlayInfo
			musicPlayInfo.setMusicContent(localMusicData.getMusicContent());
			musicPlayInfo.setIsLocal(true);
			musicPlayInfo.setLocalPath(localMusicData.getSongPath());
			musicPlayInfo.setLocalType(MusicPlayConstant.LocalType.offline);
			musicPlayInfo.setPlayDataType(MusicPlayConstant.PlayDataType.local);
		} else if (localMusicData.getLocalType() == LocalMusicData.LocalType.local) {

			// A plain local file has no MusicContent, so one is built from LocalMusicInfo with
			// exactly one artist pair and one album pair.
			musicPlayInfo = new MusicPlayInfo();

			// 本地数据拼接成MusicContent
			MusicContent musicContent = new MusicContent();
			LocalMusicInfo localMusicInfo = localMusicData.getLocalMusicInfo();
			musicContent.setMusicCode(localMusicInfo.getId());
			musicContent.setMusicName(localMusicInfo.getMusicName());

			NamePair artistPair = new NamePair();
			artistPair.setName(localMusicInfo.getArtistName());
			artistPair.setCode(localMusicInfo.getArtistId());
			Vector<NamePair> artistPairs = new Vector<NamePair>();
			artistPairs.addElement(artistPair);
			musicContent.setArtistNamePair(artistPairs);

			NamePair albumPair = new NamePair();
			albumPair.setName(localMusicInfo.getAlbumName());
			albumPair.setCode(localMusicInfo.getAlbumId());
			Vector<NamePair> albumPairs = new Vector<NamePair>();
			albumPairs.addElement(albumPair);
			musicContent.setAlbumInfos(albumPairs);

			musicPlayInfo.setMusicContent(musicContent);
			musicPlayInfo.setIsLocal(true);
			// The path here comes from LocalMusicInfo, not from getSongPath as in the other two
			// branches.
			musicPlayInfo.setLocalPath(localMusicInfo.getMusicPath());
			musicPlayInfo.setLocalType(MusicPlayConstant.LocalType.local);
			musicPlayInfo.setPlayDataType(MusicPlayConstant.PlayDataType.local);

		}
		return musicPlayInfo;
	}

	/**
	 * MusicContent--->MusicPlayInfo
	 */
	public static MusicPlayInfo musicContent2MusicPlayInfo(MusicContent musicContent) {

		// Always marks the song as online and leaves the local fields at their defaults.
		MusicPlayInfo musicPlayInfo = new MusicPlayInfo();
		musicPlayInfo.setPlayDataType(MusicPlayConstant.PlayDataType.online);
		musicPlayInfo.setMusicContent(musicContent);
		// The lyric URL is read from the content, so a null MusicContent throws
		// NullPointerException here.
		musicPlayInfo.setLycUrl(musicContent.getAppLyricAddress());

		return musicPlayInfo;
	}

	/**
	 * ContentSimpleInfo--->ArtistInfo
	 */
	public static ArtistInfo contentSimpleInfo2ArtistInfo(ContentSimpleInfo contentSimpleInfo) {
		ArtistInfo artistInfo = null;
		// A null input gives a null result rather than an empty ArtistInfo.
		if (contentSimpleInfo == null) {
			artistInfo = null;
		} else {
			artistInfo = new ArtistInfo();
			artistInfo.setArtistName(contentSimpleInfo.getContentName());
			artistInfo.setArtistID(contentSimpleInfo.getContentID());
			artistInfo.setPictureInfo(contentSimpleInfo.getPictureInfo());

		}
		return artistInfo;
	}

	/**
	 * MusicDetail--->MusicPlayInfo
	 */
	public static MusicPlayInfo musicDetail2MusicPlayInfo(MusicDetail musicDetail) {

		// Builds the whole MusicContent from a database MusicDetail row, then copies the stored
		// playback state onto the MusicPlayInfo. A null musicDetail throws NullPointerException on
		// the first getter.
		MusicPlayInfo musicPlayInfo = new MusicPlayInfo();
		MusicContent musicContent = new MusicContent();
		musicContent.setMusicCode(musicDetail.getId());
		musicContent.setMusicName(musicDetail.getTitle());

		NamePair artistPair = new NamePair();
		artistPair.setName(musicDetail.getArtist());
		Vector<NamePair> artistPairs = new Vector<NamePair>();
		artistPairs.addElement(artistPair);
		musicContent.setArtistNamePair(artistPairs);

		NamePair albumPair = new NamePair();
		albumPair.setName(musicDetail.getAlbumName());
		albumPair.setCode(String.valueOf(musicDetail.getAlbumId()));
		Vector<NamePair> albumPairs = new Vector<NamePair>();
		albumPairs.addElement(albumPair);
		musicContent.setAlbumInfos(albumPairs);

		musicContent.setAppLyricAddress(musicDetail.getLycUrl());
		// A null duration becomes the string "0" rather than "null".
		musicContent.setDuration(String.valueOf(musicDetail.getmDuration() == null ? 0
				: musicDetail.getmDuration()));
		musicContent.setExternURL(musicDetail.getAdurl());
		musicContent.setHadRbtRing(musicDetail.ismIsRbt());
		musicContent.setIsAD(String.valueOf(musicDetail.getSongtype()));
		musicContent.setMusicValidTime(musicDetail.getValidtime());

		UserContentRelation relation = new UserContentRelation();
		// Null boxed counters (bought, collected, remaining downloads) default to 0 so the
		// relation never holds a null.
		relation.setBoughtStatus(musicDetail.getPurchaseStatusValue() == null ? 0
				: musicDetail.getPurchaseStatusValue());
		relation.setCollectedStatus(musicDetail.getFavoriteValue() == null ? 0 : musicDetail
				.getFavoriteValue());
		relation.setContentCode(musicDetail.getId());
		relation.setRemainDownLoadTime(musicDetail.getRemaindownloadtime() == null ? 0
				: musicDetail.getRemaindownloadtime());
		relation.setTransactionID(musicDetail.getTransactionid());
		musicContent.setRelation(relation);

		PictureInfo pictureInfo = new PictureInfo();
		// Large and extra-large icons both use webPicUrl, and middle and small both use prepicurl,
		// so only three source URLs fill five slots.
		pictureInfo.setLargeWapIconURL(musicDetail.getWebPicUrl());
		pictureInfo.setMiddleWapIconURL(musicDetail.getPrepicurl());
		pictureInfo.setSmallWapIconURL(musicDetail.getPrepicurl());
		pictureInfo.setWebIconURL(musicDetail.getPicurl());
		pictureInfo.setxLargeWapIconURL(musicDetail.getWebPicUrl());
		musicContent.setPictureInfo(pictureInfo);

		// 价格产品信息--费用信息
		List<MusicProduct> productinfoList = new ArrayList<MusicProduct>();
		// A null product list leaves the copy empty, so the loop below runs zero times and the
		// content gets empty product and present vectors.
		if (musicDetail.getProductinfo() != null) {
			productinfoList.addAll(musicDetail.getProductinfo());
		}
		MusicProductInfo musicProductInfo = null;
		Vector<MusicProductInfo> productinfoVector = new Vector<MusicProductInfo>();
		Vector<String> productProvisionCodeVector = null;
		
		//预置信息
		Vector<ContentPresent> contentPresentList = new Vector<ContentPresent>();	// 预置列表
		List<PresentInfo> presentInfoList = null;

		// Example: product A with presents p1 and p2 and product B with p3 give A provision codes
		// [p1, p2], B provision codes [p3], and one content present list [p1, p2, p3].
		for (MusicProduct musicProduct : productinfoList) { // 一个价格产品有多个预置
			musicProductInfo = new MusicProductInfo();

			musicProductInfo.setPrice(musicProduct.getPrice());
			musicProductInfo.setProductCode(musicProduct.getProductid());
			musicProductInfo.setProductName(musicProduct.getProductname());
			musicProductInfo.setRealPrice(musicProduct.getRealprice());

			// 预置信息--下载权限
			presentInfoList = new ArrayList<PresentInfo>();
			if (musicProduct.getPresentlist() != null) {
				presentInfoList.addAll(musicProduct.getPresentlist());
			}
			// A new vector for each product keeps one product's provision codes out of the next.
			productProvisionCodeVector = new Vector<String>();
			for (PresentInfo presentInfo : presentInfoList) {
				ContentPresent contentPresent = new ContentPresent();
				contentPresent.setMusicCode(musicDetail.getId());
				contentPresent.setProvisionCode(presentInfo.getPresentid());
				contentPresent.setMusicType(String.valueOf(presentInfo.getPresenttype()));
				// contentPresentList is shared across all products, so it collects the presents of
				// every product in order.
				contentPresentList.addElement(contentPresent);
				// Overwritten on each pass, so the product keeps the id of its last present; a
				// product with no presents never has this set.
				musicProductInfo.setProductProvisionCode(presentInfo.getPresentid());

				productProvisionCodeVector.addElement(presentInfo.getPresentid());
			}
			musicProductInfo.setProvisionCodes(productProvisionCodeVector);

			productinfoVector.addElement(musicProductInfo);
		}

		musicContent.setMusicProductInfos(productinfoVector);
		musicContent.setContentPresentList(contentPresentList);

		musicPlayInfo.setMusicContent(musicContent);

		// Quality is always set to normal here, whatever the stored row held.
		musicPlayInfo.setCurQualityType(DownloadTask.QualityType.normal);

		musicPlayInfo.setForeignKey(musicDetail.getForeignKey());
		// The stored integer URL type is mapped to the DownloadTask.UrlType enum through its get
		// lookup.
		musicPlayInfo.setCurUrlType(DownloadTask.UrlType.get(musicDetail.getUrltype()));

		// 数据库查询的数据
		musicPlayInfo.setDecryptedLen(musicDetail.getDecryptedLength());
		musicPlayInfo.setElapsedTime(musicDetail.getElapsedTime());
		musicPlayInfo.setHasCache(musicDetail.isHasCache());
		musicPlayInfo.setLocalTempPath(musicDetail.getLocalTempPath());
		musicPlayInfo.setGetLocalTempPath(musicDetail.isGetLocalTempPath());
		musicPlayInfo.setOffline(musicDetail.isOfflineStreaming());
		musicPlayInfo.setPlayError(musicDetail.isError());
		musicPlayInfo.setRemoteUrl(musicDetail.getRemoteUrl());
		musicPlayInfo.setSeekPos(musicDetail.getSeekPositon());
		musicPlayInfo.setSeekTime(musicDetail.getSeekTime());
		musicPlayInfo.setLycPath(musicDetail.getLycPath());
		
		// Play type is set to CACHE before the switch, and both branches keep it.
		musicPlayInfo.setMusicPlayType(MusicPlayConstant.MusicPlayType.CACHE);

		// Music type 1 means a local file; every other value is treated as online.
		switch (musicDetail.getMusicType()) {
		case 1:
			// 本地音乐
			musicPlayInfo.setIsLocal(true);
			// Only local songs get a local path; online ones keep the lyric URL instead.
			musicPlayInfo.setLocalPath(musicDetail.getLocalPath());
			musicPlayInfo.setLocalType(MusicPlayConstant.LocalType.local);
			musicPlayInfo.setPlayDataType(MusicPlayConstant.PlayDataType.local);

			break;

		default:
			musicPlayInfo.setPlayDataType(MusicPlayConstant.PlayDataType.online);
			// Online songs take the lyric URL from the content, which was filled from getLycUrl
			// above.
			musicPlayInfo.setLycUrl(musicContent.getAppLyricAddress());

			break;
		}

		return musicPlayInfo;
	}

	/**
	 * MusicPlayInfoBean
	 */
	public static MusicPlayInfo musicPlayInfoBean2MusicPlayInfo(MusicPlayInfoBean musicPlayInfoBean) {

		// Same conversion as musicDetail2MusicPlayInfo, but from the flat MusicPlayInfoBean, whose
		// text fields need null checks and parsing instead of boxed defaults.
		MusicPlayInfo musicPlayInfo = new MusicPlayInfo();
		MusicContent musicContent = new MusicContent();

		musicContent.setMusicCode(musicPlayInfoBean.musicId);
		musicContent.setMusicName(musicPlayInfoBean.musicName);

		NamePair artistPair = new NamePair();
		artistPair.setName(musicPlayInfoBean.singername);
		artistPair.setCode(musicPlayInfoBean.artistId);
		Vector<NamePair> artistPairs = new Vector<NamePair>();
		artistPairs.addElement(artistPair);
		musicContent.setArtistNamePair(artistPairs);

		NamePair albumPair = new NamePair();
		albumPair.setName(musicPlayInfoBean.albumname);
		// The stored bean keeps no album id.
		albumPair.setCode(null);
		Vector<NamePair> albumPairs = new Vector<NamePair>();
		albumPairs.addElement(albumPair);
		musicContent.setAlbumInfos(albumPairs);

		musicContent.setAppLyricAddress(musicPlayInfoBean.lyricUrl);
		// A null duration becomes "0"; the 0L literal keeps the value a long.
		musicContent.setDuration(String.valueOf(musicPlayInfoBean.duration == null ? 0L
				: musicPlayInfoBean.duration));
		musicContent.setExternURL(musicPlayInfoBean.adId);
		musicContent.setMusicValidTime(musicPlayInfoBean.musicValidateTime);

		UserContentRelation relation = new UserContentRelation();
		relation.setContentCode(musicPlayInfoBean.musicId);
		// An empty or null download count gives 0; any other non-numeric text throws
		// NumberFormatException from parseInt.
		relation
				.setRemainDownLoadTime(StringUtil.isNullOrEmpty(musicPlayInfoBean.downtime) ? 0 : Integer
						.parseInt(musicPlayInfoBean.downtime));

		musicContent.setRelation(relation);

		PictureInfo pictureInfo = new PictureInfo();
		pictureInfo.setLargeWapIconURL(musicPlayInfoBean.webPicUrl);
		pictureInfo.setMiddleWapIconURL(musicPlayInfoBean.middlePicUrl);
		pictureInfo.setSmallWapIconURL(musicPlayInfoBean.prePicUrl);
		pictureInfo.setWebIconURL(musicPlayInfoBean.picUrl);
		pictureInfo.setxLargeWapIconURL(musicPlayInfoBean.largePicUrl);

		musicContent.setPictureInfo(pictureInfo);

		// 价格产品信息--费用信息
		List<MusicProduct> productinfoList = new ArrayList<MusicProduct>();
		// A null product list gives an empty loop, as in the MusicDetail converter.
		if (musicPlayInfoBean.productinfo != null) {
			productinfoList.addAll(musicPlayInfoBean.productinfo);
		}

		MusicProductInfo musicProductInfo = null;
		Vector<MusicProductInfo> productinfoVector = new Vector<MusicProductInfo>();
		Vector<String> productProvisionCodeVector = null;
		
		// 预置信息
		Vector<ContentPresent> contentPresentList = new Vector<ContentPresent>();
		List<PresentInfo> presentInfoList = null;

		// Mirrors the product loop above: one MusicProductInfo per product, the last present id as
		// its provision code, and every present added to the shared list.
		for (MusicProduct musicProduct : productinfoList) { // 一个价格产品有多个预置
			musicProductInfo = new MusicProductInfo();

			musicProductInfo.setPrice(musicProduct.getPrice());
			musicProductInfo.setProductCode(musicProduct.getProductid());
			musicProductInfo.setProductName(musicProduct.getProductname());
			musicProductInfo.setRealPrice(musicProduct.getRealprice());

			// 预置信息--下载权限
			presentInfoList = new ArrayList<PresentInfo>();
			if (musicProduct.getPresentlist() != null) {
				presentInfoList.addAll(musicProduct.getPresentlist());
			}

			productProvisionCodeVector = new Vector<String>();
			for (PresentInfo presentInfo : presentInfoList) {
				ContentPresent contentPresent = new ContentPresent();
				contentPresent.setMusicCode(musicPlayInfoBean.musicId);
				contentPresent.setProvisionCode(presentInfo.getPresentid());
				contentPresent.setMusicType(String.valueOf(presentInfo.getPresenttype()));
				contentPresentList.addElement(contentPresent);

				musicProductInfo.setProductProvisionCode(presentInfo.getPresentid());
				productProvisionCodeVector.addElement(presentInfo.getPresentid());
			}

			musicProductInfo.setProvisionCodes(productProvisionCodeVector);

			productinfoVector.addElement(musicProductInfo);
		}

		musicContent.setMusicProductInfos(productinfoVector);
		musicContent.setContentPresentList(contentPresentList);
		musicPlayInfo.setMusicContent(musicContent);

		musicPlayInfo.setCurQualityType(DownloadTask.QualityType.normal);

		// 数据库查询的数据
		musicPlayInfo.setForeignKey(musicPlayInfoBean.foreignKey);
		// The URL type is set only when the stored text is non-empty, otherwise MusicPlayInfo
		// keeps its default; non-numeric text throws NumberFormatException.
		if (!StringUtil.isNullOrEmpty(musicPlayInfoBean.urlType)) {
			musicPlayInfo.setCurUrlType(DownloadTask.UrlType.get(Integer.parseInt(musicPlayInfoBean.urlType)));
		}

		musicPlayInfo.setMusicPlayType(MusicPlayConstant.MusicPlayType.CACHE);

		// Only the exact, case-sensitive string "local" selects local play; null or any other
		// value falls to online.
		if (musicPlayInfoBean.playDataType == null
				|| !musicPlayInfoBean.playDataType.equals("local")) {

			musicPlayInfo.setPlayDataType(MusicPlayConstant.PlayDataType.online);
			musicPlayInfo.setLycUrl(musicContent.getAppLyricAddress());
		} else {

			musicPlayInfo.setIsLocal(true);
			musicPlayInfo.setLocalPath(musicPlayInfoBean.localPath);
			musicPlayInfo.setLocalType(MusicPlayConstant.LocalType.local);
			musicPlayInfo.setPlayDataType(MusicPlayConstant.PlayDataType.local);
		}

		return musicPlayInfo;
	}
}

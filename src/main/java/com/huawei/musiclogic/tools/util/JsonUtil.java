/*
 * Converts the app's data beans to JSON text and back, and converts between lists of JSON objects
 * and JSON arrays. Each bean type has a pair of methods: the ...ToStr method calls the bean's
 * packJson and stringifies the result, and the strTo... method builds a fresh bean and fills it
 * through parseJson. Neither direction throws. Failures are logged under TAG and come back as ""
 * when writing or null when reading, so callers must check for those values. The methods share no
 * state and can be called in any order.
 */
package com.huawei.musiclogic.tools.util;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.SalesPromotionContent;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * json与字符串互换
 *
 */
public class JsonUtil {
    /**
     * Log tag used by every error message in this class.
     */
    private static final String TAG = "JsonUtil";

    /**
     * Returns "" both for a null bean and when packJson or toString throws, so an empty result
     * does not tell the caller which case happened.
     */
    public static String musicContentToStr(MusicContent musicContent) {
        String subCont = "";
        try {
            subCont = (null == musicContent) ? "" : musicContent.packJson().toString();
        } catch (Exception e) {
            Logger.e(TAG, "musicContentToStr, exception occurs: " + musicContent, e);
        }
        return subCont;
    }

    /**
     * Any exception, such as text that JSONObject cannot parse or a parseJson failure, is logged
     * together with the input text, and the method returns null.
     */
    public static MusicContent strToMusicContent(String subCont) {
        MusicContent musicContent = null;
        try {
            musicContent = new MusicContent();
            musicContent.parseJson(new JSONObject(subCont));
        } catch (Exception e) {
            Logger.e(TAG, "strToMusicContent, parseJson error: " + subCont, e);
            // Resetting to null keeps a half-filled bean from being returned after parseJson fails
            // part way.
            musicContent = null;
        }
        return musicContent;
    }

    /**
     * albumInfoToStr转字符串
     */
    public static String albumInfoToStr(AlbumInfo albumInfo) {
        String subCont = "";
        try {
            subCont = (null == albumInfo) ? "" : albumInfo.packJson().toString();
        } catch (Exception e) {
            Logger.e(TAG, "albumInfoToStr, exception occurs: " + albumInfo, e);
        }

        return subCont;
    }

    /**
     * Returns null on a parse failure; otherwise returns a new AlbumInfo filled from the text.
     */
    public static AlbumInfo strToAlbumInfo(String subCont) {
        AlbumInfo albumInfo = null;
        try {
            albumInfo = new AlbumInfo();
            albumInfo.parseJson(new JSONObject(subCont));
        } catch (Exception e) {
            Logger.e(TAG, "strToMusicContent, parseJson error: " + subCont, e);
            albumInfo = null;
        }
        return albumInfo;
    }

    /**
     * Returns "" for a null ToneInfo or when packing throws.
     */
    public static String toneInfoToStr(ToneInfo toneInfo) {
        String subCont = "";
        try {
            subCont = (null == toneInfo) ? "" : toneInfo.packJson().toString();
        } catch (Exception e) {
            Logger.e(TAG, "toneInfoToStr, exception occurs: " + toneInfo, e);
        }
        return subCont;
    }

    /**
     * Returns a new ToneInfo, or null if the text cannot be parsed into one.
     */
    public static ToneInfo strToToneInfo(String subCont) {
        ToneInfo toneInfo = null;
        try {
            toneInfo = new ToneInfo();
            toneInfo.parseJson(new JSONObject(subCont));
        } catch (Exception e) {
            Logger.e(TAG, "strToToneInfo, parseJson error: " + subCont, e);
            toneInfo = null;
        }
        return toneInfo;
    }

    /**
     * Packs the update-check response to text; "" for null input or on failure.
     */
    public static String checkUpdateRspToStr(CheckUpdateRsp checkUpdateRsp) {
        String subCont = "";
        try {
            subCont = (null == checkUpdateRsp) ? "" : checkUpdateRsp.packJson().toString();
        } catch (Exception e) {
            Logger.e(TAG, "checkUpdateRspToStr, exception occurs: " + checkUpdateRsp, e);
        }
        return subCont;
    }

    /**
     * Rebuilds a CheckUpdateRsp from text that checkUpdateRspToStr produced; null on failure.
     */
    public static CheckUpdateRsp strToCheckUpdateRsp(String subCont) {
        CheckUpdateRsp checkUpdateRsp = null;
        try {
            checkUpdateRsp = new CheckUpdateRsp();
            checkUpdateRsp.parseJson(new JSONObject(subCont));
        } catch (Exception e) {
            Logger.e(TAG, "strToCheckUpdateRsp, parseJson error: " + subCont, e);
            checkUpdateRsp = null;
        }
        return checkUpdateRsp;
    }

    /**
     * Returns "" for a null MusicPlayInfo or when packJson throws.
     */
    public static String musicPlayInfoToStr(MusicPlayInfo musicPlayInfo) {
        String subCont = "";
        try {
            subCont = (null == musicPlayInfo) ? "" : musicPlayInfo.packJson().toString();
        } catch (Exception e) {
            Logger.e(TAG, "musicPlayInfoToStr, exception occurs: " + musicPlayInfo, e);
        }

        return subCont;
    }

    /**
     * Returns null when the text is not valid JSON or parseJson rejects it.
     */
    public static MusicPlayInfo strToMusicPlayInfo(String subCont) {
        MusicPlayInfo musicPlayInfo = null;
        try {
            musicPlayInfo = new MusicPlayInfo();
            musicPlayInfo.parseJson(new JSONObject(subCont));
        } catch (Exception e) {
            Logger.e(TAG, "strToMusicPlayInfo, parseJson error: " + subCont, e);
            musicPlayInfo = null;
        }
        return musicPlayInfo;
    }

    /**
     * Returns "" for a null input or when packing throws.
     */
    public static String userOrderServiceInfoToStr(UserOrderServiceInfo userOrderServiceInfo) {
        String subCont = "";

        try {
            subCont = (null == userOrderServiceInfo) ? "" : userOrderServiceInfo.packJson().toString();
        } catch (Exception e) {
            Logger.e(TAG, "userOrderServiceInfoToStr, exception occurs: " + userOrderServiceInfo, e);
        }

        return subCont;
    }

    /**
     * Returns a new UserOrderServiceInfo, or null after logging a parse failure.
     */
    public static UserOrderServiceInfo strToUserOrderServiceInfo(String subCont) {
        UserOrderServiceInfo userOrderServiceInfo = null;
        try {
            userOrderServiceInfo = new UserOrderServiceInfo();
            userOrderServiceInfo.parseJson(new JSONObject(subCont));
        } catch (Exception e) {
            Logger.e(TAG, "strToUserOrderServiceInfo, parseJson error: " + subCont, e);
            userOrderServiceInfo = null;
        }
        return userOrderServiceInfo;
    }

    /**
     * Returns null rather than an empty array for a null or empty list. Otherwise the objects are
     * added in list order, so a two-element list gives an array of length 2 with index 0 first.
     */
    public static JSONArray jsonObjectToJSONArray(List<JSONObject> jsonObject) {

        JSONArray jsonArray = null;
        if (null == jsonObject || 0 == jsonObject.size()) {
            return null;
        }
        jsonArray = new JSONArray();
        for (int i = 0; i < jsonObject.size(); i++) {
            jsonArray.put(jsonObject.get(i));
        }
        return jsonArray;
    }

    /**
     * 将String转化成JSONArray
     */
    public static List<JSONObject> stringToJSONArrayList(String jsonArrayTxt) {
        List<JSONObject> jsonArray = null;

        if (null == jsonArrayTxt) {
            return null;
        }

        // The list is created before parsing starts, so a failure part way keeps what was already
        // read. For example, if element 2 is not an object, getJSONObject throws and the list
        // holds elements 0 and 1.
        jsonArray = new ArrayList<JSONObject>();
        try {
            JSONArray jsonArrayTmp = new JSONArray(jsonArrayTxt);
            for (int i = 0; i < jsonArrayTmp.length(); i++) {
                JSONObject tmpJsonObj = jsonArrayTmp.getJSONObject(i);
                jsonArray.add(tmpJsonObj);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "jsonObjectToJSONArray e = " + e.toString());
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Returns a new PictureInfo filled from the text, or null when parsing fails.
     */
    public static PictureInfo strToPictureInfo(String subCont) {
        PictureInfo pictureInfo = null;
        try {
            pictureInfo = new PictureInfo();
            pictureInfo.parseJson(new JSONObject(subCont));
        } catch (Exception e) {
            Logger.e(TAG, "strToPictureInfo, parseJson error: " + subCont, e);
            pictureInfo = null;
        }
        return pictureInfo;
    }

    /**
     * Returns "" for a null PictureInfo or when packing throws.
     */
    public static String pictureInfoToStr(PictureInfo pictureInfo) {
        String subCont = "";
        try {
            subCont = (null == pictureInfo) ? "" : pictureInfo.packJson().toString();
        } catch (Exception e) {
            Logger.e(TAG, "pictureInfoToStr, exception occurs: " + pictureInfo, e);
        }

        return subCont;
    }

    /**
     * Returns a new MusicOfflineInfo, or null after logging a parse failure.
     */
    public static MusicOfflineInfo strToMusicOfflineInfo(String subCont) {
        MusicOfflineInfo musicOfflineInfo = null;
        try {
            musicOfflineInfo = new MusicOfflineInfo();
            musicOfflineInfo.parseJson(new JSONObject(subCont));
        } catch (Exception e) {
            Logger.e(TAG, "strToMusicOfflineInfo, parseJson error: " + subCont, e);
            musicOfflineInfo = null;
        }
        return musicOfflineInfo;
    }

    /**
     * Returns "" for a null input or when packJson throws.
     */
    public static String musicOfflineInfoToStr(MusicOfflineInfo musicOfflineInfo) {
        String subCont = "";
        try {
            subCont = (null == musicOfflineInfo) ? "" : musicOfflineInfo.packJson().toString();
        } catch (Exception e) {
            Logger.e(TAG, "musicOfflineInfoToStr, exception occurs: " + musicOfflineInfo, e);
        }

        return subCont;
    }

    /**
     * Returns "" for a null promotion or when packing throws.
     */
    public static String salesPromotionContentToStr(SalesPromotionContent salesPromotionContent) {
        String subCont = "";

        try {
            subCont = (null == salesPromotionContent) ? "" : salesPromotionContent.packJson().toString();
        } catch (Exception e) {
            Logger.e(TAG, "musicOfflineInfoToStr, exception occurs: " + salesPromotionContent, e);
        }

        return subCont;
    }

    /**
     * Returns a new SalesPromotionContent, or null when the text cannot be parsed.
     */
    public static SalesPromotionContent strToSalesPromotionContent(String subCont) {
        SalesPromotionContent salesPromotionContent = null;

        try {
            salesPromotionContent = new SalesPromotionContent();
            salesPromotionContent.parseJson(new JSONObject(subCont));
        } catch (Exception e) {
            Logger.e(TAG, "salesPromotionContentToStr, parseJson error: " + subCont, e);
            salesPromotionContent = null;
        }

        return salesPromotionContent;
    }
}

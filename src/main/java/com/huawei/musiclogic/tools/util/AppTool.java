/*
 * Static helpers for a music client that format file sizes and prices, pull fields out of music
 * content and subscription beans, mask phone numbers and trim the music cache. Most price,
 * currency and phone helpers read their settings from the ConfigMgr singleton on every call, so a
 * changed configuration takes effect at once. The server price path goes from getPriceWithNoUnit,
 * which divides by the configured unit, to getFormatPriceWithNoUnit, which renders the result, to
 * the wrappers that prepend a currency unit or add thousands separators. Cache trimming starts in
 * checkRemainingCache, which reads the limit through getCacheSpaceLimit on a background thread and
 * calls doClearBeyondCache. The lock object is the only shared state.
 */
package com.huawei.musiclogic.tools.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.ability.urlencoder.URLEncoder;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants.MusicConstants.MusicType;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.FileContent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceRuleInfo;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class AppTool {
    private static final String TAG = "AppTool";

    /** 
    * 描述形如 "3.08MB", "33.2KB","12.3GB" 的文件大小字符串
    * 带单位
    * */
    public static String formatFileSize(Context context, long nSize) {
        return formatFileSize(context, nSize, false);
    }

    /**
     * Same scaling as formatFileSize, but a fractional value is shown with one decimal instead of
     * two.
     */
    public static String formatShortFileSize(Context context, long nSize) {
        return formatFileSize(context, nSize, true);
    }

    /**
     * Scales by 1024 while the value exceeds 900, so the shown number never passes 900 below PB.
     * For example, 1,536,000 bytes becomes 1500 KB and then 1.4648 MB, giving "1.46MB", or "1.5MB"
     * in the short form. A null context returns "" and the context is not used otherwise.
     */
    private static String formatFileSize(Context context, long nSize, boolean needShort) {
        if (context == null) {
            return "";
        }

        // Converting the long to float keeps only about seven significant digits, which is enough
        // for a two-decimal display.
        float size2 = nSize;
        String szUnit = "B";

        // Because the threshold is 900 and not 1024, 950 bytes is shown as 950/1024 = 0.9277,
        // giving "0.93KB", rather than "950B".
        if (size2 > 900.f) {
            szUnit = "KB";
            size2 /= 1024; // KB  
        }
        if (size2 > 900.f) {
            szUnit = "MB";
            size2 /= 1024; // MB  
        }
        if (size2 > 900.f) {
            szUnit = "GB";
            size2 /= 1024; // GB  
        }
        if (size2 > 900.f) {
            szUnit = "TB";
            size2 /= 1024; // TB  
        }
        if (size2 > 900.f) {
            szUnit = "PB";
            size2 /= 1024; // PB  
        }

        String szStyle;
        // Values below 1 come from a step into the next unit, or from a zero or negative input,
        // and they always get two decimals. Zero bytes gives "0.00B". String.format uses the
        // default locale, so the decimal separator can be a comma.
        if (size2 < 1.f) {
            szStyle = String.format("%.2f", size2);
        } else {
            int sizeInt = (int) size2;
            // Whole values drop their decimals, so 2048 bytes becomes 2.0 KB and then "2KB".
            if (Math.abs(size2 - sizeInt) < 0.0000001) {
                szStyle = String.valueOf(sizeInt);
            } else if (needShort) {
                szStyle = String.format("%.1f", size2);
            } else {
                szStyle = String.format("%.2f", size2);
            }
        }
        szStyle += szUnit;
        return szStyle;
    }

    /**
     * A null or empty url is logged and gives "". Any exception while encoding also gives "". The
     * bytes come from the platform default charset and are decoded again as UTF-8 before
     * URLEncoder encodes them as UTF-8.
     */
    public static String encodeUrl(String url) {
        String ret = "";
        if (TextUtils.isEmpty(url)) {
            Logger.e(TAG, "encodeUrl error:" + url);
        } else {
            try {
                ret = URLEncoder.encode(new String(url.getBytes(), "UTF-8"), "UTF-8");
            } catch (Exception ex) {
                Logger.e(TAG, "encodeUrl error:" + url, ex);
            }
        }

        return ret;
    }

    /**
     * Strips the configured country prefix only when the number starts with it, and strips one
     * copy only. A null or empty number, or an empty prefix setting, returns the input unchanged.
     */
    public static String removeCountryCode(String phoneNum) {
        String removedNum = phoneNum;
        if (!StringUtil.isNullOrEmpty(phoneNum)) {
            String code = ConfigMgr.getInstance().getString(
                    "phone_number_country_prefix");
            if (!StringUtil.isNullOrEmpty(code) && removedNum.startsWith(code)) {
                removedNum = removedNum.substring(code.length());
            }
        }

        return removedNum;
    }

    /**
     * Prepends the configured prefix without checking whether it is already there, so two calls
     * give two prefixes. Null or empty input is returned as is.
     */
    public static String addCountryCode(String phoneNum) {
        String addedNum = phoneNum;
        if (!StringUtil.isNullOrEmpty(phoneNum)) {
            String code = ConfigMgr.getInstance().getString(
                    "phone_number_country_prefix");
            if (!StringUtil.isNullOrEmpty(code)) {
                addedNum = code + addedNum;
            }
        }

        return addedNum;
    }

    /**
     * Joins every artist name with a bare comma, for example "A,B". A null info or a missing or
     * empty list gives "". A null name is appended as the text "null", because StringBuffer does
     * that.
     */
    public static String getArtistName(MusicContent info) {
        String artistName = "";
        if (null != info) {
            List<NamePair> artistList = info.getArtistNamePair();
            if (null != artistList && !artistList.isEmpty()) {
                StringBuffer sb = new StringBuffer();
                for (int index = 0; index < artistList.size(); ++index) {
                    NamePair namePair = artistList.get(index);
                    if (index == artistList.size() - 1) {
                        sb.append(namePair.getName());
                    } else {
                        sb.append(namePair.getName() + ",");
                    }
                }

                artistName = sb.toString();
            }
        }

        return artistName;
    }

    /**
     * Takes only the first singer and returns null, not "", when no singer list exists. info must
     * not be null.
     */
    public static String getArtistName(AlbumInfo info) {
        String artistName = null;

        List<NamePair> list = info.getAlbumSingerInfos();
        if (null != list && !list.isEmpty()) {
            artistName = list.get(0).getName();
        }

        return artistName;
    }

    /**
     * First artist's code, or null when the list is missing or empty. info must not be null.
     */
    public static String getArtistCode(MusicContent info) {
        String artistCode = null;

        List<NamePair> list = info.getArtistNamePair();
        if (null != list && !list.isEmpty()) {
            artistCode = list.get(0).getCode();
        }

        return artistCode;
    }

    /**
     * Name of the first album entry, or null when none exists. info must not be null.
     */
    public static String getAlbumName(MusicContent info) {
        String albumName = null;

        List<NamePair> list = info.getAlbumInfos();
        if (null != list && !list.isEmpty()) {
            albumName = list.get(0).getName();
        }

        return albumName;
    }

    /**
     * Code of the first album entry, with the same null rules as getAlbumName.
     */
    public static String getAlbumCode(MusicContent info) {
        String albumCode = null;

        List<NamePair> list = info.getAlbumInfos();
        if (null != list && !list.isEmpty()) {
            albumCode = list.get(0).getCode();
        }

        return albumCode;
    }

    /**
     * Provision code of the content present that getContentPresent resolves for the given type. A
     * null type or no match gives null.
     */
    public static String getPresentId(MusicContent info, MusicType musicType) {
        String presentId = null;

        if (musicType != null) {
            ContentPresent cp = getContentPresent(info, musicType);
            if (null != cp) {
                presentId = cp.getProvisionCode();
            }
        }

        return presentId;
    }

    /**
     * Null at whichever level is missing: info, relation or transaction id.
     */
    public static String getTransactionId(MusicContent info) {
        String transactionId = null;

        if (null != info) {
            UserContentRelation cr = info.getRelation();
            if (null != cr) {
                transactionId = cr.getTransactionID();
            }
        }

        return transactionId;
    }

    /**
     * Searches the content's own present list first and falls back to the present list of the
     * product whose type matches. Both lookups compare parsed MusicType constants, not raw
     * strings.
     */
    public static ContentPresent getContentPresent(MusicContent info, MusicType musicType) {
        ContentPresent cp = null;

        if (musicType != null && null != info) {
            cp = getContentPresent(info.getContentPresentList(), musicType);

            if (null == cp) {
                // contentpresentlist也可能位于productinfo下
                MusicProductInfo productInfo = getProductInfo(info, musicType);
                if (null != productInfo) {
                    cp = getContentPresent(productInfo.getContentPresentList(), musicType);
                }
            }
        }

        return cp;
    }

    /**
     * Returns the first product in list order whose type string maps through MusicType.valueOfStr
     * to the requested constant. Enum identity makes == correct here. Unlike the public
     * getContentPresent, this method dereferences info without a null check.
     */
    public static MusicProductInfo getProductInfo(MusicContent info, MusicType musicType) {
        MusicProductInfo productInf = null;
        if (musicType == null) {
            return null;
        }
        List<MusicProductInfo> listProductInfos = info.getMusicProductInfos();
        if (null != listProductInfos) {
            for (MusicProductInfo productInfo : listProductInfos) {
                MusicType productType = MusicType.valueOfStr(productInfo.getProductType());
                if (musicType == productType) {
                    return productInfo;
                }
            }
        }
        return productInf;
    }

    /**
     * First match in list order wins. A null list or a null type gives null.
     */
    private static ContentPresent getContentPresent(List<ContentPresent> contentPresentList,
            MusicType musicType) {
        ContentPresent cp = null;
        if (musicType == null) {
            return null;
        }
        if (null != contentPresentList) {
            for (ContentPresent contentPresent : contentPresentList) {
                MusicType contentType = MusicType.valueOfStr(contentPresent.getMusicType());
                if (musicType == contentType) {
                    return contentPresent;
                }
            }
        }
        return cp;
    }

    /** 
    * 获取清晰度为自适应清晰度的图片链接
    * */
    public static String get980ImageUrl(MusicContent info) {
        return info == null ? null : get980ImageUrl(info.getPictureInfo());
    }

    /**
     * Each MusicContent overload of the image getters delegates to its PictureInfo overload, and a
     * null input at either level gives null.
     */
    public static String get980ImageUrl(PictureInfo pictureInfo) {
        return pictureInfo == null ? null : pictureInfo.getWebIconURL();
    }

    /** 
    * 获取清晰度为800 * 800 的图片链接
    * */
    public static String get720ImageUrl(MusicContent info) {
        return info == null ? null : get720ImageUrl(info.getPictureInfo());
    }

    /**
     * Reads the extra-large wap icon URL. get360ImageUrl reads the same field.
     */
    public static String get720ImageUrl(PictureInfo pictureInfo) {
        return pictureInfo == null ? null : pictureInfo.getxLargeWapIconURL();
    }

    /** 
    * 获取清晰度为600 * 600 的图片链接
    * */
    public static String get600ImageUrl(MusicContent info) {
        return info == null ? null : get600ImageUrl(info.getPictureInfo());
    }

    /**
     * Reads the web icon URL, the same field get980ImageUrl returns.
     */
    public static String get600ImageUrl(PictureInfo pictureInfo) {
        return pictureInfo == null ? null : pictureInfo.getWebIconURL();
    }

    /** 
    * 获取清晰度为400 * 400 的图片链接
    * */
    public static String get360ImageUrl(MusicContent info) {
        return info == null ? null : get360ImageUrl(info.getPictureInfo());
    }

    public static String get360ImageUrl(PictureInfo pictureInfo) {
        return pictureInfo == null ? null : pictureInfo.getxLargeWapIconURL();
    }

    /** 
    * 获取清晰度为240 * 240 的图片链接
    * */
    public static String get240ImageUrl(MusicContent info) {
        return info == null ? null : get240ImageUrl(info.getPictureInfo());
    }

    public static String get240ImageUrl(PictureInfo pictureInfo) {
        // The 240 getter reads the large wap icon, the 120 getter the middle one and the 78 getter
        // the small one.
        return pictureInfo == null ? null : pictureInfo.getLargeWapIconURL();
    }

    /** 
    * 获取清晰度为200 * 200 的图片链接
    * */
    public static String get120ImageUrl(MusicContent info) {
        return info == null ? null : get120ImageUrl(info.getPictureInfo());
    }

    public static String get120ImageUrl(PictureInfo pictureInfo) {
        return pictureInfo == null ? null : pictureInfo.getMiddleWapIconURL();
    }

    /** 
    * 获取清晰度为78 * 78 的图片链接
    * */
    public static String get78ImageUrl(MusicContent info) {
        return info == null ? null : get78ImageUrl(info.getPictureInfo());
    }

    public static String get78ImageUrl(PictureInfo pictureInfo) {
        return pictureInfo == null ? null : pictureInfo.getSmallWapIconURL();
    }

    /** 
    * 去除字符串中的币种标识，如：￥ 
    * */
    public static String removeUnitFromPrice(String price) {
        String unit = ConfigMgr.getInstance().getString("currency_symbols");
        // The configured symbol is matched literally, so symbols such as '$' are removed as
        // written. price must not be null.
        return price.replace(unit, "");
    }

    /** 
    * 格式化价格信息并添加上币种标识，如：￥25.34
    * */
    public static String getFormatPriceWithUnit(String price) {
        // Prepends the currency symbol to getFormatPriceNoUnit, which applies the configured
        // pattern to the price as given. There is no division by the server price unit on this
        // path.
        String unit = ConfigMgr.getInstance().getString("currency_symbols");
        String priceString = "";
        priceString = unit + getFormatPriceNoUnit(price);
        return priceString;
    }

    /** 
    * 格式化服务端返回的价格信息并添加上币种标识，如：ANG6.85
    * */
    public static String getFormatPriceWithUnitFromService(String price) {
        // Uses the currencyunit setting and the server-unit division. With serverpriceunit "100"
        // and price "685", this gives unit + "6.85", with no space between them.
        String unit = ConfigMgr.getInstance().getString("currencyunit");
        String priceString = "";
        priceString = unit + getFormatPriceWithNoUnit(price);
        return priceString;
    }

    /** 
    * 格式化服务端返回的价格信息并添加上币种标识，如：ANG 6.85
    * */
    public static String getFormatPriceWithUnitFromServiceWithSpace(String price) {
        // Same as getFormatPriceWithUnitFromService but with a space between unit and amount.
        String unit = ConfigMgr.getInstance().getString("currencyunit");
        String priceString = "";
        priceString = unit + " " + getFormatPriceWithNoUnit(price);
        return priceString;
    }

    /** 
    * 服务端价格除以固定值格式化返回没有单位的价格
    * */
    public static String getFormatPriceWithNoUnit(String price) {
        // Whole results print without decimals, so "500" over a unit of 100 gives "5". Any other
        // result prints with two decimals through String.format in the default locale.
        float priceNum = getPriceWithNoUnit(price);
        String priceString = "";
        int priceInt = (int) priceNum;
        if (Math.abs(priceNum - priceInt) < 0.0000001) {
            priceString = String.valueOf(priceInt);
        } else {
            priceString = String.format("%.2f", priceNum);
        }
        return priceString;
    }

    /** 
    * 服务端价格除以固定值格式化返回没有单位的价格(返回float)
    * */
    public static float getPriceWithNoUnit(String price) {
        // Divides the raw server price by the configured serverpriceunit. For example, "1234" over
        // "100" gives 12.34. An empty unit setting gives 0. An unparseable price counts as 0. The
        // unit must parse to a nonzero number, because BigDecimal.divide throws
        // ArithmeticException on a zero divisor.
        String priceUnitStr = ConfigMgr.getInstance().getString("serverpriceunit");
        float priceWithNoUnit;
        if (!StringUtil.isNullOrEmpty(priceUnitStr)) {
            float priceWithUnit = parseFloat(price);
            // new BigDecimal(float) takes the exact binary value of the float, so the half-up
            // rounding below applies to that value and not to the decimal text.
            BigDecimal priceA = new BigDecimal(priceWithUnit);
            BigDecimal priceB = new BigDecimal(parseFloat(priceUnitStr));
            // 保留2位小数四舍五入
            priceWithNoUnit = priceA.divide(priceB, 2, BigDecimal.ROUND_HALF_UP).floatValue();
        } else {
            priceWithNoUnit = 0;
        }
        return priceWithNoUnit;
    }

    /** 
    * 把价格String 转为float
    * */
    private static float parseFloat(String priceUnitStr) {
        float value = 0.0f;

        try {
            value = Float.parseFloat(priceUnitStr);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        return value;
    }

    /** 
    * 把价格String 转为double
    * */
    public static double parseDouble(String priceUnitStr) {
        double value = 0.0d;

        try {
            value = Double.parseDouble(priceUnitStr);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        return value;
    }

    /** 
    * 格式化价格信息
    * */
    public static String getFormatPriceNoUnit(String price) {
        // Applies the DecimalFormat pattern from price_format. For example, with a pattern of
        // "0.00", "25.3" becomes "25.30". An empty price makes the pattern text itself the input,
        // which parses only if the pattern reads as a number. On any failure, the unformatted
        // string is returned.
        String priceString = price;
        String format = ConfigMgr.getInstance()
                .getString("price_format");
        if (StringUtil.isNullOrEmpty(price)) {
            priceString = format;
        }
        try {
            float priceInt = Float.parseFloat(priceString);
            DecimalFormat myformat = new DecimalFormat(format);
            priceString = myformat.format(priceInt);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return priceString;
    }

    /** 
    * 格式化服务端返回的价格信息并添加上币种标识和"，"，如：ANG 62,355.33
    * */
    public static String getFormatPriceWithUnitAndCommasFromService(String price) {
        // Adds thousands separators by working on the reversed string. "62355.33" reverses to
        // "33.55326". The part up to and including the dot is kept, and "55326" is cut into "553,"
        // and "26", giving "33.553,26", which reverses back to "62,355.33". If the locale wrote
        // the decimal with a comma, no dot is found and the whole string is grouped.
        String unit = ConfigMgr.getInstance().getString("currencyunit");
        String priceString = getFormatPriceWithNoUnit(price);
        StringBuffer preReverse = new StringBuffer(priceString).reverse();
        String rs = preReverse.toString();
        StringBuffer newReverse = new StringBuffer();
        String commasBehind = rs;
        int commasPos = rs.indexOf(".");// 判断是否带有小数点
        if (commasPos != -1) {
            // The dot goes with the fractional digits, so only the integer digits are grouped.
            newReverse.append(rs.substring(0, commasPos + 1));
            commasBehind = rs.substring(commasPos + 1);
        }
        for (int i = 0; i < commasBehind.length(); i++) {
            // Stops once three or fewer characters remain, so no separator is left at the front.
            // "654321" gives "654," and then "321", which reverses to "123,456".
            if (i * 3 + 3 >= commasBehind.length()) {
                newReverse.append(commasBehind.substring(i * 3, commasBehind.length()));
                break;
            }
            newReverse.append(commasBehind.substring(i * 3, i * 3 + 3) + ",");
        }
        newReverse.reverse();
        priceString = unit + " " + newReverse.toString();
        return priceString;
    }

    /** 
    * 获取价格单位
    * */
    public static String getUnitOfCurrency() {
        String unit = ConfigMgr.getInstance().getString("currency_symbols");
        return unit;
    }

    /** 
    * 检查歌曲是否已购买
    * 
    * @param info
    * @return 若已购买，则true，否则false
    * */
    public static boolean isPurchased(MusicContent info) {
        // True only when boughtStatus is exactly 1. A missing relation counts as not purchased,
        // but info itself must not be null.
        boolean result = true;
        int boughtStatus = 0;
        UserContentRelation relation = info.getRelation();
        if (relation != null) {
            boughtStatus = relation.getBoughtStatus();
        }
        if (boughtStatus != 1) {
            result = false;
        }
        return result;
    }

    /** 
    * 检查歌曲是否已收藏
    * 
    * @param info
    * @return 若已收藏，则true，否则false
    * */
    public static boolean isFavorite(MusicContent info) {
        // True only for collectedStatus 1. A null info or relation gives false.
        boolean result = true;
        if (info == null || info.getRelation() == null) {
            result = false;
        } else {
            int collectedStatus = info.getRelation().getCollectedStatus();
            if (1 != collectedStatus) {
                result = false;
            }
        }
        return result;
    }

    /** 
    * 判断是否为广告歌曲
    * 
    * @param info
    * @return 如果isAD字段为1，则返回为true
    * */
    public static boolean isAdMusic(MusicContent info) {
        // Only the exact string "1" marks an ad. Null gives false.
        boolean isOK = false;
        if (info == null || info.getIsAD() == null) {
            isOK = false;
        } else {
            isOK = "1".equals(info.getIsAD());
        }
        return isOK;
    }

    /** 
    * 判断音乐是否可以被下载
    * 
    * @return boolean
    * */
    public static boolean canBeDownload(MusicContent info) {
        // A positive remaining count passes, and so does the value -1. Both info and its relation
        // must be non-null.
        UserContentRelation relation = info.getRelation();
        int remainDownload = relation.getRemainDownLoadTime();
        return remainDownload > 0 || remainDownload == -1;
    }

    /** 
    * 判断是否已订购用户服务包
    * 
    * @param packageInfo 用户服务包信息
    * @return 若已订购，则true，否则false
    * */
    public static boolean isPackageOrdered(UserOrderServiceInfo packageInfo) {
        // A null package, or an empty or "1" expired status, means not ordered. Any other
        // non-empty status, including "3", counts as ordered.
        boolean isOK = true;
        if (packageInfo == null || StringUtil.isNullOrEmpty(packageInfo.getExpiredStatus())) {
            isOK = false;
        } else {
            if (String.valueOf(1).equals(packageInfo.getExpiredStatus())) {
                isOK = false;
            }
        }

        return isOK;
    }

    /** 
    * 判断是否为合约音乐俱乐部服务包
    * 
    * @param packageInfo 用户服务包信息
    * @return 若是，则true，否则false
    * */
    public static boolean isContractMusicClubPackage(UserOrderServiceInfo packageInfo) {
        // Both conditions must hold: package style "1" and contract package "2".
        boolean isOK = true;
        if (packageInfo == null || packageInfo.getMusicServiceInfo() == null) {
            isOK = false;
        } else {
            if (!String.valueOf(1).equals(packageInfo.getMusicServiceInfo().getPackageStyle())
                    || !String.valueOf(2).equals(
                            packageInfo.getMusicServiceInfo().getContractPackage())) {
                isOK = false;
            }
        }

        return isOK;
    }

    /** 
    * 是否为免费（促销）服务包
    * */
    public static boolean isFreePackage(UserOrderServiceInfo packageInfo) {
        // True only when the order-again flag is "2". A missing package or service info gives
        // false.
        boolean isOK = false;
        if (packageInfo != null && packageInfo.getMusicServiceInfo() != null) {
            isOK = String.valueOf(2).equals(packageInfo.getMusicServiceInfo().getOrderAgainFlag());
        }

        return isOK;
    }

    /* 
    * 获取Rule 
    * 
    * @param operateTpe 操作类型
    * 
    * @param packageInfo 用户服务包信息
    * */
    public static UserOrderServiceRuleInfo getRuleByOperType(UserOrderServiceInfo packageInfo,
            int operateTpe) {
        // Returns the first rule whose operate type equals the decimal text of operateTpe. When
        // none matches, it returns the first list element, which may be null or a rule of another
        // type. It returns null only when the package or its rule list is missing or empty.
        UserOrderServiceRuleInfo info = null;
        if (packageInfo != null) {
            List<UserOrderServiceRuleInfo> ruleInfos = packageInfo.getUserOrderServiceRuleList();
            if (null != ruleInfos && !ruleInfos.isEmpty()) {
                for (UserOrderServiceRuleInfo tmpInfo : ruleInfos) {
                    if (tmpInfo != null && tmpInfo.getOperateType() != null) {
                        if (String.valueOf(operateTpe).equals(tmpInfo.getOperateType())) {
                            return tmpInfo;
                        }
                    }
                }

                // 若没有找到对应的规则，则默认返回列表第一个作为默认值
                info = ruleInfos.get(0);
            }
        }
        return info;
    }

    /** 
    * 获取购买折扣率
    * */
    public static String getPurchaseDiscount(UserOrderServiceInfo packageInfo) {
        // Operate type 1 selects the purchase rule. Because of the fallback in getRuleByOperType,
        // a package without one yields the discount of its first rule.
        UserOrderServiceRuleInfo ruleInfo = getRuleByOperType(packageInfo, 1);
        return ruleInfo == null ? null : ruleInfo.getDiscount();
    }

    /** 
    * 获取赠送折扣率
    * */
    public static String getGiftDiscount(UserOrderServiceInfo packageInfo) {
        // Operate type 2 selects the gift rule, with the same first-rule fallback.
        UserOrderServiceRuleInfo ruleInfo = getRuleByOperType(packageInfo, 2);
        return ruleInfo == null ? null : ruleInfo.getDiscount();
    }

    /** 
    * 格式化收听时间,将数字转换成3位一“，”的数字格式
    * */
    public static String formateListenTime(int time) {
        // Uses the default locale's grouping. Where that is a comma, 1234567 becomes "1,234,567"
        // and then "1, 234, 567". Locales that group with other characters are left unchanged.
        NumberFormat format = NumberFormat.getNumberInstance();
        String result = format.format(time);
        if (result.indexOf(",") >= 0) {
            result = result.replaceAll(",", ", ");
        }
        if (StringUtil.isNullOrEmpty(result)) {
            result = "";
        }
        return result;
    }

    /**
     * 缓存检测锁
    */
    private static Object checkCacheLock = new Object();

    /** 
    * 检测剩余缓存空间
    * 
    * */
    public static void checkRemainingCache() {
        // Returns at once. The check and any deletion run on the new thread, and the caller gets
        // no completion signal.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                synchronized (checkCacheLock) {
                    String currentSetCache = getCacheSpaceLimit();
                    if (!StringUtil.isNullOrEmpty(currentSetCache)) {
                        // A limit such as "400MB" becomes 400 and then 419,430,400 bytes. With
                        // 450,000,000 bytes cached, 30,569,600 bytes must go. A limit of zero or
                        // less skips trimming.
                        currentSetCache = currentSetCache.replace("MB", "");
                        String cacheFilePath = PathMgr.getInstance().getMusicCachePath();
                        long cacheSize = SystemUtil.getFilePathSize(cacheFilePath);
                        long currentCache = StringUtil.getLongValue(currentSetCache) * 1024 * 1024;
                        Logger.d(TAG, "checkRemainingCache, currentCache: " + currentCache
                                + ", cacheSize: " + cacheSize);
                        if (currentCache > 0 && cacheSize > currentCache) {
                            long beyondSize = cacheSize - currentCache;
                            doClearBeyondCache(beyondSize);
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /** 
    * 按修改时间排序，删除超出限制的缓存文件
    * 
    * */
    private static void doClearBeyondCache(long beyondSize) {
        // Lists only the top-level entries of the cache directory and sorts them oldest first by
        // modification time. It then deletes until the freed total reaches beyondSize. The check
        // runs before each delete, so the last file can overshoot: with beyondSize 10 and files of
        // 4, 4 and 4 bytes, all three go.
        Logger.d(TAG, "doClearBeyondCache, beyondSize: " + beyondSize);

        File root = new File(PathMgr.getInstance().getMusicCachePath());
        if (root.exists()) {
            File files[] = root.listFiles();
            if (files != null && files.length > 0) {
                // Arrays.asList is backed by the array, so sorting the list sorts the files in
                // place.
                List<File> fileList = Arrays.asList(files);
                Collections.sort(fileList, new Comparator<File>() {
                    public int compare(File o1, File o2) {
                        long t1 = o1.lastModified();
                        long t2 = o2.lastModified();
                        return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
                    }
                });

                long deleteSize = 0;
                for (File f : fileList) {
                    Logger.d(TAG, "doClearBeyondCache, beyondSize: " + beyondSize
                            + ", deleteSize: " + deleteSize + ", file: " + f.getName());
                    if (deleteSize >= beyondSize) {
                        break;
                    } else {
                        deleteSize += f.length();
                        FileUtil.deleteFile(f);
                    }
                }
            }
        }
    }

    /**
     * The user's saved cache size takes precedence, and the configured cacheconfig_default is used
     * only when that setting is null or empty.
     */
    public static String getCacheSpaceLimit() {
        String currentSetCache = ShareData.getInstance().getString(
                "key_music_cache_size");
        // return data, such as 400MB
        Logger.d(TAG, "checkRemainingCache, currentSetCache: " + currentSetCache);
        if (StringUtil.isNullOrEmpty(currentSetCache)) {
            currentSetCache = ConfigMgr.getInstance().getString(
                    "cacheconfig_default");
        }
        return currentSetCache;
    }

    /** 
    * 获取带有清晰度的列表长度
    * 
    * */
    public static int getQualitySize(Vector<FileContent> mFileContent) {
        // Counts entries whose file type is 1. The vector and its elements must not be null.
        int size = 0;
        for (int i = 0; i < mFileContent.size(); i++) {
            FileContent info = mFileContent.elementAt(i);
            if (info.getFileType() == 1) {
                size++;
            }
        }
        return size;
    }

    /** 
    * 获取渠道号
    * 
    * @param ctx
    * @param channelDimension 渠道元数据的键
    * @return
    * */
    public static String getChannel(Context ctx, String channelDimension) {
        // Reads a manifest meta-data value. An unknown package name is caught and gives null.
        // Bundle.getString also gives null when the key is missing or its value is not a String,
        // for example a numeric meta-data value.
        String channel = null;
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString(channelDimension);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Changes the url only when it contains replaceRes. replaceAll treats replaceRes as a regular
     * expression, and '$' or '\' in any replacement value is special. After that, %sns% is filled
     * in, and %id% and %type% are both filled in when either one appears after the first
     * character. A null or empty url gives "".
     */
    public static String formateShareUrl(String url, String sns, String replaceRes,
            String replaceDest, String userType, String userId) {
        String newUrl;
        if (StringUtil.isNullOrEmpty(url)) {
            newUrl = "";
        } else {
            if (url.lastIndexOf(replaceRes) >= 0) {
                if (!TextUtils.isEmpty(replaceRes) && !TextUtils.isEmpty(replaceDest)) {
                    newUrl = url.replaceAll(replaceRes, replaceDest);
                } else {
                    newUrl = url;
                }
                if (newUrl.lastIndexOf("%sns%") > 0) {
                    newUrl = newUrl.replaceAll("%sns%", sns);
                }
                if (newUrl.lastIndexOf("%id%") > 0 || newUrl.lastIndexOf("%type%") > 0) {
                    newUrl = newUrl.replaceAll("%id%", userId);
                    newUrl = newUrl.replaceAll("%type%", userType);
                }
            } else {
                newUrl = url;
            }
        }
        return newUrl;
    }

    /** 
    * 判断是否已订购按量产品。
    * 
    * */
    public static boolean isSaveAvailablePackage(UserOrderServiceInfo packageInfo) {
        // Only expired status "3" counts. A missing service info gives false, although that object
        // is not read otherwise.
        boolean isOK = true;
        if (packageInfo == null || packageInfo.getMusicServiceInfo() == null) {
            isOK = false;
        } else {
            if (!String.valueOf(3).equals(packageInfo.getExpiredStatus())) {
                isOK = false;
            }
        }
        return isOK;
    }

    /**
     * Masks up to four characters just before the last three. "12345678901" becomes "1234****901",
     * "12345" becomes "**345" and "1234567" becomes "****567". Three or fewer characters are
     * returned unchanged, and null stays null.
     */
    public static String processPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        StringBuffer strbPhoneNumber = new StringBuffer(phoneNumber);
        int len = 0;
        if (strbPhoneNumber.length() > 3) {
            len = phoneNumber.length() - 3;
        }
        if (len > 4) {
            len = 4;
        }
        if (len > 0) {
            StringBuffer strbTmp = new StringBuffer();
            for (int i = 0; i < len; i++) {
                strbTmp.append("*");
            }
            strbPhoneNumber.replace(strbPhoneNumber.length() - 3 - len, strbPhoneNumber.length()
                    - 3, strbTmp.toString());
        }
        return strbPhoneNumber.toString();
    }

    /**
     * Starts from the comma-joined artist names and the first album name. For user-generated
     * content, a non-empty nickname replaces the artist names.
     */
    public static String getDisplayArtistAndAlbumName(MusicContent info) {
        String name = "";
        if (info == null) {
            return name;
        }
        String artistName = getArtistName(info);
        String albumName = getAlbumName(info);
        if (!StringUtil.isNullOrEmpty(info.getUgcUser()) && info.getUserInfo() != null
                && !StringUtil.isNullOrEmpty(info.getUserInfo().getNickName())) {
            artistName = info.getUserInfo().getNickName();
        }
        name = getDisplayArtistAndAlbumName(artistName, albumName);
        return name;
    }

    /**
     * Gives "Artist - <Album>" when both are set, "Artist" or "<Album>" when only one is set, and
     * "" when neither is.
     */
    public static String getDisplayArtistAndAlbumName(String artistName, String albumName) {
        String name = "";
        if (StringUtil.isNullOrEmpty(artistName)) {
            if (!StringUtil.isNullOrEmpty(albumName)) {
                name = "<" + albumName + ">";
            }
        } else {
            name = artistName;
            if (!StringUtil.isNullOrEmpty(albumName)) {
                name = artistName + " - " + "<" + albumName
                        + ">";
            }
        }
        return name;
    }

    /**
     * Expects the config value to be two integers joined by a pipe, for example "2|1", which gives
     * {2, 1}. The pipe is escaped because split takes a regex. "1|" splits into one piece because
     * trailing empty strings are dropped, so it gives null, as does any non-integer part.
     */
    public static int[] getOrderTypeAndOrderByFromConfig(String key) {
        int[] result = null;
        if (!TextUtils.isEmpty(key)) {
            String value = ConfigMgr.getInstance().getString(key);
            Logger.d(TAG, "getOrderTypeAndOrderByFromConfig, key = " + key + ", value = " + value);
            boolean valueIsNoNull = !TextUtils.isEmpty(value) && value.contains("|");
            if (valueIsNoNull) {
                String[] temp = value.split("\\|");
                if (temp.length == 2) {
                    result = new int[2];
                    try {
                        result[0] = Integer.parseInt(temp[0]);
                        result[1] = Integer.parseInt(temp[1]);
                    } catch (Exception e) {
                        result = null;
                        Logger.e(TAG, "getOrderTypeAndOrderByFromConfig, has exception:"
                                + e.getMessage());
                    }
                }
            }
        }
        return result;
    }

    /** 
    * 转换通信错误代码对应的错误消息.
    * 
    * @param errorCode
    * @return errorMsg
    * */
    public static String convertHttpErrorCode(int errorCode) {
        // Only codes 4, 5 and 0 have specific messages. Every other code maps to the generic
        // message.
        String errorMsg = "other network error";
        switch (errorCode) {
            case 4:
                errorMsg = "no network";
                break;
            case 5:
                errorMsg = "connection refused";
                break;
            case 0:
                errorMsg = "timeout";
                break;
            default:
                break;
        }
        return errorMsg;
    }

    /** 
    * 将byte数组的前4个字节按大端序转换成int，返回其绝对值
    * 
    * @param res 至少4字节的byte数组
    * @return m 该byte对应的int值
    * */
    public static int byteArrayToInt(byte res[]) {
        // Reads the first four bytes in big-endian order, so {0x00, 0x00, 0x01, 0x02} gives 258.
        // Masking with 0xFF stops sign extension, and extra bytes are ignored. Math.abs leaves
        // Integer.MIN_VALUE negative, so {0x80, 0, 0, 0} still returns a negative number.
        if (res == null || res.length < 4) {
            return 0;
        }
        int first = (res[0] & 0xFF) << 24;
        int second = (res[1] & 0xFF) << 16;
        int third = (res[2] & 0xFF) << 8;
        int fourth = res[3] & 0xFF;
        int m = (first + second + third + fourth);
        return Math.abs(m);
    }

}

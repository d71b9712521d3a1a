/*
 * Converts Chinese characters to pinyin strings using a table read from the raw pinyin resource on
 * a background thread. Each public lookup first calls checkInited, which starts a load if none has
 * finished yet, then reads pinYinList, which is empty until a load completes. A character with no
 * entry, or one looked up before the table arrives, yields the '#' placeholder. The "need_pinyin"
 * config flag is read once when the class loads; when it is false no load ever starts, so Chinese
 * characters always map to '#'. The loader publishes the finished list first and then sets
 * mIsInited, and both fields are volatile so lookup threads see the list in full.
 */
package com.huawei.musiclogic.tools.util;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.R;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.ability.init.SDKInit;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Pinyin util.
 *
 */
public class PinyinUtil {
    // 拼音分隔符
    private static final char COMMA = ',';

    private static final String TAG = "PinyinUtil";

    /**
     * Placeholder used for Chinese characters without an entry, for empty or null input to the
     * first-character method, and for its non-letter ASCII.
     */
    private static final char NOT_PINYIN_HEADER_CHAR = '#';

    // unicode 中文字符个数
    private static final int TOTAL_AVAILABLE_CN_CHARACTERS = 20902;

    // unicode 中文开始字符的index
    private static final int CN_CHARACTER_START_CODE_INDEX = 0x4E00;

    /**
     * Characters below this value are ASCII and are handled without the table.
     */
    private static final int ASCII_SIZE = 128;

    /**
     * When false, init starts no thread, so the table stays empty for the life of the process.
     */
    private static boolean isNeedPinyin = true;

    /**
     * Set to true only after a load has read every line and published the list. A failed load
     * leaves it false, so the next lookup tries again.
     */
    private static volatile boolean mIsInited = false;

    /**
     * Line i of the pinyin resource holds the entry for code point 0x4E00 + i. While loading is
     * unfinished the list is empty.
     */
    private static volatile List<String> pinYinList = new ArrayList<String>();

    static {
        // Read only here, so a config change after the class loads has no effect.
        isNeedPinyin = ConfigMgr.getInstance().getBoolean("need_pinyin", true);
        Logger.d(TAG, "isNeedPinyin:" + isNeedPinyin);
    }

    /**
     * 把中文字转换成拼音
     *
     * @param cnChar 中文字符
     * @return <ul>
     *         <li>返回拼音；</li>
     *         <li>如果没有拼音，则返回NOT_PINYIN_HEADER_CHAR# char；</li>
     *         <li>如果是ASCII字符，则返回cnChar；</li>
     *         <li>如果是其他国家语言，则返回null；</li>
     *         </ul>
     */
    public static String convertCNCharToPinYin(char cnChar) {
        // The load runs on its own thread, so this call does not wait for it, and the lookup below
        // uses whatever list is published right now.
        checkInited();
        // Every ASCII character, digits and punctuation included, comes back unchanged as a
        // one-character string.
        if (cnChar < ASCII_SIZE) {
            return String.valueOf(cnChar);
        }

        String pinYin = null;
        char[] cnCharArr = new char[1];
        cnCharArr[0] = cnChar;
        int code = Character.codePointAt(cnCharArr, 0);
        int index = code - CN_CHARACTER_START_CODE_INDEX;
        // 不是中文
        if ((index < 0) || (index >= TOTAL_AVAILABLE_CN_CHARACTERS)) {
            return pinYin;
        }

        // Guards against the list still being empty during loading, or being shorter than the
        // range check allows.
        if ((index >= 0 && index < pinYinList.size())) {
            pinYin = pinYinList.get(index);
        }

        if (StringUtil.isNullOrEmpty(pinYin)) {
            pinYin = String.valueOf(NOT_PINYIN_HEADER_CHAR);
        }
        return pinYin;
    }

    /**
     * 把中文String转换成拼音String
     *
     * @param cnChar 中文String
     * @return <ul>
     *         <li>返回拼音String；</li>
     *         <li>如果没有拼音，则返回NOT_PINYIN_HEADER_CHAR #字符</li>
     *         <li>如果不是中文，转换一部分，直到不是中文为止</li>
     *         </ul>
     */
    public static String convertCNStringToPinYin(String cnChar) {
        // Converts a leading run of the string and stops at the first character it cannot handle.
        // For example, "ab1c" gives "ab". Pinyin strings for consecutive Chinese characters are
        // joined with no separator.
        checkInited();
        if (null == cnChar) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        char[] cnCharArr = cnChar.toCharArray();

        for (int i = 0, len = cnCharArr.length; i < len; i++) {
            // ASCII letters are copied unchanged; any other character up to 128 ends the
            // conversion.
            if (cnCharArr[i] <= ASCII_SIZE) {
                if ((cnCharArr[i] >= 'A' && cnCharArr[i] <= 'Z') || (cnCharArr[i] >= 'a' && cnCharArr[i] <= 'z')) {
                    sb.append(cnCharArr[i]);
                    continue;
                } else {
                    break;
                }
            }

            int code = Character.codePointAt(cnCharArr, i);
            int index = (code - CN_CHARACTER_START_CODE_INDEX);

            // index小于0、大于返回字库个数，说明不是中文
            if ((index < 0) || (index >= TOTAL_AVAILABLE_CN_CHARACTERS)) {
                // A non-Chinese, non-ASCII character also ends the conversion instead of being
                // skipped.
                break;
            }

            String pinYin = null;
            if ((index >= 0 && index < pinYinList.size())) {
                pinYin = pinYinList.get(index);
            }

            if (StringUtil.isNullOrEmpty(pinYin)) {
                // A character with no entry, or one read before loading finishes, contributes '#'
                // and the conversion continues.
                sb.append(NOT_PINYIN_HEADER_CHAR);
            } else {
                sb.append(pinYin);
            }
        }
        String ret = sb.toString();

        return ret;
    }

    /**
     * 把中文String第一个字转换成拼音
     *
     * @param cnStr 中文String
     * @return 拼音
     */
    public static char convertFirstCharOfCNStringToPinYin(String cnStr) {
        // Returns an uppercase or lowercase ASCII letter unchanged, '#' for other ASCII or an
        // unknown character, and otherwise the first letter of the pinyin entry.
        char pyChar = NOT_PINYIN_HEADER_CHAR;
        if (cnStr == null || cnStr.isEmpty()) {
            return pyChar;
        }

        char[] cnCharArr = cnStr.toCharArray();
        char cnChar = cnCharArr[0];

        // Placed after the empty check, so null or empty input never starts a load.
        checkInited();
        if (cnChar < ASCII_SIZE) {
            if ((cnChar >= 'A' && cnChar <= 'Z') || (cnChar >= 'a' && cnChar <= 'z')) {
                return cnChar;
            } else {
                return pyChar;
            }
        }

        int code = Character.codePointAt(cnCharArr, 0);

        int index = code - CN_CHARACTER_START_CODE_INDEX;

        // index小于0、大于返回字库个数，说明不是中文
        if ((index < 0) || (index >= TOTAL_AVAILABLE_CN_CHARACTERS)) {
            return pyChar;
        }

        String pinYin = null;
        if ((index >= 0) && (index < pinYinList.size())) {
            pinYin = pinYinList.get(index);
        }

        if (StringUtil.isNullOrEmpty(pinYin)) {
            return NOT_PINYIN_HEADER_CHAR;
        }
        // Only the first character of the entry is returned, for example 'a' from "abc".
        pyChar = pinYin.charAt(0);
        return pyChar;
    }

    /**
     * Each call made while no load has finished starts a new thread through init. Several early
     * lookups can therefore start several loaders; each builds its own list, and the last to
     * finish publishes its list.
     */
    private static void checkInited() {
        if (!mIsInited) {
            init();
        }
    }

    /**
     * Public so callers can start loading before the first lookup; repeated calls are harmless
     * once mIsInited is true.
     */
    public static void init() {
        if (isNeedPinyin) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // A thread started before an earlier load finished still passes this check and
                    // reads the whole resource again.
                    if (mIsInited) {

                        Logger.d(TAG, "inited");
                        return;
                    }
                    long curTime = System.currentTimeMillis();
                    // Fills a fresh list, so lines from another attempt never mix in.
                    List<String> loaded = new ArrayList<String>();
                    InputStream pinYinResFileInputStream = null;
                    BufferedReader br = null;
                    String strTmp = null;
                    try {
                        // Needs SDKInit to hold an Android Context before loading; otherwise the
                        // cast or the getResources call fails in this thread.
                        Resources resource = ((Context) SDKInit.getInstance().getContext()).getResources();
                        pinYinResFileInputStream = resource.openRawResource(R.raw.pinyin);
                        br = new BufferedReader(new InputStreamReader(pinYinResFileInputStream));
                        while ((strTmp = br.readLine()) != null) {
                            // Keeps only the text before the first comma, so "abc,def" becomes
                            // "abc". A line with no comma, or one starting with a comma, is kept
                            // whole.
                            int index = strTmp.indexOf(COMMA);
                            if (index > 0) {
                                strTmp = strTmp.substring(0, index);
                            }
                            loaded.add(strTmp);
                        }
                        // The list is assigned before the flag, so any thread that sees mIsInited
                        // true also sees the complete list.
                        pinYinList = loaded;
                        mIsInited = true;
                        Logger.d(TAG, "inite cost time: " + (System.currentTimeMillis() - curTime));
                    } catch (FileNotFoundException e) {
                        Logger.e(TAG, "pinyin res file not found", e);
                    } catch (IOException e) {
                        Logger.e(TAG, "init error", e);
                    } finally {
                        // The reader and the raw stream are closed even after a failed read, and a
                        // close failure is only logged.
                        try {
                            if (null != br) {
                                br.close();
                            }

                            if (null != pinYinResFileInputStream) {
                                pinYinResFileInputStream.close();
                            }
                        } catch (IOException e) {
                            Logger.e(TAG, "init error", e);
                        }
                    }
                }
            }).start();
        }
    }
}

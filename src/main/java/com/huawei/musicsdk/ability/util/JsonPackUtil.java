/*
 * Holds static helpers for request and response JSON. One helper masks the values of the "id" and
 * "roleCode" string fields in a JSON text. Another builds a language object from the language and
 * country stored in ShareData. A third turns a page number and page size into a starting record
 * index and a record count.
 */
package com.huawei.musicsdk.ability.util;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.ability.utils.StringProcess;
import com.huawei.musicsdk.ability.runtime.ShareData;

public class JsonPackUtil
{

    
    public static String hideAccountInfos(String res)
    {
        if (!StringProcess.isNullText(res))
        {
            res = replace(res,"\"id\":\"");
            res = replace(res,"\"roleCode\":\"");
        }
        return res;
    }
    
    /**
     * Masks the value following each occurrence of the given prefix up to the next quote.
     */
    private static String replace(String res, String description)
    {
        StringBuffer result = new StringBuffer();
        String tmp = null;
        while (res.indexOf(description) > -1)
        {
            // Example: for {"id":"abc","n":1}, tmp keeps {"id":" and res becomes abc","n":1}. The
            // mask is appended, then res is cut back to ","n":1}, which gives
            // {"id":"******","n":1}.
            tmp = res.substring(0, res.indexOf(description) + description.length());
            res = res.substring(res.indexOf(description) + description.length());
            result.append(tmp);
            result.append("******");
            // If no closing quote is left, the rest of the text is dropped rather than kept
            // unmasked.
            res = res.indexOf("\"") > -1 ? res.substring(res.indexOf("\"")) : "";
        }
        // Appends whatever follows the last masked value, or the whole input when the prefix never
        // occurs.
        result.append(res);
        
        return result.toString();
    }
    
    /**
     * 打包语言信息.
     */
    public static JSONObject packLangInfo() throws JSONException
    {
        JSONObject baseInfo = new JSONObject();
        String language = "";
        String country = "";
        language = ShareData.getInstance().getString("key_currentlanguage", true, false);
        country = ShareData.getInstance().getString("key_currentcountry", true, false);
        // 默认语言是英文
        if (StringProcess.isNullText(language))
        {
            baseInfo.put("language", "en");
            baseInfo.put("country", "US");
        }
        else
        {
            // Country is copied as stored even when it is empty; only an empty language switches
            // to the en/US pair.
            baseInfo.put("language", language);
            baseInfo.put("country", country);
        }
        
        return baseInfo;
    }
    
    public static JSONObject packNote(String pageNo, String perPageCount) throws JSONException
    {
        JSONObject note = new JSONObject();
        int iPageNo = StringProcess.getIntValue(pageNo);
        int iPerPage = StringProcess.getIntValue(perPageCount);
        // Example: page "3" with "20" per page gives (3 - 1) * 20 + 1 = 41, so records start at
        // 41.
        String startNote = String.valueOf((iPageNo - 1) * iPerPage + 1);
        
        note.put("startNote", StringProcess.isNullText(startNote) ? "1" : startNote);
        
        // noteNo is the caller's perPageCount text, not the parsed number.
        note.put("noteNo", StringProcess.isNullText(startNote) ? "1000" : perPageCount);
        return note;
    }
}

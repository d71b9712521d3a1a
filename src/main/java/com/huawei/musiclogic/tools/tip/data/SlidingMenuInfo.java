/*
 * Holds one navigation menu entry, made of a page identifier and a display name. The fields are
 * filled from a JSON object by parseJson or set directly, as SlidingMenuInfoMgr does for divider
 * entries. PageConstant lists the page values, including the divider marker.
 */
package com.huawei.musiclogic.tools.tip.data;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

/**
 * 导航栏信息.
 * 
 */
public class SlidingMenuInfo
{
    /**
     * 特殊页面.
     * 
     */
    public interface PageConstant
    {
        /**
         * 分隔page.
         */
        String CUSTOM_DIVIDER = "custom_divider";

        /**
         * 我的音乐page.
         */
        String MY_MUSIC = "My Music";

        /**
         * Callerfeel page.
         */
        String MY_CALLERFEEL = "My CallerFeel";

        /**
         * Callertunez page.
         */
        String MY_CALLERTUNEZ = "My Callertunez";

        /**
         * 设置page.
         */
        String SETTING = "Setting";

        /**
         * 分享page.
         */
        String SHARE_APP = "Share App";

        /**
         * SNS page.
         */
        String SNS = "sns";

        /**
         * BLOG page.
         */
        String BLOG = "blog";
        
        /**
         * 首页page.
         */
        String HOME = "home";
        
        /**
         * 订阅page.
         */
        String SUBSCRIBE = "subscribe";
        
        /**
         * 第三方电台page.
         */
        String THIRD_RADIO = "3rdradio";

        /**
         * 播放列表page.
         */
        String PLAYLIST = "playlist";
    }
    
    /**
     * 页面名称.
     */
    private String page;

    /**
     * 导航栏菜单名称.
     */
    private String displayname;

    /**
     * 解析json信息
     * @param jsonObject json对象
     * @throws JSONException json exception
     */
    public void parseJson(JSONObject jsonObject) throws JSONException
    {
        // A null object leaves both fields unchanged instead of failing.
        if (null != jsonObject)
        {
            // Missing keys leave the current field values in place, so a reused instance keeps
            // values from an earlier parse or setter call. Any JSONException from getString
            // propagates to the caller.
            if (jsonObject.has("page"))
            {
                page = jsonObject.getString("page");
            }

            if (jsonObject.has("displayname"))
            {
                displayname = jsonObject.getString("displayname");
            }
        }
    }

    public String getPage()
    {
        return page;
    }

    /**
     * SlidingMenuInfoMgr marks divider entries by setting only this field to CUSTOM_DIVIDER.
     */
    public void setPage(String page)
    {
        this.page = page;
    }

    /**
     * Divider entries built by SlidingMenuInfoMgr leave this null, because only the page is set on
     * them.
     */
    public String getDisplayname()
    {
        return displayname;
    }

    public void setDisplayname(String displayname)
    {
        this.displayname = displayname;
    }

}

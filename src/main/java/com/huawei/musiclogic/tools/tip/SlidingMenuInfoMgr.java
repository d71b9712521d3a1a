/*
 * Builds the navigation menu list from the "navigation" config string, which is parsed as a JSON
 * array of groups, each group being a JSON array of menu item objects. Items are flattened into
 * one list in their original order, with a divider entry inserted between consecutive groups. The
 * single instance is created eagerly and keeps no state, so each call to genMenuInfo rereads the
 * config and builds a new list.
 */
package com.huawei.musiclogic.tools.tip;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONObject;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.tip.data.SlidingMenuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理导航栏信息的Mgr类.
 * 
 */
public class SlidingMenuInfoMgr
{
    /**
     * TAG.
     */
    private static final String TAG = "SlidingMenuInfoMgr";

    /**
     * SlidingMenuInfoMgr单例对象.
     */
    private static SlidingMenuInfoMgr mInstance = new SlidingMenuInfoMgr();

    /**
     * SlidingMenuInfoMgr不允许其他类创建对象.
     */
    private SlidingMenuInfoMgr()
    {
    }

    /**
     * 获取SlidingMenuInfoMgr单例对象
     * .
     * @return SlidingMenuInfoMgr单例对象
     */
    public static SlidingMenuInfoMgr getInstance()
    {
        return mInstance;
    }

    /**
     * 生成导航栏信息.
     * @return 导航栏信息，按原有顺序，有分隔信息(divider情况为"custom_divider")
     */
    public List<SlidingMenuInfo> genMenuInfo()
    {
        final List<SlidingMenuInfo> slidingMenuInfoLst = new ArrayList<SlidingMenuInfo>();

        // A null or empty config value skips parsing entirely, and the caller gets an empty list.
        String menuInfoStr = ConfigMgr.getInstance().getString("navigation");

        if (!StringUtil.isNullOrEmpty(menuInfoStr))
        {
            try
            {
                JSONArray menuInfoJsonArray = new JSONArray(menuInfoStr);

                // 每组菜单之间插入分隔条
                for (int i = 0; i < menuInfoJsonArray.length(); i++)
                {
                    // A divider goes before every group except the first, even when that group is
                    // empty; for example, [[a],[],[c]] yields a, divider, divider, c.
                    if (i > 0)
                    {
                        SlidingMenuInfo dividerSlidingMenu = new SlidingMenuInfo();
                        dividerSlidingMenu.setPage(SlidingMenuInfo.PageConstant.CUSTOM_DIVIDER);
                        slidingMenuInfoLst.add(dividerSlidingMenu);
                    }

                    JSONArray childMenuInfoJsonArray = menuInfoJsonArray.getJSONArray(i);

                    for (int j = 0; j < childMenuInfoJsonArray.length(); j++)
                    {
                        JSONObject childMenuInfoJsonObj = childMenuInfoJsonArray.getJSONObject(j);

                        SlidingMenuInfo slidingMenuInfo = new SlidingMenuInfo();
                        slidingMenuInfo.parseJson(childMenuInfoJsonObj);

                        slidingMenuInfoLst.add(slidingMenuInfo);
                    }
                }
            }
            catch (Exception e)
            {
                // Items appended before the failing element stay in the returned list, so
                // malformed input yields a partial menu rather than an empty one.
                Logger.e(TAG, "parseMenuInfo, parse error, menuInfoStr: " + menuInfoStr, e);
            }
        }

        // The result is never null, even when the config is missing or parsing fails.
        return slidingMenuInfoLst;
    }
}

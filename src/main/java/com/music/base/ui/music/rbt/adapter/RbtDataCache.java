/*
 * Keeps one process-wide copy of the tone list and the user's tone settings, so the list adapter
 * and its network callbacks read and write the same data. The setters replace a list's whole
 * contents, and the list getters hand out copies, so callers cannot change the internal lists
 * through them. The default-setting checks read the cached settings' tone codes.
 */
package com.music.base.ui.music.rbt.adapter;

import com.huawei.musicsdk.request.bean.SettingInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;

import java.util.ArrayList;
import java.util.List;

/*
 *功能描述： 缓存已设置的彩铃，和彩铃列表信息
 */
public final class RbtDataCache {

    private static final String TAG = "RbtDataCache";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares these lists.
     */
    private static RbtDataCache instance = new RbtDataCache();
    private List<ToneInfo> toneInfoList = new ArrayList<ToneInfo>();
    private List<SettingInfo> settingInfoList = new ArrayList<SettingInfo>();
    private List<String> defaultList = new ArrayList<String>();

    private RbtDataCache() {
    }

    public static RbtDataCache getInstance() {
        return instance;
    }

    /**
     * Replaces rather than merges, and a null argument empties the list. The elements are copied
     * into the internal list, so later changes to the caller's list do not reach the cache.
     */
    public void setToneInfoList(List<ToneInfo> settings) {
        toneInfoList.clear();
        if (settings != null) {
            toneInfoList.addAll(settings);
        }
    }

    public void setSettingInfoList(List<SettingInfo> settings) {
        settingInfoList.clear();

        if (settings != null) {
            settingInfoList.addAll(settings);
        }
    }

    /**
     * Returns a new list on each call, so callers can add to or remove from it freely; the
     * ToneInfo objects themselves are shared, not copied.
     */
    public List<ToneInfo> getToneInfoList() {
        List<ToneInfo> toneInfoList = new ArrayList<ToneInfo>();
        toneInfoList.addAll(this.toneInfoList);
        return toneInfoList;
    }

    public int getToneInfoCount() {
        return toneInfoList.size();
    }

    /**
     * Negative or out-of-range indexes return null instead of throwing, so callers must check the
     * result.
     */
    public ToneInfo getToneInfo(int index) {
        if ((index >= 0) && (index < toneInfoList.size())) {
            return toneInfoList.get(index);
        }

        return null;
    }

    public List<SettingInfo> getSettingInfoList() {
        List<SettingInfo> settingInfoList = new ArrayList<SettingInfo>();
        settingInfoList.addAll(this.settingInfoList);
        return settingInfoList;
    }

    public boolean isToneInfoDefSetting(int position) {
        ToneInfo toneInfo = getToneInfo(position);
        return isToneInfoDefSetting(toneInfo);
    }

    public boolean isToneInfoDefSetting(ToneInfo toneInfo) {
        if (toneInfo == null) {
            return false;
        }

        // Compares tone codes only. Example: settings [A with codes x,y], and a tone with code y
        // gives true.
        for (SettingInfo setting : settingInfoList) {
            List<String> toneList = setting.getToneCodes();

            // a setting without tone codes ends the search
            if ((toneList == null) || toneList.isEmpty()) {
                return false;
            }

            for (String tone : toneList) {
                if (tone.equals(toneInfo.getToneCode())) {
                    return true;
                }
            }
        }

        return false;
    }

    // 获取当前的默认彩铃歌曲
    public List<String> getDefSettingToneList() {
        // Joins the tone codes of each setting in order and keeps duplicates, stopping at the
        // first setting with a null or empty code list. Example: settings with [x,y], [], [z] give
        // [x,y], and z is never read.
        List<String> defSettingToneList = new ArrayList<String>();

        for (SettingInfo setting : settingInfoList) {
            List<String> toneList = setting.getToneCodes();

            if ((toneList == null) || toneList.isEmpty()) {
                break;
            }

            for (String tone : toneList) {
                defSettingToneList.add(tone);
            }
        }

        return defSettingToneList;
    }
}

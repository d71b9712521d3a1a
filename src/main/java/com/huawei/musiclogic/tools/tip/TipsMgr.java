/*
 * Stores red-dot tip flags as the strings "true" or "false" in ShareData, under the key "key_tip_"
 * + id + enum name. saveTip writes a flag and then recursively saves the parent tip from
 * getParentTip with no id, so a change ripples up a fixed hierarchy to home_tip. Setting a tip to
 * true always propagates upward. Clearing stops at home_tip unless myplaylist_tip, setting_tip and
 * rbt_tip all read false. getTip reads a flag back, and clearAllTips pushes false through saveTip
 * for every enum value.
 */
package com.huawei.musiclogic.tools.tip;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;

/**
 * TipsMgr.
 * 
 */
public final class TipsMgr
{

    /**
     * tipsMgr实例.
     */
    private static TipsMgr instance = new TipsMgr();

    /**
     * 单例
     */
    private TipsMgr()
    {
    }

    /**
     * 获取实例.
     * @return TipsMgr
     */
    public static TipsMgr getInstance()
    {
        return instance;
    }

    /**
     * 保存TipType状态.
     * @param tipType tipType
     * @param id id
     * @param isShow isShow
     */
    public void saveTip(TipType tipType, String id, boolean isShow)
    {
        // A null id and an empty id build the same key; for example, id "42" with mymusic_tip
        // gives "key_tip_42mymusic_tip", while a null id gives "key_tip_mymusic_tip".
        String value = StringUtil.isNullOrEmpty(id) ? "" : id;
        ShareData.getInstance().saveString("key_tip_" + value + tipType.toString(),
                String.valueOf(isShow));

        TipType parentTipType = getParentTip(tipType);

        // 取消home_tip时，仅当我的列表、设置、彩铃tip都被取消才将其取消
        if (parentTipType != null)
        {
            // Example: clearing setting_tip while rbt_tip is still true writes setting_tip as
            // false, but home_tip stays true because rbt_tip is true. Clearing a non-home parent,
            // such as mymusic_tip, is never held back.
            if (isShow
                    || parentTipType != TipType.home_tip
                    || (!getTip(TipType.myplaylist_tip, null) && !getTip(TipType.setting_tip, null) && !getTip(
                            TipType.rbt_tip, null)))
            {
                // The parent is saved with a null id, so an id-specific child flag updates the
                // parent's id-less key. The recursion ends because home_tip has no parent; for
                // example, mymusic_locallibrary_tip goes to mymusic_tip, then myplaylist_tip, then
                // home_tip.
                saveTip(parentTipType, null, isShow);
            }
        }
    }

    /**
     * 获取TipType状态
     * 
     * @param tipType tipType
     * @param id id
     * @return 是否显示tip
     */
    public boolean getTip(TipType tipType, String id)
    {
        String value = StringUtil.isNullOrEmpty(id) ? "" : id;
        String strValue = ShareData.getInstance().getString(
                "key_tip_" + value + tipType.toString());
        // A missing or empty value counts as false, and Boolean.valueOf returns true only for
        // "true", ignoring case.
        return StringUtil.isNullOrEmpty(strValue) ? false : Boolean.valueOf(strValue);
    }

    /**
     * getParentTip.
     * @param tipType tipType
     * @return TipType
     */
    private TipType getParentTip(TipType tipType)
    {
        // A null tipType, or a type with no case below, returns null, which stops propagation in
        // saveTip.
        TipType parentTipType = null;

        if (tipType != null)
        {
            switch (tipType)
            {
                case home_tip:
                    break;
                // mymusic_tip nests under myplaylist_tip rather than directly under home_tip, so
                // its changes reach home_tip in two steps.
                case mymusic_tip:
                    parentTipType = TipType.myplaylist_tip;
                    break;
                case mymusic_locallibrary_tip:
                case mymusic_offlinestream_tip:
                case mymusic_recentplay_tip:
                case mymusic_favoritesong_tip:
                case mymusic_favoritealbum_tip:
                case mymusic_favoritesyslist_tip:
                case mymusic_favoriteSharedUserPlayList_tip:
                case mymusic_favoriteartist_tip:
                case mymusic_selflist_tip:
                case mymusic_purchase_tip:
                case mymusic_mygift_purchased:
                case mymusic_ringtone_tip:
                    parentTipType = TipType.mymusic_tip;
                    break;
                case myplaylist_tip:
                    parentTipType = TipType.home_tip;
                    break;
                case myplaylist_favoritesong_tip:
                case myplaylist_favoritealbum_tip:
                case myplaylist_favoritesyslist_tip:
                case myplaylist_favoriteartist_tip:
                case myplaylist_selflist_tip:
                    parentTipType = TipType.myplaylist_tip;
                    break;
                case setting_tip:
                    parentTipType = TipType.home_tip;
                    break;
                case setting_about_tip:
                    parentTipType = TipType.setting_tip;
                    break;
                case rbt_tip:
                    parentTipType = TipType.home_tip;
                    break;
                // mymusic_mygift_received has no case here, so saving it never touches any parent
                // flag.
                default:
                    break;
            }
        }

        return parentTipType;
    }

    /**
     * 全部清除为未读状态，主页、菜单不再显示未读标识.
     */
    public void clearAllTips()
    {
        for (TipType tipType : TipType.values())
        {
            // Passing "" clears only the id-less keys; flags saved with a non-empty id are left as
            // they were. Because every value is written false, the three-child check cannot keep
            // home_tip set once the loop ends.
            saveTip(tipType, "", false);
        }
    }

    /**
     * TipType.
     * 
     */
    public enum TipType
    {
        /**
         * 首页红点提示
         */
        home_tip,
        /**
         * 我的音乐红点提示
         */
        mymusic_tip,
        /**
         * 我的音乐主页中本地音乐红点提示
         */
        mymusic_locallibrary_tip,
        /**
         * 我的音乐主页中离线音乐红点提示
         */
        mymusic_offlinestream_tip,
        /**
         * 我的音乐主页中最近播放红点提示
         */
        mymusic_recentplay_tip,
        /**
         * 我的音乐主页中所有收藏歌曲红点提示
         */
        mymusic_favoritesong_tip,
        /**
         * 我的音乐主页中收藏专辑红点提示
         */
        mymusic_favoritealbum_tip,
        /**
         * 我的音乐主页中收藏系统列表红点提示
         */
        mymusic_favoritesyslist_tip,
        /**
         * 我的音乐主页中共享歌单列表红点提示
         */
        mymusic_favoriteSharedUserPlayList_tip,
        /**
         * 我的音乐主页中收藏艺术家红点提示
         */
        mymusic_favoriteartist_tip,
        /**
         * 我的音乐主页中自建列表红点提示
         */
        mymusic_selflist_tip,
        /**
         * 我的音乐主页中已购买歌曲红点提示
         */
        mymusic_purchase_tip,
        /**
         * 我的音乐主页中收到的礼物红点提示
         */
        mymusic_mygift_received,
        /**
         * 我的音乐主页中已购买的礼物红点提示
         */
        mymusic_mygift_purchased,
        /**
         * 我的音乐主页中铃声红点提示
         */
        mymusic_ringtone_tip,
        /**
         * 我的列表红点提示
         */
        myplaylist_tip,
        /**
         * 我的列表主界面所有收藏歌曲红点提示
         */
        myplaylist_favoritesong_tip,
        /**
         * 我的列表主界面收藏专辑红点提示
         */
        myplaylist_favoritealbum_tip,
        /**
         * 我的列表主界面收藏系统列表红点提示
         */
        myplaylist_favoritesyslist_tip,
        /**
         * 我的列表主界面收藏艺术家红点提示
         */
        myplaylist_favoriteartist_tip,
        /**
         * 我的列表主界面自建列表红点提示
         */
        myplaylist_selflist_tip,
        /**
         * 设置首页提示
         */
        setting_tip,
        /**
         * 设置中“关于”提示
         */
        setting_about_tip,
        /**
         * My Callertunez tip
         */
        rbt_tip;
    }
}

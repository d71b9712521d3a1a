/*
 * Builds the ordered list of entries for a sliding side menu and serves views, classes and
 * positions for them by index. The constructor fetches account and subscription logic from
 * LogicCenter, keeps a LayoutInflater, then calls addMenus, which fills mMenus; every other method
 * reads that array, so it must be built first. Each Menu pairs an optional page class with a
 * normal and a selected layout id and an optional MenuItem tag, and divider entries have neither
 * class nor tag. getMenuView inflates the layout for the selection state, or, when the layout id
 * is not positive, asks a static getSlideMenuView method on the entry's class for a view.
 */
package com.music.base.ui.app.main.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.account.userinfo.MyVouchersActivity;
import com.music.base.ui.account.userinfo.UserInfoActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.setting.SettingActivity;
import com.music.base.ui.music.cart.CartActivity;
import com.music.base.ui.music.home.MusicHomeActivity;
import com.music.base.ui.music.home.detail.FreeVideoListActivity;
import com.music.base.ui.music.promos.PromosActivity;
import com.music.base.ui.music.radio.RadioActivity;
import com.music.base.ui.mymusic.main.MyMusicMainActivity;
import com.smart.softclient.music.baseline.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SlidingMenus {
    private static final String TAG = "SlidingMenus";

    /**
     * Entries in display order; the array index is the menu position that every lookup method
     * takes or returns. It stays null until addMenus runs, and getMenuSize reports 0 in that
     * state.
     */
    private Menu[] mMenus = null;


    /**
     * Inflates item layouts in getMenuView, using the context passed to the constructor.
     */
    private LayoutInflater mInflater;

    /**
     * Account logic interface.
     */
    private IAccountLogic mAccountLogic;

    /**
     * Subscription logic interface.
     */
    private ISubscriptionLogic mSubscriptionLogic;

    /**
     * Construct method.
     *
     * @param context context
     */
    public SlidingMenus(Context context) {
        super();
        // Both logic interfaces are looked up once from the LogicCenter singleton and cast to
        // their interface types.
        mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        mSubscriptionLogic =
                (ISubscriptionLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
        mInflater = LayoutInflater.from(context);
        Logger.d(TAG, "SlidingMenus, init");
        // Builds mMenus during construction so the array exists before any lookup or view request.
        addMenus();
    }

    /**
     * 添加菜单项
     */
    public void addMenus() {
        // Entries are collected in a list first because the promotions entry is optional, so the
        // final count is known only at the end; the order of the add calls is the on-screen order.
        // Example: with a promotion URL there are 12 entries, UserInfo at 0 through Setting at 11,
        // with MyMusic at 6; without it there are 11 and MyMusic is at 5.
        List<Menu> menuList = new ArrayList<Menu>();
        Menu menu;
        // The user info entry uses the same layout id for both states, so selection does not
        // change how it is drawn.
        menu = new Menu(UserInfoActivity.class, R.layout.view_sliding_menu_item_userinfo,
                R.layout.view_sliding_menu_item_userinfo, SlidingMenus.MenuItem.UserInfoActivity);
        menuList.add(menu);
        menu = new Menu(MusicHomeActivity.class, R.layout.view_sliding_menu_item_home,
                R.layout.view_sliding_menu_item_home_selected, MenuItem.MusicHomeActivity);
        menuList.add(menu);
        menu =
                new Menu(RadioActivity.class, R.layout.view_sliding_menu_item_radio,
                        R.layout.view_sliding_menu_item_radio_selected, MenuItem.RadioActivity);
        menuList.add(menu);
        menu =
                new Menu(FreeVideoListActivity.class, R.layout.view_sliding_menu_item_videos,
                        R.layout.view_sliding_menu_item_videos_selected,
                        MenuItem.FreeVideoListActivity);
        menuList.add(menu);
        // The promotions entry is added only when the config value under the key promotionurl is
        // neither null nor empty, which shifts every later position by one.
        String promosUrl = ConfigMgr.getInstance().getString("promotionurl");
        if (!StringUtil.isNullOrEmpty(promosUrl)) {
            menu = new Menu(PromosActivity.class, R.layout.view_sliding_menu_item_promos,
                    R.layout.view_sliding_menu_item_promos_selected, MenuItem.PromosActivity);
            menuList.add(menu);
        }
        // Divider entries carry no class and no MenuItem, so neither getClassIndex overload nor
        // getMenuItemClass(String) can match them, and both states use the same divider layout.
        menu =
                new Menu(null, R.layout.view_sliding_menu_item_divider,
                        R.layout.view_sliding_menu_item_divider, null);
        menuList.add(menu);
        menu =
                new Menu(MyMusicMainActivity.class, R.layout.view_sliding_menu_item_mymusic,
                        R.layout.view_sliding_menu_item_mymusic_selected, MenuItem.MyMusicActivity);
        menuList.add(menu);
        menu =
                new Menu(null, R.layout.view_sliding_menu_item_divider,
                        R.layout.view_sliding_menu_item_divider, null);
        menuList.add(menu);
        menu = new Menu(MusicClubActivity.class, R.layout.view_sliding_menu_item_musicclub,
                R.layout.view_sliding_menu_item_musicclub_selected, MenuItem.MusicClubActivity);
        menuList.add(menu);
        menu =
                new Menu(MyVouchersActivity.class, R.layout.view_sliding_menu_item_vouchers,
                        R.layout.view_sliding_menu_item_vouchers_selected, MenuItem.MyVouchersActivity);
        menuList.add(menu);
        menu = new Menu(CartActivity.class, R.layout.view_sliding_menu_item_carts,
                R.layout.view_sliding_menu_item_carts_selected, MenuItem.CartActivity);
        menuList.add(menu);
        menu = new Menu(SettingActivity.class, R.layout.view_sliding_menu_item_setting,
                R.layout.view_sliding_menu_item_setting_selected, MenuItem.SettingActivity);
        menuList.add(menu);

        // Copies the list into an array of exactly its size; because the target is large enough,
        // toArray fills it in list order.
        mMenus = new Menu[menuList.size()];
        menuList.toArray(mMenus);
    }

    /**
     * 获得菜单项目的数目
     *
     * @return 菜单项目的数目
     */
    public int getMenuSize() {
        // Returns 0 rather than failing when the array has not been built.
        return (mMenus == null) ? 0 : mMenus.length;
    }

    /**
     * 获得指定位置的菜单项
     *
     * @param i index
     * @return 菜单项
     */
    public Menu getMenu(int i) {
        // Out-of-range positions are rejected with IllegalArgumentException instead of the array's
        // own index exception.
        if (i < 0 || i >= mMenus.length) {
            throw new IllegalArgumentException("i < 0 || i >= mMenus.length");
        }
        return mMenus[i];
    }

    /**
     * 获得菜单布局文件转换后的id
     *
     * @param i index
     * @return 布局id
     */
    private int getMenuLayoutId(int i) {
        if (i < 0 || i >= mMenus.length) {
            throw new IllegalArgumentException("i < 0 || i >= mMenus.length");
        }
        return mMenus[i].getMenuLayoutId();
    }

    /**
     * 获得选中编码布局文件转换后的id
     *
     * @param i index
     * @return 布局id
     */
    private int getMenuSelectLayoutId(int i) {
        if (i < 0 || i >= mMenus.length) {
            throw new IllegalArgumentException("i < 0 || i >= mMenus.length");
        }
        return mMenus[i].getMenuSelectedLayoutId();
    }

    /**
     * 获得菜单项目的视图
     *
     * @param convertView 可复用的视图
     * @param i index
     * @param isSelected 是否选中
     * @return 菜单项目的视图
     */
    public View getMenuView(View convertView, int i, boolean isSelected) {
        if (i < 0 || i >= mMenus.length) {
            throw new IllegalArgumentException("i < 0 || i >= mMenus.length");
        }
        View retView = null;
        int layoutId = 0;
        // The selection flag picks which of the entry's two layout ids is used; for entries built
        // with equal ids, such as dividers and user info, both branches give the same layout.
        if (isSelected) {
            layoutId = getMenuSelectLayoutId(i);
        } else {
            layoutId = getMenuLayoutId(i);
        }
        // A positive id is inflated fresh with no parent, so convertView is not reused on this
        // path; only ids of zero or below reach the reflective path.
        if (layoutId > 0) {
            retView = mInflater.inflate(layoutId, null);
        } else {
            try {
                if (mMenus[i].getClassz() != null) {
                    // 没有布局时由页面类的静态方法提供视图
                    Method method =
                            mMenus[i].getClassz().getMethod("getSlideMenuView", View.class,
                                    Boolean.class);
                    // The method is found by its exact parameter types View and Boolean, so
                    // isSelected is boxed into the argument array to match.
                    Object[] objparam = new Object[] {
                            convertView, isSelected
                    };
                    // Invoking with a null receiver requires getSlideMenuView to be static on that
                    // class.
                    retView = (View) method.invoke(null, objparam);
                } else {
                    // With neither a usable layout nor a class, the caller's convertView is handed
                    // back unchanged.
                    retView = convertView;
                }
            } catch (Exception e) {
                // Any failure here, such as a missing method or a result that is not a View, is
                // logged and falls back to convertView so the caller still gets a view.
                Logger.e(TAG, "getMenuView, Exception occurs, e =", e);
                retView = convertView;
            }
        }
        return retView;
    }

    /**
     * 根据交互页面类获得菜单的位置id,如果没有找到返回0
     *
     * @param classname class's name
     * @return 菜单的位置id
     */
    public int getClassIndex(String classname) {
        // Matches on simple class name only, and the first matching entry wins. Example:
        // "RadioActivity" returns 2; an unknown name gives the default 0, which is the user info
        // position.
        for (int i = 0; i < mMenus.length; ++i) {
            if (mMenus[i].getClassz() != null
                    && mMenus[i].getClassz().getSimpleName().equals(classname)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 根据菜单类型获得菜单的位置id,如果没有找到返回0
     *
     * @param menuItem menu item
     * @return 菜单的位置id
     */
    public int getClassIndex(MenuItem menuItem) {
        // A null item skips the search and returns 0; entries are compared by enum identity.
        // Example: MenuItem.SettingActivity returns 11 when promotions are shown and 10 when they
        // are not.
        if (menuItem != null) {
            for (int i = 0; i < mMenus.length; ++i) {
                if (mMenus[i].getMenuItem() != null && mMenus[i].getMenuItem() == menuItem) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 返回菜单项目对应的交互页面的类
     *
     * @param i index
     * @return 交互页面的类
     */
    public Class<?> getMenuItemClass(int i) {
        if (i < 0 || i >= mMenus.length) {
            throw new IllegalArgumentException("i < 0 || i >= mMenus.length");
        }
        // Returns null for divider entries, which have no class.
        return mMenus[i].getClassz();
    }

    /**
     * 返回菜单项目对应的交互页面的类
     *
     * @param classname class's name
     * @return 交互页面的类,没有找到返回null
     */
    public Class<?> getMenuItemClass(String classname) {
        // Uses the same simple-name match as getClassIndex(String) but returns the class itself,
        // or null when nothing matches.
        for (int i = 0; i < mMenus.length; ++i) {
            if (mMenus[i].getClassz() != null
                    && mMenus[i].getClassz().getSimpleName().equals(classname)) {
                return mMenus[i].getClassz();
            }
        }
        return null;
    }

    /**
     * 菜单定义，包括布局和交互的页面
     */
    public class Menu {
        /**
         * Classz
         */
        private Class<?> classz;

        /**
         * Menu normal layout id.
         */
        private int menuNormalLayoutId;

        /**
         * Menu selected layout id.
         */
        private int menuSelectedLayoutId;


        /**
         * Menu item.
         */
        private MenuItem menuItem;

        /**
         * Menu.
         *
         * @param classz class
         * @param menuLayoutId normal layout id
         * @param menuSelectedLayoutId selected layout id
         * @param menuItem menuItem
         */
        public Menu(Class<?> classz, int menuLayoutId, int menuSelectedLayoutId, MenuItem menuItem) {
            super();
            // Arguments are stored as given; a null classz marks an entry with no page, and
            // menuItem may also be null.
            this.classz = classz;
            this.menuNormalLayoutId = menuLayoutId;
            this.menuSelectedLayoutId = menuSelectedLayoutId;
            this.menuItem = menuItem;
        }

        /**
         * Get menu layout.
         *
         * @return normal layout id
         */
        public int getMenuLayoutId() {
            return menuNormalLayoutId;
        }

        /**
         * Get selected menu.
         *
         * @return selected layout id
         */
        public int getMenuSelectedLayoutId() {
            return menuSelectedLayoutId;
        }

        /**
         * Get menu item.
         *
         * @return menu item
         */
        public MenuItem getMenuItem() {
            return menuItem;
        }

        /**
         * Get activity class.
         *
         * @return activity class
         */
        public Class<?> getClassz() {
            return classz;
        }
    }

    /**
     * Menu type item.
     */
    public enum MenuItem {
        /**
         * UserInfo.
         */
        UserInfoActivity,
        /**
         * Home activity.
         */
        MusicHomeActivity,
        /**
         * Radio activity.
         */
        RadioActivity,
        /**
         * FreeVideoListActivity.
         */
        FreeVideoListActivity,
        /**
         * PromosActivity.
         */
        PromosActivity,
        /**
         * MyMusicMainActivity.
         */
        MyMusicActivity,
        /**
         * MusicClubActivity.
         */
        MusicClubActivity,
        /**
         * Vouchers activity.
         */
        MyVouchersActivity,
        /**
         * Cart activity.
         */
        CartActivity,
        /**
         * Setting activity.
         */
        SettingActivity;
    }
}

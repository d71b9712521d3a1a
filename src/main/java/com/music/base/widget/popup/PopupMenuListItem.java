/*
 * Holds the data for one popup menu entry, namely an icon resource or icon URL, a label and a
 * click callback, and gives subclasses helpers to use around their click work. The constructor
 * fetches the player and account logic objects once from the LogicCenter singleton. Analytics use
 * the GABean given to setGABean: submitGA reads the event operation and label from it through
 * GATool. The processing-view helpers and the result-code handler all act on mContext, which the
 * constructor never sets, so the owner assigns it.
 */
package com.music.base.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.util.ActivityUtil;

import java.lang.reflect.Method;

public class PopupMenuListItem {
    private static final String TAG = "PopupMenuListItem";

    /**
     * item view with icon
     */
    // icon local
    private int itemIcon;
    // icon url
    private String itemIconUrl;
    // item name
    private String itemName;
    // item click listener
    private PopupMenuListener listener;

    /**
     * Analytics data for this item; while setGABean has not been called it stays null and
     * getEventType returns null.
     */
    protected GABean mGABean;

    /**
     * Public so the owner can assign it; the view helpers act only when it is a MusicBaseActivity,
     * and handleAccountKickedout casts it to Activity.
     */
    public Context mContext;

    private IPlayerLogic mPlayerLogic;

    private AccountLogic mAccountLogic;

    public PopupMenuListItem() {
        LogicCenter center = LogicCenter.getInstance();
        mPlayerLogic = (IPlayerLogic) center.getLogic(LogicCenter.LogicType.PlayerLogic);
        mAccountLogic = (AccountLogic) center.getLogic(LogicCenter.LogicType.AccountLogic);
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(int itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getItemIconUrl() {
        return itemIconUrl;
    }

    public void setItemIconUrl(String itemIconUrl) {
        this.itemIconUrl = itemIconUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public PopupMenuListener getListener() {
        return listener;
    }

    public void setListener(PopupMenuListener listener) {
        this.listener = listener;
    }

    public void setGABean(GABean gaBean) {
        this.mGABean = gaBean;
    }

    /**
     * Sends one analytics event; the type comes from getEventType, so a subclass override changes
     * it while operation and label still come from mGABean.
     */
    public void submitGA() {
        GATool.submitEvent(getEventType(), GATool.getEventOper(mGABean), GATool.getEventLabel(mGABean));
    }

    /**
     * Default event type is read from mGABean; subclasses can override to supply their own.
     */
    protected String getEventType() {
        if (mGABean != null)
        {
            return GATool.getEventType(mGABean);
        }
        return null;
    }

    /**
     * Shows the host activity's processing view by calling its showProcessView method through
     * reflection; setAccessible lets a non-public method be invoked. It only logs and returns when
     * mContext is null or not a MusicBaseActivity, and any reflection failure is logged and
     * swallowed.
     */
    protected void showProcessingView() {
        Logger.d(TAG, "showProcessingView");
        if (mContext == null) {
            Logger.d(TAG, "mContext is null");
            return;
        }
        if (!(mContext instanceof MusicBaseActivity)) {
            Logger.d(TAG, "mContext is not MusicBaseActivity");
            return;
        }
        MusicBaseActivity activity = (MusicBaseActivity) mContext;
        Method showProcessViewMethod = null;
        try {
            // getDeclaredMethod on MusicBaseActivity.class looks only at that class, so the lookup
            // is the same whatever subclass the activity really is.
            showProcessViewMethod = MusicBaseActivity.class.getDeclaredMethod("showProcessView");
            showProcessViewMethod.setAccessible(true);
            showProcessViewMethod.invoke(activity);
        } catch (Exception e) {
            Logger.d(TAG, e);
        }
    }

    /**
     * Mirror of showProcessingView that invokes hideProcessView; here the null and type checks
     * return without logging.
     */
    protected void hideProcessingView() {
        Logger.d(TAG, "hideProcessingView");
        if (mContext == null) {
            return;
        }
        if (!(mContext instanceof MusicBaseActivity)) {
            return;
        }
        MusicBaseActivity activity = (MusicBaseActivity) mContext;
        Method hideProcessViewMethod = null;
        try {
            hideProcessViewMethod = MusicBaseActivity.class.getDeclaredMethod("hideProcessView");
            hideProcessViewMethod.setAccessible(true);
            hideProcessViewMethod.invoke(activity);
        } catch (Exception e) {
            Logger.d(TAG, e);
        }
    }

    /**
     * When the result code matches one of the six listed codes, logs the account out, finishes the
     * other activities, starts WelcomeActivity and finishes the current one. Null output or any
     * other code changes nothing.
     */
    protected void handleAccountKickedout(CommonOutput output) {
        if (output == null) {
            return;
        }
        String resultCode = output.resultCode;
        if ("26301131".equals(resultCode)
                || "26301132".equals(resultCode)
                || "26301133".equals(resultCode)
                || "26301134".equals(resultCode)
                || "26301135".equals(resultCode)
                || "26100007".equals(resultCode)) {
            // Logout runs before any activity is closed or started.
            mAccountLogic.logout(new CommonInput(null, null));
            ActivityUtil.finishOthers((Activity) mContext);

            // 启动主界面
            Intent intent = new Intent(mContext, WelcomeActivity.class);
            mContext.startActivity(intent);

            ((Activity) mContext).finish();
        }
    }

    /**
     * Callback the owner supplies for when this entry is chosen.
     */
    public interface PopupMenuListener {
        void doClickAction();
    }
}

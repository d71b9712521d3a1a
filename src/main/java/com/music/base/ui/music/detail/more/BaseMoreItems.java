/*
 * Base for the popup-menu item sets: it holds the item list, the popup dialog, the context, the
 * click listener and the GA data, and fills the list through the subclass's genItems. The context
 * constructors call genItems at once; subclasses whose genItems needs their own fields use the
 * no-arg constructor, set those fields, then call genItems themselves. It also logs the account
 * out and restarts at the welcome screen for a fixed set of result codes.
 */
package com.music.base.ui.music.detail.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.util.ActivityUtil;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMoreItems
{
	/**
	 * Filled once at construction; getItems returns this same list, not a copy.
	 */
	protected List<PopupMenuListItem> mItems = new ArrayList<PopupMenuListItem>();
	
	protected PopupMenuDialog dialog;
	
	protected Context mContext;

	protected MusicMoreMgr.IPopupMenuItemClickListener mListener;
	
	/**
	 *  公共信息对象，需要在创建popup的context中填充【当前页面名称】和【按钮名称】
	 */
	protected GABean mGABean;
	
	private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);
	private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(
			LogicCenter.LogicType.AccountLogic);
	
    /**
     * Leaves mItems empty; Java runs an overridden genItems called from a super constructor before
     * the subclass's field initializers, so subclasses that need their own state use this and fill
     * mItems after setting it.
     */
    public BaseMoreItems()
    {
        
    }

    public BaseMoreItems(Context context)
    {
    	mContext = context;
        mItems.addAll(genItems());
    }
    
    public BaseMoreItems(Context context, GABean gaBean)
    {
    	// Set before genItems so the built items can read the GA data.
    	mGABean = gaBean;
    	mContext = context;
        mItems.addAll(genItems());
    }
    
	public List<PopupMenuListItem> getItems()
	{
		return mItems;
	}

	public void setDialog(PopupMenuDialog dialog)
	{
		this.dialog = dialog;
	}
	
	protected void dismissDialog()
	{
		// The reference is cleared after dismissing, so a second call does nothing and later code
		// sees null instead of a closed dialog.
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
	}

	protected abstract List<PopupMenuListItem> genItems();
	
	/**
	 * 添加点击菜单的监听函数
	 */
	public void setListener(MusicMoreMgr.IPopupMenuItemClickListener listener){
		this.mListener = listener;
	}
	
	public Context getContext()
	{
		return mContext;
	}
	
	/**
	 * A null output or any other result code does nothing. For the six listed codes mContext must
	 * be an Activity, or the casts throw ClassCastException.
	 */
	protected void handleAccountKickedout(CommonOutput commonOutput)
	{
		if(commonOutput != null)
		{
			String resultCode = commonOutput.resultCode;
			if ("26301131".equals(resultCode)
	                || "26301132".equals(resultCode)
	                || "26301133".equals(resultCode)
	                || "26301134".equals(resultCode)
	                || "26301135".equals(resultCode)
	                || "26100007".equals(resultCode))
	        {
	        	// Logs out with an input that has no tag and no callback, so no result is awaited.
	        	mAccountLogic.logout(new CommonInput(null, null));
				//关闭其他Activity并回到欢迎页
				ActivityUtil.finishOthers((Activity)mContext);
				// The welcome screen is started before the current activity finishes, so the app
				// keeps a screen open.
				Intent intent = new Intent(mContext, WelcomeActivity.class);
				mContext.startActivity(intent);
				((Activity)mContext).finish();
			}
		}
	}
}

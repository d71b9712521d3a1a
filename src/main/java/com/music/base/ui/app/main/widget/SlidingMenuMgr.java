/*
 * Builds and drives the app's left sliding drawer: one shared manager inflates the menu layout,
 * fills its list from SlidingMenus through SlidingMenuAdapter, and hosts each chosen screen as an
 * embedded activity in the SlidingMenu content area. init must run first, with a context that is
 * both an Activity and an ActivityGroup. After that, list taps, the user-info header, showContent
 * and setSelectedMenuIndex all go through showActivity. The adapter's selected index is the shared
 * state: showActivity reads it to find and destroy the outgoing screen, then overwrites it. A
 * footer of social-link rows is shown or hidden from configured URLs when refreshAccountLay runs.
 */
package com.music.base.ui.app.main.widget;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.music.base.MusicApplication;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.account.userinfo.UserInfoActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.ui.music.cart.CartActivity;
import com.music.base.ui.music.promos.PromosActivity;
import com.music.base.ui.music.rbt.RbtActivity;
import com.music.base.util.ExternalUrlUtil;
import com.smart.softclient.music.baseline.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

public class SlidingMenuMgr {
	
	private static final String TAG = "SlidingMenuMgr";
	/**
	 * Created eagerly at class load, so the constructor's LogicCenter lookups run then. The
	 * instance outlives any one host activity: destory drops the per-activity references and init
	 * sets them again.
	 */
	private static SlidingMenuMgr instance = new SlidingMenuMgr();
	
	private static final float SLIDINGFADE = 0.35f;
	
	private SlidingMenu mSlidingMenu;
	private ListView mMenuList;
	private Context mContext;
	private View mMenuView;
	
	private View mVisitSpinnrOfficialBottomView;
	private View mVisitFBBtnLay;
	private View mVisitTwitterBtnLay;
	private View mVisitInstagramBtnLay;
	private View mVisitYoutubeBtnLay;
	private Button mVisitFBBtn;
	private Button mVisitTwitterBtn;
	private Button mVisitInstagramBtn;
	private Button mVisitYoutubeBtn;
	
	/**
	 * Set only inside showActivity, when RbtActivity is chosen while logged out, and cleared in
	 * the same call once the login screen is launched.
	 */
	private boolean isClickRbtLogin = false;
	
	private SlidingMenuAdapter menuAdapter;
	private SlidingMenus mSlidingMenus;
	
	private View userInfoView;

	private SubscriptionLogic mSubscriptionLogic;
	private AccountLogic mAccountLogic;
	private CallbackHoster hoster;
	
	private ArrayList<UserOrderServiceInfo> packageList;
	
	/**
	 * Only the account logic is read by the methods here; its isLogin result is checked again on
	 * every navigation rather than cached.
	 */
	private SlidingMenuMgr() {
		mSubscriptionLogic = (SubscriptionLogic) LogicCenter.getInstance().getLogic(
				LogicCenter.LogicType.SubscripionLogic);
		mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(
				LogicCenter.LogicType.AccountLogic);
		hoster = new CallbackHoster();
		packageList = new ArrayList<UserOrderServiceInfo>();
	}
	
	public static SlidingMenuMgr getInstance() {
		return instance;
	}
	
	/**
	 * Order matters here. SlidingMenus must be handed to the adapter before the list is bound, and
	 * the footer is added before setAdapter because ListView on older platform levels accepts
	 * footers only before an adapter is set. Each call replaces the adapter, menu model, menu view
	 * and SlidingMenu, so calling init again rebinds everything to the new context.
	 */
	public void init(Context context) {
		this.mContext = context;
		menuAdapter = new SlidingMenuAdapter(context);
		mSlidingMenus = new SlidingMenus(context);
		menuAdapter.setSlidingMenus(mSlidingMenus);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.view_sliding_menu_left_layout, null);
		
		userInfoView = mMenuView.findViewById(R.id.user_info);
		menuAdapter.initUserInfoView(userInfoView);
		// A logged-in user opens whatever item sits at position 0 through the normal switching
		// path; anyone else gets WelcomeActivity started directly, without embedding.
		userInfoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mAccountLogic.isLogin()) {
					showActivity(0);
				}else {
					Intent intent = new Intent(mContext, WelcomeActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		
		mMenuList = (ListView) mMenuView.findViewById(R.id.sliding_menu_list);
		
		// App exit btn
		final View exitBtn = mMenuView.findViewById(R.id.app_exit_btn);
		final ImageView exitIV = (ImageView) exitBtn.findViewById(R.id.menuIcon);
		final TextView exitTxt = (TextView) exitBtn.findViewById(R.id.menuText);
		exitIV.setBackgroundResource(R.drawable.slidingmenu_icon_exit_nor);
		exitTxt.setTextColor(mContext.getResources().getColor(R.color.slidemenu_listitem_text_normal));
		// Every action resets the icon and text to their normal look. The listener returns false
		// so the touch is not consumed, which lets the click listener below still fire.
		exitBtn.setOnTouchListener(new View.OnTouchListener() {   
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:  
                    	exitIV.setBackgroundResource(R.drawable.slidingmenu_icon_exit_nor);
                    	exitTxt.setTextColor(mContext.getResources().getColor(R.color.slidemenu_listitem_text_normal));
                        break;    
                    case MotionEvent.ACTION_UP:    
                    	exitIV.setBackgroundResource(R.drawable.slidingmenu_icon_exit_nor);
                    	exitTxt.setTextColor(mContext.getResources().getColor(R.color.slidemenu_listitem_text_normal));
                        break;    
                    case MotionEvent.ACTION_MOVE: 
                    	exitIV.setBackgroundResource(R.drawable.slidingmenu_icon_exit_nor);
                    	exitTxt.setTextColor(mContext.getResources().getColor(R.color.slidemenu_listitem_text_normal));
                        break;   
                    case MotionEvent.ACTION_CANCEL: 
                    	exitIV.setBackgroundResource(R.drawable.slidingmenu_icon_exit_nor);
                    	exitTxt.setTextColor(mContext.getResources().getColor(R.color.slidemenu_listitem_text_normal));
                        break;  
                    default:  
                        break;  
                }
                return false;
            }   
        });
		// Tapping exit ends the whole app through MusicApplication rather than only closing the
		// drawer.
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MusicApplication.getInstance().quit();
			}
		});
		// 官方账号入口，后台未配置链接时由showOrHideVisitOfficialView隐藏
		mVisitSpinnrOfficialBottomView = LayoutInflater.from(context).inflate(R.layout.view_sliding_menu_left_bottom_layout, null);
        mMenuList.addFooterView(mVisitSpinnrOfficialBottomView);
        
        mVisitFBBtnLay = mVisitSpinnrOfficialBottomView.findViewById(R.id.visit_fb_btn_lay);
        // The same listener instance goes on the row layout and on its inner button, so a tap on
        // either opens the same link.
        final VisitFBClickListener visitFBClickListener = new VisitFBClickListener();
        mVisitFBBtnLay.setOnClickListener(visitFBClickListener);
        mVisitFBBtn = (Button) mVisitSpinnrOfficialBottomView.findViewById(R.id.visit_fb_btn);
        mVisitFBBtn.setOnClickListener(visitFBClickListener);
        
        mVisitTwitterBtnLay = mVisitSpinnrOfficialBottomView.findViewById(R.id.visit_twitter_btn_lay);
        final VisitTwitterClickListener visitTwitterListener = new VisitTwitterClickListener();
        mVisitTwitterBtnLay.setOnClickListener(visitTwitterListener);
        mVisitTwitterBtn = (Button) mVisitSpinnrOfficialBottomView.findViewById(R.id.visit_twitter_btn);
        mVisitTwitterBtn.setOnClickListener(visitTwitterListener);
        
        mVisitInstagramBtnLay = mVisitSpinnrOfficialBottomView.findViewById(R.id.visit_instagram_btn_lay);
        final VisitInstagramClickListener visitInstagramClickListener = new VisitInstagramClickListener();
        mVisitInstagramBtnLay.setOnClickListener(visitInstagramClickListener);
        mVisitInstagramBtn = (Button) mVisitSpinnrOfficialBottomView.findViewById(R.id.visit_instagram_btn);
        mVisitInstagramBtn.setOnClickListener(visitInstagramClickListener);
        
        mVisitYoutubeBtnLay = mVisitSpinnrOfficialBottomView.findViewById(R.id.visit_youtube_btn_lay);
        final VisitYoutubeClickListener visitYoutubeClickListener = new VisitYoutubeClickListener();
        mVisitYoutubeBtnLay.setOnClickListener(visitYoutubeClickListener);
        mVisitYoutubeBtn = (Button) mVisitSpinnrOfficialBottomView.findViewById(R.id.visit_youtube_btn);
        mVisitYoutubeBtn.setOnClickListener(visitYoutubeClickListener);
        
		mMenuList.setAdapter(menuAdapter);
		// The ListView position is passed straight through as the SlidingMenus index; the footer
		// rows have their own listeners.
		mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showActivity(position);
			}
		});
		
		// 设置侧边栏属性
		mSlidingMenu = new SlidingMenu(context);
		// touch mode
		mSlidingMenu.setTouchModeAbove(1);
		mSlidingMenu.setShadowWidthRes(R.dimen.sliding_menu_shadow_width);
		mSlidingMenu.setShadowDrawable(R.drawable.base_slidingmenu_shadow);
		// display offset
		mSlidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_behind_offset);
		// sliding scale
		mSlidingMenu.setBehindScrollScale(0);
		mSlidingMenu.setFadeDegree(SLIDINGFADE);
		// bind sliding menu
		mSlidingMenu.attachToActivity((Activity) mContext, 1);
		// menu view
		mSlidingMenu.setMenu(mMenuView);
		// sliding mode
		mSlidingMenu.setMode(0);
	}
	
	/**
	 * Re-shows the screen for the currently selected index. Because position then equals the
	 * current index, nothing is destroyed, and the same activity id is reused.
	 */
	public void showContent() {
		int position = menuAdapter.getSelectedIndex();
		showActivity(position);
	}
	
	/**
	 * A position with no class only logs a warning. Otherwise the user may be diverted to a login
	 * or welcome screen, or the chosen screen is embedded and made the drawer's content.
	 */
	public void showActivity(int position){
		Logger.d(TAG,"showActivity:"+position);
		Class clazz = mSlidingMenus.getMenuItemClass(position);
		if (clazz == null) {
			Logger.w(TAG, "showActivity no class, position: "+position);
		} else {
			Intent intent = new Intent(mContext, clazz);
			intent.setFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
	        // Classes are compared by simple name. When logged out, UserInfoActivity is replaced
	        // by WelcomeActivity, and PromosActivity or CartActivity by LoginActivity. These are
	        // started as normal activities and the selected index is left unchanged.
	        if(!mAccountLogic.isLogin() && clazz.getSimpleName().equals(UserInfoActivity.class.getSimpleName())){
	        	intent.setClass(mContext,WelcomeActivity.class);
				mContext.startActivity(intent);
	        }else if(!mAccountLogic.isLogin() && clazz.getSimpleName().equals(PromosActivity.class.getSimpleName())){
	        	intent.setClass(mContext, LoginActivity.class);
				mContext.startActivity(intent);
	        }else if (!mAccountLogic.isLogin() && clazz.getSimpleName().equals(CartActivity.class.getSimpleName())) {
				intent.setClass(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			}else{
				// Choosing RbtActivity always stores the "is_from_slidingmenu" marker as "true".
				// When logged out, it routes to login with that same string as the continue id
				// instead of embedding the screen.
				if(clazz.getSimpleName().equals(RbtActivity.class.getSimpleName())){
					ShareData.getInstance().saveString("is_from_slidingmenu", String.valueOf(true));
					if(!mAccountLogic.isLogin()){
						isClickRbtLogin = true;
					}
				}
				if(isClickRbtLogin){
					toLogin("is_from_slidingmenu");
					isClickRbtLogin = false;
				}else{
					// This requires the init context to be an ActivityGroup; its
					// LocalActivityManager owns the embedded screens.
					LocalActivityManager lam = ((ActivityGroup)mContext).getLocalActivityManager();
					int currentPosition = menuAdapter.getSelectedIndex();
					Class<?> currentClazz = mSlidingMenus.getMenuItemClass(currentPosition);//destroy current activity
					// Embedded ids are the class simple name followed by the position, so a class
					// named RbtActivity at index 3 gives "RbtActivity3". The outgoing screen is
					// torn down only when the position actually changes and that screen reports
					// itself as first-level.
					if(currentClazz != null && position != currentPosition){
						String curId = currentClazz.getSimpleName() + currentPosition;
						Activity curActivity = lam.getActivity(curId);
						if(curActivity != null && curActivity instanceof MusicBaseActivity && ((MusicBaseActivity)curActivity).isFirstLevelActivity()){
							destroy(lam,curId);
						}
					}
					// Updated before the new screen starts, so the next switch treats this
					// position as the outgoing one.
					menuAdapter.setSelectedIndex(position);
					String activityId = clazz.getSimpleName() + position;
					Logger.d(TAG, "start activity:"+activityId);
					// Reusing an id that is already running, with FLAG_ACTIVITY_SINGLE_TOP set,
					// lets LocalActivityManager deliver the intent to the existing activity
					// instead of recreating it.
					Window subWindow = lam.startActivity(activityId, intent);
					View view = subWindow.getDecorView();
					// The embedded activity's decor view becomes the content shown above the
					// drawer.
					mSlidingMenu.setContent(view);
				}
			}
			
		}
	}
	
	/**
	 * Returns false only for a null manager and true in every other case, whether or not a record
	 * with that id was found.
	 */
	public static boolean destroy(LocalActivityManager lm, String curId){
		if(lm == null){
			return false;
		}
		// The second argument asks the manager to finish the activity, not only to pause or stop
		// it.
		lm.destroyActivity(curId, true);
		try {
			// After destroying, the record is also removed by reflection from the manager's
			// private map and list, so the id no longer maps to the destroyed activity.
			Field mActivities = LocalActivityManager.class.getDeclaredField("mActivities");
			if (mActivities != null) {
				mActivities.setAccessible(true);
				@SuppressWarnings("unchecked")
				Map<String, Object> mapActivities = (Map<String, Object>) mActivities.get(lm);
				if(mapActivities != null){
					mapActivities.remove(curId);
				}
				
				Field mActivityArray = LocalActivityManager.class.getDeclaredField("mActivityArray");
				if (mActivityArray != null) {
					mActivityArray.setAccessible(true);
					@SuppressWarnings("unchecked")
					ArrayList<Object> arrayActivities = (ArrayList<Object>) mActivityArray.get(lm);
					if (arrayActivities != null) {
						for (Object aactivityRecord : arrayActivities) {
							Field id = aactivityRecord.getClass().getDeclaredField("id");
							if (id != null) {
								id.setAccessible(true);
								String _id = (String) id.get(aactivityRecord);
								if(curId.equals(_id)){
									// Returning right after the removal ends the for-each loop
									// before its iterator runs again, which would otherwise throw
									// a ConcurrentModificationException.
									arrayActivities.remove(aactivityRecord);
									return true;
								}
							}
						}
					}
				}
			}		
		} catch (Exception e) {
			// Any reflection failure, such as a field that is missing on this platform level, is
			// only logged, and the method still returns true.
			Logger.d(TAG, e);
		}
		return true;
	}
	
	/**
	 * Looks the header up again in the retained menu view and has the adapter rebind it. This is
	 * useful after login state or profile data changes.
	 */
	public void refreshUserInfo() {
		userInfoView = mMenuView.findViewById(R.id.user_info);
		if(menuAdapter != null) {
			menuAdapter.initUserInfoView(userInfoView);
		}
	}
	
	/**
	 * Refresh voucher view.
	 */
	public void refreshVoucherView() {
		// Redraws every list row from the adapter's current data. It does nothing before init or
		// after destory.
		if(menuAdapter != null) {
			menuAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The continue id is saved both in ShareData and as an intent extra, so the login flow can
	 * tell where to resume after a successful sign-in.
	 */
	private void toLogin(String continueID) {
		ShareData.getInstance().saveString(
				"key_has_rbt_continueid", continueID);
		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.putExtra("key_continue_commandid", continueID);
		Logger.d(TAG, "continueID = "+continueID);
		mContext.startActivity(intent);
	}
	
	public SlidingMenu getSlidingMenu() {
		return this.mSlidingMenu;
	}
	
	public boolean isMenuShowing() {
		return mSlidingMenu != null ? mSlidingMenu.isMenuShowing() : false;
	}
	
	public void showMenu() {
		if (mSlidingMenu != null) {
			mSlidingMenu.showMenu();
		}
	}
	
	/**
	 * Translates a menu item into its list index and switches to it as if the row had been tapped.
	 * It is a no-op before init or after destory.
	 */
	public void setSelectedMenuIndex(SlidingMenus.MenuItem menuItem) {
		Logger.d(TAG, "menuAdapter:"+menuAdapter);
		if(menuAdapter != null) {
			int index = mSlidingMenus.getClassIndex(menuItem);
			showActivity(index);
		}
	}
	
	/**
	 * Drops the context-bound references held by the singleton. mMenuView and the footer views
	 * keep their old values until the next init, and methods guarded on menuAdapter or
	 * mSlidingMenu become no-ops.
	 */
	public void destory() {
		mSlidingMenu = null; 
		menuAdapter = null;
		mSlidingMenus = null;
		mContext = null;
	}
	
	/**
	 * Rebuilds the menu items, re-checks which social links are configured, then redraws the list.
	 * Items are added before the notify call so the redraw sees the new data.
	 */
	public void refreshAccountLay() {
		if(menuAdapter != null) {
			mSlidingMenus.addMenus();
			showOrHideVisitOfficialView();
			menuAdapter.notifyDataSetChanged();
		}
	}

	public void setSlidingMenuTouchMode(int touchMode) {
		if(mSlidingMenu != null) {
			mSlidingMenu.setTouchModeAbove(touchMode);
		}
	}
	
	/**
	 * Each link row is hidden when its configured URL is null or empty. The footer stays in the
	 * list if at least one URL is set; with all four empty, the whole footer is removed.
	 */
	private void showOrHideVisitOfficialView() {
		Logger.d(TAG, "showOrHideVisitOfficialView");
		final String fbUrl = ConfigMgr.getInstance().getString("facebook_spinnr");
		final String twitterUrl = ConfigMgr.getInstance().getString("twitter_spinnr");
		final String instagramUrl = ConfigMgr.getInstance().getString("instagram_spinnr");
		final String youtubeUrl = ConfigMgr.getInstance().getString("youtube_spinnr");
		boolean showVisitView = false;
		Logger.d(TAG, "fbUrl:"+fbUrl);
		if(StringUtil.isNullOrEmpty(fbUrl)) {
			mVisitFBBtnLay.setVisibility(View.GONE);
		}else {
			mVisitFBBtnLay.setVisibility(View.VISIBLE);
			showVisitView = true;
		}
		Logger.d(TAG, "twitterUrl:"+twitterUrl);
		if(StringUtil.isNullOrEmpty(twitterUrl)) {
			mVisitTwitterBtnLay.setVisibility(View.GONE);
		}else {
			mVisitTwitterBtnLay.setVisibility(View.VISIBLE);
			showVisitView = true;
		}
		Logger.d(TAG, "instagramUrl:"+instagramUrl);
		if(StringUtil.isNullOrEmpty(instagramUrl)) {
			mVisitInstagramBtnLay.setVisibility(View.GONE);
		}else {
			mVisitInstagramBtnLay.setVisibility(View.VISIBLE);
			showVisitView = true;
		}
		Logger.d(TAG, "youtubeUrl:"+youtubeUrl);
		if(StringUtil.isNullOrEmpty(youtubeUrl)) {
			mVisitYoutubeBtnLay.setVisibility(View.GONE);
		}else {
			mVisitYoutubeBtnLay.setVisibility(View.VISIBLE);
			showVisitView = true;
		}
		Logger.d(TAG, "showVisitView:"+showVisitView);
		if(showVisitView) {
			showVisitOfficialView();
		}else {
			hideVisitOfficialView();
		}
	}
	
	/**
	 * Removing before adding keeps the footer from being attached twice when this runs on every
	 * refreshAccountLay.
	 */
	private void showVisitOfficialView() {
		if(mVisitSpinnrOfficialBottomView != null) {
			mMenuList.removeFooterView(mVisitSpinnrOfficialBottomView);
			mMenuList.addFooterView(mVisitSpinnrOfficialBottomView);
		}
	}
	
	private void hideVisitOfficialView() {
		if(mVisitSpinnrOfficialBottomView != null) {
			mMenuList.removeFooterView(mVisitSpinnrOfficialBottomView);
		}
	}
	
	/**
	 * Reads the URL again at tap time rather than reusing the value checked when the footer was
	 * laid out, so an empty value here makes the tap do nothing.
	 */
	private void visitFB() {
		Logger.d(TAG, "visitFB");
		final String fbUrl = ConfigMgr.getInstance().getString("facebook_spinnr");
		Logger.d(TAG, "fbUrl:"+fbUrl);
		if(!StringUtil.isNullOrEmpty(fbUrl)) {
			// Only confirmation opens the URL and records a "navigation" analytics event;
			// cancelling does nothing.
			ExternalUrlUtil.ExternalUrlRemindCallback callback = new ExternalUrlUtil.ExternalUrlRemindCallback() {
				@Override
				public void doConfirm() {
					ExternalUrlUtil.jumpToUrl(mContext, fbUrl);
					GATool.submitEvent("facebook", "navigation", null);
				}
				@Override
				public void doCancel() {
				}
			};
		   	ExternalUrlUtil.jumpToExternalUrlWithUrl(mContext, fbUrl, "navigation", callback);
		}	
	}
	
	/**
	 * Same flow as visitFB, using the twitter URL key and event name.
	 */
	private void visitTwitter() {
		final String twitterUrl = ConfigMgr.getInstance().getString("twitter_spinnr");
		Logger.d(TAG, "twitterUrl:"+twitterUrl);
		if(!StringUtil.isNullOrEmpty(twitterUrl)) {
			ExternalUrlUtil.ExternalUrlRemindCallback callback = new ExternalUrlUtil.ExternalUrlRemindCallback() {
				@Override
				public void doConfirm() {
					ExternalUrlUtil.jumpToUrl(mContext, twitterUrl);
					GATool.submitEvent("twitter", "navigation", null);
				}
				@Override
				public void doCancel() {
				}
			};
		   	ExternalUrlUtil.jumpToExternalUrlWithUrl(mContext, twitterUrl, "navigation", callback);
		}
	}
	
	/**
	 * Same flow as visitFB, using the instagram URL key.
	 */
	private void visitInstagram() {
		final String instagramUrl = ConfigMgr.getInstance().getString("instagram_spinnr");
		Logger.d(TAG, "instagramUrl:"+instagramUrl);
		if(!StringUtil.isNullOrEmpty(instagramUrl)) {
			ExternalUrlUtil.ExternalUrlRemindCallback callback = new ExternalUrlUtil.ExternalUrlRemindCallback() {
				@Override
				public void doConfirm() {
					ExternalUrlUtil.jumpToUrl(mContext, instagramUrl);
					GATool.submitEvent("instgram", "navigation", null);
				}
				@Override
				public void doCancel() {
				}
			};
		   	ExternalUrlUtil.jumpToExternalUrlWithUrl(mContext, instagramUrl, "navigation", callback);
		}
	}
	
	/**
	 * Same flow as visitFB, using the youtube URL key and event name.
	 */
	private void visitYoutube() {
		final String youtubeUrl = ConfigMgr.getInstance().getString("youtube_spinnr");
		Logger.d(TAG, "youtubeUrl:"+youtubeUrl);
		if(!StringUtil.isNullOrEmpty(youtubeUrl)) {
			ExternalUrlUtil.ExternalUrlRemindCallback callback = new ExternalUrlUtil.ExternalUrlRemindCallback() {
				@Override
				public void doConfirm() {
					ExternalUrlUtil.jumpToUrl(mContext, youtubeUrl);
					GATool.submitEvent("youtube", "navigation", null);
				}
				@Override
				public void doCancel() {
				} 
			};
		   	ExternalUrlUtil.jumpToExternalUrlWithUrl(mContext, youtubeUrl, "navigation", callback);
		}
	}
	
	/**
	 * Each footer listener is an inner class that forwards to its visit method, so it reads the
	 * manager's current context when the tap happens.
	 */
	private final class VisitFBClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			visitFB();
		}
	}
	
	private final class VisitTwitterClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			visitTwitter();
		}
	}
	
	private final class VisitInstagramClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			visitInstagram();
		}
	}
	
	private final class VisitYoutubeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			visitYoutube();
		}
	}
	
}

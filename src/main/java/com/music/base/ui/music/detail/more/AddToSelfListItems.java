/*
 * Builds a popup menu that adds the current track to one of the user's own playlists or to a new
 * one it creates. The constructor copies the given playlists and builds an "add new playlist"
 * entry followed by one entry per playlist. Picking a playlist sends an add request through the
 * my-music logic; picking "new" opens a name dialog, creates the playlist and, on success, chains
 * into the same add request with the returned ID. Each request callback opens login when paused
 * for a missing login, shows a result toast, and on failure may force a logout. setMusicContent
 * must be called before any entry is clicked.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastInfo;
import com.music.base.util.ToastUtil;
import com.music.base.widget.dialog.CustomAlertDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏到我的歌单的popup menu
 */
public class AddToSelfListItems extends BaseMoreItems
{
	private static final String TAG = "AddToFavoriteItems";
	
	/**
	 * Message codes posted to the handler given through setHandler.
	 */
	public interface AddFavoriteMessageType
	{
		int BASE = 1610612736;
		
		/**
		 * Sent as an empty message once a track has been added to a playlist successfully.
		 */
		int ADD_MUSIC_TO_SELFLIST_SUCCESS = BASE + 2;
	}

    /**
     * Fetched from LogicCenter once per instance; the create, add and query requests all go
     * through it.
     */
    private MyMusicLogic mMyMusicLogic = (MyMusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MyMusicLogic);
	    
    /**
     * Optional; while null, success is reported only by the toast and the red-dot tips.
     */
    private Handler mHandler;
	
    /**
     * The list object itself is kept for the instance's life; setPlaylist only clears and refills
     * its contents.
     */
    private List<PlayListInfo> playListLst = new ArrayList<PlayListInfo>();
    
    /**
     * Read when an add request is sent, so it must be set by then or sendAddMusicToSelfListReq
     * throws on the dereference.
     */
    private MusicContent musicContent;
    
    public AddToSelfListItems(Context context, List<PlayListInfo> playLists)
    {
    	mContext = context;
    	// The playlists must be copied before genItems on the next line, which builds one entry
    	// per copied playlist.
    	setPlaylist(playLists);
        mItems.addAll(genItems());
    }
    
    /**
     * 触发生成PopupMenuListItem的方法
     */
    @Override
    protected List<PopupMenuListItem> genItems()
    {
		List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

		// Fallback entry whose only action is to query the user's playlists again.
		if(playListLst == null){
			final PopupMenuListItem item = new PopupMenuListItem();
			item.setItemIcon(-1);
			item.setItemName(mContext.getString(R.string.gui_common_pagelist_menu_refresh));
			item.setListener(new PopupMenuListItem.PopupMenuListener()
			{
				@Override
				public void doClickAction()
				{
					// The result arrives asynchronously and is handled by
					// MyHostedDataFetchingCallback.
					sendQuerySelfListsReq();
				}
			});
			items.add(item);
		}else{
			//添加菜单：添加到新的我的歌单
			final PopupMenuListItem addSelfListItem = new PopupMenuListItem();
			addSelfListItem.setItemIcon(R.drawable.icon_menu_add_selector);
			addSelfListItem.setItemName(mContext.getString(R.string.gui_mymusic_pagefield_add_new_playlist));
			addSelfListItem.setListener(new PopupMenuListItem.PopupMenuListener()
			{
				@Override
				public void doClickAction()
				{
					Logger.d(TAG, "doClickAction:" + String.valueOf(musicContent));
					// The name dialog is shown before the popup is dismissed; dismissDialog also
					// clears the popup reference.
					showAddSelfDialog();
					dismissDialog();
				}
			});
			items.add(addSelfListItem);
			
			// Entries keep the given list order after the "new" entry, so lists A and B give the
			// menu [new, A, B].
			for (int i = 0; i < playListLst.size(); i++)
			{
				// Declared final so each listener captures its own playlist rather than the loop
				// variable.
				final PlayListInfo playListInfo = playListLst.get(i);
				final PopupMenuListItem item = new PopupMenuListItem();
				item.setItemIcon(R.drawable.icon_cloud);
				item.setItemName(playListInfo.getPlayListName());
				item.setListener(new PopupMenuListItem.PopupMenuListener()
				{
					@Override
					public void doClickAction()
					{
						Logger.d(TAG, "doClickAction:" + String.valueOf(musicContent));
						//收藏到指定的歌单
						sendAddMusicToSelfListReq(playListInfo.getPlayListID(),
								playListInfo.getPlayListName());
						dismissDialog();
					}
				});
				items.add(item);
			}
		}
		
		return items;
    }

    private void setPlaylist(List<PlayListInfo> playListLst)
    {
        this.playListLst.clear();
        if (playListLst != null)
        {
            this.playListLst.addAll(playListLst);
        }
    }
    
    private void showAddSelfDialog()
    {

        DialogInterface.OnClickListener rightBtnClick = new OnDialogClickListenerWithGA(
                mContext.getString(R.string.gui_mymusic_pagefield_add_new_playlist),
                mContext.getString(R.string.gui_common_pagedialog_btn_save))
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Only a CustomAlertDialog carries the edit text, so clicks from any other dialog
                // type are ignored.
                if (dialog instanceof CustomAlertDialog)
                {
                    super.onClick(dialog, which);
                    // Trimmed first, so a name of only spaces counts as empty: a toast is shown
                    // and the dialog stays open.
                    String newName = ((CustomAlertDialog) dialog).getEditText().trim();
                    if (StringUtil.isNullOrEmpty(newName))
                    {
                        ToastUtil.showToast(R.string.gui_common_pagedialog_title_is_empty);
                    }
                    else
                    {
                        sendAddSelfListRequest(newName);
                        dialog.dismiss();
                    }
                }
            }
        };
        // mGABean is passed along so the dialog's GA events carry the page and button names.
        DialogUtil.showAddSelflistDialog(mContext, rightBtnClick, mGABean);
    }

    /**
     * 真正添加某音乐到指定歌单!
     */
    private void sendAddMusicToSelfListReq(final String listId, final String listName)
    {
        CommonInput input = new CommonInput(TAG, new LogicCallback(){
    		@Override
    		public void onCancel(PauseReasonType cancelEvent)
    		{
    		    
    		}
    		
    		@Override
    		public void onPause(PauseReasonType pauseEvent, String continueID, Object... info)
    		{
    			// Any other pause reason is ignored and the request simply stays paused.
    			if(PauseReasonType.Unlogin == pauseEvent)
    			{
    				doLogin(continueID);
    			}
    		}
    		
    		@Override
    		public void onResult(OutputBase output, Object... info)
    		{
    			CommonOutput commonOutput = (CommonOutput)output;

				ToastInfo toastInfo = new ToastInfo();
				toastInfo.setContentName(listName);
				// The toast text is built from the output's result and the playlist name.
				ToastUtil.showToast(commonOutput, toastInfo);
    			
    			if (commonOutput.success)
    			{
    				//设置为未浏览过，当查看发现列表时，发现该列表有更新，
    				//则显示红点
    				TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, listId, true);
    				//在侧边栏中显示新歌单的红点
    				TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, true);
					// Refreshes the side menu so the new red dot shows.
					SlidingMenuMgr.getInstance().refreshAccountLay();
					if(mHandler != null){
						mHandler.sendEmptyMessage(AddFavoriteMessageType.ADD_MUSIC_TO_SELFLIST_SUCCESS);
					}
    			}
    			else
    			{
    				// Certain result codes log the user out and return to the welcome screen.
    				handleAccountKickedout(commonOutput);
    			}
    		}
    		
    	});
    	// GA name is the track name and playlist name joined by a comma, e.g. "Song,Mix".
    	input.setGaOperationName(musicContent.getMusicName() + "," + listName);
    	mMyMusicLogic.addMusicToSelfList(input,musicContent.getMusicCode(), listId);
    }
    
    /**
     * 跳至登录界面
     * @param continueID 登录后继续的requestID
     */
    private void doLogin(String continueID)
    {
    	Intent intent = new Intent(mContext,LoginActivity.class);
    	intent.putExtra("key_continue_commandid", continueID);
        mContext.startActivity(intent);
    }
    
    /**
     * Must be called before a playlist entry is clicked; the add request reads this track's name
     * and code.
     */
    public void setMusicContent(MusicContent musicContent)
    {
        this.musicContent = musicContent;
    }
    
    /**
     * Set from the query result; holds the fetcher that delivers the refreshed playlists.
     */
    private DataFetcher<PlayListInfo> playListsDataFetcher;

    /**
     * 添加新的歌单<br>
     * 添加成功后，进一步触发把当前音乐加入该歌单的请求<br>
     */
    private void sendAddSelfListRequest(final String name)
    {
        CommonInput input = new CommonInput(TAG, new LogicCallback()
        {
            public void onCancel(PauseReasonType cancelEvent)
            {
            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... info)
            {
                if(PauseReasonType.Unlogin == pauseEvent)
                {
                	doLogin(continueID);
                }
                    
            }

            @Override
            public void onResult(OutputBase output, Object... info)
            {
                CommonOutput commonOutput = (CommonOutput)output;
                
				ToastInfo toastInfo = new ToastInfo();
				toastInfo.setContentName(name);
				ToastUtil.showToast(commonOutput, toastInfo);
                
                if (commonOutput.success)
                {
                    // On success info[0] is taken as the new playlist's ID; if info is empty the
                    // toast still shows but the track is not added.
                    if(info != null && info.length > 0)
                    {
                        String playListId = (String)info[0];

						//在侧边栏中显示新歌单的红点
						TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, true);
                        Logger.d(TAG, "playListId : " + playListId);
                        // Chains into the add request, so the track lands in the playlist just
                        // created.
                        sendAddMusicToSelfListReq(playListId, name);
                        
                    }
                }
                else
                {
                    handleAccountKickedout(commonOutput);
                }
            }

        });
        input.setGaOperationName(name);
        mMyMusicLogic.addSelfList(input, name);
    }
    
    /**
     * 查询用户自定义列表
     */
    private void sendQuerySelfListsReq()
    {
    	
    	// The results come back as a data fetcher rather than a list, so a second fetch step
    	// follows in onResult.
    	CommonInput input = new CommonInput(TAG, new LogicCallback()
    	{
    		
    		@Override
    		public void onCancel(PauseReasonType cancelEvent)
    		{
    			
    		}
    		
    		@Override
    		public void onPause(PauseReasonType pauseEvent, String continueID, Object... info)
    		{
    			if(PauseReasonType.Unlogin == pauseEvent)
    			{
    				doLogin(continueID);
    			}
    		}
    		
    		@Override
    		public void onResult(OutputBase output, Object... info)
    		{
    			// 初始化datafetcher
    			CommonOutput out = (CommonOutput)output;
    			// Unchecked cast; the fetcher's results go to MyHostedDataFetchingCallback, hosted
    			// by this instance's hoster.
    			playListsDataFetcher = (DataFetcher<PlayListInfo>)out.dataFetcher;
                playListsDataFetcher.fetch(new MyHostedDataFetchingCallback());
    		}
    	});
    	
        mMyMusicLogic.querySelfLists(input, true);
    }
    
    /**
     * Receives the fetched playlists; on success replaces the stored lists, otherwise shows a
     * toast and checks for a forced logout.
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback
    {
        public MyHostedDataFetchingCallback()
        {
            super(hoster);
        }
        
        @SuppressWarnings("unchecked")
        @Override
        public <E> void onFetch(CommonOutput output, List<E> result)
        {
            if (output.success)
            {
                setPlaylist((List<PlayListInfo>)result);
                
                // The popup may already be dismissed, which leaves dialog null, so the refresh is
                // skipped.
                if(dialog != null)
                {
                    dialog.setData(getItems());
                }
            }
            else
            {
                ToastUtil.showToast(output);
                handleAccountKickedout(output);
            }
        }
    }
    
    /**
     * Created with the instance, so it exists before any fetch callback is built in onResult.
     */
    protected CallbackHoster hoster = new CallbackHoster();

	public void setHandler(Handler handler)
	{
		mHandler = handler;
	}
}

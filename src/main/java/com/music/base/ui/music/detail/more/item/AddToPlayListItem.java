/*
 * Builds the "add to favorite list" popup menu entry for the music content given to the
 * constructor. A click records the analytics event and asks the my-music logic for the user's own
 * playlists. If that request pauses because nobody is logged in, the login screen is opened with
 * the continuation id. Otherwise the returned data fetcher is run with a hosted callback. That
 * callback closes the popup and gives MusicMoreMgr the fetched playlists, or null after a failure,
 * together with the handler and analytics bean, so it can show the playlist picker.
 */
package com.music.base.ui.music.detail.more.item;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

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
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 收藏到播放列表菜单项.
 * 
 */
public class AddToPlayListItem extends PopupMenuListItem {
    private static final String TAG = "AddToPlayListItem";

    // 我的播放列表逻辑staff
    private MyMusicLogic mMyMusicLogic = (MyMusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MyMusicLogic);

    // 回调到ui线程用
    protected CallbackHoster hoster = new CallbackHoster();

    // 数据拉取器
    private DataFetcher<PlayListInfo> playListsDataFetcher;

    // 音乐内容
    private MusicContent musicContent;

    /**
     * Dialog hosting this item; dismissDialog dismisses it once and then drops the reference.
     */
    private PopupMenuDialog dialog;
    
    /**
     * Not used by this item itself; it is forwarded unchanged to MusicMoreMgr when the playlist
     * picker is shown.
     */
    private Handler mHandler;

    /**
     * 收藏到播放列表
     * 
     * @param context
     *            上下文
     * @param musicContent
     *            音频内容
     */
    public AddToPlayListItem(Context context, MusicContent musicContent, Handler handler) {
        mContext = context;
        this.musicContent = musicContent;
        mHandler = handler;

        setItemIcon(R.drawable.icon_add);
        setItemName(mContext.getString(R.string.gui_common_pagelist_menu_add_favorite));
        setListener(new PopupMenuListItem.PopupMenuListener() {

            @Override
            public void doClickAction() {

                submitGA();

                // Unlike the cart items, the click does not close the popup here; the popup stays
                // open until the playlist fetch reports back.
                sendQuerySelfListsReq();

            }
        });
    }

    /**
     * The query does not deliver a list directly; its output carries a data fetcher, so getting
     * the playlists takes a second asynchronous step.
     */
    private void sendQuerySelfListsReq() {
        CommonInput mCommonInput = new CommonInput(TAG, new LogicCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResult(OutputBase output, Object... returnInfo) {

                CommonOutput cOutput = (CommonOutput) output;

                // Unchecked cast: the fetcher in the output is assumed to yield PlayListInfo
                // items, and it is replaced each time a query answers.
                playListsDataFetcher = (DataFetcher<PlayListInfo>) cOutput.dataFetcher;

                playListsDataFetcher.fetch(new MyHostedDataFetchingCallback());
            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... returnInfo) {
                // Only the not-logged-in pause reason is acted on; other pause reasons and cancels
                // are ignored.
                if (PauseReasonType.Unlogin == pauseEvent) {
                    // The continuation id from the pause travels to the login screen as an intent
                    // extra.
                    doLogin(continueID);
                }
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent) {

            }
        });

        mMyMusicLogic.querySelfLists(mCommonInput, true);
    }

    // 处理登录
    private void doLogin(String continueID) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("key_continue_commandid", continueID);
        mContext.startActivity(intent);
    }

    // 拉取数据时的回调用
    @SuppressWarnings("hiding")
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {
        public MyHostedDataFetchingCallback() {
            // Registers this callback with the item's shared hoster through the base class
            // constructor.
            super(hoster);

        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Dismissed before the branch, so the popup closes on both success and failure.
            dismissDialog();
            if (output.success) {
                List<PlayListInfo> selflistLst = new ArrayList<PlayListInfo>();

                if (result != null) {
                    selflistLst.addAll((Collection<? extends PlayListInfo>) result);
                }
                // The picker receives the raw result list, which can be null even on success; the
                // copied list built above is not what gets passed.
                MusicMoreMgr.getInstance().showFavoriteLists(mContext, musicContent, (List<PlayListInfo>) result,
                		mHandler, mGABean);
            } else {
                // On failure the picker still opens, with a null list, before the error toast and
                // the kicked-out handling.
                MusicMoreMgr.getInstance().showFavoriteLists(mContext, musicContent, null, mHandler, mGABean);
                ToastUtil.showToast(output);
                handleAccountKickedout(output);
            }

        }
        
    }


   

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismisses at most once per setDialog call, because the reference is cleared right after
     * dismissing.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }


    @Override
    protected String getEventType() {
        // Uses the same string resource as the item label, so the analytics event type matches the
        // visible name.
        return mContext.getString(R.string.gui_common_pagelist_menu_add_favorite);
    }
}

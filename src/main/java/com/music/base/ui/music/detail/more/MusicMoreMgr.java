/*
 * Manages the app's "more" and share popup menus so that at most one PopupMenuDialog opened
 * through this class is on screen at a time. Each show method first dismisses and drops the dialog
 * held in the single shared field, then creates a new PopupMenuDialog and builds the item set for
 * its kind of content. It then hands that set's item list to the dialog and shows it, and most
 * methods finally pass the dialog back to the item set. Many methods first derive an analytics
 * GABean that keeps the caller's event operation and uses the song or title name as event detail.
 * The class is an eagerly built singleton, so every caller shares the same dialog field.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.ui.app.share.items.ShareAlbumMoreItems;
import com.music.base.ui.app.share.items.ShareArtistMoreItems;
import com.music.base.ui.app.share.items.ShareClientMoreItems;
import com.music.base.ui.app.share.items.ShareMusicMoreItems;
import com.music.base.ui.app.share.items.SharePlayListMoreItems;
import com.music.base.ui.app.share.items.ShareSelfListMoreItems;
import com.music.base.ui.app.share.items.ShareVideoMoreItems;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.widget.popup.PopupMenuDialog;
import com.smart.softclient.music.baseline.R;

import java.util.List;

/**
 * 用来管理各类更多菜单弹出框，同一时间只显示一个
 *
 */
public class MusicMoreMgr {

    private static final String TAG = "MusicMoreMgr";
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static MusicMoreMgr instance = new MusicMoreMgr();

    public static MusicMoreMgr getInstance() {
        return instance;
    }

    /**
     * Private, so the instance above is the only one.
     */
    private MusicMoreMgr() {

    }

    /**
     * Holds the popup opened by the most recent show call, and each show method dismisses and
     * nulls it before replacing it, which is what keeps a single menu visible. Nothing in this
     * class clears it when the user closes the menu, so it may still point to a dismissed dialog
     * until the next call.
     */
    private PopupMenuDialog dialog;

    /**
     * 播放器界面音乐更多菜单
     *
     * @param context
     * @param musicContent
     * @param handler
     * @param mGABean
     */
    public void showPlayerMusicMore(Context context, MusicContent musicContent, Handler handler, GABean mGABean,
            boolean isFMListType) {
        Logger.d(TAG, "showPlayerMusicMore");
        // Close any menu left open, whatever kind it was, before building this one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Created before the items because PlayerMusicMoreItems takes the dialog in its
        // constructor.
        dialog = new PopupMenuDialog(context);
        // Falls back to the caller's bean when there is no song. Otherwise a new bean keeps the
        // caller's event operation, uses the song name as event detail and passes null as the
        // first argument.
        GABean tmpGABean = mGABean;
        if (musicContent != null) {
            tmpGABean = GABean.genNormalBtnGA(null, GATool.getEventOper(mGABean), musicContent.getMusicName());
        }
        PlayerMusicMoreItems prItems =
                new PlayerMusicMoreItems(context, musicContent, dialog, handler, tmpGABean, isFMListType);
        // Items are set before show so the menu is already filled when it appears.
        dialog.setData(prItems.getItems());
        dialog.show();
        // The dialog is handed to the items again after showing, and most other show methods
        // repeat this order.
        prItems.setDialog(dialog);
    }

    /**
     * online界面音乐更多菜单
     *
     * @param context
     * @param musicContent
     * @param handler
     * @param mGABean
     */
    public void showOnlineMusicMore(Context context, MusicContent musicContent, Handler handler, GABean mGABean) {
        Logger.d(TAG, "showOnlineMusicMore");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);
        GABean tmpGABean = mGABean;
        if (musicContent != null) {
            tmpGABean = GABean.genNormalBtnGA(null, GATool.getEventOper(mGABean), musicContent.getMusicName());
        }
        // Same flow as the player menu but without the FM-list flag.
        OnlineMusicMoreItems prItems = new OnlineMusicMoreItems(context, musicContent, dialog, handler, tmpGABean);
        dialog.setData(prItems.getItems());
        dialog.show();
        prItems.setDialog(dialog);
    }

    /**
     * 显示购物车中的音乐更多
     *
     * @param context
     * @param mMusicContent
     * @param mHandler
     * @param mGABeanCartSongList
     */
    public void showCartMusicMore(Context context, final MusicContent mMusicContent, Handler mHandler,
            GABean mGABeanCartSongList) {
        Logger.d(TAG, "showCartMusicMore");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);
        // The caller's GABean is passed unchanged, and no song-name bean is derived here.
        CartMusicMoreItems prItems =
                new CartMusicMoreItems(context, mMusicContent, dialog, mHandler, mGABeanCartSongList);
        dialog.setData(prItems.getItems());
        // Reads the name, artist and 120 image URL from mMusicContent, so it must not be null, and
        // the default playlist drawable is passed alongside them.
        dialog.setTitleWithImage(mMusicContent.getMusicName(), AppTool.getArtistName(mMusicContent),
                AppTool.get120ImageUrl(mMusicContent), R.drawable.radio_default_playlist);
        dialog.show();
        prItems.setDialog(dialog);
    }

    /**
     * 音乐更多列表分享
     *
     * @param context
     * @param musicContent
     * @param mGABeanMyFavorList
     */
    public void showShareMusicMore(Context context, MusicContent musicContent, GABean mGABeanMyFavorList) {
        Logger.d(TAG, "showShareMusicMore");
        // The share items are built and given the song before the old dialog is dismissed, and
        // they only receive the dialog through setDialog after show.
        ShareMusicMoreItems prItems = new ShareMusicMoreItems(context, mGABeanMyFavorList);
        prItems.setMusicContent(musicContent);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);
        dialog.setData(prItems.getItems());
        dialog.show();
        prItems.setDialog(dialog);
    }

    /**
     * 我的-下载音乐更多
     *
     * @param context
     * @param musicItemData
     * @param handler
     * @param mGABean
     */
    public void showDownloadMusicMore(Context context, MusicItemData musicItemData, Handler handler, final IPopupMenuItemClickListener listener,
            GABean mGABean) {
        Logger.d(TAG, "showDownloadMusicMore");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);

        GABean tmpGABean = mGABean;
        // The song name comes from the download task, so musicItemData, its task and the task's
        // music must all be non-null to replace the caller's bean. For example, a task whose music
        // is null keeps mGABean as passed.
        if (musicItemData != null && musicItemData.getDownloadTask() != null
                && musicItemData.getDownloadTask().getMusic() != null) {
            String eventDetail = musicItemData.getDownloadTask().getMusic().getMusicName();
            tmpGABean = GABean.genNormalBtnGA(null, GATool.getEventOper(mGABean), eventDetail);
        }
        DownloadMusicMoreItems prItems =
                new DownloadMusicMoreItems(context, musicItemData, dialog, handler, tmpGABean);
        // The listener is attached before getItems is called and the list is handed to the dialog.
        prItems.setListener(listener);
        dialog.setData(prItems.getItems());
        dialog.show();
        prItems.setDialog(dialog);
    }

    /**
     * 我的-最近播放更多
     *
     * @param context
     * @param musicItemData
     * @param listener
     * @param mGABean
     */
    public void showRecentMusicMore(Context context, MusicItemData musicItemData,
            final IPopupMenuItemClickListener listener, Handler handler, GABean mGABean) {
        Logger.d(TAG, "showRecentMusicMore");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);

        GABean tmpGABean = mGABean;

        // Unlike the download menu, the name is read from the item's MusicContent rather than from
        // a download task.
        if (musicItemData != null && musicItemData.getMusicContent() != null) {
            String eventDetail = musicItemData.getMusicContent().getMusicName();
            tmpGABean = GABean.genNormalBtnGA(null, GATool.getEventOper(mGABean), eventDetail);
        }
        RecentMusicMoreItems prItems = new RecentMusicMoreItems(context, musicItemData, dialog, handler, tmpGABean);
        prItems.setListener(listener);
        dialog.setData(prItems.getItems());
        dialog.show();
        prItems.setDialog(dialog);
    }

    /**
     * 本地音乐列表更多弹出框
     *
     * @param context
     * @param localMusicData
     * @param GABeanBtn
     */
    public void showLocalMusicListMore(Context context, LocalMusicData localMusicData, GABean GABeanBtn) {
        Logger.d(TAG, "showLocalMusicListMore");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);
        GABean tmpGABean = GABeanBtn;
        // Local songs use getTitle() as the event detail.
        if (localMusicData != null) {
            tmpGABean = GABean.genNormalBtnGA(null, GATool.getEventOper(GABeanBtn), localMusicData.getTitle());
        }
        // No Handler is passed for local songs.
        LocalMusicListItems prItems = new LocalMusicListItems(context, localMusicData, dialog, tmpGABean);
        dialog.setData(prItems.getItems());
        dialog.show();
        prItems.setDialog(dialog);
    }

    /**
     * 自建列表编辑弹出框
     *
     * @param context
     * @param playlistInfo
     * @param listener
     */
    public void showSelflistMore(Context context, PlayListInfo playlistInfo, IPopupMenuItemClickListener listener) {
        Logger.d(TAG, "showSelflistDelete");
        // playlistInfo is passed even when null, and the null check below covers only the title.
        SelfListDeleteItems prItems = new SelfListDeleteItems(context, playlistInfo);
        prItems.setListener(listener);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);

        // The title is empty when playlistInfo is null, so setListTitle never reads a name from a
        // missing playlist.
        String selfListName = "";
        if (playlistInfo != null) {
            selfListName = playlistInfo.getPlayListName();
        }
        dialog.setListTitle(selfListName);
        dialog.setData(prItems.getItems());
        dialog.show();
        prItems.setDialog(dialog);
    }


    /**
     * Takes a ready-built item set, so the caller chooses the menu type. baseItems must be
     * non-null because its context creates the dialog.
     */
    public void showRbtMore(BaseMoreItems baseItems) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(baseItems.getContext());
        dialog.setData(baseItems.getItems());
        dialog.show();
        baseItems.setDialog(dialog);
    }


    /**
     * The dialog reaches VideoMoreItems only through its constructor, and no setDialog call
     * follows show here.
     */
    public void showVideoMore(Context context, MusicContent musicContent, GABean mGABean) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);
        GABean tmpGABean = mGABean;
        if (musicContent != null) {
            tmpGABean = GABean.genNormalBtnGA(null, GATool.getEventOper(mGABean), musicContent.getMusicName());
        }
        VideoMoreItems videoItems = new VideoMoreItems(context, tmpGABean, musicContent, dialog);
        dialog.setData(videoItems.getItems());
        dialog.show();
    }

    /**
     * 收藏到自建列表
     *
     * @param context
     */
    public void showFavoriteLists(Context context, MusicContent musicContent, List<PlayListInfo> starPlayListInfos,
            Handler handler, GABean mGABean) {
        // Opens the list of the user's playlists that the song can be added to.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);
        GABean tmpGABean = mGABean;
        if (musicContent != null) {
            tmpGABean = GABean.genNormalBtnGA(null, GATool.getEventOper(mGABean), musicContent.getMusicName());
        }
        AddToFavoriteItems items =
                new AddToFavoriteItems(context, starPlayListInfos, musicContent, dialog, handler, tmpGABean);
        dialog.setData(items.getItems());
        // The title is upper-cased with the default locale, and the rows are then centered.
        dialog.setListTitle(context.getString(R.string.gui_common_pagelist_menu_add_favorite).toUpperCase());
        dialog.setItemCenter(true);
        dialog.show();
        items.setDialog(dialog);
    }


    /**
     * For the album share, the items receive the album before the previous dialog is closed.
     */
    public void showShareAlbum(Context context, AlbumInfo albumInfo, GABean gaBean) {


        ShareAlbumMoreItems items = new ShareAlbumMoreItems(context, gaBean);
        items.setAlbumInfo(albumInfo);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);
        dialog.setData(items.getItems());
        dialog.show();
        items.setDialog(dialog);
    }


    public void showShareArtist(Context context, ArtistInfo artistInfo, GABean gaBean) {
        ShareArtistMoreItems items = new ShareArtistMoreItems(context, gaBean);
        items.setArtistInfo(artistInfo);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(context);
        dialog.setData(items.getItems());
        dialog.show();
        items.setDialog(dialog);
    }


    /**
     * Follows the same order as the album and artist shares, with ListResultInfo as the shared
     * content.
     */
    public void showSharePlayList(Context context, ListResultInfo listResultInfo, GABean gaBean) {
        SharePlayListMoreItems items = new SharePlayListMoreItems(context, gaBean);
        items.setListResultInfo(listResultInfo);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);
        dialog.setData(items.getItems());
        dialog.show();
        items.setDialog(dialog);
    }


    public void showShareSelfList(Context context, String playListID, String playListName,
            String playListPicUrl,
            GABean mGABean) {
        // The self-built list share carries its id, name and picture URL as plain strings instead
        // of a bean.
        ShareSelfListMoreItems selfShare = new ShareSelfListMoreItems(context, mGABean);
        selfShare.setPlayListId(playListID);
        selfShare.setPlayListName(playListName);
        selfShare.setPlayListPicUrl(playListPicUrl);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);
        dialog.setData(selfShare.getItems());
        dialog.show();
        selfShare.setDialog(dialog);
    }

    public void showShareVideo(Context context, MusicContent musicContent, GABean mGABean) {
        // The video share follows the share flow, with the MusicContent as its subject.
        ShareVideoMoreItems prItems = new ShareVideoMoreItems(context, mGABean);
        prItems.setMusicContent(musicContent);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);
        dialog.setData(prItems.getItems());
        dialog.show();
        prItems.setDialog(dialog);
    }

    public void showShareClient(Context context) {
        // Needs only a context, with no content or analytics bean.
        ShareClientMoreItems shareClientMoreItems = new ShareClientMoreItems(context);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);
        dialog.setData(shareClientMoreItems.getItems());
        // The arrow icon is hidden for this menu only, among the share menus.
        dialog.hideArrowIcon(true);
        dialog.show();
        shareClientMoreItems.setDialog(dialog);
    }

    /**
     * Callbacks for rename and delete choices. The chosen entry arrives as a plain Object, so
     * implementers must cast it.
     */
    public interface IPopupMenuItemClickListener {
        void onClickRename(Object obj);

        void onClickDelete(Object obj);
    }

    /**
     * Adds one song to a self-built list. Unlike showFavoriteLists, the title is not upper-cased,
     * the rows are not centered and no GABean is used.
     */
    public void showAddToSelfListItems(Context context, MusicContent musicContent, List<PlayListInfo> starPlayListInfos,
            Handler handler) {
        AddToSelfListItems prItems = new AddToSelfListItems(context, starPlayListInfos);
        prItems.setMusicContent(musicContent);
        prItems.setHandler(handler);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);
        dialog.setData(prItems.getItems());
        dialog.setListTitle(context.getString(R.string.gui_common_pagelist_menu_add_favorite));
        dialog.show();
        prItems.setDialog(dialog);
    }


    /**
     * Multi-select variant: the dialog is created first because MutiAddToSelfListItems needs it in
     * its constructor, and it is given again through setDialog after show.
     */
    public void showMutiAddToSelfListItems(Context context, List<MusicContent> musicContents, List<PlayListInfo> starPlayListInfos,
            Handler handler) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);
        MutiAddToSelfListItems prItems = new MutiAddToSelfListItems(context, starPlayListInfos, musicContents, dialog);
        prItems.setHandler(handler);
        dialog.setData(prItems.getItems());
        dialog.setListTitle(context.getString(R.string.gui_common_pagelist_menu_add_favorite));
        dialog.setItemCenter(true);
        // Uses centered rows without arrow icons, unlike the single-song add menu.
        dialog.hideArrowIcon(true);
        dialog.show();
        prItems.setDialog(dialog);
    }

    /**
     * Same data path as showDownloadMusicMore, but it builds OfflinedMusicMoreItems instead.
     */
    public void showOfflinedMusicMore(Context context, MusicItemData musicItemData,
            final IPopupMenuItemClickListener listener, Handler handler, GABean mGABean) {
        Logger.d(TAG, "showOfflinedMusicMore");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(context);

        GABean tmpGABean = mGABean;
        // As with downloads, the whole task-to-music chain must be non-null before the song name
        // replaces the caller's bean.
        if (musicItemData != null && musicItemData.getDownloadTask() != null
                && musicItemData.getDownloadTask().getMusic() != null) {
            String eventDetail = musicItemData.getDownloadTask().getMusic().getMusicName();
            tmpGABean = GABean.genNormalBtnGA(null, GATool.getEventOper(mGABean), eventDetail);
        }
        OfflinedMusicMoreItems prItems = new OfflinedMusicMoreItems(context, musicItemData, dialog, handler, tmpGABean);
        // The listener is attached before the items are read, as in the download and recent menus.
        prItems.setListener(listener);
        dialog.setData(prItems.getItems());
        dialog.show();
        prItems.setDialog(dialog);
    }

}

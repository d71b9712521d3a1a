/*
 * Base for one item on the music home screen: each constructor stores the column data and callback
 * host, inflates the layout the subclass names in getLayoutResId, and passes the new view to the
 * subclass's initView. A widget holds either a single ColumnInfoEx or a copied list of them, and
 * the column helpers read from the single one, giving null or 0 when it is absent. The click
 * helpers turn a ContentSimpleInfo into a detail-screen launch, a play request or a menu, and most
 * report an analytics event named after the item and its column. Song playback relies on
 * subclasses filling mMusicList and setting mPlayListName.
 */
package com.music.base.ui.music.home.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.ui.music.list.MusicListMayLikeActivity;
import com.music.base.util.DialogUtil;
import com.music.base.widget.HomeColumnWidget;
import com.music.base.widget.RadioPlayWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Return the item layout in the category list
 */
public abstract class HomeBaseWidget {
    /**
     * columnInfoEx data info
     */
    private ColumnInfoEx mColumnInfoEx;

    /**
     * inflated widget view
     */
    private View mView;

    /**
     * list data
     */
    private ArrayList<ColumnInfoEx> mColumnInfoExLst;

    /**
     * if isShowTitle eq true,then this widget title will be shown.
     */
    protected boolean mIsShowTitle;

    /**
     * context
     */
    protected Context mContext;

    /**
     * log tag
     */
    private static final String TAG = "HomeBaseWidget";

    /**
     * player logic
     */
    protected IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);

    /**
     * playlist name
     */
    protected String mPlayListName;

    /**
     * storage the list of songs that want to play
     */
    protected List<MusicContent> mMusicList = new ArrayList<MusicContent>();

    /**
     * callback list
     */
    protected CallbackHoster mHoster;

    /**
     * Handler passed to the music more menu
     */
    protected Handler mHandler;

    /**
     * mPlayerLogic is already looked up here, since base field initialisers run before this body,
     * but subclass field initialisers have not yet run when initView is called below, so initView
     * must not rely on them.
     */
    public HomeBaseWidget(Context context, ColumnInfoEx columnInfoEx, CallbackHoster hoster) {
        // With a null context every field set below stays unset, so getView later returns null.
        if (context == null) {
            Logger.w(getTag(), "new HomeBaseWidget, mContext is null");
            return;
        }

        mContext = context;
        mColumnInfoEx = columnInfoEx;
        this.mHoster = hoster;

        LayoutInflater layoutInflater = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Inflated with a null parent, so the view is not attached anywhere until a caller adds
        // the result of getView to a container.
        mView = layoutInflater.inflate(getLayoutResId(), null);
        initView(mView);
    }

    /**
     * Same steps as the first constructor, and it is the only one that sets mIsShowTitle; the
     * other two leave it false.
     */
    public HomeBaseWidget(Context context, ColumnInfoEx columnInfoEx, CallbackHoster hoster,
            boolean isShowTitle) {
        if (context == null) {
            Logger.w(getTag(), "new HomeBaseWidget, mContext is null");
            return;
        }

        mContext = context;
        mColumnInfoEx = columnInfoEx;
        this.mHoster = hoster;
        this.mIsShowTitle = isShowTitle;

        LayoutInflater layoutInflater = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        mView = layoutInflater.inflate(getLayoutResId(), null);
        initView(mView);
    }

    /**
     * Used for widgets built from several columns: mColumnInfoEx stays null here, so getColumnInfo
     * and getColumnSimpleInfo return null and getTotalContentCount returns 0.
     */
    public HomeBaseWidget(Context context, List columnInfoExLst, CallbackHoster hoster) {
        if (context == null) {
            Logger.w(getTag(), "new HomeBaseWidget, mContext is null");
            return;
        }

        mContext = context;
        if (columnInfoExLst != null) {
            // The raw list is copied without a type check, so an element that is not a
            // ColumnInfoEx fails only when it is later read as one; a null list leaves
            // mColumnInfoExLst null.
            mColumnInfoExLst = new ArrayList<ColumnInfoEx>();
            mColumnInfoExLst.addAll(columnInfoExLst);
        }

        this.mHoster = hoster;

        LayoutInflater layoutInflater = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        mView = layoutInflater.inflate(getLayoutResId(), null);
        initView(mView);
    }

    protected abstract void initView(View itemView);

    protected abstract String getTag();

    protected abstract int getLayoutResId();

    protected abstract void setPlayListName(String playListName);

    public View getView() {
        return mView;
    }

    /**
     * For song columns a fresh empty mMusicList replaces the old one before initView runs again,
     * so the playable list starts empty on each refresh; other column types keep theirs.
     */
    public View refreshView() {
        // getColumnType can return null, and the == comparison then simply takes the other branch.
        if (HomeContant.ColumnType.song == getColumnType()) {
            mMusicList = new ArrayList<MusicContent>();
        }
        initView(mView);
        return mView;
    }

    /**
     * refresh current play state
     */
    public void refreshPlayState() {

    }

    /**
     * clickSongItemMore passes this handler on, so it is null there unless this was called first.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Only replaces the item data; the view is not rebuilt until refreshView is called.
     */
    public void setData(ColumnInfoEx columnInfoEx) {
        this.mColumnInfoEx = columnInfoEx;
    }

    /**
     * return the current item data
     */
    public ColumnInfoEx getData() {
        return mColumnInfoEx;
    }

    /**
     * return the data colection
     */
    public List getDataList() {
        if (mColumnInfoExLst == null) {
            return null;
        }
        // Returns the widget's own copy, not a new one, so changes a caller makes to it are seen
        // by this widget.
        return mColumnInfoExLst;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestory() {

    }

    /**
     * get the column type of the current column, null if there is no column info
     */
    protected HomeContant.ColumnType getColumnType() {
        ColumnInfo columnInfo = getColumnInfo();
        if (columnInfo == null) {
            Logger.w(getTag(), "getColumnType, columnInfo is null");
            return null;
        }

        // ColumnType.valueOf(int) gives null for a type code that it does not list.
        return HomeContant.ColumnType.valueOf(columnInfo.getColumnType());
    }

    /**
     * get ColumnInfo object
     */
    protected ColumnInfo getColumnInfo() {
        if (mColumnInfoEx == null) {
            Logger.w(getTag(), "getColumnInfo, mColumnInfoEx is null");
            return null;
        }

        // Null when the column data has no ColumnInfo, which getColumnType and reportGAMessage
        // both handle.
        return mColumnInfoEx.getColumnInfo();

    }

    /**
     * get ContentSimpleInfo object
     */
    protected List<ContentSimpleInfo> getColumnSimpleInfo() {
        if (mColumnInfoEx == null) {
            Logger.w(getTag(), "getColumnInfo, mColumnInfoEx is null");
            return null;
        }

        return mColumnInfoEx.getContentSimpleInfos();
    }

    /**
     * get the total number of content.
     */
    protected int getTotalContentCount() {
        if (mColumnInfoEx == null) {
            Logger.w(getTag(), "getColumnInfo, mColumnInfoEx is null");
            return 0;
        }

        return mColumnInfoEx.getTotalContentCount();
    }

    /**
     * set click event for the ulike item
     */
    protected void initUlikeItem(View ulikeItem, ContentSimpleInfo contentSimpleInfo) {
        // contentSimpleInfo is not read; every ulike item opens the same screen.
        ulikeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.d(TAG, "initUlikeItem, item onClick");
                Intent intent = new Intent(mContext, MusicListMayLikeActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * click item with listinfo type
     */
    protected void clickListInfoItem(ContentSimpleInfo contentSimpleInfo, IMusicLogic.ListType listType) {
        // contentSimpleInfo must be non-null; the id, name, 600-size picture URL and the list
        // type's value travel to ListDetailActivity as string-keyed extras.
        String listId = contentSimpleInfo.getContentID();
        String listName = contentSimpleInfo.getContentName();
        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String listPhotoUrl = AppTool.get600ImageUrl(pictureInfo);
        Intent intent = new Intent(mContext, ListDetailActivity.class);
        intent.putExtra("key_list_id", listId);
        intent.putExtra("key_list_name", listName);
        intent.putExtra("key_list_photourl", listPhotoUrl);
        intent.putExtra("key_list_type", listType.value());

        // The event is reported before the screen is started, and the same order is kept in the
        // singer and album helpers.
        reportGAMessage(listName);

        mContext.startActivity(intent);
    }

    /**
     * report the GA event
     */
    private void reportGAMessage(String itemName) {
        ColumnInfo columnInfo = getColumnInfo();
        // Without column info the event is skipped silently rather than sent without a column
        // name.
        if (columnInfo != null) {
            GATool.submitEvent("home_column", itemName, columnInfo.getColumnName());
        }
    }

    /**
     * click item with artist type
     */
    protected void clickSingerItem(ContentSimpleInfo contentSimpleInfo) {
        // Mirrors clickListInfoItem but with singer keys and no list type.
        String singerId = contentSimpleInfo.getContentID();
        String singerName = contentSimpleInfo.getContentName();
        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String singerPhotoUrl = AppTool.get600ImageUrl(pictureInfo);

        Intent intent = new Intent(mContext, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", singerId);
        intent.putExtra("key_singer_name", singerName);
        intent.putExtra("key_singer_photourl", singerPhotoUrl);

        reportGAMessage(singerName);

        mContext.startActivity(intent);
    }

    /**
     * Click item with album type
     */
    protected void clickAlbumItem(ContentSimpleInfo contentSimpleInfo) {
        // Mirrors clickSingerItem with album keys and AlbumDetailActivity as the target.
        String albumId = contentSimpleInfo.getContentID();
        String albumName = contentSimpleInfo.getContentName();
        PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
        String albumPhotoUrl = AppTool.get600ImageUrl(pictureInfo);

        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumId);
        intent.putExtra("key_album_name", albumName);
        intent.putExtra("key_album_photourl", albumPhotoUrl);

        reportGAMessage(albumName);

        mContext.startActivity(intent);
    }

    /**
     * when click the songitem, play the music list starting from the clicked song.
     */
    protected void clickSongItem(ContentSimpleInfo contentSimpleInfo) {
        MusicContent musicContent = contentSimpleInfo.getMusicContent();
        int position = 0;
        // A song item without MusicContent does nothing, not even the analytics event.
        if (musicContent != null) {
            position = getMusicPosition(musicContent);
            // With an empty mMusicList nothing plays, but the event below is still reported.
            // Example: codes [A, B, C] and a click on B give position 1, so playback starts at the
            // second song.
            if (mMusicList != null && mMusicList.size() > 0) {
                MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(mPlayListName,
                        mMusicList, position);
                mPlayerLogic.playMusic(musicPlayList);
            }
            reportGAMessage(contentSimpleInfo.getContentName());
        }
    }

    /**
     * get the position of musiccontent, 0 if it is not found.
     *
     * @param musicContent
     */
    private int getMusicPosition(MusicContent musicContent) {
        // Both an empty list and a missing song give 0, so a click on a song absent from
        // mMusicList starts playback at the first song.
        if (mMusicList == null || mMusicList.isEmpty()) {
            return 0;
        }

        for (int i = 0; i < mMusicList.size(); i++) {
            MusicContent music = mMusicList.get(i);
            // Matches on music code, and the first match wins when a code appears twice.
            if (music.getMusicCode().equals(musicContent.getMusicCode())) {
                return i;
            }
        }

        return 0;
    }

    protected void clickRadioItem(ContentSimpleInfo contentSimpleInfo) {
        // The list name joins the item's name and id, for example name "Pop" and id "12" give
        // "radio_playlist_type_Pop_12", and this is what is matched against the player's current
        // list.
        String playListName = "radio_playlist_type_"
                + contentSimpleInfo.getContentName() + "_"
                + contentSimpleInfo.getContentID();

        String curPlayingList = mPlayerLogic.getCurPlayListName();
        // Clicking the radio that is already the current list toggles play or pause and sends no
        // event.
        if (!StringUtil.isNullOrEmpty(curPlayingList) && curPlayingList.equals(playListName)) {
            mPlayerLogic.playOrPause();
        } else {
            // Otherwise a new RadioPlayWidget fetches that radio's songs by content id through
            // mHoster.
            RadioPlayWidget radioWidget = new RadioPlayWidget(mHoster,
                    playListName, contentSimpleInfo.getContentName());
            radioWidget.queryRadioMusicReq(
                    contentSimpleInfo.getContentID());

            reportGAMessage(contentSimpleInfo.getContentName());
        }
    }

    /**
     * click the video
     */
    protected void clickVideoItem(ContentSimpleInfo contentSimpleInfo) {
        MusicContent musicContent = contentSimpleInfo.getMusicContent();
        if (musicContent == null) {
            Logger.d(TAG, "clickVideoItem , musicContent is null");
            return;
        }

        // While roaming a dialog is shown instead, and neither the player screen nor the event
        // follows.
        boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(mContext);
        if (isRoaming) {
            DialogUtil.showNotInSpinnrAreaDialog(mContext,
                    GABean.genDialogBtnGA("home", null));
        } else {
            Intent intent = new Intent(mContext, PlayerMVActivity.class);
            // The content is passed as a JSON string rather than as an object.
            intent.putExtra("key_musiccontent",
                    JsonUtil.musicContentToStr(musicContent));
            reportGAMessage(contentSimpleInfo.getContentName());
            mContext.startActivity(intent);
        }
    }

    /**
     * click entry
     */
    protected void clickEntryItem(ContentSimpleInfo contentSimpleInfo) {
        HomeColumnWidget mHomeColumWidget = new HomeColumnWidget(mContext);
        // Column info may be null here when the widget was built from a list.
        mHomeColumWidget.doClickEntryJump(contentSimpleInfo, getColumnInfo());
    }

    /**
     * click more layout, popup the dialog
     */
    protected void clickSongItemMore(ContentSimpleInfo contentSimpleInfo) {
        Logger.d(TAG, "doClickMoreLayout: " + contentSimpleInfo.getContentName());
        GABean gaData = GABean.genNormalBtnGA(null, "home", null);
        // The MusicContent may be null; it goes to the menu unchecked.
        MusicMoreMgr.getInstance().showOnlineMusicMore(mContext,
                contentSimpleInfo.getMusicContent(), mHandler, gaData);
    }

    /**
     * click more list info
     */
    protected void clickListInfoMore() {
        HomeColumnWidget mHomeColumWidget = new HomeColumnWidget(mContext);
        mHomeColumWidget.doSeeAll(mColumnInfoEx);

        // Unlike reportGAMessage, this reads mColumnInfoEx and its column info without a null
        // check, so both must be set before a see-all click.
        GATool.submitEvent("Home_Board", mColumnInfoEx.getColumnInfo().getColumnName());
    }

    /**
     * if current music is the playing one, return true.
     */
    protected boolean isCurPlayMusic(ContentSimpleInfo contentSimpleInfo) {
        String curPlayingList = mPlayerLogic.getCurPlayListName();

        MusicPlayInfo playInfo = mPlayerLogic
                .getCurPlayMusic();
        // True only when the player's current list is this widget's list and the playing song has
        // the same music code. Example: the same song playing from a different list gives false.
        return !StringUtil.isNullOrEmpty(curPlayingList) &&
                curPlayingList.equals(mPlayListName) && playInfo != null
                && contentSimpleInfo != null && contentSimpleInfo.getMusicContent() != null
                && playInfo.getMusicCode().equals(contentSimpleInfo.getMusicContent().getMusicCode());
    }
}

/*
 * Turns taps on home page columns and entry items into launches of other screens. doJump first
 * matches the column name against several names read from ConfigMgr, in a fixed order, and stops
 * at the first match. When no name matches, it maps the numeric column type through
 * HomeContant.ColumnType and opens a type-specific list screen, passing the column ID and name.
 * doSeeAll uses only the type mapping, and doClickEntryJump dispatches on a fixed set of content
 * IDs. Several paths cast mContext to Activity, so callers that reach them must pass an Activity.
 */
package com.music.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ActivityUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.ui.app.main.widget.SlidingMenus;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.ui.music.home.detail.FeatureVideoListActivity;
import com.music.base.ui.music.home.detail.HomeAlbumListActivity;
import com.music.base.ui.music.home.detail.HomeArtistListActivity;
import com.music.base.ui.music.home.detail.HomeChartListActivity;
import com.music.base.ui.music.home.detail.HomeMusicListActivity;
import com.music.base.ui.music.home.detail.HomePlayListActivity;
import com.music.base.ui.music.home.detail.HomeRadioListActivity;
import com.music.base.ui.music.home.detail.HomeRbtListActivity;
import com.music.base.ui.music.home.detail.HomeVideosListActivity;
import com.music.base.ui.music.home.detail.PhilPopDetailActivity;
import com.music.base.ui.music.genres.GenresActivity;
import com.music.base.ui.music.list.AlbumListActivity;
import com.music.base.ui.music.list.ChartListActivity;
import com.music.base.ui.music.list.MusicListActivity;
import com.music.base.ui.music.list.PlaylistListActivity;
import com.music.base.ui.music.list.SingerListActivity;
import com.music.base.ui.music.list.SpinnrPlaylistColumnsActivity;

public class HomeColumnWidget {

    private static final String TAG = "HomeColumnWidget";

    /**
     * Fetched once from LogicCenter at construction and used only to decide between the ringtone
     * list and the login screen.
     */
    private AccountLogic mAccountLogic;
    /**
     * Every screen launch goes through this context. The ActivityUtil paths cast it to Activity,
     * which throws ClassCastException for any other Context.
     */
    private Context mContext;

    public HomeColumnWidget(Context context) {
        mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        this.mContext = context;
    }

    /**
     * Handles a column's "see all" action. It uses only the type switch, so a column whose name
     * matches a configured name (for example home_radio) still opens its type list rather than the
     * configured screen.
     */
    public void doSeeAll(ColumnInfoEx columnEx) {
        ColumnInfo columnInfo = columnEx.getColumnInfo();
        // ColumnType.valueOf(int) gives null for a type code that it does not list.
        HomeContant.ColumnType columnType = HomeContant.ColumnType.valueOf(columnInfo.getColumnType());

        if (columnType == null) {
            return;
        }

        // Any type without a case here, such as a type only handled by name in doJump, opens
        // nothing.
        switch (columnType) {
            case mvlist:
                jumpToHomeMVList(columnInfo);
                break;
            case song:
                jumpToMusicListActivity(columnInfo, columnType);
                break;
            case album:
                jumpToHomeAlbumList(columnInfo);
                break;
            case playlist:
                jumpToPlayLists(columnInfo);
                break;
            case video:
                jumpToVideoLists(columnInfo);
                break;
            case singer:
                jumpToHomeSingerList(columnInfo);
                break;
            case radio:
                jumpToHomeRadioList(columnInfo);
                break;
            case charts:
                jumpToHomeChartList(columnInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches an entry item by its content ID. A null ID returns before the analytics report,
     * and an ID that matches no branch is reported but opens nothing.
     */
    public void doClickEntryJump(ContentSimpleInfo contentSimpleInfo, ColumnInfo columnInfo) {
        String contentId = contentSimpleInfo.getContentID();

        if (contentId == null) {
            return;
        }
        // Reporting runs before dispatch, so every non-null ID is logged whether or not a screen
        // opens.
        reportGAMessage(contentSimpleInfo.getContentName(), columnInfo);

        Intent intent;
        // The IDs are compared with exact, case-sensitive equals, so "Latest" would match no
        // branch.
        if ("latest".equals(contentId)) {
            // music
            intent = new Intent(mContext, MusicListActivity.class);
            mContext.startActivity(intent);
        } else if ("radio".equals(contentId)) {

            jumpToRadio();

        } else if ("albums".equals(contentId)) {
            jumpToAlbum();

        } else if ("artists".equals(contentId)) {
            // singer
            jumpToArtists();

        } else if ("charts".equals(contentId)) {
            // charts
            intent = new Intent(mContext, ChartListActivity.class);
            mContext.startActivity(intent);

        } else if ("genres".equals(contentId)) {
            // genres, tags and moods
            intent = new Intent(mContext, GenresActivity.class);
            mContext.startActivity(intent);

        } else if ("playlists".equals(contentId)) {
            // playlist
            intent = new Intent(mContext, PlaylistListActivity.class);
            mContext.startActivity(intent);

        } else if ("musicclub".equals(contentId)) {
            // music club
            intent = new Intent(mContext, MusicClubActivity.class);
            // The only launch in this class that adds is_not_first_level; MusicClubActivity
            // receives true.
            intent.putExtra("is_not_first_level", true);
            mContext.startActivity(intent);
        } else if ("callerringtunes".equals(contentId)) {
            // ringtone
            jumpToRbt(contentSimpleInfo);
        } else if ("mvplaylists".equals(contentId)) {
            // free video
            jumpToFreeVideo();
        } else if ("spinnrplaylists".equals(contentId)) {
            // spinnr playlist
            ActivityUtil.jumpToPage((Activity) mContext, SpinnrPlaylistColumnsActivity.class);
        }

    }

    /**
     * @param contentItemTitle clicked tab item name
     * @param info             the columnInfo of the tab on the home page
     */
    private void reportGAMessage(String contentItemTitle, ColumnInfo info) {
        // A null column skips the report entirely, while a null item title is passed through as it
        // is.
        if (info != null) {
            // Report to GA
            GATool.submitEvent("home_column", contentItemTitle, info.getColumnName());
        }
    }

    /**
     * home column info click.
     */
    public void doJump(ColumnInfoEx columnEx) {
        Logger.d(TAG, "doJump:" + columnEx);
        // Returns quietly when the wrapper holds no column info.
        ColumnInfo columnInfo = columnEx.getColumnInfo();
        if (columnInfo == null) {
            return;
        }

        // The name checks run in a fixed order and the first match wins, ignoring the column type.
        // Example: home_album set to "New Albums" and a column named "new albums" both become
        // "NewAlbums"/"newalbums", equal ignoring case, so AlbumListActivity opens and none of the
        // later checks run.
        if (isNeedJumpToAlbum(columnInfo)) {
            return;
        }

        if (isNeedJumpToRadio(columnInfo)) {
            return;
        }

        if (isNeedJumpToRbt(columnInfo)) {
            return;
        }

        if (isNeedJumpToArtists(columnInfo)) {
            return;
        }

        if (isNeedJumpToPhilPop(columnInfo)) {
            return;
        }

        if (isNeedJumpToFreeVideo(columnInfo)) {
            return;
        }

        if (isNeedJumpToPlaylists(columnInfo)) {
            return;
        }

        // Reached only when the column name matched none of the seven configured names.
        HomeContant.ColumnType columnType = HomeContant.ColumnType.valueOf(columnInfo.getColumnType());

        if (columnType == null) {
            return;
        }

        switch (columnType) {
            case mvlist:
                jumpToHomeMVList(columnInfo);
                break;
            case song:
                jumpToMusicListActivity(columnInfo, columnType);
                break;
            case album:
                jumpToHomeAlbumList(columnInfo);
                break;
            case playlist:
                jumpToPlayLists(columnInfo);
                break;
            case video:
                jumpToVideoLists(columnInfo);
                break;
            case singer:
                jumpToHomeSingerList(columnInfo);
                break;
            case radio:
                jumpToHomeRadioList(columnInfo);
                break;
            case charts:
                jumpToHomeChartList(columnInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Every isNeedJumpTo* check works the same way. An empty or missing config value disables the
     * check. Otherwise both strings lose their spaces and are compared ignoring case, and true
     * tells doJump that a screen was already started.
     */
    private boolean isNeedJumpToFreeVideo(ColumnInfo columnInfo) {
        String s = ConfigMgr.getInstance().getString("home_video");
        if (!StringUtil.isNullOrEmpty(s)) {
            // replaceAll(" ", "") strips only the space character, not tabs or other whitespace.
            // "Free Video" becomes "FreeVideo".
            s = s.replaceAll(" ", "");
            String columnName = columnInfo.getColumnName().replaceAll(" ", "");
            if (StringUtil.equalsIgnoreCase(s, columnName)) {
                jumpToFreeVideo();
                return true;
            }
        }

        return false;
    }

    /**
     * Free video has no screen of its own here: the main sliding screen is started, and its
     * FreeVideoListActivity menu entry is stored on the shared SlidingMenuMgr. startActivity only
     * queues the launch, so the selection is set by the time the call returns.
     */
    private void jumpToFreeVideo() {
        Intent intent = new Intent(mContext, SlidingMainActivity.class);
        mContext.startActivity(intent);
        SlidingMenuMgr.getInstance().setSelectedMenuIndex(SlidingMenus.MenuItem.FreeVideoListActivity);
    }

    private boolean isNeedJumpToPlaylists(ColumnInfo columnInfo) {
        String s = ConfigMgr.getInstance().getString("home_playlists");
        if (!StringUtil.isNullOrEmpty(s)) {
            s = s.replaceAll(" ", "");
            String columnName = columnInfo.getColumnName().replaceAll(" ", "");
            if (StringUtil.equalsIgnoreCase(s, columnName)) {
                // Unlike the other name matches, this one goes through ActivityUtil and so needs
                // mContext to be an Activity.
                ActivityUtil.jumpToPage((Activity) mContext, SpinnrPlaylistColumnsActivity.class);
                return true;
            }
        }

        return false;
    }

    private boolean isNeedJumpToAlbum(ColumnInfo columnInfo) {
        String s = ConfigMgr.getInstance().getString("home_album");
        if (!StringUtil.isNullOrEmpty(s)) {
            s = s.replaceAll(" ", "");
            String columnName = columnInfo.getColumnName().replaceAll(" ", "");
            if (StringUtil.equalsIgnoreCase(s, columnName)) {
                jumpToAlbum();
                return true;
            }
        }

        return false;
    }

    /**
     * Shared by the "albums" entry and the home_album name match. It opens the full album list
     * with no extras.
     */
    private void jumpToAlbum() {
        Intent intent = new Intent(mContext, AlbumListActivity.class);
        mContext.startActivity(intent);
    }

    private boolean isNeedJumpToRadio(ColumnInfo columnInfo) {
        String s = ConfigMgr.getInstance().getString("home_radio");
        if (!StringUtil.isNullOrEmpty(s)) {
            s = s.replaceAll(" ", "");
            String columnName = columnInfo.getColumnName().replaceAll(" ", "");
            if (StringUtil.equalsIgnoreCase(s, columnName)) {
                jumpToRadio();
                return true;
            }
        }

        return false;
    }

    /**
     * Same pattern as jumpToFreeVideo, but it selects the RadioActivity menu entry. It is shared
     * by the "radio" entry and the home_radio name match.
     */
    private void jumpToRadio() {
        Intent intent = new Intent(mContext, SlidingMainActivity.class);
        mContext.startActivity(intent);
        SlidingMenuMgr.getInstance().setSelectedMenuIndex(SlidingMenus.MenuItem.RadioActivity);
    }

    /**
     * A matching column opens the ringtone list for a logged-in user, or the login screen
     * otherwise. It returns true in both cases, so doJump stops either way.
     */
    private boolean isNeedJumpToRbt(ColumnInfo columnInfo) {
        String s = ConfigMgr.getInstance().getString("home_ringtunes");
        if (!StringUtil.isNullOrEmpty(s)) {
            s = s.replaceAll(" ", "");
            String columnName = columnInfo.getColumnName().replaceAll(" ", "");
            if (StringUtil.equalsIgnoreCase(s, columnName)) {
                // The login state is read at tap time, not cached, so logging in between taps
                // changes the target.
                boolean isLogin = mAccountLogic.isLogin();
                Intent intent;
                if (isLogin) {
                    intent = new Intent(mContext, HomeRbtListActivity.class);
                    intent.putExtra("key_column_name", columnInfo.getColumnName());
                } else {
                    // The login screen gets no extras, so nothing here brings the user back to the
                    // ringtone list afterwards.
                    intent = new Intent(mContext, LoginActivity.class);
                }

                mContext.startActivity(intent);
                return true;
            }
        }

        return false;
    }

    /**
     * Same login branching as isNeedJumpToRbt, but the title extra comes from the tapped entry's
     * content name rather than a column name.
     */
    private void jumpToRbt(ContentSimpleInfo contentSimpleInfo) {
        boolean isLogin = mAccountLogic.isLogin();
        Intent intent;
        if (isLogin) {
            intent = new Intent(mContext, HomeRbtListActivity.class);
            intent.putExtra("key_column_name", contentSimpleInfo.getContentName());
        } else {
            intent = new Intent(mContext, LoginActivity.class);
        }

        mContext.startActivity(intent);
    }

    private boolean isNeedJumpToArtists(ColumnInfo columnInfo) {
        String s = ConfigMgr.getInstance().getString("home_artists");
        if (!StringUtil.isNullOrEmpty(s)) {
            s = s.replaceAll(" ", "");
            String columnName = columnInfo.getColumnName().replaceAll(" ", "");
            if (StringUtil.equalsIgnoreCase(s, columnName)) {
                jumpToArtists();
                return true;
            }
        }

        return false;
    }

    private void jumpToArtists() {
        Intent intent = new Intent(mContext, SingerListActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * The PhilPop detail screen gets its ID from a separate config key, philipoptag, not from the
     * column. The title is the unmodified column name, and the image URL comes from the column's
     * picture info.
     */
    private boolean isNeedJumpToPhilPop(ColumnInfo columnInfo) {
        String s = ConfigMgr.getInstance().getString("home_philpop");
        if (!StringUtil.isNullOrEmpty(s)) {
            s = s.replaceAll(" ", "");
            String columnName = columnInfo.getColumnName().replaceAll(" ", "");
            if (StringUtil.equalsIgnoreCase(s, columnName)) {
                Intent intent = new Intent(mContext, PhilPopDetailActivity.class);
                PictureInfo pictureInfo = columnInfo.getPictureInfo();
                // The URL is built by AppTool.get600ImageUrl from the column's PictureInfo.
                String photo_url = AppTool.get600ImageUrl(pictureInfo);
                intent.putExtra("key_phipop_id", ConfigMgr.getInstance().getString("philipoptag"));
                intent.putExtra("key_phipop_name", columnInfo.getColumnName());
                intent.putExtra("key_phipop_photourl", photo_url);
                mContext.startActivity(intent);
                return true;
            }
        }

        return false;
    }

    /**
     * jump to mv activity.
     *
     * @param columnInfo the jump attribute
     */
    private void jumpToHomeMVList(ColumnInfo columnInfo) {
        Intent intent = new Intent(mContext, HomeVideosListActivity.class);
        // The video screens read key_column_id/key_column_name, while the other list screens use
        // column_key_id/column_key_title. A receiving screen must read the matching pair.
        intent.putExtra("key_column_id", columnInfo.getColumnID());
        intent.putExtra("key_column_name", columnInfo.getColumnName());

        mContext.startActivity(intent);
    }

    /**
     * jump to playlist activity.
     *
     * @param columnInfo the jump attribute
     */
    private void jumpToPlayLists(ColumnInfo columnInfo) {
        Bundle bundle = new Bundle();
        // The column ID and name travel in a Bundle handed to ActivityUtil.jumpToPage.
        // HomePlayListActivity reads them under the column_key_* names.
        bundle.putString("column_key_id", columnInfo.getColumnID());
        bundle.putString("column_key_title", columnInfo.getColumnName());
        ActivityUtil.jumpToPage((Activity) mContext, HomePlayListActivity.class, bundle, false);
    }

    /**
     * jump to videolist activity.
     *
     * @param columnInfo the jump attribute
     */
    private void jumpToVideoLists(ColumnInfo columnInfo) {
        Bundle bundle = new Bundle();
        // FeatureVideoListActivity uses the key_column_* names, like HomeVideosListActivity, but
        // receives them through a Bundle rather than Intent extras.
        bundle.putString("key_column_id", columnInfo.getColumnID());
        bundle.putString("key_column_name", columnInfo.getColumnName());
        ActivityUtil.jumpToPage((Activity) mContext, FeatureVideoListActivity.class, bundle, false);
    }

    /**
     * jump to singerlist activity.
     *
     * @param columnInfo the jump attribute
     */
    private void jumpToHomeSingerList(ColumnInfo columnInfo) {
        Bundle bundle = new Bundle();
        // The artist, radio, chart and album list launches below differ only in the target class.
        // Each passes the same column_key_id/column_key_title pair.
        bundle.putString("column_key_id", columnInfo.getColumnID());
        bundle.putString("column_key_title", columnInfo.getColumnName());
        ActivityUtil.jumpToPage((Activity) mContext, HomeArtistListActivity.class, bundle, false);
    }

    /**
     * jump to radiolist activity.
     *
     * @param columnInfo the jump attribute
     */
    private void jumpToHomeRadioList(ColumnInfo columnInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("column_key_id", columnInfo.getColumnID());
        bundle.putString("column_key_title", columnInfo.getColumnName());
        ActivityUtil.jumpToPage((Activity) mContext, HomeRadioListActivity.class, bundle, false);
    }

    /**
     * jump to charts activity.
     *
     * @param columnInfo the jump attribute
     */
    private void jumpToHomeChartList(ColumnInfo columnInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("column_key_id", columnInfo.getColumnID());
        bundle.putString("column_key_title", columnInfo.getColumnName());
        ActivityUtil.jumpToPage((Activity) mContext, HomeChartListActivity.class, bundle, false);
    }

    /**
     * jump to album list activity.
     *
     * @param columnInfo the jump attribute
     */
    private void jumpToHomeAlbumList(ColumnInfo columnInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("column_key_id", columnInfo.getColumnID());
        bundle.putString("column_key_title", columnInfo.getColumnName());
        ActivityUtil.jumpToPage((Activity) mContext, HomeAlbumListActivity.class, bundle, false);
    }

    /**
     * jump to music list activity.
     *
     * @param columnInfo the jump attribute
     */
    private void jumpToMusicListActivity(ColumnInfo columnInfo, HomeContant.ColumnType type) {
        PictureInfo pictureInfo = columnInfo.getPictureInfo();
        // Only this list launch and the PhilPop screen pass an image URL; the other list screens
        // receive none.
        String photo_url = AppTool.get600ImageUrl(pictureInfo);
        Bundle bundle = new Bundle();
        // Both callers reach this only from the song case, so the stored int is always the song
        // type's value.
        bundle.putInt("column_key_type", type.value());
        bundle.putString("column_key_id", columnInfo.getColumnID());
        bundle.putString("column_key_title", columnInfo.getColumnName());
        bundle.putString("column_key_url", photo_url);
        ActivityUtil.jumpToPage((Activity) mContext, HomeMusicListActivity.class, bundle, false);

    }

}

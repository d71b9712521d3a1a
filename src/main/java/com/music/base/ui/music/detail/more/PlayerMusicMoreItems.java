/*
 * Builds the more-menu entries shown by the player for the current song. Offline, send to friend,
 * add to cart, artist and comment are always present. Similar songs is added only when the config
 * value "similarsinglemusic" equals "1". Album is added only when the song has an album code.
 * Dislike is added only in radio mode. The config and album checks run once, when genItems builds
 * the list, so later changes do not alter a menu that is already built.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.more.item.AddToCartItem;
import com.music.base.ui.music.detail.more.item.AlbumItem;
import com.music.base.ui.music.detail.more.item.ArtistItem;
import com.music.base.ui.music.detail.more.item.CommentItem;
import com.music.base.ui.music.detail.more.item.DislikeItem;
import com.music.base.ui.music.detail.more.item.OfflineItem;
import com.music.base.ui.music.detail.more.item.SendToFriendItem;
import com.music.base.ui.music.detail.more.item.SimilarSongsItem;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;

import java.util.ArrayList;
import java.util.List;

public class PlayerMusicMoreItems extends BaseMoreItems
{

    private static final String TAG = "PlayerMusicMoreItems";

    private MusicContent musicContent;

    /**
     * Fixed at construction and decides whether the dislike entry exists.
     */
    private boolean isRadio = false;

    /**
     * Only the dislike entry receives it.
     */
    private Handler mHandler;


    public PlayerMusicMoreItems(Context context, MusicContent musicContent, PopupMenuDialog dialog,
            Handler handler, GABean mGABean, boolean isRadio)
    {
        mContext = context;

        this.musicContent = musicContent;
        this.dialog = dialog;
        mHandler = handler;
        this.mGABean = mGABean;
        this.isRadio = isRadio;

        // Fields must be set first, because genItems reads them all.
        mItems.addAll(genItems());
    }


    @Override
    protected List<PopupMenuListItem> genItems()
    {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

        OfflineItem offlineItem = new OfflineItem(mContext, mGABean);
        offlineItem.setMusicContent(musicContent);
        offlineItem.setDialog(dialog);
        offlineItem.setGABean(mGABean);
        items.add(offlineItem);

        SendToFriendItem sendToFriendItem = new SendToFriendItem(mContext, mGABean);
        sendToFriendItem.setDialog(dialog);
        sendToFriendItem.setMusicContent(musicContent);
        sendToFriendItem.setGABean(mGABean);
        items.add(sendToFriendItem);

        AddToCartItem addToCartItem = new AddToCartItem(mContext, mGABean);
        addToCartItem.setMusicContent(musicContent);
        addToCartItem.setDialog(dialog);
        addToCartItem.setGABean(mGABean);
        items.add(addToCartItem);

        // Comparing from the literal keeps a missing config value false rather than throwing.
        boolean isOpenSimilarSingerMusic = "1".equals(ConfigMgr.getInstance().getString("similarsinglemusic"));
        if(isOpenSimilarSingerMusic)
        {
            SimilarSongsItem similarSongsItem = new SimilarSongsItem(mContext);
            similarSongsItem.setDialog(dialog);
            similarSongsItem.setMusicContent(musicContent);
            similarSongsItem.setGABean(mGABean);
            items.add(similarSongsItem);
        }
        
        ArtistItem artistItem = new ArtistItem(mContext);
        artistItem.setDialog(dialog);
        artistItem.setMusicContent(musicContent);
        artistItem.setGABean(mGABean);
        items.add(artistItem);

        // Songs without an album code get no album entry.
        if (!StringUtil.isNullOrEmpty(AppTool.getAlbumCode(musicContent)))
        {
            AlbumItem albumItem = new AlbumItem(mContext);
            albumItem.setDialog(dialog);
            albumItem.setMusicContent(musicContent);
            albumItem.setGABean(mGABean);
            items.add(albumItem);
        }

        // For example, with radio off, the config off and no album code, the menu holds five
        // entries. With all three conditions on, it holds eight.
        if (isRadio)
        {
            DislikeItem dislikeItem = new DislikeItem(mContext, mGABean);
            dislikeItem.setDialog(dialog);
            dislikeItem.setMusicContent(musicContent);
            dislikeItem.setGABean(mGABean);
            dislikeItem.setHandler(mHandler);
            items.add(dislikeItem);
        }

        CommentItem commentItem = new CommentItem(mContext);
        commentItem.setDialog(dialog);
        commentItem.setMusicContent(musicContent);
        commentItem.setGABean(mGABean);
        items.add(commentItem);

        return items;
    }


    /**
     * Only replaces the field. The entries already in mItems keep the song they were built with,
     * because nothing here rebuilds them.
     */
    public void setMusicContent(MusicContent musicContent)
    {
        this.musicContent = musicContent;
    }
}

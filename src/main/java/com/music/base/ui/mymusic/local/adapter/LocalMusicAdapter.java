/*
 * Feeds the local-music screen's ViewPager with the four tab views the activity owns.
 * instantiateItem asks the activity for the view at the given position, attaches it to the pager
 * if it has no parent, and returns the view itself as the page key. isViewFromObject matches that
 * key by identity. destroyItem leaves views attached, so a page created again finds its view
 * already in place and reuses it.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.music.base.ui.mymusic.local.LocalMusicActivity;

/**
 * Pager with exactly four tabs: songs (0), albums (1), singers (2) and folders (3). The activity
 * supplies each tab's view.
 */
public class LocalMusicAdapter extends PagerAdapter
{
    private static final String TAG = "LocalMusicAdapter";
    /**
     * Must match cases 0 to 3 in instantiateItem; any other position returns null.
     */
    private static final int COUNT = 4;

    /**
     * Source of every tab view, held for the adapter's lifetime.
     */
    private LocalMusicActivity localMusic;

    /**
     * 构造方法
     * 
     * @param localMusic
     *            本地音乐实体类对象
     */
    public LocalMusicAdapter(LocalMusicActivity localMusic)
    {
        this.localMusic = localMusic;;
    }

    @Override
    public int getCount()
    {
        return COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Keeps the base behaviour, which treats existing pages as unchanged.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        View view = null;
        switch (position)
        {
            case 0:
            	Logger.d(TAG, "getTracksView begin");
                view = localMusic.getSongTabView();
                // A view is added only when it is not yet attached, so each tab is attached once
                // and pages may be created in any order.
                if (view.getParent() == null)
                {
                    ((ViewPager) container).addView(view);
                }
                Logger.d(TAG, "getTracksView end");
                break;
            case 1:
                Logger.d(TAG, "getAlbumsView begin");
                view = localMusic.getAlbumTabView();
                if (view.getParent() == null)
                {
                    ((ViewPager) container).addView(view);
                }
                Logger.d(TAG, "getAlbumsView end");
                break;
            case 2:
                Logger.d(TAG, "getArtistsView begin");
                view = localMusic.getSingerTabView();
                if (view.getParent() == null)
                {
                    ((ViewPager) container).addView(view);
                }
                Logger.d(TAG, "getArtistsView end");
                break;
            case 3:
                view = localMusic.getFolderTabView();
                if (view.getParent() == null)
                {
                    ((ViewPager) container).addView(view);
                }
                break;
            // Positions outside 0 to 3 leave view null, which is returned as the page key.
            default:
                break;
        }

        return view;

    }

}

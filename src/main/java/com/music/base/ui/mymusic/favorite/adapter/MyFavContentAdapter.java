/*
 * Supplies four fixed pages to a ViewPager, whose views come from the activity's initTrackView,
 * initAlbumView, initPlaylistView and initArtistView for positions 0 to 3. instantiateItem adds a
 * page view to the pager only if it is not already a child, and destroyItem removes nothing, so
 * pages stay attached once added. Each view serves as its own page key, and no adapter state is
 * saved or restored.
 */
package com.music.base.ui.mymusic.favorite.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.music.base.ui.mymusic.favorite.MyFavoriteActivity;

public class MyFavContentAdapter extends PagerAdapter
{
    private MyFavoriteActivity myFav;
    
    private static final String TAG = "MyFavContentAdapter";
    
    /**
     * Must match the cases 0 to 3 in instantiateItem; any other position yields a null page.
     */
    private static final int COUNT = 4;
    
    public MyFavContentAdapter(MyFavoriteActivity myFavActi)
    {
        myFav = myFavActi;
    }
    
    @Override
    public int getCount()
    {
        return COUNT;
    }
    
    @Override
    public boolean isViewFromObject(View paramView, Object paramObject)
    {
        // instantiateItem returns the view itself as the page key, so an identity check suffices.
        return paramView == paramObject;
    }
    
    @Override
    public int getItemPosition(Object object)
    {
        return super.getItemPosition(object);
    }
    
    /**
     * Nothing is removed here, so a page scrolled out of range stays a child of the pager and is
     * found again by indexOfChild.
     */
    @Override
    public void destroyItem(View container, int position, Object object)
    {
    }
    
    @Override
    public Object instantiateItem(View container, int position)
    {
        Logger.d(TAG, "instantiateItem container = " + container + ", position = " + position);
        
        View view = null;
        
        // Each case checks indexOfChild before addView because the pager may instantiate the same
        // page again, and adding a view that already has a parent throws.
        switch (position)
        {
            case 0:
                view = myFav.initTrackView();
                if (-1 == ((ViewPager) container).indexOfChild(view))
                {
                    ((ViewPager) container).addView(view);
                }
                break;
            
            case 1:
                view = myFav.initAlbumView();
                if (-1 == ((ViewPager) container).indexOfChild(view))
                {
                    ((ViewPager) container).addView(view);
                }
                break;
            
            case 2:
                view = myFav.initPlaylistView();
                if (-1 == ((ViewPager) container).indexOfChild(view))
                {
                    ((ViewPager) container).addView(view);
                }
                break;
            
            case 3:
                view = myFav.initArtistView();
                if (-1 == ((ViewPager) container).indexOfChild(view))
                {
                    ((ViewPager) container).addView(view);
                }
                break;
            
            default:
                break;
        }
        
        return view;
    }
    
    @Override
    public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
    {
    }
    
    /**
     * Returning null means the pager keeps no adapter state across recreation.
     */
    @Override
    public Parcelable saveState()
    {
        return null;
    }
    
    @Override
    public void startUpdate(View paramView)
    {
    }
    
    @Override
    public void finishUpdate(View paramView)
    {
    }
    
}

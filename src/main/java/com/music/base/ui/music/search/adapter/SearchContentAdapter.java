/*
 * Pager adapter for the six result tabs of the search screen. Each page view comes from the
 * matching MusicSearchActivity init method and also serves as that page's key object. Pages are
 * never removed, and no pager state is saved or restored.
 */
package com.music.base.ui.music.search.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.music.base.ui.music.search.MusicSearchActivity;

public class SearchContentAdapter extends PagerAdapter
{

    /**
     * Fixed page count; it must stay equal to the number of cases handled in instantiateItem.
     */
    private static final int COUNT = 6;
    
    private MusicSearchActivity mSearch;
    
    public SearchContentAdapter(MusicSearchActivity search)
    {
        this.mSearch = search;
    }
    
    @Override
    public int getCount()
    {
        return COUNT;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // matches a view to its page.
        return arg0 == arg1;
    }
    
    @Override
    public int getItemPosition(Object object) 
    {
        // The default PagerAdapter result keeps every page in place when notifyDataSetChanged is
        // called, so pages are not rebuilt.
        return super.getItemPosition(object);
    }
    
    /**
     * Left empty, so pages stay attached. The parent checks in instantiateItem rely on no
     * child ever being removed.
     */
    @Override
    public void destroyItem(View container, int position, Object object)
    {
       
  
    }

    /**
     * 每个页面只在尚未添加到容器时添加一次，页面不会被移除
     */
    @Override  
    public Object instantiateItem(View container, int position) 
    {
        // Stays null, and is returned as null, for any position outside 0 to 5.
        View view = null;
        switch (position) 
        {
            case 0:
                view = mSearch.initGeneralResultView();
                // A page is attached only when it has no parent yet, so pages may be
                // instantiated in any order.
                if (view.getParent() == null) 
                {
                    ((ViewPager) container).addView(view);
                }
                break;
            
            // Cases 1 to 5 follow the same pattern for the music, album, artist, playlist and
            // video result views.
            case 1:
                view = mSearch.initMusicResultView();
                if (view.getParent() == null) 
                {
                    
                    ((ViewPager) container).addView(view);
                }
                break;
            case 2:
                view = mSearch.initAlbumResultView();
                if (view.getParent() == null) 
                {
                    
                    ((ViewPager) container).addView(view);
                }
                break;
            case 3:
                view = mSearch.initArtistResultView();
                if (view.getParent() == null) 
                {
                    
                    ((ViewPager) container).addView(view);
                }
                break;
                
            case 4:
                view = mSearch.initPlaylistResultView();
                if (view.getParent() == null) 
                {
                    
                    ((ViewPager) container).addView(view);
                }
                break;
            case 5:
                view = mSearch.initVideoResultView();
                if (view.getParent() == null) 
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
    public void restoreState(Parcelable state, ClassLoader loader)
    {
        
    }

    @Override
    public Parcelable saveState()
    {
        
        // Returning null gives the pager nothing to pass back to restoreState, which is empty as
        // well.
        return null;
    }

    @Override
    public void startUpdate(View container)
    {
        
    }

    @Override
    public void finishUpdate(View container)
    {
        
    }
    
    
}

/*
 * A ViewPager with no added behavior. Its pages come from the PagerAdapter set on it and are
 * swiped horizontally.
 */
package com.music.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 可左右滑动翻页的画廊，页面由PagerAdapter提供
 */
public class GalleryView extends ViewPager {

    public GalleryView(Context context) {
        super(context);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

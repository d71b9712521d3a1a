/*
 * Builds a full-screen welcome guide: a pager of five inflated pages with a row of dot indicators
 * drawn over its bottom edge. initGuides must be called after construction, because the
 * constructor only stores the context and the login-button flag and adds no children. On each page
 * change the dots are restyled so only the selected one shows the current drawable, and a "slide"
 * event is reported. The login-button flag chooses both the dots' bottom margin and what
 * leftCurrentPage does: it starts SlidingMainActivity, or finishes the hosting Activity.
 */
package com.music.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.smart.softclient.music.baseline.R;

public class MainGuideView extends FrameLayout {
    private Context mContext;

    
    /**
     * Pager that shows the guide pages; it is created and filled with GuideViewAdapter in
     * initGuides.
     */
    private GalleryView   mGuideView;
    
    /**
     * Horizontal row of dot ImageViews, one per page, laid over the bottom centre of the pager.
     */
    private LinearLayout mPointerContainer;

    /**
     * Set once in the constructor; it picks the dot margin dimension and the branch taken in
     * leftCurrentPage.
     */
    private boolean mIsNeedLoginBtn;

    public MainGuideView(Context context, boolean isNeedLoginBtn) {
        super(context);
        mContext = context;
        mIsNeedLoginBtn = isNeedLoginBtn;
    }

    /**
     * Adds the pager first and the dot row second, so the dots are drawn on top of the pages
     * inside this FrameLayout.
     */
    public void initGuides() {
        mGuideView = new GalleryView(getContext());
        mGuideView.setAdapter(new GuideViewAdapter(getContext()));
        LayoutParams ly = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mGuideView, ly);

        mPointerContainer = new LinearLayout(getContext());
        LayoutParams ly2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margin is read from a different dimension when a login button is shown, so the dots
        // sit above it.
        ly2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        if (mIsNeedLoginBtn) {
            ly2.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.guide_ponit_margin_height);
        } else {
            ly2.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.about_guide_ponit_margin_height);
        }
        ly2.rightMargin = 15;
        ly2.leftMargin = 15;
        addView(mPointerContainer, ly2);


        // With the fixed adapter count of 5, this gives five dots, and the first one starts as the
        // current dot.
        final int size = mGuideView.getAdapter().getCount();
        final ImageView[] guidePointerViews = new ImageView[size];

        // With one page or none, no dots are created and the array keeps only null slots.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(getContext());
                guidePointerViews[i] = imageView;
                if (i == 0) {
                    guidePointerViews[i].setBackgroundResource(R.drawable.guide_pointer_current);
                } else {
                    guidePointerViews[i].setBackgroundResource(R.drawable.guide_pointer);
                }
                mPointerContainer.addView(guidePointerViews[i]);

                // The LinearLayout gave the child default layout params when it was added, so the
                // margins can be set on those params afterwards.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPointerContainer.getChildAt(i).getLayoutParams();
                lp.leftMargin = 15;
                lp.rightMargin = 15;
            }
        }

        mGuideView.setOnPageChangeListener(new GalleryView.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The modulo keeps the index inside the dot array, even if the pager reports a
                // position past the last page.
                final int index = arg0 % guidePointerViews.length;
                // The label is 1-based, so selecting page index 2 reports "3".
                GATool.submitEvent("slide", "welcome", String.valueOf(index + 1));
                // When the loop ends, the dot at index has the current drawable and every other
                // dot has the plain one.
                for (int i = 0; i < guidePointerViews.length; i++) {
                    guidePointerViews[index].setBackgroundResource(R.drawable.guide_pointer_current);
                    if (index != i) {
                        guidePointerViews[i].setBackgroundResource(R.drawable.guide_pointer);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Supplies five fixed pages; each call to instantiateItem inflates a fresh layout and adds it
     * to the pager directly.
     */
    private class GuideViewAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public GuideViewAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return 5;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own root view, so a page matches only the identical
            // view instance.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
        }

        @Override
        public Object instantiateItem(View arg0, int index) {
            ViewGroup view = null;

            // Each index has its own layout and header image; the first page also sets that image
            // as its root background before loading it into the ImageView.
            if (index == 0) {
                view = (ViewGroup) inflater.inflate(R.layout.view_main_guide_item_1, null);
                view.setBackgroundResource(R.drawable.guide_item1_head);
                ImageView guideBg = (ImageView) view.findViewById(R.id.guide_item1_head_image);
                LocalImageLoader.getInstance().displayImage(guideBg, R.drawable.guide_item1_head);
                
            } else if (index == 1) {
                view = (ViewGroup) inflater.inflate(R.layout.view_main_guide_item_2, null);
                ImageView guideBg = (ImageView) view.findViewById(R.id.guide_item2_head_image);
                LocalImageLoader.getInstance().displayImage(guideBg, R.drawable.guide_item2_head);
                
            } else if (index == 2) {
                view = (ViewGroup) inflater.inflate(R.layout.view_main_guide_item_3, null);
                ImageView guideBg = (ImageView) view.findViewById(R.id.guide_item3_head_image);
                LocalImageLoader.getInstance().displayImage(guideBg, R.drawable.guide_item3_head);
                
            } else if (index == 3) {
                view = (ViewGroup) inflater.inflate(R.layout.view_main_guide_item_4, null);
                ImageView guideBg = (ImageView) view.findViewById(R.id.guide_item4_head_image);
                LocalImageLoader.getInstance().displayImage(guideBg, R.drawable.guide_item4_head);
                
            } else if (index == 4) {
                view = (ViewGroup) inflater.inflate(R.layout.view_main_guide_item_5, null);
                ImageView guideBg = (ImageView) view.findViewById(R.id.guide_item5_head_image);
                LocalImageLoader.getInstance().displayImage(guideBg, R.drawable.guide_item5_head);
                
            }
 
            // Only the last page gets a fling listener, and only if its inflated root is a
            // FlingableRelativeLayout; the listener returns true for a left fling and false for a
            // right fling.
            if (index == getCount() - 1 && view != null && view instanceof FlingableRelativeLayout) {
                FlingableRelativeLayout flingView = (FlingableRelativeLayout) view;
                
                flingView.setFlingListener(new FlingableRelativeLayout.FlingListener() {

                    @Override
                    public boolean onRightFling() {
                        return false;
                    }

                    @Override
                    public boolean onLeftFling() {
                        return true;
                    }
                });
            }
            // The view is null for an index outside 0 to 4; in that case nothing is added and null
            // is returned as the page key.
            if (null != view) {
                ((GalleryView) arg0).addView(view);
            }

            return view;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returns null, so the adapter keeps no state across a save and restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }
    
    /**
     * With the login-button flag set, this starts SlidingMainActivity without finishing the
     * current screen; otherwise the context must be an Activity, which is finished.
     */
    protected void leftCurrentPage() {
        if (mIsNeedLoginBtn) {
            Intent intent = new Intent(mContext, SlidingMainActivity.class);
            mContext.startActivity(intent);
            
        } else {
            Activity ap = (Activity)mContext;
            ap.finish();
            ap.overridePendingTransition(com.google.ads.conversiontracking.R.id.intent_action,
                    com.google.ads.conversiontracking.R.id.icon_uri);
        }
    }
}

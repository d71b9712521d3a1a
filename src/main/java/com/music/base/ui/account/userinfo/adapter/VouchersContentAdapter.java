/*
 * Supplies a ViewPager with exactly two pages: the activity builds the unused-vouchers view for
 * position 0 and the expired-vouchers view for position 1. Each view is added to the pager only
 * when it is not already a child there. destroyItem leaves every view attached.
 */
package com.music.base.ui.account.userinfo.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.music.base.ui.account.userinfo.MyVouchersActivity;

/**
 * Pager with two fixed pages, unused and expired vouchers, whose views are built by
 * MyVouchersActivity.
 */
public class VouchersContentAdapter extends PagerAdapter {

    private static final String TAG = "VouchersContentAdapter";

    private static final int COUNT = 2;

    private MyVouchersActivity mActivity;

    public VouchersContentAdapter(MyVouchersActivity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a view matches its key only
        // by identity.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        Logger.d(TAG, "instantiateItem position = " + position);

        View view = null;

        switch (position) {
            case 0:
                view = mActivity.initUnusedView();
                break;
            case 1:
                view = mActivity.initExpiredView();
                break;
            default:
                break;
        }

        // indexOfChild gives -1 for a view that is not a child. Skipping views that are already
        // children avoids adding one twice, which addView rejects because a view can have only one
        // parent.
        if (view != null && -1 == ((ViewPager) container).indexOfChild(view)) {
            ((ViewPager) container).addView(view);
        }

        // Positions other than 0 or 1 return null; getCount keeps positions to those two.
        return view;
    }
}

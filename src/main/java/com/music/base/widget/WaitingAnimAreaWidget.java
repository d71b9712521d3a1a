/*
 * Wraps an existing waiting-area view, finds its two child views once at construction, and starts
 * or clears an animation on each. show and hide only change the area's visibility and do not start
 * or stop the animations, so callers pair them with startAnimation and stopAnimation.
 */
package com.music.base.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.smart.softclient.music.baseline.R;

public class WaitingAnimAreaWidget {
    private View mWaitingAnimArea;

    private View mRotateHeart;

    private View mRotateEdge;

    private Context mContext;

    /**
     * The view must be non-null here, because init looks up its children immediately, even though
     * show and hide check for null.
     */
    public WaitingAnimAreaWidget(Context context, View view) {
        mWaitingAnimArea = view;
        mContext = context;
        init();
    }

    private void init() {
        mRotateEdge = mWaitingAnimArea.findViewById(R.id.rotate_edge);
        mRotateHeart = mWaitingAnimArea.findViewById(R.id.bg);
    }

    /**
     * Loads new Animation objects on every call and starts one on each child.
     */
    public void startAnimation() {
        Animation rotateCenterAnimation = AnimationUtils.loadAnimation(mContext,
                com.google.ads.conversiontracking.R.id.demote_rfc822_hostnames);
        Animation rotateEdgeAnimation = AnimationUtils.loadAnimation(mContext,
                com.google.ads.conversiontracking.R.id.demote_common_words);
        mRotateHeart.startAnimation(rotateCenterAnimation);
        mRotateEdge.startAnimation(rotateEdgeAnimation);
    }

    public void stopAnimation() {
        mRotateHeart.clearAnimation();
        mRotateEdge.clearAnimation();
    }

    public void show() {
        if (mWaitingAnimArea != null) {
            mWaitingAnimArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the area's space in the layout while it is hidden.
     */
    public void hide() {
        if (mWaitingAnimArea != null) {
            mWaitingAnimArea.setVisibility(View.INVISIBLE);
        }
    }

}

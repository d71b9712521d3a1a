/*
 * Shows a spinner whose animation, handled by WaitingAnimAreaWidget, runs only while the view is
 * visible and attached to a window. The visibility setter, the attach and detach hooks and
 * onVisibilityChanged all lead to one start and one stop method. mIsAniming keeps repeated start
 * calls from restarting the animation.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.ambp.ability.log.Logger;
import com.smart.softclient.music.baseline.R;

/**
 * a spinner progress to show whether it is loading.
 */
public class LoadingProgress extends FrameLayout {

    private static final String TAG = "LoadingProgress";

    private WaitingAnimAreaWidget mWaitingAnimArea;
    /**
     * Guards only starting. Stopping is always forwarded to the widget, even when this flag is
     * already false.
     */
    private boolean mIsAniming;

    public LoadingProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public LoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingProgress(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        Logger.d(TAG, "init loading progress");
        // The layout is inflated without a root, so its own root layout params are dropped;
        // addView supplies WRAP_CONTENT params in their place.
        final View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.view_loading_progress_player_layout, null);
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, lp);

        mWaitingAnimArea = new WaitingAnimAreaWidget(getContext(), contentView);
    }

    @Override
    public void setVisibility(int visibility) {
        // Setting the same visibility again returns early, so it neither restarts nor stops the
        // animation.
        if (this.getVisibility() == visibility) {
            return;
        }
        super.setVisibility(visibility);

        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // isShown also requires every ancestor to be visible, so a view attached under a hidden
        // parent stays idle.
        if (isShown()) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching always stops the animation, so it does not keep running while the view is off
        // screen.
        stopAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // This hook also fires when an ancestor's visibility changes (changedView may be that
        // ancestor), so hiding a parent stops the spinner too.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    /**
     * stop the waiting animation.
     */
    private void stopAnimation() {
        // The flag is cleared before the null check, so a later start call can always try again.
        mIsAniming = false;
        if (this.mWaitingAnimArea != null) {
            Logger.d(TAG, "stop animation");
            mWaitingAnimArea.stopAnimation();
        }
    }

    /**
     * start the waiting animation.
     */
    private void startAnimation() {
        if (this.mWaitingAnimArea != null && !mIsAniming) {
            Logger.d(TAG, "start animation");
            mIsAniming = true;
            mWaitingAnimArea.startAnimation();
        }
    }

}

/*
 * A RelativeLayout that keeps every touch gesture away from its children.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 拦截子View全部触摸事件的RelativeLayout，整个手势交给自身的OnTouchListener处理
 */
public class InterceptTouchEventRelativeLayout extends RelativeLayout {

    public InterceptTouchEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchEventRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true from the first DOWN sends the whole gesture to this layout's own touch
        // handling. Child views never receive touches, so their clicks never fire.
        return true;
    }
}

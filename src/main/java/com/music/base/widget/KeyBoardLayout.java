/*
 * Tells whether the soft keyboard is showing from the layout's bottom edge. The first layout
 * records the bottom and reports INIT. Later layouts keep the largest bottom seen so far. A bottom
 * above that maximum reports SHOW, and a return to it reports HIDE. mHasKeyboard flips only on a
 * change, so each SHOW or HIDE is reported once.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根据布局高度变化判断软键盘弹出或收起的RelativeLayout
 */
public class KeyBoardLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_INIT = -1;

    public static final int KEYBOARD_STATE_HIDE = -2;

    public static final int KEYBOARD_STATE_SHOW = -3;

    private boolean mHasInit;

    private boolean mHasKeyboard;

    // 没有软键盘时的布局底部位置
    private int mHeight;

    private OnKybdsChangeListener mListener;

    /**
     * 软键盘状态变化监听
     */
    public interface OnKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    public KeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnkbdStateListener(OnKybdsChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mHasInit) {
            mHasInit = true;
            mHeight = b;
            notifyState(KEYBOARD_STATE_INIT);
        } else {
            // Keeping the maximum makes a layout that grows raise the baseline that later heights
            // are compared with.
            mHeight = mHeight < b ? b : mHeight;
        }

        // 布局底部上移说明软键盘弹出，恢复原位说明软键盘收起
        if (mHeight > b && !mHasKeyboard) {
            mHasKeyboard = true;
            notifyState(KEYBOARD_STATE_SHOW);
        } else if (mHeight == b && mHasKeyboard) {
            mHasKeyboard = false;
            notifyState(KEYBOARD_STATE_HIDE);
        }
    }

    private void notifyState(int state) {
        if (mListener != null) {
            mListener.onKeyBoardStateChange(state);
        }
    }
}

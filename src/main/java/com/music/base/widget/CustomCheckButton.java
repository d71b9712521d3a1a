/*
 * Button that logs every setSelected call and, after applying the new state, reports the button
 * and the value to an optional listener.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.huawei.ambp.ability.log.Logger;

/**
 * 自定义的选择按接。
 * 
 * 
 */
public class CustomCheckButton extends Button
{
    private static final String TAG = "CustomCheckButton";

    /**
     * When null, setSelected only logs and applies the state. Replaced by each setSelectedListener
     * call.
     */
    private IButtonSelectedListener selectedListener;

    public CustomCheckButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public CustomCheckButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomCheckButton(Context context)
    {
        super(context);
    }

    @Override
    public void setSelected(boolean selected)
    {
        Logger.d(TAG, "setSelected:" + selected);
        // super runs first, so onSelected already sees the updated isSelected value. The listener
        // is called on every invocation, even when the value does not change.
        super.setSelected(selected);
        if (selectedListener != null)
        {
            selectedListener.onSelected(this, selected);
        }
    }

    public IButtonSelectedListener getSelectedListener()
    {
        return selectedListener;
    }

    public void setSelectedListener(IButtonSelectedListener selectedListener)
    {
        this.selectedListener = selectedListener;
    }

    public interface IButtonSelectedListener
    {
        void onSelected(CustomCheckButton btn, boolean selected);
    }
}

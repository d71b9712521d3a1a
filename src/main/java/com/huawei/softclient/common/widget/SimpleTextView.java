/*
 * TextView with only the two-argument constructor, so it can be inflated from layout XML and
 * extended by subclasses.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 普通文本视图，供子类扩展
 */
public class SimpleTextView extends TextView {
    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

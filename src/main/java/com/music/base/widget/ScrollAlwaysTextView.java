/*
 * A SimpleTextView that always reports itself as focused, so its scrolling text keeps running when
 * it does not hold focus.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.softclient.common.widget.SimpleTextView;

/**
 *
 * 可选择文本框，跑马灯效果，长时间显示
 */
public class ScrollAlwaysTextView extends SimpleTextView {

	public ScrollAlwaysTextView(Context context) {
		super(context,null);
	}

	public ScrollAlwaysTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	* 这个方法要重写，不然设置滚动没有用
	*/
	@Override
	public boolean isFocused() {
		return true;
	}

}

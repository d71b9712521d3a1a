/*
 * Shortens a TextView's text with a trailing ellipsis to fit a pixel width, which is either passed
 * in or measured just before the view draws.
 */
package com.music.base.util;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextTool {
    public static void ellipsize(TextView tv, int avail) {
        CharSequence ellipsizeStr = TextUtils
                .ellipsize(tv.getText(), tv.getPaint(), avail, TextUtils.TruncateAt.END);
        tv.setText(ellipsizeStr);
    }

    public static void ellipsize(TextView tv) {

        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself so it runs only once, and returning true lets this
                // draw go ahead.
                obs.removeOnPreDrawListener(this);
                int avail = tv.getMeasuredWidth();
                ellipsize(tv, avail);
                return true;
            }
        });
    }
}

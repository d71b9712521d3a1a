/*
 * Keeps a WebView able to take input focus, so that text fields in the page can raise the soft
 * keyboard.
 */
package com.music.base.util;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class WebViewUtil {

    /**
     * 让WebView取得焦点，触摸时重新请求焦点，使网页中的输入框可以弹出软键盘
     */
    public static void requestViewFocus(WebView webView) {
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
        // Replaces any touch listener already set on this WebView.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves every event to the WebView's own handling, so scrolling
                // and taps work as before.
                return false;
            }
        });
    }
}

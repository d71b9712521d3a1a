/*
 * Plain bean with two string fields, a content name and a local key name, each with a getter and
 * setter, plus three public placeholder strings wrapped in percent signs that other code can match
 * in text.
 */
package com.music.base.util;

public class ToastInfo {

    public static final String CONTENTNAME = "%contentname%";
    public static final String NUMBER = "%number%";

    public static final String LOCALNOTIFY = "%localnotify%";

    private String contentName;

    private String localKeyName;


    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getLocalKeyName() {
        return localKeyName;
    }

    public void setLocalKeyName(String localKeyName) {
        this.localKeyName = localKeyName;
    }


}

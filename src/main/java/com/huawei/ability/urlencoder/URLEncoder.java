/*
 * Form-encodes text through java.net.URLEncoder; for example, "a b&c" becomes "a+b%26c".
 */
package com.huawei.ability.urlencoder;

import java.io.UnsupportedEncodingException;

/**
 * application/x-www-form-urlencoded encoding, as java.net.URLEncoder; encode(String) uses UTF-8.
 */
public final class URLEncoder
{
    private URLEncoder()
    {
    }

    public static String encode(String s)
    {
        try
        {
            return java.net.URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform supports UTF-8, so this checked exception is rethrown as an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String s, String enc) throws UnsupportedEncodingException
    {
        return java.net.URLEncoder.encode(s, enc);
    }
}

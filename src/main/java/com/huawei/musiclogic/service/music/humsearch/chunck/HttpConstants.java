package com.huawei.musiclogic.service.music.humsearch.chunck;

import java.nio.charset.Charset;

/**
 * Text of the HTTP protocol lines, which are ASCII.
 */
final class HttpConstants {
    private static final Charset ASCII = Charset.forName("US-ASCII");

    private HttpConstants() {
    }

    static String getString(byte[] data) {
        return new String(data, ASCII);
    }
}

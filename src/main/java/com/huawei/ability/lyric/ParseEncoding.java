/*
 * Picks a charset name for text bytes by checking, in order, for a UTF-16 byte order mark of
 * either byte order, a UTF-8 byte order mark, all bytes below 0x80, and a well-formed UTF-8
 * sequence; if none match it falls back to GBK. Each result passes through toEncoding.
 */
package com.huawei.ability.lyric;

/**
 * Guesses the Java charset name of text bytes: a UTF-16 or UTF-8 byte order mark first, then
 * plain ASCII, then well-formed UTF-8, else GBK.
 */
public class ParseEncoding extends Encoding {
    private static ParseEncoding instance;

    private ParseEncoding() {
        super();
    }

    public static void initParseEncoding() {
        if (instance == null) {
            instance = new ParseEncoding();
        }
    }

    public static void destroyParseEncoding() {
        instance = null;
    }

    public static String getEncoding(byte[] data) {
        initParseEncoding();
        // The byte order mark checks come first, so data starting FF FE is read as little-endian
        // UTF-16 even if the rest would also pass as UTF-8.
        if (data.length >= 2) {
            if ((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xfe) {
                return toEncoding(unicodeLE);
            }
            if ((data[0] & 0xff) == 0xfe && (data[1] & 0xff) == 0xff) {
                return toEncoding(unicodeBE);
            }
        }
        if (data.length >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb
                && (data[2] & 0xff) == 0xbf) {
            return toEncoding(utf8);
        }
        // A single byte with the top bit set rules out ASCII; an empty array counts as ASCII.
        boolean ascii = true;
        for (int i = 0; i < data.length; i++) {
            if ((data[i] & 0x80) != 0) {
                ascii = false;
                break;
            }
        }
        if (ascii) {
            return toEncoding(Encoding.ascii);
        }
        if (isUtf8(data)) {
            return toEncoding(utf8);
        }
        return toEncoding(gbk);
    }

    /**
     * Walks the lead bytes: 0xxxxxxx takes no continuation bytes, 110xxxxx takes one, 1110xxxx
     * takes two and 11110xxx takes three, each of the form 10xxxxxx. E4 B8 AD passes, while D6 D0
     * fails because D0 is not a continuation byte.
     */
    private static boolean isUtf8(byte[] data) {
        int i = 0;
        while (i < data.length) {
            int b = data[i] & 0xff;
            int follow;
            if (b < 0x80) {
                follow = 0;
            } else if ((b & 0xe0) == 0xc0) {
                follow = 1;
            } else if ((b & 0xf0) == 0xe0) {
                follow = 2;
            } else if ((b & 0xf8) == 0xf0) {
                follow = 3;
            } else {
                return false;
            }
            for (int k = 1; k <= follow; k++) {
                // A sequence cut off by the end of the data also fails.
                if (i + k >= data.length || (data[i + k] & 0xc0) != 0x80) {
                    return false;
                }
            }
            i += follow + 1;
        }
        return true;
    }
}

package com.huawei.ability.lyric;

/**
 * Singleton holding an ordered list of encoding names to try.
 */
public class MusicInfoEncode {
    private static MusicInfoEncode musicInfoEncode = new MusicInfoEncode();
    private String[] encodes = new String[]{"gb2312", "utf-8", "utf-16", "utf-16le", "utf-16be"};

    private MusicInfoEncode() {
    }

    public static MusicInfoEncode getInstance() {
        return musicInfoEncode;
    }

    /**
     * Tries names in list order and returns the first match, or "" when none fits. Only the gb2312
     * and utf-8 entries are tested; the others are passed over. Because gb2312 comes first, pure
     * ASCII input such as "abc" returns "gb2312".
     */
    public String getMusicInfoEncode(byte[] bytes) {
        for (int i = 0; i < this.encodes.length; i++) {
            if (this.encodes[i].equalsIgnoreCase("gb2312")) {
                if (isGb2312Encode(bytes)) {
                    return "gb2312";
                }
            } else if (this.encodes[i].equalsIgnoreCase("utf-8") && isUtf_8Encode(bytes)) {
                return "utf-8";
            }
        }
        return "";
    }

    public boolean isGBKEncode(byte[] bytes) {
        boolean result = false;
        int i = 0;
        while (i < bytes.length) {
            if (i + 1 >= bytes.length) {
                return false;
            }
            if ((bytes[i] > (byte) -127 || bytes[i] >= (byte) -2) && (bytes[i + 1] >= (byte) 64 || bytes[i + 1] <= (byte) -2) && bytes[i + 1] != Byte.MAX_VALUE) {
                i += 2;
            } else {
                return false;
            }
        }
        result = true;
        return result;
    }

    /**
     * Bytes are signed, so (byte)-95 is 0xA1. Bytes above 0 count as single-byte ASCII. Any other
     * byte needs a pair with lead 0xA1..0xF7 and trail 0xA1..0xFE. A zero byte, or a lone lead at
     * the end, fails. An empty array returns true.
     */
    public boolean isGb2312Encode(byte[] bytes) {
        int i = 0;
        while (i < bytes.length) {
            if (bytes[i] > (byte) 0) {
                i++;
            } else if (i + 1 >= bytes.length || bytes[i] < (byte) -95 || bytes[i] > (byte) -9 || bytes[i + 1] < (byte) -95 || bytes[i + 1] > (byte) -2) {
                return false;
            } else {
                i += 2;
            }
        }
        return true;
    }

    public boolean isUTF_16Encode(byte[] bytes) {
        boolean result = false;
        String big = "";
        if (bytes.length >= 2 && bytes[0] == (byte) -2 && bytes[1] == (byte) -1) {
            big = "big-endian";
        } else if (bytes.length >= 2 && bytes[0] == (byte) -1 && bytes[1] == (byte) -2) {
            big = "little-endian";
        }
        int i = big.equals("") ? 0 : 2;
        while (i < bytes.length) {
            if (i == 0 || bytes[i] != (byte) -2 || bytes[i + 1] != (byte) -1) {
                if (big.equals("") || big.equals("big-endian")) {
                    if (bytes[i] < (byte) -40 || bytes[i] >= (byte) -32) {
                        i += 2;
                    } else if (bytes[i] < (byte) -40 || bytes[i] >= (byte) -36 || bytes[i + 2] < (byte) -36 || bytes[i + 2] >= (byte) -32) {
                        return false;
                    } else {
                        i += 4;
                    }
                } else if (big.equals("little-endian")) {
                    if (bytes[i] < (byte) -40 || bytes[i] >= (byte) -32) {
                        i += 2;
                    } else if (bytes[i + 2] < (byte) -40 || bytes[i + 2] >= (byte) -36 || bytes[i] < (byte) -36 || bytes[i] > (byte) -32) {
                        return false;
                    } else {
                        i += 4;
                    }
                }
            } else {
                i += 3;
            }
        }
        return true;
    }

    public boolean isUtf_16BEEncode(byte[] bytes) {
        int i = 0;
        while (i < bytes.length) {
            if (i == 0 || bytes[i] != (byte) -2 || bytes[i + 1] != (byte) -1) {
                if (bytes[i] < (byte) -40 || bytes[i] >= (byte) -32) {
                    i += 2;
                } else if ((bytes[i] < (byte) -40 && bytes[i] >= (byte) -36) || (bytes[i + 2] < (byte) -36 && bytes[i + 2] >= (byte) -32)) {
                    return false;
                } else {
                    i += 4;
                }
            } else {
                i += 3;
            }
        }
        return true;
    }

    public boolean isUtf_16LEEncode(byte[] bytes) {
        boolean result = false;
        int i = 0;
        while (i < bytes.length) {
            if (i == 0 || bytes[i] != (byte) -2 || bytes[i + 1] != (byte) -1) {
                if (bytes[i] >= (byte) -40 && bytes[i] < (byte) -32) {
                    if ((bytes[i + 2] < (byte) -40 && bytes[i + 2] >= (byte) -36) || (bytes[i] < (byte) -36 && bytes[i] > (byte) -32)) {
                        return result;
                    }
                    i += 4;
                } else {
                    i += 2;
                }
            } else {
                i += 3;
            }
        }
        return true;
    }

    /**
     * Follows UTF-8 lead bits: 0xxxxxxx is one byte, 110xxxxx two, 1110xxxx three, 11110xxx four.
     * The byte order mark 0xEF 0xBB 0xBF is stepped over. An empty array returns true.
     */
    public boolean isUtf_8Encode(byte[] bytes) {
        boolean result = false;
        int i = 0;
        while (i < bytes.length) {
            if (i + 2 < bytes.length && bytes[i] == (byte) -17 && bytes[i + 1] == (byte) -69 && bytes[i + 2] == (byte) -65) {
                i += 3;
            } else if ((bytes[i] & 128) == 0) {
                i++;
            } else if ((bytes[i] & 224) == 192) {
                if (i + 1 >= bytes.length || bytes[i] < (byte) -64 || bytes[i] > (byte) -33 || bytes[i + 1] < (byte) -128 || bytes[i + 1] > (byte) -65) {
                    return result;
                }
                i += 2;
            } else if ((bytes[i] & 240) == 224) {
                if (i + 2 >= bytes.length || bytes[i] <= (byte) -48 || bytes[i] > (byte) -17 || bytes[i + 1] < (byte) -128 || bytes[i + 1] >= (byte) -49 || bytes[i + 2] < (byte) -128 || bytes[i + 2] >= (byte) -49) {
                    return result;
                }
                i += 3;
            } else if ((bytes[i] & 240) != 240) {
                i++;
            } else if (i + 3 < bytes.length && bytes[i] >= (byte) -16 && bytes[i] <= (byte) -9 && bytes[i + 1] >= (byte) -128 && bytes[i + 1] < (byte) -49 && bytes[i + 2] >= (byte) -128 && bytes[i + 2] < (byte) -49 && bytes[i + 3] >= (byte) -128 && bytes[i + 3] < (byte) -49) {
                i += 4;
            } else {
                return result;
            }
        }
        return true;
    }

    /**
     * Replaces the search order. Names match ignoring case, and names other than gb2312 and utf-8
     * are never tested.
     */
    public void setEncodes(String[] encodes) {
        this.encodes = encodes;
    }
}

package com.huawei.ability.lyric;

import com.huawei.ability.logger.Log;

import java.util.Vector;

public class LRCUtil {
    private String[] lrcInfo;
    public String[] lrcText;
    private int line;
    private int pos;
    public int[] time;

    /**
     * Bubble sort on time that swaps lrcText in step, so each text keeps its time. It swaps only
     * on strictly smaller values, so lines with equal times keep their file order.
     */
    private void sort() {
        for (int i = 1; i < this.time.length; i++) {
            int j = this.time.length - 1;
            while (j >= i) {
                if (this.time[j] < this.time[j - 1]) {
                    int tempInt = this.time[j];
                    this.time[j] = this.time[j - 1];
                    this.time[j - 1] = tempInt;
                    String tempString = this.lrcText[j];
                    this.lrcText[j] = this.lrcText[j - 1];
                    this.lrcText[j - 1] = tempString;
                }
                j--;
            }
        }
    }

    public int getLine() {
        return this.line;
    }

    public String[] getLrcInfo() {
        return this.lrcInfo;
    }

    public int getPos() {
        return this.pos;
    }

    public String getText() {
        return getText(this.line);
    }

    public String getText(int line2) {
        if (this.lrcText == null || line2 < 0 || line2 >= this.lrcText.length) {
            return null;
        }
        return this.lrcText[line2];
    }

    /**
     * Returns the start time of the line after the current one, or -1 past the end. Unlike
     * getText, this needs time set by a successful paser.
     */
    public int getTime() {
        return getTime(this.line + 1);
    }

    public int getTime(int line2) {
        if (line2 > -1 && line2 < this.time.length) {
            return this.time[line2];
        }
        return -1;
    }

    public void init() {
        this.lrcInfo = new String[5];
        this.line = 0;
    }

    /**
     * Returns false when it advanced, and true once line already equals time.length. pos trails
     * line by two: after lines 1..4, pos is 0, 0, 1, 2.
     */
    public boolean next() {
        boolean ret;
        if (this.line < this.time.length) {
            this.line++;
            if (this.pos + 2 < this.line) {
                this.pos++;
            }
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    public boolean paser(String lrctext) {
        boolean ret;
        // Null or empty input, and text containing "<wml>", are rejected before any state changes.
        if (lrctext == null || lrctext.length() == 0) {
            Log.i("LRCUtil", "[LRCUtil] paser text:" + (lrctext == null));
            return false;
        } else if (lrctext.indexOf("<wml>") != -1) {
            Log.i("LRCUtil", "[LRCUtil] paser :  contains wml");
            return false;
        } else {
            // Previous lyrics are discarded before parsing, so a failed parse leaves no old data
            // behind.
            release();
            init();
            // The added line break lets the last lyric line end at a CR/LF and be stored.
            lrctext = lrctext.trim() + "\n";
            Vector Vtime = new Vector();
            Vector text = new Vector();
            while (lrctext != null) {
                try {
                    int index1 = lrctext.indexOf("[");
                    int index2 = lrctext.indexOf("]");
                    if (index1 != -1) {
                        try {
                            String info = lrctext.substring(index1 + 1, index2);
                            int index3 = info.indexOf(":");
                            if (index3 < 0) {
                                throw new NumberFormatException(info);
                            }
                            String var = info.substring(0, index3);
                            info = info.substring(index3 + 1, info.length());
                            // lrcInfo slots: 0 ti, 1 ar, 2 al, 3 by, 4 offset, each kept as the
                            // raw string after the colon.
                            if (var.equals("ar")) {
                                this.lrcInfo[1] = info;
                            } else if (var.equals("ti")) {
                                this.lrcInfo[0] = info;
                            } else if (var.equals("al")) {
                                this.lrcInfo[2] = info;
                            } else if (var.equals("by")) {
                                this.lrcInfo[3] = info;
                            } else if (var.equals("offset")) {
                                this.lrcInfo[4] = info;
                            } else {
                                // Time tags become whole seconds with the fraction dropped, e.g.
                                // "[01:23.45]" gives 1*60+23 = 83.
                                if (info.indexOf(".") > -1) {
                                    info = info.substring(0, info.indexOf("."));
                                }
                                Vtime.addElement(String.valueOf((Integer.parseInt(var) * 60) + Integer.parseInt(info)));
                            }
                        } catch (NumberFormatException e) {
                            lrctext = lrctext.substring(index2 + 1, lrctext.length());
                            Log.e("LRCUtil", "pasere variable failed.", e);
                            continue;
                        }
                    }
                    // No "]" remains, so parsing ends here. text holds alternating time/text
                    // pairs, so half its size is the line count. Each stored line is prefixed with
                    // its seconds, e.g. "[83]".
                    if (index2 <= -1) {
                        this.lrcText = new String[(text.size() / 2)];
                        this.time = new int[(text.size() / 2)];
                        for (int i = 0; i < this.lrcText.length; i++) {
                            this.time[i] = Integer.parseInt((String) text.elementAt(i * 2));
                            this.lrcText[i] = "[" + ((String) text.elementAt(i * 2)) + "]" + ((String) text.elementAt((i * 2) + 1));
                        }
                        sort();
                        text.removeAllElements();
                        Vtime.removeAllElements();
                        ret = true;
                        return ret;
                    }
                    lrctext = lrctext.substring(index2 + 1, lrctext.length());
                    index1 = lrctext.indexOf("[");
                    String temp = "";
                    if (index1 > -1) {
                        temp = lrctext.substring(0, index1);
                    } else {
                        temp = lrctext;
                    }
                    // Several tags before one text, e.g. "[00:10][00:50]la", each get that text,
                    // cut at the first CR or LF.
                    if (!temp.equals("")) {
                        for (index1 = 0; index1 < Vtime.size(); index1++) {
                            text.addElement(Vtime.elementAt(index1));
                            for (int j = 0; j < temp.length(); j++) {
                                if (temp.charAt(j) == 13 || temp.charAt(j) == 10) {
                                    text.addElement(temp.substring(0, j));
                                    break;
                                }
                            }
                        }
                        Vtime.removeAllElements();
                    }
                } catch (Exception ex) {
                    // Any failure other than a bad number ends the parse with false.
                    Log.e("LRCUtil", "pasere text failed.", ex);
                    return false;
                }
            }
            ret = false;
            return ret;
        }
    }

    /**
     * Null data, or data whose detected encoding cannot be decoded, returns false. UTF-16 text
     * goes through UnicodeString; all other encodings go through the String constructor.
     */
    public boolean paser(byte[] data) {
        boolean valule = false;
        if (data != null) {
            try {
                Log.i("LRCUtil", "[LRCUtil] paser leave mem" + Runtime.getRuntime().freeMemory());
                ParseEncoding.initParseEncoding();
                String encoding = ParseEncoding.getEncoding(data);
                ParseEncoding.destroyParseEncoding();
                System.gc();
                if (encoding.startsWith("UTF-16")) {
                    valule = paser(UnicodeString.byteArrayToString(data, encoding));
                } else {
                    valule = paser(new String(data, encoding));
                }
            } catch (Exception ex) {
                Log.e("LRCUtil", "new String failed.", ex);
            }
        }
        return valule;
    }

    public void release() {
        this.lrcInfo = null;
        this.lrcText = null;
        this.time = null;
        this.line = 0;
        this.pos = 0;
    }
}

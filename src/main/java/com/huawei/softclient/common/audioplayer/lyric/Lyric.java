/*
 * Parses an LRC lyric file into index-aligned lists of start times and texts sorted by time, and
 * finds which line is current for a playback time. The constructor reads the file and picks a
 * charset from the byte-order mark, falling back from strict UTF-8 to GBK, then parses the text. A
 * missing file leaves the lists empty, so hasLyric returns false. getLRCIndex produces indexes
 * into those lists, and getLRCByIndex consumes them.
 */
package com.huawei.softclient.common.audioplayer.lyric;

import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LRC歌词：按开始时间(毫秒)排序的歌词行及[offset:]偏移
 */
public class Lyric {
    /**
     * Matches [mm:ss] with an optional fraction of 1 to 3 digits after '.' or ':'; minutes may
     * have up to three digits.
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    private static final Pattern OFFSET_TAG = Pattern.compile("\\[offset:\\s*([+-]?\\d+)\\s*\\]",
            Pattern.CASE_INSENSITIVE);

    /**
     * mTimes and mTexts share indexes, ascend by time, and are filled once by parse.
     */
    private final List<Integer> mTimes = new ArrayList<Integer>();

    private final List<String> mTexts = new ArrayList<String>();

    private long mOffset;

    public Lyric(String lrcPath, int durationMs) {
        byte[] data = FileUtil.fileToByte(lrcPath);
        if (data == null) {
            LogUtils.debug("Lyric no file:" + lrcPath);
            return;
        }
        parse(decode(data));
    }

    public boolean hasLyric() {
        return !mTimes.isEmpty();
    }

    /**
     * 取时间点对应的歌词行：开始时间(减去偏移)不晚于该时间的最后一行，早于第一行时为0
     */
    public int getLRCIndex(int timeMs) {
        int index = 0;
        for (int i = 0; i < mTimes.size(); i++) {
            // The offset is subtracted: with offset 500, a line at 10000 ms becomes current from
            // 9500. The loop stops at the first later line because the times ascend.
            if (mTimes.get(i) - mOffset <= timeMs) {
                index = i;
            } else {
                break;
            }
        }
        return index;
    }

    public SortedMap<Integer, String> getLRCByIndex(int index) {
        if (index < 0 || index >= mTimes.size()) {
            return null;
        }
        SortedMap<Integer, String> line = new TreeMap<Integer, String>();
        // The key is the raw start time, with no offset applied.
        line.put(mTimes.get(index), mTexts.get(index));
        return line;
    }

    public long getOffset() {
        return mOffset;
    }

    private void parse(String content) {
        TreeMap<Integer, String> lines = new TreeMap<Integer, String>();
        for (String raw : content.split("\r\n|\n|\r")) {
            String line = raw.trim();
            Matcher offset = OFFSET_TAG.matcher(line);
            if (offset.find()) {
                // An offset line carries no lyric text; if several appear, the last one wins.
                mOffset = Long.parseLong(offset.group(1));
                continue;
            }
            Matcher tag = TIME_TAG.matcher(line);
            List<Integer> times = new ArrayList<Integer>();
            int textStart = 0;
            // Only tags packed at the very start count: "[00:01.00][00:05.00]hi" gives two times
            // for "hi", while a tag after the text stays inside the text.
            while (tag.find() && tag.start() == textStart) {
                int ms = Integer.parseInt(tag.group(1)) * 60000 + Integer.parseInt(tag.group(2)) * 1000;
                String fraction = tag.group(3);
                if (fraction != null) {
                    // The fraction is scaled by its digit count, so .5 is 500 ms, .05 is 50 ms and
                    // .005 is 5 ms; [01:02.34] gives 60000 + 2000 + 340 = 62340.
                    ms += Integer.parseInt(fraction) * (fraction.length() == 1 ? 100 : fraction.length() == 2 ? 10 : 1);
                }
                times.add(ms);
                textStart = tag.end();
            }
            // A line without leading time tags, such as [ti:...] metadata, has no times and adds
            // nothing.
            String text = line.substring(textStart).trim();
            for (Integer time : times) {
                // Keyed by time, so a later line with the same timestamp replaces the earlier
                // text, and the TreeMap sorts lines that appear out of order.
                lines.put(time, text);
            }
        }
        for (Map.Entry<Integer, String> entry : lines.entrySet()) {
            mTimes.add(entry.getKey());
            mTexts.add(entry.getValue());
        }
    }

    private static String decode(byte[] data) {
        // The UTF-8 byte-order mark is skipped before decoding.
        if (data.length >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb && (data[2] & 0xff) == 0xbf) {
            return new String(data, 3, data.length - 3, Charset.forName("UTF-8"));
        }
        if (data.length >= 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xfe) {
            return new String(data, 2, data.length - 2, Charset.forName("UTF-16LE"));
        }
        if (data.length >= 2 && (data[0] & 0xff) == 0xfe && (data[1] & 0xff) == 0xff) {
            return new String(data, 2, data.length - 2, Charset.forName("UTF-16BE"));
        }
        try {
            // The strict decoder throws on invalid UTF-8 instead of substituting characters, which
            // lets a GBK file reach the catch.
            return Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data)).toString();
        } catch (CharacterCodingException e) {
            return new String(data, Charset.forName("GBK"));
        }
    }
}

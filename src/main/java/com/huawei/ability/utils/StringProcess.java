package com.huawei.ability.utils;

import com.huawei.ability.logger.Log;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Static text, size, time and encoding helpers. The scroll arrays and flags below are static, so
 * every caller shares them.
 */
public final class StringProcess {
	
	public static final String TAG = "StringProcess";

	// 拼音组件XListViewTextView画图时，移动偏移的字符宽度
	public static final int STRING_GAP = 40;

	// 滚动绘图的字符串y position偏移值
	public static int scrollY = 0;

	// 滚动绘图字符串长度
	private static int stringWidth;

	// 滚动绘图，各id字符串x position偏移值
	private static final int[] OFFSET_Y = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0 };

	// 滚动绘图，各id字符串滚动间隔
	private static final int[] SCROLL_X = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0 };

	// 六宫格XListViewTextView滚动绘图在起始时，再左面有空出的string长度
	private static final int[] RUN_NUM_ADD = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0 };

	private static final int UTF16_TYPE_LE_WITH_BOM = 0;
	private static final int UTF16_TYPE_BE_WITH_BOM = 1;
	private static final int UTF16_TYPE_UNKNOWN = -1;

	private static boolean[] isSecondLine = { false, false, false, false,
			false, false, false, false, false, false, false, false, false };
	/*
	 * 用于处理拼音组件XListViewTextView滚动时，string切换时和当当前id对应的滚动string没有轮循完对当前
	 * 滚动进行的处理。 例如：输入法first page五个字符按键拼音滚动到最后一个string和移动一个字符位置时
	 * 进行切换，如果切换到“im”，仅仅滚动了一个string再滚到第一个string循环，并微停一下再进行滚动。
	 */
	private static boolean[] isChange = { false, false, false, false, false,
			false, false, false, false, false, false, false, false };

	/**
	 * Returns true only when the vector is non-null, has at least one element and its first
	 * element is non-null.
	 */
	private static boolean checkVectorEmpty(Vector v) {
		if (v == null || v.size() == 0)
			return false;
		if (v.elementAt(0) == null)
			return false;
		return true;
	}

	/**
	 * Judge whether parameter <tt>c</tt> is contained in parameter
	 * <tt>array</tt>
	 * 
	 * @param c
	 *            character to be judged
	 * @param array
	 *            array to be judged
	 * 
	 * @return return true if parameter <tt>c</tt> is contained in parameter
	 *         <tt>array</tt>, else return false
	 */
	public static boolean contains(final char c, final char[] array) {
		boolean found = false;

		// The array must be non-null. An empty array gives false.
		for (int i = 0; i < array.length; i++) {
			if (c == array[i]) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Yields one fraction digit: below 10 gives "0", 10 to 99 give "0", 100 to 999 give the
	 * leading digit, so 512 gives "5", and 1000 or more give "9".
	 */
	private static final String dealDecimal(int ndec) {
		StringBuffer sb = new StringBuffer();
		if (ndec < 10) {
			return "0";
		} else if (ndec < 100) {
			return sb.append("0").append(ndec).toString().substring(0, 1);
		} else {
			return ndec >= 1000 ? "9" : sb.append(ndec).toString().substring(0, 1);
		}
	}

	/**
	 * Encryption number:
	 * replace the 4th to 7th number from the back to the * sign.
	 * @param source
	 * @return encrypted result
	 */
	public static String encryptionNum(String source) {
		// For "13812345678" (11 chars), indexes 7 down to 4 become stars, giving "1381****678".
		// Input under 4 chars is returned unstarred.
		String s = null ;
		// Holds one slot per input character, so input longer than 20 characters throws
		// ArrayIndexOutOfBoundsException.
		String[] temp = new String[20] ;
		
		boolean star = false ; 
		for (int i = 0 ; i < source.length() ; i++) {
			star = false ;
			for (int n = 4 ; n <= 7 ; n++) {
				if (i == source.length() - n) {
					temp[i] = "*" ;
					star = true ;
				}
			}
			if (!star) {
				temp[i] = source.substring(i, i+1) ;
			}
		}
		StringBuffer sb = new StringBuffer() ;
		for (int l = 0 ; l < temp.length ; l++) {
			if (temp[l] != null) {
				sb.append(temp[l]) ;
			}
		}
		s = sb.toString() ;
		return s ;
	}
	
	/**
	 * deal  with the string which contains some special characters
	 * 
	 * @param s
	 *            String to be dealed
	 * @return dealed string
	 */
	public static final String escapedSpecialChar(String s) {
		// Whitespace-only input also returns "", not the spaces.
		if (s == null || s.trim().length() == 0) {
			return "";
		}

		StringBuffer sb = new StringBuffer(s);
		int i;
		int len = s.length();
		// s is reset to sb after each replacement and len grows by the entity length minus one, so
		// charAt(i) and the bound follow the grown text. The inserted '&' sits at i, which the
		// loop has passed, so "a<b" becomes "a&lt;b" without escaping the '&' again.
		for (i = 0; i < len; i++) {
			switch (s.charAt(i)) {
			case '&':
				sb.deleteCharAt(i);
				sb.insert(i, "&amp;");
				len += "&amp;".length() - 1;
				s = sb.toString();
				break;

			case '<':
				sb.deleteCharAt(i);
				sb.insert(i, "&lt;");
				len += "&lt;".length() - 1;
				s = sb.toString();
				break;

			case '>':
				sb.deleteCharAt(i);
				sb.insert(i, "&gt;");
				len += "&gt;".length() - 1;
				s = sb.toString();
				break;

			case '"':
				sb.deleteCharAt(i);
				sb.insert(i, "&quot;");
				len += "&quot;".length() - 1;
				s = sb.toString();
				break;

			case '\'':
				sb.deleteCharAt(i);
				sb.insert(i, "&apos;");
				len += "&apos;".length() - 1;
				s = sb.toString();
				break;

			default:
				break;
			}
		}

		return sb.toString();
	}

	/**
	 * Judge whether the parameter <tt>str</tt> can be convert to integer;
	 * 
	 * @param str
	 *            string to be convert
	 * 
	 * @return return the integer convert result, 0 will be return if can't not
	 *         be converted to integer
	 */
	public static int getIntValue(String str) {
		// Null and unparsable input both give 0, the same as a real "0".
		int intValue = 0;

		try {
			intValue = Integer.parseInt(str);
		} catch (Exception e) {
			intValue = 0;
		}

		return intValue;
	}

	/**
	 * judge what kind of utf16 in a media file
	 * 
	 * @param bTemp
	 *            the byte array which store the head info of a media file
	 * 
	 * @return the type of utf16 encoding in the media file
	 */
	public static int getUtf16Type(byte[] bTemp) {
		// At least two bytes are needed to read the byte order mark.
		if (bTemp == null || bTemp.length < 2) {
			throw new IllegalArgumentException(
					"getUtf16Type string byte arr length must > 2");
		}

		// FE FF is the big endian bom, FF FE the little endian one
		if ((bTemp[0] & 0xff) == 0xfe && (bTemp[1] & 0xff) == 0xff) {

			return UTF16_TYPE_BE_WITH_BOM;
		} else if ((bTemp[0] & 0xff) == 0xff && (bTemp[1] & 0xff) == 0xfe) {

			return UTF16_TYPE_LE_WITH_BOM;
		} else {
			return UTF16_TYPE_UNKNOWN;
		}
	}

	/**
	 * Blank input returns null. Every "amp;" is removed one per recursion, including ones formed
	 * by a removal, so "&amp;amp;" becomes "&".
	 */
	public static String handleString(String message) {
		if (isNullText(message)) {
			return null;
		}

		String amp = "amp;";
		int res = message.indexOf(amp);

		if (-1 != res) {
			message = handleString(message.substring(0, res)
					+ message.substring(res + amp.length()));
		}

		return message;
	}

	/**
	 * reset help view scroll x position 0
	 */
	public static void initHelpViewScrollX() {
		SCROLL_X[3] = 0;
	}

	/**
	 * reset menu scroll x position 0
	 */
	public static void initMenuScrollX() {
		SCROLL_X[1] = 0;
	}

	/**
	 * initialize every component scroll x offset 0
	 */
	public static void initScrollX() {
		for (int i = 0; i < SCROLL_X.length; i++) {
			SCROLL_X[i] = 0;
		}
	}

	/**
	 * reset xlistview 0
	 */
	public static void initXListViewScrollX() {
		SCROLL_X[2] = 0;
		
		for (int i = RUN_NUM_ADD.length - 1; i >= 0; i--) {
			RUN_NUM_ADD[i] = 0;
		}
	}

	/**
	 * judge whether a string contains some special characters
	 * 
	 * @param str
	 *            the string to be checked
	 * @param num
	 *            start index
	 * 
	 * @return return true if finding ,false if not found
	 */
	public static boolean isEspecialString(String str, int num) {
		boolean foundFlag = false;

		char[] espChar = { ',', '.', ':', ';', '?', '!' };
		for (int i = 0; i < espChar.length; i++) {
			// indexOf equal to num means the char at num is one of these. A num past the end gives
			// false rather than throwing.
			if (str.indexOf(espChar[i], num) == num) {
				foundFlag = true;
				break;
			}
		}
		return foundFlag;
	}

	/**
	 * judge whether a string is gb2312 encoding
	 * 
	 * @param buffer
	 *            the buffer to store the string
	 * @param offset
	 *            start offset of the buffer
	 * 
	 * @return true if gb2312, false if not
	 */
	public static boolean isGB2312(byte[] buffer, int offset) {
		boolean foundFlag = false;

		if (buffer != null && buffer.length >= 2) {
			for (int i = offset; i < buffer.length - 1; i++) {
				// Bytes are signed, so every byte from 0x80 up is negative and passes this test.
				// The masked copies below give the unsigned values for the range check.
				if (buffer[i] < 0x21 || buffer[i] > 0x7E) {
					int[] bytes = { buffer[i] & 0xFF, buffer[i + 1] & 0xFF };

					// lead byte 0x81 -- 0xFE, trail byte 0x40 -- 0xFE
					if (((bytes[0] >= 0x81) && (bytes[0] <= 0xFE))
							&& ((bytes[1] >= 0x40) && (bytes[1] <= 0xFE))) {
						foundFlag = true;
						break;
					}
				}
			}
		}
		return foundFlag;
	}

	/**
	 * judge whether the parameter is a letter
	 * 
	 * @param ch
	 *            char parameter
	 * 
	 * @return true if letters, false if not
	 */
	private static boolean isLetters(char ch) {
		return ((ch >= 'A') && (ch <= 'Z')) || ((ch >= 'a') && (ch <= 'z'));
	}

	/**
	 * judge whether the string is null
	 * 
	 * @param text
	 *            string to be check
	 * 
	 * @return true if null , false if not
	 */
	public static boolean isNullText(String text) {
		boolean result = false;

		// Whitespace-only text counts as null text.
		if (text == null || "".equals(text.trim())) {
			result = true;
		}

		return result;
	}

	/**
	 * judge whether the parameter is a number character
	 * 
	 * @param ch
	 *            the char to be judged
	 * 
	 * @return true if number, false if not
	 */
	private static boolean isNumber(char ch) {
		return ((ch >= '0') && (ch <= '9'));
	}

	/**
	 * is support special encoding
	 * 
	 * @param encodingString
	 * @return boolean
	 */
	public static boolean isSupportEncoding(String encodingString) {
		try {
			// Decoding two bytes only probes whether the charset name is accepted.
			new String(new byte[] { 0, 1 }, encodingString);
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "isSupportEncoding:" + encodingString + " false");
			return false;
		}
		Log.i(TAG, "isSupportEncoding:" + encodingString + " true");
		return true;
	}

	public static String overTurnString(String str) {
		char[] s = str.toCharArray();
		StringBuffer temp = new StringBuffer();
		for (int i = s.length - 1; i >= 0; i--) {
			temp.append(s[i]);
		}
		String s1 = new String(temp);
		return s1;
	}

	public static String removeStr(String s, String s1) {
		// Either argument null gives "".
		if (s == null || s1 == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		int pos = s.indexOf(s1);
		int count = 0;
		while (pos != -1) {
			sb.append(s.substring(count, pos));
			count = pos + s1.length();
			pos = s1.length() == 0 ? -1 : s.indexOf(s1, count);
		}
		sb.append(s.substring(count));
		return sb.toString();
	}

	/**
	 * Bisects the specified string and provides ordered access to their
	 * elements.
	 * 
	 * @param src
	 *            the string to be divided.
	 * @param seg
	 *            the delimiter characters.
	 * @return a vector containing each string segment.
	 */
	public static Vector split(String src, String seg) {
		Vector v = new Vector();
		char[] d = seg.toCharArray();
		StringBuffer sb = new StringBuffer();
		int i = 0;
		char ch = 0;

		// src must be non-empty. A leading delimiter seeds a space, so ",a,b" gives [" ", "a",
		// "b"].
		if (contains(src.charAt(0), d)) {
			sb.append(' ');
		}

		boolean b = false;
		for (i = 0; i < src.length(); i++) {

			/*
			 * Check for duplicate delimiter if once in a loop, start from j,
			 * not i to skip the duplicate delimiter.
			 */
			for (int j = i; j < src.length(); j++, i++) {
				ch = src.charAt(j);
				if (contains(ch, d)) {
					b = true;
				} else {
					break;// break out from the inner loop
				}
			}

			if (b) {
				if (sb.length() > 0) {
					v.addElement(sb.toString());
					sb = new StringBuffer();
					sb.append(ch);
				}
				b = false;
			} else {
				sb.append(ch);
			}
		}

		/*
		 * If no delimiter follows the last token, append it manually.
		 */
		if ((sb.length() > 0) && (!contains(sb.charAt(0), d))) {
			v.addElement(sb.toString());
		}

		/*
		 * If the last char of the source manifest string is a delimiter.
		 */
		if ((v.size() > 0) && (contains(src.charAt(src.length() - 1), d))) {
			String temp = (String) v.lastElement();
			v.removeElementAt(v.size() - 1);
			v.addElement(temp + " ");
		}

		return v;
	}

	/**
	 * Implode the string into segments by specified delimiter
	 * 
	 * @param regExp
	 *            The delimiter.
	 * @param input
	 *            The string to be splited.
	 * 
	 * @return A vector which contains segments of the string.
	 */
	public static final Vector splitString(String regExp, String input) {
		// regExp is matched literally by indexOf, not as a regular expression.
		Vector v = new Vector();
		int k = 0;

		if (input.length() == 0) {
			return v;
		}

		while (k < input.length()) {
			int index = input.indexOf(regExp, k);

			if (index < 0) {
				index = input.length();
			}

			// Skip blank segments.
			if (input.substring(k, index).trim() != null
					&& input.substring(k, index).trim().length() > 0) {
				v.addElement(input.substring(k, index));
			}

			k = index + Math.max(regExp.length(), 1);
		}

		return v;
	}

	/**
	 * transform a byte count into a 1024 based quantity string
	 * 
	 * @param size
	 *            the byte count to be changed
	 * 
	 * @return the string with different unit
	 */
	public static final String stroageSize2Str(long size) {
		// The digit after the point is the leading digit of the remaining lower-unit count (9 from
		// 1000 up), not a rounded tenth. 1536 bytes give "1.5KB", and 1100 bytes give "1.0KB" because the
		// remainder is 76. Under 1024 gives e.g. "512byte".
		StringBuffer sb = new StringBuffer();

		int gb = 0;
		if (size >= (1024 * 1024 * 1024)) {
			// GB
			gb = (int) (size >> 30);
			size -= (long) gb << 30;
		}

		int mb = 0;
		if (size >= (1024 * 1024)) {
			// MB
			mb = (int) (size >> 20);
			if (mb > 1024) {
				mb = mb >> 10;
			}

			size -= (long) (mb << 20);
		}

		int kb = 0;
		if (size >= 1024) {
			// KB
			kb = (int) (size >> 10);
			if (kb > 1024) {
				kb = kb >> 10;
			}
			size -= (long) (kb << 10);
		}

		String storgeStr;

		if (gb > 0) {
			sb.append(gb).append('.');

			sb.append(dealDecimal(mb)).append("GB");
			storgeStr = sb.toString();
		} else if (mb > 0) {
			sb.append(mb).append('.');
			sb.append(dealDecimal(kb)).append("MB");
			storgeStr = sb.toString();
		} else if (kb > 0) {
			sb.append(kb).append('.');
			sb.append(dealDecimal((int) size)).append("KB");
			storgeStr = sb.toString();
		} else {
			sb.append(size).append("byte");
			storgeStr = sb.toString();
		}

		return storgeStr;
	}

	/**
	 * transform total milliseconds into the time string format(00:00:00)
	 * 
	 * @param ms
	 *            milliseconds to be transformed
	 * 
	 * @return time string such as 00:00:00
	 */
	public static final String time2Str(long ms) {
		StringBuffer sb = new StringBuffer();
		// Sub-second milliseconds are truncated. 3725000 ms gives 3725 s, which is 1 h 2 min 5 s,
		// or "01:02:05". Hours do not wrap at 24.
		long second = ms / 1000L;
		long minute = 0L, hour = 0L;

		if (second >= 60) {
			minute = second / 60;
			second -= minute * 60L;
		}

		if (minute >= 60) {
			hour = minute / 60;
			minute -= hour * 60L;
		}

		StringBuffer sb0 = new StringBuffer("" + hour);
		StringBuffer sb1 = new StringBuffer("" + minute);
		StringBuffer sb2 = new StringBuffer("" + second);

		if (hour < 10L) {
			sb0.delete(0, sb0.length()).append(0).append("" + hour);
		}
		if (minute < 10L) {
			sb1.delete(0, sb1.length()).append(0).append("" + minute);
		}
		if (second < 10L) {
			sb2.delete(0, sb2.length()).append(0).append("" + second);
		}

		sb.append(sb0).append(':').append(sb1).append(':').append(sb2);

		return sb.toString();
	}

	/**
	 * trans the s string and replace the special character with normal char
	 * 
	 * @param s
	 *            The string to be trans
	 * 
	 * @return the string after special character
	 */
	public static String translateSpecialChar(String s) {
		// Blank input returns "". &amp; is decoded first, so "&amp;lt;" ends as "<".
		if (s == null || s.trim().length() == 0) {
			return "";
		}

		StringBuffer sb = new StringBuffer(s);

		int i;
		int len = s.length();
		// Each loop searches s, so s is resynced from sb after each edit. Every search restarts at
		// index 0.
		for (i = s.indexOf("&amp;"); i >= 0 && i < sb.length(); i = s
				.indexOf("&amp;")) {
			sb.delete(i, i + 5);
			sb.insert(i, "&");
			len -= "&amp;".length() - 1;

			s = sb.toString();
		}

		for (i = s.indexOf("&gt;"); i >= 0 && i < sb.length(); i = s
				.indexOf("&gt;")) {
			sb.delete(i, i + 4);
			sb.insert(i, ">");
			len -= 3;

			s = sb.toString();
		}

		for (i = s.indexOf("&lt;"); i >= 0 && i < sb.length(); i = s
				.indexOf("&lt;")) {
			sb.delete(i, i + 4);
			sb.insert(i, "<");
			len -= 3;

			s = sb.toString();
		}

		for (i = s.indexOf("&quot;"); i >= 0 && i < sb.length(); i = s
				.indexOf("&quot;")) {
			sb.delete(i, i + 6);
			sb.insert(i, "\"");

			len -= 5;

			s = sb.toString();
		}

		for (i = s.indexOf("&apos;"); i >= 0 && i < sb.length(); i = sb
				.toString().indexOf("&apos;")) {
			sb.delete(i, i + 6);
			sb.insert(i, "'");

			len -= 5;
		}

		return sb.toString();
	}

	/**
	 * transform null string to empty string
	 * 
	 * @param source
	 *            the string to be transformed
	 * @param target
	 *            the string replace the old string
	 * 
	 * @return transformed string
	 */
	public static String translateString(String source, String target) {
		// Null or whitespace-only source gives target.
		if (!isNullText(source)) {
			return source;
		}

		return target;
	}

	/**
	 * convert unicode bytes array to utf8 string
	 * 
	 * @param bytes
	 *            utf16 bytes array to be converted
	 * @param unicodeType
	 *            utf16 type:1-be, 0-le
	 * @return the converted string, null if utf-8 is not supported
	 */
	public static String utf16Bytes2Utf8Str(byte[] bytes, int unicodeType) {
		// The first two bytes are taken as the byte order mark and skipped. The length is expected
		// to be even, since bytes[i + 1] is read for every pair.
		if (bytes == null || bytes.length < 2) {
			throw new IllegalArgumentException("string byte arr length must > 2");
		}

		if (unicodeType != UTF16_TYPE_BE_WITH_BOM
				&& unicodeType != UTF16_TYPE_LE_WITH_BOM) {
			throw new IllegalArgumentException("unknown utf-16 type");
		}

		// Each 2-byte unit becomes at most 3 UTF-8 bytes, so 3 times the input length always fits.
		byte[] result = new byte[3 * bytes.length];

		int i = 0;
		int idx = 0;
		for (i = 2; i < bytes.length; i += 2) {
			char unicodeChar;

			// unicodeType 1 reads the high byte first, 0 the low byte first.
			if (unicodeType == UTF16_TYPE_BE_WITH_BOM) {
				unicodeChar = (char) (((bytes[i] & 0xFFFF) << 8 & 0xFFFF) | (bytes[i + 1] & 0xFF));
			} else {
				unicodeChar = (char) (((bytes[i + 1] & 0xFFFF) << 8 & 0xFFFF) | (bytes[i] & 0xFF));
			}

			if (unicodeChar >= 0xD800 && unicodeChar <= 0xDBFF && i + 3 < bytes.length) {
				char low = (unicodeType == UTF16_TYPE_BE_WITH_BOM)
						? (char) (((bytes[i + 2] & 0xFF) << 8) | (bytes[i + 3] & 0xFF))
						: (char) (((bytes[i + 3] & 0xFF) << 8) | (bytes[i + 2] & 0xFF));
				if (low >= 0xDC00 && low <= 0xDFFF) {
					int cp = 0x10000 + ((unicodeChar - 0xD800) << 10) + (low - 0xDC00);
					result[idx++] = (byte) (0xf0 | (0x7 & (cp >> 18)));
					result[idx++] = (byte) (0x80 | (0x3f & (cp >> 12)));
					result[idx++] = (byte) (0x80 | (0x3f & (cp >> 6)));
					result[idx++] = (byte) (0x80 | (0x3f & cp));
					i += 2;
					continue;
				}
			}

			if (unicodeChar <= 0x7F) {
				result[idx++] = (byte) unicodeChar;
			} else if (unicodeChar > 0x7F && unicodeChar <= 0x7FF) {
				result[idx++] = (byte) (0xc0 | (0x1F & (unicodeChar >> 6)));
				result[idx++] = (byte) (0x80 | (0x3f & unicodeChar));
			} else if (unicodeChar > 0x7FF && unicodeChar <= 0xffff) {
				result[idx++] = (byte) (0xe0 | (0xf & (unicodeChar >> 12)));
				result[idx++] = (byte) (0x80 | (0x3f & (unicodeChar >> 6)));
				result[idx++] = (byte) (0x80 | (0x3f & unicodeChar));
			} else {
				Log.e(TAG,
						"unicodeBytes2Utf8Str unicode index out of bound");
			}
		}

		byte[] realBytes = new byte[idx];
		System.arraycopy(result, 0, realBytes, 0, idx);

		try {
			result = null;

			return new String(realBytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "unicodeBytes2Utf8Str jvm not support utf-8 encoding");

			return null;
		} finally {
			Log.i(TAG, "unicodeBytes2Utf8Str end");
		}
	}
}

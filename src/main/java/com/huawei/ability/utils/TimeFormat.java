/*
 * Builds time strings and day counts from the current clock in the default time zone, plus one UTC
 * stamp. getNowtime2 and nowTime read Calendar fields and pass each one through zeroFill, which
 * pads it to a fixed width. getNowtime2 also maps the month through convertMonth and then
 * parseMonth. calculate counts whole days back from a yyyyMMdd prefix, and getTheFitTime picks
 * between two numeric strings. No state is kept between calls.
 */
package com.huawei.ability.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeFormat {
	public static final int TIME_REGULAR = 0;

	public static final int TIME_ACCURATE = 1;
	
	private TimeFormat() {
	}

	/**
	 * Returns how many days lie between today and the given date. Both instants are midnight of
	 * the same Calendar, so the difference is a whole number of days: a yesterday date gives 1 and
	 * a future date gives a negative number. Null input, or input shorter than 8 characters, gives
	 * 0. A non-numeric prefix throws NumberFormatException.
	 */
	public static int calculate(String sTime) {
		int numberDay = 0;

		if (sTime != null) {
			Calendar cal = Calendar.getInstance(TimeZone.getDefault());
			cal.setTime(new Date());
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			long t1 = cal.getTime().getTime();

			if (sTime.length() >= 8) {
				int y = Integer.parseInt(sTime.substring(0, 4));
				int m = Integer.parseInt(sTime.substring(4, 6));
				int d = Integer.parseInt(sTime.substring(6, 8));
				cal.set(Calendar.YEAR, y);
				cal.set(Calendar.MONTH, m - 1);
				cal.set(Calendar.DAY_OF_MONTH, d);
			}

			long t2 = cal.getTime().getTime();
			// Integer division truncates, so a span that loses an hour to a daylight-saving
			// change, such as 47 hours, counts as 1 day.
			numberDay = (int) ((t1 - t2) / 1000 / 60 / 60 / 24);
		}

		return numberDay;
	}

	/**
	 * Maps a 0-based Calendar month to its three-letter name, so 0 gives "Jan" and 11 gives "Dec".
	 * Any value outside 1 to 11 also falls to "Jan".
	 */
	private static String convertMonth(int month) {
		String m = "";

		switch (month) {
		case 1:
			m = "Feb";
			break;
		case 2:
			m = "Mar";
			break;
		case 3:
			m = "Apr";
			break;
		case 4:
			m = "May";
			break;
		case 5:
			m = "Jun";
			break;
		case 6:
			m = "Jul";
			break;
		case 7:
			m = "Aug";
			break;
		case 8:
			m = "Sep";
			break;
		case 9:
			m = "Oct";
			break;
		case 10:
			m = "Nov";
			break;
		case 11:
			m = "Dec";
			break;
		default:
			m = "Jan";
			break;
		}

		return m;
	}

	/**
	 * Produces yyyyMMddHHmmss digits with no separators. With TIME_ACCURATE it adds three
	 * millisecond digits, making 17 digits in all.
	 */
	public static String getNowtime2(int precision) {
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		cal.setTime(new Date());

		StringBuffer result = new StringBuffer("");
		result.append(cal.get(Calendar.YEAR));
		// convertMonth followed by parseMonth returns the same 0-based month, and the +1 turns it
		// into 1 to 12.
		zeroFill(result, (parseMonth(convertMonth(cal.get(Calendar.MONTH))) + 1),
				2);
		zeroFill(result, cal.get(Calendar.DATE), 2);
		zeroFill(result, cal.get(Calendar.HOUR_OF_DAY), 2);
		zeroFill(result, cal.get(Calendar.MINUTE), 2);
		zeroFill(result, cal.get(Calendar.SECOND), 2);
		if (precision == TIME_ACCURATE) {
			zeroFill(result, cal.get(Calendar.MILLISECOND), 3);
		}

		return result.toString();
	}

	/**
	 * time1 is always parsed, so it must be numeric. When time2 is blank, time1 is returned as it
	 * parses. Otherwise the two values are ordered, and flag picks the larger: "30", "20", true
	 * gives "30", while false gives "20".
	 */
	public static String getTheFitTime(String time1, String time2, boolean flag) {
		long t0 = Long.parseLong(time1);
		long t1 = 0;
		String time = "";
		if (time2 == null || time2.equals("") || (time2.length() == 0)) {
			time2 = "";
			t1 = 0;
			time = t0 + time2;
		} else {
			t1 = Long.parseLong(time2);
			if (t0 > t1) {
				long t2 = t0;
				t0 = t1;
				t1 = t2;
			}
			if (flag) {
				time = t1 + "";
			} else {
				time = t0 + "";
			}
		}

		return time;
	}

	/**
	 * Formats the current instant in UTC as 14 digits, yyyyMMddHHmmss.
	 */
	public static String getUTCTime(int time) {
		DateFormat df = new SimpleDateFormat ("yyyyMMddHHmmss", Locale.US);
		df.setTimeZone (TimeZone.getTimeZone ("UTC"));
		Calendar cal = Calendar.getInstance();
		String strutc = df.format(cal.getTime());
		
		return strutc;
	}

	/**
	 * TIME_REGULAR gives "HH:mm:ss". Any other value gives "yyyy-MM-dd HH:mm:ss.SSS".
	 */
	public static String nowTime(int precision) {
		int year = 0, month = 0, date = 0, hour = 0, min = 0, sec = 0, millis = 0;
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());

		hour = cal.get(Calendar.HOUR_OF_DAY);
		min = cal.get(Calendar.MINUTE);
		sec = cal.get(Calendar.SECOND);

		StringBuffer result = new StringBuffer();
		if (precision == TIME_REGULAR) {
			zeroFill(result, hour, 2);
			result.append(':');
			zeroFill(result, min, 2);
			result.append(':');
			zeroFill(result, sec, 2);
		} else {
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH) + 1;
			date = cal.get(Calendar.DATE);
			millis = cal.get(Calendar.MILLISECOND);

			result.append(year);
			result.append('-');
			zeroFill(result, month, 2);
			result.append('-');
			zeroFill(result, date, 2);
			result.append(' ');
			zeroFill(result, hour, 2);
			result.append(':');
			zeroFill(result, min, 2);
			result.append(':');
			zeroFill(result, sec, 2);
			result.append('.');
			zeroFill(result, millis, 3);
		}

		return result.toString();
	}

	/**
	 * Reverses convertMonth, so "Dec" gives 11. Unrecognised names give 0.
	 */
	private static int parseMonth(String monthStr) {
		int monthCode = 0;
		if ("Jan".equals(monthStr)) {
			monthCode = 0;
		} else if ("Feb".equals(monthStr)) {
			monthCode = 1;
		} else if ("Mar".equals(monthStr)) {
			monthCode = 2;
		} else if ("Apr".equals(monthStr)) {
			monthCode = 3;
		} else if ("May".equals(monthStr)) {
			monthCode = 4;
		} else if ("Jun".equals(monthStr)) {
			monthCode = 5;
		} else if ("Jul".equals(monthStr)) {
			monthCode = 6;
		} else if ("Aug".equals(monthStr)) {
			monthCode = 7;
		} else if ("Sep".equals(monthStr)) {
			monthCode = 8;
		} else if ("Oct".equals(monthStr)) {
			monthCode = 9;
		} else if ("Nov".equals(monthStr)) {
			monthCode = 10;
		} else if ("Dec".equals(monthStr)) {
			monthCode = 11;
		}

		return monthCode;
	}

	/**
	 * Appends num padded with zeros to 2 or 3 digits, so 7 with len 3 gives "007". Any other len
	 * appends nothing.
	 */
	private static void zeroFill(StringBuffer result, int num, int len) {
		if (len == 2) {
			if (num < 10) {
				result.append('0');
			}
			result.append(num);
		} else if (len == 3) {
			if (num < 10) {
				result.append("00");
			} else if (num < 100) {
				result.append('0');
			}
			result.append(num);
		} else {
			return;
		}
	}
}

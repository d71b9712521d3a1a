/*
 * Static helpers that parse, shift and format times for display. String inputs are parsed with
 * SimpleDateFormat and moved between UTC and the device zone by adding or subtracting the default
 * zone's raw offset. Results are rendered either through a second pattern or by assembling
 * String.format %t fields with an English month table. The string converters delegate to
 * convertUTCTimeToCurrentTime(Date), and formatExpiredTime and getCurUTCTimeByFormat reuse the two
 * Date shifts. No state is shared, since each call builds its own formatter and month map. A parse
 * failure either throws IllegalArgumentException or is logged and yields an empty string,
 * depending on the method.
 */
package com.huawei.musiclogic.tools.util;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Util of Time.
 *
 */
public class TimeUtil {
    private static final String TAG = "TimeUtil";

    /**
     * Convert UTC time to current time.
     *
     * @param timeStr String
     * @param timePattern String
     */
    public static String convertUTCTimeToCurrentTime(String timeStr, String timePattern) {
        // Parsing and output use the same pattern in the default locale, so the result keeps the
        // input's shape with the wall-clock time moved by the device zone's raw offset.
        DateFormat dateFormat = new SimpleDateFormat(timePattern, Locale.getDefault());
        try {
            Date date = dateFormat.parse(timeStr);
            date = convertUTCTimeToCurrentTime(date);
            return dateFormat.format(date);
        } catch (ParseException e) {
            // A string that does not match the pattern surfaces as an unchecked
            // IllegalArgumentException wrapping the ParseException.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Convert UTC time to current time.
     *
     * @param timeStr String
     * @param timePattern String
     * @param destTimePattern String
     */
    public static String convertUTCTimeToCurrentTime(String timeStr, String timePattern,
                                                     String destTimePattern) {
        return convertUTCTimeToCurrentTime(timeStr, timePattern, destTimePattern, Locale.getDefault());
    }

    /**
     * Convert UTC time to current time.
     *
     * @param timeStr String
     * @param timePattern String
     * @param destTimePattern String
     * @param destLoc Locale
     */
    public static String convertUTCTimeToCurrentTime(String timeStr, String timePattern,
                                                     String destTimePattern, Locale destLoc) {
        // The source pattern is always read in the default locale; only the output formatter takes
        // destLoc, so month or weekday names in the result follow destLoc.
        DateFormat srcDF = new SimpleDateFormat(timePattern, Locale.getDefault());
        DateFormat destDF = new SimpleDateFormat(destTimePattern, destLoc);
        try {
            Date date = srcDF.parse(timeStr);
            date = convertUTCTimeToCurrentTime(date);
            return destDF.format(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Convert UTC Time to current time.
     *
     * @param date Date
     */
    public static Date convertUTCTimeToCurrentTime(Date date) {
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        TimeZone defaultTimeZone = TimeZone.getDefault();
        // Raw offsets leave out daylight saving, and UTC's raw offset is 0. With a default zone at
        // +8h the instant moves forward by 28,800,000 ms, so formatting it in the default zone
        // shows the parsed wall-clock time plus eight hours.
        long timeAfterConvert = date.getTime() + defaultTimeZone.getRawOffset()
            - utcTimeZone.getRawOffset();
        Date dateAfterConvert = new Date(timeAfterConvert);
        return dateAfterConvert;
    }

    /**
     * Convert current time to UTC time.
     *
     * @param date Date
     */
    public static Date convertCurrentTimeToUTCTime(Date date) {
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        TimeZone defaultTimeZone = TimeZone.getDefault();
        // This is the inverse of convertUTCTimeToCurrentTime(Date): the raw offset is subtracted,
        // so with a +8h zone a time moves back by 28,800,000 ms, again ignoring daylight saving.
        long timeAfterConvert = date.getTime() + utcTimeZone.getRawOffset()
            - defaultTimeZone.getRawOffset();
        Date dateAfterConvert = new Date(timeAfterConvert);
        return dateAfterConvert;
    }

    /**
     * Whether time is has passed.
     *
     * @param time String
     * @param timePattern String
     */
    public static boolean isTimePassed(String time, String timePattern) {
        DateFormat format = new SimpleDateFormat(timePattern, Locale.getDefault());
        try {
            // The string is read as a time in the default zone and compared with the current
            // instant; a time equal to now counts as not passed because before is strict.
            Date validDate = format.parse(time);
            Calendar cal = Calendar.getInstance();
            Date currDate = cal.getTime();
            Logger.d(TAG, "currDate = " + currDate.toString());
            return validDate.before(currDate);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Whether the two dates are on the same day.
     *
     * @param date1 Date
     * @param date2 Date
     */
    public static boolean isSameDay(Date date1, Date date2) {
        // Year, month and day-of-month come from each Date in the default time zone, so two
        // instants on the same UTC day can compare as different days here, and the reverse.
        return date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth()
            && date1.getDate() == date2.getDate();
    }

    /**
     * Whether the confirm time is today.
     *
     * @param time String
     */
    public static boolean isToday(String time) {
        boolean result;
        // Null or empty yields false without parsing; otherwise the string must be a decimal
        // epoch-millisecond value, or Long.parseLong throws NumberFormatException.
        if (StringUtil.isNullOrEmpty(time)) {
            result = false;
        } else {
            long timeLong = Long.parseLong(time);
            Date date = new Date(timeLong); // confirm date
            Date today = new Date(System.currentTimeMillis());
            result = TimeUtil.isSameDay(date, today);
        }
        return result;
    }

    /**
     * Format expiredTime to yMd time by here.
     *
     * @param expiredTime String 'yyyyMMddHHmmss'
     */
    public static String formatExpiredTimeNoConvert(
            String expiredTime) {
        String displayTime = "";
        // The map turns the numeric %tm month into an English abbreviation, e.g. month 3 gives
        // "Mar", so the result has the form "Mar 05, yyyy".
        int[] monthInt = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        String[] monthEn = new String[]{"Jan", "Feb", "Mar", "Apr", "May",
                "June", "July", "Aug", "Sep", "Oct", "Nov", "Dec",};

        HashMap<Integer, String> monthHash = new HashMap<>();
        for (int i = 0; i < monthInt.length; i++) {
            monthHash.put(monthInt[i], monthEn[i]);
        }
        try {
            // No time zone shift happens here: the digits are read and shown in the default zone,
            // and any exception, such as a malformed input, is logged and leaves the empty result.
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = dateFormat.parse(expiredTime);
            String year = String.format("%tY", date);
            String month = String.format("%tm", date);
            String day = String.format("%td", date);
            displayTime = monthHash.get(
                    Integer.parseInt(month)) + " " + day + ", " + year;
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return displayTime;
    }

    /**
     * Format expiredTime to yMd time by here.
     *
     * @param expiredTime String 'yyyyMMddHHmmss' UTC/GMT+00:00
     */
    public static String formatExpiredTime(String expiredTime) {
        String displayTime = "";
        int[] monthInt = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        String[] monthEn = new String[]
            {"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sep", "Oct", "Nov",
                "Dec",};
        HashMap<Integer, String> monthHash = new HashMap<>();
        for (int i = 0; i < monthInt.length; i++) {
            monthHash.put(monthInt[i], monthEn[i]);
        }
        try {
            // The string is taken as UTC and shifted to the device zone before formatting; only
            // ParseException is caught, and the output looks like "18:30 Mar/05/yyyy".
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            Date date = dateFormat.parse(expiredTime);
            date = TimeUtil.convertUTCTimeToCurrentTime(date);
            String year = String.format("%tY", date);
            String month = String.format("%tm", date);
            String day = String.format("%td", date);
            String hour = String.format("%tH", date);
            String minute = String.format("%tM", date);
            displayTime = hour + ":" + minute + " " + monthHash.get(Integer.parseInt(month)) + "/"
                + day + "/" + year;
        } catch (ParseException e) {
            Logger.e(TAG, e.toString());
        }
        return displayTime;
    }

    /**
     * Format the remaining sleep time as mm:ss, or hh:mm:ss when at least one hour remains.
     *
     * @param millisUntilFinished  long
     */
    public static String formatSleepRemainTime(long millisUntilFinished) {
        // The remainder is split into whole hours, minutes and seconds, e.g. 3,725,000 ms gives 1
        // h, 2 min and 5 s. These values are written into a current Date so that a time pattern
        // can render them with zero padding.
        long second = millisUntilFinished / 1000;
        long disHour = (second / 3600);
        long disMin = (second - disHour * 3600) / 60;
        long disSec = second - disHour * 3600 - disMin * 60;
        Date date = new Date();
        date.setHours((int) disHour);
        date.setMinutes((int) disMin);
        date.setSeconds((int) disSec);
        DateFormat df;
        // Under one hour the hour field is dropped, so 125,000 ms prints as "02:05" and 3,725,000
        // ms as "01:02:05".
        if (disHour <= 0) {
            df = new SimpleDateFormat("mm:ss", Locale.getDefault());
        } else {
            df = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        }
        return df.format(date);
    }

    /**
     * convert to mm:ss form duration(ms).
     *
     * @param duration  int
     */
    public static String convertDur2PlayTime(int duration) {
        // The first field is whole minutes from duration/1000/60 and is not capped at 59; the
        // second is the leftover seconds. So 125000 gives "02:05" and 3725000 gives "62:05".
        String picHour = String.format("%02d", duration / 1000 / 60);
        String picMinute = String.format("%02d", duration / 1000 % 60);
        return picHour + ":" + picMinute;
    }

    /**
     * Format the request cost in milliseconds as seconds with at most one decimal.
     *
     * @param requestCost  long
     */
    public static String convert2RequestCost(long requestCost) {
        // Milliseconds become seconds with at most one decimal and no trailing zero: 1234 gives
        // "1.2" and 1000 gives "1". DecimalFormat rounds half-even by default, so 1250 gives
        // "1.2".
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(requestCost / 1000.0);
    }

    /**
     * Format publishTime to y-M-d without time zone conversion.
     *
     * @param publishTime String 'yyyyMMddHHmmss'
     */
    public static String formatPublishTimeNoConvert(String publishTime) {
        String displayTime = "";
        try {
            // Digits are read as-is in the default zone and written zero-padded as yyyy-MM-dd; any
            // exception is logged and returns the empty string.
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = dateFormat.parse(publishTime);
            String year = String.format("%tY", date);
            String month = String.format("%tm", date);
            String day = String.format("%td", date);
            displayTime = year + "-" + month + "-" + day;
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return displayTime;
    }

    /**
     * Format Lock Screen Time.
     *
     */
    public static String formatLockScreenTime() {
        String displayTime = "";
        int[] monthInt = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        String[] monthEn = new String[]
                {"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sep", "Oct", "Nov", "Dec",};
        String[] weeks = new String[]
                {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        HashMap<Integer, String> monthHash = new HashMap<>();
        for (int i = 0; i < monthInt.length; i++) {
            monthHash.put(monthInt[i], monthEn[i]);
        }
        try {
            Date date = new Date();
            String month = String.format("%tm", date);
            String day = String.format("%td", date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
            // indexes the weeks array from its Sunday entry; the clamp keeps the index from going
            // negative.
            int weeksIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (weeksIndex < 0) {
                weeksIndex = 0;
            }
            // The result reads like "Tuesday, Mar 05" for the current moment in the default zone.
            displayTime = weeks[weeksIndex] + ", " + monthHash.get(Integer.parseInt(month)) + " " + day;
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return displayTime;
    }

    /**
     * get two days "TimeAgo",return how many days.
     *
     * @param date1
     * @param date2
     */
    public static int daysBetween(Date date1, Date date2) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        long time1 = cal.getTimeInMillis();
        cal.setTime(date2);
        long time2 = cal.getTimeInMillis();
        // The millisecond difference is divided by 86,400,000 and truncated toward zero. So 36
        // hours gives 1, and a date2 earlier than date1 gives a negative count.
        long betweenDays = (time2 - time1) / (1000 * 60 * 60 * 24);
        // The long round-trips through a String, so a count outside the int range throws
        // NumberFormatException instead of being truncated.
        return Integer.parseInt(String.valueOf(betweenDays));
    }

    /**
     * get current utc time of yyyyMMddHHmmss.
     *
     */
    public static String getCurUTCTimeByFormat() {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMddHHmmss");
        Date now = new Date();
        // The formatter uses the default zone, so moving the instant back by the raw offset makes
        // it print the UTC wall-clock time.
        return formatDate.format(convertCurrentTimeToUTCTime(now));
    }
}

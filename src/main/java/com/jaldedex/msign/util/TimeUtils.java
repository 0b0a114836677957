/*
 * Parses, formats and shifts dates, and computes gaps between two instants in days, minutes or
 * seconds, plus short relative-age labels. Every formatter here comes from getDateFormat, which
 * builds a fresh SimpleDateFormat on each call with a locale picked from the cached language id.
 * Month and weekday names therefore follow that language, and no formatter is shared between
 * callers. Parsing helpers either force UTC or use the device zone. The Date-returning and
 * reformatting helpers log a ParseException and fall back to the current time, while the relative
 * helpers fall back to an empty string or zero.
 */
package com.jaldedex.msign.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /***
     * 将时间格式为 yyyyMMdd - HHmmss 的string转化为 date , 本地时区
     * @param string
     * @return
     */
    public static Date timeStringToDate(String string) {
        // No zone is set, so the string is read in the device default zone, and the pattern needs
        // the literal " - " between the date and time parts.
        SimpleDateFormat simpleDateFormat = getDateFormat("yyyyMMdd - HHmmss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
            // A malformed string yields the current time rather than null, so callers cannot tell
            // a parse failure from "now".
            date = new Date();
        }
        return date;
    }

    public static Date getDateBeforeOneDayFrom(Date date) {
        // The date is rebuilt from year, month and day only, so the time of day is dropped and the
        // result is local midnight. On the 1st, day 0 is passed, which the Date constructor
        // normalises to the last day of the previous month; in January it rolls back to December
        // of the prior year.
        if (date.getDate() - 1 < 1)
            return new Date(date.getYear(), date.getMonth(), 0);
        else {
            return new Date(date.getYear(), date.getMonth(), date.getDate() - 1);
        }
    }

    /***
     * 将给定格式的string转化为 date ,默认是utc时区
     * @param string
     * @param dateFormat
     * @return
     */

    public static Date timeStringToDate(String string, String dateFormat) {
        SimpleDateFormat simpleDateFormat = getDateFormat(dateFormat);
        // Forcing UTC makes the same string give the same instant on every device, unlike
        // timeStringToDateNoTimezone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("utc"));
        Date date = null;
        // A null input skips parsing and returns null, while a malformed one returns the current
        // time.
        if (string != null) {
            try {
                date = simpleDateFormat.parse(string);
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
        }
        return date;
    }

    /**
     * 不设置时区，按本地时区解析
     *
     * @param string
     * @param dateFormat
     * @return
     */
    public static Date timeStringToDateNoTimezone(String string, String dateFormat) {
        SimpleDateFormat simpleDateFormat = getDateFormat(dateFormat);
        Date date = null;
        if (string != null) {
            try {
                date = simpleDateFormat.parse(string);
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
        }
        return date;
    }

    /***
     * 获取前月的时间字符串
     * @param monthCount 月数
     * @param patten     时间格式
     */
    public static String getDateStrBeforeMonth(int monthCount, String patten) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = getDateFormat(patten);
        // Calendar.add clamps the day when the target month is shorter; for example, one month
        // back from a 31st lands on the last day of a 30-day month.
        c.add(Calendar.MONTH, -monthCount);
        return sdf.format(c.getTime());
    }

    public static String getDateStrAfterDays(int daysCount, String patten) {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdf = getDateFormat(patten);
        // A negative count moves backwards, and add rolls the month and year over as needed.
        now.add(Calendar.DATE, daysCount);
        return sdf.format(now.getTime());
    }

    /**
     * 得到上个月的一号
     *
     * @param patten 时间格式
     * @return
     */
    public static String getDateStrForLastMonthFirst(String patten) {
        Calendar c = Calendar.getInstance();
        // The month is shifted before the day is set to 1, so the day clamp inside add cannot push
        // the result into the wrong month; the time of day is kept from now.
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat sdf = getDateFormat(patten);
        return sdf.format(c.getTime());
    }

    public static String getDateStrForMonthFirst(String patten) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat sdf = getDateFormat(patten);
        return sdf.format(c.getTime());
    }

    public static String getDateStrForMonthFirst(Date date, String patten) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat sdf = getDateFormat(patten);
        return sdf.format(c.getTime());
    }

    public static String getDateStrForMonthLast(String patten) {
        SimpleDateFormat sdf = getDateFormat(patten);
        Calendar c = Calendar.getInstance();
        // getActualMaximum reads the length of the current month, such as 29 for February in a
        // leap year.
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        return sdf.format(c.getTime());
    }

    public static String getDateStrForMonthLast(Date date, String patten) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        SimpleDateFormat sdf = getDateFormat(patten);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return sdf.format(c.getTime());
    }

    public static String getDateStrForYearFirst(Date date, String patten) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar months start at 0, so this is January.
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat sdf = getDateFormat(patten);
        return sdf.format(c.getTime());
    }

    public static String getDateStrForYearLast(Date date, String patten) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // For the Gregorian calendar the maximum month is 11. The day maximum is read only after
        // the month change, so it reflects December's 31 days and not the original month's length.
        c.set(Calendar.MONTH, c.getActualMaximum(Calendar.MONTH));
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat sdf = getDateFormat(patten);
        return sdf.format(c.getTime());
    }

    /***
     * 根据给定的时间计算出 X seconds ago ... X days ago，超过30天返回空串
     * @param timestamp 格式为 yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ
     */
    public static String timeSinceNow(String timestamp) {
        // A null or empty timestamp returns an empty label without parsing.
        if (timestamp == null || timestamp.equals("")) {
            return "";
        }
        SimpleDateFormat sdf = getDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ");
        getDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ");
        Date date = null;
        try {
            date = sdf.parse(timestamp);
            Long timeFrom = date.getTime();
            Long timeTo = new Date().getTime();
            Long timeGap = (timeTo - timeFrom);  // 毫秒数
            // A future timestamp is folded to an absolute gap, so it is also worded as "ago".
            if (timeGap < 0)   timeGap = timeFrom - timeTo;
            // A gap of 45,000 ms gives "45 seconds ago". A gap of 90,000 ms fails this test and
            // passes the hour test, and 90,000 / 60,000 = 1 gives "A minute ago".
            if (timeGap < 1000 * 60) {
                return String.valueOf(timeGap / 1000) + " seconds ago";
            } else if (timeGap < 60 * 60 * 1000) {
                Long time = timeGap / 1000 / 60;  //分钟数
                if (time == 1) {
                    return "A minute ago";
                } else {
                    return time + " minutes ago";
                }
            } else if (timeGap < 24 * 60 * 60 * 1000) {
                Long time = timeGap / 60 / 60 / 1000;  // 3600 小时数
                if (time == 1) {
                    return "An hour ago";
                } else {
                    return time + " hours ago";
                }
            } else if (timeGap < 24L * 60 * 60 * 1000 * 30) {
                Long time = timeGap / 24 / 60 / 60 / 1000;    //60*60*24 * 30    ---1 month
                if (time == 1) {
                    return "1 day ago";
                } else {
                    return time + " days ago";
                }
            } else {
                return "";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, which also yields an empty label.
        return "";
    }

    public static String Local2UTC() {
        SimpleDateFormat sdf = getDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Renders the current instant as GMT wall-clock time, with no zone suffix in the output.
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        return sdf.format(new Date());
    }

    public static int daysSinceNow(String dateString) {
        SimpleDateFormat sdf = getDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ"); //2015-08-30T23:04:46.433Z

        try {
            Date date = sdf.parse(dateString);
            Long beforeTime = date.getTime();
            Long todayTime = new Date().getTime();
            Long cha = (todayTime - beforeTime);
            if (cha < 0) cha = beforeTime - todayTime;
            // Integer division truncates, so a 36-hour gap gives 1 and anything under 24 hours
            // gives 0. The sign is already dropped, and a parse failure returns 0.
            Long days = cha / 1000 / 60 / 60 / 24;
            return days.intValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getGapCount(Date startDate, Date endDate) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        // Both ends are cut to local midnight so that only calendar days count; for example, 23:00
        // on one day to 01:00 on the next gives 1.
        fromCalendar.set(Calendar.HOUR_OF_DAY,0);
        fromCalendar.set(Calendar.MINUTE,0);
        fromCalendar.set(Calendar.SECOND,0);
        fromCalendar.set(Calendar.MILLISECOND,0);

        Date defaultDate = new Date();
        // A null end date means the gap is measured to today.
        if (endDate == null) endDate = defaultDate;

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY,0);
        toCalendar.set(Calendar.MINUTE,0);
        toCalendar.set(Calendar.SECOND,0);
        toCalendar.set(Calendar.MILLISECOND,0);

        Long toTime = toCalendar.getTime().getTime();
        Long fromTime = fromCalendar.getTime().getTime();
        Long chaTime = (toTime - fromTime);
        if(chaTime<0) chaTime = -chaTime;

        // Rounding instead of truncating absorbs the 23- or 25-hour days around daylight-saving
        // shifts, which would otherwise give about 0.96 and lose a day. The result is always
        // non-negative.
        int days = (int) Math.round(chaTime / (1000.0 * 60 * 60 * 24));
        return days;
    }

    public static int getGapCountM(Date startDate, Date endDate) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);

        Date defaultDate = new Date();
        if (endDate == null) endDate = defaultDate;

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        // An end earlier than the start is pushed one day forward and treated as a time on the
        // following day. For example, a start of 23:30 and an end of 00:15 earlier that day give
        // 45 minutes instead of a negative count.
        if (endDate.before(startDate)) toCalendar.add(Calendar.DAY_OF_MONTH, 1);

        Long toTime = toCalendar.getTime().getTime();
        Long fromTime = fromCalendar.getTime().getTime();
        if(toTime<0) toTime = -toTime;
        if(fromTime<0) fromTime = -fromTime;
        Long chaTime = (toTime - fromTime);
        // Partial minutes are truncated, so 119,999 ms gives 1.
        int minutes = (int) (chaTime / 60000);
        return minutes;
    }

    public static int getGapSecondsCount(Date fromDate, Date toDate){
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(fromDate);
        // Both instants are cut to local midnight, so the result is the gap between the two
        // calendar days in seconds, such as 86400 for consecutive days whatever the hours. It is
        // signed and is negative when toDate falls on an earlier day.
        fromCalendar.set(Calendar.HOUR_OF_DAY,0);
        fromCalendar.set(Calendar.MINUTE,0);
        fromCalendar.set(Calendar.SECOND,0);
        fromCalendar.set(Calendar.MILLISECOND,0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(toDate);
        toCalendar.set(Calendar.HOUR_OF_DAY,0);
        toCalendar.set(Calendar.MINUTE,0);
        toCalendar.set(Calendar.SECOND,0);
        toCalendar.set(Calendar.MILLISECOND,0);

        int seconds =(int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime())/1000) ;
        return seconds;
    }

    /**
     * time is in seconds. For example, 5400 gives minutes (5400/60)%60 = 30 and hours 1, producing
     * "01 hrs 30 minutes (1.50)"; hours are not capped at 24.
     */
    public static String stringFromTimeInterval(long time) {
        int minutes = (int) (time / 60) % 60;
        int hours = (int) (time / 3600);
        return String.format("%02d", hours) + " hrs " + String.format("%02d", minutes) + " minutes (" + String.format("%.2f", time / 3600.0) + ")";
    }

    public static String dateToString(Date date, String dateFormat) {
        SimpleDateFormat sdf = getDateFormat(dateFormat);
        return sdf.format(date);
    }

    public static String dateStringToFormatString(String timeString, String oldFormat, String newFormat) {
        SimpleDateFormat sdf1 = getDateFormat(oldFormat);//utc时间
        // The source string is read as UTC and re-rendered in the device zone, so the clock value
        // shifts by the local offset. A malformed string renders the current time instead.
        sdf1.setTimeZone(TimeZone.getTimeZone("utc"));

        Date date = null;
        try {
            date = sdf1.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        SimpleDateFormat sdf2 = getDateFormat(newFormat);  //本地时间
        sdf2.setTimeZone(TimeZone.getDefault());
        return sdf2.format(date);
    }

    public static String dateStringToFormatStringNoTimezone(String timeString, String oldFormat, String newFormat) {
        // Both sides use the device zone, so only the layout changes and the clock value does not.
        SimpleDateFormat sdf1 = getDateFormat(oldFormat);

        Date date = null;
        try {
            date = sdf1.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        SimpleDateFormat sdf2 = getDateFormat(newFormat);  //本地时间
        sdf2.setTimeZone(TimeZone.getDefault());
        return sdf2.format(date);
    }

    public static String getCurrentWeekDay() {
        // The weekday name is in the locale chosen by getDateFormat.
        SimpleDateFormat sdf = getDateFormat("EEEE");
        Date date = new Date();
        String currentDate = sdf.format(date);
        return currentDate;
    }

    public static String getCurrentDayString() {

        SimpleDateFormat sdf = getDateFormat("MMMM dd, yyyy");
        Date date = new Date();
        String currentDate = sdf.format(date);
        return currentDate;
    }

    public static String getDayWeekString(Date date) {
        SimpleDateFormat sdf = getDateFormat("EEEE, MMMM dd, yyyy");
        String currentDate = sdf.format(date);
        return currentDate;
    }

    public static SimpleDateFormat getDateFormat(String dateFormat) {
        // Each call returns a new instance, so a caller may set its time zone without affecting
        // others. The language ids en, zh and es map to English, China and Spanish locales, and
        // any other id falls back to English.
        if (CacheUtils.getLanguageId().equals("en")) {
            return new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        } else if (CacheUtils.getLanguageId().equals("zh")) {
            return new SimpleDateFormat(dateFormat, Locale.CHINA);
        } else if (CacheUtils.getLanguageId().equals("es")) {
            return new SimpleDateFormat(dateFormat, new Locale("es"));
        } else
            return new SimpleDateFormat(dateFormat, Locale.ENGLISH);
    }

}

package com.dorvoza.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyDateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";

    public static String dateToString(Date date, String pattern) {
        // A new SimpleDateFormat each call, since it is not thread-safe; it uses the default
        // locale and time zone.
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    // date in "yyyy-MM-dd HH:mm:ss"
    public static String getDateTime1Now(Date date) {
        return dateToString(date, DATE_TIME);
    }

    // date in the given pattern; "" for null
    public static String getDateTime1Now(Date date, String pattern) {
        return dateToString(date, pattern);
    }

    // Parses the start of str with pattern; null if it does not match.
    public static Date strToDate(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            // The default format is lenient, so out-of-range fields roll over, e.g. month 13
            // becomes January of the next year; text after the match is ignored.
            return new SimpleDateFormat(pattern).parse(str.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getCurrentFormatTime(String pattern) {
        return dateToString(new Date(), pattern);
    }

    public static String getCurrentDay() {
        return getCurrentFormatTime(DAY);
    }

    public static String getCurrentAllDate() {
        return getCurrentFormatTime(DATE_TIME);
    }

    /**
     * date must not be null; Calendar.setTime fails on it.
     */
    public static String addDay(Date date, int days, String pattern) {
        // Calendar.add carries across month and year ends, e.g. January 31 plus one day gives
        // February 1.
        return add(date, Calendar.DAY_OF_MONTH, days, pattern);
    }

    public static String addHour(Date date, int hours, String pattern) {
        return add(date, Calendar.HOUR_OF_DAY, hours, pattern);
    }

    private static String add(Date date, int field, int amount, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return dateToString(calendar.getTime(), pattern);
    }

    // Now plus the given number of days (negative for the past).
    public static Date getdiffDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    // Day of the week of the given time: Monday 1 ... Sunday 7.
    public static int getWeekDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // DAY_OF_WEEK runs Sunday 1 to Saturday 7; minus one gives Monday 1, and Sunday's 0
        // becomes 7.
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    // True when date1 is strictly after date2, both "yyyy-MM-dd" (any time part is ignored).
    public static boolean compare_date(String date1, String date2) {
        return compareFormatdate(date1, date2, DAY);
    }

    // True when time1 is strictly after time2, both read with pattern.
    public static boolean compareFormatdate(String time1, String time2, String pattern) {
        Date d1 = strToDate(time1, pattern);
        Date d2 = strToDate(time2, pattern);
        // False when either string is unreadable, the same as not after.
        return d1 != null && d2 != null && d1.after(d2);
    }

    // 1 when time1 ("HH:mm") is later than time2, 0 when equal, -1 when earlier.
    public static int compareTime(String time1, String time2) {
        // Both are parsed onto the same base day, so only hour and minute decide.
        Date d1 = strToDate(time1, "HH:mm");
        Date d2 = strToDate(time2, "HH:mm");
        if (d1 == null || d2 == null) {
            // Unreadable input reports equal.
            return 0;
        }
        return Integer.signum(d1.compareTo(d2));
    }

    // A date string (or epoch milliseconds) shown in pattern; the input unchanged if unreadable.
    public static String timeFormatIndex(String time, String pattern) {
        if (time == null) {
            return "";
        }
        // Ten or more digits are read as epoch milliseconds, not seconds.
        if (time.matches("\\d{10,}")) {
            return dateToString(new Date(Long.parseLong(time)), pattern);
        }
        // Input is read with the output pattern, so only text already in that pattern is
        // reformatted.
        Date date = strToDate(time, pattern);
        return date == null ? time : dateToString(date, pattern);
    }

    // "yyyy-MM-dd HH:mm:ss" shortened to "yyyy-MM-dd HH:mm".
    public static String timeIndexformHour(String time) {
        // Parsing stops after the minutes, so seconds are dropped.
        Date date = strToDate(time, "yyyy-MM-dd HH:mm");
        return date == null ? (time == null ? "" : time) : dateToString(date, "yyyy-MM-dd HH:mm");
    }

    // A date from JSON (epoch milliseconds, {"time": ms} or a date string) in pattern.
    public static String formatterJsontime(JsonElement element, String pattern) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        if (element.isJsonObject() && element.getAsJsonObject().has("time")) {
            element = element.getAsJsonObject().get("time");
        }
        if (!element.isJsonPrimitive()) {
            return "";
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        // getAsLong also reads a numeric string.
        if (primitive.isNumber() || primitive.getAsString().matches("\\d{10,}")) {
            return dateToString(new Date(primitive.getAsLong()), pattern);
        }
        // Full date-time is tried before date only, so a time part is kept when present.
        Date date = strToDate(primitive.getAsString(), DATE_TIME);
        if (date == null) {
            date = strToDate(primitive.getAsString(), DAY);
        }
        // Unreadable text is returned unchanged.
        return date == null ? primitive.getAsString() : dateToString(date, pattern);
    }

    // Age in whole years on today's date for a birthday written in pattern; 0 if unreadable.
    public static Integer getAgeByBirthday(String birthday, String pattern) {
        Date date = strToDate(birthday, pattern);
        if (date == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // One year less while this year's birthday is still ahead, e.g. birthday in month 8 and
        // today in month 5.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    public static Calendar getCalendarDate(String date, String pattern) {
        Date d = strToDate(date, pattern);
        // null for an unreadable or null date.
        if (d == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar;
    }
}

/*
 * Helpers that build, slice, parse and format timestamps, mostly as strings in the fixed
 * yyyy.MM.dd HH:mm:ss.SSS layout, using both android.text.format.Time and SimpleDateFormat. The
 * substring helpers rely on that layout's fixed character positions and do no checks, so shorter
 * strings throw.
 */
package ru.wellalix.rest.restaurant.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.Time;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

public class TimeUtils {

    private static final String DATE_FORMAT = "yyyy.MM.dd HH:mm:ss.SSS";
    private static final String TIME_FORMAT = "hh:mm";
    /**
     * A day is 86,400,000 ms; minus 1,000 gives the offset of 23:59:59 from midnight.
     */
    public static final long END_OF_DAY_MILLIS = 86399000L;

    public static String extractHHMMDate(String dateStr) {
        // Characters 11 to 15 of the layout are HH:mm.
        return dateStr.substring(11, 16);
    }

    public static boolean isYesterday(String dateStr) {
        // Compares the yyyy.MM.dd prefixes as text; zero-padded fields make text order date order,
        // so any day before today gives true, and today or later gives false.
        String orderDate = dateStr.substring(0, 10);
        String currentDate = getCurrentTime().substring(0, 10);
        if (currentDate.compareTo(orderDate) > 0) return true;
        else return false;
    }

    public static String getCurrentTime() {
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        // Same layout as DATE_FORMAT with milliseconds fixed at 000, so the other helpers can
        // slice it.
        return now.format("%Y.%m.%d %H:%M:%S.000");
    }

    public static Time getCurrentTime(int year, int month, int day) {
        Time result = new Time();
        result.setToNow();
        result.set(day, month, year);
        return result;
    }

    public static String extractDDMMDate(String dateStr) {
        return dateStr.substring(8,10) + "." + dateStr.substring(5,7);
    }

    public static String getTimeBeforeDays(int days) {
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();

        long n = now.toMillis(false);
        // Example: days 2 steps back 172,800,000 ms; the time fields are then zeroed, giving
        // midnight of that day.
        n = n - days * 86400 * 1000L;
        Time res = new Time();
        res.set(n);
        res.hour = 0;
        res.minute = 0;
        res.second = 0;
        return res.format("%Y.%m.%d %H:%M:%S.000");
    }

    public static Date getDateTimeBeforeDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Keeps the current time of day, unlike getTimeBeforeDays, which moves to midnight.
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        Date res = calendar.getTime();

        return res;
    }

    public static String cutMillis(String timeStampString) {

        // A full timestamp is at least 20 characters long, and its first 19 are yyyy.MM.dd
        // HH:mm:ss. Null or shorter input is logged and gives an empty string.
        if (timeStampString != null && timeStampString.length() >= 20)
            return timeStampString.substring(0, 19);
        else {
            Log.e("ERR", "TimeUtil: inappropriate time");
            return "";
        }
    }

    public static String convertDate(Context context, String dateStr) {
        Log.i("TimeUtils", "convertDate: dateString=" + dateStr);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", context.getResources().getConfiguration().locale);
        SimpleDateFormat fullDateFormat = new SimpleDateFormat(DATE_FORMAT, context.getResources().getConfiguration().locale);
        Date date = new Date(System.currentTimeMillis());
        try {
            // The input is dd.MM.yyyy and is read as midnight; if parsing fails, the current
            // moment is formatted instead.
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return fullDateFormat.format(date);
    }

    public static long convertToMillis(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
        long res = 0;

        try {
            // A parse failure leaves 0, the epoch.
            res = simpleDateFormat.parse(s).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static String convertToTimeString(Date dateBefore) {

        return new SimpleDateFormat(DATE_FORMAT).format(dateBefore);
    }

    public static String getHHMM(long timeMillis) {
        Time time = new Time();
        time.set(timeMillis);
        return time.format("%H:%M");
    }

    public static long getCurrentDateStart() {
        Time now = new Time();
        now.setToNow();
        // Zeroing the clock fields gives local midnight of today.
        now.hour = 0;
        now.minute = 0;
        now.second = 0;
        return now.toMillis(false);
    }

    public static long getCurrentDateEnd() {
        Time now = new Time();
        now.setToNow();
        now.hour = 23;
        now.minute = 59;
        now.second = 59;
        // normalize returns the millis of 23:59:59 today.
        return now.normalize(true);
    }

    public static String getCourseDelayTime(NamedOrderItem orderItem) {
        Locale locale = Resources.getSystem().getConfiguration().locale;
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, locale);
        // hh:mm is a 12-hour clock with no AM/PM marker, so 14:30 prints as 02:30.
        SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT, locale);
        long timeAdd = 0;
        try {
            timeAdd = dateFormat.parse(orderItem.getDateAdd()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The course delay is added straight to the millis of the item's add time; if that time
        // fails to parse, the delay counts from the epoch.
        long timeDelay = timeAdd + orderItem.getCourseDelay();

        return timeFormat.format(new Date(timeDelay));
    }
}

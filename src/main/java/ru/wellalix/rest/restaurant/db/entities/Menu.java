/*
 * Holds a menu in two shapes. One is the SOAP-side fields with setters, including the derived long
 * bounds and the item list. The other is the REST-side underscore fields, which have only getters
 * and get their values when Gson writes the fields directly. The static helpers split a period
 * string into a local date bound and a time-of-day offset. Each call makes its own
 * SimpleDateFormat, which is not thread-safe, so the helpers can run on any thread.
 */
package ru.wellalix.rest.restaurant.db.entities;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import ru.wellalix.restart.waiter.sync.Entity;

/**
 * A menu. The SOAP data give its period as dtBegin/dtEnd ("yyyy.MM.dd HH:mm:ss.SSS"), from which
 * the menuDate and menuTime bounds the local database filters on are worked out. Gson reads it
 * from the REST menu list, whose keys are the fields id, name, date_begin, time_begin, date_end,
 * time_end ("" = no bound), week and available; cached is device state.
 */
public class Menu implements Entity {

    /**
     * The patterns fix the lengths: 10 characters for the date part and 8 for the time part.
     * getTimeRestriction uses them to find and check the time part.
     */
    private static final String DATE_FORMAT = "yyyy.MM.dd";
    private static final String TIME_FORMAT = "HH:mm:ss";

    private String id;
    private String name;
    private boolean active;
    private boolean isDefault;
    private String dtBegin;
    private String dtEnd;
    private String timeStamp;
    /**
     * weekUse is the int from the SOAP side and week the raw REST string; nothing here converts
     * one into the other.
     */
    private int weekUse;
    private long menuDateBegin;
    private long menuDateEnd;
    private long menuTimeBegin;
    private long menuTimeEnd;
    /**
     * Null until set. The list is stored and returned as it is, so callers share it.
     */
    private List<MenuItem> itemsList;
    private String stamp;

    private String date_begin;
    private String time_begin;
    private String date_end;
    private String time_end;
    private String week;
    private boolean available;
    private boolean cached;

    /**
     * Local midnight of the date that dt starts with, plus shiftMillis; 0 (no bound) for an empty
     * or unreadable dt.
     */
    public static long getDateRestriction(String dt, long shiftMillis) {
        // TextUtils.isEmpty covers both null and "", so a missing bound gives 0 at once.
        if (TextUtils.isEmpty(dt)) {
            return 0;
        }
        try {
            // parse reads only the leading date and ignores the rest, so a full period string with
            // a time still works. The default time zone makes the result local midnight. Parsing
            // is lenient, so an out-of-range day or month rolls over instead of failing. A
            // shiftMillis of 86,400,000 moves the bound one day on.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(dt).getTime() + shiftMillis;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Time of day of dt in ms after midnight; 0 when dt has no time part. The database adds it to
     * the start of the current day.
     */
    public static long getTimeRestriction(String dt) {
        // The time part starts after the date and one separator, so dt needs at least 10 + 1 + 8 =
        // 19 characters. Anything shorter, such as a date alone, gives 0.
        if (dt == null || dt.length() < DATE_FORMAT.length() + 1 + TIME_FORMAT.length()) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        // UTC keeps the result a pure offset; in the local zone, "14:30:00" would be shifted by
        // that zone's offset.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // substring(11) skips the date and the separator. "14:30:00.000" then parses to 14 ×
            // 3,600,000 + 30 × 60,000 = 52,200,000 ms, and the trailing ".000" is ignored.
            return format.parse(dt.substring(DATE_FORMAT.length() + 1)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getDtBegin() {
        return dtBegin;
    }

    public void setDtBegin(String dtBegin) {
        this.dtBegin = dtBegin;
    }

    public String getDtEnd() {
        return dtEnd;
    }

    public void setDtEnd(String dtEnd) {
        this.dtEnd = dtEnd;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getWeekUse() {
        return weekUse;
    }

    public void setWeekUse(int weekUse) {
        this.weekUse = weekUse;
    }

    public long getMenuDateBegin() {
        return menuDateBegin;
    }

    public void setMenuDateBegin(long menuDateBegin) {
        this.menuDateBegin = menuDateBegin;
    }

    public long getMenuDateEnd() {
        return menuDateEnd;
    }

    public void setMenuDateEnd(long menuDateEnd) {
        this.menuDateEnd = menuDateEnd;
    }

    public long getMenuTimeBegin() {
        return menuTimeBegin;
    }

    public void setMenuTimeBegin(long menuTimeBegin) {
        this.menuTimeBegin = menuTimeBegin;
    }

    public long getMenuTimeEnd() {
        return menuTimeEnd;
    }

    public void setMenuTimeEnd(long menuTimeEnd) {
        this.menuTimeEnd = menuTimeEnd;
    }

    public List<MenuItem> getItemsList() {
        return itemsList;
    }

    public void setItemsList(List<MenuItem> itemsList) {
        this.itemsList = itemsList;
    }

    @Override
    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    public String getDate_begin() {
        return date_begin;
    }

    public String getTime_begin() {
        return time_begin;
    }

    public String getDate_end() {
        return date_end;
    }

    public String getTime_end() {
        return time_end;
    }

    public String getWeek() {
        return week;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean getCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }
}

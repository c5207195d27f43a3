/*
 * Holds the date pattern used to parse the dateAdd timestamps of order items.
 */
package ru.wellalix.restart.waiter.utils;

public final class Const {
    public static final String APP_DATE_FORMAT = "yyyy.MM.dd HH:mm:ss.SSS";
}

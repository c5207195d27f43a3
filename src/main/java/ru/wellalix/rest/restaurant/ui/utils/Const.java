/*
 * Shared date-time pattern, down to milliseconds, for formatting and parsing.
 */
package ru.wellalix.rest.restaurant.ui.utils;

public class Const {

    public static final String DATE_TIME_FORMAT = "yyyy.MM.dd HH:mm:ss.SSS";
}

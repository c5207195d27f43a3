/*
 * Supplies a comparator that orders FullOrder objects newest first by parsing their text
 * timestamps into dates.
 */
package ru.wellalix.rest.restaurant.db.entities.comparators;

import android.content.res.Resources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import ru.wellalix.rest.restaurant.db.entities.FullOrder;

public class Comparators {

    private static class FullOrderTimeComparator implements Comparator<FullOrder> {
        /**
         * Each comparator owns its own formatter, built with the system locale; the text from
         * getTimeStamp must match this pattern or parsing fails.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS",
                Resources.getSystem().getConfiguration().locale);

        @Override
        public int compare(FullOrder lhs, FullOrder rhs) {
            // Stays -1 when either stamp fails to parse, so lhs then sorts before rhs and the
            // stack trace is printed.
            int result = -1;
            try {
                Date o1 = dateFormat.parse(lhs.getTimeStamp());
                Date o2 = dateFormat.parse(rhs.getTimeStamp());
                // Arguments reversed: if lhs is older than rhs the result is positive, so later
                // orders come first.
                result = o2.compareTo(o1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Returns a new comparator, and with it a new formatter, on every call.
     */
    public static Comparator<FullOrder> getFullOrderTimestampComparator() {
        return new FullOrderTimeComparator();
    }
}

/*
 * Provides sort orders for order entries, comparing their dateAdd strings after parsing them with
 * the app date pattern and the app's current locale. One comparator orders named items by course
 * number and then by time added. Another orders them by time added alone. A third sorts a mixed
 * list of Course headers and OrderItem entries so each header precedes the items of its course; it
 * classifies both sides with getType and then calls the matching private helper. Each comparator
 * builds its own SimpleDateFormat once and reuses it for every comparison.
 */
package ru.wellalix.restart.waiter.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.restart.waiter.ui.phone.order.items.Course;

import static ru.wellalix.restart.waiter.utils.Const.APP_DATE_FORMAT;

public class Comparators {
    /**
     * Lower course numbers come first; within one course, the item with the earlier dateAdd comes
     * first.
     */
    public static Comparator<NamedOrderItem> getOrderItemComparator() {
        return new Comparator<NamedOrderItem>() {
            SimpleDateFormat dateFormat =
                    new SimpleDateFormat(APP_DATE_FORMAT,
                            App.getApp().getResources().getConfiguration().locale);

            @Override
            public int compare(NamedOrderItem obj1, NamedOrderItem obj2) {
                // Stays -1 if either date fails to parse, so such a pair reports obj1 as the
                // smaller one.
                int result = -1;
                if (obj1.getCourseNum() == obj2.getCourseNum()) {
                    try {
                        Date date1 = dateFormat.parse(obj1.getDateAdd());
                        Date date2 = dateFormat.parse(obj2.getDateAdd());
                        if (date1.before(date2)) {
                            result = -1;
                        } else if (date2.before(date1)) {
                            result = 1;
                        } else {
                            result = 0;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Difference of course numbers: for example, course 3 against course 1 gives
                    // 2, which places obj1 after obj2.
                    result = obj1.getCourseNum() - obj2.getCourseNum();
                }
                return result;
            }
        };
    }

    public static Comparator<NamedOrderItem> getDateOrderItemComparator() {
        return new Comparator<NamedOrderItem>() {
            SimpleDateFormat dateFormat =
                    new SimpleDateFormat(APP_DATE_FORMAT,
                            App.getApp().getResources().getConfiguration().locale);

            @Override
            public int compare(NamedOrderItem obj1, NamedOrderItem obj2) {
                // As in the course comparator, a parse failure leaves -1, so obj1 is reported as
                // smaller.
                int result = -1;
                try {
                    Date date1 = dateFormat.parse(obj1.getDateAdd());
                    Date date2 = dateFormat.parse(obj2.getDateAdd());
                    if (date1.before(date2)) {
                        result = -1;
                    } else if (date2.before(date1)) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return result;
            }
        };
    }

    public static Comparator<Object> getCoursedOrderComparator() {
        // Built once for each returned comparator and captured by the lambda, so all comparisons
        // in a sort share it.
        SimpleDateFormat dateFormat =
                new SimpleDateFormat(APP_DATE_FORMAT,
                        App.getApp().getResources().getConfiguration().locale);
        return (o1, o2) -> {
            int o1Type = getType(o1);
            int o2Type = getType(o2);

            int result;
            if (o1Type == o2Type) {
                if (o1Type == TYPE_COURSE) {
                    result = compareCourses((Course) o1, (Course) o2);
                    int o1Num = ((Course)o1).getCourseNumber();
                    int o2Num = ((Course)o2).getCourseNumber();
                } else {
                    result = compareOrderItem(dateFormat, (OrderItem) o1, (OrderItem) o2);
                    String o1Num = ((OrderItem)o1).getCourseNum()+"";
                    String o2Num = ((OrderItem)o2).getCourseNum()+"";
                }
            } else if (o1Type == TYPE_COURSE) {
                result = compareCourseVsItem((Course) o1, (OrderItem) o2);
                int o1Num = ((Course)o1).getCourseNumber();
                String o2Num = ((OrderItem)o2).getCourseNum()+"";
            } else {
                result = compareItemVsCourse((OrderItem) o1, (Course) o2);
                String o1Num = ((OrderItem)o1).getCourseNum()+"";
                int o2Num = ((Course)o2).getCourseNumber();
            }
            return result;
        };
    }

    /**
     * A tie on course number returns -1 so the header sorts ahead of its own items. For example,
     * header 2 against an item in course 2 gives -1, while header 1 against an item in course 3
     * gives -2.
     */
    private static int compareCourseVsItem(Course course, OrderItem item) {
        int result;
        if (course.getCourseNumber() == item.getCourseNum()) {
            result = -1;
        } else {
            result = course.getCourseNumber() - item.getCourseNum();
        }
        return result;
    }

    /**
     * Mirrors compareCourseVsItem: an equal course number returns 1, which keeps the item after
     * its header.
     */
    private static int compareItemVsCourse(OrderItem item, Course course) {
        int result;
        if (course.getCourseNumber() == item.getCourseNum()) {
            result = 1;
        } else {
            result = item.getCourseNum() - course.getCourseNumber();
        }

        return result;
    }

    private static int compareCourses(Course c1, Course c2) {
        return c1.getCourseNumber() - c2.getCourseNumber();
    }

    /**
     * Returns Date.compareTo of the two parsed times, or 0 when parsing fails, which treats an
     * unparsable pair as equal.
     */
    private static int compareOrderItem(SimpleDateFormat dateFormat, OrderItem item1, OrderItem item2) {
        int result = 0;
        try {
            Date date1 = dateFormat.parse(item1.getDateAdd());
            Date date2 = dateFormat.parse(item2.getDateAdd());
            return date1.compareTo(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Anything that is not a Course counts as an item, so the caller casts it to OrderItem.
     */
    private static int getType(Object ob) {
        int result = TYPE_ITEM;
        if (ob instanceof Course) {
            result = TYPE_COURSE;
        }
        return result;
    }

    /**
     * Type codes returned by getType; the comparator only tests them for equality.
     */
    private static final int TYPE_COURSE = 1;
    private static final int TYPE_ITEM = 0;
}

/*
 * Tracks which course numbers of an order are in use and which course is current. The constructor
 * and refreshCourses both mark courses 1 to 5 as unused, then mark as used every course that has
 * an item in the order; setOrder swaps the order and reruns refreshCourses. Course delays live on
 * the items themselves in milliseconds. Reading a delay takes it from the first item of the
 * course, and writing one sets it on every item of that course. The print checks only look at item
 * statuses.
 */
package ru.wellalix.rest.restaurant.logic;

import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;

public class CoursesLogic {

    private static final int DEFAULT_COURSE_COUNT = 5;

    private Order order;
    /**
     * Zero means no course is chosen; it stays zero for an order that is not coursed.
     */
    private int currentCourse = 0;
    /**
     * Keyed by course number and true when the course is used; item course numbers above 5 also
     * get keys, but the used and unused checks only look at 1 to 5.
     */
    private final SparseBooleanArray courseArray = new SparseBooleanArray();

    public CoursesLogic(final Order order) {
        this.order = order;

        // Заполняем курсы пустыми значениями
        for (int i = 1; i <= DEFAULT_COURSE_COUNT; ++i)
            courseArray.put(i, false);

        // Если заказ coursed, но нет позиций, то помечаем первый курс как заюзанный
        if (order.isCoursed()) {
            // This runs for every coursed order, whether or not it has items, so after
            // construction course 1 is always used and current.
            courseArray.put(1, true);
            currentCourse = 1;
        }

        // Заполняем курсы реальными значениями
        for (final OrderItem it : order.getItemsList()) {
            courseArray.put(it.getCourseNum(), true);
        }
    }

    public SparseBooleanArray getCourses() {
        return courseArray;
    }

    public boolean isCoursed() {
        return order.isCoursed();
    }

    public int getCourseDelayInMinutes(final int courseNum) {
        // Integer division truncates, so 90000 ms gives 1 minute.
        return (int) (getCourseDelay(courseNum) / 60000);
    }

    /**
     * Returns the delay of the first item found in that course, or 0 when the course has no items.
     */
    public long getCourseDelay(final int courseNum) {
        for (final NamedOrderItem it : (List<NamedOrderItem>) (List) order.getItemsList()) {
            if (it.getCourseNum().equals(courseNum))
                return it.getCourseDelay();
        }

        return 0;
    }
    public long getCurrentCourseDelay() {
        return getCourseDelay(currentCourse);
    }

    public void setCourseDelayInMinutes(final int courseNum, final int delayInMinutes) {
        // For example, 15 minutes gives 900000 ms; a course with no items stores nothing, so
        // reading it back gives 0.
        final long delay = delayInMinutes * 60 * 1000;
        for (final NamedOrderItem it : (List<NamedOrderItem>) (List) order.getItemsList()) {
            if (it.getCourseNum().equals(courseNum))
                it.setCourseDelay(delay);
        }
    }

    public int getCurrentCourse() {
        return currentCourse;
    }

    public void setCurrentCourse(final int currentCourse) {
        this.currentCourse = currentCourse;
    }

    public void addCourse(final int course) {
        // Marks the course as used but leaves currentCourse unchanged.
        courseArray.put(course, true);
    }

    /**
     * Lists the unused courses from 1 to 5 in ascending order; with courses 1 and 2 used it
     * returns [3, 4, 5].
     */
    public List<Integer> getNewCoursesList() {
        final List<Integer> list = new ArrayList<>();

        for (int i = 1; i <= DEFAULT_COURSE_COUNT; ++i)
            if (!courseArray.get(i))
                list.add(i);

        return list;
    }

    public boolean isFirstCourseFirstTimePrinted() {
        for (final OrderItem it : order.getItemsList()) {
            // The first course counts as printed once any of its items is neither canceled nor
            // new.
            if (it.getCourseNum() == 1 && it.getStatus() != OrderItem.STATUS_CANCELED &&
                    it.getStatus() != OrderItem.STATUS_NEW)
                return true;
        }

        return false;
    }

    /**
     * Returns true for an order with no items.
     */
    public boolean isAllCoursesPrinted() {
        for (final OrderItem it : order.getItemsList()) {
            if (it.getStatus() == OrderItem.STATUS_NEW)
                return false;
        }

        return true;
    }

    /**
     * Collects the distinct courses that have new items and sorts them; new items in courses 3, 1
     * and 3 give [1, 3].
     */
    public List<Integer> getCoursesForPrint() {
        final HashSet<Integer> courses = new HashSet<>();
        for (final OrderItem it : order.getItemsList()) {
            if (it.getStatus() == OrderItemStatus.NEW.getNumber())
                courses.add(it.getCourseNum());
        }

        final ArrayList<Integer> list = new ArrayList<>(courses);
        Collections.sort(list);
        return list;
    }

    /**
     * Keeps courses in the order their first non-canceled item appears, without duplicates.
     */
    private List<Integer> getActualCourses() {
        final List<Integer> actualCourses = new ArrayList<>();

        for (final OrderItem it : order.getItemsList()) {
            if (it.getStatus() != OrderItem.STATUS_CANCELED && !actualCourses.contains(it.getCourseNum()))
                actualCourses.add(it.getCourseNum());
        }

        return actualCourses;
    }

    public void refreshCourses() {
        // For an order that is not coursed, the course map and current course keep their earlier
        // values.
        if (!order.isCoursed()) return;

        // Проставляем дефолтные false для 1-5 курсов
        for (int i = 1; i <= 5; ++i)
            courseArray.put(i, false);

        // Проставляем true для всех курсов из позиций заказа
        for (OrderItem it : order.getItemsList()) {
            courseArray.put(it.getCourseNum(), true);
        }

        final List<Integer> actualCourses = getActualCourses();
        // If the current course has no live item, the first live course takes its place; if every
        // item is canceled or there are none, currentCourse is left as it was.
        if (actualCourses.size() > 0 && !actualCourses.contains(currentCourse))
            currentCourse = actualCourses.get(0);
    }

    public boolean isAllCoursesUsed() {
        for (int i = 1; i <= DEFAULT_COURSE_COUNT; ++i)
            if (!courseArray.get(i))
                return false;

        return true;
    }

    public void setOrder(Order order) {
        this.order = order;
        refreshCourses();
    }
}

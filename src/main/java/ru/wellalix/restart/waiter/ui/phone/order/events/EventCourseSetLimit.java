/*
 * Holds a course number and two separate min and max flags. Nothing stops both flags from being
 * true, or both false.
 */
package ru.wellalix.restart.waiter.ui.phone.order.events;

public class EventCourseSetLimit {

    private int course;
    private boolean min;
    private boolean max;

    public EventCourseSetLimit(int course, boolean min, boolean max) {
        this.course = course;
        this.min = min;
        this.max = max;
    }

    public int getCourse() {
        return course;
    }

    public boolean isMin() {
        return min;
    }

    public boolean isMax() {
        return max;
    }
}

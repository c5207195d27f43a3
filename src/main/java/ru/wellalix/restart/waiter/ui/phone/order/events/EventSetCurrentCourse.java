/*
 * Holds one int course value, set at construction and read through a single getter.
 */
package ru.wellalix.restart.waiter.ui.phone.order.events;

public class EventSetCurrentCourse {

    private int currentCourse;

    public EventSetCurrentCourse(int currentCourse) {
        this.currentCourse = currentCourse;
    }

    public int getCurrentCourse() {
        return currentCourse;
    }
}

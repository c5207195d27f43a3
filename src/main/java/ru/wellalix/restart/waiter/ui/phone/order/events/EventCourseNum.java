/*
 * Wraps a boxed Integer, so the number it carries may be null.
 */
package ru.wellalix.restart.waiter.ui.phone.order.events;

public class EventCourseNum {

    private Integer num;

    public EventCourseNum(Integer num) {
        this.num = num;
    }

    public Integer getNum() {
        return num;
    }
}

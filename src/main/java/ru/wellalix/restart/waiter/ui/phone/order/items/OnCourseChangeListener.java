/*
 * Callbacks receiving a course number when its delay changes or it is selected.
 */
package ru.wellalix.restart.waiter.ui.phone.order.items;

interface OnCourseChangeListener {
    void onCourseDelayChange(int course);

    void onCourseSelected(int course);
}

/*
 * Receives course events: a course added or selected, a course delay changed, and all courses
 * added.
 */
package ru.wellalix.restart.waiter.logic.order;

public interface CoursesChangeListener {

    void onCourseAdded(int newCourseNum);

    void onCourseSelected(int newCourseNum);

    void onCourseDelayChanged(int courseNum, int delayInMinutes);

    void onAllCoursesAdded();
}

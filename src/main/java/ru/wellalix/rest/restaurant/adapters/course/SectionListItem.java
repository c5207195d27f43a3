/*
 * Course header row for the coursed order list. makeListForDisplay fills it with the course
 * number, a delay in milliseconds and the display name. CoursedOrderItemAdapter formats the delay
 * and uses the number to mark, select and postpone the course.
 */
package ru.wellalix.rest.restaurant.adapters.course;

public class SectionListItem implements ListItem {

    private int courseNum;
    private long courseDelay;
    private String courseName;

    public SectionListItem(int courseNum, long courseDelay, String courseName) {
        this.courseNum = courseNum;
        this.courseDelay = courseDelay;
        this.courseName = courseName;
    }

    public long getCourseDelay() {
        return courseDelay;
    }

    public void setCourseDelay(long courseDelay) {
        this.courseDelay = courseDelay;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseNum() {
        return courseNum;
    }

    @Override
    public boolean isSection() {
        return true;
    }

}

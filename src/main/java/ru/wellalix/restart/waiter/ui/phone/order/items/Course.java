/*
 * Holds a course number and its delay in minutes; equality and hash use only the number, so two
 * courses with the same number but different delays are equal and collapse to one entry in a hash
 * set.
 */
package ru.wellalix.restart.waiter.ui.phone.order.items;

public class Course {
    private int courseNumber;
    private long delayInMinutes;

    /**
     * The delay stays 0 when this constructor is used.
     */
    public Course(int courseNumber) {
        this.courseNumber = courseNumber;
    }

    public Course(int courseNumber, long delay) {
        this.courseNumber = courseNumber;
        this.delayInMinutes = delay;
    }

    public int getCourseNumber() {
        return courseNumber;
    }

    public void setCourseNumber(int courseNumber) {
        this.courseNumber = courseNumber;
    }

    public long getDelayInMinutes() {
        return delayInMinutes;
    }

    public void setDelayInMinutes(long delayInMinutes) {
        this.delayInMinutes = delayInMinutes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Course course = (Course) o;

        return courseNumber == course.courseNumber;
    }

    @Override
    public int hashCode() {
        // Hashing the number alone keeps this consistent with equals.
        return courseNumber;
    }

    @Override
    public String toString() {
        return "Course{" +
                "courseNumber=" + courseNumber +
                ", delayInMinutes=" + delayInMinutes +
                '}';
    }
}

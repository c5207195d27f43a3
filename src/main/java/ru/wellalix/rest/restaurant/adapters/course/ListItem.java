/*
 * A row of the coursed order list that reports whether it is a course header.
 */
package ru.wellalix.rest.restaurant.adapters.course;

public interface ListItem {

    boolean isSection();

}

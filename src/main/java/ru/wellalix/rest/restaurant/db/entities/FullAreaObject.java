/*
 * Adds occupancy and an ordering by number to a table. busy and available have no setters, so only
 * field-level filling such as Gson's gives them values. bookedSeats is set from outside through
 * its setter.
 */
package ru.wellalix.rest.restaurant.db.entities;

import java.util.Comparator;

/**
 * A table with its occupancy. busy and available come from the REST object list; bookedSeats is
 * counted on the device from the open orders.
 */
public class FullAreaObject extends AreaObject {

    /**
     * Sorts by table number ascending.
     */
    public static final Comparator<FullAreaObject> COMPARATOR_BY_NUM =
            (lhs, rhs) -> Integer.compare(lhs.getNum(), rhs.getNum());

    /**
     * Starts at 0. setBookedSeats replaces the value; it does not add to it.
     */
    private int bookedSeats;
    private boolean busy;
    private boolean available;

    public int getBookedSeats() {
        return bookedSeats;
    }

    public void setBookedSeats(int bookedSeats) {
        this.bookedSeats = bookedSeats;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isAvailable() {
        return available;
    }
}

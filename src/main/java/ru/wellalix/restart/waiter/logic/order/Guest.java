/*
 * Holds a guest's number and a state code for that guest (disabled, enabled or selected). State is
 * a plain int tagged with KeyState and can be read or replaced through the accessors. Nothing
 * checks that the int matches one of the three STATE_ constants.
 */
package ru.wellalix.restart.waiter.logic.order;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Guest {

    /**
     * SOURCE retention means this marker exists only in source and is gone at runtime. It declares
     * no allowed values, so it constrains nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface KeyState {
    }

    public static final int STATE_DISABLED = 0;
    public static final int STATE_ENABLED = 1;
    public static final int STATE_SELECTED = 2;

    private int guestNum;

    @KeyState
    private int state;

    public Guest(int guestNum, int state) {
        this.guestNum = guestNum;
        this.state = state;
    }

    /**
     * Leaves guestNum at 0 and state at 0, which equals STATE_DISABLED.
     */
    public Guest() {
    }

    /**
     * @return the guestNum
     */
    public int getGuestNum() {
        return guestNum;
    }

    /**
     * @param guestNum the guestNum to set
     */
    public void setGuestNum(int guestNum) {
        this.guestNum = guestNum;
    }

    /**
     * @return the state
     */
    @KeyState
    public int getState() {
        return state;
    }

    /**
     * @param state the state to set
     */
    public void setState(@KeyState int state) {
        this.state = state;
    }
}

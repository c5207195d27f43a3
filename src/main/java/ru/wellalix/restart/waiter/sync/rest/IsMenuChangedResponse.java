/*
 * Reply to the menu change check. A missing key reads as false, the same as unchanged.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class IsMenuChangedResponse extends BaseResponse {

    /**
     * True when the menu changed after the stamp sent in the request header.
     */
    private boolean changed;

    public boolean isChanged() {
        return changed;
    }
}

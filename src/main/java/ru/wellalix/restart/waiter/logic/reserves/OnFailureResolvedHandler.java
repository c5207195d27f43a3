/*
 * Callback receiving the ReservePackage whose earlier failure was resolved.
 */
package ru.wellalix.restart.waiter.logic.reserves;

public interface OnFailureResolvedHandler {
    void onFailureResolved(ReservePackage reservePackage);
}

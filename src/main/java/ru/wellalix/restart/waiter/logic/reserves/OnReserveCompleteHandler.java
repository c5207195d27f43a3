/*
 * Callback receiving a ReservePackage whose reservation has completed.
 */
package ru.wellalix.restart.waiter.logic.reserves;

public interface OnReserveCompleteHandler {
    void onReserveComplete(ReservePackage reservePackage);
}

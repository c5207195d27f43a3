/*
 * Callback receiving the FailedReservePackage of a reservation that failed.
 */
package ru.wellalix.restart.waiter.logic.reserves;

public interface OnReserveFailureHandler {
    void onReserveFailure(FailedReservePackage failedReservePackage);
}

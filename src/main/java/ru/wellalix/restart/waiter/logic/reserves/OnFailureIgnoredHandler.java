/*
 * Callback receiving a failed reserve package whose failure was ignored.
 */
package ru.wellalix.restart.waiter.logic.reserves;

public interface OnFailureIgnoredHandler {
    void onFailureIgnored(FailedReservePackage failedPackage);
}

/*
 * Callback contract with three no-argument notifications: progress, completion and error.
 */
package ru.wellalix.rest.restaurant.util;

public interface OperationStatusListener {

    void onProgress();

    void onComplete();

    void onError();
}

/*
 * Receives progress, success and failure-with-cause callbacks from an order edit check.
 */
package ru.wellalix.rest.restaurant.order.lock;

public interface EditOrderCheckListener {

    void onEditOrderCheckProgress();

    void onEditOrderCheckSuccess();

    void onEditOrderCheckFailure(String cause);

}

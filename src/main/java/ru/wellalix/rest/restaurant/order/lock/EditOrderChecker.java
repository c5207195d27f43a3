/*
 * Starts a server check before an order is edited, for an existing, new or precheck order, and
 * passes its outcome to one listener until finish.
 */
package ru.wellalix.rest.restaurant.order.lock;

public interface EditOrderChecker {

    void launchCheck(String orderId, boolean keepActualPrices);

    void launchNewOrderCheck(String orderId, boolean keepActualPrices);

    void launchPrecheckCheck(String orderId);

    void checkCompleted();

    void checkFailed(String cause);

    void setListener(EditOrderCheckListener listener);

    void finish();
}

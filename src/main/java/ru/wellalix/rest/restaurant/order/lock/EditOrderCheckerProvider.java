/*
 * Hands out an EditOrderChecker and releases it when it is no longer needed.
 */
package ru.wellalix.rest.restaurant.order.lock;

public interface EditOrderCheckerProvider {

    EditOrderChecker getEditOrderChecker();

    void releaseEditOrderChecker();
}

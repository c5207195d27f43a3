/*
 * Reports how closing an order ended: a result code with response text, or an error message.
 */
package ru.wellalix.restart.waiter.logic.order;

public interface FinishOperationListener {
    void onOrderClosed(int result, String response);
    void onOperationError(String errMessage);
}

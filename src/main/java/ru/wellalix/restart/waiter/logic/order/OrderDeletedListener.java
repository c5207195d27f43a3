/*
 * Argument-free callback, invoked to signal that an order was deleted.
 */
package ru.wellalix.restart.waiter.logic.order;

public interface OrderDeletedListener {
	void onOrderDeleted();
}

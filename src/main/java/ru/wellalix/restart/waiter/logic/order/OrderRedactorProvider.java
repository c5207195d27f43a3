/*
 * Supplies the OrderRedactor instance that callers should work with.
 */
package ru.wellalix.restart.waiter.logic.order;

public interface OrderRedactorProvider {
    OrderRedactor getOrderRedactor();
}

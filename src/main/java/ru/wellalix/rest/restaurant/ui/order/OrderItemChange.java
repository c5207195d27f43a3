/*
 * Enumerates the kinds of change that can be made to an order item.
 */
package ru.wellalix.rest.restaurant.ui.order;

public enum OrderItemChange {
    COUNT, REMOVE, GUEST_NUM, COURSE, COMMENT, LATER
}

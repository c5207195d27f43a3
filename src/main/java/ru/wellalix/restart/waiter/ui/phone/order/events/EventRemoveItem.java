/*
 * Empty class with no fields or methods, so only its type can carry meaning.
 */
package ru.wellalix.restart.waiter.ui.phone.order.events;

public class EventRemoveItem {
}

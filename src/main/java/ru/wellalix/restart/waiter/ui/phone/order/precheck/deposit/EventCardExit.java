/*
 * Empty marker posted on the bus when the card list is left.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.deposit;

public class EventCardExit {
}

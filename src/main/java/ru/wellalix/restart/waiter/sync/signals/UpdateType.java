/*
 * Data areas a sync event targets: orders, general data or messages.
 */
package ru.wellalix.restart.waiter.sync.signals;

public enum UpdateType {

    ORDER,
    DATA,
    MESSAGES

}

/*
 * Operations a sync Action can name, from full updates to stopping loading.
 */
package ru.wellalix.restart.waiter.sync.signals;

public enum OperationType {
    FORCE_FULL_UPDATE,
    FULL_UPDATE,
    START_DATA_UPDATES,
    STOP_DATA_UPDATES,
    INTERRUPT_DATA_LOADING

}

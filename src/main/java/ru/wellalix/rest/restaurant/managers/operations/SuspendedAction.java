/*
 * Deferred step that operations store and rerun through performSuspendedAction.
 */
package ru.wellalix.rest.restaurant.managers.operations;

interface SuspendedAction {
    void perform();
}

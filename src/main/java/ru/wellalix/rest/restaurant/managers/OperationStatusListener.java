/*
 * Callback receiving an operation's success, or its failure with error messages.
 */
package ru.wellalix.rest.restaurant.managers;

public interface OperationStatusListener {
    void onOperationComplete();

    void onOperationIncomplete(String... errorMessages);
}

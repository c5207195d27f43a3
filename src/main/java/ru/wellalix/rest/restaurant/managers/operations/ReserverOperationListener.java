/*
 * Adds a finish callback with a flag; the count-change rollback passes false.
 */
package ru.wellalix.rest.restaurant.managers.operations;

public interface ReserverOperationListener extends OperationListener {

    void onFinish(boolean operationMade);

}

/*
 * Callbacks reporting how a status change ended: success, connection error, server error or abort.
 */
package ru.wellalix.restart.waiter.logic.order;

public interface ChangeStatusListener {

    void onStatusChanged();

    void onConnectionError(String errMessage);

    void onServerError(String errMessage);

    void onChangeStatusAbort();

}

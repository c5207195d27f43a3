/*
 * Callbacks through which operations report finish, plain errors, errors offering a follow-up
 * action, and retryable errors, plus caller data queries.
 */
package ru.wellalix.rest.restaurant.managers.operations;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

public interface OperationListener {
    void onFinish();
    double getPrice();
    int requestGuestNum();
    int fillModList(NamedOrderItem order);
    void onError(String error);
    void onErrorWithFinishAction(String error);
    void onErrorWithRetry(String error);
}

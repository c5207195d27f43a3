/*
 * Callback that CreateCardTask calls on the UI thread with its result.
 */
package ru.wellalix.rest.restaurant.card;

public interface CardCreationHandler {

    void onSuccess();

    void onFailure();
}

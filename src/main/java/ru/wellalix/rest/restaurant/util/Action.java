package ru.wellalix.rest.restaurant.util;

/**
 * Action интерфейс обратного вызова
 */

public interface Action<S, F> {
    /**
     * Success may carry any number of results, including none.
     */
    void onSucces(S... obj);

    void onFailure(F obj);
}

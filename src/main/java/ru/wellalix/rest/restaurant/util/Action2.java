package ru.wellalix.rest.restaurant.util;

/**
 * Команда для выполнения
 */

public interface Action2<F, S> {
    /**
     * Command that receives two values, passed in the declared order, F then S.
     */
    void call(F obj1, S obj2);
}

package ru.wellalix.rest.restaurant.util;

/**
 * Команда для выполнения
 */

public interface Action1<T> {
    /**
     * Command that receives one value from the caller.
     */
    void call(T obj);
}

package ru.wellalix.rest.restaurant.util;

/**
 * Callback интерфейс обратного вызова
 */

public interface Callback<T> {
    void callback(T obj);
}

package ru.wellalix.rest.restaurant.util;

/**
 * Команда для выполнения
 */

public interface Action0 {
    /**
     * Parameterless command, passed to OrderView dialogs as a button action.
     */
    void call();
}

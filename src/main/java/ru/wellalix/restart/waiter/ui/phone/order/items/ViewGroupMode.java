package ru.wellalix.restart.waiter.ui.phone.order.items;

/**
 * Decides which number a dragged item takes from its drop target.
 */
public enum ViewGroupMode {
    /**
     * Режим отображения - группировка по курсам
     */
    COURSE,
    /**
     * Режим отображения - группировка по гостям
     */
    GUEST
}

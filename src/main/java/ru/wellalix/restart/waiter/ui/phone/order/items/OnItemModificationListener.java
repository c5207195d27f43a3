/*
 * Single callback for item actions, with the action given as one of the EVENT_ codes 0 to 10,
 * together with the item before and after and extra flags.
 */
package ru.wellalix.restart.waiter.ui.phone.order.items;

interface OnItemModificationListener<T> {
    int EVENT_EDIT = 0;
    int EVENT_DELETE = 1;
    int EVENT_PLUS = 2;
    int EVENT_COUNT = 3;
    int EVENT_MINUS = 4;
    int EVENT_GUEST = 5;
    int EVENT_MORE = 6;
    int EVENT_BACK_RESERVE = 7;
    int EVENT_SERVE = 8;
    int EVENT_COURSE = 9;
    int EVENT_MOVE = 10;

    void onItemModification(int event, T oldItem, T newItem, int flags);
}

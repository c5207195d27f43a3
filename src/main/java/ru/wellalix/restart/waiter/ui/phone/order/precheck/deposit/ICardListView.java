/*
 * Callbacks the card list presenter and adapter use to drive the screen.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.deposit;

import java.util.List;

interface ICardListView {
    void showData(List<CardType> list);
    void cardSelected(String id, String groupTitle);
    void backToPayFragment();
}

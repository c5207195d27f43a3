/*
 * Callback that receives the Card after a card change is reported.
 */
package ru.wellalix.restart.waiter.logic.order;

import ru.wellalix.rest.restaurant.db.entities.Card;

public interface OnCardChangedListener {
    void onCardChanged(Card card);
}

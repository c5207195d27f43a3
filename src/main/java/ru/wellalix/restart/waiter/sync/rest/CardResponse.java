/*
 * Reply holding the list of cards found, which is null when the key is absent, plus the common
 * code and message.
 */
package ru.wellalix.restart.waiter.sync.rest;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.Card;

public class CardResponse extends BaseResponse {

    private List<Card> card;

    public List<Card> getCard() {
        return card;
    }
}

/*
 * Carries the id of the card that was picked; it is set once and read through getCardId.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.deposit;

public class EventCardSelected {
    private String cardId;

    EventCardSelected(String cardId) {
        this.cardId = cardId;
    }

    public String getCardId() {
        return cardId;
    }
}

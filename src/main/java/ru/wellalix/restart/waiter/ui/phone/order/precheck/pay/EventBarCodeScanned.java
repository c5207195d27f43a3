/*
 * Holds a scanned bar-code value as a card name, read back through getCardName.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

public class EventBarCodeScanned {
    private String cardName;

    public EventBarCodeScanned(String cardId) {
        this.cardName = cardId;
    }

    public String getCardName() {
        return cardName;
    }
}

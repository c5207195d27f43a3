package ru.wellalix.restart.waiter.ui.phone.order.precheck.deposit;

/**
 * Deposit card row of the card list: printed number, owner name and id.
 */
public class Card {
    private String number;
    private String name;
    private String id;

    public Card(String number, String name, String id) {
        this.number = number;
        this.name = name;
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}

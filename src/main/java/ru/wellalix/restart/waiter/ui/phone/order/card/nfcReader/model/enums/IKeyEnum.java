package ru.wellalix.restart.waiter.ui.phone.order.card.nfcReader.model.enums;

/**
 * Implemented by enums that expose a numeric key.
 */
public interface IKeyEnum {

    /**
     * Accessor for key.
     *
     * @return enum key
     */
    public int getKey();
}

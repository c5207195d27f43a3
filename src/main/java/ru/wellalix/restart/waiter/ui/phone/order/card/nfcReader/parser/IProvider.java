package ru.wellalix.restart.waiter.ui.phone.order.card.nfcReader.parser;

import ru.wellalix.restart.waiter.ui.phone.order.card.nfcReader.exception.CommunicationException;

/**
 * Seam between the card parser and the reader; implementations send raw command bytes and return
 * the reply bytes unchanged.
 */
public interface IProvider {

    /**
     * This method allows to send command to card an receive a response.
     *
     * @param command Sequence of bytes to be sent to card
     * @return Output bytes
     * @throws CommunicationException If some problems \ exception raised with smart card
     */
    public byte[] transceive(final byte[] command) throws CommunicationException;
}

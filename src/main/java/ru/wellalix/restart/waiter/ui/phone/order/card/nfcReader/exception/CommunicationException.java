/*
 * Checked IOException that carries only a message; IProvider.transceive throws it when the card
 * exchange fails.
 */
package ru.wellalix.restart.waiter.ui.phone.order.card.nfcReader.exception;

import java.io.IOException;

public class CommunicationException extends IOException {
    public CommunicationException(final String pMessage) {
        super(pMessage);
    }
}

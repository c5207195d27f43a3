/*
 * Unchecked exception that carries only a message, so TLV errors need no throws clause.
 */
package ru.wellalix.restart.waiter.ui.phone.order.card.nfcReader.exception;

/**
 * * Exception for TLV errors
 */
public class TlvException extends RuntimeException {

    public TlvException(final String pCause) {
        super(pCause);
    }
}

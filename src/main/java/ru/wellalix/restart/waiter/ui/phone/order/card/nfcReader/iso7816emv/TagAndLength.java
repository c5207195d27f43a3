package ru.wellalix.restart.waiter.ui.phone.order.card.nfcReader.iso7816emv;

/**
 * An EMV tag with the length of its value, as listed for IFile.parse. Nothing reads its parts
 * yet, so it carries none.
 */
public class TagAndLength {
}

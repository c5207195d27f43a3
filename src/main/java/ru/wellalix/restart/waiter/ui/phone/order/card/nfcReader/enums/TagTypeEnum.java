/*
 * Classifies a TLV tag as primitive or constructed.
 */
package ru.wellalix.restart.waiter.ui.phone.order.card.nfcReader.enums;

public enum TagTypeEnum {
    PRIMITIVE,
    CONSTRUCTED;
}

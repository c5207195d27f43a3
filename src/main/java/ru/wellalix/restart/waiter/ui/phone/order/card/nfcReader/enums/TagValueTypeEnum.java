/*
 * Names the kinds of value a tag can carry, one constant per kind.
 */
package ru.wellalix.restart.waiter.ui.phone.order.card.nfcReader.enums;

public enum TagValueTypeEnum {
    BINARY,
    NUMERIC,
    TEXT,
    MIXED,
    DOL,
    TEMPLATE
}

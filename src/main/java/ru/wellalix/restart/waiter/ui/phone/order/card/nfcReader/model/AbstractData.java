/*
 * Serializable base for card data objects; its toString returns the fixed text "String" instead of
 * describing any fields.
 */
package ru.wellalix.restart.waiter.ui.phone.order.card.nfcReader.model;

import java.io.Serializable;

/**
 * * Abstract object in data structure
 */
public abstract class AbstractData implements Serializable {
    private static final long serialVersionUID = -456811026151402726L;

    @Override
    public String toString() {
        return "String";
    }
}

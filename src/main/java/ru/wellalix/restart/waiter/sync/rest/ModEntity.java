/*
 * Modifier record parsed by Gson, with transient fields for the editor's choice that Gson neither
 * reads nor writes. The editor changes the count through setCount, plusOne and minusOne, and ties
 * it to an order row through idRow. clearValue resets both before the modifier is reused for a new
 * dish.
 */
package ru.wellalix.restart.waiter.sync.rest;

import java.util.UUID;

/**
 * A modifier of one dish product as the server sends it, plus the editor's choice on it: how many
 * are used and the order row they go to. That choice is not part of the JSON.
 */
public class ModEntity {

    private String idModifier;
    private String idGroupMod;
    private String idProduct;
    private String nameMod;
    private double price;
    private boolean autoChoice;

    /**
     * Being transient, these fields are not parsed. Gson builds the object through the implicit
     * no-argument constructor, so a parsed instance starts with count 0 and idRow empty.
     */
    private transient int count;
    private transient String idRow = "";

    public String getIdModifier() {
        return idModifier;
    }

    public String getIdGroupMod() {
        return idGroupMod;
    }

    public String getIdProduct() {
        return idProduct;
    }

    public String getNameMod() {
        return nameMod;
    }

    public double getPrice() {
        return price;
    }

    public boolean isAutoChoice() {
        return autoChoice;
    }

    public int getUsedCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIdRow() {
        return idRow;
    }

    public void setIdRow(String idRow) {
        this.idRow = idRow;
    }

    public void plusOne() {
        count++;
    }

    public void minusOne() {
        // There is no floor at zero, so minusOne on 0 gives -1; keeping the lower bound is the
        // caller's job.
        count--;
    }

    /**
     * Forgets the choice made for an earlier order row. The row id becomes a new temporary one
     * (30 characters, as rows new on the device have), so the modifier rows chosen for a new
     * dish stay apart when NamedOrderItem.setModifiers matches rows by id.
     */
    public void clearValue() {
        count = 0;
        // A random UUID string has 36 characters. The first 30 keep its first four groups with
        // their dashes and 6 of the 12 hex digits of the last group.
        idRow = UUID.randomUUID().toString().substring(0, 30);
    }
}

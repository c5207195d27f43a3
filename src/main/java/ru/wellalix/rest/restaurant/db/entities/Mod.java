/*
 * Data holder for a modifier or its order row that keeps totalSum equal to price × prodCount. The
 * full constructor, setPrice and setProdCount recompute it, and it has no setter of its own. of
 * makes a field-by-field copy that keeps the source's stored total.
 */
package ru.wellalix.rest.restaurant.db.entities;

import ru.wellalix.restart.waiter.sync.Entity;

/**
 * A modifier, and as a member of an order item's modifier list also its order row: idRow is the
 * row id (30 characters while the row is new on the device), status and statusInt the row's
 * status code, update marks a row changed on the device. Gson reads and writes it inside the
 * order items, so the field names are the JSON keys.
 */
public class Mod implements Entity {

    /**
     * Starts as "" rather than null; the no-argument constructor leaves it at that.
     */
    private String idRow = "";
    private String id;
    private boolean isGroup;
    private String name;
    private double price;
    private double prodCount;
    private String prodId;
    private String unit;
    private String menuId;
    private int status;
    private int statusInt;
    private boolean update;
    /**
     * Only the full constructor and the two setters change it. A value Gson reads in stays as
     * sent, since Gson fills the fields without calling the setters.
     */
    private double totalSum;
    private String stamp;

    /**
     * Leaves every field at its default, with idRow "" and totalSum 0, for filling field by field.
     */
    public Mod() {
    }

    public Mod(String idRow, String id, boolean isGroup, String name, double price,
               double prodCount, String prodId, String unit, String menuId) {
        this.idRow = idRow;
        this.id = id;
        this.isGroup = isGroup;
        this.name = name;
        this.price = price;
        this.prodCount = prodCount;
        this.prodId = prodId;
        this.unit = unit;
        this.menuId = menuId;
        // For example, price 50 and prodCount 2 give a totalSum of 100.
        calculateTotalSum();
    }

    public static Mod of(Mod mod) {
        Mod copy = new Mod(mod.idRow, mod.id, mod.isGroup, mod.name, mod.price, mod.prodCount,
                mod.prodId, mod.unit, mod.menuId);
        copy.status = mod.status;
        copy.statusInt = mod.statusInt;
        copy.update = mod.update;
        // This is copied after the constructor's own computation, so the copy keeps the source's
        // total even when that differs from price × prodCount.
        copy.totalSum = mod.totalSum;
        copy.stamp = mod.stamp;
        return copy;
    }

    // Like OrderItem, the row total follows price and count.
    private void calculateTotalSum() {
        // A count of 0 gives a total of 0, and a negative count gives a negative total.
        totalSum = price * prodCount;
    }

    public String getIdRow() {
        return idRow;
    }

    public void setIdRow(String idRow) {
        this.idRow = idRow;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
        // Each setter recomputes from the other field's current value, so setting the price and
        // then the count, or the reverse, ends at the same total.
        calculateTotalSum();
    }

    public double getProdCount() {
        return prodCount;
    }

    public void setProdCount(double prodCount) {
        this.prodCount = prodCount;
        calculateTotalSum();
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusInt(int statusInt) {
        this.statusInt = statusInt;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public double getTotalSum() {
        return totalSum;
    }

    @Override
    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }
}

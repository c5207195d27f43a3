/*
 * Carries one product's catalogue data as mutable fields behind getters and setters, with identity
 * taken from the id alone for both equality and hashing. Stock lives in count, where the
 * COUNT_NULL value makes hasReserves report false. getId and getStamp fulfil the Entity contract,
 * and every other member only reads or writes a single field.
 */
package ru.wellalix.rest.restaurant.db.entities;

import ru.wellalix.restart.waiter.sync.Entity;

@SuppressWarnings("SameParameterValue")
public class Product implements Entity {
    /**
     * Marker value for count; hasReserves treats only an exact -1 as having no reserves.
     */
    public static final double COUNT_NULL = -1;
    private String id;
    private String parentId;
    private int type;
    private int fastCode;
    private String taxId;
    private double minPrice;
    private String name;
    /**
     * Either a real quantity or COUNT_NULL; a new Product starts at 0, which hasReserves counts as
     * having reserves.
     */
    private double count;
    private String unit;
    private String comment;
    private boolean autoChoice;
    private int minMods;
    private int maxMods;
    private boolean isWeight;
    private String image;
    private String stamp;
    private boolean active;
    private boolean decEnabled;
    private boolean minPriceIsAbs;
    private boolean freePrice;
    private boolean enPrepCnt;

    public boolean isMinPriceIsAbs() {
        return minPriceIsAbs;
    }

    public void setMinPriceIsAbs(boolean minPriceIsAbs) {
        this.minPriceIsAbs = minPriceIsAbs;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public int getFastCode() {
        return fastCode;
    }

    public void setFastCode(int fastCode) {
        this.fastCode = fastCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Writes the same isWeight field as setIsWeight, so the two setters are interchangeable.
     */
    public void setWeight(boolean aWeight) {
        isWeight = aWeight;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isAutoChoice() {
        return autoChoice;
    }

    public void setAutoChoice(boolean autoChoice) {
        this.autoChoice = autoChoice;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMaxMods() {
        return maxMods;
    }

    public void setMaxMods(int maxMods) {
        this.maxMods = maxMods;
    }

    public int getMinMods() {
        return minMods;
    }

    public void setMinMods(int minMods) {
        this.minMods = minMods;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean getIsWeight() {
        return isWeight;
    }

    public void setIsWeight(boolean isWeight) {
        this.isWeight = isWeight;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public boolean isDecEnabled() {
        return this.decEnabled;
    }

    public void setDecEnabled(boolean dec_enabled) {
        this.decEnabled = dec_enabled;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public boolean hasReserves() {
        // Uses Double.compare, so only a count of exactly -1.0 returns false; a count of 0 or -0.5
        // still returns true.
        return Double.compare(this.count, COUNT_NULL) != 0;
    }

    public boolean isFreePrice() {
        return freePrice;
    }

    public void setFreePrice(boolean freePrice) {
        this.freePrice = freePrice;
    }

    public boolean isEnPrepCnt() {
        return enPrepCnt;
    }

    public void setEnPrepCnt(boolean enPrepCnt) {
        this.enPrepCnt = enPrepCnt;
    }

    /**
     * Uses only id, matching equals: the result is 31 * 1 + id.hashCode(), or 31 when id is null,
     * so products with the same id hash alike whatever their other fields hold.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    /**
     * Two products are equal when they have the same class and equal ids, or both have a null id;
     * name, count and every other field are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class check rather than instanceof, so an instance of a subclass never equals a
        // plain Product with the same id.
        if (getClass() != obj.getClass())
            return false;
        Product other = (Product) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }
}

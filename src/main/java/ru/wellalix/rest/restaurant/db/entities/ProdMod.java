/*
 * Data holder for one product link, filled through setters, that passes as an Entity without an
 * identity of its own.
 */
package ru.wellalix.rest.restaurant.db.entities;

import ru.wellalix.restart.waiter.sync.Entity;

/**
 * Links a product to a modifier or a modifier group. The link has no id or stamp of its own.
 */
public class ProdMod implements Entity {

    private String prodId;
    private String modId;
    /**
     * Nothing here checks whether modId, modGrpId or both are set.
     */
    private String modGrpId;

    /**
     * Every ProdMod reports the same shared id and stamp, so code that keys entities by id cannot
     * tell two links apart.
     */
    @Override
    public String getId() {
        return DEFAULT_ID;
    }

    @Override
    public String getStamp() {
        return DEFAULT_STAMP;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getModId() {
        return modId;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }

    public String getModGrpId() {
        return modGrpId;
    }

    public void setModGrpId(String modGrpId) {
        this.modGrpId = modGrpId;
    }
}

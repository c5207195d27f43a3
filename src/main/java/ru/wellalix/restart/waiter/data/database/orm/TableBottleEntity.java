/*
 * OrmLite table row for a bottle, with the barcode as its only column and primary key.
 */
package ru.wellalix.restart.waiter.data.database.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A bottle opened on this device, stored by its barcode.
 */
@DatabaseTable(tableName = "bottle")
public class TableBottleEntity {

    // The barcode is the row id, so a code can be stored once only.
    @DatabaseField(id = true)
    private String code;

    // OrmLite builds rows through the no-argument constructor.
    TableBottleEntity() {
    }

    /**
     * Saving a second entity with a code already stored targets the same row, so the call used
     * decides whether that row is updated or the insert fails.
     */
    public TableBottleEntity(String code) {
        this.code = code;
    }
}

/*
 * Defines a two-column table of type name and stamp, and initTable seeds it with a zero stamp for
 * every EntityType value inside one transaction.
 */
package ru.wellalix.rest.restaurant.db.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import ru.wellalix.restart.waiter.sync.signals.EntityType;

/**
 * Фиксирует стэмпы типов сущностей, для отслеживания изменений
 */
public class ChangesTable {
    public final static String TABLE_NAME = "Changes";
    public final static String TYPE = "type";
    public final static String STAMP = "stamp";
    /**
     * No key or unique constraint, so each initTable call adds another row for every type.
     */
    public final static String CREATE_TABLE = "create table if not exists " +
            TABLE_NAME +
            " (" +
            TYPE + " text, " +
            STAMP + " int" +
            ")";
    public final static String DROP_TABLE = "drop table if exists " + TABLE_NAME;

    public static void initTable(SQLiteDatabase db) {
        // One ContentValues is reused; each put replaces the previous type and stamp before the
        // insert.
        final ContentValues cv = new ContentValues();
        db.beginTransaction();
        try {
            for (EntityType t : EntityType.values()) {
                cv.put(TYPE, t.getTypeName());
                cv.put(STAMP, 0);
                db.insert(TABLE_NAME, null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            // Runs in finally, so the inserts are committed only if setTransactionSuccessful was
            // reached and are rolled back otherwise.
            db.endTransaction();
        }
    }
}

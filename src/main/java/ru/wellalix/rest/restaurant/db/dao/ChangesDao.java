/*
 * Reads and writes the per-entity-type stamps kept in the Changes table. getStampsForEntities
 * turns every row into a map from EntityType to milliseconds. update parses formatted date strings
 * into milliseconds and writes each one into the existing row for its type.
 */
package ru.wellalix.rest.restaurant.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import ru.wellalix.restart.utils.TextUtils;
import ru.wellalix.restart.waiter.sync.signals.EntityType;

public class ChangesDao {

    private final SQLiteDatabase db;

    public ChangesDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Returns an immutable empty map when the table has no rows, otherwise a mutable EnumMap; if
     * two rows map to the same type, the later row wins.
     */
    public Map<EntityType, Long> getStampsForEntities() {
        Map<EntityType, Long> result = Collections.emptyMap();
        final Cursor cursor = db.rawQuery(SQL_GET_TIMESTAMPS, null);
        if (cursor.moveToFirst()) {
            result = new EnumMap<>(EntityType.class);
            final int typeIndex = cursor.getColumnIndexOrThrow("type");
            final int stampIndex = cursor.getColumnIndexOrThrow("stamp");
            do {
                final EntityType type = EntityType.from(cursor.getString(typeIndex));
                final long stamp = cursor.getLong(stampIndex);
                result.put(type, stamp);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public void update(Map<EntityType, String> mapStamp) {
        db.beginTransaction();
        try {
            // Parsed in the device's default time zone; an empty or null string is stored as 0
            // instead of being parsed.
            SimpleDateFormat date = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
            ContentValues values = new ContentValues();
            for (EntityType type : mapStamp.keySet()) {
                try {
                    values.put("stamp", TextUtils.isEmpty(mapStamp.get(type)) ? 0 :
                            date.parse(mapStamp.get(type)).getTime());
                    db.update("Changes", values, "type = ?",
                            new String[]{type.getTypeName()});
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static final String SQL_GET_TIMESTAMPS = "select * from Changes";
}

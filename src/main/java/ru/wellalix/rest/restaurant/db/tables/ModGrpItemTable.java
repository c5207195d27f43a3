/*
 * Defines a two-column table that pairs a modGrpID with a modID; it has no key, so the same pair
 * can be stored more than once.
 */
package ru.wellalix.rest.restaurant.db.tables;

public class ModGrpItemTable {
    public static final String MOD_GRP_ID = "modGrpID";
    public static final String MOD_ID = "modID";

    public static final String TABLE_NAME = "ModGrpItem";

    public final static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "("
            + MOD_GRP_ID + " TEXT,"
            + MOD_ID + " TEXT"
            + ")";
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

/*
 * Defines a table that links a prodId to a modId or a modGrpId.
 */
package ru.wellalix.rest.restaurant.db.tables;

public class ProdModTable {
    public static final String MOD_GRP_ID = "modGrpId";
    public static final String MOD_ID = "modId";
    public static final String PROD_ID = "prodId";

    public static final String TABLE_NAME = "ProdMod";

    /**
     * An insert that leaves out modId or modGrpId stores the fixed default text instead of NULL,
     * so such rows never hold NULL in those columns.
     */
    public final static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "("
            + PROD_ID + " TEXT,"
            + MOD_ID + " TEXT DEFAULT '{00000000-0000-0000-0000-000000000000}',"
            + MOD_GRP_ID + " TEXT DEFAULT '{00000000-0000-0000-0000-000000000000}'"
            + ")";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

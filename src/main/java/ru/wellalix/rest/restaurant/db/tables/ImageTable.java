/*
 * Names the Image table's three text columns and supplies its create and drop SQL.
 */
package ru.wellalix.rest.restaurant.db.tables;

public class ImageTable {
    public static final String IDENTIFICATOR = "idendtificator";
    public static final String NAME = "name";
    public static final String TIME_STAMP = "timeStamp";

    public static final String TABLE_NAME = "Image";

    /**
     * IF NOT EXISTS makes repeated creation harmless; there is no primary key, and the time stamp
     * is kept as text.
     */
    public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "("
            + IDENTIFICATOR + " TEXT,"
            + NAME + " TEXT,"
            + TIME_STAMP + " TEXT"
            + ")";


    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

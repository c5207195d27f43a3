/*
 * Names the ModGrp table's columns and supplies its create and drop SQL, plus a column-qualifying
 * helper.
 */
package ru.wellalix.rest.restaurant.db.tables;

public class ModGrpTable {
    public static final String IDENTIFICATOR = "idendtificator";
    public static final String MAX_COUNT = "maxCount";
    public static final String MIN_COUNT = "minCount";
    public static final String NAME = "name";
    public static final String USE_RANGE = "useRange";
    public static final String TABLE_NAME = "ModGrp";

    /**
     * minCount and maxCount are REAL, so fractional limits are stored as given.
     */
    public final static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "("
            + IDENTIFICATOR + " TEXT PRIMARY KEY,"
            + MAX_COUNT + " REAL,"
            + MIN_COUNT + " REAL,"
            + USE_RANGE + " BOOLEAN,"
            + NAME + " TEXT"
            + ")";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * For example "name" becomes "ModGrp.name".
     */
    public static String getFullColumnName(String column_name) {
        return TABLE_NAME + "." + column_name;
    }
}

/*
 * Names the Area table's columns and builds its create, drop and insert SQL from those names.
 */
package ru.wellalix.rest.restaurant.db.tables;

public class AreaTable {
    public static final String ACTIVE = "active";
    public static final String IDENTIFICATOR = "idendtificator";
    public static final String NAME = "name";
    public static final String POS = "pos";
    public static final String TABLE_NAME = "Area";
    /**
     * Sets only name and active, bound in that order; idendtificator and pos are not set by this
     * statement.
     */
    public static final String INSERT = "insert into " + TABLE_NAME + " (" + NAME + "," + ACTIVE + ")"
            + " values(?,?)";
    public final static String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME
                    + "("
                    + IDENTIFICATOR + " TEXT PRIMARY KEY,"
                    + NAME + " TEXT,"
                    + POS + " INTEGER,"
                    + ACTIVE + " BOOLEAN"
                    + ")";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Qualifies a column with the table name, e.g. "name" becomes "Area.name", so it stays
     * unambiguous when several tables are joined.
     */
    public static String getFullColumnName(String column_name) {
        return TABLE_NAME + "." + column_name;
    }
}

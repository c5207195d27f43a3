/*
 * Names the Order table's columns and supplies its create and drop SQL, plus a query that reads
 * the newest time stamps.
 */
package ru.wellalix.rest.restaurant.db.tables;

public class OrderTable {
    public static final String ACTIVE = "active";
    public static final String AVANS_SUM = "avansSum";
    public static final String CARD_ID = "cardId";
    public static final String COURSED = "coursed";
    public static final String DATE_ADD = "dateAdd";
    public static final String DATE_PRE_CHECK = "datePreCheck";
    public static final String DISC_ID = "discId";
    public static final String DISC_PERC = "discPerc";
    public static final String DISC_SUM = "discSum";
    public static final String DISC_VAL = "discVal";
    /**
     * This column is named identificator, whereas the other tables in this package use
     * idendtificator.
     */
    public static final String IDENTIFICATOR = "identificator";
    public static final String NUM = "num";
    public static final String OBJECT_ID = "objectId";
    public static final String ORIGIN = "origin";
    public static final String PRE_CHECK_USER_ID = "preCheckUserId";
    public static final String SEATS = "seats";
    public static final String STATUS = "status";
    public static final String USER_ADD_ID = "userAddId";
    public static final String TIME_STAMP = "timeStamp";

    /**
     * Brackets quote the name, which SQLite needs because ORDER is an SQL keyword; any SQL that
     * names this table must use this constant or the same quoting.
     */
    public static final String TABLE_NAME = "[Order]";

    public final static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "("
            + IDENTIFICATOR + " TEXT PRIMARY KEY,"
            + ACTIVE + " BOOLEAN,"
            + COURSED + " BOOLEAN,"
            + DATE_ADD + " TEXT,"
            + OBJECT_ID + " TEXT,"
            + SEATS + " INTEGER,"
            + STATUS + " INTEGER,"
            + NUM + " INTEGER,"
            + CARD_ID + " TEXT,"
            + AVANS_SUM + " REAL,"
            + DISC_VAL + " REAL,"
            + DISC_ID + " TEXT,"
            + DISC_SUM + " REAL,"
            + DISC_PERC + " REAL,"
            + USER_ADD_ID + " TEXT,"
            + DATE_PRE_CHECK + " TEXT,"
            + PRE_CHECK_USER_ID + " TEXT,"
            + ORIGIN + " TEXT,"
            + TIME_STAMP + " TEXT"
            + ")";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    /**
     * Sorts by timeStamp, a TEXT column, so ordering is by string comparison; it returns at most
     * two rows, the greatest string first, and no rows when the table is empty.
     */
    public static final String QUERY_LATEST_TIMESTAMP = " SELECT "
            + TIME_STAMP
            + " FROM " + TABLE_NAME
            + " ORDER BY " + TIME_STAMP
            + " DESC "
            + " LIMIT 2";
}

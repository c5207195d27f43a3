/*
 * Names the Message table's seven text columns and supplies its create and drop SQL.
 */
package ru.wellalix.rest.restaurant.db.tables;

public class MessageTable {
    public static final String ID = "id";
    public static final String SRC_USER_ID = "srcUserId";
    public static final String TEXT = "text";
    public static final String SRC_ID = "srcId";
    public static final String SRC_TYPE = "srcType";
    public static final String EVENT = "event";
    public static final String DATE = "date";
    public static final String TABLE_NAME = "Message";

    /**
     * No primary key, so id is not enforced as unique; date is kept as TEXT, and the plain CREATE
     * TABLE fails if Message already exists.
     */
    public final static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "("
            + ID + " TEXT,"
            + SRC_USER_ID + " TEXT,"
            + TEXT + " TEXT,"
            + SRC_ID + " TEXT,"
            + SRC_TYPE + " TEXT,"
            + EVENT + " TEXT,"
            + DATE + " TEXT"
            + ")";
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

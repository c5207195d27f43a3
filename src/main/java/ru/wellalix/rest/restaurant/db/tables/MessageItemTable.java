/*
 * Names the MessageItem table's five text columns and supplies its create and drop SQL.
 */
package ru.wellalix.rest.restaurant.db.tables;

public class MessageItemTable {
    public static final String ID = "id";
    public static final String DST_USER_ID = "dstUserId";
    public static final String STATUS = "status";
    public static final String MESSAGE_ID = "messageId";
    public static final String DATE = "date";
    public static final String TABLE_NAME = "MessageItem";

    /**
     * No primary key and every column is TEXT, including date, so nothing stops two rows from
     * sharing an id.
     */
    public final static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "("
            + ID + " TEXT,"
            + DST_USER_ID + " TEXT,"
            + STATUS + " TEXT,"
            + MESSAGE_ID + " TEXT,"
            + DATE + " TEXT"
            + ")";
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

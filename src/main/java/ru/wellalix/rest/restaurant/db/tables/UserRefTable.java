/*
 * Holds the UserRef table's name and columns, which pair a user id with a referenced id and its
 * type, all as TEXT, plus the SQL to create the table and to drop it if it exists.
 */
package ru.wellalix.rest.restaurant.db.tables;

public class UserRefTable {
    public static final String TABLE_NAME = "UserRef";
    public static final String ID = "id";
    public static final String USER_ID = "userId";
    public static final String REF_ID = "refId";
    public static final String REF_TYPE = "refType";
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
            ID + " TEXT PRIMARY KEY, " +
            USER_ID + " TEXT, " +
            REF_ID + " TEXT, " +
            REF_TYPE + " TEXT" +
            ");";
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

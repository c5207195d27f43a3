/*
 * Holds the User table's name and columns, the SQL to create and drop it, an insert statement, and
 * a helper that prefixes a column with the table name.
 */
package ru.wellalix.rest.restaurant.db.tables;

public class UserTable {
    public static String TABLE_NAME = "User";
    public static final String IDENTIFICATOR = "identificator";
    public static final String NAME = "name";
    public static final String PASSWORD = "password";
    public static final String ACTIVE = "active";
    public static final String CREATE_TABLE = "CREATE TABLE "  + TABLE_NAME + " ( " + IDENTIFICATOR + " TEXT PRIMARY KEY," + NAME + " TEXT," + PASSWORD + " TEXT," + ACTIVE + " TEXT" + ");";
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    /**
     * The three placeholders bind name, password and active in that order; identificator is not
     * among the listed columns.
     */
    public static final String INSERT = "insert into " + TABLE_NAME + " (" + NAME
            + "," + PASSWORD + "," + ACTIVE + ")"
            + " values(?,?,?)";

    /**
     * Example: getFullColumnName(NAME) gives User.name, which stays unambiguous when another table
     * in the same query has a name column.
     */
    public static String getFullColumnName(String columnName) {
        return TABLE_NAME + "." + columnName;
    }

}

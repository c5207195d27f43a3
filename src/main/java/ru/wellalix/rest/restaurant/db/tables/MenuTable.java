/*
 * Names the MenuTable table's columns and supplies its create, drop and insert SQL, plus a helper
 * that qualifies column names.
 */
package ru.wellalix.rest.restaurant.db.tables;

public class MenuTable {
    public static final String ACTIVE = "active";
    public static final String DT_BEGIN = "dtBegin";
    public static final String DT_END = "dtEnd";
    public static final String IDENTIFICATOR = "idendtificator";
    public static final String IS_DEFAULT = "isDefault";
    public static final String MENU_DATE_BEGIN = "menuDateBegin";
    public static final String MENU_DATE_END = "menuDateEnd";
    public static final String MENU_TIME_BEGIN = "menuTimeBegin";
    public static final String MENU_TIME_END = "menuTimeEnd";
    public static final String TIME_STAMP = "timeStamp";
    public static final String WEEK_USE = "weekUse";
    public static final String NAME = "name";

    public static final String TABLE_NAME = "MenuTable";
    /**
     * Binds five values in the order active, dtBegin, dtEnd, isDefault, name; idendtificator, the
     * menu date and time columns, timeStamp and weekUse are not set here.
     */
    public static final String INSERT = "insert into " + TABLE_NAME
            + " (" + ACTIVE + "," + DT_BEGIN + "," + DT_END + "," + IS_DEFAULT + "," + NAME + ")" +
            " values(?,?,?,?,?)";

    /**
     * No IF NOT EXISTS, so running it against an existing table fails; DROP_TABLE has to come
     * first when rebuilding.
     */
    public final static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "("
            + IDENTIFICATOR + " TEXT PRIMARY KEY,"
            + ACTIVE + " BOOLEAN,"
            + DT_BEGIN + " TEXT,"
            + DT_END + " TEXT,"
            + IS_DEFAULT + " BOOLEAN,"
            + MENU_DATE_BEGIN + " INTEGER,"
            + MENU_DATE_END + " INTEGER,"
            + MENU_TIME_BEGIN + " INTEGER,"
            + MENU_TIME_END + " INTEGER,"
            + TIME_STAMP + " TEXT,"
            + WEEK_USE + " INTEGER,"
            + NAME + " TEXT"
            + ")";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * For example "name" becomes "MenuTable.name".
     */
    public static String getFullColumnName(String column_name) {
        return TABLE_NAME + "." + column_name;
    }
}

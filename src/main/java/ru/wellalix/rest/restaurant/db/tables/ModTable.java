/*
 * Names the Mod table's columns and supplies its create and drop SQL, plus a column-qualifying
 * helper.
 */
package ru.wellalix.rest.restaurant.db.tables;

public class ModTable {
    public static final String IDENTIFICATOR = "idendtificator";
    public static final String IS_GROUP = "isGroup";
    public static final String NAME = "name";
    public static final String PRICE = "price";
    public static final String PROD_COUNT = "prodCount";
    public static final String PROD_ID = "prodId";
    public static final String UNIT = "unit";
    public static final String TABLE_NAME = "Mod";

    /**
     * prodId here ends in a lower-case d, unlike prodID in MenuItem and OrderItem, so joins must
     * use each class's own constant.
     */
    public final static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "("
            + IDENTIFICATOR + " TEXT PRIMARY KEY,"
            + IS_GROUP + " BOOLEAN,"
            + NAME + " TEXT,"
            + PRICE + " REAL,"
            + PROD_COUNT + " REAL,"
            + PROD_ID + " TEXT,"
            + UNIT + " TEXT"
            + ")";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * For example "price" becomes "Mod.price", which keeps it apart from the price columns of
     * MenuItem and OrderItem in a join.
     */
    public static String getFullColumnName(String column_name) {
        return TABLE_NAME + "." + column_name;
    }
}

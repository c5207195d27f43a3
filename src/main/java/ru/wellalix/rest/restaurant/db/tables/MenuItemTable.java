/*
 * Names the MenuItem table's columns and supplies its create and drop SQL. It also provides a
 * query that finds menu items whose product id has no matching row in the Product table.
 */
package ru.wellalix.rest.restaurant.db.tables;

public class MenuItemTable {
    public static final String FAST_CODE = "fastCode";
    public static final String IDENTIFICATOR = "idendtificator";
    public static final String IMAGE = "image";
    public static final String IS_GROUP = "isGroup";
    public static final String MENU_ID = "menuID";
    public static final String NAME = "name";
    public static final String PARENT_ID = "parentID";
    public static final String POS = "pos";
    public static final String PRICE = "price";
    public static final String PROD_ID = "prodID";
    public static final String STOPPED = "stopped";
	public static final String USE = "use";

    public static final String TABLE_NAME = "MenuItem";

    /**
     * Plain CREATE TABLE without IF NOT EXISTS, so it fails if MenuItem already exists; DROP_TABLE
     * has to run first when rebuilding.
     */
    public final static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "("
            + IDENTIFICATOR + " TEXT PRIMARY KEY,"
            + IS_GROUP + " BOOLEAN,"
            + NAME + " TEXT,"
            + PARENT_ID + " TEXT,"
            + POS + " TEXT,"
            + PRICE + " REAL,"
            + PROD_ID + " TEXT,"
            + MENU_ID + " TEXT,"
            + FAST_CODE + " INTEGER,"
            + STOPPED + " TEXT,"
            + IMAGE + " TEXT,"
            + USE + " BOOLEAN"
            + ")";


    /**
     * Left-joins MenuItem to Product on prodID and keeps only rows with no matching Product, so
     * ProductID is always NULL in the result; for example a prodID of "P7" with no Product row
     * yields ("P7", NULL). Empty prodIDs are skipped, and so are NULL ones, since NULL <> '' is
     * not true in SQL. The Product table and its idendtificator column are written out literally
     * rather than through constants.
     */
    public static final String QUERY_PROD_IDS_WITHOUT_PRODUCTS =     " SELECT " 
                                                                   + MenuItemTable.TABLE_NAME + "." + MenuItemTable.PROD_ID 
                                                                   + " as menuTableProdID, " 
                                                                   + "Product.idendtificator"
                                                                   + " as ProductID"
                                                                   + " FROM " + MenuItemTable.TABLE_NAME
                                                                   + " LEFT JOIN Product"
                                                                   + " ON " 
                                                                   + MenuItemTable.TABLE_NAME + "." + MenuItemTable.PROD_ID
                                                                   + " = "
                                                                   + "Product.idendtificator"
                                                                   + " WHERE Product.idendtificator"
                                                                   + " IS NULL "
                                                                   + " AND " + MenuItemTable.TABLE_NAME + "." + MenuItemTable.PROD_ID
																   + " <> '' ";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

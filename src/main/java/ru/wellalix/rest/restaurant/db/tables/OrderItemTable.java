/*
 * Names the OrderItem table's columns and supplies its create and drop SQL, a twelve-column insert
 * and a column-qualifying helper. Each row holds orderID, prodID and other references as text ids,
 * with counts, prices, sums and discounts as REAL.
 */
package ru.wellalix.rest.restaurant.db.tables;

public class OrderItemTable {
    public static final String COMMENT = "comment";
    public static final String COUNT = "count";
    public static final String INIT_COUNT = "init_count";
    public static final String COURSE_DELAY = "courseDelay";
    public static final String COURSE_NUM = "courseNum";
    public static final String DATE_ADD = "dateAdd";
    public static final String DISC_ID = "discID";
    public static final String DISC_PERC = "discPerc";
    public static final String DISC_SUM = "discSum";
    public static final String GUEST_NUM = "guestNum";
    public static final String IDENTIFICATOR = "idendtificator";
    public static final String IS_DONE = "isDone";
    public static final String LATER = "later";
    public static final String MENU_ID = "menuID";
    public static final String MOD_ID = "modID";
    public static final String PARENT_ID = "parentID";
    public static final String PRICE = "price";
    public static final String PROD_ID = "prodID";
    public static final String STATUS = "status";
    public static final String ORDER_ID = "orderID";
    public static final String ROW_PROD_ID = "rowProdId";
    public static final String ROW_PROD_COUNT = "rowProdCount";
	public static final String SUM = "sum";
	public static final String TOTAL_SUM = "totalSum";
	public static final String MIN_PRICE = "minPrice";
	public static final String TAX_ID = "taxId";

	public static final String TABLE_NAME = "OrderItem";
    /**
     * The twelve placeholders follow the column list exactly: count, dateAdd, isDone, later,
     * menuID, modID, parentID, price, prodID, status, orderID, totalSum; binding in any other
     * order stores values in the wrong columns. idendtificator, comment, sum, init_count and the
     * discount, course, guest, row product, minPrice and taxId columns are not set here.
     */
    public static final String INSERT = "INSERT INTO " + TABLE_NAME + " ("
            + COUNT + ", " + DATE_ADD + ", " + IS_DONE + ", " + LATER + ", "
            + MENU_ID + ", " + MOD_ID + ", " + PARENT_ID + ", " + PRICE + ", "
            + PROD_ID + ", " + STATUS + ", " + ORDER_ID 
			+ ", " + TOTAL_SUM
            + ")" + " values(?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Plain CREATE TABLE fails if OrderItem already exists; count and init_count are REAL, so
     * fractional quantities are kept.
     */
    public final static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "("
            + IDENTIFICATOR + " TEXT PRIMARY KEY,"
            + COUNT + " REAL,"
            + INIT_COUNT + " REAL,"
            + DATE_ADD + " TEXT,"
            + IS_DONE + " BOOLEAN,"
            + LATER + " INTEGER,"
            + MENU_ID + " TEXT,"
            + MOD_ID + " TEXT,"
            + PARENT_ID + " TEXT,"
            + PRICE + " REAL,"
            + PROD_ID + " TEXT,"
            + STATUS + " INTEGER,"
            + ORDER_ID + " TEXT,"
            + COMMENT + " TEXT,"
            + SUM + " REAL,"
            + DISC_ID + " TEXT,"
            + ROW_PROD_ID + " TEXT,"
            + ROW_PROD_COUNT + " REAL,"
            + DISC_PERC + " REAL,"
            + DISC_SUM + " REAL,"
            + COURSE_NUM + " INTEGER,"
            + COURSE_DELAY + " INTEGER,"
            + GUEST_NUM + " INTEGER,"
            + MIN_PRICE + " REAL,"
            + TAX_ID + " TEXT,"
            + TOTAL_SUM + " REAL"
            + ")";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * For example "price" becomes "OrderItem.price".
     */
    public static String getFullColumnName(String column_name) {
		return TABLE_NAME + "." + column_name;
	}
}

/*
 * Holds the Product table's name and column names as string constants, and builds from them the
 * SQL that creates the table and drops it. Queries elsewhere can then name columns through these
 * constants instead of repeating the text.
 */
package ru.wellalix.rest.restaurant.db.tables;

public class ProductTable {
    public static final String TABLE_NAME = "Product";
    public static final String IDENTIFICATOR = "idendtificator";
    public static final String ACTIVE = "active";
    public static final String AUTO_CHOICE = "autoChoice";
    public static final String MAX_MODS = "maxMods";
    public static final String MIN_MODS = "minMods";
    public static final String NAME = "name";
    public static final String PARENT_ID = "parentID";
    public static final String IS_WEIGHT = "isWeight";
    public static final String IS_FREE_PRICE = "isFreePrice";
    public static final String IS_EN_PREP_CNT = "isEnPrepCnt";
    public static final String TYPE = "type";
    public static final String FAST_CODE = "fastCode";
    public static final String COUNT = "count";
    public static final String COMMENT = "comment";
    public static final String DEC_ENABLED = "decEnabled";
    public static final String IMAGE = "image";
    public static final String MIN_PRICE = "minPrice";
    public static final String MIN_PRICE_IS_ABS = "minPriceIsAbs";
    public static final String TAX_ID = "taxId";
    public static final String UNIT = "unit";
    /**
     * The identificator column, a TEXT primary key, is the only key. Flags are BOOLEAN, count and
     * minPrice are REAL, and minPriceIsAbs is INTEGER rather than BOOLEAN. parentID and taxId are
     * plain TEXT with no foreign-key constraint.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + IDENTIFICATOR + " TEXT PRIMARY KEY," + ACTIVE + " BOOLEAN," + AUTO_CHOICE + " BOOLEAN," + MAX_MODS + " INTEGER, "
            + MIN_MODS + " INTEGER, " + NAME + " TEXT, " + PARENT_ID + " TEXT," + IS_WEIGHT + " BOOLEAN, " + IS_FREE_PRICE + " BOOLEAN, "
            + IS_EN_PREP_CNT + " BOOLEAN, " + TYPE + " INTEGER, " + FAST_CODE + " INTEGER, " + COUNT + " REAL, " + COMMENT + " TEXT,"
            + DEC_ENABLED + " BOOLEAN," + IMAGE + " TEXT," + MIN_PRICE + " REAL," + MIN_PRICE_IS_ABS + " INTEGER," + TAX_ID + " TEXT," + UNIT + " TEXT)";
    /**
     * IF EXISTS lets the drop run even on a database where the table was never created.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

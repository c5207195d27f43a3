/*
 * Reads and writes the local SQLite data for menus, products, modifiers, areas, table objects,
 * users, messages and orders, all through one SQLiteDatabase handed to newInstance. Bulk loads
 * such as saveLoadedData and saveUserOrders drop and rebuild tables inside a single transaction.
 * The incremental save methods upsert instead: they try an update by id and insert when no row
 * matched. Read methods run either raw SQL built from the constants at the top or builder queries,
 * and map cursor rows to entity objects. Several lookups follow a product's parentID chain to
 * collect inherited modifiers, minimum prices and modifier rules. Long jobs take an AtomicBoolean
 * and return before committing once it reads true, which rolls the whole transaction back.
 */
package ru.wellalix.rest.restaurant.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.db.entities.Area;
import ru.wellalix.rest.restaurant.db.entities.AreaObject;
import ru.wellalix.rest.restaurant.db.entities.DisplayedMessage;
import ru.wellalix.rest.restaurant.db.entities.FullArea;
import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;
import ru.wellalix.rest.restaurant.db.entities.FullModGrp;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.db.entities.Image;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.db.entities.MenuItem;
import ru.wellalix.rest.restaurant.db.entities.MessageItem;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.ModGrp;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;
import ru.wellalix.rest.restaurant.db.entities.OrderStatus;
import ru.wellalix.rest.restaurant.db.entities.ProdMod;
import ru.wellalix.rest.restaurant.db.entities.Product;
import ru.wellalix.rest.restaurant.db.entities.RequestMessage;
import ru.wellalix.rest.restaurant.db.entities.User;
import ru.wellalix.rest.restaurant.db.entities.UserRef;
import ru.wellalix.rest.restaurant.db.tables.AreaTable;
import ru.wellalix.rest.restaurant.db.tables.MenuItemTable;
import ru.wellalix.rest.restaurant.db.tables.MenuTable;
import ru.wellalix.rest.restaurant.db.tables.ModGrpItemTable;
import ru.wellalix.rest.restaurant.db.tables.ModGrpTable;
import ru.wellalix.rest.restaurant.db.tables.ModTable;
import ru.wellalix.rest.restaurant.db.tables.ObjectTable;
import ru.wellalix.rest.restaurant.db.tables.OrderItemTable;
import ru.wellalix.rest.restaurant.db.tables.OrderTable;
import ru.wellalix.rest.restaurant.db.tables.ProdModTable;
import ru.wellalix.rest.restaurant.db.tables.ProductTable;
import ru.wellalix.rest.restaurant.db.tables.UserTable;
import ru.wellalix.rest.restaurant.soap.Result;
import ru.wellalix.rest.restaurant.soap.query.MenuItemUpdatesRequest;
import ru.wellalix.rest.restaurant.util.CommonUtils;
import ru.wellalix.rest.restaurant.util.DebugUtils;
import ru.wellalix.rest.restaurant.util.OrderUtils;
import ru.wellalix.rest.restaurant.util.TimeUtils;
import ru.wellalix.restart.waiter.ui.phone.order.mods.ViewMod;
import ru.wellalix.restart.waiter.ui.phone.order.mods.ViewModGroup;

/**
 * Holds no state except the database handle. It neither opens nor closes the connection, so the
 * caller decides how long the database lives.
 */
public class DBFunctions {

    /**
     * Alias under which SQL_GET_ORDERS and SQL_GET_FULL_ORDER return each order's item total. The
     * total is 0.0 when the order has no uncanceled items. getOrders and getOrderById read the
     * total by this name.
     */
    public static final String ALIAS_COLUMN_TOTAL_IF_NULL  = "totalSum";
    public static final String ALIAS_COLUMN_TOTAL          = "total";
    /**
     * Alias of the COUNT(*) column in SQL_HAS_MODS; hasMods reads the count by this name.
     */
    public static final String ALIAS_COLUMN_COUNT          = "count";
    public static final String ALIAS_TABLE_OBJECTS         = "objects";
    public static final String ALIAS_TABLE_AREAS           = "areas";
    /**
     * Alias for the item name column in SQL_GET_ITEMS_FOR_ORDER_ID. It holds the product's name or
     * the modifier's name, depending on which half of the UNION produced the row.
     */
    public static final String ALIAS_COLUMN_NAME           = "NAME";
    public static final String ALIAS_AREA_NAME             = "areaName";
    public static final String ALIAS_OBJECT_NAME           = "objectName";
    /**
     * Alias for the area name in the order queries. The object's name is read through
     * ALIAS_COLUMN_OBJECT_NAME, which has the same text as ALIAS_OBJECT_NAME.
     */
    public static final String ALIAS_COLUMN_AREAS_NAME     = "areasName";
    public static final String ALIAS_COLUMN_OBJECT_NAME    = "objectName";
    /**
     * Alias for the per-object order count that SQL_GET_OBJECTS_FOR_AREA_ID produces and
     * getFullAreas reads back.
     */
    public static final String ALIAS_COLUMN_BOOKED_SEATS   = "BookedSeats";
    public static final String ALIAS_ORDER_SEATS           = "orderSeats";
    public static final String ALIAS_TABLE_ORDERS          = "orders";
    public static final String ALIAS_TABLE_ORDER_ITEMS     = "orderItems";
    public static final String ALIAS_ORDER_ITEM            = "OI";
    public static final String ALIAS_ORDER_ITEM_TOTAL_SUM  = "orderItemTotalSum";
    public static final String ALIAS_TABLE_BOOKED_SEATS    = "TableBookedSeats";
    public static final String ALIAS_ORDER_ID              = "orderID";
    public static final String ALIAS_TIME_STAMP            = "orderTimeStamp";
    /**
     * The ALIAS_PRODUCT_* names label Product columns joined into SQL_GET_ITEMS_FOR_ORDER_ID. The
     * modifier half of that UNION fills each of them with 0, so both halves share one column
     * layout.
     */
    public static final String ALIAS_PRODUCT_IS_WEIGHT     = "isWeight";
    public static final String ALIAS_PRODUCT_AUTO_CHOICE   = "ProductAutoChoice";
    public static final String ALIAS_PRODUCT_TYPE          = "ProductType";
    public static final String ALIAS_PRODUCT_MAX_MODS      = "ProductMaxMods";
    public static final String ALIAS_PRODUCT_MIN_MODS      = "ProductMinMods";
    public static final String ALIAS_PRODUCT_IS_EN_PREP_CNT     = "isEnPrepCnt";
    /**
     * Aliases that SQL_GET_MENU_ITEMS uses for Product columns joined onto each menu item. ifnull
     * turns the comment, image and fast code into an empty string when the product row or the
     * value is missing.
     */
    public static final String ALIAS_COLUMN_PRODUCT_COMMENT = "ProductComment";
    public static final String ALIAS_COLUMN_PRODUCT_FAST_CODE = "ProductFastCode";
    public static final String ALIAS_COLUMN_PRODUCT_IMAGE   = "ProductImage";
    public static final String ALIAS_COLUMN_PRODUCT_IS_FREE_PRICE = "FreePrice";
    public static final String ALIAS_PROD_ID               = "prodID";
    public static final String ALIAS_COLUMN_MIN_MODS_COUNT = "MIN_MODS_COUNT";
    /**
     * Alias of the summed minCount in SQL_CALC_MOD_GRPS_MIN_MODS and its _2 variant;
     * isModsRequired reads the sum by this name.
     */
    public static final String ALIAS_COLUMN_MIN_MODS       = "ModGrpMinCount";
    public static final String ALIAS_COLUMN_PRODUCT_DEC_ENABLED = "ProductDecEnabled";

    /**
     * Sums minCount over the modifier groups that ProdMod links to the products in the IN list.
     * The join yields one row per link, so a group is counted once per link. Example: a group with
     * minCount 1, linked to two listed products, adds 2 to the sum.
     */
    public static final String SQL_CALC_MOD_GRPS_MIN_MODS =
            "select sum(ModGrp.minCount) as ModGrpMinCount " +
                    "from ModGrp " +
                    "join ProdMod on ModGrp.idendtificator = ProdMod.modGrpId " +
                    "where ProdMod.prodId in (?);";

    /**
     * Same sum as above, but only over groups whose useRange is 1. isModsRequired replaces the ?
     * with the text of the product's id chain.
     */
    public static final String SQL_CALC_MOD_GRPS_MIN_MODS_2 = "SELECT SUM(minCount) AS ModGrpMinCount " +
            "FROM ModGrp " +
            "JOIN ProdMod ON ModGrp.idendtificator = ProdMod.modGrpId " +
            "WHERE ProdMod.prodId in (?)"
            +
            "  AND ModGrp.useRange = 1";

    /**
     * Single-product form of the sum. Because it uses an IN subquery instead of a join, each group
     * is counted once even when ProdMod links it to the product more than once.
     */
    public static final String  SQL_GET_MIN_MODS_COUNT =
            "SELECT SUM(minCount) AS MIN_MODS_COUNT " +
                    "FROM ModGrp " +
                    "WHERE idendtificator " +
                    "IN ( " +
                    "SELECT  modGrpId " +
                    "FROM ProdMod " +
                    "WHERE prodId =?)";

    /**
     * Plain statements that delete every row of Message and MessageItem. clearMessagesTask and
     * clearMessageTable reach the same result through db.delete.
     */
    public static String SQL_CLEAR_MESSAGE_TABLE       = "DELETE FROM Message";
    public static String SQL_CLEAR_MESSAGE_ITEM_TABLE  = "DELETE FROM MessageItem";

    /**
     * Lists the objects of one area together with BookedSeats. BookedSeats is the number of orders
     * on each object whose seats value is not NULL, because the query uses COUNT, not SUM. The
     * LEFT JOIN and ifnull give 0 to objects that have no orders. Example: two orders with 2 and 4
     * seats on one table give BookedSeats 2.
     */
    public static final String SQL_GET_OBJECTS_FOR_AREA_ID   =
            "SELECT Object.*,  ifnull(TableBookedSeats.BookedSeats, 0) AS BookedSeats FROM Object "
                    + "LEFT JOIN ( "
                    + "SELECT objectId,  COUNT(seats) AS BookedSeats "
                    + "FROM [Order] "
                    + "GROUP BY objectId) "
                    + "TableBookedSeats ON Object.idendtificator = TableBookedSeats.objectId "
                    + "WHERE Object.areaID = ?";


    /**
     * Product ids that have at least one ProdMod row. GROUP BY makes each id appear once.
     */
    public static final String SQL_GET_PROD_IDS_HAVE_MODIFICATORS = "SELECT prodId FROM ProdMod GROUP BY prodId";

    /**
     * Counts ProdMod rows for the ids in the IN list. hasMods replaces the ? with the text of the
     * product's chain.
     */
    public static final String  SQL_HAS_MODS                 =
            "SELECT count(*) AS count FROM ProdMod WHERE prodId in (?)";

    /**
     * Menu items of one menu whose use flag is 1, each with its product's free-price flag,
     * comment, image and fast code. The LEFT JOIN keeps items whose product row is missing, and
     * their product columns are then empty or NULL.
     */
    public static final String  SQL_GET_MENU_ITEMS           =
            "SELECT MenuItem.*, isFreePrice AS FreePrice , ifnull(comment, \"\") AS ProductComment, ifnull(Product.image, \"\") AS ProductImage, ifnull(Product.fastCode, \"\") AS ProductFastCode "
                    + "FROM MenuItem "
                    + "LEFT JOIN Product "
                    + "ON MenuItem.prodID = Product.idendtificator "
                    + "WHERE menuID= ?"
                    + " AND use = 1";

    /**
     * Format template filled by getMenusForUser: %1$d is the current day's start, %2$d the current
     * time in milliseconds, %3$d the day's end and %4$d the day mask. menuTimeBegin and
     * menuTimeEnd are added to the day's start. A zero end time or end date means the menu stays
     * open until the day's end. The last clause keeps a menu when every bit of the mask is also
     * set in weekUse. Example: mask 4 with weekUse 6 gives 4 & 6 = 4, a match; with weekUse 3 it
     * gives 0, so the menu is dropped.
     */
    public static final String  SQL_GET_MENUS_FOR_USER       =
            "SELECT MenuTable.* FROM MenuTable WHERE "
                    + "active = 1 AND "
                    //проверка времени
                    + "(menuTimeBegin + %1$d) <= %2$d AND "
                    + "(CASE WHEN menuTimeEnd <> 0 THEN menuTimeEnd + %1$d ELSE %3$d END) >= %2$d AND "
                    //проверка дат
                    + "(menuDateBegin) <= %2$d AND "
                    + "(CASE WHEN menuDateEnd <> 0 THEN menuDateEnd ELSE %3$d END) >= %2$d AND "
                    //проверка дня недели
                    + "%4$d & weekUse = %4$d";

    /**
     * Format template whose %1$s becomes the menu id list text. It returns one row per listed menu
     * that has MenuItem rows, holding that menu's item count. Menus with no items produce no row.
     */
    public static final String  SQL_GET_MENUS_SIZE           =
            "select count(*) from MenuItem where menuID in (%1$s) group by menuID";

    /**
     * Joins each message to its MessageItem rows for one destination user and adds that row's read
     * status to the message columns.
     */
    public static final String SQL_GET_MESSAGES  =
            "SELECT Message.*, MessageItem.status "
                    + "FROM Message "
                    + "JOIN MessageItem ON Message.id = MessageItem.messageId "
                    + "WHERE MessageItem.dstUserId = ?";

    /**
     * Orders for the order list, newest timeStamp first, each with its object name, its area name
     * and totalSum. totalSum is the sum of totalSum over the order's items that are not canceled.
     * The inner joins drop orders whose object or area row is missing. The LEFT JOIN and ifnull
     * give 0.0 to orders with no counted items. Example: items of 100 and 50 plus a canceled item
     * of 30 give totalSum 150.
     */
    public static final String SQL_GET_ORDERS = "SELECT "
            + "orders.*, "
            + "objects.name AS objectName, "
            + "areas.name AS areasName, "
            + "ifnull(orderItems.total, 0.0) AS totalSum "
            + "FROM (([Order] orders "
            + "JOIN Object objects ON orders.objectId = objects.idendtificator) "
            + "JOIN Area areas ON objects.areaID = areas.idendtificator) "
            + "LEFT JOIN ("
            + "SELECT "
            + " SUM(totalSum) AS total, "
            + "OrderItem.orderID "
            + "FROM OrderItem "
            + "WHERE OrderItem.status <> "+OrderItemStatus.CANCELED.getNumber()+" GROUP BY OrderItem.orderID) "
            + " orderItems "
            + "ON orders.identificator = orderItems.orderID "
            + "ORDER BY orders.timeStamp DESC";

    /**
     * Same columns and totals as SQL_GET_ORDERS, but for the one order id bound at the ?, and
     * without the sort.
     */
    public static final String SQL_GET_FULL_ORDER = "SELECT "
            + "orders.*, "
            + "objects.name AS objectName, "
            + "areas.name AS areasName, "
            + "ifnull(orderItems.total, 0.0) AS totalSum "
            + "FROM (([Order] orders "
            + "JOIN Object objects ON orders.objectId = objects.idendtificator) "
            + "JOIN Area areas ON objects.areaID = areas.idendtificator) "
            + "LEFT JOIN ("
            + "SELECT "
            + " SUM(totalSum) AS total, "
            + "OrderItem.orderID "
            + "FROM OrderItem "
            + "WHERE OrderItem.status <> "+OrderItemStatus.CANCELED.getNumber()+" GROUP BY OrderItem.orderID) "
            + " orderItems "
            + "ON orders.identificator = orderItems.orderID "

            //иначе нарушим контракт и за id заказа вернется список из всех заказов
            + "WHERE orders.identificator=?";

    /**
     * Distinct, non-empty product ids used by one order's items that have no Product row. The LEFT
     * JOIN leaves Product.idendtificator NULL for exactly those items.
     */
    public static final String SQL_GET_EMPTY_PRODUCTS = "SELECT DISTINCT OrderItem.prodID FROM OrderItem "
            + "LEFT JOIN Product ON OrderItem.prodID = Product.idendtificator "
            + "WHERE Product.idendtificator IS NULL "
            + "AND OrderItem.orderID = ? "
            + "AND OrderItem.prodID <> ''";

    /**
     * Items of one order, with three bind values. The first half takes rows whose modID is NULL or
     * empty and copies the product's flags onto them. The second half takes rows that point at a
     * modifier, names them from Mod and sets every product column to 0. The combined result is
     * ordered by course number, then by time added. A row whose product or modifier row is missing
     * matches no join and is left out.
     */
    public static final String SQL_GET_ITEMS_FOR_ORDER_ID    =
            "SELECT OrderItem.*, "
                    + " ifnull(Product.name, ?) AS NAME, "
                    + "Product.isWeight AS isWeight, "
                    + "Product.autoChoice AS ProductAutoChoice, "
                    + "Product.decEnabled AS ProductDecEnabled, "
                    + "Product.minMods AS ProductMinMods, "
                    + "Product.maxMods AS ProductMaxMods, "
                    + "Product.type AS ProductType, "
                    + "Product.isEnPrepCnt AS isEnPrepCnt "
                    + "FROM (OrderItem "
                    + "JOIN Product ON OrderItem.prodID = Product.idendtificator) "


                    + "WHERE OrderItem.orderID = ? "
                    + "AND ifnull(length(OrderItem.modID), 0) = 0 "
                    + "UNION "
                    + "SELECT OrderItem.*, "
                    + "Mod.name AS NAME, "
                    + "0 AS isWeight, "
                    + "0 AS ProductAutoChoice, "
                    + "0 AS ProductDecEnabled, "
                    + "0 AS ProductMinMods, "
                    + "0 AS ProductMaxMods, "
                    + "0 AS ProductType, "
                    + "0 AS isEnPrepCnt "
                    + "FROM OrderItem "
                    + "JOIN Mod ON OrderItem.modID = Mod.idendtificator "
                    + "WHERE OrderItem.orderID = ?"

                    + " ORDER BY OrderItem.courseNum, OrderItem.dateAdd" ;

    /**
     * Distinct modifiers linked to the products in the IN list, sorted by name. DISTINCT reduces a
     * modifier linked to several listed products to a single row.
     */
    public static final String  SQL_GET_MODS                 =
            "select distinct "
                    + "Mod.idendtificator, Mod.isGroup, Mod.name, "
                    + "Mod.price, "
                    + "Mod.prodCount, Mod.prodId, Mod.unit "
                    + "from Mod "
                    + "join ProdMod on Mod.idendtificator = ProdMod.modId "
                    + "where ProdMod.prodId in (?) ORDER BY Mod.name;";

    /**
     * Distinct modifier groups linked to the listed products, sorted by name, with their count
     * limits and useRange flag.
     */
    public static final String  SQL_GET_MOD_GRPS             =
            "select distinct ModGrp.idendtificator, ModGrp.maxCount, ModGrp.minCount, ModGrp.name, ModGrp.useRange "
                    + "from ModGrp "
                    + "join ProdMod on ModGrp.idendtificator = ProdMod.modGrpId where ProdMod.prodId in (?) ORDER BY ModGrp.name ;";

    /**
     * Modifiers that belong to one group through ModGrpItem, sorted by name.
     */
    public static final String  SQL_GET_MODS_BY_GROUP        =
            "select Mod.idendtificator, Mod.isGroup, Mod.name, Mod.price, Mod.prodCount, Mod.prodId, Mod.unit "
                    + "from Mod "
                    + "join ModGrpItem on  Mod.idendtificator = ModGrpItem.modID "
                    + "where ModGrpItem.modGrpID = ? ORDER BY Mod.name ;";

    /**
     * Full Mod rows for the listed products. The query has no DISTINCT, so a modifier linked to
     * two listed products appears twice. The ModGrp query below behaves the same way.
     */
    public static final String SQL_GET_MODS_FOR_PROD_IDS = "SELECT Mod.* "
            + "FROM ProdMod "
            + "JOIN Mod ON ProdMod.modId = Mod.idendtificator "
            + "WHERE ProdMod.prodId in (?)";
    public static final String SQL_GET_MOD_GRPS_FOR_PROD_IDS = "SELECT ModGrp.* "
            + "FROM ProdMod "
            + "JOIN ModGrp ON ProdMod.modGrpId = ModGrp.idendtificator "
            + "WHERE ProdMod.prodId in (?)";


    /**
     * Handle given to newInstance, used by every method. Transactions opened here can nest inside
     * one opened by another method, as clearDataTables does inside saveLoadedData.
     */
    private final SQLiteDatabase db;

    private DBFunctions(final SQLiteDatabase writableDatabase) {
        this.db = writableDatabase;
    }

    /**
     * Factory that wraps an existing database handle. It neither opens the handle nor checks it.
     */
    public static DBFunctions newInstance(final SQLiteDatabase writableDatabase) {
        return new DBFunctions(writableDatabase);
    }

    /**
     * Drops and recreates the catalogue tables, which empties them: areas, objects, menus and menu
     * items, modifiers and groups, products, users, ProdMod and UserRef. Order, OrderItem, Message
     * and Image are left alone. Every drop runs before any create, all inside one transaction, so
     * a failure part way leaves the old tables in place. Called from saveLoadedData, this
     * transaction nests in the outer one, and the drops take effect only if that outer transaction
     * commits.
     */
    public void clearDataTables() {
        db.beginTransaction();
        try {
            db.execSQL(AreaTable.DROP_TABLE);
            db.execSQL(MenuItemTable.DROP_TABLE);
            db.execSQL(MenuTable.DROP_TABLE);
            db.execSQL(ModGrpTable.DROP_TABLE);
            db.execSQL(ModTable.DROP_TABLE);
            db.execSQL(ObjectTable.DROP_TABLE);
            db.execSQL(ProductTable.DROP_TABLE);
            db.execSQL(UserTable.DROP_TABLE);
            db.execSQL(ModGrpItemTable.DROP_TABLE);
            db.execSQL(ProdModTable.DROP_TABLE);
            // UserRef has no table helper here, so its drop and its schema are written inline. The
            // created table is keyed on id and stores userId, refId and refType as text.
            db.execSQL("DROP TABLE IF EXISTS UserRef");
            db.execSQL(AreaTable.CREATE_TABLE);
            db.execSQL(MenuItemTable.CREATE_TABLE);
            db.execSQL(MenuTable.CREATE_TABLE);
            db.execSQL(ModGrpTable.CREATE_TABLE);
            db.execSQL(ModTable.CREATE_TABLE);
            db.execSQL(ObjectTable.CREATE_TABLE);
            db.execSQL(ProductTable.CREATE_TABLE);
            db.execSQL(UserTable.CREATE_TABLE);
            db.execSQL(ModGrpItemTable.CREATE_TABLE);
            db.execSQL(ProdModTable.CREATE_TABLE);
            db.execSQL("CREATE TABLE UserRef (id TEXT PRIMARY KEY, userId TEXT, refId TEXT, refType TEXT);");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every row of Message and of MessageItem in one transaction.
     */
    public void clearMessagesTask() {
        db.beginTransaction();
        try {
            db.delete("Message", null, null);
            db.delete("MessageItem", null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces the whole catalogue with the loaded Result in one transaction. clearDataTables
     * empties the tables first. Then these are inserted in order: menus with their items,
     * modifiers, groups with their ModGrpItem links, ProdMod rows, areas, objects, users, products
     * and UserRef rows. The flag is read between sections and once per menu. When it reads true,
     * the method returns without setTransactionSuccessful, so endTransaction rolls everything
     * back, the table drops included, and the previous data stays.
     */
    public void saveLoadedData(final Result result, final AtomicBoolean isCurrentTaskShouldBeProceeded) {
        final ContentValues cv = new ContentValues();
        db.beginTransaction();
        try {
            // Runs as a nested transaction, so the drops become permanent only when this outer
            // transaction commits at the end.
            clearDataTables();

            // Insert all menues
            for (final ru.wellalix.rest.restaurant.db.entities.Menu menu : result.getMenuesList()) {
                cv.put("active", menu.isActive());
                cv.put("dtBegin", menu.getDtBegin());
                cv.put("dtEnd", menu.getDtEnd());
                cv.put("idendtificator", menu.getId());
                cv.put("isDefault", menu.isDefault());
                cv.put("name", menu.getName());
                cv.put("timeStamp", menu.getTimeStamp());
                cv.put("weekUse", menu.getWeekUse());
                cv.put("menuDateBegin", menu.getMenuDateBegin());
                cv.put("menuDateEnd", menu.getMenuDateEnd());
                cv.put("menuTimeBegin", menu.getMenuTimeBegin());
                cv.put("menuTimeEnd", menu.getMenuTimeEnd());
                db.insert("MenuTable", null, cv);
                cv.clear();

                // Insert all menu's items
                if (isCurrentTaskShouldBeProceeded.get()) {
                    return;
                }
                for (final MenuItem menuItem : menu.getItemsList()) {
                    cv.put("idendtificator", menuItem.getId());
                    cv.put("isGroup", menuItem.isGroup());
                    cv.put("name", menuItem.getName());
                    cv.put("parentID", menuItem.getParentId());
                    cv.put("pos", menuItem.getPos());
                    cv.put("price", menuItem.getPrice());
                    cv.put("prodID", menuItem.getProdId());
                    cv.put("use", menuItem.isUse());
                    cv.put("menuID", menuItem.getMenuId());
                    cv.put("stopped", menuItem.isStopped());
                    cv.put("fastCode", menuItem.getFastCode());
                    cv.put("image", menuItem.getImage());
                    cv.put("pos", menuItem.getPos());
                    db.insert("MenuItem", null, cv);
                    cv.clear();
                }
            }

            // Insert all modificators
            if (isCurrentTaskShouldBeProceeded.get()) {
                return;
            }
            for (final Mod mod : result.getModsList()) {
                cv.put("idendtificator", mod.getId());
                cv.put("isGroup", mod.isGroup());
                cv.put("name", mod.getName());
                cv.put("price", mod.getPrice());
                cv.put("prodCount", mod.getProdCount());
                cv.put("unit", mod.getUnit());
                cv.put("prodId", mod.getProdId());
                db.insert("Mod", null, cv);
                cv.clear();
            }

            if (isCurrentTaskShouldBeProceeded.get()) {
                return;
            }
            for (final ModGrp grp : result.getModGrpsList()) {
                cv.put("idendtificator", grp.getId());
                cv.put("maxCount", grp.getMaxCount());
                cv.put("minCount", grp.getMinCount());
                cv.put("name", grp.getName());
                cv.put("useRange", grp.isUseRange());
                db.insert("ModGrp", null, cv);
                // Cleared before the ModGrpItem loop so that the group's name, counts and useRange
                // do not leak into the link rows. Inside the loop the same two keys are
                // overwritten on each pass.
                cv.clear();

                for (final String modId : grp.getModIdList()) {
                    cv.put("modID", modId);
                    cv.put("modGrpID", grp.getId());
                    db.insert("ModGrpItem", null, cv);
                }
                cv.clear();
            }

            if (isCurrentTaskShouldBeProceeded.get()) {
                return;
            }
            // The ProdMod, Area, Object, User, Product and UserRef loops put the same keys on
            // every pass. That is why the shared ContentValues is cleared only after each loop.
            for (ProdMod prodMod : result.getProdModList()) {
                cv.put("prodId", prodMod.getProdId());
                cv.put("modId", prodMod.getModId());
                cv.put("modGrpId", prodMod.getModGrpId());
                db.insert("ProdMod", null, cv);
            }
            cv.clear();

            if (isCurrentTaskShouldBeProceeded.get()) {
                return;
            }
            for (final Area area : result.getAreasList()) {
                cv.put("active", area.isActive());
                cv.put("idendtificator", area.getId());
                cv.put("name", area.getName());
                cv.put("pos", area.getPos());
                db.insert("Area", null, cv);
            }
            cv.clear();

            if (isCurrentTaskShouldBeProceeded.get()) {
                return;
            }
            for (final AreaObject areaObject : result.getObjectsList()) {
                cv.put("active", areaObject.isActive());
                cv.put("areaID", areaObject.getAreaID());
                cv.put("areaName", areaObject.getAreaName());
                cv.put("idendtificator", areaObject.getId());
                cv.put("name", areaObject.getName());
                cv.put("seats", areaObject.getSeats());
                cv.put("num", areaObject.getNum());
                db.insert("Object", null, cv);
            }
            cv.clear();

            if (isCurrentTaskShouldBeProceeded.get()) {
                return;
            }
            // User rows are keyed on identificator, which is spelled differently from the
            // idendtificator column of the other catalogue tables. getUserList and getUserNameById
            // query this spelling.
            for (final User user : result.getUsersList()) {
                cv.put("identificator", user.getId());
                cv.put("name", user.getName());
                cv.put("password", user.getPassword());
                cv.put("active", user.isActive());
                db.insert(UserTable.TABLE_NAME, null, cv);
            }
            cv.clear();

            if (isCurrentTaskShouldBeProceeded.get()) {
                return;
            }
            for (final Product product : result.getProductsList()) {
                cv.put("active", product.isActive());
                cv.put("idendtificator", product.getId());
                cv.put("autoChoice", product.isAutoChoice());
                cv.put("maxMods", product.getMaxMods());
                cv.put("minMods", product.getMinMods());
                cv.put("name", product.getName());
                cv.put("parentID", product.getParentId());
                cv.put("unit", product.getUnit());
                cv.put("image", product.getImage());
                cv.put("comment", product.getComment());
                cv.put("type", product.getType());
                cv.put("count", product.getCount());
                cv.put("decEnabled", product.isDecEnabled());
                cv.put("fastCode", product.getFastCode());
                cv.put("isWeight", product.getIsWeight());
                cv.put("isFreePrice", product.isFreePrice());
                cv.put("isEnPrepCnt", product.isEnPrepCnt());
                cv.put("minPrice", product.getMinPrice());
                cv.put("minPriceIsAbs", product.isMinPriceIsAbs());
                cv.put("taxId", product.getTaxId());
                db.insert("Product", null, cv);
            }
            cv.clear();

            if (isCurrentTaskShouldBeProceeded.get()) {
                return;
            }
            for (final UserRef userRef : result.getUserRefList()) {
                cv.put("userId", userRef.getUserId());
                cv.put("refId", userRef.getRefId());
                // Stores the type code returned by getType, not the enum itself. hasRightsForMenu
                // matches refId against menu ids.
                cv.put("refType", userRef.getRefType().getType());
                db.insert("UserRef", null, cv);
            }
            cv.clear();

            // Last check before the commit. A cancel that arrives after every section has been
            // written still discards the whole load.
            if (isCurrentTaskShouldBeProceeded.get()) {
                return;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rebuilds Order and OrderItem from scratch in one transaction. Both tables are dropped and
     * recreated, then each order whose status is not CLOSED is inserted along with all its items.
     * Closed orders and their items are left out, so afterwards the tables hold only the open
     * orders from the list. db.insert returns -1 on failure instead of throwing. An exception
     * thrown before setTransactionSuccessful rolls back to the previous tables.
     */
    public void saveUserOrders(final List<Order> ordersList) {
        final ContentValues cv = new ContentValues();
        db.beginTransaction();
        try {
            db.execSQL(OrderTable.DROP_TABLE);
            db.execSQL(OrderItemTable.DROP_TABLE);
            db.execSQL(OrderTable.CREATE_TABLE);
            db.execSQL(OrderItemTable.CREATE_TABLE);

            for (final Order order : ordersList) {
                if(order.getStatus() == OrderStatus.CLOSED){
                    continue;
                }
                // Order rows use the identificator column, store the origin as its code and store
                // the status as its number. getItemsForOrder maps both back.
                cv.put("identificator", order.getId());
                cv.put("origin", order.getOrigin().getCode());
                cv.put("active", order.isActive());
                cv.put("dateAdd", order.getDateAdd());
                cv.put("seats", order.getSeats());
                cv.put("objectId", order.getObjectId());
                cv.put("timeStamp", order.getTimeStamp());
                cv.put("status", order.getStatus().getStatus());
                cv.put("cardId", order.getCardId());
                cv.put("num", order.getNumber());
                cv.put("userAddId", order.getUserAddId());
                cv.put("datePreCheck", order.getDatePreChk() );
                cv.put("preCheckUserId", order.getPreChkUserId());
                cv.put("discId", order.getDiscId());
                cv.put("discPerc", order.getDiscPerc());
                cv.put("discSum", order.getDiscSum());
                cv.put("discVal", order.getDiscVal());
                cv.put("avansSum", order.getAvansSum());
                cv.put("coursed", order.isCoursed());
                // The table name is bracketed because Order is an SQL keyword. Every query on this
                // table in the class does the same.
                db.insert("[Order]", null, cv);
                // Cleared before the item loop because items use different columns. Without this,
                // order fields would be written into the OrderItem rows.
                cv.clear();
                for (OrderItem it : order.getItemsList()) {
                    cv.put("count", it.getCount());
                    cv.put("dateAdd", it.getDateAdd());
                    cv.put("idendtificator", it.getId());
                    cv.put("isDone", it.isDone());
                    cv.put("later", it.getLater());
                    cv.put("menuID", it.getMenuId());
                    cv.put("modID", it.getModId());
                    cv.put("parentID", it.getParentId());
                    cv.put("price", it.getPrice());
                    cv.put("prodID", it.getProdId());
                    cv.put("status", it.getStatus());
                    cv.put("totalSum", it.getTotalSum());
                    cv.put("comment", it.getComment());
                    cv.put("orderID", it.getOrderId());
                    cv.put("sum", it.getSum());
                    cv.put("discID", it.getDiscId());
                    cv.put("discPerc", it.getDiscPerc());

                    cv.put("rowProdCount", it.getRowProdCount());
                    cv.put("rowProdId", it.getRowProdId());
                    cv.put("discSum", it.getDiscSum());
                    cv.put("guestNum", it.getGuestNum());
                    cv.put("courseNum", it.getCourseNum());
                    cv.put("courseDelay", it.getCourseDelay());
                    cv.put("minPrice", it.getMinPrice());
                    cv.put("taxId", it.getTaxId());
                    db.insert("OrderItem", null, cv);
                    cv.clear();
                }
            }
            db.setTransactionSuccessful();
            return;
        } finally {
            db.endTransaction();
        }


    }

    /**
     * Replaces one stored order. Its Order row and all its OrderItem rows are deleted first. Then,
     * unless the order is CLOSED, the order and its current items are written back, so a CLOSED
     * order is only removed. The deletes, the writes and the commit share one transaction, so a
     * failure leaves the stored order as it was.
     */
    public void saveUserOrder(final Order order) {
        final ContentValues cv = new ContentValues();
        db.beginTransaction();
        try {
            int update;
            // Both deletes key on the order id: the Order row by identificator, and the items by
            // their orderID column.
            db.delete("[Order]", "identificator = ?", new String[] { order.getId() });
            db.delete("OrderItem", "orderID = ?", new String[] { order.getId() });

            // A CLOSED order is not written back, which matches saveUserOrders skipping closed
            // orders.
            if(order.getStatus() != OrderStatus.CLOSED){
                cv.put("identificator", order.getId());
                cv.put("active", order.isActive());
                cv.put("origin", order.getOrigin().getCode());
                cv.put("dateAdd", order.getDateAdd());
                cv.put("seats", order.getSeats());
                cv.put("objectId", order.getObjectId());
                cv.put("timeStamp", order.getTimeStamp());
                cv.put("status", order.getStatus().getStatus());
                cv.put("cardId", order.getCardId());
                cv.put("num", order.getNumber());
                cv.put("userAddId", order.getUserAddId());
                cv.put("datePreCheck", order.getDatePreChk());
                cv.put("preCheckUserId", order.getPreChkUserId());
                cv.put("discId", order.getDiscId());
                cv.put("discPerc", order.getDiscPerc());
                cv.put("discSum", order.getDiscSum());
                cv.put("discVal", order.getDiscVal());
                cv.put("avansSum", order.getAvansSum());
                cv.put("coursed", order.isCoursed());

                // Upsert pattern used throughout this class: update the row by id, and insert only
                // when the update reports that no row matched.
                update = db.update("[Order]", cv, "identificator = ?", new String[] { order.getId() });

                if (update < 1) {
                    db.insert("[Order]", null, cv);
                }

                // Cleared so that the order's columns do not carry into the OrderItem rows below.
                cv.clear();

                for (final OrderItem it : order.getItemsList()) {
                    cv.put("count", it.getCount());
                    // init_count is stored next to count; getItemsForOrder reads it back into
                    // setInitCount.
                    cv.put("init_count", it.getInitCount());
                    cv.put("dateAdd", it.getDateAdd());
                    cv.put("idendtificator", it.getId());
                    cv.put("isDone", it.isDone());
                    cv.put("later", it.getLater());
                    cv.put("menuID", it.getMenuId());
                    cv.put("modID", it.getModId());
                    cv.put("parentID", it.getParentId());
                    cv.put("price", it.getPrice());
                    cv.put("prodID", it.getProdId());
                    cv.put("status", it.getStatus());
                    cv.put("totalSum", it.getTotalSum());
                    cv.put("comment", it.getComment());
                    cv.put("orderID", it.getOrderId());
                    cv.put("sum", it.getSum());
                    cv.put("discID", it.getDiscId());
                    cv.put("discPerc", it.getDiscPerc());
                    cv.put("rowProdCount", it.getRowProdCount());
                    cv.put("rowProdId", it.getRowProdId());
                    cv.put("discSum", it.getDiscSum());
                    cv.put("guestNum", it.getGuestNum());
                    cv.put("courseNum", it.getCourseNum());
                    cv.put("courseDelay", it.getCourseDelay());
                    cv.put("minPrice", it.getMinPrice());
                    cv.put("taxId", it.getTaxId());

                    update = db.update("OrderItem", cv, "idendtificator = ? ", new String[] {order.getId() });
                    if (update < 1) {
                        db.insert("OrderItem", null, cv);
                    }
                }
                cv.clear();
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Refreshes the id and timeStamp of Image rows matched by name. Names with no row are not
     * inserted, because update touches only existing rows. The cancel flag is checked once, after
     * all updates. If it reads true, the method returns before the commit and none of the updates
     * persist.
     */
    public void saveImageList(final List<Image> imageList, final AtomicBoolean atomicBoolean) {
        final ContentValues contentValues = new ContentValues();
        this.db.beginTransaction();
        try {
            for (final Image image : imageList) {
                contentValues.put("idendtificator", image.getId());
                contentValues.put("name", image.getName());
                contentValues.put("timeStamp", image.getTimeStamp());
                this.db.update("Image", contentValues, "name = ?",
                        new String[] { image.getName() });
                contentValues.clear();
            }
            if (atomicBoolean.get()) {
                return;
            }
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Inserts each product without trying an update first. When an insert fails,
     * SQLiteDatabase.insert returns -1 instead of throwing, so the loop continues and the
     * transaction still commits. Every pass puts the same keys, so the ContentValues is never
     * cleared.
     */
    public void saveProducts(final List<Product> productList) {
        final ContentValues cv = new ContentValues();
        db.beginTransaction();
        try {
            for (final Product product : productList) {
                cv.put("active", product.isActive());
                cv.put("idendtificator", product.getId());
                cv.put("autoChoice", product.isAutoChoice());
                cv.put("maxMods", product.getMaxMods());
                cv.put("minMods", product.getMinMods());
                cv.put("name", product.getName());
                cv.put("parentID", product.getParentId());
                cv.put("unit", product.getUnit());
                cv.put("image", product.getImage());
                cv.put("comment", product.getComment());
                cv.put("type", product.getType());
                cv.put("count", product.getCount());
                cv.put("decEnabled", product.isDecEnabled());
                cv.put("minPrice", product.getMinPrice());
                cv.put("minPriceIsAbs", product.isMinPriceIsAbs());
                cv.put("taxId", product.getTaxId());
                db.insert("Product", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Получить из базы продукты, которые указаны в OrderItem, но отсутствуют в
     * Product, по указанному orderId
     *
     * @param orderId id заказа
     * @return список prodId, которые указаны в OrderItem, но отсутствуют в
     *         Product
     */
    public List<String> getProductsWithoutOrderItem(final String orderId) {
        // Starts as an immutable empty list, which is returned when the order has no such items. A
        // mutable list replaces it only once a row exists.
        List<String> list = Collections.emptyList();
        final Cursor query = db.rawQuery(SQL_GET_EMPTY_PRODUCTS,
                new String[] { orderId });
        if (query.moveToFirst()) {
            list = new ArrayList<>(query.getColumnCount());
            final int indexProdId = query.getColumnIndex("prodID");
            do {
                list.add(query.getString(indexProdId));
            } while (query.moveToNext());
        }
        query.close();
        return list;
    }

    /**
     * Reads one integer column from the row whose idendtificator equals key, and returns 0 when no
     * row matches. The table and column names are placed into the SQL as given. The table must use
     * the idendtificator spelling, which Order and the user table do not.
     */
    public int getIntValue(final String tableName, final String columnName, final String key) {
        int value = 0;
        final Cursor cursor = this.db.query(tableName, new String[] { columnName },
                "idendtificator = ?", new String[] { key }, null, null, null);
        if (cursor.moveToFirst()) {
            final int index = cursor.getColumnIndex(columnName);
            value = cursor.getInt(index);
        }
        cursor.close();
        return value;
    }

    /**
     * Returns the order's timeStamp, or an empty string when no order has that id. An empty column
     * array makes SQLiteQueryBuilder select every column, and the needed column is then found by
     * name.
     */
    public String getOrderTimeStamp(final String orderId) {
        String timeStamp = "";
        final Cursor query = db.query("[Order]", new String[] {},
                "identificator = ?", new String[] { orderId }, null, null, null);
        if (query.moveToFirst()) {
            final int index = query.getColumnIndex("timeStamp");
            timeStamp = query.getString(index);
        }
        query.close();
        return timeStamp;
    }

    /**
     * Returns the product's maxMods as a double, or 0.0 when the product is missing. The parent
     * chain is not consulted.
     */
    public double getMaxModsForProdId(final String prodId) {
        double max = 0.0;
        Cursor query = null;
        try {
            query = db.query("Product",
                    new String[] { "maxMods" }, "idendtificator = ?",
                    new String[] { prodId }, null, null, null);
            if (query.moveToFirst()) {
                final int index = query.getColumnIndex("maxMods");
                max = query.getDouble(index);
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return max;
    }

    /**
     * Returns all user rows, active or not; an active value above 0 counts as true. With no rows,
     * an immutable empty list is returned.
     */
    public List<User> getUserList() {
        List<User> list = null;
        Cursor query = null;
        try {
            query = db.query(UserTable.TABLE_NAME, null, null, null, null, null, null);
            if (query.moveToFirst()) {
                list = new ArrayList<>(query.getCount());
                final int indexId = query.getColumnIndex("identificator");
                final int indexName = query.getColumnIndex("name");
                final int indexPass = query.getColumnIndex("password");
                final int indexAct = query.getColumnIndex("active");
                do {
                    final User user = new User(query.getInt(indexAct) > 0, query.getString(indexId),
                            query.getString(indexName), query.getString(indexPass));
                    list.add(user);
                } while (query.moveToNext());
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return list == null ? Collections.<User> emptyList() : list;
    }

    /**
     * Returns every stored menu, with no filter by time, day or user. Each menu's item list is set
     * to null, so items have to be loaded separately, for example through getContentForMenu. The
     * schedule columns are not read here.
     */
    public List<Menu> getOnlyMenuList() {
        // Starts as a mutable list, so callers get a mutable list even when there are no menus.
        List<Menu> list = new ArrayList<>();
        Cursor query = null;
        try {
            query = db.query("MenuTable", null, null, null, null, null, null);
            if (query.moveToFirst()) {
                list = new ArrayList<>(query.getCount());
                final int indexId = query.getColumnIndex("idendtificator");
                final int indexAct = query.getColumnIndex("active");
                final int indexDtBegin = query.getColumnIndex("dtBegin");
                final int indexDtEnd = query.getColumnIndex("dtEnd");
                final int indexDefault = query.getColumnIndex("isDefault");
                final int indexTimeSmp = query.getColumnIndex("timeStamp");
                final int indexName = query.getColumnIndex("name");
                do {
                    final Menu menu = new Menu();
                    menu.setActive(query.getInt(indexAct) == 1);
                    menu.setDtBegin(query.getString(indexDtBegin));
                    menu.setDtEnd(query.getString(indexDtEnd));
                    menu.setId(query.getString(indexId));
                    menu.setDefault(query.getInt(indexDefault) == 1);
                    menu.setName(query.getString(indexName));
                    menu.setTimeStamp(query.getString(indexTimeSmp));
                    menu.setItemsList(null);
                    list.add(menu);
                } while (query.moveToNext());
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return list;
    }

    /**
     * Returns the menus this user can use right now. SQL_GET_MENUS_FOR_USER filters by the active
     * flag, time of day, date range and weekday. hasRightsForMenu then drops the menus the user
     * may not see. Item lists are left null, as in getOnlyMenuList. If no menu passes the SQL
     * filter the result is an immutable empty list; otherwise it is a mutable list, which may
     * still be empty.
     */
    public List<Menu> getMenusForUser(final String userId) {
        List<Menu> list = Collections.emptyList();
        // The arguments fill the template in order: day start, current time, day end and weekday
        // mask. They are numbers formatted straight into the SQL, so no bind arguments are passed.
        Cursor query = db.rawQuery(String.format(
                SQL_GET_MENUS_FOR_USER,
                TimeUtils.getCurrentDateStart(),
                System.currentTimeMillis(),
                TimeUtils.getCurrentDateEnd(),
                CommonUtils.getDayMask()),
                null);
        if (query.moveToFirst()) {
            list = new ArrayList<>(query.getCount());
            final int indexId = query.getColumnIndex("idendtificator");
            final int indexAct = query.getColumnIndex("active");
            final int indexDtBegin = query.getColumnIndex("dtBegin");
            final int indexDtEnd = query.getColumnIndex("dtEnd");
            final int indexDefault = query.getColumnIndex("isDefault");
            final int indexTimeSmp = query.getColumnIndex("timeStamp");
            final int indexName = query.getColumnIndex("name");
            do {
                final Menu menu = new Menu();
                menu.setActive(query.getInt(indexAct) == 1);
                menu.setDtBegin(query.getString(indexDtBegin));
                menu.setDtEnd(query.getString(indexDtEnd));
                menu.setId(query.getString(indexId));
                menu.setDefault(query.getInt(indexDefault) == 1);
                menu.setName(query.getString(indexName));
                menu.setTimeStamp(query.getString(indexTimeSmp));
                menu.setItemsList(null);
                if (hasRightsForMenu(menu.getId(), userId)) {
                    list.add(menu);
                }
            } while (query.moveToNext());
        }
        query.close();
        return list;
    }

    /**
     * A menu with no UserRef rows is open to everyone. Once any UserRef row names the menu, only
     * users with a row for that user and menu pair have rights. Example: with the single ref (u1,
     * m1), u2 is refused m1, while both users get m2, which has no refs. Both checks use COUNT(*),
     * which always returns one row.
     */
    public boolean hasRightsForMenu(final String menuId, final String userId) {
        boolean hasRights = false;
        Cursor cursor = db.query("UserRef", new String[] { "COUNT(*)" },
                "refId = ?", new String[] { menuId }, null, null, null);
        // The first query asks whether the menu is restricted at all. If no row references it,
        // access is granted without running the second query.
        if (cursor.moveToFirst() && cursor.getInt(0) == 0) {
            hasRights = true;
        }
        cursor.close();
        if (!hasRights) {
            cursor = db.query("UserRef", new String[] { "COUNT(*)" },
                    "userId = ? AND refId = ?",
                    new String[] { userId, menuId }, null, null, null);
            if (cursor.moveToFirst()) {
                hasRights = cursor.getInt(0) > 0;
            }
        }
        cursor.close();
        return hasRights;
    }

    /**
     * Returns every MenuItem row keyed by id; updateMenu uses it to tell new items from stored
     * ones. If an id repeats, the row read last wins. With an empty table an immutable empty map
     * is returned, which updateMenu only reads.
     */
    public Map<String, MenuItem> getMenuItemMap() {
        Map<String, MenuItem> map = Collections.emptyMap();
        final Cursor query = db
                .query("MenuItem", null, null, null, null, null, null);
        if (query.moveToFirst()) {
            map = new HashMap<>();
            final int indexId = query.getColumnIndex("idendtificator");
            final int indexIsGrp = query.getColumnIndex("isGroup");
            final int indexName = query.getColumnIndex("name");
            final int indexParId = query.getColumnIndex("parentID");
            final int indexPos = query.getColumnIndex("pos");
            final int indexPrice = query.getColumnIndex("price");
            final int indexProdId = query.getColumnIndex("prodID");
            final int indexUse = query.getColumnIndex("use");
            final int indexMenu = query.getColumnIndex("menuID");
            final int indexStpd = query.getColumnIndex("stopped");
            do {
                final MenuItem item = new MenuItem();
                item.setId(query.getString(indexId));
                item.setGroup(query.getInt(indexIsGrp) == 1);
                item.setName(query.getString(indexName));
                item.setParentId(query.getString(indexParId));
                item.setPos(query.getInt(indexPos));
                item.setPrice(query.getDouble(indexPrice));
                item.setProdId(query.getString(indexProdId));
                item.setUse(query.getInt(indexUse) == 1);
                item.setMenuId(query.getString(indexMenu));
                item.setStopped(query.getInt(indexStpd) == 1);
                map.put(item.getId(), item);
            } while (query.moveToNext());
        }
        query.close();
        return map;
    }

    /**
     * Returns the usable items (use = 1) of one menu from SQL_GET_MENU_ITEMS; the query sets no
     * order. fastCode is the item's own code, while productFastCode comes from the joined product.
     * Both are read as ints, and SQLite converts the empty string that ifnull supplies to 0. The
     * result is always a mutable list.
     */
    public List<GroupMenuItem> getContentForMenu(final String menuId) {
        List<GroupMenuItem> list = new ArrayList<>();
        Cursor query = null;
        try {
            query = db.rawQuery(SQL_GET_MENU_ITEMS,
                    new String[] { menuId });
            if (query.moveToFirst()) {
                list = new ArrayList<>(query.getCount());
                final int indexId = query.getColumnIndex("idendtificator");
                final int indexIsGrp = query.getColumnIndex("isGroup");
                final int indexName = query.getColumnIndex("name");
                final int indexParId = query.getColumnIndex("parentID");
                final int indexPos = query.getColumnIndex("pos");
                final int indexPrice = query.getColumnIndex("price");
                final int indexProdId = query.getColumnIndex("prodID");
                final int indexUse = query.getColumnIndex("use");
                final int indexMenu = query.getColumnIndex("menuID");
                final int indexStopped = query.getColumnIndex("stopped");
                final int indexProductComment = query.getColumnIndex(ALIAS_COLUMN_PRODUCT_COMMENT);
                final int indexProductImage = query.getColumnIndex(ALIAS_COLUMN_PRODUCT_IMAGE);
                final int indexFastCode = query.getColumnIndex("fastCode");
                final int indexProductFastCode = query.getColumnIndex(ALIAS_COLUMN_PRODUCT_FAST_CODE);
                final int indexFreePrice = query.getColumnIndex(ALIAS_COLUMN_PRODUCT_IS_FREE_PRICE);
                do {
                    final GroupMenuItem item = new GroupMenuItem();
                    item.setId(query.getString(indexId));
                    item.setGroup(query.getInt(indexIsGrp) == 1);
                    item.setName(query.getString(indexName));
                    item.setParentId(query.getString(indexParId));
                    item.setPos(query.getInt(indexPos));
                    item.setPrice(query.getDouble(indexPrice));
                    item.setProdId(query.getString(indexProdId));
                    item.setUse(query.getInt(indexUse) == 1);
                    item.setMenuId(query.getString(indexMenu));
                    item.setStopped(query.getInt(indexStopped) == 1);
                    item.setImage(query.getString(indexProductImage));
                    item.setComment(query.getString(indexProductComment));
                    item.setFastCode(query.getInt(indexFastCode));
                    item.setProductFastCode(query.getInt(indexProductFastCode));
                    item.setIsFreePrice(query.getInt(indexFreePrice) == 1);
                    list.add(item);
                } while (query.moveToNext());
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return list;
    }

    /**
     * Reads one MenuItem row by id into a GroupMenuItem, or returns null when no row exists. No
     * product is joined, so image, comment, product fast code and free price are not set.
     */
    public GroupMenuItem getMenuItemById(final String menuItemId) {
        GroupMenuItem item = null;
        final Cursor query = db.rawQuery("select * from MenuItem"
                + " where idendtificator"
                + " = ?",
                new String[] { menuItemId }
        );
        if (query.moveToFirst()) {
            item = new GroupMenuItem();
            final int indexId = query.getColumnIndex("idendtificator");
            final int indexIsGrp = query.getColumnIndex("isGroup");
            final int indexName = query.getColumnIndex("name");
            final int indexParId = query.getColumnIndex("parentID");
            final int indexPos = query.getColumnIndex("pos");
            final int indexPrice = query.getColumnIndex("price");
            final int indexProdId = query.getColumnIndex("prodID");
            final int indexUse = query.getColumnIndex("use");
            final int indexMenu = query.getColumnIndex("menuID");
            final int indexStopped = query.getColumnIndex("stopped");
            final int fastCode = query.getColumnIndex("fastCode");
            item.setId(query.getString(indexId));
            item.setGroup(query.getInt(indexIsGrp) == 1);
            item.setName(query.getString(indexName));
            item.setParentId(query.getString(indexParId));
            item.setPos(query.getInt(indexPos));
            item.setPrice(query.getDouble(indexPrice));
            item.setProdId(query.getString(indexProdId));
            item.setUse(query.getInt(indexUse) == 1);
            item.setMenuId(query.getString(indexMenu));
            item.setStopped(query.getInt(indexStopped) == 1);
            item.setFastCode(query.getInt(fastCode));
        }
        query.close();
        return item;
    }

    /**
     * Returns the product ids that have at least one ProdMod row. An empty table gives an empty
     * mutable list.
     */
    public List<String> getProdIdsHaveModificators() {
        List<String> prodIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(SQL_GET_PROD_IDS_HAVE_MODIFICATORS, null);
            if (cursor.moveToFirst()) {
                do {
                    prodIds.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return prodIds;
    }

    /**
     * Loads one order with its items arranged as a tree, or returns null when no order has this
     * id. Items come from SQL_GET_ITEMS_FOR_ORDER_ID as NamedOrderItem objects carrying product
     * flags and the result of hasMods. Top-level items, those with an empty parentID, then receive
     * their children, and the top level goes through CommonUtils.sortList. An order with no items
     * gets a sorted empty list. Both cursors are closed in the finally block.
     */
    public Order getItemsForOrder(final String orderId) {
        Order order = null;
        Cursor query = null;
        // items
        Cursor itemsQuery = null;
        List<NamedOrderItem> list = null;
        try {
            // order
            query = db.query("[Order]", null, "identificator"
                    + " = ?",
                    new String[] { orderId }, null, null, null);
            if (query.moveToFirst()) {
                order = new Order();
                // Order.Origin.of maps the stored code back to an origin. saveUserOrders and
                // saveUserOrder write that code from getCode.
                order.setOrigin(Order.Origin.of(query.getString(query.getColumnIndex("origin"))));
                order.setActive(query.getInt(query.getColumnIndex("active")) == 1);
                order.setDateAdd(query.getString(query.getColumnIndex("dateAdd")));
                order.setId(orderId);
                order.setObjectId(query.getString(query.getColumnIndex("objectId")));
                order.setSeats(query.getInt(query.getColumnIndex("seats")));
                order.setStatus(query.getInt(query.getColumnIndex("status")));
                order.setTimeStamp(query.getString(query.getColumnIndex("timeStamp")));
                order.setCardId(query.getString(query.getColumnIndex("cardId")));
                order.setNumber(query.getInt(query.getColumnIndex("num")));
                order.setUserAddId(query.getString(query.getColumnIndex("userAddId")));
                order.setPreChkUserId(query.getString(query.getColumnIndex("preCheckUserId")));
                order.setDatePreChk(query.getString(query.getColumnIndex("datePreCheck")));
                order.setDiscId(query.getString(query.getColumnIndex("discId")));
                order.setDiscperc(query.getDouble(query.getColumnIndex("discPerc")));
                order.setDiscSum(query.getDouble(query.getColumnIndex("discSum")));
                order.setDiscVal(query.getDouble(query.getColumnIndex("discVal")));
                order.setAvansSum(query.getDouble(query.getColumnIndex("avansSum")));
                order.setCoursed(query.getInt(query.getColumnIndex("coursed")) == 1);

                // items
                itemsQuery = db.rawQuery(SQL_GET_ITEMS_FOR_ORDER_ID,
                        new String[] {"\u041e\u0431\u044a\u0435\u043a\u0442 \u043d\u0435 \u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043d", orderId, orderId });


                // itemsQuery binds three values: a fixed fallback name for ifnull in the first
                // half, then the order id once for each half of the UNION.
                if (itemsQuery.moveToFirst()) {
                    list = new ArrayList<>(itemsQuery.getCount());
                    final int indexId = itemsQuery.getColumnIndex("idendtificator");
                    final int indexCount = itemsQuery.getColumnIndex("count");
                    final int indexInitCount = itemsQuery.getColumnIndex("init_count");
                    final int indexDateAdd = itemsQuery.getColumnIndex("dateAdd");
                    final int indexDone = itemsQuery.getColumnIndex("isDone");
                    final int indexLater = itemsQuery.getColumnIndex("later");
                    final int indexMenu = itemsQuery.getColumnIndex("menuID");
                    final int indexMod = itemsQuery.getColumnIndex("modID");
                    final int indexParId = itemsQuery.getColumnIndex("parentID");
                    final int indexPrice = itemsQuery.getColumnIndex("price");
                    final int indexProd = itemsQuery.getColumnIndex("prodID");
                    final int indexStat = itemsQuery.getColumnIndex("status");
                    final int indexOrd = itemsQuery.getColumnIndex("orderID");
                    final int indexCommnt = itemsQuery.getColumnIndex("comment");
                    final int indexNamed = itemsQuery.getColumnIndex(ALIAS_COLUMN_NAME);
                    final int indexIsWeight = itemsQuery.getColumnIndex(ALIAS_PRODUCT_IS_WEIGHT);
                    final int indexTotal = itemsQuery.getColumnIndex("totalSum");
                    final int indexAutoChoice = itemsQuery.getColumnIndex(ALIAS_PRODUCT_AUTO_CHOICE);
                    final int indexMinMods = itemsQuery.getColumnIndex(ALIAS_PRODUCT_MIN_MODS);
                    final int indexType = itemsQuery.getColumnIndex(ALIAS_PRODUCT_TYPE);
                    final int indexMaxMods = itemsQuery.getColumnIndex(ALIAS_PRODUCT_MAX_MODS);
                    final int indexDecEnabled = itemsQuery.getColumnIndex(ALIAS_COLUMN_PRODUCT_DEC_ENABLED);

                    final int indexSum = itemsQuery.getColumnIndex("sum");
                    final int indexDiscId = itemsQuery.getColumnIndex("discID");
                    final int indexDiscPerc = itemsQuery.getColumnIndex("discPerc");
                    final int indexDiscSum = itemsQuery.getColumnIndex("discSum");

                    final int indexRowProdCount = itemsQuery.getColumnIndex("rowProdCount");
                    final int indexRowProdId = itemsQuery.getColumnIndex("rowProdId");
                    final int indexGuestNum = itemsQuery.getColumnIndex("guestNum");

                    final int indexCourseNum = itemsQuery.getColumnIndex("courseNum");
                    final int indexCourseDelay = itemsQuery.getColumnIndex("courseDelay");
                    final int indexMinPrice = itemsQuery.getColumnIndex("minPrice");
                    // taxId and isEnPrepCnt use getColumnIndexOrThrow, so if the query lacks
                    // either column it fails with IllegalArgumentException instead of reading
                    // column -1.
                    final int indexTaxId = itemsQuery.getColumnIndexOrThrow("taxId");

                    final int indexIsEnPrepCnt = itemsQuery.getColumnIndexOrThrow(ALIAS_PRODUCT_IS_EN_PREP_CNT);

                    do {
                        final NamedOrderItem item = new NamedOrderItem();
                        item.setComment(itemsQuery.getString(indexCommnt));
                        item.setCount(itemsQuery.getDouble(indexCount));
                        item.setInitCount(itemsQuery.getDouble(indexInitCount));
                        item.setDateAdd(itemsQuery.getString(indexDateAdd));
                        item.setDone(itemsQuery.getInt(indexDone) == 1);
                        item.setId(itemsQuery.getString(indexId));
                        item.setLater(itemsQuery.getInt(indexLater));
                        item.setMenuId(itemsQuery.getString(indexMenu));
                        item.setModId(itemsQuery.getString(indexMod));
                        item.setParentId(itemsQuery.getString(indexParId));
                        item.setPrice(itemsQuery.getDouble(indexPrice));
                        item.setProdId(itemsQuery.getString(indexProd));
                        item.setStatus(itemsQuery.getInt(indexStat));
                        item.setOrderId(itemsQuery.getString(indexOrd));
                        item.setProductName(itemsQuery.getString(indexNamed));
                        item.setTotalSum(itemsQuery.getDouble(indexTotal));
                        item.setWeight(itemsQuery.getInt(indexIsWeight) == 1);
                        item.setAutoChoice(itemsQuery.getInt(indexAutoChoice) == 1);
                        item.setMinMods(itemsQuery.getDouble(indexMinMods));
                        item.setType(itemsQuery.getInt(indexType));
                        item.setMaxMods(itemsQuery.getDouble(indexMaxMods));
                        // hasMods runs its own queries over the product's parent chain while
                        // itemsQuery is still open.
                        item.setHasMods(hasMods(item.getProdId()));
                        item.setDecEnabled(itemsQuery.getInt(indexDecEnabled) == 1);

                        item.setSum(itemsQuery.getDouble(indexSum));
                        item.setDiscId(itemsQuery.getString(indexDiscId));
                        item.setDiscPerc(itemsQuery.getDouble(indexDiscPerc));
                        item.setDiscSum(itemsQuery.getDouble(indexDiscSum));

                        item.setRowProdCount(itemsQuery.getDouble(indexRowProdCount));
                        item.setRowProdId(itemsQuery.getString(indexRowProdId));
                        item.setGuestNum(itemsQuery.getInt(indexGuestNum));
                        item.setCourseNum(itemsQuery.getInt(indexCourseNum));
                        item.setCourseDelay(itemsQuery.getLong(indexCourseDelay));

                        item.setMinPrice(itemsQuery.getDouble(indexMinPrice));
                        item.setTaxId(itemsQuery.getString(indexTaxId));
                        item.setEnPrepCnt(itemsQuery.getInt(indexIsEnPrepCnt) == 1);
                        item.setHasMods(hasMods(item.getProdId()));
                        list.add(item);
                    } while (itemsQuery.moveToNext());
                }

                // list stays null when the order has no item rows, and that selects the empty-list
                // branch below.
                if (list != null) {
                    final List<NamedOrderItem> items = new LinkedList<>();
                    final Map<String, NamedOrderItem> map = new HashMap<>();
                    // First pass: every item with an empty parentID becomes a root with a new
                    // child list and is indexed by id. This pass has to finish before the second
                    // one, because a child can sort ahead of its parent by course or time.
                    for (final NamedOrderItem it : list) {
                        // собираем маню
                        if (it.getParentId().isEmpty()) {
                            it.setChildren(new LinkedList<NamedOrderItem>());
                            map.put(it.getId(), it);
                            items.add(it);
                        }
                    }

                    // и модификаторы
                    for (final NamedOrderItem it : list) {
                        if (!it.getParentId().isEmpty()) {
                            final NamedOrderItem parentItem = map.get(it.getParentId());
                            if (parentItem != null) {
                                parentItem.getChildren().add(it);
                            }
                        }
                    }
                    itemsQuery.close();
                    // Only the roots are passed on; callers reach the children through
                    // getChildren.
                    order.setItemsList(CommonUtils.sortList(items));
                } else {
                    order.setItemsList(CommonUtils.sortList(new ArrayList<NamedOrderItem>(0)));
                }
            }
        } finally {
            if (query != null) {
                query.close();
            }
            if (itemsQuery != null) {
                itemsQuery.close();
            }
        }
        return order;
    }

    /**
     * Возвращает список заказов в формате "Заказ в списке".
     *
     * @return список заказов
     */
    public List<FullOrder> getOrders() {
        List<FullOrder> list = null;
        Cursor cursor = null;
        Cursor ordersCursor = null;
        try {
            System.out.println(SQL_GET_ORDERS);
            // Builds each order from one SQL_GET_ORDERS row. It then runs one extra OrderItem
            // query per order and computes the order's displayed state from the uncanceled items'
            // ids, parents and statuses. With no orders it returns a new empty list.
            cursor = db.rawQuery(SQL_GET_ORDERS, null);
            if (cursor.moveToFirst()) {
                list = new ArrayList<>(cursor.getCount());

                final int indexId = cursor.getColumnIndex("identificator");
                final int indexActive = cursor.getColumnIndex("active");
                final int indexDateAdd = cursor.getColumnIndex("dateAdd");
                final int indexObjectId = cursor.getColumnIndex("objectId");
                final int indexSeats = cursor.getColumnIndex("seats");
                final int indexTimeStamp = cursor.getColumnIndex("timeStamp");
                final int indexStatus = cursor.getColumnIndex("status");
                final int indexObjectName = cursor.getColumnIndex(ALIAS_COLUMN_OBJECT_NAME);
                final int indexAreaName = cursor.getColumnIndex(ALIAS_COLUMN_AREAS_NAME);
                final int indexTotal = cursor.getColumnIndex(ALIAS_COLUMN_TOTAL_IF_NULL);
                final int indexNumber = cursor.getColumnIndex("num");

                do {
                    final FullOrder order = new FullOrder();
                    order.setId(cursor.getString(indexId));
                    order.setActive(cursor.getInt(indexActive) == 1);
                    order.setDateAddString(cursor.getString(indexDateAdd));
                    order.setObjectId(cursor.getString(indexObjectId));
                    order.setSeats(cursor.getInt(indexSeats));
                    order.setTimeStamp(cursor.getString(indexTimeStamp));
                    order.setStatus(cursor.getInt(indexStatus));
                    order.setObjectName(cursor.getString(indexObjectName));
                    order.setAreaName(cursor.getString(indexAreaName));
                    order.setTotal(cursor.getDouble(indexTotal));
                    order.setNumber(cursor.getInt(indexNumber));
                    list.add(order);
                    // The item query leaves out CANCELED items, the same rule totalSum follows, so
                    // a fully canceled order reaches displayedState with no items. The cursor is
                    // closed on each pass, and the finally block covers a failure part way through
                    // a pass.
                    ordersCursor =
                            db.query("OrderItem", new String[]{"idendtificator", "parentID", "status"},
                                    "orderID = ? AND status <> ?",
                                    new String[]{order.getId(), String.valueOf(OrderItemStatus.CANCELED.getNumber()) },
                                    null, null, null);

                    if(ordersCursor.moveToFirst()){

                        final List<NamedOrderItem> oderItems = new ArrayList<>(ordersCursor.getCount());
                        final int indexItemId = ordersCursor.getColumnIndex("idendtificator");
                        final int indexItemParent = ordersCursor.getColumnIndex("parentID");
                        final int indexItemStatus = ordersCursor.getColumnIndex("status");
                        do{
                            final NamedOrderItem orderItem = new NamedOrderItem();
                            orderItem.setId(ordersCursor.getString(indexItemId));
                            orderItem.setParentId(ordersCursor.getString(indexItemParent));
                            orderItem.setStatus(ordersCursor.getInt(indexItemStatus));
                            oderItems.add(orderItem);
                        }while(ordersCursor.moveToNext());
                        order.setDisplayedState(displayedState(order, oderItems));
                    } else{
                        order.setDisplayedState(displayedState(order, Collections.emptyList()));
                    }
                    ordersCursor.close();
                } while (cursor.moveToNext());

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if(ordersCursor != null){
                ordersCursor.close();
            }
        }
        return list == null ? new ArrayList<FullOrder>(0) : list;
    }

    /**
     * The list's status icon: the order's print state from its status and its items' statuses.
     */
    private static OrderUtils.OrderState displayedState(FullOrder fullOrder, List<NamedOrderItem> items) {
        // Builds a throwaway Order that carries only the status and the light items, with just id,
        // parentID and status read. These are the inputs passed to OrderUtils.getOrderState here.
        final Order order = new Order();
        order.setStatus(fullOrder.getOrderStatus());
        order.setItemsList(items);
        return OrderUtils.getOrderState(order);
    }

    /**
     * Single-order version of getOrders, using SQL_GET_FULL_ORDER. Returns null when no order has
     * this id. Otherwise it returns one FullOrder with its object and area names, its uncanceled
     * total and a displayed state computed the same way.
     */
    public FullOrder getOrderById(final String orderId) {

        FullOrder order = null;
        Cursor cursor = null;
        Collections.emptyList();
        System.out.println(SQL_GET_FULL_ORDER);
        cursor = db.rawQuery(SQL_GET_FULL_ORDER, new String[] { orderId });
        if (cursor.moveToFirst()) {

            final int indexId = cursor.getColumnIndex("identificator");
            final int indexActive = cursor.getColumnIndex("active");
            final int indexDateAdd = cursor.getColumnIndex("dateAdd");
            final int indexObjectId = cursor.getColumnIndex("objectId");
            final int indexSeats = cursor.getColumnIndex("seats");
            final int indexTimeStamp = cursor.getColumnIndex("timeStamp");
            final int indexStatus = cursor.getColumnIndex("status");
            final int indexObjectName = cursor.getColumnIndex(ALIAS_COLUMN_OBJECT_NAME);
            final int indexAreaName = cursor.getColumnIndex(ALIAS_COLUMN_AREAS_NAME);
            final int indexTotal = cursor.getColumnIndex(ALIAS_COLUMN_TOTAL_IF_NULL);
            final int indexNumber = cursor.getColumnIndex("num");

            order = new FullOrder();
            order.setId(cursor.getString(indexId));
            order.setActive(cursor.getInt(indexActive) == 1);
            order.setDateAddString(cursor.getString(indexDateAdd));
            order.setObjectId(cursor.getString(indexObjectId));
            order.setSeats(cursor.getInt(indexSeats));
            order.setTimeStamp(cursor.getString(indexTimeStamp));
            order.setStatus(cursor.getInt(indexStatus));
            order.setObjectName(cursor.getString(indexObjectName));
            order.setAreaName(cursor.getString(indexAreaName));
            order.setTotal(cursor.getDouble(indexTotal));
            order.setNumber(cursor.getInt(indexNumber));

            final Cursor ordersCursor =
                    db.query("OrderItem", new String[]{"idendtificator", "parentID", "status"},
                            "orderID = ? AND status <> ?",
                            new String[]{order.getId(), String.valueOf(OrderItemStatus.CANCELED.getNumber()) },
                            null, null, null);

            if(ordersCursor.moveToFirst()){

                final List<NamedOrderItem> oderItems = new ArrayList<>(ordersCursor.getCount());
                final int indexItemId = ordersCursor.getColumnIndex("idendtificator");
                final int indexItemParent = ordersCursor.getColumnIndex("parentID");
                final int indexItemStatus = ordersCursor.getColumnIndex("status");
                do{
                    final NamedOrderItem orderItem = new NamedOrderItem();
                    orderItem.setId(ordersCursor.getString(indexItemId));
                    orderItem.setParentId(ordersCursor.getString(indexItemParent));
                    orderItem.setStatus(ordersCursor.getInt(indexItemStatus));
                    oderItems.add(orderItem);
                }while(ordersCursor.moveToNext());
                order.setDisplayedState(displayedState(order, oderItems));
            } else{
                order.setDisplayedState(displayedState(order, Collections.emptyList()));
            }
            ordersCursor.close();
        }

        if (cursor != null) {
            cursor.close();
        }

        return order;
    }

    /**
     * Returns the active areas with every one of their objects read directly from Object, each
     * object's bookedSeats forced to 0. An area with no objects is left out of the result. A new
     * empty list is returned when no area is active.
     */
    public List<FullArea> getFullAreasWithoutGuests() {
        Cursor areasCursor = null;
        Cursor objectsCursor = null;
        List<FullArea> areas = null;
        try {
            // active <> 0 keeps any non-zero flag, while setActive below tests for exactly 1.
            areasCursor = db.query("Area", null, "active <> 0", null, null, null, null);
            if (areasCursor.moveToFirst()) {
                areas = new ArrayList<>(areasCursor.getCount());
                final int indexId = areasCursor.getColumnIndex("idendtificator");
                final int indexName = areasCursor.getColumnIndex("name");
                final int indexActive = areasCursor.getColumnIndex("active");
                final int indexPos = areasCursor.getColumnIndex("pos");
                do {
                    FullArea area = new FullArea();
                    area.setId(areasCursor.getString(indexId));
                    area.setName(areasCursor.getString(indexName));
                    area.setActive(areasCursor.getInt(indexActive) == 1);
                    area.setPos(areasCursor.getInt(indexPos));

                    // Objects are not filtered by their own active flag; each object just keeps
                    // that flag through setActive.
                    objectsCursor =
                            db.query("Object", null, "areaID = ?", new String[] { area.getId() },
                                    null, null, null);
                    if (objectsCursor.moveToFirst()) {
                        List<FullAreaObject> objects = new ArrayList<>(objectsCursor.getCount());
                        final int indexObjId = objectsCursor.getColumnIndex("idendtificator");
                        final int indexObjActive = objectsCursor.getColumnIndex("active");
                        final int indexObjAreaId = objectsCursor.getColumnIndex("areaID");
                        final int indexObjAreaName = objectsCursor.getColumnIndex("areaName");
                        final int indexObjName = objectsCursor.getColumnIndex("name");
                        final int indexObjSeats = objectsCursor.getColumnIndex("seats");
                        final int indexNum = objectsCursor.getColumnIndex("num");
                        do {
                            FullAreaObject object = new FullAreaObject();
                            object.setActive(objectsCursor.getInt(indexObjActive) == 1);
                            object.setAreaID(objectsCursor.getString(indexObjAreaId));
                            object.setAreaName(objectsCursor.getString(indexObjAreaName));
                            object.setId(objectsCursor.getString(indexObjId));
                            object.setName(objectsCursor.getString(indexObjName));
                            object.setSeats(objectsCursor.getInt(indexObjSeats));
                            object.setNum(objectsCursor.getInt(indexNum));
                            object.setBookedSeats(0);
                            objects.add(object);
                        } while (objectsCursor.moveToNext());
                        area.setObjectsList(objects);
                        areas.add(area);
                    }
                    objectsCursor.close();
                } while (areasCursor.moveToNext());
            }
        } finally {
            if (areasCursor != null) {
                areasCursor.close();
            }
            if (objectsCursor != null) {
                objectsCursor.close();
            }
        }
        return areas == null ? new ArrayList<FullArea>(0) : areas;
    }

    /**
     * Same as getFullAreasWithoutGuests, except that objects come from
     * SQL_GET_OBJECTS_FOR_AREA_ID. bookedSeats therefore holds the number of orders with a seats
     * value on each object. Areas without objects are left out here too.
     */
    public List<FullArea> getFullAreas() {
        Cursor areasCursor = null;
        Cursor objectsCursor = null;
        List<FullArea> areas = null;
        try {
            areasCursor = db.query("Area", null, "active <> 0", null, null, null, null);
            if (areasCursor.moveToFirst()) {
                areas = new ArrayList<>(areasCursor.getCount());
                final int indexId = areasCursor.getColumnIndex("idendtificator");
                final int indexName = areasCursor.getColumnIndex("name");
                final int indexActive = areasCursor.getColumnIndex("active");
                final int indexPos = areasCursor.getColumnIndex("pos");
                do {
                    FullArea area = new FullArea();
                    area.setId(areasCursor.getString(indexId));
                    area.setName(areasCursor.getString(indexName));
                    area.setActive(areasCursor.getInt(indexActive) == 1);
                    area.setPos(areasCursor.getInt(indexPos));

                    objectsCursor =
                            db.rawQuery(SQL_GET_OBJECTS_FOR_AREA_ID, new String[] { area.getId() });

                    if (objectsCursor.moveToFirst()) {
                        List<FullAreaObject> objects = new ArrayList<>(objectsCursor.getCount());
                        final int indexObjId = objectsCursor.getColumnIndex("idendtificator");
                        final int indexObjActive = objectsCursor.getColumnIndex("active");
                        final int indexObjAreaId = objectsCursor.getColumnIndex("areaID");
                        final int indexObjAreaName = objectsCursor.getColumnIndex("areaName");
                        final int indexObjName = objectsCursor.getColumnIndex("name");
                        final int indexObjSeats = objectsCursor.getColumnIndex("seats");
                        final int indexBookedSeats =  objectsCursor.getColumnIndex(ALIAS_COLUMN_BOOKED_SEATS);
                        final int indexNum = objectsCursor.getColumnIndex("num");
                        do {
                            FullAreaObject object = new FullAreaObject();
                            object.setActive(objectsCursor.getInt(indexObjActive) == 1);
                            object.setAreaID(objectsCursor.getString(indexObjAreaId));
                            object.setAreaName(objectsCursor.getString(indexObjAreaName));
                            object.setId(objectsCursor.getString(indexObjId));
                            object.setName(objectsCursor.getString(indexObjName));
                            object.setSeats(objectsCursor.getInt(indexObjSeats));
                            object.setBookedSeats(objectsCursor.getInt(indexBookedSeats));
                            object.setNum(objectsCursor.getInt(indexNum));
                            objects.add(object);
                        } while (objectsCursor.moveToNext());
                        area.setObjectsList(objects);
                        areas.add(area);
                    }
                    objectsCursor.close();
                } while (areasCursor.moveToNext());
            }
        } finally {
            if (areasCursor != null) {
                areasCursor.close();
            }
            if (objectsCursor != null) {
                objectsCursor.close();
            }
        }
        return areas == null ? new ArrayList<FullArea>(0) : areas;
    }


    /**
     * Returns the modifiers linked directly to one product through ProdMod; the id is bound into
     * IN (?) as a single value. The parent chain is not consulted. A new empty list is returned
     * when there are none.
     */
    public List<Mod> getModsByProdId(final String prodId) {
        List<Mod> mods = null;
        Cursor query = null;
        try {
            query = db.rawQuery(SQL_GET_MODS, new String[] { prodId });
            if (query.moveToFirst()) {
                mods = new ArrayList<>(query.getCount());
                int index = query.getColumnIndex("idendtificator");
                final int indexGroup = query.getColumnIndex("isGroup");
                final int indexName = query.getColumnIndex("name");
                final int indexPrice = query.getColumnIndex("price");
                final int indexProdCount = query.getColumnIndex("prodCount");
                final int indexProdId = query.getColumnIndex("prodId");
                final int indexUnit = query.getColumnIndex("unit");
                do {
                    final Mod mod = new Mod();
                    mod.setGroup(query.getInt(indexGroup) == 1);
                    mod.setId(query.getString(index));
                    mod.setName(query.getString(indexName));
                    mod.setPrice(query.getDouble(indexPrice));
                    mod.setProdCount(query.getDouble(indexProdCount));
                    mod.setProdId(query.getString(indexProdId));
                    mod.setUnit(query.getString(indexUnit));
                    mods.add(mod);
                } while (query.moveToNext());
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }

        return mods == null ? new ArrayList<Mod>(0) : mods;

    }

    /**
     * Returns the modifier groups linked to one product, each filled with its members from
     * ModGrpItem. A group with no members gets an empty list. Only id, name and the two count
     * limits are set on each group.
     */
    public List<FullModGrp> getModGrpByProdId(final String prodId) {
        List<FullModGrp> modGrps = null;
        Cursor query = null;
        Cursor queryMods = null;
        try {
            query = db.rawQuery(SQL_GET_MOD_GRPS, new String[] { prodId });
            if (query.moveToFirst()) {
                modGrps = new ArrayList<>(query.getCount());
                final int indexId = query.getColumnIndex("idendtificator");
                final int indexMaxCount = query.getColumnIndex("maxCount");
                final int indexMinCount = query.getColumnIndex("minCount");
                final int indexName = query.getColumnIndex("name");

                do {
                    FullModGrp modGrp = new FullModGrp();
                    modGrp.setId(query.getString(indexId));
                    modGrp.setMaxCount(query.getDouble(indexMaxCount));
                    modGrp.setMinCount(query.getDouble(indexMinCount));
                    modGrp.setName(query.getString(indexName));
                    // One member query runs per group. queryMods is reassigned on each pass and
                    // closed before the next, and the finally block closes the last one if a pass
                    // throws.
                    queryMods = db.rawQuery(SQL_GET_MODS_BY_GROUP, new String[] { modGrp.getId() });
                    if (queryMods.moveToFirst()) {
                        final int indexModId = queryMods.getColumnIndex("idendtificator");
                        final int indexGroup = queryMods.getColumnIndex("isGroup");
                        final int indexModName = queryMods.getColumnIndex("name");
                        final int indexPrice = queryMods.getColumnIndex("price");
                        final int indexProdCount = queryMods.getColumnIndex("prodCount");
                        final int indexProdId = queryMods.getColumnIndex("prodId");
                        final int indeUnit = queryMods.getColumnIndex("unit");

                        List<Mod> mods = new ArrayList<>(queryMods.getCount());
                        do {
                            Mod mod = new Mod();
                            mod.setGroup(queryMods.getInt(indexGroup) == 1);
                            mod.setId(queryMods.getString(indexModId));
                            mod.setName(queryMods.getString(indexModName));
                            mod.setPrice(queryMods.getDouble(indexPrice));
                            mod.setProdCount(queryMods.getDouble(indexProdCount));
                            mod.setProdId(queryMods.getString(indexProdId));
                            mod.setUnit(queryMods.getString(indeUnit));
                            mods.add(mod);
                        } while (queryMods.moveToNext());
                        modGrp.setModsList(mods);
                    } else {
                        modGrp.setModsList(new ArrayList<Mod>(0));
                    }
                    queryMods.close();
                    modGrps.add(modGrp);
                } while (query.moveToNext());
            }
        } finally {
            if (query != null) {
                query.close();
            }
            if (queryMods != null) {
                queryMods.close();
            }
        }
        return modGrps == null ? new ArrayList<FullModGrp>(0) : modGrps;
    }

    /**
     * Returns distinct modifiers for a list of product ids. CommonUtils.createSqlArgFromList
     * builds the list text, and String.replace puts it in place of the ? in SQL_GET_MODS, so no
     * bind arguments are passed. An immutable empty list is returned when nothing matches. The Mod
     * constructor receives empty strings as its first and last arguments.
     */
    public List<Mod> getModsForProdIds(final List<String> list) {
        List<Mod> mods = Collections.emptyList();
        Cursor query = null;
        try {
            query = db.rawQuery(SQL_GET_MODS.replace("?", CommonUtils.createSqlArgFromList(list)), null);
            if (query.moveToFirst()) {
                mods = new ArrayList<>(query.getCount());
                final int index = query.getColumnIndex("idendtificator");
                final int indexGroup = query.getColumnIndex("isGroup");
                final int indexName = query.getColumnIndex("name");
                final int indexPrice = query.getColumnIndex("price");
                final int indexProdCount = query.getColumnIndex("prodCount");
                final int indeUnit = query.getColumnIndex("unit");
                final int indexProdId = query.getColumnIndex("prodId");
                do {
                    mods.add(new Mod(
                            "",
                            query.getString(index),
                            query.getInt(indexGroup) == 1,
                            query.getString(indexName),
                            query.getDouble(indexPrice),
                            query.getDouble(indexProdCount),
                            query.getString(indexProdId),
                            query.getString(indeUnit),
                            ""));
                } while (query.moveToNext());
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return mods;
    }

    /**
     * Runs the same query as getModsForProdIds but maps the rows to ViewMod objects. Returns an
     * immutable empty list when nothing matches.
     */
    public List<ViewMod> getViewModsList(final List<String> list) {
        List<ViewMod> mods = Collections.emptyList();
        final Cursor query = db.rawQuery(SQL_GET_MODS.replace("?",
                CommonUtils.createSqlArgFromList(list)), null);
        if (query.moveToFirst()) {
            mods = new ArrayList<>(query.getCount());
            final int index = query.getColumnIndex("idendtificator");
            final int indexGroup = query.getColumnIndex("isGroup");
            final int indexName = query.getColumnIndex("name");
            final int indexPrice = query.getColumnIndex("price");
            final int indexProdCount = query.getColumnIndex("prodCount");
            final int indeUnit = query.getColumnIndex("unit");
            final int indexProdId = query.getColumnIndex("prodId");
            do {
                final ViewMod mod = new ViewMod();
                mod.setId(query.getString(index));
                mod.setGroup(query.getInt(indexGroup) == 1);
                mod.setName(query.getString(indexName));
                mod.setPrice(query.getDouble(indexPrice));
                mod.setProdCount(query.getDouble(indexProdCount));
                mod.setProdId(query.getString(indexProdId));
                mod.setUnit(query.getString(indeUnit));
                mods.add(mod);
            } while (query.moveToNext());
        }
        query.close();
        return mods;
    }

    /**
     * Returns the modifier groups for a list of product ids as ViewModGroup objects, running one
     * member query per group. Each group is added to the result before its members are read, and
     * members are appended through addMod. A group with no members gets an immutable empty list.
     */
    public List<ViewModGroup> getViewModGroup(final List<String> list) {
        List<ViewModGroup> modGrps = Collections.emptyList();
        final Cursor query = db.rawQuery(SQL_GET_MOD_GRPS.replace("?",
                CommonUtils.createSqlArgFromList(list)), null);
        if (query.moveToFirst()) {
            modGrps = new ArrayList<>(query.getCount());
            final int indexId = query.getColumnIndex("idendtificator");
            final int indexMaxCount = query.getColumnIndex("maxCount");
            final int indexMinCount = query.getColumnIndex("minCount");
            final int indexName = query.getColumnIndex("name");
            final int indexUseRange = query.getColumnIndex("useRange");
            do {
                final ViewModGroup modGrp = new ViewModGroup();
                modGrp.setId(query.getString(indexId));
                modGrp.setMaxCount(query.getDouble(indexMaxCount));
                modGrp.setMinCount(query.getDouble(indexMinCount));
                modGrp.setName(query.getString(indexName));
                modGrp.setUseRange(query.getInt(indexUseRange) == 1);
                modGrps.add(modGrp);
                final Cursor queryMods = db.rawQuery(SQL_GET_MODS_BY_GROUP, new String[] { modGrp.getId() });
                if (queryMods.moveToFirst()) {
                    final int indexModId = queryMods.getColumnIndex("idendtificator");
                    final int indexGroup = queryMods.getColumnIndex("isGroup");
                    final int indexModName = queryMods.getColumnIndex("name");
                    final int indexPrice = queryMods.getColumnIndex("price");
                    final int indexProdCount = queryMods.getColumnIndex("prodCount");
                    final int indeUnit = queryMods.getColumnIndex("unit");
                    final int indexProdId = queryMods.getColumnIndex("prodId");
                    do {
                        final ViewMod mod = new ViewMod();
                        mod.setGroup(queryMods.getInt(indexGroup) == 1);
                        mod.setId(queryMods.getString(indexModId));
                        mod.setName(queryMods.getString(indexModName));
                        mod.setPrice(queryMods.getDouble(indexPrice));
                        mod.setProdCount(queryMods.getDouble(indexProdCount));
                        mod.setProdId(queryMods.getString(indexProdId));
                        mod.setUnit(queryMods.getString(indeUnit));
                        modGrp.addMod(mod);
                    } while (queryMods.moveToNext());
                } else {
                    modGrp.setModsList(Collections.<ViewMod> emptyList());
                }
                queryMods.close();
            } while (query.moveToNext());
        }
        query.close();
        return modGrps;
    }

    public List<FullModGrp> getModGrpsForProdIds(final List<String> prodIdList) {
        // Explicit null check, so a null list fails at once with a named message. Otherwise this
        // works like getViewModGroup but builds FullModGrp and Mod objects, giving each group a
        // mutable list that may be empty. A new empty list is returned when no group matches.
        if (prodIdList == null) {
            throw new NullPointerException("prodIdList is null");
        }
        List<FullModGrp> list = null;
        Cursor query = null;
        Cursor queryMods = null;
        try {
            query =
                    db.rawQuery(SQL_GET_MOD_GRPS.replace("?",
                            CommonUtils.createSqlArgFromList(prodIdList)), null);
            if (query.moveToFirst()) {
                list = new ArrayList<>(query.getCount());
                final int indexId = query.getColumnIndex("idendtificator");
                final int indexMaxCount = query.getColumnIndex("maxCount");
                final int indexMinCount = query.getColumnIndex("minCount");
                final int indexName = query.getColumnIndex("name");
                final int indexUseRange = query.getColumnIndex("useRange");
                do {
                    FullModGrp modGrp = new FullModGrp();
                    modGrp.setId(query.getString(indexId));
                    modGrp.setMaxCount(query.getDouble(indexMaxCount));
                    modGrp.setMinCount(query.getDouble(indexMinCount));
                    modGrp.setName(query.getString(indexName));
                    modGrp.setUseRange(query.getInt(indexUseRange) == 1);
                    queryMods =
                            db.rawQuery(SQL_GET_MODS_BY_GROUP,
                                    new String[] { modGrp.getId() });
                    List<Mod> mods;
                    if (queryMods.moveToFirst()) {
                        final int indexModId = queryMods.getColumnIndex("idendtificator");
                        final int indexGroup = queryMods.getColumnIndex("isGroup");
                        final int indexModName = queryMods.getColumnIndex("name");
                        final int indexPrice = queryMods.getColumnIndex("price");
                        final int indexProdCount = queryMods.getColumnIndex("prodCount");
                        final int indexProdId = queryMods.getColumnIndex("prodId");
                        final int indeUnit = queryMods.getColumnIndex("unit");

                        mods = new ArrayList<>(queryMods.getCount());
                        do {
                            Mod mod = new Mod();
                            mod.setGroup(queryMods.getInt(indexGroup) == 1);
                            mod.setId(queryMods.getString(indexModId));
                            mod.setName(queryMods.getString(indexModName));
                            mod.setPrice(queryMods.getDouble(indexPrice));
                            mod.setProdCount(queryMods.getDouble(indexProdCount));
                            mod.setProdId(queryMods.getString(indexProdId));
                            mod.setUnit(queryMods.getString(indeUnit));
                            mods.add(mod);
                        } while (queryMods.moveToNext());
                    } else {
                        mods = new ArrayList<>(0);
                    }
                    queryMods.close();
                    modGrp.setModsList(mods);
                    list.add(modGrp);
                } while (query.moveToNext());
            }
        } finally {
            if (query != null) {
                query.close();
            }
            if (queryMods != null) {
                queryMods.close();
            }
        }
        return list == null ? new ArrayList<FullModGrp>(0) : list;
    }

    /**
     * Collects a product's id and every ancestor id by following parentID. The walk stops when the
     * parent is empty, points back at the same product, or names a missing row. Example: P with
     * parent G, where G's parent is G, gives {P, G}. The ids are held in a HashSet, so their order
     * is not kept; isModsRequired passes them to an IN list, where order does not matter.
     */
    public List<String> getProdIdList(String prodId) {
        final Set<String> allIds = new HashSet<>();
        Cursor cursor = null;
        String productId = prodId;
        try {
            do {
                allIds.add(productId);
                cursor =
                        db.query("Product",
                                new String[] { "parentID" }, "idendtificator = ?",
                                new String[] { productId }, null, null, null);
                if (cursor.moveToFirst()) {
                    final String parentId = cursor.getString(cursor.getColumnIndex("parentID"));
                    // A product that is its own parent marks the top of the chain. The empty
                    // string then ends the loop through the while condition.
                    productId = parentId.equals(productId) ? "" : parentId;
                } else {
                    productId = "";
                }
                cursor.close();
            } while (!productId.isEmpty());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<String> idList = Collections.emptyList();
        if (allIds.size() == 0) {
            idList = new ArrayList<>();
            idList.add(prodId);
        } else {
            idList = new ArrayList<>(allIds);
        }
        return idList;
    }

    /**
     * Returns the stored images whose names are not in the wanted list; updateAndGetImageList
     * deletes them. Example: stored a and b with wanted b and c gives a.
     */
    private static List<Image> getObsoleteImageList(final List<String> imageNameList, final List<Image> imageList) {
        final List<Image> obsoleteImageList = new LinkedList<>();
        for (final Image image : imageList) {
            if (!imageNameList.contains(image.getName())) {
                obsoleteImageList.add(image);
            }
        }
        return obsoleteImageList;
    }

    /**
     * Returns an Image.of entry for each wanted name that has no stored image; the map turns each
     * lookup into a hash check. Example: stored a and b with wanted b and c gives c. A name listed
     * twice that is not stored appears twice.
     */
    private static List<Image> getNewImageList(final List<String> imageNameList, final List<Image> imageList) {
        final List<Image> newImageList = new LinkedList<>();
        final HashMap<String, Image> hashMap = new HashMap<>();
        for (final Image image : imageList) {
            hashMap.put(image.getName(), image);
        }
        for (final String string : imageNameList) {
            if (!hashMap.containsKey(string)) {
                newImageList.add(Image.of(string));
            }
        }
        return newImageList;
    }

    /**
     * Returns the object's name by id, or an empty string when the object is missing.
     */
    public String getObjectName(final String objectId) {
        String name = "";
        Cursor cursor = null;
        try {
            cursor =
                    db.query("Object", new String[] { "name" },
                            "idendtificator = ?", new String[] { objectId }, null, null, null);
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    /**
     * Returns the messages addressed to one user, each with that user's MessageItem status parsed
     * by MessageItem.Status.of. A message with several MessageItem rows for the same user appears
     * once per row. An immutable empty list is returned when there are none.
     */
    public List<DisplayedMessage> getMessageList(final String userId) {
        List<DisplayedMessage> messageList = Collections.emptyList();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(SQL_GET_MESSAGES, new String[] { userId });
            if (cursor.moveToFirst()) {
                messageList = new ArrayList<>(cursor.getCount());
                final int indexId = cursor.getColumnIndex("id");
                final int indexSrcUserId = cursor.getColumnIndex("srcUserId");
                final int indexDate = cursor.getColumnIndex("date");
                final int indexSrcId = cursor.getColumnIndex("srcId");
                final int indexSrcType = cursor.getColumnIndex("srcType");
                final int indexEvent = cursor.getColumnIndex("event");
                final int indexText = cursor.getColumnIndex("text");
                final int indexStatus = cursor.getColumnIndex("status");
                do {
                    final DisplayedMessage message = new DisplayedMessage();
                    message.setText(cursor.getString(indexText));
                    message.setId(cursor.getString(indexId));
                    message.setSrcUserId(cursor.getString(indexSrcUserId));
                    message.setDate(cursor.getString(indexDate));
                    message.setSrcId(cursor.getString(indexSrcId));
                    message.setSrcType(cursor.getString(indexSrcType));
                    message.setEvent(cursor.getString(indexEvent));
                    message.setStatus(MessageItem.Status.of(cursor.getString(indexStatus)));
                    messageList.add(message);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageList;
    }

    /**
     * Returns the product's type, or 1 when the product row is missing.
     */
    public int getProductType(final String prodId) {
        int type = 1; // default
        final Cursor cursor =
                db.query("Product", new String[] { "type" },
                        "idendtificator = ? ", new String[] { prodId }, null, null, null);
        if (cursor.moveToFirst()) {
            type = cursor.getInt(cursor.getColumnIndex("type"));
        }
        cursor.close();
        return type;
    }

    /**
     * Returns the user's name by id, or an empty string when no user matches. A null id is bound
     * as an empty string, because Android bind arguments may not be null.
     */
    public String getUserNameById(final String userId) {
        String name = "";
        final Cursor cursor =
                db.query(UserTable.TABLE_NAME, new String[] { "name" },
                        "identificator = ?", new String[] { userId == null ? "" : userId }, null, null,
                        null);
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex("name"));
        }
        cursor.close();
        return name;
    }

    /**
     * Looks up an object's area name in two steps: first the object's areaID, then the area row.
     * If either lookup fails the result is an empty string, and an empty areaID skips the second
     * query.
     */
    public String getAreaName(final String objectId) {
        String areaId = "";
        Cursor cursor =
                db.query("Object", new String[] { "areaID" },
                        "idendtificator = ?", new String[] { objectId }, null, null, null);
        if (cursor.moveToFirst()) {
            areaId = cursor.getString(cursor.getColumnIndex("areaID"));
        }
        cursor.close();
        String name = "";
        if (!TextUtils.isEmpty(areaId)) {
            cursor =
                    db.query("Area", new String[] { "name" },
                            "idendtificator = ?", new String[] { areaId }, null, null, null);
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
        }
        cursor.close();
        return name;
    }

    /**
     * True when the product, or any ancestor on its parentID chain, has a ProdMod row. The chain
     * is walked the same way as in getProdIdList, then SQL_HAS_MODS counts the links for all
     * collected ids at once. Example: P under G, with ProdMod linking only G, returns true for P.
     */
    public boolean hasMods(final String prodId) {
        boolean hasMods = false;
        Cursor cursor = null;
        String productId = prodId;
        final Set<String> prodIds = new HashSet<>();
        try {
            do {
                prodIds.add(productId);
                cursor =
                        db.query("Product", new String[] { "parentID" },
                                "idendtificator = ?", new String[] { productId },
                                null, null, null);
                if (cursor.moveToFirst()) {
                    final String parentId = cursor.getString(cursor.getColumnIndex("parentID"));
                    productId = parentId.equals(productId) ? "" : parentId;
                } else {
                    productId = "";
                }
                cursor.close();
            } while (!productId.isEmpty());
            // All chain ids go into one COUNT query, so a call costs one query per chain level
            // plus one.
            cursor = db.rawQuery(SQL_HAS_MODS.replace("?", CommonUtils.createSqlArgFromList(new ArrayList<>(prodIds))), null);
            if (cursor.moveToFirst()) {
                hasMods = cursor.getDouble(cursor.getColumnIndex(ALIAS_COLUMN_COUNT)) > 0;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasMods;
    }

    /**
     * Stock control is on when the product's count is anything other than -1. A missing product
     * counts as off.
     */
    public boolean checkCountControlEnabled(final String prodId){
        Cursor cursor = null;
        try {
            cursor =
                    db.query("Product",
                            new String[] { "count" },
                            "idendtificator = ?",
                            new String[] { prodId },
                            null,
                            null,
                            null);
            if (cursor.moveToFirst()) {
                return cursor.getDouble(cursor.getColumnIndex("count")) != -1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns those of the given ids whose product has a count other than -1, in the order the
     * rows come back. Ids without a Product row are left out.
     */
    public List<String> checkCountrolEnabled(final List<String> prodIdList){
        List<String> enabledIds = new LinkedList<>();
        Cursor cursor = null;
        try {
            cursor =
                    db.query("Product",
                            new String[] { "idendtificator", "count" },
                            "idendtificator IN (" + CommonUtils.createSqlArgFromList(prodIdList) + ")",
                            null,
                            null,
                            null,
                            null);
            if (cursor.moveToFirst()) {
                final int idIndex = cursor.getColumnIndex("idendtificator");
                final int countIndex = cursor.getColumnIndex("count");
                do {
                    // The count is compared as a double, so a stored -1 and a stored -1.0 both
                    // count as disabled.
                    if (cursor.getDouble(countIndex) != -1) {
                        enabledIds.add(cursor.getString(idIndex));
                    }
                }while(cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return enabledIds;
    }

    /**
     * Decides whether modifiers must be chosen for the product. autoChoice = 1 answers true at
     * once; failing that, a minMods above 0 answers true. If neither holds, the product and its
     * ancestors from getProdIdList are checked for range-using modifier groups whose minCount sum
     * is above 0. A missing product row also falls through to that group check.
     */
    public boolean isModsRequired(String prodId) {
        Cursor cursor = null;
        try {
            cursor = db.query("Product", new String[] {
                    "autoChoice",
                    "minMods",
                    "type"
            }, "idendtificator = ?", new String[] { prodId }, null, null, null);
            boolean greaterThanZero = false;
            if (cursor.moveToFirst()) {
                if ((cursor.getInt(cursor.getColumnIndex("autoChoice")) == 1)) {
                    greaterThanZero = true;
                } else {
                    greaterThanZero = cursor.getInt(cursor.getColumnIndex("minMods")) > 0;
                }
            }
            cursor.close();

            if (!greaterThanZero) {
                final List<String> idList = getProdIdList(prodId);
                // Example: P has minMods 0 and its parent G links a group with useRange 1 and
                // minCount 2. The sum is 2, so the result is true. A group without useRange adds
                // nothing to the sum.
                cursor = db.rawQuery(SQL_CALC_MOD_GRPS_MIN_MODS_2.replace("?",
                        CommonUtils.createSqlArgFromList(idList)),
                        null);
                if (cursor.moveToFirst()) {
                    greaterThanZero =
                            cursor.getDouble(cursor.getColumnIndex(ALIAS_COLUMN_MIN_MODS)) > 0;
                }
            }

            return greaterThanZero;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns true only when decEnabled is exactly 1; a missing product gives false.
     */
    public boolean isDecEnabledForProduct(String prodId) {
        boolean decEnabled = false;
        Cursor query = null;
        try {
            query = this.db.query("Product", new String[]{"decEnabled"}, "idendtificator = ?", new String[]{prodId}, null, null, null);
            if (query.moveToFirst()) {
                decEnabled = query.getInt(query.getColumnIndex("decEnabled")) == 1;
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return decEnabled;
    }

    /**
     * Sets count for each (product id, count) pair in one transaction; update skips ids that have
     * no row. The ContentValues holds only the count key, which is overwritten on each pass.
     */
    public void updateProductCount(final List<Pair<String, Double>> prodCountPairList) {
        this.db.beginTransaction();
        try {
            final ContentValues cv = new ContentValues();
            for (final Pair<String, Double> pair : prodCountPairList) {
                cv.put("count", pair.second);
                this.db.update("Product", cv, "idendtificator = ?", new String[] { pair.first });
            }
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Writes only the product's count back by id, in a transaction of its own.
     */
    public void updateProductCount(final Product product) {
        db.beginTransaction();
        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("count", product.getCount());
            db.update("Product", contentValues, "idendtificator = ?",
                    new String[] { product.getId() });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Brings the Image table in line with the wanted names and returns the resulting rows. When
     * images are already stored, it deletes names no longer wanted, inserts new names with empty
     * id and timeStamp, and reads the table again. When the table is empty, it inserts every name
     * with only the name column and returns Image.of objects built in memory. If the flag then
     * reads true, the transaction rolls back and an immutable empty list is returned.
     */
    public List<Image> updateAndGetImageList(final List<String> imageNameList, final AtomicBoolean atomicBoolean) {
        List<Image> imageList = Collections.emptyList();
        final ContentValues contentValues = new ContentValues();
        this.db.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = this.db.query("Image", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                imageList = new ArrayList<>(cursor.getCount());
                final int indexId = cursor.getColumnIndex("idendtificator");
                final int indexName = cursor.getColumnIndex("name");
                final int indexTimeStamp = cursor.getColumnIndex("timeStamp");
                do {
                    final Image image = new Image();
                    image.setId(cursor.getString(indexId));
                    image.setName(cursor.getString(indexName));
                    image.setTimeStamp(cursor.getString(indexTimeStamp));
                    imageList.add(image);
                } while (cursor.moveToNext());

                // Both helpers compare against the rows just read, before any delete or insert
                // changes the table.
                final List<Image> obsoleteImageList = getObsoleteImageList(imageNameList, imageList);
                final List<Image> newImageList = getNewImageList(imageNameList, imageList);
                for (final Image image : obsoleteImageList) {
                    this.db.delete("Image", "name = ?",
                            new String[] { image.getName() });
                }
                for (final Image image : newImageList) {
                    contentValues.put("name", image.getName());
                    // New rows get an empty id and timeStamp. saveImageList is the method here
                    // that sets those two columns, matching rows by name.
                    contentValues.put("idendtificator", "");
                    contentValues.put("timeStamp", "");
                    contentValues.put("timeStamp", "");
                    contentValues.put("idendtificator", "");
                    this.db.insert("Image", null, contentValues);
                    contentValues.clear();
                }
                cursor.close();
                // The reload reuses the column indexes from the first cursor. Both queries select
                // every column of the same table, so the positions match.
                cursor = this.db.query("Image", null, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    imageList = new ArrayList<>(cursor.getCount());
                    do {
                        final Image image = new Image();
                        image.setId(cursor.getString(indexId));
                        image.setName(cursor.getString(indexName));
                        image.setTimeStamp(cursor.getString(indexTimeStamp));
                        imageList.add(image);
                    } while (cursor.moveToNext());
                }
            } else {
                cursor.close();
                imageList = new ArrayList<>(imageNameList.size());
                for (final String string : imageNameList) {
                    imageList.add(Image.of(string));
                    contentValues.put("name", string);
                    this.db.insert("Image", null, contentValues);
                    contentValues.clear();
                }
            }
            // Checked after all writes. endTransaction in the finally block then discards them.
            if (atomicBoolean.get()) {
                return Collections.<Image> emptyList();
            }
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageList;
    }

    /**
     * Applies a list of menu updates. Each menu's schedule and timeStamp are updated by id. Its
     * items are inserted when unknown or partly updated when known, and its stored items that are
     * absent from the update are deleted. "Known" means present in the map snapshot taken before
     * any change. Example: with stored items 1 and 2 for menu M and an update listing 2 and 3,
     * item 3 is inserted, 2 is updated and 1 is deleted. All menus share one transaction.
     */
    public void updateMenu(final List<Menu> updateMenuList) {
        this.db.beginTransaction();

        final List<String> elementsTheyAre = new ArrayList<>();
        final List<MenuItem> elementsTheyAreNot = new ArrayList<>();
        final ContentValues cv = new ContentValues();

        try {
            final Map<String, MenuItem> menuItemMap = getMenuItemMap();

            for (final Menu menu : updateMenuList) {
                cv.put("active", menu.isActive());
                cv.put("timeStamp", menu.getTimeStamp());
                cv.put("weekUse", menu.getWeekUse());
                cv.put("menuDateBegin", menu.getMenuDateBegin());
                cv.put("menuDateEnd", menu.getMenuDateEnd());
                cv.put("menuTimeBegin", menu.getMenuTimeBegin());
                cv.put("menuTimeEnd", menu.getMenuTimeEnd());
                this.db.update("MenuTable", cv, "idendtificator = ?",
                        new String[] { menu.getId() });
                cv.clear();

                for (final MenuItem menuItem : menu.getItemsList()) {
                    elementsTheyAre.add(menuItem.getId());
                    MenuItem menuItemObj = menuItemMap.get(menuItem.getId());
                    if (menuItemObj == null) {
                        // Cleared first because the update branch below leaves its keys in cv, and
                        // they would otherwise end up in this insert.
                        cv.clear();
                        cv.put("idendtificator", menuItem.getId());
                        cv.put("isGroup", menuItem.isGroup());
                        cv.put("name", menuItem.getName());
                        cv.put("parentID", menuItem.getParentId());
                        cv.put("pos", menuItem.getPos());
                        cv.put("price", menuItem.getPrice());
                        cv.put("prodID", menuItem.getProdId());
                        cv.put("use", menuItem.isUse());
                        cv.put("menuID", menuItem.getMenuId());
                        cv.put("stopped", menuItem.isStopped());
                        cv.put("fastCode", menuItem.getFastCode());
                        cv.put("image", menuItem.getImage());
                        cv.put("pos", menuItem.getPos());
                        db.insert("MenuItem", null, cv);
                        cv.clear();
                    } else {
                        // Known items keep their parentID, isGroup and menuID. Only price,
                        // position, product, the use and stopped flags, fast code, image and name
                        // change.
                        cv.put("price", menuItem.getPrice());
                        cv.put("pos", menuItem.getPos());
                        cv.put("prodID", menuItem.getProdId());
                        cv.put("use", menuItem.isUse());
                        cv.put("stopped", menuItem.isStopped());
                        cv.put("fastCode", menuItem.getFastCode());
                        cv.put("image", menuItem.getImage());
                        cv.put("name", menuItem.getName());
                        db.update("MenuItem", cv, "idendtificator = ?",
                                new String[] { menuItem.getId() });
                    }
                }
                cv.clear();
                // Collects this menu's stored items from the snapshot. Items inserted above are
                // not in the snapshot, so they are never deleted here.
                final Collection<MenuItem> values = menuItemMap.values();
                for (final MenuItem menuItem : values) {
                    if (menuItem.getMenuId().equals(menu.getId())) {
                        elementsTheyAreNot.add(menuItem);
                    }
                }
                for (final MenuItem menuItem : elementsTheyAreNot) {
                    if (!elementsTheyAre.contains(menuItem.getId())) {
                        db.delete("MenuItem", "idendtificator = ?",
                                new String[] { menuItem.getId() });
                    }
                }
                // Both lists are emptied so that the next menu is compared only against its own
                // items.
                elementsTheyAreNot.clear();
                elementsTheyAre.clear();
            }
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Deletes every Message and MessageItem row in one transaction, the same result as
     * clearMessagesTask.
     */
    public void clearMessageTable() {
        db.beginTransaction();
        try {
            db.delete("Message", null, null);
            db.delete("MessageItem", null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Marks every MessageItem row of the message as READ, whichever user the row belongs to.
     */
    public void setMessageRead(final String messageId) {
        db.beginTransaction();
        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("status", MessageItem.Status.READ.getStatus());
            db.update("MessageItem", contentValues, "messageId"
                    + " = ?", new String[] { messageId });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores the messages loaded for their user, each with the user's MessageItem. Messages stored
     * before are left as they are; returns the new ones that the user has not read.
     */
    public List<RequestMessage> saveMessages(final List<RequestMessage> messages) {
        final List<RequestMessage> newUnread = new ArrayList<>();
        db.beginTransaction();
        try {
            for (RequestMessage message : messages) {
                // The lookup is by message id alone, and moveToFirst is enough to tell whether the
                // message is stored. A stored message skips the insert of both rows, even if it
                // was stored for another user.
                final Cursor cursor = db.query("Message", new String[] { "id" }, "id = ?",
                        new String[] { message.getMessageId() }, null, null, null);
                final boolean stored = cursor.moveToFirst();
                cursor.close();
                if (stored) {
                    continue;
                }
                final ContentValues values = new ContentValues();
                values.put("id", message.getMessageId());
                values.put("text", message.getText());
                values.put("date", message.getDate());
                db.insert("Message", null, values);
                final ContentValues item = new ContentValues();
                item.put("messageId", message.getMessageId());
                item.put("dstUserId", message.getUserId());
                item.put("status", message.getReadStatus());
                item.put("date", message.getDate());
                db.insert("MessageItem", null, item);
                // NEW is compared as its string status, the same value that was just written to
                // MessageItem.status.
                if (MessageItem.Status.NEW.getStatus().equals(message.getReadStatus())) {
                    newUnread.add(message);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return newUnread;
    }

    /**
     * Returns the product's minMods, or 0 when the product is missing. No parent lookup is made.
     */
    public double getMinModsForProdid(final String productId) {
        double minModeCount = 0;
        final Cursor query =
                db.query("Product", new String[] { "minMods" },
                        "idendtificator = ?", new String[] { productId }, null, null, null);
        if (query.moveToFirst()) {
            minModeCount = query.getDouble(query.getColumnIndex("minMods"));
        }
        query.close();
        return minModeCount;
    }

    /**
     * Reads isWeight at index 0, since it is the only selected column; a missing product gives
     * false.
     */
    public boolean isWeightById(final String prodId) {
        boolean weight = false;
        final Cursor cursor =
                db.query("Product", new String[] { "isWeight" },
                        "idendtificator = ?", new String[] { prodId }, null, null, null);
        if (cursor.moveToFirst()) {
            weight = cursor.getInt(0) == 1;
        }
        cursor.close();
        return weight;
    }

    /**
     * Keeps the buy pairs whose product exists and has count control on, meaning a count other
     * than -1, bound as the text "-1.0". The output follows the order of the cursor rows, and
     * every pair with a matching id is kept. Example: buying [(a,2),(b,1),(a,3)] with only a
     * controlled gives [(a,2),(a,3)]. An empty buy list returns before the query, so no empty IN
     * list is ever built.
     */
    public List<Pair<String, Double>> getReservedList(final List<Pair<String, Double>> buyList) {
        final List<Pair<String, Double>> list = new ArrayList<>();
        final ArrayList<String> keyList = new ArrayList<>(buyList.size());
        for (final Pair<String, Double> pair : buyList) {
            keyList.add(pair.first);
        }
        if (keyList.isEmpty()) {
            return Collections.<Pair<String, Double>> emptyList();
        }
        final Cursor cursor =
                db.query("Product", new String[] { "idendtificator" },
                        "idendtificator in (" + CommonUtils.createSqlArgFromList(keyList) + ") AND count <> ?",
                        new String[] { String.valueOf(-1D) },
                        null, null, null);
        if (cursor.moveToFirst()) {
            final int index = cursor.getColumnIndex("idendtificator");
            do {
                final String key = cursor.getString(index);
                for (final Pair<String, Double> pair : buyList) {
                    if (pair.first.equals(key)) {
                        list.add(pair);
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the product's name by id, or an empty string when the product is missing.
     */
    public String getProductName(final String prodId) {
        String name = "";
        final Cursor cursor =
                db.query("Product", new String[] { "name" },
                        "idendtificator = ?", new String[] { prodId }, null, null, null);
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }

    /**
     * True when at least one of the given menus has a MenuItem row. The cursor holds one count row
     * per menu that has items. The loop steps forward and stops at the first count above 0, or
     * reports false when the rows run out. With no rows the first step fails and the answer is
     * false. Every call also backs up the database file through DebugUtils.
     */
    public boolean hasFilledMenus(final List<Menu> menuList) {
        boolean anyMenuFilled = true;
        final ArrayList<String> menuIdList = new ArrayList<>();
        for (final Menu menu : menuList) {
            menuIdList.add(menu.getId());
        }
        Cursor cursor = null;
        cursor =
                db.rawQuery(
                        String.format(SQL_GET_MENUS_SIZE, CommonUtils.createSqlArgFromList(menuIdList)),
                        null);
        // true as soon as some menu has at least one item
        do {
            if (!cursor.moveToNext()) {
                anyMenuFilled = false;
                break;
            }
        } while (cursor.getInt(0) <= 0);
        cursor.close();
        System.out.println(menuIdList);
        DebugUtils.backUpDataBase(App.getApp(), "login.sqlite", DBHelper.DATABASE_PATH);
        return anyMenuFilled;
    }

    /**
     * COUNT(*) always returns one row, so exists says whether any product has this id.
     */
    public boolean isProductExists(final String productId) {
        boolean exists = false;
        final Cursor cursor =
                db.query("Product", new String[] { "COUNT(*)" },
                        "idendtificator = ?", new String[] { productId }, null, null, null);
        if (cursor.moveToFirst()) {
            final int count = cursor.getInt(0);
            exists = count > 0;
        }
        cursor.close();
        return exists;
    }

    /**
     * This walks up the parent chain until a non-zero minPrice is found, or the chain ends at an
     * empty or self-referencing parentID, or a missing row. The pair returned comes from the last row read. A
     * non-absolute price is stored in hundredths. Example: the child has 0, and its parent has
     * 1500 with minPriceIsAbs 0, so the result is (15.0, false). An absolute 1500 is returned as
     * 1500. If no row exists, the result is (0, false).
     */
    public Pair<Double, Boolean> getProductMinPrice(final String prodId) {
        Pair<Double, Boolean> result = Pair.create(0D, false);
        String productId = prodId;
        double minPrice;
        do {
            final Cursor cursor =
                    db.query("Product", new String[] {
                                    "minPrice", "parentID",
                                    "minPriceIsAbs" },
                            "idendtificator = ?", new String[] { productId }, null, null,
                            null);
            // Reset before each read, so a pass that finds no row leaves 0 and ends the loop
            // through the empty productId.
            minPrice = 0;
            if (cursor.moveToFirst()) {
                minPrice = cursor.getDouble(cursor.getColumnIndex("minPrice"));
                // productId now points at the parent, so the next pass reads one level up. A
                // product that is its own parent marks the top of the chain.
                final String parentId = cursor.getString(cursor.getColumnIndex("parentID"));
                productId = productId.equals(parentId) ? "" : parentId;
                final boolean isAbsolute =
                        cursor.getInt(cursor.getColumnIndex("minPriceIsAbs")) == 1;
                result = Pair.create(minPrice, isAbsolute);
            } else {
                productId = "";
            }
            cursor.close();
            // iterate up to parent product while minPrice equals 0
        } while (minPrice == 0 && !TextUtils.isEmpty(productId));
        if (!result.second) {
            result =
                    Pair.create(result.first / 100, result.second);
        }
        return result;
    }

    /**
     * Returns the product's tax id, or an empty string when the product is missing. No parent
     * lookup is made.
     */
    public String getProductTaxId(final String productId) {
        String taxId = "";
        final Cursor cursor =
                db.query("Product", new String[] { "taxId" },
                        "idendtificator = ?", new String[] { productId }, null, null, null);
        if (cursor.moveToFirst()) {
            taxId = cursor.getString(0);
        }
        cursor.close();
        return taxId;
    }

    /**
     * Returns the full product row by id, or null when the product is missing.
     * getColumnIndexOrThrow makes a missing column raise IllegalArgumentException at once. maxMods
     * and minMods are read as ints here, while getMaxModsForProdId and getMinModsForProdid read
     * them as doubles.
     */
    public Product getProductById(final String prodId) {
        Product product = null;
        final Cursor cursor =
                db.query("Product", null, "idendtificator = ? ",
                        new String[] { prodId }, null, null, null);
        if (cursor.moveToFirst()) {
            final int indexAct = cursor.getColumnIndexOrThrow("active");
            final int indexAut = cursor.getColumnIndexOrThrow("autoChoice");
            final int indexId = cursor.getColumnIndexOrThrow("idendtificator");
            final int indexmaxMods = cursor.getColumnIndexOrThrow("maxMods");
            final int indexMinMods = cursor.getColumnIndexOrThrow("minMods");
            final int indexName = cursor.getColumnIndexOrThrow("name");
            final int indexParent = cursor.getColumnIndexOrThrow("parentID");
            final int indexUnit = cursor.getColumnIndexOrThrow("unit");
            final int indexIsWeight = cursor.getColumnIndexOrThrow("isWeight");
            final int indexComment = cursor.getColumnIndexOrThrow("comment");
            final int indexImage = cursor.getColumnIndexOrThrow("image");
            final int indexType = cursor.getColumnIndexOrThrow("type");
            final int indexCount = cursor.getColumnIndexOrThrow("count");
            final int indexDecEnabled = cursor.getColumnIndexOrThrow("decEnabled");
            final int indexFastCode = cursor.getColumnIndexOrThrow("fastCode");
            final int indexMinPrice = cursor.getColumnIndexOrThrow("minPrice");
            final int indexMinPriceAbs = cursor.getColumnIndexOrThrow("minPriceIsAbs");
            final int indexTaxId = cursor.getColumnIndexOrThrow("taxId");
            final int indexIsFreePrice = cursor.getColumnIndexOrThrow("isFreePrice");
            product = new Product();
            product.setActive(cursor.getInt(indexAct) == 1);
            product.setAutoChoice(cursor.getInt(indexAut) == 1);
            product.setId(cursor.getString(indexId));
            product.setMaxMods(cursor.getInt(indexmaxMods));
            product.setMinMods(cursor.getInt(indexMinMods));
            product.setName(cursor.getString(indexName));
            product.setParentId(cursor.getString(indexParent));
            product.setUnit(cursor.getString(indexUnit));
            product.setIsWeight(cursor.getInt(indexIsWeight) == 1);
            product.setComment(cursor.getString(indexComment));
            product.setImage(cursor.getString(indexImage));
            product.setType(cursor.getInt(indexType));
            product.setCount(cursor.getDouble(indexCount));
            product.setDecEnabled(cursor.getInt(indexDecEnabled) == 1);
            product.setFastCode(cursor.getInt(indexFastCode));
            product.setMinPrice(cursor.getDouble(indexMinPrice));
            product.setMinPriceIsAbs(cursor.getInt(indexMinPriceAbs) == 1);
            product.setTaxId(cursor.getString(indexTaxId));
            product.setFreePrice(cursor.getInt(indexIsFreePrice) == 1);
        }
        cursor.close();
        return product;
    }

    /**
     * Returns the object row by id as an AreaObject, or null when it is missing. Every column is
     * looked up with getColumnIndexOrThrow.
     */
    public AreaObject getObjectById(final String objectId) {
        AreaObject object = null;
        final Cursor cursor =
                db.query("Object", null, "idendtificator = ?", new String[] { objectId },
                        null, null, null);
        if (cursor.moveToFirst()) {
            final int indexId = cursor.getColumnIndexOrThrow("idendtificator");
            final int indexActive = cursor.getColumnIndexOrThrow("active");
            final int indexAreaId = cursor.getColumnIndexOrThrow("areaID");
            final int indexAreaName = cursor.getColumnIndexOrThrow("areaName");
            final int indexName = cursor.getColumnIndexOrThrow("name");
            final int indexSeats = cursor.getColumnIndexOrThrow("seats");
            final int indexNum = cursor.getColumnIndexOrThrow("num");
            object = new AreaObject();
            object.setId(cursor.getString(indexId));
            object.setActive(cursor.getInt(indexActive) == 1);
            object.setAreaID(cursor.getString(indexAreaId));
            object.setAreaName(cursor.getString(indexAreaName));
            object.setName(cursor.getString(indexName));
            object.setSeats(cursor.getInt(indexSeats));
            object.setNum(cursor.getInt(indexNum));
        }
        cursor.close();
        return object;
    }

    /**
     * Returns the ids of all stored menus, or an immutable empty list when there are none.
     */
    public List<String> getMenusIds() {
        List<String> menusIds = Collections.emptyList();
        final Cursor cursor =
                db.query("MenuTable", new String[] { "idendtificator" }, null, null, null,
                        null, null);
        if (cursor.moveToFirst()) {
            menusIds = new ArrayList<>(cursor.getCount());
            do {
                menusIds.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return menusIds;
    }

    /**
     * Applies an incremental menu result in one transaction: deletions first, then upserts, then
     * menu timestamps. The helpers open no transaction of their own, so all three steps commit or
     * roll back together.
     */
    public void updateMenu(final MenuItemUpdatesRequest.Result result) {
        db.beginTransaction();
        try {
            deleteObsoleteMenus(result.getForDelete());
            updateExistingMenus(result.getForUpdate());
            updateMenusTS(result.getMenuTS());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Sets timeStamp for each menu id; update ignores ids that have no MenuTable row.
     */
    private void updateMenusTS(final Map<String, String> menuTS) {
        final ContentValues cv = new ContentValues();
        for (final String menuId : menuTS.keySet()) {
            cv.put("timeStamp", menuTS.get(menuId));
            db.update("MenuTable", cv, "idendtificator = ?", new String[] { menuId });
        }
    }

    /**
     * Upserts each item with every column. ContentValues keeps one value per key, so repeated puts
     * leave a single value. cv is not cleared between items, but each pass sets every key again.
     */
    private void updateExistingMenus(final List<MenuItem> forUpdate) {
        final ContentValues cv = new ContentValues();
        for (final MenuItem menuItem : forUpdate) {
            cv.put("idendtificator", menuItem.getId());
            cv.put("isGroup", menuItem.isGroup());
            cv.put("name", menuItem.getName());
            cv.put("parentID", menuItem.getParentId());
            cv.put("pos", menuItem.getPos());
            cv.put("price", menuItem.getPrice());
            cv.put("prodID", menuItem.getProdId());
            cv.put("use", menuItem.isUse());
            cv.put("menuID", menuItem.getMenuId());
            cv.put("stopped", menuItem.isStopped());
            cv.put("fastCode", menuItem.getFastCode());
            cv.put("image", menuItem.getImage());
            cv.put("pos", menuItem.getPos());

            cv.put("price", menuItem.getPrice());
            cv.put("pos", menuItem.getPos());
            cv.put("prodID", menuItem.getProdId());
            cv.put("use", menuItem.isUse());
            cv.put("stopped", menuItem.isStopped());
            cv.put("fastCode", menuItem.getFastCode());
            cv.put("image", menuItem.getImage());
            cv.put("name", menuItem.getName());

            int update =
                    db.update("MenuItem", cv, "idendtificator = ?",
                            new String[] { menuItem.getId() });
            if (update == 0) {
                db.insert("MenuItem", null, cv);
            }
        }
    }

    /**
     * Each id deletes the MenuItem row whose idendtificator equals it. MenuTable rows are not
     * touched.
     */
    private void deleteObsoleteMenus(final List<String> forDelete) {
        for (final String menuId : forDelete) {
            db.delete("MenuItem", "idendtificator = ?", new String[] { menuId });
        }
    }

    /**
     * Returns the greatest menu timeStamp under SQLite's ordering of the stored values, so text
     * timestamps compare as text. The aggregate always returns one row. With no menus that row
     * holds NULL, and getString then returns null instead of the empty default.
     */
    public String latestMenuTS() {
        final Cursor cursor =
                db.query("MenuTable", new String[] { "MAX(timeStamp)" },
                        null, null, null, null, null);
        String timeStamp = "";
        if (cursor.moveToFirst()) {
            timeStamp = cursor.getString(0);
        }
        cursor.close();
        return timeStamp;
    }

    /**
     * Upserts menu rows by id in one transaction. Every key is set on each pass, so cv is never
     * cleared.
     */
    public void saveMenu(final List<Menu> menuList) {
        db.beginTransaction();
        try {
            final ContentValues cv = new ContentValues();
            for (final Menu menu : menuList) {
                cv.put("active", menu.isActive());
                cv.put("dtBegin", menu.getDtBegin());
                cv.put("dtEnd", menu.getDtEnd());
                cv.put("idendtificator", menu.getId());
                cv.put("isDefault", menu.isDefault());
                cv.put("name", menu.getName());
                cv.put("timeStamp", menu.getTimeStamp());
                cv.put("weekUse", menu.getWeekUse());
                cv.put("menuDateBegin", menu.getMenuDateBegin());
                cv.put("menuDateEnd", menu.getMenuDateEnd());
                cv.put("menuTimeBegin", menu.getMenuTimeBegin());
                cv.put("menuTimeEnd", menu.getMenuTimeEnd());
                final int update = db.update("MenuTable", cv, "idendtificator = ?", new String[] { menu.getId()});
                if (update < 1) {
                    db.insert("MenuTable", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Upserts menu items by id with all their columns, in one transaction.
     */
    public void saveMenuItem(final List<MenuItem> menuItemList) {
        db.beginTransaction();
        try {
            final ContentValues cv = new ContentValues();
            for (final MenuItem menuItem : menuItemList) {
                cv.put("idendtificator", menuItem.getId());
                cv.put("isGroup", menuItem.isGroup());
                cv.put("name", menuItem.getName());
                cv.put("parentID", menuItem.getParentId());
                cv.put("pos", menuItem.getPos());
                cv.put("price", menuItem.getPrice());
                cv.put("prodID", menuItem.getProdId());
                cv.put("use", menuItem.isUse());
                cv.put("menuID", menuItem.getMenuId());
                cv.put("stopped", menuItem.isStopped());
                cv.put("fastCode", menuItem.getFastCode());
                cv.put("image", menuItem.getImage());
                cv.put("pos", menuItem.getPos());
                final int update =
                        db.update("MenuItem", cv, "idendtificator = ?",
                                new String[] { menuItem.getId() });
                if (update < 1) {
                    db.insert("MenuItem", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Upserts areas by id in one transaction. Areas missing from the list stay stored.
     */
    public void saveArea(final List<Area> areaList) {
        db.beginTransaction();
        try {
            final ContentValues cv = new ContentValues();
            for (final Area area : areaList) {
                cv.put("active", area.isActive());
                cv.put("idendtificator", area.getId());
                cv.put("name", area.getName());
                cv.put("pos", area.getPos());
                final int update =
                        db.update("Area", cv, "idendtificator = ?", new String[] { area.getId()});
                if (update < 1) {
                    db.insert("Area", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Upserts table objects by id, including the area name copied onto each object.
     */
    public void saveAreaObject(final List<AreaObject> areaObjectList) {
        db.beginTransaction();
        try {
            final ContentValues cv = new ContentValues();
            for (final AreaObject ob : areaObjectList) {
                cv.put("active", ob.isActive());
                cv.put("areaID", ob.getAreaID());
                cv.put("areaName", ob.getAreaName());
                cv.put("idendtificator", ob.getId());
                cv.put("name", ob.getName());
                cv.put("seats", ob.getSeats());
                cv.put("num", ob.getNum());
                final int update =
                        db.update("Object", cv, "idendtificator = ?",
                                new String[] { ob.getId()});
                if (update < 1) {
                    db.insert("Object", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Upserts modifiers by id; cv is cleared after each one.
     */
    public void saveMod(final List<Mod> modList) {
        db.beginTransaction();
        try {
            final ContentValues cv = new ContentValues();
            for (final Mod mod : modList) {
                cv.put("idendtificator", mod.getId());
                cv.put("isGroup", mod.isGroup());
                cv.put("name", mod.getName());
                cv.put("price", mod.getPrice());
                cv.put("prodCount", mod.getProdCount());
                cv.put("unit", mod.getUnit());
                cv.put("prodId", mod.getProdId());

                int update = db.update("Mod", cv, "idendtificator = ?", new String[] { mod.getId() });
                if (update < 1) {
                    db.insert("Mod", null, cv);
                }
                cv.clear();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Upserts modifier groups by id. ModGrpItem membership is not written here, so each group
     * keeps the members it already has.
     */
    public void saveModGrp(final List<ModGrp> modGrpList) {
        db.beginTransaction();
        try {
            final ContentValues cv = new ContentValues();
            for (final ModGrp mG : modGrpList) {
                cv.put("idendtificator", mG.getId());
                cv.put("maxCount", mG.getMaxCount());
                cv.put("minCount", mG.getMinCount());
                cv.put("name", mG.getName());
                cv.put("useRange", mG.isUseRange());
                final int update =
                        db.update("ModGrp", cv, "idendtificator = ?",
                                new String[] { mG.getId() });
                if (update < 1) {
                    db.insert("ModGrp", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces all ProdMod links: the table is emptied and each link inserted, inside one
     * transaction, so a failure keeps the old links.
     */
    public void saveProdMod(List<ProdMod> prodModList) {
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            db.delete("ProdMod", null, null);
            for (ProdMod prodMod : prodModList) {
                cv.put("prodId", prodMod.getProdId());
                cv.put("modId", prodMod.getModId());
                cv.put("modGrpId", prodMod.getModGrpId());
                db.insert("ProdMod", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Upserts products by id, with their stock count, price limits and tax id.
     */
    public void saveProduct(final List<Product> productList) {
        db.beginTransaction();
        try {
            final ContentValues cv = new ContentValues();
            for (final Product product : productList) {
                cv.put("active", product.isActive());
                cv.put("idendtificator", product.getId());
                cv.put("autoChoice", product.isAutoChoice());
                cv.put("maxMods", product.getMaxMods());
                cv.put("minMods", product.getMinMods());
                cv.put("name", product.getName());
                cv.put("parentID", product.getParentId());
                cv.put("unit", product.getUnit());
                cv.put("image", product.getImage());
                cv.put("comment", product.getComment());
                cv.put("type", product.getType());
                cv.put("count", product.getCount());
                cv.put("decEnabled", product.isDecEnabled());
                cv.put("fastCode", product.getFastCode());
                cv.put("isWeight", product.getIsWeight());
                cv.put("minPrice", product.getMinPrice());
                cv.put("minPriceIsAbs", product.isMinPriceIsAbs());
                cv.put("taxId", product.getTaxId());
                final int update =
                        db.update("Product", cv,
                                "idendtificator = ? ", new String[] { product.getId() });
                if (update < 1) {
                    db.insert("Product", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces all UserRef rows in one transaction. Afterwards hasRightsForMenu sees only the refs
     * in this list.
     */
    public void saveUserRef(final List<UserRef> list) {
        db.beginTransaction();
        try {
            db.delete("UserRef", null, null);
            final ContentValues cv = new ContentValues();
            for (final UserRef userRef : list) {
                cv.put("userId", userRef.getUserId());
                cv.put("refId", userRef.getRefId());
                cv.put("refType", userRef.getRefType().getType());
                db.insert("UserRef", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads at most the two newest order timeStamps. With two rows it returns the second newest,
     * with one row that row's value, and with no orders an empty string. Example: stamps 5, 9 and
     * 7 give 7.
     */
    public String getLatestOrderTS() {

        String latestOrderTS = "";

        final Cursor cursor =
                db.rawQuery(
                        " SELECT "
                                + "timeStamp"
                                + " FROM [Order] ORDER BY "
                                + "timeStamp"
                                + " DESC  LIMIT 2",
                        null
                );

        // moveToLast picks the older of the two rows because of the DESC order.
        if (cursor.getCount() == 2){
            if (cursor.moveToLast()){
                latestOrderTS = cursor.getString(0);
            }
        } else {
            if (cursor.moveToFirst()){
                latestOrderTS = cursor.getString(0);
            }
        }

        cursor.close();

        return latestOrderTS;
    }

    /**
     * Returns the non-empty product ids that menu items reference but that have no Product row.
     * The query has no DISTINCT, so an id used by two items appears twice. The while loop on
     * moveToNext handles an empty cursor without a separate moveToFirst.
     */
    public List<String> getMenuItemProdIdsWithoutProducts(){
        List<String> prodIdsNotInProduct = new ArrayList<>();

        final Cursor cursor =
                db.rawQuery(
                        " SELECT " +
                                "MenuItem.prodID as menuTableProdID, " +
                                "Product.idendtificator as ProductID " +
                                "FROM MenuItem " +
                                "LEFT JOIN Product " +
                                "ON MenuItem.prodID = Product.idendtificator " +
                                "WHERE Product.idendtificator IS NULL  " +
                                "AND MenuItem.prodID <> '' ",
                        null
                );

        while (cursor.moveToNext()) {
            prodIdsNotInProduct.add(cursor.getString(cursor.getColumnIndex("menuTableProdID")));
        }
        cursor.close();

        return prodIdsNotInProduct;
    }

}

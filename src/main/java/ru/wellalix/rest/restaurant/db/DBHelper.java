/*
 * Opens the app's SQLite database and defines its whole schema. One lazily created helper lives in
 * a static field shared by getInstance, getHelperInstance and get, so once it exists all three
 * hand out the same helper or its database. onCreate builds every table, including UserRef and
 * Changes, in a single transaction. onUpgrade drops all of them whatever the old version was,
 * resets the last-new-date preference and calls onCreate, so an upgrade discards stored rows
 * rather than migrating them.
 */
package ru.wellalix.rest.restaurant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.tables.AreaTable;
import ru.wellalix.rest.restaurant.db.tables.ChangesTable;
import ru.wellalix.rest.restaurant.db.tables.ImageTable;
import ru.wellalix.rest.restaurant.db.tables.MenuItemTable;
import ru.wellalix.rest.restaurant.db.tables.MenuTable;
import ru.wellalix.rest.restaurant.db.tables.MessageItemTable;
import ru.wellalix.rest.restaurant.db.tables.MessageTable;
import ru.wellalix.rest.restaurant.db.tables.ModGrpItemTable;
import ru.wellalix.rest.restaurant.db.tables.ModGrpTable;
import ru.wellalix.rest.restaurant.db.tables.ModTable;
import ru.wellalix.rest.restaurant.db.tables.ObjectTable;
import ru.wellalix.rest.restaurant.db.tables.OrderItemTable;
import ru.wellalix.rest.restaurant.db.tables.OrderTable;
import ru.wellalix.rest.restaurant.db.tables.ProdModTable;
import ru.wellalix.rest.restaurant.db.tables.ProductTable;
import ru.wellalix.rest.restaurant.db.tables.UserTable;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "rest-db.sqlite";

    /**
     * Changing this number makes the next open run onUpgrade, which drops and rebuilds every
     * table.
     */
    private static final int DB_VERSION = 67;

    /**
     * Computed when the class loads, so App.getApp() must already return a non-null context the
     * first time DBHelper is touched.
     */
    public static final String DATABASE_PATH = "/data/data/" + App.getApp().getPackageName() + "/databases/" + DB_NAME;

    private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private static DBHelper dbHelper = null;

    /**
     * The first call creates the helper with the application context. Later calls reuse that
     * helper, even one built by getHelperInstance, and each call returns its writable database.
     */
    public synchronized static SQLiteDatabase getInstance() {
        if (dbHelper == null) {
            dbHelper = new DBHelper(App.getApp(), DB_NAME, null,
                    DB_VERSION);
        }
        return dbHelper.getWritableDatabase();
    }

    public synchronized static DBHelper getHelperInstance(Context ctx) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(ctx, DB_NAME, null, DB_VERSION);
        }
        return dbHelper;
    }

    /**
     * Creates nothing and takes no lock: returns null until getInstance or getHelperInstance has
     * run.
     */
    public static DBHelper get() {
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // Создаем таблицы
            db.execSQL(AreaTable.CREATE_TABLE);
            db.execSQL(MenuItemTable.CREATE_TABLE);
            db.execSQL(MenuTable.CREATE_TABLE);
            db.execSQL(ModGrpTable.CREATE_TABLE);
            db.execSQL(ModTable.CREATE_TABLE);
            db.execSQL(ObjectTable.CREATE_TABLE);
            db.execSQL(OrderItemTable.CREATE_TABLE);
            db.execSQL(OrderTable.CREATE_TABLE);
            db.execSQL(ProductTable.CREATE_TABLE);
            db.execSQL(UserTable.CREATE_TABLE);
            db.execSQL(ModGrpItemTable.CREATE_TABLE);
            db.execSQL(ProdModTable.CREATE_TABLE);
            db.execSQL(ImageTable.CREATE_TABLE);
            db.execSQL(MessageTable.CREATE_TABLE);
            db.execSQL(MessageItemTable.CREATE_TABLE);
            db.execSQL("CREATE TABLE UserRef (id TEXT PRIMARY KEY, userId TEXT, refId TEXT, refType TEXT);");

            // ChangesDao.update only modifies rows already in this table and never inserts, so a
            // type with no row here never has a stamp stored.
            db.execSQL("create table if not exists Changes (type text, stamp int)");
            ChangesTable.initTable(db);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            // Удаляем таблицы
            db.execSQL(AreaTable.DROP_TABLE);
            db.execSQL(MenuItemTable.DROP_TABLE);
            db.execSQL(MenuTable.DROP_TABLE);
            db.execSQL(ModGrpTable.DROP_TABLE);
            db.execSQL(ModTable.DROP_TABLE);
            db.execSQL(ObjectTable.DROP_TABLE);
            db.execSQL(OrderItemTable.DROP_TABLE);
            db.execSQL(OrderTable.DROP_TABLE);
            db.execSQL(ProductTable.DROP_TABLE);
            db.execSQL(UserTable.DROP_TABLE);
            db.execSQL(ModGrpItemTable.DROP_TABLE);
            db.execSQL(ProdModTable.DROP_TABLE);
            db.execSQL(ImageTable.DROP_TABLE);
            db.execSQL(MessageTable.DROP_TABLE);
            db.execSQL(MessageItemTable.DROP_TABLE);
            db.execSQL("DROP TABLE IF EXISTS UserRef");

            db.execSQL("drop table if exists Changes");

            db.setTransactionSuccessful();
            // This preference write is outside the SQL transaction, so a rollback at
            // endTransaction would not undo it.
            SharedPrefsHelper.get().setLastNewDate("");
        } finally {
            db.endTransaction();
        }
        // Создаем таблицы
        onCreate(db);
    }
}

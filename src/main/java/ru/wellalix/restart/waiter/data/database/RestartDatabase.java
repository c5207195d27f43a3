/*
 * A lazily created singleton that owns one OrmDatabase helper and treats bottle codes as a set of
 * rows keyed by the code string. Adding, checking and deleting all go through the helper's
 * BottleDao. Each method turns an SQLException into false, so a caller cannot tell a database
 * failure from an absent or rejected code.
 */
package ru.wellalix.restart.waiter.data.database;

import android.content.Context;
import android.util.Log;

import java.sql.SQLException;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.restart.waiter.data.database.orm.OrmDatabase;
import ru.wellalix.restart.waiter.data.database.orm.TableBottleEntity;

/**
 * Обертка ресторанной базы данных для доступа к отдельным таблицам
 * и другим нестандартным функциям.
 */
public class RestartDatabase {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "ru.wellalix.restart";

    private OrmDatabase ormDatabase;

    private Context context;

    private static RestartDatabase instance;

    /**
     * If construction throws, the error is only logged and null is returned, and the next call
     * tries to build the instance again.
     */
    public static RestartDatabase getInstance() {
        if (instance == null) {
            try {
                instance = new RestartDatabase(App.getApp().getApplicationContext());
            } catch (Exception e) {
                Log.e("RestartDatabase", " e - " + e.getMessage());
            }
        }
        return instance;
    }

    private RestartDatabase(Context context) {
        this.context = context;
        ormDatabase = new OrmDatabase(context);
    }

    /**
     * A failed insert is reported as false instead of throwing.
     */
    public boolean addBottle(String code) {
        try {
            TableBottleEntity bottleEntity = new TableBottleEntity(code);
            ormDatabase.getBottleDao().create(bottleEntity);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public boolean isAddedBottle(String code) {
        try {
            return ormDatabase.getBottleDao().idExists(code);
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * The row is looked up first, so a code that is not stored yields false rather than a delete
     * that does nothing.
     */
    public boolean deleteBottle(String code) {
        try {
            TableBottleEntity entity = ormDatabase.getBottleDao().queryForId(code);
            if (entity == null) {
                return false;
            }
            ormDatabase.getBottleDao().delete(entity);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }


}

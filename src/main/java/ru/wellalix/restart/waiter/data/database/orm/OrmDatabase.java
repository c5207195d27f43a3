/*
 * SQLite open helper for the bottle table, named and versioned by RestartDatabase's constants. The
 * constructor builds one BottleDao on the helper's connection source, and getBottleDao hands out
 * that DAO. onCreate creates the table, and onUpgrade drops it and creates it again.
 */
package ru.wellalix.restart.waiter.data.database.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import ru.wellalix.restart.waiter.data.database.RestartDatabase;

public class OrmDatabase extends OrmLiteSqliteOpenHelper {

    private BottleDao bottleDao;

    public OrmDatabase(Context context) {
        super(context, RestartDatabase.DATABASE_NAME, null, RestartDatabase.DATABASE_VERSION);
        try {
            // If building the DAO fails, the error is only logged and getBottleDao then returns
            // null.
            bottleDao = new BottleDao(getConnectionSource(), TableBottleEntity.class);
        } catch (SQLException e) {
            Log.e("OrmDataBase", e.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, TableBottleEntity.class);
        } catch (SQLException e) {
            // Schema errors are rethrown unchecked because this override cannot declare
            // SQLException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The drop is called with ignoreErrors set to true, so a missing table is tolerated;
            // stored bottle codes are lost on any version change.
            TableUtils.dropTable(connectionSource, TableBottleEntity.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public BottleDao getBottleDao() {
        return bottleDao;
    }
}

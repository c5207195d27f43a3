/*
 * OrmLite DAO for TableBottleEntity rows with a String id. It inherits every query from
 * BaseDaoImpl and is built by OrmDatabase on its connection source.
 */
package ru.wellalix.restart.waiter.data.database.orm;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class BottleDao extends BaseDaoImpl<TableBottleEntity, String> {
    protected BottleDao(ConnectionSource connectionSource,
                         Class<TableBottleEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}

/*
 * Room database with a single GroupMenu table, reached through one lazily built instance per
 * process. Version 1 and no migrations are declared, so a change to the GroupMenu schema needs the
 * version raised and a migration added, or Room fails when it opens the database.
 */
package ru.wellalix.rest.restaurant.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import ru.wellalix.rest.restaurant.room.entities.GroupMenu;

/**
 * Local cache of the menus loaded over REST.
 */
@Database(entities = {GroupMenu.class}, version = 1, exportSchema = false)
public abstract class AppDb extends RoomDatabase {

    // File name on disk. A different name opens a new, empty database.
    private static final String DB_NAME = "app-db";

    // Built on the first getInstance call and kept for the life of the process.
    private static AppDb instance;

    // Room generates the body of this method.
    public abstract GroupMenuDao groupMenuDao();

    // synchronized, so two first calls at the same moment cannot build two databases. The
    // application context is used, so the instance does not keep an activity alive.
    public static synchronized AppDb getInstance(Context context) {
        if (instance == null) {
            // GroupMenusCache is also read on the main thread (current menu, exists checks).
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDb.class, DB_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}

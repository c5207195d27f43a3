/*
 * Runs the app's own startup in a state a new process would have. onCreate nulls static fields by
 * reflection: the preferences helper, both database holders, the reserve manager, equipment, the
 * API client and the default EventBus. It then sets the device clock, writes the server addresses
 * and a response timeout of 5 into the app's preferences, and calls the real startup last. The
 * host sets serviceAddress and equipmentAddress before the app is created, because this method
 * reads them.
 */
package ru.wellalix.rest.restaurant;

import android.content.Context;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.room.AppDb;
import ru.wellalix.restart.waiter.data.database.RestartDatabase;
import ru.wellalix.restart.waiter.logic.reserves.ReserveManager;
import ru.wellalix.restart.waiter.sync.equipment.Equipment;
import ru.wellalix.restart.waiter.sync.rest.Api;

/**
 * The app as a new process starts it. Robolectric keeps the app's static singletons from one test
 * to the next, where a real process starts without them; and the host points the app's
 * preferences at the back-office stand-in before the app reads them.
 */
public class TestApp extends App {

    /**
     * Set by the host before the app is built. A null is passed to putString as it stands, which
     * for SharedPreferences removes the key.
     */
    static String serviceAddress;
    static String equipmentAddress;

    @Override
    public void onCreate() {
        reset(SharedPrefsHelper.class, "helper");
        reset(DBHelper.class, "dbHelper");
        reset(AppDb.class, "instance");
        reset(RestartDatabase.class, "instance");
        reset(ReserveManager.class, "instance");
        reset(Equipment.class, "instance");
        reset(Api.class, "api");
        reset(EventBus.class, "defaultInstance");
        // Robolectric's clock starts near 1970 while java.util's dates read the host's: the app
        // compares both, so the device's clock is set to the host's as a real device's is.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // commit writes synchronously, so the addresses are stored before super.onCreate can read
        // them.
        getSharedPreferences(SharedPrefsHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(SharedPrefsHelper.PREF_MAIN_SERVICE_ADDRESS, serviceAddress)
                .putString(SharedPrefsHelper.PREF_EQSERVICE_ADDRESS, equipmentAddress)
                .putInt(SharedPrefsHelper.PREF_RESPONSE_TIMEOUT, 5)
                .commit();
        // Runs last, so the app's startup finds the singletons cleared and the preferences already
        // written.
        super.onCreate();
    }

    private static void reset(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            // The null receiver addresses the static field. If a field name no longer exists, the
            // exception is rethrown and app creation fails, instead of an old instance being left
            // in place.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

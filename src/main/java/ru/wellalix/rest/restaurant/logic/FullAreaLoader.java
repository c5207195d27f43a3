/*
 * Builds the list of hall areas and their table objects, sorted by area position and by object
 * number. Without forceLoad, and when orders are cached, the areas come from the cache, or else
 * from the database without guests. placeSeats then adds one booked seat to an object for each
 * cached order on it. In every other case the areas are read with getFullAreas. A missing network
 * connection stops the load with an exception before any data is read.
 */
package ru.wellalix.rest.restaurant.logic;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.AppCache;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.FullArea;
import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.restart.utils.CommonUtils;

public class FullAreaLoader {

    private final boolean forceLoad;

    public FullAreaLoader(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    public List<FullArea> load() throws Exception {
        // The check comes first even though everything afterwards reads from the cache or the
        // local database.
        if (!CommonUtils.isNetworkAvailable())
            throw new Exception("Проверьте соединение");

        final AppCache appCache = App.getApp().getAppCache();
        final List<FullArea> fullAreas = appCache.restoreFullAreasList();
        final List<FullOrder> fullOrders = appCache.restoreOrdersList();

        final DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());

        List<FullArea> list;

        if (!forceLoad) {  // Не принудительная загрузка, берем с кэша, если есть заказы
            if (fullOrders != null) {
                list = placeSeats(fullAreas == null ? functions.getFullAreasWithoutGuests() : fullAreas, fullOrders);
            } else {
                list = functions.getFullAreas();
            }
        } else {    // Принудительная загрузка, берем из бд
            list = functions.getFullAreas();
        }

        // An immutable empty list replaces null; sorting it does nothing.
        if (list == null)
            list = Collections.emptyList();

        Collections.sort(list, FullArea.COMPARATOR_BY_POS);
        // Each area's objects are sorted in place.
        for(final FullArea fa : list)
            Collections.sort(fa.getObjectsList(), FullAreaObject.COMPARATOR_BY_NUM);

        return list;
    }

    /**
     * Changes the given area objects in place and returns the same list; an object with two
     * matching orders gains two booked seats over its previous count.
     */
    private static List<FullArea> placeSeats(List<FullArea> areas, List<FullOrder> orders) {
        HashMap<String, FullAreaObject> map = new HashMap<>();

        for (FullArea area : areas) {
            for (FullAreaObject object : area.getObjectsList()) {
                // If two objects share an id, the later one wins.
                map.put(object.getId(), object);
            }
        }

        for (FullOrder order : orders) {
            // Orders whose object id matches no object are skipped.
            if (map.containsKey(order.getObjectId())) {
                FullAreaObject object = map.get(order.getObjectId());
                object.setBookedSeats(object.getBookedSeats() + 1);
            }
        }

        return areas;
    }
 }

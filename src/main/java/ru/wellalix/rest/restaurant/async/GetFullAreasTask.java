/*
 * Loads the areas with their objects off the main thread and shows them in an expandable list.
 * Unless a full reload is forced, it starts from the cached areas or a guest-free database read
 * and adds booked seats from the cached orders. A forced reload reads everything through
 * getFullAreas instead. Areas are sorted by position and each area's objects by number, then
 * onPostExecute hands the list to the adapter, opens the first group and dismisses the progress
 * dialog.
 */
package ru.wellalix.rest.restaurant.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ExpandableListView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.AppCache;
import ru.wellalix.rest.restaurant.adapters.ZonesAdapter;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.FullArea;
import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;

public class GetFullAreasTask extends AsyncTask<Void, Void, List<FullArea>>{

    private final Context context;
    private final ProgressDialog dialog;
    private final ZonesAdapter adapter;
    private final ExpandableListView listView;
    /**
     * When true, the cache and seat placement are skipped and areas come from getFullAreas.
     */
    private final boolean forceLoad;

    public GetFullAreasTask(Context context, final ZonesAdapter adapter, final ProgressDialog dialog, ExpandableListView listView){
        this(context, adapter, dialog, listView, false);
    }

    public GetFullAreasTask(Context context, final ZonesAdapter adapter, final ProgressDialog dialog, ExpandableListView listView, boolean forceLoad){
        this.context = context;
        this.adapter = adapter;
        this.dialog = dialog;
        this.listView = listView;
        this.forceLoad = forceLoad;
    }

    @Override
    protected List<FullArea> doInBackground(Void... params) {
        AppCache cache = App.getApp().getAppCache();
        List<FullArea> fullAreas = cache.restoreFullAreasList();
        List<FullOrder> orderList = cache.restoreOrdersList();

        DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
        if (!forceLoad) {
            if (fullAreas == null)
                fullAreas = dbFunctions.getFullAreasWithoutGuests();
            // Booked seats come only from cached orders; with none cached the objects keep the
            // counts they were loaded with.
            if (orderList != null){
                fullAreas = placeSeats(fullAreas, orderList);
            }
        } else {
            fullAreas = dbFunctions.getFullAreas();
        }
        Collections.sort(fullAreas, FullArea.COMPARATOR_BY_POS);
        for (FullArea fullArea : fullAreas) {
            Collections.sort(fullArea.getObjectsList(), FullAreaObject.COMPARATOR_BY_NUM);
        }
        return fullAreas;
    }

    @Override
    protected void onPostExecute(List<FullArea> result) {
        if (context != null) {
            adapter.setList(result);
            // Only the first area is opened, and only when the list has at least one.
            if (result.size() > 0) {
                listView.expandGroup(0);
            }
            dialog.dismiss();
        }
    }

    /**
     * Adds each order's seat count to the booked seats of the object it names, changing the
     * objects in place and returning the same list; orders whose object id is in no area are
     * ignored. Example: object A at 0 with orders of 2 and 4 seats ends at 6.
     */
    private static List<FullArea> placeSeats(List<FullArea> areas, List<FullOrder> orders){

        // Index of objects by id so each order is matched with one lookup; a repeated id keeps the
        // last object put.
        Map<String, FullAreaObject> objectMap = new HashMap<String, FullAreaObject>();
        for (FullArea area : areas) {
            for (FullAreaObject object : area.getObjectsList()) {
                objectMap.put(object.getId(), object);
            }
        }

        FullAreaObject object;
        for (FullOrder order : orders) {
            if (objectMap.containsKey(order.getObjectId())){
                object = objectMap.get(order.getObjectId());
                object.setBookedSeats(object.getBookedSeats() + order.getSeats());
            }
        }

        return areas;
    }

}

/*
 * Sets the order editor's action bar title. Fast food orders get a fixed title and skip the
 * database; other orders have their area and object names loaded in the background and formatted
 * with the order number.
 */
package ru.wellalix.rest.restaurant.async;

import android.app.ActionBar;
import android.content.Context;
import android.os.AsyncTask;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.Order;

public class UpdateOrderEditorTitleTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final String objectId;
    private final ActionBar bar;
    private int orderNumber;
    private String areaName;
    private String objectName;
    private final boolean fastfood;

    /**
     * The object id and number are read from the order here, so later changes to the order's
     * fields do not reach the title.
     */
    public UpdateOrderEditorTitleTask(final Context context, final Order order, final ActionBar bar, final boolean fastfood) {
        this.context = context;
        objectId = order.getObjectId();
        orderNumber = order.getNumber();
        this.bar = bar;
        this.fastfood = fastfood;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (!fastfood) {
            DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
            areaName = dbFunctions.getAreaName(objectId);
            objectName = dbFunctions.getObjectName(objectId);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (fastfood) {
            if (bar != null)
                bar.setTitle(context.getString(R.string.title_fastfood_order));
        } else {
            // Format arguments are the order number, object name and area name, in that order.
            if (bar != null)
                bar.setTitle(String.format(context.getString(R.string.title_order_editor), orderNumber, objectName, areaName));
        }
    }
}

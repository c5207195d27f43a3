/*
 * Reads the seat count of the order's object from the database in the background and shows it next
 * to the order's guest count on a label. For an order of 3 guests at an object with 6 seats, the
 * format string receives 3 and then 6.
 */
package ru.wellalix.rest.restaurant.async;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.Order;

public class UpdateGuestCountTask extends AsyncTask<Void, Void, Void>{

    private final Context context;
    private final Order order;
    private final TextView guestLabel;
    private int objectSeats;

    public UpdateGuestCountTask(Context context, Order order, TextView guestLabel){
        this.context = context;
        this.order = order;
        this.guestLabel = guestLabel;
    }

    @Override
    protected Void doInBackground(Void... params) {
        objectSeats = DBFunctions.newInstance(DBHelper.getInstance()).getIntValue("Object", "seats", order.getObjectId());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (guestLabel != null)
            guestLabel.setText(String.format(context.getString(R.string.title_guest_with_number), order.getSeats(), objectSeats));
    }
}

/*
 * Builds a user-facing message that lists each product whose reserve count from the server differs
 * from the requested amount, using product names from the local database.
 */
package ru.wellalix.rest.restaurant.managers.operations;

import android.util.Pair;

import java.util.HashMap;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.entities.Product;
import ru.wellalix.rest.restaurant.db.entities.ReserveResult;

public class ReservationHelper {

    public static String createErrorDescription(DBFunctions dao,
                                                List<Pair<String, Double>> requested,
                                                List<ReserveResult> serverResult) {
        // If a product id appears twice in the request, the later amount overwrites the earlier
        // one.
        HashMap<String, Double> productsMap = new HashMap<>();
        for (Pair<String, Double> product : requested) {
            productsMap.put(product.first, product.second);
        }
        StringBuilder builder = new StringBuilder();
        for (ReserveResult result : serverResult) {
            double reserveToChange = productsMap.get(result.getProdId());
            if (Double.compare(result.getCount(), productsMap.get(result.getProdId())) != 0) {
                // Products missing from the local database are left out, so the message can be
                // empty even when counts differed.
                Product product = dao.getProductById(result.getProdId());
                if (product != null) {
                    // Each entry shows the product name, the requested amount negated (a request
                    // of -2 shows as 2), and the result's total.
                    builder.append(String.format(App.getApp().getString(R.string.reserver_error_4),
                            1, product.getName(), -reserveToChange, result.getTotal()));
                }
            }
        }

        return builder.toString();
    }

}

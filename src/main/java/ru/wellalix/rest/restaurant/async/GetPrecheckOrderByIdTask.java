/*
 * Gathers what a precheck screen needs for one order and hands it to the initializer.
 * doInBackground takes the order from the cache or, on a miss, requests it, saves it, rereads it
 * with item names from the database, drops canceled items and caches it. It then collects user,
 * object and area names from the database and card, discount and per-item discount names from the
 * service into fields. onPostExecute reads those fields to fill the check list, header and footer,
 * and does nothing if no order was obtained.
 */
package ru.wellalix.rest.restaurant.async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.AppCache;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.db.entities.Discount;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.soap.GetCardRequest;
import ru.wellalix.rest.restaurant.soap.GetDiscNameListRequest;
import ru.wellalix.rest.restaurant.soap.GetDiscountById;
import ru.wellalix.rest.restaurant.soap.GetOrderByIdRequest;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.util.PrecheckActivityInitializer;

public final class GetPrecheckOrderByIdTask extends AsyncTask<Void, String, Void> {

    private final Context context;
    private final String orderId;
    private final PrecheckActivityInitializer initializer;
    private final String objectId;
    private final AppCache cache;
    private Order order;
    /**
     * Name fields start empty, so a lookup that is never reached leaves an empty string for the
     * header and footer.
     */
    private String userAddName = "";
    private String userPrecheckName = "";
    private String cardName = "";
    private String discountName = "";
    private String objectName = "";
    private String areaName = "";
    /**
     * Starts as an empty map so setUpCheckList receives a map when the discount-name request is
     * never reached.
     */
    private Map<String, String> discNameMap = Collections.emptyMap();

    public GetPrecheckOrderByIdTask(final Context context, final String orderId, final String objectId, final PrecheckActivityInitializer initializer) {
        this.context = context;
        this.orderId = orderId;
        this.initializer = initializer;
        this.objectId = objectId;
        cache = App.getApp().getAppCache();
    }

    @Override
    protected Void doInBackground(Void... params) {
        GetOrderByIdRequest request = new GetOrderByIdRequest(App.getApp().getServiceAddress(), orderId);
        // This local shadows the order field; the field is set only once a non-null order is in
        // hand, which is what onPostExecute checks.
        Order order;
        Card card;
        Discount discount;
        DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
        try {

            order = cache.restoreOrder(orderId);
            if (order == null) {
                order = request.execute();
                dbFunctions.saveUserOrder(order);

                // The order is reread by id after saving, so what is cached is the database's
                // version with named items, not the object the service returned.
                order = dbFunctions.getItemsForOrder(order.getId());
                // убрать из orderList отмененные блюда
                removeCanceledItems(order.getItemsList());
                cache.storeOrder(order.getId(), order);
            }

            if (order != null) {
                this.order = order;
                userAddName = dbFunctions.getUserNameById(order.getUserAddId());
                userPrecheckName = dbFunctions.getUserNameById(order.getPreChkUserId());
                card = new GetCardRequest(App.getApp().getServiceAddress(), order.getCardId()).execute();
                // Card and discount names replace the empty default only when the response and its
                // name are non-empty.
                if (card != null && !TextUtils.isEmpty(card.getName())) cardName = card.getName();
                discount = new GetDiscountById(App.getApp().getServiceAddress(), order.getDiscId()).execute();
                if (discount != null && !TextUtils.isEmpty(discount.getName())) discountName = discount.getName();
                objectName = dbFunctions.getObjectName(objectId);
                areaName = dbFunctions.getAreaName(objectId);
                List<NamedOrderItem> orderItemList = order.getItemsList();
                discNameMap = new GetDiscNameListRequest(App.getApp().getServiceAddress(), getDiscIdList(orderItemList)).execute();
            }
        } catch (Request.RequestException e) {
            e.printStackTrace();
            publishProgress(context.getString(R.string.err_order_isnt_loaded));
        }
        return null;
    }

    /**
     * Removes canceled items at two levels: canceled children are dropped from each item's child
     * list, and canceled top-level items are collected and removed after the loop, since removing
     * from orderItems while iterating it would throw ConcurrentModificationException. Example: A
     * (active, children a1 canceled and a2 active) and B (canceled) leave only A with child a2.
     */
    private static void removeCanceledItems(final List<NamedOrderItem> orderItems) {
        List<NamedOrderItem> canceledChildren = new ArrayList<NamedOrderItem>();
        List<NamedOrderItem> items = new ArrayList<NamedOrderItem>();
        for (NamedOrderItem orderItem : orderItems) {
            for (NamedOrderItem namedOrderItem : orderItem.getChildren()) {
                if (namedOrderItem.getStatus() == OrderItem.STATUS_CANCELED)
                    canceledChildren.add(namedOrderItem);
            }
            orderItem.getChildren().removeAll(canceledChildren);
            canceledChildren.clear();
            if (orderItem.getStatus() == OrderItem.STATUS_CANCELED)
                items.add(orderItem);
        }
        orderItems.removeAll(items);
    }


    @Override
    protected void onPostExecute(Void result) {
        if (order != null) {
            List<NamedOrderItem> orderItemList = order.getItemsList();
            initializer.setUpCheckList(orderItemList, discNameMap);

            // Header and footer values travel in Bundles under fixed string keys, so renaming a
            // key changes what the initializer finds under it.
            final Bundle headerParams = new Bundle();
            headerParams.putString("organization", SharedPrefsHelper.get().getOrganizationName());
            headerParams.putInt("order", order.getNumber());
            headerParams.putString("waiter", userAddName);
            headerParams.putString("admin", userPrecheckName);
            headerParams.putString("table open", order.getDateAdd());
            headerParams.putString("printed", order.getDatePreChk());
            headerParams.putString("object", objectName);
            headerParams.putString("area", areaName);
            initializer.setUpHeader(headerParams);

            final Bundle footerParams = new Bundle();
            double sum = getOrderSum(orderItemList);
            double totalSum = getOrderTotalSum(orderItemList);
            footerParams.putDouble("orderTotal", sum);
            // Item discounts are summed over top-level items only; the order-level discount comes
            // separately from the order.
            footerParams.putDouble("itemsDisc", getDiscSum(orderItemList));
            footerParams.putDouble("orderDiscSum", order.getDiscSum());
            footerParams.putString("discName", discountName);
            footerParams.putDouble("avance", order.getAvansSum());
            footerParams.putString("cardName", cardName);
            footerParams.putDouble("orderTotalSum", totalSum);

            initializer.setUpFooter(footerParams);
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // values[0] is the message published from the catch block in doInBackground.
        Toast.makeText(context, values[0], Toast.LENGTH_LONG).show();
    }

    /**
     * Adds each top-level item's total sum and, unless the item is TYPE_4 with a non-zero price,
     * its children's total sums. Example: a TYPE_4 item priced 0 with children totalling 120 and
     * 80 adds its own total plus 200; the same item priced 50 adds only its own total.
     */
    private static double getOrderTotalSum(final List<NamedOrderItem> itemsList) {
        double result = 0d;

        for (final NamedOrderItem orderItem : itemsList) {
            result += orderItem.getTotalSum();

            if ((orderItem.getType() == NamedOrderItem.TYPE_4) && (orderItem.getPrice() == 0d) || (orderItem.getType() != NamedOrderItem.TYPE_4)) {
                for (NamedOrderItem item : orderItem.getChildren()) {
                    result += item.getTotalSum();
                }
            }
        }
        return result;
    }

    /**
     * Same rule as getOrderTotalSum applied to getSum: children count unless the parent is TYPE_4
     * with a non-zero price.
     */
    private static double getOrderSum(final List<NamedOrderItem> itemsList) {
        double result = 0d;

        for (final NamedOrderItem orderItem : itemsList) {
            result += orderItem.getSum();

            if ((orderItem.getType() == NamedOrderItem.TYPE_4) && (orderItem.getPrice() == 0d) || (orderItem.getType() != NamedOrderItem.TYPE_4)) {
                for (NamedOrderItem item : orderItem.getChildren()) {
                    result += item.getSum();
                }
            }
        }
        return result;
    }

    /**
     * Collects the discount ids of top-level items for the discount-name request, skipping null or
     * empty ones and keeping duplicates.
     */
    private static List<String> getDiscIdList(final List<NamedOrderItem> itemList) {
        final List<String> result = new LinkedList<String>();
        for (final NamedOrderItem orderItem : itemList) {
            if (!TextUtils.isEmpty(orderItem.getDiscId())) {
                result.add(orderItem.getDiscId());
            }
        }
        return result;
    }

    private static double getDiscSum(final List<NamedOrderItem> itemList) {
        double result = 0d;
        for (final NamedOrderItem orderItem : itemList) {
            result += orderItem.getDiscSum();
        }
        return result;
    }
}

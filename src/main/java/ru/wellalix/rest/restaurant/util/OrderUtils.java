/*
 * Derives a single display state for an order. The uId overload first checks the app-wide maps of
 * running tasks and task errors, then falls back to the order status and the statuses of top-level
 * items. The Order overload uses only the status and the items. The two overloads map the same mix
 * of items to different states, so they are not interchangeable.
 */
package ru.wellalix.rest.restaurant.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;
import ru.wellalix.rest.restaurant.db.entities.OrderStatus;

public class OrderUtils {

    public static OrderState getOrderState(final String uId, final OrderStatus orderStatus, final List<NamedOrderItem> items) {

        // A running task wins over any recorded error: OrderRecalc gives PERCENT, OrderPrint or
        // OrderPrecheck gives PRINT, and any other task name falls through.
        String taskName = App.getApp().getLinkedHashMapTask().get(uId);
        Log.d("QQQ", "==================================== " + taskName);
        if (taskName != null) {
            if (taskName.equals("OrderRecalc")) {
                return OrderState.PERCENT;
            } else if (taskName.equals("OrderPrint"))
                return OrderState.PRINT;
            else if (taskName.equals("OrderPrecheck"))
                return OrderState.PRINT;
        }

        if (App.getApp().getHashTaskError().get(uId) != null) {
            // Only an OrderRecalc error maps to RESERVE_ERROR; an error from any other task maps
            // to PRINT_ERROR.
            if (App.getApp().getHashTaskError().get(uId).getTaskName().equals("OrderRecalc")) {
                return OrderState.RESERVE_ERROR;
            } else
                return OrderState.PRINT_ERROR;
        }

        OrderState result = OrderState.SAVED;

        if (orderStatus == OrderStatus.PRECHECK) {
            result = OrderState.PRECHECKED;
        } else {

            if (!items.isEmpty()) {

                boolean newPresent = false;
                boolean notNewPresent = false;
                for (NamedOrderItem item : items) {
                    // Items with a parent id are skipped, so only top-level items decide the
                    // state.
                    if (!TextUtils.isEmpty(item.getParentId()))
                        continue;

                    // Canceled items count as neither; every other status that is not new counts
                    // as not new. Once both flags are set the loop stops early.
                    if (item.getStatus() == OrderItem.STATUS_NEW)
                        newPresent = true;
                    else if (item.getStatus() != OrderItem.STATUS_CANCELED)
                        notNewPresent = true;

                    if (newPresent && notNewPresent)
                        break;
                }

                // Example: one new item plus one item with another non-canceled status gives
                // PARTIALLY_PRINTED_HAS_NEW, and non-new items alone give PARTIALLY_PRINTED. An
                // empty list, or one with only canceled or child items, keeps SAVED.
                if (newPresent && notNewPresent)
                    result = OrderState.PARTIALLY_PRINTED_HAS_NEW;
                else if (!newPresent && notNewPresent)
                    result = OrderState.PARTIALLY_PRINTED;
                else if (newPresent)
                    result = OrderState.SAVED;
            }

        }

        return result;
    }

    public static OrderState getOrderState(final Order order) {

        OrderState result = OrderState.SAVED;

        if (order.getStatus() == OrderStatus.PRECHECK) {
            result = OrderState.PRECHECKED;
        } else {

            if (!order.getItemsList().isEmpty()) {

                boolean newPresent = false;
                boolean notNewPresent = false;
                for (OrderItem item : order.getItemsList()) {
                    if (!TextUtils.isEmpty(item.getParentId()))
                        continue;

                    // Unlike the overload above, only PRINTED counts as not new; any other status
                    // is ignored.
                    if (item.getStatus() == OrderItemStatus.NEW.getNumber())
                        newPresent = true;
                    else if (item.getStatus() == OrderItemStatus.PRINTED.getNumber())
                        notNewPresent = true;

                    if (newPresent && notNewPresent)
                        break;
                }

                // Here a mix of new and printed items gives PARTIALLY_PRINTED, and printed items
                // alone give PRINT.
                if (newPresent && notNewPresent)
                    result = OrderState.PARTIALLY_PRINTED;
                else if (!newPresent && notNewPresent)
                    result = OrderState.PRINT;
                else if (newPresent)
                    result = OrderState.SAVED;
            }

        }

        return result;
    }

    public enum OrderState {
        SAVED,
        PERCENT,
        PRINT,
        PRINT_ERROR,
        PRECHECKED,
        PARTIALLY_PRINTED,
        PARTIALLY_PRINTED_HAS_NEW,
        RESERVE_ERROR
    }
}

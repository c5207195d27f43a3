/*
 * Sends an order item's full stock amounts in a reserve update when the item is deleted.
 * prepareReserves lists the item's own count plus each linked modifier's share times that count,
 * and ReleaseReservesAction sends the list in one UpdateReservesRequest. A false result or an
 * exception stores a copy of the action and calls onErrorWithRetry; success makes no listener
 * call.
 */
package ru.wellalix.rest.restaurant.managers.operations;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.UpdateReservesRequest;

public class DeleteItemOperation {

    private OperationListener operationListener;
    private SuspendedAction suspendedAction;

    /**
     * Must be called before deleteItem, since a failed release is reported through this listener.
     */
    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void deleteItem(NamedOrderItem orderItem) {
        List<Pair<String, Double>> reserves = prepareReserves(orderItem);
        new ReleaseReservesAction(this, orderItem.getOrderId(), reserves).perform();
    }

    /**
     * Unlike a count change, cancelled modifiers are included. A count of 2 with a modifier
     * linking 0.5 of P gives [item:2, P:1.0].
     */
    private static List<Pair<String, Double>> prepareReserves(NamedOrderItem order) {
        List<Pair<String, Double>> reservesList = new ArrayList<>();
        reservesList.add(Pair.create(order.getProdId(), order.getCount()));
        for (NamedOrderItem mod : order.getChildren()) {
            if (!TextUtils.isEmpty(mod.getRowProdId())) {
                reservesList.add(Pair.create(mod.getRowProdId(), mod.getRowProdCount() * order.getCount()));
            }
        }
        return reservesList;
    }

    public static class ReleaseReservesAction implements SuspendedAction {

        private String orderId;
        private List<Pair<String, Double>> reserves;
        private DeleteItemOperation operation;

        public ReleaseReservesAction(DeleteItemOperation operation, String orderId, List<Pair<String, Double>> reserves) {
            this.operation = operation;
            this.orderId = orderId;
            this.reserves = reserves;
        }

        @Override
        public void perform() {
            UpdateReservesRequest request = new UpdateReservesRequest(App.getApp()
                    .getServiceAddress(), orderId, reserves);
            try {
                if (!request.execute().booleanValue()) {
                    operation.suspendedAction = new ReleaseReservesAction(operation,
                            orderId, reserves);
                    // A false result reports the request's own error description.
                    operation.operationListener.onErrorWithRetry(request.getErrorDescription());
                }
            } catch (Request.RequestException e) {
                e.printStackTrace();
                operation.suspendedAction = new ReleaseReservesAction(operation,
                        orderId, reserves);
                // Connection failures use a fixed message here instead of a string resource.
                operation.operationListener.onErrorWithRetry(e.getExceptionType()
                        == Request.RequestException.ExceptionType.CONNECTION ?
                        "Ошибка при связи с сервером" : e.getMessage());
            }
        }

    }
}

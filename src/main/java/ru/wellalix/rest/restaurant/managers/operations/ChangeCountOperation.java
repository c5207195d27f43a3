/*
 * Adjusts the server's stock reserves when an order item's count changes. changeCount turns the
 * old and new counts into per-product amounts for the item and its non-cancelled modifiers, and
 * ReserveChangesAction sends them in one UpdateReservesRequest. If the server applies only part of
 * the request, a RestoreReserveChangesAction is stored to send back the applied part; if the
 * request throws, a copy of the failed action is stored. A stored action runs only when the caller
 * invokes performSuspendedAction. The listener must be set before changeCount, because both
 * actions report through it.
 */
package ru.wellalix.rest.restaurant.managers.operations;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.ReserveResult;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.UpdateReservesRequest;

public class ChangeCountOperation {

    /**
     * Gets the finish and error callbacks; the actions dereference it without a null check.
     */
    private ReserverOperationListener operationListener;
    /**
     * Retry or rollback for the next performSuspendedAction call. It is null until the first
     * failure, replaced on each later failure, and not cleared after it runs.
     */
    private SuspendedAction suspendedAction;

    public void setOperationListener(ReserverOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * The request runs inside perform, so this blocks the calling thread until request.execute()
     * returns.
     */
    public void changeCount(NamedOrderItem order, double newCount) {
        List<Pair<String, Double>> prodsForReserve = prepareReserves(order, newCount);
        new ReserveChangesAction(this, order.getOrderId(), prodsForReserve).perform();
    }

    /**
     * Reruns the stored retry or rollback; does nothing before any failure.
     */
    public void performSuspendedAction() {
        if (suspendedAction != null) {
            suspendedAction.perform();
        }
    }

    /**
     * Fails on the first requested product whose matching result has a count that is not exactly
     * equal. Products the server did not return, and an empty result list, count as complete.
     */
    private static boolean isReservesComplete(List<Pair<String, Double>> requested, List<ReserveResult> actual) {
        for (Pair<String, Double> item : requested) {
            for (ReserveResult result : actual) {
                if (item.first.equals(result.getProdId())) {
                    if (Double.compare(item.second, result.getCount()) != 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static List<Pair<String, Double>> prepareReserves(NamedOrderItem order,
                                                              double newCount) {
        List<Pair<String, Double>> reservesList = new ArrayList<>();
        // The amount is old count minus new count: changing 3 to 5 sends -2, and changing 5 to 3
        // sends 2.
        reservesList.add(Pair.create(order.getProdId(), order.getCount() - newCount));
        for (NamedOrderItem mod : order.getChildren()) {
            // Cancelled modifiers add nothing to the request.
            if (mod.getStatus() == OrderItem.STATUS_CANCELED) continue;
            // Modifiers with no linked product id are skipped.
            if (!TextUtils.isEmpty(mod.getRowProdId())) {
                // Uses the same old-minus-new rule scaled by the modifier's share: with
                // rowProdCount 0.5, changing 3 to 5 gives 1.5 - 2.5 = -1.0.
                reservesList.add(Pair.create(mod.getRowProdId(),
                        mod.getRowProdCount() * order.getCount() - mod.getRowProdCount() * newCount));
            }
        }
        return reservesList;
    }

    /**
     * Sends amounts meant to undo an earlier partial change; full success is reported as
     * onFinish(false).
     */
    private static class RestoreReserveChangesAction implements SuspendedAction {

        private String orderId;
        private List<Pair<String, Double>> sourceReserves;
        private ChangeCountOperation operation;

        public RestoreReserveChangesAction(ChangeCountOperation operation, String orderId,
                                           List<Pair<String, Double>> sourceReserves) {
            this.operation = operation;
            this.orderId = orderId;
            this.sourceReserves = sourceReserves;
        }

        @Override
        public void perform() {
            UpdateReservesRequest request = new UpdateReservesRequest(App.getApp()
                    .getServiceAddress(), orderId, sourceReserves);
            try {
                if (request.execute().booleanValue()) {
                    if (isReservesComplete(sourceReserves, request.getReserveResults())) {
                        operation.operationListener.onFinish(false);
                    } else {
                        // Keeps the requested amount for each product whose returned count still
                        // differs, so the next rollback resends only those.
                        List<Pair<String, Double>> restList = new ArrayList<>();
                        for (ReserveResult result : request.getReserveResults()) {
                            for (Pair<String, Double> item : sourceReserves) {
                                if (result.getProdId().equals(item.first)) {
                                    if (Double.compare(result.getCount(), item.second) != 0) {
                                        restList.add(Pair.create(result.getProdId(), item.second));
                                    }
                                }
                            }
                        }
                        operation.suspendedAction = new RestoreReserveChangesAction(operation,
                                orderId, restList);
                        operation.operationListener.onErrorWithFinishAction(App.getApp()
                                .getString(R.string.err_insufficient_product_count));
                    }
                }
            } catch (Request.RequestException e) {
                e.printStackTrace();
                // A thrown request is retried with the same list unchanged.
                operation.suspendedAction = new RestoreReserveChangesAction(operation, orderId,
                        sourceReserves);
                // Connection failures show a localized message; other failures show the
                // exception's own message.
                operation.operationListener.onErrorWithRetry(e.getExceptionType()
                        == Request.RequestException.ExceptionType.CONNECTION ?
                        App.getApp().getString(R.string.server_connection_error) : e.getMessage());
            }
        }

    }

    /**
     * Sends the count-change amounts. Full success calls onFinish(); a partial result reports the
     * products that fell short.
     */
    private static class ReserveChangesAction implements SuspendedAction {

        private String orderId;
        private List<Pair<String, Double>> reserves;
        private ChangeCountOperation operation;

        public ReserveChangesAction(ChangeCountOperation operation,
                                    String orderId,
                                    List<Pair<String, Double>> reserves) {
            this.operation = operation;
            this.orderId = orderId;
            this.reserves = reserves;
        }

        @Override
        public void perform() {
            UpdateReservesRequest request = new UpdateReservesRequest(App.getApp().getServiceAddress(),
                    orderId, reserves);
            try {
                if (request.execute().booleanValue()) {
                    if (isReservesComplete(reserves, request.getReserveResults())) {
                        operation.operationListener.onFinish();
                    } else {
                        List<Pair<String, Double>> restList = new ArrayList<>();
                        for (ReserveResult result : request.getReserveResults()) {
                            for (Pair<String, Double> item : reserves) {
                                if (result.getProdId().equals(item.first)) {
                                    // A product whose returned count equals the request was
                                    // applied, so its negated amount goes into the rollback list:
                                    // A requested as -2 and returned as -2 gives A:2.
                                    if (Double.compare(result.getCount(), item.second) == 0) {
                                        restList.add(Pair.create(result.getProdId(),
                                                item.second * -1));
                                    }
                                }
                            }
                        }
                        String errMatter = ReservationHelper.createErrorDescription(DBFunctions
                                .newInstance(DBHelper.getInstance()), reserves,
                                request.getReserveResults());
                        // With a single product the rollback list is empty, because that product
                        // is the one whose count differed. Only the error is shown and no rollback
                        // is stored.
                        if (reserves.size() == 1) {
                            operation.operationListener.onError(errMatter);
                        } else {
                            operation.suspendedAction = new RestoreReserveChangesAction(operation,
                                    orderId, restList);
                            operation.operationListener.onErrorWithFinishAction(errMatter);
                        }
                    }
                }
            } catch (Request.RequestException e) {
                e.printStackTrace();
                // Retries with identical inputs on the next performSuspendedAction.
                operation.suspendedAction = new ReserveChangesAction(operation, orderId, reserves);
                operation.operationListener.onErrorWithRetry(e.getExceptionType()
                        == Request.RequestException.ExceptionType.CONNECTION ?
                        App.getApp().getString(R.string.server_connection_error) : e.getMessage());
            }
        }

    }

}

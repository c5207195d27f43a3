/*
 * Updates stock reserves when an order item's modifiers are replaced by a new set. Both modifier
 * lists are collapsed into per-product totals; unless these match, getSubstitution turns them into
 * amounts that SaveModsReservesAction sends for the order given at construction. If the server
 * applies only some amounts, a RestoreOldModsRequest is stored, which uses getReservesBack to send
 * the negation of each applied amount. If a request throws, a copy of the failed action is stored
 * instead. Stored actions run only through performSuspendedAction.
 */
package ru.wellalix.rest.restaurant.managers.operations;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.ReserveResult;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.UpdateReservesRequest;

public class ChangeModsReservesOperation {

    /**
     * Retry or rollback for performSuspendedAction. It is null until a failure and not cleared
     * after it runs.
     */
    private SuspendedAction suspendedAction;
    private OperationListener operationListener;
    /**
     * Order whose reserves every request of this object changes.
     */
    private String orderId;

    public ChangeModsReservesOperation(OperationListener operationListener, String orderId) {
        this.operationListener = operationListener;
        this.orderId = orderId;
    }

    /**
     * If both lists hold the same stock, the operation finishes without a request. (Items equal by
     * id only, so comparing the lists missed modifiers cancelled in place.)
     */
    public void reserveMods(List<NamedOrderItem> sourceMods, List<NamedOrderItem> newMods) {
        // The lists are compared element by element, in the iteration order of the maps that
        // collapseModList builds.
        if (collapseModList(sourceMods).equals(collapseModList(newMods))) {
            operationListener.onFinish();
        } else {
            List<Pair<String, Double>> prodForReserve = getSubstitution(
                    collapseModList(sourceMods), collapseModList(newMods));
            new SaveModsReservesAction(this, prodForReserve).perform();
        }
    }

    public void performSuspendedAction() {
        if (suspendedAction != null) {
            suspendedAction.perform();
        }
    }

    /**
     * Builds the rollback for a partial result. For each requested product, the first result with
     * the same id and an exactly equal count counts as applied, and its negated count is added.
     * For example, requested [A:-1, B:-1] with results A:-1, B:0 gives [A:1].
     */
    private static List<Pair<String, Double>> getReservesBack(List<ReserveResult> results,
                                                              List<Pair<String, Double>> requested) {
        List<Pair<String, Double>> restReserves = new ArrayList<>();
        for (Pair<String, Double> req : requested) {
            for (ReserveResult result : results) {
                if (req.first.equals(result.getProdId())) {
                    if (Double.compare(req.second, result.getCount()) == 0) {
                        restReserves.add(Pair.create(result.getProdId(), -result.getCount()));
                        // Stops at the first match, so repeated results for one product add only
                        // one entry.
                        break;
                    }
                }
            }
        }
        return restReserves;
    }

    /**
     * Fails on the first requested product whose matching result differs; unreturned products and
     * an empty result list count as complete.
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

    /**
     * For products in both lists the amount is source minus new. Products only in the new list get
     * their count negated. For example, source {A:2} and new {A:3, B:1} give [A:-1, B:-1].
     * Products only in the source list get their source count.
     */
    private static List<Pair<String, Double>> getSubstitution(List<Pair<String, Double>> sourceReserves,
                                                              List<Pair<String, Double>> resultReserves) {
        List<Pair<String, Double>> requested = new ArrayList<>();

        for (Pair<String, Double> requestedMod : sourceReserves) {
            boolean isInNewList = false;
            for (Pair<String, Double> actualMod : resultReserves) {
                if (requestedMod.first.equals(actualMod.first)) {
                    // For a product in both lists, source 2 and new 3 give 2 - 3 = -1.
                    requested.add(Pair.create(actualMod.first, requestedMod.second - actualMod.second));
                    isInNewList = true;
                    break;
                }
            }
            if (!isInNewList)
                requested.add(Pair.create(requestedMod.first, requestedMod.second));
        }
        // This pass adds products found only in the new list. Checking against requested skips
        // every product the first pass already added.
        for (Pair<String, Double> actualMod : resultReserves) {
            boolean isAlreadyInList = false;
            for (Pair<String, Double> requestedMod : requested) {
                if (requestedMod.first.equals(actualMod.first)) {
                    isAlreadyInList = true;
                    break;
                }
            }
            if (!isAlreadyInList)
                requested.add(Pair.create(actualMod.first, -actualMod.second));
        }

        return requested;
    }

    /**
     * Sums rowProdCount per linked product id and skips modifiers with none, so two modifiers
     * linking P with 1 and 2 give one entry, P:3. Modifier status is not checked, and output order
     * follows HashMap iteration.
     */
    private static List<Pair<String, Double>> collapseModList(List<NamedOrderItem> mods) {
        HashMap<String, Double> collapseMap = new HashMap<>();
        List<Pair<String, Double>> preparedList = new ArrayList<>();

        for (NamedOrderItem sourceItem : mods) {
            String prodId = sourceItem.getRowProdId();
            if (!TextUtils.isEmpty(prodId)) {
                if (!collapseMap.containsKey(prodId)) {
                    collapseMap.put(prodId, sourceItem.getRowProdCount());
                } else {
                    collapseMap.put(prodId, collapseMap.get(prodId) + sourceItem.getRowProdCount());
                }
            }
        }
        for (String key : collapseMap.keySet()) {
            preparedList.add(Pair.create(key, collapseMap.get(key)));
        }
        return preparedList;
    }

    /**
     * Sends the modifier amounts once. Full success calls onFinish(); otherwise a named error is
     * reported and a rollback is stored.
     */
    private static class SaveModsReservesAction implements SuspendedAction {

        private ChangeModsReservesOperation operation;
        private List<Pair<String, Double>> prodForReserve;

        public SaveModsReservesAction(ChangeModsReservesOperation operation,
                                      List<Pair<String, Double>> prodForReserve) {
            this.operation = operation;
            this.prodForReserve = prodForReserve;
        }

        @Override
        public void perform() {
            UpdateReservesRequest request = new UpdateReservesRequest(App.getApp()
                    .getServiceAddress(), operation.orderId, prodForReserve);
            try {
                if (request.execute().booleanValue()) {
                    List<ReserveResult> results = request.getReserveResults();
                    if (isReservesComplete(prodForReserve, results)) {
                        operation.operationListener.onFinish();
                    } else {
                        String errorMessage = ReservationHelper.createErrorDescription(DBFunctions
                                .newInstance(DBHelper.getInstance()), prodForReserve, results);
                        operation.operationListener.onErrorWithFinishAction(errorMessage);
                        // The rollback keeps this request's results, and getReservesBack later
                        // uses them to pick the applied products.
                        operation.suspendedAction = new RestoreOldModsRequest(operation,
                                prodForReserve, request.getReserveResults());
                    }
                }
            } catch (Request.RequestException e) {
                e.printStackTrace();
                operation.operationListener.onErrorWithRetry(e.getExceptionType() == Request
                        .RequestException.ExceptionType.CONNECTION ? App.getApp()
                        .getString(R.string.error_no_server_connection) : e.getMessage());
                // Retries with the same amounts.
                operation.suspendedAction = new SaveModsReservesAction(operation, prodForReserve);
            }
        }

    }

    /**
     * Reverses the applied part of an earlier request. reservesBack is recomputed from the stored
     * amounts and results each time perform runs.
     */
    private static class RestoreOldModsRequest implements SuspendedAction {

        private List<Pair<String, Double>> sourceReserves;
        private List<ReserveResult> reserveResults;
        private ChangeModsReservesOperation operation;

        public RestoreOldModsRequest(ChangeModsReservesOperation operation,
                                     List<Pair<String, Double>> sourceReserves,
                                     List<ReserveResult> reserveResults) {
            this.operation = operation;
            this.sourceReserves = sourceReserves;
            this.reserveResults = reserveResults;
        }

        @Override
        public void perform() {
            List<Pair<String, Double>> reservesBack = getReservesBack(reserveResults, sourceReserves);
            UpdateReservesRequest request = new UpdateReservesRequest(App.getApp()
                    .getServiceAddress(), operation.orderId, reservesBack);
            try {
                if (request.execute().booleanValue()) {
                    if (isReservesComplete(reservesBack, request.getReserveResults())) {
                        operation.operationListener.onFinish();
                    } else {
                        // After another partial result, the next rollback is built from this
                        // attempt's amounts and results.
                        operation.suspendedAction = new RestoreOldModsRequest(operation,
                                reservesBack, request.getReserveResults());
                        operation.operationListener.onErrorWithFinishAction(App.getApp()
                                .getString(R.string.err_insufficient_product_count));
                    }
                }
            } catch (Request.RequestException e) {
                e.printStackTrace();
                operation.operationListener.onErrorWithRetry(e.getExceptionType() == Request
                        .RequestException.ExceptionType.CONNECTION ? App.getApp()
                        .getString(R.string.error_no_server_connection) : e.getMessage());
                // A thrown request keeps the original inputs, so the retry computes the same
                // reservesBack.
                operation.suspendedAction = new RestoreOldModsRequest(operation,
                        sourceReserves, reserveResults);
            }
        }

    }

}

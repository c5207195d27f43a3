/*
 * Drives the modifier editor for one order item. It loads the modifier groups and modifiers for
 * the item's products on a background thread, splits the item's existing modifiers into one-unit
 * entries, and lets the view add and cancel units within the group and item limits. Done passes
 * the backup list and the edited list to a reserve operation, whose listener reports the result
 * and closes the view. Back instead puts the backup list back as the item's children. The load,
 * item clicks, Done and Back all go through one single-thread executor, so they run one at a time
 * in the order they were queued.
 */
package ru.wellalix.rest.restaurant.ui.mod;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.FullModGrp;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;
import ru.wellalix.rest.restaurant.managers.operations.ChangeModsReservesOperation;
import ru.wellalix.rest.restaurant.managers.operations.OperationListener;
import ru.wellalix.rest.restaurant.ui.utils.UIExecutor;
import ru.wellalix.rest.restaurant.util.Callback;

public class ModsPresenter {

    /**
     * Result codes passed to resultCallback: RESULT_EDITED after a completed reserve,
     * RESULT_NOT_EDITED after Back or after a reserve that ended through its finish-on-error path.
     */
    public static final int RESULT_EDITED = 0;
    public static final int RESULT_NOT_EDITED = 1;

    private ModsView modsView;
    private Context context;

    private List<FullModGrp> grpsList;
    private List<Mod> modList;

    //Модификаторы, находящиеся в заказе.
    //Добавляются с 1-цы. Т.е., если по заказу идет 6 модификаторов по рыбе, то
    //отделные объекты идут на каждый такой мод.
    private List<NamedOrderItem> addedModList;
    //  Бэкап списка мод. Нужен для восстановления данных
    private List<NamedOrderItem> backupList;
    /**
     * The item whose modifiers are edited; it supplies the product id, the modifier limits, the
     * order id and the displayed total.
     */
    private NamedOrderItem editedItem;

    private DBFunctions functions;

    /**
     * A single thread, so queued tasks never overlap and run in submission order.
     */
    private Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    private Executor uiExecutor = UIExecutor.getInstance();
    /**
     * Cleared once the reserve operation finishes, so a later Back does not put the backup list
     * back over the saved modifiers.
     */
    private boolean restoreOnDismiss = true;
    /**
     * Kept so that a retry dialog can resume the same operation with performSuspendedAction.
     */
    private ChangeModsReservesOperation modsReservesOperation;
    public Callback<Integer> resultCallback;

    public ModsPresenter(Context context, NamedOrderItem editedItem, Callback<Integer> callback) {
        this.context = context;
        this.editedItem = editedItem;
        functions = DBFunctions.newInstance(DBHelper.getInstance());
        this.resultCallback = callback;
    }

    /**
     * Each non-null view starts a fresh load; a null view only drops the reference.
     */
    public void setView(ModsView view) {
        this.modsView = view;
        if (view != null) {
            loadDataAsync();
        }

    }

    /**
     * Первоначальная инициализация списков, из полученных в DBFunctions данных
     */
    private void loadDataAsync() {
        backgroundExecutor.execute(() -> {
            final List<String> allProdsIDs = functions.getProdIdList(editedItem.getProdId());
            grpsList = functions.getModGrpsForProdIds(allProdsIDs);
            modList = functions.getModsForProdIds(allProdsIDs);

            addedModList = editedItem.getChildren();
            // Copied before the clear below, so the original entries with their full counts
            // survive for Back and for reserveMods in Done.
            backupList = new ArrayList<>(addedModList);
            addedModList.clear();

            for (NamedOrderItem modItem : backupList) {
                // Splits each entry into one-unit items: a count of 3 gives three items, a
                // fractional count such as 2.5 also gives three (2.5, 1.5 and 0.5 are all above
                // zero), and a count of zero or less gives none.
                for (double currMod = modItem.getCount(); currMod > 0; --currMod) {
                    NamedOrderItem item = NamedOrderItem.of(modItem);
                    // of() leaves out the stock the modifier reserves, which Done compares.
                    item.setRowProdId(modItem.getRowProdId());
                    item.setRowProdCount(modItem.getRowProdCount());
                    item.setCount(1d);
                    item.setTotalSum(item.getCount() * item.getPrice());
                    addedModList.add(item);
                }
            }
            ModsHelper.initGroups(grpsList, addedModList);

            // The mods in each group, the groups and the flat mod list are all sorted by
            // lower-cased name, so case does not affect the order.
            for (FullModGrp grp : grpsList) {
                Collections.sort(grp.getModsList(), (t, t1) -> t.getName().toLowerCase().compareTo(t1.getName().toLowerCase()));
            }

            Collections.sort(grpsList, (t, t1) -> t.getName().toLowerCase().compareTo(t1.getName().toLowerCase()));
            Collections.sort(modList, (t, t1) -> t.getName().toLowerCase().compareTo(t1.getName().toLowerCase()));

            uiExecutor.execute(() -> {
                modsView.setModGroups(grpsList, modList);
                modsView.setMods(addedModList);
                modsView.setTotalValue(editedItem.getDisplayedSum());
                modsView.setTitle(editedItem.getProductName());
            });
        });
    }

    public void onModClick(FullModGrp grp, Mod mod) {
        // A max of 0 means no limit per item. Otherwise a click is ignored once getModsCount
        // reaches the max, e.g. max 3 with 3 units already added.
        if (ModsHelper.getModsCount(addedModList) >= editedItem.getMaxMods() &&
                editedItem.getMaxMods() != 0) {
            return;
        }

        boolean canAdd;
        if (grp != null) {
            // A grouped mod fits if one more stays within the group max, if the max is 0, or if
            // the group does not use a range. E.g. with max 2 and 2 already counted, the click is
            // refused only when useRange is set.
            canAdd = (grp.getCount() + 1 <= grp.getMaxCount() || grp.getMaxCount() == 0)
                    || !grp.isUseRange();
        } else {
            canAdd = ModsHelper.canAddNonGroupMods(editedItem, grpsList);
        }

        if (!canAdd) return;

        // Adds the unit and bumps the group count on the caller's thread, then refreshes both
        // lists and the total through the UI executor.
        NamedOrderItem orderItem = ModsHelper.modToOrderItem(editedItem, mod);
        addedModList.add(orderItem);
        if(grp != null) grp.setCount(grp.getCount() + 1);

        uiExecutor.execute(modsView::updateModGroups);
        uiExecutor.execute(modsView::updateModList);
        uiExecutor.execute(
                () -> modsView.setTotalValue(editedItem.getDisplayedSum())
        );
    }

    public void onItemClick(final NamedOrderItem item) {
        backgroundExecutor.execute(() -> {
            // The entry stays in the list, marked CANCELED and done. It holds no stock any more,
            // so Done gives its reserve back.
            item.setStatus(OrderItemStatus.CANCELED.getNumber());
            item.setDone(true);
            item.setRowProdCount(0);
            // Only the group the unit was counted in loses it: the group it was picked from, else
            // the first group listing the mod, as initGroups counts a unit the item already had.
            FullModGrp counted = null;
            for (FullModGrp grp : grpsList) {
                for (Mod mod : grp.getModsList()) {
                    // Example: a mod listed in groups A and B and picked from B (getMod() is B's
                    // entry) ends with B. If getMod() matches no entry, A, the first match, is
                    // kept.
                    if (item.getModId().equals(mod.getId()) && (counted == null || item.getMod() == mod)) {
                        counted = grp;
                    }
                }
            }
            if (counted != null) {
                counted.setCount(counted.getCount() - 1);
            }
            uiExecutor.execute(modsView::updateModGroups);
            uiExecutor.execute(modsView::updateModList);
            uiExecutor.execute(
                    () -> modsView.setTotalValue(editedItem.getDisplayedSum())
            );
        });
    }

    public void onReadyClick() {
        backgroundExecutor.execute(() -> {
            // Done goes ahead only when ModsHelper accepts the group counts; otherwise the
            // insufficient-mods warning is shown.
            if (ModsHelper.canFinishEditing(editedItem, grpsList)) {
                modsView.setDoneButtonEnabled(false);
                modsReservesOperation =
                        new ChangeModsReservesOperation(createCloseOperationListener(), editedItem.getOrderId());
                // Passes both the original entries and the edited one-unit list; the outcome comes
                // back through the listener built by createCloseOperationListener.
                modsReservesOperation.reserveMods(backupList, addedModList);
            } else {
                uiExecutor.execute(() -> modsView.showError(
                        context.getString(R.string.wrn_insufficient_mods))
                );
            }
        });
    }

    private OperationListener createCloseOperationListener() {
        return new OperationListener() {
            // Set when the operation ends through its finish-on-error path, so onFinish reports
            // RESULT_NOT_EDITED instead of RESULT_EDITED.
            boolean isModEditionCanceled = false;
            @Override
            public double getPrice() {
                return 0.0;
            }

            @Override
            public void onErrorWithRetry(String message) {
                // Re-enables Done and offers a retry. Confirming disables Done again and resumes
                // the suspended step on the background thread.
                if(modsView != null) {
                    modsView.setDoneButtonEnabled(true);
                    modsView.showConfirmDialog(
                            App.getApp().getString(R.string.error),
                            message,
                            App.getApp().getString(R.string.repeat_one_more), () -> backgroundExecutor.execute(() -> {
                                if(modsView != null) {
                                    modsView.setDoneButtonEnabled(false);
                                }
                                modsReservesOperation.performSuspendedAction();
                            })
                    );
                }
            }

            @Override
            public void onErrorWithFinishAction(String message) {
                // The confirm action resumes the suspended step just as a retry does, but the flag
                // makes the final result NOT_EDITED.
                isModEditionCanceled = true;
                if(modsView != null) {
                    modsView.setDoneButtonEnabled(true);
                    String error = App.getApp().getString(R.string.error);
                    String continueLabel = App.getApp().getString(R.string.abort_last);
                    modsView.showConfirmDialog(
                            error,
                            message,
                            continueLabel,
                            () -> backgroundExecutor.execute(() -> {
                                if(modsView != null) {
                                    modsView.setDoneButtonEnabled(false);
                                }
                                modsReservesOperation.performSuspendedAction();
                            })
                    );
                }
            }

            @Override
            public void onError(String message) {
                if(modsView != null) {
                    modsView.setDoneButtonEnabled(true);
                    modsView.showError(message);
                }
            }

            @Override
            public void onFinish() {
                if(modsView != null) {
                    modsView.setDoneButtonEnabled(true);
                    // Reports the result and then blocks the Back restore before the view closes,
                    // so a later onBackClick keeps the new modifiers.
                    resultCallback.callback(isModEditionCanceled ? RESULT_NOT_EDITED : RESULT_EDITED);
                    restoreOnDismiss = false;
                    uiExecutor.execute(modsView::close);
                }
            }

            @Override
            public int fillModList(NamedOrderItem item) {
                return 0;
            }

            @Override
            public int requestGuestNum() {
                return 0;
            }
        };
    }

    public void onBackClick() {
        // After a finished reserve, Back does nothing. Otherwise the item's children are reset to
        // the backup on the background thread and NOT_EDITED is reported.
        if(!restoreOnDismiss) {
            return;
        }
        backgroundExecutor.execute(() -> {
            editedItem.setChildren(backupList);
            resultCallback.callback(RESULT_NOT_EDITED);
        });
    }
}

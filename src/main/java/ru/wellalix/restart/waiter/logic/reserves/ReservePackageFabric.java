/*
 * Builds reserve packages for order items and numbers each one from a counter owned by this
 * factory, so the ids are unique only within one ReserveManager. It also decides whether an item
 * touches reserves at all by looking up its products in the local database. The add, remove and
 * change builders get their reserve lists from ReservationUtils and differ in the ReserveType they
 * set and in whether they keep a backup of the item. createReserveCancel turns a recorded failure
 * into the follow-up package that ReserveManager.handleFailure queues.
 */
package ru.wellalix.restart.waiter.logic.reserves;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Product;

/**
 * фабрика для создания пакетов для ресервирования
 */

public class ReservePackageFabric {
    /**
     * incrementAndGet gives 1, 2, 3 and so on, and stays unique even if builders run on different
     * threads.
     */
    private AtomicInteger lastId = new AtomicInteger(0);
    private DBFunctions dbFunctions;

    public ReservePackageFabric() {
        dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
    }

    /**
     * проверка позиции меню на возможность ресервирования
     *
     * @param item проверяемый заказ позиция
     * @return true если заказ позиция резервируемая
     */
    public boolean isItemReservable(NamedOrderItem item) {
        // An item is reservable if its own product has reserves or if any child with a non-empty
        // row product id does; a product missing from the database counts as having none.
        Product prod = dbFunctions.getProductById(item.getProdId());
        if (prod != null && prod.hasReserves()) return true;

        for (NamedOrderItem child : item.getChildren()) {
            if (!TextUtils.isEmpty(child.getRowProdId())) {
                prod = dbFunctions.getProductById(child.getRowProdId());
                if (prod != null && prod.hasReserves()) {
                    return true;
                }
            }
        }
        return false;
    }

    private int generateId() {
        return nextId();
    }

    public ReservePackage createAddPackage(NamedOrderItem item) {
        // A newly added item gets no backup, unlike the remove and change packages.
        ReservePackage reservePackage = new ReservePackage(generateId(), ReservePackage.ReserveType.NEW);
        reservePackage.setOrderItemId(item.getId());
        reservePackage.setReserves(ReservationUtils.createForAdd(dbFunctions, item));
        return reservePackage;
    }

    public ReservePackage createRemovePackage(NamedOrderItem item) {
        ReservePackage reservePackage = new ReservePackage(generateId(), ReservePackage.ReserveType.REMOVE);
        reservePackage.setOrderItemId(item.getId());
        reservePackage.setReserves(ReservationUtils.createForRemove(dbFunctions, item));
        reservePackage.createBackup(item);
        return reservePackage;
    }

    /**
     * diff is the change in count, passed on to ReservationUtils.createReserves.
     */
    public ReservePackage createChangePackage(NamedOrderItem item, double diff) {
        ReservePackage reservePackage = new ReservePackage(generateId(), ReservePackage.ReserveType.COUNT_CHANGE);
        reservePackage.setOrderItemId(item.getId());
        reservePackage.setReserves(ReservationUtils.createReserves(dbFunctions, item, diff));
        reservePackage.createBackup(item);
        return reservePackage;
    }

    /**
     * The item id and the backup both come from the old item, so a later undo can refer back to
     * the state before the change.
     */
    public ReservePackage createFromDiffPackage(NamedOrderItem oldItem, NamedOrderItem newItem) {
        ReservePackage reservePackage = new ReservePackage(generateId(), ReservePackage.ReserveType.COUNT_CHANGE);
        reservePackage.setOrderItemId(oldItem.getId());
        reservePackage.createBackup(oldItem);
        reservePackage.setReserves(ReservationUtils.createDiffReserves(dbFunctions, oldItem, newItem));
        return reservePackage;
    }

    public ReservePackage createReserveCancel(FailedReservePackage canceledPackage) {
        final ReservePackage outputPackage;
        final ReservePackage basePackage = canceledPackage.getBasePackage();
        // The follow-up always keeps the base package's ReserveType, so when an undo succeeds
        // ReserveManager can route it to the resolved handler registered for that type.
        if (canceledPackage.getFailureCause() == FailedReservePackage.FailureCause.SERVER) {
            outputPackage = new ReservePackage(nextId(), basePackage.getReserveType(),
                    ReservePackage.PackageType.RESERVE);   //server failure: new reserve package without reserves
        }
        else    //reserve cancellation
        {
            final List<Reserve> reserves;
            // For an UNDO_RESERVE base the results decide which reserves are kept for the retry,
            // as filtered by ReservationUtils.filterCompleted.
            if (basePackage.getPackageType() == ReservePackage.PackageType.RESERVE) { //undo the reserves of the base package
                reserves = ReservationUtils.createNewReserveList(basePackage.getReserves(), canceledPackage.getReserveResults());
            } else { //package is already undo_reserve create new with filtered reserves
                reserves = ReservationUtils.filterCompleted(basePackage.getReserves(), canceledPackage.getReserveResults());
            }
            outputPackage = new ReservePackage(nextId(), basePackage.getReserveType(), ReservePackage.PackageType.UNDO_RESERVE);
            outputPackage.setReserves(reserves);
        }

        outputPackage.setOrderItemId(canceledPackage.getOrderItemId());
        // The base package's backup is carried along, so every follow-up for the item keeps the
        // same snapshot; a null backup stays null.
        outputPackage.createBackup(basePackage.getBackupCopy());
        return outputPackage;
    }

    private int nextId() {
        return lastId.incrementAndGet();
    }
}

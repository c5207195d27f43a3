/*
 * Holds one batch of reserves sent to the server for a single order item. It records why it was
 * made (ReserveType), whether it applies or reverts reserves (PackageType), and an optional
 * snapshot of the item. Identity rests only on the numeric id handed out by the factory.
 */
package ru.wellalix.restart.waiter.logic.reserves;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

/**
 * пакет для ресервирования
 */

public class ReservePackage {
    private final int id;
    private PackageType packageType;
    private final ReserveType reserveType;
    private List<Reserve> reserves;
    private String orderItemId;
    private NamedOrderItem itemBackupCopy;

    /**
     * Package-private, so packages come from the factory; the package type defaults to RESERVE.
     */
    ReservePackage(int id, ReserveType reserveType) {
        this.id = id;
        this.packageType = PackageType.RESERVE;
        this.reserveType = reserveType;
    }

    /**
     * Used for follow-up packages that need an explicit type, such as UNDO_RESERVE.
     */
    ReservePackage(int id, ReserveType reserveType, PackageType packageType) {
        this(id, reserveType);
        this.packageType = packageType;
    }

    public int getId() {
        return id;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public List<Reserve> getReserves() {
        return reserves;
    }

    public void setReserves(List<Reserve> reserves) {
        this.reserves = reserves;
    }

    /**
     * A null item leaves any earlier backup as it is.
     */
    public void createBackup(NamedOrderItem item) {
        if (item != null) {
            this.itemBackupCopy = NamedOrderItem.of(item);
        }
    }

    public NamedOrderItem getBackupCopy() {
        return itemBackupCopy;
    }

    public PackageType getPackageType() {
        return packageType;
    }

    public ReserveType getReserveType() {
        return reserveType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReservePackage that = (ReservePackage) o;
        // Two packages with the same id are equal even if their item or reserves differ; hashCode
        // returns the id to match.
        return id == that.id;
    }

    @Override
    public String toString() {
        return "ReservePackage{" +
                "id=" + id +
                ", orderItemId='" + orderItemId + '\'' +
                ", reserves=" + reserves +
                '}';
    }

    @Override
    public int hashCode() {
        return id;
    }

    public enum ReserveType {
        NEW,    //new element added to the order
        COUNT_CHANGE,   //existing element count has changed
        REMOVE  //existing element marked for deletion
    }

    public enum PackageType {
        RESERVE, //packed to perform reserve operation
        UNDO_RESERVE    //packed to revert already completed reserves
    }
}

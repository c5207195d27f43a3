/*
 * Wraps a ReservePackage that failed, adding the FailureCause, an error text that defaults to
 * empty, and the per-product ReserveResult list. Id, order item id and reserves are read through
 * from the base package, so they change when setBasePackage swaps it.
 */
package ru.wellalix.restart.waiter.logic.reserves;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.ReserveResult;

public class FailedReservePackage {

    public enum FailureCause {
        RESERVES, SERVER
    }

    /**
     * Int codes that parallel the enum; the class itself stores only the enum.
     */
    public static final int FAILURE_TYPE_RESERVES = 0;
    public static final int FAILURE_TYPE_SERVER = 1;

    private ReservePackage basePackage;
    /**
     * Null until setReserveResults is called.
     */
    private List<ReserveResult> reserveResultList;

    private String errorCause = "";

    private final FailureCause failureCause;

    /**
     * Package-private, so instances are created only within this package.
     */
    FailedReservePackage(ReservePackage basePackage, FailureCause failureCause) {
        this.basePackage = basePackage;
        this.failureCause = failureCause;
    }

    public int getId() {
        return basePackage.getId();
    }

    public String getOrderItemId() {
        return basePackage.getOrderItemId();
    }

    public List<Reserve> getReserves() {
        return basePackage.getReserves();
    }

    public List<ReserveResult> getReserveResults() {
        return reserveResultList;
    }

    public void setReserveResults(List<ReserveResult> reserveResultList) {
        this.reserveResultList = reserveResultList;
    }

    public ReservePackage getBasePackage() {
        return basePackage;
    }

    public void setBasePackage(ReservePackage basePackage) {
        this.basePackage = basePackage;
    }

    public String getErrorCause() {
        return errorCause;
    }

    public void setErrorCause(String errorCause) {
        this.errorCause = errorCause;
    }


    public FailureCause getFailureCause() {
        return failureCause;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FailedReservePackage that = (FailedReservePackage) o;

        // Equality uses only the base package id, so two failures of the same package are equal
        // whatever their cause or results.
        return getId() == that.getId();

    }

    @Override
    public int hashCode() {
        // Matches equals, since equal ids give equal hashes; with no base package the hash is 0.
        return basePackage != null ? getId() : 0;
    }

    @Override
    public String toString() {
        return "FailedReservePackage{" +
                "basePackage=" + basePackage +
                ", errorCause='" + errorCause + '\'' +
                ", failureCause=" + failureCause +
                '}';
    }
}

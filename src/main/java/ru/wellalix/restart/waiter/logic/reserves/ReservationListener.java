/*
 * Listener pairing success, with a ReservePackage, and failure, with a FailedReservePackage.
 */
package ru.wellalix.restart.waiter.logic.reserves;

public interface ReservationListener {
    void onItemReserved(ReservePackage reservePackage);

    void onItemReservationFailed(FailedReservePackage reservePackage);
}

/*
 * Progress and error display offered by the order creation activity, by resource id or by text.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create;

public interface OrderCheckView {
    void showProgress(int message);

    void hideProgress();

    void showError(int error);

    void showError(String detailedMessage);
}

/*
 * Callbacks a presenter uses to show product details or an error.
 */
package ru.wellalix.restart.waiter.ui.phone.order.item;

public interface ItemDescriptionView {
    void fillDescription(String picture, String description);
    void showError(String msg);
}

/*
 * Declares the screen operations OpenOrderPresenter drives while an order is opened: choice
 * dialogs for order, menu and guests, a progress indicator, errors, and the handoff to the order
 * or precheck screen.
 */
package ru.wellalix.rest.restaurant.ui.openorder;

import android.os.Bundle;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.FullOrder;

public interface IOpenOrderView {
    void setPresenter(OpenOrderPresenter presenter);
    void showOrdersDialog(List<FullOrder> orders);
    void showMenuDialog();
    void showGuestsCountDialog();

    void startProgress(String title);
    void stopProgress();
    void showErrorMessage(String message, boolean isIntermediate);

    void openOrder(Bundle data);
    void openPrecheck(Bundle data);
    void close();
}

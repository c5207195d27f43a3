/*
 * Callbacks through which OrdersPresenter drives the orders screen: list data, navigation to other
 * screens, dialogs, progress indicators and messages.
 */
package ru.wellalix.restart.waiter.ui.phone.orders;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.OrderParams;

public interface OrdersView {

    void setTitle(String title);

    void setLoading(boolean isLoading);

    /**
     * The presenter passes null when the server reports no orders.
     */
    void setOrders(List<FullOrder> ordOrderList);

    void setOpenOrderCreate();

    void openOrder(String orderId);

    void showError(String cause, boolean modal);

    void notifyListChanges();

    void showReloginDialog();

    void showProgress(String message);

    void hideProgress();

    void showDataUpdateRequestDialog();

    void showDataUpdateFialed(String error);

    void openPrecheckedOrder(OrderParams orderParams);

    void showMessage(String message);

    void showMessage(int messageRedId);

    void setProgress(boolean isProgress);

    /**
     * True when the last load found no orders; the presenter sets false before each load.
     */
    void isNoOrdersOnServer(boolean b);

    void startSettingsScreen();

    void startHelpScreen();

    void notifyThatNoRightsForFastFood();
}

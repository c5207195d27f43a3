/*
 * Operations a presenter calls on the orders screen: loading state, zone and order lists,
 * navigation, error and update dialogs, progress and short messages.
 */
package ru.wellalix.rest.restaurant.ui.main;

import android.os.Bundle;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.FullArea;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;

public interface IOrdersListView {

    void setLoading(boolean isLoading);

    void setZoneList(List<FullArea> allZones);

    void setOrdersList(List<FullOrder> orders);

    void openOrderOpen(Bundle args);

    void openPrecheck(Bundle args);

    void showUpdateErrorDialog(String message);

    void showRequestForUpdateDialog();

    void showProgressDialog();

    void hideProgressDialog();

    void showMessage(String message);
}

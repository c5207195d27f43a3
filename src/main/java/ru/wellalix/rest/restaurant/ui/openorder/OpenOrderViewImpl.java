/*
 * Shows the open-order flow on NewOrdersListActivity. Dialogs are shown through the activity's
 * fragment manager, and each choice is passed to the presenter. Progress is a non-cancelable
 * dialog fragment, and errors are either a dialog or a short toast posted to the UI thread.
 * Opening the order or the precheck stops background data updates, starts the target activity with
 * the presenter's arguments, and then asks the activity to close the flow. close only drops the
 * activity reference, after which runOnUiThread does nothing.
 */
package ru.wellalix.rest.restaurant.ui.openorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import ru.wellalix.rest.restaurant.PrecheckActivity;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.background.UpdateDataService;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.dialog.CalculatorDialog;
import ru.wellalix.rest.restaurant.dialog.MenuDialog;
import ru.wellalix.rest.restaurant.ui.dialog.ErrorDialog;
import ru.wellalix.rest.restaurant.ui.dialog.OrderListDialog;
import ru.wellalix.rest.restaurant.ui.dialog.ProgressDialogFragment;
import ru.wellalix.rest.restaurant.ui.main.NewOrdersListActivity;
import ru.wellalix.rest.restaurant.ui.order.OrderActivity;
import ru.wellalix.rest.restaurant.ui.utils.ArgConst;
import ru.wellalix.rest.restaurant.ui.utils.ToastUtils;

public class OpenOrderViewImpl implements IOpenOrderView {

    private static final String TAG_ORDERS_LIST = "TAG_ORDERS_LIST";
    private static final String TAG_MENU_LIST = "TAG_MENU_LIST";
    private static final String TAG_GUEST_COUNT = "TAG_GUEST_COUNT";
    private static final String TAG_PROGRESS = "TAG_PROGRESS";

    private NewOrdersListActivity activity;
    private OpenOrderPresenter presenter;
    /**
     * The latest progress dialog; stopProgress dismisses only this one.
     */
    private ProgressDialogFragment pdf;

    private Dialog currDialog;

    public OpenOrderViewImpl(NewOrdersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setPresenter(OpenOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showOrdersDialog(List<FullOrder> orders) {
        // Picking an order or asking for a new one goes straight to the presenter.
        OrderListDialog.create(activity.getSupportFragmentManager(), orders, new OrderListDialog.OnOrderSelectedListener() {
            @Override
            public void onOrderSelect(FullOrder order) {
                presenter.selectOrder(order);
            }

            @Override
            public void onNewOrder() {
                presenter.startNewOrder();

            }
        });
    }

    @Override
    public void showMenuDialog() {
        MenuDialog dialog = new MenuDialog();
        dialog.setMenuListener((menuId, menuName) -> {
            presenter.setMenu(menuId, menuName);
        });
        dialog.show(activity.getSupportFragmentManager(), "menu-dialog");
    }

    @Override
    public void showGuestsCountDialog() {
        Bundle params = new Bundle();
        // The calculator starts at 1 in guest mode. Its value goes to setGuestCount, where a
        // negative value closes the flow.
        params.putDouble("param init value", 1);
        params.putBoolean("param guest editor", true);
        params.putString("param title", activity.getString(R.string.title_eneter_guest_count));
        params.putInt("param result code", 300);

        CalculatorDialog dialog = new CalculatorDialog();
        dialog.setCalculatorListener((code,  value) -> presenter.setGuestCount(value));
        dialog.setArguments(params);
        dialog.show(activity.getSupportFragmentManager(), TAG_GUEST_COUNT);
    }

    @Override
    public void startProgress(String title) {
        // A null title falls back to the loading text.
        String message = title == null ? activity.getString(R.string.title_loading) : title;
        pdf = new ProgressDialogFragment();
        pdf.setMessage(message);
        // Not cancelable, so it stays up until stopProgress.
        pdf.setCancelable(false);
        pdf.show(activity.getSupportFragmentManager(), TAG_PROGRESS);
    }

    @Override
    public void stopProgress() {
        if(pdf != null) {
            pdf.dismiss();
        }
    }

    @Override
    public void showErrorMessage(String message, boolean showDialog) {
        if(showDialog) {
            // The dialog gets an empty click handler.
            ErrorDialog.show(activity, message, (dialog, which) -> {}, false);
        } else {
            // Posted to the UI thread, so a caller on any thread may show the toast.
            runOnUiThread(() -> ToastUtils.showShort(message));
        }
    }

    @Override
    public void openOrder(Bundle data) {
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtras(data);
        UpdateDataService.stopServiceUpdates(activity.getApplicationContext());
        // The order screen is started for a result with REQUEST_OPEN_ORDER; the precheck screen
        // below is started without one.
        activity.startActivityForResult(intent, ArgConst.REQUEST_OPEN_ORDER);
        activity.closeOpenOrder();
    }

    @Override
    public void openPrecheck(Bundle data) {
        Intent intent = new Intent(activity, PrecheckActivity.class);
        intent.putExtras(data);
        UpdateDataService.stopServiceUpdates(activity.getApplicationContext());
        activity.startActivity(intent);
        activity.closeOpenOrder();
    }

    @Override
    public void close() {
        // Dropping the activity makes later runOnUiThread calls do nothing.
        activity = null;
    }

    public void runOnUiThread(Runnable work) {
        if(activity != null) {
            activity.runOnUiThread(work);
        }
    }
}

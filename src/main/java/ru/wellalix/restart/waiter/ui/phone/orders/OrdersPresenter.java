/*
 * Holds the logic behind the orders screen: it loads orders through App, locks an order on the
 * server before opening it, checks rights for fast food and forwards menu actions back to the
 * screen. The screen is an optional OrdersView; asynchronous results check that one is attached,
 * since it is detached while the fragment's view is gone. Bus events requesting a reload or
 * carrying a message are listened to only while a view is attached.
 */
package ru.wellalix.restart.waiter.ui.phone.orders;

import android.content.Context;
import android.os.Build;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.util.OrderUtils;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.sync.rest.LockRequest;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventUpdateListOrders;

class OrdersPresenter extends BasePresenter {

    private OrdersView view;
    /**
     * Holds only the bus subscriptions; it is cleared, not disposed, so it stays usable for the
     * next view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    OrdersPresenter(Context ctx){
        super(ctx);
    }

    public void setView(OrdersView view){
        this.view = view;

        if(view == null){
            disposables.clear();
        } else {
            // Bus subscriptions live while a view is set: the retained fragment sets a new view
            // after each recreation, and setView(null) dropped the old ones.
            disposables.add(RxBus.getInstance().getEvent(EventUpdateListOrders.class)
                    .subscribe(reload -> getData(reload.isUpdate())));

            disposables.add(RxBus.getInstance().getEvent(String.class)
                .subscribe(message -> view.showMessage(message)));
        }
    }

    void getData(boolean isForceLoad){
        if(view != null) {
            // The placeholder is hidden before loading and shown again only if the result says
            // there are no orders.
            view.isNoOrdersOnServer(false);
        }
        App.getApp().getOrders(isForceLoad)
                .subscribe(fullOrderList -> {
                    if (view != null) {
                        view.setOrders(fullOrderList);
                        if (fullOrderList.isEmpty()) {
                            view.isNoOrdersOnServer(true);
                        }
                        view.setProgress(false);
                    }
                }, throwable -> {
                    if (view != null) {
                        Error err = parserError(throwable);
                        // An error whose parsed message is "3", or an HTTP 404, is treated as an
                        // empty server rather than a failure: the list is cleared with null and
                        // the placeholder shown; any other error shows its cause's message.
                        if (err.getMessage().equals("3")
                                || (throwable instanceof HttpException
                                && ((HttpException) throwable).code() == 404)) {
                            view.setOrders(null);
                            view.isNoOrdersOnServer(true);
                        } else {
                            view.showMessage(err.getCause().getMessage());
                        }
                        view.setProgress(false);
                    }
                }, () -> {

                });
    }

    void requestNewOrder(){
        App.getApp().checkForUpdateMenu( () -> {
            if (view != null) view.setOpenOrderCreate();
        });
    }

    void selectOrder(FullOrder data){
        // A background task error recorded for this order id takes priority: it is removed from
        // the map so it is shown once, and the dialog then reloads the list. This branch and the
        // precheck branch use view without a null check, so a view must be attached.
        if (App.getApp().getHashTaskError().get(data.getId()) != null) {
            String msgError = App.getApp().getHashTaskError().get(data.getId()).getMsgError();
            App.getApp().getHashTaskError().remove(data.getId());
            view.showDataUpdateFialed(msgError);
        } else if(data.getDisplayedState() == OrderUtils.OrderState.PRECHECKED) {
            view.openPrecheckedOrder(data.getOrderParams());
        } else {
            // Other orders open only after the menu update check and a successful lock request
            // carrying the device model; the lock runs on the io scheduler and its result is
            // handled on the main thread, where code 0 opens the order.
            App.getApp().checkForUpdateMenu(() -> Api.getApi()
                    .lockingAdd(data.getId(), new LockRequest("Order", Build.MODEL, "Android client"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(lockingResponse -> {
                        if (view == null) return;
                        if (lockingResponse.getCode() == 0) {
                            view.openOrder(data.getId());
                        } else {
                            view.showMessage(lockingResponse.getMessage());
                        }

                    }, throwable -> {
                        Error err = parserError(throwable);
                        if (view != null) view.showMessage(err.getCause().getMessage());
                    }));
        }
    }

    void onFastFoodClick() {
        Api.getApi().getUser().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userResponse -> {
                    if (view != null) {
                        // The rights tested come from preferences, not from the user response;
                        // when they contain "5" an order is opened with id "-1", otherwise a
                        // no-rights toast is shown.
                        if (SharedPrefsHelper.get().getUserRights().contains("5"))
                            view.openOrder("-1");
                        else
                            view.notifyThatNoRightsForFastFood();

                    }
                }, throwable -> {
                    Error err = parserError(throwable);
                    if (view != null) {
                        view.showMessage(err.getCause().getMessage());
                    }
                });
    }

    void reLogin(){
        if (view != null){
            view.showReloginDialog();
        }
    }

    void sinOut(){
        App.getApp().clearData();
    }

    void onSettingsClick() {
        view.startSettingsScreen();
    }

    void onHelpClick() {
        view.startHelpScreen();
    }
}

/*
 * Presenter for the guest count screen, with two modes chosen by constructor. In stage-manager
 * mode the context is cast to OrderCreateStageManager. In order-activity mode it posts an
 * EventGuestNumberChanged and calls a result action.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create;

import android.content.Context;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventGuestNumberChanged;

class GuestCountPresenter {
    private GuestCountView view;
    private boolean isBusy;
    private String name;
    private OrderCreateStageManager orderCreateActivityView;
    private boolean openedInOrderActivity = false;
    private Action1<String> action;

    GuestCountPresenter(Context context) {
        orderCreateActivityView = (OrderCreateStageManager) context;
    }

    GuestCountPresenter(Context context, boolean isBusy, String name) {
        orderCreateActivityView = (OrderCreateStageManager) context;
        this.isBusy = isBusy;
        this.name = name;
    }

    GuestCountPresenter(boolean isOpenedInOderActivity, Action1<String> action) {
        openedInOrderActivity = isOpenedInOderActivity;
        this.action = action;
    }

    public void setView(GuestCountView view) {
        this.view = view;
    }

    public void getData() {
        if (view != null) {
            // Table details exist only when the constructor that takes a name was used.
            if (name != null) {
                view.setNameTable(name);
                view.setIsBusy(isBusy);
            }
        }
    }

    void confirmGuestCount(int count, boolean checked) {
        // A count of zero or less shows an error. A positive count either advances order creation
        // through the stage manager, or is broadcast, handed to the action as text, and followed
        // by closing the view.
        if (count > 0) {
            if (!openedInOrderActivity) {
                orderCreateActivityView.setGuestCount(count, checked);
            } else {
                RxBus.getInstance().post(new EventGuestNumberChanged(checked));
                action.call(String.valueOf(count));
                view.handleConfirm();
            }
        } else {
            view.showError(R.string.input_guest_count, false);
        }
    }
}

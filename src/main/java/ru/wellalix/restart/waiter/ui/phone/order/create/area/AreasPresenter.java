/*
 * Loads areas for AreasFragment and routes the user's choices. getData fetches on an IO thread and
 * delivers on the main thread, filling the tabs and the objects of the remembered area. Selecting
 * an object hands it to the OrderCreateStageManager, which comes from casting the context, so that
 * context must implement it.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create.area;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.db.entities.FullArea;
import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;
import ru.wellalix.restart.waiter.ui.phone.order.create.OrderCreateStageManager;

class AreasPresenter extends BasePresenter {
    /**
     * Starts at 0, so the first load shows the first area's objects.
     */
    private int selectedAreaPosition = 0;
    private AreasView view;
    private OrderCreateStageManager orderCreateActivityView;

    AreasPresenter(Context context) {
        super(context);
        this.orderCreateActivityView = (OrderCreateStageManager) context;
    }

    void getData() {
        App.getApp().getArea(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(areas -> {

                    if (view != null) {
                        view.setAreas(areas);
                    }
                    // The stored index is shown only while it is in range: with two areas, a
                    // stored index of 2 leaves the object grid unchanged.
                    if (view != null && selectedAreaPosition < areas.size()) {
                        view.setAreaObjects(areas.get(selectedAreaPosition)
                                .getObjectsList());
                    }
                }, e -> {
                    // A load failure becomes a toast carrying the message of the parsed error's
                    // cause.
                    Error error = parserError(e);
                    if (view != null) {
                        view.showToastMessage(error.getCause().getMessage());
                    }
                });
    }

    public void setView(AreasView view) {
        this.view = view;
    }

    void selectArea(FullArea item) {
        // Expects an attached view; it is called from tab selection while the fragment's view
        // exists.
        view.setAreaObjects(item.getObjectsList());
    }

    void selectArea(int position) {
        this.selectedAreaPosition = position;
    }

    void selectAreaObject(FullAreaObject item) {
        // Passes the tapped object with fixed arguments to the stage manager's guest-count step.
        orderCreateActivityView.openGuestCount(false, 1, item);
    }
}

/*
 * Copies the area, the area object and the order list out of an OrderCreateState once, at
 * construction. It pushes the area object and orders to whichever view is attached, and click
 * handling writes the selection back into that same state.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.FullArea;
import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;

public class AreaObjectOrdersPresenter {
    private AreaObjectOrdersView view;

    private FullArea fullArea;
    private FullAreaObject fullAreaObject;
    private List<FullOrder> ordersList;

    private OrderCreateState orderCreateState;

    public AreaObjectOrdersPresenter(OrderCreateState orderCreateState) {
        this.orderCreateState = orderCreateState;
        fullArea = orderCreateState.getFullArea();
        fullAreaObject = orderCreateState.getFullAreaObject();
        ordersList = orderCreateState.getObjectOrders();

        // No view is attached yet at this point, so this call has no visible effect. The data
        // appears on the later setView.
        updateView();
    }

    public void setView(AreaObjectOrdersView view) {
        this.view = view;
        updateView();
    }

    /**
     * Each part is pushed only when both the view and that value are non-null, so a null order
     * list leaves the list on screen untouched.
     */
    private void updateView() {
        if (view != null) {
            if (fullAreaObject != null) {
                view.setAreaObject(fullAreaObject);
            }
        }
        if (view != null) {
            if (ordersList != null) {
                view.setOrders(ordersList);
            }
        }
    }

    public void onClickNewOrder() {
        orderCreateState.selectNewOrder();
    }

    public void onClickOrder(FullOrder order) {
        orderCreateState.selectOrder(order);
    }

    public void selectOrder(FullOrder order) {
        orderCreateState.selectOrder(order);
    }
}

/*
 * Callbacks the area object orders presenter uses to show the selected area object and its orders.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;

public interface AreaObjectOrdersView {
    void setAreaObject(FullAreaObject areaObject);
    void setOrders(List<FullOrder> orders);
}

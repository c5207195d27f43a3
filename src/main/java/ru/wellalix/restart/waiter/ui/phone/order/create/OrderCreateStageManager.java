/*
 * Navigation contract that order creation fragments and presenters call to move between stages,
 * open the final order or precheck screen, close the flow, or submit the chosen guest count.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create;

import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;
import ru.wellalix.rest.restaurant.db.entities.OrderParams;

public interface OrderCreateStageManager {
    void openAreas(boolean animated);
    void openOrders(boolean animated, String areaId, String areaObjectId);
    void openGuestCount(boolean animated, int countGuest, FullAreaObject areaObject);
    void openPrecheck(OrderParams orderParams);
    void openOrder(String orderId, String areaObjectId, boolean isNew, boolean canAutorenewable, int countGuest, boolean addGuest);
    void close();
    void setGuestCount(int countGuest, boolean checked);
}

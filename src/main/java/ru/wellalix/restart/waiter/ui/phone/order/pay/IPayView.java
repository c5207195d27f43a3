/*
 * Lets payment fragments obtain the host activity's shared order parameters.
 */
package ru.wellalix.restart.waiter.ui.phone.order.pay;

import ru.wellalix.rest.restaurant.db.entities.OrderParams;

public interface IPayView {
    OrderParams getOrderParams ();
}

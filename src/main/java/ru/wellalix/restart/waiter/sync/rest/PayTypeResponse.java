/*
 * Holds the list of pay types that getPaytypes in RestApi returns, read through getItems.
 */
package ru.wellalix.restart.waiter.sync.rest;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.PayType;

public class PayTypeResponse extends BaseResponse {

    private List<PayType> paytype;

    public List<PayType> getItems() {
        return paytype;
    }
}

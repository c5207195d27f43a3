package ru.wellalix.restart.waiter.sync.rest;

import ru.wellalix.rest.restaurant.db.entities.OrderPay;

/**
 * Body for PUT order/{id}/pays.
 */
public class OrderPaysRequest {
    private OrderPay[] pays;

    public OrderPaysRequest(OrderPay[] pays) {
        this.pays = pays;
    }
}

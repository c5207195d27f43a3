package ru.wellalix.restart.waiter.sync.rest;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.FullOrder;

public class OrdersResponse extends BaseResponse {

    private List<FullOrder> order;

    public List<FullOrder> getOrder() {
        return order;
    }
}

package ru.wellalix.restart.waiter.sync.rest;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.OrderType;

public class OrderTypesResponse extends BaseResponse {

    private List<OrderType> order_types;

    public List<OrderType> getOrderTypes() {
        return order_types;
    }
}

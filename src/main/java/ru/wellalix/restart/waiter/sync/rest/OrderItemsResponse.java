package ru.wellalix.restart.waiter.sync.rest;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

public class OrderItemsResponse extends BaseResponse {

    private List<NamedOrderItem> items;

    public List<NamedOrderItem> getItems() {
        return items;
    }
}

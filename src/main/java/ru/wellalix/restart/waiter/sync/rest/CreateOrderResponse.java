/*
 * Reply to order creation. Check getCode before using getId, which is null when the key is absent.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class CreateOrderResponse extends BaseResponse {

    /**
     * Id the server gave the new order.
     */
    private String id;

    public String getId() {
        return id;
    }
}

/*
 * Lists item statuses under the same numbers 1 to 7 as the OrderItem constants. A number is mapped
 * back to its constant through a HashMap built once at class load.
 */
package ru.wellalix.rest.restaurant.db.entities;

import java.util.HashMap;

public enum OrderItemStatus {
    NEW(1), PRINTED(2), CANCELED(3), COOKING(4), READY(5), SERVED(6), WAITING(7);

    private int number;

    OrderItemStatus(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * An unknown code such as 8 throws IllegalArgumentException.
     */
    public static OrderItemStatus of(final int code) {
        if (map.containsKey(code)) {
            return map.get(code);
        } else {
            throw new IllegalArgumentException("Unknown order item orderStatus code: " + code);
        }
    }

    private static final HashMap<Integer, OrderItemStatus> map = new HashMap<>();
    static {
        for(OrderItemStatus item : OrderItemStatus.values()){
            map.put(item.number, item);
        }
    }
}

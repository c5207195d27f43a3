/*
 * Event carrying an order id and an update type. Equality and hash use both fields, and a null id
 * equals only another null id. There is no setter, so the fields keep their constructor values.
 */
package ru.wellalix.restart.waiter.ui.phone.order;

public class OrderEditedEvent {
    public OrderEditedEvent(String orderId, int updateType) {
        this.orderId = orderId;
        this.updateType = updateType;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getOrderId() {
        return orderId;
    }

    private final String orderId;
    private int updateType;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderEditedEvent that = (OrderEditedEvent) o;

        if (updateType != that.updateType) return false;
        return orderId != null ? orderId.equals(that.orderId) : that.orderId == null;

    }

    @Override
    public int hashCode() {
        // Combines the id hash and the type as 31 * idHash + type, with a null id counted as 0.
        int result = orderId != null ? orderId.hashCode() : 0;
        result = 31 * result + updateType;
        return result;
    }

    @Override
    public String toString() {
        return "OrderEditedEvent{" +
                "orderId='" + orderId + '\'' +
                ", updateType=" + updateType +
                '}';
    }
}

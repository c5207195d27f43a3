/*
 * A value object for one undo-history entry: the id of the order item it touched and an int type,
 * of which only TYPE_ADD is defined. MenuBackStack undoes entries of type TYPE_ADD. equals and
 * hashCode compare both fields.
 */
package ru.wellalix.restart.waiter.logic.menu;

/**
 * Запись истории операций с меню.
 *
 */
public class MenuOperation {
    public static final int TYPE_ADD = 1;

    private String orderItemId;
    // 1 - add
    private int type;

    /**
     * The no-argument constructor leaves the id null and the type 0, which matches no defined
     * type.
     */
    public MenuOperation() {}

    public MenuOperation(String orderItemId, int type) {
        this.orderItemId = orderItemId;
        this.type = type;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MenuOperation that = (MenuOperation) o;

        if (type != that.type) return false;
        // The id comparison handles null, and two null ids count as equal.
        return !(orderItemId != null ? !orderItemId.equals(that.orderItemId) : that.orderItemId != null);
    }

    @Override
    public int hashCode() {
        int result = orderItemId != null ? orderItemId.hashCode() : 0;
        result = 31 * result + type;
        return result;
    }

    @Override
    public String toString() {
        return "MenuOperation{" +
                "orderItemId='" + orderItemId + '\'' +
                ", type=" + type +
                '}';
    }
}

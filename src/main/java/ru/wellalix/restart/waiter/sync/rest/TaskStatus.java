/*
 * Mutable pair of an order id and a status string, set in the constructor and each replaceable
 * through its setter, so holders see later changes.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class TaskStatus {
    private String idOrder;
    private String status;

    public TaskStatus(String idOrder, String status) {
        this.idOrder = idOrder;
        this.status = status;
    }

    public String getIdOrder() {
        return idOrder;
    }

    public String getStatus() {
        return status;
    }

    public void setIdOrder(String idOrder) {
        this.idOrder = idOrder;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

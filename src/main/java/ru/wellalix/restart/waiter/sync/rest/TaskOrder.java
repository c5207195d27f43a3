/*
 * Names a task to run against an order, with an integer choice attached; all three values are
 * fixed after construction.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class TaskOrder {

    private String idOrder;
    private String nameTask;
    private int    choice;

    /**
     * Two-argument form sets choice to 0, giving the same object as the three-argument form called
     * with 0.
     */
    public TaskOrder(String idOrder, String nameTask) {
        this.idOrder = idOrder;
        this.nameTask = nameTask;
        choice = 0;
    }

    public TaskOrder(String idOrder, String nameTask, int choice) {
        this.idOrder = idOrder;
        this.nameTask = nameTask;
        this.choice = choice;
    }

    public String getIdOrder() {
        return idOrder;
    }

    public String getNameTask() {
        return nameTask;
    }

    public int getChoice() {
        return choice;
    }

}

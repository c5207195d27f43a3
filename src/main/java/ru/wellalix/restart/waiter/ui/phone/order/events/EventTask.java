/*
 * Names a task by a string and carries an int choice. The string is usually one of the four
 * constants, but nothing checks that it matches them.
 */
package ru.wellalix.restart.waiter.ui.phone.order.events;

public class EventTask {

    public static final String ORDER_RECALC = "OrderRecalc";
    public static final String ORDER_PRINT = "OrderPrint";
    public static final String ORDER_CHECK = "OrderCheck";
    public static final String ORDER_PRECHECK = "OrderPrecheck";

    private String task;
    private int choice;

    public EventTask(String task, int choice) {
        this.task = task;
        this.choice = choice;
    }

    /**
     * Leaves choice at 0. PrecheckDialog also posts 0 for its separate-checks button, so a choice
     * of 0 looks the same from either source.
     */
    public EventTask(String task) {
        this.task = task;
        this.choice = 0;
    }

    public String getTask() {
        return task;
    }

    public int getChoice() {
        return choice;
    }
}

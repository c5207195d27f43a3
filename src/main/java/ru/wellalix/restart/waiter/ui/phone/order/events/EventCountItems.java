package ru.wellalix.restart.waiter.ui.phone.order.events;

/**
 * Number of rows and their sum in the edited order, posted whenever the item list is redrawn.
 */
public class EventCountItems {
    private int count;
    private double sum;

    public EventCountItems(int count, double sum) {
        this.count = count;
        this.sum = sum;
    }

    public int getCount() {
        return count;
    }

    public double getSum() {
        return sum;
    }
}

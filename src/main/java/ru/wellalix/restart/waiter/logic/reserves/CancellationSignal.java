/*
 * One-way flag: once sent it stays set, and volatile makes it visible across threads.
 */
package ru.wellalix.restart.waiter.logic.reserves;

public class CancellationSignal {
    private volatile boolean canceled = false;

    public void sendSignal() {
        canceled = true;
    }

    public boolean checkSignal() {
        return this.canceled;
    }
}

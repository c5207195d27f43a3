/*
 * Event carrying one scanned data string in a public mutable field.
 */
package ru.wellalix.restart.waiter.sync.signals;

public class EventScanData {
    public String scanData;

    public EventScanData(String scanData) {
        this.scanData = scanData;
    }
}

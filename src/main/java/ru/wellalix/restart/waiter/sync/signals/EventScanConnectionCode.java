/*
 * Event type with no fields, carrying nothing beyond its class.
 */
package ru.wellalix.restart.waiter.sync.signals;

public class EventScanConnectionCode {
}

/*
 * Holds only a package-private seat count, with no accessors.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class SaveOrder {
    int seats;
}

/*
 * Declares an empty final class in the managers package, with no fields or methods of its own.
 */
package ru.wellalix.rest.restaurant.managers;

public final class OrderEditor$$ExternalSyntheticBackportWithForwarding0 {
}

/*
 * A plain holder for an order type's id and name in public fields.
 */
package ru.wellalix.rest.restaurant.db.entities;

/**
 * Тип заказа
 */
public class OrderType {
    public String id;
    public String name;
}

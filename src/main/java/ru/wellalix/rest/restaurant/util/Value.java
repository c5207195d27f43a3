/*
 * Single-slot mutable holder. A lambda can write through it while the local variable holding it
 * stays effectively final; there is no synchronization.
 */
package ru.wellalix.rest.restaurant.util;

/**
 * Mutable holder, so a lambda can change a value of the enclosing method.
 */
public class Value<T> {

    private T value;

    public Value(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}

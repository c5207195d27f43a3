/*
 * A callback interface that receives the previous value and the new value when an observed value
 * changes.
 */
package ru.wellalix.restart.waiter.logic;

public interface ValueChangedListener<T> {
    public void onValueChanged(T oldValue, T newValue);

}

/*
 * Observable value holder. setValue stores the new value and then calls each registered listener,
 * in the order they were added, with the old and new value.
 */
package ru.wellalix.restart.waiter.logic;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Value that tells its listeners of every change.
 */
public class Property<T> {

    /**
     * Null when the no-argument constructor is used. The value constructor notifies nobody, since
     * no listener can be registered yet.
     */
    private T value;
    // Copy-on-write, so a listener may remove itself while being notified.
    private final List<ValueChangedListener<T>> listeners = new CopyOnWriteArrayList<>();

    public Property() {
    }

    public Property(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    /**
     * Listeners are told on every call, even when the value is the same object: callers change a
     * list in place and set it again to publish it.
     */
    public void setValue(T value) {
        // The old value is taken before the write, so listeners can compare the two. Listeners run
        // on the calling thread, and getValue already returns the new value while they run.
        T oldValue = this.value;
        this.value = value;
        for (ValueChangedListener<T> listener : listeners) {
            listener.onValueChanged(oldValue, value);
        }
    }

    /**
     * A listener added twice is called twice for each change, and removeListener deletes one
     * occurrence. A listener added during a notification is not called for that change, because
     * the loop runs over a snapshot.
     */
    public void addListener(ValueChangedListener<T> listener) {
        listeners.add(listener);
    }

    public void removeListener(ValueChangedListener<T> listener) {
        listeners.remove(listener);
    }
}

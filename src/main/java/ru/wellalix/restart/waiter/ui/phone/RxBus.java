package ru.wellalix.restart.waiter.ui.phone;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

/**
 * In-process event bus of the phone UI. Subscribers get each event on the thread that posts it,
 * before post returns: callers read the state an event changed right after posting it.
 */
public class RxBus {

    private static final RxBus instance = new RxBus();

    private final Relay<Object> relay = PublishRelay.create();

    public static RxBus getInstance() {
        return instance;
    }

    /**
     * The lock keeps posts from several threads from reaching a subscriber at the same time. It
     * is reentrant, so a subscriber may post in turn and that event is delivered at once.
     */
    public synchronized void post(Object event) {
        relay.accept(event);
    }

    public <E> Observable<E> getEvent(Class<E> eventType) {
        return relay.ofType(eventType);
    }
}

/*
 * Reports the progress of a full update for one UpdateType through a State: started, finished, or
 * a request that an update be run. Both fields are final and set only in the constructor, and
 * toString prints both.
 */
package ru.wellalix.restart.waiter.sync.signals;

public class FullUpdateEvent {

    public enum State {
        STARTED,
        FINISHED,
        REQUEST_FOR_UPDATE
    }

    private final UpdateType updateType;
    private final State state;

    public FullUpdateEvent(UpdateType updateType, State state) {
        this.updateType = updateType;
        this.state = state;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public State getState() {
        return state;
    }

    @Override
    public String toString() {
        return "FullUpdateEvent{" +
                "updateType=" + updateType +
                ", state=" + state +
                '}';
    }
}

/*
 * Immutable report that an update of one UpdateType failed, with a text cause; both values are
 * final, set only in the constructor, and toString prints both.
 */
package ru.wellalix.restart.waiter.sync.signals;

public class ErrorEvent {

    private final UpdateType updateType;
    private final String errorCause;

    public ErrorEvent(UpdateType updateType, String errorCause) {
        this.updateType = updateType;
        this.errorCause = errorCause;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public String getErrorCause() {
        return errorCause;
    }

    @Override
    public String toString() {
        return "ErrorEvent{" +
                "updateType=" + updateType +
                ", errorCause='" + errorCause + '\'' +
                '}';
    }

}

/*
 * Immutable pairing of an UpdateType with an OperationType, both final and set only in the
 * constructor, telling which data area a sync operation targets.
 */
package ru.wellalix.restart.waiter.sync.signals;

public class Action {

    private final UpdateType updateType;
    private final OperationType operationType;

    public Action(UpdateType updateType, OperationType operationType) {
        this.updateType = updateType;
        this.operationType = operationType;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    @Override
    public String toString() {
        return "Action{" +
                "updateType=" + operationType +
                '}';
    }
}

/*
 * A unit of scheduler work identified only by its Type; two tasks of the same type are equal,
 * which is what lets the scheduler's queue refuse duplicates.
 */
package ru.wellalix.restart.waiter.sync;

public class Task {
    enum Type {
        FAST_UPDATE,
        CHECK_LAST_NEW_DATE,
        STOP_UPDATES,
        FORCE_FULL_UPDATE,
        FULL_UPDATE
    }

    private final Type taskType;

    public Task(Type taskType) {
        this.taskType = taskType;
    }

    public Type getTaskType() {
        return taskType;
    }

    @Override
    public boolean equals(Object object) {

        if (this == object) return true;

        if (object == null || getClass() != object.getClass())
            return false;

        Task task = (Task) object;
        return taskType == task.taskType;
    }

    @Override
    public int hashCode() {
        // Matches equals: only the type counts, and a null type hashes to 0.
        return taskType != null ? taskType.hashCode() : 0;
    }
}

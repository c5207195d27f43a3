package ru.wellalix.restart.waiter.sync.rest;

/**
 * One right of a user, such as "5" (fast food) or "206" (all waiters' orders).
 */
public class RightEntity {

    private String id;

    public String getId() {
        return id;
    }
}

package ru.wellalix.restart.waiter.sync.rest;

/**
 * Adds nothing to BaseResponse: code 0 means the lock was taken.
 */
public class LockingResponse extends BaseResponse {
}

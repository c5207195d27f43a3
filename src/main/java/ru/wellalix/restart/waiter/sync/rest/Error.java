/*
 * Extends java.lang.Error, so catch blocks for Exception do not catch it. Inside this package the
 * name Error means this class, not java.lang.Error.
 */
package ru.wellalix.restart.waiter.sync.rest;

/**
 * A parsed request failure: the message is the server's error code ("3" not found, "6" wrong
 * password, "800" no network, "" anything else), the cause carries the text shown to the user.
 */
public class Error extends java.lang.Error {

    public Error(String code, Throwable cause) {
        super(code, cause);
    }
}

/*
 * Superclass of every REST reply holder. A reply without a code key reads as 0, the success value.
 */
package ru.wellalix.restart.waiter.sync.rest;

/**
 * Common part of every reply: code 0 means success, otherwise message says why.
 */
public class BaseResponse {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

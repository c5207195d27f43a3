/*
 * Checked exception with the four standard constructors, each passing its message and cause
 * unchanged to Exception.
 */
package ru.wellalix.rest.restaurant;

public class NeedRestartException extends Exception {
    public NeedRestartException() {
        super();
    }

    public NeedRestartException(String message) {
        super(message);
    }

    public NeedRestartException(String message, Throwable cause) {
        super(message, cause);
    }

    public NeedRestartException(Throwable cause) {
        super(cause);
    }
}

package ru.wellalix.restart.waiter.sync.signals;

/**
 * Outcome of an UnpackAdd or UnpackCancel task for one bottle code.
 */
public class EventUncork {
    private String message;
    private String action;
    private String code;
    private boolean success;

    public EventUncork(String message, String action, String code, boolean success) {
        this.message = message;
        this.action = action;
        this.code = code;
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public String getAction() {
        return action;
    }

    public String getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }
}

/*
 * Holds one shared validator that runs CheckUserTask on a single background thread and hands its
 * outcome to a listener, or keeps the outcome until a listener is attached. Cancelling only
 * suppresses delivery; it does not stop a task that is already running.
 */
package ru.wellalix.rest.restaurant.authorization;

import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum  PassValidator {
    INSTANCE;

    private ExecutorService executor;
    private PassValidatorListener listener;
    /**
     * Buffered outcome, set only when a result arrives while no listener is attached;
     * setPassValidatorListaner replays it.
     */
    private boolean hasResult = false;
    private boolean hasError = false;
    private Bundle validationResult = null;
    private String errorCause = "";
    private boolean validationCanceled = false;


    PassValidator() {
        // Having one thread means validations run one after another in the order they were
        // submitted.
        executor = Executors.newSingleThreadExecutor();
    }

    public void validate(String password) {
        validationCanceled = false;
        executor.execute(new CheckUserTask(password, this));
    }

    public void cancelValidation() {
        validationCanceled = true;
    }

    public void notifyOnSuccess(Bundle loginRes) {
        // Once cancelled, outcomes are dropped rather than buffered until validate or
        // setPassValidatorListaner clears the flag.
        if (validationCanceled) {
            return;
        }
        if (listener != null) {
            listener.onValidationComplete(loginRes);
        } else {
            hasResult = true;
            validationResult = loginRes;
        }
    }

    public void notifyOnFailure(String errorCause) {
        if (validationCanceled) {
            return;
        }
        if (listener != null) {
            listener.onServiceError(errorCause);
        } else {
            hasError = true;
            this.errorCause = errorCause;
        }
    }

    /**
     * Clears the cancel flag and at once replays a buffered success, or else a buffered error. The
     * flags are not cleared here, so the replay repeats on every attach until resetListener.
     */
    public void setPassValidatorListaner(PassValidatorListener listener) {
        validationCanceled = false;
        this.listener = listener;
        if (hasResult) {
            notifyOnSuccess(validationResult);
        } else if (hasError) {
            notifyOnFailure(errorCause);
        }
    }

    /**
     * Unlike resetListener, this keeps any buffered outcome.
     */
    public void removePassValidatorListener() {
        this.listener = null;
    }

    public void resetListener() {
        listener = null;
        hasResult = false;
        hasError = false;
        validationCanceled = false;
        validationResult = null;
    }

    public static PassValidator getInstance() {
        return INSTANCE;
    }

    public interface PassValidatorListener {
        void onValidationComplete(Bundle userData);
        void onServiceError(String errorCause);
    }
}

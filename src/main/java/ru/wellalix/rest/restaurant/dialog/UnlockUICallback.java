/*
 * Declares a single no-argument callback method, unlockUI, with no return value.
 */
package ru.wellalix.rest.restaurant.dialog;

public interface UnlockUICallback {
    void unlockUI();
}

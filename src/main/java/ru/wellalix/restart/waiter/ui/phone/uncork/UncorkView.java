/*
 * Callbacks the uncork presenter uses to show messages and progress state.
 */
package ru.wellalix.restart.waiter.ui.phone.uncork;

public interface UncorkView {

    void showMessage(String message);

    void setProgressBarVisibility(int visibility);
}

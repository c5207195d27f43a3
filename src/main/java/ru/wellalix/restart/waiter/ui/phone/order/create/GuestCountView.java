/*
 * Screen operations the guest count presenter drives: table details, the count display, errors,
 * keyboard edits and closing after confirmation.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create;

public interface GuestCountView {
    void setNameTable(String name);

    void setIsBusy(boolean isBusy);

    void setGuestCount(int count);

    void showError(String error, boolean cancelable);

    void showError(int error, boolean cancelable);

    void onEditedKeyboard(String value);

    void handleConfirm();
}

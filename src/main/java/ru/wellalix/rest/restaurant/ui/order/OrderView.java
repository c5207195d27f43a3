/*
 * Declares what an order screen must offer to the code that drives it: error, confirmation,
 * progress and input dialogs, plus setters for the item list, total, title, guest count, card id
 * and buttons. No dialog method returns a value; each answer arrives later through the Callback,
 * Action0, Action1 or Action2 passed in, so a caller continues its logic inside those callbacks.
 * finishWithCode hands back an int result code together with an order id.
 */
package ru.wellalix.rest.restaurant.ui.order;

import java.util.EnumSet;
import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.logic.CoursesLogic;
import ru.wellalix.rest.restaurant.util.Action0;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.rest.restaurant.util.Action2;
import ru.wellalix.rest.restaurant.util.Callback;

public interface OrderView {

    void showError(String msg, boolean finish);

    void showError(int msg, boolean finish);

    void showExitDialog(int msg, Callback<Boolean> callback);

    void showOrderClosedDialog(String msg, Action0 action);

    /**
     * The callback gets an EnumSet of OrderItemChange, so one answer can report several kinds of
     * change at once, or none with an empty set.
     */
    void showItemCountDialog(
            Order order, NamedOrderItem orderItem, Callback<EnumSet<OrderItemChange>> callback);

    /**
     * Takes the current count, the upper limit and currentOrderedGuestCount, and returns the
     * chosen number as an Integer through the callback.
     */
    void showGuestCountDialog(
            int currentGuestCount,
            int maxGuestCount,
            int currentOrderedGuestCount,
            Callback<Integer> callback);

    void showGuestNumberDialog(
            int currentGuest,
            int maxGuestCount,
            int currentOrderedGuestCount,
            Callback<Integer> callback);

    /**
     * The two Action0 arguments are separate continuations, one for each choice the dialog offers.
     */
    void showServerErrorDialog(String msg, Action0 action0, Action0 action1);

    void showAfterKitchenDialog(Action0 action0, Action0 action1, boolean isExistGuestNumbers);

    void showProgressDialog(String msg);

    void hiderProgressDialog();

    void setChangeStatusButton(final int textRes, final boolean visibility, final boolean enabled);

    void setChangeStatusButtonEnabled(boolean enabled);

    /**
     * The list arrives together with a CoursesLogic, while updateList takes no arguments and so
     * can only work on what was set here last.
     */
    void setOrderItemsList(List<NamedOrderItem> list, CoursesLogic coursesLogic);

    void updateList();

    void setTitle(String title);

    void finishWithCode(int resultCode, String orderId);

    void setBackEnabled(boolean enabled);

    void setTotal(double total);

    void setGuestCount(boolean visible, int guestCount, int maxGuestCount);

    void showModsDialog(NamedOrderItem item, Callback<Integer> callback);

    void setCardId(String cardId);

    void showConfirmDialog(
            String title, String message, String positiveButtonText, Action0 action0);

    void showPriceDialog(Callback<Double> callback);

    /**
     * The Action2 receives two Integers, in the order of its type parameters.
     */
    void showChangeCourseDelayDialog(
            int courseId, int currentDelay, Action2<Integer, Integer> callback);

    void setCourseButton(boolean visible, boolean enabled);

    void showPrintCourseDialog(List<Integer> courses, Action1<Integer> callback);

    void showAddCourseDialog(List<Integer> courses, Callback<Integer> callback);

    /**
     * Parameters come in the reverse order of showPrintCourseDialog: callback first, then the
     * course list.
     */
    void showPrintPrecheckDialog(Action1<Integer> callback, List<Integer> courses);

}

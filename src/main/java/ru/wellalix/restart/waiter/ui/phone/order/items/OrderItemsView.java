/*
 * Lists what the order items presenter may ask of its screen: rebuilding or patching the row list,
 * updating the total, the status button, the footer and the course button, and opening dialogs
 * whose answers come back through Action0 or Action1 callbacks. The implementing fragment also
 * lets the presenter's grouping mode be read and changed through getViewGroupMode and
 * setViewGroupMode.
 */
package ru.wellalix.restart.waiter.ui.phone.order.items;

import java.util.ArrayList;
import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderParams;
import ru.wellalix.rest.restaurant.util.Action0;
import ru.wellalix.rest.restaurant.util.Action1;

interface OrderItemsView {
    /**
     * Rows may be group headers or item rows; an empty list shows the placeholder.
     */
    void setList(List<Object> orderItems);

    void setTotalSum(double totalSum);

    void setChangeButton(String text);

    void setChangeButtonEnabled(boolean enable);

    void setOpeningProgress(boolean exist);

    /**
     * Takes a View visibility constant, not a boolean.
     */
    void setFooterVisible(int visible);

    void showDialogUseCourse();

    void setViewGroupMode(ViewGroupMode viewGroupMode);

    ViewGroupMode getViewGroupMode();

    void openPayActivity(OrderParams orderParams);

    void notifyItemChanged(NamedOrderItem data);

    void notifyItemDeleted(NamedOrderItem data);

    void notifyItemAdded(NamedOrderItem data, boolean bookedNow);

    void openOrderItem(String id);

    void changedItem(NamedOrderItem namedOrderItem);

    void setCurrentCourse(int course);

    /**
     * The last argument becomes the step of the delay picker in the fragment.
     */
    void showCourseDelayDialog(int course, Long courseDelayInMinutes, int i);

    void setCourseDelay(int course, int delayInMinutes);

    void addCourse(Course course);

    void showToastMessage(String message);

    void showProgress(String message);

    void hideProgress();

    void close();

    void showAfterPrintDialog(String[] variants, Action1<Integer> callback);

    /**
     * action receives the chosen index, or -1 when the dialog closes without a choice.
     */
    void showChooseDialog(String title, ArrayList<String> variants, Action1<Integer> action);

    void showChooseCourseForPrint(ArrayList<String> variants);

    void selectOrderItem(NamedOrderItem item, int pos);

    void showPrecheckDialog(List<Integer> guests);

    void showExitDialog(String message, Action0 confirmAction, Action0 cancelAction);

    void showCourseButton(boolean showCourseButton);

    void showReserveFailedDialog(NamedOrderItem item, Action0 ignoreAction, Action0 cancelAction);

    void showPrintFailedDialog(String message, Action0 ignoreAction, Action0 repeatAction);

    void notifyItemReserveFailed(NamedOrderItem data);

    void setCourseButtonVisibility(boolean courseEnabled);

    void showGuestNumDialog(NamedOrderItem item, int maxGuestNum, Action1<String> action);

    void showCourseNumDialog(NamedOrderItem item, int maxCourseNum, Action1<String> action);

    void showAmountDialog(NamedOrderItem item);

    void hideSelection();

    void setServeButtonVisible(boolean have);
}

/*
 * Declares the screen operations the order presenter drives: header values such as title, guest
 * count, sum, discount and card code, progress and toasts, closing or opening payment, and the
 * dialogs for menus, order types, waiters, guest count and card.
 */
package ru.wellalix.restart.waiter.ui.phone.order;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.db.entities.OrderParams;
import ru.wellalix.rest.restaurant.db.entities.OrderType;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.restart.waiter.sync.rest.UserInfo;
import ru.wellalix.restart.waiter.ui.phone.base.BaseView;

public interface OrderView extends BaseView {

    void setAdapter();

    void setCurrentPageItem(int index);

    void close();

    void close(int code, String data);

    void showTitle(int orderNumber);

    void showExitDialog(int title);

    void showCountItem(int count);

    /**
     * The presenter passes a primitive double sum, boxed to Double on the call.
     */
    void setSum(Double sum);

    void setDiscount(Double discount);

    void setHeaderVisible(int visible);

    void hideProgress();

    void openPayActivity(OrderParams params);

    void setFastFood(boolean isFastFood);

    void setProgress(boolean show);

    void showToastMessage(String message);

    void openMenuSearchFragment(boolean isItemBlock);

    /**
     * The presenter reads a "-1" string from chooseCountAction as no choice and parses any other
     * value as the new guest count.
     */
    void showGuestCountDialog(int currentCount, Action1<String> chooseCountAction, boolean isCheckBox);

    void showProgress(int total_val);

    void setCourseNum(int courseNum);

    void setCourseNumEnabled(boolean enable);

    void setCardCode(String text);

    void setCourseEnable(boolean isCoursed);

    void setGuestsCount(int guestsCount);

    void showCardDialog(String cardCode);

    void setObjectName(String objectName);

    void showMenuChooseDialog(List<Menu> menus);

    void showTypeChooseDialog(List<OrderType> types, String currentType);

    void showWaiterChooseDialog(List<UserInfo> waiters, String currentWaiter);

    void setOrderNumber(int orderNumber);
}

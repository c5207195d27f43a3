/*
 * Header display that HeaderPresenter drives: setters for the order number (-1 for fast food),
 * course, sum, object name, card and guests, plus dialogs that report user choices through
 * callbacks.
 */
package ru.wellalix.restart.waiter.ui.phone.order;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.rest.restaurant.util.Callback;

public interface HeaderView {
    void setOrderNumber(int number);
    void setCourseNum(int number);
    void setSum(Double sum);
    void setObjectName(String objectName);
    void setCard(Card card);

    void showMenuChooseDialog(List<Menu> menuList, Callback<String> callback);

    void showGuestCountDialog(int guestCount, Action1<String> guestCountChangeListener);

    void setGuestsCount(int guestsCount);

    void setCourseNumEnabled(boolean enabled);

    void setFastFood(boolean fastFood);

    void showCardDialog(Card boundCard, String cardId, Action1<Card> onCardChanged);
}

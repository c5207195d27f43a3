/*
 * Keeps the order header view in step with OrderLogic. The constructor registers for sum, course
 * and card changes, and onDestroy must be called to remove those listeners. setHeaderView pushes a
 * full snapshot, and later changes arrive through the listener callbacks, each of which skips a
 * null view. User actions open dialogs on the view and write the results to MenuLogic or
 * OrderLogic.
 */
package ru.wellalix.restart.waiter.ui.phone.order;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.restart.waiter.logic.ValueChangedListener;
import ru.wellalix.restart.waiter.logic.menu.MenuLogic;
import ru.wellalix.restart.waiter.logic.order.CoursesChangeListener;
import ru.wellalix.restart.waiter.logic.order.OnCardChangedListener;
import ru.wellalix.restart.waiter.logic.order.OrderLogic;
import ru.wellalix.restart.waiter.logic.order.OrderRedactor;

public class HeaderPresenter implements CoursesChangeListener, OnCardChangedListener {

    private HeaderView headerView;
    private OrderLogic orderLogic;
    private MenuLogic menuLogic;
    /**
     * A single thread, so menu lookups run one at a time away from the caller's thread.
     */
    private ExecutorService background = Executors.newSingleThreadExecutor();
    /**
     * Kept in a field so the same instance given to addSumListener can be passed to
     * removeSumListener.
     */
    private final ValueChangedListener<Double> sumListener = this::onSumChanged;

    public HeaderPresenter(OrderRedactor orderRedactor) {
        orderLogic = orderRedactor.getOrderLogic();
        menuLogic = orderRedactor.getMenuLogic();
        orderLogic.addSumListener(sumListener);
        orderLogic.addCourseChangeListener(this);
        orderLogic.addOnCardChangedListener(this);
    }

    public void setHeaderView(HeaderView headerView) {
        this.headerView = headerView;
        if (headerView != null) {
            // Fast-food orders show -1 in place of an order number.
            headerView.setOrderNumber(orderLogic.isFastFood() ? -1 : orderLogic.getOrderNum());
            headerView.setFastFood(orderLogic.isFastFood());
            headerView.setSum(orderLogic.getSum());
            // Orders without courses get a disabled course field instead of a number.
            if(orderLogic.isOrderCoursed()) {
                headerView.setCourseNum(orderLogic.getCurrentCourse());
            }else{
                headerView.setCourseNumEnabled(false);
            }
            headerView.setGuestsCount(orderLogic.getGuestCount());
            headerView.setObjectName(orderLogic.getObjectName());
            headerView.setCard(orderLogic.getBoundCard());
        }
    }

    public void onDestroy() {
        orderLogic.removeSumListener(sumListener);
        orderLogic.removeCourseChangeListener(this);
        orderLogic.removeOnCardChangedListener(this);
    }

    private void onSumChanged(Double oldValue, Double newValue) {
        if(headerView != null) {
            headerView.setSum(newValue);
        }
    }

    @Override
    public void onCourseAdded(int courseNum) {
        if (headerView != null)
            headerView.setCourseNum(courseNum);
    }

    /**
     * Course events other than add and select do not change the header.
     */
    @Override
    public void onAllCoursesAdded() {
    }

    @Override
    public void onCourseDelayChanged(int num, int delay) {
    }

    @Override
    public void onCourseSelected(int num) {
        if (headerView != null)
            headerView.setCourseNum(num);
    }

    public void onClickChangeMenu() {
        // The menu query runs on the background thread, and showMenuChooseDialog is called from
        // that same thread.
        background.execute(() -> {
            List<Menu> menuList = DBFunctions.newInstance(DBHelper.getInstance())
                    .getMenusForUser(SharedPrefsHelper.get().getUserId());
            headerView.showMenuChooseDialog(menuList, menuId -> {
                // A null id means the chooser closed without a pick, so the current menu stays.
                if (menuId != null)
                    menuLogic.reloadMenu(menuId);
            });
        });
    }

    public void onClickCard() {
        // Only the chosen card is written to OrderLogic here. The header's card changes only
        // through onCardChanged.
        headerView.showCardDialog(orderLogic.getBoundCard(), orderLogic.getCardId(), card -> orderLogic.setBoundCard(card));
    }

    @Override
    public void onCardChanged(Card newCard) {
        if(headerView != null) {
            headerView.setCard(newCard);
        }
    }



    public void onClickChangeGuestCount() {
        if(headerView != null) {
            // Text that is not a number throws NumberFormatException, which is caught and leaves
            // the count unchanged.
            headerView.showGuestCountDialog(orderLogic.getGuestCount(), guestCountStr -> {
                try {
                    int newCount = Integer.parseInt(guestCountStr);

                    // The count can only stay the same or grow. With 4 guests, "3" is ignored and
                    // "6" is applied, and the view then shows the value read back from OrderLogic.
                    if (newCount >= orderLogic.getGuestCount()) {
                        orderLogic.setGuestCount(newCount);
                        headerView.setGuestsCount(orderLogic.getGuestCount());
                    }
                }catch (NumberFormatException ignored){
                    ignored.printStackTrace();
                }
            });
        }
    }

    public void onMenuCreated() {
        if (headerView != null && orderLogic != null) {
            headerView.setFastFood(orderLogic.isFastFood());
            headerView.setGuestsCount(orderLogic.getGuestCount());
        }
    }
}

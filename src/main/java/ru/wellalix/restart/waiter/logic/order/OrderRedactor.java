/*
 * Groups an order's logic with the menu logic and menu back stack so they can be passed around as
 * one object. The three references are assigned only in the constructor and exposed through
 * getters.
 */
package ru.wellalix.restart.waiter.logic.order;

import ru.wellalix.restart.waiter.logic.menu.MenuBackStack;
import ru.wellalix.restart.waiter.logic.menu.MenuLogic;

public class OrderRedactor {

    /**
     * Package-private, so only code in this package can create one.
     */
    OrderRedactor(OrderLogic orderLogic, MenuLogic menuLogic, MenuBackStack menuBackStack) {
        this.orderLogic = orderLogic;
        this.menuLogic = menuLogic;
        this.menuBackStack = menuBackStack;
    }

    private OrderLogic orderLogic;
    private MenuLogic menuLogic;
    private MenuBackStack menuBackStack;

    public OrderLogic getOrderLogic() {
        return orderLogic;
    }

    public MenuLogic getMenuLogic() {
        return menuLogic;
    }

    public MenuBackStack getMenuBackStack() {
        return menuBackStack;
    }
}

/*
 * Assembles an OrderRedactor off the calling thread. build stores the listener, then on a
 * single-thread executor creates the OrderLogic from the Bundle, a MenuLogic for the menu id held
 * in shared preferences, and a MenuBackStack that is set on the OrderLogic and also passed to the
 * redactor. The finished redactor or a failure message goes to the listener on the executor's
 * thread, not the caller's.
 */
package ru.wellalix.restart.waiter.logic.order;

import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.restart.waiter.logic.menu.MenuBackStack;
import ru.wellalix.restart.waiter.logic.menu.MenuLogic;

public class OrderRedactorBuilder {

    /**
     * A single worker thread, so tasks queued by repeated build calls run one at a time in
     * submission order.
     */
    private ExecutorService background = Executors.newSingleThreadExecutor();
    private OrderRedactorBuildListener orderRedactorBuildListener;

    private final Bundle args;

    public OrderRedactorBuilder(final Bundle args) {
        this.args = args;
    }

    public void build(final OrderRedactorBuildListener orderRedactorBuildListener) {
        this.orderRedactorBuildListener = orderRedactorBuildListener;
        background.execute(() -> {
            try {
                OrderLogic orderLogic = OrderLogic.createOrderLogic(args);
                String currentMenuId = SharedPrefsHelper.get().getCurrentMenuId();
                MenuLogic menuLogic = new MenuLogic(currentMenuId);

                MenuBackStack backStack = new MenuBackStack(orderLogic);
                // The back stack is attached to the OrderLogic before the redactor is created, so
                // both hold the same instance.
                orderLogic.setMenuBackStack(backStack);
                OrderRedactor orderRedactor = new OrderRedactor(orderLogic, menuLogic, backStack);
                onOrderRedactorBuild(orderRedactor);
            } catch (Exception e) {
                e.printStackTrace();
                onOrderRedactorBuildFailed("Ошибка при открытии заказа");
            }
        });
    }

    /**
     * Both callbacks are skipped without notice when no listener was given.
     */
    void onOrderRedactorBuild(final OrderRedactor orderRedactor) {
        if (orderRedactorBuildListener != null) {
            orderRedactorBuildListener.onOrderRedactorBuild(orderRedactor);
        }
    }

    void onOrderRedactorBuildFailed(final String cause) {
        if (orderRedactorBuildListener != null) {
            orderRedactorBuildListener.onOrderRedactorBuildFailed(cause);
        }
    }

    public interface OrderRedactorBuildListener {
        void onOrderRedactorBuild(final OrderRedactor orderRedactor);

        void onOrderRedactorBuildFailed(final String cause);
    }
}

/*
 * Keeps an undo history of menu actions. Operations are appended, and abortLast removes the newest
 * one; if that operation is an add, it rejects the matching order item through OrderLogic. After
 * every change the current stack size is published through a Property, so observers can follow it.
 */
package ru.wellalix.restart.waiter.logic.menu;

import java.util.ArrayDeque;
import java.util.Deque;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.restart.waiter.logic.Property;
import ru.wellalix.restart.waiter.logic.order.OrderLogic;

/**
 * История операций с меню.
 * При выборе блюда, отклонение блюда из заказа
 * отменяет добавление блюда.
 */
public class MenuBackStack {
    private Deque<MenuOperation> operationsStack = new ArrayDeque<>();
    private Property<Integer> size = new Property<>();

    private OrderLogic orderLogic;

    public MenuBackStack(OrderLogic orderLogic) {
        this.orderLogic = orderLogic;
        // Publishes the starting size of 0, so listeners begin from a defined value.
        size.setValue(operationsStack.size());
    }

    public void addOperation(MenuOperation operation) {
        operationsStack.add(operation);
        this.size.setValue(operationsStack.size());
    }

    public void abortLast() {
        // On an empty stack nothing is undone, but the size is still published again below.
        if (operationsStack.size() > 0) {
            MenuOperation lastOperation = operationsStack.pollLast();
            /** Анулируем добавление блюда */
            if (lastOperation.getType() == MenuOperation.TYPE_ADD) {
                // Only the id is set on the item passed to rejectItem; operations of other types
                // are simply dropped.
                NamedOrderItem itemToBeDeleted = new NamedOrderItem();
                itemToBeDeleted.setId(lastOperation.getOrderItemId());
                orderLogic.rejectItem(itemToBeDeleted);
            }
        }
        this.size.setValue(operationsStack.size());
    }

    public Property<Integer> getSize() {
        return size;
    }

    public void clear() {
        operationsStack.clear();
        this.size.setValue(operationsStack.size());
    }
}

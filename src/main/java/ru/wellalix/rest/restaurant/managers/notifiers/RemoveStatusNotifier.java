/*
 * When the removal operation succeeds, removes the given item from the editor's order, marks the
 * order changed and refreshes the displayed data. A failure triggers no extra step.
 */
package ru.wellalix.rest.restaurant.managers.notifiers;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.managers.OrderEditor;

public class RemoveStatusNotifier extends OperationStatusNotifier {
    private OrderEditor orderEditor;
    private NamedOrderItem item;

    public RemoveStatusNotifier(OrderEditor orderEditor, NamedOrderItem item) {
        super();
        this.orderEditor = orderEditor;
        this.item = item;
    }

    @Override
    public void onOperationCompleteAction() {
        orderEditor.getOrder().getItemsList();
        orderEditor.remove(item);
        orderEditor.setOrderChanged();
        orderEditor.notifyDataSetChanged();
    }
}

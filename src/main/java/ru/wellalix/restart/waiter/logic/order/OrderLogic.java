/*
 * Holds one order while it is edited and keeps its items, totals, status, courses, bound card and
 * server reservations in step. createOrderLogic builds an instance from a Bundle and must be used,
 * since the constructor is private. That order is either a new waiter order, a new fast-food order
 * or one loaded from the local database, and the method then starts the per-order ReserveManager
 * and registers the reservation callbacks. Each edit method changes the item list and, when the
 * item is reservable, queues a reservation package. It then recomputes sum and status, marks the
 * order modified and notifies the listeners. changeStatus, handlePrintIgnoreServer and
 * finishEditing send the order with commands to the server, store the reply and reload the order
 * from the database.
 */
package ru.wellalix.restart.waiter.logic.order;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.AreaObject;
import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderStatus;
import ru.wellalix.rest.restaurant.db.entities.Product;
import ru.wellalix.rest.restaurant.soap.Command;
import ru.wellalix.rest.restaurant.soap.GetCardRequest;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.commands.BaseRequest;
import ru.wellalix.rest.restaurant.soap.commands.CommandBundle;
import ru.wellalix.rest.restaurant.soap.commands.ErrorParser;
import ru.wellalix.rest.restaurant.soap.commands.OrderParser;
import ru.wellalix.rest.restaurant.soap.commands.OrderSerializer;
import ru.wellalix.rest.restaurant.util.TimeUtils;
import ru.wellalix.restart.utils.TextUtils;
import ru.wellalix.restart.waiter.logic.Property;
import ru.wellalix.restart.waiter.logic.ValueChangedListener;
import ru.wellalix.restart.waiter.logic.menu.MenuBackStack;
import ru.wellalix.restart.waiter.logic.menu.MenuOperation;
import ru.wellalix.restart.waiter.logic.reserves.FailedReservePackage;
import ru.wellalix.restart.waiter.logic.reserves.OnFailureIgnoredHandler;
import ru.wellalix.restart.waiter.logic.reserves.OnFailureResolvedHandler;
import ru.wellalix.restart.waiter.logic.reserves.OnReserveCompleteHandler;
import ru.wellalix.restart.waiter.logic.reserves.OnReserveFailureHandler;
import ru.wellalix.restart.waiter.logic.reserves.ReserveManager;
import ru.wellalix.restart.waiter.logic.reserves.ReservePackage;
import ru.wellalix.restart.waiter.logic.reserves.ReservePackageFabric;

/**
 * Логика заказа :)
 */
public class OrderLogic {
    /**
     * Result passed to FinishOperationListener.onOrderClosed in finishEditing; edits set it to
     * EDITING_RESULT_ORDER_CHANGED, and a successful cash hand-off resets it to
     * EDITING_RESULT_NOTHING.
     */
    private int editingResult = EDITING_RESULT_NOTHING;
    /**
     * Starts as ACTUAL for an order loaded from the database; createOrderLogic overrides it to
     * EMPTY for new and fast-food orders, setOrderModified moves it forward, and setOrderActual
     * resets it after each successful server reply.
     */
    private int orderModificationState = MODIFICATION_STATE_ACTUAL;
    /**
     * Current order; reassigned from the database after every successful server round trip, so
     * references to its item list taken earlier may point at the previous object.
     */
    private Order order;
    private DBFunctions functions;
    /**
     * CopyOnWriteArrayList, so a listener may add or remove listeners while an event is being
     * delivered; the loop sees the snapshot taken when iteration began. A listener added twice is
     * notified twice.
     */
    private Collection<OrderItemsListener> orderItemsListeners;
    private AreaObject areaObject;
    private MenuBackStack menuBackStack;
    /**
     * Observable total of all non-canceled items, kept current by recalculateSum; listeners attach
     * through addSumListener.
     */
    private Property<Double> sum = new Property<>(0.0);
    /**
     * Set only once in createOrderLogic from the order's discount sum; no edit method here
     * recomputes it.
     */
    private Property<Double> sumDiscount = new Property<>(0.0);
    /**
     * Observable status derived from the items by recalculateStatus and read by addItem and
     * changeStatus to decide what is allowed next.
     */
    private Property<OrderLogicStatus> orderLogicStatus = new Property<>(OrderLogicStatus.NEW);
    /**
     * Number of items in STATUS_READY, counted by initReadyCount and lowered by serveItem and
     * serveAvailableItems; hasItemForServe reports whether it is above zero.
     */
    private int readyItemCount = 0;
    /**
     * A set, so registering the same card listener twice delivers each event to it once.
     */
    private Collection<OnCardChangedListener> cardChangedListeners;
    private Card boundCard;
    private CoursesLogic coursesLogic;
    /**
     * Per-order manager obtained in createOrderLogic; every reservation package built by
     * reserveFabric is queued here, and its callbacks reach the handler fields below.
     */
    private ReserveManager reserveManager;
    private ReservePackageFabric reserveFabric;
    private OrderDeletedListener orderDeletedListener;

    /**
     * The handlers are created here but only registered with the ReserveManager in
     * initReserveHandlers, after createOrderLogic has set order and reserveManager; the lambdas
     * read the item list lazily, so they work on whatever order is current when they fire.
     */
    private OrderLogic() {
        functions = DBFunctions.newInstance(DBHelper.getInstance());
        orderItemsListeners = new CopyOnWriteArrayList<>();
        cardChangedListeners = new CopyOnWriteArraySet<>();
        // Runs when a reservation package fails: the item is flagged and linked to the failed
        // package id so the UI can offer resolve or ignore. An id no longer in the list (index -1)
        // is skipped.
        reservePackageFailureHandler = frp -> {
            List<NamedOrderItem> items;
            items = getItemList();
            int index = OrderItemUtils.indexOf(items, frp.getOrderItemId());
            if (index != -1) {
                NamedOrderItem item = items.get(index);
                item.setReservationFailed(true);
                item.setReservePackageId(frp.getId());
                fireItemReserveFailed(index, item);
            }
        };
        // Resolution by rollback: the package's backup copy replaces the current item through
        // swapWithoutReserving, so the rollback itself queues no new reservation.
        removeFailureResolvedHandler = rp -> swapWithoutReserving(rp.getBackupCopy());
        // Resolving a failed reservation of a newly added item removes that item; remove only acts
        // on items still in STATUS_NEW, and the item must be in the list since the index is not
        // checked.
        newItemFailureResolveHandler = rp -> {
            List<NamedOrderItem> items;
            items = getItemList();
            int index = OrderItemUtils.indexOf(items, rp.getOrderItemId());
            remove(items.get(index));
        };
        // Same rollback as removeFailureResolvedHandler; initReserveHandlers registers these two
        // lambdas for the COUNT_CHANGE and REMOVE reserve types.
        changeCountFailureResolvedHandler = rp -> swapWithoutReserving(rp.getBackupCopy());
        // Ignoring a failure clears the flag and resets the package id to -1, which these handlers
        // use for no linked package; the item is assumed to still be in the list.
        onFailureIgnoredHandler = frp -> {
            List<NamedOrderItem> items;
            items = getItemList();
            int index = OrderItemUtils.indexOf(items, frp.getOrderItemId());
            NamedOrderItem item = items.get(index);
            item.setReservationFailed(false);
            item.setReservePackageId(-1);
            fireItemChangedEvent(index, item);
        };
        // Only UNDO_RESERVE completions touch the item: its failure flag and package id are
        // cleared and the row is redrawn; other completed package types leave the item unchanged.
        onReserveCompleteHandler = rp -> {
            if (rp.getPackageType() == ReservePackage.PackageType.UNDO_RESERVE) {
                List<NamedOrderItem> items;
                items = getItemList();
                int index = OrderItemUtils.indexOf(items, rp.getOrderItemId());
                NamedOrderItem item = items.get(index);
                item.setReservationFailed(false);
                item.setReservePackageId(-1);
                fireItemChangedEvent(index, item);
            }
        };
    }

    public void setOrderDeletedListener(OrderDeletedListener orderDeletedListener) {
        this.orderDeletedListener = orderDeletedListener;
    }

    /**
     * Результат редактирования заказа.
     */
    public static final int EDITING_RESULT_NOTHING = 0;
    /**
     * Only EDITING_RESULT_NOTHING and EDITING_RESULT_ORDER_CHANGED are assigned in this class.
     */
    public static final int EDITING_RESULT_ORDER_CHANGED = 1;
    public static final int EDITING_RESULT_NEW_ORDERS = 2;

    /**
     * Возможные состояния заказа, с точки зрения "грязности"
     */
    public static final int MODIFICATION_STATE_EMPTY = -1;
    /**
     * setOrderModified moves EMPTY to NEW and ACTUAL or MODIFIED to MODIFIED, while NEW stays NEW,
     * so a never-saved order keeps reporting NEW however often it is edited.
     */
    public static final int MODIFICATION_STATE_NEW = 0;
    public static final int MODIFICATION_STATE_MODIFIED = 1;
    public static final int MODIFICATION_STATE_ACTUAL = 2;

    /**
     * Добавить в заказ блюдо
     *
     * @param menuItem          Блюдо, добавляемое в заказ
     * @param operationListener Коллбек для указания инициализации кол-ва блюда, его цены, а также для уведомления
     *                          об ошибке его добавления
     */
    public void addItem(GroupMenuItem menuItem, AddOperationListener operationListener) {
        // A prechecked order accepts no new dishes; the listener gets the message and nothing is
        // changed.
        if (orderLogicStatus.getValue() == OrderLogicStatus.PRECHECKED) {
            operationListener.onError(App.getApp().getString(R.string.order_status_precheck));
            return;
        }
        if (menuItem.isStopped()) {
            operationListener.onError(String.format(App.getApp().getString(R.string.warn_stopped_menu_item),
                    menuItem.getName()));
            return;
        }
        addItemInternal(menuItem, operationListener);
    }

    /**
     * Asks the listener for price, guest and modifiers in that order; any of these prompts can
     * cancel the add before the order is touched. Only then is the new item either merged into an
     * existing one or appended and reserved.
     */
    private void addItemInternal(GroupMenuItem menuItem, AddOperationListener operationListener) {
        Product product = functions.getProductById(menuItem.getProdId());
        // если цена свободная, уточнить её
        if (product.isFreePrice()) {
            // NaN from the listener means the user cancelled the price prompt; the price is
            // written onto the menu item before the order item is built, so the builder picks it
            // up.
            double price = operationListener.getPrice();
            // если цена не получена - выходить
            if (Double.isNaN(price)) return;
            menuItem.setPrice(price);
        }
        // Defaults to guest 1; the guest prompt only appears for orders with more than one seat
        // when the preference is on and the user rights list holds "226". A listener result of -1
        // cancels the add.
        int guestNum = 1;
        // показ диалога выбора гостя
        if (order.getSeats() > 1 && SharedPrefsHelper.get().getShowGuestNumDialog()
                && SharedPrefsHelper.get().getUserRights().contains("226")) {
            guestNum = operationListener.getGuestNum();
            if (guestNum == -1) return;
        }
        NamedOrderItem orderItem = new OrderItemBuilder()
                .setOrder(order)
                .setProduct(product)
                .setMenuItem(menuItem)
                .setFunctions(functions)
                .setGuestNum(guestNum)
                .setCourseNum(coursesLogic.getCurrentCourse())
                .setCourseDelay(coursesLogic.getCourseDelay(coursesLogic.getCurrentCourse()))
                .create();
        // hasMods decides whether the UI may offer modifier editing; when modifiers are required
        // they were just chosen through the listener, so the flag is cleared and the later event
        // reports false.
        boolean hasMods = functions.hasMods(menuItem.getProdId());
        boolean isModsRequired = functions.isModsRequired(product.getId());
        // A -1 result from getModsForItem means the modifier dialog was cancelled, so the item is
        // dropped before it ever enters the list.
        if (isModsRequired) {
            if (operationListener.getModsForItem(orderItem) == -1) {
                return;
            }
            hasMods = false;
        }
        List<NamedOrderItem> items = order.getItemsList();
        // Grouping only applies to plain dishes: items with required or optional modifiers and
        // free-price items always get their own row, since merging them would mix different
        // contents or prices.
        if (SharedPrefsHelper.get().isGroupSimilarDishes()
                && !isModsRequired
                && !hasMods
                && !product.isFreePrice()) {
            for (NamedOrderItem item : items) {
                // An existing row is reused only if it is the same product, still unsent
                // (STATUS_NEW), in the current course and for the same guest; e.g. a second tap on
                // a plain dish for guest 2 raises that row's count to 2 instead of adding a row.
                if (item.getProdId().equals(menuItem.getProdId())
                        && item.getStatus() == OrderItem.STATUS_NEW
                        && item.getCourseNum() == coursesLogic.getCurrentCourse()
                        && item.getGuestNum() == guestNum) {
                    // incItemCount does its own sum, status, modification and reservation work and
                    // fires onItemChanged, so the add path returns here without adding a
                    // back-stack entry or firing onItemAdded.
                    incItemCount(item);
                    return;
                }
            }
        }
        items.add(orderItem);
        // Records the add with a quantity of 1 so the menu back stack can undo it; handlePrint and
        // handlePrintIgnoreServer clear this stack after a successful print.
        menuBackStack.addOperation(new MenuOperation(orderItem.getId(), 1));
        recalculateStatus();
        recalculateSum();
        editingResult = EDITING_RESULT_ORDER_CHANGED;
        setOrderModified();
        // The add package is queued after the item is already in the list, so a failure callback
        // can find it there by id.
        if (reserveFabric.isItemReservable(orderItem)) {
            reserveManager.addTask(reserveFabric.createAddPackage(orderItem));
        }
        // Both events use the item's position after insertion; the mods event goes first so the UI
        // knows whether modifier editing is allowed for the row it is about to show.
        fireItemCanEdtiModsEvent(items.indexOf(orderItem), orderItem, hasMods);
        fireItemAddedEvent(items.indexOf(orderItem), orderItem);
    }

    /**
     * Пометить элемент заказа этапом Отмена
     *
     * @param orderItem Элемент, выбранный для отмены
     */
    public void markCanceled(NamedOrderItem orderItem) {
        // Only unsent items can be canceled this way; for any other status the call does nothing.
        // Canceling keeps the row in the list, unlike remove, and recalculateSum then leaves it
        // out of the total.
        if (orderItem.getStatus() == OrderItem.STATUS_NEW) {
            List<NamedOrderItem> items = order.getItemsList();
            orderItem.setStatus(OrderItem.STATUS_CANCELED);
            orderItem.setDone(true);
            // Child items (modifiers) share the parent's fate so they are neither counted in
            // totals nor treated as pending.
            for (NamedOrderItem innerItem: orderItem.getChildren()) {
                innerItem.setStatus(OrderItem.STATUS_CANCELED);
                innerItem.setDone(true);
            }
            int pos = items.indexOf(orderItem);
            recalculateSum();
            recalculateStatus();
            editingResult = EDITING_RESULT_ORDER_CHANGED;
            setOrderModified();
            // резервирование изменений на сервере
            if (reserveFabric.isItemReservable(orderItem)) {
                reserveManager.addTask(reserveFabric.createRemovePackage(orderItem));
            }
            fireItemChangedEvent(pos, orderItem);
        }
    }

    /**
     * Убрать блюдо из списка заказа
     *
     * @param orderItem Блюдо, которое необходимо убрать
     */
    public void remove(NamedOrderItem orderItem) {
        // Only STATUS_NEW items can be removed, and no reservation package is queued here;
        // rejectItem is the path that releases a server reservation before removal.
        if (orderItem.getStatus() == OrderItem.STATUS_NEW) {
            List<NamedOrderItem> items = order.getItemsList();
            int pos = items.indexOf(orderItem);
            // Removal uses the index looked up before it, so the same position is reported in
            // onItemRemoved.
            items.remove(pos);
            recalculateSum();
            recalculateStatus();
            fireItemRemovedEvent(pos, orderItem);
            editingResult = EDITING_RESULT_ORDER_CHANGED;
            setOrderModified();
        }
    }

    /**
     * Заменить блюдо в списке.
     *
     * @param modifiedItem Обновленный в результате изменения модификаторов элемент
     */
    public void swapItem(NamedOrderItem modifiedItem) {
        // Requires an element equal to modifiedItem to be present, because the old version is read
        // from the index indexOf returns; the new version then takes the old one's place at the
        // same position.
        List<NamedOrderItem> items = order.getItemsList();
        int index = items.indexOf(modifiedItem);
        NamedOrderItem old = items.get(index);
        items.remove(index);
        items.add(index, modifiedItem);

        // The change package is built from the difference between the old and new versions, so the
        // server sees exactly what the modifier edit changed.
        if (reserveFabric.isItemReservable(modifiedItem)) {
            // Генерируем пакет на изменение, и добавляем его в очередь
            reserveManager.addTask(reserveFabric.createFromDiffPackage(old, modifiedItem));
        }


        NamedOrderItem merged = null;
        // Объединяем с такими же блюдами, если у блюда нет модификаторов
        if (SharedPrefsHelper.get().isGroupSimilarDishes()) {
            if (!modifiedItem.hasMods()) {
                int currentCourse = modifiedItem.getCourseNum();
                for (NamedOrderItem orderItem: items) {
                    if (!modifiedItem.getId().equals(orderItem.getId()) &&
                            orderItem.getCourseNum() == currentCourse &&
                            orderItem.getProdId().equals(modifiedItem.getProdId()) &&
                            orderItem.getPrice() == modifiedItem.getPrice() &&
                            modifiedItem.getStatus() == OrderItem.STATUS_NEW &&
                            orderItem.getStatus() == OrderItem.STATUS_NEW &&
                            orderItem.getGuestNum() == modifiedItem.getGuestNum() ) {
                        // index still points at modifiedItem, which was just put there, so this
                        // drops the edited row and folds its count into the match; e.g. counts 2
                        // and 1 at price 150 give one row of 3 with total 450. The loop breaks
                        // right after, so only the first match is merged.
                        items.remove(index);
                        merged = orderItem;
                        orderItem.setCount(orderItem.getCount() + modifiedItem.getCount());
                        orderItem.setTotalSum(orderItem.getCount() * orderItem.getPrice());
                        break;
                    }
                }
            }
        }


        // Sum and status must be recomputed before the events so listeners read the new values.
        recalculateSum();
        recalculateStatus();
        // A course change moves the item between course groups, so the course is registered and
        // the whole list is redrawn; a merge also changes the row count and needs a full redraw,
        // otherwise one row is updated in place.
        if (old.getCourseNum() != modifiedItem.getCourseNum()) {
            coursesLogic.addCourse(modifiedItem.getCourseNum());
            fireItemListChangedEvent(items);
        } else if (merged != null) {
            fireItemListChangedEvent(items);
        } else {
            fireItemSwapedEvent(items.indexOf(modifiedItem), modifiedItem);
        }
        editingResult = EDITING_RESULT_ORDER_CHANGED;
        setOrderModified();
    }

    /**
     * Заменить элемент без работы с резервом. Используется для отката изменений
     * при разрешении ошибок резервирования.
     *
     * @param modifiedItem Новая версия элемента
     */
    private void swapWithoutReserving(NamedOrderItem modifiedItem) {
        // Same replacement as swapItem but with no reservation package and no merging; sum and
        // status are not recomputed here.
        List<NamedOrderItem> items = order.getItemsList();
        int index = items.indexOf(modifiedItem);
        NamedOrderItem old = items.get(index);
        items.remove(index);
        items.add(index, modifiedItem);

        if (old.getCourseNum() != modifiedItem.getCourseNum()) {
            coursesLogic.addCourse(modifiedItem.getCourseNum());
            fireItemListChangedEvent(items);
        } else {
            fireItemSwapedEvent(items.indexOf(modifiedItem), modifiedItem);
        }
        editingResult = EDITING_RESULT_ORDER_CHANGED;
        setOrderModified();
    }

    /**
     * Увеличить кол-во блюда
     *
     * @param orderItem Блюдо, кол-во которого необходимо увеличить
     */
    public void incItemCount(NamedOrderItem orderItem) {
        // Counts are doubles; both inc and dec change by exactly one.
        List<NamedOrderItem> items = order.getItemsList();
        int pos = items.indexOf(orderItem);
        // For items with isEnPrepCnt that are already printed or at cooking or a later status, the
        // count change is local only and initCount is synced to the current count first. That
        // earlier value is thus kept as the pre-change count, and no reservation is queued in this
        // case.
        if (orderItem.isEnPrepCnt() && (orderItem.getStatus() == OrderItem.STATUS_PRINTED
                                     || orderItem.getStatus() >= OrderItem.STATUS_COOKING)) {
            if (orderItem.getInitCount() != orderItem.getCount()) {
                items.get(pos).setInitCount(items.get(pos).getCount());
            }
        } else {
            if (reserveFabric.isItemReservable(orderItem)) {
                // The change package gets old count minus new count, which is -1.0 for an
                // increment; setItemCount uses the same sign convention.
                reserveManager.addTask(reserveFabric.createChangePackage(orderItem, -1.0));
            }
        }

        orderItem.setCount(orderItem.getCount() + 1);
        items.get(pos).setCount(orderItem.getCount());
        // Total is recomputed from price times the new count before recalculateSum adds up the
        // displayed sums.
        orderItem.setTotalSum(orderItem.getPrice() * orderItem.getCount());
        recalculateSum();
        recalculateStatus();
        fireItemChangedEvent(pos, orderItem);
        editingResult = EDITING_RESULT_ORDER_CHANGED;
        setOrderModified();
    }

    /**
     * Уменьшить кол-во блюда
     *
     * @param orderItem Блюдо, кол-во которого необходимо уменьшить
     */
    public void decItemCount(NamedOrderItem orderItem) {
        // Counts of 1 or less are not lowered, so decrementing never reaches zero; removing the
        // row is a separate action.
        if (orderItem.getCount() <= 1) return;
        // Despite its name, this holds the new count, e.g. 3 becomes 2; the reservation below gets
        // the fixed difference 1.0.
        double delta = orderItem.getCount() - 1;
        List<NamedOrderItem> items = order.getItemsList();
        int pos = items.indexOf(orderItem);
        if (orderItem.isEnPrepCnt() && (orderItem.getStatus() == OrderItem.STATUS_PRINTED
                                     || orderItem.getStatus() >= OrderItem.STATUS_COOKING)) {
            if (orderItem.getInitCount() != orderItem.getCount()) {
                items.get(pos).setInitCount(items.get(pos).getCount());
            }
        }
        else {
            if (reserveFabric.isItemReservable(orderItem)) {
                reserveManager.addTask(reserveFabric.createChangePackage(orderItem, 1.0));
            }
        }

        orderItem.setCount(delta);
        items.get(pos).setCount(orderItem.getCount());
        orderItem.setTotalSum(orderItem.getPrice() * orderItem.getCount());
        recalculateSum();
        recalculateStatus();
        fireItemChangedEvent(pos, orderItem);
        editingResult = EDITING_RESULT_ORDER_CHANGED;
        setOrderModified();
    }


    /**
     * Установить кол-во блюда
     *
     * @param orderItem Блюдо, кол-во которого необходимо изменить
     */
    public void setItemCount(NamedOrderItem orderItem, double newCount) {
        // Old count minus new count, e.g. 5 set to 2 gives 3, and 2 set to 5 gives -3, matching
        // the +1.0 and -1.0 used by dec and inc. newCount is not range-checked here.
        double delta = orderItem.getCount() - newCount;
        List<NamedOrderItem> items = order.getItemsList();
        int pos = items.indexOf(orderItem);
        // обычная логика работы с кол-вом
        if (orderItem.isEnPrepCnt() && (orderItem.getStatus() == OrderItem.STATUS_PRINTED
                                     || orderItem.getStatus() >= OrderItem.STATUS_COOKING)) {
            if (orderItem.getInitCount() != orderItem.getCount()) {
                items.get(pos).setInitCount(items.get(pos).getCount());
            }
        }
        else {
            if (reserveFabric.isItemReservable(orderItem)) {
                reserveManager.addTask(reserveFabric.createChangePackage(orderItem, delta));
            }
        }

        orderItem.setCount(newCount);
        items.get(pos).setCount(orderItem.getCount());
        orderItem.setTotalSum(orderItem.getPrice() * orderItem.getCount());
        recalculateSum();
        recalculateStatus();
        fireItemChangedEvent(pos, orderItem);
        editingResult = EDITING_RESULT_ORDER_CHANGED;
        setOrderModified();
    }

    /**
     * Пересчитать сумму
     */
    private void recalculateSum() {
        // Adds up getDisplayedSum for every item except canceled ones, e.g. 2 × 150 plus a
        // canceled 300 gives 300; sumDiscount is not affected.
        double sum = 0.0;
        for (NamedOrderItem item : getItemList()) {
            // для отделения логики показа суммы используем getDisplayedSum()
            if (item.getStatus() != OrderItem.STATUS_CANCELED) {
                sum += item.getDisplayedSum();
            }
        }
        this.sum.setValue(sum);
    }

    /**
     * Derives status from the order and its items: a precheck order status wins, otherwise
     * canceled items are skipped and the rest are split into unsent (STATUS_NEW) and already sent.
     */
    private void recalculateStatus() {
        OrderLogicStatus status = OrderLogicStatus.NEW;
        if (order == null) {
            status = OrderLogicStatus.NEW;
        } else if (order.getStatus() == OrderStatus.PRECHECK) {
            status = OrderLogicStatus.PRECHECKED;
        } else {
            boolean hasNew = false;
            boolean hasBefore = false;
            for (NamedOrderItem orderItem : getItemList()) {
                if (orderItem.getStatus() == OrderItem.STATUS_CANCELED) {
                    continue;
                }

                if (orderItem.getStatus() == OrderItem.STATUS_NEW) {
                    hasNew = true;
                } else {
                    hasBefore = true;
                }
            }
            // Only new gives NEW, only sent gives PRINTED, and both give READY_FOR_PRINT; with no
            // counted items (empty list or all canceled) status stays NEW.
            if (hasNew && !hasBefore) {
                status = OrderLogicStatus.NEW;
            } else if (!hasNew && hasBefore) {
                status = OrderLogicStatus.PRINTED;
            } else if (hasNew) {
                status = OrderLogicStatus.READY_FOR_PRINT;
            }
        }
        orderLogicStatus.setValue(status);
    }

    /**
     * Nothing happens when the order has no card id. Otherwise the card is looked up on the server
     * during createOrderLogic; a missing card clears the id to "". A RequestException is only
     * printed and boundCard stays null, with no card event.
     */
    private void initCard() {
        if (TextUtils.isEmpty(order.getCardId())) return;
        GetCardRequest request = new GetCardRequest(App.getApp().getServiceAddress(), order.getCardId());
        try {
            boundCard = request.execute();
            if (boundCard != null) {
                order.setCardId(boundCard.getId());
            } else {
                order.setCardId("");
            }
            // Resolving the card marks the editing result as changed even when the id is
            // unchanged.
            editingResult =
                    EDITING_RESULT_ORDER_CHANGED;
            fireCardChangedEvent(boundCard);
        } catch (Request.RequestException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilt from scratch, counting only top-level items whose status is STATUS_READY.
     */
    private void initReadyCount() {
        readyItemCount = 0;
        for (NamedOrderItem item : getItemList()) {
            if (item.getStatus() == OrderItem.STATUS_READY) {
                readyItemCount++;
            }
        }
    }

    public void addCourse() {
        coursesLogic.addCourse();
    }

    public void selectCourse(int course) {
        coursesLogic.selectCourse(course);
    }

    /**
     * Изменить статус заказа
     *
     * @param changeStatusListener Коллбек для уведомления об изменении статуса или ошибке в процессе изменения статуса
     */
    public void changeStatus(ChangeStatusListener changeStatusListener,
                             ChangeStatusOperationListener changeStatusOperationListener) {
        // Dispatch by current status: a new fast-food order goes to the cash flow, a new or mixed
        // order is printed to the kitchen, a printed order gets a precheck, and a prechecked order
        // only re-sets the same value and reports success.
        OrderLogicStatus status = orderLogicStatus.getValue();
        if (status == OrderLogicStatus.NEW && isFastFood()) {
            handleToCash(changeStatusListener, changeStatusOperationListener);
        } else if (status == OrderLogicStatus.NEW || status == OrderLogicStatus.READY_FOR_PRINT) {
            handlePrint(changeStatusListener, changeStatusOperationListener);
        } else if (status == OrderLogicStatus.PRINTED) {
            handlePrecheck(changeStatusListener, changeStatusOperationListener);
        } else if (status == OrderLogicStatus.PRECHECKED) {
            orderLogicStatus.setValue(OrderLogicStatus.PRECHECKED);
            changeStatusListener.onStatusChanged();
        }
    }

    /**
     * Waits for queued reservations before checking for unsent items, unlike handlePrint, which
     * checks first; both failures go to onConnectionError.
     */
    private void handleToCash(ChangeStatusListener changeStatusListener,
                              ChangeStatusOperationListener changeStatusOperationListener) {
        boolean allReservesCompleted = reserveManager.waitWorkFinishing();
        if (!isReadyForPrint()) {
            changeStatusListener.onConnectionError(App.getApp().getString(R.string.no_positions_fore_fastfood));
            return;
        }
        if (!allReservesCompleted) {
            changeStatusListener.onConnectionError(App.getApp().getString(R.string.reservation_error));
            return;
        }
        // applyReserve then recalc: the server first commits the reservations made while editing
        // and then recalculates the order.
        List<CommandBundle> commandBundles = new ArrayList<>(2);
        commandBundles.add(CommandBundle.applyReserve(order.getId()));
        commandBundles.add(CommandBundle.recalc(order.getId()));
        // The same update, unload and command layout is used by every server call here; the unload
        // filter selects this order by id, and OrderParser turns the reply into an Order.
        BaseRequest request = new BaseRequest.Builder<Order>()
                .addUpdate("Order", 3, 0)
                .addUnload("Order", String.format("[ObjID] = '%s'", order.getId()))
                .addCommandList(commandBundles)
                .addEntity(order)
                .registerSerializer(Order.class, new OrderSerializer())
                .setAddressPool(App.getApp().getServiceAddress())
                .setPassword(SharedPrefsHelper.get().getUserPass())
                .setParser(new OrderParser())
                .create();
        try {
            Order serverOrder = (Order) request.execute();
            // A null result means the request itself failed; getErrorDescription supplies the
            // text.
            if (serverOrder == null) {
                changeStatusListener.onConnectionError(request.getErrorDescription());
            } else {
                // After a successful reply, the order is marked actual, the server copy is stored,
                // and the order is reloaded from the database. If the order is gone, a listener
                // that is set is told and the method stops. The order is then reloaded a
                // second time and the courses are rebuilt from it.
                setOrderActual();
                functions.saveUserOrder(serverOrder);
                Order currentOrder = functions.getItemsForOrder(serverOrder.getId());
                if (currentOrder != null) {
                    order = currentOrder;
                } else {
                    if (orderDeletedListener != null) {
                        orderDeletedListener.onOrderDeleted();
                    }
                    return;
                }
                recalculateStatus();
                recalculateSum();
                Order updatedOrder = functions.getItemsForOrder(serverOrder.getId());
                coursesLogic.init(updatedOrder);
                order = updatedOrder;
                recalculateSum();
                recalculateStatus();
                List<NamedOrderItem> items = updatedOrder.getItemsList();
                // Server-side errors are reported only after the local state has been refreshed
                // from the reply, so the screen shows what the server actually stored.
                if (request.hasErrors()) {
                    changeStatusListener.onServerError(request.getErrorDescription());
                } else {
                    fireItemListChangedEvent(items);
                    changeStatusListener.onStatusChanged();
                    // A successful hand-off resets the editing result, while the print and
                    // precheck flows set it to changed.
                    editingResult = EDITING_RESULT_NOTHING;
                }
            }
        } catch (Request.RequestException e) {
            changeStatusListener.onConnectionError(Request.getExceptionDescription(App.getApp(), e));
            e.printStackTrace();
        }
    }

    /**
     * Prints the order and a precheck in one request. guestNum -2 means all guests; the listener
     * is asked only when the order has more than one seat and the guest list does not show exactly
     * one guest with items. A result of -100 aborts.
     */
    private void handlePrecheck(ChangeStatusListener changeStatusListener,
                                ChangeStatusOperationListener changeStatusOperationListener) {
        int guestNum = -2; // все гости
        List<Guest> guests = getGuestList();
        if (order.getSeats() != 1 && OrderLogic.getEnabledGuestCount(guests) != 1) {
            guestNum = changeStatusOperationListener.requestValue(1, Collections.emptyList());
            if (guestNum == -100) {
                changeStatusListener.onChangeStatusAbort();
                return;
            }
        }
        BaseRequest request = new BaseRequest.Builder<Order>()
                .addUpdate("Order", 3, 0)
                .addUnload("Order", String.format("[ObjID] = '%s'", order.getId()))
                .addCommandList(Arrays.asList(
                        CommandBundle.printOrder(order.getId(), 0),
                        CommandBundle.printPrecheck(order.getId(), guestNum)
                ))
                .addEntity(order)
                .registerSerializer(Order.class, new OrderSerializer())
                .setAddressPool(App.getApp().getServiceAddress())
                .setPassword(SharedPrefsHelper.get().getUserPass())
                .setParser(new OrderParser())
                .create();
        try {
            Order result = (Order) request.execute();
            if (result == null) {
                changeStatusListener.onConnectionError(request.getErrorDescription());
            } else {
                setOrderActual();
                functions.saveUserOrder(result);
                Order currentOrder = functions.getItemsForOrder(result.getId());
                if (currentOrder != null) {
                    order = currentOrder;
                } else {
                    if (orderDeletedListener != null) {
                        orderDeletedListener.onOrderDeleted();
                    }
                    return;
                }
                recalculateStatus();
                recalculateSum();
                Order updatedOrder = functions.getItemsForOrder(result.getId());
                coursesLogic.init(updatedOrder);
                order = updatedOrder;
                recalculateSum();
                recalculateStatus();
                List<NamedOrderItem> items = updatedOrder.getItemsList();
                if (request.hasErrors()) {
                    changeStatusListener.onServerError(request.getErrorDescription());
                } else {
                    fireItemListChangedEvent(items);
                    // Unlike handleToCash, the success path here marks the editing result as
                    // changed.
                    editingResult = EDITING_RESULT_ORDER_CHANGED;
                    changeStatusListener.onStatusChanged();
                }
            }
        } catch (Request.RequestException e) {
            e.printStackTrace();
            changeStatusListener.onConnectionError(Request.getExceptionDescription(App.getApp(), e));
        }
    }

    /**
     * Вернет список возможных гостей для разбивки счета.
     */
    public List<Guest> getGuestList() {
        // count becomes the highest guest number on any item, e.g. items for guests 1 and 3 give
        // count 3 and guests 1 (state 1), 2 (state 0) and 3 (state 1). Guest numbers must be at
        // least 1, since they are used as guestNum - 1 array indexes.
        int count = 0;
        for (NamedOrderItem orderItem : getItemList()) {
            count = Math.max(orderItem.getGuestNum(), count);
        }
        List<Guest> result = new ArrayList<>();
        boolean[] occupiedPlaces = new boolean[count];
        for (NamedOrderItem orderItem : getItemList()) {
            occupiedPlaces[orderItem.getGuestNum() - 1] = true;
        }
        for (int i = 0; i < count; ++i) {
            result.add(new Guest(i + 1, occupiedPlaces[i] ? 1 : 0));
        }
        return result;
    }

    /**
     * Counts guests whose state is non-zero, i.e. those with at least one item in getGuestList;
     * e.g. the list for guests 1 and 3 gives 2.
     */
    public static int getEnabledGuestCount(List<Guest> guests) {
        int count = 0;
        for (Guest guest: guests) {
            if (guest.getState() != 0) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Requires at least one unsent item and all reservations finished, each reported through
     * onConnectionError. Course 0 is used unless courses are enabled and isFirstCurseNeverPrinted
     * is false, in which case the listener picks the course and -1 aborts.
     */
    private void handlePrint(ChangeStatusListener changeStatusListener,
                               ChangeStatusOperationListener changeStatusOperationListener) {
        if (!isReadyForPrint()) {
            changeStatusListener.onConnectionError(
                    App.getApp().getString(R.string.no_positions_for_print_to_kitchen));
            return;
        }

        boolean allReservesCompleted = reserveManager.waitWorkFinishing();
        if (!allReservesCompleted) {
            changeStatusListener.onConnectionError(
                    App.getApp().getString(R.string.reservation_error));
            return;
        }

        int courseNumber = 0;
        if (coursesLogic.isCoursesEnabled()
                && !coursesLogic.isFirstCurseNeverPrinted()) {
            courseNumber = changeStatusOperationListener.requestValue(
                    0,
                    coursesLogic.getCoursesForPrint());
            if (courseNumber == -1) {
                changeStatusListener.onChangeStatusAbort();
                return;
            }
        }
        // A fresh DBFunctions instance is used here instead of the field.
        DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());

        List<CommandBundle> commandBundles = new ArrayList<>();
        commandBundles.add(CommandBundle.applyReserve(order.getId()));
        commandBundles.add(CommandBundle.recalc(order.getId()));
        // Print goes last so the kitchen receives the order only after reservations are applied
        // and totals recalculated.
        commandBundles.add(CommandBundle.printOrder(order.getId(), courseNumber));
        order.getItemsList().get(0).getStatus();

        BaseRequest request = new BaseRequest.Builder<Order>()
                .addUpdate("Order", 3, 0)
                .addUnload("Order", String.format("[ObjID] = '%s'", order.getId()))
                .addCommandList(commandBundles)
                .addEntity(order)
                .registerSerializer(Order.class, new OrderSerializer())
                .setAddressPool(App.getApp().getServiceAddress())
                .setPassword(SharedPrefsHelper.get().getUserPass())
                .setParser(new OrderParser())
                .create();
        try {
            Order serverOrder = (Order) request.execute();
            if (serverOrder == null) {
                changeStatusListener.onConnectionError(request.getErrorDescription());
            } else {
                setOrderActual();
                functions.saveUserOrder(serverOrder);
                Order currentOrder = functions.getItemsForOrder(serverOrder.getId());
                if (currentOrder != null) {
                    order = currentOrder;
                } else {
                    if (orderDeletedListener != null) {
                        orderDeletedListener.onOrderDeleted();
                    }
                    return;
                }
                recalculateStatus();
                recalculateSum();
                Order updatedOrder = functions.getItemsForOrder(serverOrder.getId());
                coursesLogic.init(updatedOrder);
                order = updatedOrder;
                recalculateSum();
                recalculateStatus();
                List<NamedOrderItem> items = updatedOrder.getItemsList();
                // Unlike handleToCash and handlePrecheck, the list event is fired before the error
                // check, so the refreshed items are shown even when the server reports errors.
                fireItemListChangedEvent(items);
                if (request.hasErrors()) {
                    changeStatusListener.onServerError(request.getErrorDescription());
                } else {
                    // After a successful print the back stack is cleared, so the menu undo no
                    // longer reaches items that went to the kitchen.
                    menuBackStack.clear();
                    changeStatusListener.onStatusChanged();
                    editingResult = EDITING_RESULT_ORDER_CHANGED;
                }
            }
        } catch (Request.RequestException e) {
            e.printStackTrace();
            changeStatusListener.onConnectionError(App.getApp().getString(R.string.server_connection_error));
        }
    }

    /**
     * Public variant of handlePrint that marks items FORCE_PRINTED locally and sends only
     * applyReserve and recalc, without a print command. Course selection and precondition checks
     * are the same as in handlePrint.
     */
    public void handlePrintIgnoreServer(ChangeStatusListener changeStatusListener,
                             ChangeStatusOperationListener changeStatusOperationListener) {
        if (!isReadyForPrint()) {
            changeStatusListener.onConnectionError(
                    App.getApp().getString(R.string.no_positions_for_print_to_kitchen));
            return;
        }

        boolean allReservesCompleted = reserveManager.waitWorkFinishing();
        if (!allReservesCompleted) {
            changeStatusListener.onConnectionError(
                    App.getApp().getString(R.string.reservation_error));
            return;
        }

        int courseNumber = 0;
        if (coursesLogic.isCoursesEnabled() && !coursesLogic.isFirstCurseNeverPrinted()) {
            courseNumber = changeStatusOperationListener.requestValue(
                    0,
                    coursesLogic.getCoursesForPrint());
            if (courseNumber == -1) {
                changeStatusListener.onChangeStatusAbort();
                return;
            }
        }

        // With course 0 every item in the list is marked, whatever its status; otherwise only the
        // chosen course's items are. Children are marked with their parent, and done is set on all
        // of them.
        for (NamedOrderItem item: order.getItemsList()) {
            if (courseNumber == 0) {
                item.setStatus(OrderItem.STATUS_FORCE_PRINTED);
                item.setDone(true);
                for (NamedOrderItem innerItem: item.getChildren()) {
                    innerItem.setStatus(OrderItem.STATUS_FORCE_PRINTED);
                    innerItem.setDone(true);
                }
            }
            else {
                if (item.getCourseNum() == courseNumber) {
                    item.setStatus(OrderItem.STATUS_FORCE_PRINTED);
                    item.setDone(true);
                    for (NamedOrderItem innerItem: item.getChildren()) {
                        innerItem.setStatus(OrderItem.STATUS_FORCE_PRINTED);
                        innerItem.setDone(true);
                    }
                }
            }
        }

        DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());

        List<CommandBundle> commandBundles = new ArrayList<>();
        commandBundles.add(CommandBundle.applyReserve(order.getId()));
        commandBundles.add(CommandBundle.recalc(order.getId()));
        order.getItemsList().get(0).getStatus();

        // addEntity sends the locally marked statuses with the update, so the server stores the
        // force-printed state.
        BaseRequest request = new BaseRequest.Builder<Order>()
                .addUpdate("Order", 3, 0)
                .addUnload("Order", String.format("[ObjID] = '%s'", order.getId()))
                .addCommandList(commandBundles)
                .addEntity(order)
                .registerSerializer(Order.class, new OrderSerializer())
                .setAddressPool(App.getApp().getServiceAddress())
                .setPassword(SharedPrefsHelper.get().getUserPass())
                .setParser(new OrderParser())
                .create();
        try {
            Order serverOrder = (Order) request.execute();
            if (serverOrder == null) {
                changeStatusListener.onConnectionError(request.getErrorDescription());
            } else {
                setOrderActual();
                functions.saveUserOrder(serverOrder);
                Order currentOrder = functions.getItemsForOrder(serverOrder.getId());
                if (currentOrder != null) {
                    order = currentOrder;
                } else {
                    if (orderDeletedListener != null) {
                        orderDeletedListener.onOrderDeleted();
                    }
                    return;
                }
                recalculateStatus();
                recalculateSum();
                Order updatedOrder = functions.getItemsForOrder(serverOrder.getId());
                coursesLogic.init(updatedOrder);
                order = updatedOrder;
                recalculateSum();
                recalculateStatus();
                List<NamedOrderItem> items = updatedOrder.getItemsList();
                fireItemListChangedEvent(items);
                if (request.hasErrors()) {
                    changeStatusListener.onServerError(request.getErrorDescription());
                } else {
                    menuBackStack.clear();
                    changeStatusListener.onStatusChanged();
                    editingResult = EDITING_RESULT_ORDER_CHANGED;
                }
            }
        } catch (Request.RequestException e) {
            e.printStackTrace();
            // The hardcoded text replaces the server_connection_error resource used by
            // handlePrint.
            changeStatusListener.onConnectionError("Произошла ошибка при связи с сервером");
        }
    }

    /**
     * True when any item is still STATUS_NEW; canceled and already sent items do not count, so a
     * list with only those cannot be printed.
     */
    private boolean isReadyForPrint() {
        boolean readyForPrint = false;
        for (OrderItem item : order.getItemsList()) {
            if (item.getStatus() == OrderItem.STATUS_NEW) {
                readyForPrint = true;
                break;
            }
        }
        return readyForPrint;
    }

    /**
     * Завершить работу с заказом
     *
     * @param finishOperationListener Колбек для уведомления об успешном завершении или ошибке
     * @param calculate               true, если перед разблокировкой нужно применить резервы и пересчитать заказ
     */
    public void finishEditing(FinishOperationListener finishOperationListener, boolean calculate) {
        // Builds either a plain unlock or, when calculate is true, applyReserve, recalc and
        // unlock; in the calculate case, unfinished reservations stop the close with an error and
        // nothing is sent.
        DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());
        List<CommandBundle> commandBundles = new ArrayList<>(2);
        if (calculate) {
            boolean allReservesCompleted = reserveManager.waitWorkFinishing();
            if (!allReservesCompleted) {
                finishOperationListener.onOperationError("Есть ошибки при резервировании. Отмените блюда перед закрытием");
                return;
            }
            commandBundles.add(CommandBundle.applyReserve(order.getId()));
            commandBundles.add(CommandBundle.recalc(order.getId()));
        }
        commandBundles.add(CommandBundle.unlock(order.getId()));
        BaseRequest.Builder builder = new BaseRequest.Builder<>();
        builder.addUpdate("Order", 3, 0)
                .addUnload("Order", String.format("[ObjID] = '%s'", order.getId()))
                .addCommandList(commandBundles);
        // This condition holds exactly when calculate is false: a bare unlock sends no order
        // entity and parses only errors, so serverOrder is then null and nothing is saved.
        if (commandBundles.size() == 1 && commandBundles.get(0).getCommand() == Command.UNLOCK_ORDER) {
            builder.setParser(new ErrorParser());
        }
        else {
            builder.addEntity(order)
                    .registerSerializer(Order.class, new OrderSerializer())
                    .setParser(new OrderParser());
        }
        builder.setAddressPool(App.getApp().getServiceAddress())
                .setPassword(SharedPrefsHelper.get().getUserPass());
        BaseRequest request = builder.create();
        try {
            Order serverOrder = (Order) request.execute();
            // Any server error stops the close; on success the reply, if present, is saved locally
            // before the listener is told.
            if (request.hasErrors()) {
                finishOperationListener.onOperationError(request.getErrorDescription());
            } else {
                if (serverOrder != null) {
                    functions.saveUserOrder(serverOrder);
                }
                List<Menu> menuList = DBFunctions
                        .newInstance(DBHelper.getInstance())
                        .getMenusForUser(SharedPrefsHelper.get().getUserId());
                // The stored current menu id is checked against the user's menus and cleared to ""
                // when not found, so the next screen does not open a menu the user no longer has.
                String menuId = SharedPrefsHelper.get().getCurrentMenuId();
                boolean menuFound = false;
                for (Menu menuI : menuList) {
                    if (menuI.getId().equals(menuId)) {
                        menuFound = true;
                        break;
                    }
                }
                // переданное в преференсы меню не найдено, ничего страшного -
                // обнулим...
                if (!menuFound) {
                    SharedPrefsHelper.get().setCurrentMenuId("");
                }
                // order.getId() is read from the local order, since serverOrder may be null.
                finishOperationListener.onOrderClosed(editingResult, order.getId());
            }
        } catch (Request.RequestException e) {
            e.printStackTrace();
            // Connection failures show the exception message or, when it is empty, a Wi-Fi hint;
            // every other failure gets a generic close error.
            if (e.getExceptionType() == Request.RequestException.ExceptionType.CONNECTION) {
                String errorDesc = e.getMessage();
                finishOperationListener.onOperationError(
                        TextUtils.isEmpty(errorDesc) ? "Ошибка связи. Проверьте Wi-fi и попробуйте еще раз." : errorDesc);
            } else {
                finishOperationListener.onOperationError("Произошла ошибка при попытке закрыть заказ");
            }
        }
    }

    /**
     * Each fire method walks the listener snapshot in registration order; a listener that throws
     * stops delivery to the ones after it.
     */
    void fireItemAddedEvent(int pos, NamedOrderItem orderItem) {
        for (OrderItemsListener listener : orderItemsListeners) {
            listener.onItemAdded(pos, orderItem);
        }
    }

    void fireItemRemovedEvent(int pos, NamedOrderItem orderItem) {
        for (OrderItemsListener listener : orderItemsListeners) {
            listener.onItemRemoved(pos, orderItem);
        }
    }

    void fireItemListChangedEvent(List<NamedOrderItem> orderItems) {
        for (OrderItemsListener listener : orderItemsListeners) {
            listener.onListChanged(orderItems);
        }
    }

    void fireItemChangedEvent(int pos, NamedOrderItem orderItem) {
        for (OrderItemsListener listener : orderItemsListeners) {
            listener.onItemChanged(pos, orderItem);
        }
    }

    void fireItemSwapedEvent(int pos, NamedOrderItem orderItem) {
        for (OrderItemsListener listener : orderItemsListeners) {
            listener.onItemSwaped(pos, orderItem);
        }
    }

    /**
     * Reports whether any item is ready to serve; called with false by serveItem and
     * serveAvailableItems.
     */
    void fireHaveItemsForServe(boolean value) {
        for (OrderItemsListener listener : orderItemsListeners) {
            listener.onHaveItemsForServe(value);
        }
    }

    /**
     * Tells the UI whether the just-added item at this position may have its modifiers edited.
     */
    void fireItemCanEdtiModsEvent(int pos, NamedOrderItem orderItem, boolean value) {
        for (OrderItemsListener listener : orderItemsListeners) {
            listener.onItemCanEditMods(pos, orderItem, value);
        }
    }

    /**
     * Used by the reservation failure handler so the row can show the failure flag and offer
     * resolve or ignore.
     */
    void fireItemReserveFailed(int pos, NamedOrderItem orderItem) {
        for (OrderItemsListener listener : orderItemsListeners) {
            listener.onItemReserveFailed(pos, orderItem);
        }
    }

    void fireCardChangedEvent(Card card) {
        for (OnCardChangedListener listener: cardChangedListeners) {
            listener.onCardChanged(card);
        }
    }

    public boolean isAllCoursesPrinted() {
        return coursesLogic.isAllCoursesPrinted();
    }

    public boolean isFastFood() {
        // Order origin is set in createOrderLogic for new orders; changeStatus uses this check to
        // route a new fast-food order to the cash flow instead of the kitchen.
        return order.getOrigin() == Order.Origin.FASTFOOD;
    }

    public Double getSum() {
        return sum.getValue();
    }

    public Double getSumDiscount() {
        return sumDiscount.getValue();
    }

    public OrderLogicStatus getOrderLogicStatus() {
        return orderLogicStatus.getValue();
    }

    /**
     * Returns the order's own list, not a copy; changes made through it skip sum, status and
     * reservation updates.
     */
    public List<NamedOrderItem> getItemList() {
        return order.getItemsList();
    }

    public int getGuestCount() {
        return order.getSeats();
    }

    public int getOrderNum() {
        return order.getNumber();
    }

    public String getObjectName() {
        return areaObject == null ? null : areaObject.getName();
    }

    public String getCardId() {
        return order.getCardId();
    }

    public boolean isOrderCoursed() {
        return order.isCoursed();
    }

    public long getCourseDelay(int course) {
        return coursesLogic.getCourseDelay(course);
    }

    public int getCurrentCourse() {
        return coursesLogic.getCurrentCourse();
    }

    public List<Integer> getCoursesList() {
        return coursesLogic.getCoursesList();
    }

    /**
     * Changing a course delay counts as a modification, so the order is no longer reported as
     * actual.
     */
    public void setCourseDelay(int course, int delay) {
        coursesLogic.setCourseDelay(course, delay);
        setOrderModified();
    }

    public boolean hasItemForServe() {
        return readyItemCount > 0;
    }

    public int getCourseDelayInMinutes(int course) {
        return coursesLogic.getCourseDelayInMinutes(course);
    }

    public boolean isOrderNew() {
        return order.getNumber() == Order.ORDER_NUMBER_NEW;
    }

    /**
     * EMPTY becomes NEW, ACTUAL or MODIFIED becomes MODIFIED, and NEW is left alone, e.g. a fresh
     * order edited twice stays NEW.
     */
    private void setOrderModified() {
        if (orderModificationState == MODIFICATION_STATE_EMPTY) {
            orderModificationState = MODIFICATION_STATE_NEW;
        }
        else if (orderModificationState != MODIFICATION_STATE_NEW) {
            orderModificationState = MODIFICATION_STATE_MODIFIED;
        }
    }

    /**
     * Called only after a successful server reply, before the reply is stored and the order
     * reloaded.
     */
    private void setOrderActual() {
        orderModificationState = MODIFICATION_STATE_ACTUAL;
    }

    public int getOrderModificationState() {
        return orderModificationState;
    }

    /**
     * Установить новую карту
     *
     * @param cardObjId привязываемая карта или null
     */
    public void setBoundCard(Card cardObjId) {
        setOrderModified();
        boundCard = cardObjId;
        if (boundCard != null) {
            order.setCardId(cardObjId.getId());
        } else {
            order.setCardId("");
        }
        editingResult = EDITING_RESULT_ORDER_CHANGED;
        fireCardChangedEvent(boundCard);
    }

    public Card getBoundCard() {
        return boundCard;
    }

    public void addSumListener(ValueChangedListener<Double> listener) {
        sum.addListener(listener);
    }

    public void removeSumListener(ValueChangedListener<Double> listener) {
        sum.removeListener(listener);
    }

    public void addSumDiscountListener(ValueChangedListener<Double> listener) {
        sumDiscount.addListener(listener);
    }

    public void removeSumDiscountListener(ValueChangedListener<Double> listener) {
        sumDiscount.removeListener(listener);
    }

    public void removeOrderStatusListener(ValueChangedListener<OrderLogicStatus> listener) {
        orderLogicStatus.removeListener(listener);
    }

    public void addOrderStatusListener(ValueChangedListener<OrderLogicStatus> listener) {
        orderLogicStatus.addListener(listener);
    }

    public void addOrderItemsListener(OrderItemsListener orderItemsListener) {
        orderItemsListeners.add(orderItemsListener);
    }

    public void removeOrderItemsListener(OrderItemsListener orderItemsListener) {
        orderItemsListeners.remove(orderItemsListener);
    }

    public void addCourseChangeListener(CoursesChangeListener coursesChangeListener) {
        coursesLogic.addCourseChangeListener(coursesChangeListener);
    }

    public void removeCourseChangeListener(CoursesChangeListener coursesChangeListener) {
        coursesLogic.removeCourseChangeListener(coursesChangeListener);
    }

    public void addOnCardChangedListener(OnCardChangedListener listener) {
        cardChangedListeners.add(listener);
    }

    public void removeOnCardChangedListener(OnCardChangedListener listener) {
        cardChangedListeners.remove(listener);
    }

    public void setMenuBackStack(MenuBackStack menuBackStack) {
        this.menuBackStack = menuBackStack;
    }

    public MenuBackStack getMenuBackStack() {
        return menuBackStack;
    }

    /**
     * Delegates by item id; the outcome comes back through the registered resolved handlers.
     */
    public void handleFailure(NamedOrderItem orderItem) {
        reserveManager.handleFailure(orderItem.getId());
    }

    /**
     * Delegates by item id; onFailureIgnoredHandler then clears the item's failure flag.
     */
    public void ignoreFailure(NamedOrderItem orderItem) {
        reserveManager.ignoreFailure(orderItem.getId());
    }

    public FailedReservePackage.FailureCause getFailureCauseType(NamedOrderItem orderItem) {
        return reserveManager.getFailureCause(orderItem.getId());
    }

    /**
     * A reservable item is handed to the reserve manager and a remove package is queued, and it is
     * not taken out of the list here. A non-reservable item goes through remove, which only acts
     * on STATUS_NEW items.
     */
    public void rejectItem(NamedOrderItem orderItem) {
        if (reserveFabric.isItemReservable(orderItem)) {
            reserveManager.rejectItem(orderItem.getId());
            reserveManager.addTask(reserveFabric.createRemovePackage(orderItem));
        } else {
            remove(orderItem);
        }
    }

    public void setGuestCount(int guestCount) {
        // Changes only the seat count; it does not mark the order modified or affect existing
        // guest numbers.
        order.setSeats(guestCount);
    }

    /**
     * Assigned in the constructor and registered with the per-order ReserveManager by
     * initReserveHandlers.
     */
    private final OnReserveFailureHandler reservePackageFailureHandler;
    private final OnFailureResolvedHandler removeFailureResolvedHandler;
    private final OnFailureResolvedHandler newItemFailureResolveHandler;
    private final OnFailureResolvedHandler changeCountFailureResolvedHandler;
    private final OnFailureIgnoredHandler onFailureIgnoredHandler;
    private final OnReserveCompleteHandler onReserveCompleteHandler;

    /**
     * Produced by recalculateStatus: NEW, READY_FOR_PRINT and PRINTED come from the items, and
     * PRECHECKED from the order's own status.
     */
    public enum OrderLogicStatus {
        NEW,
        READY_FOR_PRINT,
        PRINTED,
        PRECHECKED
    }

    /**
     * Marks the item and its children served without checking the previous status, and lowers
     * readyItemCount once per call; the no-items event fires when the counter is no longer above
     * zero.
     */
    public void serveItem(NamedOrderItem orderItem) {
        orderItem.setStatus(OrderItem.STATUS_SERVED);
        for (NamedOrderItem innerItem: orderItem.getChildren()) {
            innerItem.setStatus(OrderItem.STATUS_SERVED);
        }
        fireItemChangedEvent(getItemList().indexOf(orderItem), orderItem);
        --readyItemCount;
        if (!hasItemForServe()) {
            fireHaveItemsForServe(false);
        }
        setOrderModified();
    }

    /**
     * Only READY items and their children become served, but onItemChanged fires for every item in
     * the list. The counter is then set to zero and the no-items event is always sent.
     */
    public void serveAvailableItems() {
        List<NamedOrderItem> items = getItemList();
        for (NamedOrderItem item : items) {
            if (item.getStatus() == OrderItem.STATUS_READY) {
                item.setStatus(OrderItem.STATUS_SERVED);
                for (NamedOrderItem innerItem: item.getChildren()) {
                    innerItem.setStatus(OrderItem.STATUS_SERVED);
                }
            }
            fireItemChangedEvent(items.indexOf(item), item);
        }
        readyItemCount = 0;
        fireHaveItemsForServe(false);
        setOrderModified();
    }

    public boolean isAllCoursesAdded() {
        return coursesLogic.isAllCoursesAdded();
    }

    /**
     * Only factory: the constructor is private. ARG_FAST_FOOD builds a one-seat, non-coursed
     * fast-food order and ARG_IS_NEW builds a waiter order from the given area object and guest
     * count. Otherwise ARG_ORDER_ID is loaded from the database, and the area object id is then
     * taken from that order.
     */
    public static OrderLogic createOrderLogic(Bundle args) {
        OrderLogic logic = new OrderLogic();
        Order order;
        String areaObjectId = args.getString("ARG_AREA_OBJECT_ID");
        SharedPrefsHelper prefsHelper = SharedPrefsHelper.get();
        if (args.getBoolean("ARG_FAST_FOOD")) {
            order = new Order();
            order.setActive(true);
            order.setId(args.getString("ARG_ORDER_ID"));
            order.setOrigin(Order.Origin.FASTFOOD);
            order.setSeats(1);
            order.setCoursed(false);
            order.setObjectId("");
            order.setUserAddId(prefsHelper.getUserId());
            order.setItemsList(new ArrayList<>());
            order.setDateAdd(TimeUtils.getCurrentTime());
        } else if (args.getBoolean("ARG_IS_NEW")) {
            order = new Order();
            order.setActive(true);
            order.setId(args.getString("ARG_ORDER_ID"));
            order.setOrigin(Order.Origin.WAITER);
            order.setCoursed(prefsHelper.isCourseEnabled());
            order.setObjectId(args.getString("ARG_AREA_OBJECT_ID"));
            order.setSeats(args.getInt("ARG_GUEST_COUNT"));
            order.setUserAddId(prefsHelper.getUserId());
            order.setItemsList(new ArrayList<>());
            order.setDateAdd(TimeUtils.getCurrentTime());
        } else {
            final String orderId = args.getString("ARG_ORDER_ID");
            order = DBFunctions
                    .newInstance(DBHelper.getInstance())
                    .getItemsForOrder(orderId);
            areaObjectId = order.getObjectId();
        }
        AreaObject areaObject = null;
        // The area object is looked up only when an id is known; getObjectName returns null when
        // none was found.
        if (areaObjectId != null) {
            areaObject = DBFunctions
                    .newInstance(DBHelper.getInstance())
                    .getObjectById(areaObjectId);
        }
        logic.order = order;
        logic.areaObject = areaObject;
        // Status and sum need order to be set first, and courses are built from the same order
        // before the reserve manager starts.
        logic.recalculateStatus();
        logic.recalculateSum();
        logic.sumDiscount.setValue(order.getDiscSum());
        logic.coursesLogic = new CoursesLogic(order);
        // New and fast-food orders start as EMPTY so the first edit moves them to NEW rather than
        // MODIFIED.
        if (args.getBoolean("ARG_IS_NEW")
                || args.getBoolean("ARG_FAST_FOOD")) {
            logic.orderModificationState = MODIFICATION_STATE_EMPTY;
        }
        // The manager is obtained by order id and its worker started before the handlers are
        // registered; card lookup and the ready count come last.
        logic.reserveManager = ReserveManager.getInstance(order.getId());
        logic.reserveFabric = logic.reserveManager.getReservePackageFabric();
        logic.reserveManager.startWorker();
        logic.initReserveHandlers();
        logic.initCard();
        logic.initReadyCount();
        return logic;
    }

    /**
     * NEW failures are resolved by removing the item, and COUNT_CHANGE and REMOVE failures by
     * restoring the backup copy; both rollback lambdas do the same thing.
     */
    private void initReserveHandlers() {
        reserveManager.registerOnFailureIgnoredHandler(onFailureIgnoredHandler);
        reserveManager.registerOnFailureResolvedHandler(ReservePackage.ReserveType.NEW, newItemFailureResolveHandler);
        reserveManager.registerOnFailureResolvedHandler(ReservePackage.ReserveType.COUNT_CHANGE, removeFailureResolvedHandler);
        reserveManager.registerOnFailureResolvedHandler(ReservePackage.ReserveType.REMOVE, changeCountFailureResolvedHandler);
        reserveManager.registerOnReserveFailureHandler(reservePackageFailureHandler);
        reserveManager.registerOnReserveCompleteHandler(onReserveCompleteHandler);
    }
}

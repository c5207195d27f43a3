package ru.wellalix.rest.restaurant;

import java.lang.ref.WeakReference;
import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.db.entities.FullArea;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.managers.ModEditor;
import ru.wellalix.rest.restaurant.managers.OrderEditor;
import ru.wellalix.rest.restaurant.managers.OrderItemEditor;
import ru.wellalix.rest.restaurant.ui.order.MenuGroupAdapter;

/**
 * Приложение должно запоминать текущий обрабатываемый заказ, созданную
 * скидочную карту т.д. при поворотах, сворачиваниях и т.д. Поэтому ссылки на
 * обеъекты хранятся здесь, как в кэше.
 */
public class AppCache {

    // Ссылка на текуий заказ
    private String cachedOrderId = null;
    private OrderEditor cachedOrderEditor = null;
    // Ссылка на текуий заказ-позиию
    private String cOrderItemId = null;
    private ModEditor cModEditor = null;
    //Ссылка на текущее меню
    private List<Menu> cachedMenu = null;
    // Ссылка на состояние иерархиеского списска меню
    private MenuGroupAdapter.StateBundle cachedStateBundle = null;
    // Ссылка на список заказов
    private WeakReference<List<FullOrder>> cachedOrdersRef = new WeakReference<List<FullOrder>>(null);
    //Ссылка на список зон
    private WeakReference<List<FullArea>> fullAreasRef = new WeakReference<List<FullArea>>(null);
    /**
     * The order is held only through a weak reference. restoreOrder and restoreAnyOrder can return
     * null once it has been collected, even while orderId still matches.
     */
    private WeakReference<Order> orderRef = new WeakReference<Order>(null);
    private String orderId = null;
    /**
     * The card is held strongly, unlike the order and the lists. It stays until storeCard replaces
     * it or clearCache drops it.
     */
    private Card card = null;
    private String cardId = null;
    //Редактируемая позиция заказа
    private String itemEditorId = null;
    private OrderItemEditor orderItemEdiotr = null;
    /**
     * Очистить все закэшированные данные - при выходе.
     */
    public void clearCache(){
        cachedOrderId = null;
        cachedOrderEditor = null;
        cOrderItemId = null;
        cModEditor = null;

        cachedMenu = null;
        cachedStateBundle = null;

        // Weak references are replaced with empty ones instead of null, so the restore methods can
        // call get() without a null check.
        cachedOrdersRef = new WeakReference<List<FullOrder>>(null);

        fullAreasRef = new WeakReference<List<FullArea>>(null);

        orderRef = new WeakReference<Order>(null);
        orderId = null;

        card = null;

        orderItemEdiotr = null;
    }

    /**
     * Запоминаем текущий редактируемый заказ
     */
    public synchronized void storeOrderEditor(String orderId, OrderEditor orderEditor) {

        // Null is rejected so that a null result from restoreOrderEditor only ever means "no
        // editor for this id".
        if (orderEditor == null)
            throw new NullPointerException("orderEditor is null");
        cachedOrderId = orderId;
        cachedOrderEditor = orderEditor;
    }

    /**
     * Восстанавливаем текущий редактируемый заказ
     */
    public synchronized OrderEditor restoreOrderEditor(String orderId) {

        // The editor is returned only for the same order id. A null argument never matches, and a
        // different id yields null so the caller creates a fresh editor.
        if (cachedOrderId != null && cachedOrderId.equals(orderId))
            return cachedOrderEditor;
        return null;
    }

    /**
     * Returns the last editor whatever order it belongs to, or null if none is cached.
     */
    public synchronized OrderEditor restoreLastOrderEditor() {
        return cachedOrderEditor;
    }

    /**
     * Сбрасываем бли закэшированные данные.
     */
    public synchronized void clearCachedOrderEditor() {
        // With the editor set to null, restoreOrderEditor returns null for any id afterwards.
        cachedOrderId = "";
        cachedOrderEditor = null;
    }

    /**
     * Запоминаем текущую редактируемую позицию заказа
     *
     * @param orderItemId
     * @param modEditor
     */
    public synchronized void storeModEditor(String orderItemId, ModEditor modEditor) {

        // Null is rejected for the same reason as in storeOrderEditor: null from resoreModEditor
        // means only "not cached".
        if (modEditor == null)
            throw new NullPointerException("modEditor is null");

        cOrderItemId = orderItemId;
        cModEditor = modEditor;
    }

    /**
     * Восстанавливаем текущую редактируемую позцию заказа
     *
     * @param orderItemId
     * @return modEditor
     */
    public synchronized ModEditor resoreModEditor(String orderItemId) {

        if (cOrderItemId != null && cOrderItemId.equals(orderItemId))
            return cModEditor;
        return null;
    }

    /**
     * Удаляем текущую модефикацию
     */
    public synchronized void removeModEditor() {
        cOrderItemId = null;
        cModEditor = null;
    }

    //Меню
    /**
     * Запоминаем меню
     *
     * @param menuList
     */
    public synchronized void storeMenuList(List<Menu> menuList) {
        cachedMenu = menuList;
    }

    /**
     * Возвращаем сохранёный список с меню
     *
     * @return List::Menu
     */
    public synchronized List<Menu> restoreMenuList() {
        return cachedMenu;
    }

    /**
     * Удаляем меню
     */
    public synchronized void clearMenuList() {
        cachedMenu = null;
    }

    /**
     * Запоминаем текущий бандл с данными состояния меню
     *
     * @param bundle
     */
    public synchronized void storeStateBundle(MenuGroupAdapter.StateBundle bundle) {
        cachedStateBundle = bundle;
    }

    /**
     * Возвращаем сохранённый бандл с данными состояния меню
     *
     * @return StateBundle
     */
    public synchronized MenuGroupAdapter.StateBundle restoreStateBundle() {
        return cachedStateBundle;
    }

    /**
     * Удаляем данные текущего состояния меню
     */
    public synchronized void clearStateBundle() {
        cachedStateBundle = null;
    }

    /**
     * Запоминаем ссылку на список заказов
     *
     * @param orderList
     */
    public synchronized void storeOrdersList(List<FullOrder> orderList) {

        // Only a weak reference is kept, so the caller must hold the list elsewhere or it may be
        // collected.
        if (orderList == null)
            throw new NullPointerException("orderList is null");

        cachedOrdersRef = new WeakReference<List<FullOrder>>(orderList);
    }

    /**
     * Получаем список всех заказов
     *
     * @return - List::FullOrder
     */
    public synchronized List<FullOrder> restoreOrdersList() {
        // May return null after garbage collection even if clearOrdersCache was never called, so
        // the caller must be ready to reload.
        return cachedOrdersRef.get();
    }

    /**
     * Сбрасываем список всех заказов
     */
    public synchronized void clearOrdersCache() {

        cachedOrdersRef = new WeakReference<List<FullOrder>>(null);
    }

    //========= Зоны ========================================================
    /**
     * Запоминаем заданный список зон
     *
     * @param fullAreas
     */
    public synchronized void storeFullAreasList(List<FullArea> fullAreas) {

        if(fullAreasRef == null){
            throw new NullPointerException("fullAreas is null");
        }
        // The list is held weakly. Passing null leaves the same empty reference that
        // clearFullAreasList sets.
        fullAreasRef = new WeakReference<List<FullArea>>(fullAreas);
    }

    /**
     * Восстанавливаем заданный список зон
     *
     * @return - List<FullArea>
     */
    public synchronized List<FullArea> restoreFullAreasList() {
        return fullAreasRef.get();
    }

    /**
     * Сбрасываем зоны
     */
    public synchronized void clearFullAreasList() {
        fullAreasRef = new WeakReference<List<FullArea>>(null);
    }

    /**
     * Запоминаем текущий обрабатываемый заказ
     *
     * @param orderId
     * @param order
     */
    public synchronized void storeOrder(String orderId, Order order) {
        orderRef = new WeakReference<Order>(order);
        this.orderId = orderId;
    }

    /**
     * Возвращаем текущий обрабатываемый заказ по ID
     *
     * @return - Order
     */
    public synchronized Order restoreOrder(String orderId) {
        // orderId must not be null here, because equals is called on the argument.
        if (orderId.equals(this.orderId)) {
            return orderRef.get();
        }
        return null;
    }

    /**
     * Возвращаем текущий обрабатываемый заказ
     *
     * @return - Order
     */
    public synchronized Order restoreAnyOrder() {
        return orderRef.get();
    }

    /**
     * Сбрасываем текущий заказ
     */
    public synchronized void clearOrder() {
        orderRef = new WeakReference<Order>(null);
        orderId = null;
    }

    /**
     * Запоминаем созданную скидочную карту
     *
     * @param cardId - String::UUID
     * @param card
     */
    public synchronized void storeCard(String cardId, Card card) {
        this.card = card;
        this.cardId = cardId;
    }

    /**
     * Возвращаем скидочную карту по заданному ID
     *
     * @param cardId - String::UUID
     * @return Card
     */
    public synchronized Card restoreCard(String cardId) {
        // cardId must not be null, because equals is called on the argument.
        if (cardId.equals(this.cardId)) {
            return card;
        }
        return null;
    }

    /**
     * Запоминаем текущую позицию заказа
     *
     * @param id - String::UUID
     * @param editor
     */
    public synchronized void storeItemEditor(String id, OrderItemEditor editor) {
        itemEditorId = id;
        orderItemEdiotr = editor;
    }

    /**
     * Восстанавливаем позицию заказа
     *
     * @param id - Sstring::UUID
     * @return OrderItemEditor
     */
    public synchronized OrderItemEditor restoreItemEditor(String id) {
        if (itemEditorId != null && itemEditorId.equals(id)) {
            return orderItemEdiotr;
        }
        return null;
    }

    /**
     * Возвращаем позцию заказа
     *
     * @return OrderItemEditor
     */
    public synchronized OrderItemEditor restoreItemEditor() {
        return orderItemEdiotr;
    }
}

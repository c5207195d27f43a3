/*
 * Process-wide application object that owns the database, the service address pool, the auth token
 * and the Rx streams for areas, orders, waiters, order types, menus and modifiers that callers
 * reach through getApp(). Most getters build a server request, keep it in a field and return that
 * stream until an update flag or clearData drops it. Menus go into GroupMenusCache after each
 * product is matched to its modifiers. Server tasks move through a queue: callers add TaskOrders
 * to fifo, a one-second timer moves the head into linkedHashMapTask and sends it, and a second
 * timer polls the returned task id until it succeeds or fails. onCreate creates the database, the
 * menu cache and the address pool, so calls that use them must wait for it.
 */
package ru.wellalix.rest.restaurant;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import ru.wellalix.rest.restaurant.db.entities.FullArea;
import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderType;
import ru.wellalix.rest.restaurant.db.entities.PayType;
import ru.wellalix.rest.restaurant.room.AppDb;
import ru.wellalix.rest.restaurant.soap.net.AddressPool;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.util.ExceptionHandler;
import ru.wellalix.rest.restaurant.util.OrderUtils;
import ru.wellalix.rest.restaurant.util.TimeUtils;
import ru.wellalix.restart.waiter.sync.SyncService;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.sync.rest.AreaResponse;
import ru.wellalix.restart.waiter.sync.rest.IsMenuChangedResponse;
import ru.wellalix.restart.waiter.sync.rest.MenuResponse;
import ru.wellalix.restart.waiter.sync.rest.ModEntity;
import ru.wellalix.restart.waiter.sync.rest.ModGroup;
import ru.wellalix.restart.waiter.sync.rest.ModGroupResponse;
import ru.wellalix.restart.waiter.sync.rest.ModifiersResponse;
import ru.wellalix.restart.waiter.sync.rest.OrderItemsResponse;
import ru.wellalix.restart.waiter.sync.rest.OrderTypesResponse;
import ru.wellalix.restart.waiter.sync.rest.OrdersResponse;
import ru.wellalix.restart.waiter.sync.rest.PlaceResponse;
import ru.wellalix.restart.waiter.sync.rest.TaskError;
import ru.wellalix.restart.waiter.sync.rest.TaskOrder;
import ru.wellalix.restart.waiter.sync.rest.TaskRequest;
import ru.wellalix.restart.waiter.sync.rest.UserInfo;
import ru.wellalix.restart.waiter.sync.rest.UserResponse;
import ru.wellalix.restart.waiter.sync.signals.EventUncork;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.messages.MessagesManager;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventRestartApp;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventUpdateListOrders;
import ru.wellalix.restart.waiter.ui.phone.order.precheck.pay.PayPresenter;
import ru.wellalix.restart.waiter.utils.UiUtils;

public class App extends MultiDexApplication {

    public enum AppType {RESTART, FASTFOOD}

    /**
     * Mutable and static: it starts as RESTART, but the constructor sets FASTFOOD, so once the
     * application object exists it always reads FASTFOOD.
     */
    public static AppType APP_TYPE = AppType.RESTART;
    /**
     * Assigned in the constructor, so getApp() returns null only before Android has built the
     * application object.
     */
    private static App app;
    // Если установлен - то запускаем демо версию
    private boolean isDemo = false;
    /**
     * Starts true and is only ever set to false through setNeedCheckInFalse; nothing shown sets it
     * back.
     */
    private boolean needCheckIn = true; // Требуется ли начать смену
    /**
     * Set in onCreate from the FLAG_DEBUGGABLE bit of the application info.
     */
    private boolean debuggable = false;
    /**
     * An empty value means the token is not loaded yet; getToken then reads it from preferences.
     */
    private String token = ""; // token авторизации
    private AppDb db; //ссылка на бд
    private IAddressPool serviceAddress; // структурка про путь к сервису итп итд
    /**
     * Filled lazily by getAndroidId and kept for the life of the process.
     */
    private String deviceId;

    /**
     * Created in onCreate; every menu method dereferences it, so none of them can run earlier.
     */
    private GroupMenusCache groupMenusCache;
    private final AppCache appCache = new AppCache();

    /**
     * Like the stream fields below, null means the next getter call builds a new request;
     * clearData nulls all of them except this one.
     */
    private Observable<List<OrderType>> getOrderTypes; // список видов доставки/заказа
    private Observable<List<UserInfo>> getWaiters; // список официантов данной компании
    /**
     * Rows of the order being edited that has a server id; replaced by setEditOrder and nulled by
     * clearData.
     */
    private Single<List<NamedOrderItem>> getOrderItems; // список блюд редактируемого заказа
    private FullOrder editOrder; // редактируемый заказ

    private MessagesManager messagesManager;
    private PayPresenter payPresenter; // shared by the precheck payment fragments

    private Observable<List<FullOrder>> getOrders; // заказы за последние сутки
    private Observable<List<FullArea>> getArea; // список зон и столиков

    /**
     * Replaced on each getGroupModifierFromServer call; the previous stream becomes the fallback
     * when the new request fails.
     */
    private Observable<List<ModGroup>> getGroupModifier;
    private String idUser = ""; // id вошедшего пользователя
    private String nameUser = ""; // имя вошедшего пользователя
    /**
     * Null means no choice has been made; clearData resets it to null.
     */
    private Boolean guestSelection = null;
    /**
     * Starts as an immutable empty list until setPayTypes stores a real one.
     */
    private List<PayType> payTypes = Collections.emptyList();
    /**
     * Keyed by order id; getSelectionGuestById treats a missing key as true.
     */
    private HashMap<String, Boolean> hashMapSelectGuest = new HashMap<>();



    /**
     * Tasks waiting their turn. The sender timer takes the head only when linkedHashMapTask is
     * empty, and the status timer clears the whole queue when a task fails.
     */
    private LinkedList<TaskOrder> fifo = new LinkedList<TaskOrder>();
    /**
     * Tasks in flight, keyed by object id with the task name as value; a non-empty map blocks the
     * next queued task.
     */
    private LinkedHashMap<String, String> linkedHashMapTask = new LinkedHashMap<>();
    /**
     * Object ids whose task request has been sent and not yet answered.
     */
    private HashSet<String> pendingTaskRequests = new HashSet<>();
    /**
     * Object id to server task id for tasks whose status is still being polled; an entry also
     * stops the sender from sending that object again.
     */
    private HashMap<String, String> hashTaskResponse = new HashMap<>();
    /**
     * Failed tasks keyed by object id, holding the server message and the task name; cleared only
     * by clearData.
     */
    private HashMap<String, TaskError> hashTaskError = new HashMap<>();
    /**
     * Last displayed state seen for each order id, compared by getOrders to flag status changes;
     * it is never cleared.
     */
    private HashMap<String, OrderUtils.OrderState> hashStatus = new HashMap<>();


    /**
     * Any change to one of the three address keys rebuilds the address pool from current
     * preferences; other keys are ignored.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener =
            (preferences, s) -> {
                if (s.equals("service address") ||
                        s.equals("alt server enabled") ||
                        s.equals("alt service address"))
                    reinitServiceAddress();
            };
    /**
     * Rows for an order not yet saved (id "0" or "-1"); it starts as an empty list, and clearData
     * resets it to one.
     */
    private Single<List<NamedOrderItem>> getOrderItemsNew = Single.just(new ArrayList<>());

        /**
         * Both timers start here, before onCreate, and their subscriptions are never disposed, so
         * they run for the whole process.
         */
        public App() {
            app = this;
            APP_TYPE = AppType.FASTFOOD;
            // Status poller: each second it asks for the status of one task id, the first value
            // the HashMap yields. A failed poll becomes an empty result, so the timer keeps
            // running.
            Observable.interval(1, TimeUnit.SECONDS)
                    .flatMap(aLong -> {
                        if (hashTaskResponse.values().iterator().hasNext()) {
                            String taskOrder = hashTaskResponse.values().iterator().next();
                            return Api.getApi().getStatusTask(taskOrder).onErrorResumeNext(Observable.empty());
                        } else return Observable.empty();
                    })
                    .onErrorResumeNext(Observable.empty())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            taskResponse -> {
                                // Status 1 means done: removing the id from both maps lets the
                                // sender take the next queued task. The list refresh is posted
                                // only when the queue is empty, so a batch of three tasks posts
                                // one refresh after the third completes.
                                if (taskResponse.getStatus() == 1) {
                                    hashTaskResponse.remove(taskResponse.getObject_id());
                                    linkedHashMapTask.remove(taskResponse.getObject_id());
                                    if (fifo.size() == 0)
                                        RxBus.getInstance().post(new EventUpdateListOrders(true));
                                } else if (taskResponse.getStatus() == 2) {
                                    hashTaskResponse.remove(taskResponse.getObject_id());
                                    String nameTask = linkedHashMapTask.remove(taskResponse.getObject_id());
                                    hashTaskError.put(taskResponse.getObject_id(), new TaskError(taskResponse
                                            .getResult_message(), nameTask));
                                    RxBus.getInstance().post(new EventUpdateListOrders(true));
                                    if (fifo.size() > 0) {
                                        fifo.clear();
                                    }
                                }
                            }, throwable -> {
                            }
                    );

            // Sender: ticks on the main thread from time zero, so the map and queue changes below
            // and the reply handlers all run on the main thread.
            Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .flatMap(aLong -> {
                        // Only the tick that takes a task from the queue passes that task's
                        // choice; for entries put into the map any other way, conf stays "0".
                        String conf = "0";
                        // Starts a queued task only when nothing is in flight, so queued tasks run
                        // strictly one after another.
                        if (linkedHashMapTask.size() == 0 && fifo.size() > 0) {
                            TaskOrder taskOrder = fifo.removeFirst();
                            conf = String.valueOf(taskOrder.getChoice());
                            linkedHashMapTask.put(taskOrder.getIdOrder(), taskOrder.getNameTask());
                        }
                        for (Map.Entry<String, String> entry : linkedHashMapTask.entrySet()) {
                            String nameTask = entry.getValue();
                            String object_id = entry.getKey();
                            // A request goes out for each in-flight object with no request
                            // awaiting a reply, until hashTaskResponse holds a server task id for it.
                            if (!object_id.isEmpty() && hashTaskResponse.get(object_id) == null
                                    && pendingTaskRequests.add(object_id)) {
                                // Unpack tasks send an empty second argument and put the object id
                                // in the third; every other task sends the object id and conf.
                                TaskRequest taskRequest;
                                if (!nameTask.equals("UnpackAdd") && !nameTask.equals("UnpackCancel")) {
                                    taskRequest = new TaskRequest(nameTask, object_id, conf);
                                } else {
                                    taskRequest = new TaskRequest(nameTask, "", object_id);
                                }
                                Api.getApi().getTask(taskRequest).subscribeOn(Schedulers.computation())
                                        .observeOn(AndroidSchedulers.mainThread()).subscribe(taskResponse -> {
                                            // Clearing the pending mark first matters: without it
                                            // the object could never be sent again.
                                            pendingTaskRequests.remove(object_id);
                                            // Unpack replies are final and are never polled: the
                                            // result goes out as EventUncork and the in-flight map
                                            // is emptied so the next task can start. Other replies
                                            // store the server task id, which hands the object
                                            // over to the status poller.
                                            if (nameTask.equals("UnpackAdd") || nameTask.equals("UnpackCancel")) {
                                                RxBus.getInstance().post(new EventUncork(taskResponse.getMessage(), nameTask, object_id, true));
                                                linkedHashMapTask.clear();
                                            } else {
                                                RxBus.getInstance().post(new EventUpdateListOrders(false));
                                                hashTaskResponse.put(taskResponse.getObject_id(), taskResponse.getTask_id());
                                            }
                                        }, throwable -> {
                                            // On failure the whole in-flight map is emptied so the
                                            // queue can move on; fifo itself is kept, unlike a
                                            // status-2 failure.
                                            pendingTaskRequests.remove(object_id);
                                            linkedHashMapTask.clear();

                                            // The message shown is the one found on the cause of
                                            // the exception returned by UiUtils.parserError.
                                            String text = UiUtils.parserError(throwable, getApplicationContext()).getCause().getMessage();
                                            if (!nameTask.equals("UnpackAdd") && !nameTask.equals("UnpackCancel")) {
                                                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
                                            }else {
                                                RxBus.getInstance().post(new EventUncork(text, nameTask, object_id, false));
                                            }
                                        });
                            }
                        }
                        // Requests are fired as side effects with their own subscriptions, so the
                        // outer stream emits nothing.
                        return Observable.empty();
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe(
                            list -> {
                            }, throwable -> {
                            }
                    );
        }

        /**
         * Returns the live map, so callers change the same state the timers read.
         */
        public LinkedHashMap<String, String> getLinkedHashMapTask() {
            return linkedHashMapTask;
        }

        public boolean isDemo() {
            return isDemo;
        }

        public AppDb getDb() {
            return db;
        }

        public GroupMenusCache getGroupMenusCache() {
            return groupMenusCache;
        }

        public String getIdCurrentMenu() {
            return groupMenusCache.getIdCurrentMenu();
        }

        public HashMap<String, Boolean> getHashMapSelectGuest() {
            return hashMapSelectGuest;
        }

        /**
         * Defaults to true when the order has no entry. Example: an id never stored gives true,
         * and an id stored as false gives false.
         */
        public Boolean getSelectionGuestById(String idOrder){
            if (hashMapSelectGuest.get(idOrder) == null)
                return true;
            else return hashMapSelectGuest.get(idOrder);
        }

        public void setDemo(boolean demo) {
            isDemo = demo;
        }

        /**
         * The live queue: callers append TaskOrders here, and the sender timer takes them in
         * order.
         */
        public LinkedList<TaskOrder> getFifo() {
            return fifo;
        }

        public HashMap<String, TaskError> getHashTaskError() {
            return hashTaskError;
        }

        /**
         * Empties only the in-flight map; stored task ids stay in hashTaskResponse and are still
         * polled.
         */
        public void forceClearTask(){
                linkedHashMapTask.clear();
        }

        /**
         * Drops the cached streams so the next getter call fetches again. Order types, the task
         * queue, in-flight tasks, pending requests and hashStatus are left as they are.
         */
        public void clearData() {
            getOrderItems = null;
            getOrderItemsNew = Single.just(new ArrayList<>());
            getArea = null;
            getOrders = null;
            getWaiters = null;
            hashTaskResponse.clear();
            hashTaskError.clear();
            guestSelection = null;
        }

        /**
         * Data is cleared before the event is posted, so listeners that rebuild their screens
         * fetch fresh data.
         */
        public void restartApp() {
            clearData();
            RxBus.getInstance().post(new EventRestartApp());
        }

        public static App getApp() {
            return app;
        }


        /**
         * The next getMessagesManager call builds a new manager, picking up the current user id.
         */
        public void clearMessagesManager() {
            if (messagesManager != null) {
                messagesManager.stopMessages();
                messagesManager = null;
            }
        }

        /**
         * Built lazily for the stored user, reading messages from a number of days back that is
         * taken from preferences.
         */
        public MessagesManager getMessagesManager() {
            if (messagesManager == null) {
                messagesManager = new MessagesManager(getApp().getApplicationContext(),
                        SharedPrefsHelper.get().getUserId(),
                        TimeUtils.getDateTimeBeforeDays(SharedPrefsHelper.get().getDaysForMessage()));
            }
            return messagesManager;
        }

        /**
         * The payment screen's presenter outlives its fragment, so the entered payment survives
         * the fragment being rebuilt; clearPayPresenter drops it when the screen is left.
         */
        public PayPresenter getPayPresenter() {
            if (payPresenter == null) {
                payPresenter = new PayPresenter(getApplicationContext());
            }
            return payPresenter;
        }

        /**
         * Setting the view to null before dropping the reference makes the next getPayPresenter
         * call start from a new, empty presenter.
         */
        public void clearPayPresenter() {
            if (payPresenter != null) {
                // A null view also drops its bus subscriptions.
                payPresenter.setView(null);
                payPresenter = null;
            }
        }

        /**
         * While both the field and the stored token are empty, every call reads preferences again.
         */
        public String getToken() {
            if (token.isEmpty())
                token = SharedPrefsHelper.get().getToken(); // token авторизации
            return token;
        }

        public void setIdCurrentMenu(String idCurrentMenu) {
            groupMenusCache.setIdCurrentMenu(idCurrentMenu);
        }

        public boolean isNeedCheckIn() {
            return needCheckIn;
        }

        public void setNeedCheckInFalse() {
            this.needCheckIn = false;
        }

        public IAddressPool getServiceAddress() {
            return serviceAddress;
        }

        /**
         * Called by the preference listener whenever an address key changes; it also replaces any
         * pool built earlier in onCreate.
         */
        public void reinitServiceAddress() {
            serviceAddress = new AddressPool(SharedPrefsHelper.get());
        }

        // Если изначально версия младше ожидаемой (см REST_API_VERSION_CODE_MIN)
        // вернется true, иначе false
        public static boolean checkIfThatRestApiVersionTooOld() {
            // With REST_API_VERSION_CODE_MIN at 2, a stored code of 1 gives true and a stored code
            // of 2 or more gives false.
            return SharedPrefsHelper.get().getRestApiCodeVersion() < REST_API_VERSION_CODE_MIN;
        }

        /**
         * Same check against a version code given by the caller, for features that need a newer
         * API.
         */
        public static boolean checkIfThatRestApiVersionTooOld(int requiredVersionCode) {
            return SharedPrefsHelper.get().getRestApiCodeVersion() < requiredVersionCode;
        }

        @Override
        public void onCreate() {
            super.onCreate();

            db = AppDb.getInstance(this);
            groupMenusCache = new GroupMenusCache();
            // True when the FLAG_DEBUGGABLE bit is set in the application flags.
            debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            // onCreate runs on the main thread, so the handler covers only that thread.
            Thread.currentThread().setUncaughtExceptionHandler(ExceptionHandler.inContext(this));

            // The GUID is made only when none is stored, so it stays the same across launches; it
            // is stored wrapped in braces.
            if (SharedPrefsHelper.get().getDeviceGuid().isEmpty()) {
                SharedPrefsHelper.get().setDeviceGuid("{" + UUID.randomUUID().toString() + "}");
            }
            serviceAddress = new AddressPool(SharedPrefsHelper.get());

            SharedPrefsHelper.get().registerOnSharedPreferenceChangeListener(preferenceChangeListener);


            // Puts every cached stream into its reset state before the sync service starts asking
            // for data.
            clearData();

            // Both UIs post their data and order updates to this service.
            SyncService.launch(this);


        }

    public boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Read from secure settings once, then cached.
     */
    public String getAndroidId() {
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

        /**
         * Keeps memory and preferences in step, so getToken returns the same value after a
         * restart.
         */
        public void setToken(String token) {
            this.token = token;
            SharedPrefsHelper.get().setToken(token);
        }

        /**
         * Fetches the order's rows and copies the menu type from the item in the current menu with
         * the same product id (the last match wins). The rows are then sorted by course number,
         * lowest first. cache() makes every subscriber share one request and one result.
         */
        public Single<List<NamedOrderItem>> getOrderRowFromServer(String idOrder) {
            return Api.getApi().getOrderRow(idOrder)
                    .map(OrderItemsResponse::getItems)
                    .flatMap(Observable::fromIterable)
                    .map(item ->  {
                        for (GroupMenuItem grItem : groupMenusCache.getCurrentMenu()) {
                            if (grItem.getProdId().equals(item.getProdId())) {
                                item.setType(grItem.getType());
                            }
                        }
                        return item;
                    })
                    .toSortedList((item, t1) -> item.getCourseNum().compareTo(t1.getCourseNum()))
                    .subscribeOn(Schedulers.io())
                    .cache();

        }

        /**
         * Ids "0" and "-1" mark an order not yet on the server, which uses the local list; any
         * other id uses the rows loaded by setEditOrder. setEditOrder must have been called first.
         */
        public Single<List<NamedOrderItem>> getRowEditOrder() {
            if (editOrder.getId().equals("0") || editOrder.getId().equals("-1")) {
                return getOrderItemsNew;
            } else {
                return getOrderItems;
            }
        }


        /**
         * Keeps only rows with the given status; any error yields an empty list instead of
         * failing.
         */
        public Single<List<NamedOrderItem>> getRowEditOrder(int status) {
            return getRowEditOrder()
                    .toObservable()
                    .flatMap(Observable::fromIterable)
                    .filter(item -> item.getStatus() == status)
                    .toList()
                    .onErrorReturnItem(new ArrayList<>());
        }

        /**
         * A non-empty result means the order has rows already printed, ready or served.
         */
        public Single<List<NamedOrderItem>> checkForPreCheck() {
            return getRowEditOrder()
                    .toObservable()
                    .flatMap(Observable::fromIterable)
                    .filter(item -> item.getStatus() == OrderItem.STATUS_PRINTED || item.getStatus() == OrderItem.STATUS_READY || item.getStatus() == OrderItem.STATUS_SERVED)
                    .toList()
                    .onErrorReturnItem(new ArrayList<>());
        }

        /**
         * Совершает запрос с сервера для проверки изменений в меню.
         * По результатам запроса, принимает решение о загрузке нового меню.
         * Вне зависимости от возможных ошибок совершает коллбек.
         *
         * @param onComplete коллбек по завершению обработки
         */
        public void checkForUpdateMenu(OnComplete onComplete) {
            String currentMenu = groupMenusCache.getIdCurrentMenu();
            Api.getApi().getIsMenuChanged(currentMenu, groupMenusCache.getLastUpdateTime(currentMenu))
                    .map(IsMenuChangedResponse::isChanged)
                    .subscribeOn(Schedulers.io())
                    .subscribe(isChanged -> {
                        if (isChanged) {
                            getMenuGroup(true)
                                    .subscribe(groupMenuItems -> {
                                        onComplete.onComplete();
                                    }, throwable -> {
                                        throwable.printStackTrace();
                                        onComplete.onComplete();
                                    });
                        } else {
                            onComplete.onComplete();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        onComplete.onComplete();
                    });

        }

        /**
         * Возвращает предметы меню с указанным id.
         * Если меню уже есть в кэше, сначала запрашивает у сервера, изменилось ли оно,
         * и загружает его заново только при изменении.
         *
         * @param menuId id меню
         * @return список предметов меню
         */
        public Single<List<GroupMenuItem>> getMenuGroup(String menuId) {
            if (getApp().getGroupMenusCache().getMenuExists(menuId)) {
                return Single.fromObservable(Api.getApi().getIsMenuChanged(menuId, groupMenusCache
                        .getLastUpdateTime(menuId)))
                        .map(r -> getMenuGroup(menuId, r.isChanged()).blockingGet())
                        .subscribeOn(Schedulers.io());
            } else {
                return getMenuGroup(menuId, true);
            }
        }

        public Single<List<GroupMenuItem>> getMenuGroup(boolean allowLoadFromDb) {
            return getMenuGroup(groupMenusCache.getIdCurrentMenu(), allowLoadFromDb);
        }

        /**
         * With the flag false, a cached non-empty menu is returned at once. Otherwise the menu is
         * fetched, merged with modifiers, stored with its server timestamp, and cached. If the
         * request fails, the cached list is returned when one existed, else an empty list.
         * Example: flag false with an empty cached menu forces a fetch, and a failed fetch then
         * returns that empty list.
         */
        public Single<List<GroupMenuItem>> getMenuGroup(String menuId, boolean allowLoadFromDb) {
            Single<List<GroupMenuItem>> single = null;
            if (!allowLoadFromDb) {
            List<GroupMenuItem> menu;
                if ((menu = groupMenusCache.getMenu(menuId)) != null) {
                    single = Single.just(menu);
                }
                // An empty cached menu counts as missing and forces a fetch.
                if (single != null && single.blockingGet().size() == 0) {
                    allowLoadFromDb = true;
                }
            }
            if (single == null || allowLoadFromDb) {
                Single<List<GroupMenuItem>> groupMenu = Api.getApi().getMenuGroup(menuId)
                        .doOnError(throwable -> throwable.printStackTrace())
                        .map(m -> {
                    // The timestamp is saved as soon as the response arrives, and later change
                    // checks send it back to the server.
                    groupMenusCache.setLastUpdateTime(menuId ,m.getTimestamp());
                    return m;
                })
                        .map(MenuResponse::getMenu_items)
                        .flatMap(Observable::fromIterable)
                        .map(GroupMenuItem::getInstance)
                        .toList()
                        .toObservable()
                        .zipWith(getApp().getModifiers().defaultIfEmpty(new ArrayList<>())
                                        .onErrorReturnItem(new ArrayList<>()),
                                (groupsMenuList, modEntityList) -> {
                                    // Matches every item against every modifier by product id. A
                                    // match marks the item as having modifiers and adds that
                                    // modifier, and auto choice follows the last match. A positive
                                    // min_mods forces auto choice to true.
                                    for (GroupMenuItem groupMenu1 : groupsMenuList) {
                                        for (ModEntity mod : modEntityList) {
                                            if (groupMenu1.getProdId().equals(mod.getIdProduct())) {
                                                groupMenu1.setModifier(true);
                                                groupMenu1.setAutoChoice(mod.isAutoChoice());
                                                groupMenu1.addItemModifier(mod);
                                                if (groupMenu1.getMin_mods() > 0) {
                                                    //Если минимально количество больше нуля выбираем автоматические меню
                                                    groupMenu1.setAutoChoice(true);
                                                }
                                            }
                                        }
                                    }
                                    return groupsMenuList;
                                })
                        .zipWith(getApp().getGroupModifierFromServer().defaultIfEmpty(new ArrayList<>())
                                        .onErrorReturnItem(new ArrayList<>()),
                                (groupMenuItems, modGroups) -> {
                                    return groupMenuItems;
                                })
                        .single(new ArrayList<>())
                        .map(groupMenuList -> {
                    // Only a successful fetch reaches the cache; failures skip this step.
                    groupMenusCache.setMenu(menuId, groupMenuList);
                    return groupMenuList;
                })
                        .subscribeOn(Schedulers.io());
                if (single == null) {
                    single = Single.just(new ArrayList<>());
                }
                // The cached list, or an empty list, is the fallback when the request fails;
                // cache() lets all subscribers share one request.
                single = groupMenu.onErrorResumeNext(single).cache();
            }

            return single;
        }

        /**
         * The fallback is chosen when this method is called, so it is the stream that existed
         * before, or an empty list on the first call.
         */
        private Observable<List<ModGroup>> getGroupModifierFromServer() {
            getGroupModifier = Api
                    .getApi()
                    .getGroupModifier()
                    .map(ModGroupResponse::getGroup_modifier)
                    .onErrorResumeNext(getGroupModifier == null ?
                            Observable.just(new ArrayList<>()) : getGroupModifier)
                    .cache();
            return getGroupModifier;
        }
        /**
         * Never starts a request: it returns the last stored stream, or an empty list if no fetch
         * has been made yet.
         */
        public Observable<List<ModGroup>> getGroupModifier() {
            return getGroupModifier == null ? Observable.just(new ArrayList<>()) : getGroupModifier;
        }

        /**
         * Areas are fetched once, sorted by position and cached until clearData. A full update
         * refills each area's objects with the places whose area id matches; for example, places
         * with area ids "5", "5" and "7" give area "5" two objects. The cached list holds the same
         * area objects, so the refill also appears in later calls without the flag.
         */
        public Observable<List<FullArea>> getArea(boolean needUpdate) {
            if (getArea == null) {
                getArea = Api.getApi().getArea()
                        .map(AreaResponse::getArea)
                        .flatMap(Observable::fromIterable)
                        .toSortedList((area, t1) -> area.getPos().compareTo(t1.getPos()))
                        .map(FullArea::getInstanse)
                        .toObservable()
                        .subscribeOn(Schedulers.io())
                        .cache();
            }

            // Если указан флаг полного обновления, то в добавок к уже подготовленному спику
            // столиков добавляем информацию о занятых и т.п (запрашиваем place)
            if (needUpdate) {
                return getArea
                        .zipWith(Api.getApi().getPlaces().map(PlaceResponse::getObject),
                                (areas, places) -> {
                                    // A null or empty place list leaves the areas' objects
                                    // untouched.
                                    if (places != null && places.size() > 0) {
                                        for (FullArea area : areas) {
                                            area.getObjectsList().clear();
                                            for (FullAreaObject place : places) {
                                                if (area.getId().equals(place.getAreaID())) {
                                                    area.getObjectsList().add(place);
                                                }
                                            }
                                        }
                                    }
                                    return areas;
                                })
                        .onErrorResumeNext(throwable -> getArea).subscribeOn(Schedulers.io());
            } else return getArea;
        }

        /**
         * Not cached: each subscription sends a new request, and results arrive on the main
         * thread.
         */
        public Observable<List<UserInfo>> getWaiters(boolean needUpdate) {
            if (needUpdate || getWaiters == null) {
                getWaiters = Api
                        .getApi()
                        .getWaitersList()
                        .map(UserResponse::getUsersList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
            return getWaiters;
        }

        /**
         * Same pattern as getWaiters: rebuilt when asked or missing, uncached, delivered on the
         * main thread.
         */
        public Observable<List<OrderType>> getOrderTypes(boolean shouldReload) {
            if (shouldReload || getOrderTypes == null) {
                getOrderTypes = Api
                        .getApi()
                        .getOrderTypes()
                        .map(OrderTypesResponse::getOrderTypes)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
            return getOrderTypes;
        }

        public Observable<List<FullOrder>> getOrders(boolean update) {
            Calendar calendar = Calendar.getInstance();
            // The window starts 24 hours before the call and is formatted with formatDateISO.
            calendar.add(Calendar.HOUR, -24);
            if (update || getOrders == null) {
                Observable<OrdersResponse> orderList;
                // Users with right "206" get every waiter's orders; all others get only their own
                // orders, filtered by their user id.
                if (SharedPrefsHelper.get().getUserRights().contains("206")) {
                    orderList = Api.getApi()
                            .getOrders(formatDateISO.format(calendar.getTime()),
                                            "waiter",
                                            true,
                                            "1,3,4"
                            );
                } else {
                    orderList = Api.getApi()
                            .getOrders(formatDateISO.format(calendar.getTime()),
                                            SharedPrefsHelper.get().getUserId(),
                                            "waiter",
                                            true,
                                            "1,3,4"
                            );
                }
                getOrders = orderList
                        .map(OrdersResponse::getOrder)
                        .map(FullOrder::calculateState)
                        .zipWith(getWaiters(true).defaultIfEmpty(new ArrayList<>())
                                        .onErrorReturnItem(new ArrayList<>()),
                                (orders, waiters) -> FullOrder.defineWaitersNames(orders, waiters))
                        .zipWith(getApp().getArea(true).defaultIfEmpty(new ArrayList<>())
                                        .onErrorReturnItem(new ArrayList<>()),
                                (fullOrders, areas) -> FullOrder.calculateAreas(fullOrders, areas))
                        .flatMap(orderFull -> Observable.fromIterable(orderFull))
                        .toSortedList((item, t1) -> item.getDateAdd().compareTo(t1.getDateAdd()) * -1)
                        .cache()
                        .doOnError(throwable -> throwable.printStackTrace())
                        .toObservable()
                        .flatMap(Observable::fromIterable)
                        .map(fullOrder -> {
                            fullOrder.calculateSumOrder();
                            fullOrder.setDisplayedState(OrderUtils.getOrderState(fullOrder.getId(), fullOrder.getOrderStatus(),
                                    fullOrder.getItemsRow()));
                            // An order is flagged as new only when a state was seen before and it
                            // differs now; an order seen for the first time is not flagged.
                            if (hashStatus.get(fullOrder.getId()) != null && !hashStatus.get(fullOrder.getId()).equals(fullOrder.getDisplayedState()))
                                fullOrder.setNewStatus(true);
                            hashStatus.put(fullOrder.getId(), fullOrder.getDisplayedState());
                            return fullOrder;
                        }).toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .toObservable();

            }
            return getOrders;
        }

        public void setUser(String idUser, String nameUser) {
            this.idUser = idUser;
            this.nameUser = nameUser;
        }

        public String getIdUser() {
            return idUser;
        }

        public String getNameUser() {
            return nameUser;
        }

        public FullOrder getEditOrder() {
            return editOrder;
        }

        /**
         * The row request for the new order is prepared here and starts on first subscription; for
         * ids "0" and "-1" getRowEditOrder never uses it.
         */
        public void setEditOrder(FullOrder editOrder) {
            this.editOrder = editOrder;
            getOrderItems = getOrderRowFromServer(this.editOrder.getId());
        }


        public Boolean getGuestSelection() {
            return guestSelection;
        }

        public void setGuestSelection(Boolean guestSelection) {
            this.guestSelection = guestSelection;
        }

        public ru.wellalix.rest.restaurant.AppCache getAppCache() {
            return appCache;
        }

        /**
         * Each call makes a new request; cache() is shared only by subscribers of the returned
         * stream, and errors become an empty list.
         */
        public Observable<List<ModEntity>> getModifiers() {
            return Api.getApi()
                    .getModifiers()
                    .map(ModifiersResponse::getModifier)
                    .onErrorResumeNext(Observable.just(new ArrayList<>()))
                    .cache();
        }

        public static final String DEFAULT_IMAGES_DIR = "images";
        public static final int REST_API_VERSION_CODE_MIN = 2; // Минимальная требуемая версия сервиса API
        public static final String REST_API_VERSION_MIN = "8.3.10.52"; // Минимальная требуемая версия, для информирования пользователя

        public List<PayType> getPayTypes() {
            return payTypes;
        }

        /**
         * Returns a new array copy; changing it leaves the stored list unchanged.
         */
        public PayType[] getPayTypesArray() {
            return payTypes.toArray(new PayType[0]);
        }

        /**
         * Stores the given list itself, so later changes to it show through getPayTypes.
         */
        public void setPayTypes(List<PayType> payTypes) {
            this.payTypes = payTypes;
        }

        /**
         * Callback for checkForUpdateMenu, which calls it once whether or not the menu reloaded.
         */
        public interface OnComplete {
            void onComplete();
        }

        /**
         * Formats year.month.day with dots and puts the literal text %20, a URL-encoded space,
         * before the time. It uses the device's default locale.
         */
        private static SimpleDateFormat formatDateISO = new SimpleDateFormat("yyyy.MM.dd'%20'HH:mm:ss",
                Locale.getDefault());
    }

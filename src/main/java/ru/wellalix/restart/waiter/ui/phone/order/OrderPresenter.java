/*
 * Drives the phone order-editing screen: it builds or loads the order being edited, listens on the
 * RxBus for item, count, card, course, guest and task events, pushes order state into an
 * OrderView, and saves, closes or hands the order to payment through the REST Api. The constructor
 * makes every bus subscription and prepares new or fast-food orders; setView attaches the screen
 * and, when given null, disposes those subscriptions. getData then fills the screen, and edit
 * actions set the modify flag that saveOrder reads to choose between creating, updating or just
 * closing. Saving and closing both end in closeOrder, which clears the pending task.
 */
package ru.wellalix.restart.waiter.ui.phone.order;

import android.content.Context;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.db.entities.OrderParams;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.sync.rest.CardResponse;
import ru.wellalix.restart.waiter.sync.rest.MenuResponse;
import ru.wellalix.restart.waiter.sync.rest.TaskOrder;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventAddCard;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventAddItem;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventChangeOrder;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventCountItems;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventCourseNum;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventGuestNumberChanged;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventRemoveItem;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventSelectMenu;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventTask;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventUpdateListOrders;

class OrderPresenter extends BasePresenter {
    /**
     * Set by setView and may be null, so most view calls below check it first.
     */
    private OrderView view;
    /**
     * Stays null for an existing order until getData finds it on the main thread.
     */
    private FullOrder order; // редактируемый заказ
    /**
     * Besides "0" and a server uid, "-1" selects a fast-food order built in the constructor; the
     * value also keys the app-wide guest-choice map.
     */
    private String idOrder;  // если заказ новый, то "0", иначе, при редактировании uid
    private boolean chooseGuest; //для отметки о выборе количества гостей
    /**
     * Totals as reported by EventCountItems; they are only displayed by showData, never recomputed
     * here.
     */
    private int countItems = 0;
    private double sumItems = 0;
    /**
     * Only ever set to true here, by edit actions and bus edit events; saveOrder and onBackClicked
     * read it.
     */
    private boolean modify = false; //признак модификации заказа

    /**
     * Holds every subscription made in the constructor until setView(null) clears them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Pending server task from EventTask, empty when none; saveOrder and updateOrder queue it and
     * closeOrder resets it.
     */
    private String taskName = "";
    private int choice = 0;

    /**
     * newOrder builds a local order with id "0", and idOrder "-1" builds a fast-food order; if
     * both apply, the fast-food block runs second and replaces the new one. The blockingFirst and
     * blockingGet calls block the calling thread.
     */
    OrderPresenter(Context context, String idOrder, boolean newOrder, boolean fastFood, int countGuest, String oid, boolean guest) {
        super(context);
        this.idOrder=idOrder;
        this.chooseGuest = guest;
        // Only new orders store their initial guest flag now; otherwise the map changes only on
        // EventGuestNumberChanged.
        if (newOrder)
            App.getApp().getHashMapSelectGuest().put(idOrder, chooseGuest);
        // Keeps the field and the app-wide map, keyed by idOrder, in step.
        disposables.add(RxBus.getInstance().getEvent(EventGuestNumberChanged.class).subscribe(
                eventGuestNumberChanged -> {
                    chooseGuest = eventGuestNumberChanged.isChooseGuest();
                    App.getApp().getHashMapSelectGuest().put(idOrder, chooseGuest);
                }
        ));
        // Слушаем добавление и удаление элементов из заказа и обновляем сумму и количество элементов в заказе
        disposables.add(RxBus.getInstance().getEvent(EventAddItem.class).subscribe(
                eventAddItem -> {modify = true;}));
        // Adding or removing a row only marks the order modified; the new count and sum arrive
        // separately through EventCountItems.
        disposables.add(RxBus.getInstance().getEvent(EventRemoveItem.class).subscribe(
                eventRemoveItem -> {modify = true;}));

        // Each count event re-renders the whole header through showData.
        disposables.add(RxBus.getInstance().getEvent(EventCountItems.class).subscribe(
                eventCountItems -> {
                    countItems = eventCountItems.getCount();
                    sumItems = eventCountItems.getSum();
                    showData();
                }
        ));
        // Слушаем изменение курса и отображаем в интерфейсе
        disposables.add(RxBus.getInstance().getEvent(EventCourseNum.class).subscribe(
                courseNum -> {
                    if (view != null)
                        view.setCourseNum(courseNum.getNum());
                }
        ));
        //Слушаем добавление скидочной карты
        disposables.add(RxBus.getInstance().getEvent(EventAddCard.class).subscribe(
                card -> {
                    // The code shown comes from the edited order, not from the event, so the order
                    // must already hold the new card code when EventAddCard is posted.
                    if (view != null)
                        view.setCardCode(order.getCardCode());
                    modify = true;
                }
        ));
        //Слушаем изменение режима заказа (на вынос)
        disposables.add(RxBus.getInstance().getEvent(EventChangeOrder.class).subscribe(
                changeOrder -> {
                    modify = true;
                }
        ));
        // A task event saves at once: saveOrder reads the taskName and choice set here and queues
        // the task after the save request finishes.
        disposables.add(RxBus.getInstance().getEvent(EventTask.class).subscribe(
                task -> {
                    taskName = task.getTask();
                    choice = task.getChoice();
                    saveOrder();
                }
        ));
        if (newOrder) {
            order = FullOrder.newInstance(countGuest, "0");
            order.setObjectId(oid);
            // The area list is taken synchronously from the first emission of getArea.
            order = FullOrder.calculateArea(order, App.getApp().getArea(false).blockingFirst());
            order.setOrigin("waiter");
            order.setUserAddId(SharedPrefsHelper.get().getUserId());

            App.getApp().setEditOrder(order);
            // Emptying the app-wide row list makes the new order start with no rows; saveOrder
            // later copies this list into the order.
            App.getApp().getRowEditOrder().blockingGet().clear();
        }
        //если заказ является быстрым
        if (idOrder.equals("-1")) {
            order = FullOrder.newInstance(1, "-1");
            order = FullOrder.calculateArea(order, App.getApp().getArea(false).blockingFirst());
            order.setOrigin("fastfood");
            App.getApp().setEditOrder(order);
            App.getApp().getRowEditOrder().blockingGet().clear();
        }
    }

    void setView(OrderView view) {
        this.view = view;
        if (view == null) {
            // The subscriptions are not re-created afterwards, so a detached presenter stops
            // reacting to bus events for good.
            disposables.clear();
        }
    }

    //Скачиваем данные заказа для редактирования, либо берем информацию о новом заказе
    public void getData() {
        //если заказ новый, то отображаем только информацию
        if (order != null && (order.getId().equals("0") || order.getId().equals(("-1")))) {
            // Local orders (id "0" or "-1") are already in memory and rendered at once; view is
            // used without a null check here, so setView must come first.
            getCard();
            showData();
            view.setAdapter();
            // Hopping to the io scheduler and back posts setCurrentPageItem(1) to a later
            // main-thread pass, after the adapter set above.
            Observable.just(true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        view.setCurrentPageItem(1);
                    });
            return;
        }
        //иначе находим нужный нам заказ, его номер в нашем случае - uid, и отображаем данные в фрагментах
        App.getApp().getOrders(false)
                .subscribeOn(Schedulers.io())
                .flatMap(Observable::fromIterable)
                .filter(order -> order.getId().equals(idOrder))
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(order -> {
                    // Runs only for the first order whose id equals idOrder; with no match the
                    // Maybe completes empty and neither callback runs.
                    this.order = new FullOrder(order);
                    App.getApp().setEditOrder(this.order);
                    getCard();
                    if (view != null)
                        view.setAdapter();
                }, throwable -> {
                    ru.wellalix.restart.waiter.sync.rest.Error error = parserError(throwable);
                    if (view != null)
                        view.showToastMessage(error.getCause().getMessage());
                });
    }

    private void getCard() {
        // Orders without a card id skip the request.
        if (order == null || order.getCardId().isEmpty()) return;
        Api.getApi().getCardById(order.getCardId())
                .map(CardResponse::getCard)
                .flatMap(Observable::fromIterable)
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(card -> {
                    // Only the first returned card is used; an empty list or any error is ignored
                    // and the card code stays as it was.
                    order.setCardCode(card.getCode());
                }, throwable -> { });
    }

    //Загоняем данные на экран
    private void showData() {
        // Returns quietly while an existing order is still loading.
        if (order == null) return;
        if (view != null)
            view.showTitle(order.getNumber());
        if (view != null)
            view.setGuestsCount(order.getSeats());
        if (view != null)
            view.showCountItem(countItems);
        if (view != null)
            view.setSum(sumItems);
        if (view != null)
            view.setDiscount(order.getDiscSum());
        if (view != null)
            view.setObjectName(order.getObjectName());
        // Доступен ли FastFood(Быстрый счет)
        if (view != null) {
            // ...для быстрого гостевого счета
            view.setFastFood(order.getId().equals("-1"));
        }
        if (view != null) {
            view.setCardCode(order.getCardCode());
        }
        if (view != null) {
            view.setHeaderVisible(View.VISIBLE);
        }
        // Orders with id "-1" or origin "fastfood" get the fast-food header instead of the course
        // switch, so a saved fast-food order also shows it.
        if (!order.getId().equals("-1")&&!order.getOrigin().equals("fastfood")) {
            if (view != null)
                view.setCourseEnable(order.isCoursed());
        } else {
            if (view != null)
                view.setFastFood(true);
        }
    }

    void onBackClicked() {
        // Новым считается заказ, где number == 0
        // То есть если заказ новый или изменен нужно спросить о сохранении
        try {
            // The exit dialog appears only with a non-empty row list and an order that is unsaved
            // or modified; an existing order opened and left untouched closes directly.
            if (order != null &&
                    App.getApp().getRowEditOrder().blockingGet().size() > 0 &&
                    ( order.getNumber() == 0 || modify ) ) {
                if (view != null)
                    view.showExitDialog(R.string.title_save_order);
            } else {
                closeOrder();
            }
        } catch (Exception ex){
            // Any failure still closes the screen after reporting it.
            view.showToastMessage(ex.getMessage());
            ex.printStackTrace();
            closeOrder();
        }
    }

    void onClickChangeMenu() {
        // The menu list is narrowed by weekday, then by the date and time window, then by user
        // access, each step building a new list.
        Api.getApi().getMenu()
                .map(MenuResponse::getMenu)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menu -> {
                    //фильтруем меню по дню недели , дате и пользователю
                    List<Menu> filteredMenu = filterMenuByUser(filterMenuByDate(filterMenuByWeekDay(menu)));
                    view.showMenuChooseDialog(filteredMenu);
                }, throwable -> {
                    ru.wellalix.restart.waiter.sync.rest.Error error = parserError(throwable);
                    view.showToastMessage(error.getCause().getMessage());
                });
    }

    /*Убираем те которые не подходят по дню недели*/
    private List<Menu> filterMenuByWeekDay(List<Menu> menus) {
        // Фильтруем по расписанию, определяемому признаком week:
        // строка из 7 символов, с понедельника по воскресенье, "1" - меню доступно в этот день
        // В Calendar воскресенье имеет номер 1, понедельник 2, ..., суббота 7,
        // поэтому переводим его в номер от 1 (понедельник) до 7 (воскресенье)
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Example: on Sunday DAY_OF_WEEK is 1, daysWeek.get(0) gives 7 and the seventh character
        // (index 6) is checked; on Wednesday 4 maps to 3 and index 2 is checked.
        int dof = calendar.get(Calendar.DAY_OF_WEEK);
        List<Integer> daysWeek = Arrays.asList(7,1,2,3,4,5,6);
        int pos_day = daysWeek.get(dof - 1); // получаем номер дня недели от 1
        List<Menu> filteredMenu = new ArrayList<>();
        for(Menu m:menus){
            // Each week string needs at least pos_day characters, and the chosen character is
            // parsed as a digit; only 1 keeps the menu.
            if ((Integer.parseInt(String.valueOf(m.getWeek().charAt(pos_day - 1)))) == 1) {
                filteredMenu.add(m);
            }
        }
        return filteredMenu;
    }

    private List<Menu> filterMenuByDate(List<Menu> menus) {
        // Фильтруем по расписанию, определяемому полями "Дата с, по" и Время с,по
        // Сравниваем текущее время и время с полями Дата,время с Дата, время по
        // если попадаем между ними тогда показываем в списке
        // может не быть части значений ,поэтому тут работает эвристика приложения восполняем до начала и конца максимальный диапазон
        final DateFormat mdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        // Both formats parse with the device locale and default time zone.
        final DateFormat tdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date currentDate = new Date();
        List<Menu> filteredMenu = new ArrayList<>();
        for(Menu m : menus) {
            // Each menu starts from today's full-day window, then replaces only the bounds it
            // defines.
            Calendar date_begin = Calendar.getInstance();
            Calendar date_end = Calendar.getInstance();

            date_end.setTime(currentDate);
            date_begin.setTime(currentDate);

            date_begin.set(Calendar.HOUR_OF_DAY, 0);
            date_begin.set(Calendar.MINUTE, 0);
            date_begin.set(Calendar.SECOND, 0);

            // Hour 24 on the lenient default Calendar rolls over to 00:00 of the next day, so the
            // default end is the end of today.
            date_end.set(Calendar.HOUR_OF_DAY,  24);
            date_end.set(Calendar.MINUTE, 0);
            date_end.set(Calendar.SECOND, 0);
            try {
                // A begin date on its own moves the start to midnight of that date.
                if (!m.getDate_begin().isEmpty())
                    date_begin.setTime(mdf.parse(m.getDate_begin()));
                // A begin time replaces only the clock fields and keeps the date already set;
                // time_begin "10:00:00" with no dates gives a window from today 10:00 to the
                // following midnight.
                if (!m.getTime_begin().isEmpty()) {
                    Date db = tdf.parse(m.getTime_begin());
                    date_begin.set(Calendar.HOUR_OF_DAY, db.getHours());
                    date_begin.set(Calendar.MINUTE, db.getMinutes());
                    date_begin.set(Calendar.SECOND, db.getSeconds());
                }
                if (!m.getDate_end().isEmpty()) {
                    date_end.setTime(mdf.parse(m.getDate_end()));
                    // An end date without an end time ends at 24:00 of that date, so the whole
                    // last day counts.
                    if (m.getTime_end().isEmpty())
                        date_end.set(Calendar.HOUR_OF_DAY, 24);
                }
                // With time_begin "10:00:00", time_end "15:00:00" and no dates, only the current
                // time today between 10:00 and 15:00 passes.
                if (!m.getTime_end().isEmpty()) {
                    Date ds = tdf.parse(m.getTime_end());
                    date_end.set(Calendar.HOUR_OF_DAY, ds.getHours());
                    date_end.set(Calendar.MINUTE, ds.getMinutes());
                    date_end.set(Calendar.SECOND, ds.getSeconds());
                }
            } catch (ParseException e) {
                // A parse failure skips the remaining overrides for that menu; bounds already set
                // are still used by the check below.
                e.printStackTrace();
            }
            // Both comparisons are strict, so a time exactly on either bound is excluded.
            if (currentDate.before(date_end.getTime())
                    && currentDate.after(date_begin.getTime())) {
                filteredMenu.add(m);
            }
        }
        return filteredMenu;
    }

    private List<Menu> filterMenuByUser(List<Menu> menus) {
        //Убираем из списка те , для которых пользователь не имеет доступа
        List<Menu> filteredMenu = new ArrayList<>();
        for(Menu m : menus) {
            if (m.isAvailable())
                filteredMenu.add(m);
        }
        return filteredMenu;
    }

    void changeGuestsCount(int guestsCount) {
        order.setSeats(guestsCount);
        if (view != null)
            view.setGuestsCount(guestsCount);
        modify = true;
    }

    void onClickCard() {
        view.showCardDialog(order.getCardCode());
    }

    void onClickSearch() {
        view.openMenuSearchFragment(App.getApp().getSelectionGuestById(idOrder));
    }

    void onClickChangeGuestCount() {
        if (view != null) {
            // The dialog returns the choice as a string; "-1" leaves the count unchanged, and any
            // other value must parse as an int.
            view.showGuestCountDialog(order.getSeats(), s -> {
                if (!s.equals("-1")) {
                    changeGuestsCount(Integer.parseInt(s));
                }
            }, App.getApp().getSelectionGuestById(idOrder));
        }
    }

    void saveOrder() {
        //новый измененный заказ создаем на сервере, измененный существующий - обновляем
        if (view != null)
            view.setProgress(true);
        // Number 0 with edits means the order does not exist on the server yet: the shared rows
        // are copied into it and createOrder is sent.
        if (order.getNumber() == 0 && modify) {
            order.setItemsRow(App.getApp().getRowEditOrder().blockingGet());
            order.clearIdInNewRow();
            Api.getApi().createOrder(order)
                    .map(orderResponse -> {
                                // After creation the guest-choice flag is moved from the local id
                                // to the server id, under the id as the readers pass it.
                                App.getApp().getHashMapSelectGuest().remove(order.getId());
                                order.setId(orderResponse.getId());
                                App.getApp().getHashMapSelectGuest().put(order.getId(), chooseGuest);
                                return orderResponse;
                            }
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // After the list refresh, a pending task goes to the front of the app
                        // FIFO, otherwise an OrderRecalc goes to the back.
                        RxBus.getInstance().post(new EventUpdateListOrders(true));
                        if (!taskName.isEmpty()) {
                            App.getApp().getFifo().addFirst(new TaskOrder(order.getId().toUpperCase(), taskName, choice));
                        } else {
                            App.getApp().getFifo().addLast(new TaskOrder(order.getId().toUpperCase(),"OrderRecalc"));
                        }
                        if (view != null)
                            view.setProgress(false);
                        // Payment opens only when receipt printing is enabled, the origin is
                        // "fastfood" and the task is OrderPrint; the argument is evaluated before
                        // closeOrder clears taskName.
                        closeOrder(SharedPrefsHelper.get().getPrintReceipt() && Objects.equals(order.getOrigin(), "fastfood") && Objects.equals(taskName, "OrderPrint") ? true : false);
                    }, throwable -> {
                        // setIdInNewRow is the failure counterpart of the clearIdInNewRow call
                        // above; the screen stays open and shows the error.
                        order.setIdInNewRow();
                        ru.wellalix.restart.waiter.sync.rest.Error error = parserError(throwable);
                        if (view != null) {
                            view.showToastMessage(error.getCause().getMessage());
                            view.setProgress(false);
                        }
                    });
        } else if (modify){
            // An existing modified order copies in the shared rows, and the lockingDelete request
            // must succeed before updateOrder sends them.
            order.setItemsRow(App.getApp().getRowEditOrder().blockingGet());
            Api.getApi().lockingDelete(order.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(lockingResponse -> {
                                updateOrder();
                            },
                            throwable -> {
                                ru.wellalix.restart.waiter.sync.rest.Error error = parserError(throwable);
                                if (view != null) {
                                    view.showToastMessage(error.getCause().getMessage());
                                    view.setProgress(false);
                                }
                            });
        } else {
            // Reached for unmodified orders, including an unedited new one: only a pending task is
            // queued, then the screen closes.
            if (!taskName.isEmpty()) {
                App.getApp().getFifo().addFirst(new TaskOrder(order.getId().toUpperCase(), taskName, choice));
            }
            closeOrder();
        }
    }

    private void updateOrder() {
        order.clearIdInNewRow();
        // The rows go through the same clearIdInNewRow preparation as on creation, and reInitCount
        // runs before sending.
        order.reInitCount();
        Api.getApi().addItemsToOrder(order.getId(), order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Same queueing as after creation, except that the screen closes before the
                    // list refresh is posted.
                    if (!taskName.isEmpty()){
                        App.getApp().getFifo().addFirst(new TaskOrder(order.getId().toUpperCase(), taskName, choice));
                    } else {
                        if (!taskName.equals("OrderPrecheck"))
                            App.getApp().getFifo().addLast(new TaskOrder(order.getId().toUpperCase(),"OrderRecalc"));
                    }
                    if (view != null)
                        view.setProgress(false);
                    closeOrder();
                    RxBus.getInstance().post(new EventUpdateListOrders(true));
                }, throwable -> {
                    order.setIdInNewRow();
                    ru.wellalix.restart.waiter.sync.rest.Error error = parserError(throwable);
                    if (view != null) {
                        view.showToastMessage(error.getCause().getMessage());
                        view.setProgress(false);
                    }
                });
    }

    void closeOrder( ) {
        closeOrder(false);
    }

    /**
     * For local orders (id "0" or "-1") the screen closes without a server call and pay is
     * ignored.
     */
    void closeOrder( Boolean pay) {
        taskName = "";
        if (order == null || order.getId().equals("0") || order.getId().equals("-1")) {
            if (view != null)
                view.close();
            return;
        }
        // Server orders close only after lockingDelete succeeds; on failure the screen stays open
        // with the error shown.
        Api.getApi().lockingDelete(order.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lockingResponse -> {
                    if (view != null) {
                        if (pay)
                            view.openPayActivity(new OrderParams(order));
                        view.close();
                    }
                }, throwable -> {
                    ru.wellalix.restart.waiter.sync.rest.Error error = parserError(throwable);
                    if (view != null) {
                        view.showToastMessage(error.getCause().getMessage());
                        view.setProgress(false);
                    }
                });
    }

    void selectMenu(String menuId) {
        App.getApp().setIdCurrentMenu(menuId);
        RxBus.getInstance().post(new EventSelectMenu(menuId));
    }

    /**
     * Changes only the local order; the server sees it on the next saveOrder.
     */
    void selectOrderType(String orderTypeId) {
        order.setOrderType(orderTypeId);
        modify = true;
    }

    public void onClickAssignWaiter() {
        // When the check reports the server as too old, a notice replaces the waiter list.
        if (App.checkIfThatRestApiVersionTooOld(2)) {
            if (view != null) {
                view.notifyThatRestApiVersionTooOld("8.3.10.52");
            }
        } else {
            // No schedulers are set, so the callbacks run on whichever thread getWaiters emits on.
            App.getApp().getWaiters(false)
                    .subscribe(userInfos ->
                            view.showWaiterChooseDialog(userInfos,
                                    String.valueOf(order.getUserAddId())),
                    throwable -> {
                        ru.wellalix.restart.waiter.sync.rest.Error error = parserError(throwable);
                        view.showToastMessage(error.getCause().getMessage());
                    });
        }
    }

    public void assignWaiter(String waiterId) {
        // Picking the waiter already on the order does not mark it modified.
        if (!waiterId.equals(order.getUserAddId())) {
            order.setUserAddId(waiterId);
            modify = true;
        }
    }

    public boolean getOrderIsCoursed() {
        return order.isCoursed();
    }

    public String getOrderType() {
        return order.getOrderType();
    }

    public int getGuestCount() {
        return order.getSeats();
    }

    public void onClickOrderType() {
        //Важно: функция будет работать на версии server 8.3.35.198 и выше.
        if (App.checkIfThatRestApiVersionTooOld(2)) {
            if (view != null)
                view.notifyThatRestApiVersionTooOld("8.3.35.198");
        } else {
            // The dialog is opened with the current type so it can be marked.
            App.getApp().getOrderTypes(false)
                    .subscribe(orderTypes -> {
                                view.showTypeChooseDialog(orderTypes,
                                        String.valueOf(order.getOrderType()));
                            },
                            throwable -> {
                                ru.wellalix.restart.waiter.sync.rest.Error error = parserError(throwable);
                                view.showToastMessage(error.getCause().getMessage());
                            });
        }
    }
}

/*
 * Shows the rows of the order being edited as one flat list of Course or Guest headers, each
 * followed by its NamedOrderItem rows, and edits those rows in place. RxBus events and view
 * callbacks drive each change: a handler changes a row or the order, usually posts
 * EventChangeOrder, then calls showData. showData rebuilds the grouped list off the main thread
 * and refreshes the totals and buttons right away. currentCourse and currentCourseDelay hold the
 * course that new items join. setCurrentCourse and setDelayCourse set them, and addItem, getData
 * and addCourse call setCurrentCourse. The event subscriptions are made only in the constructor,
 * and setView(null) disposes all of them.
 */
package ru.wellalix.restart.waiter.ui.phone.order.items;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderStatus;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventAddCourse;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventAddItem;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventChangeCourse;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventChangeGuest;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventChangeOrder;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventCountItems;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventCourseNum;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventCourseSetLimit;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventDecreaseCount;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventIncreaseCount;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventRemoveItem;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventSetCount;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventSetCurrentCourse;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventTask;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventUpdateItemsOrder;

class OrderItemsPresenterRest extends BasePresenter {

    /**
     * Passed as the step argument to showCourseDelayDialog; nothing else in this class uses it.
     */
    private static final int DELAY_STEP = 5;
    /**
     * Mixed list of Course or Guest header objects and NamedOrderItem rows handed to the view;
     * each builder fills a new list and swaps it in when it completes.
     */
    private List<Object> viewList = new ArrayList<>();
    /**
     * Course number that addItem gives new items; 0 means none chosen yet, which addItem resolves
     * before building an item.
     */
    private int currentCourse = 0;
    /**
     * Delay copied into new items and fresh Course headers; setCurrentCourse takes it from a row
     * of the chosen course, setDelayCourse sets it, and addCourse resets it to 0.
     */
    private long currentCourseDelay = 0;
    /**
     * Starts as COURSE; setViewGroupMode() can switch it on every showData depending on seat count
     * and the coursed flag.
     */
    private ViewGroupMode viewGroupMode = ViewGroupMode.COURSE;

    private OrderItemsView view;
    /**
     * Read once in the constructor; getChangeActionName and onClickChangeGuest call
     * App.getApp().getEditOrder() again instead of using this field.
     */
    private FullOrder order;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Each subscription below stays active until setView(null) clears the CompositeDisposable;
     * nothing resubscribes afterwards.
     */
    OrderItemsPresenterRest(Context context) {
        super(context);

        order = App.getApp().getEditOrder();
        disposables.add(RxBus.getInstance().getEvent(EventAddItem.class)
                .subscribe((EventAddItem eventAddItem) -> {
                    addItem(eventAddItem.getIdMenu(), eventAddItem.getSeat(), eventAddItem.getListMod(), eventAddItem.getIdItem());
                }));

        disposables.add(RxBus.getInstance().getEvent(EventRemoveItem.class)
                .subscribe((EventRemoveItem event) -> { removeItem(); }));

        disposables.add(RxBus.getInstance().getEvent(EventSetCurrentCourse.class)
                .subscribe((EventSetCurrentCourse event) -> {
                    setCurrentCourse(event.getCurrentCourse());
                    showData();
                }));

        disposables.add(RxBus.getInstance().getEvent(EventAddCourse.class)
                .subscribe((EventAddCourse event) -> { addCourse(); }));

        disposables.add(RxBus.getInstance().getEvent(EventUpdateItemsOrder.class)
                .subscribe(eventUpdateItemsOrder -> showData()));

        disposables.add(RxBus.getInstance().getEvent(EventIncreaseCount.class)
                .subscribe((EventIncreaseCount event) -> {
                    increaseItemAmount(event.getIdItem());
                }));

        disposables.add(RxBus.getInstance().getEvent(EventDecreaseCount.class)
                .subscribe((EventDecreaseCount event) -> {
                    decreaseItemAmount(event.getIdItem());
                }));

        disposables.add(RxBus.getInstance().getEvent(EventSetCount.class)
                .subscribe((EventSetCount event) -> {
                    // The count from the event is passed with an empty string, so setCount uses it
                    // directly when it is nonzero; a zero count makes setCount parse "", which
                    // throws a NumberFormatException that setCount catches, leaving the item
                    // unchanged.
                    setCount(event.getIdItem(), "", event.getCount());
                }));

        disposables.add(RxBus.getInstance().getEvent(EventChangeCourse.class)
                .subscribe((EventChangeCourse eventChangeCourse) -> {
                    // When isGetCurrent is true, setCourseItem moves nothing and only posts the
                    // limits for the item's current course.
                    setCourseItem(eventChangeCourse.getIdItem(), eventChangeCourse.isIncrease(), eventChangeCourse.isGetCurrent());
                }));

        disposables.add(RxBus.getInstance().getEvent(EventChangeGuest.class)
                .subscribe((EventChangeGuest event) -> {
                    setItemGuestNum(event.getIdItem(), event.isIncrease());
                }));
    }

    public void setView(OrderItemsView view) {
        this.view = view;
        // A null view means the screen is gone, so all event subscriptions are disposed here.
        if (view == null) {
            disposables.clear();
        }
    }

    void getData() {
        if (view != null) {
            // The progress indicator is shown only for orders whose id is neither "0" nor "-1".
            if (order != null && !order.getId().equals("0") && !order.getId().equals("-1"))
                view.setOpeningProgress(true);
        }

        // For each row, a separate lookup on the menu copies the prepare-count and decrement flags
        // from the menu item with the same prodId. That lookup is subscribed inside map and not
        // awaited, so the row moves on at once. The rows are then reduced to the highest course
        // number: courses 1, 3, 3, 2 sort to 1, 2, 3, 3, become distinct 1, 2, 3, and last gives
        // 3. With no rows, last(0) gives 0.
        App.getApp().getRowEditOrder()
                .delay(200, TimeUnit.MILLISECONDS)
                .toObservable()
                .flatMapIterable(namedOrderItems -> namedOrderItems)
                .flatMap(orderItem -> Observable.just(orderItem)
                        .subscribeOn(Schedulers.computation())
                        .map(orderItem1 -> {
                            App.getApp().getMenuGroup(false)
                                    .observeOn(Schedulers.computation()).toObservable()
                                    .flatMapIterable(namedMenuItems -> namedMenuItems)
                                    .filter(namedMenuItem -> orderItem1.getProdId().equals(namedMenuItem.getProdId()))
                                    .subscribe(namedMenuItem -> {
                                        orderItem1.setEnPrepCnt(namedMenuItem.isEnablePrepareCount());
                                        orderItem1.setDecEnabled(namedMenuItem.isDecEnabled());
                                    }, Throwable::printStackTrace);
                            return orderItem1;
                        }))
                .map(NamedOrderItem::getCourseNum)
                .sorted(Integer::compareTo)
                .distinct()
                .last(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(courseNum -> {
                    // Only a coursed order with at least one course above 0 gets its highest
                    // course selected before the list is built.
                    if (courseNum > 0 && order.isCoursed())
                        setCurrentCourse(courseNum);
                    showData();
                    if (view != null)
                        view.setOpeningProgress(false);
                }, error -> {
                    error.printStackTrace();
                    if (view != null) {
                        // parserError comes from BasePresenter; the toast shows the message of the
                        // cause it wraps.
                        Error parsedError = parserError(error);
                        view.showToastMessage(parsedError.getCause().getMessage());
                        view.setOpeningProgress(false);
                    }
                });
    }

    /**
     * Rows are sorted by course and grouped, so groups arrive in ascending course order. Each
     * group appends a Course header followed by its rows. The filter then keeps only the key equal
     * to order.getCourseNew(), so the final value is that course number if some row is in it, and
     * otherwise 0.
     */
    private void makeListGroupedByCourse() {
        final List<Object> newList = new ArrayList<>();
        App.getApp().getRowEditOrder()
                .toObservable()
                .flatMap(Observable::fromIterable)
                .sorted((orderItem, t1) -> orderItem.getCourseNum().compareTo(t1.getCourseNum()))
                .groupBy(OrderItem::getCourseNum)
                .map(orderItems -> {
                    // Non-coursed orders label every header 0. The header's delay is overwritten
                    // by each row, so it ends as the delay of the group's last row.
                    Course courseToPlace = new Course(order.isCoursed() ? orderItems.getKey() : 0, currentCourseDelay);
                    newList.add(courseToPlace);
                    orderItems.subscribe((rowOrder) -> {
                        newList.add(rowOrder);
                        courseToPlace.setDelayInMinutes(rowOrder.getCourseDelay());
                    });
                    return orderItems.getKey();
                })
                .filter(courseNum -> courseNum.equals(order.getCourseNew()))
                .last(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(courseNum -> {
                    // Example: a coursed order with rows in courses 1 and 2 and getCourseNew() 3
                    // finishes with 0, so an empty Course 3 header is appended. This lets a course
                    // with no rows yet appear in the list. An order without rows gets a single
                    // header, numbered 1 if coursed and 0 if not.
                    viewList = newList;
                    if (viewList.size() == 0) {
                        viewList.add(new Course(order.isCoursed() ? 1 : 0, currentCourseDelay));
                    } else if (order.isCoursed() && courseNum == 0 && order.getCourseNew() > 0) {
                        viewList.add(new Course(order.getCourseNew(), currentCourseDelay));
                    }
                    if (view != null)
                        view.setList(viewList);
                    // Re-applied after setList so the view marks the selected course in the
                    // freshly set list.
                    setCurrentCourse(currentCourse);
                    // The count covers every row, canceled ones included, while getSumOrder skips
                    // canceled rows.
                    RxBus.getInstance().post(new EventCountItems(getCountRowOrder(), getSumOrder()));
                    if (order.isCoursed() && view != null)
                        view.showCourseButton(true);
                });
    }

    /**
     * Same flow as the course grouping, keyed by guest number. No extra header is added for an
     * empty order, and the value from last(1) is not used.
     */
    private void makeListGroupedByGuest() {
        final List<Object> newList = new ArrayList<>();
        App.getApp().getRowEditOrder()
                .toObservable()
                .flatMap(Observable::fromIterable)
                .sorted((item, t1) -> Integer.compare(item.getGuestNum(), t1.getGuestNum()))
                .groupBy(NamedOrderItem::getGuestNum)
                .map(orderItems -> {
                    Guest guestToPlace = new Guest(orderItems.getKey());
                    newList.add(guestToPlace);
                    orderItems.subscribe((rowOrder) -> {
                        newList.add(rowOrder);
                    });
                    return orderItems.getKey();
                })
                .last(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(guestNum -> {
                    viewList = newList;
                    if (view != null)
                        view.setList(viewList);
                    setCurrentCourse(currentCourse);
                    RxBus.getInstance().post(new EventCountItems(getCountRowOrder(), getSumOrder()));
                    if (order.isCoursed() && view != null) {
                        view.showCourseButton(true);
                    }
                });
    }

    /**
     * Rebuilds only when the seat and coursed rules actually change the grouping mode.
     */
    public void updateViewGroupMode() {
        if (setViewGroupMode())
            showData();
    }

    /**
     * An order with two or more seats that is not coursed becomes GUEST; one with at most one seat
     * that is coursed becomes COURSE. Otherwise the mode stays as it is. Example: three seats on a
     * coursed order keeps whichever mode was last set, including one set through
     * setViewGroupMode(ViewGroupMode).
     */
    private boolean setViewGroupMode() {
        ViewGroupMode newViewGroupMode = viewGroupMode;
        if (order.getSeats() > 1 && !order.isCoursed()) {
            newViewGroupMode = ViewGroupMode.GUEST;
        } else if (order.getSeats() < 2 && order.isCoursed()) {
            newViewGroupMode = ViewGroupMode.COURSE;
        }

        boolean isChanged = newViewGroupMode != viewGroupMode;
        viewGroupMode = newViewGroupMode;

        return isChanged;
    }

    /**
     * viewList is emptied at once; the builder swaps in the full list later on the main thread.
     */
    private void makeList() {
        setViewGroupMode();

        viewList = new ArrayList<>();
        if (viewGroupMode == ViewGroupMode.COURSE)
            makeListGroupedByCourse();
        else
            makeListGroupedByGuest();
    }

    /**
     * Totals and buttons are set right away from the current rows, while the grouped list arrives
     * asynchronously.
     */
    private void showData() {
        makeList();
        if (view != null) {
            view.setTotalSum(getSumOrder());
            view.setChangeButton(getChangeActionName());
            view.setCourseButtonVisibility(true);
            // The serve button shows when any of the row sets from getRowEditOrder(5), (2) or (4)
            // is non-empty; onServeAllClick marks exactly these sets.
            view.setServeButtonVisible(App.getApp().getRowEditOrder(5).blockingGet().size() > 0
                    || App.getApp().getRowEditOrder(2).blockingGet().size() > 0
                    || App.getApp().getRowEditOrder(4).blockingGet().size() > 0);
            view.setFooterVisible(View.VISIBLE);
            // Overrides the earlier true, so the course button stays hidden for order id "-1" and
            // for the "fastfood" origin.
            if (order.getId().equals("-1") || order.getOrigin().equals("fastfood")) {
                view.setCourseButtonVisibility(false);
            }
        }
    }

    /**
     * Checks run in order: an id of "-1" wins first, then a non-empty getRowEditOrder(1), then the
     * order status. Any other status leaves an empty label. onStatusChangeClick branches on the
     * same getRowEditOrder(1) check.
     */
    private String getChangeActionName() {
        String stringToShow = "";
        if (App.getApp().getEditOrder().getId().equals("-1")) {
            stringToShow = App.getApp().getString(R.string.action_fastfood);
        } else if (App.getApp().getRowEditOrder(1).blockingGet().size() > 0) {
            stringToShow = App.getApp().getString(R.string.action_ready_for_print);
        } else {
            if (App.getApp().getEditOrder().getOrderStatus() == OrderStatus.PRECHECK) {
                stringToShow = App.getApp().getString(R.string.action_prechecked);
            } else if (App.getApp().getEditOrder().getOrderStatus() == OrderStatus.CLOSED) {
                stringToShow = App.getApp().getString(R.string.action_printed);
            } else if (App.getApp().getEditOrder().getOrderStatus() == OrderStatus.BOOKING) {
                stringToShow = App.getApp().getString(R.string.action_ready_for_print);
            } else if (App.getApp().getEditOrder().getOrderStatus() == OrderStatus.KITCHEN) {
                stringToShow = App.getApp().getString(R.string.action_printed);
            }
        }

        return stringToShow;
    }

    /**
     * A coursed order with no current course first tries addCourse. If currentCourse is still 0
     * afterwards, no item is added. A non-coursed order simply uses course 1.
     */
    private void addItem(String prodId, int guestNum, List<Mod> mods, String comment) {

        if (order.isCoursed() && currentCourse == 0)
            addCourse();
        if (order.isCoursed() && currentCourse == 0)
            return;

        if (!order.isCoursed()
                && currentCourse == 0) {
            currentCourse = 1;
        }

        // Finds the menu item whose id equals prodId and builds the row with the current course,
        // delay, guest, modifiers and comment. Once it is built, the current rows are sorted off
        // the main thread, and that sort completing triggers showData on the main thread.
        App.getApp().getMenuGroup(false)
                .toObservable()
                .flatMap(Observable::fromIterable)
                .filter(namedMenuItem -> namedMenuItem.getId().equals(prodId))
                .firstOrError()
                .map(namedMenuItem -> NamedOrderItem.getInstance(namedMenuItem, currentCourse, currentCourseDelay, guestNum, mods, comment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderItem -> {
                    Observable.fromIterable(App.getApp().getRowEditOrder().blockingGet())
                            .toSortedList((orderItem1, t1) -> orderItem1.getCourseNum().compareTo(t1.getCourseNum()))
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(orderItems -> showData());
                });
    }

    /**
     * Takes the last row that is not canceled and is flagged isNewButNotSaveOnTheSrv. If no row
     * qualifies, lastElement completes without a value and nothing happens.
     */
    private void removeItem() {
        App.getApp().getRowEditOrder()
                .toObservable()
                .flatMap(Observable::fromIterable)
                .filter(orderItem -> orderItem.getStatus() != OrderItem.STATUS_CANCELED)
                .filter(NamedOrderItem::isNewButNotSaveOnTheSrv)
                .lastElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderItem -> {
                    App.getApp().getRowEditOrder().blockingGet().remove(orderItem);
                    showData();
                }, error -> {
                    Error parsedError = parserError(error);
                    view.showToastMessage(parsedError.getCause().getMessage());
                });
    }

    private int getCountRowOrder() {
        return App.getApp().getRowEditOrder().blockingGet().size();
    }

    /**
     * Canceled rows add nothing, but each modifier is counted by its own status. Example: a
     * canceled item of 100 with a new modifier of 20 adds 20. deleteItem cancels the modifiers
     * together with their item.
     */
    private double getSumOrder() {
        double res = 0;

        for (NamedOrderItem namedOrderItem : App.getApp().getRowEditOrder().blockingGet()) {

            if (namedOrderItem.getStatus() != OrderItem.STATUS_CANCELED)
                res += namedOrderItem.getTotalSum();


            if (namedOrderItem.getModifiers() == null)
                continue;

            for (Mod mod : namedOrderItem.getModifiers()) {
                if (mod.getStatus() != OrderItem.STATUS_CANCELED) {
                    res += mod.getTotalSum();
                }
            }
        }

        return res;
    }

    /**
     * Pending rows from getRowEditOrder(1) post an "OrderPrint" task. Otherwise, if
     * checkForPreCheck returns rows, the distinct guest numbers of the order decide the next step.
     * Example: guests 2, 1, 2 give the set {2, 1}, sorted to [1, 2]. With more than one seat and
     * more than one guest, the dialog lets the user choose among them; otherwise an
     * "OrderPrecheck" task is posted.
     */
    void onStatusChangeClick() {
        if (App.getApp().getRowEditOrder(1).blockingGet().size() > 0) {
            RxBus.getInstance().post(new EventTask("OrderPrint"));
        } else {
            List<NamedOrderItem> list = App.getApp().checkForPreCheck().blockingGet();
            if (list.size() > 0) {
                Set<Integer> itemsSet = new LinkedHashSet<>();
                for (NamedOrderItem item : order.getItemsRow()) {
                    itemsSet.add(item.getGuestNum());
                }
                if (order.getSeats() > 1 && itemsSet.size() > 1) {
                    LinkedList<Integer> itemsList = new LinkedList<>(itemsSet);
                    Collections.sort(itemsList);
                    view.showPrecheckDialog(itemsList);
                } else {
                    RxBus.getInstance().post(new EventTask("OrderPrecheck"));
                }
            }
        }
    }

    /**
     * A row with an empty date-added is dropped outright. A dated STATUS_NEW row is canceled
     * together with its modifiers. A row in any other state is left unchanged, but the change
     * event and refresh still happen.
     */
    void deleteItem(NamedOrderItem namedOrderItem) {
        if (namedOrderItem.getDateAdd().isEmpty()) {
            App.getApp().getRowEditOrder().blockingGet().remove(namedOrderItem);
        } else if (namedOrderItem.getStatus() == OrderItem.STATUS_NEW) {
            namedOrderItem.setStatus(OrderItem.STATUS_CANCELED);
            for (Mod mod : namedOrderItem.getModifiers()) {
                mod.setStatus(OrderItem.STATUS_CANCELED);
            }
        }
        RxBus.getInstance().post(new EventChangeOrder());
        showData();
    }

    /**
     * For TYPE_4 items, modifier amounts scale with the item count, using the old count before
     * setCount. Example: a modifier of 3 on a count of 1 becomes 3 / 1 * 2 = 6.
     */
    void increaseItemAmount(NamedOrderItem namedOrderItem) {
        double newCount = namedOrderItem.getCount() + 1;
        if (namedOrderItem.getType() == NamedOrderItem.TYPE_4) {
            for (Mod mod : namedOrderItem.getModifiers()) {
                mod.setProdCount(mod.getProdCount() / namedOrderItem.getCount() * newCount);
                mod.setUpdate(true);
            }
        }
        namedOrderItem.setCount(newCount);

        RxBus.getInstance().post(new EventChangeOrder());
        showData();
    }

    /**
     * Decreases only from 2 upward, so a count never drops below 1. Example: a modifier of 6 on a
     * count of 2 becomes 6 / 2 * 1 = 3.
     */
    void decreaseItemAmount(NamedOrderItem namedOrderItem) {
        if (namedOrderItem.getCount() >= 2) {
            double newCount = namedOrderItem.getCount() - 1;
            if (namedOrderItem.getType() == NamedOrderItem.TYPE_4) {
                for (Mod mod : namedOrderItem.getModifiers()) {
                    mod.setProdCount(mod.getProdCount() / namedOrderItem.getCount() * newCount);
                    mod.setUpdate(true);
                }
            }
            namedOrderItem.setCount(newCount);

            RxBus.getInstance().post(new EventChangeOrder());
            showData();
        }
    }

    /**
     * Moves the item to the neighbouring course among STATUS_NEW rows, in the direction of
     * increase, and takes that course's delay. getNext and getLast return course 0 when there is
     * no neighbour, and then nothing moves.
     */
    private void setCourseItem(NamedOrderItem course, boolean increase, boolean getCurrent) {

        if (course != null) {


            Course item = getNext(course.getCourseNum());
            Course lastItem = getLast(course.getCourseNum());
            if (!getCurrent) {
                if (increase && item.getCourseNumber() != 0) {

                    course.setCourseNum(item.getCourseNumber());
                    course.setCourseDelay(item.getDelayInMinutes());
                    showData();
                }

                if (!increase && lastItem.getCourseNumber() != 0) {

                    course.setCourseNum(lastItem.getCourseNumber());
                    course.setCourseDelay(lastItem.getDelayInMinutes());
                    showData();
                }
            }
            // Recomputed after any move so the posted limits describe the item's new course.
            item = getNext(course.getCourseNum());
            lastItem = getLast(course.getCourseNum());

            // Example: new rows in courses 1, 2 and 3 with the item at 2 post (2, true, true). The
            // flags say whether a lower course and whether a higher course exist.
            RxBus.getInstance().post(new EventCourseSetLimit(course.getCourseNum(), lastItem.getCourseNumber() != 0, course.getCourseNum() < item.getCourseNumber()));
        }
    }

    /**
     * Returns the smallest course above courseNum among STATUS_NEW rows. Without one, a positive
     * getCourseNew() supplies the number, with delay 0. Example: rows in 1 and 2, getCourseNew()
     * 3, asking from 2 gives course 3.
     */
    private Course getNext(int courseNum) {
        Course item = App.getApp().getRowEditOrder()
                .toObservable()
                .flatMap(Observable::fromIterable)
                .filter(orderItem -> orderItem.getStatus() == OrderItem.STATUS_NEW)
                .sorted((orderItem, t1) -> orderItem.getCourseNum().compareTo(t1.getCourseNum()))
                .map(orderItem -> new Course(orderItem.getCourseNum(), orderItem.getCourseDelay()))
                .filter(namedOrderItem -> namedOrderItem.getCourseNumber() > courseNum)
                .first(new Course(0, 0)).blockingGet();
        if (order.getCourseNew() > 0 && item.getCourseNumber() == 0) {
            item.setCourseNumber(order.getCourseNew());
        }
        return item;
    }

    /**
     * Mirror of getNext without the getCourseNew fallback: returns the largest STATUS_NEW course
     * below courseNum, or course 0 if there is none.
     */
    private Course getLast(int courseNum) {
        return App.getApp().getRowEditOrder()
                .toObservable()
                .flatMap(Observable::fromIterable)
                .filter(orderItem -> orderItem.getStatus() == OrderItem.STATUS_NEW)
                .sorted((orderItem, t1) -> orderItem.getCourseNum().compareTo(t1.getCourseNum()))
                .map(orderItem -> new Course(orderItem.getCourseNum(), orderItem.getCourseDelay()))
                .filter(namedOrderItem -> namedOrderItem.getCourseNumber() < courseNum)
                .last(new Course(0, 0)).blockingGet();
    }

    /**
     * Highest course number over all rows, leaving out course 1000000; 0 when no rows remain.
     */
    private int getMaxCourse() {
        return App.getApp().getRowEditOrder()
                .toObservable()
                .flatMap(Observable::fromIterable)
                .filter(orderItem -> orderItem.getCourseNum() != 1000000)
                .sorted((orderItem, t1) -> orderItem.getCourseNum().compareTo(t1.getCourseNum()))
                .map(OrderItem::getCourseNum)
                .last(0).blockingGet();
    }

    /**
     * Calls the view directly, so a view must be set; the regroup in showData moves the row under
     * its new guest header.
     */
    public void setItemGuestNum(NamedOrderItem namedOrderItem, int guestNum) {
        if (namedOrderItem != null) {
            view.hideSelection();

            namedOrderItem.setGuestNum(guestNum);

            RxBus.getInstance().post(new EventChangeOrder());
            showData();
        }
    }

    /**
     * Steps the guest number by one in the requested direction and reuses the public overload.
     */
    private void setItemGuestNum(NamedOrderItem item, boolean increase) {
        if (item != null) {
            setItemGuestNum(item, increase ? item.getGuestNum() + 1 : item.getGuestNum() - 1);
        }
    }

    void onClickOpenItem(NamedOrderItem namedOrderItem) {
        view.openOrderItem(namedOrderItem.getId());
    }

    /**
     * Applies only to coursed orders. Any PRINTED row in the course, unless the course is 1000000,
     * errors the stream, and a positive course number shows the printed toast. Otherwise the last
     * row that is new, canceled or in course 1000000 supplies the delay. If no row qualifies, the
     * stream completes, and the course is accepted only above getMaxCourse, without changing the
     * delay. Example: rows in courses 1 and 2, asking for 3, is accepted.
     */
    void setCurrentCourse(final int courseNum) {

        if (order.isCoursed()) {
            App.getApp().getRowEditOrder()
                    .toObservable()
                    .flatMap(Observable::fromIterable)
                    .filter(orderItem -> orderItem.getCourseNum() == courseNum)
                    .flatMap(orderItem -> {
                        if (orderItem.getStatus() == OrderItem.STATUS_PRINTED
                                && orderItem.getCourseNum() != 1000000) {
                            return Observable.error(new Throwable());
                        } else {
                            return Observable.just(orderItem);
                        }
                    })
                    .filter(orderItem -> orderItem.getStatus() == OrderItem.STATUS_NEW
                            || orderItem.getStatus() == OrderItem.STATUS_CANCELED
                            || orderItem.getCourseNum() == 1000000)
                    .lastElement()
                    .subscribe(orderItem -> {
                                currentCourse = courseNum;
                                currentCourseDelay = orderItem.getCourseDelay();
                                RxBus.getInstance().post(new EventCourseNum(courseNum));
                                if (view != null) {
                                    view.setCurrentCourse(courseNum);
                                }
                            }, error -> {
                                if (courseNum > 0) {
                                    Toast.makeText(ctx, String.format(ctx.getString(R.string.text_cours_printed), courseNum), Toast.LENGTH_SHORT).show();
                                }
                            },
                            () -> {
                                if (courseNum > getMaxCourse()) {

                                    currentCourse = courseNum;
                                    RxBus.getInstance().post(new EventCourseNum(courseNum));
                                    if (view != null) {
                                        view.setCurrentCourse(courseNum);
                                    }
                                } else {
                                    if (courseNum > 0) {
                                        Toast.makeText(ctx, String.format(ctx.getString(R.string.text_cours_printed), courseNum), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
        }
    }

    /**
     * The delay dialog opens only if currentCourse equals courseNum after the call, and never for
     * course 1000000.
     */
    void onCourseDelayClick(int courseNum) {
        setCurrentCourse(courseNum);
        if (currentCourse == courseNum) {
            if (view != null) {
                if (courseNum != 1000000)
                    view.showCourseDelayDialog(courseNum, currentCourseDelay, DELAY_STEP);
            }
        }
    }

    /**
     * Sets the delay on new and canceled rows of the current course. EventChangeOrder is posted
     * only when the value differs from the previous currentCourseDelay.
     */
    void setDelayCourse(Long newCourseDelay) {
        App.getApp().getRowEditOrder()
                .toObservable()
                .flatMap(Observable::fromIterable)
                .filter(orderItem -> orderItem.getCourseNum() == currentCourse)
                .filter(orderItem -> orderItem.getStatus() == OrderItem.STATUS_NEW
                        || orderItem.getStatus() == OrderItem.STATUS_CANCELED)
                .doOnNext(orderItem -> orderItem.setCourseDelay(newCourseDelay))
                .toList()
                .subscribe(orderItems -> {
                    if (currentCourseDelay != newCourseDelay)
                        RxBus.getInstance().post(new EventChangeOrder());
                    currentCourseDelay = newCourseDelay;
                    showData();
                });
    }

    private void handleCancelReserve(NamedOrderItem orderItem) {
    }

    private void handleIgnoreReserveConflict(NamedOrderItem orderItem) {
    }

    /**
     * Canceled rows cannot be selected. Printed rows are selected without switching the current
     * course; other rows also make their course current.
     */
    void onOrderItemSelected(NamedOrderItem namedOrderItem, int position) {
        if (namedOrderItem.getStatus() != OrderItem.STATUS_CANCELED
                && namedOrderItem.getStatus() != OrderItem.STATUS_PRINTED) {
            view.selectOrderItem(namedOrderItem, position);
            setCurrentCourse(namedOrderItem.getCourseNum());
        } else if (namedOrderItem.getStatus() == OrderItem.STATUS_PRINTED) {
            view.selectOrderItem(namedOrderItem, position);
        }
    }

    void onReserveBackClick(NamedOrderItem item) {
        view.showReserveFailedDialog(item,
                () -> handleIgnoreReserveConflict(item),
                () -> handleCancelReserve(item));
    }

    /**
     * Input that does not parse, or is 0 or below, is ignored. Guest grouping needs a full
     * regroup, while course grouping only redraws the single row; the choice follows the view's
     * mode, not this presenter's field.
     */
    void onClickChangeGuest(NamedOrderItem item) {
        view.showGuestNumDialog(item, App.getApp().getEditOrder().getSeats(), newGuest -> {
            try {
                int guestNum = Integer.parseInt(newGuest);
                if (guestNum > 0) {
                    if (view.getViewGroupMode() == ViewGroupMode.GUEST) {
                        setItemGuestNum(item, guestNum);

                    } else {
                        item.setGuestNum(guestNum);
                        view.notifyItemChanged(item);
                        RxBus.getInstance().post(new EventChangeOrder());
                    }
                }
            } catch (NumberFormatException error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Non-coursed orders have no course dialog. The dialog gets 99 as its limit argument, and
     * entering the same course or a value of 0 or below does nothing.
     */
    void onClickChangeCourse(NamedOrderItem item) {
        if (!order.isCoursed()) {
            return;
        }
        view.showCourseNumDialog(item, 99, newCourse -> {
            try {
                int courseNum = Integer.parseInt(newCourse);
                if (courseNum > 0 && courseNum != item.getCourseNum()) {
                    setItemCourse(item, courseNum);
                }
            } catch (NumberFormatException error) {
                error.printStackTrace();
            }
        });
    }

    void onClickChangeAmount(NamedOrderItem item) {
        view.showAmountDialog(item);
    }

    /**
     * curMaxCourse is the highest course excluding 1000000, and maxCurCourse the highest including
     * it; both are 0 without rows.
     */
    void addCourse() {
        Observable<Integer> courseNumObservable = App.getApp().getRowEditOrder()
                .toObservable()
                .flatMap(Observable::fromIterable)
                .filter(orderItem -> orderItem.getCourseNum() != 1000000)
                .sorted((orderItem, t1) -> orderItem.getCourseNum().compareTo(t1.getCourseNum()))
                .map(NamedOrderItem::getCourseNum);
        int curMaxCourse = courseNumObservable.defaultIfEmpty(0).blockingLast();
        int maxCurCourse = App.getApp().getRowEditOrder()
                .toObservable()
                .flatMap(Observable::fromIterable)
                .sorted((orderItem, t1) -> orderItem.getCourseNum().compareTo(t1.getCourseNum()))
                .map(NamedOrderItem::getCourseNum)
                .defaultIfEmpty(0)
                .blockingLast();

        if (!order.isCoursed()) {
            if (view != null)
                view.showDialogUseCourse();
        } else {
            // Nothing happens when no row has a course above 0 and getCourseNew() is 1, since that
            // first course is already pending. Examples with rows in 1 and 2: getCourseNew() 2
            // becomes 3; a pending 3 becomes 1000000; 1000000 becomes 3 again.
            if ((curMaxCourse != 0 || maxCurCourse != 0)
                    || order.getCourseNew() != 1) {
                if (order.getCourseNew() <= maxCurCourse
                        || order.getCourseNew() == 0) {
                    order.setCourseNew(curMaxCourse + 1);
                } else if (order.getCourseNew() > maxCurCourse
                        && order.getCourseNew() == 1000000) {
                    order.setCourseNew(curMaxCourse + 1);
                } else {
                    order.setCourseNew(1000000);
                }

                currentCourseDelay = 0;
                showData();
                RxBus.getInstance().post(new EventChangeOrder());
                setCurrentCourse(order.getCourseNew());
                if (view != null)
                    view.setCourseButtonVisibility(true);
            }
        }
    }

    /**
     * A count of 0 means the value is parsed from newCount; only a positive result is applied. For
     * TYPE_4 items, modifiers scale by new count / old count. Example: a modifier of 4 on a count
     * of 2 set to 5 becomes 10.
     */
    public void setCount(NamedOrderItem item, String newCount, double count) {
        try {
            if (count == 0) {
                count = Double.parseDouble(newCount);
            }
            if (count > 0) {
                if (item.getType() == NamedOrderItem.TYPE_4) {
                    for (Mod mod : item.getModifiers()) {
                        mod.setProdCount(mod.getProdCount() * count / item.getCount());
                        mod.setUpdate(true);
                    }
                }

                item.setCount(count);
                RxBus.getInstance().post(new EventChangeOrder());
                showData();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turning courses on puts every row and getCourseNew() in course 1. showData runs in both
     * cases, but false changes nothing else.
     */
    void coursedOrder(boolean isCourse) {
        if (isCourse) {
            order.setCoursed(true);
            order.setCourseNew(1);
            for (NamedOrderItem item : App.getApp().getRowEditOrder().blockingGet()) {
                item.setCourseNum(1);
            }
            // map(1) followed by last(0) yields 1 if any STATUS_NEW row exists and 0 otherwise, a
            // flag rather than a count.
            int newOrdersCount = App.getApp()
                    .getRowEditOrder()
                    .toObservable()
                    .flatMap(Observable::fromIterable)
                    .filter(orderItem -> orderItem.getStatus() == OrderItem.STATUS_NEW)
                    .map(orderItem -> 1)
                    .last(0).blockingGet();
            // Same flag for rows in any other status.
            int printedOrdersCount = App.getApp()
                    .getRowEditOrder()
                    .toObservable()
                    .flatMap(Observable::fromIterable)
                    .filter(orderItem -> orderItem.getStatus() != OrderItem.STATUS_NEW)
                    .map(orderItem -> 1)
                    .last(0).blockingGet();
            // Together with the check below, course 1 becomes current whenever no row has a status
            // other than STATUS_NEW.
            if (newOrdersCount > 0 && printedOrdersCount == 0) {
                setCurrentCourse(1);
            }
            if (newOrdersCount == 0 && printedOrdersCount == 0) {
                setCurrentCourse(1);
            }
            RxBus.getInstance().post(new EventChangeOrder());
        }
        showData();
    }

    void printCourse(int courseNum) {
    }

    /**
     * Puts the item and each of its modifiers into the status the local constant names, flagging
     * every modifier for update.
     */
    void onServeClick(NamedOrderItem item) {
        final int OrderItemInRestaurant = 6;

        item.setStatus(OrderItemInRestaurant);
        for (Mod mod : item.getModifiers()) {
            mod.setStatusInt(OrderItemInRestaurant);
            mod.setStatus(OrderItemInRestaurant);
            mod.setUpdate(true);
        }

        RxBus.getInstance().post(new EventChangeOrder());
        showData();
    }

    /**
     * Marks every row in the getRowEditOrder(5), (2) and (4) sets, the same sets that control the
     * serve button in showData.
     */
    void onServeAllClick() {
        final int OrderItemInRestaurant = 6;

        for (final NamedOrderItem item : App.getApp().getRowEditOrder(5).blockingGet()) {
            item.setStatus(OrderItemInRestaurant);
            for (Mod mod : item.getModifiers()) {
                mod.setStatusInt(OrderItemInRestaurant);
                mod.setStatus(OrderItemInRestaurant);
                mod.setUpdate(true);
            }
        }
        for (final NamedOrderItem item : App.getApp().getRowEditOrder(2).blockingGet()) {
            item.setStatus(OrderItemInRestaurant);
            for (Mod mod : item.getModifiers()) {
                mod.setStatusInt(OrderItemInRestaurant);
                mod.setStatus(OrderItemInRestaurant);
                mod.setUpdate(true);
            }
        }
        for (final NamedOrderItem item : App.getApp().getRowEditOrder(4).blockingGet()) {
            item.setStatus(OrderItemInRestaurant);
            for (Mod mod : item.getModifiers()) {
                mod.setStatusInt(OrderItemInRestaurant);
                mod.setStatus(OrderItemInRestaurant);
                mod.setUpdate(true);
            }
        }

        RxBus.getInstance().post(new EventChangeOrder());
        showData();
    }


    /**
     * Ignored for non-coursed orders; needs a set view because it hides the selection first.
     */
    public void setItemCourse(NamedOrderItem namedOrderItem, int courseNum) {
        if (!order.isCoursed()) {
            return;
        }
        view.hideSelection();

        namedOrderItem.setCourseNum(courseNum);

        RxBus.getInstance().post(new EventChangeOrder());
        showData();
    }

    /**
     * makeList runs setViewGroupMode() again inside showData, so the seat and coursed rules can
     * override this choice. Example: COURSE on a three-seat, non-coursed order turns back into
     * GUEST at once.
     */
    public void setViewGroupMode(ViewGroupMode viewGroupMode) {
        this.viewGroupMode = viewGroupMode;
        showData();
    }

    public ViewGroupMode getViewGroupMode() {
        return viewGroupMode;
    }
}

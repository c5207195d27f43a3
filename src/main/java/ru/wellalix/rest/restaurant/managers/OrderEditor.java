/*
 * Holds one restaurant order in memory while it is edited and drives its printing lifecycle. Items
 * to add are queued, a reservation task runs on a single-thread executor, and the task's
 * completion callback builds the order item and inserts it in course and add-time order. A status
 * change chooses between printing the order (whole or by course) and printing a precheck, builds a
 * list of command bundles for uploadOrder, and receives the result through changeStatusListener.
 * Results that arrive while no listener is attached are parked as flags, causes or entries in
 * eventsForConsumtion, and the matching setter replays them when a listener attaches. Course
 * presence is tracked in five slots, where slot i stands for course i+1. Each factory registers
 * the editor in the app cache under its order id.
 */
package ru.wellalix.rest.restaurant.managers;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.util.SparseBooleanArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.OrderActivity;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.FullModGrp;
import ru.wellalix.rest.restaurant.db.entities.MenuItem;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;
import ru.wellalix.rest.restaurant.db.entities.OrderStatus;
import ru.wellalix.rest.restaurant.managers.tasks.ReserveProductTask;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.commands.CommandBundle;
import ru.wellalix.rest.restaurant.util.CalcUtils;
import ru.wellalix.rest.restaurant.util.CheckedDataSetObservable;
import ru.wellalix.rest.restaurant.util.CommonUtils;
import ru.wellalix.rest.restaurant.util.TimeUtils;

import static ru.wellalix.rest.restaurant.db.entities.Order.Origin.FASTFOOD;
import static ru.wellalix.rest.restaurant.db.entities.Order.Origin.WAITER;
import static ru.wellalix.rest.restaurant.db.entities.OrderItemStatus.NEW;
import static ru.wellalix.rest.restaurant.db.entities.OrderStatus.KITCHEN;
import static ru.wellalix.rest.restaurant.db.entities.OrderStatus.PRECHECK;
import static ru.wellalix.rest.restaurant.managers.OrderEditor.Events.ORDER_LOADED;
import static ru.wellalix.rest.restaurant.managers.OrderEditor.Events.ORDER_LOADED_ERR;
import static ru.wellalix.rest.restaurant.managers.OrderEditor.Events.STATUS_CHANGED;
import static ru.wellalix.rest.restaurant.managers.OrderEditor.Events.STATUS_CHANGED_WITH_FAILURE;
import static ru.wellalix.rest.restaurant.managers.OrderEditor.Events.STATUS_CHANGE_FAILED;
import static ru.wellalix.rest.restaurant.managers.OrderEditor.OrderEditorStatus.ON_KITCHEN;
import static ru.wellalix.rest.restaurant.managers.OrderEditor.OrderEditorStatus.PRECHECKED;
import static ru.wellalix.rest.restaurant.managers.OrderEditor.OrderEditorStatus.PRINTED;

/**
 * Класс реализует управление редактированием заказов.
 *
 * Editing flow control.
 */

@SuppressWarnings({"WeakerAccess", "ComparatorCombinators"})
public class OrderEditor implements IOperationStatusNotifier, OrderUploadedNotifier {
    // Application context only, so an editor held in the app cache does not keep an activity
    // alive; bindContext replaces it.
    Context context;

    // Observers are told about every visible change through notifyDataSetChanged;
    // registerDataSetObserver also fires once at once when an order is already present.
    private final DataSetObservable mDataSetObservable = new CheckedDataSetObservable();

    String userPass;
    // Executor supplied by the caller; used for item-removal reservation tasks, while additions go
    // to orderEditorExecutor.
    private ExecutorService orderqQueueExecutor;
    String orderId;

    private View editorView;

    private OnNewItemAddedListener onNewItemAddedListener;
    private OnStatusChangedListener onStatusChangedListener;
    private OnOrderLoadedListener onOrderLoadedListener;
    // The four flags below keep the last operation and upload result when no listener is attached.
    // Each setter clears the opposite flag, so at most one result of each pair is replayed.
    private final AtomicBoolean operationIncompleteFlag = new AtomicBoolean(false);
    private final AtomicBoolean operationCompleteFlag = new AtomicBoolean(false);
    private final AtomicBoolean orderUploadSuccessfulFlag = new AtomicBoolean(false);
    private final AtomicBoolean orderUploadFailedFlag = new AtomicBoolean(false);
    // Set by launchOrderLoading, and only for editors that are not new.
    private final AtomicBoolean launchOrderLoadingFlag = new AtomicBoolean(false);
    // Set after a successful or partly failed status upload of a non-fastfood order;
    // cachingRequired() still reports false for fastfood orders.
    private final AtomicBoolean cachingRequired = new AtomicBoolean(false);
    // Finish-editing state: INIT moves to IN_PROGRESS, then to FINISHED or FAILED. It goes back to
    // INIT once a listener has consumed the result.
    private final AtomicReference<OperationStatus> finishOrderStatus = new AtomicReference<>(OperationStatus.INIT);
    // Raised by every edit and cleared only when a status-change upload succeeds.
    private final AtomicBoolean orderIsChanged = new AtomicBoolean(false);

    // Remembered by finishEditing(boolean) for the no-argument finishEditing, and cleared by
    // setUploadingSuccessful.
    private boolean needToUpload = false;

    OperationStatusListener operationStatusListener;
    OrderUploadedListener orderUploadedListener;
    private OnEditingFinishedListener onEditingFinishedListener;

    // One worker thread, so reservation tasks for added items finish in submission order. That
    // keeps them matched with itemsForAddingQueue, where each completion takes exactly one head
    // element.
    final ExecutorService orderEditorExecutor = Executors.newSingleThreadExecutor();
    // FIFO of menu items waiting for their reservation result. add() and setOperationIncomplete
    // each poll one entry.
    final ConcurrentLinkedQueue<MenuItem> itemsForAddingQueue = new ConcurrentLinkedQueue<>();


    // Actions waiting for user input, such as a guest choice. performLastDefferedAction takes them
    // from the head, oldest first.
    private Queue<DefferedAction> defferedActions = new ArrayDeque<>();

    private boolean isNew = false;
    private boolean fastfood = false;

    // The causes below go with the parked flags and events, and are cleared once they have been
    // replayed.
    private String operationIncompleteCause = "";
    private String orderUploadFailedCause = "";
    private String statusChangeFailureCause = "";
    private String editingFinishFailureCause = "";
    private String orderLoadedFailureCause = "";
    private String statusUpdatedWithFailure = "";


    // Listener events that fired while their listener was null. Each is replayed once, when the
    // matching setter runs.
    private EnumSet<Events> eventsForConsumtion = EnumSet.noneOf(Events.class);



    Order order;
    // Editor-side stage (ON_KITCHEN, PRINTED or PRECHECKED). It is derived by checkStatus and
    // moved by printing and its failures.
    private OrderEditorStatus orderEditorStatus;
    private OrderItemEditor currentOrderItemEditor;


    // Only the no-argument constructor assigns this field.
    private boolean hasGuestRights = false;

    //if the order is coursed.
    private boolean coursed = false;
    //the course that is editing at the moment.
    private int currentCourse = 1;
    //the sequential number of course that was last printed.
    private int lastPrintedCourse = 0;
    // the flags showing which courses are present in the order.
    private SparseBooleanArray courses = new SparseBooleanArray(5);

    public static final int CALCULATOR_ORDER_EDITOR = 22;


    // Used by forNewOrder. It marks all five course slots as absent before the factory fills in
    // the order.
    private OrderEditor() {
        for (int i = 0; i < 5; i++) {
            courses.put(i, false);
        }
        hasGuestRights = OrderActivity.hasRightToSetGuests();
    }

    // Used for existing orders. The order stays null until notifyOrderLoaded or setOrder supplies
    // it.
    private OrderEditor(Context context, String orderId, String userId, String userPass, ExecutorService executorService) {
        for (int i = 0; i < 5; i++) {
            courses.put(i, false);
        }
        this.context = context.getApplicationContext();
        this.userPass = userPass;
        this.orderqQueueExecutor = executorService;
        this.orderId = orderId;
        App.getApp().getAppCache().storeOrderEditor(orderId, this);
    }

    public static OrderEditor forExistOrder(Context context, String orderId, String userId, String userPass, ExecutorService executorService) {
        return new OrderEditor(context, orderId, userId, userPass, executorService);
    }

    // Builds an empty order in KITCHEN status with the new-order number. Because the item list is
    // empty, checkStatus yields ON_KITCHEN. The order counts as changed from the start, since
    // nothing has been uploaded yet.
    public static OrderEditor forNewOrder(Context context,
                                          String orderId,
                                          String userId,
                                          String userPass,
                                          ExecutorService executorService,
                                          String objectId,
                                          boolean fastfood,
                                          int guestCount) {
        OrderEditor result = new OrderEditor();
        result.context = context.getApplicationContext();
        result.userPass = userPass;
        result.orderqQueueExecutor = executorService;
        result.isNew = true;
        Order order = new Order();
        order.setActive(true);
        order.setOrigin(WAITER);
        order.setDateAdd(TimeUtils.getCurrentTime());
        order.setId(orderId);
        // For a fastfood order the object id is stored as an empty string instead of objectId.
        order.setObjectId(fastfood ? "" : objectId);
        order.setSeats(guestCount); //set a default value of guests
        order.setUserAddId(userId);
        order.setStatus(KITCHEN.getStatus());
        order.setTimeStamp(TimeUtils.getCurrentTime());
        order.setItemsList(new ArrayList<>());
        order.setNumber(Order.ORDER_NUMBER_NEW);
        result.order = order;
        result.orderId = order.getId();
        result.orderEditorStatus = checkStatus(order);
        result.orderIsChanged.set(true);
        result.coursed = SharedPrefsHelper.get().isCourseEnabled();
        order.setCoursed(result.coursed);
        // A coursed order starts on course 1 and marks slot 0 (course 1) as present. Otherwise the
        // current course is 0 and no slot is marked.
        result.currentCourse = result.coursed ? 1 : 0;
        if (result.currentCourse != 0) result.courses.put(0, true);

        App.getApp().getAppCache().storeOrderEditor(result.orderId, result);
        return result;
    }

    // Builds a normal new order, then switches it to fastfood: no courses, course 0, origin
    // FASTFOOD. The fastfood flag also suppresses caching.
    public static OrderEditor forFastfoodOrder(Context context,
                                               String orderId,
                                               String userId,
                                               String userPass,
                                               ExecutorService executorService,
                                               String objectId,
                                               boolean fastfood,
                                               int guestCount) {
        OrderEditor fastfoodOrder = forNewOrder(context, orderId, userId, userPass, executorService,
                objectId, fastfood, guestCount);
        fastfoodOrder.fastfood = true;
        fastfoodOrder.coursed = false;
        fastfoodOrder.order.setCoursed(false);
        fastfoodOrder.courses.put(0, false);
        fastfoodOrder.currentCourse = 0;
        fastfoodOrder.order.setOrigin(FASTFOOD);
        return fastfoodOrder;
    }

    // Re-sorts the items with ITEMS_COMPARATOR before flagging the change, so callers that edited
    // course numbers or dates see a consistent order.
    public void setOrderChanged() {
        Collections.sort(order.getItemsList(), ITEMS_COMPARATOR);
        orderIsChanged.compareAndSet(false, true);
    }

    public boolean isEmpty() {
        return order == null || order.getItemsList() == null || order.getItemsList().isEmpty();
    }

    public boolean isNew() {
        return isNew;
    }

    public OrderEditorStatus getOrderEditorStatus() {
        return orderEditorStatus;
    }

    public OrderEditorStatus getEditorStatus() {
        return orderEditorStatus;
    }

    public boolean orderIsChanged() {
        return orderIsChanged.get();
    }

    // True only when every entry stored in courses is marked present. With the five initial slots,
    // this needs all of courses 1 to 5.
    public boolean isAllCoursesUp() {
        boolean allCoursesUp = true;
        for (int i = 0; i < courses.size(); i++) {
            if (!courses.get(i)) {
                allCoursesUp = false;
                break;
            }
        }
        return allCoursesUp;
    }

    // PRECHECK status maps to PRECHECKED. Otherwise any NEW item, or an empty list, gives
    // ON_KITCHEN, and anything else gives PRINTED. For example, statuses [PRINTED, NEW] stop the
    // loop at NEW and give ON_KITCHEN.
    private static OrderEditorStatus checkStatus(Order order) {
        if (order.getStatus() == PRECHECK) {
            return PRECHECKED;
        }
        List<NamedOrderItem> itemsList = order.getItemsList();
        boolean hasNewItems = false;
        for (NamedOrderItem item : itemsList) {
            hasNewItems = item.getStatus() == OrderItemStatus.NEW.getNumber();
            if (hasNewItems) {
                break;
            }
        }
        // The condition reduces to hasNewItems || itemsList.isEmpty().
        return hasNewItems || (!hasNewItems && itemsList.isEmpty()) ?
                ON_KITCHEN : PRINTED;

    }

    DataSetObservable getDataSetObservable() {
        return mDataSetObservable;
    }

    public void setIsNew(boolean aNew) {
        isNew = aNew;
    }

    // Re-derives the editor status from the new order and redraws observers. Course slots and
    // currentCourse are left unchanged.
    public void setOrder(Order order) {
        this.order = order;
        orderEditorStatus = checkStatus(order);
        notifyDataSetChanged();
    }

    // The item is queued before the task is submitted, so it is already waiting when the task
    // reports back to this editor through setOperationComplete or setOperationIncomplete.
    public void checkAndAddItem(final MenuItem menuItem) {
        itemsForAddingQueue.offer(menuItem);
        orderEditorExecutor.execute(ReserveProductTask.addNewItem(this, userPass, order.getId(), menuItem.getProdId()));
    }

    // Builds the order item for the oldest queued menu item once its reservation has succeeded.
    // The item gets count 1, status NEW, the current course and that course's existing delay. If
    // the order has more than one seat and the user may set guests, insertion waits for a guest
    // choice; otherwise the item is inserted at once.
    private void add() {
        final MenuItem menuItem = itemsForAddingQueue.poll();
        boolean hasMods = DBFunctions.newInstance(DBHelper.getInstance()).hasMods(menuItem.getProdId());
        DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());
        final NamedOrderItem orderItem = new NamedOrderItem();
        orderItem.setDateAdd(TimeUtils.getCurrentTime());
        Log.i("DATE_ADD", "date add: " + orderItem.getDateAdd());
        orderItem.setCount(1.d);
        try {
            // On failure the menu item has already been polled, so it is dropped, and the failure
            // goes to the upload listener.
            orderItem.setId(CommonUtils.getGUIDForOrderItem(order.getId()));
        } catch (Request.RequestException e) {
            if (orderUploadedListener != null) orderUploadedListener.onUploadFailure(context.getString(R.string.error_order_item_creation));
            e.printStackTrace();
            return;
        }
        orderItem.setDone(false);
        orderItem.setLater(0);
        orderItem.setMenuId(menuItem.getMenuId());
        orderItem.setModId("");
        orderItem.setParentId("");
        orderItem.setCourseNum(currentCourse);
        // The new item inherits the delay of the first item already in this course, or 0 if the
        // course is empty.
        orderItem.setCourseDelay(getCourseDelay(currentCourse));
        orderItem.setPrice(menuItem.getPrice());
        orderItem.setProdId(menuItem.getProdId());
        orderItem.setStatus(OrderItemStatus.NEW.getNumber());
        orderItem.setOrderId(order.getId());
        orderItem.setProductName(menuItem.getName());
        orderItem.setHasMods(hasMods);
        orderItem.setTaxId(functions.getProductTaxId(menuItem.getProdId()));
        orderItem.setWeight(functions.isWeightById(menuItem.getProdId()));
        orderItem.setDecEnabled(functions.isDecEnabledForProduct(orderItem.getProdId()));
        orderItem.setTotalSum(CalcUtils.calcOrderItemSum(orderItem));
        orderItem.setType(functions.getProductType(menuItem.getProdId()));
        // Insertion is deferred: AddNewItemAction repeats the insertion steps below once
        // performLastDefferedAction receives the chosen guest in a Bundle.
        if (order.getSeats() != 1 && OrderActivity.hasRightToSetGuests()) {
            addDefferedAction(new AddNewItemAction(order, orderItem, menuItem, functions, this));
            if (onNewItemAddedListener != null) onNewItemAddedListener.onGuestDialogShow(order.getSeats(), 1);
        } else {

            List<NamedOrderItem> itemsList = order.getItemsList();
            itemsList.add(orderItem);
            Collections.sort(itemsList, ITEMS_COMPARATOR);
            // Any new item means something is unprinted, so the editor goes back to ON_KITCHEN.
            orderEditorStatus = OrderEditorStatus.ON_KITCHEN;


            Pair<Double, Boolean> minPrice = functions.getProductMinPrice(menuItem.getProdId());
            orderItem.setMinPrice(CalcUtils.calcMinPrice(menuItem.getPrice(), minPrice));


            order.setTimeStamp(TimeUtils.getCurrentTime());

            final boolean modsRequired = functions.isModsRequired(menuItem.getProdId());

            notifyDataSetChanged();
            orderIsChanged.compareAndSet(false, true);

            // Recomputes course presence and may move currentCourse when only one course is left.
            refreshCourses();

            if (onNewItemAddedListener != null) onNewItemAddedListener.onItemAdd(modsRequired, orderItem);
        }
    }

    public void addDefferedAction(DefferedAction action) {
        defferedActions.offer(action);
    }

    // Does nothing when the queue is empty. The bundle should carry
    // AddNewItemAction.PARAM_GUEST_NUM; guest 1 is used when it is absent.
    public void performLastDefferedAction(Bundle bundle) {
        DefferedAction action = defferedActions.poll();
        if (action != null) action.performDefferedAction(bundle);
    }

    // Soft cancel: the item and its children stay in the list but are marked canceled and done.
    // This is ignored once the order is in PRECHECK, and no reservation is released here.
    public void remove(final NamedOrderItem itemToRemove) {
        if (order.getStatus() != PRECHECK) {
            itemToRemove.setStatus(OrderItem.STATUS_CANCELED);
            itemToRemove.setDone(true);
            List<?extends NamedOrderItem> children = itemToRemove.getChildren();
            for (NamedOrderItem child : children) {
                child.setStatus(OrderItem.STATUS_CANCELED);
                child.setDone(true);
            }
            orderIsChanged.compareAndSet(false, true);
            notifyDataSetChanged();
        }
    }

    // Hard removal by id, without notifying observers. The order is flagged as changed even when
    // no item matches.
    public void remove(final String orderItemId) {
        if (order.getStatus() != PRECHECK) {
            List<?extends NamedOrderItem> itemsList = order.getItemsList();
            NamedOrderItem itemToRemove = null;
            for (NamedOrderItem namedOrderItem : itemsList) {
                if (namedOrderItem.getId().equals(orderItemId)) {
                    itemToRemove = namedOrderItem;
                    break;
                }
            }
            if (itemToRemove != null) {
                itemsList.remove(itemToRemove);
            }
            orderIsChanged.compareAndSet(false, true);
        }
    }

    // Submits the reservation release for the item's product and count on the caller's executor.
    // The result goes to the given notifier, not to this editor.
    public void checkAndRemove(final NamedOrderItem itemToRemove, IOperationStatusNotifier operationStatusNotifier) {
        orderqQueueExecutor.execute(ReserveProductTask.removeItem(operationStatusNotifier, userPass, order.getId(),
                itemToRemove.getProdId(), itemToRemove.getCount()));
    }

    public int getCurrentCourse() {
        return currentCourse;
    }

    public void setCurrentCourse(int currentCourse) {
        this.currentCourse = currentCourse;
    }

    // Converts minutes to milliseconds, for example 15 to 900000. The value is applied to each
    // top-level item of the course and its children, then the list is re-sorted and flagged as
    // changed.
    public void setCourseDelay(int course, int delayInMinutes) {
        long delay = (long) delayInMinutes * 60 * 1000;
        List<NamedOrderItem> items = order.getItemsList();
        for (NamedOrderItem item : items) {
            if (item.getCourseNum() == course) {
                item.setCourseDelay(delay);
                List<?extends NamedOrderItem> children = item.getChildren();
                for (NamedOrderItem child : children) {
                    child.setCourseDelay(delay);
                }
            }
        }
        setOrderChanged();
        notifyDataSetChanged();
    }

    // Returns the delay of the first top-level item in the course, or 0 when the course has no
    // items.
    public long getCourseDelay(int course) {
        long res = 0l;
        List<NamedOrderItem> items = order.getItemsList();
        for (NamedOrderItem item : items) {
            if (item.getCourseNum() == course) {
                res = item.getCourseDelay();
                break;
            }
        }
        return res;
    }

    // Integer division truncates; for example 90000 ms gives 1 minute, not 1.5.
    public int getCourseDelayInMinutes(int course) {
        long res = getCourseDelay(course);
        res /= 1000;
        res /= 60;
        return (int) res;
    }

    // Seeds each present course (slot i is course i+1) as false, then sets true for every course
    // holding a NEW item. The result is the sorted courses with NEW items; for example, courses 1
    // and 2 present with NEW items only in 2 give [2].
    public List<Integer> getCoursesForPrint() {
        List<Integer> courses = new ArrayList<>();

        HashMap<Integer, Boolean> coursesMap = new HashMap<>();

        for (int i = 0; i < 5; i++) {
            if (this.courses.get(i)) coursesMap.put(i+1, false);
        }

        List<NamedOrderItem> orderItems = order.getItemsList();
        for (NamedOrderItem item : orderItems) {
            if (item.getStatus() == OrderItemStatus.NEW.getNumber()) coursesMap.put(item.getCourseNum(), true);
        }

        Set<Integer> coursesSet = coursesMap.keySet();
        for (Integer c : coursesSet) {
            if (coursesMap.get(c)) courses.add(c);
        }
        Collections.sort(courses);
        return courses;
    }

    // An empty order is rejected. Outside PRECHECK, orderNew stays true only if the order is in
    // KITCHEN status and every item is NEW. It decides locking or unlocking in the print calls;
    // for example, [NEW, NEW] prints with a lock, while [PRINTED, NEW] prints without one.
    public void changeStatus() {
        if (order.getItemsList().isEmpty()) {
            orderUploadedListener.onUploadFailure(context.getString(R.string.err_fill_order));
            return;
        }
        if (order.getStatus() != PRECHECK) {
            boolean orderNew = order.getStatus() == KITCHEN;
            boolean hasNewItems = false;


            List<NamedOrderItem> itemsList = order.getItemsList();
            for (NamedOrderItem item : itemsList) {
                if (item.getStatus() == OrderItemStatus.NEW.getNumber()) {
                    hasNewItems = true;
                    continue;
                }
                orderNew = false;
            }

            if (hasNewItems) {
                preparePrintOrder(orderNew);
            } else {
                preparePrecheck(orderNew);
            }
            order.setTimeStamp(TimeUtils.getCurrentTime());
        }
    }

    // With a single distinct guest, the precheck is printed right away and the editor moves to
    // PRECHECKED ahead of the upload, which onUploadFailure rolls back. With more guests, the view
    // is asked to choose.
    private void preparePrecheck(boolean isNewOrder) {
        List<Integer> guests = getGuestList();
        if (guests.size() == 1) {
            orderEditorStatus = PRECHECKED;
            printPrecheck(changeStatusListener, isNewOrder);
        } else {
            editorView.showPrintPrecheckDialog();
        }

    }

    // A coursed order that has never been printed and has course 1 present is printed whole, with
    // lastPrintedCourse set to -1. Otherwise the view asks which course to print, and the choice
    // reaches the public printOrder(int). An uncoursed order is always printed whole.
    private void preparePrintOrder(boolean isNewOrder) {
        if (coursed) {
            // prepare courses map for printing.
            boolean[] coursesToPrint = new boolean[5];
            List<NamedOrderItem> orderItems = order.getItemsList();
            for (NamedOrderItem item : orderItems) {
                if (item.getStatus() == OrderItemStatus.NEW.getNumber()) {
                    coursesToPrint[item.getCourseNum() - 1] = true;
                }
            }
            boolean noPrintedItems = true;
            for (NamedOrderItem item : orderItems) {
                if (item.getStatus() == OrderItemStatus.PRINTED.getNumber()) {
                    noPrintedItems = false;
                    break;
                }
            }
            // Slot 0 is course 1.
            boolean coursedOrder = courses.get(0);
            if (noPrintedItems && coursedOrder) {
                // The private printOrder keeps -1 rather than resetting it to 0, and
                // getPrintedWithErrorItems reads -1 as course 1.
                lastPrintedCourse = -1;
                printOrder(changeStatusListener, isNewOrder);
            } else {
                editorView.showPrintCourseDialog();
            }
        } else {
            orderEditorStatus = PRINTED;
            printOrder(changeStatusListener, isNewOrder);
        }
    }

    // Moves the editor back to ON_KITCHEN unless the order is prechecked.
    public void resetStatus() {
        if (order.getStatus() != PRECHECK) {
            orderEditorStatus = OrderEditorStatus.ON_KITCHEN;
            notifyDataSetChanged();
        }

    }

    // Accepts a guest count no lower than the highest guest number assigned to an item; for
    // example, guests 1 and 3 in use reject a request for 2. Observers are refreshed in every
    // case.
    public void changeGuestsCount(int guestCount) {
        if (order.getStatus() != PRECHECK) {
            int minGuestNum = getMaxGuestNum();
            if (guestCount >= minGuestNum) {
                order.setSeats(guestCount);
                order.setTimeStamp(TimeUtils.getCurrentTime());
                orderIsChanged.compareAndSet(false, true);
            } else {
                editorView.showMessage(context.getString(R.string.err_min_guest_count) + minGuestNum);
            }
        }
        notifyDataSetChanged();
    }

    public Order getOrder() {
        return order;
    }

    // Returns 1 when no item has a positive guest number.
    private int getMaxGuestNum() {
        int maxGuestNum = 0;
        List<NamedOrderItem> items = order.getItemsList();
        for (NamedOrderItem orderItem : items) {
            if (orderItem.getGuestNum() > maxGuestNum) maxGuestNum = orderItem.getGuestNum();
        }
        return maxGuestNum != 0 ? maxGuestNum : 1;
    }

    // Expects orderItemId to match an item in the current list. The mod limits are written onto
    // the item before the ModEditor is built over the mods and groups of its product id list.
    public ModEditor editOrderItemMods(String orderItemId) {

        // init order item to modify
        NamedOrderItem itemToEdit = null;
        List<NamedOrderItem> items = order.getItemsList();
        for (NamedOrderItem orderItem : items) {
            if (orderItem.getId().equals(orderItemId)) {
                itemToEdit = orderItem;
                break;
            }
        }

        DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());


        List<String> prodIdList = functions.getProdIdList(itemToEdit.getProdId());
        List<FullModGrp> currentModGroups = functions.getModGrpsForProdIds(prodIdList);
        List<Mod> allModsForProd = functions.getModsForProdIds(prodIdList);

        itemToEdit.setMaxMods(functions.getMaxModsForProdId(itemToEdit.getProdId()));
        itemToEdit.setMinMods(functions.getMinModsForProdid(itemToEdit.getProdId()));

        return new ModEditor(this, itemToEdit, allModsForProd, currentModGroups);

    }

    public OrderItemEditor getCurrentOrderItemEditor() {
        return currentOrderItemEditor;
    }

    // Stores the flag for the no-argument overload. The bundles are ordered recalc, then
    // applyReserve, with unlock always last.
    public void finishEditing(boolean needToUpload) {
        this.needToUpload = needToUpload;
        List<CommandBundle> commandBundles = new ArrayList<>(2);
        if (needToUpload) {
            commandBundles.add(CommandBundle.recalc(orderId));
            commandBundles.add(CommandBundle.applyReserve(orderId));
        }
        commandBundles.add(CommandBundle.unlock(orderId));
    }

    public void finishEditing() {
        List<CommandBundle> commandBundles = new ArrayList<>(2);
        if (needToUpload) {
            commandBundles.add(CommandBundle.recalc(orderId));
            commandBundles.add(CommandBundle.applyReserve(orderId));
        }
        commandBundles.add(CommandBundle.unlock(orderId));
    }

    public boolean cachingRequired() {
        return !fastfood && cachingRequired.get();
    }

    public void requireCaching() {
        cachingRequired.compareAndSet(false, true);
    }

    // Calling onChanged immediately lets an observer that registers late show the order already
    // loaded.
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
        if (order != null) {
            observer.onChanged();
        }
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    public void setOnNewItemAddedListener(OnNewItemAddedListener onNewItemAddedListener) {
        this.onNewItemAddedListener = onNewItemAddedListener;
    }

    // Replays at most one parked event per attach, in the priority STATUS_CHANGED,
    // STATUS_CHANGE_FAILED, STATUS_CHANGED_WITH_FAILURE. Any others wait for a later attach.
    public void setOnStatusChagedListener(OnStatusChangedListener statusChagedListener) {
        Log.i("OrderEditor", "setOnStatusChagedListener");
        this.onStatusChangedListener = statusChagedListener;
        if (onStatusChangedListener != null) {
            if (eventsForConsumtion.contains(STATUS_CHANGED)) {
                onStatusChangedListener.onStatusChanged(order.getStatus());
                eventsForConsumtion.remove(STATUS_CHANGED);
            } else if (eventsForConsumtion.contains(STATUS_CHANGE_FAILED)) {
                onStatusChangedListener.onFailure(statusChangeFailureCause);
                eventsForConsumtion.remove(STATUS_CHANGE_FAILED);
            } else if (eventsForConsumtion.contains(STATUS_CHANGED_WITH_FAILURE)) {
                onStatusChangedListener.onChangeWithFilure(statusUpdatedWithFailure);
                statusUpdatedWithFailure = "";
                eventsForConsumtion.remove(STATUS_CHANGED_WITH_FAILURE);
            }
        }
    }

    // A reservation failed, so the matching menu item is discarded from the head of the queue,
    // keeping the next completion paired with the next item.
    @Override
    public void setOperationIncomplete(String cause) {
        itemsForAddingQueue.poll();
        if (operationStatusListener != null) operationStatusListener.onOperationIncomplete(cause);
        else {
            operationIncompleteFlag.compareAndSet(false, true);
            operationCompleteFlag.compareAndSet(true, false);
            operationIncompleteCause = cause;
        }
    }

    // add() runs first, so the item is already in the order when the listener hears of completion.
    @Override
    public void setOperationComplete() {
        add();
        if (operationStatusListener != null) operationStatusListener.onOperationComplete();
        else {
            operationCompleteFlag.compareAndSet(false, true);
            operationIncompleteFlag.compareAndSet(true, false);
        }
    }

    // Replays one parked result, with completion taking precedence, then clears it.
    @Override
    public void setOperationStatusLister(OperationStatusListener operationStatusListener) {
        this.operationStatusListener = operationStatusListener;
        if (operationStatusListener != null){
            if (operationCompleteFlag.get()) {
                this.operationStatusListener.onOperationComplete();
                operationCompleteFlag.set(false);
            } else if (operationIncompleteFlag.get()) {
                this.operationStatusListener.onOperationIncomplete(operationIncompleteCause);
                operationIncompleteCause = "";
                operationIncompleteFlag.set(false);
            }
        }
    }

    // Replays one parked upload result, with success taking precedence, then clears it together
    // with its cause.
    @Override
    public void setOrderUploadedListener(OrderUploadedListener orderUploadedListener) {
        this.orderUploadedListener = orderUploadedListener;
        if (orderUploadedListener != null) {
            if (orderUploadSuccessfulFlag.get()) {
                this.orderUploadedListener.onUploadSuccess();
                orderUploadSuccessfulFlag.set(false);
            } else if (orderUploadFailedFlag.get()) {
                this.orderUploadedListener.onUploadFailure(orderUploadFailedCause);
                orderUploadFailedFlag.set(false);
                orderUploadFailedCause = "";
            }
        }
    }

    // Clearing needToUpload makes a later finishEditing() skip recalc and applyReserve.
    @Override
    public void setUploadingSuccessful() {
        needToUpload = false;
        if (orderUploadedListener != null) orderUploadedListener.onUploadSuccess();
        else {
            orderUploadSuccessfulFlag.compareAndSet(false, true);
            orderUploadFailedFlag.compareAndSet(true, false);
            orderUploadFailedCause = "";
        }
    }

    @Override
    public void setUploadingFailed(String cause) {
        if (orderUploadedListener != null) orderUploadedListener.onUploadFailure(cause);
        else {
            orderUploadFailedFlag.compareAndSet(false, true);
            orderUploadSuccessfulFlag.compareAndSet(true, false);
            orderUploadFailedCause = cause;
        }
    }

    // Only changes the card id locally and flags the order as changed.
    public void setCardId(final String cardId, final OrderUploadedListener listener) {
        order.setCardId(cardId);
        orderIsChanged.compareAndSet(false, true);
    }

    // Called after the course dialog. -1 prints the whole order, and any other value prints only
    // that course; the value is remembered in lastPrintedCourse. The order is locked and its
    // reservation applied first.
    public void printOrder(int courseToPrint) {
        lastPrintedCourse = courseToPrint;
        List<CommandBundle> commandBundles = new ArrayList<>();
        commandBundles.add(CommandBundle.lock(orderId));
        commandBundles.add(CommandBundle.applyReserve(orderId));
        if (courseToPrint == -1) {
            commandBundles.add(CommandBundle.printOrder(orderId));
        } else {
            commandBundles.add(CommandBundle.printOrder(orderId, courseToPrint));
        }
        uploadOrder(commandBundles, changeStatusListener);
    }

    // A value of -1 survives, and any other value becomes 0, meaning a whole-order print. The lock
    // is added only for orders whose items are all NEW.
    private void printOrder(OrderUploadedListener listener, boolean needLocking) {
        lastPrintedCourse = lastPrintedCourse != -1 ? 0 : -1;

        List<CommandBundle> commandBundles = new ArrayList<>(3);
        if (needLocking) commandBundles.add(CommandBundle.lock(orderId));
        commandBundles.add(CommandBundle.applyReserve(orderId));
        commandBundles.add(CommandBundle.recalc(orderId));
        commandBundles.add(CommandBundle.printOrder(orderId));
        uploadOrder(commandBundles, listener);
    }

    // When requested, the unlock bundle is placed before the precheck print.
    private void printPrecheck(OrderUploadedListener listener, int guestToPrint, boolean needToUnlock) {
        List<CommandBundle> commandBundles = new ArrayList<>(2);
        if (needToUnlock) commandBundles.add(CommandBundle.unlock(orderId));
        commandBundles.add(CommandBundle.printPrecheck(orderId, guestToPrint));
        uploadOrder(commandBundles, listener);
    }

    // Passes the fixed guest argument -2, as used by preparePrecheck for single-guest orders.
    private void printPrecheck(OrderUploadedListener listener, boolean needToUnlock) {
        printPrecheck(listener, -2, needToUnlock);
    }

    public void bindContext(Context context) {
        this.context = context.getApplicationContext();
    }

    // Replays the parked finish state. IN_PROGRESS is reported but kept, while FAILED and FINISHED
    // return to INIT after delivery.
    public void setEditingFinishedListener(OnEditingFinishedListener onEditingFinishedListener) {
        this.onEditingFinishedListener = onEditingFinishedListener;
        if (onEditingFinishedListener != null) {
            switch (finishOrderStatus.get()) {

                case INIT:
                    break;
                case IN_PROGRESS:
                    onEditingFinishedListener.onEditingInProgress();
                    break;
                case FAILED:
                    onEditingFinishedListener.onEditingFailed(editingFinishFailureCause);
                    finishOrderStatus.compareAndSet(OperationStatus.FAILED, OperationStatus.INIT);
                    editingFinishFailureCause = "";
                    break;
                case FINISHED:
                    onEditingFinishedListener.onEditingFinished();
                    finishOrderStatus.compareAndSet(OperationStatus.FINISHED, OperationStatus.INIT);
                    break;
            }
        }
    }

    // Starts only from INIT or FINISHED, so repeated calls while IN_PROGRESS or FAILED notify
    // nothing.
    public void notifyEditingInProgress() {
        if (finishOrderStatus.compareAndSet(OperationStatus.INIT, OperationStatus.IN_PROGRESS)
                || finishOrderStatus.compareAndSet(OperationStatus.FINISHED, OperationStatus.IN_PROGRESS)) {
            if (onEditingFinishedListener != null) onEditingFinishedListener.onEditingInProgress();
        }
    }

    public boolean isCoursed() {
        return coursed;
    }

    // With a listener the state returns to INIT at once; without one it is parked at FINISHED for
    // setEditingFinishedListener.
    public void notifyEditingFinished() {
        if (onEditingFinishedListener != null) {
            finishOrderStatus.compareAndSet(OperationStatus.IN_PROGRESS, OperationStatus.INIT);
            onEditingFinishedListener.onEditingFinished();
        } else {
            finishOrderStatus.compareAndSet(OperationStatus.IN_PROGRESS, OperationStatus.FINISHED);
        }
    }

    // With a listener, FAILED and its cause stay stored after the callback, so a listener attached
    // later receives the failure again. Until then notifyEditingInProgress does nothing.
    public void notifyEditingFinishFailed(String cause) {
        if (onEditingFinishedListener != null) {
            finishOrderStatus.compareAndSet(OperationStatus.IN_PROGRESS, OperationStatus.FAILED);
            editingFinishFailureCause = cause;
            onEditingFinishedListener.onEditingFailed(cause);
        } else if (finishOrderStatus.compareAndSet(OperationStatus.IN_PROGRESS, OperationStatus.FAILED)) {
            editingFinishFailureCause = cause;
        }
    }

    public void setOnOrderLoadedListener(OnOrderLoadedListener onOrderLoadedListener) {
        this.onOrderLoadedListener = onOrderLoadedListener;
        if (onOrderLoadedListener != null) {
            if (eventsForConsumtion.contains(ORDER_LOADED)) {
                eventsForConsumtion.remove(ORDER_LOADED);
                this.onOrderLoadedListener.onOrderLoaded();
            } else if (eventsForConsumtion.contains(ORDER_LOADED_ERR)) {
                this.onOrderLoadedListener.onLoadingFailure(orderLoadedFailureCause);
                orderLoadedFailureCause = "";
                eventsForConsumtion.remove(ORDER_LOADED_ERR);
            }
        }
    }

    // Adopts the loaded order and marks the slot of each item's course without clearing earlier
    // marks. An empty coursed order gets course 1 marked.
    public void notifyOrderLoaded(Order order) {
        this.order = order;
        coursed = order.isCoursed();
        currentCourse = coursed ? 1 : 0;
        if (coursed) {
            final List<NamedOrderItem> itemsList = order.getItemsList();
            for (final NamedOrderItem orderItem : itemsList) {
                courses.put(orderItem.getCourseNum() - 1, true);
            }
            if (itemsList.isEmpty()) {
                courses.put(0, true);
            }
        }
        orderEditorStatus = checkStatus(order);
        if (onOrderLoadedListener != null) onOrderLoadedListener.onOrderLoaded();
        else eventsForConsumtion.add(ORDER_LOADED);
    }

    public void notifyOrderLoadingFailed(String cause) {
        if (onOrderLoadedListener != null) onOrderLoadedListener.onLoadingFailure(cause);
        else {
            eventsForConsumtion.add(ORDER_LOADED_ERR);
            orderLoadedFailureCause = cause;
        }
    }

    public void launchOrderLoading() {
        if (!isNew) launchOrderLoadingFlag.compareAndSet(false, true);
    }

    public void setView(View v) {
        editorView = v;
    }

    // Shared callback for every print and precheck upload started by a status change.
    private OrderUploadedListener changeStatusListener = new OrderUploadedListener() {
        @Override
        public void onUploadSuccess() {
            // After a success the server holds the order, so the changed flag is cleared and the
            // printed-course marker is reset.
            lastPrintedCourse = 0;
            Log.i("OrderEditor", "onUploadSuccess");
            orderIsChanged.compareAndSet(true, false);
            if (!fastfood)
                requireCaching();
            if (onStatusChangedListener != null) onStatusChangedListener.onStatusChanged(order.getStatus());
            else eventsForConsumtion.add(STATUS_CHANGED);

        }

        @Override
        public void onUploadFailure(String cause) {
            // эта конструкция предназначена сдвинуть статус редактора чуть назад в том случае
            // когда произошла ошибка печати
            switch (orderEditorStatus) {

                case ON_KITCHEN:
                    break;
                case PRINTED:
                    orderEditorStatus = ON_KITCHEN;
                    break;
                case PRECHECKED:
                    orderEditorStatus = OrderEditorStatus.PRINTED;
                    break;
            }
            // Whatever its previous status, the order goes back to KITCHEN after a failed print.
            order.setStatus(KITCHEN);
            if (onStatusChangedListener != null) onStatusChangedListener.onFailure(cause);
            else {
                eventsForConsumtion.add(STATUS_CHANGE_FAILED);
                statusChangeFailureCause = cause;
            }
        }

        // Partial success: the editor status is not rolled back, and only caching and the listener
        // are involved.
        @Override
        public void onUploadWithFailure(String cause) {
            // the order requires caching
            if (!fastfood) requireCaching();

            if (onStatusChangedListener != null) onStatusChangedListener.onChangeWithFilure(cause);
            else {
                eventsForConsumtion.add(STATUS_CHANGED_WITH_FAILURE);
                statusUpdatedWithFailure = cause;
            }
        }
    };

    // An uncoursed order returns the same list instance. Otherwise -1 is treated as course 1, 0
    // returns every item in a new list, and any other value returns only that course; for example,
    // 2 returns the course-2 items.
    public static List<NamedOrderItem> getPrintedWithErrorItems(List<NamedOrderItem> itemList, boolean coursed, int lastPrintedCourse) {
        if (!coursed) {
            return itemList;
        }
        List<NamedOrderItem> result = new ArrayList<>();
        lastPrintedCourse = lastPrintedCourse == -1 ? 1 : lastPrintedCourse;
        for (NamedOrderItem item : itemList) {
            if (lastPrintedCourse == 0) {
                result.add(item);
            } else if (item.getCourseNum() == lastPrintedCourse) {
                result.add(item);
            }
        }

        return result;
    }

    // Host screen for choices the editor cannot make itself. editorView is used without null
    // checks, so setView must come before changeStatus or changeGuestsCount.
    public interface View {
        void showPrintPrecheckDialog();
        void showPrintCourseDialog();
        void showMessage(String message);
    }

    // Rebuilds course presence from every item, canceled ones included. When exactly one course
    // remains, currentCourse follows the first item; for example, items all in course 3 make 3
    // current.
    public void refreshCourses() {
        if (coursed) {
            for (int i = 0; i < 5; i++) {
                courses.put(i, false);
            }
            List<NamedOrderItem> items = order.getItemsList();
            for (NamedOrderItem item : items) {
                courses.put(item.getCourseNum() - 1, true);
            }
            int coursesCount = 0;
            for (int i = 0; i < 5; i++) {
                if (courses.get(i))
                    coursesCount++;
            }
            if (coursesCount == 1) {
                currentCourse = items.get(0).getCourseNum();
            }
        }
    }

    // Returns the distinct guest numbers of all items in ascending order, for example [1, 2] for
    // guests 2, 1 and 2.
    public List<Integer> getGuestList() {
        List<NamedOrderItem> items = order.getItemsList();
        Set<Integer> guestSet = new HashSet<>();
        for (NamedOrderItem item : items) {
            guestSet.add(item.getGuestNum());
        }
        List<Integer> result = new ArrayList<>(guestSet);
        Collections.sort(result);
        return result;
    }

    // True when no item is NEW, including for an empty list.
    public boolean canPrecheck() {
        List<NamedOrderItem> niList = order.getItemsList();
        boolean result = true;
        for (NamedOrderItem item : niList) {
            if (item.getStatus() == NEW.getNumber()) result = false;
        }
        return result;

    }

    // True when every item is NEW, including for an empty list. Unlike orderNew in changeStatus,
    // the order status is not checked.
    public boolean isNewOrder() {
        List<NamedOrderItem> niList = order.getItemsList();
        boolean result = true;
        for (NamedOrderItem item : niList) {
            if (item.getStatus() != NEW.getNumber()) {
                result = false;
                break;
            }
        }
        return result;
    }

    public enum OrderEditorStatus {ON_KITCHEN, PRINTED, PRECHECKED}

    // onGuestDialogShow receives the seat count and default guest 1; onItemAdd receives whether
    // mods are required.
    public interface OnNewItemAddedListener {
        void onGuestDialogShow(int guestNum, int defaultNum);
        void onItemAdd(boolean modifyMods, NamedOrderItem item);
    }

    public interface OnItemRemovedListener {
        void onItemRemoved();
        void onFailure();
    }

    public interface OnStatusChangedListener {
        void onStatusChanged(OrderStatus orderStatus);
        void onFailure(String cause);
        void onChangeWithFilure(String cause);
    }

    public interface OnOrderLoadedListener {
        void onOrderLoaded();
        void onLoadingFailure(String cause);
    }

    public interface OnEditingFinishedListener {
        void onEditingFinished();
        void onEditingInProgress();
        void onEditingFailed(String cause);
    }

    void uploadOrder (List<CommandBundle> bundleList, OrderUploadedListener listener) {
    }

    private enum OperationStatus {INIT, IN_PROGRESS, FAILED, FINISHED}

    // Kinds of notification that can wait in eventsForConsumtion until a listener attaches.
    enum Events {
        STATUS_CHANGED,
        STATUS_CHANGE_FAILED,
        STATUS_CHANGED_WITH_FAILURE, FINISHING_COMPLETE, FINISHING_FAILED, ORDER_LOADED, ORDER_LOADED_ERR,
        UNLOCK_COMPLETE,
        UNLOCK_FAILED
    }

    public interface DefferedAction {
        void performDefferedAction(Bundle bundle);
    }

    // Orders items by ascending course number and, within a course, by dateAdd, earlier first;
    // equal times give 0. For example, a course-1 item sorts before a course-2 item whatever its
    // time.
    @SuppressWarnings("WeakerAccess")
    public static final Comparator<NamedOrderItem> ITEMS_COMPARATOR= (o1, o2) -> {
    if (o1.getCourseNum() == o2.getCourseNum()) {

        boolean result = false;

        try {
            // DATE_FORMAT is declared after this field, but the lambda reads it only when called,
            // after class initialization has set it.
            Date x = OrderEditor.DATE_FORMAT.parse(o1.getDateAdd());
            Date y = OrderEditor.DATE_FORMAT.parse(o2.getDateAdd());
            result = x.before(y);
            if (result) return -1;


            result = y.before(x);
            if (result) return 1;


            return 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }



    } else {
        return o1.getCourseNum() - o2.getCourseNum();
    }
    return -1;
    };


    // Parses dateAdd with millisecond precision, so items added within the same second still get a
    // definite order.
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
                "yyyy.MM.dd HH:mm:ss.SSS",
                Resources.getSystem().getConfiguration().locale
        );

    // Completes an insertion deferred by add() once a guest has been chosen. It uses the order,
    // item and DB helper captured when the add was deferred.
    public static class AddNewItemAction implements DefferedAction {

        /**
         * Bundle key under which the guest choice must be passed to performLastDefferedAction.
         */
        public static final String PARAM_GUEST_NUM = "pram guest num";

        private Order order;
        private NamedOrderItem orderItem;
        private MenuItem menuItem;
        private DBFunctions functions;
        private OrderEditor orderEditor;

        public AddNewItemAction(Order order, NamedOrderItem orderItem, MenuItem menuItem, DBFunctions functions,
                                OrderEditor orderEditor) {
            this.order = order;
            this.orderItem = orderItem;
            this.menuItem = menuItem;
            this.functions = functions;
            this.orderEditor = orderEditor;

        }

        @Override
        public void performDefferedAction(Bundle bundle) {
            // Falls back to guest 1 when the bundle has no value under the key.
            int guestNumber = bundle.getInt(PARAM_GUEST_NUM, 1);
            orderItem.setGuestNum(guestNumber);

            List<NamedOrderItem> itemsList = order.getItemsList();
            itemsList.add(orderItem);
            Collections.sort(itemsList, ITEMS_COMPARATOR);
            // Writes the editor's private status directly, which the enclosing class allows for
            // this nested class.
            orderEditor.orderEditorStatus = OrderEditorStatus.ON_KITCHEN;


            Pair<Double, Boolean> minPrice = functions.getProductMinPrice(menuItem.getProdId());
            orderItem.setMinPrice(CalcUtils.calcMinPrice(menuItem.getPrice(), minPrice));


            order.setTimeStamp(TimeUtils.getCurrentTime());

            final boolean modsRequired = functions.isModsRequired(menuItem.getProdId());

            orderEditor.notifyDataSetChanged();
            orderEditor.orderIsChanged.compareAndSet(false, true);

            orderEditor.refreshCourses();

            if (orderEditor.onNewItemAddedListener != null) orderEditor.onNewItemAddedListener.onItemAdd(modsRequired, orderItem);

        }
    }
}

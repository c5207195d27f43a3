/*
 * Drives the order editor screen: it loads an order off the UI thread, binds it to an OrderView,
 * reacts to item edits, swipes, course, guest and card changes, and sends print, precheck and
 * close command bundles to the server. A single-thread executor runs loading, list edits and
 * server tasks one at a time in submission order. The fields order, status, total and modified are
 * shared by the handlers; order stays null until loading ends, and the view may be attached before
 * or after that, so both the loader and setView try to bind. Server results come back through
 * callbacks that replace the order, recompute its status and either rebind the view or finish the
 * screen.
 */
package ru.wellalix.rest.restaurant.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.async.UpdateCardTask;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.AreaObject;
import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.db.entities.MenuItem;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;
import ru.wellalix.rest.restaurant.logic.CoursesLogic;
import ru.wellalix.rest.restaurant.logic.OrderLoader;
import ru.wellalix.rest.restaurant.managers.operations.AddDishOperation;
import ru.wellalix.rest.restaurant.managers.operations.ChangeCountOperation;
import ru.wellalix.rest.restaurant.managers.operations.OperationListener;
import ru.wellalix.rest.restaurant.managers.operations.ReserverOperationListener;
import ru.wellalix.rest.restaurant.managers.tasks.FinishTask;
import ru.wellalix.rest.restaurant.managers.tasks.UpdateOrderTask;
import ru.wellalix.rest.restaurant.order.lock.LockOperations;
import ru.wellalix.rest.restaurant.soap.commands.CommandBundle;
import ru.wellalix.rest.restaurant.ui.utils.ArgConst;
import ru.wellalix.rest.restaurant.util.Callback;
import ru.wellalix.rest.restaurant.util.LogUtils;
import ru.wellalix.restart.waiter.utils.Comparators;

@SuppressWarnings("WeakerAccess")
public class OrderPresenter implements CoursedOrderItemEventListener, OperationListener {

    public static final String LOG_TAG = "OrderPresenter";

    /**
     * Holds the latest zero-count removal started by handleRemove for a dish whose product has
     * reserves.
     */
    ChangeCountOperation changeCountOperation;
    /**
     * Set by addItem to the latest dish addition; the confirm actions in onErrorWithRetry and
     * onErrorWithFinishAction resume its suspended action.
     */
    AddDishOperation addDishOperation;

    /**
     * checkStatus yields only ON_KITCHEN or PRINTED; the value picks the status button in
     * bindOrderToView and the branch taken in changeStatus.
     */
    public enum OrderEditorStatus {
        ON_KITCHEN, // можно расчитать на кухню
        PRINTED, // расчитан на кухню и чек можно пречекнуть
        PRECHECKED // preчек пробит заказ заблокирован
    }

    private OrderView view;
    /**
     * One worker thread, so submitted tasks never overlap and run in the order they were queued.
     */
    private ExecutorService background = Executors.newSingleThreadExecutor();

    /**
     * Null until the background load in the constructor succeeds; replaced by the order returned
     * from the server after print or precheck.
     */
    private Order order;

    private Card orderCard;
    private AreaObject object;
    private GroupMenuItem rootItem;

    /**
     * Cached result of calcTotal, refreshed on load and in onOrderUpdate; bindOrderToView shows
     * this value.
     */
    private double total;

    /**
     * Course number last passed to printOrder; 0 when printing without the course dialog.
     */
    private int lastPrintedCourse;

    /**
     * Set by local edits and cleared after a successful print or precheck; when true, closing asks
     * whether to save and upload.
     */
    private boolean modified = false;

    /**
     * Code handed to the view on close; finish only raises RESULT_NOTHING to RESULT_CHANGED, so a
     * RESULT_NEED_UPDATE set earlier is kept.
     */
    private int resultCode = ArgConst.RESULT_NOTHING;

    private OrderEditorStatus status = OrderEditorStatus.ON_KITCHEN;

    private CoursesLogic coursesLogic;
    /**
     * True for an order created in this editor until its first successful print; such an order
     * without items closes through the plain exit prompt instead of the save prompt.
     */
    private boolean isNew;
    /**
     * Message of a failed load, kept so setView can report it when the view is attached after the
     * failure.
     */
    private String loadError;

    /**
     * Loads the order off the calling thread. Failures are printed, shown to the user and close the
     * editor. Binding happens here if a view is already attached, otherwise in setView.
     */
    public OrderPresenter(final Bundle args) {
        isNew = args.getBoolean("ARG_NEW_ORDER");
        background.execute(() -> {
            final OrderLoader loader = new OrderLoader.Builder()
                    .setOrderId(args.getString("ARG_ORDER_ID"))
                    .setObjectId(args.getString("ARG_OBJECT_ID"))
                    .setIsNew(args.getBoolean("ARG_NEW_ORDER"))
                    .setIsFastFood(args.getBoolean("ARG_FAST_FOOD"))
                    .setGuestCount(args.getInt("ARG_GUEST_COUNT"))
                    .build();

            try {
                // Everything below needs the loaded order; an exception in any step, including the
                // database lookups, goes to the catch branch.
                order = loader.load();

                // The card arrives asynchronously; its code reaches the view from loadCard or from
                // setView, whichever runs when both card and view exist.
                loadCard(order.getCardId());
                coursesLogic = new CoursesLogic(order);
                DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());
                object = functions.getObjectById(order.getObjectId());

                // total and status are computed before binding because bindOrderToView reads both.
                total = OrderHelper.calcTotal(order);
                status = OrderHelper.checkStatus(order);

                // When no view is attached yet, setView does the binding later.
                if (view != null) {
                    bindOrderToView();
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadError = App.getApp().getString(R.string.err_order_isnt_loaded);
                if (view != null) {
                    view.showError(loadError, false);
                    close();
                }
            }
        });
    }

    /**
     * Attaching a view binds the order if it has already loaded, reports a stored load error and
     * closes, or shows the card code once the card has arrived. Passing null only detaches the
     * view.
     */
    public void setView(final OrderView view) {
        this.view = view;
        if (view != null) {
            bindOrderToView();
            if (loadError != null) {
                view.showError(loadError, false);
                close();
                return;
            }
            if (view != null) {
                if (orderCard != null) {
                    view.setCardId(orderCard.getCode());
                }
            }
        }
    }

    /**
     * Starts an UpdateCardTask for the id; when it delivers, the card is stored and its code sent
     * to the view if one is attached, while a null card leaves the view as it is.
     */
    private void loadCard(final String cardId) {
        new UpdateCardTask(cardId) {
            @Override
            protected void onPostExecute(Card card) {
                orderCard = card;
                if (view != null) {
                    if (orderCard != null) {
                        view.setCardId(orderCard.getCode());
                    }
                }
            }
        }.execute();
    }

    private void bindOrderToView() {
        // Binding needs a view and a loaded order, and a table order also needs its object for the
        // title and seat limit; otherwise the call does nothing and a later call binds.
        if (view == null || order == null || (object == null && !order.isFastfood())) {
            return;
        }

        final DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());
        if (order.isFastfood()) {
            view.setTitle(App.getApp().getString(R.string.title_fastfood_order));
        } else {
            view.setTitle(String.format(App.getApp().getString(R.string.title_order_editor), order.getNumber(),
                    object.getName(), functions.getAreaName(order.getObjectId())));
        }

        // The copy shares the item objects but not the list, so status or count changes on items
        // show in it, while removals or reordering of the order's list need a new
        // setOrderItemsList call.
        final List<NamedOrderItem> items = new ArrayList<>((List<NamedOrderItem>) (List) order.getItemsList());
        view.setOrderItemsList(items, coursesLogic);

        view.setTotal(total);

        if (TextUtils.isEmpty(order.getCardId())) {
            loadCard(order.getCardId());
        }

        // Установим количество гостей
        final int guestCount = order.getSeats();
        // Fast-food orders may have no object, in which case the seat limit passed is 0.
        final int maxGuests = object != null ? object.getSeats() : 0;
        view.setGuestCount(!order.isFastfood(), guestCount, maxGuests);

        // Maps status to the button: to cash or to kitchen for ON_KITCHEN, precheck for PRINTED,
        // and precheck with the last argument false for PRECHECKED.
        switch (status) {
            case ON_KITCHEN:
                view.setChangeStatusButton(order.isFastfood() ? R.string.title_to_cash : R.string.tile_to_kitchen,
                        true, true);
                break;
            case PRINTED:
                view.setChangeStatusButton(R.string.title_precheck, true, true);
                break;
            case PRECHECKED:
                view.setChangeStatusButton(R.string.title_precheck, true, false);
                break;
        }

        // Passes whether the order uses courses and whether unused courses remain.
        view.setCourseButton(coursesLogic.isCoursed(), !coursesLogic.isAllCoursesUsed());
    }

    /**
     * Событие закрытия редактора
     */
    void onCloseEvent() {
        // Save prompt result: confirming uploads and closes, declining closes without upload.
        final Callback<Boolean> allMenuClose = confirmed -> {
            if (confirmed) {
                finish(true);
            } else {
                finish(false);
            }
        };

        // Exit prompt result: only confirming closes, without upload; declining keeps the editor
        // open.
        final Callback<Boolean> onlyExit = confirmed -> {
            if (confirmed) {
                finish(false);
            }
        };

        // An order that never loaded has nothing to unlock, so the screen closes at once.
        if (order == null) {
            close();
            return;
        }

        // Checked in this order: a fast-food order always asks to exit, a new table order without
        // items asks the same, a modified order asks to save, and an unchanged one closes without
        // upload.
        if (order.isFastfood()) {
            if (order.getItemsList().isEmpty()) {
                view.showExitDialog(R.string.title_exit_from_fast_food, onlyExit);
            } else {
                view.showExitDialog(R.string.msg_exit_from_fastfood, onlyExit);
            }
        } else if (isNew && order.getItemsList().isEmpty()) {
            view.showExitDialog(R.string.msg_exit_from_fastfood, onlyExit);
        } else if (modified) {
            view.showExitDialog(R.string.title_save_order, allMenuClose);
        } else {
            finish(false);
        }
    }

    /**
     * Завершает работу активити с выбранным ResultCode и возможностью загрузки на сервер.
     *
     * @param needUpload if {@code true} загружает заказ на сервер. Иначе - просто закрывает активити.
     */
    private void finish(final boolean needUpload) {
        // Controls stay disabled until FinishTask calls close or showError, and showError turns
        // them back on.
        view.setChangeStatusButtonEnabled(false);
        view.setBackEnabled(false);
        Log.i(LOG_TAG, "order closed id: " + order.getId());
        view.showProgressDialog(App.getApp().getString(R.string.title_order_closing));

        // Ставим флаг, что нужно загрузить результат работы
        if (!order.getItemsList().isEmpty() && needUpload) {
            // Example: after a successful precheck resultCode is RESULT_NEED_UPDATE and stays so;
            // an untouched RESULT_NOTHING becomes RESULT_CHANGED only when items exist and an
            // upload was asked for.
            if (resultCode == ArgConst.RESULT_NOTHING) {
                resultCode = ArgConst.RESULT_CHANGED;
            }
        }

        final List<CommandBundle> close = new ArrayList<>(2);

        // With upload the server recalculates and applies reserves before the unlock; unlock is
        // sent in both cases and always last.
        if (needUpload) {
            close.add(CommandBundle.recalc(order.getId()));
            close.add(CommandBundle.applyReserve(order.getId()));
        }

        close.add(CommandBundle.unlock(order.getId()));

        // FinishTask runs on the background thread after any queued edits and reports through
        // showError or close.
        background.execute(new FinishTask(App.getApp(), App.getApp().getServiceAddress(),
                close, order, SharedPrefsHelper.get().getUserPass(), this::showError, this::close));
    }

    /**
     * Undoes what finish did to the controls and hides any progress dialog, so the editor stays
     * usable after a failed server call.
     */
    private void showError(String error) {
        view.setChangeStatusButtonEnabled(true);
        view.setBackEnabled(true);
        view.hiderProgressDialog();
        view.showError(error, true);
    }

    /**
     * Ends the screen with resultCode and the order id, or an empty id when no order was loaded.
     */
    private void close() {
        LogUtils.logd(LOG_TAG, "close view: " + view + " order: " + order);
        view.hiderProgressDialog();
        if (order == null) {
            view.finishWithCode(resultCode, "");
        } else {
            view.finishWithCode(resultCode, order.getId());
        }
    }

    /**
     * Действие при нажатии на кнопку "Число гостей"
     */
    public void onClickChangeGuestCount() {
        background.execute(() -> {
            if (view == null) {
                return;
            }
            // The highest guest number on the items is passed as maxGuest, e.g. items for guests 1
            // and 3 give 3; with no items it is -1.
            int maxGuest = OrderHelper.getMaxGuestNum(order);
            final int minGuest = -1;
            view.showGuestCountDialog(maxGuest, minGuest, order.getSeats(),
                    guestCount -> {
                        // Negative results leave the seat count and the modified flag unchanged.
                        if (guestCount >= 0) {
                            order.setSeats(guestCount);
                            view.setGuestCount(!order.isFastfood(), order.getSeats(), object.getSeats());
                            modified = true;
                        }
                    });
        });
    }

    @Override
    public void onChangeCountEvent(final NamedOrderItem item) {
        // Once the count dialog reports its changes, the rest runs on the background thread so it
        // follows any queued edits.
        view.showItemCountDialog(order, item,
                changes -> background.execute(() -> {
                    List<NamedOrderItem> items = (List<NamedOrderItem>) (List) order.getItemsList();
                    // With grouping of similar dishes on and courses in use, the edited item is
                    // folded into another item of the same course, product, exactly equal price
                    // and guest when both are NEW, e.g. edited count 1 into an existing count 2 at
                    // price 150 gives count 3 and sum 450; the edited item is then removed and
                    // only the first match is used.
                    if (SharedPrefsHelper.get().isGroupSimilarDishes() && coursesLogic.isCoursed()) {
                        int courseNum = item.getCourseNum();
                        for (NamedOrderItem orderItem : items) {
                            if (!orderItem.getId().equals(item.getId())) {
                                if (orderItem.getCourseNum() == courseNum) {
                                    if (orderItem.getProdId().equals(item.getProdId())) {
                                        if (orderItem.getPrice() == item.getPrice()) {
                                            if (orderItem.getStatus() == OrderItem.STATUS_NEW
                                                    && item.getStatus() == OrderItem.STATUS_NEW) {
                                                if (orderItem.getGuestNum() == item.getGuestNum()) {
                                                    orderItem.setCount(orderItem.getCount() + item.getCount());
                                                    orderItem.setTotalSum(orderItem.getCount() * item.getPrice());
                                                    items.remove(item);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Sorting and course refresh run even when nothing changed; the view is
                    // updated and the order marked modified only when the dialog reported changes.
                    Collections.sort(items, Comparators.getOrderItemComparator());
                    coursesLogic.refreshCourses();
                    if (changes.size() > 0) {
                        if (coursesLogic.isCoursed()) {
                            view.setCourseButton(true, !coursesLogic.isAllCoursesUsed());
                        }
                        modified = true;
                        view.setOrderItemsList(items, coursesLogic);
                        view.setTotal(OrderHelper.calcTotal(order));
                    }
                }));
    }

    @Override
    public void onEditEvent(final NamedOrderItem item) {
        // Any choice marks the order modified; only choice 0 regroups the children and redraws.
        view.showModsDialog(item,
                choice -> {
                    modified = true;
                    if (choice == 0) {
                        // Rebuilds the children so non-canceled entries with the same modifier id
                        // become one entry whose count is summed and sum recomputed from its
                        // price, e.g. two entries of count 1 become one of count 2; canceled
                        // children are kept as separate entries.
                        if (SharedPrefsHelper.get().isGroupSimilarDishes()) {
                            List<NamedOrderItem> items = new ArrayList<>();
                            for (NamedOrderItem orderItem : item.getChildren()) {
                                boolean grouped = false;
                                if (orderItem.getStatus() != OrderItem.STATUS_CANCELED) {
                                    for (NamedOrderItem item1 : items) {
                                        if (item1.getStatus() != OrderItem.STATUS_CANCELED) {
                                            if (item1.getModId().equals(orderItem.getModId())) {
                                                item1.setCount(item1.getCount() + orderItem.getCount());
                                                item1.setTotalSum(item1.getCount() * item1.getPrice());
                                                grouped = true;
                                            }
                                        }
                                    }
                                }
                                if (!grouped) {
                                    items.add(orderItem);
                                }
                            }

                            item.setChildren(items);
                        }

                        view.updateList();
                    }
                });
    }

    @Override
    public void onSwipeEvent(final NamedOrderItem item, final int swipeDirection) {
        // Обрабатываем свайпы только новых блюд
        if (item.getStatus() != OrderItem.STATUS_NEW) {
            return;
        }

        // Действием свайпа является удаление
        if (swipeDirection == SwipeDetector.SWIPE_DELETE) {
            handleRemove(item);
        }
    }

    private void handleRemove(final NamedOrderItem item) {
        // Runs on the background thread because it reads the product from the database.
        background.execute(() -> {
            final DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());

            boolean hasReserves = functions.getProductById(item.getProdId()).hasReserves();

            // For a product with reserves the count is first set to 0 through ChangeCountOperation
            // and the item is canceled only when that operation finishes; otherwise it is canceled
            // at once.
            if (hasReserves) {
                changeCountOperation = new ChangeCountOperation();
                changeCountOperation.setOperationListener(createCloseOperationListener(item, changeCountOperation));
                changeCountOperation.changeCount(item, 0);
            } else {
                OrderHelper.removeItemFromOrder(item);
                if (view != null) {
                    view.updateList();
                    view.setTotal(OrderHelper.calcTotal(order));
                }
                modified = true;
            }
        });
    }

    /**
     * Both onFinish variants cancel the item and its children, refresh list and total and mark the
     * order modified; onError only shows the message and leaves the item in place.
     */
    private ReserverOperationListener createCloseOperationListener(final NamedOrderItem item, ChangeCountOperation operation) {
        return new ReserverOperationListener() {
            @Override
            public void onError(String error) {
                view.showError(error, false);
            }

            @Override
            public void onErrorWithRetry(String error) {
                // Retry and abort both resume the suspended action off the UI thread; only the
                // button title differs.
                view.showConfirmDialog(App.getApp().getString(R.string.error), error,
                        App.getApp().getString(R.string.refresh_title), () -> background.execute(operation::performSuspendedAction));
            }

            @Override
            public void onErrorWithFinishAction(String error) {
                view.showConfirmDialog(App.getApp().getString(R.string.error), error,
                        App.getApp().getString(R.string.abort_last), () -> background.execute(operation::performSuspendedAction));
            }

            @Override
            public void onFinish() {
                OrderHelper.removeItemFromOrder(item);
                if (view != null) {
                    view.updateList();
                    view.setTotal(OrderHelper.calcTotal(order));
                }
                modified = true;
            }

            @Override
            public void onFinish(boolean save) {
                OrderHelper.removeItemFromOrder(item);
                if (view != null) {
                    view.updateList();
                    view.setTotal(OrderHelper.calcTotal(order));
                }
                modified = true;
            }

            // A removal needs no guest number, price or modifier input, so these answer 0 without
            // showing a dialog.
            @Override
            public int requestGuestNum() {
                return 0;
            }

            @Override
            public double getPrice() {
                return 0;
            }

            @Override
            public int fillModList(NamedOrderItem item) {
                return 0;
            }
        };
    }

    /**
     * Действие при нажатии на кнопку "Задержка курса"
     */
    @Override
    public void onCourseDelayChanged(int courseIndex, int courseDelay) {
        view.showChangeCourseDelayDialog(courseIndex, courseDelay, this::handleCourseDelayChange);
    }

    /**
     * Stores the delay for the course, redraws the list and marks the order modified.
     */
    private void handleCourseDelayChange(int courseNum, int courseDelay) {
        coursesLogic.setCourseDelayInMinutes(courseNum, courseDelay);
        view.updateList();
        modified = true;
    }

    /**
     * The literal id "blocked" only shows an error; any other id is set on the order and fetched
     * for display on the background thread. Both paths mark the order modified.
     */
    public void setCardId(String cardId, String cardName) {
        if (cardId.equals("blocked")) {
            view.showError(R.string.err_card_is_blocked, false);
        } else {
            background.execute(() -> {
                loadCard(cardId);

                order.setCardId(cardId);
            });
        }
        modified = true;
    }

    /**
     * Действие при нажатии на кнопку "Новый курс"
     */
    public void onAddCourse() {
        view.showAddCourseDialog(coursesLogic.getNewCoursesList(),
                this::addCourse);
    }

    /**
     * The added course also becomes current, so dishes added next through addItem go into it.
     */
    private void addCourse(int course) {
        coursesLogic.addCourse(course);
        coursesLogic.setCurrentCourse(course);
        view.updateList();
        view.setCourseButton(coursesLogic.isCoursed(), !coursesLogic.isAllCoursesUsed());
    }

    /**
     * Изменяет статус: отправляет заказ на кухню или печатает пречек.
     */
    public void changeStatus() {
        // Needs at least one non-canceled item and a network connection; failing either shows an
        // error through showError and stops.
        if (isOrderEmpty(order)) {
            showError(App.getApp().getString(R.string.fill_order));
            return;
        }

        if (!LockOperations.checkNetworkState(App.getApp())) {
            showError(App.getApp().getString(R.string.warn_no_connection));
            return;
        }

        // A fast-food order skips printing and is uploaded and closed directly.
        if (order.isFastfood()) {
            finish(true);
        } else if (status == OrderEditorStatus.ON_KITCHEN) {
            // When coursesLogic reports the order coursed and isFirstCourseFirstTimePrinted true,
            // the user picks from getCoursesForPrint; otherwise course 0 is printed.
            if (coursesLogic.isCoursed() && coursesLogic.isFirstCourseFirstTimePrinted()) {
                view.showPrintCourseDialog(coursesLogic.getCoursesForPrint(),
                        this::handlePrint);
            } else {
                handlePrint(0);
            }
        } else if (status == OrderEditorStatus.PRINTED) {
            // With one seat the precheck is printed for guest 0 without asking; otherwise the user
            // picks from the order's distinct guest numbers.
            if (order.getSeats() == 1) {
                handlePrecheck(0);
            } else {
                view.showPrintPrecheckDialog(this::handlePrecheck, OrderHelper.getGuestList(order));
            }
        } else {
            // Any status other than ON_KITCHEN or PRINTED reaches this throw.
            throw new IllegalStateException("Order is in unknown status: " + status);
        }
    }

    /**
     * True when there are no items or every item is canceled, using the same cancel test as
     * calcTotal.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private static boolean isOrderEmpty(Order order) {
        for (NamedOrderItem item : (List<NamedOrderItem>) (List) order.getItemsList()) {
            if (item.getStatus() != OrderItemStatus.CANCELED.getNumber()) {
                return false;
            }
        }
        return true;
    }

    private void handlePrecheck(final int guestNumber) {
        view.showProgressDialog(App.getApp().getString(R.string.title_preche_ckprint));
        // Sends printOrder and then printPrecheck for the chosen guest; success and server failure
        // go to the first two callbacks, and the last one, showError, reports other errors.
        background.execute(new UpdateOrderTask(App.getApp(), App.getApp().getServiceAddress(),
                Arrays.asList(
                        CommandBundle.printOrder(order.getId()),
                        CommandBundle.printPrecheck(order.getId(), guestNumber)
                ),
                SharedPrefsHelper.get().getUserPass(), order,
                this::onPrecheckOrderComplete,
                this::onPrecheckOrderServerFail,
                this::showError));
    }

    private void onPrecheckOrderComplete(final Order order) {
        view.hiderProgressDialog();
        LogUtils.logd(LOG_TAG, "onPrecheckOrderComplete");
        // RESULT_NEED_UPDATE is set before finish, which keeps it, and finish(false) only sends
        // the unlock.
        resultCode = ArgConst.RESULT_NEED_UPDATE;
        this.order = order;
        onOrderUpdate();
        modified = false;
        finish(false);     // Сразу же закрываем заказ
    }

    private void onPrecheckOrderServerFail(final Order order, final String message) {
        view.hiderProgressDialog();
        this.order = order;

        // A message with this fixed prefix opens the order-closed dialog, which ends the screen
        // with RESULT_NEED_UPDATE; other messages are shown as errors and the editor stays open.
        if (message.startsWith("\u0417\u0430\u043a\u0430\u0437 \u0437\u0430\u043a\u0440\u044b\u0442")) {
            resultCode = ArgConst.RESULT_NEED_UPDATE;
            view.showOrderClosedDialog(message, this::close);
        } else {
            showError(message);
        }
    }

    private void handlePrint(final int coursesForPrint) {
        // 0 is passed here when the course dialog was not shown.
        lastPrintedCourse = coursesForPrint;
        view.showProgressDialog(App.getApp().getString(R.string.title_order_print));

        final List<CommandBundle> print = new ArrayList<>();

        // Reserves are applied and the order recalculated before the print; an order of fast-food
        // origin gets only these two commands.
        print.add(CommandBundle.applyReserve(order.getId()));

        print.add(CommandBundle.recalc(order.getId()));

        if (order.getOrigin() != Order.Origin.FASTFOOD) {
            print.add(CommandBundle.printOrder(order.getId(), lastPrintedCourse));
        }

        background.execute(new UpdateOrderTask(App.getApp(), App.getApp().getServiceAddress(),
                print, SharedPrefsHelper.get().getUserPass(), order,
                this::onPrintComplete,
                this::onPrintFailOnServer,
                this::showError));
    }

    private void onPrintComplete(final Order order) {
        view.hiderProgressDialog();
        resultCode = ArgConst.RESULT_CHANGED;
        this.order = order;
        // The status is recomputed from the returned order, so the next changeStatus follows the
        // branch for that status.
        status = OrderHelper.checkStatus(order);
        modified = false;     // Сбрасываем модифицированность только после полной зачрузки

        // The order is no longer new, so closing it empty no longer takes the new-order exit path.
        isNew = false;
        coursesLogic.setOrder(order);
        // With the kitchen dialog setting on, the editor is rebound and the user may go on to
        // changeStatus or close; otherwise it closes at once without upload.
        if (SharedPrefsHelper.get().getShowKitchenDialog()) {
            bindOrderToView();
            view.showAfterKitchenDialog(this::changeStatus,
                    () -> finish(false),
                    coursesLogic.isAllCoursesPrinted());
        } else {
            finish(false);
        }
    }

    private void onPrintFailOnServer(final Order orderFromServer, final String message) {
        view.hiderProgressDialog();
        // A null order from the server keeps the local one, which is then recomputed and rebound
        // before the message is handled.
        if (orderFromServer != null) {
            this.order = orderFromServer;
        }

        onOrderUpdate();
        bindOrderToView();
        coursesLogic.setOrder(order);

        // Other messages refresh the view and are shown as an error.
        if (message.startsWith("\u0417\u0430\u043a\u0430\u0437 \u0437\u0430\u043a\u0440\u044b\u0442")) {
            resultCode = ArgConst.RESULT_NEED_UPDATE;
            view.showOrderClosedDialog(message, this::close);
        } else {
            showError(message);
        }
    }

    /**
     * Пересчитывает заказ: вычисляет сумму и изменяет статус
     */
    private void onOrderUpdate() {
        total = OrderHelper.calcTotal(order);
        status = OrderHelper.checkStatus(order);
    }

    /**
     * Errors from the dish addition set up in addItem are only displayed.
     */
    @Override
    public void onError(String error) {
        view.showError(error, false);
    }

    @Override
    public void onErrorWithRetry(String error) {
        // The dish's suspended reservation is repeated off the UI thread.
        view.showConfirmDialog(App.getApp().getString(R.string.error), error,
                App.getApp().getString(R.string.refresh_title),
                () -> background.execute(addDishOperation::retrySuspendedAction));
    }

    @Override
    public void onErrorWithFinishAction(String error) {
        // Confirming gives back the reserves the dish's modifiers hold.
        view.showConfirmDialog(App.getApp().getString(R.string.error), error,
                App.getApp().getString(R.string.abort_last),
                () -> background.execute(addDishOperation::retrySuspendedAction));
    }

    /**
     * Blocks the calling thread until the guest dialog puts its answer into a one-slot queue;
     * AddDishOperation runs on the background thread via addItem, and a call on the thread that
     * delivers the dialog callback would never return. An interrupt gives -1.
     */
    @Override
    public int requestGuestNum() {
        final ArrayBlockingQueue<Integer> queue = new ArrayBlockingQueue<>(1);

        view.showGuestNumberDialog(1, order.getSeats(), 1, c -> {
            try {
                queue.put(c);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });

        try {
            return queue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Same blocking handoff as requestGuestNum, for a price entered in a dialog; -1 on interrupt.
     */
    @Override
    public double getPrice() {
        final ArrayBlockingQueue<Double> queue = new ArrayBlockingQueue<>(1);

        view.showPriceDialog(c -> {
            try {
                queue.put(c);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });

        try {
            return queue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Same blocking handoff for the modifier dialog's choice; -1 on interrupt.
     */
    @Override
    public int fillModList(NamedOrderItem item) {
        final ArrayBlockingQueue<Integer> queue = new ArrayBlockingQueue<>(1);

        view.showModsDialog(item, c -> {
            try {
                queue.put(c);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });

        try {
            return queue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Called when a dish operation completes: recomputes total and status, rebinds the view and
     * marks the order modified.
     */
    @Override
    public void onFinish() {
        onOrderUpdate();
        bindOrderToView();
        modified = true;
    }

    /**
     * Runs on the background thread, so the operation's blocking dialog requests wait there; the
     * operation is kept in addDishOperation for retries and takes the current course and its
     * delay.
     */
    public void addItem(final MenuItem menuItem) {
        background.execute(() -> (addDishOperation = new AddDishOperation.Builder()
                .setCourse(coursesLogic.getCurrentCourse(), coursesLogic.getCurrentCourseDelay())
                .setOperationListener(this)
                .setOrder(order)
                .create())
                .add(menuItem));
    }
}

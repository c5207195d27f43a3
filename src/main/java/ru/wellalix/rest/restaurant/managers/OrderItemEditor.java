/*
 * Keeps working copies of one order line's count, guest number, delay, comment and course, and
 * shows them through an attached View that enables, blocks or hides its controls. The inc, dec and
 * set methods change only these working fields. saveChanges copies them into the item and records
 * each changed field in the changes set that is handed to View.closeDialog. Committing and removal
 * run on a single background thread that loads the product. If the product has reserves, a
 * ChangeCountOperation applies the count and its listener finishes the edit; otherwise saving and
 * closing are posted to the UI executor.
 */
package ru.wellalix.rest.restaurant.managers;

import android.content.DialogInterface;

import java.util.EnumSet;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;
import ru.wellalix.rest.restaurant.db.entities.Product;
import ru.wellalix.rest.restaurant.managers.operations.ChangeCountOperation;
import ru.wellalix.rest.restaurant.managers.operations.DeleteItemOperation;
import ru.wellalix.rest.restaurant.managers.operations.ReserverOperationListener;
import ru.wellalix.rest.restaurant.ui.order.OrderHelper;
import ru.wellalix.rest.restaurant.ui.order.OrderItemChange;
import ru.wellalix.rest.restaurant.ui.utils.UIExecutor;
import ru.wellalix.rest.restaurant.util.Action0;
import ru.wellalix.rest.restaurant.util.Callback;

public class OrderItemEditor {

    public final static int CALCULATOR_DISH_COUNT = 1000;
    public final static int CALCULATOR_GUEST_NUM = 1001;

    /**
     * Screen driven by the editor: it receives values to display and block, release or hide
     * requests addressed by Control.
     */
    public interface View {

        void blockControl(Control id);

        void releaseButton(Control id);

        void hideControl(Control id);

        void setDishCount(double count);

        void setComment(String comment);

        void setDishName(String name);

        void setGuestNum(int num);

        void setLater(int seconds);

        void setCourse(int level);

        void showError(String msg);

        void closeDialog(EnumSet<OrderItemChange> changes);

        void showRemoveDishDialog(Callback<Void> callback);

        void showConfirmDialog(String header, String message, String finishTitle, Action0 action);

        void showIncreaseModsDialog(DialogInterface.OnClickListener callback);

        /**
         * Each control carries the Android resource id of its widget, returned by getId, so the
         * view can find the widget for a request.
         */
        enum Control {

            INC_DISH_COUNT(R.id.btn_dish_inc),
            DEC_DISH_COUNT(R.id.btn_dish_dec),
            GUEST_NUM_INC(R.id.btn_guest_num_inc),
            GUEST_NUM_DEC(R.id.btn_guest_num_dec),
            INC_LATER(R.id.btn_later_inc),
            DEC_LATER(R.id.btn_later_dec),
            COURSE_INC(R.id.btn_course_inc),
            COURSE_DEC(R.id.btn_course_dec),
            CONTROL_DISH_COUNT(R.id.controls_dish_count),
            CONTROL_GUEST_NUM(R.id.controls_guest_num),
            CONTROL_LATER(R.id.controls_later),
            CONTROL_COURSE(R.id.controls_course);

            private int id;

            private Control(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }
        }

    }

    /**
     * Operation status callback: an incomplete result shows the message, while a complete one
     * applies the working values to the item and closes the dialog with the collected changes.
     * Listener registration is ignored.
     */
    private final IOperationStatusNotifier notifier = new IOperationStatusNotifier() {

        @Override
        public void setOperationIncomplete(String msg) {
            view.showError(msg);
        }

        @Override
        public void setOperationComplete() {
            saveChanges();
            if (view != null) {
                view.closeDialog(changes);
            }
        }

        @Override
        public void setOperationStatusLister(OperationStatusListener listener) { }
    };


    private View view;
    /**
     * One thread, so commit and removal checks run one at a time in the order they were submitted;
     * results that touch the view are passed to uiExecutor.
     */
    private ExecutorService background = Executors.newSingleThreadExecutor();
    private Executor uiExecutor = UIExecutor.getInstance();

    /**
     * Flags for every field that changed, filled by saveChanges, the removal paths and the reserve
     * path of checkAndCommit, and passed to closeDialog.
     */
    private EnumSet<OrderItemChange> changes = EnumSet.noneOf(OrderItemChange.class);

    private double dishCount;
    private double startCount;
    private int guestNum;
    /**
     * Seat count of the order, used as the upper limit for the guest buttons.
     */
    private int guestCount;
    private int later;
    /**
     * Amount by which incLater and decLater move the delay, read from shared preferences once at
     * construction.
     */
    private int laterStep;
    private String comment;
    private int courseNum;

    private final NamedOrderItem item;
    private final Order order;

    private ChangeCountOperation changeCountOperation;
    private DeleteItemOperation deleteItemOperation;

    /**
     * The working values start from the item; only the seat limit comes from the order.
     */
    public OrderItemEditor(Order order, NamedOrderItem item) {
        this.order = order;
        this.item = item;
        dishCount = item.getCount();
        comment = item.getComment();
        startCount = item.getCount();
        guestNum = item.getGuestNum();
        guestCount = order.getSeats();
        later = item.getLater();
        laterStep = SharedPrefsHelper.get().getLaterStep();
        courseNum = item.getCourseNum();
    }

    /**
     * Pushes every working value to the new view and sets the initial button states; a null view
     * just detaches.
     */
    public void setView(View view) {
        this.view = view;
        if (view != null) {
            view.setDishCount(dishCount);
            view.setGuestNum(guestNum);
            view.setLater(later);
            view.setComment(this.comment);
            view.setCourse(courseNum);
            view.setDishName(item.getProductName());
            refreshGuestButtons();
            refreshCourseButtons();
            if (later == 0) {
                view.blockControl(View.Control.DEC_LATER);
            }
            // скрываем не нужные контролы в режиме просмотра
            if (item.getStatus()>= OrderItemStatus.PRINTED.getNumber()) {
                if (!item.isEnPrepCnt()
                        && (item.getInitCount() == 0.0 || item.getInitCount() != item.getCount()))
                    view.hideControl(View.Control.CONTROL_DISH_COUNT);
                view.hideControl(View.Control.CONTROL_LATER);
                view.hideControl(View.Control.CONTROL_COURSE);
            }

            // Courses are hidden for orders without courses and for fast-food orders, whatever the
            // item status.
            if (order.isCoursed() == false || order.getOrigin() == Order.Origin.FASTFOOD) {
                view.hideControl(View.Control.CONTROL_COURSE);
            }
        }
    }

    public NamedOrderItem getEditedItem() { return item; }

    @Deprecated
    public double getCount() {
        return dishCount;
    }

    @Deprecated
    public void setCount(double count) {
        dishCount = count;
    }

    /**
     * No upper bound is applied; decreasing is re-enabled because the count is now at least one
     * step above its previous value.
     */
    public void incDishCount() {
        dishCount++;
        if (view != null) {
            view.releaseButton(View.Control.DEC_DISH_COUNT);
            view.setDishCount(dishCount);
        }
    }

    /**
     * Decrements only while the result stays above zero: 2 goes to 1 and 1.5 goes to 0.5, but 1
     * would reach 0. In that case a NEW item prompts for removal, and confirming flags REMOVE
     * before calling checkAndRemove. Other statuses do nothing.
     */
    public void decDishCount() {
        if (dishCount - 1 > 0) {
            dishCount--;
            if (view != null) {
                view.setDishCount(dishCount);
            }
        } else if (item.getStatus() == OrderItem.STATUS_NEW) {
            if (view != null) {
                view.showRemoveDishDialog(
                        v -> {
                            changes.add(OrderItemChange.REMOVE);
                            checkAndRemove(item);
                        });
            }
        }
    }

    /**
     * Reaching the seat count blocks the increase button; decreasing becomes possible again.
     */
    public void incGuestNum() {
        ++guestNum;
        if (view != null) {
            if (guestNum == guestCount) {
                view.blockControl(View.Control.GUEST_NUM_INC);
            }
            view.releaseButton(View.Control.GUEST_NUM_DEC);
            view.setGuestNum(guestNum);
        }
    }

    /**
     * A guest number above the seat count snaps down to it: with 4 seats, 6 becomes 4 rather than
     * 5.
     */
    public void decGuestNum() {
        if (guestNum > guestCount) {
            guestNum = guestCount;
        } else {
            --guestNum;
        }
        if (view != null) {
            view.setGuestNum(guestNum);
            refreshGuestButtons();
        }
    }

    /**
     * Delay grows by laterStep with no upper bound.
     */
    public void incLater() {
        later += laterStep;
        if (view != null) {
            view.releaseButton(View.Control.DEC_LATER);
            view.setLater(later);
        }
    }

    /**
     * Clamped at zero: with later 10 and step 15, the result -5 becomes 0 and the decrease button
     * is blocked.
     */
    public void decLater() {
        later -= laterStep;
        if (later < 0) {
            later = 0;
        }
        if (view != null) {
            if (later == 0) {
                view.blockControl(View.Control.DEC_LATER);
            }
            view.setLater(later);
        }
    }

    /**
     * Button limits are set by refreshCourseButtons, which also shows the new value.
     */
    public void incCourse() {
        ++courseNum;
        refreshCourseButtons();
    }

    public void decCourse() {
        --courseNum;
        refreshCourseButtons();
    }

    /**
     * Non-positive counts are ignored, so the working count stays above zero.
     */
    public void setDishCount(double dishCount) {
        if (dishCount > 0) {
            this.dishCount = dishCount;
            if (view != null) {
                view.setDishCount(dishCount);
                view.releaseButton(View.Control.DEC_DISH_COUNT);
            }
        }
    }

    /**
     * Values of zero or below are ignored; values above the seat count are accepted and reflected
     * by refreshGuestButtons.
     */
    public void setGuestNum(int guestNum) {
        if (guestNum > 0) {
            this.guestNum = guestNum;
            if (view != null) {
                view.setGuestNum(guestNum);
                refreshGuestButtons();
            }
        }
    }

    /**
     * Expects a non-null view, which callers check. With 4 seats: 1 blocks decrease, 2 or 3 enable
     * both, 4 blocks increase, and 6 blocks increase but allows decrease. With 1 seat and guest 1,
     * both are blocked. Zero or negative values change no button.
     */
    private void refreshGuestButtons() {
        if (guestNum > guestCount) {
            view.blockControl(View.Control.GUEST_NUM_INC);
            view.releaseButton(View.Control.GUEST_NUM_DEC);
        } else {
            if (guestNum == 1) {
                if (guestCount == 1) {
                    view.blockControl(View.Control.GUEST_NUM_DEC);
                    view.blockControl(View.Control.GUEST_NUM_INC);
                } else {
                    view.blockControl(View.Control.GUEST_NUM_DEC);
                    view.releaseButton(View.Control.GUEST_NUM_INC);
                }
                return;
            }

            if (guestNum > 1 && guestNum < guestCount) {
                view.releaseButton(View.Control.GUEST_NUM_DEC);
                view.releaseButton(View.Control.GUEST_NUM_INC);
                return;
            }

            if (guestNum == (guestCount) ) {
                view.blockControl(View.Control.GUEST_NUM_INC);
                view.releaseButton(View.Control.GUEST_NUM_DEC);
            }
        }
    }

    /**
     * Course 1 blocks decrease and course 5 blocks increase; any other value enables both.
     */
    private void refreshCourseButtons() {
        if (view != null) {

            if (courseNum == 1) {
                view.blockControl(View.Control.COURSE_DEC);
                view.releaseButton(View.Control.COURSE_INC);
            } else if (courseNum == 5){
                view.blockControl(View.Control.COURSE_INC);
                view.releaseButton(View.Control.COURSE_DEC);
            } else {
                view.releaseButton(View.Control.COURSE_DEC);
                view.releaseButton(View.Control.COURSE_INC);
            }
            view.setCourse(courseNum);
        }
    }

    public void setComment(String comment) {
        this.comment = comment;

        if (view != null) {
            view.setComment(comment);
        }
    }

    public int getGuestNum() {
        return guestNum;
    }

    public double getDishCount() {
        return dishCount;
    }

    /**
     * Same as checkAndCommit; the dialog closes only once that asynchronous check finishes.
     */
    public void finish() {
        checkAndCommit();
    }

    public boolean isDecEnabled() {
        return item.isDecEnabled();
    }

    public int getGuestCount() {
        return guestCount;
    }

    /**
     * Compares each working value with the item and writes only those that differ, adding the
     * matching flag. The item comment must be non-null for the comparison.
     */
    private void saveChanges() {
        if (item.getCount() != dishCount) {
            // запоминаем прежнее количество как исходное
            if ((item.getStatus() == OrderItem.STATUS_PRINTED || item.getStatus() >= OrderItem.STATUS_COOKING) && item.isEnPrepCnt()) {
                if (item.getInitCount() != item.getCount())
                    item.setInitCount(item.getCount());
            }
            item.setCount(dishCount);
            // Total is recalculated from the new count, for example 3 × 150 = 450.
            item.setTotalSum(item.getCount() * item.getPrice());
            changes.add(OrderItemChange.COUNT);
        }
        if (item.getGuestNum() != guestNum) {
            item.setGuestNum(guestNum);
            changes.add(OrderItemChange.GUEST_NUM);
        }
        if (item.getLater() != later) {
            item.setLater(later);
            changes.add(OrderItemChange.LATER);
        }
        if (!item.getComment().equals(comment)) {
            item.setComment(comment);
            changes.add(OrderItemChange.COMMENT);
        }

        if (item.getCourseNum() != courseNum) {
            item.setCourseNum(courseNum);
            // A course change is copied to every child item so modifiers follow their dish.
            for (NamedOrderItem child: item.getChildren()) {
                child.setCourseNum(courseNum);
            }
            changes.add(OrderItemChange.COURSE);
        }
    }

    /**
     * Only NEW items count as editable.
     */
    public boolean isEditable() {
        return item.getStatus() == OrderItemStatus.NEW.getNumber();
    }

    /**
     * Runs the product lookup off the caller's thread and picks the reserve path or a plain save.
     */
    public void checkAndCommit() {
        background.execute(
                () -> {
                    // Получаем продукт, чтобы проверить наличие резервов
                    Product product = DBFunctions.newInstance(DBHelper.getInstance()).getProductById(item.getProdId());
                    // выполняем только если количество изменилось и у продукта есть резервы
                    if (item.getCount()!=  dishCount
                            && product.hasReserves()
                            && item.getStatus() != OrderItem.STATUS_READY)
                    {
                        // COUNT is flagged before the operation starts, so it stays in the set
                        // even when onFinish(false) skips saving.
                        changes.add(OrderItemChange.COUNT);
                        changeCountOperation = new ChangeCountOperation();
                        changeCountOperation.setOperationListener(createCloseOperationListener(changeCountOperation));
                        changeCountOperation.changeCount(getEditedItem(), dishCount);
                    } else {
                        // Without reserves, or with an unchanged count or a READY item, the save
                        // and close run through uiExecutor.
                        uiExecutor.execute(
                                () -> {
                                    saveChanges();
                                    if (view != null) {
                                        view.closeDialog(changes);
                                    }
                                }
                        );
                    }
                }
        );
    }


    /**
     * Translates the operation's outcomes into view actions. Errors are shown, and retry or abort
     * dialogs rerun performSuspendedAction on the background thread. A finish removes the item
     * from the order when REMOVE is flagged, then saves unless told not to, then closes.
     */
    private ReserverOperationListener createCloseOperationListener(ChangeCountOperation operation) {
        return new ReserverOperationListener() {
            @Override
            public void onError(String msg) {
                if (view != null)
                    view.showError(msg);
            }

            @Override
            public void onErrorWithRetry(String msg) {
                if (view != null)
                    view.showConfirmDialog(
                        App.getApp().getString(R.string.error),
                        msg,
                        App.getApp().getString(R.string.refresh_title),
                        () -> background.execute(operation::performSuspendedAction)
                );
            }

            @Override
            public void onErrorWithFinishAction(String msg) {
                if (view != null)
                    view.showConfirmDialog(
                        App.getApp().getString(R.string.error),
                        msg,
                        App.getApp().getString(R.string.abort_last),
                        () -> background.execute(operation::performSuspendedAction)
                );
            }

            @Override
            public void onFinish() {
                if (changes.contains(OrderItemChange.REMOVE))
                {
                    OrderHelper.removeItemFromOrder(item);
                }
                saveChanges();
                if (view != null)
                    view.closeDialog(changes);
            }

            @Override
            public void onFinish(boolean save) {
                if (changes.contains(OrderItemChange.REMOVE))
                {
                    OrderHelper.removeItemFromOrder(item);
                }
                if (save) {
                    saveChanges();
                }
                if (view != null)
                    view.closeDialog(changes);
            }

            // These queries about price, guests and modifiers all answer 0 from this listener.
            @Override
            public double getPrice() {
                return 0;
            }

            @Override
            public int requestGuestNum() {
                return 0;
            }

            @Override
            public int fillModList(NamedOrderItem answerDishId) {
                return 0;
            }
        };
    }

    /**
     * The reserve path needs REMOVE already in changes, which decDishCount adds before calling. It
     * then drives the count to 0 and lets the listener remove the item. Otherwise the item is
     * removed from the order, saved and closed through uiExecutor.
     */
    public void checkAndRemove(NamedOrderItem item) {
        background.execute(
                () -> {
                    // Получаем продукт, чтобы проверить наличие резервов
                    Product product = DBFunctions.newInstance(DBHelper.getInstance()).getProductById(item.getProdId());
                    // резервы проверяем только при удалении
                    if (changes.contains(OrderItemChange.REMOVE) && product.hasReserves()) {
                        changeCountOperation = new ChangeCountOperation();
                        changeCountOperation.setOperationListener(createCloseOperationListener(changeCountOperation));
                        changeCountOperation.changeCount(getEditedItem(), 0);
                    } else {
                        uiExecutor.execute(
                                () -> {
                                    OrderHelper.removeItemFromOrder(item);
                                    changes.add(OrderItemChange.REMOVE);
                                    saveChanges();
                                    view.closeDialog(changes);
                                }
                        );
                    }
                }
        );
    }
}

/*
 * Shows the rows of an open order in a RecyclerView, grouped under course or guest headers, and
 * turns taps, drags and dialog answers into calls on an OrderItemsPresenterRest. The presenter is
 * built in onCreate, attached in onViewCreated just before getData, and detached in onDestroyView.
 * In between, it drives the screen back through the OrderItemsView methods, which update the
 * adapter, the total, the footer buttons and the dialogs. Row events arrive through one listener
 * that routes them by event type, and course header events arrive through OnCourseChangeListener.
 * Dragging a row into another group rewrites that item's course or guest number and posts
 * EventChangeOrder when the drag ends.
 */
package ru.wellalix.restart.waiter.ui.phone.order.items;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderParams;
import ru.wellalix.rest.restaurant.ui.utils.ToastUtils;
import ru.wellalix.rest.restaurant.util.Action0;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.rest.restaurant.util.Value;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;
import ru.wellalix.restart.waiter.ui.phone.base.KeyboardFragment;
import ru.wellalix.restart.waiter.ui.phone.base.PanDialogFragment;
import ru.wellalix.restart.waiter.ui.phone.order.OrderView;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventChangeOrder;
import ru.wellalix.restart.waiter.ui.phone.order.guests.PrecheckDialog;
import ru.wellalix.restart.waiter.ui.phone.order.item.ItemActivity;

/**
 * Acts both as the view the presenter writes to and as the course header listener given to the
 * adapter; the grouping mode is not stored here but read from the presenter.
 */
public class OrderItemsFragment extends BaseFragment implements OrderItemsView, OnCourseChangeListener {
    /**
     * Marker for "not found", equal to RecyclerView.NO_POSITION; it is also compared against the
     * course and guest numbers the adapter reports for a position.
     */
    private static final int NO_POSITION = -1;

    private TextView tvTotalSum, tvOrderItemsListEmpty;
    private RecyclerView rvItemList;
    private Button btnChangeStatus, btnServeAll;
    private View openingProgressBar;
    private ImageView openingProgressBarImage;
    private View footer;
    /**
     * Bound to the main looper so the delayed scroll posted in selectOrderItem runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private OrderItemAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Created once per fragment instance in onCreate, so it outlives view recreation; only its
     * view reference is swapped in onViewCreated and onDestroyView.
     */
    private OrderItemsPresenterRest presenter;

    /**
     * Provides drag reordering through ItemMoveCallback, whose movement flags switch swiping off.
     */
    private ItemTouchHelper touchHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets vector drawables be loaded from resources on older platform versions; the setting
        // is static and applies before the layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        presenter = new OrderItemsPresenterRest(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_order_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initialize all views
        rvItemList = (RecyclerView) view.findViewById(R.id.rvItemList);
        btnChangeStatus = (Button) view.findViewById(R.id.btnChangeStatus);
        tvTotalSum = (TextView) view.findViewById(R.id.tvTotalSum);
        tvOrderItemsListEmpty = (TextView) view.findViewById(R.id.tvOrderItemsListEmpty);
        btnServeAll = (Button) view.findViewById(R.id.btnServeAll);
        footer = view.findViewById(R.id.footer);

        layoutManager = new LinearLayoutManager(getContext());
        rvItemList.setLayoutManager(layoutManager);
        // eventType selects the presenter action. Most events are dropped when child is non-null.
        // Only EVENT_EDIT, EVENT_GUEST, EVENT_COURSE and EVENT_MOVE act on a child row, and
        // EVENT_EDIT sends it to the adapter's selectMod instead of the presenter.
        adapter = new OrderItemAdapter(
                this,
                (eventType, item, child, addParam) -> {
                    // items with status 3 are not modifiable
                    if (item.getStatus() == OrderItem.STATUS_CANCELED) {
                        // Canceled rows ignore every event type, including child-row events and
                        // drag-move events.
                        return;
                    }
                    switch (eventType) {
                        case OnItemModificationListener.EVENT_COUNT:
                            if (child != null) {
                                return;
                            }
                            presenter.onClickChangeAmount(item);
                            break;
                        case OnItemModificationListener.EVENT_MINUS:
                            if (child != null) {
                                return;
                            }
                            presenter.decreaseItemAmount(item);
                            break;
                        case OnItemModificationListener.EVENT_PLUS:
                            if (child != null) {
                                return;
                            }
                            presenter.increaseItemAmount(item);
                            break;
                        case OnItemModificationListener.EVENT_DELETE:
                            if (child != null) {
                                return;
                            }
                            presenter.deleteItem(item);
                            break;
                        case OnItemModificationListener.EVENT_EDIT:
                            if (child != null) {
                                adapter.selectMod(item, child);
                            } else {
                                presenter.onOrderItemSelected(item, addParam);
                            }
                            break;
                        case OnItemModificationListener.EVENT_BACK_RESERVE:
                            if (child != null) {
                                return;
                            }
                            presenter.onReserveBackClick(item);
                            break;
                        case OnItemModificationListener.EVENT_SERVE:
                            if (child != null) {
                                return;
                            }
                            presenter.onServeClick(item);
                            break;
                        case OnItemModificationListener.EVENT_COURSE:
                            presenter.onClickChangeCourse(item);
                            break;
                        case OnItemModificationListener.EVENT_GUEST:
                            presenter.onClickChangeGuest(item);
                            break;
                        case OnItemModificationListener.EVENT_MORE: {
                            if (child != null) {
                                return;
                            }
                            presenter.onClickOpenItem(item);
                            // The row highlight is cleared right after the item screen is
                            // requested.
                            hideSelection();
                            break;
                        }
                        case OnItemModificationListener.EVENT_MOVE: {
                            // addParam is passed as the new course for the item.
                            presenter.setItemCourse(item, addParam);
                            break;
                        }
                    }
                },
                this);

        rvItemList.setAdapter(adapter);
        touchHelper = new ItemTouchHelper(new ItemMoveCallback(this));
        touchHelper.attachToRecyclerView(rvItemList);

        view.findViewById(R.id.btnAddCourse).setOnClickListener(clickView -> presenter.addCourse());
        view.findViewById(R.id.btnChangeStatus).setOnClickListener(clickView -> presenter.onStatusChangeClick());
        // The progress overlay and its image are looked up in the host activity's layout, not in
        // this fragment's, so the activity must contain both ids or the cast and start call below
        // fail.
        openingProgressBar = getActivity().findViewById(R.id.activity_phone_order_fragment_opening_progress);
        openingProgressBarImage = (ImageView) getActivity().findViewById(R.id.activity_phone_order_iv_progress_bar_image);
        ((AnimationDrawable)openingProgressBarImage.getBackground()).start();
        btnServeAll.setOnClickListener(clickView -> presenter.onServeAllClick());

        // The view is attached before getData so the presenter has a target for the results it
        // pushes.
        presenter.setView(this);
        presenter.getData();
    }

    @Override
    public void onDestroyView() {
        // Clears the presenter's view reference before the views are torn down; it is set again on
        // the next onViewCreated.
        presenter.setView(null);
        super.onDestroyView();
    }

    @Override
    public void setList(List<Object> orderItems) {
        // The list mixes group headers and item rows; an empty list shows the placeholder text
        // instead.
        adapter.setList(orderItems);
        if (orderItems.size() > 0) {
            tvOrderItemsListEmpty.setVisibility(View.GONE);
        } else {
            tvOrderItemsListEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTotalSum(double totalSum) {
        // The currency from shared preferences is appended to the pattern. For example, 1234.5
        // with currency RUB gives "1234.50 RUB", with the decimal mark following the default
        // locale.
        tvTotalSum.setText(String.format("%.2f " + SharedPrefsHelper.get().getCurrency(), totalSum));
    }

    @Override
    public void setChangeButton(String title) {
        // title must be non-null; an empty title hides the button but still sets its text.
        if (title.isEmpty()) {
            btnChangeStatus.setVisibility(View.GONE);
        } else {
            btnChangeStatus.setVisibility(View.VISIBLE);
        }
        btnChangeStatus.setText(title);
    }

    @Override
    public void setChangeButtonEnabled(boolean enabled) {
        btnChangeStatus.setEnabled(enabled);
    }

    @Override
    public void setOpeningProgress(boolean isProgress) {
        // Toggles the activity-level overlay found in onViewCreated.
        openingProgressBar.setVisibility(isProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFooterVisible(int visibility) {
        // Takes a View visibility constant such as View.GONE directly.
        footer.setVisibility(visibility);
    }

    @Override
    public void showDialogUseCourse() {
        // Either answer is passed to presenter.coursedOrder; closing the dialog with back or an
        // outside tap calls neither.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.text_do_order_coursed)
                .setPositiveButton(R.string.yes, (dialog, which) -> presenter.coursedOrder(true))
                .setNegativeButton(R.string.no, (dialog, which) -> presenter.coursedOrder(false))
                .show();
    }

    @Override
    public void setViewGroupMode(ViewGroupMode viewGroupMode) {
        // The mode lives only in the presenter; this method and getViewGroupMode just forward, so
        // ItemMoveCallback can read the mode through here.
        presenter.setViewGroupMode(viewGroupMode);
    }

    @Override
    public ViewGroupMode getViewGroupMode() {
        return presenter.getViewGroupMode();
    }

    @Override
    public void openPayActivity(OrderParams orderParams) {
        ((OrderView) getActivity()).openPayActivity(orderParams);
    }

    @Override
    public void notifyItemChanged(NamedOrderItem data) {
        adapter.updateItem(data);
    }

    @Override
    public void notifyItemDeleted(NamedOrderItem data) {
        adapter.removeItem(data);
    }

    @Override
    public void notifyItemAdded(NamedOrderItem data, boolean isBookedNow) {
        adapter.addItem(data, isBookedNow);
    }

    @Override
    public void openOrderItem(String id) {
        // The activity, not the fragment, starts ItemActivity, so the result for request code 123
        // goes to the activity's onActivityResult; the row id travels under the ID_ROW_ORDER
        // extra.
        Intent intent = new Intent(getContext(), ItemActivity.class);
        intent.putExtra("ID_ROW_ORDER", id);
        getActivity().startActivityForResult(intent, 123);
    }

    @Override
    public void changedItem(NamedOrderItem namedOrderItem) {
        adapter.updateItem(namedOrderItem);
    }

    @Override
    public void setCurrentCourse(int courseNum) {
        adapter.selectCourse(courseNum);
    }

    @Override
    public void showCourseDelayDialog(int courseNum, Long courseDelayInMinutes, int laterStep) {
        // A course number of 1000000 is shown as the off-course label in angle brackets. For
        // example, 3 gives "3", while 1000000 gives "<" plus the off-course text plus ">".
        String courseNumStr =  courseNum == 1000000 ? "<" + getResources().getString(R.string.text_off_course) + ">" :  String.valueOf(courseNum);
        // The confirmed delay goes to presenter.setDelayCourse without the course number, and the
        // current delay and step prefill the picker.
        new DelayDialog.Builder(getFragmentManager())
                .setOnConfirmAction(delay -> presenter.setDelayCourse(delay))
                .setValue(courseDelayInMinutes)
                .setStep(laterStep)
                .setTitle(String.format(getString(R.string.course_delay_title), courseNumStr))
                .show();
    }

    @Override
    public void setCourseDelay(int courseNum, int delayInMinutes) {
        adapter.setCourseDelay(courseNum, delayInMinutes);
    }

    @Override
    public void addCourse(Course course) {
        // Adds the header and scrolls to it only when the adapter can locate it; a not-found
        // position skips the scroll, but the course is still selected.
        adapter.addCourse(course);
        int itemPosition = adapter.getItemPosition(course);
        if (itemPosition != NO_POSITION) {
            layoutManager.scrollToPosition(itemPosition);
        }
        adapter.selectCourse(course.getCourseNumber());
    }

    @Override
    public void showToastMessage(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void showProgress(String message) {
        PanDialogFragment.showProgress(getFragmentManager(), message);
    }

    @Override
    public void hideProgress() {
        PanDialogFragment.cancelProgress(getFragmentManager());
    }

    @Override
    public void close() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void showAfterPrintDialog(String[] variants, Action1<Integer> callback) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.title_order_sended_to_kitchen)
                .setAdapter(
                        new ArrayAdapter<>(getContext(), R.layout.item_dialog_list_item, variants),
                        (dialog, which) -> {
                            // The chosen row index is reported before the dialog is dismissed;
                            // closing the dialog without a choice reports nothing.
                            callback.call(which);
                            dialog.dismiss();
                        }
                )
                .show();
    }

    @Override
    public void showChooseDialog(String title, ArrayList<String> variants, Action1<Integer> action) {
        // Records whether a row was tapped, so the dismiss listener reports -1 only when the
        // dialog closed without a choice.
        final Value<Boolean> userChoice = new Value<>(false);
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setAdapter(
                        new ArrayAdapter<>(getContext(), R.layout.item_dialog_list_item, variants),
                        (dialog, which) -> {
                            // AlertDialog closes itself after a list tap, so the dismiss listener
                            // still runs but sees true and does not call action again. For
                            // example, tapping the second row calls action(1) once, and pressing
                            // back calls action(-1) once.
                            action.call(which);
                            userChoice.set(true);
                        }
                )
                .setOnDismissListener(dialog -> {
                    if (!userChoice.get()) {
                        action.call(-1);
                    }
                })
                .show();
    }

    @Override
    public void showChooseCourseForPrint(ArrayList<String> variants) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.choose_course_for_print)
                .setAdapter(
                        new ArrayAdapter<>(getContext(), R.layout.item_dialog_list_item, variants),
                        (dialog, which) -> presenter.printCourse(which)
                );
        builder.setOnDismissListener(dialog -> {

        });
        builder.show();
    }

    @Override
    public void selectOrderItem(NamedOrderItem item, int pos) {
        runOnUiThread(() -> {
            adapter.selectItem(item, pos);
            RecyclerView.LayoutManager layoutManager = rvItemList.getLayoutManager();
            int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) (layoutManager)).findLastVisibleItemPosition();
            int position = adapter.getItemPosition(item);
            // Only when the selected row is the last visible one, which may be cut off at the
            // bottom, is a scroll to it posted on the main handler 200 ms later; rows higher up
            // stay where they are.
            if (lastCompletelyVisibleItemPosition == position) {
                handler.postDelayed(() -> rvItemList.smoothScrollToPosition(position), 200);
            }
        });
    }

    @Override
    public void showPrecheckDialog(List<Integer> guests) {
        runOnUiThread(() -> new PrecheckDialog.Builder(getFragmentManager())
                .setGuestCount(guests)
                .show());
    }

    @Override
    public void showExitDialog(String message, Action0 confirmAction, Action0 cancelAction) {
        // OK runs confirmAction and the negative button runs cancelAction; closing the dialog any
        // other way runs neither.
        runOnUiThread(() -> new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,(dialog, which) -> confirmAction.call())
                .setNegativeButton(android.R.string.no,(dialog, which) -> cancelAction.call())
                .show());
    }

    @Override
    public void showCourseButton(boolean showCourseButton) {
        // getView() is null before onCreateView and after the view is destroyed, so the call is
        // ignored then; setCourseButtonVisibility does the same thing.
        if (getView() != null) {
            getView().findViewById(R.id.btnAddCourse).setVisibility(showCourseButton ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showReserveFailedDialog(NamedOrderItem item, Action0 ignoreAction, Action0 cancelAction) {
        // The product name fills the not-enough-products message; Abort maps to cancelAction and
        // Ignore maps to ignoreAction.
        runOnUiThread(() -> new AlertDialog.Builder(getContext())
                .setTitle(R.string.error)
                .setMessage(String.format(getString(R.string.not_enough_products), item.getProductName()))
                .setNegativeButton(R.string.abort,(dialog, which) -> cancelAction.call())
                .setPositiveButton(R.string.ignore,(dialog, which) -> ignoreAction.call())
                .show());
    }

    @Override
    public void showPrintFailedDialog(String message, Action0 ignoreAction, Action0 repeatAction) {
        // Here the negative button repeats the print and the positive button ignores the failure.
        runOnUiThread(() -> new AlertDialog.Builder(getContext())
                .setTitle(R.string.error)
                .setMessage(message)
                .setNegativeButton(R.string.repeat,(dialog, which) -> repeatAction.call())
                .setPositiveButton(R.string.ignore,(dialog, which) -> ignoreAction.call())
                .show());
    }

    @Override
    public void notifyItemReserveFailed(NamedOrderItem orderItem) {
        // Clears the highlight from the item whose reservation failed.
        runOnUiThread(() -> adapter.removeSelection(orderItem));
    }

    @Override
    public void setCourseButtonVisibility(boolean courseEnabled) {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.btnAddCourse).setVisibility(courseEnabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showGuestNumDialog(NamedOrderItem item, int maxGuestNum, Action1<String> action) {
        // Integer-only keyboard limited to 1..maxGuestNum and prefilled with the item's current
        // guest; the entered value reaches action as text.
        runOnUiThread(() -> new KeyboardFragment.Builder()
                .setTitle(getString(R.string.input_guest_num))
                .setCountTitle(getString(R.string.guest_num_title))
                .setFloatEnabled(false)
                .setMaxValue(maxGuestNum)
                .setMinValue(1)
                .setValue(item.getGuestNum())
                .setSimpleText(true)
                .setShowValueHint(true)
                .setConfirmOnBlocked(true)
                .setFragmentManager(getFragmentManager(), R.id.container)
                .setOnResultAction(action)
                .show());
    }

    @Override
    public void showCourseNumDialog(NamedOrderItem item, int maxCourseNum, Action1<String> action) {
        // Uses the same range rules as the guest keyboard, with 1000000 offered as an extra choice
        // labelled with the off-course text, the same label showCourseDelayDialog uses.
        runOnUiThread(() -> new KeyboardFragment.Builder()
                .setTitle(getString(R.string.input_course_num))
                .setCountTitle(getString(R.string.course_simple_2))
                .setFloatEnabled(false)
                .setMaxValue(maxCourseNum)
                .setMinValue(1)
                .setValue(item.getCourseNum())
                .setSimpleText(true)
                .setShowValueHint(true)
                .setConfirmOnBlocked(true)
                .setFragmentManager(getFragmentManager(), R.id.container)
                .setOnResultAction(action)
                .setSpecialValue(1000000)
                .setSpecialValueTitle(getString(R.string.text_off_course))
                .show());
    }

    @Override
    public void showAmountDialog(NamedOrderItem item) {
        // Called directly rather than through runOnUiThread. Decimals are allowed only when the
        // item permits them, and the typed text goes to presenter.setCount with 0 as its third
        // argument.
        new KeyboardFragment.Builder()
                .setTitle(getString(R.string.input_quantity))
                .setCountTitle(getString(R.string.quantity))
                .setValue((float) item.getCount())
                .setFloatEnabled(item.isDecEnabled())
                .setFragmentManager(getFragmentManager(), R.id.container)
                .setOnResultAction(text ->
                        presenter.setCount(item, text, 0)
                ).show();
    }

    @Override
    public void hideSelection() {
        runOnUiThread(() -> adapter.resetSelection());
    }

    @Override
    public void setServeButtonVisible(boolean have) {
        btnServeAll.setVisibility(have ? View.VISIBLE : View.GONE);
    }

    public void updateViewGroupMode() {
        // Not part of OrderItemsView; it only forwards to the presenter.
        presenter.updateViewGroupMode();
    }

    @Override
    public void onCourseDelayChange(int course) {
        // Course header callbacks from the adapter; this one and onCourseSelected pass the course
        // number straight to the presenter.
        presenter.onCourseDelayClick(course);
    }

    @Override
    public void onCourseSelected(int course) {
        presenter.setCurrentCourse(course);
    }

    /**
     * Drag handler: a row dropped into another group takes that group's course or guest number,
     * and the change is announced once the drag ends.
     */
    private class ItemMoveCallback extends ItemTouchHelper.Callback {

        /**
         * Set when any onMove in the current drag changed a number; it is reset in
         * getMovementFlags and read in clearView.
         */
        private boolean itemMoved = false;

        public ItemMoveCallback(Object o) {
            super();
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

            // With fewer than two rows there is nothing to swap with, so the move is refused.
            if (adapter.getItemCount() < 2) {
                return false;
            }

            int targetPosition = target.getAdapterPosition();
            int position = viewHolder.getAdapterPosition();
            // The target must be a course header, a guest header or an item row; anything else
            // refuses the move.
            Object item = adapter.getItemAt(targetPosition);

            boolean isGroupHeader = item instanceof Course || item instanceof Guest;

            if (!isGroupHeader && !(item instanceof NamedOrderItem)) {
                return false;
            }

            Object sourceItem = adapter.getItemAt(position);
            // Only item rows can be dragged; headers never move.
            if (!(sourceItem instanceof NamedOrderItem)) {
                return false;
            }

            NamedOrderItem orderItem = (NamedOrderItem) sourceItem;

            // In course mode the item takes the target position's course, otherwise its guest. The
            // object held by the adapter is changed in place, and a NO_POSITION result leaves it
            // unchanged.
            if (getViewGroupMode() == ViewGroupMode.COURSE) {
                int itemCourseNum = adapter.getItemCourseNum(targetPosition);
                if (itemCourseNum != NO_POSITION && orderItem.getCourseNum() != itemCourseNum) {
                    itemMoved = true;
                    orderItem.setCourseNum(itemCourseNum);
                }
            } else {
                int itemGuestNum = adapter.getItemGuestNum(targetPosition);
                if (itemGuestNum != NO_POSITION && orderItem.getGuestNum() != itemGuestNum) {
                    itemMoved = true;
                    orderItem.setGuestNum(itemGuestNum);
                }
            }

            // dropping onto a group header places the item below it
            if (isGroupHeader) {
                // Dropping onto a header places the item below it. With ten rows, a header at 0
                // gives 1 and a header at 4 gives 5, while a header at 9, the last row, keeps 9
                // because no row follows it.
                if (targetPosition == 0) {
                    targetPosition = 1;
                } else if (targetPosition < adapter.getItemCount() - 1) {
                    targetPosition++;
                }
            }

            int finalPosition = targetPosition;
            // The reassigned targetPosition is copied into a final local for the lambda; returning
            // true tells ItemTouchHelper the move was accepted.
            runOnUiThread(() -> adapter.onItemMove(position, finalPosition));
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // EventChangeOrder is posted only when the drag changed a course or guest number, not
            // for reordering inside one group.
            if (itemMoved) {
                RxBus.getInstance().post(new EventChangeOrder());
            }
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Reset here because ItemTouchHelper asks for these flags when a drag starts, so each
            // gesture begins with a fresh flag.
            itemMoved = false;

            // Only item rows can be dragged, and only in guest mode or when the order being edited
            // is coursed; swipe flags are always 0, so onSwiped never has work.
            boolean itemsMovable = viewHolder instanceof OrderItemAdapter.ItemViewHolder
                    && (presenter.getViewGroupMode() == ViewGroupMode.GUEST || App.getApp().getEditOrder().isCoursed());
            return itemsMovable
                    ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0)
                    : makeMovementFlags(0, 0);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }
    }
}

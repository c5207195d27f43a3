/*
 * Drives a RecyclerView that shows an order as one flat list mixing Course headers, Guest headers
 * and NamedOrderItem rows, all held in the base class's mList. getItemViewType picks a layout from
 * each entry's runtime class, and onBindViewHolder hands the row to a bind method for that type.
 * The view holders send clicks back to the adapter's fire methods, which call the
 * OnCourseChangeListener and OnItemModificationListener given to the constructor. The selected
 * course, item and modifier are stored as list positions in three fields: the select, remove and
 * reset methods change them and ask RecyclerView to rebind the old and new rows, and the bind
 * methods read them to show or hide edit bars. Because selection is kept by position, inserts,
 * removals and moves can shift which row counts as selected unless the caller clears it.
 */
package ru.wellalix.restart.waiter.ui.phone.order.items;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.restart.waiter.ui.phone.base.BaseAdapter;

public class OrderItemAdapter extends BaseAdapter<Object, RecyclerView.ViewHolder> {

    /**
     * Marks "nothing selected" in the three position fields. It equals RecyclerView.NO_POSITION
     * and the miss result of List.indexOf, so indexOf results can be compared with it directly.
     */
    private static final int NO_POSITION = -1;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; each code maps to one holder class and one layout.
     */
    private static final int VIEW_TYPE_COURSE = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_GUEST = 2;
    /**
     * Supplies the grouping mode read on every item bind: in COURSE mode the item row shows its
     * guest number, otherwise its course number. It must not be null once items are bound.
     */
    private OrderItemsView view;

    private OnCourseChangeListener onCourseChangeListener;
    private OnItemModificationListener<NamedOrderItem> onItemModificationListener;
    /**
     * Read for the currency suffix on item and modifier sums.
     */
    private SharedPrefsHelper preferenceHelper = SharedPrefsHelper.get();

    /**
     * Positions in the adapter list, not ids. A selected item with selectedModPosition at
     * NO_POSITION opens that item's own modify bar; when both are set, the bar under that modifier
     * opens instead.
     */
    private int selectedCoursePosition = NO_POSITION;
    private int selectedItemPosition = NO_POSITION;
    private int selectedModPosition = NO_POSITION;


    /**
     * Either listener may be null, because the fire methods check before calling them.
     */
    public OrderItemAdapter(
            OnCourseChangeListener onCourseChangeListener,
            OnItemModificationListener<NamedOrderItem> onItemModificationListener, OrderItemsView view) {
        this.onCourseChangeListener = onCourseChangeListener;
        this.onItemModificationListener = onItemModificationListener;
        this.view = view;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // vh stays null only for a view type outside the three codes, and getItemViewType throws
        // before any list entry could produce one.
        RecyclerView.ViewHolder vh = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_COURSE:
                // Inflated with attachToRoot false because RecyclerView attaches rows itself.
                // Guest rows handle no clicks, so their holder gets no adapter reference.
                view = inflater.inflate(R.layout.item_course, parent, false);
                vh = new CourseViewHolder(view, this);
                break;
            case VIEW_TYPE_ITEM:
                view = inflater.inflate(R.layout.new_item_order_item, parent, false);
                vh = new ItemViewHolder(view, this);
                break;
            case VIEW_TYPE_GUEST:
                view = inflater.inflate(R.layout.item_guest_new, parent, false);
                vh = new GuestViewHolder(view);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj;
        obj = getItemAt(position);
        if (obj instanceof Course) {
            return VIEW_TYPE_COURSE;
        } else if (obj instanceof NamedOrderItem) {
            return VIEW_TYPE_ITEM;
        } else if (obj instanceof Guest) {
            return VIEW_TYPE_GUEST;
        } else
            throw new IllegalStateException("Item at " + position + " " + obj + " has unknown viewType");
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the entry. RecyclerView passes a holder that was created for
        // the same type, so the casts below match.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_COURSE:
                onBindCourseViewHolder((CourseViewHolder) holder, position);
                break;

            case VIEW_TYPE_ITEM:
                onBindItemViewHolder((ItemViewHolder) holder, position);
                break;

            case VIEW_TYPE_GUEST:
                onBindGuestViewHolder((GuestViewHolder) holder, position);

        }
    }

    /**
     * Header row for one course. Tapping the row selects the course, and tapping the delay icon or
     * its container asks to change that course's delay. Both actions go through the adapter
     * reference.
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView tvCourseName;
        final TextView tvCourseDelay;
        final ImageView ibCourseDelay;
        final RelativeLayout rlCourseDelay;
        final ImageView ivGuestNum;
        final ImageView ivItemAmount;
        OrderItemAdapter adapter;

        CourseViewHolder(View itemView, OrderItemAdapter adapter) {
            super(itemView);
            tvCourseName = itemView.findViewById(R.id.tvCourseName);
            tvCourseDelay = itemView.findViewById(R.id.tvCourseDelay);
            ibCourseDelay = itemView.findViewById(R.id.ivCourseDelay);
            rlCourseDelay = itemView.findViewById(R.id.rl_CourseDelay);
            ivGuestNum = itemView.findViewById(R.id.ivGuestNum);
            ivItemAmount = itemView.findViewById(R.id.ivItemAmount);
            this.adapter = adapter;

            // Listeners are set once, when the holder is created. Because holders are reused, each
            // click looks up its entry from the current position.
            ibCourseDelay.setOnClickListener(this);
            rlCourseDelay.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while a layout change is pending or after the row has
            // been removed. In that case the click is dropped rather than casting the wrong entry.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Course course = (Course) adapter.getItemAt(getAdapterPosition());
            // Click sources are told apart by identity: the row itself or one of the two delay
            // views.
            if (v == itemView) {
                adapter.fireCourseSelectedEvent(course.getCourseNumber());
            } else if (v == ibCourseDelay || v == rlCourseDelay) {
                adapter.fireCourseChangeEvent(course.getCourseNumber());
            }
        }
    }

    /**
     * Row for one order item, with a modify bar that stays hidden unless the row is selected.
     * Clicking the row body fires EVENT_EDIT with its position. The buttons fire their own events
     * without a position, and those reach the listener with position 0 through the three-argument
     * fire method.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvGuestCourseNum;
        TextView tvDishName;
        TextView tvDishCount;
        TextView tvDishCountUnknown;
        TextView tvDishCost;
        View llModify;
        ImageButton btnInfo;
        ImageButton btnChangeGuestNum;
        ImageButton btnChangeCourse;
        ImageButton btnDeleteItem;
        Button btnMinus;
        TextView tvCountChange;
        Button btnPlus;
        LinearLayout llModList;
        Button btnServe;
        View flItemEdit;
        OrderItemAdapter adapter;
        View flServe;
        ViewGroup vgpEditCount;
        FrameLayout tvAfterPrepareTitle;

        public ItemViewHolder(View theView, OrderItemAdapter adapter) {
            super(theView);

            tvGuestCourseNum = theView.findViewById(R.id.tvGuestCourseNum);
            tvDishName = theView.findViewById(R.id.tvDishName);
            tvDishCount = theView.findViewById(R.id.tvDishCount);
            tvDishCountUnknown = theView.findViewById(R.id.tvDishCountUnknown);
            tvDishCost = theView.findViewById(R.id.tvDishCost);
            llModify = theView.findViewById(R.id.llModify);
            btnInfo = theView.findViewById(R.id.btnInfo);
            btnChangeGuestNum = theView.findViewById(R.id.btnChangeGuestNum);
            btnChangeCourse = theView.findViewById(R.id.btnChangeCourse);
            btnDeleteItem = theView.findViewById(R.id.btnDeleteItem);
            btnMinus = theView.findViewById(R.id.btnMinus);
            tvCountChange = theView.findViewById(R.id.tvCountChange);
            btnPlus = theView.findViewById(R.id.btnPlus);
            llModList = theView.findViewById(R.id.llModList);
            btnServe = theView.findViewById(R.id.btnServe);
            flItemEdit = theView.findViewById(R.id.flItemEdit);
            flServe = theView.findViewById(R.id.flServe);
            vgpEditCount = theView.findViewById(R.id.edit_count);
            tvAfterPrepareTitle = theView.findViewById(R.id.tv_after_prepare_title);

            btnInfo.setOnClickListener(this);
            btnChangeGuestNum.setOnClickListener(this);
            btnChangeCourse.setOnClickListener(this);
            btnDeleteItem.setOnClickListener(this);
            btnMinus.setOnClickListener(this);
            btnPlus.setOnClickListener(this);
            tvCountChange.setOnClickListener(this);
            btnServe.setOnClickListener(this);
            itemView.setOnClickListener(this);

            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            NamedOrderItem data = (NamedOrderItem) adapter.getItemAt(pos);
            // The row body is the only source that passes the real adapter position; the listener
            // decides what editing means.
            if (v == itemView) {
                adapter.fireItemModificationEvent(OnItemModificationListener.EVENT_EDIT, data, null, pos);
            } else {
                switch (v.getId()) {
                    case R.id.btnInfo:
                        adapter.fireItemModificationEvent(OnItemModificationListener.EVENT_MORE, data, null);
                        break;

                    case R.id.btnChangeCourse:
                        adapter.fireItemModificationEvent(OnItemModificationListener.EVENT_COURSE, data, null);
                        break;

                    case R.id.btnChangeGuestNum:
                        adapter.fireItemModificationEvent(OnItemModificationListener.EVENT_GUEST, data, null);
                        break;

                    case R.id.btnDeleteItem:
                        adapter.fireItemModificationEvent(OnItemModificationListener.EVENT_DELETE, data, null);
                        break;

                    case R.id.btnMinus:
                        // The minus, plus and count controls set the item's changeCount flag
                        // before firing. onBindItemViewHolder reads that flag, so after a user
                        // edit the unknown-count label gives way to the number.
                        data.setChangeCount(true);
                        adapter.fireItemModificationEvent(OnItemModificationListener.EVENT_MINUS, data, null);
                        break;

                    case R.id.btnPlus:
                        data.setChangeCount(true);
                        adapter.fireItemModificationEvent(OnItemModificationListener.EVENT_PLUS, data, null);
                        break;

                    case R.id.tvCountChange:
                        data.setChangeCount(true);
                        adapter.fireItemModificationEvent(OnItemModificationListener.EVENT_COUNT, data, null);
                        break;

                    case R.id.btnServe:
                        adapter.fireItemModificationEvent(OnItemModificationListener.EVENT_SERVE, data, null);
                        break;
                }
            }
        }
    }

    /**
     * Header row that shows only a guest number.
     */
    static class GuestViewHolder extends RecyclerView.ViewHolder {

        final TextView tvGuestNum;

        public GuestViewHolder(View itemView) {
            super(itemView);
            tvGuestNum = itemView.findViewById(R.id.tvGuestNum);
        }
    }

    /**
     * Course number 0 draws a blank header with the delay icon hidden. Any other number shows a
     * name, the delay text and the selection highlight. Example: course 2 with delay 15 gets
     * course_with_number filled with "2" and course_delay_min_pattern filled with 15.
     */
    private void onBindCourseViewHolder(final CourseViewHolder holder, int position) {
        Resources res = holder.itemView.getResources();
        Course courseData = (Course) getItemAt(position);
        if (courseData.getCourseNumber() != 0) {
            // Course number 1000000 gets the off-course text instead of a number. Item rows show
            // the same number as a short fixed label.
            if (courseData.getCourseNumber() == 1000000) {
                holder.tvCourseName.setText(R.string.text_off_course);

            } else {
                holder.tvCourseName.setText(
                        String.format(res.getString(R.string.course_with_number),
                                Integer.toString(courseData.getCourseNumber())));
            }
            holder.tvCourseDelay.setText(
                    String.format(res.getString(R.string.course_delay_min_pattern), courseData.getDelayInMinutes()));

            // The selected course gets the dark background and white icons, and other courses get
            // the light background and regular icons. Every branch sets the background and both
            // icons, so a recycled holder never keeps the previous course's look.
            if (position == selectedCoursePosition) {
                holder.itemView.setBackgroundColor(res.getColor(R.color.design_grey));
                Drawable drawableGuest = getVectorDrawable(holder, R.drawable.ic_account_white);
                Drawable drawableItem = getVectorDrawable(holder, R.drawable.ic_basket_white);
                holder.ivGuestNum.setImageDrawable(drawableGuest);
                holder.ivItemAmount.setImageDrawable(drawableItem);

            } else {
                holder.itemView.setBackgroundColor(res.getColor(R.color.design_grey_light));
                Drawable drawableGuest = getVectorDrawable(holder, R.drawable.ic_account);
                Drawable drawableItem = getVectorDrawable(holder, R.drawable.ic_basket);
                holder.ivGuestNum.setImageDrawable(drawableGuest);
                holder.ivItemAmount.setImageDrawable(drawableItem);
                holder.ivGuestNum.invalidate();
                holder.itemView.invalidate();
            }
            // Set back to visible here because the course-0 branch hides it and holders are
            // reused.
            holder.ibCourseDelay.setVisibility(View.VISIBLE);
        } else {
            holder.tvCourseName.setText("");
            holder.tvCourseDelay.setText("");
            holder.itemView.setBackgroundColor(res.getColor(R.color.design_grey_light));
            Drawable drawableGuest = getVectorDrawable(holder, R.drawable.ic_account);
            Drawable drawableItem = getVectorDrawable(holder, R.drawable.ic_basket);
            holder.ivGuestNum.setImageDrawable(drawableGuest);
            holder.ivItemAmount.setImageDrawable(drawableItem);
            holder.ibCourseDelay.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a drawable for the row's context through ContextCompat; the int parameter accepts any
     * drawable resource id.
     */
    private Drawable getVectorDrawable(RecyclerView.ViewHolder holder, int ic_account) {
        return ContextCompat.getDrawable(holder.itemView.getContext(), ic_account);
    }

    /**
     * Binds an item row: background from the reservation result, the guest or course label, name,
     * count, sum, status icon, modifier rows, the unknown-count label and the course button.
     */
    private void onBindItemViewHolder(final ItemViewHolder holder, int position) {
        Resources res = holder.itemView.getResources();
        NamedOrderItem itemData = (NamedOrderItem) getItemAt(position);
        // Failed reservations get a red background and all other items get the ripple drawable.
        // Setting it in both cases resets recycled rows.
        if (itemData.isReservationFailed()) {
            holder.itemView.setBackgroundColor(res.getColor(R.color.red));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.my_ripple);
        }
        if (view.getViewGroupMode() == ViewGroupMode.COURSE) {
            holder.tvGuestCourseNum.setText(String.valueOf(itemData.getGuestNum()));
        } else {
            Integer courseNum = itemData.getCourseNum();
            holder.tvGuestCourseNum.setText(courseNum == 1000000 ? "вк" : String.valueOf(courseNum));
        }
        holder.tvDishName.setText(itemData.getProductName());
        // Count and sum use two decimals. String.format without a locale uses the default locale,
        // so the decimal separator follows the device settings.
        holder.tvDishCount.setText(String.format("%.2f", itemData.getCount()));
        holder.tvDishCost.setText(String.format("%.2f %s", itemData.getDisplayedSum(), preferenceHelper.getCurrency()));
        // Drops a selection that points at an item whose status is none of new, ready, printed or
        // cooking, unless isEnPrepCnt is true. The field changes during bind, so this row draws
        // without a bar and later binds see NO_POSITION without any separate notify.
        if (position == selectedItemPosition &&
                itemData.getStatus() != OrderItem.STATUS_NEW &&
                itemData.getStatus() != OrderItem.STATUS_READY &&
                itemData.getStatus() != OrderItem.STATUS_PRINTED &&
                itemData.getStatus() != OrderItem.STATUS_COOKING &&
                !itemData.isEnPrepCnt()) {
            selectedItemPosition = NO_POSITION;
        }
        // The item's own bar opens only when no modifier is selected; a selected modifier's bar is
        // drawn inside fillItemWithMods instead.
        if (position == selectedItemPosition && selectedModPosition == NO_POSITION) {
            holder.llModify.setVisibility(View.VISIBLE);
            initModifyBar(itemData, holder);
        } else {
            holder.llModify.setVisibility(View.GONE);
        }
        // Cleared before refilling because a recycled holder still carries the previous item's
        // modifier rows.
        holder.llModList.removeAllViews();
        holder.tvDishName.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(getIconForStatus(itemData.getStatus())), null, null, null);
        if (!itemData.getModifiers().isEmpty()) {
            fillItemWithMods(holder.llModList, itemData, position);
        }

        // Shows the unknown-count label in place of the number only when all of these hold: the
        // item is not canceled, isEnPrepCnt is true, the status is printed or numerically at least
        // cooking, initCount is 0, and the user has not changed the count. Example: a printed item
        // with initCount 0 shows the label until minus, plus or the count field sets changeCount.
        // The >= test depends on the numeric order of the status constants.
        if (itemData.getStatus() != OrderItem.STATUS_CANCELED && itemData.isEnPrepCnt() &&
                (itemData.getStatus() == OrderItem.STATUS_PRINTED ||
                        itemData.getStatus() >= OrderItem.STATUS_COOKING) &&
                itemData.getInitCount() == 0 &&
                !itemData.isChangeCount()) {
            holder.tvDishCountUnknown.setVisibility(View.VISIBLE);
            holder.tvDishCount.setVisibility(View.INVISIBLE);
        } else {
            holder.tvDishCountUnknown.setVisibility(View.INVISIBLE);
            holder.tvDishCount.setVisibility(View.VISIBLE);
        }
        // Runs after initModifyBar, so this app-wide coursed flag sets the final visibility of the
        // course button in every state of the bar.
        holder.btnChangeCourse.setVisibility(App.getApp().getEditOrder().isCoursed() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the modify bar by status. New items get every editing control (info, guest, course,
     * delete, minus, count, plus) and no serve button. For a canceled item this method changes
     * none of these views. Other statuses hide info, guest, course and delete, show the count
     * controls only for prep-count items that are printed or cooking or later, and show serve for
     * ready, printed and cooking.
     */
    private void initModifyBar(NamedOrderItem item, ItemViewHolder holder) {
        if (item.getStatus() == OrderItem.STATUS_NEW) {
            holder.btnInfo.setVisibility(View.VISIBLE);
            holder.btnChangeGuestNum.setVisibility(View.VISIBLE);
            holder.btnChangeCourse.setVisibility(View.VISIBLE);
            holder.btnDeleteItem.setVisibility(View.VISIBLE);
            holder.btnMinus.setVisibility(View.VISIBLE);
            holder.tvCountChange.setVisibility(View.VISIBLE);
            holder.btnPlus.setVisibility(View.VISIBLE);
            holder.flItemEdit.setVisibility(View.VISIBLE);
            holder.btnServe.setVisibility(View.GONE);
            holder.flServe.setVisibility(View.GONE);
            holder.tvCountChange.setText(String.format("%.2f", item.getCount()));
            holder.tvAfterPrepareTitle.setVisibility(View.GONE);
        } else if (item.getStatus() != OrderItem.STATUS_CANCELED) {
            holder.btnInfo.setVisibility(View.GONE);
            holder.btnChangeGuestNum.setVisibility(View.GONE);
            holder.btnChangeCourse.setVisibility(View.GONE);
            holder.btnDeleteItem.setVisibility(View.GONE);
            holder.tvAfterPrepareTitle.setVisibility(View.GONE);
            // Same prep-count condition as the unknown-count label. Only decrease and direct count
            // entry are offered here, together with the after-prepare title.
            if (item.isEnPrepCnt() &&
                    (item.getStatus() == OrderItem.STATUS_PRINTED ||
                            item.getStatus() >= OrderItem.STATUS_COOKING)) {
                holder.flItemEdit.setVisibility(View.VISIBLE);
                holder.btnMinus.setVisibility(View.VISIBLE);
                holder.tvCountChange.setVisibility(View.VISIBLE);
                holder.tvAfterPrepareTitle.setVisibility(View.VISIBLE);
                holder.tvCountChange.setText(String.format("%.2f", item.getCount()));
            } else {
                holder.flItemEdit.setVisibility(View.GONE);
                holder.btnMinus.setVisibility(View.GONE);
                holder.tvCountChange.setVisibility(View.GONE);
                holder.btnPlus.setVisibility(View.GONE);
            }
            if (item.getStatus() == OrderItem.STATUS_READY ||
                    item.getStatus() == OrderItem.STATUS_PRINTED ||
                    item.getStatus() == OrderItem.STATUS_COOKING) {
                holder.flServe.setVisibility(View.VISIBLE);
                holder.btnServe.setVisibility(View.VISIBLE);
            } else {
                holder.flServe.setVisibility(View.GONE);
                holder.btnServe.setVisibility(View.GONE);
            }
        }
        // TYPE_4 items also toggle the edit_count group using the same prep-count condition; for
        // other types that group is left as it was.
        if (item.getType() == NamedOrderItem.TYPE_4) {
            boolean isVisible = item.getStatus() != OrderItem.STATUS_CANCELED
                    && item.isEnPrepCnt()
                    && (item.getStatus() == OrderItem.STATUS_PRINTED
                    || item.getStatus() >= OrderItem.STATUS_COOKING);

            holder.vgpEditCount.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void onBindGuestViewHolder(GuestViewHolder holder, int position) {
        Resources res = holder.itemView.getResources();
        Guest guestData = (Guest) getItemAt(position);
        // Fills guest_with_number with the number as a string; for example, guest 3 substitutes
        // "3".
        holder.tvGuestNum.setText(String.format(
                res.getString(R.string.guest_with_number), Integer.toString(guestData.getGuestNumber())));
    }

    /**
     * Inflates one child row per modifier into llModList, showing name, status icon, count and
     * sum. Modifier counts under TYPE_4 items keep two decimals, and all others are formatted with
     * %.0f, which rounds half up: a count of 1.5 shows as "2".
     */
    private void fillItemWithMods(LinearLayout llModList, NamedOrderItem itemData, int itemPosition) {
        Resources res = llModList.getResources();
        List<Mod> mods = itemData.getModifiers();
        LayoutInflater inflater = LayoutInflater.from(llModList.getContext());
        for (int i = 0, count = mods.size(); i < count; i++) {
            final Mod modData = mods.get(i);
            View modItemView = inflater.inflate(R.layout.item_order_item_mod, llModList, false);

            TextView tvDishModName = modItemView.findViewById(R.id.tvDishModName);
            tvDishModName.setText(modData.getName());
            tvDishModName.setCompoundDrawablesWithIntrinsicBounds(
                    res.getDrawable(getIconForStatus(modData.getStatus())), null, null, null);
            if (itemData.getType() == NamedOrderItem.TYPE_4) {
                ((TextView) modItemView.findViewById(R.id.tvDishModCount)).setText(String.format("%.2f", modData.getProdCount()));
            } else {
                ((TextView) modItemView.findViewById(R.id.tvDishModCount)).setText(String.format("%.0f", modData.getProdCount()));
            }
            ((TextView) modItemView.findViewById(R.id.tvDishModSum)).
                    setText(String.format("%.2f %s", modData.getTotalSum(), preferenceHelper.getCurrency()));

            View llModModify = modItemView.findViewById(R.id.llModModify);
            // The modifier's bar opens only when both the item position and this modifier's index
            // match the selection. The info and guest buttons are hidden inside it.
            if (selectedItemPosition == itemPosition && selectedModPosition == i) {
                llModModify.setVisibility(View.VISIBLE);
                llModModify.findViewById(R.id.btnInfo).setVisibility(View.GONE);
                llModModify.findViewById(R.id.btnChangeGuestNum).setVisibility(View.GONE);
                TextView tvCount = llModModify.findViewById(R.id.tvCountChange);
                tvCount.setText(String.format("%.0f", modData.getProdCount()));
            } else {
                llModModify.setVisibility(View.GONE);
            }
            llModList.addView(modItemView);
            modItemView.setOnClickListener(v -> {
            });
        }
    }

    private View.OnClickListener createModificationHandler(final int event, final NamedOrderItem data, final NamedOrderItem item) {
        return view -> fireItemModificationEvent(event, data, item);
    }

    /**
     * Toggles the item selection and clears any modifier selection. Tapping the open row again
     * closes it: with 3 selected, selecting 3 notifies 3, sees that last equals the new value and
     * resets to NO_POSITION, so the later bind hides the bar. Selecting 5 while 3 is open notifies
     * both rows, closing 3 and opening 5. Binds run after this method returns, so they see the
     * final field values. Each call also flips the item's own selected flag.
     */
    void selectItem(NamedOrderItem data, int pos) {
        int lastSelectedItemPosition = selectedItemPosition;
        selectedItemPosition = pos;

        selectedModPosition = NO_POSITION;
        data.setSelected(!data.isSelected());
        notifyItemChanged(selectedItemPosition);

        if (lastSelectedItemPosition != NO_POSITION) {
            notifyItemChanged(lastSelectedItemPosition);
        }
        if (lastSelectedItemPosition == selectedItemPosition) {
            selectedItemPosition = NO_POSITION;
        }
        if (selectedItemPosition != NO_POSITION) {

            notifyItemChanged(selectedItemPosition);
        }
    }

    /**
     * Finds the item by its position in mList and the modifier by its index in data.getChildren().
     * Selecting the same pair again clears both fields and rebinds that row. If data is not in the
     * list, indexOf gives NO_POSITION and no new row is notified.
     */
    void selectMod(NamedOrderItem data, NamedOrderItem item) {
        int lastSelectedItemPosition = selectedItemPosition;
        int lastSelectedModPosition = selectedModPosition;

        selectedItemPosition = mList.indexOf(data);
        selectedModPosition = data.getChildren().indexOf(item);

        if (lastSelectedItemPosition != NO_POSITION) {
            notifyItemChanged(lastSelectedItemPosition);
        }
        if (lastSelectedItemPosition == selectedItemPosition
                && lastSelectedModPosition == selectedModPosition) {
            selectedItemPosition = NO_POSITION;
            selectedModPosition = NO_POSITION;
            notifyItemChanged(lastSelectedItemPosition);
        }
        if (selectedItemPosition != NO_POSITION && selectedModPosition != NO_POSITION) {

            notifyItemChanged(selectedItemPosition);
        }
    }

    /**
     * Swaps in the updated entry at the position the base class reports for it, then rebinds only
     * that row. Selection fields are left unchanged.
     */
    public void updateItem(NamedOrderItem updatedItem) {
        int pos = getItemPosition(updatedItem);
        mList.remove(pos);
        mList.add(pos, updatedItem);
        notifyItemChanged(pos);
    }

    /**
     * Clears the item selection because every entry after pos shifts up by one, so the stored
     * position would point at a different row.
     */
    public void removeItem(NamedOrderItem updatedItem) {
        int pos = getItemPosition(updatedItem);
        selectedItemPosition = NO_POSITION;
        mList.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Course headers are always appended at the end of the list.
     */
    public void addCourse(Course newCourseData) {
        mList.add(newCourseData);
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * Converts a course number to its header position. An unknown number yields NO_POSITION, which
     * leaves no course highlighted after the old header is rebound.
     */
    public void selectCourse(int courseNum) {
        int lastSelectedCoursePosition = selectedCoursePosition;
        selectedCoursePosition = getCoursePosition(courseNum);
        if (lastSelectedCoursePosition != NO_POSITION) {
            notifyItemChanged(lastSelectedCoursePosition);
        }
        if (selectedCoursePosition != NO_POSITION) {
            notifyItemChanged(selectedCoursePosition);
        }
    }

    /**
     * Linear scan that returns the first header with a matching number.
     */
    private int getCoursePosition(int courseNum) {
        for (int i = 0, count = getItemCount(); i < count; i++) {
            Object obj = getItemAt(i);
            if (obj instanceof Course && ((Course) obj).getCourseNumber() == courseNum) {
                return i;
            }
        }
        return NO_POSITION;
    }

    /**
     * Changes the Course entry in place and rebinds it. Nothing happens if no header has that
     * number.
     */
    public void setCourseDelay(int courseNumber, int delay) {
        int pos = getCoursePosition(courseNumber);
        if (pos != NO_POSITION) {
            Course courseData = (Course) getItemAt(pos);
            courseData.setDelayInMinutes(delay);
            notifyItemChanged(pos);
        }
    }

    private void fireCourseChangeEvent(int courseNumber) {
        if (onCourseChangeListener != null) {
            onCourseChangeListener.onCourseDelayChange(courseNumber);
        }
    }

    private void fireCourseSelectedEvent(int courseNumber) {
        if (onCourseChangeListener != null) {
            onCourseChangeListener.onCourseSelected(courseNumber);
        }
    }

    /**
     * Variant without a position; it passes 0 to the listener.
     */
    private void fireItemModificationEvent(int event, NamedOrderItem itemData, NamedOrderItem child) {
        if (onItemModificationListener != null) {
            onItemModificationListener.onItemModification(event, itemData, child, 0);
        }
    }

    private void fireItemModificationEvent(int event, NamedOrderItem itemData, NamedOrderItem child, int i) {
        if (onItemModificationListener != null) {
            onItemModificationListener.onItemModification(event, itemData, child, i);
        }
    }

    /**
     * Clears the item selection and rebinds the given item's row if it is in the list. The
     * modifier selection is left unchanged.
     */
    public void removeSelection(NamedOrderItem itemData) {
        int lastSelected = mList.indexOf(itemData);
        selectedItemPosition = NO_POSITION;
        if (lastSelected != NO_POSITION) {
            notifyItemChanged(lastSelected);
        }
    }

    /**
     * In coursed mode the item goes at the end of its course's block: after the matching header
     * and any item rows directly following it, before the next header. Example: in [C1, I, I, C2],
     * an item for course 1 finds the header at 0, skips the items at 1 and 2, stops at the header
     * at 3, and is inserted at 3. If no header has the item's course number, the list is left
     * unchanged. In other modes the item is appended.
     */
    public void addItem(NamedOrderItem itemData, boolean isCoursed) {
        if (isCoursed) {
            int lastPosition = getItemCount();
            int coursePosition = NO_POSITION;
            for (int i = 0, count = lastPosition; i < count; i++) {
                if (getItemViewType(i) == VIEW_TYPE_COURSE) {
                    Course course = (Course) getItemAt(i);
                    if (course.getCourseNumber() == itemData.getCourseNum()) {
                        coursePosition = i;
                        break;
                    }
                }
            }
            if (coursePosition == NO_POSITION) {
                // TODO курс не найден
            } else {
                int nextAfterCoursePosition = coursePosition + 1;

                // Covers the case where the header is the last entry; the loop below would reach
                // the same index.
                if (nextAfterCoursePosition == lastPosition) {
                    mList.add(nextAfterCoursePosition, itemData);
                    notifyItemInserted(nextAfterCoursePosition);
                } else {
                    while (nextAfterCoursePosition < lastPosition) {
                        if (getItemViewType(nextAfterCoursePosition) != VIEW_TYPE_ITEM)
                            break;
                        nextAfterCoursePosition++;
                    }
                    mList.add(nextAfterCoursePosition, itemData);
                    notifyItemInserted(nextAfterCoursePosition);
                }
            }
        } else {
            mList.add(itemData);
            notifyItemInserted(mList.size() - 1);
        }
    }

    public void resetSelection() {
        int last = selectedItemPosition;
        selectedItemPosition = NO_POSITION;
        if (last != NO_POSITION) {
            notifyItemChanged(last);
        }
    }

    /**
     * Returns -1 for Guest headers, and the course number for course headers and items.
     */
    public int getItemCourseNum(int position) {
        int result = -1;
        Object obj = getItemAt(position);
        if (obj instanceof Course) {
            result = ((Course) obj).getCourseNumber();
        } else if (obj instanceof NamedOrderItem) {
            result = ((NamedOrderItem) obj).getCourseNum();
        }
        return result;
    }

    /**
     * Returns -1 for Course headers, and the guest number for guest headers and items.
     */
    public int getItemGuestNum(int position) {
        int result = -1;
        Object obj = getItemAt(position);
        if (obj instanceof Guest) {
            result = ((Guest) obj).getGuestNumber();
        } else if (obj instanceof NamedOrderItem) {
            result = ((NamedOrderItem) obj).getGuestNum();
        }
        return result;
    }

    /**
     * Moves one entry with adjacent swaps so the others keep their order: moving from 1 to 4 swaps
     * (1,2), (2,3), (3,4). The selection positions are not adjusted, and the method always returns
     * true.
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Maps raw status codes to circle drawables: 2, 4 and 7 give yellow, 3 red, 5 green, 6 blue,
     * and any other code grey. It is used for both item and modifier icons.
     */
    private static int getIconForStatus(int status) {
        int result;
        switch (status) {
            case 2:
            case 4:
            case 7:
                result = R.drawable.circle_yellow;
                break;
            case 3:
                result = R.drawable.circle_red;
                break;
            case 5:
                result = R.drawable.circle_green;
                break;
            case 6:
                result = R.drawable.circle_blue;
                break;
            default:
                result = R.drawable.circle_grey;
        }
        return result;
    }
}

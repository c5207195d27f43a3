/*
 * Displays an order's items as list rows, each with name, count, sum and time added, turning the
 * row green once the item is printed. Rows come from displayedList, which only
 * notifyDataSetChanged rebuilds from the list given to setList, so a caller must call setList and
 * then notifyDataSetChanged. Items with modifiers get a row with an edit button and one nested
 * line per child item. Items without modifiers get a row with a touch listener instead. Long click
 * opens the count dialog built by the injected factory, except for type 4 items.
 */
package ru.wellalix.rest.restaurant.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;
import ru.wellalix.rest.restaurant.dialog.ChangeCountDialog;
import ru.wellalix.rest.restaurant.listeners.TouchListener;
import ru.wellalix.rest.restaurant.util.CommonUtils;
import ru.wellalix.rest.restaurant.view.NumberedButton;

public class OrderItemsAdapter extends BaseAdapter {

	/**
	 * Source list as handed to setList; getList returns this same reference, and it is read again
	 * only when notifyDataSetChanged rebuilds displayedList.
	 */
	private List<NamedOrderItem> items = Collections.emptyList();
	/**
	 * Every slot is reset to -1 on each notifyDataSetChanged.
	 */
	private int[] courseSet = {-1, -1, -1, -1, -1};
	/**
	 * Rows actually shown: getCount, getItem and getView index into this list, so positions refer
	 * to the filtered list, not to items.
	 */
	private List<NamedOrderItem> displayedList = Collections.emptyList();
	private final TouchListener.TouchListenerFabric touchListenerFabric;
	private final ChangeCountDialog.ChangeCountDialogFabric changeCountDialogFabric;
	private final View.OnClickListener editButtonListener;
	private final Context context;
	private boolean courseEnabled;
	
	public OrderItemsAdapter(Context context, View.OnClickListener notev,
							 ChangeCountDialog.ChangeCountDialogFabric factory,
							 TouchListener.TouchListenerFabric touchListenerFabric,
							 boolean coursed) {
		this.context = context;
		this.editButtonListener = notev;
		this.changeCountDialogFabric = factory;
		this.touchListenerFabric = touchListenerFabric;
		this.courseEnabled = coursed;
	}

	/**
	 * Only swaps the source: displayedList is not rebuilt here, so new items appear only after
	 * notifyDataSetChanged. A null list is replaced by an empty one and logged.
	 */
	public void setList(List<NamedOrderItem> items) {
		if (items == null) {
			this.items = Collections.emptyList();
			Log.e("ERROR", "OrderItemsAdapter setList items is null");
		} else {
			this.items = items;
		}
	}

	/**
	 * Stores the flag and runs a full refresh, which also rebuilds displayedList from items.
	 */
	public void setCourseVisibility(boolean id) {
		this.courseEnabled = id;
		notifyDataSetChanged();
	}

	public List<NamedOrderItem> getList() {
		return this.items;
	}

	@Override
	public int getCount() {
		return this.displayedList.size();
	}

	@Override
	public NamedOrderItem getItem(int position) {
		return this.displayedList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused: each call inflates a fresh row, so nothing set on an
		// earlier row can carry over and nothing needs resetting.
		final NamedOrderItem item = getItem(position);
		View v;
		if (item.hasMods()) {
			v = getItemWithMods(item, position, parent);
		} else {
			v = getItemWithoutMods(item, position, parent);
		}

		// items of type 4 get no count change dialog on long click
		if (item.getType() != NamedOrderItem.TYPE_4) {
			// The factory receives the position within displayedList, not within items.
			v.setOnLongClickListener(this.changeCountDialogFabric.newInstance(position));
		}

		return v;
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilt before super notifies observers, so getCount and getView already see the new
		// list when the list view redraws.
		displayedList = CommonUtils.filterList(items);
		for (int i = 0; i < courseSet.length; i++) {
			courseSet[i] = -1;
		}
		super.notifyDataSetChanged();
	}

	private View getItemWithoutMods(final NamedOrderItem item, int position, ViewGroup parent) {
		View v = View.inflate(context, R.layout.list_element_order_item_without_mods, null);
		TextView title = (TextView) v.findViewById(R.id.label_title);
		TextView count = (TextView) v.findViewById(R.id.label_dish_count);
		TextView price = (TextView) v.findViewById(R.id.label_dish_price);
		TextView lastModTime = (TextView) v.findViewById(R.id.lable_last_mod_time);

		handleCourse(v, item, position);

		title.setText(item.getProductName());
		// Formatting follows the default locale: count gets three decimals (2 → 2.000), sum two
		// (12.5 → 12.50).
		count.setText(String.format("%.3f", item.getCount()));
		price.setText(String.format("%.2f", item.getDisplayedSum()));
		String dateAdd = item.getDateAdd();
		// Keeps the five characters at indexes 11 to 15 of the add date string; it must be at
		// least 16 characters long or substring throws.
		lastModTime.setText(dateAdd.substring(11, 16));

		// Only rows without modifiers get a touch listener, built per item by the factory.
		v.setOnTouchListener(this.touchListenerFabric.newTouchListener(item));

		// Green marks printed items; other rows keep the layout's default background, since the
		// view is always freshly inflated.
		if (item.getStatus() == OrderItemStatus.PRINTED.getNumber()) {
			v.setBackgroundColor(context.getResources().getColor(R.color.light_green));
		}


		return v;		
	}

	private View getItemWithMods(final NamedOrderItem item, int position, ViewGroup parent) {
		View v = View.inflate(context, R.layout.new_list_element_order_item, null);
		TextView title = (TextView) v.findViewById(R.id.label_title);
		TextView count = (TextView) v.findViewById(R.id.label_dish_count);
		TextView price = (TextView) v.findViewById(R.id.label_dish_price);
		TextView lastModTime = (TextView) v.findViewById(R.id.lable_last_mod_time);
		NumberedButton editmod = (NumberedButton) v.findViewById(R.id.btn_edit_mods);
		LinearLayout mods = (LinearLayout) v.findViewById(R.id.container_mods);

		handleCourse(v, item, position);

		title.setText(item.getProductName());
		count.setText(String.format("%.3f", item.getCount()));
		price.setText(String.format("%.2f", item.getDisplayedSum()));
		lastModTime.setText(item.getDateAdd().substring(11, 16));
		// Every row's button shares the same editButtonListener; the position passed to setNumber
		// is what differs between rows.
		editmod.setNumber(position);
		editmod.setOnClickListener(editButtonListener);
		// Each child that passes the same filter as the top-level list is inflated as its own
		// nested row and appended to the mods container in order.
		for(NamedOrderItem ch : CommonUtils.filterList(item.getChildren())) {

			View nest = View.inflate(context, R.layout.list_child_element_order_item, null);
			TextView mod_title = (TextView) nest.findViewById(R.id.label_mod_name);
			TextView mod_count = (TextView) nest.findViewById(R.id.label_mod_count);

			mod_title.setText(ch.getProductName());
			mod_count.setText(String.format("%.3f", ch.getCount()));			
			mods.addView(nest, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		}

		if (item.getStatus() == OrderItemStatus.PRINTED.getNumber()) {
			v.setBackgroundColor(context.getResources().getColor(R.color.light_green));
		}

		return v;		
	}

	private void handleCourse(View v, NamedOrderItem item, int position) {
		View tmp;
		// Hides the part view whatever the item or position.
		tmp = v.findViewById(R.id.part);
		tmp.setVisibility(View.GONE);
	}
}

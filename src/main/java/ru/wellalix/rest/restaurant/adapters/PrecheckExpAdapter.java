/*
 * Builds the precheck as an expandable list: each group is a non-cancelled order item with price,
 * count and total. Its children are an optional discount row first, then modifiers whose status is
 * not 3. Children are counted from getDiscountSum, while getChildView uses getTotalDiscountSum to
 * decide whether child 0 is the discount row. Every group view expands itself as it is drawn. Rows
 * are inflated fresh on each call, and the currency suffix is read once, when the adapter is
 * built.
 */
package ru.wellalix.rest.restaurant.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;

public class PrecheckExpAdapter extends BaseExpandableListAdapter {

	/**
	 * Groups in insertion order; cancelled items never enter it.
	 */
	private final List<NamedOrderItem> itemList;
	private final Context context;
	private String currency;
	
	public PrecheckExpAdapter(Context context) {
		itemList = new LinkedList<>();
		this.context = context;
		// Read once here, so a currency changed later in preferences is not reflected by this
		// adapter.
		this.currency = SharedPrefsHelper.get().getCurrency();
	}
	
	/**
	 * Appends rather than replaces, so calling it twice without clear lists items twice; items
	 * with status OrderItem.STATUS_CANCELED are skipped.
	 */
	public void addAll(List<NamedOrderItem> newList) {
		for (NamedOrderItem a : newList) {
			if(a.getStatus() != OrderItem.STATUS_CANCELED) {
				itemList.add(a);
			}
		}
		notifyDataSetChanged();
		
	}
	
	public void clear() {
		itemList.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() {
		return itemList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Count is the modifiers whose status is not 3, plus one when getDiscountSum is positive;
		// e.g. 3 modifiers, one with status 3, plus a discount → 2 + 1 = 3.
		int i = 0;
		List<Mod> temp = new ArrayList<Mod>();
		for (Mod a : itemList.get(groupPosition).getModifiers()) {
			if(a.getStatus().intValue() != 3) {
				temp.add(a);
			}
		}
		
		if(itemList.get(groupPosition).getDiscountSum() > 0) {
			i = 1;
		}
		
		return i + temp.size();
	}

	@Override
	public NamedOrderItem getGroup(int groupPosition) {
		return itemList.get(groupPosition);		
	}

	@Override
	public Mod getChild(int groupPosition, int childPosition) {
		// Rebuilds the same status-filtered modifier list on each call, so childPosition here
		// indexes modifiers only, with no discount row.
		List<Mod> temp = new LinkedList<>();
		for (Mod a : itemList.get(groupPosition).getModifiers()) {
			if(a.getStatus().intValue() != 3) {
				temp.add(a);
			}
		}
		
		return temp.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every id is 0, and hasStableIds below returns false.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Builds a modifier row in the same layout as a group row, indented with a leading dash.
	 */
	public View getModView(int groupPosition, int childPosition) {
		View v = View.inflate(context, R.layout.list_element_precheck, null);
		TextView title = (TextView) v.findViewById(R.id.label_title);
		TextView price = (TextView) v.findViewById(R.id.label_dish_price);
		TextView total = (TextView) v.findViewById(R.id.label_dish_total);
		Mod item = getChild(groupPosition, childPosition);

		String tmp = "\u043f\u043e\u0440.";
		title.setText(String.format(" -- %s", item.getName()));
		// Price times count, then the unit suffix; e.g. 40 and 1.5 → "40.00 * 1.500" followed by
		// the suffix.
		price.setText(String.format("%.2f * %.3f %s", item.getPrice(), item.getProdCount(), tmp));
		total.setText(String.format("=%.2f %s", item.getTotalSum(), currency));

		return v;
	}
	
	public View getDiscView(int groupPosition, int childPosition) {
		View v = View.inflate(context, R.layout.list_element_discount, null);
		TextView title = (TextView) v.findViewById(R.id.label_discount_name);
		TextView perc = (TextView) v.findViewById(R.id.label_discount_perc);
		TextView disc = (TextView) v.findViewById(R.id.label_discount_sum);
		TextView pad = (TextView) v.findViewById(R.id.left_padding);
		NamedOrderItem item = getGroup(groupPosition);

		title.setText(context.getString(R.string.default_discount_name));
		// The padding repeats the group's 1-based number: group 0 → "1) ".
		pad.setText(String.format("%d) ", groupPosition + 1));
		// %% prints a literal percent sign: 10 → "(10.00%)".
		perc.setText(String.format("(%.2f%%)", item.getDiscountPercent()));
		disc.setText(String.format("=%.2f %s", item.getDiscountSum(), currency));

		return v;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// A new row is inflated on every call; convertView is ignored, and parent must be an
		// ExpandableListView for the cast below.
		View v = View.inflate(context, R.layout.list_element_precheck, null);
		TextView title = (TextView) v.findViewById(R.id.label_title);
		TextView price = (TextView) v.findViewById(R.id.label_dish_price);
		TextView total = (TextView) v.findViewById(R.id.label_dish_total);
		NamedOrderItem item = getGroup(groupPosition);


		// Groups are numbered from 1: position 0 → "1) " before the name.
		title.setText(String.format("%d) %s", groupPosition + 1, item.getProductName()));
		String temp = "\u043f\u043e\u0440.";
		price.setText(String.format("%.2f * %.3f %s", item.getPrice(), item.getCount(), temp));
		total.setText(String.format("=%.2f %s", item.getTotalSum(), currency));
		// every group is always kept expanded
		((ExpandableListView)parent).expandGroup(groupPosition);

		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
			View v = null;
			// With a positive getTotalDiscountSum, child 0 is the discount row and later children
			// shift down by one before the modifier lookup, so childPosition 2 → modifier 1;
			// without it, childPosition maps straight to a modifier.
			if(itemList.get(groupPosition).getTotalDiscountSum() > 0 && childPosition == 0) {
				v = getDiscView(groupPosition, childPosition);
			} else {
				int tmp = childPosition;
				if(itemList.get(groupPosition).getTotalDiscountSum() > 0) {
					tmp = childPosition - 1;
				}
				v = getModView(groupPosition, tmp);
			}
			return v;
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// No child row can be selected.
		return false;
	}

}

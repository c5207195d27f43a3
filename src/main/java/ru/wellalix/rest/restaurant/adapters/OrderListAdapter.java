/*
 * Shows orders as list rows with number, object, area, total with currency, a status icon, a date
 * shown only when TimeUtils.isYesterday holds, and the time added. The caller's list is kept as
 * the single backing store. Every add, remove, count and lookup is routed to that list instead of
 * ArrayAdapter's own storage, and each change notifies the list view. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package ru.wellalix.rest.restaurant.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.util.TimeUtils;

public class OrderListAdapter extends ArrayAdapter<FullOrder> {

	private final LayoutInflater inflater;
	/**
	 * Backing store for every read and write; the caller's list object itself is kept, so changes
	 * made through getList or by the caller show up here after the next notify.
	 */
	private final List<FullOrder> orderList;
	private Drawable partialy;
	private Drawable printed;
	private Drawable prechecked;
	
	public OrderListAdapter(Context context, List<FullOrder> orderList){
		// No list is passed to super, so ArrayAdapter's own storage stays empty and the overrides
		// below handle all access.
		super(context, R.layout.list_element_order);
		inflater = LayoutInflater.from(context);
		this.orderList = orderList;

		// The three status drawables are loaded once and shared by every row.
		this.partialy = context.getResources().getDrawable(R.drawable.cutlery_grey);
		this.printed = context.getResources().getDrawable(R.drawable.cutlery);
		this.prechecked = context.getResources().getDrawable(R.drawable.purchase_order_green);
	}

	@Override
	public void add(FullOrder object) {
		this.orderList.add(object);
		this.notifyDataSetChanged();
	}

	@Override
	public void addAll(Collection<? extends FullOrder> collection) {
		this.orderList.addAll(collection);
		this.notifyDataSetChanged();
	}

	@Override
	public void addAll(FullOrder... items) {
		this.orderList.addAll(Arrays.asList(items));
		this.notifyDataSetChanged();
	}

	@Override
	public void remove(FullOrder object) {
		// Removes the first element equal to the argument, if any.
		this.orderList.remove(object);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.orderList.size();
	}

	@Override
	public FullOrder getItem(int position) {
		return this.orderList.get(position);
	}

	@Override
	public void clear() {
		this.orderList.clear();
		// super.clear empties the unused inner storage and notifies observers, which is what
		// refreshes the list view here.
		super.clear();
	}

	/**
	 * Removes by index, unlike remove(FullOrder), which matches by equality.
	 */
	public void remove(int position) {
		this.orderList.remove(position);
		this.notifyDataSetChanged();
	}
	
	public List<FullOrder> getList() {
		return this.orderList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		ViewHolder holder;
		
		// A convertView without a tag was not built here, so it is replaced rather than cast to
		// ViewHolder.
		if ( ( convertView == null ) ||  ( convertView.getTag() == null ) ) {
			convertView = this.inflater.inflate(R.layout.list_element_order, null);
			holder = new ViewHolder();
			holder.orderNumberLabel = (TextView) convertView.findViewById(R.id.label_order_number);
			holder.objectNameLabel = (TextView) convertView.findViewById(R.id.label_object_name);
			holder.areaNameLabel = (TextView) convertView.findViewById(R.id.label_area_name);
			holder.priceLabel = (TextView) convertView.findViewById(R.id.label_price);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.img_status);
			holder.dateContainer = (RelativeLayout) convertView.findViewById(R.id.container_date);
			holder.dateLabel = (TextView) convertView.findViewById(R.id.label_date);
			holder.lastModTimeLabel = (TextView) convertView.findViewById(R.id.label_last_mod_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		final FullOrder order = this.getItem(position);
		holder.orderNumberLabel.setText(String.valueOf(order.getNumber()));
		holder.objectNameLabel.setText(order.getObjectName());
		holder.areaNameLabel.setText(order.getAreaName());
		
		//Display order status logo - partly printed, fully printed or prechecked 
		holder.statusIcon.setVisibility(View.VISIBLE);
		// SAVED hides the icon, and the other listed states pick one of the preloaded drawables;
		// the VISIBLE reset just above undoes a hide left on a recycled row.
		switch (order.getDisplayedState()) {
		case SAVED:
			holder.statusIcon.setVisibility(View.INVISIBLE);
			break;
		case PARTIALLY_PRINTED:
			holder.statusIcon.setImageDrawable(this.partialy);
			break;
		case PRINT:
			holder.statusIcon.setImageDrawable(this.printed);
			break;
		case PRECHECKED:
			holder.statusIcon.setImageDrawable(this.prechecked);
			break;
		}
		
		// Currency is read from preferences on every bind; a total of 150.5 shows as "150.50", a
		// space, then the currency.
		holder.priceLabel.setText(String.format("%.2f %s", order.getTotal(), SharedPrefsHelper.get().getCurrency()));

		//Display order date if order was created not today
		if(TimeUtils.isYesterday(order.getDateAddString())) {
			holder.dateContainer.setVisibility(View.VISIBLE);
			holder.dateLabel.setText(TimeUtils.extractDDMMDate(order.getDateAddString()));
		} else {
			// INVISIBLE rather than GONE keeps the container's space in the row layout.
			holder.dateContainer.setVisibility(View.INVISIBLE);
		}

		//order add time
		holder.lastModTimeLabel.setText(TimeUtils.extractHHMMDate(order.getDateAddString()));



		
		return convertView;
	}

	
	private static final class ViewHolder {
		private TextView orderNumberLabel;
		private TextView objectNameLabel;
		private TextView areaNameLabel;
		private TextView priceLabel;
		private ImageView statusIcon;
		private RelativeLayout dateContainer;
		private TextView dateLabel;
		private TextView lastModTimeLabel;
	}

	
}

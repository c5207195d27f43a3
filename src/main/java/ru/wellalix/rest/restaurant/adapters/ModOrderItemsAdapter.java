/*
 * Shows a filtered view of order items as rows with name and price. setList stores the full list
 * and calls notifyDataSetChanged. That method is overridden to recompute displayedItems through
 * CommonUtils.filterList before the list redraws. Count, items and rows all read only
 * displayedItems.
 */
package ru.wellalix.rest.restaurant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.util.CommonUtils;

public class ModOrderItemsAdapter extends BaseAdapter {
    /**
     * Full list as last set by the caller; rows are never taken from it directly.
     */
    List<NamedOrderItem> namedOrderItems = Collections.emptyList();
    /**
     * What the list displays; empty until the first notifyDataSetChanged.
     */
    List<NamedOrderItem> displayedItems = Collections.emptyList();
    LayoutInflater inflater;
    Context context;

    public ModOrderItemsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setList(List<NamedOrderItem> list){
        if(list == null){
            throw new NullPointerException("list is null");
        }

        this.namedOrderItems = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayedItems.size();
    }

    @Override
    public NamedOrderItem getItem(int position) {
        return displayedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recomputes the displayed list on every call, so changes made inside the stored list appear
     * after any caller invokes this.
     */
    @Override
    public void notifyDataSetChanged() {
        displayedItems = CommonUtils.filterList(namedOrderItems);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView != null && convertView.getTag() != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_element_mod, null);
            vh = new ViewHolder();
            vh.bintToView(convertView);
            // Tagging lets a later getView reuse this holder instead of looking the views up
            // again.
            convertView.setTag(vh);
        }

        NamedOrderItem data = getItem(position);
        vh.bindData(data);
        return convertView;
    }

    private static class ViewHolder {
        private TextView nameLabel;
        private TextView priceLabel;

        private void bintToView(View row) {
            nameLabel = (TextView) row.findViewById(R.id.label_name);
            priceLabel = (TextView) row.findViewById(R.id.label_price);
        }

        private void bindData(NamedOrderItem data) {
            nameLabel.setText(data.getProductName());
            // Two decimals in the default locale, so 12.5 shows as 12.50, or 12,50 where the
            // locale uses a decimal comma.
            priceLabel.setText(String.format("%.2f", data.getPrice()));
        }
    }
}

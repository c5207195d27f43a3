/*
 * Shows order types as a single-choice list, with a check icon on the row whose id equals the
 * current type id. Every getView call inflates a fresh row from the waiter-list layout and ignores
 * convertView.
 */
package ru.wellalix.restart.waiter.ui.phone.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.OrderType;

public class OrderTypesAdapter
        extends ArrayAdapter<OrderType> {

    private String currentType;

    public OrderTypesAdapter(Context context, List<OrderType> objects, String currentType) {
        super(context, android.R.layout.simple_list_item_1, objects);
        this.currentType = currentType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_select_waiter_list_item, parent, false);
        TextView tvName = view.findViewById(android.R.id.text1);
        final OrderType item = getItem(position);
        tvName.setText(item.name);

        ImageView ivCurrent = view.findViewById(R.id.is_current_select);

        // Because every row is freshly inflated, the icon needs no reset on rows that are not
        // current.
        if (item.id.equals(currentType)) ivCurrent.setVisibility(View.VISIBLE);

        return view;
    }
}

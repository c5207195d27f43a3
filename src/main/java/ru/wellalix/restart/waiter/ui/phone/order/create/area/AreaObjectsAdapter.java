/*
 * Shows the table objects of one area as grid cells and turns taps into selections. Each bind
 * greys out the name of an unavailable object, restores the captured default colors for an
 * available one, and marks busy objects with a red dot. A tap on an available object goes to the
 * adapter's click listener, while a tap on an unavailable one shows a toast through AreasView
 * instead.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create.area;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;
import ru.wellalix.restart.waiter.ui.phone.base.BaseAdapter;

class AreaObjectsAdapter extends BaseAdapter<FullAreaObject, AreaObjectsAdapter.FullAreaObjectHolder> {
    private Context context;
    private AreasView view;

    AreaObjectsAdapter(OnItemClickListener<FullAreaObject> listener, Context context, AreasView view) {
        super(listener);
        this.context = context;
        this.view = view;
    }

    @Override
    public FullAreaObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_area_object, parent, false);

        // Each holder gets both the adapter and the hosting AreasView, so a click can go either to
        // the listener or to a toast.
        return new FullAreaObjectHolder(this, view, context, this.view);
    }

    @Override
    public void onBindViewHolder(FullAreaObjectHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    static class FullAreaObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FullAreaObject data;
        private TextView tvAreaObjectName;
        private ImageView ivAreaObjectState;
        private TextView tvAreaObjectOrdersCount;
        private ColorStateList defaultNameColors;
        private AreaObjectsAdapter adapter;
        private Context context;
        private AreasView view;

        FullAreaObjectHolder(AreaObjectsAdapter adapter, View itemView, Context context, AreasView view) {
            super(itemView);
            this.adapter = adapter;
            this.context = context;
            this.view = view;
            itemView.setOnClickListener(this);

            tvAreaObjectName = itemView.findViewById(R.id.tvAreaObjectName);
            // Captured once before any bind changes the color, so a recycled holder that showed a
            // greyed-out object can be reset to the layout's original colors.
            defaultNameColors = tvAreaObjectName.getTextColors();
            ivAreaObjectState = itemView.findViewById(R.id.ivAreaObjectState);
            tvAreaObjectOrdersCount = itemView.findViewById(R.id.tvAreaObjectOrdersCount);
        }

        @Override
        public void onClick(View v) {
            // The click listener only ever receives available objects, together with the holder's
            // current layout position.
            if (data.isAvailable()) {
                if (adapter != null) {
                    adapter.fireOnClick(data, this.getLayoutPosition());
                }
            } else {
                if (view != null) {
                    view.showToastMessage(context.getString(R.string.table_unavailable));
                }
            }
        }

        void bindData(FullAreaObject data) {
            this.data = data;
            if (!data.isAvailable()) {
                tvAreaObjectName.setTextColor(ContextCompat.getColor(context, R.color.md_grey400));
            } else {
                tvAreaObjectName.setTextColor(defaultNameColors);
            }
            tvAreaObjectName.setText(this.data.getName());
            // Hides the divider on the last of every three columns, matching the three-column grid
            // in AreasFragment. Position 5 gives 5 % 3 = 2 and loses its right border; position 4
            // gives 1 and keeps it.
            itemView.findViewById(R.id.vRightBorder).setVisibility(getLayoutPosition() % 3 == 2 ? View.GONE : View.VISIBLE);
            if (this.data.isBusy()) {
                ivAreaObjectState.setImageResource(R.drawable.circle_red);
            } else {
                ivAreaObjectState.setImageResource(R.drawable.circle_light_grey);
            }

            // The orders-count label is cleared on every bind, so a recycled cell never keeps text
            // from an earlier object.
            tvAreaObjectOrdersCount.setText("");
        }
    }
}

/*
 * Grid adapter that shows plain strings in the area-object cell style. Every label is drawn in the
 * same grey, and the right border is hidden on the third column as in the object grid. A tap is
 * always forwarded to the listener with its layout position, with no availability check and no
 * toast.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.base.BaseAdapter;

public class AreaObjectsAdapterString extends BaseAdapter<String, AreaObjectsAdapterString.FullAreaObjectHolder> {
    private Context context;
    private AreasView view;

    public AreaObjectsAdapterString(OnItemClickListener<String> listener, Context context, AreasView view) {
        // This class's own listener type is handed to BaseAdapter as its click listener.
        super(listener::onStringItemClick);
        this.context = context;
        this.view = view;
    }

    @Override
    public FullAreaObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_area_string, parent, false);

        return new FullAreaObjectHolder(this, view, context, this.view);
    }

    @Override
    public void onBindViewHolder(FullAreaObjectHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    static class FullAreaObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private String data;
        private TextView tvAreaObjectName;
        private TextView tvAreaObjectOrdersCount;
        private AreaObjectsAdapterString adapter;
        private Context context;
        private AreasView view;

        FullAreaObjectHolder(AreaObjectsAdapterString adapter, View itemView, Context context, AreasView view) {
            super(itemView);
            this.adapter = adapter;
            this.context = context;
            this.view = view;
            itemView.setOnClickListener(this);

            tvAreaObjectName = itemView.findViewById(R.id.tvAreaObjectName);
            tvAreaObjectOrdersCount = itemView.findViewById(R.id.tvAreaObjectOrdersCount);
        }

        @Override
        public void onClick(View v) {
            // Unlike the object adapter, every item is clickable, since a string carries no
            // available state.
            if (adapter != null) {
                adapter.fireOnClick(data, this.getLayoutPosition());
            }
        }

        void bindData(String data) {
            this.data = data;

            // The grey is applied on every bind regardless of content.
            tvAreaObjectName.setTextColor(ContextCompat.getColor(context, R.color.md_grey400));
            tvAreaObjectName.setText(this.data);
            // Positions 2, 5, 8 and so on end a row of three; for example 8 % 3 = 2 hides the
            // border there.
            itemView.findViewById(R.id.vRightBorder).setVisibility(getLayoutPosition() % 3 == 2 ? View.GONE : View.VISIBLE);
            tvAreaObjectOrdersCount.setText("");
        }
    }

    /**
     * Reached through the method reference handed to BaseAdapter, so callers implement
     * onStringItemClick rather than BaseAdapter's own listener type.
     */
    public interface OnItemClickListener<T> {
        void onStringItemClick(T data, int position);
    }
}

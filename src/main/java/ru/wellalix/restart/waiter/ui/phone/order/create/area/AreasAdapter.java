/*
 * Lists areas and marks one as selected by underlining its whole name. The selected index lives in
 * the adapter and starts at NO_SELECTION; each holder compares its own position with it while
 * binding. Taps on an item's inner layout are forwarded to the listener with the area and its
 * position.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create.area;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.FullArea;
import ru.wellalix.restart.waiter.ui.phone.base.BaseAdapter;

public class AreasAdapter extends BaseAdapter<FullArea, AreasAdapter.FullAreaHolder> {
    private int selectedPosition;

    public static final int NO_SELECTION = -1;

    {
        selectedPosition = NO_SELECTION;
    }

    public AreasAdapter(OnItemClickListener<FullArea> listener) {
        super(listener);
    }

    /**
     * Rebinds both the old and the new position so the old underline disappears and the new one
     * appears. Going from 1 to 3 rebinds items 1 and 3 only.
     */
    public void setSelectedPosition(int selectedPosition) {
        int oldSelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(oldSelectedPosition);
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public FullAreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_area, parent, false);

        return new FullAreaHolder(this, view);
    }

    @Override
    public void onBindViewHolder(FullAreaHolder holder, int position) {
        holder.bindData(mList.get(position));
    }


    static class FullAreaHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FullArea data;
        private View vMarginLeft;
        private LinearLayout llItem;
        private TextView tvAreaName;
        private View vSelected;
        private AreasAdapter areasAdapter;

        public FullAreaHolder(AreasAdapter areasAdapter, View itemView) {
            super(itemView);
            this.areasAdapter = areasAdapter;

            vMarginLeft = itemView.findViewById(R.id.vMarginLeft);
            llItem = itemView.findViewById(R.id.llItem);
            tvAreaName = itemView.findViewById(R.id.tvAreaName);
            vSelected = itemView.findViewById(R.id.vSelected);

            // The listener sits on llItem, so only taps inside that layout count as clicks.
            llItem.setOnClickListener(this);
        }

        public void bindData(FullArea data) {
            this.data = data;
            SpannableString spanString = new SpannableString(data.getName());
            // Only the item at position 0 shows the left spacer, so the margin appears once at the
            // start of the list.
            vMarginLeft.setVisibility(getPosition() == 0 ? View.VISIBLE : View.GONE);

            // The underline spans the name from index 0 to its length. NO_SELECTION (-1) matches
            // no position, so nothing is underlined until a selection is set.
            if (getPosition() == areasAdapter.selectedPosition) {
                spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            }

            tvAreaName.setText(spanString);
        }

        @Override
        public void onClick(View v) {
            if (areasAdapter != null) {
                areasAdapter.fireOnClick(data, getPosition());
            }
        }
    }
}

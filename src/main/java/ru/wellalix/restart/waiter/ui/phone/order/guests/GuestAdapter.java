/*
 * Binds a list of Integer guest numbers to rows, each showing one button whose label is built from
 * a formatted string resource. List storage, getItemAt and fireOnClick come from BaseAdapter. A
 * row click goes from the view holder back through its adapter to the listener given to the
 * constructor, which receives the guest number and its position.
 */
package ru.wellalix.restart.waiter.ui.phone.order.guests;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.base.BaseAdapter;

public class GuestAdapter extends BaseAdapter<Integer, GuestAdapter.GuestViewHolder> {

    public GuestAdapter(OnItemClickListener<Integer> listener) {
        super(listener);
    }

    @Override
    public GuestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guest, parent, false);
        return new GuestViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(GuestViewHolder holder, int position) {
        // The guest number fills the placeholder in title_guest_number; for example, guest 3 puts
        // 3 into the label. Enabled is set to true on every bind because holders are reused across
        // positions.
        holder.btnGuestNum.setText(String.format(App.getApp().getString(R.string.title_guest_number), getItemAt(position)));
        holder.btnGuestNum.setEnabled(true);
    }

    static class GuestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Button btnGuestNum;
        GuestAdapter adapter;

        public GuestViewHolder(View itemView, GuestAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            btnGuestNum = itemView.findViewById(R.id.btnGuestNum);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the click happens, not when the row is bound. NO_POSITION,
            // seen during pending removals or layout changes, is ignored, so getItemAt never gets
            // -1.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION)
                adapter.fireOnClick(adapter.getItemAt(position), position);
        }
    }
}

/*
 * Shows ViewModGroup items in a RecyclerView, one item_mod_group row per group displaying its
 * name. A tap on a row reports that group and its current position through the click listener kept
 * by BaseAdapter.
 */
package ru.wellalix.restart.waiter.ui.phone.order.mods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.base.BaseAdapter;

public class ModGroupAdapter extends BaseAdapter<ViewModGroup, ModGroupAdapter.ModGroupViewHolder> {

    public ModGroupAdapter(OnItemClickListener<ViewModGroup> listener) {
        super(listener);
    }

    @Override
    public ModGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mod_group, parent, false);
        return new ModGroupViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ModGroupViewHolder holder, int position) {
        ViewModGroup modGroup = getItemAt(position);

        holder.tvModGroupName.setText(modGroup.getName());
    }

    /**
     * Keeps its adapter so a click can look up the current item at tap time instead of storing it
     * at bind time.
     */
    public static class ModGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ModGroupAdapter adapter;

        TextView tvModGroupName;
        TextView tvModGroupRestriction;

        public ModGroupViewHolder(View itemView, ModGroupAdapter adapter) {
            super(itemView);
            this.adapter = adapter;

            tvModGroupName = itemView.findViewById(R.id.tvModGroupName);
            tvModGroupRestriction = itemView.findViewById(R.id.tvModGroupRestriction);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // NO_POSITION means the holder no longer maps to an item, such as a row removed before
            // the next layout, so the tap is dropped.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            adapter.fireOnClick(adapter.getItemAt(pos), pos);
        }
    }
}

/*
 * RecyclerView adapter for ModEntity rows. Each row shows the name, the used count (hidden when
 * zero), a group name looked up by group id, and the price. Group names come from setModGroups, so
 * they should be supplied before rows bind. Click and long-click on the name view go to
 * BaseAdapter's fire methods together with the item and its position.
 */
package ru.wellalix.restart.waiter.ui.phone.order.mods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.sync.rest.ModEntity;
import ru.wellalix.restart.waiter.sync.rest.ModGroup;
import ru.wellalix.restart.waiter.ui.phone.base.BaseAdapter;

public class ModAdapter extends BaseAdapter<ModEntity, ModAdapter.ModViewHolder> {
    /**
     * Maps group id to group name; used by onBindViewHolder.
     */
    private HashMap<String, String> listModGroups;

    public ModAdapter(OnItemClickListener<ModEntity> clickListener) {
        super(clickListener);
        listModGroups = new HashMap<>();
    }

    @Override
    public ModViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mod, parent, false);
        return new ModViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(ModViewHolder holder, int position) {
        ModEntity modEntity = getItemAt(position);
        holder.tvModName.setText(modEntity.getNameMod());
        holder.tvModCount.setText(String.valueOf(modEntity.getUsedCount()));
        if (modEntity.getUsedCount() > 0)
            holder.tvModCount.setVisibility(View.VISIBLE);
        else
            holder.tvModCount.setVisibility(View.GONE);
        if (listModGroups != null) {
            // An unknown group id yields null, which TextView shows as empty text.
            holder.tvModGroupName.setText(listModGroups.get(modEntity.getIdGroupMod()));
        }
        // Example: 150.5 is shown as "150.50 руб." (the decimal separator follows the default
        // locale); 0 or less leaves the field blank.
        if (modEntity.getPrice() > 0.0)
            holder.tvModPrice.setText(String.format("%.2f %s", modEntity.getPrice(), "руб."));
        else
            holder.tvModPrice.setText("");

    }

    /**
     * Adds or overwrites entries and never removes older ones.
     */
    public void setModGroups(List<ModGroup> modGroups) {
        for (ModGroup modGroup : modGroups) {
            listModGroups.put(modGroup.getIdModgr(), modGroup.getName());
        }
    }

    public static class ModViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ModAdapter adapter;
        private TextView tvModName, tvModCount, tvModGroupName, tvModPrice;

        public ModViewHolder(View itemView, ModAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            tvModCount = (TextView) itemView.findViewById(R.id.tvModCount);
            tvModName = (TextView) itemView.findViewById(R.id.tvModName);
            tvModGroupName = (TextView) itemView.findViewById(R.id.tvModGroupName);
            tvModPrice = (TextView) itemView.findViewById(R.id.tvModPrice);
            tvModName.setOnClickListener(this);
            tvModName.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // NO_POSITION appears while the holder is being removed or its data is being
            // refreshed, so the click is dropped.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            adapter.fireOnClick(adapter.getItemAt(adapterPosition), adapterPosition);
        }


        @Override
        public boolean onLongClick(View v) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return false;
            }
            adapter.fireOnLongClick(adapter.getItemAt(adapterPosition), adapterPosition);
            // Returning false leaves the long press unconsumed, so Android can still deliver
            // onClick when the finger lifts.
            return false;
        }
    }
}

/*
 * Header row holder that turns a tap anywhere on its row into a group click at its current adapter
 * position. Its expand and collapse do nothing here; they are the hooks the adapter calls on each
 * bind.
 */
package ru.wellalix.restart.waiter.utils.expandable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView ViewHolder for a group header. A tap on the row is passed to the group click
 * listener; subclasses show the expanded or collapsed look.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // While positions are being recomputed this position may be -1, which onGroupClick
            // ignores.
            listener.onGroupClick(getAdapterPosition());
        }
    }

    public void expand() {
    }

    public void collapse() {
    }
}

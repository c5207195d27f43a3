package ru.wellalix.restart.waiter.utils.expandable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView ViewHolder for a child item of an expandable group.
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {

  /**
   * Only wraps the row view and adds nothing to RecyclerView.ViewHolder.
   */
  public ChildViewHolder(View itemView) {
    super(itemView);
  }
}

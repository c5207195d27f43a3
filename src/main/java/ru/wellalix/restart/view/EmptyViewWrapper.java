/*
 * Switches between a RecyclerView and a placeholder view depending on whether the adapter has
 * items. It only overrides onChanged, so item-range notifications leave visibility unchanged. It
 * has an effect only once registered as an observer on the adapter.
 */
package ru.wellalix.restart.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewWrapper extends RecyclerView.AdapterDataObserver {

    private RecyclerView.Adapter adapter;
    private RecyclerView list;
    private View emptyView;

    public EmptyViewWrapper(RecyclerView list, RecyclerView.Adapter adapter, View emptyView) {
        this.list = list;
        this.adapter = adapter;
        this.emptyView = emptyView;
    }

    @Override
    public void onChanged() {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
    }
}

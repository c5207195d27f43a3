/*
 * Shows an adapter's items as child views of a FlowLayout. The adapter reports changes through
 * AdapterChangesListener, and the inner listener answers by rebuilding all views, appending the
 * last one or removing one by index. Tapping a view reports the position it was created for to the
 * item click listener.
 */
package ru.wellalix.restart.waiter.ui.phone.order.mods;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import ru.wellalix.restart.view.FlowLayout;

public class Breadcrumbs {
    private OnItemClickListener itemClickListener;
    private FlowLayout container;
    private Breadcrumbs.Adapter adapter;
    private Breadcrumbs.AdapterChangesListener adapterObserver = new Breadcrumbs.BreadcrumbsChangeListner();

    public Breadcrumbs(FlowLayout container) {
        this.container = container;
    }

    /**
     * A null adapter is ignored. Attaching one registers the listener and triggers a full rebuild
     * right away.
     */
    public void setAdapter(Adapter adapter) {
        if(adapter == null) {
            return;
        }
        this.adapter = adapter;
        adapter.setAdapterChangesListener(adapterObserver);
        adapter.onAttachToBreadcrumbs();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private View createViewForPosition(int position) {
        View view = adapter.getView(container, position);
        // The position is fixed when the view is made; the click listener is read at click time,
        // so it can be set after setAdapter.
        view.setOnClickListener(v -> itemClickListener.onItemClick(position));
        return view;
    }

    /**
     * Holds the item list and forwards change notices; nothing reaches the container until an
     * adapter is attached.
     */
    public static abstract class Adapter<T> {
        private List<T> list = Collections.emptyList();
        private AdapterChangesListener adapterChangesListener;

        public abstract View getView(ViewGroup parent, int position);

        /**
         * A null list is ignored; otherwise the reference is replaced and all views rebuilt.
         */
        public void setList(List<T> list) {
            if(list != null) {
                this.list = list;
                notifyDataSetChanged();
            }
        }

        public int getItemCount() {
            return list.size();
        }

        public T getItemAt(int index) {
            return list.get(index);
        }

        public final void onAttachToBreadcrumbs() {
            notifyDataSetChanged();
        }

        public final void notifyDataSetChanged() {
            if(adapterChangesListener != null) {
                adapterChangesListener.onDataSetChanged();
            }
        }

        /**
         * The listener builds a view for the last index, so the new item must already be appended
         * at the end of the list.
         */
        public final void notifyItemAdded() {
            if(adapterChangesListener != null) {
                adapterChangesListener.onItemAdded();
            }
        }

        /**
         * The index must match the child view's index in the container.
         */
        public final void notifyItemRemoved(int position) {
            if(adapterChangesListener != null) {
                adapterChangesListener.onItemRemoved(position);
            }
        }

        public void setAdapterChangesListener(Breadcrumbs.AdapterChangesListener adapterChangesListener) {
            this.adapterChangesListener = adapterChangesListener;
        }
    }

    public interface AdapterChangesListener {
        void onDataSetChanged();
        void onItemAdded();
        void onItemRemoved(int index);
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    /**
     * An inner class so it can reach the enclosing container and adapter.
     */
    public class BreadcrumbsChangeListner implements Breadcrumbs.AdapterChangesListener {

        @Override
        public void onDataSetChanged() {
            container.removeAllViews();
            for(int i = 0; i < adapter.getItemCount(); i++ ) {
                container.addView(createViewForPosition(i));
            }
            container.requestLayout();
        }

        @Override
        public void onItemAdded() {
            // Example: with 3 items, the view for index 2 is created.
            container.addView(createViewForPosition(adapter.getItemCount()-1));
        }

        @Override
        public void onItemRemoved(int index) {
            container.removeViewAt(index);
        }
    }
}

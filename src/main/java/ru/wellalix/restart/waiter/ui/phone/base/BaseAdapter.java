/*
 * Base RecyclerView adapter that holds its items in a list replaced only through setList and
 * passes clicks on to optional listeners. Subclasses bind the views and call fireOnClick or
 * fireOnLongClick from their holders.
 */
package ru.wellalix.restart.waiter.ui.phone.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Базовый адаптер для всех RecyclerView. */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Starts as the immutable empty list, so getItemCount returns 0 until the first setList.
     */
    protected List<T> mList = Collections.emptyList();
    protected OnItemClickListener<T> mListener;
    protected OnItemLongClickListener<T> onItemLongClickListener;

    public BaseAdapter() {
    }

    public BaseAdapter(@NonNull OnItemClickListener<T> listener) {
        mListener = listener;
    }

    /**
     * Copies the given list, so later changes to the caller's list can't alter the adapter without
     * a notification; null empties it. Every row is then redrawn.
     */
    public final void setList(List<T> newList) {
        if (null == newList) {
            mList = Collections.emptyList();
        } else {
            mList = new ArrayList<>(newList);
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the item with equals and takes the first match; an item not in the list gives position
     * -1.
     */
    public void notifyItemChanged(T data) {
        int position = mList.indexOf(data);
        notifyItemChanged(position);
    }

    public int getItemPosition(T data) {
        return mList.indexOf(data);
    }

    public void setListener(@Nullable OnItemClickListener<T> lister) {
        mListener = lister;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * List.get throws IndexOutOfBoundsException for a position outside 0..getItemCount()-1.
     */
    public final T getItemAt(int position) {
        return mList.get(position);
    }

    /** Вызывать из дочернего класса для которого произошёл клик. */
    public void fireOnClick(final T data, int position) {
        if (null != mListener) {
            mListener.onItemClick(data, position);
        }
    }

    /** Вызывать из дочернего класса для которого произошёл долгий клик. */
    public boolean fireOnLongClick(final T data, int position) {
        // Returns true only when a long-click listener is set, so a holder that returns this value
        // consumes the long press only in that case.
        boolean result = false;
        if (null != onItemLongClickListener) {
            onItemLongClickListener.onItemLongClick(data, position);
            result = true;
        }
        return result;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T data, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(T data, int position);
    }
}

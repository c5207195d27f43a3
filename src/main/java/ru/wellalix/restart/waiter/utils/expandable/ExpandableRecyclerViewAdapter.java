/*
 * Flattens a list of groups into RecyclerView rows. Every group gives a header row, and an
 * expanded group also gives one row per child right after it. The only state is one expanded flag
 * per group. getItemCount, getItemViewType and onBindViewHolder all map a flat position back to a
 * group and child through unflatten. Header holders call back into onGroupClick, which flips a
 * flag and reports the inserted or removed rows so RecyclerView can animate them.
 */
package ru.wellalix.restart.waiter.utils.expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter showing each group as a header row followed, while it is expanded, by its children.
 * Positions are flat: they count headers and visible children together.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    private final List<? extends ExpandableGroup> groups;
    /**
     * One flag per group, sized once in the constructor, so the groups list must keep the size it
     * had then. All groups start collapsed.
     */
    private final boolean[] expanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            // Only header holders get the click listener, so child rows never toggle a group.
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] pos = unflatten(position);
        ExpandableGroup group = groups.get(pos[0]);
        if (pos[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
            // A rebound header takes the look of its group's current state.
            if (expanded[pos[0]]) {
                ((GVH) holder).expand();
            } else {
                ((GVH) holder).collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, pos[1]);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += 1 + (expanded[i] ? groups.get(i).getItemCount() : 0);
        }
        return count;
    }

    /**
     * Toggles the group whose header is at flatPos. A position that is no header is ignored.
     */
    @Override
    public boolean onGroupClick(int flatPos) {
        if (flatPos < 0 || flatPos >= getItemCount()) {
            return false;
        }
        int[] pos = unflatten(flatPos);
        if (pos[1] >= 0) {
            return false;
        }
        int group = pos[0];
        int childCount = groups.get(group).getItemCount();
        // The flag flips before the notifications, so the item count RecyclerView reads afterwards
        // already includes or excludes the children. The header is reported changed first, so it
        // rebinds with its new look.
        expanded[group] = !expanded[group];
        notifyItemChanged(flatPos);
        if (expanded[group]) {
            notifyItemRangeInserted(flatPos + 1, childCount);
        } else {
            notifyItemRangeRemoved(flatPos + 1, childCount);
        }
        return expanded[group];
    }

    /**
     * Returns {group index, child index}; the child index is -1 for the header row.
     */
    private int[] unflatten(int flatPos) {
        // Walks the groups in order, subtracting each header and each expanded group's children.
        // Example: A is expanded with 2 children, B is collapsed, C is expanded with 1. Flat 4
        // leaves 3 after A's header, 1 after A's children and 0 after B's header, so it is C's
        // header, {2, -1}. Flat 2 gives {0, 1}. The walk is linear and runs on every bind.
        int pos = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            if (pos == 0) {
                return new int[]{i, -1};
            }
            pos--;
            int children = expanded[i] ? groups.get(i).getItemCount() : 0;
            if (pos < children) {
                return new int[]{i, pos};
            }
            pos -= children;
        }
        throw new IndexOutOfBoundsException("flat position " + flatPos);
    }
}

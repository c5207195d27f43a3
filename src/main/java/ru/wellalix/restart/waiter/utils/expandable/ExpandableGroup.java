/*
 * Plain holder for one group of an expandable list: a title, an id and the child items, kept as
 * the references passed in.
 */
package ru.wellalix.restart.waiter.utils.expandable;

import java.util.List;

/**
 * A titled group of child items with an id of its own.
 */
public class ExpandableGroup<T> {
    private String title;
    private String id;
    private List<T> items;

    public ExpandableGroup(String title, String id, List<T> items) {
        this.title = title;
        this.id = id;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        // A null list counts as a group with no children.
        return items == null ? 0 : items.size();
    }
}

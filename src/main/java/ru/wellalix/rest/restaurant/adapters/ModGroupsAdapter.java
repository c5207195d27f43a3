/*
 * Feeds an expandable list of modifier groups followed by one extra tail group that holds a
 * separate list of modifiers. Group positions 0..n-1 map to the supplied list and position n maps
 * to the tail, so each accessor first compares the position with the list size. init replaces both
 * lists; before it runs, the list shows only an empty tail. The tail's header uses a separate
 * layout and expands itself when drawn, and a new row for the tail's first child uses a shadow-top
 * layout.
 */
package ru.wellalix.rest.restaurant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.FullModGrp;
import ru.wellalix.rest.restaurant.db.entities.Mod;

public class ModGroupsAdapter extends BaseExpandableListAdapter {

    private List<FullModGrp> fullModGrpList = Collections.emptyList();
    /**
     * Sentinel group identified by reference in isTail and getGroupView; it is never part of
     * fullModGrpList.
     */
    private final FullModGrp tailGroup = new FullModGrp();

    private final Context context;
    private LayoutInflater inflater;

    public ModGroupsAdapter(Context context) {
        // Starts with an empty mod list so counts and views work before init is called.
        this.tailGroup.setModsList(Collections.<Mod>emptyList());
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Rejects null for either list, stores both references without copying, and refreshes the
     * list.
     */
    public void init(List<FullModGrp> grpsList, List<Mod> modsList) {
        if (grpsList == null) {
            throw new NullPointerException("grpsList is null");
        }

        if (modsList == null) {
            throw new NullPointerException("modsList is null");
        }

        this.fullModGrpList = grpsList;
        this.tailGroup.setModsList(modsList);

        notifyDataSetChanged();
    }

    public boolean isTail(FullModGrp current) {
        return current == tailGroup;
    }

    @Override
    public int getGroupCount() {
        // The +1 is the tail: with 3 groups, positions 0 to 2 are real groups and 3 is the tail.
        return fullModGrpList.size() + 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition == fullModGrpList.size() ? tailGroup.getModsList().size() :
                fullModGrpList.get(groupPosition).getModsList().size();
    }

    @Override
    public FullModGrp getGroup(int groupPosition) {
        return groupPosition == fullModGrpList.size() ? tailGroup :
                fullModGrpList.get(groupPosition);
    }

    @Override
    public Mod getChild(int groupPosition, int childPosition) {
        return groupPosition == fullModGrpList.size() ? tailGroup.getModsList().get(childPosition) :
                fullModGrpList.get(groupPosition).getModsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final View row;
        final FullModGrp current = getGroup(groupPosition);
        final ExpandableListView exListView = (ExpandableListView) parent;

        if (current != tailGroup) {
            row = inflater.inflate(R.layout.list_group_element, null);
            row.setBackgroundColor(context.getResources().getColor(R.color.grey_background));

            TextView label = (TextView) row.findViewById(R.id.label);

            // Ranged groups show current and maximum counts, both cast to int, e.g. a name
            // followed by (1/3).
            if (current.isUseRange()) {
                label.setText(String.format("%s (%d/%d)", current.getName(), (int) current.getCount(), (int) current.getMaxCount()));
            } else {
                label.setText(current.getName());
            }
        } else {
            row = inflater.inflate(R.layout.list_group_element_empty, null);
            // With no real groups the tail is the only header, and its shadow view is hidden.
            if (getGroupCount() == 1) {
                row.findViewById(R.id.shadow).setVisibility(View.INVISIBLE);
            }
            // Runs each time the tail header is drawn, so the tail stays expanded.
            exListView.expandGroup(groupPosition);
        }
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder vh;
        if (convertView != null && convertView.getTag() != null) {
            vh = (ChildViewHolder) convertView.getTag();
        } else {

            View row;
            // The last group is the tail, so a new row for its first child uses the shadow-top
            // layout.
            if (groupPosition == this.getGroupCount() - 1
                    && childPosition == 0) {
                row = inflater.inflate(R.layout.list_element_shadow_top, null);

            } else {
                row = inflater.inflate(R.layout.list_element, null);
            }

            vh = new ChildViewHolder();
            vh.bindToView(row);
            convertView = row;
        }
        final Mod child = getChild(groupPosition, childPosition);

        vh.bindData(child);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ChildViewHolder {
        private TextView label;

        private ChildViewHolder() {
        }

        private void bindToView(View row) {
            label = (TextView) row.findViewById(R.id.label);
        }

        private void bindData(Mod data) {
            label.setText(data.getName());
        }
    }

}

/*
 * Backs an expandable list in which each group row is an area and each child row is one of that
 * area's objects, with its total and booked seats. Group and child counts are read live from the
 * shared area list. setList swaps that list and redraws, but changes made to the list returned by
 * getList need a separate notifyDataSetChanged. Child rows colour their seat figures by occupancy,
 * and the one child chosen through setSelected gets a highlight background.
 */
package ru.wellalix.rest.restaurant.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.FullArea;
import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;

public class ZonesAdapter extends BaseExpandableListAdapter {

    /**
     * The list given to the constructor or to setList is kept as is, not copied, so outside
     * changes to it show up in the counts here.
     */
    private List<FullArea> areaList;
    private final Context context;
    private final LayoutInflater inflater;

    /**
     * -1 marks no selection, since list positions start at 0.
     */
    private int selectedGroupPosition = -1;
    private int selectedChildPositon = -1;


    public ZonesAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        areaList = new LinkedList<>();
    }

    public ZonesAdapter(Context context, List<FullArea> list) {
        this.inflater = LayoutInflater.from(context);
        this.areaList = list;
        this.context = context;
    }

    /**
     * Only stores the pair and does not refresh the list, so the highlight appears after the next
     * redraw.
     */
    public void setSelected(int groupPosition, int childPosition) {
        this.selectedChildPositon = childPosition;
        this.selectedGroupPosition = groupPosition;
    }

    public List<FullArea> getList() {
        return areaList;
    }

    @Override
    public int getGroupCount() {
        return areaList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if groupPosition is outside the list; an area with an empty objects list becomes
        // a group with no children.
        return areaList.get(groupPosition).getObjectsList().size();
    }

    @Override
    public FullArea getGroup(int groupPosition) {
        return areaList.get(groupPosition);
    }

    @Override
    public FullAreaObject getChild(int groupPosition, int childPosition) {
        return areaList.get(groupPosition).getObjectsList().get(childPosition);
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
        GroupViewHolder holder;
        // Reuses a recycled row only when it carries a GroupViewHolder tag; otherwise it inflates
        // a fresh row and caches its views in the tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.list_group_element_area, null);
            holder = new GroupViewHolder();
            holder.title = convertView.findViewById(R.id.label_area_name);
            holder.arrow = convertView.findViewById(R.id.img_arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        FullArea group = getGroup(groupPosition);
        holder.title.setText(group.getName());

        // Both branches set the image because a recycled row may still carry the other arrow.
        if (isExpanded)
            holder.arrow.setImageResource(R.drawable.arrow_up);
        else
            holder.arrow.setImageResource(R.drawable.arrow_down);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.lsit_element_area_object, null);
            holder = new ChildViewHolder();
            holder.objectName = convertView.findViewById(R.id.label_object);
            holder.seatsPlaced = convertView.findViewById(R.id.label_free_seats);
            holder.seatsCount = convertView.findViewById(R.id.label_all_seats);
            holder.dash = convertView.findViewById(R.id.title_dash);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        FullAreaObject child = getChild(groupPosition, childPosition);
        holder.objectName.setText(child.getName());

        holder.seatsCount.setText(String.valueOf(child.getSeats()));
        holder.seatsPlaced.setText(String.valueOf(child.getBookedSeats()));
        Resources res = context.getResources();
        // Occupancy colour for the seat counters and dash: no bookings is green, partly booked is
        // orange, and full or overbooked is red. With 4 seats, 0 booked gives green, 2 gives
        // orange, and 4 or 5 gives red.
        if (child.getBookedSeats() == 0)
            holder.setColor(res.getColor(R.color.green));
        else if (child.getBookedSeats() < child.getSeats())
            holder.setColor(res.getColor(R.color.orange));
        else
            holder.setColor(res.getColor(R.color.red));

        // Highlights only when both the group and the child position match the values from
        // setSelected.
        if (childPosition == selectedChildPositon && groupPosition == selectedGroupPosition) {
            convertView.setBackgroundColor(res.getColor(R.color.orange_selection));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setList(List<FullArea> list) {
        this.areaList = list;
        notifyDataSetChanged();
    }

    private static final class GroupViewHolder {
        private TextView title;
        private ImageView arrow;
    }

    private static final class ChildViewHolder {
        private TextView objectName;
        private TextView seatsPlaced;
        private TextView seatsCount;
        private TextView dash;

        /**
         * Applies one colour to the dash and both seat numbers so they read as one figure.
         */
        private void setColor(int color) {
            dash.setTextColor(color);
            seatsPlaced.setTextColor(color);
            seatsCount.setTextColor(color);
        }
    }

}

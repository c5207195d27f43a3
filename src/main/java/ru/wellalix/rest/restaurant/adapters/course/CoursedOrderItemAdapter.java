/*
 * Shows an order's items as a flat list, optionally split into course sections. setList stores the
 * raw items, and each notifyDataSetChanged rebuilds the displayed rows through makeListForDisplay
 * using the coursed flag and courses from CoursesLogic. For that reason setCoursesLogic must be
 * called before setList or any refresh. getView then draws a section row or an item row by the
 * entry's kind. Section rows let the user pick the current course or postpone it, and item rows
 * report long press, swipe, delete and edit actions to the CoursedOrderItemEventListener.
 */
package ru.wellalix.rest.restaurant.adapters.course;

import android.app.AlarmManager;
import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;
import ru.wellalix.rest.restaurant.logic.CoursesLogic;
import ru.wellalix.rest.restaurant.ui.order.CoursedOrderItemEventListener;
import ru.wellalix.rest.restaurant.ui.order.SwipeDetector;
import ru.wellalix.rest.restaurant.util.CommonUtils;
import ru.wellalix.rest.restaurant.util.TimeUtils;
import ru.wellalix.rest.restaurant.view.NumberedButton;

public class CoursedOrderItemAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_SECTION = 1;
    private static final int VIEW_TYPE_ENTRY = 2;

    Locale locale = Resources.getSystem().getConfiguration().locale;

    /**
     * Both lists start empty, so getCount is 0 until the first refresh.
     */
    private List<NamedOrderItem> sourceItemList = Collections.emptyList();
    private List<ListItem> displayedItemList = Collections.emptyList();

    private final SimpleDateFormat minuteTimeFormat = new SimpleDateFormat("mm:ss", locale);
    private final SimpleDateFormat hourTimeFormat = new SimpleDateFormat("HH:mm:ss", locale);
    long startTime;
    private CoursesLogic coursesLogic;

    private final Context context;

    private CoursedOrderItemEventListener coursedOrderItemEventListener;

    public CoursedOrderItemAdapter(Context context) {
        // Pinning to GMT+0 makes a Date built from a delay in milliseconds read as elapsed hours
        // rather than as local clock time.
        hourTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        startTime = 0;
        this.context = context;
    }

    public void setList(List<NamedOrderItem> list) {
        sourceItemList = list;
        notifyDataSetChanged();
    }

    public void setCoursesLogic(CoursesLogic coursesLogic) {
        this.coursesLogic = coursesLogic;
    }

    public void setCoursedOrderItemEventListener(CoursedOrderItemEventListener coursedOrderItemEventListener) {
        this.coursedOrderItemEventListener = coursedOrderItemEventListener;
    }

    @Override
    public int getCount() {
        return displayedItemList.size();
    }

    @Override
    public ListItem getItem(int position) {
        return displayedItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Section rows and item rows use different layouts, so the view type tells them apart.
        return getItem(position).isSection() ? VIEW_TYPE_SECTION : VIEW_TYPE_ENTRY;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds the rows before the base call so the list sees the new count and items when it
        // redraws; a null coursesLogic throws here.
        displayedItemList = makeListForDisplay(sourceItemList, coursesLogic.isCoursed(), coursesLogic.getCourses());
        super.notifyDataSetChanged();
        startTime = System.currentTimeMillis();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (startTime != 0) {
            startTime = 0;
        }
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_SECTION) {
            return getSectionView(position, convertView, parent);
        } else if (viewType == VIEW_TYPE_ENTRY) {
            return getEntryView(position, convertView, parent);
        }
        return null;
    }

    public View getSectionView(final int position, View convertView, ViewGroup parent) {
        final SectionListItem sectionItem = (SectionListItem) getItem(position);
        final View sectionView = LayoutInflater.from(context).inflate(R.layout.section_course, parent, false);

        TextView courseNameView = (TextView) sectionView.findViewById(R.id.lbl_course);
        TextView courseDelayView = (TextView) sectionView.findViewById(R.id.lbl_course_delay);
        ImageButton laterButton = (ImageButton) sectionView.findViewById(R.id.btn_later);

        courseNameView.setText(sectionItem.getCourseName());
        // A delay of 5400000 ms (90 minutes) is at least AlarmManager.INTERVAL_HOUR and prints as
        // 01:30:00, while 150000 ms prints as 02:30. A delay of 0 or less hides the label but
        // keeps its space.
        if (sectionItem.getCourseDelay() > 0) {
            if (sectionItem.getCourseDelay() >= AlarmManager.INTERVAL_HOUR) {
                courseDelayView.setText(hourTimeFormat.format(new Date(sectionItem.getCourseDelay())));
            } else {
                courseDelayView.setText(minuteTimeFormat.format(new Date(sectionItem.getCourseDelay())));
            }
        } else{
            courseDelayView.setVisibility(View.INVISIBLE);
        }

        // The postpone button reports to the listener only while the course still has items in NEW
        // status, and passes the course's delay in minutes from CoursesLogic.
        laterButton.setOnClickListener(v -> {
            if (hasUnprintedPositions(sectionItem.getCourseNum(), sourceItemList)) {
                if (coursedOrderItemEventListener != null) {
                    coursedOrderItemEventListener.onCourseDelayChanged(sectionItem.getCourseNum(),
                            coursesLogic.getCourseDelayInMinutes(sectionItem.getCourseNum()));
                }
            }
        });

        if (coursesLogic.getCurrentCourse() == sectionItem.getCourseNum()) {
            sectionView.setBackgroundColor(context.getResources().getColor(R.color.dark_grey));
        }

        // Tapping the header makes its course current and rebuilds the list, which moves the dark
        // grey shading to this section.
        sectionView.setOnClickListener(v -> {
            coursesLogic.setCurrentCourse(sectionItem.getCourseNum());
            notifyDataSetChanged();
        });

        return sectionView;
    }

    public View getEntryView(final int position, View convertView, ViewGroup parent) {
        NamedOrderItem item = ((EntryListItem) getItem(position)).getItem();

        View entryView;
        // Items with modifiers use a layout with a modifier list and an edit button; the others
        // use a simpler row.
        if (item.hasMods()) {
            entryView = getItemWithMods(item, position, parent);
        } else {
            entryView = getItemWithoutMods(item, position, parent);
        }

        //  Обработчики касания строки заказа
        if (item.getType() != NamedOrderItem.TYPE_4) {
            // Items of TYPE_4 get no long-press handler, so no count-change event is raised for
            // them.
            entryView.setOnLongClickListener(new OnItemLongClickListener(coursedOrderItemEventListener, item));
        }

        return entryView;
    }

    private View getItemWithoutMods(NamedOrderItem item, int position, ViewGroup parent) {
        View entryView = View.inflate(context, R.layout.list_element_order_item_without_mods, null);

        TextView lblTitle = (TextView) entryView.findViewById(R.id.label_title);
        TextView lblDishCount = (TextView) entryView.findViewById(R.id.label_dish_count);
        TextView lableDishPrice = (TextView) entryView.findViewById(R.id.label_dish_price);
        TextView lblModTime = (TextView) entryView.findViewById(R.id.lable_last_mod_time);

        View alarmContainer = entryView.findViewById(R.id.container_later_time);
        TextView alarmLable = (TextView) entryView.findViewById(R.id.lable_later_time);
        ImageView alarmImg = (ImageView) entryView.findViewById(R.id.img_later);

        // The title is the guest number, two spaces and the product name; the count shows three
        // decimals and the sum two, formatted in the default locale.
        lblTitle.setText(String.format("%d  %s", item.getGuestNum(), item.getProductName()));
        lblDishCount.setText(String.format("%.3f", item.getCount()));
        lableDishPrice.setText(String.format("%.2f", item.getDisplayedSum()));

        // Takes characters 11 to 15 of the add timestamp, which is the HH:mm part when the string
        // has the yyyy-MM-dd HH:mm:ss layout; a string shorter than 16 characters throws.
        lblModTime.setText(item.getDateAdd().substring(11, 16));

        // Swipes go to the listener through SwipeDetector, and the delete button sends the same
        // event as a delete swipe.
        SwipeDetector swipeDetector = new SwipeDetector(coursedOrderItemEventListener, item);
        entryView.setOnTouchListener(swipeDetector);
        entryView.findViewById(R.id.btn_delete).setOnClickListener(v -> {
            if (coursedOrderItemEventListener != null) {
                coursedOrderItemEventListener.onSwipeEvent(item, SwipeDetector.SWIPE_DELETE);
            }
        });

        // Any status other than NEW is marked with a light green background.
        if (item.getStatus() != OrderItemStatus.NEW.getNumber())
            entryView.setBackgroundColor(context.getResources().getColor(R.color.light_green));

        if (item.getLater() != 0) {
            alarmContainer.setVisibility(View.VISIBLE);

            // The alarm time is the add time plus the later value taken as minutes. For example,
            // later = 15 adds 900000 ms, so an item added at 12:00 shows 12:15.
            long alarmTime = TimeUtils.convertToMillis(item.getDateAdd()) + item.getLater() * 60000;
            alarmLable.setText(TimeUtils.getHHMM(alarmTime));

            // Green while the alarm is more than a minute away, red from one minute before it
            // onward. With the alarm at 12:15, 12:13:30 gives green and 12:14:30 gives red.
            if ((alarmTime - DateUtils.MINUTE_IN_MILLIS > System.currentTimeMillis())) {
                alarmImg.setImageResource(R.drawable.alarm_green);
            } else {
                alarmImg.setImageResource(R.drawable.alarm_red);
            }
        } else {
            // INVISIBLE rather than GONE keeps the row layout the same whether or not an alarm is
            // set.
            alarmContainer.setVisibility(View.INVISIBLE);
        }
        return entryView;
    }

    private View getItemWithMods(NamedOrderItem item, int position, ViewGroup parent) {
        View entryView = View.inflate(context, R.layout.new_list_element_order_item, null);

        TextView lblTitle = (TextView) entryView.findViewById(R.id.label_title);
        TextView lblDishCount = (TextView) entryView.findViewById(R.id.label_dish_count);
        TextView lableDishPrice = (TextView) entryView.findViewById(R.id.label_dish_price);
        TextView lblModTime = (TextView) entryView.findViewById(R.id.lable_last_mod_time);
        NumberedButton editButton = (NumberedButton) entryView.findViewById(R.id.btn_edit_mods);
        LinearLayout containerMods = (LinearLayout) entryView.findViewById(R.id.container_mods);

        View alarmContainer = entryView.findViewById(R.id.container_later_time);
        TextView alarmLable = (TextView) entryView.findViewById(R.id.lable_later_time);
        ImageView alarmImg = (ImageView) entryView.findViewById(R.id.img_later);

        lblTitle.setText(String.format("%d  %s", item.getGuestNum(), item.getProductName()));
        lblDishCount.setText(String.format("%.3f", item.getCount()));
        lableDishPrice.setText(String.format("%.2f", item.getDisplayedSum()));

        lblModTime.setText(item.getDateAdd().substring(11, 16));

        // Tags the button with the row's position in the displayed list, which also counts section
        // rows.
        editButton.setNumber(position);
        editButton.setOnClickListener(new OnEditButtonClickListener(coursedOrderItemEventListener, item));

        // Modifiers can be edited only while the item is still NEW.
        if (item.getStatus() == OrderItemStatus.NEW.getNumber()) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        // Adds a name and count row for each child that CommonUtils.filterList keeps. Because the
        // row view is inflated fresh on every call, children never pile up from an earlier bind.
        for (Iterator<NamedOrderItem> iterator = CommonUtils.filterList(item.getChildren()).iterator(); iterator.hasNext(); ) {
            NamedOrderItem child = iterator.next();

            // Заполнение гайда составным модификатором
            View modView = View.inflate(context, R.layout.list_child_element_order_item, null);

            TextView modLabel = (TextView) modView.findViewById(R.id.label_mod_name);
            TextView dishCountLabel = (TextView) modView.findViewById(R.id.label_mod_count);

            modLabel.setText(child.getProductName());
            dishCountLabel.setText(String.format("%.3f", child.getCount()));

            containerMods.addView(modView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // Same status shading and alarm rules as in getItemWithoutMods.
        if (item.getStatus() != OrderItemStatus.NEW.getNumber())
            entryView.setBackgroundColor(context.getResources().getColor(R.color.light_green));

        if (item.getLater() != 0) {
            alarmContainer.setVisibility(View.VISIBLE);

            long alarmTime = TimeUtils.convertToMillis(item.getDateAdd()) + item.getLater() * 60000;
            alarmLable.setText(TimeUtils.getHHMM(alarmTime));

            if ((alarmTime - DateUtils.MINUTE_IN_MILLIS > System.currentTimeMillis())) {
                alarmImg.setImageResource(R.drawable.alarm_green);
            } else {
                alarmImg.setImageResource(R.drawable.alarm_red);
            }
        } else {
            alarmContainer.setVisibility(View.INVISIBLE);
        }
        return entryView;
    }

    /**
     * Holds the item bound to one row so that a long press reports that item. Returning true
     * consumes the press, so no ordinary click follows.
     */
    static class OnItemLongClickListener implements View.OnLongClickListener {

        CoursedOrderItemEventListener coursedOrderItemEventListener;
        NamedOrderItem item;

        public OnItemLongClickListener(CoursedOrderItemEventListener coursedOrderItemEventListener, NamedOrderItem item) {
            this.coursedOrderItemEventListener = coursedOrderItemEventListener;
            this.item = item;
        }

        @Override
        public boolean onLongClick(View v) {
            if (coursedOrderItemEventListener != null) {
                coursedOrderItemEventListener.onChangeCountEvent(item);
            }
            return true;
        }
    }

    /**
     * Edit button handler that reports its row's item; it does nothing while no listener is set.
     */
    static class OnEditButtonClickListener implements View.OnClickListener {

        CoursedOrderItemEventListener coursedOrderItemEventListener;
        NamedOrderItem item;

        public OnEditButtonClickListener(CoursedOrderItemEventListener coursedOrderItemEventListener, NamedOrderItem item) {
            this.coursedOrderItemEventListener = coursedOrderItemEventListener;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (coursedOrderItemEventListener != null) {
                coursedOrderItemEventListener.onEditEvent(item);
            }

        }
    }

    /**
     * When coursed, walks the course keys and, for each one set to true, adds a section and then
     * takes the following items whose course number equals that key. It skips canceled items and
     * stops at the first item of another course. The walk never goes back, so the source must be
     * ordered by course; items that no later enabled course reaches are left out. For example,
     * courses {1: true, 2: true} and items [course 1 A, course 1 B canceled, course 2 C] give
     * Section 1, A, Section 2, C.
     */
    public static List<ListItem> makeListForDisplay(List<NamedOrderItem> sourceItemList, boolean isCoursed, SparseBooleanArray courses) {
        List<ListItem> itemList = new ArrayList<>();
        if (isCoursed) {
            int currentIndex = 0;
            String courseName = null;
            long courseDelay = 0;
            // The loop is bounded by the number of entries in courses, not by the largest key.
            // With entries for keys 1, 2 and 5 the size is 3, so key 5 is never visited; keys that
            // are not present read as false.
            for (int course = 1; course <= courses.size(); course++) {
                if (courses.get(course)) {
                    // The section's delay comes from the next item not yet taken, which in course
                    // order is this course's first item; when no items are left it is 0 and the
                    // delay label is hidden.
                    courseDelay = currentIndex < sourceItemList.size()
                            ? sourceItemList.get(currentIndex).getCourseDelay() : 0;
                    courseName = String.format(App.getApp().getString(R.string.course_number), course);
                    itemList.add(new SectionListItem(course, courseDelay, courseName));
                    for (; currentIndex < sourceItemList.size(); currentIndex++) {
                        NamedOrderItem currentItem = sourceItemList.get(currentIndex);
                        if ((currentItem.getStatus() == OrderItemStatus.CANCELED.getNumber())) {
                            continue;
                        }
                        if (currentItem.getCourseNum() != course) {
                            break;
                        }
                        itemList.add(new EntryListItem(currentItem));
                    }
                }
            }
        } else {
            // Without courses, every non-canceled item becomes an entry and no sections are added.
            for (NamedOrderItem item : sourceItemList) {
                if (item.getStatus() == OrderItemStatus.CANCELED.getNumber()) {
                    continue;
                }
                itemList.add(new EntryListItem(item));
            }
        }
        return itemList;
    }

    /**
     * Returns true as soon as any item of the course is still NEW; items of other courses are
     * ignored and an empty list gives false.
     */
    private static boolean hasUnprintedPositions(int courseNum, List<NamedOrderItem> sourceItemList) {
        for (NamedOrderItem item : sourceItemList) {
            if (item.getCourseNum() == courseNum) {
                if (item.getStatus() == OrderItemStatus.NEW.getNumber())
                    return true;
            }
        }
        return false;
    }

    public interface OnCourseDelayChangedListener {
        void delayChanged(int courseNum, int courseDelay);
    }
}

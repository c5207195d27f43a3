/*
 * Backs the group list of the menu screen, which shows the navigation path rows first and then the
 * groups of the current level. setList joins both lists into one items list under a lock, and
 * getView uses the same lock to pick the root or group layout by position. The selected group row
 * is highlighted by reference identity. getState and setState carry the lists, the selection and
 * the show flag through StateBundle, and setState rebuilds the rows through setList.
 */
package ru.wellalix.rest.restaurant.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;

public class MenuGroupAdapter extends BaseAdapter {
  private static final int LAYOUT_GROUP = R.layout.list_element;
  private static final int LAYOUT_ROOT = R.layout.list_element_root;

  private final LayoutInflater inflater;
  private final Context context;

  private GroupMenuItem selectedElement = null;
  private List<GroupMenuItem> roots = Collections.emptyList();
  private List<GroupMenuItem> groups = Collections.emptyList();
  private List<GroupMenuItem> items = new ArrayList<>();
  private boolean isShow = true;
  private Lock rLock = new ReentrantLock();

  public MenuGroupAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
  }

  /**
   * The rows are one joined list: with 2 roots and 3 groups, getCount is 5, positions 0–1 are root
   * rows and 2–4 are groups. The passed lists are kept by reference, not copied.
   */
  public void setList(List<GroupMenuItem> roots, List<GroupMenuItem> groups) {
    rLock.lock();
    try {
      this.roots = roots;
      this.groups = groups;
      // The items list is cleared and refilled in place, so getCount and getItem keep reading the
      // same list object.
      items.clear();
      items.addAll(roots);
      items.addAll(groups);
      notifyDataSetChanged();
    } catch (Exception e) {
    } finally {
      rLock.unlock();
    }
  }

  public void setSelected(GroupMenuItem selectedElement) {
    this.selectedElement = selectedElement;
  }

  /**
   * The flag is only stored here; invalidating makes the list drop its current rows and ask the
   * adapter again.
   */
  public void showItems(boolean show) {
    isShow = show;
    notifyDataSetInvalidated();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override public GroupMenuItem getItem(int position) {
    return items.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  /**
   * Holds the same lock as setList while reading roots and building the row.
   */
  @Override public View getView(int position, View convertView, ViewGroup parent) {
    View v;
    rLock.lock();
    try {
      // root rows come first, followed by the groups of the current level
      if (position >= 0 && position < roots.size()) {
        v = getRootView(position, convertView, parent);
      } else {
        v = getGroupView(position, convertView, parent);
      }
    } finally {
      rLock.unlock();
    }
    return v;
  }

  private View getRootView(int position, View convertView, ViewGroup parent) {
    // A new row is inflated on every call and convertView is not reused; the icon view is looked
    // up but not set.
    View v = inflater.inflate(LAYOUT_ROOT, null);
    TextView text = (TextView) v.findViewById(R.id.label_group_name);
    ImageView icon = (ImageView) v.findViewById(R.id.img_group_icon);
    GroupMenuItem rootItem = roots.get(position);
    text.setText(rootItem.getName());
    return v;
  }

  private View getGroupView(int position, View convertView, ViewGroup parent) {
    View v = inflater.inflate(LAYOUT_GROUP, null);
    TextView text = (TextView) v.findViewById(R.id.label);
    // getItem uses the joined index, so with 2 roots, position 3 is groups.get(1).
    GroupMenuItem item = getItem(position);
    text.setText(item.getName());
    // Compared with ==, so the highlight only appears when the selection is the very instance held
    // in items.
    if (selectedElement == getItem(position)) {
      v.setBackgroundColor(context.getResources().getColor(R.color.orange_selection));
      text.setTextColor(context.getResources().getColor(R.color.white));
    }
    return v;
  }

  public StateBundle getState() {
    return new StateBundle(this);
  }

  /**
   * The fields are assigned first, then setList stores the lists again, rebuilds items and
   * notifies, so the restored selection is in place before the rows are redrawn.
   */
  public void setState(StateBundle stateBundle) {
    selectedElement = stateBundle.selectedElement;
    roots = stateBundle.roots;
    groups = stateBundle.groups;
    isShow = stateBundle.isShow;
    setList(roots, groups);
  }

  /**
   * store copies only field references from the adapter, so the bundle shares the adapter's lists
   * rather than holding snapshots.
   */
  public static class StateBundle {
    GroupMenuItem selectedElement;
    GroupMenuItem rootElement;
    List<GroupMenuItem> groups;
    List<GroupMenuItem> roots;
    List<GroupMenuItem> currentMenuItems;
    boolean isShow = false;

    private StateBundle(MenuGroupAdapter adapter) {
      store(adapter);
    }

    private void store(MenuGroupAdapter adapter) {
      isShow = adapter.isShow;
      selectedElement = adapter.selectedElement;
      roots = adapter.roots;
      groups = adapter.groups;
    }
  }
}

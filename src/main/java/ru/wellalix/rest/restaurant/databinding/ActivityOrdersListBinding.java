/*
 * Binds the activity_orders_list layout, whose RelativeLayout root is exposed both through getRoot
 * and as the container field. bind resolves the title container, header, user-name label,
 * expandable area list, list container and user title by ID, and fails on the first one that is
 * absent. The orders ListView is looked up too but may be null. The inflate overloads inflate the
 * layout, optionally add it to a parent, and delegate to bind.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ActivityOrdersListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root here rather than searching for a child.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout containerOrderTitle;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView labelUserName;

  @NonNull
  public final ExpandableListView listAreasFull;

  @NonNull
  public final LinearLayout listContainer;

  /**
   * Null when the inflated layout has no view with the list_orders ID, so callers must check it
   * before use.
   */
  @Nullable
  public final ListView listOrders;

  @NonNull
  public final TextView titleUser;

  private ActivityOrdersListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull RelativeLayout containerOrderTitle,
      @NonNull LinearLayout header, @NonNull TextView labelUserName,
      @NonNull ExpandableListView listAreasFull, @NonNull LinearLayout listContainer,
      @Nullable ListView listOrders, @NonNull TextView titleUser) {
    this.rootView = rootView;
    this.container = container;
    this.containerOrderTitle = containerOrderTitle;
    this.header = header;
    this.labelUserName = labelUserName;
    this.listAreasFull = listAreasFull;
    this.listContainer = listContainer;
    this.listOrders = listOrders;
    this.titleUser = titleUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrdersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrdersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root, which bind
    // needs, rather than the parent; attaching, if requested, happens below.
    View root = inflater.inflate(R.layout.activity_orders_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrdersListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root itself is taken as container, so a root that is not a RelativeLayout throws
      // ClassCastException here, before any lookup.
      RelativeLayout container =  (RelativeLayout) rootView;

      id = R.id.container_order_title;
      RelativeLayout containerOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerOrderTitle == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.label_user_name;
      TextView labelUserName = ViewBindings.findChildViewById(rootView, id);
      if (labelUserName == null) {
        break missingId;
      }

      id = R.id.list_areas_full;
      ExpandableListView listAreasFull = ViewBindings.findChildViewById(rootView, id);
      if (listAreasFull == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      ListView listOrders = ViewBindings.findChildViewById(rootView, R.id.list_orders);

      // id was not updated for list_orders, but it is reassigned here before the next null check,
      // so a missing title_user is still reported by its own ID.
      id = R.id.title_user;
      TextView titleUser = ViewBindings.findChildViewById(rootView, id);
      if (titleUser == null) {
        break missingId;
      }

      return new ActivityOrdersListBinding((RelativeLayout) rootView, container,
          containerOrderTitle, header, labelUserName, listAreasFull, listContainer, listOrders,
          titleUser);
    }
    // Turns the stored ID into its resource name for the message. For example, a missing header
    // yields a name of the form package:id/header, which is appended to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the fragment_area_object_orders layout: a new-order button, a status
 * image, an orders RecyclerView and two text views under a LinearLayout root. inflate builds the
 * tree and calls bind, which looks up the five children in field order, casts the root and builds
 * the binding. Any absent ID ends in an exception that names it.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class FragmentAreaObjectOrdersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bNewOrder;

  @NonNull
  public final ImageView ivAreaObjectStatus;

  @NonNull
  public final RecyclerView rvOrdersList;

  @NonNull
  public final TextView tvObjectName;

  @NonNull
  public final TextView tvOrdersCount;

  /**
   * Only bind calls this, after all five lookups have returned non-null views.
   */
  private FragmentAreaObjectOrdersBinding(@NonNull LinearLayout rootView,
      @NonNull Button bNewOrder, @NonNull ImageView ivAreaObjectStatus,
      @NonNull RecyclerView rvOrdersList, @NonNull TextView tvObjectName,
      @NonNull TextView tvOrdersCount) {
    this.rootView = rootView;
    this.bNewOrder = bNewOrder;
    this.ivAreaObjectStatus = ivAreaObjectStatus;
    this.rvOrdersList = rvOrdersList;
    this.tvObjectName = tvObjectName;
    this.tvOrdersCount = tvOrdersCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAreaObjectOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAreaObjectOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the root's layout parameters only. Attaching happens next and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_area_object_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAreaObjectOrdersBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.bNewOrder;
      Button bNewOrder = ViewBindings.findChildViewById(rootView, id);
      if (bNewOrder == null) {
        break missingId;
      }

      id = R.id.ivAreaObjectStatus;
      ImageView ivAreaObjectStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivAreaObjectStatus == null) {
        break missingId;
      }

      // The RecyclerView is returned as found, with no adapter or layout manager set here; callers
      // configure it through this field.
      id = R.id.rvOrdersList;
      RecyclerView rvOrdersList = ViewBindings.findChildViewById(rootView, id);
      if (rvOrdersList == null) {
        break missingId;
      }

      id = R.id.tvObjectName;
      TextView tvObjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvObjectName == null) {
        break missingId;
      }

      id = R.id.tvOrdersCount;
      TextView tvOrdersCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOrdersCount == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all children were
      // found.
      return new FragmentAreaObjectOrdersBinding((LinearLayout) rootView, bNewOrder,
          ivAreaObjectStatus, rvOrdersList, tvObjectName, tvOrdersCount);
    }
    // id is the last ID tried, which is the absent one. For example, without tvOrdersCount the
    // message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

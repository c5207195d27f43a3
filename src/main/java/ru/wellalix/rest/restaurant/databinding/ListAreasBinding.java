/*
 * Binds the list_areas layout, a FrameLayout wrapping a single ExpandableListView, and hands that
 * list out as listAreasFull. inflate delegates to bind. bind throws with the list's resource name
 * if the list is missing, and casts the root to FrameLayout.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ListAreasBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExpandableListView listAreasFull;

  private ListAreasBinding(@NonNull FrameLayout rootView,
      @NonNull ExpandableListView listAreasFull) {
    this.rootView = rootView;
    this.listAreasFull = listAreasFull;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAreasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAreasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_areas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAreasBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required view, id can only name list_areas_full when the block is left by a
      // break.
      id = R.id.list_areas_full;
      ExpandableListView listAreasFull = ViewBindings.findChildViewById(rootView, id);
      if (listAreasFull == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a root of another type throws ClassCastException here.
      return new ListAreasBinding((FrameLayout) rootView, listAreasFull);
    }
    // getResourceName expands the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the list_precheck layout, a FrameLayout holding an empty-state LinearLayout with its title
 * TextView and an ExpandableListView. inflate loads the layout and passes its root to bind, which
 * resolves each child by ID in a fixed order and builds a holder of public final references. A
 * missing child stops the lookup and raises NullPointerException naming the resource.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ListPrecheckBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as the root view that getRoot returns; it has no separate lookup.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final ExpandableListView listItems;

  @NonNull
  public final TextView titleEmpty;

  private ListPrecheckBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull LinearLayout empty, @NonNull ExpandableListView listItems,
      @NonNull TextView titleEmpty) {
    this.rootView = rootView;
    this.container = container;
    this.empty = empty;
    this.listItems = listItems;
    this.titleEmpty = titleEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPrecheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPrecheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is always the layout root; it is attached afterwards
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.list_precheck, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPrecheckBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    FrameLayout container = (FrameLayout) rootView;

    // The labeled block acts as a forward jump: each failed lookup breaks out with id still set,
    // skipping the return, so if list_items is absent id equals R.id.list_items and the message
    // carries that resource name.
    int id;
    missingId: {
      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.list_items;
      ExpandableListView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      id = R.id.title_empty;
      TextView titleEmpty = ViewBindings.findChildViewById(rootView, id);
      if (titleEmpty == null) {
        break missingId;
      }

      return new ListPrecheckBinding((FrameLayout) rootView, container, empty, listItems,
          titleEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the views of the item_area layout, so callers can reach its row
 * container, name text and two marker views without repeated lookups. Either inflate method builds
 * the layout and hands the root to bind. bind resolves each required child by id and fails fast if
 * one is absent. bind can also be called on a view inflated elsewhere, and the resulting fields
 * never change after construction.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ItemAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvAreaName;

  @NonNull
  public final View vMarginLeft;

  @NonNull
  public final View vSelected;

  private ItemAreaBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llItem,
      @NonNull TextView tvAreaName, @NonNull View vMarginLeft, @NonNull View vSelected) {
    this.rootView = rootView;
    this.llItem = llItem;
    this.tvAreaName = tvAreaName;
    this.vMarginLeft = vMarginLeft;
    this.vSelected = vSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout parameters while the
    // add is deferred. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAreaBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so breaking out of this block leaves it on the first
    // id that was not found. If both tvAreaName and vSelected are absent, the exception names
    // tvAreaName.
    missingId: {
      id = R.id.llItem;
      LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.tvAreaName;
      TextView tvAreaName = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaName == null) {
        break missingId;
      }

      id = R.id.vMarginLeft;
      View vMarginLeft = ViewBindings.findChildViewById(rootView, id);
      if (vMarginLeft == null) {
        break missingId;
      }

      id = R.id.vSelected;
      View vSelected = ViewBindings.findChildViewById(rootView, id);
      if (vSelected == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; any other type makes this cast throw
      // ClassCastException.
      return new ItemAreaBinding((LinearLayout) rootView, llItem, tvAreaName, vMarginLeft,
          vSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_mod_group layout, giving its LinearLayout root and two TextViews as final fields.
 * inflate builds the views and passes the root to bind, or a caller calls bind on a root it
 * already has. bind constructs the binding only after both TextViews are found, and otherwise
 * throws naming the first missing id.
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

public final class ItemModGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvModGroupName;

  @NonNull
  public final TextView tvModGroupRestriction;

  /**
   * Private; reached only from bind once both lookups have succeeded.
   */
  private ItemModGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView tvModGroupName,
      @NonNull TextView tvModGroupRestriction) {
    this.rootView = rootView;
    this.tvModGroupName = tvModGroupName;
    this.tvModGroupRestriction = tvModGroupRestriction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_mod_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout for the final cast. If tvModGroupName is missing,
   * tvModGroupRestriction is never searched for.
   */
  @NonNull
  public static ItemModGroupBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource id.
    int id;
    missingId: {
      // id is assigned before each search so the code after the block sees the id that failed. For
      // example, if only tvModGroupRestriction is missing, id holds its value at the break.
      id = R.id.tvModGroupName;
      TextView tvModGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvModGroupName == null) {
        break missingId;
      }

      id = R.id.tvModGroupRestriction;
      TextView tvModGroupRestriction = ViewBindings.findChildViewById(rootView, id);
      if (tvModGroupRestriction == null) {
        break missingId;
      }

      return new ItemModGroupBinding((LinearLayout) rootView, tvModGroupName, tvModGroupRestriction);
    }
    // Reached only through a break; the id is shown by resource name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

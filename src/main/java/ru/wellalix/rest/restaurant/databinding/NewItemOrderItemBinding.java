/*
 * Binds the new_item_order_item layout: a LinearLayout root with a LinearLayout container, an
 * included subtree and five TextViews. It nests a second binding: the view found under llModify is
 * handed to EditItemBinding.bind, which builds the typed wrapper for that subtree. inflate and
 * bind follow the same path as the other bindings, and the first missing ID aborts with
 * NullPointerException.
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

public final class NewItemOrderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llModList;

  /**
   * Typed wrapper of the included subtree rather than a plain View, giving access to its own
   * children.
   */
  @NonNull
  public final EditItemBinding llModify;

  @NonNull
  public final TextView tvDishCost;

  @NonNull
  public final TextView tvDishCount;

  @NonNull
  public final TextView tvDishCountUnknown;

  @NonNull
  public final TextView tvDishName;

  @NonNull
  public final TextView tvGuestCourseNum;

  private NewItemOrderItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llModList, @NonNull EditItemBinding llModify,
      @NonNull TextView tvDishCost, @NonNull TextView tvDishCount,
      @NonNull TextView tvDishCountUnknown, @NonNull TextView tvDishName,
      @NonNull TextView tvGuestCourseNum) {
    this.rootView = rootView;
    this.llModList = llModList;
    this.llModify = llModify;
    this.tvDishCost = tvDishCost;
    this.tvDishCount = tvDishCount;
    this.tvDishCountUnknown = tvDishCountUnknown;
    this.tvDishName = tvDishName;
    this.tvGuestCourseNum = tvGuestCourseNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewItemOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewItemOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_item_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewItemOrderItemBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.llModList;
      LinearLayout llModList = ViewBindings.findChildViewById(rootView, id);
      if (llModList == null) {
        break missingId;
      }

      id = R.id.llModify;
      // Looked up as a plain View because only the wrapper built from it on the next line is
      // stored.
      View llModify = ViewBindings.findChildViewById(rootView, id);
      if (llModify == null) {
        break missingId;
      }
      // Any exception from EditItemBinding.bind propagates from here, before tvDishCost and the
      // later views are checked.
      EditItemBinding binding_llModify = EditItemBinding.bind(llModify);

      id = R.id.tvDishCost;
      TextView tvDishCost = ViewBindings.findChildViewById(rootView, id);
      if (tvDishCost == null) {
        break missingId;
      }

      id = R.id.tvDishCount;
      TextView tvDishCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDishCount == null) {
        break missingId;
      }

      id = R.id.tvDishCountUnknown;
      TextView tvDishCountUnknown = ViewBindings.findChildViewById(rootView, id);
      if (tvDishCountUnknown == null) {
        break missingId;
      }

      id = R.id.tvDishName;
      TextView tvDishName = ViewBindings.findChildViewById(rootView, id);
      if (tvDishName == null) {
        break missingId;
      }

      id = R.id.tvGuestCourseNum;
      TextView tvGuestCourseNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGuestCourseNum == null) {
        break missingId;
      }

      // All seven child references are known non-null here; only the root cast remains, which
      // needs the layout root to be a LinearLayout.
      return new NewItemOrderItemBinding((LinearLayout) rootView, llModList, binding_llModify,
          tvDishCost, tvDishCount, tvDishCountUnknown, tvDishName, tvGuestCourseNum);
    }
    // Reached only through a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

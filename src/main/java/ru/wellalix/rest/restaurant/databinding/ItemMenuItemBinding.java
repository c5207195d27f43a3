/*
 * Wraps the item_menu_item layout so callers get its RelativeLayout root and five children, one
 * ImageView and four TextViews, as final fields. inflate builds the view tree and passes its root
 * to bind, or a caller supplies an inflated root to bind itself. bind looks up each child in a
 * fixed order and creates the binding only if every lookup succeeds; otherwise it throws with the
 * name of the first missing id. Every field of a returned instance therefore refers to a real
 * view.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ItemMenuItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMenuItemModificator;

  @NonNull
  public final TextView tvMenuItemCount;

  @NonNull
  public final TextView tvMenuItemName;

  @NonNull
  public final TextView tvMenuItemPrice;

  @NonNull
  public final TextView tvMenuItemType;

  /**
   * Private, so no instance exists unless bind found all five children.
   */
  private ItemMenuItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMenuItemModificator, @NonNull TextView tvMenuItemCount,
      @NonNull TextView tvMenuItemName, @NonNull TextView tvMenuItemPrice,
      @NonNull TextView tvMenuItemType) {
    this.rootView = rootView;
    this.ivMenuItemModificator = ivMenuItemModificator;
    this.tvMenuItemCount = tvMenuItemCount;
    this.tvMenuItemName = tvMenuItemName;
    this.tvMenuItemPrice = tvMenuItemPrice;
    this.tvMenuItemType = tvMenuItemType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the new root is detached and has no layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; a non-null parent only shapes the layout params.
    // If attachToParent is true, parent is dereferenced by addView and so must be non-null.
    View root = inflater.inflate(R.layout.item_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is called after any attachment, so a failing lookup throws with the root already added
    // to the parent.
    return bind(root);
  }

  /**
   * The cast at the end requires rootView to be a RelativeLayout. The lookups run in the order
   * written, and each one is tried only if all earlier ones succeeded.
   */
  @NonNull
  public static ItemMenuItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource id.
    int id;
    missingId: {
      // id is overwritten before each lookup so that whichever lookup fails leaves its own id
      // behind. For example, if the first three views exist but tvMenuItemPrice does not, the
      // break happens with id equal to R.id.tvMenuItemPrice.
      id = R.id.ivMenuItemModificator;
      ImageView ivMenuItemModificator = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuItemModificator == null) {
        break missingId;
      }

      id = R.id.tvMenuItemCount;
      TextView tvMenuItemCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuItemCount == null) {
        break missingId;
      }

      id = R.id.tvMenuItemName;
      TextView tvMenuItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuItemName == null) {
        break missingId;
      }

      id = R.id.tvMenuItemPrice;
      TextView tvMenuItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuItemPrice == null) {
        break missingId;
      }

      id = R.id.tvMenuItemType;
      TextView tvMenuItemType = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuItemType == null) {
        break missingId;
      }

      return new ItemMenuItemBinding((RelativeLayout) rootView, ivMenuItemModificator,
          tvMenuItemCount, tvMenuItemName, tvMenuItemPrice, tvMenuItemType);
    }
    // Reached only via a break, never after the return above; the message carries the resource
    // name of the id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

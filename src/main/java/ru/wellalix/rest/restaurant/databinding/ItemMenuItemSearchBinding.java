/*
 * Wraps the item_menu_item_search layout, giving its RelativeLayout root and five children, an
 * ImageView and four TextViews including tvMenuItemComment, as final fields. Callers either
 * inflate the layout, which passes the new root to bind, or call bind on a root they already hold.
 * bind checks the children one at a time and builds the binding only after all are found, so a
 * returned instance never has a null field. On the first missing child it throws, naming that
 * child's resource id.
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

public final class ItemMenuItemSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMenuItemModificator;

  @NonNull
  public final TextView tvMenuItemComment;

  @NonNull
  public final TextView tvMenuItemCount;

  @NonNull
  public final TextView tvMenuItemName;

  @NonNull
  public final TextView tvMenuItemType;

  /**
   * Private; bind is the only caller, and it calls this only once all five views are known.
   */
  private ItemMenuItemSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMenuItemModificator, @NonNull TextView tvMenuItemComment,
      @NonNull TextView tvMenuItemCount, @NonNull TextView tvMenuItemName,
      @NonNull TextView tvMenuItemType) {
    this.rootView = rootView;
    this.ivMenuItemModificator = ivMenuItemModificator;
    this.tvMenuItemComment = tvMenuItemComment;
    this.tvMenuItemCount = tvMenuItemCount;
    this.tvMenuItemName = tvMenuItemName;
    this.tvMenuItemType = tvMenuItemType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the returned root is unattached and its layout params are not derived from
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call and done by addView below, which means
    // attachToParent true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.item_menu_item_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after the addView step means that if a child is missing, the exception comes after
    // the root has already joined the parent.
    return bind(root);
  }

  /**
   * rootView has to be a RelativeLayout for the cast at the end to succeed. The five lookups run
   * in the order below and stop at the first that returns null.
   */
  @NonNull
  public static ItemMenuItemSearchBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource id.
    int id;
    missingId: {
      // The id is stored before searching so that it survives the break. If ivMenuItemModificator
      // and tvMenuItemComment are found but tvMenuItemCount is not, id holds R.id.tvMenuItemCount
      // when control leaves the block.
      id = R.id.ivMenuItemModificator;
      ImageView ivMenuItemModificator = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuItemModificator == null) {
        break missingId;
      }

      id = R.id.tvMenuItemComment;
      TextView tvMenuItemComment = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuItemComment == null) {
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

      id = R.id.tvMenuItemType;
      TextView tvMenuItemType = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuItemType == null) {
        break missingId;
      }

      return new ItemMenuItemSearchBinding((RelativeLayout) rootView, ivMenuItemModificator,
          tvMenuItemComment, tvMenuItemCount, tvMenuItemName, tvMenuItemType);
    }
    // Only a break gets here; the id is converted to its resource name so the exception says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

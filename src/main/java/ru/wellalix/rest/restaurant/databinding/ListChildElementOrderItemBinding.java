/*
 * Binds the list_child_element_order_item layout, a RelativeLayout with two text fields. Both
 * inflate overloads end in bind. bind looks up labelModCount first and labelModName second,
 * throwing with the first missing id's resource name, so a returned binding has both set.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ListChildElementOrderItemBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView labelModCount;

  @NonNull
  public final TextView labelModName;

  private ListChildElementOrderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView labelModCount, @NonNull TextView labelModName) {
    this.rootView = rootView;
    this.labelModCount = labelModCount;
    this.labelModName = labelModName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListChildElementOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListChildElementOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_child_element_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListChildElementOrderItemBinding bind(@NonNull View rootView) {
    int id;
    // If label_mod_count is absent the block is left at once, so label_mod_name is not checked and
    // the message names label_mod_count.
    missingId: {
      id = R.id.label_mod_count;
      TextView labelModCount = ViewBindings.findChildViewById(rootView, id);
      if (labelModCount == null) {
        break missingId;
      }

      id = R.id.label_mod_name;
      TextView labelModName = ViewBindings.findChildViewById(rootView, id);
      if (labelModName == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root passed to bind is not a RelativeLayout.
      return new ListChildElementOrderItemBinding((RelativeLayout) rootView, labelModCount,
          labelModName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

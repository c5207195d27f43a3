/*
 * Wraps the list_orders_element layout, whose LinearLayout root has no child views referenced by
 * ID, so binding only casts the root. Both inflate overloads end in bind, which rejects null and
 * wraps the view.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.wellalix.rest.restaurant.R;

public final class ListOrdersElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ListOrdersElementBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListOrdersElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListOrdersElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the layout root, not the parent;
    // attaching happens by hand below.
    View root = inflater.inflate(R.layout.list_orders_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListOrdersElementBinding bind(@NonNull View rootView) {
    // The explicit check is needed because there are no child lookups, so nothing else would
    // dereference a null view before the cast, which accepts null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListOrdersElementBinding((LinearLayout) rootView);
  }
}

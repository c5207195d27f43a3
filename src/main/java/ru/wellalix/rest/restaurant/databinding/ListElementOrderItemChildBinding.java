/*
 * Binds a child order line row with the same four labels, count, name, price and status, inside a
 * relative layout root, but inflated from its own layout resource. bind checks the labels in a
 * fixed order and builds the binding only when every one is present. Otherwise it throws a
 * NullPointerException naming the first missing ID.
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

public final class ListElementOrderItemChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView labelProductCount;

  @NonNull
  public final TextView labelProductName;

  @NonNull
  public final TextView labelProductPrice;

  @NonNull
  public final TextView labelProductStatus;

  private ListElementOrderItemChildBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView labelProductCount, @NonNull TextView labelProductName,
      @NonNull TextView labelProductPrice, @NonNull TextView labelProductStatus) {
    this.rootView = rootView;
    this.labelProductCount = labelProductCount;
    this.labelProductName = labelProductName;
    this.labelProductPrice = labelProductPrice;
    this.labelProductStatus = labelProductStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListElementOrderItemChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row comes back unattached and has no layout parameters supplied by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListElementOrderItemChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, addView does so before binding,
    // and a null parent makes that call throw.
    View root = inflater.inflate(R.layout.list_element_order_item_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListElementOrderItemChildBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is overwritten just before each search, a break out of this block leaves it
    // holding the ID of the label that was not found. If both count and status were absent, count
    // is reported.
    missingId: {
      id = R.id.label_product_count;
      TextView labelProductCount = ViewBindings.findChildViewById(rootView, id);
      if (labelProductCount == null) {
        break missingId;
      }

      id = R.id.label_product_name;
      TextView labelProductName = ViewBindings.findChildViewById(rootView, id);
      if (labelProductName == null) {
        break missingId;
      }

      id = R.id.label_product_price;
      TextView labelProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelProductPrice == null) {
        break missingId;
      }

      id = R.id.label_product_status;
      TextView labelProductStatus = ViewBindings.findChildViewById(rootView, id);
      if (labelProductStatus == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other type throws ClassCastException even
      // though every label was found.
      return new ListElementOrderItemChildBinding((RelativeLayout) rootView, labelProductCount,
          labelProductName, labelProductPrice, labelProductStatus);
    }
    // getResourceName resolves the numeric ID to its full resource name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

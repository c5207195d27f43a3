/*
 * Binds an order line row: four text labels for count, name, price and status inside a relative
 * layout root. Either inflate overload builds the row from its layout resource and hands it to
 * bind. bind looks up the four labels in that order and returns a binding only when all of them
 * exist; otherwise it throws naming the first absent ID.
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

public final class ListElementOrderItemBinding implements ViewBinding {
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

  private ListElementOrderItemBinding(@NonNull RelativeLayout rootView,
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
  public static ListElementOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated row is left detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListElementOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so when attachToParent is true the
    // row is added before it is bound. A null parent then throws.
    View root = inflater.inflate(R.layout.list_element_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListElementOrderItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the ID being searched. Leaving the block early keeps it at the missing view, and
    // the code after the block turns it into a name.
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

      // A root other than a RelativeLayout throws ClassCastException here, after all four labels
      // were found.
      return new ListElementOrderItemBinding((RelativeLayout) rootView, labelProductCount,
          labelProductName, labelProductPrice, labelProductStatus);
    }
    // Gives a name such as "ru.wellalix.rest.restaurant:id/label_product_count".
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown type is NullPointerException, although the cause is a view absent from the
    // layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

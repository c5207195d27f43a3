/*
 * Wraps a linear layout row holding four text views so callers reach them as typed fields instead
 * of repeated lookups. Either inflate overload builds the row from its layout resource and passes
 * it to bind, which finds each child by ID and throws if one is absent. Code that already has an
 * inflated row can call bind directly. The fields are set once in the private constructor and
 * never change.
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

public final class ListElementDiscountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelDiscountName;

  @NonNull
  public final TextView labelDiscountPerc;

  @NonNull
  public final TextView labelDiscountSum;

  @NonNull
  public final TextView leftPadding;

  private ListElementDiscountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView labelDiscountName, @NonNull TextView labelDiscountPerc,
      @NonNull TextView labelDiscountSum, @NonNull TextView leftPadding) {
    this.rootView = rootView;
    this.labelDiscountName = labelDiscountName;
    this.labelDiscountPerc = labelDiscountPerc;
    this.labelDiscountSum = labelDiscountSum;
    this.leftPadding = leftPadding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListElementDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListElementDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from the parent without
    // attaching the row. Attaching is done by hand below, so attachToParent true with a null
    // parent throws a NullPointerException from addView.
    View root = inflater.inflate(R.layout.list_element_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListElementDiscountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so after a break id names the first
    // missing view in lookup order. If the percent and sum labels were both absent, the message
    // would cite the percent label, since it is searched first.
    missingId: {
      id = R.id.label_discount_name;
      TextView labelDiscountName = ViewBindings.findChildViewById(rootView, id);
      if (labelDiscountName == null) {
        break missingId;
      }

      id = R.id.label_discount_perc;
      TextView labelDiscountPerc = ViewBindings.findChildViewById(rootView, id);
      if (labelDiscountPerc == null) {
        break missingId;
      }

      id = R.id.label_discount_sum;
      TextView labelDiscountSum = ViewBindings.findChildViewById(rootView, id);
      if (labelDiscountSum == null) {
        break missingId;
      }

      id = R.id.left_padding;
      TextView leftPadding = ViewBindings.findChildViewById(rootView, id);
      if (leftPadding == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even if all four
      // children were found.
      return new ListElementDiscountBinding((LinearLayout) rootView, labelDiscountName,
          labelDiscountPerc, labelDiscountSum, leftPadding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

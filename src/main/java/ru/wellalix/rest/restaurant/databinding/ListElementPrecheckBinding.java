/*
 * Binds the list_element_precheck layout: a RelativeLayout root with three text labels for a
 * title, a dish price and a dish total. bind requires all three labels and throws a
 * NullPointerException naming the first absent id, so a returned instance never holds a null
 * label. Both inflate overloads route through bind.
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

public final class ListElementPrecheckBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView labelDishPrice;

  @NonNull
  public final TextView labelDishTotal;

  @NonNull
  public final TextView labelTitle;

  /**
   * Reachable only from bind, after every label has been found.
   */
  private ListElementPrecheckBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView labelDishPrice, @NonNull TextView labelDishTotal,
      @NonNull TextView labelTitle) {
    this.rootView = rootView;
    this.labelDishPrice = labelDishPrice;
    this.labelDishTotal = labelDishTotal;
    this.labelTitle = labelTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListElementPrecheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListElementPrecheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the view parent-typed LayoutParams while
    // returning the view itself; attaching follows by hand.
    View root = inflater.inflate(R.layout.list_element_precheck, parent, false);
    // A true flag requires a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListElementPrecheckBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first failure ends the search and leaves its id in id for
    // the message below.
    missingId: {
      id = R.id.label_dish_price;
      TextView labelDishPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelDishPrice == null) {
        break missingId;
      }

      id = R.id.label_dish_total;
      TextView labelDishTotal = ViewBindings.findChildViewById(rootView, id);
      if (labelDishTotal == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      // The root is cast only after all labels are found; a root that is not a RelativeLayout then
      // fails with ClassCastException.
      return new ListElementPrecheckBinding((RelativeLayout) rootView, labelDishPrice,
          labelDishTotal, labelTitle);
    }
    // Converts the missing numeric id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

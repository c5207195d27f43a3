/*
 * Binds the item_order_item layout (a LinearLayout row with five buttons, one nested LinearLayout
 * and three text fields) into typed public fields. Both inflate overloads inflate the layout
 * without attaching it, add it to the parent only when asked, then delegate to bind. bind is also
 * the entry point for views inflated elsewhere. It resolves the nine children in declaration order
 * and either returns a complete binding or throws, naming the first id it could not find.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ItemOrderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bAmount;

  @NonNull
  public final Button bDelete;

  @NonNull
  public final Button bGuestNum;

  @NonNull
  public final Button bMinus;

  @NonNull
  public final Button bPlus;

  /**
   * llModify is typed as a LinearLayout, so its own children are reached through it; they have no
   * fields of their own here.
   */
  @NonNull
  public final LinearLayout llModify;

  @NonNull
  public final TextView tvItemCost;

  @NonNull
  public final TextView tvItemCount;

  @NonNull
  public final TextView tvItemName;

  private ItemOrderItemBinding(@NonNull LinearLayout rootView, @NonNull Button bAmount,
      @NonNull Button bDelete, @NonNull Button bGuestNum, @NonNull Button bMinus,
      @NonNull Button bPlus, @NonNull LinearLayout llModify, @NonNull TextView tvItemCost,
      @NonNull TextView tvItemCount, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.bAmount = bAmount;
    this.bDelete = bDelete;
    this.bGuestNum = bGuestNum;
    this.bMinus = bMinus;
    this.bPlus = bPlus;
    this.llModify = llModify;
    this.tvItemCost = tvItemCost;
    this.tvItemCount = tvItemCount;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToParent false gives the root layout parameters matching
    // the parent's type. The actual add is left to the addView below.
    View root = inflater.inflate(R.layout.item_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the missing view's id. With bMinus
    // absent, for instance, bAmount, bDelete and bGuestNum are found, the search stops at bMinus,
    // and bPlus onward are never looked up.
    missingId: {
      id = R.id.bAmount;
      // The lookup is generic, so a view with this id of an unrelated type makes the assignment to
      // Button throw a ClassCastException rather than returning null.
      Button bAmount = ViewBindings.findChildViewById(rootView, id);
      if (bAmount == null) {
        break missingId;
      }

      id = R.id.bDelete;
      Button bDelete = ViewBindings.findChildViewById(rootView, id);
      if (bDelete == null) {
        break missingId;
      }

      id = R.id.bGuestNum;
      Button bGuestNum = ViewBindings.findChildViewById(rootView, id);
      if (bGuestNum == null) {
        break missingId;
      }

      id = R.id.bMinus;
      Button bMinus = ViewBindings.findChildViewById(rootView, id);
      if (bMinus == null) {
        break missingId;
      }

      id = R.id.bPlus;
      Button bPlus = ViewBindings.findChildViewById(rootView, id);
      if (bPlus == null) {
        break missingId;
      }

      id = R.id.llModify;
      LinearLayout llModify = ViewBindings.findChildViewById(rootView, id);
      if (llModify == null) {
        break missingId;
      }

      id = R.id.tvItemCost;
      TextView tvItemCost = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCost == null) {
        break missingId;
      }

      id = R.id.tvItemCount;
      TextView tvItemCount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCount == null) {
        break missingId;
      }

      id = R.id.tvItemName;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout because getRoot promises that type; a root of another
      // type throws ClassCastException.
      return new ItemOrderItemBinding((LinearLayout) rootView, bAmount, bDelete, bGuestNum, bMinus,
          bPlus, llModify, tvItemCost, tvItemCount, tvItemName);
    }
    // Only reached by a break, when id holds the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_header_card layout so callers reach its RelativeLayout root and five named child
 * views through final fields instead of repeated lookups. A caller either inflates the layout,
 * which builds the views and passes the root to bind, or hands an already inflated root straight
 * to bind. bind finds every required child before the private constructor runs, so any instance it
 * returns holds a non-null reference for each field. The references never change after
 * construction and point into a view tree that the inflater or caller owns.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ItemHeaderCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView headerArrow;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final LinearLayout headerLl;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView itemsNum;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after all five
   * lookups have succeeded.
   */
  private ItemHeaderCardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView headerArrow,
      @NonNull ImageView headerIcon, @NonNull LinearLayout headerLl,
      @NonNull TextView headerTitle, @NonNull TextView itemsNum) {
    this.rootView = rootView;
    this.headerArrow = headerArrow;
    this.headerIcon = headerIcon;
    this.headerLl = headerLl;
    this.headerTitle = headerTitle;
    this.itemsNum = itemsNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params derived from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent here only supplies layout
    // params; attaching happens below. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.item_header_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root may already have been added, so a missing child throws with the
    // root still in the parent.
    return bind(root);
  }

  /**
   * rootView must itself be a RelativeLayout, because the cast at the end throws
   * ClassCastException for any other type. The children are looked up among its descendants in the
   * order below.
   */
  @NonNull
  public static ItemHeaderCardBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource id.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves the failing id in it. If header_arrow and
      // header_icon exist but header_ll does not, the block exits with id equal to R.id.header_ll
      // and the message names header_ll.
      id = R.id.header_arrow;
      ImageView headerArrow = ViewBindings.findChildViewById(rootView, id);
      if (headerArrow == null) {
        break missingId;
      }

      id = R.id.header_icon;
      ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.header_ll;
      LinearLayout headerLl = ViewBindings.findChildViewById(rootView, id);
      if (headerLl == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.items_num;
      TextView itemsNum = ViewBindings.findChildViewById(rootView, id);
      if (itemsNum == null) {
        break missingId;
      }

      return new ItemHeaderCardBinding((RelativeLayout) rootView, headerArrow, headerIcon, headerLl,
          headerTitle, itemsNum);
    }
    // Reached only through a break; getResourceName gives the full package:type/entry name rather
    // than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

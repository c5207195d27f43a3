/*
 * Holds references to the views of the list_element_order_new layout and resolves each one by id
 * without requiring any of them to exist. Unlike bindings that abort on a missing child, bind here
 * never throws for an absent view. Every public field may therefore be null, and callers must
 * check before use. Both inflate overloads end in bind, and getRoot returns the LinearLayout root.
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

public final class ListElementOrderNewBinding implements ViewBinding {
  /**
   * The only field guaranteed non-null; bind casts the given view to LinearLayout, so any other
   * root type raises ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nullable because the layout may lack this container; the same holds for each field below, each
   * set to whatever its id lookup returned.
   */
  @Nullable
  public final RelativeLayout containerDate;

  @Nullable
  public final RelativeLayout containerPrice;

  @Nullable
  public final ImageView imgCal;

  @Nullable
  public final ImageView imgStatus;

  @Nullable
  public final TextView labelAreaName;

  @Nullable
  public final TextView labelDate;

  @Nullable
  public final TextView labelLastModTime;

  @Nullable
  public final TextView labelObjectName;

  @Nullable
  public final TextView labelOrderNumber;

  @Nullable
  public final TextView labelOrderVsNumber;

  @Nullable
  public final TextView labelPrice;

  @Nullable
  public final RelativeLayout numberContainer;

  @Nullable
  public final TextView textView1;

  /**
   * Stores the lookup results as passed, nulls included; nothing is validated here.
   */
  private ListElementOrderNewBinding(@NonNull LinearLayout rootView,
      @Nullable RelativeLayout containerDate, @Nullable RelativeLayout containerPrice,
      @Nullable ImageView imgCal, @Nullable ImageView imgStatus, @Nullable TextView labelAreaName,
      @Nullable TextView labelDate, @Nullable TextView labelLastModTime,
      @Nullable TextView labelObjectName, @Nullable TextView labelOrderNumber,
      @Nullable TextView labelOrderVsNumber, @Nullable TextView labelPrice,
      @Nullable RelativeLayout numberContainer, @Nullable TextView textView1) {
    this.rootView = rootView;
    this.containerDate = containerDate;
    this.containerPrice = containerPrice;
    this.imgCal = imgCal;
    this.imgStatus = imgStatus;
    this.labelAreaName = labelAreaName;
    this.labelDate = labelDate;
    this.labelLastModTime = labelLastModTime;
    this.labelObjectName = labelObjectName;
    this.labelOrderNumber = labelOrderNumber;
    this.labelOrderVsNumber = labelOrderVsNumber;
    this.labelPrice = labelPrice;
    this.numberContainer = numberContainer;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListElementOrderNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root is detached and its root
    // layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListElementOrderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false builds LayoutParams for the parent's type but returns the
    // inflated view, not the parent; attaching happens manually afterwards.
    View root = inflater.inflate(R.layout.list_element_order_new, parent, false);
    // A true flag with a null parent would call addView on null, so the two arguments must be
    // given together.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups are independent: a missing view does not stop the rest, and its result is just null.
   * For example, a layout without container_price yields containerPrice == null, while labelPrice
   * is still found if present.
   */
  @NonNull
  public static ListElementOrderNewBinding bind(@NonNull View rootView) {
    // All child views are optional here; missing ones stay null.
    RelativeLayout containerDate = ViewBindings.findChildViewById(rootView, R.id.container_date);

    RelativeLayout containerPrice = ViewBindings.findChildViewById(rootView, R.id.container_price);

    ImageView imgCal = ViewBindings.findChildViewById(rootView, R.id.img_cal);

    ImageView imgStatus = ViewBindings.findChildViewById(rootView, R.id.img_status);

    TextView labelAreaName = ViewBindings.findChildViewById(rootView, R.id.label_area_name);

    TextView labelDate = ViewBindings.findChildViewById(rootView, R.id.label_date);

    TextView labelLastModTime = ViewBindings.findChildViewById(rootView, R.id.label_last_mod_time);

    TextView labelObjectName = ViewBindings.findChildViewById(rootView, R.id.label_object_name);

    TextView labelOrderNumber = ViewBindings.findChildViewById(rootView, R.id.label_order_number);

    TextView labelOrderVsNumber = ViewBindings.findChildViewById(rootView,
        R.id.label_order_vs_number);

    TextView labelPrice = ViewBindings.findChildViewById(rootView, R.id.label_price);

    RelativeLayout numberContainer = ViewBindings.findChildViewById(rootView, R.id.number_container);

    TextView textView1 = ViewBindings.findChildViewById(rootView, R.id.textView1);

    // The root cast is the only step here that can fail, and it runs after all lookups.
    return new ListElementOrderNewBinding((LinearLayout) rootView, containerDate, containerPrice,
        imgCal, imgStatus, labelAreaName, labelDate, labelLastModTime, labelObjectName,
        labelOrderNumber, labelOrderVsNumber, labelPrice, numberContainer, textView1);
  }
}

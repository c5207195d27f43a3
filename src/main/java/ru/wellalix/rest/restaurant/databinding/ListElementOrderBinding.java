/*
 * Binds an order row with ten required children and one that may be absent. Inflation reads the
 * order layout and passes the root to bind, which finds each required view in a fixed order and
 * throws on the first one missing. numberContainer is looked up last without that check and is
 * stored as null when absent. Unlike the other row bindings here, the root is kept as a plain View
 * and never cast, so the root's type does not matter.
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

public final class ListElementOrderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout containerDate;

  @NonNull
  public final ImageView imgCal;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final TextView labelAreaName;

  @NonNull
  public final TextView labelDate;

  @NonNull
  public final TextView labelLastModTime;

  @NonNull
  public final TextView labelObjectName;

  @NonNull
  public final TextView labelOrderNumber;

  @NonNull
  public final TextView labelOrderVsNumber;

  @NonNull
  public final TextView labelPrice;

  /**
   * Null when the inflated layout has no number_container view, so callers must check it before
   * use.
   */
  @Nullable
  public final RelativeLayout numberContainer;

  private ListElementOrderBinding(@NonNull View rootView, @NonNull RelativeLayout containerDate,
      @NonNull ImageView imgCal, @NonNull ImageView imgStatus, @NonNull TextView labelAreaName,
      @NonNull TextView labelDate, @NonNull TextView labelLastModTime,
      @NonNull TextView labelObjectName, @NonNull TextView labelOrderNumber,
      @NonNull TextView labelOrderVsNumber, @NonNull TextView labelPrice,
      @Nullable RelativeLayout numberContainer) {
    this.rootView = rootView;
    this.containerDate = containerDate;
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
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListElementOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the row is returned detached, without layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListElementOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with parent only for its layout parameters. addView below attaches
    // it, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_element_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListElementOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup writes its ID to id first, so a break leaves id at the first missing
    // view. If labelDate and labelPrice were both absent, the message names labelDate's ID, since
    // it is searched earlier.
    missingId: {
      id = R.id.container_date;
      RelativeLayout containerDate = ViewBindings.findChildViewById(rootView, id);
      if (containerDate == null) {
        break missingId;
      }

      id = R.id.img_cal;
      ImageView imgCal = ViewBindings.findChildViewById(rootView, id);
      if (imgCal == null) {
        break missingId;
      }

      id = R.id.img_status;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.label_area_name;
      TextView labelAreaName = ViewBindings.findChildViewById(rootView, id);
      if (labelAreaName == null) {
        break missingId;
      }

      id = R.id.label_date;
      TextView labelDate = ViewBindings.findChildViewById(rootView, id);
      if (labelDate == null) {
        break missingId;
      }

      id = R.id.label_last_mod_time;
      TextView labelLastModTime = ViewBindings.findChildViewById(rootView, id);
      if (labelLastModTime == null) {
        break missingId;
      }

      id = R.id.label_object_name;
      TextView labelObjectName = ViewBindings.findChildViewById(rootView, id);
      if (labelObjectName == null) {
        break missingId;
      }

      id = R.id.label_order_number;
      TextView labelOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelOrderNumber == null) {
        break missingId;
      }

      id = R.id.label_order_vs_number;
      TextView labelOrderVsNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelOrderVsNumber == null) {
        break missingId;
      }

      // This is the last required check; once it passes, every non-null field has a view.
      id = R.id.label_price;
      TextView labelPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelPrice == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      RelativeLayout numberContainer = ViewBindings.findChildViewById(rootView, R.id.number_container);

      // rootView goes in uncast, so this binding accepts a root of any View type.
      return new ListElementOrderBinding(rootView, containerDate, imgCal, imgStatus, labelAreaName,
          labelDate, labelLastModTime, labelObjectName, labelOrderNumber, labelOrderVsNumber,
          labelPrice, numberContainer);
    }
    // Resolves to a full name such as "ru.wellalix.rest.restaurant:id/label_date".
    String missingId = rootView.getResources().getResourceName(id);
    // numberContainer never touches id, so this message can only name one of the ten required
    // views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the list_footer_order_items layout: a RelativeLayout footer holding two buttons in a
 * button container, plus a price container with total-sum title and value labels. bind looks up
 * each child in declaration order and breaks to a shared error path on the first miss, so the
 * thrown NullPointerException names that id. A built instance therefore has all seven view fields
 * non-null. containerFooter is not looked up: it is the root view itself, the same object getRoot
 * returns.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ListFooterOrderItemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnChangeStatus;

  @NonNull
  public final Button btnCourse;

  @NonNull
  public final LinearLayout containerButtons;

  /**
   * Same object as rootView; taken from the root in bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout containerFooter;

  @NonNull
  public final LinearLayout containerPrice;

  @NonNull
  public final TextView labelTotalSum;

  @NonNull
  public final TextView titleTotalSum;

  /**
   * Private, so every instance comes from bind with all views already checked.
   */
  private ListFooterOrderItemsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnChangeStatus, @NonNull Button btnCourse,
      @NonNull LinearLayout containerButtons, @NonNull RelativeLayout containerFooter,
      @NonNull LinearLayout containerPrice, @NonNull TextView labelTotalSum,
      @NonNull TextView titleTotalSum) {
    this.rootView = rootView;
    this.btnChangeStatus = btnChangeStatus;
    this.btnCourse = btnCourse;
    this.containerButtons = containerButtons;
    this.containerFooter = containerFooter;
    this.containerPrice = containerPrice;
    this.labelTotalSum = labelTotalSum;
    this.titleTotalSum = titleTotalSum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFooterOrderItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the view is returned detached and its root layout_ attributes
    // produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFooterOrderItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching builds LayoutParams for the parent's type but returns the
    // inflated view rather than the parent.
    View root = inflater.inflate(R.layout.list_footer_order_items, parent, false);
    // A true flag must come with a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFooterOrderItemsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below sets id first, so a break leaves id naming the first view that was not
    // found.
    missingId: {
      id = R.id.btn_change_status;
      Button btnChangeStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeStatus == null) {
        break missingId;
      }

      id = R.id.btn_course;
      Button btnCourse = ViewBindings.findChildViewById(rootView, id);
      if (btnCourse == null) {
        break missingId;
      }

      id = R.id.container_buttons;
      LinearLayout containerButtons = ViewBindings.findChildViewById(rootView, id);
      if (containerButtons == null) {
        break missingId;
      }

      // Taken from the root directly, so it cannot reach the missing-id path; a root that is not a
      // RelativeLayout fails here with ClassCastException before the remaining lookups run.
      RelativeLayout containerFooter = (RelativeLayout) rootView;

      id = R.id.container_price;
      LinearLayout containerPrice = ViewBindings.findChildViewById(rootView, id);
      if (containerPrice == null) {
        break missingId;
      }

      id = R.id.label_total_sum;
      TextView labelTotalSum = ViewBindings.findChildViewById(rootView, id);
      if (labelTotalSum == null) {
        break missingId;
      }

      id = R.id.title_total_sum;
      TextView titleTotalSum = ViewBindings.findChildViewById(rootView, id);
      if (titleTotalSum == null) {
        break missingId;
      }

      return new ListFooterOrderItemsBinding((RelativeLayout) rootView, btnChangeStatus, btnCourse,
          containerButtons, containerFooter, containerPrice, labelTotalSum, titleTotalSum);
    }
    // Resolves the failed id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text names the missing id, for example the title_total_sum entry when only
    // that label is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

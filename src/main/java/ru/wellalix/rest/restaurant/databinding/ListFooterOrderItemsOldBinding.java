/*
 * Binds the list_footer_order_items_old layout. Its LinearLayout root serves as the footer and
 * holds status and course buttons plus a total-sum container with title and value labels. bind
 * requires every child, throws a NullPointerException naming the first absent id, and takes
 * containerFooter from the root itself. The shape matches ListFooterOrderItemsBinding but with a
 * LinearLayout root and no separate button or price containers.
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

public final class ListFooterOrderItemsOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChangeStatus;

  @NonNull
  public final Button btnCourse;

  /**
   * Same object as rootView, assigned from the root in bind instead of by lookup.
   */
  @NonNull
  public final LinearLayout containerFooter;

  /**
   * Declared as RelativeLayout, so a view with this id of another class fails its lookup with
   * ClassCastException rather than the missing-id error.
   */
  @NonNull
  public final RelativeLayout conteinerTotalSum;

  @NonNull
  public final TextView labelTotalSum;

  @NonNull
  public final TextView titleTotalSum;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ListFooterOrderItemsOldBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnChangeStatus, @NonNull Button btnCourse,
      @NonNull LinearLayout containerFooter, @NonNull RelativeLayout conteinerTotalSum,
      @NonNull TextView labelTotalSum, @NonNull TextView titleTotalSum) {
    this.rootView = rootView;
    this.btnChangeStatus = btnChangeStatus;
    this.btnCourse = btnCourse;
    this.containerFooter = containerFooter;
    this.conteinerTotalSum = conteinerTotalSum;
    this.labelTotalSum = labelTotalSum;
    this.titleTotalSum = titleTotalSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFooterOrderItemsOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFooterOrderItemsOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives parent-typed LayoutParams and returns the
    // view itself; attaching is done below.
    View root = inflater.inflate(R.layout.list_footer_order_items_old, parent, false);
    // Callers passing true must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFooterOrderItemsOldBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id holding that view's resource id.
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

      // The footer is the root itself; a root that is not a LinearLayout fails here with
      // ClassCastException, before the total-sum lookups run.
      LinearLayout containerFooter = (LinearLayout) rootView;

      id = R.id.conteiner_total_sum;
      RelativeLayout conteinerTotalSum = ViewBindings.findChildViewById(rootView, id);
      if (conteinerTotalSum == null) {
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

      return new ListFooterOrderItemsOldBinding((LinearLayout) rootView, btnChangeStatus, btnCourse,
          containerFooter, conteinerTotalSum, labelTotalSum, titleTotalSum);
    }
    // Turns the missing id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a NullPointerException naming the missing view rather than a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

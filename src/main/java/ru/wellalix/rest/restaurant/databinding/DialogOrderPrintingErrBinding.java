/*
 * Gives typed access to the six required views of the dialog_order_printing_err layout: two text
 * views, two plain views, a ListView and a ScrollView under a LinearLayout root. Both inflate
 * overloads inflate the layout and pass its root to bind. bind searches for each view in a fixed
 * order and stops at the first absent one, throwing with that view's resource name. Only a
 * complete set reaches the private constructor, and getRoot returns the same root afterwards.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class DialogOrderPrintingErrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelErrorMesg;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final ListView listVariants;

  @NonNull
  public final ScrollView scroller;

  @NonNull
  public final TextView titleDialog;

  /**
   * Called only from bind once all six lookups are non-null, so none of the final fields is ever
   * null.
   */
  private DialogOrderPrintingErrBinding(@NonNull LinearLayout rootView,
      @NonNull TextView labelErrorMesg, @NonNull View line1, @NonNull View line2,
      @NonNull ListView listVariants, @NonNull ScrollView scroller, @NonNull TextView titleDialog) {
    this.rootView = rootView;
    this.labelErrorMesg = labelErrorMesg;
    this.line1 = line1;
    this.line2 = line2;
    this.listVariants = listVariants;
    this.scroller = scroller;
    this.titleDialog = titleDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderPrintingErrBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes yield no layout params until a
    // container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderPrintingErrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout's own root; when attachToParent is true the addView
    // below requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_order_printing_err, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderPrintingErrBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each search, so a break leaves it on the failed one. With scroller and
    // title_dialog both missing, the message names scroller, because title_dialog comes later and
    // is never searched.
    missingId: {
      id = R.id.label_error_mesg;
      // The lookup searches below rootView and yields null rather than throwing when nothing has
      // the id.
      TextView labelErrorMesg = ViewBindings.findChildViewById(rootView, id);
      if (labelErrorMesg == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.list_variants;
      ListView listVariants = ViewBindings.findChildViewById(rootView, id);
      if (listVariants == null) {
        break missingId;
      }

      id = R.id.scroller;
      ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.title_dialog;
      TextView titleDialog = ViewBindings.findChildViewById(rootView, id);
      if (titleDialog == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a LinearLayout, so bind expects the
      // root of this layout.
      return new DialogOrderPrintingErrBinding((LinearLayout) rootView, labelErrorMesg, line1, line2,
          listVariants, scroller, titleDialog);
    }
    // Converts the numeric id into a name like package:id/list_variants, so the failure message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

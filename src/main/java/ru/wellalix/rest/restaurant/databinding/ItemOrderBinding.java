/*
 * Binds the views of the item_order layout (a LinearLayout holding two images and seven text
 * fields) into one object of typed references. Callers either inflate the layout through one of
 * the two inflate overloads, which both end in bind, or pass an already inflated view straight to
 * bind. bind looks up each required child by id in a fixed order and stops at the first one that
 * is absent, throwing with that id's resource name. A returned binding therefore always has every
 * field set, and the root stays private behind getRoot.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ItemOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView doPrint;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvObjectName;

  @NonNull
  public final TextView tvOrderDate;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvOrderSum;

  @NonNull
  public final TextView tvWaiterName;

  @NonNull
  public final TextView tvWaiterTitle;

  @NonNull
  public final TextView tvZoneName;

  private ItemOrderBinding(@NonNull LinearLayout rootView, @NonNull ImageView doPrint,
      @NonNull ImageView ivStatus, @NonNull TextView tvObjectName, @NonNull TextView tvOrderDate,
      @NonNull TextView tvOrderNum, @NonNull TextView tvOrderSum, @NonNull TextView tvWaiterName,
      @NonNull TextView tvWaiterTitle, @NonNull TextView tvZoneName) {
    this.rootView = rootView;
    this.doPrint = doPrint;
    this.ivStatus = ivStatus;
    this.tvObjectName = tvObjectName;
    this.tvOrderDate = tvOrderDate;
    this.tvOrderNum = tvOrderNum;
    this.tvOrderSum = tvOrderSum;
    this.tvWaiterName = tvWaiterName;
    this.tvWaiterTitle = tvWaiterTitle;
    this.tvZoneName = tvZoneName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a parent and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is always left to the explicit addView below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id in id, so when a break leaves this block, id names the view
    // that was not found. For example, if tvOrderDate is absent, the search stops there and the
    // message reports the tvOrderDate resource name without trying the five views after it.
    missingId: {
      id = R.id.do_print;
      // findChildViewById searches the children of rootView, so the match must sit below the root,
      // not be the root itself.
      ImageView doPrint = ViewBindings.findChildViewById(rootView, id);
      if (doPrint == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tvObjectName;
      TextView tvObjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvObjectName == null) {
        break missingId;
      }

      id = R.id.tvOrderDate;
      TextView tvOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDate == null) {
        break missingId;
      }

      id = R.id.tvOrderNum;
      TextView tvOrderNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tvOrderSum;
      TextView tvOrderSum = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSum == null) {
        break missingId;
      }

      id = R.id.tvWaiterName;
      TextView tvWaiterName = ViewBindings.findChildViewById(rootView, id);
      if (tvWaiterName == null) {
        break missingId;
      }

      id = R.id.tvWaiterTitle;
      TextView tvWaiterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWaiterTitle == null) {
        break missingId;
      }

      id = R.id.tvZoneName;
      TextView tvZoneName = ViewBindings.findChildViewById(rootView, id);
      if (tvZoneName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. A view of another type passed to
      // bind fails here with a ClassCastException.
      return new ItemOrderBinding((LinearLayout) rootView, doPrint, ivStatus, tvObjectName,
          tvOrderDate, tvOrderNum, tvOrderSum, tvWaiterName, tvWaiterTitle, tvZoneName);
    }
    // Reached only through a break. getResourceName turns the int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

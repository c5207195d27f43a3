/*
 * Wraps the item_object_order layout so callers get its LinearLayout root, the ivStatus ImageView
 * and three TextViews as final fields. inflate creates the views and hands the root to bind, or a
 * caller passes an existing root to bind. bind looks up each child in order and builds the binding
 * only if all are found. Otherwise it throws with the first missing id's name, so a returned
 * instance has no null fields.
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

public final class ItemObjectOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvOrderDate;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvOrderSum;

  /**
   * Private, so an instance exists only after bind has found all four children.
   */
  private ItemObjectOrderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStatus,
      @NonNull TextView tvOrderDate, @NonNull TextView tvOrderNum, @NonNull TextView tvOrderSum) {
    this.rootView = rootView;
    this.ivStatus = ivStatus;
    this.tvOrderDate = tvOrderDate;
    this.tvOrderNum = tvOrderNum;
    this.tvOrderSum = tvOrderSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemObjectOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and takes no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemObjectOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; addView handles that below, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_object_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The final cast means rootView must be a LinearLayout. Each lookup is tried only if all earlier
   * ones succeeded.
   */
  @NonNull
  public static ItemObjectOrderBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource id.
    int id;
    missingId: {
      // id is set before each lookup so that a break carries the failing id out of the block. If
      // ivStatus and tvOrderDate exist but tvOrderNum does not, the message names tvOrderNum.
      id = R.id.ivStatus;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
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

      return new ItemObjectOrderBinding((LinearLayout) rootView, ivStatus, tvOrderDate, tvOrderNum,
          tvOrderSum);
    }
    // Only a break reaches this line; the missing id's resource name is put into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

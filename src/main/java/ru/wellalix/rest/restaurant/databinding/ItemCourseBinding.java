/*
 * Gives typed access to the six views of the item_course layout: three images, a RelativeLayout
 * container and two text fields. The inflate overloads build the layout and delegate to bind,
 * which finds each view by id under the root and aborts on the first one missing. After
 * construction the binding only hands out the same view references, so callers update the row
 * through these fields.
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

public final class ItemCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCourseDelay;

  @NonNull
  public final ImageView ivGuestNum;

  @NonNull
  public final ImageView ivItemAmount;

  @NonNull
  public final RelativeLayout rlCourseDelay;

  @NonNull
  public final TextView tvCourseDelay;

  @NonNull
  public final TextView tvCourseName;

  private ItemCourseBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCourseDelay,
      @NonNull ImageView ivGuestNum, @NonNull ImageView ivItemAmount,
      @NonNull RelativeLayout rlCourseDelay, @NonNull TextView tvCourseDelay,
      @NonNull TextView tvCourseName) {
    this.rootView = rootView;
    this.ivCourseDelay = ivCourseDelay;
    this.ivGuestNum = ivGuestNum;
    this.ivItemAmount = ivItemAmount;
    this.rlCourseDelay = rlCourseDelay;
    this.tvCourseDelay = tvCourseDelay;
    this.tvCourseName = tvCourseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added to parent afterwards only on request.
    // parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in field order, and each assigns id first so that a break leaves the failed
    // view's id for the error message below. For example, if rl_CourseDelay and tvCourseName are
    // both absent, the message names rl_CourseDelay, the fourth lookup.
    missingId: {
      id = R.id.ivCourseDelay;
      ImageView ivCourseDelay = ViewBindings.findChildViewById(rootView, id);
      if (ivCourseDelay == null) {
        break missingId;
      }

      id = R.id.ivGuestNum;
      ImageView ivGuestNum = ViewBindings.findChildViewById(rootView, id);
      if (ivGuestNum == null) {
        break missingId;
      }

      id = R.id.ivItemAmount;
      ImageView ivItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (ivItemAmount == null) {
        break missingId;
      }

      // The resource id here is rl_CourseDelay while the field is rlCourseDelay. Renaming the id
      // in the layout means changing this lookup to match.
      id = R.id.rl_CourseDelay;
      RelativeLayout rlCourseDelay = ViewBindings.findChildViewById(rootView, id);
      if (rlCourseDelay == null) {
        break missingId;
      }

      id = R.id.tvCourseDelay;
      TextView tvCourseDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseDelay == null) {
        break missingId;
      }

      id = R.id.tvCourseName;
      TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      return new ItemCourseBinding((LinearLayout) rootView, ivCourseDelay, ivGuestNum, ivItemAmount,
          rlCourseDelay, tvCourseDelay, tvCourseName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

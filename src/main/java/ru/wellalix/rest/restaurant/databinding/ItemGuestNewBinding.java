/*
 * Holds the course image, amount image, delay container and guest number text of the
 * item_guest_new layout under a LinearLayout root. inflate builds the layout and delegates to
 * bind, which resolves the four children by id and returns a binding only when all are present. It
 * uses the same ivItemAmount and rl_CourseDelay ids as the item_course binding, and each class
 * resolves them within its own root.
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

public final class ItemGuestNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCourse;

  @NonNull
  public final ImageView ivItemAmount;

  @NonNull
  public final RelativeLayout rlCourseDelay;

  @NonNull
  public final TextView tvGuestNum;

  private ItemGuestNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCourse,
      @NonNull ImageView ivItemAmount, @NonNull RelativeLayout rlCourseDelay,
      @NonNull TextView tvGuestNum) {
    this.rootView = rootView;
    this.ivCourse = ivCourse;
    this.ivItemAmount = ivItemAmount;
    this.rlCourseDelay = rlCourseDelay;
    this.tvGuestNum = tvGuestNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuestNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuestNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. addView adds root to parent only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_guest_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuestNewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the view being sought. If ivCourse is
    // missing, nothing after it is tried and its name is reported.
    missingId: {
      id = R.id.ivCourse;
      ImageView ivCourse = ViewBindings.findChildViewById(rootView, id);
      if (ivCourse == null) {
        break missingId;
      }

      id = R.id.ivItemAmount;
      ImageView ivItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (ivItemAmount == null) {
        break missingId;
      }

      id = R.id.rl_CourseDelay;
      RelativeLayout rlCourseDelay = ViewBindings.findChildViewById(rootView, id);
      if (rlCourseDelay == null) {
        break missingId;
      }

      id = R.id.tvGuestNum;
      TextView tvGuestNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGuestNum == null) {
        break missingId;
      }

      // The LinearLayout cast on the root happens only after all four children are found.
      return new ItemGuestNewBinding((LinearLayout) rootView, ivCourse, ivItemAmount, rlCourseDelay,
          tvGuestNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

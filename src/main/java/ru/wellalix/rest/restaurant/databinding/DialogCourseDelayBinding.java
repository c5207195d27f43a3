/*
 * Holds typed references to the course-delay dialog: decrease and increase buttons, a delay-count
 * label, and the LinearLayout root. The root is exposed twice, through getRoot and as
 * containerDialog. inflate builds R.layout.dialog_course_delay and passes the result to bind. bind
 * resolves the buttons and label by id, casts the root and builds the binding, or throws a
 * NullPointerException that names the first missing id.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class DialogCourseDelayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDec;

  @NonNull
  public final Button btnInc;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by a child lookup.
   */
  @NonNull
  public final LinearLayout containerDialog;

  @NonNull
  public final TextView lableDelayCount;

  private DialogCourseDelayBinding(@NonNull LinearLayout rootView, @NonNull Button btnDec,
      @NonNull Button btnInc, @NonNull LinearLayout containerDialog,
      @NonNull TextView lableDelayCount) {
    this.rootView = rootView;
    this.btnDec = btnDec;
    this.btnInc = btnInc;
    this.containerDialog = containerDialog;
    this.lableDelayCount = lableDelayCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCourseDelayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCourseDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_course_delay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCourseDelayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_dec;
      Button btnDec = ViewBindings.findChildViewById(rootView, id);
      if (btnDec == null) {
        break missingId;
      }

      id = R.id.btn_inc;
      Button btnInc = ViewBindings.findChildViewById(rootView, id);
      if (btnInc == null) {
        break missingId;
      }

      // No lookup and no break here: id still holds the btn_inc value, but it only matters if a
      // later lookup fails, and that lookup overwrites it first. A root that is not a LinearLayout
      // throws ClassCastException at this cast.
      LinearLayout containerDialog = (LinearLayout) rootView;

      id = R.id.lable_delay_count;
      TextView lableDelayCount = ViewBindings.findChildViewById(rootView, id);
      if (lableDelayCount == null) {
        break missingId;
      }

      return new DialogCourseDelayBinding((LinearLayout) rootView, btnDec, btnInc, containerDialog,
          lableDelayCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

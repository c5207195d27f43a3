/*
 * Gives typed access to the edit_item layout: four image buttons, a serve button and three frame
 * containers under a LinearLayout root. Inflating runs the layout through bind, which looks up
 * eight children in a fixed order and builds the binding only when all are found; otherwise it
 * throws and no binding exists. Callers reach views through the public final fields and the whole
 * tree through getRoot.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class EditItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnChangeCourse;

  @NonNull
  public final ImageButton btnChangeGuestNum;

  @NonNull
  public final ImageButton btnDeleteItem;

  @NonNull
  public final ImageButton btnInfo;

  @NonNull
  public final Button btnServe;

  @NonNull
  public final FrameLayout flItemEdit;

  @NonNull
  public final FrameLayout flServe;

  @NonNull
  public final FrameLayout tvAfterPrepareTitle;

  /**
   * Private, so a binding exists only after bind has confirmed all eight children; the fields are
   * never reassigned afterwards.
   */
  private EditItemBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnChangeCourse,
      @NonNull ImageButton btnChangeGuestNum, @NonNull ImageButton btnDeleteItem,
      @NonNull ImageButton btnInfo, @NonNull Button btnServe, @NonNull FrameLayout flItemEdit,
      @NonNull FrameLayout flServe, @NonNull FrameLayout tvAfterPrepareTitle) {
    this.rootView = rootView;
    this.btnChangeCourse = btnChangeCourse;
    this.btnChangeGuestNum = btnChangeGuestNum;
    this.btnDeleteItem = btnDeleteItem;
    this.btnInfo = btnInfo;
    this.btnServe = btnServe;
    this.flItemEdit = flItemEdit;
    this.flServe = flServe;
    this.tvAfterPrepareTitle = tvAfterPrepareTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that leaves the new tree unattached; the caller adds getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. When attachToParent is true it must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.edit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The order of these checks decides which ID is reported when several are absent: a layout
      // lacking both btnChangeCourse and btnServe reports btnChangeCourse.
      id = R.id.btnChangeCourse;
      ImageButton btnChangeCourse = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeCourse == null) {
        break missingId;
      }

      id = R.id.btnChangeGuestNum;
      ImageButton btnChangeGuestNum = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeGuestNum == null) {
        break missingId;
      }

      id = R.id.btnDeleteItem;
      ImageButton btnDeleteItem = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteItem == null) {
        break missingId;
      }

      id = R.id.btnInfo;
      ImageButton btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btnServe;
      Button btnServe = ViewBindings.findChildViewById(rootView, id);
      if (btnServe == null) {
        break missingId;
      }

      id = R.id.flItemEdit;
      FrameLayout flItemEdit = ViewBindings.findChildViewById(rootView, id);
      if (flItemEdit == null) {
        break missingId;
      }

      id = R.id.flServe;
      FrameLayout flServe = ViewBindings.findChildViewById(rootView, id);
      if (flServe == null) {
        break missingId;
      }

      // Like every lookup here, the result is cast to the declared field type, so a view of
      // another type under this ID throws ClassCastException rather than reaching the missing-view
      // path.
      id = R.id.tv_after_prepare_title;
      FrameLayout tvAfterPrepareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterPrepareTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, after all children are found, so a
      // missing child is reported before a wrong root type would be.
      return new EditItemBinding((LinearLayout) rootView, btnChangeCourse, btnChangeGuestNum,
          btnDeleteItem, btnInfo, btnServe, flItemEdit, flServe, tvAfterPrepareTitle);
    }
    // id holds the ID whose lookup failed, and getResourceName turns it into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item-properties layout, rooted in a RelativeLayout, to typed references for eighteen
 * views: a floating confirm button, minus and plus Button pairs for count, course number, guest
 * number and later, a bRedactMods button, a comment field, three LinearLayouts and four TextViews.
 * The inflate overloads inflate fragment_phone_order_item_properties and delegate to bind, which
 * resolves each id in a fixed order and throws NullPointerException naming the first one not
 * found. Only when all eighteen are present does the private constructor store them, so no public
 * field is null on a built instance.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.wellalix.rest.restaurant.R;

public final class FragmentPhoneOrderItemPropertiesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a Material FloatingActionButton, not a plain Button; if the layout puts another
   * widget type at R.id.bConfirm, the assignment in bind fails with ClassCastException rather than
   * the missing-view error.
   */
  @NonNull
  public final FloatingActionButton bConfirm;

  @NonNull
  public final Button bCountMinus;

  @NonNull
  public final Button bCountPlus;

  @NonNull
  public final Button bCourseNumMinus;

  @NonNull
  public final Button bCourseNumPlus;

  @NonNull
  public final Button bGuestNumMinus;

  @NonNull
  public final Button bGuestNumPlus;

  @NonNull
  public final Button bLaterMinus;

  @NonNull
  public final Button bLaterPlus;

  @NonNull
  public final Button bRedactMods;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final LinearLayout llCountChange;

  @NonNull
  public final LinearLayout llCourse;

  /**
   * Bound from the id ll_delay, the one snake-case id in this layout, so searching for llDelay
   * among the layout ids finds nothing.
   */
  @NonNull
  public final LinearLayout llDelay;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCourseNum;

  @NonNull
  public final TextView tvGuestNum;

  @NonNull
  public final TextView tvLater;

  /**
   * Takes the views in the same order as bind finds them and does no checks of its own, relying on
   * bind to have rejected every null.
   */
  private FragmentPhoneOrderItemPropertiesBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton bConfirm, @NonNull Button bCountMinus,
      @NonNull Button bCountPlus, @NonNull Button bCourseNumMinus, @NonNull Button bCourseNumPlus,
      @NonNull Button bGuestNumMinus, @NonNull Button bGuestNumPlus, @NonNull Button bLaterMinus,
      @NonNull Button bLaterPlus, @NonNull Button bRedactMods, @NonNull EditText etComment,
      @NonNull LinearLayout llCountChange, @NonNull LinearLayout llCourse,
      @NonNull LinearLayout llDelay, @NonNull TextView tvCount, @NonNull TextView tvCourseNum,
      @NonNull TextView tvGuestNum, @NonNull TextView tvLater) {
    this.rootView = rootView;
    this.bConfirm = bConfirm;
    this.bCountMinus = bCountMinus;
    this.bCountPlus = bCountPlus;
    this.bCourseNumMinus = bCourseNumMinus;
    this.bCourseNumPlus = bCourseNumPlus;
    this.bGuestNumMinus = bGuestNumMinus;
    this.bGuestNumPlus = bGuestNumPlus;
    this.bLaterMinus = bLaterMinus;
    this.bLaterPlus = bLaterPlus;
    this.bRedactMods = bRedactMods;
    this.etComment = etComment;
    this.llCountChange = llCountChange;
    this.llCourse = llCourse;
    this.llDelay = llDelay;
    this.tvCount = tvCount;
    this.tvCourseNum = tvCourseNum;
    this.tvGuestNum = tvGuestNum;
    this.tvLater = tvLater;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneOrderItemPropertiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneOrderItemPropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can still build layout params
    // for it, while attaching happens through addView below; with attachToParent true the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_phone_order_item_properties, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneOrderItemPropertiesBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by id.
    int id;
    // Lookups run in the order written; when several views are absent only the first in this order
    // is reported, so with both bCountPlus and tvLater missing the message names bCountPlus.
    missingId: {
      id = R.id.bConfirm;
      FloatingActionButton bConfirm = ViewBindings.findChildViewById(rootView, id);
      if (bConfirm == null) {
        break missingId;
      }

      id = R.id.bCountMinus;
      Button bCountMinus = ViewBindings.findChildViewById(rootView, id);
      if (bCountMinus == null) {
        break missingId;
      }

      id = R.id.bCountPlus;
      Button bCountPlus = ViewBindings.findChildViewById(rootView, id);
      if (bCountPlus == null) {
        break missingId;
      }

      id = R.id.bCourseNumMinus;
      Button bCourseNumMinus = ViewBindings.findChildViewById(rootView, id);
      if (bCourseNumMinus == null) {
        break missingId;
      }

      id = R.id.bCourseNumPlus;
      Button bCourseNumPlus = ViewBindings.findChildViewById(rootView, id);
      if (bCourseNumPlus == null) {
        break missingId;
      }

      id = R.id.bGuestNumMinus;
      Button bGuestNumMinus = ViewBindings.findChildViewById(rootView, id);
      if (bGuestNumMinus == null) {
        break missingId;
      }

      id = R.id.bGuestNumPlus;
      Button bGuestNumPlus = ViewBindings.findChildViewById(rootView, id);
      if (bGuestNumPlus == null) {
        break missingId;
      }

      id = R.id.bLaterMinus;
      Button bLaterMinus = ViewBindings.findChildViewById(rootView, id);
      if (bLaterMinus == null) {
        break missingId;
      }

      id = R.id.bLaterPlus;
      Button bLaterPlus = ViewBindings.findChildViewById(rootView, id);
      if (bLaterPlus == null) {
        break missingId;
      }

      id = R.id.bRedactMods;
      Button bRedactMods = ViewBindings.findChildViewById(rootView, id);
      if (bRedactMods == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.llCountChange;
      LinearLayout llCountChange = ViewBindings.findChildViewById(rootView, id);
      if (llCountChange == null) {
        break missingId;
      }

      id = R.id.llCourse;
      LinearLayout llCourse = ViewBindings.findChildViewById(rootView, id);
      if (llCourse == null) {
        break missingId;
      }

      // On a miss here the message shows ll_delay, since that is the id stored in the id variable.
      id = R.id.ll_delay;
      LinearLayout llDelay = ViewBindings.findChildViewById(rootView, id);
      if (llDelay == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvCourseNum;
      TextView tvCourseNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseNum == null) {
        break missingId;
      }

      id = R.id.tvGuestNum;
      TextView tvGuestNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGuestNum == null) {
        break missingId;
      }

      id = R.id.tvLater;
      TextView tvLater = ViewBindings.findChildViewById(rootView, id);
      if (tvLater == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup succeeds; a root of another
      // type throws ClassCastException here, not the missing-view error.
      return new FragmentPhoneOrderItemPropertiesBinding((RelativeLayout) rootView, bConfirm,
          bCountMinus, bCountPlus, bCourseNumMinus, bCourseNumPlus, bGuestNumMinus, bGuestNumPlus,
          bLaterMinus, bLaterPlus, bRedactMods, etComment, llCountChange, llCourse, llDelay,
          tvCount, tvCourseNum, tvGuestNum, tvLater);
    }
    // getResourceName returns the package-qualified name of the id, so the message identifies the
    // absent view by name rather than by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

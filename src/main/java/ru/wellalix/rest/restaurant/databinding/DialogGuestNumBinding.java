/*
 * Holds typed references to the four required views of R.layout.dialog_guest_num: two buttons, a
 * RecyclerView and a title TextView. The inflate overloads build the tree and pass its root to
 * bind, which checks each child in order and throws naming the first missing id. Only a fully
 * resolved set reaches the private constructor, and getRoot returns the outer LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class DialogGuestNumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOverallCheck;

  @NonNull
  public final Button btnSeparateChecks;

  /**
   * A RecyclerView needs a layout manager and an adapter from the caller before it shows anything;
   * this binding sets neither.
   */
  @NonNull
  public final RecyclerView rvGuests;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogGuestNumBinding(@NonNull LinearLayout rootView, @NonNull Button btnOverallCheck,
      @NonNull Button btnSeparateChecks, @NonNull RecyclerView rvGuests,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnOverallCheck = btnOverallCheck;
    this.btnSeparateChecks = btnSeparateChecks;
    this.rvGuests = rvGuests;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuestNumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it. The parent is
   * also passed to the inflater so the root gets layout parameters from it.
   */
  @NonNull
  public static DialogGuestNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_guest_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuestNumBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    // Lookups run in declaration order. For example, if rvGuests is missing, both buttons are
    // found first, and id is left at R.id.rvGuests for the message.
    missingId: {
      id = R.id.btnOverallCheck;
      Button btnOverallCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnOverallCheck == null) {
        break missingId;
      }

      id = R.id.btnSeparateChecks;
      Button btnSeparateChecks = ViewBindings.findChildViewById(rootView, id);
      if (btnSeparateChecks == null) {
        break missingId;
      }

      id = R.id.rvGuests;
      RecyclerView rvGuests = ViewBindings.findChildViewById(rootView, id);
      if (rvGuests == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; otherwise this cast throws ClassCastException even though
      // every child was found.
      return new DialogGuestNumBinding((LinearLayout) rootView, btnOverallCheck, btnSeparateChecks,
          rvGuests, tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_two_button_footer layout, a LinearLayout root holding two required buttons and
 * a LinearLayout bar. inflate builds the tree and passes it to bind. bind checks btn_cancel,
 * btn_confirm and container_button_bar in that order and throws with the first missing one's
 * resource name. Because each lookup searches only below the given root, btn_confirm here never
 * matches the view of the same id in another layout's tree.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class DialogTwoButtonFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final LinearLayout containerButtonBar;

  /**
   * Runs only from bind after all three lookups succeed, so every field is non-null.
   */
  private DialogTwoButtonFooterBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull LinearLayout containerButtonBar) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.containerButtonBar = containerButtonBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTwoButtonFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTwoButtonFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this footer's root for bind; when attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_two_button_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTwoButtonFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id holds the current lookup's id, so a break reports it. With btn_cancel and
    // container_button_bar both missing, the message names btn_cancel, which is searched first.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.container_button_bar;
      LinearLayout containerButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (containerButtonBar == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a LinearLayout.
      return new DialogTwoButtonFooterBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          containerButtonBar);
    }
    // Turns the id into a name such as package:id/container_button_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

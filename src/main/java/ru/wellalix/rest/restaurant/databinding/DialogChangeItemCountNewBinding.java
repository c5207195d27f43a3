/*
 * Holds typed references to the item-count dialog views: add and subtract buttons, a count label,
 * a title, a comment field, a button container and a done view typed as TextView. Views come
 * either from inflate, which builds R.layout.dialog_change_item_count_new and passes it to bind,
 * or from bind called directly on an existing view. bind finds all seven children by id and builds
 * the binding only when every one is present; otherwise it throws a NullPointerException naming
 * the first missing id.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class DialogChangeItemCountNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final Button btnSub;

  @NonNull
  public final LinearLayout containerButton;

  @NonNull
  public final EditText fieldComment;

  @NonNull
  public final TextView labelCount;

  @NonNull
  public final TextView labelTitle;

  private DialogChangeItemCountNewBinding(@NonNull LinearLayout rootView, @NonNull Button btnAdd,
      @NonNull TextView btnDone, @NonNull Button btnSub, @NonNull LinearLayout containerButton,
      @NonNull EditText fieldComment, @NonNull TextView labelCount, @NonNull TextView labelTitle) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnDone = btnDone;
    this.btnSub = btnSub;
    this.containerButton = containerButton;
    this.fieldComment = fieldComment;
    this.labelCount = labelCount;
    this.labelTitle = labelTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeItemCountNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeItemCountNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent so the root's layout params come from it, but without attaching;
    // attaching happens below only on request, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_change_item_count_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeItemCountNewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step sets id before its lookup, so a break leaves id on the view that
    // was missing, and the code after the block turns it into a resource name for the message.
    // Lookups run in the order shown, so when two views are missing only the earlier one is
    // reported.
    missingId: {
      id = R.id.btn_add;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_done;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_sub;
      Button btnSub = ViewBindings.findChildViewById(rootView, id);
      if (btnSub == null) {
        break missingId;
      }

      id = R.id.container_button;
      LinearLayout containerButton = ViewBindings.findChildViewById(rootView, id);
      if (containerButton == null) {
        break missingId;
      }

      id = R.id.field_comment;
      EditText fieldComment = ViewBindings.findChildViewById(rootView, id);
      if (fieldComment == null) {
        break missingId;
      }

      id = R.id.label_count;
      TextView labelCount = ViewBindings.findChildViewById(rootView, id);
      if (labelCount == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException here,
      // even though all lookups succeeded.
      return new DialogChangeItemCountNewBinding((LinearLayout) rootView, btnAdd, btnDone, btnSub,
          containerButton, fieldComment, labelCount, labelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

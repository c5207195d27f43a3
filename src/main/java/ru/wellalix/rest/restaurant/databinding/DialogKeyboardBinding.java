/*
 * Gives typed access to R.layout.dialog_keyboard. Its children include a DigitalKeyboardView, a
 * confirm Button, a backspace ImageButton and a text field. The inflate overloads build the tree
 * and call bind. bind looks up each of the four ids in order and either returns a complete binding
 * or throws naming the first missing id. Nothing here wires the keyboard to the field; callers
 * connect the views themselves.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.view.DigitalKeyboardView;

/**
 * Typed references to the views of R.layout.dialog_keyboard, including a DigitalKeyboardView from
 * ru.wellalix.restart.view.
 */
public final class DialogKeyboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageButton ibBackspace;

  /**
   * The lookup is typed to DigitalKeyboardView, so a different view class under R.id.keyboard
   * fails with ClassCastException, not a missing-view error.
   */
  @NonNull
  public final DigitalKeyboardView keyboard;

  @NonNull
  public final TextView tvField;

  private DialogKeyboardBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull ImageButton ibBackspace, @NonNull DigitalKeyboardView keyboard,
      @NonNull TextView tvField) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ibBackspace = ibBackspace;
    this.keyboard = keyboard;
    this.tvField = tvField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater derive layout parameters for the root. With attachToParent
   * true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static DialogKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKeyboardBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    // The id variable outlives the block so that the throw after it can name whichever lookup
    // failed last.
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.ibBackspace;
      ImageButton ibBackspace = ViewBindings.findChildViewById(rootView, id);
      if (ibBackspace == null) {
        break missingId;
      }

      // Lookups run in declaration order. For example, if btnConfirm and ibBackspace are present
      // but keyboard is not, the exception names R.id.keyboard.
      id = R.id.keyboard;
      DigitalKeyboardView keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.tvField;
      TextView tvField = ViewBindings.findChildViewById(rootView, id);
      if (tvField == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws after all four lookups have passed.
      return new DialogKeyboardBinding((LinearLayout) rootView, btnConfirm, ibBackspace, keyboard,
          tvField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_progress layout, a LinearLayout root with two required views: an ImageView,
 * pan, and a TextView, tvMessage. inflate builds the tree and passes its root to bind. bind
 * searches for pan first and then tvMessage, throwing with the first missing one's resource name.
 * Otherwise it returns a holder whose fields and getRoot point into that same tree.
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

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pan;

  @NonNull
  public final TextView tvMessage;

  private DialogProgressBinding(@NonNull LinearLayout rootView, @NonNull ImageView pan,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.pan = pan;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's root rather than parent; attachToParent true
    // requires a non-null parent for the addView.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If pan is absent the block is left at once, so tvMessage is never searched and the message
    // names pan.
    missingId: {
      id = R.id.pan;
      ImageView pan = ViewBindings.findChildViewById(rootView, id);
      if (pan == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a LinearLayout.
      return new DialogProgressBinding((LinearLayout) rootView, pan, tvMessage);
    }
    // Turns the id into a readable name such as package:id/tvMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

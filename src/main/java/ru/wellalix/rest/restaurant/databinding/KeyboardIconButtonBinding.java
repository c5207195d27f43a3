/*
 * Binds the keyboard_icon_button layout, a LinearLayout holding one image button and two divider
 * views. inflate creates the view and hands it to bind. bind looks up the button, then the
 * horizontal and then the vertical divider, and throws with the first missing id's name. Otherwise
 * it returns a binding with all three set.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class KeyboardIconButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btn;

  /**
   * The dividers are typed as plain View, so a view of any type carrying the id is accepted.
   */
  @NonNull
  public final View vDeviderHor;

  @NonNull
  public final View vDeviderVer;

  private KeyboardIconButtonBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btn,
      @NonNull View vDeviderHor, @NonNull View vDeviderVer) {
    this.rootView = rootView;
    this.btn = btn;
    this.vDeviderHor = vDeviderHor;
    this.vDeviderVer = vDeviderVer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardIconButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardIconButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keyboard_icon_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardIconButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn;
      // btn is typed as ImageButton; a view with this id of an unrelated type makes this
      // assignment throw a ClassCastException.
      ImageButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.vDeviderHor;
      View vDeviderHor = ViewBindings.findChildViewById(rootView, id);
      if (vDeviderHor == null) {
        break missingId;
      }

      id = R.id.vDeviderVer;
      View vDeviderVer = ViewBindings.findChildViewById(rootView, id);
      if (vDeviderVer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new KeyboardIconButtonBinding((LinearLayout) rootView, btn, vDeviderHor, vDeviderVer);
    }
    // id holds the id whose lookup returned null, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

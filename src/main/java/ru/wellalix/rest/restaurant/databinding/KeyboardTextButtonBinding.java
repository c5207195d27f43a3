/*
 * Binds the keyboard_text_button layout, a LinearLayout holding one text button and two divider
 * views. It mirrors the icon variant in this package, differing only in the button's type and the
 * layout it inflates. bind checks the button and both dividers in that order. It throws on the
 * first one absent, or returns a binding with all of them set.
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

public final class KeyboardTextButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares the id btn with the icon variant but is typed as Button, so a layout where btn is some
   * other kind of view fails this binding with a ClassCastException.
   */
  @NonNull
  public final Button btn;

  @NonNull
  public final View vDeviderHor;

  @NonNull
  public final View vDeviderVer;

  private KeyboardTextButtonBinding(@NonNull LinearLayout rootView, @NonNull Button btn,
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
  public static KeyboardTextButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardTextButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the view is added below when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.keyboard_text_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardTextButtonBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the lookup that failed; if vDeviderHor is missing, vDeviderVer is
    // never searched for.
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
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

      return new KeyboardTextButtonBinding((LinearLayout) rootView, btn, vDeviderHor, vDeviderVer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout whose root is itself a single text view, so bind has nothing to search for and no
 * missing-ID path.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.wellalix.rest.restaurant.R;

public final class ListElementMenuBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView titleMenuName;

  private ListElementMenuBinding(@NonNull TextView rootView, @NonNull TextView titleMenuName) {
    this.rootView = rootView;
    this.titleMenuName = titleMenuName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListElementMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListElementMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_element_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListElementMenuBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null argument at run time, so the check is made by hand
    // and the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title and the root are the same object. A root of any other type fails this cast with
    // ClassCastException.
    TextView titleMenuName = (TextView) rootView;

    return new ListElementMenuBinding((TextView) rootView, titleMenuName);
  }
}

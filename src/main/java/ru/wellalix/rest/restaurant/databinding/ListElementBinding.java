/*
 * Binds the list_element layout, whose root is a single TextView, exposing that view both as the
 * root and as label. No child lookup happens, so bind only checks for null and casts.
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

public final class ListElementBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Always the same object as rootView.
   */
  @NonNull
  public final TextView label;

  private ListElementBinding(@NonNull TextView rootView, @NonNull TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListElementBinding bind(@NonNull View rootView) {
    // Checked explicitly because, with no child lookup, a null view would otherwise pass both
    // casts and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the label, so a root that is not a TextView throws ClassCastException
    // here.
    TextView label = (TextView) rootView;

    return new ListElementBinding((TextView) rootView, label);
  }
}

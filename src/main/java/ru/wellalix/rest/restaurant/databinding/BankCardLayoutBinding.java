/*
 * Binds the bank card layout, which has no bound children, so the holder only wraps its
 * LinearLayout root.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.wellalix.rest.restaurant.R;

public final class BankCardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BankCardLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BankCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is kept apart from the parent so bind receives the layout itself; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bank_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BankCardLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups there is no view ID to report, so a null root is rejected by parameter
    // name before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BankCardLayoutBinding((LinearLayout) rootView);
  }
}

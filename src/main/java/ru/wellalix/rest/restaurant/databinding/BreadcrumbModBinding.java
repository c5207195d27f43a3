/*
 * Binds the breadcrumb layout, whose root is itself a Button, so the holder needs no child lookups
 * and returns a binding unless the root is null.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.wellalix.rest.restaurant.R;

public final class BreadcrumbModBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  /**
   * Refers to the same Button as rootView.
   */
  @NonNull
  public final Button tvBreadcrumb;

  private BreadcrumbModBinding(@NonNull Button rootView, @NonNull Button tvBreadcrumb) {
    this.rootView = rootView;
    this.tvBreadcrumb = tvBreadcrumb;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static BreadcrumbModBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreadcrumbModBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.breadcrumb_mod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreadcrumbModBinding bind(@NonNull View rootView) {
    // A null root is rejected with the parameter name, since there is no view ID to report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields come from this one cast; a root of any other type throws ClassCastException.
    Button tvBreadcrumb = (Button) rootView;

    return new BreadcrumbModBinding((Button) rootView, tvBreadcrumb);
  }
}

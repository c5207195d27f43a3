/*
 * Binds the activity_pay layout, whose LinearLayout root doubles as the container field, and
 * resolves the precheck FrameLayout and the Toolbar beneath it by ID. Creation always runs through
 * bind. Callers either call it directly on an existing root, or call an inflate overload that
 * inflates the layout, optionally adds it to a parent, and then delegates to bind.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ActivityPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout precheckContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull FrameLayout precheckContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.precheckContainer = precheckContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    // Only a non-null parent is valid when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // No ID lookup is needed for container because it is the root, so it can never trigger the
      // missing-view error.
      LinearLayout container =  (LinearLayout) rootView;

      id = R.id.precheck_container;
      // The precheck container is checked before the toolbar, so when both are missing only
      // precheck_container appears in the exception.
      FrameLayout precheckContainer = ViewBindings.findChildViewById(rootView, id);
      if (precheckContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPayBinding((LinearLayout) rootView, container, precheckContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

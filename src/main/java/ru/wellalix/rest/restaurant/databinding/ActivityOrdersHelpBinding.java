/*
 * Holds direct references to the views of the activity_orders_help layout: a LinearLayout root
 * that contains three ImageViews and a Toolbar. Callers can inflate the layout through either
 * inflate overload or pass an already inflated root to bind. Both paths end in bind, which looks
 * up each required child by ID and builds the holder only when all four are found.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ActivityOrdersHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView animatedPrinter;

  @NonNull
  public final ImageView blackPercent;

  @NonNull
  public final ImageView redPercent;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every field.
   */
  private ActivityOrdersHelpBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView animatedPrinter, @NonNull ImageView blackPercent,
      @NonNull ImageView redPercent, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.animatedPrinter = animatedPrinter;
    this.blackPercent = blackPercent;
    this.redPercent = redPercent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrdersHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrdersHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root; attaching
    // is left to the next step.
    View root = inflater.inflate(R.layout.activity_orders_help, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrdersHelpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each ID is stored in id before its lookup, so when a lookup returns null and control
      // leaves the block, id names exactly the view that was missing.
      id = R.id.animated_printer;
      ImageView animatedPrinter = ViewBindings.findChildViewById(rootView, id);
      if (animatedPrinter == null) {
        break missingId;
      }

      id = R.id.black_percent;
      ImageView blackPercent = ViewBindings.findChildViewById(rootView, id);
      if (blackPercent == null) {
        break missingId;
      }

      id = R.id.red_percent;
      ImageView redPercent = ViewBindings.findChildViewById(rootView, id);
      if (redPercent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityOrdersHelpBinding((LinearLayout) rootView, animatedPrinter, blackPercent,
          redPercent, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

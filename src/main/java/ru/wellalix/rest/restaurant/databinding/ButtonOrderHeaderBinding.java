/*
 * Binds the order-header button layout: a FrameLayout root, also exposed as flBackground, plus a
 * main and a secondary text view. bind resolves the two texts by ID, subtext first. It either
 * returns the holder or throws naming the first missing view; both inflate overloads end in bind.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ButtonOrderHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final TextView tvSubText;

  @NonNull
  public final TextView tvText;

  private ButtonOrderHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flBackground, @NonNull TextView tvSubText, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.flBackground = flBackground;
    this.tvSubText = tvSubText;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonOrderHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonOrderHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_order_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonOrderHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The background frame is the root itself, so it is obtained by a cast, not a lookup, and
      // never takes the missing-ID path. id is first assigned after this, before the subtext
      // lookup.
      FrameLayout flBackground = (FrameLayout) rootView;

      id = R.id.tvSubText;
      TextView tvSubText = ViewBindings.findChildViewById(rootView, id);
      if (tvSubText == null) {
        break missingId;
      }

      // Reached only if the subtext was found; a missing tvText leaves id at its own ID for the
      // message.
      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new ButtonOrderHeaderBinding((FrameLayout) rootView, flBackground, tvSubText, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

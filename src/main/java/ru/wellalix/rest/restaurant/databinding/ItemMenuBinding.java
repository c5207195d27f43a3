/*
 * Wraps the item_menu layout, exposing its LinearLayout root and four children as final fields: a
 * CheckBox, two ImageViews and a TextView. inflate creates the views and passes the root to bind,
 * or a caller passes an existing root to bind directly. bind resolves every child first and
 * constructs the binding only when none is missing, so all fields of a returned instance are
 * non-null.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ItemMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox chbSelected;

  @NonNull
  public final ImageView imgCached;

  @NonNull
  public final ImageView imgNotCached;

  @NonNull
  public final TextView text;

  /**
   * Private; only bind calls it, after each of the four lookups has returned a view.
   */
  private ItemMenuBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chbSelected,
      @NonNull ImageView imgCached, @NonNull ImageView imgNotCached, @NonNull TextView text) {
    this.rootView = rootView;
    this.chbSelected = chbSelected;
    this.imgCached = imgCached;
    this.imgNotCached = imgNotCached;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent, so it carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always done by addView below rather than by the inflater, so parent must not
    // be null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The final cast requires rootView to be a LinearLayout. Lookups run in the order listed, and
   * the first one that returns null stops the rest.
   */
  @NonNull
  public static ItemMenuBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource id.
    int id;
    missingId: {
      // Assigning id before the lookup is what lets the code after the block report the right
      // view. If chbSelected is found but imgCached is not, id still equals R.id.imgCached at the
      // break.
      id = R.id.chbSelected;
      CheckBox chbSelected = ViewBindings.findChildViewById(rootView, id);
      if (chbSelected == null) {
        break missingId;
      }

      id = R.id.imgCached;
      ImageView imgCached = ViewBindings.findChildViewById(rootView, id);
      if (imgCached == null) {
        break missingId;
      }

      id = R.id.imgNotCached;
      ImageView imgNotCached = ViewBindings.findChildViewById(rootView, id);
      if (imgNotCached == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemMenuBinding((LinearLayout) rootView, chbSelected, imgCached, imgNotCached,
          text);
    }
    // Only a break reaches this point; the id is turned into its resource name so the message is
    // readable, and a NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_message layout, exposing its LinearLayout root and four views as final fields.
 * itemMessage is the root itself, while itemNew, tvDate and tvMessage are found among its
 * descendants. inflate creates the views and passes the root to bind, or a caller calls bind on an
 * existing root. bind builds the binding only after the three lookups succeed.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ItemMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemMessage;

  @NonNull
  public final CardView itemNew;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private; bind calls it with the same object as both rootView and itemMessage.
   */
  private ItemMessageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemMessage,
      @NonNull CardView itemNew, @NonNull TextView tvDate, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.itemMessage = itemMessage;
    this.itemNew = itemNew;
    this.tvDate = tvDate;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent and so stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; any attachment is done by addView, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, since it is cast both for itemMessage and for the
   * constructor.
   */
  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource id.
    int id;
    missingId: {
      // The root is not looked up, so this step cannot fail; a non-LinearLayout root throws
      // ClassCastException here instead.
      LinearLayout itemMessage = (LinearLayout) rootView;

      // id is set just before each search so that a break leaves the failing id in place. If
      // item_new is found but tvDate is not, the message names tvDate.
      id = R.id.item_new;
      CardView itemNew = ViewBindings.findChildViewById(rootView, id);
      if (itemNew == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new ItemMessageBinding((LinearLayout) rootView, itemMessage, itemNew, tvDate,
          tvMessage);
    }
    // Reached only by a break; the missing id is reported by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

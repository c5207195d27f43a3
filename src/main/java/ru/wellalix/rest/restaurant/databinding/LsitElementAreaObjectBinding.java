/*
 * Holds typed references to the five ID'd children of the lsit_element_area_object layout, whose
 * root is a RelativeLayout: a LinearLayout and four TextViews. Callers get an instance through
 * inflate, which creates the view tree and delegates to bind, or through bind on an existing view.
 * bind checks the children in declaration order and either returns a fully populated instance or
 * throws NullPointerException for the first absent ID.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class LsitElementAreaObjectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerSeats;

  @NonNull
  public final TextView labelAllSeats;

  @NonNull
  public final TextView labelFreeSeats;

  @NonNull
  public final TextView labelObject;

  @NonNull
  public final TextView titleDash;

  /**
   * Private so instances come only from bind, after all five children have been found non-null.
   */
  private LsitElementAreaObjectBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerSeats, @NonNull TextView labelAllSeats,
      @NonNull TextView labelFreeSeats, @NonNull TextView labelObject,
      @NonNull TextView titleDash) {
    this.rootView = rootView;
    this.containerSeats = containerSeats;
    this.labelAllSeats = labelAllSeats;
    this.labelFreeSeats = labelFreeSeats;
    this.labelObject = labelObject;
    this.titleDash = titleDash;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LsitElementAreaObjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LsitElementAreaObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lsit_element_area_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LsitElementAreaObjectBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Breaking out skips the return and falls to the error path with id left at the failing
    // lookup; a missing label_free_seats is reported by name even though container_seats and
    // label_all_seats were found.
    missingId: {
      id = R.id.container_seats;
      LinearLayout containerSeats = ViewBindings.findChildViewById(rootView, id);
      if (containerSeats == null) {
        break missingId;
      }

      id = R.id.label_all_seats;
      TextView labelAllSeats = ViewBindings.findChildViewById(rootView, id);
      if (labelAllSeats == null) {
        break missingId;
      }

      id = R.id.label_free_seats;
      TextView labelFreeSeats = ViewBindings.findChildViewById(rootView, id);
      if (labelFreeSeats == null) {
        break missingId;
      }

      id = R.id.label_object;
      TextView labelObject = ViewBindings.findChildViewById(rootView, id);
      if (labelObject == null) {
        break missingId;
      }

      id = R.id.title_dash;
      TextView titleDash = ViewBindings.findChildViewById(rootView, id);
      if (titleDash == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all lookups succeeded.
      return new LsitElementAreaObjectBinding((RelativeLayout) rootView, containerSeats,
          labelAllSeats, labelFreeSeats, labelObject, titleDash);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

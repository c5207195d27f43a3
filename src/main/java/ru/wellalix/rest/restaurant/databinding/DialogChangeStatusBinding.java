/*
 * Holds typed references to the status dialog views: an orange divider line as a plain View, a
 * ListView of variants and a title TextView, under a RelativeLayout root. inflate builds
 * R.layout.dialog_change_status, optionally adds it to a parent, and delegates to bind. bind
 * resolves the three children by id and then calls the private constructor.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class DialogChangeStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View lineOrange;

  @NonNull
  public final ListView listVariants;

  @NonNull
  public final TextView titleOrderSendToKitchen;

  private DialogChangeStatusBinding(@NonNull RelativeLayout rootView, @NonNull View lineOrange,
      @NonNull ListView listVariants, @NonNull TextView titleOrderSendToKitchen) {
    this.rootView = rootView;
    this.lineOrange = lineOrange;
    this.listVariants = listVariants;
    this.titleOrderSendToKitchen = titleOrderSendToKitchen;
  }

  /**
   * Returns the same view that was passed to bind, cast to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_change_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup records its id first; if findChildViewById returns null, the break jumps past
      // the return and that id is reported in the exception.
      id = R.id.line_orange;
      View lineOrange = ViewBindings.findChildViewById(rootView, id);
      if (lineOrange == null) {
        break missingId;
      }

      id = R.id.list_variants;
      ListView listVariants = ViewBindings.findChildViewById(rootView, id);
      if (listVariants == null) {
        break missingId;
      }

      id = R.id.title_order_send_to_kitchen;
      TextView titleOrderSendToKitchen = ViewBindings.findChildViewById(rootView, id);
      if (titleOrderSendToKitchen == null) {
        break missingId;
      }

      return new DialogChangeStatusBinding((RelativeLayout) rootView, lineOrange, listVariants,
          titleOrderSendToKitchen);
    }
    // getResourceName gives the full package:type/entry name of the id, which becomes the message
    // of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the guest-count dialog layout: a RelativeLayout root,
 * decrease and increase buttons, and a count label. The inflate methods build the view tree from
 * R.layout.dialog_change_guests_count and hand it to bind. bind can also be called on its own with
 * a view inflated elsewhere. It looks up each required child by id and builds the binding through
 * the private constructor, or throws a NullPointerException naming the missing id.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class DialogChangeGuestsCountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout RelativeLayout1;

  @NonNull
  public final Button buttonDecrease;

  @NonNull
  public final Button buttonIncrease;

  @NonNull
  public final TextView labelGuestsCount;

  private DialogChangeGuestsCountBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout RelativeLayout1, @NonNull Button buttonDecrease,
      @NonNull Button buttonIncrease, @NonNull TextView labelGuestsCount) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.buttonDecrease = buttonDecrease;
    this.buttonIncrease = buttonIncrease;
    this.labelGuestsCount = labelGuestsCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeGuestsCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeGuestsCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the next step, so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_change_guests_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeGuestsCountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      RelativeLayout RelativeLayout1 = (RelativeLayout) rootView;

      id = R.id.button_decrease;
      Button buttonDecrease = ViewBindings.findChildViewById(rootView, id);
      if (buttonDecrease == null) {
        break missingId;
      }

      id = R.id.button_increase;
      Button buttonIncrease = ViewBindings.findChildViewById(rootView, id);
      if (buttonIncrease == null) {
        break missingId;
      }

      id = R.id.label_guests_count;
      TextView labelGuestsCount = ViewBindings.findChildViewById(rootView, id);
      if (labelGuestsCount == null) {
        break missingId;
      }

      return new DialogChangeGuestsCountBinding((RelativeLayout) rootView, RelativeLayout1,
          buttonDecrease, buttonIncrease, labelGuestsCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

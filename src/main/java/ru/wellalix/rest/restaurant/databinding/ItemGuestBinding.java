/*
 * Wraps the item_guest layout, whose whole content is a single Button that is both the root and
 * btnGuestNum. bind only checks for null and casts, so nothing is looked up by id.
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

public final class ItemGuestBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button btnGuestNum;

  private ItemGuestBinding(@NonNull Button rootView, @NonNull Button btnGuestNum) {
    this.rootView = rootView;
    this.btnGuestNum = btnGuestNum;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_guest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuestBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a message naming it, because the casts below would pass
    // null through unchecked.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Button makes this cast throw ClassCastException.
    Button btnGuestNum = (Button) rootView;
    return new ItemGuestBinding((Button) rootView, btnGuestNum);
  }
}

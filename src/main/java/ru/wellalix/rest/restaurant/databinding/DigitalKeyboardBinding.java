/*
 * Binds the digital_keyboard layout, a LinearLayout root holding one required RecyclerView,
 * rvKeyboard. inflate builds the tree and calls bind, which finds the RecyclerView or throws
 * naming its id. getRoot returns the same root.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class DigitalKeyboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only found here; a RecyclerView shows no items until a layout manager and adapter are set on
   * it.
   */
  @NonNull
  public final RecyclerView rvKeyboard;

  private DigitalKeyboardBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvKeyboard) {
    this.rootView = rootView;
    this.rvKeyboard = rvKeyboard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DigitalKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DigitalKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's root; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.digital_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DigitalKeyboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break leaves id on R.id.rvKeyboard for the message below.
    missingId: {
      id = R.id.rvKeyboard;
      RecyclerView rvKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (rvKeyboard == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a LinearLayout.
      return new DigitalKeyboardBinding((LinearLayout) rootView, rvKeyboard);
    }
    // Resolves the id to a name like package:id/rvKeyboard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

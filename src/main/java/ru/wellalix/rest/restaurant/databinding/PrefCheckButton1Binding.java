/*
 * Binds the pref_check_button1 layout, a LinearLayout holding a single Button with ID
 * checkButton1. inflate creates the tree and passes it to bind, which returns the wrapper or
 * throws NullPointerException naming checkButton1 when that button is absent.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class PrefCheckButton1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button checkButton1;

  private PrefCheckButton1Binding(@NonNull LinearLayout rootView, @NonNull Button checkButton1) {
    this.rootView = rootView;
    this.checkButton1 = checkButton1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefCheckButton1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefCheckButton1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view the layout root even when a parent is given.
    View root = inflater.inflate(R.layout.pref_check_button1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefCheckButton1Binding bind(@NonNull View rootView) {
    // With one lookup the block has a single break, so on the error path id can only be
    // R.id.checkButton1.
    int id;
    missingId: {
      id = R.id.checkButton1;
      Button checkButton1 = ViewBindings.findChildViewById(rootView, id);
      if (checkButton1 == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new PrefCheckButton1Binding((LinearLayout) rootView, checkButton1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

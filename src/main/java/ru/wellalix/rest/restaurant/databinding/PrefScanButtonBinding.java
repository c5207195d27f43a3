/*
 * Binds the pref_scan_button layout, a LinearLayout whose one ID'd child is the ImageButton
 * scanButton. inflate loads the layout and hands its root to bind, which looks up scanButton and
 * either builds the wrapper or throws NullPointerException with that ID's resource name.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class PrefScanButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton scanButton;

  private PrefScanButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton scanButton) {
    this.rootView = rootView;
    this.scanButton = scanButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefScanButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefScanButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pref_scan_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefScanButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.scanButton;
      // The result is cast to ImageButton on assignment, so a view of another type under this ID
      // throws ClassCastException rather than yielding null.
      ImageButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      return new PrefScanButtonBinding((LinearLayout) rootView, scanButton);
    }
    // Reached only after the break, when no scanButton child exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

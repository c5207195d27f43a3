/*
 * Binds the item_area_string layout, which needs only a name text and a right border view under a
 * LinearLayout root. inflate creates the views and delegates to bind, which resolves both children
 * and throws if either is missing.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ItemAreaStringBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAreaObjectName;

  @NonNull
  public final View vRightBorder;

  private ItemAreaStringBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAreaObjectName, @NonNull View vRightBorder) {
    this.rootView = rootView;
    this.tvAreaObjectName = tvAreaObjectName;
    this.vRightBorder = vRightBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAreaStringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAreaStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Root is inflated unattached. If attachToParent is true, the caller must supply a non-null
    // parent, which receives the view through addView.
    View root = inflater.inflate(R.layout.item_area_string, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAreaStringBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tvAreaObjectName is checked before vRightBorder, so when both are absent the reported id
      // is tvAreaObjectName.
      id = R.id.tvAreaObjectName;
      TextView tvAreaObjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaObjectName == null) {
        break missingId;
      }

      id = R.id.vRightBorder;
      View vRightBorder = ViewBindings.findChildViewById(rootView, id);
      if (vRightBorder == null) {
        break missingId;
      }

      // Casting the root requires it to be a LinearLayout; otherwise this line throws
      // ClassCastException before any binding exists.
      return new ItemAreaStringBinding((LinearLayout) rootView, tvAreaObjectName, vRightBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

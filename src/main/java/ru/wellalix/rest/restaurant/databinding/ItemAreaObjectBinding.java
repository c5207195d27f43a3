/*
 * Caches the state icon, name text, orders-count text and right border of the item_area_object
 * layout behind final fields. inflate builds the layout from the resource and passes its root to
 * bind. bind looks up the four children in a fixed order and either returns a fully populated
 * binding or throws naming the missing id. getRoot returns the LinearLayout that was bound.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ItemAreaObjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAreaObjectState;

  @NonNull
  public final TextView tvAreaObjectName;

  @NonNull
  public final TextView tvAreaObjectOrdersCount;

  @NonNull
  public final View vRightBorder;

  private ItemAreaObjectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAreaObjectState, @NonNull TextView tvAreaObjectName,
      @NonNull TextView tvAreaObjectOrdersCount, @NonNull View vRightBorder) {
    this.rootView = rootView;
    this.ivAreaObjectState = ivAreaObjectState;
    this.tvAreaObjectName = tvAreaObjectName;
    this.tvAreaObjectOrdersCount = tvAreaObjectOrdersCount;
    this.vRightBorder = vRightBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAreaObjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAreaObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the parent's layout parameters on root
    // while the caller decides on attachment. A null parent with attachToParent set to true fails
    // at addView.
    View root = inflater.inflate(R.layout.item_area_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAreaObjectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first null, so each call reports only one
    // missing view, even if several are absent.
    missingId: {
      id = R.id.ivAreaObjectState;
      ImageView ivAreaObjectState = ViewBindings.findChildViewById(rootView, id);
      if (ivAreaObjectState == null) {
        break missingId;
      }

      id = R.id.tvAreaObjectName;
      TextView tvAreaObjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaObjectName == null) {
        break missingId;
      }

      id = R.id.tvAreaObjectOrdersCount;
      TextView tvAreaObjectOrdersCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaObjectOrdersCount == null) {
        break missingId;
      }

      id = R.id.vRightBorder;
      View vRightBorder = ViewBindings.findChildViewById(rootView, id);
      if (vRightBorder == null) {
        break missingId;
      }

      return new ItemAreaObjectBinding((LinearLayout) rootView, ivAreaObjectState,
          tvAreaObjectName, tvAreaObjectOrdersCount, vRightBorder);
    }
    // getResourceName turns the id left from the last lookup into its package:type/name form for
    // the message. The NullPointerException then propagates to whoever called inflate or bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

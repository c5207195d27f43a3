/*
 * Binds the item_payment_type layout, a LinearLayout header holding an arrow image, an inner
 * LinearLayout and a title. The root itself is also exposed as expandableHeaderLl. bind finds the
 * arrow, the inner layout and the title by id in that order, and throws with the first missing
 * id's name. The header field needs no lookup because it is the root.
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

public final class ItemPaymentTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView expandableArrow;

  @NonNull
  public final LinearLayout expandableHeaderFl;

  /**
   * Always the same object as rootView, so changes made through this field and through getRoot
   * affect one view.
   */
  @NonNull
  public final LinearLayout expandableHeaderLl;

  @NonNull
  public final TextView expandableTitle;

  private ItemPaymentTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView expandableArrow, @NonNull LinearLayout expandableHeaderFl,
      @NonNull LinearLayout expandableHeaderLl, @NonNull TextView expandableTitle) {
    this.rootView = rootView;
    this.expandableArrow = expandableArrow;
    this.expandableHeaderFl = expandableHeaderFl;
    this.expandableHeaderLl = expandableHeaderLl;
    this.expandableTitle = expandableTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.expandable_arrow;
      ImageView expandableArrow = ViewBindings.findChildViewById(rootView, id);
      if (expandableArrow == null) {
        break missingId;
      }

      id = R.id.expandable_header_fl;
      LinearLayout expandableHeaderFl = ViewBindings.findChildViewById(rootView, id);
      if (expandableHeaderFl == null) {
        break missingId;
      }

      // No lookup is made for this view: the root is cast and reused directly. id is left
      // unchanged because this step cannot break out of the block.
      LinearLayout expandableHeaderLl = (LinearLayout) rootView;

      id = R.id.expandable_title;
      TextView expandableTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandableTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as expandableHeaderLl.
      return new ItemPaymentTypeBinding((LinearLayout) rootView, expandableArrow, expandableHeaderFl,
          expandableHeaderLl, expandableTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

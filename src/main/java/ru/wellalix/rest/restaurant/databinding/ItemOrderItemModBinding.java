/*
 * Binds the item_order_item_mod layout: a LinearLayout with three text fields and an included
 * sub-layout. That sub-layout's view is wrapped in its own EditItemBinding instead of being
 * exposed as a plain view. bind looks up the children in order and builds the nested binding as
 * soon as its container is found. It returns only when all four are present; otherwise it throws
 * with the name of the first missing id.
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

public final class ItemOrderItemModBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, so the included layout's own views are reached as fields of llModModify.
   */
  @NonNull
  public final EditItemBinding llModModify;

  @NonNull
  public final TextView tvDishModCount;

  @NonNull
  public final TextView tvDishModName;

  @NonNull
  public final TextView tvDishModSum;

  private ItemOrderItemModBinding(@NonNull LinearLayout rootView,
      @NonNull EditItemBinding llModModify, @NonNull TextView tvDishModCount,
      @NonNull TextView tvDishModName, @NonNull TextView tvDishModSum) {
    this.rootView = rootView;
    this.llModModify = llModModify;
    this.tvDishModCount = tvDishModCount;
    this.tvDishModName = tvDishModName;
    this.tvDishModSum = tvDishModSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderItemModBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderItemModBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_order_item_mod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderItemModBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llModModify;
      // Found as a plain View because only its presence is checked here; its contents are checked
      // by EditItemBinding.bind.
      View llModModify = ViewBindings.findChildViewById(rootView, id);
      if (llModModify == null) {
        break missingId;
      }
      // Built before the remaining text views are looked up. Any exception thrown inside the
      // nested bind escapes from here, and the three text views are then never checked.
      EditItemBinding binding_llModModify = EditItemBinding.bind(llModModify);

      id = R.id.tvDishModCount;
      TextView tvDishModCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDishModCount == null) {
        break missingId;
      }

      id = R.id.tvDishModName;
      TextView tvDishModName = ViewBindings.findChildViewById(rootView, id);
      if (tvDishModName == null) {
        break missingId;
      }

      id = R.id.tvDishModSum;
      TextView tvDishModSum = ViewBindings.findChildViewById(rootView, id);
      if (tvDishModSum == null) {
        break missingId;
      }

      return new ItemOrderItemModBinding((LinearLayout) rootView, binding_llModModify,
          tvDishModCount, tvDishModName, tvDishModSum);
    }
    // id is whichever of the four ids failed last; a failure inside the nested bind never reaches
    // this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

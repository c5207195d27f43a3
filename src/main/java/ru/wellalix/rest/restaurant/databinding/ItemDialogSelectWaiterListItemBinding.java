/*
 * Binds the item_dialog_select_waiter_list_item layout: a LinearLayout root, an image marking the
 * current selection, and a text view that uses the platform id android.R.id.text1. bind reuses the
 * root as the background field and looks up the two children. It throws a NullPointerException
 * naming the first one missing.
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

public final class ItemDialogSelectWaiterListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final ImageView isCurrentSelect;

  @NonNull
  public final TextView text1;

  private ItemDialogSelectWaiterListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout background, @NonNull ImageView isCurrentSelect,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.background = background;
    this.isCurrentSelect = isCurrentSelect;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogSelectWaiterListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogSelectWaiterListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.item_dialog_select_waiter_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogSelectWaiterListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // background is the root itself, so it is never null here, but the root must be a
      // LinearLayout. This cast runs before any lookup and throws ClassCastException otherwise.
      LinearLayout background = (LinearLayout) rootView;

      id = R.id.is_current_select;
      ImageView isCurrentSelect = ViewBindings.findChildViewById(rootView, id);
      if (isCurrentSelect == null) {
        break missingId;
      }

      // The text view is looked up under the framework id android.R.id.text1 rather than an app
      // id, so the layout must declare it with that id.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new ItemDialogSelectWaiterListItemBinding((LinearLayout) rootView, background,
          isCurrentSelect, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

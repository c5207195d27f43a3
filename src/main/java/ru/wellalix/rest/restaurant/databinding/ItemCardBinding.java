/*
 * Exposes the call icon, number text, selection image and name text of the item_card layout, along
 * with the root container under a second name. inflate builds the layout and passes its root to
 * bind. bind looks up four children by id and returns a binding whose rootView and cardItemLl
 * fields refer to the same LinearLayout. A missing child stops binding with a NullPointerException
 * that names its resource id.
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

public final class ItemCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView callIcon;

  @NonNull
  public final LinearLayout cardItemLl;

  @NonNull
  public final TextView cardNum;

  @NonNull
  public final ImageView cardSelected;

  @NonNull
  public final TextView listItemName;

  private ItemCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView callIcon,
      @NonNull LinearLayout cardItemLl, @NonNull TextView cardNum,
      @NonNull ImageView cardSelected, @NonNull TextView listItemName) {
    this.rootView = rootView;
    this.callIcon = callIcon;
    this.cardItemLl = cardItemLl;
    this.cardNum = cardNum;
    this.cardSelected = cardSelected;
    this.listItemName = listItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent would fail at addView; with false the caller gets a
    // detached root.
    View root = inflater.inflate(R.layout.item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.call_icon;
      ImageView callIcon = ViewBindings.findChildViewById(rootView, id);
      if (callIcon == null) {
        break missingId;
      }

      // cardItemLl is the root view rather than a child, so it needs no lookup and no null check.
      // The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout cardItemLl = (LinearLayout) rootView;

      // Lookups run in the order call_icon, card_num, card_selected, list_item_name. id always
      // holds the one being tried, which is what the error message reports.
      id = R.id.card_num;
      TextView cardNum = ViewBindings.findChildViewById(rootView, id);
      if (cardNum == null) {
        break missingId;
      }

      id = R.id.card_selected;
      ImageView cardSelected = ViewBindings.findChildViewById(rootView, id);
      if (cardSelected == null) {
        break missingId;
      }

      id = R.id.list_item_name;
      TextView listItemName = ViewBindings.findChildViewById(rootView, id);
      if (listItemName == null) {
        break missingId;
      }

      return new ItemCardBinding((LinearLayout) rootView, callIcon, cardItemLl, cardNum,
          cardSelected, listItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item-description layout, rooted in a RelativeLayout, to typed references for a close
 * button, an item image and a description text. Either inflate overload inflates
 * fragment_phone_order_item_description and passes the root to bind, or bind can be called on a
 * view already inflated from that layout. bind finds the three children and throws
 * NullPointerException naming the first absent id, so a built instance has no null field.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class FragmentPhoneOrderItemDescriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bClose;

  @NonNull
  public final ImageView ivItemImage;

  @NonNull
  public final TextView tvItemDescription;

  private FragmentPhoneOrderItemDescriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button bClose, @NonNull ImageView ivItemImage,
      @NonNull TextView tvItemDescription) {
    this.rootView = rootView;
    this.bClose = bClose;
    this.ivItemImage = ivItemImage;
    this.tvItemDescription = tvItemDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneOrderItemDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneOrderItemDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attachToRoot false so it can still shape the root's
    // layout params, while attaching is done by addView below only when asked; with attachToParent
    // true the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_phone_order_item_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneOrderItemDescriptionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.bClose;
      Button bClose = ViewBindings.findChildViewById(rootView, id);
      if (bClose == null) {
        break missingId;
      }

      id = R.id.ivItemImage;
      ImageView ivItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage == null) {
        break missingId;
      }

      id = R.id.tvItemDescription;
      TextView tvItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDescription == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three lookups succeed, so a root of
      // another type fails here with ClassCastException, not the missing-view error.
      return new FragmentPhoneOrderItemDescriptionBinding((RelativeLayout) rootView, bClose,
          ivItemImage, tvItemDescription);
    }
    // id still holds the id tried last, so if only ivItemImage is absent the message names that
    // id, not bClose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

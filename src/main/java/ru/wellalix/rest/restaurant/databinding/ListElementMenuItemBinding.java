/*
 * Binds a menu entry row: a relative layout root with a linear container, two images and three
 * text labels. inflate builds the row from its layout resource and passes it to bind, which checks
 * the six children in a fixed order and throws if any is absent. RelativeLayout1 is not a separate
 * child but the root itself, so it and getRoot return the same object.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ListElementMenuItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout RelativeLayout1;

  @NonNull
  public final LinearLayout containerMain;

  @NonNull
  public final ImageView imgImage;

  @NonNull
  public final ImageView imgStopped;

  @NonNull
  public final TextView labelMenuItemName;

  @NonNull
  public final TextView labelPrice;

  @NonNull
  public final TextView labelSearchComment;

  private ListElementMenuItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout RelativeLayout1, @NonNull LinearLayout containerMain,
      @NonNull ImageView imgImage, @NonNull ImageView imgStopped,
      @NonNull TextView labelMenuItemName, @NonNull TextView labelPrice,
      @NonNull TextView labelSearchComment) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.containerMain = containerMain;
    this.imgImage = imgImage;
    this.imgStopped = imgStopped;
    this.labelMenuItemName = labelMenuItemName;
    this.labelPrice = labelPrice;
    this.labelSearchComment = labelSearchComment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListElementMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListElementMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets layout parameters come from it. addView
    // below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_element_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListElementMenuItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so after a break it holds the first ID in this order that was
    // not found.
    missingId: {
      // Casting first means a root of the wrong type fails with ClassCastException before any
      // child is searched. The result backs the RelativeLayout1 field.
      RelativeLayout view = (RelativeLayout) rootView;

      id = R.id.container_main;
      LinearLayout containerMain = ViewBindings.findChildViewById(rootView, id);
      if (containerMain == null) {
        break missingId;
      }

      id = R.id.img_image;
      ImageView imgImage = ViewBindings.findChildViewById(rootView, id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.img_stopped;
      ImageView imgStopped = ViewBindings.findChildViewById(rootView, id);
      if (imgStopped == null) {
        break missingId;
      }

      id = R.id.label_menu_item_name;
      TextView labelMenuItemName = ViewBindings.findChildViewById(rootView, id);
      if (labelMenuItemName == null) {
        break missingId;
      }

      id = R.id.label_price;
      TextView labelPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelPrice == null) {
        break missingId;
      }

      id = R.id.label_search_comment;
      TextView labelSearchComment = ViewBindings.findChildViewById(rootView, id);
      if (labelSearchComment == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed, so every non-null field holds a real view. The
      // first two arguments are the same root object.
      return new ListElementMenuItemBinding((RelativeLayout) rootView, view, containerMain, imgImage,
          imgStopped, labelMenuItemName, labelPrice, labelSearchComment);
    }
    // Yields a full name such as "ru.wellalix.rest.restaurant:id/label_price".
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resolved name. NullPointerException is thrown
    // even though the cause is a view absent from the layout, not a null argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

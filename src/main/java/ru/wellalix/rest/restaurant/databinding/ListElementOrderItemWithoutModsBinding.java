/*
 * Wraps one inflated list_element_order_item_without_mods layout and exposes its delete button,
 * containers, later-time icon and text labels as final fields, so callers avoid repeated view
 * lookups. Both inflate overloads lead into bind. bind resolves each child by id and throws if any
 * is absent, so a constructed instance has all ten view fields non-null. The root RelativeLayout
 * doubles as containerOrderItemList, and getRoot returns that same object.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ListElementOrderItemWithoutModsBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; it is the same object as containerOrderItemList.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final RelativeLayout containerForShift;

  @NonNull
  public final LinearLayout containerLaterTime;

  @NonNull
  public final RelativeLayout containerOrderItemList;

  @NonNull
  public final ImageView imgLater;

  @NonNull
  public final TextView labelDishCount;

  @NonNull
  public final TextView labelDishPrice;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final TextView lableLastModTime;

  @NonNull
  public final TextView lableLaterTime;

  /**
   * Private, so an instance can only be obtained through bind, which has already checked every
   * view.
   */
  private ListElementOrderItemWithoutModsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnDelete, @NonNull RelativeLayout containerForShift,
      @NonNull LinearLayout containerLaterTime, @NonNull RelativeLayout containerOrderItemList,
      @NonNull ImageView imgLater, @NonNull TextView labelDishCount,
      @NonNull TextView labelDishPrice, @NonNull TextView labelTitle,
      @NonNull TextView lableLastModTime, @NonNull TextView lableLaterTime) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.containerForShift = containerForShift;
    this.containerLaterTime = containerLaterTime;
    this.containerOrderItemList = containerOrderItemList;
    this.imgLater = imgLater;
    this.labelDishCount = labelDishCount;
    this.labelDishPrice = labelDishPrice;
    this.labelTitle = labelTitle;
    this.lableLastModTime = lableLastModTime;
    this.lableLaterTime = lableLaterTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListElementOrderItemWithoutModsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout's root layout_ attributes are not turned into LayoutParams,
    // and the view stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListElementOrderItemWithoutModsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets LayoutParams be built for the parent's type while
    // returning the inflated view itself rather than the parent; attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.list_element_order_item_without_mods, parent, false);
    // Callers passing true must also pass a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListElementOrderItemWithoutModsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out to the error path after it, and id then holds
    // the resource id of the view that was not found.
    missingId: {
      // id is set before each lookup, so after a break it names exactly the missing view. For
      // example, if label_title is absent, the message reports that id, and the two later labels
      // are never searched.
      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.container_for_shift;
      RelativeLayout containerForShift = ViewBindings.findChildViewById(rootView, id);
      if (containerForShift == null) {
        break missingId;
      }

      id = R.id.container_later_time;
      LinearLayout containerLaterTime = ViewBindings.findChildViewById(rootView, id);
      if (containerLaterTime == null) {
        break missingId;
      }

      // The container field is the root view itself, so it needs no lookup or null check; a root
      // that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout containerOrderItemList = (RelativeLayout) rootView;

      id = R.id.img_later;
      ImageView imgLater = ViewBindings.findChildViewById(rootView, id);
      if (imgLater == null) {
        break missingId;
      }

      id = R.id.label_dish_count;
      TextView labelDishCount = ViewBindings.findChildViewById(rootView, id);
      if (labelDishCount == null) {
        break missingId;
      }

      id = R.id.label_dish_price;
      TextView labelDishPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelDishPrice == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.lable_last_mod_time;
      TextView lableLastModTime = ViewBindings.findChildViewById(rootView, id);
      if (lableLastModTime == null) {
        break missingId;
      }

      id = R.id.lable_later_time;
      TextView lableLaterTime = ViewBindings.findChildViewById(rootView, id);
      if (lableLaterTime == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, which is what lets all the fields be
      // declared non-null.
      return new ListElementOrderItemWithoutModsBinding((RelativeLayout) rootView, btnDelete,
          containerForShift, containerLaterTime, containerOrderItemList, imgLater, labelDishCount,
          labelDishPrice, labelTitle, lableLastModTime, lableLaterTime);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a NullPointerException naming the id instead of a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

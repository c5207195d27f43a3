/*
 * Binds the new_list_element_order_item layout, a RelativeLayout row with two buttons, several
 * containers, an ImageView and five TextViews. bind resolves eleven required children in order
 * plus two that may be null, then returns an instance whose public fields mirror them. btnEditMods
 * is typed as the app's NumberedButton, so the view under btn_edit_mods must be that class or the
 * assignment in bind throws ClassCastException.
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
import ru.wellalix.rest.restaurant.view.NumberedButton;

public final class NewListElementOrderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final NumberedButton btnEditMods;

  @NonNull
  public final RelativeLayout containerForShift;

  @NonNull
  public final LinearLayout containerLaterTime;

  @NonNull
  public final LinearLayout containerMods;

  /**
   * Refers to the root view itself; it has no separate lookup.
   */
  @NonNull
  public final RelativeLayout containerOrderItemList;

  /**
   * Nullable: bind stores whatever the lookup returned, including null, so callers must check
   * before use.
   */
  @Nullable
  public final LinearLayout conteiner;

  /**
   * Same rule as conteiner: null when the layout has no conteiner_last_mod_time view.
   */
  @Nullable
  public final LinearLayout conteinerLastModTime;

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
   * Stores references only; every non-null guarantee is established by bind before this is called.
   */
  private NewListElementOrderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnDelete, @NonNull NumberedButton btnEditMods,
      @NonNull RelativeLayout containerForShift, @NonNull LinearLayout containerLaterTime,
      @NonNull LinearLayout containerMods, @NonNull RelativeLayout containerOrderItemList,
      @Nullable LinearLayout conteiner, @Nullable LinearLayout conteinerLastModTime,
      @NonNull ImageView imgLater, @NonNull TextView labelDishCount,
      @NonNull TextView labelDishPrice, @NonNull TextView labelTitle,
      @NonNull TextView lableLastModTime, @NonNull TextView lableLaterTime) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEditMods = btnEditMods;
    this.containerForShift = containerForShift;
    this.containerLaterTime = containerLaterTime;
    this.containerMods = containerMods;
    this.containerOrderItemList = containerOrderItemList;
    this.conteiner = conteiner;
    this.conteinerLastModTime = conteinerLastModTime;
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
  public static NewListElementOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListElementOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so root is the row itself, never the parent; attaching is
    // done separately.
    View root = inflater.inflate(R.layout.new_list_element_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListElementOrderItemBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing required one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_delete;
      // Checks run in declaration order, so btn_delete is reported first even when several IDs are
      // missing.
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit_mods;
      NumberedButton btnEditMods = ViewBindings.findChildViewById(rootView, id);
      if (btnEditMods == null) {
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

      id = R.id.container_mods;
      LinearLayout containerMods = ViewBindings.findChildViewById(rootView, id);
      if (containerMods == null) {
        break missingId;
      }

      // The root cast to RelativeLayout, so this is the same object getRoot returns.
      RelativeLayout containerOrderItemList = (RelativeLayout) rootView;

      // These two containers are optional in the layout.
      LinearLayout conteiner = ViewBindings.findChildViewById(rootView, R.id.conteiner);

      // These lookups never assign id and never break, so a null result is simply kept and later
      // error messages still name the right view.
      LinearLayout conteinerLastModTime = ViewBindings.findChildViewById(rootView,
          R.id.conteiner_last_mod_time);

      // Required lookups resume; if img_later is missing, id was just set to R.id.img_later and
      // the error names it, not container_mods.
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

      // Argument order matches the constructor's parameters; the two optional containers may be
      // passed as null.
      return new NewListElementOrderItemBinding((RelativeLayout) rootView, btnDelete, btnEditMods,
          containerForShift, containerLaterTime, containerMods, containerOrderItemList, conteiner,
          conteinerLastModTime, imgLater, labelDishCount, labelDishPrice, labelTitle,
          lableLastModTime, lableLaterTime);
    }
    // Error path: formats the ID of the first missing required view into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

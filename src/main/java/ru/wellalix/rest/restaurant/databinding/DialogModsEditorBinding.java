/*
 * Holds typed references to the views of the dialog_mods_editor layout, so callers reach each view
 * through a field instead of repeated lookups. Both inflate overloads inflate the layout and hand
 * its root to bind. bind looks up all sixteen required child views by id in a fixed order and
 * throws on the first one that is absent. Only when every lookup succeeds does it call the private
 * constructor, so an instance never exists with a missing view. Every reference is final and set
 * once, and getRoot returns the same root that bind received.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class DialogModsEditorBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot and typed as RelativeLayout because
   * bind casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnDone;

  @NonNull
  public final LinearLayout containerForLists;

  @NonNull
  public final RelativeLayout containerSelectedMods;

  @NonNull
  public final RelativeLayout containerTitle;

  @NonNull
  public final LinearLayout headerListSelectedMods;

  @NonNull
  public final TextView labelTotalSum;

  @NonNull
  public final View lineGray;

  @NonNull
  public final View lineGray2;

  @NonNull
  public final View lineOrange;

  @NonNull
  public final View lineOrange2;

  @NonNull
  public final ExpandableListView listModsAndGroups;

  @NonNull
  public final ListView listSelectedMods;

  @NonNull
  public final View shadowLeftToRight;

  @NonNull
  public final TextView titleDishName;

  @NonNull
  public final TextView titleName;

  @NonNull
  public final TextView titlePrice;

  private DialogModsEditorBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnDone,
      @NonNull LinearLayout containerForLists, @NonNull RelativeLayout containerSelectedMods,
      @NonNull RelativeLayout containerTitle, @NonNull LinearLayout headerListSelectedMods,
      @NonNull TextView labelTotalSum, @NonNull View lineGray, @NonNull View lineGray2,
      @NonNull View lineOrange, @NonNull View lineOrange2, @NonNull ExpandableListView listModsAndGroups,
      @NonNull ListView listSelectedMods, @NonNull View shadowLeftToRight,
      @NonNull TextView titleDishName, @NonNull TextView titleName, @NonNull TextView titlePrice) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.containerForLists = containerForLists;
    this.containerSelectedMods = containerSelectedMods;
    this.containerTitle = containerTitle;
    this.headerListSelectedMods = headerListSelectedMods;
    this.labelTotalSum = labelTotalSum;
    this.lineGray = lineGray;
    this.lineGray2 = lineGray2;
    this.lineOrange = lineOrange;
    this.lineOrange2 = lineOrange2;
    this.listModsAndGroups = listModsAndGroups;
    this.listSelectedMods = listSelectedMods;
    this.shadowLeftToRight = shadowLeftToRight;
    this.titleDishName = titleDishName;
    this.titleName = titleName;
    this.titlePrice = titlePrice;
  }

  /**
   * Returns the exact view bind was given, so the fields all point into the tree that this root
   * heads.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to produce layout
   * params, and the caller supplies them when adding the view.
   */
  @NonNull
  public static DialogModsEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModsEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params, and attaching is always
    // false here: with true, inflate would return the parent instead of the layout's root, and
    // bind needs the root.
    View root = inflater.inflate(R.layout.dialog_mods_editor, parent, false);
    // Attaching needs a non-null parent; with a null parent and attachToParent true, this call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModsEditorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so a break leaves id on the missing view. The
    // order decides which view is reported when several are absent: with btn_done and title_price
    // both missing, the message names btn_done, and title_price is never searched.
    missingId: {
      id = R.id.btn_done;
      // findChildViewById searches below rootView and returns null rather than throwing when no
      // view carries the id.
      ImageButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.container_for_lists;
      LinearLayout containerForLists = ViewBindings.findChildViewById(rootView, id);
      if (containerForLists == null) {
        break missingId;
      }

      id = R.id.container_selected_mods;
      RelativeLayout containerSelectedMods = ViewBindings.findChildViewById(rootView, id);
      if (containerSelectedMods == null) {
        break missingId;
      }

      id = R.id.container_title;
      RelativeLayout containerTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitle == null) {
        break missingId;
      }

      id = R.id.header_list_selected_mods;
      LinearLayout headerListSelectedMods = ViewBindings.findChildViewById(rootView, id);
      if (headerListSelectedMods == null) {
        break missingId;
      }

      id = R.id.label_total_sum;
      TextView labelTotalSum = ViewBindings.findChildViewById(rootView, id);
      if (labelTotalSum == null) {
        break missingId;
      }

      id = R.id.line_gray;
      View lineGray = ViewBindings.findChildViewById(rootView, id);
      if (lineGray == null) {
        break missingId;
      }

      id = R.id.line_gray_2;
      View lineGray2 = ViewBindings.findChildViewById(rootView, id);
      if (lineGray2 == null) {
        break missingId;
      }

      id = R.id.line_orange;
      View lineOrange = ViewBindings.findChildViewById(rootView, id);
      if (lineOrange == null) {
        break missingId;
      }

      id = R.id.line_orange_2;
      View lineOrange2 = ViewBindings.findChildViewById(rootView, id);
      if (lineOrange2 == null) {
        break missingId;
      }

      id = R.id.list_mods_and_groups;
      ExpandableListView listModsAndGroups = ViewBindings.findChildViewById(rootView, id);
      if (listModsAndGroups == null) {
        break missingId;
      }

      id = R.id.list_selected_mods;
      ListView listSelectedMods = ViewBindings.findChildViewById(rootView, id);
      if (listSelectedMods == null) {
        break missingId;
      }

      id = R.id.shadow_left_to_right;
      View shadowLeftToRight = ViewBindings.findChildViewById(rootView, id);
      if (shadowLeftToRight == null) {
        break missingId;
      }

      id = R.id.title_dish_name;
      TextView titleDishName = ViewBindings.findChildViewById(rootView, id);
      if (titleDishName == null) {
        break missingId;
      }

      id = R.id.title_name;
      TextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      id = R.id.title_price;
      TextView titlePrice = ViewBindings.findChildViewById(rootView, id);
      if (titlePrice == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, so bind must be
      // given the root of dialog_mods_editor or an equally shaped tree.
      return new DialogModsEditorBinding((RelativeLayout) rootView, btnDone, containerForLists,
          containerSelectedMods, containerTitle, headerListSelectedMods, labelTotalSum, lineGray,
          lineGray2, lineOrange, lineOrange2, listModsAndGroups, listSelectedMods,
          shadowLeftToRight, titleDishName, titleName, titlePrice);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, for example
    // ending in id/line_gray_2, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // This escapes through both inflate overloads, since each ends by calling bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the ten required children of R.layout.dialog_menu, among them a
 * ListView, an OK button, title and label TextViews, and plain Views. The inflate overloads create
 * the tree and pass its root to bind. bind resolves each id in a fixed order, throws naming the
 * first one absent, and otherwise builds the binding through the private constructor. getRoot
 * returns the outer LinearLayout for placing in a dialog or parent.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class DialogMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a plain View, so any view class under R.id.bottom_uderline is accepted; the field
   * name follows that id as written.
   */
  @NonNull
  public final View bottomUderline;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final RelativeLayout containerDialogTitle;

  /**
   * A LinearLayout bound from R.id.empty; this class does not connect it to listMenu or any other
   * view.
   */
  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final TextView labelTable;

  /**
   * The binding only exposes the ListView; setting its adapter and any empty view is left to
   * callers.
   */
  @NonNull
  public final ListView listMenu;

  @NonNull
  public final View middleUnderline;

  @NonNull
  public final TextView titleMenu;

  @NonNull
  public final TextView titleNewOrder;

  @NonNull
  public final TextView titleNoMenu;

  private DialogMenuBinding(@NonNull LinearLayout rootView, @NonNull View bottomUderline,
      @NonNull Button btnOk, @NonNull RelativeLayout containerDialogTitle,
      @NonNull LinearLayout empty, @NonNull TextView labelTable, @NonNull ListView listMenu,
      @NonNull View middleUnderline, @NonNull TextView titleMenu,
      @NonNull TextView titleNewOrder, @NonNull TextView titleNoMenu) {
    this.rootView = rootView;
    this.bottomUderline = bottomUderline;
    this.btnOk = btnOk;
    this.containerDialogTitle = containerDialogTitle;
    this.empty = empty;
    this.labelTable = labelTable;
    this.listMenu = listMenu;
    this.middleUnderline = middleUnderline;
    this.titleMenu = titleMenu;
    this.titleNewOrder = titleNewOrder;
    this.titleNoMenu = titleNoMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because addView is called on it. The parent
   * is also given to the inflater so the root's layout parameters match it.
   */
  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    // Each lookup stores its id before searching, so a break always leaves id naming the view that
    // failed. For example, if only list_menu is missing, five lookups succeed and the message
    // names R.id.list_menu.
    missingId: {
      id = R.id.bottom_uderline;
      View bottomUderline = ViewBindings.findChildViewById(rootView, id);
      if (bottomUderline == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.container_dialog_title;
      RelativeLayout containerDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerDialogTitle == null) {
        break missingId;
      }

      // The view is fetched as a LinearLayout, so a different class under R.id.empty fails with
      // ClassCastException at this assignment.
      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.label_table;
      TextView labelTable = ViewBindings.findChildViewById(rootView, id);
      if (labelTable == null) {
        break missingId;
      }

      id = R.id.list_menu;
      ListView listMenu = ViewBindings.findChildViewById(rootView, id);
      if (listMenu == null) {
        break missingId;
      }

      id = R.id.middle_underline;
      View middleUnderline = ViewBindings.findChildViewById(rootView, id);
      if (middleUnderline == null) {
        break missingId;
      }

      id = R.id.title_menu;
      TextView titleMenu = ViewBindings.findChildViewById(rootView, id);
      if (titleMenu == null) {
        break missingId;
      }

      id = R.id.title_new_order;
      TextView titleNewOrder = ViewBindings.findChildViewById(rootView, id);
      if (titleNewOrder == null) {
        break missingId;
      }

      id = R.id.title_no_menu;
      TextView titleNoMenu = ViewBindings.findChildViewById(rootView, id);
      if (titleNoMenu == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null. The LinearLayout cast on rootView is
      // the one remaining check.
      return new DialogMenuBinding((LinearLayout) rootView, bottomUderline, btnOk,
          containerDialogTitle, empty, labelTable, listMenu, middleUnderline, titleMenu,
          titleNewOrder, titleNoMenu);
    }
    // getResourceName turns the int id into its resource name, so the message names the id instead
    // of a number. The exception is not caught here, and no binding is created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

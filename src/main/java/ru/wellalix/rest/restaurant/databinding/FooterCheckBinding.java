/*
 * Gives typed access to eighteen views of the footer_check layout under a RelativeLayout root: one
 * TableLayout, four TableRow views and thirteen TextView fields. Both inflate overloads build the
 * tree and hand it to bind. bind searches the root's descendants for each ID in a fixed order
 * (label_ fields first, then the rows, the table and the title_ fields) and only then casts the
 * root and constructs the binding. Any absent ID stops the search and throws, so no public field
 * of a returned binding is null.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class FooterCheckBinding implements ViewBinding {
  /**
   * The RelativeLayout root is kept private and exposed only through getRoot, which returns it
   * with its precise type rather than as a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView labelAvans;

  @NonNull
  public final TextView labelCard;

  @NonNull
  public final TextView labelDiscount;

  @NonNull
  public final TextView labelDiscountName;

  @NonNull
  public final TextView labelDiscountSum;

  @NonNull
  public final TextView labelTotal;

  @NonNull
  public final TextView labelTotalByOrder;

  /**
   * The four TableRow fields hold whole row views rather than single texts, so a row and all it
   * contains can be handled at once.
   */
  @NonNull
  public final TableRow rowAvanc;

  @NonNull
  public final TableRow rowCard;

  @NonNull
  public final TableRow rowItemsDiscount;

  @NonNull
  public final TableRow rowOrderDiscount;

  @NonNull
  public final TableLayout tableTotal;

  @NonNull
  public final TextView titleAvans;

  @NonNull
  public final TextView titleCard;

  @NonNull
  public final TextView titleDashes;

  @NonNull
  public final TextView titleDiscount;

  @NonNull
  public final TextView titleTotal;

  @NonNull
  public final TextView titleTotalByOrder;

  /**
   * Private and taking all eighteen views plus the root in field order; only bind calls it, once
   * every lookup has succeeded.
   */
  private FooterCheckBinding(@NonNull RelativeLayout rootView, @NonNull TextView labelAvans,
      @NonNull TextView labelCard, @NonNull TextView labelDiscount,
      @NonNull TextView labelDiscountName, @NonNull TextView labelDiscountSum,
      @NonNull TextView labelTotal, @NonNull TextView labelTotalByOrder,
      @NonNull TableRow rowAvanc, @NonNull TableRow rowCard, @NonNull TableRow rowItemsDiscount,
      @NonNull TableRow rowOrderDiscount, @NonNull TableLayout tableTotal,
      @NonNull TextView titleAvans, @NonNull TextView titleCard, @NonNull TextView titleDashes,
      @NonNull TextView titleDiscount, @NonNull TextView titleTotal,
      @NonNull TextView titleTotalByOrder) {
    this.rootView = rootView;
    this.labelAvans = labelAvans;
    this.labelCard = labelCard;
    this.labelDiscount = labelDiscount;
    this.labelDiscountName = labelDiscountName;
    this.labelDiscountSum = labelDiscountSum;
    this.labelTotal = labelTotal;
    this.labelTotalByOrder = labelTotalByOrder;
    this.rowAvanc = rowAvanc;
    this.rowCard = rowCard;
    this.rowItemsDiscount = rowItemsDiscount;
    this.rowOrderDiscount = rowOrderDiscount;
    this.tableTotal = tableTotal;
    this.titleAvans = titleAvans;
    this.titleCard = titleCard;
    this.titleDashes = titleDashes;
    this.titleDiscount = titleDiscount;
    this.titleTotal = titleTotal;
    this.titleTotalByOrder = titleTotalByOrder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the footer without a parent; the root stays detached until the caller adds getRoot()
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for layout parameters at inflation. A true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.footer_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterCheckBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Every lookup searches below rootView. The first null found breaks out of the labeled block
      // with id still set to the failing ID.
      id = R.id.label_avans;
      TextView labelAvans = ViewBindings.findChildViewById(rootView, id);
      if (labelAvans == null) {
        break missingId;
      }

      id = R.id.label_card;
      TextView labelCard = ViewBindings.findChildViewById(rootView, id);
      if (labelCard == null) {
        break missingId;
      }

      id = R.id.label_discount;
      TextView labelDiscount = ViewBindings.findChildViewById(rootView, id);
      if (labelDiscount == null) {
        break missingId;
      }

      id = R.id.label_discount_name;
      TextView labelDiscountName = ViewBindings.findChildViewById(rootView, id);
      if (labelDiscountName == null) {
        break missingId;
      }

      id = R.id.label_discount_sum;
      TextView labelDiscountSum = ViewBindings.findChildViewById(rootView, id);
      if (labelDiscountSum == null) {
        break missingId;
      }

      id = R.id.label_total;
      TextView labelTotal = ViewBindings.findChildViewById(rootView, id);
      if (labelTotal == null) {
        break missingId;
      }

      id = R.id.label_total_by_order;
      TextView labelTotalByOrder = ViewBindings.findChildViewById(rootView, id);
      if (labelTotalByOrder == null) {
        break missingId;
      }

      // Row lookups come after all seven label lookups, so when both a label and a row are absent,
      // the label's ID is the one reported.
      id = R.id.row_avanc;
      TableRow rowAvanc = ViewBindings.findChildViewById(rootView, id);
      if (rowAvanc == null) {
        break missingId;
      }

      id = R.id.row_card;
      TableRow rowCard = ViewBindings.findChildViewById(rootView, id);
      if (rowCard == null) {
        break missingId;
      }

      id = R.id.row_items_discount;
      TableRow rowItemsDiscount = ViewBindings.findChildViewById(rootView, id);
      if (rowItemsDiscount == null) {
        break missingId;
      }

      id = R.id.row_order_discount;
      TableRow rowOrderDiscount = ViewBindings.findChildViewById(rootView, id);
      if (rowOrderDiscount == null) {
        break missingId;
      }

      // A result of the wrong type, such as a non-table view under this ID, fails with
      // ClassCastException at this assignment instead of taking the missing-view path.
      id = R.id.table_total;
      TableLayout tableTotal = ViewBindings.findChildViewById(rootView, id);
      if (tableTotal == null) {
        break missingId;
      }

      id = R.id.title_avans;
      TextView titleAvans = ViewBindings.findChildViewById(rootView, id);
      if (titleAvans == null) {
        break missingId;
      }

      id = R.id.title_card;
      TextView titleCard = ViewBindings.findChildViewById(rootView, id);
      if (titleCard == null) {
        break missingId;
      }

      id = R.id.title_dashes;
      TextView titleDashes = ViewBindings.findChildViewById(rootView, id);
      if (titleDashes == null) {
        break missingId;
      }

      id = R.id.title_discount;
      TextView titleDiscount = ViewBindings.findChildViewById(rootView, id);
      if (titleDiscount == null) {
        break missingId;
      }

      id = R.id.title_total;
      TextView titleTotal = ViewBindings.findChildViewById(rootView, id);
      if (titleTotal == null) {
        break missingId;
      }

      id = R.id.title_total_by_order;
      TextView titleTotalByOrder = ViewBindings.findChildViewById(rootView, id);
      if (titleTotalByOrder == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all eighteen lookups pass. A root of another
      // layout class throws ClassCastException here rather than the missing-view exception.
      return new FooterCheckBinding((RelativeLayout) rootView, labelAvans, labelCard, labelDiscount,
          labelDiscountName, labelDiscountSum, labelTotal, labelTotalByOrder, rowAvanc, rowCard,
          rowItemsDiscount, rowOrderDiscount, tableTotal, titleAvans, titleCard, titleDashes,
          titleDiscount, titleTotal, titleTotalByOrder);
    }
    // getResourceName gives the package-qualified name of the failed ID. For example, a layout
    // without title_dashes yields a message ending in id/title_dashes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the pre-check layout, rooted in a LinearLayout, to typed references for pay and QR status
 * buttons, a QR code image, an ExpandableListView of items, a sum text, an empty-state title and
 * several LinearLayout sections. The inflate overloads inflate fragment_precheck and delegate to
 * bind, which resolves eleven child ids in order and throws NullPointerException naming the first
 * absent one. One field, container, is the root view itself rather than a child found by id, so it
 * and getRoot refer to the same object.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class FragmentPrecheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final Button btnQrUpdateStatus;

  /**
   * The same object as rootView, not a separate view in the layout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final ImageView ivQRCode;

  @NonNull
  public final LinearLayout layoutPay;

  @NonNull
  public final LinearLayout layoutQrStatus;

  @NonNull
  public final LinearLayout layoutQrcode;

  @NonNull
  public final ExpandableListView listItems;

  @NonNull
  public final TextView titleEmpty;

  @NonNull
  public final TextView tvQrCodeStatusDescr;

  @NonNull
  public final TextView tvSum;

  private FragmentPrecheckBinding(@NonNull LinearLayout rootView, @NonNull Button btnPay,
      @NonNull Button btnQrUpdateStatus, @NonNull LinearLayout container,
      @NonNull LinearLayout empty, @NonNull ImageView ivQRCode, @NonNull LinearLayout layoutPay,
      @NonNull LinearLayout layoutQrStatus, @NonNull LinearLayout layoutQrcode,
      @NonNull ExpandableListView listItems, @NonNull TextView titleEmpty,
      @NonNull TextView tvQrCodeStatusDescr, @NonNull TextView tvSum) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.btnQrUpdateStatus = btnQrUpdateStatus;
    this.container = container;
    this.empty = empty;
    this.ivQRCode = ivQRCode;
    this.layoutPay = layoutPay;
    this.layoutQrStatus = layoutQrStatus;
    this.layoutQrcode = layoutQrcode;
    this.listItems = listItems;
    this.titleEmpty = titleEmpty;
    this.tvQrCodeStatusDescr = tvQrCodeStatusDescr;
    this.tvSum = tvSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrecheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrecheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can still build layout params
    // for it, while attaching is left to addView below; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_precheck, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrecheckBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.btn_pay;
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btnQrUpdateStatus;
      Button btnQrUpdateStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnQrUpdateStatus == null) {
        break missingId;
      }

      // container comes from the root, not from a search, so it has no null check and no id to
      // report; because this cast runs after the two button lookups, a root that is not a
      // LinearLayout fails here with ClassCastException once both buttons are found.
      LinearLayout container = (LinearLayout) rootView;

      // The LinearLayout with id empty is a view apart from the TextView titleEmpty, and each is
      // looked up on its own.
      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.ivQRCode;
      ImageView ivQRCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQRCode == null) {
        break missingId;
      }

      id = R.id.layout_pay;
      LinearLayout layoutPay = ViewBindings.findChildViewById(rootView, id);
      if (layoutPay == null) {
        break missingId;
      }

      id = R.id.layout_qr_status;
      LinearLayout layoutQrStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrStatus == null) {
        break missingId;
      }

      id = R.id.layout_qrcode;
      LinearLayout layoutQrcode = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrcode == null) {
        break missingId;
      }

      id = R.id.list_items;
      ExpandableListView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      id = R.id.title_empty;
      TextView titleEmpty = ViewBindings.findChildViewById(rootView, id);
      if (titleEmpty == null) {
        break missingId;
      }

      id = R.id.tvQrCodeStatusDescr;
      TextView tvQrCodeStatusDescr = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeStatusDescr == null) {
        break missingId;
      }

      id = R.id.tv_sum;
      TextView tvSum = ViewBindings.findChildViewById(rootView, id);
      if (tvSum == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so the root field and container hold the same
      // reference.
      return new FragmentPrecheckBinding((LinearLayout) rootView, btnPay, btnQrUpdateStatus,
          container, empty, ivQRCode, layoutPay, layoutQrStatus, layoutQrcode, listItems, titleEmpty,
          tvQrCodeStatusDescr, tvSum);
    }
    // id still holds the id tried last, for example R.id.tv_sum when only the sum text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

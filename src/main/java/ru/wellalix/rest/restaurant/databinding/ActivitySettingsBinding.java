/*
 * Binds the settings screen layout, rooted in a CoordinatorLayout, to a holder with fields for its
 * toolbar, header, scan-code rows and their texts, and a barcode scanner view. The inflate
 * overloads build the view tree and pass its root to bind. bind resolves all eight children by ID
 * in a fixed order and stops at the first one that is missing. Callers use the public fields
 * directly; the holder keeps no other state.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import ru.wellalix.rest.restaurant.R;

/**
 * Instances come only from bind, through the private constructor; every field is final, so a
 * binding stays tied to the one view tree it was built from.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout llConnSettingsHead;

  @NonNull
  public final LinearLayout llScanCodeButton;

  @NonNull
  public final LinearLayout llScanCodeScanner;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvConnSettingsHead;

  @NonNull
  public final TextView tvScanCodePrimTxt;

  @NonNull
  public final TextView tvScanCodeSecTxt;

  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout llConnSettingsHead, @NonNull LinearLayout llScanCodeButton,
      @NonNull LinearLayout llScanCodeScanner, @NonNull Toolbar toolbar,
      @NonNull TextView tvConnSettingsHead, @NonNull TextView tvScanCodePrimTxt,
      @NonNull TextView tvScanCodeSecTxt, @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.llConnSettingsHead = llConnSettingsHead;
    this.llScanCodeButton = llScanCodeButton;
    this.llScanCodeScanner = llScanCodeScanner;
    this.toolbar = toolbar;
    this.tvConnSettingsHead = tvConnSettingsHead;
    this.tvScanCodePrimTxt = tvScanCodePrimTxt;
    this.tvScanCodeSecTxt = tvScanCodeSecTxt;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so root is the inflated layout and not the parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still names the view that
    // could not be found.
    int id;
    missingId: {
      // Each step assigns id before its lookup, and the first null result breaks out, leaving
      // later views unchecked. For example, if the toolbar is absent, the three layouts before it
      // are found, id is R.id.toolbar at the break, and the exception names the toolbar, not the
      // text views after it.
      id = R.id.ll_conn_settings_head;
      LinearLayout llConnSettingsHead = ViewBindings.findChildViewById(rootView, id);
      if (llConnSettingsHead == null) {
        break missingId;
      }

      id = R.id.ll_scan_code_button;
      LinearLayout llScanCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (llScanCodeButton == null) {
        break missingId;
      }

      id = R.id.ll_scan_code_scanner;
      LinearLayout llScanCodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (llScanCodeScanner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_conn_settings_head;
      TextView tvConnSettingsHead = ViewBindings.findChildViewById(rootView, id);
      if (tvConnSettingsHead == null) {
        break missingId;
      }

      id = R.id.tv_scan_code_prim_txt;
      TextView tvScanCodePrimTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvScanCodePrimTxt == null) {
        break missingId;
      }

      id = R.id.tv_scan_code_sec_txt;
      TextView tvScanCodeSecTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvScanCodeSecTxt == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CoordinatorLayout; any other root type raises
      // ClassCastException here.
      return new ActivitySettingsBinding((CoordinatorLayout) rootView, llConnSettingsHead,
          llScanCodeButton, llScanCodeScanner, toolbar, tvConnSettingsHead, tvScanCodePrimTxt,
          tvScanCodeSecTxt, zxingBarcodeScanner);
    }
    // getResourceName yields a qualified name in the form package:type/entry, which is appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

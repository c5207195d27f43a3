/*
 * Binds the scan_dialog layout to typed fields: a cancel Button, a LinearLayout and a
 * DecoratedBarcodeView. The inflate overloads build the layout and pass its root to bind, and bind
 * can also be called on a tree that is already inflated. bind resolves the three children in a
 * fixed order and either returns an instance whose fields are all non-null or throws, so holders
 * of a binding need no null checks on them.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import ru.wellalix.rest.restaurant.R;

public final class ScanDialogBinding implements ViewBinding {

    public final Button btnCancel;
    public final LinearLayout llScanCodeScanner;
    public final DecoratedBarcodeView zxingBarcodeScanner;
    private final LinearLayout rootView;

    private ScanDialogBinding(LinearLayout rootView, Button btnCancel, LinearLayout llScanCodeScanner, DecoratedBarcodeView zxingBarcodeScanner) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.llScanCodeScanner = llScanCodeScanner;
        this.zxingBarcodeScanner = zxingBarcodeScanner;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScanDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScanDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToParent false even when a parent is given, so the
        // parent supplies layout parameters but the call returns the layout's own root. Passing
        // true would make inflate return the parent instead, and bind would search the wrong view.
        View root = inflater.inflate(R.layout.scan_dialog, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScanDialogBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the error can name the one that is missing
        int id;
        missingId:
        {
            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, R.id.btn_cancel);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.ll_scan_code_scanner;
            LinearLayout llScanCodeScanner = ViewBindings.findChildViewById(rootView, R.id.ll_scan_code_scanner);
            if (llScanCodeScanner == null) {
                break missingId;
            }

            id = R.id.zxing_barcode_scanner;
            DecoratedBarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, R.id.zxing_barcode_scanner);
            if (zxingBarcodeScanner == null) {
                break missingId;
            }

            // The cast assumes the layout's top view is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ScanDialogBinding((LinearLayout) rootView, btnCancel, llScanCodeScanner,
                    zxingBarcodeScanner);
        }
        // This is reached only through a break, with id holding the first lookup that failed, and
        // getResourceName turns it into a package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

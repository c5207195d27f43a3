/*
 * Shows a camera scanner in a dialog that decodes QR codes only, hands the first new decoded text
 * to other screens by posting an EventScanData on RxBus, and then closes. onCreate builds the view
 * and starts the camera when the permission is already held. onStop pauses the camera, so it is
 * released each time the dialog closes. The cancel button just dismisses.
 */
package ru.wellalix.restart.waiter.ui.phone.scan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.sync.signals.EventScanData;
import ru.wellalix.restart.waiter.ui.phone.RxBus;

public class ScanDialog extends Dialog implements View.OnClickListener {
    /**
     * Host activity, used for the camera permission check and request and for the application
     * context of the toast.
     */
    public Activity activity;
    public Dialog dialog;
    public Button yes, no;

    private DecoratedBarcodeView barcodeView;

    /**
     * Last text acted on, empty for each new dialog; the continuous decoder reports the same code
     * on many frames, and this comparison lets a given text be handled once.
     */
    private String lastText = "";

    public ScanDialog(Activity a) {
        super(a);
        this.activity = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scan_dialog);
        no = (Button) findViewById(R.id.btn_cancel);
        no.setOnClickListener(this);

        barcodeView = (DecoratedBarcodeView)findViewById(R.id.zxing_barcode_scanner);
        // Limiting the decoder to QR_CODE keeps other symbologies in the frame from producing
        // results.
        Collection<BarcodeFormat> formats = Collections.singletonList(BarcodeFormat.QR_CODE);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        barcodeView.getBarcodeView().getCameraSettings().setAutoFocusEnabled(true);
        // The callback is registered before resume(), so codes decoded as soon as the camera
        // starts reach it.
        barcodeView.decodeContinuous(callback);

        // The camera needs the runtime permission, asked for as SettingsActivity asks; once
        // granted, the scanner starts the next time the dialog opens.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        } else {
            // The grant or refusal is delivered to the activity's onRequestPermissionsResult, not
            // to this dialog.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 250);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The view keeps the camera open until paused; a closed dialog must free it.
        barcodeView.pause();
    }

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // A result without text is ignored; a new text is logged, shown as a toast, posted on
            // the bus and then closes the dialog.
            if (result.getText() != null) {
                if (!result.getText().equals(lastText)) {
                    lastText = result.getText();

                    Log.d("barcodeResult", lastText);
                    Toast.makeText(activity.getApplicationContext(), lastText, Toast.LENGTH_SHORT).show();

                    RxBus.getInstance().post(new EventScanData(lastText));
                    dismiss();
                }
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }
}

/*
 * Lets the user set the server connection address by scanning a QR code with an embedded camera
 * view. Each start shows the scanner and opens the camera, and asks for the camera permission at
 * most once per activity instance. Decoded texts go to SettingsPresenter. When one is saved as the
 * address, the activity beeps, vibrates and swaps the scanner for a button that reopens it. The
 * camera is paused on stop and whenever the scanner panel is hidden.
 */
package ru.wellalix.restart.waiter.ui.phone.settings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.R;

public class SettingsActivity extends AppCompatActivity implements SettingsView {
    private LinearLayout llScanCodeScanner;
    private LinearLayout llScanCodeButton;
    private DecoratedBarcodeView barcodeView;

    /**
     * Used both for the request and for the check in onRequestPermissionsResult; if the two values
     * differ, a grant never restarts the camera.
     */
    private static int cameraPermissionReqCode = 250;
    /**
     * Set after the first request, so later onStart calls on the same instance do not ask again
     * after a refusal.
     */
    private boolean askedPermission = false;

    private SettingsPresenter presenter;

    /**
     * Text of the last decoded code; it is null until the first scan, so the first result always
     * counts as new.
     */
    private String lastText;

    private BeepManager beepManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        beepManager = new BeepManager(this);

        llScanCodeScanner = findViewById(R.id.ll_scan_code_scanner);
        llScanCodeButton = findViewById(R.id.ll_scan_code_button);

        barcodeView = (DecoratedBarcodeView)findViewById(R.id.zxing_barcode_scanner);
        Collection<BarcodeFormat> formats = Collections.singletonList(BarcodeFormat.QR_CODE);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        barcodeView.getBarcodeView().getCameraSettings().setAutoFocusEnabled(true);
        barcodeView.initializeFromIntent(getIntent());
        barcodeView.decodeContinuous(callback);



        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings_title);
        toolbar.getMenu().clear();
        toolbar.setNavigationIcon(R.drawable.vector_arrow_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        presenter = new SettingsPresenter();

    }

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // A text that is not saved stays in lastText, so an unusable code held in front of the
            // camera gives one toast rather than one per frame.
            if (result.getText() != null) {
                if (!result.getText().equals(lastText)) {
                    lastText = result.getText();

                    Log.d("barcodeResult", lastText);
                    Toast.makeText(getApplicationContext(), lastText, Toast.LENGTH_SHORT).show();

                    if(presenter.saveConnectionURL(lastText)) { // пытаемся сохранить настройки соединения с сервером из отсканированной QR
                        beepManager.playBeepSoundAndVibrate();
                        // Clearing lastText after a save lets the same code be scanned and saved
                        // again once the scanner is reopened.
                        lastText = "";
                        showBarcodeScanner(false);
                    }
                }
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is attached on each start; the button is only visible while the scanner
        // panel is hidden.
        llScanCodeButton.setOnClickListener(view -> showBarcodeScanner(true));

        showBarcodeScanner(true);

        openCameraWithPermission();
    }

    @Override
    protected void onStop() {
        barcodeView.pause();
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == cameraPermissionReqCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Pausing and then resuming lets the view open the camera again now that access is
            // granted, since the earlier resume ran without it.
            barcodeView.pause();
            barcodeView.resume();
        }
    }

    /**
     * Resumes the camera if the permission is held; otherwise asks at most once and leaves the
     * restart to onRequestPermissionsResult.
     */
    private void openCameraWithPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        } else {
            if (!askedPermission) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraPermissionReqCode);
                askedPermission = true;
            }
        }
    }

    /**
     * true shows the scanner panel and resumes the camera; false shows the reopen button and
     * pauses the camera, so the camera only runs while its panel is visible.
     */
    void showBarcodeScanner(boolean flag) {
        if(!flag) {
            llScanCodeButton.setVisibility(View.VISIBLE);
            llScanCodeScanner.setVisibility(View.GONE);

            barcodeView.pause();
        } else {
            llScanCodeButton.setVisibility(View.GONE);
            llScanCodeScanner.setVisibility(View.VISIBLE);

            barcodeView.resume();
        }
    }
}

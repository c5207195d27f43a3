/*
 * Replaces the ZXing capture screen layout with the app's own layout and returns the decorated
 * barcode view found inside it.
 */
package scanning;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import ru.wellalix.rest.restaurant.R;

public class ScannerCaptureActivity extends CaptureActivity {
    @Override
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.activity_scanner_capture);
        // The layout must contain a DecoratedBarcodeView with this id, or the cast fails.
        return (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
    }
}

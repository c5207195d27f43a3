/*
 * Drives an order screen for a new table order through its card dialog. The test opens the dialog
 * from the header's card field and starts the scanner from the dialog's barcode button. It then
 * hands back a scan result and confirms. It checks that the scanner is started with no format
 * restriction, that the scanned text lands in the card number field, and that confirming closes
 * the dialog, shows the number in the header and sets the edit order's card id. The controller
 * field links the test to the after-method that tears the same screen down.
 */
package ru.wellalix.restart.waiter.ui.phone.order.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import ru.wellalix.rest.restaurant.AppTestBase;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.order.OrderActivity;

import scanning.ScannerCaptureActivity;

/** Scanning a discount card's code into the card dialog of an order (J44). */
public class PhoneCardScanTest extends AppTestBase {

    private static final String MENU = "{30000000-0000-0000-0000-000000000001}";
    private static final String TABLE_1 = "{61000000-0000-0000-0000-000000000001}";
    private static final String CARD = "{70000000-0000-0000-0000-000000000001}";

    /**
     * Set inside the test so that closeScreen can pause, stop and destroy the very screen the test
     * built.
     */
    private ActivityController<OrderActivity> controller;

    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    private void signIn(String pin) {
        phoneSignIn(pin, MENU);
    }

    @Test
    public void scannedCodeFillsTheFieldAndAttachesTheCard() {
        signIn("1111");
        // A new order for a table, as the order creation screen opens it.
        controller = Robolectric.buildActivity(OrderActivity.class, new Intent(app(), OrderActivity.class)
                .putExtra("ARG_ORDER_ID", "0").putExtra("ARG_IS_NEW", true).putExtra("ARG_FAST_FOOD", false)
                .putExtra("ARG_GUEST_COUNT", 2).putExtra("ARG_AREA_OBJECT_ID", TABLE_1)
                .putExtra("ARG_CHOOSE_GUEST", false)).setup();
        OrderActivity activity = controller.get();
        TextView card = activity.findViewById(R.id.tvCard);
        card.performClick();
        // The dialog fragment is committed through the fragment manager, so the main looper has to
        // run before the fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = activity.getSupportFragmentManager().findFragmentByTag(CardDialog.class.getName()).getView();

        dialog.findViewById(R.id.btnBarCode).performClick();
        // The scanner is started for a result, so the reply is delivered with receiveResult
        // against the same request intent rather than by running the scanner activity.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScannerCaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        // Card codes may be of any format.
        assertNull(request.intent.getStringExtra(Intents.Scan.FORMATS));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent(Intents.Scan.ACTION)
                .putExtra(Intents.Scan.RESULT, "1234567890").putExtra(Intents.Scan.RESULT_FORMAT, "CODE_128"));
        assertEquals("1234567890", ((TextView) dialog.findViewById(R.id.etCardNumber)).getText().toString());

        dialog.findViewById(R.id.btnConfirm).performClick();
        // The header changes only after confirmation has been processed, so the test polls for the
        // number. Then the dialog fragment must be gone and the edit order must carry the CARD id.
        waitUntil("card in the header", () -> card.getText().toString().equals("1234567890"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(CardDialog.class.getName()));
        assertEquals(CARD, app().getEditOrder().getCardId());
    }
}

/*
 * Hosts the order payment flow: it takes the order parameters from the launching intent, keeps
 * that one object across configuration changes and shows the payment-type fragment in the
 * container. It also supplies barcode and NFC input to its fragments. Camera scans started by
 * startScanning come back through onActivityResult and go to every registered listener. NFC card
 * reads arriving through onNewIntent go straight to a visible PayFragment. NFC dispatch is
 * switched on in onResume and off in onPause, and back navigation pops the fragment back stack
 * until it is empty or the order is paid, then returns to the orders list.
 */
package ru.wellalix.restart.waiter.ui.phone.order.pay;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

import nfc.NfcTag;
import nfc.nfcReader.utils.CardNfcUtils;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.OrderParams;
import ru.wellalix.rest.restaurant.ui.utils.ToastUtils;
import ru.wellalix.restart.waiter.ui.phone.orders.OrdersActivity;

import scanning.BarcodeProvider;
import scanning.ScannerCaptureActivity;

public class PayActivity extends AppCompatActivity implements IPayView, BarcodeProvider {

    OrderParams orderParams;
    /**
     * Copy-on-write set: registering the same listener twice keeps one entry, and a listener may
     * remove itself while fireBarcodeScannedEvent iterates.
     */
    private Collection<OnBarcodeScannedListener> onBarcodeScannedListeners = new CopyOnWriteArraySet<>();
    private CardNfcUtils mCardNfcUtils;
    private NfcAdapter nfcAdapter;

    private boolean nfcSupported = false;

    /**
     * Passes the order parameters as a serializable extra under "order_params", the key onCreate
     * reads when no retained object exists.
     */
    public static void start (Context ctx, OrderParams orderParams) {
        ctx.startActivity (new Intent (ctx, PayActivity.class)
                .putExtra ("order_params", orderParams)
        );
    }

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, which re-attaches the retained fragments, and kept across
        // configuration changes, so the fragments and this activity share one object.
        orderParams = (OrderParams)getLastCustomNonConfigurationInstance ();
        if (orderParams == null)
            orderParams = (OrderParams)getIntent ()
                    .getSerializableExtra ("order_params");
        super.onCreate (savedInstanceState);

        setContentView (R.layout.activity_pay);

        // Null on devices without NFC hardware; onResume, onPause and onNewIntent check for that
        // before using NFC.
        nfcAdapter = NfcAdapter.getDefaultAdapter (this);
        mCardNfcUtils = new CardNfcUtils (this);

        Toolbar toolbar = findViewById (R.id.toolbar);
        toolbar.setNavigationIcon (ContextCompat.getDrawable (this, R.drawable.vector_arrow_back));
        toolbar.setNavigationOnClickListener (v -> onBackPressed ());

        // After recreation the fragment manager has already restored the payment-type fragment
        // under this tag, so that instance is reused instead of building a second one.
        Fragment f = getSupportFragmentManager ().findFragmentByTag (PaymentTypesFragment.class.getName ());
        if (f == null) {
            f = new PaymentTypesFragment ();
        }

        getSupportFragmentManager ()
                .beginTransaction ()
                .setCustomAnimations (R.anim.enter_from_right, R.anim.fadeout_and_left)
                .replace (R.id.precheck_container, f, PaymentTypesFragment.class.getName ())
                .commit ();
    }

    @Override
    public OrderParams getOrderParams () {
        return orderParams;
    }

    @Override
    public void onBackPressed () {
        // Once orderParams is marked paid, back always leaves the screen, even with fragments
        // still on the back stack.
        if (getSupportFragmentManager ().getBackStackEntryCount () == 0 || orderParams.getPaid ()) {
            doFinish ();
        } else {
            getSupportFragmentManager ().popBackStack ();
        }
    }

    /**
     * Opens the orders list with FLAG_ACTIVITY_SINGLE_TOP and finishes this screen so it does not
     * stay in the task.
     */
    private void doFinish () {
        startActivity (
                new Intent ()
                        .setClass (this, OrdersActivity.class)
                        .setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP)
        );
        finish ();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        // Only results of the ZXing scan request are handled; the contents and format name go to
        // every registered listener, including PayFragment.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult scanningResult = IntentIntegrator.parseActivityResult (requestCode, resultCode, data);
            fireBarcodeScannedEvent (scanningResult.getContents (), scanningResult.getFormatName ());
        }
    }

    @Override
    protected void onNewIntent (Intent intent) {
        super.onNewIntent (intent);
        // NFC intents are handled only while an adapter exists and is switched on; all three
        // discovery actions lead to the same asynchronous card read, and a failure shows a toast
        // with the error message appended.
        if (nfcAdapter != null && nfcAdapter.isEnabled ()) {
            String actionIntent   = intent.getAction ();
            if (NfcAdapter.ACTION_TAG_DISCOVERED.equals (actionIntent) ||
                    NfcAdapter.ACTION_TECH_DISCOVERED.equals (actionIntent) ||
                    NfcAdapter.ACTION_NDEF_DISCOVERED.equals (actionIntent)) {

                NfcTag.readNfcTag (intent)
                        .subscribe (this::onReadNfcCard,
                                throwable -> ToastUtils.showShort (String.format (getResources ().getString (R.string.error_nfc_card_read) + "\n(%s)", throwable.getMessage ())));
            }
        }
    }

    /**
     * NFC reads skip the listener set: the number reaches PayFragment, with an empty format, only
     * when it is found by its class-name tag and is visible; otherwise the number is only shown in
     * a toast.
     */
    private void onReadNfcCard (String cardNumber) {
        PayFragment payFragment = (PayFragment)getSupportFragmentManager ().findFragmentByTag (PayFragment.class.getName ());
        if (payFragment != null && payFragment.isVisible ()) {
            payFragment.onCodeScanned (cardNumber, "");
        } else {
            ToastUtils.showShort (String.format ("Номер карты: %s", cardNumber));
        }
    }

    @Override
    public void addOnBarcodeScannedListener (OnBarcodeScannedListener onBarcodeScannedListener) {
        onBarcodeScannedListeners.add (onBarcodeScannedListener);
    }

    @Override
    public void removeOnBarcodeScannedListener (OnBarcodeScannedListener onBarcodeScannedListener) {
        onBarcodeScannedListeners.remove (onBarcodeScannedListener);
    }

    /**
     * Starts the ZXing scanner with the app's own capture activity and free orientation; the
     * result arrives in onActivityResult under IntentIntegrator.REQUEST_CODE.
     */
    @Override
    public void startScanning () {
        IntentIntegrator integrator = new IntentIntegrator (this);
        integrator.setCaptureActivity (ScannerCaptureActivity.class);
        integrator.setOrientationLocked (false);
        integrator.initiateScan ();
    }

    private void fireBarcodeScannedEvent(String code, String type) {
        for (OnBarcodeScannedListener listener : onBarcodeScannedListeners) {
            listener.onCodeScanned(code, type);
        }
    }

    @Override
    protected void onResume () {
        super.onResume ();
        // NFC dispatch through CardNfcUtils is enabled only between onResume and onPause, and only
        // on devices that have an adapter.
        if (nfcAdapter != null) {
            mCardNfcUtils.enableDispatch ();
        }
    }

    @Override
    protected void onPause () {
        super.onPause ();
        if (nfcAdapter != null) {
            mCardNfcUtils.disableDispatch ();
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance () {
        return orderParams;
    }
}

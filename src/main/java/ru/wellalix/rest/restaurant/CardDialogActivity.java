/*
 * Collects a card code, which is typed in, read from a barcode scan or taken from an NFC tag's id,
 * then checks it and returns the outcome to the caller as an activity result. Pressing Done queues
 * a rights check, a group check and a card check on one single-thread executor, so they run one
 * after another. The card check reports back through the CardHandler callbacks, which return an
 * existing card's id, flag a blocked card, or offer to create a new card. Creation goes either to
 * a separate dialog activity or, in AUTO mode, to a CreateCardTask whose CardCreationHandler
 * callbacks close the dialog.
 */
package ru.wellalix.rest.restaurant;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.wellalix.rest.restaurant.card.CardCreationHandler;
import ru.wellalix.rest.restaurant.card.CardHandler;
import ru.wellalix.rest.restaurant.card.CheckCardTask;
import ru.wellalix.rest.restaurant.card.CheckGroupTask;
import ru.wellalix.rest.restaurant.card.CheckRightsTask;
import ru.wellalix.rest.restaurant.card.CreateCardTask;
import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.managers.OperationStatusListener;
import ru.wellalix.rest.restaurant.prefs.CardMode;
import ru.wellalix.rest.restaurant.ui.dialog.ProgressDialogFragment;
import ru.wellalix.rest.restaurant.util.CommonUtils;
import ru.wellalix.rest.restaurant.util.TimeUtils;

/**
 * Class for showing and managing of dialog for entering or scanning a card code
 */
public class CardDialogActivity extends FragmentActivity implements CardHandler, CardCreationHandler {
    /**
     * Intent extra keys: the caller passes the object name, and the result intent carries the card
     * id and, for cards created here in AUTO mode, the card name.
     */
    public static final String PARAM_OBJECT_NAME = "object name";
    public static final String RESULT_CARD_ID = "result card code";
    public static final String RESULT_CARD_NAME = "result card name";

    /**
     * Result code used by every setResult call in this activity whatever the outcome, so callers
     * tell outcomes apart by the extras.
     */
    public static final int RESULT_CODE = 500;

    /**
     * NFC state. The adapter is null when the device has no NFC; the other three fields then stay
     * null and foreground dispatch is never enabled.
     */
    private NfcAdapter mAdapter;
    private IntentFilter[] mFilters;
    private PendingIntent mPendingIntent;
    private String[][] mTechLists;

    private Button okButton;
    private TextView titleLabel;
    private EditText cardCodeField;

    /**
     * Scanning mode read from preferences once in onCreate; it decides how onNewCard creates a
     * missing card.
     */
    private CardMode mode;
    /**
     * Card built in AUTO mode. onSuccess reads it and a retry in onFailure resends the same
     * object, so it must be set before CreateCardTask runs.
     */
    private Card cardInAutoMod;

    private CheckRightsTask checkRightsTask;
    private CheckGroupTask checkGroupTask;
    private CheckCardTask checkCardTask;
    /**
     * One worker thread, so the three checks queued on Done run strictly in submission order.
     */
    private ExecutorService taskExecutor = Executors.newSingleThreadExecutor();

    /**
     * Request code for CardCreateDialogActivity; its result is passed straight on in
     * onActivityResult.
     */
    private static final int REQUEST_CARD_CREATE = 100;

    /**
     * Click on "Done" button listener
     */
    public final View.OnClickListener doneListener = (View view) -> {
        // An empty field only shows a hint toast and nothing is queued.
        if(!cardCodeField.getText().toString().isEmpty()) {
            // New task objects are made on each press; the fields keep the latest ones so
            // checkRolesListener and onDestroy can cancel them.
            checkRightsTask = new CheckRightsTask(CardDialogActivity.this,
                    SharedPrefsHelper.get().getUserId(),
                    CardDialogActivity.this.checkRolesListener);
            checkGroupTask = new CheckGroupTask(CardDialogActivity.this);
            checkCardTask = new CheckCardTask(CardDialogActivity.this,
                    cardCodeField.getText().toString(),
                    CardDialogActivity.this);

            // Queued in this order on the single thread: rights first, then group, then card, so a
            // refused rights check can cancel the two later tasks.
            taskExecutor.execute(checkRightsTask);
            checkGroupTask.executeOnExecutor(taskExecutor);
            checkCardTask.executeOnExecutor(taskExecutor);

            // Done stays disabled until a callback ends the check: onCheckFailed, a refused rights
            // check, or a No answer in either dialog turns it back on.
            okButton.setEnabled(false);
            ProgressDialogFragment.showModal(getSupportFragmentManager(), App.getApp().getString(R.string.card_check));
        } else {
            Toast.makeText(CardDialogActivity.this, R.string.title_scan_card, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Listener which waits for response in {@link CheckRightsTask}
     */
    private final OperationStatusListener checkRolesListener = new OperationStatusListener() {
        @Override
        public void onOperationComplete() {

        }

        @Override
        public void onOperationIncomplete(String... errors) {
            // errors must hold at least one string, because errors[0] is read.
            CommonUtils.showToastFromUIThread(CardDialogActivity.this, errors[0], Toast.LENGTH_SHORT);
            ProgressDialogFragment.dismiss(getSupportFragmentManager());

            (CardDialogActivity.this).runOnUiThread(() -> okButton.setEnabled(true));

            // Cancels the group and card checks that were queued after this rights check.
            checkCardTask.cancel(true);
            checkGroupTask.cancel(true);
        }
    };

    @Override   protected void onStart() {super.onStart();}

    @Override public void onStop() {super.onStop();}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card);

        if (!App.getApp().isDebuggable()) {
            getString(R.string.ga_card);
        }

        cardCodeField = (EditText) findViewById(R.id.field_card_number);
        // The barcode scanner answers through onActivityResult with IntentIntegrator.REQUEST_CODE;
        // the scanned code only fills the field and still needs Done.
        findViewById(R.id.btn_scan_bar_code).setOnClickListener((View v) -> {
            IntentIntegrator integrator = new IntentIntegrator(CardDialogActivity.this);
            integrator.initiateScan();
        });

        okButton = (Button) findViewById(R.id.btn_done);
        titleLabel = (TextView) findViewById(R.id.label_dialog_title);
        okButton.setOnClickListener(doneListener);

        mAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mAdapter == null) {
            Toast.makeText(this, R.string.warn_unsupported_nfc, Toast.LENGTH_SHORT).show();
        } else {
            // SINGLE_TOP delivers a tag scan to this running instance through onNewIntent instead
            // of starting a new copy. Mutable, so the system can fill in the tag's action and extras.
            mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);

            IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            try {
                ndef.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new RuntimeException("fail", e);
            }

            mFilters = new IntentFilter[] {ndef,};
            // Tags exposing NfcA arrive as ACTION_TECH_DISCOVERED; onNewIntent reads it and
            // ACTION_NDEF_DISCOVERED.
            mTechLists = new String[][] {new String[] {NfcA.class.getName()}};
        }

        mode = SharedPrefsHelper.get().getCardScanningMod();
        String objName = getIntent().getStringExtra(PARAM_OBJECT_NAME);
        // A missing object name is formatted as an empty string rather than the text "null".
        titleLabel.setText(String.format(getString(R.string.title_card_dialog), objName != null ? objName : ""));
    }

    @Override
    protected void onDestroy() {
        // Only the group and card checks are cancelled. The null checks cover a dialog that is
        // closed before Done was ever pressed.
        if (checkGroupTask != null) checkGroupTask.cancel(true);
        if (checkCardTask != null) checkCardTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            EditText codeField = (EditText) findViewById(R.id.field_card_number);
            codeField.setText(scanResult.getContents());
        }
        else if(requestCode == REQUEST_CARD_CREATE){
            setResult(RESULT_CODE, data);
            finish();
        }
    }

    /**
     * Foreground dispatch is turned on while resumed and off in onPause, as NfcAdapter requires,
     * so tags reach this activity only while it is in front.
     */
    @Override public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters, mTechLists);
        }
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both NFC actions are handled the same way: only the tag id is used, not any NDEF
        // content.
        if (intent.getAction().equals(NfcAdapter.ACTION_TECH_DISCOVERED)
                || intent.getAction().equals(NfcAdapter.ACTION_NDEF_DISCOVERED)) {
            final byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
            StringBuilder hexString = new StringBuilder();
            // Each id byte becomes two hex digits, and %02X treats a negative byte as unsigned;
            // for example, bytes 0x04, 0xA1, 0x3C give "04A13C".
            for (int i = 0; i < id.length; i++) {
                hexString.append(String.format("%02X", id[i]));
            }

            // Replaces whatever was typed; like a barcode scan, it does not start the check.
            cardCodeField.setText(hexString.toString().toUpperCase());
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (mAdapter != null) mAdapter.disableForegroundDispatch(this);
    }

    @Override
    public void onNewCard(final String cardCode) {
        // Asks whether to create the unknown card. The dialog is not cancelable, so the user must
        // pick Yes or No.
        ProgressDialogFragment.dismiss(getSupportFragmentManager());
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_card)
                .setMessage(R.string.msg_card_isnt_found)
                .setPositiveButton(R.string.yes, (anInterface, i) -> {
                    // The new card takes the code currently in the field.
                    String cardCode1 = cardCodeField.getText().toString();

                    switch (mode) {
                        case MANUAL: {
                            // MANUAL: a separate dialog creates the card, and its result comes
                            // back under REQUEST_CARD_CREATE.
                            Intent cardNameAskIntent = new Intent(CardDialogActivity.this, CardCreateDialogActivity.class);
                            cardNameAskIntent.putExtra("card code", cardCode1);
                            startActivityForResult(cardNameAskIntent, REQUEST_CARD_CREATE);
                            break;
                        }

                        case AUTO: {
                            // AUTO: the card is built here with a random UUID wrapped in braces as
                            // its id, the code as both code and name, and equal creation and
                            // update times.
                            cardInAutoMod = new Card();
                            cardInAutoMod.setId("{" + UUID.randomUUID().toString() + "}");
                            cardInAutoMod.setCode(cardCode1);
                            cardInAutoMod.setName(cardCode1);
                            cardInAutoMod.setCreationTimeStamp(TimeUtils.getCurrentTime());
                            cardInAutoMod.setTimeStamp(cardInAutoMod.getCreationTimeStamp());
                            cardInAutoMod.setDisc(true);
                            cardInAutoMod.setGroup(false);

                            // Inside the lambda, this is the activity, so onSuccess or onFailure
                            // below receives the outcome.
                            CreateCardTask createCardTask = new CreateCardTask(CardDialogActivity.this, cardInAutoMod, this);
                            createCardTask.execute();
                            break;
                        }
                    }
                })
                .setNegativeButton(R.string.no, (anInterface, i) -> {
                    anInterface.dismiss();
                    okButton.setEnabled(true);
        }).setCancelable(false).show();
    }

    @Override
    public void onExistingCard(String guid) {
        ProgressDialogFragment.dismiss(getSupportFragmentManager());
        Intent intent = new Intent();
        intent.putExtra(RESULT_CARD_ID, guid);
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public void onCheckFailed() {
        ProgressDialogFragment.dismiss(getSupportFragmentManager());
        okButton.setEnabled(true);
    }

    @Override
    public void onBlockedCard(String guid) {
        // A blocked card returns the literal "blocked" in place of an id and ignores the guid
        // argument, so callers must test for that value.
        ProgressDialogFragment.dismiss(getSupportFragmentManager());
        Intent intent = new Intent();
        intent.putExtra(RESULT_CARD_ID, "blocked");
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public void onSuccess() {
        ProgressDialogFragment.dismiss(getSupportFragmentManager());
        Intent intent = new Intent();
        // Relies on cardInAutoMod, which is set only by the AUTO branch of onNewCard.
        intent.putExtra(RESULT_CARD_ID, cardInAutoMod.getId());
        intent.putExtra(RESULT_CARD_NAME, cardInAutoMod.getName());
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public void onFailure() {
        ProgressDialogFragment.dismiss(getSupportFragmentManager());
        // Offers a retry. Yes resends the same cardInAutoMod, so a retried card keeps its id and
        // timestamps.
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_card)
                .setMessage(R.string.error_cant_create_card)
                .setPositiveButton(R.string.yes, (anInterface, i) -> {
                    CreateCardTask createCardTask = new CreateCardTask(CardDialogActivity.this, cardInAutoMod, this);
                    createCardTask.execute();
                })
                .setNegativeButton(R.string.no, (anInterface, i) -> {
                    anInterface.dismiss();
                    okButton.setEnabled(true);
                }).setCancelable(false).show();
    }
}

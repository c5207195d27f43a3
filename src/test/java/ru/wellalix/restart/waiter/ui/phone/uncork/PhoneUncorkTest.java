/*
 * Drives the uncork screen through its two scan buttons. Each scan starts the scanner for a result
 * limited to PDF_417 and DATA_MATRIX, then hands back a chosen code and format, or a cancelled
 * result. The screen checks the code, sends a task to the back office and reports the outcome in a
 * dialog. answer waits for that dialog and dismisses it, and checks that the progress bar is
 * hidden. Outcomes are checked both in the back office's bottle set and in the local database's
 * added bottles.
 */
package ru.wellalix.restart.waiter.ui.phone.uncork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.client.android.Intents;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ru.wellalix.rest.restaurant.AppTestBase;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.data.database.RestartDatabase;

import scanning.ScannerCaptureActivity;

/** Uncorking a bottle and cancelling an uncork, the bottle code scanned (J50, J44). */
public class PhoneUncorkTest extends AppTestBase {

    /**
     * Accepted when scanned as PDF_417; the same string given as QR_CODE is refused.
     */
    private static final String PDF = "22N0000ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private ActivityController<UncorkActivity> controller;

    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    /** The screen as the orders menu opens it. */
    private void open() {
        controller = Robolectric.buildActivity(UncorkActivity.class, new Intent(app(), UncorkActivity.class)).setup();
    }

    /** Taps the button; the scanner returns a code of a format, or is cancelled for null. */
    private void scan(int button, String code, String format) {
        UncorkActivity activity = controller.get();
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScannerCaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("PDF_417,DATA_MATRIX", request.intent.getStringExtra(Intents.Scan.FORMATS));
        Intent result = new Intent(Intents.Scan.ACTION)
                .putExtra(Intents.Scan.RESULT, code)
                .putExtra(Intents.Scan.RESULT_FORMAT, format);
        // A null code stands for a cancelled scan and is sent back with RESULT_CANCELED. The
        // result intent is built the same way either way.
        shadowOf(activity).receiveResult(request.intent, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
    }

    /** The messages of the dialogs on screen. */
    private static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs already dismissed, so only those still showing
            // count.
            if (dialog.isShowing()) {
                messages.add(((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            }
        }
        return messages;
    }

    /**
     * Waits for the message and closes the dialogs with OK. (The app sends a queued task again
     * each second until its answer is in, so a slow answer may bring a second dialog.)
     */
    private void answer(String text) {
        waitUntil(text, () -> messages().contains(text));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The progress bar shown while a task waits must be gone once its answer has been
        // dismissed.
        assertEquals(View.GONE, controller.get().findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void uncorkThenCancelAfterTheScreenIsRebuilt() {
        open();
        scan(R.id.btn_uncork, PDF, "PDF_417");
        // Right after a valid scan the progress bar stays visible until the server answers.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.progress_bar).getVisibility());
        answer("Бутылка " + PDF + " вскрыта");
        assertTrue(backOffice.state().bottles.contains(PDF));
        assertTrue(RestartDatabase.getInstance().isAddedBottle(PDF));

        // The screen is rebuilt before cancelling, so the cancel runs on a fresh activity
        // instance.
        controller.recreate();
        scan(R.id.btn_uncork_cancel, PDF, "PDF_417");
        answer("Вскрытие бутылки " + PDF + " отменено");
        assertFalse(backOffice.state().bottles.contains(PDF));
        assertFalse(RestartDatabase.getInstance().isAddedBottle(PDF));
    }

    @Test
    public void codeChecksAndBottleStates() {
        open();
        // A 13-character prefix plus 137 padding characters gives 150, the one length accepted for
        // DATA_MATRIX. Dropping the first character leaves 149, which is refused.
        String matrix = "22N0000MATRIX" + new String(new char[137]).replace('\0', 'x');
        // Task rows before the checks, to show later that a refused cancel sends nothing to the
        // server.
        int tasks = backOffice.state().rows("Task").size();

        // Only PDF_417, and DATA_MATRIX of exactly 150 characters, are bottle codes; a cancelled scan shows nothing.
        scan(R.id.btn_uncork, PDF, "QR_CODE");
        answer("Неверный формат штрихкода");
        scan(R.id.btn_uncork, matrix.substring(1), "DATA_MATRIX");
        answer("Неверный формат штрихкода");
        scan(R.id.btn_uncork, null, null);
        // A cancelled scan leaves no dialog on screen.
        assertEquals(List.of(), messages());
        // A bottle never opened here can't be taken back; nothing goes to the server.
        scan(R.id.btn_uncork_cancel, matrix, "DATA_MATRIX");
        answer("Бутылка ещё не вскрыта");
        assertEquals(tasks, backOffice.state().rows("Task").size());

        scan(R.id.btn_uncork, matrix, "DATA_MATRIX");
        answer("Бутылка " + matrix + " вскрыта");
        // Opened here already: refused on the phone.
        scan(R.id.btn_uncork, matrix, "DATA_MATRIX");
        answer("Бутылка вскрыта");

        // Opened on another phone: the server refuses, and this phone's list stays as it was.
        String other = "22N0000OPENEDBYANOTHERPHONE";
        // Marked opened only in the back office, never in this phone's database.
        backOffice.state().bottles.add(other);
        scan(R.id.btn_uncork, other, "PDF_417");
        answer("Бутылка " + other + " уже вскрыта");
        assertFalse(RestartDatabase.getInstance().isAddedBottle(other));
    }
}

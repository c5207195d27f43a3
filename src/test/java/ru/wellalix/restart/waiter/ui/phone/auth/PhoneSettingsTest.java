/*
 * Robolectric tests of the settings screen of AuthorizationActivity, run against the backOffice
 * server the tests share. Every test first calls settingsScreen, which launches the activity from
 * a launcher intent, waits for the sign-in fragment and then opens settings through the toolbar
 * menu, filling the controller and settings fields that the other helpers read. The main looper
 * only moves when idle or waitUntil drives it, so each UI step is followed by idle before its
 * effects are checked. closeScreen tears the activity down after each test.
 */
package ru.wellalix.restart.waiter.ui.phone.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import backoffice.BackOffice;
import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.AppTestBase;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.restart.waiter.ui.phone.scan.ScanDialog;

/** Phone settings, opened from the sign-in screen's menu. */
public class PhoneSettingsTest extends AppTestBase {

    /**
     * Set only by settingsScreen; closeScreen and every helper rely on it having run.
     */
    private ActivityController<AuthorizationActivity> controller;
    private SettingsFragment settings;

    @After
    public void closeScreen() {
        // Destroys the activity so the next test starts from a fresh launch.
        controller.pause().stop().destroy();
    }

    /**
     * The fragment now in R.id.container, which the waits use to tell which screen is showing.
     */
    private Fragment current() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void openSettings() {
        Toolbar toolbar = controller.get().findViewById(R.id.toolbar);
        // Runs the menu item as a tap would, without opening the overflow menu.
        toolbar.getMenu().performIdentifierAction(R.id.action_settings_fasfood, 0);
        // The wrapper appears before its child settings fragment is added, so both are awaited;
        // taking get(0) earlier could throw on an empty list.
        waitUntil("settings", () -> current() instanceof SettingsWrapperFragment
                && !current().getChildFragmentManager().getFragments().isEmpty());
        settings = (SettingsFragment) current().getChildFragmentManager().getFragments().get(0);
    }

    private void settingsScreen() {
        controller = Robolectric.buildActivity(AuthorizationActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        waitUntil("sign-in screen", () -> current() instanceof AuthFragment);
        openSettings();
    }

    /**
     * Preference keys are string resources, so the resource id is turned into its string before
     * the lookup.
     */
    private Preference pref(int key) {
        return settings.findPreference(app().getString(key));
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due; idle(0)
     * runs only what is already pending.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Types into the preference's edit dialog and confirms it. */
    private void edit(int key, String text) {
        // The click posts the dialog fragment, and idle(0) lets it commit so the lookup by the
        // preference library's dialog tag finds it.
        pref(key).performClick();
        idle(0);
        DialogFragment dialog = (DialogFragment) settings.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ((EditText) dialog.getDialog().findViewById(android.R.id.edit)).setText(text);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /** The snackbar's text, if one shows; it is then left to time out. */
    private String snackbar() {
        // 300 ms gives the snackbar time to appear; the later 4000 ms wait keeps a following
        // snackbar() call from reading this one's text.
        idle(300);
        TextView text = controller.get().findViewById(com.google.android.material.R.id.snackbar_text);
        String shown = text == null ? null : text.getText().toString();
        idle(4000);
        return shown;
    }

    private String prefs(String key) {
        // String.valueOf turns a missing key into the string "null", so raw stored values compare
        // as strings.
        return String.valueOf(SharedPrefsHelper.get().getPreferences().getAll().get(key));
    }

    @Test
    public void settingsAreStoredUnderTheKeysTheAppReads() {
        settingsScreen();
        // Before any edit, the summary already shows the server the test started with.
        assertEquals(backOffice.url(), pref(R.string.pref_main_service_address).getSummary());
        edit(R.string.pref_organization_name, "Кафе у моря");
        edit(R.string.pref_currency, "тенге");
        // The asserts below expect these clicks to turn both flags on.
        pref(R.string.pref_show_areas_in_orders).performClick();
        pref(R.string.pref_guest_selection).performClick();
        edit(R.string.pref_service_login, "kassa");
        edit(R.string.pref_service_password, "secret");
        pref(R.string.pref_alternative_server_enabled).performClick();
        edit(R.string.pref_alternative_service_address, "http://127.0.0.1:9/");
        // The trailing slash makes the address differ from the one shown at start, so the change
        // can be seen.
        String address = backOffice.url() + "/";
        edit(R.string.pref_main_service_address, address);

        SharedPrefsHelper prefs = SharedPrefsHelper.get();
        assertEquals("Кафе у моря", prefs.getOrganizationName());
        assertEquals("тенге", prefs.getCurrency());
        assertTrue(prefs.getGroupOrderByAreas());
        assertTrue(prefs.isGuestSelection());
        assertEquals("kassa", prefs.getServiceLogin());
        assertEquals("secret", prefs.getServicePassword());
        // The password summary is masked rather than showing the text typed.
        assertEquals("^^^^^", pref(R.string.pref_service_password).getSummary());
        assertTrue(prefs.isAltServerEnabled());
        assertEquals("http://127.0.0.1:9/", prefs.getAltServiceAddress());
        assertEquals(address, prefs.getMainServiceAddress());
        assertEquals(address, pref(R.string.pref_main_service_address).getSummary());
        // The app's first service address follows the saved preference.
        assertEquals(address, App.getApp().getServiceAddress().iterator().next());

        // Back starts the app anew on the changed address
        controller.get().onBackPressed();
        // The splash screen shows first, then sign-in comes back.
        waitUntil("splash", () -> current() instanceof SplashScreenFragment);
        waitUntil("sign-in screen", () -> current() instanceof AuthFragment);
    }

    /** Server addresses need http(s); the equipment service's http. */
    @Test
    public void invalidAddressesAreRefused() {
        settingsScreen();
        String address = backOffice.url();
        // A missing scheme is refused, and so is an address with a space in its host.
        edit(R.string.pref_main_service_address, "127.0.0.1:8080");
        assertEquals("Неправильный URL сервера (основной)", snackbar());
        edit(R.string.pref_main_service_address, "http://не адрес");
        assertEquals("Неправильный URL сервера (основной)", snackbar());
        // After both refusals, the stored value and the summary still hold the starting address.
        assertEquals(address, prefs("service address"));
        assertEquals(address, pref(R.string.pref_main_service_address).getSummary());

        // told only while the alternative server is in use
        edit(R.string.pref_alternative_service_address, "адрес");
        // With the alternative server off, a bad address brings no snackbar.
        assertNull(snackbar());
        pref(R.string.pref_alternative_server_enabled).performClick();
        edit(R.string.pref_alternative_service_address, "адрес");
        assertEquals("Неправильный URL сервера (альтернативный)", snackbar());
        edit(R.string.pref_alternative_service_address, "https://127.0.0.1:9");
        assertEquals("https://127.0.0.1:9", prefs("alt service address"));

        edit(R.string.pref_eqservice_address, "https://127.0.0.1:9");
        assertEquals("Неправильный URL сервера оборудования", snackbar());
        // The https address was refused, so the stored value stays the server's equipment URL.
        assertEquals(backOffice.equipmentUrl(), prefs("eqservice_address"));
    }

    /** On a second visit too: one screen answers the button. */
    @Test
    public void checkServerConnectionPings() throws Exception {
        settingsScreen();
        // Leaving and reopening settings makes this the second visit.
        controller.get().onBackPressed();
        waitUntil("sign-in screen", () -> current() instanceof AuthFragment);
        openSettings();
        controller.get().findViewById(R.id.checkButton).performClick();
        waitUntil("answer", () -> ShadowToast.shownToastCount() > 0);
        // Real time lets any second reply arrive, and idle(0) posts it, so the count of 1 shows
        // that no other screen answered.
        Thread.sleep(300);
        idle(0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Сервис доступен", ShadowToast.getTextOfLatestToast());

        int port = Integer.parseInt(backOffice.url().replaceAll(".*:", ""));
        backOffice.stop();
        try {
            controller.get().findViewById(R.id.checkButton).performClick();
            waitUntil("no answer", () -> ShadowToast.shownToastCount() == 2);
            assertEquals("Сервис недоступен", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarts on the same port so later tests and the saved address still reach it.
            backOffice = BackOffice.start(port);
        }
    }

    @Test
    public void equipmentServiceFillsTheDeviceLists() {
        settingsScreen();
        ListPreference terminal = (ListPreference) pref(R.string.acquiring_terminal);
        ListPreference fps = (ListPreference) pref(R.string.pref_fast_payment_system);
        // The terminal list stays disabled until the equipment service is in use.
        assertFalse(terminal.isEnabled());

        pref(R.string.pref_use_equipment).performClick();
        // Turning equipment on fills the lists; no toast means the fetch reported no error.
        waitUntil("devices", () -> terminal.isEnabled());
        assertEquals(0, ShadowToast.shownToastCount());
        assertArrayEquals(new CharSequence[] {"Не используется", "Терминал оплаты"}, terminal.getEntries());
        assertArrayEquals(new CharSequence[] {"Не используется", "СБП"}, fps.getEntries());

        // the button row is at the end of the list
        settings.getListView().measure(480, View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        settings.getListView().layout(0, 0, 480, 5000);
        controller.get().findViewById(R.id.checkButton1).performClick();
        waitUntil("answer", () -> ShadowToast.shownToastCount() == 1);
        assertEquals("Сервис оборудования доступен", ShadowToast.getTextOfLatestToast());

        fps.performClick();
        idle(0);
        DialogFragment dialog = (DialogFragment) settings.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, 1, 1);
        idle(0);
        assertEquals("{B0000000-0000-0000-0000-000000000003}", SharedPrefsHelper.get().getFastPaymentSystem());
        assertEquals("СБП", fps.getSummary());
    }

    @Test
    public void scannedCodeBecomesTheServerAddress() throws Exception {
        settingsScreen();
        controller.get().findViewById(R.id.scanButton).performClick();
        idle(0);
        // Without camera permission the button only requests it, and the dialog this opens is
        // cancelled.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA},
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

        // With permission granted and camera 0 registered, the scan dialog can open the camera.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        controller.get().findViewById(R.id.scanButton).performClick();
        Dialog scan = ShadowDialog.getLatestDialog();
        assertTrue(scan instanceof ScanDialog);
        BarcodeView camera = ((DecoratedBarcodeView) scan.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        waitUntil("camera", () -> camera.getCameraInstance() != null && camera.getCameraInstance().isOpen());

        // a QR code decoded from the camera's frames
        String address = backOffice.url() + "/";
        // The private resultHandler receives the decoder's success message; posting one to it
        // stands for a decoded frame.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        Message.obtain((Handler) handler.get(camera), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(address, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        idle(0);

        // A successful scan closes the dialog, frees the camera, shows the address in a toast and
        // saves it as the main address.
        assertFalse(scan.isShowing());
        assertNull("camera freed", camera.getCameraInstance());
        assertEquals(address, ShadowToast.getTextOfLatestToast());
        assertEquals(address, SharedPrefsHelper.get().getMainServiceAddress());
        assertEquals(address, pref(R.string.pref_main_service_address).getSummary());
    }
}

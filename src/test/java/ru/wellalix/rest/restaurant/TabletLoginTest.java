/*
 * Tests the tablet login screen end to end against the test back office, which is restarted from
 * its seed data on the same port before each test. openLogin goes through LaunchActivity as the
 * app does, and follow moves between the activities the screens start. signIn, refused and
 * waitUntil drive a sign-in attempt and wait for its answer. Tests change the server's State to
 * provoke each refusal, the changed-data dialog and a failed load. They read the outcome from
 * dialogs, toasts, SharedPrefsHelper, the sticky FullUpdateEvent and the local database.
 */
package ru.wellalix.rest.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;

import backoffice.BackOffice;
import backoffice.State;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.ui.main.NewOrdersListActivity;
import ru.wellalix.restart.waiter.sync.signals.FullUpdateEvent;

/** The tablet login screen: sign-in by password, its data dialogs and its menu. */
@Config(qualifiers = "sw600dp-land")
public class TabletLoginTest extends AppTestBase {

    /**
     * User ids from the seed data. The tests expect password 2222 to sign in as the first of these
     * and 1111 as the second.
     */
    private static final String IVAN = "{10000000-0000-0000-0000-000000000002}";
    private static final String ANNA = "{10000000-0000-0000-0000-000000000001}";

    /** Some tests change what the stand-in holds; each starts from its seed. */
    @Before
    public void seededBackOffice() throws IOException {
        // Restarted on the port TestApp already holds, so the address the app uses stays valid
        // while the data returns to its seed.
        backOffice.stop();
        backOffice = BackOffice.start(port());
    }

    private static int port() {
        // Keeps the text after the last colon of the address, which is the port.
        return Integer.parseInt(TestApp.serviceAddress.replaceAll(".*:", ""));
    }

    /** A port on this machine where nothing listens. */
    static int freePort() throws IOException {
        // Port 0 lets the system choose a free port. The socket closes on return, so nothing
        // listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static ActivityController<LaunchActivity> launch() {
        // An explicit launcher intent for LaunchActivity, built without reading the manifest.
        return Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class)).setup();
    }

    /**
     * Opens the screen an activity started, as the system does: the activity it covers stops, and
     * one that finished is destroyed.
     */
    static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> type) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Pause and stop come before the new activity's setup, matching the order a device uses.
        from.pause().stop();
        if (from.get().isFinishing()) {
            from.destroy();
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The login screen as the app opens it: the launcher screen loads the reference data, then starts it. */
    private ActivityController<LoginActivity> openLogin() {
        ActivityController<LaunchActivity> launch = launch();
        waitUntil("data loaded", launch.get()::isFinishing);
        return follow(launch, LoginActivity.class);
    }

    /** A menu item as the activity's own options menu holds it, chosen as the action bar does. */
    static void chooseMenuItem(Activity activity, int id) {
        // The popup serves only as an empty Menu to inflate the options into; it is never shown.
        PopupMenu popup = new PopupMenu(activity, activity.getWindow().getDecorView());
        activity.onCreateOptionsMenu(popup.getMenu());
        MenuItem item = popup.getMenu().findItem(id);
        // Fails when the activity does not handle the item.
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
    }

    private void signIn(LoginActivity login, String password) {
        // Cleared first, so the latest toast or dialog afterwards belongs to this attempt.
        ShadowToast.reset();
        ShadowAlertDialog.reset();
        ((EditText) login.findViewById(R.id.field_user_password)).setText(password);
        login.findViewById(R.id.button_confirm_password).performClick();
    }

    /** Signs in with a password that fails; returns the message shown, a dialog's or a toast's. */
    private String refused(LoginActivity login, String password) {
        signIn(login, password);
        View field = login.findViewById(R.id.field_user_password);
        // The password field is enabled again once the attempt has ended.
        waitUntil("answer to " + password, field::isEnabled);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog takes precedence; when none is shown, the latest toast is read.
        return dialog != null ? shadowOf(dialog).getMessage().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static boolean loadFinished() {
        FullUpdateEvent event = EventBus.getDefault().getStickyEvent(FullUpdateEvent.class);
        // The sticky event is the last one posted, so this reads the state of the latest full
        // load.
        return event != null && event.getState() == FullUpdateEvent.State.FINISHED;
    }

    private static ProgressDialog lastProgress() {
        ProgressDialog last = null;
        // Returns the last ProgressDialog in the shown-dialogs list, or null when none was shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                last = (ProgressDialog) dialog;
            }
        }
        return last;
    }

    private String text(int id) {
        return app().getString(id);
    }

    @Test
    public void passwordOpensOrderList() {
        LoginActivity login = openLogin().get();
        assertEquals("Версия 2.4.23 (2423)", ((TextView) login.findViewById(R.id.title_version)).getText().toString());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.title_demo_mode).getVisibility());

        signIn(login, "2222");
        // The button is disabled at once, before the server answers.
        assertFalse(login.findViewById(R.id.button_confirm_password).isEnabled());
        waitUntil("order list", login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(NewOrdersListActivity.class.getName(), next.getComponent().getClassName());
        // The exact flag set: the order list starts a new task and clears the old one, so Back
        // cannot return to the login screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals(IVAN, SharedPrefsHelper.get().getUserId());
        assertEquals("2222", SharedPrefsHelper.get().getUserPass());
        assertEquals("Иван Петров", app().getSharedPreferences(LoginActivity.APP_PREFS, Context.MODE_PRIVATE)
                .getString(LoginActivity.PARAM_USER_NAME, ""));
        // Right "2" is the one whose absence gives auth_rights_error in passwordChecks.
        assertEquals(Collections.singleton("2"), SharedPrefsHelper.get().getUserRights());
    }

    @Test
    public void passwordChecks() {
        LoginActivity login = openLogin().get();
        signIn(login, "");
        // Empty and space-containing passwords are refused at once, with no wait for the server.
        assertEquals(text(R.string.err_pass_shouldnt_be_empty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        signIn(login, "22 22");
        assertEquals(text(R.string.err_invalid_symbols), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        assertEquals(text(R.string.msg_ivalid_pass), refused(login, "9999"));
        // The trainee has no role, so no right "2".
        assertEquals(text(R.string.auth_rights_error), refused(login, "3333"));
        assertFalse(login.isFinishing());
        // A refused sign-in leaves no user stored.
        assertEquals("", SharedPrefsHelper.get().getUserId());
    }

    @Test
    public void serverAndMenuChecks() throws Exception {
        // Both menus are Anna's alone, so Ivan has none.
        for (State.Row menu : backOffice.state().rows("Menu")) {
            State.Row ref = new State.Row();
            ref.put("UserID", ANNA);
            ref.put("RefID", menu.get("ID"));
            ref.put("RefType", "Menu");
            backOffice.state().rows("UserRef").add(ref);
        }
        LoginActivity login = openLogin().get();
        assertEquals(text(R.string.err_no_menu_for_users), refused(login, "2222"));

        String version = backOffice.state().version;
        // A version below the one the app requires, 2.0.0 in the expected message, refuses even a
        // valid user.
        backOffice.state().version = "1.9.5";
        assertEquals(String.format(text(R.string.err_old_service), "2.0.0"), refused(login, "1111"));
        backOffice.state().version = version;

        String address = backOffice.url();
        // Three ways to fail to reach the service: no address, a port beyond 65535 and a port
        // where nothing listens. Each must give the same service error, and the bad address is the
        // assertion message.
        for (String bad : new String[]{"", "http://127.0.0.1:99999", "http://127.0.0.1:" + freePort()}) {
            SharedPrefsHelper.get().setMainServiceAddress(bad);
            assertEquals(bad, text(R.string.error_service_err), refused(login, "1111"));
        }
        // Restores the address, so the final sign-in shows the failures did not stick.
        SharedPrefsHelper.get().setMainServiceAddress(address);
        signIn(login, "1111");
        waitUntil("order list", login::isFinishing);
        assertEquals(ANNA, SharedPrefsHelper.get().getUserId());
    }

    @Test
    public void changedDataAndFailedLoadDialogsRetry() throws Exception {
        // The stand-in holds back its answers until the launcher screen is up, so the test sees
        // the load finish before that screen acts on it: the change below then falls between the
        // load and the login screen's first check for changed data.
        ActivityController<LaunchActivity> launch;
        synchronized (backOffice.state()) {
            launch = launch();
        }
        long end = System.currentTimeMillis() + 20_000;
        // Polls without waitUntil so the main looper does not run; the launcher screen cannot act
        // on the finished load while the test changes the data.
        while (!loadFinished()) {
            assertTrue("data loaded", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // A later LastNewDate on the server is what the login screen reads as changed data.
        backOffice.state().find("Settings", "LastNewDate").put("Value", "2030.01.01 10:00:00.000");
        waitUntil("login screen", launch.get()::isFinishing);
        LoginActivity login = follow(launch, LoginActivity.class).get();

        waitUntil("changed data dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog changed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.msg_db_update), shadowOf(changed).getMessage());
        assertFalse(shadowOf(changed).isCancelable());

        backOffice.stop();
        // With the server stopped, accepting the reload makes the load fail.
        changed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("load error dialog", () -> text(R.string.msg_error).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.title_retry_loading), failed.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        ProgressDialog firstLoad = lastProgress();
        // One second of main-looper time lets the first load's progress dialog close after the
        // failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(firstLoad.isShowing());

        backOffice = BackOffice.start(port());
        // A second, different date shows that the retry reloads from the restarted server and
        // stores the value it read.
        backOffice.state().find("Settings", "LastNewDate").put("Value", "2030.01.02 10:00:00.000");
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("reloaded", TabletLoginTest::loadFinished);
        assertEquals("2030.01.02 10:00:00.000", SharedPrefsHelper.get().getLastNewDate());
        ProgressDialog retry = lastProgress();
        // The retry shows a new progress dialog with the refreshing message, not the first one
        // again.
        assertTrue(retry != firstLoad && retry.isShowing());
        assertEquals(text(R.string.title_data_refreshing), shadowOf(retry).getMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(retry.isShowing());
        // The login screen stays open after reloading.
        assertFalse(login.isFinishing());
    }

    @Test
    public void menuReloadsReferenceData() {
        ActivityController<LoginActivity> login = openLogin();
        // Renamed on the server without a new LastNewDate: only a forced load brings it.
        backOffice.state().find("Product", "{40000000-0000-0000-0000-000000000001}").put("Name", "Борщ украинский");

        // The refresh_data item leaves through LaunchActivity, which loads everything again and
        // then starts the login screen anew.
        chooseMenuItem(login.get(), R.id.refresh_data);
        ActivityController<LaunchActivity> reload = follow(login, LaunchActivity.class);
        waitUntil("data reloaded", reload.get()::isFinishing);
        follow(reload, LoginActivity.class);
        // The new name in the local database shows the forced load replaced the stored product.
        try (Cursor dish = DBHelper.getInstance().rawQuery("SELECT name FROM Product WHERE name = ?", new String[]{"Борщ украинский"})) {
            assertEquals(1, dish.getCount());
        }
    }
}

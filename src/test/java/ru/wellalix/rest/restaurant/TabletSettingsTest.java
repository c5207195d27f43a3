/*
 * Exercises the settings screen on a tablet layout, reached from the login screen's menu through
 * TabletLoginTest's helpers. Each test types into fields, clicks checkboxes and spinners, and
 * presses back to validate and save. It then reads the values back from SharedPrefsHelper, from
 * the raw "prefs" file or from a second opening of the screen. Validation is checked through each
 * field's error text, and the server check buttons through the service-state dialog they end with.
 * Sound picking is driven by answering the ringtone picker the screen starts, after registering
 * the tone on the shadow media player.
 */
package ru.wellalix.rest.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ru.wellalix.rest.restaurant.prefs.CardMode;

/** The tablet settings screen, as the login screen's menu opens it. */
@Config(qualifiers = "sw600dp-land")
public class TabletSettingsTest extends AppTestBase {

    /**
     * Builds the login screen, picks its settings menu item and builds the PreferencesActivity
     * that item started.
     */
    private PreferencesActivity openSettings() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app(), LoginActivity.class)).setup();
        TabletLoginTest.chooseMenuItem(login.get(), R.id.settings);
        return TabletLoginTest.follow(login, PreferencesActivity.class).get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the field's error text, or null when no error is set.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static Spinner spinner(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Waits for the service-state dialog a check button ends with and returns its message. */
    private String serviceState() {
        // Both check buttons end in a dialog titled title_service_state, and waiting on that title
        // passes over any other dialog shown first.
        waitUntil("service state", () -> ShadowAlertDialog.getLatestAlertDialog() != null && app().getString(R.string.title_service_state)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Resetting makes a later call wait for a new dialog instead of finding this one again.
        ShadowAlertDialog.reset();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void changedSettingsAreSaved() {
        PreferencesActivity settings = openSettings();
        // Defaults: the main address is the test's back office and the currency is "руб.".
        assertEquals(backOffice.url(), text(settings, R.id.serverAddress));
        assertEquals("руб.", text(settings, R.id.field_currency));
        assertEquals("Слева", spinner(settings, R.id.spinner_order_list_position).getSelectedItem());
        assertEquals("Планшет", spinner(settings, R.id.spinner_design_version).getSelectedItem());

        // Enabling the alternate server is what shows its address field.
        settings.findViewById(R.id.chk_enable_alt_server).performClick();
        type(settings, R.id.field_alt_server, backOffice.url());
        type(settings, R.id.field_days_for_message, "5");
        type(settings, R.id.field_organization_name, "Кафе у моря");
        // Order list index 1 is "Справа", stored as the boolean true; items index 2 is stored as
        // int 2. Card mode index 1 becomes CardMode.MANUAL, and design index 0 is "Телефон", as
        // the reopened screen shows.
        spinner(settings, R.id.spinner_order_list_position).setSelection(1);
        spinner(settings, R.id.spinner_order_items_position).setSelection(2);
        spinner(settings, R.id.spinner_card_mode).setSelection(1);
        spinner(settings, R.id.spinner_design_version).setSelection(0);
        type(settings, R.id.field_currency, "USD");
        type(settings, R.id.field_idle, "10");
        settings.findViewById(R.id.chkbx_enable_courses).performClick();
        settings.findViewById(R.id.chkbx_enable_group_similar).performClick();
        type(settings, R.id.field_update_period, "30");
        type(settings, R.id.field_later_step, "7");
        type(settings, R.id.field_course_step, "3");
        // Back validates every field and saves; with all values valid the screen finishes.
        settings.onBackPressed();

        assertTrue(settings.isFinishing());
        // The screen finishes with result code 200 after saving.
        assertEquals(200, shadowOf(settings).getResultCode());
        SharedPrefsHelper prefs = SharedPrefsHelper.get();
        assertTrue(prefs.isAltServerEnabled());
        assertEquals(backOffice.url(), prefs.getAltServiceAddress());
        assertEquals(5, prefs.getDaysForMessage());
        assertEquals("Кафе у моря", prefs.getOrganizationName());
        // The two position spinners are checked in the raw "prefs" file under the keys
        // PreferencesActivity defines.
        SharedPreferences raw = app().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        assertTrue(raw.getBoolean(PreferencesActivity.PREF_ORDER_LIST_POSITION, false));
        assertEquals(2, raw.getInt(PreferencesActivity.PREF_ORDER_ITEMS_POSITION, 0));
        assertEquals(CardMode.MANUAL, prefs.getCardScanningMod());
        assertEquals("USD", prefs.getCurrency());
        assertEquals(10, prefs.getResponseTimeout());
        assertTrue(prefs.isCourseEnabled());
        assertTrue(prefs.isGroupSimilarDishes());
        assertEquals(30, prefs.getUpdatePeriod());
        assertEquals(7, prefs.getLaterStep());
        assertEquals(3, prefs.getCourseDelayStep());

        // Reopening checks that the saved values load back into the spinners and that the
        // alternate-server field shows again.
        PreferencesActivity again = openSettings();
        assertEquals("Справа", spinner(again, R.id.spinner_order_list_position).getSelectedItem());
        assertEquals("Группы, блюда, заказ", spinner(again, R.id.spinner_order_items_position).getSelectedItem());
        assertEquals("Вручную", spinner(again, R.id.spinner_card_mode).getSelectedItem());
        assertEquals("Телефон", spinner(again, R.id.spinner_design_version).getSelectedItem());
        assertEquals(View.VISIBLE, again.findViewById(R.id.field_alt_server).getVisibility());
    }

    @Test
    public void fieldChecksKeepTheScreen() {
        PreferencesActivity settings = openSettings();
        String required = app().getString(R.string.err_required_field);
        String period = app().getString(R.string.err_check_timout);

        // Three empty fields and a period of 0 each get their own error, and the screen stays
        // open.
        type(settings, R.id.field_currency, "");
        type(settings, R.id.field_update_period, "0");
        type(settings, R.id.field_later_step, "");
        type(settings, R.id.field_course_step, "");
        settings.onBackPressed();
        assertEquals(required, error(settings, R.id.field_currency));
        assertEquals(period, error(settings, R.id.field_update_period));
        assertEquals(required, error(settings, R.id.field_later_step));
        assertEquals(required, error(settings, R.id.field_course_step));

        // Seven characters are too long for a currency, and 121 is over the period limit; the end
        // of the test shows 120 is accepted.
        type(settings, R.id.field_currency, "1234567");
        type(settings, R.id.field_update_period, "121");
        type(settings, R.id.field_later_step, "5");
        type(settings, R.id.field_course_step, "1");
        settings.onBackPressed();
        assertEquals(app().getString(R.string.err_currency_restriction), error(settings, R.id.field_currency));
        assertEquals(period, error(settings, R.id.field_update_period));

        // An empty period gets its own message, distinct from the one for 0 or 121.
        type(settings, R.id.field_update_period, "");
        settings.onBackPressed();
        assertEquals(app().getString(R.string.err_field_must_be_filled), error(settings, R.id.field_update_period));
        assertFalse(settings.isFinishing());
        // While any check fails nothing is saved, so the currency keeps its default.
        assertEquals("руб.", SharedPrefsHelper.get().getCurrency());

        // The currency is also checked when the field loses focus.
        type(settings, R.id.field_currency, "");
        // Focusing the currency and then moving focus away triggers its focus-loss check.
        settings.findViewById(R.id.field_currency).requestFocus();
        settings.findViewById(R.id.field_update_period).requestFocus();
        assertEquals(required, error(settings, R.id.field_currency));

        type(settings, R.id.field_currency, "EUR");
        // With 120 and a three-letter currency every check passes, so both values are saved and
        // the screen finishes.
        type(settings, R.id.field_update_period, "120");
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals("EUR", SharedPrefsHelper.get().getCurrency());
        assertEquals(120, SharedPrefsHelper.get().getUpdatePeriod());
    }

    @Test
    public void checkButtonsAskTheServers() throws Exception {
        PreferencesActivity settings = openSettings();
        // The address is typed without its scheme, and the check button saves it as typed.
        String address = backOffice.url().replace("http://", "");
        type(settings, R.id.serverAddress, address);
        settings.findViewById(R.id.btn_check_server_status).performClick();
        assertEquals(app().getString(R.string.msg_service_connected), serviceState());
        assertEquals(address, SharedPrefsHelper.get().getMainServiceAddress());

        settings.findViewById(R.id.chk_enable_alt_server).performClick();
        View altCheck = settings.findViewById(R.id.btn_alt_server_check);
        assertEquals(View.VISIBLE, altCheck.getVisibility());
        // Nothing listens on a free port, so the alternate check reports the service unavailable.
        type(settings, R.id.field_alt_server, "http://127.0.0.1:" + TabletLoginTest.freePort());
        altCheck.performClick();
        assertEquals(app().getString(R.string.msg_service_unavailable), serviceState());
    }

    @Test
    public void demoServerRestartsFromTheLauncher() {
        SharedPrefsHelper.get().setLastNewDate("2024.05.01 10:00:00.000");
        PreferencesActivity settings = openSettings();
        settings.findViewById(R.id.chk_enable_alt_server).performClick();
        // The demo button fills both the main and the alternate address with the demo server; the
        // alternate field is enabled first.
        settings.findViewById(R.id.btn_demo).performClick();
        assertEquals("http://sample.com", text(settings, R.id.serverAddress));
        assertEquals("http://sample.com", text(settings, R.id.field_alt_server));
        settings.onBackPressed();

        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK restarts the app at the launch screen with no earlier
        // screen left behind.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertEquals("http://sample.com", SharedPrefsHelper.get().getMainServiceAddress());
        // Switching to demo empties the stored last-new date set at the start.
        assertEquals("", SharedPrefsHelper.get().getLastNewDate());
        // The demo server is not called here; the login screen only marks the mode.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app(), LoginActivity.class)).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.title_demo_mode).getVisibility());
    }

    @Test
    public void messageSoundIsPickedAndShown() {
        PreferencesActivity settings = openSettings();
        TextView label = settings.findViewById(R.id.label_new_message_sound);
        assertEquals(app().getString(R.string.setting_without_sound), label.getText().toString());

        label.performClick();
        // Clicking the label starts the system ringtone picker for a result.
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri tone = Settings.System.DEFAULT_NOTIFICATION_URI;
        // The device's sound, as its media player finds it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        // The chosen URI is saved, and the label shows the ringtone's title as RingtoneManager
        // resolves it.
        assertEquals(tone, SharedPrefsHelper.get().getNewMessageSoundUri());
        assertEquals(RingtoneManager.getRingtone(app(), tone).getTitle(app()), label.getText().toString());

        label.performClick();
        picker = shadowOf(settings).getNextStartedActivityForResult();
        // Reopening the picker passes the saved tone as the existing choice.
        assertEquals(tone, picker.intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
        // A result without a picked URI clears the sound back to none, and the label returns to
        // its no-sound text.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        assertNull(SharedPrefsHelper.get().getNewMessageSoundUri());
        assertEquals(app().getString(R.string.setting_without_sound), label.getText().toString());
    }
}

/*
 * Drives the waiter app's sign-in from a launcher start to the menu chooser and the order list,
 * and checks each outcome against the back office that AppTestBase keeps in backOffice: its
 * sessions, the user's stored rights, its menus and the API version it reports. Every test builds
 * AuthorizationActivity through signInScreen, either directly or inside signIn, and closeScreen
 * destroys that one controller afterwards. Helpers press keypad buttons by their labels and lay
 * lists out by hand, because no frame is ever drawn. They also idle the main looper so posted work
 * and animations finish. Tests that stop the back office or edit its state put it back in finally
 * blocks, so other tests find it as before.
 */
package ru.wellalix.restart.waiter.ui.phone.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import backoffice.BackOffice;
import backoffice.State.Row;
import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.AppTestBase;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.restart.waiter.ui.phone.orders.OrdersActivity;

/** Phone sign-in (PIN, demo), leaving it with Back, and choosing the working menu. */
public class PhoneSignInTest extends AppTestBase {

    private static final String ANNA = "{10000000-0000-0000-0000-000000000001}";
    private static final String DEMO = "{10000000-0000-0000-0000-000000000004}";
    private static final String MAIN_MENU = "{30000000-0000-0000-0000-000000000001}";
    private static final String BAR_MENU = "{30000000-0000-0000-0000-000000000002}";

    /**
     * Set by signInScreen. closeScreen uses it without a null check, so each test has to reach
     * signInScreen before it ends.
     */
    private ActivityController<AuthorizationActivity> controller;

    @After
    public void closeScreen() {
        // Runs the rest of the lifecycle in order, so the activity and its fragments are torn down
        // before the next test builds a new one.
        controller.pause().stop().destroy();
    }

    /** The launcher's screen, once its splash has handed over to the sign-in. */
    private AuthorizationActivity signInScreen() {
        // A launcher intent makes the activity take its launch path. setup() runs create, start
        // and resume, and the splash still has to hand over after that.
        controller = Robolectric.buildActivity(AuthorizationActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        waitUntil("sign-in screen", () -> current() instanceof AuthFragment);
        return controller.get();
    }

    private Fragment current() {
        // The fragment now in the container. It is null before any fragment is attached, which the
        // instanceof checks in the waits read as not yet there.
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void type(String pin) {
        for (char c : pin.toCharArray()) {
            // One click per character, on the keypad button labelled with it. A character with no
            // such button makes key return null and performClick throw, so a PIN may hold only
            // keypad labels.
            key(controller.get().findViewById(R.id.keyboard), String.valueOf(c)).performClick();
        }
        // the confirm button zooms in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Searches the view tree depth-first for the first Button whose text equals the label. The
     * loop condition stops as soon as a nested call finds one, and null comes back when nothing
     * matches.
     */
    private static View key(ViewGroup group, String text) {
        View found = null;
        for (int i = 0; i < group.getChildCount() && found == null; i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                found = child;
            } else if (child instanceof ViewGroup) {
                found = key((ViewGroup) child, text);
            }
        }
        return found;
    }

    /**
     * Signs in with the PIN and returns the menu chooser's list once the menus have arrived and
     * its rows are laid out.
     */
    private RecyclerView signIn(String pin) {
        signInScreen();
        type(pin);
        controller.get().findViewById(R.id.ibConfirm).performClick();
        waitUntil("menu chooser", () -> current() instanceof MenuChooserFragment);
        RecyclerView list = controller.get().findViewById(R.id.rvMenu);
        // The menus load after the fragment appears, so an empty adapter here means they are still
        // on the way.
        waitUntil("menus", () -> list.getAdapter().getItemCount() > 0);
        return layout(list);
    }

    /** Lays the list out as the next frame would. */
    private static RecyclerView layout(RecyclerView list) {
        // With no frame drawn, the RecyclerView has no children. Measuring it at exactly 480 by
        // 800 and laying it out binds the rows that fit, so getChildAt returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private void toolbarMenu(int item) {
        Toolbar toolbar = controller.get().findViewById(R.id.toolbar);
        // Runs the item's action as a tap would, then idles the main looper so the work it posts
        // is done before the test goes on.
        toolbar.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user of the stand-in's session for the app's token. */
    private String sessionUser() {
        // Holds the state object's monitor while reading the map, so the read does not interleave
        // with other code that locks the same object.
        synchronized (backOffice.state()) {
            // Sessions are keyed by token, and the first element of the value is the user id. A
            // missing entry means no one is signed in with this token.
            String[] session = backOffice.state().sessions.get(App.getApp().getToken());
            return session == null ? null : session[0];
        }
    }

    private String opened() {
        // The sign-in screen finishes when it hands over to the order list, so finishing is the
        // signal to wait for. The started activity is then checked, and the menu id saved for that
        // list is returned.
        waitUntil("order list", () -> controller.get().isFinishing());
        assertEquals(OrdersActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        return SharedPrefsHelper.get().getCurrentMenuId();
    }

    @Test
    public void pinSignInOpensMenuChooser() {
        AuthorizationActivity activity = signInScreen();
        View confirm = activity.findViewById(R.id.ibConfirm);
        // The keypad starts empty, and the confirm button takes taps only once a digit has been
        // typed.
        assertFalse("confirm is off while the keypad is empty", confirm.isClickable());
        type("1111");
        assertEquals("1111", ((TextView) activity.findViewById(R.id.tvPassword)).getText().toString());
        assertTrue(confirm.isClickable());

        confirm.performClick();
        waitUntil("menu chooser", () -> current() instanceof MenuChooserFragment);
        // The session already exists in the back office when the chooser shows.
        assertEquals(ANNA, sessionUser());
        // The user id reaches the preferences later than the chooser appears, so this is a wait
        // and not an assertion.
        waitUntil("user", () -> ANNA.equals(SharedPrefsHelper.get().getUserId()));
        // The rights are stored just after the id, on the same background thread.
        waitUntil("rights", () -> !SharedPrefsHelper.get().getUserRights().isEmpty());
        assertEquals(new HashSet<>(Arrays.asList("2", "5", "206", "222")), SharedPrefsHelper.get().getUserRights());
    }

    @Test
    public void wrongPinAndNoConnectionShowTheirMessages() throws Exception {
        signInScreen();
        type("9999");
        controller.get().findViewById(R.id.ibConfirm).performClick();
        // A wrong PIN shows a toast and leaves the sign-in fragment in place.
        waitUntil("refusal", () -> "Неверный пароль".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current() instanceof AuthFragment);

        // The greedy regex removes everything up to the last colon, so a URL ending in ":8080"
        // gives 8080.
        int port = Integer.parseInt(backOffice.url().replaceAll(".*:", ""));
        // With the back office stopped, the request cannot connect, which brings up the
        // connection-error toast.
        backOffice.stop();
        try {
            type("1111");
            controller.get().findViewById(R.id.ibConfirm).performClick();
            waitUntil("no connection", () -> "Ошибка соединения с сервером".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(current() instanceof AuthFragment);
        } finally {
            // Restarted on the same port, so the address the app already holds keeps working for
            // later tests, even if an assertion above failed.
            backOffice = BackOffice.start(port);
        }
    }

    @Test
    public void tooOldServerIsReportedThenMenusOpen() {
        // A lower API version makes the back office report a server the app does not accept. The
        // warning text is compared in full.
        backOffice.state().apiCodeVersion = 1;
        try {
            signInScreen();
            type("2222");
            controller.get().findViewById(R.id.ibConfirm).performClick();
            waitUntil("warning", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("Версия сервера не поддерживается приложением.\nТребуемая версия: 8.3.10.52\n"
                    + "Текущая версия: 8.3.35.198\n", dialog.getContentView().getText().toString());
            assertTrue(current() instanceof AuthFragment);
            // The positive button dismisses the warning, and sign-in goes on to the menu chooser.
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            waitUntil("menu chooser", () -> current() instanceof MenuChooserFragment);
        } finally {
            // Restored whatever happens, so other tests see the version the app accepts.
            backOffice.state().apiCodeVersion = 2;
        }
    }

    @Test
    public void demoButtonTogglesAndSignsInWithDemoPin() {
        AuthorizationActivity activity = signInScreen();
        View demo = activity.findViewById(R.id.fl_demo);
        assertEquals(View.VISIBLE, demo.getVisibility());
        // The check action hides the demo button and stores false under "checkbox" in the
        // "settings" preferences. Because getBoolean is given a default of true, a missing key
        // fails the assertion.
        toolbarMenu(R.id.action_check);
        assertEquals(View.GONE, demo.getVisibility());
        assertFalse(activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("checkbox", true));
        // A second press shows the button again.
        toolbarMenu(R.id.action_check);
        assertEquals(View.VISIBLE, demo.getVisibility());

        // The demo button signs in by itself, with no PIN typed. It puts the app in demo mode with
        // a session for the demo user.
        activity.findViewById(R.id.click_demo).performClick();
        waitUntil("menu chooser", () -> current() instanceof MenuChooserFragment);
        assertTrue(App.getApp().isDemo());
        assertEquals(DEMO, sessionUser());
    }

    @Test
    public void backSignsOutThenAsksToQuit() {
        signIn("2222");
        assertEquals("{10000000-0000-0000-0000-000000000002}", sessionUser());
        // Back from the menu chooser returns to the PIN screen and ends the session. The session
        // ends after the fragment changes, hence the second wait.
        controller.get().onBackPressed();
        waitUntil("sign-in screen", () -> current() instanceof AuthFragment);
        waitUntil("signed out", () -> sessionUser() == null);

        // Back on the PIN screen asks whether to quit instead of leaving at once.
        controller.get().onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Завершить работу приложения?", shadowOf(quit).getMessage().toString());
        // Confirming finishes the activity once the main looper has run the click's posted work.
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void chosenMenuIsPreloadedWithTheSelectedOnesAndOpensOrders() {
        RecyclerView list = signIn("1111");
        // There are two menus, and the bar menu's row, second in the list, shows that it is not
        // yet loaded.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Барная карта", ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.imgNotCached).getVisibility());

        // Select all marks every menu for preloading, so choosing one loads the others too.
        controller.get().findViewById(R.id.btnSelectAll).performClick();
        // Laid out again because the selection rebinds the rows.
        layout(list).getChildAt(1).performClick();
        assertEquals(BAR_MENU, opened());
        // Both menus end up in the cache, not only the one that was opened.
        assertEquals(new HashSet<>(Arrays.asList(MAIN_MENU, BAR_MENU)),
                new HashSet<>(App.getApp().getGroupMenusCache().getMenuIds()));
    }

    @Test
    public void clearingTheMenuCacheEmptiesTheDatabase() {
        // loaded on an earlier visit
        App.getApp().getMenuGroup(MAIN_MENU).blockingGet();
        // The main menu was loaded before signing in, so its row shows the cached icon.
        RecyclerView list = signIn("1111");
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgCached).getVisibility());

        // Clearing the cache reloads the list. The row is laid out again on each poll because the
        // adapter rebinds it.
        toolbarMenu(R.id.action_clearMenuCache);
        waitUntil("reloaded", () -> layout(list).getChildAt(0).findViewById(R.id.imgNotCached).getVisibility() == View.VISIBLE
                && list.getChildAt(0).findViewById(R.id.imgCached).getVisibility() == View.GONE);
        // The cache holds no menus after clearing.
        assertTrue(App.getApp().getGroupMenusCache().getMenuIds().isEmpty());
    }

    /** Menus open by date and time window; a single menu left opens by itself. */
    @Test
    public void menusOutsideTheirWindowAreHiddenAndASingleOneOpensItself() {
        // Menu dates are given to the back office in this day format. 86,400,000 ms is one day.
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT);
        long now = System.currentTimeMillis();
        Row main = backOffice.state().find("Menu", MAIN_MENU);
        Row bar = backOffice.state().find("Menu", BAR_MENU);
        try {
            // The main menu began at midnight yesterday.
            main.put("DTBegin", day.format(new Date(now - 86_400_000L)) + " 00:00:00");
            // A date with no time ends with that day.
            main.put("DTEnd", day.format(new Date(now)));
            // The bar menu begins tomorrow, so it is left out of the chooser.
            bar.put("DTBegin", day.format(new Date(now + 86_400_000L)));
            // The main menu is the only one inside its window, so the chooser opens it by itself
            // and the order list starts. opened therefore returns its id.
            signIn("1111");
            assertEquals(MAIN_MENU, opened());
        } finally {
            // The dates are put back in finally, so later tests see both menus.
            main.put("DTBegin", "");
            main.put("DTEnd", "");
            bar.put("DTBegin", "");
        }
    }
}

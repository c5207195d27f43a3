package ru.wellalix.rest.restaurant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backoffice.BackOffice;
import backoffice.State;
import ru.wellalix.rest.restaurant.ui.main.NewOrdersListActivity;

/** A waiter's tablet session: the reference data loaded at launch and Ivan signed in, on the order list. */
@Config(qualifiers = "sw600dp-land")
public abstract class TabletSession extends AppTestBase {

    protected static final String IVAN = "{10000000-0000-0000-0000-000000000002}";
    protected static final String MAIN_MENU = "{30000000-0000-0000-0000-000000000001}";
    protected static final String TABLE_1 = "{61000000-0000-0000-0000-000000000001}";
    protected static final String TABLE_2 = "{61000000-0000-0000-0000-000000000002}";
    protected static final String BORSCH = "{40000000-0000-0000-0000-000000000001}";

    /** Each test starts with the back office as seeded, at the address the app knows. */
    @Before
    public void freshBackOffice() throws IOException {
        int port = Integer.parseInt(backOffice.url().replaceAll(".*:", ""));
        backOffice.stop();
        backOffice = BackOffice.start(port);
    }

    /** An order of Ivan's as the server holds it: two borsch at 250, printed ("2") or new ("1"). */
    protected static State.Row order(String id, String table, String status, String... itemStatuses) {
        List<State.Row> items = new ArrayList<>();
        for (String itemStatus : itemStatuses) {
            State.Row item = new State.Row();
            item.putAll(Map.of("ProdID", BORSCH, "Price", "250", "Count", "2", "Sum", "500", "TotalSum", "500",
                    "Status", itemStatus));
            items.add(item);
        }
        return backOffice.state().saveOrder(id, Map.of("ObjectID", table, "UserAddID", IVAN, "Status", status), items);
    }

    /** The order list screen that openList started last. */
    protected ActivityController<NewOrdersListActivity> listScreen;

    /** The order list as the app reaches it: the launch screen loads the data, Ivan signs in. */
    protected NewOrdersListActivity openList() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), LaunchActivity.class)).setup().get();
        waitUntil("data loaded", launch::isFinishing);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.field_user_password)).setText("2222");
        login.findViewById(R.id.button_confirm_password).performClick();
        waitUntil("signed in", login::isFinishing);
        listScreen = Robolectric.buildActivity(NewOrdersListActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        return listScreen.get();
    }

    /** Picks an item of the activity's options menu (its fragments' items included). */
    protected static void chooseMenuItem(Activity activity, int id) {
        PopupMenu popup = new PopupMenu(activity, activity.getWindow().getDecorView());
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, popup.getMenu());
        MenuItem item = popup.getMenu().findItem(id);
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
    }

    /** As waitUntil, for background work that runs on its own period (seconds). */
    protected void waitUntil(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end - 20_000) {
            if (condition.getAsBoolean()) {
                return;
            }
            runRequestedServices();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        waitUntil(what, condition);
    }

    protected DialogFragment dialog(FragmentActivity activity, String tag) {
        waitUntil(tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Lets the main thread's delayed work come due, as the time passing on a device would. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** The next screen the activity started, once it has. */
    protected Intent nextStarted(Activity activity) {
        waitUntil("next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}

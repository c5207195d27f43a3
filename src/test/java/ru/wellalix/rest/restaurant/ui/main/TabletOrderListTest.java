/*
 * Drives the tablet order list screen in Robolectric against a back office that TabletSession
 * restarts before each test. Tests seed orders through order(...), reach the list through the real
 * launch and login screens with openList or listWithOrders, and then read the screen back as plain
 * strings. orders() and tables() build every adapter row offscreen and flatten it into one line,
 * so a whole list can be compared with a single assertEquals. tapTable, tapOrder, chooseMainMenu
 * and enterGuests repeat a waiter's taps, and nextStarted captures the intent the list fires for
 * the editor. The tests check display, manual and background refresh, lock-based opening rules,
 * recreation and restore in a new process, and leaving for login.
 */
package ru.wellalix.rest.restaurant.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backoffice.State;
import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.LoginActivity;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.TabletSession;
import ru.wellalix.rest.restaurant.messages.MessageService;
import ru.wellalix.rest.restaurant.ui.dialog.ProgressDialogFragment;
import ru.wellalix.rest.restaurant.ui.order.OrderActivity;

/** The tablet order list: orders and tables, their updates, opening orders, leaving the list. */
public class TabletOrderListTest extends TabletSession {

    /**
     * Ids of orders the tests seed through order(...); ordersAndTablesShow saves ORDER_C last and
     * expects it at the top of the list.
     */
    private static final String ORDER_A = "{E0000000-0000-0000-0000-00000000000A}";
    private static final String ORDER_B = "{E0000000-0000-0000-0000-00000000000B}";
    private static final String ORDER_C = "{E0000000-0000-0000-0000-00000000000C}";

    /** The order rows as the list shows them: number, table, area, total, status icon (or "-"). */
    private List<String> orders(NewOrdersListActivity activity) {
        // Reads the adapter rather than laid-out children, so every order is included whether or
        // not it would be on screen.
        ListView list = activity.findViewById(R.id.list_orders);
        // Runs the main-thread work that background loading has posted, so the adapter holds the
        // latest data before its rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position, so no
            // row is recycled while the list is read.
            View row = list.getAdapter().getView(i, null, list);
            ImageView icon = row.findViewById(R.id.img_status);
            int iconId = icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
            // The comma in the price is replaced by a dot, so a shown "500,00" is compared as
            // "500.00" whatever the decimal separator is.
            rows.add(text(row, R.id.label_order_number) + " " + text(row, R.id.label_object_name) + " "
                    + text(row, R.id.label_area_name) + " " + text(row, R.id.label_price).replace(',', '.') + " "
                    + (iconId == 0 ? "-" : activity.getResources().getResourceEntryName(iconId)));
        }
        return rows;
    }

    /** The tables of the map: name, "booked/seats" and the colour of the numbers. */
    private List<String> tables(NewOrdersListActivity activity) {
        // The table map is an expandable list with zones as groups and tables as children.
        ExpandableListView zones = activity.findViewById(R.id.list_areas_full);
        // Collapsed groups add only their header to the flat adapter, so every zone is expanded
        // first or its tables would be missing.
        for (int g = 0; g < zones.getExpandableListAdapter().getGroupCount(); g++) {
            zones.expandGroup(g);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < zones.getAdapter().getCount(); i++) {
            View row = zones.getAdapter().getView(i, null, zones);
            if (row.findViewById(R.id.label_object) != null) {
                // The number colour is compared with the three colour resources, and any other
                // colour becomes "?" so that an unexpected colour fails the assertion.
                int color = ((TextView) row.findViewById(R.id.label_free_seats)).getCurrentTextColor();
                // Builds lines such as "Стол 1 1/4 orange": name, booked places, slash, seats,
                // colour.
                rows.add(text(row, R.id.label_object) + " " + text(row, R.id.label_free_seats) + "/"
                        + text(row, R.id.label_all_seats) + " "
                        + (color == activity.getColor(R.color.green) ? "green" : color == activity.getColor(R.color.orange)
                        ? "orange" : color == activity.getColor(R.color.red) ? "red" : "?"));
            }
        }
        return rows;
    }

    /**
     * Assumes the row holds a TextView under the id; otherwise findViewById gives null and this
     * throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void tapTable(NewOrdersListActivity activity, String name) {
        // Called for its side effects: every zone is expanded and the looper idled, so the table
        // rows exist as children of the list.
        tables(activity);
        ExpandableListView zones = activity.findViewById(R.id.list_areas_full);
        // Searches the laid-out children, not the adapter, because performItemClick is given the
        // real row view. The flat position is the first visible position plus the child index.
        for (int i = 0; i < zones.getChildCount(); i++) {
            TextView label = zones.getChildAt(i).findViewById(R.id.label_object);
            if (label != null && name.contentEquals(label.getText())) {
                zones.performItemClick(zones.getChildAt(i), zones.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        // Reached when no laid-out row carries that name, whether the table does not exist or is
        // not laid out.
        throw new AssertionError("no table " + name);
    }

    private void tapOrder(NewOrdersListActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list_orders);
        // The shadow clicks by adapter position, so position 0 is the top row; with orders newest
        // first, that is the last order saved.
        shadowOf(list).performItemClick(position);
    }

    /** Chooses the first menu in the menu dialog. */
    private void chooseMainMenu(NewOrdersListActivity activity) {
        // Waits until the dialog with tag "menu-dialog" has a view, then until its list holds both
        // menus, and taps position 0.
        ListView menus = dialog(activity, "menu-dialog").getView().findViewById(R.id.list_menu);
        waitUntil("menus", () -> menus.getAdapter().getCount() == 2);
        shadowOf(menus).performItemClick(0);
    }

    /**
     * Opens the guest calculator dialog once it is up, presses one key per digit and confirms with
     * Done.
     */
    private void enterGuests(NewOrdersListActivity activity, int... digits) {
        View calculator = dialog(activity, "TAG_GUEST_COUNT").getView();
        // Indexed by digit value, so only 0 to 3 can be typed; a larger digit throws
        // ArrayIndexOutOfBoundsException.
        int[] keys = {R.id.btn_zero, R.id.btn_one, R.id.btn_two, R.id.btn_three};
        for (int digit : digits) {
            calculator.findViewById(keys[digit]).performClick();
        }
        calculator.findViewById(R.id.btn_done).performClick();
    }

    private NewOrdersListActivity listWithOrders() {
        NewOrdersListActivity activity = openList();
        // Waits until the list shows as many rows as the back office has Order rows, so orders
        // must be seeded before this is called; with none seeded it returns at once.
        waitUntil("orders", () -> orders(activity).size() == backOffice.state().rows("Order").size());
        return activity;
    }

    @Test
    public void ordersAndTablesShow() {
        // The third argument is the order status and the rest are item statuses: A has one printed
        // item, B one new and one printed, C status "3" with one printed item.
        order(ORDER_A, TABLE_1, "1", "2");
        order(ORDER_B, TABLE_2, "1", "1", "2");
        order(ORDER_C, TABLE_2, "3", "2");
        NewOrdersListActivity activity = listWithOrders();

        // Newest first; a printed order, a partly printed one and a prechecked one.
        String currency = SharedPrefsHelper.get().getCurrency();
        // ORDER_B has two items of 500 each, so its total is 1000.00; each other order has one
        // item of 500.
        assertEquals(List.of("3 Стол 2 Зал 500.00 " + currency + " purchase_order_green",
                "2 Стол 2 Зал 1000.00 " + currency + " cutlery_grey",
                "1 Стол 1 Зал 500.00 " + currency + " cutlery"), orders(activity));
        // Each order books one place: none green, some orange, all red.
        assertEquals(List.of("Стол 1 1/4 orange", "Стол 2 2/2 red", "Стол 3 0/4 green", "Стол 4 0/6 green"),
                tables(activity));
    }

    @Test
    public void leavingTheListAsItFinishesLoadingIsQuiet() {
        // No orders are seeded, so the wait below is for the four tables, the sign that loading
        // has finished.
        NewOrdersListActivity activity = openList();
        waitUntil("tables", () -> tables(activity).size() == 4);
        // The loading dialog's delayed hide is still pending as the screen goes.
        listScreen.pause().stop().destroy();
        // Moves the main-thread clock on 500 ms after destroy, so any delayed work still posted
        // for the gone screen runs; the test passes if none of it throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void refreshMenuReloadsOrders() {
        NewOrdersListActivity activity = openList();
        waitUntil("tables", () -> tables(activity).size() == 4);
        // Nothing is seeded, so the list starts empty.
        assertEquals(List.of(), orders(activity));

        // Saved only after the list has loaded, so only the refresh item can bring it to the
        // screen.
        order(ORDER_A, TABLE_1, "1", "1");
        // chooseMenuItem builds the options menu into a PopupMenu and selects the item through
        // onMenuItemSelected.
        chooseMenuItem(activity, R.id.refresh_orderList);
        waitUntil("new order", () -> orders(activity).size() == 1);
        // The refresh also updates the map: table 1 now has one booked place.
        assertEquals("Стол 1 1/4 orange", tables(activity).get(0));
    }

    @Test
    public void refreshDataMenuReloadsTables() {
        NewOrdersListActivity activity = openList();
        waitUntil("tables", () -> tables(activity).size() == 4);
        State.Row table = new State.Row();
        table.putAll(backOffice.state().find("Object", TABLE_2));
        table.put("ID", "{61000000-0000-0000-0000-000000000005}");
        table.put("Name", "Стол 5");
        table.put("Num", "5");
        // Added straight to the back office rows, so only a data refresh can bring table 5 to the
        // tablet.
        backOffice.state().rows("Object").add(table);

        chooseMenuItem(activity, R.id.refresh_data);
        // Waits for the progress dialog so that the recreate below happens while the refresh is
        // still running.
        dialog(activity, ProgressDialogFragment.TAG);
        // The screen turns while it refreshes: the progress shows on the new screen.
        NewOrdersListActivity turned = listScreen.recreate().get();
        // The progress dialog is restored on the new activity and is showing there.
        assertTrue(dialog(turned, ProgressDialogFragment.TAG).getDialog().isShowing());
        waitUntil("reload", () -> tables(turned).contains("Стол 5 0/2 green"));
        waitUntil("progress hidden", () -> {
            // Each poll advances the clock by 250 ms, so the dialog's delayed hide can come due.
            settle();
            return turned.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG) == null;
        });
    }

    @Test
    public void updatesArriveInTheBackground() {
        // Sets the background update period before the list opens.
        SharedPrefsHelper.get().setUpdatePeriod(15);
        NewOrdersListActivity activity = openList();
        waitUntil("tables", () -> tables(activity).size() == 4);
        // Another device saves an order, and the back office publishes new reference data.
        order(ORDER_A, TABLE_1, "1", "1");
        String newDate = backOffice.state().stamp();
        backOffice.state().find("Settings", "LastNewDate").put("Value", newDate);

        // Clears recorded alert dialogs, so an earlier dialog cannot satisfy the wait below.
        ShadowAlertDialog.reset();
        // With 40 seconds, the longer waitUntil polls for 40000 - 20000 ms, that is about 20 s,
        // running requested services and idling the looper, before it falls back to the plain
        // waitUntil.
        waitUntil("order and question", 40, () -> orders(activity).size() == 1
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog asks whether to update the database.
        assertEquals(activity.getString(R.string.msg_db_update), shadowOf(question).getMessage());
        // Accepting starts the reload; the saved last date then becomes the stamp written above.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("data reloaded", () -> newDate.equals(SharedPrefsHelper.get().getLastNewDate()));
        waitUntil("progress hidden", () -> {
            settle();
            return activity.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG) == null;
        });
    }

    @Test
    public void tableOpensNewOrder() {
        NewOrdersListActivity activity = openList();
        // Table 2 has no orders here, so the tap leads to the menu choice and the guest
        // calculator.
        tapTable(activity, "Стол 2");
        chooseMainMenu(activity);
        // Two guests, checked below as ARG_GUEST_COUNT.
        enterGuests(activity, 2);

        // nextStarted waits until the list has started an activity and then takes its intent.
        Intent editor = nextStarted(activity);
        assertEquals(OrderActivity.class.getName(), editor.getComponent().getClassName());
        Bundle extras = editor.getExtras();
        assertEquals(TABLE_2, extras.getString("ARG_OBJECT_ID"));
        assertEquals(2, extras.getInt("ARG_GUEST_COUNT"));
        assertTrue(extras.getBoolean("ARG_NEW_ORDER"));
        assertEquals(MAIN_MENU, extras.getString("ARG_MENU_ID"));
        // The new order's id is locked for this tablet before the editor opens.
        assertTrue(backOffice.state().locks.containsKey(extras.getString("ARG_ORDER_ID")));
    }

    @Test
    public void orderRowOpensOrderForEditing() {
        order(ORDER_A, TABLE_1, "1", "2");
        NewOrdersListActivity activity = listWithOrders();
        // ORDER_A is the only order, so it is at position 0.
        tapOrder(activity, 0);
        chooseMainMenu(activity);

        Intent editor = nextStarted(activity);
        assertEquals(OrderActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(ORDER_A, editor.getStringExtra("ARG_ORDER_ID"));
        assertFalse(editor.getBooleanExtra("ARG_NEW_ORDER", true));
        // The lock is held under the owner "device " followed by this tablet's device id.
        assertEquals("device " + SharedPrefsHelper.get().getDeviceGuid(), backOffice.state().locks.get(ORDER_A).owner());
    }

    @Test
    public void orderRowOpensOrderMissingFromTheCache() {
        order(ORDER_A, TABLE_1, "1", "2");
        NewOrdersListActivity activity = listWithOrders();
        // The cache holds the list only weakly, as after a garbage collection.
        App.getApp().getAppCache().clearOrdersCache();
        tapOrder(activity, 0);
        chooseMainMenu(activity);

        Intent editor = nextStarted(activity);
        assertEquals(ORDER_A, editor.getStringExtra("ARG_ORDER_ID"));
        assertFalse(editor.getBooleanExtra("ARG_NEW_ORDER", true));
    }

    @Test
    public void fastFoodOrderFromMenu() {
        NewOrdersListActivity activity = openList();
        // Fast food is opened from the options menu without a table tap, and only the menu choice
        // follows.
        chooseMenuItem(activity, R.id.option_fast_food);
        chooseMainMenu(activity);

        Intent editor = nextStarted(activity);
        assertEquals(OrderActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("ARG_FAST_FOOD", false));
        assertTrue(editor.getBooleanExtra("ARG_NEW_ORDER", false));
        // A fast food order has no guests (0, not the default -1) and no table id.
        assertEquals(0, editor.getIntExtra("ARG_GUEST_COUNT", -1));
        assertNull(editor.getStringExtra("ARG_OBJECT_ID"));
    }

    @Test
    public void orderChoiceClosesWhenANewProcessRestoresTheList() {
        order(ORDER_A, TABLE_1, "1", "2");
        NewOrdersListActivity activity = listWithOrders();
        // Table 1 holds ORDER_A, so the tap shows the order choice dialog with tag
        // "OrderListDialog".
        tapTable(activity, "Стол 1");
        dialog(activity, "OrderListDialog");
        Bundle state = new Bundle();
        // Pause, stop and save state, as the system does before it kills the process.
        listScreen.pause().stop().saveInstanceState(state);
        // A new activity is built from the same intent and given the saved bundle, as a new
        // process would do.
        NewOrdersListActivity restored = Robolectric.buildActivity(NewOrdersListActivity.class, activity.getIntent())
                .setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The choice dialog is not brought back on the restored screen.
        assertNull(restored.getSupportFragmentManager().findFragmentByTag("OrderListDialog"));
    }

    @Test
    public void openingRules() {
        order(ORDER_A, TABLE_1, "1", "2");
        // The lock held by another device carries a display name, which the refusal text repeats.
        backOffice.state().lock(ORDER_A, "device bar", "Планшет бара");
        NewOrdersListActivity activity = listWithOrders();

        // No guests is refused; closing the calculator ends the opening.
        tapTable(activity, "Стол 3");
        chooseMainMenu(activity);
        enterGuests(activity, 0);
        assertEquals(activity.getString(R.string.warn_zero_value), ShadowToast.getTextOfLatestToast());
        // Dismissing the calculator after the refusal ends the opening.
        dialog(activity, "TAG_GUEST_COUNT").dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the lock seeded above is left, so the cancelled opening left no lock behind.
        assertEquals(1, backOffice.state().locks.size());

        // A table with an order offers it; an order open on another device is refused with the reason.
        tapTable(activity, "Стол 1");
        DialogFragment choice = dialog(activity, "OrderListDialog");
        // The choice dialog is a framework AlertDialog with a list, and item 0 is ORDER_A.
        ListView orders = ((AlertDialog) choice.getDialog()).getListView();
        shadowOf(orders).performItemClick(0);
        waitUntil("refusal", () -> activity.getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment") != null);
        // The refusal includes the name of the device that holds the lock.
        assertEquals("Заказ уже открыт на другом устройстве (Планшет бара)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The refusal stays as the screen turns.
        NewOrdersListActivity turned = listScreen.recreate().get();
        AlertDialog refusal = (AlertDialog) dialog(turned, "ErrorDialogFragment").getDialog();
        assertEquals("Заказ уже открыт на другом устройстве (Планшет бара)", shadowOf(refusal).getMessage());
    }

    @Test
    public void backAndMenuLeaveForLogin() {
        NewOrdersListActivity activity = openList();
        // Kept so another list screen can be built after this one finishes.
        Intent listIntent = activity.getIntent();
        // Back does not leave at once: it shows the exit confirmation.
        activity.onBackPressed();
        DialogFragment exit = dialog(activity, "ExitDialogFragment");
        ((AlertDialog) exit.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent login = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with exactly NEW_TASK and CLEAR_TASK, so no earlier screen
        // stays under it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(activity.isFinishing());
        // Leaving clears the signed-in user id to an empty string.
        assertEquals("", SharedPrefsHelper.get().getUserId());
        // Leaving also stops the message service.
        assertEquals(MessageService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());

        NewOrdersListActivity again = Robolectric.buildActivity(NewOrdersListActivity.class, listIntent).setup().get();
        // The relogin menu item goes to login without the exit confirmation.
        chooseMenuItem(again, R.id.relogin);
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void databaseCopyFromMenu() {
        NewOrdersListActivity activity = openList();
        // The copy goes to rest.db in the app's external files directory.
        File copy = new File(app().getExternalFilesDir(null), "rest.db");
        // The file does not exist before, so the length check below can only pass through the
        // copy.
        assertFalse(copy.exists());
        chooseMenuItem(activity, R.id.option_dump_db);
        // The copy has the same length as the app database file rest-db.sqlite.
        assertEquals(app().getDatabasePath("rest-db.sqlite").length(), copy.length());
    }
}

/*
 * Exercises the tablet order editor, OrderActivity, in Robolectric against a back office restarted
 * before every test, launching it with the extras the order list sends. Each test signs in through
 * the real launch and login screens, opens a new or saved order, then drives menus, dialogs and
 * lists by tapping views and reads them back through text() and rows(). Results are checked on
 * screen and in the back office state: saved orders and their OrdItem rows, stock counts, reserves
 * keyed by order and product id, and locks. The editor and editorScreen fields hold the current
 * editor and its controller; the view helpers read them, so restoring in a new process has to
 * replace both.
 */
package ru.wellalix.rest.restaurant.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import backoffice.BackOffice;
import backoffice.State.Row;
import ru.wellalix.rest.restaurant.AppTestBase;
import ru.wellalix.rest.restaurant.CardCreateDialogActivity;
import ru.wellalix.rest.restaurant.CardDialogActivity;
import ru.wellalix.rest.restaurant.DishInfoDialogActivity;
import ru.wellalix.rest.restaurant.LaunchActivity;
import ru.wellalix.rest.restaurant.LoginActivity;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.prefs.CardMode;

/** The tablet's order editor (ui.order.OrderActivity) against the back-office stand-in. */
@Config(qualifiers = "sw600dp-land")
public class TabletOrderEditorTest extends AppTestBase {

    /**
     * Ids of rows in the back office's seeded data; tests look them up with find() or compare them
     * with saved fields.
     */
    private static final String ANNA = "{10000000-0000-0000-0000-000000000001}";
    private static final String SENIOR_WAITERS = "{20000000-0000-0000-0000-000000000002}";
    private static final String WAITERS = "{20000000-0000-0000-0000-000000000001}";
    private static final String MAIN_MENU = "{30000000-0000-0000-0000-000000000001}";
    private static final String PELMENI = "{40000000-0000-0000-0000-000000000002}";
    private static final String BORSCH = "{40000000-0000-0000-0000-000000000001}";
    private static final String SMETANA = "{40000000-0000-0000-0000-000000000007}";
    private static final String CARD = "{70000000-0000-0000-0000-000000000001}";
    private static final String ADDITIONS = "{50000000-0000-0000-0000-000000000001}";
    private static final String SAUCES = "{50000000-0000-0000-0000-000000000002}";
    private static final String SOUR_CREAM_MOD = "{51000000-0000-0000-0000-000000000001}";
    private static final String TABLE_1 = "{61000000-0000-0000-0000-000000000001}";

    /**
     * The editor the view helpers search; open() sets it and
     * closesWhenANewProcessRestoresTheEditor replaces it.
     */
    private OrderActivity editor;
    /**
     * The controller of that editor, used for lifecycle steps such as pause, stop and saving
     * state.
     */
    private ActivityController<OrderActivity> editorScreen;

    /** Each test starts with the back office as seeded (stock, cards, orders), at the address the app knows. */
    @Before
    public void freshBackOffice() throws IOException {
        // The greedy ".*:" removes everything up to the last colon, leaving the port, so the new
        // back office listens at the address the app has saved.
        int port = Integer.parseInt(backOffice.url().replaceAll(".*:", ""));
        backOffice.stop();
        backOffice = BackOffice.start(port);
    }

    /** The back office gives the waiters' role a right. */
    private static void grant(String right) {
        // Appends a Permit row linking the waiters' role to the right, changing the seeded state
        // in place; only tests that call it have the right.
        Row permit = new Row();
        permit.put("LinkID", WAITERS);
        permit.put("RightID", right);
        backOffice.state().find("Role", WAITERS).link("Permit").add(permit);
    }

    /** Loads the reference data and signs Anna in, as the launcher and the login screen do. */
    private void signIn() {
        // Built without an intent; the launch screen finishing is taken as the sign that the
        // reference data is loaded.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitUntil("data loaded", launch::isFinishing);
        // The login screen is built from the intent the launch screen started, as the system would
        // start it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(launch).getNextStartedActivity())
                .setup().get();
        ((TextView) login.findViewById(R.id.field_user_password)).setText("1111");
        // The password selects the user; sign-in is done once the login screen finishes.
        login.findViewById(R.id.button_confirm_password).performClick();
        waitUntil("signed in", login::isFinishing);
        // The menu the order list has the waiter choose before the editor opens.
        SharedPrefsHelper.get().setCurrentMenuId(MAIN_MENU);
    }

    /** Opens the editor as the order list does (OpenOrderPresenter.onEditOrderCheckSuccess) and waits for the order. */
    private OrderActivity open(String orderId, String objectId, int guests, boolean isNew, boolean fastFood) {
        // ARG_OBJECT_ID may be null, as for fast food, and ARG_GUEST_COUNT 0 for a reopened order,
        // which then shows the saved guest count.
        Intent intent = new Intent(app(), OrderActivity.class)
                .putExtra("ARG_OBJECT_ID", objectId)
                .putExtra("ARG_ORDER_ID", orderId)
                .putExtra("ARG_GUEST_COUNT", guests)
                .putExtra("ARG_NEW_ORDER", isNew)
                .putExtra("ARG_MENU_ID", MAIN_MENU)
                .putExtra("ARG_FAST_FOOD", fastFood);
        // setup runs create, start and resume, so the editor starts loading the order at once.
        editorScreen = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        editor = editorScreen.get();
        // Text on the status button is taken as the sign that the order has loaded.
        waitUntil("order shown", () -> text(view(R.id.btn_change_status)).length() > 0);
        return editor;
    }

    private OrderActivity openNew(String orderId, int guests) {
        // Every new order in these tests is at table 1, whose title and seat count the tests
        // expect.
        return open(orderId, TABLE_1, guests, true, false);
    }

    private <T extends View> T view(int id) {
        // The generic type is inferred at the call site, so a view of another type fails with
        // ClassCastException there.
        return editor.findViewById(id);
    }

    private ListView list(int id) {
        return view(id);
    }

    /** The position of the first row of a list that shows the text. */
    private static int find(ListView list, String text) {
        // Each row is built fresh with a null convertView and matched by substring, so the first
        // row containing the text wins, even when a later row matches it more closely.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        // The error lists every row, which shows what the list held when the text was not found.
        throw new AssertionError(text + " not in " + rows(list));
    }

    private static View row(ListView list, String text) {
        // The row is a detached view: clicks on it reach the row's own listeners, not the list's
        // item click listener.
        return list.getAdapter().getView(find(list, text), null, list);
    }

    /** Taps the row of a list that shows the text. */
    private static void tapRow(ListView list, String text) {
        int i = find(list, text);
        // Passes the row view, position and adapter id, as a real tap gives them to the list's
        // OnItemClickListener.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    /** What a list shows, a row a line. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row, including the last, ends with '\n', so exact checks such as "Вино\n"
            // carry the trailing newline.
            out.append(text(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

    /** The texts a view shows: its visible text views' texts joined by spaces. */
    private static String text(View view) {
        // Invisible and gone views give "", so hidden labels never appear in the compared text.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // TextView is checked before ViewGroup; a Button is a TextView, so its text is returned
        // whole.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = text(((ViewGroup) view).getChildAt(i));
                // Empty children are skipped, so they add no separator spaces.
                if (!child.isEmpty()) {
                    out.append(out.length() > 0 ? " " : "").append(child);
                }
            }
        }
        return out.toString();
    }

    /** The view of the dialog fragment shown under the tag, once it is up. */
    private View dialog(String tag) {
        // Waits for both the fragment and its view: a fragment found by tag may not have created
        // its view yet.
        waitUntil(tag, () -> {
            DialogFragment d = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag);
            return d != null && d.getView() != null;
        });
        return ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /**
     * Indexed by digit value, so DIGITS[c - '0'] is the key for character c.
     */
    private static final int[] DIGITS = {R.id.btn_zero, R.id.btn_one, R.id.btn_two, R.id.btn_three,
            R.id.btn_four, R.id.btn_five, R.id.btn_six, R.id.btn_seven, R.id.btn_eight, R.id.btn_nine};

    /** Types the number on the calculator dialog and presses Done. */
    private void calculator(String number) {
        // Waits for the dialog under "calculator-dialog" on every call, so two calls in a row,
        // such as price then guest, each type into the dialog that is up at that time.
        View calculator = dialog("calculator-dialog");
        for (char c : number.toCharArray()) {
            // A character other than a digit gives an index outside 0 to 9 and throws.
            calculator.findViewById(DIGITS[c - '0']).performClick();
        }
        calculator.findViewById(R.id.btn_done).performClick();
    }

    /** Opens a group of the main menu and taps a dish in it. */
    private void addDish(String group, String dish) {
        ListView groups = list(R.id.list_menu_groups);
        // Groups load after the editor opens, so the wait ensures there is a row to tap.
        waitUntil("menu", () -> groups.getCount() > 0);
        tapRow(groups, group);
        ListView dishes = list(R.id.list_menu_items);
        // The group's dishes load after the tap; waiting for the dish name avoids tapping a stale
        // or empty list.
        waitUntil(group, () -> rows(dishes).contains(dish));
        tapRow(dishes, dish);
    }

    private double reserved(String orderId, String productId) {
        // Reserves are keyed by order id and product id joined by "|" in upper case; a missing key
        // counts as 0.
        return backOffice.state().reserves.getOrDefault((orderId + "|" + productId).toUpperCase(), 0d);
    }

    private static boolean showing(String message) {
        // Only the latest dialog is checked; a message of null is read as the text "null", which
        // matches no expected prefix.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing()
                && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith(message);
    }

    /** Presses a button of the alert dialog that shows the message, once it is up. */
    private void answer(String message, int button) {
        // Waits for the dialog, clicks the button, then idles the main looper so work the click
        // posts has run before the test goes on.
        waitUntil(message, () -> showing(message));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves the editor with Back, agreeing to save, and waits for it to finish. */
    private void closeSaving() {
        editor.onBackPressed();
        // The save question must appear, or answer() waits in vain.
        answer("Сохранить изменения в заказе?", AlertDialog.BUTTON_POSITIVE);
        waitUntil("editor closed", editor::isFinishing);
    }

    /** The order as the stand-in holds it. */
    private Row savedOrder(String id) {
        return backOffice.state().find("Order", id);
    }

    /** Taps a modifier in the modifier editor's group list. */
    private static void tapMod(ExpandableListView mods, String name) {
        // Searches from group 0, so the first group that lists the modifier wins.
        tapMod(mods, 0, name);
    }

    /** Taps a modifier in the first group that lists it, from the given group on. */
    private static void tapMod(ExpandableListView mods, int firstGroup, String name) {
        // Groups are scanned in order from firstGroup, so a modifier listed in two groups can be
        // picked from the later one by starting there.
        for (int g = firstGroup; g < mods.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < mods.getExpandableListAdapter().getChildrenCount(g); c++) {
                if (((Mod) mods.getExpandableListAdapter().getChild(g, c)).getName().equals(name)) {
                    // Expanded first so that the packed child position maps to a row of the flat
                    // list.
                    mods.expandGroup(g);
                    // The packed child position is turned into a flat list position for the click;
                    // the view passed is null.
                    mods.performItemClick(null, mods.getFlatListPosition(
                            ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return;
                }
            }
        }
        // Thrown when no group from firstGroup on lists the modifier; the message is its name.
        throw new AssertionError(name);
    }

    /** Opens the card dialog from the editor's card button, types the code and presses Done. */
    private CardDialogActivity checkCard(String code) {
        // The card button starts the card dialog for a result; the shadow records the request
        // instead of starting it.
        view(R.id.btn_scan_card).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The card dialog is built from the recorded request intent, as the system would start it.
        CardDialogActivity cards = Robolectric.buildActivity(CardDialogActivity.class, request).setup().get();
        ((TextView) cards.findViewById(R.id.field_card_number)).setText(code);
        // Done starts the card check; the dialog's result goes back to the editor through
        // returnCard.
        cards.findViewById(R.id.btn_done).performClick();
        return cards;
    }

    /** Hands the card dialog's result to the editor, as the system does when it closes. */
    private void returnCard(CardDialogActivity cards) {
        // Waits until the card dialog finishes, then delivers its result code and data to the
        // editor's onActivityResult.
        waitUntil("card dialog closed", cards::isFinishing);
        shadowOf(editor).receiveResult(new Intent(editor, CardDialogActivity.class),
                shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
    }

    /** Picks a variant of the dialog shown after the order went to the kitchen. */
    private void afterKitchen(String variant) {
        // The dialog is recognised by holding list_variants, so another dialog that is still
        // showing does not match.
        waitUntil("after-kitchen dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.list_variants) != null);
        // Taps the variant by its text.
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.list_variants), variant);
    }

    private String itemStatuses(String orderId) {
        StringBuilder out = new StringBuilder();
        // Statuses are joined in link order without separators, so two printed items give "22".
        for (Row item : savedOrder(orderId).link("OrdItem")) {
            out.append(item.get("Status"));
        }
        return out.toString();
    }

    @Test
    public void newOrderShowsTableGuestsStatusAndCard() {
        signIn();
        // A new order for two guests at table 1.
        openNew("{E0000000-0000-0000-0000-000000000024}", 2);
        // A new order has number 0 until the back office gives it one.
        assertEquals("Заказ №0, Стол 1 (Зал)", editor.getTitle().toString());
        // Shows guests over the table's seats: 2 of 4.
        assertEquals("Гости: 2/4", text(view(R.id.btn_edit_guest_count)));
        assertEquals("На кухню", text(view(R.id.btn_change_status)));
        assertEquals("Карта", text(view(R.id.btn_scan_card)));
        assertEquals("0.00 руб.", text(view(R.id.label_total_sum)));
        // A new order starts with no items.
        assertEquals(0, list(R.id.list_order_items).getCount());
    }

    @Test
    public void browsesGroupsBackToRootAndSwitchesMenu() {
        signIn();
        openNew("{E0000000-0000-0000-0000-000000000025}", 2);
        ListView groups = list(R.id.list_menu_groups);
        ListView dishes = list(R.id.list_menu_items);
        waitUntil("menu", () -> groups.getCount() > 0);
        // The editor opens on the menu set in signIn.
        assertEquals("Основное меню", text(view(R.id.labele_current_menu_name)));
        // The main menu has two root groups.
        assertEquals("Горячее\nНапитки\n", rows(groups));
        tapRow(groups, "Напитки");
        // The drinks group holds one dish.
        waitUntil("drinks", () -> rows(dishes).equals("Морс 120.00\n"));

        // Tapping the current menu name goes back to the root, which empties the dish list.
        view(R.id.labele_current_menu_name).performClick();
        waitUntil("root", () -> dishes.getCount() == 0);

        // The root button opens the menu choice dialog.
        view(R.id.btn_to_menu_root).performClick();
        View menus = dialog("menu-dialog");
        ListView menuList = menus.findViewById(R.id.list_menu);
        waitUntil("menus", () -> menuList.getCount() == 2);
        // Choosing the bar menu replaces the groups and the name shown.
        tapRow(menuList, "Барная карта");
        waitUntil("bar menu", () -> rows(groups).equals("Вино\n"));
        assertEquals("Барная карта", text(view(R.id.labele_current_menu_name)));
    }

    @Test
    public void searchesTheMenu() {
        signIn();
        openNew("{E0000000-0000-0000-0000-000000000026}", 2);
        ListView groups = list(R.id.list_menu_groups);
        ListView dishes = list(R.id.list_menu_items);
        waitUntil("menu", () -> groups.getCount() > 0);
        // The search view is the action view of the search item in the editor's options menu.
        SearchView search = (SearchView) shadowOf(editor).getOptionsMenu().findItem(R.id.option_search).getActionView();
        // setQuery with submit false filters as typing would.
        search.setQuery("мор", false);
        waitUntil("found", () -> rows(dishes).startsWith("Морс"));
        // While a query is set, the dish list shows the single match and the group list is empty.
        assertEquals(1, dishes.getCount());
        assertEquals(0, groups.getCount());
        // Clearing the query brings the root groups back.
        search.setQuery("", false);
        waitUntil("filter closed", () -> rows(groups).equals("Горячее\nНапитки\n"));
    }

    @Test
    public void showsDishPictureAndDescription() {
        signIn();
        openNew("{E0000000-0000-0000-0000-000000000027}", 2);
        ListView groups = list(R.id.list_menu_groups);
        ListView dishes = list(R.id.list_menu_items);
        waitUntil("menu", () -> groups.getCount() > 0);
        tapRow(groups, "Горячее");
        // The hot group holds four dishes; borsch is the first row.
        waitUntil("dishes", () -> dishes.getCount() == 4);
        View borsch = dishes.getAdapter().getView(0, null, dishes);
        // Tapping the dish image starts the dish info screen instead of adding the dish.
        borsch.findViewById(R.id.img_image).performClick();
        Intent info = shadowOf(editor).getNextStartedActivity();
        assertEquals(DishInfoDialogActivity.class.getName(), info.getComponent().getClassName());

        DishInfoDialogActivity dialog = Robolectric.buildActivity(DishInfoDialogActivity.class, info).setup().get();
        // The picture is stored as images/borsch.png under the app's external files directory.
        File picture = new File(new File(app().getExternalFilesDir(null), "images"), "borsch.png");
        // The picture file appears only once the download finishes, and only then can it be shown.
        waitUntil("picture loaded", picture::exists);
        waitUntil("picture shown", () -> ((ImageView) dialog.findViewById(R.id.img_dish)).getDrawable() != null);
        assertEquals("Борщ со свёклой и говядиной, подаётся со сметаной.",
                text(dialog.findViewById(R.id.label_dish_description)));
        dialog.findViewById(R.id.btn_close).performClick();
        // Closing only finishes the info screen.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void addsDishesWithGuestFreePriceGroupingAndReserve() {
        // With right 226 granted, each dish added here is followed by a calculator entry, and the
        // row then shows the number typed, as in "2  Пельмени".
        grant("226");
        signIn();
        // With grouping on, a second portion of the same dish joins the first row.
        SharedPrefsHelper.get().setGroupSimilarDishes(true);
        String id = "{E0000000-0000-0000-0000-000000000028}";
        openNew(id, 2);
        ListView order = list(R.id.list_order_items);
        addDish("Горячее", "Пельмени");
        calculator("2");
        waitUntil("dish added", () -> rows(order).contains("2  Пельмени"));
        addDish("Горячее", "Пельмени");
        calculator("2");
        // Two portions at 320 give one row of count 2.000 and sum 640.00.
        waitUntil("dish grouped", () -> rows(order).contains("640.00 2.000 2  Пельмени"));
        // Each portion reserves one unit of stock for the order, so two are reserved.
        assertEquals(2, reserved(id, PELMENI), 0);

        // A dish with a free price asks for the price first (150), then the number as above (1).
        addDish("Горячее", "Блюдо дня");
        calculator("150");
        calculator("1");
        waitUntil("free price dish", () -> rows(order).contains("150.00 1.000 1  Блюдо дня"));
        // The total is 640 + 150 = 790.00.
        assertEquals("790.00 руб.", text(view(R.id.label_total_sum)));
    }

    @Test
    public void refusesStoppedDishAndShortStockAndRetriesAfterConnectionLoss() throws Exception {
        signIn();
        String id = "{E0000000-0000-0000-0000-000000000128}";
        openNew(id, 1);
        ListView order = list(R.id.list_order_items);
        addDish("Горячее", "Солянка");
        // A dish on the stop list is refused with a toast and not added.
        waitUntil("stop list", () -> "Позиция «Солянка» в стоп-листе".equals(ShadowToast.getTextOfLatestToast()));

        backOffice.state().find("Product", PELMENI).put("Count", "0");
        addDish("Горячее", "Пельмени");
        answer("Недостаточно «Пельмени»", AlertDialog.BUTTON_POSITIVE);
        // The refused dish is not in the order.
        assertEquals(0, order.getCount());
        backOffice.state().find("Product", PELMENI).put("Count", "5");

        // Port parsed as in freshBackOffice, so the restarted back office is at the address the
        // app has saved.
        int port = Integer.parseInt(backOffice.url().replaceAll(".*:", ""));
        backOffice.stop();
        // Stops the server so the next add fails with a connection error.
        try {
            addDish("Горячее", "Пельмени");
            waitUntil("retry offered", () -> showing("Ошибка соединения с сервером"));
        } finally {
            // Restarted in finally, so the back office is back before the retry whether or not the
            // wait succeeded.
            backOffice = BackOffice.start(port);
        }
        // Accepting retries the same add, which succeeds now that the server is back.
        answer("Ошибка соединения с сервером", AlertDialog.BUTTON_POSITIVE);
        waitUntil("added on retry", () -> rows(order).contains("1  Пельмени"));
        // Only the retried add reserved stock: exactly one unit.
        assertEquals(1, reserved(id, PELMENI), 0);
    }

    @Test
    public void changesCountGuestLaterCourseAndComment() {
        signIn();
        // With courses on, the order list gets course header rows, so the dish is at position 1
        // under "Курс 1".
        SharedPrefsHelper.get().setCourseEnabled(true);
        String id = "{E0000000-0000-0000-0000-000000000029}";
        openNew(id, 3);
        ListView order = list(R.id.list_order_items);
        addDish("Горячее", "Пельмени");
        waitUntil("dish added", () -> rows(order).startsWith("Курс 1\n320.00 1.000 1  Пельмени "));
        // A long click on the dish row opens the item editor dialog.
        order.getAdapter().getView(1, null, order).performLongClick();
        View edit = dialog("ChangeCountDialog");
        // One press each: count 1 to 2, guest 1 to 2, later up once, course 1 to 2.
        edit.findViewById(R.id.btn_dish_inc).performClick();
        edit.findViewById(R.id.btn_guest_num_inc).performClick();
        edit.findViewById(R.id.btn_later_inc).performClick();
        edit.findViewById(R.id.btn_course_inc).performClick();
        ((TextView) edit.findViewById(R.id.field_comment)).setText("без сметаны");
        edit.findViewById(R.id.btn_done).performClick();
        // The item moves under course 2 with count 2 and sum 640.00.
        waitUntil("changed", () -> rows(order).contains("Курс 2\n640.00 2.000 2  Пельмени"));
        // The larger count raises the reserve to two.
        assertEquals(2, reserved(id, PELMENI), 0);

        closeSaving();
        Row item = savedOrder(id).link("OrdItem").get(0);
        // One press of the later button is saved as Later 5, next to count 2.0, guest 2 and course
        // 2.
        assertEquals("2.0 2 5 2 без сметаны", item.get("Count") + " " + item.get("GuestNum") + " " + item.get("Later")
                + " " + item.get("CourseNum") + " " + item.get("Comment"));
    }

    @Test
    public void requiredModifiersAreAskedWithinLimitsAndEdited() {
        // Borsch now needs at least one modifier, so adding it opens the modifier dialog.
        backOffice.state().find("Product", BORSCH).put("MinMods", "1");
        // Enough sour cream stock for the modifier's reserve.
        backOffice.state().find("Product", SMETANA).put("Count", "1000");
        signIn();
        String id = "{E0000000-0000-0000-0000-000000000030}";
        openNew(id, 1);
        ListView order = list(R.id.list_order_items);
        addDish("Горячее", "Борщ");
        View modsEditor = dialog("mods-dialog");
        ExpandableListView mods = modsEditor.findViewById(R.id.list_mods_and_groups);
        ListView selected = modsEditor.findViewById(R.id.list_selected_mods);
        waitUntil("modifiers", () -> mods.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals("Борщ", text(modsEditor.findViewById(R.id.title_dish_name)));
        // Done with no modifier chosen is refused with a toast and the dialog stays.
        modsEditor.findViewById(R.id.btn_done).performClick();
        waitUntil("minimum", () -> "Выбраны не все обязательные модификаторы".equals(ShadowToast.getTextOfLatestToast()));

        // Sour cream, garlic, then sour cream again: the selected list ends with two entries, not
        // three.
        tapMod(mods, "Сметана");
        tapMod(mods, "Чеснок");
        tapMod(mods, "Сметана");
        waitUntil("two, not three", () -> selected.getCount() == 2);
        modsEditor.findViewById(R.id.btn_done).performClick();
        waitUntil("dish with modifiers", () -> rows(order).contains("Борщ") && rows(order).contains("Чеснок"));
        // The sour cream modifier reserves 30 of the sour cream product for this order.
        assertEquals(30, reserved(id, SMETANA), 0);

        // Courses are off here, so the dish is at row 0; its edit button reopens the modifier
        // dialog with the saved choice.
        order.getAdapter().getView(0, null, order).findViewById(R.id.btn_edit_mods).performClick();
        View again = dialog("mods-dialog");
        ListView chosen = again.findViewById(R.id.list_selected_mods);
        waitUntil("chosen", () -> chosen.getCount() == 2);
        // Tapping a chosen modifier asks whether to remove it.
        tapRow(chosen, "Сметана");
        answer("Удалить модификатор?", AlertDialog.BUTTON_POSITIVE);
        again.findViewById(R.id.btn_done).performClick();
        waitUntil("editor closed", () -> editor.getSupportFragmentManager().findFragmentByTag("mods-dialog") == null);
        // Removing the modifier releases its reserve.
        assertEquals(0, reserved(id, SMETANA), 0);
        assertTrue(rows(order).contains("Чеснок") && !rows(order).contains("Сметана"));
    }

    @Test
    public void cancelledModifierLeavesOnlyTheGroupItWasPickedFrom() {
        backOffice.state().find("Product", BORSCH).put("MinMods", "1");
        // Sets UseRange on the additions group, then builds a sauces group (at most one) holding
        // the sour cream modifier.
        backOffice.state().find("ModGrp", ADDITIONS).put("UseRange", "1");
        Row sauces = new Row();
        sauces.putAll(Map.of("ID", SAUCES, "Name", "Соусы", "MinCount", "0", "MaxCount", "1", "UseRange", "1"));
        Row sourCream = new Row();
        sourCream.put("ModID", SOUR_CREAM_MOD);
        sauces.link("ModGrpItem").add(sourCream);
        backOffice.state().rows("ModGrp").add(sauces);
        Row prodMod = new Row();
        prodMod.putAll(Map.of("ProdID", BORSCH, "ModGrpID", SAUCES));
        // Links the sauces group to borsch, so its modifier dialog shows the additions group and
        // then sauces.
        backOffice.state().rows("ProdMod").add(prodMod);
        signIn();
        openNew("{E0000000-0000-0000-0000-000000000131}", 1);
        addDish("Горячее", "Борщ");
        View modsEditor = dialog("mods-dialog");
        ExpandableListView mods = modsEditor.findViewById(R.id.list_mods_and_groups);
        waitUntil("modifiers", () -> mods.getExpandableListAdapter().getGroupCount() > 0);
        // Starts at group 1, so sour cream is picked from the sauces, not from the additions,
        // which list it first.
        tapMod(mods, 1, "Сметана");
        // Headers show chosen over maximum per group: the sauces count rises and the additions
        // stay at 0.
        waitUntil("picked from the sauces", () -> groups(mods).equals("Добавки (0/2) Соусы (1/1)"));
        tapRow(modsEditor.findViewById(R.id.list_selected_mods), "Сметана");
        answer("Удалить модификатор?", AlertDialog.BUTTON_POSITIVE);
        // Removing the modifier lowers only the sauces count it was picked from.
        waitUntil("sauces freed, additions untouched", () -> groups(mods).equals("Добавки (0/2) Соусы (0/1)"));
    }

    /** The modifier groups' headers, with their counts. */
    private static String groups(ExpandableListView mods) {
        // Builds each header with getGroupView and a null convertView, then reads its text.
        StringBuilder out = new StringBuilder();
        for (int g = 0; g < mods.getExpandableListAdapter().getGroupCount(); g++) {
            String header = text(mods.getExpandableListAdapter().getGroupView(g, false, null, mods));
            // Empty headers add neither text nor a separator.
            out.append(out.length() > 0 && !header.isEmpty() ? " " : "").append(header);
        }
        return out.toString();
    }

    @Test
    public void deletesDishesBySwipeAndByMinusAtOne() {
        signIn();
        String id = "{E0000000-0000-0000-0000-000000000031}";
        openNew(id, 1);
        ListView order = list(R.id.list_order_items);
        addDish("Горячее", "Пельмени");
        // Without grouping, the second add of the same dish makes a second row.
        waitUntil("dish added", () -> order.getCount() == 1);
        addDish("Горячее", "Пельмени");
        // Both portions are reserved before the swipe, so the reserve checks below start from two.
        waitUntil("second line", () -> reserved(id, PELMENI) == 2 && order.getCount() == 2);

        View row = order.getAdapter().getView(0, null, order);
        // A synthetic drag on the detached row, from x=300 down to x=100 up 100 ms later, moving
        // left by 200, which reveals the row's delete button.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 10, 0));
        View delete = row.findViewById(R.id.btn_delete);
        // The button is only visible after the swipe.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        waitUntil("deleted by swipe", () -> order.getCount() == 1);
        // Deleting one row releases its single reserved unit.
        assertEquals(1, reserved(id, PELMENI), 0);

        order.getAdapter().getView(0, null, order).performLongClick();
        // Minus at count 1 does not go to zero: it asks whether to delete the item.
        dialog("ChangeCountDialog").findViewById(R.id.btn_dish_dec).performClick();
        answer("Удалить позицию?", AlertDialog.BUTTON_POSITIVE);
        waitUntil("deleted by minus", () -> order.getCount() == 0);
        assertEquals(0, reserved(id, PELMENI), 0);
        // With the last item gone the total is back to 0.00.
        assertEquals("0.00 руб.", text(view(R.id.label_total_sum)));
    }

    @Test
    public void changesGuestCountNotBelowTheGuestsOfTheDishes() {
        grant("226");
        signIn();
        String id = "{E0000000-0000-0000-0000-000000000032}";
        openNew(id, 2);
        addDish("Напитки", "Морс");
        // The drink is for guest 2, which sets the lowest guest count the order can take.
        calculator("2");
        waitUntil("drink for guest 2", () -> rows(list(R.id.list_order_items)).contains("2  Морс"));

        view(R.id.btn_edit_guest_count).performClick();
        // One guest is below the drink's guest number and is refused with a toast.
        calculator("1");
        waitUntil("minimum", () -> "Значение меньше, чем минимально возможное".equals(ShadowToast.getTextOfLatestToast()));
        View calculator = dialog("calculator-dialog");
        // Backspace removes the refused digit before 3 is typed into the same dialog.
        calculator.findViewById(R.id.btn_backspace).performClick();
        calculator("3");
        waitUntil("three guests", () -> text(view(R.id.btn_edit_guest_count)).equals("Гости: 3/4"));
        closeSaving();
        // The new guest count is saved as the order's Seats.
        assertEquals("3", savedOrder(id).get("Seats"));
    }

    @Test
    public void appliesCardReadFromNfcTag() {
        // Marks the device as having NFC, so the card dialog reads tags through foreground
        // dispatch.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        signIn();
        String id = "{E0000000-0000-0000-0000-000000000033}";
        openNew(id, 1);
        addDish("Горячее", "Пельмени");
        waitUntil("dish added", () -> list(R.id.list_order_items).getCount() == 1);

        view(R.id.btn_scan_card).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CardDialogActivity.class.getName(), request.intent.getComponent().getClassName());
        // The controller is kept so that tag intents can be delivered through newIntent.
        ActivityController<CardDialogActivity> controller =
                Robolectric.buildActivity(CardDialogActivity.class, request.intent).setup();
        CardDialogActivity cards = controller.get();
        // An NDEF-formatted card arrives with its own action.
        holdTag(controller, NfcAdapter.ACTION_NDEF_DISCOVERED, new byte[] {0x09, (byte) 0x87, 0x65, 0x43, 0x21});
        assertEquals("0987654321", text(cards.findViewById(R.id.field_card_number)));
        // A tech-discovered tag is accepted too, and its code replaces the previous one.
        holdTag(controller, NfcAdapter.ACTION_TECH_DISCOVERED, new byte[] {0x12, 0x34, 0x56, 0x78, (byte) 0x90});
        assertEquals("1234567890", text(cards.findViewById(R.id.field_card_number)));
        cards.findViewById(R.id.btn_done).performClick();
        waitUntil("card checked", cards::isFinishing);
        // The result carries the card's row id, not the code typed or read.
        assertEquals(CARD, shadowOf(cards).getResultIntent().getStringExtra("result card code"));

        shadowOf(editor).receiveResult(request.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        // The card button then shows the card code.
        waitUntil("card shown", () -> text(view(R.id.btn_scan_card)).equals("Карта 1234567890"));
        closeSaving();
        assertEquals(CARD, savedOrder(id).get("CardID"));
        // The saved order keeps the card, and its item carries a discount sum.
        assertEquals("32", savedOrder(id).link("OrdItem").get(0).get("DiscSum"));
    }

    /** The system answers a tag held to the tablet through the pending intent of the foreground dispatch. */
    private void holdTag(ActivityController<CardDialogActivity> controller, String action, byte[] id) {
        // Gets the pending intent the card dialog registered with the NFC adapter for foreground
        // dispatch.
        PendingIntent dispatch = shadowOf(NfcAdapter.getDefaultAdapter(controller.get())).getIntent();
        try {
            // Sending fills in the tag's action and id, as the system does when a tag is held to
            // the device.
            dispatch.send(controller.get(), 0, new Intent(action).putExtra(NfcAdapter.EXTRA_ID, id));
        } catch (PendingIntent.CanceledException e) {
            // A cancelled pending intent means the dispatch was no longer registered.
            throw new AssertionError(e);
        }
        // The intent the send started is handed to the card dialog through onNewIntent.
        controller.newIntent(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void refusesBlockedCardCreatesUnknownOnesAndNeedsRight222() {
        signIn();
        openNew("{E0000000-0000-0000-0000-000000000133}", 1);
        // A blocked card is refused with a toast and the card button keeps its plain label.
        returnCard(checkCard("1111222233"));
        waitUntil("blocked", () -> "Карта заблокирована".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Карта", text(view(R.id.btn_scan_card)));

        CardDialogActivity unknown = checkCard("5555");
        // An unknown code asks whether to create a card; accepting creates it and finishes the
        // dialog.
        answer("Карта не найдена. Создать новую?", AlertDialog.BUTTON_POSITIVE);
        returnCard(unknown);
        waitUntil("new card shown", () -> text(view(R.id.btn_scan_card)).equals("Карта 5555"));
        Row card = backOffice.state().rows("Card").stream().filter(c -> c.get("Code").equals("5555")).findFirst().get();
        Row group = backOffice.state().find("Card", card.get("ParentID"));
        // The new card sits under a card group whose name is checked here.
        assertEquals("1 Карты для WEB", group.get("IsGroup") + " " + group.get("Name"));

        // In manual mode creating a card first asks for the guest's details in another screen.
        SharedPrefsHelper.get().setCardScanningMod(CardMode.MANUAL);
        CardDialogActivity manual = checkCard("7777");
        answer("Карта не найдена. Создать новую?", AlertDialog.BUTTON_POSITIVE);
        // The card dialog starts the guest form for a result; it is built from the recorded
        // intent.
        ShadowActivity.IntentForResult ask = shadowOf(manual).getNextStartedActivityForResult();
        CardCreateDialogActivity guest = Robolectric.buildActivity(CardCreateDialogActivity.class, ask.intent).setup().get();
        ((TextView) guest.findViewById(R.id.last_name)).setText("Петрова");
        ((TextView) guest.findViewById(R.id.first_name)).setText("Мария");
        guest.findViewById(R.id.create_card_btn).performClick();
        waitUntil("card created", guest::isFinishing);
        // The form's result goes to the card dialog first; the card dialog's result then goes to
        // the editor.
        shadowOf(manual).receiveResult(ask.intent, shadowOf(guest).getResultCode(), shadowOf(guest).getResultIntent());
        returnCard(manual);
        waitUntil("guest's card shown", () -> text(view(R.id.btn_scan_card)).equals("Карта 7777"));
        Row guestCard = backOffice.state().rows("Card").stream().filter(c -> c.get("Code").equals("7777")).findFirst().get();
        // The created card is linked to a guest row with the name typed into the form.
        assertEquals("Петрова Мария", backOffice.state().find("Guest", guestCard.get("GuestID")).get("Name"));

        // The back office takes the right to add cards from the waiter.
        backOffice.state().find("Role", SENIOR_WAITERS).link("Permit").removeIf(p -> p.get("RightID").equals("222"));
        CardDialogActivity refused = checkCard("1234567890");
        waitUntil("no right", () -> "Недостаточно прав для этой операции".equals(ShadowToast.getTextOfLatestToast()));
        // The refused card dialog stays open.
        assertFalse(refused.isFinishing());
    }

    @Test
    public void addsChoosesAndDelaysCourses() {
        signIn();
        SharedPrefsHelper.get().setCourseEnabled(true);
        String id = "{E0000000-0000-0000-0000-000000000034}";
        openNew(id, 1);
        ListView order = list(R.id.list_order_items);
        // The course button is visible when courses are enabled.
        assertEquals(View.VISIBLE, view(R.id.btn_course).getVisibility());
        view(R.id.btn_course).performClick();
        // Choosing course 2 makes it the course new dishes go to.
        tapRow(dialog("add-new-course-dialog").findViewById(R.id.list), "Курс 2");
        addDish("Напитки", "Морс");
        // Both course headers are shown, and the drink sits under course 2.
        waitUntil("drink in course 2", () -> rows(order).matches("Курс 1\nКурс 2\n120.00 1.000 1  Морс .*\n"));

        // Tapping the course 1 header makes it current again, so the next dish goes there.
        row(order, "Курс 1").performClick();
        addDish("Горячее", "Пельмени");
        waitUntil("dish in course 1", () -> rows(order).matches("Курс 1\n320.00 .*Пельмени.*\nКурс 2\n.*Морс.*\n"));

        // The later button on the course 2 header opens the course delay dialog.
        row(order, "Курс 2").findViewById(R.id.btn_later).performClick();
        View delay = dialog("course-delay-dialog");
        delay.findViewById(R.id.btn_inc).performClick();
        delay.findViewById(R.id.btn_inc).performClick();
        // Two presses and confirm show "02:00" on the header and save CourseDelay 2.
        delay.findViewById(R.id.btn_confirm).performClick();
        waitUntil("delay shown", () -> text(row(order, "Курс 2")).equals("Курс 2 02:00"));

        closeSaving();
        StringBuilder saved = new StringBuilder();
        for (Row item : savedOrder(id).link("OrdItem")) {
            saved.append(item.get("ProdID").equals(PELMENI) ? "Пельмени " : "Морс ")
                    .append(item.get("CourseNum")).append(' ').append(item.get("CourseDelay")).append(';');
        }
        // Items are saved with their course and delay; course 1 has no delay.
        assertEquals("Пельмени 1 0;Морс 2 2;", saved.toString());
    }

    @Test
    public void sendsToKitchenThenALaterCourse() {
        signIn();
        SharedPrefsHelper.get().setCourseEnabled(true);
        // Makes the editor show the after-kitchen dialog once the order is printed.
        SharedPrefsHelper.get().setShowKitchenDialog(true);
        String id = "{E0000000-0000-0000-0000-000000000035}";
        openNew(id, 2);
        double stock = backOffice.state().find("Product", PELMENI).num("Count");
        addDish("Горячее", "Пельмени");
        waitUntil("dish added", () -> list(R.id.list_order_items).getCount() == 2);
        // A print the server refuses for a reason other than a closed order is shown.
        String password = SharedPrefsHelper.get().getUserPass();
        // A wrong saved password makes the back office refuse the print with that message.
        SharedPrefsHelper.get().setUserPass("0");
        view(R.id.btn_change_status).performClick();
        answer("Неверный пароль", AlertDialog.BUTTON_POSITIVE);
        // The right password is restored before the second press.
        SharedPrefsHelper.get().setUserPass(password);
        view(R.id.btn_change_status).performClick();
        afterKitchen("Вернуться к заказу");
        // After printing, the status button offers the precheck.
        waitUntil("printed", () -> text(view(R.id.btn_change_status)).equals("Пречек"));
        // The order stays status 1 while its item becomes 2.
        assertEquals("1 2", savedOrder(id).get("Status") + " " + itemStatuses(id));
        // Printing takes one portion from stock, and the reserve for the order drops to zero.
        assertEquals(stock - 1, backOffice.state().find("Product", PELMENI).num("Count"), 0);
        assertEquals(0, reserved(id, PELMENI), 0);

        view(R.id.btn_course).performClick();
        tapRow(dialog("add-new-course-dialog").findViewById(R.id.list), "Курс 2");
        addDish("Напитки", "Морс");
        // A new dish in course 2 turns the button back to sending to the kitchen.
        waitUntil("to kitchen again", () -> text(view(R.id.btn_change_status)).equals("На кухню"));
        view(R.id.btn_change_status).performClick();
        // With an earlier course printed, the next print asks which course to send.
        tapRow(dialog("print-course-dialog").findViewById(R.id.list_courses), "Курс 2");
        afterKitchen("Выйти из заказа");
        waitUntil("editor closed", editor::isFinishing);
        // Both items are printed.
        assertEquals("22", itemStatuses(id));
        assertEquals(1, shadowOf(editor).getResultCode());
        // The editor finishes with result code 1 and the order id.
        assertEquals(id, shadowOf(editor).getResultIntent().getStringExtra("result-order-id"));
    }

    @Test
    public void printsTotalPrecheck() {
        signIn();
        SharedPrefsHelper.get().setShowKitchenDialog(true);
        String id = "{E0000000-0000-0000-0000-000000000036}";
        openNew(id, 2);
        addDish("Напитки", "Морс");
        waitUntil("drink added", () -> list(R.id.list_order_items).getCount() == 1);
        view(R.id.btn_change_status).performClick();
        // The precheck variant leads to the precheck dialog, where the total precheck is chosen.
        afterKitchen("Печать пречека");
        tapRow(dialog("precheck-dialog").findViewById(R.id.list_courses), "Общий пречек");
        waitUntil("editor closed", editor::isFinishing);
        // The editor finishes with result code 2.
        assertEquals(2, shadowOf(editor).getResultCode());
        // The order is saved with status 3 and the signed-in user as the precheck user.
        assertEquals("3 " + ANNA, savedOrder(id).get("Status") + " " + savedOrder(id).get("PreChkUserID"));
        // After the precheck no locks are left.
        assertTrue(backOffice.state().locks.isEmpty());
    }

    @Test
    public void sendsFastFoodOrderToTheCashDesk() {
        signIn();
        String id = "{E0000000-0000-0000-0000-000000000037}";
        // Fast food: no table, no guests, a new order.
        open(id, null, 0, true, true);
        assertEquals("Заказ фастфуд", editor.getTitle().toString());
        assertEquals("В кассу", text(view(R.id.btn_change_status)));
        assertEquals("Гости", text(view(R.id.btn_edit_guest_count)));
        // The guest button is shown without a count and cannot be pressed.
        assertFalse(view(R.id.btn_edit_guest_count).isEnabled());
        addDish("Горячее", "Пельмени");
        waitUntil("dish added", () -> list(R.id.list_order_items).getCount() == 1);
        // One press sends the order and closes the editor without the after-kitchen dialog.
        view(R.id.btn_change_status).performClick();
        waitUntil("editor closed", editor::isFinishing);
        assertEquals(1, shadowOf(editor).getResultCode());
        Row saved = savedOrder(id);
        assertEquals("1 320 1", saved.get("Origin") + " " + saved.link("OrdItem").get(0).get("TotalSum") + " " + itemStatuses(id));
        assertEquals(0, reserved(id, PELMENI), 0);
    }

    @Test
    public void closesSavingAndReopensTheSavedOrder() {
        signIn();
        String id = "{E0000000-0000-0000-0000-000000000038}";
        openNew(id, 2);
        addDish("Горячее", "Пельмени");
        waitUntil("dish added", () -> list(R.id.list_order_items).getCount() == 1);
        closeSaving();
        assertEquals(1, shadowOf(editor).getResultCode());
        assertEquals(id, shadowOf(editor).getResultIntent().getStringExtra("result-order-id"));
        Row saved = savedOrder(id);
        assertEquals("320 1", saved.link("OrdItem").get(0).get("TotalSum") + " " + itemStatuses(id));
        // Saving and closing releases the order's lock.
        assertTrue(backOffice.state().locks.isEmpty());

        // Reopened with 0 guests, the editor shows the saved guest count of 2.
        open(id, TABLE_1, 0, false, false);
        // A saved order shows the number the back office gave it.
        assertEquals("Заказ №" + saved.get("Num") + ", Стол 1 (Зал)", editor.getTitle().toString());
        assertTrue(rows(list(R.id.list_order_items)).contains("320.00 1.000 1  Пельмени"));
        assertEquals("Гости: 2/4", text(view(R.id.btn_edit_guest_count)));
        assertEquals("320.00 руб.", text(view(R.id.label_total_sum)));
        addDish("Напитки", "Морс");
        waitUntil("drink added", () -> list(R.id.list_order_items).getCount() == 2);
        editor.onBackPressed();
        // Answering no discards the added drink; the saved order keeps one item.
        answer("Сохранить изменения в заказе?", AlertDialog.BUTTON_NEGATIVE);
        waitUntil("closed discarding", editor::isFinishing);
        assertEquals(1, savedOrder(id).link("OrdItem").size());
    }

    @Test
    public void dialogsCloseWhenANewProcessRestoresTheEditorWithoutTheirCallbacks() {
        // Borsch needs a modifier, so adding it opens the modifier dialog checked below.
        backOffice.state().find("Product", BORSCH).put("MinMods", "1");
        signIn();
        SharedPrefsHelper.get().setCourseEnabled(true);
        openNew("{E0000000-0000-0000-0000-000000000130}", 1);
        ListView order = list(R.id.list_order_items);
        addDish("Горячее", "Пельмени");
        waitUntil("dish added", () -> order.getCount() == 2);
        // With courses on, the dish is at row 1 below the course header.
        order.getAdapter().getView(1, null, order).performLongClick();
        // Each dialog is checked in turn on the editor the previous check restored, so each
        // restore starts from the last one.
        closesWhenANewProcessRestoresTheEditor("ChangeCountDialog");

        view(R.id.btn_course).performClick();
        // The course button opens the add-course dialog.
        closesWhenANewProcessRestoresTheEditor("add-new-course-dialog");

        addDish("Горячее", "Борщ");
        closesWhenANewProcessRestoresTheEditor("mods-dialog");

        view(R.id.btn_edit_guest_count).performClick();
        // The guest button opens the calculator.
        closesWhenANewProcessRestoresTheEditor("calculator-dialog");
    }

    /**
     * With the dialog up, the system stops the editor, the process dies and a new one restores the
     * editor from its saved state: the dialog is gone.
     */
    private void closesWhenANewProcessRestoresTheEditor(String tag) {
        // Waits until the dialog under the tag is up with its view before the process is stopped.
        dialog(tag);
        Bundle state = new Bundle();
        // Pause, stop and save state, as the system does before it kills the process.
        editorScreen.pause().stop().saveInstanceState(state);
        // A new editor is built from the old intent and the saved bundle, and it replaces the
        // fields the view helpers read.
        editorScreen = Robolectric.buildActivity(OrderActivity.class, editor.getIntent()).setup(state);
        editor = editorScreen.get();
        // Waits for the restored editor to load the order again before checking that the dialog is
        // gone.
        waitUntil("order shown", () -> text(view(R.id.btn_change_status)).length() > 0);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void itemEditorKeepsCountGuestLaterAndCourseInRangeAndStock() {
        signIn();
        SharedPrefsHelper.get().setCourseEnabled(true);
        String id = "{E0000000-0000-0000-0000-000000000129}";
        openNew(id, 2);
        ListView order = list(R.id.list_order_items);
        addDish("Горячее", "Пельмени");
        waitUntil("dish added", () -> order.getCount() == 2);
        order.getAdapter().getView(1, null, order).performLongClick();
        View edit = dialog("ChangeCountDialog");
        // With one guest the guest minus is disabled.
        assertFalse(edit.findViewById(R.id.btn_guest_num_dec).isEnabled());
        edit.findViewById(R.id.btn_guest_num_inc).performClick();
        // The order has two guests, so after one press guest plus is disabled at 2.
        assertFalse(edit.findViewById(R.id.btn_guest_num_inc).isEnabled());
        assertFalse(edit.findViewById(R.id.btn_later_dec).isEnabled());
        // Later and course start at their lowest values, so both minus buttons are disabled.
        assertFalse(edit.findViewById(R.id.btn_course_dec).isEnabled());
        for (int i = 0; i < 4; i++) {
            edit.findViewById(R.id.btn_course_inc).performClick();
        }
        // Four presses take the course from 1 to 5, and course plus is then disabled.
        assertEquals("5", text(edit.findViewById(R.id.label_course)));
        assertFalse(edit.findViewById(R.id.btn_course_inc).isEnabled());

        // Tapping the count label opens the calculator for the count.
        edit.findViewById(R.id.label_dish_count).performClick();
        calculator("0");
        // A count of zero is refused with a toast and the calculator stays.
        waitUntil("zero refused", () -> app().getString(R.string.warn_zero_value).equals(ShadowToast.getTextOfLatestToast()));
        View count = dialog("calculator-dialog");
        count.findViewById(R.id.btn_nine).performClick();
        count.findViewById(R.id.btn_done).performClick();
        // The count is shown with three decimals.
        waitUntil("nine", () -> text(edit.findViewById(R.id.label_dish_count)).equals("9.000"));
        edit.findViewById(R.id.btn_done).performClick();
        // Done with nine portions is refused for lack of stock.
        waitUntil("short stock", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Недостаточно «Пельмени»"));
        // The refused change keeps the reserve at one.
        assertEquals(1, reserved(id, PELMENI), 0);
        // The row still shows the original count.
        assertTrue(rows(order).contains("320.00 1.000 1  Пельмени"));
    }
}

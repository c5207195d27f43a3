/*
 * Drives the order screen end to end under Robolectric and checks the result in the back office
 * state. Each test signs in, then either opens a new order for a table or stores an order with
 * backOffice.state() and opens it. It taps tiles, rows, keypad keys and dialogs through the
 * helpers at the bottom, and most tests end with save(), which leaves the screen and reads back
 * the last Order row. Every screen started goes into screens and is torn down after the test, and
 * every change to reference data is recorded in undo and reverted then. Nearly every interaction
 * is followed by idle() or a waitUntil poll, because the screens answer on the main looper.
 */
package ru.wellalix.restart.waiter.ui.phone.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.client.android.Intents;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backoffice.State.Row;
import ru.wellalix.rest.restaurant.AppTestBase;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.sync.rest.LockRequest;
import ru.wellalix.restart.waiter.ui.phone.base.KeyboardFragment;
import ru.wellalix.restart.waiter.ui.phone.order.item.ItemActivity;
import ru.wellalix.restart.waiter.ui.phone.order.items.OrderItemsFragment;
import ru.wellalix.restart.waiter.ui.phone.order.menu.MenuFragment;
import ru.wellalix.restart.waiter.ui.phone.order.mods.ModActivity;
import ru.wellalix.restart.waiter.ui.phone.order.search.SearchMenuFragment;
import ru.wellalix.restart.waiter.ui.phone.orders.OrdersActivity;

/**
 * Editing an order on the phone (jobs J22 to J41): the menu, the rows, the header and saving to the
 * back office, then the rules these rest on.
 */
public class PhoneOrderEditTest extends AppTestBase {

    /**
     * MAIN_MENU is the Menu row id given to phoneSignIn at each sign-in and used to reach the main
     * menu's MenuItem rows. The TABLE_ ids go into ARG_AREA_OBJECT_ID or an order's ObjectID. The
     * other ids are looked up by menuItem(String), which fails unless the main menu holds a row
     * with that ID.
     */
    private static final String MAIN_MENU = "{30000000-0000-0000-0000-000000000001}";
    private static final String TABLE_1 = "{61000000-0000-0000-0000-000000000001}";
    private static final String TABLE_2 = "{61000000-0000-0000-0000-000000000002}";
    private static final String TABLE_4 = "{61000000-0000-0000-0000-000000000004}";
    private static final String DRINKS = "{31000000-0000-0000-0000-000000000002}";
    private static final String BORSCH = "{31000000-0000-0000-0000-000000000011}";
    private static final String PELMENI = "{31000000-0000-0000-0000-000000000012}";
    private static final String MORS = "{31000000-0000-0000-0000-000000000021}";

    /**
     * Each screen opened through start(); close() takes a screen out once the test has finished
     * it, so the teardown does not destroy it twice.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** Changes a test made to the stand-in's reference data, undone after it: the stand-in serves the whole class. */
    private final List<Runnable> undo = new ArrayList<>();

    /**
     * Destroys the screens still open, then runs the recorded undo actions in the order they were
     * added, so the next test sees the reference data unchanged.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        undo.forEach(Runnable::run);
    }

    /**
     * Builds a nested group and a dish under a group that is not in the menu, then adds three
     * dishes with a chosen guest each, one of them at a typed price. It checks that a refused dish
     * is reported and that turning off the stop-list preference hides it from the grid.
     */
    @Test
    public void menuAddsDishesWithSeatAndFreePriceAndRefusesStopped() throws Exception {
        // A group inside a group, for the breadcrumbs.
        List<Row> items = backOffice.state().find("Menu", MAIN_MENU).link("MenuItem");
        // Copies the DRINKS group as "Соки" and makes DRINKS its parent, so Напитки now holds a
        // group inside it.
        items.add(menuRow(DRINKS, "{31000000-0000-0000-0000-000000000003}", "Соки", DRINKS));
        // "Сок" copies MORS's fields, so it is a dish, and sits under the new group; it shows only
        // when "Соки" is opened.
        items.add(menuRow(MORS, "{31000000-0000-0000-0000-000000000022}", "Сок",
                "{31000000-0000-0000-0000-000000000003}"));
        // A dish whose group is missing from the menu is left out.
        items.add(menuRow(MORS, "{31000000-0000-0000-0000-000000000023}", "Квас",
                "{31000000-0000-0000-0000-000000000009}"));
        // Removes the three rows just appended by taking the last three of the list, which holds
        // only if nothing else appends to the same list during the test.
        undo.add(() -> items.subList(items.size() - 3, items.size()).clear());
        signIn("1111");
        // chooseGuest is true, so after each dish the keypad asks for the guest: "1" after Морс,
        // "2" after Пельмени, "1" after Блюдо дня.
        OrderActivity activity = openNewOrder(TABLE_2, 2, true);
        MenuFragment menu = page(activity, MenuFragment.class);
        TabLayout tabs = menu.getView().findViewById(R.id.tabLayout);
        // Waits for three tabs; tabs are created after the menu loads, and index 2 is only safe to
        // select once they exist.
        waitUntil("tabs", () -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        tap(menu, "Соки");
        View breadcrumbs = menu.getView().findViewById(R.id.llNavigation);
        // find compares the whole text, so the breadcrumb must match with its surrounding spaces
        // and separator exactly.
        waitUntil("breadcrumbs", () -> find(breadcrumbs, "  Напитки  >  ") != null);
        waitUntil("nested group's dishes", () -> tile(menu, "Сок") != null);
        click(find(breadcrumbs, "  Напитки  >  "));
        tap(menu, "Морс");
        key(activity, "1");
        click(menu.getView().findViewById(R.id.ivHome));
        tap(menu, "Горячее");
        tap(menu, "Пельмени");
        key(activity, "2");
        // Waiting for the tile count of 1 makes sure the dish is in the order before the next tap,
        // so the rows keep the order Морс, Пельмени, Блюдо дня.
        waitCount(menu.getView().findViewById(R.id.rvMenu), "Пельмени", "1");
        tap(menu, "Блюдо дня");
        // The keys 1, 5, 0 and Enter type a price of 150 for this dish; the key after Enter is its
        // guest. The saved row 2 later shows Price 150.
        key(activity, "1");
        key(activity, "5");
        key(activity, "0");
        click(activity.findViewById(R.id.bEnter));
        key(activity, "1");
        tap(menu, "Солянка");
        // Tapping Солянка adds nothing and shows the menu_item_in_top_list toast instead; the sum
        // and the count of 3 below confirm it stayed out.
        assertEquals(str(R.string.menu_item_in_top_list), ShadowToast.getTextOfLatestToast());
        waitText(activity, R.id.tvSum, "590");
        assertEquals("3", text(activity.findViewById(R.id.flOrder), R.id.tvSubText));
        // With the stop-list preference off, the Горячее group is shown again without Солянка,
        // while Пельмени still appears.
        SharedPrefsHelper.get().setPrefShowStopList(false);
        click(menu.getView().findViewById(R.id.ivHome));
        tap(menu, "Горячее");
        waitUntil("dishes", () -> tile(menu, "Пельмени") != null);
        assertEquals(null, tile(menu, "Солянка"));

        // save() returns the last Order row. Its OrdItem rows follow the order in which the dishes
        // were added, so index 1 is Пельмени (guest 2) and index 2 is the priced dish.
        Row order = save(activity);
        List<Row> rows = order.link("OrdItem");
        assertEquals(3, rows.size());
        assertEquals("2", rows.get(1).get("GuestNum"));
        assertEquals("150", rows.get(2).get("Price"));
        assertEquals("2", order.get("Seats"));
    }

    /**
     * Adds Борщ then Пельмени and presses the menu's undo button once: only the last dish goes,
     * and the count, Борщ tile and sum fall back to the single-dish values.
     */
    @Test
    public void undoRemovesLastAddedDish() throws Exception {
        OrderActivity activity = newOrderWithBorsch(TABLE_1, 1);
        MenuFragment menu = page(activity, MenuFragment.class);
        waitCount(menu.getView().findViewById(R.id.rvMenu), "Борщ", "1");
        tap(menu, "Пельмени");
        waitCount(menu.getView().findViewById(R.id.rvMenu), "Пельмени", "1");
        View undo = menu.getView().findViewById(R.id.bMenuBackStack);
        assertEquals("2", text(activity.findViewById(R.id.flOrder), R.id.tvSubText));
        assertEquals(View.VISIBLE, undo.getVisibility());
        // One undo press removes only Пельмени. Its tile then shows no visible count, which
        // waitCount expresses as null because text() returns null for a hidden view.
        click(undo);
        waitCount(menu.getView().findViewById(R.id.rvMenu), "Пельмени", null);
        assertEquals("1", text(tile(menu, "Борщ"), R.id.tvMenuItemCount));
        assertEquals("1", text(activity.findViewById(R.id.flOrder), R.id.tvSubText));
        // startsWith is used because the sum's text may carry more after the number, such as
        // decimals or a currency.
        assertTrue(text(activity, R.id.tvSum).startsWith("250"));
    }

    /**
     * A long press on a menu tile opens a dialog with the dish's name and description; the wait
     * polls until the dialog's description view is present and visible.
     */
    @Test
    public void longPressShowsDishDescription() throws Exception {
        signIn("1111");
        OrderActivity activity = openNewOrder(TABLE_1, 1, false);
        MenuFragment menu = page(activity, MenuFragment.class);
        tap(menu, "Горячее");
        waitUntil("dishes", () -> tile(menu, "Борщ") != null);
        // performLongClick returns true only when a long-click listener consumed the press, so
        // this also checks that the tile has one.
        assertTrue(tile(menu, "Борщ").performLongClick());
        waitUntil("description", () -> ShadowDialog.getLatestDialog() != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvItemDescription) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Борщ", text(dialog, R.id.tvItemName));
        assertEquals("Борщ со свёклой и говядиной, подаётся со сметаной.",
                text(dialog, R.id.tvItemDescription));
    }

    /**
     * Opens search from the options menu, types a fragment of the name, adds the one match and
     * closes search. The saved row shows that the dish came from the search.
     */
    @Test
    public void searchFindsAndAddsDish() throws Exception {
        signIn("1111");
        OrderActivity activity = openNewOrder(TABLE_1, 1, false);
        page(activity, MenuFragment.class);
        menuItem(activity, "Поиск");
        Fragment search = activity.getSupportFragmentManager().findFragmentByTag(SearchMenuFragment.class.getName());
        ((TextView) search.getView().findViewById(R.id.etSearch)).setText("пель");
        RecyclerView results = search.getView().findViewById(R.id.rvSearchResult);
        // Requiring a single child proves the filter narrowed the list to Пельмени rather than
        // just showing it among others.
        waitUntil("found", () -> row(results, R.id.tvMenuItemName, "Пельмени") != null
                && results.getChildCount() == 1);
        tap(results, R.id.tvMenuItemName, "Пельмени");
        waitCount(results, "Пельмени", "1");
        ((TextView) search.getView().findViewById(R.id.etSearch)).setText("");
        idle();
        click(search.getView().findViewById(R.id.ivSearchCancel));
        // After the cancel button, the search fragment is gone from the fragment manager under its
        // class-name tag.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(SearchMenuFragment.class.getName()));

        Row order = save(activity);
        assertEquals("{40000000-0000-0000-0000-000000000002}", order.link("OrdItem").get(0).get("ProdID"));
    }

    /**
     * The second tap on Сметана is refused with the per-modifier limit toast, so the count stays
     * at 2. The saved rows are the dish followed by two modifier rows that point to it.
     */
    @Test
    public void modifiersAreChosenWithinLimits() throws Exception {
        OrderActivity activity = newOrderWithBorsch(TABLE_1, 1);
        MenuFragment menu = page(activity, MenuFragment.class);
        click(menu.getView().findViewById(R.id.btnRedactMods));
        ModActivity editor = started(activity, ModActivity.class);
        RecyclerView mods = editor.findViewById(R.id.rvMods);
        tap(mods, R.id.tvModName, "Сметана");
        tap(mods, R.id.tvModName, "Чеснок");
        tap(mods, R.id.tvModName, "Сметана");
        assertEquals(str(R.string.mods_pos_max_count_added), ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(editor, R.id.tvModCount));
        click(editor.findViewById(R.id.fabApply));
        assertTrue(editor.isFinishing());
        waitText(activity, R.id.tvSum, "290");

        List<Row> rows = save(activity).link("OrdItem");
        assertEquals(3, rows.size());
        // Modifier rows carry their dish row's ID as ParentID; both rows 1 and 2 point at row 0,
        // the Борщ.
        assertEquals(rows.get(0).get("ID"), rows.get(1).get("ParentID"));
        assertEquals(rows.get(0).get("ID"), rows.get(2).get("ParentID"));
    }

    /**
     * Plus and minus change the count by one step each (1.00 to 2.00 and back). The keypad then
     * types 2.5, shown as 2.50 and saved as "2.5".
     */
    @Test
    public void quantityChangesWithPlusMinusAndKeypad() throws Exception {
        signIn("1111");
        OrderActivity activity = openNewOrder(TABLE_1, 1, false);
        MenuFragment menu = page(activity, MenuFragment.class);
        tap(menu, "Напитки");
        tap(menu, "Морс");
        View row = orderRow(activity, "Морс");
        // A tap on the row shows its edit buttons. The row is fetched again before each click
        // because the list can rebind its rows after each change.
        click(row);
        click(orderRow(activity, "Морс").findViewById(R.id.btnPlus));
        waitText(orderRow(activity, "Морс"), R.id.tvDishCount, "2.00");
        click(orderRow(activity, "Морс").findViewById(R.id.btnMinus));
        waitText(orderRow(activity, "Морс"), R.id.tvDishCount, "1.00");
        click(orderRow(activity, "Морс").findViewById(R.id.tvCountChange));
        key(activity, "2");
        key(activity, ".");
        key(activity, "5");
        click(activity.findViewById(R.id.bEnter));
        waitText(orderRow(activity, "Морс"), R.id.tvDishCount, "2.50");
        // The sum is awaited only after the count shows 2.50; the single row now accounts for the
        // whole 300.
        waitText(activity, R.id.tvSum, "300");

        assertEquals("2.5", save(activity).link("OrdItem").get(0).get("Count"));
    }

    /**
     * Deleting a row that came stored from the back office keeps it, but with status "3"; deleting
     * a row added in this session removes it entirely. Two saved rows remain.
     */
    @Test
    public void deleteDropsNewRowAndCancelsSavedOne() throws Exception {
        signIn("1111");
        Row stored = storedOrder(TABLE_1, 1, false, "1", BORSCH, PELMENI);
        OrderActivity activity = openOrder(stored);
        click(orderRow(activity, "Борщ"));
        click(orderRow(activity, "Борщ").findViewById(R.id.btnDeleteItem));
        // Only the Борщ was deleted, so the sum of 320 is what Пельмени leaves behind.
        waitText(activity, R.id.tvSum, "320");
        MenuFragment menu = page(activity, MenuFragment.class);
        click(activity.findViewById(R.id.flMenu));
        tap(menu, "Напитки");
        tap(menu, "Морс");
        click(orderRow(activity, "Морс"));
        click(orderRow(activity, "Морс").findViewById(R.id.btnDeleteItem));
        // The order page still counts the two stored dishes (the deleted Борщ included), so a
        // count of 2 shows that the new Морс row has gone.
        waitUntil("new row dropped", () -> "2".equals(text(activity.findViewById(R.id.flOrder), R.id.tvSubText)));

        List<Row> rows = save(activity).link("OrdItem");
        assertEquals(2, rows.size());
        // Row 0 is Борщ, now "3"; row 1 is Пельмени, still at the stored status "1".
        assertEquals("3", rows.get(0).get("Status"));
        assertEquals("1", rows.get(1).get("Status"));
    }

    /**
     * The row's guest button opens the keypad; key 2 moves Борщ to guest 2, and the list gains a
     * header for guest 2 before the order is saved.
     */
    @Test
    public void dishGoesToAnotherGuest() throws Exception {
        OrderActivity activity = newOrderWithBorsch(TABLE_2, 2);
        click(orderRow(activity, "Борщ"));
        click(orderRow(activity, "Борщ").findViewById(R.id.btnChangeGuestNum));
        key(activity, "2");
        RecyclerView rows = page(activity, OrderItemsFragment.class).getView().findViewById(R.id.rvItemList);
        waitUntil("guest 2", () -> row(rows, R.id.tvGuestNum, str(R.string.title_guest_number, 2)) != null);

        assertEquals("2", save(activity).link("OrdItem").get(0).get("GuestNum"));
    }

    /**
     * In a coursed stored order, Борщ is given course 2 and Пельмени the off-course key. The list
     * gains both headers, and the rows save CourseNum "2" and "1000000".
     */
    @Test
    public void dishGoesToAnotherCourseOrOffCourse() throws Exception {
        signIn("1111");
        OrderActivity activity = openOrder(storedOrder(TABLE_1, 1, true, "1", BORSCH, PELMENI));
        click(orderRow(activity, "Борщ"));
        click(orderRow(activity, "Борщ").findViewById(R.id.btnChangeCourse));
        key(activity, "2");
        click(activity.findViewById(R.id.bEnter));
        click(orderRow(activity, "Пельмени"));
        click(orderRow(activity, "Пельмени").findViewById(R.id.btnChangeCourse));
        key(activity, str(R.string.text_off_course));
        click(activity.findViewById(R.id.bEnter));
        RecyclerView rows = page(activity, OrderItemsFragment.class).getView().findViewById(R.id.rvItemList);
        waitUntil("course 2", () -> row(rows, R.id.tvCourseName, str(R.string.course_with_number, "2")) != null);
        assertNotNull(row(rows, R.id.tvCourseName, str(R.string.text_off_course)));

        List<Row> saved = save(activity).link("OrdItem");
        assertEquals("2", saved.get(0).get("CourseNum"));
        assertEquals("1000000", saved.get(1).get("CourseNum"));
    }

    /**
     * The first add-course press asks to make the order coursed and needs the dialog's positive
     * button. The next press opens course 2, and the course chosen afterwards applies to dishes
     * added later, so Пельмени, added while course 2 was current, stays in course 2.
     */
    @Test
    public void orderBecomesCoursedAndCoursesAreChosen() throws Exception {
        OrderActivity activity = newOrderWithBorsch(TABLE_1, 1);
        MenuFragment menu = page(activity, MenuFragment.class);
        orderRow(activity, "Борщ");
        click(activity.findViewById(R.id.btnAddCourse));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitText(activity, R.id.tvCourseNum, "1");
        click(activity.findViewById(R.id.btnAddCourse));
        waitText(activity, R.id.tvCourseNum, "2");
        click(activity.findViewById(R.id.flMenu));
        tap(menu, "Пельмени");
        // bCourse opens a list dialog of courses; choose() taps "course 1", and the header's
        // course number follows.
        click(menu.getView().findViewById(R.id.bCourse));
        choose(str(R.string.course_with_number, "1"));
        waitText(activity, R.id.tvCourseNum, "1");

        Row order = save(activity);
        assertEquals("1", order.get("Coursed"));
        assertEquals("1", order.link("OrdItem").get(0).get("CourseNum"));
        assertEquals("2", order.link("OrdItem").get(1).get("CourseNum"));
    }

    /**
     * One press of plus in the delay dialog sets a 5-minute delay on course 1, and both dishes of
     * that course save CourseDelay "5".
     */
    @Test
    public void courseIsDelayed() throws Exception {
        signIn("1111");
        OrderActivity activity = openOrder(storedOrder(TABLE_1, 1, true, "1", BORSCH, PELMENI));
        orderRow(activity, "Борщ");
        RecyclerView rows = page(activity, OrderItemsFragment.class).getView().findViewById(R.id.rvItemList);
        View course = row(rows, R.id.tvCourseName, str(R.string.course_with_number, "1"));
        // The course header is looked up by its name text, and its delay area opens the dialog
        // read just below.
        click(course.findViewById(R.id.rl_CourseDelay));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog.findViewById(R.id.btnPlus));
        click(dialog.findViewById(R.id.btnConfirm));
        waitUntil("delay", () -> row(rows, R.id.tvCourseDelay, str(R.string.course_delay_min_pattern, 5)) != null);

        List<Row> saved = save(activity).link("OrdItem");
        assertEquals("5", saved.get(0).get("CourseDelay"));
        assertEquals("5", saved.get(1).get("CourseDelay"));
    }

    /**
     * Serving Борщ alone leaves the serve-all button visible; pressing it serves the rest and
     * hides the button. Both rows save status "6".
     */
    @Test
    public void dishesAreMarkedServed() throws Exception {
        signIn("1111");
        OrderActivity activity = openOrder(storedOrder(TABLE_1, 1, false, "2", BORSCH, PELMENI));
        click(orderRow(activity, "Борщ"));
        click(orderRow(activity, "Борщ").findViewById(R.id.btnServe));
        View serveAll = activity.findViewById(R.id.btnServeAll);
        assertEquals(View.VISIBLE, serveAll.getVisibility());
        click(serveAll);
        waitUntil("all served", () -> serveAll.getVisibility() == View.GONE);

        List<Row> saved = save(activity).link("OrdItem");
        assertEquals("6", saved.get(0).get("Status"));
        assertEquals("6", saved.get(1).get("Status"));
    }

    /**
     * Opens the dish's detail screen, changes its count, guest and comment, adds a modifier in the
     * nested modifier editor and returns the result to the order screen by hand.
     */
    @Test
    public void dishIsEditedInDetail() throws Exception {
        OrderActivity activity = newOrderWithBorsch(TABLE_2, 2);
        click(orderRow(activity, "Борщ"));
        click(orderRow(activity, "Борщ").findViewById(R.id.btnInfo));
        // peek keeps the recorded intent in the queue so that started() can still take it. The
        // same intent is needed below to hand the detail screen's result back.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        ItemActivity item = started(activity, ItemActivity.class);
        click(item.findViewById(R.id.bCountPlus));
        click(item.findViewById(R.id.bGuestNumPlus));
        ((TextView) item.findViewById(R.id.etComment)).setText("без сметаны");
        assertEquals("2.0", text(item, R.id.tvCount));
        assertEquals("2", text(item, R.id.tvGuestNum));
        click(item.findViewById(R.id.bDescription));
        waitText(item, R.id.tvItemDescription, "Борщ со свёклой");
        click(item.findViewById(R.id.bProperties));
        click(item.findViewById(R.id.bRedactMods));
        ModActivity editor = started(item, ModActivity.class);
        tap(editor.findViewById(R.id.rvMods), R.id.tvModName, "Чеснок");
        click(editor.findViewById(R.id.fabApply));
        click(item.findViewById(R.id.bConfirm));
        assertTrue(item.isFinishing());
        // Robolectric does not deliver a finished screen's result on its own, so the result code
        // and intent that ItemActivity set are passed to the order screen explicitly.
        shadowOf(activity).receiveResult(intent, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
        waitText(orderRow(activity, "Борщ"), R.id.tvDishCount, "2.00");

        List<Row> saved = save(activity).link("OrdItem");
        assertEquals("2", saved.get(0).get("Count"));
        assertEquals("2", saved.get(0).get("GuestNum"));
        assertEquals("без сметаны", saved.get(0).get("Comment"));
        // Row 1 is the modifier added through the nested editor; its ModID is checked against the
        // modifier's id.
        assertEquals("{51000000-0000-0000-0000-000000000002}", saved.get(1).get("ModID"));
    }

    /**
     * Tapping the guest count opens a keypad fragment in modContainer; 3 and Enter set the order's
     * seats and remove the fragment.
     */
    @Test
    public void guestCountOfTheOrderChanges() throws Exception {
        signIn("1111");
        OrderActivity activity = openOrder(storedOrder(TABLE_4, 2, false, "1", BORSCH));
        orderRow(activity, "Борщ");
        click(activity.findViewById(R.id.tvGuestsCount));
        Fragment guests = activity.getSupportFragmentManager().findFragmentById(R.id.modContainer);
        click(find(guests.getView().findViewById(R.id.keyboard), "3"));
        click(guests.getView().findViewById(R.id.bEnter));
        waitText(activity, R.id.tvGuestsCount, "3");
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.modContainer));

        assertEquals("3", save(activity).get("Seats"));
    }

    /**
     * Attaches a card by a scanned barcode, checks that the back office computes a discount of 25,
     * then reopens the order and removes the card by confirming an empty code.
     */
    @Test
    public void discountCardIsAttachedAndTakenOff() throws Exception {
        signIn("1111");
        Row stored = storedOrder(TABLE_1, 1, false, "1", BORSCH);
        OrderActivity activity = openOrder(stored);
        orderRow(activity, "Борщ");
        click(activity.findViewById(R.id.tvCard));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog.findViewById(R.id.btnBarCode));
        // The scanner's answer is imitated with the ZXing Intents.Scan extras, delivered as
        // RESULT_OK to the activity the card dialog started for a result.
        Intent scanned = new Intent().putExtra(Intents.Scan.RESULT, "1234567890")
                .putExtra(Intents.Scan.RESULT_FORMAT, "EAN_13");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, scanned);
        assertEquals("1234567890", text(dialog, R.id.etCardNumber));
        click(dialog.findViewById(R.id.btnConfirm));
        waitText(activity, R.id.tvCard, "1234567890");
        // The search's progress goes 100 ms after the answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After the delayed step has run, none of the dialogs shown so far is still showing; a
        // dialog left open here would fail the test.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        Row order = save(activity);
        assertEquals("{70000000-0000-0000-0000-000000000001}", order.get("CardID"));
        // The discount is computed by the back office after the save, so DiscSum on the stored row
        // is polled rather than read once.
        waitUntil("recalculated", () -> "25".equals(backOffice.state().find("Order", stored.get("ID")).link("OrdItem").get(0).get("DiscSum")));

        OrderActivity reopened = openOrder(stored);
        waitText(reopened, R.id.tvCard, "1234567890");
        // The header shows the discount the back office holds, once.
        assertEquals(String.format("%.2f %s", 25.0, SharedPrefsHelper.get().getCurrency()), text(reopened, R.id.tvDiscount));
        // Confirming an empty code takes the card off, and the order then saves CardID as an empty
        // string.
        cardDialog(reopened, "");
        waitUntil("card taken off", () -> text(reopened, R.id.tvCard).isEmpty());
        assertEquals("", save(reopened).get("CardID"));
    }

    /**
     * Switches to another menu through the options menu and a chooser dialog; a dish added
     * afterwards saves that menu's id in MenuID.
     */
    @Test
    public void menuIsChangedWhileEditing() throws Exception {
        signIn("1111");
        OrderActivity activity = openNewOrder(TABLE_1, 1, false);
        MenuFragment menu = page(activity, MenuFragment.class);
        menuItem(activity, "Сменить меню");
        waitUntil("menu chooser", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rvMenu) != null);
        // The chooser's rows show menu names in the view R.id.text, which tap() matches exactly.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rvMenu), R.id.text, "Барная карта");
        tap(menu, "Вино");
        tap(menu, "Вино красное, бутылка");
        waitText(activity, R.id.tvSum, "1800");

        Row row = save(activity).link("OrdItem").get(0);
        assertEquals("{40000000-0000-0000-0000-000000000006}", row.get("ProdID"));
        assertEquals("{30000000-0000-0000-0000-000000000002}", row.get("MenuID"));
    }

    /**
     * Picks an order type and a waiter from list dialogs. The waiter choice is followed by a
     * confirm dialog whose positive button text is checked before it is pressed.
     */
    @Test
    public void orderTypeAndWaiterAreChosen() throws Exception {
        signIn("1111");
        OrderActivity activity = openOrder(storedOrder(TABLE_1, 1, false, "1", BORSCH));
        orderRow(activity, "Борщ");
        menuItem(activity, "Тип заказа");
        choose("С собой");
        menuItem(activity, "Официант");
        choose("Иван Петров");
        AlertDialog waiters = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.assign_waiter_ok),
                waiters.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        Row order = save(activity);
        assertEquals("{90000000-0000-0000-0000-000000000002}", order.get("TypeID"));
        assertEquals("{10000000-0000-0000-0000-000000000002}", order.get("UserAddID"));
    }

    /**
     * With the orders list started first, the status button on a new order saves it and leaves.
     * The back office then gets an OrderPrint task, both rows reach status "2" and the list row
     * shows the new-chef icon.
     */
    @Test
    public void newOrderGoesToTheKitchen() throws Exception {
        signIn("1111");
        OrdersActivity list = ordersList();
        OrderActivity activity = openNewOrder(TABLE_1, 1, false);
        MenuFragment menu = page(activity, MenuFragment.class);
        tap(menu, "Горячее");
        tap(menu, "Борщ");
        tap(menu, "Пельмени");
        orderRow(activity, "Пельмени");
        // On a new order with dishes, the status button reads action_ready_for_print; pressing it
        // both saves and closes the screen.
        waitText(activity, R.id.btnChangeStatus, str(R.string.action_ready_for_print));
        click(activity.findViewById(R.id.btnChangeStatus));
        waitUntil("saved", activity::isFinishing);
        close(activity);
        List<Row> orders = backOffice.state().rows("Order");
        // The new order is taken as the last Order row, which holds because no other order is
        // stored after it in this test.
        Row order = orders.get(orders.size() - 1);
        waitUntil("printed", () -> order.link("OrdItem").stream().allMatch(r -> "2".equals(r.get("Status"))));
        List<Row> tasks = backOffice.state().rows("Task");
        Row task = tasks.get(tasks.size() - 1);
        assertEquals("OrderPrint", task.get("Type"));
        assertEquals(order.get("ID"), task.get("ObjectID"));
        waitIcon(list, order, R.drawable.ic_chef_new);
    }

    /**
     * A stored order whose two dishes belong to guests 1 and 2 offers a per-guest dialog; the
     * overall check button prechecks all guests, the order status becomes "3" and an OrderPrecheck
     * task is queued.
     */
    @Test
    public void precheckForAllGuests() throws Exception {
        signIn("1111");
        Row stored = storedOrder(TABLE_4, 2, false, "2", BORSCH, PELMENI);
        // The guest is changed on the stored row before the screen opens, so the screen loads it
        // with two guests.
        stored.link("OrdItem").get(1).put("GuestNum", "2");
        OrdersActivity list = ordersList();
        OrderActivity activity = openOrder(stored);
        orderRow(activity, "Пельмени");
        waitText(activity, R.id.btnChangeStatus, str(R.string.action_printed));
        click(activity.findViewById(R.id.btnChangeStatus));
        View guests = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(guests, str(R.string.title_guest_number, 2)));
        click(guests.findViewById(R.id.btnOverallCheck));
        waitUntil("saved", activity::isFinishing);
        close(activity);
        // stored is the back office's own row, so the status written by the precheck shows on it
        // without another lookup.
        waitUntil("prechecked", () -> "3".equals(stored.get("Status")));
        List<Row> tasks = backOffice.state().rows("Task");
        Row task = tasks.get(tasks.size() - 1);
        assertEquals("OrderPrecheck", task.get("Type"));
        waitIcon(list, stored, R.drawable.ic_status_precheck);
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void modifierLimitsOfDishAndGroup() throws Exception {
        // The dish needs a modifier (so the editor opens before it is added); its group takes one.
        change(backOffice.state().find("Product", "{40000000-0000-0000-0000-000000000001}"), "MinMods", "1");
        // change() records the old values, so both limits are reverted after the test.
        change(backOffice.state().find("ModGrp", "{50000000-0000-0000-0000-000000000001}"), "MaxCount", "1");
        // With MinMods 1 the modifier editor starts as soon as Борщ is tapped, before the dish is
        // in the order.
        OrderActivity activity = newOrderWithBorsch(TABLE_1, 1);
        MenuFragment menu = page(activity, MenuFragment.class);
        ModActivity editor = started(activity, ModActivity.class);
        click(editor.findViewById(R.id.fabApply));
        // Applying with no modifier is refused with the not_enough_mods toast, and the editor
        // stays open.
        assertEquals(str(R.string.not_enough_mods), ShadowToast.getTextOfLatestToast());
        tap(editor.findViewById(R.id.rvMods), R.id.tvModName, "Сметана");
        tap(editor.findViewById(R.id.rvMods), R.id.tvModName, "Чеснок");
        // With MaxCount 1 on the group, the second modifier is refused with the group limit toast,
        // naming the group "Добавки", and the count stays at 1.
        assertEquals(str(R.string.mods_group_max_count_added, "Добавки"), ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(editor, R.id.tvModCount));
        click(editor.findViewById(R.id.fabApply));
        assertTrue(editor.isFinishing());
        waitText(activity, R.id.tvSum, "280");
        tap(menu, "Борщ");
        // A second tap on Борщ opens the editor again. Denying it closes the editor, and the save
        // shows that no second Борщ was added: only the first dish and its modifier remain.
        ModActivity cancelled = started(activity, ModActivity.class);
        click(cancelled.findViewById(R.id.fabDeny));
        assertTrue(cancelled.isFinishing());

        List<Row> rows = save(activity).link("OrdItem");
        assertEquals(2, rows.size());
        assertEquals("{51000000-0000-0000-0000-000000000001}", rows.get(1).get("ModID"));
    }

    /**
     * In a coursed two-seat order where course 1 is printed and Пельмени sits unprinted in course
     * 2, the screens limit what can change. A printed course cannot be opened, guests stop at 2,
     * the count cannot go below 1 and the course cannot move.
     */
    @Test
    public void guestAndCourseLimits() throws Exception {
        signIn("1111");
        Row stored = storedOrder(TABLE_2, 2, true, "2", BORSCH, PELMENI);
        // Row 1 is set to status "1" and course 2 so that, unlike Борщ at status "2", it can still
        // be edited.
        stored.link("OrdItem").get(1).put("Status", "1");
        stored.link("OrdItem").get(1).put("CourseNum", "2");
        OrderActivity activity = openOrder(stored);
        orderRow(activity, "Пельмени");
        RecyclerView rows = page(activity, OrderItemsFragment.class).getView().findViewById(R.id.rvItemList);
        click(row(rows, R.id.tvCourseName, str(R.string.course_with_number, "1")));
        assertEquals(str(R.string.text_cours_printed, 1), ShadowToast.getTextOfLatestToast());
        click(orderRow(activity, "Пельмени"));
        click(orderRow(activity, "Пельмени").findViewById(R.id.btnChangeGuestNum));
        Fragment keypad = activity.getSupportFragmentManager().findFragmentByTag(KeyboardFragment.FRAGMENT_TAG);
        // The key for guest 2 is enabled and the one for guest 3 is not, since the order has only
        // two seats.
        assertTrue(find(keypad.getView(), "2").isEnabled());
        assertTrue(!find(keypad.getView().findViewById(R.id.keyboardContainer), "3").isEnabled());
        // Back closes the keypad without choosing; idle lets the fragment removal finish before
        // the row is used again.
        activity.onBackPressed();
        idle();
        // At a count of 1, minus leaves the count at 1.00, which the wait confirms.
        click(orderRow(activity, "Пельмени").findViewById(R.id.btnMinus));
        waitText(orderRow(activity, "Пельмени"), R.id.tvDishCount, "1.00");
        click(orderRow(activity, "Пельмени").findViewById(R.id.btnInfo));
        ItemActivity item = started(activity, ItemActivity.class);
        click(item.findViewById(R.id.bGuestNumPlus));
        assertEquals("2", text(item, R.id.tvGuestNum));
        // Both guest-plus and count-minus are disabled: the guest has reached the seat count and
        // the count is at 1.
        assertTrue(!item.findViewById(R.id.bGuestNumPlus).isEnabled());
        assertTrue(!item.findViewById(R.id.bCountMinus).isEnabled());
        // Course 1 is printed and no later course is open: the dish stays in course 2.
        assertTrue(!item.findViewById(R.id.bCourseNumMinus).isEnabled());
        assertTrue(!item.findViewById(R.id.bCourseNumPlus).isEnabled());
    }

    /**
     * A keypad opened over the order and left mid-entry is not restored when the screen is
     * recreated, and the order page still shows the dish.
     */
    @Test
    public void keypadLeftOpenClosesWhenTheScreenTurns() throws Exception {
        signIn("1111");
        OrderActivity activity = openOrder(storedOrder(TABLE_1, 1, false, "1", PELMENI));
        click(orderRow(activity, "Пельмени"));
        click(orderRow(activity, "Пельмени").findViewById(R.id.tvCountChange));
        key(activity, "2");
        // The controller that owns this activity is found in screens, because recreate() must go
        // through the same controller.
        ActivityController<?> screen = screens.stream().filter(s -> s.get() == activity).findFirst().get();
        screen.recreate();
        idle();
        // recreate() replaces the activity instance, so the new one is taken from the controller;
        // the old reference would point at the destroyed screen.
        OrderActivity turned = (OrderActivity) screen.get();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag(KeyboardFragment.FRAGMENT_TAG));
        orderRow(turned, "Пельмени");
    }

    /**
     * A fast-food order (order id "-1") shows the fast-food status text and title. A stored order
     * whose Status was set to "3" before opening shows the prechecked text.
     */
    @Test
    public void statusButtonFollowsOrderState() throws Exception {
        signIn("1111");
        // As the orders list opens a fast-food order.
        OrderActivity fastFood = start(OrderActivity.class,
                new Intent(app(), OrderActivity.class).putExtra("ARG_ORDER_ID", "-1"));
        // page() is called only to wait until the order page fragment has its view before the
        // button is read.
        page(fastFood, OrderItemsFragment.class);
        waitText(fastFood, R.id.btnChangeStatus, str(R.string.action_fastfood));
        assertEquals(str(R.string.title_fastfood_order), fastFood.getTitle().toString());
        close(fastFood);
        Row prechecked = storedOrder(TABLE_1, 1, false, "2", BORSCH);
        prechecked.put("Status", "3");
        OrderActivity activity = openOrder(prechecked);
        orderRow(activity, "Борщ");
        waitText(activity, R.id.btnChangeStatus, str(R.string.action_prechecked));
    }

    /**
     * The dish is changed in the back office after the screen has loaded it, so the precheck
     * started from the status button finds no dishes. The list row shows the error icon, and the
     * app records the error message under the order's ID.
     */
    @Test
    public void failedTaskIsRecordedAndShownInTheList() throws Exception {
        signIn("1111");
        Row stored = storedOrder(TABLE_1, 1, false, "2", BORSCH);
        OrdersActivity list = ordersList();
        OrderActivity activity = openOrder(stored);
        orderRow(activity, "Борщ");
        // Meanwhile the dish is taken off the order on another device: the precheck fails.
        stored.link("OrdItem").get(0).put("Status", "3");
        // The status button on this order both saves and starts the task, as the finishing wait
        // below shows.
        click(activity.findViewById(R.id.btnChangeStatus));
        waitUntil("saved", activity::isFinishing);
        close(activity);
        waitIcon(list, stored, R.drawable.ic_chef_png_error);
        assertEquals("Нет блюд для пречека",
                app().getHashTaskError().get(stored.get("ID")).getMsgError());
    }

    /**
     * For the user with PIN 1111, a blocked card is refused and the dialog stays open, and an
     * unknown code is created after confirmation without being attached. The user with PIN 2222 is
     * refused with card_rights_error.
     */
    @Test
    public void cardNeedsTheRightAndRefusesBlockedAndCreatesUnknown() throws Exception {
        signIn("1111");
        OrderActivity activity = openOrder(storedOrder(TABLE_1, 1, false, "1", BORSCH));
        orderRow(activity, "Борщ");
        View dialog = cardDialog(activity, "1111222233");
        waitUntil("refused", () -> str(R.string.card_is_blocked).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShown());
        ((TextView) dialog.findViewById(R.id.etCardNumber)).setText("5555");
        click(dialog.findViewById(R.id.btnConfirm));
        // The unknown code 5555 brings a confirm dialog; its positive button creates the card,
        // which then appears in the back office Card rows.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil("created", () -> "Карта 5555 создана".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backOffice.state().rows("Card").stream().anyMatch(c -> "5555".equals(c.get("Code"))));
        // After the card is created the header's card stays empty, so creating a card does not
        // attach it.
        assertEquals("", text(activity, R.id.tvCard));
        close(activity);

        // Signing in again with another PIN changes the user for the next screen.
        signIn("2222");
        OrderActivity other = openOrder(storedOrder(TABLE_2, 1, false, "1", BORSCH));
        orderRow(other, "Борщ");
        cardDialog(other, "1234567890");
        assertEquals(str(R.string.card_rights_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(other, R.id.tvCard));
    }

    // ---- helpers ----

    private void change(Row row, String key, String value) {
        // put returns the previous value, possibly null, which the undo action writes back after
        // the test.
        String old = row.put(key, value);
        undo.add(() -> row.put(key, old));
    }

    /** A finished screen goes as the system takes it down. */
    private void close(Activity activity) {
        // Iterates over a copy because matching controllers are removed from screens inside the
        // loop.
        for (ActivityController<?> screen : new ArrayList<>(screens)) {
            if (screen.get() == activity) {
                screens.remove(screen);
                screen.pause().stop().destroy();
            }
        }
    }

    /**
     * Every sign-in in this class uses the main menu.
     */
    private void signIn(String pin) {
        phoneSignIn(pin, MAIN_MENU);
    }

    /** Signs in as Анна and opens a new order for the table with a borscht added from the menu. */
    private OrderActivity newOrderWithBorsch(String table, int guests) throws Exception {
        // chooseGuest is false, so no keypad follows the tap and the dish goes to the default
        // guest.
        signIn("1111");
        OrderActivity activity = openNewOrder(table, guests, false);
        MenuFragment menu = page(activity, MenuFragment.class);
        tap(menu, "Горячее");
        tap(menu, "Борщ");
        return activity;
    }

    /** As OrderCreateActivity opens a new order for a table; returns once the order page has loaded. */
    private OrderActivity openNewOrder(String table, int guests, boolean chooseGuest) {
        // ARG_ORDER_ID "0" together with ARG_IS_NEW marks a new order; ARG_CHOOSE_GUEST decides
        // whether the keypad asks for a guest after each dish.
        OrderActivity activity = start(OrderActivity.class, new Intent(app(), OrderActivity.class)
                .putExtra("ARG_AREA_OBJECT_ID", table).putExtra("ARG_ORDER_ID", "0").putExtra("ARG_IS_NEW", true)
                .putExtra("ARG_FAST_FOOD", false).putExtra("ARG_GUEST_COUNT", guests)
                .putExtra("ARG_CHOOSE_GUEST", chooseGuest));
        View rows = page(activity, OrderItemsFragment.class).getView();
        // The total's text is empty until the order has loaded, so a non-empty total marks the
        // page as ready for taps.
        waitUntil("order page", () -> !text(rows, R.id.tvTotalSum).isEmpty());
        return activity;
    }

    /**
     * Polls until a fragment of the type exists with a view, then returns the first one found. The
     * list exists only to carry the result out of the lambda, and it gets one element, added on
     * the poll that succeeds.
     */
    private <T extends Fragment> T page(OrderActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        waitUntil(type.getSimpleName(), () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found.add(type.cast(f));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /** Waits until the text view under the parent shows text starting so. */
    private void waitText(View parent, int id, String start) {
        // Matches by prefix, so "300" accepts "300.00" or a text with a currency after it. If the
        // wait fails, the equality assert reports the text actually shown instead of a bare
        // timeout.
        try {
            waitUntil("text", () -> text(parent, id) != null && text(parent, id).startsWith(start));
        } catch (AssertionError e) {
            assertEquals(start, text(parent, id));
        }
    }

    private void waitText(Activity activity, int id, String start) {
        waitText(activity.getWindow().getDecorView(), id, start);
    }

    /** A row of the main menu made from one it has (a group or a dish), under another id, name and parent. */
    private Row menuRow(String like, String id, String name, String parent) {
        // putAll copies every field of the source row first, so the new row keeps its kind (group
        // or dish), price and product, and only ID, Name and ParentID differ.
        Row row = new Row();
        row.putAll(menuItem(like));
        row.put("ID", id);
        row.put("Name", name);
        row.put("ParentID", parent);
        return row;
    }

    /**
     * findFirst().get() throws NoSuchElementException when the main menu has no row with that ID.
     */
    private Row menuItem(String id) {
        return backOffice.state().find("Menu", MAIN_MENU).link("MenuItem").stream()
                .filter(i -> i.get("ID").equals(id)).findFirst().get();
    }

    /** An order the back office already holds: the dishes' rows have the given status. */
    private Row storedOrder(String table, int seats, boolean coursed, String status, String... menuItems) {
        // Builds the order's header fields and one row per menu item, each with count 1, the menu
        // price and the given status, in argument order. Tests rely on that order when they index
        // rows.
        Row props = new Row();
        props.put("ObjectID", table);
        props.put("Seats", String.valueOf(seats));
        props.put("Coursed", coursed ? "1" : "0");
        props.put("UserAddID", SharedPrefsHelper.get().getUserId());
        List<Row> rows = new ArrayList<>();
        for (String id : menuItems) {
            Row item = menuItem(id);
            Row row = new Row();
            row.put("ProdID", item.get("ProdID"));
            row.put("MenuID", MAIN_MENU);
            row.put("Price", item.get("Price"));
            row.put("Count", "1");
            row.put("Status", status);
            rows.add(row);
        }
        // With null as the first argument saveOrder stores a new order; recalc then runs over the
        // stored order and its rows before the test opens it.
        Row order = backOffice.state().saveOrder(null, props, rows);
        backOffice.state().recalc(order);
        return order;
    }

    /** As the orders list opens an order it shows: locked for this device, then the screen with its id. */
    private OrderActivity openOrder(Row order) {
        // Waits for the first emission of getOrders(true) so the app has loaded the orders, then
        // locks the order through the API, blocking until the lock answer arrives, and only then
        // starts the screen.
        List<Object> shown = new ArrayList<>();
        app().getOrders(true).subscribe(shown::add);
        waitUntil("orders list", () -> !shown.isEmpty());
        Api.getApi().lockingAdd(order.get("ID"), new LockRequest("Order", "test", "Android client")).blockingFirst();
        return start(OrderActivity.class,
                new Intent(app(), OrderActivity.class).putExtra("ARG_ORDER_ID", order.get("ID")));
    }

    /**
     * Polls until the latest dialog is an AlertDialog, because dialogs appear only after the
     * looper runs.
     */
    private void clickDialogButton(int which) {
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
    }

    /** Taps the header's card, types the code and confirms; returns the dialog's view. */
    private View cardDialog(OrderActivity activity, String code) {
        // The dialog is taken right after the click; this relies on click() idling the looper so
        // the dialog is already shown.
        click(activity.findViewById(R.id.tvCard));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.etCardNumber)).setText(code);
        click(dialog.findViewById(R.id.btnConfirm));
        return dialog;
    }

    /** Taps the row of the list in the dialog shown last. */
    private void choose(String text) {
        // Waits for an AlertDialog with a list whose rows contain the text, lays out the list so
        // its rows exist as children, and clicks the matching row as a user tap would.
        waitUntil(text, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        android.widget.ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                // performItemClick goes through the list's item listener, as a tap does; the row's
                // position and id are passed with it.
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        // Only rows laid out within the 480 by 800 area are searched, so a row further down is
        // reported as absent.
        throw new AssertionError("no row " + text);
    }

    /** Waits until the order's row in the list shows this status icon. */
    private void waitIcon(OrdersActivity list, Row order, int icon) {
        // The order's row is found by "№" and the order's Num, and its status icon is compared by
        // the resource id Robolectric records for the drawable.
        RecyclerView rows = list.findViewById(R.id.recyclerViewOrders);
        String number = "№" + order.get("Num");
        waitUntil(number + " icon", () -> row(rows, R.id.tvOrderNum, number) != null
                && shadowOf(((ImageView) row(rows, R.id.tvOrderNum, number).findViewById(R.id.ivStatus))
                .getDrawable()).getCreatedFromResId() == icon);
    }

    /** The orders list, as it lies under the order screen. */
    private OrdersActivity ordersList() {
        // Started through start(), so the list screen is torn down with the others.
        return start(OrdersActivity.class, new Intent(app(), OrdersActivity.class));
    }

    /** A screen as the system starts it for this intent. */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume until it is visible; idle()
        // then runs what it posted.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    /** The screen the activity started for a result last. */
    private <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivityForResult removes the intent it returns, so each call takes the
        // next screen the activity asked for.
        return start(type, shadowOf(from).getNextStartedActivityForResult().intent);
    }

    /** Waits until the menu tile (or search row) of the dish shows this count (null: none). */
    private void waitCount(RecyclerView tiles, String dish, String count) {
        // A null count means the tile shows no visible count; Objects.equals lets null match that
        // case.
        waitUntil(dish + " count", () -> row(tiles, R.id.tvMenuItemName, dish) != null
                && java.util.Objects.equals(count, text(row(tiles, R.id.tvMenuItemName, dish), R.id.tvMenuItemCount)));
    }

    /** A key of the number keypad open over the order. */
    private void key(OrderActivity activity, String label) {
        // Fails at once when no keypad is open, rather than inside the click; keys are searched
        // only inside keyboardContainer.
        Fragment keypad = activity.getSupportFragmentManager().findFragmentByTag(KeyboardFragment.FRAGMENT_TAG);
        assertNotNull("keypad", keypad);
        click(find(keypad.getView().findViewById(R.id.keyboardContainer), label));
    }

    /** The view showing this text under the parent. */
    private static View find(View parent, String label) {
        // Depth first: a view matches only when its whole text equals the label, and the first
        // match in child order is returned.
        if (parent instanceof TextView && label.equals(((TextView) parent).getText().toString())) {
            return parent;
        }
        if (parent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                View found = find(((ViewGroup) parent).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Back, "save" in the exit dialog; returns the order as the stand-in then holds it. */
    private Row save(OrderActivity activity) {
        // Back shows the exit dialog and its positive button saves. The order is read only after
        // the screen has finished, so the save has completed.
        activity.onBackPressed();
        idle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil("saved", activity::isFinishing);
        close(activity);
        // The last Order row is returned, which is the edited order only when no other order was
        // stored after it.
        List<Row> orders = backOffice.state().rows("Order");
        return orders.get(orders.size() - 1);
    }

    /** Chooses an item of the screen's options menu, as a tap on it does. */
    private void menuItem(OrderActivity activity, String title) {
        // Reads the items from the toolbar's menu and calls onOptionsItemSelected directly; the
        // assert requires the screen to report the item as handled.
        android.view.Menu options = ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < options.size(); i++) {
            if (title.equals(options.getItem(i).getTitle().toString())) {
                assertTrue(activity.onOptionsItemSelected(options.getItem(i)));
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The row of a list whose text view shows this text, laid out as the screen shows it. */
    private static View row(RecyclerView list, int id, String text) {
        // Lays out the root first so the list has bound its rows, then matches the view with the
        // given id by exact text; rows beyond the 800-pixel height are not children and are not
        // found.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), id))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The row of the order page showing this dish; the order page is brought up first. */
    private View orderRow(OrderActivity activity, String dish) {
        // The pager's page 0 is the order page; when another page is current, tapping the order
        // tab brings it back before rows are looked up.
        if (((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pager)).getCurrentItem() != 0) {
            click(activity.findViewById(R.id.flOrder));
        }
        RecyclerView rows = page(activity, OrderItemsFragment.class).getView().findViewById(R.id.rvItemList);
        waitUntil(dish, () -> row(rows, R.id.tvDishName, dish) != null);
        return row(rows, R.id.tvDishName, dish);
    }

    /** The tile of the menu grid named so, laid out as the screen shows it. */
    private View tile(MenuFragment menu, String name) {
        // Returns null when no tile with that name is laid out.
        return row(menu.getView().findViewById(R.id.rvMenu), R.id.tvMenuItemName, name);
    }

    /** Taps the row of a list showing this text (or the text itself where it takes the taps). */
    private void tap(RecyclerView list, int id, String text) {
        // Clicks the text view itself when it has its own listener, since it would take the tap,
        // and otherwise the whole row.
        waitUntil(text, () -> row(list, id, text) != null);
        View textView = row(list, id, text).findViewById(id);
        click(textView.hasOnClickListeners() ? textView : row(list, id, text));
    }

    /**
     * Taps a tile of the menu grid by its name.
     */
    private void tap(MenuFragment menu, String name) {
        tap(menu.getView().findViewById(R.id.rvMenu), R.id.tvMenuItemName, name);
    }

    /**
     * Measures and lays out the whole window at exactly 480 by 800 pixels. RecyclerView creates
     * and binds its children only during layout, and the layout is not otherwise run here.
     */
    private static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Returns null both for a missing view and for one that is not VISIBLE, so callers treat
     * hidden text as absent.
     */
    private static String text(View parent, int id) {
        if (parent == null) {
            return null;
        }
        TextView view = parent.findViewById(id);
        return view == null || view.getVisibility() != View.VISIBLE ? null : view.getText().toString();
    }

    /** A tap, then the main thread idles: SafeClickListener ignores a second tap before that. */
    private void click(View view) {
        // performClick returns false when the view has no click listener, which fails the test
        // here instead of passing silently.
        assertNotNull(view);
        assertTrue(view.performClick());
        idle();
    }

    /**
     * Format arguments fill the string resource's placeholders, as in the guest and course titles.
     */
    private String str(int id, Object... args) {
        return app().getString(id, args);
    }

    /**
     * Runs only the main looper tasks that are due now; delayed ones need idleFor, as in the card
     * test.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

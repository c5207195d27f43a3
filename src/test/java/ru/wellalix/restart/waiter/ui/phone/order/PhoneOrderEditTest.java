package ru.wellalix.restart.waiter.ui.phone.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import backoffice.State.Row;
import ru.wellalix.rest.restaurant.AppTestBase;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.sync.rest.SignInRequest;
import ru.wellalix.restart.waiter.sync.rest.SignInResponse;
import ru.wellalix.restart.waiter.sync.rest.UserResponse;
import ru.wellalix.restart.waiter.ui.phone.base.KeyboardFragment;
import ru.wellalix.restart.waiter.ui.phone.order.items.OrderItemsFragment;
import ru.wellalix.restart.waiter.ui.phone.order.menu.MenuFragment;
import ru.wellalix.restart.waiter.ui.phone.order.mods.ModActivity;
import ru.wellalix.restart.waiter.ui.phone.order.search.SearchMenuFragment;

/** Editing an order on the phone: the menu, the rows, the header and saving to the back office. */
public class PhoneOrderEditTest extends AppTestBase {

    private static final String MAIN_MENU = "{30000000-0000-0000-0000-000000000001}";
    private static final String TABLE_1 = "{61000000-0000-0000-0000-000000000001}";
    private static final String TABLE_2 = "{61000000-0000-0000-0000-000000000002}";

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void menuAddsDishesWithSeatAndFreePriceAndRefusesStopped() throws Exception {
        signIn("1111");
        OrderActivity activity = openNewOrder(TABLE_2, 2, true);
        MenuFragment menu = page(activity, MenuFragment.class);
        tap(menu, "Горячее");
        tap(menu, "Пельмени");
        key(activity, "2");
        waitUntil("count on the tile", () -> "1".equals(text(tile(menu, "Пельмени"), R.id.tvMenuItemCount)));
        tap(menu, "Блюдо дня");
        key(activity, "1");
        key(activity, "5");
        key(activity, "0");
        click(activity.findViewById(R.id.bEnter));
        key(activity, "1");
        tap(menu, "Солянка");
        assertEquals(app().getString(R.string.menu_item_in_top_list), ShadowToast.getTextOfLatestToast());
        waitText(activity, R.id.tvSum, "470");
        assertEquals("2", text(activity.findViewById(R.id.flOrder), R.id.tvSubText));

        Row order = save(activity);
        List<Row> rows = order.link("OrdItem");
        assertEquals(2, rows.size());
        assertEquals("2", rows.get(0).get("GuestNum"));
        assertEquals("150", rows.get(1).get("Price"));
        assertEquals("2", order.get("Seats"));
    }

    @Test
    public void undoRemovesLastAddedDish() throws Exception {
        signIn("1111");
        OrderActivity activity = openNewOrder(TABLE_1, 1, false);
        MenuFragment menu = page(activity, MenuFragment.class);
        tap(menu, "Горячее");
        tap(menu, "Борщ");
        tap(menu, "Пельмени");
        View undo = menu.getView().findViewById(R.id.bMenuBackStack);
        waitUntil("two rows", () -> "2".equals(text(activity.findViewById(R.id.flOrder), R.id.tvSubText)));
        assertEquals(View.VISIBLE, undo.getVisibility());
        click(undo);
        waitUntil("one row", () -> "1".equals(text(activity.findViewById(R.id.flOrder), R.id.tvSubText)));
        assertEquals(null, text(tile(menu, "Пельмени"), R.id.tvMenuItemCount));
        assertEquals("1", text(tile(menu, "Борщ"), R.id.tvMenuItemCount));
        assertTrue(text(activity, R.id.tvSum).startsWith("250"));
    }

    @Test
    public void longPressShowsDishDescription() throws Exception {
        signIn("1111");
        OrderActivity activity = openNewOrder(TABLE_1, 1, false);
        MenuFragment menu = page(activity, MenuFragment.class);
        tap(menu, "Горячее");
        waitUntil("dishes", () -> tile(menu, "Борщ") != null);
        assertTrue(tile(menu, "Борщ").performLongClick());
        waitUntil("description", () -> ShadowDialog.getLatestDialog() != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvItemDescription) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Борщ", text(dialog, R.id.tvItemName));
        assertEquals("Борщ со свёклой и говядиной, подаётся со сметаной.", text(dialog, R.id.tvItemDescription));
    }

    @Test
    public void searchFindsAndAddsDish() throws Exception {
        signIn("1111");
        OrderActivity activity = openNewOrder(TABLE_1, 1, false);
        page(activity, MenuFragment.class);
        menuItem(activity, "Поиск");
        Fragment search = activity.getSupportFragmentManager().findFragmentByTag(SearchMenuFragment.class.getName());
        ((TextView) search.getView().findViewById(R.id.etSearch)).setText("пель");
        RecyclerView results = search.getView().findViewById(R.id.rvSearchResult);
        waitUntil("found", () -> row(results, R.id.tvMenuItemName, "Пельмени") != null && results.getChildCount() == 1);
        tap(results, R.id.tvMenuItemName, "Пельмени");
        waitUntil("counted", () -> "1".equals(text(row(results, R.id.tvMenuItemName, "Пельмени"), R.id.tvMenuItemCount)));
        ((TextView) search.getView().findViewById(R.id.etSearch)).setText("");
        idle();
        click(search.getView().findViewById(R.id.ivSearchCancel));
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(SearchMenuFragment.class.getName()));

        Row order = save(activity);
        assertEquals("{40000000-0000-0000-0000-000000000002}", order.link("OrdItem").get(0).get("ProdID"));
    }

    @Test
    public void modifiersAreChosenWithinLimits() throws Exception {
        signIn("1111");
        OrderActivity activity = openNewOrder(TABLE_1, 1, false);
        MenuFragment menu = page(activity, MenuFragment.class);
        tap(menu, "Горячее");
        tap(menu, "Борщ");
        click(menu.getView().findViewById(R.id.btnRedactMods));
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<ModActivity> editor = Robolectric.buildActivity(ModActivity.class, started).setup();
        screens.add(editor);
        RecyclerView mods = editor.get().findViewById(R.id.rvMods);
        tap(mods, R.id.tvModName, "Сметана");
        tap(mods, R.id.tvModName, "Чеснок");
        tap(mods, R.id.tvModName, "Сметана");
        assertEquals(app().getString(R.string.mods_pos_max_count_added), ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(editor.get(), R.id.tvModCount));
        click(editor.get().findViewById(R.id.fabApply));
        assertTrue(editor.get().isFinishing());
        waitText(activity, R.id.tvSum, "290");

        List<Row> rows = save(activity).link("OrdItem");
        assertEquals(3, rows.size());
        assertEquals(rows.get(0).get("ID"), rows.get(1).get("ParentID"));
        assertEquals(rows.get(0).get("ID"), rows.get(2).get("ParentID"));
    }

    // ---- helpers ----

    private void signIn(String pin) throws Exception {
        String hash = String.format("%040x", new BigInteger(1,
                MessageDigest.getInstance("SHA-1").digest(pin.getBytes("UTF-8"))));
        SignInResponse signIn = Api.getApi().signIn(new SignInRequest(hash, app().getAndroidId())).blockingFirst();
        app().setToken(signIn.getToken());
        SharedPrefsHelper.get().setRestApiCodeVersion(signIn.getApiCodeVersion());
        SharedPrefsHelper.get().setRestApiVersion(signIn.getApiVersion());
        UserResponse user = Api.getApi().getUser().blockingFirst();
        SharedPrefsHelper.get().setUserId(user.getUserRight().getId());
        app().setUser(user.getUserRight().getId(), user.getUserRight().getName());
        SharedPrefsHelper.get().setUserRights(user.getUserRight().getListRight());
        app().setIdCurrentMenu(MAIN_MENU);
        app().getMenuGroup(MAIN_MENU).blockingGet();
    }

    /** As OrderCreateActivity opens a new order for a table. */
    private OrderActivity openNewOrder(String table, int guests, boolean chooseGuest) {
        Intent intent = new Intent(app(), OrderActivity.class)
                .putExtra("ARG_AREA_OBJECT_ID", table)
                .putExtra("ARG_ORDER_ID", "0")
                .putExtra("ARG_IS_NEW", true)
                .putExtra("ARG_FAST_FOOD", false)
                .putExtra("ARG_GUEST_COUNT", guests)
                .putExtra("ARG_CHOOSE_GUEST", chooseGuest);
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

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
        try {
            waitUntil("text", () -> text(parent, id) != null && text(parent, id).startsWith(start));
        } catch (AssertionError e) {
            assertEquals(start, text(parent, id));
        }
    }

    private void waitText(android.app.Activity activity, int id, String start) {
        waitText(activity.getWindow().getDecorView(), id, start);
    }

    /** A key of the number keypad open over the order. */
    private void key(OrderActivity activity, String label) {
        Fragment keypad = activity.getSupportFragmentManager().findFragmentByTag(KeyboardFragment.FRAGMENT_TAG);
        assertNotNull("keypad", keypad);
        click(find(keypad.getView().findViewById(R.id.keyboardContainer), label));
    }

    /** The view showing this text under the parent. */
    private static View find(View parent, String label) {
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
        activity.onBackPressed();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("saved", activity::isFinishing);
        List<Row> orders = backOffice.state().rows("Order");
        return orders.get(orders.size() - 1);
    }

    /** Chooses an item of the screen's options menu, as a tap on it does. */
    private void menuItem(OrderActivity activity, String title) {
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
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), id))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The tile of the menu grid named so, laid out as the screen shows it. */
    private View tile(MenuFragment menu, String name) {
        return row(menu.getView().findViewById(R.id.rvMenu), R.id.tvMenuItemName, name);
    }

    /** Taps the row of a list showing this text (or the text itself where it takes the taps). */
    private void tap(RecyclerView list, int id, String text) {
        waitUntil(text, () -> row(list, id, text) != null);
        View textView = row(list, id, text).findViewById(id);
        click(textView.hasOnClickListeners() ? textView : row(list, id, text));
    }

    private void tap(MenuFragment menu, String name) {
        tap(menu.getView().findViewById(R.id.rvMenu), R.id.tvMenuItemName, name);
    }

    private static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        if (parent == null) {
            return null;
        }
        TextView view = parent.findViewById(id);
        return view == null || view.getVisibility() != View.VISIBLE ? null : view.getText().toString();
    }

    /** A tap, then the main thread idles: SafeClickListener ignores a second tap before that. */
    private void click(View view) {
        assertNotNull(view);
        assertTrue(view.performClick());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

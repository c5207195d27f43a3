/*
 * Exercises the phone orders list against the test back office. Each test seeds orders into the
 * back office state, signs a waiter in by PIN and builds the list screen. It then drives the list
 * by taps, toolbar menu items and dialog buttons, following the screens it starts. Every activity
 * is built through start, so the after-method can destroy whatever is still alive. Rows are read
 * by measuring and laying out the RecyclerView by hand, so they exist without a window. Started
 * screens are popped from the shadow's queue, so each one can be taken only once.
 */
package ru.wellalix.restart.waiter.ui.phone.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backoffice.State.Row;
import ru.wellalix.rest.restaurant.AppTestBase;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.sync.rest.TaskOrder;
import ru.wellalix.restart.waiter.ui.phone.auth.AuthorizationActivity;
import ru.wellalix.restart.waiter.ui.phone.order.OrderActivity;
import ru.wellalix.restart.waiter.ui.phone.order.create.OrderCreateActivity;
import ru.wellalix.restart.waiter.ui.phone.order.precheck.PrecheckActivity;

/** Phone jobs from the orders list: the list, opening and creating orders, precheck, sign-out. */
public class PhoneOrdersTest extends AppTestBase {

    private static final String ANNA = "{10000000-0000-0000-0000-000000000001}";
    private static final String IVAN = "{10000000-0000-0000-0000-000000000002}";
    private static final String TABLE_1 = "{61000000-0000-0000-0000-000000000001}";
    private static final String TABLE_3 = "{61000000-0000-0000-0000-000000000003}";
    private static final String MENU = "{30000000-0000-0000-0000-000000000001}";

    /**
     * Every screen a test builds, in build order, so screens.get(0) is the first list opened.
     * closeScreens skips any that are already destroyed.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Each test starts from a back office without orders. */
    @Before
    public void noOrders() {
        // Locks go too, since a lock left over from another test would refuse the tap that opens
        // an order.
        backOffice.state().rows("Order").clear();
        backOffice.state().locks.clear();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    private void signIn(String pin) {
        phoneSignIn(pin, MENU);
    }

    /** An order of the waiter on the table in the back office: a borsch for each item status given. */
    private Row order(String table, String waiter, String... itemStatuses) {
        // One item per status, all the same product at price 250 and count 1. So statuses "2" and
        // "1" make an order worth 500.
        List<Row> items = new ArrayList<>();
        for (String status : itemStatuses) {
            Row item = new Row();
            item.put("ProdID", "{40000000-0000-0000-0000-000000000001}");
            item.put("MenuID", "{31000000-0000-0000-0000-000000000011}");
            item.put("Price", "250");
            item.put("Count", "1");
            item.put("Status", status);
            items.add(item);
        }
        Row order = backOffice.state().saveOrder(null, Map.of("ObjectID", table, "UserAddID", waiter, "Seats", "2"), items);
        // Recalculated after saving so the order's totals follow its items; a single item shows as
        // 250.00 in the list.
        backOffice.state().recalc(order);
        return order;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume with the given intent, and
        // the controller is kept for cleanup.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The orders list as the sign-in screen opens it. */
    private OrdersActivity openOrders() {
        return start(OrdersActivity.class,
                new Intent().setClass(app(), OrdersActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /** Another waiter signs in after this one has signed out from the list. */
    private OrdersActivity switchWaiter(OrdersActivity activity, String pin) {
        // Confirms the sign-out dialog and takes the intent to the sign-in screen, so later
        // started() checks don't see it. It then signs the new PIN in and opens a fresh list. The
        // old list is left for closeScreens.
        menu(activity, R.id.relogin);
        answer(DialogInterface.BUTTON_POSITIVE);
        started(activity, AuthorizationActivity.class);
        signIn(pin);
        return openOrders();
    }

    /** The next screen the activity started, checked to be of the type. */
    private static Intent started(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent from the queue. That is why the waits
        // elsewhere use peekNextStartedActivity, and only this check takes it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("started " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A toolbar menu item chosen as a person does. */
    private static void menu(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns false when no item with the id runs, so a missing item
        // fails here. Idling then runs whatever the item posted.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> children(RecyclerView list) {
        // With no window the list would never lay out, so it is measured and laid out at a fixed
        // 480 by 2000 pixels to make the adapter bind children. Only rows that fit in that height
        // are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The list's rows by the order number they show, top down. */
    private static Map<String, View> rows(Activity activity) {
        Map<String, View> rows = new LinkedHashMap<>();
        for (View row : children(activity.findViewById(R.id.recyclerViewOrders))) {
            // The "№" sign is stripped so that the key equals the back office row's Num.
            // LinkedHashMap keeps the rows in screen order.
            rows.put(((TextView) row.findViewById(R.id.tvOrderNum)).getText().toString().replace("№", ""), row);
        }
        return rows;
    }

    private static View row(Activity activity, Row order) {
        // Null when the order has no row on screen, which the waits use to see an order appear.
        return rows(activity).get(order.get("Num"));
    }

    /** The status icon a row shows, once its change animation has played. */
    private static int icon(Activity activity, Row order) {
        // The looper is run two seconds ahead so a running change animation settles. An empty icon
        // reads as 0, otherwise as the resource id the drawable was created from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ImageView icon = row(activity, order).findViewById(R.id.ivStatus);
        return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Taps a view and lets the main looper idle, so the next tap counts. */
    private static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the newest dialog is already dismissed, so a stale dialog can't pass as the
        // current one.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void answer(int button) {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    /** The keypad key with the label. */
    private static View key(ViewGroup keypad, String label) {
        // Depth-first search through nested groups. It returns the first Button whose text equals
        // the label, or null; unlabelled keys can't be found this way.
        for (int i = 0; i < keypad.getChildCount(); i++) {
            View child = keypad.getChildAt(i);
            if (child instanceof Button && label.equals(((Button) child).getText().toString())) {
                return child;
            }
            View found = child instanceof ViewGroup ? key((ViewGroup) child, label) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void ordersListShowsOpenOrdersByAreaAndKeepsRefreshing() {
        signIn("1111");
        Row hall = order(TABLE_1, IVAN, "1");
        Row veranda = order(TABLE_3, ANNA, "2");
        OrdersActivity activity = openOrders();
        TabLayout tabs = activity.findViewById(R.id.tlAreas);
        // Tabs appear only once the orders have loaded, so two tabs, one per area, is the load
        // signal.
        waitUntil("orders", () -> tabs.getTabCount() == 2);
        // Areas in the order of their newest order.
        assertEquals("Веранда", tabs.getTabAt(0).getText());
        // Only the selected tab's orders are rows. TABLE_3's order was made last, so its area is
        // the first tab and TABLE_1's area the second.
        assertEquals(List.of(veranda.get("Num")), new ArrayList<>(rows(activity).keySet()));
        tabs.getTabAt(1).select();
        assertEquals(List.of(hall.get("Num")), new ArrayList<>(rows(activity).keySet()));
        assertEquals("Стол 1", ((TextView) row(activity, hall).findViewById(R.id.tvObjectName)).getText().toString());
        // One item at 250 gives this sum text.
        assertEquals("250.00 руб.", ((TextView) row(activity, hall).findViewById(R.id.tvOrderSum)).getText().toString());

        // The retained list outlives its first view: a finished server task still refreshes it.
        ActivityController<?> screen = screens.get(0);
        // recreate destroys the activity and builds a new one. A new order is then added and a
        // task is queued on the app's FIFO. The rebuilt screen must show the new order without
        // being reopened.
        screen.recreate();
        Row added = order(TABLE_1, ANNA, "1");
        app().getFifo().addLast(new TaskOrder(hall.get("ID"), "OrderRecalc"));
        Activity recreated = (Activity) screen.get();
        waitUntil("refresh", () -> rows(recreated).containsKey(added.get("Num")));
    }

    @Test
    public void tapOnOrderLocksItAndOpensIt() {
        signIn("2222");
        Row mine = order(TABLE_1, IVAN, "1");
        Row held = order(TABLE_3, IVAN, "2");
        // The second order is locked under another device with an owner text, and that owner text
        // must appear in the refusal toast.
        backOffice.state().lock(held.get("ID"), "device 2", "Анна Смирнова, планшет");
        OrdersActivity activity = openOrders();
        TabLayout tabs = activity.findViewById(R.id.tlAreas);
        waitUntil("orders", () -> tabs.getTabCount() == 2);

        // Held on another device: its message, and the order stays closed.
        tap(row(activity, held));
        waitUntil("lock refused", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Заказ уже открыт на другом устройстве (Анна Смирнова, планшет)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tabs.getTabAt(1).select();
        tap(row(activity, mine));
        // Peeks rather than takes, so that started() below can still pop and check the intent.
        waitUntil("order screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = started(activity, OrderActivity.class);
        assertEquals(mine.get("ID"), intent.getStringExtra("ARG_ORDER_ID"));
        // The tap left a lock in the back office whose owner mentions the signed-in waiter.
        assertTrue(backOffice.state().locks.get(mine.get("ID")).owner().contains(IVAN));

        // Starting the order screen from the very intent the list produced shows that its extras
        // are enough to load the order.
        OrderActivity order = start(OrderActivity.class, intent);
        waitUntil("order shown", () -> ("Заказ № " + mine.get("Num")).equals(order.getTitle().toString()));
    }

    @Test
    public void precheckedOrderShowsItsPrecheckAndFastPaymentQr() {
        // commit writes the preferences synchronously, so equipment use and the fast payment
        // system are on before sign-in and the precheck screen shows the QR block.
        app().getSharedPreferences(SharedPrefsHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(SharedPrefsHelper.PREF_USE_EQUIPMENT, true)
                .putString(SharedPrefsHelper.PREF_FAST_PAYMENT_SYSTEM, "{B0000000-0000-0000-0000-000000000003}").commit();
        signIn("2222");
        Row order = order(TABLE_1, IVAN, "2", "1");
        // Set on the back office row before the precheck is made; the FpsQrID the order then
        // carries is used below to mark the QR paid.
        order.put("FpsPrintQR", "1");
        backOffice.state().precheck(order, ANNA);
        OrdersActivity orders = openOrders();
        waitUntil("orders", () -> row(orders, order) != null);
        // A prechecked order opens the precheck screen, not the order screen.
        tap(row(orders, order));
        PrecheckActivity precheck = start(PrecheckActivity.class, started(orders, PrecheckActivity.class));
        TextView qrStatus = precheck.findViewById(R.id.tvQrCodeStatusDescr);
        ImageView qr = precheck.findViewById(R.id.ivQRCode);
        waitUntil("QR code", () -> qr.getDrawable() != null);

        assertEquals("Заказ №" + order.get("Num"), ((TextView) precheck.findViewById(R.id.label_order)).getText().toString());
        assertEquals("Официант: Иван Петров", ((TextView) precheck.findViewById(R.id.label_waiter)).getText().toString());
        // Two items make two groups, and 2 × 250 gives the 500.00 total.
        assertEquals(2, ((ExpandableListView) precheck.findViewById(R.id.list_items))
                .getExpandableListAdapter().getGroupCount());
        assertEquals("=500.00 руб.", ((TextView) precheck.findViewById(R.id.label_total)).getText().toString());
        assertEquals(View.VISIBLE, precheck.findViewById(R.id.layout_qrcode).getVisibility());
        assertEquals("Ожидается оплата", qrStatus.getText().toString());

        // Paid meanwhile: the refresh button asks the equipment service again.
        backOffice.state().qrStates.put(order.get("FpsQrID"), "COMPLETED");
        tap(precheck.findViewById(R.id.btnQrUpdateStatus));
        // The refresh button re-reads the QR state, and the image switches to the paid drawable.
        waitUntil("paid", () -> "Оплачено".equals(qrStatus.getText().toString()));
        assertEquals(R.drawable.qr_code_paid, shadowOf(qr.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void failedServerTaskShowsWhyOnTap() {
        signIn("2222");
        // No item statuses, so the order has no dishes.
        Row empty = order(TABLE_1, IVAN);
        OrdersActivity activity = openOrders();
        waitUntil("orders", () -> row(activity, empty) != null);
        // The order screen queues a precheck; the back office refuses it for an order without dishes.
        app().getFifo().addFirst(new TaskOrder(empty.get("ID").toUpperCase(), "OrderPrecheck", 0));
        // The refused task turns the row's icon to the error image; each poll lets the icon
        // animation finish first.
        waitUntil("error icon", () -> icon(activity, empty) == R.drawable.ic_chef_png_error);

        // A tap on a row in error shows the task's error text instead of opening the order.
        tap(row(activity, empty));
        assertEquals("Нет блюд для пречека", dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming the message clears the error, and the icon goes back to saved. The next tap
        // then opens the order screen as usual.
        waitUntil("error cleared", () -> icon(activity, empty) == R.drawable.ic_saved);
        tap(row(activity, empty));
        waitUntil("order screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        started(activity, OrderActivity.class);
    }

    @Test
    public void newOrderForTableWithGuests() {
        signIn("2222");
        // An open order on TABLE_1 makes that table busy on the create screen.
        order(TABLE_1, ANNA, "1");
        OrdersActivity orders = openOrders();
        tap(orders.findViewById(R.id.fabNewOrder));
        waitUntil("create screen", () -> shadowOf(orders).peekNextStartedActivity() != null);
        OrderCreateActivity create = start(OrderCreateActivity.class, started(orders, OrderCreateActivity.class));
        TabLayout areas = create.findViewById(R.id.tlAreas);
        waitUntil("areas", () -> areas.getTabCount() == 2);
        assertEquals("Зал", areas.getTabAt(0).getText());
        // The first area's tables replace the list the screen starts with.
        waitUntil("tables of the first area", () -> children(create.findViewById(R.id.rvObjects)).size() == 2);
        // Rows follow table order: the busy TABLE_1 first, then table 2, whose id the new order's
        // intent carries below.
        List<View> tables = children(create.findViewById(R.id.rvObjects));
        assertEquals(2, tables.size());

        // A table with an open order is busy.
        tap(tables.get(0));
        assertEquals("Стол недоступен", ShadowToast.getTextOfLatestToast());
        tap(tables.get(1));
        assertEquals("Стол 2", ((TextView) create.findViewById(R.id.tvObjectName)).getText().toString());

        // No order for nobody.
        ViewGroup keypad = create.findViewById(R.id.keyboard);
        // A count of zero is refused with a toast and the screen stays open.
        tap(key(keypad, "0"));
        tap(create.findViewById(R.id.bEnter));
        assertEquals("Введите количество гостей", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        // A digit typed by mistake is taken back with the keypad's last key.
        tap(key(keypad, "5"));
        // The erase key is reached by position, the third child of the keypad's fourth row,
        // because key() matches only labelled Buttons. Typing 5, erasing it and typing 3 leaves 3
        // guests.
        tap(((ViewGroup) keypad.getChildAt(3)).getChildAt(2).findViewById(R.id.btn));
        tap(key(keypad, "3"));
        tap(create.findViewById(R.id.bEnter));
        // A valid count finishes the create screen and starts a new order: id "0", the new flag, 3
        // guests and table 2's id.
        assertTrue(create.isFinishing());
        Intent intent = started(create, OrderActivity.class);
        assertEquals("0", intent.getStringExtra("ARG_ORDER_ID"));
        assertTrue(intent.getBooleanExtra("ARG_IS_NEW", false));
        assertEquals(3, intent.getIntExtra("ARG_GUEST_COUNT", 0));
        assertEquals("{61000000-0000-0000-0000-000000000002}", intent.getStringExtra("ARG_AREA_OBJECT_ID"));

        OrderActivity order = start(OrderActivity.class, intent);
        assertEquals("Новый заказ", order.getTitle().toString());
        // The table name appears only once the new order screen has loaded its data, hence the
        // wait.
        waitUntil("table", () -> "Стол 2".equals(((TextView) order.findViewById(R.id.tvAreaObjectName)).getText().toString()));
        assertEquals("3", ((TextView) order.findViewById(R.id.tvGuestsCount)).getText().toString());
    }

    @Test
    public void fastFoodOrderNeedsRight5() {
        // PIN 2222 lacks right 5, so the fast food item shows only a toast and starts nothing.
        signIn("2222");
        OrdersActivity activity = openOrders();
        menu(activity, R.id.action_fast_food);
        waitUntil("refused", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Нет прав на создание заказа фастфуд", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After switching to PIN 1111, the same item opens the order screen with order id "-1".
        OrdersActivity senior = switchWaiter(activity, "1111");
        menu(senior, R.id.action_fast_food);
        waitUntil("order screen", () -> shadowOf(senior).peekNextStartedActivity() != null);
        assertEquals("-1", started(senior, OrderActivity.class).getStringExtra("ARG_ORDER_ID"));
    }

    @Test
    public void switchWaiterAsksThenSignsOut() {
        signIn("2222");
        OrdersActivity activity = openOrders();
        menu(activity, R.id.relogin);
        assertEquals("Сменить пользователя?", dialogText());
        // Declining keeps the list open.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        // Back asks the same question as the menu item.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Сменить пользователя?", dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        Intent auth = started(activity, AuthorizationActivity.class);
        // The sign-in intent carries exactly the single-top flag, and the stored user id is
        // cleared.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, auth.getFlags());
        assertEquals("", SharedPrefsHelper.get().getUserId());
        // The back office ended the session.
        waitUntil("signed out", () -> {
            try {
                Api.getApi().getUser().blockingFirst();
                return false;
            } catch (RuntimeException e) {
                return true;
            }
        });
    }

    @Test
    public void rateAppAndStatusHelp() {
        signIn("2222");
        OrdersActivity activity = openOrders();
        menu(activity, R.id.rate_app);
        // The rate item starts a view intent for the app's store page.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ru.wellalix.rest.restaurant&hl=ru", rate.getDataString());

        menu(activity, R.id.help);
        // Help opens the help screen with a titled toolbar.
        Activity help = start(OrdersHelpActivity.class, started(activity, OrdersHelpActivity.class));
        assertEquals("Справка", ((Toolbar) help.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /** The row icons of the order states, and the states a server task passes through. */
    @Test
    public void orderStatesShowTheirIcons() {
        signIn("2222");
        // Item statuses decide the icon. All "1" shows saved, while all "2" and a mix of "2" and
        // "1" both show the chef icon. Only the mix shows the print button, and a precheck shows
        // its own icon.
        Row saved = order(TABLE_1, IVAN, "1");
        Row printed = order(TABLE_1, IVAN, "2");
        Row added = order(TABLE_1, IVAN, "2", "1");
        Row precheck = order(TABLE_1, IVAN, "2");
        backOffice.state().precheck(precheck, IVAN);
        OrdersActivity activity = openOrders();
        waitUntil("orders", () -> rows(activity).size() == 4);
        assertEquals(R.drawable.ic_saved, icon(activity, saved));
        assertEquals(R.drawable.ic_chef_new, icon(activity, printed));
        assertEquals(R.drawable.ic_chef_new, icon(activity, added));
        assertEquals(R.drawable.ic_status_precheck, icon(activity, precheck));
        assertEquals(View.VISIBLE, row(activity, added).findViewById(R.id.do_print).getVisibility());
        assertEquals(View.GONE, row(activity, printed).findViewById(R.id.do_print).getVisibility());

        // Sent to the kitchen: the printer while the task runs, then printed.
        app().getFifo().addFirst(new TaskOrder(saved.get("ID").toUpperCase(), "OrderPrint", 0));
        waitUntil("printing", () -> icon(activity, saved) == R.drawable.ic_chef_png);
        waitUntil("printed", () -> icon(activity, saved) == R.drawable.ic_chef_new);
        // Once printed, the saved order's item has status "2" in the back office.
        assertEquals("2", saved.link("OrdItem").get(0).get("Status"));
    }

    /** Waiter names only with right 206, which also shows every waiter's orders. */
    @Test
    public void waiterNamesOnlyWithRight206() {
        // Orders are made before anyone signs in. PIN 1111 then sees both waiters' orders, each
        // with the waiter's name.
        Row ivans = order(TABLE_1, IVAN, "1");
        Row annas = order(TABLE_1, ANNA, "1");
        signIn("1111");
        OrdersActivity all = openOrders();
        waitUntil("all orders", () -> rows(all).size() == 2);
        TextView waiter = row(all, ivans).findViewById(R.id.tvWaiterName);
        assertEquals(View.VISIBLE, waiter.getVisibility());
        assertEquals("Иван Петров", waiter.getText().toString());

        // PIN 2222 sees only its own order, with the waiter name and its title hidden.
        OrdersActivity own = switchWaiter(all, "2222");
        waitUntil("own orders", () -> rows(own).size() == 1);
        assertNull(row(own, annas));
        assertEquals(View.GONE, row(own, ivans).findViewById(R.id.tvWaiterName).getVisibility());
        assertEquals(View.GONE, row(own, ivans).findViewById(R.id.tvWaiterTitle).getVisibility());
    }
}

/*
 * Opens an order's precheck screen from the tablet order list and checks what the screen shows. It
 * also checks that leaving the screen releases the order's lock on the server. openPrecheck seeds
 * the order through TabletSession.order, marks it prechecked by ANNA, taps its row and builds the
 * activity that row started. Each test then reads the screen's labels or the back office's lock
 * state.
 */
package ru.wellalix.rest.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import backoffice.State;
import ru.wellalix.rest.restaurant.ui.main.NewOrdersListActivity;

/** The precheck of an order, opened from the tablet's order list. */
public class TabletPrecheckTest extends TabletSession {

    private static final String ORDER = "{E0000000-0000-0000-0000-0000000000C1}";
    private static final String ANNA = "{10000000-0000-0000-0000-000000000001}";

    /** A prechecked order of two printed items on table 1; the precheck screen as its list row opens it. */
    private PrecheckActivity openPrecheck() {
        // Two items at status "2", each 2 × 250 = 500, so the precheck total checked below is
        // 1000.
        State.Row order = order(ORDER, TABLE_1, "3", "2", "2");
        order.put("PreChkUserID", ANNA);
        // PreChkUserID and DatePreChk mark the order as prechecked, which is what the
        // administrator label shows as Anna.
        order.put("DatePreChk", backOffice.state().stamp());
        NewOrdersListActivity list = openList();
        ListView orders = list.findViewById(R.id.list_orders);
        waitUntil("order row", () -> orders.getAdapter().getCount() == 1);
        // Clicking row 0 is valid only because the wait above leaves exactly one row.
        shadowOf(orders).performItemClick(0);
        Intent intent = nextStarted(list);
        assertEquals(PrecheckActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PrecheckActivity.class, intent).setup().get();
    }

    private static String text(PrecheckActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void precheckShowsOrder() {
        PrecheckActivity activity = openPrecheck();
        // The header fills in after loading, so the labels are read only once the order label is
        // non-empty.
        waitUntil("header", () -> text(activity, R.id.label_order).length() > 0);

        State.Row order = backOffice.state().find("Order", ORDER);
        assertEquals("Заказ №" + order.get("Num"), text(activity, R.id.label_order));
        assertEquals("Официант: Иван Петров", text(activity, R.id.label_waiter));
        assertEquals("Пречек: Анна Смирнова", text(activity, R.id.label_administrator));
        assertEquals("Зал / Стол 1", text(activity, R.id.label_area));
        // Only the first 19 characters of the server's DateAdd are expected on the screen.
        assertEquals("Стол открыт: " + order.get("DateAdd").substring(0, 19), text(activity, R.id.label_table_open));
        ExpandableListView items = activity.findViewById(R.id.list_items);
        assertEquals(2, items.getExpandableListAdapter().getGroupCount());
        String currency = SharedPrefsHelper.get().getCurrency();
        // Commas become points so the check holds whatever decimal separator the locale uses.
        assertEquals("=1000.00 " + currency, text(activity, R.id.label_total).replace(',', '.'));
        // Nothing to tell of a discount, an advance or a card.
        assertEquals(View.GONE, activity.findViewById(R.id.row_items_discount).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.row_card).getVisibility());
    }

    @Test
    public void backUnlocksOrder() {
        PrecheckActivity activity = openPrecheck();
        // Locks the order in this device's name, the way the tablet holds it, so the back press
        // has a lock to release.
        backOffice.state().lock(ORDER, "device " + SharedPrefsHelper.get().getDeviceGuid(), "tablet");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The unlock reaches the server in the background, so the test polls until no locks
        // remain.
        waitUntil("unlocked", () -> backOffice.state().locks.isEmpty());
    }
}

package ru.wellalix.rest.restaurant.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backoffice.State;
import ru.wellalix.rest.restaurant.AppTestBase;
import ru.wellalix.rest.restaurant.LaunchActivity;
import ru.wellalix.rest.restaurant.LoginActivity;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.ui.order.OrderActivity;

/** The tablet order list: orders and tables, opening orders, and leaving the list. */
@Config(qualifiers = "sw600dp-land")
public class TabletOrderListTest extends AppTestBase {

    static final String IVAN = "{10000000-0000-0000-0000-000000000002}";
    static final String MAIN_MENU = "{30000000-0000-0000-0000-000000000001}";
    static final String TABLE_1 = "{61000000-0000-0000-0000-000000000001}";
    static final String TABLE_2 = "{61000000-0000-0000-0000-000000000002}";
    static final String BORSCH = "{40000000-0000-0000-0000-000000000001}";

    /** Menus are chosen by the time of day, which Robolectric's clock would put near 1970. */
    @Before
    public void realClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** An order as another device left it on the server: one borsch, printed (2) or new (1). */
    static State.Row order(String id, String table, String status, String itemStatus) {
        State.Row item = new State.Row();
        item.put("ProdID", BORSCH);
        item.put("Price", "250");
        item.put("Count", "2");
        item.put("Sum", "500");
        item.put("TotalSum", "500");
        item.put("Status", itemStatus);
        return backOffice.state().saveOrder(id, Map.of("ObjectID", table, "UserAddID", IVAN, "Status", status),
                List.of(item));
    }

    /** The list as the app reaches it: loaded at launch, then signed in with the password. */
    NewOrdersListActivity openList() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app(), LaunchActivity.class)).setup().get();
        waitUntil("data loaded", launch::isFinishing);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.field_user_password)).setText("2222");
        login.findViewById(R.id.button_confirm_password).performClick();
        waitUntil("signed in", login::isFinishing);
        NewOrdersListActivity list = Robolectric.buildActivity(NewOrdersListActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(list).clearNextStartedActivities();
        return list;
    }

    static void chooseMenuItem(Activity activity, int id) {
        PopupMenu popup = new PopupMenu(activity, activity.getWindow().getDecorView());
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, popup.getMenu());
        MenuItem item = popup.getMenu().findItem(id);
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
    }

    DialogFragment dialog(FragmentActivity activity, String tag) {
        waitUntil(tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The table rows of the map as shown: name, "booked / seats" and the colour of the numbers. */
    List<String> tables(NewOrdersListActivity activity) {
        ExpandableListView zones = activity.findViewById(R.id.list_areas_full);
        for (int g = 0; g < zones.getExpandableListAdapter().getGroupCount(); g++) {
            zones.expandGroup(g);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < zones.getChildCount(); i++) {
            TextView name = zones.getChildAt(i).findViewById(R.id.label_object);
            if (name != null) {
                TextView booked = zones.getChildAt(i).findViewById(R.id.label_free_seats);
                TextView seats = zones.getChildAt(i).findViewById(R.id.label_all_seats);
                int color = booked.getCurrentTextColor();
                rows.add(name.getText() + " " + booked.getText() + "/" + seats.getText() + " "
                        + (color == activity.getColor(R.color.green) ? "green"
                        : color == activity.getColor(R.color.orange) ? "orange" : color == activity.getColor(R.color.red) ? "red" : "?"));
            }
        }
        return rows;
    }

    void clickTable(NewOrdersListActivity activity, String name) {
        ExpandableListView zones = activity.findViewById(R.id.list_areas_full);
        tables(activity);
        for (int i = 0; i < zones.getChildCount(); i++) {
            TextView label = zones.getChildAt(i).findViewById(R.id.label_object);
            if (label != null && name.contentEquals(label.getText())) {
                zones.performItemClick(zones.getChildAt(i), zones.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError("no table " + name);
    }

    @Test
    public void explore() {
        order("{E0000000-0000-0000-0000-000000000001}", TABLE_1, "1", "2");
        NewOrdersListActivity activity = openList();
        ListView orders = activity.findViewById(R.id.list_orders);
        waitUntil("orders", () -> orders.getAdapter().getCount() > 0);
        assertEquals(1, orders.getAdapter().getCount());
        waitUntil("tables", () -> tables(activity).size() == 4);
        System.out.println(tables(activity));

        clickTable(activity, "Стол 2");
        DialogFragment menus = dialog(activity, "menu-dialog");
        ListView menuList = menus.getView().findViewById(R.id.list_menu);
        waitUntil("menus", () -> menuList.getAdapter().getCount() == 2);
        shadowOf(menuList).performItemClick(0);
        DialogFragment guests = dialog(activity, "TAG_GUEST_COUNT");
        guests.getView().findViewById(R.id.btn_two).performClick();
        guests.getView().findViewById(R.id.btn_done).performClick();
        waitUntil("editor", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), editor.getComponent().getClassName());
        System.out.println(editor.getExtras());
        System.out.println(backOffice.state().locks);
    }
}

/*
 * Hosts the orders screen in the single container fragment_orders, first placing an OrdersFragment
 * there under its class-name tag. Back presses either swap a settings wrapper shown in that
 * container back to the orders fragment, or pass the press to the current BaseFragment. Finishing
 * clears the sticky update and error events on the default EventBus and stops order updates before
 * closing. The button handlers only post connection-check or scan-code events to RxBus for other
 * code to act on.
 */
package ru.wellalix.restart.waiter.ui.phone.orders;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.sync.OrdersUpdateClient;
import ru.wellalix.restart.waiter.sync.signals.ErrorEvent;
import ru.wellalix.restart.waiter.sync.signals.EventCheckConnection;
import ru.wellalix.restart.waiter.sync.signals.EventScanConnectionCode;
import ru.wellalix.restart.waiter.sync.signals.FullUpdateEvent;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.auth.SettingsWrapperFragment;
import ru.wellalix.restart.waiter.ui.phone.base.BaseActivity;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;

public class OrdersActivity extends BaseActivity {

    public static final String ARG_ORDER_ID = "param-order-id";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_orders);

        // The tag lookup keeps a second OrdersFragment from being added when the activity is
        // recreated and the fragment manager has already restored the first one.
        if (getSupportFragmentManager().findFragmentByTag(OrdersFragment.class.getName()) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_orders, new OrdersFragment(),
                            OrdersFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        // The fragment shown in the container decides the back behaviour, identified by the
        // class-name tag it was added with.
        Fragment currFragment = fragmentManager.findFragmentById(R.id.fragment_orders);

        String tag = currFragment.getTag();
        // A settings wrapper in the container is replaced by the orders view instead of being
        // treated as a back step inside that fragment.
        if (tag.equals(SettingsWrapperFragment.class.getName())) {
            Fragment fragment = getSupportFragmentManager()
                    .findFragmentByTag(OrdersFragment.class.getName());

            // An OrdersFragment still held by the manager under its tag is reused; otherwise a
            // fresh one is created. It goes back under the same tag so later lookups find it.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_orders,
                            fragment == null  ? new OrdersFragment() : fragment,
                            OrdersFragment.class.getName())
                    .commit();
        } else {
            // Other fragments in the container handle back themselves; the default activity
            // behaviour runs only when the container is empty.
            BaseFragment fragment =
                    (BaseFragment) fragmentManager.findFragmentById(R.id.fragment_orders);
            if (fragment != null)
                fragment.onBackPressed();
            else
                super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Sticky events are redelivered to each new subscriber, so removing them keeps a later
        // orders screen from getting the last full-update or error event left from this one.
        EventBus eventBus = EventBus.getDefault();
        eventBus.removeStickyEvent(FullUpdateEvent.class);
        eventBus.removeStickyEvent(ErrorEvent.class);

        // Order updates stop before super.finish, so nothing keeps syncing for a screen that is
        // closing.
        OrdersUpdateClient.stopOrderUpdates();
        super.finish();
    }

    @SuppressWarnings("unused")
    public void clickButtonCheckConnection(View view) {
        RxBus.getInstance().post(new EventCheckConnection());
    }

    @SuppressWarnings("unused")
    public void clickButtonScanConnectionCode(View view) {
        RxBus.getInstance().post(new EventScanConnectionCode());
    }

    @SuppressWarnings("unused")
    public void clickButtonCheckConnection1(View view) {
        // Posts the same check-connection event as clickButtonCheckConnection, but built with the
        // "Equipment" argument instead of the no-argument form.
        RxBus.getInstance().post(new EventCheckConnection("Equipment"));
    }
}

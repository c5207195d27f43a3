/*
 * Hosts the orders list and, on top of it, an open-order view driven by a presenter. The presenter
 * is handed across configuration changes as the non-configuration instance and reattached to a
 * fresh view. Back first closes an open order and otherwise asks before relogging in. The intent
 * extra ARG_MESSAGES opens the message list, and relogin clears the stored user, the cache and
 * sticky events before restarting at login.
 */
package ru.wellalix.rest.restaurant.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.LoginActivity;
import ru.wellalix.rest.restaurant.MessageListActivity;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.background.UpdateDataService;
import ru.wellalix.rest.restaurant.messages.MessageService;
import ru.wellalix.rest.restaurant.ui.openorder.OpenOrderPresenter;
import ru.wellalix.rest.restaurant.ui.openorder.OpenOrderViewImpl;

public class NewOrdersListActivity extends FragmentActivity {

    /**
     * Non-null only while an order is open; back and closeOpenOrder reset it to null together with
     * openOrderView.
     */
    private OpenOrderPresenter openOrderPresenter;

    public static final String ARG_MESSAGES = "ARG_MESSAGES";

    private OpenOrderViewImpl openOrderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_orders);
        // Starts the background data update service each time the activity is created.
        startService(new Intent(this, UpdateDataService.class));

        // Non-null only after a configuration change in which
        // onRetainCustomNonConfigurationInstance returned a presenter, that is, an order was open.
        Object customRc = getLastCustomNonConfigurationInstance();
        if (customRc != null) {
            if (customRc instanceof OpenOrderPresenter) {
                openOrderPresenter = (OpenOrderPresenter) customRc;
                openOrderView = new OpenOrderViewImpl(this);
                openOrderView.setPresenter(openOrderPresenter);
                // View and presenter are linked both ways, so the presenter drives the new view.
                openOrderPresenter.setView(openOrderView);
            }
        }
        // The new-message notification may start this screen too; a recreation has opened its
        // messages already.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (openOrderPresenter != null) {
            // Detaches the presenter from this activity's view so a retained presenter does not
            // hold the destroyed activity.
            openOrderPresenter.setView(null);
        }

        openOrderView = null;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Returns null when no order is open, so nothing is restored in onCreate.
        return openOrderPresenter;
    }

    @Override
    public void onBackPressed() {
        // An open order takes back presses first; only with none open does back offer to exit
        // through relogin.
        if (openOrderView != null) {
            openOrderView.close();
            openOrderView = null;
            openOrderPresenter = null;
        } else {
            ExitDialogFragment fragment = new ExitDialogFragment();
            fragment.setOnPositiveButtonClick((di, i) -> performRelogin());
            fragment.show(getSupportFragmentManager(), "ExitDialogFragment");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the orders list fragment from the layout, which handles only
        // order results.
        OrdersListFragment fragment = (OrdersListFragment) getSupportFragmentManager().findFragmentById(R.id.orders_list_fragment);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    protected void performRelogin() {
        Intent loginIntent = new Intent(this, LoginActivity.class);

        // Stops message polling before the user is cleared.
        stopService(new Intent(this, MessageService.class));

        SharedPreferences sharedPreferences = getSharedPreferences("prefs", MODE_PRIVATE);
        String userId = "";
        sharedPreferences.edit().putString("user add id", userId).commit();
        // NEW_TASK with CLEAR_TASK removes this task's activities, so back from login cannot
        // return here.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        SharedPrefsHelper.get().clearUser();
        App.getApp().getAppCache().clearCache();

        this.startActivity(loginIntent);
        this.finish();
    }

    @Override
    public void finish() {
        // Sticky events are cleared on every finish, relogin included, so a later screen does not
        // receive stale ones.
        EventBus.getDefault().removeAllStickyEvents();
        super.finish();
    }

    public void openOrderOpenFragment(Bundle args) {
        // Replaces any current open-order pair with a new presenter built from args.
        openOrderPresenter = new OpenOrderPresenter(args);
        openOrderView = new OpenOrderViewImpl(this);
        openOrderView.setPresenter(openOrderPresenter);
        openOrderPresenter.setView(openOrderView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Opens the message list only when ARG_MESSAGES is true; a missing extra counts as false.
     */
    private void handleIntent(Intent intent) {
        boolean openMessages = intent.getBooleanExtra(ARG_MESSAGES, false);
        if (openMessages) {
            startActivity(new Intent(this, MessageListActivity.class));
        }
    }

    /**
     * Unlike back, does nothing when no order is open.
     */
    public void closeOpenOrder() {
        if (openOrderView != null) {
            openOrderView.close();
            openOrderView = null;
            openOrderPresenter = null;
        }
    }
}

/*
 * Runs order creation as a sequence of fragments in one container. Areas come first, then an area
 * object's orders or a guest count. The flow finally hands off to OrderActivity or
 * PrecheckActivity and finishes this activity. Fragments reach it through the
 * OrderCreateStageManager interface, and it also shows progress and error toasts. The area object
 * picked in openGuestCount is remembered so setGuestCount can open a new order for it.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;
import ru.wellalix.rest.restaurant.db.entities.OrderParams;
import ru.wellalix.rest.restaurant.ui.utils.ToastUtils;
import ru.wellalix.restart.waiter.ui.phone.base.BaseActivity;
import ru.wellalix.restart.waiter.ui.phone.base.PanDialogFragment;
import ru.wellalix.restart.waiter.ui.phone.order.OrderActivity;
import ru.wellalix.restart.waiter.ui.phone.order.create.area.AreasFragment;
import ru.wellalix.restart.waiter.ui.phone.order.precheck.PrecheckActivity;

public class OrderCreateActivity extends BaseActivity implements OrderCreateStageManager, OrderCheckView {

    /**
     * Every stage is placed under this one tag with replace, so the container holds one stage
     * fragment at a time.
     */
    private static final String TAG_CURR_FRAGMENT = "TAG_CURR_FRAGMENT";

    public static final String TAG_NAME = "TAG_NAME";
    public static final String TAG_IS_BUSY = "TAG_IS_BUSY";

    /**
     * Set in openGuestCount and read by setGuestCount, so the guest count stage must be opened
     * before a count is confirmed.
     */
    private String idPlace = "";
    private int selectCountGuest = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_create);

        setTitle("");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        openAreas(false);
    }

    @Override
    public void openAreas(boolean animated) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animated) {
            // Only an enter animation is given; 0 means no exit animation.
            transaction.setCustomAnimations(R.anim.fragment_in, 0);
        }
        transaction.replace(R.id.bottomFrameLayout, new AreasFragment(), TAG_CURR_FRAGMENT);
        transaction.commit();
    }

    @Override
    public void openOrders(boolean animated, String areaId, String areaObjectId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animated) {
            transaction.setCustomAnimations(R.anim.fragment_in, 0);
        }
        transaction.replace(R.id.bottomFrameLayout, new AreaObjectOrdersFragment(), TAG_CURR_FRAGMENT);
        transaction.commit();
    }

    @Override
    public void openGuestCount(boolean animated, int countGuest, FullAreaObject areaObject) {
        // Stored before the transaction so that a later confirmed count is tied to this object.
        idPlace = areaObject.getId();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animated) {
            transaction.setCustomAnimations(R.anim.fragment_in, 0);
        }

        Bundle bundle = new Bundle();
        // The guest count fragment reads these two arguments to show the table name and the busy
        // indicator.
        bundle.putString(TAG_NAME, areaObject.getName());
        bundle.putBoolean(TAG_IS_BUSY, areaObject.isBusy());
        GuestCountFragment guestCountFragment = new GuestCountFragment();
        guestCountFragment.setArguments(bundle);
        transaction.replace(R.id.bottomFrameLayout, guestCountFragment, TAG_CURR_FRAGMENT);
        transaction.commit();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void openOrder(String orderId, String areaObjectId, boolean isNew, boolean canAutorenewable,
                          int countGuest, boolean addGuest) {
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("ARG_AREA_OBJECT_ID", areaObjectId);
        intent.putExtra("ARG_ORDER_ID", orderId);
        intent.putExtra("ARG_IS_NEW", isNew);
        intent.putExtra("ARG_FAST_FOOD", canAutorenewable);
        intent.putExtra("ARG_GUEST_COUNT", countGuest);
        intent.putExtra("ARG_CHOOSE_GUEST", addGuest);
        // Launches the order screen with request code 1000, then finishes this activity so it does
        // not stay behind the new screen.
        startActivityForResult(intent, 1000);
        finish();
    }

    @Override
    public void openPrecheck(OrderParams orderParams) {
        startActivity(new Intent(this, PrecheckActivity.class).putExtra("order_params", orderParams));
        // Slides the precheck screen in from the right before this activity finishes.
        overridePendingTransition(R.anim.enter_from_right, R.anim.fadeout_and_left);
        finish();
    }

    @Override
    public void setGuestCount(int countGuest, boolean checked) {
        selectCountGuest = countGuest;
        // Opens a new order with id "0" for the remembered area object, without the fast-food
        // flag, passing the count and the guest-selection choice.
        openOrder("0", idPlace, true, false, countGuest, checked);
    }

    @Override
    public void showProgress(int message) {
        PanDialogFragment.showProgress(getSupportFragmentManager());
    }

    @Override
    public void hideProgress() {
        PanDialogFragment.cancelProgress(getSupportFragmentManager());
    }

    @Override
    public void showError(int message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void showError(String detailedMessage) {
        ToastUtils.showShort(detailedMessage);
    }
}

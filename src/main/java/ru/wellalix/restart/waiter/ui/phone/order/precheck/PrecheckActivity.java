package ru.wellalix.restart.waiter.ui.phone.order.precheck;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.base.BaseActivity;

/**
 * Hosts PrecheckFragment, which reads the "order_params" extra of this activity's intent.
 */
public class PrecheckActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // The fragment's pay action is an options-menu item, so the toolbar is the action bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // After recreation the manager already holds the fragment under its tag.
        if (getSupportFragmentManager().findFragmentByTag(PrecheckFragment.class.getName()) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.precheck_container, new PrecheckFragment(), PrecheckFragment.class.getName())
                    .commit();
        }
    }

    /**
     * The fragment shown may take Back for itself (an open panel, a step back to the precheck);
     * otherwise Back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.precheck_container);
        if (fragment instanceof OnBackPressedListener && ((OnBackPressedListener) fragment).doOnBack()) {
            return;
        }
        super.onBackPressed();
    }
}

/*
 * Activity with no layout of its own. It places a single OrderFragment in the content view and
 * forwards the card result and the back press to it, so all the order logic lives in the fragment.
 */
package ru.wellalix.rest.restaurant.ui.order;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Hosts OrderFragment, which reads this activity's extras (ArgConst) and picks its own panel
 * layout. The fragment sets the result codes and "result-order-id" itself.
 */
public class OrderActivity extends FragmentActivity {

    /**
     * Only results with this request code are passed on to the fragment; results with any other
     * code stop in this activity.
     */
    private static final int REQUEST_CARD = 100;
    private static final String TAG_ORDER = "order";

    private OrderFragment orderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag lookup reuses the fragment the system restored after recreation. Adding a
        // fragment on every onCreate would stack a second one over the first.
        orderFragment = (OrderFragment) getSupportFragmentManager().findFragmentByTag(TAG_ORDER);
        if (orderFragment == null) {
            orderFragment = new OrderFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, orderFragment, TAG_ORDER)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment starts the card dialog through this activity, so the result arrives here.
        if (requestCode == REQUEST_CARD) {
            // orderFragment is always set here, because onCreate runs before any result is
            // delivered.
            orderFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only when the fragment
        // finishes it.
        orderFragment.onBackPressed();
    }
}

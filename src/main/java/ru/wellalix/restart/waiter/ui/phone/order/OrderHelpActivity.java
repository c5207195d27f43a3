/*
 * Shows the order help layout under a toolbar titled with the help string. The toolbar's back
 * arrow calls onBackPressed, so it behaves like the system back key.
 */
package ru.wellalix.restart.waiter.ui.phone.order;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.base.BaseActivity;

public class OrderHelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_help);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_help);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }
}

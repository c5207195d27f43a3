/*
 * Keeps the single OrderCreateState inside a fragment that is retained across activity recreation,
 * so stage, stack and selections survive configuration changes.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class OrderCreateStateFragment extends Fragment {
    private OrderCreateState orderCreateState = new OrderCreateState();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public OrderCreateState getOrderCreateState() {
        return orderCreateState;
    }
}

/*
 * Lists orders in an AlertDialog and reports the outcome to a listener: a tapped order, a request
 * for a new order, or null when the dialog is cancelled. The static create replaces any dialog
 * under the same tag and stores the list and listener directly in fields. Those fields outlive
 * rotation because the instance is retained, but are null after process restore, when the dialog
 * dismisses itself.
 */
package ru.wellalix.rest.restaurant.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.adapters.OrderListAdapter;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;

public class OrderListDialog extends DialogFragment {

    public interface OnOrderSelectedListener {
        void onNewOrder();

        void onOrderSelect(FullOrder someOrderPr);
    }

    private List<FullOrder> orderList;

    private OrderListDialog.OnOrderSelectedListener onOrderSelectedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // Clears the dismiss message so that tearing down the retained fragment's view on rotation
        // does not also dismiss the fragment itself.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (orderList == null) {
            // Recreated by the system after the process was restored, without the orders and
            // listener that create gave it.
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(R.string.title_choose_order);
        OrderListAdapter orderListAdapter = new OrderListAdapter(getActivity(), orderList);
        dialog.setAdapter(orderListAdapter, (di, i) -> {
            if (App.getApp().isDebuggable()) {
            }
            // Position i indexes the adapter built from orderList, so it maps directly to the
            // tapped order.
            FullOrder someOrder = orderListAdapter.getItem(i);

            if (onOrderSelectedListener != null)
                onOrderSelectedListener.onOrderSelect(someOrder);
        });
        dialog.setPositiveButton(R.string.title_new, new DialogInterface.OnClickListener() {
            // Makes onNewOrder fire at most once per dialog, even if the button is tapped again
            // before the dismissal finishes.
            private boolean clicked = false;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (App.getApp().isDebuggable()) {
                }
                dialog.dismiss();

                if (!clicked) {
                    clicked = true;
                    if (onOrderSelectedListener != null)
                        onOrderSelectedListener.onNewOrder();
                }
            }

        });
        // DialogFragment replaces this listener; back or an outside tap reports a null order
        // from onCancel() below.
        dialog.setOnCancelListener(dialog1 -> {
            if (onOrderSelectedListener != null)
                onOrderSelectedListener.onOrderSelect(null);
        });
        return dialog.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancel reports a null order, which the listener must treat as "nothing chosen".
        super.onCancel(dialog);
        if (onOrderSelectedListener != null)
            onOrderSelectedListener.onOrderSelect(null);
    }

    public static void create(FragmentManager fragmentManager, List<FullOrder> someOrderList, OnOrderSelectedListener onOpl) {
        OrderListDialog dialog = new OrderListDialog();
        dialog.orderList = someOrderList;
        dialog.onOrderSelectedListener = onOpl;
        // Any earlier dialog under this tag is removed first, so repeated calls leave only the
        // newest list on screen.
        Fragment fr = fragmentManager.findFragmentByTag("OrderListDialog");
        if (fr != null) {
            fragmentManager.beginTransaction().remove(fr).commit();
        }
        dialog.show(fragmentManager, "OrderListDialog");
    }
}

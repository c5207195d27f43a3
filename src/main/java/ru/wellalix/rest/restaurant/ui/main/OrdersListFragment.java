/*
 * Shows zones and orders side by side, with the list position chosen by a preference. Clicks, menu
 * actions and activity results are passed to a presenter, which calls back through
 * IOrdersListView. The fragment and its presenter and adapters are retained, so new views reuse
 * them and reattach to the presenter in onCreateView. Two progress mechanisms coexist: setLoading
 * manages a dialog tagged "ProgressDialogFragment" after a short delay, while showProgressDialog
 * and hideProgressDialog use ProgressDialogFragment's own TAG, so each hides only its own dialog.
 */
package ru.wellalix.rest.restaurant.ui.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.MessageListActivity;
import ru.wellalix.rest.restaurant.PrecheckActivity;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.adapters.OrderListAdapter;
import ru.wellalix.rest.restaurant.adapters.ZonesAdapter;
import ru.wellalix.rest.restaurant.background.UpdateDataService;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.FullArea;
import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.messages.MessageService;
import ru.wellalix.rest.restaurant.order.lock.LockOperations;
import ru.wellalix.rest.restaurant.ui.dialog.ProgressDialogFragment;
import ru.wellalix.rest.restaurant.ui.utils.ArgConst;
import ru.wellalix.rest.restaurant.ui.utils.ToastUtils;
import ru.wellalix.rest.restaurant.util.DebugUtils;
import ru.wellalix.restart.waiter.sync.DataUpdateClient;

public class OrdersListFragment extends Fragment implements IOrdersListView, View.OnClickListener {

    /**
     * Created once and kept with the retained fragment; its view is set in onCreateView and
     * cleared in onDestroyView.
     */
    private OrdersListPresenter presenter;

    private ObjectSelectedListener osl = new ObjectSelectedListener();

    /**
     * Static and bound to the main looper, so setLoading's delayed work runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private ZonesAdapter zoneAdapter;

    private OrderListAdapter ordersAdapter;

    /**
     * Opening an order needs the network; without it only a toast is shown and the presenter is
     * not called.
     */
    private final AdapterView.OnItemClickListener orderSelectedListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (LockOperations.checkNetworkState(getActivity())) {
                FullOrder order = ordersAdapter.getItem(position);
                if (App.getApp().isDebuggable()) {
                }
                presenter.onOrderClick(order);
            } else {
                ToastUtils.showShort(R.string.warn_no_connection);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps an existing presenter, so its state is not lost if onCreate runs again.
        if (presenter == null) {
            presenter = new OrdersListPresenter();
        }

        // Adapters live as long as the retained fragment, so each new view reuses them with their
        // current data.
        zoneAdapter = new ZonesAdapter(getActivity());
        ordersAdapter = new OrderListAdapter(getActivity(), new ArrayList<>());

        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // A true preference selects the left layout and the default false selects the right one;
        // both layouts must provide list_orders, list_areas_full and empty.
        if (getOrderListPosition(getActivity())) {
            v = inflater.inflate(R.layout.activity_orders_list_left, container, false);
        } else {
            v = inflater.inflate(R.layout.activity_orders_list_right, container, false);
        }
        ListView listOrders = (ListView) v.findViewById(R.id.list_orders);
        ExpandableListView listZones = (ExpandableListView) v.findViewById(R.id.list_areas_full);

        listOrders.setEmptyView(v.findViewById(R.id.empty));

        listZones.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
        listZones.setAdapter(zoneAdapter);
        listOrders.setAdapter(ordersAdapter);

        listZones.setOnChildClickListener(osl);
        listOrders.setOnItemClickListener(orderSelectedListener);

        // to block click for listeners of parents of this fragment
        v.setOnTouchListener((view, motionEvent) -> true);

        // The view is attached before data is requested, so the presenter's results have a target.
        presenter.setView(this);
        presenter.getData();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Detaches the view so the presenter does not call into a destroyed view.
        presenter.setView(null);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_order_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh_data:
                DataUpdateClient.forceLoadAllData();
                break;
            case R.id.option_fast_food:
                Bundle args = new Bundle();
                // The fast-food flag is handed to the open-order presenter through the activity.
                args.putBoolean("ARG_FAST_FOOD", true);
                openOrderOpen(args);
                break;
            case R.id.option_messages_list:
                // Stops background updates before the message list opens.
                UpdateDataService.stopServiceUpdates(getContext());
                startActivity(new Intent(getActivity(), MessageListActivity.class));
                break;
            case R.id.refresh_orderList:
                if (App.getApp().isDebuggable()) {
                }
                presenter.refreshOrderList();
                break;
            case R.id.relogin:
                // In debuggable builds the service is not stopped here, but performRelogin stops
                // it anyway.
                if (!App.getApp().isDebuggable())
                    getActivity().stopService(new Intent(getActivity(), MessageService.class));
                ((NewOrdersListActivity) getActivity()).performRelogin();
                break;
            case R.id.option_dump_db:
                DebugUtils.backUpDataBase(getContext(), "rest.db", DBHelper.DATABASE_PATH);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        // Returning true marks the item as handled.
        return true;
    }

    @Override
    public void setZoneList(final List<FullArea> fullAreas) {
        // Presenter callbacks may arrive off the UI thread; the adapter is touched only on it.
        // getActivity must still be non-null when this is called.
        getActivity().runOnUiThread(() -> {
            if (zoneAdapter != null) {
                zoneAdapter.setList(fullAreas);
            }
        });
    }

    @Override
    public void setOrdersList(final List<FullOrder> ordersList) {
        getActivity().runOnUiThread(() -> {
            if (ordersAdapter != null) {
                // Replaces the adapter's contents rather than appending, so the list shows only
                // the latest orders.
                ordersAdapter.clear();
                ordersAdapter.addAll(ordersList);
                ordersAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void openOrderOpen(Bundle args) {
        ((NewOrdersListActivity) getActivity()).openOrderOpenFragment(args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_OPEN_ORDER with result data is handled. RESULT_CHANGED calls
        // updateOrders(id, false), RESULT_NEED_UPDATE calls updateOrders(id, true), and other codes
        // are ignored.
        if (requestCode == ArgConst.REQUEST_OPEN_ORDER && data != null) {
            // The order id is read from the "result-order-id" extra and may be null if the caller
            // did not set it.
            String orderId = data.getStringExtra("result-order-id");
            Log.d("onActivityResult", "resultCode " + resultCode);
            switch (resultCode) {
                case ArgConst.RESULT_CHANGED:
                    presenter.updateOrders(orderId, false);
                    break;
                case ArgConst.RESULT_NEED_UPDATE:
                    presenter.updateOrders(orderId, true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void openPrecheck(Bundle args) {
        Intent intent = new Intent(getActivity(), PrecheckActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }


    public class ObjectSelectedListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Resolves the tapped zone object from the adapter's group and child positions.
            FullAreaObject object = zoneAdapter.getChild(groupPosition, childPosition);
            presenter.onZoneClick(object);
            // Returning true marks the click as handled.
            return true;
        }
    }

    /**
     * Reads the layout side from the "order lsit position" key in the "prefs" preferences; the key
     * must match whatever writes it.
     */
    private static boolean getOrderListPosition(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return pref.getBoolean("order lsit position", false);
    }

    @Override
    public void setLoading(final boolean isLoading) {
        // Shows after 1 ms and hides after 200 ms, so in a quick true-then-false pair the show
        // runs first and the later hide finds and dismisses it. The fragment manager is checked
        // inside the delayed task because the fragment may have been detached by then.
        handler.postDelayed(() -> {
            if (getFragmentManager() == null) {
                // The screen was left before the delay ran, and its dialogs went with it.
                return;
            }
            ProgressDialogFragment pdf = (ProgressDialogFragment) getFragmentManager().findFragmentByTag("ProgressDialogFragment");
            if (isLoading) {
                if (pdf == null) {
                    pdf = new ProgressDialogFragment();
                    pdf.setCancelable(false);
                    // Set before show, so only mMessage is stored and onCreateDialog applies it.
                    pdf.setMessage(getString(R.string.title_order_list_loading));
                    pdf.show(getFragmentManager(), "ProgressDialogFragment");
                }
            } else {
                if (pdf != null) {
                    // Plain dismiss, unlike ProgressDialogFragment.dismiss, which allows state
                    // loss.
                    pdf.dismiss();
                }
            }
        }, isLoading ? 1 : 200);
    }

    @Override
    public void showUpdateErrorDialog(String errorMessage) {
        // The only button retries by reloading all data; cancelling leaves the error unresolved.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.msg_error)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.title_retry_loading, (di, i) -> {
                    presenter.loadAllData();
                }).show();
    }

    @Override
    public void showRequestForUpdateDialog() {
        // Not cancelable, so the user can leave only by refreshing.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.msg_db_update)
                .setPositiveButton(R.string.title_refresh, (di, i) -> {
                    presenter.loadAllData();
                }).setCancelable(false).show();
    }

    @Override
    public void hideProgressDialog() {
        // Hides only a dialog shown through ProgressDialogFragment.show under its TAG, not one
        // shown by setLoading.
        ProgressDialogFragment.dismiss(getFragmentManager());
    }

    @Override
    public void showProgressDialog() {
        // Not cancelable; if the dialog already exists only its message changes.
        ProgressDialogFragment.show(getFragmentManager(), getString(R.string.title_data_refreshing), false);
    }

    @Override
    public void showMessage(String message) {
        // Toasts are posted to the UI thread, so the presenter may call this from any thread.
        runOnUIThread(() -> ToastUtils.showShort(message));
    }

    public void runOnUIThread(Runnable action) {
        // Requires the fragment to be attached, since getActivity is dereferenced.
        getActivity().runOnUiThread(action);
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Shows the waiter's orders in a swipe-to-refresh list, optionally split into one tab per area,
 * and hands most menu and click actions to OrdersPresenter, which answers through the OrdersView
 * callbacks implemented here. The fragment is retained, so a single presenter outlives each view:
 * onCreateView attaches the fragment to it and starts a load, and onDestroyView detaches it.
 * Orders arrive in setOrders; in area mode the whole list is kept in listOrders and each tab
 * selection filters it into the adapter. Many callbacks are posted to the host activity's main
 * thread through runOnUiThread.
 */
package ru.wellalix.restart.waiter.ui.phone.orders;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.OrderParams;
import ru.wellalix.rest.restaurant.ui.dialog.ProgressDialogFragment;
import ru.wellalix.rest.restaurant.ui.utils.ToastUtils;
import ru.wellalix.rest.restaurant.util.DebugUtils;
import ru.wellalix.restart.waiter.ui.phone.auth.SettingsWrapperFragment;
import ru.wellalix.restart.waiter.ui.phone.base.BaseActivity;
import ru.wellalix.restart.waiter.ui.phone.base.BaseAdapter;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;
import ru.wellalix.restart.waiter.ui.phone.base.PanDialogFragment;
import ru.wellalix.restart.waiter.ui.phone.messages.MessagesActivity;
import ru.wellalix.restart.waiter.ui.phone.order.OrderActivity;
import ru.wellalix.restart.waiter.ui.phone.order.create.OrderCreateActivity;
import ru.wellalix.restart.waiter.ui.phone.order.create.area.AreaObjectsAdapterString;
import ru.wellalix.restart.waiter.ui.phone.order.precheck.PrecheckActivity;
import ru.wellalix.restart.waiter.ui.phone.uncork.UncorkActivity;

public class OrdersFragment extends BaseFragment implements BaseAdapter.OnItemClickListener<FullOrder>,
        TabLayout.OnTabSelectedListener,
        OrdersView {

    private Toolbar toolbar;

    private RecyclerView recyclerViewOrders;
    private Button btnNewOrder;
    private FloatingActionButton fabNewOrder;
    private OrdersAdapter adapter;
    private ViewGroup vgpEmpty;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout noOrdersPlaceholder;

    private AreaObjectsAdapterString adapterString;

    /**
     * Last list passed to setOrders, which tab filtering reads; it is null before the first load
     * and after a load the presenter treats as having no orders.
     */
    private List<FullOrder> listOrders;
    /**
     * Distinct area names in tab order, or an empty list when area grouping is off.
     */
    private List<String> listAreas;

    private TabLayout tlAreas;

    private OrdersPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so onCreate and the presenter run once
        // while onCreateView runs again for each new view hierarchy.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        presenter = new OrdersPresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_orders, container, false);

        // The toolbar lives in the host activity's layout, not in this fragment's view; it is made
        // visible here and hidden again in onDestroyView.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);

        recyclerViewOrders = (RecyclerView) view.findViewById(R.id.recyclerViewOrders);
        btnNewOrder = (Button) view.findViewById(R.id.btnNewOrder);
        fabNewOrder = (FloatingActionButton) view.findViewById(R.id.fabNewOrder);

        vgpEmpty = (ViewGroup) view.findViewById(R.id.vgpEmpty);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);

        tlAreas = (TabLayout) view.findViewById(R.id.tlAreas);
        tlAreas.setOnTabSelectedListener(this);

        // Pull-to-refresh asks for a forced load; the presenter stops the spinner with
        // setProgress(false) on both success and error.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            setProgress(true);
            presenter.getData(true);
        });

        recyclerViewOrders.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // While dragging, the FAB slides down out of view: the offset is the list height
                // minus the FAB's top plus its own height, so with a 1000 px list and a FAB at y
                // 900 that is 56 px tall it moves 156 px and its top ends at 1056, below the list.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    float translationY = (recyclerView.getHeight() - fabNewOrder.getY())
                            + fabNewOrder.getHeight();
                    fabNewOrder.animate()
                            .translationY(translationY)
                            .setDuration(300)
                            .start();
                }
                // When scrolling stops, the FAB animates back to its laid-out position.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    fabNewOrder.animate()
                            .translationY(0)
                            .setDuration(300)
                            .start();
                }
            }
        });

        noOrdersPlaceholder = (RelativeLayout) view.findViewById(R.id.fragment_phone_orders_rl_no_orders_placeholder);
        ((BaseActivity)getActivity()).setSupportActionBar(toolbar);

        // Both the empty-state button and the FAB start the same new-order flow through the
        // presenter.
        btnNewOrder.setOnClickListener(this::onClickNewOrder);
        fabNewOrder.setOnClickListener(this::onClickNewOrder);

        adapter = new OrdersAdapter(this);
        recyclerViewOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewOrders.setAdapter(adapter);

        setHasOptionsMenu(true);

        // The view is attached before the first, non-forced load so that load's callbacks reach
        // this fragment instead of being skipped by the presenter's null checks.
        presenter.setView(this);
        presenter.getData(false);

        return view;
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items already in the menu from staying alongside this list's items
        // when the menu is rebuilt.
        menu.clear();
        inflater.inflate(R.menu.menu_phone_order_list, menu);
        // The database backup item is shown but disabled.
        menu.findItem(R.id.dump_dp).setEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_fast_food:
                presenter.onFastFoodClick();
                return true;
            case R.id.action_uncork:
                startActivity(new Intent(getActivity(), UncorkActivity.class));
                return true;
            case R.id.action_settings:
                presenter.onSettingsClick();
                return true;
            case R.id.relogin:
                presenter.reLogin();
                return true;
            case R.id.rate_app:
                onRateClick();
                return true;
            case R.id.help:
                presenter.onHelpClick();
                return true;
            case R.id.action_messages:
                startActivity(new Intent(getActivity(), MessagesActivity.class));
                return true;
            case R.id.dump_dp:
                // The backup file name embeds the current time in the device's time format, for
                // example "restart [14:05].db" under a 24-hour locale.
                final String timeStamp = DateFormat.getTimeFormat(getContext())
                        .format(new Date(System.currentTimeMillis()));
                DebugUtils.backUpDataBase(getContext(), "restart [" + timeStamp + "].db",
                        DBHelper.DATABASE_PATH);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title prefers the saved organization name and falls back to the app name when it is
        // empty or null.
        if(!TextUtils.isEmpty(SharedPrefsHelper.get().getOrganizationName())) {
            toolbar.setTitle(SharedPrefsHelper.get().getOrganizationName());
        } else {
            toolbar.setTitle(R.string.app_name);
        }
    }


    @Override
    public void onDestroyView() {
        // Detaching the presenter first clears its bus subscriptions and makes its later callbacks
        // skip the destroyed views.
        presenter.setView(null);
        toolbar.setVisibility(View.GONE);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onClickNewOrder(View view) {
        presenter.requestNewOrder();
    }

    private void onRateClick() {
        // Opens the app's store page with ACTION_VIEW, letting the system pick the handler.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        //noinspection HardCodedStringLiteral
        goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=ru.wellalix.rest.restaurant&hl=ru"));
        startActivity(goToMarket);
    }

    @Override
    public void onItemClick(final FullOrder data, int position) {
        presenter.selectOrder(data);
    }

    @Override
    public void setTitle(String title) {
        runOnUiThread(() -> {
            getActivity().setTitle(title);
        });
    }

    @Override
    public void setLoading(boolean isLoading) {
        runOnUiThread(() -> {
            if (isLoading) {
                PanDialogFragment.showProgress(getActivity().getSupportFragmentManager());
            } else {
                PanDialogFragment.cancelProgress(getActivity().getSupportFragmentManager());
            }
        });
    }



    @Override
    public void setOrders(List<FullOrder> ordersList){

        // The grouping preference is read on every call, so a change made in settings applies at
        // the next load.
        if (SharedPrefsHelper.get().getGroupOrderByAreas()) {
            listOrders = ordersList;
            listAreas = getAreasList(ordersList);
            tlAreas.setVisibility(View.VISIBLE);
            FillAreas(listAreas);
            // Selecting the first tab explicitly fills the adapter with that area's orders. For a
            // null or empty list no tab exists, getTabAt returns null, and onTabSelected skips its
            // loop because listOrders has nothing to walk, leaving the adapter with an empty list.
            this.onTabSelected(tlAreas.getTabAt(0));
        } else {
            listOrders = ordersList;
            listAreas = Collections.emptyList();
            tlAreas.setVisibility(View.GONE);
            adapter.setList(listOrders);
        }
    }

    /**
     * Collects distinct area names in first-seen order, e.g. orders in areas Hall, Terrace, Hall
     * give [Hall, Terrace]; a null list yields an empty list.
     */
    private List<String> getAreasList(List<FullOrder> listOrders){
        List<String> list = new ArrayList<>();
        if (listOrders != null){
            for (FullOrder o : listOrders) {
                if (!list.contains(o.getAreaName())) {
                    list.add(o.getAreaName());
                }
            }
            return list;
        }
        else return list;
    }

    private void FillAreas(List<String> listAreas){
        // Old tabs are removed first so repeated loads don't append duplicate tabs.
        tlAreas.removeAllTabs();

        for (String name : listAreas){
            TabLayout.Tab tab = tlAreas.newTab();
            tab.setText(name);
            tlAreas.addTab(tab);
        }
    }

    @Override
    public void setOpenOrderCreate() {
        startActivity(new Intent(getActivity(), OrderCreateActivity.class));
    }

    @Override
    public void openOrder(String orderId) {
        Intent intent = new Intent(getActivity(), OrderActivity.class);
        intent.putExtra("ARG_ORDER_ID", orderId);
        startActivity(intent);
        // The transition is applied after startActivity: the order screen enters from the right
        // while this one fades.
        getActivity().overridePendingTransition(R.anim.enter_fragment_from_right, R.anim.alpha);
    }

    @Override
    public void showError(String cause, boolean modal) {

        ToastUtils.showShort(cause);

    }

    @Override
    public void notifyListChanges() {
        runOnUiThread(adapter::notifyDataSetChanged);
    }

    @Override
    public void showReloginDialog() {
        // Confirming clears the app's stored data through the presenter and then asks the host
        // activity to exit the current waiter; the cast requires an OrdersActivity host.
        runOnUiThread(() -> new AlertDialog.Builder(getContext())
                .setMessage(R.string.dialog_change_user)
                .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                    presenter.sinOut();
                    ((OrdersActivity) getActivity()).exitCurrentWaiter();
                })
                .setNegativeButton(R.string.no, null)
                .show());
    }

    @Override
    public void showProgress(String message) {
        runOnUiThread(() -> ProgressDialogFragment.show(getFragmentManager(), message, false));
    }

    @Override
    public void hideProgress() {
        runOnUiThread(() -> ProgressDialogFragment.dismiss(getFragmentManager()));
    }

    @Override
    public void showDataUpdateRequestDialog() {
        // Unlike most dialogs here this one is built directly rather than posted, so it must be
        // called on the main thread; only the update button acts, by clearing stored data.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.dialog_need_update)
                .setPositiveButton(R.string.update, (dialogInterface, i) -> {
                    presenter.sinOut();
                }).show();
    }

    @Override
    public void showDataUpdateFialed(String error) {
        // Both confirming and dismissing the dialog trigger a non-forced reload of the list.
        runOnUiThread(() -> new AlertDialog.Builder(getContext())
                .setMessage(error)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    presenter.getData(false);
                })
                .setOnDismissListener(dialogInterface -> {
                    presenter.getData(false);
                })
                .show());
    }

    @Override
    public void openPrecheckedOrder(OrderParams orderParams) {
        startActivity(new Intent(getContext(), PrecheckActivity.class)
                .putExtra("order_params", orderParams));
    }

    @Override
    public void showMessage(String message) {
        runOnUiThread(() -> {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void showMessage(int messageResId) {
        runOnUiThread(() -> {
            Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void setProgress(boolean isProgress) {
        // Touches the view directly, so it must run on the main thread.
        swipeRefreshLayout.setRefreshing(isProgress);
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }


    @Override
    public void isNoOrdersOnServer(boolean isNoOrders) {
        noOrdersPlaceholder.setVisibility(isNoOrders ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startSettingsScreen() {
        // Reuses a settings fragment already registered under its class-name tag, or creates one,
        // and swaps it into the orders container under that same tag; the transaction is not added
        // to the back stack.
        FragmentManager manager = getFragmentManager();

        Fragment fragment = manager.findFragmentByTag(SettingsWrapperFragment.class.getName());

        manager.beginTransaction()
                .replace(R.id.fragment_orders,
                        fragment == null ? new SettingsWrapperFragment() : fragment, SettingsWrapperFragment.class.getName())
                .commit();

    }

    @Override
    public void startHelpScreen() {
        startActivity(new Intent(getActivity(), OrdersHelpActivity.class));
    }

    @Override
    public void notifyThatNoRightsForFastFood() {
        Toast.makeText(getContext(), R.string.err_no_rights_for_fastfood, Toast.LENGTH_SHORT).show();
    }

    /**
     * Back does not leave the screen directly; it opens the change-user dialog.
     */
    @Override
    public void onBackPressed() {
        presenter.reLogin();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Filters the full list to orders whose area name equals the tab text, building a new list
        // each time so listOrders itself is never changed.
        List<FullOrder> list = new ArrayList<>();

        if (listOrders != null) {
            for(FullOrder o : listOrders){
                if(o.getAreaName().equals(tab.getText())) list.add(o);
            }
        }

        adapter.setList(list);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}

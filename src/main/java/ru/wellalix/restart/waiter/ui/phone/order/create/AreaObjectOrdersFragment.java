/*
 * Shows one area object's name, its order count and a status circle, lists its orders, and
 * forwards taps to an AreaObjectOrdersPresenter built from a shared OrderCreateState. The state
 * must be injected with setOrderCreateState before onCreate, because the presenter's constructor
 * reads the area object and its orders from it. The presenter pushes data only after onCreateView
 * attaches this fragment as its view. The link is cleared again in onDestroyView.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;
import ru.wellalix.restart.waiter.ui.phone.orders.OrdersAdapter;

public class AreaObjectOrdersFragment extends BaseFragment implements AreaObjectOrdersView {
    private AreaObjectOrdersPresenter presenter;

    private TextView tvObjectName;
    private TextView tvOrdersCount;
    private ImageView ivAreaObjectStatus;
    private RecyclerView rvOrdersList;
    private Button bNewOrder;

    private OrdersAdapter ordersAdapter;

    /**
     * Shared order-creation state. It is read once, when the presenter is constructed, so
     * assigning a new state later does not reach an existing presenter.
     */
    private OrderCreateState orderCreateState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AreaObjectOrdersPresenter(orderCreateState);
    }

    public void setOrderCreateState(OrderCreateState orderCreateState) {
        this.orderCreateState = orderCreateState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area_object_orders, container, false);

        tvObjectName = view.findViewById(R.id.tvObjectName);
        tvOrdersCount = view.findViewById(R.id.tvOrdersCount);
        ivAreaObjectStatus = view.findViewById(R.id.ivAreaObjectStatus);
        rvOrdersList = view.findViewById(R.id.rvOrdersList);
        bNewOrder = view.findViewById(R.id.bNewOrder);

        rvOrdersList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ordersAdapter = new OrdersAdapter(this::onOrderClick);
        ordersAdapter.setMode(1);
        rvOrdersList.setAdapter(ordersAdapter);

        bNewOrder.setOnClickListener(this::onClickNewOrder);

        // Attaching the view makes the presenter push the area object and orders at once, so this
        // must come after the views and adapter are bound.
        presenter.setView(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.title_area_info);
    }

    private void onClickNewOrder(View view) {
        presenter.onClickNewOrder();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops the presenter from writing into views that no longer exist.
        presenter.setView(null);
    }

    /**
     * Hands the tapped order to the presenter, which records it in the shared state through
     * selectOrder.
     */
    public void onOrderClick(FullOrder order, int position) {
        presenter.selectOrder(order);
    }

    @Override
    public void setAreaObject(FullAreaObject areaObject) {
        runOnUiThread(() -> {
            tvObjectName.setText(areaObject.getName());
        });
    }

    @Override
    public void setOrders(List<FullOrder> orders) {
        runOnUiThread(() -> {
            ordersAdapter.setList(orders);
            tvOrdersCount.setText(String.valueOf(orders.size()));
            int size = orders.size();
            // The status colour follows the order count: four or more gives red, one to three
            // gives orange, and none gives light grey. For example, two orders show orange.
            if (size >= 4) {
                ivAreaObjectStatus.setImageResource(R.drawable.circle_red);
            }
            else if (size >= 1) {
                ivAreaObjectStatus.setImageResource(R.drawable.circle_orange);
            }
            else {
                ivAreaObjectStatus.setImageResource(R.drawable.circle_light_grey);
            }
        });
    }
}

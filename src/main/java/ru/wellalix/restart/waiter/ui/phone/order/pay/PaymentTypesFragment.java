/*
 * Shows an order's summary (total, order name, area and object) above a list of payment types, and
 * opens a pay screen for the type the user taps. onCreate reads the order from the host activity
 * and the types from the app-wide array. The view binding exists only between onCreateView and
 * onDestroyView. A tap replaces the precheck container with a PayFragment and puts the change on
 * the back stack.
 */
package ru.wellalix.restart.waiter.ui.phone.order.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.databinding.FragmentPaymentTypesBinding;
import ru.wellalix.rest.restaurant.db.entities.OrderParams;
import ru.wellalix.rest.restaurant.db.entities.PayType;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;

public class PaymentTypesFragment extends BaseFragment {

    private FragmentPaymentTypesBinding binding;

    private OrderParams orderParams;
    private PayType[] payTypes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so orderParams and payTypes stay
        // loaded. The binding is still rebuilt with each new view.
        setRetainInstance(true);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The host activity must implement IPayView, otherwise this cast throws
        // ClassCastException.
        orderParams = ((IPayView) getActivity()).getOrderParams();
        payTypes = App.getApp().getPayTypesArray();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentPaymentTypesBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not held. Code that touches binding
        // must run only while the view exists.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Обновляем тайтл тулбара
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_payment);
        updateView();
        // The adapter puts each PayType's toString() text into the TextView with id
        // expandable_title in every item_payment_type row.
        ArrayAdapter<PayType> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_payment_type, R.id.expandable_title, payTypes);
        binding.list.setAdapter(adapter);
        // The click position indexes payTypes directly; this works because the adapter was built
        // over that same array in the same order.
        binding.list.setOnItemClickListener(((parent, view1, position, id) -> openPayFragment(payTypes[position])));
    }

    private void updateView(){
        binding.tvOrderSum.setText(orderParams.getTotalText());
        binding.tvOrderName.setText(orderParams.getOrderName());
        binding.tvAreaName.setText(orderParams.getAreaName());
        binding.tvObjectName.setText(orderParams.getObjectName());
    }

    private void openPayFragment(PayType payType) {
        // An existing PayFragment with this tag is reused as it is, and the tapped type is not
        // passed to it. A new one is created only when none is registered.
        Fragment payFragment = getActivity().getSupportFragmentManager().findFragmentByTag(PayFragment.class.getName());
        if (payFragment == null) payFragment = PayFragment.newInstance(payType);
        // addToBackStack means Back undoes the replace and returns to this list.
        getActivity().getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(R.anim.enter_from_right, R.anim.fadeout_and_left)
                .replace(R.id.precheck_container, payFragment, PayFragment.class.getName())
                .commit();
    }

    public void showError(String error){
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

}

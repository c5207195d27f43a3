/*
 * Binds the fragment_payment_types layout: a ListView of payment types, its container, the
 * order-sum panel, and the area, object, order-name and order-sum text views. inflate builds the
 * tree from R.layout.fragment_payment_types without attaching it and passes the root to bind. bind
 * checks the seven children in order and throws on the first one that is absent. The ListView is
 * looked up by the platform ID android.R.id.list, not by an app ID.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

/**
 * Фрагмент отображения для экрана - Выбор способа оплаты
 */
public final class FragmentPaymentTypesBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    /**
     * Список типов оплаты
     */
    @NonNull public final ListView list;

    /**
     * Панель списка
     */
    @NonNull public final LinearLayout llListViewContainer;

    /**
     * Панель суммы заказа
     */
    @NonNull public final LinearLayout llOrderSumPanel;

    /**
     * Наименование ресторана
     */
    @NonNull public final TextView tvAreaName;

    /**
     * Наименование зала
     */
    @NonNull public final TextView tvObjectName;

    /**
     * Наименование заказа
     */
    @NonNull public final TextView tvOrderName;

    /**
     * Сумма заказа к оплате
     */
    @NonNull public final TextView tvOrderSum;

    /**
     * Parameters follow the lookup order in bind; the four TextViews share a type, so a swapped
     * pair would compile but show text in the wrong place.
     */
    private FragmentPaymentTypesBinding(@NonNull FrameLayout rootView, @NonNull ListView list,
            @NonNull LinearLayout llListViewContainer, @NonNull LinearLayout llOrderSumPanel,
            @NonNull TextView tvAreaName, @NonNull TextView tvObjectName,
            @NonNull TextView tvOrderName, @NonNull TextView tvOrderSum) {
        this.rootView = rootView;
        this.list = list;
        this.llListViewContainer = llListViewContainer;
        this.llOrderSumPanel = llOrderSumPanel;
        this.tvAreaName = tvAreaName;
        this.tvObjectName = tvObjectName;
        this.tvOrderName = tvOrderName;
        this.tvOrderSum = tvOrderSum;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaymentTypesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentTypesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attachment happens in the explicit addView
        // below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_payment_types, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentTypesBinding bind(@NonNull View rootView) {
        // При отсутствии представления выходим из блока, в id остается его идентификатор
        int id;
        missingId: {
            // Uses the platform ID, so the layout must declare the ListView as @android:id/list. A
            // list under an app-defined ID would not be found, and the message would name
            // android:id/list.
            id = android.R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.ll_list_view_container;
            LinearLayout llListViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (llListViewContainer == null) {
                break missingId;
            }

            id = R.id.ll_order_sum_panel;
            LinearLayout llOrderSumPanel = ViewBindings.findChildViewById(rootView, id);
            if (llOrderSumPanel == null) {
                break missingId;
            }

            id = R.id.tv_area_name;
            TextView tvAreaName = ViewBindings.findChildViewById(rootView, id);
            if (tvAreaName == null) {
                break missingId;
            }

            id = R.id.tv_object_name;
            TextView tvObjectName = ViewBindings.findChildViewById(rootView, id);
            if (tvObjectName == null) {
                break missingId;
            }

            id = R.id.tv_order_name;
            TextView tvOrderName = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderName == null) {
                break missingId;
            }

            id = R.id.tv_order_sum;
            TextView tvOrderSum = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderSum == null) {
                break missingId;
            }

            // Built only after all seven lookups succeed; the cast throws ClassCastException if
            // the root is not a FrameLayout.
            return new FragmentPaymentTypesBinding((FrameLayout) rootView, list, llListViewContainer,
                    llOrderSumPanel, tvAreaName, tvObjectName, tvOrderName, tvOrderSum);
        }
        // If the list and both panels are found but tv_area_name is not, id holds
        // R.id.tv_area_name, and the message ends in id/tv_area_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the fragment_pay_cash layout: a LinearLayout root holding a TextInputLayout and a cash-sum
 * EditText. inflate builds the tree without attaching it and passes it to bind. bind finds both
 * children by ID and throws if either is absent.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import ru.wellalix.rest.restaurant.R;

/**
 * Фрагмент отображения для экрана - Форма ввода суммы наличных
 */
public final class FragmentPayCashBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * Looked up first in bind, so when both children are missing, this is the one the exception
     * names.
     */
    @NonNull public final TextInputLayout cardNumLayout;

    /**
     * Looked up by R.id.et_cash_sum; it must be an EditText or a subclass of it, or the typed
     * assignment in bind throws ClassCastException.
     */
    @NonNull public final EditText etCashSum;

    private FragmentPayCashBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputLayout cardNumLayout, @NonNull EditText etCashSum) {
        this.rootView = rootView;
        this.cardNumLayout = cardNumLayout;
        this.etCashSum = etCashSum;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPayCashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPayCashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other bindings, the inflater never attaches the view; a true attachToParent
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_pay_cash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPayCashBinding bind(@NonNull View rootView) {
        // При отсутствии представления выходим из блока, в id остается его идентификатор
        int id;
        missingId: {
            id = R.id.card_num_layout;
            TextInputLayout cardNumLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardNumLayout == null) {
                break missingId;
            }

            id = R.id.et_cash_sum;
            EditText etCashSum = ViewBindings.findChildViewById(rootView, id);
            if (etCashSum == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, not FrameLayout as on the pay screens, so this
            // binding only accepts a tree whose root is a LinearLayout.
            return new FragmentPayCashBinding((LinearLayout) rootView, cardNumLayout, etCashSum);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // If card_num_layout is found but et_cash_sum is not, the message ends in id/et_cash_sum.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

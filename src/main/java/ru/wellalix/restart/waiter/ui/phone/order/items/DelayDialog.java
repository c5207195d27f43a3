/*
 * Dialog for choosing a non-negative delay with plus and minus buttons, built through its Builder,
 * which copies step, start value, title and confirm callback straight into the new instance's
 * fields. The view shows a start value below 1 as 0, each press moves the value by step, and
 * confirm hands the current value to the callback before dismissing. These settings live only in
 * fields, so a dialog recreated by the fragment manager starts from the field defaults: step 1,
 * value 1, no title and no callback.
 */
package ru.wellalix.restart.waiter.ui.phone.order.items;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.util.Action1;

public class DelayDialog extends DialogFragment {
    public final static String FRAGMENT_TAG = "delay-dialog";

    private int step = 1;

    private Long value = 1L;

    private Action1<Long> onConfirmAction;
    private Button btnMinus;
    private TextView tvChangeCount;
    private String title;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Title removal has to be requested on the window before any content is set, which is why
        // it happens here before the view is inflated.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delay, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        Button btnPlus = v.findViewById(R.id.btnPlus);
        btnMinus = v.findViewById(R.id.btnMinus);
        tvChangeCount = v.findViewById(R.id.tvCountChange);
        TextView tvTitle = v.findViewById(R.id.tvTitle);

        btnPlus.setOnClickListener(view -> handlePlusButton());
        btnMinus.setOnClickListener(view -> handleMinusButton());
        v.findViewById(R.id.btnConfirm).setOnClickListener(view -> handleConfirmButton());

        // A start value of 0 or below is shown as 0 with minus disabled, e.g. setValue(-5L)
        // displays 0.
        if (value < 1) {
            value = 0L;
            btnMinus.setEnabled(false);
        }
        tvChangeCount.setText(String.valueOf(value));
        tvTitle.setText(title);
    }

    private void handleConfirmButton() {
        if (onConfirmAction != null) {
            // Without a callback the dialog just closes.
            onConfirmAction.call(value);
        }
        dismiss();
    }

    private void handlePlusButton() {
        value += step;
        tvChangeCount.setText(String.valueOf(value));
        // Any increase leaves room to step down again.
        btnMinus.setEnabled(true);
    }

    private void handleMinusButton() {
        // With step 5 and value 12, one press gives 7 and the next gives 2, which is then set to 0
        // because 2 - 5 is negative; with step 1 and value 3 the value goes 2, 1, 0, and minus is
        // disabled only at 0.
        value -= step;
        // Clamp to zero once another step would go negative
        if (value - step < 0) {
            value = 0L;
            btnMinus.setEnabled(false);
        }
        tvChangeCount.setText(String.valueOf(value));
    }

    public static class Builder {
        private int step;

        private Long value;

        private Action1<Long> onConfirmAction;
        private String title;
        private FragmentManager manager;

        {
            step = 1;
            value = 1L;
        }

        public Builder(FragmentManager manager) {
            this.manager = manager;
        }

        public Builder setStep(int step) {
            this.step = step;
            return this;
        }

        public Builder setValue(Long value) {
            this.value = value;
            return this;
        }

        public Builder setOnConfirmAction(Action1<Long> onConfirmAction) {
            this.onConfirmAction = onConfirmAction;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DelayDialog create() {
            DelayDialog dialog = new DelayDialog();
            dialog.step = step;
            dialog.value = value;
            dialog.onConfirmAction = onConfirmAction;
            dialog.title =title;
            return dialog;
        }

        public void show() {
            create().show(manager, FRAGMENT_TAG);
        }
    }
}

/*
 * Shows a numeric keyboard inside a dialog. The Builder collects options and copies them into a
 * new dialog's fields, and onViewCreated hands them to a DigitalKeyboardView that edits tvField.
 * Confirming reads that text, rejects an empty value or one below minValue with a toast, and
 * otherwise passes the text to resultAction and dismisses. Closing without confirming goes through
 * onDismiss instead. On each onResume the dialog width is taken from a dimension resource.
 */
package ru.wellalix.restart.waiter.ui.phone.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.restart.view.DigitalKeyboardView;

/**
 * DialogFragment на котром реализована цифровая клавиатура для ввода значений.
 *
 * <pre> Creation:
 *  KeyboardDialog dialog = new KeyboardDialog.Builder()
 *          .setFragmentManager(getSupportFragmentManager())
 *          .setFloatEnabled(true)
 *          .create();
 *
 *  Showing:
 *  dialog.show(getSupportFragmentManager(), KeyboardDialog.TAG);</pre>
 **/
public class KeyboardDialog extends DialogFragment {

    public static final String TAG = KeyboardDialog.class.getName();

    private boolean floatEnabled = false;
    /**
     * Passed to the keyboard's setActionEnabled rather than to a separate half-step setting.
     */
    private boolean halfEnabled = false;
    /**
     * Builder.create always overwrites this with the Builder's minValue, which is 0 unless set, so
     * -1 applies only to a dialog constructed directly.
     */
    private float value = 0;
    /** Минимальное значение которое можно ввести. */
    private float minValue = -1;
    /** Максимальное значение которое можно ввести. */
    private float maxValue = Float.POSITIVE_INFINITY;

    private boolean simpleText = false;
    private String  title;
    private TextView tvField;
    private Action1<String> resultAction;
    /**
     * Set only by a successful handleConfirm and read by onDismiss, so a confirmed value is not
     * followed by a second result.
     */
    private boolean confirmed = false;

    public static class Builder {
        private boolean floatEnabled = false;
        private boolean halfEnabled = false;
        private float value = 0;
        private float minValue = 0;
        private float maxValue = Float.POSITIVE_INFINITY;
        private boolean simpleText = false;
        private String  title;
        private Action1<String> resultAction;
        private FragmentManager fragmentManager;

        public Builder() {}

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setFloatEnabled(boolean floatEnabled) {
            this.floatEnabled = floatEnabled;
            return this;
        }

        public Builder setHalfEnabled(boolean halfEnabled) {
            this.halfEnabled = halfEnabled;
            return this;
        }

        public Builder setValue(float value) {
            this.value = value;
            return this;
        }

        public Builder setMinValue(float minValue) {
            this.minValue = minValue;
            return this;
        }

        public Builder setMaxValue(float maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public Builder setSimpleText(boolean simpleText) {
            this.simpleText = simpleText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnResultAction(Action1<String> onResultAction) {
            this.resultAction = onResultAction;
            return this;
        }

        /**
         * Copies every option except fragmentManager, which only show uses.
         */
        public KeyboardDialog create() {
            KeyboardDialog dialog = new KeyboardDialog();
            dialog.floatEnabled = floatEnabled;
            dialog.halfEnabled = halfEnabled;
            dialog.value = value;
            dialog.minValue = minValue;
            dialog.maxValue = maxValue;
            dialog.simpleText = simpleText;
            dialog.title = title;
            dialog.resultAction = resultAction;

            return dialog;
        }

        /**
         * Uses the FragmentManager given to setFragmentManager, so that must be called before
         * show.
         */
        public void show() {
            KeyboardDialog dialog = this.create();
            dialog.show(fragmentManager, KeyboardDialog.TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_keyboard, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The keyboard receives maxValue but not minValue; the minimum is checked only in
        // handleConfirm.
        DigitalKeyboardView keyboardView = view.findViewById(R.id.keyboard);
        tvField = view.findViewById(R.id.tvField);
        keyboardView.setBackspaceView(view.findViewById(R.id.btnBackspace));
        keyboardView.setEditableArea(tvField);
        keyboardView.setFloatEnabled(floatEnabled);
        keyboardView.setActionEnabled(halfEnabled);
        keyboardView.setActionButtonIcon(R.drawable.backspace);
        keyboardView.setValue(value);
        keyboardView.setMaxValue(maxValue);
        keyboardView.setSimpleText(simpleText);
        keyboardView.invalidate();

        // The title is set only when it is non-empty; otherwise the dialog keeps its default
        // title.
        if (!TextUtils.isEmpty(title))
            getDialog().setTitle(title);

        view.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            handleConfirm();
        });
    }

    /**
     * The text is parsed as a double and compared with the float minimum. With minValue 1, "0.5"
     * shows the minimum toast and "1" is accepted, because only a strictly smaller value is
     * rejected. An empty field is caught before parsing.
     */
    private void handleConfirm() {
        String text = tvField.getText().toString();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(
                    getContext(),
                    "Введите значение",
                    Toast.LENGTH_SHORT).show();
        } else if (Double.valueOf(text) < minValue) {
            // %f prints the minimum with six decimals in the default locale, so 1 shows as
            // 1.000000.
            Toast.makeText(getContext(),
                    String.format("Введено занчение меньше минимального %f", minValue),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Set before dismiss, because dismiss leads to onDismiss, which checks this flag.
            confirmed = true;
            if (resultAction != null)
                resultAction.call(text);
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any close without confirmation reports "-1", so callers read "-1" as cancel.
        // Nothing is reported when resultAction is not set.
        if (!confirmed && resultAction != null)
            resultAction.call("-1");
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        // Applies the width from the small_dialog_width dimension and lets the height wrap the
        // content; this runs on every resume.
        int widthPixels = getResources().getDimensionPixelSize(R.dimen.small_dialog_width);
        int heightPixels = ViewGroup.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setLayout(widthPixels, heightPixels);

        super.onResume();
    }
}

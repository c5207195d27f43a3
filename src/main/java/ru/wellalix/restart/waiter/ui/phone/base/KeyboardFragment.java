/*
 * Numeric keyboard shown as a fragment, added into a container on the caller's screen. The Builder
 * copies options into fields, and show adds the fragment under FRAGMENT_TAG. onCreateView builds a
 * DigitalKeyboardView in code, makes tvCount its editable area and wires the enter button.
 * Confirming maps the special value's title back to its number, validates the text, passes it to
 * resultAction and removes the fragment. onDestroy reports "-1" when nothing was confirmed. The
 * keyboard calls onAllKeysBlocked, which can confirm automatically.
 */
package ru.wellalix.restart.waiter.ui.phone.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.restart.view.DigitalKeyboardView;

/**
 * Фрагмент на котором расположена цифровая клавиатура для ввода значений.
 *
 * <pre> Creation:
 *  new KeyboardFragment.Builder()
 *          .setFragmentManager(getSupportFragmentManager(), containerRes)
 *          .setFloatEnabled(true)
 *          .setTitle(title)
 *          .setCountTitle(countTitle)
 *          .setOnResultAction(this::handleOnInputResult)
 *          .show();
 *</pre>
 *     Если задано специальное значение (.setSpecialValue), его отображаемый текст задаётся через
 * .setSpecialValueTitle(...); при подтверждении такой текст заменяется на само значение.
 **/
public class KeyboardFragment extends BaseFragment
        implements DigitalKeyboardView.KeyBoardBlockedListener {

    public static final String FRAGMENT_TAG = KeyboardFragment.class.getName();

    private boolean floatEnabled = false;
    private boolean halfEnabled = false;
    private float value = 0;
    /**
     * Минимальное значение которое можно ввести.
     */
    private float minValue = -1;
    /**
     * Максимальное значение которое можно ввести.
     */
    private float maxValue = Float.POSITIVE_INFINITY;
    /** Отображать значение в виде чистого текста, без форматирования. */
    private boolean simpleText = false;
    /** Показывать подсказку при попытке ввода большего значения, чем максимальное. */
    private boolean showValueHint = false;
    /** Подтвердить ввод, когда все кнопки клавиатуры заблокированы. */
    private boolean confirmOnBlocked = false;
    /** Специальное значение (0 - не задано). */
    private int specialValue = 0;
    /** Текст специального значения. */
    private String specialValueTitle = "";

    private String title;
    private String countTitle;
    private Button bEnter;
    private TextView tvTitle;
    private TextView tvCountTitle;
    private TextView tvCount;
    private Action1<String> resultAction;
    /**
     * Set only by a successful handleConfirm; onDestroy checks it so that a confirmed value is not
     * followed by "-1".
     */
    private boolean confirmed = false;

    /**
     * Its minValue defaults to 0, and create always copies it, so the field default of -1 is
     * replaced for every fragment made through the Builder.
     */
    public static class Builder {
        private boolean floatEnabled = false;
        private boolean halfEnabled = false;
        private float value = 0;
        private float minValue = 0;
        private float maxValue = Float.POSITIVE_INFINITY;
        private boolean simpleText = false;
        private boolean showValueHint = false;
        private String title;
        private String countTitle;
        private Action1<String> resultAction;
        private boolean confirmOnBlocked = false;
        private int specialValue = 0;
        private String specialValueTitle = "";
        private FragmentManager fragmentManager;
        private int containerRes;

        public Builder() {
        }

        /**
         * containerRes is the id of the view that show adds the fragment into.
         */
        public Builder setFragmentManager(FragmentManager fragmentManager, int containerRes) {
            this.fragmentManager = fragmentManager;
            this.containerRes = containerRes;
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

        public Builder setShowValueHint(boolean showValueHint) {
            this.showValueHint = showValueHint;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCountTitle(String countTitle) {
            this.countTitle = countTitle;
            return this;
        }

        public Builder setOnResultAction(Action1<String> onResultAction) {
            this.resultAction = onResultAction;
            return this;
        }

        public Builder setConfirmOnBlocked(boolean confirmOnBlocked) {
            this.confirmOnBlocked = confirmOnBlocked;
            return this;
        }

        public Builder setSpecialValue(int specialValue) {
            this.specialValue = specialValue;
            return this;
        }

        public Builder setSpecialValueTitle(String specialValueTitle) {
            this.specialValueTitle = specialValueTitle;
            return this;
        }

        /**
         * Settings are copied into fields and not into arguments. A fragment the framework
         * recreates on its own starts with field defaults and no resultAction, and removes itself.
         */
        public KeyboardFragment create() {
            KeyboardFragment fragment = new KeyboardFragment();
            fragment.floatEnabled = floatEnabled;
            fragment.halfEnabled = halfEnabled;
            fragment.value = value;
            fragment.minValue = minValue;
            fragment.maxValue = maxValue;
            fragment.simpleText = simpleText;
            fragment.title = title;
            fragment.countTitle = countTitle;
            fragment.resultAction = resultAction;
            fragment.confirmOnBlocked = confirmOnBlocked;
            fragment.showValueHint = showValueHint;
            fragment.specialValue = specialValue;
            fragment.specialValueTitle = specialValueTitle;
            return fragment;
        }

        public void show() {
            KeyboardFragment fragment = this.create();
            // commit() schedules the add, so the fragment's views do not exist yet when show
            // returns.
            fragmentManager.beginTransaction().add(containerRes, fragment, FRAGMENT_TAG).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because resultAction is null in this case, the onDestroy that follows this removal
        // reports nothing.
        if (resultAction == null) {
            // Recreated by the system without the Builder's settings and action: the keyboard
            // closes, and the screen that opened it can open it again.
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyboard, container, false);
        // перехватываем касания, чтобы они не проходили под фрагмент
        view.setOnTouchListener((view1, motionEvent) -> true);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvCountTitle = view.findViewById(R.id.tvCountTitle);
        tvCount = view.findViewById(R.id.tvCount);
        bEnter = view.findViewById(R.id.bEnter);
        tvTitle.setText(title);
        tvCountTitle.setText(countTitle);

        // The keyboard is created in code, filled from the fields and added to keyboardContainer
        // at full size. Its action button is always enabled here, with action type 2 and the
        // backspace icon.
        DigitalKeyboardView keyboardView = new DigitalKeyboardView(getContext());
        keyboardView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // The cast truncates toward zero, so a value of 2.75 starts as "2" and -1.5 as "-1".
        tvCount.setText(String.valueOf((int) value));
        keyboardView.setActionEnabled(true);
        keyboardView.setActionType(2);
        keyboardView.setActionButtonIcon(R.drawable.backspace);
        keyboardView.setFloatEnabled(floatEnabled);
        keyboardView.setValue(value);
        keyboardView.setSimpleText(simpleText);
        keyboardView.setShowValueHint(showValueHint);
        keyboardView.setMaxValue(maxValue);
        // Lets the keyboard call onAllKeysBlocked on this fragment.
        keyboardView.setKeyBoardBlockedListener(this);
        keyboardView.setSpecialValue(specialValue);
        keyboardView.setSpecialValueTitle(specialValueTitle);
        ((ViewGroup) view.findViewById(R.id.keyboardContainer)).addView(keyboardView);

        // The button click passes its View, which handleConfirm does not use; onAllKeysBlocked
        // passes null.
        bEnter.setOnClickListener(this::handleConfirm);

        keyboardView.setEditableArea(tvCount);

        return view;
    }

    /**
     * When specialValue is 5 and specialValueTitle is "All", a field showing "All" is sent as "5".
     * A specialValue of 0 turns this mapping off. String.valueOf turns a null title into "null"
     * instead of throwing.
     */
    private void handleConfirm(View view) {
        // Подтверждение введённого значения
        String text = tvCount.getText().toString();
        //специальные значения всегда отправляем со значением а не с текстом
        if (specialValue != 0 && String.valueOf(specialValueTitle).equals(text)) {
            text = Integer.toString(specialValue);
        }

        // The empty check runs before parsing, so Double.valueOf is never given an empty string.
        // With minValue 2, "1.5" shows the minimum toast and "2" is accepted, because only a
        // strictly smaller value is rejected.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(
                    getContext(),
                    R.string.input_value,
                    Toast.LENGTH_SHORT
            ).show();
        } else if (Double.valueOf(text) < minValue) {
            Toast.makeText(
                    getContext(),
                    String.format(getContext().getString(R.string.input_min_value), minValue),
                    Toast.LENGTH_SHORT
            ).show();
        } else {
            // Set before the removal, because removing the fragment leads to onDestroy, which
            // reads this flag.
            confirmed = true;
            resultAction.call(text);
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .remove(KeyboardFragment.this)
                    .commit();
        }
    }

    @Override
    public void onDestroy() {
        // Any destruction without confirmation reports "-1". This includes removal by the host
        // screen and destruction along with the activity.
        super.onDestroy();
        if (!confirmed && (resultAction != null)) {
            resultAction.call("-1");
        }
    }

    @Override
    public void onAllKeysBlocked() {
        // If confirmOnBlocked is set, the current text is confirmed as if the enter button were
        // pressed, going through the same special-value mapping, empty check and minimum check.
        if (confirmOnBlocked)
            handleConfirm(null);
    }

}

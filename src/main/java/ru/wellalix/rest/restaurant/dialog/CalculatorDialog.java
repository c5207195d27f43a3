/*
 * Shows a numeric keypad dialog that builds a number digit by digit, checks it against zero and
 * optional bounds, and hands it to a CalculatorListener along with a caller-chosen result code.
 * The Builder packs the settings into fragment arguments and sets the listener directly;
 * onCreateView reads the arguments and initCalc wires the keys. Every key edits one shared array
 * that stores the entry reversed, with a pointer to its most significant slot.
 * getEnteredNumberString turns that array back into text for updateNumber and checkMaxValue.
 * Closing without Done reports CALCULATOR_ACTION_DENIED.
 */
package ru.wellalix.rest.restaurant.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import java.text.NumberFormat;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.async.GetObjectName;
import ru.wellalix.restart.waiter.ui.phone.base.BaseDialogFragment;

public class CalculatorDialog extends BaseDialogFragment {

    public interface CalculatorListener {
        void onNumberEntered(int resultCode, double number);
    }

    /**
     * By default min and max are -1, meaning no bound, and the result code is
     * CALCULATOR_ACTION_DENIED until setResultCode is called.
     */
    public static class Builder {
        private FragmentManager fragmentManager;
        private CalculatorListener calculatorListener;

        private boolean enableFloat = false;
        private double startValue = 0;
        private boolean guestEditor = false;
        private String title = "";
        private String objectId = "";
        private String unitName = "";
        private double maxValue = -1;
        private double minValue = -1;
        private int resultCode = CALCULATOR_ACTION_DENIED;

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setEnableFloat(boolean enableFloat) {
            this.enableFloat = enableFloat;
            return this;
        }

        public Builder setStartValue(double startValue) {
            this.startValue = startValue;
            return this;
        }

        public Builder setGuestEditor(boolean guestEditor) {
            this.guestEditor = guestEditor;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public Builder setUnitName(String unitName) {
            this.unitName = unitName;
            return this;
        }

        public Builder setMaxValue(double maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public Builder setMinValue(double minValue) {
            this.minValue = minValue;
            return this;
        }

        public Builder setResultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder setCalculatorListener(CalculatorListener listener) {
            this.calculatorListener = listener;
            return this;
        }

        /**
         * Every setting except the listener goes into the arguments Bundle, which survives
         * recreation. The listener is only a field, so a recreated dialog has none and onStart
         * closes it. setFragmentManager must be called before this.
         */
        public CalculatorDialog createAndShow() {
            CalculatorDialog dialog = new CalculatorDialog();

            Bundle args = new Bundle();
            args.putBoolean(PARAM_ENABLE_FLOAT, enableFloat);
            args.putDouble(PARAM_INIT_VALUE, startValue);
            args.putBoolean(PARAM_GUEST_EDITOR, guestEditor);
            args.putString(PARAM_TITLE, title);
            args.putInt(PARAM_RESULT_CODE, resultCode);
            args.putString(PARAM_OBJECT_ID, objectId);
            args.putString(PARAM_UNIT_NAME, unitName);
            args.putDouble(PARAM_MAX_VALUE, maxValue);
            args.putDouble(PARAM_MIN_VALUE, minValue);

            dialog.setArguments(args);
            dialog.setCalculatorListener(calculatorListener);
            dialog.show(fragmentManager, "calculator-dialog");

            return dialog;
        }
    }

    public static void show(Activity activity, Bundle params) {
        CalculatorDialog dialog = new CalculatorDialog();
        dialog.setArguments(params);
    }

    /**
     * Keys of the arguments Bundle: createAndShow writes each one and onCreateView reads each one
     * back.
     */
    public static final String PARAM_ENABLE_FLOAT = "param enable float";
    public static final String PARAM_INIT_VALUE = "param init value";
    public static final String PARAM_GUEST_EDITOR = "param guest editor";
    public static final String PARAM_TITLE = "param title";
    public static final String PARAM_OBJECT_ID = "param object id";
    public static final String PARAM_UNIT_NAME = "param unit name";
    public static final String PARAM_RESULT_CODE = "param result code";
    public static final String PARAM_MAX_VALUE = "param max value";
    public static final String PARAM_MIN_VALUE = "param min value";

    /**
     * onDismiss passes this code, with -1 as the number, when the dialog closes without Done.
     */
    public static final int CALCULATOR_ACTION_DENIED = 0;

    /**
     * Значение в массиве ввода, обозначающее десятичную точку
     */
    private static final int CLICKED_DECIMAL = 10;

    private View root;

    /**
     * Был ли изменен начальное значение
     */
    private boolean isValueChanged = false;
    /**
     * Bounds read from the arguments; the default of -1 turns that bound's check off.
     */
    private double maxValue = -1;
    private double minValue = -1;

    /**
     * Holds the start value from the arguments, or the edited entry saved by onDestroyView; Done
     * reports it when no key was pressed.
     */
    private double initValue;
    private static final double DEFAULT_MAX_VALUE = -1;
    private static final double DEFAULT_MIN_VALUE = -1;
    /**
     * Done sets this so that onDismiss does not also report a cancel.
     */
    private boolean hasResults = false;
    /**
     * Set once the view has been destroyed, so a rebuilt view also skips the guest-editor reset in
     * initCalc.
     */
    private boolean rotation = false;
    private int resultCode;

    /**
     * Entry buffer: slot 0 holds the last digit typed and mInputPointer the most significant one;
     * empty slots hold -1 and the point is stored as CLICKED_DECIMAL. Example: 12.5 is stored as
     * 5, 10, 1, 2 with the pointer at 3. mPrecision caps the number of fraction digits.
     */
    private int mInputSize = 13;
    private int mInputPointer = 0;
    private int[] mInput = new int[mInputSize];
    private int mPrecision = 0;

    private TextView mNumberView;
    private Button[] mNumbers;

    public static final String RESULT_COUNT_DECIMAL = "result number";

    private CalculatorListener calculatorListener;

    public void setCalculatorListener(CalculatorListener calculatorListener) {
        this.calculatorListener = calculatorListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // сохраняет фрагмент при смене ориентации экрана
        setRetainInstance(true);

        if (!App.getApp().isDebuggable()) {
            getString(R.string.ga_calculator);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("CalculatorDialog", "this: " + this);
        root = inflater.inflate(R.layout.activity_calculator_new, container);

        /** Параметры, передаваемые Activity */
        Bundle params = getArguments();
        final boolean enableFloat = params.getBoolean(PARAM_ENABLE_FLOAT, false);
        Log.i("CalculatorDialog", "init value before assing: " + initValue);
        if (!rotation) {
            // Falls back to 1 when the arguments carry no start value.
            initValue = params.getDouble(PARAM_INIT_VALUE, 1);
        }
        Log.i("CalculatorDialog", "init value after assing: " + initValue);
        final boolean guestEditor = params.getBoolean(PARAM_GUEST_EDITOR, false);
        final String titleCalc = params.getString(PARAM_TITLE);
        String unitName = params.getString(PARAM_UNIT_NAME);
        String objectId = params.getString(PARAM_OBJECT_ID);
        // 200 applies only when the arguments lack a result code, and the Builder always sets one.
        resultCode = params.getInt(PARAM_RESULT_CODE, 200);
        maxValue = params.getDouble(PARAM_MAX_VALUE, DEFAULT_MAX_VALUE);
        minValue = params.getDouble(PARAM_MIN_VALUE, DEFAULT_MIN_VALUE);

        TextView tvUnitLabel = (TextView) root.findViewById(R.id.label_units);
        TextView tvTable = (TextView) root.findViewById(R.id.title_new_order);
        TextView table = (TextView) root.findViewById(R.id.label_table);

        if (unitName == null) {
            tvUnitLabel.setText(R.string.title_count);
        } else {
            tvUnitLabel.setText(unitName);
        }

        // With no object id, both table labels are hidden but keep their space. Otherwise
        // GetObjectName is given the id and the label to fill.
        if (objectId == null || objectId.isEmpty()) {
            tvTable.setVisibility(View.INVISIBLE);
            table.setVisibility(View.INVISIBLE);
        } else {
            new GetObjectName(getActivity(), objectId, table).execute();
        }

        // The precision of 3 matches the three fraction digits that convertNumber keeps from the
        // start value.
        initCalc(initValue, guestEditor, (titleCalc == null) ? getString(R.string.title_stub_count) : titleCalc, enableFloat, 3);
        return root;
    }

    /**
     * Wires the keypad on the current root view. Digit buttons sit at indexes 0-9, the point at 10
     * and the half key at 11, so the digit loop below stops at 10.
     */
    private void initCalc(double init, boolean guestEditor, String title, boolean enableFloat, int precision) {
        mNumberView = (TextView) root.findViewById(R.id.number);

        /* Инициализируем кнопки */
        mNumbers = new Button[12];

        if (!TextUtils.isEmpty(title)) {
            final TextView titleView = (TextView) root.findViewById(R.id.title_calculator);
            titleView.setText(title);
        }

        mNumbers[0] = (Button) root.findViewById(R.id.btn_zero);
        mNumbers[1] = (Button) root.findViewById(R.id.btn_one);
        mNumbers[2] = (Button) root.findViewById(R.id.btn_two);
        mNumbers[3] = (Button) root.findViewById(R.id.btn_three);
        mNumbers[4] = (Button) root.findViewById(R.id.btn_four);
        mNumbers[5] = (Button) root.findViewById(R.id.btn_five);
        mNumbers[6] = (Button) root.findViewById(R.id.btn_six);
        mNumbers[7] = (Button) root.findViewById(R.id.btn_seven);
        mNumbers[8] = (Button) root.findViewById(R.id.btn_eight);
        mNumbers[9] = (Button) root.findViewById(R.id.btn_nine);

        mNumbers[10] = (Button) root.findViewById(R.id.btn_coma);
        mNumbers[11] = (Button) root.findViewById(R.id.btn_half);

        mNumbers[10].setText(".");

        // With decimals off, both the point key and the half key are disabled, so only whole
        // numbers can be entered.
        if (!enableFloat) {
            mNumbers[10].setEnabled(false); /* Disable Decimal */
        } else {
            mNumbers[10].setOnClickListener(v -> {
                if (canAddDecimal()) {
                    addClickedNumber(CLICKED_DECIMAL);
                    updateNumber();
                    isValueChanged = true;
                }
            });
        }

        for (int i = 0; i < 10; ++i) {
            mNumbers[i].setText(String.valueOf(i));
            mNumbers[i].setOnClickListener(numbersClickListener);
        }

        /* Положение в массиве  */
        mInput[0] = 1;

        /* Очищаем массив */
        for (int i = 1; i < mInput.length; ++i) {
            mInput[i] = -1;
        }

        /* Заполним старыми значениями */
        if (init != 0) {
            convertNumber(init);
            updateNumber();
            // In guest-editor mode the start value is shown, but the entry is reset to a single
            // untouched 1. The first digit typed then replaces it instead of extending the old
            // number; a rebuilt view skips this to keep the edit.
            if (guestEditor && !rotation) {
                clear();
                mInput[0] = 1;
            }
        }
        /* Установка точности*/
        mPrecision = precision;

        /* Backspace = clear one character */
        final ImageButton mBackspace;
        mBackspace = (ImageButton) root.findViewById(R.id.btn_backspace);
        mBackspace.setOnClickListener(v -> {
            isValueChanged = true;
            backspace();
            updateNumber();
        });

        /* Half button = 0.5 */
        final Button mHalf = mNumbers[11];
        if (enableFloat) {
            mHalf.setOnClickListener(v -> {
                isValueChanged = true;
                half();
                updateNumber();
            });
        } else {
            mHalf.setEnabled(false);
        }

        // A rejected entry leaves the dialog open with a toast. An accepted one is reported with
        // resultCode, using initValue if no key was pressed, and hasResults is set before dismiss
        // so that onDismiss adds no cancel report.
        Button button = (Button) root.findViewById(R.id.btn_done);
        button.setOnClickListener((view) -> {
            // Проверка на ноль и на значение меньшее min значения
            Double resultNumber = Double.valueOf(getEnteredNumberString());
            if (resultNumber <= 0) {
                Toast.makeText(getActivity(), R.string.warn_zero_value, Toast.LENGTH_SHORT).show();
                return;
            } else if (minValue != DEFAULT_MIN_VALUE && resultNumber < minValue) {
                Toast.makeText(getActivity(), "Значение меньше, чем минимально возможное",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            calculatorListener.onNumberEntered(resultCode, isValueChanged ? Double.valueOf(getEnteredNumberString()) : initValue);
            hasResults = true;
            dismiss();
        });

        // Runs once here, so digits that would already exceed the maximum start out disabled.
        checkMaxValue();
    }

    /**
     * Any close without Done reports CALCULATOR_ACTION_DENIED with -1. The null check covers a
     * dialog recreated without a listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!hasResults) {
            if (calculatorListener != null) {
                calculatorListener.onNumberEntered(CALCULATOR_ACTION_DENIED, DEFAULT_MIN_VALUE);
            }
        }
        super.onDismiss(dialog);
    }

    /**
     * Скрытие кнопок, большее макимального значения
     */
    private void checkMaxValue() {
        if (maxValue != DEFAULT_MAX_VALUE) {
            String to = getEnteredNumberString();
            if ("0".equals(to) || (!isValueChanged && mInputPointer == 0)) {
                to = "";
            }

            double number;
            for (int i = 0; i < 10; i++) {
                number = Double.valueOf(to + String.valueOf(i));
                if (number > maxValue) {
                    mNumbers[i].setEnabled(false);
                } else {
                    mNumbers[i].setEnabled(true);
                }
            }
        }
    }

    /**
     * on click each of the numbers ([0-9])
     */
    private View.OnClickListener numbersClickListener = view -> {
        // Reads the digit from the button's own label, which the setup loop set to the button's
        // index.
        Button mClickedNumber = (Button) view;
        addClickedNumber(Integer.valueOf(mClickedNumber.getText().toString()));
        updateNumber();
        isValueChanged = true;
    };

    /*
     * Add the clicked number to input
     */
    private void addClickedNumber(int number) {
        if (containsDecimal()) {
            String s = getEnteredNumberString();

            if (!TextUtils.isEmpty(s)) {
                String decimalPart = s.substring(s.indexOf(".") + 1);
                if (decimalPart.length() == mPrecision) {
                    return;
                }
            }
        }

        // Специально для того, чтобы исключить появление точки, которая добалвяется при первом нажатии!!!
        if (!isValueChanged && number != CLICKED_DECIMAL && mInputPointer == 0) {
            mInput[0] = number;
        } else if (mInputPointer < mInputSize - 1) {
            // Если на первом месте стоит 0
            // 0 и -1 - на своих местах
            // Decimal не добавляем
            // Добавляемое число не decimal.
            if (mInput[0] == 0 && mInput[1] == -1 && !containsDecimal() && number != CLICKED_DECIMAL) {
                mInput[0] = number;
            } else {
                // Сдвигаем значения в массиве
                for (int i = mInputPointer; i >= 0; i--) {
                    mInput[i + 1] = mInput[i];
                }
                // Example: 12 is stored as 2, 1 with the pointer at 1. Pressing 3 moves those
                // digits to slots 1 and 2, writes 3 at slot 0 and sets the pointer to 2, giving
                // 123. The shift runs only while the pointer is below 12, so at most 13 slots are
                // used.
                mInputPointer++;
                mInput[0] = number;
            }
        }
        // Set here as well as by the callers, so that checkMaxValue below already treats the entry
        // as edited.
        isValueChanged = true;
        checkMaxValue();
    }

    /**
     * Formats the start value with one to three fraction digits and no grouping, turns a locale
     * comma into a point, and drops a lone .0. It then writes the characters in reverse. Example:
     * 12.5 is reversed to 5.21 and stored as 5, 10, 1, 2 with the pointer at 3, while 3.0 becomes
     * 3 with the pointer at 0.
     */
    private void convertNumber(double n) {
        NumberFormat nFormat = NumberFormat.getInstance();
        nFormat.setGroupingUsed(false);
        nFormat.setMaximumFractionDigits(3);
        nFormat.setMinimumFractionDigits(1);
        String a = nFormat.format(n).replace(",", ".");

        String fracPart = a.substring(a.indexOf('.') + 1);
        if (fracPart.equals("0")) {
            a = a.substring(0, a.indexOf('.'));
        }

        // Starts from a buffer holding a single 0, so no digits of the previous entry remain.
        mInput[0] = 0;
        for (int i = 1; i < mInput.length; i++) {
            mInput[i] = -1;
        }

        // reverse string
        a = new StringBuilder(a).reverse().toString();

        for (int i = 0; i < a.length(); i++) {
            if (a.charAt(i) == '.') {
                mInput[i] = CLICKED_DECIMAL;
            } else if (Character.isDigit(a.charAt(i))) {
                mInput[i] = a.charAt(i) - 48; // ascii code of number 0 is 48
            }
        }
        mInputPointer = a.length() - 1;
    }

    private boolean containsDecimal() {
        boolean containsDecimal = false;

        // We're only allowed one decimal so check if we already have one
        for (int i : mInput) {
            if (i == CLICKED_DECIMAL) {
                containsDecimal = true;
            }
        }

        return containsDecimal;
    }

    private boolean canAddDecimal() {
        // We're only allowed one decimal so check if we have one already
        return !containsDecimal();
    }

    /*
     * Setting all elements in mInput array to -1
     */
    private void clear() {
        for (int i = 0; i < mInputSize; i++) {
            mInput[i] = -1;
        }
        // Explicitly set the 0 value
        mInput[0] = 0;
        mInputPointer = 0;
    }

    /**
     * Removes the last digit typed, at slot 0, by shifting the higher slots down one and emptying
     * the old top slot. Example: 123, stored as 3, 2, 1 with the pointer at 2, becomes 2, 1 with
     * the pointer at 1 and reads 12. A single remaining digit becomes 0 rather than empty.
     */
    private void backspace() {
        if (mInputPointer == -1) {
            return;
        } else if (mInputPointer > 0) {
            for (int i = 0; i < mInputPointer; i++) {
                mInput[i] = mInput[i + 1];
            }
            mInput[mInputPointer] = -1;
            mInputPointer--;
        } else if (mInputPointer == 0) {
            mInput[0] = 0;
        }

        checkMaxValue();
    }

    /*
     * Half functionality: sets the value to 0.5
     */
    private void half() {
        // Stored in reverse as 5, point, 0 with the pointer at 2, which replaces the whole entry.
        mInput[0] = 5;
        mInput[1] = CLICKED_DECIMAL;
        mInput[2] = 0;
        mInputPointer = 2;
        for (int i = 3; i < mInput.length; ++i) {
            mInput[i] = -1;
        }
    }

    /**
     * A point with no digit before it is shown with a leading 0, so .5 reads 0.5, and a lone point
     * reads 0.0. Because split drops trailing empty strings, an entry ending in a point, such as
     * 5., shows as 5 until a fraction digit follows.
     */
    private void updateNumber() {
        String tmpString = getEnteredNumberString();

        String[] strArray = tmpString.split("\\.");

        if (strArray.length >= 2) {
            if (strArray[0].equals("")) {
                mNumberView.setText("0." + strArray[1]);
            } else {
                mNumberView.setText(strArray[0] + "." + strArray[1]);
            }
        } else if (strArray.length == 1) {
            mNumberView.setText(strArray[0]);
        } else {
            if (tmpString.equals(".")) {
                mNumberView.setText("0.0");
            } else {
                mNumberView.setText("0");
            }
        }
    }

    /**
     * Reads from the pointer down to slot 0, most significant digit first, skipping -1 slots and
     * writing CLICKED_DECIMAL as a point. Example: the stored 5, 10, 1, 2 with the pointer at 3
     * reads 12.5.
     */
    private String getEnteredNumberString() {
        String outputNumber = "";

        for (int i = mInputPointer; i >= 0; --i) {
            if (mInput[i] == -1) {
                continue;
            } else if (mInput[i] == CLICKED_DECIMAL) {
                outputNumber += ".";
            } else {
                outputNumber += mInput[i];
            }
        }

        return outputNumber;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (calculatorListener == null) {
            // Recreated by the system after the process was restored, without the Builder's
            // listener: there is nobody to give the number to.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Saves the current entry, once edited, for the retained fragment. Setting rotation stops
        // onCreateView from reading the start value from the arguments again.
        if (isValueChanged) {
            initValue = Double.valueOf(getEnteredNumberString());
        }
        Log.i("CalculatorDialog", "saved initValue: " + initValue);

        rotation = true;

        if (getDialog() != null && getRetainInstance()) {
            //remove the dismiss listener otherwise fragment will get 'dismissed' on rotation
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}

/*
 * Binds the fragment_pay_old layout: twenty child views covering the order-sum and change panels,
 * the abort and conduct buttons, a floating apply button, an expandable list and several keyboard
 * containers with numeric and template RecyclerViews. Either inflate overload inflates
 * R.layout.fragment_pay_old without attaching it and passes the root to bind. bind resolves every
 * child in field order and builds the binding only when all twenty are present and the root is a
 * FrameLayout. The class only holds references: it sets no adapter, layout manager or listener on
 * the RecyclerViews or buttons.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.wellalix.rest.restaurant.R;

/**
 * Фрагмент отображения для экрана - Форма ввода суммы наличных
 */
public final class FragmentPayOldBinding implements ViewBinding {
    /**
     * Private root, narrowed to FrameLayout by the cast in bind and returned by getRoot.
     */
    @NonNull private final FrameLayout rootView;

    /**
     * Кнопка "Отмена"
     */
    @NonNull public final Button btnAbort;

    /**
     * Кнопка "Провести"
     */
    @NonNull public final Button btnConduct;

    /**
     * Поле для отображения введенной суммы
     */
    @NonNull public final LinearLayout containerCount;

    /**
     * RecyclerView bound from expand_recycler_view; this class gives it no adapter or layout
     * manager, so it shows nothing until a caller sets them.
     */
    @NonNull public final RecyclerView expandRecyclerView;

    /**
     * Кнопка применения
     */
    @NonNull public final FloatingActionButton fabApply;

    /**
     * Дополнительный контейнер клавиатуры
     */
    @NonNull public final FrameLayout fragmentPayKeyboardMinorContainer;

    /**
     * Bound from layout_odd_money; bind checks only that a view with this ID exists under the
     * root, not where the odd-money text views sit relative to it.
     */
    @NonNull public final LinearLayout layoutOddMoney;

    /**
     * Область кнопок управления
     */
    @NonNull public final LinearLayout llButtons;

    /**
     * bind checks no parent–child link between this container and expandRecyclerView; it only
     * requires that both exist somewhere under the root.
     */
    @NonNull public final LinearLayout llExpandableRecyclerViewContainer;

    /**
     * FragmentPaymentTypesBinding uses the same ID, but each binding looks it up only inside the
     * tree it was given.
     */
    @NonNull public final LinearLayout llOrderSumPanel;

    /**
     * Маркер для привязки размеров экранной клавиатуры
     */
    @NonNull public final FrameLayout noteKeyboardAdjustableHeightLine;

    /**
     * Контейнер для экранной клавиатуры приема купюр
     */
    @NonNull public final FrameLayout noteKeyboardGrid;

    /**
     * Контейнер для экранной клавиатуры
     */
    @NonNull public final FrameLayout numericKeyboardGrid;

    /**
     * Панель экранной клавиатуры ввода
     */
    @NonNull public final RecyclerView rvFragmentPayCashNumericKeyboard;

    /**
     * Панель шаблонов ввода стандартных значений оплаты
     */
    @NonNull public final RecyclerView rvFragmentPayCashTemplatesKeyboard;

    /**
     * Основной контейнер клавиатуры
     */
    @NonNull public final LinearLayout rvFragmentPayKeyboardMajorContainer;

    /**
     * Заголовок сдачи
     */
    @NonNull public final TextView tvOddMoneyTitle;

    /**
     * Сумма сдачи
     */
    @NonNull public final TextView tvOddMoneyValue;

    /**
     * Заголовок суммы заказа
     */
    @NonNull public final TextView tvOrderSumTitle;

    /**
     * Сумма заказа
     */
    @NonNull public final TextView tvOrderSumValue;

    /**
     * Parameters follow the order of the lookups in bind. Swapping two of the same type, such as
     * two of the four FrameLayouts, would still compile but bind the wrong views, so this list and
     * the call in bind must stay matched.
     */
    private FragmentPayOldBinding(@NonNull FrameLayout rootView, @NonNull Button btnAbort,
            @NonNull Button btnConduct, @NonNull LinearLayout containerCount,
            @NonNull RecyclerView expandRecyclerView, @NonNull FloatingActionButton fabApply,
            @NonNull FrameLayout fragmentPayKeyboardMinorContainer,
            @NonNull LinearLayout layoutOddMoney, @NonNull LinearLayout llButtons,
            @NonNull LinearLayout llExpandableRecyclerViewContainer,
            @NonNull LinearLayout llOrderSumPanel,
            @NonNull FrameLayout noteKeyboardAdjustableHeightLine,
            @NonNull FrameLayout noteKeyboardGrid, @NonNull FrameLayout numericKeyboardGrid,
            @NonNull RecyclerView rvFragmentPayCashNumericKeyboard,
            @NonNull RecyclerView rvFragmentPayCashTemplatesKeyboard,
            @NonNull LinearLayout rvFragmentPayKeyboardMajorContainer,
            @NonNull TextView tvOddMoneyTitle, @NonNull TextView tvOddMoneyValue,
            @NonNull TextView tvOrderSumTitle, @NonNull TextView tvOrderSumValue) {
        this.rootView = rootView;
        this.btnAbort = btnAbort;
        this.btnConduct = btnConduct;
        this.containerCount = containerCount;
        this.expandRecyclerView = expandRecyclerView;
        this.fabApply = fabApply;
        this.fragmentPayKeyboardMinorContainer = fragmentPayKeyboardMinorContainer;
        this.layoutOddMoney = layoutOddMoney;
        this.llButtons = llButtons;
        this.llExpandableRecyclerViewContainer = llExpandableRecyclerViewContainer;
        this.llOrderSumPanel = llOrderSumPanel;
        this.noteKeyboardAdjustableHeightLine = noteKeyboardAdjustableHeightLine;
        this.noteKeyboardGrid = noteKeyboardGrid;
        this.numericKeyboardGrid = numericKeyboardGrid;
        this.rvFragmentPayCashNumericKeyboard = rvFragmentPayCashNumericKeyboard;
        this.rvFragmentPayCashTemplatesKeyboard = rvFragmentPayCashTemplatesKeyboard;
        this.rvFragmentPayKeyboardMajorContainer = rvFragmentPayKeyboardMajorContainer;
        this.tvOddMoneyTitle = tvOddMoneyTitle;
        this.tvOddMoneyValue = tvOddMoneyValue;
        this.tvOrderSumTitle = tvOrderSumTitle;
        this.tvOrderSumValue = tvOrderSumValue;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPayOldBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the inflated root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPayOldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never delegated to the inflater; the parent, if any, only supplies layout
        // params.
        View root = inflater.inflate(R.layout.fragment_pay_old, parent, false);
        // A true flag needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Every newly inflated tree goes through the full check in bind.
        return bind(root);
    }

    @NonNull
    public static FragmentPayOldBinding bind(@NonNull View rootView) {
        // При отсутствии представления выходим из блока, в id остается его идентификатор
        int id;
        missingId: {
            // First lookup, so a missing btn_abort is reported even if every later view is also
            // missing.
            id = R.id.btn_abort;
            Button btnAbort = ViewBindings.findChildViewById(rootView, id);
            if (btnAbort == null) {
                break missingId;
            }

            id = R.id.btn_conduct;
            Button btnConduct = ViewBindings.findChildViewById(rootView, id);
            if (btnConduct == null) {
                break missingId;
            }

            id = R.id.container_count;
            LinearLayout containerCount = ViewBindings.findChildViewById(rootView, id);
            if (containerCount == null) {
                break missingId;
            }

            id = R.id.expand_recycler_view;
            RecyclerView expandRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (expandRecyclerView == null) {
                break missingId;
            }

            // This ID is R.id.fabApply exactly, unlike the snake_case IDs around it, so the layout
            // must declare that exact name for the lookup to succeed.
            id = R.id.fabApply;
            FloatingActionButton fabApply = ViewBindings.findChildViewById(rootView, id);
            if (fabApply == null) {
                break missingId;
            }

            id = R.id.fragment_pay_keyboard_minor_container;
            FrameLayout fragmentPayKeyboardMinorContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentPayKeyboardMinorContainer == null) {
                break missingId;
            }

            id = R.id.layout_odd_money;
            LinearLayout layoutOddMoney = ViewBindings.findChildViewById(rootView, id);
            if (layoutOddMoney == null) {
                break missingId;
            }

            id = R.id.ll_buttons;
            LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
            if (llButtons == null) {
                break missingId;
            }

            id = R.id.ll_expandable_recycler_view_container;
            LinearLayout llExpandableRecyclerViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (llExpandableRecyclerViewContainer == null) {
                break missingId;
            }

            id = R.id.ll_order_sum_panel;
            LinearLayout llOrderSumPanel = ViewBindings.findChildViewById(rootView, id);
            if (llOrderSumPanel == null) {
                break missingId;
            }

            id = R.id.note_keyboard_adjustable_height_line;
            FrameLayout noteKeyboardAdjustableHeightLine = ViewBindings.findChildViewById(rootView, id);
            if (noteKeyboardAdjustableHeightLine == null) {
                break missingId;
            }

            id = R.id.note_keyboard_grid;
            FrameLayout noteKeyboardGrid = ViewBindings.findChildViewById(rootView, id);
            if (noteKeyboardGrid == null) {
                break missingId;
            }

            id = R.id.numeric_keyboard_grid;
            FrameLayout numericKeyboardGrid = ViewBindings.findChildViewById(rootView, id);
            if (numericKeyboardGrid == null) {
                break missingId;
            }

            id = R.id.rv_fragment_pay_cash_numeric_keyboard;
            RecyclerView rvFragmentPayCashNumericKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (rvFragmentPayCashNumericKeyboard == null) {
                break missingId;
            }

            id = R.id.rv_fragment_pay_cash_templates_keyboard;
            RecyclerView rvFragmentPayCashTemplatesKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (rvFragmentPayCashTemplatesKeyboard == null) {
                break missingId;
            }

            // Bound as a LinearLayout; the generic lookup casts to the variable's type, so the
            // view with this ID must be a LinearLayout or a subclass of it, or a
            // ClassCastException follows.
            id = R.id.rv_fragment_pay_keyboard_major_container;
            LinearLayout rvFragmentPayKeyboardMajorContainer = ViewBindings.findChildViewById(rootView, id);
            if (rvFragmentPayKeyboardMajorContainer == null) {
                break missingId;
            }

            id = R.id.tv_odd_money_title;
            TextView tvOddMoneyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvOddMoneyTitle == null) {
                break missingId;
            }

            id = R.id.tv_odd_money_value;
            TextView tvOddMoneyValue = ViewBindings.findChildViewById(rootView, id);
            if (tvOddMoneyValue == null) {
                break missingId;
            }

            id = R.id.tv_order_sum_title;
            TextView tvOrderSumTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderSumTitle == null) {
                break missingId;
            }

            // Last lookup; reaching past it means all twenty children were found.
            id = R.id.tv_order_sum_value;
            TextView tvOrderSumValue = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderSumValue == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a FrameLayout, even though
            // every child was found.
            return new FragmentPayOldBinding((FrameLayout) rootView, btnAbort, btnConduct,
                    containerCount, expandRecyclerView, fabApply, fragmentPayKeyboardMinorContainer,
                    layoutOddMoney, llButtons, llExpandableRecyclerViewContainer, llOrderSumPanel,
                    noteKeyboardAdjustableHeightLine, noteKeyboardGrid, numericKeyboardGrid,
                    rvFragmentPayCashNumericKeyboard, rvFragmentPayCashTemplatesKeyboard,
                    rvFragmentPayKeyboardMajorContainer, tvOddMoneyTitle, tvOddMoneyValue,
                    tvOrderSumTitle, tvOrderSumValue);
        }
        // If btn_abort and btn_conduct are found but container_count is not, id holds
        // R.id.container_count, and the message ends in id/container_count even if fabApply is
        // missing too.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning a partial binding, so every public field is non-null once
        // construction succeeds.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

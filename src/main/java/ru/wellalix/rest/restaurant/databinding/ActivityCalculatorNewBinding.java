/*
 * Exposes the calculator layout's 25 child views as typed fields under a LinearLayout root. These
 * are a keypad of digit, comma, half, backspace and done keys, plus title, label, divider and
 * container views. Callers get a binding from either inflate overload, which reads the layout and
 * passes its root to bind, or by calling bind on a root they already inflated. bind looks the
 * views up in a fixed order and stops at the first one not found. It then throws a
 * NullPointerException naming that view's resource, so a returned binding holds no null child
 * field.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

/**
 * All fields are final and set once in the private constructor, so a binding is tied to one
 * inflated view tree; after re-inflating, a new binding is needed.
 */
public final class ActivityCalculatorNewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the only key typed as ImageButton; the other keys are Buttons, so code handling
     * every key alike has to use View as the common type.
     */
    @NonNull
    public final ImageButton btnBackspace;

    @NonNull
    public final Button btnComa;

    @NonNull
    public final Button btnDone;

    @NonNull
    public final Button btnEight;

    @NonNull
    public final Button btnFive;

    @NonNull
    public final Button btnFour;

    @NonNull
    public final Button btnHalf;

    @NonNull
    public final Button btnNine;

    @NonNull
    public final Button btnOne;

    @NonNull
    public final Button btnSeven;

    @NonNull
    public final Button btnSix;

    @NonNull
    public final Button btnThree;

    @NonNull
    public final Button btnTwo;

    @NonNull
    public final Button btnZero;

    @NonNull
    public final RelativeLayout containerButton;

    /**
     * The keypad grid is a GridLayout, unlike the RelativeLayout containers around it.
     */
    @NonNull
    public final GridLayout containerCalcKeybord;

    @NonNull
    public final RelativeLayout containerCalculator;

    @NonNull
    public final RelativeLayout containerDialogTitle;

    @NonNull
    public final TextView labelTable;

    @NonNull
    public final TextView labelUnits;

    /**
     * Typed only as View, as is orangeLine, so only View methods are available without a cast.
     */
    @NonNull
    public final View lineGray;

    /**
     * Held as a TextView whose text is set through setText; nothing in this binding links the keys
     * to it.
     */
    @NonNull
    public final TextView number;

    @NonNull
    public final View orangeLine;

    @NonNull
    public final TextView titleCalculator;

    @NonNull
    public final TextView titleNewOrder;

    /**
     * Private, so instances come only from bind, which has already checked that each argument was
     * found.
     */
    private ActivityCalculatorNewBinding(@NonNull LinearLayout rootView,
                                         @NonNull ImageButton btnBackspace, @NonNull Button btnComa, @NonNull Button btnDone,
                                         @NonNull Button btnEight, @NonNull Button btnFive, @NonNull Button btnFour,
                                         @NonNull Button btnHalf, @NonNull Button btnNine, @NonNull Button btnOne,
                                         @NonNull Button btnSeven, @NonNull Button btnSix, @NonNull Button btnThree,
                                         @NonNull Button btnTwo, @NonNull Button btnZero,
                                         @NonNull RelativeLayout containerButton,
                                         @NonNull GridLayout containerCalcKeybord,
                                         @NonNull RelativeLayout containerCalculator,
                                         @NonNull RelativeLayout containerDialogTitle,
                                         @NonNull TextView labelTable, @NonNull TextView labelUnits,
                                         @NonNull View lineGray, @NonNull TextView number,
                                         @NonNull View orangeLine, @NonNull TextView titleCalculator,
                                         @NonNull TextView titleNewOrder) {
        this.rootView = rootView;
        this.btnBackspace = btnBackspace;
        this.btnComa = btnComa;
        this.btnDone = btnDone;
        this.btnEight = btnEight;
        this.btnFive = btnFive;
        this.btnFour = btnFour;
        this.btnHalf = btnHalf;
        this.btnNine = btnNine;
        this.btnOne = btnOne;
        this.btnSeven = btnSeven;
        this.btnSix = btnSix;
        this.btnThree = btnThree;
        this.btnTwo = btnTwo;
        this.btnZero = btnZero;
        this.containerButton = containerButton;
        this.containerCalcKeybord = containerCalcKeybord;
        this.containerCalculator = containerCalculator;
        this.containerDialogTitle = containerDialogTitle;
        this.labelTable = labelTable;
        this.labelUnits = labelUnits;
        this.lineGray = lineGray;
        this.number = number;
        this.orangeLine = orangeLine;
        this.titleCalculator = titleCalculator;
        this.titleNewOrder = titleNewOrder;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout that was passed to bind; this is the view to attach or to pass
        // to setContentView.
        return rootView;
    }

    @NonNull
    public static ActivityCalculatorNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout attributes have no container to be
        // resolved against and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCalculatorNewBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, while the parent still supplies layout params
        // for the root.
        View root = inflater.inflate(R.layout.activity_calculator_new, parent, false);
        if (attachToParent) {
            // Attaches only on request; with attachToParent true, the parent must be non-null or
            // addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the inflated LinearLayout, because each bound view is searched for among
     * its descendants by id.
     */
    @NonNull
    public static ActivityCalculatorNewBinding bind(@NonNull View rootView) {
        // Leaves the labelled block with the id of the first missing view.
        int id;
        missingId: {
            // Each id is assigned before its lookup, so whichever break fires leaves id naming the
            // view just searched. For example, if btn_backspace and btn_coma exist but btn_done
            // does not, id holds R.id.btn_done at the break and the message ends with that
            // resource name.
            id = R.id.btn_backspace;
            ImageButton btnBackspace = ViewBindings.findChildViewById(rootView, id);
            if (btnBackspace == null) {
                break missingId;
            }

            id = R.id.btn_coma;
            Button btnComa = ViewBindings.findChildViewById(rootView, id);
            if (btnComa == null) {
                break missingId;
            }

            id = R.id.btn_done;
            Button btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.btn_eight;
            Button btnEight = ViewBindings.findChildViewById(rootView, id);
            if (btnEight == null) {
                break missingId;
            }

            id = R.id.btn_five;
            Button btnFive = ViewBindings.findChildViewById(rootView, id);
            if (btnFive == null) {
                break missingId;
            }

            id = R.id.btn_four;
            Button btnFour = ViewBindings.findChildViewById(rootView, id);
            if (btnFour == null) {
                break missingId;
            }

            id = R.id.btn_half;
            Button btnHalf = ViewBindings.findChildViewById(rootView, id);
            if (btnHalf == null) {
                break missingId;
            }

            id = R.id.btn_nine;
            Button btnNine = ViewBindings.findChildViewById(rootView, id);
            if (btnNine == null) {
                break missingId;
            }

            id = R.id.btn_one;
            Button btnOne = ViewBindings.findChildViewById(rootView, id);
            if (btnOne == null) {
                break missingId;
            }

            id = R.id.btn_seven;
            Button btnSeven = ViewBindings.findChildViewById(rootView, id);
            if (btnSeven == null) {
                break missingId;
            }

            id = R.id.btn_six;
            Button btnSix = ViewBindings.findChildViewById(rootView, id);
            if (btnSix == null) {
                break missingId;
            }

            id = R.id.btn_three;
            Button btnThree = ViewBindings.findChildViewById(rootView, id);
            if (btnThree == null) {
                break missingId;
            }

            id = R.id.btn_two;
            Button btnTwo = ViewBindings.findChildViewById(rootView, id);
            if (btnTwo == null) {
                break missingId;
            }

            id = R.id.btn_zero;
            Button btnZero = ViewBindings.findChildViewById(rootView, id);
            if (btnZero == null) {
                break missingId;
            }

            // Checks continue past the fourteen keys into the containers. A missing container is
            // reported only when every key was found, since an earlier missing key stops the scan
            // first.
            id = R.id.container_button;
            RelativeLayout containerButton = ViewBindings.findChildViewById(rootView, id);
            if (containerButton == null) {
                break missingId;
            }

            id = R.id.container_calc_keybord;
            GridLayout containerCalcKeybord = ViewBindings.findChildViewById(rootView, id);
            if (containerCalcKeybord == null) {
                break missingId;
            }

            id = R.id.container_calculator;
            RelativeLayout containerCalculator = ViewBindings.findChildViewById(rootView, id);
            if (containerCalculator == null) {
                break missingId;
            }

            id = R.id.container_dialog_title;
            RelativeLayout containerDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (containerDialogTitle == null) {
                break missingId;
            }

            id = R.id.label_table;
            TextView labelTable = ViewBindings.findChildViewById(rootView, id);
            if (labelTable == null) {
                break missingId;
            }

            id = R.id.label_units;
            TextView labelUnits = ViewBindings.findChildViewById(rootView, id);
            if (labelUnits == null) {
                break missingId;
            }

            // line_gray is looked up as a plain View, so a view of any class with this id
            // satisfies the check.
            id = R.id.line_gray;
            View lineGray = ViewBindings.findChildViewById(rootView, id);
            if (lineGray == null) {
                break missingId;
            }

            id = R.id.number;
            // For TextView locals, a view with the id but of an unrelated class fails with
            // ClassCastException at the assignment rather than reaching the null check.
            TextView number = ViewBindings.findChildViewById(rootView, id);
            if (number == null) {
                break missingId;
            }

            id = R.id.orange_line;
            View orangeLine = ViewBindings.findChildViewById(rootView, id);
            if (orangeLine == null) {
                break missingId;
            }

            id = R.id.title_calculator;
            TextView titleCalculator = ViewBindings.findChildViewById(rootView, id);
            if (titleCalculator == null) {
                break missingId;
            }

            id = R.id.title_new_order;
            TextView titleNewOrder = ViewBindings.findChildViewById(rootView, id);
            if (titleNewOrder == null) {
                break missingId;
            }

            // Reached only when all 25 lookups succeeded; the root cast still throws
            // ClassCastException if the root is not a LinearLayout.
            return new ActivityCalculatorNewBinding((LinearLayout) rootView, btnBackspace, btnComa,
                    btnDone, btnEight, btnFive, btnFour, btnHalf, btnNine, btnOne, btnSeven, btnSix,
                    btnThree, btnTwo, btnZero, containerButton, containerCalcKeybord,
                    containerCalculator, containerDialogTitle, labelTable, labelUnits, lineGray,
                    number, orangeLine, titleCalculator, titleNewOrder);
        }
        // Turns the saved integer id into its full package:type/entry resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

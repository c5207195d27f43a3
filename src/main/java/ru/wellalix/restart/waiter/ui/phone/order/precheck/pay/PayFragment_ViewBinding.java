/*
 * Connects PayFragment's fields to the views of its inflated layout and wires the apply button.
 * The constructor looks up each view by id in source and writes it into the fragment, attaching a
 * click listener that calls clickApply. unbind reverses this by nulling every field and removing
 * that listener, and it may run only once.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.wellalix.rest.restaurant.R;

public class PayFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; the null check there is what rejects a second call.
   */
  private PayFragment target;
  /**
   * Kept so unbind can detach the click listener after the fragment's own field has been cleared.
   */
  private View fabApplyView;

  public PayFragment_ViewBinding(final PayFragment target, View source) {
    this.target = target;

    // Required lookups throw at bind time when a view id is missing or has another type, naming
    // the field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.expand_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mCashNotesKeyboardRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_fragment_pay_cash_templates_keyboard, "field 'mCashNotesKeyboardRecyclerView'", RecyclerView.class);
    target.mCashNumericKeyboardRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_fragment_pay_cash_numeric_keyboard, "field 'mCashNumericKeyboardRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mKeyboardMajorContainer = Utils.findRequiredView(source, R.id.rv_fragment_pay_keyboard_major_container, "field 'mKeyboardMajorContainer'");
    target.mKeyboardMinorContainer = Utils.findRequiredView(source, R.id.fragment_pay_keyboard_minor_container, "field 'mKeyboardMinorContainer'");
    target.noteKeyboardGrid = Utils.findRequiredView(source, R.id.note_keyboard_grid, "field 'noteKeyboardGrid'");
    target.numericKeyboardGrid = Utils.findRequiredView(source, R.id.numeric_keyboard_grid, "field 'numericKeyboardGrid'");
    target.noteKeyboardAdjustableHeightLine = Utils.findRequiredView(source, R.id.note_keyboard_adjustable_height_line, "field 'noteKeyboardAdjustableHeightLine'");
    target.llButtons = Utils.findRequiredViewAsType(source, R.id.ll_buttons, "field 'llButtons'", LinearLayout.class);
    // The description names both the field and the method, so a missing button is reported for
    // both uses.
    View view = Utils.findRequiredView(source, R.id.fabApply, "field 'fabApply' and method 'clickApply'");
    target.fabApply = Utils.castView(view, R.id.fabApply, "field 'fabApply'", FloatingActionButton.class);
    fabApplyView = view;
    // The debouncing listener drops repeat clicks that arrive within the same main-thread cycle,
    // so a quick double tap calls clickApply once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickApply();
      }
    });
    target.expandableRecyclerViewContainer = Utils.findRequiredViewAsType(source, R.id.ll_expandable_recycler_view_container, "field 'expandableRecyclerViewContainer'", LinearLayout.class);
    target.orderSumPanel = Utils.findRequiredView(source, R.id.ll_order_sum_panel, "field 'orderSumPanel'");
    target.orderValueTv = Utils.findRequiredViewAsType(source, R.id.tv_order_sum_value, "field 'orderValueTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old views.
    target.mRecyclerView = null;
    target.mCashNotesKeyboardRecyclerView = null;
    target.mCashNumericKeyboardRecyclerView = null;
    target.toolbar = null;
    target.mKeyboardMajorContainer = null;
    target.mKeyboardMinorContainer = null;
    target.noteKeyboardGrid = null;
    target.numericKeyboardGrid = null;
    target.noteKeyboardAdjustableHeightLine = null;
    target.llButtons = null;
    target.fabApply = null;
    target.expandableRecyclerViewContainer = null;
    target.orderSumPanel = null;
    target.orderValueTv = null;

    // The listener captures target, so removing it releases the fragment from the button.
    fabApplyView.setOnClickListener(null);
    fabApplyView = null;
  }
}

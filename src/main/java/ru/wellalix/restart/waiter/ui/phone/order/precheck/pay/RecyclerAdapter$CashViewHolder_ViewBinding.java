/*
 * Fills the cash-payment binding target: it looks up the et_cash_sum field in the given source
 * view and clears it again on unbind.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.wellalix.rest.restaurant.R;

public class RecyclerAdapter$CashViewHolder_ViewBinding implements Unbinder {
  private RecyclerAdapter.CashViewHolder target;

  public RecyclerAdapter$CashViewHolder_ViewBinding(RecyclerAdapter.CashViewHolder target,
      View source) {
    this.target = target;

    target.etCashSum = Utils.findRequiredViewAsType(source, R.id.et_cash_sum, "field 'etCashSum'", EditText.class);
  }

  @Override
  public void unbind() {
    RecyclerAdapter.CashViewHolder target = this.target;
    // A second unbind call throws, because the target reference is dropped after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCashSum = null;
  }
}

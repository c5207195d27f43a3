/*
 * Connects each view field of a CashKeyboardAdapter.ViewHolder to its child in the inflated button
 * layout, and later clears those fields. The constructor looks up every id under the given source
 * view and fails if any id is absent. unbind nulls the same fields so the holder stops referencing
 * the views.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.wellalix.rest.restaurant.R;

public class CashKeyboardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CashKeyboardAdapter.ViewHolder target;

  public CashKeyboardAdapter$ViewHolder_ViewBinding(CashKeyboardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.bigCoin = Utils.findRequiredView(source, R.id.cash_big_coin, "field 'bigCoin'");
    target.smallCoin = Utils.findRequiredView(source, R.id.cash_small_coin, "field 'smallCoin'");
    target.bigNote = Utils.findRequiredView(source, R.id.cash_big_note, "field 'bigNote'");
    target.smallNote = Utils.findRequiredView(source, R.id.cash_small_note, "field 'smallNote'");
    target.specialBackspace = Utils.findRequiredView(source, R.id.backspace, "field 'specialBackspace'");
    target.specialNumeric = Utils.findRequiredView(source, R.id.switch_to_numeric, "field 'specialNumeric'");
    // Only tvDenomination is fetched as a TextView, because the adapter sets its text; the other
    // fields are used just for visibility and clicks, so they stay plain View.
    target.tvDenomination = Utils.findRequiredViewAsType(source, R.id.denomination, "field 'tvDenomination'", TextView.class);
    target.swithToNotes = Utils.findRequiredView(source, R.id.switch_to_notes, "field 'swithToNotes'");
    target.ok = Utils.findRequiredView(source, R.id.ok, "field 'ok'");
    target.btnRoot = Utils.findRequiredView(source, R.id.btn_root, "field 'btnRoot'");
  }

  @Override
  public void unbind() {
    CashKeyboardAdapter.ViewHolder target = this.target;
    // A binding can be cleared only once, because the first call nulls target and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bigCoin = null;
    target.smallCoin = null;
    target.bigNote = null;
    target.smallNote = null;
    target.specialBackspace = null;
    target.specialNumeric = null;
    target.tvDenomination = null;
    target.swithToNotes = null;
    target.ok = null;
    target.btnRoot = null;
  }
}

/*
 * Connects the title, number, check image and row layout fields of CardViewHolder to views by id,
 * and nulls them on unbind.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.deposit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.wellalix.rest.restaurant.R;

public class CardViewHolder_ViewBinding implements Unbinder {
  private CardViewHolder target;

  public CardViewHolder_ViewBinding(CardViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the item layout or the view has a different
    // type.
    target.title = Utils.findRequiredViewAsType(source, R.id.list_item_name, "field 'title'", TextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card_num, "field 'card'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.card_selected, "field 'imageView'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.card_item_ll, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CardViewHolder target = this.target;
    // Unbinding twice throws IllegalStateException, because target is set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.card = null;
    target.imageView = null;
    target.linearLayout = null;
  }
}

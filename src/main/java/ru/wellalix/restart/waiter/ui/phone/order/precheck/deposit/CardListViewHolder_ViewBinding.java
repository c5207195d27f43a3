/*
 * Wires the four view fields of CardListViewHolder to their views by id, and clears them again on
 * unbind.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.deposit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.wellalix.rest.restaurant.R;

public class CardListViewHolder_ViewBinding implements Unbinder {
  private CardListViewHolder target;

  public CardListViewHolder_ViewBinding(CardListViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has this id or the view has another type, naming
    // the field in the message.
    target.num = Utils.findRequiredViewAsType(source, R.id.items_num, "field 'num'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'title'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.header_arrow, "field 'arrow'", ImageView.class);
    target.folder = Utils.findRequiredViewAsType(source, R.id.header_icon, "field 'folder'", ImageView.class);
  }

  @Override
  public void unbind() {
    CardListViewHolder target = this.target;
    // A second unbind fails at once; the target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.num = null;
    target.title = null;
    target.arrow = null;
    target.folder = null;
  }
}

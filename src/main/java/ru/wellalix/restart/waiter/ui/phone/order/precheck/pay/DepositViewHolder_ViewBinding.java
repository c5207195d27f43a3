/*
 * Binds a DepositViewHolder's eleven view fields from its layout and sends clicks on the card-list
 * panel to onCardListClicked. Each lookup throws if the id is missing or the view has the wrong
 * type. unbind clears the holder's fields and detaches the single listener, and may be called only
 * once.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ru.wellalix.rest.restaurant.R;

public class DepositViewHolder_ViewBinding implements Unbinder {
  private DepositViewHolder target;

  /**
   * The only view given a listener here, kept so unbind can remove it; DepositViewHolder.init sets
   * up the radio group and text listeners itself.
   */
  private View cardListLlView;

  public DepositViewHolder_ViewBinding(final DepositViewHolder target, View source) {
    this.target = target;

    View view;
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.radioCardNumber = Utils.findRequiredViewAsType(source, R.id.radio_card_num, "field 'radioCardNumber'", RadioButton.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.card_num_layout, "field 'inputLayout'", TextInputLayout.class);
    target.inputCardNumber = Utils.findRequiredViewAsType(source, R.id.edit_text_card, "field 'inputCardNumber'", EditText.class);
    target.radioCardList = Utils.findRequiredViewAsType(source, R.id.radio_card_list, "field 'radioCardList'", RadioButton.class);
    // The panel is both a holder field and a click target, so it is found once, cast, stored and
    // then given its listener.
    view = Utils.findRequiredView(source, R.id.card_list_ll, "field 'cardListLl' and method 'onCardListClicked'");
    target.cardListLl = Utils.castView(view, R.id.card_list_ll, "field 'cardListLl'", LinearLayout.class);
    cardListLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardListClicked();
      }
    });
    target.cardNameTv = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'cardNameTv'", TextView.class);
    target.clientNameTv = Utils.findRequiredViewAsType(source, R.id.client_name, "field 'clientNameTv'", TextView.class);
    target.listIv = Utils.findRequiredViewAsType(source, R.id.list_iv, "field 'listIv'", ImageView.class);
    target.radioBarCode = Utils.findRequiredViewAsType(source, R.id.radio_bar_code, "field 'radioBarCode'", RadioButton.class);
    target.void_radio = Utils.findRequiredViewAsType(source, R.id.void_radio, "field 'void_radio'", RadioButton.class);
  }

  @Override
  public void unbind() {
    DepositViewHolder target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.radioCardNumber = null;
    target.inputLayout = null;
    target.inputCardNumber = null;
    target.radioCardList = null;
    target.cardListLl = null;
    target.cardNameTv = null;
    target.clientNameTv = null;
    target.listIv = null;
    target.radioBarCode = null;
    target.void_radio = null;

    // Detaching the listener keeps a later click from calling onCardListClicked on a holder whose
    // view fields are now null.
    cardListLlView.setOnClickListener(null);
    cardListLlView = null;
  }
}

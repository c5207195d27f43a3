/*
 * Handles the deposit-card choice inside a payment list row. The card can come from a typed
 * number, a pick from a list or a bar-code scan. Three radio buttons switch between an expandable
 * number field, a selected-card panel and the scanner. The chosen card name is copied into the
 * row's sum and result views. A confirmed number is posted on RxBus as EventCardNumberEntered, and
 * choosing the list posts EventOpenSelection. The view fields must be bound and init called before
 * any click or radio change, because view stays null until then.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.utils.UiUtils;

class DepositViewHolder {
    private static final String EMPTY_STRING = "";

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.radio_card_num)
    RadioButton radioCardNumber;
    @BindView(R.id.card_num_layout)
    TextInputLayout inputLayout;
    @BindView(R.id.edit_text_card)
    EditText inputCardNumber;
    @BindView(R.id.radio_card_list)
    RadioButton radioCardList;
    @BindView(R.id.card_list_ll)
    LinearLayout cardListLl;
    @BindView(R.id.card_name)
    TextView cardNameTv;
    @BindView(R.id.client_name)
    TextView clientNameTv;
    @BindView(R.id.list_iv)
    ImageView listIv;
    @BindView(R.id.radio_bar_code)
    RadioButton radioBarCode;
    @BindView(R.id.void_radio)
    RadioButton void_radio;

    /**
     * Row whose tvSum, fl_result and tvResult show the outcome, and whose expandCollapse is called
     * after a number is confirmed or cleared.
     */
    private RecyclerAdapter.ViewHolder viewHolder;
    private PayPresenter.DepositState depositState;
    private String selectedCardName;
    /**
     * Set true once a non-empty number is confirmed in the field; while true, the radio_card_num
     * branch does not reopen or reset the input.
     */
    private boolean cardEntered = false;
    private String orderSum;
    private IAdapter view;

    DepositViewHolder(RecyclerAdapter.ViewHolder viewHolder, PayPresenter.DepositState depositState,
                      String cardName, String orderSum) {
        this.depositState = depositState;
        this.viewHolder = viewHolder;
        this.selectedCardName = cardName;
        this.orderSum = orderSum;
    }

    @OnClick(R.id.card_list_ll)
    void onCardListClicked() {
        view.onCardListSelected();
    }

    void scanDismissed() {
        void_radio.setChecked(true);
    }

    /**
     * Restores the layout from saved state and then installs the listeners. If init runs after a
     * number was confirmed, the field is reopened with that number. A list selection reopens the
     * card panel, and a scanned card only shows the result.
     */
    void init(IAdapter view) {
        this.view = view;
        if (cardEntered) {
            openInputLayout();
        }

        if (depositState.isSelectedFromList()) {
            openSelectCardLayout();
            showSelectedCard(selectedCardName, "Владелец");

            showResult(true, selectedCardName);
        }

        if (depositState.isCardScanned() && !selectedCardName.isEmpty()) {
            showResult(true, selectedCardName);
        }

        // Every choice first clears the adapter's selected card; the number and bar-code choices
        // also close the other panels and hide the result until a new card is given.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radio_card_list:
                    view.clearSelectedCard();
                    showResult(depositState.isSelectedFromList(), selectedCardName);
                    view.onCardListSelected();
                    sendEventOpenFragment();
                    break;
                case R.id.radio_card_num:
                    // Skipped while a number is confirmed, so a checked change on this button
                    // keeps the entered number and its result.
                    if (!cardEntered) {
                        radioCardNumber.setChecked(true);

                        view.clearSelectedCard();
                        closeSelectCardLayout();
                        openInputLayout();

                        showResult(false, "");
                    }

                    break;
                case R.id.radio_bar_code:
                    view.clearSelectedCard();
                    closeInputLayout();
                    closeSelectCardLayout();

                    showResult(false, "");

                    view.initBarScanner();

                    break;
            }
        });

        inputCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                selectedCardName = String.valueOf(inputCardNumber.getText());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        inputCardNumber.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Because && binds tighter than ||, the test reads as (event present and key is Enter) or
        // action is DONE; a DONE from the soft keyboard with a null event still passes.
        inputCardNumber.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() ==
                    KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                selectedCardName = String.valueOf(inputCardNumber.getText());
                if (!selectedCardName.isEmpty()){
                    showResult(true, selectedCardName);
                    cardEntered = true;
                    sendEvent(selectedCardName);
                    viewHolder.expandCollapse();
                } else {
                    showResult(false, selectedCardName);
                    UiUtils.collapse(inputLayout);
                    viewHolder.expandCollapse();
                    // cardEntered is held true while the button is unchecked. If the radio group
                    // listener runs for radio_card_num, its !cardEntered branch then does not
                    // reopen the field. The flag is reset to false right after.
                    cardEntered = true;
                    radioCardNumber.setChecked(false);
                    cardEntered = false;
                }
            }

            // Returning false leaves the action unconsumed, so the editor's default handling of it
            // still runs.
            return false;
        });
    }

    private void sendEvent(String cardNum) {
        RxBus.getInstance().post(new EventCardNumberEntered(cardNum));
    }

    private void sendEventOpenFragment() {
        RxBus.getInstance().post(new EventOpenSelection(true));
    }

    private void showSelectedCard(String card, String clientName) {
        if (!card.isEmpty()) {
            cardNameTv.setText(card);
            clientNameTv.setText(clientName);
        }
    }

    /**
     * With show false, the sum is made INVISIBLE rather than GONE, so it keeps its space while the
     * result frame and text are removed and emptied.
     */
    private void showResult(boolean show, String res) {
        if (show) {
            viewHolder.tvSum.setVisibility(View.VISIBLE);
            viewHolder.tvSum.setText(orderSum);
            viewHolder.fl_result.setVisibility(View.VISIBLE);
            viewHolder.tvResult.setVisibility(View.VISIBLE);
            viewHolder.tvResult.setText(res);
        } else {
            viewHolder.fl_result.setVisibility(View.GONE);
            viewHolder.tvResult.setVisibility(View.GONE);
            viewHolder.tvResult.setText("");
            viewHolder.tvSum.setVisibility(View.INVISIBLE);
        }
    }

    private void openSelectCardLayout() {
        radioCardList.setChecked(true);
        UiUtils.expand(cardListLl);
    }

    /**
     * Closing the panel also clears the chosen name and the list flag in depositState, so a later
     * init does not reopen the panel.
     */
    private void closeSelectCardLayout() {
        UiUtils.collapse(cardListLl);
        selectedCardName = EMPTY_STRING;
        depositState.setSelectedFromList(false);
    }

    private void openInputLayout() {
        inputCardNumber.setText(selectedCardName);
        UiUtils.expand(inputLayout);
    }

    private void closeInputLayout() {
        radioCardNumber.setChecked(false);
        cardEntered = false;
        UiUtils.collapse(inputLayout);
        view.hideSoftKeyBoard();
        selectedCardName = EMPTY_STRING;
    }

    /**
     * Collapses an unconfirmed number field and unchecks its button, using the same cardEntered
     * guard as the empty-confirmation case; a confirmed number is left alone.
     */
    void clearRadio() {
        if (!cardEntered){
            UiUtils.collapse(inputLayout);
            cardEntered = true;
            radioCardNumber.setChecked(false);
            cardEntered = false;
        }
    }
}

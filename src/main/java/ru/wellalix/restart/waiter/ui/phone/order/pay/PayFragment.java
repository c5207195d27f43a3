/*
 * Runs one payment of the order with a chosen pay type as a small state machine. Its five states
 * decide the screen's texts, image and visible blocks and what the bottom button does. Pay types
 * that need no card go straight to paying. Card pay types first look up the typed or scanned card
 * and check its balance, then pay. The order parameters are the activity's shared object, so the
 * card code, card id and paid flag set here are seen by the activity and survive rotation, while
 * network work goes through PayPresenter.
 */
package ru.wellalix.restart.waiter.ui.phone.order.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Objects;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.databinding.FragmentPayBinding;
import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.db.entities.OrderParams;
import ru.wellalix.rest.restaurant.db.entities.PayType;
import ru.wellalix.rest.restaurant.ui.utils.ToastUtils;
import ru.wellalix.restart.utils.TextUtils;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;
import ru.wellalix.restart.waiter.ui.phone.order.card.CardDialog;
import ru.wellalix.restart.waiter.utils.UiUtils;

import scanning.BarcodeProvider;

public class PayFragment extends BaseFragment implements BarcodeProvider.OnBarcodeScannedListener {

    /**
     * Host activity cast in onAttach; used to start scans and to register this fragment as a scan
     * listener.
     */
    BarcodeProvider barcodeProvider;
    private FragmentPayBinding binding;
    /**
     * Replaced by the "pay_type" argument in onCreate; this default instance is kept only when the
     * fragment has no arguments.
     */
    private PayType payType = new PayType ();
    private OrderParams orderParams;
    private PayPresenter presenter;

    /**
     * Empty means no payment error. A non-empty message, set only after a failed card payment,
     * sends updateViewState to CARD_PAY_ERROR and is shown as the error text.
     */
    private String cardError = "";
    private CardDialog dialog;

    /**
     * CASH_PAY_BEGIN waits to pay without a card, CARD_PAY_BEGIN waits for a card code,
     * CARD_PAY_CARD has a found card ready to pay, CARD_PAY_ERROR shows a failed card payment, and
     * ALL_PAY_END means the order is paid.
     */
    private enum ViewState {
        CASH_PAY_BEGIN,
        CARD_PAY_BEGIN,
        CARD_PAY_CARD,
        CARD_PAY_ERROR,
        ALL_PAY_END
    }

    private ViewState viewState = ViewState.CASH_PAY_BEGIN;

    /**
     * The pay type travels in the arguments bundle so it survives fragment recreation; onCreate
     * reads it back.
     */
    public static PayFragment newInstance (PayType _payType) {
        PayFragment fragment = new PayFragment ();
        Bundle args = new Bundle ();
        args.putSerializable ("pay_type", _payType);
        fragment.setArguments (args);
        return fragment;
    }

    @Override
    public void onAttach (@NonNull Context context) {
        super.onAttach (context);
        // This is the shared object, not a copy: changes made here are what PayActivity checks in
        // onBackPressed and retains across rotation.
        orderParams = ((IPayView)context).getOrderParams ();

        barcodeProvider = (BarcodeProvider)context;
        // Registered on each attach and removed in onDetach, so after rotation only the new
        // activity holds this listener.
        barcodeProvider.addOnBarcodeScannedListener (this);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // The instance is retained, so onCreate runs once across configuration changes. The
        // listener is registered in onAttach for each activity and onDetach removes it.
        setRetainInstance (true);

        presenter = new PayPresenter (getActivity ());

        Bundle b = getArguments ();
        if (b != null) {
            payType = (PayType)b.getSerializable ("pay_type");
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentPayBinding.inflate (inflater, container, false);

        setProgress (false);

        return binding.getRoot ();
    }

    @Override
    public void onViewCreated (@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated (view, savedInstanceState);

        // The toolbar belongs to the activity, so its title shows the pay type's name while this
        // fragment is displayed.
        Toolbar toolbar = getActivity ().findViewById(R.id.toolbar);
        toolbar.setTitle (payType.getName ());

        // Rebuilds the state from the data rather than from viewState, and runs on every new view,
        // including after rotation.
        updateViewState ();

        binding.btnBottom.setOnClickListener(view1 -> onBtnBottomClick ());
        binding.btnScanCard.setOnClickListener(view1 -> onBtnScanCardClick ());
    }

    @Override
    public void onDetach () {
        super.onDetach ();
        barcodeProvider.removeOnBarcodeScannedListener (this);
    }

    /**
     * Chooses by priority: a paid order wins, then for card pay types a stored error, otherwise
     * the starting state. For example, a card type that is not paid and has an empty cardError
     * gives CARD_PAY_BEGIN. CARD_PAY_CARD is reached only through onAddCard.
     */
    private void updateViewState () {
        if (orderParams.getPaid ()) {
            setViewState (ViewState.ALL_PAY_END);
        } else if (payType.getChooseCard ()) {
            if (!Objects.equals (cardError, "")) {
                setViewState (ViewState.CARD_PAY_ERROR);
            } else {
                setViewState (ViewState.CARD_PAY_BEGIN);
            }
        } else {
            setViewState (ViewState.CASH_PAY_BEGIN);
        }
    }

    /**
     * One button serves every state: it pays in CASH_PAY_BEGIN and CARD_PAY_CARD and looks up the
     * card in CARD_PAY_BEGIN. In the error and paid states it goes back through the activity,
     * which decides between popping the back stack and leaving the screen.
     */
    private void onBtnBottomClick () {
        switch (viewState) {
            case CASH_PAY_BEGIN :
            case CARD_PAY_CARD :
                pay ();
                break;
            case CARD_PAY_BEGIN :
                addCard ();
                break;
            case CARD_PAY_ERROR :
                getActivity ().onBackPressed ();
                break;
            case ALL_PAY_END :
                getActivity ().onBackPressed ();
                break;
        }
    }

    private void onBtnScanCardClick () {
        barcodeProvider.startScanning ();
    }

    private void addCard () {
        // The typed code is stored on the shared order and the old card id is cleared first, so no
        // previous card id stays attached while the lookup runs or after it fails.
        orderParams.setCardCode (binding.etCardNum.getText().toString ());
        orderParams.setCardId ("");
        if (TextUtils.isEmpty (orderParams.getCardCode ())) {
            ToastUtils.showShort ("Не заполнен код карты");
            return;
        }
        // The total is passed so the presenter can reject a card whose balance is lower; on
        // success onAddCard records the card id and moves to CARD_PAY_CARD.
        setProgress (true);
        presenter.getCardByCode (orderParams.getCardCode (), payType.getId (), orderParams.getTotal ())
                .subscribe(card -> {
                    onAddCard (card);
                    setProgress (false);
                },throwable -> {
                    onAddCardError (throwable);
                    setProgress (false);
                });
    }

    private void onAddCardError (Throwable throwable) {
        // The message of the root error is compared with "3" and "800" to pick fixed texts, the
        // first of which includes the entered card code; any other value shows the message of its
        // cause.
        throwable = UiUtils.parserRootError (throwable, getActivity ());
        String msg = throwable.getCause ().getMessage ();
        if (Objects.equals (throwable.getMessage (), "3")) {
            msg = String.format ("Карта с номером '%s' не найдена", orderParams.getCardCode ());
        } else if (Objects.equals (throwable.getMessage (), "800")) {
            msg = "Нет соединения";
        }
        ToastUtils.showShort (msg);
    }

    private void onAddCard (Card card) {
        // Only the id is taken from the card; the code stays as typed and appears in the
        // CARD_PAY_CARD description.
        orderParams.setCardId (card.getId ());
        setViewState (ViewState.CARD_PAY_CARD);
    }

    private void pay () {
        setProgress (true);
        // The presenter's chain runs on an IO thread and blocks while polling, so results are
        // moved back to the main thread here before any view is touched.
        presenter.pay (orderParams, payType)
                .observeOn (AndroidSchedulers.mainThread ())
                .subscribe(responses -> {
                    onPay ();
                    setProgress (false);
                }, throwable -> {
                    onPayError (throwable);
                    setProgress (false);
                });
    }

    private void onPayError (Throwable throwable) {
        // For card pay types the message is kept and the screen switches to CARD_PAY_ERROR, whose
        // button goes back. For other types the state stays, and the re-enabled button allows
        // another try.
        throwable = UiUtils.parserRootError (throwable, getActivity ());
        String msg = throwable.getCause ().getMessage ();
        ToastUtils.showShort (msg);
        if (payType.getChooseCard ()) {
            cardError = msg;
            updateViewState ();
        }
    }

    private void onPay () {
        // Marking the shared order paid makes the activity's back handling leave the flow, and the
        // bus event asks the orders list to refresh.
        orderParams.setPaid (true);
        setViewState (ViewState.ALL_PAY_END);
        presenter.updateOrderList ();
    }

    /**
     * Disabling the bottom button while a request runs keeps a second tap from starting another
     * lookup or payment.
     */
    private void setProgress (Boolean enable) {
        if (enable) {
            binding.pbProgress.setVisibility (View.VISIBLE);
        } else {
            binding.pbProgress.setVisibility (View.GONE);
        }
        binding.btnBottom.setEnabled (!enable);
    }

    private void setViewState (ViewState _viewState) {
        viewState = _viewState;
        updateView ();
    }

    /**
     * The order header fields are refilled on every state change; each branch then sets the
     * visibility of the same five views, so no state inherits another's layout.
     */
    private void updateView () {
        binding.tvOrderName.setText (orderParams.getOrderName ());
        binding.tvAreaName.setText (orderParams.getAreaName ());
        binding.tvObjectName.setText (orderParams.getObjectName ());
        binding.tvOrderSum.setText (orderParams.getTotalText ());
        switch (viewState) {
            case CASH_PAY_BEGIN :
                binding.llInfo.setVisibility (View.VISIBLE);
                binding.llError.setVisibility (View.GONE);
                binding.tvDescription.setVisibility (View.GONE);
                binding.tvOrderSum.setVisibility (View.VISIBLE);
                binding.llEditCard.setVisibility (View.GONE);

                binding.btnBottom.setText ("Пробить чек");
                binding.ivImage.setImageResource (R.drawable.ic_order_pay_cash);
                break;
            case CARD_PAY_BEGIN :
                binding.llInfo.setVisibility (View.VISIBLE);
                binding.llError.setVisibility (View.GONE);
                binding.tvDescription.setText ("Введите номер карты или сканируйте карту");
                binding.tvDescription.setVisibility (View.VISIBLE);
                binding.tvOrderSum.setVisibility (View.GONE);
                // Restores the code last stored on the order, so a retried lookup keeps what was
                // typed.
                binding.etCardNum.setText (orderParams.getCardCode ());
                binding.llEditCard.setVisibility (View.VISIBLE);

                binding.btnBottom.setText ("Добавить карту");
                binding.ivImage.setImageResource (R.drawable.ic_order_pay_card_add);
                break;
            case CARD_PAY_CARD :
                binding.llInfo.setVisibility (View.VISIBLE);
                binding.llError.setVisibility (View.GONE);
                binding.tvDescription.setText (String.format ("Номер карты \n%s", orderParams.getCardCode ()));
                binding.tvDescription.setVisibility (View.VISIBLE);
                binding.tvOrderSum.setVisibility (View.VISIBLE);
                binding.llEditCard.setVisibility (View.GONE);

                binding.btnBottom.setText ("Оплатить");
                binding.ivImage.setImageResource (R.drawable.ic_order_pay_card);
                break;
            case CARD_PAY_ERROR :
                binding.tvErrorMessage.setText (cardError);
                binding.llInfo.setVisibility (View.GONE);
                binding.llError.setVisibility (View.VISIBLE);
                binding.tvDescription.setVisibility (View.VISIBLE);
                binding.tvOrderSum.setVisibility (View.GONE);
                binding.llEditCard.setVisibility (View.GONE);

                binding.btnBottom.setText ("Выбрать другой способ оплаты");
                binding.ivImage.setImageResource (R.drawable.ic_order_pay_card_err);
                break;
            case ALL_PAY_END:
                binding.llInfo.setVisibility (View.VISIBLE);
                binding.llError.setVisibility (View.GONE);
                binding.tvDescription.setVisibility (View.GONE);
                // The sum label is reused for the paid notice, replacing the total set above.
                binding.tvOrderSum.setText ("Заказ оплачен");
                binding.tvOrderSum.setVisibility (View.VISIBLE);
                binding.llEditCard.setVisibility (View.GONE);

                binding.btnBottom.setText ("Завершить");
                binding.ivImage.setImageResource (R.drawable.ic_print_check);
                break;
        }
    }

    @Override
    public void onCodeScanned (String code, String type) {
        // Called both through the listener set for camera scans and directly by the activity for
        // NFC reads; the format argument is not used.
        if (viewState == ViewState.CARD_PAY_BEGIN) {
            // Заполнение поля ввода кода карты
            binding.etCardNum.setText (code);
        } else {
            // Сообщение о коде карты
            ToastUtils.showShort (String.format ("Номер карты: %s", code));
        }
    }
}

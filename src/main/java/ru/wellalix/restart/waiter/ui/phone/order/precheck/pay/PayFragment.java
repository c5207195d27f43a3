/*
 * Drives the order payment screen. It shows the order sum and an expandable list built by
 * RecyclerAdapter, takes a cash amount typed on two on-screen keyboards, and swaps
 * precheck_container to card selection or back to the precheck. A PayPresenter held by the
 * application receives this view in onViewCreated and is asked for the order sum there, and for
 * the rest of the data once the enter animation ends; the list is rebuilt whenever makeAdapter is
 * called. Key presses from CashKeyboardAdapter return through onKeyboardButtonClick, which edits
 * et_cash_sum and passes finished amounts to presenter.setCash. The keyboard adapters exist only
 * after showKeyboard has run once for the current view.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.transitionseverywhere.TransitionManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;
import ru.wellalix.restart.waiter.ui.phone.order.precheck.OnBackPressedListener;
import ru.wellalix.restart.waiter.ui.phone.order.precheck.PrecheckFragment;
import ru.wellalix.restart.waiter.ui.phone.order.precheck.coupon.CouponItem;
import ru.wellalix.restart.waiter.ui.phone.order.precheck.deposit.CardListFragment;

import scanning.IntentIntegrator;

public class PayFragment extends BaseFragment implements IPayView, OnBackPressedListener,
        IAdapter, CashKeyboardAdapter.ICashKeyboardView {

    /**
     * Replaced on each makeAdapter call; doOnBack, clickApply and the scanner's dismiss listener
     * dereference it, so they expect makeAdapter to have run.
     */
    private RecyclerAdapter mAdapter;
    private PayPresenter presenter;
    /**
     * Read from the arguments in onCreate, stays null when none were supplied, and is passed as is
     * to getOrderSum.
     */
    private String orderId;

    private Unbinder unbinder;

    /**
     * Argument key under which openCardListFragment hands the card id to CardListFragment.
     */
    public static final String SELECTED_CARD_ID = "selectedId";
    public static final String PARAM_ORDER_ID = "order_id";

    @BindView(R.id.expand_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.rv_fragment_pay_cash_templates_keyboard) RecyclerView mCashNotesKeyboardRecyclerView;
    @BindView(R.id.rv_fragment_pay_cash_numeric_keyboard) RecyclerView mCashNumericKeyboardRecyclerView;
    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.ll_expandable_recycler_view_container) LinearLayout expandableRecyclerViewContainer;
    @BindView(R.id.ll_order_sum_panel) View orderSumPanel;
    @BindView(R.id.tv_order_sum_value) TextView orderValueTv;

    @BindView(R.id.rv_fragment_pay_keyboard_major_container) View mKeyboardMajorContainer;
    @BindView(R.id.numeric_keyboard_grid) View numericKeyboardGrid;
    @BindView(R.id.note_keyboard_grid) View noteKeyboardGrid;
    @BindView(R.id.note_keyboard_adjustable_height_line) View noteKeyboardAdjustableHeightLine;
    @BindView(R.id.fragment_pay_keyboard_minor_container) View mKeyboardMinorContainer;
    @BindView(R.id.ll_buttons) LinearLayout llButtons;
    @BindView(R.id.fabApply) FloatingActionButton fabApply;

    /**
     * The templates adapter is constructed with false and the numeric one with true; both stay
     * null until the keyboard is first shown.
     */
    private CashKeyboardAdapter mCashTemplatesKeyboardAdapter;
    private CashKeyboardAdapter mCashNumericKeyboardAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so orderId and presenter survive them
        // without the arguments being read again.
        setRetainInstance(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getString(PARAM_ORDER_ID);
        }

        // The presenter lives on the application object, not on this fragment;
        // backToPrecheckFragment clears it there before leaving the screen.
        presenter = App.getApp().getPayPresenter();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A freshly inflated view has no keyboard adapters yet, so the next showKeyboard has to
        // build them again.
        isKeyboardPrepared = false;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the activity's toolbar; this local hides the bound field of the same name, and its
        // back arrow goes through the same doOnBack as the hardware key.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(getActivity(), R.drawable.vector_arrow_back));
        toolbar.setNavigationOnClickListener(v -> doOnBack());
        toolbar.setTitle(R.string.title_payment);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The view is attached before the sum is requested for the orderId taken in onCreate.
        presenter.setView(this);
        presenter.getOrderSum(orderId);
    }

    /**
     * Reset in onCreateView so each newly inflated view gets its own keyboard adapters.
     */
    boolean isKeyboardPrepared = false;
    /**
     * Makes the keyboard container visible and creates both keyboard adapters the first time the
     * keyboard is shown for the current view; later calls return at once. onKeyboardButtonClick
     * relies on these adapters, so the keyboard must be shown before any key is handled.
     */
    void prepareKeyboardOnceBeforeShow() {
        if (isKeyboardPrepared)
            return;

        if (mKeyboardMajorContainer != null) {
            mKeyboardMajorContainer.setVisibility(View.VISIBLE);
            keyboardInit();
        }

        isKeyboardPrepared = true;
    }

    @Override
    public void makeAdapter(PayPresenter.DepositState depositState,
                            String cardName,
                            List<CouponItem> couponItemList,
                            String orderSum,
                            boolean openDeposit,
                            float cashSum) {

        // Layout changes inside container_count are animated only when the activity has that view;
        // otherwise the adapter is swapped with no transition.
        ViewGroup con = ((ViewGroup) getActivity().findViewById(R.id.container_count));
        if (con != null)
            TransitionManager.beginDelayedTransition(con);

        // A new adapter is built on each call instead of updating the old one, so any state the
        // previous adapter held is dropped in favour of the values passed here.
        mAdapter = new RecyclerAdapter(getActivity());
        mAdapter.setView(this);
        mAdapter.setCardName(cardName);
        mAdapter.setDepositState(depositState);
        mAdapter.setCouponModel(couponItemList);
        mAdapter.setOrderValue(orderSum);
        mAdapter.setExpandDeposit(openDeposit);
        mAdapter.setCashSum(cashSum);
        mRecyclerView.setAdapter(mAdapter);
    }



    @Override
    public void backToPrecheckFragment() {
        App.getApp().clearPayPresenter();

        // Reuses a PrecheckFragment already registered under its class-name tag, else creates one,
        // and tags it the same way so later lookups find it.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(PrecheckFragment.class.getName());
        if (fragment == null) {
            fragment = new PrecheckFragment();
        }

        // replace removes this fragment from precheck_container: exit_to_right animates it out
        // while fadein_and_right brings the precheck in.
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fadein_and_right, R.anim.exit_to_right)
                .replace(R.id.precheck_container, fragment, PrecheckFragment.class.getName())
                .commit();
    }

    @Override
    public void onCardListSelected() {
        presenter.cardListSelected();
    }

    @Override
    public void openCardListFragment(String id) {
        // The selected id travels under SELECTED_CARD_ID; an instance already found by tag is
        // reused and only its arguments are replaced.
        Bundle bundle = new Bundle();
        bundle.putString(SELECTED_CARD_ID, id);

        Fragment fragment = getActivity().getSupportFragmentManager()
                .findFragmentByTag(CardListFragment.class.getName());
        if (fragment == null) {
            fragment = new CardListFragment();
        }
        fragment.setArguments(bundle);

        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.fadeout_and_left)
                .replace(R.id.precheck_container, fragment, CardListFragment.class.getName())
                .commit();
    }

    @Override
    public void onCashEditClicked(String cash) {
    }

    @Override
    public void notifyThatCashTaken(float cashSum) {
        //noinspection ConstantConditions
        String currency = getContext().getString(R.string.title_currency);
        // Two decimals in the device locale, so 150.5 shows as 150.50 or 150,50 depending on the
        // locale's decimal separator.
        String formattedString = String.format(Locale.getDefault(), "%.2f", cashSum);
        Toast.makeText(getContext(), getString(R.string.guest_cash) + " "
                + formattedString + " " + currency, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notifyThatCouponTaken(float couponSum) {
        //noinspection ConstantConditions
        String currency = getContext().getString(R.string.title_currency);
        // Formatted exactly like the cash toast above.
        String formattedString = String.format(Locale.getDefault(), "%.2f", couponSum);
        Toast.makeText(getContext(), getString(R.string.text_coupon_selected) + " "
                + formattedString + " " + currency, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void nonifyThatCardSelected(String cardNumber) {
        Toast.makeText(getContext(), getString(R.string.text_card_selected) + " " + cardNumber, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showKeyboard(boolean immediately) {
        prepareKeyboardOnceBeforeShow();

        // A zero duration puts the keyboard at its final position without visible sliding;
        // otherwise it slides up over 500 ms.
        YoYo.with(Techniques.SlideInUp)
                .duration(immediately ? 0 : 500)
                .onEnd(animator -> {})
                .playOn(mKeyboardMajorContainer);
    }

    @Override
    public void hideKeyboard(boolean immediately, YoYo.AnimatorCallback onAnimEnd) {
        YoYo.with(Techniques.SlideOutDown)
                .duration(immediately ? 0 : 500)
                .onEnd(onAnimEnd == null ? animator -> {} : onAnimEnd)
                .playOn(mKeyboardMajorContainer);
    }

    /**
     * Sets the list's LinearLayout weight to leave room for the keyboard. With a 1000 px
     * container, a 200 px order-sum panel and a 300 px keyboard, the usable 800 gives (800 - 300)
     * / 800 = 0.625 when collapsing; expanding restores weight 1.
     */
    private void adjustRecyclerSpaceForCashKeyboard(boolean collapse) {
        int containerHeight = expandableRecyclerViewContainer.getHeight();
        int kbdHeight = mKeyboardMinorContainer.getHeight();

        containerHeight -= orderSumPanel.getHeight();

        // A zero usable height, as before the first layout pass, would make the ratio divide by
        // zero.
        if (containerHeight == 0)
            return;

        float collapsedRatio = (float)(containerHeight - kbdHeight) / containerHeight;
        LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) mRecyclerView.getLayoutParams());
        lp.weight = collapse ? collapsedRatio : 1;
    }

    @Override
    public boolean doOnBack() {
        // Acts only while a fragment tagged with this class's name is in the manager, yet the
        // press is reported as handled in every case.
        Fragment currFragment = getActivity().getSupportFragmentManager().findFragmentByTag(PayFragment.class.getName());
        if (currFragment != null) {
            hideSoftKeyBoard();
            // A press while the list is expanded only collapses it through backExpand; the screen
            // is left on a press when nothing is expanded.
            if (mAdapter.isExpand()) {
                mAdapter.backExpand();
            } else {
                backToPrecheckFragment();
            }
        }
        return true;
    }

    @Override
    public void checkIsChosenCoupon() {
        presenter.isChosenCoupon();
    }

    @Override
    public void initBarScanner() {
        // Waits one second off the main thread, then opens the scanner on the main thread; any
        // error is swallowed by the empty handler.
        Observable.just(true)
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(val ->
                {
                    //Запуск сканнера штрих-кодов

                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    integrator.initiateScan()
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // When the scanner dialog is dismissed, swiping is re-enabled
                                    // on the list and every row is rebound.
                                    mAdapter.setSwipe(true);
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                }, throwable -> {});
    }

    @Override
    public void setOrderSum(String orderSum) {
        orderValueTv.setText(orderSum);
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void clearSelectedCard() {
        presenter.clearSelectedCard();
    }

    @Override
    public void onDestroy() {
        // Releases the view bindings; with setRetainInstance this runs only when the fragment is
        // finally destroyed, not on rotation.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Empties et_cash_sum so digits start from a blank amount; switching back to templates leaves
     * the field untouched.
     */
    void switchToNumericKeyboard() {
        mCashNotesKeyboardRecyclerView.setVisibility(View.INVISIBLE);
        noteKeyboardGrid.setVisibility(View.INVISIBLE);

        mCashNumericKeyboardRecyclerView.setVisibility(View.VISIBLE);
        numericKeyboardGrid.setVisibility(View.VISIBLE);

        EditText et = (EditText) getView().findViewById(R.id.et_cash_sum);
        if (et != null)
            et.setText("");
    }

    void switchToTemplatesKeyboard() {
        mCashNotesKeyboardRecyclerView.setVisibility(View.VISIBLE);
        noteKeyboardGrid.setVisibility(View.VISIBLE);

        mCashNumericKeyboardRecyclerView.setVisibility(View.INVISIBLE);
        numericKeyboardGrid.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onButtonsHeightMeasured(final int height, final boolean isNumericKeyboard) {
        // высота подгоняется только для клавиатуры купюр
        if (!isNumericKeyboard) {
            // setLayoutParams is what makes the new height trigger a relayout.
            ViewGroup.LayoutParams lp = noteKeyboardAdjustableHeightLine.getLayoutParams();
            lp.height = height;
            noteKeyboardAdjustableHeightLine.setLayoutParams(lp);
        }
    }

    /**
     * Applies one key press to et_cash_sum, which is looked up in the activity, and does nothing
     * when that field is absent. The numeric adapter supplies the decimal separator for both
     * keyboards, so keyboardInit must already have run. sum is the text as it would read with val
     * appended; it is computed once, before any edit below, and is reused for the padding and the
     * final append check.
     */
    @Override
    public void onKeyboardButtonClick(int pos, String val, boolean isNumericKeyboard) {
        EditText et;
        et = (EditText) (getActivity().findViewById(R.id.et_cash_sum));
        String numberPoint = mCashNumericKeyboardAdapter.getNumberPoint();
        // Escaped so the separator is matched literally in the pattern below.
        String regNumberPoint = "\\" + numberPoint;

        // Accepts digits with a trailing separator and up to two decimals, or digits, whitespace
        // and further text: with separator ',', the strings 12, 12,3 and 12,34 match while 12,345
        // does not.
        Pattern num = Pattern.compile("\\d+" + regNumberPoint + "\\d\\d|\\d+|\\d+" + regNumberPoint + "\\d|" +
                "\\d+\\s.+|\\d+" + regNumberPoint);

        if (et != null) {
            String str = et.getText().toString();
            String sum = str + val;

            if (isNumericKeyboard) { // numeric key note pressed
                if (mCashNumericKeyboardAdapter.buttonIsSwitcher(pos)) {
                    switchToTemplatesKeyboard();
                } else {
                    et.setSelection(et.getText().length(), et.getText().length());
                    String s = "";
                    // The key that checkButtonIsOk accepts pads the amount and sends it to the
                    // presenter. The separator's distance from the end of sum picks the padding:
                    // last character adds "00", second to last adds "0", third to last keeps str.
                    // For example, str "12,5" with a one-character val puts the separator third
                    // from the end, so s stays "12,5" and setCash gets 12.5.
                    if (mCashNumericKeyboardAdapter.checkButtonIsOk(pos)) {
                        if (sum.contains(numberPoint)) {
                            final int leftShift = 1;
                            int xx = sum.length() - leftShift;
                            int x = sum.length() - 2;
                            int xd = sum.length() - 3;
                            if (sum.indexOf(numberPoint) == xx) {
                                s = str + "00";
                                float f = stringToFloat(s.replace(numberPoint, "."));
                                presenter.setCash(f);
                            } else if (sum.indexOf(numberPoint) == x) {
                                s = str + "0";
                                float f = stringToFloat(s.replace(numberPoint, "."));
                                presenter.setCash(f);
                            } else if (sum.indexOf(numberPoint) == xd) {
                                s = str;
                                float f = stringToFloat(s.replace(numberPoint, "."));
                                presenter.setCash(f);
                            }
                        } else {
                            // Without a separator, two zero decimals are appended, and an empty
                            // field starts from 0: with separator ',', "150" becomes "150,00" and
                            // setCash gets 150.0.
                            if (str.isEmpty()) {
                                s = "0" + numberPoint + "00";
                            } else {
                                s = str + numberPoint + "00";
                            }
                            float f = stringToFloat(s.replace(numberPoint, "."));
                            presenter.setCash(f);
                        }
                        et.setText(s);
                        et.setSelection(et.getText().length(), et.getText().length());
                        mAdapter.notifyThatCashEditFilled();
                    }
                }

                // Every numeric key, including the switcher and the confirm key, continues through
                // the checks below. Backspace dispatches a DEL key event, which removes the
                // character before the cursor; the cursor was moved to the end above, so the last
                // character goes.
                if (mCashNumericKeyboardAdapter.buttonIsBackspace(pos) && !str.isEmpty()) {
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    et.dispatchKeyEvent( keyEvent );
                    et.setSelection(et.getText().length(), et.getText().length());
                }

                // A field holding just "0" accepts only the separator next, so an amount like 05
                // cannot be typed.
                if (et.getText().toString().equals("0") && !val.equals(numberPoint)) {
                    return;
                }

                // Once the text is longer than 8 characters, further input is refused with a
                // toast.
                if (et.getText().toString().length() > 8) {
                    //noinspection ConstantConditions
                    Toast.makeText(getContext(), R.string.too_many_symbols, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The append is checked against sum, built from the text before this press, so a
                // key that would break the pattern, such as a third decimal, is ignored.
                if (num.matcher(sum).matches()) {
                    et.append(val);
                    et.setSelection(et.getText().length(), et.getText().length());
                }
            } else { // templates note pressed
                if (mCashTemplatesKeyboardAdapter.buttonIsSwitcher(pos)) {
                    switchToNumericKeyboard();
                } else {
                    et.setSelection(et.getText().length(), et.getText().length());
                    // Blank template cells do nothing, and the template backspace clears the whole
                    // field rather than one character.
                    if (mCashTemplatesKeyboardAdapter.buttonIsEmpty(pos)) {
                        return;
                    }
                    if (mCashTemplatesKeyboardAdapter.buttonIsBackspace(pos)){
                        et.setText("");
                        mAdapter.notifyThatCashEditEmpty();
                        return;
                    }

                    // A value of digits, whitespace and text becomes a fraction built from all its
                    // digits; any other value gets two zero decimals. With separator ',', "500"
                    // gives "500,00" (setCash 500.0), and "50 " followed by text gives "0,50"
                    // (setCash 0.5).
                    final String template = val.matches("\\d+\\s.+")? "0" + numberPoint + val.replaceAll("\\D", ""): val + numberPoint + "00";
                    et.setText(template);
                    et.setSelection(et.getText().length(), et.getText().length());
                    presenter.setCash(stringToFloat(template.replace(numberPoint, ".")));
                    mAdapter.notifyThatCashEditFilled();
                }
            }
        }
    }

    @Override
    public void setVisibilityButtons(int visibility) {
        llButtons.setVisibility(visibility);
    }

    @Override
    public void notifyThatVisibilityShouldBeApplied(int visibility) {
        fabApply.setVisibility(visibility);
    }

    /**
     * Collapses the expanded list, then asks the presenter whether a coupon was chosen.
     */
    @OnClick(R.id.fabApply)
    void clickApply(){
        mAdapter.backExpand();
        checkIsChosenCoupon();
    }

    /**
     * Callers replace the separator with "." first; text without a point is parsed as an integer
     * and widened, so "150" yields 150.0 while "12.5" yields 12.5.
     */
    private float stringToFloat(String string) {
        if (!string.contains("."))
            return Integer.valueOf(string);
        else
            return Float.valueOf(string);
    }

    /**
     * Both keyboards are three-column grids, and each adapter gets this fragment as its callback.
     */
    void keyboardInit() {
        mCashTemplatesKeyboardAdapter = new CashKeyboardAdapter(getActivity(), this, false);
        mCashNotesKeyboardRecyclerView.setLayoutManager(
                new GridLayoutManager(getActivity(), 3));
        mCashNotesKeyboardRecyclerView.setAdapter(mCashTemplatesKeyboardAdapter);

        mCashNumericKeyboardAdapter = new CashKeyboardAdapter(getActivity(), this, true);
        mCashNumericKeyboardRecyclerView.setLayoutManager(
                new GridLayoutManager(getActivity(), 3));
        mCashNumericKeyboardRecyclerView.setAdapter(mCashNumericKeyboardAdapter);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Falls back to loading nextAnim itself when the base class supplies no animation.
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

        if(anim == null && nextAnim != 0) {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        // Only entering animations schedule the data request, timed to the animation's length plus
        // 30 ms; with no animation at all, getData is not called from here.
        if (anim != null && enter) {
            final Animation finanim = anim;
            // данные запрашиваются после окончания анимации входа
            Observable.timer(anim.getDuration() + 30, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // The animation is cancelled in case it has not quite finished, then the
                        // presenter is asked for the data.
                        finanim.cancel();
                        presenter.getData();
                    });
        }

        return anim;
    }
}

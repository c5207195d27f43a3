/*
 * Drives a fixed four-row payment list (cash, bank card, deposit card, coupon), in which each row
 * is an expandable header above a content container. onCreateViewHolder inflates the shared header
 * frame and adds a per-row content layout, and onBindViewHolder sets titles and icons and records
 * each holder in mList by position. ViewHolder.expandCollapse then uses mList to slide the other
 * headers away before opening a row, or to bring them back after closing it. Header clicks are
 * disabled while these animations run and are re-enabled in the last listener. The setters must be
 * called before the rows are created, because some of their values are handed to child holders at
 * creation.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.order.precheck.coupon.CouponItem;
import ru.wellalix.restart.waiter.utils.MyAnimationListener;
import ru.wellalix.restart.waiter.utils.UiUtils;

class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must match the four PAYMENT_ constants. Each position is one payment method and also serves
     * as its view type.
     */
    private static final int ITEMS_COUNT = 4;

    /**
     * These values act as positions, view types and mList keys, so the row order is fixed: cash
     * first, coupon last.
     */
    private static final int PAYMENT_CASH = 0;
    private static final int PAYMENT_BANK_CARD = 1;
    private static final int PAYMENT_DEPOSIT_CARD = 2;
    private static final int PAYMENT_COUPON = 3;

    /**
     * Receives the keyboard, coupon-visibility and coupon-check callbacks. It is handed to the
     * deposit holder when that row is created.
     */
    private IAdapter view;

    /**
     * While this is true, each holder attached to the window goes through expandDeposit.
     */
    private boolean expandDeposit = false;
    /**
     * A one-shot flag. The next bind of the deposit row calls scanDismissed and then clears the
     * flag.
     */
    private boolean swipe = false;
    private String cardName = "";
    private String orderValue = "";
    /**
     * A negative sentinel meaning no cash amount is set. onBindViewHolder shows a sum only when
     * the value is above zero.
     */
    private float mCashSum = -100;

    private PayPresenter.DepositState depositState;

    /**
     * Holds the holders keyed by adapter position and is filled in onBindViewHolder; a rebind of
     * the same position replaces the entry. The loops below read keys 0 to size-1. Holders work
     * out which row they are by comparing themselves by identity against these entries.
     */
    private HashMap<Integer, ViewHolder> mList;
    private List<CouponItem> mCouponItemList;
    private Context mContext;


    RecyclerAdapter(Context ctx) {
        mContext = ctx;
        mList = new LinkedHashMap<>();
    }

    public void setExpandDeposit(boolean expandDeposit) {
        this.expandDeposit = expandDeposit;
    }

    void setSwipe(boolean swipe) {
        this.swipe = swipe;
    }

    void setOrderValue(String value) {
        this.orderValue = value;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    void setDepositState(PayPresenter.DepositState state) {
        this.depositState = state;
    }

    public void setView(IAdapter iAdapter) {
        this.view = iAdapter;
    }

    /**
     * Returning the position gives each of the four rows its own view type. onCreateViewHolder can
     * then inflate different content per row, and RecyclerView only reuses a holder for the same
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The list reference is passed to CouponViewHolder.init when the coupon row is created, so
     * replacing it afterwards doesn't reach that row.
     */
    void setCouponModel(List<CouponItem> couponItem) {
        mCouponItemList = couponItem;
    }

    public void setCashSum(float sum) {
        this.mCashSum = sum;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).
                inflate(R.layout.expandable_header_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        switch (viewType){
            case PAYMENT_CASH:
                View cashView = LayoutInflater.from(mContext)
                        .inflate(R.layout.fragment_pay_cash, null);
                viewHolder.container.addView(cashView);
                // The cash binding object isn't kept. Later code reaches et_cash_sum through
                // container.findViewById instead.
                CashViewHolder cashViewHolder = new CashViewHolder();
                ButterKnife.bind(cashViewHolder, cashView);
                break;

            case PAYMENT_BANK_CARD:
                View bankCardView = LayoutInflater.from(mContext)
                        .inflate(R.layout.bank_card_layout, null);
                viewHolder.container.addView(bankCardView);
                break;

            case PAYMENT_DEPOSIT_CARD:
                View depositCardView = LayoutInflater.from(mContext).
                        inflate(R.layout.deposit_card_layout, null);
                viewHolder.container.addView(depositCardView);
                // depositState, cardName and orderValue are read at this point, so their setters
                // must run before the row is created. Reassigning those fields later doesn't reach
                // this holder.
                DepositViewHolder depositViewHolder = new DepositViewHolder(viewHolder,
                        depositState, cardName, orderValue);
                viewHolder.depositViewHolder = depositViewHolder;
                // Binding happens before init, so the fields from deposit_card_layout are already
                // set when init runs.
                ButterKnife.bind(depositViewHolder, depositCardView);
                depositViewHolder.init(view);
                break;

            case PAYMENT_COUPON:
                View couponCardView = LayoutInflater.from(mContext)
                        .inflate(R.layout.coupon_card_layout, null);
                viewHolder.container.addView(couponCardView);
                CouponViewHolder couponViewHolder = new CouponViewHolder(viewHolder);
                ButterKnife.bind(couponViewHolder, couponCardView);
                couponViewHolder.init(mContext, mCouponItemList);
                break;

            default:
                break;
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        switch (position) {
            case PAYMENT_CASH:
                EditText editText = myHolder.container.findViewById(R.id.et_cash_sum);
                // Example: an mCashSum of 1500 formats as 1500.00 (or 1500,00 under a comma
                // locale) and fills both the header sum and the cash field. The -100 default skips
                // this step.
                if (mCashSum > 0) {
                    String res = String.format(Locale.getDefault(), "%.2f", mCashSum);
                    myHolder.tvSum.setText(res);
                    if (editText != null) {
                        editText.setText(res);
                    }
                    myHolder.tvSum.setVisibility(View.VISIBLE);
                }
                myHolder.tvTitle.setText(mContext.getResources().getString(R.string.title_cash));
                myHolder.icon.setImageResource(R.drawable.selector_ic_cash);
                editText.setInputType(InputType.TYPE_NULL);
                if (editText != null) {
                    editText.requestFocus();
                }
                mList.put(0, myHolder);
                break;

            case PAYMENT_BANK_CARD:
                myHolder.tvTitle.setText(mContext.getResources().getString(R.string.title_bank_card));
                myHolder.icon.setImageResource(R.drawable.selector_ic_card);
                mList.put(1, myHolder);
                break;

            case PAYMENT_DEPOSIT_CARD:
                if (swipe) {
                    // depositViewHolder is set only for this row in onCreateViewHolder, so it
                    // exists here.
                    myHolder.depositViewHolder.scanDismissed();
                    swipe = false;
                }
                myHolder.tvTitle.setText(mContext.getResources().getString(R.string.title_deposit_card));
                // The highlighted icon is used only when a card was picked from the list or
                // scanned and cardName isn't empty. depositState must be set before this row
                // binds.
                if ((depositState.isSelectedFromList() ||
                        depositState.isCardScanned()) &&
                        !cardName.equals("")) {
                    myHolder.icon.setImageResource(R.drawable.selector_ic_deposit_expand);

                } else {
                    myHolder.icon.setImageResource(R.drawable.selector_ic_deposit);
                }
                mList.put(2, myHolder);
                break;

            case PAYMENT_COUPON:
                myHolder.tvTitle.setText(mContext.getResources().getString(R.string.title_coupon));
                myHolder.icon.setImageResource(R.drawable.selector_ic_coupon);
                mList.put(3, myHolder);
                break;

            default:
                break;
        }

    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // RecyclerView binds before it attaches, so mList already holds this holder when
        // expandDeposit looks it up.
        if (expandDeposit) {
            expandDeposit(holder);
        }
    }

    /**
     * Rows other than the deposit row get their header collapsed. The deposit row gets its
     * container expanded, its arrow turned to 90 degrees with zero duration, and its expanded icon
     * and title colour applied. Clicks stay off until the deposit container's expansion ends, and
     * that end also flips its expand flag.
     */
    private void expandDeposit(@NonNull final RecyclerView.ViewHolder holder) {
        setViewsClickable(false);//отключаем возможность нажатия
        final ViewHolder viewHolder = mList.get(holder.getAdapterPosition());
        if (holder.getAdapterPosition() != 2) {
            Animation animI = UiUtils.collapse(viewHolder.expandableHeader, 0, 0);
            animI.setAnimationListener(new MyAnimationListener() {
            });
        } else {
            Animation anim = UiUtils.expand(viewHolder.container, 0, 0);
            anim.setAnimationListener(new MyAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    viewHolder.expand = !viewHolder.expand;//разворачиваем
                    setViewsClickable(true);//включаем возможность нажатия
                }
            });
            viewHolder.arrow.animate().setDuration(0).rotation(90).start();
            viewHolder.icon.setImageResource(R.drawable.selector_ic_deposit_expand);
            viewHolder.tvTitle.
                    setTextColor(ContextCompat.getColorStateList(mContext, R.color.pay_title_color_expand));
        }

    }

    @Override
    public int getItemCount() {
        return ITEMS_COUNT;
    }

    /**
     * Returns true if any recorded row has expand set; an empty mList gives false. Because expand
     * flips only at the end of an animation, a row that is still opening doesn't count yet.
     */
    boolean isExpand() {
        boolean isExpand = false;
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).expand) {
                    isExpand = true;
                    break;
                }
            }
        }
        return isExpand;
    }

    /**
     * Each open row is toggled through expandCollapse, which takes its closing branch and brings
     * the other headers back.
     */
    void backExpand() {
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).expand) {
                    mList.get(i).expandCollapse();
                }
            }
        }
    }

    /**
     * expandCollapse and expandDeposit call this with false before animating and with true in
     * their last listener, so a tap during an animation can't start an overlapping one.
     */
    public void setViewsClickable(boolean isToClickable) {
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).expandableHeader.setClickable(isToClickable);
            }
        }
    }

    /**
     * Fades the cash field in over 500 ms. It then copies the field's text into the header sum,
     * toggles the cash row (closing it if open) and shows the sum. Nothing happens if the cash row
     * hasn't been bound yet.
     */
    public void notifyThatCashEditFilled() {
        ViewHolder vh = mList.get(0);
        if (vh != null) {
            EditText edit = vh.container.findViewById(R.id.et_cash_sum);
            if (edit != null) {
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .onEnd(animator -> {
                            vh.tvSum.setText(edit.getText());
                            vh.expandCollapse();
                            vh.tvSum.setVisibility(View.VISIBLE);
                        })
                        .playOn(edit);
            }
        }
    }

    /**
     * INVISIBLE hides the header sum but keeps its space in the header layout.
     */
    public void notifyThatCashEditEmpty() {
        ViewHolder vh = mList.get(0);
        if (vh != null) {
            vh.tvSum.setVisibility(View.INVISIBLE);
            EditText text = vh.container.findViewById(R.id.et_cash_sum);
        }
    }

    /**
     * The binding target for fragment_pay_cash. One is created per cash row but not stored.
     */
    class CashViewHolder {
        @BindView(R.id.et_cash_sum)
        EditText etCashSum;
    }

    /**
     * The holder shared by all four payment types: a header (icon, title, sum, arrow) plus a
     * container that holds the type's content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.expandable_icon)
        ImageView icon;

        @BindView(R.id.expandable_title)
        TextView tvTitle;

        @BindView(R.id.expandable_sum)
        TextView tvSum;

        @BindView(R.id.expandable_arrow)
        ImageView arrow;

        @BindView(R.id.container)
        FrameLayout container;

        /**
         * Set only on the deposit row's holder.
         */
        private DepositViewHolder depositViewHolder;


        @BindView(R.id.expandable_header_ll)
        LinearLayout expandableHeader;

        /**
         * Whether this row's container is open. It is flipped only in the final animation
         * listener, so it keeps its old value while an animation runs.
         */
        private boolean expand;

        @BindView(R.id.layout_result)
        FrameLayout fl_result;

        @BindView(R.id.tv_result)
        TextView tvResult;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Opens this row after sliding the other headers away, or closes it and brings them back;
         * expand decides which.
         */
        @OnClick(R.id.expandable_header_ll)
        void expandCollapse() {
            setViewsClickable(false);//отключаем возможность нажатия
            // Captured because, inside the anonymous listeners below, this refers to the listener
            // and not the holder.
            final ViewHolder holder = this;
            if (!expand) {
                if (this == mList.get(PAYMENT_COUPON)) {
                    view.notifyThatVisibilityShouldBeApplied(View.VISIBLE);
                }
                if (this == mList.get(PAYMENT_CASH)) {
                    view.showKeyboard(false);
                }
                long t = 0;
                int v = 0;
                // The other rows are collapsed from the last position upward, and each one
                // receives t, the summed duration of the earlier collapses. Example with cash
                // clicked and each collapse taking d: coupon gets 0, deposit gets d and bank card
                // gets 2d. With four rows recorded there are three others, so v == 2 marks the
                // last one, and its listener opens this row.
                for (int i = mList.size() - 1; i >= 0; i--) {
                    ViewHolder wrapper = mList.get(i);
                    if (this != wrapper) {
                        if (v == 2) {
                            Animation animation = UiUtils.collapse(wrapper.expandableHeader, t);
                            animation.setAnimationListener(new MyAnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Opening starts only after the last header has collapsed. The
                                    // expand flag flips and clicks return only when the container
                                    // finishes expanding.
                                    ViewHolder.this.arrow.animate().rotation(90).start();
                                    UiUtils.
                                            expand(container).
                                            setAnimationListener(new MyAnimationListener() {
                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    ViewHolder.this.expand = !ViewHolder.this.expand;//разворачиваем
                                                    setViewsClickable(true);//включаем возможность нажатия
                                                }
                                            });
                                    setColorFilterExpand();
                                    tvTitle.
                                            setTextColor(
                                                    ContextCompat.
                                                            getColorStateList(
                                                                    mContext,
                                                                    R.color.pay_title_color_expand));

                                }
                            });
                        } else {
                            Animation anim = UiUtils.collapse(wrapper.expandableHeader, t);
                            t += anim.getDuration();
                        }
                        v++;
                    }
                }
            } else {
                // Closing: the arrow turns back over 300 ms, and the row-specific callbacks run
                // before the container collapses.
                arrow.animate().setDuration(300).rotation(0).start();
                if (this == mList.get(PAYMENT_COUPON)) {
                    view.notifyThatVisibilityShouldBeApplied(View.INVISIBLE);
                    view.checkIsChosenCoupon();
                }
                if (this == mList.get(PAYMENT_DEPOSIT_CARD)) {
                    depositViewHolder.clearRadio();
                    view.hideSoftKeyBoard();
                }
                if (this == mList.get(PAYMENT_CASH)) {
                    view.hideKeyboard(false, null);
                }
                UiUtils.collapse(container).setAnimationListener(new MyAnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // A row whose sum is showing keeps its expanded icon, so a filled cash row
                        // stays highlighted after it closes.
                        if (tvSum.getVisibility() != View.VISIBLE) {
                            setColorFilterCollapse();
                        }
                        tvTitle.
                                setTextColor(ContextCompat.
                                        getColorStateList(mContext,
                                                R.color.pay_title_color));
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        int v = 0;
                        long t = 0;
                        // The other headers come back from position 0 downward with the same
                        // staged t. The third one's end flips expand back to false and re-enables
                        // clicks.
                        for (int i = 0; i < mList.size(); i++) {
                            ViewHolder wrapper = mList.get(i);
                            if (holder != wrapper) {
                                if (v == 2) {
                                    Animation animationUp = UiUtils.expand(wrapper.expandableHeader, t);
                                    animationUp.setAnimationListener(new MyAnimationListener() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            ViewHolder.this.expand = !ViewHolder.this.expand;
                                            setViewsClickable(true);//включаем возможность нажатия
                                        }
                                    });
                                } else {
                                    Animation anim = UiUtils.expand(wrapper.expandableHeader, t);
                                    t += anim.getDuration();
                                }
                                v++;
                            }
                        }
                    }
                });
            }
        }

        /**
         * Picks the expanded icon for whichever row this holder is recorded as. A holder not in
         * mList keeps its current icon.
         */
        void setColorFilterExpand() {
            if (this == mList.get(PAYMENT_CASH)) {
                icon.setImageResource(R.drawable.selector_ic_cash_expand);
            } else if (this == mList.get(PAYMENT_BANK_CARD)) {
                icon.setImageResource(R.drawable.selector_ic_card_expand);
            } else if (this == mList.get(PAYMENT_DEPOSIT_CARD)) {
                icon.setImageResource(R.drawable.selector_ic_deposit_expand);
            } else if (this == mList.get(PAYMENT_COUPON)) {
                icon.setImageResource(R.drawable.selector_ic_coupon_expand);
            }
        }

        /**
         * The counterpart of setColorFilterExpand, which restores the plain icon by the same
         * identity checks.
         */
        void setColorFilterCollapse() {
            if (this == mList.get(PAYMENT_CASH)) {
                icon.setImageResource(R.drawable.selector_ic_cash);
            } else if (this == mList.get(PAYMENT_BANK_CARD)) {
                icon.setImageResource(R.drawable.selector_ic_card);
            } else if (this == mList.get(PAYMENT_DEPOSIT_CARD)) {
                icon.setImageResource(R.drawable.selector_ic_deposit);
            } else if (this == mList.get(PAYMENT_COUPON)) {
                icon.setImageResource(R.drawable.selector_ic_coupon);
            }
        }

    }

}

/*
 * Drives a coupon picker with four fixed rows, each having a checkbox, a count and minus/plus
 * buttons. The rows map to indices 0–3 of a CouponItem list, in the order 100, 200, 300, 500.
 * Every click handler changes the matching item's chosen flag or count and then calls update.
 * update redraws counts, checkboxes and minus-button state from the items, refreshes the result
 * area in the RecyclerAdapter header and posts EventCouponSelected on RxBus. The annotated fields
 * must be bound before init, because init already calls update.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;
import java.util.Locale;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.order.precheck.coupon.CouponItem;
import ru.wellalix.restart.waiter.ui.phone.order.precheck.coupon.EventCouponSelected;

class CouponViewHolder {
    private Context mContext;
    private List<CouponItem> coupons;

    @BindView(R.id.tv_count_100)
    TextView tvCount100;
    @BindView(R.id.tv_count_200)
    TextView tvCount200;
    @BindView(R.id.tv_count_300)
    TextView tvCount300;
    @BindView(R.id.tv_count_500)
    TextView tvCount500;

    @BindView(R.id.title_money_100)
    TextView tvTitle100;
    @BindView(R.id.title_money_200)
    TextView tvTitle200;
    @BindView(R.id.title_money_300)
    TextView tvTitle300;
    @BindView(R.id.title_money_500)
    TextView tvTitle500;

    @BindView(R.id.cb_100)
    CheckBox checkBox100;
    @BindView(R.id.cb_200)
    CheckBox checkBox200;
    @BindView(R.id.cb_300)
    CheckBox checkBox300;
    @BindView(R.id.cb_500)
    CheckBox checkBox500;

    @BindView(R.id.btn100Minus)
    Button btnMinus100;
    @BindView(R.id.btn200Minus)
    Button btnMinus200;
    @BindView(R.id.btn300Minus)
    Button btnMinus300;
    @BindView(R.id.btn500Minus)
    Button btnMinus500;

    /**
     * Header views of the surrounding adapter that update writes to: the result frame, the sum
     * text and the result text.
     */
    private RecyclerAdapter.ViewHolder header;

    CouponViewHolder(RecyclerAdapter.ViewHolder header) {
        this.header = header;
    }

    public void init(Context context, List<CouponItem> couponItemList) {
        mContext = context;
        coupons = couponItemList;
        update();
    }

    /**
     * Adds getSum of the chosen items only; for example, chosen items returning 200 and 500 give
     * 700.
     */
    private int getSum() {
        int sum = 0;
        for (CouponItem coupon : coupons) {
            if (coupon.isChosen()) sum += coupon.getSum();
        }
        return sum;
    }

    @OnClick(R.id.tv_coupon_100)
    void onClickCoupon100() {
        checkBox100.setChecked(!checkBox100.isChecked());
        clickCheckBox100();
    }

    @OnClick(R.id.tv_coupon_200)
    void onClickCoupon200() {
        checkBox200.setChecked(!checkBox200.isChecked());
        clickCheckBox200();
    }

    @OnClick(R.id.tv_coupon_300)
    void onClickCoupon300() {
        checkBox300.setChecked(!checkBox300.isChecked());
        clickCheckBox300();
    }

    @OnClick(R.id.tv_coupon_500)
    void onClickCoupon500() {
        checkBox500.setChecked(!checkBox500.isChecked());
        clickCheckBox500();
    }

    @OnClick(R.id.btn100Minus)
    void clickButton100Minus() {
        // update enables the minus button only while the count is above 1.
        coupons.get(0).decCount();
        update();
    }

    @OnClick(R.id.btn200Minus)
    void clickButton200Minus() {
        coupons.get(1).decCount();
        update();
    }

    @OnClick(R.id.btn300Minus)
    void clickButton300Minus() {
        coupons.get(2).decCount();
        update();
    }

    @OnClick(R.id.btn500Minus)
    void clickButton500Minus() {
        coupons.get(3).decCount();
        update();
    }

    @OnClick(R.id.btn100Plus)
    void clickButton100Plus() {
        if (!checkBox100.isChecked()) {
            checkBox100.setChecked(true);
            clickCheckBox100();
        }
        coupons.get(0).incCount();
        update();
    }

    @OnClick(R.id.btn200Plus)
    void clickButton200Plus() {
        if (!checkBox200.isChecked()) {
            checkBox200.setChecked(true);
            clickCheckBox200();
        }
        coupons.get(1).incCount();
        update();
    }

    @OnClick(R.id.btn300Plus)
    void clickButton300Plus() {
        if (!checkBox300.isChecked()) {
            checkBox300.setChecked(true);
            clickCheckBox300();
        }
        coupons.get(2).incCount();
        update();
    }

    @OnClick(R.id.btn500Plus)
    void clickButton500Plus() {
        if (!checkBox500.isChecked()) {
            checkBox500.setChecked(true);
            clickCheckBox500();
        }
        coupons.get(3).incCount();
        update();
    }

    @OnClick(R.id.cb_100)
    void clickCheckBox100() {
        coupons.get(0).setChosen(checkBox100.isChecked());
        update();
    }

    @OnClick(R.id.cb_200)
    void clickCheckBox200() {
        coupons.get(1).setChosen(checkBox200.isChecked());
        update();
    }

    @OnClick(R.id.cb_300)
    void clickCheckBox300() {
        coupons.get(2).setChosen(checkBox300.isChecked());
        update();
    }

    @OnClick(R.id.cb_500)
    void clickCheckBox500() {
        coupons.get(3).setChosen(checkBox500.isChecked());
        update();
    }

    private void update() {
        // Besides finding whether anything is chosen, this loop resets unchosen items to count 1,
        // so unchecking a row discards its count.
        boolean isCheck = false;
        for (CouponItem coupon : coupons) {
            if (coupon.isChosen()) {
                isCheck = true;
            } else {
                coupon.setCount(1);
            }
        }
        if (isCheck) {
            header.fl_result.setVisibility(View.VISIBLE);
            header.tvSum.setVisibility(View.VISIBLE);
            // The integer sum is shown with two decimals in the default locale's format, for
            // example 700 as "700.00" or "700,00". The same string is reused in the result text.
            String sum = String.format(Locale.getDefault(), "%.2f", (float) getSum());
            header.tvSum.setText(sum);

            header.tvResult.setText(mContext.getResources().getString(R.string.text_coupon_selected) + " " + sum
                    + " " + mContext.getResources().getString(R.string.title_currency));
            // Posted on every update, even when the selection state has not changed.
            RxBus.getInstance().post(new EventCouponSelected(true));
        } else {
            header.fl_result.setVisibility(View.GONE);
            // The sum view becomes INVISIBLE rather than GONE, so it keeps its space while the
            // result frame is removed.
            header.tvSum.setVisibility(View.INVISIBLE);
            RxBus.getInstance().post(new EventCouponSelected(false));
        }


        tvCount100.setText(String.valueOf(coupons.get(0).getCount()));
        tvCount200.setText(String.valueOf(coupons.get(1).getCount()));
        tvCount300.setText(String.valueOf(coupons.get(2).getCount()));
        tvCount500.setText(String.valueOf(coupons.get(3).getCount()));

        // Re-syncs the boxes from the items, which keeps the view and the data in step after any
        // handler.
        checkBox100.setChecked(coupons.get(0).isChosen());
        checkBox200.setChecked(coupons.get(1).isChosen());
        checkBox300.setChecked(coupons.get(2).isChosen());
        checkBox500.setChecked(coupons.get(3).isChosen());

        // Keeps counts at or above 1 through the UI, since minus is disabled once a count reaches
        // 1.
        btnMinus100.setEnabled(coupons.get(0).getCount() > 1);
        btnMinus200.setEnabled(coupons.get(1).getCount() > 1);
        btnMinus300.setEnabled(coupons.get(2).getCount() > 1);
        btnMinus500.setEnabled(coupons.get(3).getCount() > 1);
    }
}

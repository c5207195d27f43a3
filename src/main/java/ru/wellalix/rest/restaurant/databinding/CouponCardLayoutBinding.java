/*
 * Binds the coupon card layout: inflate turns the layout resource into a view tree, bind looks up
 * twenty-four child views by id, and the private constructor stores them with the root in final
 * fields. Callers either inflate a fresh tree or pass an existing root to bind, and both paths end
 * in bind, so the same checks run either way. Views are looked up in a fixed order, and the first
 * id not found stops the lookup with a NullPointerException naming that id, so a returned binding
 * always holds every view. The root must be a LinearLayout or the final cast fails.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

/**
 * Holds the root LinearLayout and, for each of the suffixes 100, 200, 300 and 500, one minus
 * button, one plus button, a check box, a row layout, a title text and a count text; every
 * reference is final and set once.
 */
public final class CouponCardLayoutBinding implements ViewBinding {
    /**
     * Root of the bound tree, exposed only through getRoot; it is the same object that was passed
     * to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The eight buttons come in minus/plus pairs sharing a suffix with one check box, row layout
     * and two text views, so one row is reached through the fields with the same suffix, e.g.
     * btn200Minus, btn200Plus, cb200, llCoupon200, titleMoney200 and tvCount200.
     */
    @NonNull
    public final Button btn100Minus;

    @NonNull
    public final Button btn100Plus;

    @NonNull
    public final Button btn200Minus;

    @NonNull
    public final Button btn200Plus;

    @NonNull
    public final Button btn300Minus;

    @NonNull
    public final Button btn300Plus;

    @NonNull
    public final Button btn500Minus;

    @NonNull
    public final Button btn500Plus;

    /**
     * Field names drop the underscores of their ids: cb100 is found under R.id.cb_100 and
     * llCoupon100 under R.id.ll_coupon_100, while the button ids keep their camel-case form such
     * as R.id.btn100Minus.
     */
    @NonNull
    public final CheckBox cb100;

    @NonNull
    public final CheckBox cb200;

    @NonNull
    public final CheckBox cb300;

    @NonNull
    public final CheckBox cb500;

    @NonNull
    public final LinearLayout llCoupon100;

    @NonNull
    public final LinearLayout llCoupon200;

    @NonNull
    public final LinearLayout llCoupon300;

    @NonNull
    public final LinearLayout llCoupon500;

    @NonNull
    public final TextView titleMoney100;

    @NonNull
    public final TextView titleMoney200;

    @NonNull
    public final TextView titleMoney300;

    @NonNull
    public final TextView titleMoney500;

    @NonNull
    public final TextView tvCount100;

    @NonNull
    public final TextView tvCount200;

    @NonNull
    public final TextView tvCount300;

    @NonNull
    public final TextView tvCount500;

    /**
     * Private, so instances come only from bind, which passes a non-null view for every parameter;
     * the argument order in bind's final call must match this parameter order, since many
     * parameters share a type and a swap would still compile.
     */
    private CouponCardLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btn100Minus,
            @NonNull Button btn100Plus, @NonNull Button btn200Minus, @NonNull Button btn200Plus,
            @NonNull Button btn300Minus, @NonNull Button btn300Plus, @NonNull Button btn500Minus,
            @NonNull Button btn500Plus, @NonNull CheckBox cb100, @NonNull CheckBox cb200,
            @NonNull CheckBox cb300, @NonNull CheckBox cb500, @NonNull LinearLayout llCoupon100,
            @NonNull LinearLayout llCoupon200, @NonNull LinearLayout llCoupon300,
            @NonNull LinearLayout llCoupon500, @NonNull TextView titleMoney100,
            @NonNull TextView titleMoney200, @NonNull TextView titleMoney300,
            @NonNull TextView titleMoney500, @NonNull TextView tvCount100,
            @NonNull TextView tvCount200, @NonNull TextView tvCount300, @NonNull TextView tvCount500) {
        this.rootView = rootView;
        this.btn100Minus = btn100Minus;
        this.btn100Plus = btn100Plus;
        this.btn200Minus = btn200Minus;
        this.btn200Plus = btn200Plus;
        this.btn300Minus = btn300Minus;
        this.btn300Plus = btn300Plus;
        this.btn500Minus = btn500Minus;
        this.btn500Plus = btn500Plus;
        this.cb100 = cb100;
        this.cb200 = cb200;
        this.cb300 = cb300;
        this.cb500 = cb500;
        this.llCoupon100 = llCoupon100;
        this.llCoupon200 = llCoupon200;
        this.llCoupon300 = llCoupon300;
        this.llCoupon500 = llCoupon500;
        this.titleMoney100 = titleMoney100;
        this.titleMoney200 = titleMoney200;
        this.titleMoney300 = titleMoney300;
        this.titleMoney500 = titleMoney500;
        this.tvCount100 = tvCount100;
        this.tvCount200 = tvCount200;
        this.tvCount300 = tvCount300;
        this.tvCount500 = tvCount500;
    }

    /**
     * Returns the root already cast in bind, so callers get a LinearLayout without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no parent-derived layout parameters and stays
     * detached; the caller must add getRoot() to a container itself.
     */
    @NonNull
    public static CouponCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater build layout parameters that fit it even though attachment
     * is deferred; when attachToParent is true parent must not be null, because addView is called
     * on it directly.
     */
    @NonNull
    public static CouponCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false so that root is the inflated card itself rather
        // than the parent, which bind needs in order to search the card's ids and cast the root.
        View root = inflater.inflate(R.layout.coupon_card_layout, parent, false);
        // Attaching here, after inflation, gives the same tree as letting the inflater attach, yet
        // keeps root pointing at the card.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required id under rootView in field order; for instance, if every button is
     * present but cb_300 is absent, id holds R.id.cb_300 when the block is left, the nine later
     * lookups never run, and the exception message names that resource.
     */
    @NonNull
    public static CouponCardLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each lookup assigns id before searching, so at any break id refers to the view that was
        // not found.
        missingId: {
            id = R.id.btn100Minus;
            Button btn100Minus = ViewBindings.findChildViewById(rootView, id);
            if (btn100Minus == null) {
                break missingId;
            }

            id = R.id.btn100Plus;
            Button btn100Plus = ViewBindings.findChildViewById(rootView, id);
            if (btn100Plus == null) {
                break missingId;
            }

            id = R.id.btn200Minus;
            Button btn200Minus = ViewBindings.findChildViewById(rootView, id);
            if (btn200Minus == null) {
                break missingId;
            }

            id = R.id.btn200Plus;
            Button btn200Plus = ViewBindings.findChildViewById(rootView, id);
            if (btn200Plus == null) {
                break missingId;
            }

            id = R.id.btn300Minus;
            Button btn300Minus = ViewBindings.findChildViewById(rootView, id);
            if (btn300Minus == null) {
                break missingId;
            }

            id = R.id.btn300Plus;
            Button btn300Plus = ViewBindings.findChildViewById(rootView, id);
            if (btn300Plus == null) {
                break missingId;
            }

            id = R.id.btn500Minus;
            Button btn500Minus = ViewBindings.findChildViewById(rootView, id);
            if (btn500Minus == null) {
                break missingId;
            }

            id = R.id.btn500Plus;
            Button btn500Plus = ViewBindings.findChildViewById(rootView, id);
            if (btn500Plus == null) {
                break missingId;
            }

            id = R.id.cb_100;
            CheckBox cb100 = ViewBindings.findChildViewById(rootView, id);
            if (cb100 == null) {
                break missingId;
            }

            id = R.id.cb_200;
            CheckBox cb200 = ViewBindings.findChildViewById(rootView, id);
            if (cb200 == null) {
                break missingId;
            }

            id = R.id.cb_300;
            CheckBox cb300 = ViewBindings.findChildViewById(rootView, id);
            if (cb300 == null) {
                break missingId;
            }

            id = R.id.cb_500;
            CheckBox cb500 = ViewBindings.findChildViewById(rootView, id);
            if (cb500 == null) {
                break missingId;
            }

            id = R.id.ll_coupon_100;
            LinearLayout llCoupon100 = ViewBindings.findChildViewById(rootView, id);
            if (llCoupon100 == null) {
                break missingId;
            }

            id = R.id.ll_coupon_200;
            LinearLayout llCoupon200 = ViewBindings.findChildViewById(rootView, id);
            if (llCoupon200 == null) {
                break missingId;
            }

            id = R.id.ll_coupon_300;
            LinearLayout llCoupon300 = ViewBindings.findChildViewById(rootView, id);
            if (llCoupon300 == null) {
                break missingId;
            }

            id = R.id.ll_coupon_500;
            LinearLayout llCoupon500 = ViewBindings.findChildViewById(rootView, id);
            if (llCoupon500 == null) {
                break missingId;
            }

            id = R.id.title_money_100;
            TextView titleMoney100 = ViewBindings.findChildViewById(rootView, id);
            if (titleMoney100 == null) {
                break missingId;
            }

            id = R.id.title_money_200;
            TextView titleMoney200 = ViewBindings.findChildViewById(rootView, id);
            if (titleMoney200 == null) {
                break missingId;
            }

            id = R.id.title_money_300;
            TextView titleMoney300 = ViewBindings.findChildViewById(rootView, id);
            if (titleMoney300 == null) {
                break missingId;
            }

            id = R.id.title_money_500;
            TextView titleMoney500 = ViewBindings.findChildViewById(rootView, id);
            if (titleMoney500 == null) {
                break missingId;
            }

            id = R.id.tv_count_100;
            TextView tvCount100 = ViewBindings.findChildViewById(rootView, id);
            if (tvCount100 == null) {
                break missingId;
            }

            id = R.id.tv_count_200;
            TextView tvCount200 = ViewBindings.findChildViewById(rootView, id);
            if (tvCount200 == null) {
                break missingId;
            }

            id = R.id.tv_count_300;
            TextView tvCount300 = ViewBindings.findChildViewById(rootView, id);
            if (tvCount300 == null) {
                break missingId;
            }

            id = R.id.tv_count_500;
            TextView tvCount500 = ViewBindings.findChildViewById(rootView, id);
            if (tvCount500 == null) {
                break missingId;
            }

            // Reached only when all twenty-four lookups succeeded; a root that is not a
            // LinearLayout throws ClassCastException here even though every child was found.
            return new CouponCardLayoutBinding((LinearLayout) rootView, btn100Minus, btn100Plus,
                    btn200Minus, btn200Plus, btn300Minus, btn300Plus, btn500Minus, btn500Plus, cb100,
                    cb200, cb300, cb500, llCoupon100, llCoupon200, llCoupon300, llCoupon500,
                    titleMoney100, titleMoney200, titleMoney300, titleMoney500, tvCount100,
                    tvCount200, tvCount300, tvCount500);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the message
        // says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

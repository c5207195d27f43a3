/*
 * Wires a CouponViewHolder to its row layout for four coupon amounts: 100, 200, 300 and 500. The
 * constructor looks up each view by id and stores the count, checkbox, title and minus-button
 * views in the holder's fields. It also attaches click listeners that forward to the holder's
 * handler methods. Every view that gets a listener is also kept in this object's own fields, so
 * unbind can detach it later. unbind may run only once, and afterwards the holder's view fields
 * are null.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.wellalix.rest.restaurant.R;

public class CouponViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private CouponViewHolder target;

  /**
   * These sixteen fields each keep a view that received a click listener, whether or not the
   * holder also has a field for it, so unbind can remove that listener.
   */
  private View checkBox100View;

  private View checkBox200View;

  private View checkBox300View;

  private View checkBox500View;

  private View btnMinus100View;

  private View btnMinus200View;

  private View btnMinus300View;

  private View btnMinus500View;

  private View couponLayout100View;

  private View couponLayout200View;

  private View couponLayout300View;

  private View couponLayout500View;

  private View btnPlus100View;

  private View btnPlus200View;

  private View btnPlus300View;

  private View btnPlus500View;

  /**
   * Binds one amount at a time: count text, then the checkbox and its handler, for each of 100,
   * 200, 300 and 500. Then it binds all titles, minus buttons, coupon rows and plus buttons. Each
   * lookup throws if the layout lacks the id or the view has the wrong type, and the quoted text
   * names the field or method in the message. A layout change therefore fails here rather than
   * later through a null field.
   */
  public CouponViewHolder_ViewBinding(final CouponViewHolder target, View source) {
    this.target = target;

    // Reused for every view that needs both a holder field and a listener; each one is cast,
    // stored and given its listener before the next lookup overwrites this variable.
    View view;
    target.tvCount100 = Utils.findRequiredViewAsType(source, R.id.tv_count_100, "field 'tvCount100'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_100, "field 'checkBox100' and method 'clickCheckBox100'");
    target.checkBox100 = Utils.castView(view, R.id.cb_100, "field 'checkBox100'", CheckBox.class);
    checkBox100View = view;
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so a
    // quick double tap does not reach clickCheckBox100 twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheckBox100();
      }
    });
    target.tvCount200 = Utils.findRequiredViewAsType(source, R.id.tv_count_200, "field 'tvCount200'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_200, "field 'checkBox200' and method 'clickCheckBox200'");
    target.checkBox200 = Utils.castView(view, R.id.cb_200, "field 'checkBox200'", CheckBox.class);
    checkBox200View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheckBox200();
      }
    });
    target.tvCount300 = Utils.findRequiredViewAsType(source, R.id.tv_count_300, "field 'tvCount300'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_300, "field 'checkBox300' and method 'clickCheckBox300'");
    target.checkBox300 = Utils.castView(view, R.id.cb_300, "field 'checkBox300'", CheckBox.class);
    checkBox300View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheckBox300();
      }
    });
    target.tvCount500 = Utils.findRequiredViewAsType(source, R.id.tv_count_500, "field 'tvCount500'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_500, "field 'checkBox500' and method 'clickCheckBox500'");
    target.checkBox500 = Utils.castView(view, R.id.cb_500, "field 'checkBox500'", CheckBox.class);
    checkBox500View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheckBox500();
      }
    });
    // Titles get no listener, so they are only assigned to the holder and have no entry among the
    // listener fields.
    target.tvTitle100 = Utils.findRequiredViewAsType(source, R.id.title_money_100, "field 'tvTitle100'", TextView.class);
    target.tvTitle200 = Utils.findRequiredViewAsType(source, R.id.title_money_200, "field 'tvTitle200'", TextView.class);
    target.tvTitle300 = Utils.findRequiredViewAsType(source, R.id.title_money_300, "field 'tvTitle300'", TextView.class);
    target.tvTitle500 = Utils.findRequiredViewAsType(source, R.id.title_money_500, "field 'tvTitle500'", TextView.class);
    // Minus buttons, like the checkboxes, are both stored on the holder and given a click handler.
    view = Utils.findRequiredView(source, R.id.btn100Minus, "field 'btnMinus100' and method 'clickButton100Minus'");
    target.btnMinus100 = Utils.castView(view, R.id.btn100Minus, "field 'btnMinus100'", Button.class);
    btnMinus100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton100Minus();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn200Minus, "field 'btnMinus200' and method 'clickButton200Minus'");
    target.btnMinus200 = Utils.castView(view, R.id.btn200Minus, "field 'btnMinus200'", Button.class);
    btnMinus200View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton200Minus();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn300Minus, "field 'btnMinus300' and method 'clickButton300Minus'");
    target.btnMinus300 = Utils.castView(view, R.id.btn300Minus, "field 'btnMinus300'", Button.class);
    btnMinus300View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton300Minus();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn500Minus, "field 'btnMinus500' and method 'clickButton500Minus'");
    target.btnMinus500 = Utils.castView(view, R.id.btn500Minus, "field 'btnMinus500'", Button.class);
    btnMinus500View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton500Minus();
      }
    });
    // Whole coupon rows get only a click handler and no holder field, so this view is reachable
    // only through couponLayout100View and its siblings.
    view = Utils.findRequiredView(source, R.id.ll_coupon_100, "method 'onClickCoupon100'");
    couponLayout100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCoupon100();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupon_200, "method 'onClickCoupon200'");
    couponLayout200View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCoupon200();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupon_300, "method 'onClickCoupon300'");
    couponLayout300View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCoupon300();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupon_500, "method 'onClickCoupon500'");
    couponLayout500View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCoupon500();
      }
    });
    // Plus buttons likewise get a handler but no holder field, so the holder cannot reach these
    // buttons directly.
    view = Utils.findRequiredView(source, R.id.btn100Plus, "method 'clickButton100Plus'");
    btnPlus100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton100Plus();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn200Plus, "method 'clickButton200Plus'");
    btnPlus200View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton200Plus();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn300Plus, "method 'clickButton300Plus'");
    btnPlus300View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton300Plus();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn500Plus, "method 'clickButton500Plus'");
    btnPlus500View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton500Plus();
      }
    });
  }

  /**
   * Releases the binding: clears the holder's sixteen view fields, then removes every listener so
   * no view can still call into the holder.
   */
  @Override
  public void unbind() {
    CouponViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the binding counts as released even if a later step throws.
    this.target = null;

    target.tvCount100 = null;
    target.checkBox100 = null;
    target.tvCount200 = null;
    target.checkBox200 = null;
    target.tvCount300 = null;
    target.checkBox300 = null;
    target.tvCount500 = null;
    target.checkBox500 = null;
    target.tvTitle100 = null;
    target.tvTitle200 = null;
    target.tvTitle300 = null;
    target.tvTitle500 = null;
    target.btnMinus100 = null;
    target.btnMinus200 = null;
    target.btnMinus300 = null;
    target.btnMinus500 = null;

    // Each listener is detached before its field is cleared, because that field is this class's
    // only remaining reference to the view.
    checkBox100View.setOnClickListener(null);
    checkBox100View = null;
    checkBox200View.setOnClickListener(null);
    checkBox200View = null;
    checkBox300View.setOnClickListener(null);
    checkBox300View = null;
    checkBox500View.setOnClickListener(null);
    checkBox500View = null;
    btnMinus100View.setOnClickListener(null);
    btnMinus100View = null;
    btnMinus200View.setOnClickListener(null);
    btnMinus200View = null;
    btnMinus300View.setOnClickListener(null);
    btnMinus300View = null;
    btnMinus500View.setOnClickListener(null);
    btnMinus500View = null;
    couponLayout100View.setOnClickListener(null);
    couponLayout100View = null;
    couponLayout200View.setOnClickListener(null);
    couponLayout200View = null;
    couponLayout300View.setOnClickListener(null);
    couponLayout300View = null;
    couponLayout500View.setOnClickListener(null);
    couponLayout500View = null;
    btnPlus100View.setOnClickListener(null);
    btnPlus100View = null;
    btnPlus200View.setOnClickListener(null);
    btnPlus200View = null;
    btnPlus300View.setOnClickListener(null);
    btnPlus300View = null;
    btnPlus500View.setOnClickListener(null);
    btnPlus500View = null;
  }
}

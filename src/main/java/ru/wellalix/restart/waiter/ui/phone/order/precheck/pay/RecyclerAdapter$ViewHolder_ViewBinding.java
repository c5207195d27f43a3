/*
 * Connects a payment row holder to its expandable header layout. The constructor looks up each
 * required view in source and stores it in the holder's fields, and it routes header clicks to the
 * holder's expandCollapse method. unbind clears those fields and detaches the click listener. It
 * can run only once per binding, because the target is dropped on the first call.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.wellalix.rest.restaurant.R;

public class RecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecyclerAdapter.ViewHolder target;

  private View expandableHeaderView;

  public RecyclerAdapter$ViewHolder_ViewBinding(final RecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.expandable_icon, "field 'icon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.expandable_title, "field 'tvTitle'", TextView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.expandable_sum, "field 'tvSum'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.expandable_arrow, "field 'arrow'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    // The header view is both a field and a click source, so it is looked up once and then kept in
    // expandableHeaderView so that unbind can reach it.
    view = Utils.findRequiredView(source, R.id.expandable_header_ll, "field 'expandableHeader' and method 'expandCollapse'");
    target.expandableHeader = Utils.castView(view, R.id.expandable_header_ll, "field 'expandableHeader'", LinearLayout.class);
    expandableHeaderView = view;
    // Header clicks reach expandCollapse through ButterKnife's DebouncingOnClickListener rather
    // than a plain listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandCollapse();
      }
    });
    target.fl_result = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'fl_result'", FrameLayout.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.tvTitle = null;
    target.tvSum = null;
    target.arrow = null;
    target.container = null;
    target.expandableHeader = null;
    target.fl_result = null;
    target.tvResult = null;

    // The listener is removed as well as the fields being cleared. Otherwise the anonymous
    // listener would keep a reference to the holder.
    expandableHeaderView.setOnClickListener(null);
    this.expandableHeaderView = null;
  }
}

/*
 * Binds the phone-orders screen layout, rooted in a CoordinatorLayout, to typed references for its
 * app bar, collapsing toolbar, tab layout, swipe-to-refresh container, orders RecyclerView, two
 * new-order controls (a Button and a FloatingActionButton), an image named
 * fragmentPeopleInfoManinLogo and several placeholder views for progress and the no-orders state.
 * Either inflate overload inflates fragment_phone_orders and passes the root to bind. bind
 * resolves fifteen ids in a fixed order and throws NullPointerException naming the first absent
 * one. Only then does the private constructor store them, so a built instance exposes no null
 * field.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ru.wellalix.rest.restaurant.R;

public final class FragmentPhoneOrdersBinding implements ViewBinding {
  /**
   * The root is a CoordinatorLayout, so getRoot returns that type and bind casts the root to it
   * only after all fifteen lookups pass.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnNewOrder;

  @NonNull
  public final FloatingActionButton fabNewOrder;

  /**
   * Bound from the id fragment_people_info_manin_logo, whose spelling this field keeps.
   */
  @NonNull
  public final ImageView fragmentPeopleInfoManinLogo;

  @NonNull
  public final FrameLayout fragmentPhoneOrdersFlProgressPlaceholder;

  /**
   * Typed as ImageView, so code driving a progress indicator through this reference has only
   * ImageView methods, not a ProgressBar API.
   */
  @NonNull
  public final ImageView fragmentPhoneOrdersIvProgressBar;

  /**
   * Three no-orders placeholders exist as a LinearLayout, a TextView and a RelativeLayout, each
   * bound from its own id and looked up separately.
   */
  @NonNull
  public final LinearLayout fragmentPhoneOrdersLlNoOrdersPlaceholder;

  @NonNull
  public final TextView fragmentPhoneOrdersNoOrdersPlaceholder;

  @NonNull
  public final TextView fragmentPhoneOrdersPullDownPlaceholder;

  @NonNull
  public final RelativeLayout fragmentPhoneOrdersRlNoOrdersPlaceholder;

  @NonNull
  public final RecyclerView recyclerViewOrders;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TabLayout tlAreas;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final FrameLayout vgpEmpty;

  /**
   * Parameter order matches both the field order and the order bind passes them; since several
   * parameters share a type (two FrameLayouts, two ImageViews, two TextViews), swapping two of
   * them would still compile.
   */
  private FragmentPhoneOrdersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull Button btnNewOrder,
      @NonNull FloatingActionButton fabNewOrder, @NonNull ImageView fragmentPeopleInfoManinLogo,
      @NonNull FrameLayout fragmentPhoneOrdersFlProgressPlaceholder,
      @NonNull ImageView fragmentPhoneOrdersIvProgressBar,
      @NonNull LinearLayout fragmentPhoneOrdersLlNoOrdersPlaceholder,
      @NonNull TextView fragmentPhoneOrdersNoOrdersPlaceholder,
      @NonNull TextView fragmentPhoneOrdersPullDownPlaceholder,
      @NonNull RelativeLayout fragmentPhoneOrdersRlNoOrdersPlaceholder,
      @NonNull RecyclerView recyclerViewOrders, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TabLayout tlAreas, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull FrameLayout vgpEmpty) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnNewOrder = btnNewOrder;
    this.fabNewOrder = fabNewOrder;
    this.fragmentPeopleInfoManinLogo = fragmentPeopleInfoManinLogo;
    this.fragmentPhoneOrdersFlProgressPlaceholder = fragmentPhoneOrdersFlProgressPlaceholder;
    this.fragmentPhoneOrdersIvProgressBar = fragmentPhoneOrdersIvProgressBar;
    this.fragmentPhoneOrdersLlNoOrdersPlaceholder = fragmentPhoneOrdersLlNoOrdersPlaceholder;
    this.fragmentPhoneOrdersNoOrdersPlaceholder = fragmentPhoneOrdersNoOrdersPlaceholder;
    this.fragmentPhoneOrdersPullDownPlaceholder = fragmentPhoneOrdersPullDownPlaceholder;
    this.fragmentPhoneOrdersRlNoOrdersPlaceholder = fragmentPhoneOrdersRlNoOrdersPlaceholder;
    this.recyclerViewOrders = recyclerViewOrders;
    this.swipeRefresh = swipeRefresh;
    this.tlAreas = tlAreas;
    this.toolbarLayout = toolbarLayout;
    this.vgpEmpty = vgpEmpty;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can still build fitting layout
    // params, while attaching is done by addView below; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_phone_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneOrdersBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by id.
    int id;
    // Ids mix snake case (app_bar, swipe_refresh, toolbar_layout) and camel case (btnNewOrder,
    // tlAreas); each field takes the camel-case form of its id, for example app_bar gives appBar.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnNewOrder;
      Button btnNewOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnNewOrder == null) {
        break missingId;
      }

      id = R.id.fabNewOrder;
      FloatingActionButton fabNewOrder = ViewBindings.findChildViewById(rootView, id);
      if (fabNewOrder == null) {
        break missingId;
      }

      id = R.id.fragment_people_info_manin_logo;
      ImageView fragmentPeopleInfoManinLogo = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPeopleInfoManinLogo == null) {
        break missingId;
      }

      id = R.id.fragment_phone_orders_fl_progress_placeholder;
      FrameLayout fragmentPhoneOrdersFlProgressPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPhoneOrdersFlProgressPlaceholder == null) {
        break missingId;
      }

      id = R.id.fragment_phone_orders_iv_progress_bar;
      ImageView fragmentPhoneOrdersIvProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPhoneOrdersIvProgressBar == null) {
        break missingId;
      }

      id = R.id.fragment_phone_orders_ll_no_orders_placeholder;
      LinearLayout fragmentPhoneOrdersLlNoOrdersPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPhoneOrdersLlNoOrdersPlaceholder == null) {
        break missingId;
      }

      id = R.id.fragment_phone_orders_no_orders_placeholder;
      TextView fragmentPhoneOrdersNoOrdersPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPhoneOrdersNoOrdersPlaceholder == null) {
        break missingId;
      }

      id = R.id.fragment_phone_orders_pull_down_placeholder;
      TextView fragmentPhoneOrdersPullDownPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPhoneOrdersPullDownPlaceholder == null) {
        break missingId;
      }

      id = R.id.fragment_phone_orders_rl_no_orders_placeholder;
      RelativeLayout fragmentPhoneOrdersRlNoOrdersPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPhoneOrdersRlNoOrdersPlaceholder == null) {
        break missingId;
      }

      id = R.id.recyclerViewOrders;
      RecyclerView recyclerViewOrders = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOrders == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tlAreas;
      TabLayout tlAreas = ViewBindings.findChildViewById(rootView, id);
      if (tlAreas == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.vgpEmpty;
      FrameLayout vgpEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vgpEmpty == null) {
        break missingId;
      }

      // With all fifteen views found, the root is cast to CoordinatorLayout; a root of another
      // type throws ClassCastException here instead of the missing-view error.
      return new FragmentPhoneOrdersBinding((CoordinatorLayout) rootView, appBar, btnNewOrder,
          fabNewOrder, fragmentPeopleInfoManinLogo, fragmentPhoneOrdersFlProgressPlaceholder,
          fragmentPhoneOrdersIvProgressBar, fragmentPhoneOrdersLlNoOrdersPlaceholder,
          fragmentPhoneOrdersNoOrdersPlaceholder, fragmentPhoneOrdersPullDownPlaceholder,
          fragmentPhoneOrdersRlNoOrdersPlaceholder, recyclerViewOrders, swipeRefresh, tlAreas,
          toolbarLayout, vgpEmpty);
    }
    // Only the first missing id reaches the message; if both tlAreas and vgpEmpty were absent,
    // tlAreas is reported because it is tried earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

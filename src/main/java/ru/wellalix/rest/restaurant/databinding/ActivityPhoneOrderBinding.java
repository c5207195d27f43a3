/*
 * Binds the activity_phone_order layout, a FrameLayout root that holds a progress overlay, header
 * buttons, a ViewPager, a custom toolbar, several content containers and text views for order
 * figures. bind walks eighteen child IDs in a fixed order, storing each in id before its lookup
 * and leaving the labelled block at the first one not found, so the exception names that ID. The
 * root itself is reused as flRootContainer. The two inflate overloads inflate the layout detached,
 * optionally add it to a parent, and end in bind.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.view.CustomToolbar;
import ru.wellalix.restart.view.HeaderButton;

public final class ActivityPhoneOrderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar activityPhoneOrderFragmentOpeningProgress;

  @NonNull
  public final ImageView activityPhoneOrderIvProgressBarImage;

  @NonNull
  public final RelativeLayout activityPhoneOrderRlProgressBar;

  /**
   * A FrameLayout child found by the container ID; it is a different object from flRootContainer,
   * which is the root.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout flBlock;

  /**
   * HeaderButton is a type from the ru.wellalix.restart.view package; bind only requires that the
   * view with the flMenu ID be assignable to it.
   */
  @NonNull
  public final HeaderButton flMenu;

  @NonNull
  public final HeaderButton flOrder;

  /**
   * Same object as rootView and the result of getRoot.
   */
  @NonNull
  public final FrameLayout flRootContainer;

  @NonNull
  public final LinearLayout head;

  @NonNull
  public final LinearLayout llDiscount;

  @NonNull
  public final FrameLayout modContainer;

  /**
   * Must be an androidx ViewPager; bind casts the found view to that type.
   */
  @NonNull
  public final ViewPager pager;

  /**
   * Typed as CustomToolbar rather than the AppCompat Toolbar used by the help and pay bindings, so
   * a plain Toolbar with this ID would fail the cast in bind.
   */
  @NonNull
  public final CustomToolbar toolbar;

  @NonNull
  public final TextView tvAreaObjectName;

  @NonNull
  public final TextView tvCard;

  @NonNull
  public final TextView tvCourseNum;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvGuestsCount;

  @NonNull
  public final TextView tvSum;

  /**
   * Takes twenty views in the same order that bind passes them. Since several parameters share a
   * type, swapping two of them would still compile, so the argument order must match the field
   * names.
   */
  private ActivityPhoneOrderBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar activityPhoneOrderFragmentOpeningProgress,
      @NonNull ImageView activityPhoneOrderIvProgressBarImage,
      @NonNull RelativeLayout activityPhoneOrderRlProgressBar, @NonNull FrameLayout container,
      @NonNull FrameLayout flBlock, @NonNull HeaderButton flMenu, @NonNull HeaderButton flOrder,
      @NonNull FrameLayout flRootContainer, @NonNull LinearLayout head,
      @NonNull LinearLayout llDiscount, @NonNull FrameLayout modContainer, @NonNull ViewPager pager,
      @NonNull CustomToolbar toolbar, @NonNull TextView tvAreaObjectName, @NonNull TextView tvCard,
      @NonNull TextView tvCourseNum, @NonNull TextView tvDiscount, @NonNull TextView tvGuestsCount,
      @NonNull TextView tvSum) {
    this.rootView = rootView;
    this.activityPhoneOrderFragmentOpeningProgress = activityPhoneOrderFragmentOpeningProgress;
    this.activityPhoneOrderIvProgressBarImage = activityPhoneOrderIvProgressBarImage;
    this.activityPhoneOrderRlProgressBar = activityPhoneOrderRlProgressBar;
    this.container = container;
    this.flBlock = flBlock;
    this.flMenu = flMenu;
    this.flOrder = flOrder;
    this.flRootContainer = flRootContainer;
    this.head = head;
    this.llDiscount = llDiscount;
    this.modContainer = modContainer;
    this.pager = pager;
    this.toolbar = toolbar;
    this.tvAreaObjectName = tvAreaObjectName;
    this.tvCard = tvCard;
    this.tvCourseNum = tvCourseNum;
    this.tvDiscount = tvDiscount;
    this.tvGuestsCount = tvGuestsCount;
    this.tvSum = tvSum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root, which bind needs, rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_phone_order, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is assigned before every lookup; if this first one fails, id still holds the progress
      // ID when control leaves the block.
      id = R.id.activity_phone_order_fragment_opening_progress;
      ProgressBar activityPhoneOrderFragmentOpeningProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityPhoneOrderFragmentOpeningProgress == null) {
        break missingId;
      }

      id = R.id.activity_phone_order_iv_progress_bar_image;
      ImageView activityPhoneOrderIvProgressBarImage = ViewBindings.findChildViewById(rootView, id);
      if (activityPhoneOrderIvProgressBarImage == null) {
        break missingId;
      }

      id = R.id.activity_phone_order_rl_progress_bar;
      RelativeLayout activityPhoneOrderRlProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (activityPhoneOrderRlProgressBar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.flBlock;
      FrameLayout flBlock = ViewBindings.findChildViewById(rootView, id);
      if (flBlock == null) {
        break missingId;
      }

      id = R.id.flMenu;
      // findChildViewById is generic, so the result is cast to HeaderButton on assignment; a view
      // of another class with this ID throws ClassCastException here, not the missing-view error.
      HeaderButton flMenu = ViewBindings.findChildViewById(rootView, id);
      if (flMenu == null) {
        break missingId;
      }

      id = R.id.flOrder;
      HeaderButton flOrder = ViewBindings.findChildViewById(rootView, id);
      if (flOrder == null) {
        break missingId;
      }

      // No lookup is done for flRootContainer; casting the root here means a root that is not a
      // FrameLayout throws before head is searched.
      FrameLayout flRootContainer =  (FrameLayout) rootView;

      id = R.id.head;
      LinearLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.ll_discount;
      LinearLayout llDiscount = ViewBindings.findChildViewById(rootView, id);
      if (llDiscount == null) {
        break missingId;
      }

      id = R.id.modContainer;
      FrameLayout modContainer = ViewBindings.findChildViewById(rootView, id);
      if (modContainer == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CustomToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAreaObjectName;
      TextView tvAreaObjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaObjectName == null) {
        break missingId;
      }

      id = R.id.tvCard;
      TextView tvCard = ViewBindings.findChildViewById(rootView, id);
      if (tvCard == null) {
        break missingId;
      }

      id = R.id.tvCourseNum;
      TextView tvCourseNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseNum == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvGuestsCount;
      TextView tvGuestsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGuestsCount == null) {
        break missingId;
      }

      id = R.id.tvSum;
      TextView tvSum = ViewBindings.findChildViewById(rootView, id);
      if (tvSum == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and flRootContainer are always the same
      // instance.
      return new ActivityPhoneOrderBinding((FrameLayout) rootView,
          activityPhoneOrderFragmentOpeningProgress, activityPhoneOrderIvProgressBarImage,
          activityPhoneOrderRlProgressBar, container, flBlock, flMenu, flOrder, flRootContainer,
          head, llDiscount, modContainer, pager, toolbar, tvAreaObjectName, tvCard, tvCourseNum,
          tvDiscount, tvGuestsCount, tvSum);
    }
    // For example, if tvSum is the only missing view, all earlier checks pass and id ends as
    // R.id.tvSum. The message then ends with its resource name, of the form package:id/tvSum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

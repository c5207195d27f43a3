/*
 * Gives typed access to the expandable_header_item layout under a LinearLayout root: a title, a
 * sum and a result text, an icon and an arrow image, and the containers around them. inflate
 * builds the tree and passes it to bind, which looks up eight children in a fixed order, takes the
 * root itself as one more field, and constructs the binding only when every lookup succeeds. A
 * failed lookup ends in an exception naming the missing ID, so the public fields are never null.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ExpandableHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView expandableArrow;

  @NonNull
  public final LinearLayout expandableHeaderFl;

  @NonNull
  public final LinearLayout expandableHeaderLl;

  @NonNull
  public final ImageView expandableIcon;

  @NonNull
  public final TextView expandableSum;

  @NonNull
  public final TextView expandableTitle;

  @NonNull
  public final FrameLayout layoutResult;

  @NonNull
  public final TextView tvResult;

  /**
   * Receives rootView and expandableHeaderLl as the same object, since bind passes the root for
   * both.
   */
  private ExpandableHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView expandableArrow,
      @NonNull LinearLayout expandableHeaderFl, @NonNull LinearLayout expandableHeaderLl,
      @NonNull ImageView expandableIcon, @NonNull TextView expandableSum,
      @NonNull TextView expandableTitle, @NonNull FrameLayout layoutResult,
      @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.container = container;
    this.expandableArrow = expandableArrow;
    this.expandableHeaderFl = expandableHeaderFl;
    this.expandableHeaderLl = expandableHeaderLl;
    this.expandableIcon = expandableIcon;
    this.expandableSum = expandableSum;
    this.expandableTitle = expandableTitle;
    this.layoutResult = layoutResult;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandableHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree detached; use the three-argument form to add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandableHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters suited to that
    // parent. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.expandable_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandableHeaderItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.expandable_arrow;
      ImageView expandableArrow = ViewBindings.findChildViewById(rootView, id);
      if (expandableArrow == null) {
        break missingId;
      }

      // Although a LinearLayout, this is a child found by ID, distinct from the LinearLayout root
      // used just below.
      id = R.id.expandable_header_fl;
      LinearLayout expandableHeaderFl = ViewBindings.findChildViewById(rootView, id);
      if (expandableHeaderFl == null) {
        break missingId;
      }

      // Not looked up: the root itself fills this field, because the child search does not match
      // the root view. A root of another type throws ClassCastException here, after only three
      // children have been checked.
      LinearLayout expandableHeaderLl = (LinearLayout) rootView;

      id = R.id.expandable_icon;
      ImageView expandableIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandableIcon == null) {
        break missingId;
      }

      id = R.id.expandable_sum;
      TextView expandableSum = ViewBindings.findChildViewById(rootView, id);
      if (expandableSum == null) {
        break missingId;
      }

      id = R.id.expandable_title;
      TextView expandableTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandableTitle == null) {
        break missingId;
      }

      id = R.id.layout_result;
      FrameLayout layoutResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutResult == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // The root is cast a second time here. Both casts return the same object, so getRoot() and
      // expandableHeaderLl are interchangeable.
      return new ExpandableHeaderItemBinding((LinearLayout) rootView, container, expandableArrow,
          expandableHeaderFl, expandableHeaderLl, expandableIcon, expandableSum, expandableTitle,
          layoutResult, tvResult);
    }
    // id names the lookup that failed. With container and tv_result both absent, the message
    // reports container, the first one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

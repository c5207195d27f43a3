/*
 * Binds the list_group_element_area layout: a RelativeLayout root with an underline view, an arrow
 * image and an area-name label. bind requires all three children and throws a NullPointerException
 * naming the first missing id. Otherwise it returns an instance whose fields are all non-null.
 * Both inflate overloads create the view tree and pass it to bind.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ListGroupElementAreaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so the lookup succeeds for any widget with the group_underline id.
   */
  @NonNull
  public final View groupUnderline;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final TextView labelAreaName;

  private ListGroupElementAreaBinding(@NonNull RelativeLayout rootView,
      @NonNull View groupUnderline, @NonNull ImageView imgArrow, @NonNull TextView labelAreaName) {
    this.rootView = rootView;
    this.groupUnderline = groupUnderline;
    this.imgArrow = imgArrow;
    this.labelAreaName = labelAreaName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGroupElementAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGroupElementAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false builds LayoutParams for the parent's type while returning
    // the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.list_group_element_area, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGroupElementAreaBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks here with its id kept for the error
    // message.
    missingId: {
      id = R.id.group_underline;
      View groupUnderline = ViewBindings.findChildViewById(rootView, id);
      if (groupUnderline == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.label_area_name;
      TextView labelAreaName = ViewBindings.findChildViewById(rootView, id);
      if (labelAreaName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; a root that is not a RelativeLayout fails
      // this cast with ClassCastException.
      return new ListGroupElementAreaBinding((RelativeLayout) rootView, groupUnderline, imgArrow,
          labelAreaName);
    }
    // getResourceName converts the missing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the list_element_root layout, exposing a group icon, a group-name label and a plain View
 * named line under a RelativeLayout root. All three children are mandatory: bind checks each in
 * turn and throws on the first missing one, naming its resource. Every field of a built instance
 * is therefore non-null. inflate creates the view tree and hands it to bind.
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

public final class ListElementRootBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgGroupIcon;

  @NonNull
  public final TextView labelGroupName;

  /**
   * Typed only as View, so any widget carrying the line id satisfies the lookup.
   */
  @NonNull
  public final View line;

  private ListElementRootBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgGroupIcon,
      @NonNull TextView labelGroupName, @NonNull View line) {
    this.rootView = rootView;
    this.imgGroupIcon = imgGroupIcon;
    this.labelGroupName = labelGroupName;
    this.line = line;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListElementRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListElementRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching yields LayoutParams for the parent's type and returns the
    // inflated view; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.list_element_root, parent, false);
    // Callers setting attachToParent must also supply a parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListElementRootBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block whose break jumps to the error path with id holding the last id tried.
    missingId: {
      id = R.id.img_group_icon;
      ImageView imgGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgGroupIcon == null) {
        break missingId;
      }

      id = R.id.label_group_name;
      TextView labelGroupName = ViewBindings.findChildViewById(rootView, id);
      if (labelGroupName == null) {
        break missingId;
      }

      // Because line is declared as View, this step can only fail when the id is absent, never
      // because of the widget's class.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      return new ListElementRootBinding((RelativeLayout) rootView, imgGroupIcon, labelGroupName,
          line);
    }
    // getResourceName yields the id's full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

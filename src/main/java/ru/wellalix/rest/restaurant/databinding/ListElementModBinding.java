/*
 * Binds a modifier row whose linear layout root carries a name label and a price label. inflate
 * reads the mod layout and passes the view to bind, which checks both labels and throws naming the
 * first absent one. The headerListSelectedMods field is the root itself, not a child, so it equals
 * getRoot.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ListElementModBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerListSelectedMods;

  @NonNull
  public final TextView labelName;

  @NonNull
  public final TextView labelPrice;

  private ListElementModBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerListSelectedMods, @NonNull TextView labelName,
      @NonNull TextView labelPrice) {
    this.rootView = rootView;
    this.headerListSelectedMods = headerListSelectedMods;
    this.labelName = labelName;
    this.labelPrice = labelPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListElementModBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListElementModBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent, while attaching waits for addView below. A true
    // attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.list_element_mod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListElementModBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException first. This view fills headerListSelectedMods.
      LinearLayout view = (LinearLayout) rootView;

      // Setting id before the search keeps it pointing at the label that was not found when the
      // block is left early.
      id = R.id.label_name;
      TextView labelName = ViewBindings.findChildViewById(rootView, id);
      if (labelName == null) {
        break missingId;
      }

      id = R.id.label_price;
      TextView labelPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelPrice == null) {
        break missingId;
      }

      return new ListElementModBinding((LinearLayout) rootView, view, labelName, labelPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_mod layout so callers reach its RelativeLayout root and four TextViews through
 * final fields. Callers either inflate the layout, which creates the views and passes the root to
 * bind, or pass an existing root to bind directly. bind finds each TextView in turn and constructs
 * the binding only when all four exist, so no field of an instance is null. A missing view ends
 * the process with an exception naming its id.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ItemModBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvModCount;

  @NonNull
  public final TextView tvModGroupName;

  @NonNull
  public final TextView tvModName;

  @NonNull
  public final TextView tvModPrice;

  /**
   * Private, so every instance comes from bind after all four lookups have returned views.
   */
  private ItemModBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvModCount,
      @NonNull TextView tvModGroupName, @NonNull TextView tvModName,
      @NonNull TextView tvModPrice) {
    this.rootView = rootView;
    this.tvModCount = tvModCount;
    this.tvModGroupName = tvModGroupName;
    this.tvModName = tvModName;
    this.tvModPrice = tvModPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, which leaves the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does, so a null parent with attachToParent true is not
    // allowed.
    View root = inflater.inflate(R.layout.item_mod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast at the end requires rootView to be a RelativeLayout. Lookups follow the order
   * written, and a null result skips all later ones.
   */
  @NonNull
  public static ItemModBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource id.
    int id;
    missingId: {
      // Recording id before the lookup is what makes the error name the right view. If tvModCount
      // and tvModGroupName exist but tvModName does not, id equals R.id.tvModName at the break.
      id = R.id.tvModCount;
      TextView tvModCount = ViewBindings.findChildViewById(rootView, id);
      if (tvModCount == null) {
        break missingId;
      }

      id = R.id.tvModGroupName;
      TextView tvModGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvModGroupName == null) {
        break missingId;
      }

      id = R.id.tvModName;
      TextView tvModName = ViewBindings.findChildViewById(rootView, id);
      if (tvModName == null) {
        break missingId;
      }

      id = R.id.tvModPrice;
      TextView tvModPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvModPrice == null) {
        break missingId;
      }

      return new ItemModBinding((RelativeLayout) rootView, tvModCount, tvModGroupName, tvModName,
          tvModPrice);
    }
    // Only a break reaches here; the resource name of the missing id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

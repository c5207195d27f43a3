/*
 * Binds the layout that lists other apps to a holder exposing its RelativeLayout root and the list
 * view. bind resolves the single list by ID and throws if it is missing; both inflate overloads
 * end in bind.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ActivityShowOtherAppsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView appListView;

  private ActivityShowOtherAppsBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView appListView) {
    this.rootView = rootView;
    this.appListView = appListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowOtherAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowOtherAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps root as the inflated layout; the optional addView afterwards
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_show_other_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowOtherAppsBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break here always means the list view is absent, and id already
    // holds its ID.
    missingId: {
      id = R.id.appListView;
      ListView appListView = ViewBindings.findChildViewById(rootView, id);
      if (appListView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even though the
      // list was found.
      return new ActivityShowOtherAppsBinding((RelativeLayout) rootView, appListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

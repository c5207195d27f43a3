/*
 * Gives typed access to the fragment_areas layout: a CoordinatorLayout root with an app bar, a
 * collapsing toolbar layout, a tab layout, an image and a RecyclerView. The inflate overloads
 * create the tree and pass it to bind, which finds the five children in field order. It builds the
 * binding only if all exist and otherwise throws with the missing ID's name.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import ru.wellalix.rest.restaurant.R;

public final class FragmentAreasBinding implements ViewBinding {
  /**
   * The root type is CoordinatorLayout, so getRoot returns it without a cast at the call site.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView fragmentPeopleInfoManinLogo;

  @NonNull
  public final RecyclerView rvObjects;

  @NonNull
  public final TabLayout tlAreas;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private; bind is the only path that creates a binding, so every field is a found, non-null
   * view.
   */
  private FragmentAreasBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView fragmentPeopleInfoManinLogo, @NonNull RecyclerView rvObjects,
      @NonNull TabLayout tlAreas, @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fragmentPeopleInfoManinLogo = fragmentPeopleInfoManinLogo;
    this.rvObjects = rvObjects;
    this.tlAreas = tlAreas;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAreasBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree detached, with no parent to resolve its root layout parameters against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAreasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only informs layout parameters. attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_areas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAreasBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Views from the Material library are found the same way as platform views; the declared
      // field type decides the cast.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fragment_people_info_manin_logo;
      ImageView fragmentPeopleInfoManinLogo = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPeopleInfoManinLogo == null) {
        break missingId;
      }

      id = R.id.rvObjects;
      RecyclerView rvObjects = ViewBindings.findChildViewById(rootView, id);
      if (rvObjects == null) {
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

      // The root is cast to CoordinatorLayout only after all five lookups pass. A root of another
      // type throws ClassCastException instead of the missing-view exception.
      return new FragmentAreasBinding((CoordinatorLayout) rootView, appBar,
          fragmentPeopleInfoManinLogo, rvObjects, tlAreas, toolbarLayout);
    }
    // Names the lookup that failed. If app_bar is absent, that is the ID reported, since it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

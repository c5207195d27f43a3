/*
 * Binds one list row that shows another app's logo, name, description and rating inside a
 * RelativeLayout root. Inflation ends in bind, which finds the child views by ID in declaration
 * order and throws on the first one that is missing. The root is exposed twice, through getRoot
 * and through otherAppMainConteiner, because that container is the root view itself.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class AppItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView otherAppDescr;

  @NonNull
  public final ImageView otherAppLogo;

  /**
   * Same object as rootView; bind sets it from a cast rather than a lookup.
   */
  @NonNull
  public final RelativeLayout otherAppMainConteiner;

  @NonNull
  public final TextView otherAppName;

  @NonNull
  public final RatingBar otherAppRating;

  private AppItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout contentLayout,
      @NonNull TextView otherAppDescr, @NonNull ImageView otherAppLogo,
      @NonNull RelativeLayout otherAppMainConteiner, @NonNull TextView otherAppName,
      @NonNull RatingBar otherAppRating) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.otherAppDescr = otherAppDescr;
    this.otherAppLogo = otherAppLogo;
    this.otherAppMainConteiner = otherAppMainConteiner;
    this.otherAppName = otherAppName;
    this.otherAppRating = otherAppRating;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A row built with a parent gets that parent's layout parameters without being attached; pass
    // attachToParent as true only with a non-null parent.
    View root = inflater.inflate(R.layout.app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Order matters only for the error: if both the description and the name are missing, the
      // message names the description, which is checked first.
      id = R.id.other_app_descr;
      TextView otherAppDescr = ViewBindings.findChildViewById(rootView, id);
      if (otherAppDescr == null) {
        break missingId;
      }

      id = R.id.other_app_logo;
      ImageView otherAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (otherAppLogo == null) {
        break missingId;
      }

      // The container is the root view itself, so it is taken by casting rootView rather than by a
      // child lookup. This step cannot break out; it fails only with ClassCastException if the
      // root is not a RelativeLayout.
      RelativeLayout otherAppMainConteiner = (RelativeLayout) rootView;

      id = R.id.other_app_name;
      TextView otherAppName = ViewBindings.findChildViewById(rootView, id);
      if (otherAppName == null) {
        break missingId;
      }

      id = R.id.other_app_rating;
      RatingBar otherAppRating = ViewBindings.findChildViewById(rootView, id);
      if (otherAppRating == null) {
        break missingId;
      }

      return new AppItemBinding((RelativeLayout) rootView, contentLayout, otherAppDescr,
          otherAppLogo, otherAppMainConteiner, otherAppName, otherAppRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

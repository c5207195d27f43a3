/*
 * Holds typed references to a dish-information dialog: a close ImageButton, a dish image, a
 * description label and a gray divider line, under a RelativeLayout root. inflate builds
 * R.layout.dialog_dish_info, optionally adds it to a parent, and passes it to bind. bind resolves
 * the four children by id in a fixed order and builds the binding only when all are found.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class DialogDishInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageView imgDish;

  @NonNull
  public final TextView labelDishDescription;

  @NonNull
  public final View lineGray;

  private DialogDishInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ImageView imgDish, @NonNull TextView labelDishDescription,
      @NonNull View lineGray) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgDish = imgDish;
    this.labelDishDescription = labelDishDescription;
    this.lineGray = lineGray;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDishInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDishInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_dish_info, parent, false);
    // Attaching happens here rather than in the inflate call above, so parent must be non-null
    // whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDishInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.img_dish;
      ImageView imgDish = ViewBindings.findChildViewById(rootView, id);
      if (imgDish == null) {
        break missingId;
      }

      id = R.id.label_dish_description;
      TextView labelDishDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelDishDescription == null) {
        break missingId;
      }

      id = R.id.line_gray;
      // lineGray is typed as a plain View, so any view with this id satisfies the lookup whatever
      // its widget class.
      View lineGray = ViewBindings.findChildViewById(rootView, id);
      if (lineGray == null) {
        break missingId;
      }

      return new DialogDishInfoBinding((RelativeLayout) rootView, btnClose, imgDish,
          labelDishDescription, lineGray);
    }
    // Only reached via a break, with id holding the value of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

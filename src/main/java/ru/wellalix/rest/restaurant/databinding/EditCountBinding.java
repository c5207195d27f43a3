/*
 * Gives typed access to the two buttons and the count text of the edit_count layout. Both inflate
 * overloads build the view tree and pass its root to bind, which finds each required child and
 * casts the root. Callers holding an already-inflated view call bind directly. Because bind throws
 * on any missing child, a returned binding never holds a null field.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class EditCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMinus;

  @NonNull
  public final Button btnPlus;

  @NonNull
  public final LinearLayout editCount;

  @NonNull
  public final TextView tvCountChange;

  private EditCountBinding(@NonNull LinearLayout rootView, @NonNull Button btnMinus,
      @NonNull Button btnPlus, @NonNull LinearLayout editCount,
      @NonNull TextView tvCountChange) {
    this.rootView = rootView;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.editCount = editCount;
    this.tvCountChange = tvCountChange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and its layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters. Attaching is
    // done separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.edit_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCountBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btnMinus;
      Button btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      Button btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      // Taken from the root itself rather than searched for among its children, so this field and
      // getRoot() hold the same object. A root that is not a LinearLayout makes the cast throw
      // ClassCastException.
      LinearLayout editCount = (LinearLayout) rootView;

      id = R.id.tvCountChange;
      TextView tvCountChange = ViewBindings.findChildViewById(rootView, id);
      if (tvCountChange == null) {
        break missingId;
      }

      return new EditCountBinding((LinearLayout) rootView, btnMinus, btnPlus, editCount,
          tvCountChange);
    }
    // id still holds the last ID tried, which is the missing one. For example, a layout lacking
    // btnPlus fails here with that ID's package-qualified resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

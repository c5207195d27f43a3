/*
 * Binds the dialog_print_courses layout, a RelativeLayout root holding an included header and a
 * ListView, list_courses. bind finds the header by id and binds it with DialogTitleBinding.bind,
 * so its label is reached through the nested binding. It then finds the list and throws naming the
 * first id that could not be found. Both inflate overloads end in bind, and getRoot returns the
 * root bind received.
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

public final class DialogPrintCoursesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding rather than a View, so the header's text view is reached as
   * dialogHeader.labelTitle and the header's own root as dialogHeader.getRoot().
   */
  @NonNull
  public final DialogTitleBinding dialogHeader;

  @NonNull
  public final ListView listCourses;

  private DialogPrintCoursesBinding(@NonNull RelativeLayout rootView,
      @NonNull DialogTitleBinding dialogHeader, @NonNull ListView listCourses) {
    this.rootView = rootView;
    this.dialogHeader = dialogHeader;
    this.listCourses = listCourses;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrintCoursesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintCoursesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this layout's root; attaching with attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_print_courses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrintCoursesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dialog_header;
      // Found as a plain View, since only its id matters here; the nested binding does the typed
      // lookup of its child.
      View dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }
      // Binding the header before checking list_courses means a header lacking label_title throws
      // from DialogTitleBinding.bind, naming label_title, even if list_courses is also missing. It
      // also throws ClassCastException if the header root is not a LinearLayout.
      DialogTitleBinding binding_dialogHeader = DialogTitleBinding.bind(dialogHeader);

      id = R.id.list_courses;
      ListView listCourses = ViewBindings.findChildViewById(rootView, id);
      if (listCourses == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a RelativeLayout.
      return new DialogPrintCoursesBinding((RelativeLayout) rootView, binding_dialogHeader,
          listCourses);
    }
    // Names the missing id as package:id/entry, for example id/dialog_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

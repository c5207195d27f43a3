/*
 * Holds typed references to the views of a card-creation form: name, surname, patronymic, phone
 * and email text fields, a birthday TextView and a create button, under a LinearLayout root.
 * inflate builds R.layout.dialog_create_card_new and delegates to bind, which can also be used
 * alone on a view inflated elsewhere. bind resolves every field by id and either returns a
 * complete binding or throws a NullPointerException naming the missing id.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class DialogCreateCardNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCreate;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPatronymic;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etSurname;

  @NonNull
  public final TextView tvBirthday;

  private DialogCreateCardNewBinding(@NonNull LinearLayout rootView, @NonNull Button btnCreate,
      @NonNull EditText etEmail, @NonNull EditText etName, @NonNull EditText etPatronymic,
      @NonNull EditText etPhone, @NonNull EditText etSurname, @NonNull TextView tvBirthday) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etPatronymic = etPatronymic;
    this.etPhone = etPhone;
    this.etSurname = etSurname;
    this.tvBirthday = tvBirthday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateCardNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateCardNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root the parent's layout params; the root is added
    // only below, and a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_create_card_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateCardNewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field-name order, and each assigns id first. If one fails, for example
    // etPhone returning null, id stays R.id.etPhone for the error message below, and etSurname and
    // tvBirthday are never looked up.
    missingId: {
      id = R.id.btnCreate;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPatronymic;
      EditText etPatronymic = ViewBindings.findChildViewById(rootView, id);
      if (etPatronymic == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etSurname;
      EditText etSurname = ViewBindings.findChildViewById(rootView, id);
      if (etSurname == null) {
        break missingId;
      }

      id = R.id.tvBirthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; even after all seven children are found, a root of another
      // type still fails here with ClassCastException.
      return new DialogCreateCardNewBinding((LinearLayout) rootView, btnCreate, etEmail, etName,
          etPatronymic, etPhone, etSurname, tvBirthday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

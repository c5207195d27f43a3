/*
 * Holds typed references to the views of R.layout.dialog_edit_item, so callers reach them without
 * their own id lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * finds all twenty-four required children by id and throws if any is absent; otherwise it hands
 * them to the private constructor. An instance therefore exists only with every field set. getRoot
 * returns the outer LinearLayout, the view a caller places in a dialog or parent, and the class
 * keeps no other state.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class DialogEditItemBinding implements ViewBinding {
  /**
   * The root of the bound tree. It comes from the view given to bind, cast to LinearLayout, and
   * getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCourseDec;

  @NonNull
  public final Button btnCourseInc;

  @NonNull
  public final Button btnDishDec;

  @NonNull
  public final Button btnDishInc;

  /**
   * Declared as TextView, not Button, so bind accepts any TextView found under R.id.btn_done. Code
   * using this field can rely only on TextView methods.
   */
  @NonNull
  public final TextView btnDone;

  @NonNull
  public final Button btnGuestNumDec;

  @NonNull
  public final Button btnGuestNumInc;

  @NonNull
  public final Button btnLaterDec;

  @NonNull
  public final Button btnLaterInc;

  /**
   * The table found under R.id.container_controls. The four controls* rows are looked up by their
   * own ids, not taken from this table's children.
   */
  @NonNull
  public final TableLayout containerControls;

  @NonNull
  public final TableRow controlsCourse;

  @NonNull
  public final TableRow controlsDishCount;

  @NonNull
  public final TableRow controlsGuestNum;

  @NonNull
  public final TableRow controlsLater;

  @NonNull
  public final EditText fieldComment;

  @NonNull
  public final TextView labelCourse;

  @NonNull
  public final TextView labelDishCount;

  @NonNull
  public final TextView labelGuestNum;

  @NonNull
  public final TextView labelLater;

  @NonNull
  public final TextView labelTitle;

  /**
   * Bound to R.id.title_courser; the field name follows that id as written.
   */
  @NonNull
  public final TextView titleCourser;

  @NonNull
  public final TextView titleDishCount;

  @NonNull
  public final TextView titleGuestNum;

  @NonNull
  public final TextView titleLater;

  /**
   * Private, so instances come only from bind, after every argument has been checked non-null. It
   * just stores each reference in its field.
   */
  private DialogEditItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnCourseDec,
      @NonNull Button btnCourseInc, @NonNull Button btnDishDec, @NonNull Button btnDishInc,
      @NonNull TextView btnDone, @NonNull Button btnGuestNumDec, @NonNull Button btnGuestNumInc,
      @NonNull Button btnLaterDec, @NonNull Button btnLaterInc, @NonNull TableLayout containerControls,
      @NonNull TableRow controlsCourse, @NonNull TableRow controlsDishCount,
      @NonNull TableRow controlsGuestNum, @NonNull TableRow controlsLater,
      @NonNull EditText fieldComment, @NonNull TextView labelCourse,
      @NonNull TextView labelDishCount, @NonNull TextView labelGuestNum,
      @NonNull TextView labelLater, @NonNull TextView labelTitle,
      @NonNull TextView titleCourser, @NonNull TextView titleDishCount,
      @NonNull TextView titleGuestNum, @NonNull TextView titleLater) {
    this.rootView = rootView;
    this.btnCourseDec = btnCourseDec;
    this.btnCourseInc = btnCourseInc;
    this.btnDishDec = btnDishDec;
    this.btnDishInc = btnDishInc;
    this.btnDone = btnDone;
    this.btnGuestNumDec = btnGuestNumDec;
    this.btnGuestNumInc = btnGuestNumInc;
    this.btnLaterDec = btnLaterDec;
    this.btnLaterInc = btnLaterInc;
    this.containerControls = containerControls;
    this.controlsCourse = controlsCourse;
    this.controlsDishCount = controlsDishCount;
    this.controlsGuestNum = controlsGuestNum;
    this.controlsLater = controlsLater;
    this.fieldComment = fieldComment;
    this.labelCourse = labelCourse;
    this.labelDishCount = labelDishCount;
    this.labelGuestNum = labelGuestNum;
    this.labelLater = labelLater;
    this.labelTitle = labelTitle;
    this.titleCourser = titleCourser;
    this.titleDishCount = titleDishCount;
    this.titleGuestNum = titleGuestNum;
    this.titleLater = titleLater;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes in the XML produce no layout
   * parameters, and the caller must attach the root itself.
   */
  @NonNull
  public static DialogEditItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout parameters for the root from that container,
   * even though attachment is done by hand. attachToParent true requires a non-null parent,
   * because addView is then called on it.
   */
  @NonNull
  public static DialogEditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false always returns the new root, never parent. bind needs
    // that root to search its children.
    View root = inflater.inflate(R.layout.dialog_edit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw if the layout lacks a required id; by then root may already have been
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any already inflated tree, not only one from inflate. rootView must be a
   * LinearLayout, or the final cast throws ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static DialogEditItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    // The labeled block holds the success path. Each failed lookup breaks out with id still
    // holding the view just tried. Example: if btn_dish_dec is absent, the two earlier lookups
    // succeed, id is R.id.btn_dish_dec, and control falls to the throw below.
    missingId: {
      id = R.id.btn_course_dec;
      Button btnCourseDec = ViewBindings.findChildViewById(rootView, id);
      if (btnCourseDec == null) {
        break missingId;
      }

      id = R.id.btn_course_inc;
      Button btnCourseInc = ViewBindings.findChildViewById(rootView, id);
      if (btnCourseInc == null) {
        break missingId;
      }

      id = R.id.btn_dish_dec;
      Button btnDishDec = ViewBindings.findChildViewById(rootView, id);
      if (btnDishDec == null) {
        break missingId;
      }

      id = R.id.btn_dish_inc;
      Button btnDishInc = ViewBindings.findChildViewById(rootView, id);
      if (btnDishInc == null) {
        break missingId;
      }

      // findChildViewById returns whatever type the variable declares, so a view of the wrong
      // class under this id fails with ClassCastException at the assignment instead of giving
      // null.
      id = R.id.btn_done;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_guest_num_dec;
      Button btnGuestNumDec = ViewBindings.findChildViewById(rootView, id);
      if (btnGuestNumDec == null) {
        break missingId;
      }

      id = R.id.btn_guest_num_inc;
      Button btnGuestNumInc = ViewBindings.findChildViewById(rootView, id);
      if (btnGuestNumInc == null) {
        break missingId;
      }

      id = R.id.btn_later_dec;
      Button btnLaterDec = ViewBindings.findChildViewById(rootView, id);
      if (btnLaterDec == null) {
        break missingId;
      }

      id = R.id.btn_later_inc;
      Button btnLaterInc = ViewBindings.findChildViewById(rootView, id);
      if (btnLaterInc == null) {
        break missingId;
      }

      id = R.id.container_controls;
      TableLayout containerControls = ViewBindings.findChildViewById(rootView, id);
      if (containerControls == null) {
        break missingId;
      }

      id = R.id.controls_course;
      TableRow controlsCourse = ViewBindings.findChildViewById(rootView, id);
      if (controlsCourse == null) {
        break missingId;
      }

      id = R.id.controls_dish_count;
      TableRow controlsDishCount = ViewBindings.findChildViewById(rootView, id);
      if (controlsDishCount == null) {
        break missingId;
      }

      id = R.id.controls_guest_num;
      TableRow controlsGuestNum = ViewBindings.findChildViewById(rootView, id);
      if (controlsGuestNum == null) {
        break missingId;
      }

      id = R.id.controls_later;
      TableRow controlsLater = ViewBindings.findChildViewById(rootView, id);
      if (controlsLater == null) {
        break missingId;
      }

      id = R.id.field_comment;
      EditText fieldComment = ViewBindings.findChildViewById(rootView, id);
      if (fieldComment == null) {
        break missingId;
      }

      id = R.id.label_course;
      TextView labelCourse = ViewBindings.findChildViewById(rootView, id);
      if (labelCourse == null) {
        break missingId;
      }

      id = R.id.label_dish_count;
      TextView labelDishCount = ViewBindings.findChildViewById(rootView, id);
      if (labelDishCount == null) {
        break missingId;
      }

      id = R.id.label_guest_num;
      TextView labelGuestNum = ViewBindings.findChildViewById(rootView, id);
      if (labelGuestNum == null) {
        break missingId;
      }

      id = R.id.label_later;
      TextView labelLater = ViewBindings.findChildViewById(rootView, id);
      if (labelLater == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.title_courser;
      TextView titleCourser = ViewBindings.findChildViewById(rootView, id);
      if (titleCourser == null) {
        break missingId;
      }

      id = R.id.title_dish_count;
      TextView titleDishCount = ViewBindings.findChildViewById(rootView, id);
      if (titleDishCount == null) {
        break missingId;
      }

      id = R.id.title_guest_num;
      TextView titleGuestNum = ViewBindings.findChildViewById(rootView, id);
      if (titleGuestNum == null) {
        break missingId;
      }

      id = R.id.title_later;
      TextView titleLater = ViewBindings.findChildViewById(rootView, id);
      if (titleLater == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups returned non-null; the cast of rootView is the
      // one check left.
      return new DialogEditItemBinding((LinearLayout) rootView, btnCourseDec, btnCourseInc,
          btnDishDec, btnDishInc, btnDone, btnGuestNumDec, btnGuestNumInc, btnLaterDec,
          btnLaterInc, containerControls, controlsCourse, controlsDishCount, controlsGuestNum,
          controlsLater, fieldComment, labelCourse, labelDishCount, labelGuestNum, labelLater,
          labelTitle, titleCourser, titleDishCount, titleGuestNum, titleLater);
    }
    // getResourceName turns the int id into its resource name in package:type/entry form, so the
    // message names the id instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this exception, so callers of inflate and bind see it directly, and no
    // binding object is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

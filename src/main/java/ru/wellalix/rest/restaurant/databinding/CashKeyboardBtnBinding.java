/*
 * Binds one key of a cash keyboard: a FrameLayout root holding coin, note, backspace, OK and
 * mode-switch images, plus a denomination text. The inflate overloads build the view tree and hand
 * its root to bind. bind resolves the nine child views by ID in a fixed order and takes the root
 * frame as btnRoot by cast. It then builds the holder or throws naming the first absent view.
 * Every field is required, so a key layout lacking any of these views cannot be bound.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class CashKeyboardBtnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backspace;

  /**
   * Same object as rootView; bind sets it by cast.
   */
  @NonNull
  public final FrameLayout btnRoot;

  @NonNull
  public final ImageView cashBigCoin;

  @NonNull
  public final ImageView cashBigNote;

  @NonNull
  public final ImageView cashSmallCoin;

  @NonNull
  public final ImageView cashSmallNote;

  @NonNull
  public final TextView denomination;

  @NonNull
  public final ImageView ok;

  @NonNull
  public final ImageView switchToNotes;

  @NonNull
  public final ImageView switchToNumeric;

  /**
   * Arguments follow the field order; bind, the only caller, passes the same frame as both
   * rootView and btnRoot.
   */
  private CashKeyboardBtnBinding(@NonNull FrameLayout rootView, @NonNull ImageView backspace,
      @NonNull FrameLayout btnRoot, @NonNull ImageView cashBigCoin,
      @NonNull ImageView cashBigNote, @NonNull ImageView cashSmallCoin,
      @NonNull ImageView cashSmallNote, @NonNull TextView denomination, @NonNull ImageView ok,
      @NonNull ImageView switchToNotes, @NonNull ImageView switchToNumeric) {
    this.rootView = rootView;
    this.backspace = backspace;
    this.btnRoot = btnRoot;
    this.cashBigCoin = cashBigCoin;
    this.cashBigNote = cashBigNote;
    this.cashSmallCoin = cashSmallCoin;
    this.cashSmallNote = cashSmallNote;
    this.denomination = denomination;
    this.ok = ok;
    this.switchToNotes = switchToNotes;
    this.switchToNumeric = switchToNumeric;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashKeyboardBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashKeyboardBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation returns the key's own frame rather than the parent; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.cash_keyboard_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashKeyboardBtnBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the code after the block can report which view
    // was missing.
    int id;
    missingId: {
      id = R.id.backspace;
      ImageView backspace = ViewBindings.findChildViewById(rootView, id);
      if (backspace == null) {
        break missingId;
      }

      // The root needs no lookup, so this step sits between the backspace and coin checks without
      // touching id; a root that is not a FrameLayout throws ClassCastException here.
      FrameLayout btnRoot = (FrameLayout) rootView;

      id = R.id.cash_big_coin;
      ImageView cashBigCoin = ViewBindings.findChildViewById(rootView, id);
      if (cashBigCoin == null) {
        break missingId;
      }

      id = R.id.cash_big_note;
      ImageView cashBigNote = ViewBindings.findChildViewById(rootView, id);
      if (cashBigNote == null) {
        break missingId;
      }

      id = R.id.cash_small_coin;
      ImageView cashSmallCoin = ViewBindings.findChildViewById(rootView, id);
      if (cashSmallCoin == null) {
        break missingId;
      }

      id = R.id.cash_small_note;
      ImageView cashSmallNote = ViewBindings.findChildViewById(rootView, id);
      if (cashSmallNote == null) {
        break missingId;
      }

      id = R.id.denomination;
      TextView denomination = ViewBindings.findChildViewById(rootView, id);
      if (denomination == null) {
        break missingId;
      }

      // For example, if the ok, switchToNotes and switchToNumeric images are all absent, the first
      // six lookups succeed. The break happens here with id equal to R.id.ok, and the message
      // names only ok.
      id = R.id.ok;
      ImageView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.switch_to_notes;
      ImageView switchToNotes = ViewBindings.findChildViewById(rootView, id);
      if (switchToNotes == null) {
        break missingId;
      }

      id = R.id.switch_to_numeric;
      ImageView switchToNumeric = ViewBindings.findChildViewById(rootView, id);
      if (switchToNumeric == null) {
        break missingId;
      }

      return new CashKeyboardBtnBinding((FrameLayout) rootView, backspace, btnRoot, cashBigCoin,
          cashBigNote, cashSmallCoin, cashSmallNote, denomination, ok, switchToNotes,
          switchToNumeric);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the card-creation dialog views: a card-number field, an OK button, an
 * ImageView scan control, a title, an orange divider line and two LinearLayout containers, under a
 * RelativeLayout root. inflate builds R.layout.dialog_create_card, optionally attaches it, and
 * passes it to bind. bind looks up each of the seven children by id in a fixed order. It calls the
 * private constructor only when all are found, so every public field of a constructed binding is
 * non-null.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class DialogCreateCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final EditText cardNumber;

  @NonNull
  public final LinearLayout conteinerTitle;

  @NonNull
  public final View lineOrange;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final ImageView scanBtn;

  @NonNull
  public final TextView titleCardDialog;

  private DialogCreateCardBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonsContainer, @NonNull EditText cardNumber,
      @NonNull LinearLayout conteinerTitle, @NonNull View lineOrange, @NonNull Button okBtn,
      @NonNull ImageView scanBtn, @NonNull TextView titleCardDialog) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.cardNumber = cardNumber;
    this.conteinerTitle = conteinerTitle;
    this.lineOrange = lineOrange;
    this.okBtn = okBtn;
    this.scanBtn = scanBtn;
    this.titleCardDialog = titleCardDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false is given to the inflater so the root gets layout params from parent but
    // is not yet added to it; the manual addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.dialog_create_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateCardBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id set to that view's id, skipping the constructor; with
    // several views missing, only the first in this order (buttons_container down to
    // title_card_dialog) is named.
    missingId: {
      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.card_number;
      EditText cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.conteiner_title;
      LinearLayout conteinerTitle = ViewBindings.findChildViewById(rootView, id);
      if (conteinerTitle == null) {
        break missingId;
      }

      id = R.id.line_orange;
      View lineOrange = ViewBindings.findChildViewById(rootView, id);
      if (lineOrange == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.scan_btn;
      ImageView scanBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanBtn == null) {
        break missingId;
      }

      id = R.id.title_card_dialog;
      TextView titleCardDialog = ViewBindings.findChildViewById(rootView, id);
      if (titleCardDialog == null) {
        break missingId;
      }

      return new DialogCreateCardBinding((RelativeLayout) rootView, buttonsContainer, cardNumber,
          conteinerTitle, lineOrange, okBtn, scanBtn, titleCardDialog);
    }
    // Reached only through a break; the message joins the fixed text with the resource name of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

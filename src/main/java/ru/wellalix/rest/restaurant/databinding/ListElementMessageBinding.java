/*
 * Binds a message row made of a button and four text labels inside a relative layout. Inflation
 * reads the message layout resource and feeds the result to bind, which resolves each child by ID.
 * It builds the binding only when all five exist. The binding keeps the views and nothing else;
 * every field is final and set once in the private constructor.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ListElementMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnReadMessage;

  @NonNull
  public final TextView labelMessageDate;

  @NonNull
  public final TextView labelMessageEvent;

  @NonNull
  public final TextView labelMessageText;

  @NonNull
  public final TextView labelMessageTime;

  private ListElementMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnReadMessage, @NonNull TextView labelMessageDate,
      @NonNull TextView labelMessageEvent, @NonNull TextView labelMessageText,
      @NonNull TextView labelMessageTime) {
    this.rootView = rootView;
    this.btnReadMessage = btnReadMessage;
    this.labelMessageDate = labelMessageDate;
    this.labelMessageEvent = labelMessageEvent;
    this.labelMessageText = labelMessageText;
    this.labelMessageTime = labelMessageTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListElementMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the row gets no layout parameters from a
    // container and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListElementMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater. The row is added with addView below instead,
    // which throws a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.list_element_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListElementMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Assigning id before each lookup means a break leaves id at the view that was missing. With
    // the button present but the date label absent, the error names label_message_date.
    missingId: {
      id = R.id.btn_read_message;
      Button btnReadMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnReadMessage == null) {
        break missingId;
      }

      id = R.id.label_message_date;
      TextView labelMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (labelMessageDate == null) {
        break missingId;
      }

      id = R.id.label_message_event;
      TextView labelMessageEvent = ViewBindings.findChildViewById(rootView, id);
      if (labelMessageEvent == null) {
        break missingId;
      }

      id = R.id.label_message_text;
      TextView labelMessageText = ViewBindings.findChildViewById(rootView, id);
      if (labelMessageText == null) {
        break missingId;
      }

      id = R.id.label_message_time;
      TextView labelMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (labelMessageTime == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The root cast throws ClassCastException if the
      // inflated root is not a RelativeLayout.
      return new ListElementMessageBinding((RelativeLayout) rootView, btnReadMessage,
          labelMessageDate, labelMessageEvent, labelMessageText, labelMessageTime);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

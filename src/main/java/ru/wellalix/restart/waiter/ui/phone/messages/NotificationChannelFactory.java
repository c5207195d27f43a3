/*
 * Wraps the NotificationChannel constructor, marked for API 26, so callers must check the SDK
 * version first, as MessagesManager does.
 */
package ru.wellalix.restart.waiter.ui.phone.messages;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.os.Build;

public final class NotificationChannelFactory {
  @TargetApi(Build.VERSION_CODES.O)
  public static NotificationChannel create(String id, CharSequence name, int importance) {
    return new NotificationChannel(id, name, importance);
  }
}

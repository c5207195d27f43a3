/*
 * Receives a broadcast and reads its MESSAGE_ID and USER_ID string extras. When both are present,
 * it asks the app's MessagesManager to mark that message as read for that user; an intent missing
 * either extra is ignored.
 */
package ru.wellalix.restart.waiter.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.restart.waiter.ui.phone.messages.MessagesManager;

/**
 * Отмечает сообщение как прочитанное по идентификаторам из интента
 */
public class MessageReadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MessagesManager manager = App.getApp().getMessagesManager();
        String messageId = intent.getStringExtra("MESSAGE_ID");
        String userId = intent.getStringExtra("USER_ID");

        if (messageId != null && userId != null) {
            manager.setReadStatus(userId, messageId);
        }
    }
}

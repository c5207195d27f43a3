/*
 * Receives what the message service produces off the main thread: sorted message lists, read
 * confirmations and error texts.
 */
package ru.wellalix.rest.restaurant.messages;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.DisplayedMessage;

public interface MessageListController {
    void postMessages(List<DisplayedMessage> messages);

    void postErrorOnGetMessageList(String error);

    void postErrorOnSetReadMessage(String error);

    void postMessageRead(String messageId);
}

package ru.wellalix.restart.waiter.ui.phone.messages;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.RequestMessage;

/**
 * showData and showProgress are always called on the main thread.
 */
interface MessagesView {

    void showProgress(boolean isProgress);

    void showData(List<RequestMessage> requestMessagesList);

    void changeToolbarTitle(String title);

    void initDialogPicker();

    void showMessage(String s);
}

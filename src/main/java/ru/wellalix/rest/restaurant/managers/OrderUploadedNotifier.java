/*
 * Reports upload success or failure text to one registered OrderUploadedListener.
 */
package ru.wellalix.rest.restaurant.managers;

public interface OrderUploadedNotifier {
    void setUploadingFailed(String answerText);
    void setUploadingSuccessful();
    void setOrderUploadedListener(OrderUploadedListener listener);
}

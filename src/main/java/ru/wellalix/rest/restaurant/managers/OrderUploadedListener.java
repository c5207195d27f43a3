/*
 * Callbacks for an order upload: success, success with failures, or failure.
 */
package ru.wellalix.rest.restaurant.managers;

public interface OrderUploadedListener {
    void onUploadSuccess();

    void onUploadWithFailure(String reasons);

    void onUploadFailure(String reasons);
}

/*
 * Contract for reporting whether an operation succeeded, and for attaching its listener.
 */
package ru.wellalix.rest.restaurant.managers;

public interface IOperationStatusNotifier {
    void setOperationComplete();

    void setOperationIncomplete(String errorMessage);

    void setOperationStatusLister(OperationStatusListener listener);
}

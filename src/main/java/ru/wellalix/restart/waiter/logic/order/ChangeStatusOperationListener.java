/*
 * Asks the caller for an int value for a print or precheck operation, given a list of candidates.
 */
package ru.wellalix.restart.waiter.logic.order;

import java.util.List;

public interface ChangeStatusOperationListener {

    int OPERATION_PRINT = 0;
    int OPERATION_PRECHECK = 1;

    int requestValue(int operationType, List<Integer> listForSelect);
}
